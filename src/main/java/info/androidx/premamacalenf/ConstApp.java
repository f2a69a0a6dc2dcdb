package info.androidx.premamacalenf;

/**
 * 定数
 */
public class ConstApp {
	/** 曜日名の文字列id。添字 0:日曜日 … 6:土曜日 (Calendar.DAY_OF_WEEK - 1) */
	public static final int[] WEEKNANME = {
		R.string.week_sun,
		R.string.week_mon,
		R.string.week_tue,
		R.string.week_wed,
		R.string.week_thu,
		R.string.week_fri,
		R.string.week_sat
	};
}
