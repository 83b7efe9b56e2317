package de.belvonia.xgenerator.core;

import java.io.File;
import java.util.Arrays;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.equinox.app.IApplication;
import org.eclipse.equinox.app.IApplicationContext;

/**
 * The headless xGenerator: <code>&lt;project folder&gt; &lt;model file&gt; &lt;tasks&gt;</code> binds a
 * workspace project to the folder that holds <code>model/&lt;model file&gt;</code>, builds it with the
 * task set (see {@link XGeneratorIncrementalProjectBuilder}), or cleans it when the task set is
 * <code>clean</code>, and prints one line per marker. It also offers the project helpers of the UI.
 */
public class XGeneratorPlatformRunnable implements IApplication {

	public Object start(IApplicationContext context) throws Exception {
		String[] args = (String[]) context.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		if (args.length != 3) {
			System.err.println("Usage: <project folder> <model file> <tasks 1..31|clean>; given: " + Arrays.toString(args));
			return Integer.valueOf(1);
		}
		File folder = new File(args[0]).getAbsoluteFile();
		IProject project = getProject(folder.getName());
		changeProject(project, new File(folder, "model" + File.separator + args[1]));
		project.refreshLocal(IResource.DEPTH_INFINITE, null);
		if (args[2].equals("clean")) {
			project.build(IncrementalProjectBuilder.CLEAN_BUILD, null);
		} else {
			project.setSessionProperty(XGeneratorIncrementalProjectBuilder.BUILDER_END_TASK_QUALIFIED_NAME, Integer.valueOf(args[2]));
			project.build(IncrementalProjectBuilder.FULL_BUILD, null);
		}
		for (IMarker marker : project.findMarkers(XGeneratorIncrementalProjectBuilder.MARKER_TYPE, true, IResource.DEPTH_INFINITE)) {
			System.out.println(marker.getResource().getProjectRelativePath() + ":" + marker.getAttribute(IMarker.LINE_NUMBER, 0) + ": "
					+ marker.getAttribute("taskName", "") + ": " + marker.getAttribute(IMarker.MESSAGE, "")
					+ (marker.getAttribute("ruleName") == null ? "" : " [" + marker.getAttribute("ruleName") + ": "
							+ String.valueOf(marker.getAttribute("documentation")).replace('\n', ' ') + "]"));
		}
		ResourcesPlugin.getWorkspace().save(true, null);
		return IApplication.EXIT_OK;
	}

	public void stop() {
	}

	/**
	 * @return the workspace project of that name, which may not exist yet
	 */
	public static IProject getProject(String name) {
		return ResourcesPlugin.getWorkspace().getRoot().getProject(name);
	}

	/**
	 * Binds a project to the folder that holds <code>model/&lt;modelFile&gt;</code>: creates and opens
	 * it there if needed, adds the xGenerator nature and stores the model file's name.
	 */
	public static void changeProject(IProject project, File modelFile) throws CoreException {
		IWorkspace workspace = ResourcesPlugin.getWorkspace();
		File folder = modelFile.getAbsoluteFile().getParentFile().getParentFile();
		if (!project.exists()) {
			IProjectDescription description = workspace.newProjectDescription(project.getName());
			IPath location = IPath.fromOSString(folder.getAbsolutePath());
			if (!workspace.getRoot().getLocation().append(project.getName()).equals(location)) {
				description.setLocation(location);
			}
			project.create(description, null);
		}
		if (!project.isOpen()) {
			project.open(null);
		}
		if (!project.hasNature(XGeneratorProjectNature.NATURE_ID)) {
			IProjectDescription description = project.getDescription();
			String[] natures = Arrays.copyOf(description.getNatureIds(), description.getNatureIds().length + 1);
			natures[natures.length - 1] = XGeneratorProjectNature.NATURE_ID;
			description.setNatureIds(natures);
			project.setDescription(description, null);
		}
		project.setPersistentProperty(XGeneratorProjectNature.MODEL_FILE_QUALIFIED_NAME, modelFile.getName());
	}
}
