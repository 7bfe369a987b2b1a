/*
 * Passes the toolkit's selected remote files to an action delegate from the team file-system
 * client. canEnableForSelection enables the item only when every selected TPFFile is known to the
 * sharing manager and has a remote counterpart. run wraps each file's underlying IRemoteFile in a
 * TPFFileAdapter, then calls the delegate's setActivePart, selectionChanged and run, in that
 * order. Subclasses choose the delegate, label, icon and selection rules, and some of them add
 * further enablement checks.
 */
package com.ibm.tpf.team.rtc.integration.actions;

import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.PathLocation;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.repository.rcp.ui.utils.AbstractActionDelegate;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction;
import com.ibm.tpf.team.rtc.integration.core.TPFFileAdapter;
import com.ibm.tpf.team.rtc.integration.core.TPFToolkitRTCIntegrationPlugin;
import com.ibm.tpf.team.rtc.integration.rpi.RemoteFileLocation;

import java.util.Vector;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;

/**
 * Superclass for a bunch of actions which delegate to their counterparts in 
 * the RTC plug-in.  This is just the skeleton implementation.  The actions
 * which specialize it are the real implementers.
 */
public class TPFToolkitRTCAbstractAction extends TPFSelectionListenerAction 
{
    /**
     * Delegate that does the real work. The constructor sets it once, and run drives it.
     */
    private AbstractActionDelegate rtcAction     = null;
    
	public TPFToolkitRTCAbstractAction(String name,
        int selectionType, AbstractActionDelegate rtcAction) 
	{
		super(name, selectionType);
		this.rtcAction = rtcAction;
	}

	/**
	 * Starts as true and turns false at the first selected TPFFile that fails a check. A null or
	 * empty selection, or one holding no TPFFile items, therefore enables the action. Example:
	 * with three files where the second has no shareable, the loop stops at index 1 and returns
	 * false.
	 */
	protected boolean canEnableForSelection() 
	{
		boolean valid = true;
	    Vector<?> selection = getSelectedFiles();
	    try
	    {
	      if (selection != null)
	      {
	        //
	        // every selected file must be shared and have a remote counterpart
	        //
	        for (int i = 0; i < selection.size(); i++)
	        {
	          Object o = selection.elementAt(i);
	          if (o != null && o instanceof TPFFile)
	          {
	            TPFFile tpfFile = (TPFFile)o;
	            IRemoteFile remoteFile = tpfFile.getBaseIRemoteFile();
	            
	            // The lookup key is the host name of the file's connection plus its absolute path.
	            // A null shareable, or one whose getRemote returns null, counts as not shared.
	            IShareable shareable = SharingManager.getInstance().findShareable(
	                new RemoteFileLocation(remoteFile.getHost().getHostName(), 
	                                       new PathLocation(remoteFile.getAbsolutePath())), 
	                ResourceType.FILE);
	            if (shareable == null)
	            {
	              valid = false;
	              break;
	            }
	            if (shareable.getRemote(new NullProgressMonitor()) == null)
	            {
	              valid = false;
	              break;
	            }
	          }
	        }
	      }
	    }
	    catch (Exception e)
	    {
	      // Any exception from the lookups disables the action instead of escaping to the menu
	      // code.
	      valid = false;
	    }
	    return valid;
	}
	
    @SuppressWarnings("deprecation")
    public void run() 
    {
        Vector<?> selection = getSelectedFiles();
        
        if (selection == null || selection.size() <= 0)
          return;

        Vector<Object> selectedFiles = new Vector<Object>();
        for (int i = 0; i < selection.size(); i++)
        {
          // Each element is cast to TPFFile, and its IRemoteFile is wrapped, so the delegate
          // receives adapters in selection order.
          IRemoteFile remoteFile = ((TPFFile)selection.elementAt(i)).getBaseIRemoteFile();
          // TPFFileAdapter is an adapter for IRemoteFile class so that we can use RTC features
          selectedFiles.add(new TPFFileAdapter(remoteFile, false));
        }
        
        // The same placeholder action and selection are passed to every delegate call below.
        final IAction dummy = new Dummy();
        final StructuredSelection ss = new StructuredSelection(selectedFiles.toArray());
        
        // Setting the active part and the selection is best-effort: a failure in either is
        // swallowed, and run is still attempted.
        try
        {
          rtcAction.setActivePart(dummy, TPFToolkitRTCIntegrationPlugin.
              getActiveWorkbenchWindow().getActivePage().getActivePart());
        }
        catch (Exception e)
        {
        	// ignored
        }
        
        try
        {
          rtcAction.selectionChanged(dummy, ss);
        }
        catch (Exception e)
        {
          // ignored
        }
        
        // Unlike the two calls above, an exception here is not caught.
        rtcAction.run(getShell(),
        	TPFToolkitRTCIntegrationPlugin.getActiveWorkbenchWindow()
        	  .getActivePage(), ss);
        
    }

	/**
	 * Returns no icon. Subclasses that have an icon override this.
	 */
	public ImageDescriptor getEnabledImage() 
	{
        return null;
	}
}
