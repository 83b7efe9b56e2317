/*
 * Holds the model validator's search bounds as text fields and turns them into a configuration for
 * validation. checkSearchInputs is the only check on these texts, since validateCD passes them on
 * unparsed. It rejects non-numeric bounds and a minimum above its maximum, and it asks for a file
 * when the main panel's configuration method is the .properties upload. validateCD gives every
 * class of the session's loaded model its own pair of bounds, runs the main panel's validation
 * with them, then shows the counterexample dialog and has the panel pack it.
 */
package org.ralrolio.use.STMPlugin.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;

import org.ralrolio.use.kodkod.plugin.gui.ModelValidatorConfigurationWindow;
import org.ralrolio.use.uml.mm.MClass;

/**
 * The search bounds of the model validator: the number of snapshots, the objects per class and
 * the Integer range, each as minimum and maximum.
 */
public class AnalysisPanel extends JPanel {

	private final STMTransformationConfigurationWindow window;
	/**
	 * Defaults: 1 to 4 snapshots, 0 to 3 objects of each class and Integers from -10 to 10.
	 */
	final JTextField snapshotsMin = new JTextField("1", 4);
	final JTextField snapshotsMax = new JTextField("4", 4);
	final JTextField objectsMin = new JTextField("0", 4);
	final JTextField objectsMax = new JTextField("3", 4);
	final JTextField integerMin = new JTextField("-10", 4);
	final JTextField integerMax = new JTextField("10", 4);

	public AnalysisPanel(STMTransformationConfigurationWindow window) {
		super(new GridBagLayout());
		this.window = window;
		// Row 0 holds the min and max headings, so the bound rows start at 1 and line up under
		// columns 1 and 2.
		JPanel bounds = new JPanel(new GridBagLayout());
		bounds.add(new JLabel("min"), getGBC(0, 1));
		bounds.add(new JLabel("max"), getGBC(0, 2));
		addBounds(bounds, 1, "Number of snapshots:", snapshotsMin, snapshotsMax);
		addBounds(bounds, 2, "Objects per class:", objectsMin, objectsMax);
		addBounds(bounds, 3, "Integer range:", integerMin, integerMax);
		add(bounds, getGBC(0, 0));
	}

	private void addBounds(JPanel bounds, int row, String label, JTextField min, JTextField max) {
		bounds.add(new JLabel(label), getGBC(row, 0));
		bounds.add(min, getGBC(row, 1));
		bounds.add(max, getGBC(row, 2));
	}

	/**
	 * Whether a .properties file is chosen when the bounds are uploaded, every bound is a number and
	 * every minimum at most its maximum; else says why.
	 */
	public boolean checkSearchInputs() {
		// The file check comes first and applies only when the upload method is selected in the
		// main panel.
		if ("Upload .properties file".equals(window.panel.configMethod.getSelectedItem()) && window.panel.propFileChooser.getSelectedFile() == null) {
			JOptionPane.showMessageDialog(window, "Please select a .properties file!", "No File", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Each pair is trimmed and parsed in order, and the first bad pair stops the check. A
		// blank field or 2.5 raises NumberFormatException; equal bounds such as 3 and 3 pass, and
		// so does -10 to 10.
		JTextField[][] pairs = { { snapshotsMin, snapshotsMax }, { objectsMin, objectsMax }, { integerMin, integerMax } };
		for (JTextField[] p : pairs) {
			try {
				if (Integer.parseInt(p[0].getText().trim()) > Integer.parseInt(p[1].getText().trim())) {
					JOptionPane.showMessageDialog(window, "A minimum is greater than its maximum.", "Wrong Bounds", JOptionPane.ERROR_MESSAGE);
					return false;
				}
			} catch (NumberFormatException e) {
				JOptionPane.showMessageDialog(window, "Every bound must be a whole number.", "Wrong Bounds", JOptionPane.ERROR_MESSAGE);
				return false;
			}
		}
		return true;
	}

	/** Validates the loaded model with these bounds and shows the outcome. */
	public void validateCD() {
		// Keeps insertion order: the Integer range first, then the classes in model order. Keys
		// are the class name plus _min or _max; e.g. Snapshot_min gets 1 and Account_max gets 3
		// with the defaults.
		Map<String, String> configuration = new LinkedHashMap<>();
		configuration.put("Integer_min", integerMin.getText().trim());
		configuration.put("Integer_max", integerMax.getText().trim());
		// Without a loaded system only the two Integer bounds are passed.
		if (window.getSession().hasSystem()) {
			for (MClass c : window.getSession().system().model().classes()) {
				boolean snapshot = c.name().equals("Snapshot");
				configuration.put(c.name() + "_min", (snapshot ? snapshotsMin : objectsMin).getText().trim());
				configuration.put(c.name() + "_max", (snapshot ? snapshotsMax : objectsMax).getText().trim());
			}
		}
		// ValidationClass is an inner class of the main panel, so it is created on window.panel.
		// The validation call returns before the dialog is made visible.
		window.panel.new ValidationClass().performValidation(new ModelValidatorConfigurationWindow(window, configuration));
		TransValPanel.ceDialog.setVisible(true);
		window.panel.packCounterExample();
	}

	/**
	 * Same spacing as in the other dialogs: a 5-pixel gap above later rows and left of later
	 * columns.
	 */
	private GridBagConstraints getGBC(int row, int col) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = col;
		gbc.gridy = row;
		gbc.insets.top = row == 0 ? 0 : 5;
		gbc.insets.left = col > 0 ? 5 : 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		return gbc;
	}
}
