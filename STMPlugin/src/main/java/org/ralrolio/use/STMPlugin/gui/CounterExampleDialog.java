/*
 * Builds a tabbed view of the session's current system state once, in the constructor. For each
 * Snapshot object it follows each association end reachable from Snapshot to the objects linked to
 * that snapshot, and lists each object's name, class and attribute values. When no Snapshot object
 * exists, a single tab reports that no counterexample was found. modifyTab lets a caller replace a
 * tab's content later.
 */
package org.ralrolio.use.STMPlugin.gui;

import java.awt.Dimension;
import java.io.File;
import java.nio.file.Path;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;

import org.ralrolio.use.main.Session;
import org.ralrolio.use.uml.mm.MAssociationEnd;
import org.ralrolio.use.uml.mm.MAttribute;
import org.ralrolio.use.uml.mm.MClass;
import org.ralrolio.use.uml.mm.MNavigableElement;
import org.ralrolio.use.uml.sys.MObject;
import org.ralrolio.use.uml.sys.MSystemState;

/**
 * Shows the outcome of a validation: one tab per snapshot of the session's state with its objects
 * and their attribute values, or a line saying that no counterexample was found.
 */
public class CounterExampleDialog extends JDialog {

	final JTabbedPane tabs = new JTabbedPane();

	public CounterExampleDialog(STMTransformationConfigurationWindow window, File classDiagram, Path stm) {
		super(window.getOwner(), "Counterexample for " + classDiagram.getName());
		Session session = window.getSession();
		// With no system, no state or no class named Snapshot in the model, no snapshot tab is
		// built.
		MSystemState state = session.hasSystem() ? session.system().state() : null;
		MClass snapshot = state == null ? null : session.system().model().getClass("Snapshot");
		int n = 0;
		if (snapshot != null) {
			for (MObject s : state.objectsOfClassAndSubClasses(snapshot)) {
				JTextArea text = new JTextArea();
				text.setEditable(false);
				for (MNavigableElement dst : snapshot.navigableEnds().values()) {
					// Takes the other end of dst's association as the source end, so
					// getNavigableObjects walks from snapshot s to the objects at dst. Every end
					// reachable from Snapshot is walked, not only the component class roles.
					MNavigableElement src = ((MAssociationEnd) dst).association().associationEnds().stream().filter(e -> e != dst).findFirst().get();
					for (MObject o : s.getNavigableObjects(state, src, dst, null)) {
						text.append(o.name() + " : " + o.cls().name() + "\n");
						for (MAttribute a : o.cls().allAttributes()) {
							text.append("    " + a.name() + " = " + o.state(state).attributeValue(a.name()) + "\n");
						}
					}
				}
				tabs.addTab(s.name(), new JScrollPane(text));
				n++;
			}
		}
		// n counts the snapshot tabs. With none, the Result tab names the STM file, or says "the
		// model" when stm is null.
		if (n == 0) {
			tabs.addTab("Result", new JLabel("No counterexample was found for " + (stm == null ? "the model" : stm.getFileName()) + "."));
		}
		tabs.setPreferredSize(new Dimension(500, 300));
		getContentPane().add(tabs);
		pack();
	}

	/** Replaces the content of a tab. */
	public void modifyTab(int index, JComponent component) {
		tabs.setComponentAt(index, component);
	}
}
