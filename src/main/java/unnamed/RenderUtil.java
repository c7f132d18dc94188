/*
 * Drawing helpers. drawTiled fills a rectangle with one colour by blitting a cached pixel strip.
 * intersectClip narrows the clip to a rectangle and saves the old clip, which restoreClip then
 * puts back.
 */
package unnamed;

public final class RenderUtil {

    private static int[] buffer;
    private static int bufferKey;

    public static int[] pixels;
    public static int[] scaledPixels;

    public static void drawTiled(GraphicsWrapper graphics, int color, int x, int y, int width, int height) {
        if (width >= 0 && height >= 0) {
            // The strip holds 8 rows of width pixels; it grows when needed but never shrinks, and
            // drawRgb reads it with scanlength width.
            int size = width << 3;
            if (buffer == null || size > buffer.length) {
                buffer = new int[size];
                // A fresh array is all zeros, so resetting the key to 0 leaves it correct for
                // colour 0 without a refill.
                bufferKey = 0;
            }

            if (bufferKey != color) {
                int[] data = buffer;
                int total = data.length;
                if (total > 0) {
                    data[0] = color;
                }
                // Fill the buffer by doubling the already filled part.
                for (int filled = 1; filled < total; filled += filled) {
                    System.arraycopy(data, 0, data, filled, total - filled < filled ? total - filled : filled);
                }
                bufferKey = color;
            }

            // Rounds the height down to a multiple of 8: height 20 draws 8-row strips at 0 and 8,
            // then the last 4 rows at 16.
            int fullRows = height / 8 << 3;
            for (int row = 0; row < fullRows; row += 8) {
                graphics.drawRgb(buffer, width, x, y + row, width, 8);
            }

            if (height > fullRows) {
                graphics.drawRgb(buffer, width, x, y + fullRows, width, height - fullRows);
            }
        }
    }

    public static boolean intersectClip(final GraphicsWrapper wrapper, final int newX, final int newY,
                                        final int newW, final int newH, final int[] clip) {
        clip[0] = wrapper.graphics.getClipX();
        clip[1] = wrapper.graphics.getClipY();
        clip[2] = wrapper.graphics.getClipWidth();
        clip[3] = wrapper.graphics.getClipHeight();
        // clip holds the current clip before any early return. Example: clip 0,0,240,320 and rect
        // 200,300,100,50 give 200,300,40,20.
        if (clip[2] <= 0 || clip[3] <= 0) {
            return false;
        }
        final int x = Math.max(newX, clip[0]);
        final int y = Math.max(newY, clip[1]);
        final int w = Math.min(newX + newW, clip[0] + clip[2]) - x;
        final int h = Math.min(newY + newH, clip[1] + clip[3]) - y;
        if (w <= 0 || h <= 0) {
            return false;
        }
        wrapper.setClipRect(x, y, w, h);
        return true;
    }

    public static void restoreClip(final GraphicsWrapper wrapper, final int[] clip) {
        wrapper.setClipRect(clip[0], clip[1], clip[2], clip[3]);
    }
}
