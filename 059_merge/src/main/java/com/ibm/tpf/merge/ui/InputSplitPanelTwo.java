package com.ibm.tpf.merge.ui;

/**
 * The split panel of the third input.
 */
public class InputSplitPanelTwo extends InputSplitPanel
{
    /**
     * Index 2 selects the third input's path, title prefix and line table.
     */
    public static final int ID_INPUT_SPLIT_PANEL_2 = 2;
    /**
     * Creates the panel for the third input
     *  
     * @param mergeUI workbench for this merge
     */
    public InputSplitPanelTwo(MergeUI mergeUI)
    {
        super(mergeUI, ID_INPUT_SPLIT_PANEL_2);
    }
}
