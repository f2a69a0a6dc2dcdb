package info.androidx.library.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilNetCmnTest {

	@Test
	public void netbackupZipsDatabaseAtRootAndDataFolderUnderItsName() throws IOException {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		File db = act.getDatabasePath("PREMAMACALEN.db");
		db.getParentFile().mkdirs();
		write(db, "db-bytes");
		String appDir = act.getFilesDir() + "/premamacalen/";
		new File(appDir + "sub").mkdirs();
		write(new File(appDir + "premama.txt"), "calenid\ttitle");
		write(new File(appDir + "sub/pic.jpg"), "jpg");

		UtilNetCmn.netbackupCmn(act, "PREMAMACALEN.db", act.getFilesDir() + "/", appDir,
				"premamacalen", "info.androidx.premamacalenf");

		Map<String, String> entries = new TreeMap<>();
		try (ZipInputStream zis = new ZipInputStream(
				new FileInputStream(new File(act.getFilesDir(), "premamacalen.zip")))) {
			ZipEntry e;
			while ((e = zis.getNextEntry()) != null) {
				ByteArrayOutputStream bos = new ByteArrayOutputStream();
				UtilFileCmn.copy(zis, bos);
				entries.put(e.getName(), bos.toString("UTF-8"));
			}
		}
		Map<String, String> expected = new TreeMap<>();
		expected.put("PREMAMACALEN.db", "db-bytes");
		expected.put("premamacalen/", "");
		expected.put("premamacalen/premama.txt", "calenid\ttitle");
		expected.put("premamacalen/sub/", "");
		expected.put("premamacalen/sub/pic.jpg", "jpg");
		assertEquals(expected, entries);
	}

	private static void write(File f, String s) throws IOException {
		try (FileOutputStream out = new FileOutputStream(f)) {
			out.write(s.getBytes(StandardCharsets.UTF_8));
		}
	}
}
