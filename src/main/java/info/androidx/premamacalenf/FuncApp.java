/*
 * Holds app-wide settings as static fields filled from SharedPreferences, builds plain or HTML
 * mail bodies from diary records and personal data, and fetches holidays. getSharedPreferences
 * must run before the statics are read, and again after settings change. The mail builders collect
 * "label:value" lines through addLine, which drops empty values, and finish through toMemo.
 * getHoliday reads holidays from the holiday table; when a range is empty it starts a
 * HolidayReqTask once per range, and the HTTP query and saving methods below fetch, insert and
 * trigger a calendar redraw.
 */
package info.androidx.premamacalenf;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.AsyncTask;
import android.preference.PreferenceManager;
import android.text.Html;

import info.androidx.premamacalenf.db.Holiday;
import info.androidx.premamacalenf.db.HolidayDao;
import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.util.UtilEtc;
import info.androidx.premamacalenf.util.UtilString;

/**
 * アプリ共通: 設定値(SharedPreferences)、メール本文、祝日。
 * 設定値は getSharedPreferences で読み直します(設定を書いたら呼び直すこと)。
 */
public class FuncApp {

	/* =========================================================
	 *   設定画面(res/xml/pref.xml)のキー
	 * ========================================================= */
	public static boolean mIsVibrate;				// vibrate_key
	public static int mStartweek_key;				// startweek_key 週の始まり 0:日曜日～6:土曜日
	public static int mTouchsensitivity;			// touchsensitivity_key 1(高)～5(低)
	public static String mUnitofweight_name;		// unitofweight_key
	public static String mUnitofheight_name;		// unitofheight_key
	/**
	 * Not read in getSharedPreferences, so body fat is always shown with "%".
	 */
	public static String mUnitofbodyfatper_name = "%";
	public static String mMailpic;					// mailpic_key "0":PNG 以外:JPEG
	public static boolean mStandbyoff_key;			// standbyoff_key
	public static boolean mMainphoto_key;			// mainphoto_key 固定の写真を表示
	public static boolean mIsHelpdisp;				// helpdisp_key タイトル行(アプリ・ヘルプのアイコン)を表示
	public static boolean mIsNewGraph;				// newgraph_key 新しいグラフ画面
	public static boolean mIsOpenEnd;				// openend_key 終了時に終了画面を表示
	// 色
	public static int mBuyMainBackColor;			// buymainbackcolor_key 一覧などのタイトル行
	public static int mCalenderbackcolor;			// calenderbackcolor_key
	public static int mCalenderlistbackcolor;		// calenderlistbackcolor_key
	public static int mCalendertitlecolor;			// calendertitlecolor_key 曜日行
	public static int mCalendertitleSuncolor;		// calendertitlesuncolor_key
	public static int mCalendertitleSatcolor;		// calendertitlesatcolor_key
	public static int mCalendertitle_Fontcolor;		// calendertitle_fontcolor_key 年月
	public static int mFont_WeekTitleColor;			// font_weektitlecolor_key
	public static int mFont_WeekTitleSunColor;		// font_weektitlesuncolor_key
	public static int mFont_WeekTitleSatColor;		// font_weektitlesatcolor_key
	public static int mFontNoColor;					// font_nocolor_key 平日の日付
	public static int mFontSunColor;				// font_suncolor_key 日曜・祝日の日付
	public static int mFontSatColor;				// font_satcolor_key
	public static int mFontTodayNowColor;			// font_todaynowcolor_key 選択日
	public static int mFontTodayNowSeleColor;		// font_todaynowselecolor_key 選択日が今日
	public static int mNoColor;						// nocolor_key 日付のないセル
	public static int mNoTodoColor;					// notodocolor_key 日付のセル
	public static int mTodayTitle_FontColor;		// todaytitle_fontcolor_key 選択日のタイトル

	/* =========================================================
	 *   コードが書くキー
	 * ========================================================= */
	public static boolean mIsFirstTime;				// firsttime_key
	public static String mPassword;					// password_key "" はパスワードなし
	public static int mMarkPos;						// "mMarkPos"  SelectMarkAdapter.mThumbIds の位置
	public static int mMarkPos2;					// "mMarkPos2"
	// 個人データ(PdataActivity)
	public static String mPdataHeight;				// baseheight_key
	public static String mPdataPweight;				// baseweight_key 妊娠前の体重
	public static String mPdataBirthday;			// 以下 yyyy-MM-dd、キーはフィールド名
	public static String mPdataPeriods;				// 最終月経開始日
	public static String mPdataPeriode;				// 最終月経終了日
	public static String mPdataKnowpregnancy;
	public static String mPdataBirthplanday;		// 出産予定日
	public static String mPdataBlood;				// "" か "0"～"7" (BLOOD の位置)
	public static String mPdataHospital;
	public static String mPdataDoctor;
	public static String mPdataBabyname;
	/** 妊娠の1ヶ月の日数(カレンダーの背景を交互に変える単位) */
	public static int mPdataPeriod = 28;
	// 基準日(MainActivity の dialogfirst)
	public static String mChkBase;					// "mChkBase" "0"～"4" どの基準日を使うか
	public static String mBasesday0;				// 基準0: 最終月経開始日 (mPdataPeriods)
	public static String mBasetday0;				// 基準0: 出産予定日 (mPdataBirthplanday)
	public static String mBasesday1;				// 以下 yyyy-MM-dd、キーはフィールド名
	public static String mBasesday2;
	public static String mBasesday3;				// 基準3: 出産予定日 (mPdataBirthplanday)
	public static String mBasesday4;
	public static String mBaseweek4;				// 週数
	public static String mBaseday4;					// 日数

	/** 血液型 (PdataActivity のスピナーと同じ並び) */
	private static final String[] BLOOD = { "A+", "B+", "O+", "AB+", "A-", "B-", "O-", "AB-" };

	/** 祝日を取りに行くアドレスの初期値(設定 holidayurl_key で変える) */
	public static final String HOLIDAYURL = "http://holiday.example.com/holiday";

	// このプロセスで祝日を問い合わせた範囲(同じ範囲を何度も問い合わせない)
	private static Set<String> mHolidayReq = new HashSet<String>();

	public FuncApp() {
	}

	/**
	 * 設定値を読み直します。
	 */
	public static void getSharedPreferences(SharedPreferences sp, Context context) {
		// Every field below is overwritten on each call, with the given default when the key is
		// absent.
		mIsVibrate = sp.getBoolean("vibrate_key", false);
		// Both numbers are stored as strings; a non-numeric value makes parseInt throw
		// NumberFormatException out of this method.
		mStartweek_key = Integer.parseInt(sp.getString("startweek_key", "0"));
		mTouchsensitivity = Integer.parseInt(sp.getString("touchsensitivity_key", "3"));
		mUnitofweight_name = sp.getString("unitofweight_key", "kg");
		mUnitofheight_name = sp.getString("unitofheight_key", "cm");
		mMailpic = sp.getString("mailpic_key", "0");
		mStandbyoff_key = sp.getBoolean("standbyoff_key", false);
		mMainphoto_key = sp.getBoolean("mainphoto_key", false);
		mIsHelpdisp = sp.getBoolean("helpdisp_key", true);
		mIsNewGraph = sp.getBoolean("newgraph_key", false);
		mIsOpenEnd = sp.getBoolean("openend_key", false);

		// Each color goes through getColor, so a stored string that Color.parseColor cannot read
		// throws IllegalArgumentException.
		mBuyMainBackColor = getColor(sp, "buymainbackcolor_key", "#FFC0CB");
		mCalenderbackcolor = getColor(sp, "calenderbackcolor_key", "#FFFFFF");
		mCalenderlistbackcolor = getColor(sp, "calenderlistbackcolor_key", "#FFFFFF");
		mCalendertitlecolor = getColor(sp, "calendertitlecolor_key", "#FFC0CB");
		mCalendertitleSuncolor = getColor(sp, "calendertitlesuncolor_key", "#FFC0CB");
		mCalendertitleSatcolor = getColor(sp, "calendertitlesatcolor_key", "#ADD8E6");
		mCalendertitle_Fontcolor = getColor(sp, "calendertitle_fontcolor_key", "#000000");
		mFont_WeekTitleColor = getColor(sp, "font_weektitlecolor_key", "#000000");
		mFont_WeekTitleSunColor = getColor(sp, "font_weektitlesuncolor_key", "#FF0000");
		mFont_WeekTitleSatColor = getColor(sp, "font_weektitlesatcolor_key", "#0000FF");
		mFontNoColor = getColor(sp, "font_nocolor_key", "#000000");
		mFontSunColor = getColor(sp, "font_suncolor_key", "#FF0000");
		mFontSatColor = getColor(sp, "font_satcolor_key", "#0000FF");
		mFontTodayNowColor = getColor(sp, "font_todaynowcolor_key", "#008000");
		mFontTodayNowSeleColor = getColor(sp, "font_todaynowselecolor_key", "#008000");
		// セルの下の桃色・水色の背景が見えるように透明
		mNoColor = getColor(sp, "nocolor_key", "#00000000");
		mNoTodoColor = getColor(sp, "notodocolor_key", "#00000000");
		mTodayTitle_FontColor = getColor(sp, "todaytitle_fontcolor_key", "#000000");

		// Defaults to true, so it reads true until something stores false.
		mIsFirstTime = sp.getBoolean("firsttime_key", true);
		mPassword = sp.getString("password_key", "");
		// Mark positions are stored as ints, unlike the numeric list settings above.
		mMarkPos = sp.getInt("mMarkPos", 0);
		mMarkPos2 = sp.getInt("mMarkPos2", 0);

		mPdataHeight = sp.getString("baseheight_key", "");
		mPdataPweight = sp.getString("baseweight_key", "");
		mPdataBirthday = sp.getString("mPdataBirthday", "");
		mPdataPeriods = sp.getString("mPdataPeriods", "");
		mPdataPeriode = sp.getString("mPdataPeriode", "");
		mPdataKnowpregnancy = sp.getString("mPdataKnowpregnancy", "");
		mPdataBirthplanday = sp.getString("mPdataBirthplanday", "");
		mPdataBlood = sp.getString("mPdataBlood", "");
		mPdataHospital = sp.getString("mPdataHospital", "");
		mPdataDoctor = sp.getString("mPdataDoctor", "");
		mPdataBabyname = sp.getString("mPdataBabyname", "");

		mChkBase = sp.getString("mChkBase", "0");
		// These copies must follow the mPdata reads above; bases 0 and 3 are not stored separately
		// but mirror the personal-data dates on each call.
		mBasesday0 = mPdataPeriods;
		mBasetday0 = mPdataBirthplanday;
		mBasesday1 = sp.getString("mBasesday1", "");
		mBasesday2 = sp.getString("mBasesday2", "");
		mBasesday3 = mPdataBirthplanday;
		mBasesday4 = sp.getString("mBasesday4", "");
		mBaseweek4 = sp.getString("mBaseweek4", "");
		mBaseday4 = sp.getString("mBaseday4", "");
	}

	// 色は "#RRGGBB"(透明は "#AARRGGBB")で保存
	private static int getColor(SharedPreferences sp, String key, String def) {
		// def is used only when the key is missing.
		return Color.parseColor(sp.getString(key, def));
	}

	/**
	 * @param resId マークの drawable id
	 * @return SelectMarkAdapter.mThumbIds での位置(ないときは 0)
	 */
	public static int getImagePos(int resId) {
		// Linear search; an unknown id falls back to position 0, the first mark, so callers cannot
		// tell it from a real match at 0.
		for (int i = 0; i < SelectMarkAdapter.mThumbIds.length; i++) {
			if (SelectMarkAdapter.mThumbIds[i] == resId) return i;
		}
		return 0;
	}

	/* =========================================================
	 *   メール本文
	 * ========================================================= */
	/**
	 * その日の記録(体調・食事・日記)のメール本文。空の項目は書きません。
	 * @param html true のとき改行を &lt;br&gt; にした Html
	 */
	public static CharSequence getConditionMemo(Context context, Premama premama, boolean html) {
		StringBuilder sb = new StringBuilder();
		sb.append(UtilString.getLocalHiduke(premama.getHiduke(), context)).append("\n");
		addLine(sb, context, R.string.dialy, premama.getDialy());
		// The hour unit is appended only to a non-empty value; otherwise addLine would still
		// receive the unit and print a line.
		if (!premama.getSleepingtime().equals("")) {
			addLine(sb, context, R.string.sleepingtime,
					UtilEtc.getCalcLocateString(premama.getSleepingtime()) + context.getString(R.string.jikan));
		}
		// Yes/no items are stored as "Y" or "N" and shown with the localized words.
		addLine(sb, context, R.string.bentu, getAriNasi(context, premama.getBentu()));
		// getTwo gives "" when the first weight is empty, so a second weight alone is not shown.
		addLine(sb, context, R.string.weight, getTwo(premama.getWeight(), premama.getWeight2(), mUnitofweight_name));
		addLine(sb, context, R.string.bodyfatper, getTwo(premama.getBodyfatper(), premama.getBodyfatper2(), mUnitofbodyfatper_name));
		addLine(sb, context, R.string.temperature, UtilEtc.getCalcLocateString(premama.getTaion()));
		// Example: 120 and 80 in the first pair with 118 and 78 in the second give "120/80
		// 118/78"; only the second pair gives "118/78" with no leading space; a single value gives
		// "120/".
		String ketuatu = "";
		if (!premama.getKetuatu1().equals("") || !premama.getKetuatu2().equals("")) {
			ketuatu = premama.getKetuatu1() + "/" + premama.getKetuatu2();
		}
		if (!premama.getKetuatu21().equals("") || !premama.getKetuatu22().equals("")) {
			ketuatu += (ketuatu.equals("") ? "" : " ") + premama.getKetuatu21() + "/" + premama.getKetuatu22();
		}
		addLine(sb, context, R.string.ketuatu, ketuatu);
		addLine(sb, context, R.string.eating, getAriNasi(context, premama.getEating()));
		addLine(sb, context, R.string.condition, getCondition(context, premama.getCondition()));
		addLine(sb, context, R.string.tuwari, getAriNasi(context, premama.getTuwari()));
		addLine(sb, context, R.string.taidou, getAriNasi(context, premama.getTaidou()));
		addLine(sb, context, R.string.onakahari, getAriNasi(context, premama.getOnakahari()));
		addLine(sb, context, R.string.mukumi, getAriNasi(context, premama.getMukumi()));
		addLine(sb, context, R.string.meat, premama.getMeat());
		addLine(sb, context, R.string.keat, premama.getKeat());
		addLine(sb, context, R.string.leat, premama.getLeat());
		addLine(sb, context, R.string.keat, premama.getKeat2());
		addLine(sb, context, R.string.deat, premama.getDeat());
		addLine(sb, context, R.string.content, premama.getContent());
		return toMemo(sb, html);
	}

	/**
	 * 健診の記録のメール本文。空の項目は書きません。
	 */
	public static CharSequence getKensinMemo(Context context, Premama premama, boolean html) {
		StringBuilder sb = new StringBuilder();
		sb.append(UtilString.getLocalHiduke(premama.getHiduke(), context)).append("\n");
		// Only one weight is passed, so the check-up body never shows the second weight.
		addLine(sb, context, R.string.weight, getTwo(premama.getWeight(), "", mUnitofweight_name));
		addLine(sb, context, R.string.bust, getTwo(premama.getBust(), "", mUnitofheight_name));
		// The next check-up date is converted first, and the appointment time is added only when
		// that date is present.
		String next = UtilString.getLocalHiduke(premama.getNsunscreening(), context);
		if (!next.equals("") && !premama.getYoyakutime().equals("")) next += " " + premama.getYoyakutime();
		addLine(sb, context, R.string.nsunscreening, next);
		addLine(sb, context, R.string.content, premama.getContent2());
		return toMemo(sb, html);
	}

	/**
	 * 個人データ(mPdata*)のメール本文。空の項目は書きません。
	 */
	public static CharSequence getPdataMemo(Context context, boolean html) {
		StringBuilder sb = new StringBuilder();
		// No date heads this body, unlike the two record bodies above.
		addLine(sb, context, R.string.l_height, getTwo(mPdataHeight, "", mUnitofheight_name));
		addLine(sb, context, R.string.l_pweight, getTwo(mPdataPweight, "", mUnitofweight_name));
		addLine(sb, context, R.string.l_birthday, UtilString.getLocalHiduke(mPdataBirthday, context));
		// The stored index picks the label from BLOOD, so "3" gives "AB+"; an empty value means
		// not set.
		if (!mPdataBlood.equals("")) addLine(sb, context, R.string.l_blood, BLOOD[Integer.parseInt(mPdataBlood)]);
		addLine(sb, context, R.string.l_periods, UtilString.getLocalHiduke(mPdataPeriods, context));
		addLine(sb, context, R.string.l_periode, UtilString.getLocalHiduke(mPdataPeriode, context));
		addLine(sb, context, R.string.l_knowpregnancy, UtilString.getLocalHiduke(mPdataKnowpregnancy, context));
		addLine(sb, context, R.string.birthplanday, UtilString.getLocalHiduke(mPdataBirthplanday, context));
		addLine(sb, context, R.string.l_hospital, mPdataHospital);
		addLine(sb, context, R.string.l_doctor, mPdataDoctor);
		addLine(sb, context, R.string.l_babyname, mPdataBabyname);
		return toMemo(sb, html);
	}

	// 「項目名:値」の行(値が空なら書かない)
	private static void addLine(StringBuilder sb, Context context, int labelId, String value) {
		// Null is treated like empty.
		if (value == null || value.equals("")) return;
		// Each line is label, colon, value and a newline, as in "label:55kg\n".
		sb.append(context.getString(labelId)).append(":").append(value).append("\n");
	}

	// "Y":あり "N":なし それ以外は空
	private static String getAriNasi(Context context, String yn) {
		// Any value other than "Y" or "N", including "", yields "", so addLine skips the item.
		if (yn.equals("Y")) return context.getString(R.string.ari);
		if (yn.equals("N")) return context.getString(R.string.nasi);
		return "";
	}

	// 体調 "1"～"4" は体調の画面と同じ l_cond1～l_cond4 (画面では顔のアイコンも)、それ以外は空
	private static String getCondition(Context context, String cond) {
		int[] ids = { R.string.l_cond1, R.string.l_cond2, R.string.l_cond3, R.string.l_cond4 };
		for (int i = 0; i < ids.length; i++) {
			// Matches "1" to "4" against positions 0 to 3, so "2" gives l_cond2.
			if (cond.equals(String.valueOf(i + 1))) return context.getString(ids[i]);
		}
		return "";
	}

	// 数値と単位(2つ目があれば並べる)、1つ目が空なら空
	private static String getTwo(String value1, String value2, String unit) {
		// Example: "55" and "56" with unit "kg" give each number formatted by
		// UtilEtc.getCalcLocateString and followed by "kg", separated by a space.
		if (value1.equals("")) return "";
		String ret = UtilEtc.getCalcLocateString(value1) + unit;
		if (!value2.equals("")) ret += " " + UtilEtc.getCalcLocateString(value2) + unit;
		return ret;
	}

	private static CharSequence toMemo(StringBuilder sb, boolean html) {
		// The text first goes through UtilString.getHtmlReplaceString, and Html.fromHtml then
		// returns styled text rather than a String.
		if (html) return Html.fromHtml(UtilString.getHtmlReplaceString(sb.toString()));
		return sb.toString();
	}

	/* =========================================================
	 *   祝日
	 * ========================================================= */
	/**
	 * 端末の言語(ロケール)の祝日を祝日テーブルから取得します。
	 * その範囲に1件もなければ HolidayReqTask で祝日を問い合わせます(範囲ごとにプロセスで1回)。
	 * 届いた祝日は getHolidayGoogleSub が保存し、カレンダーを描き直します。
	 * @param from 開始日 yyyy-MM-dd
	 * @param to 終了日 yyyy-MM-dd
	 */
	public List<Holiday> getHoliday(Context context, String from, String to) {
		// Locale.toString gives the stored key form, with language and country joined by an
		// underscore.
		String locale = Locale.getDefault().toString();
		String[] args = { locale, from, to };
		// Both bounds are inclusive; yyyy-MM-dd strings sort correctly as text, so the range works
		// on the string column.
		List<Holiday> list = new HolidayDao(context).list("locale = ? and hiduke >= ? and hiduke <= ?", args, "hiduke");
		// Set.add returns false for a key already present, so each locale-and-range key triggers
		// at most one request per process, even if that request returned nothing.
		if (list.size() == 0 && mHolidayReq.add(locale + " " + from + " " + to)) {
			// 通信は他のタスク(取込・書出など)の後ろに並ばないように別の実行器で
			new HolidayReqTask(context, from, to).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		}
		// The list is returned at once and may be empty; fetched holidays show up later through
		// the redraw.
		return list;
	}

	/**
	 * 祝日を HTTP で問い合わせます(バックグラウンドで呼ぶこと)。
	 * アドレスは設定 holidayurl_key (初期値 HOLIDAYURL)、引数 locale, from, to を付けます。
	 * 答えは1行1件 "yyyy-MM-dd<TAB>祝日名" (UTF-8)。
	 * @return 答えの本文、失敗時は ""
	 */
	public String getHolidayGoogle(Context context, String from, String to) {
		// Read from the default preferences on each call, so a changed address takes effect on the
		// next query.
		String address = PreferenceManager.getDefaultSharedPreferences(context).getString("holidayurl_key", HOLIDAYURL);
		HttpURLConnection con = null;
		try {
			// Each parameter is URL-encoded as UTF-8.
			String query = "locale=" + URLEncoder.encode(Locale.getDefault().toString(), "UTF-8")
					+ "&from=" + URLEncoder.encode(from, "UTF-8") + "&to=" + URLEncoder.encode(to, "UTF-8");
			// An address without '?' gets "?locale=…&from=…&to=…" appended; one that already has
			// '?' gets the same text joined with '&'.
			con = (HttpURLConnection) new URL(address + (address.indexOf('?') < 0 ? "?" : "&") + query).openConnection();
			// Connecting and reading each wait up to 10 seconds; a timeout is an IOException and
			// ends in "".
			con.setConnectTimeout(10000);
			con.setReadTimeout(10000);
			// Any status other than 200 returns an empty body, which the saving method turns into
			// zero rows.
			if (con.getResponseCode() != HttpURLConnection.HTTP_OK) return "";
			BufferedReader br = new BufferedReader(new InputStreamReader(con.getInputStream(), "UTF-8"));
			StringBuilder sb = new StringBuilder();
			String line;
			while ((line = br.readLine()) != null) {
				// Lines are rejoined with "\n" so the saving method can split them again.
				sb.append(line).append("\n");
			}
			br.close();
			return sb.toString();
		} catch (IOException e) {
			return "";
		} finally {
			// disconnect runs on every path, including the early returns.
			if (con != null) con.disconnect();
		}
	}

	/**
	 * getHolidayGoogle の答えを読み、端末の言語の祝日として保存します(保存済みの日付は飛ばす)。
	 * 1件でも保存したら、カレンダーを描き直します。
	 * @param result 答え(失敗時は "")
	 */
	public void getHolidayGoogleSub(Context context, String from, String to, String result) {
		// The device locale at save time is used, matching the locale getHoliday queries.
		String locale = Locale.getDefault().toString();
		HolidayDao dao = new HolidayDao(context);
		int cnt = 0;
		// An empty result splits into one empty line, which fails the check below, so nothing is
		// saved.
		for (String line : result.split("\n")) {
			// Limit 2 splits at the first tab only, so a holiday name that contains tabs stays
			// whole.
			String[] cols = line.split("\t", 2);
			// Only a trimmed date of four, two and two digits joined by hyphens is accepted;
			// header or blank lines are skipped.
			if (cols.length < 2 || !cols[0].trim().matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) continue;
			String hiduke = cols[0].trim();
			String[] args = { locale, hiduke };
			// A date already saved for this locale, whether fetched before or imported, is left
			// alone, so repeats within one answer are also skipped.
			if (dao.list("locale = ? and hiduke = ?", args).size() > 0) continue;
			Holiday holiday = new Holiday();
			holiday.setLocale(locale);
			holiday.setHiduke(hiduke);
			holiday.setContent(cols[1].trim());
			dao.save(holiday);
			cnt++;
		}
		// The redraw happens only when the context is a MainActivity; other contexts just get the
		// rows saved.
		if (cnt > 0 && context instanceof MainActivity) ((MainActivity) context).setData(MainActivity.INICAL);
	}
}
