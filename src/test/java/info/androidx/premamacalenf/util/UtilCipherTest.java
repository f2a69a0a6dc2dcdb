/*
 * Robolectric tests checking that UtilCipher's saved copies bring back an earlier state of the
 * DayMemo rows and the default SharedPreferences. Each test saves rows, takes a copy, changes the
 * data, then restores and compares. The second test keys its copy by the package's versionCode,
 * through UtilEtc.verupBackup and UtilCipher.versionRecoverFile. memo and titles write and read
 * rows through DayMemoDao.
 */
package info.androidx.premamacalenf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import info.androidx.premamacalenf.db.DatabaseOpenHelper;
import info.androidx.premamacalenf.db.DayMemo;
import info.androidx.premamacalenf.db.DayMemoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class UtilCipherTest {

	/**
	 * The copy made on onStop (PREMAMACALEN.db-BEF / -PREF in getFilesDir() and APPDIR) brings back
	 * both the records and the settings after later changes.
	 */
	@Test
	public void beforeCopyRestoresDatabaseAndSettings() {
		Context ctx = RuntimeEnvironment.getApplication();
		DayMemoDao dao = new DayMemoDao(ctx);
		memo(dao, "kept");
		SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(ctx);
		// commit() writes synchronously, so these three values are stored before backupBeforFile
		// takes its copy.
		sp.edit().putBoolean("vibrate_key", true).putString("unitofweight_key", "kg").putInt("oldversioncode_key", 3).commit();

		UtilCipher.backupBeforFile(ctx);
		String appDir = ctx.getFilesDir() + "/premamacalen/";
		assertTrue(new File(appDir + "PREMAMACALEN.db-BEF").exists());
		assertTrue(new File(appDir + "PREMAMACALEN.db-PREF").exists());
		assertTrue(new File(ctx.getFilesDir(), "PREMAMACALEN.db-BEF").exists());
		assertTrue(new File(ctx.getFilesDir(), "PREMAMACALEN.db-PREF").exists());

		memo(dao, "later");
		// password_key did not exist when the copy was taken, so its absence after the restore
		// shows the settings are replaced, not merged.
		sp.edit().putBoolean("vibrate_key", false).putString("password_key", "1234").commit();

		// Runs before recoverBeforFile, so the last assertion finds a non-empty
		// PREMAMACALEN.db-PRE holding the changed state.
		UtilCipher.prebackupFile(ctx);
		UtilCipher.recoverBeforFile(ctx);

		// The row saved after the copy, "later", is gone.
		assertEquals(List.of("kept"), titles(dao));
		assertTrue(sp.getBoolean("vibrate_key", false));
		assertEquals("kg", sp.getString("unitofweight_key", ""));
		assertEquals(3, sp.getInt("oldversioncode_key", 0));
		assertFalse(sp.contains("password_key"));
		// the state before the recovery was kept
		assertTrue(new File(appDir + "PREMAMACALEN.db-PRE").length() > 0);
	}

	/** verupBackup keeps the database as of this version's first start; versionRecoverFile returns to it. */
	@Test
	public void versionCopyRestoresDatabase() throws Exception {
		Context ctx = RuntimeEnvironment.getApplication();
		DayMemoDao dao = new DayMemoDao(ctx);
		memo(dao, "v-start");
		int versionCode = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(), 0).versionCode;

		UtilEtc.verupBackup(ctx);
		memo(dao, "after");
		// If this call replaced the copy, the final check would see both rows instead of only
		// "v-start".
		UtilEtc.verupBackup(ctx); // the copy of this version is not replaced
		new DatabaseOpenHelper(ctx).close();

		// no copy for the previous version: nothing changes
		UtilCipher.versionRecoverFile(ctx, versionCode - 1);
		assertEquals(List.of("v-start", "after"), titles(dao));

		UtilCipher.versionRecoverFile(ctx, versionCode);
		assertEquals(List.of("v-start"), titles(dao));
	}

	/**
	 * Every row gets the same date, so the titles alone tell the rows apart.
	 */
	static void memo(DayMemoDao dao, String title) {
		DayMemo m = new DayMemo();
		m.setTitle(title);
		m.setHiduke("2024-05-03");
		dao.save(m);
	}

	/**
	 * Keeps the order of dao.list(). The expected lists are in save order, so the assertions
	 * depend on that order.
	 */
	static List<String> titles(DayMemoDao dao) {
		List<String> ret = new ArrayList<String>();
		for (DayMemo m : dao.list()) ret.add(m.getTitle());
		return ret;
	}
}
