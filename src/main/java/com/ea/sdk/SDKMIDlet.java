/*
 * Runs the application lifecycle and a single frame-loop thread that drives the canvas. The first
 * startApp builds the canvas and starts the thread, and later calls only resume. Each frame checks
 * for a resize, processes events, updates the app, renders and flushes, then sleeps out the rest
 * of the frame budget. While paused, the loop polls every 500 ms instead. Shutdown goes through
 * the running flag: stopLoop ends the loop, and destroyApp clears the flag and waits for the
 * thread.
 */
package com.ea.sdk;

import javax.microedition.lcdui.Display;
import javax.microedition.midlet.MIDlet;

import unnamed.Resources;
import unnamed.MainCanvas;
import unnamed.SoundPlayer;

public class SDKMIDlet extends MIDlet
  implements Runnable
{
  /**
   * Set in the constructor, so readProperty works only after this object exists.
   */
  public static SDKMIDlet instance;

  /**
   * Target frame length in milliseconds, so about 32 frames per second when a frame's work fits
   * inside it.
   */
  private static long frameTime = 31;
  private static volatile boolean running = false;

  private volatile boolean threadDone = false;
  /**
   * Tells run that destroyApp already ended the loop, so run does not call destroyApp a second
   * time.
   */
  private volatile boolean destroyRequested = false;
  private MainCanvas canvas = null;
  private int xSize;
  private int ySize;
  public boolean paused;
  private long pauseStart;
  public long totalPausedTime;
  private boolean started;

  public SDKMIDlet() {
	    this.paused = false;
	    this.pauseStart = 0L;
	    this.totalPausedTime = 0L;
	    this.started = false;
	    instance = this;
	  }

  protected void destroyApp(boolean unconditional)
  {
    if ((this.canvas != null) && (running)) {
      this.destroyRequested = true;
      running = false;
      // Spins until run has left its loop, so notifyDestroyed is not called while a frame may
      // still be using the canvas.
      while (!this.threadDone) {
        Thread.yield();
      }
    }
    notifyDestroyed();
  }

  protected void pauseApp() {
    if (this.canvas != null) pause();
  }

  protected void startApp() {
    if (this.canvas == null) {
      Resources.attach(this);

      this.canvas = new MainCanvas();
      Display.getDisplay(this).setCurrent(this.canvas);
      this.canvas.setFullScreenMode(true);
      this.xSize = this.canvas.getWidth();
      this.ySize = this.canvas.getHeight();

      new Thread(this).start();
    } else {
      resume();
    }
  }

  public final synchronized void resume() {
    if (this.paused) {
      // Adds only the length of this pause, because pauseStart was set by the matching pause call.
      this.totalPausedTime += System.currentTimeMillis() - this.pauseStart;
      MainCanvas.reset(0);
      this.paused = false;
    }
  }

  public final synchronized void pause() {
    if (!this.paused) {
      this.pauseStart = System.currentTimeMillis();
      this.paused = true;
      
      SoundPlayer.getInstance().requestStop();
    }
  }

  public void run() {
    if (!this.started) {
      this.started = true;
      this.canvas.start();
      running = true;
      this.threadDone = false;
      this.destroyRequested = false;
    }
    while (running) {
      if (this.paused)
        try {
          Thread.sleep(500L);
        }
        catch (Exception e)
        {
        }
      else {
        long frameEndTime = System.currentTimeMillis() + frameTime;
        // A change in canvas size between frames is passed to the app before the frame is updated.
        if ((this.canvas.getWidth() != this.xSize) || (this.canvas.getHeight() != this.ySize)) {
          this.xSize = this.canvas.getWidth();
          this.ySize = this.canvas.getHeight();
          this.canvas.app.setSize(this.xSize, this.ySize);
        }
        this.canvas.processEvents();

        try {
          this.canvas.app.update();
        }
        catch (Exception e)
        {
          e.printStackTrace();
        }
        this.canvas.render();
        this.canvas.flushGraphics();
        long sleepTime = frameEndTime - System.currentTimeMillis();
        try {
          // A frame that overran still sleeps 1 ms; for example, an end time 5 ms in the past
          // gives a sleep time of -5, which becomes 1.
          Thread.sleep(sleepTime < 1L ? 1L : sleepTime);
        }
        catch (InterruptedException e) {
        }
      }
    }
    this.threadDone = true;
    // Reached when stopLoop ended the loop; destroyApp then sees running false and goes straight
    // to notifyDestroyed.
    if (!this.destroyRequested)
      destroyApp(false);
  }

  public static void stopLoop()
  {
    running = false;
  }

  public static String readProperty(String key) {
    return instance.getAppProperty(key);
  }
}
