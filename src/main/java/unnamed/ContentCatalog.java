package unnamed;

import java.util.Hashtable;
import java.util.Vector;

/**
 * Holds the downloaded catalog content and caches its images
 */

public final class ContentCatalog {

	public Vector adverts;
	public Vector categories;
	public Vector supercategories;
	public Vector games;
	
	public String appUrl;

	public SceneRouter imagePaths;
	public String appVersion;
	public String version;

	public Hashtable imageCache;

	public ContentCatalog () {
		this.adverts = new Vector();
		this.categories = new Vector();
		this.supercategories = new Vector();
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
	 * Lists every image path of the catalog, in this order: the adverts' images, then each
	 * supercategory's image followed by the banner, icon and screenshot of each of its games, then
	 * the categories' images, then the same three images of each game.
	 */
	public final Vector collectImagePaths () {
		String categoryText;
		Vector v = new Vector();

		for (int i=0; i<this.adverts.size(); ++i) {
			v.addElement(((Advert)this.adverts.elementAt(i)).imagePath);
		}
		for (int i=0; i<this.supercategories.size(); ++i) {
			MenuEntry supercategory = (MenuEntry)this.supercategories.elementAt(i);
			v.addElement(supercategory.imagePath);
			// Only used for the log lines; a supercategory with null games logs 0 games and adds
			// only its image.
			categoryText = "supercategory: " + supercategory.title;
			if (supercategory.games != null) {
				System.out.println(categoryText + " has " + supercategory.games.size() + " games");
				for (int j=0; j<supercategory.games.size(); ++j) {
					v.addElement(((ItemInfo)supercategory.games.elementAt(j)).bannerPath);
					v.addElement(((ItemInfo)supercategory.games.elementAt(j)).iconPath);
					v.addElement(((ItemInfo)supercategory.games.elementAt(j)).screenshotPath);
				}
			}
			else {
				System.out.println(categoryText + " has 0 games");
			}
		}
		for (int i=0; i<this.categories.size(); ++i) {
			v.addElement(((MenuData)this.categories.elementAt(i)).imagePath);
		}
		for (int i=0; i<this.games.size(); ++i) {
			v.addElement(((ItemInfo)this.games.elementAt(i)).bannerPath);
			v.addElement(((ItemInfo)this.games.elementAt(i)).iconPath);
			v.addElement(((ItemInfo)this.games.elementAt(i)).screenshotPath);
		}

		return v;
	}

	/**
	 * Never throws. Load errors are printed and reported as a null return.
	 */
	public final Image getImage (String path, boolean isCommon) {
		Image image = null;

		try {
			image = this.loadImage(path, isCommon);
		}
		catch (Exception e) {
			e.printStackTrace();
		}

		if (image == null) {
			System.out.println("getImage returned null for: " + path);
		}
		return image;
	}

	/**
	 * The in-memory cache is checked first, so a cached path never touches storage or resources.
	 * Only images with isCommon set are cached; others are decoded again on every call.
	 */
	private Image loadImage (String path, boolean isCommon) {
		Image image = null;
		byte[] data = null;

		if (this.imageCache.containsKey(path)) {
			return (Image)this.imageCache.get(path);
		}

		// Remote images are fetched once and saved through AppData.storeFile. Later calls decode
		// the stored bytes instead of fetching again.
		if (path.startsWith("http:")) { // Remote hosted image
			if (AppData.getFile(path) == null) {
				data = AppData.fetchData(path);
				AppData.storeFile(path, data);
			}
			else {
				data = AppData.getFile(path);
			}
			image = Resources.decodeImage(data, 0, data.length);
			if (isCommon) {
				this.imageCache.put(path, image);
			}
			return image;
		}
		// Resource file image

		String dir = "/";
		// The leading slash is stripped before loading and caching. For example, "/imgs/a.png"
		// loads "/imgs/a.png" and is cached under "imgs/a.png".
		if (path.startsWith("/")) {
			path = path.substring(1);
		}

		try {
			image = Resources.loadImage(dir+path);
		}
		catch (Exception e) {
			// Image not found in resources
			System.out.println("WARNING: no image found in res when looking for " + dir + path);
			return null;
		}

		if (isCommon) {
			this.imageCache.put(path, image);
		}
		return image;
	}

	/**
	 * Exact match through compareTo. The first match wins, and null means no supercategory has
	 * that id.
	 */
	public final MenuEntry findSupercategory (String id) {
		MenuEntry supercategory;

		for (int i=0; i<this.supercategories.size(); ++i) {
			supercategory = (MenuEntry)this.supercategories.elementAt(i);
			if (supercategory.id.compareTo(id) == 0)
				return supercategory;
		}
		return null;
	}

	public final MenuData findCategory (String id) {
		MenuData category;

		for (int i=0; i<this.categories.size(); ++i) {
			category = (MenuData)this.categories.elementAt(i);
			if (category.id.compareTo(id) == 0)
				return category;
		}
		return null;
	}

	public final ItemInfo findGame (String id) {
		ItemInfo game;

		for (int i=0; i<this.games.size(); ++i) {
			game = (ItemInfo)this.games.elementAt(i);
			if (game.id.compareTo(id) == 0)
				return game;
		}
		return null;
	}
}
