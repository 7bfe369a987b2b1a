package com.ibm.tpf.core.targetsystems.model.compiler.c89;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileDiagnosticsOptionsObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;

/**
 * Diagnostic compile options of the c89 compiler, persisted under the compileDiagnostics ID
 * joined with the building block name.
 */
class C89RemoteCompileDiagnosticsOptionsObject extends AbstractTargetSystemBuildingBlockObject
		implements IRemoteCompileDiagnosticsOptionsObject {
	
	
	
	/**
	 * Only CHECKOUT is on by default in this group. Defaults matter because a flag missing from
	 * the persisted list is never overwritten.
	 */
	private boolean CHECKOUT = true, ACCURACY = false, ENUM = false, EXTERN = false, GENERAL = false, GOTO = false,
			INIT = false, PARM = false, PORT = false, PPCHECK = false, PPTRACE = false,  TRUNC = false, CHECKOUTALL = false,
			CHECKOUTNONE = false;
		
	/**
	 * INFO defaults to true and the rest of this group to false. The ALL and NONE entries are
	 * stored as independent flags, and nothing here keeps them consistent with the individual
	 * flags.
	 */
	private boolean INFO = true, CLS = false, CMP = false,  CND = false, CNV = false, CNS = false, CPY = false,
			EFF = false,  ENU = false,  GNR = false,  GEN = false,   LAN = false,   PAR = false,
			POR = false,  PPC= false,  PPT = false,   REA = false,  RET = false, TRD = false,
			UND = false,   USE = false, VFT = false, INFOALL = false,  INFONONE = false;
	
	/**
	 * SYM, BLOCK, LINE and PATH default to true, while TEST and HOOK default to false.
	 */
	private boolean TEST = false, HOOK = false, SYM = true, BLOCK = true, LINE = true, PATH = true;
	
	
	/**
	 * Prefix of the key built by getID; replaced only when a constructor receives a non-null id.
	 */
	private String _id = "com.ibm.tpf.target.systems.buildandlinkoptions.compileDiagnostics"; //$NON-NLS-1$

	public C89RemoteCompileDiagnosticsOptionsObject(String name, String id) {
		super(name);
		if (null != id)
		{
			this._id = id;
		}
	}

	/**
	 * persistFile is handed to the superclass, which decides where the list is read from and
	 * written to.
	 */
	public C89RemoteCompileDiagnosticsOptionsObject(String name, ConnectionPath persistFile, String id)
	{
		super(name, persistFile);
		if (null != id)
		{
			this._id = id;
		}
	}
	
	/**
	 * Copies all 44 flags from obj. A new flag has to be added here, in intializeFromList, in
	 * populatePersistenceListWithControlTypes and as an accessor pair, or it is lost on copy or
	 * round trip.
	 */
	public C89RemoteCompileDiagnosticsOptionsObject(String name, C89RemoteCompileDiagnosticsOptionsObject obj) {
    super(name, obj);
    _id = obj._id;
    CHECKOUT =obj.isCHECKOUT();
    ACCURACY =obj.isACCURACY();
    ENUM = obj.isENUM();
    EXTERN = obj.isEXTERN();
    GENERAL = obj.isGENERAL();
    GOTO = obj.isGOTO();
    INIT = obj.isINIT();
    PARM = obj.isPARM();
    PORT = obj.isPORT();
    PPCHECK = obj.isPPCHECK();
    PPTRACE = obj.isPPTRACE();
    TRUNC = obj.isTRUNC(); 
    CHECKOUTALL = obj.isCHECKOUTALL();
    CHECKOUTNONE =obj.isCHECKOUTNONE();
    INFO = obj.isINFO();
    CLS = obj.isCLS();
    CMP = obj.isCMP();
    CND = obj.isCND();
    CNV = obj.isCNV();
    CNS = obj.isCNS();
    CPY = obj.isCPY();
    EFF = obj.isEFF();
    ENU = obj.isENU();
    GNR = obj.isGNR();
    GEN = obj.isGEN();
    LAN = obj.isLAN();
    PAR = obj.isPAR();
    POR = obj.isPOR();
    PPC= obj.isPPC();
    PPT = obj.isPPT();
    REA = obj.isREA();
    RET = obj.isRET(); 
    TRD = obj.isTRD();
    UND = obj.isUND();
    USE = obj.isUSE();
    VFT = obj.isVFT();
    INFOALL = obj.isINFOALL(); 
    INFONONE = obj.isINFONONE();
    TEST = obj.isTEST();
    HOOK = obj.isHOOK();
    SYM = obj.isSYM();
    BLOCK = obj.isBLOCK();
    LINE = obj.isLINE();
    PATH = obj.isPATH();

  }	
	
	
	
	/**
	 * Loads the flags from the persisted list. A null or empty list leaves every field at its
	 * current value, which is the declared default for a new object.
	 */
	protected void intializeFromList() {
		
		if ((list != null) && (!list.isEmpty())) {

			Iterator iter = list.iterator();

			while (iter.hasNext()) {
				Item element = (Item)iter.next();
				
				// Null entries are skipped rather than ending the load. Each button inside an
				// array is expected to be non-null and to carry a data string.
				if (element == null) {
					continue;
				}				
				String tag = element.getName();
				Object obj = element.getObj();
				
				// Entries whose object is not a ButtonItem array are skipped, as are unknown tags
				// and unknown data strings. Any flag not found keeps its field default.
				if (obj instanceof ButtonItem[])
				{
					ButtonItem[] buttons = (ButtonItem[])obj;
				
				ButtonItem button = null;
							
				// Each group tag only looks up the flags that belong to it. A button stored under
				// the wrong tag is ignored, because no other loop checks for its data string.
				if (tag.equals("Compile_Buttons_CHECKOUT")) {
					
					for (int i = 0; i < buttons.length; i++) {
						
						button = buttons[i];
						
						// Buttons are matched by their data string, not by their position in the
						// array, so reordering an array is harmless but renaming a string is not.
						// Every string here must equal the one written in
						// populatePersistenceListWithControlTypes, or that flag silently keeps its
						// default on load.
						if (button.getData().equals("Compile_Button_CHECKOUT"))
						{
							CHECKOUT = button.getSelection();
														
						} else if (button.getData().equals("Compile_Button_ACCURACY"))
						{
							
							ACCURACY = button.getSelection();
							
						}  else if (button.getData().equals("Compile_Button_ENUM"))
						{
							ENUM = button.getSelection();
							
						}	
						else if (button.getData().equals("Compile_Button_EXTERN"))
						{
							EXTERN = button.getSelection();
							
						}	 else if (button.getData().equals("Compile_Button_GENERAL"))
						{
							GENERAL = button.getSelection();
							
						}	else if (button.getData().equals("Compile_Button_GOTO"))
						{
							GOTO  = button.getSelection();
							
						}	 else if (button.getData().equals("Compile_Button_INIT"))
						{
							INIT = button.getSelection();
							
						}	 else if (button.getData().equals("Compile_Button_PARM"))
						{
							PARM  = button.getSelection();
							
						}else if (button.getData().equals("Compile_Button_PORT"))
						{
							PORT = button.getSelection();
							
						} else if (button.getData().equals("Compile_Button_PPCHECK"))
						{
							PPCHECK= button.getSelection();
							
						}		 else if (button.getData().equals("Compile_Button_PPTRACE"))
						{
							PPTRACE  = button.getSelection();
							
						}	 else if (button.getData().equals("Compile_Button_TRUNC"))
						{
							TRUNC = button.getSelection();
							
						} 	else if (button.getData().equals("Compile_Button_CHECKOUT_ALL"))
						{
							
							CHECKOUTALL  = button.getSelection();	
						}
						
						else if (button.getData().equals("Compile_Button_CHECKOUT_NONE"))
						{
							
							CHECKOUTNONE   = button.getSelection();	

						}
						
						
					}
				} else if (tag.equals("Compile_Buttons_INFO")) {
					
					
					for (int i = 0; i < buttons.length; i++) {
						
						button = buttons[i];
						
						// INFO_NONE and INFO_ALL are checked in between the other flags. Because
						// matching is exact, this order does not affect the result.
						if (button.getData().equals("Compile_Button_INFO"))
						{
							INFO = button.getSelection();
							
						} else if (button.getData().equals("Compile_Button_CLS"))
						{
							CLS = button.getSelection();
							
						} else if (button.getData().equals("Compile_Button_CMP"))
						{
							CMP = button.getSelection();
							
						}  else if (button.getData().equals("Compile_Button_CND"))
						{
							CND = button.getSelection();
							
						}	 else if (button.getData().equals("Compile_Button_CNV"))
						{
							CNV = button.getSelection();
							
						} else if (button.getData().equals("Compile_Button_CNS"))
						{
							CNS  = button.getSelection();
							
						}else if (button.getData().equals("Compile_Button_CPY"))
						{
							CPY = button.getSelection();
							
						} else if (button.getData().equals("Compile_Button_EFF"))
						{
							EFF = button.getSelection();
							
						}	  else if (button.getData().equals("Compile_Button_ENU"))
						{
							ENU = button.getSelection();
							
						}	  else if (button.getData().equals("Compile_Button_GNR"))
						{
							GNR = button.getSelection();
							
						}	  else if (button.getData().equals("Compile_Button_GEN"))
						{
							GEN = button.getSelection();
							
						}	  else if (button.getData().equals("Compile_Button_LAN"))
						{
							LAN = button.getSelection();
							
						}	  else if (button.getData().equals("Compile_Button_PAR"))
						{
							PAR = button.getSelection();
							
						}	 else if (button.getData().equals("Compile_Button_POR"))
						{
							POR = button.getSelection();
							
						} else if (button.getData().equals("Compile_Button_PPC"))
						{
							PPC= button.getSelection();
							
						}	  else if (button.getData().equals("Compile_Button_PPT"))
						{
							PPT = button.getSelection();
							
						}	  else if (button.getData().equals("Compile_Button_REA"))
						{
							REA = button.getSelection();
							
						}	  else if (button.getData().equals("Compile_Button_RET"))
						{
							RET  = button.getSelection();
							
						}	
						
						
						else if (button.getData().equals("Compile_Button_TRD"))
						{
							TRD = button.getSelection();
							
						}	else if (button.getData().equals("Compile_Button_UND"))
						{
							UND = button.getSelection();
							
						} else if (button.getData().equals("Compile_Button_INFO_NONE"))
						{
							INFONONE  = button.getSelection();
							
						}	else if (button.getData().equals("Compile_Button_VFT"))
						{
							VFT = button.getSelection();
							
						} else if (button.getData().equals("Compile_Button_INFO_ALL"))
						{
							INFOALL = button.getSelection();
							
						}	else if (button.getData().equals("Compile_Button_USE"))
						{
							USE = button.getSelection();
							
						}	 
						
					}
				} else if (tag.equals("Compile_Buttons_TEST")) {
					
					for (int i = 0; i < buttons.length; i++) {
						
						button = buttons[i];
						
						// TEST and HOOK are stored in the same group as the SYM, BLOCK, LINE and
						// PATH flags.
						if (button.getData().equals("Compile_Button_TEST"))
						{
							TEST = button.getSelection();
							
						} else if (button.getData().equals("Compile_Button_HOOK"))
						{
							HOOK = button.getSelection();
							
						} else if (button.getData().equals("Compile_Button_SYM"))
						{
							SYM= button.getSelection();
							
						}else if (button.getData().equals("Compile_Button_BLOCK"))
						{
							BLOCK= button.getSelection();
							
						}		
						else if (button.getData().equals("Compile_Button_LINE"))
						{
							
							LINE= button.getSelection();

						}	
						
						else if (button.getData().equals("Compile_Button_PATH"))
						{
							PATH= button.getSelection();
							
						}	
						
					}
						
					}
				}
				
				}
				
			}
		}

	/**
	 * Writes the 44 flags as three ButtonItem arrays under the tags "Compile_Buttons_CHECKOUT",
	 * "Compile_Buttons_INFO" and "Compile_Buttons_TEST", which intializeFromList reads back.
	 */
	protected void populatePersistenceListWithControlTypes() {
		
		ButtonItem CHECKOUTButton  = new ButtonItem("Compile_Button_CHECKOUT", CHECKOUT);
		
		ButtonItem INFOButton  = new ButtonItem("Compile_Button_INFO", INFO);

		ButtonItem ACCURACYButton  = new ButtonItem("Compile_Button_ACCURACY", ACCURACY);
		ButtonItem ENUMButton  = new ButtonItem("Compile_Button_ENUM", ENUM);
		ButtonItem EXTERNButton  = new ButtonItem("Compile_Button_EXTERN", EXTERN);
		ButtonItem GENERALButton  = new ButtonItem("Compile_Button_GENERAL", GENERAL);
		ButtonItem GOTOButton  = new ButtonItem("Compile_Button_GOTO", GOTO);
		ButtonItem INITButton  = new ButtonItem("Compile_Button_INIT", INIT);
		ButtonItem PARMButton  = new ButtonItem("Compile_Button_PARM", PARM);
		ButtonItem PORTButton  = new ButtonItem("Compile_Button_PORT", PORT);
		ButtonItem PPCHECKButton  = new ButtonItem("Compile_Button_PPCHECK", PPCHECK);
		ButtonItem PPTRACEButton  = new ButtonItem("Compile_Button_PPTRACE", PPTRACE);
		ButtonItem TRUNCButton  = new ButtonItem("Compile_Button_TRUNC", TRUNC);
		ButtonItem CHECKOUTALLButton = new ButtonItem("Compile_Button_CHECKOUT_ALL", CHECKOUTALL);
		
		ButtonItem CHECKOUTNONEButton = new ButtonItem("Compile_Button_CHECKOUT_NONE", CHECKOUTNONE);

		ButtonItem CLSButton  = new ButtonItem("Compile_Button_CLS", CLS);
		ButtonItem CMPButton  = new ButtonItem("Compile_Button_CMP", CMP);
		ButtonItem CNDButton  = new ButtonItem("Compile_Button_CND", CND );
		ButtonItem CNVButton  = new ButtonItem("Compile_Button_CNV", CNV );
		ButtonItem CNSButton  = new ButtonItem("Compile_Button_CNS", CNS );
		ButtonItem CPYButton  = new ButtonItem("Compile_Button_CPY", CPY);
		ButtonItem EFFButton  = new ButtonItem("Compile_Button_EFF", EFF );
		ButtonItem ENUButton  = new ButtonItem("Compile_Button_ENU", ENU );
		ButtonItem GNRButton  = new ButtonItem("Compile_Button_GNR", GNR );
		ButtonItem GENButton  = new ButtonItem("Compile_Button_GEN", GEN );
		ButtonItem LANButton  = new ButtonItem("Compile_Button_LAN", LAN );
		ButtonItem PARButton  = new ButtonItem("Compile_Button_PAR", PAR );
		ButtonItem PORButton  = new ButtonItem("Compile_Button_POR", POR);
		ButtonItem PPCButton  = new ButtonItem("Compile_Button_PPC", PPC );
		ButtonItem PPTButton  = new ButtonItem("Compile_Button_PPT", PPT );
		ButtonItem REAButton  = new ButtonItem("Compile_Button_REA", REA );
		ButtonItem RETButton  = new ButtonItem("Compile_Button_RET", RET);
		ButtonItem TRDButton  = new ButtonItem("Compile_Button_TRD", TRD );
		ButtonItem UNDButton  = new ButtonItem("Compile_Button_UND", UND );
		
		ButtonItem INFONONEButton  = new ButtonItem("Compile_Button_INFO_NONE", INFONONE);
		ButtonItem VFTButton  = new ButtonItem("Compile_Button_VFT", VFT);
		ButtonItem INFOALLButton  = new ButtonItem("Compile_Button_INFO_ALL", INFOALL);
		ButtonItem USEButton  = new ButtonItem("Compile_Button_USE", USE);
		
		ButtonItem TESTButton  = new ButtonItem("Compile_Button_TEST", TEST);
		ButtonItem HOOKButton  = new ButtonItem("Compile_Button_HOOK", HOOK);
		
		ButtonItem SYMButton  = new ButtonItem("Compile_Button_SYM", SYM);
		ButtonItem BLOCKButton  = new ButtonItem("Compile_Button_BLOCK", BLOCK);
		ButtonItem LINEButton  = new ButtonItem("Compile_Button_LINE", LINE);
		
		ButtonItem PATHButton  = new ButtonItem("Compile_Button_PATH", PATH);
		
		

		// The contents of these three arrays, and the tag each is stored under, must match the
		// branches in intializeFromList. Moving a button to another group makes it unreadable on
		// the next load.
		ButtonItem chkButtons[] ={CHECKOUTButton, ACCURACYButton, ENUMButton, EXTERNButton, GENERALButton, 
				GOTOButton,INITButton,PARMButton,PORTButton, PPCHECKButton,PPTRACEButton,
				TRUNCButton, CHECKOUTALLButton, CHECKOUTNONEButton };

		addToList("Compile_Buttons_CHECKOUT", chkButtons);
		
		
		// INFO comes first, but the readers match by data, so the order inside this array does not
		// matter.
		ButtonItem infButtons[] ={INFOButton,
				CLSButton,CMPButton,CNDButton,CNVButton, CNSButton, 
				CPYButton, EFFButton, ENUButton, GNRButton, GENButton, LANButton, 
				PARButton, PORButton, PPCButton, PPTButton, REAButton, 
				RETButton, TRDButton, UNDButton, INFONONEButton, VFTButton,
				INFOALLButton, USEButton };

		addToList("Compile_Buttons_INFO", infButtons);
		
		
		ButtonItem tstButtons[] ={TESTButton, HOOKButton, SYMButton, BLOCKButton, LINEButton, PATHButton };

		addToList("Compile_Buttons_TEST", tstButtons);
		
	}

	
	/**
	 * There are no non-button values, so writing values is the same as writing the button items.
	 */
	protected void populatePersistenceListWithValues()
	{
		populatePersistenceListWithControlTypes();
	
	}

	/**
	 * The ID is the _id prefix joined with this object's name by
	 * TargetSystemUtil.concatIDWithName, so two objects with the same name share one ID.
	 */
	public String getID() {
		return TargetSystemUtil.concatIDWithName(_id, name);
	}

	public boolean isACCURACY() {
		return ACCURACY;
	}

	public void setACCURACY(boolean accuracy) {
		ACCURACY = accuracy;
	}

	public boolean isBLOCK() {
		return BLOCK;
	}

	public void setBLOCK(boolean block) {
		BLOCK = block;
	}

	public boolean isCHECKOUT() {
		return CHECKOUT;
	}

	public void setCHECKOUT(boolean checkout) {
		CHECKOUT = checkout;
	}

	public boolean isCHECKOUTALL() {
		return CHECKOUTALL;
	}

	public void setCHECKOUTALL(boolean checkoutall) {
		CHECKOUTALL = checkoutall;
	}

	public boolean isCHECKOUTNONE() {
		return CHECKOUTNONE;
	}

	public void setCHECKOUTNONE(boolean checkoutnone) {
		CHECKOUTNONE = checkoutnone;
	}

	public boolean isCLS() {
		return CLS;
	}

	public void setCLS(boolean cls) {
		CLS = cls;
	}

	public boolean isCMP() {
		return CMP;
	}

	public void setCMP(boolean cmp) {
		CMP = cmp;
	}

	public boolean isCND() {
		return CND;
	}

	public void setCND(boolean cnd) {
		CND = cnd;
	}

	public boolean isCNS() {
		return CNS;
	}

	public void setCNS(boolean cns) {
		CNS = cns;
	}

	public boolean isCNV() {
		return CNV;
	}

	public void setCNV(boolean cnv) {
		CNV = cnv;
	}

	public boolean isCPY() {
		return CPY;
	}

	public void setCPY(boolean cpy) {
		CPY = cpy;
	}

	public boolean isEFF() {
		return EFF;
	}

	public void setEFF(boolean eff) {
		EFF = eff;
	}

	public boolean isENU() {
		return ENU;
	}

	public void setENU(boolean enu) {
		ENU = enu;
	}

	public boolean isENUM() {
		return ENUM;
	}

	public void setENUM(boolean enum1) {
		ENUM = enum1;
	}

	public boolean isEXTERN() {
		return EXTERN;
	}

	public void setEXTERN(boolean extern) {
		EXTERN = extern;
	}

	public boolean isGEN() {
		return GEN;
	}

	public void setGEN(boolean gen) {
		GEN = gen;
	}

	public boolean isGENERAL() {
		return GENERAL;
	}

	public void setGENERAL(boolean general) {
		GENERAL = general;
	}

	public boolean isGNR() {
		return GNR;
	}

	public void setGNR(boolean gnr) {
		GNR = gnr;
	}

	public boolean isGOTO() {
		return GOTO;
	}

	public void setGOTO(boolean goto1) {
		GOTO = goto1;
	}

	public boolean isHOOK() {
		return HOOK;
	}

	public void setHOOK(boolean hook) {
		HOOK = hook;
	}

	public boolean isINFO() {
		return INFO;
	}

	public void setINFO(boolean info) {
		INFO = info;
	}

	public boolean isINFOALL() {
		return INFOALL;
	}

	public void setINFOALL(boolean infoall) {
		INFOALL = infoall;
	}

	public boolean isINFONONE() {
		return INFONONE;
	}

	public void setINFONONE(boolean infonone) {
		INFONONE = infonone;
	}

	public boolean isINIT() {
		return INIT;
	}

	public void setINIT(boolean init) {
		INIT = init;
	}

	public boolean isLAN() {
		return LAN;
	}

	public void setLAN(boolean lan) {
		LAN = lan;
	}

	public boolean isLINE() {
		return LINE;
	}

	public void setLINE(boolean line) {
		LINE = line;
	}

	public boolean isPAR() {
		return PAR;
	}

	public void setPAR(boolean par) {
		PAR = par;
	}

	public boolean isPARM() {
		return PARM;
	}

	public void setPARM(boolean parm) {
		PARM = parm;
	}

	public boolean isPATH() {
		return PATH;
	}

	public void setPATH(boolean path) {
		PATH = path;
	}

	public boolean isPOR() {
		return POR;
	}

	public void setPOR(boolean por) {
		POR = por;
	}

	public boolean isPORT() {
		return PORT;
	}

	public void setPORT(boolean port) {
		PORT = port;
	}

	public boolean isPPC() {
		return PPC;
	}

	public void setPPC(boolean ppc) {
		PPC = ppc;
	}

	public boolean isPPCHECK() {
		return PPCHECK;
	}

	public void setPPCHECK(boolean ppcheck) {
		PPCHECK = ppcheck;
	}

	public boolean isPPT() {
		return PPT;
	}

	public void setPPT(boolean ppt) {
		PPT = ppt;
	}

	public boolean isPPTRACE() {
		return PPTRACE;
	}

	public void setPPTRACE(boolean pptrace) {
		PPTRACE = pptrace;
	}

	public boolean isREA() {
		return REA;
	}

	public void setREA(boolean rea) {
		REA = rea;
	}

	public boolean isRET() {
		return RET;
	}

	public void setRET(boolean ret) {
		RET = ret;
	}

	public boolean isSYM() {
		return SYM;
	}

	public void setSYM(boolean sym) {
		SYM = sym;
	}

	public boolean isTEST() {
		return TEST;
	}

	public void setTEST(boolean test) {
		TEST = test;
	}

	public boolean isTRD() {
		return TRD;
	}

	public void setTRD(boolean trd) {
		TRD = trd;
	}

	public boolean isTRUNC() {
		return TRUNC;
	}

	public void setTRUNC(boolean trunc) {
		TRUNC = trunc;
	}

	public boolean isUND() {
		return UND;
	}

	public void setUND(boolean und) {
		UND = und;
	}

	public boolean isUSE() {
		return USE;
	}

	public void setUSE(boolean use) {
		USE = use;
	}

	public boolean isVFT() {
		return VFT;
	}

	public void setVFT(boolean vft) {
		VFT = vft;
	}

	/**
	 * Looks the name up in the manager's build and link options, not in a compile-diagnostics
	 * store. tsMgr must be non-null.
	 */
	public boolean exists(TargetSystemsManager tsMgr)
	{
		if (tsMgr.getBuildAndLinkOptions(getName()) != null) {
			return true;
		}
		else {
			return false;
		}
	}
	

	public void enableDebugOptions() {
		TEST = true;
		INFOALL = true;
		INFO = true;
	}

	/**
	 * Builds the diagnostic part of the compile command from the values stored under getID():
	 * TEST with its sub-options, then INFO for a file that is not a c file, or CHECKOUT for a c
	 * file.
	 */
	public String getCompileOptions(AbstractTPFMenuEditorResource resource, SubstitutionEngine substitutionEngine) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("-Wc,"); //$NON-NLS-1$
		substitutionEngine.addWithSubOptions(buffer, resource, getID(), "Compile_Buttons_TEST",  //$NON-NLS-1$
				"Compile_Button_TEST", "TEST",  //$NON-NLS-1$  //$NON-NLS-2$
				new String[] { "Compile_Button_HOOK", "Compile_Button_SYM",  //$NON-NLS-1$  //$NON-NLS-2$
				"Compile_Button_BLOCK", "Compile_Button_LINE", "Compile_Button_PATH" },  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
				new String[] { "HOOK,", "SYM,", "BLOCK,", "LINE,", "PATH" });  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$
		if (resource.getType() == 2 && !resource.getFileExtension().equalsIgnoreCase("c")) { //$NON-NLS-1$
			buffer.append("-Wc,"); //$NON-NLS-1$
			substitutionEngine.addWithSubOptions(buffer, resource, getID(),
					"Compile_Buttons_INFO", "Compile_Button_INFO", "INFO",   //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
					new String[] { "Compile_Button_CLS", "Compile_Button_CMP", //$NON-NLS-1$  //$NON-NLS-2$
							"Compile_Button_CND", "Compile_Button_CNV", "Compile_Button_CNS", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
							"Compile_Button_CPY", "Compile_Button_EFF", "Compile_Button_ENU", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
							"Compile_Button_GNR", "Compile_Button_GEN", "Compile_Button_LAN", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
							"Compile_Button_PAR", "Compile_Button_POR", "Compile_Button_PPC", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
							"Compile_Button_PPT", "Compile_Button_REA", "Compile_Button_RET", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
							"Compile_Button_TRD", "Compile_Button_UND", "Compile_Button_USE", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
							"Compile_Button_VFT"}, //$NON-NLS-1$
					new String[] { "CLS,", "CMP,", "CND,", "CNV,", "CNS,", "CPY,", "EFF,",   //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
					"ENU,", "GNR,", "GEN,", "LAN,", "PAR,", "POR,", "PPC,", "PPT,", "REA,", "RET,", //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
					"TRD,", "UND,", "USE,", "VFT" }); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$
		}
		else if (resource.getType() == 2 && resource.getFileExtension().equalsIgnoreCase("c")) { //$NON-NLS-1$
			buffer.append("-Wc,"); //$NON-NLS-1$
			substitutionEngine.addWithSubOptions(buffer, resource, getID(), "Compile_Buttons_CHECKOUT",  //$NON-NLS-1$
					"Compile_Button_CHECKOUT", "CHE",   //$NON-NLS-1$  //$NON-NLS-2$
					new String[] { "Compile_Button_ACCURACY", "Compile_Button_ENUM",  //$NON-NLS-1$ //$NON-NLS-2$
					"Compile_Button_EXTERN", "Compile_Button_GENERAL", "Compile_Button_GOTO", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					"Compile_Button_INIT", "Compile_Button_PARM", "Compile_Button_PORT",    //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
					"Compile_Button_PPCHECK", "Compile_Button_PPTRACE", "Compile_Button_TRUNC"  //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
					},
					new String[] { "AC,", "EN,", "EX,", "GE,", "GO,", "I,", "PAR,", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
					"POR,", "PPC,", "PPT,", "TRU" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$
		}
		return buffer.toString();
	}
}
