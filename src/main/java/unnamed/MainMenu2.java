/*
 * Vertical menu of Focusable children stacked with 3 px gaps. It slides them into place on
 * activate and below the view on deactivate. Keys 1 and 512 move the focus back, keys 2 and 32768
 * move it forward, and keys 16, 32 and 4096 press the selected child. state follows the slides:
 * activate sets 2 and deactivate sets 3, and when the last child's slide reports to onEvent, state
 * becomes 0 or 1. setPosition also records each child's rectangle in a SceneCache.
 */
package unnamed;

import java.io.IOException;

public final class MainMenu2
        extends Widget2
        implements Menu, Listener {
    /**
     * Index of the focused child; only select changes it, and deactivate does not reset it.
     */
    private int selectedIndex;
    Image arrowIcon;
    public boolean active;
    private SceneCache layout;
    private int contentY;
    /**
     * 1 at the start and after sliding out, 2 while sliding in, 0 after sliding in, 3 while
     * sliding out.
     */
    int state;

    public MainMenu2() {
        this.selectedIndex = 0;
        this.active = false;
        this.contentY = 0;
        this.state = 1;
        try {
            this.arrowIcon = Resources.loadImage("/imgs/arrowLeft.png");
        } catch (IOException e) {
            e.printStackTrace();
        }
        this.layout = new SceneCache();
    }

    public final void paint(GraphicsWrapper graphics) {
        super.paint(graphics);
    }

    public final void update() {
        super.update();
    }

    public final void setPosition(int x, int y) {
        super.setPosition(x, y);
        this.contentY = y;
        this.layout.clearScreens();
        for (int i = 0; i < this.children.size(); i++) {
            Widget2 child = (Widget2) this.children.elementAt(i);
            this.layout.pushNewScreen(this.getPosX(), this.contentY, child.getWidth(), child.getHeight(), i + 1);
            this.contentY += child.getHeight() + 3;
        }
        this.layoutChildren(this.getPosX(), this.getPosY());
    }

    /**
     * Sums every child's height plus a 3 px gap after each one, trailing gap included: two 20 px
     * children give 46.
     */
    public final int getHeight() {
        int total = 0;
        for (int i = 0; i < this.children.size(); i++) {
            total += ((Widget2) this.children.elementAt(i)).getHeight()
                    + 3;
        }
        return total;
    }

    public final boolean handleKey(int key, long time) {
        switch (key) {
            case 1:
            case 512: {
                // select ignores indices out of range, so the focus stops at either end instead of
                // wrapping, yet the key is still consumed.
                this.select(this.selectedIndex - 1);
                return true;
            }
            case 2:
            case 32768: {
                this.select(this.selectedIndex + 1);
                return true;
            }
            case 16:
            case 32:
            case 4096: {
                ((Focusable) this.children.elementAt(this.selectedIndex)).press();
                return true;
            }
        }
        return false;
    }

    public final boolean handleKeyRelease(int key, long time) {
        return false;
    }

    public final void layoutChildren(int x, int y) {
        for (int i = 0; i < this.children.size(); i++) {
            Widget2 child;
            (child = (Widget2) this.children.elementAt(i)).setPosition(x, y);
            y += child.getHeight() + 3;
        }
    }

    private void select(int index) {
        if (index < 0 || index >= this.children.size()) {
            return;
        }
        ((Focusable) this.children.elementAt(this.selectedIndex)).blur();
        ((Focusable) this.children.elementAt(index)).focus();
        this.selectedIndex = index;
    }

    public final void activate() {
        this.state = 2;
        this.active = true;
        // Targets are stacked from posY with the same 3 px gaps setPosition uses, and each slide
        // gets delay i + 1, so the top child starts first.
        int targetY = this.posY;
        for (int i = 0; i < this.children.size(); i++) {
            Widget2 child;
            (child = (Widget2) this.children.elementAt(i)).removeSlides();
            Widget effect = new SlideEffect2(child.getPosX(), child.getPosY(), child.getPosX(), targetY, 5);
            effect.setDelay(i + 1);
            child.addEffect(effect);
            targetY += child.getHeight() + 3;
            // Only the last child's slide carries the listener and the tag; with no children
            // nothing reports back and state stays 2.
            if (i == this.children.size() - 1) {
                effect.addListener(this);
                effect.tag = "ACTIVE";
            }
        }
        // select(0) first blurs the child selected before; with no children it returns without
        // effect.
        this.select(0);
    }

    public final void deactivate() {
        this.state = 3;
        int targetY = ScreenManager.getViewHeight();
        this.active = false;
        for (int i = 0; i < this.children.size(); i++) {
            Widget2 child;
            (child = (Widget2) this.children.elementAt(i)).removeSlides();
            Widget effect = new SlideEffect2(child.getPosX(), child.getPosY(), child.getPosX(), targetY, 5);
            // Targets start at the view's bottom edge, and the delays run size - i, so the bottom
            // child starts first.
            effect.setDelay(this.children.size() - i);
            child.addEffect(effect);
            targetY += child.getHeight() + 3;
            if (i == this.children.size() - 1) {
                effect.addListener(this);
                effect.tag = "PASSIVE";
            }
        }
    }

    public final CompactString getLeftCommand() {
        return Resources.getText(8, null);
    }

    public final CompactString getRightCommand() {
        return Resources.getText(9, null);
    }

    public final void onStart() {
    }

    public final void onEvent(Widget effect) {
        if (effect.tag == "ACTIVE") {
            this.state = 0;
            return;
        }
        if (effect.tag == "PASSIVE") {
            this.state = 1;
        }
    }
}
