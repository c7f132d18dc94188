package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

/**
 * Starts the MIDlet in MicroEmulator in a JVM of its own (MidletRunner), with a JAD built from the
 * project's one, and drives it: keys through MainCanvas, and reads ScreenManager's current scene.
 * The record stores live in home, so a second start with the same home sees what the first stored.
 */
public class Emulator implements AutoCloseable {
	public static final int UP = -1, DOWN = -2, LEFT = -3, RIGHT = -4, FIRE = -5, LEFT_SOFT = -6, RIGHT_SOFT = -7;

	private final Process process;
	private final PrintWriter commands;
	private final BufferedReader answers;
	private final StringBuffer errors = new StringBuffer();
	private final StringBuffer output = new StringBuffer();

	public static File newHome() throws IOException {
		return Files.createTempDirectory("midlet-home").toFile();
	}

	/** Starts with the project's JAD, where extra lines replace or add properties. */
	public Emulator(File home, int width, String... extra) throws IOException {
		File jad = new File(home, "test.jad");
		try (PrintWriter out = new PrintWriter(new FileWriter(jad))) {
			for (String line : Files.readAllLines(Paths.get("catalogue.jad"))) {
				boolean replaced = false;
				for (String e : extra) replaced |= e.startsWith(line.substring(0, line.indexOf(':') + 1));
				if (!replaced) out.println(line);
			}
			for (String e : extra) out.println(e);
		}
		String cp = "target/test-classes" + File.pathSeparator + "target/classes" + File.pathSeparator
				+ new String(Files.readAllBytes(Paths.get("target/classpath.txt"))).trim();
		List<String> cmd = new ArrayList<>();
		cmd.add(System.getProperty("java.home") + "/bin/java");
		cmd.add("-Djava.awt.headless=true");
		cmd.add("-Duser.home=" + home.getAbsolutePath());
		cmd.add("-cp");
		cmd.add(cp);
		cmd.add("unnamed.MidletRunner");
		for (String a : new String[] { "--rms", "file", "--appclassloader", "system", "--resizableDevice", "" + width, "320",
				"--propertiesjad", jad.getAbsolutePath(), "com.ea.sdk.SDKMIDlet" })
			cmd.add(a);
		process = new ProcessBuilder(cmd).start();
		commands = new PrintWriter(process.getOutputStream(), true);
		answers = new BufferedReader(new InputStreamReader(process.getInputStream()));
		Thread err = new Thread(() -> {
			try (BufferedReader r = new BufferedReader(new InputStreamReader(process.getErrorStream()))) {
				for (String l; (l = r.readLine()) != null;) {
					synchronized (errors) { errors.append(l).append('\n'); }
				}
			} catch (IOException e) {
			}
		});
		err.setDaemon(true);
		err.start();
	}

	public synchronized String ask(String command) throws IOException {
		commands.println(command);
		for (String l; (l = answers.readLine()) != null;) {
			if (l.startsWith("= ")) return l.substring(2);
			output.append(l).append('\n');
		}
		throw new IOException("emulator ended; its errors:\n" + errors());
	}

	public void key(int code) throws Exception {
		ask("key " + code);
		Thread.sleep(300);
	}

	public int scene() throws IOException {
		return Integer.parseInt(ask("scene"));
	}

	/** Waits up to 20 s for the scene, and returns the one shown then. */
	public int waitScene(int wanted) throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (scene() != wanted && System.currentTimeMillis() < end) Thread.sleep(100);
		Thread.sleep(300);
		return scene();
	}

	/**
	 * On the first start's language list: picks locale n and answers Yes, then waits for the main
	 * menu and returns the dialog it shows (61, the first-run update question).
	 */
	public String chooseLocale(int n) throws Exception {
		waitScene(9);
		for (int i = 0; i < n; i++) key(DOWN);
		key(FIRE);
		waitDialog();
		key(LEFT_SOFT);
		waitScene(1);
		return waitDialog();
	}

	/** Answers No to the first-run update question and closes the note (60) it shows. */
	public void skipFirstUpdate() throws Exception {
		key(RIGHT_SOFT);
		waitDialog();
		key(FIRE);
		Thread.sleep(500);
	}

	public String text(int id) throws IOException {
		return ask("text " + id);
	}

	/** The text of the shown dialog, or "none". */
	public String dialog() throws IOException {
		return ask("dialog");
	}

	/** Waits up to 20 s for a dialog, and returns its text. */
	public String waitDialog() throws Exception {
		long end = System.currentTimeMillis() + 20000;
		while (dialog().equals("none") && System.currentTimeMillis() < end) Thread.sleep(100);
		Thread.sleep(300);
		return dialog();
	}

	/** What the MIDlet and the emulator printed on standard output so far. */
	public String output() throws IOException {
		ask("noop");
		return output.toString();
	}

	/** The JAD lines that point the catalogue update and the news at a stand-in on this port. */
	public static String[] server(int port) {
		return new String[] { "EAODP-UpdateRemoteURL: http://127.0.0.1:" + port + "/update",
				"EAODP-NewsURL: http://127.0.0.1:" + port + "/news" };
	}

	public String errors() {
		synchronized (errors) { return errors.toString(); }
	}

	public void close() {
		process.destroyForcibly();
	}
}
