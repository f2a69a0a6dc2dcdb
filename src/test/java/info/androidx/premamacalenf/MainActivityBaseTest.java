/*
 * Tests MainActivity's base-date dialog, both on a first run and from menu item 0. Each test
 * checks one of the ChkBase boxes, picks dates relative to today, then reads the pregnancy week in
 * txtsyusu and the time left in txtother. Dates come from Calendar.getInstance, so expected
 * strings stay fixed while the real dates move with the clock; for example, a base 50 days ago
 * always gives 7週 1日. The helpers reuse MainActivityTest's start, menu, prefs, idle and text.
 */
package info.androidx.premamacalenf;

import static info.androidx.premamacalenf.MainActivityTest.idle;
import static info.androidx.premamacalenf.MainActivityTest.menu;
import static info.androidx.premamacalenf.MainActivityTest.prefs;
import static info.androidx.premamacalenf.MainActivityTest.start;
import static info.androidx.premamacalenf.MainActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.widget.CheckBox;

import info.androidx.premamacalenf.util.UtilString;

import java.util.Calendar;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * 基準日のダイアログ(dialogfirst): 最初の起動とメニューから。基準の種類ごとに妊娠週と予定日までを数える。
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityBaseTest {

	@Test
	public void theFirstRunAsksForTheBaseAndCountsFromTheLastPeriod() {
		// The activity is built directly instead of through start, because start sets
		// firsttime_key to false and the dialog would not appear. The FileProvider cache still has
		// to be reset by hand.
		MainActivityTest.freshFileProvider();
		// The holiday URL points at loopback port 9, where connections are normally refused, so
		// the fetch ends quickly.
		prefs().edit().putString("holidayurl_key", "http://127.0.0.1:9/").commit();
		MainActivity act = Robolectric.buildActivity(MainActivity.class).setup().get();
		idle();
		Dialog first = ShadowDialog.getLatestDialog();
		assertTrue(first.isShowing());
		assertTrue(((CheckBox) first.findViewById(R.id.ChkBase0)).isChecked());
		first.findViewById(R.id.ChkBase1).performClick();
		// ChkBase0 starts checked, and checking ChkBase1 unchecks it, so the boxes work as a
		// single choice.
		assertFalse(((CheckBox) first.findViewById(R.id.ChkBase0)).isChecked());
		// 日付がないと閉じない
		first.findViewById(R.id.BtnOk).performClick();
		// The toast joins the checkmsgvalue text and the chosen base's title with a newline.
		assertEquals(act.getString(R.string.checkmsgvalue) + "\n" + act.getString(R.string.base1title), ShadowToast.getTextOfLatestToast());
		assertTrue(first.isShowing());

		pick(first, R.id.BtnBase1, -50);
		// Picking the ChkBase1 date also gives BtnBase0 the same label.
		assertEquals(label(first.findViewById(R.id.BtnBase1)), label(first.findViewById(R.id.BtnBase0)));
		first.findViewById(R.id.BtnOk).performClick();
		idle();
		assertFalse(first.isShowing());
		// 50日目は7週1日、予定日(+280日)まで230日
		assertEquals("7週 1日", text(act, R.id.txtsyusu).trim());
		// Months in the time left count as 28 days: 230 days is 8 × 28 = 224, plus 6.
		assertEquals("8ヶ月 6日", text(act, R.id.txtother).trim());
		// TextviewMemo2 contains the due date, 230 days from today, in the device's local date
		// form.
		assertTrue(text(act, R.id.TextviewMemo2).contains(UtilString.getLocalHiduke(day(230), act)));
		// OK also turns firsttime_key off, so the next start does not ask again.
		assertFalse(prefs().getBoolean("firsttime_key", true));
	}

	@Test
	public void eachKindOfBaseFromTheMenuGivesItsWeeksAndTimeLeft() {
		MainActivity act = start();
		// 0: 最終月経開始日と予定日をそのまま
		Dialog dialog = base(act, R.id.ChkBase0);
		pick(dialog, R.id.BtnBase0, -50);
		// With base 0 the due date is entered directly, 230 days ahead, instead of being derived
		// from the base.
		pick(dialog, R.id.BtnBaset0, 230);
		assertCounts(act, dialog, "7週 1日", "8ヶ月 6日");
		// 2: 排卵日(受胎日)は2週目、予定日は266日後
		dialog = base(act, R.id.ChkBase2);
		pick(dialog, R.id.BtnBase2, -50);
		// Ovulation 50 days ago makes today day 64 (50 + 14), which is 9週1日. A due date 266 days
		// after ovulation leaves 216 days, which is 7 × 28 + 14 + 6.
		assertCounts(act, dialog, "9週 1日", "7ヶ月 2週間 6日");
		// 3: 予定日の280日前から
		dialog = base(act, R.id.ChkBase3);
		pick(dialog, R.id.BtnBase3, 200);
		// The base is 280 − 200 = 80 days ago, giving 11週3日, and 200 days left is 7 × 28 + 4.
		assertCounts(act, dialog, "11週 3日", "7ヶ月 4日");
		// Base 3 also stores the chosen due date under mPdataBirthplanday.
		assertEquals(day(200), prefs().getString("mPdataBirthplanday", ""));
		// 4: 基準日から、予定日は基準日に週数・日数を足した日
		dialog = base(act, R.id.ChkBase4);
		pick(dialog, R.id.BtnBase4, -50);
		calc(dialog, R.id.BtnBaseweek4, "38");
		calc(dialog, R.id.BtnBaseday4, "6");
		assertEquals("38", label(dialog.findViewById(R.id.BtnBaseweek4)));
		// 38 weeks 6 days is 272 days from a base 50 days ago, which leaves 222 days: 7 × 28 + 21
		// + 5.
		assertCounts(act, dialog, "7週 1日", "7ヶ月 3週間 5日");
	}

	@Test
	public void aClearedDueDateIsFilledFromTheBaseAfterOkAndOnEveryStart() {
		// The preferences start with older values, a period 60 days ago and a due date 220 days
		// ahead, which the dialog must replace.
		MainActivity act = start("mPdataPeriods", day(-60), "mPdataBirthplanday", day(220));
		Dialog dialog = base(act, R.id.ChkBase1);
		pick(dialog, R.id.BtnBase1, -50);
		// Clearing BtnBaset0 removes the due date, so the 230 days left come from the new base
		// plus 280.
		dialog.findViewById(R.id.BtnBaset0Clear).performClick();
		assertCounts(act, dialog, "7週 1日", "8ヶ月 6日");
		assertTrue(text(act, R.id.TextviewMemo2).contains(UtilString.getLocalHiduke(day(230), act)));
		// 次の起動: 設定ファイルから読み戻した空文字(リテラルの "" とは別の文字列)
		prefs().edit().remove("mPdataBirthplanday").commit();
		prefs().edit().putString("mPdataBirthplanday", new String("")).commit();
		act = start();
		// A fresh start must fill the empty due date again from the stored base, 230 days ahead.
		assertTrue(text(act, R.id.TextviewMemo2).contains(UtilString.getLocalHiduke(day(230), act)));
	}

	/** メニュー「基準日の設定」を開いて基準を選ぶ */
	private static Dialog base(MainActivity act, int chkId) {
		menu(act, 0);
		Dialog dialog = ShadowDialog.getLatestDialog();
		CheckBox chk = (CheckBox) dialog.findViewById(chkId);
		// Clicked only when unchecked, because a click on a checked box would uncheck it.
		if (!chk.isChecked()) chk.performClick();
		return dialog;
	}

	/** 日付のボタンを押して、今日から days 日の日を選ぶ */
	private static void pick(Dialog dialog, int buttonId, int days) {
		dialog.findViewById(buttonId).performClick();
		// The date button's picker becomes the latest dialog, and updateDate takes Calendar's
		// 0-based month unchanged.
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, days);
		picker.updateDate(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
		picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
	}

	/** 数のボタンを押して、テンキーで digits を入れる */
	private static void calc(Dialog dialog, int buttonId, String digits) {
		dialog.findViewById(buttonId).performClick();
		Dialog calc = ShadowDialog.getLatestDialog();
		// Each character presses one key found by its tag, so "38" presses 3 and then 8.
		for (char c : digits.toCharArray()) calc.getWindow().getDecorView().findViewWithTag(String.valueOf(c)).performClick();
		calc.getWindow().getDecorView().findViewWithTag("OK").performClick();
	}

	private static void assertCounts(MainActivity act, Dialog dialog, String weeks, String left) {
		dialog.findViewById(R.id.BtnOk).performClick();
		// Idling after OK lets the dialog close and the counts refresh before they are read; the
		// texts are trimmed so only numbers and units are compared.
		idle();
		assertFalse(dialog.isShowing());
		assertEquals(weeks, text(act, R.id.txtsyusu).trim());
		assertEquals(left, text(act, R.id.txtother).trim());
	}

	private static String day(int days) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DATE, days);
		// Calendar's 0-based month is made 1-based before dateformat.
		return UtilString.dateformat(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
	}

	private static String label(android.view.View view) {
		return ((android.widget.TextView) view).getText().toString();
	}
}
