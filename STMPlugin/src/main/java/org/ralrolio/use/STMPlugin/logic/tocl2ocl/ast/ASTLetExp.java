/*
 * Let node that takes its type from the body expression, so the body must not be null.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTLetExp extends ASTOclExpression {
    ASTVariableDeclaration variable;
    ASTOclExpression in;

    public ASTLetExp(ASTVariableDeclaration variable, ASTOclExpression in){
        super(in.getType());
        this.variable = variable;
        this.in = in;
    }
}
