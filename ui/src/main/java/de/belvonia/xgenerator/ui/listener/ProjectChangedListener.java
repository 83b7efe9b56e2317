package de.belvonia.xgenerator.ui.listener;

import java.util.EventListener;

/**
 * Listens to changes of the current xGenerator project.
 */
public interface ProjectChangedListener extends EventListener {

    /**
     * Called after the current project changed; read it with
     * {@code Activator.getDefault().getProject()}.
     */
    void projectChanged();
}
