/*
 * Edits the free-text diary of one dated Premama record. onCreate picks the record in one of three
 * ways: by row id from the intent, by date string from the intent, or by today's date. When no
 * record exists for a date, it creates and saves one. It then fills the text box from the record's
 * diary field. Every exit path calls save() first, which writes the box back to the record: tab
 * buttons, previous/next day, the back key, the mail menu and instance-state saving. Day moves and
 * tabs both depend on mPremama holding the record currently shown.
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

public class DialyEditActivity extends Activity {

	/**
	 * Request code for every startActivityForResult call from the tab buttons; onActivityResult
	 * only delegates to the superclass.
	 */
	public static final int REQUEST_EDIT = 0;
    /**
     * Intent extra keys checked in onCreate, row id first; the tab listener also sends the current
     * row id under KEY_ROWID.
     */
    public static final String KEY_ROWID = "KEY_ROWID";
    public static final String KEY_HIDUKE = "KEY_HIDUKE";

	private static Display mDisplay;
	private Dialog mDialog;
	private Premama mPremama;
	private PremamaDetail mPremamaDetail;
	private PremamaDao mPremamaDao;
	private PremamaDetailDao mPremamaDetailDao;
	/**
	 * Set only when onCreate receives a row id; stays null on the date and no-extras paths.
	 */
	private Long mrowid;
	/**
	 * Date string built by UtilString.dateformat from year, 1-based month and day; defaults to
	 * today and is replaced by the loaded record's date or a day move.
	 */
	private String mHiduke;
	private ImageView mImageApp;
	private ImageView mImageHelp;
    /**
     * False while onCreate fills the views and set true only as its last step.
     */
    private boolean mIsRadioUpdate;
    private DatePicker mDatePicker;
    private TextView mBtnKensin;
    private TextView mBtnKibun;
    private TextView mBtnSyojyo;
    private TextView mBtnEat;
    private TextView mBtnDialy;
    private RelativeLayout mBtnKensinr;
    private RelativeLayout mBtnKibunr;
    private RelativeLayout mBtnSyojyor;
    private RelativeLayout mBtnEatr;
    private RelativeLayout mBtnDialyr;
    private Button mBtnPrevDay;
    private Button mBtnNextDay;
    private EditText mEditDialy;
    private SharedPreferences sharedPreferences;
    private boolean mIs24Hours = true;
    private Configuration mConfig;
    /**
     * Reused Calendar passed into every UtilString.toCalendar call, in setTitleEx and in the
     * day-move listener.
     */
    private Calendar mTmpcal = Calendar.getInstance();
    private int mPosition = -1;
    private int mviewWidth = 0;
    private int mviewHeight = 0;
    private int mLine = 0;
    private DecimalFormat df = new DecimalFormat("##,###.##");
    /**
     * Directory path built once, at class load, from the external storage root.
     */
    private static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/handcalen/";
    public static final String SCREENFILE = APPDIR + "pic.png";     // 画像データを保存するファイル名
    public static final int NUM_WEIGHT = 1;
    public static final int NUM_WEIGHT2 = 3;
    public static final int NUM_SLEEP = 2;
    public static final int NUM_BODYFATPER = 4;
    public static final int NUM_BODYFATPER2 = 5;
    public static final int NUM_KETUATU1 = 6;
    public static final int NUM_KETUATU2 = 7;
    public static final int NUM_KETUATU21 = 8;
    public static final int NUM_KETUATU22 = 9;
    public static final int NUM_TAION = 10;


    @Override
	public void onCreate(Bundle icicle) {
		super.onCreate(icicle);
		// ソフトキーボードを常に非表示にする
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

		// requestWindowFeature has to run before setContentView, or Android throws when the title
		// feature is requested after content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialy);

        // Configugationの生成
        mConfig = getResources().getConfiguration();
        // Windows Display
        mDisplay = getWindowManager().getDefaultDisplay();
        
        mviewWidth = mDisplay.getWidth();
        mviewHeight = mDisplay.getHeight();

        // ユーザー設定情報のファイル
        sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
        FuncApp.getSharedPreferences(sharedPreferences, this);

        UtilEtc.setLocalDecimal(this);

        mrowid = null;
        mIsRadioUpdate = false;
        // Calendar.MONTH is zero-based, so for 5 March it returns 2 and the +1 passes 3 to
        // dateformat.
        mHiduke = UtilString.dateformat(
				Calendar.getInstance().get(Calendar.YEAR),
				Calendar.getInstance().get(Calendar.MONTH) + 1,
				Calendar.getInstance().get(Calendar.DAY_OF_MONTH));
        
        // Blank detail used as the template saved when a record has no detail row yet; on the
        // no-extras path it stays unsaved.
        mPremamaDetail = new PremamaDetail();
        mPremamaDao = new PremamaDao(this);
        mPremamaDetailDao = new PremamaDetailDao(this);
        mEditDialy = (EditText) findViewById(R.id.EditDialy);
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
        mBtnPrevDay = (Button) findViewById(R.id.BtnPrevDay);
        mBtnPrevDay.setOnClickListener(moveClickListener);
        mBtnNextDay = (Button) findViewById(R.id.BtnNextDay);
        mBtnNextDay.setOnClickListener(moveClickListener);

        mImageApp = (ImageView) findViewById(R.id.imageApp);
        mImageHelp = (ImageView) findViewById(R.id.imageHelp);
        mImageApp.setOnClickListener(imageAppClickListener);
        mImageHelp.setOnClickListener(imageHelpClickListener);
		// Three paths: row id extra, date extra, or no extras, which uses today's date.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
         	if (extras.get(KEY_ROWID) != null) {
         		// If no record has this id, finish and return, so setTitleEx never runs on a null
         		// record.
         		mrowid = extras.getLong(KEY_ROWID);
                mPremama = mPremamaDao.load(mrowid);
                if (mPremama == null) {
                	finish();
                	return;
                }
                mHiduke = mPremama.getHiduke();
                outCondition();
                // Detail rows link to a record through their shopid column; the first match is
                // used, otherwise a new detail row is saved with that link.
                String where = "shopid= ?";
                String[] detailArgs = { String.valueOf(mPremama.getRowid()) };
                List<PremamaDetail> lis = mPremamaDetailDao.list(where, detailArgs);
                
 		        if (lis.size() > 0) {
 		        	mPremamaDetail = lis.get(0);
 		        } else {
 		        	mPremamaDetail.setShopid(mPremama.getRowid());
 		        	mPremamaDetail = mPremamaDetailDao.save(mPremamaDetail);
 		        }
         	} else if(extras.get(KEY_HIDUKE) != null){
         		mHiduke = extras.getString(KEY_HIDUKE);
         		String selectCondition = "hiduke = ?";
         		String[] selArgs = { mHiduke };
         		// If no record exists for the given date, a new one is built and saved at once, so
         		// the detail row below is linked to its row id.
         		List<Premama> lis = mPremamaDao.list(selectCondition, selArgs, "hiduke");
         		// When several records share the date, the first one in the "hiduke" ordering is
         		// used.
         		if (lis.size() > 0) {
 		        	mPremama = lis.get(0);
 		        } else {
 		        	mPremama = new Premama();
 		        	mPremama.setHiduke(mHiduke);
 		        	mPremama = mPremamaDao.save(mPremama);
 		        }
                outCondition();
                String where = "shopid= ?";
                String[] detailArgs = { String.valueOf(mPremama.getRowid()) };
                List<PremamaDetail> lis2 = mPremamaDetailDao.list(where, detailArgs);
                
 		        if (lis2.size() > 0) {
 		        	mPremamaDetail = lis2.get(0);
 		        } else {
 		        	mPremamaDetail.setShopid(mPremama.getRowid());
 		        	mPremamaDetail = mPremamaDetailDao.save(mPremamaDetail);
 		        }
         	}
		} else {
         	// 当日のデータがあれば表示し、なければ新規に登録する
         	List<Premama> lis = mPremamaDao.list("hiduke = ?", new String[] { mHiduke }, "hiduke,_id");
         	if (lis.size() > 0) {
         		mPremama = lis.get(0);
         	} else {
         		mPremama = new Premama();
         		mPremama.setHiduke(mHiduke);
         		mPremama = mPremamaDao.save(mPremama);
         	}
         	outCondition();
		}
		// Runs only after mPremama has been settled by one of the three paths, because it reads
		// its date.
		setTitleEx();
		
		final ScrollView mScrollView = (ScrollView)findViewById(R.id.ScrollView01);
		// Starts the form at the top of the scroll view.
		mScrollView.scrollTo(0, 0);

        /*
         * 初期化が終わったため更新を有効にする。
         */
        mIsRadioUpdate = true;
	}

	/**
	 * Copies the record's diary into the text box; a null diary shows as an empty box, so an
	 * earlier day's text never stays visible.
	 */
	private void outCondition() {
		if (mPremama.getDialy() != null) {
			mEditDialy.setText(mPremama.getDialy());
		} else {
			mEditDialy.setText("");
		}
	}

	/**
	 * Writes the record's date as a time-less display string into the header; a record with an
	 * empty date leaves the header unchanged.
	 */
	private void setTitleEx() {
		if (!mPremama.getHiduke().equals("")) {
	        TextView txtYear = (TextView)findViewById(R.id.txtyear);
	        Calendar cal = UtilString.toCalendar(mPremama.getHiduke(), mTmpcal);
	        String disptext = RecodeDateTime.toStaticStringNotime(cal.getTimeInMillis());
	        txtYear.setText(disptext);
		}
	}

	/**
	 * Re-queries the current date first, so the text goes to the first stored record for that
	 * date, if there is one, rather than to a possibly stale object. Assigning the DAO's return
	 * value keeps the saved object, and with it its row id, in mPremama.
	 */
	private void save() {
		UtilEtc.exeVibrator(this, FuncApp.mIsVibrate);
		
        String selectCondition = "hiduke = ?";
        String[] selArgs = { mPremama.getHiduke() };
        List<Premama> lis = mPremamaDao.list(selectCondition, selArgs, "hiduke");
        if (lis.size() > 0) {
        	mPremama = lis.get(0);
        }
		mPremama.setDialy(mEditDialy.getText().toString());

		mPremama = mPremamaDao.save(mPremama);
    }

    /**
     * Each tab is wired to both a TextView and its RelativeLayout, and both open the same editor.
     * save() runs before leaving, so the next screen reads the typed text from the database.
     */
    private View.OnClickListener menutabClickListener = new View.OnClickListener() {
        public void onClick(View v){
            // タブ移動のために保存処理
        	UtilEtc.exeVibrator(getApplicationContext(), FuncApp.mIsVibrate);
            save();
            if (v == mBtnKensin || v == mBtnKensinr) {
                Intent intent = new Intent(getApplicationContext(), KensinEditActivity.class);
                intent.putExtra(KEY_ROWID, mPremama.getRowid());
                startActivityForResult(intent, REQUEST_EDIT);
                // Finishing after the start keeps only one editor on the back stack while the user
                // switches tabs.
                finish();
            } else if (v == mBtnKibun || v == mBtnKibunr) {
            	Intent intent = new Intent(getApplicationContext(), FeelEditActivity.class);
                intent.putExtra(KEY_ROWID, mPremama.getRowid());
                startActivityForResult(intent, REQUEST_EDIT);
                finish();
            } else if (v == mBtnSyojyo || v == mBtnSyojyor) {
            	Intent intent = new Intent(getApplicationContext(), ConditionEditActivity.class);
                intent.putExtra(KEY_ROWID, mPremama.getRowid());
                startActivityForResult(intent, REQUEST_EDIT);
                finish();
            } else if (v == mBtnEat || v == mBtnEatr) {
            	Intent intent = new Intent(getApplicationContext(), EatEditActivity.class);
                intent.putExtra(KEY_ROWID, mPremama.getRowid());
                startActivityForResult(intent, REQUEST_EDIT);
                finish();
            } else if (v == mBtnDialy || v == mBtnDialyr) {
            	// The diary tab reopens this same activity for the current row id, which reloads
            	// it through the row id path.
            	Intent intent = new Intent(getApplicationContext(), DialyEditActivity.class);
                intent.putExtra(DialyEditActivity.KEY_ROWID, mPremama.getRowid());
                startActivityForResult(intent, REQUEST_EDIT);
                finish();
            }
        }
    };

    /**
     * Saves the current day, then shifts the date by one. For example, from 1 March the previous
     * button adds -1 DATE, and Calendar rolls to 28 or 29 February. The target day's record is
     * then loaded, or created and saved when none exists.
     */
    private View.OnClickListener moveClickListener = new View.OnClickListener() {
        public void onClick(View v){
            // 前日・翌日の日付を変更数際にする。
        	UtilEtc.exeVibrator(getApplicationContext(), FuncApp.mIsVibrate);
            save();
    		// The base date comes from the record shown, not from mHiduke, so the shift always
    		// starts from the visible day.
    		Calendar tmp = UtilString.toCalendar(mPremama.getHiduke(), mTmpcal);
            if (v == mBtnPrevDay) {
        		tmp.add(Calendar.DATE, - 1);
            } else if(v == mBtnNextDay) {
        		tmp.add(Calendar.DATE, 1);
            }
        	int year = tmp.get(Calendar.YEAR);
        	int month = tmp.get(Calendar.MONTH)+1;
        	int day = tmp.get(Calendar.DAY_OF_MONTH);
        	mHiduke = UtilString.dateformat(year, month, day);
    		String selectCondition = "hiduke = ?";
    		String[] selArgs = { mHiduke };
    		// The "hiduke,_id" ordering makes duplicates for one date resolve to the record with
    		// the lowest _id.
    		List<Premama> lis = mPremamaDao.list(selectCondition, selArgs, "hiduke,_id");
    		if (lis.size() > 0) {
    			mPremama = lis.get(0);
            } else {
            	mPremama = new Premama();
            	mPremama.setHiduke(mHiduke);
            	mPremama = mPremamaDao.save(mPremama);
    		}
            outCondition();
            // The header is refreshed after the load, since mPremama now points at the new day.
            setTitleEx();
        	
        }
    };

	/**
	 * Saves on the back key's down event only, so one press writes once. The event then goes on to
	 * the default handling, which closes the screen.
	 */
	@Override
    public boolean dispatchKeyEvent(KeyEvent event) {
		
      //BACKでなければスルー:KEYDOWIでなければスルー
      if(event.getKeyCode() == KeyEvent.KEYCODE_BACK){
       if(event.getAction() == KeyEvent.ACTION_DOWN){
        save();
       }
      }
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// アイコン付きのメニュー
		menu.add(0, 2, 0, R.string.mail).setIcon(android.R.drawable.ic_menu_send);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		super.onMenuItemSelected(featureId, item);
		// ボタンを押した際の処理
		if (item.getItemId() == 2){
			execMail();
		}
		// Returns true for every item, including ids other than 2.
		return true;
	}
	/**
	 * 備考をメール送信します。
	 */
	private void execMail() {
        // Saves first, so the memo text built from mPremama includes what was just typed.
        save();

        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // Shares the text built by FuncApp.getConditionMemo as plain text through the system send
        // chooser.
        intent.putExtra(Intent.EXTRA_TEXT, FuncApp.getConditionMemo(this, mPremama, false).toString());
        // FLAG_ACTIVITY_NEW_TASK starts the receiving app in its own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
	}
    /**
     * ロケールの変更などでアクティビティが停止された場合に実行されます。
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        /*
         * 現在の表示内容を保存する。データベースに
         * まだ保存していないフィールドの内容も別途
         * Bundleに保存する。現在のところFieldはない。
         */
        save();

        // -1 marks "no row id" in the bundle; onRestoreInstanceState treats any negative value as
        // a new, unsaved record.
        if (mPremama != null && mPremama.getRowid() != null) {
            outState.putLong("rowid", mPremama.getRowid());
        } else {
            outState.putLong("rowid", -1L);
        }
        // The date is stored separately, so a record rebuilt without an id can still get its day
        // back.
        outState.putString("hiduke", mPremama.getHiduke());
        super.onSaveInstanceState(outState);
    }

    /**
     * ロケールの変更などでアクティビティが再開される場合に実行されます。
     * onCreate(Bundle)に実行される同じBundleパラメーターが渡されます。
     */
    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {

        long rowid;
        super.onRestoreInstanceState(savedInstanceState);
        // A stored id of 0 or more is reloaded from the database; anything below 0 gives a fresh
        // Premama.
        rowid = savedInstanceState.getLong("rowid");
        if (rowid >= 0) {
        	mPremama = mPremamaDao.load(rowid);
        } else {
        	mPremama = new Premama();
        }

        String hiduke = savedInstanceState.getString("hiduke");
        // The saved date is copied back only when the rebuilt record's date is the empty string.
        if (mPremama.getHiduke().equals("")) {
        	mPremama.setHiduke(hiduke);
        }
        
        // Refills the text box from the restored record after the base class has restored the view
        // state.
        outCondition();
    }

    /**
     * Opens the URL from the appurl string resource through ACTION_VIEW, after the same vibration
     * feedback as the other buttons.
     */
    private View.OnClickListener imageAppClickListener = new View.OnClickListener() {
        public void onClick(View v){
        	UtilEtc.exeVibrator(getApplicationContext(), FuncApp.mIsVibrate);
        	Uri uri = Uri.parse(getText(R.string.appurl).toString());
        	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    };
    /**
     * Same as the app icon listener, but for the helpurl resource.
     */
    private View.OnClickListener imageHelpClickListener = new View.OnClickListener() {
        public void onClick(View v){
        	UtilEtc.exeVibrator(getApplicationContext(), FuncApp.mIsVibrate);
        	Uri uri = Uri.parse(getText(R.string.helpurl).toString());
        	Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            startActivity(intent);
        }
    };
}
