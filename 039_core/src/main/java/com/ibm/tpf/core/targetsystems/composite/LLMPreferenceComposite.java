package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.ExpandableComposite;

/**
 * Container for composites for LLM (Link Library Module) project properties
 *
 */
public class LLMPreferenceComposite extends ExpansionAdapter implements Listener, IEnabledComposite {

	private Composite entryTable;

	private Vector list;
	private String ID;

	public static String TRACEPREFIX = null;
	private Thread thread = null;
	protected LLMCBuildPreferenceComposite llmCBuildComp; // C Build;
	protected LLMLIBIPreferenceComposite llmLibiTab; // Libi
	private IBuildTargetContainer buildTargetContainer = null;

	public LLMPreferenceComposite(IBuildTargetContainer buildTargetContainer) {
		TRACEPREFIX = new String(": " + this.getClass().getName() + ": "); //$NON-NLS-1$ //$NON-NLS-2$
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), "entered RemoteCompileComposite(SelectionListener container)", //$NON-NLS-1$ 
					300, thread);
		}
		this.buildTargetContainer = buildTargetContainer;
		list = new Vector();

		ID = new String("com.ibm.tpf.core.buildandlinkoptions"); //$NON-NLS-1$
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting RemoteCompileComposite(SelectionListener container)", //$NON-NLS-1$
					300, thread);
		}
	}

	public Control createControl(Composite parent) {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered createControl(Composite parent)", //$NON-NLS-1$
					300, thread);
		}
		entryTable = CommonControls.createComposite(parent);

		createCBuildSection(entryTable);
		createLibiSection(entryTable);
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting createControl(Composite parent)", //$NON-NLS-1$
					300, thread);
		}
		return entryTable;
	}

	protected void createCBuildSection(Composite parent) {
		ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent, TPFCoreAccessor
				.getString("BuildTargetPreferencePage.LLM_CBUILD_4"), 1, true); //$NON-NLS-1$
		expandableComp.addExpansionListener(this);

		llmCBuildComp = new LLMCBuildPreferenceComposite(buildTargetContainer, this);
		expandableComp.setClient(llmCBuildComp.createControl(expandableComp));
	}

	protected void createLibiSection(Composite parent) {
		ExpandableComposite expandableComp = CommonControls.createTwistieSection(parent, TPFCoreAccessor
				.getString("BuildTargetPreferencePage.LLM_LIBI_5"), 1, false); //$NON-NLS-1$
		expandableComp.addExpansionListener(this);

		llmLibiTab = new LLMLIBIPreferenceComposite(buildTargetContainer, this);
		expandableComp.setClient(llmLibiTab.createControl(expandableComp));
	}

	/**
	 * save to last value
	 */
	public void saveToLastValues() {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin
					.writeTrace(this.getClass().getName(), " entered saveToLastValues ()", 300, thread); //$NON-NLS-1$ 
		}

		llmCBuildComp.saveToLastValues();
		llmLibiTab.saveToLastValues();

		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin
					.writeTrace(this.getClass().getName(), " exiting saveToLastValues ()", 300, thread); //$NON-NLS-1$ 
		}
	}

	/*
	 * @see IEnabledComposite#isChanged()
	 */
	public boolean isChanged() {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered isChanged()", 300, thread); //$NON-NLS-1$ 
		}
		boolean changed = false;
		if (llmCBuildComp.isChanged()) {
			changed = true;
		}
		if (llmLibiTab.isChanged()) {
			changed = true;
		}
		if (changed) {
			saveToLastValues();
		}
		return changed;
	}

	/**
	 * Validates the contents of the contained composites and returns the first SystemMessage found, or null if there's
	 * no error.
	 */
	public SystemMessage verifyPageContents() {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin
					.writeTrace(this.getClass().getName(), " entered verifyPageContents()", 300, thread); //$NON-NLS-1$ 
		}

		SystemMessage msg = llmCBuildComp.verifyPageContents();

		if (msg == null) {
			msg = llmLibiTab.verifyPageContents();
		}

		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin
					.writeTrace(this.getClass().getName(), " exiting verifyPageContents()", 300, thread); //$NON-NLS-1$ 
		}

		return msg;
	}

	/*
	 * @see Listener#handleEvent(Event)
	 */
	public void handleEvent(Event event) {
		switch (event.type) {
		case SWT.Modify:
			// keep the transfer vector object in sync between both composites
			if ((llmCBuildComp != null) && (event.widget == llmCBuildComp.getVectorObjText())) {
				llmLibiTab.updateVectorObj(llmCBuildComp.getVectorObjText().getText());
			}
			else if ((llmLibiTab != null) && (event.widget == llmLibiTab.getVectorObject())) {
				llmCBuildComp.updateVectorObj(llmLibiTab.getVectorObject().getText());
			}
			break;
		}
	}

	/*
	 * @see IEnabledComposite#getID()
	 */
	public String getID() {
		return ID;
	}

	/*
	 * @see IEnabledComposite#getList()
	 */
	public Vector getList() {
		return list;
	}

	/*
	 * @see IEnabledComposite#validateEnableState()
	 */
	public void validateEnableState() {
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " entered validateEnableState()", //$NON-NLS-1$ 
					300, thread);
		}
		llmCBuildComp.validateEnableState();
		llmLibiTab.validateEnableState();
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), " exiting validateEnableState()", //$NON-NLS-1$ 
					300, thread);
		}
	}

	/*
	 * @see IEnabledComposite#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		llmCBuildComp.setEnabled(enabled);
		llmLibiTab.setEnabled(enabled);
		if (enabled) {
			validateEnableState();
		}
	}

	/**
	 * Get the ID of the C Build tab in this composite
	 * 
	 * @return String the ID of this composite
	 */
	public String getLLMCBuildPersistenceID() {
		return llmCBuildComp.getID();
	}

	/**
	 * Get the ID of the Library Interface tab in this composite
	 * 
	 * @return String the ID of this composite
	 */
	public String getLLMLibiPersistenceID() {
		return llmLibiTab.getID();
	}

	/**
	 * Get the list of persistence Items for the C Build tab
	 * 
	 * @return Vector the list of Item objects for this composite
	 */
	public Vector getLLMCBuildPersistenceList() {
		return llmCBuildComp.getList();
	}

	/**
	 * Get the list of persistence Items for the Library Interface tab
	 * 
	 * @return Vector the list of <code>com.ibm.tpf.core.persistence.Item</code> objects for this composite
	 */
	public Vector getLLMLibiPersistenceList() {
		return llmLibiTab.getList();
	}

	public void expansionStateChanged(ExpansionEvent event) {
		entryTable.layout();
		entryTable.getParent().getParent().layout();
		super.expansionStateChanged(event);
	}

}
