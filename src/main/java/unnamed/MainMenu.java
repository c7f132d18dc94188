/*
 * Builds and drives the main menu from the content catalogue held by ItemManager. initialize puts
 * the background, a layer and the options menu on the root; the layer holds the category menu,
 * preview panel, carousel and soft-key bar. The static selectedIndex chooses which entry of panels
 * receives keys. switchTo deactivates the old panel, relabels the soft keys and activates the new
 * one. Keys a panel does not consume move between panels or start slideOut, whose tagged effect
 * calls back into onEvent to open a scene for the chosen entry. show and hide add and remove the
 * menu as an ItemManager listener.
 */
package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Main screen with four panels picked by selectedIndex: 0 category menu, 1 carousel, 2 advert
 * preview, 3 options menu. The order of the panels array must match these numbers.
 */
public final class MainMenu extends BaseScreen implements Interactive{

    private LayoutGroup layer;
    private AlignedLayout softKeyBar;
    private Dialog updateDialog;
    private Dialog updateLaterNote;
    private CarouselMenu categoryMenu;
    private PreviewPanel previewPanel;
    private CarouselMenu2 carousel;
    private MainMenu2 optionsMenu;
    private TextItem leftSoftKeyText;
    private TextItem rightSoftKeyText;
    /**
     * Static, so the active panel is kept when the menu is disposed and rebuilt. -1 means no panel
     * has been chosen yet.
     */
    private static int selectedIndex = -1;
    private Menu[] panels;
    private SceneCache catalog;

    /**
     * Static values filled in just before changeScene, with the title and games of the entry the
     * user picked.
     */
    public static CompactString selectedTitle;
    public static Vector selectedGames;

    /**
     * Static flag, so the update dialog is shown only on the first initialize in the process.
     */
    private static boolean firstRun = true;

    
    public MainMenu(Display2 display)
    {
        super(display);
    }

    public final void initialize()
    {
        Object previousFont;
        super.initialize();
        ListScreen.exitViaCommand = false;
        root.addChild(new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.backgroundPath, true)));
        layer = new LayoutGroup();
        root.addChild(layer);
        previewPanel = new PreviewPanel(width);
        previewPanel.setFlag(true, (byte)7);
        // The preview panel starts just above the top edge, because its y is minus its own height.
        previewPanel.setPosition(previewPanel.getPosX(), -previewPanel.getHeight());
        softKeyBar = new AlignedLayout((byte)1);
        softKeyBar.setFlag(true, (byte)8);
        // The button panel height follows the line height of fonts[1]. That font is set only long
        // enough to measure it, and the previous font is then restored.
        previousFont = Resources.getFont();
        Resources.setFont(ScreenManager.fonts[1]);
        int lineHeight = Resources.getLineHeight();
        Resources.setFont(previousFont);
        // The bar is 6 pixels narrower than the screen and 2 pixels taller than one text line.
        softKeyBar.setSize(width - 6, lineHeight + 2);
        leftSoftKeyText = new TextItem(Resources.getText(7, null), 100, lineHeight, ScreenManager.fonts[1]);
        softKeyBar.addChild(leftSoftKeyText);
        SpacerItem spacer = new SpacerItem(1);
        spacer.setFlag(true, (byte)6);
        softKeyBar.addChild(spacer);
        rightSoftKeyText = new TextItem(Resources.getText(2, null), 100, lineHeight, ScreenManager.fonts[1]);
        rightSoftKeyText.setFlag(true, (byte)4);
        rightSoftKeyText.alignment = 8;
        softKeyBar.addChild(rightSoftKeyText);
        optionsMenu = new MainMenu2();
        optionsMenu.addChild(new SlidingToggle(optionsMenu, Resources.getText(10, null), new HelpAction3(this)));
        optionsMenu.addChild(new SlidingToggle(optionsMenu, Resources.getText(11, null), new AboutAction3(this)));
        // The language entry is added only when no locale is forced, so the options menu holds
        // three or four entries.
        if(!ScreenManager.forcedLocale)
            optionsMenu.addChild(new SlidingToggle(optionsMenu, Resources.getText(65, null), new LanguageAction3(this)));
        optionsMenu.addChild(new SlidingToggle(optionsMenu, Resources.getText(2, null), new ProfileAction()));
        // The options menu sits at x 5, with its bottom edge against the top of the soft-key bar.
        optionsMenu.setPosition(5, (height - optionsMenu.getHeight()) - softKeyBar.getHeight());
        optionsMenu.layoutChildren(5, height);
        root.addChild(optionsMenu);
        carousel = new CarouselMenu2();
        carousel.translate(2, 2);
        // The carousel shows the categories of the first supercategory in order. An option whose
        // image does not load gets the default button image.
        for(Enumeration items = ((MenuEntry)ItemManager.getInstance().content.supercategories.elementAt(0)).categories.elements(); items.hasMoreElements();)
        {
            MenuData option = (MenuData)items.nextElement();
            Image image = ItemManager.getInstance().content.getImage(option.imagePath, false);
            if(image == null)
                image = ItemManager.getInstance().content.getImage("imgs/buttons/eaDef.png", false);
            carousel.addChild(new ImageItem(image, option.title));
        }

        // Two title items are created, each with the faded fonts as fallback. Only slot 0 receives
        // text here, the label of the selected item.
        carousel.titles = new TextItem[2];
        carousel.titles[0] = new TextItem(null, 200, 30, ScreenManager.fonts[2]);
        carousel.titles[0].fallbackFonts = ScreenManager.fadedFonts[2];
        carousel.titles[1] = new TextItem(null, 200, 30, ScreenManager.fonts[2]);
        carousel.titles[1].fallbackFonts = ScreenManager.fadedFonts[2];
        int j = 0;
        carousel.activeTitle = 0;
        // optionCount keeps the number of real options. The carousel is padded with copies until it
        // holds at least six items and a whole multiple of optionCount, so 4 options become 8 items.
        // optionCount is a divisor, so the first category needs at least one option.
        carousel.optionCount = carousel.getChildCount();
        if(carousel.getChildCount() < 6)
            while((carousel.getChildCount() < 6) || (carousel.getChildCount() % carousel.optionCount) != 0)
            {
                // Copies are taken in order from the start of the list. With 4 options, items 4 to
                // 7 repeat the images and labels of items 0 to 3. j stays below the child count,
                // so both getChild calls read an existing item.
                carousel.addChild(new ImageItem(((ImageItem)carousel.getChild(j % carousel.getChildCount())).image, ((ImageItem)carousel.getChild(j)).label));
                j++;
            }
        // CarouselMenu2.selected is static, so a rebuilt carousel opens on the item that was
        // selected last time.
        carousel.select(CarouselMenu2.selected);
        carousel.titles[0].setText(((ImageItem)carousel.getChild(CarouselMenu2.selected)).label);
        carousel.titles[0].resetFrame();
        // The radius grows with the item count. For example, 8 items give 8 * 90 * 326 / 1024 =
        // 229.
        carousel.radius = carousel.getChildCount() * 90 * 326 / 1024;

        // The carousel is centred horizontally. With view height 320 and carousel height 100, y is
        // 228 - 50 + 160 = 338. That is half a view lower than the 178 that onEvent sets later.
        carousel.setPosition((ScreenManager.getViewWidth()  >> 1) - (carousel.getWidth()  >> 1), (-92 + ScreenManager.getViewHeight()) - (carousel.getHeight()  >> 1) + (ScreenManager.getViewHeight() >> 1));
        categoryMenu = new CarouselMenu();
        layer.addChild(categoryMenu);
        layer.addChild(previewPanel);
        // One small icon per category, in category order, carrying its title and description. A
        // missing icon uses the small default image.
        for(Enumeration categories = ItemManager.getInstance().content.supercategories.elements(); categories.hasMoreElements();)
        {
            MenuEntry category = (MenuEntry)categories.nextElement();
            Image iconImage = ItemManager.getInstance().content.getImage(category.imagePath, false);
            if(iconImage == null)
                iconImage = ItemManager.getInstance().content.getImage("imgs/buttons/eaDefSmall.png", false);
            ScaledImageSprite categoryIcon = new ScaledImageSprite(iconImage);
            categoryIcon.title = category.title;
            categoryIcon.description = category.description;
            categoryMenu.addItem(categoryIcon);
        }

        // The category menu is centred horizontally. With height 320 and menu height 100, y is
        // (160 - 50 + 60) + 120 = 290.
        categoryMenu.setPosition((width >> 1) - (categoryMenu.getWidth()  >> 1), ((height >> 1) - (categoryMenu.getHeight()  >> 1) + 60) + ((height - 60 - 20) >> 1));
        
        categoryMenu.setItems(ScreenManager.fonts[2], ScreenManager.fadedFonts[2], ScreenManager.fonts[1], ScreenManager.fadedFonts[1]);

        // The update dialog runs RefreshTask as its main action, ScreenSwitchTask on the left soft
        // key and ResumeTask for this menu on the right.
        updateDialog = new Dialog(Resources.getText(61, null), ScreenManager.fonts[1], 1, new RefreshTask());
        updateDialog.leftAction = new ScreenSwitchTask();
        updateDialog.rightAction = new ResumeTask(this);
        // updateLaterNote is only created here. Other classes reach it through getUpdateLaterNote.
        updateLaterNote = new Dialog(Resources.getText(60, null), ScreenManager.fonts[0], 4, null);
        if(firstRun)
        {
            ScreenManager.showDialog(updateDialog);
            firstRun = false;
        }
        layer.addChild(carousel);
        layer.addChild(softKeyBar);
        panels = (new Menu[] {
            categoryMenu, carousel, previewPanel, optionsMenu
        });
        // A saved index of 2, the preview panel, is not restored; that case and the unset -1 both
        // start at the category menu. switchTo must come after panels is assigned, because it
        // indexes that array.
        if(selectedIndex >= 0 && selectedIndex != 2)
            switchTo(selectedIndex);
        else
            switchTo(0);
        catalog = new SceneCache();
        catalog.pushScreen(SceneCache.menuScreen);
        catalog.pushScreen(SceneCache.gameScreen);
    }

    public static Dialog createExitDialog()
    {
        // When confirmed, the exit dialog runs SdkInitRunner. It is placed with its bottom edge on
        // the bottom of the view.
        Dialog dialog = new Dialog(Resources.getText(54, null), ScreenManager.fonts[1], 1, new SdkInitRunner());
        dialog.setPosition(0, ScreenManager.getViewHeight() - dialog.getHeight());
        return dialog;
    }

    public final void dispose()
    {
        // Children and effects are removed before the fields are nulled. The static selections,
        // titles and games are kept for the next initialize.
        super.dispose();
        layer.removeAllChildren();
        layer.clearEffects();
        layer = null;
        softKeyBar.removeAllChildren();
        softKeyBar.clearEffects();
        softKeyBar = null;
        updateDialog = null;
        updateLaterNote = null;
        categoryMenu = null;
        previewPanel.clearEffects();
        previewPanel.removeAllChildren();
        previewPanel = null;
        carousel = null;
        optionsMenu = null;
        leftSoftKeyText = null;
        rightSoftKeyText = null;
        panels = null;
        catalog = null;
    }

    /**
     * "3DMenu" is the tag slideOut gives its slide effect.
     */
    public final void onEvent(Widget source)
    {
        super.onEvent(source);
        if(source.tag.equals("3DMenu"))
        {
            // An entry whose supercategory id is "24" goes to scene 3 whatever panel started the
            // slide.
            if(((MenuEntry)ItemManager.getInstance().content.supercategories.elementAt(CarouselMenu.getSelectedIndex())).id.equals("24"))
            {
                ScreenManager.changeScene(3);
                return;
            }
            if(selectedIndex == 1)
            {
                Vector options = ItemManager.getInstance().content.findSupercategory("21").categories;
                // Carousel positions past optionCount are padded copies, and the modulo maps them
                // back: optionCount 4 and position 6 give option 2.
                MenuData option = (MenuData)options.elementAt(CarouselMenu2.selected % carousel.optionCount);
                selectedTitle = option.title;
                selectedGames = option.games;
                // The carousel moves to the y without the extra half-view term that initialize
                // added.
                carousel.setPosition((ScreenManager.getViewWidth() >> 1) - (carousel.getWidth() >> 1), (-92 + ScreenManager.getViewHeight()) - (carousel.getHeight() >> 1));
            } else if(selectedIndex == 0)
            {
                // From the category menu, the chosen supercategory's own title and games are
                // handed on before scene 2 opens.
                MenuEntry category = (MenuEntry)ItemManager.getInstance().content.supercategories.elementAt(CarouselMenu.getSelectedIndex());
                selectedTitle = category.title;
                selectedGames = category.games;
            }
            ScreenManager.changeScene(2);
            return;
        }
        if(source.tag.equals("ABOUT"))
        {
            ScreenManager.changeScene(6);
            return;
        }
        if(source.tag.equals("LANGUAGE"))
        {
            ScreenManager.changeScene(9);
            return;
        }
        if(source.tag.equals("HELP"))
            ScreenManager.changeScene(7);
    }

    /**
     * The active panel sees the key first, and only keys it does not consume move between panels.
     * The key is always reported as handled. 512, 4096 and 32768 are the bits MainCanvas.keyBit
     * gives for digit keys 2, 5 and 8.
     */
    public final boolean handleKey(int key, long time)
    {
        // The active panel gets the key first. This needs initialize to have set a panel, because
        // selectedIndex indexes panels.
        if(panels[selectedIndex].handleKey(key, time))
            return true;
        if(selectedIndex == 0)
        {
            // On the category menu, bit 1 or '2' opens the preview and 64 shows the exit dialog.
            // 32 opens the options. 16 or '5', or 2 or '8' when isZero holds for the selected
            // index, opens the selected supercategory.
            if(key == 1 || key == 512)
                switchTo(2);
            else
                if(key == 64)
                {
                    ScreenManager.showDialog(createExitDialog());
                } else
                    if(key == 32)
                        switchTo(3);
                    else  if(key == 16 || key == 4096 ||
                            (CarouselMenu.isZero(CarouselMenu.getSelectedIndex()) &&
                            (key == 2 || key == 32768)))
                                   if(((MenuEntry)ItemManager.getInstance().content.supercategories.elementAt(CarouselMenu.getSelectedIndex())).id.equals("21"))
                                       switchTo(1);
                                   else  if(((MenuEntry)ItemManager.getInstance().content.supercategories.elementAt(CarouselMenu.getSelectedIndex())).id.equals("23"))
                                        {
                                            selectedTitle = ((MenuEntry)ItemManager.getInstance().content.supercategories.elementAt(CarouselMenu.getSelectedIndex())).title;
                                            ScreenManager.changeScene(8);
                                        } else  if(((MenuEntry)ItemManager.getInstance().content.supercategories.elementAt(CarouselMenu.getSelectedIndex())).id.equals("24"))
                                             ScreenManager.changeScene(3);
                                         else
                                             slideOut("3DMenu");
        } else  if(selectedIndex == 2)
        {
            // On the preview, 64, 2 or '8' go back to the category menu. 16 or '5' open the advert
            // at the preview's index.
            if(key == 64 || key == 2 || key == 32768)
                switchTo(0);
            else if(key == 16 || key == 4096)
                {
                    try
                    {
                        // An index beyond the advert list is ignored. Any exception while
                        // opening the advert is printed, and the key still counts as handled.
                        if(previewPanel.selectedIndex < ItemManager.getInstance().content.adverts.size())
                        {
                            Advert advert = (Advert)ItemManager.getInstance().content.adverts.elementAt(previewPanel.selectedIndex);
                            if(advert.url.startsWith("eaodp://"))
                            {
                                System.out.println((new StringBuffer()).append("game id: ").append(advert.getAdvertId()).toString());
                                ItemInfo game = ItemManager.getInstance().content.findGame(String.valueOf(advert.getAdvertId()));
                                ((MainMenuScreen2)ScreenManager.scenes[4]).selectedGame = game;
                                ((MainMenuScreen2)ScreenManager.scenes[4]).selectedNews = null;
                                ScreenManager.changeScene(4);
                            }
                            if(advert.url.startsWith("http://"))
                                AppData.showMessage(advert.url);
                        }
                    }
                    catch(Exception e)
                    {
                        e.printStackTrace();
                    }
                }
        } else  if(selectedIndex == 1)
        {
            // On the carousel, 64, 1 or '2' go back to the category menu. 16 or '5' slide out
            // toward onEvent, and 32 opens the options.
            if(key == 64 || key == 1 || key == 512)
                switchTo(0);
            else if(key == 16 || key == 4096)
                {
                    slideOut("3DMenu");
                } else if(key == 32)
                    switchTo(3);
        } else if(selectedIndex == 3)
            if(key == 64)
                switchTo(0);
        return true;
    }

    private void switchTo(int panelIndex)
    {
        // A negative current index skips the deactivate call. A negative target blanks both
        // soft-key labels.
        if(selectedIndex >= 0)
            panels[selectedIndex].deactivate();
        selectedIndex = panelIndex;
        if(selectedIndex >= 0)
        {
            setLabels(panels[selectedIndex].getLeftCommand(), panels[selectedIndex].getRightCommand());
            panels[selectedIndex].activate();
        } else
        {
            setLabels(null, null);
        }
    }

    private void setLabels(CompactString leftLabel, CompactString rightLabel)
    {
        // A null label is shown as a single space instead of being passed to setText.
        if(leftLabel != null)
            leftSoftKeyText.setText(leftLabel);
        else
            leftSoftKeyText.setText(" ");
        if(rightLabel != null)
            rightSoftKeyText.setText(rightLabel);
        else
            rightSoftKeyText.setText(" ");
    }


    /**
     * Slides the preview panel up by its own height and moves the category menu off screen,
     * then deactivates the current panel. From panel 1 the menu leaves upwards to -128, otherwise
     * downwards.
     */
    public final void slideOut(String tag)
    {
        int targetY;
        // The preview moves from its current position up by its full height.
        previewPanel.addEffect(new SlideEffect2(previewPanel.getPosX(),
                                            previewPanel.getPosY(),
                                            previewPanel.getPosX(),
                                            previewPanel.getPosY() - previewPanel.getHeight(),
                                            4));
        //hide bottom widget
        if(selectedIndex == 1)
            targetY = -128;
        else
            targetY = height + 128;
                       
        Widget bottom = new SlideEffect2(categoryMenu.getPosX(),
                                         categoryMenu.getPosY(),
                                         categoryMenu.getPosX(),
                                         targetY,
                                         5);
        // Only the category menu's effect carries the tag and this listener, so each slide-out
        // reaches onEvent once.
        bottom.tag = tag;
        bottom.addListener(this);
        categoryMenu.addEffect(bottom);
        // Only the panel is deactivated and selectedIndex is left as it is, so onEvent can still
        // tell which panel started the slide.
        panels[selectedIndex].deactivate();
    }

    public final boolean handleKeyRelease(int key, long time)
    {
        // Key releases are never consumed here.
        return false;
    }

    public final void show()
    {
        super.show();
        // Each time the menu is shown, the preview picks a random entry and the category menu
        // slides in.
        previewPanel.selectRandom();
        categoryMenu.slideIn();
        ItemManager.getInstance().addListener(this);
    }

    public final void hide()
    {
        super.hide();
        ItemManager.getInstance().removeListener(this);
    }

    /**
     * Static accessor for the private updateLaterNote.
     */
    static Dialog getUpdateLaterNote(MainMenu menu)
    {
        return menu.updateLaterNote;
    }
}
