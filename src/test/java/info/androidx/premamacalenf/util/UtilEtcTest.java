package info.androidx.premamacalenf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Vibrator;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class UtilEtcTest {

	/** The separators are static; later tests in this JVM get the '.' decimal back. */
	@After
	public void resetSeparators() {
		RuntimeEnvironment.setQualifiers("en-rUS");
		UtilEtc.setLocalDecimal(RuntimeEnvironment.getApplication());
	}

	/** German: stored "60.5" shows as "60,5"; the shown "1.234,5" is stored as "1234.5". */
	@Test
	public void decimalCommaLocaleRoundTrip() {
		RuntimeEnvironment.setQualifiers("de-rDE");
		Context ctx = RuntimeEnvironment.getApplication();
		UtilEtc.setLocalDecimal(ctx);

		assertEquals("60,5", UtilEtc.getCalcLocateString("60.5"));
		String stored = UtilEtc.getCalcLocateString("60,5").replace(UtilEtc.SEPARATE_POINT, "");
		assertEquals("60.5", stored);
		stored = UtilEtc.getCalcLocateString("1.234,5").replace(UtilEtc.SEPARATE_POINT, "");
		assertEquals("1234.5", stored);
		assertEquals(1234.5f, Float.valueOf(stored), 0f);
	}

	/** Japanese: the point is already '.', only the grouping comma is stripped. */
	@Test
	public void decimalPointLocaleKeepsValue() {
		RuntimeEnvironment.setQualifiers("ja-rJP");
		UtilEtc.setLocalDecimal(RuntimeEnvironment.getApplication());

		assertEquals("60.5", UtilEtc.getCalcLocateString("60.5"));
		assertEquals("1234.5", UtilEtc.getCalcLocateString("1,234.5").replace(UtilEtc.SEPARATE_POINT, ""));
	}

	@Test
	public void vibratesOnlyWhenTheSettingIsOn() {
		Context ctx = RuntimeEnvironment.getApplication();
		Vibrator vibrator = (Vibrator) ctx.getSystemService(Context.VIBRATOR_SERVICE);

		UtilEtc.exeVibrator(ctx, false);
		assertFalse(shadowOf(vibrator).isVibrating());
		UtilEtc.exeVibrator(ctx, true);
		assertTrue(shadowOf(vibrator).isVibrating());
	}
}
