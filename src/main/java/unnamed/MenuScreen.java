package unnamed;

/**
 * Main menu scene
 */
public final class MenuScreen extends Scene implements KeyHandler
{
	// UI components
	private Viewport layer;
	private Footer footer;
	private ItemList itemList;
	private TitleBar titleBar;
	private Button headerLabel;
	
	// user commands mappings
	private Commands commands;
	
	public MenuScreen(Midlet midlet)
	{
		super(midlet);
	}
	
	public final void initialize()
	{
		super.initialize();
		
		// create item list
		this.itemList = new ItemList();
		itemList.setSize(this.width, this.height);
		
		this.layer = new Viewport();
		
		// top hidden
		this.titleBar = new TitleBar(this.width);
		// The title bar starts hidden above the top edge, at -height.
		this.titleBar.setFlag(true, (byte) 7);
		this.layer.addChild(this.titleBar);
		this.titleBar.setPosition(this.titleBar.getPosX(), -this.titleBar.getHeight());
		
		// header
		Image headerIcon = Gfx.loadImage(10, null);
		this.headerLabel = new Button(headerIcon, itemList.getWidth() - 6, 25, GameState.bgImages[2]);
		Gfx.setFont(this.headerLabel.font);
		
		this.headerLabel.setFlag(true, (byte) 1);
		this.headerLabel.setFlag(true, (byte) 10);
		this.headerLabel.color = 0x99000000;
		this.headerLabel.alignment = 3;
		// The header is child 0 of the list. The list items follow it.
		itemList.addChild(this.headerLabel);
		
		// create items
		for (int i = 22; i <= 42; i += 2) {
			Image image0 = Gfx.loadImage(i, null);
			Image image1 = Gfx.loadImage(i + 1, null);
			
			ListItem item = new ListItem(image0, image1);
			// Width is set first so relayout can measure the row. The height then comes from
			// rowHeight.
			item.setSize(itemList.getWidth() - 6, 0);
			item.relayout();
			item.setSize(item.getWidth(), item.rowHeight);
			
			item.setFlag(true, (byte) 1);
			item.setFlag(true, (byte) 10);
			item.color = 0x99000000;
			itemList.addChild(item);
		}
		
		// Every child, header included, is parked off the right edge so show() can slide it in.
		for (int i = 0; i < itemList.getChildCount(); ++i) {
			itemList.getChild(i).setPosition(this.width, itemList.getChild(i).getPosY());
		}
		
		sceneRouter.add(new ImageSprite(GameApp.getInstance().content.loadImage(GameApp.getInstance().content.imageIds.logoImageId, true)));
		
		// construct viewport around list
		Widget container = new Widget();
		container.setPosition(0, 0);
		container.setSize(this.width, this.height);
		container.addChild(itemList);
		sceneRouter.add(container);
		
		sceneRouter.add(this.layer);
		
		// footer
		this.footer = new Footer((byte) 1);
		this.footer.setFlag(true, (byte) 8);
		this.layer.addChild(this.footer);
		// The Gfx state is saved and restored around the measurement, so reading the line height
		// leaves the current image unchanged.
		Object gfxCtx = Gfx.saveState();
		Gfx.useImage(GameState.bgImages[1]);
		int buttonSize = Gfx.getLineHeight();
		Gfx.restoreState(gfxCtx);
		this.footer.setSize(this.width - 6, buttonSize + 2);
		
		// indicator
		ListIndicator listFooter = new ListIndicator(1);
		listFooter.setFlag(true, (byte) 6);
		footer.addChild(listFooter);
		
		Button arrowButton = new Button(Gfx.loadImage(1, null), 100, buttonSize,
			GameState.bgImages[1]);
		arrowButton.setFlag(true, (byte) 4);
		arrowButton.alignment = 8;
		this.footer.addChild(arrowButton);
		
		this.commands = new Commands();
		
		// command mappings
		this.commands.add(Commands.LEFT);
		this.commands.add(Commands.RIGHT);
	}
	
	public final void dispose()
	{
		super.dispose();
		
		this.layer.removeAllChildren();
		this.layer.clearListeners();
		this.layer = null;
		this.footer.removeAllChildren();
		this.footer = null;
		this.itemList.removeAllChildren();
		this.itemList.clearListeners();
		this.itemList = null;
		this.titleBar.removeAllChildren();
		this.titleBar.clearListeners();
		this.titleBar = null;
		this.headerLabel = null;
		this.commands = null;
	}
	
	public final boolean handleKey(int key, long cmd)
	{
		// back key
		if (key == 64) {
			if (this.titleBar.isActive()) { // title bar
				selectCurrent();
			}
			else { // item list
				final String id = "LIST_BACK"; // event tag
				titleBar.addListener(new Transition(titleBar.getPosX(), titleBar.getPosY(), titleBar.getPosX(),
					titleBar.getPosY() - titleBar.getHeight(), 3));
				for (int i = 0; i < itemList.getChildCount(); ++i) {
					Widget item = itemList.getChild(i);
					item.removeTimers();
					// interpolate to outer position by x-axis
					Transition trans = new Transition(item.getPosX(), item.getPosY(), -item.getWidth(), item.getPosY(),
						3);
					// Staggered durations 0, 2, 4 … make later items leave later.
					trans.setDuration(i << 1);
					// Only the last, slowest item carries the tag, so "LIST_BACK" arrives once.
					if (i == itemList.getChildCount() - 1) {
						trans.tag = id;
						trans.addListener(this);
					}
					item.addListener(trans);
				}
			}
		}
		// select key
		else if ((key == 16) || (key == 4096)) {
			if (titleBar.isActive()) {
				try {
					// A bad index or an entry of the wrong type throws. The catch below prints it
					// and leaves the scene as it is.
					GameEntry entry = (GameEntry) GameApp.getInstance().content.games.elementAt(titleBar.selectedIndex);
					// if url is internal, show entry
					if (entry.url.startsWith("eaodp://")) {
						// show gameslot
						System.out.println("game id: " + entry.getAdvertId());
						GameInfo game = GameApp.getInstance().content.findGame(String.valueOf(entry.getAdvertId()));
						((GameSlot) GameState.scenes[4]).selectedGame = game;
						((GameSlot) GameState.scenes[4]).selectedNews = null;
						GameState.changeScene(4);
					}
					
					if (entry.url.startsWith("http://")) {
						Launcher.showMessage(entry.url);
					}
				}
				catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
		else {
			// The index is captured before input. An unchanged index after "up" means the list was
			// already at the top.
			int index = itemList.selectedIndex;
			if (this.titleBar.isActive() && ((key == 2)
				|| (key == 32768))) {
				selectCurrent();
			}
			else {
				itemList.handleInput(key, cmd);
			}
			
			// up
			if (!this.titleBar.isActive()) {
				// Up at the top of the list hands focus to the title bar and collapses the
				// selected item.
				if ((key == 1 || (key == 512)) &&
					(index == itemList.selectedIndex)) {
					// go by events
					Widget selected = itemList.getSelectedItem();
					if ((selected != null) && (selected instanceof ListItem)) {
						((ListItem) selected).expanded = false;
					}
					this.titleBar.activate();
				}
			}
		}
		
		// Every key is reported as handled.
		return true;
	}
	
	private void selectCurrent()
	{
		this.titleBar.deactivate();
		Widget item = itemList.getSelectedItem();
		if (item != null && item instanceof ListItem) {
			((ListItem) item).expanded = true;
		}
	}
	
	public final boolean isSelectable(int key, long input)
	{
		return (false);
	}
	
	public final void show()
	{
		super.show();
		
		// title bar
		titleBar.reset();
		// Leaves 5 px above and below the list. For example, height 320, title 30 and footer 20
		// give 260 px at y = 35.
		this.itemList.setSize(this.width, this.height - titleBar.getHeight() - this.footer.getHeight() - 10);
		this.itemList.setPosition(this.itemList.getPosX(), this.titleBar.getHeight() + 5);
		this.itemList.relayout();
		
		// layout structure
		int num = this.itemList.getChildCount();
		for (int i = 0; i < num; ++i) {
			Widget item = this.itemList.getChild(i);
			item.removeTimers();
			// interpolate to inner position by x-axis
			Transition move = new Transition(this.width, item.getPosY(), this.itemList.getPosX() + 3, item.getPosY(),
				4);
			if (i == num - 1) {
				move.tag = "LISTFINISHED";
				move.addListener(this);
			}
			// Durations 1, 3, 5 … stagger the slide-in. Only the last item fires "LISTFINISHED".
			move.setDuration((i << 1) + 1);
			item.addListener(move);
		}
		
		GameApp.getInstance().addListener(this);
		
		// select first item
		this.itemList.setSelectedIndex(1);
	}
	
	public final void hide()
	{
		super.hide();
	}
	
	public final void onEvent(Event event)
	{
		super.onEvent(event);
		// layout list
		if (event.tag.equals("LISTFINISHED")) {
			for (int i = 0; i < this.itemList.getChildCount(); ++i) {
				// Bookmark children are registered only after the slide-in has finished.
				if (itemList.getChild(i) instanceof Bookmark) {
					GameApp.getInstance().addListener((Bookmark) itemList.getChild(i));
				}
			}
			// perform first selection
			Widget selected = itemList.getSelectedItem();
			if ((selected != null) && (selected instanceof ListItem)) {
				((ListItem) selected).expanded = true;
			}
		}
		else if (event.tag.equals("LIST_EXIT")) {
			// execute method if selectable
			Widget selected = itemList.getSelectedItem();
			if ((selected != null) && (selected instanceof Selectable)) {
				((Selectable) selected).press();
			}
		}
		// to parent view
		else if (event.tag.equals("LIST_BACK")) {
			GameState.changeScene(GameState.popScene());
		}
	}
}
