/*
 * Keeps every HttpDownloader task in one shared queue. pollTasks drops tasks in state -1 and sets
 * connecting or downloading tasks past their deadline to state 5. It then starts waiting tasks on
 * new threads while activeThreads is under the limit. Each task's run lowers activeThreads and
 * calls pollTasks again, which starts the next waiting task.
 */
package unnamed;

import java.util.Vector;

public final class DownloadQueue
{
	
	// Download queue 
	public Vector tasks;
	
	/**
	 * Raised by pollTasks when it starts a thread, and lowered by HttpDownloader.run under the
	 * queue's lock.
	 */
	int activeThreads;
	
	public int nextRequestId;
	
	private static DownloadQueue instance;

	public static DownloadQueue getInstance()
	{
		if (instance == null) {
			instance = new DownloadQueue();
		}
		return instance;
	}

	public DownloadQueue()
	{
		tasks = new Vector();
		
		activeThreads = 0;
		
		nextRequestId = 0;
	}
	
	public final HttpDownloader findTask(int requestId)
	{
		HttpDownloader task;
		// Scans from the newest task back, so with duplicate ids the last added wins.
		for (int i = tasks.size() - 1; i >= 0; i--) {
			task = (HttpDownloader) tasks.elementAt(i);
			if (task.requestId == requestId) {
				return task;
			}
		}
		return null;
	}
	
	public final synchronized void pollTasks()
	{
		// drop removed tasks, check timeouts, run pending ones
		HttpDownloader task;
		long currentTime = System.currentTimeMillis();
		// Walking backwards lets removeElementAt shift only elements already visited.
		for (int i = tasks.size() - 1; i >= 0; i--) {
			task = (HttpDownloader) tasks.elementAt(i);
			switch (task.state) {
				
				case -1:
					tasks.removeElementAt(i);
					break;
				
				case 1:
				case 0:
					// check connect timeout
					if (currentTime > task.connectDeadline) {
						task.state = 5;
						System.out.println("connecting timeout!");
					}
					break;

				case 2:
					// check download timeout
					if (currentTime > task.downloadDeadline) {
						task.state = 5;
						System.out.println("downloading timeout!");
					}
					break;
			}
		}
		// With a limit of 1, at most one download thread runs at a time.
		byte maxThreads = 1;
		
		int size = tasks.size();
		for (int i = 0; i < size; i++) {
			task = (HttpDownloader) tasks.elementAt(i);
			if (task.state == 0
				&& activeThreads < maxThreads
				) {
				activeThreads++;
				new Thread(task).start();
			}
		}
	}
}
