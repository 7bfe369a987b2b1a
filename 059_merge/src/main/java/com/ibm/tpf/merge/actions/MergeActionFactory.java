/*
 * Builds and owns the toolbar and edit actions for one merge view, wiring each to the given
 * MergeUI and to the merge preferences it exposes. The constructor creates the actions only when
 * the MergeUI has a parent editor, because the global handlers are installed on that editor's
 * action bars; otherwise every action field stays null. Check-box actions take their initial state
 * and tooltip from the preferences and write the new state back when toggled, while push-button
 * actions change which named panels MergeUI shows. The four difference-navigation actions share
 * the current difference index held in the MergeUI status and keep each other's enabled state in
 * step. Callers re-sync everything through updateActions and set the clipboard actions' enabled
 * state through setpopupStatus.
 */
package com.ibm.tpf.merge.actions;

import com.ibm.tpf.merge.TPFMergePlugin;
import com.ibm.tpf.merge.preferences.MergePreferencePages;
import com.ibm.tpf.merge.ui.MergeUI;
import com.ibm.tpf.merge.ui.Navigate;

import org.eclipse.jface.action.Action;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.ActionFactory;

/**
 * This class contains many actions pertaining to the merge perspective that are
 * used by TPF Merge
 */
public class MergeActionFactory
{
    /**
     * Localized texts from ActionResources; the paired show/hide and scroll tips are swapped onto
     * a check-box action each time its state changes, so the tooltip describes what the next press
     * does.
     */
    private static final String TIP_GO_TO_THE_NEXT_DIFFERENCE = ActionResources.MergeActionFactory_Tip_NextDiff;
    private static final String TIP_GO_TO_THE_PREVIOUS_DIFFERENCE = ActionResources.MergeActionFactory_Tip_PrevDiff;
    private static final String TIP_PRESS_TO_SHOW_CONTENT_NAVIGATOR = ActionResources.MergeActionFactory_Tip_ShowContentNavi;
    private static final String CONTENT_NAVIGATOR = ActionResources.MergeActionFactory_ContentNavi;
    private static final String TIP_PRESS_TO_SHOW_PLACEMENT_NAVIGATOR = ActionResources.MergeActionFactory_Tip_ShowPlacementNavi;
    private static final String PLACEMENT_NAVIGATOR = ActionResources.MergeActionFactory_PlacementNavi;
    private static final String TIP_PRESS_TO_SHOW_THE_TPF_MERGE_NAVIGATOR = ActionResources.MergeActionFactory_Tip_ShowNavi;
    private static final String TIP_PRESS_TO_HIDE_THE_TPF_MERGE_NAVIGATOR = ActionResources.MergeActionFactory_Tip_HideNavi;
    private static final String TIP_PRESS_TO_SHOW_THE_SPLIT_MERGE_INPUT = ActionResources.MergeActionFactory_Tip_ShowSplitInput;
    private static final String INPUT_SPLIT_PANEL = ActionResources.MergeActionFactory_SplitInput;
    private static final String TIP_PRESS_TO_SHOW_THE_COMPOSITE_MERGE_INPUT = ActionResources.MergeActionFactory_Tip_ShowCompInput;
    private static final String COMPOSITE_INPUT_PANEL = ActionResources.MergeActionFactory_CompInput;
    private static final String TIP_PRESS_TO_SHOW_LINE_NUMBERS = ActionResources.MergeActionFactory_Tip_ShowLineNumbers;
    private static final String TIP_PRESS_TO_HIDE_LINE_NUMBERS = ActionResources.MergeActionFactory_Tip_HideLineNumbers;
    private static final String TIP_SCROLL_INDEPENDENTLY = ActionResources.MergeActionFactory_Tip_ScrollIndependently;
    private static final String TIP_SCROLL_TOGETHER = ActionResources.MergeActionFactory_Tip_ScrollTogether;
    private static final String TIP_PRESS_TO_SHOW_ANNOTATIONS = ActionResources.MergeActionFactory_Tip_ShowAnnotations;
    private static final String TIP_PRESS_TO_HIDE_ANNOTATIONS = ActionResources.MergeActionFactory_Tip_HideAnnotations;
    private static final String TIP_GO_TO_THE_LAST_DIFFERENCE = ActionResources.MergeActionFactory_Tip_LastDiff;
    private static final String TIP_GO_TO_THE_FIRST_DIFFERENCE = ActionResources.MergeActionFactory_Tip_FirstDiff;
    private static final String TIP_SELECT_ALL = ActionResources.MergeActionFactory_Tip_SelectAll;
    private static final String TIP_CUT = ActionResources.MergeActionFactory_Tip_Cut;
    private static final String TIP_COPY = ActionResources.MergeActionFactory_Tip_Copy;
    private static final String TIP_PASTE = ActionResources.MergeActionFactory_Tip_Paste;

    /**
     * Preference store taken from the merge owner; read for the initial check states and written
     * whenever a toggle action runs, so the same values seed the actions the next time
     * updateActions re-syncs them.
     */
    private MergePreferencePages preferences;
    private MergeUI mergeUI;

    private Action nextDiffAction;
    private Action prevDiffAction;
    
    private Action showNaviPlacementPanelAction;
    private Action showNaviContentPanelAction;
    private Action showInputCompositePanelAction;
    
    private Action showInputSplitPanelAction;
    private Action hideShowNaviPanelAction;
    private Action linkScrollAction;
    private Action toggleLineNumbersAction;
    
    private MergeUndoAction mUndoAction;
    private Action toggleInputLineNumbersAction;
    
    private Action toggleInputDiffMarkersAction;
    private Action firstDiffAction;
    
    private Action lastDiffAction;
    private Action selectAllAction;
    private Action cutAction;
    private Action copyAction;
    private Action pasteAction;
    /**
     * Workbench shared images, fetched in createActions before the cut, copy and paste actions
     * that read them are created.
     */
    private ISharedImages sharedImages;
    
    /**
     * Action bars of the parent editor's site; stays null when there is no parent editor, in which
     * case no action is created and nothing is registered.
     */
    private IActionBars actionBars;
    private MergePrintAction printAction;
    
    /**
     * Preferences are captured even without a parent editor, but createActions runs only when one
     * exists, since every register step writes to actionBars; without it every getter below
     * returns null.
     */
    public MergeActionFactory(MergeUI mergeUI)
    {
        preferences = mergeUI.getTPFMerge().getPreferences();
        this.mergeUI = mergeUI;
        if (mergeUI.getParentEditor() != null) {
            this.actionBars = mergeUI.getParentEditor()
            .getEditorSite().getActionBars();
            createActions();
        }
    }
    
    //this is where all of the actions that are used 
    //by the diff results are initialized. 
    private void createActions()
    {
        // Undo and print are separate action classes that receive the MergeUI; they are registered
        // as global handlers on the editor's action bars before any toolbar action is built.
        mUndoAction = new MergeUndoAction(mergeUI, actionBars);
        registerUndoAction();
        
        printAction = new MergePrintAction(mergeUI);
        registerPrintAction();
        
        // Must run before createCutAction, createCopyAction and createPasteAction, which read
        // sharedImages for their icons; moving it below them would leave the field null when they
        // use it.
        sharedImages = PlatformUI.getWorkbench().getSharedImages();
        
        createShowInputSplitPanelAction();
        createShowInputCompositePanelAction();
        createHideShowNaviPanelAction();
        createShowNaviPlacementPanelAction();
        createShowNavigatorContentPanelAction();
        // Each of the four navigation creators ends by calling updatePrevNextDiffStatus, which
        // does nothing until all four actions exist, so only the call from createLastDiffAction
        // actually sets their enabled states; keep it after the other three.
        createPrevDiffAction();
        createNextDiffAction();
        createLinkScrollAction();
        createToggleLineNumAction();
        createToggleInputLineNumAction();
        createToggleInputDiffMarkersAction();
        createFirstDiffAction();
        createLastDiffAction();
        createSelectAllAction();
        createCutAction();
        createCopyAction();
        createPasteAction();
    }
    
    private void createShowInputCompositePanelAction()
    {
        showInputCompositePanelAction = new Action(COMPOSITE_INPUT_PANEL, Action.AS_PUSH_BUTTON)
        {
            public void run()
            {
                // The composite panel is added before the split panel is removed, and the
                // collisions panel's selection is read between the two steps and reapplied
                // afterwards, so the same collision is selected again after the swap. A result of
                // -1, or no collisions panel, skips the restore.
                mergeUI.addItemToVisablePanelList("input_All_Panel", false);
                int currentCollisionSelection = -1;
                if(mergeUI != null && mergeUI.getCollisionsPanel() != null)
                {
                	currentCollisionSelection = mergeUI.getCollisionsPanel().getCurrentSelection();
                    mergeUI.setCurrentCollisionSelection(currentCollisionSelection);
                }
                mergeUI.removeItemFromVisablePanelList("input_Split_Panel", true);
                if(currentCollisionSelection >= 0)
                {
                    if(mergeUI != null && mergeUI.getCollisionsPanel() != null)
                    {
                    	mergeUI.getCollisionsPanel().setSelection(currentCollisionSelection);
                    }
                }
                // Records the view mode in the status object, then asks MergeUI to update with the
                // same argument the other panel-switching actions pass.
                mergeUI.getMergeUIStatus().setIsCompositeInputView(true);
                mergeUI.updateMergeUI(67);
            }
        };
        // Icons are looked up by id from the plugin's image registry.
        showInputCompositePanelAction.setImageDescriptor(TPFMergePlugin.getDefault().getImageDescriptor("com.ibm.tpf.merge.enabled.icon.id.INPUT_PANEL_ALL"));
        showInputCompositePanelAction.setToolTipText(TIP_PRESS_TO_SHOW_THE_COMPOSITE_MERGE_INPUT);
    }
    
    private void createShowInputSplitPanelAction()
    {
        showInputSplitPanelAction = new Action(INPUT_SPLIT_PANEL, Action.AS_PUSH_BUTTON)
        {
            public void run()
            {
                // Same sequence as the composite action with the two panel names exchanged, ending
                // with the composite flag cleared; here the whole body sits inside the mergeUI
                // check.
                if (mergeUI != null)
                {
                    mergeUI.addItemToVisablePanelList("input_Split_Panel", false);
                    int currentCollisionSelection = -1;
                    if(mergeUI != null && mergeUI.getCollisionsPanel() != null)
                    {
                    	currentCollisionSelection = mergeUI.getCollisionsPanel().getCurrentSelection();
                        mergeUI.setCurrentCollisionSelection(currentCollisionSelection);
                    }
		            mergeUI.removeItemFromVisablePanelList("input_All_Panel", true);
                    if(currentCollisionSelection >= 0)
                    {
                        if(mergeUI != null && mergeUI.getCollisionsPanel() != null)
                        {
                        	mergeUI.getCollisionsPanel().setSelection(currentCollisionSelection);
                        }
                    }
		            mergeUI.getMergeUIStatus().setIsCompositeInputView(false);
		            mergeUI.updateMergeUI(67);
                }
            }
        };
        showInputSplitPanelAction.setImageDescriptor(TPFMergePlugin.getDefault().getImageDescriptor("com.ibm.tpf.merge.enabled.icon.id.INPUT_PANEL_SPLIT"));
        showInputSplitPanelAction.setToolTipText(TIP_PRESS_TO_SHOW_THE_SPLIT_MERGE_INPUT);
    }
    
    private void createHideShowNaviPanelAction()
    {
        // Check box whose checked state means a navigator panel is shown; it has no text, so only
        // its icon and tooltip identify it.
        hideShowNaviPanelAction = new Action("", Action.AS_CHECK_BOX)
        {
            public void run()
            {
                // Showing restores whichever navigator was visible when the panel was last hidden,
                // as recorded in preferences, removing the other one first. For example, hiding
                // while the content navigator is visible stores true, and the next press brings
                // the content panel back rather than the placement panel.
                if (isChecked())
                {
                    if(preferences.isLastNaviContent())
                    {
                        mergeUI.removeItemFromVisablePanelList("navi_placement_panel", false);
                        mergeUI.addItemToVisablePanelList("navi_content_panel", true);
                    }
                    else
                    {
                        mergeUI.removeItemFromVisablePanelList("navi_content_panel", false);
                        mergeUI.addItemToVisablePanelList("navi_placement_panel", true);
                    }
                    hideShowNaviPanelAction.setToolTipText(TIP_PRESS_TO_HIDE_THE_TPF_MERGE_NAVIGATOR);
                }
                else
                {
                    // When the content panel is not visible, the placement panel is taken to be
                    // the one showing, so it is removed and false is stored.
                    if(mergeUI.isVisableComposite("navi_content_panel"))
                    {
                        mergeUI.removeItemFromVisablePanelList("navi_content_panel", true);
                        preferences.setTheLastNaviIsContent(true);
                    }
                    else
                    {
                        mergeUI.removeItemFromVisablePanelList("navi_placement_panel", true);
                        preferences.setTheLastNaviIsContent(false);
                    }
                    hideShowNaviPanelAction.setToolTipText(TIP_PRESS_TO_SHOW_THE_TPF_MERGE_NAVIGATOR);
                }
            }
        };
        // Initially checked when preferences say either navigator is shown, and the tooltip is
        // chosen to match that starting state.
        hideShowNaviPanelAction.setChecked((preferences.isNavgatorPanelShown() || preferences.isNavPlacementPanelShown()));
        hideShowNaviPanelAction.setImageDescriptor(TPFMergePlugin.getDefault().getImageDescriptor("com.ibm.tpf.merge.enabled.icon.id.NAV"));
        if (hideShowNaviPanelAction.isChecked())
            hideShowNaviPanelAction.setToolTipText(TIP_PRESS_TO_HIDE_THE_TPF_MERGE_NAVIGATOR);
        else
            hideShowNaviPanelAction.setToolTipText(TIP_PRESS_TO_SHOW_THE_TPF_MERGE_NAVIGATOR);
    }
    
    private void createLinkScrollAction()
    {
        // Check box mirroring the linked-scrolling preference; it only writes the preference and
        // swaps its tooltip, leaving the scrolling itself to code that reads
        // preferences.isScrollingLinked.
        linkScrollAction = new Action("", Action.AS_CHECK_BOX)
        {
            public void run()
            {
                if(isChecked())
                {
                    preferences.setIsScrollingLinked(true);
                    linkScrollAction.setToolTipText(TIP_SCROLL_INDEPENDENTLY);
                }
                else
                {
                    preferences.setIsScrollingLinked(false);
                    linkScrollAction.setToolTipText(TIP_SCROLL_TOGETHER);
                }
            }
        };
        updateLinkScrollAction();
    }

    /**
     * Re-syncs check state, icon and tooltip from preferences; called at creation and again by
     * updateActions, so a preference changed elsewhere shows on the button. When linked the
     * tooltip offers independent scrolling, otherwise scrolling together.
     */
    private void updateLinkScrollAction()
    {
        linkScrollAction.setChecked(preferences.isScrollingLinked());
        linkScrollAction.setImageDescriptor(TPFMergePlugin.getDefault().getImageDescriptor("com.ibm.tpf.merge.enabled.icon.id.SCROLL_LINK"));
        if(preferences.isScrollingLinked()) {
            linkScrollAction.setToolTipText(TIP_SCROLL_INDEPENDENTLY);
        }
        else if(!preferences.isScrollingLinked()){
            linkScrollAction.setToolTipText(TIP_SCROLL_TOGETHER);
        }
    }
    
    //action for line numbers
    private void createToggleLineNumAction()
    {
        // Check box for line numbers in the output pane; each toggle writes the preference before
        // calling refreshOutputRuler, so a refresh that reads preferences sees the new value.
        toggleLineNumbersAction = new Action("", Action.AS_CHECK_BOX)
        {
            public void run()
            {
                if(isChecked())
                {
                    preferences.setOutputLinesShowing(true);
                    toggleLineNumbersAction.setToolTipText(TIP_PRESS_TO_HIDE_LINE_NUMBERS);
                    mergeUI.refreshOutputRuler(); 
                }
                else
                {
                    preferences.setOutputLinesShowing(false);
                    toggleLineNumbersAction.setToolTipText(TIP_PRESS_TO_SHOW_LINE_NUMBERS);
                    mergeUI.refreshOutputRuler(); 
                }
            }
        };
        updateToggleLineNumAction();
    }
    /**
     * Re-applies the output line-number preference to the check state and tooltip; the action's
     * text is set to the show tip in both states.
     */
    private void updateToggleLineNumAction()
    {
        toggleLineNumbersAction.setChecked(preferences.areOutputLinesShowing());
        toggleLineNumbersAction.setImageDescriptor(TPFMergePlugin.getDefault().getImageDescriptor("com.ibm.tpf.merge.enabled.icon.id.INPUT_HIDE_LINE_NUMBERS"));
        toggleLineNumbersAction.setText(TIP_PRESS_TO_SHOW_LINE_NUMBERS);
        if(preferences.areOutputLinesShowing()) {
            toggleLineNumbersAction.setToolTipText(TIP_PRESS_TO_HIDE_LINE_NUMBERS);
        }
        else {
            toggleLineNumbersAction.setToolTipText(TIP_PRESS_TO_SHOW_LINE_NUMBERS);
        }
    }
    
    //action for line numbers in input panes
    private void createToggleInputLineNumAction()
    {
        // Same pattern as the output line-number toggle, but it writes the input-lines preference
        // and refreshes the input ruler.
        toggleInputLineNumbersAction = new Action("", Action.AS_CHECK_BOX)
        {
            public void run()
            {
                if(isChecked())
                {
                    preferences.setInputLinesShowing(true);
                    toggleInputLineNumbersAction.setToolTipText(TIP_PRESS_TO_HIDE_LINE_NUMBERS);
                    mergeUI.refreshInputRuler(); 
                }
                else
                {
                    preferences.setInputLinesShowing(false);
                    toggleInputLineNumbersAction.setToolTipText(TIP_PRESS_TO_SHOW_LINE_NUMBERS);
                    mergeUI.refreshInputRuler(); 
                }
            }
        };
        updateToggleInputLineNumAction();
    }
    private void updateToggleInputLineNumAction()
    {
        toggleInputLineNumbersAction.setChecked(preferences.areInputLinesShowing());
        toggleInputLineNumbersAction.setImageDescriptor(TPFMergePlugin.getDefault().getImageDescriptor("com.ibm.tpf.merge.enabled.icon.id.INPUT_HIDE_LINE_NUMBERS"));
        toggleInputLineNumbersAction.setText(TIP_PRESS_TO_SHOW_LINE_NUMBERS);
        if(preferences.areInputLinesShowing()) {
            toggleInputLineNumbersAction.setToolTipText(TIP_PRESS_TO_HIDE_LINE_NUMBERS);
        }
        else {
            toggleInputLineNumbersAction.setToolTipText(TIP_PRESS_TO_SHOW_LINE_NUMBERS);
        }
    }
    
    //action for diff markers
    private void createToggleInputDiffMarkersAction()
    {
        // Toggles diff markers (annotations) in the input panes; it shares refreshInputRuler with
        // the input line-number toggle, since both settings are drawn on the input ruler.
        toggleInputDiffMarkersAction = new Action("", Action.AS_CHECK_BOX)
        {
            public void run()
            {
                if(isChecked())
                {
                    preferences.setDiffMarkersShowing(true);
                    toggleInputDiffMarkersAction.setToolTipText(TIP_PRESS_TO_HIDE_ANNOTATIONS);
                    mergeUI.refreshInputRuler(); 
                }
                else
                {
                    preferences.setDiffMarkersShowing(false);
                    toggleInputDiffMarkersAction.setToolTipText(TIP_PRESS_TO_SHOW_ANNOTATIONS);
                    mergeUI.refreshInputRuler(); 
                }
            }
        };
        updateToggleInputDiffMarkersAction();
    }
    
    private void updateToggleInputDiffMarkersAction()
    {
        toggleInputDiffMarkersAction.setChecked(preferences.areDiffMarkersShowing());
        toggleInputDiffMarkersAction.setImageDescriptor(TPFMergePlugin.getDefault().getImageDescriptor("com.ibm.tpf.merge.enabled.icon.id.INPUT_HIDE_ANNOTATIONS"));
        toggleInputDiffMarkersAction.setText(TIP_PRESS_TO_SHOW_ANNOTATIONS);
        if(preferences.areDiffMarkersShowing()) {
            toggleInputDiffMarkersAction.setToolTipText(TIP_PRESS_TO_HIDE_ANNOTATIONS);
        }
        else {
            toggleInputDiffMarkersAction.setToolTipText(TIP_PRESS_TO_SHOW_ANNOTATIONS);
        }
        // Disabled in a two-way merge and enabled otherwise; updateActions reruns this, so the
        // state follows the current MergeUI parameters rather than only those at creation.
        if(mergeUI.getMergeUIParams().isTwowayMerge){
            toggleInputDiffMarkersAction.setEnabled(false);
        }
        else{
            toggleInputDiffMarkersAction.setEnabled(true);	
        }
    }
    
    private void createShowNaviPlacementPanelAction()
    {
        // Switches the navigator to the placement view: removes the content panel, adds the
        // placement panel and tells the navigator panel it is no longer in content view. Together
        // with the content action below, these two actions leave at most one navigator panel in
        // the visible list.
        showNaviPlacementPanelAction = new Action(PLACEMENT_NAVIGATOR, Action.AS_PUSH_BUTTON)
        {
            public void run()
            {
                mergeUI.removeItemFromVisablePanelList("navi_content_panel", false);
                mergeUI.addItemToVisablePanelList("navi_placement_panel", true);                
                mergeUI.getNaviPanel().setIsContentView(false);
                mergeUI.updateMergeUI(67);
            }
        };
        showNaviPlacementPanelAction.setImageDescriptor(TPFMergePlugin.getDefault().getImageDescriptor("com.ibm.tpf.merge.enabled.icon.id.NAV_PLACEMENT"));
        showNaviPlacementPanelAction.setToolTipText(TIP_PRESS_TO_SHOW_PLACEMENT_NAVIGATOR);
    }
    
    private void createShowNavigatorContentPanelAction()
    {
        // Mirror of the placement action: removes the placement panel, adds the content panel and
        // sets the navigator panel to content view.
        showNaviContentPanelAction = new Action(CONTENT_NAVIGATOR, Action.AS_PUSH_BUTTON)
        {
            public void run()
            {
                mergeUI.removeItemFromVisablePanelList("navi_placement_panel", false);
                mergeUI.addItemToVisablePanelList("navi_content_panel", true);
                mergeUI.getNaviPanel().setIsContentView(true);
                mergeUI.updateMergeUI(67);
            }
        };
        showNaviContentPanelAction.setImageDescriptor(TPFMergePlugin.getDefault().getImageDescriptor("com.ibm.tpf.merge.enabled.icon.id.NAV_CONTENT"));
        showNaviContentPanelAction.setToolTipText(TIP_PRESS_TO_SHOW_CONTENT_NAVIGATOR);
    }
    
    private void createPrevDiffAction()
    {
        // Previous-difference button. After Navigate moves and the navigator panel is updated, the
        // index read back from the status decides the buttons: at 0 or below it disables itself,
        // and it re-enables next. First and last are not touched here; updatePrevNextDiffStatus
        // sets all four together.
        prevDiffAction = new Action()
        {
            public void run()
            {
                // A fresh Navigate is built on each run from mergeUI; the resulting position is
                // read back from the MergeUI status, not from this object.
                Navigate nv = new Navigate(mergeUI);
                nv.previousDifference();
                mergeUI.updateNaviPanel();
                int currentDiffNum = mergeUI.getMergeUIStatus().getCurrentDiff();

                if(currentDiffNum <= 0)
                    prevDiffAction.setEnabled(false);
                if(!nextDiffAction.isEnabled())
                    nextDiffAction.setEnabled(true);
            }
        };
        // The disabled image is shown whenever the run body or updatePrevNextDiffStatus has
        // disabled the button.
        prevDiffAction.setToolTipText(TIP_GO_TO_THE_PREVIOUS_DIFFERENCE);
        prevDiffAction.setImageDescriptor(TPFMergePlugin.getDefault().getImageDescriptor("com.ibm.tpf.merge.enabled.icon.id.PREV_DIFF_NAV"));
        prevDiffAction.setDisabledImageDescriptor(TPFMergePlugin.getDefault().getImageDescriptor("com.ibm.tpf.merge.disabled.icon.id.PREV_DIFF_NAV"));
        updatePrevNextDiffStatus();
    }
    
    private void createNextDiffAction()
    {
        nextDiffAction = new Action()
        {
            public void run()
            {
                Navigate nv = new Navigate(mergeUI);
                nv.nextDifference();
                mergeUI.updateNaviPanel();
                int currentDiffNum = mergeUI.getMergeUIStatus().getCurrentDiff();
                // The last index is taken as totalDifferences - 1. With 5 differences the bound is
                // 4, so reaching index 4 disables this button; with 0 differences the bound is -1,
                // and any index of -1 or more disables it.
                int totalDiff = mergeUI.getMergeUIParams().totalDifferences - 1;
                if(currentDiffNum >= totalDiff)
                    nextDiffAction.setEnabled(false);
                if(!prevDiffAction.isEnabled())
                    prevDiffAction.setEnabled(true);
           }
        };
        nextDiffAction.setToolTipText(TIP_GO_TO_THE_NEXT_DIFFERENCE);
        nextDiffAction.setImageDescriptor(TPFMergePlugin.getDefault().getImageDescriptor("com.ibm.tpf.merge.enabled.icon.id.NEXT_DIFF_NAV"));
        nextDiffAction.setDisabledImageDescriptor(TPFMergePlugin.getDefault().getImageDescriptor("com.ibm.tpf.merge.disabled.icon.id.NEXT_DIFF_NAV"));
        updatePrevNextDiffStatus();
    }
    private void createFirstDiffAction()
    {
        // First-difference button; after the jump an index of 0 or below disables it and the
        // last-difference button is re-enabled, while previous and next keep their state until
        // updatePrevNextDiffStatus runs.
        firstDiffAction = new Action()
        {
            public void run()
            {
                Navigate nv = new Navigate(mergeUI);
                nv.firstDifference();
                mergeUI.updateNaviPanel();
                int currentDiffNum = mergeUI.getMergeUIStatus().getCurrentDiff();
                if(currentDiffNum <= 0)
                    firstDiffAction.setEnabled(false);
                if(!lastDiffAction.isEnabled())
                    lastDiffAction.setEnabled(true);
            }
        };
        firstDiffAction.setToolTipText(TIP_GO_TO_THE_FIRST_DIFFERENCE);
        firstDiffAction.setImageDescriptor(TPFMergePlugin.getDefault().getImageDescriptor("com.ibm.tpf.merge.enabled.icon.id.FIRST_DIFF_NAV"));
        firstDiffAction.setDisabledImageDescriptor(TPFMergePlugin.getDefault().getImageDescriptor("com.ibm.tpf.merge.disabled.icon.id.FIRST_DIFF_NAV"));
        updatePrevNextDiffStatus();
    }
    
    private void createLastDiffAction()
    {
        // Last-difference button, using the same totalDifferences - 1 bound as the next button and
        // re-enabling the first-difference button.
        lastDiffAction = new Action()
        {
            public void run()
            {
                Navigate nv = new Navigate(mergeUI);
                nv.lastDifference();
                mergeUI.updateNaviPanel();
                int currentDiffNum = mergeUI.getMergeUIStatus().getCurrentDiff();
                int totalDiff = mergeUI.getMergeUIParams().totalDifferences - 1;
                
                if(currentDiffNum >= totalDiff)
                    lastDiffAction.setEnabled(false);
                if(!firstDiffAction.isEnabled())
                    firstDiffAction.setEnabled(true);
           }
        };
        lastDiffAction.setToolTipText(TIP_GO_TO_THE_LAST_DIFFERENCE);
        lastDiffAction.setImageDescriptor(TPFMergePlugin.getDefault().getImageDescriptor("com.ibm.tpf.merge.enabled.icon.id.INPUT_LAST_DIFF_NAV"));
        lastDiffAction.setDisabledImageDescriptor(TPFMergePlugin.getDefault().getImageDescriptor("com.ibm.tpf.merge.disabled.icon.id.INPUT_LAST_DIFF_NAV"));
        updatePrevNextDiffStatus();
    }
    
    private void createSelectAllAction()
    {
    	// Select All, Cut, Copy and Paste all act on the output panel's text area.
    	selectAllAction = new Action()
    	{
    		public void run()
    		{
    			mergeUI.getOutputPanel().getOutputTextArea().selectAll();
    		}
    	};
    	
        // The text is set after registration on the same action object that was installed, so it
        // still appears on the registered handler.
        registerSelectAllAction();
        
        selectAllAction.setText(TIP_SELECT_ALL);
    }
    
    private void registerSelectAllAction()
    {
    	// Binding the workbench command id lets key bindings reach the action, and installing it
    	// as the global handler under the ActionFactory id makes the workbench's Select All menu
    	// item run it; updateActionBars pushes the change to the UI.
    	selectAllAction.setActionDefinitionId("org.eclipse.ui.edit.selectAll");
        selectAllAction.setId(ActionFactory.SELECT_ALL.getId());
        actionBars.setGlobalActionHandler(ActionFactory.SELECT_ALL.getId(), selectAllAction);	
        actionBars.updateActionBars();	
    }
    
    private void createCutAction()
    {
    	cutAction = new Action()
    	{
    		public void run()
    		{
    			mergeUI.getOutputPanel().getOutputTextArea().cut();
    		}
    	};
    	
        registerCutAction();
        
        cutAction.setText(TIP_CUT);
        // Icons come from the workbench shared images, with a separate disabled image used while
        // setpopupStatus has turned cut off.
        cutAction.setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_CUT));
        cutAction.setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_CUT_DISABLED));
    }
    
    private void registerCutAction()
    {
    	cutAction.setActionDefinitionId("org.eclipse.ui.edit.cut");
        cutAction.setId(ActionFactory.CUT.getId());
        actionBars.setGlobalActionHandler(ActionFactory.CUT.getId(), cutAction);	
        actionBars.updateActionBars();	
    }
    
    private void createCopyAction()
    {
    	copyAction = new Action()
    	{
    		public void run()
    		{
    			mergeUI.getOutputPanel().getOutputTextArea().copy();
    		}
    	};
    	
        registerCopyAction();
        
        copyAction.setText(TIP_COPY);
        copyAction.setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_COPY));
        copyAction.setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_COPY_DISABLED));
    }
    
    private void registerCopyAction()
    {
    	copyAction.setActionDefinitionId("org.eclipse.ui.edit.copy");
        copyAction.setId(ActionFactory.COPY.getId());
        actionBars.setGlobalActionHandler(ActionFactory.COPY.getId(), copyAction);	
        actionBars.updateActionBars();	
    }
    
    private void createPasteAction()
    {
    	pasteAction = new Action()
    	{
    		public void run()
    		{
    			mergeUI.getOutputPanel().getOutputTextArea().paste();
    		}
    	};
    	
        registerPasteAction();
        
        pasteAction.setText(TIP_PASTE);
        pasteAction.setImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE));
        pasteAction.setDisabledImageDescriptor(sharedImages.getImageDescriptor(ISharedImages.IMG_TOOL_PASTE_DISABLED));
    }
    
    private void registerPasteAction()
    {
    	pasteAction.setActionDefinitionId("org.eclipse.ui.edit.paste");
        pasteAction.setId(ActionFactory.PASTE.getId());
        actionBars.setGlobalActionHandler(ActionFactory.PASTE.getId(), pasteAction);	
        actionBars.updateActionBars();
    }
    
    private void registerUndoAction()
    {
        // The undo action first receives the action bars through its own register method, then is
        // bound to the undo command and handler id like the other global actions.
        mUndoAction.register(actionBars);	
        mUndoAction.setActionDefinitionId("org.eclipse.ui.edit.undo");
        mUndoAction.setId(ActionFactory.UNDO.getId());
        actionBars.setGlobalActionHandler(ActionFactory.UNDO.getId(), mUndoAction);	
        actionBars.updateActionBars();	
    }
    
    private void registerPrintAction()
    {
    	// Routes the workbench Print command and menu item to this view's print action.
    	printAction.setActionDefinitionId("org.eclipse.ui.file.print");
        printAction.setId(ActionFactory.PRINT.getId());
        actionBars.setGlobalActionHandler(ActionFactory.PRINT.getId(), printAction);	
        actionBars.updateActionBars();
    }
    
    /**
     * Recomputes all four navigation buttons from the current index. With totalDifferences = 5 and
     * index 2, prev and first are enabled (2 > 0) and next and last are enabled (2 < 4); at index
     * 0 the first pair is disabled, at 4 the second. With one difference the bound is 0, so index
     * 0 disables all four.
     */
    public void updatePrevNextDiffStatus()
    {
        // Returns without change until all four actions exist, which lets each creator call it
        // before the set is complete.
        if(prevDiffAction != null && nextDiffAction != null && firstDiffAction != null && lastDiffAction != null)
        {
            int currentDiffNum = mergeUI.getMergeUIStatus().getCurrentDiff();
            int totalDiff = mergeUI.getMergeUIParams().totalDifferences - 1;
            if(currentDiffNum <= 0)
            {
                prevDiffAction.setEnabled(false);
                firstDiffAction.setEnabled(false);
            }
            else
            {
                prevDiffAction.setEnabled(true);
                firstDiffAction.setEnabled(true);
            }
            
            if(currentDiffNum >= totalDiff)
            {
                nextDiffAction.setEnabled(false);
                lastDiffAction.setEnabled(false);
            }
            else
            {
                nextDiffAction.setEnabled(true);
                lastDiffAction.setEnabled(true);
            }
        }
    }
    
    /**
     * These getters return the actions built in createActions, or null if the factory was
     * constructed without a parent editor.
     */
    public Action getNextDiffAction()
    {
        return nextDiffAction;
    }
    public Action getPrevDiffAction()
    {
        return prevDiffAction;
    }
    
    public Action getShowNaviPlacementPanelAction()
    {
        return showNaviPlacementPanelAction;
    }
    
    public Action getShowNaviContentPanelAction()
    {
        return showNaviContentPanelAction;
    }
    
    public Action getShowInputCompositePanelAction()
    {
        return showInputCompositePanelAction;
    }

    public Action getShowInputSplitPanelAction()
    {
        return showInputSplitPanelAction;
    }
    
    public Action getHideShowNaviPanelAction()
    {
        return hideShowNaviPanelAction;
    }
    
    public Action getScrollAction()
    {
        return linkScrollAction;
    }
    
    public Action getToggleLineNumbersAction()
    {
        return toggleLineNumbersAction;
    }

    public MergeUndoAction getMergeUndoAction()
    {
        return mUndoAction;
    }
    
    public Action getToggleInputLineNumbersAction()
    {
        return toggleInputLineNumbersAction;
    }
    
    public Action getToggleDiffMarkersAction()
    {
        return toggleInputDiffMarkersAction;
    }

    public Action getLastDiffAction()
    {
        return lastDiffAction;
    }
    public Action getFirstDiffAction()
    {
        return firstDiffAction;
    }
    
    public Action getSelectAllAction()
    {
        return selectAllAction;
    }
    
    public Action getCutAction()
    {
        return cutAction;
    }
    
    public Action getCopyAction()
    {
        return copyAction;
    }
    
    public Action getPasteAction()
    {
        return pasteAction;
    }
    
    /**
     * Does nothing unless the MergeUI is active. Otherwise it re-reads preferences into the four
     * toggle actions, reinstalls this view's undo, print, select-all, cut, copy and paste handlers
     * on its action bars, and refreshes both rulers so they match the current settings.
     */
    public void updateActions()
    {
	    if(mergeUI.isActive())
	    {
	        updateLinkScrollAction();
	        updateToggleLineNumAction();
	        updateToggleInputDiffMarkersAction();
	        updateToggleInputLineNumAction();
	        // Re-registering puts this factory's actions back as the handlers for these ids on its
	        // action bars, replacing whatever handler was set under the same ids.
	        registerUndoAction();
	        registerPrintAction();
	        registerSelectAllAction();
	        registerCutAction();
	        registerCopyAction();
	        registerPasteAction();
	        mergeUI.refreshInputRuler();
	        mergeUI.refreshOutputRuler();
	    }
    }

	/**
	 * Sets the enabled state of the three clipboard actions independently; it expects the actions
	 * to exist, that is, a factory built with a parent editor.
	 */
	public void setpopupStatus(boolean cutEnabled, boolean copyEnabled, boolean pasteEnabled){
		cutAction.setEnabled(cutEnabled);
		copyAction.setEnabled(copyEnabled);
		pasteAction.setEnabled(pasteEnabled);
		
	}
}
