/*
 * Shows one month of Premama records in a list and lets the user step between months, open sibling
 * screens and store echo photos. The month filter mNengetu comes from mHiduke, which is set from
 * the intent or today and changed by the previous/next buttons; each change runs setList, which
 * queries PremamaDao and builds a new PremamaPicListAdapter. Camera and gallery results are scaled
 * down and written under MainActivity.APPDIR, named from mPicPremama's hiduke and mImageType. In
 * the shown code those two fields are assigned only in onRestoreInstanceState, so they must
 * already be set when a photo result arrives. Options menu ids 0, 1 and 2 edit the tag, mail a
 * combined picture of the month, and delete the opened record.
 */
package info.androidx.premamacalenf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.db.PremamaDetail;
import info.androidx.premamacalenf.db.PremamaDetailDao;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilFile;
import info.androidx.premamacalenf.util.UtilImage;
import info.androidx.premamacalenf.util.UtilString;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

/**
 * エコーの写真を一覧するためのForm
 */

public class PremamaPicListActivity extends Activity implements DialogCalcImple  {
	/**
	 * Intent extra holding the Premama row id as a long; onCreate loads mPremama from it.
	 */
	public final static String KEY_ROWID ="KEY_ROWID";																		//	Intent間のキー項目
	/**
	 * Intent extra holding a full date string; every tab switch passes mHiduke under this key, and
	 * its first seven characters become the month filter.
	 */
	public final static String KEY_HIDUKE ="KEY_HIDUKE";																	// 日付連携用の変数KEY
	// Menu Item
	public static final int NUM_SUMPRICE = 0;
	// リクエストステータス
	public static final int REQUEST_EDIT =0;
	private static Display mDisplay;
	private int mviewWidth = 0;
	private int mviewHeight = 0;
	/**
	 * Decode options shared by the camera and gallery paths; the gallery path sets RGB_565 on it,
	 * and that setting stays in place for later camera decodes.
	 */
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	/**
	 * Scroll position and offset reapplied by setList; they are filled only from saved state here,
	 * and a position of 0 keeps the default scroll.
	 */
	public int mListviewlastPos = 0;
	public int mListviewlastTop = 0;
	//　エディットのタグボタンのダイアログ
	private Dialog mDialog;
	private Bitmap mBitmap;																									// ビットマップ
	public String mImageType;																									// イメージタイプ
	/**
	 * Record opened through KEY_ROWID; the tag, mail and delete menu actions all dereference it.
	 */
	private Premama mPremama;																								// 親オブジェクト
	private PremamaDetail mPremamaDetail;																					// 子オブジェクト
	/**
	 * Kept in step with mNengetu: every assignment to this field is followed by recomputing
	 * mNengetu from it.
	 */
	private String mHiduke;																									// 共通項目　日付(最大10文字(YYYY/MM/DD))
	private String mNengetu;																									// 共通項目　年月(最大7文字(YYYY/MM))
	private Long mrowid;																										// 共通項目　行ID
	private RelativeLayout mBtnKensinr;
	private TextView mBtnKensin;
	private RelativeLayout mBtnEatr;
	private TextView mBtnEat;
	private RelativeLayout mBtnSyojyor;
	private TextView mBtnSyojyo;
	private RelativeLayout mBtnNinsinr;
	private TextView mBtnNinsin;
	private RelativeLayout mBtnEkor;
	private TextView mBtnEko;
	private TextView mTextEmpty;
	private ImageView mBtnPrevDay;
	private ImageView mBtnNextDay;
	private ImageView mBtnOpenclose;
	private ImageView mImageApp;
	private ImageView mImageHelp;
	private EditText mEditTextTag;
	private boolean mIsOpen = false;
	// 日付操作用
	private Calendar mTmpcal = Calendar.getInstance();
	//　カレンダー関係
	private int year;
	private int month;
	private int day;
	private PremamaDao mPremamaDao;
	private PremamaDetailDao mPremamaDetailDao;
	/**
	 * Replaced on every setList call; execMail walks its items to find the pictures to combine.
	 */
	private ArrayAdapter<Premama> mAdapter;
	public ListView listView;
	/**
	 * Record whose picture a camera or gallery result overwrites; its hiduke forms the file name.
	 */
	public Premama mPicPremama;
	/**
	 * Scratch path, file and decode options reused by both passes of execMail.
	 */
	private String strSmallPic;
	private File file;
	private BitmapFactory.Options mBmOp;
	private SharedPreferences sharedPreferences;
	
 /** Called when the activity is first created. */
	 @Override
	 public void onCreate(Bundle savedInstanceState) {
	  super.onCreate(savedInstanceState);
	  // Must run before setContentView, because Android rejects window feature requests once
	  // content has been added.
	  this.requestWindowFeature(Window.FEATURE_NO_TITLE);
	  setContentView(R.layout.piclist);
	  mDisplay = getWindowManager().getDefaultDisplay();											//Displayインスタンスの取得
	  mviewWidth = mDisplay.getWidth();															//幅の取得
	  mviewHeight = mDisplay.getHeight();														//高さを取得
	  sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
	  FuncApp.getSharedPreferences(sharedPreferences, this);									// 環境定義の取得
	  mrowid = null;
	  TextView textview01 = (TextView) findViewById(R.id.gamentitle);
	  textview01.setText(getText(R.string.ultrasoundlist));
	  mPremamaDao = new PremamaDao(this);													// クラスの初期化
	  mPremamaDetailDao = new PremamaDetailDao(this);
	  mTextEmpty = (TextView) findViewById(R.id.TextviewEmpty);
	  mImageApp = (ImageView) findViewById(R.id.imageApp);
	  mImageHelp = (ImageView) findViewById(R.id.imageHelp);
	  mImageApp.setOnClickListener(imageAppClickListener);
	  mImageHelp.setOnClickListener(imageHelpClickListener);
	  mBtnKensin = (TextView) findViewById(R.id.BtnKensin);
	  mBtnKensin.setOnClickListener(menutabClickListener);
	  mBtnEat = (TextView) findViewById(R.id.BtnEat);
      mBtnEat.setOnClickListener(menutabClickListener);
      mBtnSyojyo = (TextView) findViewById(R.id.BtnSyojyo);
      mBtnSyojyo.setOnClickListener(menutabClickListener);
      mBtnNinsin = (TextView) findViewById(R.id.BtnNinsin);
      mBtnNinsin.setOnClickListener(menutabClickListener);
      mBtnEko = (TextView) findViewById(R.id.BtnEko);
      mBtnEko.setOnClickListener(menutabClickListener);

      // タブ及び各種ボタンの設定
      mBtnKensinr = (RelativeLayout) findViewById(R.id.BtnKensinr);
	  mBtnKensinr.setOnClickListener(menutabClickListener);
	  mBtnEatr = (RelativeLayout) findViewById(R.id.BtnEatr);
      mBtnEatr.setOnClickListener(menutabClickListener);
      mBtnSyojyor = (RelativeLayout) findViewById(R.id.BtnSyojyor);
      mBtnSyojyor.setOnClickListener(menutabClickListener);
      mBtnNinsinr = (RelativeLayout) findViewById(R.id.BtnNinsinr);
      mBtnNinsinr.setOnClickListener(menutabClickListener);
      mBtnEkor = (RelativeLayout) findViewById(R.id.BtnEkor);
      mBtnEkor.setOnClickListener(menutabClickListener);

      // 開閉選択ボタンの設定
      mBtnOpenclose = (ImageView) findViewById(R.id.BtnFit);
      mBtnOpenclose.setOnClickListener(opencloseClickListener);
      
      // 前月、翌月ボタンの設定
      mBtnPrevDay = (ImageView) findViewById(R.id.BtnPrevDay);
      mBtnPrevDay.setOnClickListener(prevClickListener);
      mBtnNextDay = (ImageView) findViewById(R.id.BtnNextDay);
      mBtnNextDay.setOnClickListener(nextClickListener);
 
      // Intentデータの取得
      // Without KEY_HIDUKE the list opens on today's month.
      mHiduke = UtilString.dateformat(mTmpcal.get(Calendar.YEAR), mTmpcal.get(Calendar.MONTH) + 1, mTmpcal.get(Calendar.DATE)); 	// 日付
      // Keeps the YYYY/MM part of the YYYY/MM/DD date; setList uses it as a LIKE prefix.
      mNengetu = mHiduke.substring(0, 7);
      Bundle extras = getIntent().getExtras();
      if (extras != null) {
          // The lists' rows open this screen with KEY_ROWID. The menu's tag, mail and delete act
          // on that record.
          if (extras.get(PremamaPicListActivity.KEY_ROWID) != null){
        	  mrowid = extras.getLong(PremamaPicListActivity.KEY_ROWID);
        	  mPremama = mPremamaDao.load(mrowid);
          }
          if (extras.get(PremamaPicListActivity.KEY_HIDUKE) != null){ 							// 日付が渡されてきたとき
        	  mHiduke = extras.getString(PremamaPicListActivity.KEY_HIDUKE); 				// 日付を編集用にバックアップ
        	  mNengetu = mHiduke.substring(0, 7);
          }
      }
      setTitleEx();																// タイトルの編集
      setList();
      
	}

	/**
	 * 復帰時に呼ばれる
	 */
	public void onResume(){ 
		// Requeries whenever the screen returns to the front, so edits made in other screens show
		// up; on a first start this runs after onCreate's own setList, so the query runs twice.
		setList();
		super.onResume();
	}

	/**
	 * タイトルを編集する
	 */
	private void setTitleEx() {
	}

	/**
	 * リストViewを表示します
	 */
	public void setList() {
		// The empty view names the month, so a month without records still shows which month is
		// selected.
		mTextEmpty.setText(mNengetu + " "  + getText(R.string.empty).toString());
		// where条件文字列生成
        String where = "hiduke like ?";
        // ArrayAdapter生成、ArrayListを継承。
        List<Premama> lstPremama = mPremamaDao.list(where, new String[] { mNengetu + "%" }, "hiduke");
        // A new adapter resets the list's scroll, which is why the saved position is reapplied
        // just below.
        mAdapter = new PremamaPicListAdapter(this, R.layout.handlist_row, lstPremama);
        // ListViewを生成
        listView = (ListView) findViewById(R.id.ListView01);
        // ListViewにEmptyViewをセット
        listView.setEmptyView(findViewById(R.id.TextviewEmpty));
        // ListViewにadapterをセット
        listView.setAdapter(mAdapter);
        if (mListviewlastPos > 0){
        	listView.setSelectionFromTop(mListviewlastPos, mListviewlastTop);
        }
	}
    
	/**
	 * 戻り値を受け取る
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	    // 行追加、または行編集からの戻りの場合
	    if(requestCode==REQUEST_EDIT && resultCode==RESULT_OK){
	        // adapterのデータソースを更新
	        setList();
	    }
	  	// カメラからの戻り値
		// 結果コードがOKの場合、縮小画像を生成して保存してから画面表示する
		if (resultCode == RESULT_OK && requestCode == PremamaPicListAdapter.PHOTO_ID){
			try {
				Bitmap bit = null;
				int degrees = 0;
				// When the camera returns no data URI, the picture is read from the fixed file
				// ini.jpg, and only in that case is its rotation angle read.
				if (null == intent || null == intent.getData()) {
					degrees = UtilImage.getDegreesPhoto(MainActivity.APPDIR + "ini.jpg"); 
					bit = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR + "ini.jpg", 4, mOpts);
				} else {
					String picPath = UtilImage.getMediaPath(intent.getData(), this);
					// Decodes the picked image with sample factor 4; if that fails, it falls back
					// to ini.jpg and takes that file's rotation as well.
					bit = UtilImage.sampleSizeOpenBitmap(picPath, 4, mOpts);
					if (bit == null) {
						degrees = UtilImage.getDegreesPhoto(MainActivity.APPDIR + "ini.jpg"); 
						bit = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR + "ini.jpg", 4, mOpts);
					}
				}
	            //フォトデータ取得結果が正常の場合に処理を実施
				if (degrees > 0){
					// 回転処理
					android.graphics.Matrix matrix = new android.graphics.Matrix();
					if (degrees != 0) {
						// 傾きがあるため、回転処理を行う
						matrix.preRotate(degrees);
						// Creates a rotated copy; for 90 or 270 degrees the width and height swap,
						// so a 400x300 bitmap becomes 300x400.
						bit = Bitmap.createBitmap(bit, 0, 0, bit.getWidth(), bit.getHeight(), matrix, false);										
					}
				}
				// Type "1" writes hiduke + "e.jpg" and any other value writes hiduke + "e2.jpg"; a
				// null mImageType throws here, and the catch below handles it.
				if (mImageType.equals("1")){
					UtilImage.savePicture(bit, MainActivity.APPDIR + mPicPremama.getHiduke() + "e.jpg", 80);
				}else{
					UtilImage.savePicture(bit, MainActivity.APPDIR + mPicPremama.getHiduke() + "e2.jpg", 80);
				}
			} catch (Exception e) {
				// Any failure is only logged; the list is still refreshed below, showing whatever
				// file is on disk.
				Log.e("error -- ", e.toString(), e);
			}
            setList();
		}
		// フォトアルバムからの戻り値
		// 結果コードがOKの場合、縮小画像を生成して保存してから画面表示する
		if (resultCode == RESULT_OK && requestCode == PremamaPicListAdapter.GALLERY_ID){
			String picPath = ""; 
			try {
				// データ取得
				Uri uri = intent.getData();
				// 読み込み
				InputStream in = this.getContentResolver().openInputStream(uri);
				// RGB_565 uses two bytes per pixel instead of four, which halves the memory for
				// large gallery images.
				mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
				// First decode at factor 2; the stream is closed because a decode consumes it.
				mBitmap = UtilImage.sampleSizeOpenBitmap(in, 2, mOpts);
				in.close();
				// A small result is decoded again at full size from a fresh stream; for example,
				// 400x600 = 240000 pixels is under 250000, so it is reloaded at factor 1.
				if (mBitmap.getWidth() * mBitmap.getHeight() < 250000){		// 縮小後の画像が２５万画素未満のとき
					in = this.getContentResolver().openInputStream(uri);
					mBitmap = UtilImage.sampleSizeOpenBitmap(in, 1, mOpts);
					in.close();
				}
				// 格納ディレクトリフォルダを画像として保存
				if (mImageType.equals("1")){
					picPath = MainActivity.APPDIR + mPicPremama.getHiduke() + "e.jpg";
				}else{
					picPath = MainActivity.APPDIR + mPicPremama.getHiduke() + "e2.jpg";
				}
				// The old file is deleted because the stream below opens in append mode; without
				// the delete, the new JPEG bytes would be added after the old ones.
				UtilFile.deleteFile(picPath);
				FileOutputStream fileOutputStream;
				fileOutputStream = new FileOutputStream(picPath, true);
				// Gallery pictures are saved at JPEG quality 90, while camera pictures are saved
				// at 80 through UtilImage.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 90, fileOutputStream);	   
				fileOutputStream.close();
			} catch (Exception e) {
				Log.e("error -- ", e.toString(), e);
			}
            setList();
		}
	}
	
    /** オプションメニューをタッチしたときの処理 */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Adds no items itself; the ids handled in onMenuItemSelected are 0, 1 and 2.
        super.onCreateOptionsMenu(menu);
        return true;
    }

    /** オプションメニューのアイテムを選択した場合の処理 */
    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);
        // Id 0 opens the tag dialog, id 1 mails the month's pictures, and id 2 asks before
        // deleting the opened record.
        switch (item.getItemId()) {
	        case 0:
	    		// ダイアログの生成処理
	    		mDialog = new Dialog(this);
	    		mDialog.setContentView(R.layout.dialogtag);
	    		mDialog.setTitle(R.string.tagtitle);
	    		  TableRow tablerowTitle = (TableRow)mDialog.findViewById(R.id.TableRowTitle);						// タイトル背景の設定
	    		tablerowTitle.setBackgroundColor(FuncApp.mBuyMainBackColor);
	    		mEditTextTag = (EditText)mDialog.findViewById(R.id.EditTextTag);						// クラス変数の設定
	    		// The dialog starts with the record's current content, and
	    		// registDialogClickListener writes the edited text back.
	    		mEditTextTag.setText(mPremama.getContent());
	    		Button btnRegist = (Button)mDialog.findViewById(R.id.BtnRegist);
	    		Button btnCancel = (Button)mDialog.findViewById(R.id.BtnCancel);
	  		  	btnRegist.setOnClickListener(registDialogClickListener);				// イベント処理
	  		  	btnCancel.setOnClickListener(cancelDialogClickListener);		
	    		mDialog.show();
            	break;
	        case 1:
				execMail();
	        	break;
	        case 2:
	        	// 削除の確認
				AlertDialog.Builder Alert01 = new AlertDialog.Builder(this);
			    //アラートダイアログのタイトルを設定します
				Alert01.setTitle(mPremama.getTitle());
			    //アラートダイアログのメッセージを設定します
				Alert01.setMessage(R.string.deleteMsg);
			    //アラートダイアログのYESボタンが押された時に表示する
			    Alert01.setPositiveButton("OK", 
			        new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog,int which) {
			        		// Detail rows are linked to the parent through shopid, which holds the
			        		// parent's rowid as a string.
			        		String strId = String.valueOf(mPremama.getRowid());
			                List<PremamaDetail> lstPremamaDetail = mPremamaDetailDao.list("shopid= ?", new String[] { strId });
			                    // 明細の画像を削除
			                    for (int i=0; i< lstPremamaDetail.size(); i++){
				            		// Each detail's image is named by its own rowid with a .png
				            		// extension, and only files that exist are removed.
				            		String filename = MainActivity.APPDIR + lstPremamaDetail.get(i).getRowid() + ".png";
				            		File file = new File(filename);
				            		if (file.exists()){
				            			file.delete();										// 画像削除
				            		}
			                    }
			                    mPremamaDetailDao.delete(mPremama);
			                // 親データを削除
			                mPremamaDao.delete(mPremama);
			                finish();
			            }
			        });
			   //アラートダイアログのNOボタンが押された時に表示する
			   Alert01.setNegativeButton("No", 
			        new DialogInterface.OnClickListener() {
			            public void onClick(DialogInterface dialog,int which) {        
			            }
			        });
			   //アラートダイアログの表示
			   Alert01.create().show();            
				break;
	        default:
	        	break;
        }
        // Returns true for every id, so the selection counts as handled even for unknown ids.
        return true;
    }

    // 画像を送付
	private void execMail(){
		if ((mAdapter.getCount() > 0)) {														// データがあるとき
			String tit =  mPremama.getTitle() + System.getProperty("line.separator");
			// 画像のサイズを取得し、一度にまとめて出力する
			mBmOp = new BitmapFactory.Options();
			// A sample size of 2 halves each side, so each picture uses a quarter of the pixels
			// before it is stacked.
			mBmOp.inSampleSize = 2;
			mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;
			// ピクチャサイズを算出
			int maxWidth = 0;
			int totalHeight = 0;
			// First pass only measures: the widest picture sets the canvas width, and each picture
			// adds its height plus one pixel; pictures of 300x200 and 250x100 give a 300x302
			// canvas.
			for (int cnt=0; cnt < mAdapter.getCount(); cnt++){
				Premama premama = mAdapter.getItem(cnt);
				// Pictures are looked up as rowid + ".png", and records without such a file are
				// skipped in both passes.
				strSmallPic = MainActivity.APPDIR + premama.getRowid() + ".png";
				file = new File(strSmallPic);
				if (file.exists()) {
					mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
					if (maxWidth < mBitmap.getWidth()){
						maxWidth = mBitmap.getWidth();
					}
					totalHeight += mBitmap.getHeight() + 1;
				}
			}
			// No picture was found, so there is nothing to send.
			if (totalHeight == 0) {
				return;
			}
			// 一枚絵をつくる
			Bitmap.Config config = Bitmap.Config.RGB_565;
			// The new bitmap is filled white first, so the area beside narrower pictures comes out
			// white.
			Bitmap bmp = Bitmap.createBitmap(maxWidth, totalHeight, config);
			Canvas cavas = new Canvas(bmp);
			Paint paint1 = new Paint();
			paint1.setStyle(Paint.Style.FILL);
			paint1.setColor(Color.WHITE);
			cavas.drawRect(0, 0, maxWidth, totalHeight, paint1);
		    Paint paint = new Paint();
		    paint.setColor(Color.BLACK); // 設定できる色は16進数のカラーコード、または定数の色
		    int startYPos = 0;
			// Second pass decodes the same files again and stacks them top to bottom; with the
			// sizes above, the second picture starts at y = 201.
			for (int cnt=0; cnt < mAdapter.getCount(); cnt++){
				Premama premama = mAdapter.getItem(cnt);
				strSmallPic = MainActivity.APPDIR + premama.getRowid() + ".png";
				file = new File(strSmallPic);
				if (file.exists()) {
					mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
					cavas.drawBitmap(mBitmap, 0, startYPos, null);
					cavas.drawLine(0, startYPos + 1, maxWidth,  startYPos + 1, paint);
					startYPos += mBitmap.getHeight() + 1;
				}
			}
			// 一枚絵をSDカードに出力(Typeがjpgの場合、拡張子を変更。)
			String target = null;
			// mMailpic "0" chooses PNG and any other value chooses JPEG; outputPicture and the
			// MIME type below check the same value, so all three must stay in step.
			if (FuncApp.mMailpic.equals("0")){
				target = MainActivity.APPDIR + "mail.png";
			} else {
				target = MainActivity.APPDIR + "mail.jpg";
			}
			// Nothing is sent when the picture could not be written.
			if (!outputPicture(bmp, target)) {
				return;
			}
			// データ送信
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType(FuncApp.mMailpic.equals("0") ? "image/png" : "image/jpeg");
			intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + target));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(intent);
		}
	}
	
	// PNG or Jpegで画像出力(メール送信担当)
	private boolean outputPicture(Bitmap bit, String strPic){
	    // Deletes any old file because the stream opens in append mode, then writes PNG (lossless,
	    // so the quality value 100 is ignored) or JPEG at quality 70; it returns false when the
	    // file cannot be opened or written.
	    try {
			File file = new File(strPic);
			if( file.exists()){																																			                    
				file.delete();		
			}
			FileOutputStream fileOutputStream;
			fileOutputStream = new FileOutputStream(strPic, true);
			if (FuncApp.mMailpic.equals("0")){
				bit.compress(Bitmap.CompressFormat.PNG, 100, fileOutputStream);
			} else {
				bit.compress(Bitmap.CompressFormat.JPEG, 70, fileOutputStream);
			}
			fileOutputStream.close();
			return true;
		}catch (FileNotFoundException e) {
	   		e.printStackTrace();
	   		return false;
		} catch (IOException e) {
	   		e.printStackTrace();
	   		return false;
		}
	}
	
	 
	/**
	 * 退避変数の格納を行う
	 */
	public void onSaveInstanceState(Bundle outState){
		// -1 marks "no record or no row id", and onRestoreInstanceState turns a negative value
		// into an empty Premama.
		if (mPicPremama == null || mPicPremama.getRowid() == null){
			outState.putLong("rowid", -1);
		} else {
			outState.putLong("rowid", mPicPremama.getRowid());
		}
		outState.putString("imagetype", mImageType);
		outState.putInt("mListviewlastPos", mListviewlastPos);
		outState.putInt("mListviewlastTop", mListviewlastTop);
		super.onSaveInstanceState(outState);
	}

	/** 復帰  */
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		// Restores the fields that onActivityResult reads to pick the target file, so a photo
		// result delivered to a recreated screen can still name its file.
		mImageType = savedInstanceState.getString("imagetype");
		mListviewlastPos = savedInstanceState.getInt("mListviewlastPos");
		mListviewlastTop = savedInstanceState.getInt("mListviewlastTop");
		Long rowid = savedInstanceState.getLong("rowid");
		// 退避したデータの取得
		if (rowid >= 0) {
			mPicPremama = mPremamaDao.load(rowid);
		} else {
			mPicPremama = new Premama();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
    }

	// エコーの開閉処理を行う
	private void setOpenclose(){
	}
	
    /**
     * 戻るボタン処理
     * @param event KeyEvent
     * @return  boolean
     */
    public boolean dispatchKeyEvent(KeyEvent event){
    	// The back-key branch does nothing, so every key, back included, goes on to the default
    	// handling.
    	if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
    		if (event.getAction() == KeyEvent.ACTION_DOWN) {
    		}
    	}
    	return super.dispatchKeyEvent(event);
    }

	// 次月移行時の処理を行う
    private View.OnClickListener nextClickListener = new View.OnClickListener() {
        // 翌月ボタンを押したときの処理
        public void onClick(View v) {
  		  	// Vibrates only as far as the FuncApp.mIsVibrate setting allows.
  		  	UtilEtc.exeVibrator(PremamaPicListActivity.this, FuncApp.mIsVibrate);										// バイブレータ処理

    		// 明細を書き直し
		 	mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
		 	mTmpcal.add(Calendar.MONTH, 1);
			year = mTmpcal.get(Calendar.YEAR);
			// Calendar months count from 0, so 1 is added before the date is formatted.
			month = mTmpcal.get(Calendar.MONTH) + 1;
			day = mTmpcal.get(Calendar.DATE);
			mHiduke = UtilString.dateformat(year, month,  day);
			mNengetu = mHiduke.substring(0, 7);
			setList();
        }
      };

  	// 前月移行時の処理を行う
    private View.OnClickListener prevClickListener = new View.OnClickListener() {
        // 前月ボタンを押したときの処理
        public void onClick(View v) {
  		  	UtilEtc.exeVibrator(PremamaPicListActivity.this, FuncApp.mIsVibrate);										// バイブレータ処理
    		// 明細を書き直し
		 	mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
		 	// Same as the next-month step, but one month back, with the same clamping of the day.
		 	mTmpcal.add(Calendar.MONTH, -1);
			year = mTmpcal.get(Calendar.YEAR);
			month = mTmpcal.get(Calendar.MONTH) + 1;
			day = mTmpcal.get(Calendar.DATE);
			mHiduke = UtilString.dateformat(year, month,  day);
			mNengetu = mHiduke.substring(0, 7);
			setList();
        }
      };

    // Titleの開閉処理
  	private OnClickListener opencloseClickListener = new OnClickListener() {
		public void onClick(View v) {
  		  	UtilEtc.exeVibrator(PremamaPicListActivity.this, FuncApp.mIsVibrate);										// バイブレータ処理
  		  	// Flips the open state before setOpenclose runs, so that method sees the new value.
  		  	mIsOpen = !mIsOpen;
  		  	setOpenclose();
		}

    };

    // メニューのタブ処理
  	private OnClickListener menutabClickListener = new OnClickListener() {
		public void onClick(View v) {
  		  	UtilEtc.exeVibrator(getApplicationContext(), FuncApp.mIsVibrate);										// バイブレータ処理
		  	// 健診ボタン押下
		  	if ((v == mBtnKensin) || (v == mBtnKensinr)) {
				Intent intent = new Intent(getApplicationContext(), PremamaKensinListActivity.class);
		       	intent.putExtra(PremamaPicListActivity.KEY_HIDUKE, mHiduke);
		        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
		        finish();
		  	// 食べたものボタンの処理
		  	} else if ((v == mBtnEat) || (v == mBtnEatr)) {
				Intent intent = new Intent(getApplicationContext(), PremamaMonthListActivity.class);
		       	intent.putExtra(PremamaPicListActivity.KEY_HIDUKE, mHiduke);
		        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
		        finish();
	      	// 症状ボタンの処理
		  	} else if ((v == mBtnSyojyo) || (v == mBtnSyojyor)) {
		        Intent intent = new Intent(getApplicationContext(), PremamaMonthListActivity.class);
		       	intent.putExtra(PremamaPicListActivity.KEY_HIDUKE, mHiduke);
		        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
		        finish();
		  	  // 妊娠ボタンの処理
		  	} else if ((v == mBtnNinsin) || (v == mBtnNinsinr)) {
		  		Intent intent = new Intent(getApplicationContext(), PremamaPicMListActivity.class);
	       	    intent.putExtra(PremamaPicListActivity.KEY_HIDUKE, mHiduke);
		        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
		        finish();
		  	  // エコーボタンの処理
		  	} else if ((v == mBtnEko) || (v == mBtnEkor)) {
		  		Intent intent = new Intent(getApplicationContext(), PremamaPicListActivity.class);
		 	    intent.putExtra(PremamaPicListActivity.KEY_HIDUKE, mHiduke);
		        startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
		        finish();
		  	}
		}

    };

    // アプリのバナーをクリックしたときの処理
  	private OnClickListener imageAppClickListener = new OnClickListener() {
  			public void onClick(View v) {
  		  	UtilEtc.exeVibrator(getApplicationContext(), FuncApp.mIsVibrate);																					// バイブレータ処理
  		  	// Opens the app URL string resource with whatever app handles ACTION_VIEW.
  		  	Uri uri = Uri.parse(getText(R.string.appurl).toString());
  			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
	  	    startActivity(intent);
          }

      };

    // ヘルプをクリックしたときの処理
  	private OnClickListener imageHelpClickListener = new OnClickListener() {
  			public void onClick(View v) {
  			UtilEtc.exeVibrator(getApplicationContext(), FuncApp.mIsVibrate);
  			Uri uri = Uri.parse(getText(R.string.helpurl).toString());
  			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
	  	    startActivity(intent);
          }

      };

	/**
	 * Both DialogCalcImple callbacks are empty, so dialog results sent to them have no effect
	 * here.
	 */
	@Override
	public void execCalc(String entryCalc, String item, int pos) { }

	@Override
	public void backCalc(int kbn) { }

	/**
	 * OKボタンのクリック処理
	 */
	private OnClickListener registDialogClickListener  = new OnClickListener() {
		public void onClick(View v) {
			// データの追加処理
			mPremama.setContent(mEditTextTag.getText().toString());
			mPremama = mPremamaDao.save(mPremama);
			//　ダイアログのクローズ
			mDialog.dismiss();
			return ;
		}
	};		

	/**
	 * Closes the dialog without changing mPremama.
	 */
	private OnClickListener cancelDialogClickListener = new OnClickListener() {
		public void onClick(View v) {
			//　ダイアログのクローズ
			mDialog.dismiss();
			return ;
		}
	};		

}
