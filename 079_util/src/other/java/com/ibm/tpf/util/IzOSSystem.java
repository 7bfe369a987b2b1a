package com.ibm.tpf.util;

import com.ibm.etools.systems.model.impl.SystemSignonInformation;

/**
 * Methods specific to z/OS systems.
 */
public interface IzOSSystem
{
	/**
	 * @return The user information for this z/OS system
	 */
	public SystemSignonInformation getUserInformation();
}
