/*
 * Vertical list that stacks its items 5 px in from the left and scrolls them by easing
 * scrollOffset towards targetOffset. addChild keeps items in this class's own Vector without
 * calling the base addChild, so this class sizes, positions and paints them itself. Each update
 * eases the offset, lays the items out again and decides whether scrolling is possible; paint
 * clips to the list and draws a scrollbar when the content overflows.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

public final class ScrollList
        extends Widget2
        implements Interactive {
    /**
     * Pixels per key press: a third of the height, or of the content when that is shorter.
     */
    private int scrollStep;
    private Vector items;
    private int scrollOffset;
    private int targetOffset;
    /**
     * Refreshed on each update; scroll ignores keys until the content is taller than the list.
     */
    private boolean scrollable;
    private int contentHeight;

    public ScrollList() {
        contentHeight = 0;
        items = new Vector();
        scrollOffset = 0;
        targetOffset = 0;
        setSize(10, 10);
        scrollable = false;
    }

    public final void addChild(Widget2 child) {
        items.addElement(child);
    }

    public final int getChildCount() {
        return items.size();
    }

    public final void removeAllChildren() {
        items.removeAllElements();
    }

    public final void removeChild(Widget2 child) {
        items.removeElement(child);
    }

    public final void setSize(int width, int height) {
        super.setSize(width, height);
        scrollStep = height / 3;
        // Items are 10 px narrower than the list, matching the 5 px left inset in layoutItems.
        Enumeration elements = items.elements();
        while (elements.hasMoreElements()) {
            Widget2 item;
            (item = (Widget2) elements.nextElement()).setSize(width - 10, item.getHeight());
        }
    }

    public final void setPosition(int x, int y) {
        super.setPosition(x, y);
        layoutItems();
    }

    private void layoutItems() {
        // Items start scrollOffset above the top and are stacked without gaps; contentHeight is
        // their summed height.
        int y = getPosY() - scrollOffset;
        contentHeight = 0;
        Enumeration elements = items.elements();
        while (elements.hasMoreElements()) {
            Widget2 item;
            (item = (Widget2) elements.nextElement()).setPosition(getPosX() + 5, y);
            contentHeight += item.getHeight();
            y += item.getHeight();
        }
    }

    public final void update() {
        super.update();
        // Ease the scroll offset towards the target.
        if (scrollOffset < targetOffset) {
            // Each step moves about a quarter of the way, and the ±1 keeps it moving: from 0
            // towards 40 it goes 10, 18, 24, and from 39 it lands on 40.
            scrollOffset = (scrollOffset + 1) * 3 + targetOffset >> 2;
        } else if (scrollOffset > targetOffset) {
            scrollOffset = (scrollOffset - 1) * 3 + targetOffset >> 2;
        }
        layoutItems();
        if (contentHeight < getHeight()) {
            scrollStep = contentHeight / 3;
        }
        scrollable = contentHeight > getHeight();
    }

    public final void paint(GraphicsWrapper graphics) {
        super.paint(graphics);
        int clipX = graphics.graphics.getClipX();
        int clipY = graphics.graphics.getClipY();
        int clipWidth = graphics.graphics.getClipWidth();
        int clipHeight = graphics.graphics.getClipHeight();
        graphics.setClipRect(getPosX(), getPosY(), getWidth(), getHeight());
        Enumeration elements = items.elements();
        while (elements.hasMoreElements()) {
            Widget2 item;
            // Every item whose top is above the list's bottom is painted; items scrolled above the
            // top are painted too and cut off by the clip.
            if ((item = (Widget2) elements.nextElement()).getPosY() < posY + height) {
                item.paint(graphics);
            }
        }
        if (contentHeight > getHeight()) {
            int total = contentHeight;
            int barX = posX + width - 5 - 2;
            int barY = posY + 5;
            // The track is the height less 47 px, and the thumb's length and position scale by
            // track / content, e.g. height 200 and content 400 give track 153 and thumb 76, and at
            // full scroll 200 the thumb starts 76 px down.
            int trackHeight = getHeight() - 10 - 37;
            int thumbHeight = getHeight() * trackHeight / total;
            graphics.setColor(4473924);
            graphics.drawLine(barX, barY - 1, barX + 5 + 2, barY - 1);
            graphics.drawLine(barX, barY + trackHeight + 1, barX + 5 + 2, barY + trackHeight + 1);
            int thumbY = scrollOffset * trackHeight / total;
            graphics.setColor(6710886);
            graphics.fillRect(barX + 1, barY + thumbY, 5, thumbHeight + 2);
        }
        graphics.setClipRect(clipX, clipY, clipWidth, clipHeight);
    }

    private void scroll(int direction) {
        if (!scrollable) {
            return;
        }
        switch (direction) {
            case 0: {
                targetOffset += scrollStep;
                break;
            }
            case 1: {
                targetOffset -= scrollStep;
                break;
            }
        }
        // Keeps targetOffset within the scroll range, 0 through contentHeight - height.
        if (contentHeight > getHeight()) {
            if (targetOffset < 0) {
                targetOffset = 0;
            } else if (targetOffset > contentHeight - getHeight()) {
                targetOffset = contentHeight - getHeight();
            }
        } else if (targetOffset > 0) {
            targetOffset = 0;
        } else if (targetOffset < contentHeight - getHeight()) {
            targetOffset = contentHeight - getHeight();
        }
    }

    public final boolean handleKey(int key, long time) {
        switch (key) {
            // Keys 1 and 512 lower the offset and keys 2 and 32768 raise it; both are consumed
            // even when nothing can scroll.
            case 1:
            case 512: {
                scroll(1);
                return true;
            }
            case 2:
            case 32768: {
                scroll(0);
                return true;
            }
        }
        return false;
    }

    public final boolean handleKeyRelease(int key, long time) {
        return false;
    }
}
