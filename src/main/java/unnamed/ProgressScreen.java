/*
 * Loading screen for the news feed. onEvent sets GameListScreen.newsFeed and runs a NewsLoadTask
 * on loaderThread, and setProgress shows the value as the logo's alpha and as a percent label.
 */
package unnamed;

public final class ProgressScreen extends LoadingScreen
{
  public ProgressScreen(Display2 display)
  {
    super(display);
  }

  // Starts loading the feed on a background thread.
  public final void onEvent(Widget effect)
  {
    GameListScreen.newsFeed = new NewsFeed(this);
    loaderThread = new Thread(new NewsLoadTask(this));
    loaderThread.start();
  }

  public final void setProgress(int percent)
  {
    this.progressLogo.alpha = percent;
    this.percentLabel.setText(percent + "%");
  }
}
