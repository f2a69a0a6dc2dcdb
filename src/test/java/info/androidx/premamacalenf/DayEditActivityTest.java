/*
 * Drives the five day-record screens under Robolectric and checks the results in the database
 * through the shared PremamaDao. The checks are that switching tabs keeps the same date, and that
 * each screen's field ends up in the one row for that date. The previous- and next-day buttons
 * must save before moving and create a row for a date that had none. Opening by date, or with no
 * extras, must reuse that date's single row. Every tab switch goes through tab(), which clicks the
 * tab, expects the old screen to finish, builds the started screen from the recorded intent, and
 * compares the two header texts.
 */
package info.androidx.premamacalenf;

import static info.androidx.premamacalenf.KensinEditActivityTest.back;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.db.PremamaDetailDao;
import info.androidx.premamacalenf.util.RecodeDateTime;
import info.androidx.premamacalenf.util.UtilString;

import java.util.Calendar;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * 1日の記録の5つのタブ(健診・気分・体調・食事・日記): タブで同じ日のまま画面を替え、前日・翌日は保存してから移る。
 */
@RunWith(RobolectricTestRunner.class)
public class DayEditActivityTest {

	private final PremamaDao dao = new PremamaDao(RuntimeEnvironment.getApplication());

	/**
	 * Returns the rows whose hiduke equals the date string, ordered by _id; a size of 1 is how the
	 * tests show that no duplicate row was made for a day.
	 */
	private List<Premama> rows(String hiduke) {
		return dao.list("hiduke = ?", new String[] { hiduke }, "_id");
	}

	/**
	 * Gives the expected header text for a "yyyy-MM-dd" date: it parses the date into a Calendar
	 * and formats its millis with RecodeDateTime.toStaticStringNotime, so asserts compare what is
	 * displayed, not raw dates.
	 */
	private static String title(String hiduke) {
		return RecodeDateTime.toStaticStringNotime(UtilString.toCalendar(hiduke, null).getTimeInMillis());
	}

	private static String title(Activity a) {
		return ((TextView) a.findViewById(R.id.txtyear)).getText().toString();
	}

	/**
	 * Sets the text directly, with no key events; the value only reaches the database when the
	 * screen saves it on leaving.
	 */
	private static void type(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** タブを押して、開いた画面(同じ日)を返す */
	private static Activity tab(Activity a, int tabId, Class<? extends Activity> next) {
		a.findViewById(tabId).performClick();
		// The old screen has to close itself, so the chain of tabs never stacks screens.
		assertTrue(a.isFinishing());
		Intent intent = shadowOf(a).getNextStartedActivity();
		assertEquals(next.getName(), intent.getComponent().getClassName());
		// The next screen is built from the exact intent the old one started, so it gets the same
		// extras the app would pass.
		Activity b = Robolectric.buildActivity(next, intent).setup().get();
		assertEquals(title(a), title(b));
		return b;
	}

	@Test
	public void tabsSwitchScreensOnTheSameDayAndSaveEach() {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), KensinEditActivity.class);
		intent.putExtra("KEY_HIDUKE", "2024-05-20");
		Activity a = Robolectric.buildActivity(KensinEditActivity.class, intent).setup().get();
		type(a, R.id.EditContent2, "健診メモ");
		a = tab(a, R.id.BtnKibun, FeelEditActivity.class);
		a = tab(a, R.id.BtnSyojyor, ConditionEditActivity.class);
		// Picking the second condition radio is expected to be stored as "2" in the condition
		// column.
		a.findViewById(R.id.radioCondition2).performClick();
		a = tab(a, R.id.BtnEat, EatEditActivity.class);
		type(a, R.id.EditMeat, "パン");
		a = tab(a, R.id.BtnDialyr, DialyEditActivity.class);
		type(a, R.id.EditDialy, "晴れ");
		a = tab(a, R.id.BtnKensinr, KensinEditActivity.class);
		// Coming back to the first screen shows the text typed there, which only happens if it was
		// saved when that screen was left.
		assertEquals("健診メモ", ((EditText) a.findViewById(R.id.EditContent2)).getText().toString());

		List<Premama> list = rows("2024-05-20");
		assertEquals(1, list.size());
		Premama p = list.get(0);
		// All four values sit in a single row, one per column, joined here with spaces so one
		// failure shows them all.
		assertEquals("健診メモ 2 パン 晴れ", p.getContent2() + " " + p.getCondition() + " " + p.getMeat() + " " + p.getDialy());
	}

	/**
	 * Held as Class<?> because Java cannot create an array of a generic Class type; this is why
	 * each loop does an unchecked cast.
	 */
	private static final Class<?>[] SCREENS = { KensinEditActivity.class, FeelEditActivity.class, ConditionEditActivity.class,
			EatEditActivity.class, DialyEditActivity.class };

	@Test
	public void prevAndNextSaveFirstAndMakeARowForAnEmptyDay() {
		// One year per screen, 2001 to 2005, keeps each iteration's rows apart; the fourth screen,
		// EatEditActivity, gets 2004, so its day before March 1 is 2004-02-29.
		int year = 2001;
		for (Class<?> c : SCREENS) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) c;
			// 各画面は別の年の3月1日(タブと同じく KEY_ROWID で開く)。2004年は閏年
			String day = year + "-03-01", before = year + (year % 4 == 0 ? "-02-29" : "-02-28"), after = year + "-03-02";
			year++;
			Premama p = new Premama();
			p.setHiduke(day);
			// save returns the row with its id set, and the screen is then opened by that id.
			p = dao.save(p);
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
			intent.putExtra("KEY_ROWID", p.getRowid());
			Activity a = Robolectric.buildActivity(screen, intent).setup().get();
			assertEquals(screen.getSimpleName(), title(day), title(a));

			// Each screen fills a different one of the four columns, and FeelEditActivity fills
			// none.
			if (screen == KensinEditActivity.class) type(a, R.id.EditContent2, "x");
			if (screen == ConditionEditActivity.class) a.findViewById(R.id.radioCondition4).performClick();
			if (screen == EatEditActivity.class) type(a, R.id.EditMeat, "x");
			if (screen == DialyEditActivity.class) type(a, R.id.EditDialy, "x");

			// After the next-day button, both the header and a new row for the following date must
			// appear.
			a.findViewById(R.id.BtnNextDay).performClick();
			assertEquals(screen.getSimpleName(), title(after), title(a));
			assertEquals(1, rows(after).size());
			// Two presses are needed: the first goes from the next day back to March 1, the second
			// to the day before.
			a.findViewById(R.id.BtnPrevDay).performClick();
			a.findViewById(R.id.BtnPrevDay).performClick();
			assertEquals(title(before), title(a));
			assertEquals(1, rows(before).size());

			Premama saved = dao.load(p.getRowid());
			// Only one of the four columns was set per screen, so the concatenation is that single
			// value: "" for FeelEditActivity, "4" for ConditionEditActivity, "x" for the rest.
			String value = saved.getContent2() + saved.getCondition() + saved.getMeat() + saved.getDialy();
			assertEquals(screen.getSimpleName(), screen == FeelEditActivity.class ? "" : screen == ConditionEditActivity.class ? "4" : "x", value);
			// March 1 is passed twice in the loop but must still have exactly one row.
			assertEquals(1, rows(day).size());
		}
	}

	@Test
	public void openingByDateOrWithNoExtrasUsesTheDaysOneRow() {
		PremamaDetailDao details = new PremamaDetailDao(RuntimeEnvironment.getApplication());
		Calendar cal = Calendar.getInstance();
		// Calendar.MONTH counts from zero, hence the +1 before formatting today's date.
		String today = UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DAY_OF_MONTH));
		Premama p = new Premama();
		p.setHiduke(today);
		p.setContent2("健診");
		p.setMeat("パン");
		p.setDialy("日記");
		dao.save(p);
		int year = 2001;
		for (Class<?> c : SCREENS) {
			@SuppressWarnings("unchecked")
			Class<? extends Activity> screen = (Class<? extends Activity>) c;
			// 記録のない日を日付で開くと、その日の記録を保存してから詳細行を結び、タブはその id を渡す
			String day = (year++) + "-07-01";
			Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen);
			intent.putExtra("KEY_HIDUKE", day);
			tab(Robolectric.buildActivity(screen, intent).setup().get(), R.id.BtnKibun, FeelEditActivity.class);
			assertEquals(screen.getSimpleName(), 1, rows(day).size());
			// Detail rows point to their record through shopid, and exactly one must be linked to
			// the new day's row.
			assertEquals(screen.getSimpleName(), 1, details.list("shopid= ?", new String[] { String.valueOf(rows(day).get(0).getRowid()) }).size());

			// 引数なしで開くと今日の記録を出し、2つ目を作らず、戻っても消さない
			back(Robolectric.buildActivity(screen).setup().get());
			// The screen opened with no extras showed today, but today must still have only the
			// row saved above, with its fields unchanged.
			List<Premama> list = rows(today);
			assertEquals(screen.getSimpleName(), 1, list.size());
			assertEquals(screen.getSimpleName(), "健診 パン 日記", list.get(0).getContent2() + " " + list.get(0).getMeat() + " " + list.get(0).getDialy());
		}
	}
}
