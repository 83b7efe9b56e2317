/*
 * Shows the workspace's open projects with the xGenerator nature and acts on the chosen row. A
 * parallel list of projects mirrors the SWT list row for row, so a selection index maps straight
 * to a project. The dialog area fills both lists from the workspace, and Create and Delete refill
 * them afterwards. OK hands the selected project to the activator as the current one.
 */
package de.belvonia.xgenerator.ui.dialogs;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

import de.belvonia.xgenerator.core.XGeneratorProjectNature;
import de.belvonia.xgenerator.rcp.util.Messages;
import de.belvonia.xgenerator.rcp.wizards.NewXGeneratorProjectWizard;
import de.belvonia.xgenerator.ui.Activator;

/**
 * Lists the workspace's xGenerator projects: OK switches to the chosen one, Create makes a new
 * one with the wizard, Delete removes one from the workspace but keeps its files.
 */
public class XGeneratorProjectsDialog extends Dialog {

    protected static final Logger LOGGER = Logger.getLogger(XGeneratorProjectsDialog.class.getPackage().getName());

    private org.eclipse.swt.widgets.List projectList;
    /**
     * Entry i is the project shown in row i of projectList; fill clears and appends to both
     * together so the indexes stay in step.
     */
    private final List<IProject> projects = new ArrayList<IProject>();

    public XGeneratorProjectsDialog(Shell parentShell) {
        super(parentShell);
    }

    @Override
    protected void configureShell(Shell shell) {
        super.configureShell(shell);
        shell.setText(Messages.ProjectDialogTitle);
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        Composite area = (Composite) super.createDialogArea(parent);
        area.setLayout(new GridLayout(2, false));
        projectList = new org.eclipse.swt.widgets.List(area, SWT.SINGLE | SWT.BORDER | SWT.V_SCROLL);
        GridData listData = new GridData(SWT.FILL, SWT.FILL, true, true);
        listData.widthHint = 300;
        listData.heightHint = 200;
        projectList.setLayoutData(listData);

        Composite buttons = new Composite(area, SWT.NONE);
        buttons.setLayout(new GridLayout(1, true));
        buttons.setLayoutData(new GridData(SWT.FILL, SWT.TOP, false, false));
        Button create = new Button(buttons, SWT.PUSH);
        create.setText(Messages.Create);
        create.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        create.addListener(SWT.Selection, e -> createProject());
        Button delete = new Button(buttons, SWT.PUSH);
        delete.setText(Messages.Delete);
        delete.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        delete.addListener(SWT.Selection, e -> deleteProject());

        // Preselects the current project, but only if it is among the listed ones; a null, closed
        // or non-xGenerator project leaves no row selected.
        fill(Activator.getDefault().getProject());
        return area;
    }

    /** Lists the open xGenerator projects and selects one. */
    private void fill(IProject selected) {
        projects.clear();
        projectList.removeAll();
        for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects()) {
            try {
                // The open check comes first, so hasNature is only asked of open projects.
                if (project.isOpen() && project.hasNature(XGeneratorProjectNature.NATURE_ID)) {
                    projects.add(project);
                    projectList.add(project.getName());
                }
            } catch (CoreException e) {
                // A project whose nature cannot be read is logged and left out, and the rest are
                // still listed.
                LOGGER.log(Level.INFO, e.getLocalizedMessage(), e);
            }
        }
        if (selected != null && projects.contains(selected)) {
            projectList.select(projects.indexOf(selected));
        }
    }

    private IProject selection() {
        int index = projectList.getSelectionIndex();
        // No selection gives -1 and so null; a selected third row gives projects.get(2).
        return index < 0 ? null : projects.get(index);
    }

    private void createProject() {
        NewXGeneratorProjectWizard wizard = new NewXGeneratorProjectWizard();
        if (new WizardDialog(getShell(), wizard).open() == Window.OK) {
            // Looks up a handle by the wizard's name; fill selects it only if that project is now
            // open and has the nature, otherwise no row is selected.
            fill(ResourcesPlugin.getWorkspace().getRoot().getProject(wizard.getProjectName()));
        }
    }

    private void deleteProject() {
        IProject project = selection();
        if (project == null || !MessageDialog.openConfirm(getShell(), Messages.ConfirmProjectDelete,
                NLS.bind(Messages.ConfirmProjectDeleteText, project.getName()))) {
            return;
        }
        try {
            // The first argument false keeps the project's contents on disk; the second, true,
            // forces the deletion.
            project.delete(false, true, null);
        } catch (CoreException e) {
            MessageDialog.openError(getShell(), Messages.ConfirmProjectDelete, e.getMessage());
            // On failure the list is not refilled and the current project stays as it was.
            return;
        }
        // The activator's current project is cleared when it is the one just removed from the
        // workspace.
        if (project.equals(Activator.getDefault().getProject())) {
            Activator.getDefault().setProject(null);
        }
        fill(null);
    }

    @Override
    protected void okPressed() {
        IProject project = selection();
        // OK with no selection closes the dialog and leaves the current project unchanged.
        if (project != null) {
            Activator.getDefault().setProject(project);
        }
        super.okPressed();
    }
}
