/*
 * Variable reference node whose type name is read from the declaration's type, so both must be
 * non-null.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTVariableExp extends ASTOclExpression{
    ASTVariableDeclaration declaration;
    public ASTVariableExp(ASTVariableDeclaration declaration) {
        super(declaration.getType().getName());
        this.declaration = declaration;
    }
}
