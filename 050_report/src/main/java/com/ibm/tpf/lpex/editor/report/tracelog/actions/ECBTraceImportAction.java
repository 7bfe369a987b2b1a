/*
 * Lets the user choose a trace file in a dialog, reads the whole file through the connection
 * manager and gives its text to the trace parser, then runs the updateProfile command on the
 * parser's view. run opens the dialog only while the parser is not debugging; otherwise it
 * disables the action. importFile skips the dialog, builds a connection path from its arguments
 * and takes the same import route. readFile returns the absolute path and the content as a
 * two-element array, or null when the item cannot be read, located or yields no text, and
 * ImportSelectedFile does nothing on null.
 */
package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.connectionmgr.core.LocateBaseFileOrFolderResult;
import com.ibm.tpf.lpex.editor.report.ECBTraceParser;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.tracelog.ECBImportDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;

/**
 * Class to Import ECB Trace
 */
public class ECBTraceImportAction extends Action {

    private ECBTraceParser parser;
    /**
     * the view.
     */
    private LpexView       view;

    /**
     * The Constructor
     * 
     * @param _parser
     *            the trace parser.
     */
    public ECBTraceImportAction(ECBTraceParser _parser, ImageDescriptor importImageDescriptor, String importToolTipText) {
        super(ReportResources.Import); //$NON-NLS-1$
        this.parser = _parser;
        // The view is taken from the parser once, here, so the parser passed in must not be null.
        this.view = _parser.lpexView();
		ImageDescriptor imageDesc = importImageDescriptor;
		// A null image descriptor falls back to the import icon in the connection plugin's bundle.
		if (imageDesc == null)
			imageDesc = ImageDescriptor.createFromURL(ConnectionPlugin.getDefault().getBundle().getEntry("icons/elcl16/import.gif")); //$NON-NLS-1$
		this.setImageDescriptor(imageDesc);
		
		String toolTipText = importToolTipText;
		// A null tool tip falls back to the resource text for importing the ECB trace tree.
		if (toolTipText == null)
			toolTipText = ReportResources.Import_ecbtrace_tree; //$NON-NLS-1$
		this.setToolTipText(toolTipText);
    }

    public void run() {
        if (!this.parser.isCurrentlyDebugging()) {
            ECBImportDialog d = new ECBImportDialog(this.view);
            if (d.open() == Window.OK) {
                ConnectionPath cp = d.getSelectedDestinationFile();
                ImportSelectedFile(cp);
            }
        } else {
            this.setEnabled(false);
        }
    }

    private void ImportSelectedFile(ConnectionPath cp) {
        if (cp != null) {
            String path = cp.getPath();
            String filter = cp.getFilter();
            String systemName = cp.getRemoteSystemName();
            String userID = cp.getUserId();
            String[] result = readFile(cp);
            if (result != null) {
                // result[1] is the file content; each occurrence of the "Program execution action
                // occurred." line, wrapped in CRLF line breaks, is removed before the parser gets
                // it.
                this.parser.setTrace(result[1].replace("\r\nProgram execution action occurred.\r\n", ""));
                // The status array holds, in order, the file path, whether the unfiltered content
                // is non-empty, then the path, filter, remote system name and user ID of the
                // connection path.
                Object[] importStatus = { result[0], (result[1].length() > 0), path, filter, systemName, userID };
                this.parser.setToolbarStatus(importStatus);
                view.doDefaultCommand("updateProfile");
            }
        }
    }


    /*
     * Reads the whole file at the given location.
     * @param the fileLocation to be read.
     * @return  array that contains the file path and the content.
     */
    private String[] readFile(ConnectionPath fileLocation) {
		String content = ""; //$NON-NLS-1$
		// The base item is located first to check that it exists and is readable; otherwise null
		// is returned without reading.
		LocateBaseFileOrFolderResult item = ConnectionManager.getBaseItemFromConnectionPath(fileLocation, false, true);
		ISupportedBaseItem bItem = item.getResult();
		if (bItem != null && bItem.canRead()) {
			if (fileLocation != null) {
				File result = ConnectionManager.getReadableLocation(fileLocation);
				// If no readable location is available, the item is looked up again with the last
				// flag false, and the readable location is asked for once more only when that
				// lookup finds an item.
				if (result == null) {
					LocateBaseFileOrFolderResult remoteFile = ConnectionManager.getBaseItemFromConnectionPath(fileLocation, false, false);
					if (remoteFile.getResult() != null) {
						result = ConnectionManager.getReadableLocation(fileLocation);
					}
				}
				if (result == null) {
					return null;
				}

				Scanner scan;
				try {
					scan = new Scanner(result);
					// The \z delimiter matches only at the end of input, so the whole file comes
					// back as one token.
					scan.useDelimiter("\\z");
					while (scan.hasNext()) {
						content += scan.next();
					}
					scan.close();
				} catch (FileNotFoundException e) {
				}

				// Empty content, which includes a file that could not be opened by the scanner,
				// gives null.
				if (content.length() > 0) {
					return new String[] { result.getAbsolutePath(), content };
				}
			}
		}
		return null;

    }

    /**
     * Imports from the given location parts without a dialog; unlike run, this path does not check
     * whether the parser is debugging.
     */
    public void importFile(String path, String filter, String remoteSystem, String userID) {
        ConnectionPath cp = new ConnectionPath(path, filter, remoteSystem, userID);
        ImportSelectedFile(cp);
    }

}
