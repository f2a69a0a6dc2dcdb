package info.androidx.premamacalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the iconhistory table. Every public method opens the database through the helper
 * and closes it in a finally block, as BaseDao does.
 */
public class IconhistoryDao {

	private DatabaseOpenHelper helper = null;

	/**
	 * @param context
	 * create
	 */
	public IconhistoryDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * @param iconhistory
	 * @return ContentValues of the iconhistory record
	 * setValue
	 */
	public ContentValues setValue(Iconhistory iconhistory){

		ContentValues cv = new ContentValues();

		cv.put(Iconhistory.COLUMN_MARKID, iconhistory.getMarkid());
		cv.put(Iconhistory.COLUMN_HIDUKEI, iconhistory.getHidukei());

		return cv;
	}

	/**
	 * @param iconhistory
	 * @return the saved record read back, or null when nothing was saved
	 * save
	 */
	public Iconhistory save(Iconhistory iconhistory){
		SQLiteDatabase db = helper.getWritableDatabase();
		Long id = iconhistory.getRowid();
		try {

			// コンテントバリューセット
			ContentValues cv = setValue(iconhistory);

			// nullならnew
			if(id == null) {
				// 登録
				id = db.insert(Iconhistory.TABLE_NAME, null, cv);

			}else{
				// 更新
				db.update(Iconhistory.TABLE_NAME, cv, "_id=?",
					new String[] { String.valueOf(id) });

			}
		} finally {
			db.close();
		}

		// 登録ID参照
		List<Iconhistory> rs = list("_id=?", new String[] { String.valueOf(id) }, null);
		return rs.size() > 0 ? rs.get(0) : null;
	}

	/**
	 * @param where whereArgs order by
	 * @return List<Iconhistory> matching records, in _id order when order is null
	 * list
	 */
	public List<Iconhistory> list(String where,String[] whereArgs,String order) {

		SQLiteDatabase db = helper.getReadableDatabase();

		// 引数のwhere句でSQLに渡す。orderなければidでソート
		String argOrderBy = null;
		if (order != null ) argOrderBy = order;
		else argOrderBy = "_id";

		List<Iconhistory> ret = new ArrayList<Iconhistory>();

		try {

			Cursor c = db.query(Iconhistory.TABLE_NAME, null, where, whereArgs, null, null, argOrderBy);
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
	 * @return Iconhistory
	 *
	 * @see カーソルに指している行からModelを取り出す
	 */
	private Iconhistory getRecord(Cursor c) {

		Iconhistory ret = new Iconhistory();

		// 0:_id 1:markid 2:hidukei (DatabaseOpenHelperの列順)
		ret.setRowid(c.getLong(0));
		ret.setMarkid(c.getString(1));
		ret.setHidukei(c.getLong(2));

		return ret;
	}

}
