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
			return "" + !(MIDletBridge.getCurrentMIDlet() instanceof com.ea.sdk.SDKMIDlet);
		}
		if (cmd[0].equals("visible")) {
			// "visible no" puts a blank form over the canvas, "visible yes" brings the canvas back;
			// "visible render" renders the canvas once; answers SDKMIDlet's paused flag and total paused time.
			javax.microedition.lcdui.Display d = javax.microedition.lcdui.Display.getDisplay(com.ea.sdk.SDKMIDlet.instance);
			if (cmd.length > 1 && cmd[1].equals("render")) ((MainCanvas) field(ScreenManager.getInstance(), "canvas")).render();
			else if (cmd.length > 1) d.setCurrent(cmd[1].equals("no") ? (javax.microedition.lcdui.Displayable) new javax.microedition.lcdui.Form("")
					: (javax.microedition.lcdui.Displayable) field(ScreenManager.getInstance(), "canvas"));
			return com.ea.sdk.SDKMIDlet.instance.paused + " " + com.ea.sdk.SDKMIDlet.instance.totalPausedTime;
		}
		if (cmd[0].equals("mget")) { // "mget MainMenu.selectedIndex" (static) or "mget 7.itemList.children.1.expanded" (scene 7)
			String[] p = cmd[1].split("\\.");
			Object o = p[0].matches("\\d+") ? ScreenManager.scenes[Integer.parseInt(p[0])] : null;
			Class<?> c = o == null ? Class.forName("unnamed." + p[0]) : o.getClass();
			for (int i = 1; i < p.length; i++) {
				if (o instanceof java.util.Vector && p[i].equals("size")) {
					o = ((java.util.Vector<?>) o).size();
				} else if (o instanceof java.util.Vector && p[i].matches("\\d+")) {
					o = ((java.util.Vector<?>) o).elementAt(Integer.parseInt(p[i]));
				} else if (c.isArray()) {
					o = java.lang.reflect.Array.get(o, Integer.parseInt(p[i]));
				} else {
					Field f = null;
					for (Class<?> k = c; f == null && k != null; k = k.getSuperclass())
						try { f = k.getDeclaredField(p[i]); } catch (NoSuchFieldException e) { }
					f.setAccessible(true);
					o = f.get(o);
				}
				if (o == null) return "null";
				c = o.getClass();
			}
			return "" + o;
		}
		if (cmd[0].equals("catalogue")) {
			ContentCatalog c = ItemManager.getInstance().content;
			return c.version + " " + c.categories.size() + " " + ((Advert) c.adverts.elementAt(0)).imagePath;
		}
		if (cmd[0].equals("games")) {
			// "games rsd [HEX]": record 1 of rsD in hex (or writes it); "games launch CODE TEXT": runs a
			// purchase of a game with that code and purchase text, answers the dialog it shows and closes it
			if (cmd[1].equals("rsd")) {
				javax.microedition.rms.RecordStore rs = javax.microedition.rms.RecordStore.openRecordStore("rsD", true);
				if (cmd.length > 2) {
					byte[] b = new java.math.BigInteger(cmd[2], 16).toByteArray();
					if (rs.getNumRecords() == 0) rs.addRecord(b, 0, b.length); else rs.setRecord(1, b, 0, b.length);
				}
				String hex = rs.getNumRecords() == 0 ? "" : new java.math.BigInteger(1, rs.getRecord(1)).toString(16);
				rs.closeRecordStore();
				return hex;
			}
			ItemInfo g = new ItemInfo();
			g.purchaseCode = cmd[2];
			g.purchaseText = cmd[3];
			new GameLaunchTask(g).run();
			String t = ScreenManager.dialog == null ? "none" : field(field(ScreenManager.dialog, "content"), "content").toString();
			ScreenManager.dialog = null;
			return t;
		}
		if (cmd[0].equals("news")) {
			// scene 4: the page's title|text; scene 8: the percentage; otherwise the feed's titles|..., and on scene 5 "@index expanded"
			BaseScreen s = ScreenManager.currentScene();
			if (s instanceof MainMenuScreen2) return field(field(s, "titleText"), "content") + "|" + field(field(s, "descriptionText"), "content");
			if (s instanceof ProgressScreen) return "" + field(((ProgressScreen) s).percentLabel, "content");
			StringBuffer b = new StringBuffer();
			for (int i = 0; GameListScreen.newsFeed != null && i < GameListScreen.newsFeed.newsItems.size(); i++)
				b.append(((LinkInfo) GameListScreen.newsFeed.newsItems.elementAt(i)).title).append('|');
			if (s instanceof GameListScreen) {
				HorizontalScrollList l = (HorizontalScrollList) field(s, "menuList");
				Widget2 w = l.getSelectedItem();
				b.append('@').append(l.selectedIndex).append(' ').append(w instanceof GameItem && ((GameItem) w).expanded);
			}
			return b.toString();
		}
		return "unknown";
	}

	static Object field(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}
}
