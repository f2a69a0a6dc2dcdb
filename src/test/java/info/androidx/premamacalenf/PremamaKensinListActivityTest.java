/*
 * Tests the checkup list screen, which groups one month's checkup days stored through PremamaDao
 * and takes its month from the KEY_HIDUKE extra or, without it, from today. Records are seeded
 * directly in the DAO, then the screen is built and read through its ExpandableListView adapter.
 * Only records with sunscreening "Y" in the shown month are expected as groups. Tapping a row's
 * memo finishes with RESULT_OK, and that result is handed to the main activity, which must then
 * pass the chosen day on. The menu search instead filters checkup memos across all months.
 */
package info.androidx.premamacalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;


import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.util.UtilString;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;

/**
 * 健診一覧: メイン画面の一覧ボタンから開き、その月の健診の日を並べる。行をタップした日がメイン画面のカレンダーに戻る。
 * メニューの検索は健診のメモ(content2)を全部の月から探す。
 */
@RunWith(RobolectricTestRunner.class)
public class PremamaKensinListActivityTest {

	/**
	 * A DAO on the application context writes the same database the activity under test reads.
	 */
	private final PremamaDao dao = new PremamaDao(RuntimeEnvironment.getApplication());

	private void save(String hiduke, String sunscreening, String content2, String content) {
		Premama premama = new Premama();
		premama.setHiduke(hiduke);
		premama.setSunscreening(sunscreening);
		premama.setWeight("55.5");
		premama.setContent2(content2);
		premama.setContent(content);
		dao.save(premama);
	}

	private static String group(ExpandableListView list, int pos) {
		return (String) list.getExpandableListAdapter().getGroup(pos);
	}

	@Test
	public void showsTheMonthsCheckupsAndATappedOneMovesTheMainCalendar() throws Exception {
		MainActivity main = MainActivityTest.start();
		main.findViewById(R.id.BtnList).performClick();
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		// The main screen passes its current day, so the seeded dates follow the day the test runs
		// on.
		String today = open.intent.getStringExtra("KEY_HIDUKE");
		Calendar prev = UtilString.toCalendar(today, null);
		prev.add(Calendar.MONTH, -1);
		// Calendar.add rolls back over a year boundary, and month + 1 returns to 1-based months.
		// For a today of 2024-01-10 this gives 2023-12-20.
		String prevDay = UtilString.dateformat(prev.get(Calendar.YEAR), prev.get(Calendar.MONTH) + 1, 20);
		save(today.substring(0, 7) + "-15", "Y", "this month", "");
		save(today.substring(0, 7) + "-16", "N", "not a checkup", "");
		save(prevDay, "Y", "last month", "");

		PremamaKensinListActivity list = Robolectric.buildActivity(PremamaKensinListActivity.class, open.intent).setup().get();
		ExpandableListView view = (ExpandableListView) list.findViewById(R.id.ExpandableListView);
		// その月の健診の日だけ（健診でない日、前の月は出ない）
		assertEquals(1, view.getExpandableListAdapter().getGroupCount());
		assertEquals(today.substring(0, 7) + "-15", group(view, 0));

		list.findViewById(R.id.BtnPrevDay).performClick();
		ExpandableListAdapter adapter = view.getExpandableListAdapter();
		assertEquals(1, adapter.getGroupCount());
		assertEquals(prevDay, group(view, 0));
		// A child row is built straight from the adapter with no convertView, as the list would do
		// when the group is expanded.
		View row = adapter.getChildView(0, 0, true, null, view);
		TextView memo = (TextView) row.findViewById(R.id.TextviewMemo);
		assertTrue(memo.getText().toString().contains("last month"));
		assertTrue(memo.getText().toString().contains("55.5"));

		memo.performClick();
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());
		// The list's result intent is passed to the main activity by hand, since Robolectric does
		// not deliver it.
		shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		// カレンダーはその日へ: 一覧ボタンはその日を渡す
		main.findViewById(R.id.BtnList).performClick();
		// The list button passes the main screen's current day, so prevDay here shows that the
		// tapped date moved the calendar.
		assertEquals(prevDay, shadowOf(main).getNextStartedActivity().getStringExtra("KEY_HIDUKE"));
	}

	@Test
	public void withoutADateItShowsTodaysMonth() {
		Calendar now = Calendar.getInstance();
		// This is built from today's fields to match the date the activity picks when no
		// KEY_HIDUKE extra is given.
		String today = UtilString.dateformat(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
		save(today, "Y", "today", "");
		PremamaKensinListActivity list = Robolectric.buildActivity(PremamaKensinListActivity.class).setup().get();
		ExpandableListView view = (ExpandableListView) list.findViewById(R.id.ExpandableListView);
		assertEquals(today, group(view, 0));

		list.findViewById(R.id.BtnNextDay).performClick();
		now.add(Calendar.MONTH, 1);
		// One month on there is no checkup, so the adapter has no groups and the empty text is
		// shown instead.
		assertEquals(0, view.getExpandableListAdapter().getGroupCount());
		// Day 1 is only a placeholder, because substring(0, 7) keeps just the yyyy-MM prefix that
		// the empty text must start with.
		String next = UtilString.dateformat(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, 1).substring(0, 7);
		assertTrue(((TextView) list.findViewById(R.id.TextviewEmpty)).getText().toString().startsWith(next));
	}

	@Test
	public void searchFindsCheckupMemosInEveryMonth() {
		save("2024-03-05", "Y", "pelvic exam", "");
		save("2024-05-10", "Y", "blood test", "");
		save("2024-05-11", "Y", "blood test", "pelvic soup");	// 食事のメモの語では出ない
		save("2024-05-12", "N", "pelvic", "");					// 健診でない日は出ない
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PremamaKensinListActivity.class);
		intent.putExtra("KEY_HIDUKE", "2024-05-20");
		PremamaKensinListActivity list = Robolectric.buildActivity(PremamaKensinListActivity.class, intent).setup().get();
		ExpandableListView view = (ExpandableListView) list.findViewById(R.id.ExpandableListView);
		// May 2024 holds the checkups of the 10th and 11th; the 12th is not a checkup.
		assertEquals(2, view.getExpandableListAdapter().getGroupCount());

		// The options menu is created and its first item selected by hand, since no real menu is
		// shown under Robolectric.
		RoboMenu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		list.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.EditTextTag)).setText("pelvic");
		dialog.findViewById(R.id.BtnRegist).performClick();

		// Only the March record matches "pelvic". The 11th has the word only in content, and the
		// 12th is not a checkup, so the search spans months but checks content2 of checkups only.
		assertEquals(1, view.getExpandableListAdapter().getGroupCount());
		assertEquals("2024-03-05", group(view, 0));
	}
}
