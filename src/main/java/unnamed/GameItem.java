package unnamed;

/**
 * List entry for a game (MainMenuScreen) or a news item (GameListScreen). Collapsed it shows a
 * row of image and title; expanded it adds the description and, for a game, two buttons: the
 * action (buy or download) and the label (more info), chosen with left and right.
 */
public final class GameItem extends AnimatedItem {

	public ItemInfo info;
	public LinkInfo link;

	private ImageItem2 iconImage;
	private TextItem titleText;
	private TextItem descriptionText;
	private TextItem actionButton;
	private TextItem labelButton;
	private boolean actionChosen = true;

	public GameItem (Image image, CompactString title, CompactString description, CompactString action, CompactString label) {
		this.iconImage = new ImageItem2(image);
		this.titleText = new TextItem(title, 0, 0, ScreenManager.fonts[1]);
		this.descriptionText = new TextItem(description, 0, 0, ScreenManager.fonts[0]);
		// News items have neither action nor label, so they get no buttons.
		if (action != null) {
			this.actionButton = new TextItem(action, 0, 0, ScreenManager.fonts[1]);
			this.labelButton = new TextItem(label, 0, 0, ScreenManager.fonts[1]);
			this.actionButton.alignment = 1;
			this.labelButton.alignment = 1;
		}
	}

	/**
	 * True while the action button is chosen: fire then starts the purchase instead of opening
	 * the page.
	 */
	public final boolean isPurchasable () {
		return this.actionButton != null && this.actionChosen;
	}

	/**
	 * Opens scene 4 with this item's game or news.
	 */
	public final void press () {
		MainMenuScreen2 page = (MainMenuScreen2)ScreenManager.scenes[4];
		page.selectedGame = this.info;
		page.selectedNews = this.link;
		ScreenManager.changeScene(4);
	}

	public final void paint (GraphicsWrapper g) {
		super.paint(g);
		// The parts below the row are cut off by the item's own height while it is collapsed.
		if (RenderUtil.intersectClip(g, this.getPosX(), this.getPosY(), this.getWidth(), this.getHeight(), this.savedClip)) {
			this.iconImage.paint(g);
			this.titleText.paint(g);
			this.descriptionText.paint(g);
			if (this.actionButton != null) {
				// The chosen button gets a white frame 2 pixels outside its text.
				TextItem chosen = this.actionChosen ? this.actionButton : this.labelButton;
				g.setColor(16777215);
				g.graphics.drawRect(chosen.getPosX(), chosen.getPosY() - 2, chosen.getWidth() - 1, chosen.getHeight() + 3);
				this.actionButton.paint(g);
				this.labelButton.paint(g);
			}

			RenderUtil.restoreClip(g, this.savedClip);
		}
	}

	public final void setPosition (int x, int y) {
		super.setPosition(x, y);
		this.place();
	}

	public final void setSize (int width, int height) {
		int oldWidth = this.getWidth();
		super.setSize(width, height);
		// Texts are wrapped again only when the width changes; the title takes what the image
		// leaves of the row.
		if (this.getWidth() != oldWidth) {
			this.titleText.setSize(this.getWidth() - this.iconImage.getWidth() - 15, 0);
			this.descriptionText.setSize(this.getWidth() - 10, 0);
			// The two buttons share the row under the description, half each.
			if (this.actionButton != null) {
				this.actionButton.setSize(this.getWidth() - 10 >> 1, 0);
				this.labelButton.setSize(this.getWidth() - 10 >> 1, 0);
			}
			this.place();
		}
	}

	private int rowHeight () {
		return Math.max(this.iconImage.getHeight(), this.titleText.getHeight());
	}

	private void place () {
		int x = this.getPosX() + 5;
		int y = this.getPosY() + 5;
		int row = this.rowHeight();
		this.iconImage.setPosition(x, y + (row - this.iconImage.getHeight() >> 1));
		this.titleText.setPosition(x + this.iconImage.getWidth() + 5, y + (row - this.titleText.getHeight() >> 1));
		y += row + 5;
		this.descriptionText.setPosition(x, y);
		if (this.actionButton != null) {
			y += this.descriptionText.getHeight() + 7;
			this.actionButton.setPosition(x, y);
			this.labelButton.setPosition(x + this.actionButton.getWidth(), y);
		}
	}

	public final int computeCollapsedSize () {
		// The row plus 5 pixels above and below.
		return this.rowHeight() + 10;
	}

	public final int computeExpandedSize () {
		// 5 pixels above, between the parts and below.
		int h = this.rowHeight() + 10 + this.descriptionText.getHeight() + 5;
		if (this.actionButton != null) {
			h += Math.max(this.actionButton.getHeight(), this.labelButton.getHeight()) + 9;
		}
		return h;
	}

	/**
	 * Only the expanded item with buttons reacts: left (4, digit 4) chooses the action, right
	 * (8, digit 6) the label.
	 */
	public final boolean handleKey (int key, long time) {
		if (!this.expanded || this.actionButton == null) {
			return false;
		}
		if (key == 4 || key == 2048) {
			this.actionChosen = true;
		} else if (key == 8 || key == 8192) {
			this.actionChosen = false;
		} else {
			return false;
		}
		return true;
	}

	public final boolean handleKeyRelease (int key, long time) {
		return false;
	}
}
