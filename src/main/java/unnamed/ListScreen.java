/*
 * Screen listing locale names under a title in a scroll list, over a background image and above a
 * row holding a spacer and an exit label. initialize builds the widgets and has to precede show,
 * which centres the list vertically, slides each entry in from the right and selects the current
 * locale. Key 64 either opens a shutdown dialog or slides the list out and, once the last slide
 * ends, returns to the previous scene. Other keys go to the list, and keys 16 and 4096 open a
 * loading dialog for the game list.
 */
package unnamed;

import java.util.Enumeration;

public final class ListScreen extends BaseScreen implements Interactive, Listener {

    private LayoutGroup layer;
    private AlignedLayout buttonRow;
    private HorizontalScrollList items;
    private TextItem titleText;
    private SceneCache advertLoader;
    public static boolean exitViaCommand = true;

    public ListScreen(Display2 parent) {
        super(parent);
    }

    public final void initialize() {
        super.initialize();

        this.items = new HorizontalScrollList();
        this.items.setSize(this.width, this.height);

        this.layer = new LayoutGroup();
        CompactString title = Resources.getText(65, null);
        this.titleText = new TextItem(title, this.items.getWidth() - 6, 25, ScreenManager.fonts[2]);
        Resources.setFont(this.titleText.font);
        this.titleText.setFlag(true, (byte) 1);
        this.titleText.setFlag(true, (byte) 10);
        this.titleText.backgroundColor = -1728053248;
        this.titleText.alignment = 3;
        this.items.addChild(this.titleText);

        int count = ScreenManager.getInstance().localeCount;
        int i = 0;
        while (i < count) {
            CompactString label = Resources.getLocaleName(i);
            Label labelWidget = new Label(label);
            // The width is set before relayout, and the collapsedSize that relayout leaves then
            // becomes the label's height.
            labelWidget.setSize(this.items.getWidth() - 6, labelWidget.getHeight());
            labelWidget.relayout();
            labelWidget.setSize(labelWidget.getWidth(), labelWidget.collapsedSize);
            labelWidget.setFlag(true, (byte) 1);
            labelWidget.setFlag(true, (byte) 10);
            labelWidget.backgroundColor = -1728053248;
            this.items.addChild(labelWidget);
            // Each label also receives key events directly from ItemManager.
            ItemManager.getInstance().addListener(labelWidget);
            i++;
        }

        // Every list child, title included, starts at x equal to the screen width, off the right
        // edge, which is where show's slide-in effects begin.
        i = 0;
        while (i < this.items.getChildCount()) {
            this.items.getChild(i).setPosition(this.width, this.items.getChild(i).getPosY());
            i++;
        }

        Image background = ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.backgroundPath, true);
        ImageItem2 backgroundItem = new ImageItem2(background);
        this.root.addChild(backgroundItem);

        Widget2 container = new Widget2();
        container.setPosition(0, 0);
        container.setSize(this.width, this.height);
        container.addChild(this.items);
        this.root.addChild(container);

        this.root.addChild(this.layer);

        this.buttonRow = new AlignedLayout((byte) 1);
        this.buttonRow.setFlag(true, (byte) 8);
        this.layer.addChild(this.buttonRow);

        // The current font is swapped only to measure the line height of font 1 and then restored,
        // making the button row one line plus two pixels tall.
        Object oldFont = Resources.getFont();
        Resources.setFont(ScreenManager.fonts[1]);
        int fontH = Resources.getLineHeight();
        Resources.setFont(oldFont);
        this.buttonRow.setSize(this.width - 6, fontH + 2);

        SpacerItem spacer = new SpacerItem(1);
        // Flag 6 lets the spacer take all width the 100-wide exit label leaves, which pushes the
        // label to the right end of the row.
        spacer.setFlag(true, (byte) 6);
        this.buttonRow.addChild(spacer);

        TextItem exitBtn;
        // exitViaCommand picks text 2 or text 1 for the exit label, matching the two behaviours of
        // key 64 in handleKey.
        if (exitViaCommand) {
            exitBtn = new TextItem(Resources.getText(2, null), 100, fontH, ScreenManager.fonts[1]);
        } else {
            exitBtn = new TextItem(Resources.getText(1, null), 100, fontH, ScreenManager.fonts[1]);
        }
        exitBtn.setFlag(true, (byte) 4);
        exitBtn.alignment = 8;
        this.buttonRow.addChild(exitBtn);

        this.advertLoader = new SceneCache();
        this.advertLoader.pushScreen(SceneCache.gameScreen);
    }

    /**
     * References are cleared after emptying the layer, row and list, so the screen needs
     * initialize again before another show.
     */
    public final void dispose() {
        super.dispose();
        this.layer.removeAllChildren();
        this.layer.clearEffects();
        this.layer = null;
        this.buttonRow.removeAllChildren();
        this.buttonRow = null;
        this.items.removeAllChildren();
        this.items.clearEffects();
        this.items = null;
        this.titleText = null;
        this.advertLoader = null;
    }

    public final boolean handleKey(int keyCode, long time) {
        // With exitViaCommand set, key 64 asks for confirmation through a dialog running
        // SdkShutdownTask; otherwise the LIST_EXIT slide-out leads to onEvent.
        if (keyCode == 64) {
            if (exitViaCommand) {
                CompactString dlgMsg = Resources.getText(54, null);
                Dialog dlg = new Dialog(dlgMsg, ScreenManager.fonts[1], 1, new SdkShutdownTask());
                ScreenManager.showDialog(dlg);
            } else {
                slideOut("LIST_EXIT");
            }
        } else {
            // The list handles every key other than 64 before the check for keys 16 and 4096 opens
            // the loading dialog with GameListLoader.
            this.items.handleKey(keyCode, time);
            if (keyCode == 16 || keyCode == 4096) {
                CompactString loadMsg = Resources.getText(66, null);
                Dialog loadDlg = new Dialog(loadMsg, ScreenManager.fonts[0], 1, new GameListLoader(this));
                ScreenManager.showDialog(loadDlg);
            }
        }
        return true;
    }

    public final boolean handleKeyRelease(int keyCode, long time) {
        // Key releases are never consumed by this screen.
        return false;
    }

    /**
     * Slides every item off to the left. Only the last effect carries the tag and notifies this
     * screen. Delays here are even and in show() odd, so the two sets never coincide.
     */
    public final void slideOut(String tag) {
        int i = 0;
        while (i < this.items.getChildCount()) {
            Widget2 item = this.items.getChild(i);
            item.removeSlides();
            SlideEffect2 fx = new SlideEffect2(item.getPosX(), item.getPosY(), -item.getWidth(), item.getPosY(), 3);
            fx.setDelay(i << 1);
            if (i == this.items.getChildCount() - 1) {
                fx.tag = tag;
                fx.addListener(this);
            }
            item.addEffect(fx);
            i++;
        }
    }

    public final void show() {
        super.show();

        // Sums child heights with a 4-pixel gap between neighbours: heights 25, 30 and 30 give 85
        // plus two gaps, 93.
        int availH = this.height - this.buttonRow.getHeight();
        int totalH = 0;
        Enumeration e = this.items.children.elements();
        while (e.hasMoreElements()) {
            int h = ((Widget2) e.nextElement()).getHeight();
            totalH += h + 4;
        }
        if (totalH > 0) {
            totalH -= 4;
        }

        // Half the free height pads the top, clamped at zero when entries overflow; 300 available
        // and 93 used give a padding of 103.
        int padding = (availH - totalH) / 2;
        if (padding < 0) {
            padding = 0;
        }

        // The list starts 5 below the padding and is shortened by the padding, the button row and
        // 10 more, keeping it above the row.
        this.items.setSize(this.width, this.height - padding - this.buttonRow.getHeight() - 10);
        this.items.setPosition(this.items.getPosX(), padding + 5);
        this.items.relayout();

        int childCount = this.items.getChildCount();
        int i = 0;
        while (i < childCount) {
            Widget2 child = this.items.getChild(i);
            child.removeSlides();
            // Each entry slides from the screen's right edge to 3 pixels inside the list, keeping
            // its current y.
            Widget fx = new SlideEffect2(this.width, child.getPosY(), this.items.getPosX() + 3, child.getPosY(), 4);
            if (i == childCount - 1) {
                fx.tag = "LISTFINISHED";
                fx.addListener(this);
            }
            // Delays of 1, 3, 5 and so on stagger the entries from first to last; only the last
            // effect carries LISTFINISHED.
            fx.setDelay((i << 1) + 1);
            child.addEffect(fx);
            i++;
        }

        // The screen joins ItemManager's listeners here, so its handleKey starts receiving keys
        // once shown.
        ItemManager.getInstance().addListener(this);
        // Index 0 holds the title, so locale n sits at n + 1; a negative selectedLocale falls back
        // to the first locale entry.
        int idx = ScreenManager.selectedLocale + 1;
        if (idx <= 0) {
            idx = 1;
        }
        this.items.setSelectedIndex(idx);
    }

    public final void hide() {
        super.hide();
    }

    public final void onEvent(Widget source) {
        super.onEvent(source);
        // Only the LIST_EXIT tag leads to a scene change, switching to the index that popScene
        // returns.
        if (source.tag.equals("LIST_EXIT")) {
            exitViaCommand = false;
            int targetIdx = ScreenManager.popScene();
            ScreenManager.changeScene(targetIdx);
        }
    }

    /**
     * Package-level access to the private list for code outside this class.
     */
    static HorizontalScrollList getItems(ListScreen screen) {
        return screen.items;
    }
}
