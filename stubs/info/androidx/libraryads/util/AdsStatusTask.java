/*
 * Stand-in for the maker's ad library class info.androidx.libraryads.util.AdsStatusTask (an ad
 * service, not rebuilt). It shows no ads: the task, started by MainActivity.onCreate with
 * execute(), fetches no ad status and answers "no ad" (the free version stays unpaid).
 * The app object is typed Object: a library can't know the app's FuncApp class.
 */
package info.androidx.libraryads.util;

import android.app.Activity;
import android.os.AsyncTask;

public class AdsStatusTask extends AsyncTask<Void, Void, Boolean> {

	public AdsStatusTask(Activity act, String free, Object funcApp) {
	}

	@Override
	protected Boolean doInBackground(Void... params) {
		return false;	// 広告なし
	}
}
