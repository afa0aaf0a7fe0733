/*
 * Launcher that downloads an application into a persistent cache directory on a worker thread,
 * then starts its main class, which must be a JFrame, on the Swing event thread. The handler
 * creates the progress frame lazily in startDownloading and creates one on demand when an error
 * arrives before any download started.
 */
package cz.uk.autoupdate;

import java.awt.EventQueue;
import java.io.File;
import java.io.IOException;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class AppMain extends Thread {
	private String url;
	private AppStorage appStorage;
	/**
     * Create the application.
	 * @param url 
	 * @param appStorage 
     */
    public AppMain(String url, AppStorage appStorage) {
    	this.url=url;
    	this.appStorage=appStorage;
    }
	/**
	 * @param args
	 */
	public static void main(String[] args) throws Exception {
		try {
			UIManager.setLookAndFeel(
			        UIManager.getCrossPlatformLookAndFeelClassName());
		} catch (Exception e) {
		}		
		String url = "http://appserver.example:8081";
		if (args.length > 0) url = args[0];
		AppStorage appStorage = new AppStorage(getTempDir());
		AppMain appMain=new AppMain(url,appStorage);
		appMain.start();
		// Waits for the download and class loading to finish; the application window itself is
		// shown later on the event thread.
		appMain.join();
	}
	public void run()
	{
		new AppDownloader().downloadApp(url, appStorage, new AppDownloaderHandler() {

			AppDownloadFrame appDownloadFrame;

			@Override
			public void startDownloading(int lengthOfBytesToDownload) {
				appDownloadFrame=new AppDownloadFrame(lengthOfBytesToDownload);
				EventQueue.invokeLater(new Runnable() {
					public void run() {
						try {
							appDownloadFrame.setVisible(true);
						} catch (Exception e) {
							e.printStackTrace();
						}
					}
				});
			}

			@Override
			public boolean text(String text) {
				appDownloadFrame.setText(text);
				return true;
			}
			@Override
			public boolean process(int currentBytes) {
				appDownloadFrame.setStatus(currentBytes);
				return false;
			}
			@Override
			public void processError(Exception e) {
				e.printStackTrace();
				// The frame is null when nothing needed downloading, so one is made with a
				// zero-byte bar just to hold the error.
				if (appDownloadFrame==null) startDownloading(0);
				appDownloadFrame.setError(AppUtils.getExceptionStack(e));
			}
			@Override
			public void processFinish(AppInfo appInfo) {
				try {
					ClassLoader classLoader = appInfo.createClassLoader();
					// The main class is loaded through the loader that AppInfo creates, not the
					// launcher's own loader.
					final Class rootClass = classLoader.loadClass(appInfo.getMainClass());
					// Swing resolves UI classes through this loader
					UIManager.put("ClassLoader", classLoader);
					if (appDownloadFrame!=null) appDownloadFrame.setVisible(false);
					EventQueue.invokeLater(new Runnable() {
						public void run() {
							try {
								// The cast fails with ClassCastException unless the main class is
								// a JFrame; that error is only printed.
								JFrame frame = (JFrame) rootClass.newInstance();
								frame.setVisible(true);
							} catch (Exception e) {
								e.printStackTrace();
							}
						}
					});
				} catch (Exception e) {
					e.printStackTrace();
					if (appDownloadFrame==null)
					{
						appDownloadFrame=new AppDownloadFrame(0);
						EventQueue.invokeLater(new Runnable() {
							public void run() {
								try {
									appDownloadFrame.setVisible(true);
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
						});
					}
					appDownloadFrame.setError(AppUtils.getExceptionStack(e));
				}
			}
		});
	}
	public static File getTempDir() throws IOException {
		Preferences preferences=Preferences.userNodeForPackage(AppMain.class);
		// The directory path is stored in user preferences on the first run, so later runs reuse
		// it and jars that are already cached are not downloaded again.
		if (preferences.get("tempDir", "").equals(""))
		{
			File temp = getTempDirectory();
			preferences.put("tempDir", temp.getAbsolutePath());
		}
		String temp=preferences.get("tempDir", "");
		File tempFile = new File(temp + "/");
		if (!tempFile.exists()) {
			if (!tempFile.mkdir()) {
				throw new IOException();
			}
		}
		return tempFile;

	}
	private static File getTempDirectory() throws IOException {
		// Creates a uniquely named temp file and deletes it so that its name can be reused for a
		// directory.
		File tempFile = File.createTempFile("AppMain", "", null);
		tempFile.delete();
		tempFile = new File(tempFile.getAbsolutePath() + "/");
		if (!tempFile.exists()) {
			if (!tempFile.mkdir()) {
				throw new IOException();
			}
		}
		return tempFile;
	}
}
