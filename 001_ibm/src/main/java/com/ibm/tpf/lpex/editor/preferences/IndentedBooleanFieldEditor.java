package com.ibm.tpf.lpex.editor.preferences;

import org.eclipse.jface.preference.BooleanFieldEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * BooleanFieldEditor that provides hanging indents for the checkbox.
 */
public class IndentedBooleanFieldEditor extends BooleanFieldEditor
{
    /**
     * Only the DEFAULT style is indented, because there the checkbox itself carries the label
     * text.
     */
    int _style;
	/**
     * The left margin of the checkbox
     */
    int _indent = 15;
    /**
     * the top margin of the checkbox
     */
    int _vindent = 0;
    
 	/**
 	 * Kept so that adjustForNumColumns and getChangeControl() can reach the parent after
 	 * construction.
 	 */
 	private Composite _parent;

    
	/**
     * Create boolean field editor with no hanging indent
     * @param name The IPreferenceStore id
     * @param labelText The text that is to appear next to the check box
     * @param style BooleanFieldEditor.SEPARATE_LABEL or BooleanFieldEditor.DEFAULT
     * @param parent The parent composite to which the field editor's controls are added
     */
    public IndentedBooleanFieldEditor(String name, String labelText, int style, Composite parent)
    {
        // No indent is applied here. If adjustForNumColumns runs later, the field default of 15
        // still applies.
        super(name, labelText, style, parent);
        this._style = style;
        this._parent = parent;
    }
    
    /**
     * Create boolean field editor with the specified hanging indent
     * @param name The IPreferenceStore id
     * @param labelText The text that is to appear next to the check box
     * @param style BooleanFieldEditor.SEPARATE_LABEL or BooleanFieldEditor.DEFAULT
     * @param parent The parent composite to which the field editor's controls are added
     * @param indent The length of the indent
     */
    public IndentedBooleanFieldEditor(String name, String labelText, int style, Composite parent, int indent)
    {
        super(name, labelText, style, parent);
        // Fields are set only after super returns and before indent, because indent reads _indent,
        // _vindent and _style. During super they still hold 0 and null.
        this._indent = indent;
        this._style = style;
        this._parent = parent;
        indent(parent);
    }
    
    /**
     * Create boolean field editor with the specified hanging indent
     * @param name The IPreferenceStore id
     * @param labelText The text that is to appear next to the check box
     * @param style BooleanFieldEditor.SEPARATE_LABEL or BooleanFieldEditor.DEFAULT
     * @param parent The parent composite to which the field editor's controls are added
     * @param hindent The horizontal indent
     * @param vindent The vertical indent
     */
    public IndentedBooleanFieldEditor(String name, String labelText, int style, Composite parent, int hindent, int vindent)
    {
        super(name, labelText, style, parent);
        this._indent = hindent;
        this._vindent = vindent;
        this._style = style;
        this._parent = parent;
        // Both margins apply only for DEFAULT style with GridData layout data.
        indent(parent);
    }
    
    /**
     * Create boolean field editor with the default hanging indent and the default style
     * @param name The IPreferenceStore id
     * @param label The text that is to appear next to the check box
     * @param parent The parent composite to which the field editor's controls are added
     */
    public IndentedBooleanFieldEditor(String name, String label, Composite parent)
    {
        // this(...) has already stored the parent. indent uses the default 15 and DEFAULT style.
        this(name, label, BooleanFieldEditor.DEFAULT, parent);
        this._parent = parent;
        indent(parent);
    }
    
    /**
     * Create boolean field editor with the specified hanging indent and the default style
     * @param name The IPreferenceStore id
     * @param label The text that is to appear next to the check box
     * @param parent The parent composite to which the field editor's controls are added
     * @param indent The length of the indent
     */
    public IndentedBooleanFieldEditor(String name, String label, Composite parent, int indent)
    {
        this(name, label, BooleanFieldEditor.DEFAULT, parent);
        // _indent is set before indent so the new value takes effect.
        this._indent = indent;
        this._parent = parent;
        indent(parent);
    }
    
    /**
     * Indent the check box
     * @param parent the composite to place the checkbox in
     */
    protected void indent(Composite parent)
	{ 	
        // SEPARATE_LABEL style is left as laid out. So is layout data that is not GridData.
        if (_style == BooleanFieldEditor.DEFAULT)
	    {
            Button checkbox = getChangeControl(parent);
            Object layout = checkbox.getLayoutData();
	        if (layout instanceof GridData )
	        {
	            ((GridData)layout).horizontalIndent = _indent;
	            ((GridData)layout).verticalIndent = _vindent;
	        }
	    }
	}
    
    /**
     * Adjust the layout according to the horizontal space requirements of the label/component pair
     * @param numColumns  The number of columns to accomodate
     */
    protected void adjustForNumColumns(int numColumns)
    { 
        // Reapplies the indent every time the grid is adjusted, after super has set the span.
        super.adjustForNumColumns(numColumns);
        indent(this._parent);
    } 
    
    /**
     * @see org.eclipse.jface.preference.BooleanFieldEditor#getChangeControl(Composite)
     */
    public Button getChangeControl()
    {
        // Uses the stored parent, so callers need not pass one.
        return super.getChangeControl(_parent);
    }
}
