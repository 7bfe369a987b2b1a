package com.ibm.tpf.core.promptvariables;

import com.ibm.tpf.core.TPFCorePlugin;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IConfigurationElement;

/**
 * One PROMPT variable type contributed through the extension point com.ibm.tpf.core.promptFields
 * (element promptField). The variable is written as &PROMPT_name(parameters); its class
 * implements IPromptField and a new instance is made for each occurrence.
 * Attributes: name, syntax (shown in the variable list), description, helpURL, class.
 */
public class PromptFieldInfo
{
    private IConfigurationElement element;
    private String name;
    private String syntax;
    private String description;
    private String helpURL;

    public PromptFieldInfo(IConfigurationElement element)
    {
        this.element = element;
        this.name = element.getAttribute("name"); //$NON-NLS-1$
        this.syntax = element.getAttribute("syntax"); //$NON-NLS-1$
        this.description = element.getAttribute("description"); //$NON-NLS-1$
        this.helpURL = element.getAttribute("helpURL"); //$NON-NLS-1$
        if (name == null)
            name = ""; //$NON-NLS-1$
        if (syntax == null)
            syntax = "PROMPT_" + name + "()"; //$NON-NLS-1$ //$NON-NLS-2$
        if (description == null)
            description = ""; //$NON-NLS-1$
    }

    public String getName()
    {
        return name;
    }

    public String getSyntax()
    {
        return syntax;
    }

    public String getDescription()
    {
        return description;
    }

    public String getHelpURL()
    {
        return helpURL;
    }

    /**
     * @return a new prompt field of the contributed class, or null if it cannot be made
     */
    public IPromptField createPromptField()
    {
        try
        {
            return (IPromptField) element.createExecutableExtension("class"); //$NON-NLS-1$
        }
        catch (CoreException e)
        {
            TPFCorePlugin.writeTrace(getClass().getName(), "Cannot create the prompt field " + name + ": " + e.getMessage(), 20); //$NON-NLS-1$ //$NON-NLS-2$
            return null;
        }
    }
}
