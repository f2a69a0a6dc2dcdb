/*
 * Formats, parses and compares dates kept as yyyy-MM-dd strings, and escapes text for HTML and for
 * JavaScript string literals. Both string parsers share DATE_PATTERN, so they accept the same
 * forms. Day differences are taken from the Julian day numbers of getJuliusGetL rather than from
 * Calendar millis.
 */
package info.androidx.premamacalenf.util;

import android.content.Context;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 文字列・日付の共通処理
 * 日付はすべて "yyyy-MM-dd"（月は1始まり）の文字列で保存・比較・並べ替えされる。
 */
public class UtilString {

	/* =========================================================
	 *   定数・変数
	 * ========================================================= */
	// yyyy-MM-dd [HH:mm[:ss]]。OnBootReceiver は "2024-5-3 9:00:00" のように0埋めなしで渡す。
	// 日付ボタンの表示 (yyyy/MM/dd) も同じ並びなので "/" も区切りとして受ける。
	private static final Pattern DATE_PATTERN = Pattern.compile(
			"(\\d{4})[-/](\\d{1,2})[-/](\\d{1,2})(?:\\s+(\\d{1,2}):(\\d{1,2})(?::(\\d{1,2}))?)?");

	/* ---------------------------------------------
	  日付
	 --------------------------------------------- */
	/**
	 * 年月日を "yyyy-MM-dd" にする
	 * @param year 年
	 * @param month 月(1～12)
	 * @param day 日
	 */
	public static String dateformat(int year, int month, int day) {
		// Locale.US keeps the digits ASCII whatever the device language; the month is 1-based, so
		// dateformat(2024, 5, 3) gives "2024-05-03".
		return String.format(Locale.US, "%04d-%02d-%02d", year, month, day);
	}

	/**
	 * "yyyy-MM-dd" / "yyyy-MM-dd HH:mm:ss" をカレンダーにする
	 * @param hiduke 日付文字列
	 * @param cal 再利用するカレンダー(nullなら新規)
	 * @return 日付をセットしたcal。空文字・読めない文字列・存在しない日付は null
	 */
	public static Calendar toCalendar(String hiduke, Calendar cal) {
		if (hiduke == null) return null;
		// trim lets surrounding spaces through, but matches needs the whole rest to fit, so
		// trailing text gives null.
		Matcher m = DATE_PATTERN.matcher(hiduke.trim());
		if (!m.matches()) return null;
		if (cal == null) cal = Calendar.getInstance();
		// clear zeroes every field, so a date without a time is midnight and a missing seconds
		// group leaves 0.
		cal.clear();
		cal.setLenient(false);
		// Example: "2024-5-3 9:00" sets year 2024, month index 4 (May) and day 3, then hour 9 and
		// minute 0.
		cal.set(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)) - 1, Integer.parseInt(m.group(3)));
		if (m.group(4) != null) {
			cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(m.group(4)));
			cal.set(Calendar.MINUTE, Integer.parseInt(m.group(5)));
			if (m.group(6) != null) cal.set(Calendar.SECOND, Integer.parseInt(m.group(6)));
		}
		try {
			// With lenient off, the fields are checked only when the time is computed; this call
			// forces that check, so for example 2024-02-30 throws here.
			cal.getTimeInMillis();
		} catch (IllegalArgumentException e) {
			// 2月30日など。再利用されるcalは読める状態(現在日時)に戻しておく
			cal.setTimeInMillis(System.currentTimeMillis());
			return null;
		}
		return cal;
	}

	/**
	 * 年月日をカレンダーにする。
	 * 厳密モード(setLenient(false))なので、月末を越えた日(30日の月の31日など)は
	 * get()で IllegalArgumentException になる。呼び出し側はそれで月末に丸めている。
	 * @param month 月(1～12)
	 */
	public static Calendar toCalendar(int year, int month, int day, Calendar cal) {
		if (cal == null) cal = Calendar.getInstance();
		cal.clear();
		cal.setLenient(false);
		cal.set(year, month - 1, day);
		return cal;
	}

	/**
	 * 今からn時間後
	 */
	public static Calendar addHour(int hour) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.HOUR_OF_DAY, hour);
		return cal;
	}

	/**
	 * ユリウス通日 ("yyyy-MM-dd")
	 * @return 空文字・読めない文字列は 0
	 */
	public static long getJuliusGetL(String hiduke) {
		if (hiduke == null) return 0;
		Matcher m = DATE_PATTERN.matcher(hiduke.trim());
		// A time part is matched but ignored; only year, month and day feed the number.
		if (!m.matches()) return 0;
		return getJuliusGetL(Integer.parseInt(m.group(1)), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
	}

	/**
	 * ユリウス通日（グレゴリオ暦）
	 * @param month 月(1～12)
	 */
	public static long getJuliusGetL(int year, int month, int day) {
		// Months are shifted so the year starts in March and February, with its leap day, comes
		// last: a is 1 for January and February and 0 otherwise. Example 2000-01-01: a = 1, y =
		// 6799, m = 10, so 1 + 306 + 2481635 + 1699 - 67 + 16 - 32045 = 2451545.
		long a = (14 - month) / 12;
		long y = year + 4800 - a;
		long m = month + 12 * a - 3;
		return day + (153 * m + 2) / 5 + 365 * y + y / 4 - y / 100 + y / 400 - 32045;
	}

	/**
	 * 日数の差 (a - b)
	 */
	public static int differenceDays(long julius1, long julius2) {
		// Meant for two getJuliusGetL results; for example, 2024-03-01 minus 2024-02-28 gives 2,
		// because 2024 has February 29.
		return (int) (julius1 - julius2);
	}

	/**
	 * "yyyy-MM-dd" を端末の短い日付形式で
	 * @return 空文字・読めない文字列は ""
	 */
	public static String getLocalHiduke(String hiduke, Context context) {
		Calendar cal = toCalendar(hiduke, null);
		if (cal == null) return "";
		// Uses the device's short date format, so field order and separators follow the user's
		// settings.
		return android.text.format.DateFormat.getDateFormat(context).format(cal.getTime());
	}

	/**
	 * 保存形式 "HH:mm" を表示用に
	 * @param is24 24時間表示ならそのまま、それ以外は "h:mm AM/PM"（端末の言語）
	 */
	public static String getHour12(String time, boolean is24) {
		if (time == null || time.equals("") || is24) return time;
		// The fixed date only lets toCalendar parse the time; for example, "13:05" becomes "1:05
		// PM" in an English locale, and an unparsable time is returned unchanged.
		Calendar cal = toCalendar("2000-01-01 " + time, null);
		if (cal == null) return time;
		return new SimpleDateFormat("h:mm a", Locale.getDefault()).format(cal.getTime());
	}

	/* ---------------------------------------------
	  文字列
	 --------------------------------------------- */
	/**
	 * 2桁の0埋め
	 */
	public static String pad(int c) {
		// A single digit gets a leading zero: 7 gives "07", while 10 and 123 stay as they are.
		if (c >= 10) return String.valueOf(c);
		return "0" + String.valueOf(c);
	}

	/**
	 * 数値として読めるか（Float.valueOf の前の確認）
	 */
	public static boolean checkNum(String str) {
		if (str == null) return false;
		try {
			// Double.parseDouble also accepts surrounding spaces, exponents such as "1e3", and
			// "NaN" or "Infinity".
			Double.parseDouble(str);
			return true;
		} catch (NumberFormatException e) {
			return false;
		}
	}

	/**
	 * Html.fromHtml に渡す文字列のエスケープ。改行は &lt;br&gt; にする。
	 */
	public static String getHtmlReplaceString(String str) {
		if (str == null) return "";
		// & is replaced first so the & of the entities added later is not escaped again; \r\n is
		// handled before \n so a Windows line end becomes one <br>, for example "a<b\r\nc" gives
		// "a&lt;b<br>c".
		return str.replace("&", "&amp;")
				.replace("<", "&lt;")
				.replace(">", "&gt;")
				.replace("\"", "&quot;")
				.replace("'", "&#39;")
				.replace("\r\n", "<br>")
				.replace("\n", "<br>");
	}

	/**
	 * graph.html の JavaScript の '...' の中に置くラベルの整形
	 * (引用符・\ をエスケープし、改行は空白、タグの括弧は実体参照に)
	 */
	public static String replaceNonHmtlString(String str) {
		if (str == null) return "";
		// The backslash is doubled first so the backslashes added for quotes stay single; \r is
		// dropped before \n becomes a space, so \r\n turns into one space.
		return str.replace("\\", "\\\\")
				.replace("'", "\\'")
				.replace("\"", "\\\"")
				.replace("\r", "")
				.replace("\n", " ")
				.replace("<", "&lt;")
				.replace(">", "&gt;");
	}
}
