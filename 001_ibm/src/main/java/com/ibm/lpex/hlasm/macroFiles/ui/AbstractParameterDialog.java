/*
 * Lets the user define or edit one instruction parameter: its name, description, positional or
 * keyword type, bracket-list flag, an occurrence count from 1 to 100, and either an only-null flag
 * (positional) or the allowed values (keyword). createDialogArea builds the widgets and then
 * initParm copies the fields of _parameter into them. Every text change and button selection runs
 * enableFields and then validateDialog; an error message disables OK through the overridden
 * setErrorMessage. On OK, createParameter builds a new InstructionParameter from the widgets, and
 * okPressed either replaces _parameter with it or updates _parameter in place. Callers set the
 * parameter and the list of sibling parameters before opening the dialog.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.AnyValue;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.IParameterValue;
import com.ibm.lpex.hlasm.instructions.InstructionParameter;
import com.ibm.lpex.hlasm.instructions.OnlyNullValue;
import com.ibm.lpex.hlasm.instructions.SpecificValues;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.Collections;

import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.List;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Spinner;
import org.eclipse.swt.widgets.Text;

/**
 * Dialog to edit the information for an instruction parameter
 */
public abstract class AbstractParameterDialog extends TitleAreaDialog implements ModifyListener, 
  SelectionListener {

  private Button _required;
  private Text _name;
  private Text _desc;
  private Button _bracketedList;
  private Spinner _numSpecified;
  private Button _positional;
  private Button _keyed;
  private Text _valueText;
  private List _valueList;
  private Button _valueAdd;
  private Button _valueDelete;

  private Button _anyValue;
  private Button _onlyNull;
  private Button _specific;
  private Button _allowNullValue;

  /**
   * Sorted backing list for the specific values, kept in the same order as the entries in
   * _valueList, so one selection index serves both lists.
   */
  private java.util.List<String> _values = new ArrayList<String>();

  /**
   * Parameter being edited, or null for a new one; okPressed replaces it or updates it in place,
   * and getParameter hands it back.
   */
  protected IParameter _parameter;

  /**
   * Only-null checkbox for positional parameters; enableFields hides it while the keyword type is
   * selected.
   */
  private Button _onlyNullValuePositional;

  /**
   * hide acts on this group's parent composite, not on the group itself, so the whole values area
   * collapses for positional parameters.
   */
  private Group _valuesGroup;

  private Group _optionsGroup;

  /**
   * Stays null until createContents returns, so enableFields skips the redraw and relayout steps
   * while the dialog area is still being built.
   */
  private Control _control;

  /**
   * Sibling parameters that parmExists checks for duplicate names; it is iterated without a null
   * check, so setParmList must be called before the dialog is opened.
   */
  private java.util.List<IParameter> _parmList;


  /**
   * The image is looked up by the simple name "AbstractParameterDialog" for every subclass,
   * because the class literal is fixed.
   */
  public AbstractParameterDialog(Shell parentShell)
  {
    super(parentShell);
    setTitleImage(TPFEditorPlugin.getDefault().getImage(AbstractParameterDialog.class.getSimpleName()));
  }


  /**
   * Validation runs again here because the OK button exists only after super.createContents
   * returns; during createDialogArea getButton(OK) is still null, so the error could not disable
   * OK then.
   */
  @Override
  protected Control createContents(Composite parent)
  {
    _control = super.createContents(parent);
    enableFields();
    validateDialog();
    return _control;
  }


  /**
   * initParm must run after all the widgets exist, because it writes into the type, options and
   * values controls.
   */
  protected Control createDialogArea(Composite parent)
  {
    setTitle(MacroFileResources.DEFINE_PARM);

    Composite parms = CommonControls.createComposite(parent, 2);
    GridData data = (GridData)parms.getLayoutData();
    data.verticalAlignment = GridData.FILL;
    data.grabExcessVerticalSpace = true;

    CommonControls.createLabel(parms, MacroFileResources.NAME);
    _name = CommonControls.createTextField(parms, 1);
    // Only the name is validated, so the description field gets no listener.
    _name.addModifyListener(this);

    CommonControls.createLabel(parms, MacroFileResources.DESCRIPTION);
    _desc = CommonControls.createTextField(parms, 1);

    createTypeControl(parms);
    createParameterControl(parms);

    _optionsGroup = CommonControls.createGroup(parms, MacroFileResources.OPTIONS, 1, 2);
    _required = CommonControls.createCheckbox(_optionsGroup, MacroFileResources.REQUIRED);
    GridData gd = (GridData)_required.getLayoutData();
    gd.verticalAlignment = SWT.BEGINNING;
    // Subclasses can override this hook to change the options that are offered.
    createOptionsControl(_optionsGroup);

    initParm();

    enableFields();
    validateDialog();
    return parms;
  }


  /**
   * When _parameter is null it does nothing, so the defaults stay: positional, any value, null
   * allowed, count 1. A null description is shown as an empty field.
   */
  protected void initParm()
  {
    if (_parameter != null)
    {
      _name.setText(_parameter.getName());
      if ( _parameter.getDescription() == null )
      {
        _desc.setText("");
      }
      else
      {
        _desc.setText( _parameter.getDescription() );
      }
      _required.setSelection(_parameter.isRequired());

      // Both type buttons end up unselected when the parameter is not an InstructionParameter.
      if (_keyed != null)
        _keyed.setSelection(_parameter instanceof InstructionParameter
                         && ((InstructionParameter)_parameter).isKeyed());

      if (_positional != null)
        _positional.setSelection(_parameter instanceof InstructionParameter
                         && ! ((InstructionParameter)_parameter).isKeyed());

      if (_parameter instanceof InstructionParameter)
      {
        InstructionParameter parm = (InstructionParameter)_parameter;
        if (_bracketedList != null)
          _bracketedList.setSelection(parm.isBracketList());

        if (_numSpecified != null)
          _numSpecified.setSelection(parm.getNumOccurances());

        if (_parameter instanceof InstructionParameter)
        {
          // Positional parameters carry only the only-null flag, while keyword parameters carry a
          // value object that maps onto one of three radio buttons.
          if (!((InstructionParameter) _parameter).isKeyed())
          {
            if (_onlyNullValuePositional != null)
            {
              _onlyNullValuePositional.setSelection(parm.isOnlyNull());
            }
          }
          else
          {
            IParameterValue value = parm.getValue();

            _anyValue.setSelection(value instanceof AnyValue);
            _onlyNull.setSelection(value instanceof OnlyNullValue);
            _specific.setSelection(value instanceof SpecificValues);

            if (value instanceof SpecificValues)
            {
              SpecificValues specific = (SpecificValues)value;
              _allowNullValue.setSelection(specific.isNullAllowed());

              // Clears and rebuilds both the backing list and the widget, so stale entries from an
              // earlier state do not remain.
              _values.clear();
              _values.addAll(specific.getValues());
              _valueList.removeAll();
              for (String specificValue : _values)
              {
                _valueList.add(specificValue);
              }
            }
          }
        }
      }
    }
  }


  /**
   * Both type buttons report to widgetSelected, so switching type re-runs enableFields, which
   * shows or hides the values area.
   */
  protected void createTypeControl(Composite parent)
  {
    Group typeGroup = CommonControls.createGroup(parent, MacroFileResources.TYPE, 2, 3);
    GridLayout layout = (GridLayout)typeGroup.getLayout();
    layout.makeColumnsEqualWidth = true;

    _positional = CommonControls.createRadioButton(typeGroup, MacroFileResources.POSITIONAL);
    _positional.setSelection(true);
    _positional.addSelectionListener(this);
    GridData gd = (GridData)_positional.getLayoutData();
    gd.grabExcessHorizontalSpace = true;

    _keyed = CommonControls.createRadioButton(typeGroup, MacroFileResources.KEYWORD);
    _keyed.addSelectionListener(this);
  }


  /**
   * The spinner range of 1 to 100 matches the bounds that validateDialog enforces and reports.
   */
  protected void createOptionsControl(Group optionsGroup)
  {
    _bracketedList = CommonControls.createCheckbox(optionsGroup, MacroFileResources.BRACKET_LIST);
    _bracketedList.addSelectionListener(this);

    // Add the Spinner for the number of occurrences
    Composite numComposite = CommonControls.createComposite(optionsGroup, 2, false, false, true, 2);
    GridLayout layout = new GridLayout(2, false);
    layout.marginHeight = 0;
    layout.marginWidth = 0;
    numComposite.setLayout(layout);

    CommonControls.createLabel(numComposite, MacroFileResources.PARM_NUM);

    _numSpecified = new Spinner(numComposite, SWT.BORDER);
    _numSpecified.addModifyListener(this);
    _numSpecified.setMaximum(100);
    _numSpecified.setMinimum(1);

    _onlyNullValuePositional = CommonControls.createCheckbox(optionsGroup, MacroFileResources.ONLY_NULL);
  }


  @Override
  protected boolean isResizable()
  {
    return true;
  }


  /**
   * The values group sits in its own wrapper that spans both columns, so collapsing the wrapper
   * removes the whole area from the two-column grid.
   */
  protected void createParameterControl(Composite parent)
  {
    Composite newComp = new Composite(parent, SWT.NONE);
    GridLayout layout = new GridLayout(1, true);
    layout.marginWidth = 0;
    layout.marginHeight = 0;
    newComp.setLayout(layout);
    GridData data = new GridData(GridData.FILL_BOTH);
    data.horizontalSpan = 2;
    newComp.setLayoutData(data);

    _valuesGroup = CommonControls.createGroup(newComp, MacroFileResources.VALUES, 1, 2);
    GridData gd = (GridData)_valuesGroup.getLayoutData();
    gd.grabExcessVerticalSpace = true;
    gd.verticalAlignment = GridData.FILL;

    _anyValue = CommonControls.createRadioButton(_valuesGroup, MacroFileResources.ANY_VALUE);
    _anyValue.setSelection(true);

    _onlyNull = CommonControls.createRadioButton(_valuesGroup, MacroFileResources.ONLY_NULL);

    _specific = CommonControls.createRadioButton(_valuesGroup, MacroFileResources.SPECIFIC_VALUE);
    // Only _specific needs a listener: SWT radio buttons also fire a selection event when they are
    // deselected, so choosing Any or Only null still triggers a refresh through this button.
    _specific.addSelectionListener(this);

    Composite specificComposite = CommonControls.createComposite(_valuesGroup, 2);
    GridLayout gl = (GridLayout)specificComposite.getLayout();
    gl.marginHeight = 0;
    gl.marginWidth = 0;
    gd = (GridData)specificComposite.getLayoutData();
    // The indent of 15 nests the specific-value controls visually under their radio button.
    gd.horizontalIndent = 15;

    _allowNullValue = CommonControls.createCheckbox(specificComposite, MacroFileResources.ALLOW_NULL, 2);
    _allowNullValue.setSelection(true);

    _valueText = CommonControls.createTextField(specificComposite, 1);
    _valueText.addModifyListener(this);

    _valueAdd = CommonControls.createPushButton(specificComposite, MacroFileResources.ADD, true);
    _valueAdd.addSelectionListener(this);

    _valueList = CommonControls.createListBox(specificComposite, 1, true, true, false);
    // Changing the list selection refreshes the fields, which enables Remove only while an entry
    // is selected.
    _valueList.addSelectionListener(this);
    gd = (GridData)_valueList.getLayoutData();
    gd.grabExcessVerticalSpace = true;
    gd.verticalAlignment = GridData.FILL;
    gd.widthHint = 100;

    _valueDelete = CommonControls.createPushButton(specificComposite, MacroFileResources.REMOVE, true);
    gd = (GridData)_valueDelete.getLayoutData();
    gd.verticalAlignment = GridData.BEGINNING;
    _valueDelete.addSelectionListener(this);
  }


  public void modifyText(ModifyEvent e)
  {
    enableFields();
    validateDialog();
  }


  /**
   * Both messages are cleared first, and only the first failing check is reported. For example, a
   * name of "A B" gives NAME_SPACES, and a count of 0 gives NUMBER_TIMES_ERROR with the bounds 1
   * and 100. A duplicate name gives only a warning through setMessage, which bypasses the
   * overridden setErrorMessage, so OK stays enabled.
   */
  protected void validateDialog()
  {
    setErrorMessage(null);
    setMessage(null);

    if ( _name.getText().trim().length() == 0 ) 
    {
      setErrorMessage(MacroFileResources.SPECIFY_NAME);
    }
    else if ( _name.getText().trim().indexOf(' ') > -1 )
    {
      setErrorMessage(MacroFileResources.NAME_SPACES);
    }
    else if ( validateName() )
    {
      setErrorMessage(MacroFileResources.INVALID_CHAR);
    }
    else if ( _numSpecified != null && 
              (
                _numSpecified.getText().trim().length() == 0 ||
                Integer.parseInt(_numSpecified.getText()) < 1 ||
                Integer.parseInt(_numSpecified.getText()) > 100
              ) )
    {
      setErrorMessage(NLS.bind(MacroFileResources.NUMBER_TIMES_ERROR,
                               new Object[] { Integer.valueOf(1), Integer.valueOf(100) }));
    }
    else if ( _bracketedList != null && !_bracketedList.getSelection() &&
              _valueText != null && _valueText.getText().trim().indexOf(' ') > -1 )
    {
      setErrorMessage(MacroFileResources.VALUE_SPACE);
    }
    else if ( _bracketedList != null && !_bracketedList.getSelection() &&
              _keyed != null && _keyed.getSelection() && _specific.getSelection() &&
              _values.size() == 0 )
    {
      setErrorMessage(MacroFileResources.MIN_VALUE);
    }
    else if ( parmExists() )
    {
      setMessage(NLS.bind(MacroFileResources.NAME_EXISTS, _name.getText().trim()), IMessageProvider.WARNING);
    }
  }


  /**
   * Returns true when the name is invalid. It checks the untrimmed text: "AB " passes the trimmed
   * checks for emptiness and spaces, but the trailing space fails here and gives INVALID_CHAR. A
   * MachineInstructionParameterDialog allows "(,)" in place of "&@#$_.", and positional names
   * outside that dialog also accept '|' and the apostrophe.
   */
  private boolean validateName()
  {
    String name = _name.getText();

    String additionalChars = "&@#$_.";
    boolean positional = (_positional == null || _positional.getSelection()) && 
                         !(this instanceof MachineInstructionParameterDialog);
    if (this instanceof MachineInstructionParameterDialog)
    {
      additionalChars = "(,)";
    }

    for (int i = 0; i < name.length(); i++)
    {
      char c = name.charAt(i);
      if (Character.isDigit(c) || Character.isLetter(c) ||
          additionalChars.indexOf(c) > -1)
      {
        continue;
      }
      if (positional &&
          (c == '|' || c == '\''))
      {
        continue;
      }
      return true;
    }

    return false;
  }


  /**
   * The identity check skips the parameter being edited, so keeping its own name raises no
   * warning. The comparison is case-sensitive and uses the trimmed name.
   */
  protected boolean parmExists()
  {
    String name = _name.getText().trim();
    for (IParameter parm : _parmList)
    {
      if (parm != _parameter && parm.getName().equals(name))
        return true;
    }
    return false;
  }

  public void widgetDefaultSelected(SelectionEvent e)
  {
    widgetSelected(e);
  }

  /**
   * Add appends the trimmed text, sorts the backing list and inserts the value into the widget at
   * its sorted index. For example, adding B to [A, C] gives index 1. Add is enabled only when the
   * value is not yet listed, so indexOf finds the one new entry. Remove deletes the same index
   * from both lists. Every other selection just falls through to the refresh.
   */
  public void widgetSelected(SelectionEvent e)
  {
    if (e.widget == _valueAdd)
    {
      String newValue = _valueText.getText().trim();
      _values.add(newValue);
      Collections.sort(_values);
      int location = _values.indexOf(newValue);
      _valueList.add(newValue, location);
      _valueList.select(location);
      _valueText.setText("");
      // Focus returns to the text field so the next value can be typed straight away.
      _valueText.forceFocus();
    }
    else if (e.widget == _valueDelete)
    {
      int index = _valueList.getSelectionIndex();
      if (index > -1)
      {
        _values.remove(index);
        _valueList.remove(index);
      }
    }
    enableFields();
    validateDialog();
  }

  /**
   * A bracket list disables every value control. Add also needs Specific selected, non-empty text
   * without spaces, and a value that is not already listed.
   */
  protected void enableFields()
  {
    _anyValue.setEnabled(!_bracketedList.getSelection());
    _onlyNull.setEnabled(!_bracketedList.getSelection());
    _specific.setEnabled(!_bracketedList.getSelection());
    _valueText.setEnabled(!_bracketedList.getSelection() && _specific.getSelection());
    _allowNullValue.setEnabled(!_bracketedList.getSelection() && _specific.getSelection());
    String value = _valueText.getText().trim();
    _valueAdd.setEnabled(!_bracketedList.getSelection() && _specific.getSelection() &&
                         value.length() > 0 && _valueList.indexOf(value) == -1 && 
                         value.indexOf(' ') == -1);
    _valueDelete.setEnabled(!_bracketedList.getSelection() && _specific.getSelection() && 
                            _valueList.getSelectionIndex() > -1);
    _valueList.setEnabled(!_bracketedList.getSelection() && _specific.getSelection());

    if (_control != null)
    {
      // Redraw is suspended so the hide and relayout steps are not painted one at a time.
      _control.setRedraw(false);
    }
    // The values area collapses while positional is selected, and the only-null checkbox collapses
    // while keyword is selected.
    hide(_positional.getSelection(), _valuesGroup.getParent());

    hide(_keyed.getSelection(), _onlyNullValuePositional);

    // A relayout is needed for the changed height hints to take effect.
    if ( _control instanceof Composite )
      ((Composite)_control).layout(true, true);
    if (_control != null)
    {
      _control.setRedraw(true);
    }
  }


  public IParameter getParameter()
  {
    return _parameter;
  }


  /**
   * Only a keyword parameter that is not a bracket list gets a value other than AnyValue; the
   * specific values are passed as the backing list from getValues.
   */
  private IParameterValue getValue()
  {
    if (_keyed.getSelection() && !_bracketedList.getSelection())
    {
      if (_anyValue.getSelection())
      {
        return new AnyValue();
      }
      else if (_onlyNull.getSelection())
      {
        return new OnlyNullValue();
      }
      else if (_specific.getSelection())
      {
        return new SpecificValues(_allowNullValue.getSelection(), getValues());
      }
    }

    return new AnyValue();
  }


  private java.util.List<String> getValues()
  {
    return _values;
  }


  /**
   * OK is enabled exactly when there is no error; before the buttons exist getButton returns null
   * and only the message is set.
   */
  @Override
  public void setErrorMessage(String newErrorMessage)
  {
    super.setErrorMessage(newErrorMessage);

    Button ok = getButton(OK);
    if (ok != null)
      ok.setEnabled(newErrorMessage == null);
  }


  /**
   * When the new parameter has the same class as the edited one, the existing object is updated,
   * so the object that callers already hold stays the one in use; otherwise the new object
   * replaces it.
   */
  @Override
  protected void okPressed()
  {
    IParameter newParm = createParameter();

    if (_parameter == null || !newParm.getClass().equals(_parameter.getClass()))
    {
      _parameter = newParm;
    }
    else
    {
      _parameter.update(newParm);
    }

    super.okPressed();
  }


  /**
   * Positional parameters get the only-null flag and keyword parameters get a value object; the
   * remaining arguments are read from the widgets in the same way for both.
   */
  protected IParameter createParameter()
  {
    IParameter result = null;

    if (_positional.getSelection())
    {
      result = new InstructionParameter(_name.getText(), _desc.getText(),
                                        _required.getSelection(), 
                                        _bracketedList.getSelection(),
                                        _numSpecified.getSelection(),
                                        _onlyNullValuePositional.getSelection());
    }
    else
    {
      result = new InstructionParameter(_name.getText(), _desc.getText(), 
                                        _required.getSelection(), 
                                        _bracketedList.getSelection(),
                                        _numSpecified.getSelection(), 
                                        getValue());
    }

    return result;
  }

  /**
   * Affects only controls that use GridData: a height hint of 0 together with invisibility
   * collapses the space, and SWT.DEFAULT restores the natural height.
   */
  protected void hide(boolean hide, Control control)
  {
    if (control != null)
    {
      Object data = control.getLayoutData();
      if (data instanceof GridData)
      {
        // a zero height hint collapses the hidden control
        GridData gd = (GridData)data;
        gd.heightHint = (hide ? 0 : SWT.DEFAULT);
        control.setVisible(!hide);
      }
    }
  }

  /**
   * Before the initial size is computed, the values area is shown and the only-null checkbox is
   * hidden, so the starting size has room for the values area; enableFields then applies the
   * hiding for the current selection.
   */
  @Override
  protected void initializeBounds() 
  {
    if (_valuesGroup != null)
    {
      hide(false, _valuesGroup.getParent());
    }
    if (_onlyNullValuePositional != null)
    {
      hide(true, _onlyNullValuePositional);
    }
    super.initializeBounds();
    enableFields();
    if ( _control instanceof Composite )
      ((Composite)_control).layout(true, true);
  }


  /**
   * After the dialog closes and its widgets are disposed, this returns "" instead of reading the
   * field; getDescription and getIsRequired fall back to "" and false in the same way.
   */
  protected String getName()
  {
    if (_name != null && !_name.isDisposed())
    {
      return _name.getText();
    }

    return "";
  }


  protected String getDescription()
  {
    if (_desc != null && !_desc.isDisposed())
    {
      return _desc.getText();
    }

    return "";
  }


  protected boolean getIsRequired()
  {
    if (_required != null && !_required.isDisposed())
    {
      return _required.getSelection();
    }

    return false;
  }


  /**
   * Must be called before the dialog is opened, because initParm reads it while the dialog area is
   * built.
   */
  public void setParameter(IParameter parameter)
  {
    _parameter = parameter;
  }


  /**
   * configureShell Override this method to provide a title for the Shell.
   * 
   * @param newShell the new Shell to configure
   */
  @Override
  protected void configureShell(Shell newShell)
  {
    newShell.setText(MacroFileResources.DEFINE_PARM);
    super.configureShell(newShell);
  }


  public void setParmList(java.util.List<IParameter> parameters)
  {
    _parmList = parameters;
  }
}
