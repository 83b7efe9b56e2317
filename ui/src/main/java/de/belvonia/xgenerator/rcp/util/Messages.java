/*
 * Exposes the UI's localized strings as public static fields that NLS fills once, when the class
 * is first loaded, from the properties bundle named below; each field is set from the bundle key
 * of the same name.
 */
package de.belvonia.xgenerator.rcp.util;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	/**
	 * Base name of the properties bundle, resolved through this class's class loader; if a field
	 * has no key of the same name in the bundle, NLS puts a missing-message text into it instead
	 * of a translation.
	 */
	private static final String BUNDLE_NAME = "de.belvonia.xgenerator.rcp.util.messages"; //$NON-NLS-1$
	public static String Browse;
	public static String Build;
	public static String Clean;
	public static String ConfirmProjectDelete;
	public static String ConfirmProjectDeleteText;
	public static String Contents;
	public static String Create;
	public static String Delete;
	public static String Help;
	public static String Model;
	public static String NewXGeneratorProjectWizard;
	public static String NewXGeneratorProjectWizardPage1Message;
	public static String NewXGeneratorProjectWizardPage1Name;
	public static String NewXGeneratorProjectWizardPage1Title;
	public static String OperationCancelled;
	public static String OperationFinished;
	public static String Problems;
	public static String Project;
	public static String Project_directory;
	public static String Project_name;
	public static String ProjectDialogTitle;
	public static String ProjectDirectoryAllreadyBound;
	public static String ProjectDirectoryDialogMessage;
	public static String ProjectDirectoryDialogTitle;
	public static String Refresh;
	public static String StatusInformations;
	public static String SwitchXGeneratorProjectActionText;
	public static String SwitchXGeneratorProjectActionToolTipText;
	public static String WorkbenchWindowTitle;
	public static String XGeneratorProjectPropertiesActionText;
	public static String XGeneratorProjectPropertiesActionToolTipText;
	public static String XGeneratorEvaluateActionText;
	public static String XGeneratorEvaluateActionToolTipText;
	public static String ErrorDuringSave;

	static
	{
		// Runs in the static initializer so every field is filled before any caller can read it.
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}

}
