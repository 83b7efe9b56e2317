/*
 * Empty base type for collection literal elements; it holds no state itself.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

public class ASTCollectionLiteralPart {

    public ASTCollectionLiteralPart(){

    }
}
