/*
 * UnlimitedNatural literal node; parseInt turns "5" into 5 and throws on non-numeric text.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTUnlimitedNaturalLiteralExp extends ASTPrimitiveLiteralExp {
    Integer value;

    public ASTUnlimitedNaturalLiteralExp(String text){
        super("UnlimitedNatural");
        value = Integer.parseInt(text);
    }
}
