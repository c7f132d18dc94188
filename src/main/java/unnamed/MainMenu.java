package unnamed;

import java.util.Enumeration;
import java.util.Vector;

/**
 * Main screen with four panels picked by selectedIndex: 0 item list, 1 carousel, 2 cursor preview,
 * 3 command bar. The order of the panels array must match these numbers.
 */
public final class MainMenu extends BaseScreen implements Interactive{

    private LayoutGroup background;
    private AlignedLayout buttonPanel;
    private Dialog firstButton;
    private Dialog secondButton;
    private CarouselMenu itemList;
    private PreviewPanel cursor;
    private CarouselMenu2 carousel;
    private MainMenu2 commandBar;
    private TextItem titleLabel;
    private TextItem subtitleLabel;
    /**
     * Static, so the active panel survives dispose and a new instance. -1 means no panel has been
     * active yet.
     */
    private static int selectedIndex = -1;
    private Menu[] panels;
    private SceneCache catalog;

    public static CompactString selectedTitle;
    public static Vector selectedGames;

    /**
     * Static, so the first-run dialog appears once for the life of the class, not once per
     * instance.
     */
    private static boolean firstRun = true;

    
    public MainMenu(Display2 display)
    {
        super(display);
    }

    public final void initialize()
    {
        Object listItems;
        super.initialize();
        ListScreen.exitViaCommand = false;
        root.addChild(new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.backgroundPath, true)));
        background = new LayoutGroup();
        root.addChild(background);
        cursor = new PreviewPanel(width);
        cursor.setFlag(true, (byte)7);
        cursor.setPosition(cursor.getPosX(), -cursor.getHeight());
        buttonPanel = new AlignedLayout((byte)1);
        buttonPanel.setFlag(true, (byte)8);
        // The button panel height follows the line height of fonts[1]. That font is set only long
        // enough to measure it, and the previous font is then restored.
        listItems = Resources.getFont();
        Resources.setFont(ScreenManager.fonts[1]);
        int i = Resources.getLineHeight();
        Resources.setFont(listItems);
        buttonPanel.setSize(width - 6, i + 2);
        titleLabel = new TextItem(Resources.getText(7, null), 100, i, ScreenManager.fonts[1]);
        buttonPanel.addChild(titleLabel);
        SpacerItem spacerItem = new SpacerItem(1);
        spacerItem.setFlag(true, (byte)6);
        buttonPanel.addChild(spacerItem);
        subtitleLabel = new TextItem(Resources.getText(2, null), 100, i, ScreenManager.fonts[1]);
        subtitleLabel.setFlag(true, (byte)4);
        subtitleLabel.alignment = 8;
        buttonPanel.addChild(subtitleLabel);
        commandBar = new MainMenu2();
        MainMenu2 mainMenu2 = commandBar;
        mainMenu2.addChild(new SlidingToggle(commandBar, Resources.getText(10, null), new HelpAction3(this)));
        mainMenu2 = commandBar;
        mainMenu2.addChild(new SlidingToggle(commandBar, Resources.getText(11, null), new AboutAction3(this)));
        // The language entry is left out when the locale is forced.
        if(!ScreenManager.forcedLocale)
            mainMenu2.addChild(new SlidingToggle(commandBar, Resources.getText(65, null), new LanguageAction3(this)));
        mainMenu2.addChild(new SlidingToggle(commandBar, Resources.getText(2, null), new ProfileAction()));
        // Sits directly above the button panel at the bottom edge.
        commandBar.setPosition(5, (height - commandBar.getHeight()) - buttonPanel.getHeight());
        commandBar.layoutChildren(5, height);
        root.addChild(commandBar);
        carousel = new CarouselMenu2();
        carousel.translate(2, 2);
        // The carousel is filled from the first category's options. A missing image falls back to
        // the default button image.
        for(Enumeration items = ((MenuEntry)ItemManager.getInstance().content.supercategories.elementAt(0)).categories.elements(); items.hasMoreElements();)
        {
            MenuData menuData = (MenuData)items.nextElement();
            Image image = ItemManager.getInstance().content.getImage(menuData.imagePath, false);
            if(image == null)
                image = ItemManager.getInstance().content.getImage("imgs/buttons/eaDef.png", false);
            carousel.addChild(new ImageItem(image, menuData.title));
        }

        CarouselMenu2 c = carousel;
        c.sprites = new TextItem[2];
        c.sprites[0] = new TextItem(null, 200, 30, ScreenManager.fonts[2]);
        c.sprites[0].fallbackFonts = ScreenManager.fadedFonts[2];
        c.sprites[1] = new TextItem(null, 200, 30, ScreenManager.fonts[2]);
        c.sprites[1].fallbackFonts = ScreenManager.fadedFonts[2];
        int j = 0;
        c.active = 0;
        // tilt keeps the number of real options. The carousel is padded with copies until it holds
        // at least six items and a whole multiple of tilt, so 4 options become 8 items. tilt is a
        // divisor, so the first category needs at least one option.
        c.tilt = c.getChildCount();
        if(c.getChildCount() < 6)
            while((c.getChildCount() < 6) || (c.getChildCount() % c.tilt) != 0)
            {
                c.addChild(new ImageItem(((ImageItem)c.getChild(j % c.getChildCount())).image, ((ImageItem)c.getChild(j)).imageSource));
                j++;
            }
        c.select(CarouselMenu2.selected);
        c.sprites[0].setText(((ImageItem)c.getChild(CarouselMenu2.selected)).imageSource);
        c.sprites[0].resetFrame();
        // Example: 8 items give 8*90*326/1024 = 229 in integer arithmetic.
        c.radius = c.getChildCount() * 90 * 326 / 1024;

        // The added half view height puts the carousel below the visible area, and onEvent moves
        // it up by dropping that term. With view height 320 and carousel height 100, y is 338 here
        // and 178 there.
        carousel.setPosition((0 + (ScreenManager.getViewWidth()  >> 1)) - (carousel.getWidth()  >> 1), (-92 + ScreenManager.getViewHeight()) - (carousel.getHeight()  >> 1) + (ScreenManager.getViewHeight() >> 1));
        itemList = new CarouselMenu();
        background.addChild(itemList);
        background.addChild(cursor);
        // One small icon per category, in category order, carrying its left and right commands. A
        // missing icon uses the small default image.
        for(Enumeration categories = ItemManager.getInstance().content.supercategories.elements(); categories.hasMoreElements();)
        {
            MenuEntry menuEntry = (MenuEntry)categories.nextElement();
            Image iconImage = ItemManager.getInstance().content.getImage(menuEntry.imagePath, false);
            if(iconImage == null)
                iconImage = ItemManager.getInstance().content.getImage("imgs/buttons/eaDefSmall.png", false);
            ScaledImageSprite scaledImageSprite = new ScaledImageSprite(iconImage);
            scaledImageSprite.title = menuEntry.title;
            scaledImageSprite.description = menuEntry.description;
            itemList.addItem(scaledImageSprite);
        }

        // Example: height 320 and list height 60 give y = 160 - 30 + 60 + 120 = 310.
        itemList.setPosition((width >> 1) - (itemList.getWidth()  >> 1), ((height >> 1) - (itemList.getHeight()  >> 1) + 60) + ((height - 60 - 20) >> 1));
        
        itemList.setItems(ScreenManager.fonts[2], ScreenManager.fadedFonts[2], ScreenManager.fonts[1], ScreenManager.fadedFonts[1]);

        firstButton = new Dialog(Resources.getText(61, null), ScreenManager.fonts[1], 1, new RefreshTask());
        firstButton.leftAction = new ScreenSwitchTask();
        firstButton.rightAction = new ResumeTask(this);
        secondButton = new Dialog(Resources.getText(60, null), ScreenManager.fonts[0], 4, null);
        if(firstRun)
        {
            ScreenManager.showDialog(firstButton);
            firstRun = false;
        }
        background.addChild(carousel);
        background.addChild(buttonPanel);
        // The index in this array is the value of selectedIndex.
        panels = (new Menu[] {
            itemList, carousel, cursor, commandBar
        });
        // Panel 2 is never restored; it and the unset state both start on panel 0.
        if(selectedIndex >= 0 && selectedIndex != 2)
            switchTo(selectedIndex);
        else
            switchTo(0);
        catalog = new SceneCache();
        catalog.pushScreen(SceneCache.menuScreen);
        catalog.pushScreen(SceneCache.gameScreen);
    }

    public static Dialog createBackButton()
    {
        Dialog dialog = new Dialog(Resources.getText(54, null), ScreenManager.fonts[1], 1, new SdkInitRunner());
        dialog.setPosition(0, ScreenManager.getViewHeight() - dialog.getHeight());
        return dialog;
    }

    public final void dispose()
    {
        super.dispose();
        background.removeAllChildren();
        background.clearEffects();
        background = null;
        buttonPanel.removeAllChildren();
        buttonPanel.clearEffects();
        buttonPanel = null;
        firstButton = null;
        secondButton = null;
        itemList = null;
        cursor.clearEffects();
        cursor.removeAllChildren();
        cursor = null;
        carousel = null;
        commandBar = null;
        titleLabel = null;
        subtitleLabel = null;
        panels = null;
        catalog = null;
    }

    /**
     * "3DMenu" is the tag showPopup gives its slide effect.
     */
    public final void onEvent(Widget i)
    {
        super.onEvent(i);
        if(i.tag.equals("3DMenu"))
        {
            // Category "24" goes to scene 3 whatever panel is active.
            if(((MenuEntry)ItemManager.getInstance().content.supercategories.elementAt(CarouselMenu.getSelectedIndex())).id.equals("24"))
            {
                ScreenManager.changeScene(3);
                return;
            }
            if(selectedIndex == 1)
            {
                Vector vector = ItemManager.getInstance().content.findSupercategory("21").categories;
                // Carousel positions past tilt are padded copies, and the modulo maps them back:
                // tilt 4 and position 6 give option 2.
                MenuData menuData = (MenuData)vector.elementAt(CarouselMenu2.selected % carousel.tilt);
                selectedTitle = menuData.title;
                selectedGames = menuData.games;
                // Same position as in initialize, but without the extra half view height.
                carousel.setPosition((0 + (ScreenManager.getViewWidth() >> 1)) - (carousel.getWidth() >> 1), (-92 + ScreenManager.getViewHeight()) - (carousel.getHeight() >> 1));
            } else if(selectedIndex == 0)
            {
                MenuEntry menuEntry = (MenuEntry)ItemManager.getInstance().content.supercategories.elementAt(CarouselMenu.getSelectedIndex());
                selectedTitle = menuEntry.title;
                selectedGames = menuEntry.games;
            }
            ScreenManager.changeScene(2);
            return;
        }
        if(i.tag.equals("ABOUT"))
        {
            ScreenManager.changeScene(6);
            return;
        }
        if(i.tag.equals("LANGUAGE"))
        {
            ScreenManager.changeScene(9);
            return;
        }
        if(i.tag.equals("HELP"))
            ScreenManager.changeScene(7);
    }

    /**
     * The active panel sees the key first, and only keys it does not consume move between panels.
     * The key is always reported as handled. 512, 4096 and 32768 are the bits MainCanvas.type
     * gives for digit keys 2, 5 and 8.
     */
    public final boolean handleKey(int i, long l)
    {
        // selectedIndex is in 0..3 here, because initialize always ends with switchTo.
        if(panels[selectedIndex].handleKey(i, l))
            return true;
        // On the list panel, the select keys act on the selected category: "21" opens the
        // carousel, "23" and "24" change scene, and any other starts the popup.
        if(selectedIndex == 0)
        {
            if(i == 1 || i == 512)
                switchTo(2);
            else
                if(i == 64)
                {
                    ScreenManager.showDialog(createBackButton());
                } else
                    if(i == 32)
                        switchTo(3);
                    else  if(i == 16 || i == 4096 ||
                            (CarouselMenu.isZero(CarouselMenu.getSelectedIndex()) &&
                            (i == 2 || i == 32768)))
                                   if(((MenuEntry)ItemManager.getInstance().content.supercategories.elementAt(CarouselMenu.getSelectedIndex())).id.equals("21"))
                                       switchTo(1);
                                   else  if(((MenuEntry)ItemManager.getInstance().content.supercategories.elementAt(CarouselMenu.getSelectedIndex())).id.equals("23"))
                                        {
                                            selectedTitle = ((MenuEntry)ItemManager.getInstance().content.supercategories.elementAt(CarouselMenu.getSelectedIndex())).title;
                                            ScreenManager.changeScene(8);
                                        } else  if(((MenuEntry)ItemManager.getInstance().content.supercategories.elementAt(CarouselMenu.getSelectedIndex())).id.equals("24"))
                                             ScreenManager.changeScene(3);
                                         else
                                             showPopup("3DMenu");
        } else  if(selectedIndex == 2)
        {
            if(i == 64 || i == 2 || i == 32768)
                switchTo(0);
            else if(i == 16 || i == 4096)
                {
                    try
                    {
                        // An index beyond the advert list is ignored. Any exception while
                        // opening the advert is printed, and the key still counts as handled.
                        if(cursor.selectedIndex < ItemManager.getInstance().content.adverts.size())
                        {
                            Advert advert = (Advert)ItemManager.getInstance().content.adverts.elementAt(cursor.selectedIndex);
                            // The two prefixes exclude each other, so at most one branch runs.
                            if(advert.url.startsWith("eaodp://"))
                            {
                                System.out.println((new StringBuffer()).append("game id: ").append(advert.getAdvertId()).toString());
                                ItemInfo itemInfo = ItemManager.getInstance().content.findGame(String.valueOf(advert.getAdvertId()));
                                ((MainMenuScreen2)ScreenManager.scenes[4]).selectedGame = itemInfo;
                                ((MainMenuScreen2)ScreenManager.scenes[4]).selectedNews = null;
                                ScreenManager.changeScene(4);
                            }
                            if(advert.url.startsWith("http://"))
                                AppData.showMessage(advert.url);
                        }
                    }
                    catch(Exception exception1)
                    {
                        exception1.printStackTrace();
                    }
                }
        } else  if(selectedIndex == 1)
        {
            if(i == 64 || i == 1 || i == 512)
                switchTo(0);
            else if(i == 16 || i == 4096)
                {
                    showPopup("3DMenu");
                } else if(i == 32)
                    switchTo(3);
        } else if(selectedIndex == 3)
            if(i == 64)
                switchTo(0);
        return true;
    }

    /**
     * The old panel is deactivated before the index changes, so only one panel is active. A
     * negative index clears both labels.
     */
    private void switchTo(int i)
    {
        if(selectedIndex >= 0)
            panels[selectedIndex].deactivate();
        selectedIndex = i;
        if(selectedIndex >= 0)
        {
            setLabels(panels[selectedIndex].getLeftCommand(), panels[selectedIndex].getRightCommand());
            panels[selectedIndex].activate();
        } else
        {
            setLabels(null, null);
        }
    }

    /**
     * A null command shows a single space, so a label never gets null text.
     */
    private void setLabels(CompactString string, CompactString string1)
    {
        if(string != null)
            titleLabel.setText(string);
        else
            titleLabel.setText(" ");
        if(string1 != null)
            subtitleLabel.setText(string1);
        else
            subtitleLabel.setText(" ");
    }


    /**
     * Slides the cursor panel up by its own height and moves the item list off screen, then
     * deactivates the current panel. From panel 1 the list leaves upwards to -128, otherwise
     * downwards.
     */
    public final void showPopup(String tag)
    {
        int l;
        cursor.addEffect(new SlideEffect2(cursor.getPosX(),
                                            cursor.getPosY(),
                                            cursor.getPosX(),
                                            cursor.getPosY() - cursor.getHeight(),
                                            4));
        //hide bottom widget
        if(selectedIndex == 1)
            l = -128;
        else
            l = height + 128;
                       
        Widget bottom = new SlideEffect2(itemList.getPosX(),
                                         itemList.getPosY(),
                                         itemList.getPosX(),
                                         l,
                                         5);
        // onEvent dispatches on this tag.
        bottom.tag = tag;
        ((SlideEffect2) bottom).addListener(this);
        itemList.addEffect(bottom);
        panels[selectedIndex].deactivate();
    }

    public final boolean handleKeyRelease(int j, long l)
    {
        return false;
    }

    /**
     * The ItemManager listener is added here and removed in hide, so it is registered only while
     * the menu is shown.
     */
    public final void show()
    {
        super.show();
        cursor.selectRandom();
        itemList.startExit();
        ItemManager.getInstance().addListener(this);
    }

    public final void hide()
    {
        super.hide();
        ItemManager.getInstance().removeListener(this);
    }

    /**
     * Static accessor for the private secondButton.
     */
    static Dialog getSecondButton(MainMenu menu)
    {
        return menu.secondButton;
    }
}
