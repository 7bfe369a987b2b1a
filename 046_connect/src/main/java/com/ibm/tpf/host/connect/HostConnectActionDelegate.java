package com.ibm.tpf.host.connect;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.dialogs.ErrorDialog;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.window.Window;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.IWorkbenchWindowPulldownDelegate;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.ide.IDE;

/**
 * Toolbar pulldown for Host Connect sessions. The button opens the last chosen session, and the
 * menu lists every .hce file in the HostConnectProjectFiles project. The class also listens to its
 * own menu items.
 */
public class HostConnectActionDelegate implements IWorkbenchWindowPulldownDelegate, SelectionListener {
	private IWorkbenchWindow window;
	private MenuItem newSession;
	private IPreferenceStore prefStore;
	private Menu deleteSession;
	private Menu pulldownMenu;
	/**
	 * Preference key holding the file name of the last chosen session, including the extension,
	 * e.g. "prod.hce".
	 */
	private static final String SELECTED_SESSION = "selectedHostConnectSession";
	
	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#run(org.eclipse.jface.action.IAction)
	 */
	public void run(IAction action) {
		// Falls back to the new-session wizard when the project, the stored preference or the
		// session file is missing.
		IProject hostProject = ResourcesPlugin.getWorkspace().getRoot().getProject("HostConnectProjectFiles"); //$NON-NLS-1$
		if (hostProject != null && hostProject.exists()) {
			// get the selected Host Connect session, if any
			String selectedSession = prefStore.getString(SELECTED_SESSION);
			if (selectedSession != null && selectedSession.length() > 0) {
				IFile file = hostProject.getFile(selectedSession);
				if (file != null && file.exists()) {
					try {
						IDE.openEditor(Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage(), file);
					} catch (PartInitException e) {
						ErrorDialog.openError(window.getShell(), null, null, e.getStatus());
					}
				} else // selected session file is missing, so invoke create session wizard
					createSession();
			} else // no selected session, so invoke create session wizard
				createSession();
		} else {
			// Host Connect project doesn't exist, so invoke create session wizard
			createSession();
		}
	}
	
	/**
	 * Create a Host Connect session.
	 */
	private void createSession() {
		HostConnectNewWizard wiz = new HostConnectNewWizard();
		WizardDialog dlg = new WizardDialog(window.getShell(), wiz);
		dlg.create();
		// The stored value gets the ".hce" suffix so it equals the IFile name compared in
		// createSessions and opened here. Session "prod" is stored as "prod.hce".
		if (dlg.open() == Window.OK) {
			// save current selection
			prefStore.setValue(SELECTED_SESSION, wiz.getSessionName() + ".hce"); //$NON-NLS-1$
		}
	}

	/* (non-Javadoc)
	 * @see org.eclipse.ui.IWorkbenchWindowActionDelegate#selectionChanged(org.eclipse.jface.action.IAction, org.eclipse.jface.viewers.ISelection)
	 */
	public void selectionChanged(IAction action, ISelection selection) {
	}

	public void dispose() {
		if (pulldownMenu != null && !pulldownMenu.isDisposed())
			pulldownMenu.dispose();
	}

	public void init(IWorkbenchWindow window) {
		this.window = window;
		prefStore = Activator.getDefault().getPreferenceStore();
	}

	/**
	 * The menu is built fresh on each call, in this order: checkable sessions, separator, Delete
	 * cascade, New Session.
	 */
	public Menu getMenu(Control parent) {
		if (pulldownMenu != null && !pulldownMenu.isDisposed())
			pulldownMenu.dispose();
		Menu menu = new Menu(parent);
		pulldownMenu = menu;
		// add the Host Connect sessions checkable menu option items
		createSessions(menu, true); // if none exist, it returns without adding any
		// add a separator line to separate the checkable menu options from non-chekable ones
		new MenuItem(menu, SWT.SEPARATOR);
		// add the Delete Session cascading menu
		MenuItem deleteSubMenu = new MenuItem(menu, SWT.CASCADE);
		deleteSubMenu.setText(Messages.HostConnectActionDelegate_1);
		
		// add sub sessions to delete session cascading menu
		deleteSession = new Menu(deleteSubMenu);

		// Delete items share this listener. widgetSelected recognises them only by their parent
		// being deleteSession, so the field must hold this submenu.
		createSessions(deleteSession, false); // if none exist, it returns without adding any
		deleteSubMenu.setMenu(deleteSession);
		if (deleteSession.getItemCount() == 0) // leave the menu item but disable it
			deleteSubMenu.setEnabled(false);
		// add New Session menu
		newSession = new MenuItem(menu, SWT.PUSH);
		newSession.setText(Messages.HostConnectActionDelegate_2);
		newSession.addSelectionListener(this);
		
		return menu;
	}
	
	/**
	 * Adds one item per existing .hce file. With showCheckedItems, items are check boxes and the
	 * remembered session is checked. Without it, they are plain push items for the Delete submenu.
	 */
	private void createSessions(Menu menu, boolean showCheckedItems) {
		IProject hostProject = ResourcesPlugin.getWorkspace().getRoot().getProject("HostConnectProjectFiles"); //$NON-NLS-1$
		if (hostProject == null)
			return;
		if (!hostProject.exists()) {
			// The folder is still on disk but the workspace lacks the project. Creating the
			// project at that default location brings the existing files back into the workspace.
			IPath path = ResourcesPlugin.getWorkspace().getRoot().getRawLocation().append("HostConnectProjectFiles"); //$NON-NLS-1$
			if (path.toFile().exists()) {
				// attempt to create the Host Connect project for the user
				try {
					hostProject.create(new NullProgressMonitor());
					hostProject.open(new NullProgressMonitor());
				} catch(CoreException e) {
					e.printStackTrace();
				}
			}
		}
		if (hostProject.exists()) {
			try {
				// A depth-one refresh picks up session files added or removed outside the
				// workbench.
				hostProject.refreshLocal(IResource.DEPTH_ONE, new NullProgressMonitor());
				IResource[] members = hostProject.members();
				if (members != null && members.length > 0) {
					for (int i = 0; i < members.length; i++) {
						IResource res = members[i];
						if (res.exists() && res instanceof IFile) {
							IFile file = (IFile) res;
							if ("hce".equals(file.getFileExtension())) { //$NON-NLS-1$
								// add a menu item click on Host Connect file
								MenuItem item = new MenuItem(menu, showCheckedItems ? SWT.CHECK : SWT.PUSH);
								// The extension check guarantees the name ends in ".hce", so
								// "prod.hce" shows as "prod". widgetSelected appends ".hce" again
								// to find the file.
								item.setText(file.getName().substring(0, file.getName().lastIndexOf(".hce"))); //$NON-NLS-1$
								item.addSelectionListener(this);
								if (showCheckedItems) {
									// check the menu item last one selected
									String selectedSession = prefStore.getString(SELECTED_SESSION);
									// With no remembered session, items stay unchecked.
									if (selectedSession != null && selectedSession.length() > 0) {
										item.setSelection(file.getName().equals(selectedSession)); // set whether it's checked or not
									}
								}
							}
						}
					}
				}
			} catch(CoreException e) {
			}
		}
	}

	public void widgetDefaultSelected(SelectionEvent e) {
	}

	public void widgetSelected(SelectionEvent e) {
		if (e.widget == newSession) {
			createSession();
		} else { // one of the current sessions was clicked
			MenuItem item = (MenuItem) e.widget;
			IProject hostProject = ResourcesPlugin.getWorkspace().getRoot().getProject("HostConnectProjectFiles"); //$NON-NLS-1$
			if (hostProject != null && hostProject.exists()) {
				IFile file = hostProject.getFile(item.getText() + ".hce"); //$NON-NLS-1$
				// The same label appears in both menus, so the parent menu decides whether the
				// click deletes or opens.
				if (item.getParent() == deleteSession) { // confirm deletion of the session
					try {
						boolean result = MessageDialog.openQuestion(window.getShell(), Messages.HostConnectActionDelegate_6, Messages.HostConnectActionDelegate_7 + item.getText());
						if (result) {
							file.delete(true, new NullProgressMonitor());
						}
					} catch(CoreException ce) {
						ErrorDialog.openError(window.getShell(), null, null, ce.getStatus());
					}
				} else { // session start chosen
					try {
						IDE.openEditor(Activator.getDefault().getWorkbench().getActiveWorkbenchWindow().getActivePage(), file);
						// save current selection
						prefStore.setValue(SELECTED_SESSION, file.getName());
					} catch (PartInitException pe) {
						ErrorDialog.openError(window.getShell(), null, null, pe.getStatus());
					}
				}
			}
		}
	}
}
