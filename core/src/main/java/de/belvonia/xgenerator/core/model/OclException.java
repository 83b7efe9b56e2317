package de.belvonia.xgenerator.core.model;

/**
 * An OCL expression or operation that does not compile, or a model that cannot be processed.
 */
public class OclException extends Exception {

	private static final long serialVersionUID = 1L;

	public OclException(String message) {
		super(message);
	}
}
