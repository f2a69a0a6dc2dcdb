/*
 * Checks that ConditionEditActivity stores one day's body and sleep record in the premama table
 * and mails it. Rows are written straight through PremamaDao to set up the previous night's
 * bedtime, and the screen is driven with helpers shared from KensinEditActivityTest. After leaving
 * the screen, the saved row is read back by its date.
 */
package info.androidx.premamacalenf;

import static info.androidx.premamacalenf.KensinEditActivityTest.addDays;
import static info.androidx.premamacalenf.KensinEditActivityTest.back;
import static info.androidx.premamacalenf.KensinEditActivityTest.calc;
import static info.androidx.premamacalenf.KensinEditActivityTest.fromMain;
import static info.androidx.premamacalenf.KensinEditActivityTest.pickTime;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.Button;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 体調: メイン画面の記録の欄(KEY_HIDUKE)から開き、時刻・睡眠時間・数値(電卓)・有無を保存・メールする。
 */
@RunWith(RobolectricTestRunner.class)
public class ConditionEditActivityTest {

	/**
	 * Built from the application context, so it works on the same database as the activity under
	 * test.
	 */
	private final PremamaDao dao = new PremamaDao(RuntimeEnvironment.getApplication());

	private ConditionEditActivity open(String hiduke) {
		// MainActivity.newClickListener と同じ呼び方
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), ConditionEditActivity.class);
		intent.putExtra("KEY_HIDUKE", hiduke);
		// setup takes the activity through create, start and resume, so its views exist.
		return Robolectric.buildActivity(ConditionEditActivity.class, intent).setup().get();
	}

	/**
	 * Saves a row holding only a date and a bedtime, which serves as the night before the day
	 * under test.
	 */
	private void bedtime(String hiduke, String syusin) {
		Premama p = new Premama();
		p.setHiduke(hiduke);
		p.setSyusin(syusin);
		dao.save(p);
	}

	private Premama row(String hiduke) {
		List<Premama> list = dao.list("hiduke = ?", new String[] { hiduke }, "_id");
		// Exactly one row per date is expected, so the screen must update a day's row rather than
		// add a second one.
		assertEquals(1, list.size());
		return list.get(0);
	}

	private static String text(ConditionEditActivity a, int id) {
		return ((Button) a.findViewById(id)).getText().toString();
	}

	@Test
	public void savesTheDaysConditionAndMailsIt() throws Exception {
		// メイン画面の記録の欄をタップ
		ConditionEditActivity a = fromMain(R.id.TextviewDialy, ConditionEditActivity.class);
		String today = a.getIntent().getStringExtra("KEY_HIDUKE");
		// Bedtime at 23:30 the day before and waking at 07:00 gives 30 min + 7 h = 7.5 hours.
		bedtime(addDays(today, -1), "23:30");
		pickTime(a.findViewById(R.id.BtnWaketime), 7, 0);
		assertEquals("7.5時間", text(a, R.id.BtnSleepingtime));
		// The bedtime picked here is stored for today; the 7.5 shown above came from yesterday's
		// bedtime.
		pickTime(a.findViewById(R.id.BtnSleeptime), 22, 15);
		// 電卓の値はそれぞれの欄へ
		calc(a.findViewById(R.id.BtnWeight), "5", "6", ".", "2");
		calc(a.findViewById(R.id.BtnWeight2), "5", "5");
		calc(a.findViewById(R.id.BtnBodyfatper1), "2", "8");
		calc(a.findViewById(R.id.BtnBodyfatper2), "2", "7", ".", "5");
		calc(a.findViewById(R.id.BtnTaion), "3", "6", ".", "8");
		calc(a.findViewById(R.id.BtnKetuatu1), "1", "2", "0");
		calc(a.findViewById(R.id.BtnKetuatu2), "8", "0");
		calc(a.findViewById(R.id.BtnKetuatu21), "1", "1", "5");
		calc(a.findViewById(R.id.BtnKetuatu22), "7", "5");
		assertEquals("56.2kg", text(a, R.id.BtnWeight));
		// Option 1 of a group is stored as Y and option 2 as N, and condition option 3 as 3;
		// taidou and mukumi are never clicked and read N.
		a.findViewById(R.id.radioBentu1).performClick();
		a.findViewById(R.id.radioEating2).performClick();
		a.findViewById(R.id.radioCondition3).performClick();
		a.findViewById(R.id.radioTuwari1).performClick();
		a.findViewById(R.id.radioOnakahari1).performClick();
		back(a);

		Premama p = row(today);
		assertEquals("07:00", p.getKisyo());
		assertEquals("22:15", p.getSyusin());
		assertEquals("7.5", p.getSleepingtime());
		assertEquals("56.2", p.getWeight());
		assertEquals("55", p.getWeight2());
		assertEquals("28", p.getBodyfatper());
		assertEquals("27.5", p.getBodyfatper2());
		assertEquals("36.8", p.getTaion());
		// Blood pressure is two readings of upper and lower values, checked together as one
		// string.
		assertEquals("120/80 115/75", p.getKetuatu1() + "/" + p.getKetuatu2() + " " + p.getKetuatu21() + "/" + p.getKetuatu22());
		assertEquals("Y N 3", p.getBentu() + " " + p.getEating() + " " + p.getCondition());
		assertEquals("Y N Y N", p.getTuwari() + " " + p.getTaidou() + " " + p.getOnakahari() + " " + p.getMukumi());

		// Options menu item 2 starts the mail intent, whose text repeats the formatted values such
		// as "56.2kg 55kg".
		shadowOf(a).clickMenuItem(2);
		Intent mail = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		String body = mail.getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(body, body.contains("7.5時間") && body.contains("56.2kg 55kg") && body.contains("36.8") && body.contains("120/80 115/75"));
	}

	@Test
	public void sleepingTimeCountsFromTheBedtimeOfTheDayBefore() {
		// 0時を過ぎて寝たとき(就寝の時が起床の時より小さい)は起床と同じ日の就寝
		bedtime("2024-05-31", "01:30");
		// 01:30 in the 05-31 row and waking at 07:00 on 06-01 gives 7:00 - 1:30 = 5.5 hours.
		ConditionEditActivity a = open("2024-06-01");
		pickTime(a.findViewById(R.id.BtnWaketime), 7, 0);
		assertEquals("5.5時間", text(a, R.id.BtnSleepingtime));
		// 手で直した睡眠時間が保存される
		calc(a.findViewById(R.id.BtnSleepingtime), "C", "6");
		back(a);
		assertEquals("6", row("2024-06-01").getSleepingtime());

		// 前日に就寝時刻がなければ空
		bedtime("2024-06-09", "");
		// With an empty bedtime the day before there is nothing to subtract from, so the stored
		// sleeping time stays empty.
		a = open("2024-06-10");
		pickTime(a.findViewById(R.id.BtnWaketime), 6, 0);
		back(a);
		assertEquals("", row("2024-06-10").getSleepingtime());
	}
}
