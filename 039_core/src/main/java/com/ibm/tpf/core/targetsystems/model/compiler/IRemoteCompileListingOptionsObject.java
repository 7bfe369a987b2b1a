/*
 * Marker interface that adds no members of its own to the remote compile object contract.
 */
package com.ibm.tpf.core.targetsystems.model.compiler;

public interface IRemoteCompileListingOptionsObject extends
		IRemoteCompileObject {

}
