package com.ibm.tpf.ztpf.sourcescan.extensions;

import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObjectInstance;

/**
 * This interface provides the methods needed to create, set, and manage a locale dependent string.
 * The implementation can define any external file like a property file to manage this.
 */
public interface ITranslatableStringResolver
{
    /**
     * Returns the resolved External String value.
     * @param referenceKey the reference key for the external property.
     * @return the resolved External String value.
     */
    public String getResolvedString (String referenceKey);

    /**
     * Returns true if the provided reference key is already being managed by this resolver in the 
     * backing externalization file.
     * @param referenceKey a unique key that identifies a particular property in an corresponding
     * external property file.
     * @return <code>true</code> if referenceKey is already being managed in
     * the backing externalization file and <code>false</code> if the referenceKey is not present.
     */
    public boolean containsKey(String referenceKey);
    
    /**
     * Create the process locale specific externalization for a given {@link ICodeScanModelObjectInstance}.
     * This method puts the translatable strings into the appropriate backing property file at the proper
     * locale.
     * @param element the {@link ICodeScanModelObjectInstance} for which to externalize the translatable strings.
     */
    public void externalizeStringsFor(ICodeScanModelObjectInstance element);
    
    /**
     * Saves all changed flagged elements to the property file.
     */
    public void saveValues();
    
    /**
     * Associate a translation key with a particular value at the current process locale. 
     * @param key the reference key to use.
     * @param value the value to associate with that key
     */
    public void setTranslationString(String key, String value);
}
