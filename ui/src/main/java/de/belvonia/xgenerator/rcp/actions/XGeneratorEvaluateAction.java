/*
 * Opens a Swing window where the user types an OCL expression and sees it evaluated against the
 * UML model of the current project. The first evaluation builds an OCL context: it loads the model
 * file named by a project property from the project's model folder, gathers additional-operation
 * files from that folder and from folders listed in the project preferences, parses them and
 * creates a processor that supplies the context. The context is cached in a field and dropped
 * whenever the project-changed listener fires, so the next evaluation rebuilds it for the new
 * project.
 */
package de.belvonia.xgenerator.rcp.actions;

import de.belvonia.xgenerator.core.XGeneratorProjectNature;
import de.belvonia.xgenerator.core.model.AdditionalOperation;
import de.belvonia.xgenerator.core.model.OclContext;
import de.belvonia.xgenerator.core.model.OclException;
import de.belvonia.xgenerator.core.model.OclProcessor;
import de.belvonia.xgenerator.core.model.parsing.AdditionalOperationsHandler;
import de.belvonia.xgenerator.core.model.uml.UmlOclProcessorFactory;
import de.belvonia.xgenerator.core.tasks.model.PreferencesHelper;
import de.belvonia.xgenerator.core.useoclimpl.uml.UseUmlOclProcessorFactory;
import de.belvonia.xgenerator.ui.Activator;
import de.belvonia.xgenerator.ui.listener.ProjectChangedListener;
import de.belvonia.xgenerator.rcp.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.emf.common.util.URI;
import org.eclipse.emf.ecore.resource.ResourceSet;
import org.eclipse.emf.ecore.util.EcoreUtil;
import org.eclipse.emf.ecore.xmi.impl.XMIResourceImpl;
import org.eclipse.jface.action.Action;
import org.eclipse.uml2.uml.Model;
import org.eclipse.uml2.uml.UMLPackage;
import org.eclipse.uml2.uml.ecore.importer.UMLImporter;
import org.ralrolio.use.uml.ocl.value.Value;
import org.xml.sax.SAXParseException;

/**
 * An action to open up the evaluate action
 * 
 */
public class XGeneratorEvaluateAction extends Action {

	/**
	 * Shared by all instances; each context build asks it for a fresh processor.
	 */
	protected static final UmlOclProcessorFactory OCL_PROCESSOR_FACTORY = new UseUmlOclProcessorFactory();
	
	/**
	 * Model, processor and resource set are replaced on every context build and hold only the
	 * latest values.
	 */
	private Model model;
    private OclProcessor oclProcessor;
    private ResourceSet resourceSet;

    
    
    /**
     * Cached evaluation context; null means it must be built on the next evaluation.
     */
    private OclContext ctx = null;
    
	protected final static Logger LOGGER = Logger
			.getLogger(XGeneratorEvaluateAction.class.getPackage().getName());

	public XGeneratorEvaluateAction() {
		setId(getClass().getName());
		setText(Messages.XGeneratorEvaluateActionText);
		setToolTipText(Messages.XGeneratorEvaluateActionToolTipText);
		// Starts disabled and is enabled only while a project is set, because building the context
		// needs one.
		setEnabled(false);

		Activator.getDefault().addProjectChangedListener(
				new ProjectChangedListener() {
					public void projectChanged() {
						setEnabled(Activator.getDefault().getProject() != null);
						// Clearing the cache forces the next evaluation to load the newly selected
						// project's model.
						ctx = null;
					}
				});
	}
	
	/**
	 * Adds files which potentially defines additional operations to the set
	 * 
	 * @param startFolder
	 * @return
	 */
	private Set<IFile> collectAdditionalOperationsFiles(IFolder startFolder) {
		// Walks the folder tree depth first; matches from subfolders are merged into this set, and
		// the hash set collapses a file reached twice.
		Set<IFile> operationsFiles = new HashSet<IFile>();

		IResource[] members = null;
		try {
			members = startFolder.members();
		} catch (CoreException e) {
			LOGGER.log(Level.INFO, e.getLocalizedMessage(), e);
			// An unreadable folder contributes no files instead of aborting the whole search.
			return operationsFiles;
		}

		for (IResource res : members) {
			if (res.getType() == IResource.FILE) {
				IFile file = (IFile) res;

				// A file counts when its extension is operations, or when it is an XML file whose
				// name contains operations: a.operations and my-operations.xml match, ops.xml does
				// not.
				if ("operations".equals(file.getFileExtension())
						|| ("xml".equals(file.getFileExtension()) && file
								.getName().contains("operations"))) {
					LOGGER.log(Level.INFO,
							"Operations filename: " + file.getName());
					operationsFiles.add(file);
				}
			} else if (res.getType() == IResource.FOLDER) {
				IFolder folder = (IFolder) res;

				operationsFiles.addAll(collectAdditionalOperationsFiles(folder));
			}
		}

		return operationsFiles;
	}
	
    /**
     * Returns display text and does not throw on an OclException: the exception message becomes
     * the result.
     */
    protected String eval(String ocl) {
    	String resultString = null;
    	
		try {
			// If building the context throws, the field stays null, so the next evaluation tries
			// again.
			if (ctx == null) {
				ctx = getOclContext();
			}

			Object result = ctx.eval(ocl);

			// A null result is shown as the text <null>, and library Value results are shown
			// together with their type.
			if (result == null) {
				resultString = "<null>";
			} else if (result instanceof Value) {
				Value v = (Value) result;

				resultString = v.toStringWithType();
			} else {
				resultString = result.toString();
			}
		} catch (OclException e) {
			e.printStackTrace();
			resultString = e.getMessage();
		}
    	
    	return resultString;
    }
    
    protected OclContext getOclContext() throws OclException {
		// Expects a current project; the action is enabled only while one is set.
		IProject project = Activator.getDefault().getProject();
		IFolder modelFolder = project.getFolder("model");
		IFile modelFile = null;
		try {
			// The model file name is read from a persistent project property and resolved inside
			// the model folder.
			modelFile = modelFolder.getFile(project.getPersistentProperty(XGeneratorProjectNature.MODEL_FILE_QUALIFIED_NAME));
		} catch (CoreException e2) {
			e2.printStackTrace();
			throw new OclException(e2.getMessage());
		}

        // A fresh resource set per build, so a rebuild after a project change does not reuse
        // resources of the previous model.
        this.resourceSet = new UMLImporter().createResourceSet();
        XMIResourceImpl modelResource = (XMIResourceImpl) resourceSet.getResource(URI.createURI(modelFile.getLocationURI().toString()), true);
        try {
			modelResource.load(null);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
        // Takes the first UML Model object among the loaded resource's top-level contents.
        this.model = (Model) EcoreUtil
                .getObjectByType(modelResource.getContents(), UMLPackage.Literals.MODEL);
        
    	// Each preference entry is a folder path relative to the project.
    	List<String> additionalOperationsPaths = PreferencesHelper.readPreferences(project, "additionalOperations");
    	PreferencesHelper.readPreferences(project, "invariants");
    	PreferencesHelper.readPreferences(project, "templates");

		// Operation files under the model folder are always included, then those under each
		// configured folder are merged in.
		Set<IFile> additionalOperationsFiles = collectAdditionalOperationsFiles(modelFolder);
				
		for (String additionalOperationsPath : additionalOperationsPaths) {
			IFolder additionalOperationsFolder = project.getFolder(additionalOperationsPath);
			
			additionalOperationsFiles.addAll(collectAdditionalOperationsFiles(additionalOperationsFolder));
		}
		
		List<AdditionalOperation> additionalOperations = parseAdditionalOperations(additionalOperationsFiles);


        try {
            //Creating OclProcessor and handling the creation of an operator for the additional operation
	  		oclProcessor = OCL_PROCESSOR_FACTORY.createOclProcessor(this.model, additionalOperations,null);
        } catch (OclException e) {
            e.printStackTrace();
            throw e;
        }
        
        // This local shadows the cache field; eval stores the returned context there.
        OclContext ctx = oclProcessor.createContext();
        
        return ctx;        
    }

	/**
	 * Parses and handles additional operations from the given set of files
	 * 
	 * @param operationsFiles
	 * @return
	 */
	private List<AdditionalOperation> parseAdditionalOperations(
			Set<IFile> operationsFiles) {
		// Every handler appends to this one shared list, so operations from all files end up
		// together.
		List<AdditionalOperation> additionalOperations = new ArrayList<AdditionalOperation>();

		boolean success = true;
		for (IFile additionalOperationsFile : operationsFiles) {
			AdditionalOperationsHandler handler = new AdditionalOperationsHandler(
					additionalOperationsFile, additionalOperations);

			try {
				handler.run();
			} catch (SAXParseException e) {
				LOGGER.log(Level.INFO, e.getLocalizedMessage(), e);

				// A failing file is logged and skipped, but it makes the method return null
				// instead of the operations collected from the other files.
				success = false;
				continue;
			} catch (Exception e) {
				LOGGER.log(Level.INFO, e.getLocalizedMessage(), e);

				success = false;
				continue;
			}
		}

		return success ? additionalOperations : null;
	}	
	/**
	 * Runs the action to open the xGenerator evaluate dialog.
	 */
	@Override
	public void run() {
		super.run();
		LOGGER.log(Level.FINE, "XGeneratorEvaluateAction run()");

		// The window is Swing rather than SWT, and each run opens a new one; all of them share
		// this action's cached context.
		final JFrame frame = new JFrame("Evaluate OCL expression");
		// Closing disposes only this window, not the application.
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		JLabel enterLabel = new JLabel("Enter OCL expression:");
		JLabel resultLabel = new JLabel("Result:");
		final JTextArea enterArea = new JTextArea();
		final JTextArea resultArea = new JTextArea();
		resultArea.setEditable(false);

		JPanel textPane = new JPanel();
		textPane.setLayout(new BoxLayout(textPane, BoxLayout.Y_AXIS));
		JPanel p;
		p = new JPanel(new BorderLayout());
		p.add(enterLabel, BorderLayout.NORTH);
		p.add(new JScrollPane(enterArea), BorderLayout.CENTER);
		textPane.add(p);
		textPane.add(Box.createRigidArea(new Dimension(0,5)));
		p = new JPanel(new BorderLayout());
		p.add(resultLabel, BorderLayout.NORTH);
		p.add(new JScrollPane(resultArea), BorderLayout.CENTER);
		textPane.add(p);
		textPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

		JPanel btnPane = new JPanel();
		JButton evaluateButton = new JButton("Evaluate");
		evaluateButton.setMnemonic(KeyEvent.VK_E);
		evaluateButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// get the OCL expression
				String ocl = enterArea.getText();
				// An empty input is not evaluated; a message takes its place in the result area.
				if ((ocl != null) && (!ocl.equals(""))) {
					// evaluate expression and display the output
					String result = eval(ocl);
					resultArea.setText(result);

				} else {
					resultArea.setText("No valid OCL expression entered");
				}
			}
		});
		Dimension dim = evaluateButton.getMaximumSize();
		// Raising the maximum width lets the vertical box layout stretch each button to the
		// column's width, so the three buttons line up equally wide.
		dim.width = Short.MAX_VALUE;
		evaluateButton.setMaximumSize(dim);

		JButton clearButton = new JButton("Clear");
		clearButton.setMnemonic(KeyEvent.VK_C);
		clearButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// Clears only the input; the last result stays visible.
				enterArea.setText(null);
			}
		});
		dim = clearButton.getMaximumSize();
		dim.width = Short.MAX_VALUE;
		clearButton.setMaximumSize(dim);

		JButton closeButton = new JButton("Close");
		closeButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				frame.dispose();
			}
		});
		dim = closeButton.getMaximumSize();
		dim.width = Short.MAX_VALUE;
		closeButton.setMaximumSize(dim);

		btnPane.setLayout(new BoxLayout(btnPane, BoxLayout.Y_AXIS));
		btnPane.add(Box.createVerticalGlue());
		btnPane.add(evaluateButton);
		btnPane.add(Box.createRigidArea(new Dimension(0,5)));
		btnPane.add(clearButton);
		btnPane.add(Box.createRigidArea(new Dimension(0,5)));
		btnPane.add(closeButton);
		btnPane.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

		JComponent contentPane = (JComponent) frame.getContentPane();
		contentPane.add(textPane, BorderLayout.CENTER);
		contentPane.add(btnPane, BorderLayout.EAST);

		frame.getRootPane().setDefaultButton(evaluateButton);
		frame.pack();
		// The fixed 600 by 400 size replaces the size computed by pack.
		frame.setSize(new Dimension(600, 400));
		enterArea.requestFocus();
		frame.setVisible(true);


	}

}
