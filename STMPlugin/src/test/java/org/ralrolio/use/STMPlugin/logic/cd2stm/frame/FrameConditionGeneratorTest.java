/*
 * Checks the frame conditions produced for one operation of the Bank model. Each result maps a key
 * of the form Class_operation::frameKind_Class to OCL text, with an add, delete and feature frame
 * for each class; the feature frame skips what the postconditions change.
 */
package org.ralrolio.use.STMPlugin.logic.cd2stm.frame;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.InputStream;
import java.io.PrintWriter;
import java.util.HashMap;
import java.util.Set;

import org.junit.jupiter.api.Test;
import org.ralrolio.use.parser.use.USECompiler;
import org.ralrolio.use.uml.mm.MClass;
import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.mm.MOperation;
import org.ralrolio.use.uml.mm.MPrePostCondition;
import org.ralrolio.use.uml.mm.ModelFactory;
import org.ralrolio.use.uml.ocl.expr.ExpAttrOp;
import org.ralrolio.use.uml.ocl.expr.ExpConstInteger;
import org.ralrolio.use.uml.ocl.expr.ExpObjectByUseId;

class FrameConditionGeneratorTest {

	/**
	 * Errors from compiling the resource are printed to standard error; a null model fails the
	 * assertion.
	 */
	private MModel bank() throws Exception {
		try (InputStream in = getClass().getResourceAsStream("/Bank.use")) {
			MModel m = USECompiler.compileSpecification(in, "Bank.use", new PrintWriter(System.err), new ModelFactory());
			assertNotNull(m);
			return m;
		}
	}

	@Test
	void frameConditionsLeaveOutWhatThePostConditionChanges() throws Exception {
		MModel m = bank();
		HashMap<String, String> frame = new FrameConditionGenerator().generateFrameConditions(m.getClass("Account").operation("deposit"));

		// For deposit, every class of Bank gets exactly three frames (Add, Del, Sus), six keys in
		// all.
		assertEquals(Set.of("Account_deposit::frameAdd_Customer", "Account_deposit::frameDel_Customer", "Account_deposit::frameSus_Customer",
				"Account_deposit::frameAdd_Account", "Account_deposit::frameDel_Account", "Account_deposit::frameSus_Account"), frame.keySet());
		String account = frame.get("Account_deposit::frameSus_Account");
		// the changed object is the transition's context; its other features stay
		assertTrue(account.startsWith("let Account_C : Set(Account) = Set{Set{self.transitionContext.getNext().getPrevious()}->flatten()}"), account);
		assertTrue(account.contains("self.transitionContext.getNext().kind = self.transitionContext.kind"), account);
		assertFalse(account.contains("self.transitionContext.getNext().balance"), account);
		// Objects other than the changed one must keep every attribute and the identity of each
		// linked object; the chain ends with "and true".
		assertTrue(account.contains("-Account_C)->forAll(getNext().balance = balance and getNext().kind = kind and getNext().owner.snapshotObjectId = owner.snapshotObjectId and true)"), account);
		assertTrue(frame.get("Account_deposit::frameSus_Customer").contains("getNext().name = name"));
	}

	@Test
	void aClassWithoutFeaturesGetsNoFeatureFrameAndAnObjectByIdIsVisited() throws Exception {
		MModel m = bank();
		m.addClass(new MClass("Branch", false));
		MClass account = m.getClass("Account");
		MOperation deposit = account.operation("deposit");
		deposit.addPrePostCondition(new MPrePostCondition("byId", deposit, false,
				new ExpAttrOp(account.attribute("balance"), new ExpObjectByUseId(account, new ExpConstInteger(1)))));
		HashMap<String, String> frame = new FrameConditionGenerator().generateFrameConditions(deposit);

		assertTrue(frame.containsKey("Account_deposit::frameAdd_Branch"));
		assertFalse(frame.containsKey("Account_deposit::frameSus_Branch"), frame.get("Account_deposit::frameSus_Branch"));
		assertTrue(frame.get("Account_deposit::frameSus_Account").endsWith("and true)"));
	}
}
