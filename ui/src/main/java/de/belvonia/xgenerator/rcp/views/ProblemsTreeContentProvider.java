/*
 * Builds the problems tree in three levels: a resource lists the markers on it and its
 * descendants, each marker expands into text rows wrapped as ProblemsDetail, and those rows are
 * leaves. A marker's rows come from its attributes in a fixed order: rule name, documentation
 * lines, creation time, a location line, stack trace lines, and for file markers one line from
 * MarkerHelper. Errors while reading markers are logged and yield an empty child array.
 */
package de.belvonia.xgenerator.rcp.views;

import de.belvonia.xgenerator.core.util.MarkerHelper;
import de.belvonia.xgenerator.core.util.Messages;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * {@link ITreeContentProvider} for the problems tree for displaying markers.
 *
 */
public class ProblemsTreeContentProvider implements ITreeContentProvider
{
	/**
	 * Detail for problems / markers
	 *
	 */
	protected static class ProblemsDetail
	{
		/**
		 * Marker
		 */
		private final IMarker marker;

		/**
		 * Detail message
		 */
		private final String message;

		/**
		 * Constructor
		 *
		 * @param marker
		 * @param message
		 */
		public ProblemsDetail(final IMarker marker, final String message)
		{
			this.marker = marker;
			this.message = message;
		}

		/**
		 * Returns {@link #marker}.
		 *
		 * @return Marker.
		 */
		public IMarker getMarker()
		{
			return marker;
		}

		/**
		 * Returns {@link #message}.
		 *
		 * @return Detail message.
		 */
		public String getMessage()
		{
			return message;
		}
	}

	/**
	 * Logger instance
	 */
	protected final static Logger LOGGER = Logger.getLogger(ProblemsTreeContentProvider.class.getPackage().getName());

	@Override
	public void dispose()
	{
		//
	}

	@Override
	public Object[] getChildren(final Object parentElement)
	{
		if (parentElement instanceof IResource)
		{
			try
			{
				// A null type with subtypes on matches markers of every type, and DEPTH_INFINITE
				// takes in all descendants, so a project input lists all its markers in one flat
				// level.
				return ((IResource) parentElement).findMarkers(null, true, IResource.DEPTH_INFINITE);
			}
			catch (final CoreException e)
			{
				// Falls through to the empty array at the end.
				LOGGER.log(Level.SEVERE, "Couldn't find markers!", e);
			}
		}

		if (parentElement instanceof IMarker)
		{
			final IMarker marker = (IMarker) parentElement;
			final List<ProblemsDetail> problemsDetails = new ArrayList<ProblemsTreeContentProvider.ProblemsDetail>();

			try
			{
				// Each optional attribute adds rows only when set; the casts assume the attributes
				// hold strings.
				if (marker.getAttribute("ruleName") != null)
				{
					problemsDetails.add(new ProblemsDetail(marker, (String) marker.getAttribute("ruleName")));
				}

				if (marker.getAttribute("documentation") != null)
				{
					// One row per line; e.g. "a\nb" gives two rows.
					for (final String documentationItem : ((String) marker.getAttribute("documentation")).split("\n"))
					{
						problemsDetails.add(new ProblemsDetail(marker, documentationItem));
					}
				}

				// add creation time and formatted stacktrace line with locations
				{
					// This row and the location row below are added for every marker, so a marker
					// read without error has at least two children, which hasChildren relies on.
					problemsDetails.add(new ProblemsDetail(marker, Messages.format("markerShowCreationTime",
							new Object[] { new Date(marker.getCreationTime()) })));

					final String resourceLocation = marker.getResource().getLocation().toOSString();
					final Object callerLocation = marker.getAttribute("location") == null ? Messages
							.format("markerShowUnknown", new Object[] {}) : marker.getAttribute("location");

					// Two leading spaces indent the location row under the creation time.
					problemsDetails.add(new ProblemsDetail(marker, "  "
							+ Messages.format("markerShowStackTrace", new Object[] { resourceLocation, callerLocation })));
				}

				// add java stacktrace if available
				{
					final String stackTrace = (String) marker.getAttribute("stackTrace");
					// A blank or whitespace-only trace adds nothing.
					if (stackTrace != null && stackTrace.trim().length() > 0)
					{
						for (final String stackTraceItem : stackTrace.split("\n"))
						{
							problemsDetails.add(new ProblemsDetail(marker, stackTraceItem));
						}
					}
				}

				// add markedProblemFileLine if available
				if (marker.getResource().getType() == IResource.FILE)
				{
					final String markedProblemFileLine = MarkerHelper.getMarkedProblemFileLine(marker);
					if (markedProblemFileLine != null)
					{
						// Splits on runs of line breaks and shows only the first line, with tabs
						// widened to four spaces; text of a single line adds no row.
						final String[] markedProblemFileLines = markedProblemFileLine.split("[\n\r]+");
						if (markedProblemFileLines.length >= 2)
						{
							problemsDetails.add(new ProblemsDetail(marker, markedProblemFileLines[0].replaceAll("\t", "    ")));
						}
					}
				}

				return problemsDetails.toArray(new ProblemsDetail[problemsDetails.size()]);
			}
			catch (final CoreException e)
			{
				// Any failed attribute read discards the rows collected so far.
				LOGGER.log(Level.SEVERE, "Couldn't read marker attribute!", e);
			}
		}

		return new Object[] {};
	}

	@Override
	public Object[] getElements(final Object inputElement)
	{
		// The viewer input is treated like any parent, so a project input shows its markers at the
		// top level.
		return getChildren(inputElement);
	}

	@Override
	public Object getParent(final Object element)
	{
		if (element instanceof ProblemsDetail)
		{
			return ((ProblemsDetail) element).getMarker();
		}

		if (element instanceof IMarker)
		{
			return ((IMarker) element).getResource();
		}

		if (element instanceof IResource)
		{
			return ((IResource) element).getParent();
		}

		return null;
	}

	@Override
	public boolean hasChildren(final Object element)
	{
		if (element instanceof IResource)
		{
			// A resource is expandable only when it has at least one marker, which costs a full
			// marker search per call.
			final Object[] children = getChildren(element);
			if (children != null && children.length > 0)
			{
				return true;
			}
			return false;
		}

		if (element instanceof IMarker)
		{
			// Markers are always shown as expandable without reading any attribute.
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
