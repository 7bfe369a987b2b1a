/*
 * Builds a preferences panel with two collapsible sections, one holding a
 * TPFDLLPreferenceComposite and one a SideDeckComposite, and passes each page operation on to
 * both. createControl must run before any other method except getID and getList, because it
 * creates the two child composites that saving, change detection, verification, enabling and the
 * persistence getters rely on. Saving, enabling and enable validation always reach both children.
 * Change and verification checks skip the side-deck child once the DLL child answers. Opening or
 * closing either section lays the page out again so the new section sizes take effect.
 */
package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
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
 * Registers itself as the expansion listener of both sections and is passed to each child
 * composite as its owner.
 */
public class TPFDLLandDSDPreferenceComposite extends ExpansionAdapter implements Listener, IEnabledComposite
{
    private Composite entryTable;
    private Vector list;
    private String ID;
    /**
     * Static, so all instances share it; each constructor call overwrites it with the prefix built
     * from the class name.
     */
    public static String TRACEPREFIX = null;
    /**
     * Thread that ran the constructor, passed with every trace entry this class writes.
     */
    private Thread thread = null;
    private TPFDLLPreferenceComposite dllComp;
    private SideDeckComposite sideDeckComp;
    /**
     * Passed unchanged to both child composites when createControl builds the sections.
     */
    private IBuildTargetContainer buildTargetContainer = null;


    public TPFDLLandDSDPreferenceComposite(IBuildTargetContainer buildTargetContainer)
    {
        TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
        thread = Thread.currentThread();
        if (TPFCorePlugin.DEBUG){
            TPFCorePlugin.writeTrace(this.getClass().getName(), "entered RemoteCompileComposite(SelectionListener container)", 300, thread); //$NON-NLS-1$
        }
        this.buildTargetContainer = buildTargetContainer;
        list = new Vector();     
        // Fixed ID returned by getID; the children report their own IDs through
        // getDLLPersistenceID and getSideDeckPersistenceID.
        ID = new String("com.ibm.tpf.core.buildandlinkoptions"); //$NON-NLS-1$
        if (TPFCorePlugin.DEBUG){
            TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting RemoteCompileComposite(SelectionListener container)", 300, thread); //$NON-NLS-1$
        }
    }

    public Control createControl(Composite parent) 
    {
        if (TPFCorePlugin.DEBUG){
            TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createControl(Composite parent)", 300, thread); //$NON-NLS-1$
        }
        // Both sections are created inside this one composite, which expansionStateChanged lays
        // out again.
        entryTable = CommonControls.createComposite(parent); 
        createDLLSection(entryTable);
        createSideDeckSection(entryTable);
        
        if (TPFCorePlugin.DEBUG){
            TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createControl(Composite parent)", 300, thread); //$NON-NLS-1$
        }
        return entryTable;
    }

    protected void createDLLSection(Composite parent){
        ExpandableComposite c = CommonControls.createTwistieSection(parent, TPFCoreAccessor.getString("BuildTargetPreferencePage.TPF_DLL_6"), 1, true); //$NON-NLS-1$
        // This object receives the section's expansion events so it can relayout the page when the
        // section opens or closes.
        c.addExpansionListener(this);
        // dllComp stays null until this runs, so every method that delegates to it needs
        // createControl to have been called first.
        dllComp = new TPFDLLPreferenceComposite(buildTargetContainer, this);
        c.setClient(dllComp.createControl(c));
    }

    protected void createSideDeckSection(Composite parent){
        ExpandableComposite c = CommonControls.createTwistieSection(parent, TPFCoreAccessor.getString("BuildTargetPreferencePage.DefintionSideDeck"), 1, false); //$NON-NLS-1$
        c.addExpansionListener(this);
         // setPersistLastFilterGroup is called before the child's createControl, so the two keys
         // are in place when the child builds its controls.
         sideDeckComp = new SideDeckComposite(buildTargetContainer, this, "com.ibm.tpf.target.systems.buildandlinkoptions.dllSidedeck");  //$NON-NLS-1$
         sideDeckComp.setPersistLastFilterGroup("TPF_DLL_Sidedeck", "LastUsedFilterGroup"); //$NON-NLS-1$ //$NON-NLS-2$
         c.setClient(sideDeckComp.createControl(c));
    }
        
    /* (non-Javadoc)
     * @see org.eclipse.swt.widgets.Listener#handleEvent(org.eclipse.swt.widgets.Event)
     */
    public void handleEvent(Event event) {
     }
    
    public void saveToLastValues() {
        if (TPFCorePlugin.DEBUG){
            TPFCorePlugin.writeTrace(this.getClass().getName(), " entered saveToLastValues ()", 300, thread); //$NON-NLS-1$
        }
        dllComp.saveToLastValues();
        sideDeckComp.saveToLastValues();
        if (TPFCorePlugin.DEBUG){
            TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting saveToLastValues ()", 300, thread); //$NON-NLS-1$
        }
    }

    public boolean isChanged() {
        if (TPFCorePlugin.DEBUG){
            TPFCorePlugin.writeTrace(this.getClass().getName(), " entered isChanged()", 300, thread); //$NON-NLS-1$
        }
        boolean changed = false;
        // Short-circuits: when the DLL child reports a change, sideDeckComp.isChanged is not
        // called. Any change leads to saveToLastValues on both children, so the current values of
        // both become the new baseline.
        if(dllComp.isChanged()) changed = true;
        else if(sideDeckComp.isChanged()) changed = true;
        if(changed) saveToLastValues();
        return changed;
    
    }

    private void addToList(String string, Object txt){
        if (TPFCorePlugin.DEBUG){
            TPFCorePlugin.writeTrace(this.getClass().getName(), " entered addToList(String string, Object txt)", 300, thread); //$NON-NLS-1$
        }
        Item item = new Item(string, txt);
        list.add(item);
        if (TPFCorePlugin.DEBUG){
            TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting addToList(String string, Object txt)", 300, thread); //$NON-NLS-1$
        }
    }

    public SystemMessage verifyPageContents() {
        if (TPFCorePlugin.DEBUG){
            TPFCorePlugin.writeTrace(this.getClass().getName(), " entered verifyPageContents()", 300, thread); //$NON-NLS-1$
        }
        SystemMessage msg = dllComp.verifyPageContents();
        // The DLL section is verified first and the side deck only when that returns null, so at
        // most one message comes back; errors in both sections yield just the DLL message.
        if (msg == null) msg = sideDeckComp.verifyPageContents();
        
        if (TPFCorePlugin.DEBUG){
            TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting verifyPageContents()", 300, thread); //$NON-NLS-1$
        }
        return msg;
    }
    
    public String getID() {
        return ID;
    }

    public Vector getList() {
        return list;
    }

    public void validateEnableState()
    {
        if (TPFCorePlugin.DEBUG){
            TPFCorePlugin.writeTrace(this.getClass().getName(), " entered validateEnableState()", 300, thread); //$NON-NLS-1$
        }

        dllComp.validateEnableState();
        sideDeckComp.validateEnableState();
        if (TPFCorePlugin.DEBUG){
            TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting validateEnableState()", 300, thread); //$NON-NLS-1$
        }
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.ui.composites.IEnabledComposite#setEnabled(boolean)
     */
    public void setEnabled(boolean enabled) {        
        // Both children get the flag. On enable, validateEnableState then lets each child apply
        // its own finer enable rules on top of it.
        dllComp.setEnabled(enabled);
        sideDeckComp.setEnabled(enabled);
        if(enabled) validateEnableState();
    }
    
    public String getDLLPersistenceID(){
        return dllComp.getID();
    }
    
    public String getSideDeckPersistenceID(){
        return sideDeckComp.getID();
    }
    
    public Vector getDLLPersistenceList() {
        return dllComp.getList();
    }
    
    public Vector getSideDeckPersistenceList() {
        return sideDeckComp.getList();
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.forms.events.ExpansionAdapter#expansionStateChanged(org.eclipse.ui.forms.events.ExpansionEvent)
     */
    public void expansionStateChanged(ExpansionEvent e)
    {
        // The table and its grandparent are both laid out so a changed section height reaches the
        // enclosing page; getParent().getParent() requires the table to have at least two
        // ancestors.
        entryTable.layout();
        entryTable.getParent().getParent().layout();
        super.expansionStateChanged(e);
    
    }
}
