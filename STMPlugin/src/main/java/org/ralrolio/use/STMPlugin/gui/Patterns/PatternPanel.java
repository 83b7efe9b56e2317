/*
 * Base panel for the pattern editors: subclasses add keyword labels and text areas to its grid
 * through getGBC and override the string getters, which here all return empty text.
 */
package org.ralrolio.use.STMPlugin.gui.Patterns;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JTextArea;

public class PatternPanel extends JPanel{
	JTextArea classContext;
	JTextArea expressionP;
	/**
	 * Grid row counter that subclass constructors increment between the lines of a formula; it
	 * starts at 0, so the first line gets no top gap from getGBC.
	 */
	int patternRow = 0; //Pattern specific
	
	public PatternPanel(){
		super(new GridBagLayout());
	}
	public String getText(){
		return "";
	}
	public String getDesc(){
		return "";
	}
	public String getInstructions(){
		return "";
	}
	public String getExample(){
		return "";
	}
	public String getExplanation(){
		return "";
	}
	public String getTitle(){
		return "";
	}
	protected GridBagConstraints getGBC(int row, int col) {
		return getGBC(row, col, 1, 1);
	}
	/**
	 * Row maps to gridy and col to gridx; e.g. getGBC(2, 1) gets a 5-pixel top and left gap, while
	 * row 0 gets no top gap and column 0 no left gap.
	 */
	protected GridBagConstraints getGBC(int row, int col, int gridWidth, int gridHeigh) {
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
}
