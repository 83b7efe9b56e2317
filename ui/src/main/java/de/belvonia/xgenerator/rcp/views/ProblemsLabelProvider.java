/*
 * Gives the problems tree its labels: resources show their name, markers show a line built from
 * their task name and message plus a severity icon from MarkerHelper, and detail rows from
 * ProblemsTreeContentProvider show their own message text.
 */
package de.belvonia.xgenerator.rcp.views;

import de.belvonia.xgenerator.core.util.MarkerHelper;

import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ILabelProviderListener;
import org.eclipse.swt.graphics.Image;

/**
 * {@link ILabelProvider} for the problems tree. Shows resources by their names and markers as task and description both.
 *
 */
public class ProblemsLabelProvider implements ILabelProvider
{
	/**
	 * Logger instance
	 */
	protected final static Logger LOGGER = Logger.getLogger(ProblemsLabelProvider.class.getPackage().getName());

	@Override
	public void addListener(final ILabelProviderListener listener)
	{
		//
	}

	@Override
	public void dispose()
	{
		//
	}

	@Override
	public Image getImage(final Object element)
	{
		// Only markers get an icon; resources and detail rows have none.
		if (!(element instanceof IMarker))
		{
			return null;
		}

		return MarkerHelper.getSeverityImage((IMarker) element);
	}

	@Override
	public String getText(final Object element)
	{
		if (element instanceof IResource)
		{
			return ((IResource) element).getName();
		}

		if (element instanceof IMarker)
		{
			try
			{
				// Example: a marker with taskName "XSD" and message "bad" reads Task 'XSD': bad;
				// an unset attribute appears as the text null.
				return "Task '" + ((IMarker) element).getAttribute("taskName") + "': "
						+ ((IMarker) element).getAttribute(IMarker.MESSAGE);
			}
			catch (final CoreException e)
			{
				// After logging, falls through the detail check below and returns null, so the row
				// gets no text.
				LOGGER.log(Level.SEVERE, "Couldn't read marker message!", e);
			}
		}

		if (element instanceof ProblemsTreeContentProvider.ProblemsDetail)
		{
			return ((ProblemsTreeContentProvider.ProblemsDetail) element).getMessage();
		}

		return null;
	}

	@Override
	public boolean isLabelProperty(final Object element, final String property)
	{
		// No property change ever asks for a relabel.
		return false;
	}

	@Override
	public void removeListener(final ILabelProviderListener listener)
	{
		//
	}
}
