package com.ibm.tpf.util;

import java.io.File;
import java.util.Map;
import java.util.Properties;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;

/**
 * Holds a snapshot of the process environment, taken once when the shared instance is created,
 * and resolves %NAME% tokens in strings against it.
 */
public class EnvVarResolver
{
	private static final char ENVVAR_PREFIX = '%';

	protected Properties envVars = null;

	public static EnvVarResolver resolver;

	protected EnvVarResolver()
	{
		envVars = new Properties();
		for (Map.Entry<String, String> entry : System.getenv().entrySet())
		{
			envVars.setProperty(entry.getKey(), entry.getValue());
		}
	}

	/**
	 * Created on the first call and reused afterwards.
	 */
	public static synchronized EnvVarResolver getInstance()
	{
		if (resolver == null)
			resolver = new EnvVarResolver();
		return resolver;
	}

	/**
	 * Exact, case-sensitive lookup. Returns null when the name is not set.
	 */
	public String getEnvVar(String name)
	{
		if (name == null)
			return null;
		return envVars.getProperty(name);
	}

	/**
	 * Replaces each %NAME% token with the value of the upper-cased NAME; for example %tpfproj%\x
	 * becomes /p/x when TPFPROJ is /p (see inLocalSeparators). %WORKSPACE% falls back to the workspace location when no such
	 * variable is set. Unknown names are kept with their percent signs, and text after an unclosed
	 * '%' is dropped. A null source gives an empty string.
	 */
	public String resolveAllVariables(String source)
	{
		StringBuffer returnSb = new StringBuffer();
		if (source == null)
			return returnSb.toString();

		boolean inVariable = false;
		boolean localFolder = false;
		StringBuffer variableNameSb = new StringBuffer();
		for (int i = 0; i < source.length(); i++)
		{
			char c = source.charAt(i);
			if (c == ENVVAR_PREFIX)
			{
				if (inVariable)
				{
					String name = variableNameSb.toString().toUpperCase();
					String envVal = getEnvVar(name);
					if (envVal == null && name.equals("WORKSPACE")) //$NON-NLS-1$
						envVal = getWorkspaceLocation();

					if (envVal != null)
					{
						returnSb.append(envVal);
						localFolder |= isLocalFolder(envVal);
					}
					else
						returnSb.append(ENVVAR_PREFIX).append(variableNameSb).append(ENVVAR_PREFIX);
					inVariable = false;
				}
				else
				{
					inVariable = true;
				}
				variableNameSb = new StringBuffer();
			}
			else if (inVariable)
			{
				variableNameSb.append(c);
			}
			else
			{
				returnSb.append(c);
			}
		}
		return inLocalSeparators(returnSb.toString(), localFolder);
	}

	/**
	 * Whether a variable's value names a folder of this machine in this machine's '/' separators
	 * (TPFSHARE=/u/tpfshare), not a drive path (D:\tpfshare) or a UNC name.
	 */
	public static boolean isLocalFolder(String value)
	{
		return value != null && File.separatorChar == '/' && value.startsWith("/"); //$NON-NLS-1$
	}

	/**
	 * A path resolved from a variable naming a folder of this machine is a path of this machine, in
	 * its separators: "%TPFSHARE%\map files\ECB.xml" with TPFSHARE=/u/tpfshare gives
	 * /u/tpfshare/map files/ECB.xml.
	 */
	public static String inLocalSeparators(String resolved, boolean localFolder)
	{
		return localFolder ? resolved.replace('\\', '/') : resolved;
	}

	/**
	 * The workspace root location, or null when there is no workspace (for example outside the
	 * platform).
	 */
	public static String getWorkspaceLocation()
	{
		try
		{
			IPath p = ResourcesPlugin.getWorkspace().getRoot().getLocation();
			return p == null ? null : p.toOSString();
		}
		catch (Exception e)
		{
			return null;
		}
	}
}
