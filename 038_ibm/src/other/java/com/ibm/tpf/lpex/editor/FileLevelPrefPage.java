/*
 * Shows and edits the per-file TPF parser settings: PUT level, case sensitivity, branch coloring
 * and custom instruction coloring. The constructor decides from the view's parser whether the file
 * is a TPF file. If it is not, createContents shows only a message and none of the setting widgets
 * exist. Checkbox changes go through handleEvent to updateImages, which swaps the sample pictures.
 * performOk pushes the widget values into the parser and re-parses, performDefaults reloads the
 * "default.*" parser properties, and the two contributed buttons write or clear those same
 * properties.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.tpf.lpex.common.TPFImages;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParser;
import com.ibm.tpf.util.ExtendedString;

import org.eclipse.jface.preference.PreferencePage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.PaintEvent;
import org.eclipse.swt.events.PaintListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Canvas;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.help.WorkbenchHelp;

public class FileLevelPrefPage extends PreferencePage implements Listener
{
	/**
	 * Width hint in pixels for the PUT level combo.
	 */
	private static final int PUT_COMBO_WIDTH = 100;
	
	/**
	 * Set only in the constructor and true exactly when current_parser holds a TPFHLAsmParser; the
	 * setting widgets are created only in that case, so code that touches them checks this first.
	 */
	boolean is_tpf_parser_file;
	TPFHLAsmParser current_parser;
	
	// constants
	static final int RADIO_BUTTON_INDENT = 3;

	/**
	 * Together with MIN_PUT_LEVEL this gives 1000 - 11 + 1 = 990 numeric combo entries, placed
	 * after the "no PUT level" entry at index 0.
	 */
	static final int MAX_PUT_LEVEL = 1000;
	static final int MIN_PUT_LEVEL = 11;
	
	/**
	 * Index 0 means no PUT level, and index i > 0 means level i + 10; for example, index 1 is
	 * level 11.
	 */
	Combo put_value_selector;
	Canvas branch_sample_canvas;
	Canvas custom_color_canvas;
	/**
	 * Each image is replaced by updateImages with an ON or OFF picture, and the paint listeners
	 * draw whatever the field holds at paint time.
	 */
	Image branch_color_sample;
	Image custom_color_sample;
	
	Button no_case_button;
	Button default_case_button;
	Button all_case_button;
	Button use_branch_button;
	Button use_color_button;
	
	/**
	 * Shared scratch layout data; a new GridData is created before each control is configured, so
	 * each control keeps its own instance.
	 */
	GridData grid_data;
	
	/**
	 * Created in contributeButtons rather than createContents, so these buttons exist even for a
	 * file that is not a TPF file.
	 */
	Button save_custom_defaults;
	Button clear_custom_defaults;
	
	private static final String S_PUT_LEVEL_PROMPT = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_PUT_LEVEL_PROMPT" );
	private static final String S_CASE_LEVEL_PROMPT = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_CASE_LEVEL_PROMPT" );	
	private static final String S_CASE_NONE = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_CASE_NONE" );
	private static final String S_CASE_DEFAULT = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_CASE_DEFAULT" );
	private static final String S_CASE_ALL = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_CASE_ALL" );	
	private static final String S_USE_BRANCH_COLOR = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_USE_BRANCH_COLOR" );
	private static final String S_USE_CUSTOM_COLOR = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_USE_CUSTOM_COLOR" );	
	private static final String S_SAMPLE = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_SAMPLE" );		
	private static final String S_NOT_TPF_FILE = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_NOT_TPF_FILE" );	
	private static final String S_NO_PUT_LEVEL = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_NO_PUT_LEVEL" );
	private static final String S_SAVE_CUSTOM_DEFAULTS = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_SAVE_CUSTOM_DEFAULTS" );
	private static final String S_CLEAR_CUSTOM_DEFAULTS = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_CLEAR_CUSTOM_DEFAULTS" );
	private static final String S_FILE_LEVEL_PREF_PAGE_TITLE = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_FILE_LEVEL_PREF_PAGE_TITLE" );
	
	/**
	 * Keeps the parser only when it is a TPFHLAsmParser; otherwise it leaves current_parser null
	 * so that later methods skip all parser work.
	 */
	public FileLevelPrefPage(LpexView file_view)
	{
		LpexParser file_parser = file_view.parser();
		
		if((file_parser != null) && (file_parser instanceof TPFHLAsmParser))
		{
			is_tpf_parser_file = true;
			current_parser = (TPFHLAsmParser) file_parser;
		}
		else
		{
			// the file the user attempted to change properties for wasn't a tpf file
			is_tpf_parser_file = false;
			current_parser = null;
		}
		
		// The file name from the view replaces the "{#}" placeholder in the localized page title.
		String[] variables = { file_view.query("name") };
		
		setTitle(ExtendedString.substituteVariables("{#}",S_FILE_LEVEL_PREF_PAGE_TITLE , variables));
	}
	
	protected Control createContents(Composite parent)
	{
		Composite main_comp = new Composite(parent, SWT.NONE);
		
		// All setting widgets are built only in this branch; the else branch creates just the
		// message label.
		if(is_tpf_parser_file == true && current_parser != null)
		{
			// layout the contents on the page
			GridLayout layout = new GridLayout();
			main_comp.setLayout(layout);
			
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			main_comp.setLayoutData(grid_data);
			
			// put level combo box
			Composite put_comp = new Composite(main_comp, SWT.NONE);
			GridLayout put_layout = new GridLayout();
			put_layout.numColumns = 2;
			put_comp.setLayout(put_layout);
			
			Label put_level_prompt = new Label(put_comp, SWT.NONE);
			put_level_prompt.setText(S_PUT_LEVEL_PROMPT);
			
			put_value_selector = new Combo(put_comp, SWT.DROP_DOWN | SWT.READ_ONLY);
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid_data.widthHint = PUT_COMBO_WIDTH;
			put_value_selector.setLayoutData(grid_data);
    			
			// The combo has to be filled before selectPUTLevel runs, because that method selects
			// by index into the list.
			populatePUTLevels();
			selectPUTLevel(current_parser.getPUTLevel());
			
			// case buttons
			Composite case_level_comp = new Composite(main_comp, SWT.NONE);
			GridLayout case_level_layout = new GridLayout();
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid_data.horizontalSpan = 2;
			case_level_comp.setLayoutData(grid_data);
			
			case_level_comp.setLayout(case_level_layout);
			
			Label case_sensitivity_prompt = new Label(case_level_comp, SWT.NONE);
			case_sensitivity_prompt.setText(S_CASE_LEVEL_PROMPT);
			
			no_case_button = new Button(case_level_comp, SWT.RADIO | SWT.LEFT);
			no_case_button.setText(S_CASE_NONE);
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid_data.horizontalIndent = RADIO_BUTTON_INDENT;
			no_case_button.setLayoutData(grid_data);
			
        	default_case_button = new Button(case_level_comp, SWT.RADIO | SWT.LEFT);
        	default_case_button.setText(S_CASE_DEFAULT);
        	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid_data.horizontalIndent = RADIO_BUTTON_INDENT;
			default_case_button.setLayoutData(grid_data);
        	
        	all_case_button = new Button(case_level_comp, SWT.RADIO | SWT.LEFT);
        	all_case_button.setText(S_CASE_ALL);
        	grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid_data.horizontalIndent = RADIO_BUTTON_INDENT;
			all_case_button.setLayoutData(grid_data);
			
			// 1 = all case, 3 = no case, anything else = default case
			switch(((HLAsmParser) current_parser).getCaseSensitivityLevel())
			{
				case 1:
	    			all_case_button.setSelection(true);
	    			break;
	    			
				case 3:
	    			no_case_button.setSelection(true);
	    			break;
	    			
    			default:
	    			default_case_button.setSelection(true);
	    			break;
			}
			
			// add the check box "use 'branch level' color set"
			Composite branch_comp = new Composite(main_comp, SWT.NONE);
			GridLayout branch_layout = new GridLayout();
			branch_layout.numColumns = 2;
			branch_comp.setLayout(branch_layout);
			
			use_branch_button = new Button(branch_comp, SWT.CHECK);
			use_branch_button.setText(S_USE_BRANCH_COLOR);
		    grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
		    grid_data.horizontalSpan = 2;
		    use_branch_button.setLayoutData(grid_data);
		    // The page is its own listener, and handleEvent tells events apart by their source
		    // widget.
		    use_branch_button.addListener(SWT.Selection, this);
		    
		    if(((HLAsmParser) current_parser).getBranchColoring() == true)
			{
		    	use_branch_button.setSelection(true);
			}
		    else
	    	{
		    	use_branch_button.setSelection(false);
	    	}
				
			Label branch_sample = new Label(branch_comp, SWT.NONE);
			branch_sample.setText(S_SAMPLE);
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			branch_sample.setLayoutData(grid_data);
			
			branch_sample_canvas = new Canvas(branch_comp, SWT.BORDER);
			branch_sample_canvas.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));
			// The listener reads branch_color_sample each time it paints, so a redraw after
			// updateImages shows the new picture; while the field is null nothing is drawn over
			// the white background.
			branch_sample_canvas.addPaintListener(new PaintListener()
			{					
				public void paintControl(PaintEvent e)
				{
					if(branch_color_sample != null)
					{
						e.gc.drawImage(branch_color_sample, 0, 0);
					}
				}
			});
			grid_data = new GridData(GridData.FILL_BOTH);
			// Fixed 280 by 90 size hint for the sample area.
			grid_data.widthHint = 280;
			grid_data.heightHint = 90;
			branch_sample_canvas.setLayoutData(grid_data);
			
			// add control for using custom colors for machine instruction completion proposals
			Composite color_comp = new Composite(main_comp, SWT.NONE);
			GridLayout color_layout = new GridLayout();
			color_layout.numColumns = 2;
			color_comp.setLayout(color_layout);
			
			use_color_button = new Button(color_comp, SWT.CHECK);
			use_color_button.setText(S_USE_CUSTOM_COLOR);
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
			grid_data.horizontalSpan = 2;
			use_color_button.setLayoutData(grid_data);
			use_color_button.addListener(SWT.Selection, this);
			
			if(((HLAsmParser) current_parser).getInstructionColoring() == true)
			{
				use_color_button.setSelection(true);
			}
			else
			{
				use_color_button.setSelection(false);
			}
			
			Label color_sample = new Label(color_comp, SWT.NONE);
			color_sample.setText(S_SAMPLE);
			grid_data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING | GridData.VERTICAL_ALIGN_BEGINNING);
			color_sample.setLayoutData(grid_data);
			
			custom_color_canvas = new Canvas(color_comp, SWT.BORDER);
			custom_color_canvas.setBackground(getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));
			custom_color_canvas.addPaintListener(new PaintListener()
			{					
				public void paintControl(PaintEvent e)
				{
					if(custom_color_sample != null)
					{
						e.gc.drawImage(custom_color_sample, 0, 0);
					}
				}
			});
			
			grid_data = new GridData(GridData.FILL_BOTH);
			grid_data.widthHint = 280;
			grid_data.heightHint = 90;
			custom_color_canvas.setLayoutData(grid_data);
			
			// Runs only after both checkboxes hold their initial state, because updateImages reads
			// their selection to choose each image.
			updateImages();
		}
		else
		{
			// the file the user attempted to change properties for wasn't a tpf file
			GridLayout layout = new GridLayout();
			main_comp.setLayout(layout);
			
			Label error_msg = new Label(main_comp, SWT.NONE);
			error_msg.setText(S_NOT_TPF_FILE);
		}
		
		WorkbenchHelp.setHelp(main_comp,TPFLpexEditorResources.getHelpResourceString("TPFparser"));
		
		return main_comp;
	}
	
	/**
	 * Picks the ON or OFF sample for each checkbox independently and forces a repaint; both
	 * checkboxes and both canvases must already exist.
	 */
	private void updateImages()
	{
		// update images for branch selection
		if(use_branch_button.getSelection() == true)
		{
			branch_color_sample = TPFImages.getImageWithKey("PARSER_BRANCH_COLOR_ON");
			branch_sample_canvas.redraw();
		}
		else
		{
			branch_color_sample = TPFImages.getImageWithKey("PARSER_BRANCH_COLOR_OFF");
			branch_sample_canvas.redraw();
		}
		
		// update images for machine instruction color selection
		if(use_color_button.getSelection() == true)
		{
			custom_color_sample = TPFImages.getImageWithKey("PARSER_CUSTOM_COLOR_ON");
			custom_color_canvas.redraw();
		}
		else
		{
			custom_color_sample = TPFImages.getImageWithKey("PARSER_CUSTOM_COLOR_OFF");
			custom_color_canvas.redraw();
		}
	}
	
	/**
	 * Both checkboxes lead to the same full image refresh; the save and clear buttons lead to the
	 * property writers.
	 */
	public void handleEvent(Event e)
	{
		Widget source = e.widget;
		
		if(source.equals(use_branch_button))
		{
			updateImages();
		}
		else if(source.equals(use_color_button))
		{
			updateImages();
		}
		else if(source.equals(save_custom_defaults))
		{
			// on the file level override pages this button
			// saves the custom properties as the default properties for this file
			processSaveCustomDefaults();
		}
		else if(source.equals(clear_custom_defaults))
		{
			// on the file level override pages this button clears the custom
			// default properties
			processClearCustomDefaults();
		}
	}
	
	/**
	 * Loads the parser's stored "default.*" properties rather than fixed values. A missing value
	 * is turned into an empty string, which gives no PUT level, default case and both colorings
	 * off. The sample images are refreshed at the end because setSelection here fires no selection
	 * event.
	 */
	protected void performDefaults()
	{
		if(is_tpf_parser_file == true)
		{
			String default_value = null;
			
			// set the default value for put levels
			default_value = ((HLAsmParser) current_parser).getPropertyDefault("default.tpf_put_level");

			if(default_value == null)
			{
				default_value = "";
			}
			
			int put = -1;
			
			try
			{
				// For example, "25" parses to 25 and selects combo index 15, while "" or "abc"
				// throws, so put stays -1 and index 0 is selected.
				put = Integer.parseInt(default_value);
			}
			catch(Exception exception)
			{
				// a missing or invalid default leaves no PUT level selected
			}
			
			selectPUTLevel(put);
			
			// set the default value for case sensitivity
			default_value = ((HLAsmParser) current_parser).getPropertyDefault("default.case_level");

			if(default_value == null)
			{
				default_value = "";
			}
			
			// setCaseLevel matches only the exact strings ALL_CASE and NO_CASE; anything else,
			// including "", selects default case.
			setCaseLevel(default_value);
			
			// set the default value for using branch coloring
			default_value = ((HLAsmParser) current_parser).getPropertyDefault("default.branch_coloring");

			if(default_value == null)
			{
				default_value = "";
			}
			
			// The match ignores case, so "on" and "On" also turn branch coloring on.
			if(default_value.compareToIgnoreCase("ON") == 0)
			{
				use_branch_button.setSelection(true);
			}
			else
			{
				use_branch_button.setSelection(false);
			}
			
			// set the default value for using custom instruction coloring
			default_value = ((HLAsmParser) current_parser).getPropertyDefault("default.instruction_coloring");

			if(default_value == null)
			{
				default_value = "";
			}
			
			if(default_value.compareToIgnoreCase("ON") == 0)
			{
				use_color_button.setSelection(true);
			}
			else
			{
				use_color_button.setSelection(false);
			}
			
			updateImages();
		}
	}
	
	public boolean performOk()
    {
		// save all the changes here and re-parse the file
		if(is_tpf_parser_file == true && current_parser != null)
		{
			// All four settings are handed to the parser first, and a single re-parse then
			// follows.
			current_parser.setPUTLevel(getPUTLevel(), true, false);
			((HLAsmParser) current_parser).setCaseSensitivityLevel(getCaseLevel(), true, false);
			((HLAsmParser) current_parser).setBranchColoring(use_branch_button.getSelection(), true, false);
			((HLAsmParser) current_parser).setInstructionColoring(use_color_button.getSelection(), true, false);
			
			((HLAsmParser) current_parser).performReParse();
		}
		
        // The parent class result decides whether the page may close.
        return super.performOk();
    }
	
	/**
	 * Returns 1 for all case, 3 for no case and 2 otherwise; the null checks mean that, before the
	 * buttons exist, the result is 2.
	 */
	private int getCaseLevel()
	{
		if(all_case_button != null && all_case_button.getSelection() == true)
		{
			return 1;
		}
		else if(no_case_button != null && no_case_button.getSelection() == true)
		{
			return 3;
		}
		else
		{
			// default to default case in case of an error
			return 2;
		}
	}
	
	/**
	 * Each branch clears the other two radios explicitly, because calling setSelection on an SWT
	 * radio button does not deselect its siblings.
	 */
	private void setCaseLevel(String level)
	{
		if("ALL_CASE".equals(level))
		{
			all_case_button.setSelection(true);
			no_case_button.setSelection(false);
			default_case_button.setSelection(false);
		}
		else if("NO_CASE".equals(level))
		{
			no_case_button.setSelection(true);
			all_case_button.setSelection(false);
			default_case_button.setSelection(false);
		}
		else
		{
			// default for default case
			default_case_button.setSelection(true);
			all_case_button.setSelection(false);
			no_case_button.setSelection(false);
		}
	}
	
	/**
	 * The combo ends up holding "no PUT level" and then "11" through "1000", in that order.
	 */
	private void populatePUTLevels()
    {
    	// set the put level combo box to say no PUT level set
    	put_value_selector.add(S_NO_PUT_LEVEL);
    	
    	// add in all the default values
    	for(int i = MIN_PUT_LEVEL; i <= MAX_PUT_LEVEL; i++)
    	{
    		put_value_selector.add(String.valueOf(i));
    	}
    }
    
    /**
     * Values outside 11 to 1000, such as -1, 5 or 1001, select index 0; level 25 selects index (25
     * - 11) + 1 = 15, which holds "25".
     */
    private void selectPUTLevel(int level)
    {
    	if(level < MIN_PUT_LEVEL || level > MAX_PUT_LEVEL)
    	{
    		// either there isn't a PUT level associated with this variable,
    		// or the put level is invalid so default to No PUT level
    		// which is the first item in the combo box
    		put_value_selector.select(0);
    	}
    	else
    	{
    		// select the entry in the combo box based on the postion and
    		// the size of the default entry, and the lowest value in the list
    		int index = (level - MIN_PUT_LEVEL) + 1;
    		put_value_selector.select(index);
    	}
    }
    
    /**
     * This reverses selectPUTLevel: index 15 gives 15 + 11 - 1 = 25, while index 0 or no selection
     * (-1) gives -1.
     */
    private int getPUTLevel()
    {
    	int put = -1;
    	int selected_index = put_value_selector.getSelectionIndex();
    	if(selected_index > 0)
    	{
    		put = (selected_index + MIN_PUT_LEVEL) - 1;
    	}
    	
    	return put;
    }
    
    /**
     * Adds one column to the parent's layout so the new composite gets its own cell in the button
     * bar; the cast requires that the parent uses a GridLayout.
     */
    protected void contributeButtons (Composite parent)
    {
    	// add two buttons to the button bar for storing set values as default values
    	((GridLayout) parent.getLayout()).numColumns++;
    	
        Composite button_comp = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        button_comp.setLayout(layout);
        grid_data = new GridData(GridData.FILL_BOTH);
        button_comp.setLayoutData(grid_data);
        
         // add new buttons
         save_custom_defaults = new Button(button_comp, SWT.PUSH);
         save_custom_defaults.setText(S_SAVE_CUSTOM_DEFAULTS);
         grid_data = new GridData(GridData.FILL_BOTH);
         save_custom_defaults.setLayoutData(grid_data);
         save_custom_defaults.addListener(SWT.Selection, this);
         
         clear_custom_defaults = new Button(button_comp, SWT.PUSH);
         clear_custom_defaults.setText(S_CLEAR_CUSTOM_DEFAULTS);
         grid_data = new GridData(GridData.FILL_BOTH);
         clear_custom_defaults.setLayoutData(grid_data);
         clear_custom_defaults.addListener(SWT.Selection, this);
    }
    
    /**
     * Stores the current widget values, not the last applied ones, under the same keys that
     * performDefaults reads. With no PUT level, "-1" is stored, which performDefaults parses back
     * to -1 and so to index 0. Case is read back only as ALL_CASE or NO_CASE.
     */
    private void processSaveCustomDefaults()
    {
    	if(is_tpf_parser_file == true && current_parser != null)
		{
			((LpexCommonParser) current_parser).setProperty("default.tpf_put_level",
					String.valueOf(this.getPUTLevel()));
			((LpexCommonParser) current_parser).setProperty("default.case_level", 
					((HLAsmParser) current_parser).convertCaseToString(getCaseLevel()));
			((LpexCommonParser) current_parser).setProperty("default.branch_coloring", 
					((HLAsmParser) current_parser).convertBooleanToOnOff(use_branch_button.getSelection()));
			((LpexCommonParser) current_parser).setProperty("default.instruction_coloring", 
					((HLAsmParser) current_parser).convertBooleanToOnOff(use_color_button.getSelection()));
		}
    }
    
    /**
     * Sets all four default keys to null; if the parser then reports null for them,
     * performDefaults falls back to no PUT level, default case and both colorings off.
     */
    private void processClearCustomDefaults()
    {
    	if(is_tpf_parser_file == true && current_parser != null)
		{
			((LpexCommonParser) current_parser).setProperty("default.tpf_put_level",
					null);
			((LpexCommonParser) current_parser).setProperty("default.case_level", 
					null);
			((LpexCommonParser) current_parser).setProperty("default.branch_coloring", 
					null);
			((LpexCommonParser) current_parser).setProperty("default.instruction_coloring", 
					null);
		}
    }
}
