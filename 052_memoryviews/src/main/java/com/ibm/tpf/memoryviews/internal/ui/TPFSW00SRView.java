package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.debug.pdt.internal.ui.memory.PICLMemoryBlock;
import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryBaseVerticalTableRendering;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemoryErrorRendering;
import com.ibm.tpf.memoryviews.internal.renderings.TPFMemorySW00SRSummaryRendering;
import com.ibm.tpf.memoryviews.internal.sw00sr.SW00SRMemoryMapRendering;
import com.ibm.tpf.memoryviews.internal.sw00sr.TPFMemoryDBIFBRendering;
import com.ibm.tpf.memoryviews.internal.sw00sr.TPFMemoryKeysRendering;
import com.ibm.tpf.memoryviews.internal.sw00sr.TPFMemorySW00SRCoreBlockRendering;
import com.ibm.tpf.memoryviews.mapfilelocators.ITPFMapFileConstants;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import java.io.File;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.debug.core.DebugException;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.internal.ui.views.memory.RenderingViewPane;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.widgets.Composite;

/**
 * SW00SR view: a summary pane above a details pane holding memory map, core block, keys, context,
 * file info and DBIFB renderings, all driven by one map file.
 */
public class TPFSW00SRView extends TPFDECBMemoryView
{
    private boolean configFilePromptEnabled;

    /**
     * Constructor
     */
    public TPFSW00SRView()
    {
        super();
        // Captures the config file prompt setting so it can be restored whenever the view becomes
        // visible again.
        configFilePromptEnabled = TPFMemoryViewsPlugin.getDefault().getConfigFilePrompt();
    }

    /**
     * Create the controls for the view.
     * 
     * @param parent composite
     */
    @Override
    protected void createControls( Composite parent )
    {
        // the main layout is a vertical sash form. the upper part of the form holds
        // the summary pane, the lower part of the form has a horizontal sash form
        // holding the details pane
        SashForm layoutForm = new SashForm( parent, SWT.VERTICAL );

        setLayoutForm( layoutForm );

        SashForm upperPartLayoutForm = new SashForm( layoutForm, SWT.VERTICAL );

        createUpperViewPanes( upperPartLayoutForm );

        SashForm lowerPartLayoutForm = new SashForm( layoutForm, SWT.HORIZONTAL );

        createLowerViewPanes( lowerPartLayoutForm );

        // The weights follow the order the children were created: 30 for the summary part and 70
        // for the details part.
        layoutForm.setWeights( new int[] { 30, 70 } );
    }

    /**
     * Return the command string to be executed for this view to work with the
     * stack or cursor
     * 
     * @return String
     */
    @Override
    protected String getCommandString()
    {
        // Must match getVariableMgrCmdString, which returns the same command.
        return "TPFSW00SR SUMMARY"; //$NON-NLS-1$
    }

    /**
     * Adds the default renderings to the view.
     * 
     * @param memoryBlock TPF memory block to set as a default
     */
    @Override
    protected void addDefaultRenderings( IMemoryBlock memoryBlock )
    {
        try
        {
            createRenderings( memoryBlock );
        }
        catch ( CoreException e )
        {
            // A CoreException stops the remaining renderings from being added. Renderings added
            // before the failure stay in place.
            DebugPlugin.log( e );
            e.printStackTrace();
        }
    }

    /**
     * createRenderings <br>
     * 
     * create the renderings for the view
     */
    private void createRenderings( IMemoryBlock memoryBlock ) throws CoreException, DebugException
    {
        int mapFileID;
        int displayFileID_DBIFB;
        int displayFileID_Context;
        int displayFileID_FileInfo;
        int displayFileID_Keys;

        // Configuration file IDs depend on the system type. Each z/TPF ID is one above its TPF
        // counterpart, for example map file 11 instead of 10.
        if ( iszTPF() )
        {
            mapFileID = ITPFMapFileConstants.TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_ZTPF;
            displayFileID_DBIFB = ITPFMapFileConstants.TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_DBIFB_ZTPF;
            displayFileID_Context = ITPFMapFileConstants.TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_CONTEXT_ZTPF;
            displayFileID_FileInfo = ITPFMapFileConstants.TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_FILEINFO_ZTPF;
            displayFileID_Keys = ITPFMapFileConstants.TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_KEYS_ZTPF;
        }
        else
        {
            mapFileID = ITPFMapFileConstants.TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_TPF41;
            displayFileID_DBIFB = ITPFMapFileConstants.TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_DBIFB_TPF41;
            displayFileID_Context = ITPFMapFileConstants.TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_CONTEXT_TPF41;
            displayFileID_FileInfo = ITPFMapFileConstants.TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_FILEINFO_TPF41;
            displayFileID_Keys = ITPFMapFileConstants.TYPE_SW00SR_VIEW_DISPLAY_MAP_FILE_KEYS_TPF41;
        }

        // This single map file is shared by every rendering below.
        File mapFile = getConfigurationFile( mapFileID );

        TPFMemorySW00SRSummaryRendering summaryRendering = new TPFMemorySW00SRSummaryRendering( "com.ibm.tpf.memoryviews.SW00SR.summary", //$NON-NLS-1$
                                                                                                mapFile );
        initializeRenderingInContainer( memoryBlock,
                                        "com.ibm.tpf.memoryviews.viewpane.SW00SR.summary", //$NON-NLS-1$
                                        summaryRendering );

        // The summary rendering is the one the variable manager works with.
        setVaraibleMgrRendering( summaryRendering );

        // memory map display
        IMemoryRendering rendering;
        // If the map or core block rendering cannot be built, an error rendering takes its tab, so
        // the details pane still fills and the later renderings are still added.
        try
        {
            rendering = new SW00SRMemoryMapRendering( "", mapFile );
        }
        catch ( DebugException e )
        {
            rendering = new TPFMemoryErrorRendering( "", e );
        }
        initializeRenderingInContainer( memoryBlock, "com.ibm.tpf.memoryviews.viewpane.SW00SR.details", rendering ); //$NON-NLS-1$

        // core block display
        try
        {
            rendering = new TPFMemorySW00SRCoreBlockRendering( "", mapFile, iszTPF(), this );
        }
        catch ( DebugException e )
        {
            rendering = new TPFMemoryErrorRendering( MemoryViewsResource.rendering_label_SW00SR_Core_Block, e );
        }
        
        // the core block rendering gets its own copy of the memory block so that
        // changing its address does not affect the memory block of the other renderings
        IMemoryBlock mblk = memoryBlock;
        // Only a PICLMemoryBlock can be copied. Any other block is shared with the other
        // renderings.
        if (memoryBlock instanceof PICLMemoryBlock){
        	PICLMemoryBlock mb =  (PICLMemoryBlock)memoryBlock;
        	mblk = new PICLMemoryBlock(mb.getExpression(), mb.getThreadContext(), mb.getLocation()); 
        }
        
        initializeRenderingInContainer( mblk, "com.ibm.tpf.memoryviews.viewpane.SW00SR.details", rendering ); //$NON-NLS-1$

        // keys table display
        rendering = new TPFMemoryKeysRendering( mapFile,
                                                displayFileID_Keys,
                                                MemoryViewsResource.rendering_label_SW00SR_Keys );
        // The keys, context, file info and DBIFB renderings are not wrapped in a try block. Any
        // failure here propagates out of createRenderings.
        initializeRenderingInContainer( memoryBlock, "com.ibm.tpf.memoryviews.viewpane.SW00SR.details", rendering ); //$NON-NLS-1$

        // context table display
        rendering = new TPFMemoryBaseVerticalTableRendering( mapFile,
                                                             displayFileID_Context,
                                                             MemoryViewsResource.rendering_label_SW00SR_Context );
        initializeRenderingInContainer( memoryBlock, "com.ibm.tpf.memoryviews.viewpane.SW00SR.details", rendering ); //$NON-NLS-1$

        // file info table display
        rendering = new TPFMemoryBaseVerticalTableRendering( mapFile,
                                                             displayFileID_FileInfo,
                                                             MemoryViewsResource.rendering_label_SW00SR_Fileinfo );
        initializeRenderingInContainer( memoryBlock, "com.ibm.tpf.memoryviews.viewpane.SW00SR.details", rendering ); //$NON-NLS-1$

        // DBIFB table display
        rendering = new TPFMemoryDBIFBRendering( mapFile,
                                                 displayFileID_DBIFB,
                                                 MemoryViewsResource.rendering_label_SW00SR_DBIFB );
        initializeRenderingInContainer( memoryBlock, "com.ibm.tpf.memoryviews.viewpane.SW00SR.details", rendering ); //$NON-NLS-1$
    }

    /**
     * @see com.ibm.tpf.memoryviews.internal.ui.TPFDECBMemoryView#createViewPanes()
     */
    @Override
    protected int[] createViewPanes()
    {
        // The panes are built by createUpperViewPanes and createLowerViewPanes, which
        // createControls calls.
        return null;
    }

    /**
     * Create the panes for the upper part of the sash form (summary)
     * 
     * @param composite parent
     */
    protected void createUpperViewPanes( Composite composite )
    {
        createTPFRenderingViewPane( "com.ibm.tpf.memoryviews.viewpane.SW00SR.summary", //$NON-NLS-1$
                                    MemoryViewsResource.viewPaneNameSW00SRSummary,
                                    "com.ibm.tpf.memoryviews.cshelpid_pane_sw00sr", //$NON-NLS-1$
                                    composite );

    }

    /**
     * Create the panes for the lower part of the sash form (detail)
     * 
     * @param composite parent
     */
    protected void createLowerViewPanes( Composite composite )
    {
        // This container ID must match the one createRenderings and viewVisibilityChanged use for
        // the detail tabs.
        createTPFRenderingViewPane( "com.ibm.tpf.memoryviews.viewpane.SW00SR.details", //$NON-NLS-1$
                                    MemoryViewsResource.viewPaneNameSW00SRDetails,
                                    "com.ibm.tpf.memoryviews.cshelpid_pane_sw00sr", //$NON-NLS-1$
                                    composite );

    }

    /**
     * Returns a list of file type constants into the TPFMapFileUtil that represent
     * allowed configuration file types for the perspective.
     * 
     * @param isZTPF boolean indicating if the system is z/TPF
     * @return int[] specific list of constants into the TPFMapFileUtil
     */
    @Override
    public int[] getConfigFileTypeList( boolean isZTPF )
    {
        return TPFMapFileUtil.getViewConfigFileTypeList( ITPFMapFileConstants.VIEW_ID_SW00SR, isZTPF );
    }

    /**
     * When the view is hidden, the current prompt setting is saved and the global prompt is forced
     * on. When it is shown again, the saved setting is put back.
     */
    @Override
    protected void viewVisibilityChanged( boolean isVisible )
    {
        if ( isVisible )
        {
            TPFMemoryViewsPlugin.getDefault().setConfigFilePrompt( configFilePromptEnabled );
        }
        else // while the view is hidden the prompt setting is saved and then reset
        {
            configFilePromptEnabled = TPFMemoryViewsPlugin.getDefault().getConfigFilePrompt();
            TPFMemoryViewsPlugin.getDefault().setConfigFilePrompt( true );
            hideRenderingTabs( (RenderingViewPane)getContainer( "com.ibm.tpf.memoryviews.viewpane.SW00SR.details" ) ); //$NON-NLS-1$
            // The "rendering.wi" container may not exist, so its tabs are only hidden when it is
            // found.
            if ( ( (RenderingViewPane)getContainer( "rendering.wi" ) ) != null )
            {
                hideRenderingTabs( (RenderingViewPane)getContainer( "rendering.wi" ) );
            }
        }
    }

    /**
     * SW00SR view specific command string
     * 
     * @return the command string
     */
    @Override
    protected String getVariableMgrCmdString()
    {
        return "TPFSW00SR SUMMARY";//$NON-NLS-1$
    }
}
