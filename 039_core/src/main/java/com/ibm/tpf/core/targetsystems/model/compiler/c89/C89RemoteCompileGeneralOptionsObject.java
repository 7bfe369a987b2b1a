/*
 * Holds the general C89 remote-compile settings of a target system and turns them into a compiler
 * option string. The option fields start at the defaults below. The copy constructor copies them.
 * populatePersistenceListWithControlTypes writes them into the inherited list under fixed tags,
 * and intializeFromList reads the same tags back, so the two methods must keep identical tag and
 * button names. getCompileOptions and getCompileOptionsNoMacros do not read the option fields at
 * all. They load the values stored for a resource under getID() and let the SubstitutionEngine
 * append each option, choosing a different tail for .c files than for other files.
 */
package com.ibm.tpf.core.targetsystems.model.compiler.c89;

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

import java.util.Iterator;

 class C89RemoteCompileGeneralOptionsObject 
 		extends AbstractTargetSystemBuildingBlockObject 
 		implements IRemoteCompileGeneralOptionsObject {
 	
	/**
	 * These defaults apply until the copy constructor or intializeFromList replaces them; each
	 * field pairs with one persistence tag or one button in the "Compile_Buttons_General" group.
	 */
	private String outputFileName = "&RX.o"; //$NON-NLS-1$
	private String includePath = ""; //$NON-NLS-1$
	private String systemIncludePath = "/usr/include"; //$NON-NLS-1$
	private boolean tempinc = false;
	private String tempincLocation = "./tempinc"; //$NON-NLS-1$
	private String defineMacros = ""; //$NON-NLS-1$
	private boolean pponly = false;
	private String pponlyFileName = ""; //$NON-NLS-1$
	private boolean SEQNumber = true;
	private boolean SEQNumberVersion = false;
	/**
	 * Sequence column bounds are kept as text, not numbers, because they are persisted as TextItem
	 * values and later spliced verbatim into SEQ'(M,N)', so the defaults give SEQ'(73,80)'.
	 */
	private String SEQNumber_M = "73"; //$NON-NLS-1$
	private String SEQNumber_N = "80"; //$NON-NLS-1$
	private boolean csect = false;
	private String csectValue = ""; //$NON-NLS-1$
	private boolean dll = false;
	private boolean callBackAny = false;
	private boolean exportAll = false;
	private boolean longName = true;
	private boolean rent = true;
	private boolean start = true;
	private boolean optimize = false;
	private String optimizeLevel = "0"; //$NON-NLS-1$
	/**
	 * Base identifier; getID() joins it with the object name, and the constructors replace it only
	 * when a non-null id is given.
	 */
	private String _id = "com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral"; //$NON-NLS-1$

	/**
	 * Copies every option from obj through its getters, plus _id read directly, so the new object
	 * differs from obj only in the name handed to super.
	 */
	public C89RemoteCompileGeneralOptionsObject(String name,
			C89RemoteCompileGeneralOptionsObject obj) {
		super(name, obj);
		this.callBackAny = obj.isCallBackAny();
		this.csect = obj.isCsect();
		this.csectValue = obj.getCsectValue();
		this.defineMacros = obj.getDefineMacros();
		this.dll = obj.isDll();
		this.exportAll = obj.isExportAll();
		this.includePath = obj.getIncludePath();
		this.longName = obj.isLongName();
		this.optimize = obj.isOptimize();
		this.optimizeLevel = obj.getOptimizeLevel();
		this.outputFileName = obj.getOutputFileName();
		this.pponly = obj.isPponly();
		this.pponlyFileName = obj.getPponlyFileName();
		this.rent = obj.isRent();
		this.SEQNumber = obj.isSEQNumber();
		this.SEQNumber_M = obj.getSEQNumber_M();
		this.SEQNumber_N = obj.getSEQNumber_N();
		this.SEQNumberVersion = obj.isSEQNumberVersion();
		this.start = obj.isStart();
		this.systemIncludePath = obj.getSystemIncludePath();
		this.tempinc = obj.isTempinc();
		this.tempincLocation = obj.getTempincLocation();
		this._id = obj._id;
	}

	/**
	 * Constructor for creating a compile options object from scratch
	 * @param String name name of the options object
	 * @param String id optional id identifier
	 */
	public C89RemoteCompileGeneralOptionsObject(String name, String id) {
		super(name);
		// A null id keeps the default base identifier rather than clearing it, so getID() always
		// has a base to combine with the name.
		if (null != id)
		{
			this._id = id;
		}
	}
	/**
	 * Constructor for creating a compile options object from scratch
	 * @param String name name of the options object
	 * @param ConnectionPath persistFile the file that stores this
	 * @param String id optional id identifier
	 */
	public C89RemoteCompileGeneralOptionsObject(String name, ConnectionPath persistFile, String id) {
		super(name, persistFile);
		if (null != id)
		{
			this._id = id;
		}
	}

	/**
	 * Restores the option fields from the inherited persistence list; a null or empty list leaves
	 * every field at its current value. Elements are matched by tag, tags it does not know are
	 * skipped, and tags missing from the list leave their field untouched.
	 */
	protected void intializeFromList() {
		if (null == list)
			return;
		if (list.isEmpty())
			return;
		Iterator<?> iter = list.iterator();
		Item element;
        // get all data
		while (iter.hasNext())
		{
			// Null entries in the list are skipped instead of ending the loop.
			element = (Item)iter.next();
			if (element != null)
			{
				String tag = element.getName();
				Object obj = element.getObj();
				
				// The button group is one entry holding a whole ButtonItem array; if its object is
				// not such an array, every boolean flag keeps its prior value.
				if (tag.equals("Compile_Buttons_General")) //$NON-NLS-1$
				{
					if (obj instanceof ButtonItem[])
					{
						ButtonItem button = null;
						ButtonItem[] buttons = (ButtonItem[])obj;
						for (int i = 0; i < buttons.length; i++)
						{
							button = buttons[i];
							// Each button's data string picks which flag its selection sets, so
							// the array order written by populatePersistenceListWithControlTypes
							// does not matter here; unmatched data strings are ignored. The text
							// tags that follow cast their object to TextItem without a check, so a
							// different stored type throws ClassCastException.
							if (button.getData().equals("Compile_Button_TEMPINC")) //$NON-NLS-1$
								tempinc = button.getSelection();
							else if (button.getData().equals("Compile_Button_SEQNUMBER")) //$NON-NLS-1$
								SEQNumber = button.getSelection();
							else if (button.getData().equals("Compile_Button_SEQNUMBER_VERSION")) //$NON-NLS-1$
								SEQNumberVersion = button.getSelection();
							else if (button.getData().equals("Compile_Button_EXPORTALL")) //$NON-NLS-1$
								exportAll = button.getSelection();
							else if (button.getData().equals("Compile_Button_LONGNAME")) //$NON-NLS-1$
								longName = button.getSelection();
							else if (button.getData().equals("Compile_Button_RENT")) //$NON-NLS-1$
								rent = button.getSelection();
							else if (button.getData().equals("Compile_Button_START")) //$NON-NLS-1$
								start = button.getSelection();
							else if (button.getData().equals("Compile_Button_CSECT")) //$NON-NLS-1$
								csect = button.getSelection();
							else if (button.getData().equals("Compile_Button_DLL")) //$NON-NLS-1$
								dll = button.getSelection();
							else if (button.getData().equals("Compile_Button_OPTIMIZE")) //$NON-NLS-1$
								optimize = button.getSelection();
							else if (button.getData().equals("Compile_Button_CALLBACKANY")) //$NON-NLS-1$
								callBackAny = button.getSelection();
							else if (button.getData().equals("Compile_Button_PPONLY")) //$NON-NLS-1$
								pponly = button.getSelection();
						}
					}
				}
				else if (tag.equals("Compile_Text_SEQ_M")) 	//$NON-NLS-1$
					SEQNumber_M = ((TextItem)obj).getText();
				else if (tag.equals("Compile_Text_SEQ_N")) 	//$NON-NLS-1$
					SEQNumber_N = ((TextItem)obj).getText();
				else if (tag.equals("Compile_Text_CSECT")) 	//$NON-NLS-1$
					csectValue = ((TextItem)obj).getText();
				else if (tag.equals("Compile_Text_Output_Filename")) //$NON-NLS-1$
					outputFileName = ((TextItem)obj).getText();
				else if (tag.equals("Compile_Text_Include_Path")) 	//$NON-NLS-1$
					includePath = ((TextItem)obj).getText();
				else if (tag.equals("Compile_Text_System_Include_Path")) //$NON-NLS-1$
					systemIncludePath = ((TextItem)obj).getText();
				else if (tag.equals("Compile_Text_Location")) 	//$NON-NLS-1$
					tempincLocation = ((TextItem)obj).getText();
				else if (tag.equals("Compile_Text_Define_Macros")) 	//$NON-NLS-1$
					defineMacros = ((TextItem)obj).getText();
				else if (tag.equals("Compile_Text_PPONLY_Filename")) 	//$NON-NLS-1$
					pponlyFileName = ((TextItem)obj).getText();
				else if (tag.equals("Compile_Combo_Level")) //$NON-NLS-1$
					optimizeLevel = ((TextItem)obj).getText();
			}
		}
	}
	
	/**
	 * Writes the current field values into the persistence list under the same tags
	 * intializeFromList reads, one array entry for all twelve flags and one TextItem per text
	 * value. The optimization level goes under a Combo tag but is still stored as a TextItem,
	 * which is why the reader casts it to TextItem.
	 */
	protected void populatePersistenceListWithControlTypes() {

		// create controls
		ButtonItem tempincButton = new ButtonItem("Compile_Button_TEMPINC", tempinc); //$NON-NLS-1$
		ButtonItem SEQNumberButton = new ButtonItem("Compile_Button_SEQNUMBER", SEQNumber); //$NON-NLS-1$
		ButtonItem SEQNumberVersionButton = new ButtonItem("Compile_Button_SEQNUMBER_VERSION", SEQNumberVersion); //$NON-NLS-1$
		ButtonItem exportAllButton = new ButtonItem("Compile_Button_EXPORTALL", exportAll); //$NON-NLS-1$
		ButtonItem longNameButton = new ButtonItem("Compile_Button_LONGNAME", longName); //$NON-NLS-1$
		ButtonItem rentButton = new ButtonItem("Compile_Button_RENT", rent); //$NON-NLS-1$
		ButtonItem startButton = new ButtonItem("Compile_Button_START", start); //$NON-NLS-1$
		ButtonItem csectButton = new ButtonItem("Compile_Button_CSECT", csect); //$NON-NLS-1$
		ButtonItem dllButton = new ButtonItem("Compile_Button_DLL", dll); //$NON-NLS-1$
		ButtonItem optimizeButton = new ButtonItem("Compile_Button_OPTIMIZE", optimize); //$NON-NLS-1$
		ButtonItem callBackAnyButton = new ButtonItem("Compile_Button_CALLBACKANY", callBackAny); //$NON-NLS-1$
		ButtonItem pponlyButton = new ButtonItem("Compile_Button_PPONLY", pponly); //$NON-NLS-1$

		// Array order differs from the reading order, which is harmless because the reader matches
		// each button by its data string.
		ButtonItem[] genButtons = { tempincButton, pponlyButton, SEQNumberButton, SEQNumberVersionButton,
								  csectButton, dllButton, callBackAnyButton, exportAllButton,longNameButton,
								  rentButton, startButton, optimizeButton};

		// getCompileOptions later queries this group name with isChecked together with the button
		// names above, so renaming either breaks option generation.
		addToList("Compile_Buttons_General", genButtons); //$NON-NLS-1$
		addToList("Compile_Text_SEQ_M", new TextItem(SEQNumber_M));  //$NON-NLS-1$
		addToList("Compile_Text_SEQ_N", new TextItem(SEQNumber_N)); //$NON-NLS-1$
		addToList("Compile_Text_CSECT", new TextItem(csectValue)); //$NON-NLS-1$
		addToList("Compile_Text_Output_Filename", new TextItem(outputFileName)); //$NON-NLS-1$
		addToList("Compile_Text_Include_Path", new TextItem(includePath)); //$NON-NLS-1$
		addToList("Compile_Text_System_Include_Path", new TextItem(systemIncludePath)); //$NON-NLS-1$
		addToList("Compile_Text_Location", new TextItem(tempincLocation)); //$NON-NLS-1$
		addToList("Compile_Text_Define_Macros", new TextItem(defineMacros)); //$NON-NLS-1$
		addToList("Compile_Text_PPONLY_Filename", new TextItem(pponlyFileName)); //$NON-NLS-1$
		addToList("Compile_Combo_Level", new TextItem(optimizeLevel)); //$NON-NLS-1$

	}
	
	/**
	 * Both persistence paths fill the list the same way, so values and control types are always
	 * written as one set of entries.
	 */
	protected void populatePersistenceListWithValues() {

		populatePersistenceListWithControlTypes();
	}

	/**
	 * The returned key addresses every stored value read during option generation, so renaming the
	 * object or changing _id changes which stored values are found.
	 */
	public String getID() {
		return TargetSystemUtil.concatIDWithName(_id, name);
	}
	
	public boolean isCallBackAny() {
		return callBackAny;
	}

	public void setCallBackAny(boolean callBackAny) {
		this.callBackAny = callBackAny;
	}

	public boolean isCsect() {
		return csect;
	}

	public void setCsect(boolean csect) {
		this.csect = csect;
	}

	public String getCsectValue() {
		return csectValue;
	}

	public void setCsectValue(String csectValue) {
		this.csectValue = csectValue;
	}

	public String getDefineMacros() {
		return defineMacros;
	}

	public void setDefineMacros(String defineMacros) {
		this.defineMacros = defineMacros;
	}

	public boolean isDll() {
		return dll;
	}

	public void setDll(boolean dll) {
		this.dll = dll;
	}

	public boolean isExportAll() {
		return exportAll;
	}

	public void setExportAll(boolean exportAll) {
		this.exportAll = exportAll;
	}

	public String getIncludePath() {
		return includePath;
	}

	public void setIncludePath(String includePath) {
		this.includePath = includePath;
	}

	public boolean isLongName() {
		return longName;
	}

	public void setLongName(boolean longName) {
		this.longName = longName;
	}

	public boolean isOptimize() {
		return optimize;
	}

	public void setOptimize(boolean optimize) {
		this.optimize = optimize;
	}

	public String getOptimizeLevel() {
		return optimizeLevel;
	}

	public void setOptimizeLevel(String optimizeLevel) {
		this.optimizeLevel = optimizeLevel;
	}

	public String getOutputFileName() {
		return outputFileName;
	}

	public void setOutputFileName(String outputFileName) {
		this.outputFileName = outputFileName;
	}

	public boolean isPponly() {
		return pponly;
	}

	public void setPponly(boolean pponly) {
		this.pponly = pponly;
	}

	public String getPponlyFileName() {
		return pponlyFileName;
	}

	public void setPponlyFileName(String pponlyFileName) {
		this.pponlyFileName = pponlyFileName;
	}

	public boolean isRent() {
		return rent;
	}

	public void setRent(boolean rent) {
		this.rent = rent;
	}

	public boolean isSEQNumber() {
		return SEQNumber;
	}

	public void setSEQNumber(boolean number) {
		SEQNumber = number;
	}

	public String getSEQNumber_M() {
		return SEQNumber_M;
	}

	public void setSEQNumber_M(String number_M) {
		SEQNumber_M = number_M;
	}

	public String getSEQNumber_N() {
		return SEQNumber_N;
	}

	public void setSEQNumber_N(String number_N) {
		SEQNumber_N = number_N;
	}

	public boolean isSEQNumberVersion() {
		return SEQNumberVersion;
	}

	public void setSEQNumberVersion(boolean numberVersion) {
		SEQNumberVersion = numberVersion;
	}

	public boolean isStart() {
		return start;
	}

	public void setStart(boolean start) {
		this.start = start;
	}

	public String getSystemIncludePath() {
		return systemIncludePath;
	}

	public void setSystemIncludePath(String systemIncludePath) {
		this.systemIncludePath = systemIncludePath;
	}

	public boolean isTempinc() {
		return tempinc;
	}

	public void setTempinc(boolean tempinc) {
		this.tempinc = tempinc;
	}

	public String getTempincLocation() {
		return tempincLocation;
	}

	public void setTempincLocation(String tempincLocation) {
		this.tempincLocation = tempincLocation;
	}
	
	/**
	 * Looks up build and link options by plain name, not by getID(), and reports whether the
	 * manager returned anything.
	 */
	public boolean exists(TargetSystemsManager tsMgr) {
		if (tsMgr.getBuildAndLinkOptions(getName()) != null)
		{
			return true;
		}
		return false;
	}

	/**
	 * Builds the option string in fixed order: -c, output file, LSEARCH user include paths, -I
	 * system paths, DEFINE macros, optimization level, PPONLY, CSECT, EXPORTALL, LONGNAME, START,
	 * then a tail that depends on the file type. Every value comes from resource.load or the
	 * engine under getID(), so it reflects what is stored for the resource, not this object's
	 * fields.
	 */
	public String getCompileOptions(
			AbstractTPFMenuEditorResource resource, SubstitutionEngine substitutionEngine) {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("-c "); //$NON-NLS-1$
		
		substitutionEngine.addProperty(buffer, resource, getID(), "Compile_Text_Output_Filename", "-o"); //$NON-NLS-1$ //$NON-NLS-2$
		// The LSEARCH group is opened and closed unconditionally, and the check below strips it
		// again when addSearchPath wrote no paths between the parentheses.
		buffer.append("-Wc,\"LSEARCH("); //$NON-NLS-1$
		substitutionEngine.addSearchPath(buffer, resource, getID(), 
				"Compile_Text_Include_Path", null, ",");

		buffer.append(")\" "); //$NON-NLS-1$
		
		//remove empty LSEARCH
		if (buffer.toString().endsWith("-Wc,\"LSEARCH()\" ")) //$NON-NLS-1$
		{
			// Rebuilds the buffer without the trailing empty group, which is 16 characters, so a
			// buffer ending in -Wc,"LSEARCH()" plus a space keeps only the text that preceded that
			// group.
			buffer = new StringBuffer(buffer.substring(0, 
					buffer.length() - "-Wc,\"LSEARCH()\" ".length())); //$NON-NLS-1$
		}
		
		// System include paths get the -I prefix and a comma separator, and no empty-group cleanup
		// is needed since nothing is opened beforehand.
		substitutionEngine.addSearchPath(buffer, resource, getID(), "Compile_Text_System_Include_Path", "-I", ",");
		
		Object obj = resource
		.load(getID(), "Compile_Text_Define_Macros"); //$NON-NLS-1$
		// DEFINE'(...)' is written only when a non-null, non-empty macro value is stored, so no
		// empty DEFINE group ever appears.
		if (null != obj && !obj.equals("")) //$NON-NLS-1$
		{
			buffer.append("-Wc,DEFINE'("); //$NON-NLS-1$
			substitutionEngine.addProperty(buffer, resource, getID(), "Compile_Text_Define_Macros", null);
			buffer.append(")' "); //$NON-NLS-1$
		}
		
		// The stored level text goes straight after a hyphen, so a level stored as "O2" yields
		// "-O2 ". Nothing is written when the box is unchecked.
		if(substitutionEngine.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_OPTIMIZE"))
		{
			buffer.append("-" + resource
					.load(getID(), "Compile_Combo_Level") + " "); //$NON-NLS-1$
		}
		
		substitutionEngine.addPPONLY(buffer, resource, getID(), "Compile_Buttons_General", 
				"Compile_Button_PPONLY", "PPONLY", true,"Compile_Text_PPONLY_Filename");
		
		
		// The "-Wc," prefix is appended unconditionally before each addBoolean call, so whatever
		// that call writes follows it directly.
		buffer.append("-Wc,");
		substitutionEngine.addBoolean(buffer, resource, getID(), "Compile_Buttons_General", 
				"Compile_Button_CSECT", "CSECT", true, "Compile_Text_CSECT");
		
		buffer.append("-Wc,");
		substitutionEngine.addBoolean(buffer, resource, getID(), "Compile_Buttons_General", 
				"Compile_Button_EXPORTALL", "EXPORTALL", false, null);
		
		buffer.append("-Wc,");
		substitutionEngine.addBoolean(buffer, resource, getID(), "Compile_Buttons_General", 
				"Compile_Button_LONGNAME", "LONGNAME", false, null);
		
		buffer.append("-Wc,");
		// The START button is emitted under the short keyword STA.
		substitutionEngine.addBoolean(buffer, resource, getID(), "Compile_Buttons_General", 
				"Compile_Button_START", "STA", false, null);
		
		// Only resources of type FILE get a tail. Extensions compare case-insensitively, so "C"
		// counts as a .c file. Non-.c files get TEMPINC and SEQ, .c files get SEQ or NOSEQ, DLL
		// and RENT, and non-file resources get neither.
		if (resource.getType() == AbstractTPFRootResource.FILE 
			   && !resource.getFileExtension().equalsIgnoreCase("c")) //$NON-NLS-1$
		{
			buffer.append("-Wc,");
			substitutionEngine.addBoolean(buffer, resource, getID(), "Compile_Buttons_General", 
					"Compile_Button_TEMPINC", "TEMPINC", true, "Compile_Text_Location");
			
			buffer.append("-Wc,"); //$NON-NLS-1$
			// Explicit columns need both SEQNUMBER and SEQNUMBER_VERSION checked, with stored
			// bounds 73 and 80 giving SEQ'(73,80)'. Any other combination leaves the choice to
			// addBoolean on SEQNUMBER alone.
			if (substitutionEngine.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_SEQNUMBER") &&
					substitutionEngine.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_SEQNUMBER_VERSION"))
			{
				buffer.append("SEQ'(" + resource.load(getID(), "Compile_Text_SEQ_M") + "," //$NON-NLS-1$ //$NON-NLS-2$
					+ resource.load(getID(), "Compile_Text_SEQ_N") + ")' ");//$NON-NLS-1$ //$NON-NLS-2$
			}
			else
			{
				substitutionEngine.addBoolean(buffer, resource, getID(), "Compile_Buttons_General", 
						"Compile_Button_SEQNUMBER", "SEQ", false, null);
			}	
		}
		else if (resource.getType() == AbstractTPFRootResource.FILE 
				   && resource.getFileExtension().equalsIgnoreCase("c")) //$NON-NLS-1$
		{
			// For .c files SEQNUMBER by itself is enough to emit the columns, and when it is
			// unchecked the literal NOSEQ is written rather than asking the engine.
			if (substitutionEngine.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_SEQNUMBER"))
			{
				buffer.append("-Wc,SEQ'(" + resource.load(getID(), "Compile_Text_SEQ_M") + "," //$NON-NLS-1$ //$NON-NLS-2$
						+ resource.load(getID(), "Compile_Text_SEQ_N") + ")' ");//$NON-NLS-1$ //$NON-NLS-2$
			}
			else
			{
				buffer.append("-Wc,NOSEQ "); //$NON-NLS-1$
			}
			
			buffer.append("-Wc,");
			// DLL is written with CALLBACKANY as its only sub-option, emitted under the keyword
			// CBA.
			substitutionEngine.addWithSubOptions(buffer, resource, getID(), "Compile_Buttons_General", 
					"Compile_Button_DLL", "DLL", new String[]{"Compile_Button_CALLBACKANY"}, new String[]{"CBA"});
			
			buffer.append("-Wc,");
			substitutionEngine.addBoolean(buffer, resource, getID(), "Compile_Buttons_General", 
					"Compile_Button_RENT", "RENT", false, null);
		}
		
		return buffer.toString();
	}
	
	/**
	 * Produces the same sequence as getCompileOptions step for step except that the DEFINE macro
	 * group is never added; a change to either method usually has to be mirrored in the other.
	 */
	public String getCompileOptionsNoMacros(
			AbstractTPFMenuEditorResource resource, SubstitutionEngine substitutionEngine) {
		StringBuffer buffer = new StringBuffer();
		
		buffer.append("-c "); //$NON-NLS-1$
		
		substitutionEngine.addProperty(buffer, resource, getID(), "Compile_Text_Output_Filename", "-o"); //$NON-NLS-1$ //$NON-NLS-2$
		buffer.append("-Wc,\"LSEARCH("); //$NON-NLS-1$
		substitutionEngine.addSearchPath(buffer, resource, getID(), 
				"Compile_Text_Include_Path", null, ",");

		buffer.append(")\" "); //$NON-NLS-1$
		
		//remove empty LSEARCH
		if (buffer.toString().endsWith("-Wc,\"LSEARCH()\" ")) //$NON-NLS-1$
		{
			buffer = new StringBuffer(buffer.substring(0, 
					buffer.length() - "-Wc,\"LSEARCH()\" ".length())); //$NON-NLS-1$
		}
		
		substitutionEngine.addSearchPath(buffer, resource, getID(), "Compile_Text_System_Include_Path", "-I", ",");
		
		if(substitutionEngine.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_OPTIMIZE"))
		{
			buffer.append("-" + resource
					.load(getID(), "Compile_Combo_Level") + " "); //$NON-NLS-1$
		}
		
		substitutionEngine.addPPONLY(buffer, resource, getID(), "Compile_Buttons_General", 
				"Compile_Button_PPONLY", "PPONLY", true,"Compile_Text_PPONLY_Filename");
		
		
		buffer.append("-Wc,");
		substitutionEngine.addBoolean(buffer, resource, getID(), "Compile_Buttons_General", 
				"Compile_Button_CSECT", "CSECT", true, "Compile_Text_CSECT");
		
		buffer.append("-Wc,");
		substitutionEngine.addBoolean(buffer, resource, getID(), "Compile_Buttons_General", 
				"Compile_Button_EXPORTALL", "EXPORTALL", false, null);
		
		buffer.append("-Wc,");
		substitutionEngine.addBoolean(buffer, resource, getID(), "Compile_Buttons_General", 
				"Compile_Button_LONGNAME", "LONGNAME", false, null);
		
		buffer.append("-Wc,");
		substitutionEngine.addBoolean(buffer, resource, getID(), "Compile_Buttons_General", 
				"Compile_Button_START", "STA", false, null);
		
		if (resource.getType() == AbstractTPFRootResource.FILE 
			   && !resource.getFileExtension().equalsIgnoreCase("c")) //$NON-NLS-1$
		{
			buffer.append("-Wc,");
			substitutionEngine.addBoolean(buffer, resource, getID(), "Compile_Buttons_General", 
					"Compile_Button_TEMPINC", "TEMPINC", true, "Compile_Text_Location");
			
			buffer.append("-Wc,"); //$NON-NLS-1$
			if (substitutionEngine.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_SEQNUMBER") &&
					substitutionEngine.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_SEQNUMBER_VERSION"))
			{
				buffer.append("SEQ'(" + resource.load(getID(), "Compile_Text_SEQ_M") + "," //$NON-NLS-1$ //$NON-NLS-2$
					+ resource.load(getID(), "Compile_Text_SEQ_N") + ")' ");//$NON-NLS-1$ //$NON-NLS-2$
			}
			else
			{
				substitutionEngine.addBoolean(buffer, resource, getID(), "Compile_Buttons_General", 
						"Compile_Button_SEQNUMBER", "SEQ", false, null);
			}	
		}
		else if (resource.getType() == AbstractTPFRootResource.FILE 
				   && resource.getFileExtension().equalsIgnoreCase("c")) //$NON-NLS-1$
		{
			if (substitutionEngine.isChecked(resource, getID(), "Compile_Buttons_General", "Compile_Button_SEQNUMBER"))
			{
				buffer.append("-Wc,SEQ'(" + resource.load(getID(), "Compile_Text_SEQ_M") + "," //$NON-NLS-1$ //$NON-NLS-2$
						+ resource.load(getID(), "Compile_Text_SEQ_N") + ")' ");//$NON-NLS-1$ //$NON-NLS-2$
			}
			else
			{
				buffer.append("-Wc,NOSEQ "); //$NON-NLS-1$
			}
			
			buffer.append("-Wc,");
			substitutionEngine.addWithSubOptions(buffer, resource, getID(), "Compile_Buttons_General", 
					"Compile_Button_DLL", "DLL", new String[]{"Compile_Button_CALLBACKANY"}, new String[]{"CBA"});
			
			buffer.append("-Wc,");
			substitutionEngine.addBoolean(buffer, resource, getID(), "Compile_Buttons_General", 
					"Compile_Button_RENT", "RENT", false, null);
		}
		
		return buffer.toString();
	}

 }
