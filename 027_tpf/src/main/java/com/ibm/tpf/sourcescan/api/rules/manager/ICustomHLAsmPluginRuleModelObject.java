package com.ibm.tpf.sourcescan.api.rules.manager;

/**
 * Marker interface for a custom HLASM plugin rule model object.
 */
public interface ICustomHLAsmPluginRuleModelObject {

}
