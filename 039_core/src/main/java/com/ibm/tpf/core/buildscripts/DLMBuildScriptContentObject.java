/*
 * Holds the values of a DLM build script, either read from a build script file or copied from the
 * DLM and side-deck dialog composites. The file constructor passes the path to the superclass and
 * sets parseFromFile; the composite constructor stores the composites and clears it.
 * parseFromComposite fills the inherited fields, including the DLM and CSTRTD versions. Unlike the
 * DLL variant, it sets no TARGETDSD or delete-PDS value.
 */
package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.DLMComposite;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;

public class DLMBuildScriptContentObject extends BuildScriptContentObject
{
    // buildscript file is created or edited from dialogs
    private DLMComposite dlmComposite;
    private SideDeckComposite sideDeckComposite;

    public DLMBuildScriptContentObject(ConnectionPath buildScriptFile)
    {
        super(buildScriptFile);
        parseFromFile = true;
    }
    
    public DLMBuildScriptContentObject(DLMComposite dlmComposite, SideDeckComposite sideDeckComposite)
    {
        this.dlmComposite = dlmComposite;
        this.sideDeckComposite = sideDeckComposite;
        parseFromFile = false;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.buildscripts.BuildScriptContentObject#parseFromComposite()
     */
    protected boolean parseFromComposite()
    {
        // With either composite missing, nothing is copied and false is returned.
        if(dlmComposite == null || sideDeckComposite == null)
        {
            return false;
        }
                
        //DLMVERSION(xxx)
        //CSTRTDV(sssss)   
        //INPUT(*.c,DASD00)   
        //SYSLIB(BCTL.CPP,BSSC.CPP,CINT,VPF.TTT.CPP)   
        //OBJLIB(TPFDF.LIB(CINTTPFTPF))   
        
        dlmVersion = dlmComposite.getDLMVersion();
        CSTRTDVersion = dlmComposite.getCSTRTDVersion();
        target = dlmComposite.getOutputLocation();
        inputs = dlmComposite.getInputList();
        objlib = dlmComposite.getOBJLIB();
        stubs = dlmComposite.getSTUBS();
        syslib = dlmComposite.getSYSLIB();
        prelink = dlmComposite.getPreLinkOptions();
        link = dlmComposite.getLinkOptions();
        // Side-deck input and concatenation come from the second composite; everything else comes
        // from the DLM composite.
        dsdInput = sideDeckComposite.getDSDInput();
        dsd = sideDeckComposite.getDSDConcat();
        return true;
    }

}
