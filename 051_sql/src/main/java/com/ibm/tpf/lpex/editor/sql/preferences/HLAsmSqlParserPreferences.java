/*
 * Supplies the single HLASM SQL connection setting to the assembler editor preference page under
 * the fixed key HLASM_SQL_CONNECTION. The SQLComposite built in createControls holds the text
 * field. performOk, initializeValues, saveToLastValues and isChanged all delegate to it, so
 * createControls must run before any of them.
 */
package com.ibm.tpf.lpex.editor.sql.preferences;

import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.lpex.editor.preferences.IEditorOptionsComposite;
import com.ibm.tpf.lpex.editor.preferences.IHLAsmPreferencePageConfiguration;
import com.ibm.tpf.lpex.editor.preferences.Item;

import java.util.List;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * SQL connection preferences for HLASM 
 * 
 *
 */
public class HLAsmSqlParserPreferences  implements IHLAsmPreferencePageConfiguration
{
	public static final String HLASM_SQL_CONNECTION = "HLASM_SQL_CONNECTION";
	   
	private SQLComposite _composite;
	
	private List<String> _keyList;

	public void createControls(IEditorOptionsComposite editorOptionsComposite,
			Composite parent)
	{
		_composite = new SQLComposite(parent, editorOptionsComposite, HLASM_SQL_CONNECTION) ;
		
	}



	public void validateEnableState() {
		
	}

	public boolean performDefaults(IPreferenceStore store, Item item)
	{
		String name = item.getName();
		
		// Only this key is handled; any other item is left unchanged and false is returned.
		if (name.equals(HLASM_SQL_CONNECTION))
		{
			// The item's object must be a Text widget, or the cast throws ClassCastException.
			Text text = (Text) item.getObj();
		   
			text.setText(store.getDefaultString(HLASM_SQL_CONNECTION));
			return true;
		}

		return false;
	}

	public void initDefaults(IPreferenceStore store)
	{
		// The empty default means restoring defaults blanks the connection field.
		store.setDefault(HLASM_SQL_CONNECTION, "");
	}


	public void performOk(IPreferenceStore store)
	{		
		_composite.performOk(store, HLASM_SQL_CONNECTION) ;
		
	}

	public void initializeValues(IPreferenceStore store)
	{
		_composite.initializeValues(store, HLASM_SQL_CONNECTION);		
	}

	public void saveToLastValues()
	{
		_composite.saveToLastValues() ;
		
	}

	public boolean isChanged()
	{
		return _composite.isChanged();
	}

	public List<String> getKeyList()
	{
		// The key list is created on the first call and reused afterwards.
		if (_keyList == null) {
			_keyList = new Vector<String>();
			_keyList.add( HLASM_SQL_CONNECTION);
			
		}
		
		return _keyList; 
	}
   
	public Object getItem(String key)
	{
		if (key.equals(HLASM_SQL_CONNECTION)) {
			return new TextItem("");
		}
		else {
			return null ;
		}
	}

	
	public int getPriority()
	{
		return 1 ;
	}
	
	public IHLAsmPreferencePageConfiguration copy() {
		// The copy has no composite until its own createControls runs.
		return new HLAsmSqlParserPreferences() ;
	}
	

}
