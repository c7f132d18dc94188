/*
 * Checks for a new content catalogue, installs it and shows progress on the owning LoadingScreen.
 * run fetches the update data and parses it into newCatalogue. If the update's appVersion is newer
 * than the MIDlet-Version property, run shows a dialog and returns. Otherwise downloadAndApply
 * compares content versions, stores the data, preloads the images and swaps the catalogue in, and
 * run then restores the previous scene. downloadAndApply reads the data and newCatalogue fields,
 * so run must fill them first.
 */
package unnamed;

import com.ea.sdk.SDKMIDlet;

import java.io.ByteArrayInputStream;
import java.util.Vector;

final class UpdateTask implements Runnable
{

    UpdateTask(LoadingScreen screen)
    {
        owner = screen;
    }

    /**
     * Versions are integers held in version. An unreadable current value counts as 0, so any new
     * version is applied; an unreadable new value throws NumberFormatException.
     */
    public final void downloadAndApply()
    {
        int currentVersion = 0;
        try
        {
            currentVersion = Integer.parseInt(ItemManager.getInstance().content.version);
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        int newVersion = Integer.parseInt(newCatalogue.version);
        // Equal or older version: shows 100% for a second; the caller then returns to the previous
        // scene.
        if(newVersion <= currentVersion)
        {
            System.out.println("no new version to update");
            owner.progressLogo.alpha = 100;
            owner.statusLabel.setText(Resources.getText(64, null));
            owner.percentLabel.setText("100%");
            try
            {
                Thread.sleep(1000L);
            }
            catch(InterruptedException e)
            {
                e.printStackTrace();
            }
            return;
        }
        // The image cache and the store are cleared before the raw update data is stored under the
        // update URL.
        ItemManager.getInstance().content.imageCache.clear();
        AppData.clearStore();
        AppData.storeFile(AppData.updateUrl, data);
        System.out.println((new StringBuffer()).append("adverts: ").append(newCatalogue.adverts.size()).toString());
        System.out.println((new StringBuffer()).append("supercategories: ").append(newCatalogue.supercategories.size()).toString());
        System.out.println((new StringBuffer()).append("categories: ").append(newCatalogue.categories.size()).toString());
        System.out.println((new StringBuffer()).append("games: ").append(newCatalogue.games.size()).toString());
        Vector imagePaths = newCatalogue.collectImagePaths();
        System.out.println((new StringBuffer()).append(" ").append(imagePaths.size()).append(" images").toString());
        for(int k = 0; k < imagePaths.size(); k++)
        {
            // The percentage never reaches 100 inside the loop. With 4 images it shows 0, 25, 50
            // and 75, and "100%" is set afterwards. An empty image list skips the loop.
            int percent = k * 100 / imagePaths.size();
            owner.progressLogo.alpha = percent;
            owner.percentLabel.setText((new StringBuffer()).append("").append(percent).append("%").toString());
            // getImage is called only so that it loads the image; its result is not used.
            newCatalogue.getImage((String)imagePaths.elementAt(k), false);
        }

        owner.statusLabel.setText(Resources.getText(64, null));
        owner.percentLabel.setText("100%");
        // The store is reopened and the catalogue replaced only after every image has been
        // requested, so ItemManager serves the new content only from here on.
        AppData.reopenStore();
        ItemManager.getInstance().content = newCatalogue;
        try
        {
            Thread.sleep(1000L);
        }
        catch(InterruptedException e)
        {
            e.printStackTrace();
        }
    }

    public final void run()
    {
        try
        {
            data = AppData.fetchData(AppData.updateUrl);
            newCatalogue = AppData.loadConfig(new ByteArrayInputStream(data));
            // A positive compareVersions result for the update's appVersion against the running
            // MIDlet-Version leads to the dialog, and the content update is not applied here.
            if(AppData.compareVersions(newCatalogue.appVersion, SDKMIDlet.readProperty("MIDlet-Version")) > 0)
            {
                Dialog dialog = new Dialog(Resources.getText(76, null), ScreenManager.fonts[1], 1, new ReloadRunner());
                dialog.rightAction = new ActionRunner(this);
                dialog.leftAction = new SkipUpdateAction(this);
                ScreenManager.showDialog(dialog);
                // This path returns without popping the scene, so the dialog's actions decide what
                // happens next.
                return;
            } else
            {
                downloadAndApply();
                ScreenManager.changeScene(ScreenManager.popScene());
                return;
            }
        }
        catch(Exception e)
        {
            e.printStackTrace();
        }
        // Reached only after an exception: the previous scene comes back and an error dialog is
        // shown.
        ScreenManager.changeScene(ScreenManager.popScene());
        ScreenManager.showDialog(new Dialog(Resources.getText(58, null), ScreenManager.fonts[1], 4, null));
    }

    ContentCatalog newCatalogue;
    private byte data[];
    private final LoadingScreen owner;
}
