/*
 * Holds the general compile settings for a remote xlc-style build as check-box flags and text
 * values, saves them to and restores them from the superclass persistence list, and turns stored
 * settings into one compiler command-line string. populatePersistenceListWithControlTypes writes
 * each option field under a fixed tag string, and intializeFromList reads the same tags back, so
 * the two must stay in step key for key. The two getCompileOptions methods do not read the fields
 * at all; they query the resource's stored values under getID(), which joins _id with the object
 * name. They append option text in a fixed order, with separate extra blocks for .c files and for
 * other files.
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
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileGeneralOptionsObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * TPF System compiler specific compile options
 * 
 */
class XlcRemoteCompileGeneralOptionsObject extends AbstractTargetSystemBuildingBlockObject implements
		IRemoteCompileGeneralOptionsObject
{	
	//General Tab -- checkboxes
	protected boolean ALIAS, ARG, AMODE, COMPRESS, CVFT, ASMDATASIZE, DLL, LONGNAME, EXPORTALL, 
				CALLBACKANY, START, EPILOG, EXECOPS, EXH, GOFF, ILP32, LOCALE, METAL, LP64, 
				OBJECTMODEL, PLIST, PROLOG, REDIR, RESERVED_REG, TARGET,
				ROCONST, RTTI, ROSTRING, XPLINK, WSIZEOF, MARGINS, 
				NESTING, SEQNUM, GENASM, CICS, 
				LANGLVL, KEYWORD, SQL, DIGRAPH, STATICINLINE, SSCOMM;

	//General Tab -- text and combo values
	protected String ALIAS_T, ASMDATASIZE_T, LOCALT_T, 
				EPILOG_T, PROLOG_T, PLIST_T, RTTI_C, OBJECTMODEL_C, RESERVED_REG_T, TARGET_T, 
				XPLINK_T, OE_T, NESTING_T, MARGINS_START, SEQNUM_START, MARGINS_LAST, 
				SEQNUM_LAST, DBRM_T, UNDEFINE_T, KEYWORD_T, CICS_T, 
				LANGLVL_C, SQL_T;

	// Include path tab -- text inputs
	protected String includePathText, systemIncludePathText;
	
	// Outputs tab -- text inputs
	protected String outputFileNameText, PPONLYFilenameText;
	
	//Preprocessor tab -- text inputs
	protected String DEFINEMacrosText;
	/**
	 * Although declared with the preprocessor fields, this flag is saved and restored as the
	 * Compile_Button_PPONLY entry inside the general button group, not as an entry of its own.
	 */
	protected boolean PPONLYCheckbox;
	
		
	/**
	 * ID for uniqueness, offsets possible strings names.
	* 
	 * For remote build and link
	 */
	private String _id = "com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral";//$NON-NLS-1$

	/**
	 * Constructor
	 * @param name
	 * @param ID : offsets possible string naming
	 */
	public XlcRemoteCompileGeneralOptionsObject(String name, String ID)
	{
		// Only the name is handed to the superclass; unlike the ConnectionPath constructor, no
		// file is passed on.
		super(name);
		// A null ID keeps the default prefix already held in _id, so getID() still builds a key
		// from that prefix and the name.
		if(ID!=null){
			_id = ID;
		}
	}	

	/**
	 * Constructor
	 * 
	 * @param name
	 * @param obj  the options to copy
	 */
	public XlcRemoteCompileGeneralOptionsObject(String name,
			XlcRemoteCompileGeneralOptionsObject obj)
	{
		// The copy takes the new name but the option values of obj; obj must not be null, since
		// its fields are read directly. A field added to this class must also be copied here, or
		// copies will silently fall back to its default.
		super(name);
		// Strings are immutable, so sharing the text references with obj is enough; the booleans
		// are copied by value.
		this.ALIAS = obj.ALIAS;
		this.ARG = obj.ARG;
		this.AMODE = obj.AMODE;
		this.COMPRESS = obj.COMPRESS;
		this.CVFT = obj.CVFT;
		this.ASMDATASIZE = obj.ASMDATASIZE;
		this.DLL = obj.DLL;
		this.LONGNAME = obj.LONGNAME;
		this.EXPORTALL = obj.EXPORTALL;
		this.START = obj.START;
		this.CALLBACKANY = obj.CALLBACKANY;
		this.EPILOG = obj.EPILOG;
		this.EXECOPS = obj.EXECOPS;
		this.EXH = obj.EXH;
		this.GOFF = obj.GOFF;
		this.ILP32 = obj.ILP32;
		this.LOCALE = obj.LOCALE;
		this.METAL = obj.METAL;
		this.LP64 = obj.LP64;
		this.OBJECTMODEL = obj.OBJECTMODEL;
		this.PLIST = obj.PLIST;
		this.PROLOG = obj.PROLOG;
		this.REDIR = obj.REDIR;
		this.RESERVED_REG = obj.RESERVED_REG;
		this.TARGET = obj.TARGET;
		this.ROCONST = obj.ROCONST;
		this.RTTI = obj.RTTI;
		this.ALIAS_T = obj.ALIAS_T;
		this.ROSTRING = obj.ROSTRING;
		this.XPLINK = obj.XPLINK;
		this.WSIZEOF = obj.WSIZEOF;
		this.ASMDATASIZE_T = obj.ASMDATASIZE_T;
		this.LOCALT_T = obj.LOCALT_T;
		this.EPILOG_T = obj.EPILOG_T;
		this.PROLOG_T = obj.PROLOG_T;
		this.PLIST_T = obj.PLIST_T;
		this.RTTI_C = obj.RTTI_C;
		this.OBJECTMODEL_C = obj.OBJECTMODEL_C;
		this.RESERVED_REG_T = obj.RESERVED_REG_T;
		this.TARGET_T = obj.TARGET_T;
		this.XPLINK_T = obj.XPLINK_T;
		this.OE_T = obj.OE_T;
		this.NESTING_T = obj.NESTING_T;
		this.MARGINS_START = obj.MARGINS_START;
		this.SEQNUM_START = obj.SEQNUM_START;
		this.MARGINS = obj.MARGINS;
		this.MARGINS_LAST = obj.MARGINS_LAST;
		this.NESTING = obj.NESTING;
		this.SEQNUM = obj.SEQNUM;
		this.SEQNUM_LAST = obj.SEQNUM_LAST;
		this.DBRM_T = obj.DBRM_T;
		this.GENASM = obj.GENASM;
		this.UNDEFINE_T = obj.UNDEFINE_T;
		this.CICS = obj.CICS;
		this.KEYWORD_T = obj.KEYWORD_T;
		this.CICS_T = obj.CICS_T;
		this.LANGLVL = obj.LANGLVL;
		this.KEYWORD = obj.KEYWORD;
		this.LANGLVL_C = obj.LANGLVL_C;
		this.SQL = obj.SQL;
		this.SQL_T = obj.SQL_T;
		this.DIGRAPH = obj.DIGRAPH;
		this.STATICINLINE = obj.STATICINLINE;
		this.SSCOMM = obj.SSCOMM;
		this.includePathText = obj.includePathText;
		this.systemIncludePathText = obj.systemIncludePathText;
		this.outputFileNameText = obj.outputFileNameText;
		this.PPONLYFilenameText = obj.PPONLYFilenameText;
		this.DEFINEMacrosText = obj.DEFINEMacrosText;
		this.PPONLYCheckbox = obj.PPONLYCheckbox;

		// Copying _id keeps the copy under the same ID prefix, so its getID() differs from the
		// source's only through the new name.
		this._id = obj._id;
	}

	/**
	 * Constructor
	 * 
	 * @param name
	 * @param id offsets possible string naming
	 */
	public XlcRemoteCompileGeneralOptionsObject(String name,
			ConnectionPath file, String id)
	{
		// This variant also hands the ConnectionPath to the superclass; the null-ID rule is the
		// same as in the name-only constructor.
		super(name, file);
		if(id!=null){
			_id = id;
		}
	}

	/**
	 * checks to see if a property with this name already exists inside the
	 * given manager
	 * 
	 * @param tsMgr
	 *            a persistence manager to search
	 * @return true if a property with this name already exists in the given
	 *         persistence manager, false otherwise
	 */
	public boolean exists(TargetSystemsManager tsMgr)
	{
		// The manager is asked by name alone; any non-null answer counts as the name being taken,
		// whatever that entry holds. A null tsMgr raises NullPointerException.
		if (tsMgr.getBuildAndLinkOptions(getName()) != null)
		{
			return true;
		}
		return false;
	}		

	/**
	 * Populates each String member of this object from the current populated
	 * persistence list supplied by the abstract superclass
	 */
	protected void intializeFromList()
	{
		// A null or empty list assigns nothing, so every field keeps its current value; likewise a
		// field with no matching entry in a non-empty list is left unchanged rather than cleared.
		if (list != null && !list.isEmpty()){
			// Entries are handled in list order, and each match simply overwrites its field, so if
			// a tag appears twice the later entry's value wins.
			Iterator<?> iter = list.iterator();
			while (iter.hasNext()){
				ButtonItem button = null;
				// Each element is cast to Item, so the list may hold only Item objects; null
				// elements pass the cast and are skipped by the check below.
				Item element = (Item) iter.next();
				if(element != null) {
					String tag = element.getName();
					Object obj = element.getObj();
					// Tags are compared with equals, so case matters, and any tag not named in
					// this chain is ignored. The undefine entry is read under the lowercase
					// Compile_text_UNDEFINE spelling and must be written with exactly that
					// spelling.
					if(tag.equals( "Compile_Buttons_General" )){
						// The group entry is used only when its object is a ButtonItem array; any
						// other object under this tag is ignored and the check-box fields keep
						// their values.
						if(obj instanceof ButtonItem[]){
							ButtonItem[] buttons = (ButtonItem[]) obj;
							for(int i=0; i<buttons.length; i++){
								button = buttons[i];
								// Buttons are matched by their data key, and some keys differ from
								// the field names: ARGPARSE sets ARG, ARMODE sets AMODE, NESTINC
								// sets NESTING and SEQNUMBER sets SEQNUM. A button with an unknown
								// key is skipped. Each text tag in the branches below casts its
								// object to TextItem, so those entries must hold TextItem values.
								if(button.getData().equals("Compile_Button_ALIAS")){ALIAS = button.getSelection();
								} else if (button.getData().equals("Compile_Button_ARGPARSE")){ARG = button.getSelection();
								} else if (button.getData().equals("Compile_Button_ARMODE")){AMODE = button.getSelection();
								} else if (button.getData().equals("Compile_Button_COMPRESS")){COMPRESS = button.getSelection();
								} else if (button.getData().equals("Compile_Button_CVFT")){CVFT = button.getSelection();
								} else if (button.getData().equals("Compile_Button_ASMDATASIZE")){ASMDATASIZE = button.getSelection();
								} else if (button.getData().equals("Compile_Button_DLL")){DLL = button.getSelection();
								} else if (button.getData().equals("Compile_Button_LONGNAME")){LONGNAME = button.getSelection();
								} else if (button.getData().equals("Compile_Button_EXPORTALL")){EXPORTALL = button.getSelection();
								} else if (button.getData().equals("Compile_Button_START")){START = button.getSelection();
								} else if (button.getData().equals("Compile_Button_CALLBACKANY")){CALLBACKANY = button.getSelection();
								} else if (button.getData().equals("Compile_Button_EPILOG")){EPILOG = button.getSelection();
								} else if (button.getData().equals("Compile_Button_EXECOPS")){EXECOPS = button.getSelection();
								} else if (button.getData().equals("Compile_Button_EXH")){EXH = button.getSelection();
								} else if (button.getData().equals("Compile_Button_GOFF")){GOFF = button.getSelection();
								} else if (button.getData().equals("Compile_Button_ILP32")){ILP32 = button.getSelection();
								} else if (button.getData().equals("Compile_Button_LOCALE")){LOCALE = button.getSelection();
								} else if (button.getData().equals("Compile_Button_METAL")){METAL = button.getSelection();
								} else if (button.getData().equals("Compile_Button_LP64")){LP64 = button.getSelection();
								} else if (button.getData().equals("Compile_Button_OBJECTMODEL")){OBJECTMODEL = button.getSelection();
								} else if (button.getData().equals("Compile_Button_PLIST")){PLIST = button.getSelection();
								} else if (button.getData().equals("Compile_Button_PROLOG")){PROLOG = button.getSelection();
								} else if (button.getData().equals("Compile_Button_REDIR")){REDIR = button.getSelection();
								} else if (button.getData().equals("Compile_Button_RESERVED_REG")){RESERVED_REG = button.getSelection();
								} else if (button.getData().equals("Compile_Button_TARGET")){TARGET = button.getSelection();
								} else if (button.getData().equals("Compile_Button_ROCONST")){ROCONST = button.getSelection();
								} else if (button.getData().equals("Compile_Button_RTTI")){RTTI = button.getSelection();
								} else if (button.getData().equals("Compile_Button_ROSTRING")){ROSTRING = button.getSelection();
								} else if (button.getData().equals("Compile_Button_XPLINK")){XPLINK = button.getSelection();
								} else if (button.getData().equals("Compile_Button_WSIZEOF")){WSIZEOF = button.getSelection();
								} else if (button.getData().equals("Compile_Button_MARGINS")){MARGINS = button.getSelection();
								} else if (button.getData().equals("Compile_Button_NESTINC")){NESTING = button.getSelection();
								} else if (button.getData().equals("Compile_Button_SEQNUMBER")){SEQNUM = button.getSelection();
								} else if (button.getData().equals("Compile_Button_GENASM")){GENASM = button.getSelection();
								} else if (button.getData().equals("Compile_Button_CICS")){CICS = button.getSelection();
								} else if (button.getData().equals("Compile_Button_LANGLVL")){LANGLVL = button.getSelection();
								} else if (button.getData().equals("Compile_Button_KEYWORD")){KEYWORD = button.getSelection();
								} else if (button.getData().equals("Compile_Button_SQL")){SQL = button.getSelection();
								} else if (button.getData().equals("Compile_Button_DIGRAPH")){DIGRAPH = button.getSelection();
								} else if (button.getData().equals("Compile_Button_STATICINLINE")){STATICINLINE = button.getSelection();
								} else if (button.getData().equals("Compile_Button_SSCOMM")){SSCOMM = button.getSelection();
								} else if (button.getData().equals("Compile_Button_PPONLY")){PPONLYCheckbox = button.getSelection();
								}
							}
						}
					} else if(tag.equals("Compile_Text_Include_Path"))
					{includePathText = ((TextItem)obj).getText();
					} else if (tag.equals("Compile_Text_System_Include_Path"))
					{systemIncludePathText = ((TextItem)obj).getText();
					} else if (tag.equals("Compile_Text_Output_Filename"))
					{outputFileNameText = ((TextItem)obj).getText();
					} else if (tag.equals("Compile_Text_PPONLY_Filename"))
					{PPONLYFilenameText = ((TextItem)obj).getText();
					} else if (tag.equals("Compile_Text_Define_Macros"))
					{DEFINEMacrosText = ((TextItem)obj).getText();
					} else if(tag.equals("Compile_Text_ALIAS"))
					{ALIAS_T = ((TextItem)obj).getText();
					} else if (tag.equals("Compile_Text_ASMDATASIZE"))
					{ASMDATASIZE_T = ((TextItem)obj).getText();
					} else if (tag.equals("Compile_Text_LOCALE"))
					{LOCALT_T = ((TextItem)obj).getText();
					} else if (tag.equals("Compile_Text_EPILOG"))
					{EPILOG_T = ((TextItem)obj).getText();
					} else if (tag.equals("Compile_Text_PROLOG"))
					{PROLOG_T = ((TextItem)obj).getText();
					} else if (tag.equals("Compile_Combo_PLIST"))
					{PLIST_T = ((TextItem)obj).getText();
					} else if (tag.equals("Compile_Combo_RTTI"))
					{RTTI_C = ((TextItem)obj).getText();
					} else if (tag.equals("Compile_Combo_OBJECTMODEL"))
					{OBJECTMODEL_C= ((TextItem)obj).getText();
					} else if (tag.equals("Compile_Text_RESERVED_REG"))
					{RESERVED_REG_T = ((TextItem)obj).getText();
					} else if (tag.equals("Compile_Text_TARGET"))
					{TARGET_T = ((TextItem)obj).getText();
					} else if (tag.equals("Compile_Text_XPLINK"))
					{XPLINK_T = ((TextItem)obj).getText();
					} else if (tag.equals("Compile_Text_OE"))
					{OE_T = ((TextItem)obj).getText();					
					} else if (tag.equals("Compile_Text_NESTINC"))
					{NESTING_T = ((TextItem)obj).getText();					
					} else if (tag.equals("Compile_Text_MARGIN_M"))
					{MARGINS_START = ((TextItem)obj).getText();					
					} else if (tag.equals("Compile_Text_MARGIN_N"))
					{MARGINS_LAST = ((TextItem)obj).getText();	
					} else if (tag.equals("Compile_Text_SEQ_M"))
					{SEQNUM_START = ((TextItem)obj).getText();					
					} else if (tag.equals("Compile_Text_SEQ_N"))
					{SEQNUM_LAST = ((TextItem)obj).getText();	
					} else if (tag.equals("Compile_Text_DBRMLIB"))
					{DBRM_T = ((TextItem)obj).getText();						
					} else if (tag.equals("Compile_text_UNDEFINE"))
					{UNDEFINE_T = ((TextItem)obj).getText();					
					} else if (tag.equals("Compile_Text_KEYWORD"))
					{KEYWORD_T = ((TextItem)obj).getText();
					} else if (tag.equals("Compile_Text_CICS"))
					{CICS_T = ((TextItem)obj).getText();
					} else if (tag.equals("Compile_Combo_LANGLVL"))
					{LANGLVL_C = ((TextItem)obj).getText();
					} else if (tag.equals("Compile_Text_SQL"))
					{SQL_T = ((TextItem)obj).getText();
					}
				}
			}
		}		
	}
		
	/**
	 * Populates the persistence supplied by the abstract superclass with the control values.
	 */
	protected void populatePersistenceListWithControlTypes()
	{
		// One ButtonItem is built per check box, keyed by the same data strings intializeFromList
		// matches; a key changed here must be changed there too, or that flag will not survive a
		// save and reload.
		List<ButtonItem> buttons = new ArrayList<ButtonItem>();
		
		// Order in this list does not matter on reading, since buttons are found by key; the
		// PPONLY flag simply goes first.
		buttons.add(new ButtonItem("Compile_Button_PPONLY", PPONLYCheckbox));
		buttons.add(new ButtonItem("Compile_Button_ALIAS", ALIAS));
		buttons.add(new ButtonItem("Compile_Button_ARGPARSE", ARG));	
		buttons.add(new ButtonItem("Compile_Button_ARMODE", AMODE));
		buttons.add(new ButtonItem("Compile_Button_COMPRESS", COMPRESS));
		buttons.add(new ButtonItem("Compile_Button_CVFT", CVFT));
		buttons.add(new ButtonItem("Compile_Button_ASMDATASIZE", ASMDATASIZE));
		buttons.add(new ButtonItem("Compile_Button_EPILOG", EPILOG));
		buttons.add(new ButtonItem("Compile_Button_DLL", DLL));
		buttons.add(new ButtonItem("Compile_Button_LONGNAME", LONGNAME));
		buttons.add(new ButtonItem("Compile_Button_EXPORTALL", EXPORTALL));
		buttons.add(new ButtonItem("Compile_Button_START", START));
		buttons.add(new ButtonItem("Compile_Button_CALLBACKANY", CALLBACKANY));
		buttons.add(new ButtonItem("Compile_Button_EXECOPS", EXECOPS));
		buttons.add(new ButtonItem("Compile_Button_EXH", EXH));
		buttons.add(new ButtonItem("Compile_Button_GOFF", GOFF));
		buttons.add(new ButtonItem("Compile_Button_ILP32", ILP32));
		buttons.add(new ButtonItem("Compile_Button_LOCALE", LOCALE));
		buttons.add(new ButtonItem("Compile_Button_METAL", METAL));
		buttons.add(new ButtonItem("Compile_Button_LP64", LP64));
		buttons.add(new ButtonItem("Compile_Button_OBJECTMODEL", OBJECTMODEL));
		buttons.add(new ButtonItem("Compile_Button_PLIST", PLIST));
		buttons.add(new ButtonItem("Compile_Button_PROLOG", PROLOG));
		buttons.add(new ButtonItem("Compile_Button_REDIR", REDIR));
		buttons.add(new ButtonItem("Compile_Button_RESERVED_REG", RESERVED_REG));
		buttons.add(new ButtonItem("Compile_Button_TARGET", TARGET));
		buttons.add(new ButtonItem("Compile_Button_ROCONST", ROCONST));
		buttons.add(new ButtonItem("Compile_Button_RTTI", RTTI));
		buttons.add(new ButtonItem("Compile_Button_ROSTRING", ROSTRING));
		buttons.add(new ButtonItem("Compile_Button_XPLINK", XPLINK));
		buttons.add(new ButtonItem("Compile_Button_WSIZEOF", WSIZEOF));
		buttons.add(new ButtonItem("Compile_Button_MARGINS", MARGINS));
		buttons.add(new ButtonItem("Compile_Button_NESTINC", NESTING));
		buttons.add(new ButtonItem("Compile_Button_SEQNUMBER", SEQNUM));
		buttons.add(new ButtonItem("Compile_Button_GENASM", GENASM));
		buttons.add(new ButtonItem("Compile_Button_CICS", CICS));
		buttons.add(new ButtonItem("Compile_Button_LANGLVL", LANGLVL));
		buttons.add(new ButtonItem("Compile_Button_KEYWORD", KEYWORD));
		buttons.add(new ButtonItem("Compile_Button_SQL", SQL));
		buttons.add(new ButtonItem("Compile_Button_DIGRAPH", DIGRAPH));
		buttons.add(new ButtonItem("Compile_Button_STATICINLINE", STATICINLINE));
		buttons.add(new ButtonItem("Compile_Button_SSCOMM", SSCOMM));
		
		// toArray with an exactly sized array fills and returns that same array; it is stored as
		// one ButtonItem[] entry, the only form intializeFromList accepts for the group.
		ButtonItem[] genButtons = buttons.toArray(new ButtonItem[buttons.size()]);
		
		// The tag must equal Compile_Buttons_General exactly: intializeFromList looks for it, and
		// every XlcUtilities button lookup in the option builders passes this same group name.
		this.addToList("Compile_Buttons_General", genButtons);  //$NON-NLS-1$
		
		// include path tab
		this.addToList("Compile_Text_Include_Path", new TextItem(this.includePathText)); //$NON-NLS-1$
		// Each text field is wrapped in a new TextItem even when it is null; intializeFromList
		// gets the value back through getText().
		this.addToList("Compile_Text_System_Include_Path", new TextItem(this.systemIncludePathText)); //$NON-NLS-1$
		
		// Outputs tab
		this.addToList("Compile_Text_Output_Filename", new TextItem(this.outputFileNameText)); //$NON-NLS-1$
		// The PPONLY filename is stored as text here while its check box travels inside the button
		// group, so the two are saved and restored separately.
		this.addToList("Compile_Text_PPONLY_Filename", new TextItem(this.PPONLYFilenameText)); //$NON-NLS-1$

		// preprocessor tab
		this.addToList("Compile_Text_Define_Macros", new TextItem(this.DEFINEMacrosText)); //$NON-NLS-1$
		
		// The tag strings here and in intializeFromList must match character for character;
		// several differ from their field names, such as NESTINC for NESTING_T and MARGIN_M and
		// MARGIN_N for MARGINS_START and MARGINS_LAST.
		this.addToList("Compile_Text_ALIAS", new TextItem(this.ALIAS_T)); //$NON-NLS-1$
		this.addToList("Compile_Text_ASMDATASIZE", new TextItem(this.ASMDATASIZE_T)); //$NON-NLS-1$
		// LOCALT_T is stored under the LOCALE tag, the same tag the locale option reads through
		// XlcUtilities.
		this.addToList("Compile_Text_LOCALE", new TextItem(this.LOCALT_T)); //$NON-NLS-1$
		this.addToList("Compile_Text_EPILOG", new TextItem(this.EPILOG_T)); //$NON-NLS-1$
		this.addToList("Compile_Text_PROLOG", new TextItem(this.PROLOG_T)); //$NON-NLS-1$
		// Combo selections are stored as TextItems too, but under Compile_Combo_ tags rather than
		// Compile_Text_ ones; the option builders read them under the same Compile_Combo_ names.
		this.addToList("Compile_Combo_PLIST", new TextItem(this.PLIST_T)); //$NON-NLS-1$
		this.addToList("Compile_Combo_RTTI", new TextItem(this.RTTI_C)); //$NON-NLS-1$
		this.addToList("Compile_Combo_OBJECTMODEL", new TextItem(this.OBJECTMODEL_C)); //$NON-NLS-1$
		this.addToList("Compile_Text_RESERVED_REG", new TextItem(this.RESERVED_REG_T)); //$NON-NLS-1$
		this.addToList("Compile_Text_TARGET", new TextItem(this.TARGET_T)); //$NON-NLS-1$
		this.addToList("Compile_Text_XPLINK", new TextItem(this.XPLINK_T)); //$NON-NLS-1$
		this.addToList("Compile_Text_OE", new TextItem(this.OE_T)); //$NON-NLS-1$
		this.addToList("Compile_Text_NESTINC", new TextItem(this.NESTING_T)); //$NON-NLS-1$
		this.addToList("Compile_Text_MARGIN_M", new TextItem(this.MARGINS_START)); //$NON-NLS-1$
		this.addToList("Compile_Text_MARGIN_N", new TextItem(this.MARGINS_LAST)); //$NON-NLS-1$
		this.addToList("Compile_Text_SEQ_M", new TextItem(this.SEQNUM_START)); //$NON-NLS-1$
		this.addToList("Compile_Text_SEQ_N", new TextItem(this.SEQNUM_LAST)); //$NON-NLS-1$
		this.addToList("Compile_Text_DBRMLIB", new TextItem(this.DBRM_T)); //$NON-NLS-1$
		// The lowercase Compile_text_ prefix in this tag matches the spelling used by
		// intializeFromList and by both option builders; since keys are compared case-sensitively,
		// normalising it in one place only would break the round trip.
		this.addToList("Compile_text_UNDEFINE", new TextItem(this.UNDEFINE_T)); //$NON-NLS-1$
		this.addToList("Compile_Text_KEYWORD", new TextItem(this.KEYWORD_T)); //$NON-NLS-1$
		this.addToList("Compile_Text_CICS", new TextItem(this.CICS_T)); //$NON-NLS-1$
		this.addToList("Compile_Combo_LANGLVL", new TextItem(this.LANGLVL_C)); //$NON-NLS-1$
		this.addToList("Compile_Text_SQL", new TextItem(this.SQL_T)); //$NON-NLS-1$
	}
	
	/**
	 * Populates the persistence list --- use when loading from persistence
	 */
	protected void populatePersistenceListWithValues()
	{
		// Loading and saving fill the list the same way, so both paths write identical tags and
		// values.
		populatePersistenceListWithControlTypes();
	}

	/**
	 * Returns the string representing the Preprocessor definition macros.
	 * 
	 * @return String - The define macros text
	 */
	public String getDefineMacros() {		
		// This returns the field, whereas the option builders read the macros stored for the
		// resource under getID(), so the two sources are separate.
		return DEFINEMacrosText;
	}

	public String getID()
	{
		// The result is the key for every resource.load and XlcUtilities lookup in the option
		// builders, so changing _id or the name changes which stored values they see.
		return TargetSystemUtil.concatIDWithName(_id, name);
	}

	public String getIncludePath()
	{		
		// Returns the raw text; the comma handling and -qlsearch formatting happen only in the
		// option builders.
		return this.includePathText;
	}

	public String getSystemIncludePath()
	{
		// Returns the raw text; the -I expansion happens only in the option builders.
		return this.systemIncludePathText;
	}
	
	/**
	 * Gets the compile options based upon the selections.
	 */
	public String getCompileOptions(AbstractTPFMenuEditorResource resource, SubstitutionEngine substitutionEngine)
	{	
		// The result always starts with -c and a space; each later block appends its own option
		// text, so the order of the appends below is the order of the options on the command line.
		StringBuffer buffer = new StringBuffer();
		buffer.append("-c "); //$NON-NLS-1$
		// tempBuffer is a scratch buffer shared by several blocks; each block that copies it out
		// resets it with a new StringBuffer, because the helpers append to whatever it already
		// holds.
		StringBuffer tempBuffer = new StringBuffer();
		// The stored include entries for this ID are collected into tempBuffer, joined by the last
		// argument, a comma.
		substitutionEngine.addSearchPath(tempBuffer, resource, this.getID(), "Compile_Text_Include_Path", null, ","); //$NON-NLS-1$ //$NON-NLS-2$
		if (tempBuffer.length() > 0)
		{
			buffer.append("-qlsearch='"); //$NON-NLS-1$
			// Replacing comma-space before a bare comma keeps spaces out of the result: a, b,c
			// becomes a':'b':'c, giving -qlsearch='a':'b':'c'. With the two replace calls
			// reversed, the first pair would come out as a':' b.
			buffer.append(tempBuffer.toString().replace(", ", "':'").replace(",", "':'")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			buffer.append("'"); //$NON-NLS-1$
			tempBuffer = new StringBuffer();
		}
		// This space is written whether or not a search path was found, so an empty path leaves
		// two spaces after -c.
		buffer.append(' ');
		
		substitutionEngine.addSearchPath(tempBuffer, resource, this.getID(), "Compile_Text_System_Include_Path", null, ","); //$NON-NLS-1$ //$NON-NLS-2$
		if (tempBuffer.length() > 0)
		{
			buffer.append("-I "); //$NON-NLS-1$
			// Only comma-space starts a new -I flag: x, y yields -I x -I y followed by a space,
			// while a bare comma stays inside one path.
			buffer.append(tempBuffer.toString().replace(", ", " -I ")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			buffer.append(" "); //$NON-NLS-1$
			tempBuffer = new StringBuffer();
		}

		// No button is consulted here; the -qoe option depends only on the stored OE text.
		XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Text_OE", "-qoe", true);
		
		// -qnestinc
		buffer.append("-q"); //$NON-NLS-1$ 		
		// The nestinc form is chosen by whether a NESTINC text value is stored. With none, the
		// literal nonestinc follows -q; with one, addBoolean completes the option from the NESTINC
		// button and, only when it is checked, =value follows, so a stored 10 adds =10.
		Object nestinc = resource.load(this.getID(), "Compile_Text_NESTINC");
		if (nestinc != null) {
			XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_NESTINC", "nestinc", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_NESTINC")) { //$NON-NLS-1$ //$NON-NLS-2$
				buffer.append("="); //$NON-NLS-1$ 
				buffer.append(nestinc);	
			}
		} else if (nestinc == null) { 
			buffer.append("nonestinc"); //$NON-NLS-1$
		}
		// This space ends the nestinc option in each case before -q opens the margins option.
		buffer.append(" "); //$NON-NLS-1$
		
		// -qmargins
		buffer.append("-q"); //$NON-NLS-1$
		Object marginM = resource.load(this.getID(), "Compile_Text_MARGIN_M");
		Object marginN = resource.load(this.getID(), "Compile_Text_MARGIN_N");
		// Both margin values must be stored for the MARGINS button to be consulted at all; if
		// either is missing the option is nomargins whatever the check box says. With 1 and 72
		// stored and the button checked, the option ends in =1,72.
		if (marginM != null && marginN != null) {
			XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_MARGINS", "margins", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_MARGINS")) { //$NON-NLS-1$ //$NON-NLS-2$
				buffer.append("=");	 //$NON-NLS-1$
				buffer.append(marginM);
				buffer.append(","); //$NON-NLS-1$
				buffer.append(marginN);		
			}
		} else {
			buffer.append("nomargins");	 //$NON-NLS-1$
		}
		// One append both ends the margins option and opens the sequence option, so addBoolean
		// below writes directly after the -q.
		buffer.append(" -q"); //$NON-NLS-1$
		
		// -qsequence
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_SEQNUMBER", "sequence", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// SEQ_M and SEQ_N are appended with no null check, and StringBuffer.append(Object) writes
		// a null as the letters null, so both values should be stored whenever SEQNUMBER is
		// checked; 73 and 80 give =73,80.
		if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_SEQNUMBER")) { //$NON-NLS-1$ //$NON-NLS-2$
			buffer.append("="); //$NON-NLS-1$
			buffer.append(resource.load(this.getID(), "Compile_Text_SEQ_M"));
			buffer.append(","); //$NON-NLS-1$
			buffer.append(resource.load(this.getID(), "Compile_Text_SEQ_N"));
		}
		buffer.append(" "); //$NON-NLS-1$
		
		// -o
		substitutionEngine.addProperty(buffer, resource, getID(), "Compile_Text_Output_Filename", "-o");
		
		// -qdbrmlib
		XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Text_DBRMLIB", "-qdbrmlib", true);
		
		// -qpponly
		buffer.append("-q"); //$NON-NLS-1$
		// After the unconditional -o and -qdbrmlib properties, -q is written and addBoolean
		// completes pponly from its button; the filename is looked up only when that button is
		// checked.
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_PPONLY", "pponly", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_PPONLY")) { //$NON-NLS-1$ //$NON-NLS-2$
			StringBuffer pponly = new StringBuffer();
			// The filename is gathered in its own buffer so it can be tested for emptiness and
			// reformatted before joining the command line.
			XlcUtilities.addProperty(pponly, resource, this.getID(), "Compile_Text_PPONLY_Filename", null, true);
			if (pponly.length() > 0) {
				// Comma-space pairs are closed up, so a stored a, b is written as a,b.
				buffer.append(pponly.toString().replace(", ", ",")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		// The separating space is written whether or not the button was checked or a filename was
		// found.
		buffer.append(' ');
		
		// -qcics
		buffer.append("-q"); //$NON-NLS-1$
		// cics, keyword and sql share one pattern: -q, then addBoolean with the button, then the
		// stored suboption text appended straight after it, only when the button is checked and
		// the text is non-empty.
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_CICS", "cics", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_CICS")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			// tempBuffer is empty here because each earlier block that filled it reset it
			// afterwards, so the text copied below is only the CICS value.
			XlcUtilities.addProperty(tempBuffer, resource, this.getID(), "Compile_Text_CICS", null, false, false, false);
			if (tempBuffer.length() > 0) {
				buffer.append(tempBuffer);
				// Reset so the keyword block below starts from an empty scratch buffer.
				tempBuffer = new StringBuffer();
			}
		}
		// One append closes the cics option and opens keyword, which here is written whether or
		// not its button is checked.
		buffer.append(" -q"); //$NON-NLS-1$
		
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_KEYWORD", "keyword", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_KEYWORD")) //$NON-NLS-1$ //$NON-NLS-2$ 
		{
			// Only reached when KEYWORD is checked, so unchecked keyword never picks up stored
			// text.
			XlcUtilities.addProperty(tempBuffer, resource, this.getID(), "Compile_Text_KEYWORD", null, false, false, false);
			if (tempBuffer.length() > 0) {
				buffer.append(tempBuffer);
				tempBuffer = new StringBuffer();
			}
			
		}
		// keyword closes with this space before -q opens the sql option.
		buffer.append(' ');
		buffer.append("-q"); //$NON-NLS-1$
		// -qsql
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_SQL", "sql", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_SQL")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			// The SQL text is fetched with the same three trailing false arguments as the CICS and
			// KEYWORD text, keeping the three suboption forms consistent.
			XlcUtilities.addProperty(tempBuffer, resource, this.getID(), "Compile_Text_SQL", null, false, false, false);
			if (tempBuffer.length() > 0) {
				buffer.append(tempBuffer);
				tempBuffer = new StringBuffer();
			}
		}
		// Closes the sql option; langlvl below writes nothing at all when its button is unchecked,
		// so no extra -q appears for it.
		buffer.append(' ');
		
		// -qlanglvl
		if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_LANGLVL")) { //$NON-NLS-1$ //$NON-NLS-2$
			// The single addProperty call supplies both the -qlanglvl prefix and the combo text.
			XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Combo_LANGLVL", "-qlanglvl", true);
		}	
		
		// -qargparse
		buffer.append("-q"); //$NON-NLS-1$
		// Where the last addBoolean argument is true, this method appends no separator of its own
		// before the next -q, while calls passing false are followed here by an explicit space or
		// value; keep that pairing when moving or adding an option.
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_ARGPARSE", "argparse", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		buffer.append("-q"); //$NON-NLS-1$
				
		// -qcompress
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_COMPRESS", "compress", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		buffer.append("-q"); //$NON-NLS-1$
		
		// -qcsect
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_CSECT", "csect", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The CSECT button and text are read only from the resource store; no field of this class
		// is saved under those keys.
		if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_CSECT")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			XlcUtilities.addProperty(tempBuffer, resource, this.getID(), "Compile_Text_CSECT", null, false);
			if (tempBuffer.length() > 0) {
				buffer.append(tempBuffer);
				tempBuffer = new StringBuffer();
			}
		}
		// Closes the csect option whether or not its text was added.
		buffer.append(' ');
		
		// -qdll
		buffer.append("-q"); //$NON-NLS-1$
		// dll is written through addWithSubOptions, given the CALLBACKANY button key paired by
		// position with the suboption name callbackany; any further suboption must go into both
		// arrays at the same index.
		XlcUtilities.addWithSubOptions(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_DLL", "dll", new String[] {"Compile_Button_CALLBACKANY"}, new String[] {"callbackany"}, true);
		buffer.append("-q"); //$NON-NLS-1$
				
		// -qexecops
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_EXECOPS", "execops", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		buffer.append("-q"); //$NON-NLS-1$
				
		// -qexportall
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_EXPORTALL", "exportall", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		buffer.append("-q"); //$NON-NLS-1$
		
		// -qgoff
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_GOFF", "goff", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		
		// -qlp64
		if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_LP64")) { //$NON-NLS-1$ //$NON-NLS-2$
			// lp64 and ilp32 are tested separately, so if both buttons are checked both options
			// are written, each with its own trailing space.
			buffer.append("-qlp64 "); //$NON-NLS-1$ 
		}			
		// -qilp32
		if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_ILP32")) { //$NON-NLS-1$ //$NON-NLS-2$
			buffer.append("-qilp32 "); //$NON-NLS-1$ 
		}		
		// -qlocale
		buffer.append("-q"); //$NON-NLS-1$
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_LOCALE", "locale", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// The locale text follows the locale option only when its button is checked, then a space
		// closes it either way.
		if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_LOCALE")) { //$NON-NLS-1$ //$NON-NLS-2$			
			XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Text_LOCALE", null, true);
		} 
		buffer.append(' ');
		
		buffer.append("-q"); //$NON-NLS-1$			
		// longname is the last boolean before the plist choice, which like langlvl writes nothing
		// when unchecked.
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_LONGNAME", "longname", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	

		// -qplist
		if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_PLIST")) { //$NON-NLS-1$ //$NON-NLS-2$
			// The single addProperty call supplies both the -qplist prefix and the combo text.
			XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Combo_PLIST", "-qplist", true);
		}
		
		// -qredir
		buffer.append("-q"); //$NON-NLS-1$
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_REDIR", "redir", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
		buffer.append("-q"); //$NON-NLS-1$
		// digraph ends the part shared by every resource type; the blocks below add only
		// type-specific options.
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_DIGRAPH", "digraph", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
		
		// A FILE whose extension is not c (compared case-insensitively, so C counts as c) gets the
		// block below, a .c FILE gets the next block, and any other resource type gets neither.
		// getFileExtension() is called for every FILE, so it must not return null.
		if ((resource.getType() == AbstractTPFRootResource.FILE) && 
			(!resource.getFileExtension().equalsIgnoreCase("c"))) //$NON-NLS-1$
		{
			// compile options -- files without the .c extension
			
				substitutionEngine.addProperty(tempBuffer, resource, this.getID(), "Compile_Text_Define_Macros", null);
				// The macro list comes through the substitution engine rather than XlcUtilities,
				// like the include paths and output filename.
				if (tempBuffer.length() > 0) {
					buffer.append("-D"); //$NON-NLS-1$
					// Double spaces are collapsed first, then each space starts a new -D: A  B
					// becomes A B and then A -DB, so the option text is -DA -DB followed by a
					// space.
					buffer.append(tempBuffer.toString().replaceAll("  ", " ").replaceAll(" ", " -D")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					buffer.append(' ');
					tempBuffer = new StringBuffer();
				}
				
				// The same treatment as -D follows for the undefine list, read under its lowercase
				// Compile_text_ tag.
				substitutionEngine.addProperty(tempBuffer, resource, this.getID(), "Compile_text_UNDEFINE", null);
				if (tempBuffer.length() > 0) {
					buffer.append("-U");		 //$NON-NLS-1$
					// X Y becomes -UX -UY followed by a space.
					buffer.append(tempBuffer.toString().replaceAll("  ", " ").replaceAll(" ", " -U")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
					buffer.append(' ');
					tempBuffer = new StringBuffer();
				}
				
				// -qstaticinline
				buffer.append("-q"); //$NON-NLS-1$
				// staticinline, cvft and cpluscmt are written only for non-.c files, each opened
				// by its own -q.
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_STATICINLINE", "staticinline", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
				
				// -qcvft
				buffer.append("-q"); //$NON-NLS-1$ 	
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_CVFT", "cvft", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
				
				// -qcpluscmt
				buffer.append("-q"); //$NON-NLS-1$
				// The SSCOMM button drives the cpluscmt option, so the button key and the option
				// name differ here.
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_SSCOMM", "cpluscmt", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
			
				// -Wc,-EXH
				buffer.append("-Wc,"); //$NON-NLS-1$
				// The -Wc, prefix is written here and addBoolean completes it from the EXH button,
				// so the option name follows the comma directly.
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_EXH", "EXH", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				
				// -qobjectmodel				
				if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_OBJECTMODEL")) { //$NON-NLS-1$ //$NON-NLS-2$
					// objectmodel, like langlvl and plist, writes nothing when unchecked and
					// otherwise takes its prefix and combo text in one call.
					XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Combo_OBJECTMODEL", "-qobjectmodel", true);
				} 
				
				// -qroconst
				buffer.append("-q"); //$NON-NLS-1$
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_ROCONST", "roconst", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
				
				// -Wc,-ROSTRING
				buffer.append("-Wc,"); //$NON-NLS-1$
				// ROSTRING uses the same -Wc, prefix as EXH, with the name in capitals as the
				// option text.
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_ROSTRING", "ROSTRING", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						
				// -qrtti
				buffer.append("-q"); //$NON-NLS-1$
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_RTTI", "rtti", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$
				if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_RTTI")) { //$NON-NLS-1$ //$NON-NLS-2$
					// The RTTI combo value is collected with an empty prefix and appended right
					// after the rtti option only when non-empty.
					XlcUtilities.addProperty(tempBuffer, resource, this.getID(), "Compile_Combo_RTTI", "", false);
					if (tempBuffer.length() > 0) {
						buffer.append(tempBuffer);
						tempBuffer = new StringBuffer();
					}
				}
				// Closes the rtti option whether or not a combo value was added.
				buffer.append(' ');
								
				// Compatibility
				// -qstart
				buffer.append("-q"); //$NON-NLS-1$
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_START", "start", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	

				// -qtarget
				if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_TARGET")) { //$NON-NLS-1$ //$NON-NLS-2$
					// target is written only when its button is checked, prefix and text in one
					// call.
					XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Text_TARGET", "-qtarget", true);
				}
				
				// -qwsizeof
				buffer.append("-q"); //$NON-NLS-1$
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_WSIZEOF", "wsizeof", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
					
				// -qxplink		
				buffer.append("-q"); //$NON-NLS-1$
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_XPLINK", "xplink", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
				if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_XPLINK")) { //$NON-NLS-1$ //$NON-NLS-2$
					// The XPLINK text is collected in tempBuffer and joined straight after the
					// xplink option only when non-empty.
					XlcUtilities.addProperty(tempBuffer, resource, this.getID(), "Compile_Text_XPLINK", null, false);
					if (tempBuffer.length() > 0) {
						buffer.append(tempBuffer);
						tempBuffer = new StringBuffer();
					}
				}
				// Closes the xplink option, ending the non-.c block.
				buffer.append(' ');
		}
		else if ((resource.getType() == AbstractTPFRootResource.FILE) && 
				(resource.getFileExtension().equalsIgnoreCase("c")))	 //$NON-NLS-1$
		{
			// compile options for files with the .c extension
			
				// -qdefine
				substitutionEngine.addProperty(tempBuffer, resource, this.getID(), "Compile_Text_Define_Macros", null);
				// .c files take the macros as a single -qdefine option: spaces become commas, so A
				// B gives -qdefine=A,B followed by a space.
				if (tempBuffer.length() > 0) {
					buffer.append("-qdefine="); //$NON-NLS-1$
					buffer.append(tempBuffer.toString().replaceAll(" ", ",")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					buffer.append(' ');
					tempBuffer = new StringBuffer();
				}
				// -qundefine
				substitutionEngine.addProperty(tempBuffer, resource, this.getID(), "Compile_text_UNDEFINE", null);
				// The undefine list follows the same rule, so X Y gives -qundefine=X,Y followed by
				// a space.
				if (tempBuffer.length() > 0) {
					buffer.append("-qundefine="); //$NON-NLS-1$
					buffer.append(tempBuffer.toString().replaceAll(" ", ",")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					buffer.append(' ');
					tempBuffer = new StringBuffer();
				}
				
				// Compiler Listing Options
				// -S
				if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_GENASM")) //$NON-NLS-1$ //$NON-NLS-2$
				{
					// -S is written only when GENASM is checked, and asmdatasize is considered
					// only inside that case.
					buffer.append("-S "); //$NON-NLS-1$
					// -qasmdatasize					
					if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_ASMDATASIZE")) { //$NON-NLS-1$ //$NON-NLS-2$
						// The value is collected with an empty prefix and trimmed for the test, so
						// a whitespace-only value adds nothing; the buffer is reset either way.
						XlcUtilities.addProperty(tempBuffer, resource, this.getID(), "Compile_Text_ASMDATASIZE", "", true);
						if (tempBuffer.toString().trim().length() > 0) {
							buffer.append("-qasmdatasize"); //$NON-NLS-1$
							buffer.append(tempBuffer);
							buffer.append(' ');
						}
						tempBuffer = new StringBuffer();
					}
				}
				else
				{
					// Without GENASM a lone space stands where -S would be.
					buffer.append(' ');
				}
				
				// -qe
				buffer.append("-q"); //$NON-NLS-1$
				// The EXECOPS button drives the single-letter e option here, while the shared part
				// already wrote execops from the same button, so .c files get both.
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_EXECOPS", "e", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
				
				// -qalias
				buffer.append("-q"); //$NON-NLS-1$
				// aliasChecked is read once and reused: its inverse becomes addBoolean's last
				// argument, and the same value decides whether the alias text is looked up.
				boolean aliasChecked = XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_ALIAS"); //$NON-NLS-1$ //$NON-NLS-2$
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_ALIAS", "alias", !aliasChecked); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
				if (aliasChecked) {					
					XlcUtilities.addProperty(tempBuffer, resource, this.getID(), "Compile_Text_ALIAS", null, true);
					// When the alias text trims to nothing, a space is written in its place so the
					// next -q stays separate.
					if (tempBuffer.toString().trim().length() > 0) {
						buffer.append(tempBuffer);
					}
					else
					{
						buffer.append(' ');
					}
					tempBuffer = new StringBuffer();
				}
				
				// -qarmode
				buffer.append("-q"); //$NON-NLS-1$
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_ARMODE", "armode", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
				
				// -qepilog
				if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_EPILOG")) { //$NON-NLS-1$ //$NON-NLS-2$					
					// epilog and prolog pass one more true argument to addProperty than the other
					// prefixed options, and are written only when their buttons are checked.
					XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Text_EPILOG", "-qepilog", true, true);
				} 
				
				// -qmetal
				buffer.append("-q"); //$NON-NLS-1$
				// metal is written on every .c file, checked or not, through the usual -q and
				// addBoolean pair.
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_METAL", "metal", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
				
				if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_PROLOG")) { //$NON-NLS-1$ //$NON-NLS-2$
					XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Text_PROLOG", "-qprolog", true, true);
				} 
				
				// -qrent
				buffer.append("-q"); //$NON-NLS-1$
				// The RENT button is read only from the resource store; no field of this class is
				// saved under that key.
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_RENT", "rent", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	

				// reserved_reg closes the .c block, prefix and text written in one call only when
				// its button is checked.
				if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_RESERVED_REG")) { //$NON-NLS-1$ //$NON-NLS-2$
					XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Text_RESERVED_REG", "-qreserved_reg", true);
				}
		}
		
		// The string is returned as built, with any doubled spaces left in place.
		return buffer.toString();
	}

	/**
	 * Builds the same command line as getCompileOptions, with two differences: no -D, -U, -qdefine
	 * or -qundefine options are written, and the keyword option appears only when its button is
	 * checked. All other options come in the same order from the same stored keys under getID().
	 */
	public String getCompileOptionsNoMacros(
			AbstractTPFMenuEditorResource resource,
			SubstitutionEngine substitutionEngine)
	{
		StringBuffer buffer = new StringBuffer();
		buffer.append("-c "); //$NON-NLS-1$
		StringBuffer tempBuffer = new StringBuffer();
		substitutionEngine.addSearchPath(tempBuffer, resource, this.getID(), "Compile_Text_Include_Path", null, ","); //$NON-NLS-1$ //$NON-NLS-2$
		if (tempBuffer.length() > 0)
		{
			buffer.append("-qlsearch='"); //$NON-NLS-1$
			// Same joining as in getCompileOptions: a, b,c gives -qlsearch='a':'b':'c'.
			buffer.append(tempBuffer.toString().replace(", ", "':'").replace(",", "':'")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			buffer.append("'"); //$NON-NLS-1$
			tempBuffer = new StringBuffer();
		}
		buffer.append(' ');
		
		substitutionEngine.addSearchPath(tempBuffer, resource, this.getID(), "Compile_Text_System_Include_Path", null, ","); //$NON-NLS-1$ //$NON-NLS-2$
		if (tempBuffer.length() > 0)
		{
			buffer.append("-I "); //$NON-NLS-1$
			// Only comma-space starts a new -I flag, so x, y gives -I x -I y.
			buffer.append(tempBuffer.toString().replace(", ", " -I ")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
			buffer.append(" "); //$NON-NLS-1$
			tempBuffer = new StringBuffer();
		}
		
		XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Text_OE", "-qoe", true);		
		
		// -qnestinc
		buffer.append("-q"); //$NON-NLS-1$ 		
		// With no NESTINC text stored the option is nonestinc; otherwise the button decides and
		// =value follows only when checked.
		Object nestinc = resource.load(this.getID(), "Compile_Text_NESTINC");
		if (nestinc != null) {
			XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_NESTINC", "nestinc", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_NESTINC")) { //$NON-NLS-1$ //$NON-NLS-2$
				buffer.append("="); //$NON-NLS-1$ 
				buffer.append(nestinc);	
			}
		} else if (nestinc == null) { 
			buffer.append("nonestinc"); //$NON-NLS-1$
		}
		buffer.append(" "); //$NON-NLS-1$
		
		// -qmargins
		buffer.append("-q"); //$NON-NLS-1$
		Object marginM = resource.load(this.getID(), "Compile_Text_MARGIN_M");
		Object marginN = resource.load(this.getID(), "Compile_Text_MARGIN_N");
		// Both margin values must be stored for the button to count; otherwise nomargins is
		// written.
		if (marginM != null && marginN != null) {
			XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_MARGINS", "margins", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_MARGINS")) { //$NON-NLS-1$ //$NON-NLS-2$
				buffer.append("=");	 //$NON-NLS-1$
				buffer.append(marginM);
				buffer.append(","); //$NON-NLS-1$
				buffer.append(marginN);		
			}
		} else {
			buffer.append("nomargins");	 //$NON-NLS-1$
		}
		buffer.append(" -q"); //$NON-NLS-1$
		
		// -qsequence
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_SEQNUMBER", "sequence", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		// SEQ_M and SEQ_N are appended unchecked, so a null value is written as the letters null.
		if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_SEQNUMBER")) { //$NON-NLS-1$ //$NON-NLS-2$
			buffer.append("="); //$NON-NLS-1$
			buffer.append(resource.load(this.getID(), "Compile_Text_SEQ_M"));
			buffer.append(","); //$NON-NLS-1$
			buffer.append(resource.load(this.getID(), "Compile_Text_SEQ_N"));
		}
		buffer.append(" "); //$NON-NLS-1$
		
		// -o
		substitutionEngine.addProperty(buffer, resource, this.getID(), "Compile_Text_Output_Filename", "-o");
		
		// -qdbrmlib
		XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Text_DBRMLIB", "-qdbrmlib", true);
		
		// -qpponly
		buffer.append("-q"); //$NON-NLS-1$
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_PPONLY", "pponly", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_PPONLY")) { //$NON-NLS-1$ //$NON-NLS-2$
			StringBuffer pponly = new StringBuffer();
			XlcUtilities.addProperty(pponly, resource, this.getID(), "Compile_Text_PPONLY_Filename", null, true);
			if (pponly.length() > 0) {
				// Comma-space pairs in the PPONLY filename are closed up, as in getCompileOptions.
				buffer.append(pponly.toString().replace(", ", ",")); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			}
		}
		buffer.append(' ');
		
		// -qcics
		buffer.append("-q"); //$NON-NLS-1$
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_CICS", "cics", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_CICS")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			XlcUtilities.addProperty(tempBuffer, resource, this.getID(), "Compile_Text_CICS", null, false, false, false);
			if (tempBuffer.length() > 0) {
				buffer.append(tempBuffer);
				tempBuffer = new StringBuffer();
			}
		}
		// Here the keyword option, including its leading space and -q, is written only when the
		// button is checked; when it is unchecked nothing about keyword appears.
		if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_KEYWORD")) { //$NON-NLS-1$ //$NON-NLS-2$ 
			buffer.append(" -q"); //$NON-NLS-1$
			XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_KEYWORD", "keyword", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
			// No second check is needed for the keyword text, since this whole block already
			// requires the button.
			XlcUtilities.addProperty(tempBuffer, resource, this.getID(), "Compile_Text_KEYWORD", null, false, false, false);
			if (tempBuffer.length() > 0) {
				buffer.append(tempBuffer);
				tempBuffer = new StringBuffer();
			}
		}
		// This space follows either the cics option or the keyword text, depending on the keyword
		// button.
		buffer.append(' ');
		buffer.append("-q"); //$NON-NLS-1$
		// -qsql
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_SQL", "sql", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_SQL")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			XlcUtilities.addProperty(tempBuffer, resource, this.getID(), "Compile_Text_SQL", null, false, false, false);
			if (tempBuffer.length() > 0) {
				buffer.append(tempBuffer);
				tempBuffer = new StringBuffer();
			}
		}
		buffer.append(' ');
		
		// -qlanglvl
		if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_LANGLVL")) { //$NON-NLS-1$ //$NON-NLS-2$
			XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Combo_LANGLVL", "-qlanglvl", true);
		}	
		
		// -qargparse
		buffer.append("-q"); //$NON-NLS-1$
		// From argparse to digraph the options match getCompileOptions one for one.
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_ARGPARSE", "argparse", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		buffer.append("-q"); //$NON-NLS-1$
				
		// -qcompress
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_COMPRESS", "compress", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		buffer.append("-q"); //$NON-NLS-1$
		
		// -qcsect
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_CSECT", "csect", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_CSECT")) //$NON-NLS-1$ //$NON-NLS-2$
		{
			XlcUtilities.addProperty(tempBuffer, resource, this.getID(), "Compile_Text_CSECT", null, false);
			if (tempBuffer.length() > 0) {
				buffer.append(tempBuffer);
				tempBuffer = new StringBuffer();
			}
		}
		buffer.append(' ');
		
		// -qdll
		buffer.append("-q"); //$NON-NLS-1$
		// The CALLBACKANY button and callbackany suboption are paired by position, as in
		// getCompileOptions.
		XlcUtilities.addWithSubOptions(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_DLL", "dll", new String[] {"Compile_Button_CALLBACKANY"}, new String[] {"callbackany"}, true);
		buffer.append("-q"); //$NON-NLS-1$
				
		// -qexecops
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_EXECOPS", "execops", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		buffer.append("-q"); //$NON-NLS-1$
				
		// -qexportall
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_EXPORTALL", "exportall", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		buffer.append("-q"); //$NON-NLS-1$
		
		// -qgoff
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_GOFF", "goff", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
		
		// -qlp64
		if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_LP64")) { //$NON-NLS-1$ //$NON-NLS-2$
			// lp64 and ilp32 are tested separately, so both are written if both buttons are
			// checked.
			buffer.append("-qlp64 "); //$NON-NLS-1$ 
		}			
		// -qilp32
		if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_ILP32")) { //$NON-NLS-1$ //$NON-NLS-2$
			buffer.append("-qilp32 "); //$NON-NLS-1$ 
		}		
		// -qlocale
		buffer.append("-q"); //$NON-NLS-1$
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_LOCALE", "locale", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
		if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_LOCALE")) { //$NON-NLS-1$ //$NON-NLS-2$			
			XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Text_LOCALE", null, true);
		} 
		buffer.append(' ');
		
		buffer.append("-q"); //$NON-NLS-1$			
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_LONGNAME", "longname", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	

		// -qplist
		if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_PLIST")) { //$NON-NLS-1$ //$NON-NLS-2$
			XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Combo_PLIST", "-qplist", true);
		}
		
		// -qredir
		buffer.append("-q"); //$NON-NLS-1$
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_REDIR", "redir", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
		buffer.append("-q"); //$NON-NLS-1$
		XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_DIGRAPH", "digraph", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
		
		// Non-.c files get the same options as in getCompileOptions minus the -D and -U lists,
		// which is the only change to this block.
		if ((resource.getType() == AbstractTPFRootResource.FILE) && 
			(!resource.getFileExtension().equalsIgnoreCase("c"))) //$NON-NLS-1$
		{
			// compile options -- files without the .c extension
			
				buffer.append("-q"); //$NON-NLS-1$
				// -qstaticinline
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_STATICINLINE", "staticinline", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
				
				// -qcvft
				buffer.append("-q"); //$NON-NLS-1$ 	
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_CVFT", "cvft", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
				
				// -qcpluscmt
				buffer.append("-q"); //$NON-NLS-1$
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_SSCOMM", "cpluscmt", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
			
				// -Wc,-EXH
				buffer.append("-Wc,"); //$NON-NLS-1$
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_EXH", "EXH", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
				
				// -qobjectmodel				
				if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_OBJECTMODEL")) { //$NON-NLS-1$ //$NON-NLS-2$
					XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Combo_OBJECTMODEL", "-qobjectmodel", true);
				} 
				
				// -qroconst
				buffer.append("-q"); //$NON-NLS-1$
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_ROCONST", "roconst", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
				
				// -Wc,-ROSTRING
				buffer.append("-Wc,"); //$NON-NLS-1$
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_ROSTRING", "ROSTRING", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
						
				// -qrtti
				buffer.append("-q"); //$NON-NLS-1$
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_RTTI", "rtti", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$
				if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_RTTI")) { //$NON-NLS-1$ //$NON-NLS-2$
					// The RTTI combo value, collected with an empty prefix, follows the rtti
					// option only when non-empty.
					XlcUtilities.addProperty(tempBuffer, resource, this.getID(), "Compile_Combo_RTTI", "", false);
					if (tempBuffer.length() > 0) {
						buffer.append(tempBuffer);
						tempBuffer = new StringBuffer();
					}
				}
				buffer.append(' ');
								
				// Compatibility
				// -qstart
				buffer.append("-q"); //$NON-NLS-1$
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_START", "start", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	

				// -qtarget
				if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_TARGET")) { //$NON-NLS-1$ //$NON-NLS-2$
					XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Text_TARGET", "-qtarget", true);
				}
				
				// -qwsizeof
				buffer.append("-q"); //$NON-NLS-1$
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_WSIZEOF", "wsizeof", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
					
				// -qxplink		
				buffer.append("-q"); //$NON-NLS-1$
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_XPLINK", "xplink", false); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
				if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_XPLINK")) { //$NON-NLS-1$ //$NON-NLS-2$
					// The XPLINK text follows the xplink option only when the button is checked
					// and the text is non-empty.
					XlcUtilities.addProperty(tempBuffer, resource, this.getID(), "Compile_Text_XPLINK", null, false);
					if (tempBuffer.length() > 0) {
						buffer.append(tempBuffer);
						tempBuffer = new StringBuffer();
					}
				}
				buffer.append(' ');
		}
		else if ((resource.getType() == AbstractTPFRootResource.FILE) && 
				(resource.getFileExtension().equalsIgnoreCase("c")))	 //$NON-NLS-1$
		{
			// compile options for files with the .c extension
			
				// Compiler Listing Options
				// -S
				if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_GENASM")) //$NON-NLS-1$ //$NON-NLS-2$
				{
					// .c files here start straight at the listing options, skipping -qdefine and
					// -qundefine.
					buffer.append("-S "); //$NON-NLS-1$
					// -qasmdatasize					
					if (XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_ASMDATASIZE")) { //$NON-NLS-1$ //$NON-NLS-2$
						// A value that trims to nothing adds no asmdatasize option; the scratch
						// buffer is reset either way.
						XlcUtilities.addProperty(tempBuffer, resource, this.getID(), "Compile_Text_ASMDATASIZE", "", true);
						if (tempBuffer.toString().trim().length() > 0) {
							buffer.append("-qasmdatasize"); //$NON-NLS-1$
							buffer.append(tempBuffer);
							buffer.append(' ');
						}
						tempBuffer = new StringBuffer();
					}
				}
				else
				{
					buffer.append(' ');
				}
				
				// -qe
				buffer.append("-q"); //$NON-NLS-1$
				// The EXECOPS button again drives both the shared execops option and this e
				// option.
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_EXECOPS", "e", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
				
				// -qalias
				buffer.append("-q"); //$NON-NLS-1$
				boolean aliasChecked = XlcUtilities.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_ALIAS"); //$NON-NLS-1$ //$NON-NLS-2$
				// The inverse of aliasChecked goes to addBoolean, and the same value decides
				// whether alias text follows.
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_ALIAS", "alias", !aliasChecked); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
				if (aliasChecked) {					
					XlcUtilities.addProperty(tempBuffer, resource, this.getID(), "Compile_Text_ALIAS", null, true);
					if (tempBuffer.toString().trim().length() > 0) {
						buffer.append(tempBuffer);
					}
					else
					{
						buffer.append(' ');
					}
					tempBuffer = new StringBuffer();
				}
				
				// -qarmode
				buffer.append("-q"); //$NON-NLS-1$
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_ARMODE", "armode", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
				
				// -qepilog
				if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_EPILOG")) { //$NON-NLS-1$ //$NON-NLS-2$					
					XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Text_EPILOG", "-qepilog", true, true);
				} 
				
				// -qmetal
				buffer.append("-q"); //$NON-NLS-1$
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_METAL", "metal", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	
				
				if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_PROLOG")) { //$NON-NLS-1$ //$NON-NLS-2$
					XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Text_PROLOG", "-qprolog", true, true);
				} 
				
				// -qrent
				buffer.append("-q"); //$NON-NLS-1$
				// The RENT button is read only from the resource store, as in getCompileOptions.
				XlcUtilities.addBoolean(buffer, resource, this.getID(), "Compile_Buttons_General", "Compile_Button_RENT", "rent", true); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$	//$NON-NLS-4$	

				if (XlcUtilities.isChecked(resource, this.getID(), "Compile_Buttons_General", "Compile_Button_RESERVED_REG")) { //$NON-NLS-1$ //$NON-NLS-2$
					XlcUtilities.addProperty(buffer, resource, this.getID(), "Compile_Text_RESERVED_REG", "-qreserved_reg", true);
				}
		}
		
		// The string is returned as built, with the same spacing rules as getCompileOptions.
		return buffer.toString();
	}
}
