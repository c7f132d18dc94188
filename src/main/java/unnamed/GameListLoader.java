/*
 * Applies the language picked in the owner's list, reloads URLs and content, slides the list out,
 * and rebuilds the scenes. The list index is one ahead of the language index, so entry 1 saves
 * language 0.
 */
package unnamed;

final class GameListLoader implements Runnable
{
    private final ListScreen owner;
    
    GameListLoader(final ListScreen owner) {
        this.owner = owner;
    }
    
    public final void run() {
        final int selectedIndex;
        AppData.saveLanguage((selectedIndex = ListScreen.getItems(this.owner).selectedIndex) - 1);
        Resources.setLocale(selectedIndex - 1);
        ScreenManager.loadUrls();
        ItemManager.getInstance().content = AppData.loadConfig(null);
        this.owner.slideOut("LIST_EXIT");
        ScreenManager.showDownDialog();
        ScreenManager.setupScenes();
    }
}
