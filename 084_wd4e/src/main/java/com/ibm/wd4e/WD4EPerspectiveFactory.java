/*
 * Builds the initial workbench layout for a perspective when the workbench calls
 * createInitialLayout with a fresh page layout. It first registers menu shortcuts and action sets,
 * then splits the editor area into four view folders, each placed relative to the editor area. It
 * ends by turning off the Unix and Linux remote system types, which changes workbench-wide
 * preferences as well as this layout.
 */
package com.ibm.wd4e;

import org.eclipse.debug.ui.IDebugUIConstants;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.core.RSEPreferencesManager;
import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class WD4EPerspectiveFactory implements IPerspectiveFactory
{	
	public static final String COPY_RIGHT = "  Licensed Materials - Property of Sample Vendor, 5724-T07, Copyright Sample Vendor 2018 All rights reserved.  US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Sample Vendor.";
	public static final String ID = "com.ibm.wd4e.WD4EPerspectiveFactory.id";
	
	private static final String ZOS_PROJECTS_VIEW_ID = "com.ibm.ftt.customizations.systemz.projects.view";
	private static final String REMOTE_ERROR_LIST_ID = "com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView";
	private static final String PROPERTY_GROUP_MANAGER_VIEW_ID = "com.ibm.ftt.ui.properties.propertiesmanagerview";
	private static final String REALTIME_PARSING_ID = "com.ibm.ftt.projects.core.RealtimeParsingActionSet";
	private static final String ZOS_FILE_SYSTEM_MAPPING_VIEW_ID = "com.ibm.ftt.rse.mvs.client.ui.views.mappingview";
	private static final String EGIT_REPO_VIEW_ID = "org.eclipse.egit.ui.RepositoriesView";
	private static final String EGIT_STAGING_VIEW_ID = "org.eclipse.egit.ui.StagingView";
	private static final String EGIT_PERSPECTIVE_ID = "org.eclipse.egit.ui.GitRepositoryExploring";
	
	/**
	 * The folder handles are only assigned inside createInitialLayout, and the shown code does not
	 * read them afterwards.
	 */
	private IFolderLayout _topLeft;
	private IFolderLayout _topLeft2;
	private IFolderLayout _bottom;
	private IFolderLayout _topRight;
	
	/**
	 * Shortcuts only add entries to the New and Show View menus, while addView actually places
	 * views in the layout.
	 */
	public void createInitialLayout(IPageLayout layout) 
	{
		//Perspective
		layout.addPerspectiveShortcut(ID);
		
		// Views
		layout.addShowViewShortcut(ZOS_PROJECTS_VIEW_ID);
		layout.addShowViewShortcut(IPageLayout.ID_BOOKMARKS);
		layout.addShowViewShortcut(IPageLayout.ID_OUTLINE);
		layout.addShowViewShortcut(IPageLayout.ID_PROP_SHEET);
		layout.addShowViewShortcut(ZOS_FILE_SYSTEM_MAPPING_VIEW_ID);
		layout.addShowViewShortcut(REMOTE_ERROR_LIST_ID);
		layout.addShowViewShortcut(PROPERTY_GROUP_MANAGER_VIEW_ID);
		layout.addShowViewShortcut(EGIT_REPO_VIEW_ID);
		layout.addShowViewShortcut(EGIT_STAGING_VIEW_ID);
		
		// Perspectives
		layout.addPerspectiveShortcut(IDebugUIConstants.ID_DEBUG_PERSPECTIVE);
		layout.addPerspectiveShortcut(EGIT_PERSPECTIVE_ID); 
		
		//Actions sets
		layout.addActionSet(IDebugUIConstants.LAUNCH_ACTION_SET);
		layout.addActionSet(REALTIME_PARSING_ID);
		layout.addActionSet(IDebugUIConstants.LAUNCH_ACTION_SET);
		layout.addActionSet(IDebugUIConstants.DEBUG_ACTION_SET);
				        
		layout.setEditorAreaVisible(true);
		String editorArea = layout.getEditorArea();
		
		// BOTTOM with 0.7 gives the editor the top 70% of the height and this folder the bottom
		// 30%.
		_bottom = layout.createFolder("bottom", IPageLayout.BOTTOM, 0.7f, editorArea);
		_bottom.addView(REMOTE_ERROR_LIST_ID);
		_bottom.addView("org.eclipse.rse.ui.view.systemTableView");
		_bottom.addView(PROPERTY_GROUP_MANAGER_VIEW_ID);
		_bottom.addView(IPageLayout.ID_PROP_SHEET);
		_bottom.addView(EGIT_STAGING_VIEW_ID);

		// Each later split divides only the editor's remaining space, so these ratios compound:
		// this folder takes 20% of the width, leaving 80%.
		_topLeft = layout.createFolder("topLeft", IPageLayout.LEFT, 0.2f, editorArea);
		_topLeft.addView(ZOS_PROJECTS_VIEW_ID);
		_topLeft.addView(EGIT_REPO_VIEW_ID);
		
		// Takes 25% of the remaining 80%, which is 20% of the full width, and sits between topLeft
		// and the editor.
		_topLeft2 = layout.createFolder("topLeft2", IPageLayout.LEFT, 0.25f, editorArea);
		_topLeft2.addView(IPageLayout.ID_OUTLINE);
		
		// The editor keeps 65% of its remaining 60%, about 39% of the width, and this folder gets
		// about 21%.
		_topRight = layout.createFolder("topRight", IPageLayout.RIGHT, 0.65f, editorArea);
		_topRight.addView("org.eclipse.rse.ui.view.systemView");
		
		// Disable the Unix and Linux system types
		IRSESystemType unix = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEM_UNIX_ID);
		// This setting persists in the remote system preferences and is reapplied every time the
		// initial layout is built.
		RSEPreferencesManager.setIsSystemTypeEnabled(unix, false);
		IRSESystemType linux = RSECorePlugin.getTheCoreRegistry().getSystemTypeById(IRSESystemType.SYSTEM_LINUX_ID);
		RSEPreferencesManager.setIsSystemTypeEnabled(linux, false);
	}
}
