package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the downloaded catalog content and caches its images
 */

public final class ContentCatalog {

	public Vector thumbnails;
	public Vector promos;
	public Vector categories;
	public Vector games;
	
	public String currentTitle;

	public SceneRouter imagePaths;
	public String language;
	public String baseUrl;

	public Hashtable imageCache;

	public ContentCatalog () {
		this.thumbnails = new Vector();
		this.promos = new Vector();
		this.categories = new Vector();
		this.games = new Vector();

		this.imagePaths = new SceneRouter();
		this.imagePaths.logoBigPath = "imgs/logoBig2.png";
		this.imagePaths.backgroundPath = "imgs/bg2.png";
		this.imagePaths.logoShinePath = "imgs/logoShine.png";
		this.imagePaths.logoUpdatePath = "imgs/logoUpdate.png";
		this.imagePaths.promptPath = "imgs/prompt.png";
		this.imagePaths.promptLogoPath = "imgs/promptLogo.png";
		this.imagePaths.promptButtonPath = "imgs/promptButton.png";
		this.imageCache = new Hashtable();
	}

	/**
	 * Flattens every catalog string into one list, in this order: thumbnail titles, then each
	 * category's title followed by description, text and hint for each of its items, then promo
	 * titles, then the same three fields for each game.
	 */
	public final Vector collectNames () {
		String categoryText;
		Vector v = new Vector();

		for (int i=0; i<this.thumbnails.size(); ++i) {
			v.addElement(((Advert)this.thumbnails.elementAt(i)).title);
		}
		for (int i=0; i<this.categories.size(); ++i) {
			MenuEntry category = (MenuEntry)this.categories.elementAt(i);
			v.addElement(category.title);
			// Only used for the log lines; a category with null items logs 0 games and adds only
			// its title.
			categoryText = "supercategory: " + category.leftCommand;
			if (category.items != null) {
				System.out.println(categoryText + " has " + category.items.size() + " games");
				for (int j=0; j<category.items.size(); ++j) {
					v.addElement(((ItemInfo)category.items.elementAt(j)).description);
					v.addElement(((ItemInfo)category.items.elementAt(j)).text);
					v.addElement(((ItemInfo)category.items.elementAt(j)).hint);
				}
			}
			else {
				System.out.println(categoryText + " has 0 games");
			}
		}
		for (int i=0; i<this.promos.size(); ++i) {
			v.addElement(((MenuData)this.promos.elementAt(i)).title);
		}
		for (int i=0; i<this.games.size(); ++i) {
			v.addElement(((ItemInfo)this.games.elementAt(i)).description);
			v.addElement(((ItemInfo)this.games.elementAt(i)).text);
			v.addElement(((ItemInfo)this.games.elementAt(i)).hint);
		}

		return v;
	}

	/**
	 * Never throws. Load errors are printed and reported as a null return.
	 */
	public final Image getImage (String title, boolean isCommon) {
		Image i = null;

		try {
			i = this.loadImage(title, isCommon);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		if (i == null) {
			System.out.println("getImage returned null for: " + title);
		}
		return i;
	}

	/**
	 * The in-memory cache is checked first, so a cached title never touches storage or resources.
	 * Only images with isCommon set are cached; others are decoded again on every call.
	 */
	private Image loadImage (String title, boolean isCommon) {
		Image i = null;
		byte[] data = null;

		if (this.imageCache.containsKey(title)) {
			return (Image)this.imageCache.get(title);
		}

		// Remote images are fetched once and saved through AppData.storeFile. Later calls decode
		// the stored bytes instead of fetching again.
		if (title.startsWith("http:")) { // Remote hosted image
			if (AppData.getFile(title) == null) {
				data = AppData.fetchData(title);
				AppData.storeFile(title, data);
			}
			else {
				data = AppData.getFile(title);
			}
			i = Resources.decodeImage(data, 0, data.length);
			if (isCommon) {
				this.imageCache.put(title, i);
			}
			return i;
		}
		// Resource file image

		String dir = "/";
		// The leading slash is stripped before loading and caching. For example, "/imgs/a.png"
		// loads "/imgs/a.png" and is cached under "imgs/a.png".
		if (title.startsWith("/")) {
			title = title.substring(1);
		}

		try {
			i = Resources.loadImage(dir+title);
		}
		catch (Exception e) {
			// Image not found in resources
			System.out.println("WARNING: no image found in res when looking for " + dir + title);
			return null;
		}

		if (isCommon) {
			this.imageCache.put(title, i);
		}
		return i;
	}

	/**
	 * Exact match through compareTo. The first match wins, and null means no category has that
	 * name.
	 */
	public final MenuEntry findCategory (String name) {
		MenuEntry category;

		for (int i=0; i<this.categories.size(); ++i) {
			category = (MenuEntry)this.categories.elementAt(i);
			if (category.name.compareTo(name) == 0)
				return category;
		}
		return null;
	}

	public final MenuData findPromo (String name) {
		MenuData promo;

		for (int i=0; i<this.promos.size(); ++i) {
			promo = (MenuData)this.promos.elementAt(i);
			if (promo.name.compareTo(name) == 0)
				return promo;
		}
		return null;
	}

	public final ItemInfo findGame (String name) {
		ItemInfo game;

		for (int i=0; i<this.games.size(); ++i) {
			game = (ItemInfo)this.games.elementAt(i);
			if (game.name.compareTo(name) == 0)
				return game;
		}
		return null;
	}
}
