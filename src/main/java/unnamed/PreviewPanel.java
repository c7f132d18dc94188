/*
 * Shows a 60 px advert strip with a 24 px footer image and hint text that slide down below the
 * strip to show the panel is active. mode runs through 1 passive, 2 opening, 0 active and 3
 * closing. activate and deactivate start footer slides whose tagged events come back to onEvent to
 * settle mode. selectRandom picks an advert and slides the whole panel down from above.
 */
package unnamed;

import java.util.Random;

public final class PreviewPanel extends Widget2 implements Menu, Listener {
	private ImageItem2 advertImage;
	private ImageItem2 footerImage;
	private TextItem hintText;

	public int selectedIndex;

	private int mode = 1;

	public final boolean isActive() {
		// Counts the opening slide as already active, so keys switch to preview handling at once.
		return mode == 0 || mode == 2;
	}

	public PreviewPanel(int w) {
		this.setSize(w, 60);

		Image advert = null;
		// Shows the first advert until selectRandom picks one; with no adverts the image is
		// null.
		if (ItemManager.getInstance().content.adverts.size() > 0)
			advert = ItemManager.getInstance().content.getImage(((Advert)ItemManager.getInstance().content.adverts.elementAt(0)).imagePath, false);
		advertImage = new ImageItem2(advert);
		advertImage.setFlag(true, (byte)5);
		advertImage.alignment = 3;
		advertImage.setPosition(getPosX(), getPosY());
		advertImage.setSize(w, 60);

		footerImage = new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.followAdBackgroundPath, false));
		hintText = new TextItem(Resources.getText(62, null), w, 0, ScreenManager.fonts[1]);
		hintText.alignment = 17;
		hintText.setSize(footerImage.getWidth(), footerImage.getHeight());
	}

	public final void update() {
		super.update();

		footerImage.update();
		hintText.setPosition(footerImage.getPosX(), footerImage.getPosY() + 6);
	}

	public final void relayout() {
		super.relayout();

		advertImage.setPosition(getPosX(), getPosY());
		// The footer top sits 36 px below the panel top, so its 24 px fill the bottom of the strip
		// while passive.
		footerImage.setPosition(getPosX(), getPosY() + 60 - 24);
		hintText.setPosition(footerImage.getPosX(), footerImage.getPosY() + 6);
	}

	public final void paint(GraphicsWrapper g) {
		advertImage.paint(g);

		int x, y, w, h;
		x = g.graphics.getClipX();
		y = g.graphics.getClipY();
		w = g.graphics.getClipWidth();
		h = g.graphics.getClipHeight();
		// Clips to a footer-tall band starting at the strip's bottom edge, so only the part of the
		// footer slid below the strip is drawn. The earlier clip is restored afterwards.
		g.setClipRect(x, advertImage.getPosY() + 60, w, footerImage.getHeight());

		footerImage.paint(g);
		hintText.paint(g);

		g.setClipRect(x, y, w, h);
	}

	public final boolean handleKey(int key, long time) {
		return false;
	}

	public final boolean handleKeyRelease(int key, long time) {
		return false;
	}

	public final void selectRandom() {
		relayout();

		ItemManager m = ItemManager.getInstance();
		selectedIndex = m.content.adverts.size();

		if (selectedIndex > 0) {
			Random r = new Random();
			// Gives an index from 0 to size - 1; with 5 adverts the index is 0..4.
			selectedIndex = Math.abs(r.nextInt()) % selectedIndex;
			advertImage.image = ItemManager.getInstance().content.getImage(((Advert)ItemManager.getInstance().content.adverts.elementAt(selectedIndex)).imagePath, false);
		}

		// Starts above the screen at -height and slides to y = 0.
		SlideEffect2 slide = new SlideEffect2(0, -getHeight(), 0, 0, 5);
		setPosition(0, -getHeight());
		addEffect(slide);
	}

	public final void activate() {
		mode = 2;

		int dy = 60;
		int dest = getPosY() + dy;
		// Target is 60 px below the panel top. The effect's last argument is distance * 7 / 24 +
		// 1, so a move from 36 to 60 gives 24 * 7 / 24 + 1 = 8.
		int offset = (dest - footerImage.getPosY()) * 7 / 24 + 1;

		SlideEffect2 slide = new SlideEffect2(footerImage.getPosX(), footerImage.getPosY(), footerImage.getPosX(), dest, offset);
		slide.tag = "ACTIVE";
		slide.addListener(this);

		footerImage.clearEffects();
		footerImage.addEffect(slide);
	}

	public final void deactivate() {
		mode = 3;

		int dy = 60 - 24;
		int dest = getPosY() + dy;
		// Moves back to 36 px below the panel top; from 60 this again gives 24 * 7 / 24 + 1 = 8.
		int offset = (footerImage.getPosY() - dest) * 7 / 24 + 1;

		SlideEffect2 slide = new SlideEffect2(footerImage.getPosX(), footerImage.getPosY(), footerImage.getPosX(), dest, offset);
		slide.tag = "PASSIVE";
		slide.addListener(this);

		footerImage.clearEffects();
		footerImage.addEffect(slide);
	}

	public final CompactString getLeftCommand() {
		return null;
	}

	public final CompactString getRightCommand() {
		return Resources.getText(1, null);
	}

	public final void onStart() {
	}

	public final void onEvent(Widget w) {
		if (w.tag.equals("ACTIVE"))
			mode = 0;
		else if (w.tag.equals("PASSIVE"))
			mode = 1;
	}

	public final void clearEffects() {
		if (footerImage != null)
			footerImage.clearEffects();
		super.clearEffects();
	}

	/**
	 * Leaves the panel without images; clearEffects tolerates the null footer afterwards.
	 */
	public final void removeAllChildren() {
		super.removeAllChildren();

		advertImage = null;
		footerImage.clearEffects();
		footerImage = null;
	}
}
