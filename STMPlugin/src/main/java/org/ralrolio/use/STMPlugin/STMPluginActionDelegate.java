package org.ralrolio.use.STMPlugin;

import javax.swing.JFrame;

import org.ralrolio.use.STMPlugin.gui.STMTransformationConfigurationWindow;
import org.ralrolio.use.main.Session;
import org.ralrolio.use.runtime.gui.IPluginActionDelegate;

/**
 * The plug-in's start: USE calls it from its Plugins menu (see useplugin.xml).
 */
public class STMPluginActionDelegate implements IPluginActionDelegate {

	/**
	 * Each menu call opens a new configuration window over the given frame, bound to that session.
	 */
	public void performAction(Session session, JFrame parent) {
		new STMTransformationConfigurationWindow(parent, session).setVisible(true);
	}
}
