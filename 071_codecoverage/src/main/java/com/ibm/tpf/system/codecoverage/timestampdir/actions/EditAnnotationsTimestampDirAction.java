/*
 * Lets the user edit the annotations file of the first selected timestamp directory. It reads the
 * file's lines through the directory's file info, shows them in an edit dialog, and on OK writes
 * the updated lines back through the subsystem's connector service. The remote target is the
 * session's containing directory joined with the timestamp directory name. Any exception along the
 * way is written to the plugin trace instead of being reported to the user.
 */
package com.ibm.tpf.system.codecoverage.timestampdir.actions;

import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.model.TPFCodeCoverageTimestampDirectory;
import com.ibm.tpf.system.codecoverage.subsystem.CodeCoverageConnectorService;
import com.ibm.tpf.system.codecoverage.subsystem.TPFCodeCoverageSubsystem;
import com.ibm.tpf.system.codecoverage.ui.EditAnnotationsFileForTimestampDirDialog;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;
import com.ibm.tpf.system.codecoverage.util.TimestampFileInfo;

import java.util.Vector;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.rse.ui.actions.SystemBaseAction;
import org.eclipse.swt.widgets.Shell;

public class EditAnnotationsTimestampDirAction extends SystemBaseAction
{	
	/**
	 * Constructor for this action.
	 * 
	 * @param shell current shell
	 */
	public EditAnnotationsTimestampDirAction(Shell shell) {
		super(TimestampDirActionsResources.EditAnnotationTimestampDirAction_editAnnotation, 
				CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_EDIT_ANNOTATIONS"), //$NON-NLS-1$
				shell);
	}


	@Override
	public void run() {
		
		IStructuredSelection selection = getSelection();
		if (selection != null) {
			// Only the first selected element is handled; any further selected directories are
			// ignored.
			Object obj = selection.getFirstElement();
			if (obj != null) {
				if (obj instanceof TPFCodeCoverageTimestampDirectory) {
					TPFCodeCoverageTimestampDirectory timestampDir = 
						(TPFCodeCoverageTimestampDirectory)obj;
					
					try {
						TimestampFileInfo info = timestampDir.getFileInfo("annotations.txt"); //$NON-NLS-1$
						// If the file info is missing or access is not allowed, the action ends
						// without showing a dialog.
						if (info != null && info.isAccessAllowed()) {
							Vector<String> annotationsFileContent =info.getFileContent();

							//show dialog
							EditAnnotationsFileForTimestampDirDialog d = 
								new EditAnnotationsFileForTimestampDirDialog(getShell(), 
										timestampDir.getTimestampDirName(), annotationsFileContent, false);
							int result = d.open();
							if (result == Dialog.OK) {
								
								//get the result
								Vector<String> updatedContent = d.getUpdatedContent();
								// Even after OK, nothing is written when the dialog returns no
								// updated content.
								if (updatedContent != null) {
									
									// Both casts assume the code coverage subsystem and connector
									// types; any other type throws, and the catch below traces it.
									TPFCodeCoverageSubsystem ss = 
										(TPFCodeCoverageSubsystem)timestampDir.getSubSystem();
									
									//allow the sub type connector service to write the contents
									CodeCoverageConnectorService ftpService = 
										(CodeCoverageConnectorService)ss.getConnectorService();
								
									String directory = CodeCoverageUtil.getTimestampContainingDirectoryForSession(
											timestampDir.getParentSessionFilterString(), 
											timestampDir.getSessionName());
									// For a containing directory "/a/b" and timestamp directory
									// "T1" this yields "/a/b/T1"; the file name is passed
									// separately.
									String remoteResultsDirectory = directory + "/" + //$NON-NLS-1$
									  	timestampDir.getTimestampDirName();
									ftpService.writeFileContent(remoteResultsDirectory, 
											updatedContent, "annotations.txt"); //$NON-NLS-1$
								}
							}
						}
					} catch (Exception e) {
						//log warning
						CodeCoveragePlugin.writeTrace(ViewResultsTimestampDirAction.class.getName(),
								"Error occurred while editing annotations for directory " +  //$NON-NLS-1$
								timestampDir.getTimestampDirName() + ": " +  //$NON-NLS-1$
								e.getMessage(), 50);					
					}
				}
			}
		}
	}
}
