package com.ibm.tpf.core.builders.filters;

import com.ibm.etools.common.navigator.CommonNavigator;
import com.ibm.etools.common.navigator.CommonNavigatorTreeViewer;
import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.errorlist.filter.AbstractSelectionMarkerFilter;
import com.ibm.tpf.connectionmgr.errorlist.filter.ISelectionMarkerFilter;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.core.model.TPFSubproject;
import com.ibm.tpf.core.util.FilterStringAdditionConflict;
import com.ibm.tpf.core.util.FilterStringUtil;
import com.ibm.tpf.core.view.NavigatorTableView;
import com.ibm.tpf.util.HostNameComparor;

import java.util.Vector;

import org.eclipse.core.resources.IMarker;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;

/**
 * This filter class decides whether a newly added remote marker
 * is on the currently selected resources.
 */

public class TPFSelectionMarkerFilter extends AbstractSelectionMarkerFilter {

	/** 
	 * this method  will detect if a given marker falls into the 
	 *  current run TPF-specific tree selection
	 * 
	 * Markers with a non-default resolver are handled separately.
	 * For the others, the filter detects whether any of the
	 * resources that are currently selected apply to the marker.
	 */
	protected boolean internalSelect(IMarker remoteMarker,
			SelectionChangedEvent event) {
		// A selection from an unrecognized viewer keeps the marker, so it is shown rather than
		// hidden.
		if (! (event.getSource() instanceof CommonNavigatorTreeViewer) &&
		    ! (event.getSource() instanceof CommonNavigator) &&
		    ! (event.getSource() instanceof TableViewer) &&
		    ! (event.getSource() instanceof NavigatorTableView)
			)
			{
			// for a selection event from something we haven't thought about
			writeTrace("Unknown selection is found." + event.getSource().getClass().getName());
			return true;
			}
		
		// A missing attribute reads as "", which is not the default resolver ID, so such markers
		// go to handleNonDefaultMarker.
		String markerResolverID = remoteMarker.getAttribute("markerResolverID", "");
		if (markerResolverID == null ||
		    markerResolverID.equals("com.ibm.tpf.connectionmgr.errorlist.remotemarkerdefaultresolver")
			)
			{
			// Get all the selected objects
			Object [] m_selections = ((StructuredSelection)event
					.getSelection()).toArray();

			// Get resource list attributes from remote marker
			String markerHostName = remoteMarker.getAttribute("hostName", ""); //$NON-NLS-1$
			String markerFileName = remoteMarker.getAttribute("sourceFileName", "").trim(); //$NON-NLS-1$
			String sourceFileNameList = remoteMarker.getAttribute("actionFileName", "");
			
			// The first selected resource that matches keeps the marker. Marker attributes that
			// are absent are compared as empty strings.
			for (int i = 0; i < m_selections.length; i++)
				{
				// Select the marker if it matches with the selected file
				Object abstractResource = m_selections[i];
	
				// The order of these instanceof checks decides which test applies to an object of
				// several of these types. IAdaptable is tried last.
				if (abstractResource instanceof TPFFile)
					{		
					if (markerMatchesTPFFile(markerHostName, markerFileName, sourceFileNameList, (TPFFile)abstractResource))
						{
						return true;
						}					
					}
				else if (abstractResource instanceof TPFFolder)
					{
					// if you haven't selected this folder, or one of the
					// parent folders, then forget it
					if (markerMatchesTPFFolder(markerHostName, markerFileName, (TPFFolder)abstractResource))
						{
						return true;
						}
					}
				else if (abstractResource instanceof TPFProjectFilter)
					{
					if (includedInTPFFilter(markerHostName, markerFileName, (TPFProjectFilter)abstractResource))
						{
						return true;
						}
					}
				else if (abstractResource instanceof TPFContainer)
					{
					// if this is a container, then determine if there is
					// a filter here that is applicable
					if (includedInTPFContainer(markerHostName, markerFileName, (TPFContainer)abstractResource))
						{
						return true;
						}
					}
				else if (abstractResource instanceof IAdaptable)
					{
					// Let a model unknown to the TPF framework resolve the
					// marker through its own filter.
					Object resourceFilter = ((IAdaptable)abstractResource).getAdapter(ISelectionMarkerFilter.class);
					if (resourceFilter != null && resourceFilter instanceof ISelectionMarkerFilter)
						{
						// The adapter's answer is final, even when it is false. Remaining
						// selections are not examined.
						return (((ISelectionMarkerFilter)resourceFilter).select(remoteMarker, event));
						}
					}
				}
			return false;
			}
		else
			{
			return handleNonDefaultMarker(remoteMarker, event, markerResolverID);
			}
		}

	/**
	 * A container may hold TPF filters and subprojects
	 * @param markerHostName
	 * @param markerFileName
	 * @param container
	 * @return
	 */
	private boolean includedInTPFContainer(String markerHostName,
			String markerFileName, TPFContainer container)
		{
		// check to see whether there are children
		AbstractTPFRootResource [] children = container.getChildren();
		if (children.length == 0)
			{
			// nothing is here, just forget it
			return false;
			}
		
		// Filters are checked directly and subprojects are searched recursively. Any other child
		// type fails the TPFSubproject cast.
		for (int j = 0; j < children.length; j++)
			{
			if (children[j] instanceof TPFProjectFilter)
				{
				if (includedInTPFFilter(markerHostName, markerFileName, (TPFProjectFilter)children[j]))
					{
					return true;
					}
				}
			else
				{
				// must be a subcontainer, let's try again
				// with the new subproject
				TPFSubproject subproject = (TPFSubproject)children[j];
				if (includedInTPFContainer(markerHostName, markerFileName, subproject))
					{
					return true;
					}
				}
			}
		return false;
		}

	/**
	 * See whether the current folder matches the marker resource
	 * @param markerHostName
	 * @param markerFileName
	 * @param folderTPF
	 * @return
	 */
	private boolean markerMatchesTPFFolder(String markerHostName, String markerFileName,
			TPFFolder folderTPF)
		{
		ConnectionPath folderName = folderTPF.getBaseRepresentation()
				.getConnectionPath();
		// The host is compared first, so a path with the same name on another system never
		// matches.
		if (!HostNameComparor.isSameHostName(markerHostName,
				folderName.getRemoteSystemName()))
			{
			return false;
			}
		
		// check the marker file name to see if it begins
		// with this folder name
		if (markerFileName.startsWith(folderName.getAbsoluteName()))
			{
			return true;
			}
		
		// if we got here, then we got nothing
		return false;
		}

	/**
	 * See whether the file (or one of its source files) matches the marker resource
	 * @param markerHostName
	 * @param markerFileName
	 * @param sourceFileNameList
	 * @param fileTPF
	 * @return
	 */
	private boolean markerMatchesTPFFile(String markerHostName, String markerFileName,
			String sourceFileNameList, TPFFile fileTPF)
		{
		ConnectionPath fileName = fileTPF.getBaseRepresentation()
				.getConnectionPath();
		if (!HostNameComparor.isSameHostName(markerHostName,
				fileName.getRemoteSystemName()))
			{
			return false;
			}
		
		// check the marker file name to see if it exactly matches
		// the current file the user has selected
		if (markerFileName.equals(fileName.getAbsoluteName()))
			{
			return true;
			}

		// check the marker source file name list to see if it exactly matches
		// the current file the user has selected
		if (sourceFileNameList.length() == 0)
			{
			return false;
			}
		
		// String.split treats the delimiter as a regular expression. Each entry is trimmed before
		// comparison.
		String [] sourceFileNames = sourceFileNameList.split(RemoteActionHelper.FILE_NAME_DELIMITER);
		for (int k =0; k < sourceFileNames.length; k++)
			{
			if (sourceFileNames[k].trim().equals(fileName.getAbsoluteName()))
				{
				return true;
				}
			}
	
		// if we got here, then we got nothing
		return false;
		}
	
	/**
	 * See whether this resource is selected with this filter
	 * 
	 * @param markerHostName
	 * @param markerFileName
	 * @param tpfFilter
	 * @return
	 */
	private boolean includedInTPFFilter(String markerHostName, String markerFileName,
			TPFProjectFilter tpfFilter)
		{
		// if you selected a filter, it is only valid if the filter
		// string applies to the current file
		Vector existingFilterStrings = tpfFilter.getFilterStrings();
		// Only the first filter string is used for the host check and as the template. It must be
		// a ConnectionPath.
		if (existingFilterStrings.isEmpty() ||
		    ! (existingFilterStrings.firstElement() instanceof ConnectionPath))
			{
			return false;
			}
	
		if (!HostNameComparor.isSameHostName(markerHostName,
				((ConnectionPath)existingFilterStrings.firstElement()).getRemoteSystemName()))
			{
			return false;
			}
		
		// we want to use the filter comparison logic here to see
		// whether it applies
		// it is convenient to use file paths only here
		ConnectionPath markerFileConnectionPath = new ConnectionPath(
			(ConnectionPath)existingFilterStrings.firstElement());

		Path markerFile = new Path(markerFileName);
		markerFileConnectionPath.setFilter(markerFile.lastSegment());
		markerFileConnectionPath.setPath(markerFile.removeLastSegments(1).toString());
		// Restricting to files lets file filter strings cover the single marker file.
		markerFileConnectionPath.setFilesOnly(true);
		
		// nothing is added to the list; a conflict code other than 0
		// means the marker file is covered by the existing filter strings
		FilterStringAdditionConflict additon_status = 
					FilterStringUtil.prepareForFilterAddition(existingFilterStrings, markerFileConnectionPath);
		
		// A null result counts as not covered.
		if (additon_status != null && additon_status.getConflictCode() != 0)
			{
			return true;
			}
		
		return false;
		}
	}
