package com.ibm.tpf.merge.ui;

import com.ibm.tpf.merge.ITPFMergeConstants;
import com.ibm.tpf.merge.core.MergeFilesInfo;
import com.ibm.tpf.merge.core.MergeUIParams;
import com.ibm.tpf.merge.core.OutputSaver;
import com.ibm.tpf.merge.core.UndoInfo;
import com.ibm.tpf.merge.util.PathUtil;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.Vector;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.ui.SystemBasePlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;

/**
 * This class shows the list of output files of a merge operation. This is the
 * list that is updated as you move along the merge process. It shows which
 * files have been marked as complete and which are still incomplete.
 * 
 * 
 */

public class CollisionsPanel implements MouseListener
{
	/*
	 * Constants for message box; Avoid the use of numbers for return codes
	 * because they might change.
	 */
	private static final String CANCEL = UIResources.CollisionsPanel_Cancel;
	private static final String MARK_AS_COMPLETE_AND_SWITCH = UIResources.CollisionsPanel_1;
	private static final String DLG_TITLE_CONFIRM_EXIT = UIResources.CollisionsPanel_2;
	private static final String DLG_TITLE_CONFIRM_SWITCH = UIResources.CollisionsPanel_3;
	private static final String MSG_CLOSE_CONFIRMATION = UIResources.CollisionsPanel_4;
	private static final String MSG_SWITCH_CONFIRMATION = UIResources.CollisionsPanel_5;
	private static final String MARK_COMPLETE = UIResources.CollisionsPanel_6;
	private static final String MARK_INCOMPLETE = UIResources.CollisionsPanel_7;

	/**
	 * Neither result code is a raw dialog index elsewhere: 0 is the first button of the
	 * confirmation dialog and is also returned when nothing is unresolved.
	 */
	private static final int RC_NO_ACTION_NEEDED = -1;
	/**
	 * mouseDown proceeds only on this value; any other dialog result is treated as cancel.
	 */
	private static final int RC_MARK_AS_COMPLETE_AND_SWITCH = 0;

	/**
	 * Index into both mergeFileInfoVec and the list. It is 0 with the first constructor and is not
	 * range-checked anywhere it is set.
	 */
	private int currentSelection;	
	/**
	 * Fixed at construction. The list shows only this many entries, even if the vector grows
	 * later.
	 */
	private int numOfFiles;
	private Vector<MergeFilesInfo> mergeFileInfoVec;
	private Vector<String> listOfFilesVec;
	private MenuItem isFinishMenuItem;
	private Menu listMenu;
	private MergeUI mergeUI;
	private List collisionsList;
	
	//indicate whether to save the merge session before a new editor is opened
	private boolean saveMergeSession;
	/**
	 * False only for the length of the doSave call in performSaveMergeSession; true at every other
	 * time.
	 */
	private boolean saveOutputFile;

	/**
	 * Constructor. Populate the list with the vector of MergeFilesInfo
	 * objects.
	 * 
	 * @param vec
	 */
	public CollisionsPanel(MergeUI mergeUI, Vector<MergeFilesInfo> vec) {
		super();
		this.mergeFileInfoVec = vec;
		this.numOfFiles = vec.size();
		this.mergeUI = mergeUI;
		this.listOfFilesVec = new Vector<String>();
		this.saveMergeSession = true;
		this.saveOutputFile = true;
	}

	/**
	 * Second Constructor. Populate the list with the vector of
	 * MergeFilesInfo objects and select the given entry.
	 * 
	 * @param vec
	 */
	public CollisionsPanel(MergeUI mergeUI, Vector<MergeFilesInfo> vec, int oldSeletion) {
		super();
		this.mergeFileInfoVec = vec;
		this.numOfFiles = vec.size();
		this.mergeUI = mergeUI;
		this.listOfFilesVec = new Vector<String>();
		// Not validated here; updateinitialDialog and the menu handler index the vector with it
		// directly.
		this.currentSelection = oldSeletion;
		this.saveMergeSession = true;
		this.saveOutputFile = true;
	}
	
	
	protected void createContents(Composite parent) {

		GridData griddata = new GridData
		      (SWT.FILL, SWT.FILL, true, true, 1, 1);
		// Measured before the list exists, so the width hint reflects the parent's earlier
		// contents only.
		Point preferedSize = parent.computeSize(SWT.DEFAULT, SWT.DEFAULT, false);
		griddata.widthHint = preferedSize.x;
		parent.setLayoutData(griddata);
		
		/*
		 * create collision list
		 */
		collisionsList = new List(parent, SWT.BORDER | SWT.SINGLE);
		// Must follow creation of collisionsList, which updateCollisionList dereferences.
		updateCollisionList();
		// The same GridData object is shared with the parent, so a change to one affects both.
		collisionsList.setLayoutData(parent.getLayoutData());

		/*
		 * add mouse listener
		 */
		collisionsList.addMouseListener(this);
		
		/*
		 * Add item selection listener to the list menu
		 */
		listMenu = collisionsList.getMenu();
		
		// An existing context menu is reused and the item is appended to it; otherwise a new
		// pop-up is made on the shell.
		if (listMenu == null) {
			listMenu = new Menu(collisionsList.getShell(), SWT.POP_UP);
			collisionsList.setMenu(listMenu);
		}
		
		this.isFinishMenuItem = new MenuItem(listMenu, SWT.PUSH);
		this.isFinishMenuItem.addSelectionListener(new SelectionListener() {

			public void widgetDefaultSelected(SelectionEvent e) {}
			public void widgetSelected(SelectionEvent e) {
				// Toggles the entry at currentSelection, not the row under the cursor, because
				// mouseDown snaps the list back until a switch completes.
				MergeFilesInfo mFileInfo = CollisionsPanel.this.mergeFileInfoVec.elementAt(currentSelection);
				mFileInfo.setIsFinished(!mFileInfo.isFinised());
				updateCollisionList();
			}
		});
	}

	/*
	 * Rebuild the list from the merge file info values and restore the
	 * current selection
	 */
	public void updateCollisionList() {

		// Both are cleared first so that rebuilding never duplicates rows.
		listOfFilesVec.removeAllElements();
		collisionsList.removeAll();
		// A null vector, or one shorter than numOfFiles, leaves the list empty; mouseDown then
		// returns at once because there is no selection.
		if (mergeFileInfoVec != null && mergeFileInfoVec.size() >= numOfFiles) {
			for (int i = 0; i < numOfFiles; i++) {
				MergeFilesInfo mFileInfo = mergeFileInfoVec.elementAt(i);				
				String listItem = PathUtil.convert2FileDislpayPath
				                  (mFileInfo.outputUNCPath) + (mFileInfo.isFinised() ? MARK_COMPLETE : MARK_INCOMPLETE);
				listOfFilesVec.addElement(listItem);
			}
		}
		for (int i = 0; i < listOfFilesVec.size(); i++) {
			collisionsList.add(listOfFilesVec.elementAt(i), i);
		}
		// SWT ignores an out-of-range index, so nothing is selected in that case.
		collisionsList.setSelection(currentSelection);
	}
	
	
	/**
	 * The editor is saved only when the output is unsaved and isSaveNeeded returns 11. The initial
	 * 10 stands when no check runs.
	 */
	private void performSaveOfOldInputIfNeeded()
	{
		// check to see if conflict file needs to be saved or not:
		int ret = 10;
		OutputSaver fs = null;
		// if the output is already saved, no need to check
		if (!mergeUI.getMergeUIStatus().isOutputSaved())
		{
			fs = new OutputSaver(mergeUI);
			if (fs != null)
				ret = fs.isSaveNeeded();
		}
		if (ret == 11 && fs != null)
			mergeUI.getEditor().doSave(new NullProgressMonitor());
	}
	
	private void performSaveMergeSession()
	{
		// The flags are set on the panel mergeUI currently holds, which may not be this instance.
		mergeUI.getCollisionsPanel().saveMergeSession = true;
		mergeUI.getCollisionsPanel().saveOutputFile = false;
		mergeUI.getEditor().doSave(new NullProgressMonitor());
		// Not reached if doSave throws, in which case saveOutputFile stays false.
		mergeUI.getCollisionsPanel().saveOutputFile = true;
	}

	/**
	 * peforms the necessary operations when the user chooses a new collision
	 * from the list of collisions
	 * 
	 * @param oldIndex
	 *            - the old index in the list
	 * @param newIndex
	 *            - the new index in the list
	 */
	public void newCollisionChosen(int oldIndex, int newIndex) {
		mergeUI.setCurrentCollisionSelection(newIndex);
		
		/*
		 * set saveMergeSession to false so it won't overwrite the old merge
		 * session
		 */
		saveMergeSession = false;					
		// Must run before the dialog parameters are pointed at the new file, so the old output is
		// the one saved.
		performSaveOfOldInputIfNeeded();	
		
		Vector<MergeFilesInfo> mergeInfoVec = mergeUI.getMergeDialogParams().getDirMergeList();
		/* Mark the old collision as completed */
		mergeInfoVec.elementAt(oldIndex).setIsFinished(true);

		/* get the file info of the new collision */
		MergeFilesInfo mFileInfo = mergeInfoVec.
		                           elementAt(newIndex);		

		String[] inputLocalPaths = mFileInfo.inputLocalPaths;		
		String outputLocalPath = mFileInfo.outputLocalPath;		

		Vector<String> inputLocalPathsVec = new Vector<String>();
		// Null entries are dropped. Example: paths {a, b, null} give a vector of two.
		for (int i = 0; i < inputLocalPaths.length; i++) {
			if (inputLocalPaths[i] != null) {
				inputLocalPathsVec.addElement(inputLocalPaths[i]);
			}
		}		
		
		mergeUI.getMergeDialogParams().setInputLocalFiles(inputLocalPathsVec);
		mergeUI.getMergeDialogParams().setOutputFileLocalPath(outputLocalPath);
		// The override is true only around execute; if execute throws, it stays true.
		mergeUI.getMergeDialogParams().setAutoMergeOverride(true);

		mergeUI.getTPFMerge().execute(false, false);
		
		mergeUI.getMergeDialogParams().setAutoMergeOverride(false);
		
		/* update the UI with input, current editor counterpart */
		mergeUI.updateMergeUI(68);
		
		mergeUI.updateInputSplitPanelTitle(newIndex);

		/* set the merge collission panel list to the new index */
		collisionsList.setSelection(newIndex);

		String msg = mergeUI.getTPFMerge().getMsgToShowAfterOpeningEditor();
		if (msg != null && msg.length() > 0)
		{
			final String msgToShow = msg;
		    // syncExec blocks until the dialog is closed, so the session save below happens after
		    // the user dismisses the message.
		    AbstractTPFPlugin.getStandardDisplay().syncExec(new Runnable()
		    {
		    	public void run()
		    	{
		    		MessageDialog.openInformation(SystemBasePlugin.getActiveWorkbenchShell(), 
		    				                      ITPFMergeConstants.LABEL_TPF_MERGE, 
		    				                      msgToShow);
		    	}
		    });			
		}
		
		//save the current merge session
		performSaveMergeSession();
	}
	
	/**
	 * checks to see if all differences are resolved. This is done by verifying
	 * that each undo object in the undo array is unique.
	 * 
	 * @return true if all differences are resolved, otherwise false
	 */
	public boolean areAllDifferencesResolved() {
		boolean allSelected = false;
		int numUnseleted = getNumOfUnresolvedDiffs();

		// Zero total differences also counts as resolved.
		if (numUnseleted <= 0) {
			allSelected = true;
		}

		return allSelected;
	}
	
	
	/**
	 * get the number of unresolved differences based upon whether the output
	 * pane is empty or containing partial undo's. If the Primary output is
	 * pane zero, then compute the difference of the total Differences and the
	 * number of distinct differences in the undo records. Otherwise the
	 * primary output pane isn't empty so subracting the number of undo
	 * records would be inaccurate. These records could be out of order.
	 * 
	 * @return the number of unresolved differences.
	 */
	private int getNumOfUnresolvedDiffs() {

		MergeUIParams mergeUIParams = mergeUI.getMergeUIParams();
		int numOfUnresolvedDiffs = mergeUIParams.totalDifferences;

		// For any other prime output index the total is returned unchanged, so the file reads as
		// resolved only when totalDifferences is 0 or less.
		if (mergeUI.getTPFMerge().getPreferences().getMergeOptions().get_File_Pref_PrimeOutputIndex()
			== 0) {

			// Every diffNumber must lie in [0, totalDifferences), or indexing throws. Example:
			// with 5 differences and undo diffs 1, 3, 1, the result is 5 - 2 = 3.
			int[] selectedCount = new int[mergeUIParams.totalDifferences];
			UndoInfo ui;
			int temp;
			for (int i = 0; i < mergeUIParams.getUndoTable().size(); i++) {
				ui = mergeUIParams.getUndoTable().elementAt(i);
				temp = ui.diffNumber;
				if (selectedCount[temp] == 0) {
					// Any nonzero value works here; it only marks a difference as already counted.
					selectedCount[temp] = 999;
					numOfUnresolvedDiffs--;
				}
			}
			return numOfUnresolvedDiffs;

		}
		
		return numOfUnresolvedDiffs;
	}
		
	/**
	 * Construct and get the user response. The options are Mark as complete and
	 * switch or cancel. If all the differences have been resolved, then 0
	 * is always returned. This indicates that the intended action can be
	 * carried out because no need to intervene!
	 * 
	 * @param isSwitching true if we are switching from one collision to another.
	 *                    false if we are closing the merge.
	 * @param isOnCollisionPanel true if the user selected the merge collision list
	 *                    and not from a context menu.
	 * @return 0 or the index of the button that the user chose.
	 */
	private int getUserSelection(boolean isSwitching, boolean isOnCollisionPanel)
	{
		if (!areAllDifferencesResolved())
		{		
			String dialogTitle;
			if (isSwitching) {
				dialogTitle = DLG_TITLE_CONFIRM_SWITCH;
			}
			else {
				dialogTitle = DLG_TITLE_CONFIRM_EXIT;
			}
				
			
			// {0} is bound to the unresolved count and {1} to the total, recomputed here.
			Object[] bindings = 
				{new Integer(getNumOfUnresolvedDiffs()), new Integer(mergeUI.getMergeUIParams().totalDifferences)};
			
			String dialogMsg;
		
			// when the user selects off the list of collisions, it makes more sense to state that 
			// the check is being done because you are switching files.
			if (isOnCollisionPanel) {
				dialogMsg = MSG_SWITCH_CONFIRMATION;
			}
			else {
				dialogMsg = MSG_CLOSE_CONFIRMATION;
			}
			dialogMsg = NLS.bind(dialogMsg, bindings);
							
			// display button labels depending on the operation
			String[] confirmationDialogButtonLabels;
			
			// Switching and closing use the same two labels, so index 0 is always mark-as-complete
			// and index 1 is cancel.
			confirmationDialogButtonLabels = 
				new String[] {
				MARK_AS_COMPLETE_AND_SWITCH,
				CANCEL 
			};				
										 
			MessageDialog confirmationDialog = new MessageDialog(
								SystemBasePlugin.getActiveWorkbenchShell(),
								dialogTitle, null,
								dialogMsg,
								MessageDialog.WARNING, confirmationDialogButtonLabels, 
								0);
			return confirmationDialog.open();
		}
		
		return RC_MARK_AS_COMPLETE_AND_SWITCH; // No need to interfere! kindly proceeding	
	}

	public void mouseDoubleClick(MouseEvent e) {}

	public  void mouseDown(final MouseEvent e) {
		
		
		Runnable job = new Runnable() {
			
			public void run() {
				// Emptiness is checked on the event's widget, but the new index below is read from
				// collisionsList.
				List collisionList = (List) (Object) e.widget;
				if (collisionList.getSelection() == null 
						|| collisionList.getSelection().length <= 0
						|| collisionList.getSelection()[0].equals(""))
					return;
				
				int oldSelection = currentSelection;
				int newSelection = collisionsList.getSelectionIndex();		

				/* reset the new selction to the old selection */
				collisionsList.setSelection(oldSelection);

				if (newSelection != oldSelection) {
					// Throws if either index is outside the vector.
					MergeFilesInfo oldFileInfo = mergeFileInfoVec.elementAt(oldSelection);
					MergeFilesInfo newFileInfo = mergeFileInfoVec.elementAt(newSelection);		
					
					if (!oldFileInfo.isFinised()) {
						/*
						 * if the differences haven't all been resolved, then
						 * prompt the user to mark as complete and switch or
						 * cancel
						 */
						int rc = getUserSelection(true, true);

						/* only proceed if the return code is not cancel */
						if (rc == RC_MARK_AS_COMPLETE_AND_SWITCH) {

							/*
							 * set the current selection to the newSelection
							 * because the use can cancel at the message box
							 * and we don't want to switch if the new
							 * selection is canceled.
							 */
							currentSelection = newSelection;

							if (!newFileInfo.isFinised()) {

								newCollisionChosen(oldSelection, newSelection);
							}
							else /*
							   * this condition handles the user from switching
							   * to a completed collision panel in the merge
							   * operation after marking the current one as
							   * complete
							   */
							{								
								
								// Same order as newCollisionChosen: suppress the session save,
								// save the old output, mark the old file finished, rebuild, then
								// save the session.
								saveMergeSession = false;								
								performSaveOfOldInputIfNeeded();								
								
								mergeUI.setCurrentCollisionSelection(newSelection);								
								
								oldFileInfo.setIsFinished(true);
								// The panel's vector is pushed into the dialog parameters before
								// the UI is rebuilt from them.
								mergeUI.getMergeDialogParams().setDirMergeList(mergeFileInfoVec);
								mergeUI.createCompletedCollisionUI(newFileInfo, currentSelection);
								performSaveMergeSession();
							}
							updateMergeResultEditorTitleAndTooltip();							
						}
					} else /* we want to switch since the old selection is already marked as complete. */
					{
						// Leaving a finished file never prompts.
						currentSelection = newSelection;
						if (newFileInfo.isFinised()) {
							mergeUI.getMergeDialogParams().setDirMergeList(mergeFileInfoVec);
							mergeUI.createCompletedCollisionUI(newFileInfo, currentSelection);
						}
						else 
						{
							mergeUI.getMergeDialogParams().setDirMergeList(mergeFileInfoVec);
							mergeUI.recreteAllControllsForCollision(oldSelection, newSelection);
						}
						updateMergeResultEditorTitleAndTooltip();						
					}
				}
			}
		};

		// Runs the job synchronously on this thread, showing a busy cursor.
		BusyIndicator.showWhile(e.display, job);
	}

	public void mouseUp(MouseEvent e) {}	

	public void setSelection(int newSelection) {

		currentSelection = newSelection;
		collisionsList.setSelection(newSelection);
	}

	public int getCurrentSelection() {
		return currentSelection;
	}

	public List getCollisionList() {
		return collisionsList;
	}

	public boolean isDisposed() {
		// Once the list is disposed, other methods that touch it throw an SWTException.
		if (collisionsList.isDisposed()) {
			return true;
		}
		return false;
	}

	public String toString() {
		return "List (current select = )"
			+ collisionsList.getSelectionIndex();
	}
	
	
	
	/**
	 * update the collision title and tooltip of the current parent merge result editor 
	 */
	private void updateMergeResultEditorTitleAndTooltip()
	{
		mergeUI.getParentEditor().updateTitleAndTooltip();
	}
	
	/**
	 * @return the current selected output UNC Path
	 */
	public String getCurrOutputUNCPath()
	{
		// getSelectionIndex returns -1 when nothing is selected, and elementAt then throws.
		int index = collisionsList.getSelectionIndex();		
		return mergeFileInfoVec.elementAt(index).outputUNCPath;		
	}
	
	/**
	 * update the dialog with the initial values: show the completed UI if the
	 * current collision is already finished, then update the editor title and
	 * tooltip.
	 */
	public void updateinitialDialog()
	{
		// currentSelection must be a valid index here.
		MergeFilesInfo newFileInfo = mergeFileInfoVec.elementAt(currentSelection);
		if (newFileInfo.isFinised())
			mergeUI.createCompletedCollisionUI(newFileInfo, currentSelection);		
		
		/* Update the title and tooltip of the editor */
		updateMergeResultEditorTitleAndTooltip();		
	}

	public void setCurrentSelection(int currentSelection) {
		this.currentSelection = currentSelection;
	}

	public boolean isSaveMergeSession() {
		return saveMergeSession;
	}

	public boolean isSaveOutputFile() {
		return saveOutputFile;
	}
	
}
