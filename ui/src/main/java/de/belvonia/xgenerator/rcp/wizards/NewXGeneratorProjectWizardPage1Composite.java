/*
 * Builds the form with a project name, a project directory with a browse button, and a read-only
 * model combo, and reports validity to registered listeners. Each edit of the directory empties
 * and disables the combo, then refills it with the .uml and .uml2 files in the directory's "model"
 * subfolder. A directory whose canonical path already belongs to a workspace project is refused
 * with an information dialog. The workspace's project locations are read once, when the composite
 * is constructed, so projects created later are not detected.
 */
package de.belvonia.xgenerator.rcp.wizards;

import de.belvonia.xgenerator.rcp.listener.CompositeCompleteListener;
import de.belvonia.xgenerator.rcp.util.Messages;

import java.io.File;
import java.io.FilenameFilter;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.event.EventListenerList;

import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.viewers.ComboViewer;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class NewXGeneratorProjectWizardPage1Composite extends Composite
{
	/** Logger for this class */
	protected static final Logger LOGGER = Logger.getLogger(NewXGeneratorProjectWizardPage1Composite.class.getPackage().getName());

	/** The event listener list */
	private final EventListenerList compositeCompleteListeners = new EventListenerList();

	private Group contentsGroup = null;

	/** Directories of projects already bound */
	final Map<String, IProject> knownProjectDirectories = new HashMap<String, IProject>();

	/**
	 * Read-only and disabled until a directory scan finds at least one model file.
	 */
	protected Combo modelCombo = null;

	/**
	 * Holds the model file names as Strings; getModel reads its selection.
	 */
	protected ComboViewer modelComboViewer = null;

	private Label modelLabel = null;

	private Button projectDirectoryBrowseButton = null;

	private Label projectDirectoryLabel = null;

	protected Text projectDirectoryText = null;

	private Label projectNameLabel = null;

	private Text projectNameText = null;

	public NewXGeneratorProjectWizardPage1Composite(Composite parent, int style)
	{
		super(parent, style);
		initialize();
	}
  
	/**
	 * Add composite complete listener
	 * 
	 * @param listener Composite complete listener
	 */
	public void addCompositeCompleteListener(CompositeCompleteListener listener)
	{
		compositeCompleteListeners.add(CompositeCompleteListener.class, listener);
	}
  
	/**
	 * Valid means a non-empty name (spaces alone count) and a selected model. getListenerList
	 * returns a flat array of alternating class and listener entries, so the loop steps by 2 from
	 * the last pair; with one listener the array has length 2 and i starts at 0.
	 */
	protected void checkValid()
	{
		boolean valid = ((getProjectName().length() > 0) && (getModel() != null));
		Object[] listeners = compositeCompleteListeners.getListenerList();
		for (int i = listeners.length - 2; i >= 0; i -= 2)
		{
			if (listeners[i] == CompositeCompleteListener.class)
			{
				((CompositeCompleteListener) listeners[i + 1]).compositeComplete(valid);
			}
		}
	}
	/**
	 * This method initializes contentsGroup
	 * 
	 */
	private void createContentsGroup()
	{
		// The group spans both columns of the outer grid and lays out three columns itself: label,
		// text, browse button, then the model label with the combo spanning two.
		GridData textGridData = new GridData();
		textGridData.grabExcessHorizontalSpace = true;
		textGridData.verticalAlignment = GridData.CENTER;
		textGridData.horizontalAlignment = GridData.FILL;
		GridData groupGridData = new GridData();
		groupGridData.grabExcessHorizontalSpace = true;
		groupGridData.horizontalAlignment = GridData.FILL;
		groupGridData.verticalAlignment = GridData.CENTER;
		groupGridData.horizontalSpan = 2;
		GridLayout contentsLayout = new GridLayout();
		contentsLayout.numColumns = 3;
		contentsGroup = new Group(this, SWT.NONE);
		contentsGroup.setText(Messages.Contents);
		contentsGroup.setLayoutData(groupGridData);
		contentsGroup.setLayout(contentsLayout);
		projectDirectoryLabel = new Label(contentsGroup, SWT.NONE);
		projectDirectoryLabel.setText(Messages.Project_directory + ":");
		projectDirectoryText = new Text(contentsGroup, SWT.BORDER);
		projectDirectoryText.setLayoutData(textGridData);
		projectDirectoryText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent event)
			{
				// Disabled first so that every early return below leaves the combo disabled.
				modelCombo.setEnabled(false);
				// Removes the first element until getElementAt(0) returns null, meaning the viewer
				// is empty, and only then scans the new directory.
				while (true)
				{
					String element = (String) modelComboViewer.getElementAt(0);
					if (element == null)
					{
						String projectDirectory = getProjectDirectory();
						if (projectDirectory != null)
						{
							File projectDirectoryFile = new File(projectDirectory);
							if (projectDirectoryFile.exists() && projectDirectoryFile.isDirectory())
							{
								try
								{
									// Canonical paths make different spellings of one directory
									// match, e.g. "/work/p/." and "/work/p".
									IProject knownProject = knownProjectDirectories.get(projectDirectoryFile.getCanonicalPath());
									if (knownProject != null)
									{
										MessageDialog.openInformation(getShell(), Messages.StatusInformations,
												NLS.bind(Messages.ProjectDirectoryAllreadyBound, knownProject.getName()));
										// Returns with the combo empty and disabled, so no model
										// can be chosen for an already bound directory.
										return;
									}
								}
								catch (IOException e)
								{
									LOGGER.log(Level.WARNING, "Couldn't check known project models!", e);
									return;
								}
								File modelDirectory = new File(projectDirectoryFile, "model");
								if (modelDirectory.exists() && modelDirectory.isDirectory())
								{
									// Only names ending exactly in ".uml" or ".uml2" pass; the
									// check is case-sensitive, so "A.UML" and "a.uml.bak" are
									// skipped.
									String[] models = modelDirectory.list(new FilenameFilter()
									{
										@Override
										public boolean accept(File dir, String name)
										{
											if (name.endsWith(".uml") || name.endsWith(".uml2"))
											{
												return true;
											}
											return false;
										}
									});
									if (models.length > 0)
									{
										// The combo is enabled only when at least one model was
										// found; otherwise it stays empty and disabled.
										modelComboViewer.add(models);
										modelCombo.setEnabled(true);
									}
								}
							}
						}
						return;
					}
					modelComboViewer.remove(element);
				}
			}
		});
		projectDirectoryBrowseButton = new Button(contentsGroup, SWT.NONE);
		projectDirectoryBrowseButton.setText(Messages.Browse + "...");
		projectDirectoryBrowseButton.addSelectionListener(new SelectionAdapter()
		{
			public void widgetSelected(SelectionEvent e)
			{
				// The dialog opens at the current text; a confirmed choice is written to the text
				// field, whose modify listener then rescans the models, while Cancel returns null
				// and changes nothing.
				DirectoryDialog dialog = new DirectoryDialog(getShell());
				dialog.setText(Messages.ProjectDirectoryDialogTitle);
				dialog.setMessage(Messages.ProjectDirectoryDialogMessage);
				dialog.setFilterPath(getProjectDirectory());
				String path = dialog.open();
				if (path != null)
					projectDirectoryText.setText(path);
			}
		});
		modelLabel = new Label(contentsGroup, SWT.NONE);
		modelLabel.setText(Messages.Model + ":");
		createModelCombo();
	}

	/**
	 * This method initializes modelCombo
	 * 
	 */
	private void createModelCombo()
	{
		// Spans the two columns to the right of the model label.
		GridData modelComboGridData = new GridData();
		modelComboGridData.horizontalSpan = 2;
		modelComboGridData.verticalAlignment = GridData.CENTER;
		modelComboGridData.grabExcessHorizontalSpace = true;
		modelComboGridData.horizontalAlignment = GridData.FILL;
		modelCombo = new Combo(contentsGroup, SWT.READ_ONLY);
		modelCombo.setLayoutData(modelComboGridData);
		modelCombo.setEnabled(false);
		modelComboViewer = new ComboViewer(modelCombo);
		// Any change of model selection recomputes validity and notifies the page.
		modelComboViewer.addSelectionChangedListener(new ISelectionChangedListener()
		{
			public void selectionChanged(SelectionChangedEvent event)
			{
				checkValid();
			}
		});
	}
  
	/**
	 * Returns null when no model is selected, which checkValid treats as invalid.
	 */
	protected String getModel()
	{
		return (String) ((IStructuredSelection) modelComboViewer.getSelection()).getFirstElement();
	}

	protected String getProjectDirectory()
	{
		return projectDirectoryText.getText();
	}
  
	protected String getProjectName()
	{
		return projectNameText.getText();
	}

	/**
	 * This method initializes this
	 * 
	 */
	private void initialize()
	{
		// Builds the name row first, then the contents group, and loads the known project
		// directories last.
		this.setSize(new Point(300, 200));
		GridData gridData = new GridData();
		gridData.grabExcessHorizontalSpace = true;
		gridData.verticalAlignment = GridData.CENTER;
		gridData.horizontalAlignment = GridData.FILL;
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		setLayout(gridLayout);
		projectNameLabel = new Label(this, SWT.NONE);
		projectNameLabel.setText(Messages.Project_name + ":");
		projectNameText = new Text(this, SWT.BORDER);
		projectNameText.setLayoutData(gridData);
		// Every keystroke in the name rechecks validity.
		projectNameText.addModifyListener(new ModifyListener()
		{
			public void modifyText(ModifyEvent e)
			{
				checkValid();
			}
		});
		createContentsGroup();
		initKnownProjectModels();
	}

	/**
	 * Initialize known project models
	 */
	private void initKnownProjectModels()
	{
		// Maps each project's canonical location to the project; if two projects resolve to the
		// same path, the later one wins. A project whose path cannot be resolved is logged and
		// skipped while the others are still added.
		assert this.knownProjectDirectories != null;
		this.knownProjectDirectories.clear();
		for (IProject project : ResourcesPlugin.getWorkspace().getRoot().getProjects())
		{
			try
			{
				this.knownProjectDirectories.put(project.getLocation().toFile().getCanonicalPath(), project);
			}
			catch (IOException e)
			{
				LOGGER.log(Level.WARNING, "Couldn't init known project models!", e);
			}
		}
	}

}
