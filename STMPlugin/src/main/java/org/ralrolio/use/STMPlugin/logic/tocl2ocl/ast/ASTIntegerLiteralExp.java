/*
 * Integer literal node; parseInt turns "42" into 42 and throws on non-numeric text.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTIntegerLiteralExp extends ASTPrimitiveLiteralExp {
    Integer value;

    public ASTIntegerLiteralExp(String text){
        super("Integer");
        value = Integer.parseInt(text);
    }

}
