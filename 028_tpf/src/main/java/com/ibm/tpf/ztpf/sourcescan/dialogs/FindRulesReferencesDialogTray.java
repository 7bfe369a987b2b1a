/*
 * Shows where the rules or categories selected in the rules editor are used, in a tray beside the
 * dialog: a tree of scan groups above, and a preconditions area below. createContents builds both
 * parts once. resetInput can then be called again with a new selection: it refills the tree and
 * rebuilds the preconditions area from scratch. The rules field carries a selection given before
 * the tray is open, and createContents displays it. The main field tells resetInput whether the
 * controls exist yet.
 */
package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.sourcescan.model.dialogs.RuleReferencesContentProvider;
import com.ibm.tpf.sourcescan.model.ui.RulesTreeLabelProvider;
import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.model.ICodeScanModelObject;
import com.ibm.tpf.ztpf.sourcescan.model.RuleModelObject;
import com.ibm.tpf.ztpf.sourcescan.preferences.RulesCategoryGroupComposite;
import com.ibm.tpf.ztpf.sourcescan.preferences.RulesTreeRuleSorter;
import com.ibm.tpf.ztpf.sourcescan.util.RuleOrStorageFileDeletionAnalyzer;

import java.util.Vector;

import org.eclipse.jface.dialogs.DialogTray;
import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Dialog tray that shows where the selected rules are used: the scan groups that include each
 * rule, and the preconditions that refer to it.
 */
public class FindRulesReferencesDialogTray extends DialogTray {

	/**
	 * Both labels are looked up in DialogResources once, when the class loads, and every tray
	 * shares them.
	 */
	private static final String S_GROUPS_LABEL = DialogResources.getString("FindRulesReferencesDialogTray.groupsLabel"); //$NON-NLS-1$
	private static final String S_PRECONDITIONS_LABEL = DialogResources.getString("FindRulesReferencesDialogTray.preconditionsLabel"); //$NON-NLS-1$

	/**
	 * Holds the latest selection, which may mix rules and categories. It is stored even while the
	 * tray is closed, so that createContents can show it later.
	 */
	private Vector<ICodeScanModelObject> rules;
	private RulesCategoryGroupComposite rulesComposite;

	/**
	 * Stays null until createContents runs. resetInput checks it, together with isDisposed, to
	 * decide whether there are controls to update.
	 */
	private Composite main;
	private TreeViewer groupsViewer;
	private Composite preconditionsArea;

	/**
	 * @param rules The selected rules and categories.
	 * @param rulesComposite The rules editor that opened the tray.
	 */
	public FindRulesReferencesDialogTray(Vector<ICodeScanModelObject> rules, RulesCategoryGroupComposite rulesComposite) {
		this.rules = rules;
		this.rulesComposite = rulesComposite;
	}

	protected Control createContents(Composite parent) {
		main = CommonControls.createComposite(parent);

		CommonControls.createLabel(main, S_GROUPS_LABEL);
		// Multiple selection and scroll bars in both directions let long group trees be browsed
		// and several entries be selected at once.
		groupsViewer = new TreeViewer(main, SWT.MULTI | SWT.BORDER | SWT.V_SCROLL | SWT.H_SCROLL | SWT.FULL_SELECTION);
		GridData data = new GridData(GridData.FILL, GridData.FILL, true, true);
		// Both hints are in pixels and set the tree's preferred size. Because the GridData grabs
		// space both ways, the tree can still grow beyond 250 by 150 as the tray is resized.
		data.widthHint = 250;
		data.heightHint = 150;
		groupsViewer.getControl().setLayoutData(data);
		// The same provider is passed as both the label provider and the decorator. Any decoration
		// it adds to rule entries therefore appears on top of its own bold rule labels.
		RulesTreeLabelProvider labelProvider = new RulesTreeLabelProvider(main.getDisplay());
		labelProvider.setRuleBold(true);
		groupsViewer.setContentProvider(new RuleReferencesContentProvider());
		groupsViewer.setLabelProvider(new DecoratingLabelProvider(labelProvider, labelProvider));
		groupsViewer.addFilter(new NoUnresolvedModelObjectsFilter());
		groupsViewer.setSorter(new RulesTreeRuleSorter());

		CommonControls.createLabel(main, S_PRECONDITIONS_LABEL);
		preconditionsArea = CommonControls.createComposite(main);
		// It grabs space in both directions like the tree, so extra height is split between the
		// groups tree and the preconditions list.
		preconditionsArea.setLayoutData(new GridData(GridData.FILL, GridData.FILL, true, true));

		// Shows the selection stored by the constructor, or by a resetInput call made before the
		// tray opened.
		resetInput(rules);
		return main;
	}

	/**
	 * Shows the references of other rules.
	 */
	public void resetInput(Vector<ICodeScanModelObject> rules) {
		this.rules = rules;
		// Before createContents, or after the tray is disposed, the selection is only stored; the
		// next createContents displays it.
		if (main == null || main.isDisposed()) {
			return;
		}
		// The content provider turns the selected vector into the groups that include it.
		// expandAll opens every group, so its matching members show without clicks.
		groupsViewer.setInput(rules);
		groupsViewer.expandAll();

		// A new composite is built on every call, so the children from the last call are disposed
		// first; otherwise each reset would stack another list under the old one.
		Control[] old = preconditionsArea.getChildren();
		for (int i = 0; i < old.length; i++) {
			old[i].dispose();
		}
		// Only RuleModelObject entries are passed on. A selection of two rules and one category
		// gives a vector of two, and a null selection gives an empty vector.
		Vector<RuleModelObject> onlyRules = new Vector<RuleModelObject>();
		if (rules != null) {
			for (int i = 0; i < rules.size(); i++) {
				if (rules.elementAt(i) instanceof RuleModelObject) {
					onlyRules.add((RuleModelObject) rules.elementAt(i));
				}
			}
		}
		new PreconditionsRefRuleComposite(main.getShell(),
				RuleOrStorageFileDeletionAnalyzer.getPreconditionsReferencingRules(onlyRules, null)).createContents(preconditionsArea);
		// Laying out all descendants sizes the newly built composite; without it the replaced
		// children keep no valid bounds in the already open tray.
		main.layout(true, true);
	}
}
