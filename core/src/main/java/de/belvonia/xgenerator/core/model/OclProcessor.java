package de.belvonia.xgenerator.core.model;

/**
 * Processes OCL over one model.
 */
public interface OclProcessor {

	OclContext createContext();
}
