/*
 * Debug action that opens a Swing window where OCL expressions are typed and evaluated against the
 * current project's UML model. On the first Evaluate click, getOclContext does the setup. It loads
 * the model file named by the project's persistent property from the project's model folder, and
 * gathers operation files from that folder and from each folder in the additional-operations
 * preference. It parses those files and builds an OCL processor, whose context is cached in ctx.
 * Later clicks reuse that context, and each run clears ctx so the next window rebuilds it for the
 * project that is current then.
 */
package de.belvonia.xgenerator.ui.actions;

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
import de.belvonia.xgenerator.rcp.util.Messages;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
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
 * Evaluates OCL expressions on the current model and additional operations.
 */
public class XGeneratorEvaluateAction extends Action {

    // ---- member objects ----

    protected static final UmlOclProcessorFactory OCL_PROCESSOR_FACTORY =
            new UseUmlOclProcessorFactory();

    protected static final Logger LOGGER =
            Logger.getLogger(XGeneratorEvaluateAction.class.getPackage().getName());

    /**
     * The root UML model of the loaded resource, replaced each time getOclContext runs.
     */
    private Model model;

    private OclProcessor oclProcessor;

    /**
     * getOclContext creates a new set through the UML importer each time the context is rebuilt,
     * so a rebuilt context sees the model file's current contents.
     */
    private ResourceSet resourceSet;
    /**
     * Null means the next eval builds a new context. run sets it back to null.
     */
    private OclContext ctx = null;

    // ---- methods ----

    /**
     * Prepares the action.
     */
    public XGeneratorEvaluateAction() {
        setId(this.getClass().getName());
        setText(Messages.XGeneratorEvaluateActionText);
        setToolTipText(Messages.XGeneratorEvaluateActionToolTipText);
    }

    /**
     * Collects all files with additional operations recursively from the given start
     * folder.
     *
     * @param startFolder the start folder
     * @return the collected files
     */
    private Set<IFile> collectAdditionalOperationsFiles(IFolder startFolder) {
        // A HashSet keeps one entry per file when a folder is walked twice, for example a
        // preference folder that lies inside the model folder.
        Set<IFile> operationsFiles = new HashSet<IFile>();
        IResource[] members = null;
        try {
            // If the folder cannot be read, for instance because it does not exist, the error is
            // logged and an empty set is returned. Such a folder adds no files.
            members = startFolder.members();
        } catch (CoreException e) {
            LOGGER.log(Level.INFO, e.getLocalizedMessage(), e);
            return operationsFiles;
        }
        for (IResource res : members) {
            if (res.getType() == IResource.FILE) {
                // Check all files in folder
                IFile file = (IFile) res;

                // A file matches if its extension is "operations", or if its extension is "xml"
                // and its name contains "operations". For example, "a.operations" and
                // "my_operations.xml" match. "Operations.xml" does not, because contains is
                // case-sensitive, and "operations.txt" does not either.
                if ("operations".equals(file.getFileExtension()) //$NON-NLS-1$
                        || ("xml".equals(file.getFileExtension()) && (file.getName() //$NON-NLS-1$
                                .contains("operations")))) { //$NON-NLS-1$
                    LOGGER.log(Level.INFO, "Operations filename: " + file.getName());
                    operationsFiles.add(file);
                }

            } else if (res.getType() == IResource.FOLDER) {
                // Check all folder in folder
                IFolder folder = (IFolder) res;
                // Subfolders are searched recursively to any depth, and their matches are merged
                // into this set.
                operationsFiles.addAll(collectAdditionalOperationsFiles(folder));
            }
        }
        return operationsFiles;
    }

    /**
     * Evaluates the given OCL expression in the (lazily created) OCL context and
     * returns the result as string.
     *
     * @param ocl the expression to evaluate
     * @return the result as string
     */
    protected String eval(String ocl) {
        String resultString = null;
        try {
            // The context is built once and reused by later evaluations until run clears ctx.
            if (ctx == null) {
                ctx = getOclContext();
            }

        	// An OclException from building the context or from evaluating ends up in the catch
        	// below.
        	Object result = ctx.eval(ocl);
        	// A null result becomes the text "<null>". A USE Value is shown with its type through
        	// toStringWithType, and any other object uses toString.
        	if (result == null) {
                resultString = "<null>"; //$NON-NLS-1$
            } else if (result instanceof Value) {
                Value v = (Value) result;
                resultString = v.toStringWithType();
            } else {
                resultString = result.toString();
            }
            return resultString;
        } catch (OclException e) {
            e.printStackTrace();
            // The message is returned instead of thrown, so the window shows it in the result
            // area.
            return e.getMessage();
        }
    }

    /**
     * Gets the OCL context.
     * 
     * @return the OCL context
     */
    protected OclContext getOclContext() throws OclException {
        // The current project comes from the plug-in activator. run opens the window only when
        // this is non-null.
        IProject project = Activator.getDefault().getProject();
        IFolder modelFolder = project.getFolder("model"); //$NON-NLS-1$
        
        IFile modelFile = null;
        try {
            // The persistent property holds the model file's name, resolved inside the project's
            // "model" folder. A CoreException while reading it is rethrown as an OclException.
            modelFile = modelFolder.getFile(project.getPersistentProperty(XGeneratorProjectNature.MODEL_FILE_QUALIFIED_NAME));
        } catch (CoreException e) {
            e.printStackTrace();
            throw new OclException(e.getMessage());
        }

        resourceSet = new UMLImporter().createResourceSet();
        // getResource with loadOnDemand set to true loads the file from its location URI. The
        // result is cast to XMIResourceImpl.
        XMIResourceImpl modelResource =
                (XMIResourceImpl) resourceSet.getResource(URI.createURI(modelFile
                        .getLocationURI().toString()), true);

        try {
            // An IOException here is only printed, and the model is then looked up in whatever
            // contents the resource holds.
            modelResource.load(null);
        } catch (IOException e) {
            e.printStackTrace();
        }
        // Takes the first Model found among the resource's root objects.
        model = (Model) EcoreUtil.getObjectByType(modelResource.getContents(), UMLPackage.Literals.MODEL);
        
        List<String> additionalOperationsPaths;
        // Each preference entry is a folder path relative to the project root.
        additionalOperationsPaths =
                PreferencesHelper.readPreferences(project,
                                                  "additionalOperations"); //$NON-NLS-1$

        PreferencesHelper.readPreferences(project,
                                          "invariants"); //$NON-NLS-1$

        PreferencesHelper.readPreferences(project,
                                          "templates"); //$NON-NLS-1$

        // Files from the model folder are collected first, then the files from each preference
        // folder are merged into the same set.
        Set<IFile> additionalOperationsFiles = collectAdditionalOperationsFiles(modelFolder);

        for (String additionalOperationsPath : additionalOperationsPaths) {
            IFolder additionalOperationsFolder =
                    project.getFolder(additionalOperationsPath);
            additionalOperationsFiles
                    .addAll(collectAdditionalOperationsFiles(additionalOperationsFolder));
        }

        List<AdditionalOperation> additionalOperations =
                parseAdditionalOperations(additionalOperationsFiles);

        try {
            // The model and the parsed operations go to the USE-based factory. The third argument
            // is null.
            oclProcessor = OCL_PROCESSOR_FACTORY.createOclProcessor(model,
                                                                    additionalOperations,
                                                                    null);
        } catch (OclException e) {
            e.printStackTrace();
            throw e;
        }

        // Each call creates a fresh context from the newly built processor.
        return oclProcessor.createContext();
    }

    /**
     * Parses the set of xml files into {@link AdditionalOperation}s.
     * 
     * @param operationsFiles the files to parse
     * @return the parsed elements
     */
    private List<AdditionalOperation> parseAdditionalOperations(Set<IFile> operationsFiles) {
        // Every handler appends its parsed operations to this one shared list.
        List<AdditionalOperation> additionalOperations = new ArrayList<AdditionalOperation>();

        boolean success = true;
        // Each file gets its own handler. A failure in one file is logged, and the loop goes on
        // with the remaining files.
        for (IFile additionalOperationsFile : operationsFiles) {
            AdditionalOperationsHandler handler =
                    new AdditionalOperationsHandler(additionalOperationsFile,
                                                    additionalOperations);
            try {
                handler.run();
            } catch (SAXParseException e) {
                LOGGER.log(Level.INFO, e.getLocalizedMessage(), e);
                success = false;
            } catch (Exception e) {
                LOGGER.log(Level.INFO, e.getLocalizedMessage(), e);
                success = false;
            }
        }
        // If any file failed, the method returns null instead of the partial list. With no files
        // at all, it returns the empty list.
        return success ? additionalOperations : null;
    }

    // ---- begin Action ---------------------------------------------

    /*
     * (non-Javadoc)
     * @see org.eclipse.jface.action.Action#run()
     */
    @Override
    public void run() {
        super.run();
        LOGGER.log(Level.FINE, "XGeneratorEvaluateAction run()"); //$NON-NLS-1$

        // Without a current project, no window is shown.
        IProject project = Activator.getDefault().getProject();
        if (project == null) {
            return;
        }
        // the current project may have changed since the last window
        ctx = null;
        
        // Create dialog
        final JFrame frame = new JFrame("Evaluate OCL expression"); //$NON-NLS-1$
        // Closing disposes only this frame and leaves the workbench running.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        JLabel enterLabel = new JLabel("Enter OCL expression:"); //$NON-NLS-1$
        JLabel resultLabel = new JLabel("Result:"); //$NON-NLS-1$
        final JTextArea enterArea = new JTextArea();
        final JTextArea resultArea = new JTextArea();
        resultArea.setEditable(false);

        // Create content pane
        JPanel textPane = new JPanel();
        textPane.setLayout(new BoxLayout(textPane, BoxLayout.Y_AXIS));
        // Add enter pane
        JPanel pane = new JPanel(new BorderLayout());
        pane.add(enterLabel, BorderLayout.NORTH);
        pane.add(new JScrollPane(enterArea), BorderLayout.CENTER);
        textPane.add(pane);
        // Puts a fixed 5-pixel vertical gap between the input pane and the result pane.
        textPane.add(Box.createRigidArea(new Dimension(0, 5)));
        // Add result pane
        pane = new JPanel(new BorderLayout());
        pane.add(resultLabel, BorderLayout.NORTH);
        pane.add(new JScrollPane(resultArea), BorderLayout.CENTER);
        textPane.add(pane);
        textPane.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

        // Create buttons
        JPanel btnPane = new JPanel();
        // Evaluate button
        JButton evaluateButton = new JButton("Evaluate"); //$NON-NLS-1$
        evaluateButton.setMnemonic('E');
        // Empty input shows a message instead of calling eval.
        evaluateButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                String ocl = enterArea.getText();
                if (ocl == null || ocl.equals("")) { //$NON-NLS-1$
                    resultArea.setText("No valid OCL expression entered");
                } else {
                    // The first click after run builds the whole context (model load and operation
                    // parsing) before it evaluates.
                    String result = eval(ocl);
                    resultArea.setText(result);
                }
            }
        });
        Dimension dim = evaluateButton.getMaximumSize();
        // A huge maximum width lets the vertical BoxLayout stretch the button across the column,
        // so all three buttons end up the same width.
        dim.width = Short.MAX_VALUE;
        evaluateButton.setMaximumSize(dim);
        // Clear button
        JButton clearButton = new JButton("Clear"); //$NON-NLS-1$
        clearButton.setMnemonic('C');
        clearButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // Clears only the input. The last result stays visible.
                enterArea.setText(null);
            }
        });
        dim = clearButton.getMaximumSize();
        dim.width = Short.MAX_VALUE;
        clearButton.setMaximumSize(dim);
        // Close button
        JButton closeButton = new JButton("Close"); //$NON-NLS-1$
        closeButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                frame.dispose();
            }
        });
        dim = closeButton.getMaximumSize();
        dim.width = Short.MAX_VALUE;
        closeButton.setMaximumSize(dim);
        btnPane.setLayout(new BoxLayout(btnPane, BoxLayout.Y_AXIS));
        // The leading glue takes up the spare height, which pushes the buttons to the bottom of
        // the column.
        btnPane.add(Box.createVerticalGlue());
        btnPane.add(evaluateButton);
        btnPane.add(Box.createRigidArea(new Dimension(0, 5)));
        btnPane.add(clearButton);
        btnPane.add(Box.createRigidArea(new Dimension(0, 5)));
        btnPane.add(closeButton);
        btnPane.setBorder(BorderFactory.createEmptyBorder(1, 1, 1, 1));

        // Add panes to frame
        JComponent contentPane = (JComponent) frame.getContentPane();
        contentPane.add(textPane, BorderLayout.CENTER);
        contentPane.add(btnPane, BorderLayout.EAST);
        // Enter activates Evaluate when focus is on a component that does not use Enter itself.
        // The text areas do use it, for new lines.
        frame.getRootPane().setDefaultButton(evaluateButton);

        // Prepare dialog
        frame.pack();
        // Setting the size after pack replaces the packed size with a fixed 600 by 400 pixels.
        frame.setSize(new Dimension(600, 400));
        // Focus goes to the input area, so typing can start at once.
        enterArea.requestFocus();
        
        // Show dialog
        frame.setVisible(true);
    }

    // ---- end Action -----------------------------------------------
}
