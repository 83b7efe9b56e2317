package org.ralrolio.use.parser.use;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.ralrolio.use.uml.mm.MAssociationEnd;
import org.ralrolio.use.uml.mm.MClass;
import org.ralrolio.use.uml.mm.MMPrintVisitor;
import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.mm.MOperation;
import org.ralrolio.use.uml.mm.ModelFactory;
import org.ralrolio.use.uml.ocl.expr.ExpAttrOp;
import org.ralrolio.use.uml.ocl.expr.ExpNavigation;
import org.ralrolio.use.uml.ocl.expr.ExpStdOp;
import org.ralrolio.use.uml.ocl.type.Type;

class USECompilerTest {

	static MModel read(String text, StringWriter err) throws IOException {
		return USECompiler.compileSpecification(new ByteArrayInputStream(text.getBytes(StandardCharsets.UTF_8)), "test.use",
				new PrintWriter(err), new ModelFactory());
	}

	static String print(MModel m) {
		StringWriter w = new StringWriter();
		m.processWithVisitor(new MMPrintVisitor(new PrintWriter(w)));
		return w.toString();
	}

	@Test
	void readsASpecificationThatPrintsAndReadsBackTheSame() throws IOException {
		String text = new String(getClass().getResourceAsStream("/Bank.use").readAllBytes(), StandardCharsets.UTF_8);
		StringWriter err = new StringWriter();
		MModel m = read(text, err);
		assertNotNull(m, err.toString());

		MClass customer = m.getClass("Customer");
		assertEquals(List.of("name", "vip"), customer.allAttributes().stream().map(a -> a.name()).toList());
		assertTrue(m.getClass("Party").isAbstract());
		assertTrue(m.getClass("Contract").isKindOfAssociation(Type.VoidHandling.EXCLUDE_VOID));
		assertEquals("Set(Account)", customer.navigableEnd("accounts").getType().toString());
		assertEquals("OrderedSet(Account)", m.getClass("Bank").navigableEnd("held").getType().toString());
		assertEquals(2, ((MAssociationEnd) m.getClass("Account").navigableEnd("holder")).aggregationKind());
		assertEquals("Integer", customer.operation("total").expression().type().toString());

		MOperation deposit = m.getClass("Account").operation("deposit");
		ExpStdOp post = (ExpStdOp) deposit.postConditions().get(0).expression();
		ExpStdOp plus = (ExpStdOp) post.args()[1];
		assertEquals("balance", ((ExpAttrOp) post.args()[0]).attr().name());
		assertFalse(post.args()[0].isPre());
		assertTrue(plus.args()[0].isPre());
		assertEquals(3, m.classInvariants().size() + m.getClass("Account").operation("close").postConditions().size());

		String printed = print(m);
		MModel again = read(printed, err);
		assertNotNull(again, err + printed);
		assertEquals(printed, print(again));
	}

	@Test
	void navigationIsTypedByItsEnds() throws IOException {
		MModel m = read("model M class A end class B end association R between A[1] role a B[*] role b end "
				+ "constraints context A inv: self.b->forAll(x | x.a = self)", new StringWriter());
		ExpNavigation nav = (ExpNavigation) ((org.ralrolio.use.uml.ocl.expr.ExpQuery) m.classInvariants().get(0).expression())
				.getRangeExpression();
		assertEquals("A", nav.getSource().cls().name());
		assertEquals("B", nav.getDestination().cls().name());
		assertEquals("Set(B)", nav.type().toString());
	}

	@Test
	void reportsErrorsWithTheirPlaceAndReturnsNull() throws IOException {
		String[][] cases = {
				{ "model M\nclass A\nattributes\n  x : Intger\nend", "test.use:4:7: unknown type Intger" },
				{ "model M\nclass A\nattributes\n  x : Integer\nend\nconstraints\ncontext A inv: self.y > 0",
						"test.use:7:20: class A has no attribute or role y" },
				{ "model M\nclass A\nattributes\n  x : Integer\nend\nconstraints\ncontext A inv: self.x + 1",
						"test.use:7:23: inv inv1 is not a Boolean expression" },
				{ "model M\nclass A end\nstatemachines", "test.use:3:1: expected enum, class, association or constraints but found 'statemachines'" } };
		for (String[] c : cases) {
			StringWriter err = new StringWriter();
			assertNull(read(c[0], err));
			assertEquals(c[1], err.toString().trim());
		}
	}
}
