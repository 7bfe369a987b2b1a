/*
 * Builds the code coverage part of a session filter edit pane and converts between its widgets and
 * a pipe-separated filter string. createContents adds a subsystem name field and a root save
 * directory field, two analysis checkboxes and, outside a property page, a registration checkbox.
 * Each text field is checked again on every edit, and the result is reported through
 * fireChangeEvent. packageString appends five fields to the superclass string: subsystem name,
 * save directory, auto-size flag, current time in milliseconds and auto-source flag.
 * setFilterString reads them back by counting separators, and it uses the widgets directly, so
 * createContents must run first.
 */
package com.ibm.tpf.system.codecoverage.ui;

import com.ibm.tpf.subsystem.debug.session.ui.NewSessionComposite;
import com.ibm.tpf.subsystem.debug.session.ui.NewSessionWizardNamePage;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.util.SessionTypeEnum;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class NewCodeCoverageSessionComposite extends NewSessionComposite 
{ 
	/**
	 * The widgets stay null until createContents runs. packageString writes default tokens for
	 * null widgets, while allControlsValid rejects only the first three.
	 */
	private Group codeCoverageGroup = null;
	private Text subsystemNameText = null; 
	private Text rootSaveDirectoryText = null;
	private Button autoSizeAnalysisCheckbox = null;
	private Button autoSourceAnalysisCheckbox = null;
	
    /**
     * The session type fixes this pane to code coverage. The flag is read again in createContents,
     * where true suppresses the registration group.
     */
    public NewCodeCoverageSessionComposite(Shell shell, boolean fromPropertyPage)
    {
    	super(shell, SessionTypeEnum.CODECOVERAGE, fromPropertyPage); 
    }
    
    public Control createContents(Composite parent) 
    {
    	// The superclass controls are built first and the code coverage group is added to the same
    	// composite, so it appears below them. The cast needs super to return a Composite.
    	Control mainComposite = super.createContents(parent);
    	
    	// Create a group for the code coverage stuff 
    	codeCoverageGroup = CommonControls.createGroup((Composite)mainComposite, UIResources.NewCodeCoverageSessionComposite_codeCoverageGroupName, 2); 
    	
    	// Create subsystem name row (label on left, text box on right) 
		CommonControls.createLabel(codeCoverageGroup, UIResources.NewCodeCoverageSessionComposite_subsystemNameLabel, 1);
		subsystemNameText = CommonControls.createTextField(codeCoverageGroup, 1);
		// Each edit checks the whole field again. A valid value fires null, which clears any
		// earlier message. An invalid value fires message TPFVAL5002 with the entered text
		// substituted in.
		subsystemNameText.addModifyListener(new ModifyListener() { 
			public void modifyText(ModifyEvent e) {
				if (e.widget != null && e.widget == subsystemNameText)
				{
					String text = subsystemNameText.getText();
					if (text != null)
					{
						// validation checks
						boolean valid = NewSessionWizardNamePage.isTextValid(text);
						if (valid) {
							fireChangeEvent(null);
						}
						else {
							SystemMessage sm = TPFPlugin.getDefault().getPluginMessage("TPFVAL5002");
							sm.makeSubstitution(text);
							fireChangeEvent(sm);
						}
					}
				}
			}
		});
    	
		// Create save directory row (label on left, text box on right) 
		CommonControls.createLabel(codeCoverageGroup, UIResources.NewCodeCoverageSessionComposite_rootSaveDirectoryLabel, 1);
		rootSaveDirectoryText = CommonControls.createTextField(codeCoverageGroup, 1);
		// Same validation as the subsystem field, but failures report TPFVAL5001 instead.
		rootSaveDirectoryText.addModifyListener(new ModifyListener() { 
			public void modifyText(ModifyEvent e) {
				if (e.widget != null && e.widget == rootSaveDirectoryText)
				{
					String text = rootSaveDirectoryText.getText();
					if (text != null)
					{
						// validation checks
						boolean valid = NewSessionWizardNamePage.isTextValid(text);
						if (valid) {
							fireChangeEvent(null);
						}
						else {
							SystemMessage sm = TPFPlugin.getDefault().getPluginMessage("TPFVAL5001");
							sm.makeSubstitution(text);
							fireChangeEvent(sm);
						}
					}
				}
			}
		});
		
		// Blank label in the left column so the example lines up under the save directory text box
		CommonControls.createLabel(codeCoverageGroup,"",1); //$NON-NLS-1$
		CommonControls.createLabel(codeCoverageGroup, UIResources.NewCodeCoverageSessionComposite_rootSaveDirectoryExample,1); 
		
		// This blank label spans both columns and separates the text rows from the checkboxes.
		CommonControls.createLabel(codeCoverageGroup,"",2); // add some blank space //$NON-NLS-1$

		// Code coverage analysis options 
		autoSizeAnalysisCheckbox = CommonControls.createCheckbox(codeCoverageGroup, UIResources.NewCodeCoverageSessionComposite_autoSizeAnalysis, 2);
		autoSourceAnalysisCheckbox = CommonControls.createCheckbox(codeCoverageGroup, UIResources.NewCodeCoverageSessionComposite_autoSourceAnalysis, 2);
		
		// registerOnCreation is inherited and is only created in the wizard. From a property page
		// it is left as the superclass set it.
		if (!fromPropertyPage) 
		{
			// create a group for registering this session and a checkbox to affirm
            Group g = CommonControls.createGroup((Composite)mainComposite, UIResources.NewCodeCoverageSessionComposite_sessionRegistration, 1); 		                   
			registerOnCreation = CommonControls.createCheckbox(g, UIResources.NewCodeCoverageSessionComposite_sessionAutoRegister);
		}
		
        // context-level help for main dialog
        PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComposite, "com.ibm.tpf.system.core.codecoverageregistration"); //$NON-NLS-1$
        
        return mainComposite;
    }

    /**
     * Fields are located by position. Starting from field 0, each loop pass moves to the next
     * field, so seven passes land on the eighth field. When "WORKSTATIONNAME=" occurs anywhere in
     * the string, one extra field precedes the subsystem name, so eight passes are made.
     */
    public void setFilterString(String filterString, int selectionIndex)
	{
		super.setFilterString(filterString, selectionIndex);
		
		int startIndex = 0;
		int endIndex = filterString.indexOf("|", startIndex + 1); //$NON-NLS-1$
		
		// For backwards compatibility, the subsystem name is the 7th position substring
		// if there is no workstation name
		int subsystemNameIndex = 7;
		if (filterString.indexOf("WORKSTATIONNAME=") > -1) //$NON-NLS-1$
		{
			subsystemNameIndex = 8;
		}
		for (int i = 0; i < subsystemNameIndex; i++)
		{
			startIndex = endIndex + 1;
			endIndex = filterString.indexOf("|", startIndex + 1); //$NON-NLS-1$
		}
		// The subsystem field needs a separator after it; if there is none, endIndex is -1 and
		// substring throws.
		String subsystemName = filterString.substring(startIndex, endIndex);
		// NOSUBSYSTEM is the token packageString writes for an empty name, so in that case the
		// text box keeps its current contents.
		if (subsystemName != null && !subsystemName.equals("NOSUBSYSTEM")) //$NON-NLS-1$
		{
			subsystemNameText.setText(subsystemName);
		}
		
		// The root save directory is the field immediately after the subsystem name.
		startIndex = endIndex + 1;
		endIndex = filterString.indexOf("|", startIndex + 1); //$NON-NLS-1$
		
		String rootSaveDirectory = filterString.substring(startIndex, endIndex);
		if (rootSaveDirectory != null && !rootSaveDirectory.equals("NOROOTSAVEDIRECTORY")) //$NON-NLS-1$
		{
			rootSaveDirectoryText.setText(rootSaveDirectory);
		}

		startIndex = endIndex + 1;
		endIndex = filterString.indexOf("|", startIndex + 1); //$NON-NLS-1$
		
		// Any token other than PERFORMAUTOSIZEANALYSIS, including NOPERFORMAUTOSIZEANALYSIS,
		// clears the checkbox.
		autoSizeAnalysisCheckbox.setSelection(filterString.substring(startIndex, endIndex).equals("PERFORMAUTOSIZEANALYSIS")); //$NON-NLS-1$
		
		// skip endTime (milliseconds) 
		startIndex = endIndex + 1;
		endIndex = filterString.indexOf("|", startIndex + 1); //$NON-NLS-1$
		
		// This moves past the time field to the auto-source flag.
		startIndex = endIndex + 1;
		endIndex = filterString.indexOf("|", startIndex + 1); //$NON-NLS-1$
		
		// Older filter strings won't have autoSourceAnalysis stored so guard against that			
		if (endIndex > -1)
		{
			autoSourceAnalysisCheckbox.setSelection(filterString.substring(startIndex, endIndex).equals("PERFORMAUTOSOURCEANALYSIS")); //$NON-NLS-1$
		}	
		else
		{
			// packageString writes the auto-source flag last with no trailing separator, so the
			// flag is read up to the end of the string.
			autoSourceAnalysisCheckbox.setSelection(filterString.substring(startIndex).equals("PERFORMAUTOSOURCEANALYSIS")); //$NON-NLS-1$
		}
	}
	
	
	/**
	 * Returns null while a required widget is missing. Otherwise the packaged string is tagged
	 * with the code coverage request type.
	 */
	public String getFilterString()
	{
		if (allControlsValid())
		{
			return setRequestTypeOnPackage(packageString(), SessionTypeEnum.CODECOVERAGE);
		}
		else
		{
			return null;
		}
	}
	
	/**
	 * Empty trimmed values and missing widgets both become NO... tokens, so every field is
	 * non-empty for the positional parsing in setFilterString. For example, the tail might be
	 * "MYSUB|NOROOTSAVEDIRECTORY|PERFORMAUTOSIZEANALYSIS|<millis>|NOPERFORMAUTOSOURCEANALYSIS".
	 */
	protected String packageString()
	{
		String result = super.packageString();
		
		// Subsystem name
		if (subsystemNameText != null)
		{
			String subsystemName = getSubsystemName();
			if (subsystemName.length() > 0)
			{
				result += subsystemName;
			}	
			else
			{
				result += "NOSUBSYSTEM"; //$NON-NLS-1$
			}
		}
		else
		{
			result += "NOSUBSYSTEM"; //$NON-NLS-1$
		}
		result += "|"; //$NON-NLS-1$

		// Root save directory
		if (rootSaveDirectoryText != null)
		{
			String rootSaveDirectory = getRootSaveDirectory();
			if (rootSaveDirectory.length() > 0)
			{
				result += rootSaveDirectory;
			}	
			else
			{
				result += "NOROOTSAVEDIRECTORY"; //$NON-NLS-1$
			}
		}
		else
		{
			result += "NOROOTSAVEDIRECTORY"; //$NON-NLS-1$
		}
		result += "|"; //$NON-NLS-1$
		
		// Perform auto-size analysis
		if (autoSizeAnalysisCheckbox != null)
		{
			if (performAutoSizeAnalysis())
			{
				result += "PERFORMAUTOSIZEANALYSIS"; //$NON-NLS-1$
			}	
			else
			{
				result += "NOPERFORMAUTOSIZEANALYSIS"; //$NON-NLS-1$
			}
		}	
		else
		{
			result += "NOPERFORMAUTOSIZEANALYSIS"; //$NON-NLS-1$
		}
		result += "|"; //$NON-NLS-1$

		// Save an endTime of the current system time (in milliseconds)
		result += System.currentTimeMillis();
		result += "|"; //$NON-NLS-1$

		// Perform auto-source analysis
		if (autoSourceAnalysisCheckbox != null)
		{
			if (performAutoSourceAnalysis())
			{
				result += "PERFORMAUTOSOURCEANALYSIS"; //$NON-NLS-1$
			}	
			else
			{
				result += "NOPERFORMAUTOSOURCEANALYSIS"; //$NON-NLS-1$
			}
		}	
		else
		{
			result += "NOPERFORMAUTOSOURCEANALYSIS"; //$NON-NLS-1$
		}

		return result;
	}    

	/**
	 * The auto-source checkbox is not required here, because packageString falls back to
	 * NOPERFORMAUTOSOURCEANALYSIS when it is null.
	 */
	protected boolean allControlsValid()
	{
		if (!super.allControlsValid()) return false;
		if (subsystemNameText == null) return false;
		if (rootSaveDirectoryText == null) return false;
		if (autoSizeAnalysisCheckbox == null) return false;
		return true;
	}

	/**
	 * Both values are trimmed and never null, so both are always checked. If either check fails,
	 * the method returns false before the superclass checks run.
	 */
	protected boolean areFieldsComplete()
	{
		// valid subsystemname
		String subsystemName = getSubsystemName();
		if (subsystemName != null)
		{
			boolean isValid = NewSessionWizardNamePage.isTextValid(subsystemName);
			if (!isValid) 
			{
				return false;
			}
		}
		
		// valid root save directory
		String rootSaveDir = getRootSaveDirectory();
		if (rootSaveDir != null)
		{
			boolean isValid = NewSessionWizardNamePage.isTextValid(rootSaveDir);
			if (!isValid) 
			{
				return false;
			}
		}

		return super.areFieldsComplete();
	}
	
	/**
	 * Falls back to an empty string when getText returns null, and trims surrounding spaces so
	 * they are never stored. It uses the text field without a null check, so createContents must
	 * already have run.
	 */
	private String getSubsystemName()
	{
		String subsystemName = subsystemNameText.getText();
		if (subsystemName != null) {
			subsystemName = subsystemName.trim();
		}
		else {
			subsystemName = ""; 
		}
		return subsystemName;
	}
	
	/**
	 * Same null fallback and trimming as getSubsystemName, applied to the root save directory
	 * field.
	 */
	public String getRootSaveDirectory()
	{
		String rootSaveDirectory = rootSaveDirectoryText.getText();
		if (rootSaveDirectory != null) {
			rootSaveDirectory = rootSaveDirectory.trim();
		}
		else {
			rootSaveDirectory = ""; 
		}
		return rootSaveDirectory;
	}
	
	/**
	 * Reports the checkbox state directly, and requires the checkbox to exist.
	 */
	private boolean performAutoSizeAnalysis()
	{
		return autoSizeAnalysisCheckbox.getSelection();
	}
	
	private boolean performAutoSourceAnalysis()
	{
		return autoSourceAnalysisCheckbox.getSelection();
	}
}
