/*
 * Restores app data from a backup zip on a background thread, showing a non-cancelable spinner
 * meanwhile. doInBackground looks in the zip for one of two expected folder names. When one is
 * found, it moves any existing folder of that name aside, unzips into the files directory, records
 * in preferences which name was found, and runs UtilCipher.recoverFile. mCheckdir carries the
 * outcome to onPostExecute. There the database is opened and closed, MainActivity is
 * re-initialised when it started the task, and an error dialog appears when mCheckdir is empty.
 */
package info.androidx.premamacalenf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.util.Log;

import info.androidx.premamacalenf.db.DatabaseOpenHelper;
import info.androidx.premamacalenf.db.HolidayDao;
import info.androidx.premamacalenf.util.UtilCipher;
import info.androidx.premamacalenf.util.UtilFile;
import info.androidx.premamacalenf.util.UtilZip;

import java.io.File;

/**
 * バックアップファイルからデータを復旧するタスク
 * 既存のデータディレクトリは退避してから展開する
 * 復旧後、バックアップファイルは削除する
 */
public class NetRecoverTask extends AsyncTask<String, Integer, Boolean> {

	public final static String TAG="NetBackupTask";
    /** コンテキスト */
    private Activity mActivity;
    private ProgressDialog mProgressDialog = null;
	private String mFilename;
	/**
	 * "" means nothing was restored. It is written in doInBackground and read in onPostExecute
	 * after it finishes.
	 */
	private String mCheckdir = "";


	/**
	 * コンストラクタ
	 * @param activity    アクテビティ
	 * @param filename 　バックアップファイル
	 */
	public NetRecoverTask(final Activity activity, final String filename) {

		mActivity = activity;
		mFilename = filename;

	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}


	@Override
	protected void onPreExecute () {
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		mProgressDialog.setMessage(mActivity.getText(R.string.exeing));
		// Not cancelable, so the user cannot leave the dialog while data files are being replaced.
		mProgressDialog.setCancelable(false);
		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(final String... params) {
		//データベースを復帰させる。
		try{
			// A non-empty result names the matched top-level folder; "" skips the whole restore.
			mCheckdir = UtilZip.unzipCheckFile(mFilename,"premamacalen", ".premamacalen");
			if(!mCheckdir.equals("")) {
				// データベースを一度開いてから閉じる
				new HolidayDao(mActivity).list("_id = 0", null);

				DatabaseOpenHelper helper = new DatabaseOpenHelper(mActivity);
		        try {
					// The helper is closed before its files are moved; any error from closing is
					// ignored.
					helper.close();
				} catch (Exception e) {
				}

				//リネーム
				final File newdir = new File(mActivity.getFilesDir()+"/" + mCheckdir + "/");		//データベースリネーム
				// Example: for "premamacalen", files/premamacalen is moved to
				// files/premamacalenback after any older premamacalenback is deleted.
				if (newdir.exists()) {
					Log.e("DEBUGTAG",mActivity.getFilesDir()+"/" + mCheckdir + "back");
					UtilFile.deleteDirectory(mActivity.getFilesDir()+"/" + mCheckdir + "back");
					newdir.renameTo(new File(mActivity.getFilesDir()+"/"+ mCheckdir +  "back/"));
				}
				// Extracts the whole zip over the files directory.
				UtilZip.unzipFile(mFilename,mActivity.getFilesDir().toString());		//データベースコピー

				final SharedPreferences sharedPreferences = PreferenceManager.getDefaultSharedPreferences(mActivity);		//共通ユーザ設定
				final SharedPreferences.Editor editor = sharedPreferences.edit();
				// gallerydisp_key is true only when the "premamacalen" folder was restored.
				if(mCheckdir.equals("premamacalen")) {
					editor.putBoolean("gallerydisp_key", true);
				}else{
					editor.putBoolean("gallerydisp_key", false);
				}
				editor.commit();
				// Passes the updated preferences to FuncApp straight away.
				FuncApp.getSharedPreferences(sharedPreferences,mActivity);		//ユーザ設定(直ちに反映させる)

				//バックアップファイルをデコードする。
				UtilCipher.recoverFile(mActivity);
			}
			// The backup zip is deleted even when no expected folder was found, but an exception
			// earlier in the block skips this.
			UtilFile.deleteFile(mFilename);
    	}catch(Exception e){
    		Log.e("DEBUGTAG", "Exception", e);
    		// 途中で失敗したら、復元できなかったと知らせる
    		mCheckdir = "";
    	}

		// Always true; success or failure travels in mCheckdir instead.
		return true;
	}
	@Override
	protected void onProgressUpdate(final Integer... values) {
		mProgressDialog.setProgress(values[0]);
	}
	@Override
	protected void onPostExecute(final Boolean success) {
		try {
			final DatabaseOpenHelper helper = new DatabaseOpenHelper(mActivity);
			// Opening a writable database lets SQLiteOpenHelper create or upgrade the restored
			// database before the app reads it; errors are ignored.
			final SQLiteDatabase db = helper.getWritableDatabase();
			db.close();
			helper.close();
        } catch (Exception e) {
		}

        // Only a MainActivity caller reloads its data.
        if(mActivity instanceof MainActivity)((MainActivity)(mActivity)).init();
		// The spinner is closed before any error dialog is shown.
		mProgressDialog.dismiss();
		//メッセージ表示
		if(mCheckdir.equals("")) {
			final AlertDialog.Builder builder = new AlertDialog.Builder(mActivity);
			builder.setTitle(R.string.netrecover);
			builder.setMessage(R.string.msgerrnetrecover);
			// The OK button only closes the dialog.
			builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
				public void onClick(final DialogInterface dialog, final int which) {

				}
			});
			builder.create().show();
		}
	}


}
