/*
 * Provides a preference-page building block with one text field for link options, identified by an
 * ID and exposing its controls through a list. createControl must run first: it builds a
 * one-column composite with a label and the text field and registers that field in the list. Until
 * then the text field is null, so clear, saveToLastValues and isChanged need createControl to have
 * been called. isChanged compares the field with a saved baseline and moves the baseline forward,
 * so each edit is reported once.
 */
package com.ibm.tpf.core.targetsystems.composite;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.targetsystems.preferences.ITargetSystemPreferencePage;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Text;

public class LinkOptionsPreferenceComposite implements IBuildingBlockComposite {

	private boolean isLoaded = false;
	private Composite mainComposite;
	/**
	 * Holds Item entries pairing a key with a control; it is empty until createControl runs, and
	 * each createControl call appends one more entry.
	 */
	private Vector list;
	private String ID;
	private Text linkOptionsText;
	/**
	 * Baseline for isChanged; it starts empty, so any non-empty text counts as a change on the
	 * first check.
	 */
	private String last_linkOptionsText = "";
	//reference to the target system page
	private ITargetSystemPreferencePage parentPage;


	/**
	 * Constructor
	 */
	public LinkOptionsPreferenceComposite(ITargetSystemPreferencePage parentPage) {
		this.parentPage = parentPage;
		list = new Vector();
		// Default ID; the two-argument constructor replaces it only when given a non-null id.
		ID = "com.ibm.tpf.target.systems.buildandlinkoptions.linkOptions";
	}


	public LinkOptionsPreferenceComposite(ITargetSystemPreferencePage parentPage, String id) {
		this(parentPage);
		if (id != null) ID = id;
	}


	/**
	 * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#isLoaded()
	 */
	public boolean isLoaded() {
		return isLoaded;
	}

	/**
	 * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#setLoaded(boolean)
	 */
	public void setLoaded(boolean loaded) {
		isLoaded = loaded;
	}

	/**
	 * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#getMainComposite()
	 */
	public Composite getMainComposite() {
		return mainComposite;
	}

	/**
	 * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#clear()
	 */
	public void clear() {
		linkOptionsText.setText("");
	}

	/**
	 * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#setEnabled(boolean)
	 */
	public void setEnabled(boolean enabled) {
		Util.setEnabledHelper(mainComposite, enabled);
		// Runs after enabling or disabling every child, so the per-control enable hook gets the
		// last word.
		validateEnableState();
	}

	/**
	 * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public Control createControl(Composite parent) {
		mainComposite = CommonControls.createComposite(parent,1);
		CommonControls.createLabel(mainComposite, TPFCoreAccessor.getString("LinkOptionsPreferenceComposite.1"));
		linkOptionsText = CommonControls.createTextField(mainComposite, 1);
		// The key string pairs this text field with a name in the list returned by getList.
		list.addElement(
			new Item("Link_Options_TEXT_linkoptions", linkOptionsText)
			);
		
		return mainComposite;
	}


	public void initControl(){
	}


	/**
	 * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#saveToLastValues()
	 */
	public void saveToLastValues() {
		last_linkOptionsText = linkOptionsText.getText();
	}

	/**
	 * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#isChanged()
	 */
	public boolean isChanged() {
		// With baseline "" and text "-m", this returns true and sets the baseline to "-m"; a
		// second call then returns false until the text changes again.
		if(!last_linkOptionsText.equals(linkOptionsText.getText())) {
			last_linkOptionsText = linkOptionsText.getText();
			return true;
		} else {
			return false;
		}
	}

	/**
	 * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#verifyPageContents()
	 */
	public SystemMessage verifyPageContents() {
		SystemMessage msg=null;
		
		// No checks are made, so this always returns null.
		return msg;
	}
	
	/**
	 * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#validateEnableState()
	 */
	public void validateEnableState() {
	}

	/**
	 * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#getID()
	 */
	public String getID() {
		return ID;
	}

	/**
	 * @see com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite#getList()
	 */
	public Vector getList() {
		return list;
	}
	
}
