package info.androidx.premamacalenf.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class UtilStringTest {

	/** Stored dates are zero-padded yyyy-MM-dd (month 1-based) and read back in every form the code builds. */
	@Test
	public void datesAreWrittenAsIsoAndParsedBack() {
		assertEquals("2024-05-03", UtilString.dateformat(2024, 5, 3));
		assertEquals("2024-12-31", UtilString.dateformat(2024, 12, 31));

		Calendar reuse = Calendar.getInstance();
		Calendar cal = UtilString.toCalendar("2024-05-03", reuse);
		assertSame(reuse, cal);
		assertEquals(2024, cal.get(Calendar.YEAR));
		assertEquals(Calendar.MAY, cal.get(Calendar.MONTH));
		assertEquals(3, cal.get(Calendar.DAY_OF_MONTH));
		assertEquals(0, cal.get(Calendar.HOUR_OF_DAY));

		// ConditionEditActivity: hiduke + " " + HH:mm + ":00"; OnBootReceiver: unpadded fields
		cal = UtilString.toCalendar("2024-05-03 23:30:00", null);
		assertEquals(23, cal.get(Calendar.HOUR_OF_DAY));
		assertEquals(30, cal.get(Calendar.MINUTE));
		cal = UtilString.toCalendar("2024-5-3 9:00:00", null);
		assertEquals(3, cal.get(Calendar.DAY_OF_MONTH));
		assertEquals(9, cal.get(Calendar.HOUR_OF_DAY));

		assertNull(UtilString.toCalendar("", reuse));
		assertNull(UtilString.toCalendar("not a date", reuse));
		// 短い日付表示(M/d/yy)は読めない: ボタンの日付ピッカーは今日で開く
		assertNull(UtilString.toCalendar("11/1/26", reuse));
		assertNull(UtilString.toCalendar("2023-02-29", reuse));
	}

	/** A day past the month's end throws on get(); the calendar code clamps to the last day on that. */
	@Test
	public void calendarFromFieldsIsStrict() {
		Calendar cal = UtilString.toCalendar(2024, 4, 31, Calendar.getInstance());
		try {
			cal.get(Calendar.DAY_OF_MONTH);
			fail("April 31 accepted");
		} catch (IllegalArgumentException expected) {
		}
		// the same instance is reused after the failure
		cal = UtilString.toCalendar(2024, 4, 30, cal);
		assertEquals(30, cal.get(Calendar.DAY_OF_MONTH));
		assertEquals(Calendar.APRIL, cal.get(Calendar.MONTH));
		assertEquals(29, UtilString.toCalendar(2024, 2, 29, null).get(Calendar.DAY_OF_MONTH));
	}

	/** Julian day numbers give day counts across months, leap years and year ends. */
	@Test
	public void julianDaysGiveDayDifferences() {
		assertEquals(2451545L, UtilString.getJuliusGetL(2000, 1, 1));
		assertEquals(UtilString.getJuliusGetL(2024, 5, 3), UtilString.getJuliusGetL("2024-05-03"));
		assertEquals(2, UtilString.differenceDays(UtilString.getJuliusGetL(2024, 3, 1), UtilString.getJuliusGetL(2024, 2, 28)));
		assertEquals(1, UtilString.differenceDays(UtilString.getJuliusGetL("2025-01-01"), UtilString.getJuliusGetL("2024-12-31")));
		// 280 days (40 weeks) from 2024-01-01
		assertEquals(280, UtilString.differenceDays(UtilString.getJuliusGetL("2024-10-07"), UtilString.getJuliusGetL("2024-01-01")));
		assertEquals(-280, UtilString.differenceDays(UtilString.getJuliusGetL("2024-01-01"), UtilString.getJuliusGetL("2024-10-07")));
		// unset settings are "" on the first run
		assertEquals(0L, UtilString.getJuliusGetL(""));
		assertEquals(0L, UtilString.getJuliusGetL("abc"));
	}

	/** User text is escaped for Html.fromHtml and for a JavaScript '...' literal; checkNum guards Float.valueOf. */
	@Test
	public void textHelpersEscapeAndCheck() {
		assertEquals("a&lt;b&gt; &amp; &quot;x&quot; &#39;y&#39;<br>z",
				UtilString.getHtmlReplaceString("a<b> & \"x\" 'y'\nz"));
		assertEquals("it\\'s a\\\\b", UtilString.replaceNonHmtlString("it's a\\b"));
		assertTrue(UtilString.checkNum("36.5"));
		assertFalse(UtilString.checkNum(""));
		assertFalse(UtilString.checkNum("36,5"));
		assertEquals("07", UtilString.pad(7));
		assertEquals("", UtilString.getHour12("", false));
		assertEquals("07:05", UtilString.getHour12("07:05", true));
	}
}
