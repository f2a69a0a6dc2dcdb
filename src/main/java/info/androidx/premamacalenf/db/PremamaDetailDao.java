package info.androidx.premamacalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the premamadetail table. Every public method opens the database through the
 * helper and closes it in a finally block, as BaseDao does.
 */
public class PremamaDetailDao {

	private DatabaseOpenHelper helper = null;

	/**
	 * @param context
	 * create
	 */
	public PremamaDetailDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * @param detail
	 * @return ContentValues of the detail record
	 * setValue
	 */
	public ContentValues setValue(PremamaDetail detail){

		ContentValues cv = new ContentValues();

		cv.put(PremamaDetail.COLUMN_SHOPID, detail.getShopid());
		cv.put(PremamaDetail.COLUMN_NAME, detail.getName());

		return cv;
	}

	/**
	 * @param detail
	 * @return the saved record read back, or null when nothing was saved
	 * save
	 */
	public PremamaDetail save(PremamaDetail detail){
		SQLiteDatabase db = helper.getWritableDatabase();
		Long id = detail.getRowid();
		try {

			// コンテントバリューセット
			ContentValues cv = setValue(detail);

			// nullならnew
			if(id == null) {
				// 登録
				id = db.insert(PremamaDetail.TABLE_NAME, null, cv);

			}else{
				// 更新
				db.update(PremamaDetail.TABLE_NAME, cv, "_id=?",
					new String[] { String.valueOf(id) });

			}
		} finally {
			db.close();
		}

		// 登録ID参照
		List<PremamaDetail> rs = list("_id=?", new String[] { String.valueOf(id) });
		return rs.size() > 0 ? rs.get(0) : null;
	}

	/**
	 * Deletes every detail row of the parent (shopid = parent _id).
	 * @param premama 親
	 * delete
	 */
	public void delete(Premama premama){
		SQLiteDatabase db = helper.getWritableDatabase();
		try {

			db.delete(PremamaDetail.TABLE_NAME, PremamaDetail.COLUMN_SHOPID + "=?",
					new String[] { String.valueOf(premama.getRowid()) });

		} finally {
			db.close();
		}
	}

	/**
	 * @return List<PremamaDetail> 'all records
	 * list
	 */
	public List<PremamaDetail> list() {
		return list(null, null);
	}

	/**
	 * @param where whereArgs
	 * @return List<PremamaDetail> matching records in _id order
	 * list
	 */
	public List<PremamaDetail> list(String where,String[] whereArgs) {
		SQLiteDatabase db = helper.getReadableDatabase();
		List<PremamaDetail> ret = new ArrayList<PremamaDetail>();

		try {

			Cursor c = db.query(PremamaDetail.TABLE_NAME, null, where, whereArgs, null, null, "_id");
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
	 * @return PremamaDetail
	 *
	 * @see カーソルに指している行からModelを取り出す
	 */
	private PremamaDetail getRecord(Cursor c) {

		PremamaDetail ret = new PremamaDetail();

		// 0:_id 1:shopid 2:name (DatabaseOpenHelperの列順)
		ret.setRowid(c.getLong(0));
		ret.setShopid(c.isNull(1) ? null : c.getLong(1));
		ret.setName(c.getString(2));

		return ret;
	}

}
