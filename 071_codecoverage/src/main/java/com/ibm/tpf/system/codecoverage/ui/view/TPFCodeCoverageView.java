package com.ibm.tpf.system.codecoverage.ui.view;

import com.ibm.debug.pdt.ui.launchconfig.PDTLaunchConfigUtils;
import com.ibm.lpex.alef.LpexAbstractDecoratedTextEditor;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.util.export.ExportAction;
import com.ibm.tpf.connectionmgr.util.export.ExportDialog;
import com.ibm.tpf.connectionmgr.util.export.IExportable;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.ui.actions.TPFOpenAction;
import com.ibm.tpf.lpex.editor.TPFEditor;
import com.ibm.tpf.subsystem.debug.core.TPFDbgSubSystem;
import com.ibm.tpf.subsystem.debug.session.ui.NewSessionWizard;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResources;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileFunctionRecord;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileManager;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileModuleRecord;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileObjectRecord;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileRecordHeader;
import com.ibm.tpf.system.codecoverage.ccvs.ICodeCoverageViewElement;
import com.ibm.tpf.system.codecoverage.comm.CodeCoverageTPFRequestManager;
import com.ibm.tpf.system.codecoverage.comm.CodeCoverageXMLRequestPacket;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.editor.util.CodeCoverageSourceNotFoundEditorInput;
import com.ibm.tpf.system.codecoverage.histogram.TPFCodeCoverageHistogramView;
import com.ibm.tpf.system.codecoverage.lte.LTEResultsFile;
import com.ibm.tpf.system.codecoverage.lte.LTEResultsFileManager;
import com.ibm.tpf.system.codecoverage.lte.TPFSourceLookupDirector;
import com.ibm.tpf.system.codecoverage.merge.CCVMergeDialog;
import com.ibm.tpf.system.codecoverage.merge.CCVMergeOperationJob;
import com.ibm.tpf.system.codecoverage.merge.CCVMergeResources;
import com.ibm.tpf.system.codecoverage.merge.CCVMergeTimestampDirectoryInfo;
import com.ibm.tpf.system.codecoverage.subsystem.CodeCoverageConnectorService;
import com.ibm.tpf.system.codecoverage.subsystem.TPFCodeCoverageSubsystem;
import com.ibm.tpf.system.codecoverage.timestampdir.actions.MergeResultsTimestampDirAction;
import com.ibm.tpf.system.codecoverage.timestampdir.actions.TimestampDirActionsResources;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsEditorInput;
import com.ibm.tpf.system.codecoverage.trends.CodeCoverageCompareResultsInput;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageRequestTypeEnum;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;
import com.ibm.tpf.system.codecoverage.util.LSResponseFromTPF;
import com.ibm.tpf.system.codecoverage.util.ScheduledDownloadLTEFileInfo;
import com.ibm.tpf.system.codecoverage.view.actions.ActionsResources;
import com.ibm.tpf.system.codecoverage.view.actions.CollapseAllAction;
import com.ibm.tpf.system.codecoverage.view.actions.FilterViewAction;
import com.ibm.tpf.system.codecoverage.view.actions.ImportViewAction;
import com.ibm.tpf.system.codecoverage.view.actions.RefreshViewAction;
import com.ibm.tpf.system.codecoverage.view.actions.SortEntireViewAction;
import com.ibm.tpf.system.codecoverage.view.actions.SortViewAction;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.system.util.TPFUtil;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.IJobConstants;
import com.ibm.tpf.util.ccv.histogram.CCVHistogramResultsFile;
import com.ibm.tpf.util.ccv.histogram.CCVHistogramRootInput;
import com.ibm.tpf.util.ccv.histogram.CCVHistogramTreeElement;
import com.ibm.tpf.util.ccv.histogram.ICCVHistogramTreeElement;
import com.ibm.tpf.util.print.PrintAction;
import com.ibm.tpf.util.print.PrintableTree;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.QualifiedName;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.containers.LocalFileStorage;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTableViewer;
import org.eclipse.jface.viewers.DoubleClickEvent;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.IDoubleClickListener;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.ptp.internal.rdt.editor.RemoteCEditor;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.SystemIFileProperties;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IEditorPart;
import org.eclipse.ui.IMemento;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.part.ViewPart;
import org.eclipse.ui.progress.UIJob;
import org.eclipse.ui.texteditor.AbstractDecoratedTextEditor;

/**
 * The code coverage view shows the results sessions in the form of a tree.
 * It allows the user to expand the tree to drill-down into the results of
 * each session.
 */
public class TPFCodeCoverageView extends ViewPart implements ISelectionChangedListener, IJobChangeListener, IExportable, IDoubleClickListener {

	/** Link that pops up the filter dialog */
	private Link configureFilterLink;

	/** Tree that renders all of the code coverage results */
    private Tree ccvTree;
	
    /** Tree viewer for the underlying tree. */
    private TreeViewer ccvTreeViewer;
    
    // Created for the print action in addActions and disposed with the view.
    private Font printFont;
    
    /** Columns in tree */
    private TreeColumn ccvsElements = null;
    /**
     * The second and third tree columns carry the size and line percentages; packColumns re-fits
     * both after every refresh, state restore and focus change, so their widths follow the current
     * content.
     */
    private TreeColumn sizePctColumn = null;
    private TreeColumn linePctColumn = null;
    
    /** Memento object for persistence of tree UI state */
    private IMemento thisMemento = null;
    
    /** The sorter performs the sorting of the results in the tree. */
    private CodeCoverageViewSorter sorter;
    
    /** The following filter objects act as containers for the filter settings. */
    private CodeCoverageViewModuleNameFilter moduleNameFilter;
    /**
     * All four filters are created in createPartControl and are attached to the viewer only when
     * the saved preferences enable filtering. The same instances are handed to every
     * FilterViewAction, so the filter link and the view menu both work on these objects.
     */
    private CodeCoverageViewFileExtensionsFilter fileExtensionsFilter;
    private CodeCoverageViewSizePercentageFilter sizePercentageFilter;
    private CodeCoverageViewLinePercentageFilter linePercentageFilter;
    
    /** The following are all possible actions that show up in the context menu for the
     *  elements in the code coverage results tree.
     */
    private Action performSizeAnalysis;
    /**
     * Each action is built once in createContextMenuActions and reused. The menu listener in
     * populateContextMenu decides, each time the menu opens, whether to enable and add it, based
     * on currentSelection.
     */
    private Action performSourceAnalysis;
    private Action viewResultsInEditor;
    private Action cancelAnalysis;
    private Action removeFromView;
    /**
     * Added for any selection made only of non-merge results files, but enabled only when more
     * than one is selected.
     */
    private Action compareResultsAction3;
    private Action mergeResults;
    private Action showMergeInformation;
    private Action showHistogramAction;
    
    /** Stores a copy of the currently selected elements in the tree. */
    private IStructuredSelection currentSelection;
    
    /** Members used for export to comma-separated file. */
    private Button semicolonSeparatorRadio;
	/**
	 * The radio pair and the text field are chosen in the export dialog. separator holds ";" by
	 * default and takes the trimmed custom text once validateSeparatorText accepts it.
	 */
	private Button otherSeparatorRadio;
	private Text otherSeparatorText;
	
	private String separator;
	
	/**
	 * Mirrors the dialog's selected-data-only choice. When it is true, validateSelectedData
	 * requires at least one record-type checkbox to be set.
	 */
	private boolean exportSelectionOnly;

	/**
	 * Each checkbox stays disabled until selected-data export is chosen. Its boolean twin is reset
	 * to false every time the selection composite is created, so earlier dialog choices do not
	 * carry over.
	 */
	private Button exportModulesCheckbox;
	private boolean exportModules;
	private Button exportObjectsCheckbox;
	private boolean exportObjects;
	private Button exportFunctionsCheckbox;
	private boolean exportFunctions;
	
	/**
	 * Checkbox table listing the known sessions. exportSessionList is re-read from its checked
	 * elements after every check change, select-all and deselect-all, and it drives which results
	 * files getExportText writes.
	 */
	private CheckboxTableViewer coverageSessionTables;
	private Object[] exportSessionList;

	/** Pending scheduled download operations for LTE results files. */
	private HashSet<ScheduledDownloadLTEFileInfo> scheduledDownloadLTEJobs = new HashSet<ScheduledDownloadLTEFileInfo>();

	/** Job that restores the expanded and selected state of the tree from the memento. */
	class RestoreStateJob extends UIJob {

		/**
		 * Memento saved by saveState and handed in through init. A null memento makes the job do
		 * nothing.
		 */
		private IMemento memento = null;
		
		/**
		 * Created by done() when the host sync job finishes. As a UIJob it runs on the UI thread,
		 * which the tree viewer calls require.
		 */
		public RestoreStateJob(String name, IMemento memento) {
			super(name);
			this.memento = memento;
		}

		/**
		 * Rebuilds a tree element from its memento text, which holds up to four parts joined by
		 * "##": session timestamp key, module name, object name and function name. The lookup
		 * walks down the results file hierarchy and returns the deepest level present, so "K##M"
		 * gives module M of results file K and "K##M##O##F" gives function F of object O. A null
		 * text, or any part that cannot be found at its level, gives null.
		 */
		private Object getCCVElement(String mementoText) {
			Object element = null;
			if (mementoText != null) {
				// Parts beyond the fourth are ignored, and a text without "##" is taken as a bare
				// session timestamp key.
				String[] parts = mementoText.split("##");
				if (parts != null) {
					int partsLength = parts.length;
					String sessionTimestampKey = null;
					String moduleName = null;
					String objectName = null;
					String functionName = null;
					if (partsLength > 0) {
						sessionTimestampKey = parts[0];
					}
					if (partsLength > 1) {
						moduleName = parts[1];
					}
					if (partsLength > 2) {
						objectName = parts[2];
					}
					if (partsLength > 3) {
						functionName = parts[3];
					}

					if (sessionTimestampKey != null) {
						// Only results files already loaded in CCVSResultsFileManager can be
						// restored. A session that has been removed since the save resolves to
						// null, and the caller drops it.
						CCVSResultsFile resultsFile = CCVSResultsFileManager.getCCVSResultsFile(sessionTimestampKey);
						if (resultsFile != null) {
							if (moduleName != null) {
								CCVSResultsFileModuleRecord moduleRecord = resultsFile.getCCVSResultsFileModuleRecordByName(moduleName);
								if (moduleRecord != null) {
									if (objectName != null) {
										CCVSResultsFileObjectRecord objectRecord = moduleRecord.getCCVSResultsFileObjectRecordByName(objectName);
										if (objectRecord != null) {
											if (functionName != null) {
												// The function record may be null if no function of
												// that name exists any more; the callers skip null
												// elements.
												CCVSResultsFileFunctionRecord functionRecord = objectRecord.getCCVSResultsFileFunctionRecordByName(functionName);
												element = functionRecord;
											}
											else {
												element = objectRecord;
											}
										}
									}
									else {
										element = moduleRecord;
									}
								}
							}
							else {
								element = resultsFile;
							}
						}						
					}
				}
			}
			return element;
		}

		/**
		 * Collects the saved expanded and selected elements, refreshes the viewer, then expands
		 * and selects them and re-fits the columns. Any exception is written to the trace, and the
		 * job reports OK in every case.
		 */
		public IStatus runInUIThread(IProgressMonitor monitor) {
			try {
				if ((memento != null) && (ccvTreeViewer != null)) {

					// Restore the code coverage view tree to its previously expanded state.
					Vector<Object> expandedElements = new Vector<Object>();
					// Entries sit under a ccvExpanded child, one ccvEntry per element with its
					// text in ccvValue. Selections use ccvSelectedRoot, ccvSelected and
					// ccvSelectedValue. Both layouts match what saveState writes.
					IMemento expandedNode = memento.getChild("ccvExpanded");
					if (expandedNode != null) {
						IMemento[] entries = expandedNode.getChildren("ccvEntry");
						if (entries != null) {
							for (int i = 0; i < entries.length; i++) {
								IMemento curEntry = entries[i];
								if (curEntry != null) {
									String mementoText = curEntry.getString("ccvValue");
									Object obj = getCCVElement(mementoText);
									if (obj != null) {
										expandedElements.add(obj);
									}
								}
							}
						}
					}
					
					// Restore whatever was selected when the state was saved.
					Vector<Object> selectedElements = new Vector<Object>();
					IMemento selectedNode = memento.getChild("ccvSelectedRoot");
					if (selectedNode != null) {
						IMemento[] entries = selectedNode.getChildren("ccvSelected");
						if (entries != null) {
							for (int i = 0; i < entries.length; i++) {
								IMemento curEntry = entries[i];
								if (curEntry != null) {
									String mementoText = curEntry.getString("ccvSelectedValue");
									Object obj = getCCVElement(mementoText);
									if (obj != null) {
										selectedElements.add(obj);
									}
								}
							}
						}
					}
					
					// The refresh comes before setExpandedElements and setSelection so that the
					// viewer holds current content when it looks these elements up.
					refreshView();
					
					ccvTreeViewer.setExpandedElements(expandedElements.toArray());
					ccvTreeViewer.setSelection(new StructuredSelection(selectedElements));
					packColumns();
				}
			}
			catch (Exception e) {
				CodeCoveragePlugin.writeTrace(TPFCodeCoverageView.class.getName(),
											  "Error occurred while initializing code coverage view using memento: " +
											  e.getMessage(), 50);
			}
			return Status.OK_STATUS;
		}	
	}

	/**
	 * Create the UI using widgetry.
	 */
	public void createPartControl(Composite parent) {
		// The parent gets a one-column grid with no spacing or margins: the filter link on top,
		// then a separator, then the tree, which takes all the remaining space.
		GridLayout gl = new GridLayout();
		gl.horizontalSpacing = 0;
		gl.marginHeight = 0;
		gl.marginWidth = 0;

		// This GridData fills in both directions and grabs extra space. It is given to the parent
		// here and to the tree further down.
		GridData gridData = new GridData(GridData.FILL, GridData.FILL, true, true);
		parent.setLayout(gl);
		parent.setLayoutData(gridData);

		configureFilterLink = new Link(parent, SWT.NONE);
		configureFilterLink.setLayoutData(new GridData(GridData.FILL, SWT.CENTER, true, false));
		// Clicking the link runs a new FilterViewAction on the view's four shared filter objects.
		configureFilterLink.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				FilterViewAction f = new FilterViewAction(TPFCodeCoverageView.this, moduleNameFilter, fileExtensionsFilter,
														  sizePercentageFilter, linePercentageFilter);
				f.run();
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		
		Label l = new Label(parent, SWT.SEPARATOR|SWT.HORIZONTAL);
		GridData gridData2 = new GridData(GridData.FILL, GridData.FILL, true, false);
		l.setLayoutData(gridData2);
		
		// SWT.MULTI allows the multi-element selections that the merge, compare, cancel and
		// analysis checks depend on. FULL_SELECTION highlights whole rows across all three
		// columns.
		ccvTree = new Tree(parent, SWT.MULTI|SWT.FULL_SELECTION);
		ccvTree.setHeaderVisible(true);
		
		// The first column has no header text; packColumns later keeps it at least 100 pixels
		// wide.
		ccvsElements = new TreeColumn(ccvTree, SWT.LEFT);
		ccvsElements.setResizable(true);
		ccvsElements.pack();
		
		sizePctColumn = new TreeColumn(ccvTree, SWT.LEFT);
		sizePctColumn.setText(ViewResources.TPFCodeCoverageView_SizePercentageColumn);
		sizePctColumn.setResizable(true);
		sizePctColumn.pack();
		
		linePctColumn = new TreeColumn(ccvTree, SWT.LEFT);
		linePctColumn.setText(ViewResources.TPFCodeCoverageView_LinePercentageColumn);
		linePctColumn.setResizable(true);
		linePctColumn.pack();
		
		ccvTreeViewer = new TreeViewer(ccvTree);
		ccvTree.setLayoutData(gridData);
		
		// Refer to preference store to remember the last state of the filter.  If what we
		// remember is that filtering is enabled then we will initialize our filter objects
		// using the appropriate values, and then we will add each filter to the tree viewer.
		IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
		if (ccvTreeViewer != null) {
			if (prefStore != null) {
				// setDefault only supplies values for keys that were never stored, so saved user
				// settings win. The percentage ranges default to 0 through 100. The ".compare"
				// keys seed the same defaults under separate names, which this class does not
				// read.
				prefStore.setDefault("filterDialog.filterAtAll", false);
				prefStore.setDefault("filterDialog.filterModulesNames", false);
				prefStore.setDefault("filterDialog.moduleNames", "");
				prefStore.setDefault("filterDialog.filterFileExts", false);
				prefStore.setDefault("filterDialog.fileExts", "");
				prefStore.setDefault("filterDialog.sizeLowPct", 0);
				prefStore.setDefault("filterDialog.sizeHighPct", 100);
				prefStore.setDefault("filterDialog.lineLowPct", 0);
				prefStore.setDefault("filterDialog.lineHighPct", 100);
				prefStore.setDefault("ccv.sortCriteria", "ccv.sortCriteria.moduleName");
				prefStore.setDefault("filterDialog.filterAtAll.compare", false);
				prefStore.setDefault("filterDialog.filterModulesNames.compare", false);
				prefStore.setDefault("filterDialog.moduleNames.compare", "");
				prefStore.setDefault("filterDialog.filterFileExts.compare", false);
				prefStore.setDefault("filterDialog.fileExts.compare", "");
				prefStore.setDefault("filterDialog.sizeLowPct.compare", 0);
				prefStore.setDefault("filterDialog.sizeHighPct.compare", 100);
				prefStore.setDefault("filterDialog.lineLowPct.compare", 0);
				prefStore.setDefault("filterDialog.lineHighPct.compare", 100);
				prefStore.setDefault("ccv.sortCriteria.compare", "ccv.sortCriteria.moduleName");
			}
			
			// All four filters are always created, even when filtering is off, because the filter
			// link and the view menu action are given these instances.
			moduleNameFilter = new CodeCoverageViewModuleNameFilter();
			fileExtensionsFilter = new CodeCoverageViewFileExtensionsFilter();
			sizePercentageFilter = new CodeCoverageViewSizePercentageFilter();
			linePercentageFilter = new CodeCoverageViewLinePercentageFilter();
				
			// Filters are attached to the viewer only when the master filterAtAll flag is set.
			// Otherwise the viewer starts unfiltered, whatever the individual settings hold.
			if ((prefStore != null) && (prefStore.getBoolean("filterDialog.filterAtAll"))) {
				boolean filterOnModuleNames = prefStore.getBoolean("filterDialog.filterModulesNames");
				if (filterOnModuleNames) {
					String str = prefStore.getString("filterDialog.moduleNames");
					// Comma-separated patterns, upper-cased, with empty entries dropped. Each "*"
					// becomes the regular expression ".*" and any other character is matched
					// literally, so "ab*, cd" matches "AB" followed by anything, and "CD".
					String[] split = str.split(",");
					Vector<String> moduleNames = new Vector<String>();
					for (int i = 0; i < split.length; i++) {
						String curRegEx = split[i].trim();
						if (curRegEx.length() > 0) {
							moduleNames.add(CodeCoverageUtil.getModuleNamePattern(curRegEx));
						}
					}
					moduleNameFilter.setModuleNames(moduleNames);
				}
				else {
					moduleNameFilter.setModuleNames(null);
				}
				boolean filterOnFileExtensions = prefStore.getBoolean("filterDialog.filterFileExts");
				if (filterOnFileExtensions) {
					String str = prefStore.getString("filterDialog.fileExts");
					// File extensions are split on commas in the same way but kept exactly as
					// typed, with no upper-casing or pattern conversion. For example " .c, ,h"
					// becomes [".c", "h"] because blank entries are dropped.
					String[] split = str.split(",");
					Vector<String> fileExtensions = new Vector<String>();
					for (int i = 0; i < split.length; i++) {
						String curExt = split[i].trim();
						if (curExt.length() > 0) {
							fileExtensions.add(curExt);
						}
					}
					fileExtensionsFilter.setFileExtensions(fileExtensions);
				}
				else {
					fileExtensionsFilter.setFileExtensions(null);
				}
				// The bounds are read as ints and fall back to the 0 and 100 defaults registered
				// above.
				sizePercentageFilter.setSizeLowPercentage(prefStore.getInt("filterDialog.sizeLowPct"));
				sizePercentageFilter.setSizeHighPercentage(prefStore.getInt("filterDialog.sizeHighPct"));
				linePercentageFilter.setLineLowPercentage(prefStore.getInt("filterDialog.lineLowPct"));
				linePercentageFilter.setLineHighPercentage(prefStore.getInt("filterDialog.lineHighPct"));
				addFilterToTreeViewer(moduleNameFilter);
				addFilterToTreeViewer(fileExtensionsFilter);
				addFilterToTreeViewer(sizePercentageFilter);
				addFilterToTreeViewer(linePercentageFilter);
			}
			// Sets the link text from the master filter flag. It is called only after
			// configureFilterLink has been created, because it writes to that widget.
			updateViewContentDescription();
		}
		
		CodeCoverageViewLabelProvider labelProvider = new CodeCoverageViewLabelProvider();
		if (ccvTreeViewer != null) {
			// The input is the set of known session timestamp keys that CCVSResultsFileManager
			// reports at this point. The content and label providers turn it into the results-file
			// tree.
			ccvTreeViewer.setContentProvider(new CodeCoverageViewContentProvider());
			ccvTreeViewer.setLabelProvider(new DelegatingCodeCoverageViewLabelProvider(labelProvider));
			ccvTreeViewer.setInput(CCVSResultsFileManager.getKnownSessionTimestampKeys());
			ccvTreeViewer.addSelectionChangedListener(this);
			// Publishing the viewer as the site's selection provider makes the tree selection
			// visible to the rest of the workbench.
			getSite().setSelectionProvider(ccvTreeViewer);

			// Refer to preference store to remember the last state of the sorter.  This
			// includes both the results files in the view tree and the modules under
			// each individual results file.  The default sorting criteria are to sort
			// by session name for results files and module name for modules.
			sorter = new CodeCoverageViewSorter();
			// Starting values before the preferences are read: modules sorted by name and results
			// files by session name. An unrecognised stored string keeps these values.
			CodeCoverageViewSorter.CodeCoverageViewSorterCriteria criteria = CodeCoverageViewSorter.CodeCoverageViewSorterCriteria.MODULE_NAME;
			CodeCoverageViewSorter.CodeCoverageViewSorterViewCriteria viewCriteria = CodeCoverageViewSorter.CodeCoverageViewSorterViewCriteria.SESSION_NAME;
			if (prefStore != null) {
				String persistedCriteria = prefStore.getString("ccv.sortCriteria");
				if (persistedCriteria != null) {
					if ("ccv.sortCriteria.moduleName".equals(persistedCriteria)) {
						criteria = CodeCoverageViewSorter.CodeCoverageViewSorterCriteria.MODULE_NAME;
					}
					else if ("ccv.sortCriteria.sizePct".equals(persistedCriteria)) {
						criteria = CodeCoverageViewSorter.CodeCoverageViewSorterCriteria.SIZE_PERCENTAGE;
					}
					else if ("ccv.sortCriteria.sourcePct".equals(persistedCriteria)) {
						criteria = CodeCoverageViewSorter.CodeCoverageViewSorterCriteria.SOURCE_PERCENTAGE;
					}
				}
				// ccv.sortCriteriaForView has no setDefault above, so an unset key returns the
				// preference store's empty-string default and SESSION_NAME stays in place.
				persistedCriteria = prefStore.getString("ccv.sortCriteriaForView");
				if (persistedCriteria != null) {
					if ("ccv.sortCriteria.sessionName".equals(persistedCriteria)) {
						viewCriteria = CodeCoverageViewSorter.CodeCoverageViewSorterViewCriteria.SESSION_NAME;
					}
					else if ("ccv.sortCriteria.timestampName".equals(persistedCriteria)) {
						viewCriteria = CodeCoverageViewSorter.CodeCoverageViewSorterViewCriteria.TIMESTAMP_NAME;
					}
				}
			}
			sorter.setSortCriteria(criteria);
			sorter.setViewSortCriteria(viewCriteria);
			// The sorter gets its criteria before it is installed, so the first sort already uses
			// the restored order.
			ccvTreeViewer.setSorter(sorter);
			ccvTreeViewer.addDoubleClickListener(this);
			// The actions must exist before populateContextMenu, whose listener adds these fields
			// to the menu.
			createContextMenuActions();
			populateContextMenu();
		}

		PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.tpf.system.codecoverage.codecovview");

		// addActions hands sorter and the filter fields to the menu actions, so it runs only after
		// they have been created above.
		addActions();
		packColumns();
		refreshView();
	}

	/**
	 * This method checks to see if the current selection passes the criteria for the
	 * module-level context menu containing the "Perform Size Analysis" action as an
	 * option.  
	 * @return true if everything is selected exclusively at the module level, and
	 * and the size analysis has not previously been performed, and all of the elements
	 * are from the same CCVS file, and none of them are in view-only mode.
	 */
	private boolean selectionContainsOnlyModulesOneSizeIncompleteNotViewOnlySameResultsFile() {
		// Returns true once at least one selected module still lacks size analysis; the other
		// modules may already be complete. An empty selection fails because no results file path
		// is collected, and a module with a null parent adds no path.
		boolean onlyModules = true;
		boolean sizeAnalysisIncomplete = false;
		boolean isViewOnly = false;
		boolean allSameResultsFile = true;
		HashSet<String> files = new HashSet<String>();
		if (currentSelection != null) {
			Iterator<?> iter = currentSelection.iterator();
			if (iter != null) {
				while (iter.hasNext()) {
					Object obj = iter.next();
					if (!(obj instanceof CCVSResultsFileModuleRecord)) {
						onlyModules = false;
						break;
					}
					CCVSResultsFileModuleRecord moduleRecord = (CCVSResultsFileModuleRecord) obj;
					CCVSResultsFile moduleParent = moduleRecord.getParent();
					if (moduleParent != null) {
						files.add(moduleParent.getResultsFilePath());
						// isViewOnly is overwritten for each module, but the loop breaks at the
						// first view-only module, so a true value reaches the final test.
						isViewOnly = moduleParent.isViewOnly();
						if (isViewOnly) {
							break;
						}
					}
					if (!sizeAnalysisIncomplete) {
						if (!moduleRecord.isSizeAnalysisComplete()) {
							sizeAnalysisIncomplete = true;
						}
					}
				}
			}
		}
		// Exactly one distinct results file path is required. Modules taken from two sessions give
		// a set of size 2 and hide the action.
		allSameResultsFile = files.size() == 1;
		if (onlyModules && sizeAnalysisIncomplete && !isViewOnly && allSameResultsFile) {
			return true;
		}
		return false;
	}

	/**
	 * This method checks to see if the current selection pases the criteria for the
	 * combination of module-level and object-level context menu containing the
	 * "Perform Source Analysis" action as an option.
	 * @return true if everything is selected exclusively at the module and object level,
	 * and the source analysis has not previously been performed, and all of the elements
	 * are from the same CCVS file, and none of them are in view-only mode.
	 */
	private boolean selectionContainsOneSourceIncompleteNotViewOnlySameResultsFile() {
		// Modules and objects may be mixed. An object is judged through its parent module, so
		// selecting object O of module M tests M's source analysis state and M's results file.
		boolean onlyModulesAndObjects = true;
		boolean sourceAnalysisIncomplete = false;
		boolean isViewOnly = false;
		boolean allSameResultsFile = true;
		HashSet<String> files = new HashSet<String>();
		if (currentSelection != null) {
			Iterator<?> iter = currentSelection.iterator();
			if (iter != null) {
				while (iter.hasNext()) {
					Object obj = iter.next();
					if ((!(obj instanceof CCVSResultsFileModuleRecord)) && 
						(!(obj instanceof CCVSResultsFileObjectRecord))) {
						onlyModulesAndObjects = false;
						break;
					}
					CCVSResultsFileModuleRecord moduleRecord = null;
					if (obj instanceof CCVSResultsFileModuleRecord) {
						moduleRecord = (CCVSResultsFileModuleRecord) obj;
					}
					else if (obj instanceof CCVSResultsFileObjectRecord) {
						moduleRecord = ((CCVSResultsFileObjectRecord) obj).getParent();
					}
					if (moduleRecord != null) {
						CCVSResultsFile moduleParent = moduleRecord.getParent();
						if (moduleParent != null) {
							files.add(moduleParent.getResultsFilePath());
							isViewOnly = moduleParent.isViewOnly();
							if (isViewOnly) {
								break;
							}
						}
						if (!sourceAnalysisIncomplete) {
							if (!moduleRecord.isSourceAnalysisComplete()) {
								sourceAnalysisIncomplete = true;
							}
						}
					}
				}
			}
		}
		allSameResultsFile = files.size() == 1;
		if (onlyModulesAndObjects && sourceAnalysisIncomplete && !isViewOnly && allSameResultsFile) {
			return true;
		}
		return false;
	}

	/**
	 * This method checks to see if the current selection consists only of CCVS result files.
	 * @param allowMergeSessions passing in true means we should allow merge sessions in the
	 * selection
	 * @return true if something is selected and everything selected is a results file
	 * that meets the merge session criterion.
	 */
	private boolean selectionContainsOnlySessionNodes(boolean allowMergeSessions) {
		// anythingSelected rules out the empty selection. When allowMergeSessions is false, a
		// single merge results file anywhere in the selection makes the whole check fail.
		boolean anythingSelected = false;
		boolean onlySessions = true;
		if (currentSelection != null) {
			Iterator<?> iter = currentSelection.iterator();
			if (iter != null) {
				while (iter.hasNext()) {
					anythingSelected = true;
					Object obj = iter.next();
					if (!(obj instanceof CCVSResultsFile)) {
						onlySessions = false;
						break;
					}
					if (!allowMergeSessions) {
						if (obj instanceof CCVSResultsFile) {
							CCVSResultsFile resultsFile = (CCVSResultsFile) obj;
							if (resultsFile.getCCVSResultsFileHeader().isMergeResultsFile()) {
								onlySessions = false;
								break;
							}
						}
					}
				}
			}
		}
		if (anythingSelected) {
			if (onlySessions) {
				return true;
			}
		}
		return false;
	}

	/**
	 * This method checks to see if the current selection consists only of CCVS modules,
	 * all of which must be in the same results file.  None of the modules are allowed to belong
	 * to a results file in view-only mode.
	 * @return the concatenated module names to pass to the debug session wizard, or
	 * null if the selection does not meet these criteria
	 */
	private String selectionContainsOnlyModulesSameSession() {
		// Starts from the empty string and appends each module name in selection order, with no
		// separator. The string is returned only if every condition holds; otherwise the result is
		// null, which tells populateContextMenu to leave out the debug session entry.
		String result = "";
		boolean anythingSelected = false;
		boolean onlyModules = true;
		boolean allInSameFile = false;
		boolean anyViewOnly = false;
		HashSet<String> files = new HashSet<String>();
		if (currentSelection != null) {
			Iterator<?> iter = currentSelection.iterator();
			if (iter != null) {
				while (iter.hasNext()) {
					anythingSelected = true;
					Object obj = iter.next();
					if (!(obj instanceof CCVSResultsFileModuleRecord)) {
						onlyModules = false;
						break;
					}
					CCVSResultsFileModuleRecord module = (CCVSResultsFileModuleRecord) obj;
					result += module.getName();
					if (module.getParent().isViewOnly()) {
						anyViewOnly = true;
					}
					files.add(module.getParent().getResultsFilePath());
				}
			}
		}
		allInSameFile = files.size() == 1;
		if (!(anythingSelected && onlyModules && allInSameFile && !anyViewOnly)) {
			result = null;
		}
		return result;
	}

	/**
	 * This method checks to see if the current selection consists only of CCVS result files.
	 * Moreover no CCVS result files are allowed to be operated in view-only mode.
	 * @param multiple true if more than one results file must be selected
	 * @return true if everything selected is a results file and everything meets the
	 * criteria above.
	 */
	private boolean selectionContainsOnlySessionNodesNotViewOnly(boolean multiple) {
		boolean anythingSelected = false;
		boolean onlySessions = true;
		boolean noneViewOnly = true;
		if (currentSelection != null) {
			Iterator<?> iter = currentSelection.iterator();
			if (iter != null) {
				while (iter.hasNext()) {
					anythingSelected = true;
					Object obj = iter.next();
					if (!(obj instanceof CCVSResultsFile)) {
						onlySessions = false;
						break;
					}
					if (((CCVSResultsFile)obj).isViewOnly()) {
						noneViewOnly = false;
						break;
					}
				}
			}
		}
		// With multiple set to true the selection must hold more than one element, so a merge
		// needs two or more results files. With false, any non-empty selection of results files
		// passes.
		boolean multipleSatisfied = true;
		if (multiple) {
			multipleSatisfied = (currentSelection != null) && (currentSelection.size() > 1);
		}
		if (anythingSelected && onlySessions && noneViewOnly && multipleSatisfied) {
			return true;
		}
		return false;
	}

	/**
	 * This method checks to see if the current selection consists of exactly one
	 * CCVS object or one CCVS function record, and that the source analysis has
	 * previously been completed for that module record, and that the results file
	 * is not in view-only mode.
	 * @return true if everything agrees that the user can perform View In Editor
	 * for the selected item, false otherwise.
	 */
	private boolean selectionContainsOnlyOneObjectOrFunctionSourceAnalysisCompleteNotViewOnly() {
		boolean onlyOneObjectOrFunction = false;
		boolean sourceAnalysisComplete = false;
		boolean isViewOnly = false;
		// Requires exactly one selected element. A function record reaches its module through its
		// parent object. Both cases then read the module's source analysis flag and its results
		// file's view-only flag.
		if ((currentSelection != null) && (currentSelection.size() == 1)) {
			Object obj = currentSelection.getFirstElement();
			if (obj != null) {
				if (obj instanceof CCVSResultsFileObjectRecord) {
					onlyOneObjectOrFunction = true;
					CCVSResultsFileModuleRecord moduleRecord = ((CCVSResultsFileObjectRecord) obj).getParent();
					if (moduleRecord != null) {
						sourceAnalysisComplete = moduleRecord.isSourceAnalysisComplete();
						isViewOnly = moduleRecord.getParent().isViewOnly();
					}
				}
				else if (obj instanceof CCVSResultsFileFunctionRecord) {
					onlyOneObjectOrFunction = true;
					CCVSResultsFileObjectRecord objRecord = ((CCVSResultsFileFunctionRecord)obj).getParent();
					if (objRecord != null) {
						CCVSResultsFileModuleRecord moduleRecord = objRecord.getParent();
						if (moduleRecord != null) {
							sourceAnalysisComplete = moduleRecord.isSourceAnalysisComplete();
							isViewOnly = moduleRecord.getParent().isViewOnly();
						}
					}
				}
			}
		}
		if (onlyOneObjectOrFunction && sourceAnalysisComplete && !isViewOnly) {
			return true;
		}
		return false;
	}
	
	/**
	 * Populates the context menu within the code coverage view.
	 */
	private void populateContextMenu() {
		// setRemoveAllWhenShown empties the menu before each showing, so the listener rebuilds it
		// from the current selection every time the menu opens.
		MenuManager mgr = new MenuManager();
		mgr.setRemoveAllWhenShown(true);
    	mgr.addMenuListener(new IMenuListener() {
    		public void menuAboutToShow(IMenuManager menuManager) {
    			if (selectionContainsOnlyModulesOneSizeIncompleteNotViewOnlySameResultsFile()) {
        			// setEnabled(true) is called on every showing because the same action objects
        			// are reused between showings.
        			performSizeAnalysis.setEnabled(true);
        			menuManager.add(performSizeAnalysis);
    			}
        		if (selectionContainsOneSourceIncompleteNotViewOnlySameResultsFile()) {
        			performSourceAnalysis.setEnabled(true);
        			menuManager.add(performSourceAnalysis);
    			}
        		if (selectionContainsOnlySessionNodesNotViewOnly(false)) {
        			cancelAnalysis.setEnabled(true);
        			menuManager.add(cancelAnalysis);
        			// The cast is valid because the check above passes only for selections made
        			// entirely of results files. Merge information is offered based on the first
        			// selected file alone.
        			if (((CCVSResultsFile)currentSelection.getFirstElement()).getCCVSResultsFileHeader().isMergeResultsFile()) {
        				showMergeInformation.setEnabled(true);
        				menuManager.add(showMergeInformation);
        			}
        		}
        		// Merge needs two or more selected results files, none of them view-only.
        		if (selectionContainsOnlySessionNodesNotViewOnly(true)) {
        			mergeResults.setEnabled(true);
        			menuManager.add(mergeResults);
        		}
        		if (selectionContainsOnlySessionNodes(true)) {
        			// The histogram is offered for one to three selected results files, merge
        			// results included. Four or more hide it.
        			if ((currentSelection.size() > 0) && (currentSelection.size() < 4)) {
	        			showHistogramAction.setEnabled(true);
	        			menuManager.add(showHistogramAction);
        			}
        		}
        		if (selectionContainsOnlyOneObjectOrFunctionSourceAnalysisCompleteNotViewOnly()) {
        			viewResultsInEditor.setEnabled(true);
        			menuManager.add(viewResultsInEditor);
        		}
        		if (selectionContainsOnlySessionNodes(true)) {
        			removeFromView.setEnabled(true);
        			menuManager.add(removeFromView);
        		}
        		// Compare excludes merge results files. With a single file selected the entry
        		// still appears, but disabled.
        		if (selectionContainsOnlySessionNodes(false)) {
        			compareResultsAction3.setEnabled(currentSelection.size() > 1);
        			menuManager.add(compareResultsAction3);
        		}
        		// Declared final so the anonymous action's run method uses the module list
        		// computed when the menu was built.
        		final String initialProgList = selectionContainsOnlyModulesSameSession();
        		if (initialProgList != null) {
        			// A new anonymous action is created on each showing; its text comes from
        			// getText rather than from setText.
        			menuManager.add(new Action() {
        				public String getText() {
        					return ViewResources.TPFCodeCoverageView_createDebugSession;
        				}
        				public void run() {
        		        	// The debug subsystem is looked up from the host of the first selected
        		        	// module's results file.
        		        	TPFDbgSubSystem ss = CodeCoverageUtil.getDebugSubsystem(((CCVSResultsFileModuleRecord)currentSelection
        		        			 .getFirstElement()).getParent().getHostName());
        		        	// The wizard is seeded with the subsystem, its connection-private
        		        	// filter pool and the concatenated module names, and then opened
        		        	// modally on the view's shell.
        		        	NewSessionWizard debugWiz = new NewSessionWizard(ss.getConnectionPrivateFilterPool(true));
        		            debugWiz.setInputObject(ss);
        		            debugWiz.setSystemFilterPoolReferenceManagerProvider(ss);
        		        	debugWiz.setInitialProgramList(initialProgList);
        					WizardDialog wd = new WizardDialog(TPFCodeCoverageView.this.getShell(), debugWiz);
        		        	wd.open();        					
        				}
        			});
        		}
    		}
    	});
		if (ccvTree != null) {
			Menu menu = mgr.createContextMenu(ccvTree);
			ccvTree.setMenu(menu);
		}
	}
	
	/**
	 * Builds the size analysis request data from currentSelection. The session name and timestamp
	 * directory come from the first module that still lacks size analysis, and that module's key
	 * must split into exactly two parts. Every module still lacking size analysis is then listed.
	 * Modules already analysed and non-module elements are skipped. The result is null when no
	 * module qualifies, when the key does not split in two, or when an exception occurs, which is
	 * traced.
	 */
	private SizeAnalysisInfo analyzeSelectionForSizeAnalysis() {
		SizeAnalysisInfo result = null;
		try {
			if (currentSelection != null) {
				Vector<String> modules = new Vector<String>();
				boolean allModulesInError = true;
				Iterator<?> iter = currentSelection.iterator();
				if (iter != null) {
					while (iter.hasNext()) {
						Object obj = iter.next();
						if (obj != null) {
							if (obj instanceof CCVSResultsFileModuleRecord) {
								CCVSResultsFileModuleRecord moduleRecord = (CCVSResultsFileModuleRecord) obj;
								if (!moduleRecord.isSizeAnalysisComplete()) {
									if (result == null) {
										CCVSResultsFile resultsFile = moduleRecord.getParent();
										if (resultsFile != null) {
											String sessionNameAndTimestampDir = resultsFile.getSessionTimestampKey();
											String[] parts = CodeCoverageUtil.getPartsFromKey(sessionNameAndTimestampDir);
											if ((parts != null) && (parts.length == 2)) {
												result = new SizeAnalysisInfo(parts[0], parts[1], resultsFile.getHostName(),
																			  resultsFile.getParentSessionFilterString());
											}
										}
									}
									// A module that has several instances is identified by its
									// name followed directly by its timestamp, for example "ABCD"
									// and "T1" give "ABCDT1". Otherwise the bare name is sent.
									if (moduleRecord.isMultipleInstancesOfModule()) {
										modules.add(moduleRecord.getName() + moduleRecord.getTimestamp());
									}
									else {
										modules.add(moduleRecord.getName());
									}
									// allModulesInError stays true only while each listed module's
									// header flag equals 1; a module without a header leaves it
									// unchanged. It becomes the request's retry-programs-in-error
									// setting.
									CCVSResultsFileRecordHeader recordHeader = moduleRecord.getRecordHeader();
									if ((recordHeader != null) && (allModulesInError)) {
										byte analysisFlag = recordHeader.getSizeAnalysisFlag();
										if (analysisFlag != 1) {
											allModulesInError = false;
										}
									}
								}
							}
						}
					}
					// When no module qualifies, result stays null and the collected lists are
					// dropped.
					if (result != null) {
						result.setModules(modules);
						result.setRetryProgramsInError(allModulesInError);
					}
				}
			}
		}
		catch (Exception e) {
			CodeCoveragePlugin.writeTrace(TPFCodeCoverageView.class.getName(),
										  "Error occurred while analyzing selection for view size analysis action: " +
										  e.getMessage(), 50);
		}
		return result;
	}
	
	/**
	 * Works like the size variant but also accepts object records. Each object whose parent module
	 * lacks source analysis adds its XML object name to objects and its parent module's identifier
	 * to objectParents at the same index, so the two lists stay paired. The session data come from
	 * whichever qualifying element is met first.
	 */
	private SourceAnalysisInfo analyzeSelectionForSourceAnalysis() {
		SourceAnalysisInfo result = null;
		try {
			if (currentSelection != null) {
				Vector<String> modules = new Vector<String>();
				Vector<String> objects = new Vector<String>();
				Vector<String> objectParents = new Vector<String>();
				boolean allModulesInError = true;
				Iterator<?> iter = currentSelection.iterator();
				if (iter != null) {
					while (iter.hasNext()) {
						Object obj = iter.next();
						if (obj != null) {
							if (obj instanceof CCVSResultsFileModuleRecord) {
								CCVSResultsFileModuleRecord moduleRecord = (CCVSResultsFileModuleRecord) obj;
								if (!moduleRecord.isSourceAnalysisComplete()) {
									if (result == null) {
										CCVSResultsFile resultsFile = moduleRecord.getParent();
										if (resultsFile != null) {
											String sessionNameAndTimestampDir = resultsFile.getSessionTimestampKey();
											String[] parts = CodeCoverageUtil.getPartsFromKey(sessionNameAndTimestampDir);
											if ((parts != null) && (parts.length == 2)) {
												result = new SourceAnalysisInfo(parts[0], parts[1], resultsFile.getHostName(),
																			    resultsFile.getParentSessionFilterString());
											}
										}
									}
									if (moduleRecord.isMultipleInstancesOfModule()) {
										modules.add(moduleRecord.getName() + moduleRecord.getTimestamp());
									}
									else {
										modules.add(moduleRecord.getName());
									}
									// Only selected module records feed allModulesInError; object
									// records never change it.
									CCVSResultsFileRecordHeader recordHeader = moduleRecord.getRecordHeader();
									if ((recordHeader != null) && (allModulesInError)) {
										byte analysisFlag = recordHeader.getSizeAnalysisFlag();
										if (analysisFlag != 1) {
											allModulesInError = false;
										}
									}
								}
							}
							else if (obj instanceof CCVSResultsFileObjectRecord) {
								CCVSResultsFileObjectRecord objRecord = (CCVSResultsFileObjectRecord) obj;
								// Objects whose module has already finished source analysis are
								// skipped entirely.
								if (!objRecord.getParent().isSourceAnalysisComplete()) {
									if (result == null) {
										CCVSResultsFile resultsFile = objRecord.getParentResultsFile();
										if (resultsFile != null) {
											String sessionNameAndTimestampDir = resultsFile.getSessionTimestampKey();
											String[] parts = CodeCoverageUtil.getPartsFromKey(sessionNameAndTimestampDir);
											if ((parts != null) && (parts.length == 2)) {
												result = new SourceAnalysisInfo(parts[0], parts[1], resultsFile.getHostName(),
																				resultsFile.getParentSessionFilterString());
											}
										}
									}
									// The parent identifier uses the same name-plus-timestamp rule
									// as the modules list when the module has several instances.
									objects.add(objRecord.getObjectNameForXML());
									CCVSResultsFileModuleRecord parentModuleRecord = objRecord.getParent();
									if (parentModuleRecord.isMultipleInstancesOfModule()) {
										objectParents.add(parentModuleRecord.getName() + parentModuleRecord.getTimestamp());
									}
									else {
										objectParents.add(parentModuleRecord.getName());
									}
								}
							}
						}
					}
					if (result != null) {
						result.setModules(modules);
						result.setRetryProgramsInError(allModulesInError);
						result.setObjects(objects);
						result.setObjectParents(objectParents);
					}
				}
			}
		}
		catch (Exception e) {
			CodeCoveragePlugin.writeTrace(TPFCodeCoverageView.class.getName(),
										  "Error occurred while analyzing selection for view size analysis action: " +
										  e.getMessage(), 50);
		}
		return result;
	}
	
	/**
	 * Create all of the possible actions to place in the context menu.
	 */
	private void createContextMenuActions() {

		// performSizeAnalysis:  this action submits a size analysis request for all
		// selected programs that do not have the size analysis already completed.
		performSizeAnalysis = new Action() {
			// Sends one size analysis packet to the host of the session that
			// analyzeSelectionForSizeAnalysis picked. Nothing is sent when that method returns
			// null.
			public void run() {
				try {
					SizeAnalysisInfo info = analyzeSelectionForSizeAnalysis();
					if (info != null) {
						CodeCoverageRequestTypeEnum requestType = CodeCoverageRequestTypeEnum.CodeCoverageSizeAnalysis;
						CodeCoverageXMLRequestPacket request = new CodeCoverageXMLRequestPacket(requestType, 
																								info.getSessionName(),
																								info.getTimestampDirName(),
																								info.getParentSessionFilterString(),
																								info.getModules(),
																								info.retryProgramsInError());
						CodeCoverageTPFRequestManager.getInstance().submitRequest(request, info.getHostName(), true);
						// Re-applying the same selection with reveal set to true scrolls the
						// selected elements back into view.
						ccvTreeViewer.setSelection(currentSelection, true);
					}
				}
				catch (Exception e) {
					CodeCoveragePlugin.writeTrace(TPFCodeCoverageView.class.getName(),
												  "Error occurred while sending size analysis request through code coverage view: " +
												  e.getMessage(), 50);
				}
			}
		};
		performSizeAnalysis.setText(TimestampDirActionsResources.PerformSizeAnalysisTimestampDirAction_performSizeAnalysis);
		performSizeAnalysis.setDisabledImageDescriptor(CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_START_ANALYSIS"));
		performSizeAnalysis.setImageDescriptor(CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_START_ANALYSIS"));
		
		// performSourceAnalysis:  this action submits a source analysis request for all
		// selected modules/objects that do not have the source analysis already completed.
		performSourceAnalysis = new Action() {
			public void run() {
				try {
					// info is null when nothing selected needs source analysis, in which case no
					// request is sent.
					SourceAnalysisInfo info = analyzeSelectionForSourceAnalysis();
					if (info != null) {
						CodeCoverageRequestTypeEnum requestType = CodeCoverageRequestTypeEnum.CodeCoverageSourceAnalysis;
						CodeCoverageXMLRequestPacket request = new CodeCoverageXMLRequestPacket(requestType,
																								info.getSessionName(),
																								info.getTimestampDirName(), 
																								info.getParentSessionFilterString(),
																								info.getModules(),
																								info.getObjects(),
																								info.getObjectParents(),
																								info.retryProgramsInError());
						CodeCoverageTPFRequestManager.getInstance().submitRequest(request, info.getHostName(), true);
						ccvTreeViewer.setSelection(currentSelection, true);
					}
				}
				catch (Exception e) {
					CodeCoveragePlugin.writeTrace(TPFCodeCoverageView.class.getName(),
												  "Error occurred while sending source analysis request through code coverage view: " +
												  e.getMessage(), 50);
				}
			}
		};
		performSourceAnalysis.setText(TimestampDirActionsResources.PerformSourceAnalysisTimestampDirAction_performSourceAnalysis);
		performSourceAnalysis.setDisabledImageDescriptor(CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_START_ANALYSIS"));
		performSourceAnalysis.setImageDescriptor(CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_START_ANALYSIS"));
		
		// cancelAnalysis:  this action submits a cancel analysis request for each
		// selected results file.
		cancelAnalysis = new Action() {
			// Submits one cancel packet per selected results file, each to that file's own host.
			// Elements that are not results files are skipped.
			public void run() {
				try {
					if (currentSelection != null) {
						Iterator<?> iter = currentSelection.iterator();
						if (iter != null) {
							while (iter.hasNext()) {
								Object obj = iter.next();
								if ((obj != null) && (obj instanceof CCVSResultsFile)) {
									CCVSResultsFile resultsFile = (CCVSResultsFile) obj;									
									CodeCoverageRequestTypeEnum requestType = CodeCoverageRequestTypeEnum.CodeCoverageCancelAnalysis;
									CodeCoverageXMLRequestPacket request = new CodeCoverageXMLRequestPacket(requestType,
																											resultsFile.getSession(),
																											resultsFile.getTimestampDirName(),
																											resultsFile.getParentSessionFilterString());
									CodeCoverageTPFRequestManager.getInstance().submitRequest(request, resultsFile.getHostName(), true);
								}
							}
							ccvTreeViewer.setSelection(currentSelection, true);
						}
					}
				}
				catch (Exception e) {
					CodeCoveragePlugin.writeTrace(TPFCodeCoverageView.class.getName(),
												  "Error occurred while sending cancel analysis request through code coverage view: " +
												  e.getMessage(), 50);
				}
			}
		};
		cancelAnalysis.setText(TimestampDirActionsResources.CancelAnalysisTimestampDirAction_cancelAnalysis);
		cancelAnalysis.setDisabledImageDescriptor(CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_CANCEL_ANALYSIS"));
		cancelAnalysis.setImageDescriptor(CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_CANCEL_ANALYSIS"));
		
		// viewResultsInEditor:  this action behaves exactly like double-clicking.  It starts
		// the download of the LTE annotated analysis results, after which the source is opened.
		viewResultsInEditor = new Action() {
			public void run() {
				try {
					if (currentSelection != null) {
						// Goes through doubleClick with a built event, so the download-and-open
						// path is the same as double-clicking the selected element.
						doubleClick(new DoubleClickEvent(ccvTreeViewer, currentSelection));
					}
				}
				catch (Exception e) {
					CodeCoveragePlugin.writeTrace(TPFCodeCoverageView.class.getName(),
												  "Error occurred while trying to view results in editor: " +
												  e.getMessage(), 50);
				}
			}
		};
		viewResultsInEditor.setText(ViewResources.TPFCodeCoverageView_viewResultsInEditor);
		viewResultsInEditor.setImageDescriptor(CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_VIEW_RESULTS"));
		
		// removeFromView:  this action removes the selected results file from view.  It is only
		// possible to do this if the user selects nodes that represent results files at the top
		// of the tree.
		removeFromView = new Action() {
			// Removes each selected results file from CCVSResultsFileManager by its session
			// timestamp key. The tree is refreshed once at the end, and only if at least one
			// removal returned a file.
			public void run() {
				try {
					if (currentSelection != null) {
						Iterator<?> iter = currentSelection.iterator();
						if (iter != null) {
							boolean anySuccess = false;
							while (iter.hasNext()) {
								Object obj = iter.next();
								if ((obj != null) && (obj instanceof CCVSResultsFile)) {
									CCVSResultsFile resultsFile = (CCVSResultsFile) obj;
									String sessionTimestampKey = resultsFile.getSessionTimestampKey();
									if (sessionTimestampKey != null) {
										CCVSResultsFile somethingRemoved = CCVSResultsFileManager.removeCCVSResultsFile(sessionTimestampKey);
										anySuccess = anySuccess || (somethingRemoved != null);
									}
								}
							}
							if (anySuccess) {
								refreshView();
							}
						}
					}
				}
				catch (Exception e) {
					CodeCoveragePlugin.writeTrace(TPFCodeCoverageView.class.getName(),
												  "Error occurred while removing session results from view: " +
												  e.getMessage(), 50);
				}
			}
		};
		removeFromView.setText(ViewResources.TPFCodeCoverageView_RemoveResultsAction);
		removeFromView.setImageDescriptor(CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_DELETE"));
		
		// compareResultsAction3:  this action brings up a special editor that allows the user to
		// compare analysis results from the selected results files.
		compareResultsAction3 = new Action() {
			// Collects the selected results files in selection order and opens them together in
			// the compare editor with the given editor id, activating that editor.
			public void run() {
				try {
					if (currentSelection != null) {
						Iterator<?> iter = currentSelection.iterator();
						if (iter != null) {
							Vector<CCVSResultsFile> resultsFiles = new Vector<CCVSResultsFile>();
							while (iter.hasNext()) {
								Object obj = iter.next();
								if ((obj != null) && (obj instanceof CCVSResultsFile)) {
									CCVSResultsFile resultsFile = (CCVSResultsFile) obj;
									resultsFiles.add(resultsFile);
								}
							}						
							if (resultsFiles.size() > 0) {
						        IWorkbenchPage page = CodeCoveragePlugin.getActiveWorkbenchWindow().getActivePage();
						        if (page != null) {
						        	page.openEditor(new CodeCoverageCompareResultsEditorInput(new CodeCoverageCompareResultsInput(resultsFiles)),
						        					"com.ibm.tpf.system.codecoverage.compare.editor", true);
						        }
							}
						}
					}
				}
				catch (Exception e) {
					e.printStackTrace();
					CodeCoveragePlugin.writeTrace(TPFCodeCoverageView.class.getName(),
												  "Error occurred while comparing results 2: " +
												  e.getMessage(), 50);
				}
			}
		};
		compareResultsAction3.setText(ViewResources.TPFCodeCoverageView_compareResultsAction);
		compareResultsAction3.setImageDescriptor(CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_COMPARE_RESULTS"));
		
		// mergeResults:  this action initiate the merge operation.
		mergeResults = new Action() {
			// For each selected results file this records a CCVMergeTimestampDirectoryInfo. When a
			// code coverage subsystem exists, it also lists the remote timestamp directory to
			// check access and reads that directory's annotations.txt. The annotation lines are
			// gathered into one list, each file's block preceded by its host, session and
			// timestamp summary and followed by a separator line. The merge dialog opens only if
			// every listing allowed access and at least one directory was collected.
			public void run() {
				try {
					CodeCoverageRequestTypeEnum requestType = CodeCoverageRequestTypeEnum.CodeCoverageMerge;
					Vector<String> mergedAnnotationFileContents = new Vector<String>();
					Vector<String> mergeInfo = new Vector<String>();
					Vector<CCVMergeTimestampDirectoryInfo> dirs = new Vector<CCVMergeTimestampDirectoryInfo>();
					boolean accessAllowed = true;
					if (currentSelection != null) {
						Iterator<?> iter = currentSelection.iterator();
						if (iter != null) {
							TPFCodeCoverageSubsystem ss = null;
							while (iter.hasNext()) {
								Object obj = iter.next();
								if ((obj != null) && (obj instanceof CCVSResultsFile)) {
									CCVSResultsFile resultsFile = (CCVSResultsFile) obj;
									// The subsystem is looked up once, from the first results
									// file's host, and reused for every other file.
									if (ss == null) {
										ss = CodeCoverageUtil.getSubsystem(resultsFile.getHostName());
									}
									dirs.add(new CCVMergeTimestampDirectoryInfo(resultsFile.getParentSessionFilterString(),
																				resultsFile.getSession(),
																				resultsFile.getTimestampDirName(),
																				resultsFile.getFormattedTimestamp(),
																				resultsFile.getHostName()));
									if (ss != null) {
										String dirDetails = CCVSResources.CCVSResultsFile_summaryHost + " " +
															resultsFile.getHostName() + " " +
															CCVSResources.CCVSResultsFile_summarySession + " " +
															resultsFile.getSession() + " " +
															CCVSResources.CCVSResultsFile_summaryTimestamp + " " +
															resultsFile.getFormattedTimestamp();
										
										String directory = CodeCoverageUtil.getTimestampContainingDirectoryForSession(resultsFile.getParentSessionFilterString(),
																													  resultsFile.getSession());
										// The remote results directory is the session's
										// timestamp-containing directory, then "/", then the
										// timestamp directory name; for example "dir" and "T1"
										// give "dir/T1".
										String remoteResultsDirectory = directory + "/" + resultsFile.getTimestampDirName();
										LSResponseFromTPF response = ((CodeCoverageConnectorService)(ss.getConnectorService()))
																          .listFiles(resultsFile.getSession(), resultsFile.getParentSessionFilterString(),
																        		     remoteResultsDirectory, resultsFile.getHostName());
										// A single denied listing blocks the whole merge, but the
										// loop continues and still reads the remaining files.
										if (!(CodeCoverageUtil.isAccessAllowed(response.getResponse()))) {
											accessAllowed = false;
										}
										Vector<String> curContents = ((CodeCoverageConnectorService)(ss.getConnectorService()))
																			.getFileContent(remoteResultsDirectory, "annotations.txt");
										if ((curContents != null) && (curContents.size() > 0)) {
											mergedAnnotationFileContents.add(dirDetails);
											// Elements exactly equal to the separator text are
											// removed from each file's contents before appending.
											// The separator appended after each block carries a
											// trailing newline.
											while (curContents.indexOf("=============") >= 0) {
												curContents.remove(curContents.indexOf("============="));
											}
											mergedAnnotationFileContents.addAll(curContents);
											mergedAnnotationFileContents.add("=============\n");
										}
										// mergeInfo receives the summary of every file read
										// through a subsystem, even when its annotations.txt came
										// back empty.
										mergeInfo.add(dirDetails);
									}
								}
							}
						}
					}
					if (accessAllowed && (dirs.size() > 0)) {
						CCVMergeDialog d = new CCVMergeDialog(getShell(), dirs);
						if (d.open() == Window.OK) {
							// The request combines the collected directories with every choice
							// from the dialog: destination filter string, merge name, destination
							// session, analysis mode, discard flag and destination timestamp
							// index.
							CodeCoverageXMLRequestPacket request = new CodeCoverageXMLRequestPacket(requestType,
																									dirs,
																									d.getDestinationSessionFilterString(),
																									d.getMergeName(),
																									d.getDestinationSessionName(),
																									d.isMergeAndNoAnalysis(),
																									d.isMergeAndSizeAnalysis(),
																									d.isMergeAndSourceAnalysis(),
																									d.isDiscardAllMergeCollections(),
																									d.getDestinationTimestampIndex());
							Vector<String> sessionTimestampKeysToRemoveFromCCVView = new Vector<String>();
							// When the dialog asks to remove or discard the merged collections,
							// each source directory's session timestamp key is built with
							// CodeCoverageUtil.getKey and passed to the job for removal from this
							// view.
							if (d.isRemoveMergedCollections() || d.isDiscardAllMergeCollections()) {
								for (int i = 0; i < dirs.size(); i++) {
									sessionTimestampKeysToRemoveFromCCVView.add(CodeCoverageUtil.getKey(dirs.elementAt(i).getSessionName(),
																										dirs.elementAt(i).getTimestampDirName()));
								}
							}
							// The job runs against the first directory's host. Its completion
							// reaches done() through the job manager listener, which checks for
							// CCVMergeOperationJob by type.
							CCVMergeOperationJob j = new CCVMergeOperationJob(request, dirs.elementAt(0).getHostName(), 
																			  d.getMergeName(), mergedAnnotationFileContents,
																			  mergeInfo, sessionTimestampKeysToRemoveFromCCVView);
							j.schedule();
							ccvTreeViewer.setSelection(currentSelection, true);
						}
					}
				}
				catch (Exception e) {
					CodeCoveragePlugin.writeTrace(TPFCodeCoverageView.class.getName(),
												  "Error occurred while sending merge request through code coverage view: " +
												  e.getMessage(), 50);
				}
			}
		};
		mergeResults.setText(CCVMergeResources.CodeCoverageMerge_15);
		mergeResults.setImageDescriptor(CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_CCV_MERGE_ACTION"));
		
		// showMergeInformation:  this action shows the existing merge information for the selected
		// CCV results file.  It must exist in order for this option to be available.
		showMergeInformation = new Action() {
			// Reads mergeinfo.txt from the first selected results file's remote timestamp
			// directory and shows its lines, joined with newlines, in an information dialog.
			// Nothing is shown when the content is null or empty.
			public void run() {
				try {
					if (currentSelection != null) {
						Object obj = currentSelection.getFirstElement();
						if ((obj != null) && (obj instanceof CCVSResultsFile)) {
							CCVSResultsFile resultsFile = (CCVSResultsFile) obj;
							TPFCodeCoverageSubsystem ss = CodeCoverageUtil.getSubsystem(resultsFile.getHostName());							
							String directory = CodeCoverageUtil.getTimestampContainingDirectoryForSession(resultsFile.getParentSessionFilterString(),
																										  resultsFile.getSession());
							String remoteResultsDirectory = directory + "/" + resultsFile.getTimestampDirName();
							Vector<String> content = ((CodeCoverageConnectorService)(ss.getConnectorService()))
																.getFileContent(remoteResultsDirectory, "mergeinfo.txt");
							if ((content != null) && (content.size() > 0)) {
								StringBuffer buf = new StringBuffer();
								for (int i = 0; i < content.size(); i++) {
									buf.append(content.elementAt(i));
									buf.append("\n");
								}
								MessageDialog.openInformation(getShell(), CCVMergeResources.CodeCoverageMerge_17, buf.toString());
							}
						}
					}
				}
				catch (Exception e) {
					CodeCoveragePlugin.writeTrace(TPFCodeCoverageView.class.getName(),
							  "Error occurred while sending show merge information request through code coverage view: " +
							  e.getMessage(), 50);
				}
			}
		};
		showMergeInformation.setText(CCVMergeResources.CodeCoverageMerge_16);
		showMergeInformation.setDisabledImageDescriptor(CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SHOW_MERGE_STATUS_ACTION"));
		showMergeInformation.setImageDescriptor(CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_SHOW_MERGE_STATUS_ACTION"));
				
		// showHistogramAction:  this action shows the selected results files in the histogram view.
		showHistogramAction = new Action() {
			// Converts the selected results files into a histogram input and passes it, together
			// with this view's tree viewer, to the histogram view obtained through
			// CodeCoverageUtil.
			public void run() {
				try {
					if (currentSelection != null) {
						Vector<CCVSResultsFile> selectedFiles = new Vector<CCVSResultsFile>();
						Iterator<?> selectionIter = currentSelection.iterator();
						if (selectionIter != null) {
							while (selectionIter.hasNext()) {
								Object obj = selectionIter.next();
								if ((obj != null) && (obj instanceof CCVSResultsFile)) {
									selectedFiles.add((CCVSResultsFile)obj);
								}
							}
						}
						if ((selectedFiles != null) && (selectedFiles.size() > 0)) {
							CCVHistogramRootInput rootInput = getHistogramInputForResultsFile(selectedFiles);
							TPFCodeCoverageHistogramView view = CodeCoverageUtil.getVisibleCodeCoverageHistogramView(true);
							view.refreshView(rootInput, ccvTreeViewer);							
						}
					}
				}
				catch (Exception e) {
					CodeCoveragePlugin.writeTrace(TPFCodeCoverageView.class.getName(),
							  "Error occurred while sending show summary request through code coverage view: " +
							  e.getMessage(), 50);
				}
			}
		};
		showHistogramAction.setText(ViewResources.TPFCodeCoverageView_showSummaryAction);
		showHistogramAction.setDisabledImageDescriptor(CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_START_ANALYSIS"));
		showHistogramAction.setImageDescriptor(CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_START_ANALYSIS"));
	}

	/**
	 * Copies each results file into a CCVHistogramResultsFile and mirrors its module, object and
	 * function records as CCVHistogramTreeElement nodes. The nodes are built bottom-up: functions
	 * first so that each object can receive its function list, then objects before their module.
	 * Every node carries the size and line decorators and percentages from its record header, the
	 * new histogram results file, and its parent record (null for modules). Null files, modules
	 * and objects are skipped, and a level with no children gets a null list.
	 */
	private CCVHistogramRootInput getHistogramInputForResultsFile(Vector<CCVSResultsFile> resultsFiles) {
		CCVHistogramRootInput result = new CCVHistogramRootInput();
		if (resultsFiles != null) {
			for (int x = 0; x < resultsFiles.size(); x++) {
				CCVSResultsFile curResultsFile = resultsFiles.elementAt(x);
				if (curResultsFile != null) {
					String formattedTimestamp = "";
					String timestamp = curResultsFile.getTimestampDirName();
					// The timestamp directory name is turned into a Calendar and formatted in the
					// locale's short date and time style. If no Calendar or Date results, this
					// value stays the empty string.
					Calendar c = CodeCoverageUtil.getCalendarForTimestamp(timestamp);
					if (c != null) {
						Date d = c.getTime();
						if (d != null) {
					        DateFormat format = DateFormat.getDateTimeInstance(DateFormat.SHORT, DateFormat.SHORT);
							formattedTimestamp = format.format(d);
						}
					}
					CCVHistogramResultsFile newResultsFile = new CCVHistogramResultsFile(curResultsFile.getHostName(),
																						 curResultsFile.getSession(),
																						 formattedTimestamp,
																						 curResultsFile.getFormattedTimestamp(),
																						 curResultsFile.isViewOnly(),
																						 curResultsFile.getCCVSResultsFileHeader().isMergeResultsFile(),
																						 curResultsFile.getSessionTimestampKey());
					Vector<ICCVHistogramTreeElement> resultModules = null;
					Vector<CCVSResultsFileModuleRecord> modules = curResultsFile.getCCVSResultsFileModuleRecords();
					if ((modules != null) && (modules.size() > 0)) {
						resultModules = new Vector<ICCVHistogramTreeElement>();
						for (int i = 0; i < modules.size(); i++) {
							CCVSResultsFileModuleRecord curModule = modules.elementAt(i);
							if (curModule != null) {
								Vector<ICCVHistogramTreeElement> curModuleObjects = null;
								Vector<CCVSResultsFileObjectRecord> objects = curModule.getCCVSResultsFileObjectRecords();
								if ((objects != null) && (objects.size() > 0)) {
									curModuleObjects = new Vector<ICCVHistogramTreeElement>();
									for (int j = 0; j < objects.size(); j++) {
										CCVSResultsFileObjectRecord curObject = objects.elementAt(j);
										if (curObject != null) {
											Vector<ICCVHistogramTreeElement> curObjectFunctions = null;
											Vector<CCVSResultsFileFunctionRecord> functions = curObject.getCCVSResultsFileFunctionRecords();
											if ((functions != null) && (functions.size() > 0)) {
												curObjectFunctions = new Vector<ICCVHistogramTreeElement>();
												for (int k = 0; k < functions.size(); k++) {
													CCVSResultsFileFunctionRecord curFunction = functions.elementAt(k);
													curObjectFunctions.add(new CCVHistogramTreeElement(curFunction.getFunctionName(),
																									   ICCVHistogramTreeElement.ElementType.CCV_FUNCTION,
																									   curFunction.getRecordHeader().getSizeDecoratorForAnalysisFlag(),
																									   curFunction.getRecordHeader().getLineDecoratorForAnalysisFlag(),
																									   curFunction.getRecordHeader().getSizePercentage(),
																									   curFunction.getRecordHeader().getLinePercentage(),
																									   newResultsFile,
																									   null,
																									   curObject));
												}
											}
											curModuleObjects.add(new CCVHistogramTreeElement(curObject.getObjectName(),
																							 ICCVHistogramTreeElement.ElementType.CCV_OBJECT,
																							 curObject.getRecordHeader().getSizeDecoratorForAnalysisFlag(),
																							 curObject.getRecordHeader().getLineDecoratorForAnalysisFlag(),
																							 curObject.getRecordHeader().getSizePercentage(),
																							 curObject.getRecordHeader().getLinePercentage(),
																							 newResultsFile,
																							 curObjectFunctions,
																							 curModule));
										}
									}
								}
								resultModules.add(new CCVHistogramTreeElement(curModule.getName(),
																			  ICCVHistogramTreeElement.ElementType.CCV_MODULE,
																			  curModule.getRecordHeader().getSizeDecoratorForAnalysisFlag(),
																			  curModule.getRecordHeader().getLineDecoratorForAnalysisFlag(),
																			  curModule.getRecordHeader().getSizePercentage(),
																			  curModule.getRecordHeader().getLinePercentage(),
																			  newResultsFile,
																			  curModuleObjects,
																			  null));
							}
						}
					}
					newResultsFile.setModules(resultModules);
					result.addResultsFile(newResultsFile);
				}
			}
			// Both returns give the same object; a null list gives an empty root input.
			return result;
		}
		return result;
	}

	/**
	 * Initialize and keep a copy of the IMemento.  The IMemento object is used for storing
	 * and restoring the state of the code coverage view tree.
	 */
	public void init(IViewSite site, IMemento memento) throws PartInitException {
		// Only a non-null memento replaces thisMemento. Registering with the global job manager
		// means done() sees every job in the workbench, which is how the sync, merge and LTE
		// download completions reach this view; dispose removes the listener.
		super.init(site);
		if (memento != null) {
			thisMemento = memento;
		}
		Job.getJobManager().addJobChangeListener(this);
	}

	/**
	 * Stops listening for job changes once the view is closed.
	 */
	public void dispose() {
		// The listener is removed so done() is no longer called once the view is closed. printFont
		// is the SWT font this view created in addActions, so it is released here.
		Job.getJobManager().removeJobChangeListener(this);
		if (printFont != null) {
			printFont.dispose();
		}
		super.dispose();
	}

    /**
     * Saves the expanded and selected elements of the tree.
     */
    public void saveState(IMemento memento) {
    	// Writes each expanded element's memento text as a ccvEntry under ccvExpanded, and each
    	// selected element's text as a ccvSelected under ccvSelectedRoot, matching the keys
    	// RestoreStateJob reads back. Elements that are not ICodeCoverageViewElement are skipped,
    	// and any failure is traced rather than thrown.
    	try {
    		if ((memento != null) && (ccvTreeViewer != null)) {
    			Object[] expanded = ccvTreeViewer.getExpandedElements();
    			if (expanded != null) {
	    			IMemento expandedNode = memento.createChild("ccvExpanded");
	    			for (int i = 0; i < expanded.length; i++) {
	    				Object obj = expanded[i];
	    				if ((obj != null) && (obj instanceof ICodeCoverageViewElement)) {
	    					ICodeCoverageViewElement ccvElement = (ICodeCoverageViewElement)obj;
	    					String mementoText = ccvElement.getMementoText();
	    					IMemento entryNode = expandedNode.createChild("ccvEntry");
	                        entryNode.putString("ccvValue", mementoText);
	    				}
	    			}
    			}
    			if (currentSelection != null) {
	    			IMemento selectedNode = memento.createChild("ccvSelectedRoot");
	    			Iterator<?> iter = currentSelection.iterator();
	    			if (iter != null) {
	    				while (iter.hasNext()) {
		    				Object obj = iter.next();
		    				if ((obj != null) && (obj instanceof ICodeCoverageViewElement)) {
		    					ICodeCoverageViewElement ccvElement = (ICodeCoverageViewElement)obj;
		    					String mementoText = ccvElement.getMementoText();
		    					IMemento entryNode = selectedNode.createChild("ccvSelected");
		                        entryNode.putString("ccvSelectedValue", mementoText);
		    				}	    					
	    				}
	    			}
    			}
    		}
    	}
    	catch (Exception e) {
			CodeCoveragePlugin.writeTrace(TPFCodeCoverageView.class.getName(),
										  "Error occurred while saving code coverage view state using memento: " +
										  e.getMessage(), 50);
    	}
    }
	
    /**
     * Add actions to the menu bar and to the toolbar.
     */
    private void addActions() {
    	// The toolbar gets collapse, refresh, import, export (with this view as the IExportable)
    	// and print. The view menu gets the two sort actions and the filter action, which share
    	// sorter and the filter objects created in createPartControl.
    	IToolBarManager toolbarMgr = getViewSite().getActionBars().getToolBarManager();
    	toolbarMgr.add(new CollapseAllAction(ccvTreeViewer));
    	toolbarMgr.add(new RefreshViewAction());
    	toolbarMgr.add(new ImportViewAction(this));
    	toolbarMgr.add(new ExportAction(this, CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_EXPORT_VIEW"),
    									ActionsResources.ExportViewAction_tooltipText));
    	// A fixed Courier New 10-point font is used for printing the three tree columns. It is
    	// kept in printFont so dispose can release it.
    	printFont = new Font(getViewSite().getShell().getDisplay(), new FontData("Courier New", 10, SWT.NORMAL));
    	PrintAction print = new PrintAction(new PrintableTree(ccvTree, "Print", "", 3, printFont));
    	// Binds the print action's key binding to this view's site.
    	print.enableKeyBinding(getSite());
    	toolbarMgr.add(print);

    	IMenuManager menuMgr = getViewSite().getActionBars().getMenuManager();
    	menuMgr.add(new SortEntireViewAction(this, sorter));
    	menuMgr.add(new SortViewAction(this, sorter));
    	menuMgr.add(new FilterViewAction(this, moduleNameFilter, fileExtensionsFilter, sizePercentageFilter, 
    								     linePercentageFilter));
    }

	public void setFocus() {
		ccvTree.setFocus();
		packColumns();
	}
	
	/**
	 * Fits every column to its contents but keeps the first column at least 100 pixels wide: a
	 * first column packed to 40 is widened to 100, while one packed to 250 stays at 250.
	 */
	private void packColumns() {
		if (ccvsElements != null) {
			ccvsElements.pack();
			if (ccvsElements.getWidth() < 100) {
				ccvsElements.setWidth(100);
			}
		}
		if (sizePctColumn != null) {
			sizePctColumn.pack();
		}
		if (linePctColumn != null) {
			linePctColumn.pack();
		}
	}
	
	/**
	 * Refreshes the whole tree and then re-fits the columns. The removal action and
	 * RestoreStateJob both call it.
	 */
	public void refreshView() {
		if (ccvTreeViewer != null) {
			ccvTreeViewer.refresh();
		}
		packColumns();
	}

	/**
	 * Refreshes only the given results file's subtree before re-fitting the columns.
	 */
	public void refreshView(CCVSResultsFile element) {
		if (ccvTreeViewer != null) {
			ccvTreeViewer.refresh(element);
		}
		packColumns();
	}

	/**
	 * Selects the results file and expands it one level so its modules show. There is no null
	 * check on the viewer, so this needs createPartControl to have run first.
	 */
	public void selectAndExpand(CCVSResultsFile element) {
		ccvTreeViewer.setSelection(new StructuredSelection(element));
		ccvTreeViewer.expandToLevel(element, 1);
		packColumns();
	}
	
	/**
	 * The link text follows only the master filterAtAll preference. Laying out the parent again
	 * resizes the link to fit its new text.
	 */
	public void updateViewContentDescription() {
		IPreferenceStore prefStore = CodeCoveragePlugin.getDefault().getPreferenceStore();
		if (prefStore != null) {
			boolean filterApplied = prefStore.getBoolean("filterDialog.filterAtAll");
			if (filterApplied) {
				configureFilterLink.setText(ActionsResources.FilterViewAction_filterEnabled);
			}
			else {
				configureFilterLink.setText(ActionsResources.FilterViewAction_filterDisabled);
			}
			configureFilterLink.getParent().layout();
		}
	}
	
	/**
	 * @return the array of filters currently set on the tree viewer, or null
	 * if there is no tree viewer.
	 */
	public ViewerFilter[] getFiltersOnTreeViewer() {
		if (ccvTreeViewer != null) {
			return ccvTreeViewer.getFilters();
		}
		return null;
	}
	
	/**
	 * This method and the other viewer helpers do nothing until createPartControl has created the
	 * viewer.
	 */
	public void addFilterToTreeViewer(ViewerFilter filter) {
		if (ccvTreeViewer != null) {
			ccvTreeViewer.addFilter(filter);
		}
	}

	public void removeFilterFromTreeViewer(ViewerFilter filter) {
		if (ccvTreeViewer != null) {
			ccvTreeViewer.removeFilter(filter);
		}
	}
	
	/**
	 * This method is invoked when our attached viewer as experienced a selection
	 * event.  We store the current selection away in a class member so that other
	 * methods can peek at it later.
	 */
	public void selectionChanged(SelectionChangedEvent event) {
		// A selection that is not structured leaves the previous currentSelection in place.
		if ((event != null) && (event.getSelection() instanceof IStructuredSelection)) {
			currentSelection = (IStructuredSelection) event.getSelection();
		}
	}

	/**
	 * Check to see if a job is done.
	 * 
	 * 1) If it's a merge job, handle the merge response.
	 * 
	 * 2) If it's the Synch Files with Host job, then begin restoring the state of the
	 * code coverage view tree.
	 * 
	 * 3) If it is a pending download for an LTE results file, then open the source
	 * with the appropriate annotation file to view the results.
	 */
	public void done(final IJobChangeEvent event) {
		// Merge jobs are recognised by their type; every other finished job is matched by its
		// name. Any exception is traced and swallowed, so failures here are not passed back to the
		// job manager.
		try {
			if (event != null) {
				Job j = event.getJob();
				if (j != null) {
					if (j instanceof CCVMergeOperationJob) {
						CCVMergeOperationJob mergeJob = (CCVMergeOperationJob) j;
						TPFCodeCoverageSubsystem ss = CodeCoverageUtil.getSubsystem(mergeJob.getHostName());
						// The merge response is passed on with the annotation contents, merge info
						// and removal keys the view gave the job. The remote systems view is then
						// refreshed for the same subsystem.
						MergeResultsTimestampDirAction.handleMergeResponse(mergeJob.getResponse(), ss, mergeJob.getMergeName(), true,
																		   mergeJob.getMergedAnnotationFileContents(), mergeJob.getMergeInfo(),
																		   mergeJob.getSessionTimestampKeysToRemoveFromCCVView());
						CodeCoverageUtil.refreshRSERemoteSystemsView(ss);
					}
					else {
						String jobName = j.getName();
						if (jobName != null) {
							// When the job named by IJobConstants.SYNCH_ROOT_JOB ends, the saved
							// tree state is restored in a UI job. thisMemento may be null, in
							// which case that job does nothing.
							if (IJobConstants.SYNCH_ROOT_JOB.equals(jobName)) {
								RestoreStateJob restoreStateJob = new RestoreStateJob(ViewResources.TPFCodeCoverageView_RestoreStateJob, thisMemento);
								restoreStateJob.schedule();
							}
							else if ((scheduledDownloadLTEJobs != null) && (scheduledDownloadLTEJobs.size() > 0)) {
								synchronized (scheduledDownloadLTEJobs) {

								// Check to see if this is any of the scheduled download LTE
								// file operations.
								Vector<ScheduledDownloadLTEFileInfo> infoToRemove = new Vector<ScheduledDownloadLTEFileInfo>();
								Iterator<ScheduledDownloadLTEFileInfo> iter = scheduledDownloadLTEJobs.iterator();
								if (iter != null) {
									while (iter.hasNext()) {
										ScheduledDownloadLTEFileInfo info = iter.next();
										String LTEFileName = info.getLTEFileName();
										// A pending entry matches when the job name contains its
										// LTE file name in double quotes; for example a name
										// containing "MOD.foo.c.LTE" in quotes matches the entry
										// MOD.foo.c.LTE. Matched entries are collected and removed
										// after the loop so the iterator is never disturbed.
										if (jobName.contains("\"" + LTEFileName + "\"")) {
											infoToRemove.add(info);
											CCVSResultsFile resultsFile = info.getResultsFile();
											String sessionName = info.getSessionName();
											String timestampDirName = info.getTimestampDirName();
											String hostName = info.getHostName();
											String parentSessionFilterString = info.getParentSessionFilterString();
									        CCVSResultsFileModuleRecord moduleRec = info.getModuleRec();
									        String destinationDirectory = info.getDestinationDirectory();
									        CCVSResultsFileObjectRecord objRecord = info.getObjRecord();
									        String srcFileName = objRecord.getSourceFileName();
									        int lineNumberToShow = info.getLineNumberToShow();
									        
									        // If so, find the LTE XML annotation file we just downloaded.
											// Either add it to the LTE results file manager or replace the
									        // existing entry if the file was freshly downloaded.
											boolean downloadedFreshLTEResultsFile = (j.getResult() == Status.OK_STATUS);
									        boolean unknownLTEResultsFile = false;
											String key = resultsFile.getSessionTimestampKey();
											key = CodeCoverageUtil.getLTEKey(key, LTEFileName);
									        LTEResultsFile existingData = LTEResultsFileManager.getLTEResultsFileAndTimestamp(key);
									        if (existingData == null) {
									        	unknownLTEResultsFile = true;
									        }
									        else {
									        	if (downloadedFreshLTEResultsFile) {
									        		LTEResultsFileManager.removeLTEResultsFile(key);
									        	}
									        }
											
											// When the file was downloaded fresh or nothing was
											// cached, it is registered and the source is opened
											// with the new entry. When it is cached and not fresh,
											// the source is opened with the cached entry.
											if ((downloadedFreshLTEResultsFile) || (unknownLTEResultsFile)) {
										        long lastModifiedTimestamp = 0;
										        // The remote timestamp of the local copy is read
										        // through the RSE file properties when the workspace
										        // file exists; otherwise 0 is recorded.
										        IPath path = new Path(destinationDirectory + java.io.File.separator + LTEFileName);
										        IFile iFile = null;
										        if (path != null) {
										        	iFile = CodeCoveragePlugin.getWorkspaceRoot().getFileForLocation(path);
										        	if ((iFile != null) && (iFile.exists())) {
										                SystemIFileProperties properties = new SystemIFileProperties(iFile);
										                lastModifiedTimestamp = properties.getRemoteFileTimeStamp();
										        	}
										        }
		
										        LTEResultsFile fileAdded = LTEResultsFileManager.addLTEResultsFile(LTEFileName, sessionName,
																						   	   					   timestampDirName, destinationDirectory,
																						   	   					   hostName, parentSessionFilterString, lastModifiedTimestamp,
																						   	   					   moduleRec.getName(), objRecord
																						   	   					   		   		.getRecordHeader()
																						   	   					   		   		.getLinePercentage());
										        if (fileAdded != null) {
										        	openSourceFileWithLTE(fileAdded, hostName, sessionName, srcFileName, lineNumberToShow);
										        }
										        else {
										        	// If the manager returns null, message TPFT4008 with
										        	// the LTE file name substituted is written to the
										        	// TPF console, and no editor is opened.
										        	SystemMessage downloadFail = TPFPlugin.getDefault().getPluginMessage("TPFT4008");
										        	if (downloadFail != null) {
										        		downloadFail = downloadFail.makeSubstitution(LTEFileName);
										        		TPFCommonConsole.write(downloadFail.getFullMessageID() + ": " + downloadFail.getLevelOneText());
										        	}
										        }										        
											}
											else if (existingData != null) {
										        openSourceFileWithLTE(existingData, hostName, sessionName, srcFileName, lineNumberToShow);
											}
										}
									}
									
									// Matched entries are removed only after the iteration ends,
									// and every match is removed whether or not opening the source
									// succeeded.
									for (int i = 0; i < infoToRemove.size(); i++) {
										ScheduledDownloadLTEFileInfo info = infoToRemove.elementAt(i);
										if (info != null) {
											scheduledDownloadLTEJobs.remove(info);
										}
									}
								}
								}
							}
						}
					}
				}
			}
		}
		catch (Exception e) {
			CodeCoveragePlugin.writeTrace(TPFCodeCoverageView.class.getName(),
										  "Error occurred while processing job completion: " +
										  e.getMessage(), 50);
		}
	}
	
	/**
	 * Only done() does any work; this callback and the other IJobChangeListener callbacks below
	 * are empty.
	 */
	public void aboutToRun(final IJobChangeEvent event) {
	}

	public void awake(final IJobChangeEvent event) {
	}

	public void running(final IJobChangeEvent event) {
	}

	public void scheduled(final IJobChangeEvent event) {
	}

	/** Part of the definition for IJobChangeListener. */
	public void sleeping(final IJobChangeEvent event) {
	}

	public Shell getShell() {
		return getViewSite().getShell();
	}
	
	/**
	 * Exports every results file currently checked in the export dialog's session table, in table
	 * order, writing each file's separator-delimited lines followed by an empty line. The
	 * record-type mask is 7 (all types) unless selectionOnly is set, in which case it ORs 1 for
	 * modules, 2 for objects and 4 for functions; for example, modules plus functions give 5. The
	 * selectionOnly argument, not the exportSelectionOnly field, picks the branch.
	 */
	public Vector<String> getExportText(boolean selectionOnly, String separator) {
		Vector<String> result = new Vector<String>();
		Vector<CCVSResultsFile> sessionsToExport = new Vector<CCVSResultsFile>();
		// exportSessionList is only filled once createCustomSelectionComposite has run, so before
		// that the result is empty.
		if ((ccvTreeViewer != null) && (exportSessionList != null)) {
            for (int i = 0; i < exportSessionList.length; i++) {
                if ((exportSessionList[i] != null) && (exportSessionList[i] instanceof CCVSResultsFile)) {
                	sessionsToExport.add((CCVSResultsFile)exportSessionList[i]);
                }
            }			
		}
		if (sessionsToExport != null && sessionsToExport.size() > 0) {
			byte recordsToExport = 0;
			if (!selectionOnly) {
				// All record types
				recordsToExport = 7;
			}
			else {
				if (exportModules) {
					// Module records
					recordsToExport |= 1;
				}
				if (exportObjects) {
					// Object records
					recordsToExport |= 2;
				}
				if (exportFunctions) {
					// Function records
					recordsToExport |= 4;
				}
			}
			for (int i = 0; i < sessionsToExport.size(); i++) {
				CCVSResultsFile resultsFile = sessionsToExport.elementAt(i);
				if (resultsFile != null) {
					result.addAll(resultsFile.getExportCSVStyleData(separator, recordsToExport));
					result.add("");
				}
			}
			return result;
		}
		return result;
	}
	
	public boolean supportsSelectionBasedExport() {
		return true;
	}
	
	/**
	 * Builds the three record-type checkboxes, disabled until selected-data export is turned on,
	 * and a group holding a checkbox table of all known sessions with select-all and deselect-all
	 * buttons. Every change updates the matching field and revalidates, so the dialog message
	 * reflects the current choices. All sessions start checked.
	 */
	public Composite createCustomSelectionComposite(Composite parent, final ExportDialog dialog) {
		Composite customSelectionComposite = CommonControls.createComposite(parent, 1, true);
		exportModulesCheckbox = CommonControls.createCheckbox(customSelectionComposite, ViewResources.TPFCodeCoverageView_exportModules);
		exportModulesCheckbox.setEnabled(false);
		exportModulesCheckbox.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				exportModules = exportModulesCheckbox.getSelection();
				validateSelectedData(dialog);
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		exportModules = false;
		exportObjectsCheckbox = CommonControls.createCheckbox(customSelectionComposite, ViewResources.TPFCodeCoverageView_exportObjects);
		exportObjectsCheckbox.setEnabled(false);
		exportObjectsCheckbox.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				exportObjects = exportObjectsCheckbox.getSelection();
				validateSelectedData(dialog);
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		exportObjects = false;
		exportFunctionsCheckbox = CommonControls.createCheckbox(customSelectionComposite, ViewResources.TPFCodeCoverageView_exportFunctions);
		exportFunctionsCheckbox.setEnabled(false);
		exportFunctionsCheckbox.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
				exportFunctions = exportFunctionsCheckbox.getSelection();
				validateSelectedData(dialog);
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
		});
		exportFunctions = false;
		exportSelectionOnly = false;

        Group sessionComp = CommonControls.createGroup(parent, ViewResources.TPFCodeCoverageView_allSessionsGroup, 3);
        coverageSessionTables = CommonControls.createCheckboxTable(sessionComp);

        GridData sessionTableLocation = new GridData(GridData.FILL_HORIZONTAL);
        sessionTableLocation.verticalSpan = 3;
        sessionTableLocation.horizontalSpan = 2;
        Point preferredSize = coverageSessionTables.getControl().computeSize(SWT.DEFAULT, SWT.DEFAULT);
        sessionTableLocation.widthHint = preferredSize.x;
        sessionTableLocation.heightHint = preferredSize.y;
        coverageSessionTables.getTable().setLayoutData(sessionTableLocation);
        
		CodeCoverageViewLabelProvider labelProvider = new CodeCoverageViewLabelProvider();
		coverageSessionTables.setContentProvider(new CodeCoverageViewContentProvider());
		coverageSessionTables.setLabelProvider(new DelegatingCodeCoverageViewLabelProvider(labelProvider));
		coverageSessionTables.setInput(CCVSResultsFileManager.getKnownSessionTimestampKeys());
		
		coverageSessionTables.setAllChecked(true);
		// The checked elements are copied into exportSessionList right away because getExportText
		// and validateSelectedData read that field, not the table.
		exportSessionList = coverageSessionTables.getCheckedElements();
		ICheckStateListener checkListener = new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				exportSessionList = coverageSessionTables.getCheckedElements();
				validateSelectedData(dialog);
			}			
		};
		coverageSessionTables.addCheckStateListener(checkListener);
		
        Button selectAll = new Button(sessionComp, SWT.PUSH);
        selectAll.setText(ViewResources.TPFCodeCoverageView_exportAllSessions);
        GridData selectLocation = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        selectAll.setLayoutData(selectLocation);
        selectAll.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
		        coverageSessionTables.setAllChecked(true);
		        exportSessionList = coverageSessionTables.getCheckedElements();
				validateSelectedData(dialog);
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
        });
        
        Button deselectAll = new Button(sessionComp, SWT.PUSH);
        deselectAll.setText(ViewResources.TPFCodeCoverageView_exportSomeSessions);
        deselectAll.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent e) {
		        coverageSessionTables.setAllChecked(false);
		        exportSessionList = coverageSessionTables.getCheckedElements();
				validateSelectedData(dialog);
			}
			public void widgetDefaultSelected(SelectionEvent e) {
			}
        });
		
		return customSelectionComposite;
	}

	/**
	 * Receives the dialog's selected-data-only choice, enables the record-type checkboxes only in
	 * that mode, and revalidates.
	 */
	public void updateCustomSelectionComposite(boolean exportSelectedDataOnly, ExportDialog dialog) {
		exportSelectionOnly = exportSelectedDataOnly;
		exportModulesCheckbox.setEnabled(exportSelectedDataOnly);
		exportObjectsCheckbox.setEnabled(exportSelectedDataOnly);
		exportFunctionsCheckbox.setEnabled(exportSelectedDataOnly);
		validateSelectedData(dialog);
	}
	
	/**
	 * Shows the select-records message when selection-only export has no record type checked, or
	 * when no session is checked; otherwise the message is cleared. For example, selection-only
	 * with just functions checked and two sessions checked passes.
	 */
	private void validateSelectedData(ExportDialog dialog) {
		if ((exportSelectionOnly && !exportModules && !exportObjects && !exportFunctions) || (exportSessionList.length == 0)) {
			dialog.setDialogMessage(ViewResources.TPFCodeCoverageView_exportSelectRecords);
		}
		else {
			dialog.setDialogMessage(null);
		}				
	}
	
	public boolean supportsSeparators() {
		return true;
	}

	/**
	 * Adds a semicolon radio, selected with separator ";", and an "other" radio next to a text
	 * field that starts disabled. Both radios go through handleSelectionEvent, and typing in the
	 * field revalidates. The controls go straight into the given parent, which is returned.
	 */
	public Composite createCustomSeparatorsComposite(Composite parent, final ExportDialog dialog) {
		semicolonSeparatorRadio = CommonControls.createRadioButton(parent, ViewResources.TPFCodeCoverageView_semicolonSeparator, 2);
		semicolonSeparatorRadio.setSelection(true);
		separator = ";";
		semicolonSeparatorRadio.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				handleSelectionEvent(event, dialog);
			}
			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});
		otherSeparatorRadio = CommonControls.createRadioButton(parent, ViewResources.TPFCodeCoverageView_otherSeparator, 1);
		otherSeparatorRadio.addSelectionListener(new SelectionListener() {
			public void widgetSelected(SelectionEvent event) {
				handleSelectionEvent(event, dialog);
			}
			public void widgetDefaultSelected(SelectionEvent event) {
			}
		});
		otherSeparatorText = CommonControls.createTextField(parent, 1);
		otherSeparatorText.setEnabled(false);
		otherSeparatorText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				validateSeparatorText(dialog);
			}
		});
		return parent;
	}
	
	/**
	 * Acts only for the radio that became selected, since SWT also fires selection events for the
	 * radio being deselected. Choosing the other radio does not change separator by itself;
	 * validateSeparatorText adopts the typed text only if it is valid.
	 */
	private void handleSelectionEvent(SelectionEvent event, ExportDialog dialog) {
		if (event != null) {
			if (event.widget == semicolonSeparatorRadio) {
				if (semicolonSeparatorRadio.getSelection()) {
					separator = ";";
					otherSeparatorText.setEnabled(false);
					validateSeparatorText(dialog);
				}
			}
			else if (event.widget == otherSeparatorRadio) {
				if (otherSeparatorRadio.getSelection()) {
					otherSeparatorText.setEnabled(true);
					validateSeparatorText(dialog);
				}
			}
		}
	}
	
	/**
	 * Handles an object record or a function record, where a function record also supplies its
	 * first line to reveal; other elements and view-only results files are ignored. It derives the
	 * remote and local directories and the LTE annotation file name, registers a
	 * ScheduledDownloadLTEFileInfo, and then starts the download. done() completes the work when
	 * the download job ends.
	 */
	public void doubleClick(DoubleClickEvent event) {
		if (event != null) {
			ISelection ev = event.getSelection();
			if ((ev != null) && (ev instanceof IStructuredSelection)) {
				IStructuredSelection sel = (IStructuredSelection) ev;
				Object obj = sel.getFirstElement();
				if (obj != null) {
					// -1 means there is no line to reveal. Object records keep this value, so
					// their editor opens without positioning.
					int lineNumberToShow = -1;
					CCVSResultsFileObjectRecord objRecord = null;
					if (obj instanceof CCVSResultsFileObjectRecord) {
						objRecord = (CCVSResultsFileObjectRecord) obj;
					}
					if (objRecord == null) {
						if (obj instanceof CCVSResultsFileFunctionRecord) {
							lineNumberToShow = ((CCVSResultsFileFunctionRecord)obj).getFirstLine();
							objRecord = ((CCVSResultsFileFunctionRecord)obj).getParent();
						}
					}
					if (objRecord != null) {
						CCVSResultsFile resultsFile = objRecord.getParentResultsFile();
						if (!resultsFile.isViewOnly()) {
							String sessionName = resultsFile.getSession();
							String timestampDirName = resultsFile.getTimestampDirName();
							String hostName = resultsFile.getHostName();
							String parentSessionFilterString = resultsFile.getParentSessionFilterString();
							TPFCodeCoverageSubsystem ss = CodeCoverageUtil.getSubsystem(hostName);
					        CCVSResultsFileModuleRecord moduleRec = objRecord.getParent();
							String directory = CodeCoverageUtil.getTimestampContainingDirectoryForSession(parentSessionFilterString, sessionName);
							try {
								String remoteLTEResultsDirectory = directory + "/" + timestampDirName;
		
								// Build the name of the LTE XML annotation file for the selected source file
								// and the local directory it will be downloaded into.
								String destinationDirectory = CodeCoverageUtil.getLocalDestinationDirectoryForResultsFiles(hostName, remoteLTEResultsDirectory);
								String srcFileName = objRecord.getSourceFileName();
								String indexString = "";
								// A positive file name index is appended as ".n"; 0 or a negative
								// value adds nothing.
								short fileNameIndex = objRecord.getFileNameIndex();
								if (fileNameIndex > 0) {
									indexString = "." + fileNameIndex;
								}
								// Only the last path segment of the source file name is used, so
								// "/a/b/foo.c" becomes "foo.c".
								srcFileName = srcFileName.substring(srcFileName.lastIndexOf("/") + 1);
								String LTEFileName = null;
								// Version 1 results omit the module timestamp: module ABCD, source
								// foo.c and index 2 give "ABCD.foo.c.2.LTE" there, and
								// "ABCD.<timestamp>.foo.c.2.LTE" for other versions.
								if (resultsFile.getCCVSResultsFileHeader().getVersion() == 1) {
									LTEFileName = moduleRec.getName() + "." + srcFileName + indexString + ".LTE"; 
								}
								else {
									LTEFileName = moduleRec.getName() + "." + moduleRec.getTimestamp() + "." + srcFileName + indexString + ".LTE"; 
								}
								if (LTEFileName != null) {
									
									// Add this "make the LTE annotated source come up in editor" 
									// request to a scheduled download dictionary.  This lets us track
									// through the fact the LTE download is occurring, and when
									// it finishes then we can open the annotated source file in an editor.
									synchronized (scheduledDownloadLTEJobs) {
									scheduledDownloadLTEJobs.add(new ScheduledDownloadLTEFileInfo(resultsFile, sessionName, timestampDirName, hostName,
																							 	  parentSessionFilterString, ss, moduleRec,
																							 	  destinationDirectory, objRecord, srcFileName,
																							 	  LTEFileName, lineNumberToShow));
									}
									// The entry is registered before the download starts, so
									// done() can find it even if the download job ends quickly.
									CodeCoverageUtil.downloadLTEResultsFile((CodeCoverageConnectorService)(ss.getConnectorService()), LTEFileName,
																			hostName, sessionName, parentSessionFilterString,
																			remoteLTEResultsDirectory, destinationDirectory);
								}
								
							}
							catch (Exception e) {
								CodeCoveragePlugin.writeTrace(TPFCodeCoverageView.class.getName(),
															  "Error occurred while viewing LTE analysis results for: " +
															  timestampDirName + ": " + e.getMessage(), 50);
							}
						}
					}
				}
			}
		}
	}

	/**
	 * Runs a user-visible background job that finds the source through the debugger's incoming
	 * launch configuration for this host and session, then opens it on the UI thread. If lookup
	 * finds the file, the file is tagged with the LTE key and opened, and the requested line is
	 * revealed. If not, a source-not-found editor carrying the lookup director and the LTE key is
	 * opened or reused. The progress task declares four units of work.
	 */
	private void openSourceFileWithLTE(final LTEResultsFile resultsFile, final String hostName, final String sessionName,
									   final String srcFileName, final int lineNumberToShow) {
		try {
				Job j = new Job(ViewResources.TPFCodeCoverageView_openingSourceFile) {

					@SuppressWarnings("restriction")
					protected IStatus run(IProgressMonitor monitor) {
						try {
							monitor.beginTask(ViewResources.TPFCodeCoverageView_openingSourceFile, 4);
							
					    	boolean includeTPFIP = TPFUtil.getIncludeTPFIPForDebugPreference();
					    	boolean includeSessionName = TPFUtil.getIncludeSessionNameForDebugPreference();
							// The lookup name for the incoming launch configuration is the one
							// the session's source lookup page saves: "Debugger.Session." then the
							// host, the session, or both joined by ".". Host "h1" and session "s1"
							// give "Debugger.Session.h1.s1".
							String lookupSessionName = "Debugger.Session."; //$NON-NLS-1$
					    	if (includeTPFIP) {
								lookupSessionName += hostName;
					    	}
					        if (includeSessionName) {
					        	if (includeTPFIP) {
					        		lookupSessionName += ".";
					        	}
					            lookupSessionName += sessionName;
					        }
					        monitor.worked(1);
							monitor.setTaskName(ViewResources.TPFCodeCoverageView_performingSourceLookup);
					        // When no launch configuration exists under the built name, nothing is
					        // opened and the job still returns OK.
					        ILaunchConfiguration myLaunchConfiguration = PDTLaunchConfigUtils.getIncomingLaunchConfig(lookupSessionName);
					        if (myLaunchConfiguration != null) {
								final ILaunchConfigurationWorkingCopy workingCopy = myLaunchConfiguration.getWorkingCopy();
								final ISourceLookupDirector sourceLookupDirector = new TPFSourceLookupDirector();
	        	 	            // The stored source locator memento initialises a new
	        	 	            // TPFSourceLookupDirector; when the attribute is absent, the
	        	 	            // director's own memento is used instead.
	        	 	            workingCopy.getAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_ID, sourceLookupDirector.getId());
	        	 	            String memento = workingCopy.getAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_MEMENTO, sourceLookupDirector.getMemento());
	        	 	            sourceLookupDirector.initializeFromMemento(memento, workingCopy);
					        	monitor.worked(1);
								// Only the first element found is used below.
								final Object[] sources = sourceLookupDirector.findSourceElements(srcFileName);
								
					            if ((sources != null) && (sources.length > 0)) {
		        	            	monitor.worked(1);
					 	            // Editor work has to run on the UI thread, hence asyncExec.
					 	            // The found sources and the working copy are captured as
					 	            // finals for the runnable.
					 	            Display.getDefault().asyncExec(new Runnable() {

										private AbstractDecoratedTextEditor ed = null;

										public void run() {
								            try {
									            IFile srcIFile = null;
								 	            if (sources[0] instanceof IFile) {
							                		srcIFile = (IFile)sources[0];
								 	            }
								 	            else if (sources[0] instanceof LocalFileStorage) {
							                		// A local-file result is mapped to a connection path
							                		// on the local host and resolved through
							                		// ConnectionManager to its local replica IFile.
							                		LocalFileStorage lfs = (LocalFileStorage)sources[0];
												
													ConnectionPath cp = new ConnectionPath(lfs.getFullPath().removeLastSegments(1).toOSString(), // first is remote path
												                                           lfs.getName(), // second is remote name
												                                           RSECorePlugin.getTheSystemRegistry().getLocalHost().getHostName(), // third is connection
												                                           null);                      // fourth is parent, if we are looking for a folder
													if (cp != null) {
														LocateBaseFileOrFolderResult res = ConnectionManager.getBaseItemFromConnectionPath(cp, 
																															               false,
																															               false);
														
														if (res != null) {
															ISupportedBaseItem baseItem = res.getResult();
															if (baseItem != null) {
																srcIFile = baseItem.getLocalReplica();
															}
														}
													}
								 	            }

							 	            	// If no IFile is resolved, nothing opens. Otherwise
							 	            	// the LTE key is stored as a persistent property
							 	            	// before opening, so it is already on the file when
							 	            	// the editor starts, and it is cleared again below
							 	            	// if no editor opens.
							 	            	if (srcIFile != null) {

							 	            		// First, make sure the source file knows which LTE file it is associated with.
							 	            		srcIFile.setPersistentProperty(new QualifiedName("com.ibm.tpf.system.codecoverage",
							 	            									           		     "LTEFileKey"),
							 	            									         		     resultsFile.getLTEFileKey());

							 	            		// Try to open the IFile in an editor.  We must specifically recognize and deal with
							 	            		// the different types of editors that this open method may create.
							 	            		IEditorPart part = TPFOpenAction.openIFile(srcIFile, srcIFile.isReadOnly(), false);
							 	            		LpexTextEditor editor = null;
										            LpexAbstractDecoratedTextEditor lpexAbsEd = null;
							 	            		if (part == null) {

							 	            			// No editor could be opened on the source, so drop the LTE
							 	            			// association again.
							 	            			srcIFile.setPersistentProperty(new QualifiedName("com.ibm.tpf.system.codecoverage",
							 	            															   "LTEFileKey"), null);
							 	            		}
										            else if ((part != null) && (part instanceof org.eclipse.ptp.internal.rdt.editor.RemoteCEditor)) {

								 	            		// The remote C/C++ editor, which is derived from AbstractDecoratedTextEditor.
									            		RemoteCEditor cEditor = (org.eclipse.ptp.internal.rdt.editor.RemoteCEditor) part;
									            		if ((cEditor != null) && (cEditor instanceof AbstractDecoratedTextEditor)) {
										            		ed = cEditor;
									            		}
								 	            	}
										            else if ((part != null) && (part instanceof TPFEditor)) {

								 	            		// The TPF text editor.  We need to get hold of the embedded
								 	            		// LPEX editor and work with that.
							 	            			TPFEditor tpfEditor = (TPFEditor) part;
								 	            		LpexTextEditor lpexEditor = tpfEditor.getLpexEditor();
								 	            		if ((lpexEditor != null) && ((Object) lpexEditor instanceof LpexAbstractDecoratedTextEditor)) {
								 	            			editor = lpexEditor;
								 	            		}
										            }
										            else if ((part != null) && (part instanceof AbstractDecoratedTextEditor)) {

								 	            		// Any other text editor derived from AbstractDecoratedTextEditor;
									            		// handled the same way as the RemoteCEditor.						 	            		
									            		ed = (AbstractDecoratedTextEditor) part;
								 	            	}
										            else if ((part != null) && (part instanceof LpexAbstractDecoratedTextEditor)) {

								 	            		// A generic LPEX based text editor.
										            	lpexAbsEd = (LpexAbstractDecoratedTextEditor) part;
								 	            	}
									            	
										            if ((ed != null) || (editor != null) || (lpexAbsEd != null)) {
												    	if (lineNumberToShow > 0) {
												    		if (ed != null) {
												    			IDocument doc = ed.getDocumentProvider().getDocument(ed.getEditorInput());
												    			int off = doc.getLineOffset(lineNumberToShow - 1);
												    			ed.selectAndReveal(off, 0);
												    		}
												    		else if (editor != null) {
													    		int off = ((LpexAbstractDecoratedTextEditor) (Object) editor).getDocumentProvider()
													    				.getDocument(((LpexAbstractDecoratedTextEditor) (Object) editor).getEditorInput())
													    				.getLineOffset(lineNumberToShow - 1);
													    		((LpexAbstractDecoratedTextEditor) (Object) editor).selectAndReveal(off, 0);
												    		}
												    		else if (lpexAbsEd != null) {
													    		int off = lpexAbsEd.getDocumentProvider()
													    							.getDocument(lpexAbsEd.getEditorInput())
													    							.getLineOffset(lineNumberToShow - 1);
													    		lpexAbsEd.selectAndReveal(off, 0);
												    		}
												    	}
										            }
							 	            	}
							 	            }
								            catch (Exception e) {
											CodeCoveragePlugin.writeTrace(TPFCodeCoverageView.class.getName(),
												  						  "Error occurred while viewing LTE analysis results for: " +
												  						  e.getMessage(), 50);
								            }
										}
							        });
					            }
					            else {
					 	            Display.getDefault().asyncExec(new Runnable() {
						 	            public void run() {
						 	            	try {
												// findEditor reuses an already open source-not-found
												// editor with an equal input. Only if none exists is
												// a new one opened with that editor id, and the
												// editor is then activated either way.
												IEditorInput editorInput = new CodeCoverageSourceNotFoundEditorInput(srcFileName, sourceLookupDirector, 
																													 workingCopy, resultsFile.getLTEFileKey());
												IEditorPart part = TPFCorePlugin.getActiveWorkbenchWindow().getActivePage().findEditor(editorInput);
												if (part == null)
													part = TPFCorePlugin.getActiveWorkbenchWindow().getActivePage().openEditor(editorInput, "com.ibm.tpf.system.codecoverage.SourceNotFoundEditor");
												TPFCorePlugin.getActiveWorkbenchWindow().getActivePage().activate(part);
											}
											catch (Exception e) {
												e.printStackTrace();
											}
						 	            }
					 	            });
					            }
					            monitor.worked(1);
					            monitor.done();
					    	}
						}
						catch (Exception e) {
							CodeCoveragePlugin.writeTrace(TPFCodeCoverageView.class.getName(),
														  "Error occurred while viewing LTE analysis results for: " +
														  e.getMessage(), 50);
						}
				        // Failures are traced, and the job reports OK in every case.
				        return Status.OK_STATUS;
				    }
				};
				// setUser(true) marks the job as user-initiated, so the workbench shows its
				// progress to the user.
				j.setUser(true);
				j.schedule();
		}
		catch (Exception e) {
			CodeCoveragePlugin.writeTrace(TPFCodeCoverageView.class.getName(),
										  "Error occurred while viewing LTE analysis results for: " +
										  e.getMessage(), 50);
		}
	}

	/**
	 * Checks the text only while the other radio is selected and the field still exists: the
	 * trimmed text must be non-empty and must not consist only of commas. Valid text becomes
	 * separator, so " | " becomes "|", while ",," is refused with the comma message. Invalid text
	 * leaves separator unchanged, and with the semicolon radio selected the message is cleared.
	 */
	private void validateSeparatorText(ExportDialog dialog) {
		String error = null;
		if ((otherSeparatorText != null) && (!otherSeparatorText.isDisposed()) && (otherSeparatorRadio.getSelection())) {
			String text = otherSeparatorText.getText().trim();
			if (text.length() == 0) {
				error = ViewResources.TPFCodeCoverageView_errorOtherSeparatorIsSpace;
			}
			else {
				boolean onlyCommas = true;
				for (int i = 0; i < text.length(); i++) {
					if (text.charAt(i) != ',') {
						onlyCommas = false;
						break;
					}
				}
				if (onlyCommas) {
					error = ViewResources.TPFCodeCoverageView_errorOtherSeparatorIsComma;
				}
				else {
					separator = text;
				}
			}
		}
		dialog.setDialogMessage(error);
	}

	/**
	 * Returns the separator last accepted: ";" unless a valid custom one was entered.
	 */
	public String getSeparator() {
		return separator;
	}

	/**
	 * This hook and the remaining IExportable hooks below return null or do nothing; only the
	 * selection and separator composites above are supplied.
	 */
	public Composite createCustomComposite(Composite parent) {
		return null;
	}

	public void handleEvent(Event e) {		
	}

	public String getExportDialogMessage() {
		return ViewResources.TPFCodeCoverageView_ExportDialogMessage;
	}

	public Image getExportDialogImage() {
		return CodeCoveragePlugin.getDefault().getImage("ICON_EXPORT_WIZARD");
	}

	public FilterGroup getExportDialogFilterGroup() {
		return null;
	}
}
