package de.belvonia.xgenerator.ui;

import org.eclipse.ui.application.IWorkbenchConfigurer;
import org.eclipse.ui.application.IWorkbenchWindowConfigurer;
import org.eclipse.ui.application.WorkbenchAdvisor;
import org.eclipse.ui.application.WorkbenchWindowAdvisor;
import org.eclipse.ui.ide.IDE;

/**
 * This workbench advisor creates the window advisor, and specifies the perspective
 * id for the initial window.
 */
public class ApplicationWorkbenchAdvisor extends WorkbenchAdvisor {

    /**
     * Must equal the id under which the perspective is registered, or the initial window cannot
     * open it.
     */
    private static final String PERSPECTIVE_ID = "de.belvonia.xgenerator.ui.perspective";

    public WorkbenchWindowAdvisor createWorkbenchWindowAdvisor(IWorkbenchWindowConfigurer configurer) {
        return new ApplicationWorkbenchWindowAdvisor(configurer);
    }

    public String getInitialWindowPerspectiveId() {
        return PERSPECTIVE_ID;
    }
    
    @Override
    public void initialize(IWorkbenchConfigurer configurer) {
        // Save workbench state
        configurer.setSaveAndRestore(true);
        // labels of workspace resources, e.g. the title of the properties dialog
        IDE.registerAdapters();
        // With save and restore on, views come back with the window, which is why postWindowOpen
        // defers the project notification.
        super.initialize(configurer);
    }
}
