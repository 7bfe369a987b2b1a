/*
 * Holds the advanced XLC compile option settings of a target system as boolean flags and String
 * values, moves them to and from a list of persistence items, and builds a compile-option string
 * from stored state. intializeFromList reads tagged items from the inherited list into the fields.
 * populatePersistenceListWithControlTypes writes the fields back under the same tags in three
 * groups, so a value survives a save and reload only if the tag strings in both methods match.
 * getCompileOptions never reads the fields: it asks XlcUtilities and the resource for the
 * selections stored under getID(), and appends options to a StringBuffer in a fixed order. getID
 * combines the configurable _ID with the object's name, so both parts decide the key used by every
 * lookup.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.xlc;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileAdvancedOptionsObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Encapsulates information for remote Advanced XLC compile options and provides functionality for accessing specific information kept in 
 * other persistence structures.
 *
 */
public class XlcRemoteCompileAdvancedOptionsObject extends AbstractTargetSystemBuildingBlockObject 
       implements IRemoteCompileAdvancedOptionsObject
{
	
	/**
	 * Template group: each boolean records whether a button is selected, and each String holds the
	 * companion combo or text value. The buttons are persisted inside the Compile_Buttons_TEMPLATE
	 * array and the Strings under their own text tags.
	 */
	protected boolean TEMPLATERECOMPILECheckbox;
	protected boolean TMPLPARSECheckbox;
	protected String TMPLPARSECombo;
	
	protected boolean TEMPLATEREGISTRYCheckbox;
	protected String TEMPLATEREGISTRYText;
	
	protected boolean BITFIELDCheckbox;
	protected String BITFIELDCombo;
	
	protected boolean CHARSCheckbox;
	protected String CHARSCombo;
	
	protected boolean DFPCheckbox;
	protected boolean ENUMCheckbox;
	protected String ENUMCombo;
	
	/**
	 * Floating-point flags, persisted inside the Compile_Buttons_FLOATINGPOINT array. In
	 * getCompileOptions, FOLD, MAF, RRM and AFP become -qfloat sub-options, while VOLATILE, IEEE
	 * and HEX are appended after them.
	 */
	protected boolean FLOATCheckbox;
	protected boolean ROUNDCheckbox;
	protected boolean HEXCheckbox;
	protected boolean FOLDCheckbox;
	protected boolean MAFCheckbox;
	protected boolean RRMCheckbox;
	protected boolean VOLATILECheckbox;
	protected boolean AFPCheckbox;
	protected boolean IEEECheckbox;
	
	/**
	 * Rounding-mode flags, persisted with the floating-point group. getCompileOptions emits at
	 * most one of them: the first selected in the order N, M, P, Z, DN, DI, DM, DNA, DNZ, DP, DZ.
	 */
	protected boolean NCheckbox;
	protected boolean DNCheckbox;
	protected boolean MCheckbox;
	protected boolean DICheckbox;
	protected boolean PCheckbox;
	protected boolean DMCheckbox;
	protected boolean ZCheckbox;
	protected boolean DNACheckbox;
	protected boolean DNZCheckbox;
	protected boolean DPCheckbox;
	protected boolean DZCheckbox;
	
	protected boolean AGGRCOPYCheckbox;
	protected String AGGRCOPYCombo;
	
	protected boolean ANSIALIASCheckbox;
	
	protected boolean ARCHITECTURECheckbox;
	protected String ARCHITECTURECombo;
	
	protected boolean ASSERTCheckbox;
	protected String ASSERTCombo;
	
	protected boolean COMPACTCheckbox;
	
	protected boolean HGPRCheckbox;
	protected boolean PRESERVECheckbox;
	
	protected boolean HOTCheckbox;
	
	protected boolean IGNERCheckbox;
	
	protected boolean LIBANSICheckbox;
	
	/**
	 * Inline settings. getCompileOptions writes the first combo directly after the inline option,
	 * and joins the second combo and the two texts on with a colon each.
	 */
	protected boolean INLINECheckbox;
	protected String INLINE1Combo;
	protected String INLINE2Combo;
	protected String INLINETText;
	protected String INLINELText;

	
	/**
	 * Each checkbox and String pair below is persisted as one button in the optimize group plus
	 * one TextItem under its own tag.
	 */
	protected boolean MAXMEMCheckbox;
	protected String MAXMEMText;
	
	protected boolean OPTIMIZECheckbox;
	protected String OPTIMIZECombo;
	
	protected boolean STRICTCheckbox;
	protected boolean STRCT_INDUCTIONCheckbox;
	
	protected boolean TUNECheckbox;
	protected String TUNECombo;
	
	protected boolean UNROLLCheckbox;
	protected String UNROLLCombo;
	
	protected boolean IPACheckbox;

		/**
		 * IPA-related flags. In getCompileOptions the stored selections behind them are emitted as
		 * sub-options of ipa, or as colon-separated parts after it.
		 */
		protected boolean LINKCheckbox;
		protected boolean ATTRIBUTECheckbox;
		protected boolean COMPRESSCheckbox;
		protected boolean GONUMBERCheckbox;
		protected boolean LISTCheckbox;
		protected boolean OPTIMIZEIPACheckbox;
		protected boolean XREFCheckbox;
		protected boolean DUPCheckbox;
		protected boolean ERCheckbox;
		protected boolean MAPCheckbox;
		protected boolean NCALCheckbox;
		protected boolean UPCASECheckbox;
		protected boolean PDF1Checkbox;
		protected boolean PDF2Checkbox;
	
		protected String OBJECTCombo;
		protected boolean OBJECTCheckbox;
	
		protected boolean LEVELCheckbox;
		protected String  LEVELCombo;
		
	    protected boolean CONTROLCheckbox;
		protected String CONTROLText;

		protected boolean PDFCheckbox;
		protected String PDFText;
		
	/**
	 * Base of the key returned by getID. The String constructors replace it only when given a
	 * non-null ID, and the copy constructor takes it from the source object.
	 */
	private String _ID = "com.ibm.tpf.target.systems.buildandlinkoptions.advanced";
	
    /**
     * Copy constructor.
     * @param advanced XlcRemoteCompileAdvancedOptionsObject to copy
     */
	public XlcRemoteCompileAdvancedOptionsObject(String name, XlcRemoteCompileAdvancedOptionsObject advanced)
	{			
		// The superclass receives the name and the source object. Every field below, including
		// _ID, is then copied from the source; String fields are assigned by reference, which is
		// enough because String is immutable.
		super(name, advanced);		
		
		TEMPLATERECOMPILECheckbox = advanced.TEMPLATERECOMPILECheckbox;
		TMPLPARSECheckbox = advanced.TMPLPARSECheckbox;
		TMPLPARSECombo = advanced.TMPLPARSECombo;

		TEMPLATEREGISTRYCheckbox = advanced.TEMPLATEREGISTRYCheckbox;
		TEMPLATEREGISTRYText = advanced.TEMPLATEREGISTRYText;

		BITFIELDCheckbox = advanced.BITFIELDCheckbox;
		BITFIELDCombo = advanced.BITFIELDCombo;

		CHARSCheckbox = advanced.CHARSCheckbox;
		CHARSCombo = advanced.CHARSCombo;

		DFPCheckbox = advanced.DFPCheckbox;
		ENUMCheckbox = advanced.ENUMCheckbox;
		ENUMCombo = advanced.ENUMCombo;

		FLOATCheckbox = advanced.FLOATCheckbox;
		ROUNDCheckbox = advanced.ROUNDCheckbox;
		HEXCheckbox = advanced.HEXCheckbox;
		FOLDCheckbox = advanced.FOLDCheckbox;
		MAFCheckbox = advanced.MAFCheckbox;
		RRMCheckbox = advanced.RRMCheckbox;
		VOLATILECheckbox = advanced.VOLATILECheckbox;
		AFPCheckbox = advanced.AFPCheckbox;
		IEEECheckbox = advanced.IEEECheckbox;
		
		NCheckbox = advanced.NCheckbox;
		DNCheckbox = advanced.DNCheckbox;
		MCheckbox = advanced.MCheckbox;
		DICheckbox = advanced.DICheckbox;
		PCheckbox = advanced.PCheckbox;
		DMCheckbox = advanced.DMCheckbox;
		ZCheckbox = advanced.ZCheckbox;
		DNACheckbox = advanced.DNACheckbox;
		DNZCheckbox = advanced.DNZCheckbox;
		DPCheckbox = advanced.DPCheckbox;
		DZCheckbox = advanced.DZCheckbox;

		AGGRCOPYCheckbox = advanced.AGGRCOPYCheckbox;
		AGGRCOPYCombo = advanced.AGGRCOPYCombo;
		
		ANSIALIASCheckbox = advanced.ANSIALIASCheckbox;
		
		ARCHITECTURECheckbox = advanced.ARCHITECTURECheckbox;
		ARCHITECTURECombo = advanced.ARCHITECTURECombo;
		
		ASSERTCheckbox = advanced.ASSERTCheckbox;
		ASSERTCombo = advanced.ASSERTCombo;
		
		COMPACTCheckbox = advanced.COMPACTCheckbox;
		
		HGPRCheckbox = advanced.HGPRCheckbox;
		PRESERVECheckbox = advanced.PRESERVECheckbox;		
		
		HOTCheckbox = advanced.HOTCheckbox;
		
		IGNERCheckbox = advanced.IGNERCheckbox;
		
		LIBANSICheckbox = advanced.LIBANSICheckbox;
		
		INLINECheckbox = advanced.INLINECheckbox;
		INLINE1Combo = advanced.INLINE1Combo;
		INLINE2Combo = advanced.INLINE2Combo;
		INLINETText = advanced.INLINETText;
		INLINELText = advanced.INLINELText;
		
		MAXMEMCheckbox = advanced.MAXMEMCheckbox;
		MAXMEMText = advanced.MAXMEMText;
		
		OPTIMIZECheckbox = advanced.OPTIMIZECheckbox;
		OPTIMIZECombo = advanced.OPTIMIZECombo;
		
		STRICTCheckbox = advanced.STRICTCheckbox;
		STRCT_INDUCTIONCheckbox = advanced.STRCT_INDUCTIONCheckbox;
		
		TUNECheckbox = advanced.TUNECheckbox;
		TUNECombo = advanced.TUNECombo;
		
		UNROLLCheckbox = advanced.UNROLLCheckbox;
		UNROLLCombo = advanced.UNROLLCombo;
		
		// The IPA flag and its sub-option flags are copied as one block so a copied configuration
		// keeps the same IPA selection.
		IPACheckbox = advanced. IPACheckbox;
			
			LINKCheckbox = advanced.LINKCheckbox;
			ATTRIBUTECheckbox = advanced.ATTRIBUTECheckbox;
			COMPRESSCheckbox = advanced.COMPRESSCheckbox;
			GONUMBERCheckbox = advanced.GONUMBERCheckbox;
			LISTCheckbox = advanced.LISTCheckbox;
			OPTIMIZEIPACheckbox = advanced.OPTIMIZEIPACheckbox;
			XREFCheckbox = advanced.XREFCheckbox;
			DUPCheckbox = advanced.DUPCheckbox;
			ERCheckbox = advanced.ERCheckbox;
			MAPCheckbox = advanced.MAPCheckbox;
			NCALCheckbox = advanced.NCALCheckbox;
			UPCASECheckbox = advanced.UPCASECheckbox;
			PDF1Checkbox = advanced.PDF1Checkbox;
			PDF2Checkbox = advanced.PDF2Checkbox;
		
			OBJECTCombo = advanced.OBJECTCombo; 
			OBJECTCheckbox = advanced.OBJECTCheckbox; 
		
			LEVELCheckbox = advanced.LEVELCheckbox;
			LEVELCombo = advanced.LEVELCombo;
			
			CONTROLCheckbox = advanced.CONTROLCheckbox;
			CONTROLText = advanced.CONTROLText;

			PDFCheckbox = advanced.PDFCheckbox;
			PDFText = advanced.PDFText;
			
		// Copying _ID means the new object's getID combines the source's base ID with this
		// object's name rather than the default base.
		_ID = advanced._ID;
	}
	
	public XlcRemoteCompileAdvancedOptionsObject(String name, ConnectionPath filePath, String ID)
	{	
		super(name, filePath);
		// A null ID leaves the default _ID in place, so callers can pass null to get the standard
		// key base.
		if (ID != null)
		{
			_ID = ID;
		}
	}
	
	public XlcRemoteCompileAdvancedOptionsObject(String name, String ID)
	{
		super(name);
		// As in the other constructor, null keeps the default _ID.
		if(ID != null)
		{
			_ID = ID;
		}
	}

	/**
     * Ascertains whether object already exists.
     * @param tsMgr TargetSystemsManager used to query if object already exists.
     */
    @Override
    public boolean exists(TargetSystemsManager tsMgr) 
    {
    	// Existence is decided by name alone. Any non-null result from the manager counts,
    	// regardless of what that object holds or which _ID it uses.
    	if (tsMgr.getBuildAndLinkOptions(getName()) != null)
    	{
    		return true;
    	}
    	return false;
    } 

	/**
	 * Restores the option values from the persistence list.
	 */
	@Override
	protected void intializeFromList()
	{
		
		// A null or empty list leaves every field at its current value. For a newly built object
		// that is the Java default of false or null.
		if (list == null || list.isEmpty()) {
			return;
		}
				
		// Items are applied in list order, so if a tag appears twice the later item's value wins.
		Iterator<?> iter = list.iterator();
		while (iter.hasNext()) {
			Item element = (Item) iter.next();
			
			// Null entries are skipped. A non-null item with a null name would still throw on the
			// equals call below.
			if (element == null) {
				continue;
			}
			
			String tag = element.getName();			
			Object obj = element.getObj();
			
			// Button-group tags carry ButtonItem arrays. Each button is matched by its data
			// string, and unknown button names fall through every branch and are ignored. Adding
			// an option therefore needs a branch here and a matching entry in
			// populatePersistenceListWithControlTypes.
			if (tag.equals("Compile_Buttons_OPTIMIZE"))
			{	
				// If the item holds anything other than a ButtonItem array, the whole group is
				// ignored and its flags keep their previous values.
				if (obj instanceof ButtonItem[])					
				{
					ButtonItem[] buttons = (ButtonItem[]) obj;					
					ButtonItem button = null;					
					for(int i = 0; i < buttons.length; i++)
					{
						button = buttons[i];
						if (button.getData().equals("Compile_Button_ANSIALIAS"))
						{
							this.ANSIALIASCheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_COMPACT"))
						{
							this.COMPACTCheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_HOT"))
						{
							this.HOTCheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_IGNER"))
						{
							this.IGNERCheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_LIBANSI"))
						{
							this.LIBANSICheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_STRICT"))
						{
							this.STRICTCheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_STRICT_INDUCTION"))
						{
							this.STRCT_INDUCTIONCheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_HGPR"))
						{
							this.HGPRCheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_PRESERVE"))
						{
							this.PRESERVECheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_AGGRCOPY"))
						{
							this.AGGRCOPYCheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_ASSERT"))
						{
							this.ASSERTCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_OPTIMIZE"))
						{
							this.OPTIMIZECheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_UNROLL"))
						{
							this.UNROLLCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_INLINE"))
						{
							this.INLINECheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_IPA"))
						{
							this.IPACheckbox = button.getSelection();
						}	
						else if(button.getData().equals("Compile_Button_ARCHITECTURE"))
						{
							this.ARCHITECTURECheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_TUNE"))
						{
							this.TUNECheckbox = button.getSelection();
						}												
						else if(button.getData().equals("Compile_Button_MAXMEM"))
						{
							this.MAXMEMCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_LINK"))
						{
							this.LINKCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_GONUMBER"))
						{
							this.GONUMBERCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_UPCASE"))
						{
							this.UPCASECheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_OBJECT"))
						{
							this.OBJECTCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_LEVEL"))
						{
							this.LEVELCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_PDF1"))
						{
							this.PDF1Checkbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_PDF2"))
						{
							this.PDF2Checkbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_PDF"))
						{
							this.PDFCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_CONTROL"))
						{
							this.CONTROLCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_COMPRESS"))
						{
							this.COMPRESSCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_MAP"))
						{
							this.MAPCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_DUP"))
						{
							this.DUPCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_NCAL"))
						{
							this.NCALCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_ER"))
						{
							this.ERCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_IPAOPTIMIZE"))
						{
							this.OPTIMIZEIPACheckbox = button.getSelection();
						}
						
					}					
				}			
					
			}
			else if(tag.equals("Compile_Buttons_TEMPLATE"))
			{
				if (obj instanceof ButtonItem[])					
				{
					ButtonItem[] buttons = (ButtonItem[]) obj;					
					ButtonItem button = null;					
					for(int i = 0; i < buttons.length; i++)
					{
						button = buttons[i];
						if (button.getData().equals("Compile_Button_TEMPLATERECOMPILE"))
						{
							this.TEMPLATERECOMPILECheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_TMPLPARSE"))
						{
							this.TMPLPARSECheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_TEMPLATEREGISTRY"))
						{
							this.TEMPLATEREGISTRYCheckbox = button.getSelection();
						}
					}					
				}
			}
			else if(tag.equals("Compile_Buttons_FLOATINGPOINT"))
			{
				if (obj instanceof ButtonItem[])					
				{
					ButtonItem[] buttons = (ButtonItem[]) obj;					
					ButtonItem button = null;					
					for(int i = 0; i < buttons.length; i++)
					{
						button = buttons[i];
						if (button.getData().equals("Compile_Button_BITFIELD"))
						{
							this.BITFIELDCheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_DFP"))
						{
							this.DFPCheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_FLOAT"))
						{
							this.FLOATCheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_HEX"))
						{
							this.HEXCheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_IEEE"))
						{
							this.IEEECheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_FOLD"))
						{
							this.FOLDCheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_MAF"))
						{
							this.MAFCheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_RRM"))
						{
							this.RRMCheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_AFP"))
						{
							this.AFPCheckbox = button.getSelection();
						}
						else if (button.getData().equals("Compile_Button_VOLATILE"))
						{
							this.VOLATILECheckbox = button.getSelection();
						}		
						else if(button.getData().equals("Compile_Button_CHARS"))
						{
							this.CHARSCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_ENUM"))
						{
							this.ENUMCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_ROUND"))
						{
							this.ROUNDCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_N"))
						{
							this.NCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_M"))
						{
							this.MCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_P"))
						{
							this.PCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_Z"))
						{
							this.ZCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_DN"))
						{
							this.DNCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_DI"))
						{
							this.DICheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_DNA"))
						{
							this.DNACheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_DM"))
						{
							this.DMCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_DNZ"))
						{
							this.DNZCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_DP"))
						{
							this.DPCheckbox = button.getSelection();
						}
						else if(button.getData().equals("Compile_Button_DZ"))
						{
							this.DZCheckbox = button.getSelection();
						}
							
					}					
				}
			}
			else if(tag.equals("Compile_Combo_AGGRCOPY"))
			{
				// Text tags are cast directly. An item under one of these tags whose object is not
				// a TextItem causes a ClassCastException, and a null object causes a
				// NullPointerException on getText.
				AGGRCOPYCombo = ((TextItem)obj).getText();
			}
			else if(tag.equals("Compile_Combo_ASSERT"))
			{
				ASSERTCombo = ((TextItem)obj).getText();
			}
			else if(tag.equals("Compile_Combo_OPTIMIZE"))
			{
				OPTIMIZECombo = ((TextItem)obj).getText();
			}
			else if(tag.equals("Compile_Button_UNROLL"))
			{
				// The UNROLL combo value is stored under the tag string that also names the UNROLL
				// button inside the optimize group. The two do not collide, because the button
				// name only appears inside the ButtonItem array, never as an item tag.
				UNROLLCombo = ((TextItem)obj).getText();
			}
			else if(tag.equals("Compile_Text_INLINEL"))
			{
				INLINELText = ((TextItem)obj).getText();
			}
			else if(tag.equals("Compile_Text_INLINET"))
			{
				INLINETText= ((TextItem)obj).getText();
			}
			else if(tag.equals("Compile_Combo_INLINE1"))
			{
				INLINE1Combo= ((TextItem)obj).getText();
			}
			else if(tag.equals("Compile_Combo_INLINE2"))
			{
				INLINE2Combo = ((TextItem)obj).getText();
			}
			else if(tag.equals("Compile_Combo_ARCHITECTURE"))
			{
				ARCHITECTURECombo = ((TextItem)obj).getText();
			}
			else if(tag.equals("Compile_Text_MAXMEM"))
			{
				MAXMEMText = ((TextItem)obj).getText();
			}
			else if(tag.equals("Compile_Combo_TUNE"))
			{
				TUNECombo = ((TextItem)obj).getText();
			}
			else if(tag.equals("Compile_Combo_OBJECT"))
			{
				OBJECTCombo = ((TextItem)obj).getText();
			}
			else if(tag.equals("Compile_Combo_Level"))
			{
				// This tag is mixed case, unlike the other combo tags; equals is case-sensitive,
				// so it must be written exactly the same way on save.
				LEVELCombo = ((TextItem)obj).getText();
			}
			else if(tag.equals("Compile_Text_PDF"))
			{
				PDFText = ((TextItem)obj).getText();
			}
			else if(tag.equals("Compile_Text_CONTROL"))
			{
				CONTROLText = ((TextItem)obj).getText();
			}
			else if(tag.equals("Compile_Text_TEMPLATEREGISTRY"))
			{
				TEMPLATEREGISTRYText = ((TextItem)obj).getText();
			}
			else if(tag.equals("Compile_Combo_TMPLPARSE"))
			{
				TMPLPARSECombo = ((TextItem)obj).getText();
			}
			else if(tag.equals("Compile_Combo_BITFIELD"))
			{
				BITFIELDCombo = ((TextItem)obj).getText();
			}
			else if(tag.equals("Compile_Combo_CHARS"))
			{
				CHARSCombo = ((TextItem)obj).getText();
			}
			else if(tag.equals("Compile_Combo_ENUM"))
			{
				ENUMCombo = ((TextItem)obj).getText();
			}
		}
	}
	
	
	/**
     * Puts the current option values into the persistence list.
     */
	@Override
	protected void populatePersistenceListWithControlTypes()		
	{
		
		// First group: optimization and IPA flags, written as one ButtonItem array under
		// Compile_Buttons_OPTIMIZE, followed by the text values that belong to these options.
		List<ButtonItem> buttons = new ArrayList<ButtonItem>();
		buttons.add(new ButtonItem("Compile_Button_ANSIALIAS", ANSIALIASCheckbox));
		buttons.add(new ButtonItem("Compile_Button_COMPACT", COMPACTCheckbox));
		buttons.add(new ButtonItem("Compile_Button_HOT", HOTCheckbox));
		buttons.add(new ButtonItem("Compile_Button_IGNER", IGNERCheckbox));
		buttons.add(new ButtonItem("Compile_Button_LIBANSI", LIBANSICheckbox));
		buttons.add(new ButtonItem("Compile_Button_STRICT", STRICTCheckbox));
		buttons.add(new ButtonItem("Compile_Button_STRICT_INDUCTION", STRCT_INDUCTIONCheckbox));
		buttons.add(new ButtonItem("Compile_Button_HGPR", HGPRCheckbox));
		buttons.add(new ButtonItem("Compile_Button_PRESERVE", PRESERVECheckbox));
		buttons.add(new ButtonItem("Compile_Button_AGGRCOPY", AGGRCOPYCheckbox));
		buttons.add(new ButtonItem("Compile_Button_ASSERT", ASSERTCheckbox));
		buttons.add(new ButtonItem("Compile_Button_OPTIMIZE", OPTIMIZECheckbox));
		buttons.add(new ButtonItem("Compile_Button_UNROLL", UNROLLCheckbox));
		buttons.add(new ButtonItem("Compile_Button_INLINE", INLINECheckbox));
		buttons.add(new ButtonItem("Compile_Button_IPA", IPACheckbox));
		buttons.add(new ButtonItem("Compile_Button_ARCHITECTURE", ARCHITECTURECheckbox));
		buttons.add(new ButtonItem("Compile_Button_TUNE", TUNECheckbox));
		buttons.add(new ButtonItem("Compile_Button_MAXMEM", MAXMEMCheckbox));
		buttons.add(new ButtonItem("Compile_Button_LINK", LINKCheckbox));
		buttons.add(new ButtonItem("Compile_Button_GONUMBER", GONUMBERCheckbox));
		buttons.add(new ButtonItem("Compile_Button_UPCASE", UPCASECheckbox));
		buttons.add(new ButtonItem("Compile_Button_OBJECT", OBJECTCheckbox));
		buttons.add(new ButtonItem("Compile_Button_LEVEL", LEVELCheckbox));
		buttons.add(new ButtonItem("Compile_Button_PDF1", PDF1Checkbox));
		buttons.add(new ButtonItem("Compile_Button_PDF2", PDF2Checkbox));
		buttons.add(new ButtonItem("Compile_Button_PDF", PDFCheckbox));
		buttons.add(new ButtonItem("Compile_Button_CONTROL", CONTROLCheckbox));
		buttons.add(new ButtonItem("Compile_Button_COMPRESS", COMPRESSCheckbox));
		buttons.add(new ButtonItem("Compile_Button_MAP", MAPCheckbox));
		buttons.add(new ButtonItem("Compile_Button_DUP", DUPCheckbox));
		buttons.add(new ButtonItem("Compile_Button_NCAL", NCALCheckbox));
		buttons.add(new ButtonItem("Compile_Button_ER", ERCheckbox));
		buttons.add(new ButtonItem("Compile_Button_IPAOPTIMIZE", OPTIMIZEIPACheckbox));
		
		// toArray with a presized array returns that array, filled, which gives the ButtonItem[]
		// type that intializeFromList checks for with instanceof.
		ButtonItem[] genButtons = buttons.toArray(new ButtonItem[buttons.size()]);
		addToList("Compile_Buttons_OPTIMIZE", genButtons);
		addToList("Compile_Combo_AGGRCOPY", new TextItem(AGGRCOPYCombo));
		addToList("Compile_Combo_ASSERT", new TextItem(ASSERTCombo));
		addToList("Compile_Combo_OPTIMIZE", new TextItem(OPTIMIZECombo));
		addToList("Compile_Button_UNROLL", new TextItem(UNROLLCombo));
		addToList("Compile_Combo_INLINE1", new TextItem(INLINE1Combo));
		addToList("Compile_Combo_INLINE2", new TextItem(INLINE2Combo));
		addToList("Compile_Text_INLINEL", new TextItem(INLINELText));
		addToList("Compile_Text_INLINET", new TextItem(INLINETText));
		addToList("Compile_Combo_ARCHITECTURE", new TextItem(ARCHITECTURECombo));
		addToList("Compile_Text_MAXMEM", new TextItem(MAXMEMText));
		addToList("Compile_Combo_TUNE", new TextItem(TUNECombo));
		addToList("Compile_Combo_OBJECT", new TextItem(OBJECTCombo));
		addToList("Compile_Combo_Level", new TextItem(LEVELCombo));
		addToList("Compile_Text_PDF", new TextItem(PDFText));
		addToList("Compile_Text_CONTROL", new TextItem(CONTROLText));
		
		// A fresh list is needed for each group; reusing the previous one would put the optimize
		// buttons into the template array as well.
		buttons = new ArrayList<ButtonItem>();
		buttons.add(new ButtonItem("Compile_Button_TEMPLATERECOMPILE", TEMPLATERECOMPILECheckbox));
		buttons.add(new ButtonItem("Compile_Button_TMPLPARSE", TMPLPARSECheckbox));
		buttons.add(new ButtonItem("Compile_Button_TEMPLATEREGISTRY", TEMPLATEREGISTRYCheckbox));
		
		genButtons = buttons.toArray(new ButtonItem[buttons.size()]);
		addToList("Compile_Buttons_TEMPLATE", genButtons);
		addToList("Compile_Text_TEMPLATEREGISTRY", new TextItem(TEMPLATEREGISTRYText));
		addToList("Compile_Combo_TMPLPARSE", new TextItem(TMPLPARSECombo));
		
		// Floating-point and rounding flags form the third array. Their order here need not match
		// the read side, because intializeFromList matches buttons by name.
		buttons = new ArrayList<ButtonItem>();
		buttons.add(new ButtonItem("Compile_Button_BITFIELD", BITFIELDCheckbox));
		buttons.add(new ButtonItem("Compile_Button_DFP", DFPCheckbox));
		buttons.add(new ButtonItem("Compile_Button_FLOAT", FLOATCheckbox));	
		buttons.add(new ButtonItem("Compile_Button_HEX", HEXCheckbox));
		buttons.add(new ButtonItem("Compile_Button_IEEE", IEEECheckbox));
		buttons.add(new ButtonItem("Compile_Button_FOLD", FOLDCheckbox));
		buttons.add(new ButtonItem("Compile_Button_MAF", MAFCheckbox));
		buttons.add(new ButtonItem("Compile_Button_RRM", RRMCheckbox));
		buttons.add(new ButtonItem("Compile_Button_AFP", AFPCheckbox));
		buttons.add(new ButtonItem("Compile_Button_VOLATILE", VOLATILECheckbox));
		buttons.add(new ButtonItem("Compile_Button_CHARS", CHARSCheckbox));
		buttons.add(new ButtonItem("Compile_Button_ENUM", ENUMCheckbox));
		buttons.add(new ButtonItem("Compile_Button_ROUND", ROUNDCheckbox));
		buttons.add(new ButtonItem("Compile_Button_N", NCheckbox));
		buttons.add(new ButtonItem("Compile_Button_M", MCheckbox));
		buttons.add(new ButtonItem("Compile_Button_P", PCheckbox));
		buttons.add(new ButtonItem("Compile_Button_Z", ZCheckbox));
		buttons.add(new ButtonItem("Compile_Button_DN", DNCheckbox));
		buttons.add(new ButtonItem("Compile_Button_DI", DICheckbox));
		buttons.add(new ButtonItem("Compile_Button_DM", DMCheckbox));
		buttons.add(new ButtonItem("Compile_Button_DNA", DNACheckbox));
		buttons.add(new ButtonItem("Compile_Button_DNZ", DNZCheckbox));
		buttons.add(new ButtonItem("Compile_Button_DP", DPCheckbox));
		buttons.add(new ButtonItem("Compile_Button_DZ", DZCheckbox));
		
		genButtons = buttons.toArray(new ButtonItem[buttons.size()]);
		// The three combo values of this group follow their button array under separate tags, as
		// in the other groups.
		addToList("Compile_Buttons_FLOATINGPOINT", genButtons);
		addToList("Compile_Combo_BITFIELD", new TextItem(BITFIELDCombo));
		addToList("Compile_Combo_CHARS", new TextItem(CHARSCombo));
		addToList("Compile_Combo_ENUM", new TextItem(ENUMCombo));
	}
	
	/**
     * Puts the current option values into the persistence list.
     */
	@Override
	protected void populatePersistenceListWithValues()	
	{
		// Values and control types are persisted by the same routine, so both entry points add the
		// identical set of items.
		populatePersistenceListWithControlTypes();
	}	
			
	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileAdvancedOptionsObject#getCompileOptions()
	 */
	@Override
	public String getCompileOptions(AbstractTPFMenuEditorResource resource, SubstitutionEngine substitutionEngine)
	{		
		
		// buffer collects the final option string. tempBuffer captures a single helper result so
		// it can be trimmed or wrapped before being joined, and it is replaced with a new empty
		// buffer after each use so the next capture starts empty.
		StringBuffer buffer = new StringBuffer();		
		StringBuffer tempBuffer = new StringBuffer();
		
		// Every lookup passes the resource and getID() rather than reading this object's fields,
		// so the result reflects what is stored for the resource under this object's key.
		if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_AGGRCOPY"))
		{
			XlcUtilities.addProperty(buffer, resource, getID(), "Compile_Combo_AGGRCOPY", "-qaggrcopy", true);
		}
		
		// The '-q' prefix is written here whether or not ANSIALIAS is checked, and the helper is
		// given only the bare option name. The same pattern repeats for the other addBoolean calls
		// below.
		buffer.append("-q");
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_ANSIALIAS", "ansialias");
		
		if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_ARCHITECTURE"))
		{
			XlcUtilities.addProperty(buffer, resource, getID(), "Compile_Combo_ARCHITECTURE", "-qarchitecture", true);
		}
		
		if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_ASSERT"))
		{
			XlcUtilities.addProperty(buffer, resource, getID(), "Compile_Combo_ASSERT", "-qassert", true);
		}
		
		buffer.append("-q");
		// Unlike the plain flags above, this call passes an extra false argument. Each call with
		// it in this method is followed by more text for the same option; here, when HGPR is
		// checked, an '=' and the PRESERVE setting.
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_HGPR", "hgpr", false);
		
		if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_HGPR"))
		{
			buffer.append('=');
			XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_PRESERVE", "preserve", false);
		}
		// One space closes the HGPR option whether or not it was checked, separating it from the
		// next option.
		buffer.append(' ');
		
		buffer.append("-q");
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_HOT", "hot");
		
		buffer.append("-q");
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_IGNER", "ignerrno");
	
		buffer.append("-q");
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_INLINE", "inline", false);
			
		// Inline parts are assembled in order: inline, then INLINE1 directly, then INLINE2,
		// INLINET and INLINEL each after a colon. Any part whose helper output is empty is
		// skipped.
		if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_INLINE"))
		{
			XlcUtilities.addProperty(buffer, resource, getID(), "Compile_Combo_INLINE1", "", false);
			
			XlcUtilities.addProperty(tempBuffer, resource, getID(), "Compile_Combo_INLINE2", "", false);
			
			if(tempBuffer.length()>0)
			{
				buffer.append(":");
				// substring(1) drops the first character the helper wrote, and the colon takes its
				// place as separator. For five characters of helper output, four follow the colon.
				buffer.append(tempBuffer.substring(1));
				tempBuffer = new StringBuffer();
			}
			
			XlcUtilities.addProperty(tempBuffer, resource, getID(), "Compile_Text_INLINET", "", false);
			
			if(tempBuffer.length() > 0)
			{
				buffer.append(":");
				buffer.append(tempBuffer.substring(1));
				tempBuffer = new StringBuffer();
			}
			
			XlcUtilities.addProperty(tempBuffer, resource, getID(), "Compile_Text_INLINEL", "", false);
			
			if(tempBuffer.length() > 0)
			{
				buffer.append(":");
				buffer.append(tempBuffer.substring(1));
				tempBuffer = new StringBuffer();
			}	
		}
		
		// This space ends the inline option and its parts.
		buffer.append(' ');
		
		buffer.append("-q");
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_COMPACT", "compact");
			
		buffer.append("-q");
		// The two arrays are parallel: the button key at index i is emitted under the sub-option
		// name at index i, for example Compile_Button_DUP at index 7 maps to dup. Both hold 14
		// entries, so changing one requires the same change at the same index in the other.
		XlcUtilities.addWithSubOptions(buffer, resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_IPA", "ipa", 
				new String[] {"Compile_Button_LINK", "Compile_Button_IPAATTRIBUTE", "Compile_Button_IPACOMPRESS", "Compile_Button_GONUMBER", "Compile_Button_IPALIST", "Compile_Button_IPAOPTIMIZE", "Compile_Button_IPAXREF",
				"Compile_Button_DUP", "Compile_Button_ER", "Compile_Button_MAP", "Compile_Button_NCAL", "Compile_Button_UPCASE", "Compile_Button_PDF1", "Compile_Button_PDF2"}, 
				new String[] {"link", "attribute", "compress", "gonumber", "list", "optimize", "xref", "dup", "er", "map", "ncal", "upcase", "pdf1", "pdf2"}, false);		
		
		// The object, level, control and pdfname parts are appended only when IPA itself is
		// checked, each introduced by a colon directly after the ipa sub-options.
		if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_IPA"))
		{
			if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_OBJECT"))
			{
				
				buffer.append(':');
				// The stored OBJECT combo value is lower-cased before use, so a stored YES is
				// written as yes.
				buffer.append(resource.load(getID(), "Compile_Combo_OBJECT").toString().toLowerCase());			}
			
			if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_IPALEVEL"))
			{						
				XlcUtilities.addProperty(tempBuffer, resource, getID(), "Compile_Combo_IPALEVEL", "", false);	
				
				// The level value is wrapped as :level'(value)', with the first character of the
				// helper output dropped before wrapping.
				buffer.append(":level'(");				
				buffer.append(tempBuffer.substring(1));				
				buffer.append(")'");				
					
				tempBuffer = new StringBuffer();
			}
				
			// This colon is written even when CONTROL is unchecked; addBoolean then supplies what
			// follows it.
			buffer.append(':');
			XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_CONTROL", "control", false);
			
			if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_CONTROL"))
			{
				XlcUtilities.addProperty(tempBuffer, resource, getID(), "Compile_Text_CONTROL", null, false);
				
				if(tempBuffer.length()>0)
				{
					// A non-empty control text, minus the helper's first character, is wrapped as
					// '(text)' directly after the control name.
					buffer.append("'(");
					buffer.append(tempBuffer.substring(1));
					buffer.append(")'");
					
					tempBuffer = new StringBuffer();
				}			
				
			}
			
			buffer.append(':');			
			XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_PDF", "pdfname", false);
			
			if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_PDF"))
			{								
				XlcUtilities.addProperty(tempBuffer, resource, getID(), "Compile_Text_PDF", null, false);
				
				if(tempBuffer.length() > 0)
				{
					// The PDF file name is wrapped the same way as the control text.
					buffer.append("'(");
					buffer.append(tempBuffer.substring(1));
					buffer.append(")'");
				
					tempBuffer = new StringBuffer();
				}				
			}		
		}
	
		// This space ends the ipa option and every part appended to it above.
		buffer.append(" ");	
		buffer.append("-q");	
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_LIBANSI", "libansi");
		
		buffer.append("-q");		
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_MAXMEM", "maxmem", false);
		
		if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_MAXMEM"))
		{
			// The MAXMEM text follows the option name directly, with no separator written here.
			XlcUtilities.addProperty(buffer, resource, getID(), "Compile_Text_MAXMEM", null, false);
		}
		
		buffer.append(' ');
		buffer.append("-q");		
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_OPTIMIZE", "optimize", false);
		
		if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_OPTIMIZE"))
		{
			// The optimize level is appended straight after the optimize name in the same way, and
			// the space below ends it.
			XlcUtilities.addProperty(buffer, resource, getID(), "Compile_Combo_OPTIMIZE", null, false);
		}
		
		buffer.append(' ');
		buffer.append("-q");
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_STRICT", "strict");
		
		buffer.append("-q");		
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_STRICT_INDUCTION", "strict_induction");
		
		// TUNE, UNROLL, BITFIELD, CHARS and ENUM follow one pattern: addProperty receives the full
		// flag name and a true argument, and only when the button is checked, so nothing is
		// written for an unchecked option.
		if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_TUNE"))
		{
			XlcUtilities.addProperty(buffer, resource, getID(), "Compile_Combo_TUNE", "-qtune", true);
		}
		
		if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_OPTIMIZE", "Compile_Button_UNROLL"))
		{
			// The UNROLL value is read from the tag Compile_Button_UNROLL, the same tag the
			// persistence methods use for UNROLLCombo.
			XlcUtilities.addProperty(buffer, resource, getID(), "Compile_Button_UNROLL", "-qunroll", true);
		}
		
		if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_BITFIELD"))
		{
			XlcUtilities.addProperty(buffer, resource, getID(), "Compile_Combo_BITFIELD", "-qbitfield", true);
		}
		
		if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_CHARS"))
		{
			XlcUtilities.addProperty(buffer, resource, getID(), "Compile_Combo_CHARS", "-qchars", true);
		}
		
		buffer.append("-q");
		XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_DFP", "dfp");
		
		if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_ENUM"))
		{
			// The ENUM option is emitted as -qenumsize, a flag name that differs from its button
			// name.
			XlcUtilities.addProperty(buffer, resource, getID(), "Compile_Combo_ENUM", "-qenumsize", true);
		}
		
		if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_FLOAT"))
		{			
			// The float option is assembled as -qfloat with its sub-options, then a quoted
			// (volatile) part when AFP is checked, then :ieee and :hex, and is closed with a
			// space.
			XlcUtilities.addWithSubOptions(buffer, resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_FLOAT", "-qfloat", 
					new String[]{"Compile_Button_FOLD", "Compile_Button_MAF", "Compile_Button_RRM", "Compile_Button_AFP"},
					new String[]{"fold", "maf", "rrm", "afp"}, false);
			
			if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_AFP"))
			{
				// The quoted volatile part is appended right after what addWithSubOptions wrote,
				// so it follows the last sub-option.
				buffer.append("'(");
				XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_VOLATILE", "volatile", false);
				buffer.append(")'");
			}
			
			if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_IEEE"))
			{
				buffer.append(":ieee");
			}
			
			if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_HEX"))
			{
				buffer.append(":hex");
			}
			// The closing space is inside the FLOAT branch, so nothing is written when FLOAT is
			// unchecked.
			buffer.append(' ');							
		}
		
		if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_ROUND"))
		{
			// Rounding is written only when ROUND is checked and either DFP is checked or FLOAT is
			// checked together with IEEE or HEX. For example, with ROUND, FLOAT and HEX checked,
			// DFP off, and M and Z both checked, the result is -qround=m followed by a space.
			if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_DFP") ||	
					(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_FLOAT") &&
						(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_IEEE") ||
						 XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_HEX"))
					 )
					)
			{
				buffer.append("-qround=");
				// Only the first checked mode in this chain is written, so several selected modes
				// resolve by this order.
				if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_N"))
				{
					buffer.append("n ");
				}
				else if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_M"))
				{
					buffer.append("m ");
				}
				else if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_P"))
				{
					buffer.append("p ");
				}
				else if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_Z"))
				{
					buffer.append("z ");
				}
				else if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_DN"))
				{
					buffer.append("dn ");
				}
				else if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_DI"))
				{
					buffer.append("di ");
				}
				else if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_DM"))
				{
					buffer.append("dm ");
				}
				else if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_DNA"))
				{
					buffer.append("dna ");
				}
				else if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_DNZ"))
				{
					buffer.append("dnz ");
				}
				else if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_DP"))
				{
					buffer.append("dp ");
				}
				else if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_FLOATINGPOINT", "Compile_Button_DZ"))
				{
					buffer.append("dz ");
				}
				
			}
		}
		
		// template options only apply to non-C sources
		if(resource.getType() == AbstractTPFRootResource.FILE && !resource.getFileExtension().equalsIgnoreCase("c"))
		{
			// The extension test ignores case, so both .c and .C files skip these options;
			// resources whose type is not FILE never get them.
			buffer.append("-q");
            XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_TEMPLATE", "Compile_Button_TEMPLATERECOMPILE", "templaterecompile");
			
			buffer.append("-q");
			// The registry text is appended whole, right after templateRegistry, keeping its first
			// character, unlike the inline and IPA parts above.
			XlcUtilities.addBoolean(buffer, resource, getID(), "Compile_Buttons_TEMPLATE", "Compile_Button_TEMPLATEREGISTRY", "templateRegistry", false);
			
			if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_TEMPLATE", "Compile_Button_TEMPLATEREGISTRY"))
			{					
				XlcUtilities.addProperty(tempBuffer, resource, getID(), "Compile_Text_TEMPLATEREGISTRY", null, false);					
				if(tempBuffer.length() > 0)
				{
					buffer.append(tempBuffer);	
					tempBuffer = new StringBuffer();
				}		
			}
			// This space closes the registry option whether or not it was checked.
			buffer.append(' ');	
			
			if(XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_TEMPLATE", "Compile_Button_TMPLPARSE"))
			{
				// tmplparse is added after that space, only when checked, using the same full-flag
				// pattern as TUNE.
				XlcUtilities.addProperty(buffer, resource, getID(), "Compile_Combo_TMPLPARSE", "-qtmplparse", true);
			}				
		}
		else if(resource.getType() == AbstractTPFRootResource.FILE)
		{
			resource.getFileExtension().equalsIgnoreCase("c");
		}
	
		// The options appear in the fixed order built above, and the string is returned as built,
		// without trimming.
		return buffer.toString();
	}

	@Override
	public String getID() {		
		// The key depends on both _ID and name, and every lookup in getCompileOptions uses it.
		return TargetSystemUtil.concatIDWithName(_ID, name);
	}
}
