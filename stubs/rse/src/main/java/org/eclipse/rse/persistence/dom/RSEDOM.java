/*
 * Stand-in for RSE's org.eclipse.rse.persistence.dom.RSEDOM, written from its callers in this
 * project: the persistent form of one profile, the root node (type Profile, named by the profile).
 */
package org.eclipse.rse.persistence.dom;

public class RSEDOM extends RSEDOMNode
{
	public RSEDOM(String profileName)
	{
		super(null, "Profile", profileName); //$NON-NLS-1$
	}
}
