// Plain stand-in for USE's model validator configuration window.
package org.ralrolio.use.kodkod.plugin.gui;

import java.awt.Window;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.swing.JDialog;

/**
 * Holds the model validator configuration (bounds as key/value pairs) that its caller gives it.
 */
public class ModelValidatorConfigurationWindow extends JDialog {

	private final Map<String, String> configuration;

	public ModelValidatorConfigurationWindow(Window owner, Map<String, String> configuration) {
		super(owner, "Model Validator Configuration");
		this.configuration = new LinkedHashMap<>(configuration);
	}

	public Map<String, String> getChosenConfiguration() {
		return configuration;
	}
}
