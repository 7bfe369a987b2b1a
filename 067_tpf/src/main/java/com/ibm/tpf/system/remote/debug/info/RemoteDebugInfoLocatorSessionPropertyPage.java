/*
 * Edits debug info locator settings that are stored inside the first filter string of a selected
 * filter or filter reference. doInitializeFields parses that string into a RegistrationPacket and
 * fills the table. It also keeps the parsed values as baselines. saveFilterString builds a DEBUG
 * packet from the same string, applies the table's values, writes the generated string back as the
 * filter's only string, and commits. okToLeave compares the table with the baselines and asks
 * whether to save or discard changes. setVisible reloads everything each time the page is shown.
 */
package com.ibm.tpf.system.remote.debug.info;

import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.menumanager.dialogs.QuerySaveOrCancelDialog;
import com.ibm.tpf.subsystem.debug.core.InvalidRegistrationInfoException;
import com.ibm.tpf.subsystem.debug.core.RegistrationPacket;
import com.ibm.tpf.system.core.ITPFConstants;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.util.SessionTypeEnum;

import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.propertypages.SystemBasePropertyPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class RemoteDebugInfoLocatorSessionPropertyPage extends SystemBasePropertyPage implements ITPFConstants, Listener
{

	protected DebugInfoLocatorTableComposite debugInfoLocatorComp;
	/**
	 * Baselines from the most recent load, which okToLeave compares with the table to find edits.
	 */
	private Vector<DebugInfoLocator> initialLocatorList = new Vector<DebugInfoLocator>();
	private boolean initialUseDebugInfoLocators = false;
	private boolean isMatchTimeStamp = true;

	public RemoteDebugInfoLocatorSessionPropertyPage()
	{
		super();
	}

	protected Control createContentArea(Composite parent)
	{
		debugInfoLocatorComp = new DebugInfoLocatorTableComposite(this);
		debugInfoLocatorComp.setShowWarning(false);
		Control comp = debugInfoLocatorComp.createControl(parent);
		debugInfoLocatorComp.setOverrideAdd(true);
		debugInfoLocatorComp.setAllowEdit(false);
		doInitializeFields();
		return comp;
	}	

	/**
	 * Verify fields on this page.
	 * @return true if contents are ok, false otherwise
	 */
	protected boolean verifyPageContents(){
		return true;
	}

	protected ISystemFilter getFilter()
	{
		Object element = getElement();
		if (element instanceof ISystemFilter)
		{
			return (ISystemFilter)element;
		}
		else
		{
			// Any element that is not an ISystemFilter is cast to ISystemFilterReference, and any
			// other type throws ClassCastException.
			return ((ISystemFilterReference)element).getReferencedFilter();
		}
	}
	
	/**
	 * Initialize the fields on this page with data retrieved from the filter
	 */
	protected void doInitializeFields()
	{		
		try 
		{
			// DUMMY is used only for reading, while the save path builds its packet with DEBUG.
			RegistrationPacket packet = new RegistrationPacket(getFilterString(), SessionTypeEnum.DUMMY, "");
			initialUseDebugInfoLocators = packet.isUseDebugInfoLocators();
			debugInfoLocatorComp.setUseDebugInfoLocators(initialUseDebugInfoLocators);
			isMatchTimeStamp = packet.isMatchTimeStamp();
			debugInfoLocatorComp.setMatchTimeStamp(isMatchTimeStamp);
			initialLocatorList = packet.getDebugInfoLocators();
			// The table gets a copy, so it never holds the baseline Vector itself.
			debugInfoLocatorComp.setLocators(initialLocatorList != null ? new Vector<DebugInfoLocator>(initialLocatorList) : null);
		} 
		catch (InvalidRegistrationInfoException e) 
		{
			// On a parse failure, the baselines and the table keep whatever they held before.
			e.printStackTrace();
		}
	}	
	
	private String getFilterString()
	{
		String filterString = "";
		ISystemFilter filter = getFilter();
		boolean isTransient = filter.isTransient();
		// A transient filter yields the empty string. Otherwise only index 0 is read, so a filter
		// with no strings throws ArrayIndexOutOfBoundsException.
		if (!isTransient)
		{
			filter.getParentFilterPool();
			String[] filterStrings = filter.getFilterStrings();
			filterString = filterStrings[0];
		}
		return filterString;
	}

	public boolean performOk() {
		boolean oldValid = isValid();
		boolean newValid = super.okToLeave();
		// Restores validity so that the check itself leaves the page's valid state unchanged.
		setValid(oldValid);
		if (newValid)
		{
			// Saves only when okToLeave allows it, and a failed save makes performOk return false.
			newValid = saveFilterString();
		}
		return newValid;		
	}
	
	private boolean saveFilterString()
	{
		try 
		{	
			RegistrationPacket packet = new RegistrationPacket(getFilterString(), SessionTypeEnum.DEBUG, "");
			packet.setUseDebugInfoLocators(debugInfoLocatorComp.isUseDebugInfoLocators());
			packet.setMatchTimeStamp(debugInfoLocatorComp.isMatchTimeStamp());
			Vector<DebugInfoLocator> locators = debugInfoLocatorComp.getLocators();
			packet.setDebugInfoLocators(locators); 
			String persistableFilterString = packet.generatePersistableString();
			// Replaces every existing filter string with this single generated one.
			getFilter().setFilterStrings(new String[]{persistableFilterString});
			getFilter().commit();
			
		} catch (InvalidRegistrationInfoException e) 
		{			
			// A parse failure is printed and shown, and the method returns false.
			e.printStackTrace();
			setErrorMessage(e.getSystemMessage());
			return false;
		}
		catch (Exception e) 
		{
			// Any other failure returns false. The page is marked invalid only if message
			// TPFVAL1301 is found.
			SystemMessage msg = TPFPlugin.getDefault().getPluginMessage("TPFVAL1301");
			// If the message is not found, no error is shown and validity stays as it was.
			if (msg != null)
			{
				setErrorMessage(msg);
				setValid(false);
			}
			return false;
		}
		
		return true;
	}

	public void setVisible(boolean visible)
	{
		super.setVisible(visible);
		if (visible)
		{
			// Each show reloads from the filter, so unsaved table edits are replaced by the stored
			// values and the baselines are reset.
			doInitializeFields();
		}
	}
	
	public boolean okToLeave()
	{
		boolean isOkToLeave = super.okToLeave();
		// A null composite means no content has been created yet, so there is nothing to compare.
		if (isOkToLeave && debugInfoLocatorComp != null)
		{
			boolean isChanged = false;
			Vector<DebugInfoLocator> currentLocators = debugInfoLocatorComp.getLocators();
			
			// The checks run in order and stop at the first difference, and the two flags are
			// checked before the lists.
			if (initialUseDebugInfoLocators != debugInfoLocatorComp.isUseDebugInfoLocators())
			{				
				isChanged = true;
			}
			else if (isMatchTimeStamp != debugInfoLocatorComp.isMatchTimeStamp())
			{
				isChanged = true;
			}
			else if (currentLocators != null  && initialLocatorList == null)
			{
				isChanged = true;
			}
			else if (currentLocators == null && initialLocatorList != null)
			{
				isChanged = true;				
			}
			else if (currentLocators != null && initialLocatorList != null)			
			{
				// The comparison depends on order: baseline [A,B] against table [B,A] fails equals
				// at index 0 and counts as a change.
				if (initialLocatorList.size() == currentLocators.size())
				{
					for (int i = 0; i < initialLocatorList.size(); i++)
					{
						DebugInfoLocator locator1 = initialLocatorList.elementAt(i);
						DebugInfoLocator locator2 = currentLocators.elementAt(i);
						
						if (!locator1.equals(locator2))
						{
							isChanged = true;
							break;
						}
					}														
				}
				else
				{
					isChanged = true;
				}
			}
	
			if (isChanged)
			{
				String prompt = DialogResources.getString("QuerySaveOrCancelDialog.prompt"); //$NON-NLS-1$
	    		MessageDialog saveOrCancel = 
	    			new MessageDialog
	    				(this.getShell(), 
	    				 QuerySaveOrCancelDialog.S_DIALOG_TITLE, 
	    				 null, 
	    				 prompt, 
	    				 MessageDialog.QUESTION, 
	    				 new String[] {QuerySaveOrCancelDialog.S_SAVE_BUTTON, QuerySaveOrCancelDialog.S_DISCARD_BUTTON}, 
	    				 0);

	    		// open returns the pressed button's index. Any other value, such as closing the
	    		// dialog without a button, leaves rc at 1 and keeps the user on the page.
	    		int closeIndex = saveOrCancel.open();
	    		
	    		// map the pressed button index to a return code: 1 = cancel, 45 = save, 46 = discard
	    		int rc = 1;
			if (closeIndex == 0)
				rc = 45;
			else if (closeIndex == 1){
				rc = 46;
			}
			
			if (rc == 1)
				isOkToLeave = false;
			else if (rc == 45)
			{						
				// Leaving is allowed only if saveFilterString succeeds.
				isOkToLeave = saveFilterString();
			}
			else if (rc == 46)
				isOkToLeave = true;
			}
		}
		
		// True when nothing changed, when the user chose discard, or when the save succeeded.
		return isOkToLeave;
	}
	public void handleEvent(Event event)
	{
		if (event.type == SWT.Selection)
		{
			if (event.widget.equals(debugInfoLocatorComp.getAddButton()))
			{
				// A copy of the table's current locators is passed, so the dialog never holds the
				// table's own list.
				DebugInfoLocatorSelectionDialog selectionDialog = new DebugInfoLocatorSelectionDialog(
					debugInfoLocatorComp.getAddButton().getShell(),
					DebugInfoLocatorUtil.loadDebugInfoLocatorsFromPersistence(),
					debugInfoLocatorComp.getLocators() == null ? null : new Vector<DebugInfoLocator>(debugInfoLocatorComp.getLocators()));
				if (selectionDialog.open() == Window.OK)
				{
					Vector<DebugInfoLocator> locators = selectionDialog.getSelectedLocators();
					// The dialog's selection replaces all rows, but the baselines stay as they
					// are, so okToLeave sees the change.
					debugInfoLocatorComp.setLocators(locators);							
				}
			}		
		}
	}
}
