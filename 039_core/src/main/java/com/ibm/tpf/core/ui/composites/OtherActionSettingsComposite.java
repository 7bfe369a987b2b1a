/*
 * Offers a combo with three choices, starting at index 1, inside a scrolling composite. The choice
 * is persisted as its index in text form through a TextItem. Only that TextItem goes into the
 * persistence list, so save copies the combo's value into it and load copies it back. isChanged
 * compares the current selection index with the value stored by saveToLastValues.
 */
package com.ibm.tpf.core.ui.composites;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.util.CommonControls;

import java.util.Vector;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class OtherActionSettingsComposite implements ICommonComposite
{
	private Combo saveEditorCombo;
    /**
     * Defaults to 0 while the combo starts at index 1, so isChanged returns true on its first call
     * unless saveToLastValues has run before it.
     */
    private int last_saveEditorValue;
    private Vector list = new Vector();
	private TextItem item;

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#createControl(org.eclipse.swt.widgets.Composite)
	 */
	public Control createControl(Composite parent)
	{
		// Scrolls both ways; the minimum size set below makes scrollbars appear once the visible
		// area is smaller than the content.
		ScrolledComposite scrollComp = new ScrolledComposite(parent, SWT.H_SCROLL | SWT.V_SCROLL);
		Composite mainComposite = CommonControls.createComposite(scrollComp);
		
		CommonControls.createLabel(mainComposite, TPFCoreAccessor.getString("OtherActionSettingsComposite.0"));
		saveEditorCombo = CommonControls.createCombo(mainComposite, true);
		saveEditorCombo.add(TPFCoreAccessor.getString("OtherActionSettingsComposite.1"));
		saveEditorCombo.add(TPFCoreAccessor.getString("OtherActionSettingsComposite.2"));
		saveEditorCombo.add(TPFCoreAccessor.getString("OtherActionSettingsComposite.3"));
		saveEditorCombo.select(1);
		// The TextItem, not the combo, is what goes into the persistence list under this key.
		item = new TextItem("");		
		addToList("saveEditorBeforeAction", item);
        
		scrollComp.setContent(mainComposite);			
		// The minimum size is the content's preferred size, computed only after all controls have
		// been added.
		scrollComp.setMinSize(mainComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));
		scrollComp.setExpandHorizontal(true);
		scrollComp.setExpandVertical(true);
		CommonControls.activateScrollListeners(scrollComp, mainComposite);

		return scrollComp;
	}

	/**
	 * Adds text to the persistence list.
	 */
	private void addToList(String name, Object value)
	{
		Item item = new Item(name, value);
    	list.add(item);
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#isChanged()
	 */
	public boolean isChanged() 
	{
		// Compares indices, not text; a true result also updates the baseline.
		if (last_saveEditorValue != saveEditorCombo.getSelectionIndex())
		{
			saveToLastValues();
			return true;
		}
		return false;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#saveToLastValues()
	 */
	public void saveToLastValues() 
	{
		last_saveEditorValue = saveEditorCombo.getSelectionIndex();
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#validateEnableState()
	 */
	public void validateEnableState() { }

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#verifyPageContents()
	 */
	public SystemMessage verifyPageContents() 
	{ 
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#getID()
	 */
	public String getID() 
	{
		return "otherActionSettings";
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.ui.composites.ICommonComposite#getList()
	 */
	public Vector getList()
	{
		return list;
	}
	
	/**
	 * Loads the saved selection from the <code>TextItem</code>
	 * into the combo.
	 *
	 */
	public void load()
	{
		String selection = item.getText();
		try
		{
			// The text "2" selects the third choice, and an index beyond the three choices is
			// ignored by Combo.select. Non-numeric text throws NumberFormatException, which is
			// caught and traced, leaving the combo as it was.
			int index = Integer.parseInt(selection);
			saveEditorCombo.select(index);
		}
		catch(Exception e) 
		{
			TPFCorePlugin.writeTrace(
				getClass().getName(),
				"Error loading editor save state: e = " + e.getMessage(),
				225);
		}
	}
	
	/**
	 * Loads default values.
	 *
	 */
	public void loadDefaults()
	{
		try
		{
			// Index 1 matches the selection made in createControl.
			saveEditorCombo.select(1);
		}
		catch(Exception e)
		{
			TPFCorePlugin.writeTrace(
				getClass().getName(),
				"Error loading editor default state: e = " + e.getMessage(),
				225);
		}
	}
	
	/**
	 * Uses a <code>TextItem</code> to save the state
	 * of the preference page.
	 *
	 */
	public void save()
	{
		try
		{
			// Stores the index as decimal text, which load parses back; for example, the third
			// choice is stored as "2".
			String selection = Integer.toString(saveEditorCombo.getSelectionIndex());
			item.setText(selection);
		}
		catch(Exception e) 
		{
			TPFCorePlugin.writeTrace(
				getClass().getName(),
				"Error saving editor save state: e = " + e.getMessage(),
				225);
		}
	}
}
