/*
 * Shows one game or news item: a banner bar at the top, a scrolling panel with its title, image
 * and description, a footer, and for a game an info bar with the purchase text. The caller sets
 * selectedGame or selectedNews before initialize, which builds the widgets off-screen. show slides
 * them in and startTransition slides them out, and the slide effects report back through onEvent
 * by tag. Key input passes between the scroller, the options menu and this screen through the
 * ItemManager listener list.
 */
package unnamed;

import java.util.Random;

public final class MainMenuScreen2 extends BaseScreen implements Interactive {

	private LayoutGroup layer;
	private ImageItem2 backgroundImage;
	private AlignedLayout leftFooter;
	private AlignedLayout rightFooter;
	private TextItem titleText;
	private TextItem descriptionText;
	private ScrollList scroller;
	private AlignedLayout topBar;
	private ImageItem2 gameImage;
	private MainMenu2 optionsMenu;
	private SpacerItem infoBar;
	private SplashView infoText;

	private SceneCache screenHolder;
	/**
	 * Package-private so the caller can set it before initialize. When both are set, the banner
	 * comes from the game, but the image, title and description come from the news item.
	 */
	ItemInfo selectedGame;
	LinkInfo selectedNews;

	public MainMenuScreen2 (Display2 display) {
		super(display);
	}

	public final void initialize () {
		super.initialize();

		this.backgroundImage = new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.background2Path, true));
		this.root.addChild(this.backgroundImage);

		this.layer = new LayoutGroup();
		this.root.addChild(this.layer);

		ImageItem2 banner = null;
		if (this.selectedGame != null) {
			// A game uses its banner image. News picks a random catalog advert image, and there
			// is no banner when the catalog has none.
			banner = new ImageItem2(ItemManager.getInstance().content.getImage(this.selectedGame.bannerPath, false));
		}
		else if (this.selectedNews != null) {
			// The advert count doubles as the bound: with 3 adverts, nextInt gives 0, 1 or 2.
			int advertIndex = ItemManager.getInstance().content.adverts.size();
			if (advertIndex > 0) {
				advertIndex = new Random().nextInt(advertIndex);
				banner = new ImageItem2(ItemManager.getInstance().content.getImage(((Advert)ItemManager.getInstance().content.adverts.elementAt(advertIndex)).imagePath, false));
			}
		}

		SpacerItem separator = new SpacerItem(0);
		separator.setSize(240, 3);
		separator.backgroundColor = 0x5a5d5a;
		separator.setFlag(true, (byte) 1);
		this.topBar = new AlignedLayout((byte) 0);
		// 60 pixels of banner plus the 3-pixel separator makes 63. The bar starts that far above
		// the screen so show can slide it down.
		this.topBar.setSize(240, 60 + separator.getHeight());
		if (banner != null) {
			banner.setSize(240, 60);
			banner.alignment = 3;
			this.topBar.addChild(banner);
		}
		this.topBar.addChild(separator);
		this.topBar.setPosition(0, -this.topBar.getHeight());
		this.layer.addChild(this.topBar);

		this.scroller = new ScrollList();
		this.layer.addChild(this.scroller);
		// Parked at the bottom-right corner, off-screen, until show sizes it and slides it in.
		this.scroller.setPosition(this.width, this.height);

		// The left footer is in the layer while the screen is listening; handleKey swaps in the
		// right footer while the options menu is open.
		this.leftFooter = new AlignedLayout((byte) 1);
		this.rightFooter = new AlignedLayout((byte) 1);
		this.leftFooter.setFlag(true, (byte) 8);
		this.rightFooter.setFlag(true, (byte) 8);
		this.layer.addChild(this.leftFooter);

		if (this.selectedGame != null) {
			final CompactString actionText;
			// Without a URL, the text is built as purchaseLabel, a space, text 63, then
			// price.
			if (this.selectedGame.hasUrl())
				actionText = Resources.getText(15, null);
			else
				actionText = this.selectedGame.purchaseLabel.concatString(" ").concat(Resources.getText(63, null)).concat(this.selectedGame.price);

			this.infoText = new SplashView(actionText);
			this.infoText.setLargeImage(true);
			this.infoBar = new SpacerItem(0);
			// The bar is 1.5 times the text height: text 20 pixels high gives a 30-pixel bar.
			this.infoBar.setSize(this.width, 3*this.infoText.getHeight() >> 1);
			this.infoBar.setFlag(true, (byte) 10);
			this.infoBar.setFlag(true, (byte) 1);
			this.infoBar.backgroundColor = 0x99000000;
			this.infoBar.addChild(this.infoText);
			this.layer.addChild(this.infoBar);
			this.infoBar.setPosition(this.width, this.height);
			this.infoText.setPosition(this.width, this.height);
		}

		Object previousFont = Resources.getFont();
		// Measures the font of fonts[1], then restores the previous font so later drawing is
		// unchanged.
		Resources.setFont(ScreenManager.fonts[1]);
		final int fontHeight = Resources.getLineHeight();
		Resources.setFont(previousFont);

		this.leftFooter.setSize(width-6, fontHeight+2);
		this.rightFooter.setSize(width-6, fontHeight+2);

		TextItem footerText = new TextItem(Resources.getText(7, null), 100, fontHeight, ScreenManager.fonts[1]);
		this.leftFooter.addChild(footerText);

		footerText = new TextItem(Resources.getText(8, null), 100, fontHeight, ScreenManager.fonts[1]);
		this.rightFooter.addChild(footerText);

		SpacerItem footerSplit = new SpacerItem(1);
		footerSplit.setFlag(true, (byte) 6);
		this.leftFooter.addChild(footerSplit);
		// One spacer instance goes into both footers; only one footer is in the layer at a time.
		this.rightFooter.addChild(footerSplit);

		footerText = new TextItem(Resources.getText(1, null), 100, fontHeight, ScreenManager.fonts[1]);
		footerText.setFlag(true, (byte) 4);
		footerText.alignment = 8;
		this.leftFooter.addChild(footerText);
		footerText = new TextItem(Resources.getText(9, null), 100, fontHeight, ScreenManager.fonts[1]);
		footerText.setFlag(true, (byte) 4);
		footerText.alignment = 8;
		this.rightFooter.addChild(footerText);

		if (this.selectedGame != null) {
			this.gameImage = new ImageItem2(ItemManager.getInstance().content.getImage(this.selectedGame.screenshotPath, false));
		}
		if (this.selectedNews != null) {
			this.gameImage = new ImageItem2(ItemManager.getInstance().content.getImage(this.selectedNews.imagePath, false));
		}
		this.gameImage.setFlag(true, (byte) 5);
		this.gameImage.alignment = 17;

		CompactString title = null, description = null;
		if (this.selectedGame != null) {
			title = this.selectedGame.title;
			description = this.selectedGame.longDescription;
		}
		if (this.selectedNews != null) {
			title = this.selectedNews.title;
			description = this.selectedNews.description;
		}
		this.titleText = new TextItem(title, this.root.getWidth() - 17, 0, ScreenManager.fonts[2]);
		this.descriptionText = new TextItem(description, this.root.getWidth() - 17, 0, ScreenManager.fonts[0]);
		this.titleText.setFlag(true, (byte) 5);
		this.titleText.alignment = 1;

		this.scroller.addChild(new SpacerItem(10));
		this.scroller.addChild(this.titleText);
		this.scroller.addChild(new SpacerItem(10));
		if (this.gameImage != null) {
			this.scroller.addChild(this.gameImage);
			this.scroller.addChild(new SpacerItem(10));
		}
		this.scroller.addChild(this.descriptionText);
		if (this.selectedGame != null) {
			// Extra room at the end of the list, twice the info text height, because show places
			// the info bar over the bottom of the scroller.
			this.scroller.addChild(new SpacerItem(this.infoText.getHeight() << 1));
		}
		this.scroller.setFlag(true, (byte) 1);
		this.scroller.setFlag(true, (byte) 10);
		this.scroller.backgroundColor = 0x99000000;

		this.optionsMenu = new MainMenu2();
		this.optionsMenu.addChild( new SlidingToggle(this.optionsMenu , Resources.getText(10, null), new HelpAction(this)) );
		this.optionsMenu.addChild( new SlidingToggle(this.optionsMenu , Resources.getText(11, null), new AboutAction(this)) );
		if (!ScreenManager.forcedLocale) {
			this.optionsMenu.addChild( new SlidingToggle(this.optionsMenu , Resources.getText(65, null), new LanguageAction(this)) );
		}
		this.optionsMenu.addChild( new SlidingToggle(this.optionsMenu , Resources.getText(2, null), new ReturnToMenuAltAction()) );
		// Placed so its bottom meets the top of the footer.
		this.optionsMenu.setPosition(5, this.height - this.optionsMenu.getHeight() - this.leftFooter.getHeight());
		this.optionsMenu.layoutChildren(5, this.height);
		this.root.addChild(this.optionsMenu);

		this.screenHolder = new SceneCache();
		// Queues the two static screens that SceneCache.initScreens fills.
		this.screenHolder.pushScreen(SceneCache.menuScreen);
		this.screenHolder.pushScreen(SceneCache.gameScreen);
	}

	/**
	 * Children and effects are cleared before the references are dropped.
	 */
	public final void dispose () {
		super.dispose();

		this.layer.removeAllChildren();
		this.layer.clearEffects();
		this.layer = null;
		this.backgroundImage = null;
		this.leftFooter.removeAllChildren();
		this.leftFooter = null;
		this.rightFooter.removeAllChildren();
		this.rightFooter = null;
		this.titleText = null;
		this.descriptionText = null;
		this.scroller.removeAllChildren();
		this.scroller.clearEffects();
		this.scroller = null;
		this.topBar.removeAllChildren();
		this.topBar.clearEffects();
		this.topBar = null;
		this.gameImage = null;
		this.optionsMenu = null;
		this.infoBar = null;
		this.infoText = null;

		this.screenHolder = null;
	}

	public final void show () {
		super.show();

		// The top bar slides from fully above the screen down to y 0; it is moved up first so it
		// does not show at its old place.
		SlideEffect2 slideEffect = new SlideEffect2(0, -this.topBar.getHeight(), 0, 0, 5);
		this.topBar.setPosition(0, -this.topBar.getHeight());
		this.topBar.addEffect(slideEffect);

		this.scroller.setPosition(5, this.topBar.getHeight() + 5);
		// Fills the width less 7 pixels, and the height from 5 pixels below the top bar down to
		// the footer.
		this.scroller.setSize(this.width - 5 - 2, this.height - this.topBar.getHeight() - this.leftFooter.getHeight() - 5);
		slideEffect = new SlideEffect2(this.width, this.scroller.getPosY(), this.scroller.getPosX(), this.scroller.getPosY(), 5);
		// This tag returns through onEvent when the slide-in ends, and only then is this screen
		// added as a key listener.
		slideEffect.tag = "SCROLLER_END";
		slideEffect.addListener(this);
		this.scroller.addEffect(slideEffect);
		// The effect was built toward the resting place set above; the widget itself now waits
		// off-screen at the right edge.
		this.scroller.setPosition(this.width, this.scroller.getPosY());

		if (this.selectedGame != null) {
			this.infoBar.setPosition(0, this.height - this.leftFooter.getHeight() - this.infoBar.getHeight());
			// The shift binds after the minus, so the text sits (bar height - text height)/2 below
			// the bar top: a bar of 30 and text of 20 give 5.
			this.infoText.setPosition((this.width >> 1) - (this.infoText.getWidth() >> 1),
									  this.infoBar.getPosY() + (this.infoBar.getHeight() - this.infoText.getHeight() >> 1));
			slideEffect = new SlideEffect2(this.infoText.getPosX() + this.width, this.infoText.getPosY(), this.infoText.getPosX(), this.infoText.getPosY(), 5);
			this.infoText.addEffect(slideEffect);
			slideEffect = new SlideEffect2(this.infoBar.getPosX() + this.width, this.infoBar.getPosY(), this.infoBar.getPosX(), this.infoBar.getPosY(), 5);
			this.infoBar.addEffect(slideEffect);
			this.infoBar.setPosition(this.width, this.height);
			this.infoText.setPosition(this.width, this.height);
		}

		ItemManager.getInstance().addListener(this.scroller);
	}

	public final void hide () {
		super.hide();
	}

	public final boolean handleKey (int keyCode, long keyTime) {

		if (!this.optionsMenu.active) { // Listening
			// Opening the menu swaps in the right footer, moves key handling from the scroller to
			// the menu and sets stopDispatch.
			if (keyCode == 32) { // Open slide-up menu
				this.layer.removeChild(this.leftFooter);
				this.layer.addChild(this.rightFooter);

				ItemManager.getInstance().removeListener(this.scroller);
				ItemManager.getInstance().addListener(this.optionsMenu);
				ItemManager.getInstance().stopDispatch = true;
				this.optionsMenu.activate();
			}
			else if (keyCode == 64) { // EXIT
				// The slide-out ends in onEvent with the SCROLLER_SWITCH tag, which leaves the
				// scene.
				this.startTransition("SCROLLER_SWITCH");
			}
			else if (keyCode == 16 || keyCode == 4096) { // Go to a game link
				AppData.confirmPurchase(this.selectedGame);
			}
		}
		else { // Menu mode
			if (keyCode == 64) { // Close menu
				this.exitMenu();
			}
		}

		return true;
	}

	/**
	 * Reverses each step that handleKey takes to open the menu.
	 */
	private void exitMenu() {
		this.layer.removeChild(this.rightFooter);
		this.layer.addChild(this.leftFooter);

		ItemManager.getInstance().removeListener(this.optionsMenu);
		ItemManager.getInstance().addListener(this.scroller);
		this.optionsMenu.deactivate();
	}

	public final void startTransition (String type) {

		// Closing the menu first restores the left footer and the scroller's key listener before
		// anything slides.
		if (this.optionsMenu.active) {
			this.exitMenu();
		}

		// Only the scroller's effect carries the tag and this listener, so that effect alone
		// decides when the scene ends.
		SlideEffect2 transition = new SlideEffect2(this.topBar.getPosX(), this.topBar.getPosY(), this.topBar.getPosX(), -this.topBar.getHeight(), 3);
		this.topBar.addEffect(transition);

		transition = new SlideEffect2(this.scroller.getPosX(), this.scroller.getPosY(), this.width, this.scroller.getPosY(), 5);
		transition.tag = type;
		transition.addListener(this);
		this.scroller.addEffect(transition);

		// The info bar only exists for a selected game
		if (this.selectedGame != null) {
			transition = new SlideEffect2(this.infoBar.getPosX(), this.infoBar.getPosY(), this.infoBar.getPosX() + this.width, this.infoBar.getPosY(), 5);
			this.infoBar.addEffect(transition);
			transition = new SlideEffect2(this.infoText.getPosX(), this.infoText.getPosY(), this.infoText.getPosX() + this.width, this.infoText.getPosY(), 5);
			this.infoText.addEffect(transition);
		}
	}

	/**
	 * Key releases are reported as handled only on a game screen.
	 */
	public final boolean handleKeyRelease (int keyCode, long keyTime) {
		if (this.selectedGame != null) {
			return true;
		}
		return false;
	}

	public final void onEvent (Widget source) {
		super.onEvent(source);

		if (source.tag.equals("SCROLLER_END")) {
			ItemManager.getInstance().addListener(this);
		}
		else if (source.tag.equals("SCROLLER_SWITCH")) {
			// A game screen clears the game selection before the previous scene returns; a news
			// screen leaves the selection as it is.
			if (this.selectedNews == null) { // Game got selected
				ScreenManager.resetGameSelection();
			}
			ScreenManager.changeScene(ScreenManager.popScene());
		}
		else if (source.tag.equals("ABOUT")) {
			// Each remaining tag switches to its own fixed scene number.
			ScreenManager.changeScene(6);
		}
		else if (source.tag.equals("HELP")) {
			ScreenManager.changeScene(7);
		}
		else if (source.tag.equals("LANGUAGE")) {
			ScreenManager.changeScene(9);
		}
	}
}
