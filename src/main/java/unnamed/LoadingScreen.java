package unnamed;

public class LoadingScreen extends BaseScreen
{
  private LayoutGroup content;
  private ImageItem2 progressBar;
  ImageItem2 logoLabel;
  TextItem titleBar;
  TextItem percentLabel;

  protected Thread loaderThread;

  public LoadingScreen(Display2 owner) { super(owner); }

  /**
   * Both text items are placed from the progress bar's position. The title sits right under the
   * bar and the percentage 20 pixels further down. Both span the view width.
   */
  public final void initialize()
  {
    this.content = new LayoutGroup();
    this.root.addChild(this.content);
    ItemManager itemManager = ItemManager.getInstance();
    String titlePath = ItemManager.getInstance().content.imagePaths.logoBigPath;
    ImageItem2 localImageItem = new ImageItem2(itemManager.content.getImage(titlePath, false));
    localImageItem.setFlag(true, (byte) 7);
    this.content.addChild(localImageItem);
    this.progressBar = new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.logoUpdatePath, false));
    this.progressBar.setFlag(true, (byte) 5);
    this.content.addChild(this.progressBar);
    this.logoLabel = new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.logoPath, false));
    this.logoLabel.setFlag(true, (byte) 5);
    this.content.addChild(this.logoLabel);
    this.titleBar = new TextItem(Resources.getText(17, null), ScreenManager.getViewWidth(), 40, ScreenManager.fonts[1]);
    this.titleBar.setPosition(0, this.progressBar.getPosY() + this.progressBar.getHeight());
    this.titleBar.alignment = 3;
    this.content.addChild(this.titleBar);
    this.percentLabel = new TextItem(new CompactString("0%"), ScreenManager.getViewWidth(), 40, ScreenManager.fonts[1]);
    this.percentLabel.setPosition(0, this.progressBar.getPosY() + this.progressBar.getHeight() + 20);
    this.percentLabel.alignment = 3;
    this.content.addChild(this.percentLabel);
  }
  /**
   * Each child drops its effects and children before its reference is cleared. For loaderThread,
   * only the reference is dropped.
   */
  public final void dispose() {
    super.dispose();
    this.content.removeAllChildren();
    this.content.clearEffects();
    this.content = null;
    this.progressBar.clearEffects();
    this.progressBar.removeAllChildren();
    this.progressBar = null;
    this.logoLabel.clearEffects();
    this.logoLabel.removeAllChildren();
    this.logoLabel = null;
    this.titleBar.clearEffects();
    this.titleBar.removeAllChildren();
    this.titleBar = null;
    this.percentLabel.clearEffects();
    this.percentLabel.removeAllChildren();
    this.percentLabel = null;
    this.loaderThread = null;
  }

  public final void show() {
    super.show();
    // The start x is the screen width and the target is the bar's laid-out x. That x must be read
    // before setPosition below moves the bar off screen.
    SlideEffect2 localSlideEffect2 = new SlideEffect2(this.width, this.progressBar.getPosY(), this.progressBar.getPosX(), this.progressBar.getPosY(), 5);

    localSlideEffect2.setDelay(5);
    localSlideEffect2.tag = "Studio Logo";
    localSlideEffect2.addListener(this);
    this.progressBar.addEffect(localSlideEffect2);
    this.progressBar.setPosition(this.width, this.progressBar.getPosY());
    // The logo starts fully transparent.
    this.logoLabel.alpha = 0;
  }

  /**
   * This screen listens to the progress-bar slide, and every call starts a new UpdateTask thread.
   */
  public void onEvent(Widget effect) {
    super.onEvent(effect);
    this.loaderThread = new Thread(new UpdateTask(this));
    this.loaderThread.start();
  }
}
