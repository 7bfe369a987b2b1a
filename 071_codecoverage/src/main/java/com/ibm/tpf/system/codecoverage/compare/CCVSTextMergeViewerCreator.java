package com.ibm.tpf.system.codecoverage.compare;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.IViewerCreator;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;

/**
 * Content viewer creator for the Compare Editor.
 * 
 * Creates a CCVSTextMergeViewer, which allows the sources
 * to be decorated through a LineBackgroundListener.
 * 
 * @see org.eclipse.compare.IViewerCreator
 */
public class CCVSTextMergeViewerCreator implements IViewerCreator
{
	/**
	 * Builds a new viewer on every call and hands on the configuration unchanged. The viewer reads
	 * its LTE key properties from that configuration.
	 */
	public Viewer createViewer(Composite parent, CompareConfiguration config)
	{
		return new CCVSTextMergeViewer(parent, SWT.NONE, config);
	}
}
