/*
 * Adapts the inherited C editor preference page: the general and additional sections and two check
 * boxes are hidden, and the appearance color list and bold-text button are replaced with new
 * controls. createContents lets the superclass build its controls, then walks that control tree to
 * find the original List and its button composite. It hides them and inserts a new List that omits
 * the seventh row of fAppearanceColorListModel, plus a ColorSelector. The new list and selector
 * share _colorList and _colorSelector, and they translate list positions at or above 6 into model
 * rows shifted by one.
 */
package com.ibm.tpf.lpex.editor.preferences;

import com.ibm.cdz.remote.core.preferences.RemoteCEditorPreferencePage;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;

import org.eclipse.cdt.internal.ui.preferences.PreferencesMessages;
import org.eclipse.jface.preference.ColorSelector;
import org.eclipse.jface.preference.PreferenceConverter;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Layout;
import org.eclipse.swt.widgets.List;

public class CPPGeneralPreferencePage extends RemoteCEditorPreferencePage
{
    /**
     * Hide the general and additional option sections.
     */
    public CPPGeneralPreferencePage()
    {
        _showGeneral = false;
        _showAdditional = false;
    }
    
    protected Button addCheckBox( Composite parent, String label, String key, int indentation )
    {
    	Button result = super.addCheckBox(parent, label, key, indentation);
    	
    	// The trailing-whitespace case hides the whole parent composite, not just the box, so
    	// anything else placed in that composite disappears with it.
    	if (key.equals("subWordNavigation")) //$NON-NLS-1$
    	{
    		// hide the "sub-Word Navigation" check box
    		hide(result);
    	}
    	else if (key.equals("removeTrailingWhitespace")) //$NON-NLS-1$
    	{
    		// hide the composite holding the "strip trailing whitespace" check box
    		hide(parent);
    	}    	
    	
    	return result;	
    }
    
    private void addNewList(List list)
    {
    	// The new list has the same parent as the original, so it can sit in the same grid just
    	// before it.
    	_colorList = new List(list.getParent(), SWT.SINGLE | SWT.V_SCROLL | SWT.BORDER);
    	
    	// store the new list in the settings structure
    	_settings._list = _colorList;
    	
    	GridData gd = new GridData(GridData.VERTICAL_ALIGN_BEGINNING | GridData.FILL_HORIZONTAL);
        gd.heightHint = convertHeightInCharsToPixels(8);
    	_colorList.setLayoutData(gd);
    	_colorList.moveAbove(list);    	
    	
        // Add listener.
    	_colorList.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                updateColor();
            }
        });

        Layout layout = list.getParent().getLayout();
        // Adding a control to a grid parent needs one more column, or the layout wraps the new
        // list onto another row.
        if (layout instanceof GridLayout)
        {
        	((GridLayout)layout).numColumns++;
        }
    }
    
    protected String getHelp()
    {
    	return TPFLpexEditorResources.getHelpResourceString("cppGeneralPref");  //$NON-NLS-1$
    }
    
    /*
     * @see PreferencePage#createContents(Composite)
     */
    protected Control createContents(Composite parent)
    {
    	// find the control for the color list
    	Control result = super.createContents(parent);
    	// The search assumes a fixed shape: the first Group, then its first Composite, then a List
    	// followed by a Composite holding the buttons. The breaks stop at the first match on each
    	// level. The List must come before the button composite, because moveBelow uses the list
    	// found earlier.
    	if (result instanceof Composite)
    	{
    		Control[] children = ((Composite)result).getChildren();
    		for (int i=0;i<children.length;i++)
    		{
    			if (children[i] instanceof Group)
    			{
    				children = ((Group)children[i]).getChildren();
    	    		for (int j=0;j<children.length;j++)
    	    		{
    	    			if (children[j] instanceof Composite)
    	    			{
    	    				children = ((Composite)children[j]).getChildren();
    	    				List list = null;
    	    	    		for (int k=0;k<children.length;k++)
    	    	    		{
    	    	    			if (children[k] instanceof List)
    	    	    			{
    	    	    				// this is the List field, hide the original control
    	    	    				list = (List)children[k];
    	    	    				hide(list);
    	    	    				
    	    	    				// create a new list with the same size
    	    	    				addNewList(list);
    	    	    			}
    	    	    			else if (children[k] instanceof Composite)
    	    	    			{
    	    	    				// this Composite contains the two buttons
    	    	    				list.moveBelow(children[k]);
    	    	    				
    	    	    				// find the two buttons
    	    	    				children = ((Composite)children[k]).getChildren();
    	    	    	    		for (int l=0;l<children.length;l++)
    	    	    	    		{
    	    	    	    			if (children[l] instanceof Button)
    	    	    	    			{
    	    	    	    				Button button = (Button)children[l];
    	    	    	    				
    	    	    	    				// Any button whose label is not the system-default
    	    	    	    				// label is treated as the bold-text button and swapped
    	    	    	    				// for a color selector.
    	    	    	    				if (!button.getText().equals(PreferencesMessages.CEditorPreferencePage_colorPage_systemDefault))
    	    	    	    				{
    	    	    	    					// this is the bold text button, hide it and replace it with
    	    	    	    					// a color selector button
    	    	    	    					updateButton(button, true);
    	    	    	    				}
    	    	    	    			}
    	    	    	    		}
    	    	    	    		break;
    	    	    			}
    	    	    		}
    	    	    		break;
    	    			}
    	    		}
    	    		break;
    			}
    		}
    	}
    	
    	// initialize the control's selections
    	initialize();
    	return result;
    }
    
    private void updateColor()
    {
        // Column 1 of the model row is the preference key. Because row 6 was left out of the list,
        // positions shift: list position 5 reads model row 5, while position 6 reads model row 7.
        _colorSelector.setColorValue(PreferenceConverter.getColor(fOverlayStore, 
        		fAppearanceColorListModel[_colorList.getSelectionIndex() < 6 ? _colorList.getSelectionIndex() : _colorList.getSelectionIndex() + 1][1]));
    }
    
    private void initialize()
    {
        int i = 0;
        String[][] fAppearanceColorListModel = this.fAppearanceColorListModel;
        for (String[] element : fAppearanceColorListModel)
        {
        	// leave out the seventh entry of the original list
        	if (i != 6)
        	{
        		// Column 0 holds the label shown in the list.
        		_colorList.add(element[0]);
        	}
            ++i;
        }

        // The selection is deferred with asyncExec so that it runs after the current UI work
        // finishes. By then createContents has already created _colorSelector, which updateColor
        // needs.
        _colorList.getDisplay().asyncExec(new Runnable()
        {
            public void run()
            {
                _colorList.select(0);
                updateColor();
            }
        });
    }
    
	protected void performDefaults()
	{
		super.performDefaults();
		
		// Once the superclass has restored the defaults, the selector is reloaded so it shows the
		// default color for the current row.
		updateColor();
	}
	
	private void updateButton(Button button, boolean colorButton)
	{
    	if (colorButton)
    	{
        	// The selector's button is created in the same composite as the original button, and
        	// moveAbove then puts it ahead of that button.
        	_colorSelector = new ColorSelector(button.getParent());
            Button newColorButton = _colorSelector.getButton();
            GridData gd = new GridData(GridData.FILL_HORIZONTAL);
            gd.horizontalAlignment = SWT.BEGINNING;
            newColorButton.setLayoutData(gd);
            newColorButton.addSelectionListener(new SelectionAdapter()
	        {
	            public void widgetSelected(SelectionEvent e)
	            {
	                // Stores the picked color under the selected row's key, using the same
	                // position shift as updateColor.
	                PreferenceConverter.setValue(fOverlayStore,
	                		fAppearanceColorListModel[_colorList.getSelectionIndex() < 6 ? _colorList.getSelectionIndex() : _colorList.getSelectionIndex() + 1][1],
	                    _colorSelector.getColorValue());
	            }
	        });
            newColorButton.moveAbove(button);        	
        	hide(button);
        	button.moveBelow(button.getParent());
	        Layout layout = button.getParent().getLayout();
	        // One more column makes room for the added selector button in the grid.
	        if (layout instanceof GridLayout)
	        {
	        	((GridLayout)layout).numColumns++;
	        }
    	}
	}

	// private reference to the color list selector
	private ColorSelector _colorSelector;
	private List _colorList;	
}
