/*
 * Repositions children by their flags each time relayout runs, and addChild triggers relayout
 * after every add. Later checks override earlier ones, so flag 4 replaces the x set by flag 7, and
 * flag 5 replaces both coordinates.
 */
package unnamed;

import java.util.Enumeration;

public final class LayoutGroup extends Widget2
{
    public final void relayout() {
        super.relayout();
        final Enumeration elements = this.children.elements();
        while (elements.hasMoreElements()) {
            final Widget2 child;
            // Flags 7, 3 and 5 use coordinates relative to the group. Flags 4 and 8 add the group
            // position, and flag 8 centres on the display width.
            if ((child = (Widget2)elements.nextElement()).getFlag((byte)7)) {
                child.setPosition((this.getWidth() >> 1) - (child.getWidth() >> 1), child.getPosY());
            }
            else if (child.getFlag((byte)8)) {
                child.setPosition((ScreenManager.display.getWidth() >> 1) - (child.getWidth() >> 1), this.getPosY() + this.getHeight() - child.getHeight());
            }
            if (child.getFlag((byte)3)) {
                child.setPosition(child.getPosX(), (this.getHeight() >> 1) - (child.getHeight() >> 1));
            }
            else if (child.getFlag((byte)4)) {
                child.setPosition(this.getPosX() + this.getWidth() - child.getWidth(), child.getPosY());
            }
            if (child.getFlag((byte)5)) {
                child.setPosition((this.getWidth() >> 1) - (child.getWidth() >> 1), (this.getHeight() >> 1) - (child.getHeight() >> 1));
            }
        }
        this.relayoutChildren();
    }
    
    public final void addChild(final Widget2 child) {
        super.addChild(child);
        this.relayout();
    }
}
