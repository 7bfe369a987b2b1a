package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.core.ui.messages.SystemMessageDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.StorableConnectionPath;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.dialogs.AddConfigurationFileLocationDialog;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Controls to display/update projects (or anything that is stored offline).  
 * Used in property pages (and preference pages). 
 */
public class ProjectComposite implements Listener, ICommonComposite, IMessageChangeHandler
{
	private Listener containerListener;
	private String qualifier;
	private IBuildTargetContainer container;
	
	private Button load, add;
	private Combo projectDropDown;
	private Vector last_projectDropDown=new Vector();
	private Vector list;
	public static String TRACEPREFIX = null; 
	private Thread thread = null;
	
	
	private Button remove;
	

	// File extensions used to filter the browse
	private Vector fileExtensionToBrowse; 
	
	
	/**
	 * The Value for Browsing any Profile.
	 */
	public static int BROWSE_PROFILE_FILE = 0;
	
	/**
	 * The Value for Browsing JCL Templates.
	 */
	public static int BROWSE_JCL_TEMPLATE_FILE = 1;
	
	
	private int browseForWhat=BROWSE_PROFILE_FILE;
	
	private BrowseAreaManager browseManager;
	
	
	/**
	 * The listener, container and qualifier are only stored here. Every widget field stays null
	 * until createControl runs, and load and remove may stay null after it.
	 */
	public ProjectComposite(IBuildTargetContainer container, Listener listener, String qualifier)
	{
		this.TRACEPREFIX = new String(": "+this.getClass().getName()+": ");
		this.thread = Thread.currentThread();
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "entered ProjectComposite(Listener container, String qualifier)", 300, thread);
		}
		
		this.containerListener = listener;
		this.container = container;
		this.qualifier = qualifier;
		list = new Vector();
		fileExtensionToBrowse=new Vector();
		
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting ProjectComposite(Listener container, String qualifier)", 300, thread);
		}
	}
	
	/**
	 * Returns the combo, not the enclosing group. The container's isPreferenceOrProjectComposite()
	 * picks the mode: true gives Add.../Remove driven by a dialog, false gives Browse (plus Load
	 * for profiles) driven by BrowseAreaManager. Set browseForWhat and the extensions before
	 * calling this, because both are read here.
	 */
	public Control createControl(Composite parent) 
	{
		Composite group = new Composite(parent, SWT.NONE);
		// create grid layout with 3 columns
		GridLayout layout = new GridLayout();
		layout.numColumns = 3;
		group.setLayout(layout);

		GridData grid_data = new GridData(GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_FILL);  
		group.setLayoutData(grid_data);
		
		 // The same flag that selects the Add/Remove layout below is passed to createCombo.
		 boolean isReadOnly =  container.isPreferenceOrProjectComposite();
	     projectDropDown = CommonControls.createCombo(group, isReadOnly);
	     
	     projectDropDown.addMouseTrackListener(new MouseTrackListener() {

			public void mouseEnter(MouseEvent e) {
			}
			
			public void mouseExit(MouseEvent e) {
			}
	
			public void mouseHover(MouseEvent e) {
				// With no selected item (index -1, e.g. while text is typed), the previous tooltip
				// is left in place.
				int selectionIndex = projectDropDown.getSelectionIndex();
				if (selectionIndex >= 0)
				{
					projectDropDown.setToolTipText(projectDropDown.getItem(selectionIndex));
				}
			}
	    	     
	     });
	     // The qualifier makes the item name distinct when several instances share one page.
	     addToList("DLM_Combo_Project"+qualifier, projectDropDown);
	     
	     // This replaces the vector from the field initializer, so anything saved before
	     // createControl is dropped.
	     last_projectDropDown = new Vector();
	     
	     Composite buttonComposite = CommonControls.createComposite(group, 2); 
		 GridLayout buttonLayout = new GridLayout();
		 buttonLayout.numColumns =2;
		 buttonComposite.setLayout(buttonLayout);
		 
		 buttonComposite.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_END));
		 
	     add = CommonControls.createPushButton(buttonComposite, "");
	     // button name changes based on whether it is project composite or not
	     if (container.isPreferenceOrProjectComposite())
	     {
	     	add.setText(TPFCoreAccessor.getString("ProjectComposite.Add..._7"));
	     }
	     else
	     {
	     	add.setText(TPFCoreAccessor.getString("Composite.Browse"));
	     }

	     if (container.isPreferenceOrProjectComposite()) 
	     {
	     	remove = CommonControls.createPushButton(buttonComposite, TPFCoreAccessor.getString("Composite.Remove"));
	     	remove.addListener(SWT.Selection, this);
	     	remove.setEnabled(false);
	     }
		// Load exists only when browsing profiles outside preference mode, so every later use of
		// load checks for null.
		if ((browseForWhat == BROWSE_PROFILE_FILE) && container.isPreferenceOrProjectComposite() == false)
		{
		     load = CommonControls.createPushButton(buttonComposite, "");
		     load.setText(TPFCoreAccessor.getString("ProjectComposite.Load_8"));
		     load.addListener(SWT.Selection, this);
		     load.setEnabled(false);
		}
	     

	     // In browse mode Add is not routed to this listener, so the Add branch of handleSelection
	     // only runs in preference mode.
	     if (container.isPreferenceOrProjectComposite())
	     {
	     	add.addListener(SWT.Selection, this);
	     }
	     else
	     {
	     	this.hookBrowseButton();
	     }
	    
	     
	     
	     // Both event types go through handleEvent, which always passes the event on to
	     // containerListener afterwards.
	     projectDropDown.addListener(SWT.Selection, this);
	     projectDropDown.addListener(SWT.Modify, this);
	     
	     
	     
	     
	     initControls();
	     return projectDropDown;
	}
	
	private void initControls()
	{
		if (load != null)
		{
			load.setEnabled(false);
		}
	
		
	}
	
	
	

	private void addToList(String name, Object target)
	{
		Item item = new Item(name, target);
		list.add(item);
	}
	
	
	private void handleSelection(Event event)
	{
		if (event.widget == projectDropDown)
		{
			int selectionIndex = projectDropDown.getSelectionIndex();
			if (load != null)
			{
				load.setEnabled(selectionIndex >= 0);
			}
		}
		
		if (event.widget == add)
		{
			
			// The dialog receives the entries already listed.
			Vector existingList=new Vector();
			existingList.addAll(Arrays.asList(projectDropDown.getItems()));
			
			AddConfigurationFileLocationDialog findDialog = new AddConfigurationFileLocationDialog(projectDropDown.getShell(), this.browseForWhat, existingList, this.fileExtensionToBrowse);
			int result = findDialog.open();
			
			if (result == Window.OK)
			{
				StorableConnectionPath[] allFiles = findDialog.getSelectedFiles();   
				// Each chosen file is appended with no duplicate check, and the combo text ends on
				// the last one.
				for(int i = 0; i < allFiles.length; i++)
				{
					String newFileLoc = allFiles[i].getStorageString();
					projectDropDown.add(newFileLoc);					
					projectDropDown.setText(newFileLoc);
				}
			}
			
			
		} 
		else
		{	
			
			
			if (event.widget == remove)
			{
				// Remove the selected project file from the drop down list
				projectDropDown.remove(projectDropDown.getSelectionIndex());
			
			}
			// Do load processing.
			else if (event.widget == load)
			{
						String projectFileName = this.projectDropDown.getText();
						StorableConnectionPath projectFile = null;
						try
						{
							// A parse failure is only traced. projectFile then stays null and the
							// user gets the TPFC5010 message below.
							projectFile = ConnectionManager.createStorableConnectionPath(projectFileName, 1);
						}
						catch (InvalidConnectionInformationException e1)
						{
							TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 20, Thread.currentThread());

						}
						
						boolean isValidConfigFile = false;
						if (projectFile != null)
						{
							// The file is loaded only when it can actually be located; otherwise
							// the same message is shown.
							LocateBaseFileOrFolderResult locateFile = ConnectionManager.getBaseItemFromConnectionPath(projectFile, false, true);
							if (locateFile.getResult() != null)
							{
								isValidConfigFile = true;	
								container.loadProjectFile(projectFile);								
							}
						}
						
						if (!isValidConfigFile)
						{
							// Couldn't locate the configuration	    
							SystemMessage msg = ((AbstractTPFPlugin)TPFCorePlugin.getDefault()).getPluginMessage("TPFC5010"); //$NON-NLS-1$
							msg.makeSubstitution(projectFileName);	
							
							SystemMessageDialog msgDialog = new SystemMessageDialog(this.projectDropDown.getShell(), msg);
							msgDialog.open();
						}		
			}
		}
	}
	
	/**
	 * Load and Remove follow whether any text is present, even when the text matches no list item.
	 */
	private void handleModifyText(Event event)
	{
		
		if (event.widget == projectDropDown)
		{
			String text = projectDropDown.getText();
			if (load != null)
			{
				load.setEnabled(text.length() > 0);
			}
				
			if (remove != null)
			{
				remove.setEnabled(text.length() > 0);
			}	
		}
		
	}
	
	/**
	 * Snapshot layout: index 0 holds the combo text, followed by the items in order. For example,
	 * text "b" with items [a, b] is stored as [b, a, b].
	 */
	public void saveToLastValues()
	{
		last_projectDropDown.clear();
		last_projectDropDown.add(0, projectDropDown.getText());
		int numItems = projectDropDown.getItemCount();
		for (int i=0;i<numItems;i++)
		{
			last_projectDropDown.add(projectDropDown.getItem(i));
		}
	}

	/**
	 * The items are cleared first, so an empty snapshot leaves the combo with no items.
	 */
	public void restoreFromLastValues()
	{
		projectDropDown.removeAll();		
		
		if (!last_projectDropDown.isEmpty())
		{
			projectDropDown.setText((String)last_projectDropDown.elementAt(0));	
		}
		
		
		// index 0 holds the active text, the items follow it
		int numItems = last_projectDropDown.size();
		for (int i=1;i<numItems;i++)
		{
			projectDropDown.add((String)last_projectDropDown.elementAt(i));
		}
		
		// the text is set again once the items exist, so a read-only combo can select it
		if (!last_projectDropDown.isEmpty())
		{
			projectDropDown.setText((String)last_projectDropDown.elementAt(0));
		}
	}
	
	/**
	 * The size check uses getItemCount()+1 because of the leading text entry. Before any snapshot
	 * the size is 0, so the first call reports a change. Any detected change re-snapshots, so the
	 * next call returns false until the next edit.
	 */
	public boolean isChanged() 
	{
		if (last_projectDropDown.size() != (projectDropDown.getItemCount()+1))
		{
			saveToLastValues();
			return true;
		}
		else
		{
			// list is same size
			
			// test active item, which is 1st index in last_projectDropDown
			if (!( ((String) last_projectDropDown.get(0)).equals(projectDropDown.getText()) ))
			{
				saveToLastValues();
				return true;
			}
			else
			{
				for (int i=0;i<projectDropDown.getItemCount();i++)
				{
					// offset all indices in last_projectDropDown by 1 since item 0 is declared above
					if (! ( ((String) last_projectDropDown.get(i+1)).equals( projectDropDown.getItem(i)) ))
					{
						saveToLastValues();
						return true;
					}
				}
			}
		}
		
		

	
		return false;
	}

	public SystemMessage verifyPageContents() 
	{
		// Check the browse area for error information.
		SystemMessage errorMsg = null;
		// Only browse mode creates browseManager, so in preference mode this always returns null.
		if (this.browseManager != null) // this should not be null, but add the null check anyway 
		{
			if (this.browseManager.getCurrentError() != null)
			{
				errorMsg = browseManager.getCurrentError().getSystemMessageInstance();
			}
		}
		return errorMsg;
	}

	/**
	 * Validate the enablement state of the controls on this page.  
	 * Here is the set that need to be enabled/disabled:
	 * <ul>
	 * <li><code>load and remove</code> buttons</li>
	 * </ul>
	 */
	public void validateEnableState() 
	{
		
		
		String text = projectDropDown.getText();
		if (load != null)
		{
			load.setEnabled(text.length() > 0);
		}
		
		if (remove != null)
		{
			remove.setEnabled(text.length() > 0);
		}
		
		
	}

	
	public String getID()
	{
		return null;
	}

	public Vector getList()
	{
		return list;
	}

	public void handleEvent(Event event)
	{
		switch (event.type)
		{
			case SWT.Selection :
				handleSelection(event);
					
			case SWT.Modify :
				handleModifyText(event);
				break;
		}
			
		containerListener.handleEvent(event);
		return;
	}
	
	/**
	 * Returns the currently selected project file
	 */
	public String getSelectedProjectFile()
	{
		return projectDropDown.getText();
	}
	
	/**
	 * Set the selected Project Configuration File
	 * @param projectLocation full path of project configuration file
	 */
	public void setProjectFile(String projectLocation)
	{
		// Duplicates are not added again; either way the matching entry becomes the selection.
		if (!isAlreadyInList(projectLocation)) // dont add if already in list
		{
			projectDropDown.add(projectLocation);
		}
		projectDropDown.select(projectDropDown.indexOf(projectLocation));
	}


	/**
	 * This is an exact, case-sensitive string comparison against the current items.
	 */
	private boolean isAlreadyInList(String newFileLoc) {
		for(int i = 0; i < this.projectDropDown.getItemCount(); i++)
		{
			String fileAtIndex = this.projectDropDown.getItem(i);
			if(fileAtIndex.equals(newFileLoc))
			{
				return true; // if they're equal
			}
		}
		// if end of the list has been reached w/o matching anything, unique
		return false;
	}
	
	
	/**
	 * 
	 * Set the file extension types used to filter the browse.
	 * Example : To limit users to choose only *.jcl file extensions..
	 * @param extensions vector of file extensions
	 * ex: (*.jcl, *.asm)
	 */
	public void setFileExtensionToBrowse(Vector extensions)
	{
		// This keeps the caller's vector itself. Browse mode reads it once in hookBrowseButton,
		// while the Add dialog reads it on each click.
		this.fileExtensionToBrowse=extensions;
	}
	
	/**
	 * Add a file extension type used to filter the browse.
	 * Example : To limit users to choose *.jcl file extension..
	 * @param fileExt file extensions
	 * ex: (*.jcl)
	 */
	public void addFileExtensionToBrowse(String fileExt)
	{
		// A null extension is ignored. A null vector, possible after
		// setFileExtensionToBrowse(null), is recreated.
		if(fileExt==null) return;
		if(fileExtensionToBrowse==null) fileExtensionToBrowse=new Vector();
		
		fileExtensionToBrowse.addElement(fileExt);
	}
	
	/**
	 * Browse for Profiles or JCL Templates.
	 * Options are this.BROWSE_PROFILE_FILE or this.BROWSE_JCL_TEMPLATE_FILE .
	 * @param jclOrProf option
	 */
	public void setBrowseForWhat(int jclOrProf)
	{
		// This is read in createControl and hookBrowseButton, so it must be set before
		// createControl to affect the Browse or Load layout.
		this.browseForWhat=jclOrProf;
	}
	
	/**
	 * Add the files to the list; nothing is done if null or an empty vector is passed
	 * Vector is an array Strings containing abs. path filenames
	 * @param fileList vector of remote file name Strings
	 */
	public void setConfigFileList(Vector fileList)
	{
		
		// Entries are appended without a duplicate check. Each element must be a String, or the
		// cast throws ClassCastException.
		if (fileList == null || fileList.isEmpty())
		{
			return;
		}
		else
		{
			Iterator i = fileList.iterator();
			while (i.hasNext())
			{
				String file = (String)i.next();
				this.projectDropDown.add(file);
			}
		}
		
	}
	
	/**
	 * Returns the qualifier for this object
	 */
	public String getQualifier()
	{
		return qualifier;
	}
	
	public Combo getProjectDropDown()
	{
		return projectDropDown;
	}

	
	
	/**
	 * Errors are pulled from browseManager in verifyPageContents instead.
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		// Messages are ignored.
	}

	/**
	 * Hook up the browse button to launch the browser dialog.
	 */
	private void hookBrowseButton()
	{ 
		// Here is where we set up the validator for what is allowed and not allowed.
		BrowseValidator bvalidator = new BrowseValidator(1);
	
		
		Vector existingList=new Vector();
		existingList.addAll(Arrays.asList(projectDropDown.getItems()));
		
        // The filter group name depends on browseForWhat, and its extensions are the vector held
        // at this moment.
        FilterGroup config_files = new FilterGroup();
        		
		// set proper filter name based on browse for what
		if (this.browseForWhat == BROWSE_JCL_TEMPLATE_FILE)
		{
			config_files.setGroupName(TPFCoreAccessor.getString("LoadsetComposite.JCLTemplate.FilterGroup"));
		}
		else
		{
			config_files.setGroupName(TPFCoreAccessor.getString("LoadsetComposite.ConfigFile.FilterGroup"));
		}                   
		config_files.setGroupExtenstions(this.fileExtensionToBrowse);
        
        bvalidator.setFileFilters(config_files);   
		// Empty input is accepted, so an empty combo is not reported as an error.
		bvalidator.setAllowNoInput(true);
		
		// allow environment variable
		bvalidator.setAllowEnvironementVariables(true);
		
		//Now we need to hook up the area with the text box and the browse button.
		browseManager = new BrowseAreaManager(this.projectDropDown, this.add, bvalidator, this); 
		
		//Set the default browse location, taken from the project environment variable.
		try {
			// The default browse location comes from the TPFPROJ environment variable. Any failure
			// is only traced and leaves the manager's own default.
			String project_directory = TPFEnvVarResolver.getTPFPROJEnvVar();
			browseManager.setDefaultBrowseLocation(
					ConnectionManager.createConnectionPath(project_directory, 0),
					true);
		} catch (InvalidConnectionInformationException e1) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), e1.getMessage(), 20, Thread.currentThread());
		} catch (EnvironmentVariableException e2) {
			TPFCorePlugin.writeTrace(this.getClass().getName(), e2.getMessage(), 40, Thread.currentThread());
		}
	}
	
	
}
