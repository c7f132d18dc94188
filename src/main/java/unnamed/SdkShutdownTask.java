/*
 * Runnable that stops the SDK main loop through SDKMIDlet.stopLoop.
 */
package unnamed;

import com.ea.sdk.SDKMIDlet;

final class SdkShutdownTask implements Runnable
{
    public final void run() {
        SDKMIDlet.stopLoop();
    }
}
