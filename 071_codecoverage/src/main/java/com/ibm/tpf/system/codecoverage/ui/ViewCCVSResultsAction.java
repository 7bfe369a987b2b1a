/*
 * Handles a selection of code coverage results files. Each selected file's connection path is
 * checked against the results files already loaded. Known files are reported to the common console
 * and shown again. Unknown files are added to the view under one shared action timestamp. After
 * the loop the code coverage perspective is opened and the view refreshed on the last file added,
 * but only if at least one add succeeded.
 */
package com.ibm.tpf.system.codecoverage.ui;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.ui.actions.TPFSelectionListenerAction;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFile;
import com.ibm.tpf.system.codecoverage.ccvs.CCVSResultsFileManager;
import com.ibm.tpf.system.codecoverage.core.CodeCoveragePlugin;
import com.ibm.tpf.system.codecoverage.util.CodeCoverageUtil;
import com.ibm.tpf.system.core.TPFPlugin;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

/**
 * Action that adds the selected code coverage results files to the
 * code coverage view, or shows them if they are already known.
 */
public class ViewCCVSResultsAction extends TPFSelectionListenerAction
{
    /**
     * Constructor
     */
    public ViewCCVSResultsAction()
    {
        // The setters below let the action run on several selected files at once, but not on an
        // empty selection.
        super (UIResources.ViewCCVSResultsAction_actionName, 1);
        setAllowOnMultipleSelection(true);
        setAllowOnNoSelection(false);
    }
    
    /**
     * Return the enabled image for this action
     */
    public ImageDescriptor getEnabledImage()
    {
        return CodeCoveragePlugin.getDefault().getImageDescriptor("ICON_VIEW_RESULTS"); //$NON-NLS-1$
    }

	@Override
	public void run()
	{
		Vector selectedFiles = getSelectedFiles();
		if (selectedFiles != null)
		{
			// The timestamp is taken once, before the loop, so every file added in this run shares
			// the same value.
			String timestamp = CodeCoverageUtil.getActionTimestamp();
			boolean anyAdded = false;		
			CCVSResultsFile lastAdded = null;
			for (int i = 0; i < selectedFiles.size(); i++)
			{
				// The cast assumes each selected element is a TPFFile. Null entries, and files
				// with no base item or connection path, are skipped silently.
				TPFFile curTPFFile = (TPFFile) selectedFiles.elementAt(i);
				if (curTPFFile != null)
				{
					ISupportedBaseItem baseItem = curTPFFile.getBaseRepresentation();
					if (baseItem != null)
					{
						ConnectionPath curCP = baseItem.getConnectionPath();
						if (curCP != null)
						{
							// A non-null key means this connection path already belongs to a
							// loaded results file. The key is later used to fetch that file for
							// the refresh.
							String knownKey = CodeCoverageUtil.isKnownCCVSResultsFile(curCP);
							if (knownKey != null)
							{
								String filePath = null;
								// Local files are reported by absolute name and remote ones by UNC
								// name. If the chosen name is null, nothing is written or
								// refreshed for this file.
								if (curCP.isLocal())
								{
									filePath = curCP.getAbsoluteName();
								}
								else
								{
									filePath = curCP.getUNCName();
								}
								if (filePath != null)
								{
									SystemMessage sm = TPFPlugin.getDefault().getMessage("TPFT4006"); //$NON-NLS-1$
									sm.makeSubstitution(filePath);
									TPFCommonConsole.write(sm.getFullMessageID() + " - " + sm.getLevelOneText() + " " + sm.getLevelTwoText());
									CodeCoverageUtil.switchToCodeCoveragePerspective(getShell());
									// For an already known file, the perspective switch and
									// refresh happen right away, once per such file. New files are
									// refreshed only once, after the loop.
									CodeCoverageUtil.refreshVisibleCodeCoverageView(true, false, false, CCVSResultsFileManager.getCCVSResultsFile(knownKey));	
								}
							}
							else
							{
								// A null result means the add failed, so it neither sets anyAdded
								// nor replaces lastAdded.
								CCVSResultsFile result = CodeCoverageUtil.addCCVSResultsToView(baseItem.getConnectionPath(), baseItem, timestamp);
								if (result != null)
								{
									anyAdded = true;
									lastAdded = result;
								}
							}
						}
					}
				}
			}
			if (anyAdded) // only refresh if successfully added another object to be viewed
			{
				CodeCoverageUtil.switchToCodeCoveragePerspective(getShell());
				// When several files were added, the refresh targets only the last one that
				// succeeded.
				CodeCoverageUtil.refreshVisibleCodeCoverageView(true, false, false, lastAdded);
			}
		}
	}
}
