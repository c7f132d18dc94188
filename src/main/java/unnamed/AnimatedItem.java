/*
 * Base for items whose height eases toward a collapsed or an expanded size on each update, with
 * focus expanding and blur collapsing. relayout must run first so the subclass's computed sizes
 * are cached for update. paint fills a tiled background and, when expanded, adds a three-pixel
 * white border.
 */
package unnamed;

public abstract class AnimatedItem extends Widget2 implements Interactive, Focusable {

    int collapsedSize = 0;
    private int expandedSize = 0;
    public boolean expanded = false;

    public abstract int computeCollapsedSize();
    public abstract int computeExpandedSize();
    public abstract boolean handleKeyRelease(int keyCode, long time);
    public abstract boolean handleKey(int keyCode, long time);

    public final void relayout() {
        this.collapsedSize = computeCollapsedSize();
        this.expandedSize = computeExpandedSize();
    }

    public void paint(GraphicsWrapper gfx) {
        super.paint(gfx);
        int px = getPosX();
        int py = getPosY();
        int pw = getWidth() - 1;
        int ph = getHeight() - 1;
        RenderUtil.drawTiled(gfx, 1996488704, px, py, pw, ph);
        if (this.expanded) {
            paintBorder(gfx);
        }
    }

    public final void paintBorder(GraphicsWrapper gfx) {
        gfx.setColor(16777215);
        int k = 0;
        while (k < 3) {
            int rx = getPosX() + k;
            int ry = getPosY() + k;
            // Each ring is inset one more pixel on every side, so its width and height shrink by
            // two per ring.
            int rw = getWidth() - (k << 1) - 1;
            int rh = getHeight() - (k << 1) - 1;
            gfx.graphics.drawRect(rx, ry, rw, rh);
            k++;
        }
    }

    public final void update() {
        super.update();
        int target = this.expanded ? this.expandedSize : this.collapsedSize;
        if (this.height < target) {
            // Moves about 3/8 of the gap per step, at least one pixel and never past the target:
            // height 10 toward 50 gives (55 + 150) / 8 = 25.
            int newH = ((this.height + 1) * 5 + target * 3) / 8;
            setSize(getWidth(), newH);
        } else if (this.height > target) {
            int newH = ((this.height - 1) * 5 + target * 3) / 8;
            setSize(getWidth(), newH);
        }
    }

    public void blur() {
        this.expanded = false;
    }

    public void focus() {
        this.expanded = true;
    }

    public void press() {
    }
}
