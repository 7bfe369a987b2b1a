package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
import com.ibm.tpf.core.ui.composites.TPFDLLComposite;

/**
 * Copies build settings from a project file into the DLL and side deck composites. Inputs, DSD
 * input and the delete-PDS flag are never touched here.
 */
public class DLLProjectFileLoader implements IBuildScriptProjectFileLoader
{
    private TPFDLLComposite dllComposite;
    private SideDeckComposite sideDeckComposite;
    private ConnectionPath projectFile;

    /**
     * constructor.
     * 
     * @param dllComposite
     * @param sideDeckComposite
     * @param projectFile the project file from which to load contents
     */
    public DLLProjectFileLoader(TPFDLLComposite dllComposite, 
            SideDeckComposite sideDeckComposite, ConnectionPath projectFile)
    {
        this.dllComposite = dllComposite;
        this.sideDeckComposite = sideDeckComposite;
        this.projectFile = projectFile;
    }

    /**
     * loads the context of the project file into the DLL and SideDeck composites
     */
    public void load()
    {
        // Without a project file, the composites keep their current values.
        if (projectFile == null)
        {
            return;
        }
        
        // clear the destination composites before loading new values
        dllComposite.setSYSLIB(null);
        dllComposite.setOBJLIB(null);
        dllComposite.setOutputLocation("");
        dllComposite.setOutputDSD("");
        dllComposite.setPreLinkOptions("");
        dllComposite.setLinkOptions("");
        sideDeckComposite.setDSDConcat(null);

        BuildScriptConfigFileContentObject projFileContentObj =
                                          new BuildScriptConfigFileContentObject(projectFile);
        // A new expression never yields null, so parse always runs.
        if (projFileContentObj != null)
        {
            // The parse result is not checked. The getters below are read whether or not parsing
            // succeeded.
            projFileContentObj.parse();
        }

        // set the DLL composite values
        dllComposite.setSYSLIB(projFileContentObj.getSYLIB());
        dllComposite.setOBJLIB(projFileContentObj.getOBJLIB());
        dllComposite.setOutputDSD(projFileContentObj.getTargetDSD());
        dllComposite.setOutputLocation(projFileContentObj.getTarget());
        dllComposite.setPreLinkOptions(projFileContentObj.getPrelink());
        dllComposite.setLinkOptions(projFileContentObj.getLink());
        dllComposite.setCSTDLLVersion(projFileContentObj.getCSTDLLVersion());
        dllComposite.setDLLVersion(projFileContentObj.getDLLVersion());
        dllComposite.setSTUBS(projFileContentObj.getSTUBS());

        // set the SideDeck composite values
        sideDeckComposite.setDSDConcat(projFileContentObj.getDSD());
    }
}
