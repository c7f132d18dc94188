/*
 * Checks the News scenes: opening News shows progress scene 8, then list scene 5, and each item
 * opens page scene 4. The feed comes either from PortalStub's data files or from serve(). serve()
 * answers /news with a given XML string and every other path with one PNG, so a test can shape the
 * feed and slow its images. Depending on the scene, the "news" query answers the feed titles with
 * the list selection, the page's title and text, or the percentage.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Job 8: News lists the feed's items, each opens its page; failure shows text 58. */
public class NewsTest {
	private static final int PORT = 18806;

	@Test
	public void newsListsTheStandInsItemsOpensEachPageAndShows58WhenTheStandInIsDown() throws Exception {
		stubs.PortalStub stub = new stubs.PortalStub(PORT);
		stub.start();
		try (Emulator e = toMainMenu()) {
			openNews(e);
			assertEquals(5, e.waitScene(5));
			// Titles are separated by "|", then "@" gives the selected index and whether that item
			// is expanded; the list opens at index 1.
			assertEquals("Harbour Rally is here|Ten new mazes|@1 true", e.ask("news"));
			e.key(Emulator.DOWN);
			assertEquals("Harbour Rally is here|Ten new mazes|@2 true", e.ask("news"));
			e.key(Emulator.FIRE);
			assertEquals(4, e.waitScene(4));
			assertEquals("Ten new mazes|Garden Maze players get ten new hedge mazes with the next catalogue.", e.ask("news"));
			// Back from a page returns to the list reset to index 1, so fire then opens the first
			// item.
			e.key(Emulator.RIGHT_SOFT);
			assertEquals(5, e.waitScene(5));
			assertEquals("Harbour Rally is here|Ten new mazes|@1 true", e.ask("news"));
			e.key(Emulator.FIRE);
			assertEquals(4, e.waitScene(4));
			assertEquals("Harbour Rally is here", e.ask("news").split("\\|")[0]);
			e.key(Emulator.RIGHT_SOFT);
			assertEquals(5, e.waitScene(5));
			e.key(Emulator.RIGHT_SOFT);
			assertEquals(1, e.waitScene(1));

			// With the server stopped, the main menu still selects News, so fire retries it; the
			// refused connection shows dialog 58 while the scene stays 1.
			stub.stop();
			e.key(Emulator.FIRE);
			// a refused connection ends at once, before the 20 s connect deadline
			long end = System.currentTimeMillis() + 30000;
			while (e.dialog().equals("none") && System.currentTimeMillis() < end) Thread.sleep(200);
			assertEquals(e.text(58), e.dialog());
			assertEquals(1, e.scene());
		} finally {
			// stop() does nothing once the server is already stopped, so calling it again here has
			// no effect.
			stub.stop();
		}
	}

	@Test
	public void itemsAreReadByPositionAndABrokenFeedKeepsTheItemsBeforeTheBreak() throws Exception {
		String img = "http://127.0.0.1:" + PORT + "/img/";
		// Tag names are ignored: each item's first, second and third children give its title,
		// image and text, so the first item's link tag is its title. The third item's mismatched
		// tags end the parse, and only the two items before it are kept.
		HttpServer server = serve("<news><item><link>One</link><title>" + img + "1</title><a>First</a><b>l</b></item>"
				+ "<item><x>Two</x><x>" + img + "2</x><x>Second</x><x>l</x></item><item><x>Three</y></item></news>", 0);
		try (Emulator e = toMainMenu()) {
			openNews(e);
			assertEquals(5, e.waitScene(5));
			assertEquals("One|Two|@1 true", e.ask("news"));
			e.key(Emulator.FIRE);
			assertEquals(4, e.waitScene(4));
			assertEquals("One|First", e.ask("news"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void anEmptyFeedShowsText69WhichFireLeavesAlone() throws Exception {
		HttpServer server = serve("<news></news>", 0);
		try (Emulator e = toMainMenu()) {
			openNews(e);
			assertEquals(5, e.waitScene(5));
			// With no items, list entry 1 holds text 69; fire on it must neither open a scene nor
			// throw a ClassCastException.
			assertEquals(e.text(69), e.ask("mget 5.menuList.children.1.content"));
			e.key(Emulator.FIRE);
			Thread.sleep(1000);
			assertEquals(5, e.scene());
			assertFalse(e.errors(), e.errors().contains("ClassCastException"));
		} finally {
			server.stop(0);
		}
	}

	@Test
	public void theProgressRisesOneStepBeforeEachImage() throws Exception {
		// With four items, each image delayed 700 ms, the percentage should rise in steps of
		// 100/4: 0, 25, 50, 75 and 100.
		StringBuffer feed = new StringBuffer("<news>");
		for (int i = 1; i <= 4; i++)
			feed.append("<item><a>T" + i + "</a><b>http://127.0.0.1:" + PORT + "/img/" + i + "</b><c>D</c><d>l</d></item>");
		HttpServer server = serve(feed + "</news>", 700);
		try (Emulator e = toMainMenu()) {
			openNews(e);
			List<String> seen = new ArrayList<>();
			while (e.scene() == 8 && seen.size() < 20) {
				String p = e.ask("news");
				// Only percentage answers are kept, and a value equal to the last one is skipped,
				// because polling every 50 ms sees each step many times; the cap of 20 ends the
				// loop if the scene never changes.
				if (p.endsWith("%") && (seen.isEmpty() || !seen.get(seen.size() - 1).equals(p))) seen.add(p);
				Thread.sleep(50);
			}
			assertEquals("[0%, 25%, 50%, 75%, 100%]", seen.toString());
			assertEquals(5, e.waitScene(5));
		} finally {
			server.stop(0);
		}
	}

	/** Serves the feed at /news and the stand-in's PNG at /img/*, each image after delay ms. */
	private static HttpServer serve(String feed, int delay) throws Exception {
		byte[] png = Files.readAllBytes(new File("stubs/data/img/news1.png").toPath());
		HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		s.createContext("/", ex -> {
			byte[] body = ex.getRequestURI().getPath().equals("/news") ? feed.getBytes("UTF-8") : png;
			// Comparing references picks out the image responses, and only those are delayed.
			if (body == png) try { Thread.sleep(delay); } catch (InterruptedException i) { }
			ex.sendResponseHeaders(200, body.length);
			try (OutputStream o = ex.getResponseBody()) { o.write(body); }
		});
		s.start();
		return s;
	}

	private static Emulator toMainMenu() throws Exception {
		Emulator e = new Emulator(Emulator.newHome(), 240, Emulator.server(PORT));
		e.chooseLocale(0);
		e.skipFirstUpdate();
		return e;
	}

	/** News is the third main menu entry. */
	private static void openNews(Emulator e) throws Exception {
		e.key(Emulator.RIGHT);
		e.key(Emulator.RIGHT);
		e.key(Emulator.FIRE);
		// The progress scene is checked at once, without waiting.
		assertEquals(8, e.scene());
	}
}
