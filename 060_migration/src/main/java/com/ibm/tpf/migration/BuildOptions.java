/*
 * Collects the build settings for an assemble step, four groups of C compile settings and three
 * link targets plus a load set, then writes them into a DOM tree under a caller-supplied root
 * Element through MigrateHelper calls. Callers fill the fields directly or through the setters and
 * add methods, then call BuildXMLTree, which runs each Build method in a fixed order; each method
 * creates one entity element and hangs named value and item children under it. Text settings live
 * in StringBuffers that setters clear and refill in place, list settings live in ArrayLists that
 * add methods append to, and boolean flags decide which named items appear under each button
 * group. The connection fields conntype, userid, path, name, project and hostname go only to the
 * assemble and compile entities, not to the link targets.
 */
package com.ibm.tpf.migration;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;

public class BuildOptions {

	/**
	 * These identity fields default to the four-letter text "null", not to a null reference, and
	 * are passed as they stand to every assemble and compile entity, so an unset field shows up as
	 * that literal text.
	 */
	public String conntype = new String("null");
	public String hostname = new String("null");
	public String name = new String("null");
	public String path = new String("null");
	public boolean project = false;
	public String userid = new String("null");
	/**
	 * Only the exact values "FILE" or "PROJECT" (case-sensitive equals) add a level selection to
	 * the assemble entity; the empty default, or any other value, adds none.
	 */
	public String assembleButtonLevel = new String("");
	/**
	 * Text settings are StringBuffers whose setters clear and refill the same object, so the
	 * initial contents here are exactly what gets written when no setter is called, for example
	 * "&RX.o" for the output file name.
	 */
	protected StringBuffer assembleOutputFileName = new StringBuffer("&RX.o");
	/**
	 * The number passed here is only the initial capacity, so this buffer starts empty and writes
	 * an empty value unless a setter fills it; the same holds for every StringBuffer built with a
	 * number below.
	 */
	protected StringBuffer assembleExclusionFileName = new StringBuffer(64);
	protected StringBuffer assembleADATAAllocation = new StringBuffer("SPACE=(32000,(30,30))");
	protected StringBuffer assemblePrefix = new StringBuffer();
	protected StringBuffer assembleSearchPath = new StringBuffer(128);
	/**
	 * Assemble flags that default to true (ADATA, OBJECT and the five listing flags) emit their
	 * item in every build unless a caller clears them.
	 */
	public boolean assembleADATA = true;
	public boolean assembleDEBUGINFO = false;
	public boolean assembleLIBMAC = false;
	protected StringBuffer assembleTextFLAG = new StringBuffer("(0,ALIGN,CONT,RECORD,NOSUBSTR)");
	protected StringBuffer assembleTextXOBJECT = new StringBuffer(64);
	public boolean assembleOBJECT = true;
	public boolean assembleRENT = false;
	public boolean assembleXOBJECT = false;
	protected StringBuffer assembleTextLINECOUNT = new StringBuffer("60");
	protected StringBuffer assembleTextLIST = new StringBuffer("&RX.lst");
	protected StringBuffer assembleTextXREF = new StringBuffer("(SHORT,UNREFS)");
	public boolean assembleDXREF = true;
	public boolean assembleESD = true;
	public boolean assembleLIST = true;
	public boolean assembleRLD = true;
	public boolean assembleXREF = true;
	/**
	 * Private, and filled either whole by setAssembleOtherOptions or piece by piece by
	 * addAssembleOtherOptions, which leaves a trailing space after each piece.
	 */
	private StringBuffer assembleOtherOptions = new StringBuffer(64);
	protected StringBuffer assembleASMAOPT = new StringBuffer(64);
	/**
	 * One level value drives all four C entities: BuildC, BuildCList, BuildCDiagnostic and
	 * BuildCOther each test it separately against "FILE" and "PROJECT".
	 */
	public String cButtonLevel = new String("");
	protected StringBuffer cOutputFilename = new StringBuffer("&RX.o");
	protected StringBuffer cIncludePath = new StringBuffer(128);
	protected StringBuffer cSystemIncludePath = new StringBuffer(128);
	protected StringBuffer cTEMPINCLocation = new StringBuffer("./tempinc");
	protected StringBuffer cDefineMacros = new StringBuffer(64);
	protected StringBuffer cPPONLYFilename = new StringBuffer(64);
	/**
	 * The two sequence columns default to "73" and "80" and are written as separate text values;
	 * setCSEQMN replaces both at once.
	 */
	protected StringBuffer cSEQM = new StringBuffer("73");
	protected StringBuffer cSEQN = new StringBuffer("80");
	protected StringBuffer cTextCSECT = new StringBuffer();
	/**
	 * Written under the combo name Compile_Combo_Level rather than as a button, and defaults to
	 * the text "0".
	 */
	protected StringBuffer cOptLevel = new StringBuffer("0");
	public boolean cTEMPINC = true;
	public boolean cPPONLY = false;
	public boolean cSEQNUMBER = true;
	public boolean cCSECT = false;
	public boolean cDLL = false;
	public boolean cCALLBACKANY = false;
	public boolean cEXPORTALL = false;
	public boolean cLONGNAME = false;
	public boolean cRENT = false;
	public boolean cSTART = true;
	public boolean cOPTIMIZE = false;
	protected StringBuffer cListFilename = new StringBuffer("&RX.lst");
	public boolean cAGGREGATE = false;
	public boolean cATTRIBUTE = false;
	public boolean cFULL = false;
	public boolean cOFFSET = false;
	public boolean cSHOWINC = false;
	public boolean cXREF = false;
	public boolean cEXPMAC = false;
	public boolean cLIST = true;
	public boolean cSOURCE = false;
	public boolean cACCURACY = false;
	public boolean cENUM = false;
	public boolean cEXTERN = false;
	public boolean cGENERAL = false;
	public boolean cGOTO = false;
	public boolean cINIT = false;
	public boolean cPARM = false;
	public boolean cPORT = false;
	public boolean cPPCHECK = false;
	public boolean cPPTRACE = false;
	public boolean cTRUNC = false;
	/**
	 * The ALL and NONE flags are independent booleans; each one that is true emits its own item,
	 * and nothing here makes setting one clear the other.
	 */
	public boolean cDiagALL = false;
	public boolean cDiagNONE = false;
	public boolean cCLS = false;
	public boolean cCMP = false;
	public boolean cCND = false;
	public boolean cCNV = false;
	public boolean cCNS = false;
	public boolean cCPY = false;
	public boolean cEFF = false;
	public boolean cENU = false;
	public boolean cGNR = false;
	public boolean cGEN = false;
	public boolean cLAN = false;
	public boolean cPAR = false;
	public boolean cPOR = false;
	public boolean cPPC = false;
	public boolean cPPT = false;
	public boolean cREA = false;
	public boolean cRET = false;
	public boolean cTRD = false;
	public boolean cUND = false;
	public boolean cVFT = false;
	public boolean cUSE = false;
	public boolean cInfoALL = false;
	public boolean cInfoNONE = false;
	/**
	 * cHOOK is the only test-group flag that defaults to true, so the test group carries its item
	 * unless a caller turns it off.
	 */
	public boolean cHOOK = true;
	public boolean cSYM = false;
	public boolean cBLOCK = false;
	public boolean cLINE = false;
	public boolean cPATH = false;
	/**
	 * These three flags are written last in BuildCDiagnostic, each into a group created earlier in
	 * that method (checkout, info and test).
	 */
	public boolean cCHECKOUT = false;
	public boolean cINFO = false;
	public boolean cTEST = false;
	/**
	 * The shared C options are written on their own and also joined after each language-specific
	 * buffer in BuildCOther.
	 */
	private StringBuffer cOtherOptions = new StringBuffer(128);
	private StringBuffer cppOnlyOtherOptions = new StringBuffer(64);
	private StringBuffer cOnlyOtherOptions = new StringBuffer(64);
	/**
	 * The load set system name is written both as the combo value and as its only list item.
	 */
	protected StringBuffer lsetSystem = new StringBuffer();
	/**
	 * Each list is a raw ArrayList that the Build methods cast element by element to String, so
	 * anything else added through a setter list or a getter causes a ClassCastException when the
	 * tree is built; the capacity of 20 is a starting size, not a limit.
	 */
	private ArrayList lsetJCLFiles = new ArrayList(20);
	private ArrayList lsetLoadmod = new ArrayList(20);
	private ArrayList lsetObjlib = new ArrayList(20);
	private ArrayList lsetLoadset = new ArrayList(20);
	private StringBuffer lsetAdataHFS = new StringBuffer(64);
	/**
	 * The DLL, DLM and LLM groups have the same shape: five text settings and three string lists,
	 * each written by its own Build method without the connection fields.
	 */
	protected StringBuffer dllObjectType = new StringBuffer();
	protected StringBuffer dllProjectFile = new StringBuffer(64);
	protected StringBuffer dllVersion = new StringBuffer();
	protected StringBuffer dllCSTDLLVersion = new StringBuffer();
	protected StringBuffer dllOutputPDS = new StringBuffer();
	private ArrayList dllInput = new ArrayList(20);
	private ArrayList dllObjlib = new ArrayList(20);
	private ArrayList dllSyslib = new ArrayList(20);
	protected StringBuffer dlmObjectType = new StringBuffer();
	protected StringBuffer dlmProjectFile = new StringBuffer(64);
	protected StringBuffer dlmVersion = new StringBuffer();
	protected StringBuffer dlmCSTDLLVersion = new StringBuffer();
	protected StringBuffer dlmOutputPDS = new StringBuffer();
	private ArrayList dlmInput = new ArrayList(20);
	private ArrayList dlmObjlib = new ArrayList(20);
	private ArrayList dlmSyslib = new ArrayList(20);
	protected StringBuffer llmObjectType = new StringBuffer();
	protected StringBuffer llmProjectFile = new StringBuffer(64);
	protected StringBuffer llmVersion = new StringBuffer();
	protected StringBuffer llmCSTDLLVersion = new StringBuffer();
	protected StringBuffer llmOutputPDS = new StringBuffer();
	private ArrayList llmInput = new ArrayList(20);
	private ArrayList llmObjlib = new ArrayList(20);
	private ArrayList llmSyslib = new ArrayList(20);

	/**
	 * Runs the Build methods one after another on the same root: assemble, the four C compile
	 * groups, then DLL, DLM, LLM and the load set. Each call creates a new entity, so calling this
	 * twice on one root adds a second full set rather than replacing the first.
	 */
	public void BuildXMLTree(Element root) {
		BuildAssemble(root);
		BuildC(root);
		BuildCList(root);
		BuildCDiagnostic(root);
		BuildCOther(root);
		BuildDLL(root);
		BuildDLM(root);
		BuildLLM(root);
		BuildLSET(root);
	}

	/**
	 * Writes the assemble entity: an optional level selection, the text settings as values, then
	 * three button groups whose items appear only for flags that are true.
	 */
	public void BuildAssemble(Element root) {
		Element entityID = MigrateHelper.CreateNewElementEntityIDwithParms(root, "com.ibm.tpf.core.assemble",
				this.conntype, this.userid, this.path, this.name, this.project, this.hostname);
		// The FILE and PROJECT branches use different group names, so the written level choice
		// depends on which of the two strings matched.
		if (this.assembleButtonLevel.equals("FILE")) {
			Element button = MigrateHelper.CreateNewElementItemName(entityID, "File_Buttons_Level_Select");
			MigrateHelper.CreateNewElementItemName(button, "File_Button_Level_File");
		} else if (this.assembleButtonLevel.equals("PROJECT")) {
			Element button = MigrateHelper.CreateNewElementItemName(entityID, "Project_Buttons_Level_Select");
			MigrateHelper.CreateNewElementItemName(button, "Project_Button_Level_Project");
		}
		MigrateHelper.CreateNewElementItemValue(entityID, "Assemble_Text_Output_Filename", this.assembleOutputFileName);
		MigrateHelper.CreateNewElementItemValue(entityID, "Assemble_Text_Exclusion_Filename", this.assembleExclusionFileName);
		MigrateHelper.CreateNewElementItemValue(entityID, "Assemble_Text_ADATA_Allocation", this.assembleADATAAllocation);
		MigrateHelper.CreateNewElementItemValue(entityID, "Assemble_Text_Temp_Dataset_Prefix", this.assemblePrefix);
		MigrateHelper.CreateNewElementItemValue(entityID, "Assemble_Text_Search_Path", this.assembleSearchPath);
		// The group element is created even when all three of its flags are false, so an empty
		// group is still written; the same holds for every button group in this class.
		Element fileButtons = MigrateHelper.CreateNewElementItemName(entityID, "Assemble_Buttons_File_Management");
		if (this.assembleADATA)
			MigrateHelper.CreateNewElementItemName(fileButtons, "Assemble_Button_Generate_ADATA");
		if (this.assembleDEBUGINFO)
			MigrateHelper.CreateNewElementItemName(fileButtons, "Assemble_Button_Generate_Debug_Info");
		if (this.assembleLIBMAC)
			MigrateHelper.CreateNewElementItemName(fileButtons, "Assemble_Button_LIBMAC");
		MigrateHelper.CreateNewElementItemValue(entityID, "Assemble_Text_Flag", this.assembleTextFLAG);
		MigrateHelper.CreateNewElementItemValue(entityID, "Assemble_Text_XOBJECT", this.assembleTextXOBJECT);
		Element controlButtons = MigrateHelper.CreateNewElementItemName(entityID, "Assemble_Buttons_Code_Control");
		if (this.assembleOBJECT)
			MigrateHelper.CreateNewElementItemName(controlButtons, "Assemble_Button_OBJECT");
		if (this.assembleRENT)
			MigrateHelper.CreateNewElementItemName(controlButtons, "Assemble_Button_RENT");
		if (this.assembleXOBJECT)
			MigrateHelper.CreateNewElementItemName(controlButtons, "Assemble_Button_XOBJECT");
		MigrateHelper.CreateNewElementItemValue(entityID, "Assemble_Text_Linecount", this.assembleTextLINECOUNT);
		MigrateHelper.CreateNewElementItemValue(entityID, "Assemble_Text_List_Filename", this.assembleTextLIST);
		MigrateHelper.CreateNewElementItemValue(entityID, "Assemble_Text_XREF", this.assembleTextXREF);
		Element listingButtons = MigrateHelper.CreateNewElementItemName(entityID, "Assemble_Buttons_Listings");
		if (this.assembleDXREF)
			MigrateHelper.CreateNewElementItemName(listingButtons, "Assemble_Button_DXREF");
		if (this.assembleESD)
			MigrateHelper.CreateNewElementItemName(listingButtons, "Assemble_Button_ESD");
		if (this.assembleLIST)
			MigrateHelper.CreateNewElementItemName(listingButtons, "Assemble_Button_List_Filename");
		if (this.assembleRLD)
			MigrateHelper.CreateNewElementItemName(listingButtons, "Assemble_Button_RLD");
		if (this.assembleXREF)
			MigrateHelper.CreateNewElementItemName(listingButtons, "Assemble_Button_XREF");
		MigrateHelper.CreateNewElementItemValue(entityID, "Assemble_Text_Other_Opt", this.assembleOtherOptions);
		MigrateHelper.CreateNewElementItemValue(entityID, "Assemble_Text_ASMAOPT", this.assembleASMAOPT);
	}

	/**
	 * Writes the general compile entity: level selection, ten text values, then one button group
	 * with one item per true flag among the eleven general flags.
	 */
	public void BuildC(Element root) {
		Element entityID = MigrateHelper.CreateNewElementEntityIDwithParms(root,
				"com.ibm.tpf.core.compileGeneral", this.conntype, this.userid, this.path, this.name, this.project,
				this.hostname);
		if (this.cButtonLevel.equals("FILE")) {
			Element button = MigrateHelper.CreateNewElementItemName(entityID, "File_Buttons_Level_Select");
			MigrateHelper.CreateNewElementItemName(button, "File_Button_Level_File");
		} else if (this.cButtonLevel.equals("PROJECT")) {
			Element button = MigrateHelper.CreateNewElementItemName(entityID, "Project_Buttons_Level_Select");
			MigrateHelper.CreateNewElementItemName(button, "Project_Button_Level_Project");
		}
		MigrateHelper.CreateNewElementItemValue(entityID, "Compile_Text_Output_Filename", this.cOutputFilename);
		MigrateHelper.CreateNewElementItemValue(entityID, "Compile_Text_Include_Path", this.cIncludePath);
		MigrateHelper.CreateNewElementItemValue(entityID, "Compile_Text_System_Include_Path", this.cSystemIncludePath);
		MigrateHelper.CreateNewElementItemValue(entityID, "Compile_Text_Location", this.cTEMPINCLocation);
		MigrateHelper.CreateNewElementItemValue(entityID, "Compile_Text_Define_Macros", this.cDefineMacros);
		MigrateHelper.CreateNewElementItemValue(entityID, "Compile_Text_PPONLY_Filename", this.cPPONLYFilename);
		MigrateHelper.CreateNewElementItemValue(entityID, "Compile_Text_SEQ_M", this.cSEQM);
		MigrateHelper.CreateNewElementItemValue(entityID, "Compile_Text_SEQ_N", this.cSEQN);
		MigrateHelper.CreateNewElementItemValue(entityID, "Compile_Text_CSECT", this.cTextCSECT);
		MigrateHelper.CreateNewElementItemValue(entityID, "Compile_Combo_Level", this.cOptLevel);
		Element generalButtons = MigrateHelper.CreateNewElementItemName(entityID, "Compile_Buttons_General");
		if (this.cTEMPINC)
			MigrateHelper.CreateNewElementItemName(generalButtons, "Compile_Button_TEMPINC");
		if (this.cPPONLY)
			MigrateHelper.CreateNewElementItemName(generalButtons, "Compile_Button_PPONLY");
		if (this.cSEQNUMBER)
			MigrateHelper.CreateNewElementItemName(generalButtons, "Compile_Button_SEQNUMBER");
		if (this.cCSECT)
			MigrateHelper.CreateNewElementItemName(generalButtons, "Compile_Button_CSECT");
		if (this.cDLL)
			MigrateHelper.CreateNewElementItemName(generalButtons, "Compile_Button_DLL");
		if (this.cCALLBACKANY)
			MigrateHelper.CreateNewElementItemName(generalButtons, "Compile_Button_CALLBACKANY");
		if (this.cEXPORTALL)
			MigrateHelper.CreateNewElementItemName(generalButtons, "Compile_Button_EXPORTALL");
		if (this.cLONGNAME)
			MigrateHelper.CreateNewElementItemName(generalButtons, "Compile_Button_LONGNAME");
		if (this.cRENT)
			MigrateHelper.CreateNewElementItemName(generalButtons, "Compile_Button_RENT");
		if (this.cSTART)
			MigrateHelper.CreateNewElementItemName(generalButtons, "Compile_Button_START");
		if (this.cOPTIMIZE)
			MigrateHelper.CreateNewElementItemName(generalButtons, "Compile_Button_OPTIMIZE");
	}

	/**
	 * Writes the listing entity with the list file name and a listing group holding one item per
	 * true listing flag.
	 */
	public void BuildCList(Element root) {
		Element listingEntityID = MigrateHelper.CreateNewElementEntityIDwithParms(root,
				"com.ibm.tpf.core.compileListing", this.conntype, this.userid, this.path, this.name, this.project,
				this.hostname);
		if (this.cButtonLevel.equals("FILE")) {
			Element button = MigrateHelper.CreateNewElementItemName(listingEntityID, "File_Buttons_Level_Select");
			MigrateHelper.CreateNewElementItemName(button, "File_Button_Level_File");
		} else if (this.cButtonLevel.equals("PROJECT")) {
			Element button = MigrateHelper.CreateNewElementItemName(listingEntityID, "Project_Buttons_Level_Select");
			MigrateHelper.CreateNewElementItemName(button, "Project_Button_Level_Project");
		}
		MigrateHelper.CreateNewElementItemValue(listingEntityID, "Compile_Text_List_Filename", this.cListFilename);
		Element listingButtons = MigrateHelper.CreateNewElementItemName(listingEntityID, "Compile_Buttons_Listing");
		if (this.cAGGREGATE)
			MigrateHelper.CreateNewElementItemName(listingButtons, "Compile_Button_AGGREGATE");
		if (this.cATTRIBUTE)
			MigrateHelper.CreateNewElementItemName(listingButtons, "Compile_Button_ATTRIBUTE");
		if (this.cFULL)
			MigrateHelper.CreateNewElementItemName(listingButtons, "Compile_Button_FULL");
		// The item name for the offset flag carries an extra "Checkbox" suffix, unlike its
		// neighbours; it is written as it stands.
		if (this.cOFFSET)
			MigrateHelper.CreateNewElementItemName(listingButtons, "Compile_Button_OFFSETCheckbox");
		if (this.cSHOWINC)
			MigrateHelper.CreateNewElementItemName(listingButtons, "Compile_Button_SHOWINC");
		if (this.cXREF)
			MigrateHelper.CreateNewElementItemName(listingButtons, "Compile_Button_XREF");
		if (this.cEXPMAC)
			MigrateHelper.CreateNewElementItemName(listingButtons, "Compile_Button_EXPMAC");
		if (this.cLIST)
			MigrateHelper.CreateNewElementItemName(listingButtons, "Compile_Button_LIST");
		if (this.cSOURCE)
			MigrateHelper.CreateNewElementItemName(listingButtons, "Compile_Button_SOURCE");
	}

	/**
	 * Writes the diagnostic entity with three groups (checkout, info, test). Each group is created
	 * before its flags are tested, and the group-level flags cCHECKOUT, cINFO and cTEST are added
	 * only after all three groups are filled.
	 */
	public void BuildCDiagnostic(Element root) {
		Element diagnosticEntityID = MigrateHelper.CreateNewElementEntityIDwithParms(root,
				"com.ibm.tpf.core.compileDiagnostic", this.conntype, this.userid, this.path, this.name, this.project,
				this.hostname);
		if (this.cButtonLevel.equals("FILE")) {
			Element button = MigrateHelper.CreateNewElementItemName(diagnosticEntityID, "File_Buttons_Level_Select");
			MigrateHelper.CreateNewElementItemName(button, "File_Button_Level_File");
		} else if (this.cButtonLevel.equals("PROJECT")) {
			Element button = MigrateHelper.CreateNewElementItemName(diagnosticEntityID,
					"Project_Buttons_Level_Select");
			MigrateHelper.CreateNewElementItemName(button, "Project_Button_Level_Project");
		}
		Element diagnosticButtons = MigrateHelper.CreateNewElementItemName(diagnosticEntityID,
				"Compile_Buttons_CHECKOUT");
		if (this.cACCURACY)
			MigrateHelper.CreateNewElementItemName(diagnosticButtons, "Compile_Button_ACCURACY");
		if (this.cENUM)
			MigrateHelper.CreateNewElementItemName(diagnosticButtons, "Compile_Button_ENUM");
		if (this.cEXTERN)
			MigrateHelper.CreateNewElementItemName(diagnosticButtons, "Compile_Button_EXTERN");
		if (this.cGENERAL)
			MigrateHelper.CreateNewElementItemName(diagnosticButtons, "Compile_Button_GENERAL");
		if (this.cGOTO)
			MigrateHelper.CreateNewElementItemName(diagnosticButtons, "Compile_Button_GOTO");
		if (this.cINIT)
			MigrateHelper.CreateNewElementItemName(diagnosticButtons, "Compile_Button_INIT");
		if (this.cPARM)
			MigrateHelper.CreateNewElementItemName(diagnosticButtons, "Compile_Button_PARM");
		if (this.cPORT)
			MigrateHelper.CreateNewElementItemName(diagnosticButtons, "Compile_Button_PORT");
		if (this.cPPCHECK)
			MigrateHelper.CreateNewElementItemName(diagnosticButtons, "Compile_Button_PPCHECK");
		if (this.cPPTRACE)
			MigrateHelper.CreateNewElementItemName(diagnosticButtons, "Compile_Button_PPTRACE");
		if (this.cTRUNC)
			MigrateHelper.CreateNewElementItemName(diagnosticButtons, "Compile_Button_TRUNC");
		if (this.cDiagALL)
			MigrateHelper.CreateNewElementItemName(diagnosticButtons, "Compile_Button_CHECKOUT_ALL");
		if (this.cDiagNONE)
			MigrateHelper.CreateNewElementItemName(diagnosticButtons, "Compile_Button_CHECKOUT_NONE");
		Element infoButtons = MigrateHelper.CreateNewElementItemName(diagnosticEntityID, "Compile_Buttons_INFO");
		if (this.cCLS)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_CLS");
		if (this.cCMP)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_CMP");
		if (this.cCND)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_CND");
		if (this.cCNV)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_CNV");
		if (this.cCNS)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_CNS");
		if (this.cCPY)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_CPY");
		if (this.cEFF)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_EFF");
		if (this.cENU)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_ENU");
		if (this.cGNR)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_GNR");
		if (this.cGEN)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_GEN");
		if (this.cLAN)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_LAN");
		if (this.cPAR)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_PAR");
		if (this.cPOR)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_POR");
		if (this.cPPC)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_PPC");
		if (this.cPPT)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_PPT");
		if (this.cREA)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_REA");
		if (this.cRET)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_RET");
		if (this.cTRD)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_TRD");
		if (this.cUND)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_UND");
		// USE is written before VFT here, the reverse of the field order; the item names carry the
		// meaning, not the position.
		if (this.cUSE)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_USE");
		if (this.cVFT)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_VFT");
		if (this.cInfoALL)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_INFO_ALL");
		if (this.cInfoNONE)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_INFO_NONE");
		Element testButtons = MigrateHelper.CreateNewElementItemName(diagnosticEntityID, "Compile_Buttons_TEST");
		if (this.cHOOK)
			MigrateHelper.CreateNewElementItemName(testButtons, "Compile_Button_HOOK");
		if (this.cSYM)
			MigrateHelper.CreateNewElementItemName(testButtons, "Compile_Button_SYM");
		if (this.cBLOCK)
			MigrateHelper.CreateNewElementItemName(testButtons, "Compile_Button_BLOCK");
		if (this.cLINE)
			MigrateHelper.CreateNewElementItemName(testButtons, "Compile_Button_LINE");
		if (this.cPATH)
			MigrateHelper.CreateNewElementItemName(testButtons, "Compile_Button_PATH");
		// This reuses the checkout group created near the start of the method, so the CHECKOUT
		// item lands under that group after the ALL and NONE items.
		if (this.cCHECKOUT)
			MigrateHelper.CreateNewElementItemName(diagnosticButtons, "Compile_Button_CHECKOUT");
		if (this.cINFO)
			MigrateHelper.CreateNewElementItemName(infoButtons, "Compile_Button_INFO");
		if (this.cTEST)
			MigrateHelper.CreateNewElementItemName(testButtons, "Compile_Button_TEST");
	}

	/**
	 * Writes the other-options entity: the three raw option buffers, then two combined values
	 * built from them.
	 */
	public void BuildCOther(Element root) {
		Element otherEntityID = MigrateHelper.CreateNewElementEntityIDwithParms(root,
				"com.ibm.tpf.core.compileOther", this.conntype, this.userid, this.path, this.name, this.project,
				this.hostname);
		if (this.cButtonLevel.equals("FILE")) {
			Element button = MigrateHelper.CreateNewElementItemName(otherEntityID, "File_Buttons_Level_Select");
			MigrateHelper.CreateNewElementItemName(button, "File_Button_Level_File");
		} else if (this.cButtonLevel.equals("PROJECT")) {
			Element button = MigrateHelper.CreateNewElementItemName(otherEntityID, "Project_Buttons_Level_Select");
			MigrateHelper.CreateNewElementItemName(button, "Project_Button_Level_Project");
		}
		MigrateHelper.CreateNewElementItemValue(otherEntityID, "Compile_Text_Other_Options", this.cOtherOptions);
		MigrateHelper.CreateNewElementItemValue(otherEntityID, "Compile_Text_Other_Options_Cpp", this.cppOnlyOtherOptions);
		MigrateHelper.CreateNewElementItemValue(otherEntityID, "Compile_Text_Other_Options_C", this.cOnlyOtherOptions);

		// Combined values: language-specific options followed by the shared options
		StringBuffer temp = new StringBuffer();
		// Example: after addCPPOnlyOtherOptions("-x") and addCOtherOptions("-y") the buffers hold
		// "-x " and "-y ", so the combined value is "-x  -y " with two spaces in the middle; with
		// an empty C++ buffer it starts with a single space, " -y ".
		temp.append(this.cppOnlyOtherOptions.toString()).append(" ").append(this.cOtherOptions.toString());
		MigrateHelper.CreateNewElementItemValue(otherEntityID, "Compile_Text_Other_Options_Cpp_Other", temp);
		// The same temp buffer is emptied and refilled for the C combination, following the same
		// pattern as the C++ one.
		temp.setLength(0);
		temp.append(this.cOnlyOtherOptions.toString()).append(" ").append(this.cOtherOptions.toString());
		MigrateHelper.CreateNewElementItemValue(otherEntityID, "Compile_Text_Other_Options_C_Other", temp);
	}

	/**
	 * Writes the DLL target without the connection fields: four text values, the project file,
	 * then three lists written in insertion order.
	 */
	public void BuildDLL(Element root) {
		Element entityID = MigrateHelper.CreateNewElementEntityID(root, "com.ibm.tpf.core.DLLBuildTarget");
		MigrateHelper.CreateNewElementItemValue(entityID, "DLL_Text_Version", this.dllVersion);
		MigrateHelper.CreateNewElementItemValue(entityID, "Object_File_TypeTPFDLL", this.dllObjectType);
		MigrateHelper.CreateNewElementItemValue(entityID, "DLL_Text_CSTRTDVersion", this.dllCSTDLLVersion);
		MigrateHelper.CreateNewElementItemValue(entityID, "DLL_Text_OutLocation", this.dllOutputPDS);
		// The project file is written twice: as the combo's value and, taken from the same buffer,
		// as that combo's only list item.
		Element item = MigrateHelper.CreateNewElementItemValue(entityID, "DLM_Combo_ProjectDLLPROJ", this.dllProjectFile);
		MigrateHelper.CreateNewElementListItem(item, this.dllProjectFile.toString());
		Element parent = MigrateHelper.CreateNewElementItemName(entityID, "DLM_List_InputDLLINPUT");
		// An empty list still gets its named group element, just with no list items; duplicates
		// are written as many times as they were added.
		for (Iterator it = this.dllInput.iterator(); it.hasNext();) {
			MigrateHelper.CreateNewElementListItem(parent, (String) it.next());
		}
		parent = MigrateHelper.CreateNewElementItemName(entityID, "DLM_List_TextOBJLIB");
		for (Iterator it = this.dllObjlib.iterator(); it.hasNext();) {
			MigrateHelper.CreateNewElementListItem(parent, (String) it.next());
		}
		parent = MigrateHelper.CreateNewElementItemName(entityID, "DLM_List_TextSYSLIB");
		for (Iterator it = this.dllSyslib.iterator(); it.hasNext();) {
			MigrateHelper.CreateNewElementListItem(parent, (String) it.next());
		}
	}

	/**
	 * Same layout as BuildDLL, reading the dlm fields; the object type is written before the
	 * version, the reverse of BuildDLL's order.
	 */
	public void BuildDLM(Element root) {
		Element entityID = MigrateHelper.CreateNewElementEntityID(root, "com.ibm.tpf.core.DLMBuildTarget");
		MigrateHelper.CreateNewElementItemValue(entityID, "Object_File_TypeDLM", this.dlmObjectType);
		MigrateHelper.CreateNewElementItemValue(entityID, "DLM_Text_Version", this.dlmVersion);
		MigrateHelper.CreateNewElementItemValue(entityID, "DLM_Text_CSTRTDVersion", this.dlmCSTDLLVersion);
		MigrateHelper.CreateNewElementItemValue(entityID, "DLM_Text_OutLocation", this.dlmOutputPDS);
		Element item = MigrateHelper.CreateNewElementItemValue(entityID, "DLM_Combo_ProjectDLMPROJ", this.dlmProjectFile);
		MigrateHelper.CreateNewElementListItem(item, this.dlmProjectFile.toString());
		Element parent = MigrateHelper.CreateNewElementItemName(entityID, "DLM_List_InputDLMINPUT");
		for (Iterator it = this.dlmInput.iterator(); it.hasNext();) {
			MigrateHelper.CreateNewElementListItem(parent, (String) it.next());
		}
		parent = MigrateHelper.CreateNewElementItemName(entityID, "DLM_List_TextOBJLIB");
		for (Iterator it = this.dlmObjlib.iterator(); it.hasNext();) {
			MigrateHelper.CreateNewElementListItem(parent, (String) it.next());
		}
		parent = MigrateHelper.CreateNewElementItemName(entityID, "DLM_List_TextSYSLIB");
		for (Iterator it = this.dlmSyslib.iterator(); it.hasNext();) {
			MigrateHelper.CreateNewElementListItem(parent, (String) it.next());
		}
	}

	/**
	 * Same layout again for the LLM target, reading the llm fields and using LLM item names for
	 * the text values.
	 */
	public void BuildLLM(Element root) {
		Element entityID = MigrateHelper.CreateNewElementEntityID(root, "com.ibm.tpf.core.LLMCBUILDBuildTarget");
		MigrateHelper.CreateNewElementItemValue(entityID, "Object_File_TypeLLMCBUILD", this.llmObjectType);
		MigrateHelper.CreateNewElementItemValue(entityID, "LLM_CBUILD_Text_Version", this.llmVersion);
		MigrateHelper.CreateNewElementItemValue(entityID, "LLM_CBUILD_Text_CSTRTLVersion", this.llmCSTDLLVersion);
		MigrateHelper.CreateNewElementItemValue(entityID, "LLM_CBUILD_Text_OutLocation", this.llmOutputPDS);
		Element item = MigrateHelper.CreateNewElementItemValue(entityID, "DLM_Combo_ProjectPROJ", this.llmProjectFile);
		MigrateHelper.CreateNewElementListItem(item, this.llmProjectFile.toString());
		Element parent = MigrateHelper.CreateNewElementItemName(entityID, "DLM_List_InputLLMINPUT");
		for (Iterator it = this.llmInput.iterator(); it.hasNext();) {
			MigrateHelper.CreateNewElementListItem(parent, (String) it.next());
		}
		parent = MigrateHelper.CreateNewElementItemName(entityID, "DLM_List_TextOBJLIB");
		for (Iterator it = this.llmObjlib.iterator(); it.hasNext();) {
			MigrateHelper.CreateNewElementListItem(parent, (String) it.next());
		}
		parent = MigrateHelper.CreateNewElementItemName(entityID, "DLM_List_TextSYSLIB");
		for (Iterator it = this.llmSyslib.iterator(); it.hasNext();) {
			MigrateHelper.CreateNewElementListItem(parent, (String) it.next());
		}
	}

	/**
	 * Writes the load set target. Unlike the other lists, the JCL list writes nothing at all when
	 * it is empty, because the combo element is created only after a first entry exists.
	 */
	public void BuildLSET(Element root) {
		Element entityID = MigrateHelper.CreateNewElementEntityID(root, "com.ibm.tpf.core.LOADSETBuildTarget");
		Iterator it = this.lsetJCLFiles.iterator();
		// The first JCL file is the combo's selected value; every file is also listed as a choice
		if (it.hasNext()) {
			// Example: with JCL files ["a.jcl", "b.jcl"] the combo value is "a.jcl" and its list
			// items are "a.jcl" then "b.jcl", so the first file appears both as the value and as
			// the first choice.
			StringBuffer firstJCL = new StringBuffer((String) it.next());
			Element firstElement = MigrateHelper.CreateNewElementItemValue(entityID,
					"DLM_Combo_ProjectJCLTEMP", firstJCL);
			MigrateHelper.CreateNewElementListItem(firstElement, firstJCL.toString());
			while (it.hasNext()) {
				MigrateHelper.CreateNewElementListItem(firstElement, (String) it.next());
			}
		}
		Element parent = MigrateHelper.CreateNewElementItemName(entityID, "LOADSET_List_LSETInput");
		// The iterator variable is reused for each remaining list, always starting over from a
		// fresh iterator.
		for (it = this.lsetLoadset.iterator(); it.hasNext();) {
			MigrateHelper.CreateNewElementListItem(parent, (String) it.next());
		}
		parent = MigrateHelper.CreateNewElementItemName(entityID, "DLM_List_TextLOADMOD");
		for (it = this.lsetLoadmod.iterator(); it.hasNext();) {
			MigrateHelper.CreateNewElementListItem(parent, (String) it.next());
		}
		parent = MigrateHelper.CreateNewElementItemName(entityID, "DLM_List_TextOBJLIB");
		for (it = this.lsetObjlib.iterator(); it.hasNext();) {
			MigrateHelper.CreateNewElementListItem(parent, (String) it.next());
		}
		// The ADATA path is one text value; when filled through addLsetAdataHFS it holds every
		// piece separated by spaces, with a trailing space.
		MigrateHelper.CreateNewElementItemValue(entityID, "LOADSET_Text_ADATAPath", this.lsetAdataHFS);
		parent = MigrateHelper.CreateNewElementItemValue(entityID, "LOADSET_Combo_SysInfo", this.lsetSystem);
		MigrateHelper.CreateNewElementListItem(parent, this.lsetSystem.toString());
	}

	/**
	 * The add methods append one string to the end of their list; order of calls is the order
	 * written into the tree.
	 */
	public void addLSetJCLFile(String value) {
		this.lsetJCLFiles.add(value);
	}

	/**
	 * The protected set methods store the given list itself rather than a copy, so later changes
	 * to that list by the caller show up in the next build; passing null makes the matching Build
	 * method throw a NullPointerException when it asks for the iterator.
	 */
	protected void setLSetJCLFile(ArrayList list) {
		this.lsetJCLFiles = list;
	}

	public void addLsetLoadmod(String value) {
		this.lsetLoadmod.add(value);
	}

	protected void setLsetLoadmod(ArrayList value) {
		this.lsetLoadmod = value;
	}

	public void addLsetObjLib(String value) {
		this.lsetObjlib.add(value);
	}

	protected void setLsetObjLib(ArrayList value) {
		this.lsetObjlib = value;
	}

	public void addlsetLoadset(String value) {
		this.lsetLoadset.add(value);
	}

	protected void setlsetLoadset(ArrayList value) {
		this.lsetLoadset = value;
	}

	public void addDllInput(String value) {
		this.dllInput.add(value);
	}

	protected void setDllInput(ArrayList value) {
		this.dllInput = value;
	}

	public void addDllObjLib(String value) {
		this.dllObjlib.add(value);
	}

	protected void setDllObjLib(ArrayList value) {
		this.dllObjlib = value;
	}

	public void addDllSysLib(String value) {
		this.dllSyslib.add(value);
	}

	protected void setDllSysLib(ArrayList value) {
		this.dllSyslib = value;
	}

	public void addDlmInput(String value) {
		this.dlmInput.add(value);
	}

	protected void setDlmInput(ArrayList value) {
		this.dlmInput = value;
	}

	public void addDlmObjLib(String value) {
		this.dlmObjlib.add(value);
	}

	protected void setDlmObjLib(ArrayList value) {
		this.dlmObjlib = value;
	}

	public void addDlmSysLib(String value) {
		this.dlmSyslib.add(value);
	}

	protected void setDlmSysLib(ArrayList value) {
		this.dlmSyslib = value;
	}

	public void addLlmInput(String value) {
		this.llmInput.add(value);
	}

	protected void setLlmInput(ArrayList value) {
		this.llmInput = value;
	}

	public void addLlmObjLib(String value) {
		this.llmObjlib.add(value);
	}

	protected void setLlmObjLib(ArrayList value) {
		this.llmObjlib = value;
	}

	public void addLlmSysLib(String value) {
		this.llmSyslib.add(value);
	}

	protected void setLlmSysLib(ArrayList value) {
		this.llmSyslib = value;
	}

	/**
	 * Every plain setter here clears its buffer and appends the new value to the same StringBuffer
	 * object, so a buffer obtained earlier through a getter sees the new content; passing null
	 * stores the text "null", as StringBuffer.append does for a null String.
	 */
	public void setAssembleOutputFileName(String value) {
		this.assembleOutputFileName.setLength(0);
		this.assembleOutputFileName.append(value);
	}

	public void setAssembleExclusionFileName(String value) {
		this.assembleExclusionFileName.setLength(0);
		this.assembleExclusionFileName.append(value);
	}

	public void setAssembleADATAAllocation(String value) {
		this.assembleADATAAllocation.setLength(0);
		this.assembleADATAAllocation.append(value);
	}

	public void setAssemblePrefix(String value) {
		this.assemblePrefix.setLength(0);
		this.assemblePrefix.append(value);
	}

	public void setAssembleSearchPath(String value) {
		this.assembleSearchPath.setLength(0);
		this.assembleSearchPath.append(value);
	}

	public void setAssembleTextFLAG(String value) {
		this.assembleTextFLAG.setLength(0);
		this.assembleTextFLAG.append(value);
	}

	public void setAssembleTextXOBJECT(String value) {
		this.assembleTextXOBJECT.setLength(0);
		this.assembleTextXOBJECT.append(value);
	}

	public void setAssembleTextLINECOUNT(String value) {
		this.assembleTextLINECOUNT.setLength(0);
		this.assembleTextLINECOUNT.append(value);
	}

	public void setAssembleTextLIST(String value) {
		this.assembleTextLIST.setLength(0);
		this.assembleTextLIST.append(value);
	}

	public void setAssembleTextXREF(String value) {
		this.assembleTextXREF.setLength(0);
		this.assembleTextXREF.append(value);
	}

	public void setAssembleASMOPT(String value) {
		this.assembleASMAOPT.setLength(0);
		this.assembleASMAOPT.append(value);
	}

	/**
	 * Each call appends the line and one space, so adding "A" then "B" gives "A B " with a
	 * trailing space; clear empties the buffer and set replaces it with no space added.
	 */
	public void addAssembleOtherOptions(String line) {
		this.assembleOtherOptions.append(line).append(' ');
	}

	public void clearAssembleOtherOptions() {
		this.assembleOtherOptions.setLength(0);
	}

	public void setAssembleOtherOptions(String line) {
		this.assembleOtherOptions.setLength(0);
		this.assembleOtherOptions.append(line);
	}

	public void setCOutputFileName(String value) {
		this.cOutputFilename.setLength(0);
		this.cOutputFilename.append(value);
	}

	public void setCIncludePath(String value) {
		this.cIncludePath.setLength(0);
		this.cIncludePath.append(value);
	}

	// The system include path is stored wrapped in single quotes
	public void setCSystemIncludePath(String value) {
		this.cSystemIncludePath.setLength(0);
		// Example: "/usr/include" is stored as "'/usr/include'"; the quotes are added on every
		// call, so a value already in quotes gets a second pair.
		this.cSystemIncludePath.append('\'').append(value).append('\'');
	}

	public void setCTempINCLocation(String value) {
		this.cTEMPINCLocation.setLength(0);
		this.cTEMPINCLocation.append(value);
	}

	public void setCDefineMacros(String value) {
		this.cDefineMacros.setLength(0);
		this.cDefineMacros.append(value);
	}

	public void setCPPONLYFilename(String value) {
		this.cPPONLYFilename.setLength(0);
		this.cPPONLYFilename.append(value);
	}

	/**
	 * Both buffers are cleared before either is filled, giving the same result as calling setCSEQM
	 * and setCSEQN one after the other.
	 */
	public void setCSEQMN(String m, String n) {
		this.cSEQM.setLength(0);
		this.cSEQN.setLength(0);
		this.cSEQM.append(m);
		this.cSEQN.append(n);
	}

	public void setCSEQM(String m) {
		this.cSEQM.setLength(0);
		this.cSEQM.append(m);
	}

	public void setCSEQN(String n) {
		this.cSEQN.setLength(0);
		this.cSEQN.append(n);
	}

	public void setCTextCSECT(String value) {
		this.cTextCSECT.setLength(0);
		this.cTextCSECT.append(value);
	}

	public void setCOptLevel(String value) {
		this.cOptLevel.setLength(0);
		this.cOptLevel.append(value);
	}

	public void setCListFilename(String value) {
		this.cListFilename.setLength(0);
		this.cListFilename.append(value);
	}

	/**
	 * Appends with a trailing space like addAssembleOtherOptions; the result feeds both its own
	 * value and the two combined values in BuildCOther.
	 */
	public void addCOtherOptions(String line) {
		this.cOtherOptions.append(line).append(' ');
	}

	public void setCOtherOptions(String value) {
		this.cOtherOptions.setLength(0);
		this.cOtherOptions.append(value);
	}

	public void clearCOtherOptions() {
		this.cOtherOptions.setLength(0);
	}

	/**
	 * The C-only and C++-only add methods behave the same way: one fragment plus a space per call,
	 * emptied by their clear methods.
	 */
	public void addCOnlyOtherOptions(String line_fragment) {
		this.cOnlyOtherOptions.append(line_fragment).append(' ');
	}

	public void clearCOnlyOtherOptions() {
		this.cOnlyOtherOptions.setLength(0);
	}

	public void setCOnlyOtherOptions(String value) {
		this.cOnlyOtherOptions.setLength(0);
		this.cOnlyOtherOptions.append(value);
	}

	public void addCPPOnlyOtherOptions(String line_fragment) {
		this.cppOnlyOtherOptions.append(line_fragment).append(' ');
	}

	public void clearCPPOnlyOtherOptions() {
		this.cppOnlyOtherOptions.setLength(0);
	}

	public void setCPPOnlyOtherOptions(String value) {
		this.cppOnlyOtherOptions.setLength(0);
		this.cppOnlyOtherOptions.append(value);
	}

	public void setLsetSystem(String value) {
		this.lsetSystem.setLength(0);
		this.lsetSystem.append(value);
	}

	/**
	 * Accumulates space-separated pieces, each followed by a space, while setLsetAdataHFS replaces
	 * the whole value.
	 */
	public void addLsetAdataHFS(String value) {
		this.lsetAdataHFS.append(value).append(' ');
	}

	public void setLsetAdataHFS(String value) {
		this.lsetAdataHFS.setLength(0);
		this.lsetAdataHFS.append(value);
	}

	/**
	 * The DLL, DLM and LLM setters below replace the text of their target's buffer in place,
	 * following the same clear-then-append pattern.
	 */
	public void setDllObjectType(String value) {
		this.dllObjectType.setLength(0);
		this.dllObjectType.append(value);
	}

	public void setDllProjectFile(String value) {
		this.dllProjectFile.setLength(0);
		this.dllProjectFile.append(value);
	}

	public void setDllVersion(String value) {
		this.dllVersion.setLength(0);
		this.dllVersion.append(value);
	}

	public void setDllCSTDLLVersion(String value) {
		this.dllCSTDLLVersion.setLength(0);
		this.dllCSTDLLVersion.append(value);
	}

	public void setDllOutputPDS(String value) {
		this.dllOutputPDS.setLength(0);
		this.dllOutputPDS.append(value);
	}

	public void setDlmObjectType(String value) {
		this.dlmObjectType.setLength(0);
		this.dlmObjectType.append(value);
	}

	public void setDlmProjectFile(String value) {
		this.dlmProjectFile.setLength(0);
		this.dlmProjectFile.append(value);
	}

	public void setDlmVersion(String value) {
		this.dlmVersion.setLength(0);
		this.dlmVersion.append(value);
	}

	public void setDlmCSTDLLVersion(String value) {
		this.dlmCSTDLLVersion.setLength(0);
		this.dlmCSTDLLVersion.append(value);
	}

	public void setDlmOutputPDS(String value) {
		this.dlmOutputPDS.setLength(0);
		this.dlmOutputPDS.append(value);
	}

	public void setLlmObjectType(String value) {
		this.llmObjectType.setLength(0);
		this.llmObjectType.append(value);
	}

	public void setLlmProjectFile(String value) {
		this.llmProjectFile.setLength(0);
		this.llmProjectFile.append(value);
	}

	public void setLlmVersion(String value) {
		this.llmVersion.setLength(0);
		this.llmVersion.append(value);
	}

	public void setLlmCSTDLLVersion(String value) {
		this.llmCSTDLLVersion.setLength(0);
		this.llmCSTDLLVersion.append(value);
	}

	public void setLlmOutputPDS(String value) {
		this.llmOutputPDS.setLength(0);
		this.llmOutputPDS.append(value);
	}

	/**
	 * The getters return the live buffers and lists, not copies, so changes made through them are
	 * what the Build methods later write.
	 */
	public StringBuffer getAssembleOtherOptions() {
		return this.assembleOtherOptions;
	}

	public StringBuffer getCOtherOptions() {
		return this.cOtherOptions;
	}

	public StringBuffer getCPPOnlyOtherOptions() {
		return this.cppOnlyOtherOptions;
	}

	public StringBuffer getCOnlyOtherOptions() {
		return this.cOnlyOtherOptions;
	}

	public ArrayList getLsetJCLFiles() {
		return this.lsetJCLFiles;
	}

	public ArrayList getLsetLoadmod() {
		return this.lsetLoadmod;
	}

	public ArrayList getLsetObjLib() {
		return this.lsetObjlib;
	}

	public ArrayList getLsetLoadset() {
		return this.lsetLoadset;
	}

	public StringBuffer getLsetAdataHFS() {
		return this.lsetAdataHFS;
	}

	public ArrayList getDllInput() {
		return this.dllInput;
	}

	public ArrayList getDllObjlib() {
		return this.dllObjlib;
	}

	public ArrayList getDllSyslib() {
		return this.dllSyslib;
	}

	public ArrayList getDlmInput() {
		return this.dlmInput;
	}

	public ArrayList getDlmObjlib() {
		return this.dlmObjlib;
	}

	public ArrayList getDlmSyslib() {
		return this.dlmSyslib;
	}

	public ArrayList getLlmInput() {
		return this.llmInput;
	}

	public ArrayList getLlmObjlib() {
		return this.llmObjlib;
	}

	public ArrayList getLlmSyslib() {
		return this.llmSyslib;
	}
}
