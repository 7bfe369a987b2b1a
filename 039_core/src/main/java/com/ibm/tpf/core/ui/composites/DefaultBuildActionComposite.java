package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.preferences.TableLabelProvider;
import com.ibm.tpf.core.util.MenuEditorHelper;
import com.ibm.tpf.menumanager.core.MenuManagerPlugin;
import com.ibm.tpf.util.CommonControls;

import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.Vector;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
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
import org.eclipse.ui.PlatformUI;

/**
 * Preference composite for choosing the default build action for each file type. actionMap maps a
 * file type label to a Vector of action ids. defaultMap maps the same label to the chosen id.
 */
public class DefaultBuildActionComposite implements Listener, ICommonComposite {

	// Container
	private Listener container;

	// Controls
	private Button setDefault;
	private TableColumn defaultSetting;
	private TableColumn location;
	private TableColumn actionName;
	private Table filetypeList;
	private TableViewer buildActions;

	private HashMap actionMap;
	private HashMap defaultMap;
	private HashMap last_defaultMap;
	private Vector list;

	private String ID;

	public static String TRACEPREFIX = null;
	private Thread thread = null;	
	
	public DefaultBuildActionComposite(Listener container) 
	{
                TRACEPREFIX = new String (": "+ this.getClass().getName() + ": ");
		thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG)
		{	
			TPFCorePlugin.writeTrace (this.getClass().getName(),
			"entered DefaultBuildActionComposite(Listener container)", 
					300, thread);
		}		
		
		this.container = container;
		
		list = new Vector();
		ID = new String("Default_Build_Actions");
		
		actionMap = new HashMap();
		defaultMap = new HashMap();
		last_defaultMap = new HashMap();
		
		// defaultMap is registered in list as a reference. Later code therefore changes its
		// contents in place and never assigns a new map, which would leave the registered item
		// pointing at the old one.
		addToList("Default_Build_Actions_Map", defaultMap);

		if (TPFCorePlugin.DEBUG)
		{	
			TPFCorePlugin.writeTrace (this.getClass().getName(),
			"exiting DefaultBuildActionComposite(Listener container)", 
					300, thread);
		}		
		
	}
	
	/**
	 * Adds item to list
	 */
	private void addToList(String string, Object obj) {
		Item item = new Item(string, obj);
		list.add(item);
	}
	
	public Control createControl(Composite parent) 
	{
		// Create a scrolled composite to use for the top level Composite
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		
		// Create a Composite to hold the contents.  This is what is returned to the caller.
		Composite composite = new Composite(scrollComp, SWT.NONE);
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);

		PlatformUI.getWorkbench().getHelpSystem().setHelp(composite,
			 Resources.getHelpResourceString("defaultbuildaction")); //$NON-NLS-1$

		// File types label and list
		Label availableFileTypes = new Label(composite, SWT.NONE);
		availableFileTypes.setText(TPFCoreAccessor.getString("DefaultBuildActionComposite.File_Types__7")); //$NON-NLS-1$
		availableFileTypes.setLayoutData(new GridData());

		filetypeList = new Table(composite, SWT.SINGLE | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
		GridData grid_data = new GridData(GridData.FILL_HORIZONTAL);
		grid_data.heightHint = 150;
		filetypeList.setLayoutData(grid_data);
		filetypeList.addListener(SWT.Selection, this);
		
		fillFileTypes();
		
		Label blank = new Label(composite,SWT.NONE);
		blank.setText("");
		
		Label availableBuildActions = new Label(composite, SWT.NONE);
		availableBuildActions.setText(TPFCoreAccessor.getString("DefaultBuildActionComposite.Build_Actions__9")); //$NON-NLS-1$
		availableBuildActions.setLayoutData(new GridData());

		// Build Actions table
		buildActions = new TableViewer(composite, SWT.SINGLE | SWT.FULL_SELECTION | SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
                grid_data = new GridData(GridData.FILL_BOTH);
                grid_data.grabExcessHorizontalSpace = true;
                buildActions.getTable().setLayoutData(grid_data);
                buildActions.getTable().setHeaderVisible(true);
                buildActions.getTable().setLinesVisible(true);
                buildActions.getTable().addListener(SWT.Selection, this);
		
		// Content provider for the build actions table
                buildActions.setContentProvider(new com.ibm.tpf.core.preferences.TableContentProvider());
                buildActions.setLabelProvider(new TableLabelProvider(this));

		// Build Action table columns
                actionName = new TableColumn(buildActions.getTable(), SWT.NONE);
                actionName.setText(TPFCoreAccessor.getString("DefaultBuildActionComposite.Name_10")); //$NON-NLS-1$

                location = new TableColumn(buildActions.getTable(), SWT.NONE);
                location.setText(TPFCoreAccessor.getString("DefaultBuildActionComposite.Location_11")); //$NON-NLS-1$

                defaultSetting = new TableColumn(buildActions.getTable(), SWT.NONE);
                defaultSetting.setText(TPFCoreAccessor.getString("DefaultBuildActionComposite.Status_12")); //$NON-NLS-1$
                
		// Pack the columns
                actionName.pack();
                location.pack();
                defaultSetting.pack();

		// Set Default button
		setDefault = new Button(composite, SWT.NONE);
		setDefault.setText(TPFCoreAccessor.getString("DefaultBuildActionComposite.Set_Default_13")); //$NON-NLS-1$
		setDefault.setLayoutData(new GridData());
		setDefault.addListener(SWT.Selection, this);
		setDefault.setEnabled(false);
		
		// actionMap is filled only here. reconcileDefaultMap, restoreDefaults and the selection
		// handling see file types only after createControl has run.
		MenuEditorHelper.fillBuildActions(actionMap);
		
                // Set the content into the ScrolledComposite and set scrolling parameters
                scrollComp.setContent(composite);
                // The minimum size is the natural size of the contents, so below that size scroll
                // bars appear instead of the controls being squeezed.
                scrollComp.setMinSize(composite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
                scrollComp.setExpandHorizontal(true);
                scrollComp.setExpandVertical(true);
                
                // Activate the scroll listeners so that the ScrolledComposite
                // stays together properly
                CommonControls.activateScrollListeners(scrollComp, composite);
		
		return scrollComp;
	}

	/**
	 * Brings defaultMap in line with actionMap. It adds a default for each new file type, drops
	 * file types no longer in actionMap, and replaces defaults whose action id is gone. Every
	 * action vector must hold at least one id, since get(0) is the fallback.
	 */
	public void reconcileDefaultMap()
	{
		// add new file extensions to the defaultMap
		Set actionKeys = actionMap.keySet();
		Iterator itActKeys = actionKeys.iterator();

		while (itActKeys.hasNext())
		{
			String actKey = (String)itActKeys.next();
			if (!defaultMap.containsKey(actKey))
			{
				Vector actions = (Vector)actionMap.get(actKey);
				// The vector in actionMap is sorted in place, so the fallback is the lowest id.
				// For example, ["b","a"] becomes ["a","b"] and "a" is chosen.
				Collections.sort(actions);					
				defaultMap.put(actKey, (String)(actions.get(0)));
			}
		}

		// delete nonexistent file extensions and build actions
		HashMap tmpDefault = new HashMap(defaultMap);
		Set defaultKeys = defaultMap.keySet();
		Iterator itDefKeys = defaultKeys.iterator();

		boolean mapChanged = false;
		while (itDefKeys.hasNext())
		{
			String defKey = (String)itDefKeys.next();
			if (!actionMap.containsKey(defKey))
			{
				// delete file extension from new defaultMap
				tmpDefault.remove(defKey);
				mapChanged = true;
			}
			else // make sure the defaultMap default exists
			{
				Vector actions = (Vector)actionMap.get(defKey);
				Collections.sort(actions);

				String defActId = (String)tmpDefault.get(defKey);

				if (!actions.contains(defActId))
				{
					tmpDefault.put(defKey, (String)(actions.get(0)));
					mapChanged = true;
				}
			}
		}
		// copy tmp map contents to defaultMap & delete non-existent file extensions from defaultMap
		if (mapChanged)
		{
			// Clear and putAll keep the same map instance that list holds.
			defaultMap.clear();
			defaultMap.putAll(tmpDefault);
		}
	}
	
	
	/**
	 * Gets information about all valid file types contained in the editor mapping.
	 * Fills up the fileTypes list
	 */
	private void fillFileTypes()
	{
		IEditorRegistry registry = MenuManagerPlugin.getDefault().getWorkbench().getEditorRegistry();
		IFileEditorMapping[] list = registry.getFileEditorMappings();
		for (int i=0;i < list.length;i++) {
			// Only mappings named "*" are listed, so each row stands for a whole extension. The
			// row text, the mapping label, is the key used in actionMap and defaultMap.
			if (list[i].getName().equals("*")) {
				TableItem item = new TableItem(filetypeList,SWT.NONE); 
				item.setText(list[i].getLabel());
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

	/**
	 * Handles all events and enablements for widgets in this dialog
	 * @param event Event detail
	 */
	public void handleEvent(Event event) 
	{
		switch (event.type) 
		{
			case SWT.Selection:
				handleSelection(event);				
		}
	}

	/**
	 * Handles selection events
	 * @param e The event that occured
	 */
	private void handleSelection(Event e)
	{
		if (e.widget == filetypeList) {
			// get the first selected build action for this extension
			buildActions.setInput(null);
			String extension = filetypeList.getItem(filetypeList.getSelectionIndex()).getText();
			Vector actions = (Vector)actionMap.get(extension);
			String action_id = (String)defaultMap.get(extension);
			if (actions != null)
			{
				Collections.sort(actions);
				
				// A file type that has actions but no default yet gets the lowest sorted id, so
				// one entry is always marked.
				if (action_id == null)
				{
					if (actions.size()>0)
					{
						defaultMap.put(extension, actions.elementAt(0));
					}
				}
				buildActions.setInput(actions);
				actionName.pack();
		                location.pack();
		                defaultSetting.pack();

			}
			// After the input changes no action is selected, so Set Default stays disabled until
			// an action is picked.
			setDefault.setEnabled(false);
		} 
		else if (e.widget == setDefault) 
		{
			// Set the current file type to this default version.
			defaultMap.put(filetypeList.getItem(filetypeList.getSelectionIndex()).getText(),
							((StructuredSelection)buildActions.getSelection()).getFirstElement());
			// Labels are refreshed so the status column marks the new default.
			buildActions.refresh(true);
                        defaultSetting.pack();
			setDefault.setEnabled(false);
		} 
		else 
		{
			// Check to see if this element is selected to be default for this extension
			setDefault.setEnabled(!isDefault((String)(((StructuredSelection)buildActions.getSelection()).getFirstElement())));
		}
	}	
	
	/**
	 * Tells if passed in action is the default for the current extension.
	 * @param action_id The selected action's ID.
	 */
	public boolean isDefault(String action_id)
	{
		// Needs a selected file type and a non-null action_id. Returns false when the file type
		// has no default.
		String extension = filetypeList.getItem(filetypeList.getSelectionIndex()).getText();
		String id = (String)defaultMap.get(extension);
		return action_id.equals(id);
	}

	public void saveToLastValues()
	{
		last_defaultMap.clear();
		last_defaultMap.putAll(defaultMap);
	}

	/**
	 * Reports whether defaultMap differs from the last snapshot, and takes a new snapshot when it
	 * does. A second call with no edits in between returns false.
	 */
	public boolean isChanged()
	{					
		if (!last_defaultMap.equals(defaultMap))
		{
			saveToLastValues();
			return true;
		}								
		else								
		{
			return false;
		}

	}


	public SystemMessage verifyPageContents() 
	{
		return null;
	}

	public void validateEnableState()
	{
		// nothing since there is no good or bad state	
	}

	public String getID() {
		return ID;
	}

	public Vector getList() {
		return list;
	}

	/**
	 * Resets every file type to its lowest sorted action id, discarding the user's choices. Needs
	 * createControl to have run, since it refreshes the table and the button.
	 */
	public void restoreDefaults() 
	{
		// Set all default extensions and build action ids to the first 
		// in the list of actions
		Set actionKeys = actionMap.keySet();
		Iterator itActKeys = actionKeys.iterator();

		defaultMap.clear();
		while (itActKeys.hasNext())
		{
			String actKey = (String)itActKeys.next();
			Vector actions = (Vector)actionMap.get(actKey);
			Collections.sort(actions);
			defaultMap.put(actKey, (String)(actions.get(0)));
		}
		buildActions.refresh(true);
		defaultSetting.pack();
		setDefault.setEnabled(false);
	}
}
