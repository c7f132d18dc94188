/*
 * Builds a prompt as wide as the view from a background image, a corner logo, a text block and
 * buttons, and maps keys to actions. If flags bit 1 is set it shows a left and right button pair;
 * otherwise bit 4 gives one centred button. All vertical sizes derive from the background's
 * height. handleKey consumes every key and records in currentAction which of leftAction or
 * rightAction was chosen.
 */
package unnamed;

public final class Dialog extends Widget2 implements Interactive {
    private Runnable action;
    private TextItem content;
    /**
     * Indices 0 and 1 hold the pair and index 2 the single button; unused slots stay null.
     */
    private TitleItem[] buttons;
    private int flags;
    public Runnable leftAction;
    public Runnable rightAction;
    public Runnable currentAction;

    public Dialog(CompactString text, Object textArg, int flags, Runnable action) {
        this.action = action;
        this.flags = flags;
        ItemManager manager = ItemManager.getInstance();
        Widget2 background = new ImageItem2(manager.content.getImage(ItemManager.getInstance().content.imagePaths.promptPath, true));
        this.addChild(background);
        this.setSize(ScreenManager.getViewWidth(), background.getHeight());
        Widget2 probe;
        // A throwaway TitleItem that is never added; it only measures a button.
        int buttonHeight = (probe = new TitleItem(this, new CompactString(""))).getHeight();
        int buttonWidth = probe.getWidth();
        // Each side margin is a quarter of the width the two buttons leave free, e.g. (240 - 2 *
        // 60) >> 2 = 30.
        int margin = Math.max(0, this.getWidth() - (probe.getWidth() << 1) >> 2);
        int buttonY = this.getHeight() - buttonHeight;
        this.buttons = new TitleItem[3];
        if ((flags & 1) != 0) {
            this.buttons[0] = new TitleItem(this, Resources.getText(3, null));
            this.buttons[0].setPosition(margin, buttonY);
            this.addChild(this.buttons[0]);
            this.buttons[1] = new TitleItem(this, Resources.getText(4, null));
            this.buttons[1].setPosition(this.getWidth() - margin - buttonWidth, buttonY);
            this.addChild(this.buttons[1]);
        } else if ((flags & 4) != 0) {
            this.buttons[2] = new TitleItem(this, Resources.getText(6, null));
            this.buttons[2].setPosition((this.getWidth() >> 1) - (buttonWidth >> 1), buttonY);
            this.addChild(this.buttons[2]);
        }
        Widget2 corner;
        (corner = new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.promptLogoPath, true))).setPosition(this.getWidth() - 4 - corner.getWidth(), 4);
        this.addChild(corner);
        // The text gets what the background leaves after the logo, the buttons and gaps of 4, 5
        // and 5 px, so it ends 5 px above the buttons.
        int textHeight = background.getHeight() - corner.getHeight() - buttonHeight - 4 - 5 - 5;
        this.content = new TextItem(text, this.getWidth() - 4, textHeight, textArg);
        int textY = 4 + corner.getHeight() + 5;
        this.content.setPosition(2, textY);
        this.content.alignment = 3;
        this.addChild(this.content);
    }

    public final void relayout() {
        super.relayout();
        this.relayoutChildren();
    }

    public final void onSizeChanged(int width, int height) {
        super.onSizeChanged(width, height);
        this.relayout();
    }

    public final void translate(int dx, int dy) {
        super.translate(dx, dy);
    }

    public final boolean handleKey(int key, long time) {
        // Key 32 runs the constructor's action and then picks leftAction; key 64 calls
        // ScreenManager.showDownDialog and picks rightAction. Nothing here runs currentAction.
        if ((this.flags & 1) != 0) {
            if (key == 32) {
                this.action.run();
                this.currentAction = this.leftAction;
            } else if (key == 64) {
                ScreenManager.showDownDialog();
                this.currentAction = this.rightAction;
            }
        }
        if ((this.flags & 4) != 0 && (key == 16 || key == 4096)) {
            ScreenManager.showDownDialog();
            this.currentAction = this.rightAction;
        }
        return true;
    }

    public final boolean handleKeyRelease(int key, long time) {
        return false;
    }
}
