/*
 * Collection type whose name is built from kind and element name, so "Set" and "Integer" give
 * "Set(Integer)".
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTCollectionType extends ASTType{
    String kind;
    ASTType elementType;

    public ASTCollectionType(String kind , ASTType elementType){
        super(kind + "(" +elementType.name+")");
        this.kind = kind;
        this.elementType = elementType;
    }
}
