package de.belvonia.xgenerator.rcp;

import de.belvonia.xgenerator.ui.listener.ProjectChangedListener;

import java.util.logging.Logger;

import javax.swing.event.EventListenerList;

import org.eclipse.core.resources.IProject;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * The activator class controls the plug-in life cycle
 */
public class Activator extends AbstractUIPlugin {

	// The logger
	protected final static Logger LOGGER = Logger.getLogger(Activator.class
			.getPackage().getName());

	// The shared instance
	private static Activator plugin;

	// The plug-in ID
	public static final String PLUGIN_ID = "de.belvonia.xgenerator.rcp";

	// The project for which we are running
	private IProject project;

	/**
	 * Returns the shared instance
	 * 
	 * @return the shared instance
	 */
	public static Activator getDefault() {
		return plugin;
	}

	/**
	 * Returns an image descriptor for the image file at the given plug-in
	 * relative path
	 * 
	 * @param path
	 *            the path
	 * @return the image descriptor
	 */
	public static ImageDescriptor getImageDescriptor(String path) {
		return imageDescriptorFromPlugin(PLUGIN_ID, path);
	}

	/**
	 * The list stores class and listener as pairs, so one list can hold listeners of several
	 * types.
	 */
	private final EventListenerList projectChangedListeners = new EventListenerList();

	/**
	 * The constructor
	 */
	public Activator() {
		// The framework creates this plug-in once and the constructor records it; getDefault gives
		// null before that and after stop.
		plugin = this;
	}

	/**
	 * Adds a projectChangedListener
	 * 
	 * @param listener
	 *            the listener
	 */
	public void addProjectChangedListener(
			ProjectChangedListener listener) {
		projectChangedListeners.add(ProjectChangedListener.class, listener);
	}

	/**
	 * Gets the project
	 * 
	 * @return the project
	 */
	public IProject getProject() {
		return project;
	}

	/**
	 * Sets the project and triggers projectChangedListeners
	 * 
	 * @param project
	 *            the project
	 */
	public void setProject(IProject project) {
		// The field is set before the listeners run, so a listener that calls getProject sees the
		// new project. Every call notifies, even with the same project or null.
		this.project = project;

		Object[] listeners = projectChangedListeners.getListenerList();
		// getListenerList returns class and listener in turns, so the class sits at even indexes
		// and its listener right after it. Walking from the end calls the most recently added
		// listener first.
		for (int i = listeners.length - 2; i >= 0; i -= 2) {
			// Only entries registered under ProjectChangedListener are cast and called; any other
			// type is skipped.
			if (listeners[i] == ProjectChangedListener.class) {
				((ProjectChangedListener) listeners[i + 1])
						.projectChanged();
			}
		}
	}

	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		// The returned instance is dropped; the call is made for its side effect of loading and
		// reaching the core plug-in's Activator as this one starts.
		de.belvonia.xgenerator.core.Activator.getDefault();
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		// The shared instance is cleared before the superclass shuts down, so getDefault gives
		// null from here on.
		plugin = null;
		super.stop(context);
	}
}
