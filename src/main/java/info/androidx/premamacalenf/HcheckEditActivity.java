/*
 * Shows a health-check screen of fourteen radio groups and two buttons for one Premama record and
 * its PremamaDetail record. onCreate finds the views, attaches one shared listener to every group,
 * then loads, finds or creates the record from the intent extras and shows its date in the title.
 * The listener vibrates only while mIsRadioUpdate is true. That flag stays false during setup and
 * is set true as the last step of onCreate. getHcheckString turns a group's choice into a digit
 * code ending in "|".
 */
package info.androidx.premamacalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Environment;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.RadioGroup;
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
 * チェックリスト画面
 *
 */
public class HcheckEditActivity extends Activity implements DialogCalcImple{
	/**
	 * When this extra is present, the existing record with that rowid is loaded. With only
	 * KEY_HIDUKE, the record of that date is loaded, or a new one is made for it. When the
	 * intent has no extras at all, a new record is created instead.
	 */
	public static final String KEY_ROWID = "KEY_ROWID";
	/**
	 * Read with getString and matched against the hiduke column as is, so it must use the same
	 * date text format as stored records.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final int REQUEST_EDIT = 0;

	/**
	 * Static, so it is shared by every instance and overwritten by each onCreate.
	 */
	private static Display mDisplay;
	/**
	 * Built once, when the class loads, from the external storage path.
	 */
	private static final String APPDIR = Environment.getExternalStorageDirectory().getPath() + "/handcalen/";
	public static final String SCREENFILE = APPDIR + "pic.png";


	private Dialog mDialog;
	private Calendar mTmpcal = Calendar.getInstance();
	private DatePicker mDatePicker;
	/**
	 * Stays null until onCreate picks a record; setTitleEx dereferences it, so it must be set
	 * before that call.
	 */
	private Premama mLady = null;
	private PremamaDao mLadyDao = null;
	/**
	 * Starts as an empty detail that is used as the template when no stored detail exists.
	 */
	private PremamaDetail mLadyDetail = null;
	private PremamaDetailDao mLadyDetailDao = null;
	private Configuration mConfig;
	private SharedPreferences sharedPreferences;	//ユーザ設定情報アクセス
	/**
	 * Non-null only when the record was opened through KEY_ROWID.
	 */
	private Long mrowid;
	private int mPosition = -1;
	private int mviewWidth = 0;
	private int mviewHeight = 0;

	private int mLine = 0;

	// radiobtn
	public final static int NUM_KETUATU1 = 0;
	public final static int NUM_KETUATU2 = 1;

	//ラジオボタンアップデートチェック
	private boolean mIsRadioUpdate = false;

	/**
	 * Both buttons share numberClickListener.
	 */
	private Button btnKetuatu1;
	private Button btnKetuatu2;

	/**
	 * All fourteen groups share checkChangeedListener; getHcheckString gives group 2 three coded
	 * choices and the others one.
	 */
	private RadioGroup radioHcheck1;
	private RadioGroup radioHcheck2;
	private RadioGroup radioHcheck3;
	private RadioGroup radioHcheck4;
	private RadioGroup radioHcheck5;
	private RadioGroup radioHcheck6;
	private RadioGroup radioHcheck7;
	private RadioGroup radioHcheck8;
	private RadioGroup radioHcheck9;
	private RadioGroup radioHcheck10;
	private RadioGroup radioHcheck11;
	private RadioGroup radioHcheck12;
	private RadioGroup radioHcheck13;
	private RadioGroup radioHcheck14;

	//active時処理用
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.hcheck);

		mConfig = getResources().getConfiguration();
		//ディスプレイからセットサイズを取得する。
		mDisplay = getWindowManager().getDefaultDisplay();
		// Display size in pixels, kept in fields for the lifetime of the screen.
		mviewWidth  = mDisplay.getWidth();		// ディスプレイの幅
		mviewHeight = mDisplay.getHeight();    // ディスプレイの高さ

		this.sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);		//ユーザ設定情報アクセス(共通)
		// Settings reach FuncApp before any radio listener can run; the listener reads
		// FuncApp.mIsVibrate.
		FuncApp.getSharedPreferences(sharedPreferences,this);


		mrowid = null;
		mLadyDetail = new PremamaDetail();
		mLadyDao = new PremamaDao(this);
		mLadyDetailDao = new PremamaDetailDao(this);


			//読取ボタン
			btnKetuatu1 = (Button)findViewById(R.id.BtnKetuatu1);
			btnKetuatu1.setOnClickListener(numberClickListener);
			//読取ボタン
			btnKetuatu2 = (Button)findViewById(R.id.BtnKetuatu2);
			btnKetuatu2.setOnClickListener(numberClickListener);
			//ラジオボタン
			radioHcheck1 = (RadioGroup)findViewById(R.id.radioHcheck1);
			radioHcheck2 = (RadioGroup)findViewById(R.id.radioHcheck2);
			radioHcheck3 = (RadioGroup)findViewById(R.id.radioHcheck3);
			radioHcheck4 = (RadioGroup)findViewById(R.id.radioHcheck4);
			radioHcheck5 = (RadioGroup)findViewById(R.id.radioHcheck5);
			radioHcheck6 = (RadioGroup)findViewById(R.id.radioHcheck6);
			radioHcheck7 = (RadioGroup)findViewById(R.id.radioHcheck7);
			radioHcheck8 = (RadioGroup)findViewById(R.id.radioHcheck8);
			radioHcheck9 = (RadioGroup)findViewById(R.id.radioHcheck9);
			radioHcheck10 = (RadioGroup)findViewById(R.id.radioHcheck10);
			radioHcheck11 = (RadioGroup)findViewById(R.id.radioHcheck11);
			radioHcheck12 = (RadioGroup)findViewById(R.id.radioHcheck12);
			radioHcheck13 = (RadioGroup)findViewById(R.id.radioHcheck13);
			radioHcheck14 = (RadioGroup)findViewById(R.id.radioHcheck14);
			// Kept false while the screen is being built, so check changes made during setup do
			// not vibrate.
			mIsRadioUpdate = false;
			//ラジオボタンリスナ(画面表示中は振動させない)
			radioHcheck1.setOnCheckedChangeListener(checkChangeedListener);
			radioHcheck2.setOnCheckedChangeListener(checkChangeedListener);
			radioHcheck3.setOnCheckedChangeListener(checkChangeedListener);
			radioHcheck4.setOnCheckedChangeListener(checkChangeedListener);
			radioHcheck5.setOnCheckedChangeListener(checkChangeedListener);
			radioHcheck6.setOnCheckedChangeListener(checkChangeedListener);
			radioHcheck7.setOnCheckedChangeListener(checkChangeedListener);
			radioHcheck8.setOnCheckedChangeListener(checkChangeedListener);
			radioHcheck9.setOnCheckedChangeListener(checkChangeedListener);
			radioHcheck10.setOnCheckedChangeListener(checkChangeedListener);
			radioHcheck11.setOnCheckedChangeListener(checkChangeedListener);
			radioHcheck12.setOnCheckedChangeListener(checkChangeedListener);
			radioHcheck13.setOnCheckedChangeListener(checkChangeedListener);
			radioHcheck14.setOnCheckedChangeListener(checkChangeedListener);

			final Bundle extras = getIntent().getExtras();
			if( extras != null ){		//更新の場合
				// Presence is tested with get() because getLong would return 0 for a missing key.
				if(extras.get(KEY_ROWID)!=null)	{
					mrowid = extras.getLong(KEY_ROWID);

					mLady = mLadyDao.load(mrowid);
					//詳細読み込み

					String where = "shopid= ?";		// WHERE句
					String whereArgs[] = new String[1];		// WHERE句の?パラメータ
					// Detail rows are linked to their Premama through shopid, which holds the
					// Premama rowid.
					whereArgs[0] = String.valueOf(mLady.getRowid());
					final List<PremamaDetail> items = mLadyDetailDao.list(where,whereArgs);
					if(items.size()>0) {
						// When several details match, only the first is used.
						mLadyDetail = items.get(0);
					}else{
						mLadyDetail.setShopid(mLady.getRowid());		//初回インサートを保存しておく。
						// The detail is saved at once, and the object that save returns replaces
						// the template.
						mLadyDetail = mLadyDetailDao.save(mLadyDetail);
					}
				}else if(extras.get(KEY_HIDUKE)!=null){	//日付のみの場合はその日の記録
					String whereArgs[] = { extras.getString(KEY_HIDUKE) };
					// Sorted by hiduke then _id, so the earliest-created record for that date is
					// taken.
					final List<Premama> days = mLadyDao.list("hiduke = ?", whereArgs, "hiduke,_id");
					if(days.size()>0) {
						mLady = days.get(0);
					}else{
						mLady = new Premama();
						// The new record gets the requested date but is not saved here.
						mLady.setHiduke(whereArgs[0]);
					}
				}
			}else{
				mLady = new Premama();
				// With no extras, a blank record is saved immediately, and the returned object
				// replaces it.
				mLady = mLadyDao.save(mLady);
			}

			// Needs mLady to be set, and its hiduke to be non-null.
			setTitleEx();

			// From here on, a user's change to any group triggers vibration.
			mIsRadioUpdate = true;

	}	// onCreate

	/**
	 * ラジオボタンの選択状態を文字列で取得する。
	 * @param hc
	 *             ラジオグループ
	 */
	private String getHcheckString(RadioGroup hc){
		String tmp = "";
		int checktag = hc.getCheckedRadioButtonId();
		// Group 2 maps its three buttons to 1, 2 and 3. For example, radiobtn12 checked gives
		// "2|".
		if(hc == radioHcheck2) {
			if(checktag == R.id.radiobtn11){
				tmp = "1";
			}else if(checktag == R.id.radiobtn12){
				tmp = "2";
			}else if(checktag == R.id.radiobtn13){
				tmp = "3";
			}else{
				tmp = "0";
			}
		}else {
			// Every other group only knows radiobtn11. With radiobtn12 checked it returns "0|",
			// and with nothing checked (id -1) it also returns "0|".
			if(checktag == R.id.radiobtn11){
				tmp = "1";
			}else{
				tmp = "0";
			}
		}
		tmp = tmp + "|";
		return tmp;
	}

	/**
	 * 使用者タイトル
	 */
	private void setTitleEx(){

		if(!mLady.getHiduke().equals(""))
		{
			TextView txtview= (TextView)findViewById(R.id.txttitle);
			// Parses hiduke into the reused mTmpcal and formats it as a date without a time.
			txtview.setText(getString(R.string.hchecktitle) + " " + RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(mLady.getHiduke(), mTmpcal).getTimeInMillis()));

		}
	}

//***************************************
//キー処理
//***************************************
	 @Override
	 public boolean dispatchKeyEvent(final KeyEvent event) {
		//Actionの種類取得(KeyDown・KeyUp)
		 final int action = event.getAction();
		//KeyCodeの取得（今回は戻るに固定）
		final int keyCode = event.getKeyCode();
		// Both branches pass the event to super, so the back key keeps its default behaviour.
		if(keyCode == KeyEvent.KEYCODE_BACK){
			if (action == KeyEvent.ACTION_UP) {
					return super.dispatchKeyEvent(event);
			}
		}
		return super.dispatchKeyEvent(event);
	}

//***************************************
//Activity呼び出し後の戻り処理
//***************************************
	@Override
	protected void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	  }



	@Override
	protected void onDestroy() {
		super.onDestroy();
	}



//***************************************
//オプションメニュー処理
//***************************************
	/**
	 * オプションメニュー作成
	 */
	@Override
	public boolean onCreateOptionsMenu(final Menu menu) {
		super.onCreateOptionsMenu(menu);
		// No items are added, but returning true still lets the menu be shown.
		return true;
	}
	/**
	 * オプションメニュー選択
	 */
	@Override
	public boolean onMenuItemSelected(final int featureId, final MenuItem item) {
		super.onMenuItemSelected(featureId, item);

		switch (item.getItemId()) {
		default:
			break;
		}

		// Reports every item as handled, even though no case acts on it.
		return true;
	}


	/**
	 * DialogCalcImple callbacks; this one and execCalc have empty bodies.
	 */
	@Override
	public void backCalc(final int mode) {
	}


	/**
	 * ボタンクリック処理
	 */
	private View.OnClickListener numberClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
		}
	};

	/**
	 * ラジオボタンリスナ
	 */
	private RadioGroup.OnCheckedChangeListener checkChangeedListener = new RadioGroup.OnCheckedChangeListener() {
	@Override
    public void onCheckedChanged(final RadioGroup group, final int checkedId) {
		//バイブレーション
        if(mIsRadioUpdate) UtilEtc.exeVibrator(HcheckEditActivity.this,FuncApp.mIsVibrate);
	}};

	@Override
	public void execCalc(String value, String text, int mode) {
	}


}
