/*
 * Shows a dialog where the user puts trace files into merge order and picks a local destination
 * .trc file, then merges them in a scheduled UI job. The traceFiles vector is shared state: it is
 * the table's input and also the order in which files are concatenated, and the up/down buttons
 * reorder it in place. The browse area manager validates the destination and reports through
 * handleMessageChange, which drives the error text and the OK button. When OK is pressed, the
 * dialog closes and the job runs a binary copy, then paappend.exe; if that produced a .app file,
 * the job deletes the copy, renames the .app file to the chosen name and can convert and analyze
 * the result.
 */
package com.ibm.tpf.performance.ui.dialogs;

import com.ibm.tpf.connectionmgr.browse.BrowseAreaChangeEvent;
import com.ibm.tpf.connectionmgr.browse.BrowseAreaManager;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.connectionmgr.browse.IBrowseDialogValidator;
import com.ibm.tpf.connectionmgr.browse.IMessageChangeHandler;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.IRemoteFileBaseItem;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.util.ImageUtil;
import com.ibm.tpf.performance.PerformanceMessages;
import com.ibm.tpf.performance.PerformancePlugin;
import com.ibm.tpf.performance.actions.TraceActionUtil;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.util.SystemMessagePackage;
import com.ibm.tpf.util.WindowsCommandCenter;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.File;
import java.util.Arrays;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredContentProvider;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.progress.IProgressConstants;
import org.eclipse.ui.progress.UIJob;

/**
 * Acts as its own selection listener for the move buttons and as the message handler for the
 * destination browse area.
 */
public class MergeTraceFileDialog extends TitleAreaDialog implements SelectionListener, IMessageChangeHandler {

	private TableViewer traceFileList;
	private Button moveUpButton;
	private Button moveDownButton;
	private Text mergedFile;
	private Button browseFileButton;
	/**
	 * Element order is the merge order. Elements that are not TPFFile are cast to IRemoteFile
	 * elsewhere, so only those two types are expected.
	 */
	private Vector traceFiles = new Vector();
	private Button analyzeTraceButton;
	private BrowseAreaManager bam;

	public MergeTraceFileDialog(Shell parentShell, Object[] traceFiles) {
		super(parentShell);
		// Copies the passed array into the vector, so reordering never changes the caller's array.
		this.traceFiles.addAll(Arrays.asList(traceFiles));
	 
	}
	protected Control createDialogArea(Composite parent) {
		
		
		setTitle(PerformanceMessages.MergeTraceFileDialog_0);	
		getShell().setText(PerformanceMessages.MergeTraceFileDialog_1);
		setMessage(PerformanceMessages.MergeTraceFileDialog_2);
		
		Composite composite = CommonControls.createComposite(parent);
		
		Group mergeOrder = CommonControls.createGroup(composite, PerformanceMessages.MergeTraceFileDialog_3, 3);
		
		// SWT.SINGLE keeps the selection to one row, which widgetSelected relies on when it reads
		// a single selection index.
		traceFileList = new TableViewer(mergeOrder, SWT.BORDER | SWT.SINGLE | SWT.H_SCROLL | SWT.V_SCROLL);
	
		GridData gd = new GridData(GridData.FILL_HORIZONTAL | GridData.GRAB_HORIZONTAL | GridData.GRAB_VERTICAL | GridData.FILL_VERTICAL);
		gd.horizontalSpan = 2;
		gd.verticalSpan = 4;
		gd.heightHint = 100;
		traceFileList.getTable().setLayoutData(gd);
		
		traceFileList.setContentProvider(new TraceFileContentProvider());
		traceFileList.setLabelProvider(new TraceFileLabelProvider());
		// The input is the live vector, so changes made by the move buttons appear after
		// refresh().
		traceFileList.setInput(traceFiles);
		traceFileList.addSelectionChangedListener(new ISelectionChangedListener() {
			public void selectionChanged(SelectionChangedEvent event) {
				// An empty selection is skipped because checkButtonEnablement needs a first
				// element to compare.
				if (!traceFileList.getSelection().isEmpty()) {
					checkButtonEnablement((IStructuredSelection) event.getSelection());
				}
			}
		});
		
		moveUpButton = CommonControls.createButton(mergeOrder, PerformanceMessages.MergeTraceFileDialog_4);
		((GridData) moveUpButton.getLayoutData()).horizontalAlignment = GridData.FILL;
		moveUpButton.addSelectionListener(this);
		// Both move buttons stay disabled until a row is selected.
		moveUpButton.setEnabled(false);
		
		
		moveDownButton = CommonControls.createButton(mergeOrder, PerformanceMessages.MergeTraceFileDialog_5);
		((GridData) moveDownButton.getLayoutData()).horizontalAlignment = GridData.FILL;
		moveDownButton.addSelectionListener(this);
		moveDownButton.setEnabled(false);

		Group mergedLocation = CommonControls.createGroup(composite, PerformanceMessages.MergeTraceFileDialog_6, 4);
		CommonControls.createLabel(mergedLocation, PerformanceMessages.MergeTraceFileDialog_7);
		mergedFile = CommonControls.createTextField(mergedLocation, 2);
		browseFileButton = CommonControls.createPushButton(mergedLocation, PerformanceMessages.MergeTraceFileDialog_8);
		
		// The destination may be a new or existing file, is filtered to *.trc, must be local and
		// must be writable.
		BrowseValidator validator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE);
		validator.setFileFilters(new FilterGroup(PerformanceMessages.MergeTraceFileDialog_9, "*.trc")); //$NON-NLS-1$
		validator.setLocalObjectOnly(true);
		validator.setAcceptableConnectionType(BrowseValidator.CONNECTION_TYPE_LOCAL_NFS_SMB);
		validator.setPermissionRequriements(BrowseValidator.PERMISSION_WRITE_ACCESS_REQUIRED);
		validator.addValidator(new IBrowseDialogValidator() {

			// Rejects a destination whose connection path equals any input's path, so the merge
			// cannot overwrite one of its own sources. Returning null means the path is
			// acceptable.
			public SystemMessagePackage validate(ConnectionPath path) {
				
				for (int i = 0; i < traceFiles.size(); i++) {
					Object element = traceFiles.get(i);
					
					ISupportedBaseItem item = null;
					
					if (element instanceof TPFFile) {
						TPFFile file = (TPFFile) element;
						item = file.getBaseRepresentation();
					}
					else {
						item = new IRemoteFileBaseItem((IRemoteFile) element);
					}
					
					if (item.getConnectionPath().equals(path)) {
						return new SystemMessagePackage(
							  PerformancePlugin.getDefault().getPluginMessage("TPFPVAL1000"),
							  new Object[] { path.getDisplayName() }); //$NON-NLS-1$
					}
				}
				return null;
			}
			// Multi-path validation always passes; only single-path checks are made.
			public SystemMessagePackage validate(ConnectionPath[] path) {
				return null;
			}
		});
		
		
		// Binds the text field and browse button to the validator and sends validation results to
		// handleMessageChange on this dialog.
		bam  = new BrowseAreaManager(mergedFile, browseFileButton, validator, this);

		analyzeTraceButton = CommonControls.createCheckbox(mergedLocation, PerformanceMessages.MergeTraceFileDialog_11, 4);
		
		mergedFile.setFocus();
		
		return composite;
	}
	
	/**
	 * Compares by identity against the first and last rows. With [A,B,C], selecting B enables both
	 * buttons, while selecting A disables Up. With a single row, both buttons are disabled.
	 */
	private void checkButtonEnablement(IStructuredSelection selection) {
		 Object obj =  selection.getFirstElement();
		 
		 boolean isTopItem = traceFileList.getElementAt(0) == obj;
		 boolean isBottomItem = traceFileList.getElementAt(traceFileList.getTable().getItemCount()-1) == obj;
	
		 moveUpButton.setEnabled(!isTopItem);
		 moveDownButton.setEnabled(!isBottomItem);
	}

	
	
	
	/**
	 * OK starts disabled and is enabled only when setErrorMessage receives null from the browse
	 * area.
	 */
	protected Control createContents(Composite parent) {
		Control control = super.createContents(parent);
		getButton(OK).setEnabled(false);
		return control;
	}
	
	private static class TraceFileContentProvider implements IStructuredContentProvider {

		/**
		 * Any input that is not a Vector yields an empty table.
		 */
		public Object[] getElements(Object inputElement) {
			if (inputElement instanceof Vector) {
				return ((Vector) inputElement).toArray();
			}
			return new Object[0];
		}

		public void dispose() {
			
		}

		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			
		}
		
	}
	
	private static class TraceFileLabelProvider extends LabelProvider {
		/**
		 * Each provider instance creates its own image and frees it in dispose.
		 */
		private Image fileImage = ImageUtil.getImageDescriptor("obj16/file.gif").createImage(); //$NON-NLS-1$

		
		public Image getImage(Object element) {
			if (element instanceof TPFFile || element instanceof IRemoteFile) {
				return fileImage;
			}
			return super.getImage(element);
		}
		
		public java.lang.String getText(Object element) {
			
			if (element instanceof TPFFile || element instanceof IRemoteFile) {
			
				ISupportedBaseItem item = null;
				
				if (element instanceof TPFFile) {
					TPFFile file = (TPFFile) element;
					item = file.getBaseRepresentation();
				}
				else {
					item = new IRemoteFileBaseItem((IRemoteFile) element);
				}
				// Remote items are labelled with their UNC name and local ones with their
				// drive-letter path.
				if (item.isRemote()) {
					return item.getConnectionPath().getUNCName();
				}
				else {
					return item.getDriveLetterPath();
				}
			} else {
				return super.getText(element);
			}
		}
		
		 public void dispose() {
			 fileImage.dispose();
			 super.dispose();
		 }
	}

	public void widgetDefaultSelected(SelectionEvent e) {
		
	}

	

	public void widgetSelected(SelectionEvent e) {
		if (e.widget == moveUpButton || e.widget == moveDownButton) {
			// The row index matches the vector index because the content provider returns the
			// vector in order and no sorter is set.
			int currentLocation = traceFileList.getTable().getSelectionIndex();
			Object currentItem = traceFileList.getElementAt(currentLocation);
			if (e.widget == moveUpButton) {
				
				// Swaps with the row above. With [A,B,C] and B at index 1, removing index 0 gives
				// [B,C] and inserting A at 1 gives [B,A,C].
				Object prevItem = traceFileList.getElementAt(currentLocation-1);
				traceFiles.remove(currentLocation-1);
				traceFiles.add(currentLocation, prevItem);				
				
			}
			else if (e.widget == moveDownButton) {
				// With [A,B,C] and B at index 1, removing it gives [A,C] and inserting B at 2
				// gives [A,C,B].
				traceFiles.remove(currentLocation);
				traceFiles.add(currentLocation+1, currentItem);
			}
			
			traceFileList.refresh();
			// Reselects the moved item so the button state is recomputed for its new position.
			traceFileList.setSelection(new StructuredSelection(currentItem));
			checkButtonEnablement((IStructuredSelection)traceFileList.getSelection());

		}

	}
	
	/*
	 * @see IMessageChangeHandler.handleMessageChange()
	 */
	public void handleMessageChange(BrowseAreaChangeEvent event_details) {
		// A null event or a null message clears the error, which re-enables OK.
		if (event_details != null) {
  		    SystemMessagePackage message = event_details.current_error_message;
			if (message != null) {
			
			  String displayableMsg = message.getBasicExtendedMessage();
			  setErrorMessage(displayableMsg);
			} else {
				setErrorMessage(null);
			}
		} else {
			setErrorMessage(null);
		}
	}

	/**
	 * While the OK button does not exist yet, the message is dropped entirely and super is not
	 * called. Otherwise OK is enabled exactly when there is no error.
	 */
	public void setErrorMessage(String newErrorMessage) {
		   if (getButton(OK) != null) {
			   getButton(OK).setEnabled(newErrorMessage == null);
			   super.setErrorMessage(newErrorMessage);
		   }
	}

	protected void okPressed() {
		// The widget values are read before super.okPressed closes the dialog, because the job
		// runs after the widgets are gone.
		final String mergedFileName = mergedFile.getText();
		final boolean analyzeTrace = analyzeTraceButton.getSelection();
		// This local File shadows the text-field field and is the file later passed to
		// convertTrace.
		File mergedFile = new File(mergedFileName);
		if (mergedFile.exists()) {
			// If the user declines to overwrite, the method returns and the dialog stays open.
			boolean confirm = MessageDialog.openQuestion(getShell(), PerformanceMessages.MergeTraceFileDialog_25, NLS.bind(PerformanceMessages.MergeTraceFileDialog_26, mergedFileName));
			if (confirm) {
				super.okPressed();				
			}
			else {
				return;
			}
		}
		else {
			super.okPressed();
		}

		
		AbstractTPFPlugin.showJobProgressView();
		AbstractTPFPlugin.showConsole();
		
		
		// Runs on the UI thread, so the shell commands below execute there one after another.
		UIJob job = new UIJob(PerformanceMessages.MergeTraceFileDialog_12) { //$NON-NLS-1$
			
			public IStatus runInUIThread(IProgressMonitor monitor) {
				
					// The total is one unit per input plus 20, covering the four later steps of 5
					// units each. Without analysis, only 10 of those 20 are reported before
					// done().
					monitor.beginTask(PerformanceMessages.MergeTraceFileDialog_13, traceFiles.size()+20);
					// Every path is wrapped in double quotes in the command strings, so a quote
					// inside a path is refused.
					if (containsQuote(mergedFileName)) {
						PerformancePlugin.getDefault().writeMsg("TPFP1002", mergedFileName);
						return Status.CANCEL_STATUS;
					}
					monitor.subTask(PerformanceMessages.MergeTraceFileDialog_14);
					StringBuffer commandString = new StringBuffer();
					// For inputs C:\a.trc and C:\b.trc and destination D:\m.trc, the command
					// becomes cmd /c copy /b "C:\a.trc" + /b "C:\b.trc" "D:\m.trc".
					commandString.append("cmd /c copy /b ");
					boolean hasOperand = false;
					for (int i = 0; i < traceFiles.size(); i++) {

						String loc = getFileLocation(traceFiles.get(i));
						// A null location means the input path contained a quote.
						if (loc == null) {
							PerformancePlugin.getDefault().writeMsg("TPFP1002", mergedFileName);
							return Status.CANCEL_STATUS;
						}
						// " + /b " goes between inputs and a single space goes before the
						// destination. Inputs without a local path get no separator.
						if (loc.length() > 0) {
							if (hasOperand) {
								commandString.append(" + /b ");
							}
							commandString.append(loc);
							hasOperand = true;
						}
						// After the last input, a space separates the sources from the
						// destination.
						if (i == traceFiles.size()-1) {
							commandString.append(" ");
						}
	
						if (monitor.isCanceled()) {
							return Status.CANCEL_STATUS;
						}
						monitor.worked(1);
					}
					commandString.append("\"" + mergedFileName + "\"");
				
					String command = commandString.toString();
		
					// run the copy
					WindowsCommandCenter ctr = WindowsCommandCenter.getInstance();
					
					// The copy's result is not checked here; success is judged later by whether
					// the .app file exists.
					String output = ctr.run(command);
					TPFCommonConsole.write("> " + command);
					TPFCommonConsole.write(output);
					
                    if (monitor.isCanceled()) {
						return Status.CANCEL_STATUS;
					}
                    monitor.worked(5);
                    monitor.subTask(PerformanceMessages.MergeTraceFileDialog_18);
                    
                    commandString = new StringBuffer();
                    commandString.append("\"");
                    // When there is no bin directory, only the quoted bare executable name is
                    // used.
                    String binDir = ConnectionManager.getBinDir();
                    if (binDir != null) {
                    	commandString.append(binDir);
                    	commandString.append("\\");
                    }
		
                    commandString.append("paappend.exe\" ");
                    commandString.append("\"");
                    commandString.append(mergedFileName);
                    commandString.append("\"");
                    command = commandString.toString();
                    
                
                    
					
					TPFCommonConsole.write("> " + command);
					output = ctr.run(command);
					TPFCommonConsole.write(output);
					
                    if (monitor.isCanceled()) {
						return Status.CANCEL_STATUS;
					}
                    monitor.worked(5);
                    
                               
                    // The expected output path uses the destination's folder and base name, so
                    // D:\out\m.trc leads to D:\out\m.app.
                    String parentPath = ConnectionPath.getFilePathOnly(mergedFileName);
                    String fileNameOnly = ConnectionPath.getFileNameWithNoExtension(mergedFileName);
                    String fileNameWithExtension = ConnectionPath.getFileNameOnly(mergedFileName);
                    File traceFile = new File(parentPath + "\\" + fileNameOnly + ".app");
                    
                    
                    // The File is never null; its existence is what shows that paappend produced
                    // output.
                    if (traceFile != null && traceFile.exists()) {
                    	
                    	// delete the trc file                    	
                        commandString = new StringBuffer();
                        // The copied .trc file is deleted first so the .app file can take its name
                        // and extension.
                        commandString.append("cmd /c del /q ");
                        commandString.append("\"");
                        commandString.append(mergedFileName);
                        commandString.append("\"");
                        command = commandString.toString();
                        TPFCommonConsole.write("> " + command);
    					output = ctr.run(command);
    					TPFCommonConsole.write(output);
    					
    					// now rename the appended file
    					commandString = new StringBuffer();
                        commandString.append("cmd /c ren ");
                        commandString.append("\"");
                        commandString.append(traceFile.getAbsolutePath());
                        commandString.append("\"");
                        commandString.append(" \"");
                        commandString.append(fileNameWithExtension + "\"");
                        command = commandString.toString();
                        TPFCommonConsole.write("> " + command);
						
						output = ctr.run(command);
						TPFCommonConsole.write(output);
						
						// Only the rename's return code decides success; the del and paappend
						// results are just written to the console.
						if (ctr.getLastRC() == 0) {
							
							if (analyzeTrace) {
							
								// convert and analyze the merged trace
								try {
									// The File built from the dialog text is passed, with two
									// empty strings for the remaining arguments.
									File trcxmlFile = TraceActionUtil.convertTrace(mergedFile, "", ""); //$NON-NLS-1$ //$NON-NLS-2$
									if (monitor.isCanceled()) {
										return Status.CANCEL_STATUS;						
									}
									monitor.worked(5);
									TraceActionUtil.analyzeTrace(trcxmlFile);
									if (monitor.isCanceled()) {
										return Status.CANCEL_STATUS;
									}
									monitor.worked(5);
								}
								catch (Exception e) {
									PerformancePlugin.getDefault().writeMsg("TPFP1000");
									return Status.CANCEL_STATUS;
								}								
							}
							
							// TPFP1003 is written after a successful rename, whether or not
							// analysis was requested.
							PerformancePlugin.getDefault().writeMsg("TPFP1003");
						}
						else {
							PerformancePlugin.getDefault().writeMsg("TPFP1002", mergedFileName);
							return Status.CANCEL_STATUS;
						}						
                    }
                    else {
                    	// A missing .app file reports TPFP1001, and the merged .trc file is left
                    	// in place.
                    	PerformancePlugin.getDefault().writeMsg("TPFP1001");
                    	return Status.CANCEL_STATUS;
                    }								
					monitor.done();
					return Status.OK_STATUS;
			}
		};
		// Keeps the finished job in the progress view and suppresses the immediate error prompt.
		job.setProperty(IProgressConstants.KEEP_PROPERTY, Boolean.TRUE);
		job.setProperty(IProgressConstants.NO_IMMEDIATE_ERROR_PROMPT_PROPERTY, Boolean.TRUE);
		job.schedule();
	}
	
	/**
	 * Returns a quoted local path, preferring the local replica's location over the drive-letter
	 * path. It returns null when the path contains a quote, and an empty string for remote items
	 * without a replica or for unrecognized types; callers skip empty results.
	 */
	private String getFileLocation(Object object) {
		
		if (object instanceof TPFFile || object instanceof IRemoteFile) {
			ISupportedBaseItem baseFile = null;
			if (object instanceof TPFFile) {
				TPFFile tpfFile = (TPFFile) object;
				baseFile = tpfFile.getBaseRepresentation();
			}
			else {
				baseFile = new IRemoteFileBaseItem((IRemoteFile) object);
			}
			if (baseFile != null) {
				IFile ifile = baseFile.getLocalReplica();
				if (ifile != null) {
					// local to the pc
					String path = ifile.getLocation().toOSString();
					if (containsQuote(path)) {
						return null;
					}
					path = "\"" + path + "\""; //$NON-NLS-1$ //$NON-NLS-2$
					return path;
					
				}
				else if (!baseFile.isRemote()) {
					// look for local windows path
					String drivePath = baseFile.getDriveLetterPath();
					if (containsQuote(drivePath)) {
						return null;
					}
					return "\"" + drivePath + "\"";
				}
				else {
					// return an empty file name
					return ""; //$NON-NLS-1$
				}
			}
		}
		return ""; //$NON-NLS-1$
		
	}

	/**
	 * A null path counts as containing no quote.
	 */
	private static boolean containsQuote(String path) {
		return path != null && path.indexOf('"') >= 0;
	}
}
