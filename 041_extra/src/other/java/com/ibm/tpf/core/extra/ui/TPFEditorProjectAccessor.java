package com.ibm.tpf.core.extra.ui;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.ui.FileProjectAssicationManager;
import com.ibm.tpf.lpex.common.IEditorVariableResolver;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.viewers.StructuredSelection;

/**
 * This class is the variable resolver for TPFEditor.
 */
public class TPFEditorProjectAccessor implements IEditorVariableResolver {
    /**
     * The file we will parse project information for
     */
    private IFile associatedFile = null;

    /**
     * The project that our file is a part of
     */
    private TPFProject assoicatedProject = null;

    /**
     * True if we've already tried to guess the project of our file.
     */
    private boolean attemptedAssociation = false;

    /**
     * Expands the variables in the given command. If the associated file
     * belongs to a project, the selection passed to the engine is that
     * project, so project level variables can be resolved as well.
     */
    public String expandCommand(String commandString)
    {

        String result = commandString;

        TPFProject project = getProjectForFile();

        // Without a project, the engine gets an empty selection, not null.
        StructuredSelection selection = new StructuredSelection();

        if (project != null)
        {
            selection = new StructuredSelection(project);
        }

        result = TPFCorePlugin.getEngine().parseForLocalWithoutInsertEscapeChar(commandString, selection, null);

        return result;
    }

    /**
     * Returns the project to which the associated file belongs. The project is
     * looked up lazily and stored once found; a guess is only attempted once.
     */
    private TPFProject getProjectForFile()
    {

        // The lookup runs only while no project is stored and a file is set. A found project is
        // kept; a later setAssociatedFile does not clear it.
        if (assoicatedProject == null && associatedFile != null)
        {

            ConnectionPath fileLocation = RSETempProjectManager.getConnectionPathRepresentation(associatedFile);

            TPFProject parentProject = FileProjectAssicationManager.getPersistedAssociation(fileLocation);

            // The persisted association is checked on every call until one is found. The guess
            // runs at most once per instance, even when it returns null.
            if (parentProject == null && (!attemptedAssociation))
            {
                parentProject = FileProjectAssicationManager.guessProjectForFile(fileLocation);
                attemptedAssociation = true;
            }

            // This may store null, so the next call repeats the persisted lookup.
            assoicatedProject = parentProject;
        }

        return assoicatedProject;
    }

    /**
     * Sets the file whose project information is used to expand commands.
     */
    public void setAssociatedFile(IFile inputFile)
    {
        associatedFile = inputFile;
    }
}
