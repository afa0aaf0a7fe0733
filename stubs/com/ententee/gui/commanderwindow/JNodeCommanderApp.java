// Stand-in for the DG client's main window, another product: a plain window that the launcher can start.
package com.ententee.gui.commanderwindow;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.SwingConstants;

public class JNodeCommanderApp extends JFrame {
	public JNodeCommanderApp() {
		super("DG client (stand-in)");
		getContentPane().add(new JLabel("Stand-in client started by the launcher", SwingConstants.CENTER));
		setDefaultCloseOperation(EXIT_ON_CLOSE);
		setSize(400, 200);
	}
}
