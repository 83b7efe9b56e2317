/*
 * Tests the TOCL to OCL translator in three ways. First it loads every pattern panel, fills its
 * placeholders with Bank expressions, and checks that each becomes an invariant of the generated
 * STM. Then it builds a timeline of snapshots in an STM state, translates temporal expressions,
 * and evaluates each one with self bound to the account of a chosen snapshot. The result is
 * compared with the expected truth value. Last, it checks that a syntax error is reported with its
 * source position.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.ralrolio.use.STMPlugin.gui.Patterns.PatternPanel;
import org.ralrolio.use.STMPlugin.logic.JointTransformer;
import org.ralrolio.use.STMPlugin.logic.JointTransformerTest;
import org.ralrolio.use.api.UseSystemApi;
import org.ralrolio.use.parser.use.USECompiler;
import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.ocl.expr.Evaluator;
import org.ralrolio.use.uml.ocl.expr.Expression;
import org.ralrolio.use.uml.ocl.value.IntegerValue;
import org.ralrolio.use.uml.ocl.value.ObjectValue;
import org.ralrolio.use.uml.ocl.value.Value;

class TOCL2OCLTranslatorTest {

	@Test
	void everyPatternTranslatesIntoAnInvariantOfTheSTM(@TempDir Path dir) throws Exception {
		StringBuilder tocl = new StringBuilder();
		int patterns = 0;
		// Lists the package directory of PatternPanel as files, so it needs the classes in a
		// directory on disk. Inner classes (with $) and the base class are skipped, and each
		// pattern is made through its public no-argument constructor.
		for (String f : new File(PatternPanel.class.getResource(".").toURI()).list()) {
			if (f.endsWith(".class") && !f.contains("$") && !f.equals("PatternPanel.class")) {
				String cls = PatternPanel.class.getPackageName() + "." + f.replace(".class", "");
				PatternPanel p = (PatternPanel) Class.forName(cls).getConstructor().newInstance();
				// The placeholders are replaced with expressions over Account's kind, owner and
				// balance so that every pattern compiles against the Bank model.
				tocl.append(p.getText().replace("[Class]", "Account").replace("[expression P]", "self.kind = #savings")
						.replace("[expression Q]", "self.owner.name = \"Ann\"").replace("[expression R]", "self.balance > 100")
						.replace("[expression S]", "not self.owner.accounts->includes(self)")).append("\n\n");
				patterns++;
			}
		}
		// The count of pattern classes is fixed; adding or removing a pattern means changing both
		// 25s.
		assertEquals(25, patterns);
		Files.writeString(dir.resolve("patterns.tocl"), tocl);
		Path stm = JointTransformer.transform(JointTransformerTest.copy("Bank.use", dir), dir.resolve("patterns.tocl").toFile(), null);
		MModel model = JointTransformerTest.read(stm);
		// Translated invariants are named with the prefix "tocl", so the count shows one invariant
		// per pattern.
		assertEquals(25, model.classInvariants().stream().filter(i -> i.name().startsWith("tocl")).count());
	}

	/** Four snapshots; in each an account with the same identity and the given balance. */
	static List<Value> timeline(UseSystemApi api, int... balances) {
		// Creates one snapshot and one account per given balance, in order, so index i of the
		// result is the account in snapshot i.
		List<Value> accounts = new ArrayList<>();
		for (int i = 0; i < balances.length; i++) {
			api.createObject("Snapshot", "s" + i);
			accounts.add(new ObjectValue(api.createObject("Account", "a" + i)));
			// Every account gets snapshotObjectId 1, which marks them as the same account seen in
			// each snapshot.
			api.setAttributeValue("a" + i, "snapshotObjectId", new IntegerValue(1));
			api.setAttributeValue("a" + i, "balance", new IntegerValue(balances[i]));
			api.insertLink("SnapshotAccount", "s" + i, "a" + i);
			// From the second snapshot on, a deposit transition joins the previous snapshot to
			// this one, and its context is the previous snapshot's account.
			if (i > 0) {
				api.createObject("Account_deposit", "d" + i);
				api.insertLink("BeforeTransition", "s" + (i - 1), "d" + i);
				api.insertLink("NextTransition", "s" + i, "d" + i);
				api.insertLink("Account_depositContext", "d" + i, "a" + (i - 1));
			}
		}
		return accounts;
	}

	@Test
	void eachOperatorHoldsWhereTheTimelineSaysSo(@TempDir Path dir) throws IOException {
		File cd = JointTransformerTest.copy("Bank.use", dir);
		MModel stm = JointTransformerTest.read(JointTransformer.transform(cd, null, null));
		MModel classDiagram = JointTransformerTest.read(cd.toPath());
		UseSystemApi api = new UseSystemApi(stm);
		// Balances 5, 0, 7, 3 sit in snapshots 0 to 3.
		List<Value> a = timeline(api, 5, 0, 7, 3);
		// Each row holds an expression, the snapshot index of self and the expected value. For
		// example, "next self.balance = 0" holds at 0 because snapshot 1 has 0, but fails at 1
		// because the next balance is 7. "next self.balance >= 0" is false at 3, the last
		// snapshot, which has no next. "always self.balance > 2" fails at 0 because of the 0 in
		// snapshot 1, but holds at 2, where only 7 and 3 remain.
		Object[][] cases = {
				{ "next self.balance = 0", 0, true }, { "next self.balance = 0", 1, false }, { "next self.balance >= 0", 3, false },
				{ "previous self.balance = 5", 1, true }, { "previous self.balance = 5", 0, false },
				{ "always self.balance >= 0", 0, true }, { "always self.balance > 2", 0, false }, { "always self.balance > 2", 2, true },
				{ "sometime self.balance = 7", 0, true }, { "sometime self.balance = 7", 3, false },
				{ "alwaysPast self.balance < 8", 3, true }, { "alwaysPast self.balance > 0", 2, false },
				{ "sometimePast self.balance = 0", 2, true }, { "sometimePast self.balance = 0", 0, false },
				{ "always self.balance < 7 until self.balance = 7", 0, true }, { "always self.balance > 0 until self.balance = 7", 0, false },
				{ "sometime self.balance = 0 before self.balance = 7", 0, true }, { "sometime self.balance = 3 before self.balance = 7", 0, false },
				{ "sometime self.balance = 9 before self.balance = 9", 0, true },
				{ "sometime self.balance = 7 since self.balance = 0", 3, true }, { "sometime self.balance = 5 since self.balance = 0", 3, false },
				{ "next next (self.balance = 7 and previous Account.allInstances()->size() = 1)", 0, true } };
		for (Object[] c : cases) {
			// Only the first invariant of the translation is used; its body is compiled against
			// the STM with self typed as Account.
			String body = TOCL2OCLTranslator.translate(classDiagram, "context Account inv: " + c[0]).get(0).body();
			StringWriter err = new StringWriter();
			Expression e = USECompiler.compileExpression(stm, body, "tocl", new PrintWriter(err), Map.of("self", stm.getClass("Account")));
			// A failed compile returns null, and the parser's messages in err become the failure
			// text.
			assertNotNull(e, err.toString());
			Value v = new Evaluator(api.getSystem().state()).eval(e, Map.of("self", a.get((Integer) c[1])));
			// Comparing the typed string also checks that the result is a Boolean; the message
			// names the expression and the snapshot index.
			assertEquals(c[2] + " : Boolean", v.toStringWithType(), c[0] + " at " + c[1]);
		}
	}

	@Test
	void aSyntaxErrorIsReportedWithItsPosition() {
		// The model is empty because the text fails in parsing, before any name is looked up.
		IOException e = assertThrows(IOException.class, () -> TOCL2OCLTranslator.translate(new MModel("M"), "context A\ninv: always until"));
		assertEquals("tocl:2:13: mismatched input 'until'", e.getMessage().substring(0, 35));
	}
}
