/*
 * Resolves ECB monitor filter strings into tree children by sending a query to the host and
 * turning the reply into TPFECB objects or message objects. resolveFilterStrings marks the
 * subsystem connected and hands off to the inherited resolution, which feeds each string to
 * internalResolveFilterString and then to addResolvedFilterStringObjects.
 * internalResolveFilterString fills the shared request packet rp and submits it through
 * TPFRequestManager, and handleResponses picks the reply keyed by rp's request id.
 * handleGoodResponse parses each reply line, applies the include and exclude program lists, and
 * schedules a UI job that copies a count summary into the matching filter's label. rp, responses
 * and ECBSet are instance state overwritten by each resolve, so handleResponses must run after a
 * submit.
 */
package com.ibm.tpf.subsystem.monitors;

import com.ibm.tpf.subsystem.monitors.model.ECBMonitorContentType;
import com.ibm.tpf.subsystem.monitors.model.TPFECB;
import com.ibm.tpf.subsystem.monitors.properties.GeneralItemList;
import com.ibm.tpf.subsystem.monitors.util.TPFRequestManager;
import com.ibm.tpf.subsystem.monitors.util.XMLRequestPacket;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.events.SystemResourceChangeEvent;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.IPropertySet;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.SystemChildrenContentsType;
import org.eclipse.rse.core.model.SystemMessageObject;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.internal.ui.view.SystemView;
import org.eclipse.rse.internal.ui.view.SystemViewPart;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.propertypages.SystemSubSystemPropertyPageCore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.PropertyPage;
import org.eclipse.ui.progress.UIJob;

/**
 * The sub-system for ECB Monitor.
 *
 */
public class ECBMonitorSubSystem extends SubSystem implements ITPFMonitorsSubSystem
{

	/**
	 * Result array handed back from every resolve path; it is rebuilt each time and holds a single
	 * message object on any error path.
	 */
	private Object[] ECBSet;
	/**
	 * One request packet reused across queries; bumpID gives each query a new id, and that id is
	 * the key handleResponses looks up in responses.
	 */
	private RequestPacket rp = new RequestPacket();
	/**
	 * Cleared at the start of each resolve so the XML request carries only rp.
	 */
	private Vector packets = new Vector();
	private XMLRequestPacket xrp;
	/**
	 * Reply map from TPFRequestManager, holding response packets keyed by Integer request id plus
	 * flag keys such as MISFITS, MAX_EXCEEDED and UNSUPPORTED whose presence alone is checked.
	 */
	private HashMap responses = null;
	private Vector ECBs = new Vector();
	/**
	 * Set by connect and cleared by disconnect; isConnected only reports this flag.
	 */
	private boolean connected;
    
    /**
     * Constructor.
	 * @param host
	 * @param connectorService
	 */
	public ECBMonitorSubSystem(IHost host, IConnectorService connectorService) {
		super(host, connectorService);
		// Cleared here; connect below sets the connected flag and notifies the registry itself
		// instead of calling the inherited connect.
		supportsConnecting = false;

	}
	
	/**
	 * @see org.eclipse.rse.core.subsystems.SubSystem#getPropertyPage(org.eclipse.swt.widgets.Composite)
	 */
	public PropertyPage getPropertyPage(Composite parent)
	{
		return new SystemSubSystemPropertyPageCore();
	}

    /**
     * @see org.eclipse.rse.core.subsystems.ISubSystem#getObjectWithAbsoluteName(java.lang.String)
     */
    public Object getObjectWithAbsoluteName(String key) {
    	// No lookup by absolute name is offered, so callers always get null.
    	return null;	    	
    }

    /**
     * The user id is never forced to upper case.
     */
    public boolean forceUserIdToUpperCase() {
    	return false;
    }
	
	/**
	 * Returns the shared packet, so its fields reflect the most recent query, including its
	 * current request id.
	 */
	public RequestPacket getLastRequestPacket()
	{
		return rp;
	}
	
	protected Object[] internalResolveFilterString(String filterString, IProgressMonitor monitor) throws InvocationTargetException, InterruptedException 
	{

		packets.clear();

       	try
       	{
			// A null filter string sends nothing, and handleResponses then reads whatever
			// responses already holds.
			if (filterString != null)
			{
				// bumpID must run before the submit so this reply's key differs from the previous
				// query's; the trimmed filter string is passed as the older-than value, with
				// request type Query and fixed monitor type 1.
				rp.bumpID();
				rp.setOlderThan(filterString.trim());
				rp.setRequestType("Query"); //$NON-NLS-1$
				rp.setMonitorType(1);
				packets.add(rp);
				xrp = new XMLRequestPacket(packets, this);
				// The returned map replaces responses and is read right after by handleResponses.
				responses = TPFRequestManager.getInstance().submitQuery(xrp, this);
			}
       	}
       	catch (Exception e)
       	{
       		// Any failure while building or submitting is logged, reported as one RSEV1002 message
       		// with the see-log text, and followed by a disconnect whose own failure is only
       		// printed.
       		TPFMonitorsPlugin.getDefault().writeLogError(e.toString());
       		ECBSet = new Object[1];
       		SystemMessage sm = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1002"); //$NON-NLS-1$
       		sm.makeSubstitution(TPFMonitorsAccessor.getString("ECBMonitorSubSystem.severe_error_-_see_log_1")); //$NON-NLS-1$
       		ECBSet[0] = new SystemMessageObject(sm, 0, null);
       		try	{ disconnect(); }
       		catch (Exception e1){ e1.printStackTrace(); }
       		return ECBSet;
       	}

		return handleResponses();
	}
	
	private Object[] handleResponses()
	{
		// Picks this query's reply by the id rp carried; a null result means no packet for this
		// request came back.
		ResponsePacket rsp = (ResponsePacket)responses.get(new Integer(rp.getRequestID()));
		if (rsp != null)
		{
			int sc = rsp.getStatusCode();
			// Status 0 is success; the parsed ECBs are followed by optional warning messages, so 3
			// ECBs with MISFITS and MAX_EXCEEDED both present become a 5-element array.
			if (sc == 0)
			{
				ECBs = handleGoodResponse(rsp);
				int size = 0;
				if (ECBs.size() > 0)
				{
					if (responses.containsKey("MISFITS")) //$NON-NLS-1$
					{
						ECBs.add(new SystemMessageObject(TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1003"), 0, null)); //$NON-NLS-1$
					}
					// if our maximum count threshold was exceeded, communicate that fact to the user...
					if (responses.containsKey("MAX_EXCEEDED")) //$NON-NLS-1$
					{
						SystemMessage msg = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1008"); //$NON-NLS-1$
						msg.makeSubstitution(TPFMonitorsAccessor.getString("ECBMonitorSubSystem.ECBs_3")); //$NON-NLS-1$
						ECBs.add(new SystemMessageObject(msg, 2, null));
					}
					size = ECBs.size();
					ECBSet = new Object[size];
					for (int i = 0; i < size; i++)
					{
						ECBSet[i] = ECBs.elementAt(i);
					}
				}
				else
				{
					// Success with no ECBs left after filtering gives the single RSEV1000 message,
					// which addResolvedFilterStringObjects later drops when other children exist.
					ECBSet = new Object[1];
					ECBSet[0] = new SystemMessageObject(TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1000"), 3, null); //$NON-NLS-1$
				}
			}
			else
			if ((sc == -1) || (sc == 10) || (sc == 11)) // data loss, or access denied (10 and 11)
			{
				ECBSet = new Object[1];
				SystemMessage message = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1003"); //$NON-NLS-1$
				// RSEV1003 is the default for status -1; status 10 replaces it with RSEV1032 and
				// status 11 with RSEV1033, each with an empty substitution.
				if (sc == 10)
					message = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1032"); //$NON-NLS-1$
				else if (sc == 11)
					message = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1033"); //$NON-NLS-1$
				message.makeSubstitution(""); //$NON-NLS-1$
				ECBSet[0] = new SystemMessageObject(message, 0, null);
			}
			else
			{
				// Any status other than 0, -1, 10 or 11 is reported as RSEV1002 with the
				// unrecognized-status text.
				ECBSet = new Object[1];
				SystemMessage sm = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1002"); //$NON-NLS-1$
				sm.makeSubstitution(TPFMonitorsAccessor.getString("ECBMonitorSubSystem.unrecognized_status_code_from_host_1")); //$NON-NLS-1$
				ECBSet[0] = new SystemMessageObject(sm, 0, null);
			}
		}
		else
		{
			//no response for this request: show an error message instead of expanding the filter.
			ECBSet = new Object[1];
			// Without a reply packet the flag keys decide the message: MISFITS first, then
			// UNSUPPORTED, else RSEV1001.
			if (responses.containsKey("MISFITS"))  //$NON-NLS-1$
				ECBSet[0] = new SystemMessageObject(TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1003"), 0, null);   //$NON-NLS-1$ 
			else if (responses.containsKey("UNSUPPORTED")) //$NON-NLS-1$
				ECBSet[0] = new SystemMessageObject(TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1012"), 0, null);			 //$NON-NLS-1$
			else //we probably lost connectivity
				ECBSet[0] = new SystemMessageObject(TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1001"), 0, null); //$NON-NLS-1$
			
			//disconnect from the host on the UI thread.
			Display.getDefault().syncExec(new Runnable() {

				// syncExec blocks the resolving thread until this disconnect has run on the
				// display thread, so the subsystem is already disconnected when the message is
				// returned.
				public void run() {
					try	{
						disconnect();						
					}
					catch (Exception e){ e.printStackTrace(); }
				}				
			});
		}
		return ECBSet;
	}
	
	private Vector handleGoodResponse(ResponsePacket rsp)
	{
		// Shadows the field of the same name; handleResponses stores the returned vector into the
		// field.
		Vector<TPFECB> ECBs = new Vector<TPFECB>();

		Vector detailLines = rsp.getResponseData();
        // Empty lists are the defaults kept when the ECBs property set is absent.
        String sIncludeProgramList = ""; //$NON-NLS-1$
        String sExcludeProgramList = ""; //$NON-NLS-1$			

        IPropertySet set = getPropertySet("ECBs"); //$NON-NLS-1$
        if (set != null)
        {
            sIncludeProgramList = set.getPropertyValue("IncludeProgramList"); //$NON-NLS-1$
            sExcludeProgramList = set.getPropertyValue("ExcludeProgramList"); //$NON-NLS-1$
        }
			

		Iterator it = detailLines.iterator();
		int total = 0;
		while(it.hasNext())
		{
			// Each line is space-separated: address, SSU, IS, program, then trace name, minutes,
			// seconds, origin, offset and SVC; IS, minutes and seconds are parsed as integers.
			String aLine = (String)it.next();
			StringTokenizer tok = new StringTokenizer(aLine, " "); //$NON-NLS-1$
			String address = tok.nextToken();
			String ssu = tok.nextToken();
			String is = tok.nextToken().trim();
			String pgm = tok.nextToken();
			// total counts every received line, including ones the program filters drop, for the
			// summary below.
			total++;
			
			// A program kept out by the include list, or matched by the exclude list, is skipped
			// before any TPFECB is built.
			boolean isInclude = checkFilter(sIncludeProgramList, pgm, true);
			if (!isInclude)
				continue; //Exclude this one
			isInclude = checkFilter(sExcludeProgramList, pgm, false);
			if (isInclude)
				continue; //Exclude this one

			TPFECB ecb = new TPFECB(this);
			// Trailing fields may be absent: the catch stops at the first missing token and the
			// ECB is still added with the fields set so far.
			try
			{
				ecb.setECBAddress(address);
				ecb.setSSU(ssu);
				ecb.setIS(Integer.parseInt(is));
				ecb.setPGM(pgm);					
				ecb.setTraceName(tok.nextToken());
				ecb.setMinutes(Integer.parseInt(tok.nextToken().trim()));
				ecb.setSeconds(Integer.parseInt(tok.nextToken().trim()));
				ecb.setOrigin(tok.nextToken());
				ecb.setOffset(tok.nextToken());
				ecb.setSVC(tok.nextToken());
			}
			catch (NoSuchElementException e){/* the remaining fields may be missing, so ignore */}
			ECBs.add(ecb);
		}

		//Show the number of ECBs displayed against the total number received
		if (!ECBs.isEmpty()) {
		    // For 10 received lines of which 4 pass the filters, the text is bound with 4 and 10
		    // and wrapped in parentheses; only the first ECB carries it, which is where
		    // setFilterInformation reads it.
		    String message = NLS.bind(TPFMonitorsAccessor.getString("ECBMonitorSubSystem.ECBs_summary_label"), Integer.valueOf(ECBs.size()), Integer.valueOf(total)); //$NON-NLS-1$
			message = " ("+message+")"; //$NON-NLS-1$ //$NON-NLS-2$     
		    TPFECB firstEcb = ECBs.get(0);
		    firstEcb.setSystemFilterMsg(message);
		}

		//Display this message with the filter in the system view.
		setFilterInformation();

		return ECBs;
	}

	/**
	 * Removes duplicate ECBs and messages from the resolved children once the last filter string
	 * has been resolved, and drops the empty-list message when other children exist.
	 */
	@Override
	protected void addResolvedFilterStringObjects(Vector allChildrenSoFar, Object[] childrenForThisFilterString, String[] allFilterStrings, int currFilterStringIndex) 
	{
        String identifier = null;
        // The inherited merge runs first; the pass below runs only when there are several filter
        // strings and this is the last one, such as index 2 of 3, so the fully merged list is
        // scanned once.
        super.addResolvedFilterStringObjects(allChildrenSoFar, childrenForThisFilterString, allFilterStrings, currFilterStringIndex);
        if ((currFilterStringIndex > 0) && (currFilterStringIndex == (allFilterStrings.length - 1))) {		
        	
        	final String emptyMsg = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1000").getLevelOneText();	 //$NON-NLS-1$
			int iEmptyList = -1;

        	HashSet IDList = new HashSet();
			
			// idx advances only when an element is kept, because remove shifts the later elements
			// down into idx.
			for (int idx  = 0; idx < allChildrenSoFar.size(); /* deliberately empty */) {
				Object element = allChildrenSoFar.get(idx); 					
				if (element instanceof TPFECB) {
			        // ECBs are unique by address and messages by their text; both share one set,
			        // so the first occurrence of each is kept.
			        identifier = ((TPFECB)element).getECBAddress();
			        if (!(IDList.add(identifier)))
			            allChildrenSoFar.remove(idx);
			        else
			        	++idx;
                }
				else {
					identifier = ((SystemMessageObject)element).getMessage();
			        if (!(IDList.add(identifier)))
			            allChildrenSoFar.remove(idx);
			        else {
						// Later removals happen only at indexes after this one, so the recorded
						// index of the empty message stays valid for the removal below.
						if (identifier.equals(emptyMsg))
			    			iEmptyList = idx;
			        	++idx;
			        }
				}
			}
			// The empty message is dropped only when something else remains; one ECB plus the
			// empty message leaves the ECB alone.
			if (allChildrenSoFar.size() > 1)
				if (iEmptyList >= 0)
					allChildrenSoFar.remove(iEmptyList);
        }
	}

	public boolean isConnected() {
		return connected;
	}

	public void disconnect() throws Exception {
		connected = false;
		super.disconnect(false);
	}

	/**
	 * Opens no session: it sets the flag and reports connected status to the system registry.
	 */
	public void connect(IProgressMonitor monitor, boolean forcePrompt) throws Exception {
		connected = true;
		ISystemRegistry sr = RSECorePlugin.getDefault().getSystemRegistry();
		sr.connectedStatusChange(this, true, false);
	}
	
	@Override
	public Object[] resolveFilterStrings(String[] filterStrings,
			IProgressMonitor monitor) throws Exception {
		// Every resolve marks the subsystem connected first, so a disconnect made after an error
		// is undone by the next expand.
		connect(monitor, false);
		return super.resolveFilterStrings(filterStrings, monitor);
	}

	private void setFilterInformation()
	{
		// Runs later on the UI thread, where the system view and the filter reference contents are
		// read and changed.
		UIJob systemViewer = new UIJob("Restore filter names") {

			public IStatus runInUIThread(IProgressMonitor monitor)
			{
				//first get a reference to the system view if it's ready
				IWorkbench wb = PlatformUI.getWorkbench();

				// No active window or page means there is no view to update, and the job ends with
				// OK.
				if (wb.getActiveWorkbenchWindow() == null) {
					return Status.OK_STATUS;
				}

				IWorkbenchPage page = wb.getActiveWorkbenchWindow().getActivePage();
				if (page == null) {
					return Status.OK_STATUS;
				}

				IWorkbenchPart part = page.getActivePart();
				// Only acts when the active part is the system view; any other part ends the job
				// with OK.
				if ((part != null) && (part instanceof SystemViewPart))
				{
					SystemView systemView = ((SystemViewPart)part).getSystemView();

					//get all the system filter references being displayed
					Object[] expandedItems = systemView.getVisibleExpandedElements();
					if (expandedItems != null && expandedItems.length != 0)
					{
						//iterate over our filters searching for those belonging to this monitor
						SystemFilterReference affectedFilter = null;
						for (Object item : expandedItems)
						{
							if (item instanceof SystemFilterReference)
							{
								// Filter references without ECB monitor contents are skipped.
								if (((SystemFilterReference)item).getContents(ECBMonitorContentType.instance) == null)
									continue;
								
								Object[] tags = ((SystemFilterReference)item).getContents(ECBMonitorContentType.instance);
								// A filter tagged "1" in slot 0 is updated by switching it to "2"
								// with the summary in slot 1; the refresh event fires only when
								// the summary differs from the text already in slot 1.
								if ((tags[0] instanceof String) && (((String)tags[0]).equals("1"))) //$NON-NLS-1$
								{
									affectedFilter = (SystemFilterReference)item;
									Object[] children = affectedFilter.getContents(SystemChildrenContentsType.getInstance());
									if ((children != null) && (children.length > 0) && (children[0] instanceof TPFECB))
									{
										String msg = ((TPFECB)children[0]).getSystemFilterMsg();
										if (msg != null)
											if (!msg.equals((String)tags[1]))
											{
												affectedFilter.setContents(ECBMonitorContentType.instance, new String[]{"2", msg}); //$NON-NLS-1$
												ISystemRegistry sr = RSECorePlugin.getTheSystemRegistry();
												sr.fireEvent(new SystemResourceChangeEvent(affectedFilter, 65, affectedFilter));
											}
									}
								}
							}
						}
					}
					else
						return Status.OK_STATUS;
				}
				else
					return Status.OK_STATUS;
				return Status.OK_STATUS;
			}
		};
		
		systemViewer.setSystem(true);
		systemViewer.schedule(100);
	}

	 /*
     * A helper function, which tests whether the name is included by the given filter list.
     */
    private boolean checkFilter(String filterString, String name, boolean isInclusive)
    {       
        // Delegates to GeneralItemList; handleGoodResponse passes true for the include list and
        // false for the exclude list.
        return GeneralItemList.isNameIncludedInFilter(name, filterString, isInclusive);
    }

}
