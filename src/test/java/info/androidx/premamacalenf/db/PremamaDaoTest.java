/*
 * Tests cover PremamaDao and PremamaDetailDao. Records are saved, read by date range, grouped by
 * date, updated by saving a loaded record again, and deleted. Detail rows point at their parent
 * through shopid and are removed by a delete call that takes the parent record.
 */
package info.androidx.premamacalenf.db;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class PremamaDaoTest {

	private PremamaDao dao;
	private PremamaDetailDao detailDao;

	@Before
	public void setUp() {
		Context ctx = RuntimeEnvironment.getApplication();
		dao = new PremamaDao(ctx);
		detailDao = new PremamaDetailDao(ctx);
	}

	/**
	 * Saves a record with only date, weight and sunscreening set, and returns the stored record
	 * with its row id.
	 */
	private Premama day(String hiduke, String weight, String sunscreening) {
		Premama p = new Premama();
		p.setHiduke(hiduke);
		p.setWeight(weight);
		p.setSunscreening(sunscreening);
		return dao.save(p);
	}

	@Test
	public void dayRecordIsSavedReadByRangeAndGroupChangedAndDeleted() {
		// Two records on 05-10, one on 05-20 and one in June.
		Premama saved = day("2024-05-10", "55.5", "Y");
		day("2024-05-10", "55.7", "");
		day("2024-05-20", "56.0", "");
		day("2024-06-01", "56.4", "Y");
		assertNotNull(saved.getRowid());
		// A field never set reads back as an empty string.
		assertEquals("", saved.getDialy());

		List<Premama> may = dao.list("(hiduke >= ? and hiduke <= ?)",
				new String[] { "2024-05-01", "2024-05-31" }, "hiduke,_id");
		assertEquals(3, may.size());
		assertEquals("55.5", may.get(0).getWeight());
		assertEquals("2024-05-20", may.get(2).getHiduke());
		may.add(new Premama());	// callers add to the list they get

		// One entry per date: the two 05-10 records give one group.
		List<Premama> groups = dao.listHidukeGroup("hiduke like '2024-05%'", "hiduke");
		assertEquals(2, groups.size());
		assertEquals("2024-05-10", groups.get(0).getHiduke());
		assertEquals("2024-05-20", groups.get(1).getHiduke());
		// 05-10 and 06-01 carry "Y", so two groups.
		assertEquals(2, dao.listHidukeGroup("sunscreening = 'Y'", "hiduke").size());

		saved.setWeight("55.9");
		saved.setNsunscreening("2024-05-24");
		// Saving a record that has a row id keeps that id.
		Premama changed = dao.save(saved);
		assertEquals(saved.getRowid(), changed.getRowid());
		long rowid = changed.getRowid();
		assertEquals("55.9", dao.load(rowid).getWeight());
		assertEquals(1, dao.list("nsunscreening >= ?", new String[] { "2024-05-01" }, "nsunscreening").size());

		dao.delete(changed);
		// Loading a deleted id returns null.
		assertNull(dao.load(rowid));
		// The other 05-10 record remains.
		assertEquals(1, dao.list("hiduke = ?", new String[] { "2024-05-10" }, "hiduke").size());
	}

	@Test
	public void detailRowsAreDeletedWithTheirParent() {
		Premama a = day("2024-05-10", "55.5", "");
		Premama b = day("2024-05-11", "55.6", "");
		// Record a gets two detail rows and b gets one.
		for (Premama parent : new Premama[] { a, a, b }) {
			PremamaDetail d = new PremamaDetail();
			d.setShopid(parent.getRowid());
			assertNotNull(detailDao.save(d).getRowid());
		}
		assertEquals(2, detailDao.list("shopid= ?", new String[] { String.valueOf(a.getRowid()) }).size());

		// Deleting details by the parent removes a's two rows before a itself goes.
		detailDao.delete(a);
		dao.delete(a);

		List<PremamaDetail> left = detailDao.list();
		assertEquals(1, left.size());
		// The one row left belongs to b.
		assertEquals(b.getRowid(), left.get(0).getShopid());
	}
}
