package com.ibm.tpf.sourcescan.api.rules.manager;

/**
 * Marker interface for an enterprise plugin rule used by the model.
 */
public interface IEnterprisePluginRuleForModel {

}
