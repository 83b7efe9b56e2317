/*
 * Base for primitive literal nodes; forwards its type name unchanged.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTPrimitiveLiteralExp extends ASTLiteralExp {

    public ASTPrimitiveLiteralExp(String type){
        super(type);
    }
}
