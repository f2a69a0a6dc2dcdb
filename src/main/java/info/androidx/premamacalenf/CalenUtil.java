package info.androidx.premamacalenf;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.util.UtilString;

/**
 * カレンダーの判定
 */
public class CalenUtil {

	/**
	 * 記録がその日のものかを判定します。
	 * @param premama 記録
	 * @param year 年
	 * @param month 月(1～12)
	 * @param day 日
	 * @param dayOfWeek 曜日 (Calendar.DAY_OF_WEEK)
	 * @param weekOfMonth 月の第何週 (Calendar.WEEK_OF_MONTH)
	 * @param lastDay 月末日
	 * @return 記録の日付(hiduke)がその日と同じとき true
	 */
	public static boolean chkCalen(Premama premama, int year, int month, int day,
			int dayOfWeek, int weekOfMonth, int lastDay) {
		return premama.getHiduke().equals(UtilString.dateformat(year, month, day));
	}
}
