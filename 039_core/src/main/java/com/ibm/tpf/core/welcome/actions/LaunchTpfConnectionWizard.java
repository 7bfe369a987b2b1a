/*
 * Welcome-page action that opens the RSE new-connection wizard limited to the TPF system type,
 * then switches to the RSE perspective. run takes the active window's shell for the wizard and
 * opens the perspective only after the wizard call returns.
 */
package com.ibm.tpf.core.welcome.actions;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.core.IRSESystemType;
import org.eclipse.rse.core.RSECorePlugin;
import org.eclipse.rse.internal.ui.view.SystemPerspectiveHelpers;
import org.eclipse.rse.ui.actions.SystemNewConnectionAction;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

public class LaunchTpfConnectionWizard extends Action {
	
	public LaunchTpfConnectionWizard() {
		
		
	}
	
	
	
	@Override
	public void run() {
		
		// Needs an active workbench window; off the UI thread getActiveWorkbenchWindow returns
		// null and getShell then throws.
		Shell shell = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();
		
		openNewTPFConnectionWizard(shell);
		openRSEPerspective();
		
	}

	private boolean openRSEPerspective() {
		
		boolean success = SystemPerspectiveHelpers.openRSEPerspective();
		// A failed switch only prints a console hint naming the manual menu path.
		if(!success) {
			System.out.println("Could not open RSE perspective.  Use Window > Open Perspective");
		}
		return success;
		
		
	}
	
	// Opens the RSE new connection wizard restricted to the TPF system type
	private boolean openNewTPFConnectionWizard(Shell shell) {
		
		boolean success = true;
		
		SystemNewConnectionAction create_RSE_connection_action = 
			 new SystemNewConnectionAction(shell, false, false, null);
		// The TPF type is looked up by its id in the RSE core registry on every run rather than
		// taken from a constant.
		create_RSE_connection_action.restrictSystemTypes(new IRSESystemType[] {RSECorePlugin.getTheCoreRegistry().getSystemTypeById("com.ibm.tpf.system.tpf")});
		create_RSE_connection_action.run();
		
		return success;
		
	}
		
}
