// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.main;

import org.ralrolio.use.uml.sys.MSystem;

/**
 * The host's session: holds the current system (model and state), if any.
 */
public class Session {

	private MSystem system;

	public boolean hasSystem() {
		return system != null;
	}

	public MSystem system() {
		return system;
	}

	public void setSystem(MSystem system) {
		this.system = system;
	}
}
