/*
 * Builds a small UML object diagram as SOIL text and replays it with Soil into a system state. It
 * exports that state as a class diagram, then reads the written file back. The script creates two
 * classes, an enumeration with two literals, two typed attributes, an association with two member
 * ends, and an operation with one in parameter. The assertions check that the exported model keeps
 * class and literal order, attribute types, the far end's multiplicity and role, and the
 * operation's signature and query flag.
 */
package org.ralrolio.use.STMPlugin.logic.testing;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.nio.file.Path;
import java.util.List;

import org.junit.jupiter.api.Test;
import org.ralrolio.use.STMPlugin.logic.JointTransformerTest;
import org.ralrolio.use.uml.mm.MAssociationEnd;
import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.mm.MOperation;

class OD2CDExporterTest {

	@Test
	void exportsTheClassDiagramOfAnObjectDiagram() throws Exception {
		// Each object is made by a !new line before any set or insert names it, because Soil
		// applies the lines in order and an unknown object is an exception.
		String soil = String.join("\n",
				"!new UML_Class('Customer')", "!Customer.isAbstract := false",
				"!new UML_Class('Account')", "!Account.isAbstract := false",
				"!new UML_Enumeration('Kind')", "!new UML_EnumerationLiteral('savings')", "!insert (Kind, savings) into UML_EnumEnumLiteral",
				"!new UML_EnumerationLiteral('checking')", "!insert (Kind, checking) into UML_EnumEnumLiteral",
				"!new UML_DataType('Integer')",
				"!new UML_Property('balance')", "!insert (Account, balance) into UML_ClassAttribute", "!insert (Integer, balance) into UML_TypeTypedElement",
				"!new UML_Property('kind')", "!insert (Account, kind) into UML_ClassAttribute", "!insert (Kind, kind) into UML_TypeTypedElement",
				"!new UML_Association('Ownership')",
				"!new UML_Property('owner')", "!owner.lower := 1", "!owner.upper := 1", "!insert (Customer, owner) into UML_TypeTypedElement",
				"!new UML_Property('accounts')", "!accounts.lower := 0", "!accounts.upper := -1", "!insert (Account, accounts) into UML_TypeTypedElement",
				"!insert (Ownership, owner) into UML_AssociationMemberEnds", "!insert (Ownership, accounts) into UML_AssociationMemberEnds",
				"!new UML_Operation('deposit')", "!deposit.isQuery := false", "!insert (Account, deposit) into UML_ClassOperation",
				"!new UML_Parameter('amount')", "!amount.direction := UML_ParameterDirectionKind::_in",
				"!insert (deposit, amount) into UML_OperationParameter", "!insert (Integer, amount) into UML_TypeTypedElement");
		// The exporter chooses the folder itself; the name "Exported" only fixes the file name
		// that the next assertion expects.
		File out = OD2CDExporter.exportClassDiagram(Soil.run(soil).getSystem().state(), "Exported");

		// Canonical files are compared so that the "../.." form of the expected path does not
		// matter.
		assertEquals(new File("../../models/CD_MM/Exported.use").getCanonicalFile(), out.getCanonicalFile());
		MModel cd = JointTransformerTest.read(out.toPath());
		assertEquals(List.of("Customer", "Account"), cd.classes().stream().map(c -> c.name()).toList());
		assertEquals(List.of("savings", "checking"), cd.enumType("Kind").getLiterals());
		assertEquals("[balance : Integer, kind : Kind]", cd.getClass("Account").attributes().toString());
		// The end is navigated from Customer, the opposite class; its upper bound of -1 in the
		// script shows as [*].
		MAssociationEnd accounts = (MAssociationEnd) cd.getClass("Customer").navigableEnd("accounts");
		assertEquals("Account[*] role accounts", accounts.toString());
		assertEquals("Ownership", accounts.association().name());
		MOperation deposit = cd.getClass("Account").operation("deposit");
		assertEquals("deposit(amount : Integer)", deposit.signature());
		// isQuery is not part of the signature text, so it is read back from the operation's
		// annotation instead.
		assertEquals("false", deposit.getAnnotationValue("OperationDetails", "isQuery"));
	}
}
