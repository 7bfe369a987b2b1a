package com.ibm.etools.zos.migration.provider.handlers;

import com.ibm.etools.systems.migration.provider.handlers.ConnectionHandler;

import org.eclipse.rse.persistence.dom.RSEDOMNode;

/**
 * Reads an old z/OS connection: its z/OS system type becomes the current z/OS system type id.
 */
public class ZosConnectionHandler extends ConnectionHandler {

	public ZosConnectionHandler(RSEDOMNode node) {
		super(node);
	}

	protected String migrateSystemType(String systemType) {
		if (systemType.equals("z/OS")) { //$NON-NLS-1$
			return "com.ibm.etools.zos.system"; //$NON-NLS-1$
		}
		return super.migrateSystemType(systemType);
	}
}
