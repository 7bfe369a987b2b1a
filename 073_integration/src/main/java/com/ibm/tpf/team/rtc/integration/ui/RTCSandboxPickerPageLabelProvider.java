package com.ibm.tpf.team.rtc.integration.ui;

import com.ibm.team.filesystem.client.ISandbox;

import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.ISharedImages;
import org.eclipse.ui.PlatformUI;

/**
 * Labels the registered sandboxes of the sandbox picker as "host:path" (the text of the sandbox
 * root), the form the picker page splits at the colon into the system and the path.
 */
public class RTCSandboxPickerPageLabelProvider extends LabelProvider {

	public String getText(Object element) {
		if (element instanceof ISandbox) {
			return ((ISandbox) element).getRoot().toOSString();
		}
		return super.getText(element);
	}

	public Image getImage(Object element) {
		return element instanceof ISandbox
				? PlatformUI.getWorkbench().getSharedImages().getImage(ISharedImages.IMG_OBJ_FOLDER) : null;
	}
}
