/*
 * Renders a memory map for an LREC and keeps its mapping file in step with the map name shown in
 * the LREC list pane. The name is resolved through TPFMapFileUtil and the map is rebuilt. The tree
 * element named by the selected ORG, taken from the core block rendering, is then expanded and
 * selected. When the map cannot load, an error page offers map locator, change map file and
 * substitution buttons, and each of them reapplies the map after OK. A table of replacement paths,
 * keyed by upper-cased original map names, is filled by the change flow and emptied on dispose.
 */
package com.ibm.tpf.memoryviews.internal.sw00sr;

import com.ibm.debug.memorymap.MapElement;
import com.ibm.debug.memorymap.MemoryMapLayout;
import com.ibm.debug.memorymap.MemoryMapRendering;
import com.ibm.debug.memorymap.utils.MemoryMapException;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.memoryviews.internal.actions.LRECMapLocatorAction;
import com.ibm.tpf.memoryviews.internal.actions.LRECMapSubstitutionAction;
import com.ibm.tpf.memoryviews.internal.actions.LRECRenderingChangeMapFileAction;
import com.ibm.tpf.memoryviews.internal.actions.LRECRenderingRestoreMapFileAction;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.properties.LRECChangeMapFileDialog;
import com.ibm.tpf.memoryviews.internal.properties.MemoryViewMessages;
import com.ibm.tpf.memoryviews.internal.ui.LRECMemoryMapLocatorPropertyPage;
import com.ibm.tpf.memoryviews.internal.ui.LRECPreferenceDialog;
import com.ibm.tpf.memoryviews.internal.ui.TPFSW00SRView;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;
import com.ibm.tpf.system.core.internal.lrecmapsubstitution.LRECMemoryMapSubstitutionPropertyPage;
import com.ibm.tpf.util.CommonControls;

import java.io.File;
import java.math.BigInteger;
import java.util.HashMap;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.core.model.IMemoryBlockExtension;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.progress.UIJob;

/**
 * Child class of Memory Map Rendering with additional features of LREC View
 * 
 */
public class LRECRendering extends MemoryMapRendering
{
  /**
   * Source of the LREC's map name, and of the selection whenever this pane has focus.
   */
  private LRECListPane lrecListPane;
  /**
   * Passed unchanged to TPFMapFileUtil each time a map name is resolved to a file.
   */
  private int mapFileFolderID;
  private TPFSW00SRView sw00srView;
  private CoreBlockListPane coreBlockListPane;
  /**
   * Set only by createControl; until then handleMapError does nothing and expandSelectedTreeItem
   * never schedules its job.
   */
  private boolean isViewerCreated;
  /**
   * When non-null, getLabel returns this value instead of the inherited label.
   */
  private String label;
  private SashForm layoutForm;
  /**
   * Name of the map element to expand; if null, expandSelectedTreeItem fills it from
   * coreBlockRendering and keeps it.
   */
  private String selectedORG;
  /**
   * Keys are stored upper-cased by add, remove and get, so lookups ignore case; dispose sets this
   * to null, after which add and remove do nothing and get returns null.
   */
  private HashMap<String, String> mapFileReplacement = null;  //original map file names mapped to the replacement file paths.
  /**
   * Error page built on the first map error and reused on later errors.
   */
  private Composite comp;
  /**
   * Self reference so the anonymous listener can hand this rendering to the change map file
   * dialog.
   */
  private LRECRendering lrecRendering;
  private TPFMemorySW00SRCoreBlockRendering coreBlockRendering;

  /**
   * Creates a new Memory Map rendering.
   */
  public LRECRendering(String renderingId, File inputFile, LRECListPane lrecListPane,
		  CoreBlockListPane coreBlockListPane, int mapFileFolderID, TPFSW00SRView sw00srView,
		  SashForm layoutForm, TPFMemorySW00SRCoreBlockRendering coreBlockRendering) throws DebugException
  {
    super(renderingId, inputFile);
	this.lrecListPane = lrecListPane;
	this.mapFileFolderID = mapFileFolderID;
	this.sw00srView = sw00srView;
    this.layoutForm = layoutForm;
    this.coreBlockListPane = coreBlockListPane;
    this.coreBlockRendering = coreBlockRendering;
    // Created here so replacements can be recorded before any map is loaded.
    mapFileReplacement = new HashMap<String, String>();
  }
  
  @Override
  protected Composite createMapErrorPage(MemoryMapException mme, Composite parent)
  {
    // A null or disposed parent yields no page at all.
    if (parent != null && !parent.isDisposed())
	{
	// A named map gets the button page; an LREC without a map name gets a plain text message
	// instead.
	if (lrecListPane.getMappingFileName() != null && lrecListPane.getMappingFileName().length() > 0)
	{
      // If no map is associated with this LREC, don't let the user try to associate one here.
	  if (comp == null)
	  {
		// Buttons and listeners are created only on this first call; later calls only rebuild the
		// inherited error content.
		comp = new Composite(parent, SWT.NULL);
		
		Composite comp1 = new Composite(comp, SWT.NULL);
		// Three columns put the three buttons on one row.
		comp1.setLayout(new GridLayout(3, false));
		
	    final Button mapFileLocatorButton = CommonControls.createPushButton(comp1, MemoryViewsResource.changeMapFileLocatorButton);
	    final Button changeMapFileButton = CommonControls.createPushButton(comp1, MemoryViewsResource.changeMapFileButton);
	    final Button mapFileSubstitutionButton = CommonControls.createPushButton(comp1, MemoryViewsResource.substitueMapFileButton);
	    
        // The inherited error content is added to comp after the button row, so it appears below
        // the buttons.
        super.createMapErrorPage(mme, comp);
        
        mapFileLocatorButton.addSelectionListener(new SelectionAdapter()
        {
          public void widgetSelected(SelectionEvent e)
          {
            IPreferencePage page = new LRECMemoryMapLocatorPropertyPage();
	        final IPreferenceNode node = new PreferenceNode("com.ibm.tpf.memoryviews.sw00srview.lrecmaplocator", page);
	        PreferenceManager prefManager = new PreferenceManager();
	        prefManager.addToRoot(node);
	        final PreferenceDialog dialog = new LRECPreferenceDialog(sw00srView.getViewSite().getShell(), prefManager, page);
            // One-element array lets the Runnable pass the dialog's return code back out, since
            // locals captured by an inner class must be final.
            final int[] rc = new int[1];
            BusyIndicator.showWhile(sw00srView.getViewSite().getShell().getDisplay(), new Runnable()
            {
              public void run()
              {
                dialog.create();
                dialog.setMessage(node.getLabelText());
                rc[0] = dialog.open();
              }
            });
            // Only OK reapplies the map: handleMapLocatorChange resolves and rebuilds it, and
            // rebuildMap checks the name again and rebuilds once more.
            if (rc[0] == PreferenceDialog.OK)
            {
              handleMapLocatorChange();
              rebuildMap();
              expandSelectedTreeItem();
            }
          }
        });
        
        this.lrecRendering = this;
        
        changeMapFileButton.addSelectionListener(new SelectionAdapter()
        {
          public void widgetSelected(SelectionEvent e)
          {
            LRECChangeMapFileDialog dialog = new LRECChangeMapFileDialog(null, lrecRendering);
    		dialog.open();
    		if(dialog.getReturnCode() == Dialog.OK)
    		{
    			// A null destination or a missing file ends the action without changing anything.
    			final ConnectionPath destinationFileCP = dialog.getSelectedDestinationFile();
    			if(destinationFileCP != null)
    			{	
    				ISupportedBaseItem mapFile = ConnectionManager.getBaseItemFromConnectionPath(destinationFileCP, false, false).getResult();
    				if(mapFile != null && mapFile.exists())
    				{
    					// Queued with asyncExec, so it runs on the UI thread after this listener
    					// has returned.
    					Runnable runnable = new Runnable() 
    					{
    						public void run() 
    						{		
    							String fileName = "";    							
    							try
    							{
				                // A local file uses its absolute name; a remote file uses the
				                // location of its local replica, falling back to getLocalReplica
				                // when accessLocalReplica returns null.
				                if (!mapFile.isRemote())
				                {
				                  fileName = mapFile.getAbsoluteName();
				                }
				                else
				                {
				                  IFile file = mapFile.accessLocalReplica();
				                  if (file != null)
				                  {
				                    IPath path = file.getLocation();
				                    if (path != null)
				                    {
    									fileName = path.toOSString();
				                    }
				                  }
				                  else
				                  {
				                    fileName = mapFile.getLocalReplica().getLocation().toOSString();
				                  }
				                }
				                if (fileName != null)
    							{
    								// The key is the LREC's own map name from the list pane, which
    								// setMappingFile does not change.
    								String oldMapFileName = getOriginalMapFileName();
    								setMappingFile(fileName);
    								refresh();
    								
    								addMapFileReplacement(oldMapFileName, fileName);
    			                    
    								// rebuildMap first runs checkForMapFileChange, which may
    								// re-resolve the file when the new path does not end with the
    								// LREC's map name.
    								rebuildMap();
    					            expandSelectedTreeItem();
    							}	
    							}
    							catch (Exception e)
    							{
    								// Failures are only printed, so the map is left as far as the
    								// steps got.
    								e.printStackTrace();
    							}
    						}
    					};
    		
    					Display display = Display.getDefault();
    					display.asyncExec(runnable);
    				}
    			}
    		}
          }
        });

        mapFileSubstitutionButton.addSelectionListener(new SelectionAdapter()
        {
          public void widgetSelected(SelectionEvent e)
          {
            IPreferencePage page = new LRECMemoryMapSubstitutionPropertyPage();
	        final IPreferenceNode node = new PreferenceNode("com.ibm.tpf.memoryviews.sw00srview.lrecmapsubstitution", page);
	        page.setTitle(MemoryViewMessages.PrefPageTitle_SubstituteMapFile);
	        PreferenceManager prefManager = new PreferenceManager();
	        prefManager.addToRoot(node);
	        final PreferenceDialog dialog = new LRECPreferenceDialog(sw00srView.getViewSite().getShell(), prefManager, page);
            final int[] rc = new int[1];
            BusyIndicator.showWhile(sw00srView.getViewSite().getShell().getDisplay(), new Runnable()
            {
              public void run()
              {
                dialog.create();
                dialog.setMessage(node.getLabelText());
                rc[0] = dialog.open();
              }
            });
            if (rc[0] == PreferenceDialog.OK)
            {
              handleMapLocatorChange();
              rebuildMap();
              expandSelectedTreeItem();
            }
          }
        });
	  }
	  else
	  {
        // Later errors reuse comp without recreating buttons or listeners.
        super.createMapErrorPage(mme, comp);
	  }
	  comp.setLayout(new GridLayout());
	  comp.computeSize(SWT.DEFAULT, SWT.DEFAULT);
		
      return comp;
	}
    else
    {
  	  // The LREC rendering does not have a map to load.
  	  Composite composite = new Composite(parent, SWT.NONE);
  	  composite.setLayout(new FillLayout());
      Text text = new Text(composite, SWT.MULTI | SWT.H_SCROLL | SWT.V_SCROLL | SWT.BORDER);
      
      text.setFont(JFaceResources.getFont("org.eclipse.debug.ui.MemoryViewTableFont"));
      text.setText(MemoryViewsResource.errorMsg_failed_to_show_LREC);
      // Marks the error so the next becomesVisible only calls the inherited method and clears the
      // flag.
      fErrorOccurred = true;
      return composite;
    }
	}
	else
	  return null;
  }
  
  public MemoryMapLayout createMapRoot(IMemoryBlock memoryBlock)
  {
    MemoryMapLayout mapLayout = super.createMapRoot(memoryBlock);
  
    // Does nothing when the map tree has not been loaded yet (fMapParent null).
    expandSelectedTreeItem();
    
    return mapLayout;
  }
  
  /**
   * See if the map file name on this LREC has changed and reload the mapping file if so
   */
  private void checkForMapFileChange()
  {
    String mappingFileName = lrecListPane.getMappingFileName().toUpperCase();
    // Suffix test ignoring case: with fMappingFile "C:\maps\abc.xml" and LREC name "ABC.XML" the
    // file is kept; with name "def.xml" it is resolved again.
    if (mappingFileName != null && !mappingFileName.isEmpty() && !(fMappingFile.toUpperCase().endsWith(mappingFileName)))
    {
      String mapFileName = lrecListPane.getMappingFileName();
      // Resolution goes through TPFMapFileUtil with the folder ID and this rendering.
      mapFileName = TPFMapFileUtil.getMapFileForLrecRendering(mapFileFolderID, mapFileName, this);
  
      fMappingFile = mapFileName;
      setMappingFile(fMappingFile);
    }    
  }

  public Control createControl(Composite parent)
  {
	Control control = super.createControl(parent);
  	// Set after the inherited control exists, so handleMapError may now update it.
  	isViewerCreated = true;

  	String mapFileName = lrecListPane.getMappingFileName();
  	
  	// An empty LREC map name is passed through unresolved as an empty mapping file.
  	if (!mapFileName.isEmpty())
    {
  	  mapFileName = TPFMapFileUtil.getMapFileForLrecRendering(mapFileFolderID, mapFileName, this);
    }
  	
    setMappingFile(mapFileName);
        
    // Runs the visibility logic, which may reload and expand the map, before the control is
    // updated and refreshed.
    becomesVisible();
    this.getControl().update();
    refresh();
  	
  	return control;
  }
  
  public String getFMappingFile()
  {
	return fMappingFile;
  }
  
  /**
   * Get name of map (portion of mapping file path from the last '\')
   * @return String name of map
   */
  public String getMapName()
  {
    // This only works for xml maps.
  	if (fMappingFile.toUpperCase().endsWith(".XML"))
  	  return fMappingFile.substring(Math.max(0, fMappingFile.lastIndexOf("\\")));
  	else
  	  return("");
  }
  
  public void setFMappingFile(String mapFile)
  {
	fMappingFile = mapFile;
  }
  
  public void rebuildMap()
  {
	//check for map file change before rebuilding.
	checkForMapFileChange();
	// The name check comes first so the inherited rebuild uses the current file.
	super.rebuildMap();
  }
  
  public ISelection getSelection()
  {
    // Focus decides the source: the LREC list pane first, then the core block list pane, otherwise
    // the map's own selection.
    if (lrecListPane.isInFocus())
	  return lrecListPane.getSelection();
    
    if (coreBlockListPane.isInFocus())
      return coreBlockListPane.getSelection();
    
    return super.getSelection();
  }
   
  public boolean isAddRenderingActionSupported()
  {
	return true;
  }
  
  public void handleMapError(MemoryMapException mme) 
  {
	// Errors are dropped before createControl has run or after the control is disposed.
	if (isViewerCreated)
	{
	  if (!(this.getControl().isDisposed()))
	  {
		  super.handleMapError(mme);
	  }
	}
  }
  
  public String getLabel()
  {
    String name = super.getLabel();
    // An explicit label set through setLabel overrides the inherited one.
    if(label != null)
      return label;
    else
      return name;
  }
  
  /*
   * Set the label for the view.
   */
  public void setLabel(String newLabel)
  {
    label = newLabel;
  }
  
  public void becomesVisible()
  {
    // if already visible
    if (isVisible())
    {
      // Nothing to do when already visible or when there is no live control.
      return;
    }

    if (this.getControl() == null || this.getControl().isDisposed())
    {
      return;
    }
    
    // After an error page, only the inherited behaviour runs, and the flag is cleared for the next
    // call.
    if (fErrorOccurred)
    {
      // Just call parent method.
      fErrorOccurred = false;
      super.becomesVisible();
    }
    else
    {
      super.becomesVisible();
      
      // The map file is checked and the tree expanded only when the LREC names a map.
      if (lrecListPane != null)
      {
        String mappingFileName = lrecListPane.getMappingFileName();
        if (mappingFileName != null && !mappingFileName.isEmpty())
        {
          checkForMapFileChange();
          expandSelectedTreeItem();  
          refresh();
        }
      }
    }
  }

	/**
	 * Builds a new root on the first call or when the block's base address has changed; otherwise
	 * it turns on monitoring and refreshes the existing root in place.
	 */
	protected MemoryMapLayout setMemoryBlock(IMemoryBlockExtension memoryBlock)
	{
		try
		{
			// Initial layout.
			if (fRootLayout == null)
			{
				return createMapRoot(memoryBlock);
			}
						
			// New memory block. Address is same but the start address (aka base address) has changed.
			BigInteger address = memoryBlock.getBigBaseAddress();
			// BigInteger.equals compares numeric values, so equal addresses keep the current root.
			if (! fRootLayout.getAddress().equals(address))
			{
				return createMapRoot(memoryBlock);
			}
		
			if (!fRootLayout.isMonitored()) 
			{
				fRootLayout.setMonitored(true);
			}

			// Double buffered update the root invisible.
			fRootLayout.refresh(true);
			return fRootLayout;
		}
		catch (DebugException e)
		{
			// A DebugException is reported and the method returns null.
			handleDebugError(e);
		}	
		return null;
	}

  public void expandSelectedTreeItem()
  {
	// fMapParent is null until a map has loaded.
	if(fMapParent == null)
	{
	  //The map file is not loaded yet. No tree item is expanded in this case.
	  return;
	}
    try
	{
      // The first lookup is cached; setSelectedOrg replaces it later.
      if(selectedORG == null)
      {
        selectedORG = coreBlockRendering.getSelectedORG();
      }
      
      final MapElement element = findElelment(fMapParent, selectedORG);
  	
  	  // Returns quietly when no element has that name or the viewer is not created yet.
  	  if (element == null || !isViewerCreated)
	  {
        return;
	  }

      // Expanding and selecting run in a UIJob on the UI thread; setSystem marks it as a system
      // job.
      UIJob job = new UIJob("expanding tree") //$NON-NLS-1$
      {
		public IStatus runInUIThread(IProgressMonitor monitor)
		{
          expandElement(element);
          setSelection(element);
          return Status.OK_STATUS;
		}
      };
      job.setSystem(true);
      job.schedule();
	}
	catch (DebugException e)
	{
      handleDebugError(e);
	}
  }
  
  // Depth-first search of the children of memoryElement for an element with the given name.
  private MapElement findElelment(MapElement memoryElement, String name) throws DebugException
  {
	// Each child is tested by name, then its subtree is searched before the next sibling; the
	// first match wins and null means none. With children A (holding X) and X, the X under A is
	// returned.
	MapElement memoryChild = null;
	MapElement[] memoryElements = memoryElement.getChildren(true);
	for(int i=0; i<memoryElements.length; i++)
	{
	  if(memoryElements[i].getName().equals(name))
	  {
        memoryChild = memoryElements[i];
        break;
      }
      memoryChild = findElelment(memoryElements[i], name);
	  if(memoryChild != null)
	  {
		break;
	  }
	}
	return memoryChild;
  }
  
  public void setSelectedOrg(String selectedORG)
  {
	  this.selectedORG = selectedORG;
  }

  public void firePropertyChangedEvent(PropertyChangeEvent e)
  {
	  // Delegates to the inherited method and makes it public to other classes.
	  super.firePropertyChangedEvent(e);
  }
  
  public void handleMapLocatorChange()
  {
	String mapFileName = lrecListPane.getMappingFileName();
	// An empty map name leaves the current map alone.
	if (!mapFileName.isEmpty())
	{
	  String newMappingFile = TPFMapFileUtil.getMapFileForLrecRendering(mapFileFolderID, mapFileName, this); 
	  // An unresolved (null or empty) result leaves the current map in place.
	  if(newMappingFile != null && !newMappingFile.isEmpty())
	  {
		setMappingFile(newMappingFile);
		// Calls the inherited rebuild directly, skipping the name check that this class's
		// rebuildMap adds.
		super.rebuildMap();
		refresh();
		expandSelectedTreeItem();
	  }
	}
  }
  
  protected void fillContextMenu(IMenuManager menu)
  {
	// The inherited menu items come first, then a separator and the four LREC map actions.
	super.fillContextMenu(menu);
	
	// Note: add any additional menu actions here.
	addOpenMemoryMapFileAction(menu);
  }
  
  protected void addOpenMemoryMapFileAction(IMenuManager menu)
  {
    menu.add(new Separator());

    // File.getName gives the last path component, which is passed to the change action.
    File mapFile = new File(fMappingFile);
    Action changeMapFileAction = new LRECRenderingChangeMapFileAction(this, mapFile.getName());
    menu.add(changeMapFileAction);
    
    Action restoreMapFileAction = new LRECRenderingRestoreMapFileAction(this);
    menu.add(restoreMapFileAction);
    
    Action mapSubstitutionAction = new LRECMapSubstitutionAction(sw00srView, this);
    menu.add(mapSubstitutionAction);
    
    Action mapLocatorAction = new LRECMapLocatorAction(sw00srView, this);
    menu.add(mapLocatorAction);
  }
  
  /**
   * @return the map file name as it is found on the LREC
   */
  public String getOriginalMapFileName()
  {
    // Read from the list pane rather than fMappingFile, so it still gives the LREC's name after a
    // replacement.
    return lrecListPane.getMappingFileName();
  }
  
  /**
   * Adds a map file replacement to the list of map file replacements to be done
   * 
   * @param The map file name to replace
   * @param File path to use
   */
  public void addMapFileReplacement(String mapFileName, String filePath)
  {
    if(mapFileReplacement != null)
    {
      // A second add for the same name, in any case, replaces the earlier path: add("abc.xml", p)
      // followed by get("ABC.XML") returns p.
      mapFileReplacement.put(mapFileName.toUpperCase(), filePath);
    }
  }
  
  /**
   * Removes a map file replacement from the list of map file replacements
   * 
   * @param The map file name to remove
   */
  public void removeMapFileReplacement(String mapFileName)
  {
    if(mapFileReplacement != null)
    {
      mapFileReplacement.remove(mapFileName.toUpperCase());
    }
  }
  
  /**
   * Get a map file replacement from the list of map file replacements
   * 
   * @param The map file name to search for
   * @return The map file name to replace with or null if none found
   */
  public String getMapFileReplacement(String mapFileName)
  {
    // A name with no entry, or a disposed table, gives null.
    if(mapFileReplacement != null && mapFileReplacement.containsKey(mapFileName.toUpperCase()))
    {
      return mapFileReplacement.get(mapFileName.toUpperCase());
    }
    return null;
  }
  
  public void dispose()
  {
    if(mapFileReplacement != null)
    {
      mapFileReplacement.clear();
      // After this, add and remove do nothing and get returns null.
      mapFileReplacement = null;
    }
    super.dispose();
  }
  
  public void clearMapFileReplacement()
  {
    if(mapFileReplacement != null)
    {
      // Empties the table but keeps it, so new replacements can still be added.
      mapFileReplacement.clear();
    }
  }
}
