/*
 * Exports the app's data to tab-separated UTF-8 files on a background thread while a horizontal
 * progress dialog counts rows. doInBackground runs the Premama-and-detail writer, then the holiday
 * writer, then the day memo writer, then UtilEtc.writeDb. The three writers share
 * mFileOutputStream, mBw and mFileRecs, so they must run one after another, and each one resets
 * the bar's maximum and the counter. A writer copies its backup file to the matching load file
 * only when it wrote at least one row. After the work, the dialog is dismissed and a
 * FileSdToOutTask is started.
 */
package info.androidx.premamacalenf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import info.androidx.library.util.FileSdToOutTask;
import info.androidx.premamacalenf.db.DayMemo;
import info.androidx.premamacalenf.db.DayMemoDao;
import info.androidx.premamacalenf.db.Holiday;
import info.androidx.premamacalenf.db.HolidayDao;
import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.db.PremamaDetail;
import info.androidx.premamacalenf.db.PremamaDetailDao;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilFile;

import java.io.BufferedWriter;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.List;

public class FileWriteReqTask extends AsyncTask<String, Integer, Boolean> {
	public static final String TAG = "FileWriteReqTask"; //$NON-NLS-1$

	/**
	 * Reassigned by each writer in turn, so after a cancel onCancelled can close only the most
	 * recently opened stream and writer.
	 */
	private FileOutputStream mFileOutputStream;
	private BufferedWriter mBw;

	/**
	 * Rows written to the current file. Each writer resets it to 0; it feeds publishProgress and
	 * decides whether the backup is copied.
	 */
	private int mFileRecs;
	/**
	 * Created in onPreExecute. The writers call setMax on it, so they depend on onPreExecute
	 * having run first.
	 */
	private ProgressDialog mProgressDialog = null;

	private Activity mActivity;
	private PremamaDao mLadyDao;
	private PremamaDetailDao mLadyDetailDao;
	private HolidayDao mHolidayDao;
	private DayMemoDao mDayMemoDao;

	/**
	 * Builds all four DAOs up front from the activity, so the background writers only query them.
	 */
	public FileWriteReqTask(Activity act) {
		mActivity = act;
		mLadyDao = new PremamaDao(mActivity);
		mLadyDetailDao = new PremamaDetailDao(mActivity);
		mHolidayDao = new HolidayDao(mActivity);
		mDayMemoDao = new DayMemoDao(mActivity);

	}

	/**
	 * Each close has its own try, so a failure closing the writer still lets the stream close.
	 * Both fields stay null if no writer has opened a file yet, and the null checks skip them.
	 */
	@Override
	protected void onCancelled() {
		try {
			if (mBw != null) {
				mBw.close();
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG", "Exception", e);
		}
		try {
			if (mFileOutputStream != null) {
				mFileOutputStream.close();
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG", "Exception", e);
		}
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		// The indeterminate flag is set and then cleared, so the bar ends up determinate and
		// horizontal, and setMax and setProgress from the writers drive it.
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setMessage(mActivity.getText(R.string.exporting));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// The writers catch their own IO errors and log them. A failed file does not stop the next
		// one, and the result is true in every case.
		writeCsv();
		writeHolidayCsv();
		writeDayMemoCsv();
		UtilEtc.writeDb(mActivity);
		return true;
	}

	/**
	 * Package.toString gives "package <name>", so split(" ")[1] yields the bare name; for example
	 * "package info.androidx.premamacalenf" gives "info.androidx.premamacalenf". The shared
	 * preferences XML under /data/data/<name>/shared_prefs is then copied to APPDIR as
	 * preference.xml.
	 */
	@SuppressWarnings("unused")
	private void writePreference() {
		mProgressDialog.setMax(1);
		try {
			String pkgs = this.getClass().getPackage().toString();
			String packageName = pkgs.split(" ")[1];
			UtilFile.copyFile("/data/data/" + packageName + //$NON-NLS-1$
					"/shared_prefs/" + packageName //$NON-NLS-1$
					+ "_preference.xml", MainActivity.APPDIR //$NON-NLS-1$
					+ "preference.xml"); //$NON-NLS-1$
			publishProgress(1);
		} catch (Exception e) {
			Log.e("DEBUGTAG", "Exception", e);
		}
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// Runs on the UI thread with the latest count published by a writer.
		mProgressDialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		// The success value is not read, and the follow-up task starts whether or not any file was
		// written.
		mProgressDialog.dismiss();
		new FileSdToOutTask(mActivity, "premamacalen").execute();
	}

	private void writeCsv() {
		try {
			List<Premama> ladys = mLadyDao.list(null, null, "hiduke"); //$NON-NLS-1$
			List<PremamaDetail> ladyDetails = mLadyDetailDao.list();
			// The bar's maximum counts Premama and detail rows together, and progress below
			// advances once per row of either kind. ladyDetails is used here only for its size.
			mProgressDialog.setMax(ladys.size() + ladyDetails.size());

			// The false argument truncates any earlier backup instead of appending to it.
			mFileOutputStream = new FileOutputStream(
					MainActivity.BACKFILELADY, false);
			mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream,
					"UTF-8")); // $NON-NLS-1$
			// タイトル行
			String recs = "calenid\ttitle\tcontent\t"; //$NON-NLS-1$
			recs += "date\t"; //$NON-NLS-1$
			recs += "check\t"; //$NON-NLS-1$
			recs += "sleepingtime\t"; //$NON-NLS-1$
			recs += "bentu\t"; //$NON-NLS-1$
			recs += "weight\t"; //$NON-NLS-1$
			recs += "eating\t"; //$NON-NLS-1$
			recs += "condition\t"; //$NON-NLS-1$
			recs += "tuwari\t"; //$NON-NLS-1$
			recs += "taidou\t"; //$NON-NLS-1$
			recs += "onakahari\t"; //$NON-NLS-1$
			recs += "mukumi\t"; //$NON-NLS-1$
			recs += "eatrecode\t"; //$NON-NLS-1$
			recs += "meat\t"; //$NON-NLS-1$
			recs += "leat\t"; //$NON-NLS-1$
			recs += "deat\t"; //$NON-NLS-1$
			recs += "keat\t"; //$NON-NLS-1$
			recs += "keat2\t"; //$NON-NLS-1$
			recs += "sunscreening\t"; //$NON-NLS-1$
			recs += "bust\t"; //$NON-NLS-1$
			recs += "nsunscreening\t"; //$NON-NLS-1$
			recs += "content2\t"; //$NON-NLS-1$
			recs += "dialy\t"; //$NON-NLS-1$
			recs += "ketuatu1\t"; //$NON-NLS-1$
			recs += "ketuatu2\t"; //$NON-NLS-1$
			recs += "ketuatu21\t"; //$NON-NLS-1$
			recs += "ketuatu22\t"; //$NON-NLS-1$
			recs += "kisyo\t"; //$NON-NLS-1$
			recs += "syusin\t"; //$NON-NLS-1$
			recs += "bodyfatper\t"; //$NON-NLS-1$
			recs += "bodyfatper2\t"; //$NON-NLS-1$
			recs += "weight2\t"; //$NON-NLS-1$
			recs += "calorie\t"; //$NON-NLS-1$
			recs += "calorie2\tyoyakutime\ttaion\n"; //$NON-NLS-1$
			mBw.write(recs);

			mFileRecs = 0;
			for (Premama lady : ladys) {
				publishProgress(++mFileRecs);
				recs = "";
				// The first column holds the record type, 1 for a Premama row and 2 for a detail
				// row, not a row id, even though the header calls it calenid.
				recs += "1\t"; //$NON-NLS-1$
				// Newlines inside a value are replaced by "@r@" so each record stays on one line.
				// Tabs are not escaped. Each value, including the last, is followed by a tab
				// before the newline.
				recs += lady.getTitle().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getContent().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getHiduke().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getChecka().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getSleepingtime().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getBentu().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getWeight().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getEating().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getCondition().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getTuwari().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getTaidou().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getOnakahari().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getMukumi().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getEatrecode().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getMeat().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getLeat().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getDeat().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getKeat().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getKeat2().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getSunscreening().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getBust().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getNsunscreening().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getContent2().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getDialy().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getKetuatu1().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getKetuatu2().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getKetuatu21().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getKetuatu22().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getKisyo().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getSyusin().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getBodyfatper().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getBodyfatper2().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getWeight2().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getCalorie().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getCalorie2().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getYoyakutime().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += lady.getTaion().replaceAll("\n", "@r@") + "\t"; //$NON-NLS-1$ //$NON-NLS-2$
				recs += "\n";
				mBw.write(recs);

				// Details are queried again for each Premama, with shopid bound to the parent's
				// rowid. Each detail line follows its parent right away and holds only "2", a tab
				// and the unescaped name.
				for (PremamaDetail ladyDetail : mLadyDetailDao.list(
						"shopid = ?", new String[] { String.valueOf(lady //$NON-NLS-1$
								.getRowid()) })) {
					publishProgress(++mFileRecs);
					recs = "";
					recs += "2\t"; //$NON-NLS-1$
					recs += ladyDetail.getName() + "\n";
					mBw.write(recs);
				}
			}
			// Closing flushes the buffered text before the copy below reads the file.
			mBw.close();
			mFileOutputStream.close();
			// For example, 3 Premama rows with 2 details give mFileRecs 5 and the copy runs. With
			// no rows, only the header is written and the load file is left unchanged.
			if (mFileRecs > 0) {
				UtilFile.copyFile(MainActivity.BACKFILELADY,
						MainActivity.LOADFILELADY);
			}

		} catch (FileNotFoundException e) {
			// The error is only logged. The method returns, and doInBackground moves on to the
			// holiday file.
			Log.e("DEBUGTAG", "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e("DEBUGTAG", "IOException", e);
		}
	}

	/*
	 * 祝日読込ファイルを書き込む
	 */
	private void writeHolidayCsv() {
		try {
			List<Holiday> holidays = mHolidayDao.list();
			// Resetting the maximum restarts the bar for this file.
			mProgressDialog.setMax(holidays.size());

			mFileOutputStream = new FileOutputStream(
					MainActivity.BACKFILEHOLIDAY, false);
			mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream,
					"UTF-8")); // $NON-NLS-1$
			// タイトル行
			String recs = "calenid\tlocale\thiduke\t"; //$NON-NLS-1$
			recs += "content\n"; //$NON-NLS-1$
			mBw.write(recs);

			mFileRecs = 0;
			for (Holiday holiday : holidays) {
				publishProgress(++mFileRecs);
				recs = "";
				// Unlike the Premama file, the first column here is the holiday's row id, and
				// values are written without newline escaping.
				recs += holiday.getRowid() + "\t"; //$NON-NLS-1$
				recs += holiday.getLocale() + "\t"; //$NON-NLS-1$
				recs += holiday.getHiduke() + "\t"; //$NON-NLS-1$
				recs += holiday.getContent() + "\n"; //$NON-NLS-1$
				mBw.write(recs);
			}
			mBw.close();
			mFileOutputStream.close();
			if (mFileRecs > 0) {
				UtilFile.copyFile(MainActivity.BACKFILEHOLIDAY,
						MainActivity.LOADFILEHOLIDAY);
			}

		} catch (FileNotFoundException e) {
			Log.e("DEBUGTAG", "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e("DEBUGTAG", "IOException", e);
		}
	}

	/*
	 * 日記読込ファイルを書き込む
	 */
	private void writeDayMemoCsv() {
		try {
			List<DayMemo> dayMemmos = mDayMemoDao.list();
			// Resetting the maximum restarts the bar for this third file.
			mProgressDialog.setMax(dayMemmos.size());

			mFileOutputStream = new FileOutputStream(
					MainActivity.BACKFILEDAYMEMO, false);
			mBw = new BufferedWriter(new OutputStreamWriter(mFileOutputStream,
					"UTF-8")); // $NON-NLS-1$
			// タイトル行
			String recs = "calenid\ttitle\tcontent\t"; //$NON-NLS-1$
			recs += "hiduke\t"; //$NON-NLS-1$
			recs += "checka\t"; //$NON-NLS-1$
			recs += "mark\tmarkid\tmark2\tmark2id\n"; //$NON-NLS-1$
			mBw.write(recs);

			mFileRecs = 0;
			for (DayMemo dayMemo : dayMemmos) {
				publishProgress(++mFileRecs);
				recs = "";
				// Row id first, then nine values in header order. Nothing is escaped, so a value
				// holding a tab or newline splits the record.
				recs += dayMemo.getRowid() + "\t"; //$NON-NLS-1$
				recs += dayMemo.getTitle() + "\t"; //$NON-NLS-1$
				recs += dayMemo.getContent() + "\t"; //$NON-NLS-1$
				recs += dayMemo.getHiduke() + "\t"; //$NON-NLS-1$
				recs += dayMemo.getChecka() + "\t"; //$NON-NLS-1$
				recs += dayMemo.getMark() + "\t"; //$NON-NLS-1$
				recs += dayMemo.getMarkid() + "\t" + dayMemo.getMark2() + "\t" + dayMemo.getMark2id() + "\n"; //$NON-NLS-1$
				mBw.write(recs);
			}
			mBw.close();
			mFileOutputStream.close();
			// Copied only when at least one memo was written, as with the other two files.
			if (mFileRecs > 0) {
				UtilFile.copyFile(MainActivity.BACKFILEDAYMEMO,
						MainActivity.LOADFILEDAYMEMO);
			}

		} catch (FileNotFoundException e) {
			Log.e("DEBUGTAG", "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e("DEBUGTAG", "IOException", e);
		}
	}
}
