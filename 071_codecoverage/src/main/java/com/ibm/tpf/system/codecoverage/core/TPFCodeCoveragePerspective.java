/*
 * Builds the starting layout of the code coverage perspective: four folders are cut from around
 * the editor area and filled with the coverage, properties, progress, remote systems, outline and
 * console views. Menu shortcuts are then added for those views and three related perspectives.
 */
package com.ibm.tpf.system.codecoverage.core;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class TPFCodeCoveragePerspective implements IPerspectiveFactory {

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse.ui.IPageLayout)
	 */
	public void createInitialLayout(IPageLayout layout) 
	{
		String editorArea = layout.getEditorArea();
		// The ratio is the share kept by the left or top side, so this folder takes 35% of the
		// width beside the editor.
		IFolderLayout topLeft = layout.createFolder("topLeft", IPageLayout.LEFT, 0.35f, editorArea);  //$NON-NLS-1$
		// Splits the left folder, found by its id: it keeps the top 71% and this folder gets the
		// bottom 29%.
		IFolderLayout bottomLeft = layout.createFolder("bottomLeft", IPageLayout.BOTTOM, 0.71f, "topLeft");  //$NON-NLS-1$//$NON-NLS-2$
		IFolderLayout bottomRight = layout.createFolder("bottomRight", IPageLayout.BOTTOM, 0.71f, editorArea);  //$NON-NLS-1$
		// Made after the bottom split, so it divides only the upper editor region: the editor
		// keeps 70% and this folder takes 30% on the right.
		IFolderLayout topRight = layout.createFolder("topRight", IPageLayout.RIGHT, .7f, editorArea);  //$NON-NLS-1$
		
		topLeft.addView("com.ibm.tpf.system.codecoverage.ui.ccview"); //$NON-NLS-1$
		bottomLeft.addView("org.eclipse.ui.views.PropertySheet"); //$NON-NLS-1$
		bottomLeft.addView("org.eclipse.ui.views.ProgressView"); //$NON-NLS-1$
		
		topRight.addView("org.eclipse.rse.ui.view.systemView"); //$NON-NLS-1$
		topRight.addView("org.eclipse.ui.views.ContentOutline"); //$NON-NLS-1$
		bottomRight.addView("com.ibm.tpf.util.ui.TPFCommonConsole"); //$NON-NLS-1$

		layout.addShowViewShortcut("com.ibm.tpf.system.codecoverage.ui.ccview");  //$NON-NLS-1$
		layout.addShowViewShortcut("com.ibm.tpf.util.ui.TPFCommonConsole");  //$NON-NLS-1$
		layout.addShowViewShortcut("org.eclipse.ui.views.ProgressView");  //$NON-NLS-1$
		layout.addShowViewShortcut("org.eclipse.rse.ui.view.systemView");  //$NON-NLS-1$
		layout.addShowViewShortcut("org.eclipse.ui.views.ContentOutline");  //$NON-NLS-1$
		layout.addShowViewShortcut("org.eclipse.ui.views.PropertySheet");  //$NON-NLS-1$
		
		layout.addPerspectiveShortcut("com.ibm.tpf.core.TPFPerspective"); //$NON-NLS-1$
		layout.addPerspectiveShortcut("com.ibm.tpf.debug.perspective"); //$NON-NLS-1$
		layout.addPerspectiveShortcut("org.eclipse.rse.ui.view.SystemPerspective"); //$NON-NLS-1$
		
	}
	
}
