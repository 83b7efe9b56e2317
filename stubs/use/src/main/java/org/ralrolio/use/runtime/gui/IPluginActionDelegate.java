// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.runtime.gui;

import javax.swing.JFrame;

import org.ralrolio.use.main.Session;

/**
 * What a plug-in's action class implements: the host calls it from its Plugins menu, with the
 * session and the main window.
 */
public interface IPluginActionDelegate {

	void performAction(Session session, JFrame parent);
}
