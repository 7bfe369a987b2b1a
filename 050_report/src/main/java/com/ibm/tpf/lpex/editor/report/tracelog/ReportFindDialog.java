/*
 * Provides a modeless find dialog for a trace log tab. It passes the typed text and two option
 * flags to the owning ReportTraceLogTabComposite, and it shows any not-found message in a label
 * inside the dialog. The Find button is enabled or disabled on each text change, depending on
 * whether the trimmed text is blank. Close goes through the default button handling.
 */
package com.ibm.tpf.lpex.editor.report.tracelog;

import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;

public class ReportFindDialog extends Dialog implements ModifyListener
{
  private Text _searchString;
  private Button _searchName;
  private int FIND_ID = 2;
  private ReportTraceLogTabComposite _composite;
  private Button _findButton;
  private Button _wrap;
  private Label _errorMessage;

  protected ReportFindDialog(Shell parentShell, ReportTraceLogTabComposite composite)
  {
    super(parentShell);
    // Modeless and non-blocking, so open() returns at once and the user can keep working in the
    // report while the dialog stays up.
    setShellStyle(SWT.MODELESS | SWT.DIALOG_TRIM);
    setBlockOnOpen(false);
    _composite = composite;
  }

  protected Control createDialogArea(Composite parent)
  {
    getShell().setText(ReportResources.FIND);
    Composite main = CommonControls.createComposite(parent, 3);

    // text to search for
    CommonControls.createLabel(main, ReportResources.FIND);
    _searchString = CommonControls.createTextField(main, 1);
    // The dialog listens to its own text field, so modifyText can re-check whether Find may be
    // enabled after every edit.
    _searchString.addModifyListener(this);

    // search note
    CommonControls.createLabel(main, ReportResources.FIND_NOTE, 3);

    // search options
    _searchName = CommonControls.createCheckbox(main, ReportResources.SEARCH_ALL, 3);
    _wrap = CommonControls.createCheckbox(main, ReportResources.WRAP, 3);

    // error message
    CommonControls.createLabel(main, "", 2);
    _errorMessage = CommonControls.createLabel(main, "", 2);
    GridData data = (GridData)_errorMessage.getLayoutData();
    // The error label grabs spare horizontal space, so text set later by setErrorMessage has room
    // in the layout.
    data.grabExcessHorizontalSpace = true;

    enableFields();

    return main;
  }

  private void enableFields()
  {
    // Either widget may still be null. The text field is built with the dialog area and the Find
    // button with the button bar, so this check covers calls made before both exist.
    if (_findButton != null && _searchString != null)
    {
      _findButton.setEnabled(_searchString.getText() != null && _searchString.getText().trim().length() > 0);
    }
  }

  protected void createButtonsForButtonBar(Composite parent)
  {
    // Find is the default button, so pressing Enter in the text field runs a search.
    _findButton = createButton(parent, FIND_ID, ReportResources.FIND, true);
    createButton(parent, IDialogConstants.CANCEL_ID, ReportResources.CLOSE, false);
  }

  protected void buttonPressed(int buttonId)
  {
    if (buttonId == FIND_ID)
    {
      // A false result from find shows the not-found message and a success clears any earlier one.
      // The dialog stays open either way.
      if (!_composite.find(_searchString.getText(), _searchName.getSelection(), _wrap.getSelection()))
      {
        setErrorMessage(ReportResources.NOT_FOUND);
      }
      else
      {
        setErrorMessage(null);
      }
    }
    else
    {
      super.buttonPressed(buttonId);
    }
  }

  private void setErrorMessage(String message)
  {
    // The beep comes only when a message is shown. The relayout of the parent lets the label
    // resize to its new text.
    if (message != null)
    {
      _errorMessage.setText(message);
      getShell().getDisplay().beep();
    }
    else
    {
      _errorMessage.setText("");
    }
    _errorMessage.getParent().layout();
  }

  public void modifyText(ModifyEvent event)
  {
    enableFields();
  }
}
