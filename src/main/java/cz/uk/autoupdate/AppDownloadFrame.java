/*
 * Small centred Swing window that shows download progress and, on failure, is turned into a text
 * view of the error. The bar's maximum is the byte total given at construction, setStatus moves it
 * to a running byte count, and setText replaces the percentage with a caption.
 */
package cz.uk.autoupdate;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.JProgressBar;
import javax.swing.JTextArea;

public class AppDownloadFrame extends JFrame {
	private JProgressBar jProgressBar;

	/**
	 * @param lengthOfBytesToDownload total number of bytes to download
	 */
	public AppDownloadFrame(int lengthOfBytesToDownload) {
		this.getContentPane().setLayout(new BorderLayout());
		jProgressBar = new JProgressBar();
		jProgressBar.setMinimum(0);
		// The maximum equals the total byte count, so setStatus must receive cumulative bytes, not
		// per-file bytes.
		jProgressBar.setMaximum(lengthOfBytesToDownload);
		jProgressBar.setStringPainted(true);
		jProgressBar.setSize(300, 50);
		// icon
		URL imgURL = getClass().getResource("icon128.png");
		Image icon = Toolkit.getDefaultToolkit().getImage(imgURL);
		if (icon != null) {
			this.setIconImage(icon);
			this.setTitle("DG Auto-Update");
		}
		// components
		this.getContentPane().add(jProgressBar, BorderLayout.CENTER);
		this.pack();
		this.setSize(new Dimension(300, 80));
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		// Centres the window: half the screen width minus half the frame width, e.g. 1920/2 -
		// 300/2 = 810.
		this.setLocation(screenSize.width/2 - this.getWidth() / 2, screenSize.height/2 - this.getHeight() / 2);
	}
	public void setError(String error)
	{
		// Replaces the progress bar with the error text and lets the window be closed by disposing
		// it.
		this.getContentPane().removeAll();
		this.setDefaultCloseOperation(DISPOSE_ON_CLOSE);
		JTextArea jTextArea = new JTextArea();
		this.getContentPane().add(jTextArea, BorderLayout.CENTER);
		jTextArea.setText(error);
		this.setSize(new Dimension(600, 400));
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		this.setLocation(screenSize.width/2 - this.getWidth() / 2, screenSize.height/2 - this.getHeight() / 2);
	}
	public void setStatus(int currentStatus)
	{
		jProgressBar.setValue(currentStatus);
	}
	public void setText(String text)
	{
		jProgressBar.setString(text);
	}
}
