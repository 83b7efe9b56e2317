/*
 * Builds the application window's menu bar: a project menu with the switch-project,
 * project-properties and quit actions, and a help menu with the about action. The workbench first
 * calls makeActions, which creates and registers every action in the fields. It then calls
 * fillMenuBar, whose helper methods read those fields. The evaluate action is created and shown
 * only when Application.DEBUG is true.
 */
package de.belvonia.xgenerator.ui;

import de.belvonia.xgenerator.ui.actions.SwitchXGeneratorProjectAction;
import de.belvonia.xgenerator.ui.actions.XGeneratorEvaluateAction;
import de.belvonia.xgenerator.ui.actions.XGeneratorProjectPropertiesAction;
import de.belvonia.xgenerator.rcp.util.Messages;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.application.ActionBarAdvisor;
import org.eclipse.ui.application.IActionBarConfigurer;

/**
 * An action bar advisor is responsible for creating, adding, and disposing of
 * the actions added to a workbench window. Each window will be populated with
 * new actions.
 */
public class ApplicationActionBarAdvisor extends ActionBarAdvisor {

    /**
     * Created by makeActions through the workbench's standard about action factory for the given
     * window, then added to the help menu.
     */
    private ActionFactory.IWorkbenchAction aboutAction;

    private ActionFactory.IWorkbenchAction exitAction;
    
    private IAction switchXGeneratorProjectAction;
    
    private IAction xGeneratorProjectPropertiesAction;
    
    private IAction xGeneratorEvaluateAction;

    /**
     * The configurer handed in here is the one that fillMenuBar later asks for the window and the
     * menu manager.
     */
    public ApplicationActionBarAdvisor(IActionBarConfigurer configurer) {
        super(configurer);
    }

    /**
     * The add order here is the menu order: switch project, separator, properties, an optional
     * separator and evaluate, separator, quit. The window parameter is not used.
     */
    private MenuManager createFileMenu(final IWorkbenchWindow window) {
        MenuManager menu = new MenuManager(Messages.Project);
        Separator separator = new Separator();
        menu.add(switchXGeneratorProjectAction);
        menu.add(separator);
        menu.add(xGeneratorProjectPropertiesAction);
        // This must test the same flag as makeActions, because the evaluate field is null whenever
        // that method skipped creating it.
        if (Application.DEBUG) {
            menu.add(separator);
            menu.add(xGeneratorEvaluateAction);
        }
        menu.add(separator);
        menu.add(exitAction);
        return menu;
    }

    private MenuManager createHelpMenu(final IWorkbenchWindow window) {
        MenuManager menu = new MenuManager(Messages.Help);
        menu.add(aboutAction);
        return menu;
    }

    /**
     * Adds the two menus to the configurer's menu manager in this order, so the project menu comes
     * before help.
     */
    protected void fillMenuBar(final IMenuManager menuBar) {
        IActionBarConfigurer configurer = getActionBarConfigurer();
		IWorkbenchWindow window = configurer.getWindowConfigurer().getWindow();
		
		IMenuManager menubar = configurer.getMenuManager();
		menubar.add(createFileMenu(window));
		menubar.add(createHelpMenu(window));
    }

    /**
     * Each action is passed to register, so the advisor keeps it and disposes of it along with the
     * window.
     */
    protected void makeActions(final IWorkbenchWindow window) {
        switchXGeneratorProjectAction = new SwitchXGeneratorProjectAction();
        register(switchXGeneratorProjectAction);
        xGeneratorProjectPropertiesAction = new XGeneratorProjectPropertiesAction();
        register(xGeneratorProjectPropertiesAction);
        // When DEBUG is false the evaluate field stays null, and createFileMenu skips it under the
        // same test.
        if (Application.DEBUG) {
            xGeneratorEvaluateAction = new XGeneratorEvaluateAction();
            register(xGeneratorEvaluateAction);
        }
        
        exitAction = ActionFactory.QUIT.create(window);
		register(exitAction);
		
		aboutAction = ActionFactory.ABOUT.create(window);
		register(aboutAction);
    }
}
