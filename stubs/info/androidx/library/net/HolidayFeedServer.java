/*
 * Stand-in for the holiday calendar feed server that FuncApp.getHolidayGoogle asks (not available
 * here). A tiny HTTP server on this machine's loopback address that answers the app's question
 *   GET /holiday?locale=<locale>&from=yyyy-MM-dd&to=yyyy-MM-dd
 * with one line "yyyy-MM-dd<TAB>name" (UTF-8) per holiday in the range, the holidays computed by
 * Syukujitu (stubs/, Japan's holidays; the stand-in has no other country's calendar, so the locale
 * is not used). A missing or bad date gives 400.
 * Tests start it on a free port and put getUrl() into the setting holidayurl_key. For a run:
 *   java -cp target/classes info.androidx.library.net.HolidayFeedServer 8080
 * and set the app's holiday address to http://<host as the device sees it>:8080/holiday
 * (from the Android emulator the host's loopback is 10.0.2.2).
 */
package info.androidx.library.net;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import info.androidx.library.date.Syukujitu;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class HolidayFeedServer {

	public static final String PATH = "/holiday";

	private final HttpServer mServer;

	private HolidayFeedServer(HttpServer server) {
		mServer = server;
	}

	/**
	 * 祝日サーバを立ち上げる
	 * @param port ポート(0 なら空いているポート)
	 */
	public static HolidayFeedServer start(int port) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext(PATH, HolidayFeedServer::answer);
		server.start();
		return new HolidayFeedServer(server);
	}

	/** 設定 holidayurl_key に入れるアドレス */
	public String getUrl() {
		InetSocketAddress address = mServer.getAddress();
		return "http://" + address.getHostString() + ":" + address.getPort() + PATH;
	}

	public void stop() {
		mServer.stop(0);
	}

	/**
	 * from から to までの祝日を1行1件 "yyyy-MM-dd<TAB>祝日名" で返す
	 * @return 日付が yyyy-MM-dd でなければ null
	 */
	public static String feed(String from, String to) {
		if (from == null || to == null || !from.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")
				|| !to.matches("[0-9]{4}-[0-9]{2}-[0-9]{2}")) {
			return null;
		}
		Calendar cal = Calendar.getInstance();
		cal.clear();
		cal.set(Integer.parseInt(from.substring(0, 4)), Integer.parseInt(from.substring(5, 7)) - 1,
				Integer.parseInt(from.substring(8, 10)));
		StringBuilder sb = new StringBuilder();
		while (true) {
			String ymd = String.format(Locale.US, "%04d-%02d-%02d", cal.get(Calendar.YEAR),
					cal.get(Calendar.MONTH) + 1, cal.get(Calendar.DATE));
			if (ymd.compareTo(to) > 0) {
				break;
			}
			String name = Syukujitu.getSyukuName(null, ymd);
			if (!name.equals("")) {
				sb.append(ymd).append('\t').append(name).append('\n');
			}
			cal.add(Calendar.DATE, 1);
		}
		return sb.toString();
	}

	private static void answer(HttpExchange exchange) throws IOException {
		Map<String, String> params = new HashMap<String, String>();
		String query = exchange.getRequestURI().getRawQuery();
		if (query != null) {
			for (String pair : query.split("&")) {
				int eq = pair.indexOf('=');
				if (eq > 0) {
					params.put(pair.substring(0, eq), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
				}
			}
		}
		String body = feed(params.get("from"), params.get("to"));
		byte[] bytes = (body == null ? "bad date\n" : body).getBytes("UTF-8");
		exchange.getResponseHeaders().set("Content-Type", "text/plain; charset=UTF-8");
		exchange.sendResponseHeaders(body == null ? HttpURLConnection.HTTP_BAD_REQUEST : HttpURLConnection.HTTP_OK, bytes.length);
		OutputStream os = exchange.getResponseBody();
		os.write(bytes);
		os.close();
	}

	public static void main(String[] args) throws IOException {
		HolidayFeedServer server = start(args.length > 0 ? Integer.parseInt(args[0]) : 8080);
		System.out.println(server.getUrl());
	}
}
