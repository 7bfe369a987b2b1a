/*
 * Lets the user choose a main parameter and the parameter it requires, each optionally narrowed to
 * one value. On OK it creates or updates a DependencyRelationship, which the caller reads through
 * getRelationship. Both parameter combos list the names from the parameter list in its order, so a
 * combo's selection index is also an index into that list. Each change to a parameter combo
 * refills that parameter's value combo, enables only value combos that have items, and
 * revalidates; any error message disables OK. A chosen value is stored as "*" for the
 * any-valid-value entry, as null for the null entry, and otherwise as the entry's text.
 */
package com.ibm.lpex.hlasm.macroFiles.ui;

import com.ibm.lpex.hlasm.instructions.DependencyRelationship;
import com.ibm.lpex.hlasm.instructions.ExclusiveParameterRelationship;
import com.ibm.lpex.hlasm.instructions.IParameter;
import com.ibm.lpex.hlasm.instructions.IParameterRelationship;
import com.ibm.lpex.hlasm.instructions.IParameterValue;
import com.ibm.lpex.hlasm.instructions.SpecificValues;
import com.ibm.tpf.lpex.editor.TPFEditorPlugin;
import com.ibm.tpf.lpex.editor.TPFLpexEditorResources;
import com.ibm.tpf.util.CommonControls;

import java.util.List;

import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Widget;
import org.eclipse.ui.PlatformUI;

/**
 * This class represents a dialog that is used to set up dependencies between two
 * different parameters.  If a child parameter
 * is dependent on a particular parent parameter value, then that value
 * also needs to be set.
 * 
 *
 */
public class DefineDependencyParameterDialog extends TitleAreaDialog implements ModifyListener, SelectionListener
{
    /**
     * Lists the parameter names in parameter list order; its selection index is used directly as
     * an index into _parmList.
     */
    private Combo _parameter1;
    /**
     * Filled from the selected parameter's specific values, and left empty (and therefore
     * disabled) when the parameter has none.
     */
    private Combo _parameter1Value;
    private Combo _parameter2;
    private Combo _parameter2Value;
    /**
     * Relationship being edited, or null for a new one until OK creates it.
     */
    private DependencyRelationship _relationship;
    private List<IParameter> _parmList;
    /**
     * Existing relationships, searched for an exclusive relationship that already covers both
     * chosen parameters; may be null.
     */
    private List<IParameterRelationship> _relationships;
    /**
     * The two parameters found by isExclusiveRelationship, kept as the arguments bound into the
     * EXCLUSIVE_REL_EXISTS message.
     */
    private Object[] _badParms;

    /**
     * Constructor that sets the parameter list and dependent parameter.
     * If the dependent parameter is not null, it will populated in the dialog
     * fields.
     * 
     * @param parentShell the parent shell
     * @param parmList the parameter list
     * @param relationship the dependent parameter
     * @param relationships the existing relationships
     */
    public DefineDependencyParameterDialog(Shell parentShell, List<IParameter> parmList, DependencyRelationship relationship, List<IParameterRelationship> relationships)
    {
        super(parentShell);
        _parmList = parmList;
        _relationship = relationship;
        _relationships = relationships;
        setTitleImage(TPFEditorPlugin.getDefault().getImage(ParameterRelationshipDialog.class.getSimpleName()));
    }

    /**
     * Builds a label and combo for each parameter and each value, fills them, then enables and
     * validates. The OK button does not exist yet at this point, so this validation only sets the
     * message.
     */
    protected Control createDialogArea(Composite parent)
    {
        setTitle(MacroFileResources.DEFINE_PARM_DEP_DIALOG);
        getShell().setText(MacroFileResources.DEFINE_PARM_DEP_DIALOG);

        Composite main = CommonControls.createComposite(parent, 2);
        main.setLayoutData(new GridData(GridData.FILL_BOTH));
        
        CommonControls.createLabel(main, MacroFileResources.PARAMETER);
        // Both modify and selection events refill the matching value combo and revalidate, so
        // typing and picking from the list are handled alike.
        _parameter1 = CommonControls.createCombo(main, true);
        _parameter1.addModifyListener(this);
        _parameter1.addSelectionListener(this);
        CommonControls.createLabel(main, MacroFileResources.VALUE);
        _parameter1Value = CommonControls.createCombo(main, true);
        
        CommonControls.createLabel(main, MacroFileResources.REQUIRE_PARM);
        _parameter2 = CommonControls.createCombo(main, true);
        _parameter2.addModifyListener(this);
        _parameter2.addSelectionListener(this);
        CommonControls.createLabel(main, MacroFileResources.VALUE);
        _parameter2Value = CommonControls.createCombo(main, true);
        
        populateControls();
        
        enableFields();
        validateDialog();
        
        return main;
    }

    /**
     * Checks in priority order: an exclusive conflict, then a blank parameter, then the same
     * parameter on both sides. The first failing check sets the message, and passing all checks
     * leaves OK enabled.
     */
    private void validateDialog()
    {
        String parm1 = _parameter1.getText().trim();
        String parm2 = _parameter2.getText().trim();
        // Clearing first makes the dialog valid unless a later check sets an error.
        setErrorMessage(null);
        // The check must run before the message is bound, because it is what fills _badParms.
        if( isExclusiveRelationship() ) {
            setErrorMessage(NLS.bind(MacroFileResources.EXCLUSIVE_REL_EXISTS, _badParms));
        } else if( parm1.length() == 0 || parm2.length() == 0 ) {
            setErrorMessage(MacroFileResources.DEPENDENCY_BLANK_ERROR);
        } else if( parm1.equals(parm2) ) {
            // The same parameter may require itself only when both sides have value combos and
            // different values are picked, for example A=YES requiring A=NO. Equal values, or a
            // missing value combo, give DEPENDENCY_SAME_ERROR.
            if( _parameter1Value.isEnabled() && _parameter2Value.isEnabled() && !_parameter1Value.getText().equals(_parameter2Value.getText()) ) 
            {
                return;
            }
            setErrorMessage(MacroFileResources.DEPENDENCY_SAME_ERROR);
        } 
    }
    
    /**
     * Returns true when both combos have a selection, they refer to different parameter objects,
     * and some ExclusiveParameterRelationship lists both. It stops at the first match and records
     * the pair in _badParms.
     */
    private boolean isExclusiveRelationship()
    {
        if( _relationships != null && _parameter1.getSelectionIndex() > -1 && _parameter2.getSelectionIndex() > -1 ) {
            IParameter parm1 = _parmList.get(_parameter1.getSelectionIndex());
            IParameter parm2 = _parmList.get(_parameter2.getSelectionIndex());            
            // Compares by identity; choosing the same parameter on both sides is left to the
            // same-parameter check in validateDialog.
            if( parm1 != parm2 ) {
                for (IParameterRelationship rel : _relationships )
                {
                    if( rel instanceof ExclusiveParameterRelationship ) {
                        ExclusiveParameterRelationship erel = (ExclusiveParameterRelationship)rel;
                        List<IParameter> parms = erel.getExclusiveParameters();
                        if( parms.contains(parm1) && parms.contains(parm2) ) {
                            _badParms = new Object[] { parm1, parm2 };
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }
    
    /**
     * Fills both parameter combos with every parameter name, then, when an existing relationship
     * is being edited, restores its parameters and values.
     */
    private void populateControls()
    {
        if( _parmList != null && _parmList.size() > 0 ) {
            for (IParameter parm : _parmList )
            {
                _parameter1.add(parm.getName());
                _parameter2.add(parm.getName());
            }
        }
        
        if( _relationship != null ) {
            _parameter1.setText(_relationship.getMainParm().getName());
            _parameter2.setText(_relationship.getDependentParm().getName());
            // The value combos are refilled from the restored parameter selection before their
            // stored values can be selected in them.
            populateValues(_parameter1);
            populateValues(_parameter2);
            String main = _relationship.getMainParmValue();
            // A null or empty stored value maps back to the first entry, which is the null entry
            // when the parameter allows null. A stored "*" maps to the last entry, the
            // any-valid-value entry, mirroring getParmValue.
            if( main == null || main.length() == 0 ) {
                _parameter1Value.select(0);
            } else if( main.equals("*") ) {
                _parameter1Value.select(_parameter1Value.getItemCount()-1);
            } else {
                // Any other stored value is put in as the combo text.
                _parameter1Value.setText(main);
            }
            
            String dep = _relationship.getDependentParmValue();
            if( dep == null || dep.length() == 0 ) {
                _parameter2Value.select(0);
            } else if( dep.equals("*") ) {
                _parameter2Value.select(_parameter2Value.getItemCount()-1); 
            } else {
                _parameter2Value.setText(dep);
            }
        }
    }

    protected boolean isResizable()
    {
        return true;
    }
    
    /**
     * Returns the relationship passed in (updated on OK) or the one created on OK; it is null when
     * a new relationship was cancelled.
     */
    public IParameterRelationship getRelationship()
    {
        return _relationship;
    }

    public void modifyText(ModifyEvent event)
    {
        populateValues(event.widget);
        enableFields();
        validateDialog();
    }
    
    /**
     * A value combo is usable only when the chosen parameter supplies entries, so parameters
     * without specific values get no value.
     */
    private void enableFields() {
        _parameter1Value.setEnabled(_parameter1Value.getItemCount() > 0);
        _parameter2Value.setEnabled(_parameter2Value.getItemCount() > 0);
    }
    
    /**
     * Dispatches on which parameter combo changed. With no list selection the matching value combo
     * is emptied, which enableFields then turns into a disabled combo.
     */
    private void populateValues(Widget widget) {
        if( widget == _parameter1 ) {
            int index = _parameter1.getSelectionIndex();
            if( index > -1 ) {
                populateValues(_parameter1Value, _parmList.get(index));
            } else {
                _parameter1Value.removeAll();
            }
        } else if( widget == _parameter2 ) {
            int index = _parameter2.getSelectionIndex();
            if( index > -1 ) {
                populateValues(_parameter2Value, _parmList.get(index));
            } else {
                _parameter2Value.removeAll();
            }
        }
    }
    
    /**
     * For a SpecificValues parameter, replaces the items with its values, inserts the null entry
     * at index 0 when null is allowed, appends the any-valid-value entry last and selects the
     * first entry. For values YES and NO with null allowed, the items are NULL, YES, NO,
     * any-valid-value. Any other kind of value leaves the combo empty.
     */
    private void populateValues(Combo combo, IParameter parameter) {
        combo.removeAll();
        IParameterValue value = parameter.getValue();
        if( value instanceof SpecificValues ) {
            List<String> values = ((SpecificValues)value).getValues();
            if( values.size() > 0 ) {
                combo.setItems(values.toArray(new String[values.size()]));
            } 
            if( ((SpecificValues)value).isNullAllowed() ) {
                combo.add(MacroFileResources.NULL, 0);
            }
            combo.add(MacroFileResources.ANY_VALID_VALUE);
            
            if( combo.getItemCount() > 0 ) {
                combo.select(0);
            }
        }
    }
    
    /**
     * Ties the OK button to the message, so OK is enabled only while there is no error. Before the
     * button bar exists, getButton returns null and only the message changes.
     */
    @Override
	public void setErrorMessage(String newErrorMessage)
	{
		super.setErrorMessage(newErrorMessage);
		Button ok = getButton(IDialogConstants.OK_ID);
		if (ok != null) {
			ok.setEnabled(newErrorMessage == null);
		}
	}

    /**
     * Maps both selection indexes back to parameters. A new relationship gets a value only for
     * each side whose value combo is enabled, choosing among the four constructors. An existing
     * relationship is updated in place, and any side whose combo is disabled is marked to ignore
     * its value.
     */
    @Override
    protected void okPressed() {
        IParameter parm1 = _parmList.get(_parameter1.getSelectionIndex());
        IParameter parm2 = _parmList.get(_parameter2.getSelectionIndex());
        if( _relationship == null ) {
            if( _parameter1Value.isEnabled() && _parameter2Value.isEnabled() ) {
                _relationship = new DependencyRelationship(parm1, getParmValue(_parameter1Value, _parameter1), parm2, getParmValue(_parameter2Value, _parameter2));
            } else if( _parameter1Value.isEnabled() ) {
                _relationship = new DependencyRelationship(parm1, getParmValue(_parameter1Value, _parameter1), parm2);
            } else if( _parameter2Value.isEnabled() ) {
                _relationship = new DependencyRelationship(parm1, parm2, getParmValue(_parameter2Value, _parameter2));
            } else {
                _relationship = new DependencyRelationship(parm1, parm2);
            }
        } else {
            _relationship.setMainParm(parm1);
            _relationship.setDependentParm(parm2);
            if( _parameter1Value.isEnabled() ) {
                _relationship.setMainParameterValue(getParmValue(_parameter1Value, _parameter1));
            } else {
                _relationship.setIgnoreMainParameterValue(true);
            }
            if( _parameter2Value.isEnabled() ) {
                _relationship.setDependentParameterValue(getParmValue(_parameter2Value, _parameter2));
            } else {
                _relationship.setIgnoreDependentParameterValue(true);
            }
        }
        super.okPressed();
    }
    
    /**
     * Translates the selected entry into a stored value. With NULL, YES, NO, any-valid-value,
     * index 3 gives "*", index 0 gives null and index 1 gives YES. Without the null entry, index 0
     * gives its own text.
     */
    private String getParmValue(Combo value, Combo parameter)
    {
        // This test comes first, so a list holding only the any-valid-value entry yields "*" at
        // index 0 rather than null.
        if( value.getSelectionIndex() == value.getItemCount()-1 ) {
            return "*";
        } else if( value.getSelectionIndex() == 0 && 
                _parmList.get(parameter.getSelectionIndex()).getValue() instanceof SpecificValues &&
                ((SpecificValues)_parmList.get(parameter.getSelectionIndex()).getValue()).isNullAllowed() ) {
            return null;
        } 
        return value.getText();           
    }
    
    /**
     * A default selection is handled as an ordinary selection.
     */
    public void widgetDefaultSelected(SelectionEvent event)
    {
        widgetSelected(event);
    }
    
    public void widgetSelected(SelectionEvent event)
    {
        populateValues(event.widget);
        enableFields();
        validateDialog();
    }
    
    /**
     * Registers context help, then validates again after super.createContents has created the OK
     * button, so a dialog that opens invalid starts with OK disabled.
     */
    @Override
    protected Control createContents(Composite parent)
    {
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent,
        		TPFLpexEditorResources.getHelpResourceString("dependencyDialog")); //$NON-NLS-1$

        Control result = super.createContents(parent);
        validateDialog();
        return result;
    }
}
