/*
 * Keeps the children stacked top to bottom with 4 pixels between them, and eases that stack toward
 * a scroll offset that keeps the selected child in view. Each update works out the target offset
 * from the child heights and selectedIndex, moves scrollPosition part of the way there, and then
 * calls relayout to place the children from that offset. Keys move the selection only between
 * Focusable children; focus passes from the old child to the new one.
 */
package unnamed;

import java.util.Enumeration;

/**
 * Vertically scrolling list of focusable items
 */

public final class HorizontalScrollList extends Widget2 implements Interactive {

	/**
	 * Pixel offset the children are drawn at now; update moves it toward scrollTarget.
	 */
	private int scrollPosition = 0;
	private int scrollTarget = 0;

	/**
	 * Index of the focused child, or -1 when no child is Focusable; setSelectedIndex stores it
	 * with no range check.
	 */
	public int selectedIndex;

	public final void setPosition (int posX, int posY) {
		super.setPosition(posX, posY);
	}

	public final void paint (GraphicsWrapper g) {
		// The clip is saved so the children are cut to this widget's box, and the caller's clip is
		// put back afterwards.
		int curClipX = g.graphics.getClipX();
		int curClipY = g.graphics.getClipY();
		int curClipW = g.graphics.getClipWidth();
		int curClipH = g.graphics.getClipHeight();

		g.setClipRect(this.getPosX(), this.getPosY(), this.getWidth(), this.getHeight());
		super.paint(g);
		g.setClipRect(curClipX, curClipY, curClipW, curClipH);
	}

	public final void addChild (Widget2 w) {
		super.addChild(w);
		this.relayout();
	}

	// Slide the contents
	public final void update () {
		super.update();

		int contentHeight = 0;
		int selectedY = 0, selectedHeight = 0;
		Widget2 c;
		int padding = 4;

		// Get the selected item's offset and height
		int start = -this.scrollTarget;
		int scrollHeight = this.getHeight();
		int index = 0;

		for (Enumeration e = this.children.elements(); e.hasMoreElements();) {
			c = (Widget2)e.nextElement();
			if (this.selectedIndex == index) {
				selectedY = contentHeight;
				selectedHeight = c.getHeight();
			}
			contentHeight += c.getHeight() + padding;
			++index;
		}

		contentHeight -= padding;
		// start is the content top relative to the view, so it must not let the content bottom
		// rise above the view bottom. With view height 100, content 150 and start -80, the sum is
		// 70 < 100, so start becomes -50. Content shorter than the view is then held at 0 by the
		// next check.
		if (start + contentHeight < scrollHeight) {
			start = scrollHeight - contentHeight;
		}
		if (start > 0) {
			start = 0;
		}

		// A selected child past index 0 is brought fully into view, bottom edge first and then top
		// edge, so a child taller than the view shows its top.
		if (this.selectedIndex > 0) {
			if (start + selectedY + selectedHeight > scrollHeight) {
				start = scrollHeight - selectedY - selectedHeight;
			}
			if (start + selectedY < 0) {
				start = -selectedY;
			}
		}
		if (this.selectedIndex == 1 && start < 0) {
			start = 0;
		}

		this.scrollTarget = -start;

		if (this.scrollPosition < this.scrollTarget) {
			// The + binds before >>, so the new value is (target + 3*(pos+1)) / 4. A target of 100
			// reached from 0 gives 25, then 44. The +1, or -1 going down, lands exactly on the
			// target: 99 becomes 100.
			this.scrollPosition = this.scrollTarget + (this.scrollPosition + 1)*3 >> 2;
		}
		else if (this.scrollPosition > this.scrollTarget) {
			this.scrollPosition = this.scrollTarget + (this.scrollPosition - 1)*3 >> 2;
		}

		this.relayout();
	}

	// Stack the children top to bottom
	public final void relayout () {
		super.relayout();
		Widget2 c;
		int y = this.getPosY() - this.scrollPosition;
		int padding = 4;

		for (Enumeration e = this.children.elements(); e.hasMoreElements();) {
			c = (Widget2)e.nextElement();
			c.setPosition(c.getPosX(), y);
			y += c.getHeight() + padding;
		}
	}

	public final boolean handleKey (int keyCode, long keyTime) {
		int oldFocus = this.selectedIndex;

		// Next item
		if (keyCode == 2 || keyCode == 32768) {
			// Running past the end falls back to the last Focusable child, so at the last item the
			// index is unchanged and nothing is refocused.
			do {
				++this.selectedIndex;
			} while (this.selectedIndex < this.children.size() && !this.isSelectableIndex(this.selectedIndex));
			if (this.selectedIndex >= this.children.size()) { // Reached the end, take the last focusable child
				int index = this.getChildCount() - 1;
				while (index >= 0 && !(this.getChild(index) instanceof Focusable)) {
					--index;
				}
				this.selectedIndex = index;
			}
		}
		// Previous item
		if (keyCode == 1 || keyCode == 512) {
			do {
				--this.selectedIndex;
			} while (this.selectedIndex >= 0 && !this.isSelectableIndex(this.selectedIndex));
			// Running past the start takes the first Focusable child, or -1 when there is none.
			if (this.selectedIndex < 0) { // Reached the start, take the first focusable child
				int n = this.getChildCount();
				int index = 0;
				while (index < n && !(this.getChild(index) instanceof Focusable)) {
					++index;
				}
				this.selectedIndex = index < n ? index : -1;
			}
		}

		// Select whatever item is active
		if (oldFocus != this.selectedIndex) {
			if (this.selectedIndex < 0) { // Nothing selectable
				return true;
			}
			Widget2 w = this.getChild(this.selectedIndex);
			if (w instanceof Focusable) {
				((Focusable)w).focus();
			}
			if (oldFocus >= 0) { // Remove focus
				w = this.getChild(oldFocus);
				if (w instanceof Focusable) {
					((Focusable)w).blur();
				}
			}
			this.relayout();
		}

		// Every key is reported as handled, even when the selection did not move.
		return true;
	}

	public final boolean handleKeyRelease (int keyCode, long keyTime) {
		return false;
	}

	private boolean isSelectableIndex (int index) {
		int n = this.getChildCount();
		Widget2 w;

		if (index < 0 || index >= n) {
			return false;
		}
		w = this.getChild(index);
		if (w instanceof Focusable) { // Disable dummy widgets
			return true;
		}
		return false;
	}

	public final Widget2 getSelectedItem () {
		if (this.selectedIndex < 0) {
			return null;
		}
		return this.getChild(this.selectedIndex);
	}

	public final void setSelectedIndex (int index) {
		this.selectedIndex = index;
		int n = this.getChildCount();

		Widget2 w;
		for (int i=0; i<n; ++i) {
			w = this.getChild(i);
			if (w instanceof Focusable) {
				if (i != this.selectedIndex) {
					((Focusable)w).blur();
				}
				else {
					((Focusable)w).focus();
				}
			}
		}
	}
}
