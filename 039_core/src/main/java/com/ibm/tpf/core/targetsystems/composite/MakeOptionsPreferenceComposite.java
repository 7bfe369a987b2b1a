/*
 * Builds a one-field preference panel with a make-options text box and registers that box in a
 * list as a named Item for the owning page. It also reports whether the text changed since the
 * last snapshot. createControl must run before clear, saveToLastValues or isChanged, since they
 * read the text field it creates.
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

public class MakeOptionsPreferenceComposite implements IBuildingBlockComposite{
	private boolean isLoaded = false;
	private Composite mainComposite;
	private Vector list;
	private String ID;
	private Text makeOptionsText;
	private String last_makeOptionsText = ""; //$NON-NLS-1$
	private ITargetSystemPreferencePage parentPage;
	
	public MakeOptionsPreferenceComposite(ITargetSystemPreferencePage parentPage){
		this.parentPage = parentPage;
		list = new Vector();
		ID = "com.ibm.tpf.target.systems.make";
	}
	
	public MakeOptionsPreferenceComposite(ITargetSystemPreferencePage parentPage, String id){
		this(parentPage);
		// A null id keeps the default ID set by the one-argument constructor.
		if(id != null)
			ID = id;
	}

	public boolean isLoaded() {
		return isLoaded;
	}

	public void setLoaded(boolean loaded) {
		isLoaded = loaded;

	}

	public Composite getMainComposite() {
		return mainComposite;
	}

	public void clear() {
		makeOptionsText.setText(""); //$NON-NLS-1$

	}

	public void setEnabled(boolean enabled) {
		// Enables or disables every control under mainComposite, then reruns validateEnableState,
		// which does nothing here.
		Util.setEnabledHelper(mainComposite,enabled);
		validateEnableState();
	}

	public Control createControl(Composite parent) {
		
		//Create top composite
		mainComposite = CommonControls.createComposite(parent, 1);	
	
		//Set label string for makeoptions
		CommonControls.createLabel(mainComposite, TPFCoreAccessor.getString("MakeOptionsPreferenceComposite.1")); //$NON-NLS-1$
		
		//Create makeOptions textField
		makeOptionsText = CommonControls.createTextField(mainComposite,1);
		
		//Add textField to list
		list.addElement(new Item("Make_Options_TEXT_makeoptions", makeOptionsText));
		
		// Each call appends another Item to list, so two calls leave two entries.
		return mainComposite;
	}

	public void saveToLastValues() {
		last_makeOptionsText = makeOptionsText.getText();
	}

	public boolean isChanged() {
		// The snapshot starts as an empty string, so any non-empty text counts as a change until
		// saveToLastValues runs.
		if(last_makeOptionsText.equals(makeOptionsText.getText()))
		{
			return false;
		}
		else
		{
			// Reporting a change also updates the snapshot, so a second call with no edits returns
			// false.
			last_makeOptionsText = makeOptionsText.getText();
			return true;
		}
	}

	public SystemMessage verifyPageContents() {
		// Null means no validation message, so any text is accepted.
		return null;
	}

	public void validateEnableState() {
	}

	public String getID() {
		return ID;
	}

	public Vector getList() {
		// Prints the ID to standard output on every call.
		System.out.println(ID);
		return list;
	}

}
