package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.sourcescan.model.configuration.SourceScanConfigurationFileEntry;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.CPPScopeLimitingRuleImplementation;
import com.ibm.tpf.sourcescan.ruleTemplates.cpp.ICPPScopeDescription;
import com.ibm.tpf.sourcescan.templates.api.ITemplateChangeListener;
import com.ibm.tpf.sourcescan.templates.api.SourceScanRuleGeneralProperties;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanF1HelpConstants;
import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;
import com.ibm.tpf.ztpf.sourcescan.extensions.ILanguageExtension;
import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.model.PreconditionTemplatedRule;
import com.ibm.tpf.ztpf.sourcescan.model.PreconditionWrappedRule;
import com.ibm.tpf.ztpf.sourcescan.model.RuleReferenceModelObject;

import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Dialog for creating a precondition or editing an existing one. The OK button is enabled only
 * while getCurrentErrorMessage finds no problem, and getChosenPrecondition holds the result after
 * OK.
 */
public class CreatePreconditionDialog extends TitleAreaDialog implements ITemplateChangeListener
{
    private static final String S_CREATE_DIALOG_TITLE = DialogResources.getString("CreatePreconditionDialog.dialogTitle"); //$NON-NLS-1$
    private static final String S_CREATE_GENERAL_INSTRUCTION = DialogResources.getString("CreatePreconditionDialog.generalInstruction"); //$NON-NLS-1$
    
    private static final String S_EDIT_DIALOG_TITLE = DialogResources.getString("CreatePreconditionDialog.editDialogTitle"); //$NON-NLS-1$
    private static final String S_EDIT_GENERAL_INSTRUCTIONS = DialogResources.getString("CreatePreconditionDialog.editGeneralInstruction"); //$NON-NLS-1$

    private static final SystemMessage SM_NAME_MISSING = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1213"); //$NON-NLS-1$
    private static final SystemMessage SM_NOTHING_SPECIFIED = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1212"); //$NON-NLS-1$
    private static final SystemMessage SM_PRECONDITION_NAME_NOT_UNIQUE = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1254"); //$NON-NLS-1$
    private static final SystemMessage SM_INCOMPATIBLE_LANGUAGE_RULE = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1265"); //$NON-NLS-1$
	private static final SystemMessage SM_NO_SCOPE_FOR_HLASM = SourceScanPlugin.getDefault().getPluginMessage("TPFVAL1269"); //$NON-NLS-1$

    boolean edit = false;
    boolean propertiesView = false;
    IDetectionPrecondition editOriginalCondition = null;
    Vector<IDetectionPrecondition> existingPreconditions;
    SourceScanConfigurationFileEntry initialSuggestedLocation = null;
    private boolean fromPreconditionsTab;
    private CreatePreconditionComposite comp;
    IDetectionPrecondition chosenPrecondition = null;
    
    /**
     * Constructor - this constructor is called when the user is creating a precondition
     * (as opposed to editing it).
     * @param shell the parent shell for this dialog
     * @param existingPreconditions a vector of all of the existing preconditions.  This is necessary
     * so that the dialog can make sure that the name chosen by the user for this new precondition
     * is unique.
     * @param intialSuggestedLocation the initial suggested spot for this new precondition to
     * be stored.  Based on user input, the user may decide on a different location.
     */
    public CreatePreconditionDialog(Shell shell, ILanguageExtension language, Vector<IDetectionPrecondition> existingPreconditions, SourceScanConfigurationFileEntry intialSuggestedLocation, boolean fromPreconditionsTab, String newRuleID)
    {
        super(shell);
        this.existingPreconditions = existingPreconditions;
        this.initialSuggestedLocation = intialSuggestedLocation;
        this.fromPreconditionsTab = fromPreconditionsTab;
        comp = new CreatePreconditionComposite(this, language, existingPreconditions, intialSuggestedLocation, fromPreconditionsTab, newRuleID);
    }
    
    /**
     * Constructor - this constructor is called when the user is editing an existing precondition
     * (as opposed to creating a new one).
     * @param shell the parent shell for this dialog
     * @param originalPrecondition the precondition which the user wishes to change.
     * @param existingPreconditions a vector of all of the existing preconditions.  This is necessary
     * so that the dialog can make sure that the name chosen by the user for this precondition
     * is unique.
     */
    public CreatePreconditionDialog(Shell shell, ILanguageExtension language, IDetectionPrecondition originalPrecondition, Vector<IDetectionPrecondition> existingPreconditions, boolean fromPreconditionsTab, boolean propertiesView, String newRuleID)
    {
    	// Uses the original precondition's storage file as the suggested location. A null original
    	// gives a null location.
    	this(shell, language, existingPreconditions, (originalPrecondition == null ? null : originalPrecondition.getStorageFile()), fromPreconditionsTab, newRuleID);
        edit = true;
        editOriginalCondition = originalPrecondition;
        this.propertiesView = propertiesView;
        // Replaces the composite built by the delegated constructor, so the controls start from
        // the original precondition's values.
        comp = new CreatePreconditionComposite(this, language, originalPrecondition, existingPreconditions, fromPreconditionsTab, propertiesView, newRuleID);
    }
    
    protected Control createContents(Composite parent) {
        Control contents = super.createContents(parent);
        //Enable the OK button only if there is no error
        getButton(IDialogConstants.OK_ID).setEnabled(getCurrentErrorMessage() == null);
        return contents;
    }
        
    public Control createDialogArea(Composite parent) 
    {
        // set title and title icon
        setTitle(edit ? S_EDIT_DIALOG_TITLE : S_CREATE_DIALOG_TITLE);
        getShell().setText(edit ? S_EDIT_DIALOG_TITLE : S_CREATE_DIALOG_TITLE);
        setTitleImage(SourceScanPlugin.getDefault().getImage("icons/wizban/precondition_wizban.gif")); //$NON-NLS-1$
        
        Composite main = CommonControls.createComposite(parent);
            
        //controls go here
        comp.createControls(main);
        
        setMessage(edit ? S_EDIT_GENERAL_INSTRUCTIONS : S_CREATE_GENERAL_INSTRUCTION);
        
        comp.updateButtonStatus();
        
        // set help context ID
        IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
        helpSystem.setHelp(getShell(), SourceScanF1HelpConstants.getHelpResourceString(edit ? "editPrecondition" : "createPrecondition")); //$NON-NLS-1$ //$NON-NLS-2$
        
        applyDialogFont(main);

        // Runs before the button bar exists, so this call can only set the title-area message; the
        // null checks in updatePageStatus cover that.
        updatePageStatus();
        
        return main;
    }
        
    /**
     * Shows the current error in the title area and disables OK. With no error it restores the
     * general instruction and enables OK. The OK button may still be null when this is called
     * during dialog-area creation.
     */
    public void updatePageStatus()
    {
        SystemMessagePackage errorMessage = getCurrentErrorMessage();
        
        if (errorMessage != null)
        {
            errorMessage.displayInTitleAreaDialog(this);
            if (getButton(IDialogConstants.OK_ID) != null)
                getButton(IDialogConstants.OK_ID).setEnabled(false);
        }
        else
        {
            setMessage(edit ? S_EDIT_GENERAL_INSTRUCTIONS : S_CREATE_GENERAL_INSTRUCTION);
            if (getButton(IDialogConstants.OK_ID) != null)
                getButton(IDialogConstants.OK_ID).setEnabled(true);
        }
    }
    
    /**
     * Checks run in order: name, rule or scope choice, then the storage area. The first group that
     * reports an error stops the later ones. Missing values get user responsibility status 1 and
     * invalid values get 2. If an exception is thrown, it is traced and the message built up to
     * that point is returned, possibly null.
     */
    private SystemMessagePackage getCurrentErrorMessage()
    {
        SystemMessagePackage errorMessage = null;

        try
        {
            /////////////////////////////////////////////////////
            // Check for problems with the name specified
            /////////////////////////////////////////////////////
            if ((comp.chosenName == null) || (comp.chosenName.length() ==0))
            {
                errorMessage = new SystemMessagePackage(SM_NAME_MISSING, null);
                errorMessage.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
            }
            else
            {
                //check if name is unique
                for (int i=0; i<existingPreconditions.size(); i++)
                {
                    String existingName = ((existingPreconditions.elementAt(i))).getName();
                    // In edit mode the precondition being edited is skipped, so keeping its own
                    // name does not count as a clash.
                    if (!edit || (edit && !(existingPreconditions.elementAt(i)).equals(editOriginalCondition)))
                    {
                        // Names are compared case-sensitively, so "Foo" and "foo" are treated as
                        // distinct.
                        if (comp.chosenName.equals(existingName))
                        {
                            String[] variables = {existingName};
                            errorMessage = new SystemMessagePackage(SM_PRECONDITION_NAME_NOT_UNIQUE, variables);
                            errorMessage.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
                        }
                    }
                }
            }
           
            ////////////////////////////////////////////////////////////
            // if name is ok, check if the other user-controls contain values
            ///////////////////////////////////////////////////////////
            if (errorMessage == null)
            {
                /////////////////////////////////////////////////////
                // if user has chosen to use an existing rule but has not
                // selected one, make that error message
                /////////////////////////////////////////////////////
                if (comp.existingRuleRadioButton.getSelection() && (comp.chosenExistingRule == null))
                {
                    errorMessage = new SystemMessagePackage(SM_NOTHING_SPECIFIED, null);
                    errorMessage.setUserResponsibilityStatus(SystemMessagePackage.PASSIVE_ERROR);
                }
                /////////////////////////////////////////////////////
                // Make sure that language of existing rule matches that
                // of the file under edit (otherwise this rule will not apply)
                /////////////////////////////////////////////////////
                else if (comp.existingRuleRadioButton.getSelection() && (comp.chosenExistingRule != null) && fromPreconditionsTab && (comp.language != null) && (comp.language.getUniqueID() != null))
                {
                	if (comp.chosenExistingRule.getRule() != null && comp.chosenExistingRule.getRule().getLanguageType() != null && !comp.chosenExistingRule.getRule().getLanguageType().equalsIgnoreCase(comp.language.getUniqueID()))
                	{
                	    errorMessage = new SystemMessagePackage(SM_INCOMPATIBLE_LANGUAGE_RULE, null);
                	    errorMessage.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
                	}
                }
                /////////////////////////////////////////////////////
                // if user is trying to use the scope template
                // for HLASM, don't allow it.
                /////////////////////////////////////////////////////
                else
                	if (comp.newScopeRadioButton.getSelection())
	                {
	                    // Unlike the rule-language check above, this is an exact, case-sensitive
	                    // match on the language ID.
	                    if ((comp.language != null) && (comp.language.getUniqueID() != null) && (comp.language.getUniqueID().equals("HLASM"))) //$NON-NLS-1$
	                    {
	                        errorMessage = new SystemMessagePackage(SM_NO_SCOPE_FOR_HLASM, null);
	                        errorMessage.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
	                    }
	                    
	                    /////////////////////////////////////////////////////
	                    // if user is trying to use template, make sure that template has all of the
	                    // necessary values filled in
	                    /////////////////////////////////////////////////////
	                    if ((errorMessage == null) && (comp.scopeComp != null))
	                    {
	                        if (!comp.scopeComp.isTemplateComplete())
	                        {
	                            // An incomplete template supplies its own message, which is then
	                            // marked as status 2.
	                            errorMessage = comp.scopeComp.getCurrentMessage();
	                            errorMessage.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
	                        }
	                    } 
	                } 
            }
            
            // The storage area is checked last, so its errors appear only once everything else is
            // valid.
            if (errorMessage == null)
                errorMessage = comp.storageArea.getCurrentErrorMessage();
        }
        catch (Exception e)
        {
            SourceScanPlugin.writeTrace(this.getClass().getName(), "Exception occurred when retrieving error message during precondition creation: " + e.getMessage(), 40); //$NON-NLS-1$
        }
        
        return errorMessage;
    }
    
    protected void okPressed()
    {
        // The chosen storage file is cached only when creating a new precondition outside the
        // properties view.
        boolean shouldCacheStorageFile = (!edit && !propertiesView);
        
    	//Create the new precondition based on the user's choices
        if ((comp != null) && comp.existingRuleRadioButton.getSelection())
        {
            // chosenExistingRule is not null-checked here, because validation keeps OK disabled
            // while no existing rule is chosen.
            chosenPrecondition = new PreconditionWrappedRule(comp.chosenName, comp.chosenLocation, (RuleReferenceModelObject)comp.chosenExistingRule.getReference(), comp.storageArea.getChosenFile(shouldCacheStorageFile));
        }
        else
        if ((comp.newScopeRadioButton.getSelection()) && (comp != null) && (comp.scopeComp != null))
        {
	        ICPPScopeDescription scopeInfo = comp.scopeComp.getScope();   
	        chosenPrecondition = new PreconditionTemplatedRule(comp.chosenName, comp.chosenLocation, new CPPScopeLimitingRuleImplementation(scopeInfo, new SourceScanRuleGeneralProperties(), null), comp.storageArea.getChosenFile(shouldCacheStorageFile));
        } 
        // If neither branch applies, no precondition is built here and the positive flag and
        // storage file are not set.
        if (chosenPrecondition != null)
        {
            chosenPrecondition.setIsPositivePrecondition(comp.conditionIsPositive);
            // The storage file is applied again after construction, using the same caching choice
            // as the constructor call.
            chosenPrecondition.setStorageFile(comp.storageArea.getChosenFile(shouldCacheStorageFile));
        }
        super.okPressed();
    }

    /**
     * Returns null unless okPressed built a precondition.
     */
    public IDetectionPrecondition getChosenPrecondition()
    {
        return chosenPrecondition;
    }

    /**
     * When templateComplete is false, errorMessage must be non-null. When the template becomes
     * complete, the whole page is rechecked so that another error is not hidden.
     */
    public void templateChanged(SystemMessagePackage errorMessage, boolean templateComplete)
    {
        //If complete, get rid of anything showing in a message area.
        //Otherwise, show the message
        if (!templateComplete)
        {
            errorMessage.displayInTitleAreaDialog(this);
            if (getButton(IDialogConstants.OK_ID) != null)
                getButton(IDialogConstants.OK_ID).setEnabled(false);
        }
        else
        {
            //always need to re-check the whole page when another error happens.  Otherwise, you might
            //be masking another error.
            updatePageStatus();
        }
    }
}
