/*
 * A dialog that builds a new report filter criterion or edits an existing one. A record-type combo
 * picks macro, function call or all and shows the matching group of text fields. Trace group and
 * loadset fields, each switched on by its own checkbox, are shared by all three types. Each text
 * edit, checkbox click or combo change runs validateDialog, which shows the first error and
 * disables OK until the required fields are filled. An existing criterion fills the fields on
 * open; close() replaces it with a new criterion built from the fields, which getFilterCriteria
 * then returns.
 */
package com.ibm.tpf.lpex.editor.report.filter;

import com.ibm.lpex.core.LpexView;
import com.ibm.tpf.lpex.editor.report.ReportPlugin;
import com.ibm.tpf.lpex.editor.report.ReportResources;
import com.ibm.tpf.util.CommonControls;

import org.eclipse.jface.dialogs.TitleAreaDialog;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.FocusListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

/**
 * Implementation of dialog that is used to create or edit a ReportFilterCriteria
 * object.
 */
public class ReportFilterCriteriaDialog extends TitleAreaDialog implements SelectionListener, ModifyListener, FocusListener {

    // Constants
    private final static int MACRO_IDX = 0;
    /**
     * These are combo item positions. createDialogArea adds the items at exactly these indexes,
     * and close, validateDialog and updateComposites switch on them, so the three places must stay
     * in step.
     */
    private final static int FUNCTION_IDX = 1;
    private final static int ALL_IDX = 2;

    private Text _caller;
    /**
     * Holds the criterion passed in for editing (null for a new one) until close replaces it with
     * the one built from the fields.
     */
    private IReportFilterCriteria _criteria;
    private Text _fromModule;
    private Text _fromObject;
    private Text _function;
    private Text _macro;
    private Text _module;
    private Text _object;
    private Button _returnRecords;
    private Text _traceGroup;
    private Text _loadset;
    private Button _traceGroupCheckbox;
    private Button _loadsetCheckbox;
    private LpexView _view;
    private Text _parms;
    private Combo _type;
    /**
     * Width hint shared by the short text fields. It is twice the macro field's default width, set
     * in createMacroComposite, and stays 0 until then.
     */
    private int _size;
    private Composite _commonComposite;
    private Composite _functionCallComposite;
    private Label _tipLabel;
    private Group _criteriaGroup;
    private Composite _macroComposite;
    /**
     * Title image created in createDialogArea and disposed in close.
     */
    private Image _image = null;

    /**
     * Create a ReportFilterCriteriaDialog object.
     *
     * @param parentShell
     *            the parent shell
     * @param view
     *            the TPF editor view
     * @param criteria
     *            the criteria to initialize the dialog
     */
    public ReportFilterCriteriaDialog(Shell parentShell, LpexView view, IReportFilterCriteria criteria) {
        super(parentShell);
        _view = view;
        _criteria = criteria;
    }

    @Override
    protected boolean isResizable() {
        return true;
    }

    @Override
    public boolean close() {

        // The result type follows the combo. For the macro and all cases, a trace group or loadset
        // whose checkbox is cleared is stored as "*". For example, loadset text ABC with its box
        // cleared gives loadset "*".
        switch (_type.getSelectionIndex()) {
            case MACRO_IDX:
                _criteria = new ReportMacroFilterCriteria(_macro.getText(), _caller.getText(), _parms.getText(), new ReportCommonFilterCriteria(_traceGroupCheckbox.getSelection() ? _traceGroup.getText() : "*",
                                                                                                                                                _loadsetCheckbox.getSelection() ? _loadset.getText() : "*"));
                break;
            case FUNCTION_IDX:
                _criteria = new ReportCommonFilterCriteria(_traceGroup.getText(), _loadset.getText());
                // The function-call criterion wraps a common part built with the same checkbox
                // rule as the macro case.
                _criteria = new ReportFunctionFilterCriteria(_object.getText(), _module.getText(), _function.getText(), _fromObject.getText(), _fromModule.getText(), _returnRecords.getSelection(), new ReportCommonFilterCriteria(_traceGroupCheckbox.getSelection() ? _traceGroup.getText() : "*",
                                                                                                                                                                                                                                           _loadsetCheckbox.getSelection() ? _loadset.getText() : "*"));
                break;
            case ALL_IDX:
                _criteria = new ReportCommonFilterCriteria(_traceGroupCheckbox.getSelection() ? _traceGroup.getText() : "*",
                                                           _loadsetCheckbox.getSelection() ? _loadset.getText() : "*");
                break;
            default:
                // With no combo selection the index is -1 and no criterion is returned.
                _criteria = null;
                break;
        }

        // The image is created in createDialogArea and freed here, before the shell closes.
        if (_image != null) {
            _image.dispose();
        }

        return super.close();
    }

    @Override
    protected Control createContents(Composite parent) {
        // validateDialog does nothing until the OK button exists. The button is made inside
        // super.createContents, so this call is the one that sets OK's first enabled state.
        Control result = super.createContents(parent);
        PlatformUI.getWorkbench().getHelpSystem().setHelp(parent, "com.ibm.tpf.lpex.editor.report.filter.filterCriteria");
        validateDialog();
        return result;
    }

    @Override
    protected Control createDialogArea(Composite parent) {
        parent.setLayout(new GridLayout(1, false));
        Composite composite = new Composite(parent, SWT.NONE);

        // A null criterion means add mode; otherwise the dialog is titled for editing.
        if (_criteria == null) {
            setTitle(ReportResources.new_filter_criteria);
            getShell().setText(ReportResources.add_filter_criteria);
        }
        else {
            setTitle(ReportResources.edit_filter_criteria);
            getShell().setText(ReportResources.change_filter_criteria);
        }

        // The banner image is loaded from the plugin bundle and kept in _image so close can
        // dispose it.
        ImageDescriptor id = ImageDescriptor.createFromURL(ReportPlugin.getDefault().getBundle().getEntry("icons/wizban/filterCriteria.gif"));
        _image = id.createImage();
        setTitleImage(_image);

        GridData data = new GridData(GridData.FILL_BOTH);
        composite.setLayoutData(data);
        // Three columns: the type label, the combo, and filler labels after it.
        composite.setLayout(new GridLayout(3, false));

        CommonControls.createLabel(composite, ReportResources.record_type_c);

        _type = CommonControls.createCombo(composite, true);
        // These values MUST correspond to the _IDX static constants.
        _type.add(ReportResources.macro, MACRO_IDX);
        _type.add(ReportResources.function_call, FUNCTION_IDX);
        _type.add(ReportResources.all, ALL_IDX);
        _type.addSelectionListener(this);
        _type.setLayoutData(new GridData());

        CommonControls.createLabel(composite, "", 1, true);
        CommonControls.createLabel(composite, "", 3, true);

        _criteriaGroup = CommonControls.createGroup(composite, ReportResources.filter_criteria, 1, 3);

        _tipLabel = new Label(_criteriaGroup, SWT.WRAP);
        _tipLabel.setText(ReportResources.all_tip);

        GridData gridData = new GridData();
        gridData.horizontalAlignment = GridData.FILL;
        gridData.horizontalSpan = 2;
        gridData.grabExcessHorizontalSpace = true;

        // The tip label is sized once to fit every tip. Its width is the unwrapped width of the
        // all tip, capped at 550. Its height is the tallest of the three tips wrapped at that
        // width, so changing the tip does not resize the label. For example, a 700-pixel-wide all
        // tip gives a 550 width hint.
        Point size = _tipLabel.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        gridData.widthHint = Math.min(550, size.x);
        gridData.heightHint = size.y;

        _tipLabel.setText(ReportResources.macro_tip);
        size = _tipLabel.computeSize(gridData.widthHint, SWT.DEFAULT);
        gridData.heightHint = Math.max(gridData.heightHint, size.y);

        _tipLabel.setText(ReportResources.function_tip);
        size = _tipLabel.computeSize(gridData.widthHint, SWT.DEFAULT);
        gridData.heightHint = Math.max(gridData.heightHint, size.y);

        _tipLabel.setLayoutData(gridData);

        CommonControls.createLabel(_criteriaGroup, "", 1, true);

        // The common fields come first, then the macro group before the function-call group.
        // createMacroComposite sets _size, which the function-call fields use as their width hint.
        createCommonComposite(_criteriaGroup);
        createMacroComposite(_criteriaGroup);
        createFunctionCallComposite(_criteriaGroup);

        // The height is measured while the macro group is hidden and the function-call group is
        // shown. It is then fixed as the dialog area's height hint.
        size = composite.computeSize(SWT.DEFAULT, SWT.DEFAULT);
        data.heightHint = size.y;

        // Macro is the default type; initializeWithFilterCriteria may switch it to match an
        // existing criterion.
        _type.select(MACRO_IDX);
        updateComposites();

        setMessage(ReportResources.search_tip);

        initializeWithFilterCriteria();

        return composite;
    }

    /**
     * Builds the function-call group: module, object, function, from-module and from-object fields
     * plus the include-return-records checkbox. Each text starts as "*", revalidates on every edit
     * and selects its contents on focus. When a view is set, each text gets content assist of the
     * matching kind. The group is left showing; updateComposites decides its visibility.
     */
    private void createFunctionCallComposite(Composite parent) {
        _functionCallComposite = CommonControls.createComposite(parent, 4);
        GridLayout gl =  (GridLayout)_functionCallComposite.getLayout();
        gl.marginHeight = 0;
        gl.marginWidth = 0;

        CommonControls.createLabel(_functionCallComposite, "", 4);

        CommonControls.createLabel(_functionCallComposite, ReportResources.module_c);

        _module = CommonControls.createTextField(_functionCallComposite,  1);
        _module.setText("*");
        _module.addModifyListener(this);
        _module.addFocusListener(this);
        GridData gd = (GridData)_module.getLayoutData();
        // _size is read here, so this method must run after createMacroComposite.
        gd.widthHint = _size;

        if (_view != null) {
            // Initialize content assist.
            ReportProposalAdapter moduleProposal = new ReportProposalAdapter(_module, ReportProposalProvider.MODULE);
            moduleProposal.setView(_view);
        }

        CommonControls.createLabel(_functionCallComposite, ReportResources.object_c);

        _object = CommonControls.createTextField(_functionCallComposite,  1);
        _object.setText("*");
        _object.addModifyListener(this);
        _object.addFocusListener(this);
        gd = (GridData)_object.getLayoutData();
        gd.widthHint = _size;

        if (_view != null) {
            // Initialize content assist.
            ReportProposalAdapter objectProposal = new ReportProposalAdapter(_object, ReportProposalProvider.OBJECT);
            objectProposal.setView(_view);
        }

        CommonControls.createLabel(_functionCallComposite, ReportResources.function_c);

        _function = CommonControls.createTextField(_functionCallComposite,  3);
        _function.setText("*");
        _function.addModifyListener(this);
        _function.addFocusListener(this);

        if (_view != null) {
            // Initialize content assist.
            ReportProposalAdapter functionProposal = new ReportProposalAdapter(_function, ReportProposalProvider.FUNCTION);
            functionProposal.setView(_view);
        }

        CommonControls.createLabel(_functionCallComposite, ReportResources.from_module_c);

        _fromModule = CommonControls.createTextField(_functionCallComposite,  1);
        _fromModule.setText("*");
        _fromModule.addModifyListener(this);
        _fromModule.addFocusListener(this);
        gd = (GridData)_fromModule.getLayoutData();
        gd.widthHint = _size;

        if (_view != null) {
            // Initialize content assist.
            ReportProposalAdapter fromModuleProposal = new ReportProposalAdapter(_fromModule, ReportProposalProvider.MODULE);
            fromModuleProposal.setView(_view);
        }

        CommonControls.createLabel(_functionCallComposite, ReportResources.from_object_c);

        _fromObject = CommonControls.createTextField(_functionCallComposite,  1);
        _fromObject.setText("*");
        _fromObject.addModifyListener(this);
        _fromObject.addFocusListener(this);
        gd = (GridData)_fromObject.getLayoutData();
        gd.widthHint = _size;

        if (_view != null) {
            // Initialize content assist.
            ReportProposalAdapter fromObjectProposal = new ReportProposalAdapter(_fromObject, ReportProposalProvider.OBJECT);
            fromObjectProposal.setView(_view);
        }

        _returnRecords = CommonControls.createCheckbox(_functionCallComposite, ReportResources.include_return_records, 2);
        _returnRecords.addSelectionListener(this);
    }

    private void createMacroComposite(Composite parent) {
        _macroComposite = CommonControls.createComposite(parent, 4);
        GridLayout gl =  (GridLayout)_macroComposite.getLayout();
        gl.marginHeight = 0;
        gl.marginWidth = 0;

        CommonControls.createLabel(_macroComposite, "", 4);

        CommonControls.createLabel(_macroComposite, ReportResources.name_c);

        _macro = CommonControls.createTextField(_macroComposite,  1);
        GridData gd = (GridData)_macro.getLayoutData();
        // The doubled default width of the macro field becomes the shared short-field width hint
        // stored in _size.
        _size = _macro.computeSize(SWT.DEFAULT, SWT.DEFAULT).x * 2;
        gd.widthHint = _size;
        _macro.setText("*");
        _macro.addModifyListener(this);
        _macro.addFocusListener(this);

        ReportProposalAdapter macroProposal = new ReportProposalAdapter(_macro, ReportProposalProvider.MACROS);
        macroProposal.setView(_view);

        CommonControls.createLabel(_macroComposite, ReportResources.caller_c);

        _caller = CommonControls.createTextField(_macroComposite,  1);
        _caller.setText("*");
        _caller.addModifyListener(this);
        _caller.addFocusListener(this);
        gd = (GridData)_caller.getLayoutData();
        gd.widthHint = _size;

        if (_view != null) {
            // Initialize content assist.
            ReportProposalAdapter callerProposal = new ReportProposalAdapter(_caller, ReportProposalProvider.MACRO_CALLERS);
            callerProposal.setView(_view);
        }

        CommonControls.createLabel(_macroComposite, ReportResources.parameters_c);

        // The parameters text uses 3 as its column argument, where the other fields use 1.
        _parms = CommonControls.createTextField(_macroComposite,  3);
        _parms.setText("*");
        _parms.addModifyListener(this);
        _parms.addFocusListener(this);

        // The group starts collapsed; updateComposites shows it when macro is selected.
        hide(_macroComposite);
    }

    /**
     * Collapses a group by setting its height hint to 0 instead of disposing it, so its fields and
     * their values remain for close and validation. The layout is then redone two levels up, on
     * the dialog's main composite.
     */
    private void hide(Composite composite) {
        GridData data = (GridData)composite.getLayoutData();
        data.heightHint = 0;

        // Since we grandparented this composite, we can do a layout on one of our
        // parent controls, and it should recompute the dialog size.
        composite.getParent().getParent().layout(true);
    }

    private void show(Composite composite) {
        GridData data = (GridData)composite.getLayoutData();
        // -1 equals SWT.DEFAULT, so the group goes back to its preferred height.
        data.heightHint = -1;

        // Since we grandparented this composite, we can do a layout on one of our
        // parent controls, and it should recompute the dialog size.
        composite.getParent().getParent().layout(true);
    }

    /**
     * Builds the shared row: a trace group checkbox with its text, then a loadset checkbox with
     * its text. Each text is enabled only while its checkbox is checked, which enableFields
     * applies during validation. Both texts start as "*" and get content assist when a view is
     * set.
     */
    private void createCommonComposite(Composite parent) {
        _commonComposite = CommonControls.createComposite(parent, 4);
        GridLayout gl =  (GridLayout)_commonComposite.getLayout();
        gl.marginHeight = 0;
        gl.marginWidth = 0;

        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        _commonComposite.setLayoutData(data);

        _traceGroupCheckbox = CommonControls.createCheckbox(_commonComposite, ReportResources.trace_group_c);
        _traceGroupCheckbox.addSelectionListener(this);

        _traceGroup = CommonControls.createTextField(_commonComposite, 1);
        _traceGroup.setText("*");
        _traceGroup.addModifyListener(this);
        _traceGroup.addFocusListener(this);

        if (_view != null) {
            // Initialize content assist.
            ReportProposalAdapter traceProposal = new ReportProposalAdapter(_traceGroup, ReportProposalProvider.TRACE_GROUPS);
            traceProposal.setView(_view);
        }

        _loadsetCheckbox = CommonControls.createCheckbox(_commonComposite, ReportResources.loadset_c);
        _loadsetCheckbox.addSelectionListener(this);

        _loadset = CommonControls.createTextField(_commonComposite, 1);
        _loadset.setText("*");
        _loadset.addModifyListener(this);
        _loadset.addFocusListener(this);

        if (_view != null) {
            // Initialize content assist.
            ReportProposalAdapter loadsetProposal = new ReportProposalAdapter(_loadset, ReportProposalProvider.LOADSET);
            loadsetProposal.setView(_view);
        }
    }

    /**
     * Copies an existing criterion into the fields and selects its type. A checkbox is checked
     * only when its stored value is not "*". For example, loadset ABC checks the loadset box,
     * while a stored "*" leaves it cleared.
     */
    private void initializeWithFilterCriteria() {
        if (_criteria != null) {
            IReportFilterCriteria temp = _criteria;
            if (temp instanceof ReportCommonFilterCriteria) {
                _type.select(ALL_IDX);
                ReportCommonFilterCriteria criteria = (ReportCommonFilterCriteria)temp;
                _traceGroup.setText(criteria.getTraceGroup());
                _traceGroupCheckbox.setSelection(!criteria.getTraceGroup().equals("*"));
                _loadset.setText(criteria.getLoadset());
                _loadsetCheckbox.setSelection(!criteria.getLoadset().equals("*"));
            }
            else if (temp instanceof ReportMacroFilterCriteria) {
                _type.select(MACRO_IDX);
                ReportMacroFilterCriteria criteria = (ReportMacroFilterCriteria)temp;
                _caller.setText(criteria.getCaller());
                _macro.setText(criteria.getMacro());
                _parms.setText(criteria.getParms());
                ReportCommonFilterCriteria commonCriteria = criteria.getCommonCriteria();
                if (commonCriteria != null) {
                    _traceGroup.setText(commonCriteria.getTraceGroup());
                    _traceGroupCheckbox.setSelection(!commonCriteria.getTraceGroup().equals("*"));
                    _loadset.setText(commonCriteria.getLoadset());
                    _loadsetCheckbox.setSelection(!commonCriteria.getLoadset().equals("*"));
                }
            }
            else if (temp instanceof ReportFunctionFilterCriteria) {
                _type.select(FUNCTION_IDX);
                ReportFunctionFilterCriteria criteria = (ReportFunctionFilterCriteria)temp;
                _module.setText(criteria.getModule());
                _object.setText(criteria.getObject());
                _function.setText(criteria.getFunction());
                _fromModule.setText(criteria.getFromModule());
                _fromObject.setText(criteria.getFromObject());
                _returnRecords.setSelection(criteria.isIncludeReturnRecords());
                ReportCommonFilterCriteria commonCriteria = criteria.getCommonCriteria();
                if (commonCriteria != null) {
                    _traceGroup.setText(commonCriteria.getTraceGroup());
                    _traceGroupCheckbox.setSelection(!commonCriteria.getTraceGroup().equals("*"));
                    _loadset.setText(commonCriteria.getLoadset());
                    _loadsetCheckbox.setSelection(!commonCriteria.getLoadset().equals("*"));
                }
            }

            // select() does not fire a selection event, so the groups and tip are updated here
            // directly. validateDialog has no effect yet because the OK button is not created;
            // createContents repeats it.
            updateComposites();
            validateDialog();
        }
    }

    /**
     * Keeps each common text enabled only while its checkbox is checked.
     */
    private void enableFields() {
        _traceGroup.setEnabled(_traceGroupCheckbox.getSelection());
        _loadset.setEnabled(_loadsetCheckbox.getSelection());
    }

    /**
     * Get the filter criteria.
     *
     * @return the filter criteria entered in the dialog or null if none
     */
    public IReportFilterCriteria getFilterCriteria() {
        // After the dialog closes this returns the criterion built by close; before that it is
        // still the one passed to the constructor.
        return _criteria;
    }

    public void modifyText(ModifyEvent e) {
        validateDialog();
    }

    /**
     * Only the macro name and caller are required; the parameters field may be blank.
     */
    private boolean validateMacro() {
        if (validateField(_macro.getText(), ReportResources.macro_msg)) {
            if (validateField(_caller.getText(), ReportResources.caller_msg)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Checks run in order and stop at the first failure, so only that failure's message shows: the
     * checked trace group, then the checked loadset, then the type's own fields. For example, a
     * checked trace group left blank shows trace_group_msg and disables OK without the type fields
     * being checked. Only a full pass clears the error message.
     */
    private void validateDialog() {
        if (getButton(OK) != null) {
            enableFields();

            boolean ok = true;
            if (_traceGroupCheckbox.getSelection()) {
                ok = validateField(_traceGroup.getText(), ReportResources.trace_group_msg);
            }
            if (ok && _loadsetCheckbox.getSelection()) {
                ok = validateField(_loadset.getText(), ReportResources.loadset_msg);
            }
            if (ok) {
                // With no combo selection the index matches no case, so ok stays true.
                switch (_type.getSelectionIndex()) {
                    case MACRO_IDX:
                        ok = validateMacro();
                        break;
                    case FUNCTION_IDX:
                        ok = validateFunctionCall();
                        break;
                    case ALL_IDX:
                        ok = validateAll();
                        break;
                }
            }
            if (ok) {
                setErrorMessage(null);
            }

            Button okButton = getButton(OK);
            if (okButton != null) {
                okButton.setEnabled(ok);
            }
        }
    }

    /**
     * The all type needs at least one common value that is checked and not "*". For example, trace
     * group checked with "*" and loadset unchecked fails with common_msg.
     */
    private boolean validateAll() {
        // Verify that at least one common criteria value is set.  If not display the error message.
        if ((!_traceGroupCheckbox.getSelection() || _traceGroup.getText().equals("*")) && (!_loadsetCheckbox.getSelection() || _loadset.getText().equals("*"))) {
            setErrorMessage(ReportResources.common_msg);
            return false;
        }
        return true;
    }

    /**
     * All five function-call fields are required, checked in order from module to from-object.
     */
    private boolean validateFunctionCall() {
        if (validateField(_module.getText(), ReportResources.module_msg)) {
            if (validateField(_object.getText(), ReportResources.object_msg)) {
                if (validateField(_function.getText(), ReportResources.function_msg)) {
                    if (validateField(_fromModule.getText(), ReportResources.from_module_msg)) {
                        if (validateField(_fromObject.getText(), ReportResources.from_object_msg)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    /**
     * Fails on null, empty or spaces-only text; "*" counts as filled.
     */
    private boolean validateField(String text, String message) {
        // Verify that the string contains characters.
        if (text == null || trim(text).length() == 0) {
            setErrorMessage(message);
            return false;
        }
        return true;
    }

    /**
     * Strips only ' ' characters from both ends, unlike String.trim, so "  A " gives "A" but a
     * value of only tabs stays non-blank.
     */
    private String trim(String text) {
        StringBuilder result = new StringBuilder(text);
        while (result.length() > 0 && result.charAt(0) == ' ') {
            result.deleteCharAt(0);
        }
        int last = result.length() - 1;
        while (last > -1 && result.charAt(last) == ' ') {
            result.deleteCharAt(last--);
        }
        return result.toString();
    }

    public void widgetDefaultSelected(SelectionEvent e) {
        validateDialog();
    }

    public void widgetSelected(SelectionEvent e) {
        // Only a combo change swaps the visible group; checkbox clicks just revalidate.
        if (e.widget == _type) {
            updateComposites();
        }
        validateDialog();
    }

    private void updateComposites() {
        int idx = _type.getSelectionIndex();
        switch (idx) {
            case MACRO_IDX:
                _tipLabel.setText(ReportResources.macro_tip);
                hide(_functionCallComposite);
                show(_macroComposite);
                break;
            case FUNCTION_IDX:
                _tipLabel.setText(ReportResources.function_tip);
                show(_functionCallComposite);
                hide(_macroComposite);
                break;
            case ALL_IDX:
                hide(_macroComposite);
                hide(_functionCallComposite);
                _tipLabel.setText(ReportResources.all_tip);
                break;
        }
    }

    /**
     * Selecting all text on focus lets typing replace the default "*" directly.
     */
    public void focusGained(FocusEvent e) {
        if (e.widget instanceof Text) {
            ((Text)e.widget).selectAll();
        }
    }

    public void focusLost(FocusEvent e) {
    }
}
