// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.gui.util;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that accepts directories and files with one of the given extensions.
 */
public class ExtFileFilter extends FileFilter {

	private final String[] extensions;
	private final String description;

	public ExtFileFilter(String[] extensions, String description) {
		this.extensions = extensions;
		this.description = description;
	}

	public ExtFileFilter(String extension, String description) {
		this(new String[] { extension }, description);
	}

	public boolean accept(File f) {
		if (f.isDirectory()) {
			return true;
		}
		String name = f.getName().toLowerCase();
		for (String ext : extensions) {
			if (name.endsWith("." + ext.toLowerCase())) {
				return true;
			}
		}
		return false;
	}

	public String getDescription() {
		return description + " (*." + String.join(", *.", extensions) + ")";
	}
}
