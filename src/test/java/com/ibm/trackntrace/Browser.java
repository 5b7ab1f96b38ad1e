/*
 * Drives the webapp the way a handheld scanner's browser does. base() lazily starts one embedded
 * Jetty shared by every test in the JVM, and signIn logs a user in and picks the station. After
 * that, click, scan and post submit forms, and page keeps the last HTML received. All requests go
 * through one HttpClient whose CookieManager carries the session cookie, so a Browser is one
 * session and two Browsers are two users. click reads the button's form out of page, so it works
 * only after a page holding that button has been loaded.
 */
package com.ibm.trackntrace;

import java.net.CookieManager;
import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.eclipse.jetty.security.HashLoginService;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.webapp.Configuration;
import org.eclipse.jetty.webapp.WebAppContext;

/**
 * A scanner's browser against the webapp, started once in an embedded Jetty the way
 * mvn jetty:run starts it. A click posts the form holding the button, with its hidden fields.
 */
public class Browser {

	public static final String STATION = "HandHeld1";
	public static final String WAREHOUSE = "urn:epc:id:sgln:0312345.00001.0";

	private static String base;

	private final HttpClient client = HttpClient.newBuilder().cookieHandler(new CookieManager())
			.followRedirects(HttpClient.Redirect.NORMAL).build();
	private String page;

	/**
	 * Port 0 lets the OS pick a free port, which is read back after start. The method is
	 * synchronized so that parallel tests share one server; that server is never stopped and lasts
	 * as long as the JVM.
	 */
	static synchronized String base() throws Exception {
		if (base == null) {
			Server server = new Server(0);
			Configuration.ClassList classes = Configuration.ClassList.setServerDefault(server);
			// The plus configurations give the webapp its java:comp/env entries, and annotation
			// scanning runs before jetty-web.xml is applied.
			classes.addAfter("org.eclipse.jetty.webapp.FragmentConfiguration",
							"org.eclipse.jetty.plus.webapp.EnvConfiguration", "org.eclipse.jetty.plus.webapp.PlusConfiguration");
			classes.addBefore("org.eclipse.jetty.webapp.JettyWebXmlConfiguration",
							"org.eclipse.jetty.annotations.AnnotationConfiguration");
			WebAppContext webapp = new WebAppContext("src/main/webapp", "/trackntrace");
			// Only container jars whose file name contains struts, apache-jsp or servlet-api are
			// scanned for TLDs and annotations.
			webapp.setAttribute("org.eclipse.jetty.server.webapp.ContainerIncludeJarPattern",
					".*/[^/]*(struts|apache-jsp|servlet-api)[^/]*\\.jar$");
			// Realm users come from realm.properties, and signIn sends the user name as the
			// password too.
			server.addBean(new HashLoginService("trackntrace", "src/main/jetty/realm.properties"));
			server.setHandler(webapp);
			server.start();
			base = "http://localhost:" + server.getURI().getPort() + "/trackntrace";
		}
		return base;
	}

	/** Signs in through the container's form, then starts at the station as the user. */
	public static Browser signIn(String user) throws Exception {
		Browser browser = new Browser();
		// Requesting a protected page first makes the container start the session that the
		// j_security_check post needs.
		browser.get("/");
		browser.page = browser.send(HttpRequest.newBuilder(URI.create(base() + "/j_security_check")),
				form(Map.of("j_username", user, "j_password", user)));
		browser.click("GotUser", "station", STATION, "bizLocation", WAREHOUSE, "timeZoneOffset", "-05:00");
		return browser;
	}

	public String get(String path) throws Exception {
		page = client.send(HttpRequest.newBuilder(URI.create(base() + path)).build(),
				HttpResponse.BodyHandlers.ofString()).body();
		return page;
	}

	/** Posts to an action path with exactly the given fields, as a hand-made request would. */
	public String post(String path, String... fields) throws Exception {
		page = send(HttpRequest.newBuilder(URI.create(base() + path)), form(pairs(new LinkedHashMap<>(), fields)));
		return page;
	}

	/** Clicks the command button of the current page, typing the given fields over its inputs first. */
	public String click(String command, String... fields) throws Exception {
		// group(1) is only the last path segment of the action, such as /Receiving.do, which is
		// appended to base. group(2) is the form's inner HTML, and the first form holding a
		// matching command button wins.
		Matcher form = Pattern.compile("<form[^>]*action=\"[^\"]*(/[^/\"]+\\.do)\"(.*?)</form>", Pattern.DOTALL)
				.matcher(page);
		while (form.find()) {
			if (form.group(2).contains("name=\"command\" value=\"" + command + "\"")) {
				Map<String, String> values = new LinkedHashMap<>();
				// Only inputs written with type, name and value in exactly this order are copied.
				// &amp; is undone last so that &amp;lt; ends as &lt; and not <.
				Matcher hidden = Pattern.compile("<input type=\"(?:hidden|text)\" name=\"([^\"]+)\" value=\"([^\"]*)\"")
						.matcher(form.group(2));
				while (hidden.find()) {
					values.put(hidden.group(1), hidden.group(2).replace("&quot;", "\"").replace("&lt;", "<")
							.replace("&gt;", ">").replace("&amp;", "&"));
				}
				values.put("command", command);
				// pairs writes the given fields into the same map, so they replace copied values
				// in place and can even replace command.
				page = send(HttpRequest.newBuilder(URI.create(base() + form.group(1))), form(pairs(values, fields)));
				return page;
			}
		}
		throw new AssertionError("No button " + command + " on the page:\n" + page);
	}

	/** Scans a barcode into the scan field and sends it with the given command. */
	public String scan(String command, String barcode) throws Exception {
		return click(command, "serialNumber", barcode);
	}

	public String page() {
		return page;
	}

	/** The screen name the current page posts. */
	public String screen() {
		Matcher m = Pattern.compile("name=\"screen\" value=\"([^\"]*)\"").matcher(page);
		// Takes the first screen field on the page, or null when there is none.
		return m.find() ? m.group(1) : null;
	}

	private String send(HttpRequest.Builder request, String body) throws Exception {
		return client.send(request.header("Content-Type", "application/x-www-form-urlencoded")
				.POST(HttpRequest.BodyPublishers.ofString(body)).build(), HttpResponse.BodyHandlers.ofString()).body();
	}

	private static Map<String, String> pairs(Map<String, String> values, String... fields) {
		// The fields alternate name and value. An odd count throws ArrayIndexOutOfBoundsException
		// on the last name.
		for (int i = 0; i < fields.length; i += 2) {
			values.put(fields[i], fields[i + 1]);
		}
		return values;
	}

	private static String form(Map<String, String> values) {
		StringBuilder body = new StringBuilder();
		for (Map.Entry<String, String> e : values.entrySet()) {
			body.append(body.length() == 0 ? "" : "&").append(URLEncoder.encode(e.getKey(), StandardCharsets.UTF_8))
					.append('=').append(URLEncoder.encode(e.getValue(), StandardCharsets.UTF_8));
		}
		return body.toString();
	}
}
