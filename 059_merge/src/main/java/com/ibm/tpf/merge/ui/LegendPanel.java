package com.ibm.tpf.merge.ui;

import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.preferences.EditorPreferences;
import com.ibm.tpf.merge.util.PathUtil;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;

/**
 * A legend board indicates the coloring schemes of diffs of each input.
 */
public class LegendPanel
{
	private static final String EDITED_DIFFERENCE_BLOCK = UIResources.LegendPanel_0;

	private Color[] fgColors;
	private Color[] bgColors;
	private String[] fileNames;
	private int numInputFile;
	private EditorPreferences editorPreferences;
	/**
	 * Contains the legend labels.
	 */
	private Label[] labels;
	/**
	 * The font currently applied to the legend labels.
	 */
	private Font labelFont;

	/**
	 * Constructor
	 * @param mergeUI the workbench that this composite is in.
	 */
	public LegendPanel(MergeUI mergeUI, Composite parent)
	{
		super();
		this.mergeUI = mergeUI;
		mainComposite = CommonControls.createComposite(parent);
		editorPreferences = mergeUI.getTPFMerge().getPreferences().getEditorPreferences();
		// Slots 0 to 2 are the inputs and slot 3 is the edited output. Slot 2 stays null when
		// there are only two inputs.
		labels = new Label[4];
		retrieveParams();
		createContents();
		mainComposite.addDisposeListener(new DisposeListener()
		{
			public void widgetDisposed(DisposeEvent e)
			{
				if (labelFont != null)
					labelFont.dispose();
			}
		});
		// init for the font
		updateFont(editorPreferences.getMergeFont());
	}
	/**
	 * Creates the contents of the LegendPanel.
	 */
	private void createContents()
	{
		GridLayout gLayout = new GridLayout(); 
		gLayout.verticalSpacing = 0;
		GridData gData = new GridData(GridData.FILL_HORIZONTAL);
		// Set me to hog as many columns as my parent 
		gData.horizontalSpan = ((GridLayout)mainComposite.getParent().getLayout()).numColumns;
		mainComposite.setLayoutData(gData);
		Composite labelComp = new Composite(mainComposite, SWT.BORDER);
		labelComp.setLayout(gLayout);
		labelComp.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Only the first numInputFile slots get labels, so label 2 exists only for a three-input
		// merge.
		for (int i = 0; i < numInputFile; i++)
		{
			// Create the labels for the input files
			labels[i] = CommonControls.createLabel(labelComp, fileNames[i]);
			labels[i].setBackground(bgColors[i]);
			labels[i].setForeground(fgColors[i]);
			labels[i].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
			
		}
		// Create the label for the output file
		labels[3] = CommonControls.createLabel(labelComp, fileNames[3]);
		labels[3].setBackground(bgColors[3]);
		labels[3].setForeground(fgColors[3]);
		labels[3].setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
	}

	/** A link to the workbench that contains the panel */
	private MergeUI mergeUI;
	/** The composite that contains this panel */
	private Composite mainComposite;

	/**
	 * Sets up the information that needs to be known to set up the 
	 * composition of the panel
	 */
	private void retrieveParams()
	{
		boolean isDirMerge = false;
		String[] mergeFileUNCPaths = mergeUI.getMergeDialogParams().getMergeFileUNCPath();
		// Two inputs is the default. An empty third path keeps it at 2, and no third name is
		// built.
		numInputFile = 2;
		if (mergeUI.getTPFMerge().isDirMerge())
			isDirMerge = true;
		fileNames = new String[4];
		bgColors = new Color[4];
		fgColors = new Color[4];
		bgColors[0] = editorPreferences.getColor_CurrentDiff_0_BG();
		bgColors[1] = editorPreferences.getColor_CurrentDiff_1_BG();
		bgColors[2] = editorPreferences.getColor_CurrentDiff_2_BG();
		bgColors[3] = editorPreferences.getColor_OutputEdited_BG();
		fgColors[0] = editorPreferences.getColor_CurrentDiff_0_FG();
		fgColors[1] = editorPreferences.getColor_CurrentDiff_1_FG();
		fgColors[2] = editorPreferences.getColor_CurrentDiff_2_FG();
		fgColors[3] = editorPreferences.getColor_OutputEdited_FG();
		Object[] bindings = new Object[]{PathUtil.convert2DisplayPath(mergeFileUNCPaths[0], isDirMerge)};
		if (isDirMerge)
			fileNames[0] = NLS.bind(UIResources.LegendPanel_FirstDirInput, bindings);
		else
			fileNames[0] = NLS.bind(UIResources.LegendPanel_FirstFileInput, bindings);
		bindings = new Object[]{PathUtil.convert2DisplayPath(mergeFileUNCPaths[1], isDirMerge)};
		if (isDirMerge)
			fileNames[1] = NLS.bind(UIResources.LegendPanel_SecondDirInput, bindings);
		else
			fileNames[1] = NLS.bind(UIResources.LegendPanel_SecondFileInput, bindings);
		// The third path must be non-null; an empty string means there is no third input.
		if (!mergeFileUNCPaths[2].equals(""))
		{
			bindings = new Object[]{PathUtil.convert2DisplayPath(mergeFileUNCPaths[2], isDirMerge)};
			if (isDirMerge)
				fileNames[2] = NLS.bind(UIResources.LegendPanel_ThirdDirInput, bindings);
			else
				fileNames[2] = NLS.bind(UIResources.LegendPanel_ThirdFileInput, bindings);
			numInputFile = 3;
		}
		fileNames[3] = EDITED_DIFFERENCE_BLOCK;
	}

	/**
	 * Updates the font
	 * @param font the newly set font
	 */
	public void updateFont(Font font)
	{
		FontData fd = new FontData();
		// Only the first FontData of the preference font is used, and its height is forced to 10
		// whatever size was chosen.
		fd = font.getFontData()[0];
		fd.setHeight(10);
		font = new Font(TPFMergePlugin.getStandardDisplay(), fd);
		for (int i = 0; i < labels.length; i++)
		{
			// This skips slot 2, which is never created in a two-input merge.
			if (labels[i] != null)
			{
				labels[i].setFont(font);
				labels[i].update();
			}
		}
		if (labelFont != null)
			labelFont.dispose();
		labelFont = font;
	}

	/**
	 * Called when the editor is updated
	 */
	public void update()
	{
		// need to update file names and colors dyanmically
		retrieveParams();
		for (int i = 0; i < numInputFile; i++)
		{
			// Update the names and colors of the input file labels
			labels[i].setText(fileNames[i]);
			labels[i].setBackground(bgColors[i]);
			labels[i].setForeground(fgColors[i]);
		}
		// Update the name and colors of the output file label
		labels[3].setText(fileNames[3]);
		labels[3].setBackground(bgColors[3]);
		labels[3].setForeground(fgColors[3]);
	}
}
