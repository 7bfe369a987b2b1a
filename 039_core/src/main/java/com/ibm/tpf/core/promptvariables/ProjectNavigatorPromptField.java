/*
 * Prompts the user to pick a project, subproject or filter from the navigator tree and reports the
 * chosen name as the field's value. setParameters fixes the label and whether projects or filters
 * are selectable. createContents builds the browser under a group titled with the label and starts
 * with an error, since nothing is selected yet; a selection listener then clears or restores that
 * error. getValue reads the current selection in the same mode.
 */
package com.ibm.tpf.core.promptvariables;

import com.ibm.tpf.core.dialogs.TPFNavigatorBrowser;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.core.view.TPFProjectNavigatorLabelProvider;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;

/**
 * Prompt that picks a project or subproject or a filter from the navigator tree.
 */
public class ProjectNavigatorPromptField implements IPromptField
{
    private String label;
    /**
     * Holds TPFNavigatorBrowser.TYPE_PROJECT_ONLY or TYPE_FILTER_ONLY as chosen by setParameters;
     * every other method branches on it.
     */
    private int selectionType;
    
    private TPFNavigatorBrowser browser;
    
    public void createContents(final IErrorMessageHandler handler, Composite parent)
    {
        Composite composite = CommonControls.createComposite(parent);
        Group group = CommonControls.createGroup(composite, label);
        browser = new TPFNavigatorBrowser();
        browser.setSelectionType(selectionType);
        browser.setHeightHint(250);
        browser.createControlArea(group, new TPFProjectNavigatorLabelProvider());
        // On each selection change the mode picks the getter; a null result re-raises the
        // mode-specific error, and any other result clears it.
        browser.getViewer().addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                AbstractTPFResource res = null;
                if (selectionType == TPFNavigatorBrowser.TYPE_PROJECT_ONLY)
                {
                    res = browser.getSelectedProject();
                }
                else
                {
                    res = browser.getSelectedFilter();
                }
                if (res == null)
                {
                    if (selectionType == TPFNavigatorBrowser.TYPE_PROJECT_ONLY)
                    {
                        handler.setErrorMessage(ProjectNavigatorPromptField.this, Messages.ProjectNavigatorPromptField_1);
                    }
                    else
                    {
                        handler.setErrorMessage(ProjectNavigatorPromptField.this, Messages.ProjectNavigatorPromptField_0);
                    }
                }
                else
                {
                    handler.setErrorMessage(ProjectNavigatorPromptField.this, null);
                }
            }
        });
        
        // No item is selected yet, so the page starts with an error and stays incomplete until the
        // listener above sees a selection.
        if (selectionType == TPFNavigatorBrowser.TYPE_PROJECT_ONLY)
        {
            handler.setErrorMessage(this, Messages.ProjectNavigatorPromptField_1);
        }
        else
        {
            handler.setErrorMessage(this, Messages.ProjectNavigatorPromptField_0);
        }
    }


    public String getLabel()
    {
        return label;
    }


    public String getValue()
    {
        if (selectionType == TPFNavigatorBrowser.TYPE_PROJECT_ONLY)
        {
            TPFContainer container = browser.getSelectedProject();
            // A top-level project yields its name as is; any other container is treated as a
            // subproject, and only its sub-project name is extracted from the full name.
            if (container instanceof TPFProject)
            {
                return container.getName();
            }
            else
            {
                return TPFModelUtil.extractSubProjectNameFromFullName(container.getName());
            }
        }
        else
        {
            // In filter mode, no browser or no selected filter yields an empty string.
            if ((browser != null) && (browser.getSelectedFilter() != null))
            {
                return browser.getSelectedFilter().getName();
            }
        }
        return ""; //$NON-NLS-1$
    }


    public void setParameters(Object[] params) throws InvalidTokenException
    {
        // Expects exactly two String entries; the label is stored before the type is checked, so a
        // bad type still leaves it set.
        if ((params.length != 2) ||
            !(params[0] instanceof String))
        {
            throw new InvalidTokenException();
        }
        
        this.label = (String)params[0];
        if (!(params[1] instanceof String))
        {
            throw new InvalidTokenException();
        }
        
        String type = (String)params[1];
        // Case-insensitive: "project" and "subproject" both give the same project-only mode, so
        // getValue tells them apart by the selected container's class; any other word throws.
        if (type.equalsIgnoreCase("project") || type.equalsIgnoreCase("subproject")) //$NON-NLS-1$ //$NON-NLS-2$
        {
            selectionType = TPFNavigatorBrowser.TYPE_PROJECT_ONLY;
        }
        else if (type.equalsIgnoreCase("filter")) //$NON-NLS-1$
        {
            selectionType = TPFNavigatorBrowser.TYPE_FILTER_ONLY;
        }
        else
        {
            throw new InvalidTokenException();
        }
    }

}
