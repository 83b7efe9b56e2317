/*
 * Checks the full transformation from a class diagram and TOCL file to a snapshot transition model
 * by compiling the written file again with USECompiler and reading its classes and invariants. The
 * copy and read helpers are public and static so other tests, such as the window tests, reuse the
 * same resource files and compilation.
 */
package org.ralrolio.use.STMPlugin.logic;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.ralrolio.use.parser.use.USECompiler;
import org.ralrolio.use.uml.mm.MClassInvariant;
import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.mm.ModelFactory;

public class JointTransformerTest {

	/** Copies a test resource into a folder. */
	public static File copy(String resource, Path dir) throws IOException {
		// Resources are looked up from the classpath root and copied under the same file name;
		// Files.copy throws if that file already exists in the folder.
		try (InputStream in = JointTransformerTest.class.getResourceAsStream("/" + resource)) {
			Path p = dir.resolve(resource);
			Files.copy(in, p);
			return p.toFile();
		}
	}

	public static MModel read(Path stm) throws IOException {
		StringWriter err = new StringWriter();
		try (InputStream in = Files.newInputStream(stm)) {
			// Compiler errors go to a StringWriter so that, when compilation returns null, its
			// messages become the assertion's failure text.
			MModel m = USECompiler.compileSpecification(in, stm.toString(), new PrintWriter(err), new ModelFactory());
			assertNotNull(m, err.toString());
			return m;
		}
	}

	/**
	 * Returns the text of the named invariant on the named class, or null when none matches, so
	 * tests can assert that an invariant is absent.
	 */
	static String invariant(MModel stm, String cls, String name) {
		for (MClassInvariant inv : stm.classInvariants()) {
			if (inv.cls().name().equals(cls) && inv.name().equals(name)) {
				return inv.expression().toString();
			}
		}
		return null;
	}

	@Test
	void writesTheSnapshotTransitionModel(@TempDir Path dir) throws IOException {
		// With no optimization property, the output goes beside the input model as its name plus
		// _STM.use.
		Path path = JointTransformer.transform(copy("Bank.use", dir), copy("Bank.tocl", dir), null);
		assertEquals(dir.resolve("Bank_STM.use"), path);
		MModel stm = read(path);

		assertTrue(stm.getClass("Transition").isAbstract());
		assertEquals(List.of("Account_deposit", "Customer_rename"),
				stm.getClass("Transition").children().stream().map(c -> c.name()).sorted().toList());
		assertEquals("Integer", stm.getClass("Account").attribute("snapshotObjectId").type().toString());
		assertEquals("(self.amount > 0)", invariant(stm, "Account_deposit", "pre_positive"));
		assertEquals("(self.transitionContext.getNext().balance = (self.transitionContext.balance + self.amount))",
				invariant(stm, "Account_deposit", "post_added"));
		// the frame of deposit keeps the other features of the changed account, not its balance
		String frame = invariant(stm, "Account_deposit", "frameSus_Account");
		assertTrue(frame.contains("(self.transitionContext.getNext().kind = self.transitionContext.kind)"), frame);
		assertFalse(frame.contains("self.transitionContext.getNext().balance"), frame);
		assertNotNull(invariant(stm, "Customer_rename", "frameSus_Account"));
		assertNotNull(invariant(stm, "Account", "neverNegative"));
		assertNotNull(invariant(stm, "Customer", "tocl2"));
		assertEquals("(self.balance >= 0)", invariant(stm, "Account", "nonNegative"));
	}

	@Test
	void anOptimizationPropertyKeepsTheFrameOfWhatItNames(@TempDir Path dir) throws IOException {
		// With an optimization property naming only Account, frame invariants are kept for Account
		// and left out for Customer.
		MModel stm = read(JointTransformer.transform(copy("Bank.use", dir), copy("Bank.tocl", dir),
				"context Account inv: always self.balance >= 0"));
		assertNotNull(invariant(stm, "Account_deposit", "frameSus_Account"));
		assertEquals(null, invariant(stm, "Account_deposit", "frameSus_Customer"));
		assertEquals(null, invariant(stm, "Customer_rename", "frameAdd_Customer"));
	}

	@Test
	void aFileThatDoesNotReadIsAnIOExceptionSayingWhere(@TempDir Path dir) throws IOException {
		File cd = copy("Bank.use", dir);
		File tocl = dir.resolve("bad.tocl").toFile();
		Files.writeString(tocl.toPath(), "context Account inv: always (self.balance >");
		IOException e = assertThrows(IOException.class, () -> JointTransformer.transform(cd, tocl, null));
		// Parse errors are reported as an IOException whose message starts with the file path,
		// then line and column.
		assertTrue(e.getMessage().startsWith(tocl + ": tocl:1:44: "), e.getMessage());

		// Rewrites the model with an undeclared attribute type so the error comes from the class
		// diagram, not the TOCL file.
		Files.writeString(cd.toPath(), "model Bank\nclass Account\nattributes\n  balance : Money\nend\n");
		e = assertThrows(IOException.class, () -> JointTransformer.transform(cd, tocl, null));
		assertEquals(cd + ":4:13: unknown type Money", e.getMessage());
	}
}
