/*
 * Stand-in for RSE's org.eclipse.rse.internal.core.filters.SystemFilter, written from its callers
 * in this project: a named filter with its filter strings (path patterns for files) and the
 * attributes a configuration sets on the filters it makes (default, not changeable, ...).
 */
package org.eclipse.rse.internal.core.filters;

import java.util.Set;
import java.util.TreeSet;

import org.eclipse.rse.core.filters.ISystemFilter;
import org.eclipse.rse.core.filters.ISystemFilterPool;
import org.eclipse.rse.core.filters.ISystemFilterPoolManagerProvider;
import org.eclipse.rse.core.model.PropertySetContainer;

public class SystemFilter extends PropertySetContainer implements ISystemFilter
{
	static final String DEFAULT = "default"; //$NON-NLS-1$
	static final String NON_CHANGABLE = "nonChangable"; //$NON-NLS-1$
	static final String NON_DELETABLE = "nonDeletable"; //$NON-NLS-1$
	static final String NON_RENAMABLE = "nonRenamable"; //$NON-NLS-1$
	static final String SINGLE_STRING = "singleFilterStringOnly"; //$NON-NLS-1$
	static final String STRINGS_NON_CHANGABLE = "stringsNonChangable"; //$NON-NLS-1$
	static final String DUPLICATE_STRINGS = "supportsDuplicateFilterStrings"; //$NON-NLS-1$
	static final String NESTED = "supportsNestedFilters"; //$NON-NLS-1$

	private final String name;
	private String[] filterStrings;
	private final Set<String> attributes = new TreeSet<String>();
	SystemFilterPool pool;

	public SystemFilter(String name, String[] filterStrings)
	{
		this.name = name;
		this.filterStrings = filterStrings == null ? new String[0] : filterStrings.clone();
	}

	public String getName()
	{
		return name;
	}

	public ISystemFilterPool getParentFilterPool()
	{
		return pool;
	}

	public ISystemFilterPoolManagerProvider getProvider()
	{
		return pool == null ? null : pool.getProvider();
	}

	public String[] getFilterStrings()
	{
		return filterStrings.clone();
	}

	public void setFilterStrings(String[] strings)
	{
		filterStrings = strings == null ? new String[0] : strings.clone();
		changed();
	}

	public void addFilterString(String filterString)
	{
		String[] strings = new String[filterStrings.length + 1];
		System.arraycopy(filterStrings, 0, strings, 0, filterStrings.length);
		strings[filterStrings.length] = filterString;
		setFilterStrings(strings);
	}

	/** The filters here belong to a pool and are saved with it. */
	public boolean isTransient()
	{
		return false;
	}

	public boolean commit()
	{
		changed();
		return true;
	}

	/** Tells the owning pool (if any) that the filter changed. */
	private void changed()
	{
		if (pool != null)
		{
			pool.changed();
		}
	}

	/** The attributes set, joined by ",", as they are saved. */
	String getAttributes()
	{
		return String.join(",", attributes); //$NON-NLS-1$
	}

	/** Sets the attributes saved by getAttributes (without telling the pool). */
	void loadAttributes(String saved)
	{
		attributes.clear();
		for (String a : saved == null ? new String[0] : saved.split(",")) //$NON-NLS-1$
		{
			if (a.length() > 0)
			{
				attributes.add(a);
			}
		}
	}

	private void set(String attribute, boolean on)
	{
		if (on ? attributes.add(attribute) : attributes.remove(attribute))
		{
			changed();
		}
	}

	public void setDefault(boolean isDefault)
	{
		set(DEFAULT, isDefault);
	}

	public boolean isNonChangable()
	{
		return attributes.contains(NON_CHANGABLE);
	}

	public void setNonChangable(boolean nonChangable)
	{
		set(NON_CHANGABLE, nonChangable);
	}

	public void setNonDeletable(boolean nonDeletable)
	{
		set(NON_DELETABLE, nonDeletable);
	}

	public void setNonRenamable(boolean nonRenamable)
	{
		set(NON_RENAMABLE, nonRenamable);
	}

	public boolean isSingleFilterStringOnly()
	{
		return attributes.contains(SINGLE_STRING);
	}

	public void setSingleFilterStringOnly(boolean singleStringOnly)
	{
		set(SINGLE_STRING, singleStringOnly);
	}

	public void setStringsNonChangable(boolean nonChangable)
	{
		set(STRINGS_NON_CHANGABLE, nonChangable);
	}

	public void setSupportsDuplicateFilterStrings(boolean supports)
	{
		set(DUPLICATE_STRINGS, supports);
	}

	public void setSupportsNestedFilters(boolean supports)
	{
		set(NESTED, supports);
	}

	public String toString()
	{
		return name;
	}
}
