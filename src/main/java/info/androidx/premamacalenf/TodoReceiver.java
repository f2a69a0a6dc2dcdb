/*
 * On each alarm, looks for a saved checkup appointment that falls within the coming alarm period
 * and, if one is found, posts one notification that opens MainActivity. onReceive finds candidate
 * records by their next-checkup date and builds each appointment time from that date and
 * yoyakutime. It passes the first one inside the window to notify.
 */
package info.androidx.premamacalenf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.util.UtilString;

import java.util.Calendar;
import java.util.List;

/**
 * 健診予約のお知らせ。
 * OnBootReceiverが1時間ごとにセットしたアラームで呼ばれ、次回健診日(nsunscreening)と
 * 予約時間(yoyakutime)がこれからの1時間に入る記録があれば通知する。なければ何もしない。
 */
public class TodoReceiver extends BroadcastReceiver {

	/** 通知チャンネル */
	public static final String CHANNEL_ID = "todo";
	/** 通知ID(同じ予約の通知は置き換える) */
	public static final int NOTIFY_ID = 1;

	@Override
	public void onReceive(final Context context, final Intent intent) {
		// 今からアラームの間隔(1時間)まで
		final long now = System.currentTimeMillis();
		// The window is [now, end), so an appointment exactly at end is left for the next alarm.
		final long end = now + OnBootReceiver.PERIOD;
		final Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis(now);
		final String from = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
		// 日付をまたぐ場合は翌日の分も読む
		cal.setTimeInMillis(end);
		final String to = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));

		// Dates are compared as text, so from, to and nsunscreening must share one fixed-width
		// form for the range to work. Rows come ordered by date, then by _id, not by time of day.
		final List<Premama> list = new PremamaDao(context).list("(nsunscreening >= ? and nsunscreening <= ?)",
				new String[] { from, to }, "nsunscreening,_id");
		for (Premama premama : list) {
			// 予約時間のない健診は知らせない
			if (premama.getYoyakutime().equals("")) continue;
			// For example, a yoyakutime of 09:30 is parsed as that date at 09:30:00. A value that
			// does not parse gives null and is skipped.
			final Calendar yoyaku = UtilString.toCalendar(premama.getNsunscreening() + " " + premama.getYoyakutime() + ":00", Calendar.getInstance());
			if (yoyaku == null) continue;
			if (yoyaku.getTimeInMillis() >= now && yoyaku.getTimeInMillis() < end) {
				notify(context, premama);
				// At most one notification is posted per alarm; any further match in the same
				// window is not shown.
				return;
			}
		}
	}

	/*
	 * 通知を出す
	 */
	private void notify(final Context context, final Premama premama) {
		final NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
		final Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			// Channels exist only from Android 8.0 on. Creating a channel with an id that already
			// exists does not add a second one.
			manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID,
					context.getText(R.string.nsunscreening), NotificationManager.IMPORTANCE_DEFAULT));
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		// タップでカレンダーを開く
		final PendingIntent pi = PendingIntent.getActivity(context, 0, new Intent(context, MainActivity.class),
				PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_IMMUTABLE);
		builder.setSmallIcon(R.drawable.hospital)
				.setContentTitle(context.getText(R.string.nsunscreening))
				.setContentText(UtilString.getLocalHiduke(premama.getNsunscreening(), context) + " " + premama.getYoyakutime())
				.setContentIntent(pi)
				.setAutoCancel(true);
		manager.notify(NOTIFY_ID, builder.build());
	}
}
