/*
 * Builds its widget tree in initialize: a background, a full-size container holding menuList,
 * mainLayout with the preview panel and one bottom bar, and the options menu added last. show
 * sizes the list and slides each item in from the right; when the LISTFINISHED slide ends,
 * animated items are registered and the selected item expands. handleKey routes keys by state and
 * by whether the preview panel or the list has focus. Exits go through slideOut, whose tagged last
 * slide ends in onEvent, which then presses the item, goes back or changes scene. dispose drops
 * the tree so the next initialize starts fresh.
 */
package unnamed;

import java.util.Enumeration;

/**
 * Scrolling list of news-feed items under a sliding preview panel, with a bottom bar and a
 * command menu. In state 0 the list handles keys; in state 1 the command menu is open.
 */
public final class GameListScreen extends BaseScreen implements Interactive
{
    private LayoutGroup        mainLayout;
    /**
     * activeMenu is the bottom bar for state 0 and passiveMenu the bar for state 1. Only one of
     * them is in mainLayout at a time.
     */
    private AlignedLayout      activeMenu, passiveMenu;
    private HorizontalScrollList            menuList;
    private PreviewPanel       previewPanel;
    private TextItem           headerText;
    private MainMenu2            optionsMenu;
    private int                state;
    /**
     * Static, so it survives dispose. initialize reads it to build the items, and a LIST_BACK exit
     * clears it.
     */
    public static NewsFeed     newsFeed;
    private SceneCache         menuFrame;

    public GameListScreen(Display2 display)
    {
        super(display);
        this.state = 0;
    }

    public final void initialize()
    {
        super.initialize();
        this.menuList = new HorizontalScrollList();
        this.menuList.setSize(this.width, this.height);
        this.mainLayout = new LayoutGroup();
        (this.previewPanel = new PreviewPanel(this.width)).setFlag(true, (byte)7);
        this.mainLayout.addChild(this.previewPanel);
        // Starts one panel height above the top edge, out of view.
        this.previewPanel.setPosition(this.previewPanel.getPosX(), -this.previewPanel.getHeight());
        this.headerText = new TextItem(MainMenu.selectedTitle, this.menuList.getWidth() - 6, 25, ScreenManager.fonts[2]);
        Resources.setFont(this.headerText.font);
        this.headerText.setFlag(true, (byte)1);
        this.headerText.setFlag(true, (byte)10);
        this.headerText.backgroundColor = -1728053248;
        this.headerText.alignment = 3;
        this.menuList.addChild(this.headerText);
        // With no feed, or an empty one, the list gets a single fallback text item in place of
        // games.
        if (GameListScreen.newsFeed != null && GameListScreen.newsFeed.newsItems.size() > 0) {
            final Enumeration newsItems = GameListScreen.newsFeed.newsItems.elements();
            while (newsItems.hasMoreElements()) {
                final LinkInfo linkInfo = (LinkInfo)newsItems.nextElement();
                final GameItem gameItem = new GameItem(ItemManager.getInstance().content.getImage(linkInfo.imagePath, false), linkInfo.title, linkInfo.description, null, null);
                gameItem.link = linkInfo;
                // Laid out at the list width minus 6 so relayout can measure it, then cut to
                // collapsedSize height, so each item starts collapsed.
                gameItem.setSize(this.menuList.getWidth() - 6, gameItem.getHeight());
                gameItem.relayout();
                gameItem.setSize(gameItem.getWidth(), gameItem.collapsedSize);
                gameItem.setFlag(true, (byte)1);
                gameItem.setFlag(true, (byte)10);
                gameItem.backgroundColor = -1728053248;
                this.menuList.addChild(gameItem);
            }
        }
        else {
            final CompactString fallbackText = Resources.getText(69, null);
            Resources.setFont(ScreenManager.fonts[1]);
            // Created 3 lines tall, then resized to the first value from wrapText times the line
            // height, 6 pixels narrower than the list.
            final TextItem fallbackItem;
            (fallbackItem = new TextItem(fallbackText, this.menuList.getWidth(), 3 * Resources.getLineHeight(), ScreenManager.fonts[1])).setSize(this.menuList.getWidth() - 6, Resources.wrapText(fallbackText, null, this.menuList.getWidth(), (short)124)[0] * Resources.getLineHeight());
            fallbackItem.setFlag(true, (byte)1);
            fallbackItem.setFlag(true, (byte)10);
            fallbackItem.backgroundColor = -1728053248;
            fallbackItem.alignment = 1;
            this.menuList.addChild(fallbackItem);
        }
        // Every item starts at x = width, just past the right edge, where show's slides begin.
        for (int i = 0; i < this.menuList.getChildCount(); ++i) {
            this.menuList.getChild(i).setPosition(this.width, this.menuList.getChild(i).getPosY());
        }
        this.activeMenu = new AlignedLayout((byte)1);
        this.passiveMenu = new AlignedLayout((byte)1);
        this.root.addChild(new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.backgroundPath, true)));
        final Widget2 container = new Widget2();
        container.setPosition(0, 0);
        container.setSize(this.width, this.height);
        container.addChild(this.menuList);
        this.root.addChild(container);
        this.root.addChild(this.mainLayout);
        // Flag 8 makes LayoutGroup centre the bar on the display and pin it to the group's bottom
        // edge.
        this.activeMenu.setFlag(true, (byte)8);
        this.passiveMenu.setFlag(true, (byte)8);
        this.mainLayout.addChild(this.activeMenu);
        // Measure the line height of the menu font, then restore the previous font.
        final Object previousFont = Resources.getFont();
        Resources.setFont(ScreenManager.fonts[1]);
        final int lineHeight = Resources.getLineHeight();
        Resources.setFont(previousFont);
        // Both bars are 6 pixels narrower than the screen and one menu line plus 2 pixels tall.
        this.activeMenu.setSize(this.width - 6, lineHeight + 2);
        this.passiveMenu.setSize(this.width - 6, lineHeight + 2);
        final TextItem optionsLabel = new TextItem(Resources.getText(7, null), 100, lineHeight, ScreenManager.fonts[1]);
        this.activeMenu.addChild(optionsLabel);
        final TextItem selectLabel = new TextItem(Resources.getText(8, null), 100, lineHeight, ScreenManager.fonts[1]);
        this.passiveMenu.addChild(selectLabel);
        final SpacerItem spacer;
        (spacer = new SpacerItem(1)).setFlag(true, (byte)6);
        this.activeMenu.addChild(spacer);
        this.passiveMenu.addChild(spacer);
        final TextItem backLabel;
        (backLabel = new TextItem(Resources.getText(1, null), 100, lineHeight, ScreenManager.fonts[1])).setFlag(true, (byte)4);
        backLabel.alignment = 8;
        this.activeMenu.addChild(backLabel);
        final TextItem cancelLabel;
        (cancelLabel = new TextItem(Resources.getText(9, null), 100, lineHeight, ScreenManager.fonts[1])).setFlag(true, (byte)4);
        cancelLabel.alignment = 8;
        this.passiveMenu.addChild(cancelLabel);
        this.optionsMenu = new MainMenu2();
        this.optionsMenu.addChild(new SlidingToggle(this.optionsMenu, Resources.getText(10, null), new HelpCommand(this)));
        this.optionsMenu.addChild(new SlidingToggle(this.optionsMenu, Resources.getText(11, null), new AboutCommand(this)));
        // The language entry appears only when the locale is not forced.
        if (!ScreenManager.forcedLocale) {
            this.optionsMenu.addChild(new SlidingToggle(this.optionsMenu, Resources.getText(65, null), new LanguageSettingsAction(this)));
        }
        this.optionsMenu.addChild(new SlidingToggle(this.optionsMenu, Resources.getText(2, null), new ReturnToMenuAction()));
        // Placed so its bottom edge meets the top of the bottom bar.
        this.optionsMenu.setPosition(5, this.height - this.optionsMenu.getHeight() - this.activeMenu.getHeight());
        this.optionsMenu.layoutChildren(5, this.height);
        this.root.addChild(this.optionsMenu);
        (this.menuFrame = new SceneCache()).pushScreen(SceneCache.menuScreen);
        this.menuFrame.pushScreen(SceneCache.gameScreen);
    }

    /**
     * Releases the tree and resets state to 0. newsFeed is static and is kept.
     */
    public final void dispose() {
        super.dispose();
        this.mainLayout.removeAllChildren();
        this.mainLayout.clearEffects();
        this.mainLayout = null;
        this.activeMenu.removeAllChildren();
        this.activeMenu = null;
        this.passiveMenu.removeAllChildren();
        this.passiveMenu = null;
        this.menuList.removeAllChildren();
        this.menuList.clearEffects();
        this.menuList = null;
        this.previewPanel.removeAllChildren();
        this.previewPanel.clearEffects();
        this.previewPanel = null;
        this.headerText = null;
        this.optionsMenu = null;
        this.state = 0;
        this.menuFrame = null;
    }

    /**
     * Always returns true, so every key counts as handled. In state 1 only key 64 does anything:
     * it closes the command menu.
     */
    public final boolean handleKey(final int key, final long time) {
        if (this.state == 1) {
            if (key == 64) {
                this.restoreMenu();
            }
            return true;
        }
        // Key 32 opens the command menu. focusList expands the selected item, so the collapse has
        // to follow it. The bar then swaps to passiveMenu, and ItemManager gets the options menu
        // as listener with stopDispatch set.
        if (key == 32) {
            if (this.previewPanel.isActive()) {
                this.focusList();
            }
            final Widget2 selectedItem = this.menuList.getSelectedItem();
            if (selectedItem != null && selectedItem instanceof GameItem) {
                ((GameItem)selectedItem).expanded = false;
            }
            this.mainLayout.removeChild(this.activeMenu);
            this.mainLayout.addChild(this.passiveMenu);
            this.state = 1;
            ItemManager.getInstance().addListener(this.optionsMenu);
            ItemManager.getInstance().stopDispatch = true;
            this.optionsMenu.activate();
        }
        else if (key == 64) {
            // Key 64 first moves focus from the preview panel back to the list. Only from the
            // list does it slide the screen out and go back.
            if (this.previewPanel.isActive()) {
                this.focusList();
            }
            else {
                this.slideOut("LIST_BACK");
            }
        }
        else if (key == 16 || key == 4096) {
            // Keys 16 and 4096 act on whichever part has focus. On the preview panel they follow
            // the advert URL; on the list they either exit or start a purchase.
            if (this.previewPanel.isActive()) {
                try {
                    final Advert advert;
                    // Preview panel adverts are matched by selectedIndex. Any exception from the
                    // lookup or the casts is printed, and the key still counts as handled.
                    if ((advert = (Advert)ItemManager.getInstance().content.adverts.elementAt(this.previewPanel.selectedIndex)).url.startsWith("eaodp://")) {
                        System.out.println("game id: " + advert.getAdvertId());
                        // findGame takes the advert id as text. The result is stored on scene 4,
                        // with selectedNews cleared, before changeScene(4).
                        final ItemInfo game = ItemManager.getInstance().content.findGame(String.valueOf(advert.getAdvertId()));
                        ((MainMenuScreen2)ScreenManager.scenes[4]).selectedGame = game;
                        ((MainMenuScreen2)ScreenManager.scenes[4]).selectedNews = null;
                        ScreenManager.changeScene(4);
                    }
                    // Checked separately from the first prefix. A URL with neither prefix does
                    // nothing.
                    if (advert.url.startsWith("http://")) {
                        AppData.showMessage(advert.url);
                    }
                }
                catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                final int selectedIndex = this.menuList.selectedIndex;
                // Only a GameItem reacts. A non-purchasable one slides the list out, and the item
                // is pressed when LIST_EXIT ends; a purchasable one goes to
                // AppData.confirmPurchase.
                if (selectedIndex >= 0 && this.menuList.getChild(selectedIndex) instanceof GameItem) {
                    if (!((GameItem)this.menuList.getChild(selectedIndex)).isPurchasable()) {
                        this.slideOut("LIST_EXIT");
                    }
                    else {
                        final ItemInfo game = ((GameItem)this.menuList.getChild(selectedIndex)).info;
                        AppData.confirmPurchase(game);
                    }
                }
            }
        }
        else {
            // previousIndex lets the check below tell whether the list moved.
            final int previousIndex = this.menuList.selectedIndex;
            // On the preview panel, keys 2 and 32768 only return focus to the list and are not
            // passed on.
            if (this.previewPanel.isActive() && (key == 2 || key == 32768)) {
                this.focusList();
            }
            else {
                this.menuList.handleKey(key, time);
            }
            // If key 1 or 512 left the selection where it was, focus climbs to the preview panel
            // and the item collapses.
            if (!this.previewPanel.isActive() && (key == 1 || key == 512) && previousIndex == this.menuList.selectedIndex) {
                final Widget2 selectedItem = this.menuList.getSelectedItem();
                if (selectedItem != null && selectedItem instanceof GameItem) {
                    ((GameItem)selectedItem).expanded = false;
                }
                this.previewPanel.activate();
            }
        }
        return true;
    }

    /**
     * Closes the command menu, then slides the preview panel up by its height and every item off
     * the left edge in 3 steps.
     */
    public final void slideOut(final String tag) {
        // An open command menu is closed first, so the bar and state go back to state 0.
        if (this.optionsMenu.active) {
            this.restoreMenu();
        }
        this.previewPanel.addEffect(new SlideEffect2(this.previewPanel.getPosX(), this.previewPanel.getPosY(), this.previewPanel.getPosX(), this.previewPanel.getPosY() - this.previewPanel.getHeight(), 3));
        for (int i = 0; i < this.menuList.getChildCount(); ++i) {
            final Widget2 child = this.menuList.getChild(i);
            child.removeSlides();
            final SlideEffect2 slide = new SlideEffect2(child.getPosX(), child.getPosY(), -child.getWidth(), child.getPosY(), 3);
            // Child i gets delay 2i, which staggers the items. show uses the odd values 2i+1.
            slide.setDelay(i << 1);
            // Only the last item's slide, which has the largest delay, is tagged and listened to.
            // menuList always holds at least the header, so a tagged slide exists. E.g. 4 items
            // get delays 0, 2, 4 and 6.
            if (i == this.menuList.getChildCount() - 1) {
                slide.tag = tag;
                slide.addListener(this);
            }
            child.addEffect(slide);
        }
    }

    /**
     * Moves focus from the preview panel to the list and expands the selected item.
     */
    private void focusList() {
        this.previewPanel.deactivate();
        final Widget2 selectedItem = this.menuList.getSelectedItem();
        if (selectedItem != null && selectedItem instanceof GameItem) {
            ((GameItem)selectedItem).expanded = true;
        }
    }

    /**
     * Undoes the key 32 setup: expands the item, puts activeMenu back, returns to state 0 and
     * removes the options menu as listener.
     */
    private void restoreMenu() {
        final Widget2 selectedItem = this.menuList.getSelectedItem();
        if (selectedItem != null && selectedItem instanceof GameItem) {
            ((GameItem)selectedItem).expanded = true;
        }
        this.mainLayout.removeChild(this.passiveMenu);
        this.mainLayout.addChild(this.activeMenu);
        this.state = 0;
        ItemManager.getInstance().removeListener(this.optionsMenu);
        this.optionsMenu.deactivate();
    }

    public final boolean handleKeyRelease(final int key, final long time) {
        return true;
    }

    /**
     * selectRandom picks a preview first. The items then slide from the right edge to the list x
     * plus 3 in 4 steps.
     */
    public final void show() {
        super.show();
        this.previewPanel.selectRandom();
        // The list fills the space between preview panel and bottom bar, with 5 pixels above
        // and below. E.g. height 320, panel 40 and bar 20 give 250 pixels starting at y 45.
        this.menuList.setSize(this.width, this.height - this.previewPanel.getHeight() - this.activeMenu.getHeight() - 10);
        this.menuList.setPosition(this.menuList.getPosX(), this.previewPanel.getHeight() + 5);
        this.menuList.relayout();
        final int childCount = this.menuList.getChildCount();
        for (int i = 0; i < childCount; ++i) {
            final Widget2 child;
            (child = this.menuList.getChild(i)).removeSlides();
            final Widget slide = new SlideEffect2(this.width, child.getPosY(), this.menuList.getPosX() + 3, child.getPosY(), 4);
            if (i == childCount - 1) {
                slide.tag = "LISTFINISHED";
                slide.addListener(this);
            }
            // Odd delays 1, 3, 5 and so on, so the tagged last item starts latest.
            slide.setDelay((i << 1) + 1);
            child.addEffect(slide);
        }
        ItemManager.getInstance().addListener(this);
        // Index 1 is the first entry after the header, which sits at index 0.
        this.menuList.setSelectedIndex(1);
    }

    public final void hide() {
        super.hide();
    }

    public final void onEvent(final Widget source) {
        super.onEvent(source);
        // After the show slides end, animated items are registered with ItemManager and the
        // selected item expands.
        if (source.tag.equals("LISTFINISHED")) {
            for (int i = 0; i < this.menuList.getChildCount(); ++i) {
                if (this.menuList.getChild(i) instanceof AnimatedItem) {
                    ItemManager.getInstance().addListener((AnimatedItem)this.menuList.getChild(i));
                }
            }
            final Widget2 selectedItem = this.menuList.getSelectedItem();
            if (selectedItem != null && selectedItem instanceof GameItem) {
                ((GameItem)selectedItem).expanded = true;
            }
            return;
        }
        // LIST_EXIT presses the selected item once the items have left the screen.
        if (source.tag.equals("LIST_EXIT")) {
            final Widget2 selectedItem = this.menuList.getSelectedItem();
            if (selectedItem != null && selectedItem instanceof Focusable) {
                ((Focusable)selectedItem).press();
            }
            return;
        }
        // Clears the static feed, so a later initialize shows the fallback text unless a new feed
        // is set, then returns to the popped scene.
        if (source.tag.equals("LIST_BACK")) {
            GameListScreen.newsFeed = null;
            ScreenManager.changeScene(ScreenManager.popScene());
            return;
        }
        // The ABOUT, HELP and LANGUAGE tags lead to scenes 6, 7 and 9.
        if (source.tag.equals("ABOUT")) {
            ScreenManager.changeScene(6);
            return;
        }
        if (source.tag.equals("HELP")) {
            ScreenManager.changeScene(7);
            return;
        }
        if (source.tag.equals("LANGUAGE")) {
            ScreenManager.changeScene(9);
        }
    }
}
