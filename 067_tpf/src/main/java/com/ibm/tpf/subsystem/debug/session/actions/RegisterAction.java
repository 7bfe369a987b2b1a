package com.ibm.tpf.subsystem.debug.session.actions;

import com.ibm.etools.systems.core.ui.actions.SystemBaseAction;
import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.etools.systems.filters.SystemFilterPoolReferenceManagerProvider;
import com.ibm.etools.systems.filters.SystemFilterStringReference;
import com.ibm.etools.systems.filters.impl.SystemFilterReferenceImpl;
import com.ibm.etools.systems.model.SystemConnection;
import com.ibm.etools.systems.subsystems.SubSystem;
import com.ibm.etools.systems.subsystems.SubSystemHelpers;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.subsystem.debug.core.DebugRegistrar;
import com.ibm.tpf.subsystem.debug.core.IDebugMessages;
import com.ibm.tpf.subsystem.debug.core.ITPFDbgConstants;
import com.ibm.tpf.subsystem.debug.core.InvalidRegistrationInfoException;
import com.ibm.tpf.subsystem.debug.core.RegistrationPacket;
import com.ibm.tpf.subsystem.debug.core.TPFDbgSubSystem;
import com.ibm.tpf.subsystem.debug.core.TPFDbgSubSystemFactory;
import com.ibm.tpf.subsystem.debug.core.XMLRegistrationPacket;
import com.ibm.tpf.system.core.TPFPlugin;

import java.util.ResourceBundle;
import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.widgets.Shell;

/**
 * Registers the selected session filters with their hosts, sending one request per host name.
 */
public class RegisterAction extends SystemBaseAction implements
		ITPFDbgConstants, IDebugMessages {

	// internal to me only...
	int registrationType = 1;

	public RegisterAction(String text, ImageDescriptor image, Shell parent,
			int registrationType) {
		super(text, image, parent);
		this.registrationType = registrationType;
		allowOnMultipleSelection(true);
	}

	public RegisterAction(String text, String tooltip, ImageDescriptor image,
			Shell parent, int registrationType) {
		super(text, tooltip, image, parent);
		this.registrationType = registrationType;
		allowOnMultipleSelection(true);
	}

	public RegisterAction(String text, String tooltip, String description,
			ImageDescriptor image, Shell parent, int registrationType) {
		super(text, tooltip, description, image, parent);
		this.registrationType = registrationType;
		allowOnMultipleSelection(true);
	}

	public RegisterAction(ResourceBundle rb, String prefix,
			ImageDescriptor image, Shell parent, int registrationType) {
		super(rb, prefix, image, parent);
		this.registrationType = registrationType;
		allowOnMultipleSelection(true);
	}

	public RegisterAction(String text, Shell parent, int registrationType) {
		super(text, parent);
		this.registrationType = registrationType;
		allowOnMultipleSelection(true);
	}

	public RegisterAction(String text, String tooltip, Shell parent,
			int registrationType) {
		super(text, tooltip, parent);
		this.registrationType = registrationType;
		allowOnMultipleSelection(true);
	}

	public RegisterAction(String text, String tooltip, String description,
			Shell parent, SystemConnection parentConnection,
			int registrationType) {
		super(text, tooltip, description, parent);
		this.registrationType = registrationType;
		allowOnMultipleSelection(true);
	}

	public RegisterAction(String text, String tooltip, String description,
			Shell parent, int registrationType) {
		super(text, tooltip, description, parent);
		this.registrationType = registrationType;
		allowOnMultipleSelection(true);
	}

	public RegisterAction(ResourceBundle rb, String prefix, Shell parent,
			int registrationType) {
		super(rb, prefix, parent);
		this.registrationType = registrationType;
		allowOnMultipleSelection(true);
	}

	/**
	 * True only for a filter reference whose provider is a TPFDbgSubSystem; the registrationType
	 * argument does not affect the result.
	 */
	public boolean checkObjectType(Object selectedObject, int registrationType) {
		if (selectedObject instanceof SystemFilterReferenceImpl) {
			SystemFilterReferenceImpl systemFilter = (SystemFilterReferenceImpl) selectedObject;
			SystemFilterPoolReferenceManagerProvider provider = systemFilter
					.getProvider();
			if (provider != null && provider instanceof TPFDbgSubSystem) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Returns null for anything that is not a filter reference, and doReg skips those entries.
	 */
	private SystemFilterReferenceImpl getSystemFilter(Object selectedObject) {
		if (selectedObject instanceof SystemFilterReferenceImpl) {
			return (SystemFilterReferenceImpl) selectedObject;
		} else {
			return null;
		}
	}

	public void run() {
		IStructuredSelection selections = (IStructuredSelection) getSelection();
		Object[] selected = selections.toArray();
		doReg(selected);
	}

	public void doReg(Object[] selected) {
		SystemFilterReferenceImpl filter = null;
		SystemFilterStringReference[] filterStrings = null;
		RegistrationPacket packet = null;
		SystemConnection parentConnection = null;
		int debugCount = 0;
		int PAcount = 0;
		int requestType = -1;

		Vector servers = new Vector();
		boolean foundServer = false;

		// The console is cleared once per run, before any per-filter failure messages are written.
		TPFPlugin.getDefault().clearConsole(); // clears the console view

		for (int i = 0; i < selected.length; i++) {
			filter = getSystemFilter(selected[i]);
			if (filter != null) {

				filterStrings = filter.getSystemFilterStringReferences();
				// Only the first filter string of each filter is registered.
				String filterString = filterStrings[0].getString();

				try {
					packet = new RegistrationPacket(filterString,
							registrationType);
				} catch (InvalidRegistrationInfoException e) {
					SystemMessage msg = TPFPlugin.getDefault().getPluginMessage(
							"TPFT2007");

					TPFPlugin.getDefault().writeMsg(msg);

					msg = e.getSystemMessage();
					TPFPlugin.getDefault().writeMsg(msg);

					TPFCorePlugin.writeTrace(this.getClass().getName(),
							"Registration failed -- " + e.getMessage(),
							30);
					// An invalid filter is reported and skipped; the other selections still
					// register.
					continue;
				}

				TPFDbgSubSystemFactory parentSubSystemFactory = (TPFDbgSubSystemFactory) SubSystemHelpers
						.getParentSubSystemFactory(filter);

				SubSystem ss = null;
				ss = (SubSystem) filter.getProvider();
				parentConnection = ss.getSystemConnection();

				// group the packets by host name; each entry is [hostname, packet, packet, ...]
				foundServer = false;
				Vector currServer = null;
				String currHostName = parentConnection.getHostName();
				// A linear search by host name; filters on the same host share one entry and end
				// up in one registration call.
				for (int j = 0; j < servers.size(); j++) {
					currServer = (Vector) servers.get(j);
					if (currServer != null) {
						String serverName = (String) currServer.firstElement();
						if (serverName.equals(currHostName)) {
							foundServer = true;
							break;
						}
					}
				}

				if (foundServer == true) {
					currServer.addElement(packet);
				} else {
					Vector newList = new Vector();
					newList.add(currHostName);
					newList.add(packet);
					servers.add(newList);
				}
			}
		}

		for (int i = 0; i < servers.size(); i++) {
			Vector curr = (Vector) servers.get(i);
			String hostname = (String) curr.firstElement();
			// Drops the host name so that the vector passed to XMLRegistrationPacket holds only
			// packets.
			curr.remove(0);

			debugCount = 0;
			PAcount = 0;

			// A host appears in servers only after a packet was added for it, so every register
			// call carries at least one packet.
			XMLRegistrationPacket xmlPacket = new XMLRegistrationPacket(curr);
			for (int j = 0; j < curr.size(); j++) {
				requestType = ((RegistrationPacket) curr.elementAt(j))
						.getRequestType();
				if (requestType == 0)
					debugCount++;
				else if (requestType == 1)
					PAcount++;
				else
					TPFCorePlugin
							.writeTrace(
									this.getClass().getName(),
									"Request Type is neither Debug nor PA. Messages in console may not show up properly.",
									30);

				// Counts only grow, so once both kinds have been seen every later packet leaves 2.
				// For types 0, 1, 0 the result is 2; for 0, 0 it is 0, the last packet's type.
				if (debugCount != 0 && PAcount != 0) // could be both
					requestType = 2;
			}
			// One call per host, in the order in which hosts were first seen in the selection.
			DebugRegistrar.register(xmlPacket.getPacket(), hostname,
					registrationType, requestType);
		}
	}

}
