/*
 * Judges markers against selections made in the RSE system view or table view. A marker from a
 * non-default resolver goes to that resolver's selection filter. Otherwise each selected object is
 * checked by its type (remote file or folder, RSE filter, file subsystem, host, or any object
 * adapting to ISelectionMarkerFilter), and the first match accepts the marker. Selections from any
 * other source accept every marker. Host names are compared through HostNameComparor, and filter
 * strings are matched through AbstractRemoteMarkerFilter.isMarkerLocationStringIncluded.
 */
package com.ibm.tpf.connectionmgr.errorlist.filter;

import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.util.HostNameComparor;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.rse.core.filters.ISystemFilterStringReference;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;
import org.eclipse.rse.subsystems.files.core.servicesubsystem.FileServiceSubSystem;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.view.SystemTableView;

public class RSESelectionMarkerFilter  extends AbstractSelectionMarkerFilter 
{
	public RSESelectionMarkerFilter()
	{
		super();
	}

	protected boolean internalSelect(IMarker remoteMarker, SelectionChangedEvent event)
	{

		// A marker without this attribute yields "", which differs from the default ID, so it also
		// takes the resolver path.
		String markerResolverID = remoteMarker.getAttribute("markerResolverID", "");
		//check if the marker is from resolver
		// if it is not from default resolver,need to find the resolver id and get the selection marker filter 
		// from the resolver, then let resolver filter to decide if a remote marker does match
		
		if (markerResolverID != null  && ! markerResolverID.equals("com.ibm.tpf.connectionmgr.errorlist.remotemarkerdefaultresolver")){
			return handleNonDefaultMarker(remoteMarker, event, markerResolverID);			
		}
		
		if ((event.getSource() instanceof SystemView)
				|| (event.getSource() instanceof SystemTableView))
		{
			Object[] selections = ((StructuredSelection) event.getSelection())
					.toArray();
			String markerHostName = remoteMarker.getAttribute("hostName", "");

			// One matching selected object is enough; basicValidation has already ensured that the
			// array is not empty.
			for (int i = 0; i < selections.length; i++) 
			{
				if (selections[i] instanceof IRemoteFile) 
				{
					if (checkIRemoteFile(remoteMarker, (IRemoteFile) selections[i])) 
					{
						return true;
					}
				} 
				else if (selections[i] instanceof SystemFilterReference) 
				{
					if (checkSystemFilter(remoteMarker, event,(SystemFilterReference) selections[i])) 
					{
						return true;
					}
				} 
				else if (selections[i] instanceof FileServiceSubSystem)
				{
					// A subsystem matches by host and supported configuration; if that fails, an
					// adapter on the subsystem may still accept the marker.
					if (checkFileSubSystem(markerHostName,(FileServiceSubSystem)selections[i])) 
					{
						return true;
					}
					//add for checking other resource or other filter
					else if(checkExternalFilter(selections[i], remoteMarker, event)){
						return true;
					}
				}
				else if (selections[i] instanceof IHost)
				{
					if (HostNameComparor.isSameHostName(((IHost)selections[i]).getHostName(),markerHostName))
					{
						return true;
					}
				} 
				else 
				{
					if(checkExternalFilter(selections[i], remoteMarker, event)){
						return true;
					}
				}
					
			}
			return false;
		} 
		else
		{
			writeTrace("Unknown selection is found."+event.getSource().getClass().getName());
			return true;
		}		
	}
	
	/**
	 * Only filters whose provider is a file subsystem count. If that subsystem fails the host or
	 * configuration test, its adapter decides. Otherwise each filter string is tried, and the
	 * first match accepts.
	 */
	private boolean checkSystemFilter(IMarker remoteMarker,
			SelectionChangedEvent event, SystemFilterReference systemFilter)
	{
		String markerHostName = remoteMarker
				.getAttribute("hostName", "");
		String markerFileName = remoteMarker
				.getAttribute("sourceFileName", "")
				.trim();
		
		if (systemFilter.getProvider()  instanceof FileServiceSubSystem) 
		{
			FileServiceSubSystem ss = (FileServiceSubSystem) systemFilter.getProvider();
			if (!checkFileSubSystem(markerHostName,ss)){
				return checkExternalFilter(ss, remoteMarker, event);
				
			}
			ISystemFilterStringReference[] filters = systemFilter
					.getSystemFilterStringReferences();
			for (int j = 0; j < filters.length; j++) 
			{
				String filterString = filters[j].getString();
				if (filterString.equals("./*")) 
				{
					try {
						IRemoteFile myHome = ss.getRemoteFileObject(".", null);
						if (myHome == null) {
							continue;
						}
						if (markerFileName.startsWith(myHome.getAbsolutePath())) {
							return true;
						}
					} catch (SystemMessageException e) {
						e.printStackTrace();
					}
				} 
				else 
				{
					Path pathFilter = new Path(filterString);
					// A trailing comma marks an extension list. For example, "/u/proj/c,h," splits
					// into "c" and "h" under "/u/proj", so "/u/proj/x.c" matches.
					if (filterString.endsWith(",")) {
						String[] filterTypes = pathFilter.lastSegment()
								.split(",");
						if (markerFileName.startsWith(pathFilter
								.removeLastSegments(1).toString())) {
							Path markerFilterName = new Path(markerFileName);
							String markerFilterNamExtension = markerFilterName
									.getFileExtension();
							for (int k = 0; k < filterTypes.length; k++) {
								if (filterTypes[k]
										.equals(markerFilterNamExtension)) {
									return true;
								}
							}
						}
					} else if (AbstractRemoteMarkerFilter.isMarkerLocationStringIncluded(
									markerFileName, filterString))
					{

						return true;

					}
				}
			}
			return false;
		}
		return false;
	}
	


	/**
	 * The hosts must match first. A folder accepts markers at or beneath its path, and a file
	 * needs an exact path or a listed entry in actionFileName.
	 */
	private boolean checkIRemoteFile(IMarker remoteMarker,
			IRemoteFile file_folder) 
	{
		String markerHostName = remoteMarker
				.getAttribute("hostName", "");

		String markerFileName = remoteMarker
				.getAttribute("sourceFileName", "")
				.trim();
		// marker is not applicable to host different from file_folder's host
		if (!HostNameComparor.isSameHostName(markerHostName, 
				file_folder.getParentRemoteFileSubSystem().getHost().getHostName()))
		{
			return false;
		}
		
		if (file_folder.isDirectory()) 
		{
			String folderPath = file_folder.getAbsolutePath();
			String folderSeparator = file_folder.getSeparator();
			// The separator is added at most once, so folder "/u/ab" accepts "/u/ab/x" but not
			// "/u/abc/x".
			if (markerFileName.equals(folderPath) || markerFileName.startsWith(
					folderPath.endsWith(folderSeparator) ? folderPath : folderPath + folderSeparator)) 
			{
				return true;
			} else {
				return false; // marker resource not contained in selected resource
			}
		}
		if (markerFileName.equals(file_folder.getAbsolutePath())) //file name must match exactly
		{
			return true;
		}
		
		// Holds several file names joined by RemoteActionHelper.FILE_NAME_DELIMITER; each is
		// trimmed and compared with the selected file's path.
		String sourceFileNameList = remoteMarker.getAttribute("actionFileName", "");
		
		if (sourceFileNameList.length() == 0)
		{
			return false;
		}
		String[] sourceFileNames = sourceFileNameList.split(RemoteActionHelper.FILE_NAME_DELIMITER);
		for (int k=0; k<sourceFileNames.length; k++)
		{				
			if (sourceFileNames[k].trim().equals(file_folder.getAbsolutePath()))
			{
				return true;
			}
		}
		
		return false; // marker resource not contained in selected resource
		
	}
	

	
	/**
	 * Requires the same host and one of the four listed file-service configuration IDs.
	 */
	private boolean checkFileSubSystem(String markerHostName, FileServiceSubSystem fileSubSystem) 
	{
		// marker is not applicable to host different from selected object's host
		if (!HostNameComparor.isSameHostName(fileSubSystem.getHostName(),
				markerHostName))
		{
			return false;
		}		
		
		String configID = fileSubSystem.getConfigurationId();
		if (!configID.equals("dstore.files") && !configID.equals("ibm.files") &&
	            !configID.equals("ibm.uss.files") && !configID.equals("local.files")) 
		{
			return false;
		}		
		
		return true;	
		
	}
	
	/**
	 * Lets any selected object that adapts to ISelectionMarkerFilter decide; other objects reject
	 * the marker.
	 */
	private boolean checkExternalFilter(Object selection, IMarker remoteMarker, SelectionChangedEvent event)
	{
		if (!(selection instanceof IAdaptable)) {
			return false;
		}

		ISelectionMarkerFilter resourceFilter =((IAdaptable)selection).getAdapter(ISelectionMarkerFilter.class);
		if	(resourceFilter == null){
			return false;
		}
		return resourceFilter.select(remoteMarker, event);
		
	}
	


	
}
