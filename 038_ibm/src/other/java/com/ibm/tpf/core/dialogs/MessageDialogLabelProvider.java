/*
 * Gives each viewer row its text and image by asking MessageInformationProvider elements for their
 * message text and image. Any other element gets null for both, so only such providers should be
 * the viewer's input.
 */
package com.ibm.tpf.core.dialogs;

import com.ibm.etools.systems.core.SystemBasePlugin;
import com.ibm.tpf.core.TPFCorePlugin;

import org.eclipse.jface.viewers.ILabelDecorator;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.swt.graphics.Image;

public class MessageDialogLabelProvider extends LabelProvider {

	ILabelDecorator decorator;

	public MessageDialogLabelProvider() {

		super();

		decorator = ((SystemBasePlugin)(TPFCorePlugin.getDefault())).getWorkbench().getDecoratorManager();

	}

	public Image getImage(Object element) {
		if (element instanceof MessageInformationProvider)
		return ((MessageInformationProvider)element).getImage();
		else
		return null;
	}

	public String getText(Object element) {
		if (element instanceof MessageInformationProvider)
		return ((MessageInformationProvider)element).getMessageText();
		else
		return null;
	}
}
