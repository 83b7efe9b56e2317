/*
 * Call node on an association class, storing the source expression, class name and argument text
 * as passed.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTAssociationClassCallExp extends ASTCallExp {
    String className;

    String args;

    public ASTAssociationClassCallExp(ASTOclExpression src , String className , String args){
        super(src);
        this.className = className;
        this.args = args;
    }
}
