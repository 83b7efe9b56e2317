package de.belvonia.xgenerator.core.util;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

import de.belvonia.xgenerator.core.Activator;

/**
 * Shows markers: their severity as an image and the line they mark.
 */
public class MarkerHelper {

	/**
	 * @return the workbench's shared image of the marker's severity
	 */
	public static Image getSeverityImage(IMarker marker) {
		String image;
		switch (marker.getAttribute(IMarker.SEVERITY, IMarker.SEVERITY_INFO)) {
			case IMarker.SEVERITY_ERROR:
				image = ISharedImages.IMG_OBJS_ERROR_TSK;
				break;
			case IMarker.SEVERITY_WARNING:
				image = ISharedImages.IMG_OBJS_WARN_TSK;
				break;
			default:
				image = ISharedImages.IMG_OBJS_INFO_TSK;
		}
		return PlatformUI.getWorkbench().getSharedImages().getImage(image);
	}

	/**
	 * @return for a marker with a line number, that line of the file and a second line pointing
	 *         at it; else null
	 */
	public static String getMarkedProblemFileLine(IMarker marker) throws CoreException {
		int lineNumber = marker.getAttribute(IMarker.LINE_NUMBER, -1);
		if (lineNumber < 1 || !(marker.getResource() instanceof IFile)) {
			return null;
		}
		IFile file = (IFile) marker.getResource();
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(file.getContents(), file.getCharset()))) {
			String line = null;
			for (int i = 0; i < lineNumber; i++) {
				line = reader.readLine();
			}
			return line == null ? null : line + "\n" + line.replaceAll("\\S.*", "^");
		} catch (IOException e) {
			throw new CoreException(new Status(IStatus.ERROR, Activator.PLUGIN_ID, e.getMessage(), e));
		}
	}
}
