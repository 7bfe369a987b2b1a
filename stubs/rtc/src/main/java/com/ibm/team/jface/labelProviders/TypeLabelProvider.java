/*
 * Stand-in for the RTC (Jazz SCM) client's com.ibm.team.jface.labelProviders.TypeLabelProvider, written from its callers in
 * the TPF RTC integration: a label provider that sets the text and image of a viewer label.
 */
package com.ibm.team.jface.labelProviders;

import org.eclipse.jface.viewers.BaseLabelProvider;
import org.eclipse.jface.viewers.IViewerLabelProvider;
import org.eclipse.jface.viewers.ViewerLabel;

public abstract class TypeLabelProvider extends BaseLabelProvider implements IViewerLabelProvider
{
	public abstract void updateLabel(ViewerLabel label, Object element);
}
