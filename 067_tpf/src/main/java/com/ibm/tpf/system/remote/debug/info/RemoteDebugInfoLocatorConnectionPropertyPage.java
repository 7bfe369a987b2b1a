/*
 * Edits the debug info locator settings of a selected remote connection in a property page that
 * wraps a DebugInfoLocatorTableComposite. createContentArea builds the table and then fills it
 * from the connection: the use flag, the timestamp-matching flag and the locator list, but only
 * when the element is a TPFSystem. The add button opens a selection dialog, and its OK result
 * replaces the table rows. performOk writes the rows back as one gathered name string, plus both
 * flags, to the same connection.
 */
package com.ibm.tpf.system.remote.debug.info;

import com.ibm.tpf.system.core.ITPFConstants;
import com.ibm.tpf.system.core.TPFSystem;

import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.ui.propertypages.SystemBasePropertyPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class RemoteDebugInfoLocatorConnectionPropertyPage extends SystemBasePropertyPage implements ITPFConstants, Listener
{

	protected DebugInfoLocatorTableComposite debugInfoLocatorComp;
	private Vector<DebugInfoLocator> initialLocatorList = new Vector<DebugInfoLocator>();

	public RemoteDebugInfoLocatorConnectionPropertyPage()
	{
		super();
	}

	protected Control createContentArea(Composite parent)
	{
		// The page passes itself to the composite, and handleEvent below reacts to selections of
		// the composite's add button.
		debugInfoLocatorComp = new DebugInfoLocatorTableComposite(this);
		debugInfoLocatorComp.setShowWarning(false);
		Control comp = debugInfoLocatorComp.createControl(parent);
		debugInfoLocatorComp.setOverrideAdd(true);
		debugInfoLocatorComp.setAllowEdit(false);
		// Values are loaded only here, since this page has no setVisible override, so showing the
		// page again does not reload them.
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

	/**
	 * Return the connection that was selected for this property page
	 * @return the connection that was selected for this property page, may be null
	 */
	protected IHost getConnection()
	{
		// Stays null for any element that is not an IHost, and every caller checks for null before
		// using it.
		IHost conn = null;
		Object element = getElement();
		
		if (element instanceof IHost)
		{
			conn = (IHost)element;
		}
		
		return conn;
	}	
	
	/**
	 * Initialize the fields on this page with data retrieved from the connection
	 */
	protected void doInitializeFields()
	{		
		IHost conn = getConnection();
				
		// A host that is not a TPFSystem leaves the table at its defaults and initialLocatorList
		// as an empty Vector.
		if (conn != null && conn instanceof TPFSystem)
		{		
			boolean useDebugInfoLocators = ((TPFSystem)conn).isUseDebugInfoLocators();		
			debugInfoLocatorComp.setUseDebugInfoLocators(useDebugInfoLocators);
			debugInfoLocatorComp.setMatchTimeStamp(((TPFSystem)conn).isDebugInfoLocatorMatchTimeStamp());
			initialLocatorList = ((TPFSystem)conn).getDebugInfoLocators();
			debugInfoLocatorComp.setLocators(initialLocatorList);
		}
	}	

	public boolean performOk() {
		// okToLeave is called only for its result, and the saved validity is restored so that the
		// check cannot change the page's valid state.
		boolean oldValid = isValid();
		boolean newValid = super.okToLeave();
		setValid(oldValid);
		if (newValid)
		{			
			IHost conn = getConnection();
			if (conn != null && conn instanceof TPFSystem)
			{
				Vector<DebugInfoLocator> locators = debugInfoLocatorComp.getLocators();
				// A null list leaves the stored locator names untouched, while both flags are
				// still written.
				if (locators != null)
				{
					String locatorNames = DebugInfoLocatorUtil.gatherLocatorNames(locators);
					((TPFSystem)conn).setDebugInfoLocators(locatorNames, true);
				}				
				((TPFSystem)conn).setUseDebugInfoLocators(debugInfoLocatorComp.isUseDebugInfoLocators(), true);
				((TPFSystem)conn).setDebugInfoLocatorMatchTimeStamp(debugInfoLocatorComp.isMatchTimeStamp(), true);
			}
		}
		
		// Returns the okToLeave result even when nothing was saved because the element is not a
		// TPFSystem.
		return newValid;
	}
	
	public void handleEvent(Event event)
	{
		if (event.type == SWT.Selection)
		{
			if (event.widget.equals(debugInfoLocatorComp.getAddButton()))
			{
				// The dialog gets the persisted locators and the table's current rows.
				DebugInfoLocatorSelectionDialog selectionDialog = new DebugInfoLocatorSelectionDialog(
					debugInfoLocatorComp.getAddButton().getShell(),
					DebugInfoLocatorUtil.loadDebugInfoLocatorsFromPersistence(),
					debugInfoLocatorComp.getLocators());
				// Cancelling leaves the table rows as they were.
				if (selectionDialog.open() == Window.OK)
				{
					Vector<DebugInfoLocator> locators = selectionDialog.getSelectedLocators();
					// The dialog's selection replaces the whole list rather than being appended to
					// it.
					debugInfoLocatorComp.setLocators(locators);							
				}
			}		
		}
	}
}
