package org.ralrolio.use.STMPlugin.gui;

import javax.swing.JLabel;

/**
 * A label for a file path: a long path is shown shortened from the left, the whole path is the
 * tooltip.
 */
public class FilePathLabel extends JLabel {

	private static final int MAX_LENGTH = 45;

	public void setText(String path) {
		if (path != null && path.length() > MAX_LENGTH) {
			// Keeps 45 characters in all, "..." plus the last 42, so a 60-character path loses its
			// first 18.
			super.setText("..." + path.substring(path.length() - MAX_LENGTH + 3));
		} else {
			super.setText(path);
		}
		setToolTipText(path == null || path.isEmpty() ? null : path);
	}
}
