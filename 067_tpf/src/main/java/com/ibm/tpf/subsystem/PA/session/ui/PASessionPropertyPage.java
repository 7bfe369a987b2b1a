package com.ibm.tpf.subsystem.PA.session.ui;

import com.ibm.tpf.subsystem.debug.session.ui.SessionPropertyPage;
import com.ibm.tpf.system.util.SessionTypeEnum;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * This is the Session Property page class for the
 * property page for PA sessions, belonging to the
 * TPF subsystem of the TPF subsystem family.
 */
public class PASessionPropertyPage extends SessionPropertyPage 
{	
	/**
	 * Will create your property page content in this method.
	 */
	protected Control createContentArea(Composite parent) 
	{	
		// true suppresses the composite's registration group; createRegisterSessionArea adds the
		// area for this page.
		form = new NewPASessionComposite(parent.getShell(), true);
		Control page = form.createContents(parent);
		// Runs after createContents so the controls it fills already exist.
		doInitializeFields();
		super.createRegisterSessionArea(page, parent);
		// Added last, so change events raised while the fields are filled do not reach this page.
		form.addChangeListener(this);
		
		return page;
	}
	
	/**
	 * Always allows the save to go ahead.
	 */
	protected boolean checkSaveOrDiscardChanges()
	{
		return true;
	}
	
	
	/**
	 * Nothing to reset when the page becomes visible.
	 */
	protected void handleVisible()
	{
	}
	
	
	/**
	 * Override of super class to return session type
	 */
	protected SessionTypeEnum getRequestType()
	{
		return SessionTypeEnum.PA;
	}
}
