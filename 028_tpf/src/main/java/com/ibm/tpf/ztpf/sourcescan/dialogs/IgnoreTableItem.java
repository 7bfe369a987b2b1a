package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.sourcescan.engine.results.api.IIgnoredResultAnnotation;
import com.ibm.tpf.ztpf.sourcescan.model.ModelManager;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.rules.api.ISourceScanRule;

import org.eclipse.swt.widgets.TableItem;

/**
 *  The IgnoreTableItem is a simple container for associating
 *  the ISourceScanRule to a TableItem for display in the table view.  
 *  
 *
 */
class IgnoreTableItem
{

    // column indexes to be used when setting the text
    protected static final int FILE_NAME_COLUMN_INDEX = 0;
    /**
     * These indices must match the order in which IgnoredErrorsViewingDialog.createRulesTable
     * creates its columns: file name, error ID, line, description, location.
     */
    protected static final int ERROR_ID_COLUMN_INDEX = 1;
    protected static final int LINE_COLUMN_INDEX = 2;
    protected static final int ERROR_DESC_COLUMN_INDEX = 3;
    protected static final int FILE_LOCATION_COLUMN_INDEX = 4;
    
    private ConnectionPath file;
    private int line;
    private String id;
    private ISourceScanRule rule;
    private String description;
    private IIgnoredResultAnnotation originalAnnotation;
    
    /**
     * Constructs an IgnoreTableItem to be used for selecting from
     * ignored results that may be cleared with respect to ignoring.
     * 
     * @param ignoreAnnotation ignored result annotation to be set as row data
     */
    public IgnoreTableItem(IIgnoredResultAnnotation ignoreAnnotation)
    {
        this.file = ignoreAnnotation.getAnnotationResultFile();
        // One is added to the annotation's end line for display. For example, an end line of 41 is
        // shown as 42.
        this.line = ignoreAnnotation.getAnnotationLocation().getEndLineNumber() + 1;
        this.id = ignoreAnnotation.getIgnoredErrorID();
        // The rule is looked up by the ignored error ID. When no rule, or no wrapped rule,
        // matches, rule and description stay null and the dialog shows no row for this annotation.
        RuleModelObject matchedRule = ModelManager.getRulesRoot().getRuleWithRuleID(this.id);
        this.rule = null;
        if ((matchedRule != null) && (matchedRule.getRule() != null))
        {
            this.rule = matchedRule.getRule();
            this.description = matchedRule.getRule().getRuleDescription();    
        }
        

        this.originalAnnotation = ignoreAnnotation;
    }

    /**
     * Retrieves the ISourceScanRule associated with this 
     * IgnoreTableItem; note that this rule may be
     * null if no matching rule was found
     * 
     * @return ISourceScanRule
     */
    public ISourceScanRule getRule()
    {
        return rule;
    }

    /**
     * Sets the row values of the specified table item
     * 
     * @param item TableItem to be set from the ConnectionPath
     */
    public void setRowValues(TableItem item)
    {
        if (item != null)
        {
            // The file name comes from getFilter and the location from the parent of the display
            // name. Either may be null, and that cell is then left blank.
            String fileName = file.getFilter();
            String location = ConnectionPath.getParentPath(file.getDisplayName());
            if (fileName != null)
            {
                item.setText(FILE_NAME_COLUMN_INDEX,fileName);

            }
            if (location != null)
            {
                item.setText(FILE_LOCATION_COLUMN_INDEX,location);
            }
            item.setText(LINE_COLUMN_INDEX,line + ""); //$NON-NLS-1$
            if (id != null)
            {
                item.setText(ERROR_ID_COLUMN_INDEX,id);        
            }
            if (description != null)
            {
                item.setText(ERROR_DESC_COLUMN_INDEX,description);        
            }

            if (originalAnnotation != null)
            {
                // This row data is what handleMoveToAnotherList compares by equals to find the
                // annotation to clear.
                item.setData(originalAnnotation);
            } // end if we found an annotation to be set
            
        } // end if we found the TableItem to be populated
    }
}
