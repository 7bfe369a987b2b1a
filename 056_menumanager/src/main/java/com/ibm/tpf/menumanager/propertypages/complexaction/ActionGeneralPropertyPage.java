/*
 * Shows and edits the name and tooltip comment of a complex action, plus its read-only file
 * location and, in a multi-context environment, its read-only context. createContents lets the
 * base class pick up the action, builds the controls, then fills them through initActionFields,
 * whose base part may disable them. Each edit of the name reruns validatePage, which rejects an
 * empty name or one already used by another simple or complex action in the same file. On OK the
 * base class calls saveValues, which writes the fields back and queues a keybinding change when
 * the action's definition id changes.
 */
package com.ibm.tpf.menumanager.propertypages.complexaction;

import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.IStringConstants;
import com.ibm.tpf.menumanager.common.IValidator;
import com.ibm.tpf.menumanager.common.KeybindingManager;
import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.core.ExtensionPointManager;
import com.ibm.tpf.menumanager.core.KeybindingChange;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.menumanager.model.ActionItem;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.util.CommonControls;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * 
 *
 * The ActionGeneralPropertyPage is the main property page for
 * complex action items. This page is responsible for the 
 * general action information.
 * 
 */
public class ActionGeneralPropertyPage extends AbstractComplexActionPropertyPage implements
	IValidator, ModifyListener 
{
	/**
	 * Editable action name; the only control this page listens to, so every keystroke here
	 * revalidates the page.
	 */
	private Text actionName;
	private Label commentLabel;
	private Text comment;
	/**
	 * Read-only context field; stays null unless the environment is multi-context, which is why
	 * initActionFields checks it before use.
	 */
	private Text actionType;
	
	/**
	 * Create contents of the property page.
	 */
	protected Control createContents(Composite parent) 
	{
		
		// Sets item from the element and hides the Defaults and Apply buttons; every later step
		// here reads item.
		super.createContents(parent);
		
		Composite leftComp = new Composite(parent, SWT.NONE);
		// Four columns, with each label and each text field given a span of 2, so each label and
		// field pair fills one row.
		leftComp.setLayout(new GridLayout(4,false));
		
		Label nameLabel = new Label(leftComp, SWT.NONE);
		nameLabel.setText(IStringConstants.ACTIONNAME_LABEL);
		GridData grid_data = new GridData();
		grid_data.horizontalSpan = 2;
		nameLabel.setLayoutData(grid_data);
		
		actionName = CommonControls.createTextField(leftComp, 2);
		((GridData)actionName.getLayoutData()).widthHint = 250;
		actionName.addModifyListener(this);
		
		commentLabel = new Label(leftComp, SWT.NONE);
		commentLabel.setText(IStringConstants.ACTIONCOMMENT_LABEL);
		grid_data = new GridData();
		grid_data.horizontalSpan = 2;
		commentLabel.setLayoutData(grid_data);
		
		comment = CommonControls.createTextField(leftComp, 2);
		((GridData)comment.getLayoutData()).widthHint = 250;
		
		Label label = new Label(leftComp, SWT.NONE);
		label.setText(IStringConstants.LOCATION_LABEL);
		grid_data = new GridData();
		grid_data.horizontalSpan = 2;
		label.setLayoutData(grid_data);
		
		Text text = CommonControls.createTextField(leftComp, 2);
		text.setEditable(false);
		// Shows the file the action is stored in; it is never editable, so disableAllFields does
		// not need to touch it.
		text.setText(item.getFilename().getStorageString());
		
		if (ExtensionPointManager.getInstance().isMultiContextEnvironment()) {
			CommonControls.createLabel(leftComp, IStringConstants.CONTEXT_LABEL, 2);
			actionType = CommonControls.createTextField(leftComp, 2);
			actionType.setEditable(false);
		}
		// Runs only after all fields exist, because its base part may call disableAllFields on
		// them.
		initActionFields();
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(getControl(),
				CommonResources.getHelpResourceString("editcomplexprop2"));
		return leftComp;
	}	
	
	/**
	 * Initializes all of the fields
	 */
	protected void initActionFields() {		
		if (item != null) {
			actionName.setText(item.getName());
			comment.setText(item.getToolTipText());
			if (actionType != null) {
				actionType.setText(Utility.getContextName(item.getContextId()));
			}
			// Called after filling the fields, so a read-only or non-editable action still shows
			// its values once the fields are disabled.
			super.initActionFields();
		}
	}
	
	public boolean validatePage()
    {
		setErrorMessage(null);	        	       

		if(!actionName.getText().equals("")) {
			
			// An unchanged name is valid at once; this also keeps the action from matching its own
			// entry in the complex-action map below.
			if (!(item.getText().equals(actionName.getText()))) {
							
			    // Simple actions are compared by getName and complex ones below by getText; only
			    // actions stored in the same file as this one count as clashes.
			    HashMap idToAction = MenuManagerPlugin.getInterface().getIdToActionMap();
			    
        		Set keys = idToAction.keySet();
        		Iterator iter = keys.iterator();
        		while (iter.hasNext()) {
        			String id = (String) iter.next();
        			ActionItem actionItem = (ActionItem)idToAction.get(id);
        			if (actionItem.getFilename().equals(item.getFilename())) {
        				if (actionItem.getName().equals((actionName.getText()))) {
        					setErrorMessage(IStringConstants.EXISTINGACTION_MSG);
        				    return false;
        				}
        			}
        		}
        		
        		HashMap idToComplexAction = MenuManagerPlugin.getInterface().getIdToComplexAction();
        		keys = idToComplexAction.keySet();
        		Iterator iter1 = keys.iterator();
        		while (iter1.hasNext()) {
    				String id = (String) iter1.next();
    				ComplexRemoteAction complexItem = (ComplexRemoteAction)idToComplexAction.get(id);
    				if (complexItem.getFilename().equals(item.getFilename())) {
    					if (complexItem.getText().equals((actionName.getText()))) {
    						setErrorMessage(IStringConstants.EXISTINGACTION_MSG);
    					    return false;
    					}
    				}
        		}
			}
			return true;
		} else if (actionName.getText().equals("")) {
			setErrorMessage(IStringConstants.NAME_VALIDATION_MSG);
			return false;
		}
		
		return false;
    }
	
	public void modifyText(ModifyEvent e) 
	{
		// setValid hands the result to the page's container, which uses it to decide whether the
		// page can be confirmed.
		setValid(validatePage());
	}

	public void widgetDefaultSelected(SelectionEvent e) 
	{	
	}
	
	protected void disableAllFields(){
		// Only name and comment are editable; the location and context fields are already
		// read-only.
		actionName.setEnabled(false);
		comment.setEnabled(false);
	}
	
	protected void saveValues(){
	    // Read before any setter runs, so a definition id changed by the new values can be
	    // detected afterwards.
	    String oldKeybindingId = item.getActionDefinitionId();      
	    item.setText(actionName.getText());
	    item.setText(item.getName());
	    item.setToolTipText(comment.getText());
	    if (!oldKeybindingId.equals(item.getActionDefinitionId())) {
	        // Queued as a name change carrying the previous id, so the keybinding manager receives
	        // both the action and its old id.
	        KeybindingChange change = new KeybindingChange(KeybindingChange.ChangeType.CHANGE_NAME, item, oldKeybindingId);
	        KeybindingManager.getInstance().addKeybindingChange(change);  
	    }
	}
}
