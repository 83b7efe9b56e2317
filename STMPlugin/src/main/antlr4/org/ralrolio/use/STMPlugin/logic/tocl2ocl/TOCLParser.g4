/*
 * TOCL: OCL with the temporal operators next, previous, always [until], sometime [before|since],
 * alwaysPast and sometimePast. A temporal operator binds tighter than implies: its operand is an
 * orExp. The rules and their order are those of the checked-in TOCLParserListener.
 */
parser grammar TOCLParser;

options { tokenVocab = TOCLLexer; }

expressionInOcl : (packageDeclaration | contextDeclaration* | oclExpression) EOF ;
oclExpression : letExp | binaryOperationExp ;
varExp : simpleName ;
simpleName : unreservedSimpleName | restrictedKeyword ;
restrictedKeyword : TUPLE | collectionTypeIdentifier | primitiveType | oclType ;
unreservedSimpleName : ID ;
pathName : simpleName (COLONCOLON simpleName)* ;
literalExp : enumLiteralExp | collectionLiteralExp | tupleLiteralExp | primitiveLiteralExp | nullLiteralExp | invalidLiteralExp ;
enumLiteralExp : unreservedSimpleName COLONCOLON unreservedSimpleName | HASH unreservedSimpleName ;
collectionLiteralExp : collectionTypeIdentifier LBRACE collectionLiteralParts? RBRACE ;
collectionTypeIdentifier : SET | BAG | SEQUENCE | ORDEREDSET | COLLECTION ;
collectionLiteralParts : collectionLiteralPart (COMMA collectionLiteralPart)* ;
collectionLiteralPart : collectionRange | oclExpression ;
collectionRange : oclExpression DOTDOT oclExpression ;
primitiveLiteralExp : realLiteralExp | integerLiteralExp | stringLiteralExp | booleanLiteralExp | unlimitedNaturalLiteralExp ;
tupleLiteralExp : TUPLE LBRACE variableDeclarationList RBRACE ;
unlimitedNaturalLiteralExp : STAR ;
integerLiteralExp : INT ;
realLiteralExp : REAL ;
stringLiteralExp : STRING ;
booleanLiteralExp : TRUE | FALSE ;
binaryOperationExp : orExp (IMPLIES orExp)* ;
orExp : xorExp (OR xorExp)* ;
xorExp : andExp (XOR andExp)* ;
andExp : equalityExp (AND equalityExp)* ;
equalityExp : relationalExp ((EQ | NEQ) relationalExp)* ;
relationalExp : additiveExp ((LT | GT | LE | GE) additiveExp)* ;
additiveExp : multiplicativeExp ((PLUS | MINUS) multiplicativeExp)* ;
multiplicativeExp : unaryExp ((STAR | SLASH) unaryExp)* ;
unaryExp : (NOT | MINUS) unaryExp | postfixExp ;
postfixExp : primaryExp callExp* ;
primaryExp : literalExp | toclOperatorExpression | ifExp | LPAREN oclExpression RPAREN | varExp | featureCallExp ;
callExp : ARROW loopExp | ARROW featureCallExp | DOT toclOpCallExp | DOT featureCallExp ;
loopExp : iterateExp | oclQueryExp ;
oclQueryExp : oclOperationIdentifier LPAREN (variableDeclarationList BAR)? oclExpression RPAREN ;
oclOperationIdentifier : SELECT | REJECT | COLLECT | COLLECTNESTED | FORALL | EXISTS | ANY | ONE | ISUNIQUE | SORTEDBY | CLOSURE ;
iterateExp : ITERATE LPAREN variableDeclaration SEMI variableDeclaration BAR oclExpression RPAREN ;
variableDeclaration : simpleName (COLON type)? (EQ oclExpression)? ;
type : primitiveType | oclType | collectionType | tupleType | pathName ;
primitiveType : BOOLEAN | INTEGER | REAL_TYPE | STRING_TYPE | UNLIMITEDNATURAL ;
oclType : OCLANY | OCLVOID | OCLINVALID ;
collectionType : collectionTypeIdentifier LPAREN type RPAREN ;
tupleType : TUPLE LPAREN variableDeclarationList RPAREN ;
variableDeclarationList : variableDeclaration (COMMA variableDeclaration)* ;
featureCallExp : oclTypeExpIdentifier LPAREN type RPAREN | simpleName isMarkedPre? isMarkedNext? (LPAREN arguments? RPAREN)? ;
oclTypeExpIdentifier : OCLISKINDOF | OCLISTYPEOF | OCLASTYPE | SELECTBYKIND | SELECTBYTYPE ;
isMarkedPre : AT PRE ;
arguments : oclExpression (COMMA oclExpression)* ;
letExp : LET variableDeclaration letExpSub ;
letExpSub : COMMA variableDeclaration letExpSub | IN oclExpression ;
ifExp : IF oclExpression THEN oclExpression ELSE oclExpression ENDIF ;
nullLiteralExp : NULL ;
invalidLiteralExp : INVALID ;
packageDeclaration : PACKAGE pathName contextDeclaration* ENDPACKAGE ;
contextDeclaration : propertyContextDecl | classifierContextDecl | operationContextDecl ;
propertyContextDecl : CONTEXT pathName COLONCOLON simpleName COLON type initOrDerValue+ ;
initOrDerValue : (INIT | DERIVE) COLON oclExpression ;
classifierContextDecl : CONTEXT (simpleName COLON)? pathName invOrDef+ ;
invOrDef : INV simpleName? COLON oclExpression | DEF simpleName? COLON defExpression ;
defExpression : operation EQ oclExpression | variableDeclaration ;
operationContextDecl : CONTEXT operation prePostOrBodyDecl+ ;
prePostOrBodyDecl : (PRE | POST | BODY) simpleName? COLON oclExpression ;
operation : (pathName COLONCOLON)? simpleName LPAREN parameters? RPAREN (COLON type)? ;
parameters : variableDeclaration (COMMA variableDeclaration)* ;
toclOperatorExpression : nextExp | alwaysExp | sometimeExp | previousExp | alwaysPastExp | sometimePastExp ;
nextExp : NEXT orExp ;
alwaysExp : ALWAYS orExp (UNTIL orExp)? ;
sometimeExp : SOMETIME orExp ((BEFORE | SINCE) orExp)? ;
previousExp : PREVIOUS orExp ;
alwaysPastExp : ALWAYSPAST orExp ;
sometimePastExp : SOMETIMEPAST orExp ;
isMarkedNext : AT NEXT ;
toclOpCallExp : (NEXT | PREVIOUS) LPAREN RPAREN ;
