/*
 * Forms a tree of widgets. update first runs any pending relayout, then advances effects and
 * children; paint draws the optional background, then the children, so later children draw over
 * earlier ones. Moving a widget moves its whole subtree by the same delta, and moving or resizing
 * only marks flag 9, so layout waits for the next update.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Base widget with position, size, optional background, children and effects. Flags are bits of
 * one int; flag 9 marks a pending relayout, set by translate and onSizeChanged and cleared in
 * update.
 */
public class Widget2 {
	/**
	 * Bit n holds flag n, so flags 0 to 31 fit.
	 */
	private int flags;

	protected int posX;
	protected int posY;

	protected int width;
	public int height;

	public int backgroundColor;
	/**
	 * Counts update calls across all widgets.
	 */
	static long updateCount;

	public int[] savedClip = new int[4];
	public Vector children = new Vector();
	Vector effects = new Vector();

	public Widget2() {
	}

	public final boolean getFlag(byte flag) {
		if ((this.flags & (1 << flag)) != 0) {
			return true;
		}
		return false;
	}

	public final void setFlag(boolean enabled, byte flag) {
		if (enabled) {
			this.flags |= (1 << flag);
			return;
		}
		this.flags &= ~(1 << flag);
	}

	public final int getPosX() {
		return this.posX;
	}

	public final int getPosY() {
		return this.posY;
	}

	/**
	 * translate runs while posX and posY still hold the old position, since it moves the children
	 * by the difference. Example: at (10,10) with a child at (15,20), setPosition(30,10) moves the
	 * child to (35,20).
	 */
	public void setPosition(int x, int y) {
		this.translate(x, y);
		this.posX = x;
		this.posY = y;
	}

	public int getWidth() {
		return this.width;
	}

	public int getHeight() {
		return this.height;
	}

	/**
	 * Only marks a relayout through onSizeChanged; nothing is laid out until update.
	 */
	public void setSize(int width, int height) {
		this.width = width;
		this.height = height;
		this.onSizeChanged(width, height);
	}

	public void addChild(Widget2 child) {
		this.children.addElement(child);
	}

	public void removeChild(Widget2 child) {
		this.children.removeElement(child);
	}

	public void removeAllChildren() {
		this.children.removeAllElements();
	}
	
	public int getChildCount(){
		return children.size();
	}
	
	public final Widget2 getChild(int index){
		return ((Widget2)(children.elementAt(index)));
	}
	
	public void update() {
		// The relayout runs before effects and children update, and the flag is cleared
		// afterwards, so it runs once per request.
		if (this.getFlag((byte)9)) {
			this.relayout();
			this.setFlag(false, (byte)9);
		}
		++Widget2.updateCount;
		Enumeration effectElements = this.effects.elements();
		while(effectElements.hasMoreElements()) {
			((Widget)(effectElements.nextElement())).update();
		}
		Enumeration childElements = this.children.elements();
		while(childElements.hasMoreElements()) {
			((Widget2)(childElements.nextElement())).update();
		}
	}

	public void paint(GraphicsWrapper p) {
		// Flag 1 enables the background fill, clipped with savedClip; flag 10 tiles it instead of a
		// solid fill. Children paint afterwards, on top.
		if (this.getFlag((byte)1)) {
			if (RenderUtil.intersectClip(p, this.posX, this.posY, this.width, this.height, this.savedClip)) {
				if (this.getFlag(((byte)10))) {
					RenderUtil.drawTiled(p, this.backgroundColor, this.posX, this.posY, this.getWidth(), this.getHeight());
				} else {
					p.setColor(this.backgroundColor);
					p.fillRect(this.posX, this.posY, this.getWidth(), this.getHeight());
				}
				RenderUtil.restoreClip(p, this.savedClip);
			}
		}
		Enumeration elements = this.children.elements();
		while (elements.hasMoreElements()) {
			((Widget2)(elements.nextElement())).paint(p);
		}
	}

	/**
	 * Each child's setPosition recurses, so grandchildren shift by the same delta, and every moved
	 * widget marks its own relayout.
	 */
	public void translate(int x, int y) {
		this.setFlag(true, (byte)9);
		Enumeration elements = this.children.elements();
		while (elements.hasMoreElements()) {
			Widget2 child = ((Widget2)(elements.nextElement()));
			child.setPosition(child.posX + (x - this.posX), child.posY + (y - this.posY));
		}
	}

	public void onSizeChanged(int width, int height) {
		this.setFlag(true, (byte)9);
	}

	public final void addEffect(Widget effect) {
		this.effects.addElement(effect);
		// Ties the effect to this widget; update advances it every frame until it is removed.
		effect.setContainer(this);
	}

	public final void removeEffect(Widget effect) {
		this.effects.removeElement(effect);
	}

	public void clearEffects() {
		this.effects.removeAllElements();
	}

	public final void removeSlides() {
		Enumeration elements = this.effects.elements();
		while (elements.hasMoreElements()) {
			Object element;
			if ((element = elements.nextElement()) instanceof SlideEffect2) {
				this.removeEffect((SlideEffect2) element);
				// The removal shifts the list, so the walk starts over.
				elements = this.effects.elements();
			}
		}
	}

	public void relayout() {
	}

	/**
	 * Only direct children relayout here; deeper levels depend on each child's own relayout.
	 */
	public final void relayoutChildren() {
		Enumeration elements = this.children.elements();
		while (elements.hasMoreElements()) {
			((Widget2)(elements.nextElement())).relayout();
		}
	}
}
