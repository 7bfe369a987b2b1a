/*
 * Builds the C/C++ editor options tab: a list of initial editor commands, a list of F1 help files,
 * an auto-comment checkbox with a base comment field, and optional extra contributed options. Each
 * control that holds a value is registered under a name in the item list that getList hands out.
 * Change tracking compares the current widget state against the last_ snapshot that
 * saveToLastValues takes, and isChanged refreshes that snapshot whenever it reports a change.
 * Toggling the checkbox or editing the base comment runs validatePage, which gets an error from
 * verifyPageContents, marks the page valid or invalid, and shows any held warning as a page
 * message. createControl must run before any method that reads the widgets.
 */
package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.targetsystems.preferences.ITargetSystemPreferencePage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemCompositeUtil;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.lpex.common.HelpFileLocation;
import com.ibm.tpf.lpex.editor.AutoCommentUtilities;
import com.ibm.tpf.lpex.editor.CommandListComposite;
import com.ibm.tpf.lpex.editor.UserMacroF1HelpComposite;
import com.ibm.tpf.lpex.editor.preferences.AdditionalCPPOptions;
import com.ibm.tpf.lpex.editor.preferences.IEditorOptionsComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class EditorOptionsCPPComposite implements Listener, IBuildingBlockComposite,
    ModifyListener, IEditorOptionsComposite
{
    // the options of the cppPreferencePage configurations (SQL connection, CICS level), or null
    private AdditionalCPPOptions additionalOptions;
    private UserMacroF1HelpComposite f1HelpFilesComp;
    private Button addAutoCommentCheckBox;
    private Label  baseCommentLabel;
    private Text   baseCommentText;
    /**
     * Snapshot fields that isChanged compares against; saveToLastValues refreshes them, so they
     * hold the state at the last save, clear or reported change.
     */
    private boolean last_addAutoCommentCheckbox;
    private String last_baseCommentText = "";
    private String last_userMacroF1HelpFiles = "";


    /**
     * Named controls, added in creation order by createControl; getList returns this same Vector.
     */
    private Vector<Item> list;


    private String ID;


    private PreferencePage parentPage;


    private Composite mainComposite;

    /**
     * Changed only through setLoaded; nothing in this class acts on it.
     */
    private boolean isLoaded = false;

    private CommandListComposite initCommandsComp;

    private String last_InitialCommands = ""; 

    /**
     * Warning-level message that verifyPageContents holds back so validatePage can show it without
     * making the page invalid; each verification resets it.
     */
    private SystemMessage _warning;
 
    public EditorOptionsCPPComposite(PreferencePage parentPage)
    {
        this.list = new Vector<Item>();
        this.ID = "com.ibm.tpf.target.systems.editoroptions.cpp"; //$NON-NLS-1$
        this.parentPage = parentPage;
    }


    public void addToList(String name, Object o)
    {
        Item item = new Item(name, o);
        list.add(item);
    }
 

    public Control createControl(Composite parent)
    {
        mainComposite = CommonControls.createComposite(parent);

        // The command list composite uses the parent page's shell, so parentPage must be non-null
        // before createControl runs.
        initCommandsComp = new CommandListComposite(parentPage.getShell());

        // createContent's result is cast to an SWT List and registered under its name, so the list
        // can be reached through getList.
        List commandsList = (List)initCommandsComp.createContent(mainComposite);
        addToList("Editor_Options_Initial_Commands_List", commandsList); //$NON-NLS-1$

        f1HelpFilesComp = new UserMacroF1HelpComposite();
        List f1List = (List)f1HelpFilesComp.createContents(mainComposite, false);
        addToList("Editor_Options_F1_Help_Files_List", f1List); //$NON-NLS-1$

        
        // create the auto comments UI
        Group autoCommentGroup =
            CommonControls.createGroup(mainComposite,
                TargetSystemAccessor.getString("EditorOptionsComposite.AutoCommentGroupLabel"), 3); //$NON-NLS-1$
        addAutoCommentCheckBox = CommonControls.createCheckbox(autoCommentGroup,  
            TargetSystemAccessor.getString("EditorOptionsComposite.AutoCommentCheckboxLabel"), 3);     //$NON-NLS-1$
        addAutoCommentCheckBox.setData("Editor_Options_Add_Auto_Comments"); //$NON-NLS-1$
        addAutoCommentCheckBox.addListener(SWT.Selection, this);
        // The checkbox starts unchecked, but validateEnableState is not called here, so the base
        // comment label and field stay enabled until the checkbox is toggled or setEnabled(true)
        // is called.
        addAutoCommentCheckBox.setSelection(false);       
        baseCommentLabel = CommonControls.createLabel(autoCommentGroup, TargetSystemAccessor.getString("EditorOptionsComposite.AutoCommentBaseComment")); //$NON-NLS-1$
        baseCommentText  = CommonControls.createTextField(autoCommentGroup,2);
        baseCommentText.addModifyListener(this);
        addToList("Editor_Options_Auto_Comments_Base_Comment", baseCommentText); //$NON-NLS-1$
       
        CommonControls.forceSpace(autoCommentGroup, 1);
        CommonControls.createLabel(autoCommentGroup, TargetSystemAccessor.getString("EditorOptionsComposite.AutoCommentExample"));      //$NON-NLS-1$
             
        // The checkbox is also registered inside a one-element Button array, under its own name.
        Button buttons[] = new Button[] {addAutoCommentCheckBox};
        addToList("Editor_Options_Auto_Comment_Buttons",buttons); //$NON-NLS-1$
        // Extra C++ options are built only when configurations exist; otherwise additionalOptions
        // stays null, and every later use checks for that.
        if (AdditionalCPPOptions.hasConfigurations())
            additionalOptions = new AdditionalCPPOptions(this, mainComposite);

        return mainComposite;
    }


    public void handleEvent(Event event)
    {
        // This class adds itself only as a Selection listener, while text edits arrive through
        // modifyText, so the Modify branch leads to the empty handleModify.
        switch (event.type)
        {
            case SWT.Selection :
                handleSelection(event);
                break;
            case SWT.Modify :
                handleModify(event);
                break;
        }
    }


    private void handleModify(Event e)
    {    

    }

    private void handleSelection(Event event)
    {
            // Only the auto-comment checkbox is handled. A toggle first updates which fields are
            // enabled, then revalidates so the page error follows the new state.
            if (event.widget == addAutoCommentCheckBox)
            {
                validateEnableState();
                validatePage();
            }
       
    }

  
    public void saveToLastValues()
    {
        last_addAutoCommentCheckbox = addAutoCommentCheckBox.getSelection(); 
        last_baseCommentText = baseCommentText.getText();
        // The F1 help files are compared through their storage string, so two lists that produce
        // the same string count as unchanged.
        last_userMacroF1HelpFiles = HelpFileLocation.getStorageStringFor(f1HelpFilesComp.getAllHelpF1Files());
        last_InitialCommands = initCommandsComp.getCommandListString();
        if (additionalOptions != null)
            additionalOptions.saveToLastValues();
    }

    /** Values go through the list to the target environment; the contributed options' controls are in it. */
    public void initializeValues(org.eclipse.jface.preference.IPreferenceStore store) {}

    public void performDefaults(org.eclipse.jface.preference.IPreferenceStore store, com.ibm.tpf.lpex.editor.preferences.Item item) {}

    public void performOk(org.eclipse.jface.preference.IPreferenceStore store) {}

    
    /**
     *  Return true if UI has changes that need to be saved, returns false otherwise
     */
    public boolean isChanged()
    {
        // The checks run in order and stop at the first difference; additionalOptions.isChanged is
        // called only when every field above matches.
        boolean changed = false;
        
        if (addAutoCommentCheckBox.getSelection() != last_addAutoCommentCheckbox)
        {
            changed = true;
        }
        else if (!baseCommentText.getText().equals(last_baseCommentText))
        {
            changed = true;
        }
        else if (!last_InitialCommands.equals(initCommandsComp.getCommandListString()))
        {
            changed = true;
        }
        else if (!last_userMacroF1HelpFiles.equals(HelpFileLocation.getStorageStringFor(f1HelpFilesComp.getAllHelpF1Files())))
        {
            changed = true;
        }
        else if (additionalOptions != null && additionalOptions.isChanged())
        {
            changed = true;
        }
        
        // When a change is reported, the snapshot is refreshed. For example, after the checkbox is
        // toggled the first call returns true and a second call with no further edits returns
        // false.
        if (changed) 
        {
            saveToLastValues();
        }
        
        return changed;
    }

    /**
     * Verify the page is currently valid
     * Returns null if page is valid - returns the error message otherwise.
     * A warning is kept aside and not returned.
     */
    public SystemMessage verifyPageContents()
    {
        SystemMessage msg = null;
        
        // if add auto comments is checked, then the base comment value must be valid
        if (addAutoCommentCheckBox.getSelection())
        {
            // A blank or whitespace-only base comment fails with TPFVAL9630 before any syntax
            // check.
            if (baseCommentText.getText().trim().equals(""))       //$NON-NLS-1$
            {
                msg = TPFCorePlugin.getDefault().getPluginMessage("TPFVAL9630");   //$NON-NLS-1$
                
            }
            else
            {
                // The trimmed comment is checked as C++ and then as C; the C check runs only if
                // the C++ check returned null, so only the first problem is reported.
                msg = AutoCommentUtilities.validateComment("cpp", baseCommentText.getText().trim());  //$NON-NLS-1$
                if (msg == null)
                {
                    msg = AutoCommentUtilities.validateComment("c", baseCommentText.getText().trim());  //$NON-NLS-1$
                }
            }
        }
        else
        {
            // With auto comments off there is nothing to validate; if a warning from the previous
            // run is still held, the page's error message is cleared.
            if (_warning != null)
            {
                parentPage.setErrorMessage(null);
            }
        }

        // The held warning is reset on every call, so it reflects only this verification.
        _warning = null;
            
        // A message with indicator 'W' moves into _warning and null is returned, so warnings never
        // make the page invalid; a message with any other indicator is returned as the error.
        if (msg != null && msg.getIndicator() == 'W')
        {
            _warning = msg;
            msg = null;
        }
        
        return msg;

    }
    
    public void validateEnableState()
    {
		// enable is never set to true; it is used only to disable the whole composite when the
		// parent is a target system page in view mode.
		boolean enable = false;

		// check for target system property page
		if (parentPage instanceof ITargetSystemPreferencePage && ((ITargetSystemPreferencePage)parentPage).isInViewMode()) {

			Util.setEnabledHelper(mainComposite, enable);

		} else {

			// Otherwise the base comment label and field follow the checkbox, and the checkbox
			// itself is left as it is.
			baseCommentLabel.setEnabled(addAutoCommentCheckBox.getSelection());
			baseCommentText.setEnabled(addAutoCommentCheckBox.getSelection());
		}
	}
    
    public String getID()
    {
        return ID;
    }


    public Vector<Item> getList()
    {
        return list;
    }


    public Composite getMainComposite()
    {
        return mainComposite;
    }


    public boolean isLoaded()
    {
        return isLoaded;
    }


    public void setLoaded(boolean isLoaded)
    {
        this.isLoaded = isLoaded;        
    }


    public void setEnabled(boolean enabled)
    {
        f1HelpFilesComp.setEnabled(enabled);
        initCommandsComp.setEnabled(enabled);
        
        // All child controls are switched first. When enabling, validateEnableState then disables
        // the base comment again if the checkbox is off, or the whole composite in view mode.
        Util.setEnabledHelper(mainComposite, enabled);
        if (enabled)
        {
            // Call validate enable and ensure that other controls in this composite set their enabled state
            // depending upon how this control is checked.
            this.validateEnableState();
        }
    }
 
    public void clear()
    {           
        // The snapshot is taken after the controls are cleared, so isChanged returns false right
        // after a clear.
        TargetSystemCompositeUtil.clearAllControls(this);
        saveToLastValues();
    }
 
    public void modifyText(ModifyEvent e)
    {
      	validatePage();
    }
    
    private void validatePage()
    {
      	// The old message is cleared first; verifyPageContents sets validity and also refreshes
      	// _warning, which the next check reads.
      	parentPage.setMessage(null);
		parentPage.setValid(verifyPageContents() == null);
		// A held warning is shown at WARNING level only when the page has no error message, and
		// the page stays valid.
		if (parentPage.getErrorMessage() == null  && _warning != null)
		{
			parentPage.setMessage(_warning.getLevelOneText(), WizardPage.WARNING);
		}      	
    }
}
