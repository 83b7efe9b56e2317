/*
 * Range part of a collection literal, holding its first and last bound expressions.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTCollectionRange extends ASTCollectionLiteralPart {
    ASTOclExpression first;
    ASTOclExpression last;

    public ASTCollectionRange(ASTOclExpression first , ASTOclExpression last){
        this.first = first;
        this.last = last;
    }
}
