/*
 * Builds the initial layout of the TPF perspective. The constructor only writes a trace when DEBUG
 * is on. createInitialLayout splits the editor area into four tabbed view folders, then registers
 * the show-view, perspective and new-wizard shortcuts. Folders that are placed relative to another
 * folder refer to it by its string ID, so that folder must be created first.
 */
package com.ibm.tpf.core;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

public class TPFPerspective implements IPerspectiveFactory
{

	public TPFPerspective()
	{
		super();
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "entered and exiting TPFPerspective() - ctor",
					300);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IPerspectiveFactory#createInitialLayout(org.eclipse.ui.IPageLayout)
	 */
	public void createInitialLayout(IPageLayout factory)
	{
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "START PERSPECTIVE LAYOUT:", 300);
			TPFCorePlugin.writeTrace(this.getClass().getName(), "entered createInitialLayout(IPageLayout factory)",
					300);
		}

		String editorArea = factory.getEditorArea();

		// For LEFT the ratio is the share of the width given to the new left folder, so the
		// navigators take 30% and the editor area keeps 70%.
		IFolderLayout topLeft = factory.createFolder("topLeft", IPageLayout.LEFT, (float)0.30, editorArea);//$NON-NLS-1$

		// This folder is placed relative to "topLeft" by ID, so topLeft must already exist. For
		// BOTTOM the ratio is the top part's share, so topLeft keeps 75% of the height and this
		// folder gets 25%.
		IFolderLayout bottomLeft = factory.createFolder("bottomLeft", IPageLayout.BOTTOM, (float)0.75, "topLeft"); //$NON-NLS-1$ //$NON-NLS-2$

		// The editor area is already narrowed by topLeft, so this folder spans only the right-hand
		// columns. The editor keeps 75% of the height.
		IFolderLayout bottomRight = factory.createFolder("bottomRight", IPageLayout.BOTTOM, (float)0.75, editorArea); //$NON-NLS-1$

		// The editor area is split again after bottomRight, so this folder sits beside the
		// shortened editor. The editor keeps 70% of the width and the outline gets 30%.
		IFolderLayout topRight = factory.createFolder("topRight", IPageLayout.RIGHT, (float)0.70, editorArea); //$NON-NLS-1$

		// The two navigators share one tabbed folder.
		topLeft.addView("com.ibm.tpf.core.view.TPFProjectNavigator"); //$NON-NLS-1$
		topLeft.addView("com.ibm.tpf.dfdl.core.project.navigator"); //$NON-NLS-1$

		bottomLeft.addView("org.eclipse.ui.views.PropertySheet"); //$NON-NLS-1$
		bottomLeft.addView("org.eclipse.ui.views.ProgressView"); //$NON-NLS-1$

		bottomRight.addView("com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView"); //$NON-NLS-1$
		bottomRight.addView("com.ibm.tpf.util.ui.TPFCommonConsole"); //$NON-NLS-1$

		topRight.addView("org.eclipse.ui.views.ContentOutline"); //$NON-NLS-1$

		// These entries only populate the Show View menu and open nothing. Some IDs, such as the
		// details view and the job log, are not placed in any folder, so they appear only on
		// request.
		factory.addShowViewShortcut("com.ibm.tpf.core.view.TPFProjectNavigator"); //$NON-NLS-1$
		factory.addShowViewShortcut("com.ibm.tpf.core.ProjectNavigatorDetailsView"); //$NON-NLS-1$
		factory.addShowViewShortcut("com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView"); //$NON-NLS-1$
		factory.addShowViewShortcut("com.ibm.tpf.ztpf.sourcescan.ignore.IgnoredErrorList"); //$NON-NLS-1$
		factory.addShowViewShortcut("com.ibm.tpf.util.ui.TPFCommonConsole"); //$NON-NLS-1$
		factory.addShowViewShortcut("org.eclipse.ui.views.ProgressView"); //$NON-NLS-1$
		factory.addShowViewShortcut("com.ibm.tpf.core.joblog.TPFJobLogView"); //$NON-NLS-1$
		factory.addShowViewShortcut("com.ibm.tpf.system.codecoverage.ui.ccview");
		factory.addShowViewShortcut("org.eclipse.rse.ui.view.systemView"); //$NON-NLS-1$
		factory.addShowViewShortcut("org.eclipse.ui.views.ContentOutline"); //$NON-NLS-1$
		factory.addShowViewShortcut("org.eclipse.ui.views.PropertySheet"); //$NON-NLS-1$
		factory.addShowViewShortcut("com.ibm.tpf.dfdl.core.project.navigator"); //$NON-NLS-1$

		// This perspective's own ID is listed, which keeps it reachable from the perspective
		// switcher.
		factory.addPerspectiveShortcut("com.ibm.tpf.core.TPFPerspective"); //$NON-NLS-1$
		factory.addPerspectiveShortcut("com.ibm.tpf.debug.perspective"); //$NON-NLS-1$
		factory.addPerspectiveShortcut("com.ibm.tpf.system.codecoverage.perspective");
		factory.addPerspectiveShortcut("org.eclipse.rse.ui.view.SystemPerspective"); //$NON-NLS-1$
		factory.addPerspectiveShortcut("org.eclipse.hyades.trace.internal.ui.tracePerspective"); //$NON-NLS-1$

		// These entries populate the File > New shortcut menu while the perspective is active.
		factory.addNewWizardShortcut("com.ibm.tpf.core.wizards.newsubproject"); //$NON-NLS-1$
		factory.addNewWizardShortcut("com.ibm.tpf.core.wizards.newtpffilter"); //$NON-NLS-1$
		factory.addNewWizardShortcut("com.ibm.tpf.core.wizards.newtpffolder"); //$NON-NLS-1$
		factory.addNewWizardShortcut("com.ibm.tpf.core.wizards.newtpffile"); //$NON-NLS-1$
		factory.addNewWizardShortcut("com.ibm.tpf.core.wizards.newTPFBuildscript"); //$NON-NLS-1$

		factory.addNewWizardShortcut("com.ibm.tpf.core.ui.wizards.NewDLMBuildScriptWizard"); //$NON-NLS-1$
		factory.addNewWizardShortcut("com.ibm.tpf.core.ui.wizards.NewDLLBuildScriptWizard"); //$NON-NLS-1$
		factory.addNewWizardShortcut("com.ibm.tpf.core.ui.wizards.NewLLMBuildScriptWizard"); //$NON-NLS-1$
		factory.addNewWizardShortcut("com.ibm.tpf.core.ui.wizards.NewLSETBuildScriptWizard"); //$NON-NLS-1$
		factory.addNewWizardShortcut("com.ibm.tpf.core.make.ui.wizards.NewTPFMakefileWizard"); //$NON-NLS-1$
		if (TPFCorePlugin.DEBUG)
		{
			TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting createInitialLayout(IPageLayout factory)",
					300);
		}

	}

}
