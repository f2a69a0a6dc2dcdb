/*
 * Stand-in for the maker's library class info.androidx.library.util.UtilFileCmn (not available),
 * written from its callers: only copyFile, which MainActivity calls without a try.
 */
package info.androidx.library.util;

import android.util.Log;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class UtilFileCmn {

	/**
	 * ファイルをコピーする。コピーできなければ(元ファイルが無い等)何もしない。
	 * @param src コピー元
	 * @param dst コピー先
	 */
	public static void copyFile(String src, String dst) {
		try (InputStream in = new FileInputStream(src); OutputStream out = new FileOutputStream(dst)) {
			copy(in, out);
		} catch (IOException e) {
			Log.e("DEBUGTAG", "copyFile " + src, e);
		}
	}

	static void copy(InputStream in, OutputStream out) throws IOException {
		byte[] buf = new byte[8192];
		int n;
		while ((n = in.read(buf)) > 0) {
			out.write(buf, 0, n);
		}
	}
}
