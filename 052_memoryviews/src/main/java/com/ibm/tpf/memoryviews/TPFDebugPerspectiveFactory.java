package com.ibm.tpf.memoryviews;

import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class TPFDebugPerspectiveFactory implements IPerspectiveFactory 
{

	/**
	 * These IDs are looked up in the workbench view registry, so each must match the ID its
	 * contributing plug-in registers exactly.
	 */
	private final String VIEW_ID_MONITOR = "com.ibm.debug.pdt.ui.MonitorView"; //$NON-NLS-1$
	private final String VIEW_ID_MODULES = "com.ibm.debug.pdt.ui.ModulesView"; //$NON-NLS-1$
	private final String VIEW_ID_DEBUG_CONSOLE = "com.ibm.debug.pdt.ui.DebugConsoleView"; //$NON-NLS-1$
	private final String VIEW_ID_MEMORY = "org.eclipse.debug.ui.MemoryView"; //$NON-NLS-1$
	/**
	 * Folder IDs only need to be unique within this perspective's layout.
	 */
	private final String FolderID_BOTTOM = "com.ibm.tpf.debug.perspective.bottom"; //$NON-NLS-1$
	private final String FolderID_RIGHT = "com.ibm.tpf.debug.perspective.right"; //$NON-NLS-1$
	private final String FolderID_TOP = "com.ibm.tpf.debug.perspective.top"; //$NON-NLS-1$
	
	/**
	 * Creates the initial layout for a page: bottom, right and top
	 * folders (each an instance of {@link IFolderLayout}) populated
	 * with views, plus view and perspective shortcuts.
	 *
	 * @param layout the factory used to add views and layout components to
	 *   the page
	 */
	public void createInitialLayout(IPageLayout layout)
	{
		String editorArea = layout.getEditorArea();
		
		// Each folder splits what is left of the editor area, so the order of these steps matters.
		// The bottom folder takes 30% of the height, leaving the editor 70%. The right folder then
		// takes 60% of that upper width. The top folder then takes 45% of the remaining editor
		// height.
		IFolderLayout folder = null;
		
		// Bottom folder
		folder = layout.createFolder(FolderID_BOTTOM, IPageLayout.BOTTOM, 0.7f, editorArea);
		folder.addView(VIEW_ID_DEBUG_CONSOLE);
		folder.addView(VIEW_ID_MEMORY);
		
		// Right folder
		folder = layout.createFolder(FolderID_RIGHT, IPageLayout.RIGHT, 0.4f, editorArea);
		folder.addView(IDebugUIConstants.ID_VARIABLE_VIEW);
		folder.addView(IDebugUIConstants.ID_BREAKPOINT_VIEW);
		folder.addView(IDebugUIConstants.ID_REGISTER_VIEW);
		folder.addView(VIEW_ID_MONITOR);
		folder.addView(VIEW_ID_MODULES);
		folder.addView(IPageLayout.ID_OUTLINE);
		
		// Top folder
		folder = layout.createFolder(FolderID_TOP, IPageLayout.TOP, 0.45f, editorArea);
		folder.addView(IDebugUIConstants.ID_DEBUG_VIEW);		

		// Adds the same views placed above to the Show View shortcuts, so each one can be reopened
		// from the menu after the user closes it.
		setViewShortCuts(layout);
		setPerspectiveShortCuts(layout);
	}
	
	
	private void setPerspectiveShortCuts(IPageLayout layout)
	{
		layout.addPerspectiveShortcut("com.ibm.tpf.core.TPFPerspective"); //$NON-NLS-1$
		layout.addPerspectiveShortcut("com.ibm.tpf.debug.perspective"); //$NON-NLS-1$
		layout.addPerspectiveShortcut("org.eclipse.rse.ui.view.SystemPerspective"); //$NON-NLS-1$
		layout.addPerspectiveShortcut("org.eclipse.hyades.trace.internal.ui.tracePerspective"); //$NON-NLS-1$
	}
	
	private void setViewShortCuts(IPageLayout layout)
	{
		layout.addShowViewShortcut(VIEW_ID_DEBUG_CONSOLE);
		layout.addShowViewShortcut(VIEW_ID_MEMORY);
		layout.addShowViewShortcut(IDebugUIConstants.ID_VARIABLE_VIEW);
		layout.addShowViewShortcut(IDebugUIConstants.ID_BREAKPOINT_VIEW);
		layout.addShowViewShortcut(IDebugUIConstants.ID_REGISTER_VIEW);
		layout.addShowViewShortcut(IDebugUIConstants.ID_DEBUG_VIEW);		
		layout.addShowViewShortcut(VIEW_ID_MONITOR);
		layout.addShowViewShortcut(VIEW_ID_MODULES);
		layout.addShowViewShortcut(IPageLayout.ID_OUTLINE);
	}
	
}
