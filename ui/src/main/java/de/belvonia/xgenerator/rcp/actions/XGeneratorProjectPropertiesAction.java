/*
 * Opens the standard workbench properties dialog for the current project by wrapping that project
 * in a single-element selection and handing it to a PropertyDialogAction. Nothing happens when no
 * project is set.
 */
package de.belvonia.xgenerator.rcp.actions;

import de.belvonia.xgenerator.ui.Activator;
import de.belvonia.xgenerator.rcp.util.Messages;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.ui.dialogs.PropertyDialogAction;

/**
 * An action to open up the xGenerator project properties dialog
 * 
 */
public class XGeneratorProjectPropertiesAction extends Action {

	protected final static Logger LOGGER = Logger
			.getLogger(XGeneratorProjectPropertiesAction.class.getPackage()
					.getName());

	public XGeneratorProjectPropertiesAction() {
		setId(getClass().getName());
		setText(Messages.XGeneratorProjectPropertiesActionText);
		setToolTipText(Messages.XGeneratorProjectPropertiesActionToolTipText);
	}

	/**
	 * Runs the action to open the xGenerator project properties dialog.
	 */
	@Override
	public void run() {
		super.run();
		LOGGER.log(Level.FINE, "XGeneratorProjectPropertiesAction run()");

		IProject project = Activator.getDefault().getProject();
		// With no project there is nothing to select, so the dialog is not opened at all.
		if (project == null) {
			return;
		}

		// A minimal provider that only stores one selection; listener registration is ignored, so
		// nobody is notified of changes, and getSelection simply returns what setSelection last
		// stored.
		ISelectionProvider selectionProvider = new ISelectionProvider() {
			protected ISelection selection = StructuredSelection.EMPTY;

			public void addSelectionChangedListener(
					ISelectionChangedListener listener) {
			}

			public ISelection getSelection() {
				return selection;
			}

			public void removeSelectionChangedListener(
					ISelectionChangedListener listener) {
			}

			public void setSelection(ISelection selection) {
				this.selection = selection;
			}
		};
		// The dialog action takes its target from this selection, so the properties shown are
		// those of the current project.
		selectionProvider.setSelection(new StructuredSelection(project));
		new PropertyDialogAction(Activator.getDefault().getWorkbench()
				.getActiveWorkbenchWindow(), selectionProvider).run();
	}

}
