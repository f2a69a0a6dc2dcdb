/*
 * Fills all four tables, exports them with FileWriteReqTask, and then changes the database. It
 * also appends malformed lines to the export files and imports with FileReqTask. The dumps taken
 * before the export must equal the dumps taken after the import. dump() reads every getter by
 * reflection except getRowid, so the comparison still holds when the import gives rows new ids.
 * Each task is run to completion, including its main-thread step, before the next step starts.
 */
package info.androidx.premamacalenf;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Looper;

import info.androidx.premamacalenf.db.DayMemo;
import info.androidx.premamacalenf.db.DayMemoDao;
import info.androidx.premamacalenf.db.Holiday;
import info.androidx.premamacalenf.db.HolidayDao;
import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.db.PremamaDetail;
import info.androidx.premamacalenf.db.PremamaDetailDao;

import java.io.File;
import java.io.FileWriter;
import java.lang.reflect.Method;
import java.util.List;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * 書出し(FileWriteReqTask)のあと取込(FileReqTask)すると、書き出したときの記録に戻る。
 */
@RunWith(RobolectricTestRunner.class)
public class FileReqTaskTest {

	@Test
	public void exportThenImportRestoresTheRecords() throws Exception {
		Activity act = Robolectric.buildActivity(Activity.class).setup().get();
		// The export writes under MainActivity.APPDIR, so that directory has to exist first.
		new File(MainActivity.APPDIR).mkdirs();
		PremamaDao dao = new PremamaDao(act);
		PremamaDetailDao detailDao = new PremamaDetailDao(act);
		HolidayDao holidayDao = new HolidayDao(act);
		DayMemoDao dayMemoDao = new DayMemoDao(act);

		Premama lady = new Premama();
		lady.setHiduke("2024-05-01");
		// The newline in the diary and the date, time and decimal fields check that export and
		// import carry these values through unchanged.
		lady.setDialy("一行目\n二行目");
		lady.setWeight("55.5");
		lady.setNsunscreening("2024-05-15");
		lady.setYoyakutime("10:30");
		lady.setTaion("36.5");
		lady = dao.save(lady);
		Premama lady2 = new Premama();
		lady2.setHiduke("2024-05-02");
		lady2.setContent("tag");
		lady2 = dao.save(lady2);
		PremamaDetail detail = new PremamaDetail();
		detail.setShopid(lady.getRowid());
		detail.setName("echo");
		detailDao.save(detail);
		Holiday holiday = new Holiday();
		holiday.setLocale("ja");
		holiday.setHiduke("2024-05-03");
		holiday.setContent("憲法記念日");
		holidayDao.save(holiday);
		DayMemo memo = new DayMemo();
		memo.setHiduke("2024-05-01");
		memo.setMark("12345");
		memo.setMarkid("2");
		memo.setMark2id("5");
		dayMemoDao.save(memo);
		// Snapshots taken before the export; Premama rows are sorted by hiduke so the order does
		// not depend on row ids.
		String ladys = dump(dao.list(null, null, "hiduke"));
		String holidays = dump(holidayDao.list());
		String memos = dump(dayMemoDao.list());

		run(new FileWriteReqTask(act));
		// 書出しのあとの変更は取込で消える
		Premama later = new Premama();
		later.setHiduke("2024-06-01");
		dao.save(later);
		lady2.setContent("changed");
		dao.save(lady2);
		dayMemoDao.delete(dayMemoDao.list().get(0));
		// 列の足りない行は読み飛ばし、その後の詳細行も付けない
		append(MainActivity.LOADFILELADY, "1\t\t\t2024-07-01\n2\torphan\n");
		// Only the equal dumps below show that these appended lines added nothing to the database.
		append(MainActivity.LOADFILEHOLIDAY, "1\tja\n");
		run(new FileReqTask(act));

		List<Premama> rows = dao.list(null, null, "hiduke");
		assertEquals(ladys, dump(rows));
		assertEquals(holidays, dump(holidayDao.list()));
		assertEquals(memos, dump(dayMemoDao.list()));
		// 詳細行は直前の記録(新しい行ID)に付く
		List<PremamaDetail> details = detailDao.list("shopid = ?", new String[] { String.valueOf(rows.get(0).getRowid()) });
		assertEquals(1, details.size());
		assertEquals("echo", details.get(0).getName());
		// Only one detail row exists in total, so the appended orphan line was not attached to
		// anything.
		assertEquals(1, detailDao.list().size());
	}

	private static void append(String file, String text) throws Exception {
		// The true argument opens the file in append mode, so the exported content stays and the
		// extra lines follow it.
		try (FileWriter w = new FileWriter(file, true)) {
			w.write(text);
		}
	}

	private static void run(AsyncTask<String, Integer, Boolean> task) throws Exception {
		// execute starts the background work, get blocks until it finishes and rethrows its
		// failure, and idle then runs the result step posted to the main looper; without idle that
		// step would not run before the asserts.
		task.execute();
		task.get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** 行ID以外の全項目 */
	private static String dump(List<?> rows) throws Exception {
		// Each row becomes one line of getter-name to value pairs; the TreeMap sorts the names, so
		// the text does not depend on the order getMethods returns.
		StringBuilder sb = new StringBuilder();
		for (Object row : rows) {
			TreeMap<String, Object> values = new TreeMap<String, Object>();
			for (Method m : row.getClass().getMethods()) {
				if (m.getName().startsWith("get") && m.getParameterTypes().length == 0
						&& !m.getName().equals("getRowid") && !m.getName().equals("getClass")) {
					values.put(m.getName(), m.invoke(row));
				}
			}
			sb.append(values).append('\n');
		}
		return sb.toString();
	}
}
