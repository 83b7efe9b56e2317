/*
 * Collects TOCL properties for the main window. setClasses compiles a class diagram and fills the
 * context class box. Picking a class while the text area is blank writes a context and inv header
 * into it. The user then edits the text or fills it from the patterns dialog, and Add stores each
 * trimmed text in a list that getTOCLProperties returns. Done and the close box both only hide the
 * dialog, so the stored properties outlive it, and both tell the main panel whenever at least one
 * property exists.
 */
package org.ralrolio.use.STMPlugin.gui;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.util.Vector;

import javax.swing.DefaultListModel;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.ralrolio.use.parser.use.USECompiler;
import org.ralrolio.use.uml.mm.MClass;
import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.mm.ModelFactory;

/**
 * A dialog to write TOCL properties, by hand or from a property specification pattern, and add
 * them one by one.
 */
public class AddTOCLDialog extends JDialog {

	/**
	 * The owner whose panel is told about the properties on close.
	 */
	private final STMTransformationConfigurationWindow window;
	/**
	 * Full property texts with their line breaks kept; the list model below holds one-line copies
	 * and stays in step only because addProperty appends to both.
	 */
	private final Vector<String> toclProperties = new Vector<>();
	/**
	 * Gets its entries only from setClasses, so it stays empty until that is called.
	 */
	final JComboBox<String> contextClass = new JComboBox<>();
	final JTextArea propertyText = new JTextArea(6, 50);
	final DefaultListModel<String> added = new DefaultListModel<>();
	final JButton patternsButton = new JButton("Patterns...");
	final JButton addButton = new JButton("Add");
	final JButton doneButton = new JButton("Done");
	PatternsDialog patternsDialog;

	public AddTOCLDialog(STMTransformationConfigurationWindow window, String title) {
		super(window, title);
		this.window = window;
		setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
		JPanel content = new JPanel(new GridBagLayout());
		int row = 0;

		contextClass.addActionListener(e -> {
			// Writes the header only into a blank area, so switching class never overwrites a
			// property being written; the null check covers an empty box. E.g. picking Account
			// gives "context Account" and a new line "inv: ".
			if (contextClass.getSelectedItem() != null && propertyText.getText().isBlank()) {
				propertyText.setText("context " + contextClass.getSelectedItem() + "\ninv: ");
			}
		});
		content.add(new JLabel("Context class:"), getGBC(row, 0));
		content.add(contextClass, getGBC(row, 1));
		content.add(patternsButton, getGBC(row, 2));
		row++;

		content.add(new JLabel("TOCL property:"), getGBC(row, 0));
		content.add(new JScrollPane(propertyText), getGBC(row, 1, 2, 1));
		row++;

		content.add(new JLabel("Added properties:"), getGBC(row, 0));
		content.add(new JScrollPane(new JList<>(added)), getGBC(row, 1, 2, 1));
		row++;

		JPanel buttonPanel = new JPanel(new GridBagLayout());
		buttonPanel.add(addButton, getGBC(0, 0));
		buttonPanel.add(doneButton, getGBC(0, 1));
		content.add(buttonPanel, getGBC(row, 1, 2, 1));

		// A new PatternsDialog is built on each click and replaces the one kept in patternsDialog.
		patternsButton.addActionListener(e -> {
			patternsDialog = new PatternsDialog(this);
			patternsDialog.reset();
			patternsDialog.pack();
			patternsDialog.setVisible(true);
		});
		addButton.addActionListener(e -> addProperty());
		doneButton.addActionListener(e -> close());
		// Routes the close box through close() as well, so the main panel is told either way;
		// HIDE_ON_CLOSE keeps the dialog and its lists alive.
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				close();
			}
		});

		getContentPane().add(content);
		pack();
		setLocationRelativeTo(window);
	}

	/**
	 * Refuses blank text with a message. Otherwise it stores the trimmed text, lists it with line
	 * breaks turned into spaces and empties the area for the next property. A duplicate text is
	 * stored again.
	 */
	private void addProperty() {
		String text = propertyText.getText().trim();
		if (text.isEmpty()) {
			JOptionPane.showMessageDialog(this, "Please write a TOCL property first.", "No Property", JOptionPane.ERROR_MESSAGE);
			return;
		}
		toclProperties.add(text);
		added.addElement(text.replace('\n', ' '));
		propertyText.setText("");
	}

	private void close() {
		setVisible(false);
		// Fires on every close while any property exists, not only after new ones were added.
		if (!toclProperties.isEmpty()) {
			window.panel.toclPropSpecified();
		}
	}

	/** Offers the class diagram's classes as the context of a property. */
	public void setClasses(File umlFile) {
		// Clears the entries of an earlier diagram first, so a diagram that does not compile
		// leaves the box empty.
		contextClass.removeAllItems();
		StringWriter errors = new StringWriter();
		try (InputStream in = Files.newInputStream(umlFile.toPath())) {
			// The compiler writes its messages into errors and returns null for a diagram that
			// does not compile. Any message is shown below, even when a model was returned.
			MModel model = USECompiler.compileSpecification(in, umlFile.toString(), new PrintWriter(errors), new ModelFactory());
			if (model != null) {
				for (MClass c : model.classes()) {
					contextClass.addItem(c.name());
				}
			}
		} catch (java.io.IOException e) {
			errors.write(e.toString());
		}
		if (!errors.toString().isEmpty()) {
			JOptionPane.showMessageDialog(this, errors.toString(), "Class diagram not read", JOptionPane.ERROR_MESSAGE);
		}
	}

	/** Puts a text, e.g. a filled pattern, into the property being written. */
	public void setText(String text) {
		propertyText.setText(text);
	}

	public Vector<String> getTOCLProperties() {
		return toclProperties;
	}

	private GridBagConstraints getGBC(int row, int col) {
		return getGBC(row, col, 1, 1);
	}

	/**
	 * Puts a 5-pixel gap above cells after row 0 and left of cells after column 0, so there is no
	 * margin at the edges; e.g. row 1, column 2 gets top 5 and left 5.
	 */
	private GridBagConstraints getGBC(int row, int col, int gridWidth, int gridHeigh) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = col;
		gbc.gridy = row;
		gbc.gridwidth = gridWidth;
		gbc.gridheight = gridHeigh;
		gbc.insets.top = row == 0 ? 0 : 5;
		gbc.insets.left = col > 0 ? 5 : 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		return gbc;
	}
}
