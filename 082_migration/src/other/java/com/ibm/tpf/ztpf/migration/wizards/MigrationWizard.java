package com.ibm.tpf.ztpf.migration.wizards;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.actions.RemoteActionHelper;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.util.AbstractTPFPlugin;
import com.ibm.tpf.ztpf.migration.core.ZTPFMigrationPlugin;
import com.ibm.tpf.ztpf.migration.util.TPFMigrationMarkersUtility;

import java.lang.reflect.InvocationTargetException;
import java.util.Vector;

import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.dialogs.ProgressMonitorDialog;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.widgets.Shell;

/**
 * This class instantiates and shows the wizard for performing migration scanning for zTPF.
 *
 */
public class MigrationWizard extends Wizard {

	private static final String S_WIZARD_TITLE = WizardsResources.getString("MigrationWizard.title");

	private MigrationSelectionPage sourceSelectionPage;

	/**
	 * Constructs a MigrationWizard instance to perform migration scanning
	 * for zTPF source files.
	 */
	public MigrationWizard() {
		setWindowTitle(S_WIZARD_TITLE);
		// This is needed because performFinish runs the parse operation in this wizard's progress
		// dialog.
		setNeedsProgressMonitor(true);
		setDefaultPageImageDescriptor(((SystemBasePlugin)ZTPFMigrationPlugin.getDefault()).getImageDescriptor("icons\\wizban\\migratn_wiz.gif"));
	}
	
	/**
	 * Tells the wizard to add all relevant pages.
	 * @see org.eclipse.jface.wizard.IWizard#addPages()
	 */
	public void addPages() {
		sourceSelectionPage = new MigrationSelectionPage();
		addPage(sourceSelectionPage);
	}
	
	/** 
	 * Performs the action that happens when the user finishes the wizard.
	 * @return <b>true</b> if the wizard can be closed, or <b>false</b> otherwise
	 * @see org.eclipse.jface.wizard.IWizard#performFinish()
	 */
	public boolean performFinish() {
		
		ZTPFMigrationPlugin.writeTrace(getClass().getName(), "zTPF Migration Wizard Finish Started.", 300, //$NON-NLS-1$
				Thread.currentThread());
		
		ParseFilesForMigrationChangesOperation migration_operation = 
			new ParseFilesForMigrationChangesOperation(sourceSelectionPage);
		
		try {
			ProgressMonitorDialog progress_dialog = new ProgressMonitorDialog(getShell());
			progress_dialog.setCancelable(true);
			// With fork false the operation runs on the UI thread. That lets it open
			// FailedAccessCheckDetailsDialog directly, and the true argument allows cancelling.
			progress_dialog.run(false, true, migration_operation);
			
			// briefly change the cursor to wait mode before displaying the markers to indicate that something is happening
			final Shell currentShell = getShell();
			BusyIndicator.showWhile(getShell().getDisplay(), new Runnable()
			{
				public void run()
				{
					// if there were no errors or warnings, don't displaty the error list.  
					// Rather, display a dialog indicating the number of successfully scanned files
					ConnectionPath[] parsedFiles = sourceSelectionPage.getLastParsedFiles();
					// Old markers are removed from every parsed file first, so files that are now
					// clean lose stale markers. This includes files with no new results.
					TPFMigrationMarkersUtility.removeMarkersFromFiles(parsedFiles);
					Vector results = TPFMigrationMarkersUtility.getMarkerAttributeMaps(sourceSelectionPage.getScanResults());
					// The marker type ID must match the one the migration markers are created
					// with.
					RemoteActionHelper.updateErrorList(results, "com.ibm.tpf.ztpf.migration.zTPFMigrationMarker"); //$NON-NLS-1$
					if (results != null && results.size() > 0)
					{
						AbstractTPFPlugin.showErrorList();
					}
					else
					{
						SystemMessage successMessage = 
							((AbstractTPFPlugin)ZTPFMigrationPlugin.getDefault()).getPluginMessage("TPFI1002"); //$NON-NLS-1$
						// The count is the number of distinct files parsed, which may be zero.
						successMessage.makeSubstitution(new StringBuffer(String.valueOf(parsedFiles.length)).append("").toString()); //$NON-NLS-1$
						SystemMessage.displayErrorMessage(currentShell, successMessage);
					}
				}
			});
		} catch (InvocationTargetException e) {
			// Returning false keeps the wizard open. A user cancel arrives here as
			// InterruptedException from the operation.
			Throwable cause = e.getTargetException() != null ? e.getTargetException() : e;
			ZTPFMigrationPlugin.writeTrace(getClass().getName(), "zTPF Migration Wizard Finish failed: " + cause.toString(), 300, //$NON-NLS-1$
					Thread.currentThread());
			MessageDialog.openError(getShell(), S_WIZARD_TITLE,
					cause.getLocalizedMessage() != null ? cause.getLocalizedMessage() : cause.toString());
			return false;
		} catch (InterruptedException e) {
			return false;
		}
		
		ZTPFMigrationPlugin.writeTrace(getClass().getName(), "zTPF Migration Disconnect Wizard Finish Finished.", 300, //$NON-NLS-1$
				Thread.currentThread());

		return true;
	}	
}
