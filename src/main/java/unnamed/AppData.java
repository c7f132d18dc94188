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

/**
 * Keeps the persisted name-to-fileId index and the helpers that read the content config, language
 * and favorites from record stores.
 */
public final class AppData {
  public static String updateUrl;
  /**
   * Maps a stored file name to its fileId, which is (store number << 8) + record id.
   */
  private static Hashtable fileIds;
  private static RecordStore indexStore;
  private static int storeIndex;
  /**
   * Quarter wave used by sine: it needs at least 513 entries, read as unsigned 0..255. It must be
   * assigned before sine or cosine is called.
   */
  public static byte[] sineTable;
  /**
   * Built when the class loads, e.g. a 240x320 view gives "unknown240x320".
   */
  public static String deviceId = "unknown".concat(new StringBuffer().append("").append(ScreenManager.getViewWidth()).toString()).concat("x").concat(new StringBuffer().append("").append(ScreenManager.getViewHeight()).toString());
  /**
   * Shared by every toDisplayText call.
   */
  private static char[] charBuffer = new char[1024];
  public static String resourcePath;
  public static String newsUrl;

  // Sine over a full circle of 2048 steps, built from the quarter-wave table sineTable.
  public static int sine(int angle) {
    // Brings the angle into 0..2047, e.g. -512 becomes 1536 and 2560 becomes 512. Results range
    // from -255 to 255.
    while (angle < 0) {
      angle += 2048;
    }
    while (angle >= 2048) {
      angle -= 2048;
    }
    if (angle < 512) {
      return sineTable[angle] & 0xff;
    }
    if (angle < 1024) {
      // Indices 512 and 0 are both reachable here, at angles 512 and 1024.
      return sineTable[1024 - angle] & 0xff;
    }
    if (angle < 1536) {
      return -(sineTable[angle - 1024] & 0xff);
    }
    return -(sineTable[2048 - angle] & 0xff);
  }

  public static int cosine(int angle) {
    // This is a quarter turn (512 steps) ahead of sine, so cosine(0) equals sine(512), the peak.
    return AppData.sine(512 - angle);
  }

  /**
   * Blocks the caller until the download leaves states 0 to 2, polling every 100 ms. Returns the
   * task's data, or null if the task is gone.
   */
  public static byte[] fetchData(String url) {

    long timeoutConnectionMs = 20000;
    long timeoutReadWriteMs = 60000;

     DownloadQueue queue = DownloadQueue.getInstance();

     HttpDownloader task;

     int requestId;

     // Ids come from a counter that only grows, so findTask can tell this request apart from
     // others.
     requestId = queue.nextRequestId++;

     (task = new HttpDownloader()).requestId = requestId;
     task.url = url;
     task.state = 0;
     long timeNow = System.currentTimeMillis();
     // Both deadlines run from the same start: 20 s to connect and 60 s for the whole download.
     task.connectDeadline = timeNow + timeoutConnectionMs;
     task.downloadDeadline = timeNow + timeoutReadWriteMs;
     queue.tasks.addElement(task);

     queue.pollTasks();

    for(;;) {
      HttpDownloader task2 = queue.findTask(requestId);
      int state = ((task2 != null) ? task2.state : -1);
      // keep waiting while the request is in state 0, 1 or 2
      if (state != 0 && state != 1 && state != 2) break;
      try {
        Thread.sleep(100);
			  } catch (InterruptedException ex) {
  			// An interrupt only cuts one sleep short. The wait goes on.
  			ex.printStackTrace();
		  }
      queue.pollTasks();
    }
    
    task = queue.findTask(requestId);
    
    byte[] taskData = ( task != null ) ? task.data : null;
    
    // The array is taken before the state is set to -1 and the queue polled again, so what that
    // poll does to the task does not change the result.
    byte[] result = taskData;
    if (task != null) {
      task.state = -1;
    }
    queue.pollTasks();
    return result;
  }

  public static ContentCatalog loadConfig(InputStream is_2) {
    return AppData.parseConfig(is_2);
  }

  /**
   * The text is copied into the shared 1024-char buffer, so longer text makes getChars throw.
   * Every call overwrites the buffer.
   */
  public static CompactString toDisplayText(String text) {
    // Two characters are swapped for other code points before display.
    String id = text.replace('€', '§').replace('™', 'ª');
    id.getChars(0, id.length(), AppData.charBuffer, 0);
    return new CompactString(AppData.charBuffer, 0, id.length());
  }


  /**
   * Builds the catalog from the XML-like stream. A null stream falls back to the resource at
   * resourcePath. Any exception is printed and null is returned.
   */
  private static ContentCatalog parseConfig(InputStream paramInputStream)
  {
    KXmlParser parser = new KXmlParser();
    try
    {
      ContentCatalog resultConfig = new ContentCatalog();

      if(paramInputStream == null){
    	  paramInputStream = AppData.class.getResourceAsStream(AppData.resourcePath);
      }

      parser.setInput(paramInputStream, "UTF-8");

      // The four fixed top-level entries are added before the parsed ones. "21" is the default
      // parent for Category and "26" holds favorites.
      MenuEntry localMenuItem = new MenuEntry("21", "imgs/buttons/games.png", Resources.getText(44, null), Resources.getText(45, null));
      resultConfig.supercategories.addElement(localMenuItem);
      localMenuItem = new MenuEntry("24", "imgs/buttons/update.png", Resources.getText(46, null), Resources.getText(47, null));
      resultConfig.supercategories.addElement(localMenuItem);
      localMenuItem = new MenuEntry("23", "imgs/buttons/news.png", Resources.getText(48, null), Resources.getText(49, null));
      resultConfig.supercategories.addElement(localMenuItem);
      localMenuItem = new MenuEntry("26", "imgs/buttons/myEa.png", Resources.getText(50, null), Resources.getText(51, null));
      resultConfig.supercategories.addElement(localMenuItem);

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
      
      parser.next();
      int ac = parser.getAttributeCount();
      System.out.println("ac = " + ac);
      for (int i = 0; i < ac; i++)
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

        if (tagName.equals("Update")) {
          parser.nextToken();
          parser.getText();
          parser.next();
          continue;
        }
        if (tagName.equals("Theme")) {
          // skip ahead to the next "Theme" tag
          do {
            parser.nextToken();
          } while (parser.getName() == null || parser.getName().compareTo("Theme") != 0);
          continue;
        }
        if (tagName.equals("Advert")) {
          parser.getAttributeValue(0);
          Advert advert = new Advert(parser.getAttributeValue(1), parser.getAttributeValue(2));
          resultConfig.adverts.addElement(advert);
          parser.next();
          continue;
        }
        if (tagName.equals("Supercategory"))
        {
          String idStr = parser.getAttributeValue(0);
          String urlStr = parser.getAttributeValue(1);
          parser.next();
          parser.nextToken();

          CompactString titleStr = AppData.toDisplayText(parser.getText());
          parser.next();
          parser.next();
          parser.nextToken();

          CompactString d = AppData.toDisplayText(parser.getText());

          parser.next();
          MenuEntry tr1 = new MenuEntry(idStr, urlStr, titleStr, d);
          resultConfig.supercategories.addElement(tr1);
          parser.next();
          continue;
        }
        if (tagName.equals("Category")) {
          String idStr = parser.getAttributeValue(0);
          String urlStr = parser.getAttributeValue(1);
          String parentId = "21";
          // The third attribute is optional. Without it the category goes under "21".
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
          ItemInfo localGameItem = new ItemInfo();
          localGameItem.id = parser.getAttributeValue(0);
          while (parser.next() == XmlPullParser.START_TAG) {
            String childName = parser.getName();
            if (childName.equals("Title")) {
              parser.nextToken();
              localGameItem.title = AppData.toDisplayText(parser.getText());
              parser.next();
            }
            if (childName.equals("ShortDescription")) {
              parser.nextToken();
              localGameItem.shortDescription = AppData.toDisplayText(parser.getText());
              parser.next();
            } else if (childName.equals("LongDescription")) {
              parser.nextToken();
              localGameItem.longDescription = AppData.toDisplayText(parser.getText());
              parser.next();
            } else if (childName.equals("PrefOrder")) {
              parser.nextToken();
              // The value is discarded, but a non-number still throws and makes the whole parse
              // return null.
              Integer.parseInt(parser.getText());
              parser.next();
            }
            if (childName.compareTo("iconImage") == 0) {
              localGameItem.iconPath = parser.getAttributeValue(0);
              parser.next();
              continue;
            }
            if (childName.compareTo("screenshotImage") == 0) {
              localGameItem.screenshotPath = parser.getAttributeValue(0);
              parser.next();
              continue;
            }
            if (childName.compareTo("bannerImage") == 0) {
              localGameItem.bannerPath = parser.getAttributeValue(0);
              parser.next();
              continue;
            }
            if (childName.compareTo("Purchase") == 0) {
              localGameItem.purchaseCode = parser.getAttributeValue(0);
              localGameItem.purchaseLabel = AppData.toDisplayText(parser.getAttributeValue(1));
              localGameItem.price = AppData.toDisplayText(parser.getAttributeValue(2));
              parser.nextToken();
              localGameItem.purchaseText = parser.getText();
              parser.next();
              continue;
            }
            if (childName.compareTo("categories") == 0) {
              while (parser.next() == XmlPullParser.START_TAG) {
                // The game is added to games once per listed category, so a game in two categories
                // appears twice.
                resultConfig.findCategory(parser.getAttributeValue(0)).games.addElement(localGameItem);
                resultConfig.games.addElement(localGameItem);
                parser.next();
              }
              continue;
            }
            if (childName.compareTo("supercategories") == 0) {
              while (parser.next() == XmlPullParser.START_TAG) {
                resultConfig.findSupercategory(parser.getAttributeValue(0)).games.addElement(localGameItem);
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
                localGameItem.bannerPath = basePath + "banner.png";
                localGameItem.iconPath = basePath + "icon.png";
                localGameItem.screenshotPath = basePath + "sc0001.png";
                parser.next();
                continue;
              }
              while (parser.next() != XmlPullParser.END_TAG) {
                if (parser.getName().equals("Image")) {
                  String path = parser.getAttributeValue(0);
                  String kind = parser.getAttributeValue(1);
                  if (kind.compareTo("banner") == 0) {
                    localGameItem.bannerPath = path;
                  } else if (kind.compareTo("icon") == 0) {
                    localGameItem.iconPath = path;
                  } else if (kind.compareTo("screenshot") == 0) {
                    localGameItem.screenshotPath = path;
                  }
                  parser.next();
                }
              }
            }
          }
        }
      }
      for (int i_1 = 0; i_1 < resultConfig.categories.size(); i_1++) {
        MenuData tr1 = ((MenuData)resultConfig.categories.elementAt(i_1));
        MenuEntry tr2 = resultConfig.findSupercategory(tr1.parentId);
        // Categories whose parent id matches no entry are dropped.
        if (tr2 != null)
        {
          tr2.categories.addElement(tr1);
        }
      }

      // Runs last, because favorites are found by game id and need every game parsed.
      AppData.loadFavorites(resultConfig);

      return resultConfig;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return null;
  }

  public static void reopenStore()
  {
    try
    {
      // The index store is closed and opened again under the same name.
      indexStore.closeRecordStore();
      indexStore = RecordStore.openRecordStore("rsHash", true);
    }
    catch (RecordStoreNotOpenException localRecordStoreNotOpenException)
    {
      localRecordStoreNotOpenException.printStackTrace();
    }
    catch (RecordStoreException localRecordStoreException)
    {
      localRecordStoreException.printStackTrace();
    }
  }

  /**
   * Writes the data to the next of rs0..rs9 in turn, then adds an index record to rsHash: the name
   * bytes followed by one byte for the store number and one for the record id.
   */
  public static void storeFile(String paramString, byte[] paramArrayOfByte)
  {
    int i = -1;
    byte[] arrayOfByte = null;
    int j = -1;
    try
    {
      arrayOfByte = paramString.getBytes();
      // storeIndex starts at 0 on each class load, so the first write of every run goes to rs1.
      storeIndex = (1 + storeIndex) % 10;
      RecordStore localRecordStore = RecordStore.openRecordStore("rs" + storeIndex, true);
      int k;
      try
      {
        k = localRecordStore.addRecord(paramArrayOfByte, 0, paramArrayOfByte.length);
        j = localRecordStore.getSizeAvailable();
      }
      finally
      {
        localRecordStore.closeRecordStore();
      }
      // For example, store 3 with record 7 gives fileId 775.
      i = (storeIndex << 8) + k;
      byte[] arrayOfByte2 = new byte[2 + arrayOfByte.length];
      System.arraycopy(arrayOfByte, 0, arrayOfByte2, 0, arrayOfByte.length);
      arrayOfByte2[(arrayOfByte2.length - 2)] = (byte)storeIndex;
      // Only the low 8 bits of the record id are kept here, and getFile also masks to 8 bits.
      arrayOfByte2[(arrayOfByte2.length - 1)] = (byte)k;
      indexStore.addRecord(arrayOfByte2, 0, arrayOfByte2.length);
      fileIds.put(paramString, new Integer(i));
    }
    catch (RecordStoreNotOpenException localRecordStoreNotOpenException)
    {
      localRecordStoreNotOpenException.printStackTrace();
    }
    catch (InvalidRecordIDException localInvalidRecordIDException)
    {
      localInvalidRecordIDException.printStackTrace();
    }
    catch (RecordStoreFullException localRecordStoreFullException)
    {
      localRecordStoreFullException.printStackTrace();
    }
    catch (RecordStoreException localRecordStoreException)
    {
      localRecordStoreException.printStackTrace();
    }
    // Also logs after a failure, with fileId and available space still -1.
    System.out.println("fileId = " + i + ", added " + paramString + ", " + paramArrayOfByte.length + " bytes. Available: " + j);
  }

  /**
   * Returns null for an unknown name or when the record cannot be read.
   */
  public static byte[] getFile(String name)
  {
    Object localObject1 = null;
    Object localObject2 = fileIds.get(name);
    if (localObject2 == null) {
      return null;
    }
    int i = ((Integer)localObject2).intValue();
    try
    {
      localObject2 = RecordStore.openRecordStore("rs" + (i >> 8), false);
      System.out.println("RMS_Get: fileId = " + i);
      localObject1 = ((RecordStore)localObject2).getRecord(i & 0xFF);
      ((RecordStore)localObject2).closeRecordStore();
      localObject2 = null;
    }
    catch (RecordStoreFullException localRecordStoreFullException)
    {
      localRecordStoreFullException.printStackTrace();
    }
    catch (RecordStoreNotFoundException localRecordStoreNotFoundException)
    {
      localRecordStoreNotFoundException.printStackTrace();
    }
    catch (RecordStoreException localRecordStoreException)
    {
      localRecordStoreException.printStackTrace();
    }
    return (byte[])localObject1;
  }

  /**
   * Each step has its own try, so one failure does not stop the others. rsHash is closed first so
   * it can be deleted.
   */
  public static void clearStore()
  {
    try
    {
      indexStore.closeRecordStore();
    }
    catch (Exception localException1)
    {
      localException1.printStackTrace();
    }
    try
    {
      RecordStore.deleteRecordStore("rsHash");
    }
    catch (Exception localException2)
    {
      localException2.printStackTrace();
    }
    for (int i = 0; i < 10; i++) {
      try
      {
        RecordStore.deleteRecordStore("rs" + i);
      }
      catch (Exception localException4)
      {
        localException4.printStackTrace();
      }
    }
    // The in-memory index is emptied to match the deleted stores, then rsHash is recreated empty.
    fileIds = new Hashtable();
    try
    {
      indexStore = RecordStore.openRecordStore("rsHash", true);
    }
    catch (Exception localException3)
    {
      localException3.printStackTrace();
    }
  }

  public static void saveLanguage(int paramInt)
  {
    // The locale changes in memory even when saving it fails.
    ScreenManager.selectedLocale = paramInt;
    byte[] arrayOfByte = new byte[1];
    arrayOfByte[0] = ((byte)paramInt);
    RecordStore localRecordStore = null;
    try
    {
      localRecordStore = RecordStore.openRecordStore("rsO", false);
    }
    catch (RecordStoreFullException localRecordStoreFullException)
    {
      localRecordStoreFullException.printStackTrace();
    }
    catch (RecordStoreNotFoundException localRecordStoreNotFoundException)
    {
      try
      {
        // A new store gets the byte as record 1, and the setRecord below writes the same value
        // again.
        localRecordStore = RecordStore.openRecordStore("rsO", true);
        System.out.println("addlangrec: " + localRecordStore.addRecord(arrayOfByte, 0, arrayOfByte.length));
      }
      catch (Exception localException1)
      {
        localException1.printStackTrace();
      }
    }
    catch (RecordStoreException localRecordStoreException)
    {
      localRecordStoreException.printStackTrace();
    }
    try
    {
      localRecordStore.setRecord(1, arrayOfByte, 0, arrayOfByte.length);
    }
    catch (RecordStoreNotOpenException localRecordStoreNotOpenException3)
    {
      localRecordStoreNotOpenException3.printStackTrace();
    }
    catch (InvalidRecordIDException localInvalidRecordIDException)
    {
      localInvalidRecordIDException.printStackTrace();
    }
    catch (RecordStoreException localRecordStoreException3)
    {
      localRecordStoreException3.printStackTrace();
    }
    try
    {
      localRecordStore.closeRecordStore();
    }
    catch (RecordStoreNotOpenException localRecordStoreNotOpenException1)
    {
      localRecordStoreNotOpenException1.printStackTrace();
    }
    catch (RecordStoreException localRecordStoreException1)
    {
      localRecordStoreException1.printStackTrace();
    }
  }

  /**
   * Returns -1 when rsO or its record 1 is missing. The byte is signed, so values above 127 come
   * back negative.
   */
  public static int loadLanguage()
  {
    int i = -1;
    try
    {
      RecordStore localRecordStore = RecordStore.openRecordStore("rsO", false);
      byte[] b = null;
      b = localRecordStore.getRecord(1);
      localRecordStore.closeRecordStore();
      i = b[0];
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return i;
  }

  /**
   * Writes the favorites ("26") as record 1 of rsD. Each item takes 4 bytes of id (low byte
   * first), 1 byte of URL length, then the URL bytes. For example, id 300 with a 10-byte URL takes
   * 2C 01 00 00 0A followed by 10 bytes.
   */
  public static void saveFavorites()
  {
    RecordStore localRecordStore = null;
    ItemManager localItemManager = ItemManager.getInstance();
    Vector localItems = localItemManager.content.findSupercategory("26").games;
    int n = 5 * localItems.size();
    for (int i1 = 0; i1 < localItems.size(); i1++)
    {
      ItemInfo localGameItem = (ItemInfo)localItems.elementAt(i1);
      n += localGameItem.url.getBytes().length;
    }
    byte[] localData = new byte[n];
    int i = 0;
    for (int j = 0; j < localItems.size(); j++)
    {
      ItemInfo localGameItem = (ItemInfo)localItems.elementAt(j);
      // Item ids must parse as int, or the save throws before anything is written.
      int m = Integer.parseInt(localGameItem.id);
      localData[(i + 0)] = ((byte)m);
      localData[(i + 1)] = ((byte)(m >> 8));
      localData[(i + 2)] = ((byte)(m >> 16));
      localData[(i + 3)] = ((byte)(m >> 24));
      byte[] arrayOfByte = localGameItem.url.getBytes();
      // The length must fit in one byte, so a URL has to be at most 255 bytes long for the record
      // to decode.
      localData[(i + 4)] = ((byte)arrayOfByte.length);
      System.arraycopy(arrayOfByte, 0, localData, i + 5, arrayOfByte.length);
      i += 5 + arrayOfByte.length;
    }
    try
    {
      localRecordStore = RecordStore.openRecordStore("rsD", true);
    }
    catch (RecordStoreFullException localRecordStoreFullException)
    {
      localRecordStoreFullException.printStackTrace();
    }
    catch (RecordStoreNotFoundException localRecordStoreNotFoundException)
    {
      localRecordStoreNotFoundException.printStackTrace();
    }
    catch (RecordStoreException localRecordStoreException1)
    {
      localRecordStoreException1.printStackTrace();
    }
    try
    {
      // Only checks whether record 1 exists. If it does not, it is created below and the method
      // returns.
      localRecordStore.getRecord(1);
    }
    catch (RecordStoreNotOpenException localRecordStoreNotOpenException1)
    {
      localRecordStoreNotOpenException1.printStackTrace();
    }
    catch (InvalidRecordIDException localInvalidRecordIDException)
    {
      try
      {
        localRecordStore.addRecord(localData, 0, localData.length);
        localRecordStore.closeRecordStore();
        return;
      }
      catch (RecordStoreNotOpenException localRecordStoreNotOpenException2)
      {
        localRecordStoreNotOpenException2.printStackTrace();
      }
      catch (RecordStoreFullException localRecordStoreFullException2)
      {
        localRecordStoreFullException2.printStackTrace();
      }
      catch (RecordStoreException localRecordStoreException2)
      {
        localRecordStoreException2.printStackTrace();
      }
      localInvalidRecordIDException.printStackTrace();
    }
    catch (RecordStoreException localRecordStoreException3)
    {
      localRecordStoreException3.printStackTrace();
    }
    try
    {
      localRecordStore.setRecord(1, localData, 0, localData.length);
      localRecordStore.closeRecordStore();
    }
    catch (RecordStoreNotOpenException localRecordStoreNotOpenException3)
    {
      localRecordStoreNotOpenException3.printStackTrace();
    }
    catch (InvalidRecordIDException localInvalidRecordIDException4)
    {
      localInvalidRecordIDException4.printStackTrace();
    }
    catch (RecordStoreFullException localRecordStoreFullException4)
    {
      localRecordStoreFullException4.printStackTrace();
    }
    catch (RecordStoreException localRecordStoreException4)
    {
      localRecordStoreException4.printStackTrace();
    }
  }

  /**
   * Reads back the layout written by saveFavorites. Unknown ids are skipped, but their bytes are
   * still consumed. A missing rsD adds nothing.
   */
  private static void loadFavorites(ContentCatalog paramConfig)
  {
    try
    {
      RecordStore localRecordStore = RecordStore.openRecordStore("rsD", false);
      byte[] arrayOfByte = null;
      arrayOfByte = localRecordStore.getRecord(1);
      localRecordStore.closeRecordStore();
      MenuEntry localCategory = paramConfig.findSupercategory("26");
      if ((arrayOfByte == null) || (localCategory == null)) {
        return;
      }
      for (int i = 0; i < arrayOfByte.length;)
      {
        int j = (arrayOfByte[(i + 0)] & 0xFF) + ((arrayOfByte[(i + 1)] & 0xFF) << 8) + ((arrayOfByte[(i + 2)] & 0xFF) << 16) + ((arrayOfByte[(i + 3)] & 0xFF) << 24);
        ItemInfo localGameItem = paramConfig.findGame(j + "");
        if (localGameItem != null)
        {
          System.out.println(localGameItem.title);
          localCategory.games.addElement(localGameItem);
        }
        int k = arrayOfByte[(i + 4)] & 0xFF;
        if (localGameItem != null)
        {
          // The stored URL replaces the one the parsed game had.
          localGameItem.url = new String(arrayOfByte, i + 5, k);
        }
        i += k + 5;
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }

  /**
   * An item with a URL shows that URL. Otherwise a confirm dialog is shown whose left action
   * launches the game.
   */
  public static void confirmPurchase(ItemInfo paramGameItem)
  {
    if (paramGameItem.hasUrl()) {
      AppData.showMessage(paramGameItem.url);
    } else {
      Dialog dialog = new Dialog(Resources.getText(52, null).concatString(" ").concat(Resources.getText(63, null)).concatString(new StringBuffer().append("").append(paramGameItem.price).toString()).concatString("?"), ScreenManager.fonts[1], 1, new RefreshTask());
      dialog.leftAction = new GameLaunchTask(paramGameItem);
      ScreenManager.showDialog(dialog);
    }
  }

  public static void showMessage(String paramString)
  {
    Dialog dialog = new Dialog(Resources.getText(55, null), ScreenManager.fonts[1], 4, null);
    // The URL is opened only through the dialog's right action.
    dialog.rightAction = new UrlOpenTask(paramString);
    ScreenManager.showDialog(dialog);
  }

  // Splits a dotted version string into its parts.
  private static String[] splitVersion(String paramString1, char paramChar, String[] paramArrayOfString)
  {
    // The first loop counts dots, and j ends at dots + 2. So "1.2" needs 3 slots and reuses the
    // passed array as {"1","2",null}, while "1.2.3" gets a new 4-slot array.
    int i = -1;
    int j = 1;
    do
    {
      i++;
      i = paramString1.indexOf('.', i);
      j++;
    } while (i >= 0);
    if (paramArrayOfString.length < j) {
      paramArrayOfString = new String[j];
    }
    j = 0;
    i = 0;
    int k = -1;
    while (i >= 0)
    {
      i = paramString1.indexOf('.', i + 1);
      if (i >= 0)
      {
        paramArrayOfString[(j++)] = paramString1.substring(k + 1, i);
        k = i;
      }
    }
    paramArrayOfString[j] = paramString1.substring(k + 1);
    return paramArrayOfString;
  }

  /**
   * Compares the first three numeric parts, with missing parts counted as 0. So "1.10" is greater
   * than "1.9", and "1.2" equals "1.2.0". Any parse error returns 0.
   */
  public static int compareVersions(String paramString1, String paramString2)
  {
    try
    {
      String[] arrayOfString1 = new String[3];
      String[] arrayOfString2 = new String[3];
      arrayOfString1 = splitVersion(paramString1, '.', arrayOfString1);
      arrayOfString2 = splitVersion(paramString2, '.', arrayOfString2);
      for (int i = 0; i < 3; i++)
      {
        int m;
        int j = m = arrayOfString1[i] == null ? 0 : Integer.parseInt(arrayOfString1[i]);
        int k = m = arrayOfString2[i] == null ? 0 : Integer.parseInt(arrayOfString2[i]);
        if (j < k) {
          return -1;
        }
        if (j > k) {
          return 1;
        }
      }
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return 0;
  }

  /**
   * Rebuilds fileIds from the rsHash index records: the name is all but the last two bytes, and
   * the fileId is those two bytes, high first.
   */
  static
  {
    try
    {
      fileIds = new Hashtable();
      indexStore = RecordStore.openRecordStore("rsHash", true);
      RecordEnumeration localRecordEnumeration = indexStore.enumerateRecords(null, null, false);
      while (localRecordEnumeration.hasNextElement())
      {
        int i = localRecordEnumeration.nextRecordId();
        byte[] arrayOfByte = indexStore.getRecord(i);
        String str = new String(arrayOfByte, 0, arrayOfByte.length - 2);
        int j = ((arrayOfByte[(arrayOfByte.length - 2)] & 0xFF) << 8) + (arrayOfByte[(arrayOfByte.length - 1)] & 0xFF);
        System.out.println("fileId: " + j + ": " + str);
        fileIds.put(str, new Integer(j));
      }
    }
    catch (RecordStoreFullException localRecordStoreFullException)
    {
      localRecordStoreFullException.printStackTrace();
    }
    catch (RecordStoreNotFoundException localRecordStoreNotFoundException)
    {
      localRecordStoreNotFoundException.printStackTrace();
    }
    catch (RecordStoreException localRecordStoreException)
    {
      localRecordStoreException.printStackTrace();
    }
    storeIndex = 0;
  }
}
