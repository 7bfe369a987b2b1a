/*
 * Gives the same connection name for every file, read from the SQLDefltCxnName preference of the
 * execsql plug-in; both overloads that take a file ignore their argument.
 */
package com.ibm.systemz.common.editor.execsql.connect;

import com.ibm.ftt.common.tracing.Trace;

import org.eclipse.core.resources.IFile;

public class DefaultConnectionProvider implements IConnectionProvider {
	
	private static final String TRACEID = "com.ibm.systemz.common.editor.execsql"; //$NON-NLS-1$

	public DefaultConnectionProvider(){
		
	}
	
	
	public String getConnectionName(String inputFileStr) {		
		return getConnectionName();
	}

	public String getConnectionName(IFile inputFile) {		
		return getConnectionName();
	}
	
	public String getConnectionName() {

		String connectionName = getConnectionNamePreference();

		// An empty preference value is returned as null, so callers never get an empty connection
		// name.
		if ("".equals(connectionName)) {  //$NON-NLS-1$
			connectionName = null;
		}		
		
		Trace.trace(this, TRACEID,
				1, "Returning DB2 Connection name: "+connectionName); //$NON-NLS-1$	

		return connectionName;
	}	
	
	private String getConnectionNamePreference(){
		return com.ibm.systemz.common.editor.execsql.Activator.getInstance().getPreferenceStore().getString("SQLDefltCxnName"); //$NON-NLS-1$
	}	


}
