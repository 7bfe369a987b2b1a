/*
 * Builds a new-connection wizard page that stacks an optional extra subsystem form, a source
 * lookup area and a debug info locator table, then writes their values when the connection is
 * created. The locator table exists only after createContents has run. Until then, getLocatorNames
 * returns an empty string, isUseDebugInfoLocators returns false and applyValues saves the source
 * lookup configuration without UI. The page also handles selection events itself, opening a
 * selection dialog for the table's Add button.
 */
package com.ibm.tpf.subsystem.debug.core.ui;

import com.ibm.tpf.system.core.TPFSystem;
import com.ibm.tpf.system.core.internal.sourcelookup.TPFSourceLookupComposite;
import com.ibm.tpf.system.remote.debug.info.DebugInfoLocator;
import com.ibm.tpf.system.remote.debug.info.DebugInfoLocatorSelectionDialog;
import com.ibm.tpf.system.remote.debug.info.DebugInfoLocatorTableComposite;
import com.ibm.tpf.system.remote.debug.info.DebugInfoLocatorUtil;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.IWizard;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.core.subsystems.ISubSystemConfiguration;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.propertypages.ISystemSubSystemPropertyPageCoreForm;
import org.eclipse.rse.ui.wizards.AbstractSystemNewConnectionWizardPage;
import org.eclipse.rse.ui.wizards.newconnection.RSEDefaultNewConnectionWizardMainPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;

public class TPFDebugWizardPage extends AbstractSystemNewConnectionWizardPage implements Listener {

    // Debug info locator composite
    private DebugInfoLocatorTableComposite debugInfoComp;

    /**
     * Set in createContents and null if the page was never shown; applyValues checks this to
     * choose how to save.
     */
    private TPFSourceLookupComposite sourceLookupComp;

    /**
     * Supplied by the caller and may be null, in which case nothing extra is drawn or committed.
     */
    private ISystemSubSystemPropertyPageCoreForm additionalForm;

    public TPFDebugWizardPage(IWizard wizard, ISubSystemConfiguration parentFactory,
            ISystemSubSystemPropertyPageCoreForm form) {
        super(wizard, parentFactory);
        additionalForm = form;
    }

    public Control createContents(Composite parent) {
	    Composite comp = CommonControls.createComposite(parent);
        // Let the additional form add its own contents
        if (additionalForm != null)
        {
        	additionalForm.createContents(comp, this, parent.getShell());
        }

        createSourceLookupComposite(comp);
        
		Group group = CommonControls.createGroup(comp,
				PropertiesPreferencesPageResources.getString("com.ibm.tpf.subsystem.debug.core.ui.tpfconnectionwizard.debug.debuglocators"));
		debugInfoComp = new DebugInfoLocatorTableComposite(this);
		debugInfoComp.setShowWarning(false);
		debugInfoComp.createControl(group);
		debugInfoComp.setOverrideAdd(true);
		debugInfoComp.setAllowEdit(false);
 
		// The page is complete at once, so the wizard can finish without any entry here.
		setPageComplete(true);

		// clear error/message
		SystemMessage msg = null;
		setErrorMessage(msg);
		setMessage(msg);
		return comp;
    }
    
    /**
     * Commits the extra form (when shown and valid), copies the locator settings onto the host only when it is a
     * TPFSystem, then saves the source lookup configuration. Always returns true.
     */
    public boolean applyValues(ISubSystem ss) {
        // the form is committed when it was shown (createContents made the locator table) and
        // its values are valid
        if (additionalForm != null && debugInfoComp != null && additionalForm.verifyFormContents())
        {
        	// Reached only after verifyFormContents passes; invalid contents are skipped silently
        	// and applyValues still returns true.
        	additionalForm.performOk();
        }

		// Locator settings are copied only when createContents built the table.
		if (ss != null && debugInfoComp != null) {
			IConnectorService service = ss.getConnectorService();
			if (service != null) {
				IHost host = service.getHost();
				if (host != null && host instanceof TPFSystem) {
					TPFSystem tpfConn = (TPFSystem)host;
					tpfConn.setUseDebugInfoLocators(debugInfoComp.isUseDebugInfoLocators(), false);
					// gatherLocatorNames turns the locator vector into a single value, the same
					// helper getLocatorNames uses.
					tpfConn.setDebugInfoLocators(DebugInfoLocatorUtil.gatherLocatorNames(debugInfoComp.getLocators()), false);
					tpfConn.setDebugInfoLocatorMatchTimeStamp(debugInfoComp.isMatchTimeStamp(), false);
				}
			}
		}

        // save the source lookup configuration, without UI if the composite was never created
		if (sourceLookupComp == null) {
			// With no composite, a new one for the uppercased host name is built only to save
			// without controls. It is stored in the field, so a later call takes the
			// saveConfiguration branch.
			sourceLookupComp = new TPFSourceLookupComposite(getHostName(), "");
			sourceLookupComp.saveConfigurationWithoutUI();
		}else {
			sourceLookupComp.saveConfiguration();
		}

        return true;
    }

	/**
	 * create the source lookup composite.
	 */
	private void createSourceLookupComposite(Composite parent) {
		// getHostName may return null when there is no main page; that value is passed on
		// unchanged.
		sourceLookupComp = new TPFSourceLookupComposite(getHostName(), "");
		sourceLookupComp.createContentArea(parent);
	}

	/**
	 * Uppercases the host name typed on the main page, so "myhost" becomes "MYHOST"; returns null
	 * when no main page is found.
	 */
	public String getHostName() {
		RSEDefaultNewConnectionWizardMainPage page = getMainPage();
		if (page != null) {
			return page.getSystemConnectionForm().getHostName().toUpperCase();
		}
		return null;
	}

	/**
	 * Returns "" rather than null when the table was never created or has no locator vector.
	 */
	public String getLocatorNames() {
		String locatorNames = ""; //$NON-NLS-1$
		if (debugInfoComp != null) {
			Vector<DebugInfoLocator> locators = debugInfoComp.getLocators();
			if (locators != null) {
				locatorNames = DebugInfoLocatorUtil
						.gatherLocatorNames(locators);
			}
		}
		return locatorNames;
	}
	
	public boolean isUseDebugInfoLocators()
	{
		boolean isUse = false;
		if(debugInfoComp!=null)
		{
			isUse = debugInfoComp.isUseDebugInfoLocators();
		}
		return isUse;
	}

	@Override
	public void handleEvent(Event event) {
		// Only selection events on the table's Add button are handled; other events, and events
		// before the table exists, are ignored.
		if (event.type == SWT.Selection && debugInfoComp != null) {
			if (event.widget.equals(debugInfoComp.getAddButton())) {
				// get all available debug info locators from persisted store
				DebugInfoLocatorSelectionDialog dialog = new DebugInfoLocatorSelectionDialog(
						debugInfoComp.getAddButton().getShell(),
						DebugInfoLocatorUtil
								.loadDebugInfoLocatorsFromPersistence(),
						debugInfoComp.getLocators());
				// The dialog lists all persisted locators along with the current ones. On OK the
				// table's locators are replaced by the selection; otherwise they are left as they
				// were.
				if (dialog.open() == Window.OK) {
					debugInfoComp.setLocators(dialog.getSelectedLocators());
				}
			}
		}
	}
}
