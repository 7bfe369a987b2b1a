/*
 * Stand-in for the WST WSDL editor's options page: the target namespace, its prefix, and the SOAP
 * version and style of the skeleton service the new file gets.
 */
package org.eclipse.wst.wsdl.ui.internal.wizards;

import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class WSDLNewFileOptionsPage extends WizardPage
{
	private Text namespaceText;

	private Text prefixText;

	private Combo protocolCombo;

	private Combo styleCombo;

	public WSDLNewFileOptionsPage()
	{
		super("WSDLNewFileOptionsPage"); //$NON-NLS-1$
		setTitle(Messages.OPTIONS_TITLE);
		setDescription(Messages.OPTIONS_DESC);
	}

	public void createControl(Composite parent)
	{
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setLayout(new GridLayout(2, false));
		namespaceText = text(composite, Messages.TARGET_NAMESPACE, "http://www.example.org/service/"); //$NON-NLS-1$
		prefixText = text(composite, Messages.PREFIX, "tns"); //$NON-NLS-1$
		new Label(composite, SWT.NONE).setText(Messages.PROTOCOL);
		protocolCombo = new Combo(composite, SWT.READ_ONLY);
		protocolCombo.setItems(new String[] { "SOAP 1.1", "SOAP 1.2" }); //$NON-NLS-1$ //$NON-NLS-2$
		protocolCombo.select(0);
		new Label(composite, SWT.NONE).setText(Messages.STYLE);
		styleCombo = new Combo(composite, SWT.READ_ONLY);
		styleCombo.setItems(new String[] { "document literal", "rpc literal" }); //$NON-NLS-1$ //$NON-NLS-2$
		styleCombo.select(0);
		setControl(composite);
	}

	private Text text(Composite parent, String label, String value)
	{
		new Label(parent, SWT.NONE).setText(label);
		Text text = new Text(parent, SWT.BORDER);
		text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		text.setText(value);
		text.addModifyListener(e -> setPageComplete(getTargetNamespace().length() > 0 && getPrefix().length() > 0));
		return text;
	}

	public String getTargetNamespace()
	{
		return namespaceText == null ? "http://www.example.org/service/" : namespaceText.getText().trim(); //$NON-NLS-1$
	}

	public String getPrefix()
	{
		return prefixText == null ? "tns" : prefixText.getText().trim(); //$NON-NLS-1$
	}

	public boolean isSOAP12()
	{
		return protocolCombo != null && protocolCombo.getSelectionIndex() == 1;
	}

	public boolean isRPC()
	{
		return styleCombo != null && styleCombo.getSelectionIndex() == 1;
	}
}
