/*
 * Builds a fully qualified help-context ID by prefixing a short key with the plugin namespace, so
 * "rulespref" yields "com.ibm.tpf.ztpf.migration.rulespref".
 */
package com.ibm.tpf.ztpf.migration.core;

public class ZTPFMigrationHelpResources 
{
  private final static String HELP_PREFIX = "com.ibm.tpf.ztpf.migration."; //$NON-NLS-1$

  public static String getHelpResourceString(String resourceName)
  {
    return HELP_PREFIX + resourceName;
  }

}
