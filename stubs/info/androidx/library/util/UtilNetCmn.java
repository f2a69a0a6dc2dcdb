/*
 * Stand-in for the maker's library class info.androidx.library.util.UtilNetCmn (not available),
 * written from its callers (MainActivity menu and onCreate): netbackupCmn and mustBackupCmn.
 *
 * netbackupCmn writes <zipDir><data folder name>.zip and hands it on by ACTION_SEND (chooser).
 * Zip layout, as the app's UtilZip.unzipCheckFile/unzipFile and NetRecoverTask read it back into
 * getFilesDir():
 *   <dbName>                 the database file (act.getDatabasePath(dbName)) at the root
 *   <folder>/                a directory entry for the data folder (folder = last name of appDir,
 *   <folder>/<path>          here "premamacalen"), then every file under appDir (a sub folder
 *                            gets its own entry "<folder>/<sub>/" before its files)
 * The password parameter is kept but not applied: java.util.zip has no encryption, and the
 * library's own scheme is not known, so the zip is plain.
 * The file is shared through androidx FileProvider with the authority <pkg>.fileprovider; its
 * paths XML must cover the files directory (zipDir).
 */
package info.androidx.library.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.util.Log;

import androidx.core.content.FileProvider;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public class UtilNetCmn {

	private static final String PREFS = "info.androidx.library.util.UtilNetCmn";
	private static final String KEY_LAST = "lastbackup";
	/** バックアップを促すまでの日数 */
	private static final long REMIND_MILLIS = 30L * 24 * 60 * 60 * 1000;

	/**
	 * データベースとデータフォルダを zip にまとめ、送信(共有)画面に渡す。
	 */
	public static void netbackupCmn(final Activity act, final String dbName, final String zipDir,
			final String appDir, final String password, final String pkg) {
		try {
			File folder = new File(appDir);
			File zip = new File(zipDir, folder.getName() + ".zip");
			try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(zip))) {
				addFile(zos, act.getDatabasePath(dbName), dbName);
				addFolder(zos, folder, folder.getName() + "/");
			}
			act.getSharedPreferences(PREFS, Activity.MODE_PRIVATE).edit()
					.putLong(KEY_LAST, System.currentTimeMillis()).commit();

			Uri uri = FileProvider.getUriForFile(act, pkg + ".fileprovider", zip);
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setType("application/zip");
			intent.putExtra(Intent.EXTRA_SUBJECT, zip.getName());
			intent.putExtra(Intent.EXTRA_STREAM, uri);
			intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
			act.startActivity(Intent.createChooser(intent, zip.getName()));
		} catch (Exception e) {
			Log.e("DEBUGTAG", "netbackupCmn", e);
		}
	}

	/**
	 * 前回のバックアップから日数が経っていれば、バックアップするか尋ねる。
	 * 初めての呼び出しでは、その時から数え始める。
	 */
	public static void mustBackupCmn(final Activity act, final String dbName, final String zipDir,
			final String appDir, final String password, final String pkg) {
		final SharedPreferences prefs = act.getSharedPreferences(PREFS, Activity.MODE_PRIVATE);
		long now = System.currentTimeMillis();
		long last = prefs.getLong(KEY_LAST, 0);
		if (last == 0) {
			prefs.edit().putLong(KEY_LAST, now).commit();
			return;
		}
		if (now - last < REMIND_MILLIS) {
			return;
		}
		AlertDialog.Builder dialog = new AlertDialog.Builder(act);
		dialog.setTitle("Backup");
		dialog.setMessage("前回のバックアップから30日以上たちました。バックアップしますか？");
		dialog.setPositiveButton("OK", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				netbackupCmn(act, dbName, zipDir, appDir, password, pkg);
			}
		});
		dialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface d, int which) {
				// 次に尋ねるのはまた日数が経ってから
				prefs.edit().putLong(KEY_LAST, System.currentTimeMillis()).commit();
			}
		});
		dialog.create().show();
	}

	/** フォルダの項目(名前が / で終わる)と、その下のファイルを入れる */
	private static void addFolder(ZipOutputStream zos, File dir, String prefix) throws IOException {
		zos.putNextEntry(new ZipEntry(prefix));
		zos.closeEntry();
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				addFolder(zos, f, prefix + f.getName() + "/");
			} else {
				addFile(zos, f, prefix + f.getName());
			}
		}
	}

	private static void addFile(ZipOutputStream zos, File file, String name) throws IOException {
		zos.putNextEntry(new ZipEntry(name));
		try (InputStream in = new FileInputStream(file)) {
			UtilFileCmn.copy(in, zos);
		}
		zos.closeEntry();
	}
}
