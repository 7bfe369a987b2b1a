package com.ibm.tpf.merge.ui;

/**
 * The split panel of the first input.
 */
public class InputSplitPanelZero extends InputSplitPanel
{
    /**
     * Index 0 selects the first input's path, title prefix and line table.
     */
    public static final int ID_INPUT_SPLIT_PANEL_0 = 0;
	/**
	 * Creates the panel for the first input
	 *  
	 * @param mergeUI workbench for this merge
	 */
	public InputSplitPanelZero(MergeUI mergeUI)
	{
		super(mergeUI, ID_INPUT_SPLIT_PANEL_0);
	}
}
