/*
 * Robolectric tests drive the month list of daily condition records. The first opens it from the
 * main screen through the checkup list's tab, then checks three things: the groups cover the shown
 * month's days, a child row carries the stored values, and tapping a value ends the list with
 * RESULT_OK, which the main screen then takes as its date. The second starts the list with no date
 * and checks it uses today's month and hands the date on to its tab. The third runs the
 * options-menu search and checks the groups narrow to days whose memo holds the word, even outside
 * the shown month. Records are saved through the dao field before the activity under test is
 * built.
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
 * 体調の一覧: 健診一覧のタブから開き、その月の日ごとに、開くとその日の値が出る。タップした日はメイン画面へ戻る。
 */
@RunWith(RobolectricTestRunner.class)
public class PremamaMonthListActivityTest {

	/**
	 * Built on the test application's context when the test instance is created, and used by every
	 * save call below.
	 */
	private final PremamaDao dao = new PremamaDao(RuntimeEnvironment.getApplication());

	/**
	 * Saves one record for the given date with fixed values: weight 55.5, second value 24.5 and
	 * condition 2. The child-row checks look for these numbers, while diary and content text vary
	 * per call.
	 */
	private void save(String hiduke, String dialy, String content) {
		Premama premama = new Premama();
		premama.setHiduke(hiduke);
		premama.setDialy(dialy);
		premama.setWeight("55.5");
		premama.setBodyfatper2("24.5");	// 2回目の体重は無い日
		premama.setCondition("2");
		premama.setContent(content);
		dao.save(premama);
	}

	/**
	 * Reads the shown text of a view inside a row built by the adapter; the id must belong to a
	 * TextView or the cast fails.
	 */
	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void fromTheTabShowsTheDaysValuesAndATappedDayMovesTheMainCalendar() throws Exception {
		// Starting from the main screen makes the checkup list open as its result request, so the
		// tapped day can later come back to it.
		MainActivity main = MainActivityTest.start();
		main.findViewById(R.id.BtnList).performClick();
		IntentForResult open = shadowOf(main).getNextStartedActivityForResult();
		// The first seven characters of the main screen's date are the year and month, e.g.
		// "2024-05-15" gives "2024-05", the month the list must show.
		String month = open.intent.getStringExtra("KEY_HIDUKE").substring(0, 7);
		// Adding a month to the 1st gives the next month's start, with year rollover, e.g.
		// 2024-12-01 becomes 2025-01-01; its 3rd is the record that must not be listed.
		Calendar next = UtilString.toCalendar(month + "-01", null);
		next.add(Calendar.MONTH, 1);
		save(month + "-03", "slept well", "");
		save(month + "-04", "tired", "");
		// dateformat takes a month counted from 1, while Calendar.MONTH counts from 0, hence the
		// +1.
		save(UtilString.dateformat(next.get(Calendar.YEAR), next.get(Calendar.MONTH) + 1, 3), "next month", "");

		// The checkup list is built from the same intent the main screen sent, so it sees the same
		// date.
		PremamaKensinListActivity kensin = Robolectric.buildActivity(PremamaKensinListActivity.class, open.intent).setup().get();
		kensin.findViewById(R.id.BtnSyojyo).performClick();
		Intent tab = shadowOf(kensin).getNextStartedActivity();
		// Starting the tab closes the checkup list.
		assertTrue(kensin.isFinishing());
		// 結果はメイン画面へ送られる（健診一覧はもう閉じている）
		assertTrue((tab.getFlags() & Intent.FLAG_ACTIVITY_FORWARD_RESULT) != 0);

		PremamaMonthListActivity list = Robolectric.buildActivity(PremamaMonthListActivity.class, tab).setup().get();
		ExpandableListView view = (ExpandableListView) list.findViewById(R.id.ExpandableListView);
		ExpandableListAdapter adapter = view.getExpandableListAdapter();
		assertEquals(2, adapter.getGroupCount());	// 次の月の日は出ない
		// Days 03 and 04 are the two groups; the header is the date followed by its weekday label
		// in parentheses.
		Calendar day3 = UtilString.toCalendar(month + "-03", null);
		// Calendar.DAY_OF_WEEK runs from 1 to 7, so subtracting 1 gives a 0-based index into
		// WEEKNANME.
		String week = list.getText(ConstApp.WEEKNANME[day3.get(Calendar.DAY_OF_WEEK) - 1]).toString();
		assertEquals(month + "-03(" + week + ")", text(adapter.getGroupView(0, false, null, view), R.id.textHiduke));

		// First child of the first group, the day 03 record.
		View row = adapter.getChildView(0, 0, true, null, view);
		assertTrue(text(row, R.id.TextviewDialy).contains("slept well"));
		assertTrue(text(row, R.id.TextviewMemo21).contains("55.5"));
		assertTrue(text(row, R.id.TextviewMemo22).contains("24.5"));
		// Tapping a value in the row closes the list.
		row.findViewById(R.id.TextviewMemo21).performClick();
		assertTrue(list.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(list).getResultCode());

		// 前へ送られた結果はメイン画面の要求(5)に届く
		shadowOf(main).receiveResult(open.intent, Activity.RESULT_OK, shadowOf(list).getResultIntent());
		// Pressing the list button again shows that the main screen now carries day 03 as its
		// date.
		main.findViewById(R.id.BtnList).performClick();
		assertEquals(month + "-03", shadowOf(main).getNextStartedActivity().getStringExtra("KEY_HIDUKE"));
	}

	@Test
	public void withoutADateItShowsTodaysMonthAndItsTabsPassTheDateOn() {
		Calendar now = Calendar.getInstance();
		String today = UtilString.dateformat(now.get(Calendar.YEAR), now.get(Calendar.MONTH) + 1, now.get(Calendar.DAY_OF_MONTH));
		save(today, "today", "");
		// With no extras the list has no date and falls back to today's month, where the one
		// record saved for today forms one group.
		PremamaMonthListActivity list = Robolectric.buildActivity(PremamaMonthListActivity.class).setup().get();
		ExpandableListView view = (ExpandableListView) list.findViewById(R.id.ExpandableListView);
		assertEquals(1, view.getExpandableListAdapter().getGroupCount());

		// The tab button must pass the list's date, here today, on to the next list.
		list.findViewById(R.id.BtnSyojyo).performClick();
		Intent tab = shadowOf(list).getNextStartedActivity();
		assertEquals(today, tab.getStringExtra("KEY_HIDUKE"));
		// A list built from that tab intent must set up without error.
		Robolectric.buildActivity(PremamaMonthListActivity.class, tab).setup();
	}

	@Test
	public void searchFindsTheDaysWhoseMemoHasTheWordInEveryMonth() {
		// Two records share 2024-03-05 and one lies two months later; only the later one is in
		// May.
		save("2024-03-05", "", "ginger tea");
		save("2024-03-05", "", "rice");
		save("2024-05-10", "", "rice");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PremamaMonthListActivity.class);
		intent.putExtra("KEY_HIDUKE", "2024-05-20");
		PremamaMonthListActivity list = Robolectric.buildActivity(PremamaMonthListActivity.class, intent).setup().get();
		ExpandableListView view = (ExpandableListView) list.findViewById(R.id.ExpandableListView);
		// Before searching, only the May day is shown.
		assertEquals(1, view.getExpandableListAdapter().getGroupCount());

		// The menu is created on a RoboMenu and its first item selected as the options panel
		// would, which opens the search dialog.
		RoboMenu menu = new RoboMenu(list);
		list.onCreateOptionsMenu(menu);
		list.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.getItem(0));
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.EditTextTag)).setText("ginger");
		// The register button runs the search with the typed word.
		dialog.findViewById(R.id.BtnRegist).performClick();

		ExpandableListAdapter adapter = view.getExpandableListAdapter();
		// Only 2024-03-05 has a memo containing "ginger", though it lies outside the shown month;
		// a group is its date string.
		assertEquals(1, adapter.getGroupCount());
		assertEquals("2024-03-05", adapter.getGroup(0));
		assertEquals(1, adapter.getChildrenCount(0));	// その日の語を含む記録だけ
		assertTrue(text(adapter.getChildView(0, 0, true, null, view), R.id.TextviewMemo).contains("ginger tea"));
	}
}
