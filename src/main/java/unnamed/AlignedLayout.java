/*
 * Lays children out in a single line, along x when align is 1 and along y when it is 0, starting
 * from the layout's own position. Children without flag 6 take their own size, and the space they
 * leave is split evenly among flagged children, each centred in its share. The arrangement is
 * recomputed when the size or position changes, when a child is added, and in relayout. Each added
 * child is wrapped in an AnchoredItem with the same axis flag.
 */
package unnamed;

import java.util.Enumeration;

public final class AlignedLayout extends Widget2 {

    private byte align = 0;

    public AlignedLayout(byte axisFlag) {
        this.align = axisFlag;
    }

    public final void onSizeChanged(int w, int h) {
        super.onSizeChanged(w, h);
        arrange();
    }

    public final void translate(int dx, int dy) {
        super.translate(dx, dy);
        arrange();
    }

    public final void relayout() {
        arrange();
        relayoutChildren();
    }

    // Children flagged 6 share the space left over by the other children equally.
    private void arrange() {
        Enumeration en = this.children.elements();
        int totalFixedSize = 0;
        int fixedCount = 0;

        while (en.hasMoreElements()) {
            Widget2 child = (Widget2) en.nextElement();
            if (!child.getFlag((byte) 6)) {
                totalFixedSize += sizeOf(child);
                fixedCount++;
            }
        }

        int freePer = 0;
        int expandableCount = this.children.size() - fixedCount;
        if (expandableCount > 0) {
            int available = (this.align == 1 ? getWidth() : getHeight()) - totalFixedSize;
            // Integer division: width 100, fixed children totalling 40 and two expandable children
            // give each a share of 30; an overfull row gives a negative share.
            freePer = available / expandableCount;
        }

        Enumeration en2 = this.children.elements();
        int cursor = this.align == 1 ? getPosX() : getPosY();

        while (true) {
            int next = cursor;
            if (!en2.hasMoreElements()) {
                break;
            }

            Widget2 child = (Widget2) en2.nextElement();
            if (child.getFlag((byte) 6)) {
                if (this.align == 0) {
                    // Centring in the share: with share 30 and a child 10 high, the child's top
                    // lands at cursor + 15 - 5 = cursor + 10.
                    child.setPosition(getPosX(), cursor + (freePer >> 1) - (sizeOf(child) >> 1));
                } else {
                    child.setPosition(cursor + (freePer >> 1) - (sizeOf(child) >> 1), getPosY());
                }
            } else if (this.align == 0) {
                child.setPosition(getPosX(), next);
            } else {
                child.setPosition(next, getPosY());
            }

            if (child.getFlag((byte) 6)) {
                cursor = next + freePer;
            } else {
                cursor = next + sizeOf(child);
            }
        }
    }

    public final void addChild(Widget2 w) {
        super.addChild(new AnchoredItem(w, this.align));
        arrange();
    }

    private int sizeOf(Widget2 w) {
        // Align 0 measures heights and any other value measures widths, matching the axes used in
        // arrange.
        if (0 == this.align) {
            return w.getHeight();
        }
        return w.getWidth();
    }

    public final void update() {
        super.update();
    }
}
