/*
 * Sets up and applies margin and field settings for HLASM LPEX views. define registers the margin
 * command and this object as view and preference listener, and installs field-aware enter, split
 * and join actions built on the existing key actions. execute reads a column shift, sets fields
 * and margins at columns 72, 73 and 81 plus the shift, and records per view which margins it
 * turned on, so later runs and updateProfile can switch off ones no longer wanted. A preference
 * change reruns execute on the last view it saw, and shown installs a field-aware paste action.
 */
package com.ibm.tpf.lpex.tpfhlasm;

import com.ibm.ftt.lpex.systemz.commands.ISystemzLpexCommandContributor;
import com.ibm.ftt.lpex.systemz.commands.MarginCommand;
import com.ibm.lpex.alef.LpexTextEditor;
import com.ibm.lpex.core.LpexView;
import com.ibm.lpex.core.LpexViewAdapter;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.preferences.HlasmMarginsPreferencePage;
import com.ibm.tpf.lpex.tpfhlasm.actions.HlasmFieldEnterAction;
import com.ibm.tpf.lpex.tpfhlasm.actions.HlasmFieldJoinAction;
import com.ibm.tpf.lpex.tpfhlasm.actions.HlasmFieldPasteAction;
import com.ibm.tpf.lpex.tpfhlasm.actions.HlasmFieldSplitAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.eclipse.jface.action.IAction;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.jface.util.IPropertyChangeListener;
import org.eclipse.jface.util.PropertyChangeEvent;
import org.eclipse.ui.texteditor.ITextEditorActionConstants;

/**
 * Contributor class.  This class defines commands to manipulate the margins on an HLASM editor.
 *
 */
public class HlasmCommandContributor extends LpexViewAdapter implements ISystemzLpexCommandContributor, IPropertyChangeListener
{
    /**
     * Margin columns execute last turned on, per view; static, so it is shared by every
     * contributor, and updateProfile and disposed use it to turn those margins off.
     */
    private static HashMap<LpexView, List<Integer>> _marginMap = new HashMap<LpexView, List<Integer>>();
    private IPreferenceStore _store = TPFEditorPlugin.getDefault().getPreferenceStore();
    /**
     * Last view given to execute; preference changes reapply settings to this view only, and stay
     * ignored while it is null.
     */
    private LpexView _lastView = null;
    
    public void define(LpexView lpexView)
    {
        MarginCommand.defineCommand(lpexView);
        lpexView.addLpexViewListener(this);       //disposed
        _store.addPropertyChangeListener(this);   //preference changes
        
        // Get old action
        String oldAction = lpexView.query("keyAction.enter");
        HlasmFieldEnterAction action = new HlasmFieldEnterAction(oldAction);
        HlasmFieldEnterAction.defineAction(action, lpexView);
        lpexView.doDefaultCommand("set keyAction.enter " + action.getActionName());
        
        //Default action for split
        oldAction = lpexView.query("keyAction.a-s");
        HlasmFieldSplitAction split = new HlasmFieldSplitAction(oldAction);
        HlasmFieldSplitAction.defineAction(split, lpexView);
        lpexView.doDefaultCommand("set keyAction.a-s " + split.getActionName());
        
        //Default action for join
        oldAction = lpexView.query("keyAction.a-j");
        HlasmFieldJoinAction join = new HlasmFieldJoinAction(oldAction);
        HlasmFieldJoinAction.defineAction(join, lpexView);

    }

    public void execute(LpexView lpexView)
    {
        _lastView = lpexView;
        String shift = lpexView.query("userParameter.document.hlasmShift");
        int iShift = 0;
        List<Integer> margins = _marginMap.get(lpexView);
        if(margins == null)
        {
            margins = new ArrayList<Integer>();
            _marginMap.put(lpexView, margins);
        }
        
        if(shift != null)
        {
            iShift = Integer.parseInt(shift);
        }
        
        // Copy of the margins set on the previous run; after margins is refilled below, this copy
        // keeps only stale columns to switch off.
        List<Integer> margins2 = new ArrayList<Integer>(margins);
        margins.clear();
        
        // Example: a shift of 8 gives columns 80, 81 and 89, plus a margin at column 9.
        final int _72 = 72 + iShift;
        final int _73 = 73 + iShift;
        final int _81 = 81 + iShift;
        
        //Update fields command for the view
        if(HlasmMarginsPreferencePage.isFieldsEnabled())
        {
            String shiftField = "";
            if(iShift > 0)
            {
                // With a shift of 8 the command becomes "set fields 9 80 81 89"; with no shift it
                // is "set fields 72 73 81".
                shiftField = (iShift+1) + " ";
            }
            lpexView.doDefaultCommand("set fields " + shiftField + _72 + " " + _73 + " " + _81);
        }
        else
        {
            lpexView.doDefaultCommand("set fields ");
        }
        
        String onOff = HlasmMarginsPreferencePage.isMarginsEnabled() ? "ON" : "OFF";
        lpexView.doCommand("setMargin " + _72 + " " + onOff);
        lpexView.doCommand("setMargin " + _73 + " " + onOff);
        lpexView.doCommand("setMargin " + _81 + " " + onOff);
        if(iShift > 0)
        {
            lpexView.doCommand("setMargin " + (iShift+1) + " " + onOff);
        }
        
        if(HlasmMarginsPreferencePage.isMarginsEnabled())
        {
            margins.add(_72);
            margins.add(_73);
            margins.add(_81);
            if(iShift > 0)
            {
                margins.add(iShift+1);
            }
            // Columns just turned on are taken out of the stale list so the loop below does not
            // turn them off again.
            margins2.removeAll(margins);
        }
        else
        {
            // remove(Object) with an Integer removes by value; an int argument would remove by
            // index. These columns were already set OFF above.
            margins2.remove(new Integer(_72));
            margins2.remove(new Integer(_73));
            margins2.remove(new Integer(_81));
            if(iShift > 0)
            {
                margins2.remove(new Integer(iShift+1));
            }
        }
        
        // Switches off columns left from an earlier run, for example after the shift changed.
        for(Integer _marginColumn: margins2)
        {
            lpexView.doCommand("setMargin " + _marginColumn + " OFF");
        }
        
        // Enter and split preferences, including their continuation forms, go to the view through
        // the field commands on each run.
        String enter = HlasmMarginsPreferencePage.getEnterMode();
        lpexView.doCommand("setFieldEnter " + enter );
        enter = HlasmMarginsPreferencePage.getEnterContinuation();
        lpexView.doCommand("setFieldEnter CONTINUATION " + enter );
        
        String split = HlasmMarginsPreferencePage.getSplitMode();
        lpexView.doCommand("setFieldSplit " + split );
        split = HlasmMarginsPreferencePage.getSplitContinuation();
        lpexView.doCommand("setFieldSplit CONTINUATION " + split );
    }
    
    public void updateProfile(LpexView lpexView)
    {
        // HLASM views keep their margins here, since execute applies them.
        if(lpexView.parser() instanceof HLAsmParser)
        {
            //it is an HLASM editor and execute will handle the processing
            return;
        }
        
        List<Integer> margins = _marginMap.get(lpexView);
        // The margin command is defined first so the setMargin commands below work on a view
        // define never saw.
        MarginCommand.defineCommand(lpexView);
        
        if(margins != null)
        {
            // Clear all the margins for this view
            for(Integer _marginColumn: margins)
            {
                lpexView.doCommand("setMargin " + _marginColumn + " OFF");
            }
            margins.clear();
        }
    }
    
    @Override
    public void disposed(LpexView lpexView)
    {
        // The view's entry is dropped so the static map does not keep disposed views.
        List<Integer> margins = _marginMap.get(lpexView);
        if(margins != null)
        {
            margins.clear();
            _marginMap.remove(lpexView);
        }
        _store.removePropertyChangeListener(this);
    }

    public void propertyChange(PropertyChangeEvent event)
    {
        // Nothing is applied until execute has run at least once.
        if(_lastView == null)
        {
            return;
        }
        execute(_lastView);
        // Refresh the view with the updated settings
        _lastView.doDefaultCommand("screenShow view");
    }

    public void shown(LpexView lpexView) {

	IAction pasteAction = null;
	
	// Only a TPF HLASM parser gives access to its editor and its paste action.
	if(lpexView.parser() instanceof TPFHLAsmParserExtended) {
	    LpexTextEditor editor = ((TPFHLAsmParserExtended)lpexView.parser()).getEditor();
	    if (editor != null) // none where the TPF editor takes no part in the view (a file it does not handle)
	        pasteAction = editor.getAction(ITextEditorActionConstants.PASTE);
	}
	
	// A paste action that is already field-aware is left alone, so the wrapper is built only
	// around another paste action.
	if(pasteAction!=null && !(pasteAction instanceof HlasmFieldPasteAction)) {
	    String oldAction = lpexView.query("keyAction.c-v");
	    HlasmFieldPasteAction paste = new HlasmFieldPasteAction(lpexView,oldAction,pasteAction);
	    HlasmFieldPasteAction.defineAction(paste, lpexView);
	}
    }
}
