/*
 * Shows checkup records for one month as an expandable list, with one group per date and one child
 * per record on that date. onCreate wires the header, tab and arrow views, takes the start day
 * from the KEY_HIDUKE extra or today, then outList runs setList, which queries PremamaDao and
 * installs a fresh PremamaKensinListAdapter. mHiduke and mNengetu hold the current day and month
 * and are shared by the month arrows, the tab switcher and setList. mSeekWord, set from the
 * options-menu dialog, switches setList from a month filter to a text search on content2.
 * setOpenclose reads mExpAdapter, so it only works once setList has assigned it.
 */
package info.androidx.premamacalenf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.db.PremamaDetail;
import info.androidx.premamacalenf.db.PremamaDetailDao;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilString;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 健診記録を日付ごとに一覧表示する
 */
public class PremamaKensinListActivity extends Activity {

	private Premama mLady = null;
	private PremamaDetail mLadyDetail = null;
	private PremamaDetailDao mLadyDetailDao = null;

	private static Display mDisplay = null;

	/**
	 * Scratch values written by the month arrows; month is 1-based, one more than Calendar.MONTH.
	 */
	private int year;
	private int month;
	private int day;

	private TextView mBtnKensin;
	private RelativeLayout mBtnKensinr;
	private TextView mBtnEat;
	private RelativeLayout mBtnEatr;
	private TextView mBtnSyojyo;
	private RelativeLayout mBtnSyojyor;
	private TextView mBtnNinsin;
	private RelativeLayout mBtnNinsinr;
	private TextView mBtnEko;
	private RelativeLayout mBtnEkor;
	private ImageView mImageApp;
	private ImageView mImageHelp;
	private ImageView mBtnPrevDay;
	private ImageView mBtnNextDay;
	private ImageView mBtnOpenclose;

	private ExpandableListView mExapandlistView = null;
	/** リスト表示に使用するアダプター */
	private ExpandableListAdapter mExpAdapter = null;
	/** リスト グループデータ */
	private ArrayList<String> groupData;
	/** リスト 子データ */
	private ArrayList<ArrayList<Premama>> childData;

	/** textviewempty */
	private TextView mTextEmpty;

	/**
	 * Intent extra key for a "yyyy-MM-dd" day; onCreate reads it and every tab passes mHiduke
	 * under it so the next screen opens on the same day.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";

	/** リスト表示の配列ダミーキー */
	private static final String KEY1 = "GROUP";
	/** リスト表示の配列ダミーキー */
	private static final String KEY2 = "CHILD";

	/**
	 * outList builds the list only while this is 0; onCreate sets it to 0 just before calling
	 * outList.
	 */
	private int mListNum = 0;
	/**
	 * true means every group is expanded; setList calls setOpenclose after each rebuild, so the
	 * state carries over across month changes and searches.
	 */
	private boolean mIsOpen = false;

	/** カレンダー */
	private Calendar mTmpcal = Calendar.getInstance();
	/** 日付 "yyyy-MM-dd" */
	private String mHiduke;
	/** 年月 "yyyy-mm" */
	private String mNengetu;

	/** データアクセスオブジェクト */
	private PremamaDao mPremamaDao;

	/** ダイアログ */
	private Dialog mDialog;
	/** 検索タグ */
	private EditText mEditTextTag;
	/** 検索ワード */
	private String mSeekWord;

	/**
	 * Default preferences of the app, handed to FuncApp in onCreate.
	 */
	private SharedPreferences sharedPreferences;

	/** メニュー タグ検索 */
	private final int IDM_TAGCLOUD = 0;

	/**
	 * Steps run in a fixed order: window feature and layout, preferences, DAOs, view lookups and
	 * listeners, start date, then the list. The list must come last because setList needs
	 * mTextEmpty, mPremamaDao and the list view already set.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Android requires window features to be requested before setContentView adds the content.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.kensinmonthlist);

		mDisplay = getWindowManager().getDefaultDisplay();
		sharedPreferences = PreferenceManager.getDefaultSharedPreferences(this);
		FuncApp.getSharedPreferences(sharedPreferences, this);

		// 画面タイトル
		TextView txtTitle = (TextView) findViewById(R.id.gamentitle);
		txtTitle.setText(getText(R.string.checkuplog));

		mListNum = 0;
		mPremamaDao = new PremamaDao(this);
		mLadyDetailDao = new PremamaDetailDao(this);
		// An empty word means no search; setList compares it with "", so it must never be null.
		mSeekWord = "";

		LinearLayout mMain = (LinearLayout) findViewById(R.id.main);

		mExapandlistView = (ExpandableListView) findViewById(R.id.ExpandableListView);
		View emptyView = findViewById(R.id.TextviewEmpty);
		// The list view shows this view when the adapter has no groups; setList fills it with the
		// month and an empty message.
		mExapandlistView.setEmptyView(emptyView);
		mTextEmpty = (TextView) findViewById(R.id.TextviewEmpty);

		// ヘッダはアプリのアップデートなどの情報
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
		mBtnPrevDay = (ImageView) findViewById(R.id.BtnPrevDay);
		mBtnPrevDay.setOnClickListener(prevClickListener);
		mBtnNextDay = (ImageView) findViewById(R.id.BtnNextDay);
		mBtnNextDay.setOnClickListener(nextClickListener);

		// inits
		// Without KEY_HIDUKE the list opens on today's month.
		mHiduke = UtilString.dateformat(mTmpcal.get(Calendar.YEAR), mTmpcal.get(Calendar.MONTH) + 1, mTmpcal.get(Calendar.DAY_OF_MONTH));
		// substring(0, 7) keeps "yyyy-MM" out of "yyyy-MM-dd"; setList uses it as a LIKE prefix.
		mNengetu = mHiduke.substring(0, 7);
		Bundle extras = getIntent().getExtras();

		// A passed KEY_HIDUKE is expected as "yyyy-MM-dd", so its first 7 characters give "yyyy-MM".
		if (extras != null && extras.get(KEY_HIDUKE) != null) {
			mHiduke = extras.getString(KEY_HIDUKE);
			mNengetu = mHiduke.substring(0, 7);
		}

		outList();

	}

	public void outList() {
		if (mListNum != 0)
			return;

		setList();

	}

	private OnClickListener imageAppClickListener = new OnClickListener() {
		public void onClick(View view) {
			// 振動
			UtilEtc.exeVibrator(getApplicationContext(), FuncApp.mIsVibrate);
			// Opens the URL from a string resource with ACTION_VIEW, which hands it to whatever
			// app handles links.
			Uri uri = Uri.parse(getText(R.string.appurl).toString());
			Intent intent;
			intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);

		}
	};

	private OnClickListener imageHelpClickListener = new OnClickListener() {
		public void onClick(View view) {
			// 振動
			UtilEtc.exeVibrator(getApplicationContext(), FuncApp.mIsVibrate);
			Uri uri = Uri.parse(getText(R.string.helpurl).toString());
			Intent intent;
			intent = new Intent(Intent.ACTION_VIEW, uri);
			startActivity(intent);

		}
	};

	/**
	 * Each tab is both a text view and its surrounding layout, and both map to the same target.
	 * Every branch passes the current mHiduke and sets FLAG_ACTIVITY_FORWARD_RESULT, so the result
	 * the new screen returns goes to this activity's caller. It then finishes this one, so tabs
	 * replace each other instead of stacking.
	 */
	private OnClickListener menutabClickListener = new OnClickListener() {
		public void onClick(View view) {
			// 振動
			UtilEtc.exeVibrator(getApplicationContext(), FuncApp.mIsVibrate);
			Intent intent;
			if (view == mBtnKensin || view == mBtnKensinr) {

				// This tab restarts this same screen on the current day, which also clears
				// mSeekWord and mIsOpen, since onCreate sets them again.
				intent = new Intent(getApplicationContext(), PremamaKensinListActivity.class);
				intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
				finish();

			} else if (view == mBtnSyojyo || view == mBtnSyojyor) {

				intent = new Intent(getApplicationContext(), PremamaMonthListActivity.class);
				intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
				finish();

			} else if (view == mBtnEat || view == mBtnEatr) {

				intent = new Intent(getApplicationContext(), PremamaMonthListActivity.class);
				intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
				finish();

			} else if (view == mBtnNinsin || view == mBtnNinsinr) {

				intent = new Intent(getApplicationContext(), PremamaPicMListActivity.class);
				intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
				finish();

			} else if (view == mBtnEko || view == mBtnEkor) {

				intent = new Intent(getApplicationContext(), PremamaPicListActivity.class);
				intent.putExtra(KEY_HIDUKE, mHiduke);
				startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_FORWARD_RESULT));
				finish();

			}

		}
	};

	/**
	 * Rebuilds mTmpcal from mHiduke before adding, so each step starts from the day on screen.
	 * Calendar.add keeps the day but clamps it to the new month's length: day 31 moved into a
	 * 30-day month becomes 30, and the next step starts from 30.
	 */
	private OnClickListener nextClickListener = new OnClickListener() {
		public void onClick(View view) {
			// 振動
			UtilEtc.exeVibrator(PremamaKensinListActivity.this, FuncApp.mIsVibrate);
			mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
			// 一か月足す
			mTmpcal.add(Calendar.MONTH, 1);
			year = mTmpcal.get(Calendar.YEAR);
			// Calendar.MONTH is 0-based, so add 1 for the "yyyy-MM-dd" text.
			month = mTmpcal.get(Calendar.MONTH) + 1;
			day = mTmpcal.get(Calendar.DAY_OF_MONTH);

			mHiduke = UtilString.dateformat(year, month, day);
			mNengetu = mHiduke.substring(0, 7);

			setList();

		}
	};

	/**
	 * Same as nextClickListener but one month back, with the same day clamping.
	 */
	private OnClickListener prevClickListener = new OnClickListener() {
		public void onClick(View view) {
			// 振動
			UtilEtc.exeVibrator(PremamaKensinListActivity.this, FuncApp.mIsVibrate);

			mTmpcal = UtilString.toCalendar(mHiduke, mTmpcal);
			mTmpcal.add(Calendar.MONTH, -1);
			year = mTmpcal.get(Calendar.YEAR);
			month = mTmpcal.get(Calendar.MONTH) + 1;
			day = mTmpcal.get(Calendar.DAY_OF_MONTH);

			mHiduke = UtilString.dateformat(year, month, day);
			mNengetu = mHiduke.substring(0, 7);

			setList();

		}
	};
	private OnClickListener opencloseClickListener = new OnClickListener() {
		public void onClick(View view) {
			// 振動
			UtilEtc.exeVibrator(PremamaKensinListActivity.this, FuncApp.mIsVibrate);

			mIsOpen = !mIsOpen;
			setOpenclose();

		}
	};
	/**
	 * Walks every group of mExpAdapter and expands or collapses it to match mIsOpen, touching only
	 * groups not already in that state. The button shows zzshrink while open and zzexpand while
	 * closed.
	 */
	private void setOpenclose() {
		if (mIsOpen) {
			mBtnOpenclose.setImageResource(R.drawable.zzshrink);
			for (int listcnt = 0; listcnt < mExpAdapter.getGroupCount(); listcnt++) {
				if (!mExapandlistView.isGroupExpanded(listcnt))
					mExapandlistView.expandGroup(listcnt);

			}
		} else {
			mBtnOpenclose.setImageResource(R.drawable.zzexpand);
			for (int listcnt = 0; listcnt < mExpAdapter.getGroupCount(); listcnt++) {
				if (mExapandlistView.isGroupExpanded(listcnt))
					mExapandlistView.collapseGroup(listcnt);

			}
		}

	}

	/**
	 * リストにセットする。
	 * 
	 */
	public void setList() {

		// New lists on every call, so the adapter built below never shares data with the previous
		// one.
		groupData = new ArrayList<String>();
		childData = new ArrayList();

		mTextEmpty.setText(mNengetu + " " + getText(R.string.empty).toString());

		// 検索ワードのシングルクォートをエスケープ
		String seekWord = mSeekWord.replace("'", "''");

		// クエリ グループを選択 順番は日付
		String query1 = mSeekWord.equals("") ? "hiduke like '" + mNengetu + "%'" : "content2 like '%"
				+ seekWord + "%'";
		// With no search word, groups are the dates in the current month (hiduke like "yyyy-MM%").
		// With a word, they are all dates whose content2 contains it, in any month. The word is
		// inlined into the SQL text, so its quotes are doubled first: a'b becomes a''b. Both modes
		// keep only rows with sunscreening = 'Y'.
		query1 = query1 + " AND sunscreening = 'Y'";
		// Each returned row supplies one group date, ordered by hiduke.
		final List<Premama> listG = mPremamaDao.listHidukeGroup(query1, "hiduke");

		// グループごとの枝リストを表示
		for (int cntG = 0; cntG < listG.size(); cntG++) {
			// グループのデータをセット
			groupData.add(listG.get(cntG).getHiduke());

			// クエリ 枝を選択 タイトル順
			String query2 = "hiduke = ? AND sunscreening = 'Y'";
			// The child query binds the group date as a ? argument and repeats the group filters,
			// so a group holds only the records that put it in the list; children are sorted by
			// title.
			query2 = query2 + (mSeekWord.equals("") ? "" : " AND content2 like '%" + seekWord + "%'");
			String[] arg = { listG.get(cntG).getHiduke() };

			final List<Premama> listC = mPremamaDao.list(query2, arg, "title");
			final ArrayList<Premama> childlist = new ArrayList<Premama>();

			// 枝のデータをセット
			for (int cntC = 0; cntC < listC.size(); cntC++) {
				// Index i of childData must line up with index i of groupData, because the adapter
				// looks up both by the same group position.
				childlist.add(listC.get(cntC));

			}

			// 枝のデータを保存
			childData.add(childlist);
		}

		mExpAdapter = new PremamaKensinListAdapter(this, groupData, childData);

		// アダプターを設定
		mExapandlistView.setAdapter(mExpAdapter);
		mExapandlistView.setGroupIndicator(this.getResources().getDrawable(R.drawable.zzexpandlist));
		mExapandlistView.setOnChildClickListener(childClickListener);
		// Applies the current mIsOpen state to the groups of the new adapter.
		setOpenclose();
	}

	/**
	 * Opens PremamaPicListActivity for the tapped record by its rowid, with request code 0.
	 * Returning false reports the click as not handled.
	 */
	public ExpandableListView.OnChildClickListener childClickListener = new ExpandableListView.OnChildClickListener() {

		public boolean onChildClick(ExpandableListView parent, View v, int groupPosition,
				int childPosition, long id) {
			//振動
			UtilEtc.exeVibrator(PremamaKensinListActivity.this, FuncApp.mIsVibrate);

			final Premama lady = (Premama) mExpAdapter.getChild(groupPosition, childPosition);

			Intent intent = new Intent(PremamaKensinListActivity.this, PremamaPicListActivity.class);
			intent.putExtra("KEY_ROWID", lady.getRowid());
			startActivityForResult(intent, 0);

			return false;
		}

	};

	/** タグ検索ダイアログ */
	private OnClickListener seekDialogClickListener = new OnClickListener() {

		public void onClick(View v) {
			// Takes the typed word and rebuilds the list; an empty entry brings back the month
			// view.
			mSeekWord = PremamaKensinListActivity.this.mEditTextTag.getText().toString();

			setList();
			mDialog.dismiss();
		}
	};
	/** タグダイアログ キャンセル */
	private OnClickListener cancelDialogClickListener = new OnClickListener() {

		public void onClick(View v) {
			mDialog.dismiss();

		}
	};

	/** メニュー作成 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);
		// A single item whose id IDM_TAGCLOUD is matched in onMenuItemSelected.
		menu.add(0, IDM_TAGCLOUD, 0, R.string.todosearch);

		return true;
	}

	/** メニュー選択 */
	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {

		super.onMenuItemSelected(featureId, item);
		switch (item.getItemId()) {
		case IDM_TAGCLOUD:
			// A new dialog is built on every selection and replaces mDialog and mEditTextTag; the
			// dialog listeners read these fields, so they act on the latest dialog.
			mDialog = new Dialog(this);
			mDialog.setContentView(R.layout.dialogtag);
			// タイトルを設定
			mDialog.setTitle(R.string.tagtitle);
			TableRow subtitle = (TableRow) mDialog.findViewById(R.id.TableRowTitle);

			// Header colour comes from the FuncApp setting.
			subtitle.setBackgroundColor(FuncApp.mBuyMainBackColor);

			mEditTextTag = (EditText) mDialog.findViewById(R.id.EditTextTag);
			Button okButton = (Button) mDialog.findViewById(R.id.BtnRegist);
			okButton.setText(R.string.todosearch);
			Button cancelButton = (Button) mDialog.findViewById(R.id.BtnCancel);
			okButton.setOnClickListener(seekDialogClickListener);
			cancelButton.setOnClickListener(cancelDialogClickListener);
			mDialog.show();
			break;

		}
		// Reports every item as handled, matched or not.
		return true;

	}
}
