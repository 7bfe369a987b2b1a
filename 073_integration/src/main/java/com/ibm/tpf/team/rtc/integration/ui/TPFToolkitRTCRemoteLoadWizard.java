/*
 * Runs a two-page load wizard that loads repository items into a sandbox folder on a remote host.
 * The first page picks a TPF project filter, and the second page, an anonymous
 * SelectItemsToLoadPage, picks items and browses for the sandbox folder, starting at the filter
 * container's home directory plus "/sandbox". performFinish creates the sandbox folders, evaluates
 * the load requests in a forked progress runnable, stops if there are problems, and registers a
 * post-load callback. On success, that callback adds the sandbox path to the selected filter. The
 * load-context flag is set before evaluation and cleared on each failure return and in both
 * callback outcomes.
 */
package com.ibm.tpf.team.rtc.integration.ui;

import com.ibm.team.filesystem.client.FileSystemException;
import com.ibm.team.filesystem.client.ILocation;
import com.ibm.team.filesystem.client.internal.FileSystemStatusUtil;
import com.ibm.team.filesystem.client.internal.LoggingHelper;
import com.ibm.team.filesystem.ide.ui.internal.wizards.load.AbstractExtraLoadWizard;
import com.ibm.team.filesystem.ide.ui.internal.wizards.load.LoadOperationInput;
import com.ibm.team.filesystem.ide.ui.internal.wizards.load.SelectFilesToLoadPart;
import com.ibm.team.filesystem.ide.ui.internal.wizards.load.SelectItemsToLoadPage;
import com.ibm.team.filesystem.ide.ui.internal.wizards.load.SelectItemsToLoadPart;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.team.repository.rcp.ui.utils.WidgetFactoryContext;
import com.ibm.tpf.connectionmgr.browse.BrowseRSEDialog;
import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;
import com.ibm.tpf.core.model.TPFContainer;
import com.ibm.tpf.core.model.TPFProjectFilter;
import com.ibm.tpf.team.rtc.integration.core.TPFToolkitRTCIntegrationPlugin;
import com.ibm.tpf.team.rtc.integration.rpi.RemoteFileLocation;

import java.lang.reflect.InvocationTargetException;
import java.util.ArrayList;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.internal.files.ui.view.SystemRemoteFileSelectionInputProvider;
import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFile;
import org.eclipse.rse.ui.view.ISystemResourceSelectionInputProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

/**
 * A wizard for loading remote TPF project files into the sandbox.
 */
public class TPFToolkitRTCRemoteLoadWizard extends AbstractExtraLoadWizard {

	// controls
	private SelectItemsToLoadPage page2;
	/**
	 * The second page's sandbox browse and the post-load callback both read this page's selected
	 * filter, so the filter page must be added and used first.
	 */
	private TPFToolkitRTCLoadWizardPickFilterPage page1;

	public void addPages() {

		// create and add first page to pick the filter to make the sandbox from
		page1 = new TPFToolkitRTCLoadWizardPickFilterPage(this.input);  
		addPage(page1);

		// Customises the stock item-selection page for remote sandboxes: it sets the help context,
		// uses file-based item selection, replaces sandbox creation with an RSE browse, and can
		// hide the copy-file-area part.
		page2 = new SelectItemsToLoadPage(
			Messages.TPFToolkitRTCRemoteLoadWizard_0, Messages.TPFToolkitRTCRemoteLoadWizard_1, null, this.input, false) {
			protected void createBody(final Composite composite) {
				
				super.createBody(composite);
				
				// set help
				PlatformUI.getWorkbench().getHelpSystem().setHelp(composite, "com.ibm.tpf.team.rtc.integration.loadmainpage");   //$NON-NLS-1$
			}

			protected String getCopyFileAreaComboDescription() {
				return Messages.TPFToolkitRTCRemoteLoadWizard_2;
			}
			
			protected String getStorageIdForPage() {
				return "dstore"; //$NON-NLS-1$
			}

			@Override
			protected ILocation createSandboxLocation(Shell shell) {
				
				ISystemResourceSelectionInputProvider selectionProvider = new SystemRemoteFileSelectionInputProvider();
				
				// give provider only the types to show in browse dialog
				filterLocalConnection(selectionProvider);
				
				// The filter is used without a null check, so this relies on a filter having been
				// chosen on the first page.
				TPFProjectFilter filter = page1.getSelectedFilter();
				TPFContainer container = filter.getParentTPFContainer();
				
				// browse to default location
				ConnectionPath projectHome = container.getRemoteHomeDir();
				// The start path is the project home path with "/sandbox" appended, so a home of
				// "/u/proj" starts the browse at "/u/proj/sandbox".
				ConnectionPath defaultSandboxPath = new ConnectionPath(projectHome);
				defaultSandboxPath.setPath(projectHome.getPath() + "/sandbox"); //$NON-NLS-1$
				
				try {
					// The user may pick one remote path that is new or existing; local objects are
					// excluded by setRemoteObjectOnly.
					BrowseValidator bvalidator = new BrowseValidator(BrowseValidator.SELECTION_TYPE_NEW_OR_EXISTING_PATH);
					bvalidator.setAllowMultipleSelection(false);
					bvalidator.setRemoteObjectOnly(true);
					BrowseRSEDialog browseDialog = new BrowseRSEDialog(shell,bvalidator,false);
					browseDialog.setStartingPoint(defaultSandboxPath, true);
					int result = browseDialog.open();
					// Any result other than OK means the dialog was not confirmed, so no sandbox
					// location is created.
					if (result != Window.OK) {
						return null;
					}
					// Each check below returns null, which leaves no sandbox location, unless the
					// first selected item wraps a remote file that is a directory.
					ISupportedBaseItem[] items = browseDialog.getSelectedItems();
					if (items == null || items.length <= 0) {
						return null;
					}
					ISupportedBaseItem firstItem = items[0];
					if (firstItem == null) {
						return null;
					}
					Object obj = firstItem.getActualItem();
					if (obj == null || !(obj instanceof IRemoteFile)) {
						return null;
					}
					
					IRemoteFile file = (IRemoteFile)obj;
					if (!file.isDirectory()) {
						return null;
					}
					return new RemoteFileLocation(file);
					
				} catch (Exception e) {
					// Any failure while browsing is printed and shown to the user, then the method
					// falls through to return null.
					e.printStackTrace();
					MessageDialog.openError(shell, Messages.TPFToolkitRTCRemoteLoadWizard_0, e.getLocalizedMessage());
				}
				return null;
			}

			/**
			 * Filter out the "local" connection type in this implementation
			 * 
			 * @param selectionProvider the provider to give the remaining system types to
			 */
			private void filterLocalConnection(ISystemResourceSelectionInputProvider selectionProvider) {
				
				// Copies every registered system type except the one whose id is the local type,
				// and hands the rest to the provider.
				IRSESystemType[] systemTypes = RSECorePlugin.getTheCoreRegistry().getSystemTypes();
				ArrayList<IRSESystemType> desired = new ArrayList<IRSESystemType>(systemTypes.length);
				for (IRSESystemType type : systemTypes){
					if(!"org.eclipse.rse.systemtype.local".equals(type.getId())){ //$NON-NLS-1$
						desired.add(type);
					}
				}
				IRSESystemType[] array = desired.toArray(new IRSESystemType[desired.size()]);
				selectionProvider.setSystemTypes(array);
			}	

			protected SelectItemsToLoadPart createItemSelectionPart(final Composite composite) {
				// Uses the file-based selection part in place of the base page's default part.
				return new SelectFilesToLoadPart(composite, getInput(), getContainer());
			}

			protected void createCopyFileAreaPart(final Composite composite, final WidgetFactoryContext factoryContext) {
				// skip the copy file area when defaults are enabled
				IPreferenceStore pstore = TPFToolkitRTCIntegrationPlugin.getDefault().getPreferenceStore();
				// This preference key is the one the sandbox preference page's "Enable defaults"
				// checkbox writes, so checking it hides the copy-file-area controls.
				if (pstore.getBoolean("com.ibm.tpf.team.rtc.integration.defaultsenabled")) return; //$NON-NLS-1$
				super.createCopyFileAreaPart(composite, factoryContext);
			}
		};
		page2.setDescription(Messages.TPFToolkitRTCRemoteLoadWizard_7);

		addPage(page2);
	}

	public boolean canFinish() {
		// Besides the base checks, finishing needs at least one load request; with none selected,
		// Finish stays disabled.
		if (super.canFinish() && !input.getLoadOperation().getLoadRequests().isEmpty()) {
			return true;
		}
		return false;
	}

	public boolean performFinish() {
		
		// make sure the sandbox folders exist
		final boolean[] completed = new boolean[1];
		completed[0] = false;
		ILocation sandbox = input.getSandboxPath();
		// Only remote sandboxes get their folders created here; other location types skip straight
		// to evaluation.
		if (sandbox instanceof RemoteFileLocation) {
			RemoteFileLocation remoteSandbox = (RemoteFileLocation)sandbox;
			ConnectionPath sandboxPath = ConnectionManager.createConnectionPath(remoteSandbox.getLocationOnHost().toString(),
					null, true, remoteSandbox.findRemoteFileSubSystem());
			// A null result counts as failure: the error goes on the current page and returning
			// false keeps the wizard open for another try.
			if (ConnectionManager.createAllFoldersOnPath(sandboxPath) == null) {
				WizardPage wp = (WizardPage)getContainer().getCurrentPage();
				wp.setErrorMessage(
						Messages.TPFToolkitRTCRemoteLoadWizard_8);
				return false;
			}
		}
		
		try {
			
			// Set before evaluation and cleared on every later failure return, or by the post-load
			// callback when the load ends.
			TPFToolkitRTCLoadContextTracker.setLoadContext(true);
			
			// Runs forked and cancelable; the container blocks until run returns.
			getContainer().run(true, true, new IRunnableWithProgress() {
			public void run(IProgressMonitor monitor) throws java.lang.reflect.InvocationTargetException, InterruptedException {
				try {
					// If either repository exception is logged below, completed stays false and
					// performFinish returns false after clearing the flag.
					input.evaluateLoadRequests(monitor);
					completed[0] = true;
				} catch (FileSystemException e1) {
					LoggingHelper.error("com.ibm.team.filesystem.remote.rse.core", e1.getMessage(), e1); //$NON-NLS-1$
				} catch (TeamRepositoryException e2) {
					LoggingHelper.error("com.ibm.team.filesystem.remote.rse.core", e2.getMessage(), e2); //$NON-NLS-1$
				}
			}
			});
			
			if (!completed[0]){
				TPFToolkitRTCLoadContextTracker.setLoadContext(false);
				return false;
			}
			
			// Runs only after a successful evaluation, so the user is asked about invalid requests
			// before the problems are checked.
			input.promptInvalidLoadRequests(getShell());
			
			// Proceed if no errors
			String message = input.getProblems().getErrorMessage();
			// Any error message from the collected problems aborts the finish and keeps the wizard
			// open.
			if (message != null) {
				ErrorDialog.openError(
					getShell(),
					Messages.TPFToolkitRTCRemoteLoadWizard_10,
					Messages.TPFToolkitRTCRemoteLoadWizard_11,
					FileSystemStatusUtil.getStatusFor(1, message, null));
				TPFToolkitRTCLoadContextTracker.setLoadContext(false);
				return false;
			}
			
			
			// The callback is registered after finished() and before returning true; from then on
			// the callback, not this method, clears the load-context flag.
			input.finished();
			input.setPostLoadCallback(new LoadOperationInput.PostLoadCallback() {

				@Override
				public void loadSucceeded(IProgressMonitor runnableMonitor) {
					
					try {
						// add the sandbox to the selected filter if possible
						if (page1.getSelectedFilter() != null) {
							ILocation sandboxPath = input.getSandboxPath();
							if (sandboxPath instanceof RemoteFileLocation) {
								RemoteFileLocation remoteFileLoc = (RemoteFileLocation)sandboxPath;
								// The host name and on-host path are joined into a UNC path,
								// turned into a directory connection path, and appended to the
								// filter's strings.
								String UNCPath = ConnectionPath.createUNCPath(remoteFileLoc.getHostname(), remoteFileLoc.getLocationOnHost().toString());
								page1.getSelectedFilter().addFilterString(ConnectionManager.createConnectionPathForUNCPath(UNCPath, ConnectionPath.IS_DIRECTORY));
							}
						}
					
						TPFToolkitRTCLoadContextTracker.setLoadContext(false);
					
					} catch (InvalidConnectionInformationException x) {
						// Both catch branches clear the flag too, so a failure to update the
						// filter still ends the load context.
						TPFToolkitRTCLoadContextTracker.setLoadContext(false);
						x.printStackTrace();
					}
					catch (Exception e) {
						TPFToolkitRTCLoadContextTracker.setLoadContext(false);
						e.printStackTrace();
					}
				}

				@Override
				public void loadFailed(IProgressMonitor runnableMonitor) {
					// syncExec shows the error on the display thread and waits for it to return
					// before the flag is cleared.
					Display.getDefault().syncExec(new Runnable(){
						public void run() {
							MessageDialog.openError(Display.getCurrent().getActiveShell(), Messages.TPFToolkitRTCRemoteLoadWizard_12, Messages.TPFToolkitRTCRemoteLoadWizard_13);
						}
					});
					TPFToolkitRTCLoadContextTracker.setLoadContext(false);
				}
			});
			
			
			return true;

		} catch (java.lang.reflect.InvocationTargetException e1) {
			// Failures of the runnable itself, and cancellation, are logged here and then fall
			// through to the shared failure exit.
			LoggingHelper.error("com.ibm.team.filesystem.remote.rse.core", e1.getMessage(), e1); //$NON-NLS-1$
		} catch (InterruptedException e2) {
			LoggingHelper.error("com.ibm.team.filesystem.remote.rse.core", e2.getMessage(), e2); //$NON-NLS-1$
		}
		
		// get here, we're not finished - but can continue editing
		TPFToolkitRTCLoadContextTracker.setLoadContext(false);
		return false;
	}
}
