/*
 * Loads a UML model from a test resource and checks that an OCL processor built from it answers
 * queries over the model's metaclasses (Class, Property, Enumeration, Association, Comment) and
 * over the additional operations handed to the factory. load gives the factory its Model, and eval
 * renders each result with its type, so every expected string pins down both value and type. The
 * second test shows where errors surface: a bad expression fails when it is evaluated, but a bad
 * operation body already fails when the processor is created.
 */
package de.belvonia.xgenerator.core.useoclimpl.uml;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.Resource;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.ecore.importer.UMLImporter;
import org.junit.jupiter.api.Test;
import org.ralrolio.use.uml.ocl.value.Value;

import de.belvonia.xgenerator.core.model.AdditionalOperation;
import de.belvonia.xgenerator.core.model.OclContext;
import de.belvonia.xgenerator.core.model.OclException;

class UseUmlOclProcessorFactoryTest {

	/**
	 * The leading "/" makes the resource name resolve from the class path root. getObjectByType
	 * returns the first Model among the resource's top-level contents, or null if there is none.
	 */
	static Model load(String resource) {
		Resource r = new UMLImporter().createResourceSet().getResource(URI.createURI(UseUmlOclProcessorFactoryTest.class.getResource(resource).toString()), true);
		return (Model) EcoreUtil.getObjectByType(r.getContents(), UMLPackage.Literals.MODEL);
	}

	static String eval(OclContext ctx, String ocl) throws OclException {
		// The context's result is cast to a USE Value. toStringWithType appends " : " and the
		// type, as in "true : Boolean".
		return ((Value) ctx.eval(ocl)).toStringWithType();
	}

	@Test
	void evaluatesOclOverTheElementsOfAUmlModel() throws OclException {
		// The body unions the inherited attribute names with the class's own, and asSet drops
		// duplicates. For Book, 'name' comes from Item and 'pages', 'related' and 'state' are its
		// own, which gives the four names checked below.
		AdditionalOperation all = new AdditionalOperation("allAttributeNames", "Class", "Set(String)",
				"self.generalization.general.ownedAttribute.name->union(self.ownedAttribute.name)->asSet()");
		AdditionalOperation has = new AdditionalOperation("hasAttribute", "Classifier", "Boolean", "self.ownedAttribute->exists(a | a.name = n)");
		// The body's `a.name = n` compares each owned attribute's name against this parameter.
		has.addParameter("n", "String");
		OclContext ctx = new UseUmlOclProcessorFactory().createOclProcessor(load("/Shop.uml"), List.of(all, has), null).createContext();

		assertEquals("Set{'pages','related','state'} : Set(String)",
				eval(ctx, "Class.allInstances()->select(c | not c.isAbstract).ownedAttribute.name->asSet()"));
		assertEquals("Set{'Book','Integer','Item','State','String'} : Set(String)", eval(ctx, "Property.allInstances().type.name->asSet()"));
		assertEquals("Sequence{'Item'} : Sequence(String)", eval(ctx, "Class.allInstances()->any(name = 'Book').generalization.general.name"));
		assertEquals("Sequence{'available','sold'} : Sequence(String)", eval(ctx, "Enumeration.allInstances()->any(true).ownedLiteral.name"));
		// Each end contributes upper + lower. A sum of -1 can only come from an unbounded upper
		// (-1) with lower 0. A sum of 2 comes from an end such as 1..1.
		assertEquals("Set{-1,2} : Set(Integer)", eval(ctx, "Association.allInstances()->any(true).memberEnd->collect(p | p.upper + p.lower)->asSet()"));
		assertEquals("Set{'A small shop.','Something to sell.'} : Set(String)", eval(ctx, "Comment.allInstances()->collect(body)->asSet()"));
		assertEquals("Shop_orders_Book : Class", eval(ctx, "Class.allInstances()->any(name = 'Book')"));

		assertEquals("Set{'name','pages','related','state'} : Set(String)", eval(ctx, "Class.allInstances()->any(name = 'Book').allAttributeNames()"));
		assertEquals("true : Boolean", eval(ctx, "Class.allInstances()->any(name = 'Item').hasAttribute('name')"));
	}

	@Test
	void aWrongExpressionOrOperationIsAnOclException() throws OclException {
		// A null list of additional operations is accepted here.
		OclContext ctx = new UseUmlOclProcessorFactory().createOclProcessor(load("/Shop.uml"), null, null).createContext();
		OclException e = assertThrows(OclException.class, () -> ctx.eval("Class.allInstances()->collect(c | c.nme)"));
		// In "ocl:1:36", 36 is the 1-based column of the '.' just before "nme".
		assertEquals("ocl:1:36: class Class has no attribute or role nme", e.getMessage());

		// Declared as Integer, but self.name is a String. The mismatch is reported when the
		// processor is created, not when an expression is evaluated.
		AdditionalOperation wrong = new AdditionalOperation("size", "Class", "Integer", "self.name");
		e = assertThrows(OclException.class, () -> new UseUmlOclProcessorFactory().createOclProcessor(load("/Shop.uml"), List.of(wrong), null));
		assertEquals("Class::size: the body has type String, not Integer", e.getMessage());
	}
}
