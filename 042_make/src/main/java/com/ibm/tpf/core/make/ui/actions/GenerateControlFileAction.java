/*
 * Generates the make control file for a TPF container that was selected through a menu-editor
 * event, on the container's remote working directory. For a project, it walks the build-order map
 * of containers, each paired with its own event, and generates one control file per container; any
 * other container is handled directly. For each container it gets signon info and asks for control
 * file entries in a dialog. It then rebuilds the build list with ReloadProjectBuildListOperation
 * under a progress dialog, writes the collected build items to the default control file, and
 * selects that file in the navigator through the project's filters. Failures appear as system
 * message dialogs on the shell that was captured when the action was created.
 */
package com.ibm.tpf.core.make.ui.actions;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.MenuEditorEvent;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.make.TPFMakeControlFileContentObject;
import com.ibm.tpf.core.make.ui.dialogs.TPFMakeGetControlFileEntriesDialog;
import com.ibm.tpf.core.make.util.TPFMakeUtil;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.util.FilterStringUtil;
import com.ibm.tpf.core.util.SelectionUtil;
import com.ibm.tpf.core.util.TPFProjectUtil;

import java.lang.reflect.InvocationTargetException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.operation.IRunnableContext;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.model.SystemSignonInformation;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.actions.SelectionListenerAction;

public class GenerateControlFileAction extends SelectionListenerAction
{
    /**
     * Captured once, at construction, as the workbench shell active at that moment; every dialog
     * this action opens is parented to it.
     */
    private Shell shell = TPFCorePlugin.getActiveWorkbenchShell();
             
    public GenerateControlFileAction()
    {
        super(com.ibm.tpf.core.make.Messages.getString("GenerateControlFileAction.name")); //$NON-NLS-1$
    }
   
    public GenerateControlFileAction(String text)
    {
       super(text);      
    }
        
    public void runWithEvent(Event event)
    {        
        // Work happens only for a MenuEditorEvent with a non-empty selection whose first element
        // is a TPFContainer; any further selected elements are ignored.
        if (event instanceof MenuEditorEvent)
        {       	    	           
            MenuEditorEvent mEvent = (MenuEditorEvent)event;
            StructuredSelection selection = mEvent.getSelection();
            if (selection != null && !selection.isEmpty())
            {       
                Object selectedObj = selection.getFirstElement();
                if (selectedObj instanceof TPFContainer)
                {                                                           	
                    TPFContainer project = (TPFContainer)selectedObj;
                                            
                    // set target system info into the event
                    TargetSystemUtil.setTargetEnvInfoInEvent(project, mEvent);
                    if (project instanceof TPFProject)
                    {
                    	// The map keeps insertion order, so containers are generated in the build
                    	// order returned, each with the event prepared for that container rather
                    	// than the original event.
                    	LinkedHashMap<TPFContainer, MenuEditorEvent> buildInfo = TPFProjectUtil.getBuildOrderInformation((TPFProject)project, mEvent);	                    	
                    	Iterator<TPFContainer> containers = buildInfo.keySet().iterator();
                    	while (containers.hasNext())
                    	{   
                    		TPFContainer container = containers.next();
                    		generateControlFile(container, buildInfo.get(container));
                    	}                
                    }
                    else
                    {
                    	generateControlFile(project, mEvent);
                    }
                }
            }
       }

       // Reached for every event, whether or not a control file was generated.
       super.runWithEvent(event);
    }
    
    /**
     * Without a remote working directory, only the TPFC5528 error naming the container path is
     * shown. If signon info cannot be obtained, the method returns without any message.
     */
    private void generateControlFile(TPFContainer project, MenuEditorEvent event)
    {   
		ConnectionPath rwd = project.getRemoteWorkingDir();
		if (rwd != null)
		{
	        SystemSignonInformation signonInfo = 
                TPFMakeUtil.initSigonInfo(rwd, true);
	        if (signonInfo == null)
	        {
	        	return;
	        }
      
	        // A dialog result of -2 skips generation. Any other value proceeds, and only 0 makes
	        // the reload operation's second argument true. If the dialog is not opened, the result
	        // stays -1 and generation still proceeds.
	        int result = -1;
	        if (project.getRemoteWorkingDir() != null)
	        {	            
	            TPFMakeGetControlFileEntriesDialog dlg = new TPFMakeGetControlFileEntriesDialog(shell, project);
	            dlg.open();
	            result = dlg.getResult();
	        }
	    
	        if (result != -2)
	        {	            
	            final ReloadProjectBuildListOperation operation =
	                new ReloadProjectBuildListOperation(project, (result == 0));                                      
	            IRunnableContext context = new ProgressMonitorDialog(shell);
	            try
	            {
	                // Runs forked and cancellable, and blocks until the operation finishes, so the
	                // build items exist before the runnable below reads them.
	                context.run(true, true, operation);
	                // The runnable runs synchronously on the display thread with a busy cursor. It
	                // can use project and event because both are effectively final parameters.
	                BusyIndicator.showWhile(shell.getDisplay(),
	                    new Runnable()
	                    {                    
	                        public void run()
	                        {	
	                            try
	                            {
                                    // When the project has no default control file, nothing is
                                    // written and nothing is reported.
                                    ConnectionPath controlFileObj = TPFMakeUtil.getDefaultControlFileForProject(project);                        
	                                if (controlFileObj != null)
	                                {                                    
                                        TPFMakeControlFileContentObject controlFileContent = 
                                        	new TPFMakeControlFileContentObject(controlFileObj);                                                                                    
	                                            if (controlFileContent != null)
	                                            {
	                                                Vector buildListEntries = operation.getBuildItems();
	                                                                                                                                                            
	                                                // The supported control file version is queried for
	                                                // this file and project, and it decides the format
	                                                // writeToFile produces.
	                                                int version = TPFMakeUtil.querySupportedCntlFileVersion(
                                                        controlFileObj, project);
	                                            
	                                                // Writes the reloaded build items with an empty
	                                                // second list. A false return reports TPFC5529 with
	                                                // the file's absolute name.
	                                                if (!controlFileContent.writeToFile(null, buildListEntries, new Vector(), version))                                                
	                                                {		                                            		
                                                        SystemMessage msg = 
                                                            TPFCorePlugin.getDefault().getPluginMessage("TPFC5529"); //$NON-NLS-1$
                                                        msg.makeSubstitution(controlFileObj.getAbsoluteName());
                                                        showError(msg);                             
	                                                }		                                                
	                                                else
	                                                {	 	                                                   									   	                            		
	                                            	   // On success, the selection provider of this
	                                            	   // container's own event is used to highlight the new
	                                            	   // file.
	                                            	   ISelectionProvider selProv = event.getSelectionProvider();
	                                            	   showFileInNavigator(project, controlFileObj, selProv);                            	    
	                                                }	                                                                                                                                                                    
	                                            }	                                 
	                                }
	                            }
	                            catch (SystemMessageException e)
	                            {
	                        	    // A SystemMessageException from looking up, querying or
	                        	    // writing the file ends the runnable and shows its message.
	                        	    showError(e.getSystemMessage());	                            	   
	                            }
	                        }                                    
	                    });
	            }
	            catch (InvocationTargetException e)
	            {	           
	                // Shows the exception thrown inside the operation when there is one, otherwise
	                // the wrapper itself, as its string form.
	                Throwable cause = e.getTargetException();
	                MessageDialog.openError(shell, getText(), String.valueOf(cause != null ? cause : e));
	            }
	            catch (InterruptedException e)
	            {		          
	            }
	        }
		}
		else
		{   
	        showError(TPFCorePlugin.getDefault().getPluginMessage( "TPFC5528" , TPFProjectUtil.getTPFContainerPath(project)));
		}
    }
    
   
    private void showError(SystemMessage msg)
    {
        SystemMessageDialog msgDialog = new SystemMessageDialog(shell, msg);
        msgDialog.open();        
    }
    
    /**
     * Does nothing when the project has no filters. Filters are tried in order, and the first one
     * whose filter strings include the file is updated for the new output file and has the file
     * selected, which stops the loop. If none matches, a filter string that shows the file is
     * added to the first filter, and no selection is made.
     */
    private void showFileInNavigator(TPFContainer project, ConnectionPath controlFileObj, ISelectionProvider selProv)
    {   
    	Vector filters = project.getFilters();
    	if (filters != null && !filters.isEmpty())
    	{			    		
    		TPFProjectFilter filter = null;    	   	               
    		ConnectionPath file_array[] = new ConnectionPath [] {controlFileObj};
                    	    	                    	    
			boolean added = false;    		
			for (Iterator filterIterator = filters.iterator(); filterIterator.hasNext();)
			{				
				filter = (TPFProjectFilter) filterIterator.next();
						 
				ConnectionPath filterString = FilterStringUtil.findFirstInclusiveFilter(filter.getFilterStrings(), controlFileObj, false);												
				if (filterString != null)
				{
                    filter.updateForPossibleNewOutputFile(file_array);
                    selectNewFileorFolderInFilter(filter, controlFileObj.getAbsoluteName(), selProv, false);
				    added = true;
				    break;
				}				 
			}
		
			if (!added)
			{
				// else, add it to the first filter
				TPFProjectFilter firstFilter = (TPFProjectFilter)filters.elementAt(0);
			    FilterStringUtil.addFilterToShowFile(firstFilter.getFilterStrings(), controlFileObj, null);				                    
			}
    	}
    }
         
    /**
     * Selects the resource only when the lookup by absolute name within the filter returns a
     * TPFFile or TPFFolder; otherwise the selection provider is left unchanged.
     */
    protected void selectNewFileorFolderInFilter(
            TPFProjectFilter parent,
            String file_name,
            ISelectionProvider selProv,
            boolean is_folder)
    {
        AbstractTPFResource found = SelectionUtil.findFileOrFolder(file_name, is_folder, parent, true, true);
                
        if (found != null && ((found instanceof TPFFile) || (found instanceof TPFFolder)))
        {
            StructuredSelection selection = new StructuredSelection(found);
            selProv.setSelection(selection);
        }
    }            
}
