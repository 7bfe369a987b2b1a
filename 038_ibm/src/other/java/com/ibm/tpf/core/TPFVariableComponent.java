/*
 * Builds the dialog panel where a user picks or types a variable string for an external tool, and
 * reports that string back through getVariableValue. createContents must run before any other
 * method, because it creates the composite, the text field and the table that the rest of the
 * class reads. The table is filled from the substitution engine's description map. The table's
 * insert button appends the names of the selected rows to the text field. A modify listener on the
 * field copies every edit into result, which is the value handed back to the caller.
 */
package com.ibm.tpf.core;

import com.ibm.tpf.core.common.Resources;
import com.ibm.tpf.util.CommonControls;

import java.util.HashMap;
import java.util.Iterator;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.externaltools.internal.group.IGroupDialogPage;
import org.eclipse.ui.externaltools.internal.variable.IVariableComponent;
import org.eclipse.ui.help.WorkbenchHelp;

/**
 * TPFVariableComponent
 * 
 * Displays a dialog for entering custom variable names
 * 
 */
public class TPFVariableComponent implements IVariableComponent
{
    Composite composite;
    Text text;
    /**
     * Starts empty and is only updated by the text field's modify listener, so it always mirrors
     * the field's last edit.
     */
    String result = "";
    Table table;
    private TableColumn varName;
    private TableColumn varDesc;
    Button insertButton;
    
    Table table2;
    Button insertButton2;
    private TableColumn varName2;
    private TableColumn varDesc2;
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.externaltools.internal.variable.IVariableComponent#getControl()
     */
    public Control getControl()
    {
        return composite;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.externaltools.internal.variable.IVariableComponent#createContents(org.eclipse.swt.widgets.Composite, java.lang.String, org.eclipse.ui.externaltools.internal.group.IGroupDialogPage)
     */
    public void createContents(Composite parent, String varTag, IGroupDialogPage page)
    {
        composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        // Three columns: the first row is a label plus a text field spanning two columns, and the
        // table row is label, table and insert button.
        layout.numColumns = 3;
        composite.setLayout(layout);
        //create the text label
        CommonControls.createLabel(composite, TPFCoreAccessor.getString("TPFVariableComponent.1")); //$NON-NLS-1$
        text = CommonControls.createTextField(composite, 2);
        // add a listener to the text
        text.addModifyListener(new ModifyListener()
        {
            public void modifyText( ModifyEvent e )
            {
                // Changes made by setVariableValue and by the insert buttons also pass through
                // this listener, so result never falls behind the field.
                result = text.getText();
            }
        });
        
        Control control = CommonControls.createLabel(composite, ""); //$NON-NLS-1$
        GridData gridData = (GridData)control.getLayoutData();
        // The blank label takes the whole row, which leaves an empty line between the text field
        // and the table.
        gridData.horizontalSpan = 3;
        //create the variable information table.
        createVarTable();
        
        // fill the table var information
        fillTable();
        
        // The table spans two rows, so the second row still has a free cell in the first and third
        // columns; these two blank labels fill them so that later controls start on a new row.
        CommonControls.createLabel(composite, ""); //$NON-NLS-1$
        CommonControls.createLabel(composite, ""); //$NON-NLS-1$

        WorkbenchHelp.setHelp(composite, Resources.getHelpResourceString("TPFvariables")); //$NON-NLS-1$    
    }
    
    /**
     * HERE to fill the user variables table
     */
    private void fillUserVarTable()
    {
        SubstitutionEngine engine = TPFCorePlugin.getEngine();
        HashMap descMap = engine.getDescriptionMap(); 
        Iterator iter = descMap.keySet().iterator();
        while( iter.hasNext() )
        {
            String key = (String)iter.next();
            String value = (String)descMap.get(key);
	        TableItem item = new TableItem(table2, SWT.NONE);
            // Each row shows the engine's variable delimiter followed by the key in the first
            // column and the key's description in the second.
            String[] itemText = {new StringBuffer().append(engine.getVarDelimiter()).append(key).toString(), value};
	        item.setText(itemText);
        }
        
	    // pack the columns of the table
	    varName2.pack();
	    varDesc2.pack();        
    }
	
	/**
	 * HERE to create the custom variable tables
	 */
	private void createUserVarTable()
	{
        // create the table that will list custom variables and their descriptions
        CommonControls.createLabel(composite, TPFCoreAccessor.getString("TPFVariableComponent.5")); //$NON-NLS-1$
        table2 = CommonControls.createTable(composite);
        GridData gridData = (GridData)table2.getLayoutData();
        gridData.verticalSpan = 2;
        table2.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected( SelectionEvent e )
            {
                insertButton2.setEnabled(true);
            }
        });
        varName2 = CommonControls.createTableColumn(table2, TPFCoreAccessor.getString("TPFVariableComponent.6")); //$NON-NLS-1$
        varDesc2 = CommonControls.createTableColumn(table2, TPFCoreAccessor.getString("TPFVariableComponent.7")); //$NON-NLS-1$
        
        // create button for entering selection to the variable text
        insertButton2 = CommonControls.createPushButton(composite, TPFCoreAccessor.getString("TPFVariableComponent.8")); //$NON-NLS-1$
        insertButton2.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected( SelectionEvent e )
            {
                // The local name hides the field of the same name, so pressing the button changes
                // the field only through the text modify listener.
                String result = ""; //$NON-NLS-1$
                for (int i = 0; i < table2.getSelectionCount(); i++)
                {
                    result += ((Item)table2.getSelection()[i]).getText();
                }
                text.setText(text.getText() + result);
            }
        });
        insertButton2.setEnabled(false);
	}

	/**
	 * HERE to create the variables info table.
	 */
	private void createVarTable()
	{
        // create the table that will list variables and their descriptions
        CommonControls.createLabel(composite, TPFCoreAccessor.getString("TPFVariableComponent.10")); //$NON-NLS-1$
        // The label, this table and the insert button fill one three-column row, and the vertical
        // span of two below lets the table grow into the next row.
        table = CommonControls.createTable(composite);
        GridData gridData = (GridData)table.getLayoutData();
        gridData.verticalSpan = 2;
        table.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected( SelectionEvent e )
            {
                // The button starts disabled and is enabled by the first row selection. Nothing
                // here disables it again.
                insertButton.setEnabled(true);
            }
        });
        varName = CommonControls.createTableColumn(table, TPFCoreAccessor.getString("TPFVariableComponent.11")); //$NON-NLS-1$
        varDesc = CommonControls.createTableColumn(table, TPFCoreAccessor.getString("TPFVariableComponent.12")); //$NON-NLS-1$
        
        // create button for entering selection to TPFVariableText
        insertButton = CommonControls.createPushButton(composite, TPFCoreAccessor.getString("TPFVariableComponent.13")); //$NON-NLS-1$
        insertButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected( SelectionEvent e )
            {
                // Selected rows are joined with no separator. For example, with rows X1 and X2
                // selected and "pre" in the field, the field becomes "preX1X2".
                String result = ""; //$NON-NLS-1$
                for (int i = 0; i < table.getSelectionCount(); i++)
                {
                    // Item.getText returns the first column's text, so only the variable name is
                    // inserted and never its description.
                    result += ((Item)table.getSelection()[i]).getText();
                }
                text.setText(text.getText() + result);
            }
        });
        insertButton.setEnabled(false);
	}
	
	/**
	 * HERE to fill the variables info table with existing variables.
	 */
	private void fillTable()
	{
	    SubstitutionEngine engine = TPFCorePlugin.getEngine();
	    HashMap descMap = engine.getDescriptionMap(); 
	    
	    // Rows appear in the HashMap's iteration order, so the listing is not sorted by key. An
	    // empty map leaves the table empty.
	    Iterator iter = descMap.keySet().iterator();
	    while( iter.hasNext() )
	    {
	        String key = (String)iter.next();
	        String value = (String)descMap.get(key);
		TableItem item = new TableItem(table, SWT.NONE);
		String[] itemText = {new StringBuffer().append(engine.getVarDelimiter()).append(key).toString(), value};
		item.setText(itemText);
	    }
	    
	    // pack the columns of the table
	    varName.pack();
	    varDesc.pack();
	}

    /* (non-Javadoc)
     * @see org.eclipse.ui.externaltools.internal.variable.IVariableComponent#getVariableValue()
     */
    public String getVariableValue()
    {
        return result;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.externaltools.internal.variable.IVariableComponent#isValid()
     */
    public boolean isValid()
    {
        // The state is judged only by whether the field holds at least one character. No check is
        // made that the text names a known variable.
        if (text.getText().length() > 0) {
            return true;
        }
        return false;
    }

    /* (non-Javadoc)
     * @see org.eclipse.ui.externaltools.internal.variable.IVariableComponent#setVariableValue(java.lang.String)
     */
    public void setVariableValue( String varValue )
    {
        // This goes through the modify listener, so getVariableValue returns varValue right after
        // this call.
        text.setText(varValue);
    }
    
    /* (non-Javadoc)
     * @see org.eclipse.ui.externaltools.internal.variable.IVariableComponent#validate()
     */
    public void validate()
    {
    }

}
