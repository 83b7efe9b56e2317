/*
 * Real literal node typed "Real"; parseFloat turns "2.5" into 2.5f and throws on malformed text.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTRealLiteralExp extends ASTPrimitiveLiteralExp {
    Float value;

    public ASTRealLiteralExp(String text){
        super("Real");
        value = Float.parseFloat(text);
    }
}
