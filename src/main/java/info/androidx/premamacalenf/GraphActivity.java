/*
 * Shows a chart of one body measurement (weight, body fat, blood pressure, temperature or sleep)
 * over a range of one, three, six or ten months ending at a chosen month, drawn by a local HTML
 * page in a WebView. onCreate reads the start date, status-bar height and graph kind from the
 * Intent extras, and onResume calls setData(INICAL). setData moves the year or month, inflates a
 * fresh chart layout into one of two alternating flipper pages, and fills a GraphObj through
 * getItemData from PremamaDao rows. It then registers that object with JavaScript as "graph" and
 * loads the page. Swipes change the year or month, taps cycle the zoom, the month button cycles
 * the range length, and the menu saves a screenshot as a JPEG and shares it through ACTION_SEND.
 */
package info.androidx.premamacalenf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.LinearLayout;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.util.Kubun;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class GraphActivity extends Activity
{
	/** 体温 **/
	public static final int GRAPH_TEMP = 1;
	/** 体重 **/
	public static final int GRAPH_WEIGHT = 2;
	/** 体脂肪 **/
	public static final int GRAPH_BODYFATPER = 3;
	/** 血圧 **/
	public static final int GRAPH_KETUATU = 4;
	/** 体温 **/
	public static final int GRAPH_TAION = 5;
	/** 睡眠 **/
	public static final int GRAPH_SLEEP = 12;
	/**
	 * Range-length modes used by getItemData: MONTH1 covers the shown month only, MONTH2 goes back
	 * 2 more months (3 in all), MONTH3 goes back 5 (6 in all), MONTH4 goes back 9 (10 in all).
	 */
	private static final int GRAPH_MONTH1 = 1;
	private static final int GRAPH_MONTH2 = 2;
	private static final int GRAPH_MONTH3 = 3;
	private static final int GRAPH_MONTH4 = 4;
	/**
	 * The two flipper pages; mViewNow points at the one being rebuilt, and setData swaps it on
	 * every mode except INICAL.
	 */
	private LinearLayout mViewGraph1;
	private LinearLayout mViewGraph2;
	private LinearLayout mViewNow;
	private String mHiduke;
	private int mBtmbtnHeight;
	private PremamaDao mHandDao;
	/**
	 * Year and month of the last month in the chart; month is 1-based (1 to 12), unlike
	 * Calendar.MONTH.
	 */
	private int year ;
	private int month ;
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	public static final String KEY_STATUS = "KEY_STATUS";
	public static final String KEY_BTMBTN = "KEY_BTMBTN";
	public static final String KEY_SYUBETU = "KEY_SYUBETU";
	private int mStatusBarHeight;
	private Display mDisplay;
	private WebView webview;
	private int webviewzoom = 0;
	private int mNowGraph = GRAPH_WEIGHT;
	private int mNowGraphMonth = GRAPH_MONTH1;
	private Button mBtnChangeMonth;
	private Handler mHandler;

	private ViewFlipperExt mFlipper;
	/**
	 * Pointer position saved on ACTION_DOWN and compared with the ACTION_UP position to classify a
	 * swipe.
	 */
	private float lastTouchX;
	private float lastTouchY;
	/**
	 * Mode codes passed to setData: year forward, year back, month forward, no move (3 is not
	 * handled by any branch), month back, and INICAL, which redraws without moving or swapping
	 * pages.
	 */
	private static final int NEXTCALNUM = 0;
	private static final int PREVCALNUM = 1;
	private static final int NEXTCAL = 2;
	private static final int NOWCAL = 3;
	private static final int PREVCAL = 4;
	public static final int INICAL = 9;

	/**
	 * True when the OS release string parses to 3 or more; it decides whether the graph URL gets a
	 * changing query parameter.
	 */
	public static boolean bolNewV;
	private static Calendar mTmpcal;
	static {
		// OSバージョンの取得
		float version = 2.3f;//情報取得できなかったため、とりあえず遅いほうにしておく場合
		// Only the first three characters are parsed, so "4.4.2" gives 4.4 and "10" gives 10. A
		// string of three or more characters whose prefix is not numeric keeps 2.3, while a short
		// non-numeric one gives 0.
		String apiLebel = Build.VERSION.RELEASE;
		if(apiLebel.length() >= 3){
			apiLebel = apiLebel.substring(0,3);
			if(UtilString.checkNum(apiLebel)){
				version = Float.valueOf(apiLebel);
			}
		}else{
			if(UtilString.checkNum(apiLebel)){
				version = Float.valueOf(apiLebel);
			}else{
				version = 0;
			}
		}

		if(version >= 3){
			bolNewV = true;
		}else{
			bolNewV = false;
		}

		// Shared scratch Calendar, reused by UtilString.toCalendar calls across the class.
		mTmpcal = Calendar.getInstance();
	}
	/** Called when the activity is first created. */
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);

		setContentView(R.layout.graph);

		mDisplay = getWindowManager().getDefaultDisplay();
		mHandDao = new PremamaDao(this);
		mHiduke = "";
		// Defaults to the current month when no KEY_HIDUKE extra is given.
		year = Calendar.getInstance().get(Calendar.YEAR);
		month = Calendar.getInstance().get(Calendar.MONTH) + 1;
		mStatusBarHeight = 0;
		mBtmbtnHeight = 0;
		Bundle bundle = this.getIntent().getExtras();// Intentから値を取得

		if(bundle != null){
			if(bundle.get(KEY_HIDUKE) != null){
				mHiduke = bundle.getString(KEY_HIDUKE);
				mTmpcal = UtilString.toCalendar(mHiduke,mTmpcal);
				year = mTmpcal.get(Calendar.YEAR);
				month = mTmpcal.get(Calendar.MONTH) + 1;
			}
			if(bundle.get(KEY_STATUS) != null){
				mStatusBarHeight = bundle.getInt(KEY_STATUS);
			}
			if(bundle.get(KEY_BTMBTN) != null){
				mBtmbtnHeight = bundle.getInt(KEY_BTMBTN);
			}
			if(bundle.get(KEY_SYUBETU) != null){
				mNowGraph = bundle.getInt(KEY_SYUBETU);
			}
		}

		mViewGraph1 = (LinearLayout)findViewById(R.id.LinearLayoutWeek1);
		mViewGraph2 = (LinearLayout)findViewById(R.id.LinearLayoutWeek2);
		// Starts on the first page; onResume's INICAL call draws into it without swapping.
		mViewNow = mViewGraph1;
		mFlipper = (ViewFlipperExt) findViewById(R.id.flipper);
		mFlipper.setOnTouchListener(this.flipperTouchListener);
	}

	@Override
	public void onResume(){
		super.onResume();
		// The chart is rebuilt on every resume, so data edited elsewhere shows on return.
		setData(INICAL);
	}

	/**
	 * JavaScriptから呼び出されるクラス
	 */
	class GraphObj {
		private String mGraphdata;
		private String mGraphlabel;
		private String mGraphTitle;
		private String mGraphWidth;

		GraphObj(){
		}
		GraphObj(String pGraphdata){
			setData(pGraphdata);
		}
		public void setData(String pGraphdata){
			mGraphdata = pGraphdata;
		}
		@JavascriptInterface
		public String getData(){
			return mGraphdata;
		}
		public void setLabel(String pGraphLabel){
			mGraphlabel = pGraphLabel;
		}
		@JavascriptInterface
		public String getLabel(){
			return mGraphlabel;
		}
		public void setWidth(String pGraphWidth){
			mGraphWidth = pGraphWidth;
		}
		@JavascriptInterface
		public String getWidth(){
			return mGraphWidth;
		}
		public void setTitle(String pGraphTitle){
			mGraphTitle = pGraphTitle;
		}
		@JavascriptInterface
		public String getTitle(){
			return mGraphTitle;
		}

		@JavascriptInterface
		public void setResult(String result){
			mHandler.post(new Runnable() {
				@Override
				public void run(){
				}
			});

		}
	}

	private void getItemData(GraphObj graphObj){
		String strMonth = "";
		String title = "";
		// mTmpcal is set to day 1 of the shown month. The default title formats it as full month
		// name and year, and the end date below uses its day count.
		mTmpcal = UtilString.toCalendar(year,month,1,mTmpcal);
		SimpleDateFormat dfTitle = new SimpleDateFormat("MMMMM yyyy", Locale.US);
		title = ""+dfTitle.format(mTmpcal.getTime());

		int ii = 1;
		String startHidke = "";

		// Picks the first day of the range, wrapping into the previous year. With month 2 in
		// MONTH2 mode, 2-2 is below 1, so the start is month 12 of year-1 and the title is "12 -
		// 2". With month 4 in MONTH4 mode it is month 7 of year-1, which is ten months through
		// month 4.
		switch(mNowGraphMonth)
		{
		case GRAPH_MONTH1:
			startHidke = UtilString.dateformat(year,month,ii);
		break;
		case GRAPH_MONTH2:
			if(month - 2 < 1){
				startHidke = UtilString.dateformat(year - 1,month + 10,ii);
			}else{
				startHidke = UtilString.dateformat(year,month - 2,ii);
			}
			title = "" + (month - 2 < 1?month + 10:month - 2)
			+ " - " + month;
			break;
		case GRAPH_MONTH3:
			if(month - 5 < 1){
				startHidke = UtilString.dateformat(year - 1,month + 7,ii);
			}else{
				startHidke = UtilString.dateformat(year,month - 5,ii);
			}
			title = "" + (month - 5 < 1?month + 7:month - 5)
			+ " - " + month;
			break;
		case GRAPH_MONTH4:
			if(month - 9 < 1){
				startHidke = UtilString.dateformat(year - 1,month + 3,ii);
			}else{
				startHidke = UtilString.dateformat(year,month - 9,ii);
			}
			title = "" + (month - 9 < 1?month + 3:month - 9)
			+ " - " + month;
			break;

		default:
			startHidke = UtilString.dateformat(year,month,ii);
		}
		graphObj.setTitle(title);

		// The range ends on the last day of the shown month, taken from getActualMaximum on the
		// day-1 calendar.
		strMonth = UtilString.dateformat(year,	month, mTmpcal.getActualMaximum(Calendar.DAY_OF_MONTH));
		String endHidke = strMonth;

		String[] param = { startHidke, endHidke };
		// hiduke bounds and ordering are compared as text, so the range and order follow the
		// string form of the dates.
		List<Premama> rows = mHandDao.list("(hiduke >= ? and hiduke <= ?)",
				param,"hiduke,_id");

		String strALLTitlename1 = "";
		String strALLTitlename2 = "";

		// Single-series graphs leave the second name empty. That later drops the second series
		// from the output.
		switch (mNowGraph) {
			case GRAPH_WEIGHT:
				strALLTitlename1 = getText(R.string.weight1).toString();
				strALLTitlename2 = getText(R.string.weight2).toString();
				break;
			case GRAPH_BODYFATPER:
				strALLTitlename1 = getText(R.string.bodyfatper1).toString();
				strALLTitlename2 = getText(R.string.bodyfatper2).toString();
				break;
			case GRAPH_KETUATU:
				// 系列1は ketuatu1 (最高血圧)、系列2は ketuatu2 (最低血圧)
				strALLTitlename1 = getText(R.string.ketuatu1).toString();
				strALLTitlename2 = getText(R.string.ketuatu2).toString();
				break;
			case GRAPH_TAION:
				strALLTitlename1 = getText(R.string.temperature).toString();
				strALLTitlename2 = "";
				break;
			case GRAPH_SLEEP:
				strALLTitlename1 = getText(R.string.sleepingtime).toString();
				strALLTitlename2 = "";
				break;
		}
		// Non-empty names get four trailing spaces; empty names stay empty so the emptiness test
		// below still works.
		String strTitlename1 = UtilString.replaceNonHmtlString(strALLTitlename1);
		if( !strTitlename1.equals("") ){
			strTitlename1 = strTitlename1 + "    ";
		}

		String strTitlename2 = UtilString.replaceNonHmtlString(strALLTitlename2);
		if( !strTitlename2.equals("") ){
			strTitlename2 = strTitlename2 + "    ";
		}

		// Builds text of the form {items: [{label:'A', data:[v0,v1]}, {label:'B', data:[...]}]}
		// plus labels {0:'dd',1:'',...}, keyed by row index.
		String strItemdata = "{items: [{label: '" + strTitlename1 + "　', data:[";
		String strItemdata2 = "{label: '" + strTitlename2 + " ', data: [";
		String strLabel = "{";
		// With no rows, two blank entries at the start and end dates still give the chart an axis
		// span; their values become empty strings.
		if(rows.size() == 0){
			Premama ene = new Premama();
			ene.setHiduke(startHidke);
			rows.add(ene);
			Premama ene2 = new Premama();
			ene2.setHiduke(strMonth);
			rows.add(ene2);
		}

		// mm is the row index; oldday is the day of the last labelled row; Oldweight and
		// Oldweight2 carry the previous valid value of each series.
		int mm = 0;
		String oldday = "0";
		String Oldweight = "";
		String Oldweight2 = "";

		for (Premama ene : rows) {
			// Commas go before every item except the first, keeping the three lists aligned by
			// index.
			if(mm > 0){
				strItemdata = strItemdata + ",";
				strItemdata2 = strItemdata2 + ",";
				strLabel = strLabel + ",";
			}

			switch (mNowGraph) {
				// A missing, non-numeric or zero value is replaced by the previous row's value, so
				// gaps plot flat. Before any valid value, an empty string is appended.
				case GRAPH_WEIGHT:
					if(!UtilString.checkNum(ene.getWeight())
						|| Double.valueOf(ene.getWeight()).doubleValue() == 0){
						ene.setWeight(Oldweight);
					}
					if(!UtilString.checkNum(ene.getWeight2())
						|| Double.valueOf(ene.getWeight2()).doubleValue() == 0){
						ene.setWeight2(Oldweight2);
					}

					strItemdata = strItemdata + ene.getWeight();
					strItemdata2 = strItemdata2 + ene.getWeight2();
					Oldweight = ene.getWeight();
					Oldweight2 = ene.getWeight2();
					break;
				// Same carry-forward as weight. The Oldweight holders are reused because only one
				// case runs per call.
				case GRAPH_BODYFATPER:
					if(!UtilString.checkNum(ene.getBodyfatper())
						|| Double.valueOf(ene.getBodyfatper()).doubleValue() == 0){
						ene.setBodyfatper(Oldweight);
					}
					if(!UtilString.checkNum(ene.getBodyfatper2())
						|| Double.valueOf(ene.getBodyfatper2()).doubleValue() == 0){
						ene.setBodyfatper2(Oldweight2);
					}

					strItemdata = strItemdata + ene.getBodyfatper();
					strItemdata2 = strItemdata2 + ene.getBodyfatper2();
					Oldweight = ene.getBodyfatper();
					Oldweight2 = ene.getBodyfatper2();
					break;
				// Both blood pressure series are carried forward separately.
				case GRAPH_KETUATU:
					if(!UtilString.checkNum(ene.getKetuatu1())
						|| Double.valueOf(ene.getKetuatu1()).doubleValue() == 0){
						ene.setKetuatu1(Oldweight);
					}
					if(!UtilString.checkNum(ene.getKetuatu2())
						|| Double.valueOf(ene.getKetuatu2()).doubleValue() == 0){
						ene.setKetuatu2(Oldweight2);
					}

					strItemdata = strItemdata + ene.getKetuatu1();
					strItemdata2 = strItemdata2 + ene.getKetuatu2();
					Oldweight = ene.getKetuatu1();
					Oldweight2 = ene.getKetuatu2();
					break;
				// Single series: only strItemdata is filled, and strItemdata2 keeps its empty data
				// list.
				case GRAPH_TAION:
					if(!UtilString.checkNum(ene.getTaion())
						|| Double.valueOf(ene.getTaion()).doubleValue() == 0){
						ene.setTaion(Oldweight);
					}

					strItemdata = strItemdata + ene.getTaion();
					Oldweight = ene.getTaion();
					break;
				case GRAPH_SLEEP:
					if(!UtilString.checkNum(ene.getSleepingtime())
						|| Double.valueOf(ene.getSleepingtime()).doubleValue() == 0){
						ene.setSleepingtime(Oldweight);
					}

					strItemdata = strItemdata + ene.getSleepingtime();
					Oldweight = ene.getSleepingtime();
					break;
			}

			// Thins the axis labels as rows grow; later tests override earlier ones. With 40 rows,
			// only the >30 rule applies, so rows 0, 5, 10 … 35 are labelled.
			boolean bolOutLable = true;
			// 日数が一定数以上なら、ラベルの間隔を広げたものを選択
			//15日分超
			if(rows.size() > 15){
				bolOutLable = ((mm % 3 == 0)?true:false);
			}
			//30日分超
			if(rows.size() > 30){
				bolOutLable = ((mm % 5 == 0)?true:false);
			}
			//45日分超
			if(rows.size() > 45){
				bolOutLable = ((mm % 8 == 0)?true:false);
			}

			// A labelled day lower than the last labelled day means a month boundary was crossed.
			// The label then gets an "MM/" prefix from characters 5–6, so after day 28 a day 03
			// shows as month/03. The first row compares against "0" and gets no prefix.
			String lbMonth = "";
			if(Integer.valueOf(oldday).intValue() > Integer.valueOf(ene.getHiduke().substring(ene.getHiduke().length() - 2)).intValue()){
				lbMonth = ene.getHiduke().substring(5,5+2) + "/";
			}

			if(bolOutLable){
				strLabel = strLabel + String.valueOf(mm) + ":'" + lbMonth
				+ ene.getHiduke().substring(ene.getHiduke().length() - 2) + "'";
			}else{
				strLabel = strLabel + String.valueOf(mm) + ":''";
			}
			if(bolOutLable){
				// oldday advances only on labelled rows, so month prefixes compare visible labels.
				oldday = ene.getHiduke().substring(ene.getHiduke().length()  -2);
			}
			mm++;
		}

		strItemdata = strItemdata + "]}";
		strItemdata2 = strItemdata2 + "]}";

		// Closing the items array: either the first series alone, or the first and second series
		// together.
		if(strTitlename2.equals("")){
			strItemdata = strItemdata + "]}";
		}else{
			strItemdata = strItemdata + "," + strItemdata2 + "]}";
		}
		strLabel = strLabel + "}";
		graphObj.setData(strItemdata);
		graphObj.setLabel(strLabel);
	}

	/**
	 * モードに応じて表示年月を切り替え、グラフを表示
	 * @param mode
	 */
	public void setData(int mode){
		// A new WebView starts at its initial scale, so the tap-zoom cycle restarts.
		webviewzoom = 0;

		mTmpcal = UtilString.toCalendar(mHiduke,mTmpcal);
		// Any move swaps to the other flipper page, so the new chart is built off-screen before
		// the flipper animates to it.
		if(mode != INICAL){
			if(mViewNow == mViewGraph1) {
				mViewNow = mViewGraph2;
			}else{
				mViewNow = mViewGraph1;
			}
		}

		if(mode == NEXTCALNUM){
			//翌年
			year += 1;
		}
		if(mode == PREVCALNUM){
			//前年
			year -= 1;
		}

		// Month stepping wraps across the year: 12 forward becomes 1 of the next year, and 1 back
		// becomes 12 of the previous year.
		if(mode == NEXTCAL){
			//翌月
			month ++;
			if(month >= 13){
				year ++;
				month = 1;
			}
		}
		if(mode == PREVCAL){
			//前月
			month --;
			if(month <= 0){
				year --;
				month = 12;
			}
		}

		// Each call replaces the page content, so the button and WebView are looked up again from
		// the new inflation.
		mViewNow.removeAllViews();
		View lo = ((LayoutInflater)getSystemService(LAYOUT_INFLATER_SERVICE)).inflate(R.layout.graphone, null);
		mViewNow.addView(lo);

		mBtnChangeMonth = (Button)mViewNow.findViewById(R.id.BtnChangeMonth);
		mBtnChangeMonth.setOnClickListener(this.changeMonthClickListener);
		// The button image shows the current range length (1, 3, 6 or 10 months).
		switch(mNowGraphMonth)
		{
		case GRAPH_MONTH1:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month1);
			break;
		case GRAPH_MONTH2:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month3);
			break;
		case GRAPH_MONTH3:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month6);
			break;
		case GRAPH_MONTH4:
			mBtnChangeMonth.setBackgroundResource(R.drawable.month10);
			break;
		}

		webview = (WebView)lo.findViewById(R.id.web_view);

		// Seconds plus milliseconds make each URL differ on older systems, so repeated loads of
		// graph.html are not served from cache.
		String sss = String.valueOf(Calendar.getInstance().get(Calendar.SECOND)) + String.valueOf(Calendar.getInstance().get(Calendar.MILLISECOND)); // 秒+ミリ秒をURLパラメータに付与
		mHandler = new Handler();
		GraphObj graphObj = new GraphObj();

		// Chart size passed to the page. With a 1080×1920 display and a status bar of 63, this
		// gives "1070x1792" (1920 − 126 − 2).
		int width = mDisplay.getWidth() - 10;
		int height = mDisplay.getHeight();
		int height2 = height - (mStatusBarHeight * 2) - 2;
		getResources().getConfiguration();
		graphObj.setWidth("" + width + "x" + height2);

		// Must run before loadUrl so the getters already return this range's data when the page
		// reads them.
		getItemData(graphObj);

		webview.setPadding(0,0,0,0);
		webview.setInitialScale(100);
		webview.setScrollBarStyle(android.view.View.SCROLLBARS_OUTSIDE_OVERLAY);
		WebSettings sets = webview.getSettings();
		// スクリプトの許可
		sets.setJavaScriptEnabled(true);
		// JavaScriptに使用するクラスの登録
		webview.addJavascriptInterface(graphObj,"graph");
		
		// The WebView gets the same swipe listener as the flipper; that listener uses its larger
		// WebView threshold.
		webview.setOnTouchListener(this.flipperTouchListener);
		webview.setOnClickListener(this.webViewClickListener);


		if(bolNewV){
			webview.loadUrl("file:///android_asset/graph.html");
		}else{
			webview.loadUrl("file:///android_asset/graph.html?sss=" + sss);
		}
		webviewzoom = 0;
	}

	//月のボタンが押された
	private View.OnClickListener changeMonthClickListener = new View.OnClickListener (){
		@Override
		public void onClick(View v) {
			// Vibrates only when the app's vibrate setting allows it.
			UtilEtc.exeVibrator(GraphActivity.this,FuncApp.mIsVibrate);

			// Cycles 1→3→6→10→1 months and redraws with INICAL, keeping the same end month and
			// page.
			switch(mNowGraphMonth)
			{
			case GRAPH_MONTH1:
				mNowGraphMonth = GRAPH_MONTH2;
	            break;
			case GRAPH_MONTH2:
				mNowGraphMonth = GRAPH_MONTH3;
	            break;
			case GRAPH_MONTH3:
				mNowGraphMonth = GRAPH_MONTH4;
	            break;
			case GRAPH_MONTH4:
				mNowGraphMonth = GRAPH_MONTH1;
	            break;
			}
			setData(INICAL);
		}
	};
	private View.OnTouchListener flipperTouchListener = new View.OnTouchListener (){
		@Override
		public boolean onTouch(View v,MotionEvent event){

			// Swipe threshold in pixels from the app setting: 1→10, 2→15, 3→25, 4→30, 5→40; other
			// values keep 25.
			int touchsensitivity = FuncApp.mTouchsensitivity;
			int ksy = 25;//普通

			switch (touchsensitivity){
			case 1:
				ksy = 10;//最高
				break;
			case 2:
				ksy = 15;//高
				break;
			case 3:
				ksy = 25;//普通
				break;
			case 4:
				ksy = 30;//低
				break;
			case 5:
				ksy = 40;//最低
				break;
			}

			switch (event.getAction()){
			case MotionEvent.ACTION_DOWN:
				lastTouchX = event.getX();
				lastTouchY = event.getY();
				break;
			case MotionEvent.ACTION_UP:

				float cx = 0;
				float cy = 0;
				cx = event.getX();
				cy = event.getY();

				int xChange = 0;

				// Codes: 1 = finger moved up, 2 = down, 3 = right, 4 = left. Horizontal wins when
				// there is no vertical move or the horizontal distance is larger. With a threshold
				// of 25, a move from (100,300) to (160,280) has dy 20 and dx 60, so it is 3.
				if((lastTouchY > cy) && ((lastTouchY - cy) > ksy)){
					xChange = 1;
				}
				if((lastTouchY < cy) && ((cy- lastTouchY) > ksy)){
					xChange = 2;
				}
				if((lastTouchX < cx)&& cx - lastTouchX > ksy){
					if(xChange == 0 || (Math.abs(cx - lastTouchX) > Math.abs(cy - lastTouchY))){
						xChange = 3;
					}
				}
				if((lastTouchX > cx)&&  lastTouchX - cx > ksy){
					if(xChange == 0 || (Math.abs(cx - lastTouchX) > Math.abs(cy - lastTouchY))){
						xChange = 4;
					}
				}

				//WebViewのときは指のぶれを考慮
				if((v instanceof WebView)){
					if(xChange == 1 || xChange == 2){
						if((Math.abs(lastTouchY - cy)>(ksy * 5))){
							xChange +=10;
						}
					}
					if(xChange == 3 || xChange == 4){
						if((Math.abs(lastTouchX - cx)>(ksy * 5))){
							xChange +=10;
						}
					}
				}

				// Code 0 on the WebView counts as a tap and runs the zoom cycle.
				switch (xChange) {
					case 0:
						Log.v("aaa","click");
						if((v instanceof WebView)){
							webViewClickListener.onClick(v);
						}
						break;
					// Up means next year and down means previous year; both advance the flipper
					// with vertical animations.
					case 1:
						if(!(v instanceof WebView)){
							Log.v("aaa","up");
							mFlipper.setInAnimation(Kubun.inFromBottom);
							mFlipper.setOutAnimation(Kubun.outToUp);
							setData(NEXTCALNUM);
							mFlipper.showNext();
						}
						break;
					case 2:
						if(!(v instanceof WebView)){
							Log.v("aaa","down");
							mFlipper.setInAnimation(Kubun.inFromUp);
							mFlipper.setOutAnimation(Kubun.outToBottom);
							setData(PREVCALNUM);
							mFlipper.showNext();
							return false;
						}
						break;
					// Right means previous month and uses showPrevious; left means next month and
					// uses showNext. Returning true consumes the event.
					case 3:
						if(!(v instanceof WebView)){
							Log.v("aaa","right");
							mFlipper.setInAnimation(Kubun.inFromLeft);
							mFlipper.setOutAnimation(Kubun.outToRight);
							setData(PREVCAL);//前月
							mFlipper.showPrevious();
							return true;
						}
						break;
					case 4:
						if(!(v instanceof WebView)){
							Log.v("aaa","left");
							mFlipper.setInAnimation(Kubun.inFromRight);
							mFlipper.setOutAnimation(Kubun.outToLeft);
							setData(NEXTCAL);//翌月
							mFlipper.showNext();
							return true;
						}
						break;

					//WebViewのときの処理
					case 11:
						if((v instanceof WebView)){
							Log.v("aaa","up");
							mFlipper.setInAnimation(Kubun.inFromBottom);
							mFlipper.setOutAnimation(Kubun.outToUp);
							setData(NEXTCALNUM);
							mFlipper.showNext();
							return true;
						}
						break;
					case 12:
						if((v instanceof WebView)){
							Log.v("aaa","down");
							mFlipper.setInAnimation(Kubun.inFromUp);
							mFlipper.setOutAnimation(Kubun.outToBottom);
							setData(PREVCALNUM);
							mFlipper.showNext();
							return true;
						}
						break;
					case 13:
						if((v instanceof WebView)){
							Log.v("aaa","right");
							mFlipper.setInAnimation(Kubun.inFromLeft);
							mFlipper.setOutAnimation(Kubun.outToRight);
							setData(PREVCAL);//前月
							mFlipper.showPrevious();
							return true;
						}
						break;
					case 14:
						if((v instanceof WebView)){
							Log.v("aaa","left");
							mFlipper.setInAnimation(Kubun.inFromRight);
							mFlipper.setOutAnimation(Kubun.outToLeft);
							setData(NEXTCAL);//翌月
							mFlipper.showNext();
							return true;
						}
						break;
				}
				break;
			default :
				break;
			}

			// Unhandled events return false so the view keeps its normal handling.
			return false;
		} };

	/**
	 * Zoom cycle by counter: values 0–2 zoom out and 3–5 zoom in, and after 5 it resets to 0. That
	 * gives three steps out, then three in.
	 */
	private View.OnClickListener webViewClickListener = new View.OnClickListener (){
		@Override
		public void onClick(View v) {
			UtilEtc.exeVibrator(GraphActivity.this,FuncApp.mIsVibrate);

			if(webviewzoom >= 0 && webviewzoom <= 2){
				webview.zoomOut();
			}else{
				webview.zoomIn();
			}
			webviewzoom ++;
			if(webviewzoom > 5){
				webviewzoom = 0;
			}
		}
	};
	
	//メニュー 固定
	@Override
	public boolean onCreateOptionsMenu(Menu menu){
		super.onCreateOptionsMenu(menu);
		// Item id 1 is matched in onMenuItemSelected.
		menu.add(0,1,0,R.string.mail).setIcon(android.R.drawable.ic_menu_send);
		return true;
	}

	@Override
	public boolean onMenuItemSelected(int featureId,MenuItem item){
		super.onMenuItemSelected(featureId,item);

		switch (item.getItemId()){
		case 1:
			//メール機能実現
			View rootView = mViewNow.getRootView();
			rootView.setDrawingCacheEnabled(true);
			// The drawing cache is copied into a new Bitmap before caching is turned off, since
			// turning it off can release the cached bitmap.
			Bitmap bm =  Bitmap.createBitmap(rootView.getDrawingCache());
			rootView.setDrawingCacheEnabled(false);
			if(bm != null){
				outputPicture(bm);
			}
			break;
		}
		return true;
	}
	private void outputPicture(Bitmap bm){
		try{
			// 画像の保存ディレクトリと保存ファイル名を取得
			FileOutputStream fileOutputStream = null;
			(new File(MainActivity.APPDIR)).mkdirs();

			// 画像ファイル生成
			File newFile = new File(MainActivity.SCREENFILE);
			// Any old screenshot is deleted first, so the append-mode stream below writes a fresh
			// file.
			if(newFile.exists()){
				newFile.delete();
			}

			// ファイル出力準備
			fileOutputStream = new FileOutputStream(MainActivity.SCREENFILE,	true);
			// Bitmap変換
			bm.compress(Bitmap.CompressFormat.JPEG,50,fileOutputStream);
			fileOutputStream.close();
		}catch(IOException e){
			e.printStackTrace();
			// The mail intent is started only when the image was written.
			return;
		}
		execMail();
	}
	private void execMail(){
		String mailfile = MainActivity.SCREENFILE;

		// 実行
		Intent intent = new Intent(android.content.Intent.ACTION_SEND);
		intent.setType("image/jpg");
		// The saved JPEG is shared by a content URI of the app's FileProvider (a file URI throws on Android 7+).
		intent.putExtra(Intent.EXTRA_STREAM,androidx.core.content.FileProvider.getUriForFile(this, "info.androidx.premamacalenf.fileprovider", new File(mailfile)));
		// Granting read permission lets the receiving app open the content URI; NEW_TASK starts it
		// in its own task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION);
		startActivity(intent);
	}
}
