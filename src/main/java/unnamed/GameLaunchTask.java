package unnamed;

final class GameLaunchTask implements Runnable
{

    GameLaunchTask(ItemInfo gameInfo)
    {
        game = gameInfo;
    }

    public final void run()
    {
        // With purchaseCode "1", purchaseText is fetched and the response is used; otherwise
        // purchaseText itself is used.
        String answer = game.purchaseText;
        if(game.purchaseCode.compareTo("1") == 0)
        {
            System.out.println((new StringBuffer()).append("Connecting to: ").append(game.purchaseText).toString());
            byte response[];
            // A null result from fetchData is the failure case. Setting answer to null means this
            // dialog is the only one shown for the failure.
            if((response = AppData.fetchData(game.purchaseText)) == null)
            {
                System.out.println("access denied");
                answer = null;
                Dialog dialog = new Dialog(Resources.getText(58, null), ScreenManager.fonts[1], 4, null);
                ScreenManager.showDialog(dialog);
            } else
            {
                answer = new String(response);
                System.out.println((new StringBuffer()).append("returned: ").append(answer).toString());
            }
        }
        if(answer != null)
        {
            if(answer.startsWith("http://"))
            {
                // The item takes the url before it is appended, and saveFavorites runs after the
                // append, so the saved list holds the item with its new url.
                game.url = answer;
                ItemManager.getInstance().content.findSupercategory("26").games.addElement(game);
                AppData.saveFavorites();
                AppData.showMessage(answer);
                return;
            }
            String answerPrefix;
            CompactString errorText;
            // The first two characters pick an error text for -1 to -5, and text 70 otherwise,
            // also for an answer shorter than two characters.
            if((answerPrefix = answer.substring(0, Math.min(2, answer.length()))).compareTo("-1") == 0)
                errorText = Resources.getText(71, null);
            else if(answerPrefix.compareTo("-2") == 0)
                errorText = Resources.getText(72, null);
            else if(answerPrefix.compareTo("-3") == 0)
                errorText = Resources.getText(73, null);
            else if(answerPrefix.compareTo("-4") == 0)
                errorText = Resources.getText(74, null);
            else if(answerPrefix.compareTo("-5") == 0)
                errorText = Resources.getText(75, null);
            else
                errorText = Resources.getText(70, null);
            // Only the prefixes "-1" to "-5" have their own text. For example "-7" and "OK" both
            // show text 70.
            Dialog errorDialog = new Dialog(errorText, ScreenManager.fonts[1], 4, null);
            ScreenManager.showDialog(errorDialog);
        }
    }

    private final ItemInfo game;
}
