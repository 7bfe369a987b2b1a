/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.jface.labelProviders.TypeLabelProviderAdapterFactory, written from its callers in
 * the TPF RTC integration: the label provider factory of a type of element.
 */
package com.ibm.team.jface.labelProviders;

import org.eclipse.jface.viewers.IViewerLabelProvider;

public abstract class TypeLabelProviderAdapterFactory implements ITypeLabelProviderFactory
{
	public abstract IViewerLabelProvider createTypeLabeler();
}
