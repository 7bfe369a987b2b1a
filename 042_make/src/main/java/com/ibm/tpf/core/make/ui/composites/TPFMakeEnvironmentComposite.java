/*
 * Lets the user pick make environments into an ordered list. Browsing opens an environment list
 * dialog seeded with the current entries. On OK the list is rebuilt from the chosen environments'
 * names.
 */
package com.ibm.tpf.core.make.ui.composites;

import com.ibm.tpf.core.make.TPFMakeEnvironment;
import com.ibm.tpf.core.make.ui.dialogs.TPFMakeEnvironmentListDialog;
import com.ibm.tpf.core.ui.composites.AbstractOrderedListWithBrowseComposite;
import com.ibm.tpf.core.ui.composites.IBuildTargetContainer;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Vector;

import org.eclipse.jface.window.Window;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Listener;

public class TPFMakeEnvironmentComposite extends
		AbstractOrderedListWithBrowseComposite {

	/**
	 * Constructor for TPFMakeEnvironmentComposite.
	 * @param container
	 * @param listener
	 * @param descriptiveName
	 */
	public TPFMakeEnvironmentComposite(IBuildTargetContainer container,
			Listener listener, String descriptiveName) {
		super(container, listener, descriptiveName);
	}

	/**
	 * @see com.ibm.tpf.core.ui.composites.AbstractOrderedListWithBrowseComposite#handleBrowse()
	 */
	public void handleBrowse() {
		final TPFMakeEnvironmentListDialog envListDialog = new TPFMakeEnvironmentListDialog
				(browseButton.getShell(), container.getBuildTargetPath(), container);
		// A one-element array lets the anonymous Runnable hand the dialog outcome back, since
		// locals it captures must be final.
		final boolean result[] = new boolean[1];
		BusyIndicator.showWhile(browseButton.getDisplay(), new Runnable() {

			public void run() {
				// The current entries are passed to the dialog as its selection only when the list
				// is non-empty.
				if (listBox.getItemCount() > 0) {
					envListDialog
							.setSelectedEnv(new Vector<String>(Arrays.asList(listBox.getItems())));
				}
				// The dialog opens inside showWhile, so the busy cursor covers its creation; open
				// blocks until the dialog closes.
				result[0] = (envListDialog.open() == Window.OK);
			}

		});
		// On Cancel the list and buttons stay as they were.
		if (result[0]) {
			// The list is about to be cleared, so nothing stays selected to remove.
			removeButton.setEnabled(false);
			Vector selectedEnv = envListDialog.getSelectedEnv();
			listBox.removeAll();
			Iterator i = selectedEnv.iterator();
			while (i.hasNext()) {
				Object obj = i.next();
				// Only TPFMakeEnvironment entries contribute names; other objects in the vector
				// are skipped.
				if (obj instanceof TPFMakeEnvironment) {
					String envName = ((TPFMakeEnvironment)obj).getName();
					if (listBox.indexOf(envName) < 0) {
						// make sure we don't add the same item twice into list
						listBox.add(envName);
					}
				}
			}
		}
	}
	
	/**
	 * @see com.ibm.tpf.core.ui.composites.AbstractOrderedListWithBrowseComposite#createControl(Composite)
	 */
	public Control createControl(Composite parent) {
		Control parentControls = super.createControl(parent);
		GridData gridData = (GridData)listBox.getLayoutData();
		// Sizes the list for five rows, e.g. an item height of 15 pixels gives a 75-pixel hint.
		gridData.heightHint = (listBox.getItemHeight() * 5);
		return parentControls;
	}

}
