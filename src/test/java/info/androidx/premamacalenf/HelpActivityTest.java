/*
 * Checks that HelpActivity shows a PopupWindowHelp holding the helpmsg text once its looper has
 * run, and that the popup's dismiss button finishes the activity instead of only hiding the
 * window.
 */
package info.androidx.premamacalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HelpActivityTest {

	@Test
	public void showsTheHelpAndClosesWhenItIsDismissed() {
		HelpActivity act = Robolectric.buildActivity(HelpActivity.class).setup().get();
		// Draining the main looper lets posted work run before the latest popup window is fetched
		// from the application shadow.
		shadowOf(Looper.getMainLooper()).idle();

		PopupWindowHelp help = (PopupWindowHelp) shadowOf(act.getApplication()).getLatestPopupWindow();
		assertTrue(help.isShowing());
		assertEquals(act.getText(R.string.helpmsg).toString(),
				((TextView) help.getContentView().findViewById(R.id.TextviewMemo)).getText().toString());
		// Checked before the click, so the later finishing state can only come from the dismiss
		// button.
		assertFalse(act.isFinishing());

		help.getContentView().findViewById(R.id.btn_dismiss).performClick();
		assertTrue(act.isFinishing());
	}
}
