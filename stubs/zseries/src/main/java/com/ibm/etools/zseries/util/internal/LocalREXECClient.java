/*
 * Part of the stand-in for IBM z/OS tooling (com.ibm.etools.zseries.util): the REXEC client of a
 * z/OS-style host (see AbstractREXECClient; it signs on with its command info's sign-on).
 */
package com.ibm.etools.zseries.util.internal;

import com.ibm.etools.zseries.util.rexec.AbstractREXECClient;
import com.ibm.etools.zseries.util.rexec.REXECCommandInfo;

public class LocalREXECClient extends AbstractREXECClient
{
	public LocalREXECClient(REXECCommandInfo info)
	{
		super(info);
	}
}
