/*
 * Imports the three tab-separated UTF-8 export files into the database on a background thread,
 * behind a horizontal progress dialog. doInBackground reads the diary file, then holidays, then
 * day memos. For each file, readLines loads every line after the header and resets the counter and
 * progress maximum; only then is the table emptied and refilled row by row. mBr and
 * mFileInputStream hold the file being read so onCancelled can close it. When done, the dialog is
 * dismissed and a MainActivity host is redrawn through init.
 */
package info.androidx.premamacalenf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.util.Log;

import info.androidx.premamacalenf.db.DatabaseOpenHelper;
import info.androidx.premamacalenf.db.DayMemo;
import info.androidx.premamacalenf.db.DayMemoDao;
import info.androidx.premamacalenf.db.Holiday;
import info.androidx.premamacalenf.db.HolidayDao;
import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.db.PremamaDetail;
import info.androidx.premamacalenf.db.PremamaDetailDao;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/**
 * 取込タスク。FileWriteReqTaskが書き出したファイルをテーブルに読み込む。
 * ファイルがあるテーブルは中身を入れ替える(取込前の行は消える)。ファイルがないテーブルはそのまま。
 */
public class FileReqTask extends AsyncTask<String, Integer, Boolean> {
	public static final String TAG = "FileReqTask"; //$NON-NLS-1$

	private FileInputStream mFileInputStream;
	private BufferedReader mBr;

	private int mFileRecs;
	private ProgressDialog mProgressDialog = null;

	private Activity mActivity;
	private PremamaDao mLadyDao;
	private PremamaDetailDao mLadyDetailDao;
	private HolidayDao mHolidayDao;
	private DayMemoDao mDayMemoDao;

	public FileReqTask(Activity act) {
		mActivity = act;
		mLadyDao = new PremamaDao(mActivity);
		mLadyDetailDao = new PremamaDetailDao(mActivity);
		mHolidayDao = new HolidayDao(mActivity);
		mDayMemoDao = new DayMemoDao(mActivity);

	}

	@Override
	protected void onCancelled() {
		// Each stream is closed in its own try, so a failure closing the reader still lets the
		// underlying stream be closed.
		try {
			if (mBr != null) {
				mBr.close();
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG", "Exception", e);
		}
		try {
			if (mFileInputStream != null) {
				mFileInputStream.close();
			}
		} catch (Exception e) {
			Log.e("DEBUGTAG", "Exception", e);
		}
		super.onCancelled();
	}

	@Override
	protected void onPreExecute() {
		mProgressDialog = new ProgressDialog(mActivity);
		mProgressDialog.setMessage(mActivity.getText(R.string.exeing));
		mProgressDialog.setIndeterminate(false);
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.show();
	}

	@Override
	protected Boolean doInBackground(String... params) {
		// 書出しと同じく、ファイルごとにIOExceptionを受けるので、1つ失敗しても残りは読む。
		readCsv();
		readHolidayCsv();
		readDayMemoCsv();
		// Returns true even when a file failed; those failures are only logged inside each reader
		// method.
		return true;
	}

	@Override
	protected void onProgressUpdate(Integer... progress) {
		// Runs on the UI thread with the running count from publishProgress, which restarts for
		// each file.
		mProgressDialog.setProgress(progress[0]);
	}

	@Override
	protected void onPostExecute(final Boolean success) {
		mProgressDialog.dismiss();
		// 取り込んだ内容でカレンダーを描き直す
		if (mActivity instanceof MainActivity) ((MainActivity) mActivity).init();
	}

	/*
	 * ファイルを読み込み、見出し行を除いた行を返す。ファイルがなければ例外。
	 */
	private List<String> readLines(String fileName) throws IOException {
		List<String> lines = new ArrayList<String>();
		// Opening throws FileNotFoundException when the file is absent; the caller catches it
		// before deleteAll, so that table keeps its rows.
		mFileInputStream = new FileInputStream(fileName);
		mBr = new BufferedReader(new InputStreamReader(mFileInputStream,
				"UTF-8")); // $NON-NLS-1$
		// タイトル行は読み飛ばす
		String line = mBr.readLine();
		while ((line = mBr.readLine()) != null) {
			lines.add(line);
		}
		mBr.close();
		mFileInputStream.close();
		mProgressDialog.setMax(lines.size());
		mFileRecs = 0;
		return lines;
	}

	/*
	 * テーブルの行をすべて消す
	 */
	private void deleteAll(String table) {
		// A new helper is opened and closed on each call; the finally block closes both even if
		// delete throws.
		DatabaseOpenHelper helper = new DatabaseOpenHelper(mActivity);
		SQLiteDatabase db = helper.getWritableDatabase();
		try {
			db.delete(table, null, null);
		} finally {
			db.close();
			helper.close();
		}
	}

	/*
	 * "@r@"を改行に戻す
	 */
	private String field(String[] cols, int i) {
		// Only the Premama fields go through this; detail names, holidays and day memos are stored
		// as read.
		return cols[i].replaceAll("@r@", "\n"); //$NON-NLS-1$ //$NON-NLS-2$
	}

	/*
	 * 妊娠日記読込ファイルを読み込む。
	 * "1"の行がPremama(FileWriteReqTaskの列順)、"2"の行は直前のPremamaの詳細。
	 */
	private void readCsv() {
		try {
			List<String> lines = readLines(MainActivity.LOADFILELADY);
			deleteAll(PremamaDetail.TABLE_NAME);
			// Removal happens only after the whole file was read; an I/O error later in the loop
			// leaves the table partly refilled.
			deleteAll(Premama.TABLE_NAME);

			Premama lady = null;
			for (String line : lines) {
				// The counter advances for every line, including the ones skipped below, so the
				// bar reaches its maximum.
				publishProgress(++mFileRecs);
				// The -1 limit keeps trailing empty fields, so a row ending in empty values still
				// counts all its columns; without it "1\tA\t\t" would give 2 fields instead of 4.
				String[] cols = line.split("\t", -1); //$NON-NLS-1$
				if (cols[0].equals("1")) { //$NON-NLS-1$
					// 列の足りない行は読み飛ばし、続く詳細行も付けない
					lady = null;
					// Indexes 0 to 35 are read below, so at least 36 columns are needed.
					if (cols.length < 36) continue;
					lady = new Premama();
					lady.setTitle(field(cols, 1));
					lady.setContent(field(cols, 2));
					lady.setHiduke(field(cols, 3));
					lady.setChecka(field(cols, 4));
					lady.setSleepingtime(field(cols, 5));
					lady.setBentu(field(cols, 6));
					lady.setWeight(field(cols, 7));
					lady.setEating(field(cols, 8));
					lady.setCondition(field(cols, 9));
					lady.setTuwari(field(cols, 10));
					lady.setTaidou(field(cols, 11));
					lady.setOnakahari(field(cols, 12));
					lady.setMukumi(field(cols, 13));
					lady.setEatrecode(field(cols, 14));
					lady.setMeat(field(cols, 15));
					lady.setLeat(field(cols, 16));
					lady.setDeat(field(cols, 17));
					lady.setKeat(field(cols, 18));
					lady.setKeat2(field(cols, 19));
					lady.setSunscreening(field(cols, 20));
					lady.setBust(field(cols, 21));
					lady.setNsunscreening(field(cols, 22));
					lady.setContent2(field(cols, 23));
					lady.setDialy(field(cols, 24));
					lady.setKetuatu1(field(cols, 25));
					lady.setKetuatu2(field(cols, 26));
					lady.setKetuatu21(field(cols, 27));
					lady.setKetuatu22(field(cols, 28));
					lady.setKisyo(field(cols, 29));
					lady.setSyusin(field(cols, 30));
					lady.setBodyfatper(field(cols, 31));
					lady.setBodyfatper2(field(cols, 32));
					lady.setWeight2(field(cols, 33));
					lady.setCalorie(field(cols, 34));
					lady.setCalorie2(field(cols, 35));
					// 予約時間と体温は後から足した列。それより前のファイルにはない。
					if (cols.length > 37) {
						// Both extra columns are read only when index 37 exists, so a row of
						// exactly 37 columns skips both.
						lady.setYoyakutime(field(cols, 36));
						lady.setTaion(field(cols, 37));
					}
					// The object returned by save is kept, and the "2" rows that follow take its
					// getRowid() as their parent id; "2" rows before any valid "1" row are
					// dropped.
					lady = mLadyDao.save(lady);
				} else if (cols[0].equals("2") && lady != null && cols.length > 1) { //$NON-NLS-1$
					// 詳細は直前のPremamaの行IDをshopidに持つ
					PremamaDetail ladyDetail = new PremamaDetail();
					ladyDetail.setShopid(lady.getRowid());
					ladyDetail.setName(cols[1]);
					mLadyDetailDao.save(ladyDetail);
				}
			}

		} catch (FileNotFoundException e) {
			Log.e("DEBUGTAG", "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e("DEBUGTAG", "IOException", e);
		}
	}

	/*
	 * 祝日読込ファイルを読み込む (calenid locale hiduke content)
	 */
	private void readHolidayCsv() {
		try {
			List<String> lines = readLines(MainActivity.LOADFILEHOLIDAY);
			deleteAll(Holiday.TABLE_NAME);

			for (String line : lines) {
				publishProgress(++mFileRecs);
				String[] cols = line.split("\t", -1); //$NON-NLS-1$
				// 列の足りない行は読み飛ばす
				if (cols.length < 4) continue;
				// 行IDは振り直す
				Holiday holiday = new Holiday();
				// The locale comes from the file rather than the device, and column 0 is not read.
				holiday.setLocale(cols[1]);
				holiday.setHiduke(cols[2]);
				holiday.setContent(cols[3]);
				mHolidayDao.save(holiday);
			}

		} catch (FileNotFoundException e) {
			Log.e("DEBUGTAG", "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e("DEBUGTAG", "IOException", e);
		}
	}

	/*
	 * 日記読込ファイルを読み込む (calenid title content hiduke checka mark markid mark2 mark2id)
	 */
	private void readDayMemoCsv() {
		try {
			List<String> lines = readLines(MainActivity.LOADFILEDAYMEMO);
			deleteAll(DayMemo.TABLE_NAME);

			for (String line : lines) {
				publishProgress(++mFileRecs);
				String[] cols = line.split("\t", -1); //$NON-NLS-1$
				// 以前の書出しが足していた内容だけの行は読み飛ばす
				if (cols.length < 6) continue;
				DayMemo dayMemo = new DayMemo();
				dayMemo.setTitle(cols[1]);
				dayMemo.setContent(cols[2]);
				dayMemo.setHiduke(cols[3]);
				dayMemo.setChecka(cols[4]);
				dayMemo.setMark(cols[5]);
				// The three mark id columns are copied only when index 8 exists; shorter rows
				// leave them unset.
				if (cols.length > 8) {
					dayMemo.setMarkid(cols[6]);
					dayMemo.setMark2(cols[7]);
					dayMemo.setMark2id(cols[8]);
				}
				mDayMemoDao.save(dayMemo);
			}

		} catch (FileNotFoundException e) {
			Log.e("DEBUGTAG", "FileNotFoundException", e);
		} catch (IOException e) {
			Log.e("DEBUGTAG", "IOException", e);
		}
	}
}
