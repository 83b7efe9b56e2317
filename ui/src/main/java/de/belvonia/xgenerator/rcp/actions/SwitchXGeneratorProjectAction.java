package de.belvonia.xgenerator.rcp.actions;

import de.belvonia.xgenerator.ui.Activator;
import de.belvonia.xgenerator.ui.dialogs.XGeneratorProjectsDialog;
import de.belvonia.xgenerator.rcp.util.Messages;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.jface.action.Action;
import org.eclipse.swt.widgets.Shell;

/**
 * A special action to pop up the list of xGenerator projects which the user can
 * pick from to switch the project scope to the newly selected project.
 * 
 */
public class SwitchXGeneratorProjectAction extends Action {

	protected final static Logger LOGGER = Logger.getLogger(SwitchXGeneratorProjectAction.class
			.getPackage().getName());
	
	/**
	 * The id is the class name, so each instance of this action is identified the same way.
	 */
	public SwitchXGeneratorProjectAction() {
		setId(getClass().getName());
		// The trailing "..." marks that the action opens a dialog.
		setText(Messages.SwitchXGeneratorProjectActionText + "...");
		setToolTipText(Messages.SwitchXGeneratorProjectActionToolTipText);
	}

	/**
	 * Runs the action to open the switch xGenerator project dialog.
	 */
	@Override
	public void run() {
		super.run();
		LOGGER.log(Level.FINE, "SwitchXGeneratorProjectAction run()");
		
		// The dialog is parented to the shell of the active workbench window.
		Shell shell = Activator.getDefault().getWorkbench()
				.getActiveWorkbenchWindow().getShell();
		new XGeneratorProjectsDialog(shell).open();
	}

}
