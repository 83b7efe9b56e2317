/*
 * Collection literal node: the kind string serves as the expression type and is also kept, with
 * the parts list as passed.
 */
package org.ralrolio.use.STMPlugin.logic.tocl2ocl.ast;

import java.util.ArrayList;

public class ASTCollectionLiteralExp extends ASTLiteralExp {
    String kind;
    ArrayList<ASTCollectionLiteralPart> parts;

    public ASTCollectionLiteralExp(String kind , ArrayList<ASTCollectionLiteralPart> parts){
        super(kind);
        this.kind = kind;
        this.parts = parts;
    }


}
