/*
 * Adds the xGenerator builder to a project's build spec and removes it again. The platform sets
 * the project before calling configure or deconfigure. Each reads the description, changes its
 * command list and writes it back with setDescription.
 */
package de.belvonia.xgenerator.core;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.eclipse.core.resources.ICommand;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IProjectDescription;
import org.eclipse.core.resources.IProjectNature;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.QualifiedName;

/**
 * The nature of an xGenerator project: a folder <code>model</code> with the UML model, built by
 * the xGenerator builder.
 */
public class XGeneratorProjectNature implements IProjectNature {

	/**
	 * Id that the headless runner appends to a project's natures.
	 */
	public static final String NATURE_ID = Activator.PLUGIN_ID + ".xGeneratorNature";

	/** Persistent project property: the name of the model file in the folder <code>model</code>. */
	public static final QualifiedName MODEL_FILE_QUALIFIED_NAME = new QualifiedName(Activator.PLUGIN_ID, "modelFile");

	/**
	 * Null until the platform calls setProject.
	 */
	private IProject project;

	public void configure() throws CoreException {
		IProjectDescription description = project.getDescription();
		// An existing command for this builder leaves the spec untouched, so configuring twice
		// adds no second command.
		for (ICommand command : description.getBuildSpec()) {
			if (command.getBuilderName().equals(XGeneratorIncrementalProjectBuilder.BUILDER_ID)) {
				return;
			}
		}
		// The new command is appended, so the builders already in the spec keep their places ahead
		// of it.
		List<ICommand> commands = new ArrayList<ICommand>(Arrays.asList(description.getBuildSpec()));
		ICommand command = description.newCommand();
		command.setBuilderName(XGeneratorIncrementalProjectBuilder.BUILDER_ID);
		commands.add(command);
		description.setBuildSpec(commands.toArray(new ICommand[commands.size()]));
		project.setDescription(description, null);
	}

	public void deconfigure() throws CoreException {
		IProjectDescription description = project.getDescription();
		List<ICommand> commands = new ArrayList<ICommand>();
		for (ICommand command : description.getBuildSpec()) {
			// Drops every command of this builder, duplicates too; other builders keep their
			// order.
			if (!command.getBuilderName().equals(XGeneratorIncrementalProjectBuilder.BUILDER_ID)) {
				commands.add(command);
			}
		}
		description.setBuildSpec(commands.toArray(new ICommand[commands.size()]));
		project.setDescription(description, null);
	}

	public IProject getProject() {
		return project;
	}

	public void setProject(IProject project) {
		this.project = project;
	}
}
