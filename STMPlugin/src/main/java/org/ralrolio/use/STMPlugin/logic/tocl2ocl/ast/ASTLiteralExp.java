/*
 * Base for literal nodes; forwards the given type unchanged.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTLiteralExp extends ASTOclExpression {
    public ASTLiteralExp(String type){
        super(type);
    }
}
