/*
 * Creates the SWT controls for C++ editor options: an initial commands list, an F1 help files
 * list, an auto-comment group with a checkbox and base comment field, and optional additional
 * options. Widgets that the owning page loads and saves are registered as named Items in list. The
 * page then reads and writes them by name in registration order. The class also validates the base
 * comment, enables the field according to the checkbox, and keeps a snapshot of last values for
 * change detection. createControl must run before the other methods, because the widget fields are
 * null until it does.
 */
package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.tpf.lpex.common.HelpFileLocation;
import com.ibm.tpf.lpex.editor.AutoCommentUtilities;
import com.ibm.tpf.lpex.editor.CommandListComposite;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.lpex.editor.UserMacroF1HelpComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.preference.PreferencePage;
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

public class EditorOptionsCPPComposite implements Listener, ModifyListener, IEditorOptionsComposite{

	private UserMacroF1HelpComposite f1HelpFilesComp;
	private CommandListComposite initCommandsComp;
	private Button addAutoCommentCheckBox;
	private Label baseCommentLabel;
	private Text baseCommentText;	

	/**
	 * These snapshot fields are compared by isChanged and refreshed by saveToLastValues.
	 */
	private boolean last_addAutoCommentCheckbox;
	private String last_baseCommentText = "";//$NON-NLS-1$
	private String last_userMacroF1HelpFiles =""; //$NON-NLS-1$
	/**
	 * Holds Items in creation order, and the page walks this same list.
	 */
	private Vector<Item> list;
	private String ID;
	private PreferencePage parentPage;
	private Composite mainComposite;
	private boolean isLoaded = false;
	/**
	 * This stays null unless AdditionalCPPOptions reports configurations, so every delegating
	 * method checks it first.
	 */
	private AdditionalCPPOptions additionalOptions;
	
	public EditorOptionsCPPComposite(PreferencePage parentPage) {
		
		this.list = new Vector<Item>();
		this.ID = "com.ibm.tpf.target.systems.editoroptions.cpp";   //$NON-NLS-1$
		this.parentPage = parentPage;

	}
	
	public void addToList(String name, Object object) {
		Item item = new Item(name, object);
		list.add(item);
	}
	
	public Control createControl(Composite parent) {
		// create main composite
		mainComposite = CommonControls.createComposite(parent);

		// create initial editor commands composite
		initCommandsComp = new CommandListComposite(parentPage.getShell());
		// The command list composite returns its List widget, which is registered so the page can
		// fill it and read it back.
		List commandsList = (List) initCommandsComp.createContent(mainComposite);
		addToList("Editor_Options_Initial_Commands_List", commandsList); //$NON-NLS-1$

		// create f1 help files composite
		f1HelpFilesComp = new UserMacroF1HelpComposite();
		List f1List = (List) f1HelpFilesComp.createContents(mainComposite, false);
		addToList("Editor_Options_F1_Help_Files_List", f1List); //$NON-NLS-1$
		
		// create group for auto-comments settings
		Group autoCommentGroup = CommonControls.createGroup(mainComposite,
						TPFLpexEditorResources.getMessage(
								"EditorOptionsComposite.AutoCommentGroupLabel"), 3);  //$NON-NLS-1$
		addAutoCommentCheckBox = CommonControls.createCheckbox(autoCommentGroup,
		        TPFLpexEditorResources
		                .getMessage("EditorOptionsComposite.AutoCommentCheckboxLabel"), //$NON-NLS-1$
		        3);
		addAutoCommentCheckBox.setData("Editor_Options_Add_Auto_Comments"); //$NON-NLS-1$
		// Checkbox clicks arrive in handleEvent and then go to handleSelection.
		addAutoCommentCheckBox.addListener(SWT.Selection, this);		
		addAutoCommentCheckBox.setSelection(false); // Unselected by default
				
		baseCommentLabel = CommonControls.createLabel(autoCommentGroup,
		        TPFLpexEditorResources.getMessage("EditorOptionsComposite.AutoCommentBaseComment")); //$NON-NLS-1$
		baseCommentText = CommonControls.createTextField(autoCommentGroup, 2);
		baseCommentText.addModifyListener(this);
		// The page adds its own modify listener to this same Text, so an edit triggers both this
		// class's validatePage and the page's check.
		addToList("Editor_Options_Auto_Comments_Base_Comment", baseCommentText); //$NON-NLS-1$
		
		CommonControls.forceSpace(autoCommentGroup, 1);
		CommonControls.createLabel(autoCommentGroup, 
		        TPFLpexEditorResources.getMessage("EditorOptionsComposite.AutoCommentExample")); //$NON-NLS-1$

		// The page reads this array and uses only index 0.
		Button[] buttons = { addAutoCommentCheckBox };
		addToList("Editor_Options_Auto_Comment_Buttons", buttons); //$NON-NLS-1$
		
		// Additional options are built only when configurations exist.
		if (AdditionalCPPOptions.hasConfigurations()){
			additionalOptions= new AdditionalCPPOptions(this, mainComposite);
		}
		return mainComposite;
	}
	
	public void handleEvent(Event event) {
		switch (event.type) {

		case SWT.Selection:
			handleSelection(event);
			break;
		case SWT.Modify:
			handleModify(event);
			break;
		}

	}

	private void handleModify(Event e) {
	 
	
		
	}

	/**
	 * Only the auto-comment checkbox is acted on. Toggling it updates the field's enablement and
	 * immediately re-checks the base comment.
	 */
	private void handleSelection(Event event) {
		if (event.widget == addAutoCommentCheckBox) {
			validateEnableState();
			validatePage(); // check base comment when clicking on auto comment checkbox
		}
		
	}
	
	// remember the current values so later changes can be detected
	public void saveToLastValues() {
		last_addAutoCommentCheckbox = addAutoCommentCheckBox.getSelection();
		last_baseCommentText = baseCommentText.getText();
		// Help files are compared through their storage string, so any change in entries or order
		// counts as a change.
		last_userMacroF1HelpFiles = HelpFileLocation.getStorageStringFor(f1HelpFilesComp
				.getAllHelpF1Files());
		if (additionalOptions != null)
		{
			additionalOptions.saveToLastValues();
		}
	}

	/**
	 * Checks the checkbox, then the text, then the help files, stopping at the first difference.
	 * Additional options are consulted only if those are unchanged. A true result re-snapshots the
	 * values, so a second call without further edits returns false.
	 */
	public boolean isChanged(){

        boolean changed = false;

        /* has a box been checked */
        if(addAutoCommentCheckBox.getSelection() != last_addAutoCommentCheckbox){
        	changed = true;
        }
        /* has the text in a text box changed */
        else if (! baseCommentText.getText().equals(last_baseCommentText)){
        	changed = true;
        }
        /* have the help files changed */
        else if (! last_userMacroF1HelpFiles.equals(HelpFileLocation.getStorageStringFor(f1HelpFilesComp
				.getAllHelpF1Files()))){
        	changed = true;
        }      
        
        if (!changed && (additionalOptions != null))
        {
        	changed = additionalOptions.isChanged();
        }
        
        /* update the lastValues if the gui has changed */
        if(changed){
        	this.saveToLastValues();
        }
                        
        return changed;
	}
	
	
	/**
	 * Validate the contents currently in the page
	 * @return the message for the base comment, or <code>null</code> if
	 * the contents are valid
	 */
	public SystemMessage verifyPageContents() {

		// check if base comment is valid
		SystemMessage msg = null;
		// When auto comments are off, no message is produced regardless of the text.
		if (addAutoCommentCheckBox.getSelection()) {
			
		    // A blank or whitespace-only comment produces a plugin message without any comment
		    // validation.
		    if (baseCommentText.getText().trim().equals("")) { //$NON-NLS-1$
		        msg = TPFEditorPlugin.getDefault().getPluginMessage("TPFL9630"); //$NON-NLS-1$
		    } else {
		        
		        // validate both cpp and c comments
                // we don't know what file type the user will end up with 
		        msg = AutoCommentUtilities.validateComment("cpp", baseCommentText.getText().trim()); //$NON-NLS-1$
		        if (msg == null) {
		            
		            msg = AutoCommentUtilities.validateComment("c", baseCommentText.getText().trim()); //$NON-NLS-1$
		        }
		    }
		}

		return msg;
	}

	public void validateEnableState(){
		// The label and field are enabled exactly when the checkbox is selected.
		baseCommentLabel.setEnabled(addAutoCommentCheckBox.getSelection());
		baseCommentText.setEnabled(addAutoCommentCheckBox.getSelection());
		if (additionalOptions != null)
		{
			additionalOptions.validateEnableState();
		}
	}

	public String getID() {
		return ID;
	}

	public Vector<Item> getList() {
		return list;
	}

	public Composite getMainComposite() {
		return mainComposite;
	}
	
	public boolean isLoaded() {
		return isLoaded;
	}

	public void setLoaded(boolean loaded) {
		isLoaded = loaded;
	}
	
	/**
	 * Disabling leaves the auto-comment controls untouched. Enabling re-applies their
	 * checkbox-driven state through validateEnableState.
	 */
	public void setEnabled(boolean enabled){
		f1HelpFilesComp.setEnabled(enabled);
		initCommandsComp.setEnabled(enabled);
		if (additionalOptions != null)
		{
			additionalOptions.setEnabled(enabled);
		}
		if (enabled){
			validateEnableState();
		}
	}

    public void modifyText(ModifyEvent e) {
        
        // validate page as user is typing in the field
        validatePage();
    }

	/**
	 * Any message, including a warning-level one, marks the page invalid here, and no error text
	 * is set.
	 */
	private void validatePage() {
	    
	    SystemMessage msg = verifyPageContents();
	    parentPage.setValid(msg == null);
    }
	
	
	/**
	 * Only the additional options need loading here; the page loads the named items itself.
	 */
	public void initializeValues(IPreferenceStore store)
	{
		if (additionalOptions != null)
		{
			additionalOptions.initializeValues(store);
		}
		
	}
	
	
	/**
	 * Receives the items the page did not handle and forwards them to the additional options.
	 */
	public void performDefaults(IPreferenceStore store, Item item)
	{
		if (additionalOptions != null)
		{
			additionalOptions.performDefaults(store, item);
		}
		
	}



	/**
	 * Saves only the additional options; the page stores the named items.
	 */
	public void performOk(IPreferenceStore store)
	{
		if (additionalOptions != null)
		{
			additionalOptions.performOk(store);
		}
		
	}

	
}
