/*
 * Opens the standard workbench Properties dialog for the current project. run wraps the project in
 * a one-element structured selection, held by a small inline selection provider. It passes that
 * provider and the active workbench window to PropertyDialogAction, then runs that action at once.
 * Nothing happens when no project is current.
 */
package de.belvonia.xgenerator.ui.actions;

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
 * Shows the current X-Generator project properties.
 */
public class XGeneratorProjectPropertiesAction extends Action {

    // ---- member objects ----

    protected static final Logger LOGGER =
            Logger.getLogger(XGeneratorProjectPropertiesAction.class.getPackage()
                    .getName());

    // ---- methods ----

    public XGeneratorProjectPropertiesAction() {
        // The id is the fully qualified class name, the same scheme the other actions use.
        setId(this.getClass().getName());
        setText(Messages.XGeneratorProjectPropertiesActionText);
        setToolTipText(Messages.XGeneratorProjectPropertiesActionToolTipText);
    }

    // ---- begin Action ---------------------------------------------

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.action.Action#run()
     */
    @Override
    public void run() {
        super.run();
        LOGGER.log(Level.FINE, "XGeneratorProjectPropertiesAction run()"); //$NON-NLS-1$

        IProject project = Activator.getDefault().getProject();
        // With no current project, no dialog is opened.
        if (project == null) {
            return;
        }
        // The provider only stores a selection and answers getSelection. Adding and removing
        // listeners has no effect.
        ISelectionProvider selectionProvider = new ISelectionProvider() {

            // Starts empty until run sets the project selection just below.
            protected ISelection selection = StructuredSelection.EMPTY;

            public void addSelectionChangedListener(ISelectionChangedListener listener) {
            }

            public ISelection getSelection() {
                return selection;
            }

            public void removeSelectionChangedListener(ISelectionChangedListener listener) {
            }

            @Override
            public void setSelection(ISelection selection) {
                this.selection = selection;
            }
        };
        // The project becomes the single selected element, and the property dialog opens its pages
        // for that element.
        selectionProvider.setSelection(new StructuredSelection(project));
        PropertyDialogAction action =
                new PropertyDialogAction(Activator.getDefault().getWorkbench()
                        .getActiveWorkbenchWindow(), selectionProvider);
        // Opens the dialog straight away. The action object is not kept after this call.
        action.run();
    }

    // ---- end Action -----------------------------------------------
}
