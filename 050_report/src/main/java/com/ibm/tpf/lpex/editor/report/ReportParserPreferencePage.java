/*
 * Builds a workbench preference page with four sections: two read-only tables of macro families, a
 * table of enterprise log filters that can only be copied, and an editable table of personal
 * filters. createContents registers this page as the SelectionListener for every button and both
 * filter column headers. It also registers the page as the selection listener of both filter
 * viewers, so widgetSelected dispatches clicks and selectionChanged re-runs validateButtons. All
 * changes to personal filters go through the shared _userFilterContentProvider, which performOk
 * saves through saveFilters and performDefaults resets. Export and import read and write a
 * user-chosen XML path through RandomFilterFile.
 */
package com.ibm.tpf.lpex.editor.report;

import com.ibm.tpf.lpex.editor.report.filter.EnterpriseFilterFile;
import com.ibm.tpf.lpex.editor.report.filter.RandomFilterFile;
import com.ibm.tpf.lpex.editor.report.filter.ReportFilter;
import com.ibm.tpf.lpex.editor.report.filter.ReportFilterComposite;
import com.ibm.tpf.lpex.editor.report.filter.ReportFilterDialog;
import com.ibm.tpf.lpex.editor.report.filter.ReportFilterUtil;
import com.ibm.tpf.lpex.editor.report.filter.UserFilterFile;
import com.ibm.tpf.lpex.editor.report.macroFamily.EnterpriseMacroFamilyProvider;
import com.ibm.tpf.lpex.editor.report.macroFamily.IBMMacroFamilyContentProvider;
import com.ibm.tpf.lpex.editor.report.macroFamily.MacroFamilyLabelProvider;
import com.ibm.tpf.lpex.editor.report.macroFamily.MacroFamilyViewerSorter;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.ui.messages.SystemMessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPreferencePage;
import org.eclipse.ui.PlatformUI;

/**
 * Parser preference page.
 */
public class ReportParserPreferencePage 
    extends PreferencePage
    implements IWorkbenchPreferencePage, ISelectionChangedListener, SelectionListener
{

    /**
     * Personal filter table; its selection drives the delete, export, copy and edit buttons and
     * supplies the filters that export writes.
     */
    private TableViewer _viewer;
    /**
     * Enterprise filter table; only the enterprise copy button reads its selection.
     */
    private TableViewer _viewerEnt;   
    private Button _newButton;
    private Button _editButton;
    private Button _copyButton;   
    private Button _copyButtonEnt;
    private Button _deleteButton;
    private Button _exportButton;
    private Button _importButton; 
    private IBMMacroFamilyContentProvider _ibmContentProvider = 
        new IBMMacroFamilyContentProvider();
    /**
     * Single provider for the user filter file; the personal viewer, import, delete,
     * new/copy/edit, save and reset all work through this one instance, so they see the same list.
     */
    private ReportFilterContentProvider _userFilterContentProvider = 
        new ReportFilterContentProvider(new UserFilterFile());
    /**
     * Each filter table has its own sorter, so a header click toggles the order of that table
     * only.
     */
    private ReporFiltertViewerSorter _sorter = new ReporFiltertViewerSorter();
    private ReporFiltertViewerSorter _sorterEnt = new ReporFiltertViewerSorter();
    /**
     * Kept as fields so widgetSelected can tell a header click apart from a button click by
     * comparing e.widget.
     */
    private TableColumn _filterColumn;
    private TableColumn _filterColumnEnt;
    
    @Override
    /**
     * Creates the page contents and returns it as a control
     * @param parent the parent object to contain the contents of this 
     * preference page
     * @return a Control object to provide the contents of this preference page
     */
    protected Control createContents(Composite parent)
    {
        // Ties the page to its help context so the help key opens the matching topic.
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.tpf.lpex.editor.report.filter.reportPreferences"); //$NON-NLS-1$
        
        //create a parent composite in a ScrollingComposite
        Composite control = CommonControls.createScrollableComposite(parent);
        
        //create a TwistieComposite for IBM Filters
        Composite twistie = CommonControls.createTwistieComposite(control, 
            ReportResources.IBM_macro_families, 1, false); 
        
        CommonControls.createLabel(twistie, 
            ReportResources.IBM_macro_families_notes, true);
        
        TableViewer table = CommonControls.createTableViewer(twistie);
        TableColumn nameCol = CommonControls.createTableColumn(table.getTable(), 
            ReportResources.macro_family_names);
        TableColumn valueCol = CommonControls.createTableColumn(table.getTable(), 
            ReportResources.macro_expression);
        table.setContentProvider(_ibmContentProvider);
        table.setLabelProvider(new MacroFamilyLabelProvider());
        // The page passes itself as the viewer input; getUserFilterNames passes the same object to
        // getElements.
        table.setInput(this);
        table.setSorter(new MacroFamilyViewerSorter());
        nameCol.pack();
        valueCol.pack();
        // Caps the expression column at 400 pixels after packing, so a long expression cannot
        // stretch the table: a packed width of 650 becomes 400, while 250 stays 250. The
        // enterprise table below has no such cap.
        valueCol.setWidth(Math.min(valueCol.getWidth(), 400));
        
        //create a TwistieComposite for Enterprise Filters
        twistie = CommonControls.createTwistieComposite(control, 
            ReportResources.ENT_macro_families, 1, false); 
        
        CommonControls.createLabel(twistie, 
            ReportResources.ENT_macro_families_notes, true);
        
        table = CommonControls.createTableViewer(twistie);
        nameCol = CommonControls.createTableColumn(table.getTable(), 
            ReportResources.macro_family_names);
        valueCol = CommonControls.createTableColumn(table.getTable(), 
            ReportResources.macro_expression);
        table.setContentProvider(new EnterpriseMacroFamilyProvider());
        table.setLabelProvider(new MacroFamilyLabelProvider());
        table.setInput(this);
        table.setSorter(new MacroFamilyViewerSorter());
        nameCol.pack();
        valueCol.pack();
                
        //create a TwistieComposite for Enterprise Log Filters
        twistie = CommonControls.createTwistieComposite(control, 
            ReportResources.ENT_filters, 1, false);
        
        Composite composite = new Composite(twistie, SWT.NONE); 
        // Two columns: the table goes in the left column and the buttons stack in the right one.
        GridLayout gl = new GridLayout(2, false); 
        gl.marginHeight = 0; 
        gl.marginWidth = 0; 
        composite.setLayout(gl); 
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        CommonControls.createLabel(composite, 
            ReportResources.ENT_filters_notes, 2, true);
        
        _viewerEnt = CommonControls.createTableViewer(composite);
        GridData gd = new GridData(GridData.FILL_BOTH);
        // The table spans two rows, so the copy button takes the first row beside it.
        gd.verticalSpan = 2; 
        _viewerEnt.getTable().setLayoutData(gd); 
        
        _viewerEnt.addSelectionChangedListener(this);
        _viewerEnt.setContentProvider(new ReportFilterContentProvider((new EnterpriseFilterFile())));
        _viewerEnt.setLabelProvider(new ReportFilterLabelProvider());
        _viewerEnt.setInput(this);
        _viewerEnt.setSorter(_sorterEnt);
        _filterColumnEnt = CommonControls.createTableColumn(_viewerEnt.getTable(), 
            ReportResources.filter, 300);
        _filterColumnEnt.addSelectionListener(this);
        
        _copyButtonEnt = CommonControls.createButton(composite, ReportResources.copy); 
        _copyButtonEnt.addSelectionListener(this); 
        _copyButtonEnt.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        
        // create a Twistie Composite for personal filters
        twistie = CommonControls.createTwistieComposite(control, 
            ReportResources.personal_filters, 1, true);
        
        composite = new Composite(twistie, SWT.NONE); 
        gl = new GridLayout(2, false); 
        gl.marginHeight = 0; 
        gl.marginWidth = 0; 
        composite.setLayout(gl); 
        composite.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        _viewer = CommonControls.createTableViewer(composite);
        gd = new GridData(GridData.FILL_BOTH);
        // The table spans eight rows, enough for the seven cells of the right column: six buttons
        // plus the blank spacer label.
        gd.verticalSpan = 8; 
        _viewer.getTable().setLayoutData(gd); 
        _viewer.setContentProvider(_userFilterContentProvider);
        _viewer.setLabelProvider(new ReportFilterLabelProvider());
        _viewer.setInput(this);
        _viewer.addSelectionChangedListener(this);
        _viewer.setSorter(_sorter);
        _filterColumn = CommonControls.createTableColumn(_viewer.getTable(), 
            ReportResources.filter, 300);
        _filterColumn.addSelectionListener(this);
        
        //create the buttons
        _newButton = CommonControls.createButton(composite, ReportResources.new_filter); 
        _newButton.addSelectionListener(this); 
        _newButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        
        _editButton = CommonControls.createButton(composite, ReportResources.edit); 
        _editButton.addSelectionListener(this);
        _editButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        
        _copyButton = CommonControls.createButton(composite, ReportResources.copy); 
        _copyButton.addSelectionListener(this); 
        _copyButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
              
        _deleteButton = CommonControls.createButton(composite, ReportResources.delete);
        _deleteButton.addSelectionListener(this); 
        _deleteButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        
        // The empty label fills one right-column cell, leaving a gap between the delete button and
        // the import button.
        CommonControls.createLabel(composite, ""); //$NON-NLS-1$
        
        _importButton = CommonControls.createButton(composite, ReportResources.import_filter); 
        _importButton.addSelectionListener(this); 
        _importButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        
        _exportButton = CommonControls.createButton(composite, ReportResources.export); 
        _exportButton.addSelectionListener(this); 
        _exportButton.setLayoutData(new GridData(GridData.HORIZONTAL_ALIGN_FILL));
        
        // Sets the enterprise copy button's width hint to the widest of the six personal buttons,
        // so the buttons in both sections line up; for example, widths of 60, 75 and 90 give a
        // hint of 90.
        GridData cb2GD = (GridData)_copyButtonEnt.getLayoutData();
        cb2GD.widthHint = _newButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
        cb2GD.widthHint = Math.max(cb2GD.widthHint, _copyButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
        cb2GD.widthHint = Math.max(cb2GD.widthHint, _editButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
        cb2GD.widthHint = Math.max(cb2GD.widthHint, _deleteButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
        cb2GD.widthHint = Math.max(cb2GD.widthHint, _importButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);
        cb2GD.widthHint = Math.max(cb2GD.widthHint, _exportButton.computeSize(SWT.DEFAULT, SWT.DEFAULT).x);

        // Sets the initial enabled state; with nothing selected yet, delete, export, copy and edit
        // start disabled.
        validateButtons();  
        // Returns the scrolled wrapper around control rather than control itself, so the whole
        // page scrolls.
        return (ScrolledComposite)CommonControls.getParentScrolledComposite(control);
    }

    @Override
    public void init(IWorkbench workbench)
    {
    }

    @Override
    public void widgetDefaultSelected(SelectionEvent e)
    {
        // A default selection, such as pressing Enter, is handled exactly like a click.
        widgetSelected(e);
    }

    @Override
    public void widgetSelected(SelectionEvent e)
    {
        // The four buttons that open the filter dialog share one handler, which branches again on
        // e.widget.
        if (e.widget == _newButton ||
              e.widget == _copyButton ||
              e.widget == _copyButtonEnt ||
              e.widget == _editButton) 
        {
            handleCopyNewEdit(e);
        } 
        else if (e.widget == _deleteButton)
        {
            handleDelete();
        }
        else if (e.widget == _importButton)
        {
            handleImport();
        }
        else if (e.widget == _exportButton)
        {
            handleExport();
        }
        else if (e.widget == _filterColumn)
        {
            // A header click flips the sort mode, and the refresh re-sorts the rows using the new
            // mode.
            _sorter.toggleMode();
            _viewer.refresh();
        }
        else if (e.widget == _filterColumnEnt)
        {
            _sorterEnt.toggleMode();
            _viewerEnt.refresh();
        }
    }
    
    private void handleExport()
    {
        // Proposes a default file name and shows only XML files in the dialog; open returns null
        // when the user cancels.
        FileDialog dialog = new FileDialog(getShell());
        dialog.setText(ReportResources.export_dialog);
        dialog.setFilterExtensions(new String[] { "*.xml" }); //$NON-NLS-1$
        dialog.setFileName("ReportFilters.xml"); //$NON-NLS-1$
        String path = dialog.open();
        if (path != null) 
        {
            // Appends the extension when it is missing, so "filters" is saved as "filters.xml".
            if (!path.endsWith(".xml")) { //$NON-NLS-1$
                path = path + ".xml"; //$NON-NLS-1$
            }
            // write the selected filters to a file
            RandomFilterFile filterFile = new RandomFilterFile(path);
            // Writes only the filters selected in the personal table; the export button is enabled
            // only while something is selected.
            filterFile.setFilters(getSelectedFilterList());
            filterFile.save();
        }
    }
        
    /**
     * Collects the ReportFilter items from the personal table's selection in iteration order,
     * skipping any other objects; returns an empty list when the selection is not a
     * StructuredSelection.
     */
    private List<ReportFilter> getSelectedFilterList()
    {
        List<ReportFilter> filters = new ArrayList<ReportFilter>();
        ISelection selection = _viewer.getSelection();
        if (selection instanceof StructuredSelection) 
        {
            StructuredSelection ss = (StructuredSelection)selection;
            Iterator<?> i = ss.iterator();
            while(i.hasNext()) 
            {
                Object item = i.next();
                if (item instanceof ReportFilter)
                {
                    filters.add((ReportFilter)item);
                }
            }
            return filters;
        }
        return filters;
    }

    private void handleImport()
    {
        // let the user choose the path
        FileDialog dialog = new FileDialog(getShell());
        dialog.setText(ReportResources.import_dialog);
        dialog.setFilterExtensions(new String[] { "*.xml" }); //$NON-NLS-1$
        // A null path means the dialog was cancelled, and nothing is read.
        String path = dialog.open();
        
        if (path != null) 
        {     
            // read the filters from the selected XML file
            RandomFilterFile filterFile = new RandomFilterFile(path);
            List<ReportFilter> newFilters = filterFile.getFilters(true);
            // A null or empty result leaves the personal filters and the table untouched.
            if (newFilters != null  &&  newFilters.size() > 0) 
            {
                // add the new filters to the list
                List<ReportFilter> filters = _userFilterContentProvider.getFilters();
                for (ReportFilter reportFilter : newFilters) 
                {
                    // make sure there is no name conflict as we add the new filters
                    reportFilter.setName(ReportFilterUtil.getUniqueName(
                        reportFilter.getName(), filters));
                    filters.add(reportFilter);
                }
                _viewer.refresh();         
            }
        }
    }
    
    private void handleDelete()
    {
        // The selection is read before the confirmation dialog opens.
        ISelection selection = _viewer.getSelection();        
        SystemMessage deleteMessage = 
            ReportPlugin.getDefault().getPluginMessage("TPFLR1002"); //$NON-NLS-1$
        SystemMessageDialog dialog = 
            new SystemMessageDialog(getShell(), deleteMessage);
        
        // Filters are deleted only if the user confirms the message; on a cancel nothing is
        // deleted, though the table is still refreshed.
        if (dialog.openQuestion()) 
        {
            if (selection instanceof StructuredSelection) 
            {
                StructuredSelection ss = (StructuredSelection)selection;
                Iterator<?> i = ss.iterator();
                while(i.hasNext()) 
                {
                    Object item = i.next();
                    if (item instanceof ReportFilter)
                    {
                        _userFilterContentProvider.delete((ReportFilter)item);
                    }
                }
            }
        }
        _viewer.refresh();
    }
    
    private void handleCopyNewEdit(SelectionEvent e)
    {
        ReportFilter filter = null;
        boolean newMode = true;
        // Existing names are gathered once and used both to generate a copy's name and by the
        // dialog.
        String[] usedNames = getUserFilterNames();
        if (e.widget == _copyButton)
        {
            // Relies on validateButtons enabling copy only when exactly one row is selected, so a
            // filter is always present here.
            filter = getSelectedFilter(_viewer);
            // A copy is a new ReportFilter with a generated name and the same negative flag,
            // single-line flag and criteria; the source filter is not changed.
            filter = new ReportFilter(ReportFilterUtil.getNewFilterName(filter, usedNames), 
                filter.isNegative(), filter.isSingleLineFilter(), filter.getFilterCriteria());
        }
        else if (e.widget == _copyButtonEnt)
        {
            filter = getSelectedFilter(_viewerEnt);
            // Copying from the enterprise table produces a personal filter, since the OK path adds
            // it to the user provider.
            filter = new ReportFilter(ReportFilterUtil.getNewFilterName(filter, usedNames), 
                filter.isNegative(), filter.isSingleLineFilter(), filter.getFilterCriteria());
        }
        else if (e.widget == _editButton) 
        {
            // Edit is the only branch with newMode false; for the new button the filter stays null
            // and newMode stays true.
            newMode = false;
            filter = getSelectedFilter(_viewer);
        }

        ReportFilterDialog dialog = new ReportFilterDialog(
            newMode, getShell(), null, filter, usedNames);
        
        // Cancelling the dialog leaves the provider and the table unchanged.
        if (dialog.open() == Window.OK)
        {
            // after OK is pressed in the dialog, the dialog will
            // generate a new ReportFilter to represent the changes
            ReportFilter dfilter = dialog.getFilter();
            // New and both copies add the dialog's filter; edit swaps the original selected filter
            // for the one the dialog returns.
            if (e.widget == _newButton ||
                e.widget == _copyButton ||
                e.widget == _copyButtonEnt)
            {
                _userFilterContentProvider.addFilter(dfilter);
            }
            else
            {
                _userFilterContentProvider.replaceFilter(filter, dfilter);
            }
            _viewer.refresh();
        }
    }
    
    private String[] getUserFilterNames()
    {
        // Uses the page as input, as setInput does; a null result gives an empty array, and each
        // element is cast to ReportFilter.
        Object[] filters = _userFilterContentProvider.getElements(this);
        if (filters == null) return new String[0];
        String[] result = new String[filters.length];
        for (int i = 0; i < filters.length; i++)
        {
            result[i] = ((ReportFilter)filters[i]).getName();
        }
        return result;
    }
    
    /**
     * Only the first selected element is used; returns null for an empty selection or a non-filter
     * element.
     */
    private ReportFilter getSelectedFilter(TableViewer viewer)
    {
        ISelection selection = viewer.getSelection();
        if (selection instanceof StructuredSelection) 
        {
            StructuredSelection ss = (StructuredSelection)selection;
            Object item = ss.getFirstElement();
            if (item instanceof ReportFilter)
            {
                return (ReportFilter)item;
            }
        }
        return null;
    }

    // as soon as the preference page opens and as the user changes selections 
    // in the table viewer, we must validate the buttons
    private void validateButtons()
    {
        ISelection selection = _viewer.getSelection();
        if (selection instanceof StructuredSelection)
        {
            StructuredSelection ss = (StructuredSelection)selection;
            // One selected row enables all four buttons, three rows enable only delete and export,
            // and none disables all four.
            boolean somethingSelected = selection != null && !selection.isEmpty();
            boolean onlyOneItemSelected = somethingSelected && ss.toArray().length == 1;
            _deleteButton.setEnabled(somethingSelected);
            _exportButton.setEnabled(somethingSelected);
            _copyButton.setEnabled(onlyOneItemSelected);
            _editButton.setEnabled(onlyOneItemSelected);
        }
        
        selection = _viewerEnt.getSelection();
        if (selection instanceof StructuredSelection)
        {
            StructuredSelection ss = (StructuredSelection)selection;
            // The enterprise copy button needs exactly one selected row.
            _copyButtonEnt.setEnabled(selection != null && !selection.isEmpty() &&
                ss.toArray().length == 1);
         }
    }
    
    @Override
    public void selectionChanged(SelectionChangedEvent event)
    {
        // Both viewers report here, so every button's state is recomputed whichever table changed.
        validateButtons();
    }
    
    /**
     * Saves the filters listed in the user filter viewer
     */
    private void saveFilters()
    {
        // Writes the user filters first, then has ReportFilterComposite reload its filters so it
        // picks up what was just saved.
        _userFilterContentProvider.save();
        ReportFilterComposite.reloadFilters();
    }
    
    @Override
    public boolean performOk()
    {
        // Saves before delegating, and returns the superclass result.
        saveFilters();
        return super.performOk();
    }
    
    @Override
    protected void performDefaults()
    {
        // Only the personal filters are reset; the macro family and enterprise tables are left as
        // they are.
        _userFilterContentProvider.resetFilters();
        _viewer.refresh();
        super.performDefaults();
    }
    
}
