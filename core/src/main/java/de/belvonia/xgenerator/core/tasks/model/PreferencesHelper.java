package de.belvonia.xgenerator.core.tasks.model;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ProjectScope;

import de.belvonia.xgenerator.core.Activator;

/**
 * Reads the project's preferences of the core plug-in
 * (<code>&lt;project&gt;/.settings/de.belvonia.xgenerator.core.prefs</code>).
 */
public class PreferencesHelper {

	/**
	 * @return the comma separated values under the key, e.g. project relative folders; never null
	 */
	public static List<String> readPreferences(IProject project, String key) {
		List<String> values = new ArrayList<String>();
		for (String value : new ProjectScope(project).getNode(Activator.PLUGIN_ID).get(key, "").split(",")) {
			if (!value.trim().isEmpty()) {
				values.add(value.trim());
			}
		}
		return values;
	}
}
