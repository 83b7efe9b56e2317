// Part of the USE stand-in (stubs/use): only what the project's code calls.
package org.ralrolio.use.uml.mm;

import org.ralrolio.use.uml.ocl.type.EnumType;

/**
 * Visits a model and its elements.
 */
public interface MMVisitor {

	void visitModel(MModel e);

	void visitEnum(EnumType e);

	void visitClass(MClass e);

	void visitAssociation(MAssociation e);

	void visitClassInvariant(MClassInvariant e);
}
