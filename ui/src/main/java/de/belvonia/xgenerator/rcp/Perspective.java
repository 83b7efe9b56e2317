/*
 * Lays out the initial perspective as a single untitled standalone view placed against the editor
 * area, which is then hidden so the view is the only visible part.
 */
package de.belvonia.xgenerator.rcp;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class Perspective implements IPerspectiveFactory {

	public void createInitialLayout(IPageLayout layout) {
		String editorArea = layout.getEditorArea();

		layout.addStandaloneView("de.belvonia.xgenerator.rcp.views.xGeneratorView", false, IPageLayout.BOTTOM, 1.0f, editorArea);
		
		layout.setEditorAreaVisible(false);
	}

}
