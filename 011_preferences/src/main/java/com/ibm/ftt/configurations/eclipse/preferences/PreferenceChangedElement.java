package com.ibm.ftt.configurations.eclipse.preferences;

/**
 * One changed Eclipse preference: the plug-in (class) id of its node, its key (with the child
 * node path, e.g. "a/b/k") and its value, null when the preference was removed.
 */
public class PreferenceChangedElement {

	private final String classId;
	private final String preferenceKey;
	private String preferenceValue;

	public PreferenceChangedElement(String classId, String preferenceKey, String preferenceValue) {
		this.classId = classId;
		this.preferenceKey = preferenceKey;
		this.preferenceValue = preferenceValue;
	}

	public String getClassId() {
		return classId;
	}

	public String getPreferenceKey() {
		return preferenceKey;
	}

	public String getPreferenceValue() {
		return preferenceValue;
	}

	public void setPreferenceValue(String preferenceValue) {
		this.preferenceValue = preferenceValue;
	}
}
