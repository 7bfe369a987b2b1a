/*
 * Builds the title of one input split panel: an optional prefix from the merge options, trimmed,
 * followed by the display form of that input's path. The constructor picks the directory-merge
 * form or the file-merge form. The directory-merge form uses the entry at the current collision
 * selection, and the file-merge form uses the dialog's path array. The prefix appears only when a
 * boolean dialog setting is true, and its key combines the merge mode with the panel index.
 */
package com.ibm.tpf.merge.ui;

import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.core.MergeFilesInfo;
import com.ibm.tpf.merge.util.PathUtil;

import org.eclipse.jface.dialogs.IDialogSettings;
import org.eclipse.swt.widgets.Composite;

public class InputSplitPanelTitle extends PanelTitle
{
    /**
     * Index of this panel's input. It picks both the slot in the path arrays and the suffix of the
     * prefix setting key.
     */
    private final int ID_INPUT_SPLIT_PANAL;
    private MergeUI mergeUI;

    protected InputSplitPanelTitle(Composite parent, MergeUI mergeUI, int ID_INPUT_SPLIT_PANAL)
    {
        super(parent);
        this.ID_INPUT_SPLIT_PANAL = ID_INPUT_SPLIT_PANAL;
        this.mergeUI = mergeUI;
        if(mergeUI.getTPFMerge().isDirMerge())
        {
            updateTitleForDirMerge(mergeUI.getMergeDialogParams().getDirMergeList().elementAt(mergeUI.getCurrentCollisionSelection()),
                            ID_INPUT_SPLIT_PANAL);
        }
        else
        {
            updateTitleForFileMerge();
        }
    }

    private void updateTitleForFileMerge()
    {
        String titlePrefix = "";
        if(isTitlePrefixEnabled(ID_INPUT_SPLIT_PANAL))
        {
            // The prefix is the options entry at this panel's index. Trimming it lets it join the
            // path directly.
            titlePrefix = mergeUI.getMergePreferences().
            getMergeOptions().getSplitInputPanelTitles(mergeUI.getTPFMerge().isDirMerge()).
            elementAt(ID_INPUT_SPLIT_PANAL);
        }
        String path = PathUtil.convert2FileDislpayPath(mergeUI.getMergeDialogParams().
                        getMergeFileUNCPath()[ID_INPUT_SPLIT_PANAL]);
        super.setText(titlePrefix.trim() + path);
    }

    /**
     * When mFileInfo is null, the current title is left unchanged. The path comes from this
     * panel's own slot, but the prefix is the options entry at newSelection; the constructor
     * passes the panel index as newSelection.
     */
    protected void updateTitleForDirMerge(MergeFilesInfo mFileInfo, int newSelection)
    {
        if (mFileInfo != null)
        {
            String titlePrefix = "";
            if(isTitlePrefixEnabled(ID_INPUT_SPLIT_PANAL))
            {
                    titlePrefix = mergeUI.getMergePreferences().
                    getMergeOptions().getSplitInputPanelTitles(mergeUI.getTPFMerge().isDirMerge()).
                    elementAt(newSelection);
            }
            String path = PathUtil.convert2FileDislpayPath(mFileInfo.inputUNCPaths[ID_INPUT_SPLIT_PANAL]);
            super.setText(titlePrefix.trim() + path);
        }
    }

    /**
     * The key is built from the mode and the panel index; for example, directory mode with index 1
     * reads ID_PREF_DIR_SPLIT_PANEL_TITLE_PREFIX_1. The directory section is created on first use,
     * while the file section is only read, so a missing file section gives false.
     */
    private boolean isTitlePrefixEnabled(int ID_INPUT_SPLIT_PANAL)
    {
        IDialogSettings pluginDialogSettings = TPFMergePlugin.getDefault().getDialogSettings();
        IDialogSettings settings = null;
        if(mergeUI.getTPFMerge().isDirMerge())
        {
            settings = pluginDialogSettings.getSection("ID_DIALOG_SETTING_DIR_MERGE_SECTION");
            if(settings == null)
            {
                settings = pluginDialogSettings.addNewSection("ID_DIALOG_SETTING_DIR_MERGE_SECTION");
            }
        }
        else
        {
            settings = pluginDialogSettings.getSection("ID_DIALOG_SETTING_FILE_MERGE_SECTION");
        }
        String ID_PREF_SPLIT_PANEL_TITLE_PREFIX = "ID_PREF_FILE_SPLIT_PANEL_TITLE_PREFIX_";
        if(mergeUI.getTPFMerge().isDirMerge())
            ID_PREF_SPLIT_PANEL_TITLE_PREFIX = "ID_PREF_DIR_SPLIT_PANEL_TITLE_PREFIX_";
        if (settings != null)
            return settings.getBoolean(ID_PREF_SPLIT_PANEL_TITLE_PREFIX + ID_INPUT_SPLIT_PANAL);
        return false; 
    }
}
