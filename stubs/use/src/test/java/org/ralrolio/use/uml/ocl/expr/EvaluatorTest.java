package org.ralrolio.use.uml.ocl.expr;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Map;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.ralrolio.use.api.UseSystemApi;
import org.ralrolio.use.parser.use.USECompiler;
import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.mm.ModelFactory;
import org.ralrolio.use.uml.ocl.value.BooleanValue;
import org.ralrolio.use.uml.ocl.value.EnumValue;
import org.ralrolio.use.uml.ocl.value.IntegerValue;
import org.ralrolio.use.uml.ocl.value.StringValue;

class EvaluatorTest {

	static MModel model;
	static UseSystemApi api;

	@BeforeAll
	static void state() throws Exception {
		try (InputStream in = EvaluatorTest.class.getResourceAsStream("/Bank.use")) {
			model = USECompiler.compileSpecification(in, "Bank.use", new PrintWriter(System.err), new ModelFactory());
		}
		api = new UseSystemApi(model);
		api.createObject("Customer", "ann");
		api.setAttributeValue("ann", "name", new StringValue("Ann"));
		api.setAttributeValue("ann", "vip", BooleanValue.TRUE);
		api.createObject("Customer", "bob");
		api.setAttributeValue("bob", "vip", BooleanValue.FALSE);
		for (String[] a : new String[][] { { "a1", "30" }, { "a2", "12" }, { "a3", "5" } }) {
			api.createObject("Account", a[0]);
			api.setAttributeValue(a[0], "balance", new IntegerValue(Integer.parseInt(a[1])));
			api.setAttributeValue(a[0], "kind", new EnumValue(model.enumType("Kind"), "savings"));
		}
		api.insertLink("Ownership", "ann", "a1");
		api.insertLink("Ownership", "ann", "a2");
		api.insertLink("Ownership", "bob", "a3");
	}

	static String eval(String ocl) {
		StringWriter err = new StringWriter();
		Expression e = USECompiler.compileExpression(model, ocl, "test", new PrintWriter(err), Map.of());
		assertNotNull(e, err.toString());
		return new Evaluator(api.getSystem().state()).eval(e, Map.of()).toStringWithType();
	}

	@Test
	void evaluatesEachGroupOfExpressions() {
		assertEquals("true : Boolean", eval("(7 - 2) * 3 = 15 and 7 / 2 > 3.4 and 'ab'.size() <= 2"));
		assertEquals("false : Boolean", eval("not (true implies false) implies false xor false"));
		assertEquals("'Ann' : String", eval("Account.allInstances()->select(a | a.balance > 20)->any(true).owner.name"));
		assertEquals("Set{a1,a2} : Set(Account)", eval("Customer.allInstances()->select(c | c.vip).accounts->asSet()"));
		assertEquals("Bag{5,12,30} : Bag(Integer)", eval("Account.allInstances()->collect(balance)"));
		assertEquals("true : Boolean", eval("Customer.allInstances()->forAll(c | c.accounts->notEmpty()) and Account.allInstances()->exists(kind = Kind::savings)"));
		assertEquals("Sequence{1,2,3,4} : Sequence(Integer)", eval("Sequence{1..3}->append(4)"));
		assertEquals("Set{'a','b'} : Set(String)", eval("Set{'b','a','b'}"));
		assertEquals("42 : Integer", eval("Customer.allInstances()->select(c | c.name = 'Ann')->any(true).total()"));
		assertEquals("a1 : Account", eval("Customer.allInstances()->any(vip).richest()"));
		assertEquals("6 : Integer", eval("Sequence{1, 2, 3}->iterate(i; s : Integer = 0 | s + i)"));
		assertEquals("Kind::savings : Kind", eval("let a : Account = Account.allInstances()->any(balance = 5) in a.kind"));
	}

	@Test
	void anErrorInEvaluationIsUndefined() {
		// bob has no name: reading on undefined, dividing by zero and an empty any give null
		assertEquals("null : Integer", eval("Customer.allInstances()->select(c | c.name.isUndefined())->any(true).name.size()"));
		assertEquals("null : Real", eval("1 / 0"));
		assertEquals("true : Boolean", eval("Account.allInstances()->any(balance > 100).oclIsUndefined() and (false and 1 / 0 > 1) = false"));
	}

	@Test
	void aWrongExpressionIsAnErrorNotAValue() {
		StringWriter err = new StringWriter();
		assertNull(USECompiler.compileExpression(model, "Account.allInstances()->collect(a | a.balanse)", "ocl", new PrintWriter(err), Map.of()));
		assertEquals("ocl:1:38: class Account has no attribute or role balanse", err.toString().trim());
		assertNull(USECompiler.compileExpression(model, "1 + ", "ocl", new PrintWriter(err), Map.of()));
	}
}
