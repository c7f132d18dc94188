/*
 * Lays out its children on a curve from one shared phase value and spins them in response to keys.
 * handleKey sets a spin of one slot either way. update then moves phase a quarter slot per frame,
 * and on the fourth frame select commits the move, swaps the titles, and lets relayout snap phase
 * onto the chosen item. activate and deactivate slide the widget with tagged SlideEffect2 objects,
 * and onEvent sets state when those slides end. buildFrame records three rectangles around the
 * centre in a SceneCache, and setPosition rebuilds them after a move.
 */
package unnamed;

/**
 * Rotating menu of ImageItem children around its centre, with two title texts that swap on each
 * selection change. selected is static, so all instances share it. state is 1 hidden, 2 sliding
 * in, 0 shown and 3 sliding out.
 */
public final class CarouselMenu2 extends Widget2 implements Menu, Listener
{
    private int state;
    int radius;
    int optionCount;
    static int selected;
    /**
     * Signed number of slots to move. A key press sets it to 1 or -1, and select clears it to 0.
     */
    private int spinSpeed;
    /**
     * Frames since the last select. When it reaches 4, update commits the spin.
     */
    private int spinFrames;
    /**
     * Rotation offset passed to AppData.cosine and AppData.sine. Each child adds its own share of
     * 1024 on top of it.
     */
    private int phase;
    private Image iconTop;
    private Image iconLeft;
    private Image iconRight;
    TextItem[] titles;
    /**
     * Which of the two titles is showing, 0 or 1. select flips it.
     */
    int activeTitle;
    private SceneCache frame;
    
    public CarouselMenu2() {
        this.state = 1;
        this.phase = 512;
        this.iconTop = ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.arrowUpPath, true);
        this.iconLeft = ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.arrowLeftPath, true);
        this.iconRight = ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.arrowRightPath, true);
        // With no children yet, buildFrame records 100 by 100 rectangles and does not call select.
        this.buildFrame();
    }
    
    /**
     * titles must already hold two items, because both are positioned here.
     */
    public final void setPosition(final int x, final int y) {
        super.setPosition(x, y);
        final int centerX = this.getPosX() + (this.getWidth() >> 1);
        final int centerY = this.getPosY() + (this.getHeight() >> 1);
        // Both titles share one spot 66 pixels above centre, so the old and new titles overlap
        // during the swap.
        this.titles[0].setPosition(centerX - (this.titles[0].getWidth() >> 1), centerY - 66);
        this.titles[1].setPosition(centerX - (this.titles[1].getWidth() >> 1), centerY - 66);
        this.titles[0].alignment = 3;
        this.titles[1].alignment = 3;
        // Rebuilds the rectangles around the new centre. With children, this also reselects the
        // current item.
        this.buildFrame();
    }
    
    /**
     * Puts the selected child at phase 512, because its own share, (selected << 10) / childCount,
     * cancels the subtraction. E.g. 4 children with selected 1 give phase 256, and child 1 gets
     * 256 + 256 = 512.
     */
    public final void relayout() {
        final int childCount = this.getChildCount();
        this.phase = 512 - (CarouselMenu2.selected << 10) / childCount;
        // Below zero, these two steps add 1024 net, e.g. -256 becomes 768.
        if (this.phase < 0) {
            this.phase -= 1024;
            this.phase += 2048;
        }
        this.placeItems();
        ((Focusable)this.getChild(CarouselMenu2.selected)).focus();
    }
    
    /**
     * Child i sits (i << 10) / childCount units after phase. A sum above 1024 gets a further 1024
     * before the trigonometry, and the results are scaled by radius over 255.
     */
    private void placeItems() {
        final int childCount = this.getChildCount();
        final int centerX = this.getPosX() + (this.getWidth() >> 1);
        final int centerY = this.getPosY() + (this.getHeight() >> 1);
        for (int i = 0; i < childCount; ++i) {
            int phase;
            if ((phase = this.phase + (i << 10) / childCount) > 1024) {
                phase += 1024;
            }
            this.getChild(i).setPosition(centerX + this.radius * AppData.cosine(phase) / 255, centerY + this.radius - this.radius * AppData.sine(phase) / 255);
        }
    }
    
    public final void update() {
        super.update();
        this.titles[0].update();
        this.titles[1].update();
        // Moves phase by spinSpeed quarter slots per frame, so 4 frames cover spinSpeed slots.
        // E.g. 4 children and spinSpeed 1 give 1024 / 16 = 64 per frame, which is 256 after 4
        // frames, one slot's spacing.
        this.phase -= (this.spinSpeed << 10) / (this.getChildCount() << 2);
        if (this.phase > 1024) {
            this.phase += 1024;
            this.phase %= 2048;
        }
        // Same net +1024 wrap as relayout.
        if (this.phase < 0) {
            this.phase -= 1024;
            this.phase += 2048;
        }
        this.placeItems();
        // spinFrames also counts when spinSpeed is 0, so every fourth frame reselects the current
        // item, refocusing it and re-snapping phase.
        if (++this.spinFrames >= 4) {
            this.select(CarouselMenu2.selected + this.spinSpeed);
        }
    }
    
    /**
     * Blurs the old item before selected changes. Negative indexes are lifted by one count only,
     * so index must be at least -count. E.g. with 5 children, 7 becomes 2 and -1 becomes 4.
     */
    final void select(int index) {
        ((Focusable)this.getChild(CarouselMenu2.selected)).blur();
        if (index >= this.getChildCount()) {
            index %= this.getChildCount();
        }
        else if (index < 0) {
            index += this.getChildCount();
        }
        // Titles swap only on a real change. The old title heads to frame 0, and the other takes
        // the new text and heads to frame 4; paint draws the active one last.
        if (CarouselMenu2.selected != index) {
            this.titles[this.activeTitle].targetFrame = 0;
            this.activeTitle = 1 - this.activeTitle;
            final ImageItem imageItem = (ImageItem)this.getChild(index);
            this.titles[this.activeTitle].setText(imageItem.label);
            this.titles[this.activeTitle].resetFrame();
            this.titles[this.activeTitle].targetFrame = 4;
        }
        ((Focusable)this.getChild(index)).focus();
        CarouselMenu2.selected = index;
        // Clears the spin so the next update does not move past the new item. relayout then snaps
        // phase to it.
        this.spinSpeed = 0;
        this.spinFrames = 0;
        this.relayout();
    }
    
    public final void paint(final GraphicsWrapper graphicsWrapper) {
        // The hidden state draws nothing, not even the children.
        if (this.state == 1) {
            return;
        }
        super.paint(graphicsWrapper);
        // The three arrows are left out while sliding out. They sit 65 pixels to either side of
        // centre and 70 above it.
        if (this.state != 3) {
            final int centerX = this.getPosX() + (this.getWidth() >> 1);
            final int centerY = this.getPosY() + (this.getHeight() >> 1);
            graphicsWrapper.drawImage(this.iconLeft, centerX - (this.iconLeft.bitmap.getWidth() >> 1) - 65, centerY - (this.iconLeft.bitmap.getHeight() >> 1), 0);
            graphicsWrapper.drawImage(this.iconRight, centerX - (this.iconRight.bitmap.getWidth() >> 1) + 65, centerY - (this.iconRight.bitmap.getHeight() >> 1), 0);
            graphicsWrapper.drawImage(this.iconTop, centerX - (this.iconTop.bitmap.getWidth() >> 1), centerY - (this.iconTop.bitmap.getHeight() >> 1) - 70, 0);
        }
        // The inactive title is drawn first so the active one lies on top while both overlap.
        this.titles[1 - this.activeTitle].paint(graphicsWrapper);
        this.titles[this.activeTitle].paint(graphicsWrapper);
    }
    
    /**
     * Each press first commits any spin in progress by selecting selected + spinSpeed, which
     * clears spinSpeed. It then starts a new one-slot spin: +1 for keys 4 and 2048, -1 for keys 8
     * and 8192. Two quick presses therefore move one item at once and spin toward the next. Other
     * keys return false.
     */
    public final boolean handleKey(final int key, final long time) {
        if (key == 4 || key == 2048) {
            this.select(CarouselMenu2.selected + this.spinSpeed);
            ++this.spinSpeed;
            return true;
        }
        if (key == 8 || key == 8192) {
            this.select(CarouselMenu2.selected + this.spinSpeed);
            --this.spinSpeed;
            return true;
        }
        return false;
    }
    
    public final boolean handleKeyRelease(final int key, final long time) {
        return false;
    }
    
    /**
     * Makes a fresh SceneCache on each call. With children, it reselects the current item, which
     * refocuses it and relayouts, and takes the rectangle size from that item; otherwise the size
     * is 100 by 100.
     */
    private void buildFrame() {
        this.frame = new SceneCache();
        final int centerX = this.getPosX() + (this.getWidth() >> 1);
        final int centerY = this.getPosY() + (this.getHeight() >> 1);
        int width = 100;
        int height = 100;
        if (this.children.size() > 0) {
            this.select(CarouselMenu2.selected);
            final ImageItem imageItem = (ImageItem)this.children.elementAt(CarouselMenu2.selected);
            width = imageItem.getWidth();
            height = imageItem.getHeight();
        }
        // The side rectangles are 5 wider and 10 taller and touch the centre one's edges. E.g. a
        // 40 by 40 item at centre (120, 160) gives (100, 140, 40, 40), (55, 140, 45, 50) and (140,
        // 140, 45, 50).
        this.frame.pushNewScreen(centerX - (width >> 1), centerY - (height >> 1), width, height, -3);
        this.frame.pushNewScreen(centerX - (width * 3 >> 1) - 5, centerY - (height >> 1), width + 5, height + 10, -4);
        this.frame.pushNewScreen(centerX + (width >> 1), centerY - (height >> 1), width + 5, height + 10, -5);
    }
    
    /**
     * State stays 2 until the ACTIVE slide ends and onEvent sets 0. Meanwhile the active title
     * animates toward frame 4.
     */
    public final void activate() {
        this.state = 2;
        // clearEffects drops any running slide so two effects do not fight. The target top edge
        // sits half the height plus 92 pixels above the view bottom, reached in 6 steps.
        final SlideEffect2 slide = new SlideEffect2(this.getPosX(), this.getPosY(), (ScreenManager.getViewWidth() >> 1) - (this.getWidth() >> 1), ScreenManager.getViewHeight() - (this.getHeight() >> 1) - 92, 6);
        slide.tag = "ACTIVE";
        slide.addListener(this);
        this.clearEffects();
        this.addEffect(slide);
        this.titles[this.activeTitle].targetFrame = 4;
    }
    
    /**
     * State 3 hides the arrows at once. The slide ends below the view, e.g. at y 400 for a view
     * height of 320. When it ends, the PASSIVE tag sets state 1, so paint stops drawing.
     */
    public final void deactivate() {
        this.state = 3;
        final SlideEffect2 slide = new SlideEffect2(this.getPosX(), this.getPosY(), (ScreenManager.getViewWidth() >> 1) - (this.getWidth() >> 1), ScreenManager.getViewHeight() + ScreenManager.getViewHeight() / 4, 5);
        slide.tag = "PASSIVE";
        slide.addListener(this);
        this.clearEffects();
        this.addEffect(slide);
        this.titles[this.activeTitle].targetFrame = 0;
    }
    
    public final CompactString getLeftCommand() {
        return Resources.getText(7, null);
    }
    
    public final CompactString getRightCommand() {
        return Resources.getText(1, null);
    }
    
    public final void onStart() {
    }
    
    /**
     * Reacts only to the tags of its own slides. Any other tag leaves state unchanged.
     */
    public final void onEvent(final Widget widget) {
        final String tag;
        if ((tag = widget.tag).equals("ACTIVE")) {
            this.state = 0;
            return;
        }
        if (tag.equals("PASSIVE")) {
            this.state = 1;
        }
    }
}
