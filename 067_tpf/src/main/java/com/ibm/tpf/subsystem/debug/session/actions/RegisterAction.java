/*
 * Applies a registration operation to the selected debug-subsystem sessions, grouped by host.
 * updateSelection enables the action only when every selected item is a filter reference of a
 * TPFDbgSubSystem, and run passes the selection to doReg. doReg builds a RegistrationPacket from
 * each session and gathers the packets per host name. It then sends each host one XML request,
 * tagged with a session type taken from the mix of request types. Hosts whose request succeeds go
 * to the session tracker.
 */
package com.ibm.tpf.subsystem.debug.session.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.subsystem.debug.core.DebugRegistrar;
import com.ibm.tpf.subsystem.debug.core.IDebugMessages;
import com.ibm.tpf.subsystem.debug.core.ITPFDbgConstants;
import com.ibm.tpf.subsystem.debug.core.InvalidRegistrationInfoException;
import com.ibm.tpf.subsystem.debug.core.RegistrationPacket;
import com.ibm.tpf.subsystem.debug.core.TPFDbgSubSystem;
import com.ibm.tpf.subsystem.debug.core.XMLRegistrationPacket;
import com.ibm.tpf.subsystem.debug.core.ui.TPFServerPreferencePage;
import com.ibm.tpf.subsystem.debug.custom.reg.CustomDebugRegUtil;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.highlight.sessions.TPFHeartbeatThreadManager;
import com.ibm.tpf.system.highlight.sessions.TPFSystemSessionRegistrationTracker;
import com.ibm.tpf.system.util.RegistrationActionEnum;
import com.ibm.tpf.system.util.SessionTypeEnum;

import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.core.filters.ISystemFilterReference;
import org.eclipse.rse.core.model.IHost;
import org.eclipse.rse.core.subsystems.ISubSystem;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class RegisterAction extends SystemBaseAction implements
		ITPFDbgConstants, IDebugMessages {

	/**
	 * The operation sent with every packet and request; it defaults to connect, but both
	 * constructors overwrite it.
	 */
	RegistrationActionEnum registrationType = RegistrationActionEnum.DBG_OPERATION_CONNECT;

	public RegisterAction(String text, Shell parent, RegistrationActionEnum registrationType) {
		super(text, parent);
		this.registrationType = registrationType;
		// Lets the action run on several sessions at once; doReg groups them by host.
		allowOnMultipleSelection(true);
	}

	public RegisterAction(String text, String tooltip, String description,
			Shell parent, RegistrationActionEnum registrationType) {
		super(text, parent);
		setToolTipText(tooltip);
		setDescription(description);
		this.registrationType = registrationType;
		allowOnMultipleSelection(true);
	}

	/**
	 * @return whether the object is a session of a TPF debug (or PA, or code coverage) subsystem
	 */
	public boolean checkObjectType(Object selectedObject, RegistrationActionEnum registrationType) {
		if (selectedObject instanceof ISystemFilterReference) {
			ISubSystem provider = ((ISystemFilterReference) selectedObject).getSubSystem();
			if (provider != null && provider instanceof TPFDbgSubSystem) {
				return true;
			}
		}
		return false;
	}

	private ISystemFilterReference getSystemFilter(Object selectedObject) {
		if (selectedObject instanceof ISystemFilterReference) {
			return (ISystemFilterReference) selectedObject;
		} else {
			return null;
		}
	}

	public boolean updateSelection(IStructuredSelection selection) {
		Object[] selected = selection.toArray();
		for (int i = 0; i < selected.length; i++) {
			if (!checkObjectType(selected[i], registrationType))
				return false;
		}
		// An empty selection leaves the action disabled even though the loop found nothing to
		// reject.
		return selected.length > 0;
	}

	public void run() {
		IStructuredSelection selections = getSelection();
		Object[] selected = selections.toArray();
		doReg(selected);
	}

	/**
	 * Sends one registration request to each host of the selected sessions, holding the packets
	 * of all its sessions. A session whose filter string cannot be read is reported and skipped.
	 */
	public void doReg(Object[] selected) {
		ISystemFilterReference filter = null;
		RegistrationPacket packet = null;
		IHost parentConnection = null;
		Vector<Vector<Object>> servers = new Vector<Vector<Object>>();
		java.util.Map<String, IHost> hosts = new java.util.HashMap<String, IHost>();
		// Clearing first means the console shows only messages from this run, such as the failures
		// reported below.
		TPFPlugin.getDefault().clearConsole(); // clears the console view
		for (int i = 0; i < selected.length; i++) {
			filter = getSystemFilter(selected[i]);
			if (filter != null) {
				// Only the first filter string describes the session and any later ones are
				// ignored; a filter with none is skipped without a message.
				String[] filterStrings = filter.getReferencedFilter().getFilterStrings();
				if (filterStrings.length == 0)
					continue;
				try {
					packet = new RegistrationPacket(filterStrings[0], SessionTypeEnum.DUMMY,
							registrationType, filter.getName());
					packet.setCustomRegistration(CustomDebugRegUtil.getPersistedCustomRegForFilter(filter.getReferencedFilter()));
				} catch (InvalidRegistrationInfoException e) {
					SystemMessage msg = TPFPlugin.getDefault().getPluginMessage(
							"TPFT2007");
					TPFPlugin.getDefault().writeMsg(msg);
					msg = e.getSystemMessage();
					TPFPlugin.getDefault().writeMsg(msg);
					TPFCorePlugin.writeTrace(this.getClass().getName(),
							"Registration failed -- " + e.getMessage(),
							30);
					// A failed packet is left out of its host's request while the other sessions
					// still go through.
					continue;
				}
				parentConnection = filter.getSubSystem().getHost();
				// one request per host: its name first, then its packets
				Vector<Object> currServer = null;
				String currHostName = parentConnection.getHostName();
				// Keyed by host name, so connections sharing a name collapse into one request, and
				// the last one seen is the one handed to the tracker.
				hosts.put(currHostName, parentConnection);
				// Linear search over the groups, matching each group's first element, which is
				// still the host name at this stage.
				for (int j = 0; j < servers.size(); j++) {
					if (currHostName.equals(servers.get(j).firstElement())) {
						currServer = servers.get(j);
						break;
					}
				}
				if (currServer != null) {
					currServer.addElement(packet);
				} else {
					Vector<Object> newList = new Vector<Object>();
					newList.add(currHostName);
					newList.add(packet);
					servers.add(newList);
				}
			}
		}
		// Example: sessions A and B on host h1 and C on h2 give groups [h1, pA, pB] and [h2, pC],
		// so two requests are sent.
		for (int i = 0; i < servers.size(); i++) {
			Vector<Object> curr = servers.get(i);
			String hostname = (String) curr.firstElement();
			// Removing the host name leaves only packets, which both the XML packet and the cast
			// below need; a String left here would fail that cast.
			curr.remove(0);
			int debugCount = 0;
			int PAcount = 0;
			int coverageCount = 0;
			XMLRegistrationPacket xmlPacket = new XMLRegistrationPacket(curr, null, ""); //$NON-NLS-1$
			for (int j = 0; j < curr.size(); j++) {
				int requestType = ((RegistrationPacket) curr.elementAt(j)).getRequestType();
				// Types 0, 1 and 3 feed the three counters; any other type is only traced and does
				// not change the chosen session type.
				if (requestType == 0)
					debugCount++;
				else if (requestType == 1)
					PAcount++;
				else if (requestType == 3)
					coverageCount++;
				else
					TPFCorePlugin.writeTrace(this.getClass().getName(),
							"Request Type is neither Debug nor PA. Messages in console may not show up properly.", //$NON-NLS-1$
							30);
			}
			// Example: two type-0 packets and one type-1 packet give MIXED; only type-3 packets
			// give CODECOVERAGE; type 0 with type 3 stays DEBUG; type 1 with type 3 gives PA.
			SessionTypeEnum requestType = SessionTypeEnum.DEBUG;
			if (debugCount != 0 && PAcount != 0) // could be both
				requestType = SessionTypeEnum.MIXED;
			else if (PAcount != 0)
				requestType = SessionTypeEnum.PA;
			else if (coverageCount != 0 && debugCount == 0)
				requestType = SessionTypeEnum.CODECOVERAGE;
			// The tracker and heartbeat are touched only when the registrar reports success, and
			// the heartbeat starts only in a running workbench with the highlight decorator
			// enabled.
			if (DebugRegistrar.register(xmlPacket.getPacket(), hostname,
					registrationType, requestType)) {
				// the heartbeat now asks this host which sessions are registered (it stops when it has no host)
				TPFSystemSessionRegistrationTracker.getInstance().addActiveHost(hosts.get(hostname));
				if (PlatformUI.isWorkbenchRunning() && PlatformUI.getWorkbench().getDecoratorManager().getEnabled(TPFServerPreferencePage.highlightDecoratorId))
					TPFHeartbeatThreadManager.getInstance().startHeartbeat();
			}
		}
	}
}
