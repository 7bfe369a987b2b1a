/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.jface.labelProviders.ITypeLabelProviderFactory, written from its callers in
 * the TPF RTC integration: makes the label provider of a type of element.
 */
package com.ibm.team.jface.labelProviders;

import org.eclipse.jface.viewers.IViewerLabelProvider;

public interface ITypeLabelProviderFactory
{
	public IViewerLabelProvider createTypeLabeler();
}
