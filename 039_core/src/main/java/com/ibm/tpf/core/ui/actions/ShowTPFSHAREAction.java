/*
 * Shows an information dialog listing the resolved TPFHOME, TPFPROJ and TPFSHARE environment
 * values and the workspace location, one labelled line each, in a read-only text box. If the
 * resolver throws EnvironmentVariableException, a warning dialog shows the exception message
 * followed by a plugin message instead.
 */
package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.connectionmgr.core.EnvironmentVariableException;
import com.ibm.tpf.connectionmgr.core.TPFEnvVarResolver;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.util.DialogUtilResources;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.RowData;
import org.eclipse.swt.layout.RowLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

public class ShowTPFSHAREAction extends Action  {

	public ShowTPFSHAREAction() {
		setText(ActionsResources.getString("ShowTPFSHARE.action.label")); //$NON-NLS-1$
		setEnabled(true);
	}

	/**
	 * Every resolver call sits inside the try, so a failure in any of them stops the dialog from
	 * being built at all.
	 */
	public void run() {
		try{
			
			StringBuilder homeEnvVar = new StringBuilder(ActionsResources.getString("ShowTPFHOME")); //$NON-NLS-1$
			homeEnvVar.append(TPFEnvVarResolver.getTPFHOMEEnvVar());		
			
			StringBuilder projectEnvVar = new StringBuilder(ActionsResources.getString("ShowTPFPROJ")); //$NON-NLS-1$
			projectEnvVar.append(TPFEnvVarResolver.getTPFPROJEnvVar());	
			
			StringBuilder shareEnvVar = new StringBuilder(ActionsResources.getString("ShowTPFSHARE")); //$NON-NLS-1$
			// TPFSHARE is shown by its display name, while the other two values are appended
			// directly.
			shareEnvVar.append(TPFEnvVarResolver.getTPFSHAREEnvVar().getDisplayName());	
			
			StringBuilder workspaceEnvVar = new StringBuilder(ActionsResources.getString("ShowTPFWORKSPACE")); //$NON-NLS-1$
			// Forward slashes are turned into backslashes, so a workspace at C:/ws is shown as
			// C:\ws.
			workspaceEnvVar.append(ResourcesPlugin.getWorkspace().getRoot().getLocation().toString().replace("/", "\\"));	 //$NON-NLS-1$ //$NON-NLS-2$
			
		    // Joins the four lines with newlines; this local is captured by the anonymous dialog
		    // below, so it must stay effectively final.
		    String envVariables =  homeEnvVar + "\n" + projectEnvVar + "\n" + shareEnvVar + "\n" + workspaceEnvVar; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-2$  // send output to textbox for format


		    Shell sh = PlatformUI.getWorkbench().getActiveWorkbenchWindow().getShell();

		    //customize the dialog with a text box instead of the dialog area label
		    
		    MessageDialog msgDlg = new MessageDialog(sh, ActionsResources.getString("ShowTPFEnvVar.title"), null, ActionsResources.getString("ShowTPFEnvVar.message"), //$NON-NLS-1$ //$NON-NLS-2$
		    		MessageDialog.INFORMATION, new String[] { "OK" }, MessageDialog.OK) { //$NON-NLS-1$

		                // Places a fixed 600 by 80 read-only multi-line text box after the
		                // standard message area. Text can be selected and copied, and long lines
		                // scroll sideways.
		                protected Control createDialogArea(Composite parent) {
		                    Composite area = (Composite) super.createDialogArea(parent);
		                    Composite container = new Composite(area, SWT.NONE);
		                    
		                    final RowLayout layout = new RowLayout();
		                    container.setLayout(layout);
		                    
		                    Text variablesTextBox = new Text(container, SWT.MULTI | SWT.READ_ONLY | SWT.H_SCROLL | SWT.BORDER);
		                    variablesTextBox.setLayoutData(new RowData(600,80));
		                    variablesTextBox.setText(envVariables);
		                    
		                    return container;
		                }
		                
		            };
		            
		    msgDlg.open();
		    
		}		
		catch (EnvironmentVariableException e){
			
			String error_cause = e.getMessage();
			
			TPFCorePlugin.writeTrace(getClass().getName(), error_cause, 20, Thread.currentThread());
			
			// The warning text is the exception message followed by the first-level text of plugin
			// message TPFC7005, separated by a newline.
			String error_msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC7005").getLevelOneText(); //$NON-NLS-1$

			MessageDialog.openWarning(null, DialogUtilResources.getString("MessageDialog.warningTitle"), //$NON-NLS-1$
										error_cause + "\n" + error_msg); //$NON-NLS-1$				
			}
		
	}
}
