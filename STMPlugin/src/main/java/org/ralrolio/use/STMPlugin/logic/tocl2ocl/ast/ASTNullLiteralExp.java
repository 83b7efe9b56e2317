/*
 * Null literal node typed "OclNull", holding the fixed text "null".
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTNullLiteralExp extends ASTPrimitiveLiteralExp {
    String value = "null";
    public ASTNullLiteralExp() {
        super("OclNull");
    }
}
