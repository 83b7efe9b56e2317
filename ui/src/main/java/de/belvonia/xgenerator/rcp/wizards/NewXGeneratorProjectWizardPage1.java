/*
 * Wraps the form composite as a wizard page, starting incomplete and letting the composite's
 * validity events set completeness, so Finish is offered only while the form is valid.
 */
package de.belvonia.xgenerator.rcp.wizards;

import de.belvonia.xgenerator.rcp.listener.CompositeCompleteListener;
import de.belvonia.xgenerator.rcp.util.Messages;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

public class NewXGeneratorProjectWizardPage1 extends WizardPage implements CompositeCompleteListener
{

	/**
	 * Created in createControl, so the getters below must only be called after the page's control
	 * exists.
	 */
	NewXGeneratorProjectWizardPage1Composite composite;

	public NewXGeneratorProjectWizardPage1()
	{
		super(Messages.NewXGeneratorProjectWizardPage1Name);
		setTitle(Messages.NewXGeneratorProjectWizardPage1Title);
		setMessage(Messages.NewXGeneratorProjectWizardPage1Message);
	}

	@Override
	public void compositeComplete(boolean complete)
	{
		setPageComplete(complete);
	}

	/**
	 * The page registers as listener before setControl, so every later validity change from the
	 * composite reaches setPageComplete.
	 */
	@Override
	public void createControl(Composite parent)
	{
		composite = new NewXGeneratorProjectWizardPage1Composite(parent, SWT.NONE);
		setPageComplete(false);
		composite.addCompositeCompleteListener(this);
		setControl(composite);
	}

	protected String getModel()
	{
		return composite.getModel();
	}

	protected String getProjectDirectory()
	{
		return composite.getProjectDirectory();
	}

	protected String getProjectName()
	{
		return composite.getProjectName();
	}

}
