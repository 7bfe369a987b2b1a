/*
 * Builds a per-file preference page for an LPEX view whose parser is a TPFHLAsmParserExtended,
 * where the user picks a case-sensitivity level and turns branch and instruction coloring on or
 * off, with a sample image previewing each coloring choice. The constructor captures the parser,
 * and createContents builds controls seeded from the parser's current settings. The page itself
 * listens for Selection events, refreshing previews or saving and clearing custom defaults.
 * performDefaults loads the parser's stored "default.*" properties back into the controls, and
 * performOk pushes the control state into the parser and reparses. When the view's parser is of
 * another type, the page shows only a message and the guarded actions are skipped.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.lpex.core.LpexParser;
import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.common.TPFImages;
import com.ibm.tpf.lpex.tpfhlasm.TPFHLAsmParserExtended;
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
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.help.IWorkbenchHelpSystem;

/**
 * Registered as the Selection listener on the two coloring checkboxes and the two custom-default
 * buttons, so handleEvent has to dispatch on whichever widget fired the event.
 */
public class FileLevelPrefPage extends PreferencePage implements Listener
{
    // constants
    private static final int PUT_COMBO_WIDTH = 100;
    // members
    boolean is_tpf_parser_file;
    /**
     * Set only when the view's parser is a TPFHLAsmParserExtended and null otherwise; the
     * constructor sets is_tpf_parser_file true exactly when it sets this to a non-null parser.
     */
    TPFHLAsmParserExtended current_parser;
    // constants
    static final int RADIO_BUTTON_INDENT = 3;
    /**
     * Range of PUT levels offered in the combo: populatePUTLevels adds one entry per value from
     * MIN to MAX inclusive after a leading no-level entry, so with 0 and 1000 the combo holds 1002
     * items.
     */
    static final int MAX_PUT_LEVEL       = 1000;
    static final int MIN_PUT_LEVEL       = 0;
    // controls
    Combo  put_value_selector;
    
    //zTPF or TPF 4.1
    Button   tpf41RadioButtons;
    /**
     * Both radio buttons are matched against event sources in handleEvent;
     * updateControlAvailability reads the zTPF one, and while it is null the PUT controls stay
     * enabled.
     */
    Button   ztpfRadioButton;
    
    
    /**
     * Each canvas draws its matching image at the origin through a paint listener set up in
     * createContents; updateImages swaps the image and then calls redraw.
     */
    Canvas branch_sample_canvas;
    Canvas custom_color_canvas;
    /**
     * Fetched by key from TPFImages in updateImages and null until the first call, a case the
     * paint listeners check for.
     */
    Image branch_color_sample;
    Image custom_color_sample;

    Button no_case_button;
    Button default_case_button;
    Button all_case_button;
    Button use_branch_button;
    Button use_color_button;

    /**
     * Scratch layout-data field that is reassigned for every control, with a new GridData built
     * before each setLayoutData, so no two controls share one instance.
     */
    GridData grid_data;

    Button save_custom_defaults;   // SAVE THE CURRENT PREFERENCE PAGE SETTINGS
                                   // AS DEFAULTS
    Button clear_custom_defaults;  // CLEARS ALL SAVED  CUSTOM DEFAULTS,
                                   // RETURNING THE PREFERENCE ACTION TO USE
                                   // THE ESTABLISHED DEFAULTS

    // captions
    Label putLevelPrompt;
    
    
    /**
     * All captions are looked up once from the resource bundle when the class loads, each under a
     * page-specific message key.
     */
    private static final String 
    S_PUT_LEVEL_PROMPT          = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_PUT_LEVEL_PROMPT" );
    private static final String 
    S_CASE_LEVEL_PROMPT         = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_CASE_LEVEL_PROMPT" );
    private static final String 
    S_CASE_NONE                 = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_CASE_NONE" );
    private static final String 
    S_CASE_DEFAULT              = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_CASE_DEFAULT" );
    private static final String 
    S_CASE_ALL                  = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_CASE_ALL" );
    private static final String 
    S_USE_BRANCH_COLOR          = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_USE_BRANCH_COLOR" );
    private static final String 
    S_USE_CUSTOM_COLOR          = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_USE_CUSTOM_COLOR" );
    private static final String 
    S_SAMPLE                    = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_SAMPLE" );
    private static final String 
    S_NOT_TPF_FILE              = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_NOT_TPF_FILE" );
    private static final String 
    S_NO_PUT_LEVEL              = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_NO_PUT_LEVEL" );
    private static final String 
    S_SAVE_CUSTOM_DEFAULTS      = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_SAVE_CUSTOM_DEFAULTS" );
    private static final String 
    S_CLEAR_CUSTOM_DEFAULTS     = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_CLEAR_CUSTOM_DEFAULTS" );
    /**
     * Title template containing a {#} marker that the constructor fills with the file name.
     */
    private static final String 
    S_FILE_LEVEL_PREF_PAGE_TITLE = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.S_FILE_LEVEL_PREF_PAGE_TITLE" );
    
    private static final String
    S_TPF_VERSION_PROMPT          = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.tpfVersion" );
    public static final String
    S_VERSION_41 = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.version4.1" );
    public static final String
    S_VERSION_zTPF = TPFLpexEditorResources.getMessage( "FileLevelPrefPage.versionzTPF" );
    

    // METHODS

    /////////////////////////////////////////
    // Constructor
    /////////////////////////////////////////
    public FileLevelPrefPage( LpexView file_view )
    {
        // save copy of current parser (if this is a TPF parser file)
        LpexParser file_parser = file_view.parser();
        // The instanceof test already rejects null, so a missing parser also lands in the
        // non-parser branch.
        if((file_parser != null) && 
           (file_parser instanceof TPFHLAsmParserExtended))
        {
            is_tpf_parser_file = true;
            current_parser = (TPFHLAsmParserExtended)file_parser;
        }
        else
        {
            is_tpf_parser_file = false;
            current_parser = null;
        }
        // initialize the preference page title (substitute file name
        // into the basic title)
        String[] variables = { file_view.query("name") };
        // The view's "name" query supplies the single value for the {#} marker in the title
        // template.
        setTitle(ExtendedString.substituteVariables
                     ("{#}",S_FILE_LEVEL_PREF_PAGE_TITLE,variables));
    }

    /////////////////////////////////////////
    // createContents() - create dialog controls
    /////////////////////////////////////////
    protected Control createContents(Composite parent)
    {
        // create the main composite and layout
        Composite main_comp = new Composite(parent, SWT.NONE);

        // check for a TPF parser file
        if (is_tpf_parser_file && current_parser != null)
        {
            /////////////////////////////
            // Line 0. Main composite
            ///////////////////////////////
            GridLayout layout = new GridLayout();
            main_comp.setLayout(layout);
            grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
            main_comp.setLayoutData(grid_data);
            
            // first line is a group of case processing level radio buttons
            Composite case_level_comp = new Composite(main_comp, SWT.NONE);
            GridLayout case_level_layout = new GridLayout();
            grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
            grid_data.horizontalSpan = 2;
            case_level_comp.setLayoutData(grid_data);
            case_level_comp.setLayout(case_level_layout);
            Label case_prompt_label = new Label(case_level_comp, SWT.NONE);
            case_prompt_label.setText(S_CASE_LEVEL_PROMPT);
            no_case_button = new Button(case_level_comp, SWT.RADIO|SWT.LEFT);
            no_case_button.setText(S_CASE_NONE);
            grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
            grid_data.horizontalIndent = RADIO_BUTTON_INDENT;
            no_case_button.setLayoutData(grid_data);
            default_case_button = new Button(case_level_comp, SWT.RADIO|SWT.LEFT);
            default_case_button.setText(S_CASE_DEFAULT);
            grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
            grid_data.horizontalIndent = RADIO_BUTTON_INDENT;
            default_case_button.setLayoutData(grid_data);
            all_case_button = new Button(case_level_comp, SWT.RADIO|SWT.LEFT);
            all_case_button.setText(S_CASE_ALL);
            grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
            grid_data.horizontalIndent = RADIO_BUTTON_INDENT;
            all_case_button.setLayoutData(grid_data);
            // Maps the parser's numeric level to a radio button. A level of 1 selects all case and
            // 3 selects no case. Any other value, including 2, selects the default button;
            // getCaseLevel applies the reverse mapping.
            switch(current_parser.getCaseSensitivityLevel()) {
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

            // second line is the use branch color display check button
            // and the sample image
            Composite branch_comp = new Composite(main_comp, SWT.NONE);
            GridLayout branch_layout = new GridLayout();
            branch_layout.numColumns = 2;
            branch_comp.setLayout(branch_layout);
            use_branch_button = new Button(branch_comp, SWT.CHECK);
            use_branch_button.setText(S_USE_BRANCH_COLOR);
            grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
            grid_data.horizontalSpan = 2;
            use_branch_button.setLayoutData(grid_data);
            // The page handles this toggle itself, so the sample image follows the checkbox state
            // as the user clicks.
            use_branch_button.addListener(SWT.Selection, this);
            // Starts from the parser's current branch coloring, not from the stored defaults that
            // performDefaults reads.
            if(current_parser.getBranchColoring()) {
                use_branch_button.setSelection(true);
            } else {
                use_branch_button.setSelection(false);
            }
            Label branch_sample = new Label(branch_comp, SWT.NONE);
            branch_sample.setText(S_SAMPLE);
            grid_data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_BEGINNING);
            branch_sample.setLayoutData(grid_data);
            branch_sample_canvas = new Canvas(branch_comp, SWT.BORDER);
            // The white background is what shows while no sample image is assigned.
            branch_sample_canvas.setBackground(
                getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));
            branch_sample_canvas.addPaintListener(new PaintListener() {
                public void paintControl(PaintEvent event) {
                    // The null check covers a paint that arrives before updateImages has assigned
                    // an image.
                    if(branch_color_sample != null) {
                        event.gc.drawImage(branch_color_sample,0,0); 
                    }
                }
            });
            grid_data = new GridData(GridData.FILL_BOTH);
            grid_data.widthHint = 280;
            grid_data.heightHint = 90;
            branch_sample_canvas.setLayoutData(grid_data);
            

            // third line is the use custom color display check button
            // and the sample image
            Composite color_comp = new Composite(main_comp, SWT.NONE);
            GridLayout color_layout = new GridLayout();
            color_layout.numColumns = 2;
            color_comp.setLayout(color_layout);
            use_color_button = new Button(color_comp, SWT.CHECK);
            use_color_button.setText(S_USE_CUSTOM_COLOR);
            grid_data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
            grid_data.horizontalSpan = 2;
            use_color_button.setLayoutData(grid_data);
            // Like the branch checkbox, this one routes its clicks to handleEvent so the custom
            // color sample image is swapped as well.
            use_color_button.addListener(SWT.Selection, this);
            if(current_parser.getInstructionColoring()) {
                use_color_button.setSelection(true);
            } else {
                use_color_button.setSelection(false);
            }
            Label color_sample = new Label(color_comp, SWT.NONE);
            color_sample.setText(S_SAMPLE);
            grid_data = new GridData(GridData.HORIZONTAL_ALIGN_BEGINNING|GridData.VERTICAL_ALIGN_BEGINNING);
            color_sample.setLayoutData(grid_data);
            custom_color_canvas = new Canvas(color_comp, SWT.BORDER);
            custom_color_canvas.setBackground(
                getShell().getDisplay().getSystemColor(SWT.COLOR_WHITE));
            custom_color_canvas.addPaintListener(new PaintListener() {
                public void paintControl(PaintEvent event) {
                    if(custom_color_sample != null) {
                        event.gc.drawImage(custom_color_sample,0,0); 
                    }
                }
            });
            grid_data = new GridData(GridData.FILL_BOTH);
            grid_data.widthHint = 280;
            grid_data.heightHint = 90;
            custom_color_canvas.setLayoutData(grid_data);
            // Must come after both checkboxes and both canvases exist, since updateImages reads
            // the checkbox selections and redraws the canvases.
            updateImages();
            
            // Changes nothing unless the PUT combo exists and has not been disposed.
            updateControlAvailability();
        }
        else
        {
            // PAGE EMPTY -- NOT A TPF FILE
            GridLayout layout = new GridLayout();
            // Non-parser files get a single message label and none of the option controls, which
            // is why later methods test the flag before touching those controls.
            main_comp.setLayout(layout);
            Label empty = new Label(main_comp, SWT.NONE);
            empty.setText(S_NOT_TPF_FILE);
        }
        
         // Attaches the help context to both kinds of page, skipping it when the workbench lookup
         // returns null.
         IWorkbench workbench = PlatformUI.getWorkbench();
         if(workbench != null)
         {
           IWorkbenchHelpSystem helpSystem = workbench.getHelpSystem();
           helpSystem.setHelp(main_comp, TPFLpexEditorResources.getHelpResourceString("TPFparser"));
         }
        return main_comp;
    }
    
    /**
     * Enables the PUT prompt and combo unless the zTPF radio button exists and is selected.
     * Nothing changes unless the combo is non-null and not disposed, and putLevelPrompt is then
     * expected to exist alongside it.
     */
    private void updateControlAvailability()
    {
        boolean enablePUTControls = true;
        
        //only do this if zTPF is selected
        if(ztpfRadioButton !=null)
        {
            if(ztpfRadioButton.getSelection())
            {
                enablePUTControls = false;
            }
        }
                     
        if(put_value_selector!=null&&(!put_value_selector.isDisposed()))  
        {
            put_value_selector.setEnabled(enablePUTControls);
            putLevelPrompt.setEnabled(enablePUTControls);
        }
    }
        
    /**
     * Picks the ON or OFF sample image for each checkbox and redraws both canvases, so a single
     * call refreshes both previews whichever checkbox changed. It needs the checkboxes and
     * canvases built by createContents.
     */
    private void updateImages()
    {
        if(use_branch_button.getSelection()) {
            branch_color_sample = TPFImages.getImageWithKey(
                "PARSER_BRANCH_COLOR_ON");
            branch_sample_canvas.redraw();
        } else {
            branch_color_sample = TPFImages.getImageWithKey(
                "PARSER_BRANCH_COLOR_OFF");
            branch_sample_canvas.redraw();
        }
        if(use_color_button.getSelection()) {
            custom_color_sample = TPFImages.getImageWithKey(
                "PARSER_CUSTOM_COLOR_ON");
            custom_color_canvas.redraw();
        } else {
           custom_color_sample = TPFImages.getImageWithKey(
                "PARSER_CUSTOM_COLOR_OFF");
            custom_color_canvas.redraw();
        }
    }

    ////////////////////////////////
    public void handleEvent(Event e) 
    ////////////////////////////////
    {
        // Widget does not override equals, so comparing against a field that was never assigned
        // (null) yields false and cannot match by accident.
        Widget source = e.widget;
        if(source.equals(use_branch_button)) {
            updateImages();
        } else if(source.equals(use_color_button)) {
            updateImages();
        } else if(source.equals(save_custom_defaults)) {
            processSaveCustomDefaults();
        } else if(source.equals(clear_custom_defaults)) {
            processClearCustomDefaults();
        }
        else if(source.equals(tpf41RadioButtons))
        {
            updateControlAvailability();
        }
        else if(source.equals(ztpfRadioButton))
        {
            updateControlAvailability();
        }
    }

    //////////////////////////////
    protected void performDefaults()
    //////////////////////////////
    {
        // set the dialog controls to defaults
        if(is_tpf_parser_file) {
            // PUT level
        	String default_value = null;
            // A missing default becomes an empty string, which fails to parse and leaves put at
            // -1; selectPUTLevel then picks the no-level entry at index 0. A stored "25" would
            // select index 26 instead.
            default_value = 
                current_parser.getPropertyDefault("default.tpf_put_level");
            if(default_value==null) { default_value = ""; }
            int put = -1;
            try {
                put = Integer.parseInt(default_value);
            } catch (Exception e) {
                // just use initialized value of -1;
            }
            selectPUTLevel(put);
            // case level
            default_value = 
                current_parser.getPropertyDefault("default.case_level");
            if(default_value==null) { default_value = ""; }
            // setCaseLevel treats any value other than ALL_CASE or NO_CASE, including the empty
            // string from a missing default, as the default case level.
            setCaseLevel(default_value);
            // branch color
            default_value = 
                current_parser.getPropertyDefault("default.branch_coloring");
            if(default_value==null) { default_value = ""; }
            // Matches "ON" regardless of case, the text convertBooleanToOnOff writes, so a saved
            // true restores a checked box. Any other value, including a missing one, leaves the
            // box unchecked.
            if(default_value.compareToIgnoreCase("ON") == 0) {
                use_branch_button.setSelection(true);
            } else {
                use_branch_button.setSelection(false);
            }
            // instruction color
            default_value = 
                current_parser.getPropertyDefault("default.instruction_coloring");
            if(default_value==null) { default_value = ""; }
            if(default_value.compareToIgnoreCase("ON") == 0) {
                use_color_button.setSelection(true);
            } else {
                use_color_button.setSelection(false);
            }
            // Needed because setSelection called from code does not send a Selection event, so
            // handleEvent would not refresh the previews on its own.
            updateImages();
        }
    }
    
    ////////////////
    public boolean performOk()
    ////////////////
    {
        // Sends the case level and both coloring flags to the parser before the reparse, so the
        // reparse runs with the new settings.
        if (is_tpf_parser_file  && current_parser != null) {
            // update the case level
            current_parser.setCaseSensitivityLevel(getCaseLevel(), true, false);
            // update the branch and instruction coloring
            current_parser.setBranchColoring(
                use_branch_button.getSelection(), true, false);
            current_parser.setInstructionColoring(
                use_color_button.getSelection(), true, false);
            // parse the document and display the new page data
            current_parser.performReParse();
        }
        // call the parent class to perform ok processing
        return super.performOk();
    }

    //////////////////////////////
    private int getCaseLevel()
    //////////////////////////////
    {
        // 1 = all case, 3 = no case, 2 = default case
        if(all_case_button != null && all_case_button.getSelection()) {
            // The null checks let this run on a page without radio buttons, in which case it falls
            // through to the default level 2.
            return 1;
        } else if (no_case_button != null && no_case_button.getSelection()) {
            return 3;
        } else {
            return 2;
        }          
    }

    /////////////////////////////////
    private void setCaseLevel(String level)
    /////////////////////////////////
    {
        // All three buttons are set explicitly because a programmatic setSelection on one radio
        // button does not clear its siblings.
        if("ALL_CASE".equals(level)) {
            all_case_button.setSelection(true);
            no_case_button.setSelection(false);
            default_case_button.setSelection(false);
        } else if ("NO_CASE".equals(level)) {
            no_case_button.setSelection(true);
            all_case_button.setSelection(false);
            default_case_button.setSelection(false);
        } else {
            default_case_button.setSelection(true);
            all_case_button.setSelection(false);
            no_case_button.setSelection(false);
        }          
    }
    
    ///////////////////////////////
    private void populatePUTLevels()
    ///////////////////////////////
    {
        // first entry means no PUT level, followed by the values
        put_value_selector.add(S_NO_PUT_LEVEL);
        // Index 0 holds the no-level entry, so the value at index i is i - 1 + MIN_PUT_LEVEL;
        // selectPUTLevel and getPUTLevel both depend on this layout.
        for(int i = MIN_PUT_LEVEL; i <= MAX_PUT_LEVEL; i++) {
            put_value_selector.add(String.valueOf(i));
        }
    }

    ///////////////////////////////
    private void selectPUTLevel(int level)
    ///////////////////////////////
    {
        // Returns without effect when the combo has not been built.
        if(put_value_selector == null) {
            return;
        }
        if(level >= MIN_PUT_LEVEL && level <= MAX_PUT_LEVEL) {
            // Shifts one past the no-level entry, so level 7 with MIN_PUT_LEVEL 0 gives index 8.
            // Out-of-range values, such as the -1 that performDefaults uses for a missing default,
            // select index 0.
            int index = level-MIN_PUT_LEVEL+1;
            put_value_selector.select(index);
        } else {
            put_value_selector.select(0);
        }
    }
    
    ///////////////////////////
    private int getPUTLevel()
    ///////////////////////////
    {
        // A result of -1 means no PUT level; it is returned when the combo is missing and when no
        // real level is selected.
        int put = -1;
        if(put_value_selector == null) {
            return put;
        }
        // getSelectionIndex gives -1 when nothing is selected and 0 for the no-level entry. Both
        // fail the test below and keep -1, while index 8 maps back to level 7.
        int selected_index = put_value_selector.getSelectionIndex();
        // selected_index == 0 implies no explicit PUT level was specified
        if(selected_index > 0) {
            // correct selected_index to return the integer value of the put level
            put = selected_index+MIN_PUT_LEVEL-1;
        }
        return put;
    }
    
    ////////////////////////////////////////////////////////////////////////
    protected void contributeButtons(Composite parent) 
    //////////////////////////////////////////////////////////////////////
    {
        // increment the number of columns in the parent's grid layout
        ((GridLayout)parent.getLayout()).numColumns++;

        // The parent's layout gains one column just above so this composite sits beside the page's
        // standard buttons; the cast requires the parent to use a GridLayout.
        Composite button_comp = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        button_comp.setLayout(layout);
        grid_data = new GridData(GridData.FILL_BOTH);
        button_comp.setLayoutData(grid_data);

        // Both buttons send their clicks through handleEvent to the save and clear handlers.
        save_custom_defaults = new Button(button_comp, SWT.PUSH);
        save_custom_defaults.setText(S_SAVE_CUSTOM_DEFAULTS);
        grid_data = new GridData(GridData.FILL_BOTH);
        save_custom_defaults.setLayoutData(grid_data);
        save_custom_defaults.addListener(SWT.Selection, this);
        
        clear_custom_defaults = new Button(button_comp, 
                                           SWT.PUSH);
        clear_custom_defaults.setText(S_CLEAR_CUSTOM_DEFAULTS);
        grid_data = new GridData(GridData.FILL_BOTH);
        clear_custom_defaults.setLayoutData(grid_data);
        clear_custom_defaults.addListener(SWT.Selection, this);
   }
    
    //////////////////////////////////
    private void processSaveCustomDefaults()
    //////////////////////////////////
    {
        // SAVE THE CURRENT PAGE SETTINGS AS CUSTOM DEFAULTS
        // FOR THIS PARSER
        
        // check to see if this is a TPF parser view
        if(is_tpf_parser_file  && current_parser != null) {
            // Writes the four keys that performDefaults reads back. The PUT level is stored as its
            // number, or as -1 when none is chosen, and performDefaults maps -1 back to the
            // no-level entry.
            current_parser.setProperty("default.tpf_put_level",
                String.valueOf(getPUTLevel()));
            // convertCaseToString turns the 1, 2 or 3 from getCaseLevel into the text stored under
            // this key.
            current_parser.setProperty("default.case_level",
                current_parser.convertCaseToString(getCaseLevel()));
            current_parser.setProperty("default.branch_coloring",
                convertBooleanToOnOff(use_branch_button.getSelection()));
            current_parser.setProperty("default.instruction_coloring",
                convertBooleanToOnOff(use_color_button.getSelection()));            
        }
    }
    
    ////////////////////////////////////
    private void processClearCustomDefaults()
    ////////////////////////////////////
    {
        // CLEAR ALL CUSTOM DEFAULTS IN THE PREFERENCE TABLE FOR THIS PARSER
        
        // check to see if this is a TPF parser file
        if(is_tpf_parser_file  && current_parser != null) {
            // Passes null for exactly the four keys that processSaveCustomDefaults writes.
            current_parser.setProperty("default.tpf_put_level", null);
            current_parser.setProperty("default.case_level", null);
            current_parser.setProperty("default.branch_coloring", null);
            current_parser.setProperty("default.instruction_coloring",null);
        }
    }
    
    /////////////////////////////////////////////////
    private static String convertBooleanToOnOff(boolean value)
    ///////////////////////////////////////////////////
    {
        // Produces the ON/OFF text that performDefaults compares against, ignoring case.
        return (value) ? "ON" : "OFF";
    }
}
