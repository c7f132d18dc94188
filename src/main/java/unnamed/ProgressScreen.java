package unnamed;

public final class ProgressScreen extends LoadingScreen
{
  public ProgressScreen(Display2 paramDisplay)
  {
    super(paramDisplay);
  }

  // Starts loading the feed on a background thread.
  public final void onEvent(Widget paramWidget)
  {
    GameListScreen.newsFeed = new NewsFeed(this);
    loaderThread = new Thread(new NewsLoadTask(this));
    loaderThread.start();
  }

  public final void setProgress(int paramInt)
  {
    // The same 0..100 value drives both the logo alpha and the percent label.
    this.progressLogo.alpha = paramInt;
    this.percentLabel.setText(paramInt + "%");
  }
}
