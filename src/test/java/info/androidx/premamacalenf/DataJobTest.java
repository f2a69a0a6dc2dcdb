/*
 * Runs MainActivity's data jobs end to end under Robolectric: text export and import, copying the
 * data folder to and from external storage, sharing a zip backup and restoring it when the file is
 * opened, rejecting bad files, recovering older database copies, and loading holidays for the
 * shown month. setUp makes AsyncTask work run inline and serves holidays from a local
 * HolidayFeedServer whose address is stored in the preferences. Each action is followed by an
 * idle, so the dialogs and results it posts exist before the next step.
 */
package info.androidx.premamacalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;


import info.androidx.library.net.HolidayFeedServer;
import info.androidx.premamacalenf.db.Holiday;
import info.androidx.premamacalenf.db.HolidayDao;
import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.db.PremamaDetail;
import info.androidx.premamacalenf.db.PremamaDetailDao;
import info.androidx.premamacalenf.util.UtilString;

import java.io.File;
import java.io.FileOutputStream;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Calendar;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * メイン画面のメニューや開いたファイルから始まるデータの仕事: 書出し・取込、外部ストレージとのコピー、
 * ネットバックアップと復元、データの復旧、祝日。タスクはその場で(同じスレッドで)走らせる。
 */
@RunWith(RobolectricTestRunner.class)
public class DataJobTest {

	/**
	 * Today in yyyy-MM-dd form, the date of every row save() writes.
	 */
	private final String mToday = today();
	private PremamaDao mDao;
	private HolidayFeedServer mServer;

	@Before
	public void setUp() throws Exception {
		MainActivityTest.freshFileProvider();
		// Runs each AsyncTask's work on the calling thread, so it is finished when the call that
		// starts it returns and only its posted results need an idle.
		ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
		// Port 0 lets the system pick a free port; the resulting URL is written to holidayurl_key
		// before any activity is built.
		mServer = HolidayFeedServer.start(0);
		PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication()).edit()
				.putBoolean("firsttime_key", false).putString("holidayurl_key", mServer.getUrl()).commit();
		mDao = new PremamaDao(RuntimeEnvironment.getApplication());
	}

	@After
	public void tearDown() throws Exception {
		// Stopping the server frees its port for the next test.
		mServer.stop();
		MainActivityTest.freshFileProvider();
	}


	@Test
	public void exportWritesTheFilesAndImportReadsThemBack() throws Exception {
		Premama lady = save("一行目\n二行目");
		PremamaDetail detail = new PremamaDetail();
		detail.setShopid(lady.getRowid());
		detail.setName("echo");
		new PremamaDetailDao(RuntimeEnvironment.getApplication()).save(detail);
		MainActivity act = start(null);

		// Menu 5 lists the import/export actions; position 9 is the text export checked below.
		impexp(act, 9);
		ok();
		// 見出し行、"1"の行(改行は"@r@")、続けてその詳細の"2"の行
		List<String> lines = Files.readAllLines(new File(MainActivity.LOADFILELADY).toPath());
		assertTrue(lines.get(0).startsWith("calenid\ttitle\tcontent\tdate\t"));
		// Limit -1 keeps trailing empty columns, so index 24 exists even when later fields are
		// blank.
		String[] cols = lines.get(1).split("\t", -1);
		assertEquals("1", cols[0]);
		assertEquals(mToday, cols[3]);
		// The diary's newline is written as @r@, so one record stays on one line.
		assertEquals("一行目@r@二行目", cols[24]);
		assertEquals("2\techo", lines.get(2));
		assertEquals(lines, Files.readAllLines(new File(MainActivity.BACKFILELADY).toPath()));
		// 外部ストレージへのコピー
		assertEquals(lines, Files.readAllLines(new File(act.getExternalFilesDir(null), "premamacalen/premama.txt").toPath()));

		lady.setDialy("changed");
		mDao.save(lady);
		// Position 8 reads the file back: the diary changed in the database is replaced by the
		// exported text, and the table still has one row, so importing does not append.
		impexp(act, 8);
		ok();
		assertTrue(dialy(act), dialy(act).contains("二行目"));
		assertEquals(1, mDao.list(null, null, null).size());
		assertEquals("一行目\n二行目", mDao.list(null, null, null).get(0).getDialy());
	}

	@Test
	public void dataFolderIsCopiedOutAndBackFromTheMenu() throws Exception {
		MainActivity act = start(null);
		File file = new File(MainActivity.APPDIR, "premama.txt");
		Files.write(file.toPath(), "記録".getBytes(StandardCharsets.UTF_8));

		// Menu 7 asks for a direction: the positive button copies the data folder out and the
		// negative one copies it back; deleting the file in between proves the content came from
		// the copy.
		menu(act, 7);
		button(DialogInterface.BUTTON_POSITIVE);
		ok();
		file.delete();
		menu(act, 7);
		button(DialogInterface.BUTTON_NEGATIVE);
		ok();
		assertEquals("記録", new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void netBackupIsSharedAndOpeningItRestoresTheRecords() throws Exception {
		Premama lady = save("backup day");
		MainActivity act = start(null);
		File photo = new File(MainActivity.APPDIR, mToday + "m.jpg");
		Files.write(photo.toPath(), "jpg".getBytes(StandardCharsets.UTF_8));
		// Position 0 shares a backup: the chooser wraps an ACTION_SEND whose stream Uri is
		// reopened below.
		impexp(act, 0);
		Intent chooser = shadowOf(act).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);

		lady.setDialy("changed");
		mDao.save(lady);
		photo.delete();
		// バックアップファイルを開くと、確かめてから復元する
		MainActivity act2 = start(new Intent(Intent.ACTION_VIEW, uri));
		assertEquals(act2.getText(R.string.msgnetrecover), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ok();
		assertTrue(dialy(act2), dialy(act2).contains("backup day"));
		assertEquals("jpg", new String(Files.readAllBytes(photo.toPath()), StandardCharsets.UTF_8));
		assertFalse(new File(MainActivity.ZIPDIR + "atache").exists());
	}

	@Test
	public void aFileThatIsNotABackupIsRefused() throws Exception {
		save("kept");
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "notes.zip");
		Files.write(file.toPath(), "not a zip".getBytes(StandardCharsets.UTF_8));
		MainActivity act = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
		// After one OK the latest dialog shows msgerrnetrecover, the record is untouched, and the
		// opened file has been removed.
		ok();
		assertEquals(act.getText(R.string.msgerrnetrecover), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(dialy(act).contains("kept"));
		assertFalse(file.exists());
	}

	@Test
	public void aDamagedBackupIsReportedAsNotRestored() throws Exception {
		save("kept");
		File file = new File(RuntimeEnvironment.getApplication().getFilesDir(), "backup.zip");
		try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(file))) {
			zip.putNextEntry(new ZipEntry("PREMAMACALEN.db"));
			// The database entry is compressed, so its data can be damaged without touching the
			// central directory at the end of the file.
			zip.write(new byte[1000]);
			zip.putNextEntry(new ZipEntry("premamacalen/premama.txt"));
		}
		// 目録は読めるが、データベースの圧縮データの先頭が傷んでいる
		try (RandomAccessFile raf = new RandomAccessFile(file, "rw")) {
			// In a zip local header, offset 28 holds the extra-field length and the data starts at
			// 30 + name length + extra length; read takes the low byte of that length, and the
			// first byte of compressed data is then overwritten.
			raf.seek(28);
			raf.seek(30 + "PREMAMACALEN.db".length() + raf.read());
			raf.write(0xFF);
		}
		// The entry names still show a database and a data folder, so the file passes the name
		// check; the record is still there after the failure.
		MainActivity act = start(new Intent(Intent.ACTION_VIEW, Uri.fromFile(file)));
		ok();
		assertEquals(act.getText(R.string.msgerrnetrecover), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(dialy(act).contains("kept"));
	}

	@Test
	public void recoveryTakesThePreBackupThenRestoresTheChosenCopy() {
		Premama lady = save("version");
		// 起動時にこのバージョンのコピー、終了時に直前のコピーができる
		ActivityController<MainActivity> first = Robolectric.buildActivity(MainActivity.class).setup();
		lady.setDialy("before");
		mDao.save(lady);
		first.pause().stop().destroy();
		lady.setDialy("after");
		mDao.save(lady);
		MainActivity act = start(null);

		// After each restore, the -PRE file holds the data as it was just before that restore:
		// first "after", then "before".
		recover(act, R.id.radioRecover1);
		assertTrue(dialy(act).contains("before"));
		assertEquals("after", dialyIn(MainActivity.APPDIR + "PREMAMACALEN.db-PRE"));
		recover(act, R.id.radioRecover2);
		assertTrue(dialy(act).contains("version"));
		assertEquals("before", dialyIn(MainActivity.APPDIR + "PREMAMACALEN.db-PRE"));
	}

	@Test
	public void aDatabaseThatFailsToOpenAtStartIsRestoredFromTheBeforeCopy() {
		save("saved");
		Robolectric.buildActivity(MainActivity.class).setup().pause().stop().destroy();
		// 新しい版が残したデータベースは開けない
		SQLiteDatabase db = SQLiteDatabase.openOrCreateDatabase(RuntimeEnvironment.getApplication().getDatabasePath("PREMAMACALEN.db"), null);
		// The user version 99 stands for a database written by a newer release, so the open at
		// start fails and the data saved before the last exit comes back.
		db.setVersion(99);
		db.close();

		MainActivity act = start(null);
		assertTrue(dialy(act), dialy(act).contains("saved"));
	}

	@Test
	public void holidaysOfTheShownMonthComeFromTheFeedAndAreDrawn() {
		MainActivity act = start(null);
		act.findViewById(R.id.BtnList).performClick();
		IntentForResult list = shadowOf(act).getNextStartedActivityForResult();
		// The list screen's result with KEY_HIDUKE 2033-11-10 moves the main screen to November
		// 2033, and the idle below lets the holiday fetch and redraw finish.
		shadowOf(act).receiveResult(list.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_HIDUKE", "2033-11-10"));
		idle();

		List<Holiday> holidays = new HolidayDao(act).list("hiduke like ?", new String[] { "2033-11%" }, "hiduke");
		assertEquals(2, holidays.size());
		assertEquals("2033-11-03", holidays.get(0).getHiduke());
		assertEquals("文化の日", holidays.get(0).getContent());
		assertEquals("2033-11-23", holidays.get(1).getHiduke());
		// 木曜の文化の日は日曜の色、翌日の金曜はふつうの色
		assertEquals(FuncApp.mFontSunColor, calday(act.getWindow().getDecorView(), "3").getCurrentTextColor());
		assertNotEquals(FuncApp.mFontSunColor, calday(act.getWindow().getDecorView(), "4").getCurrentTextColor());
	}

	/* ---- the app's own paths ---- */

	private MainActivity start(Intent intent) {
		MainActivity act = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
		idle();
		return act;
	}

	private void menu(MainActivity act, int id) {
		Menu menu = new RoboMenu(act);
		// RoboMenu stands in for the options menu; onCreateOptionsMenu fills it, and
		// onMenuItemSelected dispatches the item with that id as if the user had chosen it.
		act.onCreateOptionsMenu(menu);
		act.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
		idle();
	}

	/** メニュー「インポート/エクスポート」で position を選んで OK */
	private void impexp(MainActivity act, int position) {
		menu(act, 5);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(position);
		ok();
	}

	/** メニュー「データの復旧」で radio を選んで OK、確認も OK */
	private void recover(MainActivity act, int radio) {
		menu(act, 8);
		Dialog dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(radio).performClick();
		dialog.findViewById(R.id.BtnOk).performClick();
		ok();
	}

	private void ok() {
		button(DialogInterface.BUTTON_POSITIVE);
	}

	private void button(int which) {
		// Only the most recently shown AlertDialog is pressed, so each call must directly follow
		// the action that opened the intended dialog.
		ShadowAlertDialog.getLatestAlertDialog().getButton(which).performClick();
		idle();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private Premama save(String dialy) {
		Premama lady = new Premama();
		lady.setHiduke(mToday);
		lady.setDialy(dialy);
		return mDao.save(lady);
	}

	private static String dialy(MainActivity act) {
		return ((TextView) act.findViewById(R.id.TextviewDialy)).getText().toString();
	}

	/** データベースファイルの記録の日記 */
	private static String dialyIn(String path) {
		// Reads the first row's diary straight from the file, so the file must hold at least one
		// row.
		SQLiteDatabase db = SQLiteDatabase.openDatabase(path, null, SQLiteDatabase.OPEN_READONLY);
		try (Cursor c = db.rawQuery("select dialy from premama", null)) {
			c.moveToFirst();
			return c.getString(0);
		} finally {
			db.close();
		}
	}

	/** 表示中の月の、その日のセルの日付 */
	private static TextView calday(View view, String dom) {
		// Searches depth-first for the calday view whose keyday tag equals the day-of-month text;
		// the first match wins, and null means none was found.
		if (view.getId() == R.id.calday && dom.equals(view.getTag(R.string.keyday))) return (TextView) view;
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				TextView found = calday(((ViewGroup) view).getChildAt(i), dom);
				if (found != null) return found;
			}
		}
		return null;
	}

	private static String today() {
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH is 0-based while dateformat wants 1 to 12, hence the + 1.
		return UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
	}
}
