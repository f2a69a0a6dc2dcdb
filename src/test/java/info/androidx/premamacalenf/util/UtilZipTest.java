package info.androidx.premamacalenf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import info.androidx.library.util.UtilNetCmn;
import info.androidx.premamacalenf.db.DayMemoDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilZipTest {

	/**
	 * A net backup (database at the root, data folder "premamacalen/") is accepted, unpacked into
	 * getFilesDir() and its database put back in place by UtilCipher.recoverFile, as NetRecoverTask does.
	 */
	@Test
	public void backupZipIsAcceptedAndRestored() throws IOException {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		DayMemoDao dao = new DayMemoDao(act);
		UtilCipherTest.memo(dao, "backed up");
		String appDir = act.getFilesDir() + "/premamacalen/";
		new File(appDir).mkdirs();
		Files.write(new File(appDir + "2024-05-03m.jpg").toPath(), "jpg".getBytes(StandardCharsets.UTF_8));
		UtilNetCmn.netbackupCmn(act, "PREMAMACALEN.db", act.getFilesDir() + "/", appDir, "premamacalen",
				"info.androidx.premamacalenf");
		String zip = act.getFilesDir() + "/premamacalen.zip";

		UtilCipherTest.memo(dao, "not in backup");
		UtilFile.deleteDirectory(appDir);

		assertEquals("premamacalen", UtilZip.unzipCheckFile(zip, "premamacalen", ".premamacalen"));
		UtilZip.unzipFile(zip, act.getFilesDir().toString());
		UtilCipher.recoverFile(act);

		assertEquals(List.of("backed up"), UtilCipherTest.titles(dao));
		assertEquals("jpg", new String(Files.readAllBytes(new File(appDir + "2024-05-03m.jpg").toPath()), StandardCharsets.UTF_8));
		assertTrue(!new File(act.getFilesDir(), "PREMAMACALEN.db").exists());
	}

	/** A file that is not a zip, or a zip without the database or the data folder, is not a backup. */
	@Test
	public void otherFilesAreRefused() throws IOException {
		File dir = Robolectric.buildActivity(Activity.class).setup().get().getFilesDir();
		File text = new File(dir, "note.txt");
		Files.write(text.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
		assertEquals("", UtilZip.unzipCheckFile(text.getPath(), "premamacalen", ".premamacalen"));

		File photos = zip(new File(dir, "photos.zip"), "premamacalen/a.jpg");
		assertEquals("", UtilZip.unzipCheckFile(photos.getPath(), "premamacalen", ".premamacalen"));
		File otherApp = zip(new File(dir, "other.zip"), "PREMAMACALEN.db", "otherapp/a.txt");
		assertEquals("", UtilZip.unzipCheckFile(otherApp.getPath(), "premamacalen", ".premamacalen"));
		// the older hidden data folder is still a backup
		File old = zip(new File(dir, "old.zip"), "PREMAMACALEN.db", ".premamacalen/a.txt");
		assertEquals(".premamacalen", UtilZip.unzipCheckFile(old.getPath(), "premamacalen", ".premamacalen"));
	}

	private static File zip(File file, String... names) throws IOException {
		try (ZipOutputStream zos = new ZipOutputStream(new FileOutputStream(file))) {
			for (String name : names) {
				zos.putNextEntry(new ZipEntry(name));
				zos.write(1);
				zos.closeEntry();
			}
		}
		return file;
	}
}
