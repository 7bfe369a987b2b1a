/*
 * Provides a memory view that shows a single record hold rendering for the expression "ecbptr",
 * with an auto-refresh switch kept in the plugin preference store. createViewPanes reads the saved
 * switch and builds the one rendering pane. addDefaultRenderings, setAutoRefresh and refresh all
 * work through that pane, so createViewPanes must run before them. The rendering receives this
 * view as its auto-refresh status holder and reads the switch back through isAutoRefreshOn.
 */
package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.core.ITPFAutoRefreshStatusHolder;
import com.ibm.tpf.memoryviews.internal.dbginfo.TPFRecordHoldRendering;

import org.eclipse.debug.core.model.IMemoryBlock;
import org.eclipse.debug.internal.ui.views.memory.RenderingViewPane;
import org.eclipse.debug.ui.memory.IMemoryRendering;
import org.eclipse.jface.preference.IPreferenceStore;

public class TPFRecordHoldView extends TPFMemoryAbstractView implements ITPFAutoRefreshStatusHolder
{

    /**
     * Set only in createViewPanes; it is dereferenced without a null check by setAutoRefresh and
     * refresh.
     */
    private RenderingViewPane _viewPane;
    /**
     * In-memory copy of the preference, loaded in createViewPanes and updated by setAutoRefresh.
     */
    private boolean _autoRefreshStatus = false;

    /**
     * Public Constructor
     */
    public TPFRecordHoldView ()
    {
        super();
        // Sets the starting expression that the view evaluates for its memory block.
        setExpression( "ecbptr" ); //$NON-NLS-1$
    }

    /**
     * Determine if the information in the view is auto refreshed.
     * 
     * @param status boolean flag
     */
    @Override
    public void setAutoRefresh( boolean status )
    {
        _autoRefreshStatus = status;

        IPreferenceStore store = TPFMemoryViewsPlugin.getDefault().getPreferenceStore();
        // The preference is stored as a boolean, and createViewPanes reads it back as the string
        // "true".
        store.setValue( "com.ibm.tpf.memoryviews.status.autoUpdate.RH", status ); //$NON-NLS-1$

        IMemoryRendering rendering = _viewPane.getActiveRendering();

        // A null or different active rendering fails this test, so only the preference and field
        // change; a record hold rendering is refreshed right away.
        if ( rendering instanceof TPFRecordHoldRendering == false )
        {
            return;
        }

        ( (TPFRecordHoldRendering)rendering ).forcedRefresh();
    }

    /**
     * @see com.ibm.tpf.memoryviews.internal.ui.TPFMemoryAbstractView#addDefaultRenderings(org.eclipse.debug.core.model.IMemoryBlock)
     * 
     * @param memoryBlock memory block
     */
    @Override
    protected void addDefaultRenderings( IMemoryBlock memoryBlock )
    {
        // Passes the view pane and this view, so the rendering can ask this view whether
        // auto-refresh is on.
        initializeRenderingInContainer( memoryBlock,
                                        "com.ibm.tpf.memoryviews.viewpane.RecodeHold", //$NON-NLS-1$
                                        new TPFRecordHoldRendering( _viewPane, this ) );
    }

    /**
     * @see com.ibm.tpf.memoryviews.internal.ui.TPFMemoryAbstractView#createViewPanes()
     */
    @Override
    protected int[] createViewPanes()
    {
        IPreferenceStore store = TPFMemoryViewsPlugin.getDefault().getPreferenceStore();
        String status = store.getString( "com.ibm.tpf.memoryviews.status.autoUpdate.RH" ); //$NON-NLS-1$
        // Any stored value other than "true", including an unset key, leaves auto-refresh off.
        if ( "true".equals( status ) )
        {
            _autoRefreshStatus = true;
        }
        else
        {
            _autoRefreshStatus = false;
        }

        _viewPane = createTPFRenderingViewPane( "com.ibm.tpf.memoryviews.viewpane.RecodeHold", //$NON-NLS-1$
                                                "", //$NON-NLS-1$
                                                "com.ibm.tpf.memoryviews.cshelpid_pane_record_hold", //$NON-NLS-1$
                                                getLayoutForm() );

        // One weight for the single pane, so it fills the whole layout form.
        return new int[] { 100 };
    }

    /**
     * @see com.ibm.tpf.memoryviews.internal.ui.TPFMemoryAbstractView#getConfigFileTypeList(boolean)
     * 
     * @param isZTPF
     */
    @Override
    public int[] getConfigFileTypeList( boolean isZTPF )
    {
        // Returns null, meaning this view supplies no configuration file type list.
        return null;
    }

    /**
     * @see com.ibm.tpf.memoryviews.internal.ui.TPFMemoryAbstractView#createViewPane()
     */
    @Override
    protected TPFRenderingViewPane createViewPane()
    {
        // Uses the reduced pane, which places the rendering in the form without a toolbar or title
        // label.
        return new TPFRenderingViewPaneReduced( this );
    }

    /**
     * @see com.ibm.tpf.memoryviews.internal.ui.TPFMemoryAbstractView#refresh()
     */
    @Override
    public void refresh()
    {
        IMemoryRendering rendering = _viewPane.getActiveRendering();
        if ( rendering == null )
        {
            return;
        }
        if ( rendering instanceof TPFRecordHoldRendering )
        {
            ( (TPFRecordHoldRendering)rendering ).forcedRefresh();
        }
    }

    public boolean isAutoRefreshOn()
    {
        // Reports the field as loaded or last set; it does not re-read the preference store.
        return _autoRefreshStatus;
    }

}
