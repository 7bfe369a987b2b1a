package com.ibm.tpf.core.targetsystems.model.compiler;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;

/**
 * A compiler contributed through the extension point com.ibm.tpf.core.compiler
 * (element compilerConfigurator). It names its commands and builds the option objects of a
 * build and link options building block.
 */
public interface ICompilerConfigurator
{
	/**
	 * @return the command that selects this configurator
	 */
	public String getCompileCommand();

	public String getCCompileCommand();

	public String getCPPCompileCommand();

	public String getLinkCommand();

	/**
	 * Option objects for a building block: copied from copyFromObject when it holds options of
	 * this compiler, else read from path, else defaults. Null when the compiler has no such options.
	 */
	public IRemoteCompileGeneralOptionsObject getRemoteCompileGeneralOptionsObject(String name, ConnectionPath path, RemoteCompileObject copyFromObject, String id);

	public IRemoteCompileListingOptionsObject getRemoteCompileListingOptionsObject(String name, ConnectionPath path, RemoteCompileObject copyFromObject, String id);

	public IRemoteCompileDiagnosticsOptionsObject getRemoteCompileDiagnosticOptionsObject(String name, ConnectionPath path, RemoteCompileObject copyFromObject, String id);

	public IRemoteCompileAdvancedOptionsObject getRemoteCompileAdvancedOptionsObject(String name, ConnectionPath path, RemoteCompileObject copyFromObject, String id);

	/**
	 * Migration: copies the given options under a new building block name.
	 */
	public IRemoteCompileGeneralOptionsObject getRemoteCompileGeneralOptionsObject(String migratedName, IRemoteCompileGeneralOptionsObject generalOptions);

	public IRemoteCompileListingOptionsObject getRemoteCompileListingOptionsObject(String migratedName, IRemoteCompileListingOptionsObject listingOptions);

	public IRemoteCompileDiagnosticsOptionsObject getRemoteCompileDiagnosticOptionsObject(String migratedName, IRemoteCompileDiagnosticsOptionsObject diagnosticOptions);

	/**
	 * @return true for the configurator used to migrate old options
	 */
	public boolean isDefault();

	public boolean isValidForSystemId(String systemId);

	/**
	 * @return the options page for the system type, or null when the compiler has none for it
	 */
	public ICompilerConfiguratorUI getUI(String systemId);
}
