/*
 * Root expression node; subclasses fix its type name through this constructor.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTOclExpression {
    String type;

    public ASTOclExpression(String type){
        this.type = type;
    }

    public String getType(){
        return this.type;
    }
}
