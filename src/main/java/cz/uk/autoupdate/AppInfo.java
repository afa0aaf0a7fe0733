/*
 * Holds a downloaded application's main class and jar list, which callers fill through the
 * returned live list, and builds a class loader over those jars.
 */
package cz.uk.autoupdate;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

public class AppInfo {
	private String mainClass;
	private List<File> jars=new ArrayList<File>();

	public String getMainClass() {
		return mainClass;
	}
	public void setMainClass(String mainClass) {
		this.mainClass = mainClass;
	}
	public List<File> getJars() {
		return jars;
	}
	public ClassLoader createClassLoader() throws MalformedURLException
	{
		URL[] urls = new URL[jars.size()];
		for (int i = 0; i < jars.size(); i++) {
			urls[i] = jars.get(i).toURI().toURL();
		}
		// The parent is this class's own loader, which a URLClassLoader consults before the jars.
		return new URLClassLoader(urls,AppInfo.class.getClassLoader());
	}
}
