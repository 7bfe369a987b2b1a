/*
 * Produces the text of a DLL build script in a fixed keyword order, from one of two sources.
 * createNew reads a DLL content object filled by the dialogs, and parseBSCFile reads the content
 * of an existing BSC file. The createFromExistingBSC flag, set by each constructor, records which
 * source applies, and getOverridingFilename and validate act only in BSC mode. Each private helper
 * wraps one content-object value in its keyword, such as TARGET(...), or hands a list to the
 * inherited concatList. generate itself only delegates to the superclass.
 */
package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.ui.composites.BSCBuildScriptComposite;
import com.ibm.tpf.core.ui.composites.SideDeckComposite;
import com.ibm.tpf.core.ui.composites.TPFDLLComposite;
import com.ibm.tpf.core.util.IFileContentGenerator;

import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.rse.services.clientserver.messages.SystemMessageException;

public class DLLBuildScriptGenerator extends AbstractBuildScriptGeneratorForBSCFile
implements IFileContentGenerator, IBuildScriptConstants
{
    /**
     * Source of every value that createNew reads; set by the composite and shared-object
     * constructors and left null by the BSC constructor.
     */
    private DLLBuildScriptContentObject dllScriptObj;
    
    /**
     * NOTE: we need to "parse" the dll and sidedeck composites, like projects files 
     *       loaded off the host, in order for the content object to extract all the 
     *       lines so that the buildscript generator to generate the buildscript file
     *       in the proper ordering.  
     * @param dllComposite
     * @param sideDeckComposite
     */
    public DLLBuildScriptGenerator(TPFDLLComposite dllComposite, 
            SideDeckComposite sideDeckComposite)
    {
        createFromExistingBSC = false;
        // The content object is parsed right away, so its fields hold the dialog values before
        // createNew reads them through the helpers below.
        dllScriptObj = new DLLBuildScriptContentObject(dllComposite, sideDeckComposite);
        dllScriptObj.parse();
    }

    public DLLBuildScriptGenerator(BSCBuildScriptComposite bscComposite, 
                                          BSCBuildScriptContentObject bscFileContent)
    {
        this.bscComposite = bscComposite;
        // BSC mode: content comes from the stored BSC content object, and dllScriptObj is not
        // assigned.
        createFromExistingBSC = true;
        setBSCFileContentObject(bscFileContent);
    }
    
    /**
     * @param dllScriptObj content object shared with other generators, i.e. the buildscript file generator
     */
    public DLLBuildScriptGenerator(DLLBuildScriptContentObject dllScriptObj)
    {
        // Unlike the composite constructor, this one makes no parse() call; the shared object is
        // read with whatever values it already holds.
        this.dllScriptObj = dllScriptObj;
        createFromExistingBSC = false;
    }

    /* (non-Javadoc)
     * @see com.ibm.tpf.core.buildscripts.AbstractBuildScriptGeneratorForBSCFile#generate(com.ibm.tpf.core.model.AbstractTPFMenuEditorResource, com.ibm.tpf.core.model.AbstractTPFMenuEditorResource)
     */
    public boolean generate(AbstractTPFMenuEditorResource originalResource,
                                   AbstractTPFMenuEditorResource dllFile)
            throws SystemMessageException
    {
        return super.generate(originalResource, dllFile);
    }

    /**
     * use this method when created from dll and sidedeck dialogs
     */
    protected String createNew()
    {
        // Lines are added in this order: DLLVERSION, CSTDLL, inputs, SYSLIB, OBJLIB, STUBS,
        // TARGET, TARGETDSD, PRELINK, LINK, the optional BBS_DeletePDS flag, then DSDINPUT and
        // DSD. Single-value lines get an explicit line feed here, while list results from
        // concatList are appended as returned, with no line feed added.
        String fileContent = "";
        
        //DLLVERSION(DLLLOADER)
        fileContent += getDLLVersion() + "\n";
        
        //CSTDLL(CSTRTDV1R1M0)
        fileContent += getCSTDLLVersion() + "\n";
        
        String concatString = getInputs();
        if(concatString.length() > 0)
        {
            fileContent += concatString;
        }
        
        concatString = getSYSLIB();
        if(concatString.length() > 0)
        {
            fileContent += concatString;
        }
        
        concatString = getOBJLIB();
        if(concatString.length() > 0)
        {
            fileContent += concatString;
        }
        
        concatString = getSTUBS();
        if(concatString.length() > 0)
        {
            fileContent += concatString;
        }
        
        // TARGET and TARGETDSD are always written, even with an empty value; for example, an empty
        // target yields the line TARGET().
        fileContent += getOutputLoc() + "\n";
        
        fileContent += getOutputLocDSD() + "\n";
        
        concatString = getPreLink();
        if(concatString.length() > 0)
        {
            fileContent += concatString + "\n";
        }
        
        concatString = getLink();
        if(concatString.length() > 0)
        {
            fileContent += concatString + "\n";
        }
        
        // BBS_DeletePDS is a bare keyword with no value and is emitted only when the content
        // object's delete-PDS flag is true.
        if(deletePDS())
        {
            fileContent += "BBS_DeletePDS\n";
        }
        
        concatString = getDSDInput();
        if(concatString.length() > 0)
        {
            fileContent += concatString;
        }
        
        concatString = getDSDConcat();
        if(concatString.length() > 0)
        {
            fileContent += concatString;
        }
        
        return fileContent;
    }

    /**
     * Wraps the stored version as it is, so a version of DLLLOADER gives DLLVERSION(DLLLOADER).
     */
    private String getDLLVersion()
    {
        return "DLLVERSION(" + dllScriptObj.getDLLVersion() + ")";
    }
    
    private String getCSTDLLVersion()
    {
        return "CSTDLL(" + dllScriptObj.getCSTDLLVersion() + ")";
    }

    private String getInputs()
    {
        // Inputs go through the one-argument concatList with no keyword argument, unlike SYSLIB,
        // OBJLIB, STUBS, DSDINPUT and DSD.
        return concatList(dllScriptObj.getInputs());
    }
    
    private String getSYSLIB()
    {
        return  concatList(dllScriptObj.getSYLIB(), "SYSLIB");
    }
    
    private String getOBJLIB()
    {
        return  concatList(dllScriptObj.getOBJLIB(), "OBJLIB");
    }
    
    private String getSTUBS()
    {
        return  concatList(dllScriptObj.getSTUBS(), "STUBS");
    }
 
    private String getOutputLoc()
    {
        return "TARGET(" + dllScriptObj.getTarget() + ")";
    }

    private String getOutputLocDSD()
    {
        return "TARGETDSD(" + dllScriptObj.getTargetDSD() + ")";
    }

    private String getPreLink()
    {
        // Wraps the stored prelink options as given, so a value of B 'MAPORDER' becomes PRELINK(B
        // 'MAPORDER').
        return "PRELINK(" + dllScriptObj.getPrelink() + ")";
    }

    private String getLink()
    {
        return "LINK(" + dllScriptObj.getLink() + ")";
    }

    private boolean deletePDS()
    {
        return dllScriptObj.isBbsDeletePDS();
    }

    private String getDSDInput()
    {
        return concatList(dllScriptObj.getDSDInput(), "DSDINPUT");
    }

    private String getDSDConcat()
    {
        return concatList(dllScriptObj.getDSD(), "DSD");
    }

   
    /**
     * builds the buildscript content from the BSC file content, with the lines:
     * 
     * name of module
     * module version      (DLLVERSION)
     * cst version         (CSTDLL)
     * inputs              (INPUT)
     * syslibs             (SYSLIB)
     * objlibs             (OBJLIB)
     * stubs               (STUBS)
     * output location     (TARGET)
     * sidedeck location   (TARGETDSD)
     * prelink and link options, sidedeck inputs and concatenation
     * 
     * return a String, including control chars for line feed
     */
    protected String parseBSCFile() throws SystemMessageException
    {
        // Text is built only when BSC content is present; otherwise a TPFC5102 plugin message is
        // thrown instead of returning partial text.
        String fileContent = "";
        
        BSCBuildScriptContentObject bscFileContent = getBSCFileContentObject();
        if(bscFileContent != null)
        {
            // The module-type check runs before any line is built, so a mismatch surfaces as a
            // SystemMessageException and no content is produced.
            SystemMessage msg = validateModuleType(1);
            if(msg != null)
            {
                throw new SystemMessageException(msg);
            }
            
            // Stays null and is passed unchanged to every helper below that takes a project-file
            // object.
            BuildScriptConfigFileContentObject projFileContentObj = null;
    
            
            // set heading info
            setModuleNameFromBSC(bscFileContent.getModuleName());
            
            // setModuleNameFromBSC must store the module name above before getModuleNameFromBSC
            // reads it back as the first line, ahead of the keyword lines.
            fileContent += getModuleNameFromBSC() + "\n";
            fileContent += getModuleVersion("DLLVERSION", bscFileContent, projFileContentObj)+ "\n";
            fileContent += getCSTVersion("CSTDLL", projFileContentObj) + "\n";
                        
            String concatString = getInputs(bscFileContent);
            if(concatString.length() > 0)
            {
                fileContent += concatString;
            }
            
            concatString = getSYSLIB(projFileContentObj);
            if(concatString.length() > 0)
            {
                fileContent += concatString;
            }
            
            concatString = getOBJLIB(projFileContentObj);
            if(concatString.length() > 0)
            {
                fileContent += concatString;
            }
            
            concatString = getSTUBS(bscFileContent, projFileContentObj);
            if(concatString.length() > 0)
            {
                fileContent += concatString;
            }
            
            fileContent += getOutputLoc(projFileContentObj) + "\n";
            
            // Unlike createNew, this path writes the TARGETDSD line only when it is non-empty, and
            // it emits no BBS_DeletePDS line.
            String temp = getOutputLocDSD(projFileContentObj);
            if(temp.length() > 0)
            {
                fileContent += temp + "\n";
            }
            
            concatString = getPreLink(projFileContentObj);
            if(concatString.length() > 0)
            {
                fileContent += concatString + "\n";
            }
            
            concatString = getLink(projFileContentObj);
            if(concatString.length() > 0)
            {
                fileContent += concatString + "\n";
            }
            
            concatString = getDSDInput(bscFileContent, projFileContentObj);
            if(concatString.length() > 0)
            {
                fileContent += concatString;
            }
            
            concatString = getDSDConcat(projFileContentObj);
            if(concatString.length() > 0)
            {
                fileContent += concatString;
            }
            
            return fileContent;
        }
        else
        {
            // no BSC file content available
            SystemMessage msg = TPFCorePlugin.getDefault().getPluginMessage("TPFC5102");
            throw new SystemMessageException(msg);
        }
    }
    
    /**
     * returns the module name from the BSC file when created from an existing
     * BSC file, otherwise null
     * @throws SystemMessageException 
     */
    public String getOverridingFilename() throws SystemMessageException
    {  
        String filename = null;
        if(createFromExistingBSC)
        {
            filename = getModuleNameFromBSC();
        }

        return filename;
    }

    public SystemMessage validate()
    {
        SystemMessage msg = null;
        // Only BSC mode is checked, repeating the module-type test done in parseBSCFile; the
        // dialog modes always return null.
        if(createFromExistingBSC)
        {
            // make sure we haven't changed the module type
            msg = validateModuleType(1);
        }
        return msg;
    }
}
