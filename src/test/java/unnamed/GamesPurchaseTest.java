/*
 * Drives the MIDlet in Emulator through the games flows and checks the results by reading fields
 * with mget. The flows are the category list (scene 2), the game page (scene 4), the purchase
 * dialogs and My games. Helpers must run in order: toMenu, then openCategory, then buy, then
 * opens. Purchases go to port 8765. Depending on the test, nothing listens there, a PortalStub
 * answers, or a PaidStub returns URL. My games survives a restart because both emulators share one
 * home.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

/** Jobs 4-6: a category's game list, the game page, the purchase and My games (record store rsD). */
public class GamesPurchaseTest {
	/**
	 * PaidStub returns this as the paid answer, and opens() then looks for it in the emulator's
	 * output.
	 */
	static final String URL = "http://127.0.0.1:8765/dl/star-pilot.jad";

	/** Answers paid: the download address of the game. */
	static class PaidStub extends stubs.PortalStub {
		PaidStub() {
			super(8765);
		}

		/**
		 * Every purchase query gets URL back, whatever the query holds.
		 */
		protected String purchaseAnswer(String query) {
			return URL;
		}
	}

	/** From the start to the main menu with the first-run dialogs answered; picks English if asked. */
	static void toMenu(Emulator e, boolean firstRun) throws Exception {
		// A later start with the same home skips the language list but still shows the first-run
		// update question, so that question is awaited before skipFirstUpdate answers No.
		if (firstRun) {
			e.chooseLocale(0);
		} else {
			e.waitScene(1);
			e.waitDialog();
		}
		e.skipFirstUpdate();
	}

	/** Games, then the carousel's category after `right` turns, then its list. */
	static void openCategory(Emulator e, int right) throws Exception {
		// The half-second lets the games carousel appear before RIGHT turns it.
		e.key(Emulator.FIRE);
		Thread.sleep(500);
		for (int i = 0; i < right; i++) e.key(Emulator.RIGHT);
		e.key(Emulator.FIRE);
		e.waitScene(2);
		// Gives the list time to settle before its rows are read.
		Thread.sleep(1500);
	}

	/** Fire on the chosen game, then Yes on "Buy ...?" (checked); answers the next dialog's text (up to 25 s). */
	static String buy(Emulator e, String question) throws Exception {
		e.key(Emulator.FIRE);
		assertEquals(question, e.waitDialog());
		e.key(Emulator.LEFT_SOFT);
		// d starts as the question, so polling continues while the question is still up or no
		// dialog is shown yet; on timeout the question or "none" is returned.
		String d = question;
		for (long end = System.currentTimeMillis() + 25000; (d.equals(question) || d.equals("none")) && System.currentTimeMillis() < end; d = e.dialog())
			Thread.sleep(100);
		return d;
	}

	/** OK on the open-link dialog; true once the emulator reports the platformRequest of url. */
	static boolean opens(Emulator e, String url) throws Exception {
		// Success needs both the "URL: " line in the output and no dialog left, polled every 100
		// ms for 10 s.
		e.key(Emulator.FIRE);
		for (long end = System.currentTimeMillis() + 10000; System.currentTimeMillis() < end; Thread.sleep(100))
			if (e.output().contains("URL: " + url) && e.dialog().equals("none")) return true;
		return false;
	}

	static String row(Emulator e, int i, String field) throws Exception {
		return e.ask("mget 2.itemGroup.children." + i + "." + field);
	}

	@Test
	public void gameListMovesExpandsAndChoosesBetweenActionAndPage() throws Exception {
		try (Emulator e = new Emulator(Emulator.newHome(), 240)) {
			toMenu(e, true);
			openCategory(e, 1);
			assertEquals("Puzzle", e.ask("mget 2.headerText.content"));
			// Row 1 of Puzzle is game 102, expanded on arrival with the action button chosen.
			assertEquals("102 true true", row(e, 1, "info.id") + " " + row(e, 1, "expanded") + " " + row(e, 1, "actionChosen"));
			assertEquals("Buy for 1.99 EUR", row(e, 1, "actionButton.content"));
			e.key(Emulator.DOWN);
			// DOWN collapses row 1 and expands row 2.
			assertEquals("false true", row(e, 1, "expanded") + " " + row(e, 2, "expanded"));
			e.key(Emulator.LEFT_SOFT);
			assertEquals("1", e.ask("mget 2.state"));
			e.key(Emulator.RIGHT_SOFT);
			// RIGHT chooses the label button, so FIRE opens the game page instead of starting a
			// purchase.
			e.key(Emulator.RIGHT);
			e.key(Emulator.FIRE);
			assertEquals(4, e.waitScene(4));
			assertEquals("103", e.ask("mget 4.selectedGame.id"));
			e.key(Emulator.RIGHT_SOFT);
			e.waitScene(2);
			e.key(Emulator.RIGHT_SOFT);
			e.waitScene(1);
			e.key(Emulator.RIGHT_SOFT);
			for (int i = 0; i < 3; i++) e.key(Emulator.RIGHT);
			e.key(Emulator.FIRE);
			e.waitScene(2);
			assertEquals("My games", e.ask("mget 2.headerText.content"));
			// A fresh home has no bought games, so the single row shows text 69 and FIRE on it
			// stays on scene 2.
			assertEquals(e.text(69), row(e, 1, "content"));
			e.key(Emulator.FIRE);
			assertEquals(2, e.scene());
			// errors holds the emulator's standard error, so a ClassCastException anywhere in the
			// run fails the test.
			assertFalse(e.errors(), e.errors().contains("ClassCastException"));
		}
	}

	@Test
	public void gamePageBuysWithNoAnswerThenUnpaidAndBackClearsTheGame() throws Exception {
		try (Emulator e = new Emulator(Emulator.newHome(), 240)) {
			toMenu(e, true);
			openCategory(e, 0);
			e.key(Emulator.RIGHT);
			e.key(Emulator.FIRE);
			e.waitScene(4);
			Thread.sleep(1000);
			// DOWN scrolls the game page and UP brings its target offset back to 0.
			e.key(Emulator.DOWN);
			assertTrue(Integer.parseInt(e.ask("mget 4.scroller.targetOffset")) > 0);
			e.key(Emulator.UP);
			assertEquals("0", e.ask("mget 4.scroller.targetOffset"));
			e.key(Emulator.FIRE);
			assertEquals("Buy for 2.50 EUR?", e.waitDialog());
			// RIGHT_SOFT answers No and leaves no dialog behind.
			e.key(Emulator.RIGHT_SOFT);
			Thread.sleep(800);
			assertEquals("none", e.dialog());
			// With nothing on port 8765, the purchase gets no answer and shows text 58.
			assertEquals(e.text(58), buy(e, "Buy for 2.50 EUR?"));
			e.key(Emulator.FIRE);
			Thread.sleep(800);
			stubs.PortalStub stub = new stubs.PortalStub(8765);
			stub.start();
			try {
				// Text 71 is the text that purchaseAnswersMapToTheirErrorTexts pairs with answer
				// -1.
				assertEquals(e.text(71), buy(e, "Buy for 2.50 EUR?"));
			} finally {
				// Stopping in finally frees port 8765 even when the assertion fails.
				stub.stop();
			}
			e.key(Emulator.FIRE);
			Thread.sleep(800);
			e.key(Emulator.RIGHT_SOFT);
			assertEquals(2, e.waitScene(2));
			// Leaving the page clears selectedGame.
			assertEquals("null", e.ask("mget 4.selectedGame"));
		}
	}

	/** 102's purchase text is its download address; 101 is bought from a stand-in that answers paid. */
	@Test
	public void boughtGamesOpenTheirAddressAndStayInMyGamesAfterARestart() throws Exception {
		File home = Emulator.newHome();
		PaidStub stub = new PaidStub();
		// The stub stops in finally, and home is kept so the second start reads the purchases
		// back.
		stub.start();
		try (Emulator e = new Emulator(home, 240)) {
			toMenu(e, true);
			openCategory(e, 0);
			assertEquals(e.text(55), buy(e, "Buy for 2.50 EUR?"));
			assertTrue(opens(e, URL));
			e.key(Emulator.RIGHT_SOFT);
			e.waitScene(1);
			e.key(Emulator.RIGHT_SOFT);
			openCategory(e, 1);
			// Game 102's own address opens, not the address PaidStub returns.
			assertEquals(e.text(55), buy(e, "Buy for 1.99 EUR?"));
			assertTrue(opens(e, "http://portal.example/dl/block-tumble.jad"));
		} finally {
			stub.stop();
		}
		try (Emulator e = new Emulator(home, 240)) {
			toMenu(e, false);
			for (int i = 0; i < 3; i++) e.key(Emulator.RIGHT);
			e.key(Emulator.FIRE);
			e.waitScene(2);
			Thread.sleep(1500);
			// My games lists 101 then 102, and the action button of each shows text 15 instead of
			// a price.
			assertEquals("101 102", row(e, 1, "info.id") + " " + row(e, 2, "info.id"));
			assertEquals(e.text(15), row(e, 1, "actionButton.content"));
			e.key(Emulator.FIRE);
			assertEquals(e.text(55), e.waitDialog());
			assertTrue(opens(e, URL));
		}
	}

	/** Record 1 of rsD: 4 bytes id low byte first, 1 byte length, the address; unknown ids skipped. */
	@Test
	public void myGamesRecordIsReadBackSkippingUnknownIds() throws Exception {
		File home = Emulator.newHome();
		try (Emulator e = new Emulator(home, 240)) {
			// Waiting for scene 9 ensures the MIDlet is up before the record is written.
			e.waitScene(9);
			// id 300 (unknown), "http://a"; id 103, "http://b"
			e.ask("games rsd 2c01000008687474703a2f2f616700000008687474703a2f2f62");
		}
		try (Emulator e = new Emulator(home, 240)) {
			e.waitScene(9);
			String mine = "mget ItemManager.instance.content.supercategories.3.games";
			// Only the known id survives the read, so exactly one game is listed.
			assertEquals(1, e.ask(mine).split(",").length);
			assertEquals("103 http://b", e.ask(mine + ".0.id") + " " + e.ask(mine + ".0.url"));
		}
	}

	@Test
	public void purchaseAnswersMapToTheirErrorTexts() throws Exception {
		try (Emulator e = new Emulator(Emulator.newHome(), 240)) {
			e.waitScene(9);
			String[] answers = { "-1", "-2", "-3", "-4", "-5", "-6", "ok", "x" };
			// Answers and texts pair by index: -1 to -5 each have their own text, while -6, "ok"
			// and "x" all give text 70.
			int[] texts = { 71, 72, 73, 74, 75, 70, 70, 70 };
			for (int i = 0; i < answers.length; i++)
				assertEquals(answers[i], e.text(texts[i]), e.ask("games launch 2 " + answers[i]));
			// an answer that ends before its Content-Length is no answer
			try (ServerSocket server = new ServerSocket(18807, 1, InetAddress.getByName("127.0.0.1"))) {
				new Thread(() -> {
					try (Socket c = server.accept()) {
						BufferedReader in = new BufferedReader(new InputStreamReader(c.getInputStream()));
						// Reads the request headers up to the blank line before answering.
						for (String l; (l = in.readLine()) != null && !l.isEmpty();) ;
						c.getOutputStream().write(("HTTP/1.0 200 OK\r\nContent-Length: 60\r\n\r\n" + URL).getBytes());
					} catch (Exception x) {
					}
				}).start();
				// A body shorter than its Content-Length gives text 58, the same as no answer.
				assertEquals(e.text(58), e.ask("games launch 1 http://127.0.0.1:18807/buy"));
			}
		}
	}
}
