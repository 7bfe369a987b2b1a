/*
 * Declares saving a string preference value under a key and loading a string preference by its
 * key.
 */
package com.ibm.tpf.menumanager.extensionpoint.api;

public interface ISaveAble
{
   public void savePreference(String key, String value);
   public String loadPreference(String key);
}
