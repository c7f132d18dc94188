package unnamed;

public class LoadingScreen extends BaseScreen
{
  private LayoutGroup layer;
  private ImageItem2 updateLogo;
  ImageItem2 progressLogo;
  TextItem statusLabel;
  TextItem percentLabel;

  protected Thread loaderThread;

  public LoadingScreen(Display2 owner) { super(owner); }

  /**
   * Both text items are placed from the update logo's position. The status sits right under the
   * logo and the percentage 20 pixels further down. Both span the view width.
   */
  public final void initialize()
  {
    this.layer = new LayoutGroup();
    this.root.addChild(this.layer);
    ImageItem2 bigLogo = new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.logoBigPath, false));
    bigLogo.setFlag(true, (byte) 7);
    this.layer.addChild(bigLogo);
    this.updateLogo = new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.logoUpdatePath, false));
    this.updateLogo.setFlag(true, (byte) 5);
    this.layer.addChild(this.updateLogo);
    this.progressLogo = new ImageItem2(ItemManager.getInstance().content.getImage(ItemManager.getInstance().content.imagePaths.logoPath, false));
    this.progressLogo.setFlag(true, (byte) 5);
    this.layer.addChild(this.progressLogo);
    this.statusLabel = new TextItem(Resources.getText(17, null), ScreenManager.getViewWidth(), 40, ScreenManager.fonts[1]);
    this.statusLabel.setPosition(0, this.updateLogo.getPosY() + this.updateLogo.getHeight());
    this.statusLabel.alignment = 3;
    this.layer.addChild(this.statusLabel);
    this.percentLabel = new TextItem(new CompactString("0%"), ScreenManager.getViewWidth(), 40, ScreenManager.fonts[1]);
    this.percentLabel.setPosition(0, this.updateLogo.getPosY() + this.updateLogo.getHeight() + 20);
    this.percentLabel.alignment = 3;
    this.layer.addChild(this.percentLabel);
  }
  /**
   * Each child drops its effects and children before its reference is cleared. For loaderThread,
   * only the reference is dropped.
   */
  public final void dispose() {
    super.dispose();
    this.layer.removeAllChildren();
    this.layer.clearEffects();
    this.layer = null;
    this.updateLogo.clearEffects();
    this.updateLogo.removeAllChildren();
    this.updateLogo = null;
    this.progressLogo.clearEffects();
    this.progressLogo.removeAllChildren();
    this.progressLogo = null;
    this.statusLabel.clearEffects();
    this.statusLabel.removeAllChildren();
    this.statusLabel = null;
    this.percentLabel.clearEffects();
    this.percentLabel.removeAllChildren();
    this.percentLabel = null;
    this.loaderThread = null;
  }

  public final void show() {
    super.show();
    // The start x is the screen width and the target is the logo's laid-out x. That x must be read
    // before setPosition below moves the logo off screen.
    SlideEffect2 logoSlide = new SlideEffect2(this.width, this.updateLogo.getPosY(), this.updateLogo.getPosX(), this.updateLogo.getPosY(), 5);

    logoSlide.setDelay(5);
    logoSlide.tag = "Studio Logo";
    logoSlide.addListener(this);
    this.updateLogo.addEffect(logoSlide);
    this.updateLogo.setPosition(this.width, this.updateLogo.getPosY());
    // The progress logo starts fully transparent.
    this.progressLogo.alpha = 0;
  }

  /**
   * This screen listens to the update logo's slide, and every call starts a new UpdateTask thread.
   */
  public void onEvent(Widget effect) {
    super.onEvent(effect);
    this.loaderThread = new Thread(new UpdateTask(this));
    this.loaderThread.start();
  }
}
