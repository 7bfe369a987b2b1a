/*
 * Describes the c89 compiler setup: it fixes the command names (c89 to compile C, cxx for C++ and
 * for linking), creates the C89-specific diagnostics, general and listing option objects, and
 * supplies a UI for the z/OS system. Each option type has two factories. The first builds a new
 * object by copying the matching options of an existing RemoteCompileObject when they are the C89
 * class; otherwise it reads them from a connection path when one is given, and otherwise it uses
 * only the bits level. The second re-creates existing C89 options under a migrated name, and for
 * any other class it logs an error and returns null. Because isDefault returns true,
 * RemoteCompilerUtilities takes this as the default configurator when it is the first default to
 * load.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.c89;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator;
import com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfiguratorUI;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileAdvancedOptionsObject;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileDiagnosticsOptionsObject;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileGeneralOptionsObject;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileListingOptionsObject;
import com.ibm.tpf.core.targetsystems.model.compiler.RemoteCompileObject;

public class C89CompilerConfigurator implements ICompilerConfigurator {

	/**
	 * Filled on the first z/OS getUI call and then returned on each later call to the same
	 * instance.
	 */
	private ICompilerConfiguratorUI configUIForzOS = null;
	
	
	public C89CompilerConfigurator() {
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#getCCompileCommand()
	 */
	public String getCCompileCommand() {
		return "c89";  //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#getCompileCommand()
	 */
	public String getCompileCommand() {
		return "c89";  //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#getCPPCompileCommand()
	 */
	public String getCPPCompileCommand() {
		return "cxx";  //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#getLinkCommand()
	 */
	public String getLinkCommand() {
		return "cxx";  //$NON-NLS-1$
	}

	public IRemoteCompileAdvancedOptionsObject
		getRemoteCompileAdvancedOptionsObject(
				String name,
					ConnectionPath path, RemoteCompileObject copyFromObject, String remoteBitsLevel) {
		// Always null, so callers receive no advanced-options object for this compiler.
		return null;  // no advanced options for c89
	}

	public IRemoteCompileDiagnosticsOptionsObject getRemoteCompileDiagnosticOptionsObject(
		    String name,
				ConnectionPath path, RemoteCompileObject copyFromObject, 
			                                        String remoteBitsLevel) {
		                                        	
		// Copying takes precedence over the path. Options of another compiler's class are not
		// copied; when a path is given they are read from it instead, and otherwise only the bits
		// level is used.
		if ((copyFromObject != null) && 
			(copyFromObject.getDiagnosticOptions() instanceof C89RemoteCompileDiagnosticsOptionsObject))		{
			return new C89RemoteCompileDiagnosticsOptionsObject(name, (C89RemoteCompileDiagnosticsOptionsObject)copyFromObject.getDiagnosticOptions());
		} else if (path != null) {
			return new C89RemoteCompileDiagnosticsOptionsObject(name, path, remoteBitsLevel);
		} else {
			return new C89RemoteCompileDiagnosticsOptionsObject(name, remoteBitsLevel);
		}
	}

	public IRemoteCompileDiagnosticsOptionsObject getRemoteCompileDiagnosticOptionsObject(
		String migratedBuildingBlockName, IRemoteCompileDiagnosticsOptionsObject diagnosticOptions) {
		IRemoteCompileDiagnosticsOptionsObject result = null;
		// The instanceof test is also false for null, so null options are logged and produce a
		// null result.
		if (diagnosticOptions instanceof C89RemoteCompileDiagnosticsOptionsObject) {
			result = new C89RemoteCompileDiagnosticsOptionsObject(migratedBuildingBlockName, (C89RemoteCompileDiagnosticsOptionsObject)diagnosticOptions); 
		} else {
			// The new Exception is passed only to give the log a stack trace showing the caller;
			// nothing is thrown.
			TPFCorePlugin.logError("invalid options:" + migratedBuildingBlockName, new Exception()); //$NON-NLS-1$
		}
		return result;
	}

	public IRemoteCompileGeneralOptionsObject getRemoteCompileGeneralOptionsObject(
		String name,
					ConnectionPath path, RemoteCompileObject copyFromObject, String remoteBitsLevel) {
		// Uses the same precedence as the diagnostics factory: copy C89 options first, then the
		// connection path, then the bits level alone.
		if (
	        (copyFromObject != null) &&
	        (copyFromObject.getGeneralOptions() instanceof C89RemoteCompileGeneralOptionsObject)
	       ) {
	        return new C89RemoteCompileGeneralOptionsObject(name, (C89RemoteCompileGeneralOptionsObject)copyFromObject.getGeneralOptions());    		        		
		} else if (path != null) {
			return new C89RemoteCompileGeneralOptionsObject(name, path, remoteBitsLevel);
		} else {
			return new C89RemoteCompileGeneralOptionsObject(name, remoteBitsLevel);
		}

	}

	public IRemoteCompileGeneralOptionsObject getRemoteCompileGeneralOptionsObject(
		String migratedBuildAndLinkOptions, IRemoteCompileGeneralOptionsObject generalOptions) {
		IRemoteCompileGeneralOptionsObject result = null;
		// Options that are not C89 options, including null, are not converted; the error is logged
		// and null is returned.
		if (generalOptions instanceof C89RemoteCompileGeneralOptionsObject) {
			result = new C89RemoteCompileGeneralOptionsObject(migratedBuildAndLinkOptions, (C89RemoteCompileGeneralOptionsObject)generalOptions); 
		} else {
			TPFCorePlugin.logError("invalid options:" + migratedBuildAndLinkOptions, new Exception()); //$NON-NLS-1$
		}
		return result;
	}

	public IRemoteCompileListingOptionsObject getRemoteCompileListingOptionsObject(
	    String name,
		ConnectionPath path, RemoteCompileObject copyFromObject, 
	                                        String remoteBitsLevel) {
		// Uses the same three-way choice as the other factories, so a copy source whose listing
		// options belong to another compiler falls through to the path or bits-level constructor.
		if (
	        (copyFromObject != null) &&
	        (copyFromObject.getListingOptions() instanceof C89RemoteCompileListingOptionsObject)
	       ) {
	        return new C89RemoteCompileListingOptionsObject(name, (C89RemoteCompileListingOptionsObject)copyFromObject.getListingOptions());    		        		
		} else if (path != null) {
			return new C89RemoteCompileListingOptionsObject(name, path, remoteBitsLevel);
		} else {
			return new C89RemoteCompileListingOptionsObject(name, remoteBitsLevel);
		}
	}

	public IRemoteCompileListingOptionsObject getRemoteCompileListingOptionsObject(
		String migratedOptions, IRemoteCompileListingOptionsObject listingOptions) {
		IRemoteCompileListingOptionsObject result = null;
		// Same rule as the other migration methods: only C89 listing options are re-created under
		// the new name.
		if(listingOptions instanceof C89RemoteCompileListingOptionsObject) {
			result = new C89RemoteCompileListingOptionsObject(migratedOptions, (C89RemoteCompileListingOptionsObject)listingOptions);
		} else {
			TPFCorePlugin.logError("invalid options:" + migratedOptions, new Exception()); //$NON-NLS-1$
		}
		return result;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#isDefault()
	 */
	public boolean isDefault() {
		// Fixed true, so RemoteCompilerUtilities treats this as the default configurator unless
		// another default loaded before it.
		return true;
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#isValidForSystemId(java.lang.String)
	 */
	public boolean isValidForSystemId(String systemId) {
		// Only the zLinux system id is rejected; any other id, including an unrecognised one,
		// counts as valid.
		return !systemId.equals("com.ibm.etools.zlinux.system"); //$NON-NLS-1$
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.ICompilerConfigurator#getUI(java.lang.String)
	 */
	public ICompilerConfiguratorUI getUI(String systemId) {
		ICompilerConfiguratorUI result = null;
		// Only the z/OS system id gets a UI; every other id returns null, including ids that
		// isValidForSystemId accepts.
		if(systemId.equals("com.ibm.etools.zos.system")) { //$NON-NLS-1$
			// The UI is created once per configurator instance and the same object is reused.
			if(configUIForzOS == null) {
				configUIForzOS = new C89CompilerConfiguratorUI();
			}
			result = configUIForzOS;
		}
		return result;
	}

}
