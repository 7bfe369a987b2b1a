package com.ibm.tpf.core.extra.targetsystems.composite;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.preferences.EditorOptionsPreferencePage;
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

/**
 * A Target System page where users can: 1) specify initial editor commands
 * 2) choose whether to add an automatic comment and which base comment to use
 * 3) specify F1 help files for user macros
 * 
 */
public class EditorOptionsCPPComposite 
       implements
	  		  Listener, IBuildingBlockComposite, ModifyListener, IEditorOptionsComposite 
{
	
	// control elements
    private UserMacroF1HelpComposite f1HelpFilesComp;
    private Button addAutoCommentCheckBox;
    private Label baseCommentLabel;
    private Text baseCommentText;
    
    // last known values
	private String last_baseCommentText = "";
    private boolean last_addAutoCommentCheckbox;
    private String last_userMacroF1HelpFiles = "";
    
    private Vector<Item> _list;
    private String _ID;
    private PreferencePage _parentPage;
    private Composite _mainComposite;
    private boolean _isLoaded = false;
    private CommandListComposite initCommandsComp;
    private String last_InitialCommands = "";
    private SystemMessage _warning;
    private AdditionalCPPOptions additionalOptions; // only created when additional configurations exist
    
    /**
     * Uses the main C++ page ID, which alone gets the additional C++ options.
     */
    public EditorOptionsCPPComposite (PreferencePage parentPage)
    {   
    	_isLoaded = false;
    	_list = new Vector<Item>();
        _ID = "com.ibm.tpf.target.systems.editoroptions.cpp";
        _parentPage = parentPage;
    }
    

    /**
     * A null ID keeps the main C++ page ID.
     */
    public EditorOptionsCPPComposite(PreferencePage parentPage, String ID)
    {
    	this(parentPage);
    	
    	if(ID != null)
    	{
    		_ID = ID;
    	}
    }
    
    
    /**
     * A null ID keeps the main C++ page ID.
     */
    public EditorOptionsCPPComposite(EditorOptionsPreferencePage parentPage, String ID)
    {
    	this(parentPage);
    	
    	if(ID != null)
    	{
    		_ID = ID;
    	}
    }
    
    
    /**
     * Adds a control object to the list of controls that this composite knows about.
     *
     * @param path A unique identifier for the control
     * @param control The object (button, textfield, list, button array etc.) to add
     */
    public void addToList(String path, Object control)
    {	
    	Item newItem = new Item(path, control);
    	// add item for later use
    	_list.add(newItem);
    }
    
	/**
	 * Registers each input control in the item list, keyed by its path, so shared helpers such as
	 * clearAllControls can act on them.
	 */
	public Control createControl(Composite topLevel) 
	{		
		// build composite
		_mainComposite = CommonControls.createComposite(topLevel);
		 
		initCommandsComp = new CommandListComposite(_parentPage.getShell());
		List initCommandsList = (List)initCommandsComp.createContent(_mainComposite);
		addToList("Editor_Options_Initial_Commands_List", initCommandsList);
		
		////////////////
		// create the F1 help components
		f1HelpFilesComp = new UserMacroF1HelpComposite();
		List f1HelpFilesList = (List)f1HelpFilesComp.createContents(_mainComposite, false);
		addToList("Editor_Options_F1_Help_Files_List", f1HelpFilesList);
		
		// build the group for auto comments
		Group autoCommentGroup = CommonControls.createGroup(
											_mainComposite, 
											TargetSystemAccessor.getString("EditorOptionsComposite.AutoCommentGroupLabel"), 
											3);
		
		addAutoCommentCheckBox = CommonControls.createCheckbox(
															autoCommentGroup, 
															TargetSystemAccessor.getString("EditorOptionsComposite.AutoCommentCheckboxLabel"), 
															3);
		addAutoCommentCheckBox.setData("Editor_Options_Add_Auto_Comments");
		// Selection goes through handleEvent, which re-applies enablement and revalidates the
		// page.
		addAutoCommentCheckBox.addListener(SWT.Selection, this);
		addAutoCommentCheckBox.setSelection(false);
		
		baseCommentLabel = CommonControls.createLabel(
												autoCommentGroup, 
												TargetSystemAccessor.getString("EditorOptionsComposite.AutoCommentBaseComment"));
		
		// build up the text field for the base comment
		baseCommentText = CommonControls.createTextField(autoCommentGroup, 2);
		// Every edit of the base comment revalidates the page immediately.
		baseCommentText.addModifyListener(this);
		
		addToList("Editor_Options_Auto_Comments_Base_Comment", baseCommentText);
	
		
		// spacer before the example label
		CommonControls.forceSpace(autoCommentGroup, 1);
		
 
		// build example label
		CommonControls.createLabel(
					autoCommentGroup, 
					TargetSystemAccessor.getString("EditorOptionsComposite.AutoCommentExample")
					);
		
		// add to list
		Button[] autoCommentButtons = new Button[1];
		autoCommentButtons[0] = addAutoCommentCheckBox;
		// The checkbox is also registered as a one-element button array under its own key.
		addToList("Editor_Options_Auto_Comment_Buttons", autoCommentButtons);
		
		// only the main CPP page has the additional options
		if (AdditionalCPPOptions.hasConfigurations() && _ID.equals("com.ibm.tpf.target.systems.editoroptions.cpp"))
		{
			additionalOptions = new AdditionalCPPOptions(this, _mainComposite);
		}
		
		return _mainComposite;
	}

	//EVENT HANDLING AND VALIDATION

	/**
	 * Determine event type, and delegate work out to specific handler
	 */
	public void handleEvent(Event event) 
	{
		switch(event.type)
		{
			case SWT.Modify : 
				handleModify(event);
				break;
			case SWT.Selection : 
				handleSelection(event);
				break;
		}
	}
	
	private void handleModify(Event event) {
		
	}
	
	/**
	 * Handles selection events; toggling the auto comment checkbox updates the
	 * enablement of the dependent controls and revalidates the page.
	 * 
	 * @param event The event containing SWT event data
	 */
	private void handleSelection (Event event)
	{	
		if(event.widget == addAutoCommentCheckBox)
		{ // it's the Boolean checkbox
			validateEnableState();
			validatePage();
		}
	}
	
	
	// SAVE METHODS
	
    /**
     * Updates the "last saved" version of this composite
     */
    public void saveToLastValues()
    {
		last_addAutoCommentCheckbox = addAutoCommentCheckBox.getSelection();
		last_baseCommentText = baseCommentText.getText();    	
		// Help files are compared through their storage string, so equal file sets in the same
		// order count as unchanged.
		last_userMacroF1HelpFiles = HelpFileLocation.getStorageStringFor(f1HelpFilesComp.getAllHelpF1Files());
		
		last_InitialCommands = initCommandsComp.getCommandListString();
    	
		if (additionalOptions != null)
		{
			additionalOptions.saveToLastValues();
		}
    }
    
	/**
     * Determines if this composite has changed since the last saved values.
     * If it has, the current values become the new last saved values.
     *
     * @return true if a change has occurred, false otherwise
     */
    public boolean isChanged ()
    {
    	// This has a side effect: once a change is found, all current values become the last
    	// values, so an immediate second call returns false.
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
    	
		// only present when additional configurations exist
		if (!changed && additionalOptions != null)
		{ 
			changed = additionalOptions.isChanged();
		}    	
    	
		if (changed)
		{
			saveToLastValues();
		}
		
		return changed;
    }
    
    /**
	 * Checks if the base comment is valid. If auto comments are enabled, an
	 * empty comment is an error; otherwise the comment is validated as a C++
	 * and then as a C comment. Warnings are kept aside and not returned.
	 * 
	 * @return The error message to present to the user, or null if the
	 * comment is valid
	 */
	public SystemMessage verifyPageContents()
	{	
		SystemMessage verifyMessage = null;
		
		// remove any warning shown by the last check; it is set again if still present. Only
		// clears the parent message when the last check left a warning, so unrelated errors stay
		// shown.
		if (_warning != null)
		{
			_parentPage.setErrorMessage(null);
		}
		
		// With auto comments off, no comment check runs and the page is never blocked by this
		// composite.
		if (addAutoCommentCheckBox.getSelection())
		{
			if (baseCommentText.getText().trim().equals(""))
			{
				verifyMessage = TPFCorePlugin.getDefault().getPluginMessage("TPFC9630"); 
			}
			else
			{			
				// The trimmed text must pass the C++ check first, then the C check; the first
				// failing message is kept.
				verifyMessage = AutoCommentUtilities.validateComment("cpp", baseCommentText.getText().trim());	
				
				// if the comment is valid for C++, also check it for C
				if (verifyMessage == null)
				{
					verifyMessage = AutoCommentUtilities.validateComment("c", baseCommentText.getText().trim());
				}		
			}
		}
		
		// The stored warning always reflects only the latest check.
		_warning = null;
		
		if (verifyMessage != null)
		{
			// separate warning messages from error tests 
			if ((verifyMessage.getIndicator() == 'W'))
			{
				_warning = verifyMessage;
				verifyMessage = null;
			}
		}
		
		
		return verifyMessage;
	}
	
	/**
	 * Enables/disables the base comment controls based on the auto comment
	 * checkbox state. In view mode all controls are disabled.
	 */
	public void validateEnableState()
	{	
		// View mode disables the whole composite, including additional options, whatever the
		// checkbox state.
		if ((_parentPage instanceof ITargetSystemPreferencePage) && 
		    ((ITargetSystemPreferencePage) _parentPage).isInViewMode())
		{
			Util.setEnabledHelper(_mainComposite, false);
		}
		else
		{
			baseCommentLabel.setEnabled(addAutoCommentCheckBox.getSelection());
			baseCommentText.setEnabled(addAutoCommentCheckBox.getSelection());
			
			if (additionalOptions != null)
			{
				additionalOptions.validateEnableState();
			}
		}
	}
	
	/**
	 * Returns the identifier of this composite.
	 */
	public String getID ()
	{
		return _ID;
	}

	public Vector<Item> getList() {
		return _list;
	}


	public Composite getMainComposite() {
		return _mainComposite;
	}


	public boolean isLoaded() {
		return _isLoaded;
	}


	public void setLoaded(boolean isLoaded) {
		this._isLoaded = isLoaded;
	}


	public void setEnabled(boolean enable) {
	
		f1HelpFilesComp.setEnabled(enable);
		initCommandsComp.setEnabled(enable);
		
		// Re-enabling everything would also enable the base comment, so the checkbox dependency is
		// applied again afterwards.
		Util.setEnabledHelper(_mainComposite, enable);
		if (enable)
		{
			validateEnableState();
		}
	}


	/* (non-Javadoc)
	 * @see IBuildingBlockComposite#clear()
	 */
	public void clear() {
		TargetSystemCompositeUtil.clearAllControls(this);
		// The cleared state becomes the last values, so clearing alone is not reported as a
		// change.
		saveToLastValues();		
	}

	public void modifyText(ModifyEvent e)
	{
		validatePage();
	}

	private void validatePage()
	{
		// Validity depends only on errors; warnings never block the page.
		_parentPage.setValid(verifyPageContents() == null);
		
		// A warning is only displayed when no other error message occupies the page.
		if ((_parentPage.getErrorMessage() == null) && (_warning != null))
		{
			_parentPage.setErrorMessage(_warning.getLevelOneText());
		}
	}
	
}
