/*
 * Drives the MIDlet in Emulator through choosing a language on the list (scene 9), the main menu's
 * Options entries, the exit question, and hiding and showing the canvas. choose must run first on
 * a fresh home, because option expects the main menu with no dialog open. NEWS_DE adds a German
 * news address to the JAD, so AppData.newsUrl shows which locale's addresses are in use.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;

import org.junit.Test;

/** Jobs 2, 11 and 12: language choice, exit, pause and resume; and the locale rules they rest on. */
public class LanguageExitPauseTest {
	private static final String NEWS_DE = "EAODP-NewsURL-de: http://127.0.0.1:18803/de";

	/** On the language list: picks locale n, answers Yes, and closes the first main menu's dialogs. */
	private static void choose(Emulator e, int n) throws Exception {
		e.chooseLocale(n);
		e.skipFirstUpdate();
	}

	/** Opens the main menu's Options and presses its entry n. */
	private static void option(Emulator e, int n) throws Exception {
		e.key(Emulator.LEFT_SOFT);
		Thread.sleep(500);
		for (int i = 0; i < n; i++) e.key(Emulator.DOWN);
		e.key(Emulator.FIRE);
	}

	@Test
	public void choosingDeutschEndsOnTheMainMenuInGermanWithGermanAddresses() throws Exception {
		try (Emulator e = new Emulator(Emulator.newHome(), 240, NEWS_DE)) {
			assertEquals(9, e.waitScene(9));
			// The list's fourth locale is Deutsch, which three DOWN presses reach.
			assertEquals("Deutsch", e.ask("locale 3"));
			// Before any choice, the news address is the project JAD's default.
			assertEquals("http://127.0.0.1:8765/news", e.ask("mget AppData.newsUrl"));
			for (int i = 0; i < 3; i++) e.key(Emulator.DOWN);
			e.key(Emulator.FIRE);
			assertEquals(e.text(66), e.waitDialog());
			e.key(Emulator.LEFT_SOFT);
			assertEquals(1, e.waitScene(1));
			assertEquals("Zurück", e.text(1));
			assertEquals("http://127.0.0.1:18803/de", e.ask("mget AppData.newsUrl"));
		}
	}

	@Test
	public void aLanguageChosenFromOptionsReplacesTheStoredOne() throws Exception {
		File home = Emulator.newHome();
		try (Emulator e = new Emulator(home, 240)) {
			choose(e, 3);
			// Options entry 2 reopens the language list.
			option(e, 2);
			e.waitScene(9);
			e.key(Emulator.DOWN); // the list starts on the stored Deutsch
			e.key(Emulator.FIRE);
			e.waitDialog();
			e.key(Emulator.LEFT_SOFT);
			assertEquals(1, e.waitScene(1));
			assertEquals("Atrás", e.text(1));
		}
		// A new start with the same home skips scene 9 and keeps the texts of the locale chosen
		// from Options.
		try (Emulator e = new Emulator(home, 240)) {
			assertEquals(1, e.waitScene(1));
			assertEquals("Atrás", e.text(1));
		}
	}

	@Test
	public void exitAndYesEndTheMidlet() throws Exception {
		try (Emulator e = new Emulator(Emulator.newHome(), 240)) {
			choose(e, 0);
			// RIGHT_SOFT on the main menu asks to exit; No closes the dialog and leaves the MIDlet
			// running.
			e.key(Emulator.RIGHT_SOFT);
			assertEquals(e.text(54), e.waitDialog());
			e.key(Emulator.RIGHT_SOFT);
			Thread.sleep(800);
			assertEquals("none", e.dialog());
			assertEquals("false", e.ask("destroyed"));
			// Options entry 3 asks the same question, and Yes ends the MIDlet.
			option(e, 3);
			assertEquals(e.text(54), e.waitDialog());
			e.key(Emulator.LEFT_SOFT);
			Thread.sleep(1500);
			assertEquals("true", e.ask("destroyed"));
		}
	}

	@Test
	public void theListsRightSoftKeyAsksToExitOnTheFirstRunAndGoesBackLater() throws Exception {
		try (Emulator e = new Emulator(Emulator.newHome(), 240)) {
			e.waitScene(9);
			// With no locale stored yet, RIGHT_SOFT on the list asks to exit, and No returns to
			// the list.
			e.key(Emulator.RIGHT_SOFT);
			assertEquals(e.text(54), e.waitDialog());
			e.key(Emulator.RIGHT_SOFT);
			Thread.sleep(800);
			choose(e, 0);
			option(e, 2);
			assertEquals(9, e.waitScene(9));
			// Once a locale is stored, RIGHT_SOFT goes back to the main menu without a dialog.
			e.key(Emulator.RIGHT_SOFT);
			assertEquals(1, e.waitScene(1));
			assertEquals("none", e.dialog());
		}
	}

	@Test
	public void hidingTheCanvasPausesTheLoopAndShowingResumesLeavingThePauseOutOfKeyTimes() throws Exception {
		try (Emulator e = new Emulator(Emulator.newHome(), 240)) {
			e.waitScene(0);
			e.ask("visible no");
			// While the canvas is hidden, the scene stays 0 instead of moving on to the list.
			Thread.sleep(5000);
			assertTrue(e.ask("visible").startsWith("true "));
			assertTrue(e.ask("visible render").startsWith("true "));
			assertEquals(0, e.scene());
			e.ask("visible yes");
			assertEquals(9, e.waitScene(9));
			String[] state = e.ask("visible").split(" ");
			assertEquals("false", state[0]);
			// The second field must count at least 4500 ms of the 5 s the canvas was hidden.
			assertTrue(state[1], Long.parseLong(state[1]) >= 4500);
		}
	}

	@Test
	public void aForcedLocaleSkipsTheListFixesTextsAndAddressesAndHidesLanguage() throws Exception {
		// Force-Locale de makes findLocale pick Deutsch, so the list is skipped and the main menu
		// opens directly.
		try (Emulator e = new Emulator(Emulator.newHome(), 240, "Force-Locale: de", NEWS_DE)) {
			assertEquals(1, e.waitScene(1));
			assertEquals("Zurück", e.text(1));
			assertEquals("http://127.0.0.1:18803/de", e.ask("mget AppData.newsUrl"));
			e.waitDialog();
			e.key(Emulator.RIGHT_SOFT);
			e.waitDialog();
			e.key(Emulator.FIRE);
			Thread.sleep(500);
			// With the Language entry hidden, Options entry 2 now gives the exit question.
			option(e, 2);
			assertEquals(e.text(54), e.waitDialog());
		}
	}
}
