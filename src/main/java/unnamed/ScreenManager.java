/*
 * Holds the scene table, the dialog overlay and the fonts, and routes each frame's update, paint
 * and key input to them. init reads application properties, locales, the three fonts and their
 * faded copies, and the sine table. It then picks the saved locale, resolves the service URLs and
 * builds the scenes. changeScene swaps the active scene and keeps a back-stack that popScene and
 * peekScene read. While a dialog is set, it receives key presses and is painted above the scene.
 */
package unnamed;

import com.ea.sdk.SDKMIDlet;

import java.util.Vector;

public final class ScreenManager {
	private static MainCanvas canvas;
	
	public static Display2 display;
	public static BaseScreen scenes[];
	public static Object fonts[];
	public static Object fadedFonts[][];
	
	private static int currentIndex;
	/**
	 * Back-stack of scene indices, stored as Integer objects.
	 */
	private static Vector sceneHistory = new Vector();
	/**
	 * Set by popScene so the next changeScene does not push the scene it is leaving.
	 */
	private static boolean skipHistory = false;
	 
	public int localeCount;
	
	private int viewWidth;
	private int viewHeight;
	private boolean pendingReset = false;
	
	private static ScreenManager instance;
	public static int selectedLocale = -1;
	public static boolean forcedLocale = false;
	/**
	 * Indexed by selectedLocale to build the locale-specific property names in loadUrls.
	 */
	private static String[] LOCALES = new String[] { "en", "fr-fr", "it", "de", "es-es" };
	
	public static Dialog dialog;
	
	public ScreenManager(MainCanvas mainCanvas) {
		canvas = mainCanvas;
		instance = this;
	}
	
	public static ScreenManager getInstance() {
		return instance;
	}

	public final void init()
	{
		try {
			String deviceId = null;
			if ((deviceId = SDKMIDlet.readProperty("EAODP-UserAgent")) != null) {
				AppData.deviceId = deviceId;
			}
			String forceLocale = null;
			// A Force-Locale value of "menu" counts as not forced, just like a missing property.
			if (((forceLocale = SDKMIDlet.readProperty("Force-Locale")) != null) && (!forceLocale.equals("menu"))) {
				forcedLocale = true;
			}
			else {
				forcedLocale = false;
			}
		    this.localeCount = Resources.readLocales(ResourceStream.loadBytes(7));
		    // The locale table is read first, before the bank is switched and the fonts and images
		    // are loaded.
		    Resources.setBank(1);
		    
		    // Each fonts slot gets its faded versions at the same fadedFonts index, and each slot
		    // pairs a byte resource with an image resource.
		    fonts = new Object[3];
		    fadedFonts = new Object[3][3];
		    byte[] font0Data = ResourceStream.loadBytes(4);
		    Image font0Image = ResourceStream.loadImage(1);
		    fonts[0] = Resources.wrap(font0Image, font0Data);
		    buildFadedFonts(0, font0Image, font0Data);
			byte[] font2Data = ResourceStream.loadBytes(3);
			Image font2Image = ResourceStream.loadImage(0);
			fonts[2] = Resources.wrap(font2Image, font2Data);
			buildFadedFonts(2, font2Image, font2Data);
			byte[] font1Data = ResourceStream.loadBytes(5);
			Image font1Image = ResourceStream.loadImage(2);
			fonts[1] = Resources.wrap(font1Image, font1Data);
			buildFadedFonts(1, font1Image, font1Data);
			AppData.sineTable = ResourceStream.loadBytes(6);
			// Sizes must be set before setupScenes, and selectedLocale must be found before
			// loadUrls, which reads it.
			setSize(canvas.getWidth(), canvas.getHeight());
			selectedLocale = Resources.findLocale(AppData.loadLanguage());
			Resources.setLocale(selectedLocale);
			loadUrls();
			setupScenes();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public static void loadUrls() {
		AppData.updateUrl = "http://updates.example/odp/odp_out.aspx";
		String propertyUrl = null;
		// Each URL starts from its built-in default. The general property replaces it, and the
		// locale-specific property replaces that in turn. For example, with selectedLocale 1 the
		// key ends in "-fr-fr". Empty property values are ignored.
		if (((propertyUrl = SDKMIDlet.readProperty("EAODP-UpdateRemoteURL")) != null) && (propertyUrl.length() > 0)) {
			AppData.updateUrl = propertyUrl;
			System.out.println("EAODP-UpdateRemoteURL: " + propertyUrl);
		}
		if ((selectedLocale >= 0) && ((propertyUrl = SDKMIDlet.readProperty("EAODP-UpdateRemoteURL-" + LOCALES[selectedLocale])) != null) && (propertyUrl.length() > 0))
		{
			AppData.updateUrl = propertyUrl;
			System.out.println("EAODP-UpdateRemoteURL-" + LOCALES[selectedLocale] + ": " + propertyUrl);
		}
		AppData.resourcePath = "/content.xml";
		if (((propertyUrl = SDKMIDlet.readProperty("EAODP-UpdateLocalPath")) != null) && (propertyUrl.length() > 0))
		{
			AppData.resourcePath = propertyUrl;
			System.out.println("EAODP-UpdateLocalPath: " + propertyUrl);
		}
		if ((selectedLocale >= 0) && ((propertyUrl = SDKMIDlet.readProperty("EAODP-UpdateLocalPath-" + LOCALES[selectedLocale])) != null) && (propertyUrl.length() > 0))
		{

		    AppData.resourcePath = propertyUrl;
		    System.out.println("EAODP-UpdateLocalPath-" + LOCALES[selectedLocale] + ": " + AppData.resourcePath);
		}
		AppData.newsUrl = "http://updates.example/odp/news/odpnews.aspx";
		if (((propertyUrl = SDKMIDlet.readProperty("EAODP-NewsURL")) != null) && (propertyUrl.length() > 0)) {
			AppData.newsUrl = propertyUrl;
			System.out.println("EAODP-NewsURL: " + propertyUrl);
		}
		if ((selectedLocale >= 0) && ((propertyUrl = SDKMIDlet.readProperty("EAODP-NewsURL-" + LOCALES[selectedLocale])) != null) && (propertyUrl.length() > 0)) {
			AppData.newsUrl = propertyUrl;
			System.out.println("EAODP-NewsURL-" + LOCALES[selectedLocale] + ": " + propertyUrl);
		}
	}

	public static void setupScenes() {
		ItemManager.getInstance().clearItems();
		dialog = null;

	    display = new Display2();
	    display.setPosition(0, 0);
	    display.setSize(canvas.getWidth(), canvas.getHeight());
	    ItemManager.getInstance().currentItem = display;
	    SceneCache.initScreens();
	    scenes = new BaseScreen[10];
	    scenes[0] = new IntroScreen(display);
	    scenes[1] = new MainMenu(display);
	    scenes[2] = new MainMenuScreen(display);
	    scenes[3] = new LoadingScreen(display);
	    scenes[4] = new MainMenuScreen2(display);
	    scenes[5] = new GameListScreen(display);
	    scenes[8] = new ProgressScreen(display);
	    scenes[6] = new CreditsScreen(display);
	    scenes[7] = new MenuScreen(display);
	    scenes[9] = new ListScreen(display);
	
	    GameListScreen.newsFeed = null;
	    sceneHistory.removeAllElements();
	    
	    // 10 is one past the last scene, so changeScene(0) finds no scene to hide and records no
	    // history entry.
	    currentIndex = 10;
	    changeScene(0);
	}

	/**
	 * Gives each font image three copies with less alpha, kept in fadedFonts[idx][0..2], and each
	 * copy shares the original glyph data.
	 */
	private static void buildFadedFonts(int idx, Image image, byte[] data)
	{
	    int[] originalPixels = (int[]) image.getRGB(new int[image.bitmap.getWidth() * image.bitmap.getHeight()],
	            image.bitmap.getWidth(), image.bitmap.getWidth(), image.bitmap.getHeight());
	    int[] modifiedPixels = new int[image.bitmap.getWidth() * image.bitmap.getHeight()];
	    // three fade levels at 1/4, 2/4 and 3/4 of the original alpha
	    for (int level = 0; level < 3; level++)
	    {
	      System.arraycopy(originalPixels, 0, modifiedPixels, 0, originalPixels.length);

	      for (int pixelIdx = 0; pixelIdx < modifiedPixels.length; pixelIdx++) {
	        // The alpha byte is quartered and then scaled by the level. An alpha of 255 gives 63,
	        // 126 and 189. Integer division drops the remainder, so no level reaches full opacity.
	        int currentAlpha = (originalPixels[pixelIdx] >>> 24) / 4 * (level + 1);
	        // The mask keeps the low 24 color bits and replaces only the alpha byte.
	        modifiedPixels[pixelIdx] = modifiedPixels[pixelIdx] & 16777215 | currentAlpha << 24;
	      }

	      Image faded = Resources.createImage(modifiedPixels, image.bitmap.getWidth(), image.bitmap.getHeight(), 256);

	      fadedFonts[idx][level] = Resources.wrap(faded, data);
	    }
	}
	
	public static void beginScreenLoad() {
	}

	public static void endScreenLoad() {
	}

	/**
	 * Clears the game shown by scene 4.
	 */
	public static void resetGameSelection() {
		((MainMenuScreen2) scenes[4]).selectedGame = null;
	}

	public static byte[] loadBytes(int id)
	{
		return ResourceStream.loadBytes(id);
	}

	public final void update() {
		// views wider than 240 show a message instead of the scenes
		if (viewWidth > 240) {
			// The reset stays pending while the width is over 240. Once the width is back within
			// range, all scenes are rebuilt from scene 0.
			pendingReset = true;
			MainCanvas.reset(30);
			return;
		}
	
		if (pendingReset) {
			pendingReset = false;
			setupScenes();
			MainCanvas.reset(0);
		}
	
		try {
			ItemManager itemManager;
			// No scene is active while currentIndex is still the 10 sentinel.
			if ((currentIndex < 10) && ((itemManager = ItemManager.getInstance()).currentItem != null)) {
				itemManager.currentItem.update();
			}
			if (dialog != null) {
				dialog.update();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	public final void render(GraphicsWrapper graphics) {
	    int w = viewWidth;
	    int h = viewHeight;
	
	    Resources.setGraphics(graphics);
	
	    if (pendingReset) {
	      graphics.setClipRect(0, 0, w, h);
	      Resources.setGraphics(graphics);
	      graphics.setColor(8388608);
	      graphics.fillRect(0, 0, w, h);
	      graphics.setColor(16777215);
	
	      TextItem label = new TextItem(Resources.getText(67, null), w, h, fonts[2]);
	      // The shift applies to the difference, so the label is centered; for example, w 240 and
	      // label width 200 give x 20.
	      label.setPosition(w - label.getWidth() >> 1, h - label.getHeight() >> 1);
	      label.alignment = 3;
	      label.paint(graphics);
	      return;
	    }
	
	    graphics.setClipRect(0, 0, w, h);
	    // The whole view is cleared every frame before the scene paints.
	    graphics.setColor(0);
	    graphics.fillRect(0, 0, w, h);
	    
	    Resources.setFont(fonts[0]);
	    try {
	      if (currentIndex < 10) {
	        ItemManager itemManager = ItemManager.getInstance();
	        if (itemManager.currentItem != null) {
	          itemManager.currentItem.paint(graphics);
	        }
	      }
	      
	      if (dialog != null) {
	        graphics.setClipRect(0, 0, w, h);
	        dialog.paint(graphics);
	      }
	    } catch (Exception e) {
	      e.printStackTrace();
	    }
	}

	public static void showDialog(Dialog d) {
	    dialog = d;
	    // The dialog starts just below the canvas and slides up by its own height. For example,
	    // with a canvas height of 320 and a dialog height of 100, it ends at y 220.
	    d.setPosition(d.getPosX(), canvas.getHeight());
	
	    Widget effect = new SlideEffect2(d.getPosX(), d.getPosY(), d.getPosX(), d.getPosY() - d.getHeight(), 6);
	    effect.tag = "MessageUP";
	
	    d.clearEffects();
	    d.addEffect(effect);
	}

	public static void showDownDialog() {
	    Widget effect = new SlideEffect2(dialog.getPosX(), dialog.getPosY(), dialog.getPosX(), canvas.getHeight(), 6);
	    effect.tag = "MessageDown";
	    // CloseCallback is attached as a listener, so it is notified by the slide-down effect.
	    effect.addListener(new CloseCallback());
	    dialog.clearEffects();
	    dialog.addEffect(effect);
	}

	public static int getViewWidth() {
	    // Reads the canvas directly, so it can differ from viewWidth, which changes only through
	    // setSize.
	    return canvas.getWidth();
	}
	
	public static int getViewHeight() {
	    return canvas.getHeight();
	}
	
	public final void handleKey(int keyCode, long time) {
	    try {
	      if (dialog != null) {
	        // Key presses go only to the dialog while one is shown.
	        dialog.handleKey(keyCode, time);
	      }
	      else
	        ItemManager.getInstance().handleKey(keyCode, time);
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
	}
	
	public final void handleKeyRelease(int keyCode, long time) {
	    try {
	      // While a dialog is shown, key releases are dropped.
	      if (dialog != null) {
	      }
	      else
	        ItemManager.getInstance().handleKeyRelease(keyCode, time);
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
	}
	
	public final void setSize(int width, int height) {
	    viewWidth = width;
	    viewHeight = height;
	}
	
	public static void changeScene(int destIndex) {
	    try {
	      // The old scene is hidden and disposed before the new one is initialized, and the item
	      // list is cleared in between.
	      if ((currentIndex < 10) && (scenes[currentIndex] != null)) {
	        scenes[currentIndex].hide();
	        scenes[currentIndex].dispose();
	      }

	      ItemManager.getInstance().clearItems();

	      scenes[destIndex].initialize();

	      scenes[destIndex].show();
	      ItemManager.getInstance().currentItem.relayout();

	      // Scene 8 is never recorded, so going back skips over it.
	      if ((currentIndex >= 0) && (currentIndex < 10) && (!skipHistory) && (currentIndex != 8)) {
	        sceneHistory.addElement(new Integer(currentIndex));
	      }

	      skipHistory = false;
	      // Because this runs last, an exception during initialize or show leaves currentIndex on
	      // the old scene.
	      currentIndex = destIndex;
	    }
	    catch (Exception e) {
	      e.printStackTrace();
	    }
	}
	
	public static int popScene() {
	    // On an empty history, elementAt(-1) throws ArrayIndexOutOfBoundsException.
	    int history = sceneHistory.size() - 1;
	    int oldScene = ((Integer)sceneHistory.elementAt(history)).intValue();
	    sceneHistory.removeElementAt(history);
	    // The returned index should then be passed to changeScene, so that the scene being left is
	    // not pushed back onto the history.
	    skipHistory = true;
	    return oldScene;
	}
	
	public static int peekScene() {
	    return ((Integer)sceneHistory.elementAt(sceneHistory.size() - 1)).intValue();
	}
	
	public static BaseScreen currentScene() {
	    return scenes[currentIndex];
	}
}
