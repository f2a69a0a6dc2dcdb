package info.androidx.premamacalenf.db;

/**
 * One row of the premama table: the day's record (condition, meals, checkup, diary). Every column
 * but _id is text, held here as a String. Like Base, ini() puts "" in every string field and each
 * getter passes its field through nulltospace, so no getter returns null; rowid stays null until
 * the row is saved.
 */
public class Premama {

	/* =========================================================
	 *   定数・変数
	 * ========================================================= */
	// テーブルネーム
	public static final String TABLE_NAME = "premama";
	// コラムID (DatabaseOpenHelperの列順 0〜37)
	public static final String COLUMN_ID = "_id";
	public static final String COLUMN_TITLE = "title";
	public static final String COLUMN_CONTENT = "content";
	public static final String COLUMN_HIDUKE = "hiduke";
	public static final String COLUMN_CHECKA = "checka";
	public static final String COLUMN_SLEEPINGTIME = "sleepingtime";
	public static final String COLUMN_BENTU = "bentu";
	public static final String COLUMN_WEIGHT = "weight";
	public static final String COLUMN_EATING = "eating";
	public static final String COLUMN_CONDITION = "condition";
	public static final String COLUMN_TUWARI = "tuwari";
	public static final String COLUMN_TAIDOU = "taidou";
	public static final String COLUMN_ONAKAHARI = "onakahari";
	public static final String COLUMN_MUKUMI = "mukumi";
	public static final String COLUMN_EATRECODE = "eatrecode";
	public static final String COLUMN_MEAT = "meat";
	public static final String COLUMN_LEAT = "leat";
	public static final String COLUMN_DEAT = "deat";
	public static final String COLUMN_KEAT = "keat";
	public static final String COLUMN_KEAT2 = "keat2";
	public static final String COLUMN_SUNSCREENING = "sunscreening";
	public static final String COLUMN_BUST = "bust";
	public static final String COLUMN_NSUNSCREENING = "nsunscreening";
	public static final String COLUMN_CONTENT2 = "content2";
	public static final String COLUMN_DIALY = "dialy";
	public static final String COLUMN_KISYO = "kisyo";
	public static final String COLUMN_SYUSIN = "syusin";
	public static final String COLUMN_BODYFATPER = "bodyfatper";
	public static final String COLUMN_BODYFATPER2 = "bodyfatper2";
	public static final String COLUMN_WEIGHT2 = "weight2";
	public static final String COLUMN_CALORIE = "calorie";
	public static final String COLUMN_CALORIE2 = "calorie2";
	public static final String COLUMN_KETUATU1 = "ketuatu1";
	public static final String COLUMN_KETUATU2 = "ketuatu2";
	public static final String COLUMN_KETUATU21 = "ketuatu21";
	public static final String COLUMN_KETUATU22 = "ketuatu22";
	public static final String COLUMN_YOYAKUTIME = "yoyakutime";
	public static final String COLUMN_TAION = "taion";

	/* ---------------------------------------------
	  assign field
	 * --------------------------------------------- */
	// rowid
	private Long rowid = null;
	// field
	private String title = null;
	private String content = null;
	/**
	 * WeekActivity's range query compares this as text; zero-padded yyyy-MM-dd keeps text order
	 * the same as date order.
	 */
	private String hiduke = null;	// 日付 yyyy-MM-dd
	private String checka = null;
	private String sleepingtime = null;	// 睡眠時間
	private String bentu = null;	// 便通 Y/N
	private String weight = null;	// 体重
	private String eating = null;	// 食欲 Y/N
	private String condition = null;	// 体調 1〜4
	private String tuwari = null;	// つわり Y/N
	private String taidou = null;	// 胎動 Y/N
	private String onakahari = null;	// お腹の張り Y/N
	private String mukumi = null;	// むくみ Y/N
	private String eatrecode = null;
	private String meat = null;	// 朝食
	private String leat = null;	// 昼食
	private String deat = null;	// 夕食
	private String keat = null;	// 間食
	private String keat2 = null;	// 間食2
	private String sunscreening = null;	// 健診 Y=受診
	private String bust = null;	// 腹囲
	private String nsunscreening = null;	// 次回健診日 yyyy-MM-dd
	private String content2 = null;	// 健診メモ
	private String dialy = null;	// 日記
	private String kisyo = null;	// 起床 HH:mm
	private String syusin = null;	// 就寝 HH:mm
	private String bodyfatper = null;	// 体脂肪率
	private String bodyfatper2 = null;
	private String weight2 = null;
	private String calorie = null;
	private String calorie2 = null;
	private String ketuatu1 = null;	// 血圧
	private String ketuatu2 = null;
	private String ketuatu21 = null;
	private String ketuatu22 = null;
	private String yoyakutime = null;	// 予約時間 HH:mm
	private String taion = null;	// 体温

	/*----------------------------------
	 * create
	 ----------------------------------*/
	public Premama(){

		// Runs for every new instance, so a blank Premama has no null strings until a setter
		// stores one.
		ini();

	}

	/*----------------------------------
	 * ini
	 ----------------------------------*/
	/**
	 * Sets every string field to "" and leaves rowid alone.
	 */
	public void ini(){

		// Calling ini() again later blanks every field of an existing object but keeps rowid, so
		// the object still refers to the same row.
		title = "";
		content = "";
		hiduke = "";
		checka = "";
		sleepingtime = "";
		bentu = "";
		weight = "";
		eating = "";
		condition = "";
		tuwari = "";
		taidou = "";
		onakahari = "";
		mukumi = "";
		eatrecode = "";
		meat = "";
		leat = "";
		deat = "";
		keat = "";
		keat2 = "";
		sunscreening = "";
		bust = "";
		nsunscreening = "";
		content2 = "";
		dialy = "";
		kisyo = "";
		syusin = "";
		bodyfatper = "";
		bodyfatper2 = "";
		weight2 = "";
		calorie = "";
		calorie2 = "";
		ketuatu1 = "";
		ketuatu2 = "";
		ketuatu21 = "";
		ketuatu22 = "";
		yoyakutime = "";
		taion = "";

	}

	/*----------------------------------
	 * nulltospace
	 ----------------------------------*/
	/**
	 * null を "" にして返す。それ以外はそのまま。
	 */
	public String nulltospace(String inStr){
		// For example, null gives "", "x" gives "x", and "" stays ""; the caller's field is never
		// changed.
		String backStr = "";
		if (inStr != null) backStr = inStr;
		return backStr;
	}

	public Long getRowid() {
		// null until a row id is set. WeekActivity passes it to the popup only for rows before
		// mRecCount.
		return rowid;
	}

	public void setRowid(Long rowid) {
		this.rowid = rowid;
	}

	public String getTitle() {
		// Never null, so WeekActivity can join the title into the popup label without printing
		// "null".
		return nulltospace(title);
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getContent() {
		// Masked the same way, so a row without content leaves a blank second line in
		// WeekActivity's popup.
		return nulltospace(content);
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getHiduke() {
		// WeekActivity prints this as the row's date in the popup label.
		return nulltospace(hiduke);
	}

	/**
	 * WeekActivity calls this on each device calendar event to tag it with the day it was read
	 * for.
	 */
	public void setHiduke(String hiduke) {
		this.hiduke = hiduke;
	}

	public String getChecka() {
		return nulltospace(checka);
	}

	public void setChecka(String checka) {
		this.checka = checka;
	}

	public String getSleepingtime() {
		return nulltospace(sleepingtime);
	}

	public void setSleepingtime(String sleepingtime) {
		this.sleepingtime = sleepingtime;
	}

	public String getBentu() {
		// Returns the stored flag as text, or "" when unset; Y/N is not enforced here.
		return nulltospace(bentu);
	}

	public void setBentu(String bentu) {
		this.bentu = bentu;
	}

	public String getWeight() {
		// Weight is text here, so any numeric use must parse it.
		return nulltospace(weight);
	}

	public void setWeight(String weight) {
		this.weight = weight;
	}

	public String getEating() {
		return nulltospace(eating);
	}

	public void setEating(String eating) {
		this.eating = eating;
	}

	public String getCondition() {
		// Returns the stored text unchanged, for example "3"; nothing here checks it against the
		// 1〜4 range.
		return nulltospace(condition);
	}

	public void setCondition(String condition) {
		// Accepts null and any text; getCondition masks only null.
		this.condition = condition;
	}

	public String getTuwari() {
		return nulltospace(tuwari);
	}

	public void setTuwari(String tuwari) {
		this.tuwari = tuwari;
	}

	public String getTaidou() {
		return nulltospace(taidou);
	}

	public void setTaidou(String taidou) {
		this.taidou = taidou;
	}

	public String getOnakahari() {
		return nulltospace(onakahari);
	}

	public void setOnakahari(String onakahari) {
		this.onakahari = onakahari;
	}

	public String getMukumi() {
		return nulltospace(mukumi);
	}

	public void setMukumi(String mukumi) {
		this.mukumi = mukumi;
	}

	public String getEatrecode() {
		return nulltospace(eatrecode);
	}

	public void setEatrecode(String eatrecode) {
		this.eatrecode = eatrecode;
	}

	public String getMeat() {
		return nulltospace(meat);
	}

	public void setMeat(String meat) {
		this.meat = meat;
	}

	public String getLeat() {
		return nulltospace(leat);
	}

	public void setLeat(String leat) {
		this.leat = leat;
	}

	public String getDeat() {
		return nulltospace(deat);
	}

	public void setDeat(String deat) {
		this.deat = deat;
	}

	public String getKeat() {
		return nulltospace(keat);
	}

	public void setKeat(String keat) {
		this.keat = keat;
	}

	public String getKeat2() {
		return nulltospace(keat2);
	}

	public void setKeat2(String keat2) {
		this.keat2 = keat2;
	}

	public String getSunscreening() {
		// Only null is masked; a value other than Y is returned unchanged.
		return nulltospace(sunscreening);
	}

	public void setSunscreening(String sunscreening) {
		this.sunscreening = sunscreening;
	}

	public String getBust() {
		return nulltospace(bust);
	}

	public void setBust(String bust) {
		this.bust = bust;
	}

	public String getNsunscreening() {
		return nulltospace(nsunscreening);
	}

	public void setNsunscreening(String nsunscreening) {
		this.nsunscreening = nsunscreening;
	}

	public String getContent2() {
		return nulltospace(content2);
	}

	public void setContent2(String content2) {
		this.content2 = content2;
	}

	public String getDialy() {
		return nulltospace(dialy);
	}

	public void setDialy(String dialy) {
		this.dialy = dialy;
	}

	public String getKisyo() {
		// Time of day as text; nothing here checks the HH:mm form.
		return nulltospace(kisyo);
	}

	public void setKisyo(String kisyo) {
		this.kisyo = kisyo;
	}

	public String getSyusin() {
		return nulltospace(syusin);
	}

	public void setSyusin(String syusin) {
		this.syusin = syusin;
	}

	public String getBodyfatper() {
		return nulltospace(bodyfatper);
	}

	public void setBodyfatper(String bodyfatper) {
		this.bodyfatper = bodyfatper;
	}

	public String getBodyfatper2() {
		return nulltospace(bodyfatper2);
	}

	public void setBodyfatper2(String bodyfatper2) {
		this.bodyfatper2 = bodyfatper2;
	}

	public String getWeight2() {
		return nulltospace(weight2);
	}

	public void setWeight2(String weight2) {
		this.weight2 = weight2;
	}

	public String getCalorie() {
		return nulltospace(calorie);
	}

	public void setCalorie(String calorie) {
		this.calorie = calorie;
	}

	public String getCalorie2() {
		return nulltospace(calorie2);
	}

	public void setCalorie2(String calorie2) {
		this.calorie2 = calorie2;
	}

	public String getKetuatu1() {
		// ketuatu1, ketuatu2, ketuatu21 and ketuatu22 are four independent text fields, and no
		// link between them is enforced here.
		return nulltospace(ketuatu1);
	}

	public void setKetuatu1(String ketuatu1) {
		this.ketuatu1 = ketuatu1;
	}

	public String getKetuatu2() {
		return nulltospace(ketuatu2);
	}

	public void setKetuatu2(String ketuatu2) {
		this.ketuatu2 = ketuatu2;
	}

	public String getKetuatu21() {
		return nulltospace(ketuatu21);
	}

	public void setKetuatu21(String ketuatu21) {
		this.ketuatu21 = ketuatu21;
	}

	public String getKetuatu22() {
		return nulltospace(ketuatu22);
	}

	public void setKetuatu22(String ketuatu22) {
		this.ketuatu22 = ketuatu22;
	}

	public String getYoyakutime() {
		return nulltospace(yoyakutime);
	}

	public void setYoyakutime(String yoyakutime) {
		// Setting null looks like "" to readers, because the getter masks it.
		this.yoyakutime = yoyakutime;
	}

	public String getTaion() {
		// Temperature as text, returned unchanged except that null becomes "".
		return nulltospace(taion);
	}

	public void setTaion(String taion) {
		// A new column needs a field, a COLUMN_ constant, a line in ini() and a getter/setter pair
		// like these.
		this.taion = taion;
	}

}
