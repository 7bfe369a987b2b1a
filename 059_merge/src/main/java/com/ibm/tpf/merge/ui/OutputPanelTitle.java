/*
 * Builds the output panel's label text from where the merge result will be written and whether it
 * has been saved. A directory merge takes the output path of the directory-list entry selected in
 * the collisions panel; otherwise the merge dialog's single output path is used. The path is
 * turned into a display path, then either wrapped in the OUTPUT template or replaced by a prompt
 * when empty, and gets a trailing "*" while unsaved. OutputPanelEditListener clears the saved flag
 * and calls updateOutputPanelTitle after each accepted edit, which is how the asterisk appears.
 */
package com.ibm.tpf.merge.ui;

import com.ibm.tpf.merge.core.MergeFilesInfo;
import com.ibm.tpf.merge.util.PathUtil;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.widgets.Composite;

public class OutputPanelTitle extends PanelTitle
{
    private static final String OUTPUT = UIResources.OutputPanelTitle_0;
    private static final String OUTPUT_PLEASE_SELECT_AN_OUTPUT_LOCATION = UIResources.OutputPanelTitle_1;
    
    private static final String CANNOT_RETRIEVE_OUTPUT_PATH = UIResources.OutputPanelTitle_2;
    
    private MergeUI mergeUI = null;

    public OutputPanelTitle(MergeUI mUI, Composite parent)
    {
        super(parent);
        mergeUI = mUI;
    }

    public void updateTitle()
    {
        String outputPath = ""; 
        
        // if a directory merge case, need to retrieve the output path from
        //  MergeFilesInfo object.  otherwise just use the output path on merge dialog
        if (mergeUI != null && mergeUI.getTPFMerge() != null &&
        	mergeUI.getTPFMerge().isDirMerge())
        {
            int mergeListIndex = 0; 

            CollisionsPanel cp = mergeUI.getCollisionsPanel();
            if (cp != null)
            {
                mergeListIndex = cp.getCurrentSelection();    
            }
            
            // A negative selection index falls back to the first entry of the directory merge
            // list.
            if (mergeListIndex < 0)
            {
                mergeListIndex = 0;
            }
            
            // The size check keeps elementAt in range; when it fails, outputPath stays "" and the
            // check below turns it into the cannot-retrieve text.
            if (mergeUI.getMergeDialogParams() != null && 
                mergeUI.getMergeDialogParams().getDirMergeList() != null &&
                mergeUI.getMergeDialogParams().getDirMergeList().size() > mergeListIndex)
            {
            	 MergeFilesInfo mFileInfo = mergeUI.getMergeDialogParams().
                         getDirMergeList().elementAt(mergeListIndex);
                 if (mFileInfo != null)
                 {
                     outputPath = mFileInfo.outputUNCPath;
                 }                
            }

            if (outputPath == null || outputPath.equals(""))
            {
                outputPath = CANNOT_RETRIEVE_OUTPUT_PATH;
            }
        }
        else if (mergeUI != null && mergeUI.getMergeDialogParams() != null)
        {
            outputPath = mergeUI.getMergeDialogParams().getOutputUNCPath();
        }
            
        outputPath = PathUtil.convert2FileDislpayPath(outputPath);

        // An empty display path gets the select-location prompt instead of the OUTPUT template.
        if (outputPath.equals(""))
        {
            outputPath = OUTPUT_PLEASE_SELECT_AN_OUTPUT_LOCATION;
        }
        else
        {
            // NLS.bind puts the path into the template's {0} slot.
            outputPath = NLS.bind(OUTPUT, outputPath);
        }

        if (!mergeUI.getMergeUIStatus().isOutputSaved())
        {
            outputPath += "*";
        }

        super.setText(outputPath);
    }
}
