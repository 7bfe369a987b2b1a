/*
 * Lets the user pick two sessions of one code coverage object and a source file for each, then
 * exposes the chosen session IDs and connection paths through getters. createDialogArea builds two
 * session groups whose combos list the object's sessions in the order of getSessionIDs. It also
 * wires both filename fields to browse managers that report back through handleMessageChange.
 * Combo, checkbox and browse events all update shared state (combo indices, connection paths, the
 * current browse error) and then call updateDialogStatus, which shows at most one error and
 * enables OK only when none remains. Picking a session can fill its filename in the background
 * from the debugger's saved source lookup for that host and session.
 */
package com.ibm.tpf.system.codecoverage.trends.actions;

import com.ibm.debug.pdt.ui.launchconfig.PDTLaunchConfigUtils;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.connectionmgr.core.RSETempProjectManager;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.lte.TPFSourceLookupDirector;
import com.ibm.tpf.system.codecoverage.trends.ccvs.CCVSCompareObjectRecord;
import com.ibm.tpf.system.codecoverage.ui.view.ViewResources;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;
import com.ibm.tpf.system.util.TPFUtil;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.debug.core.ILaunchConfiguration;
import org.eclipse.debug.core.ILaunchConfigurationWorkingCopy;
import org.eclipse.debug.core.sourcelookup.ISourceLookupDirector;
import org.eclipse.debug.core.sourcelookup.containers.LocalFileStorage;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class CompareCCVSObjectsDialog extends TitleAreaDialog implements SelectionListener, IMessageChangeHandler, ILocationChangeHandler {
	
	/**
	 * Created when the dialog is constructed and disposed when the dialog closes.
	 */
	private final Image im = CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_CCV_COMPARE_DIALOG").createImage(); //$NON-NLS-1$
	/**
	 * Supplies the object name, its session IDs and each session's results file; the combo entries
	 * are built from it in createDialogArea, so it must be non-null before the dialog opens.
	 */
	private CCVSCompareObjectRecord objRecord = null;
	
	private Combo session1Combo;
	private Combo session2Combo;
	
	private Text session1FileNameText;
	private Text session2FileNameText;
	
	private Button session1BrowseButton;
	private Button session2BrowseButton;
	private Button useSameFileAsSession1Checkbox;
	
	private BrowseAreaManager session1BAM;
	private BrowseAreaManager session2BAM;
	
	/**
	 * Combo selection indices, not session IDs; -1 until an entry is picked. getSessionID turns an
	 * index into the ID at that position of objRecord.getSessionIDs().
	 */
	private int session1ID = -1;
	private int session2ID = -1;
	
	/**
	 * Source file chosen for each session, set by a browse event or by source lookup; null while
	 * no valid file is chosen. While the same-file checkbox is checked, session2CP follows
	 * session1CP.
	 */
	private ConnectionPath session1CP = null;
	private ConnectionPath session2CP = null;
	
	/**
	 * Error from the browse manager that reported last; updateDialogStatus shows it ahead of the
	 * missing-file messages.
	 */
	private SystemMessagePackage curError = null;
	
	public CompareCCVSObjectsDialog(Shell shell, CCVSCompareObjectRecord objRecord)
	{
		super(shell);
		this.objRecord = objRecord;
	}
	
	@Override
	protected Control createDialogArea(Composite parent)
	{
		Composite main = new Composite(parent, SWT.NONE);
		main.setLayout(new GridLayout());
		main.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
		
		setTitle(ActionsResources.CompareCCVSObjectsDialog_0);
		getShell().setText(ActionsResources.CompareCCVSObjectsDialog_0);
		setTitleImage(im);
		
		Composite comp = CommonControls.createComposite(main);
		
		CommonControls.createLabel(comp, NLS.bind(ActionsResources.CompareCCVSObjectsDialog_2, objRecord.getName()));
		
		Vector<Integer> ids = objRecord.getSessionIDs();
		
		Group session1Group = CommonControls.createGroup(comp, ActionsResources.CompareCCVSObjectsDialog_3, 3, 1);

		CommonControls.createLabel(session1Group, ActionsResources.CompareCCVSObjectsDialog_4);
		session1Combo = CommonControls.createCombo(session1Group, true, 2);
		session1Combo.setEnabled(true);
		session1Combo.addSelectionListener(this);
		
		CommonControls.createLabel(session1Group, ActionsResources.CompareCCVSObjectsDialog_5);
		session1FileNameText = CommonControls.createTextField(session1Group, 1);
		session1FileNameText.setEnabled(true);
		session1BrowseButton = CommonControls.createButton(session1Group, ActionsResources.CompareCCVSObjectsDialog_6);
		session1BrowseButton.setEnabled(true);
		
		Group session2Group = CommonControls.createGroup(comp, ActionsResources.CompareCCVSObjectsDialog_7, 3, 1);

		CommonControls.createLabel(session2Group, ActionsResources.CompareCCVSObjectsDialog_4);
		session2Combo = CommonControls.createCombo(session2Group, true, 2);
		session2Combo.setEnabled(true);
		session2Combo.addSelectionListener(this);
		
		CommonControls.createLabel(session2Group, ActionsResources.CompareCCVSObjectsDialog_5);
		session2FileNameText = CommonControls.createTextField(session2Group, 1);
		// Session 2's file controls start disabled because the same-file checkbox below starts
		// checked.
		session2FileNameText.setEnabled(false);
		session2BrowseButton = CommonControls.createButton(session2Group, ActionsResources.CompareCCVSObjectsDialog_6);
		session2BrowseButton.setEnabled(false);
		
		useSameFileAsSession1Checkbox = CommonControls.createCheckbox(session2Group, ActionsResources.CompareCCVSObjectsDialog_11, 3, true);
		useSameFileAsSession1Checkbox.setEnabled(true);
		useSameFileAsSession1Checkbox.addSelectionListener(this);
		// Setting the selection in code raises no selection event, so the disabled state set above
		// is what matches this initial checked state.
		useSameFileAsSession1Checkbox.setSelection(true);
		
		//now populate the combos
		for (int i=0; i < ids.size(); i++)
		{
			int ses = ids.elementAt(i);
			String sessionName = objRecord.getCCVSResultsFile(ses).getSession();
			String timestamp = objRecord.getCCVSResultsFile(ses).getFormattedTimestamp();
			session1Combo.add(NLS.bind(ActionsResources.CompareCCVSObjectsDialog_comboText, sessionName, timestamp));
			session2Combo.add(NLS.bind(ActionsResources.CompareCCVSObjectsDialog_comboText, sessionName, timestamp));
		}
		// Browse managers are attached only after the text fields and buttons they take have been
		// created.
		hookBrowseButtons();

		setMessage(ActionsResources.CompareCCVSObjectsDialog_16);

		Dialog.applyDialogFont(main);
		return main;
	}
	
	private void hookBrowseButtons()
	{
		// files only, read permission required
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY);
		validator.setAllowEnvironementVariables(true);
		validator.setPermissionRequriements(BrowseValidator.PERMISSION_READ_ACCESS_REQUIRED);
		// Both managers share one validator and report message and location changes to this
		// dialog; handleMessageChange tells them apart by affected_manager.
		session1BAM = new BrowseAreaManager(session1FileNameText, session1BrowseButton, validator, this);
		session1BAM.setLocationChangeHandler(this);
		session2BAM = new BrowseAreaManager(session2FileNameText, session2BrowseButton, validator, this);
		session2BAM.setLocationChangeHandler(this);
	}
	
	/*
	 * See Dialog
	 */
	@Override
	protected Control createButtonBar(Composite parent)
	{
		// OK starts disabled; updateDialogStatus enables it once no error message is set.
		Control c = super.createButtonBar(parent);
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null)
		{
			okButton.setEnabled(false);
		}	
		return c;
	}

	private void updateButtonStatus()
	{
		Button okButton = getButton(IDialogConstants.OK_ID);
		if (okButton != null)
		{
			okButton.setEnabled(getErrorMessage() == null);
		}
	}	

	public void widgetDefaultSelected(SelectionEvent e) {
	}
	
	private void updateDialogStatus()
	{
		// Checks run in a fixed order and only the first failing one is shown. For example, with
		// two different sessions picked and a browse error pending, the browse error is shown
		// instead of a missing session 2 file.
		if (session1ID < 0)
			setErrorMessage(ActionsResources.CompareCCVSObjectsDialog_17);
		else if (session2ID < 0)
			setErrorMessage(ActionsResources.CompareCCVSObjectsDialog_18);
		else if (session1ID != -1 && session1ID == session2ID)
			setErrorMessage(ActionsResources.CompareCCVSObjectsDialog_19);
		else if (curError != null)
			setErrorMessage(curError.getErrorWithInstructions());
		else if (session1CP == null)
			setErrorMessage(ActionsResources.CompareCCVSObjectsDialog_20);
		else if (session2CP == null)
			setErrorMessage(ActionsResources.CompareCCVSObjectsDialog_21);
		else
		{
			// Clearing the error lets updateButtonStatus enable OK.
			setErrorMessage(null);
			setMessage(ActionsResources.CompareCCVSObjectsDialog_22);
		}
		updateButtonStatus();
	}
	
	/**
	 * Tries to fill one session's filename by asking the source lookup director, restored from the
	 * incoming debug launch configuration for that session's host and session name, to find the
	 * object's source. Runs only when the automatic-lookup preference is on; any exception is
	 * printed and leaves the fields unchanged.
	 */
	private void populateUsingSourceLookupMechanism(final boolean isSession1)
	{
		try {
			IRunnableWithProgress op = new IRunnableWithProgress() {
				public void run(IProgressMonitor monitor) throws InvocationTargetException, InterruptedException {
					try {
						//determine the hostname and session
						String hostName = null;
						String sessionName = null;
						
						// The session ID is read through the getters, so it maps whatever combo
						// index is selected when the runnable runs.
						CCVSResultsFile resultsFile = objRecord.getCCVSResultsFile(isSession1 ? getSession1ID() : getSession2ID());
						
						if (resultsFile != null)
						{
							hostName = resultsFile.getHostName();
							sessionName = resultsFile.getSession();
						}
						if (hostName != null && sessionName != null)
						{
							// The name depends on two preferences. Host "h" and session "s" give
							// "Debugger.Session.h.s" when both are set, "Debugger.Session.s" when
							// only the session name is included (the session's source lookup page
							// saves it under that name).
							String lookupSessionName = "Debugger.Session."; //$NON-NLS-1$
							// With neither preference set, the name stays the bare prefix.
							boolean includeTPFIP = TPFUtil.getIncludeTPFIPForDebugPreference();
							boolean includeSessionName = TPFUtil.getIncludeSessionNameForDebugPreference();
							
							if (includeTPFIP)
							{
								lookupSessionName += hostName;					
							}
							
							if (includeSessionName)
							{
								if (includeTPFIP)
								{
									lookupSessionName += "."; //$NON-NLS-1$
								}
								
								lookupSessionName += sessionName;
							}
							
							monitor.worked(1);
							monitor.setTaskName(ViewResources.TPFCodeCoverageView_performingSourceLookup);
							
							// Without a matching launch configuration nothing is filled.
							ILaunchConfiguration myLaunchConfiguration = PDTLaunchConfigUtils.getIncomingLaunchConfig(lookupSessionName);
							if (myLaunchConfiguration != null)
							{
								ILaunchConfigurationWorkingCopy workingCopy = myLaunchConfiguration.getWorkingCopy();
								
								ISourceLookupDirector sourceLookupDirector = new TPFSourceLookupDirector();
								workingCopy.getAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_ID, sourceLookupDirector.getId());
								// The memento stored in the configuration is read, with the new
								// director's own memento passed as the default for when the
								// attribute is absent.
								String memento = workingCopy.getAttribute(ILaunchConfiguration.ATTR_SOURCE_LOCATOR_MEMENTO, sourceLookupDirector.getMemento());
								sourceLookupDirector.initializeFromMemento(memento, workingCopy);
								
								monitor.worked(1);
								//Now look for the source of the compared object
								Object[] sources = sourceLookupDirector.findSourceElements(objRecord.getName());
								
								if (sources != null && sources.length > 0)
								{
									monitor.worked(1);
									//now determine if there is a locally cached copy
									IFile srcIFile = null;
									
									// A workspace file is used as is; a local file outside the
									// workspace is turned into a local-host connection path
									// (parent folder, file name, host name) and resolved to its
									// local replica.
									if (sources[0] instanceof IFile)
									{
										srcIFile = (IFile)sources[0];
									}
									else if (sources[0] instanceof LocalFileStorage)
									{
										LocalFileStorage lfs = (LocalFileStorage)sources[0];
										ConnectionPath cp = new ConnectionPath(lfs.getFullPath().removeLastSegments(1).toOSString(), lfs.getName(), RSECorePlugin.getTheSystemRegistry().getLocalHost().getHostName(), null);

										if (cp != null)
										{
											LocateBaseFileOrFolderResult res = ConnectionManager.getBaseItemFromConnectionPath(cp, false, false);
						
											if (res != null)
											{					
												ISupportedBaseItem baseItem = res.getResult();
												
												if (baseItem != null)
												{
													srcIFile = baseItem.getLocalReplica();
												}
											}
										}
									}
									if (srcIFile != null)
									{
										// The workspace file is mapped back to the connection path
										// form the rest of the dialog works with.
										final ConnectionPath cp = RSETempProjectManager.getConnectionPathRepresentation(srcIFile);
	
										if (cp != null)
										{
											// The progress dialog forks this runnable off the UI
											// thread, so widgets and the path fields are only
											// touched inside asyncExec on the display thread.
											Display.getDefault().asyncExec(new Runnable() {
												public void run()
												{
													if (isSession1)
													{
														session1CP = cp;
														session1FileNameText.setText(cp.getDisplayName());
													}
													else
													{
														session2CP = cp;
														session2FileNameText.setText(cp.getDisplayName());
													}
													// With the same-file checkbox checked, session 2
													// copies session 1's new path and text.
													if (isSession1 && useSameFileAsSession1Checkbox.getSelection())
													{
														session2CP = session1CP;
														session2FileNameText.setText(session1FileNameText.getText());
													}
												}
											});
										}
									}
								}
							}
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			};
			
			// run(true, false, op) forks the work and offers no cancel; when the preference is off
			// the runnable is built but never run.
			if (CodeCoverageUtil.getUseSourceLookupForCompareAutomatically())
			{
				new ProgressMonitorDialog(getShell()).run(true, false, op);
			}
		
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void widgetSelected(SelectionEvent e)
	{
		if (e != null && e.widget != null)
		{
			if (e.widget == session1Combo)
			{
				// Reselecting the current entry does nothing, so no extra lookup runs.
				if (session1ID != session1Combo.getSelectionIndex())
				{
					session1ID = session1Combo.getSelectionIndex();
					String curSession1Text = session1FileNameText.getText();
					// A blank filename field starts a source lookup; a path already in the field
					// is kept.
					if ((session1ID != session2ID && curSession1Text == null) || curSession1Text.trim().length() == 0)
					{
						populateUsingSourceLookupMechanism(true);
					}
				}
			}
			else if (e.widget == session2Combo)
			{
				if (session2ID != session2Combo.getSelectionIndex())
				{
					session2ID = session2Combo.getSelectionIndex();
					String curSession2Text = session2FileNameText.getText();
					if ((session1ID != session2ID && curSession2Text == null) || curSession2Text.trim().length() == 0)
					{
						populateUsingSourceLookupMechanism(false);
					}
				}
			}
			else if (e.widget == useSameFileAsSession1Checkbox)
			{
				// Checked: session 2 takes session 1's path and text and its own field and browse
				// button are locked. Unchecked: they are unlocked and a lookup is tried if the
				// field is blank.
				if (useSameFileAsSession1Checkbox.getSelection())
				{
					session2CP = session1CP;
					//update the filename
					String session1Text = session1FileNameText.getText();
					if (session1Text != null)
					{
						session2FileNameText.setText(session1Text);
					}
					session2FileNameText.setEnabled(false);
					session2BrowseButton.setEnabled(false);
				}
				else
				{
					session2FileNameText.setEnabled(true);
					session2BrowseButton.setEnabled(true);
					//try to populate using the source lookup mechanism
					String curSession2Text = session2FileNameText.getText();
					if (curSession2Text == null || curSession2Text.trim().length() == 0)
					{
						populateUsingSourceLookupMechanism(false);
					}
				}
			}
			// Every selection event re-validates, including ones that changed nothing.
			updateDialogStatus();
		}
	}

	/**
	 * Returns the session ID picked for session 1, or -1 when none is picked.
	 * @return int
	 */
	public int getSession1ID() {
		return getSessionID(session1ID);
	}

	/**
	 * Returns the session ID picked for session 2, or -1 when none is picked.
	 * @return int
	 */
	public int getSession2ID() {
		return getSessionID(session2ID);
	}

	/**
	 * Maps a combo selection index to the object's session ID at that position.
	 */
	private int getSessionID(int comboIndex) {
		// Example: with getSessionIDs() returning [7, 12], index 1 gives 12 and index -1 gives -1.
		return (comboIndex >= 0) ? objRecord.getSessionIDs().elementAt(comboIndex).intValue() : -1;
	}

	/**
	 * Returns the session1CP.
	 * @return ConnectionPath
	 */
	public ConnectionPath getSession1CP() {
		return session1CP;
	}

	/**
	 * Returns the session2CP.
	 * @return ConnectionPath
	 */
	public ConnectionPath getSession2CP() {
		return session2CP;
	}
	
	
	/**
	 * @see com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler#handleMessageChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent)
	 */
	public void handleMessageChange(BrowseAreaChangeEvent e) {
		// A valid selection sets that session's path, while an error clears it.
		if (e.affected_manager != null)
		{
			if (e.affected_manager == session1BAM)
			{
				// curError is replaced on every event, so it reflects only the manager that
				// reported last.
				curError = session1BAM.getCurrentError();
				if (curError == null)
				{
					ConnectionPath[] cps = e.current_selection;
					// Only a single selected path is taken; any other count leaves the previous
					// path in place.
					if (cps != null && cps.length == 1)
					{
						session1CP = cps[0];
						if (useSameFileAsSession1Checkbox.getSelection())
						{
							session2CP = cps[0];
							//update the filename
							String session1Text = session1FileNameText.getText();
							if (session1Text != null)
							{
								session2FileNameText.setText(session1Text);
							}
						}
					}
				}	
				else
				{
					session1CP = null;
					// A session 1 error also clears session 2's path while the checkbox ties them
					// together.
					if (useSameFileAsSession1Checkbox.getSelection())
					{
						session2CP = null;
					}
				}
			}
			else if (e.affected_manager == session2BAM)
			{
				curError = session2BAM.getCurrentError();
				if (curError == null)
				{
					ConnectionPath[] cps = e.current_selection;
					if (cps != null && cps.length == 1)
					{
						session2CP = cps[0];
					}
				}
				else
				{
					session2CP = null;
				}			
			}
			updateDialogStatus();
		}
	}

	/**
	 * @see com.ibm.tpf.connectionmgr.browse.ILocationChangeHandler#handleLocationChange(com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent)
	 */
	public void handleLocationChange(BrowseAreaChangeEvent eventDetails)
	{
		// A location change is handled exactly like a message change.
		handleMessageChange(eventDetails);
	}
	
	@Override
	public boolean close() {
		// The title image is released when the dialog closes, by OK or Cancel.
		if (im != null) {
			im.dispose();
		}
		return super.close();
	}
}
