/*
 * Builds one week's list. The app's records for the seven days are read first, then the device
 * calendar events are read day by day and appended, so mRecCount splits mList into records and
 * events. The same mList backs the adapter and the click handler, which uses that split to decide
 * whether a row carries a record id.
 */
package info.androidx.premamacalenf;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilString;

import java.util.Calendar;
import java.util.List;

/**
 * 週表示。KEY_HIDUKEの日を含む週(設定の週の始まりから7日)の記録と、端末のカレンダーの予定を並べる。
 * 行をタップするとPopupWindowで内容を出し、記録なら詳細ボタンでPopupWindowSyosaiを開く。
 */
public class WeekActivity extends Activity {

	/**
	 * Intent extra holding the day to show; it is parsed by UtilString.toCalendar.
	 */
	public static final String KEY_HIDUKE = "KEY_HIDUKE";
	/** 1日(ミリ秒) */
	private static final long ONEDAY = 86400000L;

	private List<Premama> mList;
	/** mListの先頭からこの件数までがアプリの記録、後ろは端末のカレンダーの予定 */
	private int mRecCount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.week);
		FuncApp.getSharedPreferences(PreferenceManager.getDefaultSharedPreferences(this), this);

		// 週の始まりの日
		Calendar cal = UtilString.toCalendar(getIntent().getStringExtra(KEY_HIDUKE), Calendar.getInstance());
		// Steps back to the start of the week. With mStartweek_key 1 and a Wednesday (DAY_OF_WEEK
		// 4), the offset is (3 + 7 - 1) % 7 = 2, which lands on Monday. The +7 keeps the value
		// non-negative when the day comes before the start day.
		cal.add(Calendar.DAY_OF_MONTH, -((cal.get(Calendar.DAY_OF_WEEK) - 1 + 7 - FuncApp.mStartweek_key) % 7));
		final Calendar start = (Calendar) cal.clone();
		String from = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
		// The last day is six days later, and both from and to are inclusive in the query.
		cal.add(Calendar.DAY_OF_MONTH, 6);
		String to = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));

		((TextView) findViewById(R.id.gamentitle)).setText(getText(R.string.weektitle) + " "
				+ UtilString.getLocalHiduke(from, this) + " - " + UtilString.getLocalHiduke(to, this));

		// 記録
		mList = new PremamaDao(this).list("(hiduke >= ? and hiduke <= ?)", new String[] { from, to }, "hiduke,_id");
		mRecCount = mList.size();
		// 端末のカレンダーの予定(日ごとに読んで日付を付ける)。許可がなければ求め、許可されたら読み直す
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && checkSelfPermission(Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
			// The request is asynchronous. This pass goes on to read the calendar anyway, and a
			// grant recreates the activity so the calendar is read again.
			requestPermissions(new String[] { Manifest.permission.READ_CALENDAR }, 0);
		}
		GoogleCalendar googleCalendar = new GoogleCalendar(this);
		for (int i = 0; i < 7; i++) {
			String hiduke = UtilString.dateformat(start.get(Calendar.YEAR), start.get(Calendar.MONTH) + 1, start.get(Calendar.DAY_OF_MONTH));
			// Each query covers one day from start, so every event can be tagged with that day's
			// date.
			for (Premama event : googleCalendar.getCalendar(start, ONEDAY)) {
				event.setHiduke(hiduke);
				mList.add(event);
			}
			start.add(Calendar.DAY_OF_MONTH, 1);
		}

		ListView listView = (ListView) findViewById(R.id.ListView01);
		listView.setEmptyView(findViewById(R.id.TextviewEmpty));
		listView.setAdapter(new MainListAdapter(this, R.layout.mainlist_row, mList));
		listView.setOnItemClickListener(itemClickListener);
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		// Only the first result is checked because only one permission is requested.
		if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) recreate();
	}

	/**
	 * 行をタップしたときはポップアップで内容を出す。予定の行には詳細ボタンを出さない。
	 */
	private OnItemClickListener itemClickListener = new OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			UtilEtc.exeVibrator(WeekActivity.this, FuncApp.mIsVibrate);
			Premama item = mList.get(position);
			PopupWindow pop = new PopupWindow(WeekActivity.this);
			// Rows from mRecCount on are calendar events and get row id 0. With 3 records and 2
			// events, positions 3 and 4 get 0.
			pop.setRowid(position < mRecCount ? item.getRowid() : 0);
			pop.setLabel(item.getHiduke() + " " + item.getTitle() + "\n" + item.getContent());
			pop.show(view, 0, 0);
		}
	};
}
