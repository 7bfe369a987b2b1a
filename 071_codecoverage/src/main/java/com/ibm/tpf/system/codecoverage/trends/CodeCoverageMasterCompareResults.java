/*
 * Builds the master side of a forms master/details block. The sash is made vertical, and a
 * collapsible "Code Coverage Sessions" section holds a one-column table with four buttons beside
 * it. Selection changes in the table are fired through the managed form, so the details part can
 * show the page the page provider gives for that selection. Add inserts a placeholder row at the
 * top. Remove, Move up and Move down are created disabled and have no listeners.
 */
package com.ibm.tpf.system.codecoverage.trends;

import com.ibm.tpf.system.codecoverage.view.actions.CollapseAllAction;

import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.ui.forms.DetailsPart;
import org.eclipse.ui.forms.IManagedForm;
import org.eclipse.ui.forms.MasterDetailsBlock;
import org.eclipse.ui.forms.SectionPart;
import org.eclipse.ui.forms.events.ExpansionAdapter;
import org.eclipse.ui.forms.events.ExpansionEvent;
import org.eclipse.ui.forms.widgets.FormToolkit;
import org.eclipse.ui.forms.widgets.ScrolledForm;
import org.eclipse.ui.forms.widgets.Section;

/**
 * Master page for the MasterDetailsBlock for code coverage compare editor
 */
public class CodeCoverageMasterCompareResults extends MasterDetailsBlock
{
  
  /**
   * Kept as a field because the selection and Add listeners read and change it after creation.
   */
  private Table sessionsTable;
  private Button addSessionsButton;
  private Button removeSessionsButton;
  private Button moveSessionUpButton;
  private Button moveSessionDownButton;
  
  /* (non-Javadoc)
   * @see org.eclipse.ui.forms.MasterDetailsBlock#createMasterPart(org.eclipse.ui.forms.IManagedForm, org.eclipse.swt.widgets.Composite)
   */
  protected void createMasterPart(final IManagedForm managedForm, Composite parent)
  {
    final ScrolledForm form = managedForm.getForm();

    FormToolkit toolkit = managedForm.getToolkit();
    // sashForm is inherited from MasterDetailsBlock; a vertical orientation stacks the master
    // above the details.
    sashForm.setOrientation(SWT.VERTICAL);

    // add the code coverage sessions section
    Section sessionsSec = toolkit.createSection(parent,
                                        Section.TITLE_BAR | Section.EXPANDED | Section.TWISTIE);
    sessionsSec.setText("Code Coverage Sessions"); //$NON-NLS-1$
    sessionsSec.marginWidth = 10;

    // add toolbar manager for the section's toolbar
    ToolBarManager toolBarManager = new ToolBarManager(SWT.FLAT);
    // The toolbar is placed in the section's title bar as its text client.
    ToolBar toolbar = toolBarManager.createControl(sessionsSec);
    toolBarManager.add(new CollapseAllAction(null));
    toolBarManager.update(true);
    sessionsSec.setTextClient(toolbar);

    // gridata for the section
    GridData td = new GridData(GridData.FILL_HORIZONTAL);
    td.horizontalSpan = 1; // will only take one horizontal spot
    td.verticalSpan = 1; // will only take one vertical spot
    // The width hint comes from the form's size at creation time and is not updated on resize.
    td.widthHint = form.getBounds().width;
    sessionsSec.setLayoutData(td);

    // Reflows the scrolled form when the section expands or collapses, so the space around it is
    // recomputed.
    sessionsSec.addExpansionListener(new ExpansionAdapter() {
      public void expansionStateChanged(ExpansionEvent e) {
          form.reflow(true);
      }
    });
    
    Composite sessionsComp = toolkit.createComposite(sessionsSec);

    // need to set the layout data for the sessions comp
    td = new GridData(GridData.FILL_BOTH);
    td.widthHint = form.getBounds().width;
    sessionsComp.setLayoutData(td);
    // Two columns: the table on the left and the buttons stacked on the right.
    sessionsComp.setLayout(new GridLayout(2, false));
    sessionsSec.setClient(sessionsComp);

    // sessions table
    sessionsTable = toolkit.createTable(sessionsComp, SWT.FULL_SELECTION);

    createColumns(sessionsTable, new String[] {"Sessions"}); //$NON-NLS-1$

    td = new GridData(GridData.FILL_BOTH);
    td.horizontalSpan = 1;
    // A vertical span of 5 lets the table reach down beside the stacked buttons. The small height
    // hint keeps its preferred size low, and FILL_BOTH lets it grow to fill the space.
    td.verticalSpan = 5;
    td.heightHint = 10;
    sessionsTable.setLayoutData(td);
    
    // The section is registered as a form part so selection events have a source part.
    final SectionPart spart = new SectionPart(sessionsSec);
    managedForm.addPart(spart);
    TableViewer tv = new TableViewer(sessionsTable);
    tv.addSelectionChangedListener(new ISelectionChangedListener() {
      public void selectionChanged(SelectionChangedEvent event) {
        // Wraps the selected TableItem widgets, not model objects, in the selection passed to the
        // details part.
        managedForm.fireSelectionChanged(spart,
                                         new StructuredSelection(sessionsTable.getSelection()));
      }
    });
    
    // setup the session add action
    addSessionsButton = toolkit.createButton(sessionsComp, "Add", SWT.PUSH);
    td = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    addSessionsButton.setLayoutData(td);
    addSessionsButton.addSelectionListener(new SelectionListener() {
        public void widgetDefaultSelected(SelectionEvent e) {
          // nothing
        }
        public void widgetSelected(SelectionEvent e) {
          // Index 0 puts each new row at the top, so the most recent one appears first.
          TableItem ti = new TableItem(sessionsTable, SWT.NONE, 0);
          ti.setText(0, "Test");
        }
      });
    
    
    // setup the session remove action
    removeSessionsButton = toolkit.createButton(sessionsComp, "Remove", SWT.PUSH);
    td = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    removeSessionsButton.setLayoutData(td);
    // Starts disabled, and nothing in this class enables it.
    removeSessionsButton.setEnabled(false);
    
    moveSessionUpButton = toolkit.createButton(sessionsComp, "Move up", SWT.PUSH);
    td = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    moveSessionUpButton.setLayoutData(td);
    moveSessionUpButton.setEnabled(false);
    
    moveSessionDownButton = toolkit.createButton(sessionsComp, "Move down", SWT.PUSH);
    td = new GridData(GridData.HORIZONTAL_ALIGN_FILL | GridData.VERTICAL_ALIGN_BEGINNING);
    moveSessionDownButton.setLayoutData(td);
    moveSessionDownButton.setEnabled(false);
    // layout section
    sessionsSec.layout(true);
  }

  /* (non-Javadoc)
   * @see org.eclipse.ui.forms.MasterDetailsBlock#registerPages(org.eclipse.ui.forms.DetailsPart)
   */
  protected void registerPages(DetailsPart detailsPart)
  {
    // Details pages are supplied by this provider based on the selection the master fires.
    detailsPart.setPageProvider(new CodeCoverageCompareDetailsPageProvider());
  }

  /* (non-Javadoc)
   * @see org.eclipse.ui.forms.MasterDetailsBlock#createToolBarActions(org.eclipse.ui.forms.IManagedForm)
   */
  protected void createToolBarActions(IManagedForm managedForm)
  {
  }
  
  /**
   * Creates the columns for the table
   * @param table  The table
   * @param cols  The columns
   */
  private void createColumns(Table table, String[] cols) {
    
    // Turns on column headers and grid lines before the columns are added.
    table.setHeaderVisible(true);
    table.setLinesVisible(true);
    
    for(int i = 0; i < cols.length; i++){
     TableColumn col = new TableColumn(table, SWT.NONE);
     col.setText(cols[i]);
     // Sizes each column to fit its header text.
     col.pack();
    }
  }

}
