package com.ibm.tpf.lpex.editor.preferences;

import org.eclipse.jface.preference.ComboFieldEditor;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * ComboFieldEditor that provides hanging indents for the label
 */
public class IndentedComboFieldEditor extends ComboFieldEditor
{
	/**
     * The left margin of the label
     */
    private int _indent = 15;
    /**
     * Last value seen from a load, a default load or a VALUE change event. It is null until one of
     * these happens.
     */
    private String _value;

   
    /**
     * Create combo field editor with default hanging indent
     * @param name The IPreferenceStore id
     * @param labelText The text that is to appear next to the combo
     * @param entryNamesAndValues The array of possible values
     * @param parent The parent composite to which the field editor's controls are added
     */
    public IndentedComboFieldEditor(String name, String labelText, String[][] entryNamesAndValues, Composite parent)
    {
        // 15 matches the field default.
        this(name, labelText, entryNamesAndValues, parent, 15);
    }
    
    /**
     * Create a combo field editor with the specified hanging indent
     * @param name The IPreferenceStore id
     * @param labelText The text that is to appear next to the combo
     * @param entryNamesAndValues The array of possible values
     * @param parent The parent composite to which the field editor's controls are added
     * @param indent The length of the indent
     */
     public IndentedComboFieldEditor(String name, String labelText, String[][] entryNamesAndValues, Composite parent, int indent)
    {
        // super builds the controls and calls doFillIntoGrid while _indent is still 0. Its field
        // initializer runs only after super returns. So the indent is set and applied again below.
        super(name, labelText, entryNamesAndValues, parent);
        this._indent = indent;
        Label label = getLabelControl(parent);
        Object layout = label.getLayoutData();
        if (layout instanceof GridData)
        {
            ((GridData)layout).horizontalIndent = _indent;
        }
    }
    
  
  /**
   * @see org.eclipse.jface.preference.FieldEditor#doFillIntoGrid(org.eclipse.swt.widgets.Composite, int)
   */
  protected void doFillIntoGrid(Composite parent, int numColumns)
  {
      super.doFillIntoGrid(parent, numColumns);
      Label label = getLabelControl(parent);
      
      Object layout = label.getLayoutData();
      if (layout instanceof GridData )
      {
          ((GridData)layout).horizontalIndent = _indent;
      }
  }
  
    public String getValue()
    {
        return  _value;
    }

    /**
     * Call to allow for notification when this preference changes iff the values being forwarded are Strings
     */
    protected void fireValueChanged(String property, Object oldValue, Object newValue) {
    	// Only VALUE events with a String new value update _value. property must not be null.
    	if(property.equals(VALUE)){
        	if(newValue instanceof String){
        		_value = (String)newValue;
        	}
        }
        // Listeners are notified in every case.
        super.fireValueChanged(property, oldValue, newValue);
    }
    
    /**
     * Override the doLoad() of FieldEditor to set the _value field
     * @see org.eclipse.jface.preference.FieldEditor#doLoad()
     */
    protected void doLoad()
    {
        super.doLoad();
        // Read from the store after super, so getValue is correct even without a change event.
        _value = getPreferenceStore().getString(getPreferenceName());
    }
    
    /**
     * Override the doLoadDefault() of FieldEditor to set the _value field
     * @see org.eclipse.jface.preference.FieldEditor#doLoadDefault()
     */
    protected void doLoadDefault()
    {
        super.doLoadDefault();
        // Same for defaults: getValue returns the default before OK stores it.
        _value = getPreferenceStore().getDefaultString(getPreferenceName());
    }
	
    
    /**
     * Gets the combo control in the specified composite and index
     * @param parent the Composite that contains the combo
     * @param index the Integer representing which combo to select if more than one
     * @return Control the combo box that was created
     */
    public Control getComboControl(Composite parent, int index){
    	  // index counts only Combo children, in child order. 0 is the first combo and 1 the
    	  // second. A negative index, or too few combos, gives null.
    	  Control[] children = parent.getChildren();
    	    if (children != null) {
    	      for (int i = 0; i < children.length; i++) {
    	        if (children[i] instanceof Combo) {
    	          if (index-- == 0) {
    	            return children[i];
    	          }
    	        }
    	      }
    	    }
    	    return null;
    }
	
}
