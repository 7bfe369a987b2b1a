package com.ibm.tpf.webservices.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.webservices.Resources;
import com.ibm.tpf.webservices.TPFWebServicesPlugin;

import java.util.Arrays;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Content page to create WODM Object List Definition Xml File.
 */
public class NewTPFWODMObjectListDefinitionWizardPage extends WizardPage implements Listener 
{
	private String defaultMsg;

	// controls
	private Text objectListNameTextField;
	private Text objectListEncodingTextField;
	private Table objectsTable;
	private Button newButton;
	private Button editButton;
	private Button removeButton;
	
	/**
	 * cps and objects run parallel to the table rows. Entry i of each belongs to row i, so every
	 * add, replace and remove must touch both vectors and the table at the same index.
	 */
	private Vector<ConnectionPath> cps = new Vector<ConnectionPath>();
	private Vector<BEWODMObjectDefinition> objects = new Vector<BEWODMObjectDefinition>();
	
	/**
	 * These hold the last text seen by the modify listeners, untrimmed. The getters return them
	 * once the text fields are disposed. They stay null if nothing was ever typed.
	 */
	private String objectListName = null;
	private String objectListEncoding = null;	

	
	/**
	 * Constructor.
	 */
	protected NewTPFWODMObjectListDefinitionWizardPage(String pageName) {
		this(pageName, WebServicesWizardsResources.getString("NewTPFWODMObjectListDefinitionWizard.page.title"), null); //$NON-NLS-1$
	}
	
	/**
	 * Constructor.
	 */
	public NewTPFWODMObjectListDefinitionWizardPage(String pageName, String title, ImageDescriptor titleImage) {
		super(pageName, title, titleImage);
		defaultMsg = WebServicesWizardsResources.getString("NewTPFWODMObjectListDefinitionWizard.page.default.msg"); //$NON-NLS-1$
	}

	/**
	 * Create the main composite for the objects list definition xml file wizard.  This specific wizard consists of 
	 * a series of text fields as well as a table of the objects in the list.
	 */
	public void createControl(Composite parent) 
	{
		Composite scrollComp = CommonControls.createScrollableComposite(parent);
		Composite mainComp = CommonControls.createComposite(scrollComp, 4);
		
		// name
		CommonControls.createLabel(mainComp, WebServicesWizardsResources.getString("NewTPFBusinessEventsSpecificationWizard.evspec.label")); //$NON-NLS-1$
		objectListNameTextField = CommonControls.createTextField(mainComp, 3);
		objectListNameTextField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				objectListName = objectListNameTextField.getText();
				// Re-validating on every keystroke also refreshes the page error message, because
				// isPageComplete sets it as a side effect.
				setPageComplete(isPageComplete());
			}
		});
		
		// encoding
		CommonControls.createLabel(mainComp, WebServicesWizardsResources.getString("NewTPFWODMObjectListDefinitionWizard.objlist.encoding")); //$NON-NLS-1$
		objectListEncodingTextField = CommonControls.createTextField(mainComp, 3);
		objectListEncodingTextField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent event) {
				objectListEncoding = objectListEncodingTextField.getText();
				setPageComplete(isPageComplete());
			}
		});
		
		// Objects WODM data
		Group membersGroup = CommonControls.createGroup(mainComp,  WebServicesWizardsResources.getString("NewTPFWODMObjectListDefinitionWizard.objlist.table"), 2, 3); //$NON-NLS-1$
		Composite main = CommonControls.createComposite(membersGroup, 2);
		
		objectsTable = CommonControls.createTable(main, 6);
		
		GridData gd = new GridData(GridData.FILL_BOTH);
		gd.verticalSpan = 4;
		objectsTable.setLayoutData(gd);
		objectsTable.addListener(SWT.Selection, this);
		
		CommonControls.createTableColumn(objectsTable, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.nameCol"), 80); //$NON-NLS-1$
		CommonControls.createTableColumn(objectsTable, WebServicesWizardsResources.getString("NewTPFWODMObjectListDefinitionWizard.commentCol"), 250); //$NON-NLS-1$
		CommonControls.createTableColumn(objectsTable, WebServicesWizardsResources.getString("NewTPFWODMObjectListDefinitionWizard.fileCol"), 225); //$NON-NLS-1$
		
		Composite buttonComposite = CommonControls.createComposite(main, 1);
		GridData buttonCompositeLayout = (GridData) buttonComposite.getLayoutData();
		buttonCompositeLayout.grabExcessHorizontalSpace = false;
		buttonCompositeLayout.verticalSpan = 3;
		
		newButton = CommonControls.createPushButton(buttonComposite, WebServicesWizardsResources.getString("NewTPFBusinessEventsSpecificationWizard.evspec.new"), true); //$NON-NLS-1$
		newButton.addListener(SWT.Selection, this);
		newButton.setEnabled(true);
		
		editButton = CommonControls.createPushButton(buttonComposite, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.editButton"), true); //$NON-NLS-1$
		editButton.addListener(SWT.Selection, this);
		editButton.setEnabled(false);
		
		removeButton = CommonControls.createPushButton(buttonComposite, WebServicesWizardsResources.getString("NewBEWODMObjectComposite.removeButton"), true); //$NON-NLS-1$
		removeButton.addListener(SWT.Selection, this);
		removeButton.setEnabled(false);

		// set the minimum size of the table
		int minimumWidthHint = Math.max(50, newButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		// The table's minimum width is three times the widest push button, with at least 50 per
		// button. For example, buttons of 60, 75 and 80 pixels give 240. The minimum height below
		// fits ten rows.
		minimumWidthHint = Math.max(minimumWidthHint, editButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		minimumWidthHint = Math.max(minimumWidthHint, removeButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
		
		((GridData) objectsTable.getLayoutData()).minimumWidth = minimumWidthHint * 3;
		((GridData) objectsTable.getLayoutData()).minimumHeight = objectsTable.getItemHeight() * 10;
		
		// This validates immediately, so the first failing rule's error shows before the user
		// types anything.
		updateEnabledState();
		setMessage(defaultMsg);
		setControl(mainComp);
		
		PlatformUI.getWorkbench().getHelpSystem().setHelp(mainComp, Resources.getHelpResourceString("newtpfobjmoddef")); //$NON-NLS-1$
	}
	
	
	/**
	 * Updates the page completion state based on the user-specified values
	 */
	private void updateEnabledState()
	{
		setPageComplete(isPageComplete());
	}
	
	/**
	 * Gets the WODM object list name
	 * @return the WODM object list name
	 */
	public String getWODMObjectListName() 
	{
		if ((objectListNameTextField == null) || objectListNameTextField.isDisposed()) 
		{
			return objectListName;
		}
		return objectListNameTextField.getText().trim();
	}
	
	/**
	 * Sets the WODM object list name
	 * @param name, the WODM object list name
	 */
	public void setWODMObjectListName(String name)
	{
		// This needs createControl to have run first. setText fires the modify listener, which
		// updates the cached name and the completion state.
		objectListNameTextField.setText(name);
	}
	
	/**
	 * Gets the WODM object list encoding
	 * @return the WODM object list encoding
	 */
	public String getWODMObjectListEncoding() 
	{
		// This default is returned when the encoding field is left empty. It is also returned when
		// the field is disposed and nothing was ever typed.
		String result = "IBM-1047"; //$NON-NLS-1$
		
		if ((objectListEncodingTextField == null) || objectListEncodingTextField.isDisposed()) 
		{
			if(objectListEncoding == null)
			{
				return result;
			}
			return objectListEncoding;
		}
		
		String input = objectListEncodingTextField.getText().trim();
		if(input != null && input.length() > 0)
		{
			result = input;
		}
		return result;
	}
	
	/**
	 * Sets the WODM object list encoding
	 * @param encoding, the WODM object list encoding
	 */
	public void setWODMObjectListEncoding(String encoding)
	{
		objectListEncodingTextField.setText(encoding);
	}
	
	/**
	 * Adds an item in the table
	 * @param objDef , the new object
	 */
	public void addTableItem(BEWODMObjectDefinition objDef)
	{
		TableItem ti = new TableItem(objectsTable, SWT.NONE);
		
		// Rows added here have no source file, so the file column shows "--". The matching
		// connection path is null.
		ti.setText(new String[] {objDef.getcName(), 
				objDef.getComment(),
				"--"}); //$NON-NLS-1$
		
		// Update the connection path and objects lists
		cps.add(null);
		objects.add(objDef);
		
		objectsTable.redraw();
		
		updateEnabledState();
		
	}
	
	/**
	 * Gets the connection paths of the selected objects to be added to the list
	 * @return, the objects connection paths
	 */
	public Vector<ConnectionPath> getObjectCPs()
	{
		// This returns the page's own vector, not a copy. Entries may be null for objects added
		// through addTableItem.
		return cps;
	}
	
	/**
	 * Gets the objects to be added to the list
	 * @return, the objects
	 */
	public Vector<BEWODMObjectDefinition> getObjects()
	{
		return objects;
	}
	
	/**
	 * Method called to determine if the page is complete so that the wizard can be finished.
	 */
	public boolean isPageComplete() 
	{
		boolean result = false;
		SystemMessage msg;
		
		// Checks run in order and only the first failure is reported. The name must be 1 to 64
		// characters, start with a letter and continue with letters, digits or underscores. Note
		// that this tests the untrimmed text.
		if (objectListNameTextField == null || objectListNameTextField.getText().length() == 0 
				|| objectListNameTextField.getText().length() > 64					
				|| !objectListNameTextField.getText().matches("([A-Za-z])+([_A-Za-z0-9])*"))	 //$NON-NLS-1$
		{			
			msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1152"); //$NON-NLS-1$
			setErrorMessage(msg.getLevelOneText());
		}																			
		else if	(objectListEncodingTextField == null
				|| objectListEncodingTextField.getText().length() > 64
				|| (objectListEncodingTextField.getText().length() > 0 && !objectListEncodingTextField.getText().matches("([A-Za-z0-9])+([\\-_$A-Za-z0-9])*"))) //$NON-NLS-1$
		{
	        msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1153"); //$NON-NLS-1$
			setErrorMessage(msg.getLevelOneText());
		}
		else if (objects == null || objects.size() == 0)
		{
			msg = TPFWebServicesPlugin.getDefault().getPluginMessage("TPFVAL1189"); //$NON-NLS-1$
			setErrorMessage(msg.getLevelOneText());
		}
		else //valid
		{
			setErrorMessage(null);
			result = true;
		}
		return result;
	}
	
	
	/**
	 * Defines available actions when the table or the buttons are selected.
	 */
	public void handleEvent(Event e) 
	{
		if (e == null || e.widget == null)
		{
			return;
		}
		else if (objectsTable == e.widget)
		{	
			// Edit works on exactly one row, while remove accepts any non-empty selection.
			editButton.setEnabled((objectsTable.getSelectionCount() == 1));	
			removeButton.setEnabled(objectsTable.getSelectionCount() > 0);	
		}	
		else if (newButton == e.widget)
		{
			NewBEWODMObjectDialog d = new NewBEWODMObjectDialog(newButton.getShell()); 
			// Only OK is taken as confirmation. Any other result leaves the table and both
			// vectors unchanged.
			if (d.open() == Window.OK)
			{
				// Update the table
				TableItem ti = new TableItem(objectsTable, SWT.NONE);		
				ti.setText(new String[] {d.getName(), 
						d.getComment(),
						d.getObjectDefinitionLocation()});
				
				// Update the connection path and objects lists
				cps.add(d.getSelectedCP());
				objects.add(d.getCreatedObject());
				
				objectsTable.redraw();
				
				updateEnabledState();
			}
		}
		else if (editButton == e.widget)
		{
			int index = objectsTable.getSelectionIndex();
			// This guards against no selection (-1) and against an index beyond the object list.
			if(index >=0 && index < objects.size())
			{
				BEWODMObjectDefinition objectDef = objects.elementAt(index);
				if(objectDef != null)
				{
					NewBEWODMObjectDialog d = new NewBEWODMObjectDialog(editButton.getShell(), objectDef, true, true); 
					if (d.open() == Window.OK)
					{
						TableItem ti = objectsTable.getItem(index);						
						ti.setText(new String[] {d.getName(), 
								d.getComment(),
								d.getObjectDefinitionLocation()});
						
						// Update the connection path and objects lists
						cps.setElementAt(d.getSelectedCP(), index);
						// The row is replaced in place at the same index, which keeps cps, objects
						// and the table rows aligned.
						objects.setElementAt(d.getCreatedObject(), index);
						
						objectsTable.redraw();
					}
				}
			}
		}		
		else if (removeButton == e.widget)
		{
			int[] selectionIndices = objectsTable.getSelectionIndices();
			objectsTable.remove(selectionIndices);
			
			// Update the connection path and objects lists
			Arrays.sort(selectionIndices);
			// Removing from the highest index down keeps the remaining indices valid. With rows 1
			// and 3 selected, removing 1 first would shift row 3 to index 2. The sort guarantees
			// the descending walk.
			for (int i = selectionIndices.length - 1; i >= 0; --i) {
				cps.remove(selectionIndices[i]);
				objects.removeElementAt(selectionIndices[i]);
			}

			// The selection is cleared below, so neither button has a row to act on.
			editButton.setEnabled(false);
			removeButton.setEnabled(false);

			objectsTable.setSelection(-1);
			
			updateEnabledState();
		}
	}
}
