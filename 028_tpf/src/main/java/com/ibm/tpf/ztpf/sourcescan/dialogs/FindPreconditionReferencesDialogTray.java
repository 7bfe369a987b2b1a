package com.ibm.tpf.ztpf.sourcescan.dialogs;

import com.ibm.tpf.util.CommonControls;
import com.ibm.tpf.ztpf.sourcescan.model.IDetectionPrecondition;
import com.ibm.tpf.ztpf.sourcescan.preferences.PreconditionsEditingTab;
import com.ibm.tpf.ztpf.sourcescan.preferences.RulesCategoryGroupComposite;

import java.util.Vector;

import org.eclipse.jface.dialogs.DialogTray;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Dialog tray that shows the rules which use the selected preconditions.
 */
public class FindPreconditionReferencesDialogTray extends DialogTray {

	private static final String S_RULES_LABEL = DialogResources.getString("FindPreconditionReferencesDialogTray.rulesLabel"); //$NON-NLS-1$

	private Vector<IDetectionPrecondition> preconditions;
	private PreconditionsEditingTab preconditionsTab;
	private RulesCategoryGroupComposite rulesComposite;

	private Composite main;
	private Composite treeArea;

	/**
	 * @param preconditions The selected preconditions.
	 * @param preconditionsTab The preconditions tab that opened the tray.
	 * @param rulesComposite The rules editor holding the tab.
	 */
	public FindPreconditionReferencesDialogTray(Vector<IDetectionPrecondition> preconditions, PreconditionsEditingTab preconditionsTab, RulesCategoryGroupComposite rulesComposite) {
		this.preconditions = preconditions;
		this.preconditionsTab = preconditionsTab;
		this.rulesComposite = rulesComposite;
	}

	protected Control createContents(Composite parent) {
		main = CommonControls.createComposite(parent);
		CommonControls.createLabel(main, S_RULES_LABEL);
		treeArea = CommonControls.createComposite(main);
		resetInput(preconditions);
		return main;
	}

	/**
	 * Shows the references of other preconditions.
	 */
	public void resetInput(Vector<IDetectionPrecondition> preconditions) {
		this.preconditions = preconditions;
		if (main == null || main.isDisposed()) {
			return;
		}
		Control[] old = treeArea.getChildren();
		for (int i = 0; i < old.length; i++) {
			old[i].dispose();
		}
		new RulesRefPreconditionsComposite(main.getShell(), preconditions).createContents(treeArea);
		main.layout(true, true);
	}
}
