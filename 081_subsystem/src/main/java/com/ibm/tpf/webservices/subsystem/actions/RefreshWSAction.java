/*
 * Refreshes the attributes of the selected web service resources. It sends an Attributes request
 * through the base class, with each resource reset just before its packet is built. Each returned
 * memento is dispatched on its Type: Provider, SOAP Message Handler or Consumer. It is then
 * matched back to a selected resource of that kind by service URI and DD name, and the resource's
 * attributes are updated from it. Unlike the other actions, no status message is logged per
 * response and no second refresh follows.
 */
package com.ibm.tpf.webservices.subsystem.actions;

import com.ibm.tpf.webservices.subsystem.ResponsePacket;
import com.ibm.tpf.webservices.subsystem.TPFWebServicesSubsystemPlugin;
import com.ibm.tpf.webservices.subsystem.model.AbstractWSResource;
import com.ibm.tpf.webservices.subsystem.model.ConsumerWebService;
import com.ibm.tpf.webservices.subsystem.model.SOAPMsgHandler;
import com.ibm.tpf.webservices.subsystem.model.WebService;
import com.ibm.tpf.webservices.subsystem.util.TPFWSSubsysUtil;

import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IMemento;

/**
 * Action to refresh the WebService attributes
 * 
 */
public class RefreshWSAction extends AbstractWSResourceAction implements
		IRunnableWithProgress {

	public RefreshWSAction(Shell shell) {
		super(
				ActionStringAccessor.getString("RefreshAttributesAction.label"),
				ActionStringAccessor
						.getString("RefreshAttributesAction.tooltip"), shell);
		allowOnMultipleSelection(true);
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.webservices.subsystem.actions.AbstractWSResourceAction#getRequestType()
	 */
	public String getRequestType() {
		// Returning this literal enables the action for any resource selection and makes the base
		// run() skip its follow-up refresh.
		return "Attributes";
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.webservices.subsystem.actions.AbstractWSResourceAction#getActionTaskName()
	 */
	public String getActionTaskName() {
		return ActionStringAccessor
				.getString("RefreshAttributesAction.task.name");
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.webservices.subsystem.actions.AbstractWSResourceAction#getDisplayMessage()
	 */
	public String getDisplayMessage() {
		return ActionStringAccessor
				.getString("RefreshAttributesAction.refreshing");
	}

	/**
	 * Overrides the base handling so response data updates resources rather than being logged as
	 * messages; packets with no response still produce TPFW2005 once.
	 */
	public void handleResponse() {
		boolean responsesLost = false;
		for (int i = 0; i < packets.size(); i++) {
			rp = packets.get(i);
			ResponsePacket rsp = responses.get(new Integer(rp
					.getRequestID()));

			if (rsp != null) {
				handleGoodResponse(rsp);
			} else {
				responsesLost = true;
			}
		}
		if (responsesLost) {
			TPFWebServicesSubsystemPlugin.getDefault().writeMsg(
					"TPFW2005");
		}
	}

	/**
	 * One response may hold several mementos; each is handled on its own, and one that fails or
	 * has an unknown Type is skipped silently.
	 */
	protected void handleGoodResponse(ResponsePacket rsp) {
		Vector<IMemento> data = rsp.getResponseData();
		Iterator it = data.iterator();
		IMemento responseData;
		while(it.hasNext()) {
			 responseData = (IMemento)it.next();
			// found attributes to update
			if (responseData != null) {
				try {
					String type = TPFWSSubsysUtil.extractNodeData(responseData
							.getChild("Type"));
					// Type is compared without regard to case, so "provider" and "Provider" take
					// the same branch.
					if (type.equalsIgnoreCase("Provider"))
						updateWS(responseData);
					else if (type.equalsIgnoreCase("SOAP Message Handler"))
						updateSOAPMsgHandler(responseData);
					else if (type.equalsIgnoreCase("Consumer"))
						updateConsumerWS(responseData);
						

				} catch (Exception e) {
					// do nothing
				}
			}
		}
	}

	/**
	 * The resource is found by the ServiceURI and DDName children. If the update throws, a matched
	 * resource is marked as having no attributes and null is returned.
	 */
	private WebService updateWS(IMemento responseData) {
		WebService webService = null;

		try {
			String name = TPFWSSubsysUtil.extractNodeData(responseData
					.getChild("ServiceURI"));
			String ddName = TPFWSSubsysUtil.extractNodeData(responseData
					.getChild("DDName"));
			AbstractWSResource selectedRes = findObjectFromSelection(name, ddName
					, "Provider");
			if (selectedRes != null)
				webService = (WebService) selectedRes;

			TPFWSSubsysUtil.updateWSAttributes(webService, responseData);

		} catch (Exception e) {
			if (webService != null)
				webService.setHasAttributes(false);
			webService = null;
		}

		return webService;
	}
	
	/**
	 * Follows the same match-and-update steps as updateWS, for SOAP message handlers.
	 */
	private SOAPMsgHandler updateSOAPMsgHandler(IMemento responseData) {
		SOAPMsgHandler msgHandler = null;

		try {
			String name = TPFWSSubsysUtil.extractNodeData(responseData
					.getChild("ServiceURI"));
			String ddName = TPFWSSubsysUtil.extractNodeData(responseData
					.getChild("DDName"));
			AbstractWSResource selectedRes = findObjectFromSelection(name, ddName
					, "SOAP Message Handler");
			if (selectedRes != null)
				msgHandler = (SOAPMsgHandler) selectedRes;

			TPFWSSubsysUtil.updateSOAPMsgHandlerAttributes(msgHandler, responseData);

		} catch (Exception e) {
			if (msgHandler != null)
				msgHandler.setHasAttributes(false);
			msgHandler = null;
		}

		return msgHandler;
	}
	
	/**
	 * Follows the same match-and-update steps as updateWS, for consumer web services.
	 */
	private ConsumerWebService updateConsumerWS(IMemento responseData) {
		ConsumerWebService consWebService = null;

		try {
			String name = TPFWSSubsysUtil.extractNodeData(responseData
					.getChild("ServiceURI"));
			String ddName = TPFWSSubsysUtil.extractNodeData(responseData
					.getChild("DDName"));
			AbstractWSResource selectedRes = findObjectFromSelection(name, ddName
					, "Consumer");
			if (selectedRes != null)
				consWebService = (ConsumerWebService) selectedRes;

			TPFWSSubsysUtil.updateConsumerWSAttributes(consWebService, responseData);

		} catch (Exception e) {
			if (consWebService != null)
				consWebService.setHasAttributes(false);
			consWebService = null;
		}

		return consWebService;
	}
	

	/**
	 * Returns the first selected resource whose class fits objectType and whose name and DD name
	 * both equal the given values. It returns null if either value is null or nothing matches.
	 */
	private AbstractWSResource findObjectFromSelection(String name,
			String ddName, String objectType) {
		AbstractWSResource resource = null;
		if (name != null && ddName != null) {
			//Check for multiple selections if present
			IStructuredSelection selection = getSelection();
			for (Iterator<IStructuredSelection> iterator = selection.iterator(); iterator.hasNext();) {
				AbstractWSResource res = (AbstractWSResource) iterator.next();
				// The type test comes before the name checks, so a provider and a consumer that
				// share a name and DD name are never confused.
				if(objectType.equals("Provider") 
						&& res instanceof WebService 
						||(objectType.equals("SOAP Message Handler") 
								&& res instanceof SOAPMsgHandler)
						|| (objectType.equals("Consumer") 
								&& res instanceof ConsumerWebService)){
					if(!res.getName().equals(name))
						continue;
					if(!res.getDDName().equals(ddName))
						continue;
					else {
						resource = res;
						break;
					}
				}
					
			}
		}
		return resource;
	}

	/*
	 * (non-Javadoc)
	 * @see com.ibm.tpf.webservices.subsystem.actions.AbstractWSResourceAction#updateAttributes(com.ibm.tpf.webservices.subsystem.model.AbstractWSResource)
	 */
	protected void updateAttributes(AbstractWSResource selected) {
		adapter.resetPropertyDescriptor();
		selected.resetAttributes();
	}
	
}
