package de.belvonia.xgenerator.rcp.views;

import org.eclipse.core.resources.IResource;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Labels the resources of a project with their names and the workbench's folder and file images.
 */
public class ProjectLabelProvider extends LabelProvider {

	@Override
	public String getText(Object element) {
		return element instanceof IResource ? ((IResource) element).getName() : super.getText(element);
	}

	@Override
	public Image getImage(Object element) {
		if (!(element instanceof IResource)) {
			return null;
		}
		// Files get the shared file image; every other resource type, projects included, gets the
		// folder image.
		return PlatformUI.getWorkbench().getSharedImages()
				.getImage(((IResource) element).getType() == IResource.FILE ? ISharedImages.IMG_OBJ_FILE : ISharedImages.IMG_OBJ_FOLDER);
	}
}
