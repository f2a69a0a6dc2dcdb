package info.androidx.premamacalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the daymemo table. Every public method opens the database through the helper
 * and closes it in a finally block, as BaseDao does.
 */
public class DayMemoDao {

	private DatabaseOpenHelper helper = null;

	/**
	 * @param context
	 * create
	 */
	public DayMemoDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * @param dayMemo
	 * @return ContentValues of the daymemo record
	 * setValue
	 */
	public ContentValues setValue(DayMemo dayMemo){

		ContentValues cv = new ContentValues();

		// DayMemoのCOLUMN_*(テーブルの列名)を使う。*_NAMEは列名と違う
		cv.put(DayMemo.COLUMN_TITLE, dayMemo.getTitle());
		cv.put(DayMemo.COLUMN_CONTENT, dayMemo.getContent());
		cv.put(DayMemo.COLUMN_HIDUKE, dayMemo.getHiduke());
		cv.put(DayMemo.COLUMN_CHECK, dayMemo.getChecka());
		cv.put(DayMemo.COLUMN_MARK, dayMemo.getMark());
		cv.put(DayMemo.COLUMN_MARK2, dayMemo.getMark2());
		cv.put(DayMemo.COLUMN_MARKID, dayMemo.getMarkid());
		cv.put(DayMemo.COLUMN_MARK2ID, dayMemo.getMark2id());

		return cv;
	}

	/**
	 * @param dayMemo
	 * @return the saved record read back, or null when nothing was saved
	 * save
	 */
	public DayMemo save(DayMemo dayMemo){
		SQLiteDatabase db = helper.getWritableDatabase();
		Long id = dayMemo.getRowid();
		try {

			// コンテントバリューセット
			ContentValues cv = setValue(dayMemo);

			// nullならnew
			if(id == null) {
				// 登録
				id = db.insert(DayMemo.TABLE_NAME, null, cv);

			}else{
				// 更新
				db.update(DayMemo.TABLE_NAME, cv, "_id=?",
					new String[] { String.valueOf(id) });

			}
		} finally {
			db.close();
		}

		// 登録ID参照
		List<DayMemo> rs = list("_id=?", new String[] { String.valueOf(id) }, null);
		return rs.size() > 0 ? rs.get(0) : null;
	}

	/**
	 * @param dayMemo
	 * delete
	 */
	public void delete(DayMemo dayMemo){
		SQLiteDatabase db = helper.getWritableDatabase();
		try {

			db.delete(DayMemo.TABLE_NAME, "_id=?", new String[] { String.valueOf(dayMemo.getRowid()) });

		} finally {
			db.close();
		}
	}

	/**
	 * @return List<DayMemo> 'all records
	 * list
	 */
	public List<DayMemo> list() {
		return list(null, null, null);
	}

	/**
	 * @param where whereArgs order by
	 * @return List<DayMemo> matching records, in _id order when order is null
	 * list
	 */
	public List<DayMemo> list(String where,String[] whereArgs,String order) {

		SQLiteDatabase db = helper.getReadableDatabase();

		// 引数のwhere句でSQLに渡す。orderなければidでソート
		String argOrderBy = null;
		if (order != null ) argOrderBy = order;
		else argOrderBy = "_id";

		List<DayMemo> ret = new ArrayList<DayMemo>();

		try {

			Cursor c = db.query(DayMemo.TABLE_NAME, null, where, whereArgs, null, null, argOrderBy);
			c.moveToFirst();

			while (!c.isAfterLast()) {
				// 1件取り出す。
				ret.add(getRecord(c));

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

	/*
	 * @param Cursor
	 * @return DayMemo
	 *
	 * @see カーソルに指している行からModelを取り出す
	 */
	private DayMemo getRecord(Cursor c) {

		DayMemo ret = new DayMemo();

		// 0:_id 1:title 2:content 3:hiduke 4:checka 5:mark 6:mark2 7:markid 8:mark2id (DatabaseOpenHelperの列順)
		ret.setRowid(c.getLong(0));
		ret.setTitle(c.getString(1));
		ret.setContent(c.getString(2));
		ret.setHiduke(c.getString(3));
		ret.setChecka(c.getString(4));
		ret.setMark(c.getString(5));
		ret.setMark2(c.getString(6));
		ret.setMarkid(c.getString(7));
		ret.setMark2id(c.getString(8));

		return ret;
	}

}
