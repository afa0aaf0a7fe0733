/*
 * Fetches index.jnlp from a base URL, reads the main class and jar list, and downloads only the
 * jars that are missing from storage or whose size differs, then reports the full jar set.
 * Progress flows to the handler: startDownloading gets the byte total, text gets one message per
 * file, and a cumulative count is threaded through AppUtils.downloadURL. Any exception ends the
 * run with processError instead of processFinish.
 */
package cz.uk.autoupdate;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;

public class AppDownloader {
	public AppDownloader() {
	}
	public void downloadApp(
			String url,
			AppStorage appStorage,
			final AppDownloaderHandler handler)
	{
		try {
			AppInfo appInfo=new AppInfo();
			String jnlpContent = AppUtils.downloadString(url+"/index.jnlp");
			// parsovani contentu
			Node node = AppUtils.parseString(jnlpContent);
			Node applicationDescNode = AppUtils.getOneNodeChild(node,"application-desc");
			appInfo.setMainClass(AppUtils.getParameter(applicationDescNode, "main-class"));
			Node resourcesNode = AppUtils.getOneNodeChild(node,"resources");
			List<Node> jarNodes = AppUtils.getNodeChilds(resourcesNode,"jar");
			// najdu vsechny soubory, co se musi stahnout
			List<String> filesToDownload=new ArrayList<String>();
			int totalSize=0;
			for (Node jarNode : jarNodes) {
				String jarUrl=AppUtils.getParameter(jarNode, "href");
				// zjistim velikost souboru
				int size=AppUtils.getFileSize(url+"/"+jarUrl);
				// zjistim, zda existuje tento soubor
				String fileName=AppUtils.getNameFileFromURL(jarUrl);
				// A cached jar counts only if its length equals the remote size; e.g. 1024 bytes
				// locally against 2048 remotely leads to deletion and a fresh download.
				if (appStorage.fileExist(fileName,size)==false)
				{
					appStorage.deleteFile(fileName);
					filesToDownload.add(jarUrl);
					totalSize+=size;
				}
			}
			// stahuju jednotlive soubory
			int currentBytes=0;
			// When everything is cached, startDownloading is never called, so the handler receives
			// processFinish without a prior start.
			if (filesToDownload.size()>0)
			{
				handler.startDownloading(totalSize);
				for (int i = 0; i < filesToDownload.size(); i++) {
					String jarUrl = filesToDownload.get(i);
					String fileName=AppUtils.getNameFileFromURL(jarUrl);
					// potrebuju stahnout tento soubor
					handler.text("Downloading "+fileName);
					currentBytes=AppUtils.downloadURL(url+"/"+jarUrl,appStorage.putFile(fileName),handler,currentBytes);
					Thread.sleep(100);
				}
			}
			// Every declared jar is listed, whether cached or newly fetched, so the result matches
			// the descriptor.
			for (Node jarNode : jarNodes) {
				String jarUrl=AppUtils.getParameter(jarNode, "href");
				String fileName=AppUtils.getNameFileFromURL(jarUrl);
				appInfo.getJars().add(appStorage.getFile(fileName));
			}
			handler.processFinish(appInfo);
		} catch (Exception e) {
			handler.processError(e);
		}
	}
}
