package com.ibm.tpf.sourcescan.api.rules.manager;

/**
 * This interface is implemented by a local plugin rule marker.
 */
public interface IEnterprisePluginRuleModelObject {

}
