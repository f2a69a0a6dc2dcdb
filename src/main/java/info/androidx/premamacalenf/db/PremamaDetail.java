package info.androidx.premamacalenf.db;

/**
 * One row of the premamadetail table, a detail attached to a Premama row: shopid holds the
 * parent's _id. Only the columns the app reads or writes are held (rowid, shopid, name); the
 * others stay as the table leaves them.
 */
public class PremamaDetail {

	/* =========================================================
	 *   定数・変数
	 * ========================================================= */
	// テーブルネーム
	public static final String TABLE_NAME = "premamadetail";
	// コラムID
	public static final String COLUMN_ID     = "_id";
	public static final String COLUMN_SHOPID = "shopid";
	public static final String COLUMN_NAME   = "name";

	/* ---------------------------------------------
	  assign field
	 * --------------------------------------------- */
	// rowid
	private Long rowid = null;
	// 親(Premama)の_id。親が未保存ならnull
	private Long shopid = null;
	private String name = null;

	/*----------------------------------
	 * create
	 ----------------------------------*/
	public PremamaDetail(){

		ini();

	}

	/*----------------------------------
	 * ini
	 ----------------------------------*/
	public void ini(){

		name = "";

	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public Long getShopid() {
		return shopid;
	}

	/**
	 * @param shopidParam 親PremamaのgetRowid()。未保存の親ではnull
	 */
	public void setShopid(Long shopidParam) {
		shopid = shopidParam;
	}

	public String getName() {
		if (name == null) name = "";
		return name;
	}

	public void setName(String nameParam) {
		name = nameParam;
	}

}
