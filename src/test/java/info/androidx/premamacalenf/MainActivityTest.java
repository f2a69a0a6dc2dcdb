/*
 * Robolectric tests for MainActivity, together with the static helpers the other activity tests
 * import. controller resets FileProvider's static path cache, sets firsttime_key to false, points
 * the holiday URL at a refusing loopback port, applies any preference pairs, and then starts the
 * activity. show moves the calendar by replaying a list-screen result. calday, resId, tap and
 * swipe then work on cells of the ViewFlipperExt page being shown. Records are written beforehand
 * through PremamaDao and DayMemoDao, and started screens are checked from the shadow's recorded
 * intents rather than run.
 */
package info.androidx.premamacalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.Spanned;
import android.text.format.DateFormat;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.core.content.FileProvider;

import info.androidx.premamacalenf.db.DayMemo;
import info.androidx.premamacalenf.db.DayMemoDao;
import info.androidx.premamacalenf.db.IconhistoryDao;
import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.util.Calendar;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * メイン画面(MainActivity)の仕事: 月のカレンダー、移動、日の記録、マーク、ほかの画面、写真、メニュー、終了。
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Test
	public void calendarShowsTheMonthFromTheWeekStartWithTodayMarksCheckupsAndTheWeeks() {
		PremamaDao dao = new PremamaDao(RuntimeEnvironment.getApplication());
		Premama kensin = record("2024-05-02", "");
		// The row saved on the 2nd carries a next date of the 21st, so the hospital icon is
		// expected on the 21st and not on the 2nd.
		kensin.setNsunscreening("2024-05-21");
		dao.save(kensin);
		Premama done = record("2024-05-07", "");
		// Y in sunscreening marks the 7th itself as a done checkup.
		done.setSunscreening("Y");
		dao.save(done);
		DayMemo memo = new DayMemo();
		memo.setHiduke("2024-05-14");
		// The memo keeps both the drawable id from mThumbIds and its position, 2; the cell is
		// checked for the drawable.
		memo.setMark(String.valueOf(SelectMarkAdapter.mThumbIds[2]));
		memo.setMarkid("2");
		new DayMemoDao(RuntimeEnvironment.getApplication()).save(memo);
		// startweek_key 1 starts weeks on Monday, while base kind 1 with 2024-03-01 drives the
		// week numbers and counts.
		MainActivity act = start("startweek_key", "1", "mChkBase", "1", "mBasesday1", "2024-03-01");

		// 今日: 下線つき、選択中の今日の色
		Calendar today = Calendar.getInstance();
		TextView todayCell = calday(act, today.get(Calendar.DATE));
		// The today cell's text must be Spanned, with an underline span over its first character.
		assertTrue(((Spanned) todayCell.getText()).getSpans(0, 1, UnderlineSpan.class).length > 0);
		assertEquals(FuncApp.mFontTodayNowSeleColor, todayCell.getCurrentTextColor());
		// Right after start the selected day is today, shown in the long date format.
		assertEquals(title(today), text(act, R.id.txttodotitle));

		show(act, "2024-05-15");
		assertEquals("2024年5月", text(act, R.id.txtyear));
		// 月曜はじまり: 2024年5月1日(水)は3列目、31日(金)は5行目の5列目
		assertEquals(act.getString(R.string.week_mon), text(page(act), R.id.caltitle01));
		assertEquals(act.getString(R.string.week_sun), text(page(act), R.id.caltitle07));
		assertEquals("", text(page(act).findViewById(R.id.cell02), R.id.calday));
		assertEquals("1", text(page(act).findViewById(R.id.cell03), R.id.calday));
		assertEquals("31", text(page(act).findViewById(R.id.cell45), R.id.calday));
		// The cell right after the 31st stays blank, as does the one before the 1st.
		assertEquals("", text(page(act).findViewById(R.id.cell46), R.id.calday));
		assertEquals(FuncApp.mFontSatColor, calday(act, 4).getCurrentTextColor());
		assertEquals(FuncApp.mFontSunColor, calday(act, 5).getCurrentTextColor());
		// In May 2024 the 4th and 5th are a Saturday and a Sunday, and the 8th is a plain weekday.
		assertEquals(FuncApp.mFontNoColor, calday(act, 8).getCurrentTextColor());
		// マーク、健診の予定と済み、妊娠週(3/1からの9週目は5/3)
		assertEquals(SelectMarkAdapter.mThumbIds[2].intValue(), resId(act, 14, R.id.calcellimg2));
		assertEquals(R.drawable.hospital, resId(act, 21, R.id.calcelltm));
		assertEquals(R.drawable.hospital_done, resId(act, 7, R.id.calcelltm));
		assertEquals("9", text((View) calday(act, 3).getParent(), R.id.calcellrb));
		// 3/1から75日目、予定日12/6まで205日
		assertEquals("10週 5日", text(act, R.id.txtsyusu).trim());
		// Months count as 28 days here: 7 × 28 + 7 + 2 = 205.
		assertEquals("7ヶ月 1週間 2日", text(act, R.id.txtother).trim());
	}

	@Test
	public void theWeekStartSettingMovesTheFirstCellOfTheMonth() {
		MainActivity act = start();
		show(act, "2024-05-15");
		// 2024年5月1日は水曜: 日曜始まりで4列目、水曜始まりで1列目、木曜始まりで7列目
		int[][] startAndColumn = { { 0, 3 }, { 1, 2 }, { 3, 0 }, { 4, 6 }, { 6, 4 } };
		for (int[] sc : startAndColumn) {
			prefs().edit().putString("startweek_key", String.valueOf(sc[0])).commit();
			// Menu item 3 starts PreferenceAppActivity for a result. Sending back RESULT_OK makes
			// the activity reread startweek_key and redraw.
			menu(act, 3);
			IntentForResult setting = shadowOf(act).getNextStartedActivityForResult();
			assertEquals(PreferenceAppActivity.class.getName(), setting.intent.getComponent().getClassName());
			shadowOf(act).receiveResult(setting.intent, Activity.RESULT_OK, null);
			idle();
			// WEEKNANME maps the start setting to the weekday name shown in the first title cell.
			assertEquals(act.getString(ConstApp.WEEKNANME[sc[0]]), text(page(act), R.id.caltitle01));
			assertEquals("1", text(page(act).findViewById(MainActivity.mCellsId[0][sc[1]]), R.id.calday));
		}
	}

	@Test
	public void prevNextLongPressSwipeAndTodayMoveTheCalendar() {
		MainActivity act = start();
		show(act, "2024-05-01");
		act.findViewById(R.id.BtnPrevDay).performClick();
		// One day back from 2024-05-01 crosses into April, and the month label follows the
		// selected day.
		assertEquals("2024年4月", text(act, R.id.txtyear));
		assertEquals(title(2024, 4, 30), text(act, R.id.txttodotitle));
		act.findViewById(R.id.BtnNextDay).performClick();
		assertEquals(title(2024, 5, 1), text(act, R.id.txttodotitle));

		// 長押しのあと、指を動かすたびに1日進み、離すと止まる
		View next = act.findViewById(R.id.BtnNextDay);
		next.performLongClick();
		touch(next, MotionEvent.ACTION_MOVE, 1, 1);
		touch(next, MotionEvent.ACTION_MOVE, 2, 1);
		touch(next, MotionEvent.ACTION_UP, 2, 1);
		// Two moves carry the day from the 1st to the 3rd, and the move after ACTION_UP changes
		// nothing.
		touch(next, MotionEvent.ACTION_MOVE, 3, 1);
		// 祝日は見出しに名前が付く
		assertEquals(title(2024, 5, 3) + " 憲法記念日", text(act, R.id.txttodotitle));

		// 左へ次の月、右へ前の月、上へ次の年、下へ前の年
		swipe(act, -100, 0);
		// A left swipe from 2024-05-03 gives June 3rd, keeping the day of the month.
		assertEquals(title(2024, 6, 3), text(act, R.id.txttodotitle));
		swipe(act, 100, 0);
		assertEquals("2024年5月", text(act, R.id.txtyear));
		swipe(act, 0, -100);
		// An upward swipe goes one year ahead, and the downward swipe returns to 2024-05-03 with
		// its holiday name.
		assertEquals("2025年5月", text(act, R.id.txtyear));
		swipe(act, 0, 100);
		assertEquals(title(2024, 5, 3) + " 憲法記念日", text(act, R.id.txttodotitle));

		act.findViewById(R.id.BtnToday).performClick();
		// BtnToday brings the selection back to today's date.
		assertEquals(title(Calendar.getInstance()), text(act, R.id.txttodotitle));
	}

	@Test
	public void choosingADayShowsItsRecordAndPhoto() throws Exception {
		Premama lady = record("2024-05-15", "tummy kicks");
		lady.setWeight("55.5");
		new PremamaDao(RuntimeEnvironment.getApplication()).save(lady);
		MainActivity act = start();
		// The dated m photo is written after start, so it appears only when the activity moves to
		// that day.
		picture(new File(MainActivity.APPDIR + "2024-05-15m.jpg"));
		show(act, "2024-05-10");
		// 2024-05-10 has no record, so the diary area shows the newmsg prompt.
		assertEquals(act.getString(R.string.newmsg), text(act, R.id.TextviewDialy));

		tap(calday(act, 15));
		assertEquals(title(2024, 5, 15), text(act, R.id.txttodotitle));
		assertTrue(text(act, R.id.TextviewDialy).contains("tummy kicks"));
		// Tapping the 15th selects it and loads its diary text and its weight with kg.
		assertTrue(text(act, R.id.TextviewMemo21).contains("55.5kg"));
		ImageView mama = (ImageView) act.findViewById(R.id.imageMama);
		assertTrue(mama.getDrawable() instanceof BitmapDrawable);
		// No echo picture exists for the day, so the echopic resource is shown.
		assertEquals(R.drawable.echopic, shadowOf(((ImageView) act.findViewById(R.id.imageEcho)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void markModePutsTheChosenMarkOnADayAndTakesItOff() {
		MainActivity act = start();
		show(act, "2024-05-15");
		page(act).findViewById(R.id.BtnIconset).performClick();
		// マーク選びのダイアログが開き、4番目のマークを選ぶ
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogMark);
		GridView grid = (GridView) ((ViewGroup) dialog.findViewById(android.R.id.content)).getChildAt(0);
		// Position 3 picks the fourth mark; the dialog then closes and one mark panel is added to
		// marklayout.
		grid.performItemClick(grid.getAdapter().getView(3, null, grid), 3, 3);
		assertFalse(dialog.isShowing());
		LinearLayout panel = (LinearLayout) act.findViewById(R.id.marklayout);
		assertEquals(1, panel.getChildCount());

		DayMemoDao memoDao = new DayMemoDao(act);
		tap(calday(act, 20));
		DayMemo memo = memoDao.list("hiduke = ?", new String[] { "2024-05-20" }, "hiduke").get(0);
		assertEquals("3", memo.getMarkid());
		assertEquals(SelectMarkAdapter.mThumbIds[3].intValue(), resId(act, 20, R.id.calcellimg2));
		// A tap while the panel is open stores a DayMemo with markid 3, shows mThumbIds[3] in the
		// cell, and logs one Iconhistory row.
		assertEquals(1, new IconhistoryDao(act).list("markid = ?", new String[] { "3" }, "hidukei").size());
		// 同じマークでもう一度: 外れる
		tap(calday(act, 20));
		assertEquals(0, memoDao.list("hiduke = ?", new String[] { "2024-05-20" }, "hiduke").size());
		// resId gives 0 when the image has no drawable, which is how the removed mark shows.
		assertEquals(0, resId(act, 20, R.id.calcellimg2));

		// 閉じると選んだマークが残り、日をタップしてもマークは付かない
		panel.getChildAt(0).findViewById(R.id.BtnMarkClose).performClick();
		assertEquals(0, panel.getChildCount());
		// Closing the panel keeps the chosen position, 3, in mMarkPos.
		assertEquals(3, prefs().getInt("mMarkPos", -1));
		tap(calday(act, 22));
		assertEquals(0, memoDao.list("hiduke = ?", new String[] { "2024-05-22" }, "hiduke").size());
	}

	@Test
	public void theButtonsHandTheChosenDayToTheOtherScreensAndAListPickMovesTheCalendar() {
		MainActivity act = start();
		show(act, "2024-05-15");
		act.findViewById(R.id.BtnNew).performClick();
		// Each button starts its screen for a result; assertStarted checks the class, the request
		// code and that KEY_HIDUKE is the day shown.
		assertStarted(act, KensinEditActivity.class, 0, "2024-05-15");
		act.findViewById(R.id.TextviewDialy).performClick();
		assertStarted(act, ConditionEditActivity.class, 0, "2024-05-15");
		act.findViewById(R.id.TextviewMemo2).performClick();
		// Only the request code, 5, is checked for TextviewMemo2's start.
		assertEquals(5, shadowOf(act).getNextStartedActivityForResult().requestCode);

		act.findViewById(R.id.BtnGraph).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.BtnGraph2).performClick();
		Intent graph = assertStarted(act, GraphActivity.class, 6, "2024-05-15");
		// The graph dialog's second button starts GraphActivity with request code 6 and
		// KEY_SYUBETU 3.
		assertEquals(3, graph.getIntExtra("KEY_SYUBETU", 0));

		act.findViewById(R.id.BtnList).performClick();
		Intent list = assertStarted(act, PremamaKensinListActivity.class, 5, "2024-05-15");
		// A list result carrying another date moves the calendar to that month and day.
		shadowOf(act).receiveResult(list, Activity.RESULT_OK, new Intent().putExtra("KEY_HIDUKE", "2023-08-20"));
		idle();
		assertEquals("2023年8月", text(act, R.id.txtyear));
		assertEquals(title(2023, 8, 20), text(act, R.id.txttodotitle));
	}

	/**
	 * Native graphics mode lets real JPEGs decode into bitmaps and lets text be measured, which
	 * the photo and line-count checks rely on.
	 */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void theMainPhotoComesFromTheGalleryOrTheCameraAndIsCleared() throws Exception {
		MainActivity act = start();
		show(act, "2024-05-15");
		ImageView mama = (ImageView) act.findViewById(R.id.imageMama);
		mama.performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		// With no photo for the day, the clear button starts disabled.
		assertFalse(dialog.findViewById(R.id.BtnClear).isEnabled());
		assertButtonsOnOneLine(dialog);
		dialog.findViewById(R.id.BtnPicture).performClick();
		IntentForResult gallery = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
		// The gallery pick uses ACTION_GET_CONTENT with request code 9. Its result copies the
		// picked file to the dated m file and to NEW1FILE.
		assertEquals(9, gallery.requestCode);
		File picked = new File(act.getCacheDir(), "picked.jpg");
		picture(picked);
		shadowOf(act).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
		assertTrue(new File(MainActivity.APPDIR + "2024-05-15m.jpg").exists());
		assertTrue(new File(MainActivity.NEW1FILE).exists());
		assertTrue(mama.getDrawable() instanceof BitmapDrawable);

		// カメラは FileProvider の Uri (work/ini.jpg) に撮る
		act.findViewById(R.id.imageEcho).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.BtnPhoto).performClick();
		IntentForResult camera = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
		// The camera is given a FileProvider Uri in EXTRA_OUTPUT. The test writes work/ini.jpg
		// itself and sends a result with no data, and the activity copies that file to the dated e
		// file.
		Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		assertEquals("info.androidx.premamacalenf.fileprovider", output.getAuthority());
		assertTrue(output.getPath().endsWith("/work/ini.jpg"));
		picture(new File(act.getFilesDir(), "work/ini.jpg"));
		shadowOf(act).receiveResult(camera.intent, Activity.RESULT_OK, null);
		assertTrue(new File(MainActivity.APPDIR + "2024-05-15e.jpg").exists());
		assertTrue(((ImageView) act.findViewById(R.id.imageEcho)).getDrawable() instanceof BitmapDrawable);

		// 削除: 確認のあとファイルが消え、見本の絵に戻る
		mama.performClick();
		dialog = ShadowDialog.getLatestDialog();
		assertTrue(((ImageView) dialog.findViewById(R.id.imageImage)).getDrawable() instanceof BitmapDrawable);
		assertButtonsOnOneLine(dialog);
		// Clearing asks for confirmation through an AlertDialog. After ok presses its positive
		// button, the file is gone and mamapic is back.
		dialog.findViewById(R.id.BtnClear).performClick();
		ok();
		assertFalse(new File(MainActivity.APPDIR + "2024-05-15m.jpg").exists());
		assertFalse(dialog.isShowing());
		assertEquals(R.drawable.mamapic, shadowOf(mama.getDrawable()).getCreatedFromResId());
	}

	@Test
	public void theMenuItemsReachTheirJobs() {
		MainActivity act = start();
		// 見出しのメニューのボタンでメニューが開く
		act.findViewById(R.id.imageMenu).performClick();
		idle();
		Menu menu = shadowOf(act).getOptionsMenu();
		int[] ids = { 0, 1, 2, 3, 4, 5, 6, 7, 8, 15 };
		// Ids 9 to 14 are absent, so the menu holds ten items in this order.
		assertEquals(ids.length, menu.size());
		for (int i = 0; i < ids.length; i++) assertEquals(ids[i], menu.getItem(i).getItemId());

		menu(act, 0);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.ChkBase0));
		menu(act, 1);
		assertEquals(PdataActivity.class.getName(), shadowOf(act).getNextStartedActivityForResult().intent.getComponent().getClassName());
		menu(act, 2);
		assertEquals(1, ((LinearLayout) act.findViewById(R.id.marklayout)).getChildCount());
		menu(act, 3);
		assertEquals(2, shadowOf(act).getNextStartedActivityForResult().requestCode);
		menu(act, 4);
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.BtnPass));
		menu(act, 5);
		AlertDialog impexp = ShadowAlertDialog.getLatestAlertDialog();
		// Menu 5 lists ten import and export items. Item 8 asks for confirmation, then shows an
		// alert titled imp.
		assertEquals(10, impexp.getListView().getCount());
		shadowOf(impexp).clickOnItem(8);
		ok();
		assertEquals(act.getString(R.string.imp), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		menu(act, 6);
		assertEquals(HelpActivity.class.getName(), shadowOf(act).getNextStartedActivity().getComponent().getClassName());
		menu(act, 8);
		RadioGroup recover = (RadioGroup) ShadowDialog.getLatestDialog().findViewById(R.id.radioRecover);
		// Menu 8 opens the recover dialog with radioRecover1 preselected.
		assertEquals(R.id.radioRecover1, recover.getCheckedRadioButtonId());
		menu(act, 15);
		assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(act).getNextStartedActivity().getAction());
	}

	@Test
	public void backClosesTheWideViewThenLeavesAndStopAndDestroyKeepTheBeforeCopy() {
		ActivityController<MainActivity> controller = controller();
		MainActivity act = controller.get();
		act.findViewById(R.id.BtnUpdown).performClick();
		// BtnUpdown opens the wide view; the first back only closes it, and the second finishes
		// the activity.
		act.onBackPressed();
		assertFalse(act.isFinishing());
		act.onBackPressed();
		assertTrue(act.isFinishing());

		File before = new File(act.getFilesDir(), "PREMAMACALEN.db-BEF");
		File before2 = new File(MainActivity.APPDIR + "PREMAMACALEN.db-BEF");
		controller.pause().stop();
		// Stop writes the -BEF copy both into the private files dir and into APPDIR, and after
		// both are deleted, destroy writes them again.
		assertTrue(before.exists() && before2.exists());
		before.delete();
		before2.delete();
		controller.destroy();
		assertTrue(before.exists() && before2.exists());
	}

	/* ---- the app's own paths ---- */

	/** 前に使ったことのある状態(基準日のダイアログは出ない)で、設定 key, value を入れて起動する */
	static ActivityController<MainActivity> controller(String... keyValues) {
		// Reset first so that any FileProvider Uri made in this test uses this test's data
		// directory.
		freshFileProvider();
		SharedPreferences.Editor editor = prefs().edit().putBoolean("firsttime_key", false)
				// 祝日の問い合わせはすぐ断られる所へ
				.putString("holidayurl_key", "http://127.0.0.1:9/");
		// keyValues are read in pairs, key then value, and all are stored as strings; an odd count
		// throws on the last key.
		for (int i = 0; i < keyValues.length; i += 2) editor.putString(keyValues[i], keyValues[i + 1]);
		editor.commit();
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		// Idling lets work posted during setup, such as the password prompt, run before the caller
		// looks.
		idle();
		return controller;
	}

	/** FileProvider はパスの表を static に持つ: テストごとに変わるデータディレクトリで作り直させる */
	static void freshFileProvider() {
		try {
			Field cache = FileProvider.class.getDeclaredField("sCache");
			cache.setAccessible(true);
			((Map<?, ?>) cache.get(null)).clear();
		} catch (ReflectiveOperationException e) {
			// A missing or inaccessible field fails the test instead of leaving the old cache in
			// place.
			throw new AssertionError(e);
		}
	}

	static MainActivity start(String... keyValues) {
		return controller(keyValues).get();
	}

	static SharedPreferences prefs() {
		return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	}

	/** 一覧から日付を選んで戻ったのと同じにカレンダーをその日へ */
	static void show(MainActivity act, String hiduke) {
		act.findViewById(R.id.BtnList).performClick();
		IntentForResult list = shadowOf(act).getNextStartedActivityForResult();
		// The fake list result carries only KEY_HIDUKE, which is enough to move the calendar.
		shadowOf(act).receiveResult(list.intent, Activity.RESULT_OK, new Intent().putExtra("KEY_HIDUKE", hiduke));
		idle();
	}

	static void menu(MainActivity act, int id) {
		Menu menu = new RoboMenu(act);
		act.onCreateOptionsMenu(menu);
		// A fresh RoboMenu is filled by onCreateOptionsMenu on each call, then the item with that
		// id is selected as if from the options panel; findItem gives null for an id the activity
		// did not add.
		act.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(id));
		idle();
	}

	static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 表示中のカレンダーのページ */
	static View page(MainActivity act) {
		return ((ViewFlipperExt) act.findViewById(R.id.flipper)).getCurrentView();
	}

	/** 表示中のページで、その日の日付の文字 */
	static TextView calday(MainActivity act, int day) {
		// Scans every cell of the current page and returns the first whose calday text equals the
		// number. Blank padding cells never match, and a day not shown fails with AssertionError.
		for (Integer[] row : MainActivity.mCellsId) {
			for (Integer id : row) {
				TextView calday = (TextView) page(act).findViewById(id).findViewById(R.id.calday);
				if (calday.getText().toString().equals(String.valueOf(day))) return calday;
			}
		}
		throw new AssertionError("no cell " + day);
	}

	/** その日のセルの画像の drawable id (なしは 0) */
	static int resId(MainActivity act, int day, int imageId) {
		ImageView image = (ImageView) ((View) calday(act, day).getParent()).findViewById(imageId);
		// getCreatedFromResId is the resource id the shadow recorded when the drawable was loaded.
		return image.getDrawable() == null ? 0 : shadowOf(image.getDrawable()).getCreatedFromResId();
	}

	/** セルを指で軽くたたく(動かさない) */
	static void tap(TextView calday) {
		View cell = ((View) calday.getParent()).findViewById(R.id.calcell);
		touch(cell, MotionEvent.ACTION_DOWN, 10, 10);
		// DOWN and UP at the same point, so the cell sees no movement; swipe differs only in where
		// UP lands.
		touch(cell, MotionEvent.ACTION_UP, 10, 10);
		idle();
	}

	static void swipe(MainActivity act, float dx, float dy) {
		View cell = page(act).findViewById(R.id.cell33).findViewById(R.id.calcell);
		touch(cell, MotionEvent.ACTION_DOWN, 200, 200);
		// The finger goes down at 200,200 and up at 200 + dx, 200 + dy; the sign of the 100-pixel
		// offsets picks the direction.
		touch(cell, MotionEvent.ACTION_UP, 200 + dx, 200 + dy);
		idle();
	}

	static void touch(View view, int action, float x, float y) {
		MotionEvent event = MotionEvent.obtain(0, 0, action, x, y, 0);
		view.dispatchTouchEvent(event);
		// obtain takes the event from a shared pool, so it is recycled after dispatch.
		event.recycle();
	}

	static String text(Activity act, int id) {
		return ((TextView) act.findViewById(id)).getText().toString();
	}

	static String text(View parent, int id) {
		return ((TextView) parent.findViewById(id)).getText().toString();
	}

	/** 選んだ日の見出し(端末の長い日付) */
	static String title(int year, int month, int day) {
		Calendar cal = Calendar.getInstance();
		// clear drops the time fields so that only the date reaches the formatter, and the month
		// is made 0-based for Calendar.set.
		cal.clear();
		cal.set(year, month - 1, day);
		return title(cal);
	}

	static String title(Calendar cal) {
		return DateFormat.getLongDateFormat(RuntimeEnvironment.getApplication()).format(cal.getTime());
	}

	static Premama record(String hiduke, String dialy) {
		Premama premama = new Premama();
		premama.setHiduke(hiduke);
		premama.setDialy(dialy);
		// The saved copy is returned so callers can change fields and save it again.
		return new PremamaDao(RuntimeEnvironment.getApplication()).save(premama);
	}

	/** 写真のダイアログは読める幅で開き、ボタンの文字は1行に収まる */
	private static void assertButtonsOnOneLine(Dialog dialog) {
		// getLineCount needs a laid-out TextView, so the looper is idled first.
		idle();
		for (int id : new int[] { R.id.BtnPicture, R.id.BtnPhoto, R.id.BtnClear }) {
			assertEquals(1, ((TextView) dialog.findViewById(id)).getLineCount());
		}
	}

	static void picture(File file) throws Exception {
		// Parent directories are made first, since APPDIR or work/ may not exist yet.
		file.getParentFile().mkdirs();
		try (OutputStream out = new FileOutputStream(file)) {
			// A 40 × 30 JPEG at quality 90 is enough for the activity to decode into a
			// BitmapDrawable.
			Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
	}

	private static Intent assertStarted(MainActivity act, Class<?> screen, int requestCode, String hiduke) {
		// Each call consumes the next recorded start, so the calls must follow the order in which
		// screens were started.
		IntentForResult started = shadowOf(act).getNextStartedActivityForResult();
		assertEquals(screen.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		assertEquals(hiduke, started.intent.getStringExtra("KEY_HIDUKE"));
		return started.intent;
	}
}
