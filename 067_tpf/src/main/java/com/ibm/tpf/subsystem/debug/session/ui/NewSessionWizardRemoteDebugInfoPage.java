/*
 * Provides the wizard page where a new debug session picks its debug info locators, seeded from
 * the parent connection's locators and flags when that connection is a TPFSystem. The Add button
 * opens a selection dialog in place of the composite's own add handling, and a confirmed choice
 * replaces the whole list. The wizard reads the result through getLocatorNames,
 * isUseDebugInfoLocators and addToFilterString. addToFilterString writes the locator settings into
 * the session's filter string, using the page's values if it was built and the parent connection's
 * values if it was not.
 */
package com.ibm.tpf.subsystem.debug.session.ui;

import com.ibm.tpf.subsystem.debug.core.InvalidRegistrationInfoException;
import com.ibm.tpf.subsystem.debug.core.RegistrationPacket;
import com.ibm.tpf.system.core.TPFSystem;
import com.ibm.tpf.system.remote.debug.info.DebugInfoLocator;
import com.ibm.tpf.system.remote.debug.info.DebugInfoLocatorSelectionDialog;
import com.ibm.tpf.system.remote.debug.info.DebugInfoLocatorTableComposite;
import com.ibm.tpf.system.remote.debug.info.DebugInfoLocatorUtil;
import com.ibm.tpf.system.util.IDebugHelpContext;
import com.ibm.tpf.system.util.SessionTypeEnum;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.filters.dialogs.SystemNewFilterWizard;
import org.eclipse.rse.ui.wizards.AbstractSystemWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class NewSessionWizardRemoteDebugInfoPage extends AbstractSystemWizardPage 
											     implements IDebugHelpContext, 
											     			Listener {
		
	/**
	 * Stays null until createContents runs, so every public getter and addToFilterString checks it
	 * before using the page's values.
	 */
	private DebugInfoLocatorTableComposite debugInfoComp = null; 
	
	public NewSessionWizardRemoteDebugInfoPage( SystemNewFilterWizard wizard) {
		super(wizard,
		        com.ibm.tpf.system.remote.debug.info.Messages.NewSessionWizardRemoteDebugInfoPage_pageTitle,
		        com.ibm.tpf.system.remote.debug.info.Messages.NewSessionWizardRemoteDebugInfoPage_pageTitle,
		        com.ibm.tpf.system.remote.debug.info.Messages.NewSessionWizardRemoteDebugInfoPage_pageDesc);
		
	}
	/**
	 * Create the widgets for this wizard page
	 *
	 * @see org.eclipse.rse.ui.wizards.AbstractSystemWizardPage#createContents(Composite)
	 */
	public Control createContents(Composite parent)
	{
		// The page passes itself to the composite, and handleEvent reacts to Selection events from
		// the composite's Add button.
		debugInfoComp = new DebugInfoLocatorTableComposite( this );
		debugInfoComp.setShowWarning(false);

		Control control = debugInfoComp.createControl( parent );
		
		// set overrideAdd to true.  We want to use DebugInfoLocatorSelectionDialog.
		debugInfoComp.setOverrideAdd( true );
		debugInfoComp.setAllowEdit( false );

		// This must run after debugInfoComp is assigned, because doInitialize writes the parent
		// connection's locators and flags straight into it.
		doInitialize();
		// The page counts as complete at once, so the wizard can finish without the user touching
		// the locator list.
		setPageComplete(true);

		// Passing a null message clears both the error line and the information line of the page.
		SystemMessage msg = null;

		setErrorMessage(msg);
		setMessage(msg);
		return control;
	}
	
	/**
	 * For a missing or non-TPFSystem parent connection, the composite gets an empty vector and its
	 * two flags keep their defaults.
	 */
	private void doInitialize() {
		IHost parentConn = ((NewSessionWizard) getWizard()).getParentConnection();
		
		Vector<DebugInfoLocator> parentConnLocators = new Vector<>();
				
		if (parentConn != null && parentConn instanceof TPFSystem) {
			parentConnLocators = ((TPFSystem)parentConn).getDebugInfoLocators();
			debugInfoComp.setUseDebugInfoLocators(((TPFSystem)parentConn).isUseDebugInfoLocators());
			debugInfoComp.setMatchTimeStamp(((TPFSystem)parentConn).isDebugInfoLocatorMatchTimeStamp());
		}
		
		debugInfoComp.setLocators( parentConnLocators );  

		
	}
	
	
	
	/**
	 * Return the first control to have the input focus for the wizard page. 
	 *
	 * @see org.eclipse.rse.ui.wizards.AbstractSystemWizardPage#getInitialFocusControl()
	 */
	protected Control getInitialFocusControl() {
		// Focus starts on the Add button, which opens the selection dialog.
		return debugInfoComp.getAddButton();
	}

	/**
	 * Called when the wizard finishes.
	 */
	public boolean performFinish() {		
		// Nothing is saved here. The locator settings reach the session through addToFilterString.
		return true;
	}

	/**
	 * Returns an empty string when the page was never built or has no locator vector. Otherwise
	 * DebugInfoLocatorUtil joins the locator names.
	 */
	public String getLocatorNames()
	{
		String locatorNames = ""; //$NON-NLS-1$
		
		if ( debugInfoComp != null )
		{
			Vector<DebugInfoLocator> locators = debugInfoComp.getLocators();
			
			if ( locators != null )
			{
				locatorNames = DebugInfoLocatorUtil.gatherLocatorNames( locators );
			}
		}
		
		return locatorNames;
	}

	/**
	 * Reports false when the page was never built, whatever the parent connection holds.
	 */
	public boolean isUseDebugInfoLocators()
	{
		boolean isUse = false;
		
		if ( debugInfoComp != null )
		{
			isUse = debugInfoComp.isUseDebugInfoLocators();
		}
				
		return isUse;
	}
	
	/**
	 * Parses the filter string into a RegistrationPacket, overwrites its locator flag, timestamp
	 * flag and locator list, then rebuilds the persistable string. A null input comes back as
	 * null. A parse failure prints the stack trace and returns the input unchanged.
	 */
	public String addToFilterString(String filterString)  {
		String s = filterString;
		
		if ( filterString != null && debugInfoComp != null ) {
			try {
				RegistrationPacket packet = new RegistrationPacket(filterString, SessionTypeEnum.DEBUG, "");			 //$NON-NLS-1$
				packet.setUseDebugInfoLocators(debugInfoComp.isUseDebugInfoLocators());
				packet.setMatchTimeStamp(debugInfoComp.isMatchTimeStamp());
				packet.setDebugInfoLocators(debugInfoComp.getLocators());
				s = packet.generatePersistableString();
			} catch (InvalidRegistrationInfoException e) {
				e.printStackTrace();
			}
		} else if (filterString != null) {
			// in this case, user never set up remote debug info locators on this page
			// look to the parent connection for those
			IHost parentConn = ((NewSessionWizard) getWizard()).getParentConnection();
			if (null != parentConn && parentConn instanceof TPFSystem) {
				TPFSystem system = (TPFSystem)parentConn;
				// A parent that does not use locators leaves the filter string exactly as passed
				// in.
				if (system.isUseDebugInfoLocators()) {
					// still need to save out those locators to the filter string
					Vector<DebugInfoLocator> parentConnLocators = system.getDebugInfoLocators();
					try {
						RegistrationPacket packet = new RegistrationPacket(filterString, SessionTypeEnum.DEBUG, ""); //$NON-NLS-1$
						packet.setUseDebugInfoLocators(system.isUseDebugInfoLocators());
						packet.setMatchTimeStamp(system.isDebugInfoLocatorMatchTimeStamp());
						packet.setDebugInfoLocators(parentConnLocators);
						s = packet.generatePersistableString();
					} catch (InvalidRegistrationInfoException e) {
						e.printStackTrace();
					}
				}
			}
		}
		
		return s;
	}
	
	@Override
	public void handleEvent(Event event)
	{		
		// Any other event, or a selection from another widget, is ignored.
		if ( event.type == SWT.Selection && event.widget.equals( debugInfoComp.getAddButton() ) )
		{
			// The dialog lists every locator loaded from persistence and also receives the
			// composite's current locators.
			DebugInfoLocatorSelectionDialog dialog = new DebugInfoLocatorSelectionDialog(  
				debugInfoComp.getAddButton().getShell(), 
				DebugInfoLocatorUtil .loadDebugInfoLocatorsFromPersistence(), 
				debugInfoComp.getLocators() );
			
			// Cancelling keeps the current list. OK replaces the whole list with the dialog's
			// selection rather than adding to it.
			if ( dialog.open() == Dialog.OK )
			{
				debugInfoComp.setLocators( dialog.getSelectedLocators() ); 
			}
		}
	}
}
