package de.belvonia.xgenerator.rcp.listener;

import java.util.EventListener;

/**
 * Listens to whether a composite holds complete input.
 */
public interface CompositeCompleteListener extends EventListener {

	/**
	 * @param complete whether the composite's input is complete
	 */
	void compositeComplete(boolean complete);
}
