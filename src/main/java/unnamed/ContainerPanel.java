/*
 * Stretches every child to the panel's own size on relayout and after each added child, and clips
 * painting to the full view before drawing the children.
 */
package unnamed;

import java.util.Enumeration;

public final class ContainerPanel extends Widget2 {

    public final void relayout() {
        Enumeration enumeration = this.children.elements();
        while (enumeration.hasMoreElements()) {
            Widget2 child = (Widget2) enumeration.nextElement();
            child.setSize(getWidth(), getHeight());
        }
        relayoutChildren();
    }

    public final void addChild(Widget2 child) {
        super.addChild(child);
        relayout();
    }

    public final void paint(GraphicsWrapper gfx) {
        gfx.setClipRect(0, 0, ScreenManager.getViewWidth(), ScreenManager.getViewHeight());
        super.paint(gfx);
    }
}
