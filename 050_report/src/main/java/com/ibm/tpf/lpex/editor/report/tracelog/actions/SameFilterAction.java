/*
 * Shows only the trace entries that match one attribute of the entry selected in the trace log
 * tree. The attribute is set by the type code given to the constructor. When run, the action takes
 * the first selected tree element and builds a single filter criterion from it, based on that type
 * code. It then wraps the criterion in a ReportFilter named after the action's own text and
 * applies it to the composite's model. If there is no usable selection, or the item is the wrong
 * kind for the type, an error is logged instead.
 */
package com.ibm.tpf.lpex.editor.report.tracelog.actions;

import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.lpex.editor.report.filter.IReportFilterCriteria;
import com.ibm.tpf.lpex.editor.report.filter.ReportCommonFilterCriteria;
import com.ibm.tpf.lpex.editor.report.filter.ReportFilter;
import com.ibm.tpf.lpex.editor.report.filter.ReportFunctionFilterCriteria;
import com.ibm.tpf.lpex.editor.report.filter.ReportMacroFilterCriteria;
import com.ibm.tpf.lpex.editor.report.model.IReportItem;
import com.ibm.tpf.lpex.editor.report.model.ReportFunctionItem;
import com.ibm.tpf.lpex.editor.report.model.ReportMacroItem;
import com.ibm.tpf.lpex.editor.report.tracelog.ReportTraceLogTabComposite;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.ITreeSelection;
import org.eclipse.jface.viewers.TreeViewer;

/**
 * Action to show only the trace lines that are at the same function level as similar
 * trace line. For e.g. for function Fwhite the user right clicks and says filter for
 * similar macros for all C_RECB_EEC macros in the trace.
 * <br><br>
 *
 */
public class SameFilterAction extends Action {
    
    /**
     * Type codes passed to the constructor; each one picks both the label from getName and the
     * criterion built in getFilterCriteria. They run from 0 to 8 with no gaps, and both switches
     * rely on these exact values.
     */
    public static final int TRACE_GROUP = 0;
    public static final int LOAD_SET = 1;
    public static final int MACRO = 2;
    public static final int CALLER = 3;
    public static final int MODULE = 4;
    public static final int OBJECT = 5;
    public static final int FUNCTION = 6;
    public static final int FROM_MODULE = 7;
    public static final int FROM_OBJECT = 8;
    
    private ReportTraceLogTabComposite _composite;
    private int _type;
    
    /**
     * The action label comes from the type code, so a code outside 0 to 8 leaves the action with
     * null text.
     */
    public SameFilterAction(ReportTraceLogTabComposite composite, int type) {
        super(getName(type));
        _composite = composite;
        _type = type;
    }
    
    /**
     * Maps each type code to its resource string; for example, MACRO (2) gives SAME_MACRO_NAME.
     * Any other value gives null.
     */
    private static String getName(int type) {
        switch(type) {
            case TRACE_GROUP:
                return ReportResources.SAME_TRACE_GROUP;
            case LOAD_SET:
                return ReportResources.SAME_LOAD_SET;
            case MACRO:
                return ReportResources.SAME_MACRO_NAME;
            case CALLER:
                return ReportResources.SAME_CALLER;
            case MODULE:
                return ReportResources.SAME_MODULE;
            case OBJECT:
                return ReportResources.SAME_OBJECT;
            case FUNCTION:
                return ReportResources.SAME_FUNCTION;
            case FROM_MODULE:
                return ReportResources.SAME_FROM_MOD;
            case FROM_OBJECT:
                return ReportResources.SAME_FROM_OBJ;
            default:
                return null;
        }
    }
    
    @Override
    public void run() {
        // Get the filter criteria.
        List<IReportFilterCriteria> filterCriteria = getFilterCriteria();
        // Null means no criterion could be built: nothing is selected, the selection is not an
        // IReportItem, the item is the wrong subclass for this type, or the type is unknown.
        if (filterCriteria != null) {
            // run filter
            ReportFilter filter = new ReportFilter(
                getText(), 
                false,                  // not part of a receptacle name OR
                true,                   // Accept based off of AND
                filterCriteria);
            // The filter is applied to the same composite that supplied the selection, together
            // with that composite's model.
            filter.run(_composite, _composite.getModel());
        } else {
            ReportPlugin.logError("Unexpected error determining filter");
        }
    }
    
    /**
     * Returns a one-element list holding the criterion for the selected item, or null; it never
     * returns an empty list. In every criterion, only the field that matches the type is taken
     * from the item, and every other field is "*".
     */
    private List<IReportFilterCriteria> getFilterCriteria() {
        
        // the results
        List<IReportFilterCriteria> result = new ArrayList<IReportFilterCriteria>();
 
        // add what's highlighted
        IReportItem item = getSelectedItem();
        if (item != null) {
            IReportFilterCriteria criteria = null;
            switch (_type) {
                // Trace group and load set apply to any IReportItem, so these two cases never fail
                // on the item's kind. They fill the first and second fields of
                // ReportCommonFilterCriteria respectively.
                case TRACE_GROUP:
                    // the trace group
                    criteria = new ReportCommonFilterCriteria(item.getTraceGroup(), "*");  //$NON-NLS-1$
                    break;
                case LOAD_SET:
                    // the load set
                    criteria = new ReportCommonFilterCriteria("*", item.getLoadset());  //$NON-NLS-1$
                    break;
                // Macro name and caller exist only on ReportMacroItem. If a function item is
                // selected, criteria stays null and run logs an error.
                case MACRO:
                    if (item instanceof ReportMacroItem) {
                        criteria = 
                            new ReportMacroFilterCriteria(
                                    ((ReportMacroItem)item).getMacro(), "*", "*",  //$NON-NLS-1$ //$NON-NLS-2$
                                    new ReportCommonFilterCriteria("*", "*"));   //$NON-NLS-1$  //$NON-NLS-2$
                    }
                    break;
                case CALLER:
                    if (item instanceof ReportMacroItem) {
                        criteria = 
                            new ReportMacroFilterCriteria(
                                    "*", ((ReportMacroItem)item).getMacroCaller(), "*",  //$NON-NLS-1$ //$NON-NLS-2$
                                    new ReportCommonFilterCriteria("*", "*"));   //$NON-NLS-1$  //$NON-NLS-2$
                    }
                    break;
                case MODULE:
                    // The five function cases each fill one slot of ReportFunctionFilterCriteria:
                    // OBJECT the first, MODULE the second, FUNCTION the third, FROM_OBJECT the
                    // fourth and FROM_MODULE the fifth. They apply only to ReportFunctionItem.
                    if (item instanceof ReportFunctionItem) {
                        criteria = 
                            new ReportFunctionFilterCriteria(
                                    "*", ((ReportFunctionItem)item).getModule(), "*", "*", "*",  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$
                                    true,
                                    new ReportCommonFilterCriteria("*", "*"));   //$NON-NLS-1$  //$NON-NLS-2$ 
                    }
                    break;
                case OBJECT:
                    if (item instanceof ReportFunctionItem) {
                        criteria = 
                            new ReportFunctionFilterCriteria(
                                    ((ReportFunctionItem)item).getObject(), "*", "*", "*", "*",  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$
                                    true,
                                    new ReportCommonFilterCriteria("*", "*"));   //$NON-NLS-1$  //$NON-NLS-2$ 
                    }
                    break;
                case FUNCTION:
                    if (item instanceof ReportFunctionItem) {
                        criteria = 
                            new ReportFunctionFilterCriteria(
                                    "*", "*", ((ReportFunctionItem)item).getFunction(), "*", "*",  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$
                                    true,
                                    new ReportCommonFilterCriteria("*", "*"));   //$NON-NLS-1$  //$NON-NLS-2$ 
                    }
                    break;
                // Note that FROM_MODULE fills the fifth string slot while FROM_OBJECT fills the
                // fourth, the reverse of the constant order.
                case FROM_MODULE:
                    if (item instanceof ReportFunctionItem) {
                        criteria = 
                            new ReportFunctionFilterCriteria(
                                    "*", "*", "*", "*",   //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$
                                    ((ReportFunctionItem)item).getFromModule(),
                                    true,
                                    new ReportCommonFilterCriteria("*", "*"));   //$NON-NLS-1$  //$NON-NLS-2$ 
                    }
                    break;
                case FROM_OBJECT:
                    if (item instanceof ReportFunctionItem) {
                        criteria = 
                            new ReportFunctionFilterCriteria(
                                    "*", "*", "*",    //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
                                    ((ReportFunctionItem)item).getFromObject(), "*",  //$NON-NLS-1$
                                    true,
                                    new ReportCommonFilterCriteria("*", "*"));   //$NON-NLS-1$  //$NON-NLS-2$ 
                    }
                    break;
                default:
                    break;
            }
            // An unknown type reaches here with criteria still null, so it falls through to the
            // null return.
            if (criteria != null) {
                result.add(criteria);
                return result;
            }
        }
        
        // nothing usable selected
        return null;
    }
    
    /**
     * Uses only the first element of a tree selection, so with several rows selected the filter
     * follows the first one. Returns null if there is no viewer, the selection is not a tree
     * selection, or that element is not an IReportItem.
     */
    private IReportItem getSelectedItem() {
        TreeViewer viewer = _composite.getViewer();
        if (viewer != null) {
            ISelection s = viewer.getSelection();
            if (s instanceof ITreeSelection) {
                Object item = ((ITreeSelection)s).getFirstElement();
                if (item instanceof IReportItem)
                    return (IReportItem)item;
            }
        }
        
        return null;
    }
}
