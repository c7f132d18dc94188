/*
 * Drives the MIDlet in a separate emulator with key presses and reflective "mget" field reads. It
 * checks the main menu's circular row, the scene each entry opens, the first-run dialog, and the
 * Help and About scenes, and it tests ScrollList's clamping directly. One local HTTP server is
 * started before all tests and stopped after them. It answers every request with 404 after two
 * seconds, so every network step here fails. start() and mainMenu() bring each test to a known
 * state, and the other helpers build "mget" paths and scan the error log.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.IOException;
import java.lang.reflect.Field;
import java.net.InetSocketAddress;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import com.sun.net.httpserver.HttpServer;

/** Jobs 3, 9 and 10: the main menu, Help and About, and the rules they rest on. */
public class MainMenuHelpAboutTest {
	private static final int PORT = 18804; // the stand-in here answers 404 after 2 s: Update and News fail with text 58
	private static HttpServer notFound;

	@BeforeClass
	public static void startNotFound() throws IOException {
		notFound = HttpServer.create(new InetSocketAddress("127.0.0.1", PORT), 0);
		notFound.createContext("/", ex -> {
			try { Thread.sleep(2000); } catch (InterruptedException i) { }
			// A length of -1 sends the 404 with no body.
			ex.sendResponseHeaders(404, -1);
			ex.close();
		});
		notFound.start();
	}

	@AfterClass
	public static void stopNotFound() {
		notFound.stop(0);
	}

	/** Intro, English, then the main menu with the first-run dialog 61 shown. */
	private static Emulator start() throws Exception {
		// Each call gets a fresh home directory, so no stored language or record from an earlier
		// test is present.
		Emulator e = new Emulator(Emulator.newHome(), 240, Emulator.server(PORT));
		// On a fresh home, the first text shown after picking locale 0 must be the first-run
		// dialog.
		String first = e.chooseLocale(0);
		assertEquals(e.text(61), first);
		return e;
	}

	/** The main menu with the first-run dialog answered No and its notice 60 dismissed. */
	private static Emulator mainMenu() throws Exception {
		Emulator e = start();
		// Right soft answers No, which brings notice 60; fire then leaves no dialog, reported as
		// "none".
		e.key(Emulator.RIGHT_SOFT);
		assertEquals(e.text(60), e.dialog());
		e.key(Emulator.FIRE);
		assertEquals("none", e.dialog());
		return e;
	}

	private static String get(Emulator e, String path) throws Exception {
		return e.ask("mget " + path);
	}

	private static String rowTitle(Emulator e) throws Exception {
		// The inner query reads the static selected index, which becomes part of the outer path;
		// with index 3 it reads "1.categoryMenu.items.3.title" from scene 1.
		return get(e, "1.categoryMenu.items." + get(e, "CarouselMenu.selectedIndex") + ".title");
	}

	private static void assertNoException(Emulator e) {
		// Only lines naming RecordStoreNotFound may mention an exception; any other such line
		// fails the test with the whole log as the message.
		for (String line : e.errors().split("\n"))
			assertFalse(e.errors(), line.contains("Exception") && !line.contains("RecordStoreNotFound"));
	}

	@Test
	public void mainMenuTurnsItsRowOpensCategoriesAndOptions() throws Exception {
		try (Emulator e = mainMenu()) {
			// There are six titles for five entries because the sixth RIGHT wraps back to Games,
			// so the row is circular.
			String[] row = { "Games", "Update", "News", "My games", "Top picks", "Games" };
			for (String title : row) {
				assertEquals(title, rowTitle(e));
				e.key(Emulator.RIGHT);
			}
			// The loop also pressed RIGHT after the last Games, leaving Update selected; LEFT
			// gives Games, and the second LEFT wraps to Top picks.
			e.key(Emulator.LEFT);
			e.key(Emulator.LEFT);
			assertEquals("Top picks", rowTitle(e));
			e.key(Emulator.FIRE);
			assertEquals(2, e.waitScene(2));
			assertEquals("Top picks", get(e, "MainMenu.selectedTitle"));
			e.key(Emulator.RIGHT_SOFT);
			assertEquals(1, e.waitScene(1));
			// Games: the carousel of the two categories under "21", padded to six, turned once
			e.key(Emulator.RIGHT);
			// Back on scene 1 the row still shows Top picks; RIGHT moves to Games, and DOWN enters
			// its carousel, index 1.
			e.key(Emulator.DOWN);
			assertEquals("1", get(e, "MainMenu.selectedIndex"));
			assertEquals("6", get(e, "1.carousel.children.size"));
			e.key(Emulator.RIGHT);
			assertEquals("5", get(e, "CarouselMenu2.selected"));
			e.key(Emulator.FIRE);
			assertEquals(2, e.waitScene(2));
			assertEquals("Puzzle", get(e, "MainMenu.selectedTitle"));
			e.key(Emulator.RIGHT_SOFT);
			assertEquals(1, e.waitScene(1));
			// Options: Help, About, Language, Exit
			e.key(Emulator.UP);
			// Index 3 is the options list.
			e.key(Emulator.LEFT_SOFT);
			assertEquals("3", get(e, "MainMenu.selectedIndex"));
			// Three DOWN presses reach Exit, the fourth option; fire asks text 54, and right soft
			// closes it with no dialog left.
			for (int i = 0; i < 3; i++) e.key(Emulator.DOWN);
			e.key(Emulator.FIRE);
			assertEquals(e.text(54), e.waitDialog());
			e.key(Emulator.RIGHT_SOFT);
			assertEquals("none", e.dialog());
			assertNoException(e);
		}
	}

	/** Which scene each entry's key opens: News 8, My games 2, Update 3; down only on Games; Yes on 61 goes to 3. */
	@Test
	public void eachEntryOpensItsScene() throws Exception {
		try (Emulator e = mainMenu()) {
			// From Games, RIGHT reaches Update; DOWN there leaves the index at 0 and the scene at
			// 1, unlike DOWN on Games.
			e.key(Emulator.RIGHT);
			e.key(Emulator.DOWN);
			assertEquals("0", get(e, "MainMenu.selectedIndex"));
			assertEquals(1, e.scene());
			e.key(Emulator.RIGHT);
			// News opens scene 8, whose fetch meets the 404 and shows dialog 58.
			e.key(Emulator.FIRE);
			assertEquals(8, e.waitScene(8));
			assertEquals(e.text(58), e.waitDialog());
			e.key(Emulator.FIRE);
			e.waitScene(1);
			// The row keeps News selected after the failure, so one RIGHT reaches My games.
			e.key(Emulator.RIGHT);
			assertEquals("My games", rowTitle(e));
			e.key(Emulator.FIRE);
			assertEquals(2, e.waitScene(2));
			assertEquals("My games", get(e, "MainMenu.selectedTitle"));
			e.key(Emulator.RIGHT_SOFT);
			e.waitScene(1);
			// Two LEFT presses from My games pass News and reach Update.
			e.key(Emulator.LEFT);
			e.key(Emulator.LEFT);
			assertEquals("Update", rowTitle(e));
			e.key(Emulator.FIRE);
			assertEquals(3, e.waitScene(3)); // its failure (text 58) comes with the stand-in's 404
		}
	}

	@Test
	public void firstRunYesGoesToTheUpdate() throws Exception {
		try (Emulator e = start()) {
			// Left soft answers Yes to dialog 61 and goes straight to the update scene.
			e.key(Emulator.LEFT_SOFT);
			assertEquals(3, e.waitScene(3));
		}
	}

	/** Up opens the advert preview; fire opens game 101's page for eaodp://101, the link dialog for http://. */
	@Test
	public void previewOpensTheAdvertsGameOrLink() throws Exception {
		try (Emulator e = mainMenu()) {
			boolean game = false, link = false;
			// Which advert the preview shows is read, not set, so up to ten passes run until both
			// kinds are opened; the final assertion fails if ten are not enough.
			for (int i = 0; i < 10 && !(game && link); i++) {
				e.key(Emulator.UP);
				assertEquals("2", get(e, "MainMenu.selectedIndex"));
				// The advert index is read before fire, because fire leaves the preview.
				String advert = get(e, "1.previewPanel.selectedIndex");
				e.key(Emulator.FIRE);
				if (advert.equals("0")) {
					assertEquals(4, e.waitScene(4));
					assertEquals("101", get(e, "4.selectedGame.id"));
					game = true;
					e.key(Emulator.RIGHT_SOFT);
				} else {
					// Any other advert shows link dialog 55 at once; fire on it makes the emulator
					// print the address it was asked to handle.
					assertEquals(e.text(55), e.dialog());
					e.key(Emulator.FIRE);
					assertTrue(e.output().contains("handle the following URL: http://portal.example/offers"));
					link = true;
					e.key(Emulator.DOWN); // back to the row, on Games: opens and leaves the carousel so the menu shows again
					e.key(Emulator.DOWN);
					e.key(Emulator.FIRE);
					e.waitScene(2);
					e.key(Emulator.RIGHT_SOFT);
				}
				assertEquals(1, e.waitScene(1));
				// When the menu returns with index 1 selected, an extra UP comes before the loop's
				// own, which must still reach index 2.
				if (get(e, "MainMenu.selectedIndex").equals("1")) e.key(Emulator.UP);
			}
			assertTrue(game && link);
		}
	}

	@Test
	public void helpExpandsTheSelectedQuestionAndGivesUpToThePreview() throws Exception {
		try (Emulator e = mainMenu()) {
			// Left soft opens the options, and fire picks the first one, Help.
			e.key(Emulator.LEFT_SOFT);
			e.key(Emulator.FIRE);
			assertEquals(7, e.waitScene(7));
			Thread.sleep(1000);
			// The list has twelve items, with item 1 expanded at the start.
			assertEquals("12", get(e, "7.itemList.children.size"));
			assertEquals("true", get(e, "7.itemList.children.1.expanded"));
			// Eleven DOWN presses reach the last index, 11; the earlier item closes, only the
			// selected one stays expanded, and the list has scrolled.
			for (int i = 0; i < 11; i++) e.key(Emulator.DOWN);
			assertEquals("11", get(e, "7.itemList.selectedIndex"));
			assertEquals("false", get(e, "7.itemList.children.1.expanded"));
			assertEquals("true", get(e, "7.itemList.children.11.expanded"));
			assertNotEquals("0", get(e, "7.itemList.scrollTarget"));
			// Going back up, the selection stops at 1 and the scroll target returns to 0; the
			// spare presses collapse item 1 and pass focus to the preview panel.
			for (int i = 0; i < 11; i++) e.key(Emulator.UP);
			assertEquals("1", get(e, "7.itemList.selectedIndex"));
			assertEquals("0", get(e, "7.itemList.scrollTarget"));
			assertEquals("false", get(e, "7.itemList.children.1.expanded"));
			assertNotEquals("1", get(e, "7.previewPanel.mode")); // 0 open or 2 opening
			// One DOWN returns to the list and expands item 1 again.
			e.key(Emulator.DOWN);
			assertEquals("true", get(e, "7.itemList.children.1.expanded"));
			e.key(Emulator.RIGHT_SOFT);
			assertEquals(1, e.waitScene(1));
			assertNoException(e);
		}
	}

	@Test
	public void aboutShowsAnAdvertAndTheVersionThenGoesBackToTheSceneBefore() throws Exception {
		try (Emulator e = mainMenu()) {
			// DOWN moves to the second option, About.
			e.key(Emulator.LEFT_SOFT);
			e.key(Emulator.DOWN);
			e.key(Emulator.FIRE);
			assertEquals(6, e.waitScene(6));
			assertNotEquals("null", get(e, "6.advertImage.image"));
			// The footer joins text 19, text 20 with the version 1.0.0 appended, and text 21,
			// separated by "||".
			assertEquals(e.text(19) + "||" + e.text(20) + "1.0.0||" + e.text(21), get(e, "6.footerText.content"));
			e.key(Emulator.RIGHT_SOFT);
			assertEquals(1, e.waitScene(1));
			// from a game list, back returns to the list
			e.key(Emulator.RIGHT_SOFT);
			e.key(Emulator.LEFT);
			e.key(Emulator.FIRE);
			e.waitScene(2);
			e.key(Emulator.LEFT_SOFT);
			e.key(Emulator.DOWN);
			e.key(Emulator.FIRE);
			assertEquals(6, e.waitScene(6));
			e.key(Emulator.RIGHT_SOFT);
			// Back returns to the scene About was opened from, not only to the main menu.
			assertEquals(2, e.waitScene(2));
			assertNoException(e);
		}
	}

	/** About's scroller: the target stays within 0 .. content height - height. */
	@Test
	public void scrollListClampsItsTarget() throws Exception {
		// Three spacers 100 high give content 300 in a view 90 high, so the target may range over
		// 0..210.
		ScrollList list = new ScrollList();
		for (int i = 0; i < 3; i++) list.addChild(new SpacerItem(100));
		list.setSize(100, 90);
		list.setPosition(0, 0);
		list.update();
		// targetOffset is private, so it is read by reflection.
		Field target = ScrollList.class.getDeclaredField("targetOffset");
		target.setAccessible(true);
		// One press of code 2 moves the target from 0 to 30.
		list.handleKey(2, 0);
		assertEquals(30, target.getInt(list));
		// Ten presses of 32768 would pass the maximum, so the target stops at 300 - 90 = 210.
		for (int i = 0; i < 10; i++) list.handleKey(32768, 0);
		assertEquals(210, target.getInt(list));
		// Ten presses of code 1 bring it back down, and it stops at 0.
		for (int i = 0; i < 10; i++) list.handleKey(1, 0);
		assertEquals(0, target.getInt(list));
	}
}
