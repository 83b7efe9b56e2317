/*
 * Supplies the project tree: the input and each folder list their direct members, leaving out any
 * whose name starts with a dot, while files and non-resources have no children.
 */
package de.belvonia.xgenerator.rcp.views;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

public class ProjectTreeContentProvider implements ITreeContentProvider
{
	@Override
	public void dispose()
	{
		//
	}

	@Override
	public Object[] getChildren(final Object parentElement)
	{
		if (!(parentElement instanceof IResource))
		{
			return new Object[] {};
		}

		final IResource resource = (IResource) parentElement;
		// Files are leaves; any other resource type is cast to IContainer below.
		if (resource.getType() == IResource.FILE)
		{
			return new Object[] {};
		}

		try
		{
			final IResource[] resources = ((IContainer) resource).members();
			final List<IResource> resourceList = new ArrayList<IResource>();

			// hidden resources are skipped
			for (final IResource res : resources)
			{
				// E.g. .project and .settings are hidden, along with everything under them.
				if (res.getName().startsWith("."))
				{
					continue;
				}

				resourceList.add(res);
			}

			return resourceList.toArray(new IResource[resourceList.size()]);
		}
		catch (final CoreException e)
		{
			//
		}

		// A failed member listing, such as for a closed project, shows as an empty node rather
		// than an error.
		return new Object[] {};
	}

	@Override
	public Object[] getElements(final Object inputElement)
	{
		return getChildren(inputElement);
	}

	@Override
	public Object getParent(final Object element)
	{
		if (element instanceof IResource)
		{
			return ((IResource) element).getParent();
		}

		return null;
	}

	@Override
	public boolean hasChildren(final Object element)
	{
		// Lists the members once per call just to test for any visible one.
		final Object[] children = getChildren(element);
		if (children != null && children.length > 0)
		{
			return true;
		}

		return false;
	}

	@Override
	public void inputChanged(final Viewer viewer, final Object oldInput, final Object newInput)
	{
		//
	}
}
