/*
 * Tuple literal node typed "Tuple", holding its parts as variable declarations in the given list.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

import java.util.List;

public class ASTTupleLiteralExp extends ASTLiteralExp {

    List<ASTVariableDeclaration> parts ;

    public ASTTupleLiteralExp(List<ASTVariableDeclaration> parts){
        super("Tuple");
        this.parts = parts;
    }
}
