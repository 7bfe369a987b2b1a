package com.ibm.tpf.merge.ui;

/**
 * PDT  will display three InputSplitPanels, so data that need to be shown/modified
 * need to be stored in 3 tables.  Each of the tables is of type
 * TextRefFiles.  Each element from this array is a reference to a text
 * coming from TextComposite table.  To add/remove **text** from output,
 * we only need to add/remove the reference from the respective tables.
 * In addition to the 3 tables, DiffInfoCommon array of 3 elements are used to
 * hold information for changes.
 */

public class InputSplitPanelOne extends InputSplitPanel {

	/**
	 * Passed to the base constructor to select table file one and diff table one for this panel.
	 */
	public final static int ID_INPUT_SPLIT_PANEL_1 = 1;
	
	
		
	public InputSplitPanelOne(MergeUI mergeUI){		
		super(mergeUI, ID_INPUT_SPLIT_PANEL_1);
	}
}
