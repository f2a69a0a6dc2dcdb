/*
 * Opens a per-day Premama record and moves between days and between related editor screens. A
 * KEY_ROWID extra loads an existing record. A KEY_HIDUKE extra, or no extras at all (today's
 * date), finds or creates the record for that date. The first two paths also fetch or create a
 * PremamaDetail linked to the record through shopid. Previous/next buttons and tab buttons call
 * save(), then switch to another day's record or hand the current row id to another editor and
 * finish. The row id and date pass through the instance-state bundle so onRestoreInstanceState can
 * reload the record.
 */
package info.androidx.premamacalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.db.PremamaDetail;
import info.androidx.premamacalenf.db.PremamaDetailDao;
import info.androidx.premamacalenf.util.RecodeDateTime;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilString;

import java.util.Calendar;
import java.util.List;

/**
 * Implements DialogCalcImple; both of its callbacks have empty bodies here.
 */
public class FeelEditActivity extends Activity implements DialogCalcImple {

	// Request
	public static final int REQUEST_EDIT = 0;

	public static final int NUM_SUMPRICE = 0;

	private static Display mDisplay;

	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	/**
	 * Evaluated once when the class loads, so SCREENFILE is pic.png inside handcalen under the
	 * external storage root as it was at that moment.
	 */
	private static final String APPDIR = Environment
			.getExternalStorageDirectory().getPath() + "/handcalen/";
	public static final String SCREENFILE = FeelEditActivity.APPDIR + "pic.png";

	/**
	 * Current day record; the title, day navigation, tab launches and instance-state saving all
	 * read its date or row id.
	 */
	private Premama mPremama;
	private PremamaDetail mPremamaDetail;
	private PremamaDao mPremamaDao;
	private PremamaDetailDao mPremamaDetailDao;
	/**
	 * Scratch calendar passed to UtilString.toCalendar on each date conversion instead of
	 * allocating a new one.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	/**
	 * Set only when the launch intent carries KEY_ROWID; stays null otherwise.
	 */
	private Long mrowid;

	private Configuration mConfig;

	private SharedPreferences sharedPreferences;
	private String mHiduke;
	private int mPosition = -1;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	private int mLine = 0;

	// Button
	private RelativeLayout mBtnKensinr;
	private RelativeLayout mBtnKibunr;
	private RelativeLayout mBtnEatr;
	private RelativeLayout mBtnSyojyor;
	private RelativeLayout mBtnDialyr;
	private TextView mBtnKensin;
	private TextView mBtnKibun;
	private TextView mBtnEat;
	private TextView mBtnSyojyo;
	private TextView mBtnDialy;
	private Button mBtnPrevDay;
	private Button mBtnNextDay;

	private ImageView mImageApp;
	private ImageView mImageHelp;
	private CheckBox mCheckBoxsmile1;
	private CheckBox mCheckBoxsmile2;
	private CheckBox mCheckBoxsmile3;
	private CheckBox mCheckBoxsmile4;
	private CheckBox mCheckBoxsmile5;
	private CheckBox mCheckBoxsmile6;
	private CheckBox mCheckBoxsmile7;
	private CheckBox mCheckBoxsmile8;
	private CheckBox mCheckBoxsmile9;
	private CheckBox mCheckBoxsmile10;

	private DatePicker mDatePicker;
	private Dialog mDialog;

	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);


		setContentView(R.layout.feeledit);
		
        // Configurationオブジェクトを取得
        mConfig = getResources().getConfiguration();  
        
        //画面スペックを取得
        mDisplay = getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();

		// Create the preferences here
		sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(this);
		// Runs before any listener is attached; every click handler later reads
		// FuncApp.mIsVibrate.
		FuncApp.getSharedPreferences(sharedPreferences,this);

		mrowid = null;
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is zero-based, so a raw value of 0 becomes month 1 before formatting;
		// this is the default date when no extras decide otherwise.
		mHiduke = UtilString.dateformat(cal.get(Calendar.YEAR),
				cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));

		mPremamaDetail = new PremamaDetail();

		// Init
		mPremamaDao = new PremamaDao(FeelEditActivity.this);
		mPremamaDetailDao = new PremamaDetailDao(FeelEditActivity.this);

		// Each tab has a RelativeLayout wrapper and a TextView, and both share
		// menutabClickListener, so a tap on either reaches the same branch.
		mBtnKensinr = (RelativeLayout) findViewById(R.id.BtnKensinr);
		mBtnKensinr.setOnClickListener(menutabClickListener);
		mBtnKibunr = (RelativeLayout) findViewById(R.id.BtnKibunr);
		mBtnKibunr.setOnClickListener(menutabClickListener);
		mBtnSyojyor = (RelativeLayout) findViewById(R.id.BtnSyojyor);
		mBtnSyojyor.setOnClickListener(menutabClickListener);
		mBtnEatr = (RelativeLayout) findViewById(R.id.BtnEatr);
		mBtnEatr.setOnClickListener(menutabClickListener);
		mBtnDialyr = (RelativeLayout) findViewById(R.id.BtnDialyr);
		mBtnDialyr.setOnClickListener(menutabClickListener);

		mBtnKensin = (TextView) findViewById(R.id.BtnKensin);
		mBtnKensin.setOnClickListener(menutabClickListener);
		mBtnKibun = (TextView) findViewById(R.id.BtnKibun);
		mBtnKibun.setOnClickListener(menutabClickListener);
		mBtnSyojyo = (TextView) findViewById(R.id.BtnSyojyo);
		mBtnSyojyo.setOnClickListener(menutabClickListener);
		mBtnEat = (TextView) findViewById(R.id.BtnEat);
		mBtnEat.setOnClickListener(menutabClickListener);
		mBtnDialy = (TextView) findViewById(R.id.BtnDialy);
		mBtnDialy.setOnClickListener(menutabClickListener);

		mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(moveClickListener);
		mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(moveClickListener);
		
		mImageApp = (ImageView) findViewById(R.id.imageApp);
		mImageHelp = (ImageView) findViewById(R.id.imageHelp);
		mImageApp.setOnClickListener(imageAppClickListener);
		mImageHelp.setOnClickListener(imageHelpClickListener);

		// checkBox
		mCheckBoxsmile1 = (CheckBox) findViewById(R.id.CheckBoxsmile1);
		mCheckBoxsmile2 = (CheckBox) findViewById(R.id.CheckBoxsmile2);
		mCheckBoxsmile3 = (CheckBox) findViewById(R.id.CheckBoxsmile3);
		mCheckBoxsmile4 = (CheckBox) findViewById(R.id.CheckBoxsmile4);
		mCheckBoxsmile5 = (CheckBox) findViewById(R.id.CheckBoxsmile5);
		mCheckBoxsmile6 = (CheckBox) findViewById(R.id.CheckBoxsmile6);
		mCheckBoxsmile7 = (CheckBox) findViewById(R.id.CheckBoxsmile7);
		mCheckBoxsmile8 = (CheckBox) findViewById(R.id.CheckBoxsmile8);
		mCheckBoxsmile9 = (CheckBox) findViewById(R.id.CheckBoxsmile9);
		mCheckBoxsmile10 = (CheckBox) findViewById(R.id.CheckBoxsmile10);

		mCheckBoxsmile1.setOnClickListener(checkClickListener);
		mCheckBoxsmile2.setOnClickListener(checkClickListener);
		mCheckBoxsmile3.setOnClickListener(checkClickListener);
		mCheckBoxsmile4.setOnClickListener(checkClickListener);
		mCheckBoxsmile5.setOnClickListener(checkClickListener);
		mCheckBoxsmile6.setOnClickListener(checkClickListener);
		mCheckBoxsmile7.setOnClickListener(checkClickListener);
		mCheckBoxsmile8.setOnClickListener(checkClickListener);
		mCheckBoxsmile9.setOnClickListener(checkClickListener);
		mCheckBoxsmile10.setOnClickListener(checkClickListener);

		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			// ROWID(id)引数ありは修正
			if (extras.get(KEY_ROWID) != null) {
				// KEY_ROWID is checked first, so when both extras are present the date comes from
				// the loaded record, not from KEY_HIDUKE.
				mrowid = extras.getLong(KEY_ROWID);
				mPremama = mPremamaDao.load(mrowid);
				if (null == mPremama) {
					// レコードなかったら終わる
					finish();
					// finish() does not end onCreate by itself; without this return, the code
					// below and setTitleEx would read the null record.
					return;
				}
				mHiduke = mPremama.getHiduke();

				{
					// Clears the mood boxes before the detail row is looked up.
					outKibun(); // 初期化

					// Cursor クエリ用
					String[] queryArgs = { String.valueOf(mPremama.getRowid()) };
					// A detail belongs to a record through shopid equal to the record's row id;
					// the first match is reused, otherwise a blank detail carrying that id is
					// saved and the instance returned by save replaces the field.
					List<PremamaDetail> list = mPremamaDetailDao.list(
							"shopid= ?", queryArgs);
					if (list.size() > 0) {
						mPremamaDetail = list.get(0);
					} else {
						mPremamaDetail.setShopid(mPremama.getRowid());
						mPremamaDetail = mPremamaDetailDao.save(mPremamaDetail);
					}
				}

			} else if (extras.get(KEY_HIDUKE) != null) {
				// 日付あり
				mHiduke = extras.getString(KEY_HIDUKE);
				// Cursor クエリ用
				String[] queryArgs = { mHiduke };
				// A date with no record gets one saved immediately, and the returned instance
				// becomes the current record whose row id tabs and saved state use.
				List<Premama> list = mPremamaDao.list("hiduke = ?", queryArgs,
						"hiduke");
				// 日付でレコードあり
				if (list.size() > 0) {
					mPremama = list.get(0);
				}
				// 日付でレコードがない
				else {
					// 日付あり
					mPremama = new Premama();
					mPremama.setHiduke(mHiduke);
					mPremama = mPremamaDao.save(mPremama);
				}

				outKibun();

				{
					{
						// Cursor クエリ用
						String[] queryArgs2 = { String.valueOf(mPremama
								.getRowid()) };
						List<PremamaDetail> list2 = mPremamaDetailDao.list(
								"shopid= ?", queryArgs2);
						if (list2.size() > 0) {
							mPremamaDetail = list2.get(0);
						} else {
							mPremamaDetail.setShopid(mPremama.getRowid());
							mPremamaDetail = mPremamaDetailDao
									.save(mPremamaDetail);
						}
					}
				}
			}
		}

		// 引数なしは今日の日付の記録を使い、なければ作成
		else {
			// Ordered by date then _id, so if several records share today's date the first one
			// returned is used; this path leaves mPremamaDetail as the blank instance created
			// above.
			List<Premama> list = mPremamaDao.list("hiduke = ?",
					new String[] { mHiduke }, "hiduke,_id");
			if (list.size() > 0) {
				mPremama = list.get(0);
			} else {
				mPremama = new Premama();
				mPremama.setHiduke(mHiduke);
				mPremama = mPremamaDao.save(mPremama);
			}
		}

		// 日付表示
		setTitleEx();

	}

	/**
	 * Day navigation: save, step the current record's date by one day, then find or create that
	 * day's record, the same way the KEY_HIDUKE path of onCreate does.
	 */
	private View.OnClickListener moveClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			UtilEtc.exeVibrator(getApplicationContext(),
					FuncApp.mIsVibrate);

			// セーブ
			save();

			// The step starts from the record's own date, not from mHiduke, so it always moves
			// relative to what is on screen.
			Calendar cal = UtilString.toCalendar(mPremama.getHiduke(),
					mTmpcal);

			if (v == mBtnPrevDay) {
				cal.add(Calendar.DATE, -1);
			} else if (v == mBtnNextDay) {
				cal.add(Calendar.DATE, 1);
			}

			// Calendar.add carries across fields: stepping back from the first of a month gives
			// the last day of the previous month, and from the first of January gives the last day
			// of December of the prior year.
			int y, m, d;
			y = cal.get(Calendar.YEAR);
			m = cal.get(Calendar.MONTH) + 1;
			d = cal.get(Calendar.DAY_OF_MONTH);

			mHiduke = UtilString.dateformat(y, m, d);
			// Cursor クエリ用
			String[] queryArgs = { mHiduke };
			List<Premama> list = mPremamaDao.list("hiduke = ?", queryArgs,
					"hiduke,_id");
			// 日付でレコードあり
			if (list.size() > 0) {
				mPremama = list.get(0);
			}
			// 日付でレコードがない
			else {
				// 日付あり
				mPremama = new Premama();
				mPremama.setHiduke(mHiduke);
				mPremama = mPremamaDao.save(mPremama);
			}

			// Boxes are cleared and the title redrawn last, so the title shows the newly selected
			// record's date.
			outKibun();

			setTitleEx();
		}
	};

	// タイトル随時再描画
	private void setTitleEx() {
		// A record with an empty date leaves whatever title text was already shown.
		if (!mPremama.getHiduke().equals("")) {

			Calendar cal = UtilString.toCalendar(mPremama.getHiduke(),
					mTmpcal);
			((TextView) findViewById(R.id.txtyear))
					.setText(RecodeDateTime.toStaticStringNotime(cal
							.getTimeInMillis()));
		}
	};

	/**
	 * Both back-key action cases fall through with no effect, so every key event, back included,
	 * reaches the default Activity handling.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			switch (event.getAction()) {
			case KeyEvent.ACTION_DOWN:
				break;
			case KeyEvent.ACTION_UP:
				break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Empty DialogCalcImple callback.
	 */
	@Override
	public void backCalc(int inpno) {
		
	}

	/**
	 * Empty DialogCalcImple callback.
	 */
	@Override
	public void execCalc(String value, String text, int inpno) {

	}

	private View.OnClickListener menutabClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			Intent intent;

			UtilEtc.exeVibrator(getApplicationContext(),
					FuncApp.mIsVibrate);
			
			save();
			
			// Views are matched by identity against the stored fields, so an unmatched view only
			// vibrates and saves.
			if (v == mBtnKensin || v == mBtnKensinr) {
				intent = new Intent(
						getApplicationContext(),KensinEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent, REQUEST_EDIT);
				finish();
			} else if (v == mBtnKibun || v == mBtnKibunr) {
				intent = new Intent(
						getApplicationContext(),FeelEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent, REQUEST_EDIT);
				finish();
			} else if (v == mBtnSyojyo || v == mBtnSyojyor) {
				intent = new Intent(
						getApplicationContext(),ConditionEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent, REQUEST_EDIT);
				finish();
			} else if (v == mBtnEat || v == mBtnEatr) {
				intent = new Intent(
						getApplicationContext(),EatEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent, REQUEST_EDIT);
				finish();
			} else if (v == mBtnDialy || v == mBtnDialyr) {
				intent = new Intent(
						getApplicationContext(),DialyEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent, REQUEST_EDIT);
				finish();
			}

		}
	};

	private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(getApplicationContext(),
					FuncApp.mIsVibrate);
			
			// The URL is read from a string resource and opened with ACTION_VIEW; startActivity
			// throws ActivityNotFoundException if no installed app can handle it.
			Uri uri = Uri.parse(getText(R.string.appurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	};

	private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			UtilEtc.exeVibrator(getApplicationContext(),
					FuncApp.mIsVibrate);
			
			Uri uri = Uri.parse(getText(R.string.helpurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
	};

	/**
	 * Only gives vibration feedback; the CheckBox toggles its own checked state.
	 */
	private View.OnClickListener checkClickListener = new View.OnClickListener() {
		public void onClick(View v) {

			UtilEtc.exeVibrator(getApplicationContext(),
					FuncApp.mIsVibrate);

		}
	};

	/**
	 * Called before every day change, tab switch and instance-state save.
	 */
	private void save() {

		UtilEtc.exeVibrator(getApplicationContext(),
				FuncApp.mIsVibrate);

	}

	/** 気分チェックをクリア */
	private void outKibun() {

		// Unchecks all ten mood boxes; called after each change of the current record.
		mCheckBoxsmile1.setChecked(false);
		mCheckBoxsmile2.setChecked(false);
		mCheckBoxsmile3.setChecked(false);
		mCheckBoxsmile4.setChecked(false);
		mCheckBoxsmile5.setChecked(false);
		mCheckBoxsmile6.setChecked(false);
		mCheckBoxsmile7.setChecked(false);
		mCheckBoxsmile8.setChecked(false);
		mCheckBoxsmile9.setChecked(false);
		mCheckBoxsmile10.setChecked(false);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		return true;
	}

	/**
	 * The case for item id 1 takes no action, and every item reports itself as handled by
	 * returning true.
	 */
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);

		switch (item.getItemId()) {
		case 1:
			break;
		}

		return true;
	}

	/**
	 * onPause()とonStop()の間で呼び出されます。
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		save();
		// -1 stands for a record without a row id; onRestoreInstanceState treats any negative
		// value as a new, unsaved record.
		if (mPremama != null && mPremama.getRowid() != null) {
			outState.putLong("rowid", mPremama.getRowid());
		} else {
			outState.putLong("rowid", -1);
		}
		outState.putString("hiduke", mPremama.getHiduke());
		super.onSaveInstanceState(outState);
	}

	/**
	 * onStart()とonPostCreate() の間で呼び出されます。
	 */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// 保存した ID をもとにデータベースからデータを取得
		long rowid = savedInstanceState.getLong("rowid");
		// -1なら新規追加
		if (rowid >= 0) {
			// Non-negative ids reload the stored record; the -1 sentinel yields a fresh Premama.
			mPremama = mPremamaDao.load(rowid);
		} else {
			mPremama = new Premama();
		}

		// 日付引継ぎ
		String hiduke = savedInstanceState
				.getString("hiduke");
		// The saved date is applied only when the restored record has an empty date, so a loaded
		// record keeps its own date.
		if (mPremama.getHiduke().equals("")) {
			mPremama.setHiduke(hiduke);
		}

		{
			// The boxes are cleared after restore, just as after every other change of record.
			outKibun();
		}
	}

}
