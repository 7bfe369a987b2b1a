/*
 * Provides a UI action that exports text from an IExportable to a file chosen in an ExportDialog.
 * run opens the dialog, resolves the chosen path to a base item and asks before overwriting an
 * existing file. It then fetches the lines from the exportable using the dialog's selection and
 * separator choices. Finally it writes them to the local replica through writeFile, saves the item
 * and reports success on the common console.
 */
package com.ibm.tpf.connectionmgr.util.export;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ConnectionPlugin;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.util.ui.TPFCommonConsole;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.Vector;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.action.Action;
import org.eclipse.jface.dialogs.MessageDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;

public class ExportAction extends Action
{
    /**
     * Loaded once per class from the plugin bundle and shared by every action built without its
     * own image.
     */
    private static final ImageDescriptor DEFAULT_EXPORT_ACTION_IMAGE = ImageDescriptor.createFromURL(ConnectionPlugin.getDefault().getBundle().getEntry("icons/elcl16/export.gif"));
    
    private IExportable exportable;
    
    /**
     * Null image or tool tip arguments fall back to the defaults. The exportable is stored as
     * given and first used when run opens the dialog.
     */
    public ExportAction(IExportable exportable, ImageDescriptor exportImageDescriptor, String exportToolTipText)
    {
        super(ExportResources.ExportAction_exportActionName);
        
        this.exportable = exportable;
        
        ImageDescriptor imageDesc = exportImageDescriptor;
        if (imageDesc == null) //if it is null, use the default icon
        {
            imageDesc = DEFAULT_EXPORT_ACTION_IMAGE;
        }
        setImageDescriptor(imageDesc);
        
        String toolTipText = exportToolTipText;
        if (toolTipText == null) //if it is null, use the default tool tip
        {
            toolTipText = ExportResources.ExportAction_defaultExportActionToolTip;
        }
        setToolTipText(toolTipText);
    }
    
    /**
     * Each step depends on the one before. A cancelled dialog, no selected path, an unresolved
     * item, a declined overwrite, null or empty data, a failed write or a failed save each end the
     * method with nothing more done. Only full success prints message TPFR2100 with the file's
     * display name.
     */
    public void run()
    {
        ExportDialog d = new ExportDialog(exportable);
        if (d.open() == Window.OK)
        {
            ConnectionPath destinationFileCP = d.getSelectedDestinationFile();
            if (destinationFileCP != null)
            {
                boolean keepGoing = true;
                ISupportedBaseItem destinationFile = ConnectionManager.getBaseItemFromConnectionPath(destinationFileCP, false, false).getResult();
                if (destinationFile != null)
                {
                    if (destinationFile.exists())
                    {
                        String question = NLS.bind(ExportResources.ExportAction_confirmOverwriteQuestion, destinationFileCP.getDisplayName());
                        // openQuestion returns false for No, which stops the export and leaves the
                        // existing file as it was.
                        keepGoing = MessageDialog.openQuestion(exportable.getShell(), ExportResources.ExportAction_confirmOverwriteTitle, question);
                    }
                    if (keepGoing)
                    {
                        // The dialog reports whether all data was chosen, so its negation tells
                        // the exportable to return only the selected data.
                        boolean selectionOnly = !d.exportAllData();
                        Vector<String> data = exportable.getExportText(selectionOnly, d.getSeparator());
                        if ((data != null) && (data.size() > 0))
                        {
                            boolean writeSuccess = writeFile(destinationFile, data);
                            if (writeSuccess)
                            {
                                // Writing touches only the local replica; save(false) stores it,
                                // and its result decides whether the success message is shown.
                                boolean saveSuccess = destinationFile.save(false);
                                if (saveSuccess)
                                {
                                    SystemMessage successMsg = ConnectionPlugin.getDefault().getPluginMessage("TPFR2100");
                                    successMsg.makeSubstitution(destinationFileCP.getDisplayName());
                                    TPFCommonConsole.write(successMsg.getFullMessageID() + " - " + successMsg.getLevelOneText()); //$NON-NLS-1$
                                }
                            }
                        }
                    }
                }
            }
        }
    }
    
    /**
     * Returns true only when every line was written and the writer closed. A null item, null data
     * or null local replica returns false. Any exception during create, open, write or close is
     * caught and also yields false.
     */
    private boolean writeFile(ISupportedBaseItem outputFile, Vector<String> data)
    {
        boolean writeSuccess = false;
        if (outputFile != null)
        {
            if (data != null)
            {
                try
                {
                    if (!outputFile.exists())
                    {
                        outputFile.create();
                    }
                    IFile localReplica = outputFile.getLocalReplica();
                    if (localReplica != null)
                    {
                        File file = new File(localReplica.getLocation().toOSString());
                        // FileWriter truncates existing content and uses the platform default
                        // encoding. Each element becomes one line ended by the platform line
                        // separator, so a vector of 3 strings gives a 3-line file.
                        BufferedWriter fileWriter = new BufferedWriter(new FileWriter(file));
                        try
                        {
                            for (int i = 0; i < data.size(); i++)
                            {
                                fileWriter.write(data.elementAt(i));
                                fileWriter.newLine();
                            }
                            fileWriter.flush();
                        }
                        finally
                        {
                            fileWriter.close();
                        }
                        writeSuccess = true;
                    }
                }
                catch(Exception e)
                {
                    writeSuccess = false;
                }
            }
        }
        return writeSuccess;
    }
}
