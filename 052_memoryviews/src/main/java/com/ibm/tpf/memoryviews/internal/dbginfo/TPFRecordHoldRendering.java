/*
 * Memory rendering for the record hold view. It creates its tree content provider on demand,
 * passes forced refreshes to that provider, and keeps the top memory tab's label in step with the
 * provider's view label plus an optional notice. getContentProvider must run before forcedRefresh,
 * getLabel or becomesVisible, because those methods use the provider field it sets. The notice
 * depends on the provider's support flag and on the hosting view's auto-refresh setting.
 */
package com.ibm.tpf.memoryviews.internal.dbginfo;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.ui.TPFRecordHoldView;

import org.eclipse.debug.internal.ui.views.memory.IMemoryViewTab;
import org.eclipse.debug.internal.ui.views.memory.RenderingViewPane;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.osgi.util.NLS;
import org.eclipse.ui.PlatformUI;

public class TPFRecordHoldRendering extends TPFDebugInfoRendering
{
    private TPFRecordHoldContentProvider _contentProvider;
    private RenderingViewPane _viewPane;
    
    private final String _refreshNotice = MemoryViewsResource.tip_RecordHold_Refresh;
    private final String _unavailableNotice = MemoryViewsResource.tip_RecordHold_unavailable;
    private TPFRecordHoldView _hostingView;
    
    public TPFRecordHoldRendering(RenderingViewPane viewpane, TPFRecordHoldView view)
    {
        super(6);
        _viewPane = viewpane;
        _hostingView = view;
    }

    @Override
    protected ITreeContentProvider getContentProvider(int renderingType)
    {
        // Each call replaces the stored provider, so later label and refresh calls use the most
        // recently created one.
        _contentProvider = new TPFRecordHoldContentProvider(this, renderingType, _hostingView);
        return _contentProvider;
    }

    public void forcedRefresh()
    {
        // The order matters: the provider reloads its data first, then the rendering redraws, and
        // the tab label is rebuilt from the reloaded provider.
        _contentProvider.forcedRefresh();
        this.refresh();
        this.updateRenderingLabel();
    }

    protected void updateRenderingLabel()
    {
        // The label is left unchanged when there is no pane, no active workbench window or no top
        // tab.
        if (_viewPane == null)
            return;
        if  (PlatformUI.getWorkbench().getActiveWorkbenchWindow() == null)
            return;
        IMemoryViewTab tab = _viewPane.getTopMemoryTab();
        if (tab == null)
            return;
        tab.setTabLabel(getLabel());
    }
    public String getLabel()
    {
        String label = _contentProvider.getViewLabel();
        // A label that is still the bare view name gets the refresh notice. Otherwise, unsupported
        // content gets the unavailable notice. Only when auto-refresh is on is the label returned
        // with no notice.
        if (MemoryViewsResource.viewNameRecord_hold.equals(label))
        {
            return label + " (" + _refreshNotice + ")";
        }
        if (!_contentProvider.isSupported())
        {
            return label + " (" + _unavailableNotice + ")";
        }
        if ( _hostingView.isAutoRefreshOn())
            return label;
        return label + " (" + _refreshNotice + ")";
    }

    @Override
    public void becomesVisible()
    {
        // The thread label is refreshed before the tab label is recomputed, so the tab shows the
        // current thread.
        _contentProvider.refreshThreadLabel();
        updateRenderingLabel();
        super.becomesVisible();
    }

    protected boolean isTopControl()
    {
        if (this == _viewPane.getActiveRendering())
            return true;
        return false;
    }
    
    protected String getAddressKey(int renderingType)
    {
        // The same key is returned for every rendering type.
        return "FA"; //$NON-NLS-1$
    }

    protected String getSortMsg(String columnName, boolean isAscending)
    {
        // The view name comes from this rendering's container and is bound into the ascending or
        // descending sorting message together with the column name.
        String viewName = TPFMemoryViewsDebugRecordUtil.getTraceViewName(this.getMemoryRenderingContainer());
        return isAscending?
                NLS.bind(MemoryViewsResource.table_sorting_ascending, viewName, columnName):
                    NLS.bind(MemoryViewsResource.table_sorting_descending, viewName, columnName);
    }
}
