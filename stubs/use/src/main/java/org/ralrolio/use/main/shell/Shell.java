// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.main.shell;

import java.io.IOException;
import java.io.Reader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

import org.ralrolio.use.kodkod.plugin.KodkodValidateCmd;
import org.ralrolio.use.main.Session;

/**
 * The host's command shell. The stand-in understands only <code>mv -validate &lt;file&gt;</code>,
 * which hands the bounds of a .properties file to the model validator stand-in.
 */
public final class Shell {

	private static Shell instance;

	private final Session session;

	private Shell(Session session) {
		this.session = session;
	}

	/** Makes the shell of a session; the host calls it once. */
	public static Shell createInstance(Session session) {
		instance = new Shell(session);
		return instance;
	}

	public static Shell getInstance() {
		return instance;
	}

	/** Runs one command line; errors are reported, never thrown. */
	public void processLineSafely(String line) {
		String[] words = line.trim().split("\\s+", 3);
		if (words.length == 3 && words[0].equals("mv") && words[1].equals("-validate")) {
			Properties bounds = new Properties();
			try (Reader r = Files.newBufferedReader(Paths.get(words[2]))) {
				bounds.load(r);
			} catch (IOException e) {
				System.out.println("Error: cannot read " + words[2] + ": " + e.getMessage());
				return;
			}
			Map<String, String> configuration = new LinkedHashMap<>();
			bounds.stringPropertyNames().forEach(k -> configuration.put(k, bounds.getProperty(k)));
			new KodkodValidateCmd() {
				{
					initialize(session);
					extractConfigureAndValidate(configuration);
				}
			};
		} else {
			System.out.println("Unknown command: " + line);
		}
	}
}
