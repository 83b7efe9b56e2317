package de.belvonia.xgenerator.core.model;

/**
 * Evaluates OCL expressions over a model.
 */
public interface OclContext {

	/**
	 * @return the value of the expression
	 * @throws OclException if the expression does not compile
	 */
	Object eval(String ocl) throws OclException;
}
