/*
 * Creates and migrates the app's SQLite file through SQLiteOpenHelper. SQLiteOpenHelper calls
 * onCreate for a new file and onUpgrade when the version stored in the file is below DB_VERSION.
 * onCreate builds the daymemo, premama, holiday, premamadetail and iconhistory tables and their
 * indexes in a single transaction. onUpgrade applies numbered steps cumulatively, so an older file
 * gains every column and table added since its version.
 */
package info.androidx.premamacalenf.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseOpenHelper extends SQLiteOpenHelper {

	/* =========================================================
	 *   定数・変数
	 * ========================================================= */
	//データベース名
	public static final String DB_NAME       = "PREMAMACALEN.db";
	//データベースバージョン
	private static final int DB_VERSION      = 6;


	private Context mcontext= null;

	/* =========================================================
	*   コンストラクタ
	* ========================================================= */
	public DatabaseOpenHelper(Context context) {
		// Passing DB_VERSION makes SQLiteOpenHelper compare it with the file's stored version.
		// Raising it without adding a matching onUpgrade block leaves existing files without the
		// new schema.
		super(context, DB_NAME, null, DB_VERSION); 
		mcontext = context;
	}

	/* ---------------------------------------------------------
	 *   onCreate()
	 * --------------------------------------------------------- */
	/**
	 * アクセスしたデータベースがまだ存在していない(onCreate()が呼ばれていない)場合、
	 * onCreate()でテーブル作成する
	 */
	@Override
	public void onCreate(SQLiteDatabase db) {
		// All tables and indexes are created inside one transaction. If any statement throws,
		// endTransaction runs without setTransactionSuccessful and none of them is kept.
		db.beginTransaction();
		try {
		// note: テーブル作成( 日記テーブル(DayMemo) )
			db.execSQL("create table daymemo (_id integer primary key autoincrement not null,"
					+ "title text,"
					+ "content text,"
					+ "hiduke text,"
					+ "checka text,"
					+ "mark text,"
					+ "mark2 text,"
					+ "markid text,"
					+ "mark2id text"
					+")");
		// note: テーブル作成 妊娠体重日記テーブル(Premama)
			db.execSQL("create table premama (_id integer primary key autoincrement not null,"	//0
					+ "title text,"			//1
					+ "content text,"		//2
					+ "hiduke text,"		//3
					+ "checka text,"		//4
					+ "sleepingtime text,"	//5
					+ "bentu text,"			//6
					+ "weight text,"		//7
					+ "eating text,"		//8
					+ "condition text,"		//9
					+ "tuwari text,"		//10
					+ "taidou text,"		//11
					+ "onakahari text,"		//12
					+ "mukumi text,"		//13
					+ "eatrecode text,"		//14
					+ "meat text,"			//15
					+ "leat text,"			//16
					+ "deat text,"			//17
					+ "keat text,"			//18
					+ "keat2 text,"			//19
					+ "sunscreening text,"	//20
					+ "bust text,"			//21
					+ "nsunscreening text,"	//22
					+ "content2 text,"		//23
					+ "dialy text,"			//24
					+ "kisyo text,"			//25
					+ "syusin text,"		//26
					+ "bodyfatper text,"	//27
					+ "bodyfatper2 text,"	//28
					+ "weight2 text,"		//29
					+ "calorie text,"		//30
					+ "calorie2 text,"		//31
					+ "ketuatu1 text,"		//32
					+ "ketuatu2 text,"		//33
					+ "ketuatu21 text,"	//34
					+ "ketuatu22 text,"	//35
					+ "yoyakutime text,"	//36
					+ "taion text"	//37
					+")");
		// note: テーブル作成 休日テーブル(Holiday)
			db.execSQL("create table holiday (_id integer primary key autoincrement not null,"
					+ "locale text,"
					+ "hiduke text,"
					+ "content text"
					+")");
		// note: テーブル作成 詳細テーブル(premamadetail)
			db.execSQL("create table premamadetail (_id integer primary key autoincrement not null,"
					+ "shopid integer,"
					+ "name text,"
					+ "itemid integer,"
					+ "number integer,"
					+ "amount real,"
					+ "checka text,"
					+ "weight real"
					+")");
		// note: テーブル作成 アイコン使用履歴(IconHistory)
			db.execSQL("create table iconhistory (_id integer primary key autoincrement not null,"
					+ "markid text,"
					+ "hidukei integer"
					+")");
		// note: インデックス 日記テーブル
			db.execSQL("create index daymemohiduke on daymemo (hiduke)");
		// note: インデックス 妊娠体重日記テーブル 日付
			db.execSQL("create index buyhiduke on premama (hiduke)");
		// note: インデックス 妊娠体重日記テーブル nsunscreening
			db.execSQL("create index nsunscreening on premama (nsunscreening)");
		// note: インデックス 休日
			db.execSQL("create index holidayhiduke on holiday (locale,hiduke)");
		// note: インデックス 詳細テーブル SHOPID
			db.execSQL("create index buydetailshopid on premamadetail (shopid)");
		// note: インデックス 詳細テーブル ITEMID
			db.execSQL("create index buydetailitemid on premamadetail (itemid)");
		// note: インデックス アイコン使用履歴(IconHistory)
			db.execSQL("create index hidukemark on iconhistory (hidukei,markid)");
			// iconhistory gets indexes in both column orders, so a lookup keyed first on either
			// hidukei or markid can use a leading-column index.
			db.execSQL("create index markhiduke on iconhistory (markid,hidukei)");
			db.setTransactionSuccessful();
		} finally {
			db.endTransaction();
		}

	}

	@Override
	public void onUpgrade(SQLiteDatabase db,int oldVersion,int newVersion) {

		// Each block tests oldVersion <= N rather than equality, so every step from the file's
		// version onward runs in ascending order. For example, upgrading from 3 runs the blocks
		// for 3, 4 and 5, which add yoyakutime, taion, the iconhistory table and the daymemo mark
		// id columns.
		if (oldVersion <= 1) {
		// note: アップデート( 妊娠体重日記テーブル(Premama) )
			db.beginTransaction();
			// If a statement fails, endTransaction rolls back this block and the exception leaves
			// onUpgrade, so the later blocks do not run.
			try {
				// ALTER TABLE ADD COLUMN appends at the end of the table. Running the steps in
				// this order therefore leaves premama's added columns in the same sequence
				// onCreate declares them, from kisyo at 25 through taion at 37.
				db.execSQL("ALTER TABLE premama ADD COLUMN kisyo text");
				db.execSQL("ALTER TABLE premama ADD COLUMN syusin text");
				db.execSQL("ALTER TABLE premama ADD COLUMN bodyfatper text");
				db.execSQL("ALTER TABLE premama ADD COLUMN bodyfatper2 text");
				db.execSQL("ALTER TABLE premama ADD COLUMN weight2 text");
				db.execSQL("ALTER TABLE premama ADD COLUMN calorie text");
				db.execSQL("ALTER TABLE premama ADD COLUMN calorie2 text");
			        db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if (oldVersion <= 2) {
		// note: アップデート( 妊娠体重日記テーブル(Premama) )
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE premama ADD COLUMN ketuatu1 text");
				db.execSQL("ALTER TABLE premama ADD COLUMN ketuatu2 text");
				db.execSQL("ALTER TABLE premama ADD COLUMN ketuatu21 text");
				db.execSQL("ALTER TABLE premama ADD COLUMN ketuatu22 text");
			        db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if (oldVersion <= 3) {
		// note: アップデート( 妊娠体重日記テーブル(Premama) )
			db.beginTransaction();
			try {
				db.execSQL("ALTER TABLE premama ADD COLUMN yoyakutime text");
			        db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		if (oldVersion <= 4) {
		// note: アップデート 妊娠体重日記テーブル(Premama)
			db.beginTransaction();
			try {
				// Only a file at version 4 or lower reaches this step; a file already at 5 goes
				// straight to the iconhistory step.
				db.execSQL("ALTER TABLE premama ADD COLUMN taion text");
			        db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

		// Builds iconhistory and both of its indexes with the same definitions as onCreate, and
		// gives daymemo its markid and mark2id columns, so new and upgraded files match.
		if (oldVersion <= 5) {
		// note: アップデート テーブル作成 アイコン使用履歴(IconHistory)
			db.beginTransaction();
			try {
				db.execSQL("create table iconhistory (_id integer primary key autoincrement not null,"
						+ "markid text," + "hidukei integer" +")");
				db.execSQL("create index hidukemark on iconhistory (hidukei,markid)");
				db.execSQL("create index markhiduke on iconhistory (markid,hidukei)");
			// note: アップデート 日記テーブル(DayMemo) マークID
				db.execSQL("ALTER TABLE daymemo ADD COLUMN markid text");
				db.execSQL("ALTER TABLE daymemo ADD COLUMN mark2id text");
			        db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
		}

	}

}
