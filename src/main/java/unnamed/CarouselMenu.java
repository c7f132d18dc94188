/*
 * Shows a looping horizontal carousel of sprites. Key presses move selectedIndex by one and shift
 * targetOffset by 120, update eases scrollOffset toward that target, and paint works out from
 * scrollOffset alone which three items to draw and how far to shift them. The selected item grows
 * from scale 85 to 100, and the title and description text pairs swap. setItems must run before
 * update, paint, activate or deactivate, because those dereference the text arrays. Items added
 * before setItems have the selected one's text filled in. Both offsets are wrapped back into one
 * turn only when the scroll is at rest.
 */
package unnamed;

import java.util.Vector;

/**
 * Horizontal carousel of ScaledImageSprite items spaced 120 units apart, with text lines above and
 * below showing the selected item's title and description. Each side keeps two TextItems so the
 * outgoing and incoming texts can animate at once; selectedSide picks the pair that shows the
 * current item.
 */
public final class CarouselMenu
	extends Widget2
	implements Menu{
	public static final boolean isZero(int i) {
		if (i == 0){
			return true;
		}
		return false;
	}

	private boolean active = false;

	/**
	 * Arrow images are fetched from the shared content when each instance is constructed.
	 */
	private Image arrowUp =
		ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.arrowUpPath, true);

	private Image arrowLeft =
		ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.arrowLeftPath, true);

	private Image arrowRight =
		ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.arrowRightPath, true);

	private Image arrowDown =
		ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.arrowDownPath, true);

	/**
	 * Both arrays stay null until setItems creates them, and setPosition skips the texts while
	 * they are null.
	 */
	private TextItem[] titleTexts = null;
	private TextItem[] descriptionTexts = null;
	private int selectedSide = 0;

	private Vector items = new Vector();
	/**
	 * scrollOffset is the drawn position and targetOffset the goal, in units where one item is
	 * 120; the two are equal at rest.
	 */
	private int scrollOffset = 0;
	private int   targetOffset = 0;
	/**
	 * Holds the signed size of the last step, so update can limit how fast the next step grows.
	 */
	private int   scrollVelocity = 0;
	/**
	 * Static, so every instance shares the selection and it survives rebuilding the menu; setItems
	 * wraps it back into range.
	 */
	private static int selectedIndex = 0;
	private SceneCache pointerRegions;

	/**
	 * Pointer regions are built here from the initial position and rebuilt on every setPosition.
	 */
	public CarouselMenu() {
		this.createPointerRegions();
	}

	public static int getSelectedIndex(){
		return selectedIndex;
	}

	/**
	 * Texts sit 115 left of the centre, the titles 96 above it and the descriptions 62 below; a
	 * 240x320 widget at (0,0) puts the titles at (5,64) and the descriptions at (5,222).
	 */
	public final void setPosition(int x, int y) {
		super.setPosition(x, y);
		if (this.titleTexts != null) {
			(this.titleTexts[0]).setPosition((this.getPosX() + this.getWidth() / 2) - 115, (this.getPosY() + this.getHeight() / 2) - 76 - 20);
			(this.titleTexts[1]).setPosition((this.getPosX() + this.getWidth() / 2) - 115, (this.getPosY() + this.getHeight() / 2) - 76 - 20);
			(this.descriptionTexts[0]).setPosition((this.getPosX() + this.getWidth() / 2) - 115, (this.getPosY() + this.getHeight() / 2) + 86 - 24);
			(this.descriptionTexts[1]).setPosition((this.getPosX() + this.getWidth() / 2) - 115, (this.getPosY() + this.getHeight() / 2) + 86 - 24);
		}
		this.createPointerRegions();
	}

	/**
	 * Builds both text pairs with the given fonts and faded fallback fonts, then wraps
	 * selectedIndex into 0..count-1 and snaps both offsets to it. Example: selectedIndex 5 with 3
	 * items wraps to 2, and both offsets become 240.
	 */
	public final void setItems(Object titleFont, Object[] titleFadedFonts, Object descriptionFont, Object[] descriptionFadedFonts) {
		this.titleTexts = new TextItem[2];
		(this.titleTexts[0]) = new TextItem(null, 230, 40, titleFont);
		(this.titleTexts[1]) = new TextItem(null, 230, 40, titleFont);
		this.descriptionTexts = new TextItem[2];
		(this.descriptionTexts[0]) = new TextItem(null, 230, 48, descriptionFont);
		(this.descriptionTexts[1]) = new TextItem(null, 230, 48, descriptionFont);
		(this.titleTexts[0]).fallbackFonts = titleFadedFonts;
		(this.titleTexts[1]).fallbackFonts = titleFadedFonts;
		(this.descriptionTexts[0]).fallbackFonts = descriptionFadedFonts;
		(this.descriptionTexts[1]).fallbackFonts = descriptionFadedFonts;
		(this.titleTexts[0]).alignment = 3;
		(this.titleTexts[1]).alignment = 3;
		(this.descriptionTexts[0]).alignment = 3;
		(this.descriptionTexts[1]).alignment = 3;
		(this.titleTexts[0]).resetFrame();
		(this.titleTexts[1]).resetFrame();
		(this.descriptionTexts[0]).resetFrame();
		(this.descriptionTexts[1]).resetFrame();
		super.relayout();
		int count;
		if ((count = this.items.size()) > 0) {
			while (selectedIndex < 0){
				selectedIndex += count;
			}
			while (selectedIndex >= count){
				selectedIndex -= count;
			}
			ScaledImageSprite item = ((ScaledImageSprite)(this.items.elementAt(selectedIndex)));
			(this.titleTexts[this.selectedSide]).setText(item.title);
			(this.descriptionTexts[this.selectedSide]).setText(item.description);
		} else {
			// With no items the index resets to 0 and the texts stay empty.
			selectedIndex = 0;
		}
		// Setting scrollOffset to the same value means update sees the carousel at rest and does
		// not animate toward the selection.
		this.targetOffset = (selectedIndex * 120);
		this.scrollOffset = this.targetOffset;
	}

	/**
	 * Centres the sprite on the widget at the unselected scale 85; activate or a key press raises
	 * the selected one to 100.
	 */
	public final void addItem(ScaledImageSprite item) {
		int centerX = this.getPosX() + (this.getWidth() >> 1);
		int centerY = this.getPosY() + (this.getHeight() >> 1);
		item.setPosition(centerX - (item.getWidth() >> 1), centerY - (item.getHeight() >> 1));
		item.scale = 85;
		item.targetScale = 85;
		this.items.addElement(item);
	}

	public final void addChild(Widget2 child) {
		super.addChild(child);
	}

	public final void translate(int x, int y) {
		super.translate(x, y);
	}

	/**
	 * Keys 4 and 2048 step back one item and keys 8 and 8192 step forward; any other key does
	 * nothing, and neither direction moves with fewer than two items. The index wraps with modulo,
	 * but targetOffset keeps growing or shrinking by 120, so the scroll always runs the pressed
	 * way. Example: with 3 items at index 2, forward gives index 0 and a target of 240 + 120 =
	 * 360, which update wraps later. The method always returns false.
	 */
	public final boolean handleKey(int key, long time) {
		if (key != 4 && key != 2048) {
			int count;
			if ((key == 8 || key == 8192) && (count = this.items.size()) > 1) {
				((ScaledImageSprite)(this.items.elementAt(selectedIndex))).targetScale = 85;
				selectedIndex = (selectedIndex + 1) % count;
				this.targetOffset += 120;
				ScaledImageSprite item = ((ScaledImageSprite)(this.items.elementAt(selectedIndex)));
				item.targetScale = 100;
				(this.titleTexts[this.selectedSide]).targetFrame = 0;
				(this.descriptionTexts[this.selectedSide]).targetFrame = 0;
				// The old pair was just sent to frame 0; flipping lets the other pair take the new
				// text, reset and head to frame 4, so both pairs animate at once.
				this.selectedSide = (1 - this.selectedSide);
				(this.titleTexts[this.selectedSide]).setText(item.title);
				(this.titleTexts[this.selectedSide]).resetFrame();
				(this.titleTexts[this.selectedSide]).targetFrame = 4;
				(this.descriptionTexts[this.selectedSide]).setText(item.description);
				(this.descriptionTexts[this.selectedSide]).resetFrame();
				(this.descriptionTexts[this.selectedSide]).targetFrame = 4;
			}
		} else {
			int count;
			if ((count = this.items.size()) > 1) {
				((ScaledImageSprite)(this.items.elementAt(selectedIndex))).targetScale = 85;
				// Adding count before the modulo keeps the index non-negative: with 3 items, 0 - 1
				// + 3 = 2.
				selectedIndex = (selectedIndex - 1 + count) % count;
				this.targetOffset -= 120;
				ScaledImageSprite item = ((ScaledImageSprite)(this.items.elementAt(selectedIndex)));
				item.targetScale = 100;
				(this.titleTexts[this.selectedSide]).targetFrame = 0;
				(this.descriptionTexts[this.selectedSide]).targetFrame = 0;
				this.selectedSide = (1 - this.selectedSide);
				(this.titleTexts[this.selectedSide]).setText(item.title);
				(this.titleTexts[this.selectedSide]).resetFrame();
				(this.titleTexts[this.selectedSide]).targetFrame = 4;
				(this.descriptionTexts[this.selectedSide]).setText(item.description);
				(this.descriptionTexts[this.selectedSide]).resetFrame();
				(this.descriptionTexts[this.selectedSide]).targetFrame = 4;
			}
		}
		return false;
	}

	public final boolean handleKeyRelease(int key, long time) {
		return false;
	}

	/**
	 * Replaces the cache with three 128-square regions, tagged -6, -7 and -8, centred on the
	 * widget's top-left point and 128 to either side of it.
	 */
	private void createPointerRegions() {
		this.pointerRegions = new SceneCache();
		int x = this.getPosX();
		int y = this.getPosY();
		this.pointerRegions.pushNewScreen(x - 64, y - 64, 128, 128, -6);
		this.pointerRegions.pushNewScreen(x - 192, y - 64, 128, 128, -7);
		this.pointerRegions.pushNewScreen(x + 64, y - 64, 128, 128, -8);
	}

	public final void update() {
		super.update();
		// ease the scroll offset towards the target with an accelerating, capped step
		if (this.scrollOffset < this.targetOffset) {
			// The step is a quarter of the remaining distance, capped at one more than the grown
			// previous step and at 60. From 0 toward 120 the steps run 1, 3, 9, 26, 21, reaching
			// offsets 1, 4, 13, 39 and 60. The +1 keeps the quarter from rounding to zero, so one
			// unit short of the target still gives a step of 1.
			int step = ((this.scrollOffset + 1) * 3 + this.targetOffset) / 4;
			step -= this.scrollOffset;
			if (this.scrollVelocity > 0) {
				this.scrollVelocity += (this.scrollVelocity * 15) / 8;
			} else {
				// A velocity left over from the other direction is mirrored: -26 - (-390 / 8) =
				// -26 + 48 = 22, so a reversal does not start again from a crawl.
				this.scrollVelocity -= (this.scrollVelocity * 15) / 8;
			}
			if (step > this.scrollVelocity + 1) {
				step = this.scrollVelocity + 1;
			}
			if (step > 60) {
				step = 60;
			}
			this.scrollOffset += step;
			this.scrollVelocity = step;
		} else if (this.scrollOffset > this.targetOffset) {
			// Mirror of the forward branch; the -1 keeps the final step at -1.
			int step = ((this.scrollOffset - 1) * 3 + this.targetOffset) / 4;
			step -= this.scrollOffset;
			if (this.scrollVelocity < 0) {
				this.scrollVelocity += (this.scrollVelocity * 15) / 8;
			} else {
				this.scrollVelocity -= (this.scrollVelocity * 15) / 8;
			}
			if (step < this.scrollVelocity - 1) {
				step = this.scrollVelocity - 1;
			}
			if (step < -60) {
				step = -60;
			}
			this.scrollOffset += step;
			this.scrollVelocity = step;
		} else {
			this.scrollVelocity = 0;
			if (this.items.size() > 0) {
				// wrap the offsets back into one full turn of the carousel
				int total = this.items.size() * 120;
				// With 3 items (total 360), a target of -120 becomes 240 and 400 becomes 40. Paint
				// picks items modulo count, so these pairs draw identically and the jump is not
				// visible.
				if (this.targetOffset < 0) {
					this.targetOffset = total - -this.targetOffset % total;
					this.scrollOffset = this.targetOffset;
				} else if (this.targetOffset >= total) {
					this.targetOffset %= total;
					this.scrollOffset = this.targetOffset;
				}
			}
		}
		// Sprites and all four texts update every frame so their scale and frame animations
		// advance.
		for (int i = 0; i < this.items.size(); ++i) {
			((ScaledImageSprite)(this.items.elementAt(i))).update();
		}
		(this.titleTexts[0]).update();
		(this.titleTexts[1]).update();
		(this.descriptionTexts[0]).update();
		(this.descriptionTexts[1]).update();
	}

	public final void relayout() {
		super.relayout();
	}

	public final void paint(GraphicsWrapper g) {
		int count = this.items.size();
		// With no items nothing is drawn, not even the texts.
		if (count <= 0) {
			return;
		}
		int shift;
		int current;
		// Rounding offset + 60 down to a multiple of 120 gives the centred item, and shift is how
		// far it sits from centre, always within 60. Example: scrollOffset 130 gives current 1 and
		// shift 10, so item 1 sits 10 left of centre; -130 with 3 items gives current 2 and shift
		// -10. The negative branch mirrors the positive one so that % only sees non-negative
		// numbers.
		if (this.scrollOffset < 0) {
			shift = 60 - (-this.scrollOffset + 60) % 120;
			if ((current = count - (-this.scrollOffset + 60) / 120) < 0) {
				// An index below zero is folded back into range: -1 becomes count - 1, and -4 with
				// 3 items becomes 2.
				current = count - 1 - (-1 - current) % count;
			} else if (current >= count) {
				current %= count;
			}
		} else {
			shift = (this.scrollOffset + 60) % 120 - 60;
			if ((current = (this.scrollOffset + 60) / 120) < 0) {
				current = count - 1 - (-1 - current) % count;
			} else if (current >= count) {
				current %= count;
			}
		}
		int centerX = this.getPosX() + this.getWidth() / 2;
		int centerY = this.getPosY() + this.getHeight() / 2;
		try {
			Widget2 currentItem = ((Widget2)(this.items.elementAt(current)));
			// Neighbours wrap around the ends, so the last item sits to the left of the first.
			Widget2 previousItem = ((Widget2)(this.items.elementAt((current - 1 + count) % count)));
			Widget2 nextItem = ((Widget2)(this.items.elementAt((current + 1) % count)));
			int x = centerX - shift - currentItem.getWidth() / 2;
			int y = centerY - currentItem.getHeight() / 2;
			currentItem.setPosition(x, y);
			previousItem.setPosition(x - 120, y);
			nextItem.setPosition(x + 120, y);
			// The selected item paints last so it overlaps its neighbours; an exception here is
			// printed, and the texts are still drawn.
			previousItem.paint(g);
			nextItem.paint(g);
			currentItem.paint(g);
		} catch(Exception e) {
			e.printStackTrace();
		}
		(this.titleTexts[1 - this.selectedSide]).paint(g);
		(this.titleTexts[this.selectedSide]).paint(g);
		(this.descriptionTexts[1 - this.selectedSide]).paint(g);
		(this.descriptionTexts[this.selectedSide]).paint(g);
		// The arrows are drawn only while active, which activate sets.
		if (this.active) {
			int difference = this.scrollOffset - this.targetOffset;
			// While scrolling, the left arrow moves left by how far scrollOffset is above the
			// target, and the right arrow moves right by how far it is below. At rest both sit 84
			// from the centre.
			int leftShift = difference > 0 ? difference : 0;
			g.drawImage(this.arrowLeft, centerX - leftShift - (this.arrowLeft.bitmap.getWidth() >> 1) - 84, centerY - (this.arrowLeft.bitmap.getHeight() >> 1), 0);
			int rightShift = difference < 0 ? difference : 0;
			g.drawImage(this.arrowRight, centerX - rightShift - (this.arrowRight.bitmap.getWidth() >> 1) + 84, centerY - (this.arrowRight.bitmap.getHeight() >> 1), 0);
			g.drawImage(this.arrowUp, centerX - (this.arrowUp.bitmap.getWidth() >> 1), centerY - (this.arrowUp.bitmap.getHeight() >> 1) - 112, 0);
			// The down arrow shows only while the first item is selected.
			if (selectedIndex == 0) {
				g.drawImage(this.arrowDown, centerX - (this.arrowDown.bitmap.getWidth() >> 1), centerY - (this.arrowDown.bitmap.getHeight() >> 1) + 120, 0);
			}
		}
	}

	/**
	 * Adds a slide from the current position to half the view height higher; the effect is
	 * registered on this widget, so update advances it.
	 */
	public final void slideIn() {
		this.addEffect(new SlideEffect2(this.getPosX(), this.getPosY(), this.getPosX(), this.getPosY() - (ScreenManager.getViewHeight() >> 1), 3));
	}

	/**
	 * Reads the selected sprite, so at least one item must exist. It grows that sprite to 100 and
	 * sends the current texts to frame 4; deactivate reverses all three.
	 */
	public final void activate() {
		this.active = true;
		((ScaledImageSprite)(this.items.elementAt(CarouselMenu.selectedIndex))).targetScale = 100;
		(this.titleTexts[this.selectedSide]).targetFrame = 4;
		(this.descriptionTexts[this.selectedSide]).targetFrame = 4;
	}

	public final void deactivate() {
		this.active = false;
		((ScaledImageSprite)(this.items.elementAt(CarouselMenu.selectedIndex))).targetScale = 85;
		(this.titleTexts[this.selectedSide]).targetFrame = 0;
		(this.descriptionTexts[this.selectedSide]).targetFrame = 0;
	}

	public final CompactString getLeftCommand() {
		return Resources.getText(7, null);
	}

	public final CompactString getRightCommand() {
		return Resources.getText(2, null);
	}
}
