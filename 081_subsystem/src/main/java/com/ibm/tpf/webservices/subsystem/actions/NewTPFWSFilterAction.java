/*
 * Creates web service filters that each accept exactly one filter string, with no duplicate
 * strings and no nested filters.
 */
package com.ibm.tpf.webservices.subsystem.actions;

import com.ibm.tpf.system.core.TPFSystemNewFilterAction;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.swt.widgets.Shell;

/**
 * Customized new filter action for TPF web services.
 */
public class NewTPFWSFilterAction extends TPFSystemNewFilterAction {

	public NewTPFWSFilterAction(Shell shell, ISystemFilterPool pool) {
		super(shell, pool);
	}

	/**
	 * Applies the parent's setup first, so these three restrictions take precedence over any it
	 * sets.
	 */
	protected void configureNewFilter(ISystemFilter filter) {
		super.configureNewFilter(filter);
		(filter).setSingleFilterStringOnly(true);
		(filter).setSupportsDuplicateFilterStrings(false);
		(filter).setSupportsNestedFilters(false);
	}

}
