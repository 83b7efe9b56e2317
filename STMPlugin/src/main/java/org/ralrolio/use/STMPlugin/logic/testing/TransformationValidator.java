/*
 * Builds a USE SOIL script that instantiates one metamodel holding both sides of a model
 * transformation, then writes that script to a file. validate compiles the source and target USE
 * specifications with USECompiler and stops if either model is missing. It then passes both models
 * to generateMMInstanceSoilSpec. That method encodes the target model as STM_-prefixed objects
 * under OutputModel and the source model as CD_-prefixed UML_ objects under InputModel, and a
 * final Tract object links the two. The script is built as one growing string whose sections are
 * ordered so each object gets its !new command before any !insert names it.
 */
package org.ralrolio.use.STMPlugin.logic.testing;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintWriter;
import java.nio.file.Files;
import java.util.HashSet;

import org.ralrolio.use.parser.use.USECompiler;
import org.ralrolio.use.uml.mm.MAssociation;
import org.ralrolio.use.uml.mm.MAssociationEnd;
import org.ralrolio.use.uml.mm.MAttribute;
import org.ralrolio.use.uml.mm.MClass;
import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.mm.MOperation;
import org.ralrolio.use.uml.mm.ModelFactory;
import org.ralrolio.use.uml.ocl.expr.VarDecl;
import org.ralrolio.use.uml.ocl.type.CollectionType;
import org.ralrolio.use.uml.ocl.type.EnumType;
import org.ralrolio.use.uml.ocl.type.Type;

/**
 * Apart from one path field, the class holds no state, and both methods are static, so validation
 * needs no instance.
 */
public class TransformationValidator {

    
    /**
     * Compiles the source and target models and writes the resulting metamodel instance as a SOIL specification.
     * @param srcModelFile the source (class diagram) model file
     * @param targetModelFile the target (STM) model file
     */
    public static void validate(File srcModelFile, File targetModelFile) {
        // Diagnostics from both compiler runs go to standard output through this one writer.
        PrintWriter logWriter = new PrintWriter(System.out);
        // Both models start as null so the check after the try block catches a model that was
        // never produced, whether through an IOException or through a compiler call that returned
        // null.
        MModel srcModel = null, tgtModel = null;
        try {
            InputStream iStream = 
                Files.newInputStream(srcModelFile.toPath());
            // Each specification gets its own ModelFactory, so the source and target are compiled
            // into two separate MModel objects.
            srcModel = USECompiler.compileSpecification(iStream,  
                srcModelFile.toString(), logWriter, new ModelFactory());
            // The stream is closed before the variable is reused for the target file.
            iStream.close();

            iStream = Files.newInputStream(targetModelFile.toPath());
            tgtModel = USECompiler.compileSpecification(iStream,  
                targetModelFile.toString(), logWriter, new ModelFactory());
            iStream.close();
            System.out.println("Models Compiled");
                    
        } catch (IOException ex){
            // The exception is only printed. If opening the source file fails, the target is never
            // compiled, tgtModel stays null, and the check below ends the method.
            ex.printStackTrace();
        }

        // Generation needs both models. The generator itself tolerates a null model, but here a
        // missing model means nothing is written.
        if (srcModel == null || tgtModel == null) {
            System.out.println("One or more models are null");
            return;
        }
        
        // This returns the complete script text; nothing is written until generation has finished.
        String soilSpecText = generateMMInstanceSoilSpec(srcModel, tgtModel);
        
        File outfile = null;
        try {
            // The path is relative to the process working directory. FileWriter overwrites any
            // existing file there.
            outfile = new File("../../models/CD_MM/transformMMInstance.soil");
            FileWriter writer = new FileWriter(outfile);
            writer.write(soilSpecText);
            writer.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Produces SOIL text in three parts: the target section when STModel is not null, then the
     * source section when classDiagram is not null, then the Tract lines, which are always
     * appended. Object ids combine a prefix with model names; for example, attribute balance of
     * class Account becomes STM_Account_balance in the target part and CD_Account_balance in the
     * source part.
     */
    private static String generateMMInstanceSoilSpec(MModel classDiagram, MModel STModel) {
        // Every appended command ends with a newline, so the result holds one SOIL statement per
        // line.
        String soilSpecText = "";

        if (STModel != null) {
            // Every later STM_ModelElems insert and the closing TractTarget insert refer to the
            // object id OutputModel created here.
            soilSpecText = soilSpecText.concat("!new STM_Model('OutputModel')\n");
            
            // The five primitive datatypes are created first so that later STM_TypeTypedElement
            // inserts can link typed elements to them by id; for example, an attribute of type
            // Integer is linked to STM_Integer.
            soilSpecText = soilSpecText.concat("!new STM_DataType('STM_UnlimitedNatural')\n");
            soilSpecText = soilSpecText.concat("!STM_UnlimitedNatural.name := 'UnlimitedNatural'\n");
            soilSpecText = soilSpecText.concat("!insert (OutputModel, STM_UnlimitedNatural) into STM_ModelElems\n");
            
            soilSpecText = soilSpecText.concat("!new STM_DataType('STM_Integer')\n");
            soilSpecText = soilSpecText.concat("!STM_Integer.name := 'Integer'\n");
            soilSpecText = soilSpecText.concat("!insert (OutputModel, STM_Integer) into STM_ModelElems\n");
            
            soilSpecText = soilSpecText.concat("!new STM_DataType('STM_Real')\n");
            soilSpecText = soilSpecText.concat("!STM_Real.name := 'Real'\n");
            soilSpecText = soilSpecText.concat("!insert (OutputModel, STM_Real) into STM_ModelElems\n");
            
            soilSpecText = soilSpecText.concat("!new STM_DataType('STM_Boolean')\n");
            soilSpecText = soilSpecText.concat("!STM_Boolean.name := 'Boolean'\n");
            soilSpecText = soilSpecText.concat("!insert (OutputModel, STM_Boolean) into STM_ModelElems\n");
            
            soilSpecText = soilSpecText.concat("!new STM_DataType('STM_String')\n");
            soilSpecText = soilSpecText.concat("!STM_String.name := 'String'\n");
            soilSpecText = soilSpecText.concat("!insert (OutputModel, STM_String) into STM_ModelElems\n");
            
            
            /* Add enums to model tree. */
            for (EnumType e: STModel.enumTypes()) {
                // The enumeration id is STM_ plus the enum's short name. An enum Color with
                // literal red yields objects STM_Color and STM_Color_red, and the insert that
                // follows links the two.
                soilSpecText = soilSpecText.concat("!new STM_Enumeration('" + "STM_" + e.shortName() + "')\n");
                soilSpecText = soilSpecText.concat("!" + "STM_" + e.shortName() + ".name" + " := '" + e.shortName() + "'\n");
                for (String lit: e.getLiterals()) {
                    soilSpecText = soilSpecText.concat("!new STM_EnumerationLiteral('" + "STM_" + e.shortName() + "_" + lit + "')\n");
                    soilSpecText = soilSpecText.concat("!" + "STM_" + e.shortName() + "_" + lit + ".name" + " := '" + lit + "'\n");
                    // Each literal is linked immediately after it is created, so both ends of the
                    // link already exist.
                    soilSpecText = soilSpecText.concat("!insert (STM_" + e.shortName() + ", STM_" + e.shortName() + "_" + lit + ") into STM_EnumEnumLiteral\n");
                }
                // The enumeration is added to the model only after all of its literals have been
                // emitted.
                soilSpecText = soilSpecText.concat("!insert (OutputModel, STM_" + e.name() + ") into STM_ModelElems\n");
            }
            
            /* Separate snapshot classes from component classes and add specified classes to nested tree. */
            HashSet<MClass> snapClasses = new HashSet<>(), transClasses = new HashSet<>();
            // Associations belonging to the Snapshot class are collected here so the later
            // association pass can skip them.
            HashSet<MAssociation> stmSpecificAssocs = new HashSet<>();
            MClass parentSnapCls = null, parentTransCls = null;
            // Classes are split by exact name. The class named Snapshot and its children become
            // snapshot classes, and Transition with its children become transition classes. If
            // either name is absent, its parent variable stays null.
            for (MClass c: STModel.classes()) {
                if (c.name().equals("Snapshot")) {
                    parentSnapCls = c;
                    snapClasses.add(c);
                    // Adding the children means subclasses of Snapshot are emitted as
                    // STM_SnapshotClass and not as component classes.
                    snapClasses.addAll(c.children());
                    stmSpecificAssocs.addAll(c.associations());
                } else if (c.name().equals("Transition")) {
                    parentTransCls = c;
                    transClasses.add(c);
                    transClasses.addAll(c.children());
                }
            }
            // The component classes are every class left in the target model after removing the
            // snapshot and transition sets.
            HashSet<MClass> compClasses = new HashSet<>(STModel.classes());
            compClasses.removeAll(snapClasses);
            compClasses.removeAll(transClasses);

            /* Add snapshot classes to model tree. */
            for (MClass sc: snapClasses) {
                // A snapshot class is added directly to OutputModel through STM_ModelElems.
                soilSpecText = soilSpecText.concat("!new STM_SnapshotClass('" + "STM_" + sc.name() + "')\n");
                soilSpecText = soilSpecText.concat("!" + "STM_" + sc.name() + ".name" + " := '" + sc.name() + "'\n");
                soilSpecText = soilSpecText.concat("!" + "STM_" + sc.name() + ".isAbstract" + " := " + sc.isAbstract() + "\n");  
                soilSpecText = soilSpecText.concat("!insert (OutputModel, STM_" + sc.name() + ") into STM_ModelElems\n");
            }
            /* Add Generalization elements for snapshot classes */
            for (MClass sc: snapClasses) {
                // This runs in its own loop after every snapshot class object exists, because each
                // generalization links a child and a parent. The generalization id joins the child
                // and parent names, so child Open of parent Snapshot gives STM_OpenSnapshot.
                for (MClass ch: sc.children()) {
                    soilSpecText = soilSpecText.concat("!new STM_Generalization('" + "STM_" + ch.name() + sc.name() + "')\n");
                    soilSpecText = soilSpecText.concat("!insert (STM_" + ch.name() + ", STM_" + ch.name() + sc.name() + ") into STM_GeneralizationClassifier\n");
                    soilSpecText = soilSpecText.concat("!insert (STM_" + sc.name() + ", STM_" + ch.name() + sc.name() + ") into STM_GeneralizationGeneral\n");
                }
            }

            /* Add component classes to model tree. */
            for (MClass c: compClasses) {
                // A class that is also an association becomes an STM_AssociationClass. The
                // association pass later skips its !new so the same id is not created twice.
                if (c.isKindOfAssociation(Type.VoidHandling.EXCLUDE_VOID)) {
                    soilSpecText = soilSpecText.concat("!new STM_AssociationClass('" + "STM_" + c.name() + "')\n");
                } else {
                    soilSpecText = soilSpecText.concat("!new STM_ComponentClass('" + "STM_" + c.name() + "')\n");
                }
                soilSpecText = soilSpecText.concat("!" + "STM_" + c.name() + ".name" + " := '" + c.name() + "'\n");
                soilSpecText = soilSpecText.concat("!" + "STM_" + c.name() + ".isAbstract" + " := " + c.isAbstract() + "\n");  
                // Component classes hang under the Snapshot class through STM_SnapshotComponent
                // and are not inserted into STM_ModelElems. This line needs a class named
                // Snapshot, because parentSnapCls is dereferenced here.
                soilSpecText = soilSpecText.concat("!insert (STM_" + parentSnapCls.name() + ", STM_" + c.name() + ") into STM_SnapshotComponent\n");
            }
            /* Add attributes and operations to each component class in tree. */
            for (MClass c: compClasses) {
                // This second pass over the component classes runs after all class objects exist,
                // so the generalization links at the end of each iteration can name any component
                // class.
                for (MAttribute a: c.attributes()) {
                    soilSpecText = soilSpecText.concat("!new STM_Property('" + "STM_" + c.name() + "_" + a.name() + "')\n");
                    soilSpecText = soilSpecText.concat("!" + "STM_" + c.name() + "_" + a.name() + ".name" + " := '" + a.name() + "'\n");
                    // Every attribute gets lower bound 1, whatever its declared type.
                    soilSpecText = soilSpecText.concat("!" + "STM_" + c.name() + "_" + a.name() + ".lower" + " := " + 1 + "\n");
                    // A collection-typed attribute gets upper bound -1 and any other gets 1. For
                    // example, Set(Integer) gives -1 and Integer gives 1.
                    soilSpecText = soilSpecText.concat("!" + "STM_" + c.name() + "_" + a.name() + ".upper" + " := " + ((a.type().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID)) ? "-1" : "1") + "\n");
                    soilSpecText = soilSpecText.concat("!" + "STM_" + c.name() + "_" + a.name() + ".aggregationKind" + " := STM_AggregationKind::" + "none" + "\n");
                    soilSpecText = soilSpecText.concat("!insert (STM_" + c.name() + ", STM_" + c.name() + "_" + a.name() + ") into STM_ClassAttribute\n");
                    // For a collection the type link targets STM_ joined with the element type
                    // object from elemType(), concatenated directly into the string. For any other
                    // type it uses the type's short name, so an Integer attribute links to
                    // STM_Integer.
                    soilSpecText = soilSpecText.concat("!insert (STM_" + ((a.type().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID)) ?((CollectionType) a.type()).elemType() : a.type().shortName()) + ", STM_" + c.name() + "_" + a.name() + ") into STM_TypeTypedElement\n");
                }

                for (MOperation o: c.operations()) {
                    // Every operation in the target model is emitted as an STM_QueryOperation with
                    // id STM_<class>_<operation>.
                    soilSpecText = soilSpecText.concat("!new STM_QueryOperation('" + "STM_" + c.name() + "_" + o.name() + "')\n");
                    soilSpecText = soilSpecText.concat("!" + "STM_" + c.name() + "_" + o.name() + ".name" + " := '" + o.name() + "'\n");
                    // Lower bound is 1 when the operation declares a result type and 0 when it
                    // does not.
                    soilSpecText = soilSpecText.concat("!" + "STM_" + c.name() + "_" + o.name() + ".lower" + " := " + ((o.hasResultType()) ? "1" : "0") + "\n");
                    // Upper bound is -1 only for an operation whose result type is a collection;
                    // otherwise it is 1, including when there is no result.
                    soilSpecText = soilSpecText.concat("!" + "STM_" + c.name() + "_" + o.name() + ".upper" + " := " + ((o.hasResultType() && o.resultType().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID)) ? "-1" : "1") + "\n");
                    soilSpecText = soilSpecText.concat("!insert (STM_" + c.name() + ", STM_" + c.name() + "_" + o.name() + ") into STM_ClassOperation\n");
                    // Only operations with a result type get a parameter named result, direction
                    // return, and id suffix _result.
                    if (o.hasResultType()) {
                        soilSpecText = soilSpecText.concat("!new STM_Parameter('STM_" + c.name() + "_" + o.name() + "_result')\n");
                        soilSpecText = soilSpecText.concat("!STM_" + c.name() + "_" + o.name() + "_result" + ".name" + " := 'result'\n");
                        soilSpecText = soilSpecText.concat("!STM_" + c.name() + "_" + o.name() + "_result" + ".lower" + " := 1\n");
                        soilSpecText = soilSpecText.concat("!STM_" + c.name() + "_" + o.name() + "_result" + ".upper" + " := " + ((o.hasResultType() && o.resultType().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID)) ? "-1" : "1") + "\n");
                        soilSpecText = soilSpecText.concat("!STM_" + c.name() + "_" + o.name() + "_result" + ".direction" + " := STM_ParameterDirectionKind::return\n");
                        soilSpecText = soilSpecText.concat("!insert (STM_" + c.name() + "_" + o.name() + ", STM_" +  c.name() + "_" + o.name() + "_result) into STM_OperationParameter\n");
                        // This type link names the operation object STM_<class>_<operation>, not
                        // the _result parameter created above. Its type side is chosen the same
                        // way as for attributes.
                        soilSpecText = soilSpecText.concat("!insert (STM_" + ((o.resultType().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID)) ?((CollectionType) o.resultType()).elemType() : o.resultType().shortName()) + ", STM_" + c.name() + "_" + o.name() + ") into STM_TypeTypedElement\n");
                    }
                    for (VarDecl p: o.paramList()) {
                        soilSpecText = soilSpecText.concat("!new STM_Parameter('STM_" + c.name() + "_" + o.name() + "_" + p.name() + "')\n");
                        soilSpecText = soilSpecText.concat("!STM_" + c.name() + "_" + o.name() + "_" + p.name() + ".name" + " := '" + p.name() + "'\n");
                        soilSpecText = soilSpecText.concat("!STM_" + c.name() + "_" + o.name() + "_" + p.name() + ".lower" + " := 1\n");
                        soilSpecText = soilSpecText.concat("!STM_" + c.name() + "_" + o.name() + "_" + p.name() + ".upper" + " := " + ((p.type().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID)) ? "-1" : "1") + "\n");
                        soilSpecText = soilSpecText.concat("!STM_" + c.name() + "_" + o.name() + "_" + p.name() + ".direction" + " := STM_ParameterDirectionKind::_in\n");
                        soilSpecText = soilSpecText.concat("!insert (STM_" + c.name() + "_" + o.name() + ", STM_" +  c.name() + "_" + o.name() + "_" + p.name() + ") into STM_OperationParameter\n");
                        soilSpecText = soilSpecText.concat("!insert (STM_" + ((p.type().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID)) ?((CollectionType) p.type()).elemType() : p.type().shortName()) + ", STM_" + c.name() + "_" + o.name() + "_" + p.name() + ") into STM_TypeTypedElement\n");
                    }
                }

                // Component-class generalizations are emitted inside the same pass. Both ends were
                // already created by the earlier class loop, as long as the child is also a
                // component class.
                for (MClass ch: c.children()) {
                    soilSpecText = soilSpecText.concat("!new STM_Generalization('" + "STM_" + ch.name() + c.name() + "')\n");
                    soilSpecText = soilSpecText.concat("!insert (STM_" + ch.name() + ", STM_" + ch.name() + c.name() + ") into STM_GeneralizationClassifier\n");
                    soilSpecText = soilSpecText.concat("!insert (STM_" + c.name() + ", STM_" + ch.name() + c.name() + ") into STM_GeneralizationGeneral\n");
                }
            }
            
            /* Add transition classes to model tree. */
            for (MClass t: transClasses) {
                // Transition classes go straight under OutputModel, like snapshot classes, not
                // under Snapshot.
                soilSpecText = soilSpecText.concat("!new STM_TransitionClass('" + "STM_" + t.name() + "')\n");
                soilSpecText = soilSpecText.concat("!" + "STM_" + t.name() + ".name" + " := '" + t.name() + "'\n");
                soilSpecText = soilSpecText.concat("!" + "STM_" + t.name() + ".isAbstract" + " := " + t.isAbstract() + "\n");
                soilSpecText = soilSpecText.concat("!insert (OutputModel, STM_" + t.name() + ") into STM_ModelElems\n");

                // Transition attributes follow the same bound and type rules as component
                // attributes but are linked through STM_TransitionAttribute.
                for (MAttribute a: t.attributes()) {
                    soilSpecText = soilSpecText.concat("!new STM_Property('" + "STM_" + t.name() + "_" + a.name() + "')\n");
                    soilSpecText = soilSpecText.concat("!" + "STM_" + t.name() + "_" + a.name() + ".name" + " := '" + a.name() + "'\n");
                    soilSpecText = soilSpecText.concat("!" + "STM_" + t.name() + "_" + a.name() + ".lower" + " := " + 1 + "\n");
                    soilSpecText = soilSpecText.concat("!" + "STM_" + t.name() + "_" + a.name() + ".upper" + " := " + ((a.type().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID)) ? "-1" : "1") + "\n");
                    soilSpecText = soilSpecText.concat("!" + "STM_" + t.name() + "_" + a.name() + ".aggregationKind" + " := STM_AggregationKind::" + "none" + "\n");
                    soilSpecText = soilSpecText.concat("!insert (STM_" + t.name() + ", STM_" + t.name() + "_" + a.name() + ") into STM_TransitionAttribute\n");
                    soilSpecText = soilSpecText.concat("!insert (STM_" + ((a.type().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID)) ? ((CollectionType) a.type()).elemType() : a.type().shortName()) + ", STM_" + t.name() + "_" + a.name() + ") into STM_TypeTypedElement\n");
                }
            }
            /* Add Generalization elements for transition classes */
            for (MClass t: transClasses) {
                // Generalizations come after the transition loop so every transition class object
                // exists before any link names it.
                for (MClass ch: t.children()) {
                    soilSpecText = soilSpecText.concat("!new STM_Generalization('" + "STM_" + ch.name() + t.name() + "')\n");
                    soilSpecText = soilSpecText.concat("!insert (STM_" + ch.name() + ", STM_" + ch.name() + t.name() + ") into STM_GeneralizationClassifier\n");
                    soilSpecText = soilSpecText.concat("!insert (STM_" + t.name() + ", STM_" + ch.name() + t.name() + ") into STM_GeneralizationGeneral\n");
                }
            }

            /* Add Transition associations elements for snapshot and transition classes */
            soilSpecText = soilSpecText.concat("!insert (STM_" + parentSnapCls.name() + ", STM_" + parentTransCls.name() + ") into STM_beforeTransition\n");
            soilSpecText = soilSpecText.concat("!insert (STM_" + parentSnapCls.name() + ", STM_" + parentTransCls.name() + ") into STM_afterTransition\n");

            /* Add all associations not already specified by the built-in part of the STM to the model tree. */
            for (MAssociation a: STModel.associations()) {
                // Associations gathered from the Snapshot class are left out of this pass.
                if (stmSpecificAssocs.contains(a))
                    continue;

                // an association class was created with the component classes
                if (!a.isKindOfClass(Type.VoidHandling.EXCLUDE_VOID)) {
                    // A plain association is created here. An association class was already
                    // created as STM_AssociationClass, so only its name and ends are emitted
                    // below.
                    soilSpecText = soilSpecText.concat("!new STM_Association('" + "STM_" + a.name() + "')\n");
                }
                // The name is set for both kinds; for an association class it assigns the same
                // name to the object created in the component pass.
                soilSpecText = soilSpecText.concat("!" + "STM_" + a.name() + ".name" + " := '" + a.name() + "'\n");

                for (MAssociationEnd e: a.associationEnds()) {
                    // Each end becomes an STM_Property with id STM_<association>_<end>.
                    soilSpecText = soilSpecText.concat("!new STM_Property('" + "STM_" + a.name() + "_" + e.name() + "')\n");
                    soilSpecText = soilSpecText.concat("!" + "STM_" + a.name() + "_" + e.name() + ".name" + " := '" + e.name() + "'\n");
                    // Only the first range of the end's multiplicity is used; a multiplicity with
                    // several ranges contributes its first range's bounds alone.
                    soilSpecText = soilSpecText.concat("!" + "STM_" + a.name() + "_" + e.name() + ".lower" + " := " + e.multiplicity().getRanges().get(0).getLower() + "\n");
                    soilSpecText = soilSpecText.concat("!" + "STM_" + a.name() + "_" + e.name() + ".upper" + " := " + e.multiplicity().getRanges().get(0).getUpper() + "\n");
                    // The aggregation kind number maps 0 to none and 1 to shared. Any other value
                    // becomes composite.
                    soilSpecText = soilSpecText.concat("!" + "STM_" + a.name() + "_" + e.name() + ".aggregationKind" + " := STM_AggregationKind::" + ((e.aggregationKind() == 0) ? "none" : ((e.aggregationKind() == 1) ? "shared" : "composite")) + "\n");
                    // The end is typed by the class it attaches to, found by the short name of
                    // e.cls().
                    soilSpecText = soilSpecText.concat("!insert (STM_" + e.cls().shortName() + ", STM_" + a.name() + "_" + e.name() + ") into STM_TypeTypedElement\n");
                    // Each end is inserted into both STM_AssociationMemberEnds and
                    // STM_AssociationOwnedEnds for the same association.
                    soilSpecText = soilSpecText.concat("!insert (STM_" + a.name() + ", STM_" + a.name() + "_" + e.name() + ") into STM_AssociationMemberEnds\n");
                    soilSpecText = soilSpecText.concat("!insert (STM_" + a.name() + ", STM_" + a.name() + "_" + e.name() + ") into STM_AssociationOwnedEnds\n");
                }
                // Every association reaching this point, association classes included, is added to
                // OutputModel.
                soilSpecText = soilSpecText.concat("!insert (OutputModel, STM_" + a.name() + ") into STM_ModelElems\n");
            }
        }

        // The source section repeats the target encoding with CD_ ids and UML_ metaclasses. It
        // differs in three ways: classes are not split, classes go straight into UML_ModelElems,
        // and operations record isQuery.
        if (classDiagram != null) {
            // InputModel is the id that UML_ModelElems inserts and the TractSource link refer to.
            soilSpecText = soilSpecText.concat("!new UML_Model('InputModel')\n");
            
            // The five primitive datatypes come first so type links such as one to CD_Integer name
            // an existing object.
            soilSpecText = soilSpecText.concat("!new UML_DataType('CD_UnlimitedNatural')\n");
            soilSpecText = soilSpecText.concat("!CD_UnlimitedNatural.name := 'UnlimitedNatural'\n");
            soilSpecText = soilSpecText.concat("!insert (InputModel, CD_UnlimitedNatural) into UML_ModelElems\n");
            
            soilSpecText = soilSpecText.concat("!new UML_DataType('CD_Integer')\n");
            soilSpecText = soilSpecText.concat("!CD_Integer.name := 'Integer'\n");
            soilSpecText = soilSpecText.concat("!insert (InputModel, CD_Integer) into UML_ModelElems\n");
            
            soilSpecText = soilSpecText.concat("!new UML_DataType('CD_Real')\n");
            soilSpecText = soilSpecText.concat("!CD_Real.name := 'Real'\n");
            soilSpecText = soilSpecText.concat("!insert (InputModel, CD_Real) into UML_ModelElems\n");
            
            soilSpecText = soilSpecText.concat("!new UML_DataType('CD_Boolean')\n");
            soilSpecText = soilSpecText.concat("!CD_Boolean.name := 'Boolean'\n");
            soilSpecText = soilSpecText.concat("!insert (InputModel, CD_Boolean) into UML_ModelElems\n");
            
            soilSpecText = soilSpecText.concat("!new UML_DataType('CD_String')\n");
            soilSpecText = soilSpecText.concat("!CD_String.name := 'String'\n");
            soilSpecText = soilSpecText.concat("!insert (InputModel, CD_String) into UML_ModelElems\n");
            
            
            /* Add enums to model tree. */
            for (EnumType e: classDiagram.enumTypes()) {
                // Enumerations and literals follow the target scheme, for example CD_Color and
                // CD_Color_red.
                soilSpecText = soilSpecText.concat("!new UML_Enumeration('" + "CD_" + e.shortName() + "')\n");
                soilSpecText = soilSpecText.concat("!" + "CD_" + e.shortName() + ".name" + " := '" + e.shortName() + "'\n");
                for (String lit: e.getLiterals()) {
                    soilSpecText = soilSpecText.concat("!new UML_EnumerationLiteral('" + "CD_" + e.shortName() + "_" + lit + "')\n");
                    soilSpecText = soilSpecText.concat("!" + "CD_" + e.shortName() + "_" + lit + ".name" + " := '" + lit + "'\n");
                    soilSpecText = soilSpecText.concat("!insert (CD_" + e.shortName() + ", CD_" + e.shortName() + "_" + lit + ") into UML_EnumEnumLiteral\n");
                }
                soilSpecText = soilSpecText.concat("!insert (InputModel, CD_" + e.name() + ") into UML_ModelElems\n");
            }
            
            /* Add classes to nested tree. */
            for (MClass c: classDiagram.classes()) {
                // Every class in the source model is emitted here; an association class becomes
                // UML_AssociationClass and any other class becomes UML_Class.
                if (c.isKindOfAssociation(Type.VoidHandling.EXCLUDE_VOID)) {
                    soilSpecText = soilSpecText.concat("!new UML_AssociationClass('" + "CD_" + c.name() + "')\n");
                } else {
                    soilSpecText = soilSpecText.concat("!new UML_Class('" + "CD_" + c.name() + "')\n");
                }
                soilSpecText = soilSpecText.concat("!" + "CD_" + c.name() + ".name" + " := '" + c.name() + "'\n");
                soilSpecText = soilSpecText.concat("!" + "CD_" + c.name() + ".isAbstract" + " := " + c.isAbstract() + "\n");  
                // Each source class, association classes included, is added to InputModel here,
                // which is why the association pass below does not add association classes again.
                soilSpecText = soilSpecText.concat("!insert (InputModel, CD_" + c.name() + ") into UML_ModelElems\n");
            }
            /* Add attributes and operations to each class in tree. */
            for (MClass c: classDiagram.classes()) {
                // Attribute properties use lower bound 1 and upper bound -1 for collections, and
                // link to the element type for collection-typed attributes.
                for (MAttribute a: c.attributes()) {
                    soilSpecText = soilSpecText.concat("!new UML_Property('" + "CD_" + c.name() + "_" + a.name() + "')\n");
                    soilSpecText = soilSpecText.concat("!" + "CD_" + c.name() + "_" + a.name() + ".name" + " := '" + a.name() + "'\n");
                    soilSpecText = soilSpecText.concat("!" + "CD_" + c.name() + "_" + a.name() + ".lower" + " := " + 1 + "\n");
                    soilSpecText = soilSpecText.concat("!" + "CD_" + c.name() + "_" + a.name() + ".upper" + " := " + ((a.type().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID)) ? "-1" : "1") + "\n");
                    soilSpecText = soilSpecText.concat("!" + "CD_" + c.name() + "_" + a.name() + ".aggregationKind" + " := UML_AggregationKind::" + "none" + "\n");
                    soilSpecText = soilSpecText.concat("!insert (CD_" + c.name() + ", CD_" + c.name() + "_" + a.name() + ") into UML_ClassAttribute\n");
                    soilSpecText = soilSpecText.concat("!insert (CD_" + ((a.type().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID)) ?((CollectionType) a.type()).elemType() : a.type().shortName()) + ", CD_" + c.name() + "_" + a.name() + ") into UML_TypeTypedElement\n");
                }

                for (MOperation o: c.operations()) {
                    // Source operations become UML_Operation, and unlike the target side they also
                    // get an isQuery value.
                    soilSpecText = soilSpecText.concat("!new UML_Operation('" + "CD_" + c.name() + "_" + o.name() + "')\n");
                    soilSpecText = soilSpecText.concat("!" + "CD_" + c.name() + "_" + o.name() + ".name" + " := '" + o.name() + "'\n");
                    soilSpecText = soilSpecText.concat("!" + "CD_" + c.name() + "_" + o.name() + ".lower" + " := " + ((o.hasResultType()) ? "1" : "0") + "\n");
                    soilSpecText = soilSpecText.concat("!" + "CD_" + c.name() + "_" + o.name() + ".upper" + " := " + ((o.hasResultType() && o.resultType().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID)) ? "-1" : "1") + "\n");
                    // isQuery is true when the operation has a body expression. Otherwise the
                    // value of the isQuery key in the OperationDetails annotation is concatenated
                    // into the command as returned.
                    soilSpecText = soilSpecText.concat("!" + "CD_" + c.name() + "_" + o.name() + ".isQuery" + " := " + ((o.hasExpression()) ? true : o.getAnnotationValue("OperationDetails", "isQuery")) + "\n");
                    soilSpecText = soilSpecText.concat("!insert (CD_" + c.name() + ", CD_" + c.name() + "_" + o.name() + ") into UML_ClassOperation\n");
                    if (o.hasResultType()) {
                        soilSpecText = soilSpecText.concat("!new UML_Parameter('CD_" + c.name() + "_" + o.name() + "_result')\n");
                        soilSpecText = soilSpecText.concat("!CD_" + c.name() + "_" + o.name() + "_result" + ".name" + " := 'result'\n");
                        soilSpecText = soilSpecText.concat("!CD_" + c.name() + "_" + o.name() + "_result" + ".lower" + " := 1\n");
                        soilSpecText = soilSpecText.concat("!CD_" + c.name() + "_" + o.name() + "_result" + ".upper" + " := " + ((o.hasResultType() && o.resultType().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID)) ? "-1" : "1") + "\n");
                        soilSpecText = soilSpecText.concat("!CD_" + c.name() + "_" + o.name() + "_result" + ".direction" + " := UML_ParameterDirectionKind::return\n");
                        soilSpecText = soilSpecText.concat("!insert (CD_" + c.name() + "_" + o.name() + ", CD_" +  c.name() + "_" + o.name() + "_result) into UML_OperationParameter\n");
                        // As on the target side, this type link names the operation object
                        // CD_<class>_<operation>.
                        soilSpecText = soilSpecText.concat("!insert (CD_" + ((o.resultType().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID)) ?((CollectionType) o.resultType()).elemType() : o.resultType().shortName()) + ", CD_" + c.name() + "_" + o.name() + ") into UML_TypeTypedElement\n");
                    }
                    // Parameters use direction _in and upper bound -1 for collection types, as in
                    // the target section.
                    for (VarDecl p: o.paramList()) {
                        soilSpecText = soilSpecText.concat("!new UML_Parameter('CD_" + c.name() + "_" + o.name() + "_" + p.name() + "')\n");
                        soilSpecText = soilSpecText.concat("!CD_" + c.name() + "_" + o.name() + "_" + p.name() + ".name" + " := '" + p.name() + "'\n");
                        soilSpecText = soilSpecText.concat("!CD_" + c.name() + "_" + o.name() + "_" + p.name() + ".lower" + " := 1\n");
                        soilSpecText = soilSpecText.concat("!CD_" + c.name() + "_" + o.name() + "_" + p.name() + ".upper" + " := " + ((p.type().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID)) ? "-1" : "1") + "\n");
                        soilSpecText = soilSpecText.concat("!CD_" + c.name() + "_" + o.name() + "_" + p.name() + ".direction" + " := UML_ParameterDirectionKind::_in\n");
                        soilSpecText = soilSpecText.concat("!insert (CD_" + c.name() + "_" + o.name() + ", CD_" +  c.name() + "_" + o.name() + "_" + p.name() + ") into UML_OperationParameter\n");
                        soilSpecText = soilSpecText.concat("!insert (CD_" + ((p.type().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID)) ?((CollectionType) p.type()).elemType() : p.type().shortName()) + ", CD_" + c.name() + "_" + o.name() + "_" + p.name() + ") into UML_TypeTypedElement\n");
                    }
                }

                for (MClass ch: c.children()) {
                    // Generalization ids here start with UML_ rather than CD_, so child Savings of
                    // parent Account gives UML_SavingsAccount, while its two ends are the CD_
                    // class objects.
                    soilSpecText = soilSpecText.concat("!new UML_Generalization('" + "UML_" + ch.name() + c.name() + "')\n");
                    soilSpecText = soilSpecText.concat("!insert (CD_" + ch.name() + ", UML_" + ch.name() + c.name() + ") into UML_GeneralizationClassifier\n");
                    soilSpecText = soilSpecText.concat("!insert (CD_" + c.name() + ", UML_" + ch.name() + c.name() + ") into UML_GeneralizationGeneral\n");
                }
            }

            // Unlike the target pass, no association is skipped here.
            for (MAssociation a: classDiagram.associations()) {
                // an association class was created, and put into the model, with the classes
                if (!a.isKindOfClass(Type.VoidHandling.EXCLUDE_VOID)) {
                    // Association classes already exist from the class loop, so only plain
                    // associations get a !new here.
                    soilSpecText = soilSpecText.concat("!new UML_Association('" + "CD_" + a.name() + "')\n");
                }
                soilSpecText = soilSpecText.concat("!" + "CD_" + a.name() + ".name" + " := '" + a.name() + "'\n");

                // Ends are encoded as on the target side, with the first-range bounds and the same
                // aggregation mapping.
                for (MAssociationEnd e: a.associationEnds()) {
                    soilSpecText = soilSpecText.concat("!new UML_Property('" + "CD_" + a.name() + "_" + e.name() + "')\n");
                    soilSpecText = soilSpecText.concat("!" + "CD_" + a.name() + "_" + e.name() + ".name" + " := '" + e.name() + "'\n");
                    soilSpecText = soilSpecText.concat("!" + "CD_" + a.name() + "_" + e.name() + ".lower" + " := " + e.multiplicity().getRanges().get(0).getLower() + "\n");
                    soilSpecText = soilSpecText.concat("!" + "CD_" + a.name() + "_" + e.name() + ".upper" + " := " + e.multiplicity().getRanges().get(0).getUpper() + "\n");
                    soilSpecText = soilSpecText.concat("!" + "CD_" + a.name() + "_" + e.name() + ".aggregationKind" + " := UML_AggregationKind::" + ((e.aggregationKind() == 0) ? "none" : ((e.aggregationKind() == 1) ? "shared" : "composite")) + "\n");
                    soilSpecText = soilSpecText.concat("!insert (CD_" + e.cls().shortName() + ", CD_" + a.name() + "_" + e.name() + ") into UML_TypeTypedElement\n");
                    soilSpecText = soilSpecText.concat("!insert (CD_" + a.name() + ", CD_" + a.name() + "_" + e.name() + ") into UML_AssociationMemberEnds\n");
                    soilSpecText = soilSpecText.concat("!insert (CD_" + a.name() + ", CD_" + a.name() + "_" + e.name() + ") into UML_AssociationOwnedEnds\n");
                }
                // Association classes were added to InputModel in the class loop, so only plain
                // associations are inserted here.
                if (!a.isKindOfClass(Type.VoidHandling.EXCLUDE_VOID)) {
                    soilSpecText = soilSpecText.concat("!insert (InputModel, CD_" + a.name() + ") into UML_ModelElems\n");
                }
            }
            
        }

        // The Tract lines are emitted regardless of which sections ran; they refer to InputModel
        // and OutputModel, which exist only when both models were supplied.
        soilSpecText = soilSpecText.concat("!new Tract('TractInstance')\n");
        soilSpecText = soilSpecText.concat("!insert (TractInstance, InputModel) into TractSource\n");
        soilSpecText = soilSpecText.concat("!insert (TractInstance, OutputModel) into TractTarget\n");
        
        return soilSpecText;
    }


    /**
     * Path of a USE specification, relative to the working directory, kept as an instance field.
     */
    private final String MMFilePath = "../../models/UML2STM_Testing/" + 
        "UML2STM_Tract.use";
    

}
