package info.androidx.premamacalenf.db;

/**
 * One row of the iconhistory table: when a mark (markid, the mark index as text) was last used,
 * hidukei in milliseconds.
 */
public class Iconhistory {

	/* =========================================================
	 *   定数・変数
	 * ========================================================= */
	// テーブルネーム
	public static final String TABLE_NAME = "iconhistory";
	// コラムID
	public static final String COLUMN_ID      = "_id";
	public static final String COLUMN_MARKID  = "markid";
	public static final String COLUMN_HIDUKEI = "hidukei";

	/* ---------------------------------------------
	  assign field
	 * --------------------------------------------- */
	// rowid
	private Long rowid = null;
	// field
	private String markid = null;
	private long hidukei;	// 使用日時 ミリ秒

	/*----------------------------------
	 * create
	 ----------------------------------*/
	public Iconhistory(){

		ini();

	}

	/*----------------------------------
	 * ini
	 ----------------------------------*/
	public void ini(){

		markid = "";
		hidukei = 0;

	}

	public Long getRowid() {
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public String getMarkid() {
		if (markid == null) markid = "";
		return markid;
	}

	public void setMarkid(String markidParam) {
		markid = markidParam;
	}

	public long getHidukei() {
		return hidukei;
	}

	public void setHidukei(long hidukeiParam) {
		hidukei = hidukeiParam;
	}

}
