// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.mm;

/**
 * A named element of a model.
 */
public interface MModelElement {

	String name();
}
