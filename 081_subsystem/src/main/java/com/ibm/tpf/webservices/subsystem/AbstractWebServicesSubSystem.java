/*
 * Turns RSE filter strings into browsable children by sending a query to a TPF server and
 * converting the reply into resources or message objects. resolveFilterStrings first marks the
 * subsystem connected, and the RSE SubSystem base class then calls internalResolveFilterString for
 * each filter string. That method reuses the single request packet rp, submits it and passes the
 * response map to handleResponses. handleResponses finds the reply by rp's current request ID,
 * sends status 0 to the subclass's handleGoodResponse and status 1 to handleErrorResponse, and
 * stores the outcome in the shared fields children and childrenSet. After the last filter string,
 * addResolvedFilterStringObjects removes duplicates across all results.
 */
package com.ibm.tpf.webservices.subsystem;

import com.ibm.tpf.webservices.subsystem.model.AbstractWSResource;
import com.ibm.tpf.webservices.subsystem.util.TPFRequestManager;
import com.ibm.tpf.webservices.subsystem.util.TPFWSSubsysUtil;
import com.ibm.tpf.webservices.subsystem.util.XMLRequestPacket;

import java.lang.reflect.InvocationTargetException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.model.ISystemRegistry;
import org.eclipse.rse.core.model.SystemMessageObject;
import org.eclipse.rse.core.subsystems.IConnectorService;
import org.eclipse.rse.core.subsystems.SubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.propertypages.SystemSubSystemPropertyPageCore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.dialogs.PropertyPage;

public abstract class AbstractWebServicesSubSystem 
    extends SubSystem 
    implements ITPFWebServicesSubsystem {

  /**
   * Array handed back to RSE; it is replaced on every resolution, so it holds only the latest
   * result.
   */
  protected Object[] childrenSet;

  //ensure id changes on successive requests  
  protected RequestPacket      rp  = new RequestPacket();

  /**
   * Cleared at the start of each resolution, so every XMLRequestPacket built here carries rp
   * alone.
   */
  protected Vector <RequestPacket> packets = new Vector<RequestPacket>();
  protected XMLRequestPacket   xrp;
  /**
   * Filled by submitQuery and read by handleResponses, with request IDs as keys.
   */
  protected HashMap responses = null;
  protected Vector children = new Vector();
    
  /**
   * Set only by connect and cleared only by disconnect; isConnected reports this flag, not a live
   * network link.
   */
  protected boolean connected;
    
    public AbstractWebServicesSubSystem(IHost host,
      IConnectorService connectorService)
  {
    super(host, connectorService);
    //subsystems don't maintain their own connections yet so pretend
    // we don't connect
    this.supportsConnecting = false;
    //set subsystem type in the requestpacket
    //2 consumer webservices subsystem
    rp.setSubsysType(this.getSubSystemType());
  }
  
  
	/**
	 * Each call returns a new generic RSE subsystem property page.
	 */
	public PropertyPage getPropertyPage(Composite parent) { 
    PropertyPage pp = new SystemSubSystemPropertyPageCore();
	
    return pp;
	}

  
 
  /*
   *  Child Browsing methods
   */

  public Object getObjectWithAbsoluteName(String key) {
    // Objects are not looked up by absolute name; this always returns null.
    return null;
  }

  public boolean isConnected()
  {
    return connected;
  }

  public boolean forceUserIdToUpperCase() {
    return false;
  }
  
  public void disconnect() throws Exception{
    connected = false;
    super.disconnect(false);
  }

  public void connect(Shell shell, boolean forcePrompt) throws Exception
  {
    // No connection is opened here: the flag is set, and the system registry is told the status
    // changed so views can update.
    connected = true;
      ISystemRegistry sr = RSECorePlugin.getDefault().getSystemRegistry();
      sr.connectedStatusChange(this, true, false);
  }
  

  public Object[] resolveFilterStrings(String[] filterStrings, IProgressMonitor monitor) throws Exception
  {
    
    // Marks the subsystem connected before the base class resolves the filters, so isConnected is
    // true while queries run.
    this.connect(this.shell, false);
    return super.resolveFilterStrings(filterStrings,monitor);
    
  }
  
  protected Object[] internalResolveFilterString(String filterString, 
      IProgressMonitor monitor) 
    throws InvocationTargetException, InterruptedException {
		//make sure there are no outstanding requests
		packets.clear();
		try {			
			if (filterString != null) {
				
        // This is used when we want to send the same RequestID over and over again 
        String prop = "fixedReqID";
        // Boolean.parseBoolean accepts only "true" (in any case), so any other value of the
        // property still bumps the ID.
        boolean useFixedID = false;
        String propValue= System.getProperty(prop);  
        if ( propValue != null )
          useFixedID = Boolean.parseBoolean(propValue );
        // The request ID is the key handleResponses uses to find this query's reply in responses.
        if ( !useFixedID  )        
          rp.bumpID();
       
				rp.setTPFSubSys(filterString.trim());
				rp.setRequestType("Query");
		     // The subsystem type is set again on every query, not only in the constructor.
		     rp.setSubsysType(this.getSubSystemType());
				packets.add(rp);
				
				xrp = new XMLRequestPacket(packets);
				responses = TPFRequestManager.getInstance().
					submitQuery(xrp, this,false);		    
			}
		} catch(Exception e) {
		  // Any failure while building or submitting is logged and becomes a single TPFW2000
		  // message object instead of an exception.
		  TPFWebServicesSubsystemPlugin.getDefault().writeLogError(e.toString());        
			childrenSet = new Object[1];			
      SystemMessage sm = TPFWebServicesSubsystemPlugin.getDefault().getPluginMessage("TPFW2000"); //$NON-NLS-1$
			childrenSet[0] = new SystemMessageObject(sm, 
					                                     0, 
					                                     null);
			return childrenSet;
		}
		return handleResponses();
		
	}  
	
  /**
   * @return the children for the current request, or a single message object when the
   *          response is empty, an error, or missing
   */
	protected Object[] handleResponses()
	{
		int requestID = rp.getRequestID();
		// The key is boxed to Integer so that it matches the map's keys.
		ResponsePacket rsp = (ResponsePacket) responses.get(new Integer(requestID));
		if (rsp != null) {
			int sc = rsp.getStatusCode();
			switch (sc) {
			case 0:
				children = handleGoodResponse(rsp);
				break;
			case 1:
				children = handleErrorResponse(rsp);
				break;
			// Any status other than 0 or 1 gives one TPFW2100 message with the code substituted;
			// for example, status 5 produces that message carrying 5.
			default:
				childrenSet = new Object[1];
        
        SystemMessage sm = TPFWebServicesSubsystemPlugin.getDefault().getPluginMessage("TPFW2100"); //$NON-NLS-1$
		    sm.makeSubstitution(sc);
				childrenSet[0] = new SystemMessageObject(sm,
                                                0, 
		                                                null);
				return childrenSet;
			}
			if(children.size() > 0) {
			  // When the map also holds an entry under key -100, a TPFW2003 message is appended
			  // after the children.
			  if(responses.containsKey(-100))
			  {
				children.addElement(new SystemMessageObject(
                    TPFWebServicesSubsystemPlugin.getDefault().getPluginMessage(
                        "TPFW2003"), //$NON-NLS-1$
              0, null));
				}
        
        int size = children.size();
        childrenSet = new Object[size];
        for(int i = 0; i < size; i++)
        {
          childrenSet[i] = children.elementAt(i);
        }
			}
			else {
				// A good or error reply with no entries shows one TPFW2000 message instead of an
				// empty list.
				childrenSet = new Object[1];
				childrenSet[0] = new SystemMessageObject(
						TPFWebServicesSubsystemPlugin.getDefault().getPluginMessage("TPFW2000"), //$NON-NLS-1$
  		                                                  3, 
  		                                                  null);				
			}
			return childrenSet;
		}
		
		// No reply for this request ID: the message is TPFW2003, or TPFW2102 when the map is
		// empty. The subsystem is then disconnected on the UI thread, and syncExec blocks until
		// that finishes.
		childrenSet = new Object[1];
		SystemMessage msg = TPFWebServicesSubsystemPlugin.getDefault().getPluginMessage("TPFW2003");
		if( responses.isEmpty() )
		{
		    msg = TPFWebServicesSubsystemPlugin.getDefault().getPluginMessage("TPFW2102"); //$NON-NLS-1$
		}
		childrenSet[0] = new SystemMessageObject(msg,
		                                         0, 
		                                         null);
		Display.getDefault().syncExec(new Runnable(){
		    public void run(){
		        // disconnect from tpf
		        try {
                    disconnect();
                } catch (Exception e) {
                    e.printStackTrace();
                }
		    }
		});
			return childrenSet;
	}
	
	/**
	 * @param rsp is a ResponsePacket that contains error messages from the TPF server
	 * @return errors is a Vector of SystemMessageObjects, an entry that fails to parse 
	 * is given a generic TPFW2003 message object instead
	 */
	protected Vector handleErrorResponse(ResponsePacket rsp) {
		// Each non-null memento yields one message, built from its "ID" attribute and its node
		// data; null entries are skipped, so the result can be shorter than the data.
		Vector <SystemMessageObject> errors = new Vector <SystemMessageObject>();
		Vector <IMemento> data = rsp.getResponseData();
		Iterator it = data.iterator();
		while(it.hasNext()) {
			IMemento responseData = (IMemento) it.next();
			if(responseData != null) {
			  SystemMessage errorMsg;
			  try {
			    errorMsg = TPFWSSubsysUtil.getSystemMessage(responseData.getString("ID"), TPFWSSubsysUtil.extractNodeData(responseData));
			  }      
			  catch(Exception e) {
	          errorMsg = TPFWebServicesSubsystemPlugin.getDefault().getPluginMessage("TPFW2003"); //$NON-NLS-1$
			  }
			  errors.addElement(new SystemMessageObject(errorMsg, 0, null));
			}
			
		}
		return errors;
	}
	
		
	/**
	 * @param rsp
	 * @return a vector for the children of the webservice subsystem
	 */
	
	protected abstract Vector handleGoodResponse(ResponsePacket rsp);
	
	/**
	 * Subclasses return their type code, which the constructor and each query store in rp.
	 */
	protected abstract int getSubSystemType();

	/**
	 * Runs its cleanup only when filterStringNo is the last index and greater than 0, which means
	 * only when there are two or more filter strings. Resources are deduplicated by DD name and
	 * messages by text, keeping the first of each. The index is not advanced after a removal.
	 * Removals happen only at or after the current index, so iEmptyList stays valid. Example:
	 * filter A yields X and Y, and filter B yields the TPFW2000 message; the message is dropped
	 * and X, Y remain.
	 */
	protected void addResolvedFilterStringObjects(Vector allChildrenSoFar, Object[] selectedChildrenObjects,
			String[] filterStrings, int filterStringNo) {

		super.addResolvedFilterStringObjects(allChildrenSoFar, selectedChildrenObjects, filterStrings, filterStringNo);
		String identifier = null;
		if (filterStringNo > 0 && filterStringNo == filterStrings.length - 1) {
			String emptyMsg = TPFWebServicesSubsystemPlugin.getDefault().getPluginMessage("TPFW2000").getLevelOneText();
			HashSet<String> IDList = new HashSet<String>();

			int idx = 0;
			int iEmptyList = -1;
			while (idx < allChildrenSoFar.size()) {
				Object element = allChildrenSoFar.get(idx);
				if (element instanceof AbstractWSResource) {
					identifier = ((AbstractWSResource) element).getDDName();
					if (!IDList.add(identifier)) {
						allChildrenSoFar.remove(idx);
						continue;
					}
				} else {
					// Every element that is not an AbstractWSResource is cast to
					// SystemMessageObject.
					identifier = ((SystemMessageObject) element).getMessage();
					if (!IDList.add(identifier)) {
						allChildrenSoFar.remove(idx);
						continue;
					}
					if (identifier.equals(emptyMsg)) {
						iEmptyList = idx;
					}
				}
				idx++;
			}
			if (allChildrenSoFar.size() > 1 && iEmptyList >= 0) {// other entries exist,
				// so drop the empty-list message
				allChildrenSoFar.remove(iEmptyList);
			}
		}
		return;
	}	
}
