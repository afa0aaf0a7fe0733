/*
 * Runs AppDownloader end to end against a local HTTP server that serves a JNLP descriptor listing
 * two jars built in memory. Each test gets a fresh server and temporary folders. The served map
 * can be changed mid-test to simulate an update, and cut makes one path send only half of its
 * announced body. A recording handler captures every callback for the assertions.
 */
package cz.uk.autoupdate;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.jar.JarOutputStream;
import java.util.zip.ZipEntry;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.sun.net.httpserver.HttpServer;

public class AppDownloaderTest {
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();
	private Map<String, byte[]> served = new HashMap<String, byte[]>();
	private HttpServer server;
	private String url;
	private String cut; // path whose body stops halfway

	/**
	 * Keeps the last value of each callback; total stays null when startDownloading is never
	 * called, which the tests take to mean nothing was downloaded.
	 */
	static class RecordingHandler implements AppDownloaderHandler {
		Integer total;
		int current;
		List<String> texts = new ArrayList<String>();
		AppInfo finished;
		Exception error;

		public void startDownloading(int lengthOfBytesToDownload) {
			total = lengthOfBytesToDownload;
		}
		public boolean text(String text) {
			texts.add(text);
			return true;
		}
		public boolean process(int currentStatus) {
			current = currentStatus;
			return false;
		}
		public void processError(Exception e) {
			error = e;
		}
		public void processFinish(AppInfo appInfo) {
			finished = appInfo;
		}
	}

	@Before
	public void startServer() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the base URL.
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", exchange -> {
			byte[] body = served.get(exchange.getRequestURI().getPath());
			if (body == null) {
				// A length of -1 means no body, so unknown paths get an empty 404.
				exchange.sendResponseHeaders(404, -1);
			} else {
				exchange.sendResponseHeaders(200, body.length);
				// For the cut path the header still announces the full length but only half is
				// written, so the client receives a short body.
				exchange.getResponseBody().write(body, 0, exchange.getRequestURI().getPath().equals(cut) ? body.length / 2 : body.length);
			}
			exchange.close();
		});
		server.start();
		url = "http://127.0.0.1:" + server.getAddress().getPort();
		// The codebase is this server's base URL, and the jar hrefs are relative to it.
		served.put("/index.jnlp", ("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<jnlp codebase=\"" + url + "\">"
				+ "<information><title>demo</title></information>"
				+ "<resources><j2se version=\"1.6+\"/><jar href=\"app.jar\"/><jar href=\"lib/core.jar\"/></resources>"
				+ "<application-desc main-class=\"demo.Main\"/></jnlp>").getBytes("UTF-8"));
		served.put("/app.jar", jar("app.txt", "app".getBytes("UTF-8")));
		byte[] core = new byte[20000]; // more than one block to download
		// A fixed seed keeps the jar bytes the same on every run.
		new Random(1).nextBytes(core);
		served.put("/lib/core.jar", jar("core.txt", core));
	}

	@After
	public void stopServer() {
		server.stop(0);
	}

	private static byte[] jar(String entry, byte[] content) throws Exception {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		JarOutputStream out = new JarOutputStream(bytes);
		out.putNextEntry(new ZipEntry(entry));
		out.write(content);
		out.close();
		return bytes.toByteArray();
	}

	private RecordingHandler download(String from, File dir) {
		RecordingHandler handler = new RecordingHandler();
		new AppDownloader().downloadApp(from, new AppStorage(dir), handler);
		return handler;
	}

	@Test
	public void downloadsOnlyMissingOrChangedJarsAndLoadsFromThem() throws Exception {
		File dir = folder.newFolder();
		RecordingHandler first = download(url, dir);
		assertNull(first.error);
		int total = served.get("/app.jar").length + served.get("/lib/core.jar").length;
		assertEquals(Integer.valueOf(total), first.total);
		assertEquals(total, first.current);
		assertArrayEquals(served.get("/app.jar"), Files.readAllBytes(new File(dir, "app.jar").toPath()));
		// Jars are stored flat by file name, so lib/core.jar ends up as core.jar in the folder.
		assertArrayEquals(served.get("/lib/core.jar"), Files.readAllBytes(new File(dir, "core.jar").toPath()));
		assertEquals("demo.Main", first.finished.getMainClass());
		assertEquals(Arrays.asList(new File(dir, "app.jar"), new File(dir, "core.jar")), first.finished.getJars());
		assertNotNull(first.finished.createClassLoader().getResource("core.txt"));

		RecordingHandler second = download(url, dir);
		// A second run with unchanged jars never calls startDownloading, yet it still finishes
		// with both jars.
		assertNull(second.total);
		assertEquals(2, second.finished.getJars().size());

		served.put("/app.jar", jar("app.txt", "app, version two".getBytes("UTF-8")));
		RecordingHandler third = download(url, dir);
		// Only the rebuilt app.jar counts toward the total, and only it is announced.
		assertEquals(Integer.valueOf(served.get("/app.jar").length), third.total);
		assertEquals(Arrays.asList("Downloading app.jar"), third.texts);
		assertArrayEquals(served.get("/app.jar"), Files.readAllBytes(new File(dir, "app.jar").toPath()));
	}

	@Test
	public void failedDownloadsEndInProcessError() throws Exception {
		RecordingHandler handler = download(url + "/missing", folder.newFolder());
		assertNotNull(handler.error);
		assertNull(handler.finished);

		// Here core.jar arrives half-sent, which must also end in processError and not in
		// processFinish.
		cut = "/lib/core.jar";
		RecordingHandler cutOff = download(url, folder.newFolder());
		assertNotNull(cutOff.error);
		assertNull(cutOff.finished);
	}
}
