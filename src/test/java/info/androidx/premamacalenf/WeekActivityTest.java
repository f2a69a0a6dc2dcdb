/*
 * Two Robolectric tests cover the week view. The first saves daily records from 2024-05-08 to
 * 05-22 and opens the week of 05-15. It checks seven rows starting on the configured first
 * weekday, the row's date text, the tap popup leading to the detail popup, and removal through the
 * adapter. The second sets up a calendar provider with one event on 05-16 and opens the week from
 * the main screen's week button. It checks the list is empty until READ_CALENDAR is granted and
 * the permission result delivered, after which the event is listed.
 */
package info.androidx.premamacalenf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.provider.CalendarContract;
import android.view.View;
import android.widget.ListView;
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
import org.robolectric.android.controller.ActivityController;

/**
 * 週表示は、その日を含む週(設定の週の始まりから7日)の記録を並べ、タップした記録の詳細を開ける。
 */
@RunWith(RobolectricTestRunner.class)
public class WeekActivityTest {

	@Test
	public void listsTheRecordsOfTheWeekAndOpensTheDetail() {
		// 2024-05-08から05-22まで毎日の記録。どの曜日始まりでも週に入るのは7件。
		PremamaDao dao = new PremamaDao(RuntimeEnvironment.getApplication());
		for (int d = 8; d <= 22; d++) {
			Premama premama = new Premama();
			premama.setHiduke(UtilString.dateformat(2024, 5, d));
			premama.setDialy("day " + d);
			dao.save(premama);
		}
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), WeekActivity.class);
		intent.putExtra(WeekActivity.KEY_HIDUKE, "2024-05-15");
		WeekActivity activity = Robolectric.buildActivity(WeekActivity.class, intent).setup().get();

		ListView listView = (ListView) activity.findViewById(R.id.ListView01);
		// Seven days, one record each.
		assertEquals(7, listView.getAdapter().getCount());
		Premama first = (Premama) listView.getAdapter().getItem(0);
		Calendar cal = UtilString.toCalendar(first.getHiduke(), null);
		// The first row's weekday must equal the start-of-week setting plus one, as
		// Calendar.DAY_OF_WEEK counts from 1.
		assertEquals(FuncApp.mStartweek_key + 1, cal.get(Calendar.DAY_OF_WEEK));
		// The last row is six days after the first, e.g. a week starting 2024-05-12 ends on 05-18.
		cal.add(Calendar.DAY_OF_MONTH, 6);
		assertEquals(UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)),
				((Premama) listView.getAdapter().getItem(6)).getHiduke());
		// 行には日付が出る
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals(first.getHiduke(), ((TextView) row.findViewById(R.id.txtHiduke)).getText().toString());

		// タップでポップアップ、詳細ボタンで詳細
		listView.performItemClick(row, 0, 0);
		// The cast names the platform class, while the short names below are the app's own popup
		// classes in this package.
		android.widget.PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop instanceof PopupWindow);
		pop.getContentView().findViewById(R.id.btnSyosai).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
		assertTrue(pop instanceof PopupWindowSyosai);
		assertTrue(((TextView) pop.getContentView().findViewById(R.id.TextviewDialy)).getText().toString().contains(first.getDialy()));

		// アダプタから外した記録は一覧にも伝わる
		((MainListAdapter) listView.getAdapter()).remove(first);
		// The list's count follows the adapter, so removing one of seven leaves 6.
		assertEquals(6, listView.getCount());
	}

	@Test
	public void theWeekButtonOpensTheWeekWithTheDevicesEvents() {
		BackgroundJobTest.FakeCalendarProvider provider = Robolectric.setupContentProvider(
				BackgroundJobTest.FakeCalendarProvider.class, CalendarContract.AUTHORITY);
		provider.calendar(1, 1);
		Calendar day = UtilString.toCalendar("2024-05-16", null);
		// 36,000,000 ms is 10 hours after the Calendar toCalendar gives for 05-16.
		provider.event(7, 1, "母親学級", day.getTimeInMillis() + 36000000L, "", "");
		MainActivity main = MainActivityTest.start();
		// Showing 05-15 on the main screen makes the week button carry that date.
		MainActivityTest.show(main, "2024-05-15");
		MainActivityTest.page(main).findViewById(R.id.BtnWeek).performClick();
		Intent intent = shadowOf(main).getNextStartedActivity();
		ActivityController<WeekActivity> controller = Robolectric.buildActivity(WeekActivity.class, intent).setup();
		WeekActivity activity = controller.get();
		// 許可がなければ求め、許可されたら予定を読み直す
		ListView listView = (ListView) activity.findViewById(R.id.ListView01);
		// Before the permission is granted no events are read.
		assertEquals(0, listView.getAdapter().getCount());
		String[] permissions = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
		assertArrayEquals(new String[] { Manifest.permission.READ_CALENDAR }, permissions);
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
		// The grant is made first, then the result handler is called with request code 0 so the
		// events are read again.
		activity.onRequestPermissionsResult(0, permissions, new int[] { PackageManager.PERMISSION_GRANTED });
		shadowOf(Looper.getMainLooper()).idle();
		// The view is fetched again from the controller before the reloaded list is counted.
		listView = (ListView) controller.get().findViewById(R.id.ListView01);
		assertEquals(1, listView.getAdapter().getCount());
		View row = listView.getAdapter().getView(0, null, listView);
		assertEquals("2024-05-16", ((TextView) row.findViewById(R.id.txtHiduke)).getText().toString());
		assertEquals("母親学級", ((TextView) row.findViewById(R.id.txtTitle)).getText().toString());
	}
}
