package unnamed;

/**
 * Wraps one platform image.
 */
public final class Image {
	public javax.microedition.lcdui.Image bitmap;

	Image(javax.microedition.lcdui.Image bitmap) {
		this.bitmap = bitmap;
	}

	/**
	 * Reads the top-left w x h ARGB pixels into out with the given scan length, and returns out.
	 */
	public final Object getRGB(int[] out, int scan, int w, int h) {
		this.bitmap.getRGB(out, 0, scan, 0, 0, w, h);
		return out;
	}
}
