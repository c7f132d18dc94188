/*
 * Builds and runs the main list screen. initialize creates the entries (or a warning text) under a
 * sliding preview panel, with soft-key rows and an options menu. show slides the entries in, and
 * handleKey routes each key by state (list or options menu) and by whether the preview panel is
 * active. transitionTo slides everything out and tags the last entry's effect; onEvent then acts
 * on that tag by pressing the selected item or changing scene. dispose nulls the fields, so
 * initialize must run again before show or handleKey.
 */
package unnamed;

import java.util.Enumeration;

public final class MainMenuScreen extends BaseScreen implements Interactive {
	private LayoutGroup menuLayout;
	private AlignedLayout leftSoftKey;
	private AlignedLayout rightSoftKey;
	private HorizontalScrollList itemGroup;
	private PreviewPanel previewPanel;
	private TextItem headerText;
	private MainMenu2 optionsMenu;

	/**
	 * Switches to STATE_MENU when key 32 opens the options menu, back to STATE_LIST in
	 * deactivateList, and is reset by dispose.
	 */
	private int state = STATE_LIST;

	private SceneCache menuHandler;

	public MainMenuScreen(Display2 display) {
		super(display);
	}

	/**
	 * Rebuilds everything from MainMenu.selectedGames on each call, after super has emptied root.
	 */
	public final void initialize() {
		super.initialize();
		itemGroup = new HorizontalScrollList();
		itemGroup.setSize(width, height);

		menuLayout = new LayoutGroup();

		previewPanel = new PreviewPanel(width);
		previewPanel.setFlag(true, (byte)7);
		menuLayout.addChild(previewPanel);
		// Parks the panel above the top edge at y = -height; selectRandom, called from show,
		// slides it down to 0.
		previewPanel.setPosition(previewPanel.getPosX(), -previewPanel.getHeight());

		headerText = new TextItem(MainMenu.selectedTitle, itemGroup.getWidth() - 6, 25, ScreenManager.fonts[2]);
		Resources.setFont(headerText.font);
		headerText.setFlag(true, (byte)1);
		headerText.setFlag(true, (byte)10);
		headerText.backgroundColor = 0x99000000;
		headerText.alignment = 3;
		itemGroup.addChild(headerText);

		if (MainMenu.selectedGames != null && MainMenu.selectedGames.size() > 0) {
			Enumeration e = MainMenu.selectedGames.elements();
			while (e.hasMoreElements()) {
				ItemInfo info = (ItemInfo)e.nextElement();
				CompactString action;
				// An entry with a URL gets text 15 as its action label. Any other entry gets the
				// purchase label, a space, text 63 and the price joined together.
				if (info.hasUrl())
					action = Resources.getText(15, null);
				else
					action = info.purchaseLabel.concatString(" ").concat(Resources.getText(63, null)).concat(info.price);
				GameItem item = new GameItem(ItemManager.getInstance().content.getImage(info.iconPath, false), info.title, info.shortDescription, action, Resources.getText(14, null));
				item.info = info;
				// Sets the full width first so relayout can lay out the expanded entry, then cuts
				// the height to collapsedSize.
				item.setSize(itemGroup.getWidth() - 6, item.getHeight());
				item.relayout();
				item.setSize(item.getWidth(), item.collapsedSize);
				item.setFlag(true, (byte)1);
				item.setFlag(true, (byte)10);
				item.backgroundColor = 0x99000000;
				itemGroup.addChild(item);
			}
		} else {
			CompactString text = Resources.getText(69, null);
			Resources.setFont(ScreenManager.fonts[1]);
			TextItem warning = new TextItem(text, itemGroup.getWidth(), Resources.getLineHeight() * 3, ScreenManager.fonts[1]);
			// Element 0 of the wrapped result is the line count, so three lines at 12 px give a
			// warning 36 px tall.
			short[] lines = Resources.wrapText(text, null, itemGroup.getWidth(), (short)0x7c);
			warning.setSize(itemGroup.getWidth() - 6, lines[0] * Resources.getLineHeight());
			warning.setFlag(true, (byte)1);
			warning.setFlag(true, (byte)10);
			warning.backgroundColor = 0x99000000;
			warning.alignment = 1;
			itemGroup.addChild(warning);
		}

		// Puts every child, header included, just past the right edge at x = width, so the slides
		// in show start off screen.
		for (int i = 0; i < itemGroup.getChildCount(); i++) {
			itemGroup.getChild(i).setPosition(width, itemGroup.getChild(i).getPosY());
		}

		leftSoftKey = new AlignedLayout((byte)1);
		rightSoftKey = new AlignedLayout((byte)1);

		root.addChild(new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.logoPath, true)));
		Widget2 container = new Widget2();
		container.setPosition(0, 0);
		container.setSize(width, height);
		container.addChild(itemGroup);
		root.addChild(container);
		root.addChild(menuLayout);

		leftSoftKey.setFlag(true, (byte)8);
		rightSoftKey.setFlag(true, (byte)8);
		menuLayout.addChild(leftSoftKey);

		// Reads the line height of font 1 and then restores the current font, so later text setup
		// is not affected by this measurement.
		Object previousFont = Resources.getFont();
		Resources.setFont(ScreenManager.fonts[1]);
		int textHeight = Resources.getLineHeight();
		Resources.setFont(previousFont);

		leftSoftKey.setSize(width - 6, textHeight + 2);
		rightSoftKey.setSize(width - 6, textHeight + 2);

		leftSoftKey.addChild(new TextItem(Resources.getText(7, null), 100, textHeight, ScreenManager.fonts[1]));
		rightSoftKey.addChild(new TextItem(Resources.getText(8, null), 100, textHeight, ScreenManager.fonts[1]));

		// One spacer instance goes into both soft-key rows; menuLayout holds only one row at a
		// time, as the key handlers swap them.
		SpacerItem spacer = new SpacerItem(1);
		spacer.setFlag(true, (byte)6);
		leftSoftKey.addChild(spacer);
		rightSoftKey.addChild(spacer);

		TextItem backLabel = new TextItem(Resources.getText(1, null), 100, textHeight, ScreenManager.fonts[1]);
		backLabel.setFlag(true, (byte)4);
		backLabel.alignment = 8;
		leftSoftKey.addChild(backLabel);

		TextItem cancelLabel = new TextItem(Resources.getText(9, null), 100, textHeight, ScreenManager.fonts[1]);
		cancelLabel.setFlag(true, (byte)4);
		cancelLabel.alignment = 8;
		rightSoftKey.addChild(cancelLabel);

		optionsMenu = new MainMenu2();
		optionsMenu.addChild(new SlidingToggle(optionsMenu, Resources.getText(10, null), new HelpAction2(this)));
		optionsMenu.addChild(new SlidingToggle(optionsMenu, Resources.getText(11, null), new AboutAction2(this)));
		// The language entry is added only when the locale is not forced.
		if (!ScreenManager.forcedLocale)
			optionsMenu.addChild(new SlidingToggle(optionsMenu, Resources.getText(65, null), new LanguageAction2(this)));
		optionsMenu.addChild(new SlidingToggle(optionsMenu, Resources.getText(2, null), new DefaultAction()));
		// Places the menu just above the soft-key row: y = height - menu height - soft-key height.
		optionsMenu.setPosition(5, height - optionsMenu.getHeight() - leftSoftKey.getHeight());
		optionsMenu.layoutChildren(5, height);
		root.addChild(optionsMenu);

		menuHandler = new SceneCache();
		menuHandler.pushScreen(SceneCache.menuScreen);
		menuHandler.pushScreen(SceneCache.gameScreen);
	}

	public final void dispose() {
		super.dispose();
		menuLayout.removeAllChildren();
		menuLayout.clearEffects();
		menuLayout = null;
		leftSoftKey.removeAllChildren();
		leftSoftKey = null;
		rightSoftKey.removeAllChildren();
		rightSoftKey = null;
		itemGroup.removeAllChildren();
		itemGroup.clearEffects();
		itemGroup = null;
		previewPanel.removeAllChildren();
		previewPanel.clearEffects();
		previewPanel = null;
		headerText = null;
		optionsMenu = null;
		state = STATE_LIST;
		menuHandler = null;
	}

	/**
	 * Consumes every key, since it always returns true. While the options menu is open, no other
	 * key reaches the list.
	 */
	public final boolean handleKey(int key, long time) {
		if (state == STATE_MENU) {
			// while the command menu is open only key 64 is handled, closing it
			if (key == 64)
				deactivateList();
			return true;
		} else if (key == 32) {
			if (previewPanel.isActive())
				activateList();
			Widget2 selectedItem = itemGroup.getSelectedItem();
			if (selectedItem != null && selectedItem instanceof GameItem) {
				GameItem item = (GameItem)selectedItem;
				item.expanded = false;
			}
			menuLayout.removeChild(leftSoftKey);
			menuLayout.addChild(rightSoftKey);
			state = STATE_MENU;
			ItemManager.getInstance().addListener(optionsMenu);
			ItemManager.getInstance().stopDispatch = true;
			optionsMenu.activate();
		} else if (key == 64) {
			// Key 64 first leaves preview mode if it is active. Otherwise it starts the exit slide
			// tagged LIST_BACK, which onEvent turns into a return to the popped scene.
			if (previewPanel.isActive())
				activateList();
			else
				transitionTo("LIST_BACK");
		} else if (key == 16 || key == 4096) {
			if (previewPanel.isActive()) {
				try {
					Advert advert = (Advert)ItemManager.getInstance().content.adverts.elementAt(previewPanel.selectedIndex);
					if (advert.url.startsWith("eaodp://")) {
						System.out.println("game id: " + advert.getAdvertId());
						ItemInfo game = ItemManager.getInstance().content.findGame(String.valueOf(advert.getAdvertId()));
						((MainMenuScreen2)ScreenManager.scenes[4]).selectedGame = game;
						((MainMenuScreen2)ScreenManager.scenes[4]).selectedNews = null;
						ScreenManager.changeScene(4);
					}
					if (advert.url.startsWith("http://")) {
						AppData.showMessage(advert.url);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// In list mode, a purchasable entry opens the purchase confirmation. Any other
				// entry slides the list out with LIST_EXIT, and onEvent then presses that entry.
				int selectedItemIndex = itemGroup.selectedIndex;
				if (selectedItemIndex >= 0 && itemGroup.getChild(selectedItemIndex) instanceof GameItem) {
					GameItem selectedItem = (GameItem)itemGroup.getChild(selectedItemIndex);
					ItemInfo info = selectedItem.info;
					if (selectedItem.isPurchasable())
						AppData.confirmPurchase(info);
					else
						transitionTo("LIST_EXIT");
				}
			}
		} else {
			// Keeps the index from before the key, so that an unchanged index after key 1 or 512
			// shows the list did not move. Keys 2 and 32768 leave preview mode instead of reaching
			// the list.
			int lastSelected = itemGroup.selectedIndex;
			if (previewPanel.isActive() && (key == 2 || key == 32768))
				activateList();
			else
				itemGroup.handleKey(key, time);
			// moving past the first list entry opens the preview panel
			if (!previewPanel.isActive() && (key == 1 || key == 512) && lastSelected == itemGroup.selectedIndex) {
				Widget2 selectedItem = itemGroup.getSelectedItem();
				if (selectedItem != null && selectedItem instanceof GameItem) {
					GameItem item = (GameItem)selectedItem;
					item.expanded = false;
				}
				previewPanel.activate();
			}
		}
		return true;
	}

	public final void transitionTo(String tag) {
		if (optionsMenu.active)
			deactivateList();
		// Slides the panel up by its own height while each entry slides left to -width.
		SlideEffect2 panelSlide = new SlideEffect2(previewPanel.getPosX(), previewPanel.getPosY(), previewPanel.getPosX(), previewPanel.getPosY() - previewPanel.getHeight(), 3);
		previewPanel.addEffect(panelSlide);

		for (int i = 0; i < itemGroup.getChildCount(); i++) {
			Widget2 item = itemGroup.getChild(i);

			item.removeSlides();

			SlideEffect2 slide = new SlideEffect2(item.getPosX(), item.getPosY(), -item.getWidth(), item.getPosY(), 3);
			// Delays grow with the index (0, 2, 4, ...); show uses the odd values.
			slide.setDelay(i << 1);

			// Only the last entry, which has the longest delay, carries the tag and this screen as
			// listener, so the tag is reported through one effect.
			if (i == itemGroup.getChildCount() - 1) {
				slide.tag = tag;
				slide.addListener(this);
			}

			item.addEffect(slide);
		}
	}

	/**
	 * Leaves preview mode and re-expands the selected entry that was collapsed when the panel
	 * opened.
	 */
	private void activateList() {
		previewPanel.deactivate();
		Widget2 selectedItem = itemGroup.getSelectedItem();
		if (selectedItem != null && selectedItem instanceof GameItem) {
			GameItem item = (GameItem)selectedItem;
			item.expanded = true;
		}
	}

	/**
	 * Undoes the key-32 branch: expands the entry, restores the left soft-key row, returns to
	 * STATE_LIST and unregisters the menu.
	 */
	private void deactivateList() {
		Widget2 selectedItem = itemGroup.getSelectedItem();
		if (selectedItem != null && selectedItem instanceof GameItem) {
			GameItem item = (GameItem)selectedItem;
			item.expanded = true;
		}
		menuLayout.removeChild(rightSoftKey);
		menuLayout.addChild(leftSoftKey);
		state = STATE_LIST;
		ItemManager.getInstance().removeListener(optionsMenu);
		optionsMenu.deactivate();
	}

	public final boolean handleKeyRelease(int key, long time) {
		return true;
	}

	public final void show() {
		super.show();

		previewPanel.selectRandom();
		// Fits the list between the panel and the soft-key row with a 10 px margin. Example:
		// height 320, panel 60 and row 14 give 236 px, placed at y = 65.
		itemGroup.setSize(width, height - previewPanel.getHeight() - leftSoftKey.getHeight() - 10);
		itemGroup.setPosition(itemGroup.getPosX(), previewPanel.getHeight() + 5);
		itemGroup.relayout();

		int total = itemGroup.getChildCount();
		for (int i = 0; i < total; i++) {
			Widget2 item = itemGroup.getChild(i);

			item.removeSlides();

			// Each entry slides from x = width to 3 px inside the list, using the odd delays. The
			// last one is tagged LISTFINISHED.
			SlideEffect2 slide = new SlideEffect2(width, item.getPosY(), itemGroup.getPosX() + 3, item.getPosY(), 4);
			if (i == total - 1) {
				slide.tag = "LISTFINISHED";
				slide.addListener(this);
			}
			slide.setDelay((i << 1) + 1);

			item.addEffect(slide);
		}

		ItemManager.getInstance().addListener(this);

		// Index 0 is the header text added first, so index 1 is the first game entry or the
		// warning.
		itemGroup.setSelectedIndex(1);
	}

	public final void hide() {
		super.hide();
	}

	public final void onEvent(Widget source) {
		// Calling super keeps the lock count balanced against onStart.
		super.onEvent(source);

		// After the entry slide ends, animated entries are registered with ItemManager and the
		// selected entry is expanded.
		if (source.tag.equals("LISTFINISHED")) {
			for (int i = 0; i < itemGroup.getChildCount(); i++) {
				if (itemGroup.getChild(i) instanceof AnimatedItem) {
					ItemManager.getInstance().addListener((AnimatedItem)itemGroup.getChild(i));
				}
			}

			Widget2 selectedItem = itemGroup.getSelectedItem();
			if (selectedItem != null && selectedItem instanceof GameItem) {
				GameItem item = (GameItem)selectedItem;
				item.expanded = true;
			}
		} else if (source.tag.equals("LIST_EXIT")) {
			Widget2 selectedItem = itemGroup.getSelectedItem();
			if (selectedItem != null && selectedItem instanceof Focusable) {
				Focusable focusable = (Focusable)selectedItem;
				focusable.press();
			}
		} else if (source.tag.equals("LIST_BACK")) {
			ScreenManager.changeScene(ScreenManager.popScene());
		} else if (source.tag.equals("ABOUT")) {
			ScreenManager.changeScene(6);
		} else if (source.tag.equals("HELP")) {
			ScreenManager.changeScene(7);
		} else if (source.tag.equals("LANGUAGE")) {
			ScreenManager.changeScene(9);
		}
	}

	private final static int STATE_LIST		= 0;
	private final static int STATE_MENU		= 1;

}
