/*
 * Base for call nodes: holds the source expression and passes a null type upward.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTCallExp extends ASTOclExpression{

    protected ASTOclExpression src;

    public ASTCallExp(ASTOclExpression src){
        super(null);
        this.src = src;
    }
}
