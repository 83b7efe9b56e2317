/*
 * Transforms a class diagram into an STM and has TransformationValidator write a SOIL script for
 * both models. The tests then replay that script with Soil and check the resulting state. Objects
 * are looked up by a naming scheme: a model prefix plus the class or association name, then "_"
 * and the member name for attributes, operations and ends. Links are checked by navigating role
 * names with linked. The first test walks both models fully. The second checks that an association
 * class is written once and gets the association-class metaclass in both models.
 */
package org.ralrolio.use.STMPlugin.logic.testing;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.ralrolio.use.STMPlugin.logic.JointTransformer;
import org.ralrolio.use.STMPlugin.logic.JointTransformerTest;
import org.ralrolio.use.api.UseSystemApi;
import org.ralrolio.use.uml.mm.MAssociation;
import org.ralrolio.use.uml.mm.MAssociationEnd;
import org.ralrolio.use.uml.mm.MAttribute;
import org.ralrolio.use.uml.mm.MClass;
import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.mm.MOperation;
import org.ralrolio.use.uml.sys.MObject;
import org.ralrolio.use.uml.sys.MSystemState;

class TransformationValidatorTest {

	/**
	 * Finds the opposite end of the association that has role as an end, then navigates from o
	 * across it and returns the first object. It assumes a binary association, and get(0) throws
	 * if o has no such link.
	 */
	private static MObject linked(UseSystemApi api, MObject o, String role) {
		MSystemState s = api.getSystem().state();
		var dst = o.cls().navigableEnd(role);
		var src = ((MAssociationEnd) dst).association().associationEnds().stream().filter(e -> e != dst).findFirst().get();
		return o.getNavigableObjects(s, src, dst, null).get(0);
	}

	/**
	 * For each class, checks that its object exists, that every attribute and operation object
	 * links back to it and that each attribute carries the name. For each association that has an
	 * object, checks each end's links to the association and to the class object that types it.
	 * Finally it checks that the tract root of the model's side has the given name.
	 */
	private static void assertModelInstance(UseSystemApi api, MModel model, String prefix, String root) {
		MSystemState s = api.getSystem().state();
		for (MClass c : model.classes()) {
			MObject co = s.objectByName(prefix + c.name());
			assertNotNull(co, c.name());
			for (MAttribute a : c.attributes()) {
				MObject ao = s.objectByName(prefix + c.name() + "_" + a.name());
				// In the STM, Property objects of a class whose name holds an underscore, such as
				// a transition class, hang off role "transition"; all others hang off "owner".
				assertEquals(co, linked(api, ao, ao.cls().name().endsWith("Property") && c.name().contains("_") && prefix.equals("STM_") ? "transition" : "owner"));
				// A string value prints with its quotes, e.g. 'balance', so the expected text adds
				// them.
				assertEquals("'" + a.name() + "'", ao.state(s).attributeValue("name").toString());
			}
			for (MOperation op : c.operations()) {
				assertEquals(co, linked(api, s.objectByName(prefix + c.name() + "_" + op.name()), "owner"));
			}
		}
		for (MAssociation a : model.associations()) {
			if (s.objectByName(prefix + a.name()) == null) {
				continue; // the STM's own associations of snapshots and transitions
			}
			for (MAssociationEnd e : a.associationEnds()) {
				MObject end = s.objectByName(prefix + a.name() + "_" + e.name());
				assertEquals(prefix + a.name(), linked(api, end, "association").name());
				assertEquals(prefix + e.cls().name(), linked(api, end, "type").name());
			}
		}
		// The class diagram is the tract's source and the STM its target.
		assertEquals(root, linked(api, s.objectByName("TractInstance"), prefix.equals("CD_") ? "source" : "target").name());
	}

	@Test
	void writesTheTractInstanceOfBothModels(@TempDir Path dir) throws Exception {
		File cd = JointTransformerTest.copy("Bank.use", dir);
		Path stm = JointTransformer.transform(cd, null, null);
		TransformationValidator.validate(cd, stm.toFile());

		// The validator writes the script to this fixed file, which is read back only after
		// validate has run.
		UseSystemApi api = Soil.run(Files.readString(Path.of("../../models/CD_MM/transformMMInstance.soil")));
		assertModelInstance(api, JointTransformerTest.read(cd.toPath()), "CD_", "InputModel");
		assertModelInstance(api, JointTransformerTest.read(stm), "STM_", "OutputModel");
		MSystemState s = api.getSystem().state();
		assertEquals("STM_SnapshotClass", s.objectByName("STM_Snapshot").cls().name());
		// Account's operation deposit appears in the STM as a transition-class object named by
		// class and operation.
		assertEquals("STM_TransitionClass", s.objectByName("STM_Account_deposit").cls().name());
		assertEquals("STM_Transition", linked(api, s.objectByName("STM_Snapshot"), "outgoing").name());
	}

	@Test
	void createsAnAssociationClassOnce(@TempDir Path dir) throws Exception {
		File cd = Files.writeString(dir.resolve("School.use"), String.join("\n", "model School", "class Student end", "class Course end",
				"associationclass Enrollment between", "  Student[*] role students", "  Course[*] role courses", "attributes", "  grade : Integer", "end"))
				.toFile();
		TransformationValidator.validate(cd, JointTransformer.transform(cd, null, null).toFile());

		String soil = Files.readString(Path.of("../../models/CD_MM/transformMMInstance.soil"));
		MSystemState s = Soil.run(soil).getSystem().state();
		assertEquals("UML_AssociationClass", s.objectByName("CD_Enrollment").cls().name());
		// With limit -1 the split yields one more piece than there are matches, so 2 means the
		// insert into UML_ModelElems appears exactly once, although Enrollment is both a class and
		// an association.
		assertEquals(2, soil.split("!insert \\(InputModel, CD_Enrollment\\) into UML_ModelElems", -1).length);
		assertEquals("STM_AssociationClass", s.objectByName("STM_Enrollment").cls().name());
	}
}
