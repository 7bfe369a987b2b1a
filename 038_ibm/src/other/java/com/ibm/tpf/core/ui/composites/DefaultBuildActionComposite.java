package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.preferences.TableLabelProvider;
import com.ibm.tpf.core.util.MenuEditorHelper;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IFileEditorMapping;
import org.eclipse.ui.help.WorkbenchHelp;
import org.eclipse.ui.plugin.AbstractUIPlugin;

public class DefaultBuildActionComposite implements Listener, ICommonComposite {

	/**
	 * Parent Container.
	 */
	private Listener container;

	/**
	 * Set Defaults Button
	 */
	private Button setDefault;

	

	/**
	 * Columns on Table
	 */
	private TableColumn defaultSetting;
	private TableColumn location;
	private TableColumn actionName;

	/**
	 * Controls on GUI
	 */
	private Table filetypeList;
	private TableViewer buildActions;
	

	/**
	 * Default hash maps
	 */
	private HashMap actionMap; // hash map of action lists.  map [string] extension [vector] = string
								// array of action ids.
	private HashMap defaultMap; // hash map of the defaults.  map [string] extension [string] = default
								// action id
	private HashMap last_defaultMap;

	/**
	 * Vector list of composite items
	 */
	private Vector list;
	private String ID;

	/**
	 * Class trace statics
	 */
	public static String TRACEPREFIX = null;

	/**
	 * Class members
	 */
	private Thread thread = null;

	public DefaultBuildActionComposite(Listener container)	{
		// initialize statics
		TRACEPREFIX = new String(": " + getClass().getName() + ": ");

		// initialize members
		thread =  Thread.currentThread();
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(getClass().getName(), "entered DefaultBuildActionComposite(Listener container)", 300, thread);
		}
		// create composite
		this.container = container;
		list = new Vector();
		
		ID = new String("Default_Build_Actions");
		actionMap = new HashMap();
		defaultMap = new HashMap();
		last_defaultMap = new HashMap();
		// This registers the defaultMap object itself, so later edits to the map are what getList
		// exposes.
		addToList("Default_Build_Actions_Map", defaultMap);
		if (TPFCorePlugin.DEBUG) {
			TPFCorePlugin.writeTrace(getClass().getName(), "exiting DefaultBuildActionComposite(Listener container)", 300, thread);
		}
	} // DefaultBuildActionComposite()

	private void addToList(String key, Object obj)	{
		Item item = new Item(key, obj);
		list.add(item);
	} // addToList()

	public Control createControl(Composite parent)	{
		// create a composite for this entire area and return it
		Composite composite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);

		WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("defaultbuildaction"));

		// row 1 - file types label
		Label availableFileTypes = new Label(composite, SWT.NONE);
		availableFileTypes.setText(TPFCoreAccessor.getString("DefaultBuildActionComposite.File_Types__7")); //$NON-NLS-1$
		availableFileTypes.setLayoutData(new GridData());

		// row 2 - file types table
		filetypeList = new Table(composite, SWT.BORDER | SWT.V_SCROLL
				 | SWT.H_SCROLL | SWT.SINGLE);
		GridData grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.heightHint = 150;
		filetypeList.setLayoutData(grid_data);
		filetypeList.addListener(SWT.Selection, this);
		fillFileTypes();

		// row 3 - blank
		new Label(composite, SWT.NONE).setText(""); //$NON-NLS-1$

		// row 4 - actions label
		Label availableBuildActions = new Label(composite, SWT.NONE);
		availableBuildActions.setText(TPFCoreAccessor.getString("DefaultBuildActionComposite.Build_Actions__9")); //$NON-NLS-1$
		availableBuildActions.setLayoutData(new GridData());

		// row 5 - Build Action Table

		// *** Construct a JFace TableViewer ***
		buildActions = new TableViewer(composite,
				  SWT.SINGLE
				| SWT.BORDER
				| SWT.V_SCROLL
				| SWT.H_SCROLL
				| SWT.FULL_SELECTION);
		grid_data = new GridData(GridData.FILL_BOTH);
		grid_data.grabExcessHorizontalSpace = true;
		buildActions.getTable().setLayoutData(grid_data);
		buildActions.getTable().setHeaderVisible(true);
		buildActions.getTable().setLinesVisible(true);
		buildActions.getTable().addListener(SWT.Selection, this);
		buildActions.setContentProvider(new com.ibm.tpf.core.preferences.TableContentProvider());
		buildActions.setLabelProvider(new TableLabelProvider(this));

		// *** Build Table Columns

		actionName = new TableColumn(buildActions.getTable(), SWT.NULL);
		actionName.setText(TPFCoreAccessor.getString("DefaultBuildActionComposite.Name_10")); //$NON-NLS-1$

		location = new TableColumn(buildActions.getTable(), SWT.NULL);
		location.setText(TPFCoreAccessor.getString("DefaultBuildActionComposite.Location_11")); //$NON-NLS-1$

		defaultSetting = new TableColumn(buildActions.getTable(), SWT.NULL);
		defaultSetting.setText(TPFCoreAccessor.getString("DefaultBuildActionComposite.Status_12")); //$NON-NLS-1$

		actionName.pack();
		location.pack();
		defaultSetting.pack();


		setDefault = new Button(composite, SWT.NONE);
		setDefault.setText(TPFCoreAccessor.getString("DefaultBuildActionComposite.Set_Default_13")); //$NON-NLS-1$
		setDefault.setLayoutData(new GridData());
		// This button listens for MouseUp, so its clicks go to handleMouseUp. Selection events go
		// to handleSelection, which treats any source other than filetypeList as the action table.
		setDefault.addListener(SWT.MouseUp, this);
		setDefault.setEnabled(false);

		// actionMap stays empty until this runs, so reconcileDefaultMap and restoreDefaults find
		// no extensions before createControl. restoreDefaults also needs buildActions, which is
		// created above.
		MenuEditorHelper.fillBuildActions(actionMap);
		
		return composite;
	} // createControl()


	/**
	 * Reconciles the DefaultMap with the ActionMap so that the lists contain the
	 * same data (i.e. if there is a default in each of the maps) while preserving
	 * previous defaults.
	 */
	public void reconcileDefaultMap()	{
 		// The first pass gives every extension in actionMap a default. The second pass drops
 		// defaults whose extension is gone and replaces ids that are no longer offered. For
 		// example, actionMap {*.c:[b,a]} with an empty defaultMap gives {*.c:a}.
 		Set actionKeys = actionMap.keySet();
 		Iterator itActKeys = actionKeys.iterator();
 		String actKey = null;
 		Vector actions = null; // vector of action ids
 		while(itActKeys.hasNext())	{
 			actKey = (String)itActKeys.next();
 			
 			// if the set of default actions does not have this key then we need to add
 			// it to the default map.
 			if (defaultMap.containsKey(actKey))	{
 				continue; // we are all set with this extension so go on to the next one
 			}
 			else	{ 
				actions = (Vector)actionMap.get(actKey);
				// This sorts the Vector held in actionMap in place, so every later read sees the
				// sorted order. The Vector must hold at least one id, or get(0) throws.
				Collections.sort(actions); // sort the vector so the first element will be the one with the "lowest" id
	 			defaultMap.put(actKey, (String)actions.get(0)); // just grab the first action in the sorted list
 			}
 		}

		// Now verify that each default action still exists in the list of actions for
		// its extension.  If not, replace the default action with the first element of
		// the sorted vector.
 		HashMap tmpDefault = new HashMap(defaultMap);
 		// The changes are collected in the tmpDefault copy while defaultMap's own key set is being
 		// iterated. Removing a key from defaultMap inside this loop would throw
 		// ConcurrentModificationException.
 		Set defaultKeys = defaultMap.keySet();
 		Iterator itDefKeys = defaultKeys.iterator();
 		boolean mapChanged = false;
 		String defKey = null;
 		while (itDefKeys.hasNext())	{
 			defKey = (String)itDefKeys.next();
 			
 			// if the actionMap no longer has the key remove it from the defaultMap
 			if (!(actionMap.containsKey(defKey)))	{
 				tmpDefault.remove(defKey);
 				mapChanged = true;
 			}
 			else	{ // check to see if the stored default id exists in the matching vector
 				actions = (Vector)actionMap.get(defKey);
 				Collections.sort(actions);
 				
 				// get the current default action id
 				String defActId = (String)tmpDefault.get(defKey);
 				
 				// the default action id doesn't exist any more, so use the first one
 				if (!actions.contains(defActId))	{
 					tmpDefault.put(defKey, (String)actions.get(0));
 					mapChanged = true;
 				}
 			}
 		}
 		
 		// if the map changed then we need to move tmpDefault to defaultMap.
 		if (mapChanged)	{
 			// defaultMap is refilled in place rather than replaced, because the Item built in the
 			// constructor holds this same map object.
 			defaultMap.clear();
 			defaultMap.putAll(tmpDefault);
 		}
	} // reconcileDefaultMap()


	/**
	 * Fills the table of file types using the editor registry
	 */
	private void fillFileTypes() {
		IEditorRegistry registry =  ((AbstractUIPlugin)(MenuManagerPlugin.getDefault())).getWorkbench()
									.getEditorRegistry();
		IFileEditorMapping[] list = registry.getFileEditorMappings();

		for (int i = 0; i < list.length; i++) {
			// Only mappings whose name part is "*" are listed, which means extension mappings.
			// Each label, such as "*.c", is the key used in actionMap and defaultMap.
			if (list[i].getName().equals("*"))	{ //$NON-NLS-1$
				TableItem item = new TableItem (filetypeList, SWT.NONE);
				item.setText (list[i].getLabel());
				final Image image = registry.getImageDescriptor(list[i].getLabel()).createImage();
				item.setImage(image);
				filetypeList.addListener(SWT.Dispose, new Listener() {
					public void handleEvent(Event event) {
						image.dispose();
					}
				});
			}
		}
	}


	public void handleEvent(Event event) {
		switch(event.type) {
			case SWT.MouseUp:
				handleMouseUp(event);
				break;
			case SWT.Selection:
				handleSelection(event);
				break;
		}
	}


	private void handleSelection(Event e) {
		if (e.widget == filetypeList) {
			buildActions.setInput(null); // clean out the existing entries
			String extension =  (filetypeList.getItem(filetypeList.getSelectionIndex())).
									getText();

			Vector actions = (Vector)actionMap.get(extension);
			String action_id = (String)defaultMap.get(extension);
			if (actions != null) {
				Collections.sort(actions);

				// An extension seen for the first time gets its lowest sorted id as the default,
				// the same choice reconcileDefaultMap makes.
				if (( action_id == null) && (actions.size() > 0))	{
					defaultMap.put(extension, actions.elementAt(0));
				}

				buildActions.setInput(actions); // repopulate the table with the correct actions
				actionName.pack();
				location.pack();
				defaultSetting.pack();
			}

			// The repopulated table has no selection yet, so there is nothing to make default.
			setDefault.setEnabled(false); // Always turn off when new file type is selected, as appropriate
		}	
		else { // User made a selection on the buildActions table
			// The button is enabled only when the highlighted action is not already the default
			// for the selected extension.
			setDefault.setEnabled( !(isDefault((String)(((StructuredSelection)buildActions.getSelection()).getFirstElement()))));
		}	
	}

	/**
	 * Gets the default action IDs for the selected extension, and returns
	 * <code>true</code> if the action id passed to this method is the
	 * default, <code>false</code> otherwise.
	 * 
	 * @param action_id is the id of the action that is highlighted in the
	 * table.
	 * 
	 * @return a boolean <code>true</code> if the action_id is the default
	 * for the currently selected extension, <code>false</code> otherwise.
	 */
	public boolean isDefault(String action_id)	{
		// A file type must be selected. With none, getSelectionIndex returns -1 and getItem
		// throws.
		String extension =  (filetypeList.getItem(filetypeList.getSelectionIndex())).
							getText();
		String id = (String)defaultMap.get(extension);
		
		return action_id.equals(id);
	}


	private void handleMouseUp(Event event) {
		// make the selected action the default for the selected file type
		defaultMap.put((filetypeList.getItem(filetypeList.getSelectionIndex())).getText(),
			((StructuredSelection)(buildActions.getSelection())).getFirstElement());
		
		buildActions.refresh(true);
		defaultSetting.pack();
		setDefault.setEnabled(false);
	}

	public void saveToLastValues()	{
		last_defaultMap.clear();
		last_defaultMap.putAll(defaultMap);
	}

	public boolean isChanged()	{
		// A true result also copies the current defaults into last_defaultMap, so an immediate
		// second call returns false.
		if (!(last_defaultMap.equals(defaultMap)))	{
			saveToLastValues();
			return true;
		}
		else
			return false;
	}

	public SystemMessage verifyPageContents()	{
		// Nothing to validate in this composite at this time
		return null;
	}

	public void validateEnableState()	{
	} // validateEnableState()

	public String getID() {return ID;}

	public Vector getList() {return list;}
	
	public void restoreDefaults()	{
		Set actionKeys = actionMap.keySet();
		Iterator itActKeys = actionKeys.iterator();
		String actKey = null;
		Vector actions = null;

		// Every extension is reset to its lowest sorted id, discarding the user's choices. Each
		// action Vector must be non-empty.
		defaultMap.clear();

		while(itActKeys.hasNext())	{
			actKey = (String)itActKeys.next();
			actions = (Vector)actionMap.get(actKey);
			Collections.sort(actions);
			defaultMap.put(actKey, (String)actions.get(0)); // just grab the first action in the sorted list
		}

		buildActions.refresh(true);
		defaultSetting.pack();
		setDefault.setEnabled(false);
	}
} // class DefaultBuildActionComposite
