// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.config;

import java.nio.file.Path;
import java.nio.file.Paths;

/**
 * The host's options; only the directory that file choosers open in.
 */
public final class Options {

	private Options() {
	}

	/** The directory last worked in: the current directory. */
	public static Path getLastDirectory() {
		return Paths.get(System.getProperty("user.dir"));
	}
}
