package com.ibm.tpf.lpex.editor.report.summary;

import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.util.export.ExportAction;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.TPFJobManager;
import com.ibm.tpf.util.print.PrintAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.cdt.internal.ui.actions.AbstractToggleLinkingAction;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.DebugEvent;
import org.eclipse.debug.core.DebugPlugin;
import org.eclipse.debug.core.IDebugEventSetListener;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.ActionContributionItem;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.Separator;
import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Table;
import org.eclipse.ui.IKeyBindingService;
import org.eclipse.ui.IPartListener;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;

/**
 * View that shows the summary tabs for one trace log at a time. It keeps each file's trace log and
 * counters so that the file entries in the view menu can switch back to them. It also listens for
 * editor activation and debug events.
 */
public class ReportSummaryViewPart extends ViewPart implements IPartListener,
 IDebugEventSetListener
{
  /**
   * The ID used in the extension point of the view
   */
  public static final String VIEW_ID = 
    "com.ibm.tpf.lpex.editor.report.summary.ReportSummaryView";
  
  /**
   * Used to save the hide empty tabs settings to and from the shell
   */
  private static final String HIDE_TABS = "hide_empty_tabs";
  
  /**
   * Used to save the link editor settings to and from the shell
   */
  private static final String LINK_EDITOR = "linkEditor";
  
  /**
   * The name of the current file
   */
  private Label _fileName;
  
  /**
   * The main composite of the view
   */
  private Composite _main;
  
  /**
   * The tab folder that holds the summary tabs
   */
  private TabFolder _tabfolder;
  
  /**
   * A map to keep track of a summary tab and its associated name
   */
  private HashMap<String, SummaryTab> _tabs = new HashMap<String, SummaryTab>();
  
  /**
   * A list of the summary tabs
   */
  private List<SummaryTab> _tabList = new ArrayList<SummaryTab>();
  
  /**
   * The Show menu
   */
  private IMenuManager _showMenu;
  
  /**
   * A reference to the view menu manager
   */
  private IMenuManager _viewMenuManager;
  
  /**
   * A map of file names to trace log tab composites. 
   * There will be one composite for each file 
   * associate to this view.
   */
  private HashMap<String, ReportTraceLogTabComposite> _traceLogMap = 
    new HashMap<String, ReportTraceLogTabComposite>();
  
  /**
   * A map of file names to reporting counters
   */
  private HashMap<String, List<IReportAnalysis>> _counterMap = 
    new HashMap<String, List<IReportAnalysis>>();
  
  /**
   * The link with editor action
   */
  private IAction _linkAction = new AbstractToggleLinkingAction() {public void run(){}};
  
  /**
   * Map of file actions and the associated file name
   */
  private HashMap<String, FileAction> _actions = new HashMap<String, FileAction>();
  
  /**
   * The current trace log tab composite
   */
  private ReportTraceLogTabComposite _currentComposite;
  
  /**
   * The print action used for this view
   */
  private PrintAction _print;
  
  /**
   * The export action used for this view
   */
  private ExportAction _export;
  
  /**
   * The Hide Empty Tabs Action
   */
  private Action _hideTabsAction;
  
  /**
   * The current active page 
   */
  private static IWorkbenchPage page;
  
    
  /**
   * A local class representing an action
   */
  class FileAction extends Action
  {
    /**
     * The name of the file associated with this action
     */
    private String _fileName;
    
    /**
     * Create a file action based on the given file name
     * 
     * @param fileName
     */
    public FileAction(String fileName)
    {
      // The file name is also the menu text; isMenuItem and partOpened find this action again by
      // that text.
      super(fileName);
      _fileName = fileName;
    }
    
    /**
     * When the run action is called, 
     * add the analysis based on the action (file name)
     */
    public void run()
    {
      // Unchecking does nothing; the tab set only changes when a file is chosen.
      if(isChecked())
      {
        ReportTraceLogTabComposite traceLog = _traceLogMap.get(_fileName);
        List<IReportAnalysis> counters = _counterMap.get(_fileName);
        // Only files already shown through addSummary have entries in both maps.
        if(traceLog != null && counters != null)
        {
          addSummary(traceLog, counters);
        }
      }
    }
    
  }
  
  /**
   * Create the part control for this view
   * 
   * @param parent The parent composite
   */
  public void createPartControl(Composite parent)
  {
    _main = CommonControls.createComposite(parent);
    
    PlatformUI.getWorkbench().getHelpSystem().setHelp(_main
                   , "com.ibm.tpf.lpex.editor.report.filter.analysisView"); //$NON-NLS-1$
    
    GridLayout layout = (GridLayout)_main.getLayout();
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    
    // Empty and hidden until addSummary sets the file name and shows it.
    _fileName = CommonControls.createLabel(_main, "");
    _fileName.setVisible(false);
    
    _tabfolder = new TabFolder(_main, SWT.BORDER | SWT.TOP);
    _tabfolder.setLayoutData(new GridData(GridData.FILL_BOTH));
    // Stays hidden; addSummary disposes this folder and builds a visible one for each file.
    _tabfolder.setVisible(false);

    
    IToolBarManager tbManager = getViewSite().getActionBars().getToolBarManager();

    
    tbManager.add(_linkAction);
    
    _export = new ExportAction(new TraceLogAnalysisExportable(this),null,null);
    
    tbManager.add(_export);
    // Print and export stay disabled until addSummary gives them a trace log to work on.
    _export.setEnabled(false);
    
    
    _print = new PrintAction(new TraceLogAnalysisPrintable(this));
    tbManager.add(_print);
   
    _print.setEnabled(false);
    // Binds the standard workbench print command, so its key binding triggers this action.
    _print.setActionDefinitionId("org.eclipse.ui.file.print");
    IKeyBindingService keyBindingService = getSite().getKeyBindingService();
    keyBindingService.registerAction(_print);
        
    IMenuManager viewMenuManager = getViewSite().getActionBars().getMenuManager();
    
    
    // Must run before loadViewSettings, which sets the check state of the _hideTabsAction created
    // here.
    updateViewMenu(viewMenuManager);
    
    loadViewSettings();

  }
  
  /**
   * Load information off the shell if any
   * Will set link action to pick up editor
   * Will set the hide empty tabs
   */
  private void loadViewSettings()
  {
    IDialogSettings dialogSettings = TPFEditorPlugin.getDefault().getDialogSettings();
    
    IDialogSettings viewSection = dialogSettings.getSection(VIEW_ID);
    // A missing key leaves link with editor, and likewise hide empty tabs, checked by default.
    if(viewSection != null && viewSection.get(LINK_EDITOR) != null)
    {
      _linkAction.setChecked(viewSection.getBoolean(LINK_EDITOR));
    }
    else
    {
      _linkAction.setChecked(true);
    }
    
    if(viewSection != null && viewSection.get(HIDE_TABS) != null)
    {
      _hideTabsAction.setChecked(viewSection.getBoolean(HIDE_TABS));
    }
    else
    {
      _hideTabsAction.setChecked(true);
    }
  }
  
  /**
   * Add an IPart listener
   */
  private void addListener()
  {
    // The page is static, so the part listener is added on the first summary added after the view
    // opens, and is shared by every instance of this view.
    if(page == null)
    {
      IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
      if(window != null)
      {
        page = window.getActivePage();
        if(page != null)
        {
          page.addPartListener(this);
        }
      }
    }
  }
  
  /**
   * Initialize the Summary View Part View menu
   * @param viewMenuManager The manager
   */
  private void updateViewMenu(IMenuManager viewMenuManager)
  {
    _viewMenuManager = viewMenuManager;
    final IMenuManager showMenu = new MenuManager(ReportResources.SHOW, "show_menu"); //$NON-NLS-1$
    viewMenuManager.add(showMenu);
    
    // While the core init job is still running, the Show menu is filled by a background job after
    // that job finishes, so the menu can be empty for a while; otherwise it is filled at once.
    if(!TPFJobManager.getInstance().isJobFinished(IJobConstants.INIT_TPFCORE_JOB))
    {
      
      Job initMenuJob = new Job(ReportResources.SUMMARY_JOB)
      {

        @Override
        protected IStatus run(IProgressMonitor monitor)
        {
          TPFJobManager.getInstance().waitForJobToFinish(IJobConstants.INIT_TPFCORE_JOB);
          try
          {
            initShowMenu(showMenu);
          }
          catch(Exception e)
          {
            // Errors are logged and the job still reports OK.
            ReportPlugin.logError("Unexpected error initializing Report Summary view menu", e);
          }
          
          return Status.OK_STATUS;
        }
        
      };
      
      initMenuJob.schedule();
    }
    else
    {
      initShowMenu(showMenu);
    }
    
    _hideTabsAction = new Action(ReportResources.HIDE_EMPTY)
    {
      
      public void run()
      {
        updateHiddenItems();
      }
      
    };
    // Default only; loadViewSettings replaces it with the saved value.
    _hideTabsAction.setChecked(true);
    viewMenuManager.add(_hideTabsAction);
    
  }  
 
  /**
   * Update the hidden menu items based on the hide empty tabs action
   */
  protected void updateHiddenItems()
  {
    // A top-level tab with its own Show action is updated directly. A tab without one is the macro
    // families group, whose sub-tabs each have an action.
    for(SummaryTab tab : _tabList)
    {
      AnalysisTabAction action;
      action = getAction(tab.getAnalysis().getAnalysisName());
      if (action != null)
      {
        tab.setHideTabs(_hideTabsAction.isChecked());
        tab.setVisible(action.isChecked(), false);
        // The action is disabled only when the tab is hidden, hiding is on and the tab is empty,
        // so an empty tab removed by hiding cannot be chosen again from the menu.
        action.setEnabled((tab.isVisible() || !_hideTabsAction.isChecked() || !tab.isEmpty()));
      }
      else
      {
        List<SummaryTab> subTabs = tab.getTabList();
        if(subTabs != null)
        {
          for(SummaryTab subTab : subTabs)
          {
            action = getAction(subTab.getAnalysis().getAnalysisName());
            subTab.setHideTabs(_hideTabsAction.isChecked());
            subTab.setVisible(action.isChecked(), false);
            action.setEnabled((subTab.isVisible() || !_hideTabsAction.isChecked() || !subTab.isEmpty()));
          }
        }
      }
    }
  }
  
  /**
   * Build the show menu
   * @param showMenu The show menu
   */
  private void initShowMenu(IMenuManager showMenu)
  {
    List<IReportAnalysis> counters = SummaryUtils.getCounters();
    final IDialogSettings dialogSettings = TPFEditorPlugin.getDefault().getDialogSettings();
    final IDialogSettings viewSection = dialogSettings.getSection(VIEW_ID);
    IMenuManager macroMenu = null;
    
    _showMenu = showMenu;
    
    for(IReportAnalysis reportAnalysis : counters)
    {
      // Only the first MacroFamilyCounterAnalysis becomes a submenu of its child analyses; any
      // later one is added as a plain action.
      if(macroMenu == null && reportAnalysis instanceof MacroFamilyCounterAnalysis)
      {
        macroMenu = new MenuManager(ReportResources.MACRO_FAMILIES, "macro_families"); //$NON-NLS-1$
        for(IReportAnalysis analysis : ((MacroFamilyCounterAnalysis)reportAnalysis).getAnalysis())
        {
          // Each action reads its saved state from viewSection, which is null until settings have
          // been saved once.
          AnalysisTabAction action = new AnalysisTabAction(analysis, this, viewSection);
          macroMenu.add(action);
        }
        showMenu.add(macroMenu);
      }
      else
      {
        AnalysisTabAction action = new AnalysisTabAction(reportAnalysis, this, viewSection);
        showMenu.add(action);
      }
    }
  }
  
  public void setFocus()
  {
    _main.forceFocus();
  }
  
  /**
   * Adding a summary giving the composite containing the trace log,
   * the list of counters, and whether or not to append the summary 
   * if the file is already displayed
   * @param traceLog The trace log composite
   * @param counters The list of counters
   * @param isECBTrace Whether or not to append to the Analysis Menu
   */
  public void addSummary(ReportTraceLogTabComposite traceLog
           , List<IReportAnalysis> counters, boolean isECBTrace)
  {
    if(isECBTrace)
    {
      // Clearing _currentComposite defeats the early return in the other addSummary, so the same
      // trace log is rebuilt.
      if(_currentComposite == traceLog)
      {
        _currentComposite = null;
      }
    }
    addSummary(traceLog, counters);
  }
  
  /**
   * Adding a summary giving the composite containing the trace log,
   * the list of counters, and whether or not to append the summary 
   * if the file is already displayed
   * @param traceLog The trace log composite
   * @param counters The list of counters
   */
  public void addSummary(ReportTraceLogTabComposite traceLog
                       , List<IReportAnalysis> counters)
  {
    // Adding the file already shown keeps the current tabs as they are.
    if(_currentComposite == traceLog)
    {
      return;
    }
    
    _currentComposite = traceLog;
    _fileName.setVisible(true);
    
    // The old folder and all its tabs are disposed; a new folder is built for each file rather
    // than reused.
    _tabfolder.dispose();
    
    _tabfolder = new TabFolder(_main, SWT.TOP);
    _tabfolder.setLayoutData(new GridData(GridData.FILL_BOTH));
    
    String name = traceLog.getFileName();
    _fileName.setText(name);
    
    // _tabs and _tabList describe only the current file, while the trace log and counter maps keep
    // every file added so far.
    _tabs.clear();
    _tabList.clear();
    _traceLogMap.put(name, traceLog);
    _counterMap.put(name, counters);

    _print.setEnabled(true);
    _export.setEnabled(true);
    enableMenu();
    
    for(IReportAnalysis counter : counters)
    {
      // Tabs are added to _tabList in counter order, and getTabIndex relies on that order.
      SummaryTab tab = new SummaryTab(counter, _tabfolder, this, true);
      _tabs.put(counter.getAnalysisName(), tab);
      _tabList.add(tab);
    }
    
    // Must follow tab creation, because the unchecked Show actions it runs act on these tabs.
    hideTabs();
    addFileToMenu(traceLog.getFileName());
    
    _tabfolder.setSelection(0);
    _main.layout(true);
    // Runs after layout so that hiding and action enablement reflect the new tabs' contents.
    updateHiddenItems();
    
    addListener();
  }

  

  /**
   * Add the given file name to the menu for toggling tabs for this view
   * @param filename  The filename to be added
   */
  private void addFileToMenu(String filename)
  {
    // File entries follow a separator in the view menu; every item after the last separator counts
    // as a file entry.
    FileAction action = null;

    IContributionItem[] items = _viewMenuManager.getItems();
    
    Separator separator = null;
    
    int location = -1;
    int count = 0;
    
    // Every other file entry is unchecked, enabled and counted, so only the file being added ends
    // up checked.
    for(int i = 0; i < items.length; i++)
    {
      if(items[i] instanceof Separator)
      {
        separator = (Separator)items[i];
      }
      else
      {
        if(separator != null)
        {
          if(isMenuItem(filename, items[i]))
          {
            location = i;
          }
          else 
          {
            if(items[i] instanceof ActionContributionItem)
            {
              if(((ActionContributionItem)items[i]).getAction() != null)
              {
                ((ActionContributionItem)items[i]).getAction().setChecked(false);
                ((ActionContributionItem)items[i]).getAction().setEnabled(true);
                count++;
              }
            }
          }
        }
      }
    }
    
    // On the first appearance of a file, a separator is added if none exists yet, then a new entry
    // is added at the end.
    if(location == -1)
    {
      if(separator == null)
      {
        separator = new Separator("seperator"); //$NON-NLS-1$
        _viewMenuManager.add(separator);
      }
      
      action = new FileAction(filename);
      _actions.put(filename, action);
      
      _viewMenuManager.add(action);
    }
    else
    {
      action = (FileAction)((ActionContributionItem)items[location]).getAction();
    }
    
    //Only enable the file action when other files are listed in the menu
    action.setEnabled(count != 0);
    
    action.setChecked(true);
    
  }
  
  /**
   * Determine if the given contribution item is the one with
   * the given filename as it's title
   * 
   * @param filename The filename to search for
   * @param contributionItem The item being checked
   * @return true if the item contained the file name, else false
   */
  private boolean isMenuItem(String filename
                 , IContributionItem contributionItem)
  {
    if(contributionItem instanceof ActionContributionItem)
    {
      IAction action = ((ActionContributionItem)contributionItem).getAction();
      
      if(action != null && filename != null 
           && filename.equals(action.getText()))
      {
        return true;
      }
      
      return false;
    }
    else
    {
      return false;
    }
  }

  /**
   * Hide all the tabs based on the associated actions
   */
  private void hideTabs()
  {
    // Runs each unchecked Show action, both top-level and in the submenu, so that the new tabs
    // match the saved menu state. Only the last submenu found is processed.
    IContributionItem[] items = _showMenu.getItems();
    MenuManager submenu = null;
    IAction action;
    
    for(int i = 0; i < items.length; i++)
    {
      if(items[i] instanceof ActionContributionItem)
      {
        action = ((ActionContributionItem)items[i]).getAction();
        if(!action.isChecked())
        {
          action.run();
        }
      }
      else if(items[i] instanceof MenuManager)
      {
        submenu = (MenuManager)items[i];
      }
    }
    
    items = submenu.getItems();
    
    for(int i = 0; i < items.length; i++)
    {
      if(items[i] instanceof ActionContributionItem)
      {
        action = ((ActionContributionItem)items[i]).getAction();
        if(!action.isChecked())
        {
          action.run();
        }
      }
    }
  }

  /**
   * Enable the menu.
   */
  private void enableMenu()
  {
    // Re-enables every Show action, including those in the submenu; updateHiddenItems later
    // disables the ones for hidden empty tabs.
    IContributionItem[] items = _showMenu.getItems();
    MenuManager submenu = null;
    
    for(int i = 0; i < items.length; i++)
    {
      if(items[i] instanceof ActionContributionItem)
      {
        ((ActionContributionItem)items[i]).getAction().setEnabled(true);
      }
      else if(items[i] instanceof MenuManager)
      {
        submenu = (MenuManager)items[i];
      }
    }
    
    items = submenu.getItems();
    
    for(int i = 0; i < items.length; i++)
    {
      if(items[i] instanceof ActionContributionItem)
      {
        ((ActionContributionItem)items[i]).getAction().setEnabled(true);
      }
    }
  }
  
  /**
   * Show the tab associated to the given object and set
   * it to visible or invisible based on the visible parameter
   * 
   * @param analysis The analysis being shown or hidden
   * @param visible Whether or not this analysis is visible
   * @param enable  Whether or not this is updating the hide tabs settings
   */
  public void setVisible(IReportAnalysis analysis, boolean visible, boolean enable)
  {
    // An analysis not found by name is looked up inside the macro families tab. For such analyses,
    // that tab's checkForEmptyTabs is also called with the new visibility.
    SummaryTab tab = _tabs.get(analysis.getAnalysisName());
    boolean checkForEmpty = false;
    if(tab == null)
    {
      checkForEmpty = true;
      tab = _tabs.get(ReportResources.MACRO_FAMILIES);
      if(tab != null)
      {
        tab = tab.getTab(analysis);
      }
    }
    // When enable is true the tab itself is shown or hidden; when it is false, only the action's
    // enabled state changes below.
    if(tab != null && enable)
    {
      tab.setVisible(visible, true);
    }
    if(checkForEmpty)
    {
      tab = _tabs.get(ReportResources.MACRO_FAMILIES);
      if(tab != null)
      {
        tab.checkForEmptyTabs(visible);
      }
    }
    
    AnalysisTabAction action = getAction(analysis.getAnalysisName());
    
    if(action != null && !enable)
    {
      action.setEnabled(visible);
    }
  }
  
  /**
   * Get the associated action with the given analysis name
   * @param analysisName The name of the analysis
   * @return The related AnalysisTabAction item
   */
  private AnalysisTabAction getAction(String analysisName)
  {
    // Matches the action text against the analysis name, first among the top-level Show items and
    // then in the last submenu found. Returns null when nothing matches.
    IContributionItem[] items = _showMenu.getItems();
    
    MenuManager submenu = null;
    
    for(int i = 0; i < items.length; i++)
    {
      if(items[i] instanceof ActionContributionItem
          && ((ActionContributionItem)items[i]).getAction() instanceof AnalysisTabAction
          && ((ActionContributionItem)items[i]).getAction().getText()
              .equals(analysisName))
      {
        return (AnalysisTabAction)((ActionContributionItem)items[i]).getAction();
      }
      
      if(items[i] instanceof MenuManager)
      {
        submenu = (MenuManager)items[i];
      }
    }
    
    if(submenu != null)
    {
      items = submenu.getItems();
      for(int i = 0; i < items.length; i++)
      {
        if(items[i] instanceof ActionContributionItem
            && ((ActionContributionItem)items[i]).getAction() instanceof AnalysisTabAction
            && ((ActionContributionItem)items[i]).getAction().getText()
                .equals(analysisName))
        {
          return (AnalysisTabAction)((ActionContributionItem)items[i]).getAction();
        }
      }
    }
    else
    {
      return null;
    }
    
    return null;
    
  }
  
  /**
   * Tries to get the index of the given summary tab's tab folder
   * 
   * @param summaryTab the given tab
   * @return the index 
   */
  public int getTabIndex(SummaryTab summaryTab)
  {
    // Counts only the visible tabs before the given one, since hidden tabs take no position in the
    // folder. For example, with A visible, B hidden and C, the index of C is 1. A tab not in the
    // list gets the number of visible tabs.
    int i =0;
    for(SummaryTab tab: _tabList)
    {
      if(tab.equals(summaryTab))
      {
        break;
      }
      if(tab.isVisible())
      {
        i++;
      }
    }
    return i;
  }
  
  /**
   * Save the information about the view settings to the shell
   */
  private void saveViewSettings()
  {
    IDialogSettings dialogSettings = TPFEditorPlugin.getDefault().getDialogSettings();
    
    IDialogSettings viewSection = dialogSettings.getSection(VIEW_ID);
    
    // The section is created on the first save; loadViewSettings reads it back.
    if(viewSection == null)
    {
      viewSection = dialogSettings.addNewSection(VIEW_ID);
    }
    
    if(viewSection != null)
    {
      viewSection.put(HIDE_TABS, _hideTabsAction.isChecked());
      viewSection.put(LINK_EDITOR, _linkAction.isChecked());
      
      // Each Show action, including those in the submenu, saves its own check state into the same
      // section.
      IContributionItem[] items = _showMenu.getItems();
      
      MenuManager submenu = null;
      
      for(int i = 0; i < items.length; i++)
      {
        if(items[i] instanceof ActionContributionItem
            && ((ActionContributionItem)items[i]).getAction() instanceof AnalysisTabAction)
        {
          ((AnalysisTabAction)((ActionContributionItem)items[i]).getAction()).saveMenuState(viewSection);
        }
        
        else if(items[i] instanceof MenuManager)
        {
          submenu = (MenuManager)items[i];
        }
      }
      
      if(submenu != null)
      {
        items = submenu.getItems();
        for(int i = 0; i < items.length; i++)
        {
          if(items[i] instanceof ActionContributionItem
              && ((ActionContributionItem)items[i]).getAction() instanceof AnalysisTabAction)
          {
            ((AnalysisTabAction)((ActionContributionItem)items[i]).getAction()).saveMenuState(viewSection);
          }
        }
      }

    }
  }
  
  public void dispose()
  {
    // Settings are written only here, so changes made while the view is open are kept only when it
    // closes.
    if(page != null)
    {
      page.removePartListener(this);
      page = null;
    }
    saveViewSettings();
    
    DebugPlugin.getDefault().removeDebugEventListener(this);
    super.dispose();
  }
  
  public void partActivated(IWorkbenchPart part)
  {
    // Activation is handled like opening, so switching editors also switches the summary when
    // linking is on.
    partOpened(part);
  }

  public void partBroughtToTop(IWorkbenchPart part)
  {
    
    
  }

  public void partClosed(IWorkbenchPart part)
  {
    
  }

  public void partDeactivated(IWorkbenchPart part)
  {
    
  }

  /**
   * IPartListener update when a part is opened.
   * Find the editor and select the
   * file associated to that editor if follow editor is checked
   * @param part The opening part
   */
  public void partOpened(IWorkbenchPart part)
  {
    //Editor is opened, if follow editor is checked, 
    //select the file name
    if(_linkAction.isChecked() 
         && part instanceof LpexTextEditor)
    {
      LpexView view = ((LpexTextEditor)part).getActiveLpexView();
      if(view != null)
      {
        // The LPEX name query gives the file name, which is the key of the file action once that
        // file has been summarized.
        String name = view.query("name"); //$NON-NLS-1$
        FileAction action = _actions.get(name);
        if(action != null)
        {
          // Checked first, because FileAction.run does nothing unless the action is checked.
          action.setChecked(true);
          action.run();
        }
      }
    }
  }
  
  /**
   * Get the name of the current file selected
   * 
   * @return The name of the selected trace log
   */
  public String getCurrentName()
  {
    return _currentComposite.getFileName();
  }

  /**
   * Get the current print font from the current trace log composite
   * @return the Font used for printing of the selected trace log
   */
  public Font getPrintFont()
  {
    return _currentComposite.getPrintFont();
  }

  /**
   * Retrieve all the tables from the tabs that are currently visible
   * 
   * @param tables    The list to hold the tables
   * @param titles    the list to hold the table titles
   */
  public void retrieveTables(List<Table> tables, List<String> titles)
  {
    String mainTitle;
    for(SummaryTab tab : _tabList)
    {
      if(tab.isVisible())
      {
        if(tab.getTabList() == null || tab.getTabList().size() == 0)
        {
          titles.add(tab.getAnalysis().getAnalysisName());
          tables.add(tab.getTable());
        }
        else
        {
          mainTitle = tab.getAnalysis().getAnalysisName() + " - "; //$NON-NLS-1$
          List<SummaryTab> subtabs = tab.getTabList();
          for(SummaryTab subTab : subtabs)
          {
            if(subTab.isVisible())
            {
              titles.add(mainTitle + subTab.getAnalysis().getAnalysisName());
              tables.add(subTab.getTable());
            }
          }
        }
      }
    }
    
  }
    
  /**
   * Get the current shell for this view
   * 
   * @return the main Shell of the view
   */
  public Shell getShell()
  {
    return _tabfolder.getShell();
  }

  /** 
   * Handle the debug events, if the first event is not a terminate event,
   * run the analysis again.
   * If the analysis view part isn't visible, the analysis will not be run 
   */
  public void handleDebugEvents(DebugEvent[] events)
  {
    // Only the first event is checked; a batch starting with TERMINATE is ignored entirely.
    if(events.length > 0 && events[0].getKind() != DebugEvent.TERMINATE)
    {
      // Deferred to the UI thread; the analysis runs again only while this view is open on the
      // active page.
      Display.getDefault().asyncExec(new Runnable()
        {
                public void run()
                {
                  IWorkbenchPage page = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getActivePage();
                  if(page.findView(VIEW_ID) != null)
                  {
                    SummaryUtils.analyze(_currentComposite.getModel()
                                  ,_currentComposite);
                  }
                }
        });
    }
  }

  /**
   * Add this object as the debug event listener
   */
  public void addDebugEventListener()
  {
    DebugPlugin.getDefault().addDebugEventListener(this);    
  }
  
}
