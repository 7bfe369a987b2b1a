/*
 * Shows one malloc category as a table, picked by the rendering type used as an index into the
 * name and icon arrays below (0 changed, 1 in use, 2 freed). createControl wires the table and
 * registers this rendering with the info manager and with the site's synchronization service for
 * the "malloc_selection" property, and dispose undoes both. When a row is selected, its Map is
 * broadcast through that service. Peer renderings then select the matching row, and each keeps the
 * last value so refresh can restore the selection after reloading rows. The tab label is rebuilt
 * from the manager's counts for this type on each refresh.
 */
package com.ibm.tpf.memoryviews.internal.malloc;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;
import com.ibm.tpf.memoryviews.internal.actions.RefreshMallocRenderingAction;
import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.malloc.actions.TPFMallocGetMoreActioin;
import com.ibm.tpf.memoryviews.internal.renderings.TPFAbstractDebugInfoRendering;

import java.lang.reflect.InvocationTargetException;
import java.util.Map;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.debug.core.model.IDebugTarget;
import org.eclipse.debug.internal.ui.views.memory.IMemoryViewTab;
import org.eclipse.debug.internal.ui.views.memory.RenderingViewPane;
import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.progress.IProgressService;
import org.eclipse.ui.progress.UIJob;

public class TPFMallocRendering extends TPFAbstractDebugInfoRendering implements IPropertyChangeListener {
  
  private RefreshMallocRenderingAction _refreshAction;

  private TPFMallocGetMoreActioin getMoreMallocAction;
    
  private TPFMallocInfoManager _infoManager; 
  
  /**
   * Indexed by rendering type. getLabel checks the range, but getImage and refreshRenderingLabel
   * index directly, so the type must be 0 to 2.
   */
  private String[] _renderingNames = {
      MemoryViewsResource.viewPaneNameChanged,
      MemoryViewsResource.viewPaneNameInUse,
      MemoryViewsResource.viewPaneNameFreed};
  
  /**
   * Icon IDs in the same order as _renderingNames.
   */
  private String[] _imageIDs = {
      "com.ibm.tpf.memoryviews.icon.changed_e", 
      "com.ibm.tpf.memoryviews.icon.inuse_e",
      "com.ibm.tpf.memoryviews.icon.freed_e"};
  
  private RenderingViewPane _viewPane;
  
  /**
   * Last selection map received through propertyChange, or null. It is read by resumeSelection
   * after the table reloads.
   */
  private Map<String, String> malloc_selection;
  
  public TPFMallocRendering(RenderingViewPane viewPane, TPFMallocInfoManager infoMgr, int type) {
    super(type);
    
    _viewPane = viewPane;
    _infoManager = infoMgr;
  }
  
  /**
   * Turns SWT selection events on table rows into "malloc_selection" broadcasts. The row's data is
   * sent with the given rendering as the event source.
   */
  private class TPFMallocTableSelectionProvider implements Listener
  {
    private final AbstractMemoryRendering parentRendering;
    
    TPFMallocTableSelectionProvider(AbstractMemoryRendering rendering) {
      parentRendering = rendering;
    }
    
    public void handleEvent(Event event) {
      if (event.type == SWT.Selection && event.item instanceof TableItem) {
        Object data = ((TableItem)event.item).getData();
        fireSelectionChangedEvent(data,parentRendering);
      }
    }

  }
 
  public Control createControl(Composite parent) {
    Control control =  super.createControl(parent);
    
    this.getTableViewer().getTable().addListener(SWT.Selection,new TPFMallocTableSelectionProvider(this));

    // Sets the tab label on the UI thread about 500 ms after the control is built. As a system job
    // it stays out of the progress views.
    UIJob packJob =  new UIJob("pack") {
      public IStatus runInUIThread(IProgressMonitor monitor) {
        refreshRenderingLabel();
        return Status.OK_STATUS;
      }      
    };
    
    packJob.setSystem(true);
    packJob.schedule(500);
    
    // Removed again in dispose, in the same order as it is added here.
    _infoManager.addReferenceRendering(this);
    
   // Listens only for "malloc_selection", the property that fireSelectionChangedEvent sends.
   getMemoryRenderingContainer().getMemoryRenderingSite().getSynchronizationService().addPropertyChangeListener(this,new String[] {"malloc_selection"});
    
    return control;
  }
   
  // keeps the selected malloc entry in sync with the other renderings
  public void propertyChange(PropertyChangeEvent event) {
    if (event.getProperty() == null)
      return;
    
    if (event.getProperty().equals("malloc_selection")) {
      // Values that are not Maps are ignored. A null value clears the stored selection.
      if (event.getNewValue() == null || event.getNewValue() instanceof Map) {
        malloc_selection= (Map<String, String>) event.getNewValue();
        // Events this rendering sent itself are skipped, so a row selection does not loop back.
        // Hidden renderings only store the value.
        if ( isVisible() && event.getSource()!=null && event.getSource() != this ) {
          TableViewer tableviewer = this.getTableViewer();
          TableItem[] items = tableviewer.getTable().getItems();
          for (int i=0; i< items.length; i++) {
            Object item_data = items[i].getData();
            // Matches on whole-map equality, so every key and value must agree. Only the first
            // match is selected and scrolled into view.
            if (item_data!=null && item_data instanceof Map && ((Map)item_data).equals(malloc_selection)) {
              tableviewer.getTable().select(i);
              tableviewer.getTable().showSelection();
              return;
            }
          }
          
          // No matching row, so any stale selection is cleared.
          tableviewer.getTable().deselectAll();
        }
      }
    }
   }

  public String getLabel() {
    int malloc_Type = getRenderingType();
    
    if (malloc_Type >= 0 && malloc_Type < _renderingNames.length) {
      return _renderingNames[malloc_Type];
    } else {
      return "";
    }
  }
  
  public Image getImage() {
    // Not range-checked, unlike getLabel.
    return TPFMemoryViewsPlugin.getDefault().getImage(_imageIDs[getRenderingType()]);
  }

  public void refresh() {
    if (!isVisible()) {
      return;
    }
    
    TableViewer tableViewer = getTableViewer();
    
    // Guards against a refresh that arrives after the table control is gone.
    if (tableViewer == null || tableViewer.getControl() == null || tableViewer.getControl().isDisposed()) {
      return;
    }
    refreshRenderingLabel();
    
    // Reloads the rows first, because resumeSelection looks at the new items.
    tableViewer.refresh();
    
    resumeSelection();
    
    //save debug record
    writeDebugRecord(tableViewer);
  }
  
  private void resumeSelection()
  {
    TableViewer tableViewer = this.getTableViewer();
    // Runs only when nothing is selected, rows exist and a selection was received. Unlike
    // propertyChange, it compares only the "ADDR" value. Every matching row is selected, activated
    // and broadcast again.
    if ( this.getTableViewer().getSelection().isEmpty() && 
        tableViewer.getTable().getItems().length > 0 && 
        this.malloc_selection != null ) {
      TableItem[] items = tableViewer.getTable().getItems();
      for (int i=0; i< items.length; i++) {
        if (items[i].getData() instanceof Map ) {
          Map map = (Map)items[i].getData();
          if ( map.get("ADDR").equals (malloc_selection.get("ADDR") ) ) {
            tableViewer.getTable().select(i);
            this.activated();
            fireSelectionChangedEvent(map, this);
          }
        }
      }
    }
  }

  public void dispose() {
    _infoManager.removeReferenceRendering(this);
    // Unregisters from the manager and the synchronization service before the superclass tears
    // down the control.
    this.getMemoryRenderingContainer().getMemoryRenderingSite().getSynchronizationService().removePropertyChangeListener(this);
    super.dispose();
  }
  
  public void updateRenderingLabel(String label) {
    // Labels the pane's top tab and does nothing when the pane has no tab.
    IMemoryViewTab tab = _viewPane.getTopMemoryTab();
    
    if (tab == null)
      return;
    
    tab.setTabLabel(label);
  }

  protected TPFMallocInfoManager getTPFMallocInfoManager() {
    return _infoManager;
  }
  
  protected void createPopupMenuActions() {
    super.createPopupMenuActions();

    // The refresh action's ID joins the site's registered name, the debug-record delimiter and
    // this rendering's label.
    _refreshAction = new RefreshMallocRenderingAction(_infoManager, 
        getMemoryRenderingContainer().getMemoryRenderingSite().getSite().getRegisteredName() + 
        TPFMemoryViewsDebugRecordUtil.delimiter + 
        getLabel());
    
    getMoreMallocAction = new TPFMallocGetMoreActioin(_infoManager, getRenderingType());
  }
    
  // override the content in popup menu
  protected void fillContextMenu() {
    MenuManager menu = getPopupMenuManager();
    
    menu.add(_goToAddressAction);
    
    int[] nums = _infoManager.getMallocNumbers(getRenderingType());
    
    // The "get more" entry appears only when the two counts the manager returns for this type
    // differ.
    if (nums[0] != nums[1]) {
      menu.add(getMoreMallocAction);
    }

    menu.add(new Separator());
    
    menu.add(_refreshAction);

    menu.add(_filterAction);
    
    menu.add(new Separator());
    
    menu.add(_copyTableAction);
    
    menu.add(_printTableAction);
  }
  
  private void refreshRenderingLabel() {
    int malloc_type = getRenderingType();
    
    int[] num = _infoManager.getMallocNumbers(malloc_type);
    
    // With equal counts the label is just the category name. For example, counts {120, 50} give
    // the name followed by the message bound with 50 and then 120.
    if (num[0] == num[1]) {
      updateRenderingLabel(_renderingNames[malloc_type]);
    }
    else {
      updateRenderingLabel(_renderingNames[malloc_type] +
          NLS.bind(MemoryViewsResource.malloc_msg_numbers, new Object[]{new Integer(num[1]), new Integer(num[0])}));
    }
  }
  
  /**
   * Sends the event through the progress service's runInUI, with no scheduling rule. The old value
   * is null and the source is the given rendering, which lets receivers ignore their own events.
   * Failures are only printed.
   */
  private void fireSelectionChangedEvent(final Object data, 
                                         final AbstractMemoryRendering  rendering) 
{
  IWorkbench wb = PlatformUI.getWorkbench();
  IProgressService ps = wb.getProgressService();
  try {
    ps.runInUI(ps, new IRunnableWithProgress() {
        public void run(IProgressMonitor pm) throws InvocationTargetException, InterruptedException {
          firePropertyChangedEvent(
              new PropertyChangeEvent(rendering,"malloc_selection",null,data));
        }
    }, null);
  } catch (InvocationTargetException e) {
    e.printStackTrace();
  } catch (InterruptedException e) {
    e.printStackTrace();
  }
}


  
  public String[] getAllOptions(int malloc_type) {
    return _infoManager.getAllOptions(malloc_type);
  }
  
  /**
   * Returns the columns currently shown, taken from the manager's saved titles.
   */
  public String[] getSelectedOptions(int malloc_type) {
    return _infoManager.getColumnTitles(malloc_type);
  }


  @Override
  protected String getAddressKey(int renderingType) {
    // Same key that resumeSelection compares rows by.
    return "ADDR";
  }


  @Override
  protected String[] getColumnTitles(int renderType) {
    return _infoManager.getColumnTitles(renderType);
  }


  @Override
  protected void saveColumnTitles(int type, String[] titles) {
    _infoManager.saveColumnTitles(type, titles);
  }


  @Override
  protected IBaseLabelProvider getLabelProvider(String[] columnTitles) {
    return new TPFMallocLabelProvider(columnTitles);
  }


  @Override
  protected ITreeContentProvider getContentProvider(int renderingType) {
    // Uses this rendering's own type and ignores the parameter.
    return new TPFMallocContentProvider(_infoManager, getRenderingType());
  }
 
  @Override
  protected String getSorterID() {
    return "com.ibm.tpf.memoryviews.malloc.sorter";
  }

  @Override
  protected IDebugTarget getDebugTarget() {
    return _infoManager.getDebugTarget();
  }

}
