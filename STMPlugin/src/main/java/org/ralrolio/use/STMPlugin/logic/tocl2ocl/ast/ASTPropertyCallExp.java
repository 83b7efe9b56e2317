/*
 * Property call node storing the source expression, the attribute name and the isPre flag as
 * passed.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTPropertyCallExp extends ASTCallExp {
    String attributeName;
    Boolean isPre;
    public ASTPropertyCallExp(ASTOclExpression src , String attributeName , Boolean isPre){
        super(src);
        this.attributeName = attributeName;
        this.isPre = isPre;
    }
}
