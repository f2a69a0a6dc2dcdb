/*
 * Checks and unpacks the zip used for net backup with java.util.zip.ZipFile. unzipCheckFile reads
 * only the entry names to decide whether the file is a backup and which data folder it holds;
 * unzipFile then writes the entries under a target folder.
 */
package info.androidx.premamacalenf.util;

import info.androidx.premamacalenf.db.DatabaseOpenHelper;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * ネットバックアップ(zip)の確認と展開
 * バックアップの中身: ルートにデータベース "PREMAMACALEN.db"、
 * データフォルダ "premamacalen/..."（古い形式は ".premamacalen/..."）。
 * 暗号化されていない通常の zip を読む。
 */
public class UtilZip {

	/**
	 * バックアップファイルか確認する
	 * @param zipPath zipファイル
	 * @param dirName データフォルダ名 ("premamacalen")
	 * @param dotDirName 古い形式のデータフォルダ名 (".premamacalen")
	 * @return 中にあるデータフォルダ名。データベースとデータフォルダがなければ（zipでなければ）""
	 */
	public static String unzipCheckFile(String zipPath, String dirName, String dotDirName) {
		boolean hasDb = false;
		String dir = "";
		try {
			ZipFile zip = new ZipFile(zipPath);
			try {
				Enumeration<? extends ZipEntry> entries = zip.entries();
				while (entries.hasMoreElements()) {
					String name = entries.nextElement().getName();
					// Entries come in any order, so each name is tested against all three cases.
					// The plain folder name wins over the dotted one whichever comes first:
					// ".premamacalen/a" followed by "premamacalen/b" gives "premamacalen".
					if (name.equals(DatabaseOpenHelper.DB_NAME)) {
						hasDb = true;
					} else if (name.startsWith(dirName + "/")) {
						dir = dirName;
					} else if (name.startsWith(dotDirName + "/") && dir.equals("")) {
						dir = dotDirName;
					}
				}
			} finally {
				zip.close();
			}
		} catch (IOException e) {
			// A file that is not a zip makes ZipFile throw a ZipException, which is an
			// IOException, so it reads as not a backup.
			return "";
		}
		return hasDb ? dir : "";
	}

	/**
	 * zip を展開する（同名のファイルは上書き）
	 * @param zipPath zipファイル
	 * @param destDir 展開先
	 */
	public static void unzipFile(String zipPath, String destDir) throws IOException {
		// The trailing separator keeps a sibling such as dest2 from passing the prefix test for
		// dest.
		String destCanonical = new File(destDir).getCanonicalPath() + File.separator;
		ZipFile zip = new ZipFile(zipPath);
		try {
			Enumeration<? extends ZipEntry> entries = zip.entries();
			while (entries.hasMoreElements()) {
				ZipEntry entry = entries.nextElement();
				File out = new File(destDir, entry.getName());
				// 展開先の外を指す名前("../"など)は展開しない
				if (!out.getCanonicalPath().startsWith(destCanonical)) continue;
				if (entry.isDirectory()) {
					out.mkdirs();
					continue;
				}
				// A file entry may come without an entry for its folder, so parent folders are
				// made here.
				out.getParentFile().mkdirs();
				InputStream in = zip.getInputStream(entry);
				try {
					UtilFile.copyStream(in, out.getPath());
				} finally {
					in.close();
				}
			}
		} finally {
			zip.close();
		}
	}
}
