/*
 * Checks the catalogue update, scene 3, against PortalStub or against Variant, a subclass that
 * edits the /update answer and may send it chunked. update() starts a fresh run whose JAD lines
 * are the two server lines plus any extra ones, then answers Yes to the first-run dialog.
 * pressUpdate reruns the update from the menu, and finish() polls until scene 3 ends. The
 * "catalogue" query tells the jar's catalogue (JAR) from the server's (NEW).
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.UnaryOperator;

import org.junit.Test;

import com.sun.net.httpserver.HttpExchange;

/** Job 7: the catalogue update from the stand-in, and the rules it rests on. */
public class UpdateTest {
	static final int PORT = 18805;
	/** "catalogue" answers: id, category count, first advert image of the jar's and the stand-in's catalogue. */
	static final String JAR = "1 2 imgs/ads/ad1.png", NEW = "2 3 http://127.0.0.1:" + PORT + "/img/ad1.png";

	/** The stand-in with its /update answer edited, and sent without a length when chunked. */
	static class Variant extends stubs.PortalStub {
		/**
		 * Both fields are read at each request, so a test may change them while the server runs.
		 */
		UnaryOperator<String> edit;
		boolean chunked;

		Variant(UnaryOperator<String> edit) throws IOException {
			super(PORT);
			this.edit = edit;
			start();
		}

		public void handle(HttpExchange ex) throws IOException {
			if (!ex.getRequestURI().getPath().equals("/update")) {
				super.handle(ex);
				return;
			}
			// The data file is read afresh for each request, and its port 8765 is replaced by PORT
			// so the addresses in it lead back to this server.
			String xml = new String(Files.readAllBytes(Paths.get("stubs/data/catalogue.xml")), "UTF-8");
			byte[] body = edit.apply(xml.replace("8765", "" + PORT)).getBytes("UTF-8");
			// A length of 0 makes HttpServer send the body chunked, without a Content-Length.
			ex.sendResponseHeaders(200, chunked ? 0 : body.length);
			try (OutputStream out = ex.getResponseBody()) {
				out.write(body);
			}
		}
	}

	/** First start, English, then Yes on the first-run dialog 61, which starts the update (scene 3). */
	private static Emulator update(File home, String... jad) throws Exception {
		String[] lines = new String[jad.length + 2];
		// The first two lines come from Emulator.server(PORT); extra lines, such as a
		// MIDlet-Version, follow them.
		System.arraycopy(Emulator.server(PORT), 0, lines, 0, 2);
		System.arraycopy(jad, 0, lines, 2, jad.length);
		Emulator e = new Emulator(home, 240, lines);
		String first = e.chooseLocale(0);
		assertEquals(e.text(61), first);
		e.key(Emulator.LEFT_SOFT);
		assertEquals(3, e.waitScene(3));
		return e;
	}

	/** Update on the main menu. */
	private static void pressUpdate(Emulator e) throws Exception {
		// Presses RIGHT up to four times, stopping once the row index is 1, which is Update.
		for (int i = 0; i < 4 && !e.ask("mget CarouselMenu.selectedIndex").equals("1"); i++) e.key(Emulator.RIGHT);
		e.key(Emulator.FIRE);
		assertEquals(3, e.waitScene(3));
	}

	/** Waits while scene 3 shows; answers the last title and percentage it showed. */
	private static String finish(Emulator e) throws Exception {
		String seen = "";
		for (long end = System.currentTimeMillis() + 30000; e.scene() == 3 && System.currentTimeMillis() < end; Thread.sleep(50)) {
			String t = e.ask("mget 3.statusLabel.content") + " " + e.ask("mget 3.percentLabel.content");
			// Answers starting with "null" are skipped, so the last real title and percentage are
			// kept.
			if (!t.startsWith("null")) seen = t;
		}
		// Gives the following scene a moment before the caller checks it.
		Thread.sleep(300);
		return seen;
	}

	@Test
	public void updateBringsTheNewerCatalogueWhichTheNextStartLoadsWithoutTheServer() throws Exception {
		File home = Emulator.newHome();
		stubs.PortalStub stub = new stubs.PortalStub(PORT);
		stub.start();
		try (Emulator e = update(home)) {
			assertEquals(e.text(64) + " 100%", finish(e));
			assertEquals(1, e.scene());
			assertEquals("none", e.dialog());
			assertEquals(NEW, e.ask("catalogue"));
		} finally {
			stub.stop();
		}
		// The second run uses the same home with the server stopped, so the newer catalogue and
		// its images must come from the record stores.
		try (Emulator e = new Emulator(home, 240, Emulator.server(PORT))) {
			assertEquals(1, e.waitScene(1));
			assertEquals(NEW, e.ask("catalogue"));
			String out = e.output();
			assertTrue(out, out.contains("load content from rms"));
			assertFalse("images come from the record stores: " + out, out.contains("connecting:"));
		}
	}

	/** A refused connection fails at once, not at the 20 s connect deadline (scene 3 shows only briefly). */
	@Test
	public void noAnswerShowsDialog58AtOnce() throws Exception {
		// Nothing listens on PORT in this test.
		try (Emulator e = new Emulator(Emulator.newHome(), 240, Emulator.server(PORT))) {
			e.chooseLocale(0);
			long start = System.currentTimeMillis();
			e.key(Emulator.LEFT_SOFT);
			assertEquals(e.text(58), e.waitDialog());
			// A time under 10 s shows the refusal ended the attempt, not the 20 s connect
			// deadline.
			assertTrue(System.currentTimeMillis() - start < 10000);
			assertEquals(1, e.scene());
			assertEquals(JAR, e.ask("catalogue"));
			String out = e.output();
			assertTrue(out, out.contains("connecting: http://127.0.0.1:" + PORT + "/update"));
			assertFalse(out, out.contains("connecting timeout!"));
		}
	}

	@Test
	public void anEqualCatalogueIdShowsDoneAndReturnsToTheMainMenu() throws Exception {
		// Id 1 equals the jar catalogue's id, so the update ends as done at 100% yet keeps JAR.
		Variant v = new Variant(s -> s.replace("<Catalogue id=\"2\"", "<Catalogue id=\"1\""));
		try (Emulator e = update(Emulator.newHome())) {
			assertEquals(e.text(64) + " 100%", finish(e));
			assertEquals(1, e.scene());
			assertEquals(JAR, e.ask("catalogue"));
		} finally {
			v.stop();
		}
	}

	@Test
	public void aBodyWithoutLengthIsReadAndAnEmptyOneShows58() throws Exception {
		// An empty chunked body fails with 58; the identity edit then sends the full catalogue,
		// still chunked, and it is read and applied.
		Variant v = new Variant(s -> "");
		v.chunked = true;
		try (Emulator e = update(Emulator.newHome())) {
			finish(e);
			assertEquals(e.text(58), e.waitDialog());
			e.key(Emulator.FIRE);
			v.edit = s -> s;
			pressUpdate(e);
			finish(e);
			assertEquals(1, e.scene());
			assertEquals(NEW, e.ask("catalogue"));
		} finally {
			v.stop();
		}
	}

	/** 1.0.10 is above 1.0.9 (numbers, not text); the current catalogue's 1.0.0 is not. */
	@Test
	public void anAppVersionAboveTheMidletsAsks76YesOpensItsAddressNoApplies() throws Exception {
		// Compared part by part, 1.0.10 against 1.0.9 gives 1 = 1, 0 = 0 and 10 > 9, whereas as
		// text "1.0.1" sorts before "1.0.9".
		Variant v = new Variant(s -> s.replace("version=\"1.0.0\"", "version=\"1.0.10\""));
		try (Emulator e = update(Emulator.newHome(), "MIDlet-Version: 1.0.9")) {
			assertEquals(e.text(76), e.waitDialog());
			// Yes opens the address and leaves the catalogue unchanged; No on the second try
			// applies the new one.
			e.key(Emulator.LEFT_SOFT);
			assertEquals(1, e.waitScene(1));
			assertTrue(e.output().contains("handle the following URL: http://portal.example/app/catalogue.jad"));
			assertEquals(JAR, e.ask("catalogue"));
			pressUpdate(e);
			assertEquals(e.text(76), e.waitDialog());
			e.key(Emulator.RIGHT_SOFT);
			finish(e);
			assertEquals(1, e.scene());
			assertEquals(NEW, e.ask("catalogue"));
		} finally {
			v.stop();
		}
	}
}
