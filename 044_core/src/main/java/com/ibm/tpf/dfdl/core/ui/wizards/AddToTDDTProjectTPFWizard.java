/*
 * Wizard that copies a remote file into a TDDT project chosen on a single page and records the
 * copy in that project's load file. On finish it validates the page, creates the new item and
 * copies the original's local replica into it, stopping with an error dialog if the copy fails. It
 * then adds the load file entry and a navigator node for the selected project. The wizard closes,
 * and a navigator refresh is queued on the display thread, only when no message or TPFTDDT1409
 * comes back.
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
public class AddToTDDTProjectTPFWizard extends Wizard implements Listener {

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
	public AddToTDDTProjectTPFWizard(IRemoteFile file) {

		this.file = file;
		init();
	}

	/**
	 * Runs from the constructor, so file must already be set before any field here is derived.
	 */
	private void init() {

		originalFile = file.getAbsolutePath();
		originalName = file.getName();

		// Splits at the first dot: "a.b.c" gives "a" and ".b.c". A name without a dot gives
		// the whole name and an empty suffix.
		int dot = originalName.indexOf("."); //$NON-NLS-1$
		if (dot < 0)
			dot = originalName.length();
		prefix = originalName.substring(0, dot);
		suffix = originalName.substring(dot);

		String path = originalFile;

		// A backslash wins over a slash, so "C:\w\a.b" gives "C:\w"; otherwise the cut is at the
		// last slash.
		if (path.indexOf('\\') > -1) {
			path = path.substring(0, path.lastIndexOf('\\'));
		}
		else
			path = path.substring(0, path.lastIndexOf("/"));

		this.path = path;

	}


	public void addPages() {

		// Built with the extra true argument and, unlike the Linux wizard, no page message is set.
		firstPage = new AddToTDDTProjectWizardPage(file, true);
		addPage(firstPage);
	}

	@Override
	public void handleEvent(Event event) {

	}

	/* (non-Javadoc)
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() {

		// Stays false unless the load file step returns no error, so every early exit keeps the
		// wizard open.
		boolean ok = false;
		final TDDTProject p = firstPage.getProject();
		SystemMessage msg = null;


		// A failed check shows its level-one text before any item is created.
		if (!firstPage.lc.validate()) {
            firstPage.setErrorMessage(firstPage.lc.getError().getLevelOneText());
            return false;
		}

		final ISupportedBaseItem newFile = firstPage.getNewFile();

		// The copy always runs. A CoreException inside copyFile is reported and keeps the wizard
		// open without adding the load file entry.
		CoreException copyError = copyFile(newFile);
		if (copyError != null) {
			MessageDialog.openError(this.getShell(), TDDTWizardsResources.getString("ErrorDialog.Error"), copyError.getMessage()); //$NON-NLS-1$
			return false;
		}

		msg = addEntryToLoadfile(p, firstPage.getAbsoluteLocationMinusName(), firstPage.getRelativeLocationMinusName(), firstPage.getFileName());

		// Only level-one text is shown; TPFTDDT1409 counts as success and shows no dialog.
		if (msg!=null && !(msg.equals(TPFDFDLCorePlugin.getDefault().getPluginMessage("TPFTDDT1409")))) //$NON-NLS-1$
			MessageDialog.openError(this.getShell(), TDDTWizardsResources.getString("ErrorDialog.Error"), msg.getLevelOneText()); //$NON-NLS-1$
		else
			ok = true;


		if (ok) {
			// The refresh is queued only on success and is skipped if the navigator has no
			// instance when it runs.
			Display.getDefault().asyncExec(new Runnable() {
				public void run() {

					if (TDDTProjectNavigator.getInstance() == null)
						return;
					RefreshProjectAction refresh = new RefreshProjectAction(TDDTProjectNavigator.getInstance().getTreeViewer());
					refresh.doRefresh(p);

				}
			});
		}

		return ok;
	}


	/** Returns the CoreException of a failed copy, or null. */
	private CoreException copyFile(ISupportedBaseItem newFile) {
		// The new item is created before the copy, and nothing here removes it if setContents
		// fails.
		newFile.create();
		IFile newf = newFile.getLocalReplica();
		ISupportedBaseItem oldFile = ConnectionManager.getBaseItemFor(file);
		IFile oldf = oldFile.getLocalReplica();

		try {
			newf.setContents(oldf.getContents(), IResource.KEEP_HISTORY, new NullProgressMonitor());
		} catch (CoreException e) {
			e.printStackTrace();
			return e;
		}
		return null;
	}


	/**
	 * The navigator node is added even when the returned message is an error, to each project
	 * model whose name equals the selected project's name.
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

}
