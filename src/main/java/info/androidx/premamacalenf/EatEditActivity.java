/*
 * Shows six text fields of one dated Premama record for editing and writes them back to the
 * database. In onCreate it picks the record by the row id passed in, by the date passed in, or by
 * today's date, and creates and saves a new record when none is found. save() copies the fields
 * into the shared mPremama and stores it. It runs before the back key is handled, before each tab
 * switch, before a day move, before the mail menu and when instance state is saved. The tab
 * buttons open a sibling editor with the row id and then finish this screen. The previous and next
 * buttons move to the adjacent day's record, creating it if needed, on this same screen.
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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.db.PremamaDetail;
import info.androidx.premamacalenf.db.PremamaDetailDao;
import info.androidx.premamacalenf.util.RecodeDateTime;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilString;

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

public class EatEditActivity extends Activity {

	/**
	 * Extras keys. KEY_ROWID carries a long row id and is checked before KEY_HIDUKE, which carries
	 * a date string as built by UtilString.dateformat. This activity also sends KEY_ROWID when it
	 * opens the other tabs.
	 */
	public static final String KEY_ROWID = "KEY_ROWID";
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	//CALLBACK TYPE
	public static final int REQUEST_EDIT = 0;
	public static final int NUM_WEIGHT = 1;
	public static final int NUM_SLEEP = 2;
	public static final int NUM_WEIGHT2 = 3;
	public static final int NUM_BODYFATPER = 4;
	public static final int NUM_BODYFATPER2 = 5;
	public static final int NUM_KETUATU1 = 6;
	public static final int NUM_KETUATU2 = 7;
	public static final int NUM_KETUATU21 = 8;
	public static final int NUM_KETUATU22 = 9;
	public static final int NUM_TAION = 10;
	
	private static final String APPDIR = Environment.getExternalStorageDirectory().getPath()+"/handcalen/";

	// output picture file
	public static final String SCREENFILE = APPDIR+"pic.png";
	
	//スクリーンサイズ
	private static Display mDisplay;
	
	private TextView mBtnKibun   = null;
	private TextView mBtnSyojyo = null;
	private TextView mBtnKensin = null;
	private TextView mBtnEat = null;
	private TextView mBtnDialy = null;

	private RelativeLayout mBtnKibunr   = null;
	private RelativeLayout mBtnSyojyor = null;
	private RelativeLayout mBtnKensinr = null;
	private RelativeLayout mBtnEatr = null;
	private RelativeLayout mBtnDialyr = null;

	private Button mBtnPrevDay = null;
	private Button mBtnNextDay = null;
	private ImageView mImageApp = null;
	private ImageView mImageHelp = null;

	private EditText mEditMeat = null;
	private EditText mEditLeat = null;
	private EditText mEditDeat = null;
	private EditText mEditKeat = null;
	private EditText mEditKeat2 = null;
	private EditText mEditMemo = null;

	private Premama    mPremama = null;
	private PremamaDao mPremamaDao = null;
	private PremamaDetail    mPremamaDetail    = null;
	private PremamaDetailDao mPremamaDetailDao = null;
	
	private SharedPreferences sharedPreferences = null;
	private boolean mIs24Hours = true;

	/**
	 * Date of the shown record. It starts as today and is replaced by the loaded record's date or
	 * by the day moved to.
	 */
	private String mHiduke = null;
	private Long mrowid = null;
	private DatePicker mDatePicker = null;
	
	private Configuration mConfig = null;
	/**
	 * Working Calendar handed to UtilString.toCalendar; the day buttons add or subtract days on
	 * the Calendar it returns.
	 */
	private Calendar mTmpcal = Calendar.getInstance();
	
	private int mPosition = -1;

	/**
	 * The check-change listener vibrates only while this is true. It stays false until onCreate
	 * has filled the screen, so values set during setup give no feedback.
	 */
	private boolean mIsRadioUpdate = false;
	private int mviewWidth    = 0;
	private int mviewHeight   = 0;
	private int mLine         = 0;
	private Dialog mDialog = null;

	/**
	 * Formats with grouping and at most two decimals, so 12345.678 becomes "12,345.68" under
	 * DecimalFormat's default half-even rounding.
	 */
	private DecimalFormat df  = new DecimalFormat("##,###.##");
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		// The window feature request below must come before setContentView, because Android throws
		// once content has been added.
		super.onCreate(savedInstanceState);
		// hide soft keyboard
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
		//Noタイトルの設定
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		//ここでビューをセット
		setContentView(R.layout.eat);
		//環境設定の取得
		mConfig = getResources().getConfiguration();
		//スクリーンサイズの取得
		mDisplay = this.getWindowManager().getDefaultDisplay();
		mviewWidth = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();
		//PreferenceManagerの作成
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		//設定情報を取得
		FuncApp.getSharedPreferences(sharedPreferences,this);
	    // set Decimal Local
	    UtilEtc.setLocalDecimal(this);

		mrowid = null;
		mIsRadioUpdate = false;
		// Today's date string. Calendar.MONTH is zero-based, so March reads as 2 and is passed as
		// 3.
		mHiduke = UtilString.dateformat(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH)+1, Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
		
		// Empty detail object, used only when the loaded record has no detail row: it gets the
		// record's row id as shopid and is saved.
		mPremamaDetail = new PremamaDetail();
		//クラスの初期化
		mPremamaDao = new PremamaDao(this);
		mPremamaDetailDao = new PremamaDetailDao(this);
		
		//フォームイメージビューの登録
		mEditMeat= (EditText) findViewById(R.id.EditMeat);
		mEditLeat= (EditText) findViewById(R.id.EditLeat);
		mEditDeat= (EditText) findViewById(R.id.EditDeat);
		mEditKeat = (EditText) findViewById(R.id.EditKeat);
		mEditKeat2 = (EditText) findViewById(R.id.EditKeat2);
		mEditMemo= (EditText) findViewById(R.id.EditMemo);

		//ラベルイメージの登録
		mBtnKensin  = (TextView) findViewById(R.id.BtnKensin);
		mBtnKibun  = (TextView) findViewById(R.id.BtnKibun);
		mBtnSyojyo = (TextView) findViewById(R.id.BtnSyojyo);
		mBtnEat = (TextView) findViewById(R.id.BtnEat);
		mBtnDialy = (TextView) findViewById(R.id.BtnDialy);
		mBtnKensin.setOnClickListener(menutabClickListener);
		mBtnKibun.setOnClickListener(menutabClickListener);
		mBtnSyojyo.setOnClickListener(menutabClickListener);
		mBtnEat.setOnClickListener(menutabClickListener);
		mBtnDialy.setOnClickListener(menutabClickListener);

		mBtnKensinr  = (RelativeLayout) findViewById(R.id.BtnKensinr);
		mBtnKibunr  = (RelativeLayout) findViewById(R.id.BtnKibunr);
		mBtnSyojyor = (RelativeLayout) findViewById(R.id.BtnSyojyor);
		mBtnEatr = (RelativeLayout) findViewById(R.id.BtnEatr);
		mBtnDialyr = (RelativeLayout) findViewById(R.id.BtnDialyr);
		mBtnKensinr.setOnClickListener(menutabClickListener);
		mBtnKibunr.setOnClickListener(menutabClickListener);
		mBtnSyojyor.setOnClickListener(menutabClickListener);
		mBtnEatr.setOnClickListener(menutabClickListener);
		mBtnDialyr.setOnClickListener(menutabClickListener);

		mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
		mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
		mBtnPrevDay.setOnClickListener(moveClickListener);
		mBtnNextDay.setOnClickListener(moveClickListener);
		
		mImageApp = (ImageView) findViewById(R.id.imageApp);
		mImageHelp = (ImageView) findViewById(R.id.imageHelp);
		
		mImageApp.setOnClickListener(imageAppClickListener);
		mImageHelp.setOnClickListener(imageHelpClickListener);
		
		//インテントの取得
		Bundle extras = getIntent().getExtras();
		// With no extras today's record is used, or a new one is created and saved at once, so
		// every later save and tab switch has a stored row to work with.
		if (extras != null) {
			// get() is checked first because getLong returns 0 for a missing key, which would not
			// tell an absent id from a real one.
			if (extras.get(KEY_ROWID) != null) {
				mrowid = extras.getLong(KEY_ROWID);
				mPremama = mPremamaDao.load(mrowid);
				//読み込めなかった場合は終了
				if(mPremama==null){
					// return stops onCreate here, so outCondition and setTitleEx never run with a
					// null record.
					finish();
					return;
				}
				//日付取得
				mHiduke = mPremama.getHiduke();
				outCondition();
				//詳細レコードの読み込み
				String[] args = {String.valueOf(mPremama.getRowid())};
				// Detail rows point to the main record through the shopid column holding its row
				// id. When several match, the first returned is used.
				List<PremamaDetail> mArrayList =  mPremamaDetailDao.list("shopid= ?", args);
				if(mArrayList.size()>0){
					mPremamaDetail = mArrayList.get(0);
				}else{
					mPremamaDetail.setShopid(mPremama.getRowid());
					//保存の実行
					mPremamaDetail = mPremamaDetailDao.save(mPremamaDetail);
				}
				
			} else if (extras.get(KEY_HIDUKE) != null) {
				// 日付から抽出
				mHiduke = extras.getString(KEY_HIDUKE);
				String[] args = {mHiduke};
				// Several records can share a date; the first one in date order is shown. If none
				// exists, a new record is built for that date and saved at once, so the detail
				// record below is linked to its row id.
				List<Premama> mArrayList =  mPremamaDao.list("hiduke = ?", args, "hiduke");
				if(mArrayList.size()>0){
					mPremama = mArrayList.get(0);
				}else{
					mPremama = new Premama();
					mPremama.setHiduke(mHiduke);
					mPremama = mPremamaDao.save(mPremama);
				}
				outCondition();
				//詳細レコードの読み込み
				String[] args2 = {String.valueOf(mPremama.getRowid())};
				List<PremamaDetail> mArrayList2 =  mPremamaDetailDao.list("shopid= ?", args2);
				if(mArrayList2.size()>0){
					mPremamaDetail = mArrayList2.get(0);
				}else{
					mPremamaDetail.setShopid(mPremama.getRowid());
					//保存の実行
					mPremamaDetail = mPremamaDetailDao.save(mPremamaDetail);
				}
			}
		}else{
			// 当日のレコードがあれば表示
			List<Premama> mArrayList =  mPremamaDao.list("hiduke = ?", new String[]{mHiduke}, "hiduke,_id");
			// Ordering by "hiduke,_id" makes the lowest row id win when a date has several
			// records. Unlike the two extras branches, this path does not load or create a detail
			// record.
			if(mArrayList.size()>0){
				mPremama = mArrayList.get(0);
			}else{
				//レコードの生成
				mPremama = new Premama();
				mPremama.setHiduke(mHiduke);
				//保存の実行
				mPremama = mPremamaDao.save(mPremama);
			}
			outCondition();
		}
		//ヘッダーの表示
		setTitleEx();
		//画面表示の初期化
		((ScrollView)findViewById(R.id.ScrollView01)).scrollTo(0, 0);
		// From here on the radio listener gives vibration feedback.
		mIsRadioUpdate = true;
	}


	//---------------------------------------------------------------------
	// 体調の更新
	//---------------------------------------------------------------------
	private void outCondition(){
		// Copies the six values of mPremama into the form. The caller must have set mPremama
		// first, or this fails.
		mEditMeat.setText(mPremama.getMeat());
		mEditLeat.setText(mPremama.getLeat());
		mEditDeat.setText(mPremama.getDeat());
		mEditKeat.setText(mPremama.getKeat());
		mEditKeat2.setText(mPremama.getKeat2());
		mEditMemo.setText(mPremama.getContent());
	}

	//---------------------------------------------------------------------
	// タイトルバー
	//---------------------------------------------------------------------
	private void setTitleEx(){
		// The header is left unchanged when the record's date is empty. Otherwise the date string
		// is turned into a Calendar, and its millis are formatted without a time part.
		if(!mPremama.getHiduke().equals("")){
			((TextView)findViewById(R.id.txtyear)).setText(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mPremama.getHiduke(), mTmpcal).getTimeInMillis()));
		}
	}
	
	//---------------------------------------------------------------------
	// データの保存
	//---------------------------------------------------------------------
	private void save(){
		// Form text is copied into mPremama, and the object returned by the DAO replaces it. A
		// newly stored record thus carries its row id for later tab switches and instance saving.
		// The detail record is not written here.
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		mPremama.setMeat(mEditMeat.getText().toString());
		mPremama.setLeat(mEditLeat.getText().toString());
		mPremama.setDeat(mEditDeat.getText().toString());
		mPremama.setKeat(mEditKeat.getText().toString());
		mPremama.setKeat2(mEditKeat2.getText().toString());
		mPremama.setContent(mEditMemo.getText().toString());
		mPremama = mPremamaDao.save(mPremama);
	}

	//---------------------------------------------------------------------
	// 戻るボタンでの保存
	//---------------------------------------------------------------------
	public boolean dispatchKeyEvent(KeyEvent e) {
		// Saving only on ACTION_DOWN writes once per press, since a press sends both down and up.
		// Passing the event on to super keeps the usual back behaviour of closing the screen.
		if (e.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (e.getAction() == KeyEvent.ACTION_DOWN) {
				save();
			}
		}
		return super.dispatchKeyEvent(e);
	}
	//---------------------------------------------------------------------
	// アクティビティの結果
	//---------------------------------------------------------------------
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
	// Nothing is done with results: every startActivityForResult call here is followed at once by
	// finish().
	super.onActivityResult(requestCode, resultCode, data);
	}
	//---------------------------------------------------------------------
	// 終了時
	//---------------------------------------------------------------------
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	//---------------------------------------------------------------------
	// メニューのリスナー
	//---------------------------------------------------------------------
	private View.OnClickListener imageAppClickListener = new View.OnClickListener(){
		// Vibrates per the vibration setting, then opens the URL from the appurl string resource
		// with whatever app handles ACTION_VIEW.
		public void onClick(View v) {
			UtilEtc.exeVibrator(getApplicationContext(),FuncApp.mIsVibrate);
			Uri uri = Uri.parse(getText(R.string.appurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}
	};
	private View.OnClickListener imageHelpClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			UtilEtc.exeVibrator(getApplicationContext(),FuncApp.mIsVibrate);
			Uri uri = Uri.parse(getText(R.string.helpurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW,uri);
			startActivity(intent);
		}
	};

	//上部のボタン制御
	private View.OnClickListener menutabClickListener = new View.OnClickListener(){
		// Saving first means the next editor, which loads by row id, sees the edits. Calling
		// finish() after each launch makes tabs replace one another instead of stacking. The Eat
		// tab reopens this same class on the same record.
		public void onClick(View v) {
			UtilEtc.exeVibrator(getApplicationContext(),FuncApp.mIsVibrate);
			//データの保存
			save();
			if(v==mBtnKensinr || v==mBtnKensin){
				Intent intent = new Intent(getApplicationContext(), KensinEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent, REQUEST_EDIT);
				finish();
			}else if(v==mBtnKibunr || v==mBtnKibun){
				Intent intent = new Intent(getApplicationContext(), FeelEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent, REQUEST_EDIT);
				finish();
			}else if(v==mBtnSyojyor || v==mBtnSyojyo){
				Intent intent = new Intent(getApplicationContext(), ConditionEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent, REQUEST_EDIT);
				finish();
			}else if(v==mBtnEatr || v==mBtnEat){
				Intent intent = new Intent(getApplicationContext(), EatEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent, REQUEST_EDIT);
				finish();
			}else if(v==mBtnDialyr || v==mBtnDialy){
				Intent intent = new Intent(getApplicationContext(), DialyEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent, REQUEST_EDIT);
				finish();
			}
		}
	};

	////右上の＜＞制御
	private View.OnClickListener moveClickListener = new View.OnClickListener(){
		public void onClick(View v) {
			UtilEtc.exeVibrator(getApplicationContext(),FuncApp.mIsVibrate);
			//データの保存
			save();
			// 日付をオブジェクトに変換・前後に移動
			Calendar calendar = UtilString.toCalendar(mPremama.getHiduke(), mTmpcal); 
			// A click from any other view leaves the date unchanged, so the current day's record
			// is reloaded.
			if(v==mBtnPrevDay){
				//前日
				calendar.add(Calendar.DATE,-1);
			}else if(v==mBtnNextDay){
				//次日
				calendar.add(Calendar.DATE,1);
			}
			int date_year  = calendar.get(Calendar.YEAR);
			// Calendar months are zero-based, hence +1. Stepping back from January 1 gives
			// December 31 of the prior year, because Calendar.add carries into the year.
			int date_month = calendar.get(Calendar.MONTH)+1;
			int date_day   = calendar.get(Calendar.DATE);
			//日付を切り替え
			mHiduke = UtilString.dateformat(date_year,date_month,date_day);
			String[] args = {mHiduke};
			// Same lookup as in onCreate without extras. A missing day gets a stored record at
			// once, so moving through days leaves empty records behind.
			List<Premama> mArrayList =  mPremamaDao.list("hiduke = ?", args, "hiduke,_id");
			if(mArrayList.size()>0){
				mPremama = mArrayList.get(0);
			}else{
				//データの登録
				mPremama = new Premama();
				mPremama.setHiduke(mHiduke);
				//保存の実行
				mPremama = mPremamaDao.save(mPremama);
			}
			//アイテムのリセット
			outCondition();
			//ヘッダーの表示
			setTitleEx();
		}
	};
	private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener(){
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			// Only feedback: the checked value itself is not stored anywhere in this class.
			if(mIsRadioUpdate){UtilEtc.exeVibrator(EatEditActivity.this,FuncApp.mIsVibrate);}
		}
	};

	//-------------------------------------------------
	// メニューの作成
	//-------------------------------------------------
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 2 is the id matched in onMenuItemSelected to start the mail.
		menu.add(0, 2, 0, R.string.mail).setIcon(android.R.drawable.ic_menu_send);
		return true;
	}

	//-------------------------------------------------
	//メニュー選択時の処理
	//-------------------------------------------------
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {  
			// Other ids fall through, and true is returned in every case.
			case 2: execMail();break;
		}
		return true;
	}

	//相談
	private void execMail(){
		//体調を改めて保存
		save();
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(android.content.Intent.EXTRA_TEXT, FuncApp.getConditionMemo(this, mPremama, false).toString());
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(intent);
	}

    //-----------------------------------------------------
    //画面回転のための制御
    //-----------------------------------------------------
   @Override
    public void onSaveInstanceState(Bundle outState) {
		//DBのセーブ
		save();
		// -1 marks a record with no row id; onRestoreInstanceState treats any negative value as
		// "build a new record".
		if(mPremama!=null && mPremama.getRowid()!=null){
			outState.putLong("rowid", mPremama.getRowid());
		}else{
			outState.putLong("rowid", -1L);
		}
		// 日付
		outState.putString("hiduke", mPremama.getHiduke());
		super.onSaveInstanceState(outState);
    }
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        // This runs after onCreate has already picked a record, and replaces it with the one saved
        // under "rowid".
        super.onRestoreInstanceState(savedInstanceState);
        //IDからクラスを生成
        long tmprow = savedInstanceState.getLong("rowid");
        if(tmprow>=0){
            mPremama =  mPremamaDao.load(tmprow);         
        }else{
        	mPremama = new Premama();
        }
        // 日付
        String tmpstr = savedInstanceState.getString("hiduke");
        // The saved date is applied only when the record's own date is empty, such as for a
        // freshly built record.
        if(mPremama.getHiduke().equals("")){mPremama.setHiduke(tmpstr);}
        //表示を更新
        outCondition();
    }
}
