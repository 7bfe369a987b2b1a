package com.ibm.tpf.configuration;

import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.util.TPFUtil;

/**
 * Keeps the enterprise configuration version that was applied, where
 * TPFUtil.getCurrentEnterpriseVersionFromConfiguration reads it.
 */
public class TPFConfigurationUtil {

	public static void persistEnterpriseVersion(String version) {
		if (version != null && TPFPlugin.getDefault() != null) {
			TPFPlugin.getDefault().getPreferenceStore().setValue(TPFUtil.PREF_ENTERPRISE_VERSION, version);
		}
	}
}
