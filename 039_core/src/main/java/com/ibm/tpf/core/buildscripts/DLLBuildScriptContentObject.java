/*
 * Holds the values of a DLL build script, either read from a host build script file or taken from
 * the DLL and side-deck dialog composites. The file constructor passes the path to the superclass
 * and sets the inherited parseFromFile flag. The composite constructor stores both composites and
 * clears that flag. parseFromComposite then copies each dialog value into the inherited fields
 * that the generators and loaders read back.
 */
package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
import com.ibm.tpf.core.ui.composites.TPFDLLComposite;

public class DLLBuildScriptContentObject extends BuildScriptContentObject
{
    //buildscript file is created or edited from dialogs
    private TPFDLLComposite dllComposite;
    private SideDeckComposite sideDeckComposite;
    
    public DLLBuildScriptContentObject(ConnectionPath buildScriptFile)
    {
        super(buildScriptFile);
        parseFromFile = true;
    }
    
    public DLLBuildScriptContentObject(TPFDLLComposite dllComposite, 
            SideDeckComposite sideDeckComposite)
    {
        this.dllComposite = dllComposite;
        this.sideDeckComposite = sideDeckComposite;
        parseFromFile = false;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.buildscripts.BuildScriptContentObject#parseFromComposite()
     */
    protected boolean parseFromComposite()
    {
        // Values come from both composites, so with either one missing the method returns false
        // and leaves every field untouched.
        if(dllComposite == null || sideDeckComposite == null)
        {
            return false;
        }
        
        //the composites supply the values for lines such as:
        //DLLVERSION(DLLLOADER)
        //CSTDLL(CSTRTDV1R1M0)
        //TARGET(VPF.BSSB.DLL(&PATH))
        //TARGETDSD(VPF.BSSL)
        //BBS_DeletePDS
        //INPUT(*.c,DASD00)
        //INPUT(*.c,DASD00)
        //SYSLIB(BCTL.CPP,BSSC.CPP,CINT,VPF.BSSC.CPP)
        //OBJLIB(TPFDF.LIB(CINTTPFTPF))
        //PRELINK(B 'MAPORDER')
        //LINK(0004000)
        //DSDINPUT(bbnsdsd.c)
        //DSD(EAR.DSD(ARB))
        //DSD(ARC.DSD(ARB,ARC))
        
        dllVersion = dllComposite.getDLLVersion();
        CSTDLLVersion = dllComposite.getCSTDLLVersion();
        target = dllComposite.getOutputLocation();
        targetDSD = dllComposite.getOutputDSD();
        bbsDeletePDS = dllComposite.deletePDS();
        inputs = dllComposite.getInputs(); 
        objlib = dllComposite.getOBJLIB();
        stubs = dllComposite.getSTUBS(); 
        syslib = dllComposite.getSYSLIB();
        prelink = dllComposite.getPreLinkOptions();
        link = dllComposite.getLinkOptions();
        // Only the side-deck input and concatenation come from the side-deck composite; every
        // other field, including the delete-PDS flag, is read from the DLL composite.
        dsdInput = sideDeckComposite.getDSDInput();
        dsd = sideDeckComposite.getDSDConcat();
        
        return true;
    }

}
