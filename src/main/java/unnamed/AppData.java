/*
 * Shared static services: a table-based sine, a blocking download through DownloadQueue, parsing
 * of the XML catalog into a ContentCatalog, and record-store persistence. Files go to ten stores
 * rs0..rs9 and are indexed by name in rsHash; the static initializer reads that index back into
 * fileIds at class load, and storeFile, getFile and clearStore keep the map and the index in step.
 * The language byte lives in rsO and the favorites list in rsD. parseConfig calls loadFavorites as
 * its last step, so favorites attach to games already parsed. The dialog helpers send an item
 * either to a URL dialog or to a price confirmation dialog, and compareVersions orders dotted
 * version strings.
 */
package unnamed;

import java.io.InputStream;
import java.util.Hashtable;
import java.util.Vector;

import javax.microedition.rms.InvalidRecordIDException;
import javax.microedition.rms.RecordEnumeration;
import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;
import javax.microedition.rms.RecordStoreFullException;
import javax.microedition.rms.RecordStoreNotFoundException;
import javax.microedition.rms.RecordStoreNotOpenException;

import org.kxml2.io.KXmlParser;
import org.xmlpull.v1.XmlPullParser;

public final class AppData {
  public static String updateUrl;
  /**
   * Maps a stored file name to its fileId, which is the store number times 256 plus the record id;
   * rebuilt from rsHash at class load.
   */
  private static Hashtable fileIds;
  /**
   * The open "rsHash" store; each record holds a name's bytes followed by one store-number byte
   * and one record-id byte.
   */
  private static RecordStore indexStore;
  /**
   * Number of the rs0..rs9 store last written; starts at 0 on each run, so the first storeFile
   * after start writes rs1.
   */
  private static int storeIndex;
  /**
   * Indexed from 0 to 512 by sine, so it needs at least 513 entries; entries are read unsigned,
   * giving magnitudes 0 to 255.
   */
  public static byte[] sineTable;
  /**
   * Built once at class load from ScreenManager's view size, for example 240 by 320 gives
   * "unknown240x320".
   */
  public static String deviceId = "unknown".concat(new StringBuffer().append("").append(ScreenManager.getViewWidth()).toString()).concat("x").concat(new StringBuffer().append("").append(ScreenManager.getViewHeight()).toString());
  /**
   * Shared by every toDisplayText call; the text is copied in here before a CompactString is built
   * from it.
   */
  private static char[] charBuffer = new char[1024];
  /**
   * Resource that parseConfig reads when it is given a null stream.
   */
  public static String resourcePath;
  public static String newsUrl;

  // Sine over a full circle of 2048 steps, built from the quarter-wave table sineTable.
  public static int sine(int angle) {
    // Angles wrap into 0..2047, so -100 becomes 1948 and 2100 becomes 52.
    while (angle < 0) {
      angle += 2048;
    }
    while (angle >= 2048) {
      angle -= 2048;
    }
    if (angle < 512) {
      return sineTable[angle] & 0xff;
    }
    // The second quarter mirrors the first: angle 600 reads sineTable[424].
    if (angle < 1024) {
      return sineTable[1024 - angle] & 0xff;
    }
    // The second half repeats the first one negated: 1100 gives -sineTable[76], and 1948 gives
    // -sineTable[100].
    if (angle < 1536) {
      return -(sineTable[angle - 1024] & 0xff);
    }
    return -(sineTable[2048 - angle] & 0xff);
  }

  /**
   * Shifts by a quarter turn of 512 steps, so cosine(0) is sine(512), which reads sineTable[512].
   */
  public static int cosine(int angle) {
    return AppData.sine(512 - angle);
  }

  /**
   * Blocks the calling thread and drives the queue itself, polling every 100 ms until the request
   * leaves states 0 to 2 or leaves the queue. It then returns the task's data, or null if the task
   * is gone.
   */
  public static byte[] fetchData(String url) {

    // Both deadlines come from one clock reading: 20 s to connect and 60 s for the whole download.
    long timeoutConnectionMs = 20000;
    long timeoutReadWriteMs = 60000;

     DownloadQueue queue = DownloadQueue.getInstance();

     HttpDownloader task;

     int requestId;

     // Each call takes a fresh id so that findTask can pick this request out of the shared queue.
     requestId = queue.nextRequestId++;

     (task = new HttpDownloader()).requestId = requestId;
     task.url = url;
     task.state = 0;
     long timeNow = System.currentTimeMillis();
     task.connectDeadline = timeNow + timeoutConnectionMs;
     task.downloadDeadline = timeNow + timeoutReadWriteMs;
     queue.tasks.addElement(task);

     queue.pollTasks();

    for(;;) {
      HttpDownloader currentTask = queue.findTask(requestId);
      // A task that is no longer in the queue counts as state -1, so the wait ends.
      int state = ((currentTask != null) ? currentTask.state : -1);
      // keep waiting while the request is in state 0, 1 or 2
      if (state != 0 && state != 1 && state != 2) break;
      try {
        Thread.sleep(100);
			  } catch (InterruptedException e) {
  			e.printStackTrace();
		  }
      queue.pollTasks();
    }
    
    task = queue.findTask(requestId);
    
    // The data is taken before the state is set to -1, and the final poll runs after that.
    byte[] taskData = ( task != null ) ? task.data : null;
    
    byte[] result = taskData;
    if (task != null) {
      task.state = -1;
    }
    queue.pollTasks();
    return result;
  }

  public static ContentCatalog loadConfig(InputStream in) {
    return AppData.parseConfig(in);
  }

  /**
   * Maps '€' to '§' and '™' to 'ª' before copying into the shared charBuffer; text longer than
   * 1024 characters makes getChars throw.
   */
  public static CompactString toDisplayText(String text) {
    String mapped = text.replace('€', '§').replace('™', 'ª');
    mapped.getChars(0, mapped.length(), AppData.charBuffer, 0);
    return new CompactString(AppData.charBuffer, 0, mapped.length());
  }


  /**
   * Builds the catalog in one pass: fixed menu entries and image paths, then root attributes, then
   * top-level tags, then linking categories to parents and loading favorites. Any exception, such
   * as a non-numeric PrefOrder, is printed and null is returned.
   */
  private static ContentCatalog parseConfig(InputStream in)
  {
    KXmlParser parser = new KXmlParser();
    try
    {
      ContentCatalog resultConfig = new ContentCatalog();

      // A null stream falls back to the resource at resourcePath.
      if(in == null){
    	  in = AppData.class.getResourceAsStream(AppData.resourcePath);
      }

      parser.setInput(in, "UTF-8");

      // Four supercategories with ids 21, 24, 23 and 26 exist before any XML is read, so "26" is
      // there for loadFavorites and "21" for categories without a parent attribute.
      MenuEntry entry = new MenuEntry("21", "imgs/buttons/games.png", Resources.getText(44, null), Resources.getText(45, null));
      resultConfig.supercategories.addElement(entry);
      entry = new MenuEntry("24", "imgs/buttons/update.png", Resources.getText(46, null), Resources.getText(47, null));
      resultConfig.supercategories.addElement(entry);
      entry = new MenuEntry("23", "imgs/buttons/news.png", Resources.getText(48, null), Resources.getText(49, null));
      resultConfig.supercategories.addElement(entry);
      entry = new MenuEntry("26", "imgs/buttons/myEa.png", Resources.getText(50, null), Resources.getText(51, null));
      resultConfig.supercategories.addElement(entry);

      resultConfig.imagePaths.logoPath = "imgs/logoBig.png";
      resultConfig.imagePaths.backgroundPath = "imgs/bg.png";
      resultConfig.imagePaths.buttonOnPath = "imgs/buttonOn.png";
      resultConfig.imagePaths.buttonOffPath = "imgs/buttonOff.png";
      resultConfig.imagePaths.followAdBackgroundPath = "imgs/followAdBg.png";
      resultConfig.imagePaths.arrowLeftPath = "imgs/arr-left.png";
      resultConfig.imagePaths.arrowRightPath = "imgs/arr-right.png";
      resultConfig.imagePaths.arrowUpPath = "imgs/arr-up.png";
      resultConfig.imagePaths.arrowDownPath = "imgs/arr-down.png";
      resultConfig.imagePaths.logoBigPath = "imgs/logoBig2.png";
      resultConfig.imagePaths.background2Path = "imgs/bg2.png";
      resultConfig.imagePaths.logoShinePath = "imgs/logoShine.png";
      resultConfig.imagePaths.logoUpdatePath = "imgs/logoUpdate.png";
      
      resultConfig.imagePaths.promptPath = "imgs/prompt.png";
      resultConfig.imagePaths.promptLogoPath = "imgs/promptLogo.png";
      resultConfig.imagePaths.promptButtonPath = "imgs/promptButton.png";
      
      // The first next() lands on the root element, whose id, version and URL attributes fill
      // version, appVersion and appUrl.
      parser.next();
      int attributeCount = parser.getAttributeCount();
      System.out.println("ac = " + attributeCount);
      for (int i = 0; i < attributeCount; i++)
      {
        String name = parser.getAttributeName(i);
        if (name.equals("id")) {
          resultConfig.version = parser.getAttributeValue(i);
        }
        if (name.equals("version")) {
          resultConfig.appVersion = parser.getAttributeValue(i);
        }
        if (name.equals("URL")) {
          resultConfig.appUrl = parser.getAttributeValue(i);
        }
      }
      // The loop goes on only while next() returns START_TAG. Any other token ends the parse of
      // top-level tags.
      while (parser.next() == XmlPullParser.START_TAG)
      {
        String tagName = parser.getName();

        // The text inside Update is read and dropped, and next() moves to its end tag.
        if (tagName.equals("Update")) {
          parser.nextToken();
          parser.getText();
          parser.next();
          continue;
        }
        // Nested tags with other names are passed over; the loop stops at the first token named
        // Theme, which is the end tag because the start tag is already behind.
        if (tagName.equals("Theme")) {
          // skip ahead to the next "Theme" tag
          do {
            parser.nextToken();
          } while (parser.getName() == null || parser.getName().compareTo("Theme") != 0);
          continue;
        }
        if (tagName.equals("Advert")) {
          // Attributes are taken by position, indexes 1 and 2; attribute 0 is not used.
          Advert advert = new Advert(parser.getAttributeValue(1), parser.getAttributeValue(2));
          resultConfig.adverts.addElement(advert);
          parser.next();
          continue;
        }
        if (tagName.equals("Supercategory"))
        {
          // Attributes 0 and 1 are taken by position. The fixed next and nextToken steps then
          // expect two child elements holding only text, first the title and then the description;
          // their names are not checked.
          String idStr = parser.getAttributeValue(0);
          String urlStr = parser.getAttributeValue(1);
          parser.next();
          parser.nextToken();

          CompactString titleStr = AppData.toDisplayText(parser.getText());
          parser.next();
          parser.next();
          parser.nextToken();

          CompactString descriptionStr = AppData.toDisplayText(parser.getText());

          parser.next();
          MenuEntry supercategory = new MenuEntry(idStr, urlStr, titleStr, descriptionStr);
          resultConfig.supercategories.addElement(supercategory);
          parser.next();
          continue;
        }
        if (tagName.equals("Category")) {
          String idStr = parser.getAttributeValue(0);
          String urlStr = parser.getAttributeValue(1);
          // A Category without a third attribute falls under supercategory "21".
          String parentId = "21";
          if (parser.getAttributeCount() >= 3) {
            parentId = parser.getAttributeValue(2);
          }
          parser.nextToken();
          CompactString titleStr = AppData.toDisplayText(parser.getText());
          MenuData category = new MenuData(idStr, urlStr, titleStr);
          // The parent id is kept in parentId and resolved after the whole stream is read, so a
          // Category may come before its Supercategory.
          category.parentId = parentId;
          resultConfig.categories.addElement(category);
          parser.next();
          continue;
        }
        if (tagName.equals("Game")) {
          // Children are read until next() returns something other than a start tag, normally the
          // Game end tag. Each branch leaves the parser on its own child's end tag.
          ItemInfo game = new ItemInfo();
          game.id = parser.getAttributeValue(0);
          while (parser.next() == XmlPullParser.START_TAG) {
            String childName = parser.getName();
            // Title is not chained to the else-if below, but its name matches none of those tests,
            // so only one branch runs per child.
            if (childName.equals("Title")) {
              parser.nextToken();
              game.title = AppData.toDisplayText(parser.getText());
              parser.next();
            }
            if (childName.equals("ShortDescription")) {
              parser.nextToken();
              game.shortDescription = AppData.toDisplayText(parser.getText());
              parser.next();
            } else if (childName.equals("LongDescription")) {
              parser.nextToken();
              game.longDescription = AppData.toDisplayText(parser.getText());
              parser.next();
            } else if (childName.equals("PrefOrder")) {
              parser.nextToken();
              // The value is parsed and dropped; a non-numeric value throws, and the whole parse
              // then returns null.
              Integer.parseInt(parser.getText());
              parser.next();
            }
            if (childName.compareTo("iconImage") == 0) {
              game.iconPath = parser.getAttributeValue(0);
              parser.next();
              continue;
            }
            if (childName.compareTo("screenshotImage") == 0) {
              game.screenshotPath = parser.getAttributeValue(0);
              parser.next();
              continue;
            }
            if (childName.compareTo("bannerImage") == 0) {
              game.bannerPath = parser.getAttributeValue(0);
              parser.next();
              continue;
            }
            if (childName.compareTo("Purchase") == 0) {
              game.purchaseCode = parser.getAttributeValue(0);
              game.purchaseLabel = AppData.toDisplayText(parser.getAttributeValue(1));
              game.price = AppData.toDisplayText(parser.getAttributeValue(2));
              parser.nextToken();
              game.purchaseText = parser.getText();
              parser.next();
              continue;
            }
            if (childName.compareTo("categories") == 0) {
              // Each child's first attribute is a category id. The game is added to that category
              // and to the flat games list once per category, so a game in two categories appears
              // twice there.
              while (parser.next() == XmlPullParser.START_TAG) {
                resultConfig.findCategory(parser.getAttributeValue(0)).games.addElement(game);
                resultConfig.games.addElement(game);
                parser.next();
              }
              continue;
            }
            if (childName.compareTo("supercategories") == 0) {
              while (parser.next() == XmlPullParser.START_TAG) {
                // A supercategory link adds the game to that supercategory only, not to the flat
                // list.
                resultConfig.findSupercategory(parser.getAttributeValue(0)).games.addElement(game);
                parser.next();
              }
              continue;
            }
            if (childName.equals("FileSize")) {
              parser.nextToken();
              parser.next();
              continue;
            }
            if (childName.equals("Images")) {
              // With a base path, the fixed file names banner.png, icon.png and sc0001.png are
              // joined to it. Otherwise each Image child names its kind, until END_TAG.
              if (parser.getAttributeCount() > 0) {
                String basePath = parser.getAttributeValue(0);
                game.bannerPath = basePath + "banner.png";
                game.iconPath = basePath + "icon.png";
                game.screenshotPath = basePath + "sc0001.png";
                parser.next();
                continue;
              }
              // Image kinds other than banner, icon and screenshot are ignored.
              while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getName().equals("Image")) {
                  String path = parser.getAttributeValue(0);
                  String kind = parser.getAttributeValue(1);
                  if (kind.compareTo("banner") == 0) {
                    game.bannerPath = path;
                  } else if (kind.compareTo("icon") == 0) {
                    game.iconPath = path;
                  } else if (kind.compareTo("screenshot") == 0) {
                    game.screenshotPath = path;
                  }
                  parser.next();
                }
              }
            }
          }
        }
      }
      // A category whose parentId matches no supercategory stays in categories but is listed under
      // no menu entry.
      for (int i = 0; i < resultConfig.categories.size(); i++) {
        MenuData category = ((MenuData)resultConfig.categories.elementAt(i));
        MenuEntry parent = resultConfig.findSupercategory(category.parentId);
        if (parent != null)
        {
          parent.categories.addElement(category);
        }
      }

      // Favorites load last, so the games they name already exist in the catalog.
      AppData.loadFavorites(resultConfig);

      return resultConfig;
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return null;
  }

  /**
   * Close and reopen share one try, so a failed close skips the reopen.
   */
  public static void reopenStore()
  {
    try
    {
      indexStore.closeRecordStore();
      indexStore = RecordStore.openRecordStore("rsHash", true);
    }
    catch (RecordStoreNotOpenException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Writes the data to the next of the ten stores rs0..rs9 in turn, appends an index record to
   * rsHash and updates fileIds. Example: storeIndex 3 and recordId 5 give fileId 773 and an index
   * record made of the name bytes followed by 3 and 5.
   */
  public static void storeFile(String name, byte[] data)
  {
    int fileId = -1;
    byte[] nameBytes = null;
    int sizeAvailable = -1;
    try
    {
      nameBytes = name.getBytes();
      // Round robin: after rs9 the index wraps back to rs0.
      storeIndex = (1 + storeIndex) % 10;
      RecordStore store = RecordStore.openRecordStore("rs" + storeIndex, true);
      int recordId;
      try
      {
        recordId = store.addRecord(data, 0, data.length);
        sizeAvailable = store.getSizeAvailable();
      }
      finally
      {
        // Closing in finally releases the store even if addRecord fails.
        store.closeRecordStore();
      }
      fileId = (storeIndex << 8) + recordId;
      byte[] indexRecord = new byte[2 + nameBytes.length];
      System.arraycopy(nameBytes, 0, indexRecord, 0, nameBytes.length);
      indexRecord[(indexRecord.length - 2)] = (byte)storeIndex;
      indexRecord[(indexRecord.length - 1)] = (byte)recordId;
      indexStore.addRecord(indexRecord, 0, indexRecord.length);
      // Put is the last step, so any earlier failure leaves fileIds unchanged. A repeated name
      // gets a new record and a new index entry, and fileIds then points at the newest one.
      fileIds.put(name, new Integer(fileId));
    }
    catch (RecordStoreNotOpenException e)
    {
      e.printStackTrace();
    }
    catch (InvalidRecordIDException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreFullException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreException e)
    {
      e.printStackTrace();
    }
    System.out.println("fileId = " + fileId + ", added " + name + ", " + data.length + " bytes. Available: " + sizeAvailable);
  }

  /**
   * An unknown name returns null without touching storage. Otherwise fileId 773 reads record 5 of
   * rs3; store errors also return null.
   */
  public static byte[] getFile(String name)
  {
    byte[] data = null;
    Object entry = fileIds.get(name);
    if (entry == null) {
      return null;
    }
    int fileId = ((Integer)entry).intValue();
    try
    {
      RecordStore store = RecordStore.openRecordStore("rs" + (fileId >> 8), false);
      System.out.println("RMS_Get: fileId = " + fileId);
      data = store.getRecord(fileId & 0xFF);
      store.closeRecordStore();
    }
    catch (RecordStoreFullException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreException e)
    {
      e.printStackTrace();
    }
    return data;
  }

  /**
   * Each delete has its own try, so a missing store does not stop the rest. The index map is
   * emptied and rsHash reopened, but storeIndex keeps its value.
   */
  public static void clearStore()
  {
    try
    {
      indexStore.closeRecordStore();
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    try
    {
      RecordStore.deleteRecordStore("rsHash");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    for (int i = 0; i < 10; i++) {
      try
      {
        RecordStore.deleteRecordStore("rs" + i);
      }
      catch (Exception e)
      {
        e.printStackTrace();
      }
    }
    fileIds = new Hashtable();
    try
    {
      indexStore = RecordStore.openRecordStore("rsHash", true);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Sets ScreenManager.selectedLocale and keeps the locale as a single byte in record 1 of rsO.
   */
  public static void saveLanguage(int locale)
  {
    ScreenManager.selectedLocale = locale;
    byte[] record = new byte[1];
    record[0] = ((byte)locale);
    RecordStore store = null;
    try
    {
      store = RecordStore.openRecordStore("rsO", false);
    }
    catch (RecordStoreFullException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreNotFoundException e)
    {
      // A missing store is created and the byte is added as its first record, which RMS numbers 1;
      // the setRecord below then writes the same byte again.
      try
      {
        store = RecordStore.openRecordStore("rsO", true);
        System.out.println("addlangrec: " + store.addRecord(record, 0, record.length));
      }
      catch (Exception e2)
      {
        e2.printStackTrace();
      }
    }
    catch (RecordStoreException e)
    {
      e.printStackTrace();
    }
    try
    {
      store.setRecord(1, record, 0, record.length);
    }
    catch (RecordStoreNotOpenException e)
    {
      e.printStackTrace();
    }
    catch (InvalidRecordIDException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreException e)
    {
      e.printStackTrace();
    }
    try
    {
      store.closeRecordStore();
    }
    catch (RecordStoreNotOpenException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Returns -1 if the store or record cannot be read. The byte is read back signed, so only
   * locales 0 to 127 come back unchanged.
   */
  public static int loadLanguage()
  {
    int locale = -1;
    try
    {
      RecordStore store = RecordStore.openRecordStore("rsO", false);
      byte[] record = store.getRecord(1);
      store.closeRecordStore();
      locale = record[0];
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return locale;
  }

  /**
   * Packs the games of supercategory "26" into record 1 of rsD. Each game takes four little-endian
   * id bytes, one URL-length byte, then the URL bytes, so id 258 with URL "ab" becomes 2, 1, 0, 0,
   * 2, 'a', 'b'.
   */
  public static void saveFavorites()
  {
    RecordStore store = null;
    ItemManager itemManager = ItemManager.getInstance();
    Vector favorites = itemManager.content.findSupercategory("26").games;
    // Five fixed bytes per game, plus the byte length of each URL.
    int totalLength = 5 * favorites.size();
    for (int i = 0; i < favorites.size(); i++)
    {
      ItemInfo game = (ItemInfo)favorites.elementAt(i);
      totalLength += game.url.getBytes().length;
    }
    byte[] record = new byte[totalLength];
    int pos = 0;
    for (int j = 0; j < favorites.size(); j++)
    {
      ItemInfo game = (ItemInfo)favorites.elementAt(j);
      int id = Integer.parseInt(game.id);
      record[(pos + 0)] = ((byte)id);
      record[(pos + 1)] = ((byte)(id >> 8));
      record[(pos + 2)] = ((byte)(id >> 16));
      record[(pos + 3)] = ((byte)(id >> 24));
      byte[] urlBytes = game.url.getBytes();
      record[(pos + 4)] = ((byte)urlBytes.length);
      System.arraycopy(urlBytes, 0, record, pos + 5, urlBytes.length);
      pos += 5 + urlBytes.length;
    }
    try
    {
      store = RecordStore.openRecordStore("rsD", true);
    }
    catch (RecordStoreFullException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreException e)
    {
      e.printStackTrace();
    }
    try
    {
      // Reading record 1 only checks that it exists. If it does not, the record is added and the
      // method returns; otherwise it is overwritten below.
      store.getRecord(1);
    }
    catch (RecordStoreNotOpenException e)
    {
      e.printStackTrace();
    }
    catch (InvalidRecordIDException e)
    {
      try
      {
        store.addRecord(record, 0, record.length);
        store.closeRecordStore();
        return;
      }
      catch (RecordStoreNotOpenException e2)
      {
        e2.printStackTrace();
      }
      catch (RecordStoreFullException e2)
      {
        e2.printStackTrace();
      }
      catch (RecordStoreException e2)
      {
        e2.printStackTrace();
      }
      e.printStackTrace();
    }
    catch (RecordStoreException e)
    {
      e.printStackTrace();
    }
    try
    {
      store.setRecord(1, record, 0, record.length);
      store.closeRecordStore();
    }
    catch (RecordStoreNotOpenException e)
    {
      e.printStackTrace();
    }
    catch (InvalidRecordIDException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreFullException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreException e)
    {
      e.printStackTrace();
    }
  }

  /**
   * Walks saveFavorites' layout, stepping 5 plus the URL length per entry. An id the catalog does
   * not have is skipped but its bytes are still stepped over; a missing store or record adds
   * nothing.
   */
  private static void loadFavorites(ContentCatalog catalog)
  {
    try
    {
      RecordStore store = RecordStore.openRecordStore("rsD", false);
      byte[] record = store.getRecord(1);
      store.closeRecordStore();
      MenuEntry favorites = catalog.findSupercategory("26");
      if ((record == null) || (favorites == null)) {
        return;
      }
      for (int i = 0; i < record.length;)
      {
        int id = (record[(i + 0)] & 0xFF) + ((record[(i + 1)] & 0xFF) << 8) + ((record[(i + 2)] & 0xFF) << 16) + ((record[(i + 3)] & 0xFF) << 24);
        ItemInfo game = catalog.findGame(id + "");
        if (game != null)
        {
          System.out.println(game.title);
          favorites.games.addElement(game);
        }
        int urlLength = record[(i + 4)] & 0xFF;
        if (game != null)
        {
          game.url = new String(record, i + 5, urlLength);
        }
        i += urlLength + 5;
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  /**
   * An item with a URL goes to the URL dialog. Any other item gets a confirmation dialog built
   * from texts 52 and 63 and the price, whose left action is a GameLaunchTask for that item.
   */
  public static void confirmPurchase(ItemInfo item)
  {
    if (item.hasUrl()) {
      AppData.showMessage(item.url);
    } else {
      Dialog dialog = new Dialog(Resources.getText(52, null).concatString(" ").concat(Resources.getText(63, null)).concatString(new StringBuffer().append("").append(item.price).toString()).concatString("?"), ScreenManager.fonts[1], 1, new RefreshTask());
      dialog.leftAction = new GameLaunchTask(item);
      ScreenManager.showDialog(dialog);
    }
  }

  public static void showMessage(String url)
  {
    // The URL reaches the dialog only through its right action, a UrlOpenTask.
    Dialog dialog = new Dialog(Resources.getText(55, null), ScreenManager.fonts[1], 4, null);
    dialog.rightAction = new UrlOpenTask(url);
    ScreenManager.showDialog(dialog);
  }

  // Splits a dotted version string into its parts.
  private static String[] splitVersion(String version, char separator, String[] parts)
  {
    // The first loop counts dots, and count ends at dots + 2. So "1.2" needs 3 slots and reuses the
    // passed array as {"1","2",null}, while "1.2.3" gets a new 4-slot array.
    int dot = -1;
    int count = 1;
    do
    {
      dot++;
      dot = version.indexOf('.', dot);
      count++;
    } while (dot >= 0);
    if (parts.length < count) {
      parts = new String[count];
    }
    // For "10.4" this fills "10" and "4"; slots after the last part keep what the caller passed
    // in, and compareVersions passes fresh arrays, so they stay null.
    count = 0;
    dot = 0;
    int prevDot = -1;
    while (dot >= 0)
    {
      dot = version.indexOf('.', dot + 1);
      if (dot >= 0)
      {
        parts[(count++)] = version.substring(prevDot + 1, dot);
        prevDot = dot;
      }
    }
    parts[count] = version.substring(prevDot + 1);
    return parts;
  }

  /**
   * Compares the first three parts as numbers, a missing part counting as 0: "1.2" equals "1.2.0",
   * and "1.10" vs "1.9" gives 1. Parts after the third are ignored, and a part that fails to parse
   * makes the result 0.
   */
  public static int compareVersions(String version1, String version2)
  {
    try
    {
      String[] parts1 = new String[3];
      String[] parts2 = new String[3];
      parts1 = splitVersion(version1, '.', parts1);
      parts2 = splitVersion(version2, '.', parts2);
      for (int i = 0; i < 3; i++)
      {
        int value1 = parts1[i] == null ? 0 : Integer.parseInt(parts1[i]);
        int value2 = parts2[i] == null ? 0 : Integer.parseInt(parts2[i]);
        if (value1 < value2) {
          return -1;
        }
        if (value1 > value2) {
          return 1;
        }
      }
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
    return 0;
  }

  /**
   * Opens or creates rsHash and rebuilds fileIds from every index record, splitting the last two
   * bytes off as the store and record numbers. A store error leaves fileIds holding whatever was
   * read up to that point.
   */
  static
  {
    try
    {
      fileIds = new Hashtable();
      indexStore = RecordStore.openRecordStore("rsHash", true);
      RecordEnumeration records = indexStore.enumerateRecords(null, null, false);
      while (records.hasNextElement())
      {
        int recordId = records.nextRecordId();
        byte[] record = indexStore.getRecord(recordId);
        String name = new String(record, 0, record.length - 2);
        int fileId = ((record[(record.length - 2)] & 0xFF) << 8) + (record[(record.length - 1)] & 0xFF);
        System.out.println("fileId: " + fileId + ": " + name);
        fileIds.put(name, new Integer(fileId));
      }
    }
    catch (RecordStoreFullException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreNotFoundException e)
    {
      e.printStackTrace();
    }
    catch (RecordStoreException e)
    {
      e.printStackTrace();
    }
    storeIndex = 0;
  }
}
