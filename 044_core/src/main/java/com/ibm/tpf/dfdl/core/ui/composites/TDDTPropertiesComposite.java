package com.ibm.tpf.dfdl.core.ui.composites;

import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.ui.composites.ICommonComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Composite that displays the TPF project to associate with a new TDDT project
 *
 */
public class TDDTPropertiesComposite implements Listener, ICommonComposite {

	AssociatedTPFProjectComposite tpfProjCom;
	/**
	 * Fixed to "associatedProjectID" in the constructor and returned unchanged by getID.
	 */
	String ID;

	/**
	 * Constructor
	 * @param container
	 */
	public TDDTPropertiesComposite(Listener container) {
		this.ID = "associatedProjectID";
	}

	@Override
	public Control createControl(Composite parent) {
		Composite container = CommonControls.createComposite(parent);

		// The delegate is created only here, so every method that uses tpfProjCom needs
		// createControl to have run first, or it throws NullPointerException.
		tpfProjCom = new AssociatedTPFProjectComposite(this);

		// The returned control is the delegate's content, built on a container composite under parent.
		Composite composite = (Composite) tpfProjCom.createContent(container);

		return composite;
	}

	@Override
	public void handleEvent(Event event) {


	}


	@Override
	public String getID() {

		return ID;
	}


	@Override
	public Vector<Item> getList() {

		return tpfProjCom.getList();
	}

	@Override
	public SystemMessage verifyPageContents() {

		// Always null, so this composite never blocks the page.
		SystemMessage msg = null;

		return msg;
	}

	@Override
	public void validateEnableState() {

		// no-op
	}


	@Override
	public void saveToLastValues() {

		tpfProjCom.saveToLastValues();

	}


	@Override
	public boolean isChanged() {

		return tpfProjCom.isChanged();
	}

	/**
	 * Set tpf project in the underlying tpf project composite
	 * @param tpfProject
	 */
	public void setTPFProject(TPFProject tpfProject){
		tpfProjCom.setTPFProject(tpfProject);
	}

	public void setTPFProjectName(String tpfProjName){
		tpfProjCom.setTPFProjectName(tpfProjName);
	}

	public String getTPFProjectName(){
		return tpfProjCom.getSelectedProject().getName();
	}

	public AssociatedTPFProjectComposite getAssociatedTPFProjectComposite(){
		return tpfProjCom;
	}

}
