/*
 * Lets an object report whether it is linked and return its links.
 */
package com.ibm.tpf.core.persistence;

import java.util.Vector;

public interface ILinkable {
	public boolean isLinked();
	public Vector getLinks();
}
