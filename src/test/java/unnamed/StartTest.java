/*
 * Starts the emulator with fresh or reused home directories to check the intro, the language list,
 * a stored language, and a view wider than 240.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.File;

import org.junit.Test;

/** Job 1: the start, with and without a stored language, and on a view too wide. */
public class StartTest {
	@Test
	public void firstStartPlaysTheIntroThenListsTheLanguages() throws Exception {
		try (Emulator e = new Emulator(Emulator.newHome(), 240)) {
			assertEquals(0, e.waitScene(0));
			// The intro is scene 0 and the language list is scene 9.
			assertEquals(9, e.waitScene(9));
			assertEquals("English", e.ask("locale 0"));
			assertFalse(e.errors(), e.errors().contains("Exception:") && !e.errors().contains("RecordStoreNotFound"));
		}
	}

	@Test
	public void aStoredLanguageStartsOnTheMainMenu() throws Exception {
		File home = Emulator.newHome();
		try (Emulator e = new Emulator(home, 240)) {
			e.chooseLocale(1);
			assertEquals(1, e.scene());
		}
		// Reusing the home makes the second run start on the main menu in locale 1, whose text 1
		// reads "Retour".
		try (Emulator e = new Emulator(home, 240)) {
			assertEquals(1, e.waitScene(1));
			assertEquals("Retour", e.text(1));
		}
	}

	@Test
	public void aViewWiderThan240ShowsTheTooLargeText() throws Exception {
		try (Emulator e = new Emulator(Emulator.newHome(), 320)) {
			// After three seconds, a view 320 wide has set pendingReset and stays on scene 0.
			Thread.sleep(3000);
			assertEquals("true", e.ask("toolarge"));
			assertEquals(0, e.scene());
		}
	}
}
