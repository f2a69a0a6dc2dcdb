package info.androidx.library.date;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SyukujituTest {

	private static String name(String ymd) {
		return Syukujitu.getSyukuName(RuntimeEnvironment.getApplication(), ymd);
	}

	@Test
	public void fixedHappyMondayAndEquinoxDays() {
		assertEquals("元日", name("2026-01-01"));
		assertEquals("成人の日", name("2026-01-12"));	// 1月の第2月曜
		assertEquals("", name("2026-01-15"));
		assertEquals("春分の日", name("2025-03-20"));
		assertEquals("秋分の日", name("2026-09-23"));
		assertEquals("スポーツの日", name("2025-10-13"));
		assertEquals("", name("2026-06-10"));	// 平日
	}

	@Test
	public void substituteAndCitizensHolidays() {
		assertEquals("振替休日", name("2025-02-24"));	// 天皇誕生日が日曜
		assertEquals("振替休日", name("2025-05-06"));	// こどもの日が日曜、5/3〜5/5 に続く
		assertEquals("敬老の日", name("2026-09-21"));
		assertEquals("国民の休日", name("2026-09-22"));	// 敬老の日と秋分の日の間
	}
}
