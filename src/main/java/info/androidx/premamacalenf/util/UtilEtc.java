/*
 * Small shared helpers: a guarded short vibration, locale-aware swapping between '.' and the
 * device's decimal mark, keeping the screen on, detaching drawables from a view tree, and copying
 * the database file for version snapshots or export. setLocalDecimal must run before
 * getCalcLocateString or SEPARATE_POINT is used, because both depend on the static state it fills.
 * Until it runs, the '.' default makes the conversion a no-op.
 */
package info.androidx.premamacalenf.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.Drawable;
import android.os.Vibrator;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ImageView;

import info.androidx.premamacalenf.db.DatabaseOpenHelper;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * その他の共通処理
 */
public class UtilEtc {

	/* =========================================================
	 *   定数・変数
	 * ========================================================= */
	/**
	 * 保存前に取り除く桁区切り。getCalcLocateString で '.' 小数に直した後の文字列に
	 * 対するもの（日本・英語圏は ","、ドイツ("1.234,5"→"1,234.5")も ","、フランスは空白）。
	 */
	public static String SEPARATE_POINT = ",";
	// 端末の言語の小数点（setLocalDecimal で設定）
	private static char mDecimalPoint = '.';

	/* ---------------------------------------------
	  バイブ
	 --------------------------------------------- */
	/**
	 * 短く振動する（設定 FuncApp.mIsVibrate が on のときだけ）
	 */
	public static void exeVibrator(Context context, boolean isVibrate) {
		if (!isVibrate) return;
		Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
		if (vibrator != null) {
			vibrator.vibrate(30);
		}
	}

	/* ---------------------------------------------
	  小数点
	 --------------------------------------------- */
	/**
	 * 端末の言語の小数点・桁区切りを取得する
	 */
	public static void setLocalDecimal(Context context) {
		// minSdk 21 のため getLocales() ではなく locale
		Locale locale = context.getResources().getConfiguration().locale;
		DecimalFormatSymbols symbols = DecimalFormatSymbols.getInstance(locale);
		mDecimalPoint = symbols.getDecimalSeparator();
		// For a locale whose decimal mark is ',' and whose grouping is a space character, the swap
		// leaves spaces alone, so SEPARATE_POINT becomes that space.
		char grouping = symbols.getGroupingSeparator();
		// 桁区切りが '.' の言語では、入れ替え後は小数点だった文字が桁区切りになる
		SEPARATE_POINT = String.valueOf(grouping == '.' ? mDecimalPoint : grouping);
	}

	/**
	 * 端末の言語の小数点と '.' を入れ替える。
	 * 保存値("60.5")の表示("60,5")にも、表示文字列("1.234,5")の保存("1,234.5"、
	 * この後 SEPARATE_POINT を除く)にも使う。小数点が '.' の言語ではそのまま。
	 */
	public static String getCalcLocateString(String str) {
		// Returning early passes null through and leaves strings unchanged for locales that
		// already use '.'.
		if (str == null || mDecimalPoint == '.') return str;
		StringBuilder sb = new StringBuilder(str.length());
		// Both characters are swapped in a single pass, so the conversion is its own inverse:
		// "1.234,5" becomes "1,234.5", and applying it again gives back "1.234,5".
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '.') {
				sb.append(mDecimalPoint);
			} else if (c == mDecimalPoint) {
				sb.append('.');
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/* ---------------------------------------------
	  画面
	 --------------------------------------------- */
	/**
	 * スタンバイ(画面消灯)をさせない / 元に戻す
	 * @param standbyoff true:画面を点けたまま
	 */
	public static void doStandby(Activity activity, boolean standbyoff) {
		if (standbyoff) {
			activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		} else {
			activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		}
	}

	/**
	 * 終了時にビューの画像を外す（子ビューも）
	 */
	public static void cleanupView(View view) {
		if (view == null) return;
		Drawable bg = view.getBackground();
		if (bg != null) {
			// Clearing the callback means later invalidations from the drawable no longer reach
			// this view.
			bg.setCallback(null);
			view.setBackground(null);
		}
		if (view instanceof ImageView) {
			ImageView iv = (ImageView) view;
			Drawable d = iv.getDrawable();
			if (d != null) d.setCallback(null);
			iv.setImageDrawable(null);
		}
		// AdapterView の子はアダプタが持つので触らない
		if (view instanceof ViewGroup && !(view instanceof AdapterView)) {
			ViewGroup vg = (ViewGroup) view;
			// Recurses depth-first into every child and applies the same clearing at each level.
			for (int i = 0; i < vg.getChildCount(); i++) {
				cleanupView(vg.getChildAt(i));
			}
		}
	}

	/* ---------------------------------------------
	  データベースのコピー
	 --------------------------------------------- */
	/**
	 * バージョン毎のデータベースのコピー（起動時、DBを開く前）。
	 * そのバージョンで最初に起動したときの状態を APPDIR/PREMAMACALEN.db-<versionCode> に残す。
	 * UtilCipher.versionRecoverFile が戻す。
	 */
	public static void verupBackup(Context context) {
		try {
			int versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
			File db = UtilCipher.getDbFile(context);
			String dest = UtilCipher.getVersionFile(context, versionCode);
			// The copy happens only when the live database exists and this version has no snapshot
			// yet. The file therefore keeps the state from the first launch of that version, and a
			// fresh install writes nothing.
			if (db.exists() && !UtilFile.existsFile(dest)) {
				new File(UtilCipher.getAppDir(context)).mkdirs();
				UtilFile.copyFile(db.getPath(), dest);
			}
		} catch (PackageManager.NameNotFoundException e) {
			Log.e("DEBUGTAG", "verupBackup", e);
		} catch (IOException e) {
			Log.e("DEBUGTAG", "verupBackup", e);
		}
	}

	/**
	 * データベースファイルを APPDIR (getFilesDir()/premamacalen/PREMAMACALEN.db) に書き出す
	 */
	public static void writeDb(Activity activity) {
		try {
			// Only the main database file is copied; any -journal or -wal files next to it are not
			// included.
			new File(UtilCipher.getAppDir(activity)).mkdirs();
			UtilFile.copyFile(UtilCipher.getDbFile(activity).getPath(),
					UtilCipher.getAppDir(activity) + DatabaseOpenHelper.DB_NAME);
		} catch (IOException e) {
			Log.e("DEBUGTAG", "writeDb", e);
		}
	}
}
