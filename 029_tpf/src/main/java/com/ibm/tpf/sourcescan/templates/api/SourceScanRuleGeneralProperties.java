package com.ibm.tpf.sourcescan.templates.api;

import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

/**
 * Class that is used to store general properties for a detection test rule
 * such as it's id, description etc.  This is intended for use with a
 * detection rule command to store the general properties. 
 */
public class SourceScanRuleGeneralProperties
{
	/**
	 * Package-private, so classes in this package can read and write these fields directly and
	 * skip the trimming done by the setters.
	 */
	String   id;
	String   description;
	String   errorMessage;
	boolean  isDefinite;
    int      type; 
    private String  iconID;
    /**
     * Decorators are on by default; the attached help file is off by default.
     */
    private boolean useIconDecorators = true;
    private boolean useAttachedHelpFile = false;
    private String plugInHelpPath;
    		
	/**
	 * Creates an set of general properties that need nothing
	 * other than its signature to be set.  Note that if using this constructor you
	 * must later call {@link SourceScanRuleGeneralProperties#setErrorMessage(String)}
	 * to set the error message template text and {@link SourceScanRuleGeneralProperties#setIconID(String)}
	 * to set the icon ID.
	 */
	public SourceScanRuleGeneralProperties()
	{
		// Each instance built this way takes a fresh ID from ModelManager. isDefinite starts
		// false, type starts 0, and iconID stays null until setIconID is called.
		this.id = ModelManager.getNextAvailableID();
		this.description = ""; //$NON-NLS-1$
		this.errorMessage = ""; //$NON-NLS-1$
	}
	
	/**
	 * Creates a general properties command for this rule
	 *
	 * @param initial_rule   The rules that is being edited
	 * @param errorMsgGenerationText The error message template text for the rule
	 * @param iconID the icon ID to use for the rule
	 * @param useIconDecorators Whether or not to use icon decorators with the rule
	 */
	public SourceScanRuleGeneralProperties(ISourceScanRule  initial_rule,
	                                               String   errorMsgGenerationText,
	                                               String   iconID, boolean useIconDecorators)
	{
		// Values are copied from the rule being edited and are not trimmed, unlike the setters.
		// The help-file flag and the plug-in help path keep their defaults.
		this.id = initial_rule.getID();
		this.description = initial_rule.getRuleDescription();
		this.errorMessage = errorMsgGenerationText;
		this.isDefinite = initial_rule.isDefinite();
		this.type = initial_rule.getErrorType();
		this.iconID = iconID;
		this.useIconDecorators = useIconDecorators;
	}
	
	/**
     * @return Returns the iconID.
     */
    public String getIconID()
    {
        return iconID;
    }
    /**
     * @param iconID The iconID to set.
     */
    public void setIconID(String iconID)
    {
        this.iconID = iconID;
    }
	/**
     * @return Returns whether to show icon decorators for the rule or not.
     */
    public boolean isUsingIconDecorators()
    {
        return useIconDecorators;
    }
    /**
     * @param useIconDecorators whether to show icon decorators for the rule or not.
     */
    public void setUseIconDecorators(boolean useIconDecorators)
    {
        this.useIconDecorators = useIconDecorators;
    }
    /**
     * @return Returns whether to use the attached help file or not.
     */
    public boolean isUsingAttachedHelpFile()
    {
        return useAttachedHelpFile;
    }
	
	/**
     * @param attachedHelpFile whether to use the attached help file or not.
     */
    public void setAttachedHelpFile(boolean attachedHelpFile)
    {
        this.useAttachedHelpFile = attachedHelpFile;
    }

    /**
	 * Get the rule description
	 * @return Returns the description.
	 */
	public String getDescription()
	{
		return description;
	}

	/**
	 * Set the rule description
	 * @param description The description to set.
	 */
	public void setDescription(String description)
	{
		// Null is stored as null; any other value is stored trimmed, so "  x " reads back as "x".
		this.description = description;
		if (this.description != null)
		    this.description = this.description.trim();
	}
	
	/**
	 * Get the rule's static error message template which will be used to generate the error messages
	 * for each specific instance of a found occurrence of this rule.
	 * Note that not all rules have an error message string so null could be returned here.
	 * @return the rule's static error message template which will be used to generate the error messages
	 * for each specific instance of a found occurrence of this rule.
	 */
	public String getErrorMessageGenerationText()
	{
		return errorMessage;
	}

	/**
	 * Set the rule's static error message template. This template will be used to generate the error messages
	 * for each specific instance of a found occurrence of this rule.
	 * @param errorMessage The text template to set.
	 */
	public void setErrorMessage(String errorMessage)
	{
		// Same trimming rule as setDescription.
		this.errorMessage = errorMessage;
		if (this.errorMessage != null)
		    this.errorMessage = this.errorMessage.trim();
	}

	/**
	 * Get this error message template ID
	 * @return Returns the ID.
	 */
	public String getId()
	{
		return id;
	}

	/**
	 * Set this error message ID
	 * @param id The id to set.
	 */
	public void setId(String id)
	{
		// The ID is trimmed only here; the constructors store the ID as given.
		this.id = id;
		if (this.id != null)
		    this.id = this.id.trim();
	}
	
	/**
	 * Returns whether this error should be detected as a definite error
	 * or whether other rules must verify that this is truly an issue.
	 * @return whether this error must be detected as a definite error
	 * or whether other rules must verify that this is truly an issue.
	 */
	public boolean isDefinite()
	{
		return isDefinite;
	}
	
	/**
	 * Sets whether this error should be detected as a definite error
	 * or whether other rules must verify that this is truly an issue.
	 * @param isDefinite <b>true</b> if this error should be detected as a definite error and 
	 * <b>false</b> if it should depend on other rules.
	 */
	public void setDefinite(boolean isDefinite)
	{
		this.isDefinite = isDefinite;
	}

    /**
     * Stored as given, with no trimming, unlike the other text setters.
     */
    public void setPlugInHelpPath(String plugInHelpPath)
    {
        this.plugInHelpPath = plugInHelpPath;
    }

    public String getPlugInHelpPath()
    {
        return plugInHelpPath;
    }

    /**
     * @return Returns the type.
     */
    public int getType()
    {
        return type;
    }

    /**
     * @param type The type to set.
     */
    public void setType(int type)
    {
        this.type = type;
    }
}
