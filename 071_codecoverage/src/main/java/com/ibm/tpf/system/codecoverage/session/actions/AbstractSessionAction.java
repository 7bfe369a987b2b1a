package com.ibm.tpf.system.codecoverage.session.actions;

import com.ibm.tpf.system.codecoverage.comm.CodeCoverageTPFRequestManager;
import com.ibm.tpf.system.codecoverage.comm.CodeCoverageXMLRequestPacket;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.subsystem.CodeCoverageConnectorService;
import com.ibm.tpf.system.codecoverage.subsystem.TPFCodeCoverageSubsystem;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageRequestTypeEnum;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;

import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.ISystemResourceChangeListener;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.filters.ISystemFilterStringReference;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.swt.widgets.Shell;

/**
 * This is the abstract class for Code Coverage session actions.
 * It makes a request based on the "requestType" and then submits
 * the request after creating the request string
 */
public abstract class AbstractSessionAction extends SystemBaseAction
{
	/**
	 *  The xmlRequest being executed
	 */
	private CodeCoverageRequestTypeEnum requestType;
	
	/**
	 *  The response received 
	 */
	protected Vector<String> response = null;
	
	/**
	 * The System Filter for the session
	 */
	private SystemFilterReference systemFilterRef = null;
	
	/**
	 * The Filter String for the session
	 */
	private String filterString = null;
		
	/**
	 * The name of the session
	 */
	private String sessionName = null;
	
	
	/**
	 * Constructor
	 * @param actionName
	 * @param iconID
	 * @param shell
	 * @param requestType
	 */
	public AbstractSessionAction(String actionName, String iconID, Shell shell, CodeCoverageRequestTypeEnum requestType)
	{
		super(actionName, CodeCoveragePlugin.getDefault().getImageDescriptor(iconID), shell);
		// The request type decides both the XML request that is sent and whether the session is
		// refreshed afterwards.
		this.requestType = requestType;
	}
	
	
	/**
	 *  Process the response received.  Default implementation does nothing.
	 *  Some sub-classes will override this for custom behavior.	
	 */
	public void processResponse(Vector<String> response, String sessionName, String filterString)
	{
	 	// does nothing by default.
	}
	
	/**
	 * Handle start, save, stop or cancel collection actions by refreshing the affected session tree item.
	 * Note that the Show Collection Status action should not cause the affected session to be refreshed. 
	 */
	private void handleSaveOrStopAction()
	{
 		boolean isStartCollection = (requestType == CodeCoverageRequestTypeEnum.CodeCoverageStartCollection);
		boolean isSaveCollection = (requestType == CodeCoverageRequestTypeEnum.CodeCoverageSaveCollection);
		boolean isStopCollection = (requestType == CodeCoverageRequestTypeEnum.CodeCoverageStopCollection);
		boolean isCancelCollection = (requestType == CodeCoverageRequestTypeEnum.CodeCoverageCancelCollection);
		
		// Show Collection Status is not in this list, so that request never marks the filter stale
		// or refreshes the view.
		if (isStartCollection || isSaveCollection || isStopCollection || isCancelCollection)
		{
			// refresh the corresponding filter
			systemFilterRef.markStale(true);
		        
			// Relies on systemFilterRef having been set by run(). getViewer() must be a resource
			// change listener or this cast fails.
			RSECorePlugin.getTheSystemRegistry().fireEvent(
			         (ISystemResourceChangeListener) getViewer(),
			         new SystemResourceChangeEvent(systemFilterRef, 85, systemFilterRef));
			
			// For save or stop, we also want to update the "view results" folder on the local side.
			if ( (isSaveCollection || isStopCollection) && response != null && sessionName != null)
			{
				// Every TPFT3545I line is handled, so several result paths in one response each
				// update the local view results.
				for (int i=0; i < response.size(); i++)
				{
					String curLine = response.elementAt(i);
					if (curLine != null && curLine.startsWith("TPFT3545I")) //$NON-NLS-1$
					{
						// The path is the text from the last space to the end of the line. A line
						// with no space throws here, and run() logs it.
						String absolutePath = curLine.substring(curLine.lastIndexOf(' '));
						if (absolutePath != null)
						{
							TPFCodeCoverageSubsystem ss = (TPFCodeCoverageSubsystem) systemFilterRef.getSubSystem();
							if (ss != null)
							{
								String hostName = ss.getHostName();
								CodeCoverageUtil.updateVisibileCodeCoverageViewResults(absolutePath, (CodeCoverageConnectorService) ss.getConnectorService(),
										hostName, filterString, false);
							}
						}
					}
				}
			}
		}		
	}
	
	/**
	 * The run method.
	 */
	public void run()
	{
		// Only the first selected element is acted on. Anything other than a filter reference is
		// ignored without a message.
		IStructuredSelection selection = getSelection();
		
		// this is only done on a System Filter Reference and not a filter string
		// reference.
		if ((selection != null) && (selection.getFirstElement() != null))
		{
			Object obj = selection.getFirstElement();
			
			if (obj instanceof SystemFilterReference)
			{
				systemFilterRef = (SystemFilterReference) obj;
				
				// there will only be one filter string for the session.
				ISystemFilterStringReference[] filterStringRefs = systemFilterRef.getSystemFilterStringReferences();
				
				sessionName = systemFilterRef.getName();
				// Assumes the session filter has at least one filter string. This lookup runs
				// outside the try, so an empty array throws to the caller.
				filterString = filterStringRefs[0].getReferencedFilterString().getString();
					
				// get the XML request packet for the action
				// set the current filter on the packet.
				CodeCoverageXMLRequestPacket request = new CodeCoverageXMLRequestPacket(requestType, sessionName, filterString);
				// now get the request manager and submit the request with the packet.
				try
				{
					// response is only assigned when submitRequest returns, so a failed request
					// leaves the previous value in place.
					response = CodeCoverageTPFRequestManager.getInstance().submitRequest(request, systemFilterRef.getSubSystem().getHost().getHostName());
					processResponse(response, sessionName, filterString);
					
					// if we need to refresh
					handleSaveOrStopAction();
				}
				catch (Exception e)
				{
					// log the error rather than rethrowing it
					CodeCoveragePlugin.writeTrace(AbstractSessionAction.class.getName(), "Error occurred while sending " + //$NON-NLS-1$
							requestType + " request for session: " + e.getMessage(), 50); //$NON-NLS-1$
				}
			}
		}
	}

}
