/*
 * Edits one day's health record (a Premama row) and keeps a linked PremamaDetail row for it.
 * onCreate picks the record by row id, by date, or for today, and creates and saves one when none
 * exists. outCondition copies the record into buttons and radio groups, and save() reads them back
 * and writes through PremamaDao. Time pickers and the DialogCalc callbacks in execCalc change the
 * record or the button text in between. save() runs before every way out of the screen (tabs, day
 * arrows, back key, mail, instance saving), so the screen's values persist before mPremama is
 * replaced or the activity ends.
 */
package info.androidx.premamacalenf;

import android.app.Activity;
import android.app.Dialog;
import android.app.TimePickerDialog;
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
import android.widget.ImageView;
import android.widget.RadioGroup;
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

import java.text.DecimalFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 体調データの編集
 *
 */

public class ConditionEditActivity extends Activity implements DialogCalcImple
{
	private SharedPreferences sharedPreferences;

	// 日付ピッカー
    private DatePicker mDatePicker;
    // ダイアログ
    private Dialog mDialog;
    // 24時間フォーマット設定
    private boolean mIs24Hours = true;
    // view設定
    private static Display mDisplay;
    // テンポラリカレンダー
    private Calendar mTmpcal = Calendar.getInstance();

    // ボタン雛形
    private Button mBtnWaketime;
    private Button mBtnWaketimeClear;
    private Button mBtnSleeptime;
    private Button mBtnSleeptimeClear;
    /**
     * Its text, minus the R.string.jikan suffix, is the working sleep-hours value: setSleephour
     * and execCalc write it, and save() copies it into the record.
     */
    private Button mBtnSleepingtime;
    private Button mBtnTaion;
    /**
     * Weight and body-fat buttons show a value followed by a FuncApp unit name; save() strips that
     * unit again before storing.
     */
    private Button mBtnWeight;
    private Button mBtnWeight2;
    private Button mBtnBodyfatper1;
    private Button mBtnBodyfatper2;
    // ラジオ雛形
    private RadioGroup mRadioBentu;
    private RadioGroup mRadioEating;
    private RadioGroup mRadioCondition;
    private RadioGroup mRadioTuwari;
    private RadioGroup mRadioTaidou;
    private RadioGroup mRadioOnakahari;
    private RadioGroup mRadioMukumi;

    // 血圧
    private Button mBtnKetuatu1;
    private Button mBtnKetuatu2;
    private Button mBtnKetuatu21;
    private Button mBtnKetuatu22;

    /**
     * Codes passed to DialogCalc with the starting value; execCalc compares iWhere against them to
     * choose the field that takes the result, so each code must stay distinct.
     */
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

	// メニュー
    private TextView mBtnKensin;
    private TextView mBtnKibun;
    private TextView mBtnSyojyo;
    private TextView mBtnEat;
    private TextView mBtnDialy;
    /**
     * Each menu tab is a text view inside a layout. Both get menutabClickListener, and each branch
     * there accepts either view, so a tap anywhere on the tab navigates.
     */
    private RelativeLayout mBtnKensinr;
    private RelativeLayout mBtnKibunr;
    private RelativeLayout mBtnSyojyor;
    private RelativeLayout mBtnEatr;
    private RelativeLayout mBtnDialyr;

    // 年月ボタン
    private Button mBtnPrevDay;
    private Button mBtnNextDay;

    // 表示項目設定
    private Premama mPremama;
    /**
     * Detail row linked to mPremama by shopid equal to the record's row id; only onCreate looks it
     * up or creates it.
     */
    private PremamaDetail mPremamaDetail;
    // DAO
    private PremamaDao mPremamaDao;
    private PremamaDetailDao mPremamaDetailDao;

    // 画像
    private ImageView mImageApp;
    private ImageView mImageHelp;

    // 画面保存ファイル
	private static final String APPDIR = Environment.getExternalStorageDirectory().getPath()+ "/handcalen/";
	public static final String SCREENFILE = APPDIR + "pic.png";


    // IDリター用
    public static final int REQUEST_EDIT = 0;
	/**
	 * Extra key for a record row id; onCreate reads it, and the menu tabs send it with the current
	 * record's id.
	 */
	public static final String KEY_ROWID = "KEY_ROWID";
	/**
	 * Extra key for a date string. setSleephour reads such strings by fixed positions: year from
	 * characters 0–3, month from 5–6 and day from 8–9.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

    // 対象レコードID
	private Long mrowid;
	/**
	 * Date being shown; starts as today and is replaced by a date extra, a loaded record's date or
	 * a day move.
	 */
	private String mHiduke;
	// 保存時のポジション
	private int mPosition = -1;

    // view幅
    private int mviewWidth = 0;
    // view高
    private int mviewHeight = 0;
    // ラジオ更新
    private boolean mIsRadioUpdate;

    // 行
    private int mLine = 0;



    // 小数点
    private DecimalFormat df = new DecimalFormat("##,###.##");

    private Configuration mConfig;

    /**
     * Builds the screen, wires the listeners, then chooses the record in one of three ways before
     * filling the views.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // キーボードを隠す
        getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN );

        // タイトル非表示
        requestWindowFeature(Window.FEATURE_NO_TITLE);

      	// レイアウト
        setContentView(R.layout.condition);

        // Configuration and the display size below are stored in fields; no other shown code reads
        // them.
        mConfig=getResources().getConfiguration();

    	//Displayオブジェクトを取得
    	mDisplay = getWindowManager().getDefaultDisplay();
        mviewWidth = mDisplay.getWidth();
        mviewHeight= mDisplay.getHeight();

        //Preferenceを取得
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);

        // Runs before any view is filled, because outCondition and the listeners read FuncApp
        // values such as the unit names and the vibration flag.
        FuncApp.getSharedPreferences(sharedPreferences,this);
        UtilEtc.setLocalDecimal(this);


        // mrowid stays null unless a row-id extra arrives, and the radio listener's vibration
        // stays off until the views are filled at the end of onCreate.
        mrowid = null;

        // 更新フラグ
        mIsRadioUpdate = false;

        // Today's date is the default for the branch with no extras.
        mHiduke = UtilString.dateformat(Calendar.getInstance().get(Calendar.YEAR),
        								Calendar.getInstance().get(Calendar.MONTH) + 1,
        								Calendar.getInstance().get(Calendar.DAY_OF_MONTH));

		// Empty detail object used by the create paths below, which set its shopid and save it.
		mPremamaDetail = new PremamaDetail();

        // DB Dao
        mPremamaDao = new PremamaDao(this);
        mPremamaDetailDao = new PremamaDetailDao(this);

        // Both time buttons share jikanClickListener and both clear buttons share
        // clearJikanClickListener; each listener tells its buttons apart by object identity.
        mBtnWaketime = (Button) findViewById(R.id.BtnWaketime);
        mBtnWaketime.setOnClickListener(jikanClickListener);

        mBtnWaketimeClear = (Button) findViewById(R.id.BtnWaketimeClear);
        mBtnWaketimeClear.setOnClickListener(clearJikanClickListener);

        mBtnSleeptime = (Button) findViewById(R.id.BtnSleeptime);
        mBtnSleeptime.setOnClickListener(jikanClickListener);

        mBtnSleeptimeClear = (Button) findViewById(R.id.BtnSleeptimeClear);
        mBtnSleeptimeClear.setOnClickListener(clearJikanClickListener);


        // All numeric buttons share numberClickListener, which picks the dialog code from the
        // clicked view.
        mBtnSleepingtime = (Button) findViewById(R.id.BtnSleepingtime);
        mBtnSleepingtime.setOnClickListener(numberClickListener);

        // The radio groups only trigger vibration on change; their selections reach the record
        // only when save() reads them.
        mRadioBentu = (RadioGroup)findViewById(R.id.radioBentu);
        mRadioBentu.setOnCheckedChangeListener(checkChangeedListener);

        mBtnWeight = (Button) findViewById(R.id.BtnWeight);
        mBtnWeight.setOnClickListener(numberClickListener);
        mBtnWeight2 = (Button) findViewById(R.id.BtnWeight2);
        mBtnWeight2.setOnClickListener(numberClickListener);
        mBtnBodyfatper1 = (Button) findViewById(R.id.BtnBodyfatper1);
        mBtnBodyfatper1.setOnClickListener(numberClickListener);
        mBtnBodyfatper2 = (Button) findViewById(R.id.BtnBodyfatper2);
        mBtnBodyfatper2.setOnClickListener(numberClickListener);

        mRadioEating = (RadioGroup)findViewById(R.id.radioEating);
        mRadioEating.setOnCheckedChangeListener(checkChangeedListener);

        mRadioCondition = (RadioGroup)findViewById(R.id.radioCondition);
        mRadioCondition.setOnCheckedChangeListener(checkChangeedListener);
        mRadioTuwari = (RadioGroup)findViewById(R.id.radioTuwari);
        mRadioTuwari.setOnCheckedChangeListener(checkChangeedListener);
        mRadioTaidou = (RadioGroup)findViewById(R.id.radioTaidou);
        mRadioTaidou.setOnCheckedChangeListener(checkChangeedListener);
        mRadioOnakahari = (RadioGroup)findViewById(R.id.radioOnakahari);
        mRadioOnakahari.setOnCheckedChangeListener(checkChangeedListener);
        mRadioMukumi = (RadioGroup)findViewById(R.id.radioMukumi);
        mRadioMukumi.setOnCheckedChangeListener(checkChangeedListener);
        mBtnKetuatu1 = (Button) findViewById(R.id.BtnKetuatu1);
        mBtnKetuatu1.setOnClickListener(numberClickListener);
        mBtnKetuatu2 = (Button) findViewById(R.id.BtnKetuatu2);
        mBtnKetuatu2.setOnClickListener(numberClickListener);
        mBtnKetuatu21 = (Button) findViewById(R.id.BtnKetuatu21);
        mBtnKetuatu21.setOnClickListener(numberClickListener);
        mBtnKetuatu22 = (Button) findViewById(R.id.BtnKetuatu22);
        mBtnKetuatu22.setOnClickListener(numberClickListener);
        mBtnTaion = (Button) findViewById(R.id.BtnTaion);
        mBtnTaion.setOnClickListener(numberClickListener);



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


        // 年月ボタン
        mBtnPrevDay = (Button)findViewById(R.id.BtnPrevDay);
        // Both day arrows share moveClickListener, which saves and then moves one day back or
        // forward.
        mBtnPrevDay.setOnClickListener(moveClickListener);
        mBtnNextDay = (Button)findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(moveClickListener);

        // 画像
        mImageApp = (ImageView)findViewById(R.id.imageApp);
        mImageHelp = (ImageView)findViewById(R.id.imageHelp);

        // Both images open a URL from a string resource in a viewer activity.
        mImageApp.setOnClickListener(imageAppClickListener);
        mImageHelp.setOnClickListener(imageHelpClickListener);



        // インテントから値を取得
		Bundle extras = getIntent().getExtras();

        // With a row id, the existing record is loaded. With only a date, the record for that date
        // is looked up, or one is made and saved. With no extras, the same is done for today.
        if (extras != null) {
        	// rowidより表示
        	if(extras.get(KEY_ROWID) != null)
        	{
	        	mrowid = extras.getLong(KEY_ROWID);
				// 対象レコードを検索
				mPremama = mPremamaDao.load(mrowid);

				// A row id with no stored record ends the activity; the return matters because
				// everything below reads mPremama.
				if (mPremama == null) {
					finish();
					return;
				}
				mHiduke = mPremama.getHiduke();

		    	// 画面表示
		    	outCondition();


		        // 詳細情報取得
				String[] values = {""+mPremama.getRowid()};
		    	// Finds the detail row whose shopid equals this record's row id, passed as a
		    	// string; the first match is used.
		    	List<PremamaDetail> c = mPremamaDetailDao.list("shopid= ?",values);
		    	if(c.size() > 0)
		    	{
		    		mPremamaDetail = c.get(0);
		    	}
		    	else
		    	{
		    		mPremamaDetail.setShopid(mPremama.getRowid());
		    		// With no match, the placeholder gets the record's row id and is saved, and
		    		// the returned object replaces it.
		    		mPremamaDetail = mPremamaDetailDao.save(mPremamaDetail);
		    	}

        	}
        	// 日付指定のみ
        	else if(extras.get(KEY_HIDUKE) != null)
        	{
        		// インテントから値を取得
        		mHiduke = extras.getString(KEY_HIDUKE);

	            // 日付より
        		String[] values = {mHiduke};
		    	// Rows for the date are ordered by hiduke, and the first one is used when several
		    	// share the date.
		    	List<Premama> c = mPremamaDao.list("hiduke = ?",values,"hiduke");

		    	if(c.size() > 0)
		    	{
		    		mPremama = c.get(0);
		    	}
		    	else
		    	{
		    		// This new record is stored at once, so the detail row below is linked to its
		    		// row id.
		    		mPremama = new Premama();
		    		mPremama.setHiduke(mHiduke);
		    		mPremama = mPremamaDao.save(mPremama);

		    	}

		    	// 画面表示
		    	outCondition();

		        // 詳細情報取得
				String[] values1 = {""+mPremama.getRowid()};
		    	// Same detail lookup-or-create as the row-id branch, now keyed by the found or new
		    	// record.
		    	List<PremamaDetail> c2 = mPremamaDetailDao.list("shopid= ?",values1);
		    	if(c2.size() > 0)
		    	{
		    		mPremamaDetail = c2.get(0);
		    	}
		    	else
		    	{
		    		mPremamaDetail.setShopid(mPremama.getRowid());
		    		mPremamaDetail = mPremamaDetailDao.save(mPremamaDetail);
		    	}

        	}
        }
        else
        {
    		// 当日のデータがあれば表示
    		String[] values = {mHiduke};
	    	// Ordering by hiduke then _id makes the pick stable when more than one row has today's
	    	// date.
	    	List<Premama> c = mPremamaDao.list("hiduke = ?",values,"hiduke,_id");
	    	if(c.size() > 0)
	    	{
	    		mPremama = c.get(0);
	    	}
	    	else
	    	{
	    		// 新規データ
	    		mPremama = new Premama();
	    		mPremama.setHiduke(mHiduke);
	    		mPremama = mPremamaDao.save(mPremama);
	    	}
	    	outCondition();
        }

        // The title, the scroll reset and enabling radio vibration all come after the record is
        // shown, so outCondition's own radio checks during setup do not vibrate.
        setTitleEx();
        ScrollView sv = (ScrollView)findViewById(R.id.ScrollView01);
        sv.scrollTo(0, 0);

        // 更新許可
        mIsRadioUpdate = true;

    }

    /**
     * イメージのクリックリスナー
     */
    private View.OnClickListener imageAppClickListener = new View.OnClickListener()
    {
		// Vibrates (when FuncApp.mIsVibrate allows), then opens the R.string.appurl address with
		// ACTION_VIEW.
		public void onClick(View v)
		{
			UtilEtc.exeVibrator(getApplicationContext(),FuncApp.mIsVibrate);
			Uri uri = Uri.parse(getText(R.string.appurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
    };

    /**
     * イメージのクリックリスナー
     */
    private View.OnClickListener imageHelpClickListener = new View.OnClickListener()
    {
		public void onClick(View v)
		{
			// Same as the app image, but opens R.string.helpurl.
			UtilEtc.exeVibrator(getApplicationContext(),FuncApp.mIsVibrate);
			Uri uri = Uri.parse(getText(R.string.helpurl).toString());
			Intent intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);
		}
    };

    /**
     * 時間のクリックリスナー
     */
    private View.OnClickListener jikanClickListener = new View.OnClickListener()
    {
		// Opens a time picker for wake or bedtime. The picker starts at the current time, or at
		// the stored time when one exists.
		public void onClick(final View seleView)
		{
    		UtilEtc.exeVibrator(ConditionEditActivity.this,FuncApp.mIsVibrate);
			Calendar c = Calendar.getInstance();
			int hour = c.get(Calendar.HOUR_OF_DAY);
			int minute = c.get(Calendar.MINUTE);

			String settime = "";
			// 設定値取得
			if(seleView == mBtnWaketime)
        	{
				// Wake time ("kisyo") seeds the picker when the wake button was tapped.
				settime = mPremama.getKisyo();
			}
			if(seleView == mBtnSleeptime)
        	{
				// Bedtime ("syusin") seeds the picker when the bedtime button was tapped.
				settime = mPremama.getSyusin();
			}

			// A stored time is split on ':' and used only when it has exactly two parts, e.g.
			// "07:30" gives hour 7 and minute 30; an empty value keeps the current time.
			if(!settime.equals(""))
			{
				// 時刻セット
				String[] times = settime.split(":");
				if(times.length == 2)
				{
					hour=Integer.valueOf(times[0]);
					minute=Integer.valueOf(times[1]);
				}
			}

			// コールバック
			TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener()
			{
				// Stores the picked time as padded hour, ':' and padded minute; the button shows
				// it through getHour12 with mIs24Hours, which no shown code sets to anything but
				// true.
				public void onTimeSet(TimePicker view, int hour, int minute) {

					String timestr = UtilString.pad(hour) + ":" + UtilString.pad(minute);

					if(seleView == mBtnWaketime)
		        	{
		    			mPremama.setKisyo(timestr);
		    			mBtnWaketime.setText(UtilString.getHour12(mPremama.getKisyo(),mIs24Hours));
		    			// Only a wake-time change recomputes sleep hours, because setSleephour
		    			// pairs today's wake time with the previous day's bedtime.
		    			setSleephour();
		    		}
					if(seleView == mBtnSleeptime)
		        	{
						mPremama.setSyusin(timestr);
						mBtnSleeptime.setText(UtilString.getHour12(mPremama.getSyusin(),mIs24Hours));
					}

				}
			};

			new TimePickerDialog(ConditionEditActivity.this, mTimeSetListener, hour, minute, mIs24Hours).show();

		}
    };

    /**
     * 時間クリアのクリックリスナー
     */
    private View.OnClickListener clearJikanClickListener = new View.OnClickListener()
    {

		// Blanks both the button and the record field. The sleep-hours value is left as it is.
		public void onClick(View v) {

			if(v == mBtnWaketimeClear)
			{
				mBtnWaketime.setText("");
				mPremama.setKisyo("");
			}
			if(v == mBtnSleeptimeClear)
			{
				mBtnSleeptime.setText("");
				mPremama.setSyusin("");
			}

		}


    };

    /**
     * チェックボックスのクリックリスナー
     */
    private View.OnClickListener checkClickListener = new View.OnClickListener()
    {

		public void onClick(View v) {
    		UtilEtc.exeVibrator(ConditionEditActivity.this,FuncApp.mIsVibrate);

		}


    };

    /**
     *チェックの変更リスナー
     */
    private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener()
    {

		// Only vibrates, and only after onCreate sets mIsRadioUpdate.
		public void onCheckedChanged(RadioGroup group, int checkedId)
		{
			if(mIsRadioUpdate)
			{

	    		UtilEtc.exeVibrator(ConditionEditActivity.this,FuncApp.mIsVibrate);

			}
		}
    };

    /**
     * メニュークリックリスナー
     */
    private View.OnClickListener menutabClickListener = new View.OnClickListener()
    {
		// Saves first so this screen's edits persist. It then opens the chosen editor with the
		// same row id and finishes this one. The symptom tab opens this same class again.
		public void onClick(View v)
		{

			UtilEtc.exeVibrator(getApplicationContext(),FuncApp.mIsVibrate);

    		save();

			if(v == mBtnKensin||v == mBtnKensinr)
			{
				// 画面遷移
				Intent intent = new Intent(getApplicationContext(), KensinEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent, REQUEST_EDIT);
				finish();
			}
			else if(v == mBtnKibun||v == mBtnKibunr)
			{
				// 画面遷移
				Intent intent = new Intent(getApplicationContext(), FeelEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent, REQUEST_EDIT);
				finish();
			}
			else if(v == mBtnSyojyo||v == mBtnSyojyor)
			{
				// 画面遷移
				Intent intent = new Intent(getApplicationContext(), ConditionEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent, REQUEST_EDIT);
				finish();
			}
			else if(v == mBtnEat||v == mBtnEatr)
			{
				// 画面遷移
				Intent intent = new Intent(getApplicationContext(), EatEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent, REQUEST_EDIT);
				finish();

			}
			else if(v == mBtnDialy||v == mBtnDialyr)
			{
				// 画面遷移
				Intent intent = new Intent(getApplicationContext(), DialyEditActivity.class);
				intent.putExtra(KEY_ROWID, mPremama.getRowid());
				startActivityForResult(intent, REQUEST_EDIT);
				finish();

			}

		}
    };

    /**
     * ＜＞クリックリスナー
     */
    private View.OnClickListener moveClickListener = new View.OnClickListener()
    {
		// Saves the current day, then moves the date by one day from mPremama's date, using
		// mTmpcal as a scratch calendar.
		public void onClick(View v)
		{
			UtilEtc.exeVibrator(getApplicationContext(),FuncApp.mIsVibrate);
    		save();

			Calendar cal = UtilString.toCalendar( mPremama.getHiduke(), mTmpcal);
			// 移動
			if(v == mBtnPrevDay)
			{
				// Calendar.add rolls across month and year ends, so the first day of a month minus
				// one gives the last day of the previous month.
				cal.add(Calendar.DAY_OF_MONTH, -1);
			}
			else if(v == mBtnNextDay)
			{
				cal.add(Calendar.DAY_OF_MONTH, 1);
			}
			int year = cal.get(Calendar.YEAR);	//年を取得
			int month = cal.get(Calendar.MONTH) + 1;	//月を取得(0オリジンなので+1)
			int day = cal.get(Calendar.DAY_OF_MONTH);	//日を取得
			// 移動日付セット
			mHiduke = UtilString.dateformat(year,month,day);

            // 日付より
    		String[] values = {mHiduke};
	    	// Finds the record for the new date or creates and saves one, as onCreate does for
	    	// today.
	    	List<Premama> c = mPremamaDao.list("hiduke = ?",values,"hiduke,_id");

	    	if(c.size() > 0)
	    	{
	    		mPremama = c.get(0);
	    	}
	    	else
	    	{
	    		mPremama = new Premama();
	    		mPremama.setHiduke(mHiduke);
	    		mPremama = mPremamaDao.save(mPremama);
	    	}

	    	// 画面表示
	    	outCondition();
	        setTitleEx();

		}
    };

    /**
     * 数字のクリックリスナー
     */
    private View.OnClickListener numberClickListener = new View.OnClickListener()
    {
		// Each numeric button seeds DialogCalc with its current value and its NUM code; execCalc
		// switches on that same code.
		public void onClick(View v)
		{
    		UtilEtc.exeVibrator(ConditionEditActivity.this, FuncApp.mIsVibrate);

			if(v == mBtnTaion)
    		{
    			// 今のボタンの値をセット
    			String val = "";
    			// Temperature is seeded from the record, not the button, and only when checkNum
    			// accepts it; df "##,###.##" drops trailing zeros, e.g. "36.50" becomes "36.5".
    			if(UtilString.checkNum(mPremama.getTaion()))
    			{
    				val = df.format(Float.valueOf(mPremama.getTaion()));
    			}

				//ダイアログコール
				new DialogCalc(ConditionEditActivity.this, val, NUM_TAION).show();
    		}

			// Sleep hours are seeded from the button text with the R.string.jikan suffix removed.
			if(v == mBtnSleepingtime)
    		{
    			// 今のボタンの値をセット
    			String val = ((Button)v).getText().toString().replace(getText(R.string.jikan).toString(), "");

                //ダイアログコール
                new DialogCalc(ConditionEditActivity.this,val,NUM_SLEEP).show();
    		}
			// Weight and body-fat values are seeded from button text with the FuncApp unit name
			// removed.
			if(v == mBtnWeight)
    		{
    			// 今のボタンの値をセット
    			String val = ((Button)v).getText().toString().replace(FuncApp.mUnitofweight_name, "");

                //ダイアログコール
                new DialogCalc(ConditionEditActivity.this,val,NUM_WEIGHT).show();
    		}
			if(v == mBtnWeight2)
    		{
    			// 今のボタンの値をセット
    			String val = ((Button)v).getText().toString().replace(FuncApp.mUnitofweight_name, "");

                //ダイアログコール
                new DialogCalc(ConditionEditActivity.this,val,NUM_WEIGHT2).show();
    		}
			if(v == mBtnBodyfatper1)
    		{
    			// 今のボタンの値をセット
    			String val = ((Button)v).getText().toString().replace(FuncApp.mUnitofbodyfatper_name, "");

                //ダイアログコール
                new DialogCalc(ConditionEditActivity.this,val,NUM_BODYFATPER).show();
    		}
			if(v == mBtnBodyfatper2)
    		{
    			// 今のボタンの値をセット
    			String val = ((Button)v).getText().toString().replace(FuncApp.mUnitofbodyfatper_name, "");

                //ダイアログコール
                new DialogCalc(ConditionEditActivity.this,val,NUM_BODYFATPER2).show();
    		}
			// Each blood-pressure value is seeded from the record through checkNum and df, like
			// temperature.
			if(v == mBtnKetuatu1)
    		{
    			// 今のボタンの値をセット
    			String val = "";
    			if(UtilString.checkNum(mPremama.getKetuatu1()))
    			{
    				val = df.format(Float.valueOf(mPremama.getKetuatu1()));
    			}

				//ダイアログコール
				new DialogCalc(ConditionEditActivity.this, val,NUM_KETUATU1).show();
    		}
			if(v == mBtnKetuatu2)
    		{
    			// 今のボタンの値をセット
    			String val = "";
    			if(UtilString.checkNum(mPremama.getKetuatu2()))
    			{
    				val = df.format(Float.valueOf(mPremama.getKetuatu2()));
    			}

				//ダイアログコール
				new DialogCalc(ConditionEditActivity.this, val,NUM_KETUATU2).show();
    		}
			if(v == mBtnKetuatu21)
    		{
    			// 今のボタンの値をセット
    			String val = "";
    			if(UtilString.checkNum(mPremama.getKetuatu21()))
    			{
    				val = df.format(Float.valueOf(mPremama.getKetuatu21()));
    			}

				//ダイアログコール
				new DialogCalc(ConditionEditActivity.this, val,NUM_KETUATU21).show();
    		}
			if(v == mBtnKetuatu22)
    		{
    			// 今のボタンの値をセット
    			String val = "";
    			if(UtilString.checkNum(mPremama.getKetuatu22()))
    			{
    				val = df.format(Float.valueOf(mPremama.getKetuatu22()));
    			}

				//ダイアログコール
				new DialogCalc(ConditionEditActivity.this, val,NUM_KETUATU22).show();
    		}
		}
    };


    /**
     * 起床と就寝の時間から睡眠時間計算
     *
     */
    private void setSleephour()
    {

		// Runs only when both the date and the wake time are non-empty; otherwise it just
		// refreshes the button.
		if(!mPremama.getHiduke().equals("") && !mPremama.getKisyo().equals("") )
		{

			try
			{

				Calendar cal = Calendar.getInstance();
			    cal.clear();
			    int year = Integer.parseInt(mPremama.getHiduke().substring(0, 4));
			    // Months are zero-based in Calendar, so the month digits are reduced by one before
			    // cal.set.
			    int month  = Integer.parseInt(mPremama.getHiduke().substring(5, 7))-1;
			    int day = Integer.parseInt(mPremama.getHiduke().substring(8, 10));

			    cal.set(year, month, day);
			    // Steps back one day to find the previous day's record, whose bedtime pairs with
			    // today's wake time.
			    cal.add(Calendar.DATE, -1);

				// 前日のデータ取得
				String[] values = {UtilString.dateformat(cal.get(Calendar.YEAR),
													cal.get(Calendar.MONTH) + 1,
													cal.get(Calendar.DAY_OF_MONTH))};
		    	List<Premama> c = mPremamaDao.list("hiduke = ?",values,"hiduke,_id");

		    	// With no previous-day record the stored sleep hours stay unchanged, though the
		    	// button is still rewritten below.
		    	if(c.size() > 0)
		    	{

		    		Premama premamaz = c.get(0);

					Calendar cal1 = Calendar.getInstance();
					Calendar cal2 = Calendar.getInstance();
					// 就寝が起床より早い時刻なら同日の就寝とみなす
					if(Integer.parseInt(premamaz.getSyusin().substring(0, 2)) < Integer.parseInt(mPremama.getKisyo().substring(0, 2)) )
					{
						// premamaz comes only from the list and is not saved here, so this date
						// change affects just this calculation. Example: wake "07:00" with bedtime
						// "01:00" counts as the same day and gives 6.0; bedtime "23:30" stays on
						// the previous day and gives 7.5.
						premamaz.setHiduke(mPremama.getHiduke());
					}

					// 就寝時間取得
					cal1 = UtilString.toCalendar(premamaz.getHiduke()+" "+ premamaz.getSyusin() + ":00",cal1);

					// 起床時間取得
					cal2 = UtilString.toCalendar(mPremama.getHiduke()+" "+ mPremama.getKisyo() + ":00",cal2);

					// 時差計算
					double sa = cal2.getTimeInMillis() - cal1.getTimeInMillis();
					// Milliseconds to hours, e.g. 27,000,000 ms / 1000 / 3600 = 7.5.
					double houres = sa / 1000 / 3600;

		            // "#0.0" keeps one decimal, so 7.25 hours shows as a single-decimal value.
		            DecimalFormat calcformat = new DecimalFormat("#0.0");
		            String rstxt = calcformat.format(houres);
					mPremama.setSleepingtime(rstxt);

		    	}
			}
			catch(Exception e)
			{
				// Any parse failure, such as an empty or short previous bedtime making substring
				// throw, clears the sleep hours instead of failing.
				mPremama.setSleepingtime("");
			}
		}
		// The button always shows the locale-formatted value plus the R.string.jikan suffix that
		// save() strips again.
		mBtnSleepingtime.setText(UtilEtc.getCalcLocateString(mPremama.getSleepingtime()) + getText(R.string.jikan).toString());
    }

    /**
     * 画面表示
     */
    private void outCondition()
    {
        // Weight and body-fat buttons get the locale-formatted value plus the unit name, the form
        // save() expects to strip.
        mBtnWeight.setText(UtilEtc.getCalcLocateString(mPremama.getWeight()) + FuncApp.mUnitofweight_name);
        mBtnWeight2.setText(UtilEtc.getCalcLocateString(mPremama.getWeight2()) + FuncApp.mUnitofweight_name);
        mBtnBodyfatper1.setText(UtilEtc.getCalcLocateString(mPremama.getBodyfatper()) + FuncApp.mUnitofbodyfatper_name);
        mBtnBodyfatper2.setText(UtilEtc.getCalcLocateString(mPremama.getBodyfatper2()) + FuncApp.mUnitofbodyfatper_name);

        // "Y" checks button 1, "N" checks button 2, and any other value checks button 0; save()
        // maps them back the same way, with "" for button 0.
        if(mPremama.getBentu().equals("Y"))
        {
        	mRadioBentu.check(R.id.radioBentu1);
        }
        else if(mPremama.getBentu().equals("N"))
        {
        	mRadioBentu.check(R.id.radioBentu2);
        }
        else
        {
        	mRadioBentu.check(R.id.radioBentu0);
        }

		mBtnTaion.setText(mPremama.getTaion());

    	mBtnWaketime.setText(UtilString.getHour12(mPremama.getKisyo(),mIs24Hours));
    	mBtnSleeptime.setText(UtilString.getHour12(mPremama.getSyusin(),mIs24Hours));

        mBtnSleepingtime.setText(mPremama.getSleepingtime());

        if(mPremama.getEating().equals("Y"))
        {
        	mRadioEating.check(R.id.radioEating1);
        }
        else if(mPremama.getEating().equals("N"))
        {
        	mRadioEating.check(R.id.radioEating2);
        }
        else
        {
        	mRadioEating.check(R.id.radioEating0);
        }

        // The four condition checks below have no else, so the group is cleared first; a value
        // other than "1" to "4" leaves nothing checked.
        mRadioCondition.check(-1);
        if(mPremama.getCondition().equals("1"))
        {
        	mRadioCondition.check(R.id.radioCondition1);
        }
        if(mPremama.getCondition().equals("2"))
        {
        	mRadioCondition.check(R.id.radioCondition2);
        }
        if(mPremama.getCondition().equals("3"))
        {
        	mRadioCondition.check(R.id.radioCondition3);
        }
        if(mPremama.getCondition().equals("4"))
        {
        	mRadioCondition.check(R.id.radioCondition4);
        }

        // This and the next three groups have two buttons: only "Y" checks button 1, and anything
        // else, including empty, checks button 2, which save() stores as "N".
        if(mPremama.getTuwari().equals("Y"))
        {
        	mRadioTuwari.check(R.id.radioTuwari1);
        }
        else
        {
        	mRadioTuwari.check(R.id.radioTuwari2);
        }

        if(mPremama.getTaidou().equals("Y"))
        {
        	mRadioTaidou.check(R.id.radioTaidou1);
        }
        else
        {
        	mRadioTaidou.check(R.id.radioTaidou2);
        }
        if(mPremama.getOnakahari().equals("Y"))
        {
        	mRadioOnakahari.check(R.id.radioOnakahari1);
        }
        else
        {
        	mRadioOnakahari.check(R.id.radioOnakahari2);
        }
         if(mPremama.getMukumi().equals("Y"))
        {
        	mRadioMukumi.check(R.id.radioMukumi1);
        }
        else
        {
        	mRadioMukumi.check(R.id.radioMukumi2);
        }

        // Blood-pressure buttons show the stored text as is, with no unit or locale formatting.
        mBtnKetuatu1.setText(mPremama.getKetuatu1());
        mBtnKetuatu2.setText(mPremama.getKetuatu2());
        mBtnKetuatu21.setText(mPremama.getKetuatu21());
        mBtnKetuatu22.setText(mPremama.getKetuatu22());
    }

    /**
     * タイトルセット
     */
    private void setTitleEx()
    {
    	// An empty date leaves the title unchanged; otherwise the date goes through mTmpcal to a
    	// date-only string.
    	if(!mPremama.getHiduke().equals(""))
        {
	        TextView text1 = (TextView)findViewById(R.id.txtyear);
	        text1.setText(RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mPremama.getHiduke(), mTmpcal).getTimeInMillis()));
		}
    }

    /**
     * データ保存
     */
    private void save()
    {
		// レコード更新領域
    	// バイブ
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);

		// Weight is read back from the button: the unit is removed, then getCalcLocateString is
		// applied, then UtilEtc.SEPARATE_POINT is stripped before storing.
		String valStr = UtilEtc.getCalcLocateString(mBtnWeight.getText().toString().replace(FuncApp.mUnitofweight_name, ""));
		valStr = valStr.replace(UtilEtc.SEPARATE_POINT,"");
		mPremama.setWeight(valStr);

		String valStr2 = UtilEtc.getCalcLocateString(mBtnWeight2.getText().toString().replace(FuncApp.mUnitofweight_name, ""));
		valStr2 = valStr2.replace(UtilEtc.SEPARATE_POINT,"");
		mPremama.setWeight2(valStr2);

		String valStr3 = UtilEtc.getCalcLocateString(mBtnBodyfatper1.getText().toString().replace(FuncApp.mUnitofbodyfatper_name, ""));
		valStr3 = valStr3.replace(UtilEtc.SEPARATE_POINT,"");
		mPremama.setBodyfatper(valStr3);

		String valStr4 = UtilEtc.getCalcLocateString(mBtnBodyfatper2.getText().toString().replace(FuncApp.mUnitofbodyfatper_name, ""));
		valStr4 = valStr4.replace(UtilEtc.SEPARATE_POINT,"");
		mPremama.setBodyfatper2(valStr4);

		// Sleep hours come from the button text, which is why execCalc and setSleephour only need
		// to set that text.
		String valStr5 = UtilEtc.getCalcLocateString(mBtnSleepingtime.getText().toString().replace(getText(R.string.jikan), ""));
		valStr5 = valStr5.replace(UtilEtc.SEPARATE_POINT,"");
		mPremama.setSleepingtime(valStr5);

        // Button 1 gives "Y", button 2 gives "N", and anything else, including no selection, gives
        // "".
        int checkedId = mRadioBentu.getCheckedRadioButtonId();

        if(checkedId == R.id.radioBentu1)
        {
			mPremama.setBentu("Y");
        }
        else if(checkedId == R.id.radioBentu2)
        {
			mPremama.setBentu("N");
        }
        else
        {
			mPremama.setBentu("");
        }

        checkedId = mRadioEating.getCheckedRadioButtonId();
        if(checkedId == R.id.radioEating1)
        {
			mPremama.setEating("Y");
        }
        else if(checkedId == R.id.radioEating2)
        {
			mPremama.setEating("N");
        }
        else
        {
			mPremama.setEating("");
        }


        // With no condition button checked, none of these branches runs and the record keeps its
        // previous condition value.
        checkedId = mRadioCondition.getCheckedRadioButtonId();
        if(checkedId == R.id.radioCondition1)
        {
			mPremama.setCondition("1");
        }
        if(checkedId == R.id.radioCondition2)
        {
			mPremama.setCondition("2");
        }
        if(checkedId == R.id.radioCondition3)
        {
			mPremama.setCondition("3");
        }
        if(checkedId == R.id.radioCondition4)
        {
			mPremama.setCondition("4");
        }
        // Any selection other than button 1, including none, stores "N".
        checkedId = mRadioTuwari.getCheckedRadioButtonId();
        if(checkedId == R.id.radioTuwari1)
        {
			mPremama.setTuwari("Y");
        }
        else
        {
			mPremama.setTuwari("N");
        }

        checkedId = mRadioTaidou.getCheckedRadioButtonId();
        if(checkedId == R.id.radioTaidou1)
        {
			mPremama.setTaidou("Y");
        }
        else
        {
			mPremama.setTaidou("N");
        }

        checkedId = mRadioOnakahari.getCheckedRadioButtonId();
        if(checkedId == R.id.radioOnakahari1)
        {
			mPremama.setOnakahari("Y");
        }
        else
        {
			mPremama.setOnakahari("N");
        }

        checkedId = mRadioMukumi.getCheckedRadioButtonId();
        if(checkedId == R.id.radioMukumi1)
        {
			mPremama.setMukumi("Y");
        }
        else
        {
			mPremama.setMukumi("N");
        }




        // The instance returned by the DAO replaces mPremama, so later row-id reads use it.
        mPremama = mPremamaDao.save(mPremama);

    }



	/**
	 * On the back key's down event the record is saved; the event is then passed on so the usual
	 * back handling still runs.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event)
	{

		// 1つ戻る
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN)
		{
	        // 保存は独自
			save();


		}
		return super.dispatchKeyEvent(event);
	};


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Adds one mail item whose id, Menu.FIRST + 1, is what onMenuItemSelected matches.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);

        // MainMenuに項目を作成する
        menu.add(0, (Menu.FIRST + 1), Menu.NONE, R.string.mail).setIcon(
                android.R.drawable.ic_menu_send);

        return true;
    }

    @Override
    public boolean onMenuItemSelected(int featureId, MenuItem item) {
        super.onMenuItemSelected(featureId, item);

        // MainMenuの選択種別ID
        int itemId = item.getItemId();

        // メール送信
        if (itemId == (Menu.FIRST + 1)) {
        	execMail();
        }

        return true;
    }

    /**
     * Saves first so the shared text built by FuncApp.getConditionMemo reflects the current
     * screen, then sends it as plain text with ACTION_SEND.
     */
    private void execMail()
	{
		save();
	    // メール送信
	    Intent intent = new Intent(android.content.Intent.ACTION_SEND);
	    intent.setType("text/plain");
	    intent.putExtra(android.content.Intent.EXTRA_TEXT, FuncApp.getConditionMemo(this,mPremama,false).toString());
	    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
	    startActivity(intent);

	}


    /**
     * Saves the record, then keeps its row id, or -1 when there is none, plus its date for
     * onRestoreInstanceState.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
		save();

    	if(mPremama != null && mPremama.getRowid() != null){
			outState.putLong("rowid", mPremama.getRowid());
		}
		else
		{
			outState.putLong("rowid", -1L);
		}

		outState.putString("hiduke", mPremama.getHiduke());

        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        super.onRestoreInstanceState(savedInstanceState);

		// A non-negative id reloads the stored record; -1 starts a blank one.
		long rowid = savedInstanceState.getLong("rowid");
		if(rowid >= 0){
			mPremama = mPremamaDao.load(rowid);
		}
		else
		{
			mPremama = new Premama();
		}
        String hiduke = savedInstanceState.getString("hiduke");

        // The saved date fills in only when the restored record has an empty date, as a blank
        // record does.
        if(mPremama.getHiduke().equals("")){
        	mPremama.setHiduke(hiduke);
        }



    	// 画面表示
    	outCondition();
    }


	/**
	 * Required by DialogCalcImple; no action is taken for this callback.
	 */
	@Override
	public void backCalc(int iWhere) {
	}

	/**
	 * Every field takes the entered number from value. Temperature and the four blood
	 * pressure values are written to mPremama here. Sleeping time, weight and body fat only change
	 * the button text, and save() copies that text into mPremama, so for those fields the button
	 * is the working value until the next save.
	 */
	@Override
	public void execCalc(String value, String text, int iWhere) {
        if(iWhere == NUM_TAION)
        {
        	mBtnTaion.setText(value);
        	mPremama.setTaion(value);
        }
        if(iWhere == NUM_SLEEP)
        {
        	// The sleep-hours text is set without the R.string.jikan suffix; save() later reads it
        	// through the same strip and format steps.
        	mBtnSleepingtime.setText(value);
        }
        if(iWhere == NUM_WEIGHT)
        {
        	// The text is rebuilt as locale value plus unit so that save() can strip the unit and
        	// recover the number.
        	mBtnWeight.setText(UtilEtc.getCalcLocateString(value) + FuncApp.mUnitofweight_name);
        }
        if(iWhere == NUM_WEIGHT2)
        {
        	mBtnWeight2.setText(UtilEtc.getCalcLocateString(value) + FuncApp.mUnitofweight_name);
        }
        if(iWhere == NUM_BODYFATPER)
        {
        	mBtnBodyfatper1.setText(UtilEtc.getCalcLocateString(value) + FuncApp.mUnitofbodyfatper_name);
        }
        if(iWhere == NUM_BODYFATPER2)
        {
        	mBtnBodyfatper2.setText(UtilEtc.getCalcLocateString(value) + FuncApp.mUnitofbodyfatper_name);
        }
        // Blood-pressure values go to both the button and the record, so they are stored even
        // though save() never reads these buttons.
        if(iWhere == NUM_KETUATU1)
        {
        	mBtnKetuatu1.setText(value);
        	mPremama.setKetuatu1(value);

        }
        if(iWhere == NUM_KETUATU2)
        {
        	mBtnKetuatu2.setText(value);
        	mPremama.setKetuatu2(value);
        }
        if(iWhere == NUM_KETUATU21)
        {
        	mBtnKetuatu21.setText(value);
        	mPremama.setKetuatu21(value);
        }
        if(iWhere == NUM_KETUATU22)
        {
        	mBtnKetuatu22.setText(value);
        	mPremama.setKetuatu22(value);
        }

	}

}
