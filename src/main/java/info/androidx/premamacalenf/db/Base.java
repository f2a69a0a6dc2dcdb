/*
 * Holds one record of string-valued settings and data, plus the column names under which each
 * value is stored in a table. The constant block gives a table name and two parallel sets of
 * column-name strings, and the private fields mirror those columns one to one, with a Long row id
 * beside them. The constructor runs ini, so every string field starts as empty text rather than
 * null. Each string getter passes its field through nulltospace, so callers get empty text even
 * after a setter has stored null. Setters store whatever they receive without checks, and only ini
 * and the constructor that calls it touch more than one field.
 */
package info.androidx.premamacalenf.db;

import java.io.Serializable;

/**
 * Implements Serializable, so the row id and every string field go with an instance when it is
 * serialized; String and Long are themselves serializable, so no field blocks this.
 */
public class Base implements Serializable{

    /**
     * Each constant ending in _NAME has the same text as its unsuffixed twin further down, with
     * one exception: this id name is "calenid" while COLUMN_ID is "_id", so the two id constants
     * are not interchangeable.
     */
    public static final String COLUMN_ID_NAME = "calenid";
    public static final String COLUMN_STANDBYOFF_KEY_NAME = "standbyoff_key";
    public static final String COLUMN_COLOR_KEY_NAME = "color_key";
    public static final String COLUMN_BUYMAINBACKCOLOR_KEY_NAME = "buymainbackcolor_key";
    public static final String COLUMN_CALENDERBACKCOLOR_KEY_NAME = "calenderbackcolor_key";
    public static final String COLUMN_CALENDERTITLECOLOR_KEY_NAME = "calendertitlecolor_key";
    public static final String COLUMN_CALENDERTITLE_FONTCOLOR_KEY_NAME = "calendertitle_fontcolor_key";
    public static final String COLUMN_CALENDERTITLESUNCOLOR_KEY_NAME = "calendertitlesuncolor_key";
    public static final String COLUMN_CALENDERTITLESATCOLOR_KEY_NAME = "calendertitlesatcolor_key";
    public static final String COLUMN_CALENDERLISTBACKCOLOR_KEY_NAME = "calenderlistbackcolor_key";
    public static final String COLUMN_TODOCOLOR_KEY_NAME = "todocolor_key";
    public static final String COLUMN_ETCTODOCOLOR_KEY_NAME = "etctodocolor_key";
    public static final String COLUMN_NOTODOCOLOR_KEY_NAME = "notodocolor_key";
    public static final String COLUMN_NOCOLOR_KEY_NAME = "nocolor_key";
    public static final String COLUMN_FONT_TODAYCOLOR_KEY_NAME = "font_todaycolor_key";
    public static final String COLUMN_FONT_TODAYNOWCOLOR_KEY_NAME = "font_todaynowcolor_key";
    public static final String COLUMN_FONT_TODAYNOWSELECOLOR_KEY_NAME = "font_todaynowselecolor_key";
    public static final String COLUMN_FONT_SUNCOLOR_KEY_NAME = "font_suncolor_key";
    public static final String COLUMN_FONT_SATCOLOR_KEY_NAME = "font_satcolor_key";
    public static final String COLUMN_FONT_NOCOLOR_KEY_NAME = "font_nocolor_key";
    public static final String COLUMN_FONT_WEEKTITLECOLOR_KEY_NAME = "font_weektitlecolor_key";
    public static final String COLUMN_FONT_WEEKTITLESUNCOLOR_KEY_NAME = "font_weektitlesuncolor_key";
    public static final String COLUMN_FONT_WEEKTITLESATCOLOR_KEY_NAME = "font_weektitlesatcolor_key";
    public static final String COLUMN_TODAYTITLECOLOR_KEY_NAME = "todaytitlecolor_key";
    public static final String COLUMN_TODAYTITLE_FONTCOLOR_KEY_NAME = "todaytitle_fontcolor_key";
    public static final String COLUMN_PASSWORD_KEY_NAME = "password_key";
    public static final String COLUMN_VIBRATE_KEY_NAME = "vibrate_key";
    public static final String COLUMN_FIRSTTIME_KEY_NAME = "firsttime_key";
    public static final String COLUMN_MAILPIC_KEY_NAME = "mailpic_key";
    public static final String COLUMN_STARTWEEK_KEY_NAME = "startweek_key";
    public static final String COLUMN_TOUCHSENSITIVITY_KEY_NAME = "touchsensitivity_key";
    public static final String COLUMN_YOTEIICON_KEY_NAME = "yoteiicon_key";
    public static final String COLUMN_PRICEDECIMALPOINT_KEY_NAME = "pricedecimalpoint_key";
    public static final String COLUMN_BASEWEIGHT_KEY_NAME = "baseweight_key";
    public static final String COLUMN_BASEHEIGHT_KEY_NAME = "baseheight_key";
    public static final String COLUMN_UNITOFWEIGHT_KEY_NAME = "unitofweight_key";
    public static final String COLUMN_UNITOFHEIGHT_KEY_NAME = "unitofheight_key";
    /**
     * These nine _NAME constants name the same columns as the nine unsuffixed mpdata constants
     * later in the file; the matching fields are plain strings, and nothing in this class parses
     * or checks their content.
     */
    public static final String COLUMN_MPDATAPERIODS_NAME = "mpdataperiods";
    public static final String COLUMN_MPDATAPERIODE_NAME = "mpdataperiode";
    public static final String COLUMN_MPDATABIRTHPLANDAY_NAME = "mpdatabirthplanday";
    public static final String COLUMN_MPDATABIRTHDAY_NAME = "mpdatabirthday";
    public static final String COLUMN_MPDATABLOOD_NAME = "mpdatablood";
    public static final String COLUMN_MPDATAKNOWPREGNANCY_NAME = "mpdataknowpregnancy";
    public static final String COLUMN_MPDATAHOSPITAL_NAME = "mpdatahospital";
    public static final String COLUMN_MPDATADOCTOR_NAME = "mpdatadoctor";
    public static final String COLUMN_MPDATABABYNAME_NAME = "mpdatababyname";

    /**
     * The mchkbase and mbase group repeats, under the _NAME suffix, the same strings as the group
     * that follows COLUMN_ID; either constant of a pair yields identical text.
     */
    public static final String COLUMN_MCHKBASE_NAME = "mchkbase";
    public static final String COLUMN_MBASESDAY2_NAME = "mbasesday2";
    public static final String COLUMN_MBASESDAY4_NAME = "mbasesday4";
    public static final String COLUMN_MBASEWEEK1_NAME = "mbaseweek1";
    public static final String COLUMN_MBASEWEEK2_NAME = "mbaseweek2";
    public static final String COLUMN_MBASEWEEK3_NAME = "mbaseweek3";
    public static final String COLUMN_MBASEWEEK4_NAME = "mbaseweek4";
    public static final String COLUMN_MBASEDAY1_NAME = "mbaseday1";
    public static final String COLUMN_MBASEDAY2_NAME = "mbaseday2";
    public static final String COLUMN_MBASEDAY3_NAME = "mbaseday3";
    public static final String COLUMN_MBASEDAY4_NAME = "mbaseday4";

    /**
     * The only table name declared here; this class itself never builds a query from it or from
     * any column constant.
     */
    public static final String TABLE_NAME = "base";

    /**
     * This id column name pairs with the rowid field, which is the one value left out of both ini
     * and nulltospace.
     */
    public static final String COLUMN_ID = "_id";

    /**
     * Unsuffixed twins of the _NAME constants above; swapping a caller from one set to the other
     * changes nothing at run time, apart from the id pair.
     */
    public static final String COLUMN_MCHKBASE = "mchkbase";
    public static final String COLUMN_MBASESDAY2 = "mbasesday2";
    public static final String COLUMN_MBASESDAY4 = "mbasesday4";
    public static final String COLUMN_MBASEWEEK1 = "mbaseweek1";
    public static final String COLUMN_MBASEWEEK2 = "mbaseweek2";
    public static final String COLUMN_MBASEWEEK3 = "mbaseweek3";
    public static final String COLUMN_MBASEWEEK4 = "mbaseweek4";
    public static final String COLUMN_MBASEDAY1 = "mbaseday1";
    public static final String COLUMN_MBASEDAY2 = "mbaseday2";
    public static final String COLUMN_MBASEDAY3 = "mbaseday3";
    public static final String COLUMN_MBASEDAY4 = "mbaseday4";


    /**
     * The settings-key constants mirror the _NAME set entry for entry, and each has a matching
     * private field and getter/setter pair below.
     */
    public static final String COLUMN_STANDBYOFF_KEY = "standbyoff_key";
    public static final String COLUMN_COLOR_KEY = "color_key";
    public static final String COLUMN_BUYMAINBACKCOLOR_KEY = "buymainbackcolor_key";
    public static final String COLUMN_CALENDERBACKCOLOR_KEY = "calenderbackcolor_key";
    public static final String COLUMN_CALENDERTITLECOLOR_KEY = "calendertitlecolor_key";
    public static final String COLUMN_CALENDERTITLE_FONTCOLOR_KEY = "calendertitle_fontcolor_key";
    public static final String COLUMN_CALENDERTITLESUNCOLOR_KEY = "calendertitlesuncolor_key";
    public static final String COLUMN_CALENDERTITLESATCOLOR_KEY = "calendertitlesatcolor_key";
    public static final String COLUMN_CALENDERLISTBACKCOLOR_KEY = "calenderlistbackcolor_key";
    public static final String COLUMN_TODOCOLOR_KEY = "todocolor_key";
    public static final String COLUMN_ETCTODOCOLOR_KEY = "etctodocolor_key";
    public static final String COLUMN_NOTODOCOLOR_KEY = "notodocolor_key";
    public static final String COLUMN_NOCOLOR_KEY = "nocolor_key";
    public static final String COLUMN_FONT_TODAYCOLOR_KEY = "font_todaycolor_key";
    public static final String COLUMN_FONT_TODAYNOWCOLOR_KEY = "font_todaynowcolor_key";
    public static final String COLUMN_FONT_TODAYNOWSELECOLOR_KEY = "font_todaynowselecolor_key";
    public static final String COLUMN_FONT_SUNCOLOR_KEY = "font_suncolor_key";
    public static final String COLUMN_FONT_SATCOLOR_KEY = "font_satcolor_key";
    public static final String COLUMN_FONT_NOCOLOR_KEY = "font_nocolor_key";
	public static final String COLUMN_FONT_WEEKTITLECOLOR_KEY = "font_weektitlecolor_key";
    public static final String COLUMN_FONT_WEEKTITLESUNCOLOR_KEY = "font_weektitlesuncolor_key";
    public static final String COLUMN_FONT_WEEKTITLESATCOLOR_KEY = "font_weektitlesatcolor_key";
	public static final String COLUMN_TODAYTITLECOLOR_KEY = "todaytitlecolor_key";
	public static final String COLUMN_TODAYTITLE_FONTCOLOR_KEY = "todaytitle_fontcolor_key";
	public static final String COLUMN_PASSWORD_KEY = "password_key";
	public static final String COLUMN_VIBRATE_KEY = "vibrate_key";
	public static final String COLUMN_FIRSTTIME_KEY = "firsttime_key";
	public static final String COLUMN_MAILPIC_KEY = "mailpic_key";
    public static final String COLUMN_STARTWEEK_KEY = "startweek_key";
    public static final String COLUMN_TOUCHSENSITIVITY_KEY = "touchsensitivity_key";
    public static final String COLUMN_YOTEIICON_KEY = "yoteiicon_key";
    public static final String COLUMN_PRICEDECIMALPOINT_KEY = "pricedecimalpoint_key";
    public static final String COLUMN_BASEWEIGHT_KEY = "baseweight_key";
    public static final String COLUMN_BASEHEIGHT_KEY = "baseheight_key";
    public static final String COLUMN_UNITOFWEIGHT_KEY = "unitofweight_key";
    public static final String COLUMN_UNITOFHEIGHT_KEY = "unitofheight_key";
    /**
     * Last block of unsuffixed constants; together with the mbase block above, every private
     * string field has exactly one unsuffixed constant with the same text.
     */
    public static final String COLUMN_MPDATAPERIODS = "mpdataperiods";
    public static final String COLUMN_MPDATAPERIODE = "mpdataperiode";
    public static final String COLUMN_MPDATABIRTHPLANDAY = "mpdatabirthplanday";
    public static final String COLUMN_MPDATABIRTHDAY = "mpdatabirthday";
    public static final String COLUMN_MPDATABLOOD = "mpdatablood";
    public static final String COLUMN_MPDATAKNOWPREGNANCY = "mpdataknowpregnancy";
    public static final String COLUMN_MPDATAHOSPITAL = "mpdatahospital";
    public static final String COLUMN_MPDATADOCTOR = "mpdatadoctor";
    public static final String COLUMN_MPDATABABYNAME = "mpdatababyname";


    /**
     * Boxed Long that starts null and is not reset by ini, so it stays null until setRowid is
     * called; getRowid returns it directly, null included, unlike the string getters.
     */
    private Long rowid = null;
    /**
     * Every string field is declared null here, but the constructor's call to ini replaces each
     * with empty text before the object is returned, so null only comes back through a setter.
     */
    private String standbyoff_key = null;
    private String color_key = null;
    private String buymainbackcolor_key = null;
    private String calenderbackcolor_key = null;
    private String calendertitlecolor_key = null;
    private String calendertitle_fontcolor_key = null;
    private String calendertitlesuncolor_key = null;
    private String calendertitlesatcolor_key = null;
    private String calenderlistbackcolor_key = null;
    private String todocolor_key = null;
    private String etctodocolor_key = null;
    private String notodocolor_key = null;
    private String nocolor_key = null;
    private String font_todaycolor_key = null;
    private String font_todaynowcolor_key = null;
    private String font_todaynowselecolor_key = null;
    private String font_suncolor_key = null;
    private String font_satcolor_key = null;
    private String font_nocolor_key = null;
	private String font_weektitlecolor_key = null;
    private String font_weektitlesuncolor_key = null;
    private String font_weektitlesatcolor_key = null;
	private String todaytitlecolor_key = null;
	private String todaytitle_fontcolor_key = null;
	private String password_key = null;
	private String vibrate_key = null;
	private String firsttime_key = null;
	private String mailpic_key = null;
    private String startweek_key = null;
    private String touchsensitivity_key = null;
    private String yoteiicon_key = null;
    private String pricedecimalpoint_key = null;
    private String baseweight_key = null;
    private String baseheight_key = null;
    private String unitofweight_key = null;
    private String unitofheight_key = null;
    /**
     * These mpdata fields, like the settings fields above, hold raw strings; no method here
     * converts them to dates, numbers or other types.
     */
    private String mpdataperiods = null;
    private String mpdataperiode = null;
    private String mpdatabirthplanday = null;
    private String mpdatabirthday = null;
    private String mpdatablood = null;
    private String mpdataknowpregnancy = null;
    private String mpdatahospital = null;
    private String mpdatadoctor = null;
    private String mpdatababyname = null;
    /**
     * The mchkbase and mbase fields follow the same rules as the rest: empty after ini, stored as
     * given by setters, never null through getters.
     */
    private String mchkbase = null;
    private String mbasesday2 = null;
    private String mbasesday4 = null;
    private String mbaseweek1 = null;
    private String mbaseweek2 = null;
    private String mbaseweek3 = null;
    private String mbaseweek4 = null;
    private String mbaseday1 = null;
    private String mbaseday2 = null;
    private String mbaseday3 = null;
    private String mbaseday4 = null;

    /**
     * Yields an instance with rowid null and every string field set to empty text.
     */
    public Base()
    {
        super();

        // Field initializers run after super() and before this call, so the empty strings written
        // by ini are what the new object holds, not the nulls from the declarations.
        ini();

    }

    /**
     * Sets every string field to empty text, discarding earlier setter values, but leaves rowid as
     * it was. Calling it on a loaded record keeps the row id while clearing all other data; for
     * example, after setColor_key("x") and then ini(), getColor_key() returns "" while getRowid()
     * still returns the id set earlier.
     */
    public void ini()
    {
        standbyoff_key = "";
        color_key = "";
        buymainbackcolor_key = "";
        calenderbackcolor_key = "";
        calendertitlecolor_key = "";
        calendertitle_fontcolor_key = "";
        calendertitlesuncolor_key = "";
        calendertitlesatcolor_key = "";
        calenderlistbackcolor_key = "";
        todocolor_key = "";
        etctodocolor_key = "";
        notodocolor_key = "";
        nocolor_key = "";
        font_todaycolor_key = "";
        font_todaynowcolor_key = "";
        font_todaynowselecolor_key = "";
        font_suncolor_key = "";
        font_satcolor_key = "";
        font_nocolor_key = "";
        font_weektitlecolor_key = "";
        font_weektitlesuncolor_key = "";
        font_weektitlesatcolor_key = "";
        todaytitlecolor_key = "";
        todaytitle_fontcolor_key = "";
        password_key = "";
        vibrate_key = "";
        firsttime_key ="";
        mailpic_key ="";
        startweek_key ="";
        touchsensitivity_key ="";
        yoteiicon_key ="";
        pricedecimalpoint_key ="";
        baseweight_key = "";
        baseheight_key = "";
        unitofweight_key = "";
        unitofheight_key = "";
        mpdataperiods = "";
        mpdataperiode = "";
        mpdatabirthplanday = "";
        mpdatabirthday = "";
        mpdatablood = "";
        mpdataknowpregnancy = "";
        mpdatahospital = "";
        mpdatadoctor = "";
        mpdatababyname = "";
        mchkbase = "";
        mbasesday2 = "";
        mbasesday4 = "";
        mbaseweek1 = "";
        mbaseweek2 = "";
        mbaseweek3 = "";
        mbaseweek4 = "";
        mbaseday1 = "";
        mbaseday2 = "";
        mbaseday3 = "";
        mbaseday4 = "";
    }

    /**
     * Maps null to empty text and returns any other input unchanged. Examples: nulltospace(null)
     * gives "", nulltospace("abc") gives "abc", and nulltospace(" ") gives " ". Every string
     * getter relies on it, so callers can use String methods on getter results without a null
     * check. Being public, it can also be called from outside code.
     */
    public String nulltospace(String inStr)
    {
        // Default result for the null case; the empty if-branch below depends on this value being
        // returned untouched.
        String backStr = "";

        if (inStr == null){
        } else {
            // Non-null input is returned as the same reference, so empty or whitespace-only text
            // passes through as is.
            backStr = inStr;
        }

        return backStr;
    }

    /**
     * Can return null, since rowid starts null and is not touched by ini or nulltospace.
     */
    public Long getRowid() {
        return rowid;
    }

    /**
     * Accepts null, which leaves the record with no row id again.
     */
    public void setRowid(Long rowid) {
        this.rowid = rowid;
    }

    /**
     * Every string getter below follows this pattern: read one field and pass it through
     * nulltospace. As a result a caller cannot tell a field set to null apart from one set to
     * empty text.
     */
    public String getStandbyoff_key() {
        return nulltospace(standbyoff_key);
    }

    /**
     * Every setter below follows this pattern: store the argument as given, null included, with no
     * trimming or validation; a stored null only shows up as empty text through the matching
     * getter.
     */
    public void setStandbyoff_key(String standbyoff_key) {
        this.standbyoff_key = standbyoff_key;
    }

    /**
     * Reads only its own field; nothing here falls back to another colour field when this one is
     * empty.
     */
    public String getColor_key() {
        return nulltospace(color_key);
    }

    /**
     * Overwrites only this field; ini clears it again along with all other string fields.
     */
    public void setColor_key(String color_key) {
        this.color_key = color_key;
    }

    public String getBuymainbackcolor_key() {
        return nulltospace(buymainbackcolor_key);
    }

    public void setBuymainbackcolor_key(String buymainbackcolor_key) {
        this.buymainbackcolor_key = buymainbackcolor_key;
    }

    public String getCalenderbackcolor_key() {
        return nulltospace(calenderbackcolor_key);
    }

    public void setCalenderbackcolor_key(String calenderbackcolor_key) {
        this.calenderbackcolor_key = calenderbackcolor_key;
    }

    public String getCalendertitlecolor_key() {
        return nulltospace(calendertitlecolor_key);
    }

    public void setCalendertitlecolor_key(String calendertitlecolor_key) {
        this.calendertitlecolor_key = calendertitlecolor_key;
    }

    public String getCalendertitle_fontcolor_key() {
        return nulltospace(calendertitle_fontcolor_key);
    }

    public void setCalendertitle_fontcolor_key(String calendertitle_fontcolor_key) {
        this.calendertitle_fontcolor_key = calendertitle_fontcolor_key;
    }

    public String getCalendertitlesuncolor_key() {
        return nulltospace(calendertitlesuncolor_key);
    }

    public void setCalendertitlesuncolor_key(String calendertitlesuncolor_key) {
        this.calendertitlesuncolor_key = calendertitlesuncolor_key;
    }

    public String getCalendertitlesatcolor_key() {
        return nulltospace(calendertitlesatcolor_key);
    }

    public void setCalendertitlesatcolor_key(String calendertitlesatcolor_key) {
        this.calendertitlesatcolor_key = calendertitlesatcolor_key;
    }

    public String getCalenderlistbackcolor_key() {
        return nulltospace(calenderlistbackcolor_key);
    }

    public void setCalenderlistbackcolor_key(String calenderlistbackcolor_key) {
        this.calenderlistbackcolor_key = calenderlistbackcolor_key;
    }

    public String getTodocolor_key() {
        return nulltospace(todocolor_key);
    }

    public void setTodocolor_key(String todocolor_key) {
        this.todocolor_key = todocolor_key;
    }

    public String getEtctodocolor_key() {
        return nulltospace(etctodocolor_key);
    }

    public void setEtctodocolor_key(String etctodocolor_key) {
        this.etctodocolor_key = etctodocolor_key;
    }

    public String getNotodocolor_key() {
        return nulltospace(notodocolor_key);
    }

    public void setNotodocolor_key(String notodocolor_key) {
        this.notodocolor_key = notodocolor_key;
    }

    public String getNocolor_key() {
        return nulltospace(nocolor_key);
    }

    public void setNocolor_key(String nocolor_key) {
        this.nocolor_key = nocolor_key;
    }

    public String getFont_todaycolor_key() {
        return nulltospace(font_todaycolor_key);
    }

    public void setFont_todaycolor_key(String font_todaycolor_key) {
        this.font_todaycolor_key = font_todaycolor_key;
    }

    public String getFont_todaynowcolor_key() {
        return nulltospace(font_todaynowcolor_key);
    }

    public void setFont_todaynowcolor_key(String font_todaynowcolor_key) {
        this.font_todaynowcolor_key = font_todaynowcolor_key;
    }

    public String getFont_todaynowselecolor_key() {
        return nulltospace(font_todaynowselecolor_key);
    }

    public void setFont_todaynowselecolor_key(String font_todaynowselecolor_key) {
        this.font_todaynowselecolor_key = font_todaynowselecolor_key;
    }

    public String getFont_suncolor_key() {
        return nulltospace(font_suncolor_key);
    }

    public void setFont_suncolor_key(String font_suncolor_key) {
        this.font_suncolor_key = font_suncolor_key;
    }

    public String getFont_satcolor_key() {
        return nulltospace(font_satcolor_key);
    }

    public void setFont_satcolor_key(String font_satcolor_key) {
        this.font_satcolor_key = font_satcolor_key;
    }

    public String getFont_nocolor_key() {
        return nulltospace(font_nocolor_key);
    }

    public void setFont_nocolor_key(String font_nocolor_key) {
        this.font_nocolor_key = font_nocolor_key;
    }

    public String getFont_weektitlecolor_key() {
        return nulltospace(font_weektitlecolor_key);
    }

    public void setFont_weektitlecolor_key(String font_weektitlecolor_key) {
        this.font_weektitlecolor_key = font_weektitlecolor_key;
    }

    public String getFont_weektitlesuncolor_key() {
        return nulltospace(font_weektitlesuncolor_key);
    }

    public void setFont_weektitlesuncolor_key(String font_weektitlesuncolor_key) {
        this.font_weektitlesuncolor_key = font_weektitlesuncolor_key;
    }

    public String getFont_weektitlesatcolor_key() {
        return nulltospace(font_weektitlesatcolor_key);
    }

    public void setFont_weektitlesatcolor_key(String font_weektitlesatcolor_key) {
        this.font_weektitlesatcolor_key = font_weektitlesatcolor_key;
    }

    public String getTodaytitlecolor_key() {
        return nulltospace(todaytitlecolor_key);
    }

    public void setTodaytitlecolor_key(String todaytitlecolor_key) {
        this.todaytitlecolor_key = todaytitlecolor_key;
    }

    public String getTodaytitle_fontcolor_key() {
        return nulltospace(todaytitle_fontcolor_key);
    }

    public void setTodaytitle_fontcolor_key(String todaytitle_fontcolor_key) {
        this.todaytitle_fontcolor_key = todaytitle_fontcolor_key;
    }

    /**
     * Same null-to-empty rule as the other getters, so an unset value and an empty one both come
     * back as "".
     */
    public String getPassword_key() {
        return nulltospace(password_key);
    }

    /**
     * Stored exactly as passed; this class applies no transformation to the value.
     */
    public void setPassword_key(String password_key) {
        this.password_key = password_key;
    }

    public String getVibrate_key() {
        return nulltospace(vibrate_key);
    }

    public void setVibrate_key(String vibrate_key) {
        this.vibrate_key = vibrate_key;
    }

    public String getFirsttime_key() {
        return nulltospace(firsttime_key);
    }

    public void setFirsttime_key(String firsttime_key) {
        this.firsttime_key = firsttime_key;
    }

    public String getMailpic_key() {
        return nulltospace(mailpic_key);
    }

    public void setMailpic_key(String mailpic_key) {
        this.mailpic_key = mailpic_key;
    }

    /**
     * Returned as text; any numeric meaning must be parsed by the caller, and an unset value
     * arrives as "" rather than a number.
     */
    public String getStartweek_key() {
        return nulltospace(startweek_key);
    }

    public void setStartweek_key(String startweek_key) {
        this.startweek_key = startweek_key;
    }

    public String getTouchsensitivity_key() {
        return nulltospace(touchsensitivity_key);
    }

    public void setTouchsensitivity_key(String touchsensitivity_key) {
        this.touchsensitivity_key = touchsensitivity_key;
    }

    public String getYoteiicon_key() {
        return nulltospace(yoteiicon_key);
    }

    public void setYoteiicon_key(String yoteiicon_key) {
        this.yoteiicon_key = yoteiicon_key;
    }

    public String getPricedecimalpoint_key() {
        return nulltospace(pricedecimalpoint_key);
    }

    public void setPricedecimalpoint_key(String pricedecimalpoint_key) {
        this.pricedecimalpoint_key = pricedecimalpoint_key;
    }

    /**
     * Weight, height and their unit fields are independent strings; each getter returns only its
     * own field, and nothing here checks that a value and its unit agree.
     */
    public String getBaseweight_key() {
        return nulltospace(baseweight_key);
    }

    public void setBaseweight_key(String baseweight_key) {
        this.baseweight_key = baseweight_key;
    }

    public String getBaseheight_key() {
        return nulltospace(baseheight_key);
    }

    public void setBaseheight_key(String baseheight_key) {
        this.baseheight_key = baseheight_key;
    }

    public String getUnitofweight_key() {
        return nulltospace(unitofweight_key);
    }

    public void setUnitofweight_key(String unitofweight_key) {
        this.unitofweight_key = unitofweight_key;
    }

    public String getUnitofheight_key() {
        return nulltospace(unitofheight_key);
    }

    public void setUnitofheight_key(String unitofheight_key) {
        this.unitofheight_key = unitofheight_key;
    }

    /**
     * The getters and setters from here on cover the fields named by the mpdata and mbase
     * constants, with the same null-to-empty rule as the settings fields.
     */
    public String getMpdataperiods() {
        return nulltospace(mpdataperiods);
    }

    /**
     * Stores the text as given; this class never compares it with the companion mpdataperiode
     * value.
     */
    public void setMpdataperiods(String mpdataperiods) {
        this.mpdataperiods = mpdataperiods;
    }

    public String getMpdataperiode() {
        return nulltospace(mpdataperiode);
    }

    public void setMpdataperiode(String mpdataperiode) {
        this.mpdataperiode = mpdataperiode;
    }

    public String getMpdatabirthplanday() {
        return nulltospace(mpdatabirthplanday);
    }

    public void setMpdatabirthplanday(String mpdatabirthplanday) {
        this.mpdatabirthplanday = mpdatabirthplanday;
    }

    /**
     * Returned as stored text; an unset value comes back as "".
     */
    public String getMpdatabirthday() {
        return nulltospace(mpdatabirthday);
    }

    public void setMpdatabirthday(String mpdatabirthday) {
        this.mpdatabirthday = mpdatabirthday;
    }

    public String getMpdatablood() {
        return nulltospace(mpdatablood);
    }

    public void setMpdatablood(String mpdatablood) {
        this.mpdatablood = mpdatablood;
    }

    public String getMpdataknowpregnancy() {
        return nulltospace(mpdataknowpregnancy);
    }

    public void setMpdataknowpregnancy(String mpdataknowpregnancy) {
        this.mpdataknowpregnancy = mpdataknowpregnancy;
    }

    public String getMpdatahospital() {
        return nulltospace(mpdatahospital);
    }

    public void setMpdatahospital(String mpdatahospital) {
        this.mpdatahospital = mpdatahospital;
    }

    public String getMpdatadoctor() {
        return nulltospace(mpdatadoctor);
    }

    public void setMpdatadoctor(String mpdatadoctor) {
        this.mpdatadoctor = mpdatadoctor;
    }

    /**
     * Last of the mpdata getters; same single-field, null-to-empty behaviour as all the others.
     */
    public String getMpdatababyname() {
        return nulltospace(mpdatababyname);
    }

    public void setMpdatababyname(String mpdatababyname) {
        this.mpdatababyname = mpdatababyname;
    }

    /**
     * The mbase getters that follow each return only their own field through nulltospace and never
     * derive one value from another.
     */
    public String getMchkbase() {
        return nulltospace(mchkbase);
    }

    public void setMchkbase(String mchkbase) {
        this.mchkbase = mchkbase;
    }

    public String getMbasesday2() {
        return nulltospace(mbasesday2);
    }

    public void setMbasesday2(String mbasesday2) {
        this.mbasesday2 = mbasesday2;
    }

    public String getMbasesday4() {
        return nulltospace(mbasesday4);
    }

    public void setMbasesday4(String mbasesday4) {
        this.mbasesday4 = mbasesday4;
    }

    public String getMbaseweek1() {
        return nulltospace(mbaseweek1);
    }

    public void setMbaseweek1(String mbaseweek1) {
        this.mbaseweek1 = mbaseweek1;
    }

    public String getMbaseweek2() {
        return nulltospace(mbaseweek2);
    }

    public void setMbaseweek2(String mbaseweek2) {
        this.mbaseweek2 = mbaseweek2;
    }

    public String getMbaseweek3() {
        return nulltospace(mbaseweek3);
    }

    public void setMbaseweek3(String mbaseweek3) {
        this.mbaseweek3 = mbaseweek3;
    }

    public String getMbaseweek4() {
        return nulltospace(mbaseweek4);
    }

    public void setMbaseweek4(String mbaseweek4) {
        this.mbaseweek4 = mbaseweek4;
    }

    public String getMbaseday1() {
        return nulltospace(mbaseday1);
    }

    public void setMbaseday1(String mbaseday1) {
        this.mbaseday1 = mbaseday1;
    }

    public String getMbaseday2() {
        return nulltospace(mbaseday2);
    }

    public void setMbaseday2(String mbaseday2) {
        this.mbaseday2 = mbaseday2;
    }

    public String getMbaseday3() {
        return nulltospace(mbaseday3);
    }

    public void setMbaseday3(String mbaseday3) {
        this.mbaseday3 = mbaseday3;
    }

    /**
     * Last string getter; like all the others it never returns null, even when mbaseday4 was set
     * to null.
     */
    public String getMbaseday4() {
        return nulltospace(mbaseday4);
    }

    /**
     * Last setter; as with all others, passing null is accepted and later reads back as "".
     */
    public void setMbaseday4(String mbaseday4) {
        this.mbaseday4 = mbaseday4;
    }

    /**
     * Returns empty text for every instance whatever its fields hold, because a constant "" goes
     * through nulltospace unchanged; logging or concatenating a Base therefore shows none of its
     * contents.
     */
    @Override
    public String toString() {

        return nulltospace("");
    }
}
