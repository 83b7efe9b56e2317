package de.belvonia.xgenerator.ui;

import java.util.Arrays;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceDescription;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;

import de.belvonia.xgenerator.rcp.util.Messages;

/**
 * The xGenerator application: the workbench with the xGenerator perspective. With the
 * application argument {@code -oclDebug} the Project menu offers the OCL evaluation window.
 */
public class Application implements IApplication {

    /** Whether the OCL evaluation window is offered; set once, before the workbench starts. */
    public static boolean DEBUG = false;

    protected static final Logger LOGGER = Logger.getLogger(Application.class.getPackage().getName());

    @Override
    public Object start(IApplicationContext context) throws Exception {
        String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
        // Must be set before the workbench is created, because the action bar advisor reads it
        // while building the menus.
        DEBUG = Arrays.asList(args).contains("-oclDebug");

        // the view builds on Refresh; building on every change would rewrite the output again and again
        IWorkspace workspace = ResourcesPlugin.getWorkspace();
        IWorkspaceDescription description = workspace.getDescription();
        description.setAutoBuilding(false);
        workspace.setDescription(description);
        // this platform marks every project without an explicit encoding, which is no xGenerator problem
        InstanceScope.INSTANCE.getNode(ResourcesPlugin.PI_RESOURCES).putInt(ResourcesPlugin.PREF_MISSING_ENCODING_MARKER_SEVERITY, -1);

        Display display = PlatformUI.createDisplay();
        try {
            int returnCode = PlatformUI.createAndRunWorkbench(display, new ApplicationWorkbenchAdvisor());
            // Only a restart request from the workbench is passed on as a restart; every other
            // code ends the application normally.
            return returnCode == PlatformUI.RETURN_RESTART ? IApplication.EXIT_RESTART : IApplication.EXIT_OK;
        } finally {
            try {
                // In finally so the workspace is saved even when the workbench fails, and before
                // the display is disposed.
                workspace.save(true, null);
            } catch (CoreException e) {
                LOGGER.log(Level.SEVERE, Messages.ErrorDuringSave, e);
            }
            display.dispose();
        }
    }

    @Override
    public void stop() {
        // stop may be called when the workbench never started or has already closed.
        if (!PlatformUI.isWorkbenchRunning()) {
            return;
        }
        final IWorkbench workbench = PlatformUI.getWorkbench();
        final Display display = workbench.getDisplay();
        // The workbench must be closed on the UI thread. The display is checked again inside,
        // since it may have been disposed before the runnable runs.
        display.syncExec(() -> {
            if (!display.isDisposed()) {
                workbench.close();
            }
        });
    }
}
