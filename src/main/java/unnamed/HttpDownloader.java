package unnamed;

import java.io.IOException;
import java.io.InputStream;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;

/**
 * HTTP request task
 */
public final class HttpDownloader implements Runnable
{
	
	// Web-address to download from
	public String url;
	
	// Download data
	public byte[] data;
	
	// request id
	public int requestId;
	
	// Download state
	public int state;
	
	// Timeouts
	public long connectDeadline;
	public long downloadDeadline;

	/**
	 * Download task called in thread.
	 */
	public final void run()
	{
		// States: 0 pending, 1 connecting, 2 reading, 3 done, 6 no data. DownloadQueue sets 5 on
		// timeout and drops -1.
		if (state == 0) {
			// Start download
			state = 1;
			byte[] data = null;
			try {
				data = fetch();
			}
			catch (Exception e) {
				e.printStackTrace();
			}
			// Data is kept only if nothing changed the state during the read. A timeout set to 5
			// discards the result; a failure while connecting ends in 6 at once.
			if (state == 1 || state == 2) {
				if (data != null) {
					state = 3;
					this.data = data;
				}
				else {
					state = 6;
				}
			}
		}
		// Remove thread, update state
		DownloadQueue dlq = DownloadQueue.getInstance();
		// Always runs, so every start from pollTasks is matched by exactly one decrement. The next
		// pending task is then started.
		synchronized (dlq) {
			dlq.activeThreads--;
		}
		dlq.pollTasks();
	}

	private byte[] fetch() throws IOException
	{
		HttpConnection connection = null;
		InputStream is = null;
		try {		
			System.out.println("connecting: " + url);
			
			// open connection
			connection = (HttpConnection) Connector.open(url);
			connection.setRequestMethod(HttpConnection.GET);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			connection.setRequestProperty("User-Agent", "Prfile/MIDP-2.0 Configuration/CLDC-1.0");
			connection.setRequestProperty("Cache-Control", "no-transform");
			connection.setRequestProperty("EAODP-UserAgent", AppData.deviceId);
			int code = connection.getResponseCode();
			if (code != HttpConnection.HTTP_OK) {
				throw new IOException("HTTP response code: " + code);
			}
			
			// check if canceled
			if (state != 1) {
				throw new IOException("connection canceled");
			}
			state = 2;
			
			// read
			System.out.println("downloading...");
			is = connection.openInputStream();
			byte[] data = null;
			int contentLength = (int) connection.getLength();
			if (contentLength > 0) {
				// known size, fill buffer & exit
				int remaining = contentLength;
				data = new byte[contentLength];
				int pos = 0;
				int bytesRead = 0;
				while (pos != remaining && bytesRead != -1) {
					bytesRead = is.read(data, pos, remaining - pos);
					pos += bytesRead;
				}
				// A stream that ends early is a failed download.
				if (pos != remaining) {
					return null;
				}
				System.out.println("download complete (" + remaining + " bytes)");
				return data;
			}
			// unknown size, accept data as it arrives
			else {
				// Bodies longer than 0x20000 bytes throw out of this loop. run() catches that, and
				// the task ends in state 6.
				data = new byte[0x20000]; // 128 kilobytes
				int pos = 0;
				int nextByte;
				while ((nextByte = is.read()) >= 0) {
					data[pos++] = (byte) nextByte;
				}
				// An empty body returns null, which run() turns into state 6.
				if (pos > 0) {
					byte[] buf = new byte[pos];
					System.arraycopy(data, 0, buf, 0, pos);
					System.out.println("download complete (" + (pos) + " bytes).");
					return buf;
				}
				System.out.println("download failed");
			}
			return null;
		}
		catch (ClassCastException e) {
			// Connector returned a connection that is not HTTP.
			throw new IllegalArgumentException("Not an HTTP URL");
		}
		finally {
			// The stream is closed before the connection on every exit path.
			if (is != null) {
				is.close();
				is = null;
			}
			if (connection != null) {
				connection.close();
				connection = null;
			}
		}
	}
}
