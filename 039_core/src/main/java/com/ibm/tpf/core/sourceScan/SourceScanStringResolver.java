package com.ibm.tpf.core.sourceScan;

import com.ibm.tpf.sourcescan.templates.api.IBMTranlatableStringSupport;
import com.ibm.tpf.ztpf.sourcescan.extensions.ITranslatableStringResolver;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObjectInstance;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;

/**
 * Resolves translatable keys from the IBMSourceScan resource bundle. After the first edit, it uses
 * an in-memory editable copy of that bundle instead.
 */
public class SourceScanStringResolver implements ITranslatableStringResolver {
	
	private static final String BUNDLE_NAME = "com.ibm.tpf.core.sourceScan.IBMSourceScan";
	/**
	 * Loaded during class initialization, so a missing bundle makes the class fail to initialize.
	 */
	private static final ResourceBundle RESOURCE_BUNDLE = ResourceBundle.getBundle(BUNDLE_NAME);
	
	private static SourceScanStringResolver instance = null;
	//edited translation values, held in memory
	private static Properties modifiedValues = null;
	
	/**
	 * Retrieves singular instance of the resolver
	 */
	public static SourceScanStringResolver getInstance() {
		// Created lazily on the first call and shared from then on.
		if (instance == null) {
			instance = new SourceScanStringResolver();
		}
		
		return instance;
	}
	
	/**
	 * initialization method to retrieve the string from the resource bundle, null if missing.
	 */
	private static String getString(String key) {
		String value = null;
		if (key != null) {
			try {
				value = RESOURCE_BUNDLE.getString(key);
			} catch (MissingResourceException e) {
				value = null;
			}
		}
		return value;
	}
	
	/**
	 * returns true if the string has a resolution in this resolver
	 */
	public boolean containsKey(String key) {
		String value = null;
		if (key != null) {
			// Once edits exist, only the editable copy is consulted. It was seeded with every
			// bundle entry, so no key is lost.
			if (modifiedValues != null) {
				value = modifiedValues.getProperty(key);
			} else {
				value = getString(key);
			}
		}
		return (value != null);
		
	}

	
	/**
	 * Initializes the translatable strings defined by the object 
	 * @param modelObject the object whose strings are converted to external format
	 */
	public void externalizeStringsFor(ICodeScanModelObjectInstance modelObject) {
		if (modelObject instanceof IBMTranlatableStringSupport){
			((IBMTranlatableStringSupport)modelObject).setTranslatableStrings(this);
		}
	}

	public void setTranslationString(String key, String value) {
		if ((key != null) && (value != null)){
			// The first edit copies the whole bundle into memory before this value is stored.
			getEditableList().setProperty(key, value);
		}
	}
	
	/**
	 * Returns the corresponding translated string based on the key.  If no translation is found, returns the key.
	 */
	public String getResolvedString(String key) {
		String resolvedValue = null;
		if (modifiedValues != null) {
			resolvedValue = modifiedValues.getProperty(key);
		} else {
			resolvedValue = getString(key);
		}
		
		// Falls back to the key itself, so a missing translation shows the key text.
		if (resolvedValue == null) {
			resolvedValue = key;
		}
		
		return resolvedValue;
	}
	
	
	public void saveValues() {
		// Writes only after an edit, and only if the target file already exists. Errors are
		// printed, not thrown.
		if (modifiedValues != null) {
			try {
				File propertiesFile = new File("C:\\Documents and Settings\\Administrator\\Desktop\\IBMSourceScan.properties");
				if (propertiesFile != null && propertiesFile.exists()) {
					FileOutputStream out = new FileOutputStream(propertiesFile);
					try {
						modifiedValues.save(out, "v3.4.0");
					} finally {
						out.close();
					}
				}
			} catch (Exception e){
				e.printStackTrace();
			}
		}
	}
	
	
	private Properties getEditableList() {
		if (modifiedValues == null) {
			//populate this the first time
			modifiedValues = new Properties();
			
			// Copies every bundle entry so later lookups never need the bundle.
			Enumeration<String> keys = RESOURCE_BUNDLE.getKeys();
			String key;
			while (keys.hasMoreElements()) {
				key = keys.nextElement();
				modifiedValues.setProperty(key, RESOURCE_BUNDLE.getString(key));
			}
		}
		
		return modifiedValues;
		
	}
	


}
