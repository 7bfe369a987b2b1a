/*
 * Stand-in for RSE's org.eclipse.rse.connectorservice.dstore.util.StatusMonitor, written from its
 * callers in this project: waits for a DataStore command's status element to be updated by its
 * miner (its name leaves "start": "done", or the miner's failure status).
 */
package org.eclipse.rse.connectorservice.dstore.util;

import org.eclipse.dstore.core.model.DataElement;

public class StatusMonitor
{
	/** Waits until the miner has updated status. */
	public void waitForUpdate(DataElement status) throws InterruptedException
	{
		while ("start".equals(status.getName())) //$NON-NLS-1$
		{
			Thread.sleep(50);
		}
	}
}
