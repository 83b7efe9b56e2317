package org.ralrolio.use.STMPlugin.gui;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.image.BufferedImage;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.swing.Box;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextArea;

import org.ralrolio.use.STMPlugin.gui.Patterns.AbsenceAfterQ;
import org.ralrolio.use.STMPlugin.gui.Patterns.AbsenceAfterQUntilR;
import org.ralrolio.use.STMPlugin.gui.Patterns.AbsenceBeforeR;
import org.ralrolio.use.STMPlugin.gui.Patterns.AbsenceBetweenQAndR;
import org.ralrolio.use.STMPlugin.gui.Patterns.AbsenceGlobal;
import org.ralrolio.use.STMPlugin.gui.Patterns.ExistenceAfterQ;
import org.ralrolio.use.STMPlugin.gui.Patterns.ExistenceAfterQUntilR;
import org.ralrolio.use.STMPlugin.gui.Patterns.ExistenceBeforeR;
import org.ralrolio.use.STMPlugin.gui.Patterns.ExistenceBetweenQAndR;
import org.ralrolio.use.STMPlugin.gui.Patterns.ExistenceGlobal;
import org.ralrolio.use.STMPlugin.gui.Patterns.PatternPanel;
import org.ralrolio.use.STMPlugin.gui.Patterns.PrecedenceAfterQ;
import org.ralrolio.use.STMPlugin.gui.Patterns.PrecedenceAfterQUntilR;
import org.ralrolio.use.STMPlugin.gui.Patterns.PrecedenceBeforeR;
import org.ralrolio.use.STMPlugin.gui.Patterns.PrecedenceBetweenQAndR;
import org.ralrolio.use.STMPlugin.gui.Patterns.PrecedenceGlobal;
import org.ralrolio.use.STMPlugin.gui.Patterns.ResponseAfterQ;
import org.ralrolio.use.STMPlugin.gui.Patterns.ResponseAfterQUntilR;
import org.ralrolio.use.STMPlugin.gui.Patterns.ResponseBeforeR;
import org.ralrolio.use.STMPlugin.gui.Patterns.ResponseBetweenQAndR;
import org.ralrolio.use.STMPlugin.gui.Patterns.ResponseGlobal;
import org.ralrolio.use.STMPlugin.gui.Patterns.UniversalityAfterQ;
import org.ralrolio.use.STMPlugin.gui.Patterns.UniversalityAfterQUntilR;
import org.ralrolio.use.STMPlugin.gui.Patterns.UniversalityBeforeR;
import org.ralrolio.use.STMPlugin.gui.Patterns.UniversalityBetweenQAndR;
import org.ralrolio.use.STMPlugin.gui.Patterns.UniversalityGlobal;

/**
 * @startuml
 * class STMPlugin.gui.PatternsDialog {
 *      cardLay: CardLayout
 *
 *      mainPanel: JPanel
 *      specificPatternPanel: PatternPanel
 *
 *      patternsPanel: JPanel
 *      patternChosen: int
 *      patternText: String
 *      scopeOptions: JPanel
 *
 *
 *
 *      // selectable patterns
 *      responseButton: JButton
 *      ...
 *
 *      // selectable scopes
 *      globalButton: JButton
 *      ...
 *
 *      // control buttons
 *      backButton1: JButton
 *      backButton2: JButton
 *      addButton: JButton
 *
 *      // descr panel
 *      patternTitle: JLabel
 *      description: JTextArea
 *      example: JTextArea
 *      explanation: JTextArea
 *      instructions: JTextArea
 *
 *
 *      <<create>> PatternsDialog(jdialog: JDialog)
 *
 *      <<visitor>> formatTextArea(jTextArea: JTextArea)
 *
 *      <<visitor>> emboldenFont(jLabel: JLabel)
 *
 *      <<visitor>> getGBC(row: int, col: int)
 *
 *      <<visitor>> getGBC(row: int, col: int, gridWidth: int, gridHeight: int)
 *
 *      <<visitor>> reset()
 * }
 * @enduml
 */
public class PatternsDialog extends JDialog {
    // The next 3 variables are related to the general structure of how the pattern info is displayed
    // Card layout switches between different views
    CardLayout cardLay = new CardLayout();
    // Main panel will contain all the content for different views
    JPanel mainPanel = new JPanel(cardLay);
    // Specific pattern panel will contain all of the info of a selected pattern
    PatternPanel specificPatternPanel = new PatternPanel();

    // The next 4 variables are related to selecting and adding a pattern
    // The patterns panel will give access to the 'add' button to add a pattern to the text
    JPanel patternsPanel = new JPanel(new BorderLayout());
    // Indicates which pattern a user selected
    int patternChosen = -1; // -1 =unknown, 0=response, 1=universality, 2=precedence,3=absence, 4=existence
    // Variable which will store the pattern text. The text will then be added to the 'add to constraint' text box
    String patternText;
    // After selecting a pattern, the scope options will be displayed in a different panel
    JPanel scopeOptions;

    // These buttons are for when users select a pattern
    JButton responseButton = new JButton("Response");
    JButton universalityButton = new JButton("Universality");
    JButton precedenceButton = new JButton("Precedence");
    JButton absenceButton = new JButton("Absence");
    JButton existenceButton = new JButton("Existence");
    // This will update for when a user selects a pattern
    JLabel patternSelected = new JLabel("Response Pattern");

    // These buttons are for when a user selects a scope
    JButton globalButton = new JButton("Globally");
    JButton beforeRButton = new JButton("Before R");
    JButton afterQButton = new JButton("After Q");
    JButton afterQUntilRButton = new JButton("After Q until R");
    JButton betweenQAndRButton = new JButton("Between Q and R");
    // These buttons allow a user to go back to a different view
    JButton backButton1 = new JButton("<-Back");
    JButton backButton2 = new JButton("<-Back");
    JButton addButton = new JButton("Add");

    // Has to be accessible in the anonymous classes
    // These variables will change with the pattern and scope a user selects so they need to be defined globally
    JLabel patternTitle = new JLabel();
    JTextArea description = new JTextArea();
    JTextArea instructions = new JTextArea();
    JTextArea example = new JTextArea();
    JTextArea explanation = new JTextArea();

    /**
     * This is assigned only when the diagram image loads. A failed read leaves it null.
     */
    JLabel scopesDiagramLabel;

    /**
     * The owner dialog is used as the parent window, as the place to centre on, and as the
     * receiver of the chosen pattern text.
     */
    PatternsDialog(JDialog jdialog) {
        // Everything in this method is formatting and giving functionality to certain buttons

        super(jdialog, "Property Specification Patterns");
        // Closing with the window control does not go back to the first view; reset() is there for
        // callers that show the dialog again.
        setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);

        // Pattern Button Listeners

        // Displays the scope options when a user selects a pattern
        responseButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Switching to the scope view first and then recording the pattern is safe, since
                // nothing reads patternChosen until a scope button is pressed.
                cardLay.show(mainPanel, "Scopes");
                // Each pattern button stores its code here, 0 to 4, and the scope listeners switch
                // on that code to pick the concrete panel.
                patternChosen = 0;
                patternSelected.setText("Response Pattern");
            }
        });

        universalityButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cardLay.show(mainPanel, "Scopes");
                patternChosen = 1;
                patternSelected.setText("Universality Pattern");
            }
        });

        precedenceButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cardLay.show(mainPanel, "Scopes");
                patternChosen = 2;
                patternSelected.setText("Precedence Pattern");
            }
        });

        absenceButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cardLay.show(mainPanel, "Scopes");
                patternChosen = 3;
                patternSelected.setText("Absence Pattern");
            }
        });

        existenceButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cardLay.show(mainPanel, "Scopes");
                patternChosen = 4;
                patternSelected.setText("Existence Pattern");
                // Only this pattern button repaints the scope panel after switching cards.
                scopeOptions.repaint();
            }
        });

        // Scope Buttons Action Listeners

        // Displays the pattern info when a user selects a scope
        globalButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                // The old pattern panel must be removed before the field is reassigned, since its
                // reference is lost afterwards. Otherwise it would stay a child of patternsPanel
                // alongside the new one.
                patternsPanel.remove(specificPatternPanel);
                // Cases 0 to 4 must match the codes set by the pattern buttons. With any other
                // value no case runs, and the panel just removed is read and re-added unchanged.
                switch(patternChosen) {
                    case 0:
                        specificPatternPanel = new ResponseGlobal();
                        break;
                    case 1:
                        specificPatternPanel = new UniversalityGlobal();
                        break;
                    case 2:
                        specificPatternPanel = new PrecedenceGlobal();
                        break;
                    case 3:
                        specificPatternPanel = new AbsenceGlobal();
                        break;
                    case 4:
                        specificPatternPanel = new ExistenceGlobal();
                }
                // Now update the panel
                patternTitle.setText(specificPatternPanel.getTitle());
                description.setText(specificPatternPanel.getDesc());
                example.setText(specificPatternPanel.getExample());
                explanation.setText(specificPatternPanel.getExplanation());
                instructions.setText(specificPatternPanel.getInstructions());

                // Finish with adding the new specific pattern panel to this panel
                patternsPanel.add(specificPatternPanel, BorderLayout.CENTER);

                // The new panel is already added and its texts already set before the view
                // switches, so the card shows complete content.
                cardLay.show(mainPanel, "SpecificPattern");

                // Causes main dialog to repack (fit to size of new pattern)
                pack();
            }
        });

        // Displays the pattern info when a user selects a scope
        beforeRButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                patternsPanel.remove(specificPatternPanel);
                switch(patternChosen) {
                    case 0:
                        specificPatternPanel = new ResponseBeforeR();
                        break;
                    case 1:
                        specificPatternPanel = new UniversalityBeforeR();
                        break;
                    case 2:
                        specificPatternPanel = new PrecedenceBeforeR();
                        break;
                    case 3:
                        specificPatternPanel = new AbsenceBeforeR();
                        break;
                    case 4:
                        specificPatternPanel = new ExistenceBeforeR();
                }
                // Now update the panel
                patternTitle.setText(specificPatternPanel.getTitle());
                description.setText(specificPatternPanel.getDesc());
                example.setText(specificPatternPanel.getExample());
                explanation.setText(specificPatternPanel.getExplanation());
                instructions.setText(specificPatternPanel.getInstructions());

                // Finish with adding the new specific pattern panel to this panel
                patternsPanel.add(specificPatternPanel, BorderLayout.CENTER);

                cardLay.show(mainPanel, "SpecificPattern");

                // Causes main dialog to repack (fit to size of new pattern)
                pack();
            }
        });

        // Displays the pattern info when a user selects a scope
        afterQButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {

                patternsPanel.remove(specificPatternPanel);
                switch(patternChosen) {
                    case 0:
                        specificPatternPanel = new ResponseAfterQ();
                        break;
                    case 1:
                        specificPatternPanel = new UniversalityAfterQ();
                        break;
                    case 2:
                        specificPatternPanel = new PrecedenceAfterQ();
                        break;
                    case 3:
                        specificPatternPanel = new AbsenceAfterQ();
                        break;
                    case 4:
                        specificPatternPanel = new ExistenceAfterQ();
                }
                // Now update the panel
                patternTitle.setText(specificPatternPanel.getTitle());
                description.setText(specificPatternPanel.getDesc());
                example.setText(specificPatternPanel.getExample());
                explanation.setText(specificPatternPanel.getExplanation());
                instructions.setText(specificPatternPanel.getInstructions());

                // Finish with adding the new specific pattern panel to this panel
                patternsPanel.add(specificPatternPanel, BorderLayout.CENTER);

                cardLay.show(mainPanel, "SpecificPattern");

                // Causes main dialog to repack (fit to size of new pattern)
                pack();

            }
        });

        // Displays the pattern info when a user selects a scope
        afterQUntilRButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                patternsPanel.remove(specificPatternPanel);
                switch(patternChosen) {
                    case 0:
                        specificPatternPanel = new ResponseAfterQUntilR();
                        break;
                    case 1:
                        specificPatternPanel = new UniversalityAfterQUntilR();
                        break;
                    case 2:
                        specificPatternPanel = new PrecedenceAfterQUntilR();
                        break;
                    case 3:
                        specificPatternPanel = new AbsenceAfterQUntilR();
                        break;
                    case 4:
                        specificPatternPanel = new ExistenceAfterQUntilR();
                }
                // Now update the panel
                patternTitle.setText(specificPatternPanel.getTitle());
                description.setText(specificPatternPanel.getDesc());
                example.setText(specificPatternPanel.getExample());
                explanation.setText(specificPatternPanel.getExplanation());
                instructions.setText(specificPatternPanel.getInstructions());

                // Finish with adding the new specific pattern panel to this panel
                patternsPanel.add(specificPatternPanel, BorderLayout.CENTER);

                cardLay.show(mainPanel, "SpecificPattern");

                // Causes main dialog to repack (fit to size of new pattern)
                pack();
            }
        });

        // Displays the pattern info when a user selects a scope
        betweenQAndRButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                patternsPanel.remove(specificPatternPanel);
                switch(patternChosen) {
                    case 0:
                        specificPatternPanel = new ResponseBetweenQAndR();
                        break;
                    case 1:
                        specificPatternPanel = new UniversalityBetweenQAndR();
                        break;
                    case 2:
                        specificPatternPanel = new PrecedenceBetweenQAndR();
                        break;
                    case 3:
                        specificPatternPanel = new AbsenceBetweenQAndR();
                        break;
                    case 4:
                        specificPatternPanel = new ExistenceBetweenQAndR();
                }

                // Now update the panel
                patternTitle.setText(specificPatternPanel.getTitle());
                description.setText(specificPatternPanel.getDesc());
                example.setText(specificPatternPanel.getExample());
                explanation.setText(specificPatternPanel.getExplanation());
                instructions.setText(specificPatternPanel.getInstructions());

                // Finish with adding the new specific pattern panel to this panel
                patternsPanel.add(specificPatternPanel, BorderLayout.CENTER);

                cardLay.show(mainPanel, "SpecificPattern");

                // Causes main dialog to repack (fit to size of new pattern)
                pack();
            }
        });

        // Back buttons Action Listeners

        // Returns user to the pattern type choices
        backButton1.setBackground(new Color(204, 0, 0));
        backButton1.setForeground(Color.WHITE);
        // Turning off the look-and-feel's content-area painting while keeping the button opaque
        // lets the red background actually show.
        backButton1.setContentAreaFilled(false);
        backButton1.setOpaque(true);
        backButton1.setBorderPainted(false);
        backButton1.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cardLay.show(mainPanel, "Patterns");
                // Resetting to -1 marks that no pattern is selected once the user is back at the
                // pattern list.
                patternChosen = -1;
            }
        });

        JPanel patternOptions = new JPanel(new GridBagLayout());

        // The row counter is incremented after each full row, so a button and its description
        // share the same row index.
        int patternLayoutRow = 0;
        JLabel scopeTitleLabel = new JLabel("Choose a pattern:");
        emboldenFont(scopeTitleLabel);
        patternOptions.add(scopeTitleLabel, getGBC(patternLayoutRow, 0));
        patternLayoutRow++;
        patternOptions.add(responseButton, getGBC(patternLayoutRow, 0));
        patternOptions.add(new JLabel("To describe cause-effect relationships between a pair of events/states."), getGBC(patternLayoutRow, 1));
        patternLayoutRow++;
        patternOptions.add(universalityButton, getGBC(patternLayoutRow, 0));
        patternOptions.add(new JLabel("To describe a portion of a system's execution which contains only states that have a desired property."), getGBC(patternLayoutRow, 1));
        patternLayoutRow++;
        patternOptions.add(precedenceButton, getGBC(patternLayoutRow, 0));
        patternOptions.add(new JLabel("To describe relationships between a pair of events or states where the occurrence of the first is a necessary precondition for an occurrence of the second."), getGBC(patternLayoutRow, 1));
        patternLayoutRow++;
        patternOptions.add(absenceButton, getGBC(patternLayoutRow, 0));
        patternOptions.add(new JLabel("To describe a portion of a system's execution that is free of certain events or states."), getGBC(patternLayoutRow, 1));
        patternLayoutRow++;
        patternOptions.add(existenceButton, getGBC(patternLayoutRow, 0));
        patternOptions.add(new JLabel("To describe a portion of a system's execution that contains an instance of certain events or states."), getGBC(patternLayoutRow, 1));
        patternLayoutRow++;



        try {
            // The image is looked up relative to this class's package. If reading throws
            // IOException, the trace is printed and scopesDiagramLabel stays null.
            BufferedImage scopesDiagramImage = ImageIO.read(getClass().getResource("PatternScopesDiagram.png"));
            scopesDiagramLabel = new JLabel(new ImageIcon(scopesDiagramImage));
        } catch (IOException e) {
            e.printStackTrace();
        }

        scopeOptions = new JPanel(new GridBagLayout());
        int scopeLayoutRow = 0;
        emboldenFont(patternSelected);
        scopeOptions.add(patternSelected, getGBC(scopeLayoutRow, 0));
        scopeLayoutRow++;
        scopeOptions.add(new JLabel("Choose a scope:"), getGBC(scopeLayoutRow, 0));
        scopeLayoutRow++;
        // A grid width of 2 lets the diagram span both the button column and the description
        // column.
        scopeOptions.add(scopesDiagramLabel, getGBC(scopeLayoutRow, 0, 2, 1));
        scopeLayoutRow++;
        scopeOptions.add(globalButton, getGBC(scopeLayoutRow, 0));
        scopeOptions.add(new JLabel("The entire system execution."), getGBC(scopeLayoutRow, 1));
        scopeLayoutRow++;
        scopeOptions.add(beforeRButton, getGBC(scopeLayoutRow, 0));
        scopeOptions.add(new JLabel("The execution up to a given state/event."), getGBC(scopeLayoutRow, 1));
        scopeLayoutRow++;
        scopeOptions.add(afterQButton, getGBC(scopeLayoutRow, 0));
        scopeOptions.add(new JLabel("The execution after a given state/event."), getGBC(scopeLayoutRow, 1));
        scopeLayoutRow++;
        // A JTextArea is used because the text holds a line break, which a plain JLabel does not
        // render. Making it non-opaque and read-only lets it look like the neighbouring labels.
        JTextArea betweenQAndRDesc = new JTextArea("Any part of the execution from one given\nstate/event to another given state/event.");
        betweenQAndRDesc.setOpaque(false);
        betweenQAndRDesc.setEditable(false);
        scopeOptions.add(betweenQAndRButton, getGBC(scopeLayoutRow, 0));
        scopeOptions.add(betweenQAndRDesc, getGBC(scopeLayoutRow, 1));
        scopeLayoutRow++;
        scopeOptions.add(afterQUntilRButton, getGBC(scopeLayoutRow, 0));

        JTextArea afterQUntilRDesc = new JTextArea("Like the between scope but the designated\npart of the execution continues even if the second state/event does not occur.");
        afterQUntilRDesc.setOpaque(false);
        afterQUntilRDesc.setEditable(false);
        scopeOptions.add(afterQUntilRDesc, getGBC(scopeLayoutRow, 1));
        scopeLayoutRow++;
        scopeOptions.add(backButton1, getGBC(scopeLayoutRow, 0));


        JPanel buttonPanel = new JPanel(new GridBagLayout());

        backButton2.setBackground(new Color(204, 0, 0));
        backButton2.setForeground(Color.WHITE);
        backButton2.setContentAreaFilled(false);
        backButton2.setOpaque(true);
        backButton2.setBorderPainted(false);
        backButton2.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                cardLay.show(mainPanel, "Scopes");
                // Only the specific panel is removed here; patternChosen is kept, so the next
                // scope button builds a panel for the same pattern. The scope listeners remove it
                // again, which does nothing when it is no longer a child.
                patternsPanel.remove(specificPatternPanel);
            }
        });

        // The same opaque, borderless treatment as the back buttons, in green, marks this as the
        // confirming action.
        addButton.setBackground(new Color(0, 153, 0));
        addButton.setForeground(Color.WHITE);
        addButton.setContentAreaFilled(false);
        addButton.setOpaque(true);
        addButton.setBorderPainted(false);
        // The add button is given the back button's size so the two controls look alike.
        addButton.setSize(backButton2.getSize());
        addButton.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                patternText = specificPatternPanel.getText();
                ((AddTOCLDialog) jdialog).setText(patternText);
                dispose();

                // Start at the pattern selection the next time the dialog is shown
                cardLay.show(mainPanel, "Patterns");
            }
        });

        // JPanel which will have all the text description
        JPanel descriptionPanel = new JPanel(new GridBagLayout());
        int descPanelRow = 0;

        // The vertical strut adds a 5-pixel gap above the first heading. The horizontal strut in
        // column 0 keeps the text in column 1 away from the left edge.
        descriptionPanel.add(Box.createVerticalStrut(5), getGBC(descPanelRow, 0));
        descPanelRow++;
        descriptionPanel.add(Box.createHorizontalStrut(5), getGBC(descPanelRow, 0));
        JLabel descTitle = new JLabel("Short Description:");
        emboldenFont(descTitle);
        descriptionPanel.add(descTitle, getGBC(descPanelRow, 1));
        descPanelRow++;
        formatTextArea(description);
        descriptionPanel.add(description, getGBC(descPanelRow, 1));
        descPanelRow++;
        JLabel exampleTitle = new JLabel("Example:");
        emboldenFont(exampleTitle);
        descriptionPanel.add(exampleTitle, getGBC(descPanelRow, 1));
        descPanelRow++;
        formatTextArea(example);
        descriptionPanel.add(example, getGBC(descPanelRow, 1));
        descPanelRow++;
        JLabel explanationTitle = new JLabel("Explanation:");
        emboldenFont(explanationTitle);
        descriptionPanel.add(explanationTitle, getGBC(descPanelRow, 1));
        descPanelRow++;
        formatTextArea(explanation);
        descriptionPanel.add(explanation, getGBC(descPanelRow, 1));
        descPanelRow++;
        JLabel instructionsTitle = new JLabel("Instructions:");
        emboldenFont(instructionsTitle);
        descriptionPanel.add(instructionsTitle, getGBC(descPanelRow, 1));
        descPanelRow++;
        formatTextArea(instructions);
        descriptionPanel.add(instructions, getGBC(descPanelRow, 1));

        emboldenFont(patternTitle);
        // This placeholder PatternPanel fills the centre until a scope is first chosen. Every
        // scope listener removes whatever panel is currently stored here.
        patternsPanel.add(specificPatternPanel, BorderLayout.CENTER);
        buttonPanel.add(backButton2, getGBC(0, 0));
        buttonPanel.add(addButton, getGBC(0, 1));
        patternsPanel.add(buttonPanel, BorderLayout.SOUTH);
        patternsPanel.add(patternTitle, BorderLayout.NORTH);
        patternsPanel.add(descriptionPanel, BorderLayout.WEST);

        // Put all the views into the main panel
        JComponent contentPane = (JComponent) getContentPane();
        // These names are the keys passed to cardLay.show everywhere in this class.
        // CardLayout.show does nothing for an unknown name, so a misspelt key leaves the current
        // view showing.
        mainPanel.add("Patterns", patternOptions);
        mainPanel.add("Scopes", scopeOptions);
        mainPanel.add("SpecificPattern", patternsPanel);

        contentPane.add(mainPanel);


        // CardLayout's preferred size is the largest of all its cards, so this first pack fits the
        // widest of the three views. The packs in the scope listeners recompute it once a new
        // pattern panel is in place.
        pack();

        // Centring is done after pack so it uses the final dialog size.
        setLocationRelativeTo(jdialog);
    }


    /**
     * Makes the text area transparent and read-only.
     */
    public void formatTextArea(JTextArea textArea) {
        textArea.setOpaque(false);
        textArea.setEditable(false);
    }

    /**
     * Makes the font of the label bold.
     */
    public void emboldenFont(JLabel label) {
        Font font = label.getFont();
        // OR-ing with the current style keeps any existing style bits. For example ITALIC (2) |
        // BOLD (1) gives 3, which is bold italic.
        label.setFont(font.deriveFont(font.getStyle() | Font.BOLD));
    }


    /**
     * Creates grid bag constraints for a single cell at the given position.
     */
    private GridBagConstraints getGBC(int row, int col) {
        // A single cell spans one column and one row.
        return getGBC(row, col, 1, 1);
    }

    /**
     * Creates grid bag constraints for the given position and size.
     */
    private GridBagConstraints getGBC(int row, int col, int gridWidth, int gridHeight) {
        GridBagConstraints gbc = new GridBagConstraints();
        gbc.gridx = col;
        gbc.gridy = row;
        gbc.gridwidth = gridWidth;
        gbc.gridheight = gridHeight;

        // The first row gets no top gap and later rows get 5 pixels. For example getGBC(0, 0)
        // gives top 0, left 0, while getGBC(2, 1) gives top 5, left 5.
        gbc.insets.top = row == 0 ? 0 : 5;
        // Only columns after the first get a 5-pixel left gap, so the button column sits flush
        // with the panel edge.
        gbc.insets.left = col > 0 ? 5 : 0;

        // Horizontal fill stretches each component to its column's width, which keeps buttons in a
        // column the same width.
        gbc.fill = GridBagConstraints.HORIZONTAL;
        return gbc;
    }

    /**
     * Only the visible card changes here. patternChosen and the current pattern panel keep their
     * values until a new pattern and scope are picked.
     */
    public void reset() {
        cardLay.show(mainPanel, "Patterns"); // shows the pattern selection panel
    }
}
