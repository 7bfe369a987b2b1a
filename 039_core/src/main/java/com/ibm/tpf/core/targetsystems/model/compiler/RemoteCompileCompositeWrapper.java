package com.ibm.tpf.core.targetsystems.model.compiler;

import com.ibm.tpf.core.TPFCoreAccessor;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.ItemWithArray;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.persistence.PreferencePersistenceManager;
import com.ibm.tpf.core.targetsystems.composite.BuildAndLinkOptionsComposite;
import com.ibm.tpf.core.targetsystems.composite.IBuildingBlockComposite;
import com.ibm.tpf.core.targetsystems.dialogs.CopyTargetSystemDialog;
import com.ibm.tpf.core.targetsystems.preferences.BuildAndLinkOptionsPreferencePage;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.ui.composites.IEnabledComposite;
import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.jface.window.Window;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * Swing-free SWT wrapper that shows a combo of the compile commands valid for _systemId, and below
 * it the option controls of the ICompilerConfigurator that matches the combo text. handleValues
 * first loads or saves the compile command through buildAndLinkOptionsComposite, under an ID built
 * from _compileID and the building block tag. It then rebuilds the configurator UI if the selected
 * compiler changed, and hands the option values to that UI. Delete and rename follow the same
 * order: compile command entries first, then the configurator's own. Choosing a different compiler
 * opens a copy dialog. OK loads values from the target system picked there, and any other result
 * restores the previous selection.
 */
public class RemoteCompileCompositeWrapper implements IEnabledComposite, SelectionListener {

    /**
     * Each persistence call receives this composite after its tab id, ID array and list are set.
     * It also supplies the preference page for the copy dialog.
     */
    BuildAndLinkOptionsComposite buildAndLinkOptionsComposite;
	public RemoteCompileCompositeWrapper(BuildAndLinkOptionsComposite buildAndLinkOptionsComposite, String buildID, String compileid, 
			String generalid, String listingid, String diagnosticid, String advancedid, String otherid, String systemId)
	{
		this.buildAndLinkOptionsComposite = buildAndLinkOptionsComposite;
		// A null compileid keeps the default compile command ID.
		if (compileid != null)
		{
			_compileID=compileid;
		}
		_generalID = generalid;
		_listingID = listingid;
		_diagnosticID = diagnosticid;
		_advancedID = advancedid;
		_otherID = otherid;
		// buildID is not used or set at this point.
		if (_buildID != null)
		{
			_buildID = buildID;
		}
		// A null systemId falls back to the same default that the no-argument constructor uses.
		if (systemId != null)
		{
			_systemId = systemId;
		}
		else
		{
			_systemId = "com.ibm.etools.zos.system"; //$NON-NLS-1$
		}
	}
	
	
	/**
	 * Leaves buildAndLinkOptionsComposite and the option IDs null.
	 */
	public RemoteCompileCompositeWrapper() {
		_systemId = "com.ibm.etools.zos.system"; //$NON-NLS-1$
	}


	/**
	 * The composite that createControl reuses instead of building a second combo.
	 */
	private Composite _parent;
	private boolean _enabled;
	/**
	 * The configurator whose UI is built at present. It stays null until a combo text matches one.
	 */
	private ICompilerConfigurator _configurator;
	/**
	 * The configurator's control. resetControl disposes of it.
	 */
	private Control _control;
	private Combo _compileCommand;
	private ViewerFilter _viewerFilter;
	
	/**
	 * The combo index after the last load, save or accepted change. widgetSelected compares
	 * against it to detect a real change, and restores it on cancel.
	 */
	private int _oldCompileIdx = 0;
	/**
	 * Stays -1 until the first successful load or any save. isChanged uses it as the baseline.
	 */
	private int _savedCompileIdx = -1;
	
	private String _compileID = "com.ibm.tpf.target.systems.buildandlinkoptions.compileCommand"; //$NON-NLS-1$
	private String _generalID;
	private String _listingID;
	private String _diagnosticID;
	private String _advancedID;
	private String _otherID;
	private String _buildID;
	private String _systemId;

	@Override
	public Control createControl(Composite parent) {
		// _parent is set when no configurator was found, or by resetControl. A later call then
		// reuses that composite instead of building a second combo.
		Composite comp = _parent;
		if (comp == null)
		{
		
		   comp  = new Composite(parent, SWT.NONE);
		   GridLayout layout = new GridLayout(1, false);
		   layout.marginWidth = 0;
		   layout.marginHeight = 0;
		   comp.setLayout(layout);
		   
		   Composite compile = CommonControls.createComposite(comp, 2);
		   CommonControls.createLabel(compile, TPFCoreAccessor.getString("RemoteCompilePreferencePage.compiler")); //$NON-NLS-1$
		   _compileCommand = CommonControls.createCombo(compile, true);
		   // The combo holds only commands valid for _systemId, in the order
		   // getCompilerConfigurators returns them.
		   loadCompileCommandCombo();
		   _compileCommand.addSelectionListener(this);
		}
		ICompilerConfigurator configurator= RemoteCompilerUtilities.getCompilerConfigurator(_compileCommand.getText());
		if (configurator != null)
        {
        	_configurator = configurator;
			ICompilerConfiguratorUI configUI = configurator.getUI(_systemId);
			// The filter and IDs must reach the configurator UI before it creates its control.
			configUI.setViewerFilter(_viewerFilter);
			configUI.setIds(_generalID, _listingID, _diagnosticID, _advancedID, _otherID);
        	_control = configUI.createControl(comp);
	    	// Applies an enabled state that setEnabled stored while no configurator matched.
	    	setEnabled(_enabled);
        }
        else
        {
        	_parent = comp;
        }
		
		return comp;
	}

	private void loadCompileCommandCombo() {
		// Uses the same filter as getCompilerNameVector, so the combo items and the persisted
		// choice list line up index for index.
		List<ICompilerConfigurator> configurators = RemoteCompilerUtilities.getCompilerConfigurators();
        for (ICompilerConfigurator compilerConfigurator : configurators)
        {
           if (compilerConfigurator.isValidForSystemId(_systemId))
           {
        	   _compileCommand.add(compilerConfigurator.getCompileCommand());
           }
        }
	}

	public List<IBuildingBlockComposite> getBuildingBlockComposites() {
		List<IBuildingBlockComposite> result = new ArrayList<IBuildingBlockComposite>();
		result.add(buildAndLinkOptionsComposite);
		return result;
	}

	@Override
	public String getID() {
		return "com.ibm.tpf.core.buildandlinkoptions"; //$NON-NLS-1$
	}

	@Override
	public Vector<?> getList() {
		// Returns null because this wrapper persists its values through
		// buildAndLinkOptionsComposite instead.
		return null;
	}

	public void handeDelete(PreferencePersistenceManager prefManager,
			String buildingBlockTag, BuildAndLinkOptionsComposite buildAndLinkOptionsComposite) {
		// Builds the controls first when no configurator UI exists, so the combo text can be read
		// below.
		if (_configurator == null)
		{
			createControl(_parent);
		}
		// Deletes every compile command entry under the compile ID for this tag before the
		// configurator UI deletes its own entries.
		buildAndLinkOptionsComposite.setTabId(TargetSystemUtil.concatIDWithName(_compileID, buildingBlockTag));
		buildAndLinkOptionsComposite.setIDArray();
		prefManager.deleteAll(PreferencePersistenceManager.convertToIDObject(buildAndLinkOptionsComposite.getIDArray()));
		ICompilerConfigurator configurator= RemoteCompilerUtilities.getCompilerConfigurator(_compileCommand.getText());
		if (configurator != null)
		{
			ICompilerConfiguratorUI configUI = configurator.getUI(_systemId);
			configUI.setIds(_generalID, _listingID, _diagnosticID, _advancedID, _otherID);
			configUI.handeDelete(prefManager, buildingBlockTag, buildAndLinkOptionsComposite);
		}
	}

	public void handleRename(PreferencePersistenceManager prefManager,
			String oldBuildingBlockTag, String newBuildingBlockTag,  BuildAndLinkOptionsComposite buildAndLinkOptionsComposite
			, boolean notifyListeners) {
		if (_configurator == null)
		{
			createControl(_parent);
		}
		IDObject oldIDObj = new IDObject();
		IDObject newIDObj = new IDObject();
		oldIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(_compileID, oldBuildingBlockTag));
		newIDObj.setPropertyID(TargetSystemUtil.concatIDWithName(_compileID, newBuildingBlockTag));

		// Moves every entry under the old compile command ID to the new one. The configurator UI
		// then renames its own entries.
		prefManager.renameAll(oldIDObj, newIDObj, notifyListeners);
		ICompilerConfigurator configurator= RemoteCompilerUtilities.getCompilerConfigurator(_compileCommand.getText());
		if (configurator != null)
		{
			ICompilerConfiguratorUI configUI = configurator.getUI(_systemId);
			configUI.setIds(_generalID, _listingID, _diagnosticID, _advancedID, _otherID);
			configUI.handleRename(prefManager, oldBuildingBlockTag, newBuildingBlockTag, buildAndLinkOptionsComposite);
		}
	}

	public void handleValues(PreferencePersistenceManager prefManager,
			String buildingBlockTag, boolean load, boolean loadLink) {
		// The compile command is handled first, so the combo text names the configurator whose
		// values are handled next.
		handleCompileCommand(prefManager, buildingBlockTag, load, loadLink);
		if (_configurator == null)
		{
			createControl(_parent);
		}
		ICompilerConfigurator configurator= RemoteCompilerUtilities.getCompilerConfigurator(_compileCommand.getText());
		// A load that switched the compiler leaves the built UI belonging to the old configurator,
		// so it is disposed of and rebuilt.
		if (configurator != _configurator)
		{
			resetControl();
		}
		if (configurator != null)
		{
			ICompilerConfiguratorUI configUI = configurator.getUI(_systemId);
			configUI.setIds(_generalID, _listingID, _diagnosticID, _advancedID, _otherID);
			configUI.handleValues(prefManager, buildingBlockTag, load, loadLink, buildAndLinkOptionsComposite);
		}
	}

	private void resetControl() {
		// Keeps the old control's parent, so createControl skips building the combo and places the
		// new configurator's control in the same composite.
		_parent = _control.getParent();
		_control.dispose();
		ICompilerConfiguratorUI configUI = _configurator.getUI(_systemId); 
		configUI.resetControl();
		createControl(_parent);
		// Lays out three levels up, so the page makes room for controls of a different size.
		_parent.getParent().getParent().layout();	
	}

	@Override
	public boolean isChanged() {
		// Reports a change when the combo differs from the last saved or first loaded selection or the
		// configurator UI reports one.
		boolean compileChanged = _savedCompileIdx != _compileCommand.getSelectionIndex();
		ICompilerConfigurator configurator= RemoteCompilerUtilities.getCompilerConfigurator(_compileCommand.getText());
		if (configurator != null)
		{
			ICompilerConfiguratorUI configUI = configurator.getUI(_systemId);
			// Say the saved index is 0 and the combo now shows index 1. The result is true even
			// when the configurator UI reports no change. Without a configurator, only the combo
			// is compared.
			if (configUI.isChanged() || compileChanged)  
			{
				return true;
			}
			return false;
		}
		return compileChanged;
	}

	/**
	 * Empties the controls of the configurator chosen in the combo.
	 */
	public void clear() {
		ICompilerConfigurator configurator= RemoteCompilerUtilities.getCompilerConfigurator(_compileCommand.getText());
		if (configurator != null)
		{
			// The combo selection itself is left unchanged.
			configurator.getUI(_systemId).clear();
		}
	}

	@Override
	public void saveToLastValues() {
		ICompilerConfigurator configurator= RemoteCompilerUtilities.getCompilerConfigurator(_compileCommand.getText());
		if (configurator != null)
		{
			ICompilerConfiguratorUI configUI = configurator.getUI(_systemId);
			 // Only the configurator UI records last values. The combo baseline moves only in
			 // handleCompileCommand.
			 configUI.saveToLastValues();
		}
	}

	@Override
	public void setEnabled(boolean enabled) {
		ICompilerConfigurator configurator= RemoteCompilerUtilities.getCompilerConfigurator(_compileCommand.getText());
		if (configurator != null)
		{
			ICompilerConfiguratorUI configUI = configurator.getUI(_systemId);
			configUI.setEnabled(enabled);
		}
		else
		{
		   // Kept so that createControl can apply it once a configurator UI is built.
		   _enabled = enabled;
		}
		if (_compileCommand != null)
		{
			_compileCommand.setEnabled(enabled);
		}		
	}

	@Override
	public void validateEnableState() {
		ICompilerConfigurator configurator= RemoteCompilerUtilities.getCompilerConfigurator(_compileCommand.getText());
		if (configurator != null)
		{
			ICompilerConfiguratorUI configUI = configurator.getUI(_systemId);
			configUI.validateEnableState();
		}		
	}

	@Override
	public SystemMessage verifyPageContents() {
		ICompilerConfigurator configurator= RemoteCompilerUtilities.getCompilerConfigurator(_compileCommand.getText());
		if (configurator != null)
		{
			ICompilerConfiguratorUI configUI = configurator.getUI(_systemId);
			return configUI.verifyPageContents();
		}
		// With no matching configurator there is nothing to verify, and null is returned.
		return null;		
	}

	private void handleCompileCommand(PreferencePersistenceManager prefManager,
			String buildingBlockTag, boolean load, boolean loadLink) {
		
        // The tab id is set before setIDArray and setList, so the load or save below uses the ID
        // for this building block.
        buildAndLinkOptionsComposite.setTabId(TargetSystemUtil.concatIDWithName(_compileID, buildingBlockTag));
		Vector list = new Vector();
		// Binds the combo to the same tag that RemoteCompileCommandObject persists, with the valid
		// command names as its choices.
		list.add(new ItemWithArray("Compile_Text_COMMAND", _compileCommand, new Object[]{getCompilerNameVector()})); //$NON-NLS-1$
		buildAndLinkOptionsComposite.setIDArray();
		buildAndLinkOptionsComposite.setList(list);
		
		boolean loadResult=true;
		if(load){
		    if (loadLink)
		    {
		       loadResult = prefManager.loadLinkValue(buildAndLinkOptionsComposite);
		    }
		    else
		    {
		       loadResult = prefManager.load(buildAndLinkOptionsComposite);
		    }
		} else {
			prefManager.save(buildAndLinkOptionsComposite);
		}
		
		// Updated after every load or save, whether it succeeded or not, so widgetSelected
		// compares against what the combo now shows.
		_oldCompileIdx = _compileCommand.getSelectionIndex();
		
		// A failed load keeps the choices and the command shown, so a compiler can still be
		// chosen. The first successful load and every save set the baseline that isChanged uses.
		if (!load || (loadResult && _savedCompileIdx == -1))
		{
			_savedCompileIdx = _compileCommand.getSelectionIndex();
		}
	}
	
	/**
	 * Filters the same way as loadCompileCommandCombo, so the result keeps the combo's order.
	 */
	private Vector<?> getCompilerNameVector() {
		Vector<Object> result = new Vector<Object> ();
		List<ICompilerConfigurator> configurators = RemoteCompilerUtilities.getCompilerConfigurators();
		for (ICompilerConfigurator compilerConfigurator : configurators)
		{
			if (compilerConfigurator.isValidForSystemId(_systemId))
			{
				result.add(compilerConfigurator.getCompileCommand());
			}
		}
		return result;
	}


	/**
	 * Only createControl reads the filter, so it must be set before the configurator UI is built.
	 */
	public void setViewerFilter(ViewerFilter filter)
	{
		_viewerFilter = filter;
	}



	public void widgetDefaultSelected(SelectionEvent arg0) {
		// A default selection is handled exactly like a normal selection.
		widgetSelected(arg0);		
	}


	public void widgetSelected(SelectionEvent event) {
        if (event.widget==_compileCommand)
        { 
        	// Reselecting the current compiler opens no dialog.
        	if (_oldCompileIdx != _compileCommand.getSelectionIndex())
        	{
        		BuildAndLinkOptionsPreferencePage page = buildAndLinkOptionsComposite
                .getParentPage();

           CopyTargetSystemDialog dialog = new CopyTargetSystemDialog(page.getShell(),
                    page.getTitle(), page.getItemsAsArray(), _compileCommand.getText());

            int rc = dialog.open();
            if (rc == Window.OK) {
                PersistenceManager pm = page.getPersistenceManager();
                if (pm instanceof PreferencePersistenceManager) {
                    
                    // Loads the compile command and option values stored for the target system
                    // picked in the dialog, and the configurator UI may be rebuilt for that
                    // compiler. The result is then enabled and recorded as the last values.
                    handleValues(((PreferencePersistenceManager)pm), dialog.getExistingTargetSystemName(), true, false);
                    setEnabled(true);
    				ICompilerConfiguratorUI configUI = _configurator.getUI(_systemId);
    				configUI.saveToLastValues();
                }} else {
                	// Any result other than OK restores the previous compiler, so the shown
                	// options still match the combo.
                	_compileCommand.select(_oldCompileIdx);
                }
			
        	}
		}
	}

}
