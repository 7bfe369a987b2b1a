/*
 * Builds one tab of remote-compile option widgets in three groups: template, optimization and
 * floating point. Each combo, text field and per-group button array is recorded under a string key
 * in a shared Vector, which getList returns. createControl must run first; it builds the groups
 * and then calls enableFields to grey out widgets whose controlling checkbox is clear. Selection
 * events go to widgetSelected, which fills path fields from browse dialogs, keeps DFP and FLOAT
 * exclusive and recomputes enable state. isChanged compares widgets against the last_ snapshot, so
 * saveToLastValues must run before its first call.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.xlc;

import com.ibm.tpf.connectionmgr.browse.BrowseValidator;
import com.ibm.tpf.connectionmgr.browse.FilterGroup;
import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.targetsystems.model.compiler.AbstractRemoteCompileComposite;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileAdditionalPreferenceTab;
import com.ibm.tpf.core.util.BrowseUtil;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Acts as its own SelectionListener. Every button registered with this instance, including the two
 * browse buttons, reaches widgetSelected, which tells the sources apart by comparing object
 * references.
 */
public class XlcRemoteCompileAdditionalPreferenceTab implements IRemoteCompileAdditionalPreferenceTab, SelectionListener 
{

    /**
     * Widget fields stay null until createControl builds them. Each checkbox carries a string key
     * set through setData, and it enters the registry only inside its group's button array, never
     * as a separate entry.
     */
    private Button TEMPLATERECOMPILECheckbox;
    private Button TMPLPARSECheckbox;
    private Combo TMPLPARSECombo;
    /**
     * Entries arrive in creation order: template group first, then optimization, then floating
     * point. Within each group, combos and texts are added as they are built, and the group's
     * button array is added last. getList hands out this same instance.
     */
    private Vector<Object> list = new Vector<Object>();
    private Button TEMPLATEREGISTRYCheckbox;
    private Text TEMPLATEREGISTRYText;
    private Button TEMPLATEREGISTRYBrowseButton;
    /**
     * Two slots. Slot 0 starts as Boolean false, and isChanged sets it true when the template
     * registry text differs from its snapshot. Slot 1 is never assigned here and stays null. The
     * array travels inside the ItemWithArray that addWithArrayToList attaches to
     * TEMPLATEREGISTRYText.
     */
    private Object[] TEMPLATEREGISTRYarray_locationText;
    private Button BITFIELDCheckbox;
    private Combo BITFIELDCombo;
    private Button CHARSCheckbox;
    private Combo CHARSCombo;
    private Button DFPCheckbox;
    private Button ENUMCheckbox;
    private Combo ENUMCombo;
    private Button FLOATCheckbox;
    private Button ROUNDCheckbox;
    private Button HEXCheckbox;
    private Button FOLDCheckbox;
    private Button MAFCheckbox;
    private Button RRMCheckbox;
    private Button AFPCheckbox;
    private Button VOLATILECheckbox;
    private Button IEEECheckbox;
    private Button NCheckbox;
    private Button DNCheckbox;
    private Button MCheckbox;
    private Button DICheckbox;
    private Button PCheckbox;
    private Button DMCheckbox;
    private Button ZCheckbox;
    private Button DNACheckbox;
    private Button DNZCheckbox;
    private Button DPCheckbox;
    private Button DZCheckbox;
    /**
     * Passed to both remote browse dialogs; it stays null unless setViewerFilter is called before
     * a browse button is pressed.
     */
    private ViewerFilter _viewerFilter;
    private Button AGGRCOPYCheckbox;
    private Combo AGGRCOPYCombo;
    private Button ANSIALIASCheckbox;
    private Button ARCHITECTURECheckbox;
    private Combo ARCHITECTURECombo;
    private Button ASSERTCheckbox;
    private Combo ASSERTCombo;
    private Button COMPACTCheckbox;
    private Button HGPRCheckbox;
    private Button PRESERVECheckbox;
    private Button HOTCheckbox;
    private Button IGNERCheckbox;
    private Button INLINECheckbox;
    private Combo INLINE1Combo;
    private Combo INLINE2Combo;
    private Label INLINE1Label;
    private Label INLINE2Label;
    private Text INLINETText;
    /**
     * Captured at construction, so it names the thread that created the instance, not whichever
     * thread later calls addToList or validateEnableState; it is only handed to the trace writer.
     */
    private Thread thread = Thread.currentThread();
    private Text INLINELText;
    private Button LIBANSICheckbox;
    private Button MAXMEMCheckbox;
    private Text MAXMEMText;
    private Button OPTIMIZECheckbox;
    private Combo OPTIMIZECombo;
    private Button STRICTCheckbox;
    private Button STRCT_INDUCTIONCheckbox;
    private Button TUNECheckbox;
    private Combo TUNECombo;
    private Button UNROLLCheckbox;
    private Combo UNROLLCombo;
    private Button IPACheckbox;
    private Button LINKCheckbox;
    private Button ATTRIBUTECheckbox;
    private Button COMPRESSCheckbox;
    private Button GONUMBERCheckbox;
    private Button LISTCheckbox;
    private Button OPTIMIZEIPACheckbox;
    private Button XREFCheckbox;
    private Button DUPCheckbox;
    private Button ERCheckbox;
    private Button MAPCheckbox;
    private Button NCALCheckbox;
    private Button UPCASECheckbox;
    private Button PDF1Checkbox;
    private Button PDF2Checkbox;
    private Combo OBJECTCombo;
    private Button OBJECTCheckbox;
    private Button LEVELCheckbox;
    private Combo LEVELCombo;
    private Button CONTROLCheckbox;
    private Text CONTROLText;
    private Button PDFCheckbox;
    private Text PDFText;
    /**
     * Same two-slot layout as the template registry array, serving as the changed flag for the PDF
     * path text.
     */
    private Object[] PDFarray_locationText;
    private Button PDFBrowseButton;
    /**
     * Value returned by getID; the constructor replaces it only when given a non-null id.
     */
    private String _ID = "com.ibm.tpf.target.systems.buildandlinkoptions.advanced"; //$NON-NLS-1$
    
    /**
     * A null id keeps the default key. No widgets are created here; everything waits for
     * createControl.
     */
    public XlcRemoteCompileAdditionalPreferenceTab(AbstractRemoteCompileComposite composite,  String id) {
    	if (id != null) _ID = id;
	}

	/**
	 * The order of the three create calls fixes both the visual order of the groups and the order
	 * of entries in list. enableFields runs last because it reads widgets from all three groups,
	 * and its template-group lines have no null guard. The call also gives the new widgets a
	 * consistent starting enable state, since no selection event has fired yet.
	 */
	public Control createControl(Composite parent)
    {
        Composite additionalComposite = CommonControls.createComposite(parent);
        // create preference controls and default values
        
        createTemplateGroup(additionalComposite);
        // Optimization entries follow the template entries in list, so anything that reads the
        // registry by position sees this group second.
        createOptimizationGroup(additionalComposite);
        // Floating-point entries come last, with this group's button array as the final element of
        // list.
        createFloatingPointGroup(additionalComposite);
        enableFields();
       return additionalComposite;
    }

    /**
     * Checkboxes are collected in buttons and registered together under one key at the end, while
     * each combo and text is registered as soon as it is built. Only checkboxes whose state
     * enables or disables another widget get this instance as a listener; ANSIALIAS, COMPACT, HOT
     * and the rest have nothing depending on them.
     */
    private void createOptimizationGroup(Composite additionalComposite)
    {
        Group optimizeGroup =  CommonControls.createGroup(additionalComposite, 
        		TPFCoreAccessor.getString("RemoteCompilePreferencePage.optimization"), 5); //$NON-NLS-1$

        // Holds every checkbox of this group in creation order; it becomes the Button array
        // registered as Compile_Buttons_OPTIMIZE.
        List<Button> buttons = new ArrayList<Button>();
        
        ANSIALIASCheckbox = CommonControls.createCheckbox(optimizeGroup, "ANSIALIAS"); //$NON-NLS-1$
        ANSIALIASCheckbox.setData("Compile_Button_ANSIALIAS"); //$NON-NLS-1$
        buttons.add(ANSIALIASCheckbox);
        COMPACTCheckbox = CommonControls.createCheckbox(optimizeGroup, "COMPACT"); //$NON-NLS-1$
        COMPACTCheckbox.setData("Compile_Button_COMPACT"); //$NON-NLS-1$
        buttons.add(COMPACTCheckbox);
        HOTCheckbox = CommonControls.createCheckbox(optimizeGroup, "HOT"); //$NON-NLS-1$
        HOTCheckbox.setData("Compile_Button_HOT"); //$NON-NLS-1$
        buttons.add(HOTCheckbox);
        IGNERCheckbox = CommonControls.createCheckbox(optimizeGroup, "IGNER"); //$NON-NLS-1$
        IGNERCheckbox.setData("Compile_Button_IGNER"); //$NON-NLS-1$
        buttons.add(IGNERCheckbox);
        LIBANSICheckbox = CommonControls.createCheckbox(optimizeGroup, "LIBANSI"); //$NON-NLS-1$
        LIBANSICheckbox.setData("Compile_Button_LIBANSI"); //$NON-NLS-1$
        buttons.add(LIBANSICheckbox);
        STRICTCheckbox = CommonControls.createCheckbox(optimizeGroup, "STRICT"); //$NON-NLS-1$
        STRICTCheckbox.setData("Compile_Button_STRICT"); //$NON-NLS-1$
        buttons.add(STRICTCheckbox);
        STRCT_INDUCTIONCheckbox = CommonControls.createCheckbox(optimizeGroup, "STRCT_INDUCTION"); //$NON-NLS-1$
        // The data key spells STRICT_INDUCTION while the label spells STRCT_INDUCTION; the stored
        // key, not the label, is what the registry carries.
        STRCT_INDUCTIONCheckbox.setData("Compile_Button_STRICT_INDUCTION"); //$NON-NLS-1$
        buttons.add(STRCT_INDUCTIONCheckbox);

        // These empty labels hold no text; they only take up layout space before the next control.
        CommonControls.createLabel(optimizeGroup, "", 3);  //$NON-NLS-1$
        HGPRCheckbox = CommonControls.createCheckbox(optimizeGroup, "HGPR"); //$NON-NLS-1$
        HGPRCheckbox.setData("Compile_Button_HGPR"); //$NON-NLS-1$
        // HGPR listens because enableFields enables PRESERVE only while HGPR is selected.
        HGPRCheckbox.addSelectionListener(this);
        buttons.add(HGPRCheckbox);
        PRESERVECheckbox = CommonControls.createCheckbox(optimizeGroup, "PRESERVE"); //$NON-NLS-1$
        // Adding to buttons before calling setData makes no difference, because the list holds the
        // same object the key is attached to.
        buttons.add(PRESERVECheckbox);
        PRESERVECheckbox.setData("Compile_Button_PRESERVE"); //$NON-NLS-1$
        CommonControls.createLabel(optimizeGroup, "", 3);  //$NON-NLS-1$
        AGGRCOPYCheckbox = CommonControls.createCheckbox(optimizeGroup, "AGGRCOPY"); //$NON-NLS-1$
        AGGRCOPYCheckbox.setData("Compile_Button_AGGRCOPY"); //$NON-NLS-1$
        AGGRCOPYCheckbox.addSelectionListener(this);
        buttons.add(AGGRCOPYCheckbox);
        // select(0) makes the first item, OVERLAP, the default text. The combo stays greyed until
        // AGGRCOPY is checked.
        AGGRCOPYCombo = CommonControls.createCombo(optimizeGroup, true);
        AGGRCOPYCombo.setItems(new String[] {"OVERLAP", "NOOVERLAP"});  //$NON-NLS-1$  //$NON-NLS-2$
        AGGRCOPYCombo.select(0);
        AGGRCOPYCombo.setLayoutData(new GridData());
        // addComboToList copies the combo's items at call time, so setItems must come before this
        // call or the recorded item list would be empty.
        addComboToList("Compile_Combo_AGGRCOPY", AGGRCOPYCombo); //$NON-NLS-1$
        CommonControls.createLabel(optimizeGroup, "", 1);  //$NON-NLS-1$
        ARCHITECTURECheckbox = CommonControls.createCheckbox(optimizeGroup, "ARCHITECTURE"); //$NON-NLS-1$
        ARCHITECTURECheckbox.setData("Compile_Button_ARCHITECTURE"); //$NON-NLS-1$
        ARCHITECTURECheckbox.addSelectionListener(this);
        buttons.add(ARCHITECTURECheckbox);
        ARCHITECTURECombo = CommonControls.createCombo(optimizeGroup, true);
        // Eight choices, "0" through "7", with "0" preselected. The TUNE combo uses the same eight
        // values.
        ARCHITECTURECombo.setItems(new String[] {"0", "1", "2", "3", "4", "5", "6", "7"});  //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$  //$NON-NLS-8$  //$NON-NLS-9$
        ARCHITECTURECombo.select(0);
        ARCHITECTURECombo.setLayoutData(new GridData());
        addComboToList("Compile_Combo_ARCHITECTURE", ARCHITECTURECombo); //$NON-NLS-1$
        // ASSERT listens so that checking it enables ASSERTCombo, which defaults to RESTRICT.
        ASSERTCheckbox = CommonControls.createCheckbox(optimizeGroup, "ASSERT"); //$NON-NLS-1$
        ASSERTCheckbox.setData("Compile_Button_ASSERT"); //$NON-NLS-1$
        ASSERTCheckbox.addSelectionListener(this);
        buttons.add(ASSERTCheckbox);
        ASSERTCombo = CommonControls.createCombo(optimizeGroup, true);
        ASSERTCombo.setItems(new String[] {"RESTRICT", "NORESTRICT"});  //$NON-NLS-1$  //$NON-NLS-2$
        ASSERTCombo.select(0);
        ASSERTCombo.setLayoutData(new GridData());
        addComboToList("Compile_Combo_ASSERT", ASSERTCombo); //$NON-NLS-1$
        CommonControls.createLabel(optimizeGroup, "");  //$NON-NLS-1$
        // MAXMEM's value is free text, enabled only while the checkbox is selected; nothing here
        // checks its content.
        MAXMEMCheckbox = CommonControls.createCheckbox(optimizeGroup, "MAXMEM"); //$NON-NLS-1$
        MAXMEMCheckbox.setData("Compile_Button_MAXMEM"); //$NON-NLS-1$
        MAXMEMCheckbox.addSelectionListener(this);
        buttons.add(MAXMEMCheckbox);
        MAXMEMText = CommonControls.createTextField(optimizeGroup, 1);
        addToList("Compile_Text_MAXMEM", MAXMEMText); //$NON-NLS-1$
        // Gates OPTIMIZECombo through enableFields.
        OPTIMIZECheckbox = CommonControls.createCheckbox(optimizeGroup, "OPTIMIZE"); //$NON-NLS-1$
        OPTIMIZECheckbox.setData("Compile_Button_OPTIMIZE"); //$NON-NLS-1$
        OPTIMIZECheckbox.addSelectionListener(this);
        buttons.add(OPTIMIZECheckbox);
        OPTIMIZECombo = CommonControls.createCombo(optimizeGroup, true);
        // The first item is an empty string, so the default selection makes
        // OPTIMIZECombo.getText() return "" rather than a level; the snapshot and comparison treat
        // that empty text like any other value.
        OPTIMIZECombo.setItems(new String[] {"", "0", "1", "2", "3"});  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$
        OPTIMIZECombo.select(0);
        OPTIMIZECombo.setLayoutData(new GridData());
        addComboToList("Compile_Combo_OPTIMIZE", OPTIMIZECombo); //$NON-NLS-1$
        CommonControls.createLabel(optimizeGroup, "");  //$NON-NLS-1$
        TUNECheckbox = CommonControls.createCheckbox(optimizeGroup, "TUNE"); //$NON-NLS-1$
        TUNECheckbox.setData("Compile_Button_TUNE"); //$NON-NLS-1$
        TUNECheckbox.addSelectionListener(this);
        buttons.add(TUNECheckbox);
        TUNECombo = CommonControls.createCombo(optimizeGroup, true);
        TUNECombo.setItems(new String[] {"0", "1", "2", "3", "4", "5", "6", "7"});  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$  //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$  //$NON-NLS-8$
        TUNECombo.select(0);
        TUNECombo.setLayoutData(new GridData());
        addComboToList("Compile_Combo_TUNE", TUNECombo); //$NON-NLS-1$
        // UNROLL gates its combo, which defaults to YES.
        UNROLLCheckbox = CommonControls.createCheckbox(optimizeGroup, "UNROLL"); //$NON-NLS-1$
        UNROLLCheckbox.setData("Compile_Button_UNROLL"); //$NON-NLS-1$
        UNROLLCheckbox.addSelectionListener(this);
        buttons.add(UNROLLCheckbox);
        UNROLLCombo = CommonControls.createCombo(optimizeGroup, true);
        UNROLLCombo.setItems(new String[] {"YES", "NO", "AUTO"});  //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
        UNROLLCombo.select(0);
        UNROLLCombo.setLayoutData(new GridData());
        // The combo is registered with the items YES, NO and AUTO copied at this moment.
        addComboToList("Compile_Button_UNROLL", UNROLLCombo); //$NON-NLS-1$

        CommonControls.createLabel(optimizeGroup, "", 3);  //$NON-NLS-1$
        // Nested composite holding the INLINE checkbox, its two combos, and the threshold and
        // limit labels and fields. Zero margins keep the nested layout from adding padding around
        // them.
        Composite inlineComp = CommonControls.createComposite(optimizeGroup, 7, false, false, true, 5);
        // The cast relies on createComposite installing a GridLayout; pdfComposite and the two
        // rounding composites depend on the same thing.
        GridLayout layout = (GridLayout)inlineComp.getLayout();
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        
        // INLINE is the sole control for six widgets: both combos, both labels and both text
        // fields.
        INLINECheckbox = CommonControls.createCheckbox(inlineComp, "INLINE"); //$NON-NLS-1$
        INLINECheckbox.setData("Compile_Button_INLINE"); //$NON-NLS-1$
        INLINECheckbox.addSelectionListener(this);
        buttons.add(INLINECheckbox);
        INLINE1Combo = CommonControls.createCombo(inlineComp, true);
        INLINE1Combo.setItems(new String[] {"AUTO", "NOAUTO"});  //$NON-NLS-1$  //$NON-NLS-2$
        INLINE1Combo.select(0);
        INLINE1Combo.setLayoutData(new GridData());
        addComboToList("Compile_Combo_INLINE1", INLINE1Combo); //$NON-NLS-1$
        INLINE2Combo = CommonControls.createCombo(inlineComp, true);
        INLINE2Combo.setItems(new String[] {"REPORT", "NOREPORT"});  //$NON-NLS-1$  //$NON-NLS-2$
        INLINE2Combo.select(0);
        INLINE2Combo.setLayoutData(new GridData());
        addComboToList("Compile_Combo_INLINE2", INLINE2Combo); //$NON-NLS-1$
        // The labels are kept in fields so that enableFields can grey them together with the
        // INLINE combos and texts.
        INLINE1Label = CommonControls.createLabel(inlineComp, 
        		TPFCoreAccessor.getString("RemoteCompilePreferencePage.threshold")); //$NON-NLS-1$
        // Threshold value, stored as free text under Compile_Text_INLINET; the limit field below
        // is stored under Compile_Text_INLINEL.
        INLINETText = CommonControls.createTextField(inlineComp, 1);
        addToList("Compile_Text_INLINET", INLINETText); //$NON-NLS-1$
        INLINE2Label = CommonControls.createLabel(inlineComp, 
        		TPFCoreAccessor.getString("RemoteCompilePreferencePage.limit")); //$NON-NLS-1$
        INLINELText = CommonControls.createTextField(inlineComp, 1);
        addToList("Compile_Text_INLINEL", INLINELText); //$NON-NLS-1$

        // IPA gates every checkbox that follows in this group, from LINK through PDF2. OBJECT,
        // LEVEL, CONTROL and PDF then also gate their own value widgets, so those need both IPA
        // and their own checkbox.
        IPACheckbox = CommonControls.createCheckbox(optimizeGroup, "IPA"); //$NON-NLS-1$
        IPACheckbox.setData("Compile_Button_IPA"); //$NON-NLS-1$
        IPACheckbox.addSelectionListener(this);
        buttons.add(IPACheckbox);
        CommonControls.createLabel(optimizeGroup, "", 4);  //$NON-NLS-1$
        LINKCheckbox = CommonControls.createCheckbox(optimizeGroup, "LINK", 1, true); //$NON-NLS-1$
        LINKCheckbox.setData("Compile_Button_LINK"); //$NON-NLS-1$
        buttons.add(LINKCheckbox);
        ATTRIBUTECheckbox = CommonControls.createCheckbox(optimizeGroup, "ATTRIBUTE"); //$NON-NLS-1$
        ATTRIBUTECheckbox.setData("Compile_Button_IPAATTRIBUTE"); //$NON-NLS-1$
        buttons.add(ATTRIBUTECheckbox);
        COMPRESSCheckbox = CommonControls.createCheckbox(optimizeGroup, "COMPRESS"); //$NON-NLS-1$
        COMPRESSCheckbox.setData("Compile_Button_IPACOMPRESS"); //$NON-NLS-1$
        buttons.add(COMPRESSCheckbox);
        DUPCheckbox = CommonControls.createCheckbox(optimizeGroup, "DUP"); //$NON-NLS-1$
        DUPCheckbox.setData("Compile_Button_DUP"); //$NON-NLS-1$
        buttons.add(DUPCheckbox);
        ERCheckbox = CommonControls.createCheckbox(optimizeGroup, "ER"); //$NON-NLS-1$
        ERCheckbox.setData("Compile_Button_ER"); //$NON-NLS-1$
        buttons.add(ERCheckbox);
        GONUMBERCheckbox = CommonControls.createCheckbox(optimizeGroup, "GONUMBER", 1, true); //$NON-NLS-1$
        GONUMBERCheckbox.setData("Compile_Button_GONUMBER"); //$NON-NLS-1$
        buttons.add(GONUMBERCheckbox);
        LISTCheckbox = CommonControls.createCheckbox(optimizeGroup, "LIST"); //$NON-NLS-1$
        LISTCheckbox.setData("Compile_Button_IPALIST"); //$NON-NLS-1$
        buttons.add(LISTCheckbox);
        MAPCheckbox = CommonControls.createCheckbox(optimizeGroup, "MAP"); //$NON-NLS-1$
        MAPCheckbox.setData("Compile_Button_MAP"); //$NON-NLS-1$
        buttons.add(MAPCheckbox);
        NCALCheckbox = CommonControls.createCheckbox(optimizeGroup, "NCAL"); //$NON-NLS-1$
        NCALCheckbox.setData("Compile_Button_NCAL"); //$NON-NLS-1$
        buttons.add(NCALCheckbox);
        // Shows the same label as the earlier OPTIMIZE checkbox but carries the separate key
        // Compile_Button_IPAOPTIMIZE, so the two can only be told apart by key.
        OPTIMIZEIPACheckbox = CommonControls.createCheckbox(optimizeGroup, "OPTIMIZE"); //$NON-NLS-1$
        OPTIMIZEIPACheckbox.setData("Compile_Button_IPAOPTIMIZE"); //$NON-NLS-1$
        buttons.add(OPTIMIZEIPACheckbox);
        UPCASECheckbox = CommonControls.createCheckbox(optimizeGroup, "UPCASE", 1, true); //$NON-NLS-1$
        UPCASECheckbox.setData("Compile_Button_UPCASE"); //$NON-NLS-1$
        buttons.add(UPCASECheckbox);
        XREFCheckbox = CommonControls.createCheckbox(optimizeGroup, "XREF"); //$NON-NLS-1$
        XREFCheckbox.setData("Compile_Button_IPAXREF"); //$NON-NLS-1$
        buttons.add(XREFCheckbox);
        
        CommonControls.createLabel(optimizeGroup, "", 3);  //$NON-NLS-1$
        // The label comes from the localized string table rather than an option name, but the
        // stored key is still Compile_Button_OBJECT.
        OBJECTCheckbox = CommonControls.createCheckbox(optimizeGroup, 
        		TPFCoreAccessor.getString("RemoteCompilePreferencePage.objectfilecontent"), 1, true); //$NON-NLS-1$
        OBJECTCheckbox.setData("Compile_Button_OBJECT"); //$NON-NLS-1$
        OBJECTCheckbox.addSelectionListener(this); 
        buttons.add(OBJECTCheckbox);
        // Choices OBJECT, NOOBJECT and OBJONLY, defaulting to OBJECT. It is enabled only when both
        // IPA and OBJECT are selected.
        OBJECTCombo = CommonControls.createCombo(optimizeGroup, true);
        OBJECTCombo.setItems(new String[] {"OBJECT", "NOOBJECT", "OBJONLY"});  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
        OBJECTCombo.select(0);
        OBJECTCombo.setLayoutData(new GridData());
        addComboToList("Compile_Combo_OBJECT", OBJECTCombo); //$NON-NLS-1$

        CommonControls.createLabel(optimizeGroup, "", 3);  //$NON-NLS-1$
        LEVELCheckbox = CommonControls.createCheckbox(optimizeGroup, "LEVEL", 1, true); //$NON-NLS-1$
        LEVELCheckbox.setData("Compile_Button_IPALEVEL"); //$NON-NLS-1$
        LEVELCheckbox.addSelectionListener(this);
        buttons.add(LEVELCheckbox);
        // Values "0" to "2", defaulting to "0". It is enabled only while both IPA and LEVEL are
        // selected.
        LEVELCombo = CommonControls.createCombo(optimizeGroup, true);
        LEVELCombo.setItems(new String[] {"0", "1", "2"});  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
        LEVELCombo.select(0);
        LEVELCombo.setLayoutData(new GridData());
        addComboToList("Compile_Combo_IPALEVEL", LEVELCombo); //$NON-NLS-1$

        CONTROLCheckbox = CommonControls.createCheckbox(optimizeGroup, "CONTROL"); //$NON-NLS-1$
        CONTROLCheckbox.setData("Compile_Button_CONTROL"); //$NON-NLS-1$
        CONTROLCheckbox.addSelectionListener(this);
        buttons.add(CONTROLCheckbox);
        // Free-text value, enabled only when IPA and CONTROL are both selected.
        CONTROLText = CommonControls.createTextField(optimizeGroup, 1);
        addToList("Compile_Text_CONTROL", CONTROLText); //$NON-NLS-1$

        CommonControls.createLabel(optimizeGroup, "", 1);  //$NON-NLS-1$
        // PDF1 and PDF2 have no listener because nothing depends on them; they follow IPA alone.
        PDF1Checkbox = CommonControls.createCheckbox(optimizeGroup, "PDF1", 1, true); //$NON-NLS-1$
        PDF1Checkbox.setData("Compile_Button_PDF1"); //$NON-NLS-1$
        buttons.add(PDF1Checkbox);
        PDF2Checkbox = CommonControls.createCheckbox(optimizeGroup, "PDF2"); //$NON-NLS-1$
        PDF2Checkbox.setData("Compile_Button_PDF2"); //$NON-NLS-1$
        buttons.add(PDF2Checkbox);
        
        // Holds the PDF checkbox, its path text and its browse button, with zero margins like the
        // INLINE row.
        Composite pdfComposite = CommonControls.createComposite(optimizeGroup, 3, true, false, true, 5);
        layout = (GridLayout)pdfComposite.getLayout();
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        
        // PDF listens because checking it enables PDFText and PDFBrowseButton, provided IPA is
        // also checked.
        PDFCheckbox = CommonControls.createCheckbox(pdfComposite, "PDF"); //$NON-NLS-1$
        PDFCheckbox.setData("Compile_Button_PDF"); //$NON-NLS-1$
        buttons.add(PDFCheckbox);
        PDFCheckbox.addSelectionListener(this);
        PDFText = CommonControls.createTextField(pdfComposite, 1);
        
        // Slot 0 starts false and acts as the changed flag that isChanged sets. addWithArrayToList
        // also makes the resulting item the text's data, which isChanged later casts back to
        // ItemWithArray.
        Object[] os = new Object[2];
        os[0] = new Boolean(false);
        PDFarray_locationText = os;
        addWithArrayToList("Compile_Text_PDF", PDFText, PDFarray_locationText); //$NON-NLS-1$
        // createBrowseButton registers this instance as listener, and widgetSelected recognises
        // the button by comparing event.widget with this field.
        PDFBrowseButton = createBrowseButton(pdfComposite);
        
        // Registered last, so the array holds every optimization checkbox and radio in creation
        // order, and its entry follows all of this group's combo and text entries in list.
        addToList("Compile_Buttons_OPTIMIZE", buttons.toArray(new Button[buttons.size()]));
    }

    /**
     * Built first by createControl, so its three entries come first in list: the TMPLPARSE combo,
     * the registry text with its array, and the button array.
     */
    private void createTemplateGroup(Composite additionalComposite)
    {
        Group templateGroup = CommonControls.createGroup(additionalComposite, 
        		TPFCoreAccessor.getString("RemoteCompilePreferencePage.template"), 5); //$NON-NLS-1$

        List<Button> buttons = new ArrayList<Button>();
        // TEMPLATERECOMPILE has no listener because nothing in enableFields depends on it.
        TEMPLATERECOMPILECheckbox = CommonControls.createCheckbox(templateGroup, "TEMPLATERECOMPILE"); //$NON-NLS-1$
        TEMPLATERECOMPILECheckbox.setData("Compile_Button_TEMPLATERECOMPILE"); //$NON-NLS-1$
        buttons.add(TEMPLATERECOMPILECheckbox);
        CommonControls.createLabel(templateGroup, "", 4);  //$NON-NLS-1$
        TMPLPARSECheckbox = CommonControls.createCheckbox(templateGroup, "TMPLPARSE"); //$NON-NLS-1$
        // TMPLPARSE listens so that toggling it enables or disables TMPLPARSECombo.
        TMPLPARSECheckbox.addSelectionListener(this); 
        TMPLPARSECheckbox.setData("Compile_Button_TMPLPARSE"); //$NON-NLS-1$
        buttons.add(TMPLPARSECheckbox);
        TMPLPARSECombo = CommonControls.createCombo(templateGroup, true);
        // Choices NO, WARNING and ERROR, with NO preselected.
        TMPLPARSECombo.setItems(new String[] {"NO", "WARNING", "ERROR"});  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
        TMPLPARSECombo.select(0);
        TMPLPARSECombo.setLayoutData(new GridData());
        addComboToList("Compile_Combo_TMPLPARSE", TMPLPARSECombo); //$NON-NLS-1$

        CommonControls.createLabel(templateGroup, "", 3);  //$NON-NLS-1$
        // The registry checkbox enables both the path text and its browse button.
        TEMPLATEREGISTRYCheckbox = CommonControls.createCheckbox(templateGroup, "TEMPLATEREGISTRY"); //$NON-NLS-1$
        TEMPLATEREGISTRYCheckbox.addSelectionListener(this); 
        TEMPLATEREGISTRYCheckbox.setData("Compile_Button_TEMPLATEREGISTRY"); //$NON-NLS-1$
        buttons.add(TEMPLATEREGISTRYCheckbox);
        TEMPLATEREGISTRYText = CommonControls.createTextField(templateGroup, 3);
        // Fresh array for the registry path, with slot 0 false until isChanged sees the text
        // differ from its snapshot.
        Object[] os = new Object[2];
        os[0] = new Boolean(false);
        TEMPLATEREGISTRYarray_locationText = os;
        addWithArrayToList("Compile_Text_TEMPLATEREGISTRY", TEMPLATEREGISTRYText, TEMPLATEREGISTRYarray_locationText); //$NON-NLS-1$
        // Unlike the PDF browse, this dialog accepts an existing or a new file.
        TEMPLATEREGISTRYBrowseButton = createBrowseButton(templateGroup);
        
        addToList("Compile_Buttons_TEMPLATE", buttons.toArray(new Button[buttons.size()]));
    }

    /**
     * Unlike the optimization group, the combos here are not preselected, and their checkboxes are
     * added to the same button array as the rounding radios.
     */
    private void createFloatingPointGroup(Composite additionalComposite)
    {
        Group floatingPointGroup = CommonControls.createGroup(additionalComposite, 
        		TPFCoreAccessor.getString("RemoteCompilePreferencePage.floatingpoint"), 4); //$NON-NLS-1$
        // Collects this group's checkboxes and radio buttons for the single
        // Compile_Buttons_FLOATINGPOINT entry.
        List<Button> buttons = new ArrayList<Button>();
        BITFIELDCheckbox = CommonControls.createCheckbox(floatingPointGroup, "BITFIELD"); //$NON-NLS-1$
        BITFIELDCheckbox.addSelectionListener(this); 
        BITFIELDCheckbox.setData("Compile_Button_BITFIELD"); //$NON-NLS-1$
        buttons.add(BITFIELDCheckbox);
        // No select call follows, so the combo shows no choice and getText returns an empty string
        // until an item is picked or set. The same applies to CHARS and ENUM.
        BITFIELDCombo = CommonControls.createCombo(floatingPointGroup, true);
        BITFIELDCombo.setItems(new String[] {"SIGNED", "UNSIGNED"});  //$NON-NLS-1$ //$NON-NLS-2$
        addComboToList("Compile_Combo_BITFIELD", BITFIELDCombo); //$NON-NLS-1$

        CHARSCheckbox = CommonControls.createCheckbox(floatingPointGroup, "CHARS"); //$NON-NLS-1$
        CHARSCheckbox.addSelectionListener(this); 
        CHARSCheckbox.setData("Compile_Button_CHARS"); //$NON-NLS-1$
        buttons.add(CHARSCheckbox);
        CHARSCombo = CommonControls.createCombo(floatingPointGroup, true);
        CHARSCombo.setItems(new String[] {"SIGNED", "UNSIGNED"});  //$NON-NLS-1$  //$NON-NLS-2$
        addComboToList("Compile_Combo_CHARS", CHARSCombo); //$NON-NLS-1$

        // DFP listens so that widgetSelected can clear FLOAT when DFP is checked. The empty label
        // after it takes the space a combo takes in the BITFIELD, CHARS and ENUM rows.
        DFPCheckbox = CommonControls.createCheckbox(floatingPointGroup, "DFP"); //$NON-NLS-1$
        DFPCheckbox.setData("Compile_Button_DFP"); //$NON-NLS-1$
        DFPCheckbox.addSelectionListener(this); 
        buttons.add(DFPCheckbox);
        CommonControls.createLabel(floatingPointGroup, "", 1);  //$NON-NLS-1$

        ENUMCheckbox = CommonControls.createCheckbox(floatingPointGroup, "ENUM"); //$NON-NLS-1$
        ENUMCheckbox.addSelectionListener(this); 
        ENUMCheckbox.setData("Compile_Button_ENUM"); //$NON-NLS-1$
        buttons.add(ENUMCheckbox);
        ENUMCombo = CommonControls.createCombo(floatingPointGroup, true);
        // Seven choices: three named sizes and the byte counts 1, 2, 4 and 8.
        ENUMCombo.setItems(new String[] {"SMALL", "INT", "INTLONG", "1", "2", "4", "8"});  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$  //$NON-NLS-6$  //$NON-NLS-7$
        addComboToList("Compile_Combo_ENUM", ENUMCombo); //$NON-NLS-1$

        // FLOAT gates the checkboxes in floatComposite through enableFields and is kept exclusive
        // with DFP.
        FLOATCheckbox = CommonControls.createCheckbox(floatingPointGroup, "FLOAT", 2); //$NON-NLS-1$
        FLOATCheckbox.addSelectionListener(this); 
        FLOATCheckbox.setData("Compile_Button_FLOAT"); //$NON-NLS-1$
        buttons.add(FLOATCheckbox);
        // ROUND listens because its state enables the rounding radios; enableFields makes ROUND
        // itself available only under certain FLOAT or DFP settings.
        ROUNDCheckbox = CommonControls.createCheckbox(floatingPointGroup, "ROUND", 2); //$NON-NLS-1$
        ROUNDCheckbox.addSelectionListener(this); 
        ROUNDCheckbox.setData("Compile_Button_ROUND"); //$NON-NLS-1$
        buttons.add(ROUNDCheckbox);
        Composite floatComposite = CommonControls.createComposite(floatingPointGroup, 2, true, false, true, 2);
        // HEX and IEEE both listen, because each disables the other and both drive ROUND and which
        // rounding radios are available.
        HEXCheckbox = CommonControls.createCheckbox(floatComposite, "HEX", 2); //$NON-NLS-1$
        HEXCheckbox.addSelectionListener(this); 
        HEXCheckbox.setData("Compile_Button_HEX"); //$NON-NLS-1$
        buttons.add(HEXCheckbox);
        IEEECheckbox = CommonControls.createCheckbox(floatComposite, "IEEE", 2); //$NON-NLS-1$
        IEEECheckbox.addSelectionListener(this); 
        IEEECheckbox.setData("Compile_Button_IEEE"); //$NON-NLS-1$
        buttons.add(IEEECheckbox);
        // FOLD, MAF, RRM and VOLATILE have no listener because no other widget depends on them.
        FOLDCheckbox = CommonControls.createCheckbox(floatComposite, "FOLD", 2); //$NON-NLS-1$
        FOLDCheckbox.setData("Compile_Button_FOLD"); //$NON-NLS-1$
        buttons.add(FOLDCheckbox);
        MAFCheckbox = CommonControls.createCheckbox(floatComposite, "MAF", 2); //$NON-NLS-1$
        MAFCheckbox.setData("Compile_Button_MAF"); //$NON-NLS-1$
        buttons.add(MAFCheckbox);
        RRMCheckbox = CommonControls.createCheckbox(floatComposite, "RRM", 2); //$NON-NLS-1$
        RRMCheckbox.setData("Compile_Button_RRM"); //$NON-NLS-1$
        buttons.add(RRMCheckbox);
        // AFP listens because VOLATILE is enabled only while AFP and FLOAT are both selected.
        AFPCheckbox = CommonControls.createCheckbox(floatComposite, "AFP"); //$NON-NLS-1$
        AFPCheckbox.addSelectionListener(this); 
        AFPCheckbox.setData("Compile_Button_AFP"); //$NON-NLS-1$
        buttons.add(AFPCheckbox);
        VOLATILECheckbox = CommonControls.createCheckbox(floatComposite, "VOLATILE"); //$NON-NLS-1$
        VOLATILECheckbox.setData("Compile_Button_VOLATILE"); //$NON-NLS-1$
        buttons.add(VOLATILECheckbox);

        // Two side-by-side composites: r1 holds N, M, P and Z, and r2 holds DN, DI, DM, DNA, DNZ,
        // DP and DZ. SWT makes radio buttons sharing a parent exclusive on user clicks, so these
        // form two independent radio sets, and one choice in each can be selected at once.
        Composite roundComposite = CommonControls.createComposite(floatingPointGroup, 2, true, false, true, 2);
        Composite r1Composite = CommonControls.createComposite(roundComposite);
        GridLayout layout = (GridLayout)r1Composite.getLayout();
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        Composite r2Composite = CommonControls.createComposite(roundComposite);
        layout = (GridLayout)r2Composite.getLayout();
        layout.marginHeight = 0;
        layout.marginWidth = 0;
        
        // Although the field names say Checkbox, these are radio buttons. Their selection is still
        // read with getSelection like the checkboxes.
        NCheckbox = CommonControls.createRadioButton(r1Composite, "N"); //$NON-NLS-1$
        NCheckbox.setData("Compile_Button_N"); //$NON-NLS-1$
        NCheckbox.addSelectionListener(this); 
        // N is the default in r1; no radio in r2 starts selected.
        NCheckbox.setSelection(true);
        buttons.add(NCheckbox);
        DNCheckbox = CommonControls.createRadioButton(r2Composite, "DN"); //$NON-NLS-1$
        DNCheckbox.setData("Compile_Button_DN"); //$NON-NLS-1$
        DNCheckbox.addSelectionListener(this); 
        buttons.add(DNCheckbox);
        MCheckbox = CommonControls.createRadioButton(r1Composite, "M"); //$NON-NLS-1$
        MCheckbox.setData("Compile_Button_M"); //$NON-NLS-1$
        MCheckbox.addSelectionListener(this); 
        buttons.add(MCheckbox);
        DICheckbox = CommonControls.createRadioButton(r2Composite, "DI"); //$NON-NLS-1$
        DICheckbox.setData("Compile_Button_DI"); //$NON-NLS-1$
        DICheckbox.addSelectionListener(this); 
        buttons.add(DICheckbox);
        PCheckbox = CommonControls.createRadioButton(r1Composite, "P"); //$NON-NLS-1$
        PCheckbox.setData("Compile_Button_P"); //$NON-NLS-1$
        PCheckbox.addSelectionListener(this); 
        buttons.add(PCheckbox);
        DMCheckbox = CommonControls.createRadioButton(r2Composite, "DM"); //$NON-NLS-1$
        DMCheckbox.setData("Compile_Button_DM"); //$NON-NLS-1$
        DMCheckbox.addSelectionListener(this); 
        buttons.add(DMCheckbox);
        ZCheckbox = CommonControls.createRadioButton(r1Composite, "Z"); //$NON-NLS-1$
        ZCheckbox.setData("Compile_Button_Z"); //$NON-NLS-1$
        ZCheckbox.addSelectionListener(this); 
        buttons.add(ZCheckbox);
        DNACheckbox = CommonControls.createRadioButton(r2Composite, "DNA"); //$NON-NLS-1$
        DNACheckbox.setData("Compile_Button_DNA"); //$NON-NLS-1$
        DNACheckbox.addSelectionListener(this); 
        buttons.add(DNACheckbox);
        DNZCheckbox = CommonControls.createRadioButton(r2Composite, "DNZ"); //$NON-NLS-1$
        DNZCheckbox.setData("Compile_Button_DNZ"); //$NON-NLS-1$
        DNZCheckbox.addSelectionListener(this); 
        buttons.add(DNZCheckbox);
        DPCheckbox = CommonControls.createRadioButton(r2Composite, "DP"); //$NON-NLS-1$
        DPCheckbox.setData("Compile_Button_DP"); //$NON-NLS-1$
        DPCheckbox.addSelectionListener(this); 
        buttons.add(DPCheckbox);
        DZCheckbox = CommonControls.createRadioButton(r2Composite, "DZ"); //$NON-NLS-1$
        DZCheckbox.setData("Compile_Button_DZ"); //$NON-NLS-1$
        DZCheckbox.addSelectionListener(this); 
        buttons.add(DZCheckbox);
        
        // Radios go into the same array as the checkboxes, each identified by its own key such as
        // Compile_Button_DNZ.
        addToList("Compile_Buttons_FLOATINGPOINT", buttons.toArray(new Button[buttons.size()]));
    }

    /*
     * accessors for the IRemoteCompileAdditionalPreferenceTab interface
     */
	public String getID() {
		// The default or constructor-supplied key for this tab.
		return _ID;
	}
	/**
	 * Returns the live registry itself, so callers see every entry added by createControl and can
	 * modify it.
	 */
	public Vector<?> getList() {
		return list;
	}

	   /**
	    * Works in two stages. First, each of the PDF and template-registry paths that differs from
	    * its snapshot gets slot 0 of its array set to TRUE; if either did, the snapshot is
	    * refreshed and true is returned without checking anything else. Otherwise one && chain
	    * compares every other widget with its snapshot. Any mismatch refreshes the snapshot, so a
	    * change is reported once: toggle HOT, the first call returns true, and a second call with
	    * no further edits returns false.
	    */
	   public boolean isChanged()
	   {
		   // Set by either path check so that both paths are flagged in the same call before
		   // returning.
		   boolean changed = false;
	       Boolean trueFlag = new Boolean(true);
	    	   
	       // Requires saveToLastValues to have run, because last_PDFText is null until then and
	       // equals is called on it.
	       if (!(last_PDFText.equals(PDFText.getText())))
	    	    {
	    	    	// The cast holds because addWithArrayToList stored an ItemWithArray as
	    	    	// PDFText's data; slot 0 of the array that item reports becomes TRUE.
	    	    	Object[] array = ((ItemWithArray)PDFText.getData()).getObjArray();
	    	    	array[0] = trueFlag;
	    	    	changed = true;
	    	    }
	    	    
	       // The same check for the registry path, made regardless of the PDF result, so both
	       // flags can be set in one call.
	       if (!(last_TEMPLATEREGISTRYText.equals(TEMPLATEREGISTRYText.getText())))
	    	    {
	    	    	Object[] array = ((ItemWithArray)TEMPLATEREGISTRYText.getData()).getObjArray();
	    	    	array[0] = trueFlag;
	    	    	changed = true;
	    	    }
	       // Returning here skips the widget chain entirely; the refreshed snapshot still covers
	       // every widget, so a checkbox changed together with a path is not reported again later.
	       if (changed)
	       {
	    	   saveToLastValues();
	    	   return true;
	       }

		   // The two path texts are missing from this chain because the first stage already found
		   // them equal. Combo and text values compare with String.equals, checkbox and radio
		   // states with ==, and evaluation stops at the first mismatch.
		   if ((last_TEMPLATERECOMPILECheckbox == TEMPLATERECOMPILECheckbox.getSelection()) &&
		      (last_TMPLPARSECheckbox == TMPLPARSECheckbox.getSelection()) &&
		      (last_TMPLPARSECombo.equals(TMPLPARSECombo.getText())) &&
		      (last_TEMPLATEREGISTRYCheckbox == TEMPLATEREGISTRYCheckbox.getSelection()) &&
		      (last_BITFIELDCheckbox == BITFIELDCheckbox.getSelection()) &&
		      (last_BITFIELDCombo.equals(BITFIELDCombo.getText())) &&
		      (last_CHARSCheckbox == CHARSCheckbox.getSelection()) &&
		      (last_CHARSCombo.equals(CHARSCombo.getText())) &&
		      (last_DFPCheckbox == DFPCheckbox.getSelection()) &&
		      (last_ENUMCheckbox == ENUMCheckbox.getSelection()) &&
		      (last_ENUMCombo.equals(ENUMCombo.getText())) &&
		      (last_FLOATCheckbox == FLOATCheckbox.getSelection()) &&
		      (last_ROUNDCheckbox == ROUNDCheckbox.getSelection()) &&
		      (last_HEXCheckbox == HEXCheckbox.getSelection()) &&
		      (last_FOLDCheckbox == FOLDCheckbox.getSelection()) &&
		      (last_MAFCheckbox == MAFCheckbox.getSelection()) &&
		      (last_RRMCheckbox == RRMCheckbox.getSelection()) &&
		      (last_AFPCheckbox == AFPCheckbox.getSelection()) &&
		      (last_VOLATILECheckbox == VOLATILECheckbox.getSelection()) &&
		      (last_IEEECheckbox == IEEECheckbox.getSelection()) &&
		      (last_NCheckbox == NCheckbox.getSelection()) &&
		      (last_DNCheckbox == DNCheckbox.getSelection()) &&
		      (last_MCheckbox == MCheckbox.getSelection()) &&
		      (last_DICheckbox == DICheckbox.getSelection()) &&
		      (last_PCheckbox == PCheckbox.getSelection()) &&
		      (last_DMCheckbox == DMCheckbox.getSelection()) &&
		      (last_ZCheckbox == ZCheckbox.getSelection()) &&
		      (last_DNACheckbox == DNACheckbox.getSelection()) &&
		      (last_DNZCheckbox == DNZCheckbox.getSelection()) &&		      
		      (last_DPCheckbox == DPCheckbox.getSelection()) &&
		      (last_DZCheckbox == DZCheckbox.getSelection()) &&		      
		      (last_AGGRCOPYCheckbox == AGGRCOPYCheckbox.getSelection()) &&
		      (last_AGGRCOPYCombo.equals(AGGRCOPYCombo.getText())) &&
		      (last_ANSIALIASCheckbox == ANSIALIASCheckbox.getSelection()) &&
		      (last_ARCHITECTURECheckbox == ARCHITECTURECheckbox.getSelection()) &&
		      (last_ARCHITECTURECombo.equals(ARCHITECTURECombo.getText())) &&
		      (last_ASSERTCheckbox == ASSERTCheckbox.getSelection()) &&
		      (last_ASSERTCombo.equals(ASSERTCombo.getText())) &&
		      (last_COMPACTCheckbox == COMPACTCheckbox.getSelection()) &&
		      (last_HGPRCheckbox == HGPRCheckbox.getSelection()) &&
		      (last_PRESERVECheckbox == PRESERVECheckbox.getSelection()) &&
		      (last_HOTCheckbox == HOTCheckbox.getSelection()) &&
		      (last_IGNERCheckbox == IGNERCheckbox.getSelection()) &&
		      (last_LIBANSICheckbox == LIBANSICheckbox.getSelection()) &&
		      (last_INLINECheckbox == INLINECheckbox.getSelection()) &&
		      (last_INLINE1Combo.equals(INLINE1Combo.getText())) &&
		      (last_INLINE2Combo.equals(INLINE2Combo.getText())) &&
		      (last_INLINETText.equals(INLINETText.getText())) &&
		      (last_INLINELText.equals(INLINELText.getText())) &&
		      (last_MAXMEMCheckbox == MAXMEMCheckbox.getSelection()) &&
		      (last_MAXMEMText.equals(MAXMEMText.getText())) &&
		      (last_OPTIMIZECheckbox == OPTIMIZECheckbox.getSelection()) &&
		      (last_OPTIMIZECombo.equals(OPTIMIZECombo.getText())) &&
		      (last_STRICTCheckbox == STRICTCheckbox.getSelection()) &&
		      (last_STRCT_INDUCTIONCheckbox == STRCT_INDUCTIONCheckbox.getSelection()) &&
		      (last_TUNECheckbox == TUNECheckbox.getSelection()) &&
		      (last_TUNECombo.equals(TUNECombo.getText())) &&
		      (last_UNROLLCheckbox == UNROLLCheckbox.getSelection()) &&
		      (last_UNROLLCombo.equals(UNROLLCombo.getText())) &&
		      (last_IPACheckbox == IPACheckbox.getSelection()) &&
		      (last_LINKCheckbox == LINKCheckbox.getSelection()) &&
		      (last_ATTRIBUTECheckbox == ATTRIBUTECheckbox.getSelection()) &&
		      (last_COMPRESSCheckbox == COMPRESSCheckbox.getSelection()) &&
		      (last_GONUMBERCheckbox == GONUMBERCheckbox.getSelection()) &&
		      (last_LISTCheckbox == LISTCheckbox.getSelection()) &&
		      (last_OPTIMIZEIPACheckbox == OPTIMIZEIPACheckbox.getSelection()) &&
		      (last_XREFCheckbox == XREFCheckbox.getSelection()) &&
		      (last_DUPCheckbox == DUPCheckbox.getSelection()) &&
		      (last_ERCheckbox == ERCheckbox.getSelection()) &&
		      (last_MAPCheckbox == MAPCheckbox.getSelection()) &&
		      (last_NCALCheckbox == NCALCheckbox.getSelection()) &&
		      (last_UPCASECheckbox == UPCASECheckbox.getSelection()) &&
		      (last_PDF1Checkbox == PDF1Checkbox.getSelection()) &&
		      (last_PDF2Checkbox == PDF2Checkbox.getSelection()) &&
		      (last_OBJECTCombo.equals(OBJECTCombo.getText())) &&
		      (last_OBJECTCheckbox == OBJECTCheckbox.getSelection()) &&
		      (last_LEVELCheckbox == LEVELCheckbox.getSelection()) &&
		      (last_LEVELCombo.equals(LEVELCombo.getText())) &&
		      (last_CONTROLCheckbox == CONTROLCheckbox.getSelection()) &&
		      (last_CONTROLText.equals(CONTROLText.getText())) &&
		      (last_PDFCheckbox == PDFCheckbox.getSelection())) {
			   // Nothing differs, so the snapshot is left as it was.
			   return false;
		   }
		   else
		   {
			   // Refreshing here makes the current values the baseline for the next call.
			   saveToLastValues();
			   return true;
		   }
	   }

	/**
	 * Copies each tracked widget's current value into its last_ field. It needs the widgets built
	 * by createControl and, since it reads SWT widgets, must run on the thread that created them,
	 * because SWT rejects access from other threads. Being public, it lets callers set a baseline
	 * after loading values without calling isChanged.
	 */
	public void saveToLastValues() {
	    last_TEMPLATERECOMPILECheckbox = TEMPLATERECOMPILECheckbox.getSelection();
	    last_TMPLPARSECheckbox = TMPLPARSECheckbox.getSelection();
	    last_TMPLPARSECombo = TMPLPARSECombo.getText();
	    last_TEMPLATEREGISTRYCheckbox = TEMPLATEREGISTRYCheckbox.getSelection();
	    last_TEMPLATEREGISTRYText = TEMPLATEREGISTRYText.getText();
	    last_BITFIELDCheckbox = BITFIELDCheckbox.getSelection();
	    last_BITFIELDCombo = BITFIELDCombo.getText();
	    last_CHARSCheckbox = CHARSCheckbox.getSelection();
	    last_CHARSCombo = CHARSCombo.getText();
	    last_DFPCheckbox = DFPCheckbox.getSelection();
	    last_ENUMCheckbox = ENUMCheckbox.getSelection();
	    last_ENUMCombo = ENUMCombo.getText();
	    last_FLOATCheckbox = FLOATCheckbox.getSelection();
	    last_ROUNDCheckbox = ROUNDCheckbox.getSelection();
	    last_HEXCheckbox = HEXCheckbox.getSelection();
	    last_FOLDCheckbox = FOLDCheckbox.getSelection();
	    last_MAFCheckbox = MAFCheckbox.getSelection();
	    last_RRMCheckbox = RRMCheckbox.getSelection();
	    last_AFPCheckbox = AFPCheckbox.getSelection();
	    last_VOLATILECheckbox = VOLATILECheckbox.getSelection();
	    last_IEEECheckbox = IEEECheckbox.getSelection();
	    last_NCheckbox = NCheckbox.getSelection();
	    last_DNCheckbox = DNCheckbox.getSelection();
	    last_MCheckbox = MCheckbox.getSelection();
	    last_DICheckbox = DICheckbox.getSelection();
	    last_PCheckbox = PCheckbox.getSelection();
	    last_DMCheckbox = DMCheckbox.getSelection();
	    last_ZCheckbox = ZCheckbox.getSelection();
	    last_DNACheckbox = DNACheckbox.getSelection();
	    last_DNZCheckbox = DNZCheckbox.getSelection();		      
	    last_DPCheckbox = DPCheckbox.getSelection();
	    last_DZCheckbox = DZCheckbox.getSelection();		      
	    last_AGGRCOPYCheckbox = AGGRCOPYCheckbox.getSelection();
	    last_AGGRCOPYCombo = AGGRCOPYCombo.getText();
	    last_ANSIALIASCheckbox = ANSIALIASCheckbox.getSelection();
	    last_ARCHITECTURECheckbox = ARCHITECTURECheckbox.getSelection();
	    last_ARCHITECTURECombo = ARCHITECTURECombo.getText();
	    last_ASSERTCheckbox = ASSERTCheckbox.getSelection();
	    last_ASSERTCombo = ASSERTCombo.getText();
	    last_COMPACTCheckbox = COMPACTCheckbox.getSelection();
	    last_HGPRCheckbox = HGPRCheckbox.getSelection();
	    last_PRESERVECheckbox = PRESERVECheckbox.getSelection();
	    last_HOTCheckbox = HOTCheckbox.getSelection();
	    last_IGNERCheckbox = IGNERCheckbox.getSelection();
	    last_LIBANSICheckbox = LIBANSICheckbox.getSelection();
	    last_INLINECheckbox = INLINECheckbox.getSelection();
	    last_INLINE1Combo = INLINE1Combo.getText();
	    last_INLINE2Combo = INLINE2Combo.getText();
	    last_INLINETText = INLINETText.getText();
	    last_INLINELText = INLINELText.getText();
	    last_MAXMEMCheckbox = MAXMEMCheckbox.getSelection();
	    last_MAXMEMText = MAXMEMText.getText();
	    last_OPTIMIZECheckbox = OPTIMIZECheckbox.getSelection();
	    last_OPTIMIZECombo = OPTIMIZECombo.getText();
	    last_STRICTCheckbox = STRICTCheckbox.getSelection();
	    last_STRCT_INDUCTIONCheckbox = STRCT_INDUCTIONCheckbox.getSelection();
	    last_TUNECheckbox = TUNECheckbox.getSelection();
	    last_TUNECombo = TUNECombo.getText();
	    last_UNROLLCheckbox = UNROLLCheckbox.getSelection();
	    last_UNROLLCombo = UNROLLCombo.getText();
	    last_IPACheckbox = IPACheckbox.getSelection();
	    last_LINKCheckbox = LINKCheckbox.getSelection();
	    last_ATTRIBUTECheckbox = ATTRIBUTECheckbox.getSelection();
	    last_COMPRESSCheckbox = COMPRESSCheckbox.getSelection();
	    last_GONUMBERCheckbox = GONUMBERCheckbox.getSelection();
	    last_LISTCheckbox = LISTCheckbox.getSelection();
	    last_OPTIMIZEIPACheckbox = OPTIMIZEIPACheckbox.getSelection();
	    last_XREFCheckbox = XREFCheckbox.getSelection();
	    last_DUPCheckbox = DUPCheckbox.getSelection();
	    last_ERCheckbox = ERCheckbox.getSelection();
	    last_MAPCheckbox = MAPCheckbox.getSelection();
	    last_NCALCheckbox = NCALCheckbox.getSelection();
	    last_UPCASECheckbox = UPCASECheckbox.getSelection();
	    last_PDF1Checkbox = PDF1Checkbox.getSelection();
	    last_PDF2Checkbox = PDF2Checkbox.getSelection();
	    last_OBJECTCombo = OBJECTCombo.getText();
	    last_OBJECTCheckbox = OBJECTCheckbox.getSelection();
	    last_LEVELCheckbox = LEVELCheckbox.getSelection();
	    last_LEVELCombo = LEVELCombo.getText();
	    last_CONTROLCheckbox = CONTROLCheckbox.getSelection();
	    last_CONTROLText = CONTROLText.getText();
	    last_PDFCheckbox = PDFCheckbox.getSelection();
	    // The path snapshots are written last, but isChanged reads every field only after this
	    // method returns, so the order inside it does not matter.
	    last_PDFText = PDFText.getText();

	}
	
	/**
	 * Snapshot fields read by isChanged: the booleans start false and the Strings null until the
	 * first saveToLastValues.
	 */
	private boolean last_TEMPLATERECOMPILECheckbox;
	private boolean last_TMPLPARSECheckbox;
	private String last_TMPLPARSECombo;
	private boolean last_TEMPLATEREGISTRYCheckbox;
	private String last_TEMPLATEREGISTRYText;
	private boolean last_BITFIELDCheckbox;
	private String last_BITFIELDCombo;
	private boolean last_CHARSCheckbox;
	private String last_CHARSCombo;
	private boolean last_DFPCheckbox;
	private boolean last_ENUMCheckbox;
	private String last_ENUMCombo;
	private boolean last_FLOATCheckbox;
	private boolean last_ROUNDCheckbox;
	private boolean last_HEXCheckbox;
	private boolean last_FOLDCheckbox;
	private boolean last_MAFCheckbox;
	private boolean last_RRMCheckbox;
	private boolean last_VOLATILECheckbox;
	private boolean last_AFPCheckbox;
	private boolean last_IEEECheckbox;
	private boolean last_NCheckbox;
	private boolean last_DNCheckbox;
	private boolean last_MCheckbox;
	private boolean last_DICheckbox;
	private boolean last_PCheckbox;
	private boolean last_DMCheckbox;
	private boolean last_ZCheckbox;
	private boolean last_DNACheckbox;
	private boolean last_DNZCheckbox;
	private boolean last_DPCheckbox;
	private boolean last_DZCheckbox;
	private boolean last_AGGRCOPYCheckbox;
	private String last_AGGRCOPYCombo;
	private boolean last_ANSIALIASCheckbox;
	private boolean last_ARCHITECTURECheckbox;
	private String last_ARCHITECTURECombo;
	private boolean last_ASSERTCheckbox;
	private String last_ASSERTCombo;
	private boolean last_COMPACTCheckbox;
	private boolean last_HGPRCheckbox;
	private boolean last_PRESERVECheckbox;
	private boolean last_HOTCheckbox;
	private boolean last_IGNERCheckbox;
	private boolean last_LIBANSICheckbox;
	private boolean last_INLINECheckbox;
	private String last_INLINE1Combo;
	private String last_INLINE2Combo;
	private String last_INLINETText;
	private String last_INLINELText;
	private boolean last_MAXMEMCheckbox;
	private String last_MAXMEMText;
	private boolean last_OPTIMIZECheckbox;
	private String last_OPTIMIZECombo;
	private boolean last_STRICTCheckbox;
	private boolean last_STRCT_INDUCTIONCheckbox;
	private boolean last_TUNECheckbox;
	private String last_TUNECombo;
	private boolean last_UNROLLCheckbox;
	private String last_UNROLLCombo;
	private boolean last_IPACheckbox;
	private boolean last_LINKCheckbox;
	private boolean last_ATTRIBUTECheckbox;
	private boolean last_COMPRESSCheckbox;
	private boolean last_GONUMBERCheckbox;
	private boolean last_LISTCheckbox;
	private boolean last_OPTIMIZEIPACheckbox;
	private boolean last_XREFCheckbox;
	private boolean last_DUPCheckbox;
	private boolean last_ERCheckbox;
	private boolean last_MAPCheckbox;
	private boolean last_NCALCheckbox;
	private boolean last_UPCASECheckbox;
	private boolean last_PDF1Checkbox;
	private boolean last_PDF2Checkbox;
	private String last_OBJECTCombo;
	private boolean last_OBJECTCheckbox;
	private boolean last_LEVELCheckbox;
	private String last_LEVELCombo;
	private boolean last_CONTROLCheckbox;
	private String last_CONTROLText;
	private boolean last_PDFCheckbox;
	private String last_PDFText;

	/**
	 * A default selection is handled exactly like a plain selection, so the browse and exclusion
	 * logic runs for both.
	 */
	public void widgetDefaultSelected(SelectionEvent event) {
		widgetSelected(event);
	}
	/**
	 * Each branch matches the event source by reference; any source without a branch, such as HGPR
	 * or IPA, falls through to enableFields. A browse result replaces the text only when it is
	 * non-empty, so an empty result keeps the old path. The code calls length() on the result and
	 * therefore needs a non-null return.
	 */
	public void widgetSelected(SelectionEvent event) {
        if (event.widget == PDFBrowseButton) 
        {
            // The PDF dialog accepts only an existing file; the empty FilterGroup array and
            // _viewerFilter, which may be null, go to BrowseUtil unchanged.
            String browsedValue = BrowseUtil.browseForRemoteFileOrFolder(PDFBrowseButton.getShell(), 
            		BrowseValidator.SELECTION_TYPE_EXISTING_FILE_ONLY, false, new FilterGroup[0],
                    _viewerFilter);
            // Setting the text does not update the snapshot, so the next isChanged sees the new
            // path and flags it.
            if (browsedValue.length() > 0) 
            {
                PDFText.setText(browsedValue);
            }    	
        }
        else if (event.widget == TEMPLATEREGISTRYBrowseButton) 
        {
            // The registry dialog accepts an existing or a new file, which lets the user name a
            // file that does not exist yet.
            String browsedValue = BrowseUtil.browseForRemoteFileOrFolder(
                    TEMPLATEREGISTRYBrowseButton.getShell(), 
                    BrowseValidator.SELECTION_TYPE_EXISTING_OR_NEW_FILE, false, new FilterGroup[0],
                    _viewerFilter);
            if (browsedValue.length() > 0) 
            {
                TEMPLATEREGISTRYText.setText(browsedValue);
            }    	
        }
        else if (event.widget == DFPCheckbox)
    	{
        	// In SWT, clearing FLOAT with setSelection fires no selection event, so this handler
        	// is not re-entered. For example, with FLOAT checked the user checks DFP: FLOAT is
        	// cleared, enableFields then greys FLOAT, and ROUND becomes available through its DFP
        	// clause.
        	if (DFPCheckbox.getSelection()) FLOATCheckbox.setSelection(false);
    	}
        else if (event.widget == FLOATCheckbox)
    	{
        	// The mirror case: checking FLOAT clears DFP, and enableFields then greys DFP while
        	// FLOAT stays selected.
        	if (FLOATCheckbox.getSelection()) DFPCheckbox.setSelection(false);
    	}
        // Runs after every event, including the browse buttons, so enable state always follows the
        // latest selections.
        enableFields();
    }
    
    /**
     * Enable state is worked out from current selections alone. A disabled checkbox keeps whatever
     * selection it had, so isChanged and saveToLastValues still see it; the only selections
     * changed here are the rounding radios when HEX is set. Only the floating-point and
     * optimization blocks are guarded against null widgets, so the template group must exist
     * whenever this runs.
     */
    private void enableFields()
    {
        // Template controls follow their checkboxes directly, with no further conditions.
        TMPLPARSECombo.setEnabled(TMPLPARSECheckbox.getSelection());
        TEMPLATEREGISTRYBrowseButton.setEnabled(TEMPLATEREGISTRYCheckbox.getSelection());
        TEMPLATEREGISTRYText.setEnabled(TEMPLATEREGISTRYCheckbox.getSelection());
        // floating point group controls
        if (BITFIELDCombo != null)
        {
        	// The three combos follow their own checkboxes and do not depend on FLOAT or DFP.
        	BITFIELDCombo.setEnabled(BITFIELDCheckbox.getSelection());
        	CHARSCombo.setEnabled(CHARSCheckbox.getSelection());
        	ENUMCombo.setEnabled(ENUMCheckbox.getSelection());
        	// HEX and IEEE disable each other, and both need FLOAT. With FLOAT and HEX checked,
        	// IEEE is greyed but keeps its state, and MAF and RRM are greyed as well.
        	HEXCheckbox.setEnabled(FLOATCheckbox.getSelection() && !IEEECheckbox.getSelection());
        	IEEECheckbox.setEnabled(FLOATCheckbox.getSelection() && !HEXCheckbox.getSelection());
        	FOLDCheckbox.setEnabled(FLOATCheckbox.getSelection());
        	MAFCheckbox.setEnabled(FLOATCheckbox.getSelection() && !HEXCheckbox.getSelection());
        	RRMCheckbox.setEnabled(FLOATCheckbox.getSelection() && !HEXCheckbox.getSelection());
        	AFPCheckbox.setEnabled(FLOATCheckbox.getSelection());
        	// VOLATILE needs both FLOAT and AFP; clearing either greys it.
        	VOLATILECheckbox.setEnabled(FLOATCheckbox.getSelection()  && AFPCheckbox.getSelection());
        	
        	// DFP and FLOAT disable each other. Because widgetSelected clears the other on each
        	// click, normally only one is selected and the other is greyed.
        	DFPCheckbox.setEnabled(!FLOATCheckbox.getSelection());
        	FLOATCheckbox.setEnabled(!DFPCheckbox.getSelection());
        	// ROUND is available under FLOAT only with HEX or IEEE, or under DFP alone. Example:
        	// FLOAT on, HEX, IEEE and DFP off gives false, so ROUND is greyed.
        	ROUNDCheckbox.setEnabled((FLOATCheckbox.getSelection() && (HEXCheckbox.getSelection() || IEEECheckbox.getSelection()))
        			|| DFPCheckbox.getSelection());
        	// N, M and P need ROUND and IEEE; Z is also allowed under HEX, which makes it the only
        	// r1 choice in HEX mode.
        	NCheckbox.setEnabled(ROUNDCheckbox.getSelection() && IEEECheckbox.getSelection());
        	MCheckbox.setEnabled(ROUNDCheckbox.getSelection() && IEEECheckbox.getSelection());
        	PCheckbox.setEnabled(ROUNDCheckbox.getSelection() && IEEECheckbox.getSelection());
        	ZCheckbox.setEnabled(ROUNDCheckbox.getSelection() && (IEEECheckbox.getSelection() || HEXCheckbox.getSelection()));
        	// In SWT, setSelection on a radio does not deselect its siblings, so N, P and M are
        	// cleared by hand to leave Z as the only r1 selection. This runs on every call while
        	// HEX is checked, even when HEX itself is greyed because FLOAT is off.
        	if (HEXCheckbox.getSelection()) 
        	{
        		ZCheckbox.setSelection(true);
        		NCheckbox.setSelection(false);
        		PCheckbox.setSelection(false);
        		MCheckbox.setSelection(false);
        	}
        	// The r2 radios need ROUND and DFP, so IEEE or HEX rounding and DFP rounding are never
        	// both enabled.
        	DNCheckbox.setEnabled(ROUNDCheckbox.getSelection() && DFPCheckbox.getSelection());
        	DICheckbox.setEnabled(ROUNDCheckbox.getSelection() && DFPCheckbox.getSelection());
        	DMCheckbox.setEnabled(ROUNDCheckbox.getSelection() && DFPCheckbox.getSelection());
        	DPCheckbox.setEnabled(ROUNDCheckbox.getSelection() && DFPCheckbox.getSelection());
        	DZCheckbox.setEnabled(ROUNDCheckbox.getSelection() && DFPCheckbox.getSelection());
        	DNACheckbox.setEnabled(ROUNDCheckbox.getSelection() && DFPCheckbox.getSelection());
        	DNZCheckbox.setEnabled(ROUNDCheckbox.getSelection() && DFPCheckbox.getSelection());		      
        }
        // optimization group controls
        if (AGGRCOPYCombo != null)
        {
        	// Each optimization combo follows its own checkbox.
        	AGGRCOPYCombo.setEnabled(AGGRCOPYCheckbox.getSelection());
        	ARCHITECTURECombo.setEnabled(ARCHITECTURECheckbox.getSelection());
        	ASSERTCombo.setEnabled(ASSERTCheckbox.getSelection());
        	// miscellaneous one-offs
        	PRESERVECheckbox.setEnabled(HGPRCheckbox.getSelection());
        	// All six INLINE widgets share the INLINE checkbox as their only condition.
        	INLINE1Label.setEnabled(INLINECheckbox.getSelection());
        	INLINE2Label.setEnabled(INLINECheckbox.getSelection());
        	INLINE1Combo.setEnabled(INLINECheckbox.getSelection());
        	INLINE2Combo.setEnabled(INLINECheckbox.getSelection());
        	INLINELText.setEnabled(INLINECheckbox.getSelection());
        	INLINETText.setEnabled(INLINECheckbox.getSelection());
        	OPTIMIZECombo.setEnabled(OPTIMIZECheckbox.getSelection());
        	MAXMEMText.setEnabled(MAXMEMCheckbox.getSelection());
        	TUNECombo.setEnabled(TUNECheckbox.getSelection());
        	UNROLLCombo.setEnabled(UNROLLCheckbox.getSelection());
        	
        	// Every IPA sub-option needs IPA. Unchecking IPA greys them but keeps their
        	// selections.
        	LINKCheckbox.setEnabled(IPACheckbox.getSelection());
        	ATTRIBUTECheckbox.setEnabled(IPACheckbox.getSelection());
        	COMPRESSCheckbox.setEnabled(IPACheckbox.getSelection());
        	GONUMBERCheckbox.setEnabled(IPACheckbox.getSelection());
        	LISTCheckbox.setEnabled(IPACheckbox.getSelection());
        	OPTIMIZEIPACheckbox.setEnabled(IPACheckbox.getSelection());
        	XREFCheckbox.setEnabled(IPACheckbox.getSelection());
        	DUPCheckbox.setEnabled(IPACheckbox.getSelection());
        	ERCheckbox.setEnabled(IPACheckbox.getSelection());
        	MAPCheckbox.setEnabled(IPACheckbox.getSelection());
        	NCALCheckbox.setEnabled(IPACheckbox.getSelection());
        	UPCASECheckbox.setEnabled(IPACheckbox.getSelection());
        	// The combo needs both IPA and OBJECT. Unchecking IPA greys the OBJECT checkbox and
        	// its combo while OBJECT keeps its state.
        	OBJECTCombo.setEnabled(IPACheckbox.getSelection() && OBJECTCheckbox.getSelection());
        	OBJECTCheckbox.setEnabled(IPACheckbox.getSelection());
        	LEVELCheckbox.setEnabled(IPACheckbox.getSelection());
        	LEVELCombo.setEnabled(IPACheckbox.getSelection() && LEVELCheckbox.getSelection());
        	CONTROLCheckbox.setEnabled(IPACheckbox.getSelection());
        	CONTROLText.setEnabled(IPACheckbox.getSelection() && CONTROLCheckbox.getSelection());
        	PDFCheckbox.setEnabled(IPACheckbox.getSelection());
        	// The PDF text and browse button need IPA and PDF together, so the browse branch in
        	// widgetSelected can only be reached in that state.
        	PDFText.setEnabled(IPACheckbox.getSelection() && PDFCheckbox.getSelection());
        	PDFBrowseButton.setEnabled(IPACheckbox.getSelection() && PDFCheckbox.getSelection());
        	PDF1Checkbox.setEnabled(IPACheckbox.getSelection());
        	PDF2Checkbox.setEnabled(IPACheckbox.getSelection());
        }
    }
	
    /**
     * Wraps the widget, key and array in an ItemWithArray, makes that item the widget's data and
     * appends it to list. obj must be an SWT Widget or the cast throws ClassCastException.
     * isChanged depends on this data for both path texts.
     */
    protected void addWithArrayToList(String string,
			Object obj, Object[] array) 
    {

        ItemWithArray item = new ItemWithArray(string, obj, array);

        ((Widget) obj).setData(item);
        // Appended after setData, so the item is both the widget's data and a registry entry.
        list.add(item);
    }

    /**
     * Creates a push button with a localized label and this instance as its listener.
     * widgetSelected acts only on buttons stored in PDFBrowseButton or
     * TEMPLATEREGISTRYBrowseButton; any other button made here would only trigger enableFields.
     */
    protected Button createBrowseButton(Composite parent) {
		Button b = new Button(parent, SWT.PUSH);
		b.setText(TPFCoreAccessor.getString(
				"RemoteCompileGeneralPreferenceTab.Browse..._6")); //$NON-NLS-1$
		b.addSelectionListener(this);
		return b;
	}

	/**
	 * Copies the combo's items at call time into a Vector that becomes the only element of the
	 * item's array; items added later are not reflected. For AGGRCOPY the array holds one Vector
	 * with OVERLAP and NOOVERLAP. Unlike addWithArrayToList, this does not set the combo's data.
	 */
	protected void addComboToList(String string, Combo combo) {
		Vector<Object> initial = new Vector<Object>();
		// Iterates by index over getItemCount, so an empty combo records an empty Vector.
		for (int i = 0; i < combo.getItemCount(); i++) {
			initial.add(combo.getItem(i));
		}
		Object[] objects = { initial };
		ItemWithArray item = new ItemWithArray(string, combo, objects);
		list.add(item);
	}

	/**
	 * Takes effect for browse dialogs opened after this call, since widgetSelected reads the field
	 * each time.
	 */
	public void setViewerFilter(ViewerFilter filter) {
		this._viewerFilter = filter;
	}

    /**
     * Registers a plain Item, used for free-text fields and each group's button array, with
     * optional entry and exit traces when DEBUG is on that are tagged with the constructing
     * thread.
     */
    protected void addToList(String string, Object txt) {  
        if (TPFCorePlugin.DEBUG)
    		TPFCorePlugin.writeTrace(this.getClass().getName(), 
    			" entered addToList(String string, Object txt)", 300, thread); //$NON-NLS-1$
        
        Item item = new Item(string, txt);
        list.add(item);
        
        if (TPFCorePlugin.DEBUG)
    		TPFCorePlugin.writeTrace(this.getClass().getName(), 
    			" exiting addToList(String string, Object txt)", 300, thread); //$NON-NLS-1$
    }

	/**
	 * In SWT, setting selections or text from code fires no selection events. Code that loads
	 * values into the widgets must therefore call this to bring enable states in line, or
	 * dependent widgets would keep their previous enabled state.
	 */
	public void validateEnableState() {
		 if (TPFCorePlugin.DEBUG)
 		    TPFCorePlugin.writeTrace(this.getClass().getName(), 
 		       " entered validateEnableState()", 300, thread); //$NON-NLS-1$
		 
		 enableFields();
		 
		 if (TPFCorePlugin.DEBUG)
 		    TPFCorePlugin.writeTrace(this.getClass().getName(), 
 		    	" exiting validateEnableState()", 300, thread); //$NON-NLS-1$

	}

}
