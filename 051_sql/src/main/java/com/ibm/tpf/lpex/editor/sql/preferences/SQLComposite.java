package com.ibm.tpf.lpex.editor.sql.preferences;

import com.ibm.cdz.remote.core.extensionpoints.api.IRemoteCEditorOptionsComposite;
import com.ibm.ftt.core.CorePlugin;
import com.ibm.ftt.core.extensionpoints.IDatabaseConnectionResolver;
import com.ibm.ftt.database.connections.util.wizard.ConnectionUtilities;
import com.ibm.ftt.ui.propertypages.PropertyPagesResources;
import com.ibm.ftt.ui.propertypages.util.DatabaseConnectionBrowserDialog;
import com.ibm.tpf.lpex.editor.sql.SQLResources;
import com.ibm.tpf.util.CommonControls;

import java.util.List;
import java.util.Vector;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

/**
 * 
 * Creates composite for SQL preferences  
 * 
 *
 */
public class SQLComposite extends Composite implements SelectionListener
{
	private Text _connection;
	private Button _browse;
	private Button _new;
	private String _lastText;
	
	/**
	 * Constructor 
	 * 
	 * @param parent parent composite
	 * @param editorOptionsComposite composite of options
	 * @param sqlKey key for sql connection option
	 */
	public SQLComposite(Composite parent, IRemoteCEditorOptionsComposite editorOptionsComposite, String sqlKey) {
		super(parent, SWT.NONE) ;
		// Four columns hold the label, the text field, and the browse and new buttons on one row.
		GridLayout layout = new GridLayout(4, false) ;
		layout.marginHeight = 0 ;
		layout.marginWidth = 0 ;
		setLayout(layout) ;
		setLayoutData(new GridData(GridData.FILL_HORIZONTAL)) ;
		
		com.ibm.tpf.util.CommonControls.createLabel(this, SQLResources.SQL_CONNECTION) ;
		_connection = CommonControls.createTextField(this, 1) ;
		
		_browse = CommonControls.createPushButton(this, PropertyPagesResources.PBLocalCompilePreferencePage_BrowseExistingDB2Connections) ;
		_browse.addSelectionListener(this) ;
		
		_new = CommonControls.createPushButton(this, PropertyPagesResources.PBLocalCompilePreferencePage_CreateNewDB2Connection) ;
		_new.addSelectionListener(this) ;
		
		// Registering the field under sqlKey is what lets performDefaults cast the item object to
		// Text. With a null options composite the field is not registered.
		if (editorOptionsComposite != null) {
			editorOptionsComposite.addToList(sqlKey, _connection) ;			
		}
	}

	
	/**
	 * Default selection, such as pressing Enter on a button, is handled the same as a click.
	 */
	public void widgetDefaultSelected(SelectionEvent e) {
		widgetSelected(e) ;
	}

	public void widgetSelected(SelectionEvent e) {
		if (e.widget == _new) {
			handleNew() ;
		}
		else if (e.widget == _browse) {
			handleBrowse() ;
		}		
	}
	
	/**
	 *  Handles selection of browse button
	 */
	private void handleBrowse() {
        // syncExec runs the dialog on the UI thread and blocks until it returns. A new shell on
        // the current display serves as the dialog's parent.
        Display.getDefault().syncExec(new Runnable()
        {
        	public void run()
        	{
        		Shell shell = new Shell(Display.getCurrent()) ;
        		
        		IDatabaseConnectionResolver dbResolver = CorePlugin.getDatabaseConnectionResolver() ;
        		
        		// Without a resolver the button does nothing.
        		if (dbResolver != null) {
        		
					List<String> connectionNames = dbResolver.getAllConnectionNames() ;
					List<String> databaseNames = dbResolver.getAllDatabaseNames() ;
					List<String> userNames = dbResolver.getAllUserNames() ;
		            
		            DatabaseConnectionBrowserDialog dConnectionTable = new DatabaseConnectionBrowserDialog(shell, connectionNames, databaseNames, userNames);
		            dConnectionTable.open();
		            
		            // The field changes only when the user confirmed and picked a connection.
		            if (!dConnectionTable.isCancelled() && dConnectionTable.getResult() != null) 
		            {
		                String connName = dConnectionTable.getResult();
		                
		                _connection.setText(connName) ;
		            }
        		}
        		shell.dispose() ;
        	}
        });		
	}

	/**
	 * Handles selection of new button
	 */
	private void handleNew() {
		// Connection names before the wizard runs
		Vector<String> oldNames = ConnectionUtilities.getAllConnectionNamesInVector() ;
		
		// Bring up the wizard
		ConnectionUtilities.invokeDBConnectionWizard();
		
		
		Vector<String> newNames = ConnectionUtilities.getAllConnectionNamesInVector() ;
		
		// This stays empty when no new name is found, and then the field is left as it was.
		String connectionName = "" ;
		
		// If connections were added
		if ( newNames.size() > oldNames.size() ) {
			// If the count grew and only one name exists now, that name must be the new one.
			if ( newNames.size() == 1) {
				connectionName = newNames.elementAt(0) ;
			}
			else {
				
				// There are more than one, take the first one that is new
				for (int i=0; i<newNames.size(); i++) {
		
					// A name is new when no old name matches it ignoring case. For example, old
					// [A, B] and new [A, B, C] gives C.
					boolean found = false ;
					String newName = newNames.elementAt(i) ;
				
					for (int j=0; j<oldNames.size(); j++) {
					   
						String oldName = oldNames.elementAt(j) ;
						if (oldName.equalsIgnoreCase(newName)) {
							found = true ;
						}						
					}
		
					// If we did not find the element
					if (!found) {
						connectionName = newName ;
						break ;
					}
				}
			}
			
			// Is connection name blank
			if ( !connectionName.trim().equalsIgnoreCase("")  ) {
				// Not blank
				_connection.setText(connectionName) ;			
			}
			
		}

	}
	

	
	/**
	 * Get connection field
	 * 
	 * @return connection field
	 */
	public Text getConnectionField() {
		return _connection ;
	}

	/**
	 * When finishing using these options
	 * 
	 * @param store preference store that is saved to
	 * @param key key to connection in preference store
	 */
	public void performOk(IPreferenceStore store, String key)
	{
		store.setValue(key, _connection.getText());
	}
	
	/**
	 * Initialize values
	 * 
	 * @param store preference store to read from
	 * @param key key to connection in preference store
	 */
	public void initializeValues(IPreferenceStore store, String key)
	{
		// An empty stored value still replaces the field text.
		String value = store.getString(key);

		if (null != value) {			
			_connection.setText(value);
		}
	}
	
	/**
	 * Saves to last values
	 */
	public void saveToLastValues()
	{
		_lastText = _connection.getText();
	}

	
	/**
	 * Determine if changed
	 * 
	 * @return true if change was made in connection 
	 */
	public boolean isChanged()
	{
		// saveToLastValues must run first; _lastText is null before that.
		return !(_lastText.equals(_connection.getText()));
	}
	
}
