/*
 * Builds the tray's check boxes, loads them from stored settings, and on each change writes every
 * setting back before notifying the rules tree. createContents makes the controls, registers this
 * object as the selection listener of each one and then calls resetInput. handleEvent saves the
 * new state, updates which boxes are enabled and passes the effective filter to the listener.
 * Settings are kept in the core preference store and, for the rules editor page only, in a
 * RulesTabPropertiesStore file that holds the show-hidden and hide-descriptions choices.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.common.ITPFConstants;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.util.IRulesTreeRequiresUpdateListener;
import com.ibm.tpf.ztpf.sourcescan.util.RulesTabPropertiesStore;

import org.eclipse.jface.dialogs.DialogTray;
import org.eclipse.jface.preference.IPreferenceStore;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Dialog tray titled "Configure Rule Filter": chooses which kinds of rules the rules tree shows.
 * The choices are kept in the core plug-in's preference store (the rules editor page and the
 * add rules dialog each have their own keys) and handed to the listener at once.
 */
public class ConfigureRulesFilterDialogTray extends DialogTray implements Listener {

	/**
	 * Labels of the tray and its check boxes, read from the dialog resource bundle when the class
	 * loads.
	 */
	private static final String S_TITLE = DialogResources.getString("ConfigureRulesFilterDialogTray.title"); //$NON-NLS-1$
	private static final String S_FILTER_RULES = DialogResources.getString("ConfigureRulesFilterDialogTray.filterRules"); //$NON-NLS-1$
	private static final String S_SHOW_DEFINITE = DialogResources.getString("ConfigureRulesFilterDialogTray.showDefiniteErrors"); //$NON-NLS-1$
	private static final String S_SHOW_POTENTIAL = DialogResources.getString("ConfigureRulesFilterDialogTray.showPotentialErrors"); //$NON-NLS-1$
	private static final String S_SHOW_AUTO_FIX = DialogResources.getString("ConfigureRulesFilterDialogTray.showAutoFixErrors"); //$NON-NLS-1$
	private static final String S_SHOW_MANUAL_FIX = DialogResources.getString("ConfigureRulesFilterDialogTray.showManualFixErrors"); //$NON-NLS-1$
	private static final String S_SHOW_HIDDEN = DialogResources.getString("ConfigureRulesFilterDialogTray.showHiddenRules"); //$NON-NLS-1$
	private static final String S_HIDE_DESCRIPTIONS = DialogResources.getString("ConfigureRulesFilterDialogTray.hideRuleDescriptions"); //$NON-NLS-1$

	/** The same file the rules editor page reads its hidden rules and description settings from. */
	private static final String S_TAB_PREFERENCE_FILE_NAME = "rulesTabPreferences.properties"; //$NON-NLS-1$

	/**
	 * Receives the tree updates; handleEvent calls it on every selection change.
	 */
	private IRulesTreeRequiresUpdateListener listener;
	/**
	 * Fixed in the constructor. It decides the key suffix, whether the show-hidden box exists and
	 * where the hide-descriptions setting is stored.
	 */
	private boolean forAddRules;
	/**
	 * Created only for the rules editor page and null for the add rules dialog. Each use is
	 * guarded by forAddRules or by showHiddenButton being non-null, which holds in the same case.
	 */
	private RulesTabPropertiesStore rulesTabPreferences;

	/**
	 * Master switch: while it is clear, the kind boxes are disabled and every kind is reported as
	 * shown.
	 */
	private Button filterRulesButton;
	private Button showDefiniteButton;
	private Button showPotentialButton;
	private Button showAutoFixButton;
	private Button showManualFixButton;
	/**
	 * Stays null for the add rules dialog.
	 */
	private Button showHiddenButton;
	private Button hideDescriptionsButton;

	/**
	 * @param listener The rules tree to update.
	 * @param forAddRules true for the add rules dialog, false for the rules editor page.
	 */
	public ConfigureRulesFilterDialogTray(IRulesTreeRequiresUpdateListener listener, boolean forAddRules) {
		this.listener = listener;
		this.forAddRules = forAddRules;
		if (!forAddRules) {
			rulesTabPreferences = new RulesTabPropertiesStore(S_TAB_PREFERENCE_FILE_NAME);
		}
	}

	/**
	 * Lays out the filter switch, then a nested composite of kind boxes, then the
	 * hide-descriptions box directly in the group. The controls must exist before resetInput reads
	 * into them, so resetInput is called last.
	 */
	protected Control createContents(Composite parent) {
		Composite main = CommonControls.createComposite(parent);
		Composite group = CommonControls.createGroup(main, S_TITLE, 1);
		filterRulesButton = CommonControls.createCheckbox(group, S_FILTER_RULES, 1);
		Composite kinds = CommonControls.createComposite(group, 1, true, false, true);
		showDefiniteButton = CommonControls.createCheckbox(kinds, S_SHOW_DEFINITE, 1);
		showPotentialButton = CommonControls.createCheckbox(kinds, S_SHOW_POTENTIAL, 1);
		showAutoFixButton = CommonControls.createCheckbox(kinds, S_SHOW_AUTO_FIX, 1);
		showManualFixButton = CommonControls.createCheckbox(kinds, S_SHOW_MANUAL_FIX, 1);
		if (!forAddRules) {
			showHiddenButton = CommonControls.createCheckbox(kinds, S_SHOW_HIDDEN, 1);
		}
		hideDescriptionsButton = CommonControls.createCheckbox(group, S_HIDE_DESCRIPTIONS, 1);

		// showHiddenButton may be null, so the loop skips null entries instead of adding a
		// listener to them.
		Button[] buttons = { filterRulesButton, showDefiniteButton, showPotentialButton, showAutoFixButton,
				showManualFixButton, showHiddenButton, hideDescriptionsButton };
		for (int i = 0; i < buttons.length; i++) {
			if (buttons[i] != null) {
				buttons[i].addListener(SWT.Selection, this);
			}
		}
		resetInput();
		return main;
	}

	/**
	 * Loads the stored settings into the check boxes again.
	 */
	public void resetInput() {
		// Returns at once before createContents has run or after the controls are disposed, so
		// callers can invoke this at any time.
		if (filterRulesButton == null || filterRulesButton.isDisposed()) {
			return;
		}
		IPreferenceStore store = TPFCorePlugin.getDefault().getPreferenceStore();
		filterRulesButton.setSelection(store.getBoolean(key(ITPFConstants.SOURCE_SCAN_FILTER_RULES)));
		showDefiniteButton.setSelection(store.getBoolean(key(ITPFConstants.SOURCE_SCAN_FILTER_SHOW_DEFINITE_ERRORS)));
		showPotentialButton.setSelection(store.getBoolean(key(ITPFConstants.SOURCE_SCAN_FILTER_SHOW_POTENTIAL_ERRORS)));
		showAutoFixButton.setSelection(store.getBoolean(key(ITPFConstants.SOURCE_SCAN_FILTER_SHOW_AUTO_FIX_ERRORS)));
		showManualFixButton.setSelection(store.getBoolean(key(ITPFConstants.SOURCE_SCAN_FILTER_SHOW_MANUAL_FIX_ERRORS)));
		// Hide-descriptions uses the fixed ADD_RULES key rather than key(). For the editor page,
		// both it and show-hidden come from the tab properties file instead of the store.
		if (forAddRules) {
			hideDescriptionsButton.setSelection(store.getBoolean(ITPFConstants.SOURCE_SCAN_FILTER_HIDE_RULE_DESCRIPTIONS_ADD_RULES));
		} else {
			showHiddenButton.setSelection(rulesTabPreferences.getShowHidden());
			hideDescriptionsButton.setSelection(rulesTabPreferences.getHideRuleDescriptions());
		}
		// Enablement follows the filter switch that was just loaded.
		updateEnablement();
	}

	/**
	 * Every registered box calls this method. The hide-descriptions box is handled alone and
	 * returns early: it saves its value and updates the descriptions, leaving the rule filter
	 * untouched. Any other box rewrites all filter settings from the current state of every box,
	 * not only the box that was clicked.
	 */
	public void handleEvent(Event event) {
		IPreferenceStore store = TPFCorePlugin.getDefault().getPreferenceStore();
		if (event.widget == hideDescriptionsButton) {
			if (!forAddRules) {
				rulesTabPreferences.setHideRuleDescriptions(hideDescriptionsButton.getSelection());
			} else {
				store.setValue(ITPFConstants.SOURCE_SCAN_FILTER_HIDE_RULE_DESCRIPTIONS_ADD_RULES, hideDescriptionsButton.getSelection());
			}
			listener.updateRuleDescription(hideDescriptionsButton.getSelection());
			return;
		}
		store.setValue(key(ITPFConstants.SOURCE_SCAN_FILTER_RULES), filterRulesButton.getSelection());
		store.setValue(key(ITPFConstants.SOURCE_SCAN_FILTER_SHOW_DEFINITE_ERRORS), showDefiniteButton.getSelection());
		store.setValue(key(ITPFConstants.SOURCE_SCAN_FILTER_SHOW_POTENTIAL_ERRORS), showPotentialButton.getSelection());
		store.setValue(key(ITPFConstants.SOURCE_SCAN_FILTER_SHOW_AUTO_FIX_ERRORS), showAutoFixButton.getSelection());
		store.setValue(key(ITPFConstants.SOURCE_SCAN_FILTER_SHOW_MANUAL_FIX_ERRORS), showManualFixButton.getSelection());
		if (showHiddenButton != null) {
			rulesTabPreferences.setShowHidden(showHiddenButton.getSelection());
		}
		// Runs before the listener is notified, so toggling the filter switch enables or disables
		// the kind boxes at once.
		updateEnablement();

		// with filtering off every kind of rule is shown
		boolean filter = filterRulesButton.getSelection();
		// Example: with filtering on and only the definite box checked, the listener receives
		// true, false, false, false.
		listener.updateRulesTree(!filter || showDefiniteButton.getSelection(),
				!filter || showPotentialButton.getSelection(),
				!filter || showAutoFixButton.getSelection(),
				!filter || showManualFixButton.getSelection());
		if (showHiddenButton != null) {
			// Passes false whenever filtering is off, even if the show-hidden box stays checked.
			listener.updateHiddenRules(filter && showHiddenButton.getSelection());
		}
	}

	/**
	 * The kind boxes, and show-hidden when present, can be changed only while the filter switch is
	 * checked. Disabled boxes keep their selections.
	 */
	private void updateEnablement() {
		boolean filter = filterRulesButton.getSelection();
		showDefiniteButton.setEnabled(filter);
		showPotentialButton.setEnabled(filter);
		showAutoFixButton.setEnabled(filter);
		showManualFixButton.setEnabled(filter);
		if (showHiddenButton != null) {
			showHiddenButton.setEnabled(filter);
		}
	}

	/** The add rules dialog keeps its settings under the same keys ending in ADD_RULES. */
	private String key(String baseKey) {
		return forAddRules ? baseKey + "ADD_RULES" : baseKey; //$NON-NLS-1$
	}
}
