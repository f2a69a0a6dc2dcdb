/*
 * Holds one diary entry from the daymemo table as plain fields. It also carries date-range fields
 * (from and to year, month and day) and an extetion string, none of which has a column in that
 * table. Two sets of constants name the columns. The COLUMN_* values match the columns
 * DatabaseOpenHelper creates, while the COLUMN_*_NAME values differ for the id, date and check
 * fields ("calenid", "date", "check"). The constructor blanks every string to "" and zeroes the
 * date fields, and setHiduke fills the from fields by parsing the date text.
 */
package info.androidx.premamacalenf.db;

/**
 * memo
 */
public class DayMemo {

	/* =========================================================
	 *   定数・変数
	 * ========================================================= */
	// テーブルネーム
	public static final String TABLE_NAME = "daymemo";
	// コラムネーム
	public static final String COLUMN_ID_NAME       = "calenid";
	public static final String COLUMN_TITLE_NAME    = "title";
	public static final String COLUMN_CONTENT_NAME  = "content";
	public static final String COLUMN_HIDUKE_NAME   = "date";
	public static final String COLUMN_CHECK_NAME    = "check";
	public static final String COLUMN_MARK_NAME     = "mark";
	public static final String COLUMN_MARKID_NAME   = "markid";
	public static final String COLUMN_MARK2_NAME    = "mark2";
	public static final String COLUMN_MARK2ID_NAME  = "mark2id";
	// コラムID
	public static final String COLUMN_ID     = "_id";
	public static final String COLUMN_TITLE  ="title";
	public static final String COLUMN_CONTENT="content";
	public static final String COLUMN_HIDUKE ="hiduke";
	public static final String COLUMN_CHECK  = "checka";
	public static final String COLUMN_MARK   = "mark";
	public static final String COLUMN_MARKID   = "markid";
	public static final String COLUMN_MARK2  = "mark2";
	public static final String COLUMN_MARK2ID= "mark2id";

	/* ---------------------------------------------
	  assign field
	 * --------------------------------------------- */
	// rowid
	private Long rowid = null;
	// field
	private String title = null;
	private String content = null;
	private String hiduke = null;
	private String checka = null;
	private String mark = null;
	private String mark2 = null;
	private String markid = null;
	private String mark2id = null;
	// toString() outputs title, content and date when true
	private boolean istostringLong;
	// extetion field
	private String extetion = null;

	// from time
	private int fromy;
	private int fromm;
	private int fromd;

	// to time
	private int toy;
	private int tom;
	private int tod;

	/*----------------------------------
	 * create
	 ----------------------------------*/
	/**
	 * create
	 */
	public DayMemo(){

		// Because ini assigns every string and date field, a new DayMemo holds "" rather than null
		// in its string fields. rowid stays null and istostringLong stays false.
		ini();

	}

	/*----------------------------------
	 * ini
	 ----------------------------------*/
	/**
	 * ini
	 */
	public void ini(){

		// Resets only the content fields. rowid and istostringLong are left as they are, so
		// calling ini on a loaded entry keeps its row key and display mode.
		title = "";
		content = "";
		hiduke = "";
		checka = "";
		mark = "";
		mark2 = "";
		markid = "";
		mark2id = "";
		extetion = "";
		// from time
		fromy = 0;
		fromm = 0;
		fromd = 0;
		// to time
		toy = 0;
		tom = 0;
		tod = 0;

	}

	/*----------------------------------
	 * setTostringLong
	 ----------------------------------*/
	/**
	 * @param tostringLongParam
	 * setTostringLong
	 */
	public void setTostringLong(boolean tostringLongParam){

		istostringLong = tostringLongParam;

	}


	/*----------------------------------
	 * getRowid
	 ----------------------------------*/
	/**
	 * @return rowid
	 * getRowid
	 */
	public Long getRowid() {
		return rowid;
	}

	/**
	 * @param rowid
	 * setRowid
	 */
	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	/*----------------------------------
	 * getTitle
	 ----------------------------------*/
	/**
	 * @return string
	 * getTitle
	 */
	public String getTitle() {
		return title;
	}

	/*----------------------------------
	 * setTitle
	 ----------------------------------*/
	/**
	 * @param titleParam
	 * setTitle
	 */
	public void setTitle(String titleParam) {
		title = titleParam;
	}

	/*----------------------------------
	 * getContent
	 ----------------------------------*/
	/**
	 * @return string
	 * getContent
	 */
	public String getContent() {
		// content, hiduke, markid and mark2id turn a null passed to their setter into "" on read
		// and store it, so these getters never return null. title, checka, mark, mark2 and
		// extetion have no such guard.
		if (content == null) content = "";
		return content;
	}

	/*----------------------------------
	 * setContent
	 ----------------------------------*/
	/**
	 * @param contentParam
	 * setContent
	 */
	public void setContent(String contentParam) {
		content = contentParam;
	}

	/*----------------------------------
	 * getHiduke
	 ----------------------------------*/
	/**
	 * @return string
	 * getHiduke
	 */
	public String getHiduke() {
		if (hiduke == null) hiduke = "";
		return hiduke;
	}

	/**
	 * @param hidukeParam 形式yyyy/mm/dd
	 * setHiduke
	 */
	public void setHiduke(String hidukeParam) {
		// hidukeParam must not be null, because length() is called on it. Values longer than 8
		// characters are read as yyyy/mm/dd: characters 0-3 give fromy, 5-6 give fromm and 8-9
		// give fromd, skipping the separators. Those positions must hold digits, or substring or
		// parseInt throws. Shorter values are stored but leave the from fields unchanged, and the
		// to fields are never set here.
		hiduke = hidukeParam;
		if (hidukeParam.length() > 8 ) {
			fromy = Integer.parseInt(hiduke.substring(0,4));
			fromm = Integer.parseInt(hiduke.substring(5,7));
			fromd = Integer.parseInt(hiduke.substring(8,10));
		}
	}

	/*----------------------------------
	 * getChecka
	 ----------------------------------*/
	/**
	 * @return string
	 * getChecka
	 */
	public String getChecka() {
		return checka;
	}

	/*----------------------------------
	 * setChecka
	 ----------------------------------*/
	/**
	 * @param checkaParam
	 * setChecka
	 */
	public void setChecka(String checkaParam) {
		checka = checkaParam;
	}

	/*----------------------------------
	 * getMark setMark getMark2 setMark2
	 ----------------------------------*/
	public String getMark(){
		return mark;
	}

	public void setMark(String markParm){
		mark = markParm;
	}
	public String getMark2(){
		return mark2;
	}

	public void setMark2(String mark2Parm){
		mark2 = mark2Parm;
	}

	public String getMarkid(){
		if (markid == null) markid = "";
		return markid;
	}

	public void setMarkid(String markidParm){
		markid = markidParm;
	}
	public String getMark2id(){
		if (mark2id == null) mark2id = "";
		return mark2id;
	}

	public void setMark2id(String mark2idParm){
		mark2id = mark2idParm;
	}

	/*
	 * extetion
	 */
	public String getExtetion(){
		return extetion;
	}

	public void setExtetion(String extetionParm){
		extetion = extetionParm;
	}

	/*
	 * from time
	 */
	public int getFromy(){
		return fromy;
	}
	public void setFromy(int timeParam){
		fromy = timeParam;
	}
	public int getFromm(){
		return fromm;
	}
	public void setFromm(int timeParam){
		fromm = timeParam;
	}
	public int getFromd(){
		return fromd;
	}
	public void setFromd(int timeParam){
		fromd = timeParam;
	}

	/*
	 * to time
	 */
	public int getToy(){
		return toy;
	}
	public void setToy(int timeParam){
		toy = timeParam;
	}
	public int getTom(){
		return tom;
	}
	public void setTom(int timeParam){
		tom = timeParam;
	}
	public int getTod(){
		return tod;
	}
	public void setTod(int timeParam){
		tod = timeParam;
	}


	/*
	 * to string
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();    
		// istostringLong is false unless setTostringLong(true) was called, so by default only the
		// title is shown. The long form concatenates its three parts with no separator, and a null
		// title appends the text "null".
		if(istostringLong){
			sb.append(getTitle());
			sb.append(getContent());
			sb.append(getHiduke());

		}else{
			sb.append(getTitle());

		}

		return sb.toString();
	}

}
