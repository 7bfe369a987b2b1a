/*
 * Asks what to do when a requested level has no help bundle: switch to an alternate level that has
 * one, or ignore it, optionally remembering the choice. open() probes levels 0 to 99 through
 * TPFLSHSupport and cancels if none has a bundle. It returns OK without showing anything if the
 * level's choice was remembered, and otherwise shows the dialog. okPressed stores the choice
 * either in static maps shared by every instance, kept separately for "TPF 4.1" and other system
 * levels, or in this instance only. getAlternatePut then reports it.
 */
package com.ibm.tpf.lpex.editor;

import com.ibm.tpf.util.CommonControls;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.eclipse.jface.dialogs.TrayDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.osgi.framework.Bundle;

public class TPFLSHAlternatePutDialog extends TrayDialog implements SelectionListener
{
    /**
     * Remembered choices keyed by requested level; the value is the alternate level or -1 for
     * ignore.
     */
    private static HashMap<Integer, Integer> _selectedLevelTPF41 = new HashMap<Integer, Integer>();
    private static HashMap<Integer, Integer> _selectedLevelZTPF = new HashMap<Integer, Integer>();
    
    /**
     * Levels whose choice is remembered; open() skips the dialog for these.
     */
    private static HashSet<Integer> _rememberSettingTPF41 = new HashSet<Integer>();
    private static HashSet<Integer> _rememberSettingZTPF = new HashSet<Integer>();
    
    private String _systemLevel;
    private static int _level;

    private Combo _putLevels;
    private Button _putLevelRadio;
    private HashMap<Integer, Integer> _selectedLevel = null;

    private Button _remember;
    private List<String> _levels;
    private HashSet<Integer> _rememberSetting;
    /**
     * Choice made without remembering; stays -1 when ignore is picked or nothing is chosen.
     */
    private int _altPUT = -1;


    public TPFLSHAlternatePutDialog(String systemLevel, int level, Shell shell)
    {
        super(shell);
        _level = level;
        _systemLevel = systemLevel;
        // Any other system level string uses the ZTPF maps.
        if (_systemLevel.equals("TPF 4.1")) //$NON-NLS-1$
        {
            _selectedLevel = _selectedLevelTPF41;
            _rememberSetting = _rememberSettingTPF41;
        }
        else
        {
            _selectedLevel = _selectedLevelZTPF;
            _rememberSetting = _rememberSettingZTPF;
        }
        this.setHelpAvailable(false);
    }


    /**
     * A remembered value wins over this instance's choice, e.g. level 5 remembered as 3 returns 3
     * even when no dialog was shown.
     */
    public int getAlternatePut()
    {
         if (_selectedLevel.containsKey(_level))
         return _selectedLevel.get(_level);
         else
             return _altPUT;
    }
    
    protected Control createDialogArea(Composite parent)
    {
        Composite result = CommonControls.createComposite(parent, 2);
     
        getShell().setText(TPFLpexEditorResources.getMessage("MISSING_PUT")); //$NON-NLS-1$
        
        CommonControls.createLabel(result, NLS.bind(TPFLpexEditorResources.getMessage("MISSING_PUT_QUESTION"), TPFLSHSupport.getPutString(_level)), 2); //$NON-NLS-1$
        
        CommonControls.createLabel(result, "", 2); //$NON-NLS-1$

        // Adds the radio and combo only when at least one level was found; open() returns before
        // this when none is.
        loadPutLevels(result);

        CommonControls.createRadioButton(result, 
                NLS.bind(TPFLpexEditorResources.getMessage("MISSING_PUT_IGNORE"), TPFLSHSupport.getPutString(_level)), 2); //$NON-NLS-1$
        
        CommonControls.createLabel(result, ""); //$NON-NLS-1$

        _remember = CommonControls.createCheckbox(result, 
                NLS.bind(TPFLpexEditorResources.getMessage("MISSING_PUT_REMEMBER"), TPFLSHSupport.getPutString(_level)), 2); //$NON-NLS-1$

        // A null event just syncs the combo's enabled state with the radio at start.
        widgetSelected(null);        
 
        return result;
    }

    private void loadPutLevels(Composite parent)
    {
        if(_levels.size() > 0)
        {
            _putLevelRadio = CommonControls.createRadioButton(parent, 
                    TPFLpexEditorResources.getMessage("MISSING_PUT_ALT_PUT")); //$NON-NLS-1$
            _putLevelRadio.addSelectionListener(this);
            
            _putLevels = CommonControls.createCombo(parent, true);
                        
            for (String level : _levels)
            {
                _putLevels.add(level);
            }
            
            _putLevels.select(0);
        }
    }

    public void widgetDefaultSelected(SelectionEvent e)
    {
    	widgetSelected(e);
    }

    public void widgetSelected(SelectionEvent e)
    {
        // okPressed reads the combo's enabled state to tell an alternate choice from ignore.
        _putLevels.setEnabled(_putLevelRadio.getSelection());
    }

    @Override
    protected void okPressed()
    {
    	// Rebuilds the list of levels that have bundles before the choice is stored.
    	initLevels();
    	
        if (_remember.isEnabled() && _remember.getSelection())
        {
            if(_putLevels.isEnabled())
            {
                _selectedLevel.put(_level, Integer.parseInt(_putLevels.getText()));
            }
            else
            {
                // -1 records ignore, so later getAlternatePut calls return -1 for this level.
                _selectedLevel.put(_level, -1);
            }
            _rememberSetting.add(_level);
        }
        else
        {
            if(_putLevels.isEnabled())
            {
                // Without remembering, the choice lives only in this instance and is lost with it.
                _altPUT = Integer.parseInt(_putLevels.getText());
            }
        }

        
        super.okPressed();
    }
	
    private void initLevels()
    {
    	_levels = new ArrayList<String>();
    	
		Bundle bundle;
		String helpFile;
		
		// Check which help plugins exist.
		for(int i=0;i<100;i++)
		{
			helpFile = TPFLSHSupport.getASMHelpFileName(i, _systemLevel);
	       	bundle = TPFLSHSupport.getBundle(helpFile, i, _systemLevel);
	        if(bundle!=null)
	        {
	        	_levels.add(TPFLSHSupport.getPutString(i));
	        }
		}    	
    }

    public int open()
    {
    	initLevels();
    	
        // No alternate level exists, so the dialog is never shown.
        if (_levels.size() == 0)
        {
            return Window.CANCEL;
        }
        else if (!_rememberSetting.contains(_level))
        {
            return super.open();
        }
        else
        {
            // Remembered choice: report OK without showing, and the caller reads getAlternatePut.
            return Window.OK;
        }
    }

}
