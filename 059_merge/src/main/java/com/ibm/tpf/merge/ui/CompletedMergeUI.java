package com.ibm.tpf.merge.ui;

import com.ibm.tpf.merge.core.MergeFilesInfo;
import com.ibm.tpf.merge.util.PathUtil;
import com.ibm.tpf.merge.util.TPFMergeRemoteUtil;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Link;

public class CompletedMergeUI implements SelectionListener 
{
	private static final String OUTPUT_LOCATION_A_0_A = UIResources.CompletedMergeUI_0;
	private static final String THIRD_INPUT_LOCATION_A_0_A = UIResources.CompletedMergeUI_1;
	private static final String SECOND_INPUT_LOCATION_A_0_A = UIResources.CompletedMergeUI_2;
	private static final String FIRST_INPUT_LOCATION_A_0_A = UIResources.CompletedMergeUI_3;
	private static final String MSG_COMPLETE_UI = UIResources.CompletedMergeUI_4;
	
	private MergeUI mergeUI;
	private Vector<Link> links;	
	private Vector<String> displayPaths;
	
	public CompletedMergeUI(MergeUI myUI)
	{
		this.mergeUI = myUI;
	}

	/**
	 * create the UI of a completed collision followed by the merge collision panel
	 * @param mFileInfo
	 * @param lastIndex
	 */
	protected void createCompletedCollisionUI(MergeFilesInfo mFileInfo, int lastIndex)
	{
		// Old controls are disposed first; the collision section and panel are then recreated, so
		// the panel used below is new.
		mergeUI.disposeAllControls();
		mergeUI.setMergeToolBarVisible(false);
		
		String outputUNCPath = mFileInfo.outputUNCPath;
		
		displayPaths = new Vector<String>();
		
		// indices are 0, 1, 2 for the set of 3 user accessible panes (not 4, Output only)
		for (int i = 0; i < 3; i++)
		{
			displayPaths.addElement(
					PathUtil.convert2FileDislpayPath(mFileInfo.inputUNCPaths[i]));          
		}
			// The output goes at index 3, so displayPaths lines up with the link indices 0 to 3.
			displayPaths.addElement(
					PathUtil.convert2FileDislpayPath(outputUNCPath));
				
		createContent();
		mergeUI.createCollisionSection();
		mergeUI.createCollisionPanel();
		mergeUI.getCollisionsPanel().setSelection(lastIndex);
		
		mergeUI.getMergeEditorComposite().layout(true);
	}		
	
	/**
	 *  create the contents of the panel including labels, links, and text
	 */
	private void createContent()
	{		
		int COL_SPAN = ((GridLayout)mergeUI.getMergeEditorComposite().getLayout()).numColumns;
		
		// Set the info message
		String msg = MSG_COMPLETE_UI;
		
		CommonControls.createLabel(mergeUI.getMergeEditorComposite(), msg, COL_SPAN);
		
		// Fill in the UI with links to the files that are merged
		Composite mainComposite = CommonControls.createComposite(mergeUI.getMergeEditorComposite(), COL_SPAN);
		
		GridData gData = new GridData(SWT.FILL, SWT.FILL, true, true, COL_SPAN, 1);
		
		/* Set an indent */ 
		gData.verticalIndent = 20;
		mainComposite.setLayoutData(gData);
		
		// The null placeholder added below keeps every link at the same index as its label and
		// path; widgetSelected depends on this through indexOf.
		links = new Vector<Link>(4);
		
		String[] linkLabels = new String[4];
		linkLabels[0] = FIRST_INPUT_LOCATION_A_0_A;
		linkLabels[1] = SECOND_INPUT_LOCATION_A_0_A;
		
		if (mergeUI.getTPFMerge().getMergeDialogParms().isThreeWayMerge()) 
		{
			linkLabels[2] = THIRD_INPUT_LOCATION_A_0_A;
		}
		else
		{
			linkLabels[2] = null;
		}
		
		linkLabels[3] = OUTPUT_LOCATION_A_0_A;
				
		for (int i = 0; i < 4; i++)
		{
			if (linkLabels[i] != null)
			{
				links.addElement(new Link(mainComposite, SWT.NONE));
				// elementAt(i) is valid because exactly one element is added on each pass.
				links.elementAt(i).setLayoutData(new GridData(
						SWT.FILL, SWT.FILL, true, false, COL_SPAN, 1));	
				
				links.elementAt(i).setText(NLS.bind(linkLabels[i], displayPaths.elementAt(i)));
				links.elementAt(i).addSelectionListener(this);
			}
			else
			{
				links.addElement(null);
			}
		}
	
		// set the link colors to match the dialog
		links.elementAt(0).setForeground(mergeUI.getTPFMerge().getPreferences().getEditorPreferences().getColor_CurrentDiff_0_BG());
		links.elementAt(1).setForeground(mergeUI.getTPFMerge().getPreferences().getEditorPreferences().getColor_CurrentDiff_1_BG());
		// The third link is null in a two-way merge, so it is coloured only in three-way. The
		// output link keeps the default colour.
		if (mergeUI.getTPFMerge().getMergeDialogParms().isThreeWayMerge())
		{
			links.elementAt(2).setForeground(mergeUI.getTPFMerge().getPreferences().getEditorPreferences().getColor_CurrentDiff_2_BG());
		}		
	}
	
	/**
	 * process default when the user selects a particular link from this
     * UI.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {}
	
	/**
     * process action event when the user selects a particular link from this
     * UI.  This simply involves opening the corresponding file in the edit tab.
	 */
	public void widgetSelected(SelectionEvent e) 
	{
		if (e.widget instanceof Link)
		{
			int clickIndex = links.indexOf(e.widget);			
			String path = displayPaths.elementAt(clickIndex);
			
			TPFMergeRemoteUtil.openFileInEditor(path);			
		}
	}	
}
