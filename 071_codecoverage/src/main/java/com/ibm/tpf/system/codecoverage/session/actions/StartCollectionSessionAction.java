package com.ibm.tpf.system.codecoverage.session.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.subsystem.CodeCoverageConnectorService;
import com.ibm.tpf.system.codecoverage.subsystem.TPFCodeCoverageSubsystem;
import com.ibm.tpf.system.codecoverage.ui.EditAnnotationsFileForTimestampDirDialog;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageRequestTypeEnum;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;

import java.util.Vector;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.core.filters.ISystemFilterStringReference;
import org.eclipse.rse.core.filters.SystemFilterReference;
import org.eclipse.swt.widgets.Shell;

/**
 * Action to start Code Coverage collection via the xml interface
 */
public class StartCollectionSessionAction extends AbstractSessionAction
{
	public StartCollectionSessionAction(Shell shell)
	{
		super(SessionActionsResources.StartCollectionSessionAction_startCollection, "ICON_START_COLLECTION", shell, //$NON-NLS-1$
				CodeCoverageRequestTypeEnum.CodeCoverageStartCollection);
		
	}
	
	/**
	 * On successful start of a collection, this will edit the annotations file for the collection
	 * if required by the user settings.
	 */
	public void run()
	{
		// The base run submits the request and fills response. Everything below works from that
		// response.
		super.run();
		// should only pop up the content dialog if prompting hasn't been turned off.
		if (response != null)
		{
			String msgLine = null;
			
			for (int i=0; i < response.size(); i++)
			{
				msgLine = response.elementAt(i);
				// Only the first TPFT3558I line is used; the loop breaks after it whether or not
				// the dialog was shown.
				if (msgLine != null && msgLine.startsWith("TPFT3558I")) //$NON-NLS-1$
				{
					// A line shorter than 14 characters makes substring throw, so the name stays
					// null and the dialog is skipped. For a 30-character line, characters 16 to 29
					// are taken.
					String timestampDirName = null;
					// parse out the timestamp directory name
					
					try
					{
						// timestamp directory name is the last 14 characters of the message line
						timestampDirName = msgLine.substring(msgLine.length()-14);
					}
					catch (Exception e)
					{
						// log the error rather than rethrowing it
						CodeCoveragePlugin.writeTrace(StartCollectionSessionAction.class.getName(), "Error parsing timestamp directory name: " + //$NON-NLS-1$
								e.getMessage(), 50);
					}
					
					if (timestampDirName != null)
					{
						// only show the content dialog if we haven't turned off prompting for save
						boolean showDialog = !TPFCorePlugin.getDefault().getPreferenceStore().getBoolean("tpf:codecoverage:EditAnnotationsFileForTimestampDir:saveNoPrompt"); //$NON-NLS-1$
						// A stored saveNoPrompt value of true suppresses the dialog. An unset
						// preference reads as false, so the dialog shows.
						if (showDialog)
						{
							// The selection is read again because the base class keeps its filter
							// reference and strings private.
							IStructuredSelection selection = getSelection();
							if ((selection != null) && (selection.getFirstElement() != null))
							{
								Object obj = selection.getFirstElement();
								
								if (obj instanceof SystemFilterReference)
								{
									try
									{
										SystemFilterReference systemFilterRef = (SystemFilterReference) obj;
										
										ISystemFilterStringReference[] filterStringRefs = systemFilterRef.getSystemFilterStringReferences();
										
										String sessionName = systemFilterRef.getName();
										// Here a filter with no filter string throws inside the
										// try and is only logged.
										String filterString = filterStringRefs[0].getReferencedFilterString().getString();
											
										
										TPFCodeCoverageSubsystem ss = (TPFCodeCoverageSubsystem) systemFilterRef.getSubSystem();
										
										CodeCoverageConnectorService ftpService = (CodeCoverageConnectorService)
										ss.getConnectorService();	
										
										
										String directory = CodeCoverageUtil.getTimestampContainingDirectoryForSession(filterString, sessionName);
										// remote directory the annotations file is written to
										String remoteResultsDirectory = directory +"/" + timestampDirName; //$NON-NLS-1$
										// The dialog starts from empty content; no existing
										// annotations file is read first.
										Vector<String> annotationsFileContent = new Vector<String>();
										
										// now that we have the timestamp directory, open up the dialog
										EditAnnotationsFileForTimestampDirDialog dialog = new EditAnnotationsFileForTimestampDirDialog(getShell(),
												timestampDirName, annotationsFileContent, true);
									
										if (dialog.open() == Window.OK)
										{
											Vector<String> updatedContent = dialog.getUpdatedContent();
											// A cancelled or empty edit writes nothing, so
											// annotations.txt is only written when there is
											// content.
											if (updatedContent != null && updatedContent.size() > 0)
											{
												ftpService.writeFileContent(remoteResultsDirectory, updatedContent,
													"annotations.txt");	 //$NON-NLS-1$
											}
										}
									}
									catch (Exception e)
									{
										// log the error rather than rethrowing it
										CodeCoveragePlugin.writeTrace(StartCollectionSessionAction.class.getName(), "Error occurred while " + //$NON-NLS-1$
												"editing annotations for directory " + timestampDirName + ": " +  //$NON-NLS-1$ //$NON-NLS-2$
												e.getMessage(), 50);
									}
								}
							}
						}
					}
					break;
				}
			}	
		}
	}
}
