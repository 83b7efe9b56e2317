/*
 * String literal node typed "String", storing the text as given without further processing.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTStringLiteralExp extends ASTPrimitiveLiteralExp {
    String value;

    public ASTStringLiteralExp(String text){
        super("String");
        value = text;
    }
}
