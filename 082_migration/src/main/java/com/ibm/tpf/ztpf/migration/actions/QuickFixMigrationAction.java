/*
 * Applies automatic corrections to the migration problem markers selected in the error list. The
 * instance run(IAction) gathers the selected markers and counts those with no resolution class and
 * those that are non-definite. Depending on those counts it either shows a message and stops, or
 * asks for confirmation and then calls the static run(IMarker[], boolean). That method groups the
 * markers by file and reads each file's lines from an open editor, or else from a small static
 * cache or the file itself. It then gets repaired content, backs up the original and writes the
 * fix into the editor or the local replica, and starts a reparse. Fixed and unfixed counts are
 * totalled and reported as a console message.
 */
package com.ibm.tpf.ztpf.migration.actions;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.errorlist.RemoteMarkerDefaultResovler;
import com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.ztpf.migration.asmparser.CompareCorrectionsMigrationAction;
import com.ibm.tpf.ztpf.sourcescan.actions.MigrationActionManager;
import com.ibm.tpf.ztpf.migration.asmparser.TPFHLAsmMigrationParser;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;
import com.ibm.tpf.ztpf.migration.dialogs.ConfirmAutoCorrectActionDialog;
import com.ibm.tpf.ztpf.migration.util.AutoCorrectBackupManager;
import com.ibm.tpf.ztpf.migration.util.AutoCorrectMigrationProblemsResult;
import com.ibm.tpf.ztpf.migration.util.ReParseChangedFileThread;
import com.ibm.tpf.ztpf.migration.util.TPFMigrationMarkersUtility;
import com.ibm.tpf.ztpf.migration.util.TPFMigrationResultsUtility;

import java.io.File;
import java.util.Date;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IMarker;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IEditorReference;
import org.eclipse.ui.IFileEditorInput;
import org.eclipse.ui.IObjectActionDelegate;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchSite;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.WorkbenchPart;
import org.eclipse.ui.texteditor.ITextEditor;

public class QuickFixMigrationAction implements IObjectActionDelegate
{
	/**
	 * Stored by selectionChanged and read by getSelectedResults when the action runs.
	 */
	ISelection   selection = null;
	/**
	 * Set only when the active part is an error list view. run(IAction) takes its dialog shell
	 * from this view's site, so a view must have been delivered before the action runs.
	 */
	zOSErrorListView errorList = null;
	/**
	 * Shared by every run of this instance: each run writes the unresolvable count into this
	 * message object before showing it.
	 */
	private SystemMessage SM_UNRESOLVABLE = ((AbstractTPFPlugin)ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1101");
	private SystemMessage SM_NON_DEFINITE = ((AbstractTPFPlugin)ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1102");
	/**
	 * Static cache shared by all instances, holding PathContentPair entries (path, lines,
	 * timestamp) with the oldest first. addFileContentToList keeps it at no more than
	 * MAX_CACHE_SIZE entries by dropping the oldest.
	 */
	private static Vector cachedPathContentPairs = new Vector();   
	private static final int MAX_CACHE_SIZE   =  3;
	
	public QuickFixMigrationAction()
	{
 	
    }


    /**
     * Other part types leave the previously recorded error list unchanged.
     */
    public void setActivePart(IAction action, IWorkbenchPart targetPart)
    {
    	if (targetPart != null && targetPart instanceof zOSErrorListView)
    		errorList = (zOSErrorListView) targetPart;
    }
    
    
    /**
     * Works without any UI selection. Markers are split into per-file groups and each group is
     * repaired separately, and the per-file results are merged into one result. A null array gives
     * a result sized 0 and a report showing all counts as zero.
     */
    public static AutoCorrectMigrationProblemsResult run(IMarker[] selectedResults, boolean fixPotential)
	{
    	AutoCorrectMigrationProblemsResult correctionResult = new AutoCorrectMigrationProblemsResult(selectedResults == null? 0 : selectedResults.length);
    	
    	if (selectedResults != null)
		{	    	
    		 // Each group's first marker is used to locate its file, so every group must hold at
    		 // least one marker.
    		 IMarker[][]  resultsByFile =  MigrationActionManager.getFileGroups(selectedResults);	    		
	    		
	    	 AbstractTPFPlugin.showConsole();
	    	 for (int i = 0; i < resultsByFile.length; i++)
    		 {
    			    IMarker[] nextInSameFile = resultsByFile[i];
    			
    		        ConnectionPath fileName = RemoteMarkerDefaultResovler.createConnectionPathForRemoteMarker(nextInSameFile[0]);
    		        // Non-null only when a text editor already has this file's local replica open.
    		        EditorContentInformation openFileInfo = getOpenFileDocument(fileName);
    		        // A file with unsaved editor changes is not corrected. A message naming it is
    		        // shown, and its markers are added to neither the fixed nor the unfixed
    		        // totals.
    		        if (openFileInfo != null && openFileInfo.isDirty())
    		        {
    		        	SystemMessage message = ((AbstractTPFPlugin)ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1104");
    		        	message.makeSubstitution(fileName.getFilter());
    		        	
    		            new SystemMessageDialog(ZTPFMigrationPlugin.getActiveWorkbenchShell(), message).open();
    		        }
    		        else
    		        {
	    		
	    	            // Takes the editor's document lines when the file is open, otherwise uses
	    	            // cached or freshly read lines.
	    	            String[] fileContents = getFileContents(fileName, openFileInfo);
	    	            
	    	            AutoCorrectMigrationProblemsResult nextCorection = TPFMigrationResultsUtility.getRepairedContent(fileContents, nextInSameFile, true, fixPotential); 
	    	            // Merges the four per-file lists into the overall result, so the totals
	    	            // cover every file that was processed.
	    	            correctionResult.addUnfixedProblems(nextCorection.getNonRepairableProblems());
	    	            correctionResult.addUnfixedOverlappedProblems(nextCorection.getNonRepairableOverlappedProblems());
	    	            correctionResult.addFixedProblems(nextCorection.getFixedMarkers());
	    	            correctionResult.addUnfixedPotentialProblems(nextCorection.getNonRepairedPotentialProblems());
	    	            
	    		        // Nothing is written for a file unless at least one marker was fixed. The
	    		        // backup is taken before updateFile changes the editor or the file on
	    		        // disk.
	    		        if (nextCorection.getFixedMarkers().length > 0 )
	    		        { 
	    			        AutoCorrectBackupManager.backupOriginalFile(fileName, nextCorection);  
	    			        
	    					updateFile(fileName, nextCorection, openFileInfo);
	    				}
    		        }
    		}
    	}
		
		// The first count is the whole selection, including markers in files that were skipped
		// because they had unsaved changes.
		writeResultMessage(selectedResults == null ? 0 : selectedResults.length, correctionResult);
		

		return correctionResult;
	}
    
    
    /**
     * Fills five substitutions in this order: selected, fixed, unrepairable, overlapped
     * unrepairable and unrepaired potential. For example, 10 selected with 6 fixed, 2
     * unrepairable, 1 overlapped and 1 potential gives "10", "6", "2", "1", "1". The StringBuffer
     * calls only turn each count into its decimal text.
     */
    private static void writeResultMessage(int numSelected, AutoCorrectMigrationProblemsResult results)
    {
    	SystemMessage resultMsg = ((AbstractTPFPlugin)ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1110");
    	resultMsg.makeSubstitution(new Object[]{  new StringBuffer(String.valueOf(numSelected)).append("").toString(),
    			                                   new StringBuffer(String.valueOf(results.getFixedMarkers().length)).append("").toString(), 
    			                                    new StringBuffer(String.valueOf(results.getNonRepairableProblems().length)).append("").toString(),
    			                                    new StringBuffer(String.valueOf(results.getNonRepairableOverlappedProblems().length)).append("").toString(),
    			                                    new StringBuffer(String.valueOf(results.getNonRepairedPotentialProblems().length)).append("").toString()
    			                                   }      );
    	((AbstractTPFPlugin)ZTPFMigrationPlugin.getDefault()).writeMsg(resultMsg);
    	
    	AbstractTPFPlugin.showConsole();
    }
    
    	
	
	/**
	 * When an editor is open, the repaired lines replace its document and nothing is written to
	 * disk here. Otherwise the lines go straight to the local replica through writeResultsToFile.
	 */
	private static void updateFile(ConnectionPath fileName, AutoCorrectMigrationProblemsResult result, EditorContentInformation openFileInfo)
	{
		if (openFileInfo != null)
		{				
			openFileInfo.updateDocument(result.getRepairedFileContents());
			
			// The connection path is resolved to its base item only to reach the local replica
			// that the reparse thread works on.
			ISupportedBaseItem baseFile =  ConnectionManager.getBaseItemFromConnectionPath(fileName, false, true).getResult();  
			if (baseFile != null)
			{
			  IFile ifile = baseFile.getLocalReplica();
			   
			  //  only start a reparse if one isn't already required for this file. 
			  if (!ReParseChangedFileThread.isReParseRequired(ifile)) 
			  {
			     // Reparse is started only when none is already pending for the replica, so
			     // repeated fixes do not queue duplicate threads.
			     ReParseChangedFileThread reparseThread = new ReParseChangedFileThread(ifile, true);
			     reparseThread.start(); 
			  }
			}
		}
		else
		{
			String[] fixedContent = result.getRepairedFileContents(); 
		    writeResultsToFile(fileName,  fixedContent);
		    
		    
		}
	}
	
	
	/**
	 * Writes the repaired lines to the local replica, saves the base item with a TPFI1100 message
	 * naming the file, and starts a reparse. It then refreshes any cached copy. If there is no
	 * base item or no local replica, nothing is written and the cache is left as it was.
	 */
	private static void writeResultsToFile(ConnectionPath fileName, String[] fixedContent)
		{
			ISupportedBaseItem baseFile =  ConnectionManager.getBaseItemFromConnectionPath(fileName, false, true).getResult();
            
            if (baseFile != null)
			{
			   IFile ifile = baseFile.getLocalReplica();
			   if (ifile == null)
				   return;
			   // The file is written through the operating-system path of the replica's location.
			   File file = new File(ifile.getLocation().toOSString());
			   CompareCorrectionsMigrationAction.writeFile(file, fixedContent);
			   
			   SystemMessagePackage information_string =  new SystemMessagePackage(((AbstractTPFPlugin)ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1100"), new String[] { baseFile.getAbsoluteName() });
			   information_string.setUserResponsibilityStatus(SystemMessagePackage.PROACTIVE_ERROR);
			   baseFile.saveAndHandle(information_string, ZTPFMigrationPlugin.getActiveWorkbenchShell(), null);
			   
			   //  only start a reparse if one isn't already required for this file. 
			   if (!ReParseChangedFileThread.isReParseRequired(ifile))
			   {
			       ReParseChangedFileThread reparseThread = new ReParseChangedFileThread(ifile, true);
			       reparseThread.start(); 
			   }
			   // Only an entry already in the cache is refreshed; it takes the base item's
			   // modification date so the next getFileContents can reuse the lines without reading
			   // again.
			   updateFileContents(fileName,  fixedContent, baseFile.getLastModificationDate());
		    }
		}
	

	/**
	 * The checks run in order and the first match decides. All unresolvable shows TPFI1103 and
	 * stops. All non-definite shows TPFI1111 and stops. All in one of those two groups shows
	 * TPFI1112 with both counts and stops. Some unresolvable with none non-definite asks via
	 * TPFI1101. Any non-definite asks via the confirmation dialog. Otherwise the fix runs
	 * directly.
	 */
	public void run(IAction action)
	{
	    
	    IMarker[] selectedResults = getSelectedResults();
	    
	    boolean fixPotential = false;
	    
	    int probableProblems = TPFMigrationMarkersUtility.getNonDefiniteProblems(selectedResults).length;
	    
	    int unresolvableProblems = getNonResolvableProblems(selectedResults).length;
	    
	    boolean proceed = true;
	    
	    // With no markers selected both sides are 0, so this branch shows TPFI1103 and nothing
	    // runs.
	    if (unresolvableProblems == selectedResults.length)
	    {
	    	 SystemMessageDialog dialog = new SystemMessageDialog(((WorkbenchPart)errorList).getSite().getShell(), 
	    			 ((AbstractTPFPlugin)ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1103"));
	        dialog.open();
	        proceed = false;
	    }
	    else if (probableProblems == selectedResults.length)
	    {
	    	SystemMessageDialog dialog = new SystemMessageDialog(((WorkbenchPart)errorList).getSite().getShell(), 
	    			((AbstractTPFPlugin)ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1111"));
			dialog.open();
			proceed = false;
	    }
	    
	    else if (probableProblems + unresolvableProblems == selectedResults.length)
	    {
	    	SystemMessage message = ((AbstractTPFPlugin)ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1112");
	    	message.makeSubstitution(new StringBuffer(String.valueOf(unresolvableProblems)).append("").toString(), new StringBuffer(String.valueOf(probableProblems)).append("").toString());
	    	SystemMessageDialog dialog = new SystemMessageDialog(((WorkbenchPart)errorList).getSite().getShell(), 
	    			message);
			dialog.open();
			proceed = false;
	    	
	    }
	    else if (unresolvableProblems > 0 && probableProblems == 0)
	    {
	    	  SM_UNRESOLVABLE.makeSubstitution(new Integer(unresolvableProblems));
	          SystemMessageDialog dialog = new SystemMessageDialog(((WorkbenchPart)errorList).getSite().getShell(), SM_UNRESOLVABLE);
	           int rc = dialog.open();
	           // Any return code other than 0 cancels the correction.
	           if (rc!= 0)
	       	      proceed = false; 	
	    }
	    else if (probableProblems > 0)
	    {
	    	SystemMessagePackage probableProblemsMessage = new SystemMessagePackage(SM_NON_DEFINITE, 
	    	 new Object[]{new StringBuffer("").append( probableProblems).toString()});
	                
		    SystemMessagePackage unresolvedMessage = null;
		    // With no unresolvable markers the dialog receives null for this message.
		    if (unresolvableProblems > 0)
		    {
		    	unresolvedMessage = new SystemMessagePackage(SM_UNRESOLVABLE, 
			    	    	 new Object[]{new StringBuffer("").append( unresolvableProblems).toString()});	
		    }
		    
		    
		    ConfirmAutoCorrectActionDialog confirmDialog = new ConfirmAutoCorrectActionDialog(((WorkbenchPart)errorList).getSite().getShell(),
		    		                                                                          unresolvedMessage, probableProblemsMessage );
		       
		        
		        int rc = confirmDialog.open();
		        // The checkbox value is read even after a cancel, but it is not used because
		        // proceed is already false.
		        if (rc!= Window.OK)
		       	proceed = false; 
		        
		        // The dialog's choice decides whether potential problems are also repaired.
		        fixPotential = confirmDialog.getFixPotentialProblems();
	    }
	    
	    if (proceed)
	    {  
           run(selectedResults, fixPotential);
	    }

	}

	/**
	 * The selection has changed in the error list.
	 */
	public void selectionChanged(IAction action, ISelection selection)
	{
		// The action is enabled for any non-empty selection, even one holding no markers;
		// getSelectedResults filters those items out later.
		this.selection = selection;
		
		boolean enable = false;
		
	
		if (!selection.isEmpty())
		{
		    enable = true;
		}
	
		if (action != null )
		{
			action.setEnabled(enable);
			
        }
	}

	//  generates the list of unresolvable markers from the lists of 
	//  selected markers. 
	private IMarker[] getNonResolvableProblems(IMarker[] selectedResults)
	{
		// A marker counts as unresolvable when its "resolutionClass" attribute is missing or
		// empty, the same test the resolution generator uses. A null array gives an empty result.
		Vector unresolvable = new Vector();
		
		for (int i = 0; selectedResults != null  && i <  selectedResults.length; i++)
		{
			   String resolution =  (String) selectedResults[i].getAttribute("resolutionClass", "");
			   
			   boolean resolvable = resolution != null && resolution.length() > 0;
			   if (!resolvable)
			   {
				    unresolvable.addElement(selectedResults[i]);
			   }

		}
		
		   IMarker[] unresolvableMarkers = new IMarker[unresolvable.size()];
		   unresolvableMarkers = (IMarker[]) unresolvable.toArray(unresolvableMarkers);
		   return unresolvableMarkers;
	}
	
	//  get the selected results and add them to a vector
	private IMarker[] getSelectedResults()
	{
		// Elements that are not markers are dropped. A null or non-structured selection yields an
		// empty array.
		Vector selectedResults = new Vector();
		
		if (selection != null && selection instanceof StructuredSelection) 
	    {
	       Iterator sectionIterator = ((StructuredSelection) selection).iterator();
	       
	       while(sectionIterator.hasNext())
	       {
	        	Object nextOMarker = sectionIterator.next();
	        	if (nextOMarker instanceof IMarker)
	        	  selectedResults.addElement(nextOMarker); 
	        }
	     }
		
		return (IMarker[]) selectedResults.toArray(new IMarker[selectedResults.size()]);
  	}
	
	
	/**
	 * Finds an editor whose file input has the same location as the file's local replica. The
	 * first matching text editor is returned. The result is null when the path, base item or
	 * replica is missing, or when no editor matches.
	 */
	private static EditorContentInformation getOpenFileDocument(ConnectionPath fileName)
	{
		EditorContentInformation openFileInfo = null;
		
		if (fileName != null)
		{
		    ISupportedBaseItem baseFile =  ConnectionManager.getBaseItemFromConnectionPath(fileName,  false, true).getResult();
             
              if (baseFile != null)
              {
				   IFile localReplica = baseFile.getLocalReplica();
		            if (localReplica != null) 
					{ 
						IWorkbenchWindow activeWindow = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
			            IWorkbenchPage activePage =   activeWindow.getActivePage();
			            
			            IEditorReference[] activeReferences =  activePage.getEditorReferences();
					    for (int k = 0; k < activeReferences.length; k++)
					    {
					    	// getEditor(false) does not restore editors, so editors that have not
					    	// been restored yet are never matched.
					    	IEditorPart part = activeReferences[k].getEditor(false); 
					    	if (part != null)
					    	{
					    		IEditorInput editorInput = part.getEditorInput();
					    	    if (editorInput instanceof IFileEditorInput)
					    	    {
					    	    	IFileEditorInput fileEditorInput = (IFileEditorInput) editorInput;
					    	    	 IPath path = fileEditorInput.getFile().getLocation();
					    	    	// A workspace file with no local location gives a null path
					    	    	// and is passed over.
					    	    	if (path != null && path.equals( localReplica.getLocation()) 
					    	    	   && 
					    	    	  part instanceof ITextEditor)
					    	    	{
					    	    		
					    	    		 openFileInfo = new EditorContentInformation((ITextEditor)part, fileEditorInput);
					    	    		 
					    	    		 return openFileInfo;
					    	    	}
					    	    }
					    	}
					    		
					    }
              }
		}
	}
		
		
		
			 return openFileInfo;
	}
	
	
	/**
	 * An open editor's document is preferred over the cache or disk, so the repair works on
	 * exactly the text the editor will receive.
	 */
	private static String[] getFileContents(ConnectionPath fileName, EditorContentInformation openFileInfo)
	{
		String[] contents = (String[]) null;
		 
		if (openFileInfo != null)
		{    
			 contents = openFileInfo.getDocumentContents();
			
		}
		else
		{
		   contents = getFileContents(fileName);
		}
		
		return contents;
	}
	

	/**
	 * Looks the path up in the cache. A cached entry is reused when the base item's modification
	 * date is not later than the cached timestamp; otherwise the file is read again and the entry
	 * refreshed. For example, cached at T with a date of T means reuse, and a date of T+1 means a
	 * reread. A null date or timestamp always forces a reread. A path not in the cache is read and
	 * appended.
	 */
	private static String[] getFileContents(ConnectionPath fileName)
	{
		String[] results = (String[]) null;
		
		if (fileName != null)
		{
		    ISupportedBaseItem baseFile =  ConnectionManager.getBaseItemFromConnectionPath(fileName,  false, true).getResult();
             
		    if (baseFile != null)
		    {
		        Date modificationDate = baseFile.getLastModificationDate();            
		        
		        for (int i = 0; i < cachedPathContentPairs.size(); i++)
		        {
		        	PathContentPair next = (PathContentPair)cachedPathContentPairs.elementAt(i);
		        	if (fileName.isSameFileOrFolder(next.path, 1))
		        	{
		        		
		        		if (modificationDate != null &&  next.timestamp != null &&
		        		 modificationDate.compareTo(next.timestamp) <= 0) 
		        	    {
		        			results = next.content;
		        	    }
		        		
		        		else
		        		{
		        		    results = TPFHLAsmMigrationParser.readFile(baseFile);
		        		    updateFileContents(fileName, results, modificationDate); 
		        		}
		        		
		                 break;
		        	}
		        
		        }
		        
		        // Reached when the path was not cached, or when a reread left the lines null.
		        if (results == null && baseFile != null)
		        {
		    	    results = TPFHLAsmMigrationParser.readFile(baseFile);
		    	    
		    	    if (results != null)
		    	    {   
		    	    	 addFileContentToList(new PathContentPair(fileName, results, modificationDate));
		    	        return results;
		    	    }
		     }
		     
		   }
		 }
		return results;
	}
	
	/**
	 * Appends after evicting the oldest entry once the cache is full. For example, [A,B,C] plus D
	 * becomes [B,C,D]. A null entry is ignored, and no duplicate check is made here.
	 */
	private static void addFileContentToList(PathContentPair fileInformation)
	{
		if (fileInformation != null)
		{
		      if (cachedPathContentPairs.size() >= MAX_CACHE_SIZE)
		      {
			       Vector reducedCache = new Vector();
			        
			        // Starting at index 1 drops the oldest entry at index 0 and keeps the rest in
			        // order.
			        for (int i = 1; i < cachedPathContentPairs.size()&& i <= MAX_CACHE_SIZE; i++)
			        {
			        	reducedCache.addElement(cachedPathContentPairs.elementAt(i));
			        }
			        
			        cachedPathContentPairs = reducedCache;
		      }
		      
		      
		      cachedPathContentPairs.addElement(fileInformation);
		      
		}
	}
	
	/**
	 * Updates the lines and timestamp of every cached entry matching the path. A path that is not
	 * cached is not added.
	 */
	private static void updateFileContents(ConnectionPath fileName, String[] newContent, Date timestamp)
	{
		if (fileName != null)
		{
			for (int i = 0; i < cachedPathContentPairs.size(); i++)
	        {
	        	PathContentPair next = (PathContentPair)cachedPathContentPairs.elementAt(i);
	        	if (fileName.isSameFileOrFolder(next.path, 1))
	        	{
	        		
	        		next.content = newContent;
	        		next.timestamp = timestamp;
	        	}
			}
	 
	    }	
			
	}
	
	
	
	
}
