/*
 * Wraps another widget, copies its flag 6 and its size, and moves it to this wrapper's position on
 * every relayout. Because setPosition re-runs relayout, the wrapped widget follows each move.
 * Paint and update are passed straight through to it.
 */
package unnamed;

public final class AnchoredItem extends Widget2 {

	private byte alignment;
	private Widget2 target;

	public AnchoredItem(Widget2 i, byte a) {
		alignment = a;
		target = i;
		setFlag(target.getFlag((byte) 6), (byte)6);
		setSize(target.getWidth(), target.getHeight());
	}

	public final void relayout() {
		super.relayout();
		target.setPosition(this.getPosX(), this.getPosY());

		// With TOP, flags 7, 8 and 5 on the target set its vertical place to top, bottom or
		// centre. A later check overrides an earlier one. Example: height 40 and target height 10
		// with flag 5 give y + 20 - 5 = y + 15.
		if (alignment == TOP) {
			if (target.getFlag((byte)7))
				target.setPosition(target.getPosX(), this.getPosY());
			if (target.getFlag((byte)8))
				target.setPosition(target.getPosX(), this.getPosY() + height - target.getHeight());
			if (target.getFlag((byte)5))
				target.setPosition(target.getPosX(), this.getPosY() + (height >> 1) - (target.getHeight() >> 1));
		}

		// With LEFT, flags 3, 4 and 5 set the target's horizontal place to left, right or centre
		// inside this wrapper's width, in the same override order.
		if (alignment == LEFT) {
			if (target.getFlag((byte)3))
				target.setPosition(this.getPosX(), target.getPosY());
			if (target.getFlag((byte)4))
				target.setPosition(this.getPosX() + width - target.getWidth(), target.getPosY());
			if (target.getFlag((byte)5))
				target.setPosition(this.getPosX() + (width >> 1) - (target.getWidth() >> 1), target.getPosY());
		}
	}

	public final void setPosition(int x, int y) {
		super.setPosition(x, y);
		relayout();
	}

	public final void paint(GraphicsWrapper g) {
		target.paint(g);
	}

	public final void update() {
		target.update();
	}

	public final int getWidth() {
		return width;
	}

	public final int getHeight() {
		return height;
	}

	public final static byte TOP		= 0x01;
	public final static byte LEFT		= 0x00;

}
