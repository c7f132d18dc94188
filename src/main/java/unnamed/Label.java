package unnamed;

/**
 * One line of text drawn in font ScreenManager.bgImages[1], with padding2 on every side.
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
        if (RenderUtil.intersectClip(graphics, getPosX(), getPosY(), getWidth(), getHeight(), clipRect)) {
            // The font is global in Gfx, so it is restored after drawing.
            final Object previousFont = Gfx.getFont();
            Gfx.setFont(ScreenManager.bgImages[1]);
            Gfx.drawString(image, getPosX() + padding2, getPosY() + padding2);
            Gfx.setFont(previousFont);
            RenderUtil.restoreClip(graphics, clipRect);
        }
    }

    /**
     * Height is the font height plus padding on both sides. For example, 12 + 2 * 5 = 22. This
     * leaves the font set.
     */
    public final int computeExpandedSize() {
        Gfx.setFont(ScreenManager.bgImages[1]);
        return Gfx.getFontHeight() + 2 * padding2;
    }

    public final int computeCollapsedSize() {
        Gfx.setFont(ScreenManager.bgImages[1]);
        return Gfx.getFontHeight() + 2 * padding2;
    }

    public final boolean handleKey(int i, long l) {
        return false;
    }

    public final boolean handlePointer(int i, long l) {
        return false;
    }
}
