/*
 * Tests MainActivity's password feature. Menu item 4 opens a dialog whose two buttons each take
 * digits through a calculator dialog, and OK saves password_key only when both entries match. Once
 * a password is stored, a start and a return from Home each show a DialogCalc asking for it, and a
 * wrong answer or a cancel finishes the activity. Digits are typed by pressing the calculator's
 * keys, found by their view tags.
 */
package info.androidx.premamacalenf;

import static info.androidx.premamacalenf.MainActivityTest.controller;
import static info.androidx.premamacalenf.MainActivityTest.idle;
import static info.androidx.premamacalenf.MainActivityTest.menu;
import static info.androidx.premamacalenf.MainActivityTest.prefs;
import static info.androidx.premamacalenf.MainActivityTest.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * パスワード: メニューで入力と確認が同じときだけ設定され、起動時と戻ったときに聞かれ、違えば閉じる。
 */
@RunWith(RobolectricTestRunner.class)
public class MainActivityPasswordTest {

	@Test
	public void theMenuSetsThePasswordOnlyWhenBothEntriesAgree() {
		MainActivity act = start();
		menu(act, 4);
		Dialog dialog = ShadowDialog.getLatestDialog();
		calc(dialog.findViewById(R.id.BtnPass), "0123");
		// 0123 and 0124 differ only in the last digit, so OK shows an alert titled
		// passwordsettingtitle, keeps the dialog open and stores nothing.
		calc(dialog.findViewById(R.id.BtnRepass), "0124");
		dialog.findViewById(R.id.BtnOk).performClick();
		assertEquals(act.getString(R.string.passwordsettingtitle),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
		assertTrue(dialog.isShowing());
		assertEquals("", prefs().getString("password_key", ""));

		// Only the confirmation is entered again; the first entry is kept from before.
		calc(dialog.findViewById(R.id.BtnRepass), "0123");
		dialog.findViewById(R.id.BtnOk).performClick();
		assertFalse(dialog.isShowing());
		assertEquals("0123", prefs().getString("password_key", ""));
	}

	@Test
	public void thePasswordIsAskedAtStartAndOnComingBackAndAWrongOneCloses() {
		prefs().edit().putString("password_key", "0123").commit();
		// 戻るで出るとログインは消える
		start().onBackPressed();

		MainActivity wrong = start();
		// As a number, 123 would equal 0123, yet the activity finishes, so the answer is compared
		// as text.
		answer("123");
		assertTrue(wrong.isFinishing());

		// controller() is used here instead of start() so that the same activity can later be
		// paused, stopped and resumed.
		ActivityController<MainActivity> controller = controller();
		answer("0123");
		assertFalse(controller.get().isFinishing());
		// ホームで離れて戻ると、もう一度聞かれる。キャンセルで閉じる
		controller.userLeaving().pause().stop().restart().start().resume();
		idle();
		Dialog ask = ShadowDialog.getLatestDialog();
		assertTrue(ask instanceof DialogCalc && ask.isShowing());
		ask.cancel();
		idle();
		assertTrue(controller.get().isFinishing());
	}

	/** 起動時のパスワードのテンキーに答える */
	private static void answer(String digits) {
		Dialog ask = ShadowDialog.getLatestDialog();
		// The prompt must already be the newest dialog and showing. Idling afterwards lets the
		// answer be checked before the caller asserts.
		assertTrue(ask instanceof DialogCalc && ask.isShowing());
		type(ask, digits);
		idle();
	}

	/** ボタンを押して開くテンキーで digits を入れる */
	private static void calc(View button, String digits) {
		button.performClick();
		type(ShadowDialog.getLatestDialog(), digits);
	}

	private static void type(Dialog calc, String digits) {
		View keys = calc.getWindow().getDecorView();
		for (char c : digits.toCharArray()) keys.findViewWithTag(String.valueOf(c)).performClick();
		// Pressing OK ends the entry after the digit keys.
		keys.findViewWithTag("OK").performClick();
	}
}
