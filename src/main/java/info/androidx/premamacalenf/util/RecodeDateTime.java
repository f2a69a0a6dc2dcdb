/*
 * Formats a millisecond timestamp as a date without a time, using one shared static DateFormat
 * that setFormat can swap for the device's long date format.
 */
package info.androidx.premamacalenf.util;

import android.content.Context;

import java.text.DateFormat;
import java.util.Date;

/**
 * 日付の表示（タイトル用、時刻なし）
 */
public class RecodeDateTime {

	/* =========================================================
	 *   定数・変数
	 * ========================================================= */
	// setFormat 前（編集画面など）は既定の言語の長い日付形式
	private static DateFormat mDateFormat = DateFormat.getDateInstance(DateFormat.LONG);

	/**
	 * 端末の設定の長い日付形式にする
	 */
	public static void setFormat(Context context) {
		// Replaces the format for every later call in this process, because the field is static.
		mDateFormat = android.text.format.DateFormat.getLongDateFormat(context);
	}

	/**
	 * 日付（時刻なし）の文字列
	 * @param millis 日時(ミリ秒)
	 */
	public static String toStaticStringNotime(long millis) {
		return mDateFormat.format(new Date(millis));
	}
}
