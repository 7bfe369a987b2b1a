package com.ibm.tpf.subsystem.debug.session.ui;

import com.ibm.tpf.core.dialogs.DialogResources;
import com.ibm.tpf.menumanager.dialogs.QuerySaveOrCancelDialog;
import com.ibm.tpf.subsystem.debug.core.DebugCoreResources;
import com.ibm.tpf.subsystem.debug.core.InvalidRegistrationInfoException;
import com.ibm.tpf.subsystem.debug.core.RegistrationPacket;
import com.ibm.tpf.subsystem.debug.session.actions.RegisterAction;
import com.ibm.tpf.system.core.ITPFConstants;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.highlight.sessions.TPFSessionItem;
import com.ibm.tpf.system.highlight.sessions.TPFSystemSessionRegistrationTracker;
import com.ibm.tpf.system.remote.debug.info.DebugInfoLocator;
import com.ibm.tpf.system.util.RegistrationActionEnum;
import com.ibm.tpf.system.util.SessionTypeEnum;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.filters.ISystemFilterStringEditPaneListener;
import org.eclipse.rse.ui.propertypages.SystemBasePropertyPage;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

/**
 * Property page for a session filter. A registration radio button group is added
 * to the form. The user may choose to connect or disconnect the session upon
 * applying/closing the property page or do nothing with the session keeping its
 * current state.
 */

public class SessionPropertyPage 
	extends SystemBasePropertyPage
	implements ITPFConstants, Listener, ISystemFilterStringEditPaneListener {
	
	protected SystemMessage errorMessage = null;
	protected NewSessionComposite form;
	protected Button deregisterSessionRadioButton, registerSessionRadioButton, doNothingRadioButton;
	
	/**
	 * Constructor for SessionPropertyPage.
	 */
	public SessionPropertyPage() {
		super();
	}

	protected Control createContentArea(Composite parent) {
		
		form = new NewSessionComposite(parent.getShell(),true);
		Control page = form.createContents(parent);
		
		createRegisterSessionArea(page, parent);
		
		form.addChangeListener(this);
		return page;
	}
	
	protected void createRegisterSessionArea(Control page, Composite parent)
	{
		Group registrationGroup = CommonControls.createGroup(parent, "Registration"); //$NON-NLS-1$
	    
		// Create the radio buttons, Do nothing, register, deregister
		doNothingRadioButton = CommonControls.createRadioButton(registrationGroup, 
				DebugCoreResources.getString("SessionDoNothing"), 4); //$NON-NLS-1$

		registerSessionRadioButton = CommonControls.createRadioButton(registrationGroup, 
				DebugCoreResources.getString("SessionRegister"), 4); //$NON-NLS-1$

		deregisterSessionRadioButton = CommonControls.createRadioButton(registrationGroup, 
				DebugCoreResources.getString("SessionDeregister"), 4); //$NON-NLS-1$
		
		// Default is not to do anything
		doNothingRadioButton.setSelection(true);		
	}
	
	protected boolean verifyPageContents() {
		errorMessage = null;
		errorMessage = form.verify();
		if (errorMessage!=null) {
			setErrorMessage(errorMessage);
		} else {
			clearErrorMessage();
		}
		return (errorMessage==null);
	}	
		
    protected ISystemFilter getFilter() {
    	Object element = getElement();
	    if (element instanceof ISystemFilter)
	      return (ISystemFilter)element;
    	// The element must be a filter or a filter reference; anything else fails the cast.
    	return ((ISystemFilterReference)element).getReferencedFilter();
    }    

	protected void doInitializeFields() {
		form.setFilterString(getFilterString(), 0);
		
		form.loadPersistedCustomDebugRegistrationInfo(getFilter());
		// Cleared after loading so the loaded values don't count as edits and trigger the
		// save-or-discard prompt.
		form.setChanged(false);
		form.disableTerminalGroup();
	}
	
	/**
	 * A transient filter yields "". Otherwise only the first filter string is used.
	 */
	private String getFilterString() {
		String filterString = ""; //$NON-NLS-1$
		ISystemFilter filter = getFilter();
		
		boolean isTransient = filter.isTransient();
		if (!isTransient) {
			filter.getParentFilterPool();
			String[] filterStrings = filter.getFilterStrings();
			filterString = filterStrings[0];
		}
		
		return filterString;
	}
	
	public boolean performOk() {
		// Calls the parent's check, not this class's okToLeave, so no save-or-discard dialog
		// appears on OK. The validity flag is restored because only the returned result is wanted.
		boolean oldValid = isValid();
		boolean newValid = super.okToLeave(); // parent validation
		setValid(oldValid);
		
		if (newValid) {
			newValid = saveFilterString();
		}
		
		if (newValid) {
			ISystemFilter filter = getFilter();
			Object obj = getElement();
			if (obj instanceof SystemFilterReference) {
				ISubSystem ss = ((SystemFilterReference)obj).getSubSystem();
				String ssName = ss.getName();

				TPFSessionItem item = new TPFSessionItem(ss.getHost().getHostName(), 
						filter.getName(), getRequestType(), "");	 //$NON-NLS-1$
				
				// Do nothing selected: the session is marked modified, and for these three
				// subsystem names a resource change event of type 82 is fired.
				if (!deregisterSessionRadioButton.getSelection() && 
					!registerSessionRadioButton.getSelection()) {
					TPFSystemSessionRegistrationTracker.getInstance().setSessionStateModified(ss.getHost(), item);
					if (ssName.equalsIgnoreCase("Debug")|| //$NON-NLS-1$
						ssName.equalsIgnoreCase("Performance Analyzer")|| //$NON-NLS-1$
						ssName.equalsIgnoreCase("Code Coverage")) //$NON-NLS-1$
					{
						// fire property page event
						RSECorePlugin.getTheSystemRegistry().fireEvent(new SystemResourceChangeEvent(ss, 82, ss));
					}
				}
	
			}
		}
		// The element must be an ISystemFilterReference here, or the cast throws.
		if (newValid && registerSessionRadioButton.getSelection()) {
			// User wants to register the session. Create an action...
			RegisterAction dbgreg = new RegisterAction (
					DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.register.label"),   //$NON-NLS-1$
					DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.register.tooltip"), //$NON-NLS-1$
					DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.register.verbage"), //$NON-NLS-1$
					getShell(), RegistrationActionEnum.DBG_OPERATION_CONNECT);
			
			dbgreg.doReg(new ISystemFilterReference[] {(ISystemFilterReference) getElement()});
		} else if (newValid && deregisterSessionRadioButton.getSelection()) {
			// User wants to deregister the session. Create an action...
			RegisterAction dbgreg = new RegisterAction(
					DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.unregister.label"), //$NON-NLS-1$
					DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.unregister.tooltip"), //$NON-NLS-1$
					DebugCoreResources.getString("com.ibm.tpf.system.core.ui.action.debug.unregister.verbage"), //$NON-NLS-1$
					getShell(), RegistrationActionEnum.DBG_OPERATION_DISCONNECT);
			dbgreg.doReg(new ISystemFilterReference[] {(ISystemFilterReference) getElement()});
		}
		
		return newValid;
	}
	
	private boolean saveFilterString(){
		try {
			// We want to take what is in the entry fields but keep the ordering of the data in the registrationPacket
			RegistrationPacket packet = new RegistrationPacket(getFilterString(), getRequestType(), ""); //$NON-NLS-1$
			
			// Captured before parseInfo replaces the packet contents with the form's string, then
			// put back. The form's fields win, but the stored locator settings survive.
			boolean isUseDebugInfoLocator = packet.isUseDebugInfoLocators();
			boolean isTimeStampMatch = packet.isMatchTimeStamp();
			Vector<DebugInfoLocator> locators = packet.getDebugInfoLocators();
			
			packet.parseInfo(form.getFilterString());
			
			packet.setUseDebugInfoLocators(isUseDebugInfoLocator);
			packet.setMatchTimeStamp(isTimeStampMatch);
			packet.setDebugInfoLocators(locators);
			
			String persistableFilterString = packet.generatePersistableString();
			
			getFilter().setFilterStrings(new String[] { persistableFilterString });
			
			form.persistCustomDebugRegistrationInfo( getFilter(), false );
			
			// Commits the new filter string and the custom registration info together.
			getFilter().commit();				
		} catch (InvalidRegistrationInfoException e) {
			// A registration parse failure is printed, shown and reported as a failed save.
			e.printStackTrace();
			setErrorMessage(e.getSystemMessage());
			return false;
		} catch (Exception e) {
			SystemMessage msg = TPFPlugin.getDefault().getPluginMessage("TPFVAL1301"); //$NON-NLS-1$
			// The page is marked invalid only if the message is found; the save fails either way.
			if (msg != null) {
				setErrorMessage(msg);
				setValid(false);
			}
			return false;
		}
		
		return true;
	}

	@Override
	public void backupChangedState() {
	}

	@Override
	public void filterStringChanged(SystemMessage message) {
		if (message != null) {
			setErrorMessage(message);
		} else {
			clearErrorMessage();
		}
		// Page validity follows the message: valid exactly when there is none.
		setValid(message == null);
	}

	@Override
	public void restoreChangedState() {
	}

	@Override
	public void handleEvent(Event event) {
		
	}
	
	@Override
	public boolean okToLeave() {
		// The prompt appears only after the parent's checks pass.
		boolean isOkToLeave = super.okToLeave();
		
		if (isOkToLeave) {
			isOkToLeave = checkSaveOrDiscardChanges();
		}
		
		return isOkToLeave;
	}
	
	/**
	 * Bring up the 'unsaved-changes' dialog and ask the user to save or discard the changes
	 */
	protected boolean checkSaveOrDiscardChanges() {
		boolean isOkToLeave = true;
		
		if (form.isChanged()) {
			String prompt = DialogResources.getString("QuerySaveOrCancelDialog.prompt");
			MessageDialog saveOrCancel = new MessageDialog(getShell(), 
					QuerySaveOrCancelDialog.S_DIALOG_TITLE, null, prompt, MessageDialog.QUESTION,
					new String[]{QuerySaveOrCancelDialog.S_SAVE_BUTTON, QuerySaveOrCancelDialog.S_DISCARD_BUTTON}, 0);
			
			// Index 0 is Save and 1 is Discard, matching the button array. Any other result, such
			// as closing the dialog, leaves rc at 45, which saves.
			int closeIndex = saveOrCancel.open();
			// 45 = save, 46 = discard, 1 = stay on the page
			int rc = 45;
		
			if (closeIndex == 0) {
				rc = 45;
			} else if (closeIndex == 1) {
				rc = 46;
			}
			
			if (rc == 1) {
				isOkToLeave = false;
			} else if (rc == 45) {
				// SAVE THE CHANGES
				isOkToLeave = saveFilterString();
			} else if (rc == 46) {
				// DISCARD THE CHANGES
				// do nothing, since we don't want to persist registration packet info changes
				isOkToLeave = true;		
			}
		}
		return isOkToLeave;
	}
	
	@Override
	public void setVisible(boolean visible) {
		super.setVisible(visible);	
		if (visible) { handleVisible(); }
	}
	
	protected void handleVisible() {
		// Fields are reloaded from the filter each time the page is shown, but not while an error
		// is displayed, so the user's invalid input stays visible.
		if (getErrorMessage() == null) {
			doInitializeFields();
		}
	}
	
	/**
	 * Subclasses override this for other session types. It feeds both the registration packet and
	 * the session item.
	 */
	protected SessionTypeEnum getRequestType() {
		return SessionTypeEnum.DEBUG;
	}
	
}
