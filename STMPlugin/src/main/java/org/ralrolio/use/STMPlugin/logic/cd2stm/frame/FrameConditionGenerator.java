/*
 * Builds OCL frame conditions as text for one operation. These are constraints saying which
 * objects, attribute values and links stay the same across a transition from a before snapshot
 * (beforeS) to a next snapshot (nextS). generateFrameConditions first clears the shared
 * affectedElements map and runs a fresh ChangedElementsFinder over each postcondition. The finder
 * walks the expression tree and records, per class, the objects that are added, deleted or
 * changed, together with the changed attributes and association ends. The generator then reads
 * that map and, for each model class that passes the optional name filter, emits up to three
 * constraints: frameAdd, frameDel and frameSus. The map is cleared, filled and read within one
 * call, so calls on one instance must not overlap.
 */
package org.ralrolio.use.STMPlugin.logic.cd2stm.frame;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

import org.ralrolio.use.uml.mm.MAssociationEnd;
import org.ralrolio.use.uml.mm.MAttribute;
import org.ralrolio.use.uml.mm.MClass;
import org.ralrolio.use.uml.mm.MModelElement;
import org.ralrolio.use.uml.mm.MMultiplicity;
import org.ralrolio.use.uml.mm.MNavigableElement;
import org.ralrolio.use.uml.mm.MOperation;
import org.ralrolio.use.uml.mm.MPrePostCondition;
import org.ralrolio.use.uml.ocl.expr.ExpAllInstances;
import org.ralrolio.use.uml.ocl.expr.ExpAny;
import org.ralrolio.use.uml.ocl.expr.ExpAsType;
import org.ralrolio.use.uml.ocl.expr.ExpAttrOp;
import org.ralrolio.use.uml.ocl.expr.ExpBagLiteral;
import org.ralrolio.use.uml.ocl.expr.ExpClosure;
import org.ralrolio.use.uml.ocl.expr.ExpCollect;
import org.ralrolio.use.uml.ocl.expr.ExpCollectNested;
import org.ralrolio.use.uml.ocl.expr.ExpCollectionLiteral;
import org.ralrolio.use.uml.ocl.expr.ExpConstBoolean;
import org.ralrolio.use.uml.ocl.expr.ExpConstEnum;
import org.ralrolio.use.uml.ocl.expr.ExpConstInteger;
import org.ralrolio.use.uml.ocl.expr.ExpConstReal;
import org.ralrolio.use.uml.ocl.expr.ExpConstString;
import org.ralrolio.use.uml.ocl.expr.ExpConstUnlimitedNatural;
import org.ralrolio.use.uml.ocl.expr.ExpEmptyCollection;
import org.ralrolio.use.uml.ocl.expr.ExpExists;
import org.ralrolio.use.uml.ocl.expr.ExpForAll;
import org.ralrolio.use.uml.ocl.expr.ExpIf;
import org.ralrolio.use.uml.ocl.expr.ExpIsKindOf;
import org.ralrolio.use.uml.ocl.expr.ExpIsTypeOf;
import org.ralrolio.use.uml.ocl.expr.ExpIsUnique;
import org.ralrolio.use.uml.ocl.expr.ExpIterate;
import org.ralrolio.use.uml.ocl.expr.ExpLet;
import org.ralrolio.use.uml.ocl.expr.ExpNavigation;
import org.ralrolio.use.uml.ocl.expr.ExpNavigationClassifierSource;
import org.ralrolio.use.uml.ocl.expr.ExpObjAsSet;
import org.ralrolio.use.uml.ocl.expr.ExpObjOp;
import org.ralrolio.use.uml.ocl.expr.ExpObjRef;
import org.ralrolio.use.uml.ocl.expr.ExpObjectByUseId;
import org.ralrolio.use.uml.ocl.expr.ExpOclInState;
import org.ralrolio.use.uml.ocl.expr.ExpOne;
import org.ralrolio.use.uml.ocl.expr.ExpOrderedSetLiteral;
import org.ralrolio.use.uml.ocl.expr.ExpQuery;
import org.ralrolio.use.uml.ocl.expr.ExpRange;
import org.ralrolio.use.uml.ocl.expr.ExpReject;
import org.ralrolio.use.uml.ocl.expr.ExpSelect;
import org.ralrolio.use.uml.ocl.expr.ExpSelectByKind;
import org.ralrolio.use.uml.ocl.expr.ExpSelectByType;
import org.ralrolio.use.uml.ocl.expr.ExpSequenceLiteral;
import org.ralrolio.use.uml.ocl.expr.ExpSetLiteral;
import org.ralrolio.use.uml.ocl.expr.ExpSortedBy;
import org.ralrolio.use.uml.ocl.expr.ExpStdOp;
import org.ralrolio.use.uml.ocl.expr.ExpTupleLiteral;
import org.ralrolio.use.uml.ocl.expr.ExpTupleSelectOp;
import org.ralrolio.use.uml.ocl.expr.ExpUndefined;
import org.ralrolio.use.uml.ocl.expr.ExpVariable;
import org.ralrolio.use.uml.ocl.expr.Expression;
import org.ralrolio.use.uml.ocl.expr.ExpressionVisitor;
import org.ralrolio.use.uml.ocl.expr.ExpressionWithValue;
import org.ralrolio.use.uml.ocl.expr.VarDecl;
import org.ralrolio.use.uml.ocl.expr.VarDeclList;
import org.ralrolio.use.uml.ocl.expr.VarInitializer;
import org.ralrolio.use.uml.ocl.type.CollectionType;
import org.ralrolio.use.uml.ocl.type.Type;

/**
 * 
 * This class generates frame conditions for a specified operation. Frame conditions characterize
 * elements (objects/attributes/associations) that do not change when the operation is executed.
 * These frame conditions are generated for each class that is contained in the model of the operation.
 * 
 */
public class FrameConditionGenerator {

	// elements that are changed, deleted or added during the execution of an operation:
	// class -> kind of change ("add", "del" or "C" for changed) -> printed object expression
	// -> set of affected elements (changed attributes / association ends, or the class itself for additions)
	private HashMap<MClass, HashMap<String, HashMap<String, HashSet<MModelElement>>>> affectedElements = new HashMap<>();

	/**
	 * Generates frame conditions for a given operation.
	 * The generated frame conditions define elements that
	 * should not change during the execution of the specified
	 * operation.
	 *
	 * <p>The method delegates to the {@link #generateFrameConditions(MOperation, HashSet)}
	 * with a `null` filter, generating the complete set of frame conditions for
	 * all classes in the operation's model.
	 *
	 * @param op The operation for which frame conditions are generated.
	 * @return A map where keys are constraint names and values are their
	 *         corresponding frame conditions.
	 */
    public HashMap<String, String> generateFrameConditions(MOperation op) {
        // A null filter makes every referencedClasses check in the two-argument method false, so
        // no class, attribute or association end is skipped.
        return generateFrameConditions(op, null);
    }
    
	/**
	 * Generates frame conditions for a specified operation.
	 * The frame conditions determine which elements should not change after the execution of the operation.
	 *
	 * @param op              The operation for which frame conditions should be generated.
	 * @param referencedClasses A hash set of model elements related to the operation. Can be `null`.
	 * @return A hash map where keys are constraint names and values are the corresponding frame conditions.
	 */
	public HashMap<String, String> generateFrameConditions(MOperation op, HashSet<MModelElement> referencedClasses) {
		// clear the state from previous calculations
		this.affectedElements.clear();
		
		// find all affected elements (changed, deleted or added) during the execution of the operation
		// these elements do not have to be included in the frame conditions
        for (MPrePostCondition constraint : op.postConditions()) {
            // Each postcondition gets a new finder, so its variableDefinitions map starts empty
            // and iterator bindings never carry over from one postcondition to the next. Every
            // finder writes into the enclosing affectedElements map, so marks from all
            // postconditions add up and are complete before the generation loop below reads them.
            ChangedElementsFinder changedElementsFinder = new ChangedElementsFinder();
            changedElementsFinder.findAffectedElements(constraint);
        }
		
        // Keys have the form <operation class>_<operation>::frameAdd_<class>, or frameDel_ or
        // frameSus_ in its place. For an operation withdraw on Account and a model class Item, the
        // add key is Account_withdraw::frameAdd_Item. A HashMap keeps no order, so callers cannot
        // rely on the order of entries.
        HashMap<String, String> frameConditions = new HashMap<>();
        
		// generate frame conditions for each class of the model
        for (MClass cls : op.cls().model().classes()) {
        	
        	// skip if this class is not related to the counterexample
            if (referencedClasses != null && referencedClasses.stream().noneMatch(e -> (e instanceof MClass) && e.name().equals(cls.name()))) {
            	// The filter matches by class name only, and only against entries that are MClass
            	// instances. A class whose name is absent gets no frameAdd, frameDel or frameSus
            	// entry, even if the finder marked it.
            	continue;
            }
        	
            String frameAddText = "";
            // create FrameAdd condition if no instances of the class have been added during the operation
            if (!(affectedElements.containsKey(cls) && affectedElements.get(cls).containsKey("add") && affectedElements.get(cls).get("add").size() != 0)) {
                // The constraint requires the snapshotObjectIds of this class's instances in
                // nextS, minus those in beforeS, to form an empty set, so no new object appears.
                // It is built only when the class has no non-empty add entry. The null-key entry
                // that the finder stores for an allInstances difference still counts: for
                // (Item.allInstances() - Item.allInstances@pre())->size() = 1 the add map has size
                // 1, and frameAdd_Item is left out.
                frameAddText = "(" + cls.name() + ".allInstances()->select(o | o.snapshot = self.nextS)->collect(snapshotObjectId)->asSet()-" + cls.name() + ".allInstances()->select(o | o.snapshot = self.beforeS)->collect(snapshotObjectId)->asSet())->size() = 0";
            }
            // frameAddText is non-empty only when it was set above, so this test mirrors that
            // condition; the del and sus checks below work the same way.
            if (!frameAddText.equals("")) {
                frameConditions.put(op.cls().name() + "_" + op.name() + "::frameAdd_" + cls.name(), frameAddText);
            }
            
            String frameDelText = "";
            // create FrameDel condition if no instances of the class have been deleted during the operation
            if (!(affectedElements.containsKey(cls) && affectedElements.get(cls).containsKey("del") && !affectedElements.get(cls).get("del").isEmpty())) {
                // This is the mirror of frameAdd: ids present in beforeS but absent from nextS
                // must form an empty set, so no object of the class is removed. It is left out as
                // soon as the class has a non-empty del entry, and the null-key entry from a
                // pre-minus-post allInstances difference counts as one.
                frameDelText = "(" + cls.name() + ".allInstances()->select(o | o.snapshot = self.beforeS)->collect(snapshotObjectId)->asSet()-" + cls.name() + ".allInstances()->select(o | o.snapshot = self.nextS)->collect(snapshotObjectId)->asSet())->size() = 0";
            }
            if (!frameDelText.equals("")) {
                frameConditions.put(op.cls().name() + "_" + op.name() + "::frameDel_" + cls.name(), frameDelText);
            }
            
            // frameSus is built from two parts. The first is a let prefix naming the changed
            // objects, with implications about their other features; it stays empty when nothing
            // is marked changed. The second is a forAll over objects present in both snapshots.
            // The prefix ends in "in" or "and", so it only forms a complete expression once the
            // unchanged part is appended after it.
            String frameSusText = "";
            String frameSusChangedText = "";
            String frameSusUnchangedText = "";
            
            // Only classes with a C entry get the let prefix and the per-object implications; for
            // every other class, frameSus consists of the unchanged part alone.
            if (affectedElements.containsKey(cls) && affectedElements.get(cls).containsKey("C")) {
                // The unchanged part subtracts the name <class>_C declared here, so both spellings
                // must stay the same.
                frameSusChangedText = "let " + cls.name() + "_C : Set(" + cls.name() + ") = Set{";
                ArrayList<String> objStrings = new ArrayList<>();
                
                for (String objExpStr : affectedElements.get(cls).get("C").keySet()) {
                	// Keys whose printed form contains @pre come from pre-state expressions. They
                	// are skipped here and again in the second pass, so they add neither members
                	// to <class>_C nor implications.
                	if (objExpStr.contains("@pre")) {
                		continue;
                	}
                	
                	// String.replace substitutes every occurrence of the substring self, not only
                	// the leading variable. A key printed as self.items->asSet() becomes
                	// self.transitionContext.getNext().items->asSet(), so the set is evaluated on
                	// the next state of the transition context.
                	String objString = objExpStr.replace("self", "self.transitionContext.getNext()");
                	
                	// A key ends with ->asSet() when the finder appended it because the attribute
                	// type or navigation end is a collection. Such keys get a select that keeps
                	// only elements whose marked features differ between getNext() and the current
                	// value. Single-object keys take the else branch.
                	if (objString.endsWith("->asSet()")) {
                		ArrayList<String> changedAttrStrings = new ArrayList<>();
                		
                		for (MModelElement e : affectedElements.get(cls).get("C").get(objExpStr)) {
                			// An attribute counts as referenced only when an MAttribute in the
                			// filter has the same name, an owner with the same name as this class,
                			// and a type with the same short name. The same three-part match is
                			// repeated for every attribute filter in this method.
                			if (e instanceof MAttribute a) {
                				// skip if this attribute is not related to the counterexample
	                            if (referencedClasses != null && referencedClasses.stream().noneMatch(elem -> (elem instanceof MAttribute) && elem.name().equals(a.name()) && ((MAttribute) elem).owner().name().equals(cls.name()) && ((MAttribute) elem).type().shortName().equals(a.type().shortName()))) {
	                            	continue;
	                            }
                				
                                // Attributes holding a collection of objects are compared as sets
                                // of snapshotObjectId, so elements are matched by id rather than
                                // as objects. For items : Set(Item) the entry reads
                                // getNext().items->collect(snapshotObjectId)->asSet() <>
                                // items->collect(snapshotObjectId)->asSet(), while qty : Integer
                                // gives getNext().qty <> qty.
                                boolean isObjCollection = a.type().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID) && ((CollectionType) a.type()).elemType() instanceof MClass;
                                changedAttrStrings.add("getNext()." + a.name() + (isObjCollection ? "->collect(snapshotObjectId)->asSet()" : "") + " <> " + a.name() + (isObjCollection ? "->collect(snapshotObjectId)->asSet()" : ""));
                            } else if (e instanceof MAssociationEnd) {
                            	String n = e.name();
                            	// The end is looked up by the marked element's name among this
                            	// class's navigable ends. The lookup depends on that name being a
                            	// role navigable from this class.
                            	MAssociationEnd end = (MAssociationEnd) cls.navigableEnds().get(n);
                            	// skip if this association end is not related to the counterexample
                            	if (referencedClasses != null && referencedClasses.stream().noneMatch(elem -> (elem instanceof MAssociationEnd) && elem.name().equals(n) && ((MAssociationEnd) elem).cls().name().equals(cls.name()) && ((MAssociationEnd) elem).getType().shortName().equals(end.getType().shortName()))) {
	                            	continue;
	                            }
                            	
                                // An end counts as a collection when any range of its multiplicity
                                // can exceed one. 0..* and 1..* compare collected id sets, while
                                // 0..1 and 1 compare a single snapshotObjectId.
                                boolean isCollection = end.multiplicity().getRanges().stream().anyMatch(MMultiplicity.Range::isGreaterOne);
                                changedAttrStrings.add("getNext()." + n + (isCollection ? "->collect(snapshotObjectId)->asSet()" : ".snapshotObjectId") + " <> " + n + (isCollection ? "->collect(snapshotObjectId)->asSet()" : ".snapshotObjectId"));
                            }
                		}
                		
	                	// When no feature survives, for example because the filter removed all of
	                	// them, the collection key is added without a select.
	                	if (changedAttrStrings.size() > 0) {
	                        objString = objString.concat("->select(");
	                        objString = objString.concat(String.join(" and ", changedAttrStrings));
	                        objString = objString.concat(")");
	                    }
                	} else {
                		// A single object reached in the next state is taken back through
                		// getPrevious(). Wrapping it in Set{...}->flatten() lets it sit in the
                		// list next to the collection-valued members.
                		objString = "Set{" + objString + ".getPrevious()}->flatten()";
                	}
                	
                    objStrings.add(objString);
                }
                
                // Members are joined with commas. With two keys the prefix looks like let Item_C :
                // Set(Item) = Set{A, B}->flatten() in, where A and B are the strings built above.
                frameSusChangedText = frameSusChangedText.concat(String.join(", ", objStrings));
                
				// the changed objects of the class form the set <class>_C
                frameSusChangedText = frameSusChangedText.concat("}->flatten() in ");
                
                // This second pass over the same keys builds, for each changed object, an
                // implication that its features not marked changed keep their values.
                ArrayList<String> unchangedAttrStrings = new ArrayList<>();

                for (String objExpStr : affectedElements.get(cls).get("C").keySet()) {
                	if (objExpStr.contains("@pre")) {
                		continue;
                	}
                	
                	// Unlike the first pass, self is replaced by self.transitionContext without
                	// getNext(). The implication starts from the transition context and reaches
                	// the next state through the explicit .getNext() in each equality below.
                	String objStr = objExpStr.replace("self", "self.transitionContext");
                	
                	// The same changed-feature filter as in the first pass is applied to
                	// collection keys before the implication is built on them.
                	if (objStr.endsWith("->asSet()")) {
                		ArrayList<String> changedAttrStrings = new ArrayList<>();
                		
                		for (MModelElement e : affectedElements.get(cls).get("C").get(objExpStr)) {
                			if (e instanceof MAttribute a) {
                				// skip if this attribute is not related to the counterexample
	                            if (referencedClasses != null && referencedClasses.stream().noneMatch(elem -> (elem instanceof MAttribute) && elem.name().equals(a.name()) && ((MAttribute) elem).owner().name().equals(cls.name()) && ((MAttribute) elem).type().shortName().equals(a.type().shortName()))) {
	                            	continue;
	                            }
                				
                                boolean isObjCollection = a.type().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID) && ((CollectionType) a.type()).elemType() instanceof MClass;
                                changedAttrStrings.add("getNext()." + a.name() + (isObjCollection ? "->collect(snapshotObjectId)->asSet()" : "") + " <> " + a.name() + (isObjCollection ? "->collect(snapshotObjectId)->asSet()" : ""));
                            } else if (e instanceof MAssociationEnd) {
                            	String n = e.name();
                            	MAssociationEnd end = (MAssociationEnd) cls.navigableEnds().get(n);
                            	// skip if this association end is not related to the counterexample
                            	if (referencedClasses != null && referencedClasses.stream().noneMatch(elem -> (elem instanceof MAssociationEnd) && elem.name().equals(n) && ((MAssociationEnd) elem).cls().name().equals(cls.name()) && ((MAssociationEnd) elem).getType().shortName().equals(end.getType().shortName()))) {
	                            	continue;
	                            }
                                
                                boolean isCollection = ((MAssociationEnd) cls.navigableEnds().get(n)).multiplicity().getRanges().stream().anyMatch(MMultiplicity.Range::isGreaterOne);
                                changedAttrStrings.add("getNext()." + n + (isCollection ? "->collect(snapshotObjectId)->asSet()" : ".snapshotObjectId") + " <> " + n + (isCollection ? "->collect(snapshotObjectId)->asSet()" : ".snapshotObjectId"));
                            }
                		}
	                	
                		if (changedAttrStrings.size() > 0) {
	                        objStr = objStr.concat("->select(");
	                        objStr = objStr.concat(String.join(" and ", changedAttrStrings));
	                        objStr = objStr.concat(")");
	                    }
                	}
                	
                	// The list is reset per key, so each implication lists only that key's
                	// features.
                	unchangedAttrStrings.clear();
                	
                	// check for all attributes
                    for (MAttribute a : cls.allAttributes()) {
                    	// skip if this attribute is not related to the counterexample or is changed
                        if (referencedClasses != null && referencedClasses.stream().noneMatch(elem -> (elem instanceof MAttribute) && elem.name().equals(a.name()) && ((MAttribute) elem).owner().name().equals(cls.name()) && ((MAttribute) elem).type().shortName().equals(a.type().shortName())) || affectedElements.get(cls).get("C").get(objExpStr).contains(a)) {
                        	// An attribute is left out when the filter excludes it or when the set
                        	// stored for this very key holds it. A feature changed for one object
                        	// expression can therefore still be required unchanged under another
                        	// key of the same class.
                        	continue;
                        }
                        
                        boolean isObjCollection = a.type().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID) && ((CollectionType) a.type()).elemType() instanceof MClass;
                        // Each kept attribute yields obj.getNext().a = obj.a, with object
                        // collections compared through collected snapshotObjectId sets. For key
                        // self and attribute qty this gives self.transitionContext.getNext().qty =
                        // self.transitionContext.qty.
                        unchangedAttrStrings.add(objStr + ".getNext()." + a.name() + (isObjCollection ? "->collect(snapshotObjectId)->asSet()" : "") + " = " + objStr + "." + a.name() + (isObjCollection ? "->collect(snapshotObjectId)->asSet()" : ""));
                    }
                    
                    // check for all associations
                    for (String n : cls.navigableEnds().keySet()) {
                    	// The changed test in the condition below checks this key's set for the
                    	// end returned by cls.navigableEnd(n), in the same way the attribute loop
                    	// checks for the attribute.
                    	MAssociationEnd end = (MAssociationEnd) cls.navigableEnds().get(n);
                    	// skip if this association end is not related to the counterexample or is changed
                    	if (referencedClasses != null && referencedClasses.stream().noneMatch(elem -> (elem instanceof MAssociationEnd) && elem.name().equals(n) && ((MAssociationEnd) elem).cls().name().equals(cls.name()) && ((MAssociationEnd) elem).getType().shortName().equals(end.getType().shortName())) || affectedElements.get(cls).get("C").get(objExpStr).contains(cls.navigableEnd(n))) {
	                    	continue;
	                    }
                    	
                        boolean isCollection = ((MAssociationEnd) cls.navigableEnds().get(n)).multiplicity().getRanges().stream().anyMatch(MMultiplicity.Range::isGreaterOne);
                        // Ends are compared by id: a single end through .snapshotObjectId, a
                        // collection end through its collected id set.
                        unchangedAttrStrings.add(objStr + ".getNext()." + n + (isCollection ? "->collect(snapshotObjectId)->asSet()" : ".snapshotObjectId") + " = " + objStr + "." + n + (isCollection ? "->collect(snapshotObjectId)->asSet()" : ".snapshotObjectId"));
                    }

                    // The guard objStr <> null and Set{objStr}->flatten() <> Set{} makes the
                    // equalities apply only when the key denotes at least one object. An undefined
                    // object or an empty collection satisfies the implication trivially. A key
                    // whose features were all marked changed or filtered out adds no clause.
                    if (unchangedAttrStrings.size() > 0) {
                    	// the remaining features of the changed object stay the same
                        frameSusChangedText = frameSusChangedText.concat("(" + objStr + " <> null and Set{" + objStr + "}->flatten() <> Set{}" + " implies (");
                        frameSusChangedText = frameSusChangedText.concat(String.join(" and ", unchangedAttrStrings));
                        frameSusChangedText = frameSusChangedText.concat(")) and ");
                    }
                }
            }
              
            // unchanged
            if (!cls.allAttributes().isEmpty() || !cls.navigableEnds().isEmpty()) {
            	// The forAll ranges over objects present in both snapshots. The snapshotObjectIds
            	// of instances in beforeS are intersected with those in nextS, and each id is
            	// mapped back to a beforeS object through the role named by the lower-cased class
            	// name; Item gives beforeS.item. When a let prefix exists, <class>_C is
            	// subtracted, so changed objects are checked only by their own implications. A
            	// class with neither attributes nor navigable ends gets no unchanged part.
            	frameSusUnchangedText = "(" + cls.name() + ".allInstances()->select(o | o.snapshot = self.beforeS)->collect(snapshotObjectId)->asSet()->intersection(" + cls.name() + ".allInstances()->select(o | o.snapshot = self.nextS)->collect(snapshotObjectId)->asSet())->collect(id | beforeS." + cls.name().toLowerCase() + "->any(o | o.snapshotObjectId = id))->asSet()" + (affectedElements.containsKey(cls) && affectedElements.get(cls).containsKey("C") ? "-" + cls.name() + "_C)" : ")") + "->forAll(";

                // These equalities refer to each object of the forAll through the implicit
                // iterator: getNext().qty = qty compares an object's next version with itself.
                ArrayList<String> attrStrings = new ArrayList<>();

                for (MAttribute a : cls.allAttributes()) {
                	// skip if this attribute is not related to the counterexample
                	if (referencedClasses != null && referencedClasses.stream().noneMatch(elem -> (elem instanceof MAttribute) && elem.name().equals(a.name()) && ((MAttribute) elem).owner().name().equals(cls.name()) && ((MAttribute) elem).type().shortName().equals(a.type().shortName()))) {
                    	continue;
                    }
                	
                    boolean isObjCollection = a.type().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID) && ((CollectionType) a.type()).elemType() instanceof MClass;
                    attrStrings.add("getNext()." + a.name() + (isObjCollection ? "->collect(snapshotObjectId)->asSet()" : "") + " = " + a.name() + (isObjCollection ? "->collect(snapshotObjectId)->asSet()" : ""));
                }

                // foreach association of the class add: association of the next version is equal to the association of the pre version
                for (String n : cls.navigableEnds().keySet()) {
            		MAssociationEnd end = (MAssociationEnd) cls.navigableEnds().get(n);
            		// skip if this association end is not related to the counterexample
                	if (referencedClasses != null && referencedClasses.stream().noneMatch(elem -> (elem instanceof MAssociationEnd) && elem.name().equals(n) && ((MAssociationEnd) elem).cls().name().equals(cls.name()) && ((MAssociationEnd) elem).getType().shortName().equals(end.getType().shortName()))) {
                    	continue;
                    }
            		
                    boolean isCollection = ((MAssociationEnd) cls.navigableEnds().get(n)).multiplicity().getRanges().stream().anyMatch(MMultiplicity.Range::isGreaterOne);
                    // A hypothetical end owner with multiplicity 1 gives
                    // getNext().owner.snapshotObjectId = owner.snapshotObjectId.
                    attrStrings.add("getNext()." + n + (isCollection ? "->collect(snapshotObjectId)->asSet()" : ".snapshotObjectId") + " = " + n + (isCollection ? "->collect(snapshotObjectId)->asSet()" : ".snapshotObjectId"));
                }
                // if no attribute or association end is left an additional "true" constraint is necessary
                attrStrings.add("true");

                // With qty kept and every end filtered out, the body reads getNext().qty = qty and
                // true.
                frameSusUnchangedText = frameSusUnchangedText.concat(String.join(" and ", attrStrings));
                frameSusUnchangedText = frameSusUnchangedText.concat(")");
            }  
        	
        	// Either part may be empty; a class with no C entry, no attributes and no navigable
        	// ends ends up with empty text.
        	frameSusText = frameSusChangedText + frameSusUnchangedText;
        	
            if (!frameSusText.equals("")) {
                // The key uses frameSus_ plus the class name, alongside the add and del keys
                // above.
                frameConditions.put(op.cls().name() + "_" + op.name() + "::frameSus_" + cls.name(), frameSusText);
            }
        }
        
		// The finder's marks stay in affectedElements until the next call clears them.
		return frameConditions;
	}
	
	/**
	 * Walks a postcondition's expression tree and records in the enclosing generator's
	 * affectedElements map which classes gain objects (add), lose objects (del) or have objects
	 * with changed attributes or association ends (C). As an inner class, it writes straight into
	 * that map. Most visit methods only descend into child expressions. Marks are made in
	 * visitQuery's first stage, visitStdOp and visitIsTypeOf, which print the object expression
	 * with a FramePrintVisitor and use that text as the key. Iterator bindings from visitQuery
	 * live in variableDefinitions, which is handed to every FramePrintVisitor created here.
	 */
	private class ChangedElementsFinder implements ExpressionVisitor {
		// variable declaration ("name : type") -> stack of object expressions bound to the variable
        private HashMap<String, ArrayList<String>> variableDefinitions = new HashMap<>();

        /**
         * Visiting starts at the constraint's root expression, and each visit method decides which
         * subexpressions to descend into.
         */
        protected void findAffectedElements(MPrePostCondition constraint) {
            constraint.expression().processWithVisitor(this);
        }
        
        // a list of expressions are contained in a collection literal
        private void visitCollectionLiteral(ExpCollectionLiteral exp) {
            // Elements are visited in order, so marks from an element are made before those of the
            // elements after it.
            for (Expression expression : exp.getElemExpr()) {
                expression.processWithVisitor(this);
            }
        }

        /**
         * allInstances on its own marks nothing. A difference of two allInstances is recognised in
         * visitStdOp when it appears inside a size comparison.
         */
        public void visitAllInstances(ExpAllInstances exp) {
        }

        public void visitAny(ExpAny exp) {
            // any also takes part in visitQuery's first stage, together with forAll.
            visitQuery(exp);
        }

        public void visitAsType(ExpAsType exp) {
            // Only the source is visited; the cast itself changes nothing.
            exp.getSourceExpr().processWithVisitor(this);
        }

        /**
         * An attribute read marks nothing by itself. Attributes are marked when visitStdOp or
         * visitQuery meets the ExpAttrOp as an operand of a comparison, an includes/excludes, or a
         * pre/post difference.
         */
        public void visitAttrOp(ExpAttrOp exp) {
            //calls the object expression processWithVisitor for depth
            exp.objExp().processWithVisitor(this);
        }

        public void visitBagLiteral(ExpBagLiteral exp) {
            visitCollectionLiteral(exp);
        }

        /**
         * collect and collectNested go through visitQuery but never reach its first stage, which
         * only handles forAll and any.
         */
        public void visitCollect(ExpCollect exp) {
            visitQuery(exp);
        }

        public void visitCollectNested(ExpCollectNested exp) {
            visitQuery(exp);
        }

        /**
         * Constants are leaves with nothing to mark, and the same holds for the other constant
         * visitors below.
         */
        public void visitConstBoolean(ExpConstBoolean exp) {
        }

        public void visitConstEnum(ExpConstEnum exp) {
        }

        public void visitConstInteger(ExpConstInteger exp) {
        }

        public void visitConstReal(ExpConstReal exp) {
        }

        public void visitConstString(ExpConstString exp) {
        }

        /**
         * An empty collection literal has no elements to visit.
         */
        public void visitEmptyCollection(ExpEmptyCollection exp) {
        }

        /**
         * exists only reaches visitQuery's second stage, so changes inside its range and body are
         * still found.
         */
        public void visitExists(ExpExists exp) {
            visitQuery(exp);
        }

        /**
         * A forAll over a pre/post difference binds its iterators in visitQuery's first stage.
         */
        public void visitForAll(ExpForAll exp) {
            visitQuery(exp);
        }

        /**
         * All three parts are visited, so a change stated in only one branch still marks the
         * element; the condition is never evaluated here.
         */
        public void visitIf(ExpIf exp) {
            exp.getCondition().processWithVisitor(this);
            exp.getThenExpression().processWithVisitor(this);
            exp.getElseExpression().processWithVisitor(this);
        }

        /**
         * Only the source is visited; the target type is not an expression.
         */
        public void visitIsKindOf(ExpIsKindOf exp) {
            exp.getSourceExpr().processWithVisitor(this);
        }

        /**
         * Propagates added objects to the target class. When the source expression is already
         * recorded as added for its own class, the same printed key is recorded as added for the
         * target class. Only class targets are handled, and the source's type is cast to MClass.
         * The source is visited with this finder first, so an oclIsNew inside it is marked before
         * the lookup.
         */
        public void visitIsTypeOf(ExpIsTypeOf exp) {
        	if (exp.getTargetType() instanceof MClass) {
        		exp.getSourceExpr().processWithVisitor(this);
        		
        		StringWriter writer = new StringWriter();
                // A fresh StringWriter receives the printed source, and that text is compared with
                // the keys stored by the oclIsNew case, which prints with the same kind of
                // visitor.
                FramePrintVisitor visitor = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer));
			    
                MClass srcCls = ((MClass) exp.getSourceExpr().type());
                MClass targetCls = ((MClass) exp.getTargetType());

        		exp.getSourceExpr().processWithVisitor(visitor);

                // The lookup only finds keys marked earlier in the traversal. In x.oclIsNew() and
                // x.oclIsTypeOf(B), with operands visited left to right, x is already under the
                // source class's add entry. With the operands swapped, the lookup fails and
                // nothing is propagated.
                if (affectedElements.containsKey(srcCls) && affectedElements.get(srcCls).containsKey("add") && affectedElements.get(srcCls).get("add").containsKey(writer.toString())) {
                	// an added object of the source class is also added for the target class
                	if (!affectedElements.containsKey(targetCls)) {
                    	affectedElements.put(targetCls, new HashMap<>());
                    }
                	
                    if (!affectedElements.get(targetCls).containsKey("add")) {
                    	affectedElements.get(targetCls).put("add", new HashMap<>());
                    }
                    
                    if (!affectedElements.get(targetCls).get("add").containsKey(writer.toString())) {
                    	affectedElements.get(targetCls).get("add").put(writer.toString(), new HashSet<>());
                    }
                    
                    // The set holds the target class itself, matching what the oclIsNew case
                    // stores for the source class.
                    affectedElements.get(targetCls).get("add").get(writer.toString()).add(targetCls);
                }

                // flush on a StringWriter does not clear its buffer; each writer in this class
                // serves one print only.
                writer.flush();
        	}
        }

        public void visitIsUnique(ExpIsUnique exp) {
            visitQuery(exp);
        }

        public void visitIterate(ExpIterate exp) {
            // iterate passes its accumulator, so the accumulator declaration and initial value are
            // visited in the second stage.
            visitQuery(exp, exp.getAccuInitializer());
        }

        public void visitLet(ExpLet exp) {
            // The bound value and the body are both visited; the let variable gets no entry in
            // variableDefinitions.
            exp.getVarExpression().processWithVisitor(this);
            exp.getInExpression().processWithVisitor(this);
        }

        /**
         * The source object expression and any qualifier expressions are visited. The navigation
         * alone marks nothing; marks come from its use as an operand in visitStdOp or visitQuery.
         */
        public void visitNavigation(ExpNavigation exp) {
            exp.getObjectExpression().processWithVisitor(this);
            
            if (exp.getQualifierExpression().length > 0) {
                for (Expression e : exp.getQualifierExpression()) {
                    e.processWithVisitor(this);
                }
            }
        }
        
        /**
         * Only the object expression can hold marks here.
         */
        public void visitNavigationClassifierSource(ExpNavigationClassifierSource exp) {
            exp.getObjectExpression().processWithVisitor(this);
        }

        /**
         * Wrapping an object as a set changes nothing, so only the object expression is visited.
         */
        public void visitObjAsSet(ExpObjAsSet exp) {
            exp.getObjectExpression().processWithVisitor(this);
        }

        /**
         * The operation's parameter list goes through visitVarDeclList, whose visitVarDecl does
         * nothing, so only the argument expressions can add marks.
         */
        public void visitObjOp(ExpObjOp exp) {
            exp.getOperation().paramList().processWithVisitor(this);
            
            // the related object is the first element of the argument expressions
            exp.getArguments()[0].processWithVisitor(this);
            
            // The loop from 1, together with the separate call for index 0, visits every argument
            // once, in order.
            int paramCount = exp.getArguments().length;
            // count starts with 1 because the first element already has been visited above
            for (int i = 1; i < paramCount; i++) {
            	exp.getArguments()[i].processWithVisitor(this);
            }
        }

        public void visitObjRef(ExpObjRef exp) {
        	// the reference of a single object does not have any side effects
        }

        /**
         * one only reaches visitQuery's second stage.
         */
        public void visitOne(ExpOne exp) { visitQuery(exp); }

        public void visitOrderedSetLiteral(ExpOrderedSetLiteral exp) { visitCollectionLiteral(exp); }

        /**
         * Handles every iterator expression in two stages. Stage 1 applies only to forAll or any
         * whose range is a pre/post difference of object collections. It marks the collection's
         * attribute or navigation as changed and pushes the printed collection onto each
         * iterator's list in variableDefinitions. Stage 2 visits the range, iterators, accumulator
         * and body with those bindings in place, then pops the top entry of each iterator's list.
         */
        private void visitQuery(ExpQuery exp, VarInitializer accuInitializer) {
        	/* 1st stage */
            /* a forAll/any over a difference of pre and post collections marks the collection's objects as changed
               and binds the iterator variables to the printed object expression */
            if ((exp.name() != null && exp.name().equals("forAll") || exp.name().equals("any")) && exp.getRangeExpression() instanceof ExpStdOp) {
                // The guard below accepts a subtraction whose operands have the same
                // collection-of-class type and exactly one of which is @pre, such as self.items -
                // self.items@pre or self.items@pre - self.items. Anything else goes straight to
                // stage 2.
                ExpStdOp opExp = (ExpStdOp) exp.getRangeExpression();
                
                // if exp is a subtraction expression, objects of the same class are compared (pre with next)
                if ((opExp.getOperation().name() != null && opExp.getOperation().name().equals("-")) && opExp.args()[0].type().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID) && ((CollectionType) opExp.args()[0].type()).elemType().isKindOfClass(Type.VoidHandling.EXCLUDE_VOID) && opExp.args()[0].type().equals(opExp.args()[1].type()) && ((!opExp.args()[0].isPre() && opExp.args()[1].isPre()) || (opExp.args()[0].isPre() && !opExp.args()[1].isPre()))) {
                    /* the first argument typically contains the changed object, therefore we search for objects in the first argument  */
                    if (opExp.args()[0] instanceof ExpAttrOp) {
                    	// The owning object's printed form becomes the key, as elsewhere in this
                    	// class.
                    	StringWriter writer = new StringWriter();
    				    FramePrintVisitor visitor = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer));
    				    
                        MAttribute attr = ((ExpAttrOp) opExp.args()[0]).attr();
                        
                        // The attribute's owner is the class whose C map receives the attribute,
                        // keyed by the printed owner expression. For self.items - self.items@pre,
                        // items is recorded under the printed form of self.
                        if (!affectedElements.containsKey(attr.owner())) {
                        	affectedElements.put(attr.owner(), new HashMap<>());
                        }
                        if (!affectedElements.get(attr.owner()).containsKey("C")) {
                        	affectedElements.get(attr.owner()).put("C", new HashMap<>());
                        }
                        
                        ((ExpAttrOp) opExp.args()[0]).objExp().processWithVisitor(visitor);

                        if (!affectedElements.get(attr.owner()).get("C").containsKey(writer.toString())) {
                        	affectedElements.get(attr.owner()).get("C").put(writer.toString(), new HashSet<>());
                        }

                        affectedElements.get(attr.owner()).get("C").get(writer.toString()).add(attr);
                        
                        // set objExp for each variable decl
                        for (VarDecl v : exp.getVariableDeclarations()) {
                        	// Bindings are keyed by name and type text, such as i : Item. The same
                        	// text is rebuilt when popping after stage 2.
                        	String varDecl = v.name() + " : " + v.type();

                        	if (!variableDefinitions.containsKey(varDecl)) {
                                variableDefinitions.put(varDecl, new ArrayList<>());
                            }
                        	
                        	String objExp = writer.toString();

                        	// Appending ->asSet() for a collection-typed attribute matches the
                        	// suffix the generator uses to recognise collection keys.
                        	if (attr.type().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID)) {
                        		objExp = objExp.concat("->asSet()");
                        	}
                        	
                            // The binding is pushed rather than replaced. When nested iterators
                            // share a name and type, popping the inner binding leaves the outer
                            // one on top.
                            variableDefinitions.get(varDecl).add(objExp);
                        }
                        
                        writer.flush();
                    } else if (opExp.args()[0] instanceof ExpNavigation) {
                        // A navigation concerns a link with two ends, so both sides are marked.
                        // The starting object's class gets the destination end, and the reached
                        // objects' class gets the source end.
                        MNavigableElement src = (((ExpNavigation) opExp.args()[0]).getSource());
                        MNavigableElement dest = (((ExpNavigation) opExp.args()[0]).getDestination());

                        // because it is a direct link between two objects, the next object is also affected

                        StringWriter writer1 = new StringWriter();
        			    FramePrintVisitor visitor1 = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer1));
                        
                        if (!affectedElements.containsKey(src.cls())) {
                        	affectedElements.put(src.cls(), new HashMap<>());
                        }
                        if (!affectedElements.get(src.cls()).containsKey("C")) {
                        	affectedElements.get(src.cls()).put("C", new HashMap<>());
                        }

                        ((ExpNavigation) opExp.args()[0]).getObjectExpression().processWithVisitor(visitor1);
                        
                        if (!affectedElements.get(src.cls()).get("C").containsKey(writer1.toString())) {
                        	affectedElements.get(src.cls()).get("C").put(writer1.toString(), new HashSet<>());
                        }

                        // The destination end is stored under the source class, keyed by the
                        // printed object the navigation starts from.
                        affectedElements.get(src.cls()).get("C").get(writer1.toString()).add(dest);
                        
                        writer1.flush();

                        StringWriter writer2 = new StringWriter();
        			    FramePrintVisitor visitor2 = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer2));
        			    
                        if (!affectedElements.containsKey(dest.cls())) {
                        	affectedElements.put(dest.cls(), new HashMap<>());
                        }
                        if (!affectedElements.get(dest.cls()).containsKey("C")) {
                        	affectedElements.get(dest.cls()).put("C", new HashMap<>());
                        }
                        
                        // The whole navigation is printed here, so the destination class's key is
                        // the navigated expression rather than its starting object.
                        opExp.args()[0].processWithVisitor(visitor2);
                        
                        if (!affectedElements.get(dest.cls()).get("C").containsKey(writer2.toString())) {
                        	affectedElements.get(dest.cls()).get("C").put(writer2.toString(), new HashSet<>());
                        }

                        // The source end is stored for the reached objects, which is their side of
                        // the same link.
                        affectedElements.get(dest.cls()).get("C").get(writer2.toString()).add(src);
                        
                        // set objExp for each variable decl
                        for (VarDecl v : exp.getVariableDeclarations()) {
                        	String varDecl = v.name() + " : " + v.type();

                        	if (!variableDefinitions.containsKey(varDecl)) {
                                variableDefinitions.put(varDecl, new ArrayList<>());
                            }
                        	
                        	String objExp = writer2.toString();
                        	
                        	// ->asSet() is appended to the bound text only when the destination
                        	// end is a collection.
                        	if (dest.isCollection()) {
                        		objExp = objExp.concat("->asSet()");
                        	}
                        	
                            variableDefinitions.get(varDecl).add(objExp);
                        }
                        
                        writer2.flush();
                    }
                }
            }

            /* 2nd stage */

            exp.getRangeExpression().processWithVisitor(this);
            // Stage 2 begins with the range visit just above and runs for every iterator
            // expression. Bindings pushed in stage 1 stay in place while the iterator
            // declarations, accumulator and body are visited, so each FramePrintVisitor created
            // during these visits receives them.
            exp.getVariableDeclarations().processWithVisitor(this);
            // Only iterate supplies an accumulator; for every other query it is null.
            if (accuInitializer != null) {
                accuInitializer.getVarDecl().processWithVisitor(this);
                accuInitializer.initExpr().processWithVisitor(this);
            }
            
            // Marks inside the body, such as comparisons on the iterator's attributes, are found
            // here.
            exp.getQueryExpression().processWithVisitor(this);
            
            // remove the object expressions bound in the 1st stage
        	for (VarDecl v : exp.getVariableDeclarations()) {
        		String t = v.name() + " : " + v.type();
        		if (variableDefinitions.containsKey(t) && !variableDefinitions.get(t).isEmpty()) {
        			// Removing the last entry undoes the push of stage 1 and leaves any outer
        			// binding with the same name and type on top.
        			variableDefinitions.get(t).remove(variableDefinitions.get(t).size() - 1);
        		}
        	}
        }

        // forAll, any, exist, etc.
		public void visitQuery(ExpQuery exp) {
            // Every query except iterate enters here with no accumulator.
            visitQuery(exp, null);
        }

        public void visitReject(ExpReject exp) {
            // reject, like select and sortedBy below, only reaches the second stage.
            visitQuery(exp);
        }

        /**
         * A value carries no subexpressions to visit.
         */
        public void visitWithValue(ExpressionWithValue e) {
        }

        public void visitSelect(ExpSelect exp) {
            visitQuery(exp);
        }

        public void visitSequenceLiteral(ExpSequenceLiteral exp) {
            visitCollectionLiteral(exp);
        }

        public void visitSetLiteral(ExpSetLiteral exp) {
            visitCollectionLiteral(exp);
        }

        public void visitSortedBy(ExpSortedBy exp) {
            visitQuery(exp);
        }

        /**
         * Marks changes implied by standard operations. For binary comparison operators, an
         * attribute or navigation operand is marked changed, and a size comparison over a pre/post
         * difference marks additions, deletions or changes. For non-infix operations, oclIsNew
         * marks an added object, and includes/excludes mark the collection changed. Operands are
         * visited as well, so marks nested inside them are found.
         */
        public void visitStdOp(ExpStdOp exp) {
            Expression[] args = exp.args();
            if (exp.getOperation().isInfixOrPrefix()) {
                // infix or prefix operation
                if (args.length == 1) {
                    // A prefix operation has one operand, which is visited without marking
                    // anything.
                    args[0].processWithVisitor(this);
                } else {
                    // The name test uses String.contains on the text <> = >= <=, so besides the
                    // four listed operators it also accepts < and >, which are substrings of that
                    // text; and, or and arithmetic operators fail it. For self.qty = self.qty@pre
                    // + 1, args[0] is an ExpAttrOp, so qty is marked changed under the printed
                    // form of self.
                    if (exp.getOperation().name() != null && "<> = >= <=".contains(exp.getOperation().name())) {
                    	// if one of the arguments refers to an object or attribute, it is marked as changed
                    	if (args[0] instanceof ExpAttrOp) {
                    		// The first operand's attribute is marked under its printed owner
                    		// object, mirroring visitQuery's attribute case.
                    		StringWriter writer = new StringWriter();
            			    FramePrintVisitor visitor = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer));
            			    
                            MAttribute attr = ((ExpAttrOp) args[0]).attr();
                            
                            if (!affectedElements.containsKey(attr.owner())) {
                            	affectedElements.put(attr.owner(), new HashMap<>());
                            }
                            if (!affectedElements.get(attr.owner()).containsKey("C")) {
                            	affectedElements.get(attr.owner()).put("C", new HashMap<>());
                            }

                            ((ExpAttrOp) args[0]).objExp().processWithVisitor(visitor);
                            
                            if (!affectedElements.get(attr.owner()).get("C").containsKey(writer.toString())) {
                            	affectedElements.get(attr.owner()).get("C").put(writer.toString(), new HashSet<>());
                            }
                            
                            affectedElements.get(attr.owner()).get("C").get(writer.toString()).add(attr);
                            
                            writer.flush();
                        } else if (args[0] instanceof ExpNavigation) {
                            // A navigation operand marks both ends of the link, as in visitQuery's
                            // first stage. Here the destination key also carries ->asSet() when
                            // the destination end is a collection.
                            MNavigableElement src = (((ExpNavigation) args[0]).getSource());
                            MNavigableElement dest = (((ExpNavigation) args[0]).getDestination());
                            
                            // because it is a direct link between two objects, the next object is also affected
                            
                            StringWriter writer1 = new StringWriter();
            			    FramePrintVisitor visitor1 = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer1));
            			    
                            if (!affectedElements.containsKey(src.cls())) {
                            	affectedElements.put(src.cls(), new HashMap<>());
                            }
                            if (!affectedElements.get(src.cls()).containsKey("C")) {
                            	affectedElements.get(src.cls()).put("C", new HashMap<>());
                            }

                            ((ExpNavigation) args[0]).getObjectExpression().processWithVisitor(visitor1);
                            
                            if (!affectedElements.get(src.cls()).get("C").containsKey(writer1.toString())) {
                            	affectedElements.get(src.cls()).get("C").put(writer1.toString(), new HashSet<>());
                            }

                            affectedElements.get(src.cls()).get("C").get(writer1.toString()).add(dest);

                            writer1.flush();

                            StringWriter writer2 = new StringWriter();
            			    FramePrintVisitor visitor2 = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer2));
            			    
                            if (!affectedElements.containsKey(dest.cls())) {
                            	affectedElements.put(dest.cls(), new HashMap<>());
                            }
                            if (!affectedElements.get(dest.cls()).containsKey("C")) {
                            	affectedElements.get(dest.cls()).put("C", new HashMap<>());
                            }

                            args[0].processWithVisitor(visitor2);
                            
                            String objExp = writer2.toString();

                        	if (dest.isCollection()) {
                        		objExp = objExp.concat("->asSet()");
                        	}

                            if (!affectedElements.get(dest.cls()).get("C").containsKey(objExp)) {
                            	affectedElements.get(dest.cls()).get("C").put(objExp, new HashSet<>());
                            }

                            affectedElements.get(dest.cls()).get("C").get(objExp).add(src);
                            
                            writer2.flush();
                            
                            // the linked object is given by the second argument
                            if (args[1] instanceof ExpVariable) {
                            	StringWriter writer = new StringWriter();
                			    FramePrintVisitor visitor = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer));

                                // When the other operand is a variable, its object is marked as
                                // well. The variable's class gets the source end under the
                                // variable's printed name, so for self.owner = c the object c is
                                // recorded with the end on self's side.
                                ExpVariable var = (ExpVariable) args[1];
                                
                                // The variable's type serves as the class key and is cast to
                                // MClass when the map entry is created.
                                if (!affectedElements.containsKey(var.type())) {
                                	affectedElements.put((MClass) var.type(), new HashMap<>());
                                }
                                if (!affectedElements.get(var.type()).containsKey("C")) {
                                	affectedElements.get(var.type()).put("C", new HashMap<>());
                                }

                                args[1].processWithVisitor(visitor);

                                if (!affectedElements.get(var.type()).get("C").containsKey(writer.toString())) {
                                	affectedElements.get(var.type()).get("C").put(writer.toString(), new HashSet<>());
                                }

                                affectedElements.get(var.type()).get("C").get(writer.toString()).add(src);
                                
                                writer.flush();
                            }
                        }

                        // This test is independent of the one on args[0], so a.x = b.y marks both
                        // x and y.
                        if (args[1] instanceof ExpAttrOp) {
                    		StringWriter writer = new StringWriter();
            			    FramePrintVisitor visitor = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer));
            			    
                            MAttribute attr = ((ExpAttrOp) args[1]).attr();
                            
                            if (!affectedElements.containsKey(attr.owner())) {
                            	affectedElements.put(attr.owner(), new HashMap<>());
                            }
                            if (!affectedElements.get(attr.owner()).containsKey("C")) {
                            	affectedElements.get(attr.owner()).put("C", new HashMap<>());
                            }

                            ((ExpAttrOp) args[1]).objExp().processWithVisitor(visitor);
                            
                            if (!affectedElements.get(attr.owner()).get("C").containsKey(writer.toString())) {
                            	affectedElements.get(attr.owner()).get("C").put(writer.toString(), new HashSet<>());
                            }
                            
                            affectedElements.get(attr.owner()).get("C").get(writer.toString()).add(attr);

                            writer.flush();
                        } else if (args[1] instanceof ExpNavigation) {
                            // This mirrors the navigation case for args[0], with the linked
                            // variable looked for in args[0].
                            MNavigableElement src = (((ExpNavigation) args[1]).getSource());
                            MNavigableElement dest = (((ExpNavigation) args[1]).getDestination());
                            
                            // because it is a direct link between two objects, the next object is also affected
                            
                            StringWriter writer1 = new StringWriter();
            			    FramePrintVisitor visitor1 = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer1));
            			    
                            if (!affectedElements.containsKey(src.cls())) {
                            	affectedElements.put(src.cls(), new HashMap<>());
                            }
                            if (!affectedElements.get(src.cls()).containsKey("C")) {
                            	affectedElements.get(src.cls()).put("C", new HashMap<>());
                            }

                            ((ExpNavigation) args[1]).getObjectExpression().processWithVisitor(visitor1);
                            
                            if (!affectedElements.get(src.cls()).get("C").containsKey(writer1.toString())) {
                            	affectedElements.get(src.cls()).get("C").put(writer1.toString(), new HashSet<>());
                            }

                            affectedElements.get(src.cls()).get("C").get(writer1.toString()).add(dest);
                            
                            writer1.flush();

                            StringWriter writer2 = new StringWriter();
            			    FramePrintVisitor visitor2 = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer2));
            			    
                            if (!affectedElements.containsKey(dest.cls())) {
                            	affectedElements.put(dest.cls(), new HashMap<>());
                            }
                            if (!affectedElements.get(dest.cls()).containsKey("C")) {
                            	affectedElements.get(dest.cls()).put("C", new HashMap<>());
                            }

                            args[1].processWithVisitor(visitor2);
                            
                            String objExp = writer2.toString();

                        	if (dest.isCollection()) {
                        		objExp = objExp.concat("->asSet()");
                        	}
                        	
                            if (!affectedElements.get(dest.cls()).get("C").containsKey(objExp)) {
                            	affectedElements.get(dest.cls()).get("C").put(objExp, new HashSet<>());
                            }
                            
                            affectedElements.get(dest.cls()).get("C").get(objExp).add(src);
                            
                            writer2.flush();
                            
                            // the linked object is given by the first argument
                            if (args[0] instanceof ExpVariable) {
                            	StringWriter writer = new StringWriter();
                			    FramePrintVisitor visitor = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer));
                            	
                                ExpVariable var = (ExpVariable) args[0];
                                
                                if (!affectedElements.containsKey(var.type())) {
                                	affectedElements.put((MClass) var.type(), new HashMap<>());
                                }
                                if (!affectedElements.get(var.type()).containsKey("C")) {
                                	affectedElements.get(var.type()).put("C", new HashMap<>());
                                }

                                args[0].processWithVisitor(visitor);
                                
                                if (!affectedElements.get(var.type()).get("C").containsKey(writer.toString())) {
                                	affectedElements.get(var.type()).get("C").put(writer.toString(), new HashSet<>());
                                }

                                affectedElements.get(var.type()).get("C").get(writer.toString()).add(src);
                                
                                writer.flush();
                            }
                        } else if (args[0] instanceof ExpStdOp && ((ExpStdOp) args[0]).getOperation().name().equals("size") && args[1] instanceof ExpConstInteger) {
                        	Expression[] sizeArgs = ((ExpStdOp) args[0]).args();
                    		if (sizeArgs[0] instanceof ExpStdOp) {
                    			// The operand of size must itself be a pre/post difference that
                    			// passes the same guard as in visitQuery.
                    			ExpStdOp opExp = ((ExpStdOp) sizeArgs[0]);
                    			// if exp is a subtraction expression, objects of the same class are compared (pre with next)
                                if ((opExp.getOperation().name() != null && opExp.getOperation().name().equals("-")) && opExp.args()[0].type().isKindOfCollection(Type.VoidHandling.EXCLUDE_VOID) && ((CollectionType) opExp.args()[0].type()).elemType().isKindOfClass(Type.VoidHandling.EXCLUDE_VOID) && opExp.args()[0].type().equals(opExp.args()[1].type()) && ((!opExp.args()[0].isPre() && opExp.args()[1].isPre()) || (opExp.args()[0].isPre() && !opExp.args()[1].isPre()))) {
                                    // a difference of allInstances marks additions (post - pre) or deletions (pre - post)
                                    if (opExp.args()[0] instanceof ExpAllInstances && opExp.args()[1] instanceof ExpAllInstances) {
                                    	// Only the first operand's class is used; by the guard,
                                    	// both operands have the same type.
                                    	MClass srcCls = ((ExpAllInstances) opExp.args()[0]).getSourceType();
                                    	
                                    	// Post minus pre lists new objects, so the class is marked
                                    	// add; the reverse order below marks del.
                                    	if (!opExp.args()[0].isPre() && opExp.args()[1].isPre()) {
                                    		if (!affectedElements.containsKey(srcCls)) {
                                            	affectedElements.put(srcCls, new HashMap<>());
                                            }
                                            if (!affectedElements.get(srcCls).containsKey("add")) {
                                            	affectedElements.get(srcCls).put("add", new HashMap<>());
                                            }
                                            
                                            // The key is null because no single object expression
                                            // is involved. The entry still makes the add map
                                            // non-empty, which suppresses frameAdd for this class.
                                            affectedElements.get(srcCls).get("add").put(null, new HashSet<>());

                                        	// allInstances also counts instances of subclasses, so
                                        	// every descendant from allChildren gets the same
                                        	// null-key mark and loses its frameAdd as well.
                                        	for (MClass c : srcCls.allChildren()) {
                                        		if (!affectedElements.containsKey(c)) {
                                        			affectedElements.put(c, new HashMap<>());
                                                }
                                        		if (!affectedElements.get(c).containsKey("add")) {
                                        			affectedElements.get(c).put("add", new HashMap<>());
                                                }
                                                
                                                affectedElements.get(c).get("add").put(null, new HashSet<>());
                                        	}
                                    	} else if (opExp.args()[0].isPre() && !opExp.args()[1].isPre()) {
                                    		if (!affectedElements.containsKey(srcCls)) {
                                            	affectedElements.put(srcCls, new HashMap<>());
                                            }
                                            if (!affectedElements.get(srcCls).containsKey("del")) {
                                            	affectedElements.get(srcCls).put("del", new HashMap<>());
                                            }
                                            
                                            // The del map likewise gets a null-key entry, which
                                            // suppresses frameDel for this class and, through the
                                            // loop below, for its descendants.
                                            affectedElements.get(srcCls).get("del").put(null, new HashSet<>());

                                        	for (MClass c : srcCls.allChildren()) {
                                        		if (!affectedElements.containsKey(c)) {
                                        			affectedElements.put(c, new HashMap<>());
                                                }
                                        		if (!affectedElements.get(c).containsKey("del")) {
                                        			affectedElements.get(c).put("del", new HashMap<>());
                                                }
                                                
                                                affectedElements.get(c).get("del").put(null, new HashSet<>());
                                        	}
                                    	}
                                    } else if (opExp.args()[0] instanceof ExpAttrOp) {
                                    	StringWriter writer = new StringWriter();
                			    	    FramePrintVisitor visitor = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer));
                        			    
                                        // A difference of an attribute's pre and post values marks
                                        // that attribute changed, as in the comparison case.
                                        MAttribute attr = ((ExpAttrOp) opExp.args()[0]).attr();
                                        
                                        if (!affectedElements.containsKey(attr.owner())) {
                                        	affectedElements.put(attr.owner(), new HashMap<>());
                                        }
                                        if (!affectedElements.get(attr.owner()).containsKey("C")) {
                                        	affectedElements.get(attr.owner()).put("C", new HashMap<>());
                                        }

                                        ((ExpAttrOp) opExp.args()[0]).objExp().processWithVisitor(visitor);
                                        
                                        if (!affectedElements.get(attr.owner()).get("C").containsKey(writer.toString())) {
                                        	affectedElements.get(attr.owner()).get("C").put(writer.toString(), new HashSet<>());
                                        }
                                        
                                        affectedElements.get(attr.owner()).get("C").get(writer.toString()).add(attr);
                                        
                                        writer.flush();
                                    } else if (opExp.args()[0] instanceof ExpNavigation) {
                                        // A difference of pre and post navigations marks both link
                                        // ends, as in the comparison case.
                                        MNavigableElement src = (((ExpNavigation) opExp.args()[0]).getSource());
                                        MNavigableElement dest = (((ExpNavigation) opExp.args()[0]).getDestination());

                                        // because it is a direct link between two objects, the next object is also affected

                                        StringWriter writer1 = new StringWriter();
                        			    FramePrintVisitor visitor1 = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer1));
                                        
                                        if (!affectedElements.containsKey(src.cls())) {
                                        	affectedElements.put(src.cls(), new HashMap<>());
                                        }
                                        if (!affectedElements.get(src.cls()).containsKey("C")) {
                                        	affectedElements.get(src.cls()).put("C", new HashMap<>());
                                        }

                                        ((ExpNavigation) opExp.args()[0]).getObjectExpression().processWithVisitor(visitor1);
                                        
                                        if (!affectedElements.get(src.cls()).get("C").containsKey(writer1.toString())) {
                                        	affectedElements.get(src.cls()).get("C").put(writer1.toString(), new HashSet<>());
                                        }

                                        affectedElements.get(src.cls()).get("C").get(writer1.toString()).add(dest);
                                        
                                        writer1.flush();

                                        StringWriter writer2 = new StringWriter();
                        			    FramePrintVisitor visitor2 = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer2));
                                        
                                        if (!affectedElements.containsKey(dest.cls())) {
                                        	affectedElements.put(dest.cls(), new HashMap<>());
                                        }
                                        if (!affectedElements.get(dest.cls()).containsKey("C")) {
                                        	affectedElements.get(dest.cls()).put("C", new HashMap<>());
                                        }

                                        opExp.args()[0].processWithVisitor(visitor2);
                                        
                                        String objExp = writer2.toString();

                                    	if (dest.isCollection()) {
                                    		objExp = objExp.concat("->asSet()");
                                    	}
                                    	
                                        if (!affectedElements.get(dest.cls()).get("C").containsKey(objExp)) {
                                        	affectedElements.get(dest.cls()).get("C").put(objExp, new HashSet<>());
                                        }

                                        affectedElements.get(dest.cls()).get("C").get(objExp).add(src);
                                        
                                        writer2.flush();
                                    }
                                }
                    		}
                        }
                    }
                    // Both operands are visited after any marking, so marks inside them, such as
                    // an oclIsNew in a conjunction, are still made. Only the first two arguments
                    // are visited in this branch.
                    args[0].processWithVisitor(this);
                    args[1].processWithVisitor(this);
                }
            } else {
                
            // For non-infix operations, all arguments are visited first, in order; the oclIsNew
            // and includes/excludes checks run afterwards.
            if (args.length != 0) {
                // processes the object expression
                args[0].processWithVisitor(this);
                
                // process further expressions
                if (args.length > 1) {
                	for (int i = 1; i < args.length; i++) {
                		args[i].processWithVisitor(this);
                	}
                }
                
                // an object marked with oclIsNew is added during the operation
                if (args[0].type() instanceof MClass && exp.opname().equals("oclIsNew")) {
            		StringWriter writer = new StringWriter();
        		    FramePrintVisitor visitor = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer));
        		    
        		    MClass srcCls = ((MClass) args[0].type());
        		    
        		    if (!affectedElements.containsKey(srcCls)) {
                    	affectedElements.put(srcCls, new HashMap<>());
                    }
        		    
                    if (!affectedElements.get(srcCls).containsKey("add")) {
                    	affectedElements.get(srcCls).put("add", new HashMap<>());
                    }

                    // The source is printed the same way visitIsTypeOf prints its source, so the
                    // two keys can match.
                    args[0].processWithVisitor(visitor);

                    if (!affectedElements.get(srcCls).get("add").containsKey(writer.toString())) {
                    	affectedElements.get(srcCls).get("add").put(writer.toString(), new HashSet<>());
                    }

                    affectedElements.get(srcCls).get("add").get(writer.toString()).add(srcCls);

                    writer.flush();
            	}
            }
            
            // includes/excludes on an attribute or navigation marks the collection as changed
            if (exp.getOperation().name().equals("includes") || exp.getOperation().name().equals("excludes")) {
            	// For self.items->includes(i), the items attribute or end is marked changed. With
            	// a navigation, the reached objects are marked too, and so is the argument object
            	// when it is a variable.
            	if (args[0] instanceof ExpAttrOp) {
            		StringWriter writer = new StringWriter();
        		    FramePrintVisitor visitor = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer));
        		    
                    MAttribute attr = ((ExpAttrOp) args[0]).attr();
                    
                    if (!affectedElements.containsKey(attr.owner())) {
                    	affectedElements.put(attr.owner(), new HashMap<>());
                    }
                    if (!affectedElements.get(attr.owner()).containsKey("C")) {
                    	affectedElements.get(attr.owner()).put("C", new HashMap<>());
                    }

                    ((ExpAttrOp) args[0]).objExp().processWithVisitor(visitor);
                    
                    if (!affectedElements.get(attr.owner()).get("C").containsKey(writer.toString())) {
                    	affectedElements.get(attr.owner()).get("C").put(writer.toString(), new HashSet<>());
                    }
                    
                    affectedElements.get(attr.owner()).get("C").get(writer.toString()).add(attr);
                    
                    writer.flush();
                } else if (args[0] instanceof ExpNavigation) {
                    MNavigableElement src = (((ExpNavigation) args[0]).getSource());
                    MNavigableElement dest = (((ExpNavigation) args[0]).getDestination());
                    
                    // because it is a direct link between two objects, the next object is also affected
                    
                    StringWriter writer1 = new StringWriter();
    			    FramePrintVisitor visitor1 = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer1));
    			    
                    if (!affectedElements.containsKey(src.cls())) {
                    	affectedElements.put(src.cls(), new HashMap<>());
                    }
                    if (!affectedElements.get(src.cls()).containsKey("C")) {
                    	affectedElements.get(src.cls()).put("C", new HashMap<>());
                    }

                    ((ExpNavigation) args[0]).getObjectExpression().processWithVisitor(visitor1);
                    
                    if (!affectedElements.get(src.cls()).get("C").containsKey(writer1.toString())) {
                    	affectedElements.get(src.cls()).get("C").put(writer1.toString(), new HashSet<>());
                    }

                    affectedElements.get(src.cls()).get("C").get(writer1.toString()).add(dest);
                    
                    writer1.flush();

                    StringWriter writer2 = new StringWriter();
    			    FramePrintVisitor visitor2 = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer2));
    			    
                    if (!affectedElements.containsKey(dest.cls())) {
                    	affectedElements.put(dest.cls(), new HashMap<>());
                    }
                    if (!affectedElements.get(dest.cls()).containsKey("C")) {
                    	affectedElements.get(dest.cls()).put("C", new HashMap<>());
                    }

                    args[0].processWithVisitor(visitor2);
                    
                    String objExp = writer2.toString();

                	if (dest.isCollection()) {
                		objExp = objExp.concat("->asSet()");
                	}
                	
                    if (!affectedElements.get(dest.cls()).get("C").containsKey(objExp)) {
                    	affectedElements.get(dest.cls()).get("C").put(objExp, new HashSet<>());
                    }

                    affectedElements.get(dest.cls()).get("C").get(objExp).add(src);
                    
                    writer2.flush();
                    
                    // the included/excluded object is given by the second argument
                    if (args[1] instanceof ExpVariable) {
                    	StringWriter writer = new StringWriter();
        			    FramePrintVisitor visitor = new FramePrintVisitor(variableDefinitions, new PrintWriter(writer));

                        // The argument object gets the source end because its link to the source
                        // changes. For self.items->excludes(i), the object i is recorded with the
                        // end on the source's side.
                        ExpVariable var = (ExpVariable) args[1];
                        
                        if (!affectedElements.containsKey(var.type())) {
                        	affectedElements.put((MClass) var.type(), new HashMap<>());
                        }
                        if (!affectedElements.get(var.type()).containsKey("C")) {
                        	affectedElements.get(var.type()).put("C", new HashMap<>());
                        }

                        args[1].processWithVisitor(visitor);

                        if (!affectedElements.get(var.type()).get("C").containsKey(writer.toString())) {
                        	affectedElements.get(var.type()).get("C").put(writer.toString(), new HashSet<>());
                        }

                        affectedElements.get(var.type()).get("C").get(writer.toString()).add(src);
                        
                        writer.flush();
                    }
                }
            }
            }
        }

        public void visitTupleLiteral(ExpTupleLiteral exp) {
            // Each part's value is visited; part names need no visit.
            for (ExpTupleLiteral.Part p : exp.getParts()) {
                p.getExpression().processWithVisitor(this);
            }
        }

        public void visitTupleSelectOp(ExpTupleSelectOp exp) {
            // Only the tuple expression is visited.
            exp.getTupleExp().processWithVisitor(this);
        }

        /**
         * undefined has no subexpressions.
         */
        public void visitUndefined(ExpUndefined exp) {
        }

        public void visitVariable(ExpVariable exp) {
        	// reading a variable does not change any element
        }
        
        /**
         * closure goes through visitQuery; its name is neither forAll nor any, so only stage 2
         * applies.
         */
        public void visitClosure(ExpClosure f) {
            visitQuery(f);
        }

        /**
         * Only the source is visited; the state is not an expression.
         */
        public void visitOclInState(ExpOclInState exp) {
            exp.getSourceExpr().processWithVisitor(this);
        }

        /**
         * Each declaration is visited by index, but visitVarDecl does nothing, so this adds no
         * marks.
         */
        public void visitVarDeclList(VarDeclList varDeclList) {
            for (int i = 0; i < varDeclList.size(); i++) {
                varDeclList.varDecl(i).processWithVisitor(this);
            }
        }

        public void visitVarDecl(VarDecl varDecl) {
        	// the variable itself does not need to be visited because it does not contain any modifications
        }

        /**
         * The id expression is visited, since it may contain further expressions.
         */
        public void visitObjectByUseId(ExpObjectByUseId expObjectByUseId) {
            expObjectByUseId.getIdExpression().processWithVisitor(this);
        }
        
        /**
         * This is a constant, with nothing to visit.
         */
        public void visitConstUnlimitedNatural(ExpConstUnlimitedNatural expressionConstUnlimitedNatural) {
            
        }

        /**
         * Only the source collection is visited; the selected type is not an expression.
         */
        public void visitSelectByKind(ExpSelectByKind expSelectByKind) {
            expSelectByKind.getSourceExpression().processWithVisitor(this);
        }

        public void visitExpSelectByType(ExpSelectByType expSelectByType) {
            // ExpSelectByType is passed on as an ExpSelectByKind, so both share one handling.
            visitSelectByKind(expSelectByType);
        }

        public void visitRange(ExpRange exp) {
            // The start and end bounds are visited in order.
            exp.getStart().processWithVisitor(this);
            exp.getEnd().processWithVisitor(this);
        }
		
	}

}
