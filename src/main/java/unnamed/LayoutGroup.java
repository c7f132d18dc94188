package unnamed;

import java.util.Enumeration;

/**
 * Positions children by flag on every relayout and every addChild. Flag 7 centres in the group, 8
 * centres on the scene width and bottom-aligns, 3 centres vertically and 4 right-aligns. Flag 5
 * centres both ways and overrides the rest.
 */
public final class LayoutGroup extends Widget2
{
    public final void relayout() {
        super.relayout();
        final Enumeration elements = this.children.elements();
        while (elements.hasMoreElements()) {
            final Widget2 widget2;
            if ((widget2 = (Widget2)elements.nextElement()).getFlag((byte)7)) {
                widget2.setPosition((this.getWidth() >> 1) - (widget2.getWidth() >> 1), widget2.getPosY());
            }
            else if (widget2.getFlag((byte)8)) {
                widget2.setPosition((ScreenManager.display.getWidth() >> 1) - (widget2.getWidth() >> 1), this.getPosY() + this.getHeight() - widget2.getHeight());
            }
            if (widget2.getFlag((byte)3)) {
                widget2.setPosition(widget2.getPosX(), (this.getHeight() >> 1) - (widget2.getHeight() >> 1));
            }
            else if (widget2.getFlag((byte)4)) {
                widget2.setPosition(this.getPosX() + this.getWidth() - widget2.getWidth(), widget2.getPosY());
            }
            if (widget2.getFlag((byte)5)) {
                widget2.setPosition((this.getWidth() >> 1) - (widget2.getWidth() >> 1), (this.getHeight() >> 1) - (widget2.getHeight() >> 1));
            }
        }
        this.relayoutChildren();
    }
    
    public final void addChild(final Widget2 widget2) {
        super.addChild(widget2);
        this.relayout();
    }
}
