/*
 * Listens for remote system change events and remote file store events, and turns each one into a
 * local change refresh of the matching sandbox shareables. A remote file, a path string or a list
 * of files is mapped to a shareable through a RemoteFileLocation built from the host name and the
 * absolute path. Shareables whose sandbox root is registered in sandboxesInUse are skipped.
 * Renames run in a system job that refreshes the old and new shareables, waits, and may merge a
 * delete and an add into one change. After a refresh, project filters that name the same host are
 * refreshed on the UI thread, and install must be called before any events arrive.
 */
package com.ibm.tpf.team.rtc.integration.rpi;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocalChange;
import com.ibm.team.filesystem.client.ILocalChangeManager;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.IRelativeLocation;
import com.ibm.team.filesystem.client.ISandbox;
import com.ibm.team.filesystem.client.IShareable;
import com.ibm.team.filesystem.client.ResourceType;
import com.ibm.team.filesystem.client.internal.FileSystemStatusUtil;
import com.ibm.team.filesystem.client.internal.IRepositoryResolver;
import com.ibm.team.filesystem.client.internal.PathLocation;
import com.ibm.team.filesystem.client.internal.SharingManager;
import com.ibm.team.filesystem.client.internal.localchanges.LocalChangeManager;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFProjectRoot;
import com.ibm.tpf.menumanager.model.ModelResources;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.OperationCanceledException;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.SubMonitor;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.rse.core.events.ISystemRemoteChangeEvent;
import org.eclipse.rse.core.events.ISystemRemoteChangeListener;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.SystemStartHere;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;
import org.eclipse.swt.widgets.Display;

public class RemoteChangeListener implements ISystemRemoteChangeListener, RemoteFileStore.IRemoteFileStoreEventListener {
	/**
	 * Job family token shared by every RefreshRenameJob; joinForTest waits on it so it blocks
	 * until pending rename refreshes finish.
	 */
	private static final Object FAMILY = new Object();
	
	/**
	 * The set is synchronized so sandboxInUse, sandboxFree and the event handlers can touch it
	 * concurrently; membership is checked by equality of the shareable's sandbox root.
	 */
	private static final Set<ILocation> sandboxesInUse = Collections.synchronizedSet(new HashSet<ILocation>());// roots of sandboxes whose shareables are not refreshed
	
	/**
	 * Undoes sandboxInUse so that events for this sandbox's shareables refresh them again;
	 * removing a root that is not present does nothing.
	 */
	public static void sandboxFree(ILocation sandboxLoc) {
		sandboxesInUse.remove(sandboxLoc);
	}

	/**
	 * Because this is a set, adding the same root twice keeps one entry, so a single sandboxFree
	 * call clears it.
	 */
	public static void sandboxInUse(ILocation sandboxLoc) {
		sandboxesInUse.add(sandboxLoc);
	}

	/**
	 * System job, hidden from the user, that runs refreshRename for one rename event, so the
	 * blocking refresh and the wait run off the caller's thread.
	 */
	public class RefreshRenameJob extends Job {

		final ISystemRemoteChangeEvent event;
		
		public RefreshRenameJob(ISystemRemoteChangeEvent event) {
			super("Refreshing Rename");
			this.event = event;
			setSystem(true);
		}
		/**
		 * Repository failures become the job's error status instead of being thrown.
		 */
		protected IStatus run(IProgressMonitor monitor) {
			try {
				return refreshRename(event, SubMonitor.convert(monitor));
			} catch (TeamRepositoryException e) {
				return FileSystemStatusUtil.getStatusFor(e);
			}
		}
		public boolean belongsTo(Object family) {
			if (FAMILY == family)
				return true;
			return false;
		}
	}
	
	/**
	 * Registers the same instance with the RSE system registry and with RemoteFileStore, so one
	 * object receives both kinds of events.
	 */
	public void install() {
		ISystemRegistry reg = SystemStartHere.getSystemRegistry();
		reg.addSystemRemoteChangeListener(this);
		RemoteFileStore.addListener(this);
	}
	/**
	 * Refreshes the one shareable for the store event's target asynchronously, then refreshes the
	 * navigator; unshared targets and shareables in an in-use sandbox are ignored. If the refresh
	 * cannot be started, the failure is only printed and the navigator is still refreshed.
	 */
	public void remoteFileStoreEvent(RemoteFileStore.RemoteFileStoreEvent event) {
		IRemoteFile target = event.getUpdateTarget();
		IShareable shareable = findShareableForRemoteFile(target);
		if (shareable == null || shareableInUse(shareable))
			return;
		ILocalChangeManager lcm = SharingManager.getInstance().getLocalChangeManager();
		try {
			lcm.refreshChangesAsync(Collections.singleton(shareable), ILocalChangeManager.RefreshType.TRAVERSE_ALL_WITH_RECOMPUTE_OF_KNOWN);
		} catch (FileSystemException e) {
			e.printStackTrace();
		}
		refreshTPFNavigator(Collections.singleton(shareable));
	}
	
	/**
	 * The empty check avoids resolving the shareable's sandbox root when no sandbox is registered
	 * as in use.
	 */
	private boolean shareableInUse(IShareable shareable) {
		if (sandboxesInUse.isEmpty())
			return false;
		
		ILocation shareableSandboxLoc = shareable.getSandbox().getRoot();
		return sandboxesInUse.contains(shareableSandboxLoc);
	}

	/**
	 * Types 1, 2, 4, 20 and 24 all go through refreshRemote, and type 8 is handed to a
	 * RefreshRenameJob. For any other type, result stays null and the navigator refresh below does
	 * nothing. A type 4 event whose operation matches the TPFACTIONITEMRUN string refreshes every
	 * sandbox synchronously first, and then its own resource as well.
	 */
	public void systemRemoteResourceChanged(ISystemRemoteChangeEvent event) {
		Collection<IShareable> result = null;
		
		if (event.getEventType() == 4) {
			// running a TPF action item may change anything, so refresh all sandboxes
			if (ModelResources.getString("TPFACTIONITEMRUN").equals(event.getOperation()))
				refreshAll();
			result = refreshRemote(event);
		} else if (event.getEventType() == 20) {
			result = refreshRemote(event);
		} else if (event.getEventType() == 1) {
			result = refreshRemote(event);
		} else if (event.getEventType() == 2) {
			result = refreshRemote(event);
		} else if (event.getEventType() == 24) {
			result = refreshRemote(event);
		} else if (event.getEventType() == 8) {
			// rename: the old and new locations are refreshed in a background job
			new RefreshRenameJob(event).schedule();
		}
		
		// For renames, result is still null here, so nothing happens; refreshRename refreshes the
		// navigator itself from the job.
		refreshTPFNavigator(result);
	}
	
	/**
	 * Posts one asynchronous UI runnable. For each project filter, it checks whether a refreshed
	 * shareable sits on a RemoteFileLocation whose host name equals a ConnectionPath's remote
	 * system name, and if so calls refreshFromRemote. All viewers are refreshed afterwards,
	 * whether or not anything matched. A null collection posts nothing, while an empty one still
	 * refreshes the viewers, and shareables on other location types are skipped.
	 */
	private void refreshTPFNavigator(final Collection<IShareable> refreshed)
	{
		try
		{						
	        if (refreshed != null)
	        {            	        
	        	Display.getDefault().asyncExec(new Runnable()
				{								
					public void run()
					{           			
						Vector<TPFContainer> projs = TPFProjectRoot.getInstance().getProjects();
						
						for (TPFContainer container : projs)
			        	{	        		
			        		Vector<TPFProjectFilter> filters = container.getFilters();
			        		
			        		if (filters != null && filters.size() > 0)
			        		{           		
				        		for (IShareable shareable : refreshed)			        					        			
				    			{				    				
				    				if (shareable != null)				    					
				    				{				    					
				    					ILocation loc = shareable.getFullPath();
				    					if (loc != null && loc instanceof RemoteFileLocation)
				    					{				    						
				    						RemoteFileLocation rfl = (RemoteFileLocation)loc;
				    						
				    						String hostName = rfl.getHostname();
				    						
				    						for (TPFProjectFilter filter : filters)
				    						{				    				
				    				 			Vector<?> filterStrings = filter.getFilterStrings();
					    						
				    				 			boolean doRefresh = false;
				    				 			
					    						for (Object obj : filterStrings)
				    							{				    								
				    								if (obj instanceof ConnectionPath)				    								
				    								{				    									
				    									ConnectionPath cp = (ConnectionPath)obj;
				    									
				    									String remoteSysName = cp.getRemoteSystemName();
				    									if (remoteSysName != null && remoteSysName.equals(hostName))
				    									{				    										
				    										doRefresh = true;
				    										// One matching connection path is enough to refresh
				    										// this filter.
				    										break;
				    									}
				    								}
				    							}
				    							
				    							// The check runs once per shareable, so two
				    							// refreshed shareables on the same host refresh a
				    							// matching filter twice.
				    							if (doRefresh)
				    							{
				    								filter.refreshFromRemote();
				    							}
				    						}
				    					}
				    				}				    					    			
				    			}
			        		}	        		      		
			        	}					
			        	
			        	TPFProjectRoot.getInstance().getTPFProjectViewerManager().refreshAllViewers();
					}
				});
	        }
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Resolves the first old name through the event's subsystem, which must be an
	 * IRemoteFileSubSystem, and the new resource into shareables, refreshes those not in use, and
	 * waits. When both exist, a type 4 change at the old path and a type 2 change at the new path
	 * are merged by combineDeleteAdd. A SystemMessageException while fetching the old file gives
	 * an error status; every other outcome, including a missing file, an unfinished wait or other
	 * change types, returns OK.
	 */
	private IStatus refreshRename(ISystemRemoteChangeEvent event, SubMonitor subMonitor) throws TeamRepositoryException {
		IShareable sourceShareable = null;
		
		// Four units: fetching the old file, the refresh, the join and the combine;
		// getPendingChanges receives the whole monitor.
		subMonitor.setWorkRemaining(4);
		if (event.getOldNames().length > 0) {
			IRemoteFile source = null;
			try
			{
				if (event.getSubSystem() != null)
				{
					// A null subsystem leaves source null, which ends the method with OK below.
					source = ((IRemoteFileSubSystem) event.getSubSystem()).getRemoteFileObject(event.getOldNames()[0], subMonitor.newChild(1));
				}
			}
			catch (SystemMessageException e)
			{
				return FileSystemStatusUtil.getStatusFor(e);
			}
			
			if (source == null)
				return Status.OK_STATUS;
			RemoteFileLocation loc = new RemoteFileLocation(source);
			sourceShareable = SharingManager.getInstance().findShareable(loc, findResourceType(source));
		}
		IShareable destShareable = null;
		if (event.getResource() instanceof IRemoteFile) {
			IRemoteFile dest = (IRemoteFile) event.getResource();
			destShareable = findShareableForRemoteFile(dest);
		}
		LocalChangeManager lcm = (LocalChangeManager) SharingManager.getInstance().getLocalChangeManager();
		Collection<IShareable> toRefresh = new ArrayList<IShareable>(2);
		if (sourceShareable != null && !shareableInUse(sourceShareable))
			toRefresh.add(sourceShareable);
		if (destShareable != null && !shareableInUse(destShareable))
			toRefresh.add(destShareable);
		// The list may be empty when both shareables are missing or in use; the navigator is
		// refreshed with the same list right away, before the join.
		lcm.refreshChanges(toRefresh, ILocalChangeManager.RefreshType.TRAVERSE_ALL_WITH_RECOMPUTE_OF_KNOWN, subMonitor.newChild(1));
		refreshTPFNavigator(toRefresh);
		// If the wait with the 600000 limit returns false, the combine step is skipped and OK is
		// still returned.
		boolean isDone = lcm.joinRefresh(600000, subMonitor.newChild(1));
		if (!isDone)
			return Status.OK_STATUS;
		if (sourceShareable != null && destShareable != null) {
			// a change of type 4 at the old path and of type 2 at the new path are combined
			ILocalChange[] changes = lcm.getPendingChanges(new IShareable[] {sourceShareable, destShareable}, subMonitor);
			// The pending changes for both shareables come back in one array, so each side is
			// picked out by its local path.
			ILocalChange srcChange = extractChangeAtPath(changes, sourceShareable.getLocalPath());
			if (srcChange != null && srcChange.isType(4)) {
				ILocalChange destChange = extractChangeAtPath(changes, destShareable.getLocalPath());
				if (destChange != null && destChange.isType(2))
					lcm.combineDeleteAdd(IRepositoryResolver.EXISTING_SHARED, srcChange, destChange, subMonitor.newChild(1));
				else
					return Status.OK_STATUS;
			}
			else
				return Status.OK_STATUS;
		}
		else
			return Status.OK_STATUS;
		return Status.OK_STATUS;
	}

	/**
	 * Linear scan that returns the first change whose path equals localPath, or null; localPath
	 * must be non-null because equals is called on it.
	 */
	private ILocalChange extractChangeAtPath(ILocalChange[] changes,
			IRelativeLocation localPath) {
		for (ILocalChange change : changes)
			if (localPath.equals(change.getPath()))
				return change;
		return null;
	}

	/**
	 * An IRemoteFile gives one shareable, a String path is resolved against the subsystem's host,
	 * and a List adds each IRemoteFile element that is shared and not in use. Other resource
	 * types, and a single resource that is unshared or in use, return null, so there is no
	 * navigator refresh. A List always gives a non-null collection, possibly empty, which is still
	 * passed to refreshChangesAsync.
	 */
	private Collection<IShareable> refreshRemote(ISystemRemoteChangeEvent event) {
		final Collection<IShareable> toRefresh;
		Object resource = event.getResource();
		if (resource instanceof IRemoteFile) {
			IShareable shareable = findShareableForRemoteFile((IRemoteFile) resource);
			if (shareable == null || shareableInUse(shareable))
				return null;
			toRefresh = Collections.singleton(shareable);
		}
		else if (resource instanceof String) {
			// The path is built from the resource and its parent string, and is looked up as FILE
			// whatever it names.
			String path = guessPathFor(event);
			IHost host = event.getSubSystem().getHost();
			RemoteFileLocation loc = new RemoteFileLocation(host.getHostName(), new PathLocation(path));
			IShareable shareable = SharingManager.getInstance().findShareable(loc, ResourceType.FILE);
			if (shareable == null || shareableInUse(shareable))
				return null;
			toRefresh = Collections.singleton(shareable);
		}
		else if (resource instanceof List){
			toRefresh = new ArrayList<IShareable>(((List) resource).size());
			for (Object whoKnows : (List) resource) {
				if (whoKnows instanceof IRemoteFile) {
					IShareable shareable = findShareableForRemoteFile((IRemoteFile) whoKnows);
					if (shareable != null && !shareableInUse(shareable))
						toRefresh.add(shareable);
				}
			}
		}
		else {
			return null;
		}
		ILocalChangeManager lcm = SharingManager.getInstance().getLocalChangeManager();
		
		try {
			lcm.refreshChangesAsync(toRefresh, ILocalChangeManager.RefreshType.TRAVERSE_ALL_WITH_RECOMPUTE_OF_KNOWN);
		} catch (FileSystemException e) {
			e.printStackTrace();
		}
		
		// The collection is returned even when starting the refresh failed, so the navigator still
		// updates.
		return toRefresh;
	}
	/**
	 * Only a relative resource under an absolute parent is joined; in every other case the
	 * resource string is returned as given. Example: resource "a/b.c" with parent "/u/x" gives
	 * "/u/x/a/b.c", while "/u/x/b.c" with the same parent is returned unchanged. Both values must
	 * be Strings.
	 */
	private String guessPathFor(ISystemRemoteChangeEvent event) {
		String resource = (String) event.getResource();
		String parent = (String) event.getResourceParent();
		
		if (parent == null)
			return resource;
		Path resourcePath = new Path(resource);
		Path parentPath = new Path(parent);
		if (parentPath.isPrefixOf(resourcePath))
			return resource;
		// a relative resource is combined with an absolute parent
		if (!resourcePath.isAbsolute() && parentPath.isAbsolute())
			return parentPath.append(resource).toPortableString();
		// otherwise, an absolute resource included, fall back to the resource as given
		return resource;
	}

	/**
	 * The lookup key is the host name plus the absolute path, with the kind from findResourceType;
	 * callers treat a null result as not shared.
	 */
	protected IShareable findShareableForRemoteFile(IRemoteFile remote) {
		RemoteFileLocation loc = new RemoteFileLocation(remote.getHost().getHostName(), new PathLocation(remote.getAbsolutePath()));
		return SharingManager.getInstance().findShareable(loc, findResourceType(remote));
	}

	/**
	 * File is checked before directory and link, so an entry reporting both isFile and isLink
	 * counts as FILE; an entry reporting none also falls back to FILE.
	 */
	private ResourceType findResourceType(IRemoteFile remote) {
		if (remote.isFile())
			return ResourceType.FILE;
		if (remote.isDirectory())
			return ResourceType.FOLDER;
		if (remote.isLink())
			return ResourceType.SYMBOLIC_LINK;
		return ResourceType.FILE;
	}
	
	/**
	 * Blocks with no progress monitor until every scheduled RefreshRenameJob has finished.
	 */
	public void joinForTest() throws OperationCanceledException, InterruptedException {
		Job.getJobManager().join(FAMILY, null);
	}

	/**
	 * Refreshes every registered sandbox synchronously, without checking sandboxesInUse; a failure
	 * is only printed.
	 */
	private void refreshAll() {
		Collection<ISandbox> sandboxes = SharingManager.getInstance().getRegisteredSandboxes();
		
		ILocalChangeManager lcm = SharingManager.getInstance().getLocalChangeManager();
		try {
			lcm.refreshChanges(sandboxes.toArray(new ISandbox[0]), ILocalChangeManager.RefreshType.TRAVERSE_ALL_WITH_RECOMPUTE_OF_KNOWN, new NullProgressMonitor());
		} catch (FileSystemException e) {
			e.printStackTrace();
		}
	}

}
