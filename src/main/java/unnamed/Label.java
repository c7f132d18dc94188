package unnamed;

/**
 * One line of text drawn in font ScreenManager.fonts[1], with padding2 on every side.
 */
public final class Label extends AnimatedItem {
    private CompactString image;
    private int padding2;

    public Label(final CompactString image) {
        padding2 = 5;
        this.image = image;
    }

    public final void paint(final GraphicsWrapper graphics) {
        super.paint(graphics);
        if (RenderUtil.intersectClip(graphics, getPosX(), getPosY(), getWidth(), getHeight(), padding)) {
            // The font is global in Gfx, so it is restored after drawing.
            final Object previousFont = Resources.getFont();
            Resources.setFont(ScreenManager.fonts[1]);
            Resources.drawString(image, getPosX() + padding2, getPosY() + padding2);
            Resources.setFont(previousFont);
            RenderUtil.restoreClip(graphics, padding);
        }
    }

    /**
     * Height is the font height plus padding on both sides. For example, 12 + 2 * 5 = 22. This
     * leaves the font set.
     */
    public final int computeExpandedSize() {
        Resources.setFont(ScreenManager.fonts[1]);
        return Resources.getLineHeight() + 2 * padding2;
    }

    public final int computeCollapsedSize() {
        Resources.setFont(ScreenManager.fonts[1]);
        return Resources.getLineHeight() + 2 * padding2;
    }

    public final boolean handleKey(int i, long l) {
        return false;
    }

    public final boolean handleKeyRelease(int i, long l) {
        return false;
    }
}
