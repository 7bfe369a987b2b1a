/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.repository.rcp.ui.internal.utils.EclipseAdapterFactory, written from its callers in
 * the TPF RTC integration: the base of the adapter factories of the team UI: the adapter types are those of the factory's registration.
 */
package com.ibm.team.repository.rcp.ui.internal.utils;

import com.ibm.team.internal.filesystem.ui.adapters.AbstractAdaptableRemoteResource;

import org.eclipse.core.runtime.IAdapterFactory;
import org.eclipse.ui.IActionFilter;

public abstract class EclipseAdapterFactory implements IAdapterFactory
{
	private static final Class<?>[] TYPES = { AbstractAdaptableRemoteResource.class, IActionFilter.class };

	@SuppressWarnings("rawtypes")
	public abstract Object getAdapter(Object adaptableObject, Class adapterType);

	public Class<?>[] getAdapterList()
	{
		return TYPES;
	}
}
