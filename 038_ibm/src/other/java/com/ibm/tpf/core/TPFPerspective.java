package com.ibm.tpf.core;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * Implements the creation of the TPF Perspective.
 * Lays out the views and adds the view shortcuts used in the perspective.
 * 
 */
public class TPFPerspective implements IPerspectiveFactory
{
    /**
     * Attribute LOGPREFIX -- written to trace the
     * Class Package & possibly Method & description
     */
    public static String LOGPREFIX = null;
    
    /**
     * Attribute TRACEPREFIX -- written to trace the
     * Class Package & possibly Method & description
     */
    public static String TRACEPREFIX = null;

    // -- Instance Variables --
    private Thread thread = null;
	
	public TPFPerspective()
	{
        // Both prefixes are static but reset by every constructor call. They stay null until the
        // first perspective is built.
        TRACEPREFIX = new String(": " + this.getClass().getName() + ": ");  //$NON-NLS-1$ //$NON-NLS-2$
        this.thread = Thread.currentThread();
        LOGPREFIX = new String("- " + this.getClass().getName() + ": ");
		
        if (TPFCorePlugin.DEBUG)
            TPFCorePlugin.writeTrace(this.getClass().getName(), "entered and exiting TPFPerspective() - ctor", 300); //$NON-NLS-1$
    }
		
	/**
	 * Implements the createInitialLayout method of the IPerspectiveFactory interface.
	 */
	public void createInitialLayout(IPageLayout factory)
	{
        if (TPFCorePlugin.DEBUG)
        {
            TPFCorePlugin.writeTrace(this.getClass().getName(), "START PERSPECTIVE LAYOUT:", 300);
            TPFCorePlugin.writeTrace(this.getClass().getName(), "entered createInitialLayout(IPageLayout factory)", 300); //$NON-NLS-1$
        }

        String editorArea = factory.getEditorArea();
				
        // The ratio is the share given to the left or top part. Here the new folder takes the left
        // 30% of the editor area.
        IFolderLayout folderTopLeft = factory.createFolder("topLeft", IPageLayout.LEFT, (float) 0.30, editorArea); //$NON-NLS-1$
        // This folder is placed relative to "topLeft" by id, so topLeft must be created first.
        // topLeft keeps the top 75% and bottomLeft gets 25%.
        IFolderLayout folderBottomLeft = factory.createFolder("bottomLeft", IPageLayout.BOTTOM, (float) 0.75, "topLeft"); //$NON-NLS-1$ //$NON-NLS-2$
        // Created before topRight, so it spans beneath both the editor and topRight, taking the
        // lower 25%.
        IFolderLayout folderBottomRight = factory.createFolder("bottomRight", IPageLayout.BOTTOM, (float) 0.75, editorArea); //$NON-NLS-1$
        // For RIGHT, the editor keeps the left 70% and topRight gets 30%.
        IFolderLayout folderRight = factory.createFolder("topRight", IPageLayout.RIGHT, (float) 0.70, editorArea); //$NON-NLS-1$  
        
        folderTopLeft.addView("com.ibm.tpf.core.view.TPFProjectNavigator"); //$NON-NLS-1$
        folderBottomLeft.addView(IPageLayout.ID_PROP_SHEET);
		folderBottomRight.addView("com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView");  //$NON-NLS-1$
        folderRight.addView(IPageLayout.ID_OUTLINE);
        // The console is added as a second tab in the bottomRight folder.
        folderBottomRight.addView("com.ibm.tpf.util.ui.TPFCommonConsole");  //$NON-NLS-1$
        
        factory.addShowViewShortcut(IPageLayout.ID_OUTLINE);
        factory.addShowViewShortcut("com.ibm.tpf.connectionmgr.errorlist.zOSErrorListView");  //$NON-NLS-1$
        factory.addShowViewShortcut(IPageLayout.ID_RES_NAV);      // for the ResourceNavigatorView
        factory.addShowViewShortcut(IPageLayout.ID_PROP_SHEET);   // for properties
                
        if (TPFCorePlugin.DEBUG)
            TPFCorePlugin.writeTrace(this.getClass().getName(), "exiting createInitialLayout(IPageLayout factory)", 300); //$NON-NLS-1$
	}

}
