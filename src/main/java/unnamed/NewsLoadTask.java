package unnamed;

import java.io.ByteArrayInputStream;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

/**
 * Download newsfeed
 */

final class NewsLoadTask implements Runnable {

	private final ProgressScreen p;

	NewsLoadTask (ProgressScreen screen) {
		this.p = screen;
	}

	/**
	 * Downloads the news XML, parses the items, then loads each item's image while updating
	 * progress. On success it moves to scene 5.
	 */
	public final void run () {
		byte[] data;
		try {
			NewsFeed feed = GameListScreen.newsFeed;
			data = AppData.fetchData(AppData.newsUrl);
			if (data == null) {
				throw new Exception("Invalid news content");
			}

			// Parse the news items
			KXmlParser parser = new KXmlParser();
			try {
				parser.setInput(new ByteArrayInputStream(data), "UTF-8");

				// The first next() skips the root element. The loop then runs only while next()
				// returns START_TAG.
				parser.next();

				while (parser.next() == XmlPullParser.START_TAG) {
					if (parser.getName().equals("item")) {
						// Parse one news item
						LinkInfo newsItem = new LinkInfo();
						// Item fields are read by position, not by tag name: title, imagePath,
						// description, link. Each takes a next/nextToken/getText/next sequence.
						parser.next();
						parser.nextToken();
						newsItem.title = AppData.toDisplayText(parser.getText());
						parser.next();

						parser.next();
						parser.nextToken();
						newsItem.imagePath = parser.getText();
						parser.next();
						feed.imagePaths.addElement(newsItem.imagePath); // Store all images for later
						
						// Read the alternate icon
						parser.next();
						parser.nextToken();
						newsItem.description = AppData.toDisplayText(parser.getText());
						parser.next();
						
						// Read the alternate text
						parser.next();
						parser.nextToken();
						newsItem.link = parser.getText();
						parser.next();

						parser.next();
						feed.newsItems.addElement(newsItem);
					}
				}
			}
			catch (Exception e) {
				// Parse errors are only logged. Items read before the error stay in newsItems, and
				// their images still load below.
				e.printStackTrace();
			}

			feed.printNews();

			String imagePath;
			int imageCount = feed.imagePaths.size();

			// Progress is reported before each load. With 4 images, index goes 25, 50, 75, 100.
			// With no images the loop is skipped.
			for (int x=0; x<imageCount; ++x) {
				feed.owner.setProgress(feed.progress);
				imagePath = (String)feed.imagePaths.elementAt(x);

				if (null == ItemManager.getInstance().content.getImage(imagePath, false)) {
					// A single missing image aborts the whole load with the error dialog.
					throw new Exception("Invalid image content");
				}
				feed.progress = 100 * (x+1) / imageCount;
			}
		}
		catch (Exception e) {
			e.printStackTrace();
			ScreenManager.changeScene(ScreenManager.popScene()); // Back to last scene
			ScreenManager.showDialog(new Dialog(Resources.getText(58, null), ScreenManager.fonts[1], 4, null));
			return;
		}
		this.p.setProgress(100);
		((ProgressScreen)ScreenManager.currentScene()).statusLabel.setText(Resources.getText(64, null));
		try {
			// Leaves the completion status visible for a second before changing scene.
			Thread.sleep(1000);
		}
		catch (InterruptedException e) {
			e.printStackTrace();
		}
		ScreenManager.changeScene(5);
	}
}
