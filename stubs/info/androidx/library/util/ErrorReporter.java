/*
 * Stand-in for the maker's library class info.androidx.library.util.ErrorReporter (not available),
 * written from its caller (the end of MainActivity.onCreate): only bugreport. Minimal form: a crash
 * caught by the handler it installs is saved to a file; at the next bugreport the saved report is
 * offered for sending (ACTION_SEND) and deleted. Nothing saved -> nothing happens.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.content.Intent;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;

public class ErrorReporter implements Thread.UncaughtExceptionHandler {

	private static final String BUGFILE = "bug.txt";

	private final File mFile;
	private final Thread.UncaughtExceptionHandler mDefault;

	private ErrorReporter(File file, Thread.UncaughtExceptionHandler def) {
		mFile = file;
		mDefault = def;
	}

	/** 異常終了の内容をファイルに残して、元のハンドラに渡す */
	@Override
	public void uncaughtException(Thread t, Throwable e) {
		try (PrintWriter pw = new PrintWriter(new FileOutputStream(mFile))) {
			e.printStackTrace(pw);
		} catch (IOException ex) {
			Log.e("DEBUGTAG", "ErrorReporter", ex);
		}
		if (mDefault != null) {
			mDefault.uncaughtException(t, e);
		}
	}

	/**
	 * 保存されている異常終了のレポートがあれば送信画面を開き、ファイルは削除する。
	 * 以後の異常終了を保存するハンドラを設定する。
	 */
	public static void bugreport(Activity act) {
		File file = new File(act.getFilesDir(), BUGFILE);
		Thread.UncaughtExceptionHandler def = Thread.getDefaultUncaughtExceptionHandler();
		if (!(def instanceof ErrorReporter)) {
			Thread.setDefaultUncaughtExceptionHandler(new ErrorReporter(file, def));
		}
		if (!file.exists()) {
			return;
		}
		try (InputStream in = new FileInputStream(file)) {
			byte[] buf = new byte[(int) file.length()];
			int n = in.read(buf);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_SUBJECT, act.getPackageName() + " bug report");
			intent.putExtra(Intent.EXTRA_TEXT, new String(buf, 0, Math.max(n, 0), "UTF-8"));
			act.startActivity(Intent.createChooser(intent, "bug report"));
		} catch (Exception e) {
			Log.e("DEBUGTAG", "bugreport", e);
		}
		file.delete();
	}
}
