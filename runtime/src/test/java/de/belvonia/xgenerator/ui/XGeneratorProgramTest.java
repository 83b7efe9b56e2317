/*
 * Prepares a workspace with a headless run of the fixture project, then writes the UI plug-in's
 * preference that names the last project. Next it starts the GUI program on that workspace and
 * drives it with java.awt.Robot key presses. The window is detected by the screen pixel at (5, 5)
 * changing from the color sampled before start. After ending the program through its menu, the
 * test checks the exit code, the workspace log and that the preference is still there.
 */
package de.belvonia.xgenerator.ui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Color;
import java.awt.Robot;
import java.awt.event.KeyEvent;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.concurrent.TimeUnit;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import de.belvonia.xgenerator.core.XGeneratorHeadlessTest;

/**
 * Starts the xGenerator program under Equinox on a prepared workspace and ends it through its
 * menu; needs a display (xvfb-run).
 */
class XGeneratorProgramTest {

	/**
	 * Keys are pressed in the order given and released in reverse, so a leading modifier such as
	 * Alt stays held while the later keys go down. The 500 ms delay gives the program time to
	 * react.
	 */
	private static void key(Robot robot, int... keys) {
		for (int k : keys) {
			robot.keyPress(k);
		}
		for (int i = keys.length - 1; i >= 0; i--) {
			robot.keyRelease(keys[i]);
		}
		robot.delay(500);
	}

	@Test
	void comesUpWithTheLastProjectAndShutsDownCleanly(@TempDir Path tmp) throws Exception {
		Path project = tmp.resolve("Library");
		XGeneratorHeadlessTest.copy(Paths.get(getClass().getResource("/Library").toURI()), project);
		Path workspace = tmp.resolve("workspace");
		XGeneratorHeadlessTest.run(workspace, project, "1");
		// This is the file of the UI plug-in's instance-scope preferences in the workspace
		// metadata; it holds key=value lines.
		Path prefs = workspace.resolve(".metadata/.plugins/org.eclipse.core.runtime/.settings/de.belvonia.xgenerator.ui.prefs");
		Files.createDirectories(prefs.getParent());
		Files.writeString(prefs, "LAST_PROJECT=Library\n");

		Robot robot = new Robot();
		// The pixel is sampled before the program starts, so any later change means something has
		// drawn there.
		Color background = robot.getPixelColor(5, 5);
		Process p = new ProcessBuilder(Paths.get(System.getProperty("java.home"), "bin", "java").toString(), "-jar",
				"plugins/org.eclipse.equinox.launcher.jar", "-clean", "-data", workspace.toString(), "-oclDebug")
				.directory(new File(System.getProperty("xgenerator.dir"))).redirectErrorStream(true)
				.redirectOutput(tmp.resolve("console.txt").toFile()).start();
		try {
			// the workbench window opens at the top left corner (there is no window manager)
			for (int i = 0; i < 240 && robot.getPixelColor(5, 5).equals(background); i++) {
				assertTrue(p.isAlive(), Files.readString(tmp.resolve("console.txt")));
				Thread.sleep(500);
			}
			assertFalse(robot.getPixelColor(5, 5).equals(background), "no window came up");
			// The pause gives the workbench time to finish coming up before keys are sent.
			Thread.sleep(3000);
			// Project > Exit
			key(robot, KeyEvent.VK_ALT, KeyEvent.VK_P);
			key(robot, KeyEvent.VK_X);
			assertTrue(p.waitFor(60, TimeUnit.SECONDS), "the program did not end");
		} finally {
			// This ends the process if any step above failed. After a normal exit it changes
			// nothing.
			p.destroyForcibly();
		}
		assertEquals(0, p.exitValue(), Files.readString(tmp.resolve("console.txt")));
		Path log = workspace.resolve(".metadata/.log");
		// Severity 4 is the error level in Eclipse log entries, so the log must hold no OSGi
		// framework error.
		assertFalse(Files.exists(log) && Files.readString(log).contains("!ENTRY org.eclipse.osgi 4"), Files.exists(log) ? Files.readString(log) : "");
		// The preference must still name the project after shutdown.
		assertTrue(Files.readString(prefs).contains("LAST_PROJECT=Library"));
	}
}
