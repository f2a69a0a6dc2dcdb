/*
 * Saves and restores plain copies of the database file and the default SharedPreferences so the
 * app can return to an earlier state. Snapshots are written by backupBeforFile, prebackupFile and
 * UtilEtc.verupBackup. restoreDb copies a chosen snapshot over the live database file, and
 * restorePreferences replaces all preferences from a serialized map. Callers must close the
 * database helper before any restore, because the file is overwritten in place. Errors are logged
 * and not rethrown, and a missing snapshot turns a restore into a no-op.
 */
package info.androidx.premamacalenf.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import info.androidx.premamacalenf.db.DatabaseOpenHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * データベースファイルと設定(デフォルトのSharedPreferences)の退避・復旧
 *
 * ファイル (APPDIR = getFilesDir()/premamacalen/):
 *   直前の状態   getFilesDir()/PREMAMACALEN.db-BEF, -PREF と APPDIR の同名ファイル
 *                (getFilesDir() の方は端末のバックアップ機能が再インストール後に戻す分。
 *                 初回起動時に MainActivity が APPDIR へコピーし、復旧は APPDIR から読む)
 *   復旧前の状態 APPDIR/PREMAMACALEN.db-PRE, PREMAMACALEN.db-PRE-PREF
 *   バージョン毎 APPDIR/PREMAMACALEN.db-<versionCode> (UtilEtc.verupBackup が作る)
 *   ネット復旧   zip を getFilesDir() に展開した getFilesDir()/PREMAMACALEN.db
 *
 * 暗号化はしない（鍵がないため平文のコピー）。-PREF は設定の全項目を
 * ObjectOutputStream で書いたもので、復旧は Editor で書き戻すので
 * 起動中の SharedPreferences にもそのまま反映される。
 */
public class UtilCipher {

	/* =========================================================
	 *   定数・変数
	 * ========================================================= */
	static final String SUFFIX_BEFORE = "-BEF";
	static final String SUFFIX_PREF = "-PREF";
	static final String SUFFIX_PRE = "-PRE";
	static final String DATADIR = "premamacalen";

	/* ---------------------------------------------
	  パス
	 --------------------------------------------- */
	/** APPDIR (getFilesDir()/premamacalen/) */
	static String getAppDir(Context context) {
		// The returned path ends in a slash, so callers append file names directly.
		return context.getFilesDir() + "/" + DATADIR + "/";
	}

	/** 使用中のデータベースファイル */
	static File getDbFile(Context context) {
		return context.getDatabasePath(DatabaseOpenHelper.DB_NAME);
	}

	/* ---------------------------------------------
	  公開メソッド
	 --------------------------------------------- */
	/**
	 * 直前の状態を退避（onStop/onDestroy 毎）
	 */
	public static void backupBeforFile(Context context) {
		String name = DatabaseOpenHelper.DB_NAME;
		new File(getAppDir(context)).mkdirs();
		try {
			// Both locations get the same database and preferences pair. The first copy that
			// throws skips the remaining writes, so the getFilesDir pair can end up newer than the
			// APPDIR pair.
			UtilFile.copyFile(getDbFile(context).getPath(), context.getFilesDir() + "/" + name + SUFFIX_BEFORE);
			savePreferences(context, context.getFilesDir() + "/" + name + SUFFIX_PREF);
			UtilFile.copyFile(getDbFile(context).getPath(), getAppDir(context) + name + SUFFIX_BEFORE);
			savePreferences(context, getAppDir(context) + name + SUFFIX_PREF);
		} catch (IOException e) {
			Log.e("DEBUGTAG", "backupBeforFile", e);
		}
	}

	/**
	 * 直前の状態に戻す
	 */
	public static void recoverBeforFile(Context context) {
		String base = getAppDir(context) + DatabaseOpenHelper.DB_NAME;
		// The database and the preferences are restored independently: a missing -BEF file still
		// lets the preferences come back, and the reverse.
		restoreDb(context, base + SUFFIX_BEFORE);
		restorePreferences(context, base + SUFFIX_PREF);
	}

	/**
	 * 復旧の前に今の状態を退避
	 */
	public static void prebackupFile(Context context) {
		String base = getAppDir(context) + DatabaseOpenHelper.DB_NAME + SUFFIX_PRE;
		new File(getAppDir(context)).mkdirs();
		try {
			UtilFile.copyFile(getDbFile(context).getPath(), base);
			savePreferences(context, base + SUFFIX_PREF);
		} catch (IOException e) {
			Log.e("DEBUGTAG", "prebackupFile", e);
		}
	}

	/**
	 * バージョン毎のコピー(UtilEtc.verupBackup)からデータベースを戻す
	 * @param versionCode 戻すバージョン
	 */
	public static void versionRecoverFile(Context context, int versionCode) {
		restoreDb(context, getVersionFile(context, versionCode));
	}

	/**
	 * ネット復旧: getFilesDir() に展開されたバックアップのデータベースを使用中の位置へ移す
	 */
	public static void recoverFile(Activity activity) {
		String unzipped = activity.getFilesDir() + "/" + DatabaseOpenHelper.DB_NAME;
		// The unzipped file is deleted only after a successful copy, so a failed restore leaves it
		// in place for another attempt.
		if (restoreDb(activity, unzipped)) {
			UtilFile.deleteFile(unzipped);
		}
	}

	/* ---------------------------------------------
	  内部処理
	 --------------------------------------------- */
	/** バージョン毎のコピーのファイル名 */
	static String getVersionFile(Context context, int versionCode) {
		// For example, versionCode 12 gives getFilesDir()/premamacalen/PREMAMACALEN.db-12.
		return getAppDir(context) + DatabaseOpenHelper.DB_NAME + "-" + versionCode;
	}

	/**
	 * データベースファイルを置き換える（呼び出し側で DatabaseOpenHelper を閉じておくこと）
	 * 古いジャーナル(-journal, -wal, -shm)が新しいファイルに適用されないよう消す。
	 * @return コピー元がなければ何もせず false
	 */
	static boolean restoreDb(Context context, String srcPath) {
		if (!UtilFile.existsFile(srcPath)) return false;
		File db = getDbFile(context);
		// On a fresh install the databases directory may not exist yet, so it is created before
		// the copy targets it.
		db.getParentFile().mkdirs();
		try {
			UtilFile.deleteFile(db.getPath() + "-journal");
			UtilFile.deleteFile(db.getPath() + "-wal");
			UtilFile.deleteFile(db.getPath() + "-shm");
			UtilFile.copyFile(srcPath, db.getPath());
			return true;
		} catch (IOException e) {
			Log.e("DEBUGTAG", "restoreDb", e);
			return false;
		}
	}

	/** 設定の全項目をファイルへ */
	private static void savePreferences(Context context, String path) throws IOException {
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context);
		ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(path));
		try {
			// Copying into a HashMap ensures that the written object is Serializable, which
			// writeObject requires.
			out.writeObject(new HashMap<String, Object>(sp.getAll()));
		} finally {
			out.close();
		}
	}

	/** ファイルから設定を書き戻す（ファイルがなければ何もしない） */
	@SuppressWarnings("unchecked")
	private static void restorePreferences(Context context, String path) {
		if (!UtilFile.existsFile(path)) return;
		Map<String, Object> map;
		try {
			ObjectInputStream in = new ObjectInputStream(new FileInputStream(path));
			try {
				map = (Map<String, Object>) in.readObject();
			} finally {
				in.close();
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG", "restorePreferences", e);
			return;
		}
		SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(context).edit();
		// clear is applied as part of this same edit, so keys that are absent from the file are
		// removed at commit, leaving exactly the saved set.
		editor.clear();
		for (Map.Entry<String, Object> entry : map.entrySet()) {
			Object v = entry.getValue();
			if (v instanceof Boolean) {
				editor.putBoolean(entry.getKey(), (Boolean) v);
			} else if (v instanceof Integer) {
				editor.putInt(entry.getKey(), (Integer) v);
			} else if (v instanceof Long) {
				editor.putLong(entry.getKey(), (Long) v);
			} else if (v instanceof Float) {
				editor.putFloat(entry.getKey(), (Float) v);
			} else if (v instanceof Set) {
				editor.putStringSet(entry.getKey(), (Set<String>) v);
			} else if (v != null) {
				// Any other non-null type is stored as its string form, and null values are
				// dropped.
				editor.putString(entry.getKey(), v.toString());
			}
		}
		// commit writes synchronously, so the restored values are on disk before the caller
		// continues.
		editor.commit();
	}
}
