/*
 * Tests FuncApp's holiday fetch against a small HTTP server on a loopback port, whose URL is
 * written into the holidayurl_key preference. getHolidayGoogle returns the raw response body.
 * getHolidayGoogleSub parses tab-separated date and name lines into Holiday rows, which are read
 * back through HolidayDao. A second URL path with no handler shows that the fetch returns an empty
 * string.
 */
package info.androidx.premamacalenf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.preference.PreferenceManager;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import info.androidx.premamacalenf.db.Holiday;
import info.androidx.premamacalenf.db.HolidayDao;

@RunWith(RobolectricTestRunner.class)
public class HolidayFeedTest {

	private Context ctx;
	private HttpServer server;

	@Before
	public void setUp() throws Exception {
		ctx = RuntimeEnvironment.getApplication();
		// 祝日の問い合わせ先(このマシンの上の小さなサーバ)
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Binding to port 0 lets the system choose a free port, which is read back from getAddress
		// whenever the URL is built.
		server.createContext("/holiday", exchange -> {
			// These dates lie in 2031, outside the January 2026 range passed to the fetch, yet the
			// first assertion expects them at the start of the result, so the fetch hands back the
			// body without filtering by range.
			byte[] body = "2031-05-03\t憲法記念日\n2031-05-05\tこどもの日\n".getBytes("UTF-8");
			// The length passed here is the byte count of the UTF-8 body, which differs from the
			// character count because of the Japanese names.
			exchange.sendResponseHeaders(200, body.length);
			OutputStream os = exchange.getResponseBody();
			os.write(body);
			os.close();
		});
		server.start();
		// commit writes synchronously, so the URL is already stored when the first fetch reads it.
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("holidayurl_key",
				"http://127.0.0.1:" + server.getAddress().getPort() + "/holiday").commit();
	}

	@After
	public void tearDown() {
		// stop(0) closes at once without waiting for open exchanges, so each test frees its port.
		server.stop(0);
	}

	@Test
	public void feedLinesAreParsedOnceAndBadLinesOrFailuresStoreNothing() {
		FuncApp funcApp = new FuncApp();
		String feed = funcApp.getHolidayGoogle(ctx, "2026-01-01", "2026-01-31");
		assertTrue(feed, feed.startsWith("2031-05-03\t憲法記念日\n"));

		// Three feeds for one month: the first has a CRLF line ending and a line with no tab, the
		// second repeats 元日, and the third is empty.
		funcApp.getHolidayGoogleSub(ctx, "2026-01-01", "2026-01-31",
				"2026-01-01\t元日\r\nnot a holiday\n2026-01-12\t成人の日\n");
		funcApp.getHolidayGoogleSub(ctx, "2026-01-01", "2026-01-31", "2026-01-01\t元日\n");
		funcApp.getHolidayGoogleSub(ctx, "2026-01-01", "2026-01-31", "");
		List<Holiday> list = new HolidayDao(ctx).list("hiduke like ?", new String[] { "2026-01%" }, "hiduke");
		// Two rows remain. This means the tab-less line was skipped, the repeated 元日 was not added
		// again, and neither later call cleared what the first call stored.
		assertEquals(2, list.size());
		// Read as 元日 with no trailing carriage return, so the CRLF ending is stripped.
		assertEquals("元日", list.get(0).getContent());
		assertEquals("2026-01-12", list.get(1).getHiduke());

		// 答えが 200 でなければ ""
		PreferenceManager.getDefaultSharedPreferences(ctx).edit().putString("holidayurl_key",
				"http://127.0.0.1:" + server.getAddress().getPort() + "/none").commit();
		// The JDK's built-in server answers a path with no registered context with 404, which
		// makes the fetch yield an empty string.
		assertEquals("", funcApp.getHolidayGoogle(ctx, "2026-01-01", "2026-01-31"));
	}
}
