/*
 * Presents the Activator's current project in a view of three stacked groups: a project file tree,
 * build controls (a task combo, Refresh and Clean), and a problems tree of the project's markers.
 * The view listens to the Activator for a change of project and to the workspace for resource
 * changes; the first sets both trees' input and enables the build controls, the second refreshes
 * both trees on the UI thread. Build work runs through the workbench progress service with a busy
 * cursor, and the buttons report each outcome in a message dialog.
 */
package de.belvonia.xgenerator.rcp.views;

import de.belvonia.xgenerator.core.XGeneratorIncrementalProjectBuilder;
import de.belvonia.xgenerator.ui.Activator;
import de.belvonia.xgenerator.ui.listener.ProjectChangedListener;
import de.belvonia.xgenerator.rcp.util.Messages;

import java.lang.reflect.InvocationTargetException;
import java.util.logging.Level;
import java.util.logging.Logger;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IResourceChangeEvent;
import org.eclipse.core.resources.IResourceChangeListener;
import org.eclipse.core.resources.IncrementalProjectBuilder;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.FileEditorInput;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.IProgressService;
import org.eclipse.ui.progress.UIJob;

/**
 * The widget fields are null until createPartControl runs, and it registers this object as a
 * listener only after building them, so the callbacks use them without checks.
 */
public class XGeneratorView extends ViewPart implements IResourceChangeListener, ProjectChangedListener
{
	/**
	 * Builder entries
	 */
	private class BuildEntry
	{
		/**
		 * Tasks
		 */
		public final int tasks;

		/**
		 * Label
		 */
		public final String name;

		/**
		 * Constructor
		 *
		 * @param tasks
		 * @param label
		 */
		public BuildEntry(final int tasks, final String label)
		{
			// Task bits handed to the builder through a project session property when Refresh
			// runs.
			this.tasks = tasks;
			this.name = label;
		}

		/**
		 * Returns {@link #name}.
		 *
		 * @return Build label.
		 */
		@Override
		public String toString()
		{
			// The combo viewer has no label provider of its own, so its default one shows this
			// label.
			return name;
		}
	}

	/**
	 * View's ID
	 */
	public static final String ID = "de.belvonia.xgenerator.rcp.views.xGeneratorView";

	/**
	 * Logger instance
	 */
	protected final static Logger LOGGER = Logger.getLogger(XGeneratorView.class.getPackage().getName());

	/**
	 * Builder {@link Combo}
	 */
	protected Combo buildCombo = null;

	/**
	 * Builder {@link Group}
	 */
	private Group buildGroup = null;

	/**
	 * Clean {@link Button}
	 */
	private Button cleanButton = null;

	/**
	 * Builder {@link ComboViewer}
	 */
	private ComboViewer comboViewer = null;

	/**
	 * {@link Group} for {@link #problemsTree}
	 */
	private Group problemsGroup = null;

	/**
	 * {@link Tree} for problems
	 */
	private Tree problemsTree = null;

	/**
	 * {@link TreeViewer} for {@link #problemsTree}
	 */
	protected TreeViewer problemsTreeViewer = null;

	/**
	 * {@link Group} for {@link #projectTree}
	 */
	private Group projectGroup = null;

	/**
	 * {@link Tree} for Project
	 */
	private Tree projectTree = null;

	/**
	 * {@link TreeViewer} for {@link #projectTree}
	 */
	protected TreeViewer projectTreeViewer = null;

	/**
	 * Refresh {@link Button}
	 */
	private Button refreshButton = null;

	/**
	 * Parent Composite for this {@link ViewPart}
	 */
	private Composite top = null;

	/**
	 * Create {@link #comboViewer}.
	 */
	private void createBuildCombo()
	{
		final GridData gridData6 = new GridData();
		gridData6.grabExcessHorizontalSpace = true;
		gridData6.verticalAlignment = GridData.CENTER;
		gridData6.horizontalAlignment = GridData.BEGINNING;

		// Read-only so only the three entries below can be chosen.
		buildCombo = new Combo(buildGroup, SWT.READ_ONLY);
		buildCombo.setText("");
		buildCombo.setLayoutData(gridData6);

		comboViewer = new ComboViewer(buildCombo);
		// task values are bit sets understood by the builder
		final Object[] entries = new Object[] { new BuildEntry(1, "Validation"), new BuildEntry(7, "Validation & XSD"),
				new BuildEntry(31, "Validation & XSD & DocBook") };
		comboViewer.add(entries);
		// The default entry is the widest one, 31; selecting it before the listener is added keeps
		// setup from starting a build.
		comboViewer.setSelection(new StructuredSelection(entries[2]));
		// Changing the entry runs a clean build at once but does not store the new tasks; they are
		// read only when Refresh is pressed.
		comboViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			@Override
			public void selectionChanged(final SelectionChangedEvent event)
			{
				LOGGER.log(Level.FINE, "comboViewer.selectionChanged(" + event + ")");

				// Nothing to build while no project is set; the combo is disabled then anyway.
				if (Activator.getDefault().getProject() == null)
				{
					return;
				}
				final IProgressService ps = PlatformUI.getWorkbench().getProgressService();
				try
				{
					// busyCursorWhile blocks this handler until the runnable ends, showing a busy
					// cursor and, if it takes long, a progress dialog.
					ps.busyCursorWhile(new IRunnableWithProgress()
					{
						@Override
						public void run(final IProgressMonitor progressMonitor)
						{
							try
							{
								Activator
										.getDefault()
										.getProject()
										.build(IncrementalProjectBuilder.CLEAN_BUILD | IncrementalProjectBuilder.AUTO_BUILD,
												progressMonitor);
							}
							catch (final CoreException e)
							{
								// run here declares no checked exception, so the CoreException is
								// wrapped in an unchecked one; unlike the buttons, this handler
								// only logs failures and shows no dialog.
								throw new RuntimeException("Couldn't clean project!", e);
							}
						}
					});
				}
				catch (final InvocationTargetException e)
				{
					LOGGER.log(Level.SEVERE, "Exception in clean job!", e);
				}
				catch (final InterruptedException e)
				{
					LOGGER.log(Level.SEVERE, "Clean job interrupted!", e);
				}
			}
		});
	}

	/**
	 * Create {@link #buildGroup} and add containig build elements.
	 */
	private void createBuildGroup()
	{
		final GridLayout gridLayout1 = new GridLayout();
		// Three columns put the combo, Refresh and Clean side by side in creation order.
		gridLayout1.numColumns = 3;
		final GridData gridData4 = new GridData();
		gridData4.horizontalAlignment = GridData.FILL;
		gridData4.grabExcessHorizontalSpace = true;
		gridData4.verticalAlignment = GridData.CENTER;
		buildGroup = new Group(top, SWT.NONE);
		buildGroup.setText(Messages.Build);
		createBuildCombo();
		// All build controls start disabled; projectChanged enables them once a project is set.
		buildCombo.setEnabled(false);
		buildGroup.setLayout(gridLayout1);
		buildGroup.setLayoutData(gridData4);
		refreshButton = new Button(buildGroup, SWT.NONE);
		refreshButton.setText(Messages.Refresh);
		refreshButton.setEnabled(false);
		refreshButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(final SelectionEvent event)
			{
				LOGGER.log(Level.FINE, "refreshButton.widgetSelected(" + event + ")");

				if (Activator.getDefault().getProject() == null)
				{
					return;
				}
				try
				{
					// Syncs the workspace with files changed on disk so the build sees them; a
					// failure is logged and the build still proceeds.
					Activator.getDefault().getProject().refreshLocal(IResource.DEPTH_INFINITE, null);
				}
				catch (final CoreException e)
				{
					LOGGER.log(Level.SEVERE, "Couldn't refresh project!", e);
				}

				try
				{
					// Stores the chosen entry's task bits on the project, e.g. 31 for the default,
					// as an in-memory session property so the builder run below knows which tasks
					// to perform.
					final BuildEntry selectedBuild = (BuildEntry) ((StructuredSelection) comboViewer.getSelection())
							.getFirstElement();
					Activator.getDefault().getProject()
							.setSessionProperty(XGeneratorIncrementalProjectBuilder.BUILDER_END_TASK_QUALIFIED_NAME, selectedBuild.tasks);
				}
				catch (final CoreException e)
				{
					LOGGER.log(Level.SEVERE, "Exception in build job!", e);
					MessageDialog.openError(getSite().getShell(), Messages.StatusInformations, e.getMessage());
					// Without the task setting stored, no build is started.
					return;
				}

				final IProgressService ps = PlatformUI.getWorkbench().getProgressService();
				try
				{
					ps.busyCursorWhile(new IRunnableWithProgress()
					{
						@Override
						public void run(final IProgressMonitor progressMonitor) throws InvocationTargetException
						{
							try
							{
								// An incremental build, unlike the clean build the Clean button
								// asks for.
								Activator.getDefault().getProject().build(IncrementalProjectBuilder.INCREMENTAL_BUILD, progressMonitor);
							}
							catch (final CoreException e)
							{
								// Wrapping the CoreException lets the catch below show its message
								// through getTargetException.
								throw new InvocationTargetException(e);
							}
						}
					});
					// Reached only when the runnable returned normally.
					MessageDialog.openInformation(getSite().getShell(), Messages.StatusInformations, Messages.OperationFinished);
				}
				catch (final InvocationTargetException e)
				{
					MessageDialog.openError(getSite().getShell(), Messages.StatusInformations, e.getTargetException().getMessage());
				}
				catch (final InterruptedException e)
				{
					// The progress service signals a cancelled run with InterruptedException.
					MessageDialog.openError(getSite().getShell(), Messages.StatusInformations, Messages.OperationCancelled);
				}
			}
		});
		cleanButton = new Button(buildGroup, SWT.NONE);
		cleanButton.setEnabled(false);
		cleanButton.setText(Messages.Clean);
		cleanButton.addSelectionListener(new SelectionAdapter()
		{
			@Override
			public void widgetSelected(final SelectionEvent event)
			{
				LOGGER.log(Level.FINE, "cleanButton.widgetSelected(" + event + ")");

				if (Activator.getDefault().getProject() == null)
				{
					return;
				}
				final IProgressService ps = PlatformUI.getWorkbench().getProgressService();
				try
				{
					ps.busyCursorWhile(new IRunnableWithProgress()
					{
						@Override
						public void run(final IProgressMonitor progressMonitor) throws InvocationTargetException
						{
							try
							{
								// Same build call as the combo handler, but a failure here reaches
								// the user in an error dialog.
								Activator
										.getDefault()
										.getProject()
										.build(IncrementalProjectBuilder.CLEAN_BUILD | IncrementalProjectBuilder.AUTO_BUILD,
												progressMonitor);
							}
							catch (final CoreException e)
							{
								throw new InvocationTargetException(e);
							}
						}
					});
					MessageDialog.openInformation(getSite().getShell(), Messages.StatusInformations, Messages.OperationFinished);
				}
				catch (final InvocationTargetException e)
				{
					MessageDialog.openError(getSite().getShell(), Messages.StatusInformations, e.getTargetException().getMessage());
				}
				catch (final InterruptedException e)
				{
					MessageDialog.openError(getSite().getShell(), Messages.StatusInformations, Messages.OperationCancelled);
				}
			}
		});
	}

	/**
	 * Create controls / elements within this {@link ViewPart}.
	 */
	@Override
	public void createPartControl(final Composite parent)
	{
		final GridLayout gridLayout = new GridLayout();
		// One column stacks the groups top to bottom in the order they are created: project,
		// build, problems.
		gridLayout.numColumns = 1;
		top = new Composite(parent, SWT.NONE);
		top.setLayout(gridLayout);
		createProjectGroup();
		createBuildGroup();
		createProblemsGroup();
		// Listeners are added after all widgets exist since their callbacks touch them.
		Activator.getDefault().addProjectChangedListener(this);
		ResourcesPlugin.getWorkspace().addResourceChangeListener(this);
	}

	/**
	 * Remove the listeners added in {@link #createPartControl(Composite)}.
	 */
	@Override
	public void dispose()
	{
		// Undoes both registrations from createPartControl so a closed view gets no further
		// project or resource callbacks.
		Activator.getDefault().removeProjectChangedListener(this);
		ResourcesPlugin.getWorkspace().removeResourceChangeListener(this);
		super.dispose();
	}

	/**
	 * Create {@link #problemsGroup} and add containig problems elements.
	 */
	private void createProblemsGroup()
	{
		final GridData gridData1 = new GridData();
		gridData1.grabExcessHorizontalSpace = true;
		gridData1.verticalAlignment = GridData.FILL;
		gridData1.grabExcessVerticalSpace = true;
		gridData1.horizontalAlignment = GridData.FILL;
		final GridData gridData2 = new GridData();
		gridData2.grabExcessHorizontalSpace = true;
		gridData2.verticalAlignment = GridData.FILL;
		gridData2.grabExcessVerticalSpace = true;
		gridData2.horizontalAlignment = GridData.FILL;
		problemsGroup = new Group(top, SWT.NONE);
		problemsGroup.setLayout(new GridLayout());
		problemsGroup.setText(Messages.Problems);
		// Both the group and its tree fill and grab space in both directions, so the problems
		// group shares the spare height with the project group.
		problemsGroup.setLayoutData(gridData2);
		problemsTree = new Tree(problemsGroup, SWT.NONE);
		problemsTree.setLayoutData(gridData1);

		problemsTreeViewer = new TreeViewer(problemsTree);
		problemsTreeViewer.setLabelProvider(new ProblemsLabelProvider());
		problemsTreeViewer.setContentProvider(new ProblemsTreeContentProvider());
	}

	/**
	 * Create {@link #projectGroup} and add containig project elements
	 */
	private void createProjectGroup()
	{
		final GridData gridData3 = new GridData();
		gridData3.grabExcessHorizontalSpace = true;
		gridData3.verticalAlignment = GridData.FILL;
		gridData3.grabExcessVerticalSpace = true;
		gridData3.horizontalAlignment = GridData.FILL;
		final GridData gridData = new GridData();
		gridData.horizontalAlignment = GridData.FILL;
		gridData.grabExcessHorizontalSpace = true;
		gridData.grabExcessVerticalSpace = true;
		gridData.verticalAlignment = GridData.FILL;
		projectGroup = new Group(top, SWT.NONE);
		projectGroup.setLayout(new GridLayout());
		projectGroup.setText(Messages.Project);
		projectGroup.setLayoutData(gridData);
		projectTree = new Tree(projectGroup, SWT.NONE);
		projectTree.setLayoutData(gridData3);

		projectTreeViewer = new TreeViewer(projectTree);
		projectTreeViewer.setLabelProvider(new ProjectLabelProvider());
		projectTreeViewer.setContentProvider(new ProjectTreeContentProvider());
		projectTreeViewer.addDoubleClickListener(new IDoubleClickListener()
		{
			@Override
			public void doubleClick(final DoubleClickEvent event)
			{
				// Only a structured selection whose first element is a file opens anything.
				if (event.getSelection().isEmpty())
				{
					return;
				}

				if (!(event.getSelection() instanceof IStructuredSelection))
				{
					return;
				}

				final IStructuredSelection selection = (IStructuredSelection) event.getSelection();
				if (!(selection.getFirstElement() instanceof IFile))
				{
					return;
				}

				final IFile selectionFile = (IFile) selection.getFirstElement();
				try
				{
					// Opens the file with the program the operating system associates with it, not
					// inside the workbench.
					PlatformUI
							.getWorkbench()
							.getActiveWorkbenchWindow()
							.getActivePage()
							.openEditor(new FileEditorInput(selectionFile), IEditorRegistry.SYSTEM_EXTERNAL_EDITOR_ID);
				}
				catch (final PartInitException e)
				{
					LOGGER.log(Level.SEVERE, "Couldn't open editor!", e);
				}
			}
		});
	}

	/**
	 * @see de.belvonia.xgenerator.ui.listener.ProjectChangedListener#projectChanged()
	 */
	@Override
	public void projectChanged()
	{
		LOGGER.log(Level.FINER, "Project changed");
		final IProject project = Activator.getDefault().getProject();
		// E.g. a project named demo titles the group with the Project text, a space and demo.
		projectGroup.setText(project == null ? Messages.Project : Messages.Project + " " + project.getName());

		// A null project clears both trees, since both content providers return no elements for a
		// non-resource input.
		projectTreeViewer.setInput(project);
		problemsTreeViewer.setInput(project);

		// Build controls are usable exactly when a project is set.
		final boolean hasProject = project != null;
		cleanButton.setEnabled(hasProject);
		buildCombo.setEnabled(hasProject);
		refreshButton.setEnabled(hasProject);
	}

	@Override
	public void resourceChanged(final IResourceChangeEvent event)
	{
		LOGGER.log(Level.FINER, "Resource changed");

		// Workspace change events can arrive on a non-UI thread, so the refresh is scheduled as a
		// UIJob; any change anywhere in the workspace triggers it.
		new UIJob("Resource changed")
		{
			@Override
			public IStatus runInUIThread(final IProgressMonitor monitor)
			{
				// refresh re-reads members and markers through the content providers.
				projectTreeViewer.refresh();
				problemsTreeViewer.refresh();
				return Status.OK_STATUS;
			}
		}.schedule();
	}

	/**
	 * @see org.eclipse.ui.part.WorkbenchPart#setFocus()
	 */
	@Override
	public void setFocus()
	{
		//
	}
}
