/*
 * Enum literal node typed "Enumeration", keeping the enum type name and the literal as separate
 * strings.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTEnumLiteralExp extends ASTLiteralExp {
    String type;
    String literal;

    public ASTEnumLiteralExp(String type , String literal){
        super("Enumeration");
        this.type = type;
        this.literal = literal;
    }
}
