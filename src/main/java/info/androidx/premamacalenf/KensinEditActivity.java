/*
 * Shows and edits one record per calendar day, keyed by a date string: a weight value, a second
 * measurement, a Y/N check flag, an upcoming date, a time and a free-text note. onCreate picks or
 * creates the day's record, and outCondition copies it into the widgets. save() copies the widgets
 * back and writes the record on every exit path: tab switch, day move, back key, mail and
 * instance-state save. mPremama and mHiduke are the shared state, and they must name the same day,
 * because save() reloads the record by mHiduke before writing. The date and time pickers and their
 * clear buttons write straight into mPremama rather than only into the widgets.
 */
package info.androidx.premamacalenf;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.TimePicker;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.db.PremamaDetail;
import info.androidx.premamacalenf.db.PremamaDetailDao;
import info.androidx.premamacalenf.util.RecodeDateTime;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilString;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * Implements DialogCalcImple so the DialogCalc number dialog can hand its result back through
 * execCalc, with the tag given when the dialog was opened.
 */
public class KensinEditActivity extends Activity implements DialogCalcImple {

	/**
	 * Request code passed to startActivityForResult when switching tabs; this activity finishes
	 * right after starting the next one.
	 */
	public final static int REQUEST_EDIT = 0;
	/**
	 * Extra key for the record's row id, read as a long in onCreate and sent by every tab switch.
	 */
	public static final String KEY_ROWID = "KEY_ROWID";

	private int mviewWidth = 0;
	private int mviewHeight = 0;

	// 画面サイズ取得用
	private static Display mDisplay;			
	/**
	 * Passed as the calendar argument to UtilString.toCalendar in setTitleEx and in the day-move
	 * listener.
	 */
	private Calendar mTmpcal = Calendar.getInstance();

	/**
	 * Passed both to TimePickerDialog and to UtilString.getHour12, so the picker and the button
	 * text use the same clock style.
	 */
	private boolean mIs24Hours = true;

	/**
	 * Date key of the day being edited; outCondition and save() query the database with it, so it
	 * must change whenever mPremama moves to another day.
	 */
	private String mHiduke;
	private Long mrowid;
	/**
	 * The record bound to the widgets; it is replaced by whatever the DAO's save or load returns.
	 */
	private Premama mPremama;
	/**
	 * Detail row linked to mPremama by its shopid column; onCreate replaces or saves this blank
	 * instance only in the row-id and date entry modes.
	 */
	private PremamaDetail mPremamaDetail;

	private CheckBox mChkSunscreening;
	private TextView mTextPrev;

	private Button mBtnWeight;
	private Button mBtnBust;

	private Button mBtnNsunscreening;
	private Button mBtnNsunscreeningClear;

	private EditText mEditContent2;
	private Button mBtnYoyakutime;
	private Button mBtnYoyakutimeClear;

	private TextView mBtnKensin;
	private RelativeLayout mBtnKensinr;
	private TextView mBtnKibun;
	private RelativeLayout mBtnKibunr;
	private TextView mBtnSyojyo;
	private RelativeLayout mBtnSyojyor;
	private TextView mBtnEat;
	private RelativeLayout mBtnEatr;
	private TextView mBtnDialy;
	private RelativeLayout mBtnDialyr;
	private Button mBtnPrevDay;
	private Button mBtnNextDay;
	
    //外部DB アクセス
	private PremamaDao mPremamaDao;
	private PremamaDetailDao mPremamaDetailDao;
	
	private ImageView mImageApp;
	private ImageView mImageHelp;
	
	private SharedPreferences sharedPreferences;

	/**
	 * Tags handed to DialogCalc and returned in execCalc to choose which button gets the result;
	 * NUM_HEIGHT belongs to mBtnBust.
	 */
	public static final int NUM_WEIGHT = 1;
	public static final int NUM_HEIGHT = 2;

	@SuppressWarnings("deprecation")
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Keeps the soft keyboard closed on entry even though the screen holds an EditText.
		this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);


		// Must run before setContentView, because Android rejects window features requested after
		// content is added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);	  
		setContentView(R.layout.kensin);

		// 画面サイズ取得
		mDisplay = getWindowManager().getDefaultDisplay();
		mviewWidth  = mDisplay.getWidth();
		mviewHeight = mDisplay.getHeight();

		//共有データ設定
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		// Runs before any outCondition call, which appends FuncApp unit name fields to the button
		// texts.
		FuncApp.getSharedPreferences(sharedPreferences,this);

		// ローカルの桁登録
		UtilEtc.setLocalDecimal(this);

		// Today's date as the default key; Calendar.MONTH is zero-based, so the +1 turns month
		// index 2 into 3 before formatting.
		mHiduke = UtilString.dateformat(Calendar.getInstance().get(Calendar.YEAR), Calendar.getInstance().get(Calendar.MONTH)+1, Calendar.getInstance().get(Calendar.DATE));

		mPremamaDetail= new PremamaDetail();

		//DBのオープン
		mPremamaDao       = new PremamaDao(this);		
		mPremamaDetailDao = new PremamaDetailDao(this);		

		mTextPrev = (TextView)findViewById(R.id.TextPrev);

		mChkSunscreening = (CheckBox)findViewById(R.id.CheckSunscreening);
		mChkSunscreening.setOnClickListener(checkClickListener);
		mBtnWeight = (Button)findViewById(R.id.BtnWeight);
		mBtnWeight.setOnClickListener(numberClickListener);
		mBtnBust = (Button)findViewById(R.id.BtnBust);
		mBtnBust.setOnClickListener(numberClickListener);
		mBtnNsunscreening = (Button)findViewById(R.id.BtnNsunscreening);
		mBtnNsunscreening.setOnClickListener(hidukeClickListener);
		mBtnNsunscreeningClear = (Button)findViewById(R.id.BtnNsunscreeningClear);
		mBtnNsunscreeningClear.setOnClickListener(hidukeClearClickListener);

		mEditContent2 = (EditText)findViewById(R.id.EditContent2);
		mBtnYoyakutime = (Button)findViewById(R.id.BtnYoyakutime);
		mBtnYoyakutime.setOnClickListener(jikanClickListener);
		mBtnYoyakutimeClear = (Button)findViewById(R.id.BtnYoyakutimeClear);
		mBtnYoyakutimeClear.setOnClickListener(clearJikanClickListener);

		mBtnKensin = (TextView)findViewById(R.id.BtnKensin);
		mBtnKensin.setOnClickListener(menutabClickListener);
		mBtnKibun = (TextView)findViewById(R.id.BtnKibun);
		mBtnKibun.setOnClickListener(menutabClickListener);
		mBtnSyojyo = (TextView)findViewById(R.id.BtnSyojyo);
		mBtnSyojyo.setOnClickListener(menutabClickListener);
		mBtnEat      = (TextView)findViewById(R.id.BtnEat);
		mBtnEat.setOnClickListener(menutabClickListener);
		mBtnDialy  = (TextView)findViewById(R.id.BtnDialy);
		mBtnDialy.setOnClickListener(menutabClickListener);
		mBtnKensinr = (RelativeLayout)findViewById(R.id.BtnKensinr);
		mBtnKensinr.setOnClickListener(menutabClickListener);
		mBtnKibunr = (RelativeLayout)findViewById(R.id.BtnKibunr);
		mBtnKibunr.setOnClickListener(menutabClickListener);
		mBtnSyojyor = (RelativeLayout)findViewById(R.id.BtnSyojyor);
		mBtnSyojyor.setOnClickListener(menutabClickListener);

		mBtnEatr      = (RelativeLayout)findViewById(R.id.BtnEatr);
		mBtnEatr.setOnClickListener(menutabClickListener);
		mBtnDialyr  = (RelativeLayout)findViewById(R.id.BtnDialyr);
		mBtnDialyr.setOnClickListener(menutabClickListener);
		mBtnPrevDay = (Button)findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(moveClickListener);
		mBtnNextDay = (Button)findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(moveClickListener);      


		//アプリ・ヘルプ起動用ImageView
		mImageApp  = (ImageView)findViewById(R.id.imageApp);     
		mImageHelp = (ImageView)findViewById(R.id.imageHelp);                
		
		mImageApp.setOnClickListener(imageAppClickListener);
		mImageHelp.setOnClickListener(imageHelpClickListener);                          


		//DB データ取得
		Bundle extras = getIntent().getExtras();
		// There are three entry modes: a row id loads that record and closes the screen if it is
		// gone. A date looks up the record for that day, or builds and saves one. No extras
		// does the same for today.
		if(extras != null) {
			// Checked with get() rather than getLong(), because getLong returns 0 for a missing
			// key and cannot tell absent from zero.
			if (extras.get(KEY_ROWID) != null) {
				mrowid = extras.getLong(KEY_ROWID);
				mPremama = mPremamaDao.load(mrowid);
				// The row may have been deleted since the id was sent; finishing and returning
				// stops every later line from dereferencing a null record.
				if(mPremama==null){
					finish();
					return;
				}
				// The key is taken from the loaded record so that later save() calls look up this
				// record's own day.
				this.mHiduke = mPremama.getHiduke();

				outCondition();
				//詳細DB取得
				List<PremamaDetail> list;
				String[] p = {String.valueOf(mPremama.getRowid())};

				// Takes the first detail row for this record; if there is none, one is created and
				// the saved copy, as returned by the DAO, is kept.
				list = mPremamaDetailDao.list("shopid= ?" , p);
				if(list.size()>0){
					mPremamaDetail = list.get(0);
				}else{
					mPremamaDetail.setShopid(mPremama.getRowid());
					mPremamaDetail =mPremamaDetailDao.save(mPremamaDetail);
				}


			}else if(extras.get("KEY_HIDUKE") != null){
				this.mHiduke = extras.getString("KEY_HIDUKE");
				List<Premama> list;
				String[] p = {mHiduke};
				// Several rows can exist for one date; the first in the sort order is used, and
				// save() later deletes the rest.
				list =mPremamaDao.list("hiduke = ?", p, "hiduke");
				if(list.size()>0){
					mPremama = list.get(0);
				}else{
					mPremama= new Premama();
					mPremama.setHiduke(this.mHiduke);
					mPremama = mPremamaDao.save(mPremama);
				}
				outCondition();
				//詳細DB取得
				List<PremamaDetail> list2;
				String[] p2 = {String.valueOf(mPremama.getRowid())};

				list2 = mPremamaDetailDao.list("shopid= ?" , p2);
				if(list2.size()>0){
					mPremamaDetail = list2.get(0);
				}else{
					mPremamaDetail.setShopid(mPremama.getRowid());
					mPremamaDetail = mPremamaDetailDao.save(mPremamaDetail);
				}

			}
		}else{
			// Same find-or-create as the date mode, sorted by date and then _id like save(), so
			// both pick the same row; this branch does not look up a detail row.
			List<Premama> list = mPremamaDao.list("hiduke = ?", new String[]{this.mHiduke}, "hiduke,_id");
			if(list.size()>0){
				mPremama = list.get(0);
			}else{
				mPremama= new Premama();
				mPremama.setHiduke(this.mHiduke);
				mPremama = mPremamaDao.save(mPremama);
			}
			outCondition();
		}


		setTitleEx();
		ScrollView scrol = (ScrollView)findViewById(R.id.ScrollView01);
		// Starts the scroll view at the top whatever layout state was restored.
		scrol.scrollTo(0,0);           
	}
	/**
	 * Writes the record's date into the header through the shared calendar; an empty date leaves
	 * the header unchanged.
	 */
	private void setTitleEx(){
		if(!mPremama.getHiduke().equals("")){
			TextView txt = (TextView)findViewById(R.id.txtyear);           
			txt.setText(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mPremama.getHiduke(),mTmpcal).getTimeInMillis()));
		}

	}

	/**
	 * Refreshes every widget from mPremama and builds the line for the nearest upcoming date. The
	 * >= test is a text comparison against mHiduke, which orders correctly only because stored
	 * dates are zero-padded year-month-day strings; empty upcoming dates sort below any key and
	 * never match.
	 */
	private void outCondition(){
		// Hidden first, so the line stays hidden when no later date is found.
		mTextPrev.setVisibility(View.GONE);

		List<Premama> list;
		String[] p = {mHiduke};

		list =mPremamaDao.list("nsunscreening >= ?", p,"nsunscreening");
		if(list!=null){
			// 直近の健診予定のみ表示
			for (Premama premama : list) {
				// The list is sorted by that date, so after the first entry the break ends the
				// loop; only the earliest date on or after the current day is shown.
				String td = getString(R.string.checkupy) + ":"+ premama.getNsunscreening();
				// The time is appended only when one is stored.
				if(!premama.getYoyakutime().equals("")){
					td = td + " " + premama.getYoyakutime();
				}
				mTextPrev.setText(td);
				mTextPrev.setVisibility(View.VISIBLE);
				break;
			}
		}

		// Button text is the locale-formatted value plus a unit suffix; save() strips the suffix
		// again, so the two formats must stay in step.
		mBtnWeight.setText(UtilEtc.getCalcLocateString(mPremama.getWeight())+FuncApp.mUnitofweight_name);
		mBtnBust.setText(UtilEtc.getCalcLocateString(mPremama.getBust())+FuncApp.mUnitofheight_name);

		// Only the exact value "Y" checks the box; any other stored value, empty included, shows
		// it unchecked.
		if(mPremama.getSunscreening().equals("Y")){
			mChkSunscreening.setChecked(true);
		}else{
			mChkSunscreening.setChecked(false);
		}
		setHideuke(mBtnNsunscreening,mPremama.getNsunscreening());

		mEditContent2.setText(mPremama.getContent2());
		mBtnYoyakutime.setText(UtilString.getHour12(mPremama.getYoyakutime(),mIs24Hours));


	}

	/**
	 * Parses the stored date string and shows it in the device's locale date format; if parsing
	 * throws, the button is blanked and the error is logged.
	 */
	private void setHideuke(View seleView,String s){
		Button w = (Button)seleView;                

		try {
			Calendar cal = UtilString.toCalendar(s,Calendar.getInstance());
			new SimpleDateFormat("yyyy-MM-dd");
			w.setText(DateFormat.getDateFormat(this).format(cal.getTime()));

		} catch (Exception e) {
			w.setText("");
			Log.e("error -- ",e.toString(),e);
		}
	}
	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/** 計算機画面戻り */
	@Override
	public void backCalc(int num){
		//計算結果はコールバック
	}
	/** 計算機戻り */
	@Override
	public void execCalc(String value,String text,int num){
		// Only the button text changes here; the record takes the new value when save() reads the
		// text back.
		if(num == NUM_WEIGHT) {
			mBtnWeight.setText(UtilEtc.getCalcLocateString(value)+FuncApp.mUnitofweight_name);
		}
		if(num == NUM_HEIGHT) {
			mBtnBust.setText(UtilEtc.getCalcLocateString(value)+FuncApp.mUnitofheight_name);
		}
	}


	/** メニュー作成　*/
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// Item id 2 is the value onMenuItemSelected switches on.
		menu.add(0, 2, 0, R.string.mail).setIcon(android.R.drawable.ic_menu_send);

		return true;
	}

	/**
	 * メニューが選択された時の応答処理.
	 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		// Returns true for any item, including ids it does not handle.
		super.onMenuItemSelected(featureId, item);
		switch(item.getItemId()){
			case 2:
				execMail();
				break;
		}
		return true;
	}

	/** メモをメール送信 */
	private void execMail() {
		// Saves first so the mailed text, built from mPremama, includes unsaved edits.
		save();


		Intent it = new Intent(Intent.ACTION_SEND);
		it.setType("text/plain");
		it.putExtra(Intent.EXTRA_TEXT,FuncApp.getKensinMemo(this,mPremama,false).toString() );                
		it.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

		startActivity(it);// Intent「メール起動」

	}

	/**
	 * Reloads the day's row by mHiduke, deletes extra rows for the same date, then copies widget
	 * values into the survivor. The upcoming date and the time are read from mPremama before the
	 * reload because the pickers and clear buttons store them only in that object, and replacing
	 * mPremama with the database row would otherwise lose them.
	 */
	private void save(){
		UtilEtc.exeVibrator(this,FuncApp.mIsVibrate);
		String w_nsunscreening = mPremama.getNsunscreening();
		String w_yoyakutime = mPremama.getYoyakutime();

		List<Premama> list;
		String[] p = {mHiduke};

		list =mPremamaDao.list("hiduke = ?", p,"hiduke,_id");
		// When no row exists for the date, the in-memory record is kept and saved as a new row.
		if(list.size()>0){
			mPremama = list.get(0);

			// 同じ日付の重複データを削除
			if( list.size() > 1){
				for(int i=1;i<list.size();i++){
					mPremamaDao.delete(list.get(i));
				}
			}
		}
		if(mChkSunscreening.isChecked()){
			mPremama.setSunscreening("Y");
		}else{
			mPremama.setSunscreening("N");
		}
		// Removes the unit suffix, normalizes through getCalcLocateString, then removes
		// UtilEtc.SEPARATE_POINT, so the stored value never contains that separator.
		String w_weight = UtilEtc.getCalcLocateString(mBtnWeight.getText().toString().replace(FuncApp.mUnitofweight_name,"")
				).replace(UtilEtc.SEPARATE_POINT,"");
		String w_bust = UtilEtc.getCalcLocateString(mBtnBust.getText().toString().replace(FuncApp.mUnitofheight_name,"")
				).replace(UtilEtc.SEPARATE_POINT,"");

		mPremama.setWeight(w_weight);
		mPremama.setBust(w_bust);

		mPremama.setContent2(mEditContent2.getText().toString() );

		mPremama.setNsunscreening(w_nsunscreening);
		mPremama.setYoyakutime(w_yoyakutime);

		// Keeps the object the DAO returns so later saves and tab switches use its row id.
		mPremama = mPremamaDao.save(mPremama);

	}
	//----------------------------------------
	//リスナー
	private OnClickListener imageAppClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(getApplicationContext(),FuncApp.mIsVibrate);
			Uri   appurl  = Uri.parse(getText(R.string.appurl).toString());  
			Intent intent  = new Intent(Intent.ACTION_VIEW,appurl);  
			startActivity(intent);  

		}
	};

	private OnClickListener imageHelpClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(getApplicationContext(),FuncApp.mIsVibrate);
			Uri   appurl  = Uri.parse(getText(R.string.helpurl).toString());  
			Intent intent  = new Intent(Intent.ACTION_VIEW,appurl);  
			startActivity(intent);  

		}
	};

	// タブ切替
	private OnClickListener menutabClickListener = new OnClickListener(){
		@Override
		public void onClick(View v){
			UtilEtc.exeVibrator(getApplicationContext(),FuncApp.mIsVibrate);
			save();
			if(v == mBtnKensin || v == mBtnKensinr){
				Intent intent;                        
				intent =new Intent(getApplicationContext(), KensinEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent,REQUEST_EDIT);
				finish();
			}
			else if(v == mBtnKibun || v == mBtnKibunr){
				Intent intent;                        
				intent =new Intent(getApplicationContext(), FeelEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent,REQUEST_EDIT);
				finish();
			}
			else if(v == mBtnSyojyo || v == mBtnSyojyor){
				Intent intent;                        
				intent =new Intent(getApplicationContext(), ConditionEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent,REQUEST_EDIT);
				finish();
			}
			else if(v == mBtnEat || v == mBtnEatr){
				Intent intent;                        
				intent =new Intent(getApplicationContext(), EatEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent,REQUEST_EDIT);
				finish();
			}
			else if(v == mBtnDialy || v == mBtnDialyr){
				Intent intent;                        
				intent =new Intent(getApplicationContext(), DialyEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent,REQUEST_EDIT);
				finish();
			}                                
		}
	};


	/**
	 * Saves the current day first so its edits are not lost. Calendar.add then shifts by one day
	 * and rolls over month and year ends, and the new day's row is found or created before the
	 * widgets and header are refreshed.
	 */
	private OnClickListener moveClickListener = new OnClickListener(){
		@Override
		public void onClick(View v){
			UtilEtc.exeVibrator(getApplicationContext(),FuncApp.mIsVibrate);
			save();
			Calendar cal_ = UtilString.toCalendar(mPremama.getHiduke(),mTmpcal);       

			if(v == mBtnPrevDay){
				cal_.add(Calendar.DAY_OF_MONTH, -1);

			}else if(v == mBtnNextDay){
				cal_.add(Calendar.DAY_OF_MONTH, 1);

			}
			int p_year  =cal_.get(Calendar.YEAR);
			// Calendar.MONTH is zero-based, so +1 gives the month number that dateformat expects.
			int p_month =cal_.get(Calendar.MONTH)+1;
			int p_date  =cal_.get(Calendar.DAY_OF_MONTH);

			mHiduke = UtilString.dateformat(p_year, p_month ,p_date);

			List<Premama> list;
			String[] p = {mHiduke};

			list =mPremamaDao.list("hiduke = ?", p,"hiduke,_id");
			if(list.size()>0){
				mPremama= list.get(0);
			}else{
				mPremama= new Premama();
				mPremama.setHiduke(mHiduke);
				mPremama = mPremamaDao.save(mPremama);
			}                        

			outCondition();
			setTitleEx();
		}

	};

	/**
	 * Only vibrates; the box's state is read when save() runs.
	 */
	private OnClickListener checkClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(KensinEditActivity.this,FuncApp.mIsVibrate);
			//　処理なし
		}            
	};

	/**
	 * Opens the number dialog preset with the button's value minus its unit suffix, tagged so
	 * execCalc updates the same button.
	 */
	private OnClickListener numberClickListener = new OnClickListener(){
		@Override
		public void onClick(View seleView) {
			UtilEtc.exeVibrator(KensinEditActivity.this,FuncApp.mIsVibrate);
			if(seleView == mBtnWeight){
				String w = ((Button)seleView).getText().toString().replace(FuncApp.mUnitofweight_name,"");
				new DialogCalc(KensinEditActivity.this,w,NUM_WEIGHT).show();
			}
			if(seleView == mBtnBust){
				String w = ((Button)seleView).getText().toString().replace(FuncApp.mUnitofheight_name,"");
				new DialogCalc(KensinEditActivity.this,w,NUM_HEIGHT).show();
			}

		}            
	};

	private OnClickListener hidukeClearClickListener = new OnClickListener(){
		@Override
		public void onClick(View seleView) {
			UtilEtc.exeVibrator(KensinEditActivity.this,FuncApp.mIsVibrate);
			Button w = (Button)seleView;

			// Clears the record field as well as the button, because save() writes the record's
			// value and ignores this button's text.
			if(seleView == mBtnNsunscreeningClear){
				mBtnNsunscreening.setText("");
				mPremama.setNsunscreening("");
			}
		}            
	};

	private OnClickListener hidukeClickListener = new OnClickListener(){
		@Override
		public void onClick(View seleView) {
			UtilEtc.exeVibrator(KensinEditActivity.this,FuncApp.mIsVibrate);
			// The picker starts at the stored date; if parsing throws or yields null, it falls
			// back to today.
			Calendar myCalendar = Calendar.getInstance();                
			try {
				if(seleView == mBtnNsunscreening){
					myCalendar =UtilString.toCalendar(mPremama.getNsunscreening(),myCalendar);
				}
			} catch (Exception e) {
				Log.e("error -- ",e.toString(),e);
				myCalendar = Calendar.getInstance();
			}
			if(myCalendar == null)myCalendar = Calendar.getInstance();

			int cyear  = myCalendar.get(Calendar.YEAR);
			int cmonth = myCalendar.get(Calendar.MONTH);
			int cday   = myCalendar.get(Calendar.DATE);

			DatePickerDialog.OnDateSetListener myDateSetListener = new DatePickerDialog.OnDateSetListener(){
				@Override
				public void onDateSet(DatePicker view, int syear, int smonthOfYear,int sdayOfMonth) {
					// Builds a zero-padded year-month-day string by prefixing zeros and keeping
					// the last digits: year 987 gives "0000987" and then "0987", and month index 2
					// gives 3, "003" and then "03".
					String w = "0000" + String.valueOf(syear);
					w = w.substring(w.length() - 4);
					String w_date = w;
					w = "00" + String.valueOf(smonthOfYear+1);
					w_date = w_date + "-" + w.substring(w.length() - 2);
					w = "00" + String.valueOf(sdayOfMonth);
					w_date = w_date + "-" + w.substring(w.length() - 2);

					// Stores the date in the record at once, so save() keeps it even though the
					// button shows only the formatted text.
					if(seleView == mBtnNsunscreening){
						mPremama.setNsunscreening(w_date);
					}
					setHideuke(seleView,w_date);

				}
			};
			DatePickerDialog Dia = new DatePickerDialog(KensinEditActivity.this, myDateSetListener,cyear, cmonth, cday);
			Dia.onCreatePanelView(cyear);
			Dia.onCreatePanelView(cmonth);
			Dia.onCreatePanelView(cday);
			Dia.show();
		}            
	};

	private OnClickListener clearJikanClickListener = new OnClickListener(){
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(KensinEditActivity.this,FuncApp.mIsVibrate);
			// Clears both the button and the record's time, since save() keeps the record's value.
			if(v == mBtnYoyakutimeClear){
				mBtnYoyakutime.setText("");
				mPremama.setYoyakutime("");
			}

		}            
	};


	private OnClickListener jikanClickListener = new OnClickListener(){
		@Override
		public void onClick(View seleView) {
			UtilEtc.exeVibrator(KensinEditActivity.this,FuncApp.mIsVibrate);
			String s = "";
			// Defaults to the current time, replaced by the stored value only when it splits on
			// ":" into exactly two parts.
			Calendar mCalendar = Calendar.getInstance();
			int h = mCalendar.get(Calendar.HOUR_OF_DAY);
			int m = mCalendar.get(Calendar.MINUTE);

			if(seleView == mBtnYoyakutime){
				s = mPremama.getYoyakutime();
			}
			if(!s.equals("")){
				String[] ar = s.split(":");
				if(ar.length == 2){
					h = Integer.valueOf(ar[0]);
					m = Integer.valueOf(ar[1]);
				}
			}

			TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {
				@Override
				public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
					// Stores the time as hour and minute joined by ":", the same form the split
					// above reads back.
					String s = UtilString.pad(hourOfDay) + ":"+ UtilString.pad(minute);
					if(seleView == mBtnYoyakutime){
						mPremama.setYoyakutime(s);
						mBtnYoyakutime.setText( UtilString.getHour12(mPremama.getYoyakutime(),mIs24Hours));
					}

				}
			};
			new TimePickerDialog(KensinEditActivity.this, mTimeSetListener, h, m, mIs24Hours).show();
		}            
	};

	@Override
	public boolean dispatchKeyEvent(KeyEvent key) {
		// Saves only on the key-down event, so one press triggers one save before the default back
		// handling runs.
		if (key.getKeyCode() == KeyEvent.KEYCODE_BACK && key.getAction() == KeyEvent.ACTION_DOWN) {
			save();
		}

		return super.dispatchKeyEvent(key);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		// Saves before recording the state, so the stored row id names a row that has been
		// written.
		save();
		if (mPremama != null && mPremama.getRowid() != null) {

			outState.putLong("rowid", mPremama.getRowid());
		}else{
			outState.putLong("rowid", -1);
		}

		outState.putString("hiduke", mPremama.getHiduke());

		super.onSaveInstanceState(outState);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);

		// getLong returns 0 if the key is missing, which counts here as a row id to load.
		Long rowid = savedInstanceState.getLong("rowid");
		// A negative id means no saved row, so an empty record is used. The saved date fills in
		// only when the record has none; save() then looks the day up by that date, and the
		// widgets are refreshed for the restored record.
		if( rowid >=0){
			mPremama = mPremamaDao.load(rowid);
		}else{
			mPremama= new Premama();
		}

		String w_hiduke = savedInstanceState.getString("hiduke");
		if( mPremama.getHiduke().equals("") ){
			mPremama.setHiduke(w_hiduke);
		}
		mHiduke = mPremama.getHiduke();

		outCondition();
	}
}
