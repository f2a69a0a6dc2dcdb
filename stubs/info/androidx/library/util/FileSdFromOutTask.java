/*
 * Stand-in for the maker's library class info.androidx.library.util.FileSdFromOutTask (not available),
 * written from its caller (MainActivity's copy menu): new FileSdFromOutTask(act, name).execute()
 * copies getExternalFilesDir(null)/<name>/ back into the app's data folder getFilesDir()/<name>/,
 * the reverse of FileSdToOutTask.
 */
package info.androidx.library.util;

import android.app.Activity;
import android.os.AsyncTask;
import android.widget.Toast;

import java.io.File;

public class FileSdFromOutTask extends AsyncTask<Void, Void, Boolean> {

	private final Activity mActivity;
	private final String mName;

	public FileSdFromOutTask(Activity act, String name) {
		mActivity = act;
		mName = name;
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		File out = mActivity.getExternalFilesDir(null);
		if (out == null) {
			return false;	// 外部の保存先が使えない
		}
		return FileSdToOutTask.copyFolder(new File(out, mName), new File(mActivity.getFilesDir(), mName));
	}

	@Override
	protected void onPostExecute(Boolean result) {
		Toast.makeText(mActivity, result ? "Copied" : "Copy failed", Toast.LENGTH_SHORT).show();
	}
}
