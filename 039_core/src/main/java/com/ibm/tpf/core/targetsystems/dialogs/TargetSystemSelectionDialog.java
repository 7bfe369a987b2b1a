package com.ibm.tpf.core.targetsystems.dialogs;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemsContentProvider;
import com.ibm.tpf.core.targetsystems.model.TargetSystemsLabelProvider;
import com.ibm.tpf.core.targetsystems.util.TargetSystemAccessor;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SelectAllComposite;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.PlatformUI;

/**
 * @see org.eclipse.jface.dialogs.TitleAreaDialog; 
 */
public class TargetSystemSelectionDialog extends TitleAreaDialog implements SelectionListener, Listener {

	private CheckboxTableViewer targetSystemsList;
	private Button viewButton;
	private SelectAllComposite selectAllComp;
	private TargetSystemsLabelProvider labelProvider;
	private TargetSystemsContentProvider contentProvider;
	private Vector targetSystemsToExclude;
	private String dialogTitle = "";
	private String pageTitle = "";
	private String message = "";
	private Vector selectedTargetSystems;
	private int objectType;
	private AbstractTPFResource selectedResource;

	/**
	 * Creates a target system selection dialog with specified target systems to hide.
	 * @param parentShell the shell to display this dialog
	 * @param selectedResource the currently selected resource.  If it is a TPFSubproject, only the
	 * 				target systems applicable to its parent project are listed.  May be null.
	 * @param targetSystemsToExclude list of target system names to exclude from viewing and selecting.
	 * 				May be null.
	 * @param dialogTitle the title of the target system selection dialog
	 * @param pageTitle the title of the target system selection wizard page
	 * @param message the message to display
	 * @param objectType which preference page the View button opens
	 */
	public TargetSystemSelectionDialog(Shell parentShell, AbstractTPFResource selectedResource,
			Vector targetSystemsToExclude, String dialogTitle,
			String pageTitle, String message, int objectType) {
		super(parentShell);
		this.targetSystemsToExclude = targetSystemsToExclude;
		this.dialogTitle = dialogTitle;
		// Starts empty so getSelectedTargetSystems never returns null, even when the dialog is
		// cancelled.
		selectedTargetSystems = new Vector();
		this.pageTitle = pageTitle;
		this.message = message;
		this.objectType = objectType;
		this.selectedResource = selectedResource;
	}

	/**
	 * @see Dialog#createDialogArea(Composite)
	 */
	protected Control createDialogArea(Composite parent) {
		
		getShell().setText(dialogTitle);
		setTitle(pageTitle);
		setMessage(message);

		Composite composite = CommonControls.createComposite(parent, 5);
		
		CommonControls.createLabel(composite, TargetSystemAccessor.getString("TargetSystemSelectionDialog.available_target_environments"), 5); //$NON-NLS-1$

		// SWT.SINGLE limits row selection to one row; check marks are separate from the selection,
		// so several rows can still be checked.
		targetSystemsList = CheckboxTableViewer.newCheckList(composite, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData data = new GridData(GridData.FILL_BOTH);
		// Sizes the list to about four rows, e.g. an item height of 20 pixels gives an 80 pixel
		// hint.
		data.heightHint = targetSystemsList.getTable().getItemHeight() * 4;
		data.horizontalSpan = 4;
		data.minimumWidth = 400;
		targetSystemsList.getTable().setLayoutData(data);
		labelProvider = new TargetSystemsLabelProvider(true);
		targetSystemsList.setLabelProvider(labelProvider);
		contentProvider = new TargetSystemsContentProvider();
		targetSystemsList.setContentProvider(contentProvider);
		// Exclusions are removed from the Vector that the project or the manager returned; no new
		// Vector is built here.
		targetSystemsList.setInput(getFilteredListOfTargetSystems());

		targetSystemsList.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				// OK is enabled only while at least one target system is checked.
				getButton(IDialogConstants.OK_ID).setEnabled(validatePage());
			}
		});

		Composite buttonComp = CommonControls.createComposite(composite);
		
		selectAllComp = new SelectAllComposite(targetSystemsList.getTable());
		selectAllComp.addSelectionListener(this);
		Composite result = selectAllComp.createControls(buttonComp, 1, true);

		viewButton = CommonControls.createPushButton(result, TargetSystemAccessor.getString("TargetSystemSelectionDialog.view"), true); //$NON-NLS-1$
		// Places View ahead of Select All in the shared button column.
		viewButton.moveAbove(selectAllComp.getSelectAllButton());
		viewButton.addListener(SWT.Selection, this);
		// Row selection also reaches handleEvent, so the View button follows the selection.
		targetSystemsList.getTable().addListener(SWT.Selection, this);
		
        PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, Resources.getHelpResourceString("selecttargetenv")); //$NON-NLS-1$

		return composite;
	}

	protected Control createContents(Composite parent) {
		Control control = super.createContents(parent);
		// Runs after super.createContents because the OK button exists only once the button bar is
		// built; getButton returns null before that.
		validatePage();
		return control;
	}

	/**
	 * Gets the target systems based on the selected resource, and filters out those that
	 * should not be present based on the list of target systems to exclude.  The selected
	 * resource and the list of target systems to exclude can be null.  If the selected
	 * resource is null, then all target systems are returned.  If the selected resource is not null,
	 * then if the selected resource is a TPFSubproject, then only the target systems applicable to
	 * that TPFSubproject are returned; otherwise, all target systems are returned.
	 * 
	 * @return a Vector of target systems filtered according to the selectedResource.
	 * If the selected resource is not null, then this method returns only those
	 * target systems that are applicable to that resource and filters out those that
	 * should not be present based on the list of target systems to exclude.
	 */
	private Vector getFilteredListOfTargetSystems() {
		
		Vector allTS = null;
		// A null resource fails instanceof, so it falls through to the full list.
		if(selectedResource instanceof TPFSubproject) {
			TPFSubproject subProj = (TPFSubproject)selectedResource;
			// Assumes a subproject's parent container is always a TPFProject.
			TPFProject parentProj = (TPFProject)subProj.getParentTPFContainer();
			allTS = parentProj.getApplicableTargetSystems();
		}
		else {
			allTS = TargetSystemsManager.getInstance().getTargetSystems();
		}

		// With no exclusions, or an empty or null list, the list is returned as is, so the result
		// may be null.
		if (allTS != null && !allTS.isEmpty()
				&& targetSystemsToExclude != null) {
			// remove the specified names
			Iterator iter = targetSystemsToExclude.iterator();
			String element = null;
			while (iter.hasNext()) {
				element = (String) iter.next();
				allTS.remove(TargetSystemsManager.getInstance().getTargetSystem(element));
			}
			return allTS;
		}
		else {
			return allTS;
		}
	}

	/** SelectionListener implementation **/
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e);
	}

	/** SelectionListener implementation **/
	public void widgetSelected(SelectionEvent e) {
		validatePage();
	}

	/** Listener implementation **/
	public void handleEvent(Event event) {
		if (event.type == SWT.Selection) {
			handleSelection(event);
		}
	}

	/** event handler for listener events **/
	private void handleSelection(Event event) {
		if (event.widget == viewButton) {
			Shell shell = viewButton.getShell();
			Table table = targetSystemsList.getTable();
			// View is enabled only when exactly one row is selected, so the selection index is a
			// valid row here.
			String selectedItem = table.getItem(table.getSelectionIndex()).getText();	
		    
			// objectType selects which preference page is shown for the selected target system
			switch(objectType) {
				// Values without a case, such as 8, 9 or anything above 10, open no dialog.
				case 0:
					TargetSystemUtil.showTargetEnvironmentPrefDialog(selectedItem, shell,true);
					break;						    
				case 1:
					TargetSystemUtil.showBuildAndLinkOptionsPrefDialog(selectedItem, shell,true);
					break;						    
				case 2:
					TargetSystemUtil.showBuildMechanismPrefDialog(selectedItem, shell,true);
					break;						    
				case 3:
					TargetSystemUtil.showEditorOptionsPrefDialog(selectedItem, shell,true);
					break;						    
				case 4:
					TargetSystemUtil.showLoadOptionsPrefDialog(selectedItem, shell,true);
					break;						    
				case 5:
					TargetSystemUtil.showMakeTPFPrefDialog(selectedItem, shell,true);
					break;						    
				case 6:
					TargetSystemUtil.showMenuOptionsPrefDialog(selectedItem, shell,true);
					break;						    
				case 7:
					TargetSystemUtil.showTargetEnvVarsPrefDialog(selectedItem, shell,true);
					break;						    
				case 10:
					TargetSystemUtil.showSourceScanOptionsPrefDialog(selectedItem, shell, true);
					break;											
			}
		}
		// Refreshes button state after the preference dialog returns.
		validatePage();
	}

	/**
	 * @return the array of all target systems
	 */
	public ITargetSystemObject[] getItems() {
		// Unlike the list shown, this is every target system, with no resource or exclusion
		// filtering.
		Vector objs = TargetSystemsManager.getInstance().getTargetSystems();
		return (ITargetSystemObject[]) objs
				.toArray(new ITargetSystemObject[objs.size()]);
	}

	/**
	 * Determines whether the page is complete.
	 * @return boolean true if the page is complete; false otherwise
	 */
	public boolean validatePage() {
		boolean isValid = false;
		// View needs exactly one selected row, because it opens that row's preferences.
		viewButton.setEnabled(targetSystemsList.getTable().getSelectionCount() == 1);

		if (targetSystemsList.getCheckedElements() != null
				&& targetSystemsList.getCheckedElements().length > 0) {
			isValid = true;
		}
		
		getButton(IDialogConstants.OK_ID).setEnabled(isValid);
		return isValid;
	}

	/**
	 * @see JFace Dialog#okPressed()
	 */
	protected void okPressed() {
		// Checked elements are copied before super.okPressed closes the dialog, while the viewer
		// is still usable. On cancel the empty Vector from the constructor remains.
		selectedTargetSystems = new Vector(Arrays.asList(targetSystemsList
				.getCheckedElements()));
		super.okPressed();
	}

	/**
	 * Gets the list of selected target systems.
	 * @return the list of selected target systems.  This Vector will be empty if no target systems
	 * are selected.  This method will never return a null.
	 */
	public Vector getSelectedTargetSystems() {
		return selectedTargetSystems;
	}
}
