/*
 * Sets up the workbench: each new window gets an ApplicationWorkbenchWindowAdvisor, the first
 * window opens the perspective with the given id, and window state is saved on exit and restored
 * on the next start.
 */
package de.belvonia.xgenerator.rcp;

import de.belvonia.xgenerator.ui.ApplicationWorkbenchWindowAdvisor;

import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

	/**
	 * Must match the id under which the perspective factory is registered, or the first window has
	 * no perspective to open.
	 */
	private static final String PERSPECTIVE_ID = "de.belvonia.xgenerator.rcp.perspective";

	public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(
			IWorkbenchWindowConfigurer configurer) {
		return new ApplicationWorkbenchWindowAdvisor(configurer);
	}

	public String getInitialWindowPerspectiveId() {
		return PERSPECTIVE_ID;
	}

	@Override
	public void initialize(IWorkbenchConfigurer configurer) {
		configurer.setSaveAndRestore(true);
		super.initialize(configurer);
	}
}
