package info.androidx.premamacalenf;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnLongClickListener;
import android.view.View.OnTouchListener;
import android.view.Window;
import android.view.animation.CycleInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;
import info.androidx.premamacalenf.db.DatabaseOpenHelper;
import info.androidx.premamacalenf.util.AbstractBaseActivity;
import info.androidx.premamacalenf.util.Kubun;
import info.androidx.premamacalenf.util.UtilCipher;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilImage;
import info.androidx.premamacalenf.util.UtilString;

import java.io.File;
import java.util.Calendar;

/**
 * Main calendar screen. year, month and day hold the displayed date, with month 1-based, and
 * handlers build the KEY_HIDUKE date for other screens from them.
 */
public class MainActivity extends AbstractBaseActivity implements DialogCalcImple, DialogMarkImple {

	private SharedPreferences sharedPreferences;

	private float lastTouchX, lastTouchY;
	private int year, month, day;
	private View[][][] calviews = new View[2][7][7];
	private TextView[][][] cells = new TextView[2][7][7];

	private Dialog mDialog;

	private ViewFlipperExt mFlipper;
	private Button mBtnPass, mBtnRepass, mBtnBase1, mBtnBase0;
	private Button mBtnImgClear;
	private Uri mImageUri;
	private ImageView mImageImage;
	private ImageView mImageMama;

	private Button mBtnGraph1, mBtnGraph2, mBtnGraph3, mBtnGraph4,
			mBtnGraph5, mBtnPicture, mBtnPhoto;

	private Button mBtnBase0Clear, mBtnBaset0Clear, mBtnBase1Clear,
			mBtnBase2Clear, mBtnBase3Clear, mBtnBase4Clear;
	private Button mBtnPeriods, mBtnPeriode, mBtnBirthplanday, mBtnBase2,
			mBtnBaset0, mBtnBaseweek4, mBtnBaseday4, mBtnBase3, mBtnBase4;
	private CheckBox mChkBase0, mChkBase1, mChkBase2, mChkBase3, mChkBase4;
	private RadioGroup mRadioRecover;
	private Bitmap mBitmap;
	/**
	 * Shared by every decode in this screen, so options set for one image carry into the next.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();

	/**
	 * Computed once when the class loads; every image path below is under this external-storage
	 * folder.
	 */
	public static String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/premamacalen/";
	public static String NEW1FILE = APPDIR + "new1pic.jpg";
	public static String NEW2FILE = APPDIR + "new2pic.jpg";

	private boolean mIsErr = false;

	// マーク
	private Button mButtonMark, mButtonMark2;
	private ImageView mMarkSample;
	/**
	 * The positions start at -1 and are only filled from FuncApp when the mark panel opens.
	 */
	private int mMarkId = SelectMarkAdapter.mThumbIds[0], mMarkPos = -1,
			mMarkPos1 = -1, mMarkPos2 = -1;
	private int mMarkMode = 1; // 選択マークのモード
	private boolean mBolPhoto = false;

	public MainActivity() {
	}

	private boolean mBolTouch, mBolcalenLong;
	private boolean mIsMamaImage;
	private boolean mMode;

	/**
	 * メニュー押下時の処理
	 */
	private OnClickListener imageMenuClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			openOptionsMenu();
		}
	};

	private OnClickListener updownClickListener = new OnClickListener() {
		public void onClick(View v) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			updownFoot();
		}
	};

	private OnClickListener imageAppClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			// アプリのURLを開く
			Uri uri = Uri.parse(getText(R.string.appurl).toString());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	};

	private OnClickListener imageHelpClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			// ヘルプを開く
			Uri uri = Uri.parse(getText(R.string.helpurl).toString());
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(it);
		}
	};

	/**
	 * 一覧を表示するを押下時の処理
	 */
	private OnClickListener listClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			// 一覧画面を表示する
			Intent intent = new Intent(
					MainActivity.this,
					PremamaKensinListActivity.class);
			String csDate = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", csDate);
			startActivityForResult(intent, 5);
		}
	};

	/**
	 * 画像選択ダイアログを表示する
	 */
	private OnClickListener imageClickListener = new OnClickListener() {
		public void onClick(View view) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			mDialog = new Dialog(MainActivity.this);
			mDialog.requestWindowFeature(1);
			mDialog.setContentView(R.layout.dialogimagesele);

			mBtnPicture = (Button) mDialog.findViewById(R.id.BtnPicture);
			mBtnPicture.setOnClickListener(pictureClickListener);
			mBtnPhoto = (Button) mDialog
					.findViewById(R.id.BtnPhoto);
			mBtnPhoto.setOnClickListener(photoClickListener);
			mBtnImgClear = (Button) mDialog.findViewById(R.id.BtnClear);
			mBtnImgClear.setOnClickListener(imgClearClickListener);
			mImageImage = (ImageView) mDialog.findViewById(R.id.imageImage);
			mImageImage.setScaleType(ImageView.ScaleType.FIT_XY);

			// This path must match the one rebuilt in imgClearClickListener. With mMainphoto_key
			// set, the two images are the fixed files new1pic.jpg and new2pic.jpg. Otherwise they
			// are per-date files named from the displayed date with an "m" or "e" suffix.
			String spFile = "";
			if (FuncApp.mMainphoto_key) {
				if (view == mImageMama) {
					// mIsMamaImage remembers which of the two images opened this dialog, because
					// later handlers only see the dialog's own buttons.
					mIsMamaImage = true;
					spFile = NEW1FILE;
				} else {
					mIsMamaImage = false;
					spFile = NEW2FILE;
				}
			} else {
				if (view == mImageMama) {
					mIsMamaImage = true;
					spFile = APPDIR + UtilString.dateformat(year, month, day) + "m.jpg";
				} else {
					mIsMamaImage = false;
					spFile = APPDIR + UtilString.dateformat(year, month, day) + "e.jpg";
				}
			}
			// 表示中の日付の画像があれば、表示する
			File file = new File(spFile);
			if (file.exists()) {
				try {
					mBtnImgClear.setEnabled(true);
					// RGB_565 uses 2 bytes per pixel instead of 4 for ARGB_8888, halving the
					// decoded bitmap's memory.
					mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
					mBitmap = UtilImage.sampleSizeOpenBitmapBai(spFile, 2, mOpts);
					setImageViewFromFile1(mImageImage, mBitmap);
				} catch (Exception e) {
					Log.e("error -- ", e.toString(), e);
				}

			} else {
				// With no file there is nothing to delete, so the clear button is disabled and any
				// previous image is removed.
				mBtnImgClear.setEnabled(false);
				mImageImage.setImageResource(0);
			}
			mDialog.show();

		}
	};

	/**
	 *写真の選択
	 */
	private OnClickListener pictureClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			Intent intent = new Intent();
			intent.setType("image/*");
			intent.setAction(Intent.ACTION_GET_CONTENT);
			// Request code 9 is the gallery pick, 8 the camera, 5 the list screens, 6 the graphs
			// and 0 the edit screens.
			startActivityForResult(intent, 9);
		}
	};

	/**
	 * 画像削除
	 */
	private OnClickListener imgClearClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);

			AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
			alertDlg.setTitle(getText(R.string.delete));
			alertDlg.setMessage(R.string.deleteMsg);
			alertDlg.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
							String csPicPath = "";
							String delDate = UtilString.dateformat(year, month, day);

							// Rebuilds the same path as imageClickListener from mIsMamaImage and
							// the current date, so the date must not change while the dialog is
							// open.
							if (FuncApp.mMainphoto_key) {
								if (mIsMamaImage) {
									mIsMamaImage = true;
									csPicPath = NEW1FILE;
								} else {
									mIsMamaImage = false;
									csPicPath = NEW2FILE;
								}
							} else {
								if (mIsMamaImage) {
									mIsMamaImage = true;
									csPicPath = APPDIR + delDate
											+ "m.jpg";
								} else {
									mIsMamaImage = false;
									csPicPath = APPDIR + delDate
											+ "e.jpg";
								}
							}

							// 表示中の日付の画像が存在する場合ファイルを削除
							File file = new File(csPicPath);
							// A missing file is skipped without notice and the result of delete()
							// is not checked. init() and dismiss still run either way.
							if (file.exists()) {
								try {
									// 画像削除
									file.delete();
								} catch (Exception e) {
									Log.e("error -- ", e.toString(), e);
								}

								mImageImage.setImageResource(0);
							}
							// 画面再表示
							init();
							mDialog.dismiss();
						}
					});
			alertDlg.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertDlg.create().show();
		}
	};

	/**
	 * カメラ
	 */
	private OnClickListener photoClickListener = new OnClickListener() {
		public void onClick(View v) {

			UtilEtc.exeVibrator(MainActivity.this, FuncApp.mIsVibrate);
			// Set before launching, so it is already true when request 8 returns. The camera
			// writes the photo to mImageUri, passed as EXTRA_OUTPUT.
			mBolPhoto = true;
			Intent intent = new Intent();
			intent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			// 撮影画像の保存先
			intent.putExtra(MediaStore.EXTRA_OUTPUT, mImageUri);
			startActivityForResult(intent, 8);
		}
	};

	/* TouchListeners ********************************************/
	private OnTouchListener nextdayTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 押しっ放しで次へ
			if ( mBolTouch ) {
				// Once a long press has set mBolTouch, every MOVE event steps one more day, so the
				// step rate follows the touch event rate rather than a timer. UP stops the
				// stepping.
				if ( event.getAction() == MotionEvent.ACTION_MOVE ) {
					mBolcalenLong = true;
					nextdayClickListener.onClick(v);
				} else if ( event.getAction() == MotionEvent.ACTION_UP ) {
					mBolTouch = false;
				}
			}
			return false;
		}
	};

	private OnTouchListener prevdayTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// 押しっ放しで前へ
			if ( mBolTouch ) {
				if ( event.getAction() == MotionEvent.ACTION_MOVE ) {
					mBolcalenLong = true;
					prevdayClickListener.onClick(v);
				} else if ( event.getAction() == MotionEvent.ACTION_UP ) {
					mBolTouch = false;
				}
			}
			return false;
		}
	};

	/* LongListeners ********************************************/
	private OnLongClickListener prevdayLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// 長押しで連続移動を開始
			mBolTouch = true;
			mBolcalenLong = true;
			return false;
		}
	};

	private OnLongClickListener nextdayLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// 長押しで連続移動を開始
			mBolTouch = true;
			mBolcalenLong = true;
			return false;
		}
	};

	private OnLongClickListener calenLongClickListener = new OnLongClickListener() {
		@Override
		public boolean onLongClick(View v) {
			// カレンダー長押で処理
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// Only vibrates and sets the flag; returning false lets the click path still run.
			mBolcalenLong = true;
			return false;
		}
	};

	/* ClickListeners ********************************************/
	private OnClickListener prevdayClickListener = new OnClickListener() {
		public void onClick(View v) {
			prevdayClick(v);
		}
	};

	private OnClickListener nextdayClickListener = new OnClickListener() {
		public void onClick(View v) {
			nextdayClick(v);
		}
	};

	/**
	 * グラフ表示を押下時の処理
	 */
	private OnClickListener graphClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// グラフ選択ダイアログを表示する
			mDialog = new Dialog(MainActivity.this);
			mDialog.requestWindowFeature(1);
			mDialog.setContentView(R.layout.dialoggraph);

			mBtnGraph1 = (Button) mDialog.findViewById(R.id.BtnGraph1);
			mBtnGraph1.setOnClickListener( graphSeleClickListener);
			mBtnGraph2 = (Button) mDialog.findViewById(R.id.BtnGraph2);
			mBtnGraph2.setOnClickListener( graphSeleClickListener);
			mBtnGraph3 = (Button) mDialog.findViewById(R.id.BtnGraph3);
			mBtnGraph3.setOnClickListener( graphSeleClickListener);
			mBtnGraph4 = (Button) mDialog.findViewById(R.id.BtnGraph4);
			mBtnGraph4.setOnClickListener( graphSeleClickListener);
			mBtnGraph5 = (Button) mDialog.findViewById(R.id.BtnGraph5);
			mBtnGraph5.setOnClickListener( graphSeleClickListener);

			mDialog.show();
		}
	};

	private OnClickListener graphSeleClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);

			// ステータスバーの高さを取得する
			Window wd = getWindow(); // アクティビティのWindowオブジェクトを取得
			Rect rect = new Rect();
			// The top of the visible display frame gives the status bar height when the window
			// sits below the bar. It is passed on as KEY_STATUS.
			wd.getDecorView().getWindowVisibleDisplayFrame(rect);
			int statusBarHeight = rect.top; // ステータスバーの高さが取得できる
			// グラフ画面を表示する
			Intent intent;
			if ( FuncApp.mIsNewGraph ) {
				intent = new Intent(
						MainActivity.this,
						Graph2Activity.class);
			} else {
				intent = new Intent(
						MainActivity.this,
						GraphActivity.class);
			}
			String csDate = UtilString.dateformat(year, month, day);

			intent.putExtra("KEY_HIDUKE", csDate);
			intent.putExtra("KEY_STATUS", statusBarHeight);
			// KEY_SYUBETU is put only for the five graph buttons; any other view sends none.
			if ( v == mBtnGraph1) {
				intent.putExtra("KEY_SYUBETU", 2);
			} else if ( v == mBtnGraph2) {
				intent.putExtra("KEY_SYUBETU", 3);
			} else if ( v == mBtnGraph3) {
				intent.putExtra("KEY_SYUBETU", 12);
			} else if ( v == mBtnGraph4) {
				intent.putExtra("KEY_SYUBETU", 4);
			} else if ( v == mBtnGraph5) {
				intent.putExtra("KEY_SYUBETU", 5);
			}

			startActivityForResult(intent, 6);
		}
	};

	/**
	 * 月別一覧ボタン
	 */
	private OnClickListener list1ClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// 一覧画面を表示する
			Intent intent = new Intent(
					MainActivity.this,
					PremamaMonthListActivity.class);
			String csDate = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", csDate);
			startActivityForResult(intent, 5);
			// Dismisses mDialog, so this assumes the dialog that owns these buttons is the one
			// currently stored there.
			mDialog.dismiss();
		}
	};
	/**
	 * 検診一覧ボタン
	 */
	private OnClickListener list2ClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// 一覧画面を表示する
			Intent intent = new Intent(
					MainActivity.this,
					PremamaKensinListActivity.class);
			String csDate = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", csDate);
			startActivityForResult(intent, 5);
			mDialog.dismiss();
		}
	};
	/**
	 * 画像一覧ボタン
	 */
	private OnClickListener list3ClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// 一覧画面を表示する
			Intent intent = new Intent(
					MainActivity.this,
					PremamaPicMListActivity.class);
			String csDate = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", csDate);
			startActivityForResult(intent, 5);
			mDialog.dismiss();
		}
	};
	/**
	 * 画像一覧ボタン
	 */
	private OnClickListener list4ClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// 一覧画面を表示する
			Intent intent = new Intent(
					MainActivity.this,
					PremamaPicListActivity.class);
			String csDate = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", csDate);
			startActivityForResult(intent, 5);
			mDialog.dismiss();
		}
	};

	/**
	 * 週表示を押下時の処理
	 */
	private OnClickListener weekClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// 週画面を表示する
			Intent intent = new Intent( MainActivity.this, WeekActivity.class);
			String csDate = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", csDate);
			startActivity(intent);
		}
	};

	private OnClickListener iconsetClickListener = new OnClickListener() {
		public void onClick(View v) {

			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// Toggles the mark panel: the first click builds and adds it, the second saves and
			// removes it.
			if (!mMode) {
				mMode = true;

				mMarkMode = 1;
				mMarkPos = FuncApp.mMarkPos;
				mMarkPos1 = FuncApp.mMarkPos;
				mMarkPos2 = FuncApp.mMarkPos2;
				// mMarkPos indexes mThumbIds, so the stored FuncApp.mMarkPos must be a valid index
				// here, not -1.
				mMarkId = SelectMarkAdapter.mThumbIds[mMarkPos];

				// レイアウトを取得する
				LinearLayout llayout = (LinearLayout) findViewById(R.id.marklayout);
				// XMLからレイアウトを取得し、動的ビューとして追加する
				LinearLayout lLayout = (LinearLayout) LayoutInflater.from(
						MainActivity.this).inflate(R.layout.daymark, null);

				mMarkSample = (ImageView) lLayout.findViewById(R.id.marksample);

				mButtonMark = (Button) lLayout.findViewById(R.id.BtnMark);
				mButtonMark.setOnClickListener(markClickListener);
				mButtonMark2 = (Button) lLayout.findViewById(R.id.BtnMark2);
				mButtonMark2.setOnClickListener(markClickListener);
				// Button text is set before the panel is added, and the mark picker then opens at
				// once for the first slot.
				setMarkButtonText();

				Button mButtonMarkClose = (Button) lLayout
						.findViewById(R.id.BtnMarkClose);
				mButtonMarkClose.setOnClickListener(removeMarkClickListener);
				llayout.addView(lLayout);
				markClickListener.onClick(mButtonMark);
			} else {
				removeMarkClickListener.onClick(v);

			}

		}
	};

	private OnClickListener newClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// *************************
			// ** 今日の体調・天候登録
			// *************************
			Intent intent = new Intent(MainActivity.this,
					ConditionEditActivity.class);
			String csDate = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", csDate);
			startActivityForResult(intent, 0);
		}
	};

	private OnClickListener baseClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			baseClick();
		}
	};
	private OnClickListener kensinClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// ************************
			// ** 本日の検診情報登録
			// ************************
			Intent intent = new Intent(MainActivity.this,
					KensinEditActivity.class);
			String csDate = UtilString.dateformat(year, month, day);
			intent.putExtra("KEY_HIDUKE", csDate);
			startActivityForResult(intent, 0);

		}
	};
	private OnClickListener moveClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// Calendar.MONTH is zero-based while the month field is 1-based, hence the +1.
			year = Calendar.getInstance().get(Calendar.YEAR);
			month = Calendar.getInstance().get(Calendar.MONTH) + 1;
			day = Calendar.getInstance().get(Calendar.DAY_OF_MONTH);

			// アニメーションを定義する
			ScaleAnimation mScaleAnimation = new ScaleAnimation(1, 0.5f, 1,
					0.5f, mFlipper.getWidth() / 2, mFlipper.getHeight() / 2);
			// アニメーションの実行時間を設定する
			mScaleAnimation.setDuration(1000);
			// CycleInterpolator(1) runs one sine period, so over 1000 ms the scale goes 1 → 0.5 →
			// 1 → 1.5 → 1 around the flipper's centre.
			CycleInterpolator interpolater = new CycleInterpolator(1);
			mScaleAnimation.setInterpolator(interpolater);
			mFlipper.setAnimation(mScaleAnimation);

			// The date fields must already hold today before setData(9) runs.
			setData( 9);
		}
	};

	private OnTouchListener flipperTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent ev) {
			// Swipe threshold in pixels, taken from the sensitivity setting: 1→10, 2→15, 3→25,
			// 4→30, 5→40. Any other value keeps the default of 25.
			int move_num = 25;
			int mTouchsensitivity2 = FuncApp.mTouchsensitivity;
			if ( mTouchsensitivity2 == 1) { move_num = 10;
			} else if ( mTouchsensitivity2 == 2) { move_num = 15;
			} else if ( mTouchsensitivity2 == 3) { move_num = 25;
			} else if ( mTouchsensitivity2 == 4) { move_num = 30;
			} else if ( mTouchsensitivity2 == 5) { move_num = 40;
			}

			// 0:移動なし 1:上 2:下 3:右 4:左
			int iCommand = 0;

			// Only DOWN and UP are handled. DOWN records the start point and UP compares against
			// it, so a gesture is judged by its end points alone and MOVE events in between are
			// ignored.
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastTouchX = ev.getX();
				lastTouchY = ev.getY();
				break;

			case MotionEvent.ACTION_UP:
				// Vertical direction is decided first; a horizontal move then overrides it if it
				// also passes the threshold and is longer than the vertical one. With threshold
				// 25, down at (100,100) and up at (160,130) gives 2 from the 30px drop, then 3
				// because 60 > 30. Up at (110,160) stays 2, since 10px is under the threshold.
				float currentX = ev.getX();
				float currentY = ev.getY();
				// Up方向判定処理
				if (lastTouchY > currentY
						&& lastTouchY - currentY > move_num) {
					iCommand = 1;
				}
				// Down方向判定処理
				else if (lastTouchY < currentY
						&& currentY - lastTouchY > move_num) {
					iCommand = 2;
				}
				// 右スワイプ判定処理
				if (lastTouchX < currentX
						&& currentX - lastTouchX > move_num
						&& (iCommand == 0
						|| Math.abs(currentX - lastTouchX) > Math
							.abs(currentY - lastTouchY))) {
					iCommand = 3;
				}
				// 左スワイプ判定処理
				else if (lastTouchX > currentX
						&& lastTouchX - currentX > move_num
						&& (iCommand == 0
						|| Math.abs(currentX - lastTouchX) > Math
							.abs(currentY - lastTouchY))) {
					iCommand = 4;
				}

				// 4 and 3 are left and right swipes, 1 and 2 vertical swipes. setData gets 2, 4, 0
				// and 1 respectively before the flip, and both vertical swipes still call showNext
				// with different animations.
				switch (iCommand) {
				case 0:
					// A movement under the threshold counts as a tap, which reaches onClickText
					// only when the touched view is a TextView.
					if (v instanceof TextView) {
						onClickText(v, true);
					}
					break;
				case 4: /* 左スワイプ時 次画面 */
					mFlipper.setInAnimation(Kubun.inFromRight);
					mFlipper.setOutAnimation(Kubun.outToLeft);
					setData( 2);
					mFlipper.showNext();
					break;
				case 3: /* 右スワイプ時 前画面 */
					mFlipper.setInAnimation(Kubun.inFromLeft);
					mFlipper.setOutAnimation(Kubun.outToRight);
					setData( 4);
					mFlipper.showPrevious();
					break;
				case 1:
					mFlipper.setInAnimation(Kubun.outToButtom);
					mFlipper.setOutAnimation(Kubun.outToUp);
					setData( 0);
					mFlipper.showNext();
					break;
				case 2:
					mFlipper.setInAnimation(Kubun.inFromUp);
					mFlipper.setOutAnimation(Kubun.inFromButtom);
					setData( 1);
					mFlipper.showNext();
					break;
				}
				break;
			}
			// Returning false leaves the event unconsumed, so click and long-click listeners on
			// the same view still run.
			return false;
		}
	};

	private OnClickListener okRecoverDialogClickListener = new OnClickListener() {
		public void onClick(View v) {

			AlertDialog.Builder alertDlg = new AlertDialog.Builder(MainActivity.this);
			alertDlg.setTitle(R.string.recovery);
			alertDlg.setMessage(R.string.execMsg);
			alertDlg.setPositiveButton("OK",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							// リカバリーデータベースの実行
							DatabaseOpenHelper helper = new DatabaseOpenHelper(
									MainActivity.this);
							try {
								// 一旦DBを閉じる
								helper.close();
							} catch (Exception e) {
							}

							// Runs for every choice, before any restore step.
							UtilCipher.prebackupFile( MainActivity.this);

							// 選択肢ごとの処理を記述
							int checkedId = mRadioRecover
									.getCheckedRadioButtonId();
							// With no radio button checked, only the step above runs before
							// init().
							if (checkedId == R.id.radioRecover1) {
								// 直前復旧
								UtilCipher.recoverBeforFile( MainActivity.this);
							} else if (checkedId == R.id.radioRecover2) {
								// 現バージョンの復旧
								try {
									String PACKAGE_NAME = getPackageName();
									PackageManager pm = getPackageManager();
									PackageInfo info = pm.getPackageInfo(
											PACKAGE_NAME,
											PackageManager.GET_META_DATA);
									int nVerCode = info.versionCode; // アプリのバージョンコードを取得

									UtilCipher.versionRecoverFile( MainActivity.this,  nVerCode);
								} catch (Exception e) {
									Log.e("err", e.toString(), e);
								}

							} else if (checkedId == R.id.radioRecover3) {
								// 一つ前のバージョンの復旧
								try {
									String PACKAGE_NAME = getPackageName();
									PackageManager pm = getPackageManager();
									PackageInfo info = pm.getPackageInfo(
											PACKAGE_NAME,
											PackageManager.GET_META_DATA);
									// Uses the previous version code, e.g. 41 when the installed
									// code is 42.
									int nVerCode = info.versionCode -1; // アプリのバージョンコードを取得

									UtilCipher.versionRecoverFile(MainActivity.this, nVerCode);
								} catch (Exception e) {
									Log.e("err", e.toString(), e);
								}
							}

							// 画面再表示
							init();
						}
					});
			alertDlg.setNegativeButton("No",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {
						}
					});
			alertDlg.create().show();

			// The chooser dialog closes as soon as the confirmation opens; mRadioRecover is still
			// read from it when OK is pressed.
			mDialog.dismiss();
		}
	};

	private OnClickListener markClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// Any view other than mButtonMark selects slot 2. The dialog opens on that slot's
			// current position.
			if (v == mButtonMark) {
				mMarkMode = 1;
				mMarkPos = mMarkPos1;
			} else {
				mMarkMode = 2;
				mMarkPos = mMarkPos2;
			}

			// ボタンのテキスト変更
			setMarkButtonText();

			DialogMark dialog = new DialogMark(
					MainActivity.this, mMarkPos, 0);
			dialog.show();
		}
	};

	private OnClickListener removeMarkClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// ＜マーク編集にしたデフォルトアイコンを保存する＞
			SharedPreferences.Editor editor = sharedPreferences.edit();
			// Both slots are saved and FuncApp's copies reloaded before mMode is cleared, so the
			// next iconset click reads the new positions.
			editor.putInt("mMarkPos", mMarkPos1);
			editor.putInt("mMarkPos2", mMarkPos2);
			editor.commit();
			FuncApp.getSharedPreferences( sharedPreferences, MainActivity.this);

			mMode = false;

			LinearLayout llayout = (LinearLayout) findViewById(R.id.marklayout);
			llayout.removeAllViews();
		}
	};

	private OnClickListener okPassSettingDialogClickListener = new OnClickListener() {
		public void onClick(View v) {
			// ＜入力値の妥当性判定＞
			if (mBtnPass.getTag().toString()
					.equals(mBtnRepass.getTag().toString())) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putString("password_key", mBtnPass.getTag().toString());
				editor.commit();
				FuncApp.getSharedPreferences( sharedPreferences, MainActivity.this);
				mDialog.dismiss();
			} else {
				// ＜パスワード不一致を通知（設定ダイアログは閉じない）＞
				AlertDialog.Builder ad = new AlertDialog.Builder( MainActivity.this);
				ad.setTitle(getText(R.string.passwordsettingtitle));
				ad.setMessage(R.string.passwordconfirm);
				ad.create().show();
			}
		}
	};

	private OnClickListener cancelDialogClickListener = new OnClickListener() {
		public void onClick(View v) {

			// ＜画面再表示＞
			init();
			mDialog.dismiss();
		}
	};

	private OnClickListener okFirstDialogClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// 入力値の妥当性チェック
			if (checkFirstData()) {
				SharedPreferences.Editor editor = sharedPreferences.edit();
				editor.putBoolean("firsttime_key", FuncApp.mIsFirstTime);

				// The checkboxes are kept mutually exclusive, so at most one branch writes
				// mChkBase. With none checked, the stored value is left as it was.
				if (mChkBase0.isChecked()) {
					editor.putString("mChkBase","0");
				} else if (mChkBase1.isChecked()) {
					editor.putString("mChkBase","1");
				} else if (mChkBase2.isChecked()) {
					editor.putString("mChkBase","2");
				} else if (mChkBase3.isChecked()) {
					editor.putString("mChkBase","3");
				} else if (mChkBase4.isChecked()) {
					editor.putString("mChkBase","4");
				}

				editor.putString("mPdataPeriods", FuncApp.mPdataPeriods);
				editor.putString("mPdataBirthplanday",	FuncApp.mPdataBirthplanday);

				editor.putString("mPdataPeriods", FuncApp.mPdataPeriods);
				editor.putString("mBasesday1", FuncApp.mBasesday1);
				editor.putString("mBasesday2", FuncApp.mBasesday2);

				// Written after the FuncApp value above, so when base 3 is checked the button text
				// wins.
				if ( mChkBase3.isChecked() ) {
					editor.putString("mPdataBirthplanday",	mBtnBase3.getText().toString() );
				}
				editor.putString("mBasesday4", FuncApp.mBasesday4);
				// Week and day are taken from the button text as shown, not from FuncApp.
				editor.putString("mBaseweek4", mBtnBaseweek4.getText().toString());
				editor.putString("mBaseday4", mBtnBaseday4.getText().toString());

				// ＜パラメータを永続化＞
				editor.commit();
				FuncApp.getSharedPreferences( sharedPreferences, MainActivity.this);

				// ＜画面再表示＞
				init();
				mDialog.dismiss();
			}
		}
	};

	private OnClickListener numberClickListener = new OnClickListener() {
		public void onClick(View v) {
			boolean bolNewV = DialogCalc.bolNewV;
			if (v == mBtnPass) {
				String oldv = getText( R.string.password).toString();
				// Each button passes its own code (5, 6, 12, 13) so the calculator can tell which
				// field it is editing.
				DialogCalc dialog = new DialogCalc( MainActivity.this, "", 5, false, oldv );
				dialog.setEmpty(true);
				dialog.show();
			}
			if (v == mBtnRepass) {
				String oldv = getText( R.string.password).toString();
				DialogCalc dialog = new DialogCalc( MainActivity.this, "", 6, false, oldv );
				dialog.setEmpty(true);
				dialog.show();
			}
			if (v == mBtnBaseweek4) {
				DialogCalc dialog = new DialogCalc( MainActivity.this, "", 12);
				dialog.setEmpty(true);
				dialog.show();
			}
			if (v == mBtnBaseday4) {
				DialogCalc dialog = new DialogCalc( MainActivity.this, "", 13);
				dialog.setEmpty(true);
				dialog.show();
			}
		}
	};

	private OnClickListener hidukeClearClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			Button btn = (Button) v;
			btn.setText("");
			// The pressed clear button's own text is also blanked. Base0/Base1 and Baset0/Base3
			// are linked pairs, so clearing either one clears both.
			if (v == mBtnBase0Clear) {
				mBtnBase0.setText("");
				mBtnBase1.setText("");
			}
			if (v == mBtnBaset0Clear) {
				mBtnBaset0.setText("");
				mBtnBase3.setText("");
			}
			if (v == mBtnBase1Clear) {
				mBtnBase0.setText("");
				mBtnBase1.setText("");
			}
			if (v == mBtnBase2Clear)
				mBtnBase2.setText("");
			if (v == mBtnBase3Clear) {
				mBtnBaset0.setText("");
				mBtnBase3.setText("");
			}
			if (v == mBtnBase4Clear)
				mBtnBase4.setText("");
		}
	};

	private OnClickListener checkBaseClickListener = new OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// The checkboxes act like a radio group; unchecking the current box leaves
			// FuncApp.mChkBase at its old value.
			boolean checked = ((CheckBox) v).isChecked();
			if (v == mChkBase0) {
				mChkBase1.setChecked(false);
				mChkBase2.setChecked(false);
				mChkBase3.setChecked(false);
				mChkBase4.setChecked(false);
				if ( checked ) FuncApp.mChkBase = "0";
			}
			if (v == mChkBase1) {
				mChkBase0.setChecked(false);
				mChkBase2.setChecked(false);
				mChkBase3.setChecked(false);
				mChkBase4.setChecked(false);
				if ( checked ) FuncApp.mChkBase = "1";
			}
			if (v == mChkBase2) {
				mChkBase0.setChecked(false);
				mChkBase1.setChecked(false);
				mChkBase3.setChecked(false);
				mChkBase4.setChecked(false);
				if ( checked ) FuncApp.mChkBase = "2";
			}
			if (v == mChkBase3) {
				mChkBase0.setChecked(false);
				mChkBase1.setChecked(false);
				mChkBase2.setChecked(false);
				mChkBase4.setChecked(false);
				if ( checked ) FuncApp.mChkBase = "3";

			}
			if (v == mChkBase4) {
				mChkBase0.setChecked(false);
				mChkBase1.setChecked(false);
				mChkBase2.setChecked(false);
				mChkBase3.setChecked(false);
				if ( checked ) FuncApp.mChkBase = "4";
			}

		}
	};

	private OnClickListener hidukeClickListener = new OnClickListener() {
		public void onClick(final View seleView) {
			UtilEtc.exeVibrator(
					MainActivity.this, FuncApp.mIsVibrate);
			// 設定日付用 カレンダーインスタンス
			Calendar cal = Calendar.getInstance();
			// The picker starts from the date shown on the pressed button. Blank or unparsable
			// text falls back to today, either through the catch or the null check.
			try {
				if (seleView == mBtnPeriods) {
					String hidukeStr2 = ((Button) seleView).getText().toString();
					cal = UtilString.toCalendar(hidukeStr2, cal);
				}
				if (seleView == mBtnPeriode) {
					String hidukeStr2 = ((Button) seleView).getText().toString();
					cal = UtilString.toCalendar(hidukeStr2, cal);
				}
				if (seleView == mBtnBirthplanday) {
					String hidukeStr2 = ((Button) seleView).getText().toString();
					cal = UtilString.toCalendar(hidukeStr2, cal);
				}
				if (seleView == mBtnBase0) {
					String hidukeStr2 = ((Button) seleView).getText().toString();
					cal = UtilString.toCalendar(hidukeStr2, cal);
				}
				if (seleView == mBtnBaset0) {
					String hidukeStr2 = ((Button) seleView).getText().toString();
					cal = UtilString.toCalendar(hidukeStr2, cal);
				}
				if (seleView == mBtnBase1) {
					String hidukeStr2 = ((Button) seleView).getText().toString();
					cal = UtilString.toCalendar(hidukeStr2, cal);
				}
				if (seleView == mBtnBase2) {
					String hidukeStr2 = ((Button) seleView).getText().toString();
					cal = UtilString.toCalendar(hidukeStr2, cal);
				}
				if (seleView == mBtnBase3) {
					String hidukeStr2 = ((Button) seleView).getText().toString();
					cal = UtilString.toCalendar(hidukeStr2, cal);
				}
				if (seleView == mBtnBase4) {
					String hidukeStr2 = ((Button) seleView).getText().toString();
					cal = UtilString.toCalendar(hidukeStr2, cal);
				}
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
				cal = Calendar.getInstance();
			}
			if (cal == null)
				cal = Calendar.getInstance();

			// DatePickerDialog用の初期日付
			int year = cal.get(Calendar.YEAR);
			int month = cal.get(Calendar.MONTH);
			int day = cal.get(Calendar.DATE);
			OnDateSetListener onDateSetListener = new OnDateSetListener() {
				@Override
				public void onDateSet(DatePicker view, int year, int month,	int date) {
					// Pads to yyyy-MM-dd. Month is zero-based, so 0 becomes "01"; date 5 becomes
					// "05"; the year is cut to its last four digits after padding.
					String csDate = "0000" + String.valueOf(year);
					csDate = csDate.substring(csDate.length() - 4);
					csDate += "-";
					String csDate2 = "00" + String.valueOf((month + 1));
					csDate2 = csDate2.substring(csDate2.length() - 2);
					csDate += (csDate2 + "-");

					String csDate3 = "00" + String.valueOf(date);
					csDate3 = csDate3.substring(csDate3.length() - 2);
					csDate += csDate3;

					if (seleView == mBtnPeriods) {
						FuncApp.mPdataPeriods = csDate;
					}
					if (seleView == mBtnPeriode) {
						FuncApp.mPdataPeriode = csDate;
					}
					if (seleView == mBtnBirthplanday) {
						FuncApp.mPdataBirthplanday = csDate;
					}
					// Base0 and Base1 both write mPdataPeriods, and Baset0 writes
					// mPdataBirthplanday. mBtnBase3 updates no FuncApp field here and is read from
					// its text on OK.
					if (seleView == mBtnBase0) {
						FuncApp.mPdataPeriods = csDate;
					}
					if (seleView == mBtnBaset0) {
						FuncApp.mPdataBirthplanday = csDate;
					}
					if (seleView == mBtnBase1) {
						FuncApp.mPdataPeriods = csDate;
						FuncApp.mBasesday1 = csDate;
					}
					if (seleView == mBtnBase2) {
						FuncApp.mBasesday2 = csDate;
					}
					if (seleView == mBtnBase4) {
						FuncApp.mBasesday4 = csDate;
					}

					setHideuke(seleView, csDate);

					// Keeps each linked pair showing the same date after the picked button is
					// updated.
					if (seleView == mBtnBase0) {
						mBtnBase1.setText(mBtnBase0.getText());
					}

					if (seleView == mBtnBase1) {
						mBtnBase0.setText(mBtnBase1.getText());
					}
					if (seleView == mBtnBase3) {
						mBtnBaset0.setText(mBtnBase3.getText());
					}
					if (seleView == mBtnBaset0) {
						mBtnBase3.setText(mBtnBaset0.getText());
					}
				}
			};

			// DatePickerDialog用インスタンス生成
			DatePickerDialog dpDialog = new DatePickerDialog(
					MainActivity.this, onDateSetListener, year, month, day);
			dpDialog.onCreatePanelView(year);
			dpDialog.onCreatePanelView(month);
			dpDialog.onCreatePanelView(day);
			dpDialog.show();// DatePickerDialogを表示
		}
	};
}
