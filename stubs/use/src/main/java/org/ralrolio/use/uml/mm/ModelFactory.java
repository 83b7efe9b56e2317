// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.mm;

/**
 * Creates models; the reader and the model API build their elements through it.
 */
public class ModelFactory {

	public MModel createModel(String name) {
		return new MModel(name);
	}
}
