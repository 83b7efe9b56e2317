/*
 * Drives the transformation and validation window end to end, as a user would, through its
 * components, fields and buttons. Each test opens a fresh main window and configuration window
 * with open, picks a copy of Bank.use in a temporary folder, and then specifies properties, sets
 * bounds and presses Transform. The helpers wait by polling: await retries a lookup until it
 * returns something, window finds a showing window of a given class, and button searches a
 * component tree by label. Error dialogs are read and closed through refused, so a refused action
 * never blocks the test.
 */
package org.ralrolio.use.STMPlugin.gui;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.function.Supplier;

import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.ralrolio.use.STMPlugin.logic.JointTransformerTest;
import org.ralrolio.use.main.MainWindow;
import org.ralrolio.use.main.Session;
import org.ralrolio.use.main.shell.Shell;

/** Drives the plug-in's windows through their components; needs a display (xvfb-run). */
class STMWindowsTest {

	/**
	 * Polls up to 200 times, 50 ms apart, which gives about 10 seconds; the supplier returns null
	 * to mean not found yet, so any non-null value ends the wait.
	 */
	static <T> T await(Supplier<T> found) throws InterruptedException {
		for (int i = 0; i < 200; i++) {
			T t = found.get();
			if (t != null) {
				return t;
			}
			Thread.sleep(50);
		}
		throw new AssertionError("timed out");
	}

	/**
	 * Returns the first showing window of the given class, so hidden or disposed windows of that
	 * class are ignored and the lookup is retried until one appears.
	 */
	static <T extends Window> T window(Class<T> type) throws InterruptedException {
		return await(() -> {
			for (Window w : Window.getWindows()) {
				if (type.isInstance(w) && w.isShowing()) {
					return type.cast(w);
				}
			}
			return null;
		});
	}

	/**
	 * Depth-first search that returns the first button whose text equals the label exactly,
	 * looking into nested containers; it returns null when no button in the tree matches.
	 */
	static AbstractButton button(Container c, String text) {
		for (Component k : c.getComponents()) {
			if (k instanceof AbstractButton b && text.equals(b.getText())) {
				return b;
			}
			if (k instanceof Container inner && button(inner, text) != null) {
				return button(inner, text);
			}
		}
		return null;
	}

	/** Clicks on the event thread and returns the message of the error dialog that the click opens, closing it. */
	static String refused(AbstractButton b) throws Exception {
		// The click is queued on the event thread so that the modal dialog it opens blocks that
		// thread rather than this test thread, which must go on to find and close the dialog.
		SwingUtilities.invokeLater(b::doClick);
		JDialog d = await(() -> {
			for (Window w : Window.getWindows()) {
				// JOptionPane builds its dialogs with the option pane as the first component of
				// the content pane, which is how the error dialog is recognised.
				if (w instanceof JDialog j && w.isShowing() && j.getContentPane().getComponent(0) instanceof JOptionPane) {
					return j;
				}
			}
			return null;
		});
		String message = ((JOptionPane) d.getContentPane().getComponent(0)).getMessage().toString();
		d.dispose();
		// An empty task run with invokeAndWait returns only after the events queued before it are
		// handled, so the click's handler has finished before the message is returned.
		SwingUtilities.invokeAndWait(() -> {
		});
		return message;
	}

	/**
	 * Every window left by an earlier test is disposed first, so window() cannot return a stale
	 * configuration window; the shell instance is created before the main window, whose first item
	 * in its first menu opens the configuration window.
	 */
	static STMTransformationConfigurationWindow open(Session session) throws Exception {
		for (Window x : Window.getWindows()) {
			x.dispose();
		}
		Shell.createInstance(session);
		MainWindow main = new MainWindow(session);
		main.setVisible(true);
		main.getJMenuBar().getMenu(0).getItem(0).doClick();
		return window(STMTransformationConfigurationWindow.class);
	}

	@Test
	void specifiesTransformsAndValidates(@TempDir Path dir) throws Exception {
		Session session = new Session();
		STMTransformationConfigurationWindow w = open(session);
		TransValPanel p = w.panel;
		// Choosing how to specify properties is disabled until a model file has been chosen.
		assertFalse(p.toclSpecMethod.isEnabled());

		File cd = JointTransformerTest.copy("Bank.use", dir);
		p.UMLFileChooser.setSelectedFile(cd);
		p.UMLFileChooser.approveSelection();
		assertTrue(p.toclSpecMethod.isEnabled());
		assertEquals(2, p.TOCLdlg.contextClass.getItemCount());

		button(p, "Specify").doClick();
		AddTOCLDialog add = window(AddTOCLDialog.class);
		add.patternsButton.doClick();
		PatternsDialog patterns = window(PatternsDialog.class);
		patterns.universalityButton.doClick();
		patterns.globalButton.doClick();
		patterns.addButton.doClick();
		// Picking universality with global scope fills the property editor with a template whose
		// placeholders the test then replaces.
		assertEquals("context [Class]\ninv: always [expression P]", add.propertyText.getText());
		add.setText("context Account\ninv: always self.balance >= 0");
		add.addButton.doClick();
		add.doneButton.doClick();
		assertEquals("  Successfully specified!", p.addedMessage.getText());
		assertTrue(p.transformButton.isEnabled());

		// Transforming writes Bank_STM.use next to the chosen model, loads it into the session
		// and, after validation, shows the counterexample dialog.
		p.transformButton.doClick();
		CounterExampleDialog ce = window(CounterExampleDialog.class);
		assertTrue(Files.exists(dir.resolve("Bank_STM.use")));
		assertEquals("Bank_STM", session.system().model().name());
		assertEquals("No counterexample was found for Bank_STM.use.", ((JLabel) ce.tabs.getComponentAt(0)).getText());
	}

	@Test
	void uploadedBoundsGoToTheModelValidatorAndBadBoundsAreRefused(@TempDir Path dir) throws Exception {
		Session session = new Session();
		STMTransformationConfigurationWindow w = open(session);
		TransValPanel p = w.panel;
		p.UMLFileChooser.setSelectedFile(JointTransformerTest.copy("Bank.use", dir));
		p.UMLFileChooser.approveSelection();
		assertEquals("context Customer\ninv: ", p.TOCLdlg.propertyText.getText());
		p.TOCLdlg.propertyText.setText(" ");
		// A blank property is refused by the dialog itself, before anything reaches the
		// transformation.
		assertEquals("Please write a TOCL property first.", refused(p.TOCLdlg.addButton));
		p.TOCLdlg.setText("context Customer inv: sometime self.name = 'Ann'");
		p.TOCLdlg.addButton.doClick();
		p.TOCLdlg.doneButton.doClick();

		// A minimum of 5 is above the snapshot maximum, and a non-number fails the whole-number
		// check; after both refusals the window must still be open.
		p.analysisPanel.snapshotsMin.setText("5");
		assertEquals("A minimum is greater than its maximum.", refused(p.transformButton));
		p.analysisPanel.snapshotsMin.setText("x");
		assertEquals("Every bound must be a whole number.", refused(p.transformButton));
		assertTrue(w.isDisplayable());
		p.analysisPanel.snapshotsMin.setText("1");

		// The properties file holds two entries, which is why two bounds are expected in the
		// printed output.
		Path bounds = Files.writeString(dir.resolve("bounds.properties"), "Snapshot_max = 3\nInteger_max = 5\n");
		p.configMethod.setSelectedItem("Upload .properties file");
		assertEquals("Please select a .properties file!", refused(p.transformButton));
		p.propFileChooser.setSelectedFile(bounds.toFile());
		// Standard output is captured because the validator reports only by printing; the test
		// waits until that output mentions bounds, and the finally block restores the original
		// stream even on timeout.
		PrintStream out = System.out;
		ByteArrayOutputStream printed = new ByteArrayOutputStream();
		System.setOut(new PrintStream(printed, true));
		try {
			p.transformButton.doClick();
			await(() -> printed.toString().contains("bounds") ? true : null);
		} finally {
			System.setOut(out);
		}
		assertTrue(printed.toString().contains("Model validator stand-in: model Bank_STM, 2 bounds received"), printed.toString());
	}

	@Test
	void aTransformationThatFailsIsShownAndNothingIsValidated(@TempDir Path dir) throws Exception {
		// A property on a class that the model lacks must fail the transformation, with no output
		// file written and no counterexample dialog shown.
		STMTransformationConfigurationWindow w = open(new Session());
		TransValPanel p = w.panel;
		p.UMLFileChooser.setSelectedFile(JointTransformerTest.copy("Bank.use", dir));
		p.UMLFileChooser.approveSelection();
		p.toclSpecMethod.setSelectedItem("Select through file");
		p.TOCLFileChooser.setSelectedFile(Files.writeString(dir.resolve("Wrong.tocl"), "context Nobody inv: always true").toFile());
		p.TOCLFileChooser.approveSelection();

		assertTrue(refused(p.transformButton).contains("unknown class Nobody"));
		assertFalse(Files.exists(dir.resolve("Bank_STM.use")));
		assertTrue(Arrays.stream(Window.getWindows()).noneMatch(x -> x instanceof CounterExampleDialog && x.isShowing()));
	}
}
