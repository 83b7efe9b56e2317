/*
 * Boolean literal node typed "Boolean", storing the given value as is.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTBooleanLiteralExp extends ASTPrimitiveLiteralExp {
    Boolean value;

    public ASTBooleanLiteralExp(Boolean value){
        super("Boolean");
        this.value = value;
    }
}
