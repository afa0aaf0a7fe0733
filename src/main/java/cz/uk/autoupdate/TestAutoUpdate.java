/*
 * Standalone check that puts every jar from a fixed local library directory, plus one extra jar,
 * into a URLClassLoader. It then opens a named JFrame class on the event thread, in the same way
 * as AppMain.processFinish but without any download.
 */
package cz.uk.autoupdate;

import java.awt.EventQueue;
import java.io.File;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.UIManager;

public class TestAutoUpdate {
	/**
	 * @param args
	 */
	public static void main(String[] args) throws Exception {
		// test lib
		File root = new File("/Users/developer/projects/dg2n/trunk/dgclient/lib");
		List<File> jars=new ArrayList<File>();
		for (File file : root.listFiles()) {
			if (getExtension(file.getName()).equals("jar"))
			{
				jars.add(file);
			}
		}
		// skusim dgclient.jar
		jars.add(new File("/Users/developer/projects/dg2n/trunk/dgclient/build/dgclient.jar"));
		URL[] urls = new URL[jars.size()];
		for (int i = 0; i < jars.size(); i++) {
			urls[i] = jars.get(i).toURI().toURL();
		}
		// The loader of this class is the parent, so shared classes such as Swing come from it.
		URLClassLoader classLoader = new URLClassLoader(urls,TestAutoUpdate.class.getClassLoader());
		final Class rootClass = classLoader.loadClass("com.ententee.gui.commanderwindow.JNodeCommanderApp");
		UIManager.put("ClassLoader", classLoader);
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				try {
					JFrame frame = (JFrame) rootClass.newInstance();
					frame.setVisible(true);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});

	}
	public static String getExtension(String nameFile)
	{
		int start = nameFile.lastIndexOf('.');
		// Requiring a dot after position zero makes a name like .jar yield an empty extension,
		// while a.b.jar yields jar.
		if (start>0)
		{
			return nameFile.substring(start + 1);
		}
		else
		{
			return "";
		}
	}
}
