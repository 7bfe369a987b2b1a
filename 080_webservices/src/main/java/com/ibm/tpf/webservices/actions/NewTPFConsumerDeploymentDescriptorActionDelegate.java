package com.ibm.tpf.webservices.actions;

import com.ibm.tpf.webservices.wizards.NewConsumerWebServicesDDWizard;

/**
 * NewTPFConsumerDeploymentDescriptorActionDelegate launches the New consumer DD wizard
 */
public class NewTPFConsumerDeploymentDescriptorActionDelegate extends NewTPFProviderDeploymentDescriptorActionDelegate {

	/**
	 * The consumer wizard is plugged into the provider flow. It is created whenever none exists,
	 * so each dialog gets a fresh one.
	 */
	@Override
	protected void initWizard() {
		if (wizard == null) {
			wizard = new NewConsumerWebServicesDDWizard();
		}
	}
}
