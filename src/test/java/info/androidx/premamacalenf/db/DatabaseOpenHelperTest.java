/*
 * Tests check that DatabaseOpenHelper upgrades an older database file. Each test writes an old
 * schema directly with SQLiteDatabase at the helper's DB_NAME path, stamps a version and closes
 * the file. It then opens the file through a DAO, so the helper's upgrade runs before the first
 * read. Old rows must keep their values, and the added columns must read as empty and accept
 * saves.
 */
package info.androidx.premamacalenf.db;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabaseOpenHelperTest {

	/**
	 * A version-1 file lacks the premama columns kisyo..taion (25 to 37), daymemo's markid and
	 * mark2id and the iconhistory table; onUpgrade adds them, and the rows already there read back in place.
	 */
	@Test
	public void version1FileIsUpgradedAndReadThroughPremamaDao() {
		Context ctx = RuntimeEnvironment.getApplication();
		File file = ctx.getDatabasePath(DatabaseOpenHelper.DB_NAME);
		// The database directory is created first, since no helper has opened a database there
		// yet.
		file.getParentFile().mkdirs();
		// Only the premama and daymemo columns of the old schema are created, and no iconhistory
		// table.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table daymemo (_id integer primary key autoincrement not null,"
				+ "title text,content text,hiduke text,checka text,mark text,mark2 text)");
		old.execSQL("create table premama (_id integer primary key autoincrement not null,"
				+ "title text,content text,hiduke text,checka text,sleepingtime text,bentu text,weight text,"
				+ "eating text,condition text,tuwari text,taidou text,onakahari text,mukumi text,eatrecode text,"
				+ "meat text,leat text,deat text,keat text,keat2 text,sunscreening text,bust text,"
				+ "nsunscreening text,content2 text,dialy text)");
		old.execSQL("create table holiday (_id integer primary key autoincrement not null,"
				+ "locale text,hiduke text,content text)");
		old.execSQL("create table premamadetail (_id integer primary key autoincrement not null,"
				+ "shopid integer,name text,itemid integer,number integer,amount real,checka text,weight real)");
		old.execSQL("insert into premama (hiduke, weight, dialy) values ('2012-03-04', '52.0', 'old diary')");
		// The stored version is what makes the helper treat the file as old.
		old.setVersion(1);
		// Closed so that the DAO's helper opens the file itself.
		old.close();

		// The first DAO call opens the file through the helper and triggers the upgrade.
		PremamaDao dao = new PremamaDao(ctx);
		List<Premama> rows = dao.list("hiduke = ?", new String[] { "2012-03-04" }, "hiduke");
		assertEquals(1, rows.size());
		Premama p = rows.get(0);
		assertEquals("52.0", p.getWeight());
		assertEquals("old diary", p.getDialy());
		// A column added by the upgrade reads back as an empty string for the old row.
		assertEquals("", p.getKisyo());

		p.setKisyo("06:30");
		p.setKetuatu1("120");
		p.setTaion("36.5");
		// The loaded row has a row id, so saving updates it and the old diary stays.
		p = dao.save(p);
		assertEquals("06:30", p.getKisyo());
		assertEquals("120", p.getKetuatu1());
		assertEquals("36.5", p.getTaion());
		assertEquals("old diary", p.getDialy());

		Iconhistory h = new Iconhistory();
		h.setMarkid("3");
		new IconhistoryDao(ctx).save(h);
		// The table added by the upgrade accepts a save and is queryable by markid.
		assertEquals(1, new IconhistoryDao(ctx).list("markid = ?", new String[] { "3" }, "hidukei").size());
	}

	/** A version-5 daymemo without markid and mark2id gains them, so its marks read and save. */
	@Test
	public void version5DaymemoGainsTheMarkIdColumns() {
		Context ctx = RuntimeEnvironment.getApplication();
		File file = ctx.getDatabasePath(DatabaseOpenHelper.DB_NAME);
		file.getParentFile().mkdirs();
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(file, null);
		old.execSQL("create table daymemo (_id integer primary key autoincrement not null,"
				+ "title text,content text,hiduke text,checka text,mark text,mark2 text)");
		old.execSQL("insert into daymemo (hiduke, mark) values ('2012-03-04', '12345')");
		// Version 5 still lacks the mark id columns.
		old.setVersion(5);
		old.close();

		DayMemoDao dao = new DayMemoDao(ctx);
		// The single row inserted above.
		DayMemo m = dao.list().get(0);
		assertEquals("12345", m.getMark());
		m.setMarkid("2");
		m.setMark2id("5");
		dao.save(m);
		m = dao.list().get(0);
		assertEquals("2", m.getMarkid());
		assertEquals("5", m.getMark2id());
	}
}
