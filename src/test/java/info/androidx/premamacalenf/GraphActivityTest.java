/*
 * Covers GraphActivity, from choosing a graph in MainActivity's dialog to what each page's WebView
 * receives. Each page gets the object registered as "graph", whose getData, getLabel and getTitle
 * return strings built from the Premama rows in the range. save() writes one row of eight numeric
 * columns given as strings, with "" for no value. choose() clicks through the main screen and
 * returns the intent it starts. shown() finds the WebView on the current ViewFlipper page and
 * checks that it loaded graph.html. The tests also check the range shown after the period button
 * and swipes, and that graph.html calls only annotated methods. The mail option must share the
 * saved screen image through the FileProvider, and the newgraph setting must route to
 * Graph2Activity.
 */
package info.androidx.premamacalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.ViewFlipper;


import info.androidx.premamacalenf.db.Premama;
import info.androidx.premamacalenf.db.PremamaDao;
import info.androidx.premamacalenf.util.UtilString;

import java.io.File;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowDialog;

/**
 * グラフ: メイン画面のグラフ選択から開き、範囲の記録の系列を graph.html に "graph" の名で渡す。
 */
@RunWith(RobolectricTestRunner.class)
public class GraphActivityTest {

	private Application app;
	private PremamaDao dao;

	@Before
	public void setUp() throws Exception {
		MainActivityTest.freshFileProvider();
		app = RuntimeEnvironment.getApplication();
		// Marks the first run as done; FuncApp reads firsttime_key into mIsFirstTime when
		// MainActivity loads the settings.
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("firsttime_key", false).commit();
		dao = new PremamaDao(app);
	}

	// 体重1, 体重2, 体脂肪率1, 体脂肪率2, 最高血圧, 最低血圧, 体温, 睡眠時間
	private void save(String hiduke, String... v) {
		// v needs at least eight entries in the order listed above.
		Premama p = new Premama();
		p.setHiduke(hiduke);
		p.setWeight(v[0]);
		p.setWeight2(v[1]);
		p.setBodyfatper(v[2]);
		p.setBodyfatper2(v[3]);
		p.setKetuatu1(v[4]);
		p.setKetuatu2(v[5]);
		p.setTaion(v[6]);
		p.setSleepingtime(v[7]);
		dao.save(p);
	}

	// メイン画面のグラフボタン → 選択ダイアログのボタン: メイン画面が渡すインテント
	private static Intent choose(MainActivity main, int button) {
		main.findViewById(R.id.BtnGraph).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return shadowOf(main).getNextStartedActivity();
	}

	// 表示中のグラフのページに渡したもの
	private static GraphActivity.GraphObj shown(GraphActivity activity) {
		View now = ((ViewFlipper) activity.findViewById(R.id.flipper)).getCurrentView();
		WebView webView = (WebView) now.findViewById(R.id.web_view);
		assertEquals("file:///android_asset/graph.html", shadowOf(webView).getLastLoadedUrl());
		// The cast fails if the page registered something other than a GraphObj under that name.
		return (GraphActivity.GraphObj) shadowOf(webView).getJavascriptInterface("graph");
	}

	private static void swipe(GraphActivity activity, float dx, float dy) {
		View now = ((ViewFlipper) activity.findViewById(R.id.flipper)).getCurrentView();
		View webView = now.findViewById(R.id.web_view);
		// Both events use one time base and are 100 ms apart; the gesture starts at (200, 200),
		// and a positive dx moves right while a negative dy moves up.
		long t = SystemClock.uptimeMillis();
		webView.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 200, 200, 0));
		webView.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_UP, 200 + dx, 200 + dy, 0));
	}

	@Test
	public void eachChosenGraphHandsThePageTheSeriesOfTheMonth() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent first = choose(main, R.id.BtnGraph1);
		String hiduke = first.getStringExtra(GraphActivity.KEY_HIDUKE);
		// The "yyyy-MM" prefix of the date the main screen passed, so the rows below fall in the
		// month it will show.
		String ym = hiduke.substring(0, 7);
		save(ym + "-03", "60.5", "61", "25", "26", "120", "80", "36.5", "7.5");
		// 値の無い日・0・数でない値は前の日の値
		save(ym + "-10", "62", "", "0", "x", "118", "", "", "8");
		// January 1 of the year before lies outside the shown month and must not appear in any
		// series.
		save(UtilString.dateformat(Integer.parseInt(ym.substring(0, 4)) - 1, 1, 1), "50", "50", "20", "20", "100", "60", "36", "6");
		// "MMMMM" in the US locale gives the full month name, for example "May 2024".
		String title = new SimpleDateFormat("MMMMM yyyy", Locale.US).format(UtilString.toCalendar(hiduke, null).getTime());

		int[] buttons = { R.id.BtnGraph1, R.id.BtnGraph2, R.id.BtnGraph3, R.id.BtnGraph4, R.id.BtnGraph5 };
		// Each entry holds the first label and a fragment of its data, plus a second label and
		// fragment for two-series graphs. Traced on day 10: the empty second weight keeps 61, body
		// fat 0 keeps 25, "x" keeps 26, the empty low pressure keeps 80, and the empty temperature
		// keeps 36.5.
		String[][] series = {
				{ "体重1", "data:[60.5,62]", "体重2", "data: [61,61]" },
				{ "体脂肪率1", "data:[25,25]", "体脂肪率2", "data: [26,26]" },
				{ "睡眠時間", "data:[7.5,8]}]}" },
				{ "最高血圧", "data:[120,118]", "最低血圧", "data: [80,80]" },
				{ "体温", "data:[36.5,36.5]}]}" } };
		for (int i = 0; i < buttons.length; i++) {
			Intent intent = (i == 0) ? first : choose(main, buttons[i]);
			assertEquals(GraphActivity.class.getName(), intent.getComponent().getClassName());
			GraphActivity.GraphObj graph = shown(Robolectric.buildActivity(GraphActivity.class, intent).setup().get());
			String data = graph.getData();
			assertTrue(data, data.startsWith("{items: [{label: '" + series[i][0]));
			assertTrue(data, data.contains(series[i][1]));
			if (series[i].length > 2) {
				// The second series is last, so the data ends with its values followed by "}]}".
				assertTrue(data, data.contains("]},{label: '" + series[i][2]) && data.endsWith(series[i][3] + "}]}"));
			}
			// Only the two days with rows in the month become points, labeled with the day.
			assertEquals("{0:'03',1:'10'}", graph.getLabel());
			assertEquals(title, graph.getTitle());
		}
	}

	@Test
	public void thePageCallsOnlyWhatTheGraphObjectOpensToJavaScript() throws Exception {
		// Android 4.2 以降、ページから呼べるのは @JavascriptInterface の付いたメソッドだけ
		Scanner in = new Scanner(app.getAssets().open("graph.html"), "UTF-8").useDelimiter("\\A");
		// Group 1 is the name in each call of the form g.name( in the page; \b keeps g from
		// matching inside a longer identifier.
		Matcher m = Pattern.compile("\\bg\\.(\\w+)\\(").matcher(in.next());
		in.close();
		int calls = 0;
		while (m.find()) {
			calls++;
			boolean open = false;
			for (Method method : GraphActivity.GraphObj.class.getMethods()) {
				// A name passes if any public method with that name carries @JavascriptInterface.
				open |= method.getName().equals(m.group(1)) && method.isAnnotationPresent(JavascriptInterface.class);
			}
			assertTrue(m.group(1), open);
		}
		// Counting the calls keeps the loop from passing with no matches at all.
		assertEquals(5, calls);
	}

	@Test
	public void periodButtonAndSwipesMoveTheRange() {
		save("2024-01-20", "58", "", "", "", "", "", "", "");
		save("2024-02-10", "57", "", "", "", "", "", "", "");
		save("2024-03-05", "59", "", "", "", "", "", "", "");
		Intent intent = new Intent(app, GraphActivity.class);
		intent.putExtra(GraphActivity.KEY_HIDUKE, "2024-03-15");
		intent.putExtra(GraphActivity.KEY_STATUS, 0);
		intent.putExtra(GraphActivity.KEY_SYUBETU, GraphActivity.GRAPH_WEIGHT);
		GraphActivity activity = Robolectric.buildActivity(GraphActivity.class, intent).setup().get();
		// The one-month range shows only the 2024-03-05 row.
		assertEquals("March 2024", shown(activity).getTitle());
		assertTrue(shown(activity).getData().contains("data:[59]"));

		// 期間ボタン: 3か月。月が変わった点のラベルには月が付く
		((ViewFlipper) activity.findViewById(R.id.flipper)).getCurrentView().findViewById(R.id.BtnChangeMonth).performClick();
		GraphActivity.GraphObj graph = shown(activity);
		// The three months run from January to March 2024, so all three rows are shown.
		assertEquals("1 - 3", graph.getTitle());
		assertTrue(graph.getData().contains("data:[58,57,59]"));
		assertEquals("{0:'20',1:'02/10',2:'03/05'}", graph.getLabel());

		// 右へ: 前の月、左へ: 次の月、上へ: 次の年
		swipe(activity, 300, 0);
		graph = shown(activity);
		// A right swipe moves the range back one month, to December through February, which leaves
		// out the March row.
		assertEquals("12 - 2", graph.getTitle());
		assertTrue(graph.getData().contains("data:[58,57]"));
		swipe(activity, -300, 0);
		assertEquals("1 - 3", shown(activity).getTitle());
		// An up swipe moves to January through March of 2025, where there are no rows.
		swipe(activity, 0, -300);
		graph = shown(activity);
		assertEquals("1 - 3", graph.getTitle());
		// 記録が無ければ期間の初日と末日の2点(値なし)
		assertTrue(graph.getData().contains("data:[,]"));
		// Those two points are January 1 and March 31 of the range, labeled with the day only.
		assertEquals("{0:'01',1:'31'}", graph.getLabel());
	}

	@Test
	public void daysWithoutAValueTakeThePreviousOneAndLabelsThinOut() {
		// 20日分: 1日目は値なし、2日目は0、4日目は数でない
		StringBuilder expected = new StringBuilder("data:[,,60,60");
		StringBuilder labels = new StringBuilder("{0:'01',1:'',2:'',3:'04'");
		save("2024-06-01", "", "", "", "", "", "", "", "");
		save("2024-06-02", "0", "", "", "", "", "", "", "");
		save("2024-06-03", "60", "", "", "", "", "", "", "");
		save("2024-06-04", "abc", "", "", "", "", "", "", "");
		// Days 5 to 20 get the values 61.5 to 61.20, giving 20 points in all.
		for (int d = 5; d <= 20; d++) {
			save(UtilString.dateformat(2024, 6, d), "61." + d, "", "", "", "", "", "", "");
			expected.append(",61.").append(d);
			// 15点を超えると3点ごと
			labels.append(",").append(d - 1).append(":'").append((d - 1) % 3 == 0 ? UtilString.pad(d) : "").append("'");
		}
		Intent intent = new Intent(app, GraphActivity.class);
		intent.putExtra(GraphActivity.KEY_HIDUKE, "2024-06-30");
		intent.putExtra(GraphActivity.KEY_SYUBETU, GraphActivity.GRAPH_WEIGHT);
		GraphActivity.GraphObj graph = shown(Robolectric.buildActivity(GraphActivity.class, intent).setup().get());
		// Day 1 is empty, and day 2's 0 stays empty with no earlier value to carry. Day 3 gives 60
		// and day 4's "abc" repeats it. The weight series is the only one, so "]}" follows its
		// last value.
		assertTrue(graph.getData(), graph.getData().contains(expected + "]}"));
		assertEquals(labels + "}", graph.getLabel());
	}

	@Test
	public void mailSendsTheScreenAsAContentUriOfTheFileProvider() throws Exception {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		GraphActivity activity = Robolectric.buildActivity(GraphActivity.class, choose(main, R.id.BtnGraph1)).setup().get();
		// The menu is built by calling onCreateOptionsMenu directly, and item id 1 is selected as
		// the framework would do for the options panel.
		RoboMenu menu = new RoboMenu(activity);
		activity.onCreateOptionsMenu(menu);
		activity.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, menu.findItem(1));

		Intent send = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, send.getAction());
		// The read grant lets the receiving app open the content URI.
		assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
		Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content", uri.getScheme());
		assertEquals("info.androidx.premamacalenf.fileprovider", uri.getAuthority());
		// 指すのは保存した画面の画像 (file_paths の files = getFilesDir())
		assertEquals("/files/premamacalen/map.jpg", uri.getPath());
		assertTrue(new File(app.getFilesDir(), "premamacalen/map.jpg").length() > 0);
		// 書いたファイルは閉じてある
		for (File fd : new File("/proc/self/fd").listFiles()) {
			assertFalse(fd.getCanonicalPath(), fd.getCanonicalPath().endsWith("map.jpg"));
		}
	}

	@Test
	public void newGraphSettingOpensGraph2() {
		PreferenceManager.getDefaultSharedPreferences(app).edit().putBoolean("newgraph_key", true).commit();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		Intent intent = choose(main, R.id.BtnGraph5);
		// With newgraph_key set, the fifth button starts Graph2Activity instead of GraphActivity.
		assertEquals(Graph2Activity.class.getName(), intent.getComponent().getClassName());
		// shown() casts to GraphActivity.GraphObj, so this also checks that Graph2Activity
		// registers that same type as "graph".
		GraphActivity.GraphObj graph = shown(Robolectric.buildActivity(Graph2Activity.class, intent).setup().get());
		// The fifth button is the temperature graph, so its data starts with that label.
		assertTrue(graph.getData(), graph.getData().startsWith("{items: [{label: '体温"));
	}
}
