/*
 * Stand-in for the maker's library class info.androidx.library.util.FileSdToOutTask (not available),
 * written from its callers (MainActivity's copy menu and export, FileWriteReqTask): new
 * FileSdToOutTask(act, name).execute() copies the app's data folder getFilesDir()/<name>/ out to
 * shared storage, getExternalFilesDir(null)/<name>/. FileSdFromOutTask copies it back.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileSdToOutTask extends AsyncTask<Void, Void, Boolean> {

	private final Activity mActivity;
	private final String mName;

	public FileSdToOutTask(Activity act, String name) {
		mActivity = act;
		mName = name;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		File out = mActivity.getExternalFilesDir(null);
		if (out == null) {
			return false;	// 外部の保存先が使えない
		}
		return copyFolder(new File(mActivity.getFilesDir(), mName), new File(out, mName));
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Toast.makeText(mActivity, result ? "Copied" : "Copy failed", Toast.LENGTH_SHORT).show();
	}

	/** フォルダの中身をサブフォルダごとコピーする。コピー先にあるファイルは上書きする。 */
	static boolean copyFolder(File src, File dst) {
		File[] files = src.listFiles();
		if (files == null) {
			return false;
		}
		dst.mkdirs();
		boolean ok = true;
		for (File f : files) {
			File to = new File(dst, f.getName());
			if (f.isDirectory()) {
				ok &= copyFolder(f, to);
				continue;
			}
			try (InputStream in = new FileInputStream(f); OutputStream os = new FileOutputStream(to)) {
				UtilFileCmn.copy(in, os);
			} catch (IOException e) {
				Log.e("DEBUGTAG", "copyFolder " + f, e);
				ok = false;
			}
		}
		return ok;
	}
}
