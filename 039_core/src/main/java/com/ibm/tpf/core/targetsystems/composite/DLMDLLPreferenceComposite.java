package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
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
 * composite used by target system properties preference page
 * to hold the DLM and DLM DLL side deck sections
 */

public class DLMDLLPreferenceComposite extends ExpansionAdapter implements Listener, IEnabledComposite
{
    
    private Composite entryTable;
    
    private Vector list; //of all fields that need to go to disk
    private String ID;

	public static String TRACEPREFIX = null;
    private Thread thread = null;
    
    private DLMPreferenceComposite dlmComp;
    private SideDeckComposite dlmdllComp;
    
	private IBuildTargetContainer buildTargetContainer = null;

	
	public DLMDLLPreferenceComposite(IBuildTargetContainer buildTargetContainer) {
		
		TRACEPREFIX = new String(": "+this.getClass().getName()+": ");
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "entered "+
			"RemoteCompileComposite(SelectionListener container)", 300, thread);
					}
		
		this.buildTargetContainer = buildTargetContainer;
		list = new Vector();
		
		ID = new String("com.ibm.tpf.core.buildandlinkoptions");
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting "+
			"RemoteCompileComposite(SelectionListener container)", 300, thread);
					}
	}

	/**
	 *
	 * @param parent Composite where our stuff needs to go
	 */
	public Control createControl(Composite parent) {
		
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered "+
			"createControl(Composite parent)", 300, thread);
					}
		
		// outside grid, expandable composite, etc.
		entryTable = CommonControls.createComposite(parent);
		
		// DLM section
		createDLMSection(entryTable);
		
		// Creation order sets the on-screen order: DLM section first, then the side deck section.
		createDLMDLLSection(entryTable);
		
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting "+
			"createControl(Composite parent)", 300, thread);
					}
		return entryTable;
	}
	
	/**
	 *
	 * @param parent Composite where our stuff needs to go
	 */
	protected void createDLMSection(Composite parent) {
		
		ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent, TPFCoreAccessor.getString("BuildTargetPreferencePage.DLM_1"), 1, true); //$NON-NLS-1$
		// Both sections report expansion changes to this object so the layout can be redone.
		expandableComp.addExpansionListener(this);
		dlmComp = new DLMPreferenceComposite(buildTargetContainer, this);
		expandableComp.setClient(dlmComp.createControl(expandableComp));
	}
	
	/**
	 *
	 * @param parent Composite where our stuff needs to go
	 */
	protected void createDLMDLLSection(Composite parent) {
		
		ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent, TPFCoreAccessor.getString("BuildTargetPreferencePage.DefintionSideDeck"), 1, false); //$NON-NLS-1$
		expandableComp.addExpansionListener(this);
		dlmdllComp = new SideDeckComposite(buildTargetContainer, this, "com.ibm.tpf.target.systems.buildandlinkoptions.dlmSidedeck") ;
		// The last used filter group is stored under these keys for the side deck browse.
		dlmdllComp.setPersistLastFilterGroup("DLM_DLL_Sidedeck","LastUsedFilterGroup"); //$NON-NLS-1$ //$NON-NLS-2$
		expandableComp.setClient(dlmdllComp.createControl(expandableComp));
	}
	
	/**
	 * Utility routine for saving to the last values.
	 * This is called by isChanged when the contents
	 * have changed.
	 */
	public void saveToLastValues()
	{
	  if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered "+
	    "saveToLastValues ()", 300, thread);
		    }

	  dlmComp.saveToLastValues();
	  dlmdllComp.saveToLastValues();

      if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting "+
	    "saveToLastValues ()", 300, thread);
		    }
	  return;
	}
	
	/**
	 * Returns true if an item on the page has been modified
	 */
	public boolean isChanged() {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered "+
			"isChanged()", 300, thread);
					}
		boolean changed = false;

		// The else means dlmdllComp.isChanged is skipped once the DLM section reports a change;
		// saveToLastValues then resets the baseline of both sections together.
		if (dlmComp.isChanged()) {
			changed = true;
		}
		else if (dlmdllComp.isChanged()) {
			changed = true;
		}

		if (changed) {
			saveToLastValues();
		}
		
		return changed;
	}
	
	/**
	 * Verifies the page contents and returns the first error message,
	 * or null if the page is valid
	 */
	public SystemMessage verifyPageContents() {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered "+
			"verifyPageContents()", 300, thread);
					}
		
		// The side deck section is verified only when the DLM section passes, so the caller sees
		// at most one message, the DLM one first.
		SystemMessage  msg = dlmComp.verifyPageContents();
		
		if (msg == null) {
			msg = dlmdllComp.verifyPageContents();
		}
	    
		if (TPFCorePlugin.DEBUG) {
		  TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting "+
		  "verifyPageContents()", 300, thread);
		}
		
		return msg;
	}
	
	/**
	 * Events are not handled by this composite
	 * @param event Event Occurring
	 */	
	public void handleEvent(Event event) {
	  
	}
	
	/**
	 * returns the ID string for the tab
	 * @return the ID for the tab
	 */
	public String getID() {
		return this.ID;
	}
	
	/**
	 * Returns the complete list of attributes for writing.
	 */
	public Vector getList() {
	    // Nothing is ever added here, so this always returns an empty Vector; the real attributes
	    // come from getDLMPersistenceList and getDLMDLLPersistenceList.
	    return list;
	}

	public void validateEnableState()
    {
      if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered "+
	    "validateEnableState()", 300, thread);
		    }
      
      dlmComp.validateEnableState();
      dlmdllComp.validateEnableState();
      
      if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting "+
	    "validateEnableState()", 300, thread);
		    }
    }
  
public void setEnabled(boolean enabled) {
	dlmComp.setEnabled(enabled);
	dlmdllComp.setEnabled(enabled);
	
	if (enabled) {
		// Children are enabled wholesale first, then each section turns back off the widgets its
		// own state requires.
		validateEnableState(); // do this to avoid enabling widgets that should be off
	}
	
}

/**
 * @see com.ibm.tpf.core.targetsystems.composite.DLMPreferenceComposite#getID()
 */
public String getDLMPersistenceID() {
	return dlmComp.getID();
}

/**
 * @see com.ibm.tpf.core.ui.composites.SideDeckComposite#getID()
 */
public String getDLMDLLPersistenceID() {
	return dlmdllComp.getID();
}

/**
 * @see com.ibm.tpf.core.targetsystems.composite.DLMPreferenceComposite#getList()
 */
public Vector getDLMPersistenceList() {
	return dlmComp.getList();
}


/**
 * @see com.ibm.tpf.core.ui.composites.SideDeckComposite#getList()
 */
public Vector getDLMDLLPersistenceList() {
	return dlmdllComp.getList();
}

public void expansionStateChanged(ExpansionEvent event) {
	// do this because we have more than one section to in this composite that can expand and contract
	// and we need parent to re-layout when a section expands or contracts else there
	// will be an empty space.
	entryTable.layout();
    // Relies on entryTable having a parent and a grandparent; the grandparent must also lay out,
    // or a collapsed section leaves empty space.
    entryTable.getParent().getParent().layout();
	
	super.expansionStateChanged(event);
}

	
}
