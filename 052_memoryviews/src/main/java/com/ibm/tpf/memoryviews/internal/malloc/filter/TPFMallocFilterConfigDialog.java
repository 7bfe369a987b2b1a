/*
 * Lets the user pick, create, remove and edit the malloc filters held by the shared
 * TPFMallocFilterManager singleton. A combo lists the filter names, two push buttons create or
 * remove a filter, and an embedded TPFMallocViewFilterComposite edits the current filter's fields.
 * Switching filters, creating one and cancelling first settle any unsaved edits in the composite
 * through checkPendingChange. After each change, initComp re-reads the names and the selection
 * from the manager, so the manager's state decides what is shown. OK saves dirty edits and turns
 * filtering on.
 */
package com.ibm.tpf.memoryviews.internal.malloc.filter;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * This dialog allows creating a new filter instance, changing the current filter
 * or removing the current filter.
 * <p>
 * Once the filter is added or removed, <code>TPFMallocFilterManager</code> will
 * fire the event to notify listeners that the current filter has been changed.
 * @see TPFMallocFilterManager#removeCurrentFilter()
 */
public class TPFMallocFilterConfigDialog extends TitleAreaDialog {
    private TPFMallocViewFilterComposite    _filterDetails;
    private Composite                       _filterDetailsComp;
    private Combo                           _filterList;
    private Button                          _buttonRemoveFilter;
    private Button                          _buttonNewFilter;
    /**
     * Index of the combo entry last accepted, or -1 when the list is empty; used to ignore a
     * reselection of the same entry and to restore the combo when the user keeps pending edits.
     */
    private int                             _currentSelection = -1;
    
    /**
     * One listener serves the combo and both buttons, told apart by event.widget; any event type
     * other than selection is ignored.
     */
    private Listener                        _listener = new Listener() {
        public void handleEvent(Event event) {
            if (event.type != SWT.Selection)
                return;
            if (event.widget == _filterList) {
                // Reselecting the entry that is already current does nothing, so no save prompt
                // appears.
                if (_filterList.getSelectionIndex() == _currentSelection)
                    return;
                handleFilterChanged(event);
            }else if (event.widget == _buttonNewFilter) {
                createNewFilter(event);
            }else if (event.widget == _buttonRemoveFilter) {
                removeCurrentFilter(event);
            }
        }
    };
    
    /**
     * Constructor.
     * @param parentShell the parent shell.
     */
    public TPFMallocFilterConfigDialog(Shell parentShell) {
        super(parentShell);
    }

    /**
     * With no stored filter, one is created first so that the detail controls have a current
     * filter to load. Cancelling it cancels this dialog before it is built.
     * @see org.eclipse.jface.window.Window#open()
     */
    public int open() {
        if (TPFMallocFilterManager.getInstance().getFilterNameList().length == 0){
            TPFMallocFilterNewDialog dlg = new TPFMallocFilterNewDialog(getParentShell());
            int rc = dlg.open();
            if (rc != Window.OK) {
                // super.open() never runs on this path, so the return code is set here to match
                // the CANCEL that is returned.
                setReturnCode(Window.CANCEL);
                return Window.CANCEL;
            }
        }
        return super.open();
    }

    /**
     * @see org.eclipse.jface.dialogs.Dialog#createDialogArea(Composite)
     */
    protected Control createDialogArea(Composite parent) {
        parent.getShell().setText(MemoryViewsResource.textMallocFilterConfiguration);
        setTitle(MemoryViewsResource.titleMallocFilterConfiguration);
        setMessage(MemoryViewsResource.msgMallocFilterConfiguration);
        
        Composite mainComp = SystemWidgetHelpers.createComposite(parent, 1);
        
        Composite listComp = SystemWidgetHelpers.createComposite(mainComp, 4);
        _filterList = SystemWidgetHelpers.createLabeledReadonlyCombo(listComp, _listener, 
                MemoryViewsResource.textSelectFilter, MemoryViewsResource.tipSelectFilter);
        _buttonRemoveFilter = createButton(listComp, MemoryViewsResource.mallocFilterActionRemove);
        _buttonRemoveFilter.addListener(SWT.Selection, _listener);
        _buttonNewFilter = createButton(listComp, MemoryViewsResource.mallocFilterActionNew);
        _buttonNewFilter.addListener(SWT.Selection, _listener);
        
        _filterDetails = new TPFMallocViewFilterComposite(this);
        // The details get their own container so removeCurrentFilter and createNewFilter can
        // disable or enable it as a whole.
        _filterDetailsComp = SystemWidgetHelpers.createComposite(mainComp, 1);
        _filterDetails.createContents(_filterDetailsComp);

        // Must run after all controls exist, because it fills the combo and loads the details
        // composite.
        initComp();

        PlatformUI.getWorkbench().getHelpSystem().setHelp(
                parent, "com.ibm.tpf.memoryviews.cshelpid_configMallocFilter");//$NON-NLS-1$
        return mainComp;
    }
    
    /**
     * @see org.eclipse.jface.dialogs.TitleAreaDialog#setErrorMessage(String)
     */
    public void setErrorMessage(String msg){
        super.setErrorMessage(msg);
        // JFace builds the button bar after the dialog area, so OK can still be null when initComp
        // validates during createDialogArea. While an error is shown, OK stays disabled.
        if (getButton(IDialogConstants.OK_ID) != null){
            getButton(IDialogConstants.OK_ID).setEnabled(msg == null);
        }
    }
    
    /**
     * @see org.eclipse.jface.dialogs.Dialog#okPressed()
     */
    protected void okPressed() {
        TPFMallocFilterManager mgr = TPFMallocFilterManager.getInstance();
        // Only dirty edits are saved; setFilterEnabled(true) also stores the status and fires an
        // UPDATE event. A clean OK leaves the enabled status unchanged.
        if (_filterDetails.isDirty()) {
            _filterDetails.saveFilter();
            mgr.setFilterEnabled(true);
        }
        super.okPressed();
    }
    
    /**
     * @see org.eclipse.jface.dialogs.Dialog#cancelPressed()
     */
    protected void cancelPressed() {
        // checkPendingChange returns false when the user keeps invalid edits, and the dialog then
        // stays open.
        if (!checkPendingChange(getParentShell()))
            return;
        super.cancelPressed();
    }

    private Button createButton(Composite parent, String label) {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(label);
        button.setLayoutData(new GridData());
        return button;
    }
    
    /**
     * Initialize the dialog.
     */
    private void initComp(){
        TPFMallocFilterManager manager = TPFMallocFilterManager.getInstance();
        String[] filters = manager.getFilterNameList();
        if (filters.length > 0){
            _filterList.setItems(filters);
            // getFilterNameSelection returns 0 when there is no current filter. It searches
            // getFilterNameList on the unchanged map, so its index matches the order passed to
            // setItems.
            _filterList.select(manager.getFilterNameSelection());
            _currentSelection = _filterList.getSelectionIndex(); 
        }else {
            _filterList.setItems(new String[0]);
            _currentSelection = -1;
        }
        // Reloads the fields from the manager's current filter, then validates them, which can set
        // or clear the error message.
        _filterDetails.initComp();
        _filterDetails.verifyPageContents();
    }
    
    private void handleFilterChanged(Event event) {
        if (!checkPendingChange(event.widget.getDisplay().getActiveShell())){
            // The user kept invalid edits, so the combo snaps back to the previous entry.
            _filterList.select(_currentSelection);
        }else {
            // The manager fires a DEFAULT event only when the name differs from its current
            // filter.
            TPFMallocFilterManager.getInstance().setCurrentFilter(_filterList.getText());
            _currentSelection = _filterList.getSelectionIndex();
            initComp();
        }
    }
    
    /**
     * Returns true when nothing is dirty or the user's answer allows going on. With valid content,
     * YES saves and NO discards, and both return true. With invalid content, YES drops the edits,
     * and NO returns false so the caller stops.
     */
    private boolean checkPendingChange(Shell shell){
        if (_filterDetails.isDirty()){
            String currentFilterName = TPFMallocFilterManager.getInstance().getCurrentFilterName();
            MessageBox messagebox = new MessageBox(shell, SWT.YES | SWT.NO | SWT.ICON_WARNING);
            messagebox.setText(MemoryViewsResource.textMallocFilterConfiguration);
            boolean isContentValid = (_filterDetails.verifyPageContents() == null);
            if (isContentValid){
                messagebox.setMessage(
                        NLS.bind(MemoryViewsResource.msgMallocFilterSaveChangeConfirm, currentFilterName));
            }else {
                messagebox.setMessage(NLS.bind(
                        MemoryViewsResource.msgMallocFilterDropChangeConfirm, currentFilterName));
            }
            int rc = messagebox.open();
            if (isContentValid) {
                if (rc == SWT.YES)
                    _filterDetails.saveFilter();
            }else {
                if (rc != SWT.YES)
                    return false;
                // Clearing the error re-enables OK through the setErrorMessage override.
                setErrorMessage(null);
            }
        }
        return true;
    }
    
    private void createNewFilter(Event event) {
        if (!checkPendingChange(event.widget.getDisplay().getActiveShell())){
            return;
        }
        // Captured before the new-filter dialog, so the name can be compared afterwards to see
        // whether the current filter changed.
        String currentFilterName = TPFMallocFilterManager.getInstance().getCurrentFilterName();
        Shell shell = event.widget.getDisplay().getActiveShell();
        TPFMallocFilterNewDialog dlg = new TPFMallocFilterNewDialog(shell);
        int rc = dlg.open();
        if (rc == Window.OK){
            String newFilterName = TPFMallocFilterManager.getInstance().getCurrentFilterName();
            // Re-enables the controls that removeCurrentFilter disables when the last filter is
            // removed.
            _filterDetailsComp.setEnabled(true);
            _buttonRemoveFilter.setEnabled(true);
            _filterList.setEnabled(true);
            // The combo and details are reloaded only when the current filter name changed.
            if (!currentFilterName.equals(newFilterName))
                initComp();
        }else{
            // On cancel, validation runs again to restore any error message that
            // checkPendingChange may have cleared.
            setErrorMessage(_filterDetails.verifyPageContents());
        }
    }
    
    private void removeCurrentFilter(Event event) {
        // No pending-change check happens here; the confirmation covers removing the current
        // filter, whatever edits it has.
        String currentFilterName = TPFMallocFilterManager.getInstance().getCurrentFilterName();
        Shell shell = event.widget.getDisplay().getActiveShell();
        MessageBox messagebox = new MessageBox(shell, SWT.YES | SWT.NO | SWT.ICON_WARNING);
        messagebox.setMessage(
                NLS.bind(MemoryViewsResource.msgMallocFilterRemovalConfirm, currentFilterName));
        messagebox.setText(MemoryViewsResource.titleMallocFilterRemovalConfirm);
        int rc = messagebox.open();
        if (rc == SWT.YES) {
            TPFMallocFilterManager.getInstance().removeCurrentFilter();
            // The manager returns an empty name when it has no current filter, meaning the last
            // filter was removed; editing stays disabled until New creates one.
            if (TPFMallocFilterManager.getInstance().getCurrentFilterName().length() == 0){
                _filterDetailsComp.setEnabled(false);
                _buttonRemoveFilter.setEnabled(false);
                _filterList.setEnabled(false);
            }
            // Reloads the combo, which is empty after the last filter is removed, or otherwise
            // selects the filter the manager chose next.
            initComp();
        }
    }
}
