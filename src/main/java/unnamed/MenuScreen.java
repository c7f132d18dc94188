/*
 * Builds a list of question-and-answer panels under a header, an advert preview panel hidden above
 * the top, and a footer with a back label. show picks a random advert and fits the list between
 * preview and footer. It then slides each item in from the right, and the last slide's event
 * registers animated items with ItemManager and expands the selection. handleKey moves focus
 * between preview and list, opens the chosen advert on select, and on back slides everything out
 * before changing to the popped scene.
 */
package unnamed;

/**
 * Main menu scene
 */
public final class MenuScreen extends BaseScreen implements Interactive
{
	// UI components
	private LayoutGroup layer;
	private AlignedLayout footer;
	private HorizontalScrollList itemList;
	private PreviewPanel previewPanel;
	private TextItem headerLabel;
	
	// user commands mappings
	private SceneCache commands;
	
	public MenuScreen(Display2 display)
	{
		super(display);
	}
	
	public final void initialize()
	{
		super.initialize();
		
		// create item list
		this.itemList = new HorizontalScrollList();
		itemList.setSize(this.width, this.height);
		
		this.layer = new LayoutGroup();
		
		// top hidden
		this.previewPanel = new PreviewPanel(this.width);
		// The preview panel starts hidden above the top edge, at -height.
		this.previewPanel.setFlag(true, (byte) 7);
		this.layer.addChild(this.previewPanel);
		this.previewPanel.setPosition(this.previewPanel.getPosX(), -this.previewPanel.getHeight());
		
		// header
		CompactString headerTitle = Resources.getText(10, null);
		// The header is 6 px narrower than the list, as the panels are, and 25 px tall.
		this.headerLabel = new TextItem(headerTitle, itemList.getWidth() - 6, 25, ScreenManager.fonts[2]);
		Resources.setFont(this.headerLabel.font);
		
		this.headerLabel.setFlag(true, (byte) 1);
		this.headerLabel.setFlag(true, (byte) 10);
		this.headerLabel.backgroundColor = 0x99000000;
		this.headerLabel.alignment = 3;
		itemList.addChild(this.headerLabel);
		
		// create items
		for (int i = 22; i <= 42; i += 2) {
			CompactString question = Resources.getText(i, null);
			CompactString answer = Resources.getText(i + 1, null);
			
			SplitPanel item = new SplitPanel(question, answer);
			// Zero height first lets relayout measure the text at this width; the height is then
			// cut to collapsedSize.
			item.setSize(itemList.getWidth() - 6, 0);
			item.relayout();
			item.setSize(item.getWidth(), item.collapsedSize);
			
			item.setFlag(true, (byte) 1);
			item.setFlag(true, (byte) 10);
			item.backgroundColor = 0x99000000;
			itemList.addChild(item);
		}
		
		// Every child, header included, is parked at x = width, off the right edge, ready for the
		// slide-in in show.
		for (int i = 0; i < itemList.getChildCount(); ++i) {
			itemList.getChild(i).setPosition(this.width, itemList.getChild(i).getPosY());
		}
		
		root.addChild(new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.backgroundPath, true)));
		
		// construct viewport around list
		Widget2 container = new Widget2();
		container.setPosition(0, 0);
		container.setSize(this.width, this.height);
		container.addChild(itemList);
		root.addChild(container);
		
		root.addChild(this.layer);
		
		// footer
		this.footer = new AlignedLayout((byte) 1);
		this.footer.setFlag(true, (byte) 8);
		this.layer.addChild(this.footer);
		// The font in Resources is saved and restored around the measurement, so reading the line
		// height leaves the current font unchanged.
		Object previousFont = Resources.getFont();
		Resources.setFont(ScreenManager.fonts[1]);
		int lineHeight = Resources.getLineHeight();
		Resources.setFont(previousFont);
		// The footer is 6 px narrower than the screen and 2 px taller than one line of fonts[1].
		this.footer.setSize(this.width - 6, lineHeight + 2);
		
		// indicator
		SpacerItem spacer = new SpacerItem(1);
		spacer.setFlag(true, (byte) 6);
		footer.addChild(spacer);
		
		TextItem backLabel = new TextItem(Resources.getText(1, null), 100, lineHeight,
			ScreenManager.fonts[1]);
		backLabel.setFlag(true, (byte) 4);
		backLabel.alignment = 8;
		this.footer.addChild(backLabel);
		
		this.commands = new SceneCache();
		
		// command mappings
		this.commands.pushScreen(SceneCache.menuScreen);
		this.commands.pushScreen(SceneCache.gameScreen);
	}
	
	public final void dispose()
	{
		super.dispose();
		
		this.layer.removeAllChildren();
		this.layer.clearEffects();
		this.layer = null;
		this.footer.removeAllChildren();
		this.footer = null;
		this.itemList.removeAllChildren();
		this.itemList.clearEffects();
		this.itemList = null;
		this.previewPanel.removeAllChildren();
		this.previewPanel.clearEffects();
		this.previewPanel = null;
		this.headerLabel = null;
		this.commands = null;
	}
	
	public final boolean handleKey(int key, long time)
	{
		// back key
		if (key == 64) {
			if (this.previewPanel.isActive()) { // preview panel
				selectCurrent();
			}
			else { // item list
				previewPanel.addEffect(new SlideEffect2(previewPanel.getPosX(), previewPanel.getPosY(), previewPanel.getPosX(),
					previewPanel.getPosY() - previewPanel.getHeight(), 3));
				for (int i = 0; i < itemList.getChildCount(); ++i) {
					Widget2 item = itemList.getChild(i);
					item.removeSlides();
					// interpolate to outer position by x-axis
					SlideEffect2 trans = new SlideEffect2(item.getPosX(), item.getPosY(), -item.getWidth(), item.getPosY(),
						3);
					// Delay is 2*i; with the header and 11 panels the last index, 11, waits 22.
					trans.setDelay(i << 1);
					if (i == itemList.getChildCount() - 1) {
						// Only the last item's slide is tagged, so LIST_BACK fires once, from the
						// slide that starts last.
						trans.tag = "LIST_BACK";
						trans.addListener(this);
					}
					item.addEffect(trans);
				}
			}
		}
		// select key
		else if ((key == 16) || (key == 4096)) {
			if (previewPanel.isActive()) {
				try {
					// selectedIndex of the preview indexes ItemManager's adverts; any exception
					// from the lookup or scene change is printed and the key still counts as
					// handled.
					Advert entry = (Advert) ItemManager.getInstance().content.adverts.elementAt(previewPanel.selectedIndex);
					// if url is internal, show entry
					if (entry.url.startsWith("eaodp://")) {
						// show gameslot
						System.out.println("game id: " + entry.getAdvertId());
						ItemInfo game = ItemManager.getInstance().content.findGame(String.valueOf(entry.getAdvertId()));
						((MainMenuScreen2) ScreenManager.scenes[4]).selectedGame = game;
						((MainMenuScreen2) ScreenManager.scenes[4]).selectedNews = null;
						ScreenManager.changeScene(4);
					}
					
					// Both prefix checks run, but one URL can match at most one, so a URL opens
					// either a game or a message.
					if (entry.url.startsWith("http://")) {
						AppData.showMessage(entry.url);
					}
				}
				catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		else {
			// Read before the list handles the key, so comparing it afterwards shows whether the
			// key moved the selection.
			int index = itemList.selectedIndex;
			// With the preview focused, key 2 or 32768 returns focus to the list instead of
			// scrolling it.
			if (this.previewPanel.isActive() && ((key == 2)
				|| (key == 32768))) {
				selectCurrent();
			}
			else {
				itemList.handleKey(key, time);
			}
			
			// up
			if (!this.previewPanel.isActive()) {
				// Up at the top of the list hands focus to the preview panel and collapses the
				// selected item.
				if ((key == 1 || (key == 512)) &&
					(index == itemList.selectedIndex)) {
					// go by events
					Widget2 selected = itemList.getSelectedItem();
					if ((selected != null) && (selected instanceof SplitPanel)) {
						((SplitPanel) selected).expanded = false;
					}
					this.previewPanel.activate();
				}
			}
		}
		
		// Every key is reported handled, unrecognised ones too.
		return true;
	}
	
	private void selectCurrent()
	{
		// Focus leaves the preview and the list's selected panel, if a SplitPanel, expands.
		this.previewPanel.deactivate();
		Widget2 item = itemList.getSelectedItem();
		if (item != null && item instanceof SplitPanel) {
			((SplitPanel) item).expanded = true;
		}
	}
	
	public final boolean handleKeyRelease(int key, long time)
	{
		// Key releases are never consumed.
		return (false);
	}
	
	public final void show()
	{
		super.show();
		
		// preview panel
		previewPanel.selectRandom();
		// List height is what remains after preview, footer and 10 px margin: height 320, preview
		// 80 and footer 20 give 210, with the list at y = 85.
		this.itemList.setSize(this.width, this.height - previewPanel.getHeight() - this.footer.getHeight() - 10);
		this.itemList.setPosition(this.itemList.getPosX(), this.previewPanel.getHeight() + 5);
		this.itemList.relayout();
		
		// layout structure
		int childCount = this.itemList.getChildCount();
		for (int i = 0; i < childCount; ++i) {
			Widget2 item = this.itemList.getChild(i);
			item.removeSlides();
			// interpolate to inner position by x-axis
			SlideEffect2 move = new SlideEffect2(this.width, item.getPosY(), this.itemList.getPosX() + 3, item.getPosY(),
				4);
			if (i == childCount - 1) {
				move.tag = "LISTFINISHED";
				move.addListener(this);
			}
			move.setDelay((i << 1) + 1);
			item.addEffect(move);
		}
		
		ItemManager.getInstance().addListener(this);
		
		// select first item
		this.itemList.setSelectedIndex(1);
	}
	
	public final void hide()
	{
		super.hide();
	}
	
	public final void onEvent(Widget event)
	{
		super.onEvent(event);
		// layout list
		if (event.tag.equals("LISTFINISHED")) {
			for (int i = 0; i < this.itemList.getChildCount(); ++i) {
				// Animated items are registered with ItemManager only after the slide-in ends.
				if (itemList.getChild(i) instanceof AnimatedItem) {
					ItemManager.getInstance().addListener((AnimatedItem) itemList.getChild(i));
				}
			}
			// perform first selection
			Widget2 selected = itemList.getSelectedItem();
			if ((selected != null) && (selected instanceof SplitPanel)) {
				((SplitPanel) selected).expanded = true;
			}
		}
		else if (event.tag.equals("LIST_EXIT")) {
			// execute method if selectable
			Widget2 selected = itemList.getSelectedItem();
			// A Focusable selection is pressed, running its own action.
			if ((selected != null) && (selected instanceof Focusable)) {
				((Focusable) selected).press();
			}
		}
		// to parent view
		else if (event.tag.equals("LIST_BACK")) {
			// The back slide's end changes to the scene that ScreenManager.popScene returns.
			ScreenManager.changeScene(ScreenManager.popScene());
		}
	}
}
