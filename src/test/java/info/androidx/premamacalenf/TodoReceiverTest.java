package info.androidx.premamacalenf;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.util.UtilString;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 健診のお知らせは、次回健診日と予約時間がこれからの1時間に入るときだけ出る。
 */
@RunWith(RobolectricTestRunner.class)
public class TodoReceiverTest {

	/**
	 * Context for saving records, calling the receiver and reading notifications.
	 */
	private final Application mApp = RuntimeEnvironment.getApplication();

	@Test
	public void checkupInTheComingHourIsNotified() {
		// 通知の許可は、メイン画面が開くときに求める
		MainActivity main = MainActivityTest.start();
		assertArrayEquals(new String[] { Manifest.permission.POST_NOTIFICATIONS },
				shadowOf(main).getLastRequestedPermission().requestedPermissions);
		// 30 minutes ahead lies inside the hour, so one notification titled with the nsunscreening
		// string is expected.
		saveCheckup(30);
		new TodoReceiver().onReceive(mApp, new Intent(mApp, TodoReceiver.class));

		List<Notification> list = notifications();
		assertEquals(1, list.size());
		assertEquals(mApp.getText(R.string.nsunscreening).toString(),
				list.get(0).extras.getCharSequence(Notification.EXTRA_TITLE).toString());
	}

	@Test
	public void checkupOutsideTheComingHourIsNotNotified() {
		// 30 minutes back and 90 minutes ahead both lie outside the hour, so nothing is posted.
		saveCheckup(-30);
		saveCheckup(90);
		new TodoReceiver().onReceive(mApp, new Intent(mApp, TodoReceiver.class));

		assertEquals(0, notifications().size());
	}

	/** 今からminutes分後の予約で健診の記録を保存する */
	private void saveCheckup(int minutes) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.MINUTE, minutes);
		Premama premama = new Premama();
		// The record's own date is fixed; only the next checkup date and reservation time carry
		// the timing.
		premama.setHiduke("2024-01-01");
		// The date comes from the shifted time, so a shift across midnight lands on the other day.
		premama.setNsunscreening(UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH)));
		// Hour from the 24-hour HOUR_OF_DAY and minute, each through UtilString.pad, joined by a
		// colon.
		premama.setYoyakutime(UtilString.pad(cal.get(Calendar.HOUR_OF_DAY)) + ":" + UtilString.pad(cal.get(Calendar.MINUTE)));
		new PremamaDao(mApp).save(premama);
	}

	private List<Notification> notifications() {
		// Every notification posted through the manager in this test.
		return shadowOf((NotificationManager) mApp.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
	}
}
