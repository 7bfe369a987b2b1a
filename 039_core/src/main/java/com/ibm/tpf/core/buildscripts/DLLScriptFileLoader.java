/*
 * Reads a DLL build script file into a DLL content object and pushes its values into the DLL and
 * side-deck composites so the dialogs show them. load() creates the content object from the stored
 * file path and parses it. It calls load(BuildScriptContentObject) only when parsing succeeds.
 * That second method can also be called on its own with an object parsed elsewhere.
 */
package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
import com.ibm.tpf.core.ui.composites.TPFDLLComposite;

public class DLLScriptFileLoader implements IBuildScriptConstants
{
    private TPFDLLComposite dllComposite;
    private SideDeckComposite sideDeckComposite;
    private ConnectionPath dllFile;

    /**
     * constructor.
     * 
     * @param dllComposite
     * @param sideDeckComposite
     * @param dllFile the dll build script file from which to load contents UPON DEMAND!!!
     */
    public DLLScriptFileLoader(TPFDLLComposite dllComposite, 
            SideDeckComposite sideDeckComposite, ConnectionPath dllFile)
    {
        this.dllComposite = dllComposite;
        this.sideDeckComposite = sideDeckComposite;
        this.dllFile = dllFile;
    }

    public BuildScriptContentObject load()
    {
        if (dllFile == null)
        {
            // With no file there is nothing to show, so callers get null rather than an empty
            // content object.
            return null;
        }

        // get content of the file
        BuildScriptContentObject dllScriptObj = new DLLBuildScriptContentObject(dllFile);
        
        if(dllScriptObj != null)
        {
            if(dllScriptObj.parse())
            {
                load(dllScriptObj);
            }
        }
        // The object is returned even when parse() fails; in that case the composites keep their
        // previous values.
        return dllScriptObj;
    }
    
    public boolean load(BuildScriptContentObject dllScriptObj)
    {
        // Both composites receive values, so if either is missing the copy is skipped and false is
        // returned.
        if (dllComposite == null || sideDeckComposite == null)
        {
            return false;
        }
                
        // give to the dllcomposite and sidedeckcomposite so that they can update GUI
        dllComposite.setDLLVersion(dllScriptObj.getDLLVersion());
        dllComposite.setCSTDLLVersion(dllScriptObj.getCSTDLLVersion());
        dllComposite.setInputs(dllScriptObj.getInputs());
        dllComposite.setSYSLIB(dllScriptObj.getSYLIB());
        dllComposite.setOBJLIB(dllScriptObj.getOBJLIB());
        dllComposite.setSTUBS(dllScriptObj.getSTUBS());
        dllComposite.setOutputLocation(dllScriptObj.getTarget());
        dllComposite.setOutputDSD(dllScriptObj.getTargetDSD());
        dllComposite.setPreLinkOptions(dllScriptObj.getPrelink());
        dllComposite.setLinkOptions(dllScriptObj.getLink());
        dllComposite.setDeletePDS(dllScriptObj.isBbsDeletePDS());
        
        // The side-deck composite gets only the DSD input and concatenation lists.
        sideDeckComposite.setDSDInput(dllScriptObj.getDSDInput());
        sideDeckComposite.setDSDConcat(dllScriptObj.getDSD());
   
        return true;
    }
}
