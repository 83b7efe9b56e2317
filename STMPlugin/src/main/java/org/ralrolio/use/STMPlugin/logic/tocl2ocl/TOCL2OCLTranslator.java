package org.ralrolio.use.STMPlugin.logic.tocl2ocl;

import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.antlr.v4.runtime.BaseErrorListener;
import org.antlr.v4.runtime.CharStreams;
import org.antlr.v4.runtime.CommonTokenStream;
import org.antlr.v4.runtime.ParserRuleContext;
import org.antlr.v4.runtime.RecognitionException;
import org.antlr.v4.runtime.Recognizer;
import org.antlr.v4.runtime.tree.ErrorNode;
import org.antlr.v4.runtime.tree.ParseTree;
import org.antlr.v4.runtime.tree.ParseTreeProperty;
import org.antlr.v4.runtime.tree.ParseTreeWalker;
import org.antlr.v4.runtime.tree.TerminalNode;
import org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast.ASTType;
import org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast.ASTVariableDeclaration;
import org.ralrolio.use.uml.mm.MAttribute;
import org.ralrolio.use.uml.mm.MClass;
import org.ralrolio.use.uml.mm.MModel;
import org.ralrolio.use.uml.mm.MModelElement;
import org.ralrolio.use.uml.mm.MNavigableElement;

/**
 * Translates TOCL into OCL over the snapshot transition model. Each <code>context C inv: e</code>
 * becomes an invariant of C that must hold for every C object in every snapshot: a temporal
 * operator quantifies over the timeline of the current object along <code>getNext()</code> and
 * <code>getPrevious()</code>, and <code>X.allInstances()</code> reads the X objects of the current
 * object's snapshot.
 */
public class TOCL2OCLTranslator implements TOCLParserListener {

	/** A translated invariant: <code>context contextClass inv name: body</code>. */
	public record Invariant(String contextClass, String name, String body) {
	}

	/** Stands for the current object while a temporal operator's operand is translated. */
	private static final String SELF = "\u0001";

	private final MModel classDiagram;
	private final ParseTreeProperty<String> text = new ParseTreeProperty<>();
	private final List<Invariant> invariants = new ArrayList<>();
	private final Set<String> selfNames = new HashSet<>();
	/** Variables declared in the current declaration, with their types. */
	private final List<ASTVariableDeclaration> declared = new ArrayList<>();
	/** The number of declared variables where each enclosing iterator or let expression begins. */
	private final Deque<Integer> scopes = new ArrayDeque<>();
	/** Names used as features, for the elements a property refers to. */
	private final Set<String> featureNames = new HashSet<>();
	private final Set<String> classNames = new HashSet<>();
	private int implicitIterators;
	private int fresh;

	private TOCL2OCLTranslator(MModel classDiagram) {
		this.classDiagram = classDiagram;
	}

	/**
	 * Translates the <code>context C inv [name]: e</code> declarations of a TOCL text; unnamed
	 * invariants are named tocl1, tocl2, ...
	 *
	 * @throws IOException for a syntax error or an unknown context class, with line and column
	 */
	public static List<Invariant> translate(MModel classDiagram, String tocl) throws IOException {
		return walk(classDiagram, tocl).invariants;
	}

	/**
	 * The class diagram's classes, attributes and association ends that a TOCL property refers
	 * to, with the classes that own or reach them.
	 */
	public static HashSet<MModelElement> referencedElements(MModel classDiagram, String property) throws IOException {
		TOCL2OCLTranslator t = walk(classDiagram, property);
		HashSet<MModelElement> result = new HashSet<>();
		for (MClass c : classDiagram.classes()) {
			if (t.classNames.contains(c.name())) {
				result.add(c);
			}
			for (MAttribute a : c.attributes()) {
				if (t.featureNames.contains(a.name())) {
					result.add(a);
					result.add(c);
				}
			}
			for (MNavigableElement e : c.navigableEnds().values()) {
				if (t.featureNames.contains(e.name())) {
					result.add(e);
					result.add(c);
					result.add(e.cls());
				}
			}
		}
		return result;
	}

	private static TOCL2OCLTranslator walk(MModel classDiagram, String tocl) throws IOException {
		BaseErrorListener errors = new BaseErrorListener() {
			public void syntaxError(Recognizer<?, ?> r, Object symbol, int line, int col, String msg, RecognitionException e) {
				throw new IllegalStateException("tocl:" + line + ":" + (col + 1) + ": " + msg);
			}
		};
		try {
			TOCLLexer lexer = new TOCLLexer(CharStreams.fromString(tocl));
			lexer.removeErrorListeners();
			lexer.addErrorListener(errors);
			TOCLParser parser = new TOCLParser(new CommonTokenStream(lexer));
			parser.removeErrorListeners();
			parser.addErrorListener(errors);
			TOCL2OCLTranslator t = new TOCL2OCLTranslator(classDiagram);
			new ParseTreeWalker().walk(t, parser.expressionInOcl());
			return t;
		} catch (IllegalStateException e) {
			throw new IOException(e.getMessage());
		}
	}

	private String text(ParseTree t) {
		return t == null ? "" : text.get(t) != null ? text.get(t) : t.getText();
	}

	/** The children's texts with spaces between words and operators, none around . -> :: @ #. */
	private String join(ParseTree t) {
		StringBuilder b = new StringBuilder();
		String last = "";
		for (int i = 0; i < t.getChildCount(); i++) {
			String s = text(t.getChild(i));
			boolean tight = last.isEmpty() || last.endsWith(".") || last.endsWith("->") || last.endsWith("::") || last.endsWith("@")
					|| last.endsWith("#") || last.endsWith("(") || last.endsWith(SELF) || s.startsWith(".") || s.startsWith("->")
					|| s.startsWith("::") || s.startsWith("@") || s.startsWith("(") || s.startsWith(")") || s.startsWith(",");
			b.append(tight ? "" : " ").append(s);
			last = s;
		}
		return b.toString();
	}

	private String name() {
		return "t" + ++fresh;
	}

	private ASTVariableDeclaration variable(String name) {
		for (int i = declared.size() - 1; i >= 0; i--) {
			if (declared.get(i).getName().equals(name)) {
				return declared.get(i);
			}
		}
		return null;
	}

	/** The future timeline of an object, itself included. */
	private static String future(String s) {
		return "Set{" + s + "}->union(Set{" + s + "}->closure(o | o.getNext()))";
	}

	/** The past timeline of an object, itself included. */
	private static String past(String s) {
		return "Set{" + s + "}->union(Set{" + s + "}->closure(o | o.getPrevious()))";
	}

	/** The position of an object in its timeline. */
	private static String index(String s) {
		return "Set{" + s + "}->closure(o | o.getPrevious())->size()";
	}

	private static String at(String operand, String object) {
		return "(" + operand.replace(SELF, object) + ")";
	}

	public void enterClassifierContextDecl(TOCLParser.ClassifierContextDeclContext ctx) {
		String cls = ctx.pathName().getText();
		if (classDiagram.getClass(cls) == null) {
			throw new IllegalStateException("tocl:" + ctx.start.getLine() + ":" + (ctx.start.getCharPositionInLine() + 1) + ": unknown class " + cls);
		}
		classNames.add(cls);
		selfNames.clear();
		selfNames.add("self");
		declared.clear();
		declared.add(new ASTVariableDeclaration("self", new ASTType(cls), null));
		if (ctx.simpleName() != null) {
			selfNames.add(ctx.simpleName().getText());
			declared.add(new ASTVariableDeclaration(ctx.simpleName().getText(), new ASTType(cls), null));
		}
	}

	public void exitClassifierContextDecl(TOCLParser.ClassifierContextDeclContext ctx) {
		String self = ctx.simpleName() == null ? "self" : ctx.simpleName().getText();
		for (TOCLParser.InvOrDefContext inv : ctx.invOrDef()) {
			if (inv.INV() != null) {
				String name = inv.simpleName() != null ? inv.simpleName().getText() : "tocl" + (invariants.size() + 1);
				invariants.add(new Invariant(ctx.pathName().getText(), name, text(inv.oclExpression()).replace(SELF, self)));
			}
		}
	}

	public void exitVariableDeclaration(TOCLParser.VariableDeclarationContext ctx) {
		ASTType type = new ASTType(ctx.type() == null ? "OclAny" : ctx.type().getText());
		declared.add(new ASTVariableDeclaration(ctx.simpleName().getText(), type, null));
	}

	public void enterOclQueryExp(TOCLParser.OclQueryExpContext ctx) {
		scopes.push(declared.size());
		if (ctx.variableDeclarationList() == null) {
			implicitIterators++;
		}
	}

	public void exitOclQueryExp(TOCLParser.OclQueryExpContext ctx) {
		declared.subList(scopes.pop(), declared.size()).clear();
		if (ctx.variableDeclarationList() == null) {
			implicitIterators--;
		}
	}

	public void exitVarExp(TOCLParser.VarExpContext ctx) {
		String name = ctx.getText();
		ASTVariableDeclaration v = variable(name);
		if (v != null) {
			text.put(ctx, selfNames.contains(name) ? SELF : name);
		} else if (classDiagram.getClass(name) != null) {
			classNames.add(name);
		} else {
			featureNames.add(name);
			if (implicitIterators == 0) {
				text.put(ctx, SELF + "." + name);
			}
		}
	}

	public void exitFeatureCallExp(TOCLParser.FeatureCallExpContext ctx) {
		if (ctx.simpleName() != null) {
			featureNames.add(ctx.simpleName().getText());
			String call = ctx.LPAREN() == null ? "" : "(" + text(ctx.arguments()) + ")";
			String mark = ctx.isMarkedPre() != null ? "getPrevious()." : ctx.isMarkedNext() != null ? "getNext()." : "";
			String feature = mark + ctx.simpleName().getText() + call;
			text.put(ctx, ctx.getParent() instanceof TOCLParser.PrimaryExpContext && implicitIterators == 0 ? SELF + "." + feature : feature);
		} else {
			classNames.add(ctx.type().getText());
		}
	}

	public void exitPostfixExp(TOCLParser.PostfixExpContext ctx) {
		TOCLParser.VarExpContext var = ctx.primaryExp().varExp();
		List<TOCLParser.CallExpContext> calls = ctx.callExp();
		if (var != null && variable(var.getText()) == null && classDiagram.getClass(var.getText()) != null && !calls.isEmpty()
				&& calls.get(0).getText().equals(".allInstances()")) {
			StringBuilder b = new StringBuilder(SELF + ".snapshot." + var.getText().toLowerCase());
			for (int i = 1; i < calls.size(); i++) {
				b.append(text(calls.get(i)));
			}
			text.put(ctx, b.toString());
		}
	}

	public void exitStringLiteralExp(TOCLParser.StringLiteralExpContext ctx) {
		String s = ctx.getText();
		text.put(ctx, "'" + s.substring(1, s.length() - 1).replace("\\\"", "\"").replace("'", "\\'") + "'");
	}

	public void exitToclOpCallExp(TOCLParser.ToclOpCallExpContext ctx) {
		text.put(ctx, ctx.NEXT() != null ? "getNext()" : "getPrevious()");
	}

	public void exitNextExp(TOCLParser.NextExpContext ctx) {
		step(ctx, ctx.orExp(), "getNext()");
	}

	public void exitPreviousExp(TOCLParser.PreviousExpContext ctx) {
		step(ctx, ctx.orExp(), "getPrevious()");
	}

	private void step(ParserRuleContext ctx, ParseTree operand, String op) {
		String t = name();
		text.put(ctx, "(let " + t + " = " + SELF + "." + op + " in " + t + ".isDefined() and " + at(text(operand), t) + ")");
	}

	public void exitAlwaysExp(TOCLParser.AlwaysExpContext ctx) {
		String t = name();
		String e = at(text(ctx.orExp(0)), t);
		if (ctx.UNTIL() != null) {
			String u = name();
			e = "(" + e + " or " + future(SELF) + "->exists(" + u + " | " + index(u) + " <= " + index(t) + " and " + at(text(ctx.orExp(1)), u) + "))";
		}
		text.put(ctx, future(SELF) + "->forAll(" + t + " | " + e + ")");
	}

	public void exitSometimeExp(TOCLParser.SometimeExpContext ctx) {
		String t = name();
		String e = at(text(ctx.orExp(0)), t);
		if (ctx.BEFORE() != null) {
			String u = name();
			String r = at(text(ctx.orExp(1)), u);
			text.put(ctx, "(" + future(SELF) + "->exists(" + t + " | " + e + " and " + future(SELF) + "->forAll(" + u + " | " + index(u) + " <= "
					+ index(t) + " implies not " + r + ")) or " + future(SELF) + "->forAll(" + u + " | not " + r + "))");
		} else if (ctx.SINCE() != null) {
			String u = name();
			text.put(ctx, past(SELF) + "->exists(" + t + " | " + e + " and " + past(SELF) + "->exists(" + u + " | " + index(u) + " <= " + index(t)
					+ " and " + at(text(ctx.orExp(1)), u) + "))");
		} else {
			text.put(ctx, future(SELF) + "->exists(" + t + " | " + e + ")");
		}
	}

	public void exitAlwaysPastExp(TOCLParser.AlwaysPastExpContext ctx) {
		String t = name();
		text.put(ctx, past(SELF) + "->forAll(" + t + " | " + at(text(ctx.orExp()), t) + ")");
	}

	public void exitSometimePastExp(TOCLParser.SometimePastExpContext ctx) {
		String t = name();
		text.put(ctx, past(SELF) + "->exists(" + t + " | " + at(text(ctx.orExp()), t) + ")");
	}

	public void visitTerminal(TerminalNode node) {
	}

	public void visitErrorNode(ErrorNode node) {
	}

	public void enterEveryRule(ParserRuleContext ctx) {
		dispatch("enter", ctx);
	}

	/**
	 * Calls the listener method of the rule: the parser is generated without a listener of its
	 * own, so its contexts do not call the rule methods themselves.
	 */
	private void dispatch(String prefix, ParserRuleContext ctx) {
		String rule = ctx.getClass().getSimpleName().replaceFirst("Context$", "");
		try {
			TOCLParserListener.class.getMethod(prefix + rule, ctx.getClass()).invoke(this, ctx);
		} catch (InvocationTargetException e) {
			throw (RuntimeException) e.getCause();
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public void exitEveryRule(ParserRuleContext ctx) {
		dispatch("exit", ctx);
		if (text.get(ctx) == null) {
			text.put(ctx, join(ctx));
		}
	}

	public void enterExpressionInOcl(TOCLParser.ExpressionInOclContext ctx) {
	}

	public void exitExpressionInOcl(TOCLParser.ExpressionInOclContext ctx) {
	}

	public void enterOclExpression(TOCLParser.OclExpressionContext ctx) {
	}

	public void exitOclExpression(TOCLParser.OclExpressionContext ctx) {
	}

	public void enterVarExp(TOCLParser.VarExpContext ctx) {
	}

	public void enterSimpleName(TOCLParser.SimpleNameContext ctx) {
	}

	public void exitSimpleName(TOCLParser.SimpleNameContext ctx) {
	}

	public void enterRestrictedKeyword(TOCLParser.RestrictedKeywordContext ctx) {
	}

	public void exitRestrictedKeyword(TOCLParser.RestrictedKeywordContext ctx) {
	}

	public void enterUnreservedSimpleName(TOCLParser.UnreservedSimpleNameContext ctx) {
	}

	public void exitUnreservedSimpleName(TOCLParser.UnreservedSimpleNameContext ctx) {
	}

	public void enterPathName(TOCLParser.PathNameContext ctx) {
	}

	public void exitPathName(TOCLParser.PathNameContext ctx) {
	}

	public void enterLiteralExp(TOCLParser.LiteralExpContext ctx) {
	}

	public void exitLiteralExp(TOCLParser.LiteralExpContext ctx) {
	}

	public void enterEnumLiteralExp(TOCLParser.EnumLiteralExpContext ctx) {
	}

	public void exitEnumLiteralExp(TOCLParser.EnumLiteralExpContext ctx) {
	}

	public void enterCollectionLiteralExp(TOCLParser.CollectionLiteralExpContext ctx) {
	}

	public void exitCollectionLiteralExp(TOCLParser.CollectionLiteralExpContext ctx) {
	}

	public void enterCollectionTypeIdentifier(TOCLParser.CollectionTypeIdentifierContext ctx) {
	}

	public void exitCollectionTypeIdentifier(TOCLParser.CollectionTypeIdentifierContext ctx) {
	}

	public void enterCollectionLiteralParts(TOCLParser.CollectionLiteralPartsContext ctx) {
	}

	public void exitCollectionLiteralParts(TOCLParser.CollectionLiteralPartsContext ctx) {
	}

	public void enterCollectionLiteralPart(TOCLParser.CollectionLiteralPartContext ctx) {
	}

	public void exitCollectionLiteralPart(TOCLParser.CollectionLiteralPartContext ctx) {
	}

	public void enterCollectionRange(TOCLParser.CollectionRangeContext ctx) {
	}

	public void exitCollectionRange(TOCLParser.CollectionRangeContext ctx) {
	}

	public void enterPrimitiveLiteralExp(TOCLParser.PrimitiveLiteralExpContext ctx) {
	}

	public void exitPrimitiveLiteralExp(TOCLParser.PrimitiveLiteralExpContext ctx) {
	}

	public void enterTupleLiteralExp(TOCLParser.TupleLiteralExpContext ctx) {
	}

	public void exitTupleLiteralExp(TOCLParser.TupleLiteralExpContext ctx) {
	}

	public void enterUnlimitedNaturalLiteralExp(TOCLParser.UnlimitedNaturalLiteralExpContext ctx) {
	}

	public void exitUnlimitedNaturalLiteralExp(TOCLParser.UnlimitedNaturalLiteralExpContext ctx) {
	}

	public void enterIntegerLiteralExp(TOCLParser.IntegerLiteralExpContext ctx) {
	}

	public void exitIntegerLiteralExp(TOCLParser.IntegerLiteralExpContext ctx) {
	}

	public void enterRealLiteralExp(TOCLParser.RealLiteralExpContext ctx) {
	}

	public void exitRealLiteralExp(TOCLParser.RealLiteralExpContext ctx) {
	}

	public void enterStringLiteralExp(TOCLParser.StringLiteralExpContext ctx) {
	}

	public void enterBooleanLiteralExp(TOCLParser.BooleanLiteralExpContext ctx) {
	}

	public void exitBooleanLiteralExp(TOCLParser.BooleanLiteralExpContext ctx) {
	}

	public void enterBinaryOperationExp(TOCLParser.BinaryOperationExpContext ctx) {
	}

	public void exitBinaryOperationExp(TOCLParser.BinaryOperationExpContext ctx) {
	}

	public void enterOrExp(TOCLParser.OrExpContext ctx) {
	}

	public void exitOrExp(TOCLParser.OrExpContext ctx) {
	}

	public void enterXorExp(TOCLParser.XorExpContext ctx) {
	}

	public void exitXorExp(TOCLParser.XorExpContext ctx) {
	}

	public void enterAndExp(TOCLParser.AndExpContext ctx) {
	}

	public void exitAndExp(TOCLParser.AndExpContext ctx) {
	}

	public void enterEqualityExp(TOCLParser.EqualityExpContext ctx) {
	}

	public void exitEqualityExp(TOCLParser.EqualityExpContext ctx) {
	}

	public void enterRelationalExp(TOCLParser.RelationalExpContext ctx) {
	}

	public void exitRelationalExp(TOCLParser.RelationalExpContext ctx) {
	}

	public void enterAdditiveExp(TOCLParser.AdditiveExpContext ctx) {
	}

	public void exitAdditiveExp(TOCLParser.AdditiveExpContext ctx) {
	}

	public void enterMultiplicativeExp(TOCLParser.MultiplicativeExpContext ctx) {
	}

	public void exitMultiplicativeExp(TOCLParser.MultiplicativeExpContext ctx) {
	}

	public void enterUnaryExp(TOCLParser.UnaryExpContext ctx) {
	}

	public void exitUnaryExp(TOCLParser.UnaryExpContext ctx) {
	}

	public void enterPostfixExp(TOCLParser.PostfixExpContext ctx) {
	}

	public void enterPrimaryExp(TOCLParser.PrimaryExpContext ctx) {
	}

	public void exitPrimaryExp(TOCLParser.PrimaryExpContext ctx) {
	}

	public void enterCallExp(TOCLParser.CallExpContext ctx) {
	}

	public void exitCallExp(TOCLParser.CallExpContext ctx) {
	}

	public void enterLoopExp(TOCLParser.LoopExpContext ctx) {
	}

	public void exitLoopExp(TOCLParser.LoopExpContext ctx) {
	}

	public void enterOclOperationIdentifier(TOCLParser.OclOperationIdentifierContext ctx) {
	}

	public void exitOclOperationIdentifier(TOCLParser.OclOperationIdentifierContext ctx) {
	}

	public void enterIterateExp(TOCLParser.IterateExpContext ctx) {
		scopes.push(declared.size());
	}

	public void exitIterateExp(TOCLParser.IterateExpContext ctx) {
		declared.subList(scopes.pop(), declared.size()).clear();
	}

	public void enterVariableDeclaration(TOCLParser.VariableDeclarationContext ctx) {
	}

	public void enterType(TOCLParser.TypeContext ctx) {
	}

	public void exitType(TOCLParser.TypeContext ctx) {
	}

	public void enterPrimitiveType(TOCLParser.PrimitiveTypeContext ctx) {
	}

	public void exitPrimitiveType(TOCLParser.PrimitiveTypeContext ctx) {
	}

	public void enterOclType(TOCLParser.OclTypeContext ctx) {
	}

	public void exitOclType(TOCLParser.OclTypeContext ctx) {
	}

	public void enterCollectionType(TOCLParser.CollectionTypeContext ctx) {
	}

	public void exitCollectionType(TOCLParser.CollectionTypeContext ctx) {
	}

	public void enterTupleType(TOCLParser.TupleTypeContext ctx) {
	}

	public void exitTupleType(TOCLParser.TupleTypeContext ctx) {
	}

	public void enterVariableDeclarationList(TOCLParser.VariableDeclarationListContext ctx) {
	}

	public void exitVariableDeclarationList(TOCLParser.VariableDeclarationListContext ctx) {
	}

	public void enterFeatureCallExp(TOCLParser.FeatureCallExpContext ctx) {
	}

	public void enterOclTypeExpIdentifier(TOCLParser.OclTypeExpIdentifierContext ctx) {
	}

	public void exitOclTypeExpIdentifier(TOCLParser.OclTypeExpIdentifierContext ctx) {
	}

	public void enterIsMarkedPre(TOCLParser.IsMarkedPreContext ctx) {
	}

	public void exitIsMarkedPre(TOCLParser.IsMarkedPreContext ctx) {
	}

	public void enterArguments(TOCLParser.ArgumentsContext ctx) {
	}

	public void exitArguments(TOCLParser.ArgumentsContext ctx) {
	}

	public void enterLetExp(TOCLParser.LetExpContext ctx) {
		scopes.push(declared.size());
	}

	public void exitLetExp(TOCLParser.LetExpContext ctx) {
		declared.subList(scopes.pop(), declared.size()).clear();
	}

	public void enterLetExpSub(TOCLParser.LetExpSubContext ctx) {
	}

	public void exitLetExpSub(TOCLParser.LetExpSubContext ctx) {
	}

	public void enterIfExp(TOCLParser.IfExpContext ctx) {
	}

	public void exitIfExp(TOCLParser.IfExpContext ctx) {
	}

	public void enterNullLiteralExp(TOCLParser.NullLiteralExpContext ctx) {
	}

	public void exitNullLiteralExp(TOCLParser.NullLiteralExpContext ctx) {
	}

	public void enterInvalidLiteralExp(TOCLParser.InvalidLiteralExpContext ctx) {
	}

	public void exitInvalidLiteralExp(TOCLParser.InvalidLiteralExpContext ctx) {
	}

	public void enterPackageDeclaration(TOCLParser.PackageDeclarationContext ctx) {
	}

	public void exitPackageDeclaration(TOCLParser.PackageDeclarationContext ctx) {
	}

	public void enterContextDeclaration(TOCLParser.ContextDeclarationContext ctx) {
	}

	public void exitContextDeclaration(TOCLParser.ContextDeclarationContext ctx) {
	}

	public void enterPropertyContextDecl(TOCLParser.PropertyContextDeclContext ctx) {
	}

	public void exitPropertyContextDecl(TOCLParser.PropertyContextDeclContext ctx) {
	}

	public void enterInitOrDerValue(TOCLParser.InitOrDerValueContext ctx) {
	}

	public void exitInitOrDerValue(TOCLParser.InitOrDerValueContext ctx) {
	}

	public void enterInvOrDef(TOCLParser.InvOrDefContext ctx) {
	}

	public void exitInvOrDef(TOCLParser.InvOrDefContext ctx) {
	}

	public void enterDefExpression(TOCLParser.DefExpressionContext ctx) {
	}

	public void exitDefExpression(TOCLParser.DefExpressionContext ctx) {
	}

	public void enterOperationContextDecl(TOCLParser.OperationContextDeclContext ctx) {
	}

	public void exitOperationContextDecl(TOCLParser.OperationContextDeclContext ctx) {
	}

	public void enterPrePostOrBodyDecl(TOCLParser.PrePostOrBodyDeclContext ctx) {
	}

	public void exitPrePostOrBodyDecl(TOCLParser.PrePostOrBodyDeclContext ctx) {
	}

	public void enterOperation(TOCLParser.OperationContext ctx) {
	}

	public void exitOperation(TOCLParser.OperationContext ctx) {
	}

	public void enterParameters(TOCLParser.ParametersContext ctx) {
	}

	public void exitParameters(TOCLParser.ParametersContext ctx) {
	}

	public void enterToclOperatorExpression(TOCLParser.ToclOperatorExpressionContext ctx) {
	}

	public void exitToclOperatorExpression(TOCLParser.ToclOperatorExpressionContext ctx) {
	}

	public void enterNextExp(TOCLParser.NextExpContext ctx) {
	}

	public void enterAlwaysExp(TOCLParser.AlwaysExpContext ctx) {
	}

	public void enterSometimeExp(TOCLParser.SometimeExpContext ctx) {
	}

	public void enterPreviousExp(TOCLParser.PreviousExpContext ctx) {
	}

	public void enterAlwaysPastExp(TOCLParser.AlwaysPastExpContext ctx) {
	}

	public void enterSometimePastExp(TOCLParser.SometimePastExpContext ctx) {
	}

	public void enterIsMarkedNext(TOCLParser.IsMarkedNextContext ctx) {
	}

	public void exitIsMarkedNext(TOCLParser.IsMarkedNextContext ctx) {
	}

	public void enterToclOpCallExp(TOCLParser.ToclOpCallExpContext ctx) {
	}
}
