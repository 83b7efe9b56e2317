// Plain stand-in for USE's Kodkod model validator: it searches nothing and says so.
package org.ralrolio.use.kodkod.plugin;

import java.util.Map;

import org.ralrolio.use.main.Session;

/**
 * The model validator's command. The stand-in runs no search: it reports what it received.
 */
public class KodkodValidateCmd {

	private Session session;

	protected void initialize(Session session) {
		this.session = session;
	}

	/** Prints one line naming the model and the number of bounds; changes nothing. */
	protected void extractConfigureAndValidate(Map<String, String> configuration) {
		String model = session != null && session.hasSystem() ? session.system().model().name() : "(no model)";
		System.out.println("Model validator stand-in: model " + model + ", " + configuration.size()
				+ " bounds received; the stand-in runs no search, no counterexample.");
	}
}
