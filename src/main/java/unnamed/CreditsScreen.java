/*
 * Builds and animates the credits screen. initialize lays out a logo, an advert panel 60 high, a
 * scrolling list and a one-line command bar. The list holds the title and a footer put together
 * from several texts and the MIDlet-Version property. show picks a random advert, slides the panel
 * down from above and slides the list in from the right edge, and the screen registers itself with
 * ItemManager once that slide ends. Key 64 slides both out again, and the end of that slide
 * switches to the scene popped from ScreenManager.
 */
package unnamed;

import com.ea.sdk.SDKMIDlet;

import java.util.Random;

public final class CreditsScreen
	extends BaseScreen
	implements Interactive {
	private LayoutGroup layer;
	private AlignedLayout leftBar;
	private AlignedLayout rightBar;
	private TextItem titleText;
	private TextItem footerText;
	private ScrollList scroller;
	private ImageItem2 advertImage;
	private ImageItem2 logoImage;
	private SceneCache pointerRegions;

	/**
	 * Pushes the menu and game pointer screens from SceneCache onto this screen's own cache once,
	 * at construction.
	 */
	public CreditsScreen(Display2 display) {
		super(display);
		this.pointerRegions = new SceneCache();
		this.pointerRegions.pushScreen(SceneCache.menuScreen);
		this.pointerRegions.pushScreen(SceneCache.gameScreen);
	}

	/**
	 * Children paint in the order they are added, so the bar draws over the list.
	 */
	public final void initialize() {
		super.initialize();
		this.layer = new LayoutGroup();
		this.root.addChild(this.layer);
		this.logoImage = new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.logoPath, false));
		this.logoImage.setFlag(true, (byte) 7);
		this.layer.addChild(this.logoImage);
		this.advertImage = new ImageItem2(null);
		this.advertImage.setFlag(true, (byte) 5);
		this.advertImage.alignment = 3;
		this.advertImage.setSize(this.width, 60);
		this.layer.addChild(this.advertImage);
		this.scroller = new ScrollList();
		this.layer.addChild(this.scroller);
		// Both bars are one line tall, sized from the font of fonts[1] that is measured below.
		this.leftBar = new AlignedLayout(((byte)1));
		this.leftBar.setFlag(true, (byte) 8);
		this.rightBar = new AlignedLayout(((byte)1));
		this.rightBar.setFlag(true, (byte) 8);
		this.layer.addChild(this.leftBar);
		// The same spacer instance goes into both bars.
		Widget2 spacer = new SpacerItem(1);
		// measure the line height of the bar font, then restore the previous font
		Object previousFont = Resources.getFont();
		Resources.setFont(ScreenManager.fonts[1]);
		int lineHeight = Resources.getLineHeight();
		Resources.setFont(previousFont);
		this.leftBar.setSize(this.width - 6, lineHeight + 2);
		this.rightBar.setSize(this.width - 6, lineHeight + 2);
		// The right bar ends up holding text 8, the spacer, then text 9; the left bar holds the
		// spacer, then text 1.
		TextItem label = new TextItem(Resources.getText(8, null), 100, lineHeight, ScreenManager.fonts[1]);
		this.rightBar.addChild(label);
		spacer.setFlag(true, (byte) 6);
		this.leftBar.addChild(spacer);
		this.rightBar.addChild(spacer);
		label = new TextItem(Resources.getText(1, null), 100, lineHeight, ScreenManager.fonts[1]);
		label.setFlag(true, (byte) 4);
		label.alignment = 8;
		this.leftBar.addChild(label);
		label = new TextItem(Resources.getText(9, null), 100, lineHeight, ScreenManager.fonts[1]);
		label.setFlag(true, (byte) 4);
		label.alignment = 8;
		this.rightBar.addChild(label);
		// The title and footer are 17 narrower than the root and start with height 0.
		this.titleText = new TextItem(Resources.getText(11, null), this.root.getWidth() - 17, 0, ScreenManager.fonts[2]);
		this.titleText.setFlag(true, (byte) 5);
		this.titleText.alignment = 1;
		// Joins text 19, "||", text 20 directly followed by the MIDlet-Version value, "||", then
		// text 21.
		CompactString footer = Resources.getText(19, null).concatString("||").concat(Resources.getText(20, null)).concatString(SDKMIDlet.readProperty("MIDlet-Version")).concatString("||").concat(Resources.getText(21, null));
		this.footerText = new TextItem(footer, this.root.getWidth() - 17, 0, ScreenManager.fonts[0]);
		// Spacers of 10 go above the title, between the title and footer, and below the footer.
		this.scroller.addChild(new SpacerItem(10));
		this.scroller.addChild(this.titleText);
		this.scroller.addChild(new SpacerItem(10));
		this.scroller.addChild(this.footerText);
		this.scroller.addChild(new SpacerItem(10));
		// Flags 1 and 10 make the list fill its background by tiling, through Widget2.paint.
		this.scroller.setFlag(true, (byte) 1);
		this.scroller.setFlag(true, (byte) 10);
		this.scroller.backgroundColor = -1728053248;
	}

	public final void show() {
		super.show();
		int count = ItemManager.getInstance().content.adverts.size();
		// With no adverts the panel keeps its current image, which is null on the first show.
		if (count > 0) {
			// A new Random on each show picks any index in 0..count-1.
			int index = new Random().nextInt(count);
			Image image = ItemManager.getInstance().content.getImage(((Advert)(ItemManager.getInstance().content.adverts.elementAt(index))).imagePath, false);
			this.advertImage.image = image;
		}
		// The panel starts its own height above the top and slides down to y 0.
		SlideEffect2 panelSlide = new SlideEffect2(0, -this.advertImage.getHeight(), 0, 0, 5);
		this.advertImage.setPosition(0, -this.advertImage.getHeight());
		this.advertImage.addEffect(panelSlide);
		// The list is first placed at its final spot below the panel and sized to fill the height
		// left above the bar, because the slide reads its end point from there; only then is it
		// moved off the right edge.
		this.scroller.setPosition(5, this.advertImage.getHeight() + 5);
		this.scroller.setSize((this.width - 5) - 2, this.height - this.advertImage.getHeight() - this.leftBar.getHeight() - 5);
		this.footerText.setSize(this.footerText.getWidth(), 0);
		SlideEffect2 scrollerSlide = new SlideEffect2(this.width, this.scroller.getPosY(), this.scroller.getPosX(), this.scroller.getPosY(), 5);
		scrollerSlide.tag = "SCROLLER_END";
		scrollerSlide.addListener(this);
		this.scroller.addEffect(scrollerSlide);
		this.scroller.setPosition(this.width, this.scroller.getPosY());
		// The list is registered with ItemManager now, while the screen itself is added only when
		// the slide ends.
		ItemManager.getInstance().addListener(this.scroller);
	}

	public final void hide() {
		super.hide();
	}

	/**
	 * Only key 64 acts: the panel slides back above the top and the list slides out to the right.
	 * The method always returns false.
	 */
	public final boolean handleKey(int key, long time) {
		if (key == 64) {
			SlideEffect2 slide = new SlideEffect2(this.advertImage.getPosX(), this.advertImage.getPosY(), this.advertImage.getPosX(), -this.advertImage.getHeight(), 3);
			this.advertImage.addEffect(slide);
			slide = new SlideEffect2(this.scroller.getPosX(), this.scroller.getPosY(), this.width, this.scroller.getPosY(), 5);
			slide.tag = "SCROLLER_SWITCH";
			slide.addListener(this);
			this.scroller.addEffect(slide);
		}
		return false;
	}

	public final boolean handleKeyRelease(int key, long time) {
		return false;
	}

	/**
	 * Reacts by tag to the list's two slides: SCROLLER_END comes from show and SCROLLER_SWITCH
	 * from handleKey.
	 */
	public final void onEvent(Widget effect) {
		super.onEvent(effect);
		if (effect.tag.equals("SCROLLER_END")) {
			ItemManager.getInstance().addListener(this);
		} else if (effect.tag.equals("SCROLLER_SWITCH")) {
			ScreenManager.changeScene(ScreenManager.popScene());
		}
	}
}
