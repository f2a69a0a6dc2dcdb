package info.androidx.premamacalenf;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import info.androidx.premamacalenf.util.UtilString;

import java.util.Calendar;

/**
 * ブートイベントを受信するレシーバクラス。
 */
public class OnBootReceiver extends BroadcastReceiver {

    /** 一時間ごと */
    public final static int PERIOD = 3600000;

    /**
     * 機種起動時に来る
     * @param context コンテキスト
     * @param i インテント
     */
    @Override
    public void onReceive(final Context context, final Intent i) {
		// FLAG_CANCEL_CURRENT replaces any earlier pending intent, so repeated boots leave a
		// single alarm. FLAG_IMMUTABLE: Android 12 and later refuse a PendingIntent without it.
		final PendingIntent sender = PendingIntent.getBroadcast(context, 0, new Intent(context, TodoReceiver.class),PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);

        // アラームのセット
        final Calendar calendar = UtilString.addHour(1);
        //分以下を切り捨てるため一旦文字列に変換して戻す
        final String tmp = String.valueOf(calendar.get(Calendar.YEAR)) + "-"
        + String.valueOf((calendar.get(Calendar.MONTH)+1));
        final String tmp2 = tmp  + "-" + String.valueOf((calendar.get(Calendar.DAY_OF_MONTH))) + " "
        + String.valueOf(calendar.get(Calendar.HOUR_OF_DAY)) + ":00:00";
        final Calendar accalendar = UtilString.toCalendar(tmp2, Calendar.getInstance());

        final AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC_WAKEUP wakes the device. The alarm repeats every PERIOD, one hour, from the first
        // trigger.
        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, accalendar.getTimeInMillis(), PERIOD , sender);

    }
}
