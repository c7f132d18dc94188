package unnamed;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.lang.reflect.Field;

import org.microemu.MIDletBridge;
import org.microemu.app.Headless;

/**
 * Runs in its own JVM: starts the MIDlet in MicroEmulator as the README does, then answers the
 * commands that Emulator writes on standard input, one a line, each with one "= " line.
 */
public class MidletRunner {
	public static void main(String[] args) throws Exception {
		Headless.main(args);
		BufferedReader in = new BufferedReader(new InputStreamReader(System.in));
		for (String line; (line = in.readLine()) != null;) {
			String[] cmd = line.split(" ");
			String answer = "";
			try {
				answer = run(cmd);
			} catch (Throwable e) {
				answer = "error " + e;
			}
			System.out.println("= " + answer);
			System.out.flush();
		}
		System.exit(0);
	}

	private static String run(String[] cmd) throws Exception {
		if (cmd[0].equals("key")) {
			int code = Integer.parseInt(cmd[1]);
			MIDletBridge.getMIDletAccess().getDisplayAccess().keyPressed(code);
			MIDletBridge.getMIDletAccess().getDisplayAccess().keyReleased(code);
			return "";
		}
		if (cmd[0].equals("scene")) {
			if (ScreenManager.scenes == null) return "-1";
			BaseScreen current;
			try {
				current = ScreenManager.currentScene();
			} catch (RuntimeException e) {
				return "-1";
			}
			for (int i = 0; i < ScreenManager.scenes.length; i++) {
				if (ScreenManager.scenes[i] == current) return "" + i;
			}
			return "-1";
		}
		if (cmd[0].equals("text")) {
			return Resources.getText(Integer.parseInt(cmd[1]), null).toString();
		}
		if (cmd[0].equals("dialog")) {
			Dialog d = ScreenManager.dialog;
			return d == null ? "none" : field(field(d, "content"), "content").toString();
		}
		if (cmd[0].equals("locale")) {
			return Resources.getLocaleName(Integer.parseInt(cmd[1])).toString();
		}
		if (cmd[0].equals("toolarge")) {
			return "" + field(ScreenManager.getInstance(), "pendingReset");
		}
		if (cmd[0].equals("destroyed")) {
			return "" + (MIDletBridge.getCurrentMIDlet() == null);
		}
		return "unknown";
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
