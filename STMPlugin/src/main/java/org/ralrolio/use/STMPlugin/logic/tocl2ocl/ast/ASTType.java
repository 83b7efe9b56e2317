/*
 * Type node whose name is set at construction and read by getName.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTType {
    String name;

    public ASTType(String name){
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
