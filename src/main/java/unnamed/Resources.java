package unnamed;

import com.ea.sdk.SDKMIDlet;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

/**
 * Platform services shared by every screen: the MIDlet link, stream and image helpers, bitmap
 * fonts, and the texts and locales read from the packed resources.
 *
 * A font is an Object[] of its glyph image and metrics. Metrics byte 0 is the cell width and byte 1
 * the cell height; the glyph of character c (0 to 255) is the cell at column c % 16, row c / 16.
 * The locale list (resource 7) is a count byte, then each locale's code and own name as UTF.
 * The texts of locale n are resource bank * 8 + n: UTF-8 lines, line i holding text id i.
 */
public final class Resources {
	public static String resourceDir = "";

	private static MIDlet midlet;
	private static GraphicsWrapper graphics;
	private static Object[] font;

	private static int bank;
	private static String[] localeCodes = new String[0];
	private static String[] localeNames = new String[0];
	private static CompactString[] texts = new CompactString[0];

	public static void attach(MIDlet m) {
		midlet = m;
	}

	public static void openUrl(String url) {
		try {
			midlet.platformRequest(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static GraphicsWrapper createGraphicsWrapper() {
		return new GraphicsWrapper();
	}

	public static void skipBytes(InputStream in, int n) throws IOException {
		while (n > 0 && in.read() != -1) {
			n--;
		}
	}

	public static long skipStream(InputStream in, long n) throws IOException {
		return in.skip(n);
	}

	/**
	 * Fills the range unless the stream ends first. Returns the bytes read, or -1 if it ended
	 * before the first.
	 */
	public static int readBytes(InputStream in, byte[] buffer, int off, int len) throws IOException {
		int done = 0;
		while (done < len) {
			int n = in.read(buffer, off + done, len - done);
			if (n == -1) {
				return done == 0 ? -1 : done;
			}
			done += n;
		}
		return done;
	}

	public static Image decodeImage(InputStream in) throws IOException {
		return new Image(javax.microedition.lcdui.Image.createImage(in));
	}

	public static Image decodeImage(byte[] data, int off, int len) {
		return new Image(javax.microedition.lcdui.Image.createImage(data, off, len));
	}

	public static Image loadImage(String path) throws IOException {
		return new Image(javax.microedition.lcdui.Image.createImage(path.startsWith("/") ? path : "/" + path));
	}

	/**
	 * Flag 256 keeps the alpha of the pixels.
	 */
	public static Image createImage(int[] argb, int w, int h, int flags) {
		return new Image(javax.microedition.lcdui.Image.createRGBImage(argb, w, h, (flags & 256) != 0));
	}

	public static Object wrap(Image glyphs, byte[] metrics) {
		return new Object[] { glyphs, metrics };
	}

	public static void setFont(Object f) {
		font = (Object[]) f;
	}

	public static Object getFont() {
		return font;
	}

	public static int getLineHeight() {
		return ((byte[]) font[1])[1];
	}

	private static int charWidth() {
		return ((byte[]) font[1])[0];
	}

	public static void setGraphics(GraphicsWrapper g) {
		graphics = g;
	}

	/**
	 * Draws count characters of text from start, with the top-left corner at x, y.
	 */
	private static void drawChars(CompactString text, int start, int count, int x, int y) {
		javax.microedition.lcdui.Image glyphs = ((Image) font[0]).bitmap;
		int w = charWidth();
		int h = getLineHeight();
		for (int i = start; i < start + count; i++, x += w) {
			int c = text.charAt(i);
			if (c > 255) {
				c = '?';
			}
			if (c > 32) {
				graphics.graphics.drawRegion(glyphs, (c & 15) * w, (c >> 4) * h, w, h, 0, x, y, Graphics.TOP | Graphics.LEFT);
			}
		}
	}

	public static void drawString(CompactString text, int x, int y) {
		drawChars(text, 0, text.size(), x, y);
	}

	/**
	 * Breaks text into lines no wider than width, at spaces where it can, and always at breakChar.
	 * Element 0 is the line count, then each line's start and end.
	 */
	public static short[] wrapText(CompactString text, Object unused, int width, short breakChar) {
		int perLine = Math.max(1, width / charWidth());
		short[] lines = new short[3];
		int count = 0;
		int start = 0;
		int n = text.size();
		while (start < n || count == 0) {
			int end = start;
			int lastSpace = -1;
			while (end < n && text.charAt(end) != breakChar && end - start < perLine) {
				if (text.charAt(end) == ' ') {
					lastSpace = end;
				}
				end++;
			}
			int next = end;
			if (end < n && text.charAt(end) == breakChar) {
				next = end + 1;
			} else if (end < n && text.charAt(end) == ' ') {
				next = end + 1;
			} else if (end < n && lastSpace > start) {
				end = lastSpace;
				next = lastSpace + 1;
			}
			if (2 * count + 3 > lines.length) {
				short[] grown = new short[lines.length * 2 + 1];
				System.arraycopy(lines, 0, grown, 0, lines.length);
				lines = grown;
			}
			lines[2 * count + 1] = (short) start;
			lines[2 * count + 2] = (short) end;
			count++;
			start = next;
			if (next >= n) {
				break;
			}
		}
		lines[0] = (short) count;
		return lines;
	}

	/**
	 * Draws count lines of a wrapText result from line first (1 is the first line), one under the
	 * other. Anchor bit 1 centres each line on x, bit 8 ends it at x.
	 */
	public static void drawText(CompactString text, short[] lines, int first, int count, int x, int y, int anchor) {
		int h = getLineHeight();
		for (int line = first; line < first + count; line++, y += h) {
			int start = lines[2 * line - 1];
			int length = lines[2 * line] - start;
			int lineX = x;
			if ((anchor & 1) != 0) {
				lineX -= length * charWidth() >> 1;
			} else if ((anchor & 8) != 0) {
				lineX -= length * charWidth();
			}
			drawChars(text, start, length, lineX, y);
		}
	}

	/**
	 * One-byte text holds ISO 8859-1, whose codes are the characters themselves.
	 */
	public static short decodeChar(short value) {
		return value;
	}

	public static CompactString getText(int id, Object unused) {
		return texts[id];
	}

	public static CompactString getLocaleName(int index) {
		return new CompactString(localeNames[index].toCharArray(), 0, localeNames[index].length());
	}

	/**
	 * Reads the locale list and returns how many locales it holds.
	 */
	public static int readLocales(byte[] data) {
		DataInputStream in = new DataInputStream(new ByteArrayInputStream(data));
		try {
			int count = in.readUnsignedByte();
			localeCodes = new String[count];
			localeNames = new String[count];
			for (int i = 0; i < count; i++) {
				localeCodes[i] = in.readUTF();
				localeNames[i] = in.readUTF();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
		return localeCodes.length;
	}

	public static void setBank(int b) {
		bank = b;
	}

	/**
	 * A Force-Locale property naming a listed locale wins, then the stored locale if it is one;
	 * otherwise -1.
	 */
	public static int findLocale(int stored) {
		String forced = SDKMIDlet.readProperty("Force-Locale");
		for (int i = 0; i < localeCodes.length; i++) {
			if (localeCodes[i].equals(forced)) {
				return i;
			}
		}
		return stored >= 0 && stored < localeCodes.length ? stored : -1;
	}

	/**
	 * Loads the texts of locale index; -1 loads locale 0's texts and leaves no locale chosen.
	 */
	public static void setLocale(int index) {
		byte[] data = ResourceStream.loadBytes(bank * 8 + (index < 0 ? 0 : index));
		String all;
		try {
			all = new String(data, "UTF-8");
		} catch (IOException e) {
			all = new String(data);
		}
		int count = 1;
		for (int i = 0; i < all.length(); i++) {
			if (all.charAt(i) == '\n') {
				count++;
			}
		}
		texts = new CompactString[count];
		int start = 0;
		for (int id = 0; id < count; id++) {
			int end = all.indexOf('\n', start);
			if (end < 0) {
				end = all.length();
			}
			texts[id] = new CompactString(all.substring(start, end).toCharArray(), 0, end - start);
			start = end + 1;
		}
	}
}
