/*
 * Copies, deletes and checks files by path, and reports whether external storage is mounted;
 * copyFile opens the source and hands the stream to copyStream, which UtilImage and UtilZip also
 * call to write a stream to a path.
 */
package info.androidx.premamacalenf.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * ファイル操作の共通処理
 */
public class UtilFile {

	/**
	 * ファイルのコピー（コピー先は上書き）
	 * @param srcPath コピー元
	 * @param destPath コピー先
	 * @throws IOException コピー元がない(FileNotFoundException)・書けない
	 */
	public static void copyFile(String srcPath, String destPath) throws IOException {
		// The source is opened before the try, so a missing file throws FileNotFoundException with
		// nothing to close.
		InputStream in = new FileInputStream(srcPath);
		try {
			copyStream(in, destPath);
		} finally {
			in.close();
		}
	}

	/**
	 * ストリームの内容をファイルに書く
	 */
	static void copyStream(InputStream in, String destPath) throws IOException {
		// FileOutputStream truncates an existing destination, so no old bytes survive a shorter
		// copy; only the output is closed here, and the caller closes the input.
		OutputStream out = new FileOutputStream(destPath);
		try {
			byte[] buf = new byte[8192];
			int len;
			while ((len = in.read(buf)) > 0) {
				out.write(buf, 0, len);
			}
		} finally {
			out.close();
		}
	}

	/**
	 * ファイルの削除（なければ何もしない）
	 */
	public static void deleteFile(String path) {
		// File.delete returns false instead of throwing when the path is missing, and that result
		// is dropped.
		new File(path).delete();
	}

	/**
	 * ディレクトリを中身ごと削除（なければ何もしない）
	 */
	public static void deleteDirectory(String path) {
		deleteRecursive(new File(path));
	}

	private static void deleteRecursive(File file) {
		// listFiles returns null for a plain file or a missing or unreadable path, which ends the
		// recursion; children go first because File.delete does not remove a non-empty directory.
		File[] children = file.listFiles();
		if (children != null) {
			for (File child : children) {
				deleteRecursive(child);
			}
		}
		file.delete();
	}

	/**
	 * ファイルの存在確認
	 */
	public static boolean existsFile(String path) {
		return new File(path).exists();
	}

	/**
	 * 外部ストレージ(SD)がマウントされているか
	 */
	public static boolean isMountedExSD() {
		return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
	}
}
