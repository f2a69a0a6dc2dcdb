package info.androidx.premamacalenf.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;

/**
 * Data access for the premama table (one Premama per row). As in BaseDao, every public method
 * opens the database through the helper and closes it in a finally block.
 */
public class PremamaDao {

	private DatabaseOpenHelper helper = null;

	/**
	 * @param context
	 * create
	 */
	public PremamaDao(Context context) {
		helper = new DatabaseOpenHelper(context);
	}

	/**
	 * @param premama
	 * @return ContentValues of the premama record
	 * setValue
	 */
	public ContentValues setValue(Premama premama){

		// _id は含めない(登録時は自動採番、更新時はwhereで指定)
		ContentValues cv = new ContentValues();

		cv.put(Premama.COLUMN_TITLE, premama.getTitle());
		cv.put(Premama.COLUMN_CONTENT, premama.getContent());
		cv.put(Premama.COLUMN_HIDUKE, premama.getHiduke());
		cv.put(Premama.COLUMN_CHECKA, premama.getChecka());
		cv.put(Premama.COLUMN_SLEEPINGTIME, premama.getSleepingtime());
		cv.put(Premama.COLUMN_BENTU, premama.getBentu());
		cv.put(Premama.COLUMN_WEIGHT, premama.getWeight());
		cv.put(Premama.COLUMN_EATING, premama.getEating());
		cv.put(Premama.COLUMN_CONDITION, premama.getCondition());
		cv.put(Premama.COLUMN_TUWARI, premama.getTuwari());
		cv.put(Premama.COLUMN_TAIDOU, premama.getTaidou());
		cv.put(Premama.COLUMN_ONAKAHARI, premama.getOnakahari());
		cv.put(Premama.COLUMN_MUKUMI, premama.getMukumi());
		cv.put(Premama.COLUMN_EATRECODE, premama.getEatrecode());
		cv.put(Premama.COLUMN_MEAT, premama.getMeat());
		cv.put(Premama.COLUMN_LEAT, premama.getLeat());
		cv.put(Premama.COLUMN_DEAT, premama.getDeat());
		cv.put(Premama.COLUMN_KEAT, premama.getKeat());
		cv.put(Premama.COLUMN_KEAT2, premama.getKeat2());
		cv.put(Premama.COLUMN_SUNSCREENING, premama.getSunscreening());
		cv.put(Premama.COLUMN_BUST, premama.getBust());
		cv.put(Premama.COLUMN_NSUNSCREENING, premama.getNsunscreening());
		cv.put(Premama.COLUMN_CONTENT2, premama.getContent2());
		cv.put(Premama.COLUMN_DIALY, premama.getDialy());
		cv.put(Premama.COLUMN_KISYO, premama.getKisyo());
		cv.put(Premama.COLUMN_SYUSIN, premama.getSyusin());
		cv.put(Premama.COLUMN_BODYFATPER, premama.getBodyfatper());
		cv.put(Premama.COLUMN_BODYFATPER2, premama.getBodyfatper2());
		cv.put(Premama.COLUMN_WEIGHT2, premama.getWeight2());
		cv.put(Premama.COLUMN_CALORIE, premama.getCalorie());
		cv.put(Premama.COLUMN_CALORIE2, premama.getCalorie2());
		cv.put(Premama.COLUMN_KETUATU1, premama.getKetuatu1());
		cv.put(Premama.COLUMN_KETUATU2, premama.getKetuatu2());
		cv.put(Premama.COLUMN_KETUATU21, premama.getKetuatu21());
		cv.put(Premama.COLUMN_KETUATU22, premama.getKetuatu22());
		cv.put(Premama.COLUMN_YOYAKUTIME, premama.getYoyakutime());
		cv.put(Premama.COLUMN_TAION, premama.getTaion());

		return cv;
	}

	/**
	 * @param premama
	 * @return the saved record read back, or null when the insert failed or no row was updated
	 * save
	 */
	public Premama save(Premama premama){
		SQLiteDatabase db = helper.getWritableDatabase();
		// Rowid 取得
		Long id = premama.getRowid();
		try {

			// コンテントバリューセット
			ContentValues cv = setValue(premama);

			// nullならnew
			if(id == null) {
				// 登録
				id = db.insert(Premama.TABLE_NAME, null, cv);

			}else{
				// 更新
				db.update(Premama.TABLE_NAME, cv, "_id=?",
					new String[] { String.valueOf(id) });

			}
		} finally {
			db.close();
		}
		// 登録ID参照
		return load(id);
	}

	/**
	 * @param premama
	 * delete
	 */
	public void delete(Premama premama){
		SQLiteDatabase db = helper.getWritableDatabase();
		try {

			db.delete(Premama.TABLE_NAME, "_id=?", new String[] { String.valueOf(premama.getRowid()) });

		} finally {
			db.close();
		}
	}

	/**
	 * @param rowid
	 * @return the record, or null if none
	 * load
	 */
	public Premama load(Long rowid) {

		Premama ret = null;
		SQLiteDatabase db = helper.getReadableDatabase();
		try {
			Cursor c = db.query(Premama.TABLE_NAME, null,
					"_id=?",
					new String[] { String.valueOf(rowid) }, null, null, null);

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
	 * @param where whereArgs order by
	 * @return List<Premama> matching records (an ArrayList the caller may add to)
	 * list
	 */
	public List<Premama> list(String where,String[] whereArgs,String order) {

		SQLiteDatabase db = helper.getReadableDatabase();

		// 引数のwhere句でSQLに渡す。orderなければidでソート
		String argOrderBy = null;
		if (order != null ) argOrderBy = order;
		else argOrderBy = "_id";

		List<Premama> ret = new ArrayList<Premama>();

		try {

			Cursor c = db.query(Premama.TABLE_NAME, null, where, whereArgs, null, null, argOrderBy);
			c.moveToFirst();

			while (!c.isAfterLast()) {
				// 1件取り出す。カラムを通して。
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

	/**
	 * @param where order by
	 * @return List<Premama> one record per distinct hiduke
	 * listHidukeGroup
	 */
	public List<Premama> listHidukeGroup(String where,String order) {

		// where and order go into the SQL text as given (like BaseDao.listOne), so they must be
		// complete SQL fragments with their literals already quoted. GROUP BY keeps one row per
		// date; which row of the date is returned is not defined, so only its hiduke is meaningful.
		String sql = "select * from " + Premama.TABLE_NAME
				+ " WHERE " + where
				+ " GROUP BY " + Premama.COLUMN_HIDUKE
				+ " ORDER BY " + order + ";";

		List<Premama> ret = new ArrayList<Premama>();
		SQLiteDatabase db = helper.getReadableDatabase();

		try {
			Cursor c = db.rawQuery(sql, null);
			c.moveToFirst();

			while (!c.isAfterLast()) {
				ret.add(getRecord(c));
				c.moveToNext();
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
	 * @return Premama
	 *
	 * @see カーソルに指している行からModelを取り出す
	 */
	private Premama getRecord(Cursor c) {

		// レコード取り出し
		Premama ret = new Premama();

		// Read by position from a select-all query: 0 is _id and 1 to 37 follow the table's
		// column order, which onUpgrade keeps the same for files made by older versions.
		ret.setRowid(c.getLong(0));

		// 各項目取得
		ret.setTitle(c.getString(1));
		ret.setContent(c.getString(2));
		ret.setHiduke(c.getString(3));
		ret.setChecka(c.getString(4));
		ret.setSleepingtime(c.getString(5));
		ret.setBentu(c.getString(6));
		ret.setWeight(c.getString(7));
		ret.setEating(c.getString(8));
		ret.setCondition(c.getString(9));
		ret.setTuwari(c.getString(10));
		ret.setTaidou(c.getString(11));
		ret.setOnakahari(c.getString(12));
		ret.setMukumi(c.getString(13));
		ret.setEatrecode(c.getString(14));
		ret.setMeat(c.getString(15));
		ret.setLeat(c.getString(16));
		ret.setDeat(c.getString(17));
		ret.setKeat(c.getString(18));
		ret.setKeat2(c.getString(19));
		ret.setSunscreening(c.getString(20));
		ret.setBust(c.getString(21));
		ret.setNsunscreening(c.getString(22));
		ret.setContent2(c.getString(23));
		ret.setDialy(c.getString(24));
		ret.setKisyo(c.getString(25));
		ret.setSyusin(c.getString(26));
		ret.setBodyfatper(c.getString(27));
		ret.setBodyfatper2(c.getString(28));
		ret.setWeight2(c.getString(29));
		ret.setCalorie(c.getString(30));
		ret.setCalorie2(c.getString(31));
		ret.setKetuatu1(c.getString(32));
		ret.setKetuatu2(c.getString(33));
		ret.setKetuatu21(c.getString(34));
		ret.setKetuatu22(c.getString(35));
		ret.setYoyakutime(c.getString(36));
		ret.setTaion(c.getString(37));

		return ret;
	}

}
