package com.ibm.tpf.migration;

/**
 * Instances of this class extend class <code>BuildOptions</code>.
 * <p>
 *
 * The copy constructor takes over all values of another Build Options object. The first
 *    call to each of the add methods for the "other options" lists clears the copied list
 *    before adding, so that the copied entries are replaced rather than appended to.
 * <p>
 */
public class BuildOptionsExtender extends BuildOptions
{   
    // once the Assemble Other Options are set, the next time that method addAssembleOtherOptions
    // is called, this boolean is false, so the list is cleared out and the element is added; upon
    // subsequent calls, the boolean is true, so the element is added normally 
    private boolean          adjusted_assembleOtherOptions = false;

    // same use as adjusted_assembleOtherOptions, but for "additional options for C compiler only"
    private boolean          adjusted_cCOnlyOptions = false;

    // same use as adjusted_assembleOtherOptions, but for "C compiler other options"
    private boolean          adjusted_cOtherOptions = false;

    // same use as adjusted_assembleOtherOptions, but for "additional options for C++ compiler"
    private boolean          adjusted_cCPPOnlyOptions = false;
    
    /**
     * Takes over every value of to_copy. Plain values are assigned field by field, and lists go
     * through their setters. A field added to BuildOptions but not listed here keeps its default
     * in the copy. The getters whose results get toString() called on them must not return null,
     * or this throws NullPointerException.
     */
    public BuildOptionsExtender( BuildOptions to_copy )
    {
       conntype            = to_copy.conntype;
       hostname            = to_copy.hostname;
       name                = to_copy.name;
       path                = to_copy.path;
       project             = to_copy.project;
       userid              = to_copy.userid;
       
       // assemble options
       assembleButtonLevel            = to_copy.assembleButtonLevel;     
       // assembleTab Button
       assembleOutputFileName         = to_copy.assembleOutputFileName;
       assembleExclusionFileName      = to_copy.assembleExclusionFileName;
       assembleADATAAllocation        = to_copy.assembleADATAAllocation;
       assemblePrefix                 = to_copy.assemblePrefix;
       assembleSearchPath             = to_copy.assembleSearchPath;
       assembleADATA                  = to_copy.assembleADATA;
       assembleDEBUGINFO              = to_copy.assembleDEBUGINFO;
       assembleLIBMAC                 = to_copy.assembleLIBMAC;
       assembleTextFLAG               = to_copy.assembleTextFLAG;
       assembleTextXOBJECT            = to_copy.assembleTextXOBJECT;
       assembleOBJECT                 = to_copy.assembleOBJECT;
       assembleRENT                   = to_copy.assembleRENT;
       assembleXOBJECT                = to_copy.assembleXOBJECT;
       assembleTextLINECOUNT          = to_copy.assembleTextLINECOUNT;
       // assembleListTab
       assembleTextLIST               = to_copy.assembleTextLIST;
       assembleTextXREF               = to_copy.assembleTextXREF;
       assembleDXREF                  = to_copy.assembleDXREF;
       assembleESD                    = to_copy.assembleESD;
       assembleLIST                   = to_copy.assembleLIST;
       assembleRLD                    = to_copy.assembleRLD;
       assembleXREF                   = to_copy.assembleXREF;
       // assembleOtherOptions via set; see fields adjusted_assembleOtherOptions and addAssembleOtherOptions
       setAssembleOtherOptions( to_copy.getAssembleOtherOptions().toString() );
       assembleASMAOPT                = to_copy.assembleASMAOPT;

       // C compiler options
       // cButtonLevel
       cButtonLevel        = to_copy.cButtonLevel;
       // cCompilerTab
       cOutputFilename     = to_copy.cOutputFilename;
       cIncludePath        = to_copy.cIncludePath;
       cSystemIncludePath  = to_copy.cSystemIncludePath;
       cTEMPINCLocation    = to_copy.cTEMPINCLocation;
       cDefineMacros       = to_copy.cDefineMacros;
       cPPONLYFilename     = to_copy.cPPONLYFilename;
       cSEQM               = to_copy.cSEQM;
       cSEQN               = to_copy.cSEQN;
       cTextCSECT          = to_copy.cTextCSECT;
       cOptLevel           = to_copy.cOptLevel;
       cTEMPINC            = to_copy.cTEMPINC;
       cPPONLY             = to_copy.cPPONLY;
       cSEQNUMBER          = to_copy.cSEQNUMBER;
       cCSECT              = to_copy.cCSECT;
       cDLL                = to_copy.cDLL;
       cCALLBACKANY        = to_copy.cCALLBACKANY;
       cEXPORTALL          = to_copy.cEXPORTALL;
       cLONGNAME           = to_copy.cLONGNAME;
       cRENT               = to_copy.cRENT;
       cSTART              = to_copy.cSTART;
       cOPTIMIZE           = to_copy.cOPTIMIZE;
       // cListCompilerTab
       cListFilename       = to_copy.cListFilename;
       cAGGREGATE        = to_copy.cAGGREGATE;
       cATTRIBUTE        = to_copy.cATTRIBUTE;  
       cFULL = to_copy.cFULL;
       cOFFSET = to_copy.cOFFSET;
       cSHOWINC = to_copy.cSHOWINC;
       cXREF = to_copy.cXREF;           
       cEXPMAC = to_copy.cEXPMAC;
       cLIST = to_copy.cLIST;
       cSOURCE = to_copy.cSOURCE;
       // cDiagnosticsTab
       cACCURACY = to_copy.cACCURACY;
       cENUM = to_copy.cENUM;
       cEXTERN = to_copy.cEXTERN;
       cGENERAL = to_copy.cGENERAL;
       cGOTO = to_copy.cGOTO;
       cINIT = to_copy.cINIT;
       cPARM = to_copy.cPARM;
       cPORT = to_copy.cPORT;
       cPPCHECK = to_copy.cPPCHECK;
       cPPTRACE = to_copy.cPPTRACE;
       cTRUNC = to_copy.cTRUNC;
       cDiagALL = to_copy.cDiagALL;
       cDiagNONE = to_copy.cDiagNONE;
       cCLS = to_copy.cCLS;
       cCMP = to_copy.cCMP;
       cCND = to_copy.cCND;
       cCNV = to_copy.cCNV;
       cCNS = to_copy.cCNS;
       cCPY = to_copy.cCPY;
       cEFF = to_copy.cEFF;
       cENU = to_copy.cENU;
       cGNR = to_copy.cGNR;
       cGEN = to_copy.cGEN;
       cLAN = to_copy.cLAN;
       cPAR = to_copy.cPAR;
       cPOR = to_copy.cPOR;
       cPPC = to_copy.cPPC;
       cPPT = to_copy.cPPT;
       cREA = to_copy.cREA;
       cRET = to_copy.cRET;
       cTRD = to_copy.cTRD;
       cUND = to_copy.cUND;
       cVFT = to_copy.cVFT;      
       cUSE = to_copy.cUSE;
       // cDwarfTab
       cInfoALL = to_copy.cInfoALL;
       cInfoNONE = to_copy.cInfoNONE;
       cHOOK = to_copy.cHOOK;
       cSYM = to_copy.cSYM;
       cBLOCK = to_copy.cBLOCK;
       cLINE = to_copy.cLINE;
       cPATH = to_copy.cPATH;
       cCHECKOUT = to_copy.cCHECKOUT;
       cINFO = to_copy.cINFO;
       cTEST = to_copy.cTEST;
       // cOtherOptionTab via set, because it's a string list
       setCOtherOptions( to_copy.getCOtherOptions().toString() );
       setCPPOnlyOtherOptions( to_copy.getCPPOnlyOtherOptions().toString() );
       setCOnlyOtherOptions( to_copy.getCOnlyOtherOptions().toString() );
              
       // lsetOptions
       lsetSystem        = to_copy.lsetSystem;
       // lsetJCLTab via set, because it's a string list
       setLSetJCLFile(to_copy.getLsetJCLFiles());
       setLsetLoadmod(to_copy.getLsetLoadmod());
       // lsetObjLibNameTab via set, because it's a string list
       setLsetObjLib(to_copy.getLsetObjLib());
       // lsetLoadsetNameTab via set, because it's a string list
       setlsetLoadset(to_copy.getLsetLoadset());
       // lsetAdataTab via set, because it's a string list
       setLsetAdataHFS(to_copy.getLsetAdataHFS().toString());
     
       // binder - dll options
       dllObjectType    = to_copy.dllObjectType;
       dllProjectFile   = to_copy.dllProjectFile;
       dllVersion           = to_copy.dllVersion;
       dllCSTDLLVersion     = to_copy.dllCSTDLLVersion;
       dllOutputPDS         = to_copy.dllOutputPDS;
       // dllImportTab via set, because it's a string list
       setDllInput(to_copy.getDllInput());
       setDllObjLib(to_copy.getDllObjlib());
       setDllSysLib(to_copy.getDllSyslib());
       dlmObjectType    = to_copy.dlmObjectType;
       dlmProjectFile   = to_copy.dlmProjectFile;
       dlmVersion           = to_copy.dlmVersion;
       dlmCSTDLLVersion     = to_copy.dlmCSTDLLVersion;
       dlmOutputPDS         = to_copy.dlmOutputPDS;
       // dlmImportTab via set, because it's a string list
       setDlmInput(to_copy.getDlmInput());
       setDlmObjLib(to_copy.getDlmObjlib());
       setDlmSysLib(to_copy.getDlmSyslib());
       llmObjectType    = to_copy.llmObjectType;
       llmProjectFile   = to_copy.llmProjectFile;
       llmVersion           = to_copy.llmVersion;
       llmCSTDLLVersion     = to_copy.llmCSTDLLVersion;
       llmOutputPDS         = to_copy.llmOutputPDS;
       // llmImportTab via set, because it's a string list
       setLlmInput(to_copy.getLlmInput());
       setLlmObjLib(to_copy.getLlmObjlib());
       setLlmSysLib(to_copy.getLlmSyslib());
    }
    
    // first call clears the copied list before adding
    public void addAssembleOtherOptions(String line)
    {
        // Replace-then-append rule. If the copied list is [A, B], add(C) gives [C] and a further
        // add(D) gives [C, D]. If add is never called, the copied list is kept as is. The flag is
        // never reset for this instance.
        if (adjusted_assembleOtherOptions)
        	super.addAssembleOtherOptions(line);
        else
        {
            // The flag is set only after the superclass add returns. If that add throws, the next
            // call clears the list again.
            clearAssembleOtherOptions();
            super.addAssembleOtherOptions(line);
            adjusted_assembleOtherOptions = true;
        }
    }

    // first call clears the copied list before adding
    public void addCOnlyOtherOptions(String line_fragment)
    {
        // Same replace-then-append rule as addAssembleOtherOptions, for the C only options list.
        if (adjusted_cCOnlyOptions)
            super.addCOnlyOtherOptions(line_fragment);
        else
        {
            clearCOnlyOtherOptions();
            super.addCOnlyOtherOptions(line_fragment);
            adjusted_cCOnlyOptions = true;
        }
    }

    // first call clears the copied list before adding
    public void addCOtherOptions(String line)
    {
        // Same replace-then-append rule as addAssembleOtherOptions, for the C other options list.
        if (adjusted_cOtherOptions)
        	super.addCOtherOptions(line);
        else
        {
            clearCOtherOptions();
            super.addCOtherOptions(line);
            adjusted_cOtherOptions = true;
        }
    }
    
    // first call clears the copied list before adding
    public void addCPPOnlyOtherOptions(String line_fragment)
    {
        // Same replace-then-append rule as addAssembleOtherOptions, for the C++ only options list.
        if (adjusted_cCPPOnlyOptions)
            super.addCPPOnlyOtherOptions(line_fragment);
        else
        {
            clearCPPOnlyOtherOptions();
            super.addCPPOnlyOtherOptions(line_fragment);
            adjusted_cCPPOnlyOptions = true;
        }
    }    
}
