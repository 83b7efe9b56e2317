/*
 * Rebuilds a class diagram from an object diagram whose objects describe UML elements, such as
 * objects of UML_Class, UML_Association or UML_Operation, and writes the result as a .use file.
 * Each object is dispatched on the name of its class and turned into calls on a UseModelApi editor
 * that holds the model being built. The objects are walked twice: classes and enumerations first,
 * then associations, attributes and operations, because those later calls name classes and types
 * by their names. Links between described elements are followed with getNavigableObjects, passing
 * the end to start from and the end to reach.
 */
package org.ralrolio.use.STMPlugin.logic.testing;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;

import org.ralrolio.use.api.UseModelApi;
import org.ralrolio.use.uml.mm.MElementAnnotation;
import org.ralrolio.use.uml.mm.MMPrintVisitor;
import org.ralrolio.use.uml.mm.MOperation;
import org.ralrolio.use.uml.sys.MObject;
import org.ralrolio.use.uml.sys.MSystemState;

public class OD2CDExporter {
    /**
     * Returns the written file, or null if printing or writing fails; modelName names both the
     * built model and the output file.
     */
    public static File exportClassDiagram(MSystemState objectDiagram, String modelName) {
        UseModelApi editor = new UseModelApi(modelName);

        // first pass: classes and enumerations, which the later elements refer to
        for(MObject o : objectDiagram.allObjects()) {
            // Each object has its own try block, so any exception skips only that object after
            // printing its stack trace, and the loop continues with the next object.
            try {
                switch (o.cls().name()) {
                    case "UML_Class" -> {
                        // One character is cut from each end of the value's string form before
                        // parsing. Boolean.parseBoolean gives false for any text other than a
                        // case-insensitive "true", so an unexpected format yields a concrete class
                        // rather than an error.
                        String attrBoolean = o.state(objectDiagram).attributeValue("isAbstract").toString();
                        editor.createClass(
                                o.name(),
                                Boolean.parseBoolean(attrBoolean.substring(1, attrBoolean.length()-1))
                        );
                    }
                    case "UML_Enumeration" -> {
                        ArrayList<String> lits = new ArrayList<>();
                        // Literals are collected by following the link from the enumeration to its
                        // owned literals, and are passed on in the order getNavigableObjects
                        // returns them.
                        for (MObject l :
                             o.getNavigableObjects(
                                     objectDiagram, o.cls().model().getClass("UML_EnumerationLiteral").navigableEnd("enumeration"),
                                     o.cls().navigableEnd("ownedLiteral"),
                                     null)) {
                            lits.add(l.name());
                        }
                        String enumName = o.name();
                        editor.createEnumeration(enumName, lits.toArray(new String[0]));
                    }
                }
            } catch (Exception e) { e.printStackTrace(); }
        }

        // second pass: associations, attributes and operations
        for(MObject o : objectDiagram.allObjects()) {
            try {
                switch (o.cls().name()) {
                    case "UML_AssociationClass" -> {
                        String attrBoolean = o.state(objectDiagram).attributeValue("isAbstract").toString();
                        // Only the first two member ends are used below, so extra ends are
                        // ignored. With fewer than two ends, get(1) throws and the catch below
                        // skips the whole association class.
                        ArrayList<MObject> ends = new ArrayList<>(o.getNavigableObjects(
                                objectDiagram, o.cls().model().getClass("UML_Property").navigableEnd("association"),
                                o.cls().navigableEnd("memberEnds"),
                                null));
                        // endClasses.get(i) is taken as the type of ends.get(i), which holds only
                        // while every end has exactly one type.
                        ArrayList<MObject> endClasses = new ArrayList<>();
                        for (MObject e : ends) {
                            endClasses.addAll(e.getNavigableObjects(
                                    objectDiagram, e.cls().model().getClass("UML_Type").navigableEnd("typedElement"),
                                    e.cls().navigableEnd("type"),
                                    null)
                            );
                        }
                        String end1ClsName = endClasses.get(0).name();
                        String end1RoleName = ends.get(0).name();
                        // The multiplicity is built as lower, "..", upper, with an upper of -1
                        // written as "*". For example, lower 0 and upper -1 give "0..*", and lower
                        // 1 and upper 1 give "1..1".
                        String end1Multiplicity = ends.get(0).state(objectDiagram).attributeValue("lower")+".."+((ends.get(0).state(objectDiagram).attributeValue("upper").toString().equals("-1"))? "*": ends.get(0).state(objectDiagram).attributeValue("upper").toString());
                        String end2ClsName = endClasses.get(1).name();
                        String end2RoleName = ends.get(1).name();
                        String end2Multiplicity = ends.get(1).state(objectDiagram).attributeValue("lower")+".."+((ends.get(1).state(objectDiagram).attributeValue("upper").toString().equals("-1"))? "*": ends.get(1).state(objectDiagram).attributeValue("upper").toString());
                        editor.createAssociationClass(
                                o.name(),
                                Boolean.parseBoolean(attrBoolean.substring(1, attrBoolean.length()-1)),
                                end1ClsName,
                                end1RoleName,
                                end1Multiplicity,
                                0,
                                end2ClsName,
                                end2RoleName,
                                end2Multiplicity,
                                0
                        );
                    }
                    case "UML_Association" -> {
                        // Same lookup as for association classes: the first two member ends and
                        // their types define the two ends of the association.
                        ArrayList<MObject> ends = new ArrayList<>(o.getNavigableObjects(
                                objectDiagram, o.cls().model().getClass("UML_Property").navigableEnd("association"),
                                o.cls().navigableEnd("memberEnds"),
                                null));
                        ArrayList<MObject> endClasses = new ArrayList<>();
                        for (MObject e : ends) {
                            endClasses.addAll(e.getNavigableObjects(
                                    objectDiagram, e.cls().model().getClass("UML_Type").navigableEnd("typedElement"),
                                    e.cls().navigableEnd("type"),
                                    null)
                            );
                        }
                        String assocName = o.name();
                        String end1ClsName = endClasses.get(0).name();
                        String end1RoleName = ends.get(0).name();
                        String end1Multiplicity = ends.get(0).state(objectDiagram).attributeValue("lower")+".."+((ends.get(0).state(objectDiagram).attributeValue("upper").toString().equals("-1"))? "*": ends.get(0).state(objectDiagram).attributeValue("upper").toString());
                        String end2ClsName = endClasses.get(1).name();
                        String end2RoleName = ends.get(1).name();
                        // The second end's multiplicity follows the same rule as the first, so
                        // lower 1 with upper -1 becomes "1..*".
                        String end2Multiplicity = ends.get(1).state(objectDiagram).attributeValue("lower")+".."+((ends.get(1).state(objectDiagram).attributeValue("upper").toString().equals("-1"))? "*": ends.get(1).state(objectDiagram).attributeValue("upper").toString());
                        editor.createAssociation(
                            assocName,
                            end1ClsName,
                            end1RoleName,
                            end1Multiplicity,
                            0,
                            end2ClsName,
                            end2RoleName,
                            end2Multiplicity,
                            0
                        );
                    }
                    // Both lookups are needed to tell plain attributes from association ends. Both
                    // kinds are UML_Property objects, and the ends were already handled through
                    // their association above.
                    case "UML_Property" -> {
                        ArrayList<MObject> assoc = new ArrayList<>(o.getNavigableObjects(
                                objectDiagram, o.cls().model().getClass("UML_Association").navigableEnd("memberEnds"),
                                o.cls().navigableEnd("association"),
                                null));
                        ArrayList<MObject> clsOwner = new ArrayList<>(o.getNavigableObjects(
                                objectDiagram, o.cls().model().getClass("UML_Class").navigableEnd("ownedAttribute"),
                                o.cls().navigableEnd("owner"),
                                null));
                        // A property with no association and no owning class is skipped silently;
                        // if it has several owners, only the first is used.
                        if (assoc.isEmpty() && !clsOwner.isEmpty()) {
                            String ownerName = clsOwner.get(0).name();
                            String attrName = o.name();
                            // get(0) throws on a property with no type, and the catch then skips
                            // that attribute.
                            String typeName = o.getNavigableObjects(
                                    objectDiagram, o.cls().model().getClass("UML_Type").navigableEnd("typedElement"),
                                    o.cls().navigableEnd("type"),
                                    null).get(0).name();
                            editor.createAttribute(ownerName, attrName, typeName);
                        }
                    }
                    case "UML_Operation" -> {
                        // The owner is the first class found through the operation's owner link.
                        // An operation without an owning class throws here and is skipped.
                        String ownerName = o.getNavigableObjects(
                                objectDiagram, o.cls().model().getClass("UML_Class").navigableEnd("ownedOperation"),
                                o.cls().navigableEnd("owner"),
                                null).get(0).name();
                        String opName = o.name();
                        ArrayList<MObject> params = new ArrayList<>(o.getNavigableObjects(
                                objectDiagram, o.cls().model().getClass("UML_Parameter").navigableEnd("owner"),
                                o.cls().navigableEnd("parameter"),
                                null));
                        ArrayList<String[]> paramArray = new ArrayList<String[]>();
                        for (MObject p :
                             params) {
                            // Parameters with return direction are left out of the parameter list.
                            // The check compares the string form of the enum value.
                            if (!p.state(objectDiagram).attributeValue("direction").toString().equals("UML_ParameterDirectionKind::return")) {
                                // Each parameter becomes a pair {name, type name}. A parameter
                                // without a type throws and skips the whole operation.
                                paramArray.add(new String[]{p.name(), p.getNavigableObjects(
                                        objectDiagram, p.cls().model().getClass("UML_Type").navigableEnd("typedElement"),
                                        p.cls().navigableEnd("type"),
                                        null).get(0).name()});
                            }
                        }
                        ArrayList<MObject> types = new ArrayList<>(
                                o.getNavigableObjects(
                                        objectDiagram, o.cls().model().getClass("UML_Type").navigableEnd("typedElement"),
                                        o.cls().navigableEnd("type"),
                                        null));
                        // An operation with no type gets a null type name, which is passed
                        // straight on to createOperation.
                        String typeName = types.size()>0? types.get(0).name(): null ;
                        MOperation newOp = editor.createOperation(ownerName, opName, paramArray.toArray(new String[paramArray.size()][]), typeName);
                        HashMap<String, String> details = new HashMap<>();
                        // The string form of isQuery is kept on the new operation in an annotation
                        // named OperationDetails, under the key isQuery.
                        details.put("isQuery", o.state(objectDiagram).attributeValue("isQuery").toString());

                        newOp.addAnnotation(new MElementAnnotation("OperationDetails", details));
                    }
                }
            } catch (Exception e) { e.printStackTrace(); }
        }

        try {
            //export model to file syntax
            File outfile = new File("../../models/CD_MM/" + modelName + ".use");
            try (FileWriter writer = new FileWriter(outfile)) {
                // The visitor prints the whole model into memory first, and the text is then
                // written to the file in a single call.
                StringWriter sw = new StringWriter();
                // autoflush is set on the PrintWriter so that each println reaches the
                // StringWriter as soon as it is printed.
                MMPrintVisitor v = new MMPrintVisitor(new PrintWriter(sw, true));
                editor.getModel().processWithVisitor(v);
                writer.write(sw.toString());
            }
            return outfile;
        } catch (Exception e) {
            e.printStackTrace();
            // A failure to write gives null rather than an exception, so callers must check the
            // result before using the file.
            return null;
        }
    }
}
