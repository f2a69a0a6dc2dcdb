/*
 * Robolectric test of UtilZip.unzipCheckFile. It returns "" for a non-zip file, for a zip without
 * the database entry and for a zip with another folder. When both the database and a matching
 * folder are present, it returns that folder's name. The zip helper builds the test archives on
 * the fly.
 */
package info.androidx.premamacalenf.util;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UtilZipTest {

	/** A file that is not a zip, or a zip without the database or the data folder, is not a backup. */
	@Test
	public void otherFilesAreRefused() throws IOException {
		File dir = Robolectric.buildActivity(Activity.class).setup().get().getFilesDir();
		File text = new File(dir, "note.txt");
		Files.write(text.toPath(), "hello".getBytes(StandardCharsets.UTF_8));
		// A plain text file gives "" rather than an exception.
		assertEquals("", UtilZip.unzipCheckFile(text.getPath(), "premamacalen", ".premamacalen"));

		File photos = zip(new File(dir, "photos.zip"), "premamacalen/a.jpg");
		assertEquals("", UtilZip.unzipCheckFile(photos.getPath(), "premamacalen", ".premamacalen"));
		File otherApp = zip(new File(dir, "other.zip"), "PREMAMACALEN.db", "otherapp/a.txt");
		assertEquals("", UtilZip.unzipCheckFile(otherApp.getPath(), "premamacalen", ".premamacalen"));
		// the older hidden data folder is still a backup
		File old = zip(new File(dir, "old.zip"), "PREMAMACALEN.db", ".premamacalen/a.txt");
		// A match on the second folder argument returns that argument.
		assertEquals(".premamacalen", UtilZip.unzipCheckFile(old.getPath(), "premamacalen", ".premamacalen"));
	}

	/**
	 * Writes one byte per entry and no separate directory entries. A name containing '/' places
	 * the file under that folder.
	 */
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
