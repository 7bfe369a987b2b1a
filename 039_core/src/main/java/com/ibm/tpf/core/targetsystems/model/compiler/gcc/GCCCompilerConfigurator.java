/*
 * Supplies the GCC compiler's settings to the target-system model: command names, factories for
 * compile option objects, the system ids it accepts and its configuration UI. Only general options
 * objects are produced, and every listing, diagnostic and advanced request returns null. The UI is
 * created on the first getUI call for the zlinux system id and cached in configUIForzLinux, so
 * later calls on the same instance share one GCCCompilerConfiguratorUI and whatever ids and filter
 * were set on it.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.gcc;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator;
import com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileAdvancedOptionsObject;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileDiagnosticsOptionsObject;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileGeneralOptionsObject;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileListingOptionsObject;
import com.ibm.tpf.core.targetsystems.model.compiler.RemoteCompileObject;

public class GCCCompilerConfigurator implements ICompilerConfigurator {

	/**
	 * Null until getUI is first called with the zlinux system id, then kept for the life of this
	 * configurator.
	 */
	private ICompilerConfiguratorUI configUIForzLinux;
	
	
	public GCCCompilerConfigurator() {
		
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#getCompileCommand()
	 */
	public String getCompileCommand() {
		// The same driver name serves C compiles and linking; getCPPCompileCommand returns g++ for
		// C++ sources instead.
		return "gcc"; //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#getLinkCommand()
	 */
	public String getLinkCommand() {
		return "gcc"; //$NON-NLS-1$
	}
	
	/**
     * @return the compile command for C++ files
     */
    public String getCPPCompileCommand()
    {
    	return "g++"; //$NON-NLS-1$
    }

    /**
     * @return the compile command for C files
     */
    public String getCCompileCommand()
    {
        return "gcc"; //$NON-NLS-1$
    }

	/*
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#getRemoteCompileGeneralOptionsObject(java.lang.String, com.ibm.tpf.connectionmgr.core.ConnectionPath, com.ibm.tpf.core.targetsystems.model.compiler.RemoteCompileObject, java.lang.String)
	 */
	public IRemoteCompileGeneralOptionsObject getRemoteCompileGeneralOptionsObject(
		String name, ConnectionPath file, RemoteCompileObject obj, String ID) {
		
		// Copying is chosen only when obj carries GCC general options; a null obj or options of
		// another compiler type fall through to building a fresh object. The copy constructor
		// takes define macros, include path, system include path, output file name and id from the
		// source, under the new name.
		if (obj != null && obj.getGeneralOptions() instanceof GCCRemoteCompileGeneralOptionsObject)
		{
			return new GCCRemoteCompileGeneralOptionsObject(name, 
					(GCCRemoteCompileGeneralOptionsObject)obj.getGeneralOptions());
		}
		else		
		{
			// With a persistence file, the superclass constructor ties the new object to that
			// file; without one, only the name and ID are kept. A null ID leaves the id unset in
			// both constructors.
			if (file != null)
			{
				return new GCCRemoteCompileGeneralOptionsObject(name, file, ID);
			}
			else
			{
				return new GCCRemoteCompileGeneralOptionsObject(name, ID);
			}
		}
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#getRemoteCompileGeneralOptionsObject(java.lang.String, com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileGeneralOptionsObject)
	 */
	public IRemoteCompileGeneralOptionsObject getRemoteCompileGeneralOptionsObject(
		String migratedBuildAndLinkOptions, IRemoteCompileGeneralOptionsObject generalOptions) 
	{
		// instanceof is false for null, so a null generalOptions also takes the error path.
		if (generalOptions instanceof GCCRemoteCompileGeneralOptionsObject)
		{
			return new GCCRemoteCompileGeneralOptionsObject(migratedBuildAndLinkOptions, 
				(GCCRemoteCompileGeneralOptionsObject)generalOptions);
		}
		else
		{
			// The new Exception only gives the log a stack trace and is never thrown; the caller
			// receives null and has to check for it.
			TPFCorePlugin.logError("invalid options:" + migratedBuildAndLinkOptions, new Exception()); //$NON-NLS-1$
			return null;
		}
	}
	
	/*
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#getRemoteCompileListingOptionsObject(java.lang.String, com.ibm.tpf.connectionmgr.core.ConnectionPath, com.ibm.tpf.core.targetsystems.model.compiler.RemoteCompileObject, java.lang.String)
	 */
	public IRemoteCompileListingOptionsObject getRemoteCompileListingOptionsObject(
		String name, ConnectionPath file, RemoteCompileObject obj, String _listingid) {
		// Both listing overloads and both diagnostic overloads return null, so callers get no
		// listing or diagnostic options object for GCC.
		return null;
	}

	
	/*
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#getRemoteCompileDiagnosticOptionsObject(java.lang.String, com.ibm.tpf.connectionmgr.core.ConnectionPath, com.ibm.tpf.core.targetsystems.model.compiler.RemoteCompileObject, java.lang.String)
	 */
	public IRemoteCompileDiagnosticsOptionsObject getRemoteCompileDiagnosticOptionsObject(
		String name, ConnectionPath file, RemoteCompileObject obj, String _diagnosticid) {
		return null;
	}

	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#getRemoteCompileListingOptionsObject(java.lang.String, com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileListingOptionsObject)
	 */
	public IRemoteCompileListingOptionsObject getRemoteCompileListingOptionsObject(
			String migratedBuildingBlockName,
			IRemoteCompileListingOptionsObject listingOptions) 
	{
		return null;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#getRemoteCompileDiagnosticOptionsObject(java.lang.String, com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileDiagnosticsOptionsObject)
	 */
	public IRemoteCompileDiagnosticsOptionsObject getRemoteCompileDiagnosticOptionsObject(String migratedBuildingBlockName,
												   IRemoteCompileDiagnosticsOptionsObject diagnosticOptions) {
		return null;
	}
	

	/*
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#getRemoteCompileAdvancedOptionsObject(java.lang.String, com.ibm.tpf.connectionmgr.core.ConnectionPath, com.ibm.tpf.core.targetsystems.model.compiler.RemoteCompileObject, java.lang.String)
	 */
	public IRemoteCompileAdvancedOptionsObject getRemoteCompileAdvancedOptionsObject(
		String name, ConnectionPath file, RemoteCompileObject obj, String ID) {
		return null;
	}
	
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#isDefault()
	 */
	public boolean isDefault() {
		// GCC never reports itself as the default compiler configurator.
		return false;
	}

	public boolean isValidForSystemId(String id) {
		// Starts as valid and is turned off only for the z/OS system id, so any other id,
		// including an unknown one, is accepted; id must not be null because equals is called on
		// it.
		boolean isValidForSystemId = true;
		
		if (id.equals("com.ibm.etools.zos.system"))  { //$NON-NLS-1$
			
			isValidForSystemId = false; // GCC is not valid for a z/OS system type
			
		} 
		
		return isValidForSystemId;
	}
	 
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#getUI(java.lang.String)
	 */
	public ICompilerConfiguratorUI getUI(String systemId) {

		// Only the zlinux system id gets a UI and every other id gets null; systemId must not be
		// null.
		if (systemId.equals("com.ibm.etools.zlinux.system")) //$NON-NLS-1$
		{
			// Because the UI is created lazily, every later zlinux call returns the same object
			// along with any ids and filter already set on it.
			if (configUIForzLinux == null) {
				configUIForzLinux = new GCCCompilerConfiguratorUI();
			}

			return configUIForzLinux;
		} else
			return null;
	}

}
