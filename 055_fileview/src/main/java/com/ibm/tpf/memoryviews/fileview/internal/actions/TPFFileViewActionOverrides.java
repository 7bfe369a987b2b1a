package com.ibm.tpf.memoryviews.fileview.internal.actions;

import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IContributionManagerOverrides;

/**
 * The overrides of the file monitor tree's context menu: the menu's own overrides, where it has
 * any, apply to each item unchanged.
 */
public class TPFFileViewActionOverrides implements IContributionManagerOverrides
{
	private final IContributionManagerOverrides _overrides;

	public TPFFileViewActionOverrides(IContributionManagerOverrides overrides)
	{
		_overrides = overrides;
	}

	public Integer getAccelerator(IContributionItem item)
	{
		return _overrides == null ? null : _overrides.getAccelerator(item);
	}

	public String getAcceleratorText(IContributionItem item)
	{
		return _overrides == null ? null : _overrides.getAcceleratorText(item);
	}

	public Boolean getEnabled(IContributionItem item)
	{
		return _overrides == null ? null : _overrides.getEnabled(item);
	}

	public String getText(IContributionItem item)
	{
		return _overrides == null ? null : _overrides.getText(item);
	}

	public Boolean getVisible(IContributionItem item)
	{
		return _overrides == null ? null : _overrides.getVisible(item);
	}
}
