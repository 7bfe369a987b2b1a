package com.ibm.tpf.menumanager.propertypages.complexaction;

import com.ibm.tpf.menumanager.common.Utility;
import com.ibm.tpf.menumanager.extensionpoint.api.FileObject;
import com.ibm.tpf.menumanager.menuinterface.MenuAccessInterface;
import com.ibm.tpf.menumanager.model.ComplexRemoteAction;
import com.ibm.tpf.menumanager.model.TableElement;
import com.ibm.tpf.menumanager.preferencepages.FileComposite;
import com.ibm.tpf.menumanager.propertypages.simpleaction.ActionPropertyManager;

import java.util.Vector;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchPropertyPage;
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * 
 *
 * The AbstractComplexActionPropertyPage is the base class for all of the
 * complex action property pages.
 * 
 * Contains protected methods for disabling all fields and for saving values. 
 * 
 */
public abstract class AbstractComplexActionPropertyPage extends PropertyPage implements 
	IWorkbenchPropertyPage 
{
	/**
	 * Set from the page element in createContents. It stays null if the element is neither a
	 * TableElement nor a ComplexRemoteAction.
	 */
	protected ComplexRemoteAction item;
	private boolean disabled;
	
	/**
	 * Create contents of the property page.
	 */
	protected Control createContents(Composite parent) 
	{	
		// With Defaults and Apply removed, changes are saved only through OK.
		noDefaultAndApplyButton();		
		if (getElement() instanceof TableElement) {
		    item = ((TableElement)getElement()).complexAction;
		}
		else if (getElement() instanceof ComplexRemoteAction) {
		    item = (ComplexRemoteAction)getElement();
		}
		return parent;
	}
	
	/**
	 * Saves the values of an editable action and marks its file as dirty. 
	 */
	public boolean performOk() 
	{
		// Pages marked disabled by initActionFields skip both saving and dirty-marking and just
		// close.
		if (!disabled) {
			saveValues();
			FileComposite composite = FileComposite.getInstance();
			MenuAccessInterface iface = MenuAccessInterface.getInstance();
			// Marks the file object at the index FileComposite reports for this action's filename
			// as dirty, so the file is known to need writing.
			iface.initIdToOverridenId();
			Vector file_objects = iface.getFileObjects(3);
			((FileObject)file_objects.elementAt(composite.getIndex(item.getFilename()))).setDirty(true);
		}
	return super.performOk();
	}
	
	/**
	 * Initializes all of the fields and checks if the action is editable.
	 */
	protected void initActionFields() {
		// A read-only action is disabled without checking editability. Either condition disables
		// every field and sets the disabled flag.
		boolean readonly = ActionPropertyManager.getInstance().isReadOnly(item);
		if(readonly){
			disableAllFields();
			disabled = true;
		}
		else{
	        boolean editable = Utility.isActionEditable(item);
	        if (!editable) {
	        	disableAllFields();	
	        	disabled = true;
	        }
		}
	}
	
	protected abstract void disableAllFields();
	protected abstract void saveValues();
	
	/**
	 * @return true if all fields are enabled
	 */
	public boolean isEnabledState(){
		return !disabled;
	}
}
