/*
 * Menu action that opens the project selection dialog on the active workbench window's shell. It
 * keeps no state of its own.
 */
package de.belvonia.xgenerator.ui.actions;

import de.belvonia.xgenerator.ui.Activator;
import de.belvonia.xgenerator.ui.dialogs.XGeneratorProjectsDialog;
import de.belvonia.xgenerator.rcp.util.Messages;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;

/**
 * Switches the X-Generator project.
 */
public class SwitchXGeneratorProjectAction extends Action {

    // ---- member objects ----

    protected static final Logger LOGGER =
            Logger.getLogger(SwitchXGeneratorProjectAction.class.getPackage()
                    .getName());

    // ---- methods ----

    public SwitchXGeneratorProjectAction() {
        // The id is the fully qualified class name, so each action class has its own id.
        setId(this.getClass().getName());
        // The trailing ellipsis tells the user that the action opens a dialog instead of acting at
        // once.
        setText(Messages.SwitchXGeneratorProjectActionText + "..."); //$NON-NLS-1$
        setToolTipText(Messages.SwitchXGeneratorProjectActionToolTipText);
    }

    // ---- begin Action ---------------------------------------------

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.action.Action#run()
     */
    @Override
    public void run() {
        super.run();
        LOGGER.log(Level.FINE, "SwitchXGeneratorProjectAction run()"); //$NON-NLS-1$

        // Create project selection dialog
        Shell shell = Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getShell();
        // The dialog's parent is the active window's shell, so run expects an active workbench
        // window when it is invoked.
        new XGeneratorProjectsDialog(shell).open();
    }

    // ---- end Action -----------------------------------------------
}
