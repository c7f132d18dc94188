/*
 * Runnable whose only step is to call SDKMIDlet.stopLoop.
 */
package unnamed;

import com.ea.sdk.SDKMIDlet;

final class SdkInitRunner implements Runnable {

	public final void run() {
		SDKMIDlet.stopLoop();
	}
}
