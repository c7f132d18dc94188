/*
 * Draws a header text in fonts[1] above a footer text in fonts[0], both inset 5 pixels and painted
 * only when the panel's box intersects the clip. The expanded size covers both texts and the
 * collapsed size covers only the header; no keys are handled.
 */
package unnamed;

/**
 * UI widget
 */

public final class SplitPanel extends AnimatedItem {

	private TextItem headerBar;
	private TextItem footerBar;

	public SplitPanel (CompactString header, CompactString footer) {
		this.headerBar = new TextItem(header, 0, 0, ScreenManager.fonts[1]);
		this.footerBar = new TextItem(footer, 0, 0, ScreenManager.fonts[0]);
	}

	public final void paint (GraphicsWrapper g) {
		super.paint(g);
		if (RenderUtil.intersectClip(g, this.getPosX(), this.getPosY(), this.getWidth(), this.getHeight(), this.savedClip)) {
			this.headerBar.paint(g);
			this.footerBar.paint(g);

			RenderUtil.restoreClip(g, this.savedClip);
		}
	}

	public final void setPosition (int x, int y) {
		super.setPosition(x, y);

		if (this.headerBar != null) {
			this.headerBar.setPosition(this.getPosX() + 5, this.getPosY() + 5);
		}
		if (this.footerBar != null) {
			this.footerBar.setPosition(this.getPosX() + 5, this.getPosY() + 5 + this.headerBar.getHeight());
		}
	}

	public final void setSize (int width, int height) {
		int oldWidth = this.getWidth();
		super.setSize(width, height);
		// The texts are resized only when the width changes, to the width less 5 pixels on each
		// side; a change in height alone leaves them as they are.
		if (this.getWidth() != oldWidth) {
			if (this.headerBar != null) {
				this.headerBar.setSize(this.getWidth() - 10, 0);
			}
			if (this.footerBar != null) {
				this.footerBar.setSize(this.getWidth() - 10, 0);
			}
		}
	}

	public final int computeExpandedSize () {
		// A header of 12 and a footer of 30 give 52 expanded and 17 collapsed.
		return this.headerBar.getHeight() + this.footerBar.getHeight() + 10;
	}
	public final int computeCollapsedSize () {
		return this.headerBar.getHeight() + 5;
	}

	public final boolean handleKey (int key, long time) {
		return false;
	}

	public final boolean handleKeyRelease (int key, long time) {
		return false;
	}
}
