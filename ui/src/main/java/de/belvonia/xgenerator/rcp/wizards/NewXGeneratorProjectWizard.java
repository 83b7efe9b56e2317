/*
 * Collects a project name, a project directory and a model file name through a single page, and on
 * Finish hands them to XGeneratorPlatformRunnable. The page's values are copied into this wizard's
 * fields before anything else runs, so the getters return the last values submitted and stay null
 * until Finish has been pressed once.
 */
package de.belvonia.xgenerator.rcp.wizards;

import de.belvonia.xgenerator.core.XGeneratorPlatformRunnable;
import de.belvonia.xgenerator.rcp.util.Messages;

import java.io.File;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWizard;

public class NewXGeneratorProjectWizard extends Wizard implements INewWizard, IWorkbenchWizard
{

	private String model;

	private NewXGeneratorProjectWizardPage1 page1;

	private String projectDirectory;

	private String projectName;

	public NewXGeneratorProjectWizard()
	{
		super();
		setWindowTitle(Messages.NewXGeneratorProjectWizard);
	}

	public void addPages()
	{
		page1 = new NewXGeneratorProjectWizardPage1();
		addPage(page1);
		super.addPages();
	}

	public String getModel()
	{
		return model;
	}

	public String getProjectDirectory()
	{
		return projectDirectory;
	}

	public String getProjectName()
	{
		return projectName;
	}

	@Override
	public void init(IWorkbench workbench, IStructuredSelection selection)
	{
	}

	/**
	 * Builds the model path as projectDirectory/model/model; for example "/work/p" and "a.uml"
	 * give "/work/p/model/a.uml" with a "/" separator. A CoreException is shown on the page and
	 * false is returned, so the dialog stays open for a retry.
	 */
	public boolean performFinish()
	{
		try
		{
			projectName = page1.getProjectName();
			projectDirectory = page1.getProjectDirectory();
			model = page1.getModel();
			IProject project = XGeneratorPlatformRunnable.getProject(getProjectName());
			XGeneratorPlatformRunnable.changeProject(project,
					new File(getProjectDirectory(), "model" + File.separator + getModel()));
			return true;
		}
		catch (CoreException e)
		{
			e.printStackTrace();
			page1.setErrorMessage(e.getMessage());
		}
		return false;
	}
}
