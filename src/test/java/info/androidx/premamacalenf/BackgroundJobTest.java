package info.androidx.premamacalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlarmManager;
import android.app.Application;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.os.Looper;
import android.provider.CalendarContract;

import info.androidx.premamacalenf.db.Premama;

import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

/**
 * 端末の起動で仕掛ける1時間ごとのアラームと、端末のカレンダーの予定の読込み。
 */
@RunWith(RobolectricTestRunner.class)
public class BackgroundJobTest {

	@Test
	public void bootSetsTheHourlyAlarmOfTheCheckupReminder() {
		Application app = RuntimeEnvironment.getApplication();
		// now is taken before the broadcast so the trigger time can be checked to lie strictly
		// after it.
		long now = System.currentTimeMillis();
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// The broadcast is delivered only when the main looper runs.
		shadowOf(Looper.getMainLooper()).idle();

		ScheduledAlarm alarm = shadowOf(app.getSystemService(AlarmManager.class)).getNextScheduledAlarm();
		assertEquals(AlarmManager.RTC_WAKEUP, alarm.getType());
		assertEquals(3600000L, alarm.getIntervalMs());
		// 次の正時
		Calendar at = Calendar.getInstance();
		at.setTimeInMillis(alarm.getTriggerAtMs());
		// None of the three fields can be negative, so a zero sum means all three are zero; a
		// trigger at 10:00:00.000 passes, 10:00:01 does not.
		assertEquals(0, at.get(Calendar.MINUTE) + at.get(Calendar.SECOND) + at.get(Calendar.MILLISECOND));
		// The trigger must be strictly after now and at most one hour later: at 09:59 it is 10:00,
		// and at exactly 10:00:00.000 it must be 11:00.
		assertTrue(alarm.getTriggerAtMs() > now && alarm.getTriggerAtMs() <= now + 3600000L);
		assertTrue(shadowOf(alarm.operation).isBroadcast());
		assertEquals(TodoReceiver.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
	}

	@Test
	public void eventsOfTheShownCalendarsInTheRangeBecomeRows() {
		FakeCalendarProvider provider = Robolectric.setupContentProvider(FakeCalendarProvider.class, CalendarContract.AUTHORITY);
		// Calendar 1 is visible, calendar 2 is hidden.
		provider.calendar(1, 1);
		provider.calendar(2, 0);
		Calendar day = Calendar.getInstance();
		day.clear();
		// Month index 4 is May, and clear leaves the time at local midnight, so start is
		// 2024-05-15 00:00.
		day.set(2024, 4, 15);
		long start = day.getTimeInMillis();
		// Events begin 10 h and 14 h into the day, exactly at the next midnight, and, in the
		// hidden calendar, at 10 h; each one lasts one hour.
		provider.event(7, 1, "健診", start + 36000000L, "", "");
		provider.event(8, 1, "母親学級", start + 50400000L, "持ち物", "市民センター");
		provider.event(9, 1, "翌日", start + 86400000L, "", "");
		provider.event(10, 2, "隠したカレンダー", start + 36000000L, "", "");

		GoogleCalendar googleCalendar = new GoogleCalendar(RuntimeEnvironment.getApplication());
		// 読む許可がなければ予定なし
		assertEquals(0, googleCalendar.getCalendar(day, 86400000L).size());
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CALENDAR);
		List<Premama> rows = googleCalendar.getCalendar(day, 86400000L);
		// Only events 7 and 8 come back, in start order; the one beginning at the span's end and
		// the one in the hidden calendar are left out.
		assertEquals(2, rows.size());
		// The row id asserted for event 7 is 100007.
		assertEquals(Long.valueOf(100007L), rows.get(0).getRowid());
		assertEquals("健診", rows.get(0).getTitle());
		assertEquals("母親学級", rows.get(1).getTitle());
		// Description and location are joined with the platform line separator.
		assertEquals("持ち物" + System.getProperty("line.separator") + "市民センター", rows.get(1).getContent());
	}

	/** 端末のカレンダー(CalendarContract の列名)の代わり。知らない列を問われると実物と同じく例外。 */
	public static class FakeCalendarProvider extends ContentProvider {
		/**
		 * Each of these columns is mapped to Instances.<name> AS <name>, because _id exists in
		 * both joined tables and would otherwise be ambiguous.
		 */
		private static final String[] INSTANCE_COLUMNS = { "_id", "title", "begin", "end", "allDay", "displayColor",
				"hasAlarm", "description", "eventLocation", "customAppUri", "startDay", "startMinute" };
		private SQLiteDatabase mDb;

		@Override
		public boolean onCreate() {
			// create(null) opens an in-memory database, so each provider starts empty.
			mDb = SQLiteDatabase.create(null);
			mDb.execSQL("create table Calendars (_id integer primary key, calendar_displayName text, visible integer)");
			mDb.execSQL("create table Instances (_id integer primary key, calendar_id integer, title text, begin integer,"
					+ " end integer, allDay integer, displayColor integer, hasAlarm integer, description text,"
					+ " eventLocation text, customAppUri text, startDay integer, startMinute integer)");
			return true;
		}

		void calendar(int id, int visible) {
			mDb.execSQL("insert into Calendars values (?, ?, ?)", new Object[] { id, "calendar" + id, visible });
		}

		void event(int id, int calendarId, String title, long begin, String description, String location) {
			// end is begin plus one hour; allDay, displayColor, hasAlarm and startDay are 0,
			// customAppUri is null, and startMinute is begin in whole minutes.
			mDb.execSQL("insert into Instances values (?, ?, ?, ?, ?, 0, 0, 0, ?, ?, null, 0, ?)", new Object[] { id,
					calendarId, title, begin, begin + 3600000L, description, location, begin / 60000 });
		}

		@Override
		public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
			SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
			Map<String, String> map = new HashMap<String, String>();
			List<String> path = uri.getPathSegments();
			// Calendars queries use their three columns unqualified; any other path is handled as
			// an instances query.
			if (path.get(0).equals("calendars")) {
				qb.setTables("Calendars");
				for (String c : new String[] { "_id", "calendar_displayName", "visible" }) map.put(c, c);
			} else {
				// instances/when/<開始>/<終了>
				qb.setTables("Instances join Calendars on calendar_id = Calendars._id");
				for (String c : INSTANCE_COLUMNS) map.put(c, "Instances." + c + " AS " + c);
				// Path segments 2 and 3 are the range start and end; an instance is kept when it
				// begins at or before the end and ends after the start. parseLong lets only a
				// number into the SQL text.
				qb.appendWhere("begin <= " + Long.parseLong(path.get(3)) + " and end > " + Long.parseLong(path.get(2)));
			}
			qb.setProjectionMap(map);
			return qb.query(mDb, projection, selection, args, null, null, sort);
		}

		@Override
		public String getType(Uri uri) {
			return null;
		}

		@Override
		public Uri insert(Uri uri, ContentValues values) {
			return null;
		}

		@Override
		public int delete(Uri uri, String selection, String[] args) {
			return 0;
		}

		@Override
		public int update(Uri uri, ContentValues values, String selection, String[] args) {
			return 0;
		}
	}
}
