package com.ibm.tpf.system.codecoverage.ui;

import com.ibm.tpf.subsystem.debug.session.ui.SessionPropertyPage;
import com.ibm.tpf.system.util.SessionTypeEnum;

import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.internal.ui.view.SystemPerspectiveHelpers;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CodeCoverageSessionPropertyPage extends SessionPropertyPage
{
	/**
	 * Snapshot of the root save directory, taken when the page is built; performOk compares the
	 * value at OK time against it to decide whether the filter reference must be refreshed.
	 */
	private String initialRootSaveDirectory = null ;
	
	protected Control createContentArea(Composite parent)
	{
		// create our registration area...
		form = new NewCodeCoverageSessionComposite(parent.getShell(), true);
		Control page = form.createContents(parent); // creates properties not specific to the
		// host/system type 
		
		doInitializeFields();
		super.createRegisterSessionArea(page, parent);

		form.addChangeListener(this); // changes that the user makes via the
		// wizard area will be reported back to
		// this composite    	
		initialRootSaveDirectory = ((NewCodeCoverageSessionComposite)form).getRootSaveDirectory();
		
		return page;
	}

	protected boolean checkSaveOrDiscardChanges()
	{
		return true;
	}    

	protected void handleVisible()
	{
		// code coverage doesn't have a status page so we override this method to do nothing
	}

	protected SessionTypeEnum getRequestType()
	{
		return SessionTypeEnum.CODECOVERAGE;
	}
	/**
	 * Keeps TPFVAL5003 messages from being replaced by other messages.
	 * @see org.eclipse.rse.ui.view.ISystemMessageLine#filterStringChanged(SystemMessage)
	 */
	public void filterStringChanged(SystemMessage msg)
	{
		// Only messages whose full ID starts with TPFVAL5003 bypass the superclass, so they stay
		// shown as the error; a null message or null ID goes to the superclass.
		if (msg != null && msg.getFullMessageID() != null && msg.getFullMessageID().startsWith("TPFVAL5003")) //$NON-NLS-1$
		{
			setErrorMessage(msg);
		}
		else
		{
			super.filterStringChanged(msg);
		}
	}

	// we do our own thing
	protected boolean wantAutomaticValidManagement()
	{
		return false;
	}

	/*
	 * (non-JavaDoc)
	 * @see org.eclipse.jface.preference.IPreferencePage#performOk()
	 */
	public boolean performOk()
	{
		boolean result = super.performOk();
		if (result)
		{			
			String currentRootSaveDirectory = ((NewCodeCoverageSessionComposite)form).getRootSaveDirectory();
			// Refresh when exactly one of the two values is null, or both are set and differ. Both
			// null, or equal strings, means no refresh.
			boolean refreshSession = false;  // usually do not refresh...
			// is either now being changed from blank to non blank or non blank to 
			// blank
			if ((initialRootSaveDirectory == null && currentRootSaveDirectory != null) ||
					(initialRootSaveDirectory != null && currentRootSaveDirectory == null))
			{
				refreshSession = true;
			}
			else
			{
				// no transition from blank to non blank or non blank to blank
				// but are they different?
				if (initialRootSaveDirectory != null && currentRootSaveDirectory != null)
				{
					if (initialRootSaveDirectory.equals(currentRootSaveDirectory) == false)
					{
						refreshSession = true;							
					}    					
				}
			}			
			// A register or deregister selection cancels the refresh even if the directory
			// changed.
			if (deregisterSessionRadioButton.getSelection() || registerSessionRadioButton.getSelection())
			{
				// no refresh needed.
				refreshSession = false;
			}
			if (refreshSession)
			{
				Object element = getElement();
				if (element != null && (element instanceof SystemFilterReference))
				{
					SystemFilterReference systemFilterRef = (SystemFilterReference) element;
					// Marked stale first, so the next expand of the filter reference reloads its
					// children, then the event redraws it now.
					systemFilterRef.markStale(true);  					
					// set the filter reference stale so that when the filter ref is expanded it will be refreshed
					// refresh the filter ref
					RSECorePlugin.getTheSystemRegistry().fireEvent(SystemPerspectiveHelpers.findRSEView(), 
							new SystemResourceChangeEvent(systemFilterRef, 
									85, 
									systemFilterRef));	
				}				
			}	
		}
		return result;   	    	
	}    	        	
}
