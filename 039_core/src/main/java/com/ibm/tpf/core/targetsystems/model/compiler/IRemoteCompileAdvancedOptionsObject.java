package com.ibm.tpf.core.targetsystems.model.compiler;

/**
 * Marker type for advanced option objects.
 */
public interface IRemoteCompileAdvancedOptionsObject extends
		IRemoteCompileObject {

}
