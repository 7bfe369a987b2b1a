package com.ibm.tpf.subsystem.monitors;

import com.ibm.tpf.subsystem.monitors.model.TPFDump;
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
import org.eclipse.ui.dialogs.PropertyPage;

/**
 * Subsystem that resolves TPF dump filter strings to a collection of TPFDump objects.
 * Each filter string is sent to the host as a query request and the returned
 * detail lines are turned into TPFDump objects or system messages.
 */

@SuppressWarnings({ "rawtypes", "unchecked" })
public class TPFDumpSubSystem extends SubSystem 
                                           implements ITPFMonitorsSubSystem{

	// private variables
	private Object [] dumpSet;
	// This one packet is reused for every query; bumpID gives each query a new request ID, which
	// handleResponses uses as the key into responses.
	private RequestPacket rp = new RequestPacket();
	private Vector packets = new Vector();
    private XMLRequestPacket xrp;
    private HashMap responses = null;
    private Vector dumps = new Vector();
    // Kept here and set only by connect and disconnect below; isConnected reports this flag.
    private boolean connected;

	// private constants
    private final String fieldDelimiter = "|"; //$NON-NLS-1$


    /**
     * Constructor
     */
	TPFDumpSubSystem(IHost wsConnection, IConnectorService connectorService){
	   super(wsConnection, connectorService); // call superclass constructor
       supportsConnecting = false;

       // monitor type 0 is used for dump queries
       rp.setMonitorType(0);
	}


		/**
		 * Returns the default subsystem property page.
		 */
        public PropertyPage getPropertyPage(Composite e)
        {
                return new SystemSubSystemPropertyPageCore();
        }

		/**
		 * Lookup by absolute name is not supported; always returns null.
		 */
		public Object getObjectWithAbsoluteName(String absoluteName){
			return null;
		}
		/**
		 * This method returns false to prevent userIds defined
	   * with the connector service from being forced to uppercase.
		 */
		public boolean forceUserIdToUpperCase(){
		   return false;
		}


	// Resolves one filter string into display objects. The string has eight ';'-separated fields:
	// processor ID, complex name, date, dump type, program name, system error, terminal address
	// and subsystem name. With fewer than seven ';' an indexOf returns -1, substring throws, and
	// the catch below returns a single error message instead of results.
	protected Object[] internalResolveFilterString(String filterString, IProgressMonitor monitor)
		throws InvocationTargetException, InterruptedException {

        // Cleared first so that only the packet for this filter string is sent.
        packets.clear();
		try{
            if(filterString!=null){

            	// extract info from the ';' separated filterString, field by field
            	int i = filterString.indexOf(';');
            	// The ID must change before the packet is sent, because the response is looked up
            	// by it afterwards.
            	rp.bumpID();
            	// 1st field of filterstring is the processor ID
            	rp.setProcessorID(filterString.substring(0, i));
            	// 2nd field of filterstring is the complex name
            	int oldi = i;
            	i = filterString.indexOf(';', i + 1);
            	rp.setComplexName(filterString.substring(oldi + 1, i));

            	// 3rd field of filterstring is the date
            	oldi = i;
            	i = filterString.indexOf(';', i + 1);
            	rp.setDate(filterString.substring(oldi + 1, i));

            	// 4th field of filterstring is the dump type
            	oldi = i;
            	i = filterString.indexOf(';', i + 1);
            	rp.setDumpType(filterString.substring(oldi + 1, i));

            	// 5th field of filterstring is the program name
            	oldi = i;
            	i = filterString.indexOf(';', i + 1);
            	rp.setProgramName(filterString.substring(oldi + 1, i));

            	// 6th field of filterstring is the system error
            	oldi = i;
            	i = filterString.indexOf(';', i + 1);
            	rp.setSysError(filterString.substring(oldi + 1, i));

            	// 7th field of filterstring is the terminal address
            	oldi = i;
            	i = filterString.indexOf(';', i + 1);
            	rp.setTerminalAddress(filterString.substring(oldi + 1, i));

            	// 8th field of filterstring is the subsystem name, running to the end of the string
            	rp.setSubSystemName(filterString.substring(i + 1));

                rp.setRequestType("Query"); //$NON-NLS-1$

                packets.add(rp);

            xrp = new XMLRequestPacket(packets, this);
            //ask RequestManager to hand off this request:
    		responses =
    		    TPFRequestManager.getInstance().submitQuery(xrp, this);
            }
		}   catch (Exception e){

			// Any failure lands here, including a malformed filter string or a failed submit.
			TPFMonitorsPlugin.getDefault().writeLogError(e.toString());

			dumpSet = new Object[1];
 						 
 			SystemMessage sm = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1002");
 			sm.makeSubstitution(TPFMonitorsAccessor.getString("TPFDumpSubSystem.severe_error_-_see_log_1"));  //$NON-NLS-1$
 			dumpSet[0] = new SystemMessageObject(sm, 0, null);
    						
		try {
			// Marks the subsystem disconnected; a failure here is only printed so the error
			// message is still returned.
			this.disconnect();
		} catch (Exception e1) {			
			e1.printStackTrace();
		}
	
 			return dumpSet;
		} 
        
        // Reached only when no exception was thrown above.
        return handleResponses(); 
	}

	// Turns the response for the current request ID into display objects. Status 0 gives the
	// dumps, or a single "no dumps" entry. Status -1, 10 and 11 give a host-problem message, and
	// any other code gives an "unrecognized status" message. A missing response gives a message
	// and disconnects.
	private Object[] handleResponses(){


		//get the response out of the "bin":
        ResponsePacket rsp = (ResponsePacket)responses.get(new Integer(rp.getRequestID()));

	    if (rsp!=null){

				// obey protocol order: status code, detailedMessageLines
				int sc = rsp.getStatusCode();
				if (sc == 0){

				 //now we have the result:, handle the Dump responses
				 dumps = handleGoodResponse(rsp);
					           

				// The extra MISFITS and MAX_EXCEEDED entries are appended only when at least one
				// dump was found.
				if (dumps.size()>0){
					// add possible "extra" message entries to node list
					// one for outstanding responses flag and one for "and more..."
					if(responses.containsKey("MISFITS")){ //$NON-NLS-1$
						dumps.add(new SystemMessageObject(TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1003"), 0, null));
					}
					if(responses.containsKey("MAX_EXCEEDED")){ //$NON-NLS-1$
						SystemMessage msg = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1008");
						msg.makeSubstitution(TPFMonitorsAccessor.getString("TPFDumpSubSystem.dumps_3"));//$NON-NLS-1$
						dumps.add(new SystemMessageObject(msg, 2, null));
					}

					// convert vector into page response
							int size = dumps.size();
							dumpSet = new Object[size];
							for (int i = 0; i < size; i++) {
								dumpSet[i] = dumps.elementAt(i);
								}
					}
				else {
					// no dumps found
					dumpSet = new Object[1];
					// addResolvedFilterStringObjects matches this RSEV1000 text to drop the entry
					// when other results exist.
					dumpSet[0] = new SystemMessageObject(TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1000"),
					                                        3, null);

				      }
				return dumpSet;
				}

				// Only -1, 10 and 11 fall through to the host-problem message below.
				if (sc != -1 && sc != 10 && sc != 11) {
					// unrecognized status code from the host
					dumpSet = new Object[1];
					SystemMessage sm = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1002");
					sm.makeSubstitution(TPFMonitorsAccessor.getString("TPFDumpSubSystem.unrecognized_status_code_from_host_1")); //$NON-NLS-1$
					dumpSet[0] = new SystemMessageObject(sm, 0, null);
					return dumpSet;
				}

				// the host reported a problem
				dumpSet = new Object[1];
				// -1 keeps RSEV1003; 10 and 11 replace it with their own messages.
				SystemMessage message = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1003");
				if (sc == 10) {
					message = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1056");
				} else if (sc == 11) {
					message = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1057");
				}
				message.makeSubstitution(""); //$NON-NLS-1$
				dumpSet[0] = new SystemMessageObject(message, 0, null);
				return dumpSet;

	    }

           // no response for this request id. A MISFITS response was probably sent by server.
		  dumpSet = new Object[1];
	      if(responses.containsKey("MISFITS")){ //$NON-NLS-1$
	       	dumpSet[0]  =
			          new SystemMessageObject(TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1003"), 0, null);
	      }
		  else {
				dumpSet[0]  =
				     new SystemMessageObject(TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1001"), 0, null);
		     }
				// Runs disconnect on the UI thread and waits for it to finish before returning;
				// exceptions are only printed.
				Display.getDefault().syncExec(new Runnable() {
					public void run() {
						try {
							disconnect();
						} catch (Exception e) {
							
							e.printStackTrace();
						}

					}
				}); 
	      return dumpSet;

}

	// Builds one TPFDump per detail line, in field order: short name, system error, dump type,
	// processor, subsystem, program, object name, offset, date, time. StringTokenizer skips empty
	// tokens, so "A||B" yields A then B and later fields shift left.
	private Vector handleGoodResponse(ResponsePacket rsp){
		// helper method to pick the detail Lines out of response
    	// assign individual responses to Dump objects
		Vector dumps = new Vector();
		// 1. pick up detail lines from response.
		 Vector detailLines = rsp.getResponseData();

         // 2. iterate over them to make objects; lines use '|' as delimiter if present, else spaces
		 Iterator it = detailLines.iterator();
		 while(it.hasNext()){
			 String aLine = (String)it.next();
			 // A single '|' anywhere in the line means spaces are no longer treated as separators.
			 String delimiter = aLine.indexOf(fieldDelimiter) > -1 ? fieldDelimiter: " ";  //$NON-NLS-1$
			 TPFDump dmp = new TPFDump(this);
			 StringTokenizer tok = new StringTokenizer(aLine, delimiter);

			// get internal name, system error, dump type, processor, subsystem
			try{
			dmp.setShortName(tok.nextToken());
			dmp.setSysError(tok.nextToken());
			dmp.setDumpType(tok.nextToken());
			dmp.setProcessorID(tok.nextToken());
			dmp.setSubSystemName(tok.nextToken());

			// program name
			String token = tok.nextToken();

		            dmp.setProgramName(token);

	            token = tok.nextToken();
			    dmp.setObjectName(token);

			//get offset
		    token = tok.nextToken();
		    dmp.setOffset(token);

			//get date
		    token = tok.nextToken();
		    dmp.setDate(token);

	        token = tok.nextToken();
			dmp.setTime(token);
			} catch(NoSuchElementException e){
				// missing trailing fields are left unset
			}
			// Added even when the line ran out of fields, so a short line still gives a partial
			// dump.
			dumps.add(dmp); // add to response vector
			}
		 return dumps;
	}


	// After the last filter string of a multi-string filter, removes duplicates: dumps by short
	// name and messages by text. The first occurrence wins. The "no dumps" message is also dropped
	// when other entries remain.
	protected void addResolvedFilterStringObjects(Vector allChildrenSoFar, Object[] childrenForThisFilterString,
	                                                String[] allFilterStrings, int currFilterStringIndex)
	{
		String identifier = null;

		// parent class copies all children into allChildrenSoFar
		super.addResolvedFilterStringObjects(allChildrenSoFar,childrenForThisFilterString,allFilterStrings,currFilterStringIndex);
		// Prune objects with the same name yielded by multiple filter strings
		// (left-right precedence).
		if ((currFilterStringIndex>0) && (currFilterStringIndex == (allFilterStrings.length-1)))
		{
			String emptyMsg = TPFMonitorsPlugin.getDefault().getPluginMessage("RSEV1000").getLevelOneText();
			HashSet IDList = new HashSet();
			int idx = 0;
			int iEmptyList = -1;		
			while (idx < allChildrenSoFar.size())
			{
				Object element = allChildrenSoFar.get(idx);			
				if(element instanceof TPFDump)
				{					
					identifier = ((TPFDump) element).getShortName();
					if(!IDList.add(identifier))
					{
						// idx is not advanced because the next element has shifted into this slot.
						allChildrenSoFar.remove(idx);
						continue;
					}	
				}
				else //should be a SystemMessageObject
				{
					identifier = ((SystemMessageObject) element).getMessage();
					if(!IDList.add(identifier))
					{
						allChildrenSoFar.remove(idx);
						continue;
					}	
					if (identifier.equals(emptyMsg))
					{
						// Stays valid, because later removals only shift elements that come after
						// it.
						iEmptyList = idx;						
					}
				}			
				++idx;
			}		
			// If we have more matching elements, get rid of messageobject for "No Objects Found"
			if ((allChildrenSoFar.size()>1) && (iEmptyList>=0))			
			{			
				allChildrenSoFar.remove(iEmptyList);
			}
		}
	}

    public boolean isConnected()
    {
        return connected;
    }
    
    public void disconnect() throws Exception
    {       
        connected = false;
        super.disconnect(false);        
    }

    public void connect(IProgressMonitor monitor, boolean forcePrompt) throws Exception
    {
        connected = true;
        ISystemRegistry sr = RSECorePlugin.getDefault().getSystemRegistry();
		// Tells the system registry the subsystem is now connected; no host round trip happens
		// here.
		sr.connectedStatusChange(this, true, false);
    }

    public Object[] resolveFilterStrings(String[] filterStrings, IProgressMonitor monitor) 
      throws Exception
    {
      // Every resolve marks the subsystem connected first, so a disconnect after an error does not
      // block the next query.
      connect(monitor, false);
      return super.resolveFilterStrings(filterStrings, monitor);
    }
	
}
