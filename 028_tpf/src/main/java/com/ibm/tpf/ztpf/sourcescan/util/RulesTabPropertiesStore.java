package com.ibm.tpf.ztpf.sourcescan.util;

import com.ibm.tpf.ztpf.sourcescan.core.SourceScanPlugin;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Properties;

/**
 * This class implements a simple  means to store the preferences for the
 * rules tab.  It is not the usual properties that are stored for
 * the global preference, hence the need for this code
 *
 */
public class RulesTabPropertiesStore {

	/**
	 * Resolved against the plugin state location on every load and save.
	 */
	private String     propertiesFileName = null;
	/**
	 * Stays null until first read, then holds the in-memory copy that every setter writes back in
	 * full.
	 */
	private Properties properties         = null;
	/**
	 * Properties constants.
	 */
	private final static String SHOW_HIDDEN_KEY          = "ShowHidden";
	private final static String HIDE_RULE_DESCRIPTIONS_KEY = "HideRuleDescriptions";

	/**
	 *  Constructor.
	 * 
	 * @param propertiesFileName
	 */
	public RulesTabPropertiesStore(final String propertiesFileName) {
		this.propertiesFileName = propertiesFileName;
	}
	
	/**
	 * Returns the show hidden setting.
	 * 
	 * @return true if hidden entries are currently shown
	 */
	public boolean getShowHidden() {
		// Defaults to false when a file exists but lacks the key. A missing or unreadable file
		// instead yields the loader defaults, where ShowHidden is true.
		boolean showHidden = false;
		if (this.getProperties() != null) {
			final String result = this.getProperties().getProperty(SHOW_HIDDEN_KEY);
			if (result != null) {
				// Boolean parsing gives true only for "true" in any case. Any other text reads as
				// false.
				showHidden = new Boolean(result).booleanValue();
			}
		}
		return showHidden;
	}
	
	/**
	 * Sets the show hidden setting
	 * 
	 * @param showHidden Whether or not to show hidden entries
	 */
	public void setShowHidden(final boolean showHidden) {
		if (this.getProperties() != null) {
			this.getProperties().setProperty(SHOW_HIDDEN_KEY, Boolean.toString(showHidden));
			// Each change rewrites the whole file at once. A failed write leaves only the
			// in-memory value changed.
			this.savePreference();
		}
	}
	
	/**
	 * Returns true if rule descriptions are currently hidden.
	 * @return true if rule descriptions are currently hidden
	 */
	public boolean getHideRuleDescriptions() {
		boolean hideRuleDescriptions = false;
		final Properties props = this.getProperties();
		if (props != null) {
			final String result = props.getProperty(HIDE_RULE_DESCRIPTIONS_KEY);
			if (result != null) {
				hideRuleDescriptions = new Boolean(result).booleanValue();
			}
		}
		return hideRuleDescriptions;
	}
	
	/**
	 * Sets the hide rule descriptions setting.
	 * 
	 * @param hideRuleDescriptions Whether or not the descriptions are hidden.
	 */
	public void setHideRuleDescriptions(final boolean hideRuleDescriptions) {
		final Properties props = this.getProperties();
		if (props != null) {
			props.setProperty(HIDE_RULE_DESCRIPTIONS_KEY, Boolean.toString(hideRuleDescriptions));
			this.savePreference();
		}
	}
	
	/**
	 * Gets the settings for the properties, loading them from the
	 * properties file on first use.
	 * 
	 * @return The properties.
	 */
	private Properties getProperties() {
		if (this.properties == null) {
			this.properties = new Properties();
			// The stream is closed by try-with-resources even when loading throws.
			try (final FileInputStream fileInputStream = new FileInputStream(this.getPropertiesFileName())) {
				this.properties.load(fileInputStream);
			}
			catch (FileNotFoundException e) {
				// this simply means the file isn't there and
				// we will use the default settings
				this.properties.put(SHOW_HIDDEN_KEY,          Boolean.toString(true));
				this.properties.put(HIDE_RULE_DESCRIPTIONS_KEY, Boolean.toString(false));
				
			} catch (IOException e) {
				// the file could not be read; for what we will be
				// doing here this is the same thing as there being
				// no file.  we will just proceed with the default settings
				this.properties.put(SHOW_HIDDEN_KEY,          Boolean.toString(true));
				this.properties.put(HIDE_RULE_DESCRIPTIONS_KEY, Boolean.toString(false));
			}
		}
		return this.properties;
	}
	
	private String getPropertiesFileName() {
		return SourceScanPlugin.getDefault().getStateLocation().append(this.propertiesFileName).toOSString();
	}
	
	private void savePreference() {
		if (this.properties != null) {
			try (final FileOutputStream outputFileStream = new FileOutputStream(this.getPropertiesFileName())) {
				this.properties.store(outputFileStream, "v3.2.0");
			} catch (FileNotFoundException e) {
				// Write failures are only printed, so callers never learn the preference was not
				// saved.
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}
}
