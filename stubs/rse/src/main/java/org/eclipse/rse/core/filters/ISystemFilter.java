/*
 * Stand-in for RSE's org.eclipse.rse.core.filters.ISystemFilter, written from its callers in this
 * project: a named filter - filter strings that, for files, are path patterns such as "/u/src/*.c"
 * ("./*" = the user's home folder).
 */
package org.eclipse.rse.core.filters;

import org.eclipse.rse.core.model.IPropertySetContainer;

public interface ISystemFilter extends IPropertySetContainer
{
	/** The pool that holds the filter, or null when none does. */
	public ISystemFilterPool getParentFilterPool();

	public String getName();

	public String[] getFilterStrings();

	/** Adds a filter string at the end. */
	public void addFilterString(String filterString);

	public void setFilterStrings(String[] filterStrings);

	/** Saves the filter with its pool's owner. */
	public boolean commit();

	/** Whether the filter is made for the moment only and never saved. */
	public boolean isTransient();

	/** The configuration whose pool holds the filter, or null. */
	public ISystemFilterPoolManagerProvider getProvider();

	/** Marks the filter as one the configuration made for its default pool. */
	public void setDefault(boolean isDefault);

	/** Whether the filter's strings may not be changed (no Change action). */
	public boolean isNonChangable();

	public void setNonChangable(boolean nonChangable);

	public void setNonDeletable(boolean nonDeletable);

	public void setNonRenamable(boolean nonRenamable);

	/** Whether the filter holds one filter string only. */
	public boolean isSingleFilterStringOnly();

	public void setSingleFilterStringOnly(boolean singleStringOnly);

	public void setStringsNonChangable(boolean nonChangable);

	public void setSupportsDuplicateFilterStrings(boolean supports);

	public void setSupportsNestedFilters(boolean supports);
}
