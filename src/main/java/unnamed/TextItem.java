/*
 * Draws wrapped text in a box and caches the wrapped lines until the width, text or font changes.
 * A height of 0 makes the box height follow the wrapped line count. Each update moves frame one
 * step toward targetFrame, which hides the text or picks a fallback font.
 */
package unnamed;

public final class TextItem extends Widget2 {
	// 4 draws with the main font, 1..3 with a fallback font, 0 hides the text
	private int frame = 4;
	public int targetFrame = 4;

	private CompactString content;

	private short[] lines;
	private int lineCount;
	private int lineHeight;
	private int textHeight;

	public int alignment;
	public Object font;
	public Object[] fallbackFonts;

	public TextItem(CompactString s, int w, int h, Object f) {
		reset();
		setFont(f);
		fallbackFonts = null;

		setSize(w, h);
		setText(s);

		alignment = 4;
	}

	public final void setText(String s) {
		reset();
		content = new CompactString(s);
		// Re-applying the width with height 0 recomputes the automatic height for the new text.
		if (textHeight == 0)
			this.setSize(getWidth(), 0);
	}

	public final void setText(CompactString s) {
		reset();
		content = s;
		if (textHeight == 0)
			this.setSize(getWidth(), 0);
	}

	private void setFont(Object o) {
		reset();
		font = o;
		if (font != null) {
			Resources.setFont(font);
			lineHeight =  Resources.getLineHeight();
		} else {
			lineHeight = 0;
		}
	}

	public final void setSize(int w, int h) {
		// Only a change of width drops the cached lines. With height 0 the text is wrapped now, so
		// 3 lines at 12 px give a height of 36.
		if (width != w)
			reset();

		textHeight = h;
		if (textHeight == 0 && content != null) {
			layoutLines(w);
			h = lineCount * lineHeight;
		}

		super.setSize(w, h);
	}

	private void reset() {
		lines = null;
		lineCount = 0;
	}

	private void layoutLines(int w0) {
		if (lines != null)
			return;

		if (content != null && w0 > 0) {
			Resources.setFont(font);

			lines = Resources.wrapText(content, null, w0, (short)124);
			lineCount = lines[0];
		} else {
			lineCount = 0;
		}
	}

	public final void paint(GraphicsWrapper g) {
		super.paint(g);

		// Skips drawing when hidden, empty or outside the clip; the clip saved in savedClip is
		// restored at the end.
		if (frame <= 0 || content == null || !RenderUtil.intersectClip(g, getPosX(), getPosY(), getWidth(), getHeight(), savedClip))
			return;

		layoutLines(getWidth());

		int x = getPosX();
		int y = getPosY();

		// alignment bits: 1 horizontal centre, 8 right, 2 vertical centre, 0x20 bottom
		if ((alignment & 1) != 0) x += getWidth() >> 1; 
		else if ((alignment & 8) != 0) x += getWidth();

		// Vertical centring example: height 40 with 2 lines of 12 px adds (40 - 24) >> 1 = 8.
		if ((alignment & 2) != 0) y += (getHeight() - lineCount * lineHeight) >> 1;
		else if ((alignment & 0x20) != 0) y += getHeight() - lineCount * lineHeight;

		// Frames 1 to 3 read fallbackFonts[frame - 1], so a frame below 4 needs that entry to
		// exist.
		Resources.setFont(frame < 4 ? fallbackFonts[frame - 1] : font);
		Resources.setGraphics(g);
		// Bit 2 is removed because vertical centring was already applied to y above.
		Resources.drawText(content, lines, 1, lineCount, x, y, alignment & ~2);
		
		RenderUtil.restoreClip(g, savedClip);
	}

	public final void update() {
		super.update();

		if (frame < targetFrame)
			frame++;
		else if (frame > targetFrame)
			frame--;
	}

	public final void resetFrame() {
		// Hides the text at once and keeps it hidden; a higher targetFrame later brings it back
		// one step per update.
		frame = 0;
		targetFrame = 0;
	}
}
