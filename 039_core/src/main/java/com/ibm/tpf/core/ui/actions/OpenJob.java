/*
 * Opens a remote file in an editor as a background job, but first checks whether the remote copy
 * differs from the locally cached copy. run reads and digests the cached file into the local
 * document, downloads the remote file, then digests it into the remote document. When the MD5
 * digests differ, openCompareDialog shows both texts side by side on the UI thread and records the
 * user's choice in select, and choosing the cached copy writes it back over the download and
 * uploads it. The editor is then opened on the UI thread, and the outcome goes to the optional
 * post-open callback and to isSuccess.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.util.IPostOpenActionRunnable;
import com.ibm.tpf.core.TPFCorePlugin;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

import org.eclipse.compare.CompareConfiguration;
import org.eclipse.compare.contentmergeviewer.IMergeViewerContentProvider;
import org.eclipse.compare.contentmergeviewer.TextMergeViewer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.layout.GridDataFactory;
import org.eclipse.jface.layout.GridLayoutFactory;
import org.eclipse.jface.text.Document;
import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.files.ui.resources.SystemEditableRemoteFile;
import org.eclipse.rse.internal.files.ui.resources.SystemRemoteEditManager;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;

public class OpenJob extends Job {

	/**
	 * Becomes true only after the editor reports the file as open; isSuccess reads it once the job
	 * has run.
	 */
	private boolean success = false;
	private IRemoteFile file;
	private boolean openAsReadOnly = false;
	private IPostOpenActionRunnable postOpenAction = null;
	/**
	 * local receives the text of the cached copy before the download and remote the text after it;
	 * both feed the compare viewer, and select is set to one of these two instances.
	 */
	private IDocument local = new Document();
	private IDocument remote = new Document();
	/**
	 * Assigned only inside openCompareDialog, which run calls only when the digests differ, so it
	 * is read only on that path.
	 */
	private IDocument select;

	public OpenJob(IRemoteFile file, boolean openAsReadOnly, IPostOpenActionRunnable postOpenAction) {
		// The job name is the OpenJobName resource string with the file's absolute path bound into
		// its placeholder.
		super(NLS.bind(ActionsResources.getString("OpenJobName"), file.getAbsolutePath()));
		this.file = file;
		this.openAsReadOnly = openAsReadOnly;
		this.postOpenAction = postOpenAction;
	}

	protected IStatus run(IProgressMonitor mon) {

		// Starts true, so a missing cached copy, a missing downloaded copy or an exception before
		// the comparison skips the compare dialog and goes straight to opening.
		boolean digestEqual = true;
		
		final SystemEditableRemoteFile editableFile = SystemRemoteEditManager.getEditableRemoteObject(file, null);
		// force a file property refresh
		file.markAllPropertiesStale();
		// Compare the digest of the cached copy with that of the freshly downloaded copy
		try {
			// The cached copy must be read before download replaces the same local resource;
			// otherwise both digests would be taken from the downloaded bytes.
			byte[] backupDigest = getDigest(editableFile, local);
			editableFile.getRemoteFile().markStale(true);
			editableFile.updateDirtyIndicator();
			editableFile.download(new NullProgressMonitor());
			// A null backup digest means no cached file existed, so there is nothing to compare
			// against.
			if(backupDigest != null) {
				byte[] updateDigest = getDigest(editableFile, remote);
				if(updateDigest != null)
					digestEqual = Arrays.equals(backupDigest, updateDigest);
			}
		} catch(Exception e) {
			// Failures are only printed; digestEqual keeps its last value and the open still goes
			// ahead.
			e.printStackTrace();
		}
		
		if(!digestEqual) {
			openCompareDialog();
			// select holds the same Document instance it was set to, so this branch runs when the
			// user kept the cached copy.
			if(select.equals(local)) {
				// restore the cached copy and upload it
				IFile localFile = editableFile.getLocalResource();
				File localFileHandle = new File(localFile.getLocationURI());
				try {
					// FileWriter encodes the document text with the platform default charset and
					// overwrites the downloaded bytes before the upload sends them to the remote
					// side.
					FileWriter writer = new FileWriter(localFileHandle);
					writer.write(select.get());
					writer.close();
					editableFile.doImmediateSaveAndUpload();
				} catch (IOException e) {
					e.printStackTrace();
					if (postOpenAction != null) {
						postOpenAction.openActionFinished(file, false);
					}
					// On a write or upload failure the callback is told the open failed and the
					// editor is never opened.
					return Status.CANCEL_STATUS;
				}
			}
		}
		
		// syncExec blocks the job thread until the open finishes on the UI thread, so
		// checkOpenInEditor below sees its effect. The file opens read-only when the caller asked
		// for it or the editable file itself is read-only.
		Display.getDefault().syncExec(new Runnable(){
			public void run() {
				editableFile.open(TPFCorePlugin.getActiveWorkbenchShell(), (openAsReadOnly || editableFile.isReadOnly()));
			}});
		// A return of -1 is treated as not open; any other value counts as success.
		if (editableFile.checkOpenInEditor() != -1)
		{
			success = true;
		}
		if (postOpenAction != null) {
			postOpenAction.openActionFinished(file, success);
		}
		
		// A failed open returns CANCEL_STATUS rather than an error status.
		return (success ? Status.OK_STATUS : Status.CANCEL_STATUS);

	}

	public boolean isSuccess() {
		return success;
	}

	/**
	 * get MD5 digest of file downloaded locally and populate a IDocument
	 * @param editableFile downloaded local copy
	 * @param document document to stream file data
	 * @return digest of file data
	 * @throws NoSuchAlgorithmException
	 * @throws IOException
	 */
	public byte[] getDigest(SystemEditableRemoteFile editableFile, IDocument document)
			throws NoSuchAlgorithmException, IOException {
		IFile localFile = editableFile.getLocalResource();
		File localFileHandler = new File(localFile.getLocationURI());
		// Returns null without touching the document when the local resource does not exist.
		if(!localFile.exists())
			return null;
		// The digest covers the raw file bytes, so, for example, two copies that differ only in
		// line endings give different digests even if the texts look alike.
		MessageDigest md = MessageDigest.getInstance("MD5");
		FileInputStream fileStream = new FileInputStream(localFileHandler);
		DigestInputStream digestStream = new DigestInputStream(fileStream, md);
		ByteArrayOutputStream byteStream = new ByteArrayOutputStream();
		int length;
		byte[] buffer = new byte[1024];
		
		// Bytes pass through the DigestInputStream, so the digest covers the raw file bytes. The
		// document text is decoded once from all the bytes after the whole file has been read.
		while ((length = digestStream.read(buffer)) != -1) {
			byteStream.write(buffer, 0, length);
		}
		byteStream.close();
		digestStream.close();
		fileStream.close();
		// ByteArrayOutputStream.toString decodes with the platform default charset, the same
		// charset FileWriter uses when run writes the text back.
		document.set(byteStream.toString());
		return md.digest();
	}

	/**
	 * Supplies the compare viewer with the cached text on the left and the downloaded text on the
	 * right; no ancestor is shown and neither side is editable, so the save and lifecycle
	 * callbacks do nothing.
	 */
	private class OpenJobCompareMergeViewerContentProvider implements
			IMergeViewerContentProvider {

		private IDocument _left;
		private IDocument _right;

		public OpenJobCompareMergeViewerContentProvider(IDocument left, IDocument right) {
			_left = left;
			_right = right;
		}

		@Override
		public void dispose() {
			// ignore
		}

		@Override
		public void inputChanged(Viewer viewer, Object oldInput, Object newInput) {
			// ignore
		}

		@Override
		public String getAncestorLabel(Object input) {
			return null;
		}

		@Override
		public Image getAncestorImage(Object input) {
			return null;
		}

		@Override
		public Object getAncestorContent(Object input) {
			return null;
		}

		@Override
		public boolean showAncestor(Object input) {
			return false;
		}

		@Override
		public String getLeftLabel(Object input) {
			return "File from local cache";
		}

		@Override
		public Image getLeftImage(Object input) {
			return null;
		}

		@Override
		public Object getLeftContent(Object input) {
			return _left;
		}

		@Override
		public boolean isLeftEditable(Object input) {
			return false;
		}

		@Override
		public void saveLeftContent(Object input, byte[] bytes) {
			// ignore
		}

		@Override
		public String getRightLabel(Object input) {
			return "File from remote location";
		}

		@Override
		public Image getRightImage(Object input) {
			return null;
		}

		@Override
		public Object getRightContent(Object input) {
			return _right;
		}

		@Override
		public boolean isRightEditable(Object input) {
			return false;
		}

		@Override
		public void saveRightContent(Object input, byte[] bytes) {
			// ignore
		}

	}
	
	/**
	 * Runs the dialog synchronously on the UI thread so that select is set before run continues.
	 */
	public void openCompareDialog() {
		Display.getDefault().syncExec(new Runnable(){
			public void run() {
				Shell shell = Display.getDefault().getActiveShell();
				OpenJobCompareDialog dialog = new OpenJobCompareDialog(shell);
				int rc = dialog.open();
				// Yes keeps the downloaded remote copy; No and any other return code, such as
				// closing the window, fall back to the cached copy.
				if(rc == IDialogConstants.YES_ID) {
					select = remote;
				} else if(rc == IDialogConstants.NO_ID) {
					select = local;
				} else {
					select = local;
				}
			}});
	}

	/**
	 * Modal dialog with an explanatory label above a text merge viewer of the two documents; its
	 * return code is the id of the button pressed.
	 */
	private class OpenJobCompareDialog extends Dialog {

		private TextMergeViewer openJobMergeViewer;
		private OpenJobCompareMergeViewerContentProvider contentProvider;

		protected OpenJobCompareDialog(Shell parentShell) {
			super(parentShell);
		}

		@Override
		protected Control createDialogArea(Composite parent) {
			Composite container = (Composite) super.createDialogArea(parent);
			// The provider reads the outer job's local and remote documents, so getDigest must
			// have filled both before the dialog opens.
			contentProvider = new OpenJobCompareMergeViewerContentProvider(local, remote);

			CompareConfiguration config = new CompareConfiguration();
			config.setLeftEditable(false);
			config.setRightEditable(false);

			Composite margin = new Composite(container, SWT.NONE);
			margin.setLayout(GridLayoutFactory.swtDefaults().create());
			margin.setLayoutData(GridDataFactory.swtDefaults().create());
			Label label = new Label(margin, SWT.NONE);
			label.setLayoutData(GridDataFactory.swtDefaults().create());
			label.setText("The remote copy of the file does not match the version in the local cache.  Do you still want to download the remote copy?");

			Composite viewer = new Composite(container, SWT.NONE);
			viewer.setLayout(GridLayoutFactory.fillDefaults().create());
			viewer.setLayoutData(GridDataFactory.fillDefaults().grab(true, true).create());

			openJobMergeViewer = new TextMergeViewer(viewer, config);
			openJobMergeViewer.getControl().setLayoutData(
					GridDataFactory.fillDefaults().grab(true, true).create());
			openJobMergeViewer.setContentProvider(contentProvider);
			return container;
		}

		@Override
		protected void createButtonsForButtonBar(Composite parent) {
			// Yes is the default button.
			super.createButton(parent, IDialogConstants.YES_ID, IDialogConstants.YES_LABEL, true);
			super.createButton(parent, IDialogConstants.NO_ID, IDialogConstants.NO_LABEL, false);
		}

		@Override
		protected void buttonPressed(int buttonId) {
			// Any button closes the dialog with its own id as the return code, which
			// openCompareDialog then maps to a choice.
			super.setReturnCode(buttonId);
			super.close();
		}

		@Override
		protected void configureShell(Shell newShell) {
			super.configureShell(newShell);
			newShell.setText("Remote file doesn't match!");
			// Sets a starting size of 900 by 600 pixels; isResizable lets the user change it.
			newShell.setSize(900, 600);
		}

		@Override
		protected boolean isResizable() {
			return true;
		}

	}

}
