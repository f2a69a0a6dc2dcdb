/*
 * Maps rows of the SQLite table "base" to Base objects and back, and opens the database through a
 * DatabaseOpenHelper. setValue turns a Base into ContentValues keyed by column name for writes.
 * getRecord rebuilds a Base from a cursor by column position, so writes depend on the table's
 * column names and reads depend on its column order. Each method that touches the table opens its
 * own handle and closes it in a finally block before returning. The load, list and listOne
 * variants differ in what they return when nothing matches, and in whether errors are logged and
 * swallowed or thrown to the caller.
 */
package info.androidx.premamacalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

public class BaseDao {

	/**
	 * Created once per DAO; every method that reads or writes asks it for a database handle and
	 * closes that handle itself.
	 */
	private DatabaseOpenHelper helper = null;

	/**
	 * @param context
	 * create
	 */
	public BaseDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * @param base
	 * @return ContentValues of the base record
	 * setValue
	 */
	public ContentValues setValue(Base base){

		// Puts all 56 data columns by name but never _id, so the same values serve both insert and
		// update without touching the row key. A column added here must also be read at its
		// matching position in getRecord.
		ContentValues cv = new ContentValues();

		cv.put("standbyoff_key",base.getStandbyoff_key());
		cv.put("color_key",base.getColor_key());
		cv.put("buymainbackcolor_key",base.getBuymainbackcolor_key());
		cv.put("calenderbackcolor_key",base.getCalenderbackcolor_key());
		cv.put("calendertitlecolor_key",base.getCalendertitlecolor_key());
		
		cv.put("calendertitle_fontcolor_key",base.getCalendertitle_fontcolor_key());
		cv.put("calendertitlesuncolor_key",base.getCalendertitlesuncolor_key());
		cv.put("calendertitlesatcolor_key",base.getCalendertitlesatcolor_key());
		cv.put("calenderlistbackcolor_key",base.getCalenderlistbackcolor_key());
		cv.put("todocolor_key",base.getTodocolor_key());
		
		cv.put("etctodocolor_key",base.getEtctodocolor_key());
		cv.put("notodocolor_key",base.getNotodocolor_key());
		cv.put("nocolor_key",base.getNocolor_key());
		cv.put("font_todaycolor_key",base.getFont_todaycolor_key());
		cv.put("font_todaynowcolor_key",base.getFont_todaynowcolor_key());
		
		cv.put("font_todaynowselecolor_key",base.getFont_todaynowselecolor_key());
		cv.put("font_suncolor_key",base.getFont_suncolor_key());
		cv.put("font_satcolor_key",base.getFont_satcolor_key());
		cv.put("font_nocolor_key",base.getFont_nocolor_key());
		
		cv.put("font_weektitlecolor_key",base.getFont_weektitlecolor_key());
		cv.put("font_weektitlesuncolor_key",base.getFont_weektitlesuncolor_key());
		cv.put("font_weektitlesatcolor_key",base.getFont_weektitlesatcolor_key());
		
		cv.put("todaytitlecolor_key",base.getTodaytitlecolor_key());
		cv.put("todaytitle_fontcolor_key",base.getTodaytitle_fontcolor_key());
		
		cv.put("password_key",base.getPassword_key());
		cv.put("vibrate_key",base.getVibrate_key());
		cv.put("firsttime_key",base.getFirsttime_key());
		cv.put("mailpic_key",base.getMailpic_key());
		cv.put("startweek_key",base.getStartweek_key());
		
		cv.put("touchsensitivity_key",base.getTouchsensitivity_key());
		cv.put("yoteiicon_key",base.getYoteiicon_key());
		cv.put("pricedecimalpoint_key",base.getPricedecimalpoint_key());
		cv.put("baseweight_key",base.getBaseweight_key());
		cv.put("baseheight_key",base.getBaseheight_key());
		cv.put("unitofweight_key",base.getUnitofweight_key());
		cv.put("unitofheight_key",base.getUnitofheight_key());
		
		cv.put("mpdataperiods",base.getMpdataperiods());
		cv.put("mpdataperiode",base.getMpdataperiode());
		cv.put("mpdatabirthplanday",base.getMpdatabirthplanday());
		cv.put("mpdatabirthday",base.getMpdatabirthday());
		cv.put("mpdatablood",base.getMpdatablood());
		
		cv.put("mpdataknowpregnancy",base.getMpdataknowpregnancy());
		cv.put("mpdatahospital",base.getMpdatahospital());
		cv.put("mpdatadoctor",base.getMpdatadoctor());
		cv.put("mpdatababyname",base.getMpdatababyname());
		cv.put("mchkbase",base.getMchkbase());
		
		cv.put("mbasesday2",base.getMbasesday2());
		cv.put("mbasesday4",base.getMbasesday4());
		cv.put("mbaseweek1",base.getMbaseweek1());
		cv.put("mbaseweek2",base.getMbaseweek2());
		cv.put("mbaseweek3",base.getMbaseweek3());
		
		cv.put("mbaseweek4",base.getMbaseweek4());
		cv.put("mbaseday1",base.getMbaseday1());
		cv.put("mbaseday2",base.getMbaseday2());
		cv.put("mbaseday3",base.getMbaseday3());
		cv.put("mbaseday4",base.getMbaseday4());
		
		return cv;
	}


	/**
	 * @param base
	 * @return the saved record
	 * save
	 */
	public Base save(Base base){
		// The Base's rowid chooses the path: null inserts a new row and keeps the id that insert
		// returns, otherwise the row with that _id is updated. Either way the row is then read
		// back through load, so the caller gets what the table now holds. A failed insert returns
		// -1, and an update whose id matches no row changes nothing; in both cases load finds no
		// row and save returns null.
		SQLiteDatabase db = helper.getWritableDatabase();
		try {

			// コンテントバリューセット
			ContentValues cv = setValue(base);

			// Rowid 取得
			Long id = base.getRowid();

			// nullならnew
			if(id == null) {
				// 登録
				id = db.insert("base",null,cv);

			}else{
				// 更新
				db.update("base", cv, "_id=?",
					new String[] { String.valueOf(id) });

			}
			// 登録ID参照
			base = load(id);

			return base;

		} finally {
			db.close();
		}
	}

	/**
	 * @param base
	 * delete
	 */
	public void delete(Base base){
		SQLiteDatabase db = helper.getWritableDatabase();
		try {

			// Deletes by the Base's rowid alone; the other fields of the passed object play no
			// part.
			db.delete("base", "_id=?", new String[] { String.valueOf(base.getRowid()) });

		} finally {
			db.close();
		}
	}

	/**
	 * @param rowid
	 * @return the record, or null if none
	 * load
	 */
	public Base load(Long rowid) {

		// Returns null when no row has this _id, unlike load(String, String[]), which returns an
		// empty Base. Nothing is caught here, so a query failure reaches the caller after the
		// finally closes the database.
		Base ret = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor c = db.query("base",null,
					"_id=?",
					new String[] { String.valueOf(rowid) }, null, null, null);

			// On an empty result moveToFirst leaves the cursor after the last row, so isAfterLast
			// is how "no match" is detected here and in the other readers.
			c.moveToFirst();
			if(!c.isAfterLast()){
				ret = getRecord(c);
			}
			c.close();
		} finally {
			db.close();
		}

		return ret;
	}


	/**
	 * @param where whereArgs
	 * @return the first record, or an empty Base if none
	 * load
	 */
	public Base load(String where,String[] whereArgs) {

		// Starts as a new empty Base, so this method never returns null: no match, or any
		// exception (logged and swallowed), yields this empty object. When several rows match only
		// the first is used, and no ORDER BY is passed to decide which one that is.
		Base ret = new Base();
		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			Cursor c = db.query("base", null, where, whereArgs, null, null, null);

			c.moveToFirst();
			if (!c.isAfterLast()) {
				ret = getRecord(c);
			}
			c.close();
		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}

		return ret;
	}


	/**
	 * @return List<Base> 'all records
	 * list
	 */
	public List<Base> list() {
		// Reads every row ordered by _id, and an empty table gives an empty list. There is no
		// catch here, so errors propagate to the caller.
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Base> ret = new ArrayList<Base>();

		try {

			Cursor c = db.query("base",null,null,null,null,null, "_id");
			c.moveToFirst();

			while (!c.isAfterLast()) {
				// 1件取り出す。カラムを通して。
				Base rec = getRecord(c);
				ret.add(rec);

				// 次のレコードへ進む。
				c.moveToNext();
			}

			// カーソルを閉じる。
			c.close();

		} finally {
			db.close();
		}

		return ret;
	}


	/**
	 * @param where whereArgs
	 * @return List<Base> matching records
	 * list
	 */
	public List<Base> list(String where,String[] whereArgs) {
		// where uses ? placeholders filled from whereArgs in order, and a null where returns all
		// rows. On an exception the error is logged and the rows collected so far are returned, so
		// the list can be partial.
		SQLiteDatabase db = helper.getReadableDatabase();
		List<Base> ret = new ArrayList<Base>();

		try {

			Cursor c = db.query("base",null,where,whereArgs,null,null, "_id");
			c.moveToFirst();

			while (!c.isAfterLast()) {
				// 1件取り出す。カラムを通して。
				Base rec = getRecord(c);
				ret.add(rec);

				// 次のレコードへ進む。
				c.moveToNext();
			}

			// カーソルを閉じる。
			c.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}

		return ret;
	}


	/**
	 * @param where whereArgs order by
	 * @return List<Base> matching records
	 * list
	 */
	public List<Base> list(String where,String[] whereArgs,String order) {

		SQLiteDatabase db = helper.getReadableDatabase();

		// 引数のwhere句でSQLに渡す。orderなければidでソート
		String argOrderBy = null;
		// A null order falls back to _id, so the result is always sorted. Any other text, such as
		// "mpdatabirthday desc", goes straight into the ORDER BY clause.
		if (order != null ) argOrderBy = order;
		else argOrderBy = "_id";

		List<Base> ret = new ArrayList<Base>();

		try {

			Cursor c = db.query("base",null,where,whereArgs,null,null,argOrderBy);
			c.moveToFirst();

			while (!c.isAfterLast()) {
				// 1件取り出す。カラムを通して。
				Base rec = getRecord(c);
				ret.add(rec);

				// 次のレコードへ進む。
				c.moveToNext();
			}

			// カーソルを閉じる。
			c.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}

		return ret;
	}



	/**
	 * @param where order by
	 * @return the first record, or null if none
	 * listOne
	 */
	public Base listOne(String where,String order) {

		String sql = "";
		Base ret = null;
		SQLiteDatabase db = helper.getReadableDatabase();


		// The SQL is built by concatenation, and where and order are inserted verbatim with no
		// bind arguments, so any values in them must already be written as SQL literals. For
		// example, where "_id>3" with a null order yields "select *  from base WHERE _id>3 ORDER
		// BY _id limit 1;".
		if(where!=null){
			sql = "select * " + " from " + "base"
					+ " WHERE " + where ;
		}else{
			sql = "select * " + " from " + "base";
		}


		if(order==null){
			sql = sql + " ORDER BY " + "_id";
		}else{
			sql = sql + " ORDER BY " + order;
		}

		// limit 1 lets the database stop after the first row in the chosen order.
		sql = sql + " limit " + 1 + ";";

		try {
			// Returns null both when nothing matches and when the query throws, because the
			// exception is only logged.
			SQLiteCursor c = (SQLiteCursor)db.rawQuery(sql, null);
			c.moveToFirst();
			if(!c.isAfterLast()){
				ret = getRecord(c);
			}
			c.close();

		} catch (Exception e) {
			Log.e("error -- ", e.toString(), e);
		} finally {
			db.close();
		}

		return ret;
	}

	/*
	 * @param Cursor
	 * @return Base
	 * 
	 * @see カーソルに指している行からModelを取り出す
	 */
	private Base getRecord(Cursor c) {

		// レコード取り出し
		Base ret = new Base();

		// Reads by position because every query selects all columns: index 0 is _id, and 1 through
		// 56 are read in the same sequence in which setValue writes them. This assumes the table
		// declares its columns in that order, and adding or moving a column shifts every later
		// index.
		ret.setRowid(c.getLong(0));

		// 各項目取得
		ret.setStandbyoff_key(c.getString(1));
		ret.setColor_key(c.getString(2));
		ret.setBuymainbackcolor_key(c.getString(3));
		ret.setCalenderbackcolor_key(c.getString(4));
		ret.setCalendertitlecolor_key(c.getString(5));
		
		ret.setCalendertitle_fontcolor_key(c.getString(6));
		ret.setCalendertitlesuncolor_key(c.getString(7));
		ret.setCalendertitlesatcolor_key(c.getString(8));
		ret.setCalenderlistbackcolor_key(c.getString(9));
		ret.setTodocolor_key(c.getString(10));
		
		ret.setEtctodocolor_key(c.getString(11));
		ret.setNotodocolor_key(c.getString(12));
		ret.setNocolor_key(c.getString(13));
		ret.setFont_todaycolor_key(c.getString(14));
		ret.setFont_todaynowcolor_key(c.getString(15));
		
		ret.setFont_todaynowselecolor_key(c.getString(16));
		ret.setFont_suncolor_key(c.getString(17));
		ret.setFont_satcolor_key(c.getString(18));
		ret.setFont_nocolor_key(c.getString(19));
		
		ret.setFont_weektitlecolor_key(c.getString(20));
		ret.setFont_weektitlesuncolor_key(c.getString(21));
		ret.setFont_weektitlesatcolor_key(c.getString(22));
		
		ret.setTodaytitlecolor_key(c.getString(23));
		ret.setTodaytitle_fontcolor_key(c.getString(24));
		
		ret.setPassword_key(c.getString(25));
		ret.setVibrate_key(c.getString(26));
		ret.setFirsttime_key(c.getString(27));
		ret.setMailpic_key(c.getString(28));
		ret.setStartweek_key(c.getString(29));
		
		ret.setTouchsensitivity_key(c.getString(30));
		ret.setYoteiicon_key(c.getString(31));
		ret.setPricedecimalpoint_key(c.getString(32));
		ret.setBaseweight_key(c.getString(33));
		ret.setBaseheight_key(c.getString(34));
		ret.setUnitofweight_key(c.getString(35));
		ret.setUnitofheight_key(c.getString(36));
		
		ret.setMpdataperiods(c.getString(37));
		ret.setMpdataperiode(c.getString(38));
		ret.setMpdatabirthplanday(c.getString(39));
		ret.setMpdatabirthday(c.getString(40));
		ret.setMpdatablood(c.getString(41));
		
		ret.setMpdataknowpregnancy(c.getString(42));
		ret.setMpdatahospital(c.getString(43));
		ret.setMpdatadoctor(c.getString(44));
		ret.setMpdatababyname(c.getString(45));
		ret.setMchkbase(c.getString(46));
		
		ret.setMbasesday2(c.getString(47));
		ret.setMbasesday4(c.getString(48));
		ret.setMbaseweek1(c.getString(49));
		ret.setMbaseweek2(c.getString(50));
		ret.setMbaseweek3(c.getString(51));
		
		ret.setMbaseweek4(c.getString(52));
		ret.setMbaseday1(c.getString(53));
		ret.setMbaseday2(c.getString(54));
		ret.setMbaseday3(c.getString(55));
		ret.setMbaseday4(c.getString(56));

		return ret;
	}

}
