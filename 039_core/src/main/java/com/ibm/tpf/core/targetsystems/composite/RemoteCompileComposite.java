package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.preferences.RemoteCompileDiagnosticPreferenceTab;
import com.ibm.tpf.core.preferences.RemoteCompileGeneralPreferenceTab;
import com.ibm.tpf.core.preferences.RemoteCompileListingPreferenceTab;
import com.ibm.tpf.core.preferences.RemoteCompileOtherPreferenceTab;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * This composite displays the remote compile options, grouped into the General, Listing,
 * Diagnostic and Other twistie sections.
 */
public class RemoteCompileComposite extends ExpansionAdapter implements Listener, IEnabledComposite
{			
	private Composite entryTable;
	private Vector list;
	private String ID;

	/**
	 * This is static, so every new instance overwrites it and all instances share the prefix of
	 * the last one built.
	 */
	public static String TRACEPREFIX = null;
	private Thread thread = null;

	// Preference pages for remote compile	
	private RemoteCompileGeneralPreferenceTab general;
	private RemoteCompileListingPreferenceTab listings;
	private RemoteCompileDiagnosticPreferenceTab diagnostics;
	private RemoteCompileOtherPreferenceTab other;	
	
	/**
	 * Constructor for RemoteCompileComposite.
	 */
	public RemoteCompileComposite() 
	{
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");  //$NON-NLS-1$  //$NON-NLS-2$
		// The thread that builds the composite is recorded once and passed to every trace call,
		// even when a later call runs on another thread.
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), "entered RemoteCompileComposite(SelectionListener container)", 300, thread);
		list = new Vector();
		ID = new String("com.ibm.tpf.core.buildandlinkoptions"); //$NON-NLS-1$

		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting RemoteCompileComposite(SelectionListener container)", 300, thread);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public Control createControl(Composite parent) 
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createControl(Composite parent)", 300, thread);
		entryTable = CommonControls.createComposite(parent);

		// Sections are added in this order, General first, and only General is created with the
		// last flag set to true.
		createGeneralSection( entryTable );
		createListingSection( entryTable );
		createDiagnosticSection( entryTable );
		createOtherOptionsSection( entryTable );

		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createControl(Composite parent)", 300, thread);
		return entryTable;
	}	

	/**
	 * Create the General section
	 */
	protected void createGeneralSection( Composite parent ) 
	{
		ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent, TPFCoreAccessor.getString("RemoteCompilePreferencePage.General"), 1, true); //$NON-NLS-1$
		expandableComp.addExpansionListener(this);
		// Each tab gets this composite as its container, and its control becomes the client of the
		// twistie.
		general = new RemoteCompileGeneralPreferenceTab( this ); 
		expandableComp.setClient(general.createControl(expandableComp));
	}	

	/**
	 * Create the Listing section
	 */
	protected void createListingSection( Composite parent ) 
	{
		ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent, TPFCoreAccessor.getString("RemoteCompilePreferencePage.Listing"), 1, false); //$NON-NLS-1$
		expandableComp.addExpansionListener(this);

		listings = new RemoteCompileListingPreferenceTab( this ); 
		expandableComp.setClient(listings.createControl(expandableComp));
	}	

	/**
	 * Create the Diagnostic section
	 */
	protected void createDiagnosticSection( Composite parent ) 
	{
		ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent, TPFCoreAccessor.getString("RemoteCompilePreferencePage.Diagnostic"), 1, false); //$NON-NLS-1$
		expandableComp.addExpansionListener(this);

		diagnostics = new RemoteCompileDiagnosticPreferenceTab( this ); 
		expandableComp.setClient(diagnostics.createControl(expandableComp));
	}	

	/**
	 * Create the Other Options section
	 */
	protected void createOtherOptionsSection( Composite parent ) 
	{
		ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent, TPFCoreAccessor.getString("RemoteCompilePreferencePage.Other"), 1, false); //$NON-NLS-1$
		expandableComp.addExpansionListener(this);

		other = new RemoteCompileOtherPreferenceTab( this ); 
		expandableComp.setClient(other.createControl(expandableComp));
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#saveToLastValues()
	 */
	public void saveToLastValues() 
	{		
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered saveToLastValues ()", 300, thread);
		// The four tabs are null until createControl runs, so this method, isChanged,
		// validateEnableState and the persistence getters all need it to have run first.
		general.saveToLastValues();
		listings.saveToLastValues();
		diagnostics.saveToLastValues();
		other.saveToLastValues();
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting saveToLastValues ()", 300, thread);
	}
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#isChanged()
	 */
	public boolean isChanged() 
	{
		// has anything changed from the last save ?
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered isChanged()", 300, thread);
		// Every tab's isChanged is called, with no early exit, so each tab is asked on every call.
		boolean changed = false;
		if ( general.isChanged())
			changed = true;
		if ( listings.isChanged())
			changed = true;
		if ( diagnostics.isChanged())
			changed = true;
		if ( other.isChanged())
			changed = true;

		// A true result also takes the current values as the last values, so a second call returns
		// false until something changes again.
		if ( changed )
			saveToLastValues(); // set the "last visited page" fields

		return changed;
	}
	/**
	 * Add an item to the list of things to be saved.
	 */
	private void addToList(String string, Object txt) 
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered addToList(String string, Object txt)", 300, thread);

		Item item = new Item(string, txt);
		list.add(item);
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting addToList(String string, Object txt)", 300, thread);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.comm.ICommableComposite#verifyPageContents()
	 */
	public SystemMessage verifyPageContents() 
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered verifyPageContents()", 300, thread);
		SystemMessage msg = null;

		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting verifyPageContents()", 300, thread);
		return msg;
	}

	public void handleEvent(Event event) 
	{
	}

	public String getID() 
	{
		return ID;
	}

	public Vector getList() 
	{
		// Returns the shared vector itself, so later additions show up for the caller.
		return list;
	}
	
	public void validateEnableState() 
	{
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " entered validateEnableState()", 300, thread);

		general.validateEnableState();
		listings.validateEnableState();
		diagnostics.validateEnableState();
		other.validateEnableState();
		
		if (TPFCorePlugin.DEBUG) TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting validateEnableState()", 300, thread);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
        Util.setEnabledHelper(entryTable, enabled);

		// Tabs are consulted only when enabling, so they can switch back off the controls that
		// must stay disabled; a disable leaves everything off.
		if (enabled)
			validateEnableState();
	}

	
	/*
	 * Return the persistence ID of the General section
	 */
	public String getGeneralPersistenceID() 
	{
		return general.getID();
	}
	
	/*
	 * Return the persistence ID of the Listing section
	 */
	public String getListingPersistenceID() 
	{
		return listings.getID();
	}

	/*
	 * Return the persistence ID of the Diagnostic section
	 */
	public String getDiagnosticPersistenceID() 
	{
		return diagnostics.getID();
	}

	/*
	 * Return the persistence ID of the Other section
	 */
	public String getOtherPersistenceID() 
	{
		return other.getID();
	}

	/*
	 * Return the list of properties from the General section
	 */
	public Vector getGeneralPersistenceList() 
	{
		return general.getList();
	}
	
	/*
	 * Return the list of properties from the Listing section
	 */
	public Vector getListingPersistenceList() 
	{
		return listings.getList();
	}
	
	/*
	 * Return the list of properties from the Diagnostic section
	 */
	public Vector getDiagnosticPersistenceList() 
	{
		return diagnostics.getList();
	}

	/*
	 * Return the list of properties from the Other section
	 */
	public Vector getOtherPersistenceList() 
	{
		return other.getList();
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.forms.events.ExpansionAdapter#expansionStateChanged(org.eclipse.ui.forms.events.ExpansionEvent)
	 * Redo the layout when a twistie expands or collapses.
	 */
	public void expansionStateChanged(ExpansionEvent event) {
		// Both this composite and its grandparent are laid out so the size change of the twistie
		// reaches the enclosing page. This needs entryTable to sit at least two levels below
		// another composite.
		entryTable.layout();
		entryTable.getParent().getParent().layout();
		super.expansionStateChanged(event);
	}


	
}
