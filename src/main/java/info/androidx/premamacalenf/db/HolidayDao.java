package info.androidx.premamacalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the holiday table. Every public method opens the database through the helper
 * and closes it in a finally block, as BaseDao does.
 */
public class HolidayDao {

	private DatabaseOpenHelper helper = null;

	/**
	 * @param context
	 * create
	 */
	public HolidayDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * @param holiday
	 * @return ContentValues of the holiday record
	 * setValue
	 */
	public ContentValues setValue(Holiday holiday){

		ContentValues cv = new ContentValues();

		cv.put(Holiday.COLUMN_LOCALE, holiday.getLocale());
		cv.put(Holiday.COLUMN_HIDUKE, holiday.getHiduke());
		cv.put(Holiday.COLUMN_CONTENT, holiday.getContent());

		return cv;
	}

	/**
	 * @param holiday
	 * @return the saved record read back, or null when nothing was saved
	 * save
	 */
	public Holiday save(Holiday holiday){
		SQLiteDatabase db = helper.getWritableDatabase();
		Long id = holiday.getRowid();
		try {

			// コンテントバリューセット
			ContentValues cv = setValue(holiday);

			// nullならnew
			if(id == null) {
				// 登録
				id = db.insert(Holiday.TABLE_NAME, null, cv);

			}else{
				// 更新
				db.update(Holiday.TABLE_NAME, cv, "_id=?",
					new String[] { String.valueOf(id) });

			}
		} finally {
			db.close();
		}

		// 登録ID参照
		List<Holiday> rs = list("_id=?", new String[] { String.valueOf(id) }, null);
		return rs.size() > 0 ? rs.get(0) : null;
	}

	/**
	 * @return List<Holiday> 'all records
	 * list
	 */
	public List<Holiday> list() {
		return list(null, null, null);
	}

	/**
	 * @param where whereArgs
	 * @return List<Holiday> matching records
	 * list
	 */
	public List<Holiday> list(String where,String[] whereArgs) {
		return list(where, whereArgs, null);
	}

	/**
	 * @param where whereArgs order by
	 * @return List<Holiday> matching records, in _id order when order is null
	 * list
	 */
	public List<Holiday> list(String where,String[] whereArgs,String order) {

		SQLiteDatabase db = helper.getReadableDatabase();

		// 引数のwhere句でSQLに渡す。orderなければidでソート
		String argOrderBy = null;
		if (order != null ) argOrderBy = order;
		else argOrderBy = "_id";

		List<Holiday> ret = new ArrayList<Holiday>();

		try {

			Cursor c = db.query(Holiday.TABLE_NAME, null, where, whereArgs, null, null, argOrderBy);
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
	 * @return Holiday
	 *
	 * @see カーソルに指している行からModelを取り出す
	 */
	private Holiday getRecord(Cursor c) {

		Holiday ret = new Holiday();

		// 0:_id 1:locale 2:hiduke 3:content (DatabaseOpenHelperの列順)
		ret.setRowid(c.getLong(0));
		ret.setLocale(c.getString(1));
		ret.setHiduke(c.getString(2));
		ret.setContent(c.getString(3));

		return ret;
	}

}
