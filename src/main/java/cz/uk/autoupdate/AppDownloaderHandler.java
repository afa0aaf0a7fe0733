/*
 * Callbacks through which AppDownloader reports start, progress, messages, failure and completion.
 */
package cz.uk.autoupdate;

public interface AppDownloaderHandler {
	public void startDownloading(int lengthOfBytesToDownload);
	public boolean text(String text);
	public boolean process(int currentStatus);
	public void processError(Exception e);
	public void processFinish(AppInfo appInfo);
}
