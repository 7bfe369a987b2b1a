/*
 * Keeps a SashForm's weights in the plugin preference store under one key, as a comma-separated
 * string. getWeights loads the stored weights once and caches them. The stored value falls back to
 * the default weights when it is missing, has the wrong number of entries, or fails to parse.
 * After that, each resize of a watched control saves the form's current weights whenever they
 * differ from the cached ones.
 */
package com.ibm.tpf.memoryviews.internal.ui;

import com.ibm.tpf.memoryviews.TPFMemoryViewsPlugin;

import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.ControlEvent;
import org.eclipse.swt.events.ControlListener;

public class SashFormSizeChangeListener implements ControlListener {

	private SashForm layoutForm = null;
	private String persistentID = "";
	private int[] weights = null;
	private int[] defaultWeights = null;

	public SashFormSizeChangeListener(SashForm sashform, String persistentId, int [] defaultWeights) {
		layoutForm = sashform;
		this.persistentID = persistentId;
		this.defaultWeights = defaultWeights;
	}

	public int[] getWeights() {
		if (weights == null) {
			// Loads lazily and caches, so the store is read only on the first call.
			weights = init();
		}
		
		return weights;
	}

	private void setWeights(int[] weights) {
		IPreferenceStore store = TPFMemoryViewsPlugin.getDefault()
				.getPreferenceStore();
		String stringWeights = "";
		for (int i = 0; i < weights.length; i++) {
			stringWeights += weights[i] + ",";
		}
		// Removes the trailing comma: {20, 80} becomes "20,80," and then "20,80". controlResized
		// passes only non-empty arrays, so the string always ends with a comma here.
		stringWeights = stringWeights.substring(0, stringWeights.length() - 1);
		store.setValue(persistentID, stringWeights);
	}

	private int[] init () {
		IPreferenceStore store = TPFMemoryViewsPlugin.getDefault()
				.getPreferenceStore();
		String w = store.getString(persistentID);
		
		if (w == null || w.trim().length() == 0)
			return defaultWeights;
		
		String[] ws = w.split(",");
		
		// A count that does not match the defaults, for example "20" when two weights are
		// expected, falls back to the defaults.
		if (ws.length != defaultWeights.length)
			return defaultWeights;
		
		int [] weightValues = new int [ws.length];
		
		for (int i = 0; i < ws.length; i++) {
			try {
				weightValues[i] = Integer.parseInt(ws[i]);
			}
			catch (Exception exc) {
				// Any entry that fails to parse, such as "20,x", rejects the whole stored value.
				return defaultWeights;
			}
		}
		
		return weightValues;
	}

	public void controlMoved(ControlEvent e) {
	}

	public void controlResized(ControlEvent e) {
		if (layoutForm.isDisposed())
			return;
		// Reads the sash weights after the resize and saves them only when they changed.
		int[] currentWeights = layoutForm.getWeights();
		if (currentWeights != null && currentWeights.length != 0) {
			if (isDifferent(currentWeights, weights)) {
				weights = currentWeights;
				setWeights(weights);
			}
		}
	}

	private boolean isDifferent(int[] first, int[] second) {
		// both null counts as different; a null first against a non-null
		// second does not
		if (first == null) {
			if (second == null)
				return true;
			return false;
		}

		if (second == null)
			return true;

		if (first.length != second.length)
			return true;

		for (int i = 0; i < first.length; i++) {
			if (first[i] != second[i])
				return true;
		}

		return false;
	}

}
