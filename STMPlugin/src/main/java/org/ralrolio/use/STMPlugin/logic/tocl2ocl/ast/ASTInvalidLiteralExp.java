/*
 * Invalid literal node typed "OclInvalid", holding the fixed text "invalid".
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTInvalidLiteralExp extends ASTPrimitiveLiteralExp {
    String value = "invalid";
    public ASTInvalidLiteralExp() {
        super("OclInvalid");
    }
}
