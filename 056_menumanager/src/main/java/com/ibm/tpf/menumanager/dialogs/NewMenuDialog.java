/*
 * Collects a new menu's name and a set of checked actions in a titled dialog, producing a MenuItem
 * tied to the given connection path. The constructor builds the item and an AddComposite that
 * receives this dialog, and stateChanged merges the name validator's result with the composite's
 * error message. Whatever error results decides whether OK is enabled. On OK the checked elements
 * and the typed name are captured, so callers can read them after the dialog closes.
 */
package com.ibm.tpf.menumanager.dialogs;

import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.menumanager.common.CommonResources;
import com.ibm.tpf.menumanager.common.Supports;
import com.ibm.tpf.menumanager.model.MenuItem;
import com.ibm.tpf.menumanager.preferencepages.PreferencePageResources;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.UniqueID;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * A dialog that allows the user to add a menu including actions.
 */
public class NewMenuDialog extends TitleAreaDialog implements IPage 
{
	private AddComposite composite;
	private Text newMenuName;
	private MenuItem selection;
	private IInputValidator validator;
	
	/**
	 * Holds the composite's checked elements; stays null unless OK is pressed.
	 */
	private Object[] actions; 

	public NewMenuDialog(Shell parentShell, StorableConnectionPath filename, int type, IInputValidator validator) {
		super( parentShell );
		
		composite = new AddComposite(this, selection, false, type);
		this.validator = validator;
		
		// new menu item that carries the file name
		selection = new MenuItem();
		// Tags the item with "menu", an empty string and a fresh id from UniqueID.
		Supports.setData(selection, new String[]{"menu", "", String.valueOf(UniqueID.get())});
		selection.setFileName(filename);
	}
			
	@Override
	protected Control createContents(Composite parent) {
		Control contents = super.createContents(parent);		
		getButton(IDialogConstants.OK_ID).setEnabled(false); //until the user enters a valid menu name
		return contents;
	}
	
	/**
	 * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
	 */
	@Override
	protected Control createDialogArea( Composite parent ) {
		setTitle( PreferencePageResources.getString("MenuManagerPreferencePage.70") );
		getShell().setText( PreferencePageResources.getString("MenuManagerPreferencePage.70") );
		setMessage( CommonResources.getString("NewMenuDialog.2") );
		
		Composite comp = CommonControls.createComposite( parent );
		CommonControls.createLabel( comp, PreferencePageResources.getString("MenuManagerPreferencePage.71") );
		newMenuName = CommonControls.createTextField( comp, 1 );
		newMenuName.addModifyListener(new ModifyListener() { 
			public void modifyText(ModifyEvent e) {
			}
		});
		
		CommonControls.createLabel( comp, "" );
		CommonControls.createLabel( comp, CommonResources.getString("NewMenuDialog.1") );
		
		composite.createContents( comp );
		
		return comp;
	}
	
	@Override
	public void setErrorMessage( String newErrorMessage ) {
		super.setErrorMessage( newErrorMessage );
		// Any non-null message disables OK, so the dialog cannot be confirmed while the name or
		// the composite reports a problem.
		getButton(IDialogConstants.OK_ID).setEnabled(newErrorMessage == null);
	}
	
	@Override
	public void stateChanged() {
		String error = validator.isValid(newMenuName.getText());
		// The validator's message takes precedence: if both report an error, only the validator's
		// is shown, and the composite's appears once the name passes.
		setErrorMessage( error == null ? composite.getErrorMessage() : error );		
	}
			
	@Override
	protected void okPressed() {
		actions = composite.getCheckedElements();
		// Read here, before super.okPressed closes the dialog and disposes the text widget,
		// because the field cannot be read afterwards.
		this.selection.setName( newMenuName.getText() );

		super.okPressed();
	}
	
	/**
	 * The returned item gets its name only when OK is pressed; after a cancel this class has not
	 * set a name on it.
	 */
	public MenuItem getMenuItem() {
		return selection;
	}
	
	public Object[] getSelectedActions() {
		return actions;
	}
}
