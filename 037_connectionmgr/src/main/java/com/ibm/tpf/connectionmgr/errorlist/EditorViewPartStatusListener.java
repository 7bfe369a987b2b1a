/*
 * Keeps problem markers of the zOSProblemMarker and zTPFMigrationMarkerMask types on a workspace
 * file only while an editor for that file is open, driven by workbench part events. The first time
 * an editor part becomes active or visible, a system WorkspaceJob waits for the core init job,
 * copies that file's markers from a shared container onto the file, deletes the container copies
 * and draws LPEX quick-fix marks. When the editor closes, a second job re-creates the file's
 * markers through RemoteActionHelper.addNewMarker, deletes them from the file and clears the
 * marks. Timestamp maps keyed by IFile let an open and a close of the same file wait for, or cut
 * short, each other. Registered IRemoteMarkerViewer objects are told before and after each move.
 */
package com.ibm.tpf.connectionmgr.errorlist;

import com.ibm.lpex.alef.LpexAbstractTextEditor;
import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.editorutilities.EditorUtilities;
import com.ibm.tpf.connectionmgr.editorutilities.ISplitViewEditor;
import com.ibm.tpf.connectionmgr.editorutilities.ISplitViewListener;
import com.ibm.tpf.connectionmgr.errorlist.filter.SelectionMarkerFilterManager;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;

import java.net.URI;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Vector;

import org.eclipse.core.internal.resources.Workspace;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.resources.WorkspaceJob;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IPartListener2;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchPartReference;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.texteditor.MarkerUtilities;

/**
 * One instance serves the workbench through getInstance, and dispose detaches it only from the
 * page passed to setActivePage.
 */
public class EditorViewPartStatusListener
  implements zOSErrorListConstants, IPartListener2
{
  /**
   * Editors already processed; processPartVisible skips any part in this list, so each open editor
   * attaches markers once until partClosed removes it. isFileOpen also scans it.
   */
  private Vector<IEditorPart> activeEditorList;  
  private IWorkbenchPage page;
  /**
   * Viewers that get preMarkerMove before markers move and postMarkerMove afterwards; null entries
   * are never added.
   */
  private Vector<IRemoteMarkerViewer> RemoteMarkerViewers;
  private static EditorViewPartStatusListener listener = null;

  
  private EditorViewPartStatusListener()
  {
    super();
	activeEditorList = new Vector<IEditorPart> ();
	RemoteMarkerViewers = new Vector<IRemoteMarkerViewer> ();
  }
  

  /**
   * Maps a file to the time its attach began; an entry exists only while attachMarkers runs for
   * that file, and the closing side polls it.
   */
  private HashMap<IFile, Date> openingEditorList = new HashMap<IFile, Date>();
  /**
   * Maps a file to the time its marker removal began; an entry exists only during removeMarkers,
   * and the opening side polls it.
   */
  private HashMap<IFile, Date> closingEditorList = new HashMap<IFile, Date>();
  
  
  /**
   * Creates the instance on the first call. On every call it also checks the active editor and, if
   * that editor is not yet tracked, adds it and starts its marker attach. Any exception from
   * workbench access is traced, and the instance is still returned.
   */
  public static EditorViewPartStatusListener getInstance() {
    if (listener == null) {
      listener = new EditorViewPartStatusListener();
    }

    try {
      IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
      if (activeWindow != null)
      {
        IWorkbenchPage activePage = activeWindow.getActivePage();
        if (activePage != null)
        {
          IEditorPart editorPart = activePage.getActiveEditor();
          if (editorPart != null && listener != null && listener.activeEditorList != null && !listener.activeEditorList.contains(editorPart)) {
            listener.activeEditorList.add(editorPart);
            listener.processActivatedResource(editorPart);
          }
        }
      }
    }
    catch (Exception e) {
      ConnectionPlugin.writeTrace(EditorViewPartStatusListener.class.getName(), "Exception thrown in constructor, while trying to attach listener to active open editor: " + e.getMessage(), 50);
    }
    return listener;
  }
  

  
  /**
   * Both partActivated and partVisible route here, and the activeEditorList check in
   * processPartVisible makes the second call for the same editor do nothing.
   */
  public void partActivated(IWorkbenchPartReference partRef) {
	// brought foreground 
  	processPartVisible(partRef);
  }

  public void partBroughtToTop(IWorkbenchPartReference partRef) {
  }

  /**
   * getPart(false) does not restore a part, so a reference with no created part yields null and
   * fails the instanceof check. Removing the editor from the list lets a later reopen attach
   * markers again.
   */
  public void partClosed(IWorkbenchPartReference partRef)
  {
	IWorkbenchPart part = partRef.getPart(false); 
	if( !(part instanceof IEditorPart) ) {
	  return;
	}

	activeEditorList.remove(part);
	removeMarkers((IEditorPart) part);
  }

  public void partDeactivated(IWorkbenchPartReference partRef) {
  	// sent to background
  }

  public void partOpened(IWorkbenchPartReference partRef) {
	// opened but not in foreground
  }

  /**
   * A hidden editor is only reported to the filter manager; its markers stay on the file until it
   * closes.
   */
  public void partHidden(IWorkbenchPartReference partRef) {
	SelectionMarkerFilterManager.getInstance().processPartHidden(partRef);  	
  }

  public void partVisible(IWorkbenchPartReference partRef) {
	// both activate and visible notifications are sent when a part is brought to the foreground - 
	// it doesn't hurt to process the part in (processPartVisible) in both instances
	processPartVisible(partRef);
  }

  public void partInputChanged(IWorkbenchPartReference partRef) {
  }
  
  
  /**
   * Only existing files behind an IFileEditorInput are processed. A non-LPEX editor still gets
   * markers attached with a null lpexEditor, and createLPEXQuickFixMarker then returns at once.
   */
  private void processActivatedResource(IEditorPart activedEditor)
  {	
    IEditorInput input = activedEditor.getEditorInput();
        
  	if( input != null && input instanceof IFileEditorInput )
	{
      LpexAbstractTextEditor editor = null;
      if (activedEditor instanceof LpexAbstractTextEditor)
      {
        editor = (LpexAbstractTextEditor)activedEditor;
      }
            
      IFile file = ((IFileEditorInput) input).getFile();
      final LpexAbstractTextEditor lpexEditor = editor;
      if (file != null && file.exists()) 
      {		
    	WorkspaceJob markerJob = new WorkspaceJob(IJobConstants.ATTACH_MARKERS_JOB) {
          public IStatus runInWorkspace(IProgressMonitor monitor) {	
  
            // Marker work must not start before the core init job has finished.
            TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_TPFCORE_JOB);              
  
            if (lpexEditor != null)
            {
              LpexView view = lpexEditor.getActiveLpexView();
              // A parser with no styles yet (null or empty) means the view is not ready to show
              // marks, so the attach is deferred to the first shown event and the job ends without
              // attaching now.
              if (view != null && view.parser() instanceof LpexCommonParser && (((LpexCommonParser)view.parser()).getStyles() == null || ((LpexCommonParser)view.parser()).getStyles().length() == 0))
              {
                view.addLpexViewListener(new LpexViewAdapter()
                {
                  // Makes the deferred attach run once even if shown fires again before the
                  // listener is removed.
                  boolean run = false;

                  public void shown(LpexView lpexView)
                  {
                    if(!run)
                    {
                      run = true;
                      addToOpeningList(file);
                      attachMarkers(file, lpexEditor);
                      removeFromOpeningList(file);
                      lpexView.removeLpexViewListener(this);
                    }
                  }
                }
                );
                return Status.OK_STATUS;
              }
              
              // Marks are per view, so each split view created later gets marks for the
              // zOSProblemMarker markers already on the file that have no mark in that view.
              ISplitViewEditor sEditor = EditorUtilities.getEditor(lpexEditor);
                                
              if(sEditor != null)
              {
                sEditor.addSplitViewListener(
                  new ISplitViewListener()
                  {
                    public void viewCreated(LpexView lpexView)
                    { 
                      if(lpexEditor.getEditorInput() instanceof IFileEditorInput)
                      {
                        IFile ifile = ((IFileEditorInput) lpexEditor.getEditorInput()).getFile();
                        try
                        {
                          IMarker[] markers = ifile.findMarkers("com.ibm.tpf.connectionmgr.zOSProblemMarker", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
                          
                          for(int i=0; i<markers.length; i++) 
                          {
                            String markName = getMarkNameForMarker(markers[i]);
                            
                            String markExists = lpexView.query("mark." + markName);
                            if(markExists==null)
                            {
                              addLPEXMarkForMarker(lpexView, markers[i]);
                            }
                          } // end for loop over markers                      
                        }
                        catch (CoreException e)
                        {
                          SystemBasePlugin.logError("Unexpected error adding quick fix mark", e);
                        }
                      }                      
                    }              
                });
              }
            }
            
            // The opening stamp must be in place before attaching and removed after, so a close of
            // the same file waits for it, and attachMarkers stops early if a close is stamped
            // later.
            addToOpeningList(file);
            attachMarkers(file, lpexEditor);                
            removeFromOpeningList(file);
            
            return Status.OK_STATUS;
  
          } // end run
      
    	}; // end markerJob
    	
    	// A system job does not appear in the progress UI.
    	markerJob.setSystem(true);
		markerJob.schedule();
      } // end if 
    }
  }



  /**
   * Clears only the tracked editors; the viewer list and the timestamp maps are left as they are.
   */
  public void dispose() 
  {
	if (page != null) 
	{	  
	  page.removePartListener(this);
	}
	activeEditorList.clear();
  }



  /**
   * Collects both marker types from the container, groups them by the IFile each marker's resolver
   * reports, then moves the group for inputFile. For example, with 3 error markers and 2 mask
   * markers allMarkers has length 5, and the masks sit at indexes 3 and 4.
   */
  private void attachMarkers(IFile inputFile, LpexAbstractTextEditor lpexEditor)
  {  
	IMarker[] markers = RemoteActionHelper.getAllRemoteMarkersFromContainer("com.ibm.tpf.connectionmgr.zOSProblemMarker"); //$NON-NLS-1$
	IMarker[] ignoreMarkers = RemoteActionHelper.getAllRemoteMarkersFromContainer("com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask"); //$NON-NLS-1$
	int numErrorMarkers = (markers==null) ? 0 : markers.length ;
	int numIgnoreMarkers = (ignoreMarkers==null) ? 0 : ignoreMarkers.length;
	int totalNumMarkers = numErrorMarkers + numIgnoreMarkers;
	IMarker[] allMarkers = new IMarker[totalNumMarkers];
	
	if( markers != null ) 
	{
	  System.arraycopy(markers, 0, allMarkers, 0, numErrorMarkers); 
	}
	
	if( ignoreMarkers != null ) 
	{
	  System.arraycopy(ignoreMarkers, 0, allMarkers, numErrorMarkers,	numIgnoreMarkers); 
	}

    // Group the markers by source file.
	HashMap<IFile, Vector<IMarker>> markersForIFile = new HashMap<IFile, Vector<IMarker>> ();
    
	for(int i=0; i < totalNumMarkers; i++)
    {
	  IMarker curMarker = allMarkers[i];

      if(curMarker != null )
      {
    	// Get marker resolver ID.
	    String markerResolverID = allMarkers[i].getAttribute("markerResolverID", ""); //$NON-NLS-1$
	    // The resolver is chosen by the marker's markerResolverID attribute, which defaults to an
	    // empty string; any exception while resolving skips only that marker.
	    IRemoteMarkerResolver resolver = ConnectionPlugin.getDefault().getTPFMarkerControlCenter().getMarkerResolver(markerResolverID);
    	    	
	    // Place the marker in a group by source IFile.
	    try
        {
	 	  Map attributes = allMarkers[i].getAttributes();
          IFile iFileForCurMarker = resolver.getIFileFromMarkerAttributes(attributes);
          if( iFileForCurMarker != null )
          {
        	Vector<IMarker> markersForCurIFile = markersForIFile.get( iFileForCurMarker);
        	if( markersForCurIFile == null )
        	{
              markersForCurIFile = new Vector<IMarker> ();
        	}
        	markersForCurIFile.add(curMarker);
			// Putting the list back is needed only when it was newly created, but it does no harm
			// for an existing one.
			markersForIFile.put(iFileForCurMarker, markersForCurIFile);
          }
        }
	    catch(Exception e)
        {
          e.printStackTrace();
        }
	  } // end if (curMarker != null)
	} // end for

	Vector<IMarker> markersForInputFile = markersForIFile.get(inputFile);

	// When the container holds nothing for this file, zOSProblemMarker markers already on the file
	// only get LPEX marks, and the method returns without moving anything.
	if( markersForInputFile == null || markersForInputFile.size() == 0 )
    { 
      try
      {
    	IMarker[] iFileMarkers = RemoteActionHelper.getAllRemoteMarkersFromIFile(inputFile, "com.ibm.tpf.connectionmgr.zOSProblemMarker"); //$NON-NLS-1$
        if( iFileMarkers != null && iFileMarkers.length > 0 )
        {
          for(int i=0; i<iFileMarkers.length; i++)
          {
    	    IMarker curMarker = iFileMarkers[i];
    	    if( curMarker != null )
    	    {
    	      createLPEXQuickFixMarker(lpexEditor, inputFile, curMarker.getAttributes());
    	    }
          }
          return;
        }
      }
      catch(Exception e)
      {
        e.printStackTrace();
      }
    }
	
	
	// Reached when the container has no markers for the file and either the file has none or
	// reading them failed.
	if( markersForInputFile == null || markersForInputFile.size() == 0 )
	{ 
	  // If there aren't any markers for the selected IFile then don't continue.
	  return;
	}
	
	// Waits up to about one second for a close of the same file to finish; if it is still closing,
	// no markers move.
	if( !isOpeningAbleToStart(inputFile) ) {
	  return;
	}
	
	notifyRemoteMarkerViewers();
	
	// disable notification while the markers are moved to the file
	final Workspace workspace = (Workspace)ResourcesPlugin.getWorkspace(); 
	// Must be paired with endAvoidNotify below, which runs in a finally block.
	workspace.getNotificationManager().beginAvoidNotify();
	
	try {
	for(int i=0; i < markersForInputFile.size(); i++) 
	{
	  try
	  {
		IMarker curMarker = markersForInputFile.elementAt(i);
        Map attributes = curMarker.getAttributes();
        String type = curMarker.getType();
        boolean isDuplicationCheckDisabled = curMarker.getAttribute("isDuplicationCheckDisabled", false); //$NON-NLS-1$
        // A marker already on the file (by isDuplicated) is not created again unless its
        // isDuplicationCheckDisabled flag is set, but the container copy below is deleted in both
        // cases.
        if( isDuplicationCheckDisabled || !RemoteActionHelper.isDuplicated(attributes, inputFile) )
        {
		  // Adjusts the offset attributes from the file's current contents and charset before the
		  // marker is created on the file.
		  RemoteActionHelper.resolveSourceOffset(inputFile.getContents(), attributes, inputFile.getCharset());
	      MarkerUtilities.createMarker(inputFile, attributes, type);
	      
	      createLPEXQuickFixMarker(lpexEditor, inputFile, attributes);  
        }
		curMarker.delete();  
      }
	  catch(CoreException e)
      {
		e.printStackTrace();
      }

      // Stops when a close of this file was stamped after this open; markers not yet handled stay
      // in the container.
      if( !isOpeningAbleToContinue(inputFile) ) {
	    break;
      }
	}
	
	} finally {
	  workspace.getNotificationManager().endAvoidNotify();
	}
	// Runs after notifications are re-enabled, so viewers refresh against the final marker state.
	refreshRemoteMarkerViewers();
  } 
  
  
  
  private void refreshRemoteMarkerViewers()
  {
	if( RemoteMarkerViewers.isEmpty() ) {
	  return;
	}
	
	for(int i=0; i<RemoteMarkerViewers.size(); i++) 
	{
	  RemoteMarkerViewers.get(i).postMarkerMove();
	}
  }
  
  

  private void notifyRemoteMarkerViewers()
  {
	if( RemoteMarkerViewers.isEmpty() ) {
	  return;
	}
	
	for(int i=0; i<RemoteMarkerViewers.size(); i++) 
	{
	  RemoteMarkerViewers.get(i).preMarkerMove();
	}
  }
  
  
  
  /**
   * Schedules the removal as a system job under the same job name as the attach. Notifications are
   * held back for the whole removal, and the closing stamp exists only while it runs.
   */
  private void removeMarkers(IEditorPart closingEditor) 
  {
	IEditorInput input = closingEditor.getEditorInput();
	final IEditorPart closingEditorfinal = closingEditor;
	if (input != null && input instanceof IFileEditorInput) 
	{
	  IFile file = ((IFileEditorInput) input).getFile();
	  if (file != null) 
	  {     
    	WorkspaceJob moveMarkersToContainerJob = new WorkspaceJob(IJobConstants.ATTACH_MARKERS_JOB) 
    	{
		  public IStatus runInWorkspace(IProgressMonitor monitor) 
		  {
			TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_TPFCORE_JOB);
			final Workspace workspace = (Workspace)ResourcesPlugin.getWorkspace(); 
			workspace.getNotificationManager().beginAvoidNotify();
			try {
            addToClosingList(file);
	        removeMarkers(file, closingEditorfinal);
            removeFromClosingList(file);
			} finally {
	        workspace.getNotificationManager().endAvoidNotify();
			}
			return Status.OK_STATUS;		
    	}
	  };
      
      moveMarkersToContainerJob.setSystem(true);
	  moveMarkersToContainerJob.schedule();
	  }
    }
  }
  
  

  /**
   * Returns without changes if the file no longer exists, or if an attach of the same file is
   * still in progress after about one second of waiting.
   */
  private void removeMarkers(IFile file, IEditorPart closingEditor) 
  {
    if (!file.exists()) 
    {
	  return;
    }
    
    if( !isClosingAbleToStart(file) ) {
	  return;
    }
    
    IMarker[] markers = null;
    IMarker[] ignoreMarkers = null; 
    try 
    {
	  markers = file.findMarkers("com.ibm.tpf.connectionmgr.zOSProblemMarker", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
	  ignoreMarkers = file.findMarkers("com.ibm.tpf.ztpf.sourcescan.zTPFMigrationMarkerMask", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
    } 
    catch (CoreException e) 
    {
      e.printStackTrace();
    }
    
    int numErrorMarkers = (markers==null) ? 0 : markers.length ;
	int numIgnoreMarkers = (ignoreMarkers==null) ? 0 : ignoreMarkers.length;
	int totalNumMarkers = numErrorMarkers + numIgnoreMarkers;
	
	// With no markers on the file, viewers are not notified at all.
	if( totalNumMarkers == 0 ) {
	  return;
	}
	
	IMarker[] allMarkers = new IMarker[totalNumMarkers];

	if( markers != null ) 
	{
	  System.arraycopy(markers, 0, allMarkers, 0, numErrorMarkers); 
	}
	
	if( ignoreMarkers != null ) 
	{
	  System.arraycopy(ignoreMarkers, 0, allMarkers, numErrorMarkers,	numIgnoreMarkers); 
	}
	
	
	notifyRemoteMarkerViewers();
	for(int i=0; i<allMarkers.length; i++) 
	{
	  IMarker marker = allMarkers[i];
	  try 
      {
        if( marker != null && marker.exists() )
        {
          Map attributes = marker.getAttributes();
		  boolean isDuplicationCheckDisabled = allMarkers[i].getAttribute("isDuplicationCheckDisabled", false); //$NON-NLS-1$
          // The isDuplicationCheckDisabled flag selects the addNewMarker form that takes an extra
          // false argument.
          if( isDuplicationCheckDisabled )
          {
	        RemoteActionHelper.addNewMarker(attributes, marker.getType(), false); 
          }
          else
          {
            RemoteActionHelper.addNewMarker(attributes, marker.getType());
          }
          
          // Clears the marker's qfm_ mark in every LPEX view of the closing editor.
          if( closingEditor instanceof LpexAbstractTextEditor )
          {
        	String markName = getMarkNameForMarker(marker);
        	LpexAbstractTextEditor lpexEditor = (LpexAbstractTextEditor)closingEditor;
        	if( lpexEditor.getLpexView() != null )
        	{
              LpexView view[] = lpexEditor.getLpexView().getLpexViews(); 
              for(int j=0; j<view.length; j++ )
              {
        	    view[j].doCommand("set mark." + markName + " clear");  
              }
        	 }
          }
        }    
 	    marker.delete();
       } 
      catch (CoreException e) 
      {
        SystemBasePlugin.logError("Unexpected error removing markers", e);
      }
      // Stops when an open of this file was stamped after this close, leaving the remaining
      // markers on the file.
      if( !isClosingAbleToContinue(file) )
        break;
	}

    // Redraws every view once, after all marks have been cleared.
    if( closingEditor instanceof LpexAbstractTextEditor )
    {
    	
      LpexAbstractTextEditor lpexEditor = (LpexAbstractTextEditor)closingEditor;
      if( lpexEditor.getLpexView() != null )
      {
    	LpexView view[] = lpexEditor.getLpexView().getLpexViews(); 
        for(int j=0; j<view.length; j++ )
        {
          view[j].doCommand("screenShow view");  
        }
      }
    }
	
	// postMarkerMove runs on a new thread rather than inside the job.
	new Thread(new Runnable()
	{
		public void run()
		{
			refreshRemoteMarkerViewers();
		}
	}).start();
	
  } 
    
  
  
  private void createLPEXQuickFixMarker( final LpexAbstractTextEditor lpexEditor,
  		                                 final IFile targetFile,
  		                                 final Map attributes )
  {
  	
  	if( lpexEditor == null ||
  		targetFile == null ||
  		attributes == null)
  	{
  		return;
  	}
  	
  	int targetLine = -1;
  	
  	Object oTargetLine = attributes.get(IMarker.LINE_NUMBER);
  	if( oTargetLine != null && 
  		oTargetLine instanceof Integer )
  	{
  	  targetLine = ((Integer)oTargetLine).intValue();
  	}
  	
  	if( targetLine >= 0 )
  	{
  	  try
  	  {  		  
  		IMarker [] allMarkers = targetFile.findMarkers("com.ibm.tpf.connectionmgr.zOSProblemMarker", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
  		if( allMarkers == null ||
  			lpexEditor.getLpexView() == null )
  		{
  		  return;
  		}

  		for( int i=0; i<allMarkers.length; i++ )
  		{
  	      int nextLineNumber = allMarkers[i].getAttribute(IMarker.LINE_NUMBER, -1);
  		  if( nextLineNumber == targetLine )
  		  {
  			// this marker is on the same line as the target marker.
  		    final IMarker sameLineMarker = allMarkers[i];
  		    Display.getDefault().asyncExec(new Runnable() {
  		      public void run() {
  		        // The editor may have lost its view by the time the queued runnable runs.
  		        if( lpexEditor.getLpexView() == null ) {
  		          return;
  		        }
  		        LpexView views[] = lpexEditor.getLpexView().getLpexViews();
  		        for ( int j=0; j<views.length; j++ ) 
  		        {
  		    	  addLPEXMarkForMarker(views[j], sameLineMarker);
  		        }
  		      }
  		    });
  		  }
  		}
  	  }
  	  catch(CoreException e)
  	  {
  		 SystemBasePlugin.logError("Unexpected error creating LPEX Quick Fix markers.", e);
  	  }
  	}
  }
  
  
  
  /**
   * Tries the style letters 'a' to 'z', stopping when next passes 'z' and reaches '{'. It reuses a
   * letter already defined with exactly the squiggle attributes, or defines the first unused
   * letter with them. For example, if 'a' and 'b' hold other styles and 'c' is empty, 'c' is
   * defined and "c" returned. It returns null for a null view or when all 26 letters hold other
   * styles.
   */
  private static String getQuickFixStyleChar(LpexView view)
  {
	String styleChar = null;
	if( view != null )
	{
	  String styleAttributes = "240 80 120 255 255 255 squiggle"; //$NON-NLS-1$
      char next = 'a';
      boolean found = false;
      do
      {
        String result = view.query("styleAttributes." + next); //$NON-NLS-1$
        if (result == null || result.length() == 0)
        {
          view.doCommand("styleAttributes." + next + " " + styleAttributes); //$NON-NLS-1$ //$NON-NLS-2$
          found = true;
        } else if (result.compareTo(styleAttributes) == 0)
        {
          found = true;
        } else
        {
          next++;
        }
      }while (!found && next != '{');     
      if(found) 
      {
        styleChar = "" + next;
      }
	}
	return styleChar;
  }
  
  
  
  /**
   * The same key is used to create marks on attach and to clear them on close; a null marker gives
   * null.
   */
  public static String getMarkNameForMarker(IMarker marker)
  {
	String name = null;
	if( marker != null )
	{
	  name = "qfm_" + marker.getId(); //$NON-NLS-1$
	}
	return name;
  }
  
  
  
  /**
   * Adds a mark only for markers that have quick-fix resolutions and only when no mark of that
   * name exists in the view, so repeated calls are harmless.
   */
  private static void addLPEXMarkForMarker(LpexView view, IMarker marker)
  {
  	if(IDE.getMarkerHelpRegistry().hasResolutions(marker))
    { 
  	  String markName = getMarkNameForMarker(marker);

  	  if( view != null )
      {
      	String markExists = view.query("mark." + markName); //$NON-NLS-1$
      	if( markExists == null )
        {
          int targetLine = marker.getAttribute(IMarker.LINE_NUMBER, 0);
          int startColumn = marker.getAttribute("relativeStartColumn", 0); //$NON-NLS-1$
          int endLine = RemoteActionHelper.getEndLineNumber(marker);
          int endColumn = marker.getAttribute("relativeEndColumn", 0); //$NON-NLS-1$
          // A negative relative end column means the mark runs to the end of the end line: the
          // text length of that line, or 1 if the line is empty.
          if (endColumn < 0) 
          {
        	String endLineText = view.elementText(view.elementOfLine(endLine));
        	if( endLineText != null && endLineText.length() > 0 )
        	{
              endColumn = endLineText.length();
        	}
        	else
        	{
        	  endColumn = 1;
        	}
          }
          
          // The marker's line numbers are turned into LPEX element numbers before the mark is set.
          targetLine = view.elementOfLine(targetLine);
          endLine = view.elementOfLine(endLine);
          
          view.doCommand("set mark." + markName + " " + targetLine + " " + startColumn + " " + endLine + " " + endColumn); //$NON-NLS-1$, $NON-NLS-2$
          
          view.doCommand("set markHighlight." + markName + " on"); //$NON-NLS-1$ //$NON-NLS-2$          
          String styleChar = getQuickFixStyleChar(view);
          if( styleChar != null )
          {
            view.doCommand("set markStyle." + markName + " " + styleChar); //$NON-NLS-1$ //$NON-NLS-2$
          }
          
          try
          {
	        view.doCommand("screenShow view");
          }
          catch(Exception e)
          {
            e.printStackTrace();
          }
        }
      }
    }
  }
  
  
  
  /**
   * Adds missing marks for every zOSProblemMarker in every view of each open LPEX file editor on
   * the active page. The work is queued on the display thread because SWT widgets may only be
   * touched there, and getEditor(false) leaves editors that were never created out of the
   * instanceof check.
   */
  public static void addQuickFixMark()
  {    	  
	// run the mark update later on the display thread
	final Display display = Display.getDefault();
	if (display != null){
       display.asyncExec(new Runnable() {
         public void run() 
         {  
           IWorkbenchWindow activeWindow = ConnectionPlugin.getActiveWorkbenchWindow();
    	   if (activeWindow != null)
    	   {
             IWorkbenchPage activePage = activeWindow.getActivePage();  
             if (activePage == null)
             {
               return;
             }
             IEditorReference activeReferences[] = activePage.getEditorReferences();
             for (int k = 0; k < activeReferences.length; k++)
             {
               IEditorPart part = activeReferences[k].getEditor(false);
               if( part instanceof LpexAbstractTextEditor )
               {
            	 LpexAbstractTextEditor lpexEditor = (LpexAbstractTextEditor)part;
            	 IEditorInput editorInput = part.getEditorInput();
                 if( editorInput instanceof IFileEditorInput)
                 {
                   IFile ifile = ((IFileEditorInput) editorInput).getFile();
                   try
                   {
                     IMarker[] markers = ifile.findMarkers("com.ibm.tpf.connectionmgr.zOSProblemMarker", true, IResource.DEPTH_INFINITE); //$NON-NLS-1$
                     for(int i=0; i<markers.length; i++)
                     {
                       String markName = getMarkNameForMarker(markers[i]);
                       LpexView view = lpexEditor.getLpexView();
                       if( view != null )
                       {
                    	 LpexView views[] = view.getLpexViews();
                    	 for ( int j=0; j<views.length; j++ )
                    	 {
                    	   String markExists = views[j].query("mark." + markName); //$NON-NLS-1$
                       
                     	   if( markExists == null)
                           {
                             addLPEXMarkForMarker(views[j], markers[i]);
                           }
                       	 }
                       }
                     }
                   }
                   catch (CoreException e)
                   {
                	 SystemBasePlugin.logError("Unexpected error adding quick fix mark", e);
                   }
                 }
               }   
             } // end for
    	   }
         } // end run
      }); // end exec
    }
  }
  
  

  /**
   * The filter manager hears about every part, editor or not, before the check that the part is an
   * editor.
   */
  private void processPartVisible(IWorkbenchPartReference partRef) {

    IWorkbenchPart part = partRef.getPart(false);
	  
	SelectionMarkerFilterManager.getInstance().processPartVisible(partRef);
	
	if( !(part instanceof IEditorPart) ) {
	  return;
	}
    
	// An editor already tracked has had its markers attached, so processing it again would start a
	// second attach job.
	if (activeEditorList.contains(part)) 
	{
	  return;
	}
	
	activeEditorList.add((IEditorPart)part);
	processActivatedResource((IEditorPart)part);
  }
  

  
  
  public void addRemoteMarkerViewer(IRemoteMarkerViewer view)
  {
	if( view != null )
	{
	  RemoteMarkerViewers.add(view);
	}
  }
  
  
  
  public void removeRemoteMarkerViewer(IRemoteMarkerViewer view)
  {
	RemoteMarkerViewers.remove(view);
  }
  
  
  
  public void setActivePage(IWorkbenchPage page)
  {
	this.page = page;
  }
  
  
  /**
   * Compares the location URIs of the tracked file editors with fileURI and returns false when no
   * editors are tracked.
   */
  public boolean isFileOpen(URI fileURI)
  {
    if( activeEditorList.isEmpty() ) {
	  return false;
	}
	  
	for(int k=0; k < activeEditorList.size(); k++) 
	{
	  IEditorInput editorInput = activeEditorList.get(k).getEditorInput();
	  if( editorInput instanceof IFileEditorInput ) 
	  {
		URI uri = ((IFileEditorInput)editorInput).getFile().getLocationURI(); 
	    if( uri.equals(fileURI) ) {
	      return true;
	    }
	  }
	}
	return false;
  }
  
  
  
  /**
   * Polls every 100 ms up to 10 times, about one second, for an attach of the same file to finish,
   * and reports whether it has.
   */
  private boolean isClosingAbleToStart(IFile file)
  {
	int count = 10;
	while( containsFile(openingEditorList, file) )
	{  
	  if( count <= 0 ) {
	    break;
	  }
		
	  try
	  {
	    Thread.sleep(100);
	    count--;
	  }
	  catch(InterruptedException e)
	  {
	    e.printStackTrace();
	  }
	}
	return !containsFile(openingEditorList, file);
  }
  
  
  
  /**
   * Returns false if this close has no stamp, true if no open is running for the file, and
   * otherwise true only if the close was stamped later. For example, a close stamped at 500 ms
   * against an open at 700 ms stops the removal.
   */
  private synchronized boolean isClosingAbleToContinue(IFile file)
  {
	Date closingTime = closingEditorList.get(file);
	if( closingTime == null ) {
	  return false;
	}
	  
	Date openingTime = openingEditorList.get(file);
	if( openingTime == null ) {
      return true;
	}
	
	if( closingTime.after(openingTime) ) {
      return true;
	}
	return false;
  }
  
  
  
  private synchronized void addToClosingList(IFile file)
  {
	closingEditorList.put(file, new Date());
  }
  

  
  private synchronized void removeFromClosingList(IFile file)
  {
	closingEditorList.remove(file);
  }
  
  
  
  /**
   * Mirrors isClosingAbleToStart: it waits about one second for a close of the same file to end.
   */
  private boolean isOpeningAbleToStart(IFile file)
  {
	int count = 10;
	while( containsFile(closingEditorList, file) )
	{  
	  if( count <= 0 ) {
	    break;
	  }
		
	  try
	  {
	    Thread.sleep(100);
	    count--;
	  }
	  catch(InterruptedException e)
	  {
	    e.printStackTrace();
	  }
	}
	return !containsFile(closingEditorList, file);
  }
  
  
  
  /**
   * Mirrors isClosingAbleToContinue with the roles swapped: the open continues only when no close
   * runs or the open was stamped later.
   */
  private synchronized boolean isOpeningAbleToContinue(IFile file)
  {
	Date openingTime = openingEditorList.get(file);
	if( openingTime == null ) {
	  return false;
	}
	  
	Date closingTime = closingEditorList.get(file);
	if( closingTime == null ) {
      return true;
	}
	
	if( openingTime.after(closingTime) ) {
      return true;
	}
	return false;
  }
  
  
  
  private synchronized void addToOpeningList(IFile file)
  {
	openingEditorList.put(file, new Date());
  }
  
  
  
  private synchronized void removeFromOpeningList(IFile file)
  {
	openingEditorList.remove(file);
  }
  
  
  
  /**
   * Every read and write of both maps goes through synchronized methods on this instance, so the
   * jobs see consistent entries.
   */
  private synchronized boolean containsFile(HashMap<IFile, Date> map, IFile file)
  {
	return map.containsKey(file);
  }
}
