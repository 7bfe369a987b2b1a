/*
 * Supplies a single SQL connection setting to the C/C++ editor preference page. performOk,
 * initializeValues, saveToLastValues and isChanged all delegate to the SQLComposite built in
 * createControls, so createControls must run first. Every key is the prefix joined to
 * CPP_SQL_CONNECTION. getKeyList caches its key on the first call, so a later setPrefix is not
 * reflected there.
 */
package com.ibm.tpf.lpex.editor.sql.preferences;

import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteCEditorOptionsComposite;
import com.ibm.cdz.remote.core.preferences.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.lpex.editor.preferences.ICPPPreferencePageConfiguration;

import java.util.List;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * SQL connection preferences for C/C++ 
 * 
 *
 */
public class CPPSqlParserPreferences implements ICPPPreferencePageConfiguration
{
	public static final String CPP_SQL_CONNECTION = "CPP_SQL_CONNECTION";
	   
	private SQLComposite _composite;
	
	private List<String> _keyList;
	
	/**
	 * The prefix is empty by default, so the key is plain CPP_SQL_CONNECTION. A prefix of "X_"
	 * would give "X_CPP_SQL_CONNECTION".
	 */
	private String _prefix = "";

    public void createControls(IRemoteCEditorOptionsComposite editorOptionsComposite,
                               Composite parent)
    {
        _composite = new SQLComposite(parent, editorOptionsComposite, _prefix + CPP_SQL_CONNECTION);
    }

    public void validateEnableState() {}

    public boolean performDefaults(IPreferenceStore store, Item item)
    {
        String name = item.getName();
        
        // Returns false for any other key and leaves that item untouched.
        if (name.equals(_prefix + CPP_SQL_CONNECTION))
        {
            // The cast requires the item's object to be a Text widget; any other type throws
            // ClassCastException.
            Text text = (Text) item.getObj();
           
            text.setText(store.getDefaultString(_prefix + CPP_SQL_CONNECTION));
            return true;
        }

        return false;
    }

    public void initDefaults(IPreferenceStore store)
    {
        // The default is an empty string, so performDefaults clears the connection field.
        store.setDefault(_prefix + CPP_SQL_CONNECTION, "");
       
    }

    public void performOk(IPreferenceStore store)
    {        
        _composite.performOk(store, _prefix + CPP_SQL_CONNECTION);
    }

    public void initializeValues(IPreferenceStore store)
    {
        _composite.initializeValues(store, _prefix + CPP_SQL_CONNECTION);
        
    }

    public void saveToLastValues()
    {
        _composite.saveToLastValues();
        
    }

    public boolean isChanged()
    {
        return _composite.isChanged();
    }

    public List<String> getKeyList()
    {
        // The list is built once; later calls return the same list with the prefix that was
        // current at the first call.
        if (_keyList == null) {
            _keyList = new Vector<String>();
            _keyList.add( _prefix + CPP_SQL_CONNECTION);
            
        }
        
        return _keyList; 
    }
    
	public Object getItem(String key)
	{
		if (key.equals( _prefix + CPP_SQL_CONNECTION)) {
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
	
	public ICPPPreferencePageConfiguration copy() {
		// The copy starts with an empty prefix and no composite, so its prefix and controls must
		// be set up again.
		return new CPPSqlParserPreferences() ;
	}

    public void setPrefix(String prefix)
    {
        _prefix = prefix;
    }
	
}
