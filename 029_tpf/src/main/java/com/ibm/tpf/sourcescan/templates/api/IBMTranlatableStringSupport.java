package com.ibm.tpf.sourcescan.templates.api;

import com.ibm.tpf.ztpf.sourcescan.extensions.ITranslatableStringResolver;

/**
 * This interface should be implemented by any classes that have translatable strings in the
 * Code Scan templates and need to resolve and save these translatable strings. 
 */
public interface IBMTranlatableStringSupport 
{
    /**
     * Reads the resolved string for any translatable strings that are used in this implementation and
     * sets the resolved strings into the global translatable string resolver.
     * @param resolver the ITranslatableStringResolver to use to read from so that
     * the proper value of any translatable string is obtained.
     * @see com.ibm.tpf.ztpf.sourcescan.extensions.ITranslatableStringResolver#getResolvedString(String)
     */
    public void resolveTranslatableStrings(ITranslatableStringResolver resolver);
    /**
     * Sets the defined value of any translatable strings that are used in this implementation back into
     * the implementation.
     * @param resolver the ITranslatableStringResolver to use to read from so that
     * the proper value of any translatable string is obtained.
     * @see com.ibm.tpf.ztpf.sourcescan.extensions.ITranslatableStringResolver#getResolvedString(String)
     */
    public void setTranslatableStrings(ITranslatableStringResolver resolver);
}
