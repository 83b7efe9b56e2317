package de.belvonia.xgenerator.ui;

import org.eclipse.swt.graphics.Point;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;

import de.belvonia.xgenerator.rcp.util.Messages;

/**
 * Configures the workbench window: its title, size and menus.
 */
public class ApplicationWorkbenchWindowAdvisor extends WorkbenchWindowAdvisor {

    public ApplicationWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
        super(configurer);
    }

    @Override
    public ActionBarAdvisor createActionBarAdvisor(IActionBarConfigurer configurer) {
        return new ApplicationActionBarAdvisor(configurer);
    }

    @Override
    public void preWindowOpen() {
        IWorkbenchWindowConfigurer configurer = getWindowConfigurer();
        // 900 by 700 pixels. The cool bar and status line are hidden, so the actions are reachable
        // only through the menus.
        configurer.setInitialSize(new Point(900, 700));
        configurer.setShowCoolBar(false);
        configurer.setShowStatusLine(false);
        configurer.setTitle(Messages.WorkbenchWindowTitle);
    }

    /**
     * Hands the project that the activator restored to the listeners, so that the view shows it;
     * after the window's pending events, as a view restored with the window is created late.
     */
    @Override
    public void postWindowOpen() {
        // setProject with the unchanged value re-persists it and notifies every listener, even
        // when the restored project is null.
        getWindowConfigurer().getWindow().getShell().getDisplay()
                .asyncExec(() -> Activator.getDefault().setProject(Activator.getDefault().getProject()));
    }
}
