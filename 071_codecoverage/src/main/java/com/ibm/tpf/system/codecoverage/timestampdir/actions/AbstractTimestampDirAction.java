package com.ibm.tpf.system.codecoverage.timestampdir.actions;

import com.ibm.tpf.system.codecoverage.comm.CodeCoverageTPFRequestManager;
import com.ibm.tpf.system.codecoverage.comm.CodeCoverageXMLRequestPacket;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.model.TPFCodeCoverageTimestampDirectory;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageRequestTypeEnum;

import java.util.HashSet;
import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.TreePath;
import org.eclipse.jface.viewers.TreeSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.swt.widgets.Shell;

/**
 * Base class for actions on timestamp directories that send request packets to the server.  
 *
 */
public abstract class AbstractTimestampDirAction extends SystemBaseAction {
	/**
	 * Each runOnSelection overwrites this, and subclasses read it right after calling
	 * super.runOnSelection. When submission throws, the previous value stays in place.
	 */
	protected CodeCoverageRequestTypeEnum requestType;
	private boolean echoToConsole = true;
	protected Vector<String> response = null;
	
	/**
	 * Constructor.
	 * 
	 * @param actionName name of the action
	 * @param iconID registry id for the icon image
	 * @param shell current shell
	 * @param requestType request type for this action
	 */
	public AbstractTimestampDirAction(String actionName, String iconID, Shell shell,
		CodeCoverageRequestTypeEnum requestType) {
		// Requests made through this constructor are echoed to the console.
		this(actionName, iconID, shell, requestType, true);
	}

	/**
	 * Constructor.
	 * 
	 * @param actionName name of the action
	 * @param iconID registry id for the icon image
	 * @param shell current shell
	 * @param requestType request type for this action
	 * @param echoToConsole whether the request is echoed to the console
	 */
	public AbstractTimestampDirAction(String actionName, String iconID, Shell shell,
		CodeCoverageRequestTypeEnum requestType, boolean echoToConsole) {
		super(actionName, CodeCoveragePlugin.getDefault().getImageDescriptor(iconID), shell);
		this.requestType = requestType;
		this.echoToConsole = echoToConsole;
	}
	
	public Vector<String> getResponse() {
		return response;
	}

	
	/**
	 * Creates the request packet and sends it to the server.
	 * 
	 * @param timestampDir to perform this action on
	 */
	public void runOnSelection(TPFCodeCoverageTimestampDirectory timestampDir) {
		// The packet is built from the session name, the timestamp directory name and the parent
		// session filter string.
		CodeCoverageXMLRequestPacket request = new CodeCoverageXMLRequestPacket(requestType,
				timestampDir.getSessionName(), timestampDir.getTimestampDirName(),
				timestampDir.getParentSessionFilterString());
		
		try {
			// Any failure is written to the trace at level 50 and not rethrown, so run goes on to
			// the remaining selected directories.
			response = CodeCoverageTPFRequestManager.getInstance().submitRequest(request, 
					timestampDir.getSubSystem().getHost().getHostName(), echoToConsole);
		} catch (Exception e) {
			//log error msg
			CodeCoveragePlugin.writeTrace(AbstractTimestampDirAction.class.getName(),
					"Error occurred while sending " + requestType +  //$NON-NLS-1$
					" request for timestamp directory: " + e.getMessage(),  //$NON-NLS-1$
					50);	
		}
	}
	
	@Override
	public void run() {
		IStructuredSelection selection = getSelection();
		if (selection != null) {
			Object[] objs = selection.toArray();
			
			if (objs != null && objs.length > 0) {
				for (int i = 0; i < objs.length; i++) {
					
					Object obj = objs[i];
					if (obj instanceof TPFCodeCoverageTimestampDirectory) {
						TPFCodeCoverageTimestampDirectory timestampDir = (TPFCodeCoverageTimestampDirectory)obj;
						runOnSelection(timestampDir);
					}
					
					// This check runs after index 0 has been handled. If multiple selection is not
					// allowed, only the first element is looked at, and nothing runs when it is
					// not a timestamp directory.
					if (!this.allowOnMultipleSelection && i == 0) {
						break;
					}
				}
			}
		}
	}
	
	/**
	 * Refreshes the filters for timestamp directories in the codeCoverage browser. 
	 * This is accomplished by finding the parent filter reference for all the selected 
	 * timestamp directories. Then, for each unique parent filter, mark the filter reference stale 
	 * and fire a refresh event for it in the codeCoverage browser tree.
	 * Should only be called if this actions' request was successfully processed by the server
	 */
	public void refreshFilters() {
		try {
			// determine which filters are affected by iterating over all the selected 
			// timestamp directories and keeping track of the parents
			// we will keep track of which filters need refreshed by storing their corresponding
			// filter strings in a set, so that each filter is refreshed only once
			TreePath[] tps = ((TreeSelection)getViewer().getSelection()).getPaths(); 
			if (tps != null && tps.length > 0) {
				HashSet<String> seen = new HashSet<String>();
				for (int i = 0; i < tps.length; i++) {
					TreePath tp = tps[i];
					
					if (tp != null && tp.getSegmentCount() > 1) {
						
						// the parent segment of the selected element is the 
						// filter reference that contains it
						SystemFilterReference filterRef = 
							(SystemFilterReference)tp.getSegment(tp.getSegmentCount()-2);
						if (filterRef != null && filterRef.getReferencedFilter() != null) {
							
							// build a String of the filter strings
							String[] filters = filterRef.getReferencedFilter().getFilterStrings();
							StringBuffer buf = new StringBuffer();
							for (int j = 0; j < filters.length; j++) {
								// For filter strings "a" and "b" the key is "a;b;". A filter with
								// no strings gives an empty key and is not refreshed.
								buf.append(filters[j]).append(";"); //$NON-NLS-1$
							}
							String filterKey = buf.toString();
							
							// add it to our set of Strings if we don't already have it
							if (filterKey != null && filterKey.length() > 0 && !seen.contains(filterKey)) {
								// If two selected directories sit under the same filter, only one
								// stale mark and refresh event is sent.
								seen.add(filterKey);
								
								// mark this filter reference stale
								filterRef.markStale(true);
								
								// get the system registry to refresh the filter in the tree
								RSECorePlugin.getTheSystemRegistry().fireEvent((ISystemResourceChangeListener)getViewer(), 
								new SystemResourceChangeEvent(filterRef, 
										85, filterRef));
							}
						}
					}
				}
			}
		} catch (Exception e) {
			//log warning
			CodeCoveragePlugin.writeTrace(AbstractTimestampDirAction.class.getName(),
					"Error occurred while refreshing filters after timestamp dir action: " +  //$NON-NLS-1$
					e.getMessage(), 50);	
		}

	}
}
