/*
 * Stand-in for the maker's library class info.androidx.library.date.Syukujitu (not available),
 * written from its caller (the calendar title): getSyukuName gives the name of the Japanese public
 * holiday on a date, computed, and "" on other days. Rules of the current law with the changes since
 * 2000 (Happy Monday days, 昭和の日, 山の日, 天皇誕生日, スポーツの日); the one-year moves of 2019-2021
 * are not kept. Equinox days by the usual formula for 1980-2099. 振替休日 and 国民の休日 as since 2007.
 */
package info.androidx.library.date;

import android.content.Context;

import java.util.Calendar;

public class Syukujitu {

	/**
	 * 祝日名を返す。
	 * @param ctx  コンテキスト(使わない)
	 * @param ymd  yyyy-MM-dd
	 * @return 祝日名、祝日でなければ ""
	 */
	public static String getSyukuName(Context ctx, String ymd) {
		int y = Integer.parseInt(ymd.substring(0, 4));
		int m = Integer.parseInt(ymd.substring(5, 7));
		int d = Integer.parseInt(ymd.substring(8, 10));
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(y, m - 1, d);

		String name = holiday(cal);
		if (!name.equals("")) {
			return name;
		}
		// 振替休日: 日曜の祝日から続く祝日の次の平日
		Calendar c = (Calendar) cal.clone();
		for (int i = 0; i < 7; i++) {
			c.add(Calendar.DATE, -1);
			if (holiday(c).equals("")) {
				break;
			}
			if (c.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
				return "振替休日";
			}
		}
		// 国民の休日: 前日と翌日が祝日の日
		Calendar before = (Calendar) cal.clone();
		before.add(Calendar.DATE, -1);
		Calendar after = (Calendar) cal.clone();
		after.add(Calendar.DATE, 1);
		if (!holiday(before).equals("") && !holiday(after).equals("")) {
			return "国民の休日";
		}
		return "";
	}

	/** 「国民の祝日」(振替休日・国民の休日を除く) */
	private static String holiday(Calendar cal) {
		int y = cal.get(Calendar.YEAR);
		int m = cal.get(Calendar.MONTH) + 1;
		int d = cal.get(Calendar.DATE);
		int nth = (d - 1) / 7 + 1;	// その月の何回目の曜日か
		boolean monday = cal.get(Calendar.DAY_OF_WEEK) == Calendar.MONDAY;
		switch (m) {
		case 1:
			if (d == 1) return "元日";
			if (monday && nth == 2) return "成人の日";
			break;
		case 2:
			if (d == 11) return "建国記念の日";
			if (d == 23 && y >= 2020) return "天皇誕生日";
			break;
		case 3:
			if (d == equinox(y, 20.8431)) return "春分の日";
			break;
		case 4:
			if (d == 29) return y >= 2007 ? "昭和の日" : "みどりの日";
			break;
		case 5:
			if (d == 3) return "憲法記念日";
			if (d == 4 && y >= 2007) return "みどりの日";
			if (d == 5) return "こどもの日";
			break;
		case 7:
			if (y >= 2003 ? monday && nth == 3 : d == 20) return "海の日";
			break;
		case 8:
			if (d == 11 && y >= 2016) return "山の日";
			break;
		case 9:
			if (y >= 2003 ? monday && nth == 3 : d == 15) return "敬老の日";
			if (d == equinox(y, 23.2488)) return "秋分の日";
			break;
		case 10:
			if (monday && nth == 2) return y >= 2020 ? "スポーツの日" : "体育の日";
			break;
		case 11:
			if (d == 3) return "文化の日";
			if (d == 23) return "勤労感謝の日";
			break;
		case 12:
			if (d == 23 && y >= 1989 && y <= 2018) return "天皇誕生日";
			break;
		}
		return "";
	}

	/** 春分日・秋分日(1980-2099年の式) */
	private static int equinox(int y, double base) {
		return (int) (base + 0.242194 * (y - 1980)) - (y - 1980) / 4;
	}
}
