package com.ibm.tpf.core.preferences;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Link;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.ui.dialogs.PreferencesUtil;

/**
 * Contains utility methods for creating Preference Pages.
 */
public class PreferencePageUtils {
	/**
	 * Create and return a Link whose text is initialized with the given
	 * linkText. When the user presses the link, the preference page whose id
	 * is the link's href will be displayed.
	 * 
	 * @param parent The parent Composite. Cannot be null.
	 * @param style The link style. For example, SWT.NONE or SWT.RIGHT.
	 * @param linkText The link text. For example, "Click <a
	 * href=\"com.mycompany.MyPreferencePage\">here</a> to display My Preference
	 * Page.". Cannot be null.
	 * 
	 * @return Returns a Link that displays the given linkText.
	 */
	public static Link createLink(final Composite parent, final int style,
			final String linkText) {

		final Link result = new Link(parent, style);

		result.setText(linkText);
		result.addListener(SWT.Selection, new Listener() {
			public void handleEvent(Event event) {
				// For a Link selection, SWT puts the href of the clicked anchor in event.text.
				// That href is used here as the preference page id.
				String pageId = event.text;
				// Opens a separate preference dialog on the parent's shell, showing only the page
				// with that id.
				PreferencesUtil.createPreferenceDialogOn(parent.getShell(),
						pageId, null, null).open();
			}
		});

		// Fills and takes up extra horizontal space, but not vertical space.
		GridData gridData = new GridData(SWT.FILL, SWT.BEGINNING, true, false);
		gridData.widthHint = 150; // fixed width hint so the link text wraps
		result.setLayoutData(gridData);

		return result;
	}
}
