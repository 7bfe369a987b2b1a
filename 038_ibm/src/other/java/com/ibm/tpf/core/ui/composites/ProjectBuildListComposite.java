/*
 * Builds the build-list editing area of a project property page: a multi-select table of build
 * items next to a column of buttons to add files from the project, remove rows, move a row up or
 * down, reload the list from the project and change an item's build action. The Vector buildList
 * is both the viewer's input and the model the page reads back through getBuildList, so each
 * button handler edits that Vector and then refreshes the viewer. Removed items are only queued in
 * deletedBuildItems, and their persisted entries are dropped later, grouped by parent filter, when
 * purgeDeletedItems is called. createContent must run before any handler or selection query,
 * because it creates the viewer, the buttons and the shell reference; setBuildList then supplies
 * the rows. selectionChanged keeps the buttons' enabled state in step with the table selection.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.core.dialogs.ProjectBuildListBuildActionDialog;
import com.ibm.tpf.core.model.BuildListItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.properties.ProjectBuildListPropertyPage;
import com.ibm.tpf.core.ui.BrowseProjectDialog;
import com.ibm.tpf.core.ui.actions.ReloadProjectBuildListOperation;
import com.ibm.tpf.core.util.BuildListUtil;
import com.ibm.tpf.core.util.MenuEditorHelper;
import com.ibm.tpf.core.validators.BuildListItemValidator;
import com.ibm.tpf.core.view.SpecifiedFileExtensionOnlyFilter;
import com.ibm.tpf.core.view.TrulyRemoteFilesOnlyFilter;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;

import java.lang.reflect.InvocationTargetException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.search.internal.ui.util.ExceptionHandler;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseTrackListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * Registered as the table viewer's selection listener, to enable or disable buttons, and as a
 * mouse track listener on the table.
 */
public class ProjectBuildListComposite implements ISelectionChangedListener, MouseTrackListener {

	private Shell   shell;
   private Composite tableComposite         = null;
   private Composite buttonComposite        = null;
   
   /**
    * The index-based handlers below read buildList.elementAt(table index), so they assume the
    * table shows buildList's elements in the same order.
    */
   private TableViewer        buildListTableViewer;    
   
   private TableColumn			 fileColumn;
   private TableColumn			 builderColumn;

   private Button addButton;
   private Button removeButton;
   private Button moveUpButton;
   private Button moveDownButton;
   private Button reloadButton;
   private Button changeBuildActionButton;
   
   private ProjectBuildListLabelProvider labelProvider                          = null;
   private TableContentProvider      contentProvider                        = null;

   /**
    * Filled once by MenuEditorHelper.fillBuildActions in the constructor and handed out through
    * getActionMap; nothing in this class changes it afterwards.
    */
   private HashMap       actionMap;
   
   /**
    * Live list of BuildListItem rows; getBuildList returns this same Vector, so callers share
    * every later edit.
    */
   private Vector        buildList;                    
   /**
    * Filled by removeTableEntry and emptied only by purgeDeletedItems, which removes each item's
    * persisted entry from its parent filter.
    */
   private Vector        deletedBuildItems;            //vector of BuildListItems
   
   private TPFProject parentProject 		 						= null;
   private ProjectBuildListPropertyPage page   					 				= null;
   
   /**
    * Action codes passed to createButton and dispatched by the switch in its selection listener.
    */
   private final static int ADD    		  	  					= 0;
   private final static int REMOVE 		  	  					= 1;
   private final static int MOVEUP 		  	  					= 2;
   private final static int MOVEDOWN 		                           = 3;
   private final static int RELOAD   		                           = 4;
   private final static int BUILDACTION 	                           		= 5;
   /**
    * Column positions in creation order: the file column is created first and the build action
    * column second, matching the 0 and 1 the label provider tests.
    */
   private final static int FILE_COLUMN 	  	  					= 0;
   private final static int BUILDER_COLUMN 		  				= 1;

   /**
    * Creates no widgets; createContent must be called before the table or buttons are used.
    */
   public ProjectBuildListComposite(ProjectBuildListPropertyPage page, 
   							                TPFProject parentProject)
   {
      this.page = page;
      this.parentProject = parentProject; 
      this.actionMap = new HashMap();
      MenuEditorHelper.fillBuildActions(actionMap);      
      
      this.buildList = new Vector();
      this.deletedBuildItems = new Vector(); 
   }
   
   /**
    * Creates the contents of the composite and returns the root control created.
    * This method dynamically creates and places the button aswell as the content
    * table widget
    *
    * @param parent The parent composite for this composite
    * @return  the root control of this composite
    */   
   public Control createContent(Composite parent)
   {
      // Kept as the parent shell for the dialogs the button handlers open later.
      this.shell = parent.getShell(); 
      Composite theComposite = CommonControls.createComposite(parent, 1);

      Group buildGroup = CommonControls.createGroup(theComposite,
      TPFCoreAccessor.getString("ProjectBuildListComposite.Group.Title"), 2);
      
      buildGroup.setLayoutData(new GridData(GridData.FILL_BOTH));
      
      /*********************************************************************************
       * Create table area on left half
       *********************************************************************************/
      tableComposite = CommonControls.createComposite(buildGroup,1);
      
      tableComposite.setLayoutData(new GridData(GridData.FILL_BOTH));
      // SWT.MULTI allows several rows to be selected, which removeTableEntry handles and
      // selectionChanged treats as a remove-only selection.
      buildListTableViewer = new TableViewer(tableComposite, 
      																							   SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.FULL_SELECTION | SWT.BORDER );
      
      GridData gd = new GridData(GridData.FILL_BOTH);
      gd.grabExcessHorizontalSpace = true;
      gd.grabExcessVerticalSpace = true;
      buildListTableViewer.getTable().setLayoutData(gd);
      buildListTableViewer.getTable().setHeaderVisible(true);
      buildListTableViewer.getTable().setLinesVisible(true);

      buildListTableViewer.setContentProvider(new TableContentProvider());                

      buildListTableViewer.setLabelProvider(new ProjectBuildListLabelProvider(this));       
      
      buildListTableViewer.getTable().addMouseTrackListener(this);
      
      //fileColumName
      fileColumn = CommonControls.createTableColumn(buildListTableViewer.getTable(), 
      														  TPFCoreAccessor.getString("ProjectBuildListComposite.FileColumn"), 
      											        200);

      //builder
      builderColumn = CommonControls.createTableColumn(buildListTableViewer.getTable(), 
      										        	            TPFCoreAccessor.getString("ProjectBuildListComposite.BuildActionColumn"), 
      											        	        300);

      // Created after the table inside the same group, so it becomes the next cell beside the
      // table area.
      buttonComposite = createButtonComposite(buildGroup);

      addButton = createButton(buttonComposite, 
      				               TPFCoreAccessor.getString("ProjectBuildListComposite.AddFromProject"), 
      				               ADD);
      removeButton = createButton(buttonComposite, 
      				                TPFCoreAccessor.getString("ProjectBuildListComposite.Remove"), 
      				                REMOVE);
      moveUpButton = createButton(buttonComposite, 
      				                TPFCoreAccessor.getString("ProjectBuildListComposite.MoveUp"), 
      				                MOVEUP);
      moveDownButton = createButton(buttonComposite, 
      				                  TPFCoreAccessor.getString("ProjectBuildListComposite.MoveDown"), 
      				                  MOVEDOWN);
      reloadButton = createButton(buttonComposite, 
      				                TPFCoreAccessor.getString("ProjectBuildListComposite.ReloadFromProject"), 
      				                RELOAD);
      changeBuildActionButton = createButton(buttonComposite, 
      	 									          	   TPFCoreAccessor.getString("ProjectBuildListComposite.ChangeBuildAction"), 
      				             								 BUILDACTION);                                

      // Buttons that need a selection start disabled until selectionChanged enables them; add and
      // reload stay enabled at all times.
      moveUpButton.setEnabled(false);
      moveDownButton.setEnabled(false);
      removeButton.setEnabled(false);
      changeBuildActionButton.setEnabled(false);
      buildListTableViewer.addSelectionChangedListener(this);
		// Double-clicking a row opens the same build action dialog as the change build action
		// button.
		buildListTableViewer.addDoubleClickListener( new IDoubleClickListener()
		{
			public void doubleClick(DoubleClickEvent event)
			{
				setBuildAction();
			}
		});
   
      WorkbenchHelp.setHelp(theComposite, Resources.getHelpResourceString("buildlist")); //$NON-NLS-1$    
      
      buildListTableViewer.getTable().setSelection(0);
      
      return theComposite;
   } 
                
   private Composite createButtonComposite(Composite theParent)
   {
      // VERTICAL_ALIGN_BEGINNING keeps the button column at the top of its cell instead of
      // centring it beside the table.
      Composite buttonGroup = new Composite(theParent,SWT.NONE);
      buttonGroup.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
      GridLayout glayout = new GridLayout();

      buttonGroup.setLayout(glayout);
      return buttonGroup;
   } 

   private Button createButton(Composite parent, 
   							       final String label, 
   							       final int action)
   {
      Button button = new Button(parent, SWT.PUSH);

      GridData gd = new GridData(GridData.FILL_HORIZONTAL);
      button.setLayoutData(gd);
      button.setText(label);

      // Add widget selection listener. 
      // Use an inner class since we don't really know which button was pushed.
      button.addSelectionListener(
         new SelectionAdapter()
         {
            public void widgetSelected(SelectionEvent SelectionEvent)
            {
               switch (action)
               {
                  case ADD : addTableEntry();
                             break;
                  case REMOVE : removeTableEntry();
                                break;                                  
                  case MOVEUP : moveUpTableEntry();
                                break;
                  case MOVEDOWN : moveDownTableEntry();
                                  break;
                  case RELOAD : reloadTableEntry();
                                break;
                  case BUILDACTION : setBuildAction();
                                     break;
               }
            }
         });

      return button;
   }
   
   public void setBuildAction()
   {
		// The dialog is given this composite itself; when it closes with OK, refresh(true) also
		// updates labels of existing rows so a changed build action shows in the second column.
		ProjectBuildListBuildActionDialog setBuildActionDialog = new ProjectBuildListBuildActionDialog(this, 
																																												shell);
		if (setBuildActionDialog.open() == Window.OK)
		{
	      buildListTableViewer.refresh(true);
		}
   }

   final void addTableEntry()
   { 
      int index = buildListTableViewer.getTable().getSelectionIndex();
      
      // The browser is limited to the parent project, checked by a BuildListItemValidator built
      // over the current build list, and filtered by TrulyRemoteFilesOnlyFilter and by
      // SpecifiedFileExtensionOnlyFilter given the extensions in
      // ITPFConstants.buildListRankingIndex.
      BrowseProjectDialog browseDialog = new BrowseProjectDialog(shell);
      
      browseDialog.addValidator( new BuildListItemValidator(buildList));      
      
      Vector projectToBrowse = new Vector();
      projectToBrowse.addElement(parentProject);
      browseDialog.setSpecifiedProjects(projectToBrowse);
      
      browseDialog.addViewerFilter( new TrulyRemoteFilesOnlyFilter());
      browseDialog.addViewerFilter( new SpecifiedFileExtensionOnlyFilter(new Vector(Arrays.asList(ITPFConstants.buildListRankingIndex))));
      setDefaultMsgForBrowser(browseDialog);
      browseDialog.setF1HelpContextID("addfromproj");
      
      int buttonPressed = browseDialog.open();
      if (buttonPressed == Window.OK)
      {   
         // Selected objects that are not TPFFile instances are skipped. Each file is added through
         // BuildListUtil.addToBuildList; an error result is shown on the page, and because each
         // error replaces the last one, only the final error stays visible.
         Vector srcFilesVector = browseDialog.getSelectedResources();
        
         Iterator iter = srcFilesVector.iterator();
         while (iter.hasNext() )
         {
            Object selectedObj = iter.next();
            if ( selectedObj instanceof TPFFile )
            {
               TPFFile tpfFile = (TPFFile) selectedObj;
               
               SystemMessage msg = BuildListUtil.addToBuildList(buildList, tpfFile);
               if (msg.getIndicator() == SystemMessage.ERROR)
               {
                  page.setErrorMessage(msg.getLevelOneText());
               }
            }
         }               
         // refresh(false) brings in the new rows without re-fetching labels of rows already shown.
         buildListTableViewer.refresh(false);         
      }
   }
   
   
   private void setDefaultMsgForBrowser( BrowseProjectDialog browser)
   {
      StringBuffer defaultMsg = null;
      
      // Message TPFC4088 gets the buildable file type list substituted in and is shown as its
      // level one text, a newline, then its level two text; if the plugin returns no message the
      // browser keeps its own default.
      SystemMessage msgObj = ((AbstractTPFPlugin) TPFCorePlugin.getDefault()).getPluginMessage("TPFC4088");
      if ( msgObj != null)
      {
         msgObj.makeSubstitution(BuildListUtil.getBuildAbleFileTypeList());
         defaultMsg = new StringBuffer(msgObj.getLevelOneText());  //$NON-NLS-1$
         defaultMsg.append("\n");
         defaultMsg.append(msgObj.getLevelTwoText());
      }      
      
      if (defaultMsg != null)
      {
         browser.setDefaultMessage(defaultMsg.toString());
      }
   }   
   

   /**
    * Deletes the selected entry from the table
    */   
   final void removeTableEntry()
   {
      int[] selectedRows = buildListTableViewer.getTable().getSelectionIndices();
      Vector itemsToDelete = new Vector();
      
      // Rows are collected by index before anything is removed, because removing one at a time
      // would shift the later indices; the set is then queued for purging and taken out with
      // Vector.removeAll, which drops every element equal to a selected one.
      for (int i =0; i < selectedRows.length; i++)
      {
         itemsToDelete.addElement(buildList.elementAt(selectedRows[i]));
      }
      
      //remember the removed items so they can be purged later
      deletedBuildItems.addAll(itemsToDelete);
      
      //remove items
      buildList.removeAll(itemsToDelete);

      //try to keep the same index
      int selIndex = buildListTableViewer.getTable().getSelectionIndex();
      // The table has not been refreshed yet, so this is still the old selection index; past the
      // end it falls back to the new last row. Example: five rows with row 4 removed leave four
      // rows, so 4 becomes 3; removing the only row gives -1 and nothing is selected.
      if (selIndex < 0 || selIndex >= buildList.size())
      {
         selIndex = buildList.size() -1;
      }
      buildListTableViewer.refresh(true);
      if ((selIndex >= 0) && selIndex < buildList.size())
      {
         buildListTableViewer.setSelection(new StructuredSelection(buildListTableViewer.getElementAt(selIndex)), true);
      }
   }

   /**
    * Moves the selected item up by one.
    */   
   final void moveUpTableEntry()
   {
      // Relies on selectionChanged enabling move up only for one selected row that is not the
      // first, so selIndex-1 is at least 0. Example: row 2 is removed and reinserted at 1, and the
      // selection follows it to row 1.
      int selIndex = buildListTableViewer.getTable().getSelectionIndex();
      BuildListItem selItem = (BuildListItem)buildList.elementAt(selIndex);

      buildList.remove(selIndex);
      buildList.insertElementAt(selItem, selIndex-1);

      buildListTableViewer.refresh(true);
      buildListTableViewer.setSelection(new StructuredSelection(buildListTableViewer.getElementAt(selIndex-1)), true);
   }

   /**
    * Moves the selected item down by one
    */   
   final void moveDownTableEntry()
   {
      // Move down is enabled only for one selected row that is not the last, so after removal
      // shrinks the list by one, selIndex+1 is still a valid insert position. Example: with four
      // rows, row 1 is removed and reinserted at 2.
      int selIndex = buildListTableViewer.getTable().getSelectionIndex();
      BuildListItem selItem = (BuildListItem)buildList.elementAt(selIndex);

      buildList.remove(selIndex);
      buildList.insertElementAt(selItem, selIndex+1);

      buildListTableViewer.refresh(true);
      buildListTableViewer.setSelection(new StructuredSelection(buildListTableViewer.getElementAt(selIndex+1)), true);
   }

   final void reloadTableEntry()
   {
   	//Run the reload operation under a progress dialog and load its build items into the table
   	
   	ReloadProjectBuildListOperation reloadOperation = new ReloadProjectBuildListOperation(parentProject);
   	// run(true, true, ...) forks the operation off the UI thread and lets the user cancel it; run
   	// returns only after the operation ends, so its build items are ready for loadTable.
   	IRunnableContext irunner = new ProgressMonitorDialog(shell);
   	try
   	{
			irunner.run(true,true,reloadOperation);
			
			loadTable(reloadOperation.getBuildItems());
			
		}
		catch (InvocationTargetException e)
		{
			// A failure inside the operation arrives wrapped in InvocationTargetException and is
			// shown in an error dialog with the table left unchanged; a cancel ends in
			// InterruptedException and likewise leaves the table as it was.
			ExceptionHandler.handle(e, "Load from project error", "Error loading build items from project");
		}		
		catch (InterruptedException e)
		{
		}
   }

   private void loadTable(Vector newBuildItems)
   {
   	// The viewer is detached before the shared Vector is cleared and refilled, then given the
   	// Vector again so the table is rebuilt from the new contents.
   	buildListTableViewer.setInput(null);
   	
   	buildList.clear();

		for (int i =0; i < newBuildItems.size(); i++)
		{
			// Each incoming item is passed to the BuildListItem constructor to make a new row
			// object, and its build index is set to its position: three items get indices 0, 1 and
			// 2, whatever they held before.
			BuildListItem buildItem = new BuildListItem((BuildListItem) newBuildItems.elementAt(i));
			buildItem.setBuildIndex(i);
			
			buildList.addElement(buildItem);
		}

      buildListTableViewer.setInput(buildList);  		
   }


	/**
	 * Replaces every row; only the items of the given Vector are used to build new rows, and the
	 * Vector itself is not kept.
	 */
	public void setBuildList(Vector list)
	{
		loadTable(list);
	}

   /**
    * Asks the item's own parent filter to drop it from its persisted build items.
    */
   private void deletePersistedBuildItem(BuildListItem delItem)
   {
   	TPFProjectFilter filter = delItem.getParentFilter();
   	filter.removePersistedBuildItem(delItem);
   }
   
   
   public Vector getBuildList()
   {
   	return buildList;
   }
   /**
    * Empties deletedBuildItems by grouping the items per parent filter and sending each group in
    * one removePersistedBuildItems call. Example: queued A and C from filter F1 and B from F2: the
    * first pass takes F1 from A and batches A and C, leaving B; the second pass sends B alone to
    * F2. With nothing queued the body runs once and makes no call, since lastFilter stays null.
    */
   public void purgeDeletedItems()
   {
   	TPFProjectFilter lastFilter = null;
   	Vector updateVector = null; 
   	BuildListItem delItem = null;
  
   	//group the deleted items by their parent filter and
   	//remove each group from that filter.
   	do
   	{
   		if (!deletedBuildItems.isEmpty())
   		{
   			updateVector = new Vector();
	   		delItem = (BuildListItem)deletedBuildItems.elementAt(0);
	   		lastFilter = delItem.getParentFilter();
   		}
   		
   		// i advances only when nothing is removed, because remove(i) shifts the next element into
   		// slot i.
   		for (int i =0; i < deletedBuildItems.size();)
   		{
   			delItem = (BuildListItem)deletedBuildItems.elementAt(i);
	   		// Grouping uses equals on the filters, so filters that compare equal share one batch.
	   		if (delItem.getParentFilter().equals(lastFilter))
	   		{
	   			deletedBuildItems.remove(i);
   				updateVector.addElement(delItem);
   			}
   			else
   			{
   				++i;
   			} 			
   		}
   		
   		if (lastFilter != null)
   		{
   			lastFilter.removePersistedBuildItems(updateVector);
   		}
   	}
   	while(!deletedBuildItems.isEmpty());
   	
   	
   	while(!deletedBuildItems.isEmpty())
   	{
   		if (!deletedBuildItems.isEmpty())
   		{
	   		delItem = (BuildListItem)deletedBuildItems.elementAt(0);
	   		lastFilter = delItem.getParentFilter();
   		}
   	}
   	   	
   }
   
   public HashMap getActionMap()
   {
   	return actionMap;
   }
   
	public BuildListItem getCurrentBuildItem()
	{
        // -1 means no row is selected and yields null; with several rows selected, the item at the
        // single index the table reports is returned.
        int index = buildListTableViewer.getTable().getSelectionIndex();
		
        if (index != -1)
        {
        	return (BuildListItem) buildList.elementAt(index);
		}
        
        return null;
   }
	
    public TPFProject getProject()
    {
    	return parentProject;
    }
    
    public int getBuildListSelectionIndex()
    {
    	return buildListTableViewer.getTable().getSelectionIndex();
    }

    public void setBuildListSelectionIndex(int index)
    {
    	buildListTableViewer.getTable().setSelection(index);
    }

   	public void selectionChanged(SelectionChangedEvent event)
	{ 
    	// Several selected rows enable only remove, since the move and build action handlers act
    	// on one index. Example with three rows: selecting row 0 enables only move down, row 2
    	// only move up, row 1 both; with a single row, row 0 is also the last, and the first
    	// branch keeps both moves off by checking the item count.
    	int count = buildListTableViewer.getTable().getSelectionCount(); 
    	if (count == 0) //no selection
    	{
    		moveDownButton.setEnabled(false);
    		moveUpButton.setEnabled(false);
    		removeButton.setEnabled(false);
    		changeBuildActionButton.setEnabled(false);

    	}
    	else if (count > 1) //multiple selection
    	{
    		moveDownButton.setEnabled(false);
    		moveUpButton.setEnabled(false);
    		removeButton.setEnabled(true);
    		changeBuildActionButton.setEnabled(false);
    	}
    	else if (count == 1) //single selection
    	{
    		int index = buildListTableViewer.getTable().getSelectionIndex();
    		if (index == 0) //first item
    		{
    			moveUpButton.setEnabled(false);
    			moveDownButton.setEnabled(buildListTableViewer.getTable().getItemCount() > 1); //enable moveDown only if there are other items in the list
    		}
    		else if (index == buildListTableViewer.getTable().getItemCount()-1) //last item
    		{
    			moveDownButton.setEnabled(false);
    			moveUpButton.setEnabled(true);
    		}
    		else
    		{
    			moveUpButton.setEnabled(true);
    			moveDownButton.setEnabled(true);
    		}
    		removeButton.setEnabled(true);
    		changeBuildActionButton.setEnabled(true);
    	}
    	return;
    }

	public void mouseEnter(MouseEvent e)
	{
	}

	public void mouseExit(MouseEvent e)
	{
	}

	public void mouseHover(MouseEvent e)
	{
		e.getClass();
		buildListTableViewer.getTable();
	}
   
}
