/*
 * Lets the user choose a new parent project for a subproject from a browser that lists only
 * projects other than its current parent. Each selection change builds the name the subproject
 * would carry under the chosen project and, if TPFProjectRoot already holds a project of that
 * name, shows an error in the title area and disables OK. On OK the chosen project is stored and
 * can be read through getSelectedProject, which stays null if the dialog is cancelled.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.util.TPFModelUtil;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class MoveSubprojectDialog extends TitleAreaDialog
{

	private TPFSubproject subproject;
	private TPFNavigatorBrowser browser;
	private TPFProject parentProject;

	public MoveSubprojectDialog(Shell parentShell, TPFSubproject sub) {
		super(parentShell);
		subproject = sub;
	}
	
	protected Control createDialogArea(Composite parent) {
		setTitle(DialogResources.getString("MoveSubprojectDialog.0"));
		getShell().setText(DialogResources.getString("MoveSubprojectDialog.1"));
		setMessage(DialogResources.getString("MoveSubprojectDialog.2"));
		
		Composite mainComp = CommonControls.createComposite(parent);
		
		browser = new TPFNavigatorBrowser();
		browser.setSelectionType(TPFNavigatorBrowser.TYPE_PROJECT_ONLY);
		browser.createControlArea(mainComp);
		
		// only offer projects other than the subproject's current parent
		browser.addSelectorFilter(new ViewerFilter(){
			public boolean select(Viewer viewer, Object parentElement, Object element) {
				// Filters out null elements, the subproject's current parent and anything that is
				// not a TPFProject.
				if (element != null && ! element.equals(subproject.getParentTPFContainer()) && element instanceof TPFProject)
				{
					return true;
				}
				
				return false;
			}
        });
		
		
		// The browser opens at the current parent even though the filter hides it from the list.
		browser.setStartingProject(subproject.getParentTPFContainer());
		
		browser.getViewer().addSelectionChangedListener(new ISelectionChangedListener(){
			public void selectionChanged(SelectionChangedEvent event) {
				validate();
			}
        });
		
		
		return mainComp;
	}
	
	private void validate()
	{							
		// With no selected project the checks are skipped and the error message is cleared.
		TPFContainer cont = browser.getSelectedProject();		
		if (cont != null)
		{
			String subprojName = getSubprojectName();
			if (subprojName != null)
			{
				// The combined name is looked up among existing projects; any match means the move
				// would clash with a project of that name.
				TPFContainer exitingContainer = TPFProjectRoot.getInstance().getProject(subprojName);
				if (exitingContainer != null)
				{
					updateErrorMessage(DialogResources.getString("MoveSubprojectDialog.4"));
					return;
				}
			}
		}
		
		updateErrorMessage(null);
	}
	
	private String getSubprojectName()
	{
		TPFContainer cont = browser.getSelectedProject();
		if (cont != null)
		{
			// Keeps the subproject's own short name and joins it to the selected project's name to
			// form the full name it would have after the move.
			String subprojName = TPFModelUtil.extractSubProjectNameFromFullName(subproject.getName());
			String newProjName = cont.getName();
					
			return TPFModelUtil.concatenateParentProjectNameWithSubProjectName(newProjName, subprojName);	 
		}
		
		return null;
	}
		
	/**
	 * error message support methods
	 */
	public void updateErrorMessage(String message){
		// Null and empty messages both clear the error area, so callers may pass either to mean
		// valid.
		if (message != null && message.length() > 0)
		{
			setErrorMessage(message);			
		}
		else
		{ 
			setErrorMessage(null);
		}
		
		// OK is enabled exactly when no error text is shown.
		boolean enable_ok = message == null || message.length() <= 0;
		setValid(enable_ok);
	}

	private void setValid(boolean enable_ok) {
		// getButton returns null until the button bar has been created, which happens after
		// createDialogArea, so an early selection event only updates the message.
		if (getButton(IDialogConstants.OK_ID) != null)
		{
			getButton(IDialogConstants.OK_ID).setEnabled(enable_ok);
		}
	}

	public TPFProject getSelectedProject()
	{
		// Set only in okPressed, so it is null before OK is pressed or after Cancel.
		return parentProject;
	}
	
	protected void okPressed()
	{
		TPFContainer cont = browser.getSelectedProject();
		// The browser is limited to projects, but the type check keeps parentProject null for any
		// other container.
		if (cont instanceof TPFProject)
		{
			parentProject = (TPFProject)cont;
		}
		
		super.okPressed();
	}
}
