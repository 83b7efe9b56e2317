/*
 * Tuple type holding its parts as declarations; its name is null, unlike collection types.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

import java.util.List;

public class ASTTupleType extends ASTType {
    List<ASTVariableDeclaration> partsList;
    public ASTTupleType(List<ASTVariableDeclaration> partsList){
        super(null);
        this.partsList = partsList;
    }
}
