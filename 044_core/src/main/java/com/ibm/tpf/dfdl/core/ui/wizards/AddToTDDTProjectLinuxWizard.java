/*
 * Wizard that adds a remote file to a TDDT project chosen on a single page. On finish it either
 * only records the file in the project's load file (add radio button selected) or first validates
 * the page, creates the new item and copies the original file's local replica into it. After the
 * load file entry is written, a file node is added under each navigator project whose name matches
 * the selected project. Any returned message is shown as a warning or an error, and a navigator
 * refresh is always queued on the display thread.
 */
package com.ibm.tpf.dfdl.core.ui.wizards;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.dfdl.core.TPFDFDLCorePlugin;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.view.TDDTFileModel;
import com.ibm.tpf.dfdl.core.view.TDDTProjectModel;
import com.ibm.tpf.dfdl.core.view.TDDTProjectNavigator;
import com.ibm.tpf.dfdl.core.view.actions.RefreshProjectAction;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Allow user to select a tddt project to associate with the provided file
 *
 */
public class AddToTDDTProjectLinuxWizard extends Wizard implements Listener {

	 /**
	  * Package-visible page; performFinish reads its addRadioButton and lc fields directly, so
	  * addPages must have built it before finish or canFinish run.
	  */
	 AddToTDDTProjectWizardPage firstPage;

	protected String originalFile;
	private String originalName;

	private IRemoteFile file;
	protected String prefix;
	protected String suffix;
	protected String path;



	/**
	 * Constructor
	 */
	public AddToTDDTProjectLinuxWizard(IRemoteFile file) {

		this.file = file;

		init();
	}

	/**
	 * Runs from the constructor, so file must already be set; the name parts and parent path all
	 * come from the remote file.
	 */
	private void init() {

		originalFile = file.getAbsolutePath();
		originalName = file.getName();

		// Splits at the first dot, so "a.b.c" gives prefix "a" and suffix ".b.c". A name without a
		// dot gives the whole name as prefix and an empty suffix.
		int dot = originalName.indexOf("."); //$NON-NLS-1$
		if (dot < 0)
			dot = originalName.length();
		prefix = originalName.substring(0, dot);
		suffix = originalName.substring(dot);
		String path = originalFile;

			// Cuts at the last slash, so "/home/u/a.b" gives "/home/u".
			path = path.substring(0, path.lastIndexOf("/"));


		this.path = path;

	}


	public void addPages() {

		firstPage = new AddToTDDTProjectWizardPage(file);

		firstPage.setMessage(TDDTWizardsResources.getString("AddToTDDTProjectDialog.message"));
		addPage(firstPage);



	}



	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() {

		// Starts true so the wizard closes when no message comes back.
		boolean closeWizard = true;
		final TDDTProject p = firstPage.getProject();
		SystemMessage msg = null;

		// With add selected the file is only recorded where it already is; no new item is created
		// or copied.
		if (firstPage.addRadioButton.getSelection()) {

			msg = addEntryToLoadfile(p, firstPage.getAbsoluteLocationMinusName(), firstPage.getRelativeLocationMinusName(),firstPage.getFileName());

			if (msg!=null && !(msg.equals(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1409")))) //$NON-NLS-1$
				closeWizard = false;
			else
				closeWizard = true;
		}
		else {

			// A failed check shows its level-one text and keeps the wizard open before anything is
			// created.
			if (!firstPage.lc.validate()) {
                firstPage.setErrorMessage(firstPage.lc.getError().getLevelOneText());
                return false;
			}



			final ISupportedBaseItem newFile = firstPage.getNewFile();

			// A failed copy keeps the wizard open and skips the load file entry.
			CoreException copyException = copyFile(newFile);
			if (copyException != null) {
				firstPage.setErrorMessage(copyException.getStatus().getMessage());
				return false;
			}


			msg = addEntryToLoadfile(p, firstPage.getAbsoluteLocationMinusName(), firstPage.getRelativeLocationMinusName(), firstPage.getFileName());

			if (msg!=null && !(msg.equals(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1409")))) //$NON-NLS-1$
				closeWizard = false;
			else
				closeWizard = true;
		}


		// Level-two text is preferred, with a fallback to level-one text when it is null or empty.
		if (msg!=null) {
			String messageText = msg.getLevelTwoText();
			if (messageText==null || messageText.isEmpty())
				messageText = msg.getLevelOneText();

			// TPFTDDT1409 gives only a warning, and the wizard still closes because closeWizard
			// stayed true for it.
			if (msg.equals(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1409"))) //$NON-NLS-1$
				MessageDialog.openWarning(this.getShell(), TDDTWizardsResources.getString("WarningDialog.Warning"), messageText); //$NON-NLS-1$
			else
				MessageDialog.openError(this.getShell(), TDDTWizardsResources.getString("ErrorDialog.Error"), messageText); //$NON-NLS-1$
		}

		// Queued even when an error keeps the wizard open; it does nothing if the navigator has no
		// instance when it runs.
		Display.getDefault().asyncExec(new Runnable() {
			public void run() {

				if (TDDTProjectNavigator.getInstance() == null)
					return;
				RefreshProjectAction refresh = new RefreshProjectAction(TDDTProjectNavigator.getInstance().getTreeViewer());
				refresh.doRefresh(p);

			}
		});



		return closeWizard;
	}


	/** Returns the CoreException of a failed copy, or null. */
	private CoreException copyFile(ISupportedBaseItem newFile) {
		newFile.create();
		IFile newf = newFile.getLocalReplica();
		ISupportedBaseItem oldFile = ConnectionManager.getBaseItemFor(file);
		IFile oldf = oldFile.getLocalReplica();

		try {
			// The new item is created before its replica is written. A CoreException is returned
			// so the caller stops before adding the load file entry.
			newf.setContents(oldf.getContents(), IResource.KEEP_HISTORY, new NullProgressMonitor());
		} catch (CoreException e) {
			e.printStackTrace();
			return e;
		}
		return null;
	}



	@Override
	public void handleEvent(Event event) {
	}


	/**
	 * The load file entry is written first, then the navigator node is added whatever message came
	 * back, to every project model whose name equals the page's selected project.
	 */
	private SystemMessage addEntryToLoadfile(TDDTProject tddtProject, String newFileAbsoluteLocation,
			String newFileRelativeLocation, String newFileName) {

		SystemMessage msg = TDDTWizardUtil.addEntryToLoadFile(tddtProject, newFileAbsoluteLocation, newFileRelativeLocation, newFileName, true);

		//implicitly add new file to Project Navigator
		if (TDDTProjectNavigator.getInstance()!=null){
			TDDTProjectModel [] children = TDDTProjectNavigator.getInstance().getRoot().getProjects().toArray(new TDDTProjectModel[0]);
			for (TDDTProjectModel pm : children) {

				if (pm.getName().equals(firstPage.getProject().getName())) {
					pm.addFileAndRefresh(new TDDTFileModel(newFileName, newFileAbsoluteLocation));
				}
			}
		}

		return msg;
	}

	/**
	 * Depends only on the page's completeness.
	 */
	@Override
	public boolean canFinish() {
		boolean can = false;

		if (firstPage.isPageComplete()) {
			can=true;
		}

		return can;

	}


}
