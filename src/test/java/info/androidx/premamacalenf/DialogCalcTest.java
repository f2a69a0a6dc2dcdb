/*
 * Tests DialogCalc from a bare host activity that implements DialogCalcImple and records what the
 * dialog calls back. OK should call execCalc with the number, the display text and the kbn given
 * at construction. Cancel and the back key should call backCalc with that kbn. Keys are found by
 * their view tags and clicked. The main looper is then drained, so work the dialog posts runs
 * before the asserts.
 */
package info.androidx.premamacalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DialogCalcTest {

	/** DialogCalc を開く画面(テスト用) */
	public static class CalcActivity extends Activity implements DialogCalcImple {
		/**
		 * These stay null until the matching callback runs, so assertNull on them proves a
		 * callback did not happen.
		 */
		String value, text;
		Integer execKbn, backKbn;

		public void execCalc(String value, String text, int kbn) {
			this.value = value;
			this.text = text;
			this.execKbn = kbn;
		}

		public void backCalc(int kbn) {
			this.backKbn = kbn;
		}
	}

	private CalcActivity act;

	@Before
	public void setUp() {
		act = Robolectric.buildActivity(CalcActivity.class).setup().get();
	}

	private static void press(DialogCalc dialog, String... keys) {
		View root = dialog.getWindow().getDecorView();
		for (String key : keys) {
			// performClick returns true only if a click listener ran, so a key with no handler
			// fails with its tag as the message.
			assertTrue(key, root.findViewWithTag(key).performClick());
		}
		// Runs whatever the clicks posted to the main thread, such as the dismiss, before the
		// caller checks the results.
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void okHandsTheEnteredNumberToExecCalc() {
		DialogCalc dialog = new DialogCalc(act, "55", 3);
		dialog.show();
		// Keys append to the starting "55": "." and then "5" give "55.5", and the kbn 3 from the
		// constructor comes back unchanged.
		press(dialog, ".", "5", "OK");
		assertEquals("55.5", act.value);
		assertEquals(Integer.valueOf(3), act.execKbn);
		assertFalse(dialog.isShowing());
		assertNull(act.backKbn);

		// 消して空のままOKすると "0"
		dialog = new DialogCalc(act, "12", 1);
		dialog.show();
		press(dialog, "C", "OK");
		assertEquals("0", act.value);
	}

	@Test
	public void passwordEntryKeepsLeadingZerosInTextAndMayBeEmpty() {
		// The five-argument form, passing false and a title, is used for password entry;
		// setEmpty(true) lets OK accept no digits at all.
		DialogCalc dialog = new DialogCalc(act, "", 5, false, "パスワード");
		dialog.setEmpty(true);
		dialog.show();
		View point = dialog.getWindow().getDecorView().findViewWithTag(".");
		assertFalse(point.isEnabled());
		// Traced: 0, 0, 1, 9 gives "0019", BACK drops the 9 to leave "001", and 2 makes "0012";
		// the text keeps the zeros while the value is the number "12".
		press(dialog, "0", "0", "1", "9", "BACK", "2", "OK");
		assertEquals("0012", act.text);
		assertEquals("12", act.value);

		dialog = new DialogCalc(act, "", 6, false, "パスワード");
		dialog.setEmpty(true);
		dialog.show();
		press(dialog, "OK");
		assertEquals("", act.text);
		assertEquals(Integer.valueOf(6), act.execKbn);
	}

	@Test
	public void cancelAndBackKeyCallBackCalc() {
		DialogCalc dialog = new DialogCalc(act, "", 7, false, "パスワード");
		dialog.show();
		// A digit typed before CANCEL is dropped: only backCalc runs, with kbn 7.
		press(dialog, "1", "CANCEL");
		assertEquals(Integer.valueOf(7), act.backKbn);
		assertNull(act.execKbn);

		dialog = new DialogCalc(act, "", 13);
		dialog.show();
		// The hardware back key both closes the dialog and reports kbn 13 through backCalc.
		dialog.onBackPressed();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(Integer.valueOf(13), act.backKbn);
		assertFalse(dialog.isShowing());
	}
}
