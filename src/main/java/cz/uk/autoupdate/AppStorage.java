/*
 * Keeps downloaded files under one root directory and offers lookup, a size-based freshness check,
 * writing and deletion by bare file name.
 */
package cz.uk.autoupdate;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;

public class AppStorage {
	private File root;
	/**
	 * @param root 
	 */
	public AppStorage(File root) {
		System.out.println(root.getAbsoluteFile());
		this.root=root;
		System.out.println(root);
	}
	public File getFile(String name)
	{
		return new File(root, name);
	}
	public boolean fileExist(String name,int size)
	{
		File file=new File(root,name);
		if (file.exists() && file.isFile())
		{
			// Presence alone is not enough; a partial download with a different length counts as
			// absent.
			return file.length()==size;
		}
		return false;
	}
	public OutputStream putFile(String name) throws FileNotFoundException
	{
		return new FileOutputStream(new File(root,name));
	}
	public void deleteFile(String name)
	{
		new File(root,name).delete();
	}
}
