/*
 * Shows one month's pregnancy records and lets the user attach photos to them, plus edit a tag,
 * mail a combined image and delete a record. The date passed in the intent sets the month, which
 * is the first seven characters of the date. setList queries every record whose date starts with
 * that prefix and rebuilds the list adapter. The arrow buttons move the date by a month and call
 * setList again, and the tab buttons hand the date to another screen and finish this one. Photo
 * results are scaled and written to files named by mPicPremama's date and mImageType, so both
 * public fields must be set before a camera or gallery result arrives.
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
import android.graphics.Matrix;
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
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Calendar;
import java.util.List;

public class PremamaPicMListActivity extends Activity implements DialogCalcImple {
	/**
	 * Intent extra key for the selected date; onCreate reads it and every tab button passes the
	 * current value on to the next screen.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_ROWID = "KEY_ROWID";

	/**
	 * Request code that onActivityResult answers with a plain list refresh when the result is OK.
	 */
	public static final int REQUEST_EDIT = 0;
	public static final int NUM_SUMPRICE = 0;

	private static Display mDisplay;
	
	/**
	 * Photo slot selector: "1" writes the "m.jpg" file, any other value writes the "m2.jpg" file.
	 * It must not be null when a photo result arrives, because equals is called on it.
	 */
	public String mImageType;
	/**
	 * Record whose date names the photo file; its row id is kept across restarts through the saved
	 * instance state.
	 */
	public Premama mPicPremama;
	public ListView listView;
	private ImageView mImageApp;
	private ImageView mImageHelp;

	private TextView mBtnKensin;
	private TextView mBtnEat;
	private TextView mBtnSyojyo;
	private TextView mBtnNinsin;
	private TextView mBtnEko;

	private RelativeLayout mBtnKensinr;
	private RelativeLayout mBtnEatr;
	private RelativeLayout mBtnSyojyor;
	private RelativeLayout mBtnNinsinr;
	private RelativeLayout mBtnEkor;


	private ImageView mBtnPrevDay;
	private ImageView mBtnNextDay;
	private ImageView mBtnOpenclose;

	private int mviewWidth = 0;
	private int mviewHeight = 0;

	private ArrayAdapter<Premama> mAdapter;
	private PremamaDao mPremamaDao;
	private Premama mPremama;
	/**
	 * Current date string; mNengetu holds its first seven characters and is used as the LIKE
	 * prefix, so the date must be at least seven characters long.
	 */
	private String mHiduke;
	private String mNengetu;
	private PremamaDetailDao mPremamaDetailDao;
	private PremamaDetail mPremamaDetail;

	private TextView mTextEmpty;
	private File file;
	private String strSmallPic;
	private Bitmap mBitmap;
	private BitmapFactory.Options mOpts = new BitmapFactory.Options();
	private BitmapFactory.Options mBmOp;

	/**
	 * Scroll position that setList restores; both values are saved and restored with the instance
	 * state.
	 */
	public int mListviewlastPos = 0;
	public int mListviewlastTop = 0;
    
    private boolean mIsOpen = false;

	private Dialog mDialog;
    private EditText mEditTextTag;
    private int day,month,year;
	private Long mrowid;
    /**
     * Reused calendar that the month arrows fill from mHiduke before shifting it.
     */
    private Calendar mTmpcal = Calendar.getInstance();

	private SharedPreferences sharedPreferences;

    /** Called when the activity is first created. */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before setContentView, or the platform throws when the
        // feature is requested.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        
        setContentView(R.layout.picmlist);
    	
    	// 画面サイズの取得
        mDisplay = getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences,this);
		
    	TextView header = (TextView) findViewById(R.id.gamentitle);
        header.setText(getText(R.string.pregnancyphotolist));
      
        mrowid = null;
        mPremamaDao = new PremamaDao(this);
        mPremamaDetailDao = new PremamaDetailDao(this);
        
        mTextEmpty= (TextView) findViewById(R.id.TextviewEmpty);

		//ヘッダーのイベント処理
        mImageApp = (ImageView) findViewById(R.id.imageApp); 
        mImageHelp = (ImageView) findViewById(R.id.imageHelp);

        mImageApp.setOnClickListener(imageAppClickListener);
        mImageHelp.setOnClickListener(imageHelpClickListener);

        //メニューのイベント処理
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

        mBtnOpenclose = (ImageView) findViewById(R.id.BtnFit);
        mBtnOpenclose.setOnClickListener(opencloseClickListener);

        mBtnPrevDay =(ImageView) findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(prevClickListener);

        mBtnNextDay =(ImageView) findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(nextClickListener);

        // 選択されたイベント取得
        mHiduke= "";
		// Without a date extra, mHiduke stays empty and mNengetu is not set here.
		final Bundle extras = getIntent().getExtras();
        if( extras != null){
            if( extras.get(KEY_HIDUKE) !=null){
            	mHiduke= extras.getString(KEY_HIDUKE);
            	mNengetu = mHiduke.substring(0, 7);
            }
        }

     	// onResume runs after onCreate and calls setList again, so the list is queried twice on
     	// first start.
     	setTitleEx();
    	setList();
    }

	@Override
	public void onResume() {
        // Querying again on every resume shows changes made on other screens after the user
        // returns.
        setList();
		super.onResume();
	}

	private void setTitleEx() {
	}


	private void setOpenclose() {
	}

	/**
	 * Builds a new adapter on each call instead of updating the old one, so the whole month is
	 * read again every time.
	 */
	public void setList(){
		// The empty-view text names the month prefix being shown.
		mTextEmpty.setText(mNengetu+" "+getText(R.string.empty).toString());
		
		// The prefix is passed as a bound argument, and "%" lets every date in the same month
		// match; results are sorted by date.
		String strWhere = "hiduke like ?";
		String[] whereArgs = { mNengetu + "%" };
        List<Premama> row = mPremamaDao.list(strWhere, whereArgs, "hiduke");

        // アダプターを通して表示
		mAdapter = new PremamaPicMListAdapter(this, R.layout.handlist_row, row);

		listView = (ListView) findViewById(R.id.ListView01);
		listView.setEmptyView(findViewById(R.id.TextviewEmpty));
		listView.setAdapter(mAdapter);
		// Position 0 is skipped because a fresh list already starts at the top.
		if( mListviewlastPos > 0){
			listView.setSelectionFromTop(mListviewlastPos, mListviewlastTop);
		}
	}


	//----------
    //クリック処理関係
    //---------- 

    private OnClickListener imageAppClickListener = new OnClickListener() {
		public void onClick(View view) {

			//バイブ
			UtilEtc.exeVibrator(getApplicationContext(),FuncApp.mIsVibrate);

			// Opens the URL from the string resource in whatever app handles ACTION_VIEW.
			Uri uri = Uri.parse(getText(R.string.appurl).toString());
            final Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
    	}
    };

    private OnClickListener imageHelpClickListener = new OnClickListener() {
		public void onClick(View view) {

			//バイブ
			UtilEtc.exeVibrator(getApplicationContext(),FuncApp.mIsVibrate);

    		
	        Uri uri = Uri.parse(getText(R.string.helpurl).toString());
            final Intent i = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(i);
    	}
    };

    private OnClickListener menutabClickListener = new OnClickListener() {
		public void onClick(View view) {

			//バイブ
			UtilEtc.exeVibrator(getApplicationContext(),FuncApp.mIsVibrate);

			// Each tab has a text view and a layout, and both route to the same screen. The Eat
			// and Syojyo tabs both open the month list screen, and the Ninsin tab reopens this
			// screen with the current date.
			if(  view ==  mBtnKensin || view ==  mBtnKensinr){
				Intent intent = new Intent(getApplicationContext(), PremamaKensinListActivity.class);
		        intent.putExtra(KEY_HIDUKE, mHiduke);
				// FORWARD_RESULT passes this screen's result target to the new screen, and finish
				// removes this one, so tabs replace screens instead of stacking them.
				startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
				finish();
			}else if(  view ==  mBtnEat || view ==  mBtnEatr){
				Intent intent = new Intent(getApplicationContext(), PremamaMonthListActivity.class);
		        intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
				finish();
			}else if(  view ==  mBtnSyojyo || view ==  mBtnSyojyor){
				Intent intent = new Intent(getApplicationContext(), PremamaMonthListActivity.class);
		        intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
				finish();
			}else if(  view ==  mBtnNinsin || view ==  mBtnNinsinr){
				Intent intent = new Intent(getApplicationContext(), PremamaPicMListActivity.class);
		        intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
				finish();
			}else if(  view ==  mBtnEko || view ==  mBtnEkor){
				Intent intent = new Intent(getApplicationContext(), PremamaPicListActivity.class);
		        intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
				finish();
			}

    	}
    };

    private OnClickListener nextClickListener = new OnClickListener() {
		public void onClick(View view) {

			//バイブ
			UtilEtc.exeVibrator(PremamaPicMListActivity.this,FuncApp.mIsVibrate);

    		// Calendar.MONTH is zero-based, hence the +1 below. add clamps the day to the new
    		// month's length: January 31 plus one month gives the last day of February.
    		mTmpcal = UtilString.toCalendar( mHiduke,mTmpcal);
			mTmpcal.add(Calendar.MONTH,  1);
			year = mTmpcal.get(Calendar.YEAR);
			month = mTmpcal.get(Calendar.MONTH) + 1;
			day = mTmpcal.get(Calendar.DAY_OF_MONTH);
			
			mHiduke=UtilString.dateformat(year, month, day);
			// Only the month prefix changes the query; the day is kept so that later shifts start
			// from it.
			mNengetu = mHiduke.substring(0, 7);
			setList();
    	}
    };

    private OnClickListener prevClickListener = new OnClickListener() {
		public void onClick(View view) {

			//バイブ
			UtilEtc.exeVibrator(PremamaPicMListActivity.this,FuncApp.mIsVibrate);

    		mTmpcal = UtilString.toCalendar( mHiduke,mTmpcal);
			// Same as the next arrow but one month back: March 31 gives the last day of February.
			mTmpcal.add(Calendar.MONTH,  -1);
			year = mTmpcal.get(Calendar.YEAR);
			month = mTmpcal.get(Calendar.MONTH) + 1;
			day = mTmpcal.get(Calendar.DAY_OF_MONTH);
			
			mHiduke=UtilString.dateformat(year, month, day);
			mNengetu = mHiduke.substring(0, 7);
			setList();
    	}
    };

    private OnClickListener opencloseClickListener = new OnClickListener() {
		public void onClick(View view) {

			//バイブ
			UtilEtc.exeVibrator(PremamaPicMListActivity.this,FuncApp.mIsVibrate);

			// Flips the open state that setOpenclose reads.
			mIsOpen = !mIsOpen;
			setOpenclose();
    	}
    };

    private OnClickListener cancelDialogClickListener = new OnClickListener() {
		public void onClick(View view) {
			mDialog.dismiss();
    	}
    };

    private OnClickListener registDialogClickListener = new OnClickListener() {
		public void onClick(View view) {

			// Writes the dialog text into mPremama and keeps the record that save returns. The
			// menu tag dialog opens only when mPremama is set.
			mPremama.setContent(mEditTextTag.getText().toString());
        	mPremama = mPremamaDao.save(mPremama);
			mDialog.dismiss();
			
    	}
    };
    
	//----------
    //ダイアログ共通
    //---------- 

	@Override
	public void execCalc(String value, String mybase, int inttarget) {
	}

	/**
	 * Required by DialogCalcImple; this screen does nothing with calculator callbacks.
	 */
	@Override
	public void backCalc(int requestCode) {
	}



	//----------
    //オーバライド
    //---------- 

	//コールバック
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	  // The three result checks are independent blocks, so one result code can trigger more than
	  // one refresh.
	  super.onActivityResult(requestCode, resultCode, data);
	  if (resultCode == Activity.RESULT_OK) {
	    switch (requestCode) {
	      case REQUEST_EDIT:
            setList();
	        break;
	      default:
	        break;
	    }
	  }
	
		// 画像ファイルのパスを取得
		  if(resultCode ==RESULT_OK && requestCode == PremamaPicMListAdapter.PHOTO_ID) {
		   try {
		    // 解像度を下げて画像を読み込む
		    String filePath;
		    // Rotation is read only from ini.jpg, so a bitmap opened from the returned URI stays
		    // unrotated.
		    int rotation = 0;
		    Bitmap bitmap;
	    	
		    // The returned URI is resolved to a file path and decoded with sample factor 4. If
		    // that decode gives null, the code falls back to ini.jpg and its rotation.
		    if(data != null && data.getData() != null){
		    	filePath = UtilImage.getMediaPath(data.getData(), this);
		    	bitmap = UtilImage.sampleSizeOpenBitmap(filePath, 4, mOpts);
		    	if(bitmap == null){
					rotation = UtilImage.getDegreesPhoto(MainActivity.APPDIR+"ini.jpg");
					bitmap = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR+"ini.jpg", 4, mOpts);
		        }
		    }else{
		    	rotation = UtilImage.getDegreesPhoto(MainActivity.APPDIR+"ini.jpg");
		    	bitmap = UtilImage.sampleSizeOpenBitmap(MainActivity.APPDIR+"ini.jpg", 4, mOpts);
		    }
			
		    // createBitmap with the rotation matrix returns a rotated copy; for 90 degrees a
		    // 300x400 image becomes 400x300.
		    if(rotation > 0){
			  Matrix mat = new Matrix();
			  if( rotation != 0){
				  mat.preRotate(rotation);
			  }
			  bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, false);
		    }

		    //写真のタイプ
		    if(mImageType.equals("1")){
		    	// The photo is stored as JPEG at quality 80 under the record's date plus the slot
		    	// suffix.
		    	UtilImage.savePicture(bitmap, MainActivity.APPDIR + mPicPremama.getHiduke()+"m.jpg", 80);
		    }else{
		    	UtilImage.savePicture(bitmap, MainActivity.APPDIR + mPicPremama.getHiduke()+"m2.jpg", 80);
		    }
	    	
		   } catch(Exception e) {
		    // Any failure is only logged; the list is still refreshed below.
		    Log.e("error -- ", e.toString(), e);
		   }
           setList();
		  }
	
			// 画像ファイルのパスを取得
			  if(resultCode ==RESULT_OK && requestCode == PremamaPicMListAdapter.GALLERY_ID) {
			   try {
			    // 解像度を下げて画像を読み込む
			    InputStream in = getContentResolver().openInputStream(data.getData());
                // This config stays on the shared mOpts, so later camera decodes that use mOpts
                // also get RGB_565.
                mOpts.inPreferredConfig = Bitmap.Config.RGB_565;
			    // The image is decoded at half size first. If that has fewer than 250000 pixels
			    // (for example 400x600 = 240000), it is read again at full size. The stream is
			    // reopened because the first decode consumed it.
			    mBitmap = UtilImage.sampleSizeOpenBitmap(in,2, mOpts);
			    in.close();
			    if((mBitmap.getWidth() * mBitmap.getHeight()) < 250000){
				    in = getContentResolver().openInputStream(data.getData());
				    mBitmap = UtilImage.sampleSizeOpenBitmap(in,1, mOpts);
					in.close();
			    }
	            String PicturePath;
			    //写真のタイプ
			    if(mImageType.equals("1")){
			    	PicturePath = MainActivity.APPDIR + mPicPremama.getHiduke()+"m.jpg";
			    }else{
			    	PicturePath = MainActivity.APPDIR + mPicPremama.getHiduke()+"m2.jpg";
			    }

	            // The old file is deleted first because the stream opens in append mode. Without
	            // the delete, the new JPEG would be appended after the old bytes.
	            UtilFile.deleteFile(PicturePath);
	            FileOutputStream fo = new FileOutputStream(PicturePath, true);
	            // Gallery photos use JPEG quality 90, while camera photos use 80.
	            mBitmap.compress(Bitmap.CompressFormat.JPEG, 90,fo );
	            fo.close();
				
			   } catch(Exception e) {
			    Log.e("error -- ", e.toString(), e);
			   }
	           setList();
			  }
	
	}

	//オプションメニュー
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Adds no items here and returns true so the menu can be shown.
		super.onCreateOptionsMenu(menu);
		return true;
	}

	//メニュー選択
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		// Item ids 0, 1 and 2 choose tag editing, mailing and deletion. The tag and delete cases
		// read mPremama and need it to be set.
		super.onMenuItemSelected(featureId, item);
			
		switch(item.getItemId()) {

		case 0:
			// A new dialog is built on each selection and filled with the record's current
			// content. The Regist button saves the edit through registDialogClickListener.
			mDialog = new Dialog(PremamaPicMListActivity.this);

			mDialog.setContentView(R.layout.dialogtag);
			mDialog.setTitle(R.string.tagtitle);

			TableRow header = (TableRow) mDialog.findViewById(R.id.TableRowTitle);
			header.setBackgroundColor(FuncApp.mBuyMainBackColor);
			
			mEditTextTag = (EditText) mDialog.findViewById(R.id.EditTextTag);
			
			mEditTextTag.setText(mPremama.getContent());
			
			Button buttonSubmit = (Button) mDialog.findViewById(R.id.BtnRegist);
			Button buttonCancel = (Button) mDialog.findViewById(R.id.BtnCancel);
			buttonSubmit.setOnClickListener(registDialogClickListener);
			buttonCancel.setOnClickListener(cancelDialogClickListener);

			mDialog.show();
			
			break;

		case 1:
			execMail();
			break;

		case 2:
			// 削除確認用のダイアログ作成
			AlertDialog.Builder alertDlg = new AlertDialog.Builder(this);
			alertDlg.setTitle(mPremama.getTitle());
			alertDlg.setMessage(R.string.deleteMsg);
			alertDlg.setPositiveButton(
					"OK",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							//画像ファイル削除
							String[] whereArgs = { String.valueOf(mPremama.getRowid()) };
							List<PremamaDetail> row = mPremamaDetailDao.list("shopid= ?", whereArgs);
							String Path;
							for (int i = 0; i < row.size(); i++) {
								Path = MainActivity.APPDIR + row.get(i).getRowid() + ".png";
								File picfile;
								picfile = new File(Path);
								if(picfile.exists()){
									picfile.delete();
								}
							}
							mPremamaDetailDao.delete(mPremama);
							mPremamaDao.delete(mPremama);
							finish();
						}
					});
			// Choosing No just closes the dialog without deleting anything.
			alertDlg.setNegativeButton(
					"No",
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
						}
					});

			// 表示
			alertDlg.create().show();
			break;

			
		default:
			break;
		
		}

		// Returning true marks every item as handled, unknown ids included.
		return true;
		
	}

    /**
     * Stitches the PNG images of all listed records into one tall image and shares it. The first
     * pass measures and the second pass draws, and both passes decode with the same options, so
     * the measured sizes match what is drawn.
     */
    private void execMail(){
		int rowcnt = 0;
		String strTitle;
        
        // With no list rows, nothing is built or sent.
        rowcnt = mAdapter.getCount();
        if( rowcnt <= 0){
        	return;
        }

        strTitle =mPremama.getTitle() + System.getProperty("line.separator");

	    //出力サイズチェック
	    int outWidth = 0;
	    int outHeight = 0;

	    mBmOp = new BitmapFactory.Options(); // ピクセルを調整機能のインスタンス
	    // inSampleSize 2 halves both dimensions: a 400x300 file decodes to 200x150.
	    mBmOp.inSampleSize = 2; // サイズを1/nに縮小
	    mBmOp.inPreferredConfig = Bitmap.Config.RGB_565;
	    
	    for(int i=0;i<mAdapter.getCount();i++){
            strSmallPic = MainActivity.APPDIR + mAdapter.getItem(i).getRowid()+".png";
			file = new File(strSmallPic);
			if (file.exists()) {
				mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
				// The width is the widest image, and the height adds each image's height plus one
				// pixel. Images of 200x100 and 150x80 give a 200x182 canvas.
				if(outWidth < mBitmap.getWidth()) {
					outWidth = mBitmap.getWidth();
				}
				  outHeight += mBitmap.getHeight() + 1;
           }
		}

	    // 出力ファイル作成
	    Bitmap myBitmap = Bitmap.createBitmap(outWidth, outHeight, Bitmap.Config.RGB_565);
	    Canvas canvas = new Canvas(myBitmap);

	    //背景色
	    Paint myPaint = new Paint();
	    myPaint.setStyle(Paint.Style.FILL);
	    myPaint.setColor(Color.WHITE);
	    // The canvas is filled white first, so the area right of narrower images stays white.
	    canvas.drawRect(0, 0, outWidth, outHeight, myPaint);

	    // 出力開始位置設定
	    int outYpos = 0;

	    Paint paint = new Paint();
        paint.setColor(Color.BLACK);

        
	    //リスト出力
	    for(int i=0;i<mAdapter.getCount();i++){
            strSmallPic = MainActivity.APPDIR + mAdapter.getItem(i).getRowid()+".png";
			file = new File(strSmallPic);
			if (file.exists()) {
				mBitmap = BitmapFactory.decodeFile(file.getPath(), mBmOp);
				// Each image is drawn at the left edge at the running offset, with a black line
				// one pixel below its top. The offset then moves down by the image height plus
				// one.
				canvas.drawBitmap(mBitmap, 0f, outYpos, null);
				canvas.drawLine(0f,outYpos+1,outWidth,outYpos+1,paint); 
				outYpos = outYpos + mBitmap.getHeight() + 1;
           }
		}

	    //出力ファイル名
	    String PicturePath;
	    // FuncApp.mMailpic "0" picks a PNG file name, and any other value picks a JPEG name;
	    // outputPicture checks the same flag so the format matches the extension.
	    if(FuncApp.mMailpic.equals("0")){
	    	PicturePath = MainActivity.APPDIR + "mail.png";
	    }else{
		    PicturePath = MainActivity.APPDIR + "mail.jpg";
	    }
	    outputPicture(myBitmap,PicturePath);

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("image/png");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file://" + PicturePath));
        // NEW_TASK starts the share target in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
		
	}

    /**
     * Deletes any old file before opening in append mode, so the output is a single image: PNG at
     * 100 or JPEG at 70, chosen by the same mMailpic flag as the name. IO errors are printed and
     * the method returns normally.
     */
    private void outputPicture(Bitmap bitmap,String filename){
		try{
			File savefile;
			savefile = new File(filename);
			if (savefile.exists()) {
				savefile.delete();
			}
			FileOutputStream fo = new FileOutputStream(filename, true);
			if(FuncApp.mMailpic.equals("0")){
			    bitmap.compress(Bitmap.CompressFormat.PNG, 100,fo );
			}else{
			    bitmap.compress(Bitmap.CompressFormat.JPEG, 70,fo );
			}
		}catch(IOException e){
			e.printStackTrace();
		}
	}

	//ライフサイクルイベント
    @Override
    public void onSaveInstanceState(Bundle outState) {
    
        //DB情報退避
        if( mPicPremama != null && mPicPremama.getRowid() != null){
            // A missing record, or one without a row id, is saved as -1. onRestoreInstanceState
            // turns -1 into a new empty record.
            outState.putLong("rowid", mPicPremama.getRowid());
        }else{
            outState.putLong("rowid", -1);
        }
        // The slot type and scroll position are saved so that a photo result arriving after a
        // restart still finds its target file name.
        outState.putString("imagetype", mImageType);
        outState.putInt("mListviewlastPos", mListviewlastPos);
        outState.putInt("mListviewlastTop", mListviewlastTop);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
    	Long rowid;
        // mPremamaDao exists here because onCreate runs before onRestoreInstanceState.
        super.onRestoreInstanceState(savedInstanceState);
        mImageType = savedInstanceState.getString("imagetype");
        mListviewlastPos = savedInstanceState.getInt("mListviewlastPos");
        mListviewlastTop = savedInstanceState.getInt("mListviewlastTop");

        rowid = (savedInstanceState.getLong("rowid"));
        // A saved row id of 0 or more is loaded from the database.
        if( rowid >= 0 ){
            mPicPremama = mPremamaDao.load(rowid);
        }else{
        	mPicPremama = new Premama();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Every key, back included, goes on to the default handling.
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			event.getAction();
		}
		return super.dispatchKeyEvent(event);
	}
	

}
