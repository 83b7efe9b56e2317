/*
 * Holds one declaration's name, type and initial expression, all set once by the constructor and
 * only read afterwards through the getters; the initial expression is stored as given.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTVariableDeclaration {
    String name;
    ASTType type;
    ASTOclExpression initExpression;

    public ASTVariableDeclaration(String name, ASTType type, ASTOclExpression initExpression) {
        this.name = name;
        this.type = type;
        this.initExpression = initExpression;
    }

    public String getName() {
        return name;
    }

    public ASTType getType() {
        return type;
    }

    public ASTOclExpression getInitExpression() {
        return initExpression;
    }
}
