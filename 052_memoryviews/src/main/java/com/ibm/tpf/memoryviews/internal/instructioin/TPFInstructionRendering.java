/*
 * Builds and maintains an Eclipse memory rendering for one decoded instruction. It shows read-only
 * listing, statement and branch fields, an operand table, condition-code and addressing-mode
 * combos, and two headerless state tables. A content provider created in the constructor supplies
 * the detail object behind every field and table, and it carries out condition-code and
 * addressing-mode changes. When the provider reports failure, the combo falls back to its last
 * accepted index. createControl must run before refresh, dispose, activation or the menu code,
 * because they use the viewers, cursor and menu manager it creates. Debug and workbench events
 * come through one dispatch job, created on demand by attachListeners and discarded by
 * removeListeners.
 */
package com.ibm.tpf.memoryviews.internal.instructioin;

import com.ibm.tpf.memoryviews.internal.core.MemoryViewsResource;
import com.ibm.tpf.memoryviews.internal.dbginfo.TPFDebugInfoLabelProvider;
import com.ibm.tpf.memoryviews.internal.debug.record.TPFMemoryViewsDebugRecordUtil;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewContextActivationEventProxy;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewDebugEventProxy;
import com.ibm.tpf.memoryviews.internal.proxy.TPFMemoryViewEventDispatchJob;
import com.ibm.tpf.memoryviews.internal.table.TPFTableCellContextMenuManager;
import com.ibm.tpf.memoryviews.internal.table.TPFTableCursor;
import com.ibm.tpf.memoryviews.internal.ui.ITPFRefreshable;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.ui.memory.AbstractMemoryRendering;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.rse.ui.SystemWidgetHelpers;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.MessageBox;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.Text;

/**
 * The view used to display a representation of a TPF instruction in memory.
 * 
 */
public class TPFInstructionRendering extends AbstractMemoryRendering implements ITPFRefreshable
{
   private Text _textListing;
   private Text _textInstruction;
   private Text _textBranch;
   private TableViewer _tableViewer;
   /**
    * Condition-code combo; while the code is changeable its item index equals the code itself.
    */
   private Combo _conditionCode;

   /**
    * Index of the "addr" key in _titles.
    */
   protected static final int _addressCol = 1;
   /**
    * Column keys given to the operand table's label provider and to its debug record, in the same
    * order as the operand, value and content headers built in createOperandTable.
    */
   private final String[] _titles = {"val", "addr", "content"}; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

   /**
    * One flag per operand-table column, handed to the table cursor by setupTableCursor; the first
    * two columns get 1 and the content column gets 0.
    */
   private final int[] _columnProperties = { 1, 1, 0 };

   /**
    * Full condition-code item list; because each label equals its index, the listener can pass
    * getSelectionIndex straight to changeConditionCode.
    */
   private final String[] _ccList = { "0", "1", "2", "3" };  //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$//$NON-NLS-4$
   private Combo _addressingMode;
   /**
    * Index 0 is the blank item, index 1 maps to 31 and index 2 to 64; initFields turns the mode
    * into an index, and the listener parses the label back into the mode.
    */
   private final String[] _amList = {
         "", "31", "64" }; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
   /**
    * Index of the last accepted addressing-mode item, not the mode value; the combo returns to it
    * when a change is refused or the blank item is picked.
    */
   private int _lastAM = 0;

   /**
    * Column keys for the ECB and PSW state tables and for their debug records.
    */
   private final String[] _stateTitles = {"val1", "val2", "content"}; //$NON-NLS-1$//$NON-NLS-2$//$NON-NLS-3$
   private TableViewer _ecbTableViewer;
   private TableViewer _pswTableViewer;

   /**
    * Shared by all three table viewers and by both combo listeners; the input given to each viewer
    * decides which list it shows.
    */
   private TPFInstructionContentProvider _contentProvider;

   /**
    * Cursor over the operand table; it stays null until createControl runs, so refresh checks it
    * before redrawing.
    */
   private TPFTableCursor _tableCursor;

   /**
    * Index of the last accepted condition-code item; when the list is cut to one entry it is 0,
    * whatever the code's value.
    */
   private int _lastCC = 0;
   private TPFTableCellContextMenuManager _contextMenuMgr;

   /**
    * Null while no listeners are attached; attachListeners tests it so repeated calls never start
    * a second job.
    */
   private TPFMemoryViewEventDispatchJob _eventDispatcher;

   public TPFInstructionRendering(String renderingId)
   {
      super(renderingId);
      // Created here rather than in createControl because createControls and becomesVisible both
      // read its detail object.
      _contentProvider = new TPFInstructionContentProvider(this);
   }

   public Control createControl(Composite parent)
   {
      // The sash form is the rendering's top control; the scrolled composite holds the two-column
      // grid of fields and tables.
      SashForm sashForm = new SashForm(parent, SWT.VERTICAL);

      ScrolledComposite scroll = new ScrolledComposite(sashForm, SWT.H_SCROLL
            | SWT.V_SCROLL);

      Composite mainComp = new Composite(scroll, SWT.NONE);
      GridLayout gridLayout = new GridLayout();
      gridLayout.numColumns = 2;
      mainComp.setLayout(gridLayout);
      mainComp.setLayoutData(new GridData());

      // Must run before createTableMenu, which needs the operand table from getControl and the
      // table cursor made in createOperandTable.
      createControls(mainComp);

      createTableMenu(sashForm);
      // Also called from becomesVisible; the null test in attachListeners keeps a single
      // dispatcher.
      attachListeners();

      // need to pack the sashForm so that it will be setup with the current
      // widget settings.
      pack();

      // Sized after packing, so the minimum size covers the packed columns; scroll bars appear
      // once the sash pane is smaller than this.
      scroll.setContent(mainComp);
      Point size = mainComp.computeSize(SWT.DEFAULT, SWT.DEFAULT);
      mainComp.setSize(size);
      scroll.setMinSize(size);

      return sashForm;
   }

   /* (non-Javadoc)
    * @see
    * org.eclipse.debug.ui.memory.AbstractMemoryRendering#becomesVisible()
    */
   public void becomesVisible()
   {
      super.becomesVisible();

      // The provider is initialised before refresh so the fields and tables show current data
      // before events resume.
      _contentProvider.init();
      refresh();
      attachListeners();
   }

   /* (non-Javadoc)
    * @see
    * org.eclipse.debug.ui.memory.AbstractMemoryRendering#becomesHidden()
    */
   public void becomesHidden()
   {
      // The dispatcher is dropped while hidden; becomesVisible attaches a new one.
      removeListeners();
      super.becomesHidden();
   }

   /* (non-Javadoc)
    * @see
    * org.eclipse.debug.ui.memory.AbstractMemoryRendering#dispose()
    */
   public void dispose()
   {
      // Stops the dispatch job first; each table control is then disposed only if it exists and is
      // not already disposed, since dispose can run before createControl or after the parent has
      // gone.
      removeListeners();

      if (_tableViewer != null && _tableViewer.getControl() != null
            && !_tableViewer.getControl().isDisposed())
      {
         _tableViewer.getControl().dispose();
      }

      if (_ecbTableViewer != null && _ecbTableViewer.getControl() != null
            && !_ecbTableViewer.getControl().isDisposed())
      {
         _ecbTableViewer.getControl().dispose();
      }

      if (_pswTableViewer != null && _pswTableViewer.getControl() != null
            && !_pswTableViewer.getControl().isDisposed())
      {
         _pswTableViewer.getControl().dispose();
      }

      super.dispose();
   }

   private void createControls(Composite mainComp)
   {

      _textListing = SystemWidgetHelpers.createLabeledReadonlyTextField(mainComp, MemoryViewsResource.label_Instruction_listing, MemoryViewsResource.tip_Instruction_listing);
      _textListing.setEnabled(true);

      _textInstruction = SystemWidgetHelpers.createLabeledReadonlyTextField(mainComp, MemoryViewsResource.label_Instruction_instruction, MemoryViewsResource.tip_Instruction_instruction);
      _textInstruction.setEnabled(true);

      //Text table and right side fields
      Composite detailComp = SystemWidgetHelpers.createComposite(mainComp, 2, 2, false, "", SWT.NULL, SWT.NULL);//$NON-NLS-1$     

      // table viewer
      _tableViewer = new TableViewer(detailComp, SWT.HIDE_SELECTION);

      // right side fields
      Composite rightComp = SystemWidgetHelpers.createComposite(detailComp, 2);

      // The cast relies on the two-column composite having a GridLayout; zero vertical spacing
      // packs its rows tightly.
      GridLayout layout = (GridLayout)rightComp.getLayout();

      layout.verticalSpacing = 0;
      // A blank label across both columns leaves an empty first row above the branch field.
      SystemWidgetHelpers.createLabel(rightComp, "", 2);
      _textBranch = SystemWidgetHelpers.createLabeledReadonlyTextField(rightComp, MemoryViewsResource.labe_Instruction_branch, MemoryViewsResource.tip_Instruction_branch);
      _textBranch.setEnabled(true);

      Listener listener = new Listener()
      {

         public void handleEvent(Event event)
         {
            // Only selection events are handled; the same listener type could receive others.
            if (event.type != SWT.Selection)
               return;
            boolean result = true;
            // Re-picking the current index does nothing, so the provider is called only for a real
            // change.
            if (event.widget == _conditionCode && _conditionCode.getSelectionIndex() != _lastCC)
            {
               result = _contentProvider.changeConditionCode(_conditionCode.getSelectionIndex());
               if (result)
                  _lastCC = _conditionCode.getSelectionIndex();
               else
               {
                  // On failure the previous index is restored so the combo still shows the code in
                  // effect, then the user is told.
                  _conditionCode.select(_lastCC);
                  showError(event);
               }
            }
         }

         private void showError(Event event)
         {
            // The error box is parented on the active shell of the display that sent the event.
            MessageBox msg = new MessageBox(event.widget.getDisplay().getActiveShell(), SWT.OK | SWT.ICON_ERROR);
            msg.setMessage(MemoryViewsResource.errorMsgFailedToChangeCC);
            msg.setText(MemoryViewsResource.labe_Instruction_cc);
            msg.open();
         }
      };
      SystemWidgetHelpers.createLabel(rightComp, MemoryViewsResource.labe_Instruction_cc);
      _conditionCode = new Combo(rightComp, SWT.READ_ONLY);

      _conditionCode.setLayoutData(new GridData());
      _conditionCode.addListener(SWT.Selection, listener);
      _conditionCode.setToolTipText(MemoryViewsResource.tip_Instruction_cc);
      _conditionCode.setItems(_ccList);

      listener = new Listener()
      {
         public void handleEvent(Event event)
         {
            if (event.type != SWT.Selection)
               return;
            boolean result = true;
            if (event.widget == _addressingMode && _addressingMode.getSelectionIndex() == 0)
            {
               // The blank entry carries no mode value, so the combo keeps the last accepted mode.
               _addressingMode.select(_lastAM);
               return;
            }
            if (event.widget == _addressingMode && _addressingMode.getSelectionIndex() != _lastAM)
            {
               int i = Integer.parseInt(_amList[_addressingMode.getSelectionIndex()]);
               // Example: index 2 parses "64" and calls changeAddressingMode(64); the early return
               // for index 0 keeps the blank item from being parsed.
               result = _contentProvider.changeAddressingMode(Integer.parseInt(_amList[_addressingMode.getSelectionIndex()]));
               if (result)
                  _lastAM = _addressingMode.getSelectionIndex();
               else
               {
                  _addressingMode.select(_lastAM);
                  showError(event);
               }
            }
         }

         private void showError(Event event)
         {
            MessageBox msg = new MessageBox(event.widget.getDisplay().getActiveShell(), SWT.OK | SWT.ICON_ERROR);
            msg.setMessage(MemoryViewsResource.errorMsgFailedToChangeAM);
            msg.setText(MemoryViewsResource.labe_Instruction_am);
            msg.open();
         }
      };
      SystemWidgetHelpers.createLabel(rightComp, MemoryViewsResource.labe_Instruction_am);
      _addressingMode = new Combo(rightComp, SWT.READ_ONLY);
      _addressingMode.setLayoutData(new GridData());
      _addressingMode.addListener(SWT.Selection, listener);
      _addressingMode.setToolTipText(MemoryViewsResource.tip_Instruction_am);
      _addressingMode.setItems(_amList);

      // Called once both combos have their items, because the condition-code combo's preferred
      // width, which depends on those items, sets both width hints.
      setWidgetWidth();

      // table
      createOperandTable();

      //set input
      _tableViewer.setInput(_contentProvider.getInstructionDetail().getOperandList());

      // ECB and PSW tables each sit in their own composite so the whole block can be hidden.
      Composite ecbStateComp = SystemWidgetHelpers.createComposite(mainComp, 2, 2, false, "", SWT.NULL, SWT.NULL);//$NON-NLS-1$ 
      _ecbTableViewer = new TableViewer(ecbStateComp, SWT.HIDE_SELECTION);

      Composite pswStateComp = SystemWidgetHelpers.createComposite(mainComp, 2, 2, false, "", SWT.NULL, SWT.NULL);//$NON-NLS-1$ 
      _pswTableViewer = new TableViewer(pswStateComp, SWT.HIDE_SELECTION);

      // table
      createStateTable();

      //set input
      _ecbTableViewer.setInput(_contentProvider.getInstructionDetail().getECBStateList());
      _pswTableViewer.setInput(_contentProvider.getInstructionDetail().getPSWStateList());

      // disable features for version 1
      if (_contentProvider.getVersionNum() == 1)
      {
         // For version 1 the state tables are hidden; initFields, called next, sets the
         // addressing-mode combo's enabled state again from the detail object.
         _addressingMode.setEnabled(false);
         ecbStateComp.setVisible(false);
         pswStateComp.setVisible(false);
      }

      // Fills the fields and selects the combo items for the first display.
      initFields();
   }

   public Control getControl()
   {
      // Returns the operand table rather than the sash form; createTableMenu installs the popup
      // menu on this control.
      return _tableViewer.getControl();
   }

   /**
    * Returns the label of this rendering.
    */
   public String getLabel()
   {
      return MemoryViewsResource.viewPaneNameInstruction;
   }

   public void refresh()
   {
      // Hidden renderings skip the work; becomesVisible calls refresh once shown again.
      if (!isVisible())
         return;

      // Only the operand table is checked; the ECB and PSW viewers are created together with it in
      // createControls.
      if (_tableViewer != null && !_tableViewer.getTable().isDisposed())
      {
         initFields();

         _tableViewer.refresh();
         _ecbTableViewer.refresh();
         _pswTableViewer.refresh();
         // Each table is packed on its own, since each sits in a separate composite whose width
         // must be checked.
         pack(_tableViewer);
         pack(_ecbTableViewer);
         pack(_pswTableViewer);

         // Written after the refresh so the record matches what the tables now show.
         writeDebugRecord();
      }

      if (_tableCursor != null && !_tableCursor.isDisposed())
      {
         // Redrawn so the cursor's cell drawing follows the refreshed contents.
         _tableCursor.redraw();
      }
   }

   private void writeDebugRecord()
   {
      TPFInstructionDetailObject instruction = _contentProvider.getInstructionDetail();

      // no address is resolved to an instruction
      String statement = instruction.getStatement();
      // A missing or blank statement means no address resolved to an instruction, so nothing is
      // recorded.
      if (statement == null || statement.trim().length() == 0)
      {
         return;
      }

      // general information
      ArrayList<String> list = new ArrayList<String>();
      // Each general line reads "label : value"; for example, condition code 2 gives the
      // condition-code label followed by " : 2".
      String delimiter = " : "; //$NON-NLS-1$
      list.add(new StringBuilder(String.valueOf(MemoryViewsResource.label_Instruction_listing)).append(delimiter).append(instruction.getListing()).toString());
      list.add(new StringBuilder(String.valueOf(MemoryViewsResource.label_Instruction_instruction)).append(delimiter).append(statement).toString());
      list.add(new StringBuilder(String.valueOf(MemoryViewsResource.labe_Instruction_branch)).append(delimiter).append(instruction.getBranch()).toString());
      list.add(new StringBuilder(String.valueOf(MemoryViewsResource.labe_Instruction_cc)).append(delimiter).append(instruction.getConditionCode()).toString());
      list.add(new StringBuilder(String.valueOf(MemoryViewsResource.labe_Instruction_am)).append(delimiter).append(instruction.getAddressingMode()).toString());

      // Only the operand record carries the general lines; the two state records pass null for
      // them and use _stateTitles.
      TPFMemoryViewsDebugRecordUtil.writeRenderingInstuction(instruction.getOperandList(), _titles, TPFMemoryViewsDebugRecordUtil.getTraceViewName(_contentProvider.getMemoryRendering().getMemoryRenderingContainer()), list.toArray(new String[0]), new TPFDebugInfoLabelProvider(_titles), _contentProvider.getMemoryRendering().getMemoryBlock().getDebugTarget());
      TPFMemoryViewsDebugRecordUtil.writeRenderingInstuction(instruction.getECBStateList(), _stateTitles, TPFMemoryViewsDebugRecordUtil.getTraceViewName(_contentProvider.getMemoryRendering().getMemoryRenderingContainer()), null, new TPFDebugInfoLabelProvider(_stateTitles), _contentProvider.getMemoryRendering().getMemoryBlock().getDebugTarget());
      TPFMemoryViewsDebugRecordUtil.writeRenderingInstuction(instruction.getPSWStateList(), _stateTitles, TPFMemoryViewsDebugRecordUtil.getTraceViewName(_contentProvider.getMemoryRendering().getMemoryRenderingContainer()), null, new TPFDebugInfoLabelProvider(_stateTitles), _contentProvider.getMemoryRendering().getMemoryBlock().getDebugTarget());

   }

   /* (non-Javadoc)
    * @see
    * org.eclipse.debug.ui.memory.AbstractMemoryRendering#activated()
    */
   public void activated()
   {
      super.activated();

      // Key bindings exist only while the rendering is active and are removed on deactivation
      // before the superclass runs.
      _contextMenuMgr.addKeyBinding();
   }

   /* (non-Javadoc)
    * @see
    * org.eclipse.debug.ui.memory.AbstractMemoryRendering#deactivated()
    */
   public void deactivated()
   {
      _contextMenuMgr.removeKeyBinding();
      super.deactivated();
   }

   /**
    * Create a table-based operand representation.
    * 
    */
   private void createOperandTable()
   {
      final Table table = _tableViewer.getTable();
      table.setLayoutData(new GridData(GridData.FILL_BOTH));
      table.setLinesVisible(true);
      // Uses the Debug UI memory view table font so the tables match other memory renderings.
      table.setFont(JFaceResources.getFont("org.eclipse.debug.ui.MemoryViewTableFont"));//$NON-NLS-1$
      table.setHeaderVisible(true);

      TableColumn operandCol = new TableColumn(table, SWT.NONE);
      operandCol.setText(MemoryViewsResource.labe_Instruction_operand);

      TableColumn valueCol = new TableColumn(table, SWT.NONE);
      valueCol.setText(MemoryViewsResource.labe_Instruction_value);

      TableColumn contentCol = new TableColumn(table, SWT.NONE);
      contentCol.setText(MemoryViewsResource.labe_Instruction_content);

      // The same provider serves all three viewers; the list passed to setInput decides each one's
      // rows.
      _tableViewer.setContentProvider(_contentProvider);
      _tableViewer.setLabelProvider(new TPFDebugInfoLabelProvider(_titles));

      // The cursor is created after the columns exist so it covers all three.
      setupTableCursor(table);
   }

   /**
    * Create the ECB and PSW state tables.
    * 
    */
   private void createStateTable()
   {
      Table table = _ecbTableViewer.getTable();
      table.setLayoutData(new GridData(GridData.FILL_BOTH));
      table.setLinesVisible(true);
      table.setFont(JFaceResources.getFont("org.eclipse.debug.ui.MemoryViewTableFont"));//$NON-NLS-1$
      // The state tables show no header, so their columns get no text.
      table.setHeaderVisible(false);

      TableColumn tableCol = new TableColumn(table, SWT.NONE);

      TableColumn valueCol = new TableColumn(table, SWT.NONE);

      TableColumn contentCol = new TableColumn(table, SWT.NONE);

      _ecbTableViewer.setContentProvider(_contentProvider);
      _ecbTableViewer.setLabelProvider(new TPFDebugInfoLabelProvider(_stateTitles));

      table = _pswTableViewer.getTable();
      table.setLayoutData(new GridData(GridData.FILL_BOTH));
      table.setLinesVisible(true);
      table.setFont(JFaceResources.getFont("org.eclipse.debug.ui.MemoryViewTableFont"));//$NON-NLS-1$
      table.setHeaderVisible(false);

      tableCol = new TableColumn(table, SWT.NONE);

      valueCol = new TableColumn(table, SWT.NONE);

      contentCol = new TableColumn(table, SWT.NONE);

      _pswTableViewer.setContentProvider(_contentProvider);
      _pswTableViewer.setLabelProvider(new TPFDebugInfoLabelProvider(_stateTitles));

   }

   /**
    * Force the width of the cc combo and the branch text box to be half the
    * default (preferred) width of the cc combo.
    * 
    */
   private void setWidgetWidth()
   {
      GridData data = (GridData)_conditionCode.getLayoutData();
      data.grabExcessHorizontalSpace = false;
      // Example: a combo preferring 80 pixels gives both the combo and the branch field a width
      // hint of 40.
      int width = (_conditionCode.computeSize(SWT.DEFAULT, SWT.DEFAULT).x) / 2;
      data.widthHint = width;

      data = (GridData)_textBranch.getLayoutData();
      data.grabExcessHorizontalSpace = false;
      data.widthHint = width;
   }

   /**
    * Copies the detail object's text into the fields and rebuilds both combos, resetting _lastCC
    * and _lastAM to match the new selections.
    */
   private void initFields()
   {
      TPFInstructionDetailObject instruction = _contentProvider.getInstructionDetail();
      _textListing.setText(instruction.getListing());
      _textInstruction.setText(instruction.getStatement());
      _textBranch.setText(instruction.getBranch());

      // Changeable code: full list, so code 3 selects index 3 and _lastCC becomes 3.
      if (instruction.isConditionCodeChangeable())
      {
         _conditionCode.setItems(_ccList);
         _lastCC = instruction.getConditionCode();
      }
      else // keep only the current cc in the list
      {
         // When the code cannot be changed, the combo holds one entry showing the instruction's
         // current code. _lastCC becomes 0 because that single entry is at index 0.
         _conditionCode.setItems(new String[]
         { String.valueOf(instruction.getConditionCode()) });
         _lastCC = 0;
      }
      _conditionCode.select(_lastCC);
      // Items are reset on each call; mode 64 maps to index 2, 31 to index 1 and any other value
      // to the blank index 0.
      _addressingMode.setItems(_amList);
      if (instruction.isAddressingModeChangeable())
      {
         _addressingMode.setEnabled(true);
         if (instruction.getAddressingMode() == 64)
            _lastAM = 2;
         else if (instruction.getAddressingMode() == 31)
            _lastAM = 1;
         else
            _lastAM = 0;
      }
      else
      {
         // A fixed mode shows the blank item in a disabled combo.
         _lastAM = 0;
         _addressingMode.setEnabled(false);

      }

      _addressingMode.select(_lastAM);
   }

   private void attachListeners()
   {
      // The job is built and scheduled only when none exists, which keeps the repeated calls from
      // createControl and becomesVisible harmless.
      if (_eventDispatcher == null)
      {
         _eventDispatcher = new TPFMemoryViewEventDispatchJob(_contentProvider);
         Set<Integer> eventTypes = new HashSet<Integer>();
         // Suspend and change events are the debug event kinds the proxy is given.
         eventTypes.add(DebugEvent.SUSPEND);
         eventTypes.add(DebugEvent.CHANGE);
         // create the debug event proxy
         _eventDispatcher.addEventProxy(new TPFMemoryViewDebugEventProxy(eventTypes));
         // create the workbench event proxy
         _eventDispatcher.addEventProxy(new TPFMemoryViewContextActivationEventProxy());

         _eventDispatcher.schedule();
      }

   }

   private void removeListeners()
   {
      if (_eventDispatcher != null)
      {
         // Cleared after disposal so the next attachListeners call creates a fresh job.
         _eventDispatcher.dispose();
         _eventDispatcher = null;
      }
   }

   private void setupTableCursor(Table table)
   {
      // The cursor gets the per-column flags and an operand updater bound to this rendering.
      _tableCursor = new TPFInstructionOperandTableCursor(table, SWT.NONE, null);

      _tableCursor.setDataColumns(_columnProperties);
      _tableCursor.setCellUpdater(new TPFInstructionOperandUpdater(this));
   }

   private void createTableMenu(SashForm sashForm)
   {
      // create the context menu
      // install the context menu on the parent composite for now. If we
      // install on table cursor then we may have to wait for the layout to
      // happen before the menu will be displayed
      createPopupMenu(getControl());

      // create the context menu manager and add it as a menu listener
      _contextMenuMgr = new TPFInstructionTableMenuMgr(this, _tableCursor);
      // The manager listens to the popup menu manager.
      getPopupMenuManager().addMenuListener(_contextMenuMgr);

      // we also need to have a custom panel at the top for navigating to a
      // memory address
      _contextMenuMgr.createGoToAddressComposite(sashForm);

      // Install a listener on the TableCursor for the context menu
      _contextMenuMgr.attachTableCursorMenu(getPopupMenuManager());
   }

   private void pack()
   {
      // need to get the desired width before packing the columns
      int widthCurrent = _tableViewer.getTable().getSize().x;

      // need to pack each column to get the proper width
      TableColumn[] columns = _tableViewer.getTable().getColumns();
      for (int i = 0; i < columns.length; ++i)
      {
         columns[i].pack();
      }

      // need to see if the size has gotten larger or smaller; if so we
      // will need to re-pack the viewer
      int widthNeeded = _tableViewer.getTable().computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
      // A 10-pixel tolerance avoids relayout for small changes: at a current width of 300, a
      // needed 305 does nothing and 315 repacks.
      if (widthNeeded - widthCurrent > 10 || widthCurrent - widthNeeded > 10)
      {
         // The table's grandparent is the main grid composite, so the whole field layout is
         // repacked.
         _tableViewer.getTable().getParent().getParent().pack();
      }
   }

   private void pack(TableViewer viewer)
   {
      // need to get the desired width before packing the columns
      int widthCurrent = viewer.getTable().getSize().x;

      // need to pack each column to get the proper width
      TableColumn[] columns = viewer.getTable().getColumns();
      for (int i = 0; i < columns.length; ++i)
      {
         columns[i].pack();
      }

      // need to see if the size has gotten larger or smaller; if so we
      // will need to re-pack the viewer
      int widthNeeded = viewer.getTable().computeSize(SWT.DEFAULT, SWT.DEFAULT).x;
      // Same 10-pixel tolerance as pack(); for each of the three tables the grandparent is the
      // main grid composite.
      if (widthNeeded - widthCurrent > 10 || widthCurrent - widthNeeded > 10)
      {
         viewer.getTable().getParent().getParent().pack();
      }
   }
}
