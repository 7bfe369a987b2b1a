/*
 * Maps old system type names to RSE system type ids during connection migration. TPF, z/OS and
 * Linux for zSeries get fixed ids, and any other name goes to the base ConnectionHandler.
 */
package com.ibm.tpf.system.rse.migration.handlers;

import com.ibm.etools.systems.migration.provider.handlers.ConnectionHandler;

import org.eclipse.rse.persistence.dom.RSEDOMNode;

public class TPFSystemConnectionHandler extends ConnectionHandler {

	public TPFSystemConnectionHandler(RSEDOMNode node) {
		super(node);
	}
	
	protected String migrateSystemType(String systemType) {
		// Matching is exact and case-sensitive.
		if (systemType.equals("TPF")) { //$NON-NLS-1$
			return "com.ibm.tpf.system.tpf"; //$NON-NLS-1$
		} else if (systemType.equals("z/OS")) { //$NON-NLS-1$
			return "com.ibm.etools.zos.system"; //$NON-NLS-1$
		} else if (systemType.equals("Linux for zSeries")) { //$NON-NLS-1$
			return "com.ibm.etools.zlinux.system"; //$NON-NLS-1$
		} else {
			return super.migrateSystemType(systemType);
		}
	}
}
