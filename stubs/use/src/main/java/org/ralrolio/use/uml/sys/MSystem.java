// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.sys;

import org.ralrolio.use.uml.mm.MModel;

/**
 * A model with its current system state.
 */
public class MSystem {

	private final MModel model;
	private final MSystemState state;

	public MSystem(MModel model) {
		this.model = model;
		this.state = new MSystemState(this);
	}

	public MModel model() {
		return model;
	}

	public MSystemState state() {
		return state;
	}
}
