/*
 * Buffers platform key callbacks and hands them to the ScreenManager through processEvents.
 * keyPressed and keyReleased write events into a 16-slot ring buffer and set pressed or released
 * bits, and keyRepeated sets repeat bits. processEvents folds those bits into stateBits and drains
 * the ring into app.handleKey and app.handleKeyRelease. render draws the app through one reused
 * GraphicsWrapper while the MIDlet is not paused, and start must have run first. The constructor
 * stores the static instance that reset needs.
 */
package unnamed;

import com.ea.sdk.SDKMIDlet;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.game.GameCanvas;

public final class MainCanvas extends GameCanvas
{

    private GraphicsWrapper graphicsWrapper;
    public ScreenManager app;
    private static MainCanvas instance = null;

    /**
     * Three parallel arrays form the ring: one slot index across all three holds one event's type,
     * raw key code and pause-adjusted time.
     */
    private int eventTypes[] = new int[16];
    private int eventCodes[] = new int[16];
    private long eventTimes[] = new long[16];
    /**
     * queueTail is the next slot to write and queueHead the next to read. Equal values mean the
     * ring is empty, so at most 15 events are held at once.
     */
    private int queueTail;
    private int queueHead;
    /**
     * These key bit masks are static and shared. stateBits holds the keys that count as held; the
     * other three collect bits from callbacks since the last processEvents.
     */
    private static int stateBits = 0;
    private static int pressedBits = 0;
    private static int repeatedBits = 0;
    private static int releasedBits = 0;
    /**
     * Frames left during which the key callbacks ignore input. processEvents counts it down by one
     * per call.
     */
    private static int blockCount = 0;

    private Graphics graphics;
    private boolean initialized;

    public MainCanvas()
    {
        super(false);
        queueTail = 0;
        queueHead = 0;
        initialized = false;
        setFullScreenMode(true);
        graphics = getGraphics();
        instance = this;
    }

    public final void processEvents()
    {
        if(blockCount > 0)
            blockCount--;
        // Keys released since the last call leave stateBits and newly pressed keys join it.
        // releasedBits then keeps only keys both pressed and released in that window, so a tap
        // shorter than one call still shows as held once and is cleared on the next call.
        stateBits = (stateBits & ~releasedBits) | pressedBits;
        releasedBits &= pressedBits;
        pressedBits = 0;
        repeatedBits = 0;
        while(queueHead != queueTail)
        {
            int eventType = eventTypes[queueHead];
            // Only types 3 and 4 keep the raw code; presses and releases are mapped to bits by
            // keyBit.
            int key = eventTypes[queueHead] == 3 || eventTypes[queueHead] == 4 ? eventCodes[queueHead] : keyBit(eventCodes[queueHead]);
            long eventTime = eventTimes[queueHead];
            // Reading wraps the head index from 15 back to 0.
            if(++queueHead == 16)
                queueHead = 0;
            if(eventType == 1)
                app.handleKey(key, eventTime);
            if(eventType == 2)
                app.handleKeyRelease(key, eventTime);
        }
    }

    /**
     * Maps a key code to one bit, or 0 for unknown keys. Digits '0' to '9' get 128 <<
     * n, so '0' is 128 and '9' is 65536; '*' gets 0x20000 and '#' gets 0x40000.
     */
    private static int keyBit(int keyCode)
    {
        if(keyCode == -1)
            return 1;
        if(keyCode == -2)
            return 2;
        if(keyCode == -3)
            return 4;
        if(keyCode == -4)
            return 8;
        if(keyCode == -5)
            return 16;
        if(keyCode == -6)
            return 32;
        if(keyCode == -8)
            return 0x80000;
        if(keyCode == -7)
            return 64;
        if(keyCode >= KEY_NUM0 && keyCode <= KEY_NUM9)
            return 128 << keyCode - KEY_NUM0;
        if(keyCode == KEY_STAR)
            return 0x20000;
        return keyCode != KEY_POUND ? 0 : 0x40000;
    }

    /**
     * Ignores keys for frameCount frames, clears all key state and drops queued events. Needs a
     * constructed canvas.
     */
    public static void reset(int frameCount)
    {
        blockCount = frameCount;
        pressedBits = 0;
        repeatedBits = 0;
        releasedBits = stateBits = 0;
        instance.queueTail = instance.queueHead;
    }

    protected final void keyPressed(int keyCode)
    {
        if(blockCount > 0)
            return;
        // Event times leave out the MIDlet's total paused time, so time spent paused does not
        // appear as a gap between events.
        enqueueEvent(1, keyCode, System.currentTimeMillis() - SDKMIDlet.instance.totalPausedTime);
        pressedBits |= keyBit(keyCode);
    }

    protected final void keyReleased(int keyCode)
    {
        if(blockCount > 0)
            return;
        releasedBits |= keyBit(keyCode);
        enqueueEvent(2, keyCode, System.currentTimeMillis() - SDKMIDlet.instance.totalPausedTime);
    }

    protected final void keyRepeated(int keyCode)
    {
        if(blockCount > 0)
        {
            return;
        } else
        {
            repeatedBits |= keyBit(keyCode);
            return;
        }
    }

    private void enqueueEvent(int eventType, int keyCode, long time)
    {
        eventTypes[queueTail] = eventType;
        eventCodes[queueTail] = keyCode;
        eventTimes[queueTail] = time;
        if(++queueTail == 16)
            queueTail = 0;
        // If writing catches up with the head, the ring is full. The head then moves on, dropping
        // the oldest event so that the newest one is kept.
        if(queueTail == queueHead && ++queueHead == 16)
            queueHead = 0;
    }

    public final void render()
    {
        if(app == null || graphicsWrapper == null)
            return;
        // Under the lock that pause and resume take, the pair leaves a pause from hideNotify alone.
        if(!isShown())
        synchronized(SDKMIDlet.instance)
        {
            if(SDKMIDlet.instance.paused)
                return;
            SDKMIDlet.instance.pause();
            SDKMIDlet.instance.resume();
        }
        if(SDKMIDlet.instance.paused)
            return;
        // Each frame rebinds the wrapper to this canvas's Graphics and resets the clip to the
        // whole canvas, which clears any clip left by earlier drawing.
        graphicsWrapper.graphics = graphics;
        graphicsWrapper.setClipRect(0, 0, getWidth(), getHeight());
        try
        {
            // Exceptions thrown while drawing are caught and ignored, so they never leave render.
            app.render(graphicsWrapper);
        }
        catch(Exception e)
        {
        }
    }

    public final void start()
    {
        // start runs its setup only once, so a second call creates no new ScreenManager or
        // wrapper.
        if(initialized)
            return;
        app = new ScreenManager(this);
        app.init();
        graphicsWrapper = Resources.createGraphicsWrapper();
        initialized = true;
    }

    protected final void hideNotify()
    {
        // A stop is requested from the sound player before the MIDlet is paused on hide.
        SoundPlayer.getInstance().requestStop();
        SDKMIDlet.instance.pause();
    }

    protected final void showNotify()
    {
        SDKMIDlet.instance.resume();
    }
}
