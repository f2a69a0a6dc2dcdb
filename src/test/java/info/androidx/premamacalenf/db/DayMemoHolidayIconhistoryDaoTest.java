/*
 * DAO tests cover day memos, holidays and icon history on the test application's database. Rows
 * are saved, listed with SQL selection strings and an order column, updated in place by saving a
 * loaded row, and deleted.
 */
package info.androidx.premamacalenf.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DayMemoHolidayIconhistoryDaoTest {

	private Context ctx;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
	}

	@Test
	public void dayMemoMarksAreKeptListedByMonthAndDeleted() {
		DayMemoDao dao = new DayMemoDao(ctx);
		// Three memos, two of them in May, saved out of date order.
		for (String hiduke : new String[] { "2024-05-20", "2024-05-03", "2024-06-01" }) {
			DayMemo m = new DayMemo();
			m.setHiduke(hiduke);
			m.setMark("7");
			m.setMarkid("2");
			dao.save(m);
		}
		List<DayMemo> may = dao.list("(hiduke >= ? and hiduke <= ?)",
				new String[] { "2024-05-01", "2024-05-31" }, "hiduke");
		assertEquals(2, may.size());
		// Ordering by hiduke puts 05-03 before 05-20 although it was saved later.
		assertEquals("2024-05-03", may.get(0).getHiduke());
		assertEquals("7", may.get(0).getMark());

		DayMemo m = may.get(0);
		m.setMark2id("5");
		// Saving a loaded row updates it rather than adding one, so the lookup by date still finds
		// it with the new mark2id.
		dao.save(m);
		assertEquals("5", dao.list("hiduke = ?", new String[] { "2024-05-03" }, "hiduke").get(0).getMark2id());

		dao.delete(m);
		// One of the three memos is gone.
		assertEquals(2, dao.list().size());
	}

	@Test
	public void holidaysAreKeptAndListedByLocaleAndDateRange() {
		HolidayDao dao = new HolidayDao(ctx);
		String[][] rows = { { "ja", "2024-05-05", "こどもの日" }, { "ja", "2024-05-03", "憲法記念日" },
				{ "en", "2024-05-27", "Memorial Day" }, { "ja", "2024-07-15", "海の日" } };
		for (String[] r : rows) {
			Holiday h = new Holiday();
			h.setLocale(r[0]);
			h.setHiduke(r[1]);
			h.setContent(r[2]);
			dao.save(h);
		}
		// Only the ja rows dated in May match: 05-03 and 05-05, sorted by date; the en row and the
		// July row are excluded.
		List<Holiday> may = dao.list("locale = ? and hiduke >= ? and hiduke <= ?",
				new String[] { "ja", "2024-05-01", "2024-05-31" }, "hiduke");
		assertEquals(2, may.size());
		assertEquals("憲法記念日", may.get(0).getContent());
		assertEquals("2024-05-05", may.get(1).getHiduke());
		// list() with no arguments returns all four rows.
		assertEquals(4, dao.list().size());
	}

	@Test
	public void iconUseIsStampedOnOneRowPerMark() {
		IconhistoryDao dao = new IconhistoryDao(ctx);
		Iconhistory h = new Iconhistory();
		h.setMarkid("4");
		h.setHidukei(1000L);
		// save returns the row with its id, so saving it again updates that row.
		h = dao.save(h);
		Iconhistory other = new Iconhistory();
		other.setMarkid("9");
		other.setHidukei(500L);
		dao.save(other);

		h.setHidukei(3000L);
		dao.save(h);
		// Restamping mark 4 leaves one row with the new time, 3000.
		List<Iconhistory> four = dao.list("markid = ?", new String[] { "4" }, "hidukei");
		assertEquals(1, four.size());
		assertEquals(3000L, four.get(0).getHidukei());
		// A null selection lists every row; ascending hidukei puts 500 (mark 9) before 3000 (mark
		// 4).
		List<Iconhistory> all = dao.list(null, null, "hidukei");
		assertEquals("9", all.get(0).getMarkid());
		assertEquals("4", all.get(1).getMarkid());
	}
}
