/*
 * Drives KensinEditActivity the way a user would: it opens the screen by date, fills number
 * buttons through the app's calculator dialog, picks dates and times in the platform dialogs, and
 * presses back, after which saved rows are read back through PremamaDao by their hiduke column.
 * Several static helpers here are imported by other test classes. fromMain goes through
 * MainActivity, so the date extra is whatever day the calendar had selected. The three scenarios
 * cover a full save with mail and the next-checkup line, clearing date and time on a day with
 * duplicate rows, and a recreate after moving to the next day.
 */
package info.androidx.premamacalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;


import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;

import info.androidx.premamacalenf.util.UtilString;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

/**
 * 健診: メイン画面の健診ボタン(BtnNew, KEY_HIDUKE)から開き、体重・胸囲(電卓)、受診、次回健診日・予約時刻、メモを保存・メールする。
 */
@RunWith(RobolectricTestRunner.class)
public class KensinEditActivityTest {

	/**
	 * Built from the same Robolectric application context the activities use, so rows they save
	 * are visible through this DAO.
	 */
	private final PremamaDao dao = new PremamaDao(RuntimeEnvironment.getApplication());

	static KensinEditActivity open(String hiduke) {
		// MainActivity.kensinClickListener と同じ呼び方
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KensinEditActivity.class);
		intent.putExtra("KEY_HIDUKE", hiduke);
		// setup runs create, start and resume, so the returned activity is already showing the
		// day.
		return Robolectric.buildActivity(KensinEditActivity.class, intent).setup().get();
	}

	/** 電卓のキーを押して OK */
	static void calc(View button, String... keys) {
		button.performClick();
		// The calculator's keys are found by their view tags, such as "5", "." and "OK", rather
		// than by ids, so these tags are what the helper depends on.
		View root = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		for (String key : keys) root.findViewWithTag(key).performClick();
		root.findViewWithTag("OK").performClick();
		// Idling lets any posted update to the button text run before the caller asserts.
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void pickTime(View button, int h, int m) {
		button.performClick();
		TimePickerDialog dialog = (TimePickerDialog) ShadowDialog.getLatestDialog();
		dialog.updateTime(h, m);
		// Setting 9 and 5 then pressing the positive button is shown on the button as "09:05",
		// padded with zeros.
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	static void back(android.app.Activity activity) {
		// Only a key-down is sent; the assertions after each call show that the activity has saved
		// by then.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private List<Premama> rows(String hiduke) {
		// Ordering by _id means that, when a day has duplicates, list positions follow insertion
		// order.
		return dao.list("hiduke = ?", new String[] { hiduke }, "_id");
	}

	/** メイン画面のボタンを押して開いた画面(KEY_HIDUKE はカレンダーで選んだ日) */
	static <T extends android.app.Activity> T fromMain(int buttonId, Class<T> screen) throws Exception {
		MainActivity main = MainActivityTest.start();
		main.findViewById(buttonId).performClick();
		// The intent MainActivity built is replayed into a new activity, so the extras, including
		// the calendar's selected day, are exactly what the button sent.
		Intent intent = shadowOf(main).getNextStartedActivityForResult().intent;
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup().get();
	}

	static String addDays(String hiduke, int days) {
		// Calendar.MONTH is 0-based, so one is added before dateformat. For example, 2024-05-20
		// plus 28 days gives 2024-06-17.
		Calendar cal = UtilString.toCalendar(hiduke, null);
		cal.add(Calendar.DATE, days);
		return UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
	}

	@Test
	public void savesTheCheckupMailsItAndShowsTheNextOne() throws Exception {
		KensinEditActivity activity = fromMain(R.id.BtnNew, KensinEditActivity.class);
		// Read back from the intent, so the rows checked later are those for the day the screen
		// was actually given.
		String today = activity.getIntent().getStringExtra("KEY_HIDUKE");
		// Keys 5, 8, ".", 5 enter 58.5. The button shows it with a kg suffix, while the row stores
		// the bare 58.5.
		calc(activity.findViewById(R.id.BtnWeight), "5", "8", ".", "5");
		assertEquals("58.5kg", ((Button) activity.findViewById(R.id.BtnWeight)).getText().toString());
		calc(activity.findViewById(R.id.BtnBust), "9", "0");
		((CheckBox) activity.findViewById(R.id.CheckSunscreening)).performClick();

		String next = addDays(today, 28);
		activity.findViewById(R.id.BtnNsunscreening).performClick();
		DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar cal = UtilString.toCalendar(next, null);
		// DatePickerDialog.updateDate takes a 0-based month, so Calendar.MONTH is passed
		// unchanged.
		date.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
		date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		pickTime(activity.findViewById(R.id.BtnYoyakutime), 9, 5);
		assertEquals("09:05", ((Button) activity.findViewById(R.id.BtnYoyakutime)).getText().toString());
		((EditText) activity.findViewById(R.id.EditContent2)).setText("順調");
		back(activity);

		List<Premama> list = rows(today);
		assertEquals(1, list.size());
		Premama p = list.get(0);
		assertEquals("58.5", p.getWeight());
		assertEquals("90", p.getBust());
		// One click on the new row's checkbox is stored as Y.
		assertEquals("Y", p.getSunscreening());
		assertEquals(next, p.getNsunscreening());
		assertEquals("09:05", p.getYoyakutime());
		assertEquals("順調", p.getContent2());

		// メール: 保存した健診の本文を ACTION_SEND で
		shadowOf(activity).clickMenuItem(2);
		// Menu item 2 starts an ACTION_SEND whose text carries the values with units, for example
		// 90 becomes 90cm.
		Intent mail = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		String text = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(text, text.contains("58.5kg") && text.contains("90cm") && text.contains("09:05") && text.contains("順調"));

		// 翌日に移ると、次に来る健診が出る(過ぎた健診は出ない)
		activity.findViewById(R.id.BtnNextDay).performClick();
		// next is 28 days after today, so after moving one day the appointment is still ahead, and
		// TextPrev shows the checkupy label, the date and the time. Opening the day after next
		// hides the line.
		TextView prev = (TextView) activity.findViewById(R.id.TextPrev);
		assertEquals(View.VISIBLE, prev.getVisibility());
		assertEquals(activity.getString(R.string.checkupy) + ":" + next + " 09:05", prev.getText().toString());
		assertEquals(View.GONE, open(addDays(next, 1)).findViewById(R.id.TextPrev).getVisibility());
	}

	@Test
	public void clearsTheDateAndTimeAndDeletesTheDaysDuplicates() {
		// Two rows for one date, each with a next date and a time, so the screen opens on a day
		// that has duplicates.
		for (int i = 0; i < 2; i++) {
			Premama p = new Premama();
			p.setHiduke("2024-05-16");
			p.setNsunscreening("2024-06-01");
			p.setYoyakutime("10:00");
			dao.save(p);
		}
		KensinEditActivity activity = open("2024-05-16");
		Button clear = (Button) activity.findViewById(R.id.BtnNsunscreeningClear);
		clear.performClick();
		activity.findViewById(R.id.BtnYoyakutimeClear).performClick();
		assertEquals("", ((Button) activity.findViewById(R.id.BtnNsunscreening)).getText().toString());
		assertEquals("", ((Button) activity.findViewById(R.id.BtnYoyakutime)).getText().toString());
		// クリアボタンは自分の表示を消さない
		assertEquals(activity.getString(R.string.l_clear), clear.getText().toString());
		back(activity);

		List<Premama> list = rows("2024-05-16");
		// After back, the day has a single row holding the cleared values as empty strings, so the
		// save also removed the extra duplicate.
		assertEquals(1, list.size());
		assertEquals("", list.get(0).getNsunscreening());
		assertEquals("", list.get(0).getYoyakutime());
	}

	@Test
	public void afterARecreateSavesOntoTheDayShown() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KensinEditActivity.class);
		intent.putExtra("KEY_HIDUKE", "2024-05-20");
		// The controller is kept instead of the activity so that recreate can be called; get()
		// afterwards returns the new instance.
		ActivityController<KensinEditActivity> controller = Robolectric.buildActivity(KensinEditActivity.class, intent).setup();
		controller.get().findViewById(R.id.BtnNextDay).performClick();
		// 作り直し(回転・プロセス終了)のあとも、表示中の翌日に保存する
		controller.recreate();
		((EditText) controller.get().findViewById(R.id.EditContent2)).setText("翌日");
		back(controller.get());
		// The edit lands on 2024-05-21, the day shown after BtnNextDay. A row for 2024-05-20 also
		// exists, with empty content, so moving to the next day had already stored the first day.
		assertEquals("翌日", rows("2024-05-21").get(0).getContent2());
		assertEquals("", rows("2024-05-20").get(0).getContent2());
	}
}
