package de.belvonia.xgenerator.ui;

import javax.inject.Inject;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The single perspective with the xGeneratorView.
 */
public class Perspective implements IPerspectiveFactory {

    /**
     * Creates the perspective layout with a standalone xGeneratorView view at the
     * top (after initial installation only).
     */
    @Inject
    public void createInitialLayout(IPageLayout layout) {
        // The editor area only anchors the view's placement.
        String editorArea = layout.getEditorArea();
        // Ratio 1.0f gives the view all space beside the editor area, and false hides its title
        // bar.
        layout.addStandaloneView("de.belvonia.xgenerator.ui.views.xGeneratorView", false, //$NON-NLS-1$
                                 IPageLayout.TOP, 1.0f, editorArea);
        // Ensure that the editor area is not visible
        layout.setEditorAreaVisible(false);
    }
}
