package org.ralrolio.use.STMPlugin.gui;

import java.awt.GridBagLayout;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JOptionPane;

import org.ralrolio.use.main.Session;
import org.ralrolio.use.parser.use.USECompiler;
import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.mm.ModelFactory;
import org.ralrolio.use.uml.sys.MSystem;

/**
 * The plug-in's main window: the class diagram, the TOCL properties and the analysis settings,
 * then the transformation into a snapshot transition model and its validation.
 */
public class STMTransformationConfigurationWindow extends JDialog {

	private final Session session;
	final TransValPanel panel;

	public STMTransformationConfigurationWindow(JFrame parent, Session session) {
		super(parent, "Transform and Validate a Temporal Property");
		this.session = session;
		// Validate and Cancel also dispose this window. A new window is made on each menu call.
		setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
		panel = new TransValPanel(new GridBagLayout(), this);
		getContentPane().add(panel);
		pack();
		setLocationRelativeTo(parent);
	}

	public Session getSession() {
		return session;
	}

	/**
	 * Reads a model and makes it the session's system; a model that does not read is shown as an
	 * error.
	 *
	 * @return whether the model was loaded
	 */
	public boolean loadSystem(Path model) {
		StringWriter errors = new StringWriter();
		MModel m = null;
		if (model != null) {
			try (InputStream in = Files.newInputStream(model)) {
				m = USECompiler.compileSpecification(in, model.toString(), new PrintWriter(errors), new ModelFactory());
			} catch (java.io.IOException e) {
				errors.write(e.toString());
			}
		} else {
			// A missing path is reported like a model that does not read.
			errors.write("No snapshot transition model was written.");
		}
		// Shown over the owner, because this window may already be disposed. On failure, the
		// session's previous system stays.
		if (m == null) {
			JOptionPane.showMessageDialog(getOwner(), errors.toString(), "Model not loaded", JOptionPane.ERROR_MESSAGE);
			return false;
		}
		// Replaces the session's system with a fresh one for the loaded model.
		session.setSystem(new MSystem(m));
		return true;
	}
}
