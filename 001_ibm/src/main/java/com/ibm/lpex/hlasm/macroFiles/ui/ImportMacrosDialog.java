/*
 * Lets the user pick a macro file, shows its macro instructions in a filterable checkbox tree, and
 * records which ones are ticked. Editing the file field, which the Browse button also fills
 * through the BrowseAreaManager, runs modifyText: it loads the file, builds an InstructionList,
 * refills the tree and enables OK only when the load succeeded. Ticks are kept in a shared set
 * that the check listener and the select/deselect actions update. After each "Refresh Filter" job,
 * a job listener copies that set back onto the tree items, and okPressed takes a snapshot of the
 * checked elements before closing.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.InstructionList;
import com.ibm.lpex.hlasm.macroFiles.MacroFile;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import org.eclipse.core.runtime.jobs.IJobChangeEvent;
import org.eclipse.core.runtime.jobs.IJobChangeListener;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.CheckStateChangedEvent;
import org.eclipse.jface.viewers.CheckboxTreeViewer;
import org.eclipse.jface.viewers.DecoratingStyledCellLabelProvider;
import org.eclipse.jface.viewers.DelegatingStyledCellLabelProvider;
import org.eclipse.jface.viewers.IBaseLabelProvider;
import org.eclipse.jface.viewers.ICheckStateListener;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.wizard.ProgressMonitorPart;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.TreeColumn;
import org.eclipse.swt.widgets.TreeItem;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.FilteredTree;
import org.eclipse.ui.dialogs.PatternFilter;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * A dialog to manage loading Macro instructions into an InstructionList dialog
 */
public class ImportMacrosDialog extends TitleAreaDialog implements IMessageChangeHandler, ModifyListener, IMenuListener {
	private Composite parent, messageArea, instructionArea;
	private Group fileGroup;
	private Text mapping_file_entry_field;
	private Button mapping_browse_button, select_all_button, deselect_all_button;
	private BrowseAreaManager browse_manager;
	private FilteredTree _filteredTree;
	private ProgressMonitorPart _progress;
	private InstructionListContentProvider _instructionContentProvider;
	/**
	 * Null until a file has loaded; loadInstructions does nothing while it is null.
	 */
	private InstructionList _instructions;
	/**
	 * Rebuilt from the checkbox viewer on each updateCheckedList call; this is separate from
	 * checkedInstructions, which holds the ticks across refreshes.
	 */
	private List<IInstruction> _checkedInstructionList;
	private TreeViewer _instructionList;
	private CheckboxTreeViewer objectsTableViewer;
	/**
	 * Created in createDialogArea; a hash set, so ticking the same instruction twice stores it
	 * once.
	 */
	private HashSet<IInstruction> checkedInstructions;

	public ImportMacrosDialog(Shell parentShell) {
		super(parentShell);
	}

	public Control createDialogArea(Composite parent) {
		setTitle(MacroFileResources.IMPORT_MACROS);
		setMessage(MacroFileResources.IMPORT_MACROS_INSTRUCTIONS, IMessageProvider.INFORMATION);
		this.parent = parent;
		getShell().setText(MacroFileResources.IMPORT_MACROS);

		Composite main = CommonControls.createComposite(parent, 1);
		fileGroup = CommonControls.createGroup(main, MacroFileResources.MACRO_FILE, 3);
		// Created on parent rather than main, so the progress bar lies outside the file group and
		// the tree.
		messageArea = CommonControls.createComposite(parent);
		instructionArea = CommonControls.createComposite(main, 2);
		main.setLayoutData(new GridData(GridData.FILL_BOTH));
		CommonControls.createLabel(fileGroup, MacroFileResources.MACRO_FILE);
		mapping_file_entry_field = CommonControls.createTextField(fileGroup, 1);
		mapping_file_entry_field.addModifyListener(this);
		mapping_browse_button = CommonControls.createPushButton(fileGroup,
				TPFLpexEditorResources.getMessage("ParserLevelPrefPage.browse_button_text"));
		hookBrowseButton();
		Dialog.applyDialogFont(main);
		// The filter matches a leaf only on the text of column 0 (the name), read from whichever
		// label provider is installed. If that provider is neither kind tested below, or its
		// styled provider is not a DecoratingInstructionListLabelProvider, labelText stays null
		// and the element never matches.
		_filteredTree = new FilteredTree(instructionArea,
				SWT.CHECK | SWT.V_SCROLL | SWT.H_SCROLL | SWT.MULTI | SWT.BORDER | SWT.FULL_SELECTION,
				new PatternFilter() {
					@Override
					protected boolean isLeafMatch(Viewer viewer, Object element) {
						if (viewer instanceof StructuredViewer) {
							String labelText = null;
							IBaseLabelProvider labelProvider = ((StructuredViewer) viewer).getLabelProvider();
							if (labelProvider instanceof DecoratingStyledCellLabelProvider) {
								DelegatingStyledCellLabelProvider.IStyledLabelProvider styledProvider = ((DecoratingStyledCellLabelProvider) labelProvider)
										.getStyledStringProvider();
								if (styledProvider instanceof DecoratingInstructionListLabelProvider) {
									labelText = ((DecoratingInstructionListLabelProvider) styledProvider)
											.getColumnText(element, 0);
								}
							} else if (labelProvider instanceof InstructionListLabelProvider) {
								labelText = ((InstructionListLabelProvider) labelProvider).getColumnText(element, 0);
							}
							if (labelText != null) {
								return wordMatches(labelText);
							}
						}
						return false;
					}
				}, true);
		// Must run after _filteredTree exists, because the listener's removal is tied to that
		// tree's disposal.
		setupJobListener();
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		// A fixed height hint of 500 pixels; the tree fills horizontally only.
		data.heightHint = 500;
		_filteredTree.setLayoutData(data);
		Composite buttonComposite = CommonControls.createComposite(instructionArea, 1);
		// An empty label takes the first row of the one-column composite, so the buttons sit below
		// it.
		CommonControls.createLabel(buttonComposite, "");
		select_all_button = CommonControls.createPushButton(buttonComposite, MacroFileResources.SELECT_ALL_BUTTON, true);
		select_all_button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				doSelectAllAction(true);
			}
		});
		deselect_all_button = CommonControls.createPushButton(buttonComposite, MacroFileResources.DESELECT_ALL_BUTTON, true);
		deselect_all_button.addSelectionListener(new SelectionAdapter() {
			@Override
			public void widgetSelected(SelectionEvent e) {
				doSelectAllAction(false);
			}
		});
		_instructionList = _filteredTree.getViewer();
		_instructionList.getTree().setLinesVisible(false);
		_instructionList.getTree().setHeaderVisible(true);
		// Must exist before any check event, modifyText or select action, since all of them write
		// to it.
		checkedInstructions = new HashSet<IInstruction>();
		TreeColumn column = CommonControls.createTreeColumn(_instructionList.getTree(), MacroFileResources.NAME);
		column.setWidth(150);
		// Column 1 is shown but not filtered on; only column 0 is passed to wordMatches.
		column = CommonControls.createTreeColumn(_instructionList.getTree(), MacroFileResources.REQUIRED_PARM);
		column.setWidth(500);

		PUTLevelDecorator decorator = new PUTLevelDecorator();
		_instructionList.setLabelProvider(new InstructionDecoratingStyledCellLabelProvider(new DecoratingInstructionListLabelProvider(),
				decorator, null));
		_instructionContentProvider = new InstructionListContentProvider();
		_instructionList.setContentProvider(_instructionContentProvider);
		// The dialog itself is the input; the content provider holds the actual rows, which are
		// added through addInstruction.
		_instructionList.setInput(this);
		MenuManager mgr = new MenuManager();
		// The menu is emptied before each showing, so menuAboutToShow rebuilds it with fresh
		// enablement every time.
		mgr.setRemoveAllWhenShown(true);
		mgr.addMenuListener(this);
		_instructionList.getTree().setMenu(mgr.createContextMenu(_instructionList.getTree()));
		// A second viewer over the same Tree widget; it supplies check events and
		// getCheckedElements, while _instructionList handles labels, content and filtering.
		objectsTableViewer = new CheckboxTreeViewer(_instructionList.getTree());
		objectsTableViewer.addCheckStateListener(new ICheckStateListener() {
			public void checkStateChanged(CheckStateChangedEvent event) {
				IInstruction temp = (IInstruction) event.getElement();
				// Ticking and then unticking an instruction leaves the set as it was.
				if (event.getChecked()) {
					checkedInstructions.add(temp);
				} else {
					checkedInstructions.remove(temp);
				}
			}
		});
		// Passed to MacroFile.load in modifyText to report loading progress.
		_progress = new ProgressMonitorPart(messageArea, null, 10);
		_progress.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		IWorkbenchHelpSystem helpSystem = PlatformUI.getWorkbench().getHelpSystem();
		helpSystem.setHelp(main, TPFLpexEditorResources.getHelpResourceString("hlasmimportmacros"));
		// On first display this does nothing unless _instructions was already set.
		loadInstructions();
		return parent;
	}

	/**
	 * Loads the instructions of the imported macro file into the tree.
	 */
	private void loadInstructions() {
		// Sorts by the instructions' natural ordering and adds each row with redraw off, then
		// refreshes once and redraws.
		if (_instructions != null) {
			_instructionList.getTree().setRedraw(false);
			List<IInstruction> instructions = _instructions.getInstructions();
			Collections.sort(instructions);
			for (IInstruction instruction : instructions) {
				_instructionContentProvider.addInstruction(instruction, false);
			}
			_instructionList.refresh();
			_instructionList.getTree().setRedraw(true);
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.swt.events.ModifyListener#modifyText(org.eclipse.swt.events.ModifyEvent) */
	public void modifyText(ModifyEvent event) {
		// Each edit reloads the whole file named in the field and builds a new
		// MacroInstructionComposite on parent for it.
		String currentText = browse_manager.getAssociatedTextString();
		boolean isValid = true;
		MacroInstructionComposite macro = new MacroInstructionComposite(parent);
		try {
			MacroFile m_file = null;
			m_file = new MacroFile(currentText, null, null, null, macro);
			m_file.load(_progress);
			_instructions = new InstructionList(m_file.getMacroInstructions());
			setMessage(MacroFileResources.IMPORT_MACROS_DEF, IMessageProvider.INFORMATION);
		} catch (Exception e) {
			// Any exception counts as a failed load; an empty field brings back the starting
			// prompt instead of the invalid-file error.
			isValid = false;
			if (currentText.length() > 0) {
				setMessage(MacroFileResources.INVALID_XML, IMessageProvider.ERROR);
			} else {
				setMessage(MacroFileResources.IMPORT_MACROS_INSTRUCTIONS, IMessageProvider.INFORMATION);
			}
			// Empties the previous list, so the loadInstructions call in the finally block adds
			// nothing after a failure.
			if (_instructions != null && _instructions.getInstructions().size() > 0) {
				_instructions.removeAll();
			}
		} finally {
			// This block runs on success and on failure alike: OK is enabled only when the load
			// succeeded, the old rows and all ticks are cleared, and the tree is refilled.
			getButton(IDialogConstants.OK_ID).setEnabled(isValid);
			_instructionContentProvider.clearInstructions();
			checkedInstructions.clear();
			loadInstructions();
			messageArea.layout();
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler#handleMessageChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent
	 * ) */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
	}

	/**
	 * Returns the live set itself, not a snapshot.
	 */
	protected HashSet<IInstruction> getCheckedInstructions() {
		return checkedInstructions;
	}

	/**
	 * Copies the checkbox viewer's checked elements into a new list and returns their count; for
	 * example, two ticked rows give 2.
	 */
	private int updateCheckedList() {

		Object[] checked = objectsTableViewer.getCheckedElements();
		_checkedInstructionList = new ArrayList<IInstruction>();
		for (int i = 0; i < checked.length; i++) {
			IInstruction inst = (IInstruction) checked[i];
			_checkedInstructionList.add(inst);
		}
		return _checkedInstructionList.size();
	}

	/**
	 * Re-applies the ticks in checkedInstructions to the top-level items, which the filter
	 * rebuilds on each refresh.
	 */
	private void updateCheckedItems() {

		if (_instructionList.getTree() != null) {

			try {
				for (TreeItem item : _instructionList.getTree().getItems()) {
					IInstruction inst = (IInstruction) item.getData();
					if (checkedInstructions.contains(inst)) {
						item.setChecked(true);
					} else {
						item.setChecked(false);
					}
				}
			} catch (Exception e) {
				// If reading the items throws, the viewer reference is fetched again from the
				// filtered tree and the items are left unchanged.
				_instructionList = _filteredTree.getViewer();
			}
		}
	}

	/**
	 * Acts only on the top-level items the filter currently shows. With 3 of 10 rows visible,
	 * Select All adds just those 3, and hidden rows keep their previous state in the set.
	 */
	protected void doSelectAllAction(boolean select) {
		TreeItem[] items = _instructionList.getTree().getItems();
		for (TreeItem item : items) {
			item.setChecked(select);
			IInstruction inst = (IInstruction) item.getData();
			if (select) {
				checkedInstructions.add(inst);
			} else {
				checkedInstructions.remove(inst);
			}
		}

	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.action.IMenuListener#menuAboutToShow(org.eclipse.jface.action.IMenuManager) */
	public void menuAboutToShow(IMenuManager manager) {
		// Select All is always enabled; Deselect All is enabled only when at least one element is
		// checked.
		int n_checked = updateCheckedList();
		boolean enabled = false;
		if (n_checked >= 1) {
			enabled = true;
		}
		manager.add(new Action(MacroFileResources.SELECT_ALL_BUTTON) {
			public void run() {
				doSelectAllAction(true);
			}
		});
		Action action = new Action(MacroFileResources.DESELECT_ALL_BUTTON) {
			public void run() {

				doSelectAllAction(false);
			}
		};
		manager.add(action);
		action.setEnabled(enabled);
	}

	protected void okPressed() {
		// Captures the checked elements into _checkedInstructionList before the dialog closes.
		updateCheckedList();
		close();
	}

	/**
	 * Sets up a job manager listener to update the checked Items in the table for each refresh action (i.e. text set in find textbox)
	 */
	private void setupJobListener() {
		// Registered with the global job manager, so it is told about every job; only a job named
		// "Refresh Filter" triggers the re-check.
		final IJobChangeListener listener = new IJobChangeListener() {

			public void sleeping(IJobChangeEvent event) {
			}

			public void scheduled(IJobChangeEvent event) {
			}

			public void running(IJobChangeEvent event) {
			}

			public void done(IJobChangeEvent e) {
				if (e.getJob() != null && e.getJob().getName().equals("Refresh Filter")) {
					updateCheckedItems();
				}
			}

			public void awake(IJobChangeEvent event) {
			}

			public void aboutToRun(IJobChangeEvent event) {
			}
		};
		Job.getJobManager().addJobChangeListener(listener);
		// Removes the global listener when the tree is disposed, so it does not outlive the
		// dialog.
		_filteredTree.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent event) {
				Job.getJobManager().removeJobChangeListener(listener);
			}
		});
	}

	/**
	 * Hook a listener to the Browse button used to select the location of a macro file.
	 */
	private void hookBrowseButton() {
		// Accepts only existing files; the .xml/.dat group and an all-files filter are offered,
		// and environment variables are allowed in the path.
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		FilterGroup help_mapping_group = new FilterGroup(MacroFileResources.MACRO_FILE, "*.xml | *.dat");
		validator.setFileFilters(help_mapping_group);
		validator.getFilterSetManager().addAllFilesFilter();
		validator.setAllowEnvironementVariables(true);
		// Binds the field and button together; this dialog is the message handler, but
		// handleMessageChange ignores events, so status messages come from modifyText.
		browse_manager = new BrowseAreaManager(mapping_file_entry_field, mapping_browse_button, validator, this);
		browse_manager.setMessagePrefix(MacroFileResources.MACRO);
	}
}
