package unnamed;

/**
 * One line of text drawn in font ScreenManager.fonts[1], with margin on every side.
 */
public final class Label extends AnimatedItem {
    private CompactString text;
    private int margin;

    public Label(final CompactString text) {
        margin = 5;
        this.text = text;
    }

    public final void paint(final GraphicsWrapper graphics) {
        super.paint(graphics);
        if (RenderUtil.intersectClip(graphics, getPosX(), getPosY(), getWidth(), getHeight(), savedClip)) {
            // The font is global in Resources, so it is restored after drawing.
            final Object previousFont = Resources.getFont();
            Resources.setFont(ScreenManager.fonts[1]);
            Resources.drawString(text, getPosX() + margin, getPosY() + margin);
            Resources.setFont(previousFont);
            RenderUtil.restoreClip(graphics, savedClip);
        }
    }

    /**
     * Height is the font height plus margin on both sides. For example, 12 + 2 * 5 = 22. This
     * leaves the font set.
     */
    public final int computeExpandedSize() {
        Resources.setFont(ScreenManager.fonts[1]);
        return Resources.getLineHeight() + 2 * margin;
    }

    public final int computeCollapsedSize() {
        Resources.setFont(ScreenManager.fonts[1]);
        return Resources.getLineHeight() + 2 * margin;
    }

    public final boolean handleKey(int key, long time) {
        return false;
    }

    public final boolean handleKeyRelease(int key, long time) {
        return false;
    }
}
