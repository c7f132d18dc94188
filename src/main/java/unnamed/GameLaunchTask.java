package unnamed;

final class GameLaunchTask implements Runnable
{

    GameLaunchTask(ItemInfo iteminfo)
    {
        game = iteminfo;
    }

    public final void run()
    {
        // With value "1", title is fetched and the response is used; otherwise title itself is
        // used.
        String s = game.purchaseText;
        if(game.purchaseCode.compareTo("1") == 0)
        {
            System.out.println((new StringBuffer()).append("Connecting to: ").append(game.purchaseText).toString());
            byte abyte0[];
            // No response: an error dialog is shown and nothing else happens.
            if((abyte0 = AppData.fetchData(game.purchaseText)) == null)
            {
                System.out.println("access denied");
                s = null;
                Dialog dialog = new Dialog(Resources.getText(58, null), ScreenManager.fonts[1], 4, null);
                ScreenManager.showDialog(dialog);
            } else
            {
                s = new String(abyte0);
                System.out.println((new StringBuffer()).append("returned: ").append(s).toString());
            }
        }
        if(s != null)
        {
            if(s.startsWith("http://"))
            {
                game.url = s;
                ItemManager.getInstance().content.findSupercategory("26").games.addElement(game);
                AppData.saveFavorites();
                AppData.showMessage(s);
                return;
            }
            String s1;
            CompactString compactstring;
            // The first two characters pick an error text for -1 to -5, and text 70 otherwise,
            // also for an answer shorter than two characters.
            if((s1 = s.substring(0, Math.min(2, s.length()))).compareTo("-1") == 0)
                compactstring = Resources.getText(71, null);
            else if(s1.compareTo("-2") == 0)
                compactstring = Resources.getText(72, null);
            else if(s1.compareTo("-3") == 0)
                compactstring = Resources.getText(73, null);
            else if(s1.compareTo("-4") == 0)
                compactstring = Resources.getText(74, null);
            else if(s1.compareTo("-5") == 0)
                compactstring = Resources.getText(75, null);
            else
                compactstring = Resources.getText(70, null);
            Dialog dialog1 = new Dialog(compactstring, ScreenManager.fonts[1], 4, null);
            ScreenManager.showDialog(dialog1);
        }
    }

    private final ItemInfo game;
}
