/*
 * Holds one holiday row. ini() fills the strings with "", setters store any value including null,
 * and each getter replaces a null with "" and keeps it. HolidayDao.getRecord fills it from cursor
 * columns 1 to 3, and HolidayDao.save writes the three text fields, using rowid to choose between
 * insert and update.
 */
package info.androidx.premamacalenf.db;

/**
 * One row of the holiday table: a public holiday of a locale on a date (hiduke yyyy-MM-dd).
 */
public class Holiday {

	/* =========================================================
	 *   定数・変数
	 * ========================================================= */
	// テーブルネーム
	public static final String TABLE_NAME = "holiday";
	// コラムID
	public static final String COLUMN_ID      = "_id";
	public static final String COLUMN_LOCALE  = "locale";
	public static final String COLUMN_HIDUKE  = "hiduke";
	public static final String COLUMN_CONTENT = "content";

	/* ---------------------------------------------
	  assign field
	 * --------------------------------------------- */
	// rowid
	private Long rowid = null;
	// field
	private String locale = null;
	private String hiduke = null;	// 日付 yyyy-MM-dd
	private String content = null;	// 祝日名

	/*----------------------------------
	 * create
	 ----------------------------------*/
	public Holiday(){

		ini();

	}

	/*----------------------------------
	 * ini
	 ----------------------------------*/
	public void ini(){

		locale = "";
		hiduke = "";
		content = "";

	}

	public Long getRowid() {
		return rowid;
	}

	/**
	 * null makes HolidayDao.save insert a new row; any other value updates the row with that _id.
	 */
	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public String getLocale() {
		// The null is replaced in the field itself, so later reads also see "".
		if (locale == null) locale = "";
		return locale;
	}

	public void setLocale(String localeParam) {
		locale = localeParam;
	}

	public String getHiduke() {
		if (hiduke == null) hiduke = "";
		return hiduke;
	}

	public void setHiduke(String hidukeParam) {
		hiduke = hidukeParam;
	}

	public String getContent() {
		if (content == null) content = "";
		return content;
	}

	public void setContent(String contentParam) {
		content = contentParam;
	}

}
