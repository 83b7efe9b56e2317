/*
 * Builds a Swing form that collects a UML class diagram, temporal (TOCL) properties, an optional
 * optimization property and an analysis configuration, then transforms and validates the model.
 * The controls unlock in stages: choosing a UML file enables the TOCL section, and choosing a TOCL
 * file or calling toclPropSpecified enables the analysis section and the Validate button. Two
 * combo boxes swap panels in and out of fixed grid rows and repack the parent window. On Validate,
 * TransAndValButton merges the file and dialog properties into a temporary .tocl file, runs
 * JointTransformer.transform, loads the result into the parent window and creates the shared
 * counter-example dialog, then schedules validation either from a .properties file through the
 * shell or through the analysis panel.
 */
package org.ralrolio.use.STMPlugin.gui;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.util.Scanner;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;
import javax.swing.border.Border;
import javax.swing.border.EtchedBorder;

import org.ralrolio.use.STMPlugin.logic.JointTransformer;
import org.ralrolio.use.config.Options;
import org.ralrolio.use.gui.util.ExtFileFilter;
import org.ralrolio.use.kodkod.plugin.KodkodValidateCmd;
import org.ralrolio.use.kodkod.plugin.gui.ModelValidatorConfigurationWindow;
import org.ralrolio.use.main.shell.Shell;

public class TransValPanel extends JPanel {
	
	JLabel UMLFileLabel;
	JLabel TOCLFileLabel;
	JButton UMLFileChooserButton;
	JButton TOCLFileChooserButton;
	JFileChooser UMLFileChooser;
	JFileChooser TOCLFileChooser;
	JLabel toclLabel;

	JPanel selectTOCLFile;
	JPanel specifyTOCLProp;
	JLabel addedMessage;

	/**
	 * Shared by all instances and assigned only in loadSTM, so updateTabComponent and
	 * packCounterExample need a successful loadSTM before they are called.
	 */
	static CounterExampleDialog ceDialog;
	JCheckBox optimizeModel;
	AddTOCLDialog addOptimizeProperty;
	final JComboBox<String> toclSpecMethod;
	final JComboBox<String> configMethod;
	JFileChooser propFileChooser;

	AddTOCLDialog TOCLdlg;

	STMTransformationConfigurationWindow parentWindow;
	
	TransAndValButton transformButton;
	JLabel analysisLabel;
	AnalysisPanel analysisPanel;
	JPanel uploadPropPanel;
	/**
	 * Next free grid row while the constructor lays out the form: UML row 0, TOCL method row 1,
	 * TOCL panel row 2, optimization row 3, configuration method row 4, analysis panel row 5,
	 * buttons row 6.
	 */
	int row=0;
	
	TransValPanel(GridBagLayout layout,STMTransformationConfigurationWindow parent) {
		super(layout);
		parentWindow=parent;
		analysisPanel=new AnalysisPanel(parentWindow);

		TOCLdlg = new AddTOCLDialog(parent,"Specify TOCL Properties");
		
		//Upload and select UML file
		UMLFileLabel = new FilePathLabel();
		UMLFileLabel.setPreferredSize(new Dimension(300,20));
		UMLFileChooserButton = new JButton("Select");
		
		// Each chooser opens in the directory that Options.getLastDirectory reports at
		// construction time.
		UMLFileChooser = new JFileChooser(Options.getLastDirectory().toFile());
		UMLFileChooser.setFileFilter(new ExtFileFilter(new String[]{"use", "uml"}, "UML class diagram"));
		UMLFileChooser.setDialogTitle("Choose save file");
		UMLFileChooser.setMultiSelectionEnabled(false);
		UMLFileChooser.addActionListener(new ActionListener(){

			public void actionPerformed(ActionEvent e) {
				String cmd = e.getActionCommand();
				// Only an approved selection updates the label, so cancelling the dialog keeps the
				// previous choice.
				if(cmd.equals(JFileChooser.APPROVE_SELECTION)){
					UMLFileLabel.setText(UMLFileChooser.getSelectedFile().getAbsolutePath());
					// The TOCL dialog is handed the chosen diagram before the TOCL controls are
					// enabled, so property editing always starts from a selected model.
					TOCLdlg.setClasses(UMLFileChooser.getSelectedFile());
					setTOCLVisibility(true);
				} 
			}
		});

		UMLFileChooserButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				UMLFileChooser.showOpenDialog(parent);
			}
		});

		//SELECT UML 
		add(new JLabel("UML Class Diagram:"), getGBC(row,0));
		add(UMLFileLabel, getGBC(row,1));
		add(UMLFileChooserButton, getGBC(row,2));
		row++;

		//Select TOCL property here
		selectTOCLFile = new JPanel(new GridBagLayout());
		specifyTOCLProp = new JPanel(new GridBagLayout());
		Border border = BorderFactory.createEtchedBorder(EtchedBorder.LOWERED);
		selectTOCLFile.setBorder(border);
		specifyTOCLProp.setBorder(border);
		
		toclSpecMethod = new JComboBox<String>(new String[] {"Specify manually","Select through file"});
		toclSpecMethod.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		        if("Select through file".equals(toclSpecMethod.getSelectedItem())) {
		        	remove(specifyTOCLProp);
		        	// Row 2 with width 2 is the same cell specifyTOCLProp takes at construction
		        	// (row is 2 there), so the two panels replace each other in place; pack
		        	// resizes the window to the new panel.
		        	add(selectTOCLFile, getGBC(2,0,2,1));
		        	revalidate();
		        	repaint();
		        	parent.pack();
		        } else {
		        	remove(selectTOCLFile);
		        	add(specifyTOCLProp, getGBC(2,0,2,1));
		        	revalidate();
		        	repaint();
					parent.pack();
		        }
		    }
		});

		toclLabel=new JLabel("Temporal property specification method:");
		add(toclLabel, getGBC(row,0));
		add(toclSpecMethod, getGBC(row,1));
		row++;

		//upload TOCL property
		TOCLFileLabel = new FilePathLabel();
		TOCLFileLabel.setPreferredSize(new Dimension(300,20));
		TOCLFileChooserButton = new JButton("Select");
		TOCLFileChooser = new JFileChooser(Options.getLastDirectory().toFile());
		TOCLFileChooser.setFileFilter(new ExtFileFilter("tocl", "TOCL Properties"));
		TOCLFileChooser.setDialogTitle("Choose save file");
		TOCLFileChooser.setMultiSelectionEnabled(false);
		TOCLFileChooser.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				String cmd = e.getActionCommand();
				if(cmd.equals(JFileChooser.APPROVE_SELECTION)){
					TOCLFileLabel.setText(TOCLFileChooser.getSelectedFile().getAbsolutePath());
					setAnalysisVisibility(true);
				} 
			}
		});

		TOCLFileChooserButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				TOCLFileChooser.showOpenDialog(parent);
			}
		});

		//SELECT TOCL
		selectTOCLFile.add(new JLabel("TOCL temporal property (.tocl):"), getGBC(0,0));
		selectTOCLFile.add(TOCLFileLabel, getGBC(0,1));
		selectTOCLFile.add(TOCLFileChooserButton, getGBC(0,2));

		//SPECIFY TOCL 
		JButton addTOCLButton = new JButton("Specify");
		addTOCLButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
					TOCLdlg.setVisible(true);
			}			
		});
		specifyTOCLProp.add(new JLabel("Specify TOCL property"), getGBC(0,0));
		addedMessage=new JLabel();
		addedMessage.setPreferredSize(new Dimension(300,20));
		specifyTOCLProp.add(addedMessage, getGBC(0,1));
		specifyTOCLProp.add(addTOCLButton, getGBC(0,2));
		// row is 2 here, matching the hard-coded row the TOCL method combo uses when it swaps
		// panels.
		add(specifyTOCLProp,getGBC(row,0,2,1));
		row++;

		//OPTIMIZATION OPTION
		optimizeModel = new JCheckBox("Use Optimization Technique");
		optimizeModel.setSelected(false);
		optimizeModel.setToolTipText("<html>Optimize the analysis of the inputted model</html>");
		addOptimizeProperty = new AddTOCLDialog(parent,"Write TOCL Property for Optimization");
		// The dialog opens only when the box is ticked; unticking keeps any written properties in
		// the dialog, but loadSTM then passes null instead of them.
		optimizeModel.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				if(optimizeModel.isSelected()){
					addOptimizeProperty.setVisible(true);
				}
			}
		});
		add(optimizeModel, getGBC(row,0));
		row++;

		//Upload properties file instead 
		uploadPropPanel=new JPanel(new GridBagLayout());
		JLabel propFileLabel = new FilePathLabel();
		propFileLabel.setPreferredSize(new Dimension(300,20));
		JButton propfilechooserButton = new JButton("Select");
		propFileChooser = new JFileChooser(Options.getLastDirectory().toFile());
		propFileChooser.setFileFilter(new ExtFileFilter("properties", "Configuration File"));
		propFileChooser.setDialogTitle("Choose configuration file");
		propFileChooser.setMultiSelectionEnabled(false);
		propFileChooser.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e) {
				String cmd = e.getActionCommand();
				if(cmd.equals(JFileChooser.APPROVE_SELECTION)){
					propFileLabel.setText(propFileChooser.getSelectedFile().getAbsolutePath());
				} 
			}
		});

		propfilechooserButton.addActionListener(new ActionListener(){
			public void actionPerformed(ActionEvent e){
				propFileChooser.showOpenDialog(parent);
			}
		});
		uploadPropPanel.add(new JLabel("Enter .properties File:"), getGBC(0,0));
		uploadPropPanel.add(propFileLabel, getGBC(0,1));
		uploadPropPanel.add(propfilechooserButton, getGBC(0,3));

		analysisPanel.setBorder(border);
		uploadPropPanel.setBorder(border);

		//ANALYSIS OPTION
		configMethod = new JComboBox<String>(new String[] {"Configure analysis","Upload .properties file"});
		configMethod.addActionListener(new ActionListener() {
		    public void actionPerformed(ActionEvent e) {
		        if("Upload .properties file".equals(configMethod.getSelectedItem())) {
		        	remove(analysisPanel);
					// Row 5 spanning four columns matches the placement of analysisPanel below, so
					// switching methods replaces one panel with the other in the same cell.
					add(uploadPropPanel, getGBC(5,0,4,1));
					revalidate();
		        	repaint();
					parent.pack();
		        } else {
		        	remove(uploadPropPanel);
		        	add(analysisPanel, getGBC(5,0,4,1));
		        	revalidate();
		        	repaint();
					parent.pack();
		        }
		    }
		});

		analysisLabel=new JLabel("Configuration method:");
		add(analysisLabel, getGBC(row,0));
		add(configMethod, getGBC(row,1));
		// row is 4 here but the panel sits at row 5; the double increment that follows skips row 5
		// so the button panel lands on row 6 below it.
		add(analysisPanel, getGBC(5,0,4,1));
		row++;
		row++;

		//cancel and OK buttons
		JPanel buttonPanel = new JPanel(new GridBagLayout());
		transformButton = new TransAndValButton("Validate");
		JButton cancelButton = new JButton("Cancel");
		cancelButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				parent.dispose();
			}
		});

		GridBagConstraints gbc = new GridBagConstraints();
		buttonPanel.add(transformButton, gbc);
		buttonPanel.add(Box.createHorizontalStrut(5));
		buttonPanel.add(cancelButton, gbc);
		add(buttonPanel, getGBC(row,0,3,1));
		row++;
		// Both later sections start disabled; they are enabled by the UML chooser, the TOCL
		// chooser or toclPropSpecified.
		setTOCLVisibility(false);
		setAnalysisVisibility(false);
	}

	public boolean loadSTM(){
		return transformButton.loadSTM();
	}

	private GridBagConstraints getGBC(int row, int col) {
		return getGBC(row, col, 1, 1);
	}

	/**
	 * Puts a component at (col,row) with horizontal fill; e.g. getGBC(0,2) gives top inset 0
	 * because it is row 0 and left inset 5 because the column is above 0, leaving a gap only
	 * between neighbouring cells.
	 */
	private GridBagConstraints getGBC(int row, int col, int gridWidth, int gridHeigh) {
		GridBagConstraints gbc = new GridBagConstraints();
		gbc.gridx = col;
		gbc.gridy = row;
		gbc.gridwidth = gridWidth;
		gbc.gridheight = gridHeigh;
		gbc.insets.top = row == 0 ? 0 : 5;
		gbc.insets.left = col > 0 ? 5 : 0;
		gbc.fill = GridBagConstraints.HORIZONTAL;
		return gbc;
	}

	/**
	 * Reads the chooser directly, so this is null until a UML file has been approved.
	 */
	public File getCDFile(){
		return UMLFileChooser.getSelectedFile();
	}

	public static void makeSTM2SDVisible(){
	}
	
	public void updateTabComponent(int index,JComponent component){
		ceDialog.modifyTab(index,component);
	}
	
	/**
	 * Both TOCL panels are switched, including the one currently removed from the form, so
	 * swapping methods never shows controls in a different state; the label is recoloured rather
	 * than disabled.
	 */
	public void setTOCLVisibility(boolean visibility){
		for (Component c : specifyTOCLProp.getComponents()) {
    		c.setEnabled(visibility);
		}

		for (Component c : selectTOCLFile.getComponents()) {
    		c.setEnabled(visibility);
		}
		toclSpecMethod.setEnabled(visibility);
		if(visibility){
			toclLabel.setForeground(Color.black);
		} else {
			toclLabel.setForeground(Color.gray);
		}
	}

	public void setAnalysisVisibility(boolean visibility){
		
		for (Component c : uploadPropPanel.getComponents()) {
    		c.setEnabled(visibility);
		}

		// Descends one level into nested JPanels; components nested deeper inside analysisPanel
		// keep their enabled state.
		for (Component c : analysisPanel.getComponents()) {
    		c.setEnabled(visibility);
    		if(c instanceof JPanel){
    			for(Component comp : ((JPanel)c).getComponents()){
    				comp.setEnabled(visibility);
    			}
    		}
		}
		configMethod.setEnabled(visibility);
		analysisLabel.setEnabled(visibility);
		optimizeModel.setEnabled(visibility);
		transformButton.setEnabled(visibility);
	}

	/**
	 * Marks manually specified properties as done and unlocks the analysis section, the same
	 * effect an approved TOCL file has.
	 */
	public void toclPropSpecified(){
		addedMessage.setText("  Successfully specified!");
		setAnalysisVisibility(true);
	}

	/**
	 * The pack is queued on the Swing event thread, so it runs after events already pending there.
	 */
	public void packCounterExample(){
		SwingUtilities.invokeLater(new Runnable(){
			public void run() {
				ceDialog.pack();
			}
		});
	}

	/**
	 * Validates with the configuration chosen in the given model-validator window after
	 * initializing against the parent window's current session, which loadSTM sets by loading the
	 * transformed system.
	 */
	public class ValidationClass extends KodkodValidateCmd{
		public void performValidation(ModelValidatorConfigurationWindow MVwindow){
			initialize(parentWindow.getSession());
			extractConfigureAndValidate(MVwindow.getChosenConfiguration());
		}
	}

	public class TransAndValButton extends JButton implements ActionListener {

		/**
		 * Set by loadSTM; fileCreated keeps the path of the transformed model returned by
		 * JointTransformer.transform.
		 */
		File fUML;
		Path fileCreated = null;

		TransAndValButton(String name) {
			super(name);
			addActionListener(this);
		}
		
		public File getCDFile(){
			return fUML;
		}

		/**
		 * Returns false, after showing an error dialog where one applies, if no UML file is
		 * chosen, if building the TOCL file or the transformation throws an IOException, or if the
		 * parent window cannot load the result; only on success is ceDialog replaced.
		 */
		public boolean loadSTM(){
			// get UML and TOCL files
			fUML = UMLFileChooser.getSelectedFile();
			File fTOCL = TOCLFileChooser.getSelectedFile();
			// Stays empty unless the optimization dialog holds a property, and is only passed on
			// when the checkbox is ticked.
			String optimizeProperty ="";
			if ( fUML==null ){
				JOptionPane.showMessageDialog( parentWindow,
						"Please select a UML file!",
						"No File",JOptionPane.ERROR_MESSAGE);
				return false;
			}
			try {
				Vector<String> additionalTOCL = TOCLdlg.getTOCLProperties();
				// The temporary file goes next to the UML file; deleteOnExit covers the case where
				// transform throws and the explicit delete after it is skipped.
				File toclFile = File.createTempFile("temporaryTOCLFile",".tocl",fUML.getParentFile());
				toclFile.deleteOnExit();
				if(fTOCL!=null){
					try (Scanner toclFileScanner = new Scanner(fTOCL)) {
						while (toclFileScanner.hasNextLine()) {
						  // Each line is written with its own append call and a newline, so a
						  // source file whose last line lacks a newline still ends with one.
						  Files.writeString(toclFile.toPath(), toclFileScanner.nextLine()+"\n", StandardOpenOption.APPEND);
						}
					}
				}
				// Manually specified properties follow the file contents after a marker comment
				// line, each separated by a blank line; with neither a file nor dialog properties
				// the temporary file stays empty.
				if(additionalTOCL.size()>0){
					Files.writeString(toclFile.toPath(), "\n\n--Additional TOCL Properties\n", StandardOpenOption.APPEND);
					
					for(int i=0;i<additionalTOCL.size();i++)
						Files.writeString(toclFile.toPath(), additionalTOCL.elementAt(i)+"\n\n", StandardOpenOption.APPEND);
				}
				Vector<String> optimizeTOCLProperties = addOptimizeProperty.getTOCLProperties();
				if(optimizeTOCLProperties.size()>0){
					// Only the first optimization property is used; e.g. with three entries,
					// entries two and three are dropped and a notice is printed to standard
					// output.
					optimizeProperty = optimizeTOCLProperties.elementAt(0);
					if(optimizeTOCLProperties.size()>1){
						System.out.println("The optimization technique takes 1 temporal property.\nOnly the first will be considered.\n");
					}
				}
				fileCreated =  JointTransformer.transform(fUML,toclFile,optimizeModel.isSelected()?optimizeProperty:null);
				toclFile.delete();
			} catch (IOException ioEx) {
				ioEx.printStackTrace();
				// The failure message is shown over the parent window's owner, since the parent
				// window has already been disposed by the Validate action.
				JOptionPane.showMessageDialog(parentWindow.getOwner(), ioEx.getMessage(), "Transformation failed", JOptionPane.ERROR_MESSAGE);
				return false;
			}

			// The transformed model must load before a counter-example dialog is built for it.
			if (!parentWindow.loadSystem(fileCreated)) {
				return false;
			}

			ceDialog = new CounterExampleDialog(parentWindow,fUML,fileCreated);
			return true;
		}

		public void actionPerformed(ActionEvent evt) {
			
			// Input is checked before anything else so the configuration window stays open when
			// the search inputs are rejected.
			if(!analysisPanel.checkSearchInputs())
				return;
			// The window is disposed before the transformation runs, so any loadSTM error appears
			// with the form already closed.
			parentWindow.dispose();

			if (!loadSTM()) {
				return;
			}
			final Shell shell = Shell.getInstance();
			// Validation is deferred to the event thread after loadSTM returns; the properties
			// branch sends "mv -validate" with the chosen file's path through the shell, the other
			// branch lets the analysis panel validate.
			SwingUtilities.invokeLater(new Runnable() {
			    public void run() {
			    	if("Upload .properties file".equals(configMethod.getSelectedItem())) { 
				    	shell.processLineSafely("mv -validate "+propFileChooser.getSelectedFile().toString());
				    }else{
				    	analysisPanel.validateCD();
				     }
				
			    }
			});
		}
	}

}
