package de.belvonia.xgenerator.ui;

import de.belvonia.xgenerator.ui.listener.ProjectChangedListener;

import java.util.logging.Logger;

import javax.swing.event.EventListenerList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.preferences.IEclipsePreferences;
import org.eclipse.core.runtime.preferences.InstanceScope;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;
import org.osgi.service.prefs.BackingStoreException;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

    /**
     * Returns the shared instance.
     */
    public static Activator getDefault() {
        // Null until the platform constructs the plug-in, and null again once stop has run.
        return plugin;
    }

    /**
     * Returns an image descriptor for the image file at the given plug-in
     * relative path.
     *
     * @param path the path
     * @return the image descriptor
     */
    public static ImageDescriptor getImageDescriptor(String path) {
        return imageDescriptorFromPlugin(PLUGIN_ID, path);
    }

    // ---- member objects ----

    protected static final Logger LOGGER =
            Logger.getLogger(Activator.class.getPackage().getName());

    private static Activator plugin;

    public static final String PLUGIN_ID = "de.belvonia.xgenerator.ui"; //$NON-NLS-1$
    
    public static final String KEY_LAST_PROJECT = "LAST_PROJECT";

    private IProject project;

    private final EventListenerList projectChangedListeners = new EventListenerList();

    // ---- methods ----

    public Activator() {
        // The platform creates a single instance, and getDefault hands out whatever was assigned
        // here.
        plugin = this;
    }

    /**
     * Adds a project changed listener.
     *
     * @param listener the listener to add
     */
    public void addProjectChangedListener(ProjectChangedListener listener) {
        projectChangedListeners.add(ProjectChangedListener.class, listener);
    }

    /**
     * Removes a project changed listener.
     *
     * @param listener the listener to remove
     */
    public void removeProjectChangedListener(ProjectChangedListener listener) {
        projectChangedListeners.remove(ProjectChangedListener.class, listener);
    }

    /**
     * Gets the current project.
     *
     * @return the current project
     */
    public IProject getProject() {
        return project;
    }

    /**
     * Sets the current project.
     *
     * @param project the project to set
     */
    public void setProject(IProject project) {
        this.project = project;
        // Persist in node
        IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode(PLUGIN_ID);
        // An empty string stands for "no project"; start treats an empty value the same way and
        // restores nothing.
        prefs.put(KEY_LAST_PROJECT, (getProject() == null) ? "" : getProject().getName());
        try {
            // A failed flush is ignored. The project stays set in memory and listeners are still
            // notified.
            prefs.flush();
        } catch (BackingStoreException e) {
            // Ignore
        }
        // Notify listeners
        Object[] listeners = projectChangedListeners.getListenerList();
        // Check for all listeners if event class is registered
        for (int i = listeners.length - 2; i >= 0; i -= 2) {
            if (listeners[i] == ProjectChangedListener.class) {
                // Notify listener
                ((ProjectChangedListener) listeners[i + 1]).projectChanged();
            }
        }
    }

    // ---- begin AbstractUIPlugin -----------------------------------

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.ui.plugin.AbstractUIPlugin#start(org.osgi.framework.BundleContext
     * )
     */
    @Override
    public void start(BundleContext context) throws Exception {
        super.start(context);
        de.belvonia.xgenerator.core.Activator.getDefault();

        // Restore node
        IEclipsePreferences prefs = InstanceScope.INSTANCE.getNode(PLUGIN_ID);
        String projectName = prefs.get(KEY_LAST_PROJECT, "");
        if (!projectName.isEmpty()) {
            IProject savedProject =
                    ResourcesPlugin.getWorkspace().getRoot().getProject(projectName);
            // getProject returns a handle even for a name that no longer exists. isAccessible
            // skips deleted or closed projects. The field is assigned directly, so nothing is
            // persisted and no listener is called here; the window advisor notifies later.
            if (savedProject.isAccessible()) {
                this.project = savedProject;
            }
        }
    }

    /*
     * (non-Javadoc)
     * @see
     * org.eclipse.ui.plugin.AbstractUIPlugin#stop(org.osgi.framework.BundleContext
     * )
     */
    @Override
    public void stop(BundleContext context) throws Exception {
        // Cleared before super.stop, so getDefault returns null from here on.
        plugin = null;
        super.stop(context);
    }

    // ---- end AbstractUIPlugin -------------------------------------
}
