/*
 * Builds an optional macro type radio group and an optional PUT group, each shown only when
 * MacroExtensionPointManager enables it, and keeps an IPUTLevel model in step with the controls.
 * The constructor selects controls from the given instruction, then enableFields decides which PUT
 * controls are active. Selection events and spinner edits flow through updatePUT, which rebuilds
 * _put from the controls; modifyText first validates the spinner values and reports errors to the
 * IInstructionConfiguration, leaving _put unchanged on error. Callers read the outcome with
 * getType and getPUTLevel.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.AllPUT;
import com.ibm.lpex.hlasm.instructions.IInstruction;
import com.ibm.lpex.hlasm.instructions.IPUTLevel;
import com.ibm.lpex.hlasm.instructions.MacroInstruction;
import com.ibm.lpex.hlasm.instructions.RangePUT;
import com.ibm.lpex.hlasm.instructions.SinglePUT;
import com.ibm.lpex.hlasm.macroFiles.MacroExtensionPointManager;
import com.ibm.lpex.tpfhlasm.instructions.TPFDFMacroInstruction;
import com.ibm.lpex.tpfhlasm.instructions.TPFMacroInstruction;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Spinner;

/**
 * Composite is used to create macro types and PUT info
 */
public class MacroTypeAreaComposite extends Composite implements SelectionListener, ModifyListener
{
  //
  // Constants
  //
  public static final String PUT_KEY = "PUT";
  public static final String TYPE_KEY = "TYPE";
  /**
   * Values returned by getType; -1 is returned when types are hidden or no type radio is selected.
   */
  public static final int MACRO = 0;
  public static final int TPF_MACRO = 1;
  public static final int TPFDF_MACRO = 2;

  //
  // Private fields
  //
  private Button _macroType;
  /**
   * Controls stay null for any group that was not built, so code touching them first checks the
   * matching flag or a null.
   */
  private Button _tpfMacroType;
  private Button _tpfdfMacroType;
  private Button _allPut;
  private Button _specificPut;
  private Button _range;
  private Spinner _startSpinner;
  private Label _toLabel;
  private Spinner _endSpinner;
  private Button _singlePut;
  private Spinner _singleSpinner;
  private Button _appliesSubsequent;
  private IInstructionConfiguration _configuration;
  /**
   * Starts as AllPUT, which remains the result when PUT info is hidden or the instruction has no
   * specific level.
   */
  private IPUTLevel _put = new AllPUT();

  //
  // Constructors
  //

  public MacroTypeAreaComposite(Composite parent, int style, IInstructionConfiguration configuration,
      IInstruction instruction)
  {
    super(parent, style);
    GridLayout gridLayout = new GridLayout(1, false);
    gridLayout.marginHeight = 0;
    gridLayout.marginWidth = 0;
    setLayout(gridLayout);
    // Reassigned so every control below is created inside this composite rather than in the
    // caller's parent.
    parent = this;
    GridData data = new GridData(GridData.FILL_HORIZONTAL);
    // Spans two columns of the parent's grid layout.
    data.horizontalSpan = 2;
    setLayoutData(data);
    _configuration = configuration;

    if (MacroExtensionPointManager.getInstance().isShowMacroTypes())
    {
      // create the type Group
      Group typeGroup = CommonControls.createGroup(parent, MacroFileResources.TYPE, 3, 2);
      GridLayout gl = (GridLayout)typeGroup.getLayout();
      gl.makeColumnsEqualWidth = true;
      _macroType = CommonControls.createRadioButton(typeGroup, MacroFileResources.MACRO);
      _macroType.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
      _tpfMacroType = CommonControls.createRadioButton(typeGroup, MacroFileResources.TPF_MACRO);
      _tpfdfMacroType = CommonControls.createRadioButton(typeGroup, MacroFileResources.TPFDF_MACRO);
      // Only the TPFDF radio is listened to; SWT fires a selection event on a radio both when it
      // is chosen and when it is cleared, so switching away from TPFDF also reaches widgetSelected
      // and turns ordering back on.
      _tpfdfMacroType.addSelectionListener(this);
    }
    if (MacroExtensionPointManager.getInstance().isShowPUT())
    {
      // create the PUT area
      Group putGroup = CommonControls.createGroup(parent, MacroFileResources.PUT_INFO, 1, 2);
      _allPut = CommonControls.createRadioButton(putGroup, MacroFileResources.ALL_PUT);
      _allPut.addSelectionListener(this);
      // No listener of its own: choosing it clears _allPut, whose selection event then updates the
      // model and the enablement.
      _specificPut = CommonControls.createRadioButton(putGroup, MacroFileResources.SPECIFIC_PUT);
      // create Composite for keeping radio buttons in line
      Composite specificComposite = CommonControls.createComposite(putGroup, 1, true);
      // Four columns: the single row is radio, spinner and a two-column filler, the checkbox spans
      // a whole row, and the range row is radio, start, dash and end.
      specificComposite.setLayout(new GridLayout(4, false));
      _singlePut = CommonControls.createRadioButton(specificComposite, MacroFileResources.SINGLE_PUT);
      _singlePut.addSelectionListener(this);
      // Single is the default specific choice, so picking Specific with no earlier level starts on
      // a single PUT.
      _singlePut.setSelection(true);
      _singleSpinner = new Spinner(specificComposite, SWT.BORDER | SWT.WRAP);
      // Spinners accept up to 100, but modifyText rejects any value over 99.
      _singleSpinner.setMinimum(0);
      _singleSpinner.setMaximum(100);
      _singleSpinner.addModifyListener(this);
      CommonControls.createLabel(specificComposite, "", 2);
      _appliesSubsequent = CommonControls.createCheckbox(specificComposite,
        MacroFileResources.SUBSEQUENT_PUTS, 4, true);
      _appliesSubsequent.addSelectionListener(this);
      _appliesSubsequent.setSelection(true);
      _range = CommonControls.createRadioButton(specificComposite, MacroFileResources.RANGE);
      _range.addSelectionListener(this);
      _startSpinner = new Spinner(specificComposite, SWT.BORDER | SWT.WRAP);
      _startSpinner.setMinimum(0);
      _startSpinner.setMaximum(100);
      _startSpinner.addModifyListener(this);
      _toLabel = CommonControls.createLabel(specificComposite, "-");
      _endSpinner = new Spinner(specificComposite, SWT.BORDER | SWT.WRAP);
      // End cannot be 0, since it must exceed the start, which is at least 0.
      _endSpinner.setMinimum(1);
      _endSpinner.setMaximum(100);
      _endSpinner.addModifyListener(this);
    }

    // Type and PUT selections are made first because enableFields reads them.
    setType(instruction);
    setPUT(instruction);
    enableFields();
  }

  // if the instruction has a PUT level set, select the PUT options
  private void setPUT(IInstruction instruction)
  {
    if (MacroExtensionPointManager.getInstance().isShowPUT())
    {
      if (instruction != null)
      {
        if (instruction instanceof MacroInstruction)
        {
          IPUTLevel put = ((MacroInstruction)instruction).getPUTLevel();
          // Range and single levels select Specific and return early, skipping the All default
          // below, and _put takes the instruction's own level.
          if (put instanceof RangePUT)
          {
            _specificPut.setSelection(true);
            _range.setSelection(true);
            _startSpinner.setSelection(((RangePUT)put).getStartPUT());
            _endSpinner.setSelection(((RangePUT)put).getEndPUT());
            _singlePut.setSelection(false);
            _put = put;
            return;
          }
          else if (put instanceof SinglePUT)
          {
            _specificPut.setSelection(true);
            _range.setSelection(false);
            _singlePut.setSelection(true);
            _appliesSubsequent.setSelection(((SinglePUT)put).isAppliesToSubsequentPUTs());
            _singleSpinner.setSelection(((SinglePUT)put).getPUT());
            _put = put;
            return;
          }
        }
      }
      // Reached for a null or non-macro instruction, or for any other level such as AllPUT.
      _allPut.setSelection(true);
    }
  }

  // if the instruction has a type set, select the type option
  private void setType(IInstruction instruction)
  {
    if (MacroExtensionPointManager.getInstance().isShowMacroTypes())
    {
      // TPFDF is tested first; anything that is neither TPFDF nor TPF, null included, selects the
      // plain macro radio.
      if (instruction instanceof TPFDFMacroInstruction)
      {
        _tpfdfMacroType.setSelection(true);
      }
      else if (instruction instanceof TPFMacroInstruction)
      {
        _tpfMacroType.setSelection(true);
      }
      else
      {
        _macroType.setSelection(true);
      }
    }
  }

  //
  // SelectionListener methods
  //
  public void widgetDefaultSelected(SelectionEvent e)
  {
    widgetSelected(e);
  }

  public void widgetSelected(SelectionEvent e)
  {
    // The model is rebuilt before enablement so both follow the new radio choice; e.g. choosing
    // Range sets _put to a RangePUT and enables the start, dash and end controls.
    updatePUT();
    enableFields();
    if (e.widget == _tpfdfMacroType)
    {
      // disable "order parameters" for TPFDF
      _configuration.disableOrder(_tpfdfMacroType.getSelection());
    }
  }

  //
  // Private methods
  //

  // update PUT model info by getting it from UI
  private void updatePUT()
  {
    // All PUT chosen, or no PUT group at all, gives AllPUT.
    if (_allPut == null || _allPut.getSelection())
    {
      _put = new AllPUT();
    }
    else
    {
      _put = getPUT();
    }
  }

  // get the PUT info based on UI state
  private IPUTLevel getPUT()
  {
    // Stays null when the chosen spinner text is blank, so _put can become null; e.g. Single with
    // text 5 and the checkbox set gives SinglePUT(5, true).
    IPUTLevel putLevel = null;
    if (MacroExtensionPointManager.getInstance().isShowPUT())
    {
      if (_singlePut.getSelection())
      {
        if (_singleSpinner.getText().trim().length() > 0)
        {
          return new SinglePUT(Integer.parseInt(_singleSpinner.getText()),
            _appliesSubsequent.getSelection());
        }
      }
      else
      {
        if (_startSpinner.getText().trim().length() > 0
            && _endSpinner.getText().trim().length() > 0)
        {
          return new RangePUT(Integer.parseInt(_startSpinner.getText()),
            Integer.parseInt(_endSpinner.getText()));
        }
      }
    }
    return putLevel;
  }

  // enable/disable the wizard elements depending on what
  // specific PUT choice is made
  void enableFields()
  {
    if (MacroExtensionPointManager.getInstance().isShowPUT())
    {
      // Controls work only while Specific is chosen, and spinners also need their own radio; e.g.
      // Specific with Range leaves the single spinner and checkbox disabled.
      _singlePut.setEnabled(_specificPut.getSelection());
      _singleSpinner.setEnabled(_singlePut.getSelection() && _specificPut.getSelection());
      _appliesSubsequent.setEnabled(_singlePut.getSelection() && _specificPut.getSelection());
      _range.setEnabled(_specificPut.getSelection());
      _startSpinner.setEnabled(_range.getSelection() && _specificPut.getSelection());
      _toLabel.setEnabled(_range.getSelection() && _specificPut.getSelection());
      _endSpinner.setEnabled(_range.getSelection() && _specificPut.getSelection());
    }
  }

  //
  // ModifyListener methods
  //
  public void modifyText(ModifyEvent e)
  {
    // The end spinner is enabled only for an active range, so range checks run first and the
    // single spinner is checked otherwise.
    if (_endSpinner.isEnabled())
    {
      if (_startSpinner.getText().length() == 0)
      {
        _configuration.setErrorMessage(MacroFileResources.SPECIFY_START_PUT);
        return;
      }
      else if (_endSpinner.getText().length() == 0)
      {
        _configuration.setErrorMessage(MacroFileResources.SPECIFY_END_PUT);
        return;
      }
      else if (Integer.parseInt(_startSpinner.getText()) > 99)
      {
        _configuration.setErrorMessage(MacroFileResources.INVALID_PUT);
        return;
      }
      else if (Integer.parseInt(_endSpinner.getText()) > 99)
      {
        _configuration.setErrorMessage(MacroFileResources.INVALID_PUT);
        return;
      }
      else if (Integer.parseInt(_endSpinner.getText()) <= Integer.parseInt(_startSpinner.getText()))
      {
        // End must be greater than start; e.g. start 10 and end 10 fail here.
        _configuration.setErrorMessage(MacroFileResources.PUT_RANGE_ERROR);
        return;
      }
    }
    else if (_singleSpinner.isEnabled())
    {
      if (_singleSpinner.getText().length() == 0)
      {
        _configuration.setErrorMessage(MacroFileResources.SPECIFY_PUT);
        return;
      }
      else if (Integer.parseInt(_singleSpinner.getText()) > 99)
      {
        _configuration.setErrorMessage(MacroFileResources.INVALID_PUT);
        return;
      }
    }
    // Only a fully valid state clears the message and refreshes _put; each error above returns
    // early and leaves the last valid level in _put.
    _configuration.setErrorMessage(null);
    updatePUT();
  }

  //
  // Getter methods
  //

  public IPUTLevel getPUTLevel()
  {
    return _put;
  }

  public int getType()
  {
    // Falls through to -1 when types are hidden or no type radio is selected.
    if (MacroExtensionPointManager.getInstance().isShowMacroTypes())
    {
      if (_macroType.getSelection())
      {
        return MACRO;
      }
      else if (_tpfMacroType.getSelection())
      {
        return TPF_MACRO;
      }
      else if (_tpfdfMacroType.getSelection())
      {
        return TPFDF_MACRO;
      }
    }
    return -1;
  }
}
