/*
 * Robolectric test of UtilEtc's locale-dependent number conversion. setLocalDecimal reads the
 * current locale into static separators, and getCalcLocateString then uses them in both
 * directions.
 */
package info.androidx.premamacalenf.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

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
		// Re-reads the separators for the locale just set.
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
		// In German '.' is the grouping mark and ',' the decimal mark, so converting "1.234,5" and
		// removing SEPARATE_POINT gives "1234.5".
		stored = UtilEtc.getCalcLocateString("1.234,5").replace(UtilEtc.SEPARATE_POINT, "");
		assertEquals("1234.5", stored);
		assertEquals(1234.5f, Float.valueOf(stored), 0f);
	}
}
