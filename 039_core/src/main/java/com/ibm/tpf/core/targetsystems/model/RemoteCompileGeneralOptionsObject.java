/*
 * Holds the general compile options of one named target-system build block and moves them to and
 * from the persistence list kept by the base class. The boolean switches are saved together as one
 * array of ButtonItem entries under a single tag. Each text value is saved as its own TextItem
 * under its own tag. populatePersistenceListWithControlTypes writes these tags and
 * intializeFromList reads the same tags back. A tag or button key renamed in one of those methods
 * must be renamed in the other, or the saved value will silently stop loading.
 */
package com.ibm.tpf.core.targetsystems.model;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.persistence.ButtonItem;
import com.ibm.tpf.core.persistence.Item;
import com.ibm.tpf.core.persistence.TextItem;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;

import java.util.Iterator;

public class RemoteCompileGeneralOptionsObject extends AbstractTargetSystemBuildingBlockObject{

	private boolean callBackAny;
	private boolean csect;
	private String csectValue;
	private String defineMacros;
	private boolean dll;
	private boolean exportAll;
	private String includePath;
	private boolean longName;
	private boolean optimize;
	private String optimizeLevel;
	private String outputFileName;
	private boolean pponly;
	private String pponlyFileName;
	private boolean rent;
	/**
	 * SEQNumber_M and SEQNumber_N are kept as strings, with defaults "73" and "80". Nothing in
	 * this class parses or range-checks them.
	 */
	private boolean SEQNumber;
	private String SEQNumber_M;
	private String SEQNumber_N;
	private boolean SEQNumberVersion;
	private boolean start;
	private String systemIncludePath;
	private boolean tempinc;
	private String tempincLocation;
	
	/**
	 * Sets every field directly from its argument, with optimizationLevel stored in optimizeLevel.
	 * No argument is checked, so null strings are stored as given.
	 */
	public RemoteCompileGeneralOptionsObject(String name, boolean callBackAny, boolean csect, String csectValue,
			String defineMacros, boolean dll, boolean exportAll, String includePath, boolean longName,
			boolean optimize, String optimizationLevel, String outputFileName, boolean pponly, String pponlyFileName,
			boolean rent, boolean SEQNumber, String SEQNumber_M, String SEQNumber_N, boolean SEQNumberVersion,
			boolean start, String systemIncludePath,  boolean tempinc, String tempincLocation)
	{
		super(name);
		this.callBackAny = callBackAny;
		this.csect = csect;
		this.csectValue = csectValue;
		this.defineMacros = defineMacros;
		this.dll = dll;
		this.exportAll = exportAll;
		this.includePath = includePath;
		this.longName = longName;
		this.optimize = optimize;
		this.optimizeLevel = optimizationLevel;
		this.outputFileName = outputFileName;
		this.pponly = pponly;
		this.pponlyFileName = pponlyFileName;
		this.rent = rent;
		this.SEQNumber = SEQNumber;
		this.SEQNumber_M = SEQNumber_M;
		this.SEQNumber_N = SEQNumber_N;
		this.SEQNumberVersion = SEQNumberVersion;
		this.start = start;
		this.systemIncludePath = systemIncludePath;
		this.tempinc = tempinc;
		this.tempincLocation = tempincLocation;
	}

	/**
	 * Copies every option of obj under a new name, so obj must not be null. The copy shares obj's
	 * String instances, which is harmless because strings are immutable. A later setter on either
	 * object changes only that object.
	 */
	public RemoteCompileGeneralOptionsObject(String name, RemoteCompileGeneralOptionsObject obj)
	{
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
	}
	
	/**
	 * Fills in the defaults used when nothing has been loaded. SEQNumber, longName, rent and start
	 * are on and the other switches are off. Paths, macros and names are empty, except the output
	 * name and the tempinc location. optimizeLevel is "0". The ConnectionPath constructor repeats
	 * the same defaults, so any default changed here must also be changed there.
	 */
	public RemoteCompileGeneralOptionsObject(String name)
	{
		super(name);
		outputFileName = "&RX.o";
		includePath = "";
		systemIncludePath = "";
		tempinc = false;
		tempincLocation = "./tempinc";
		defineMacros = ""; 
		pponly = false; 
		pponlyFileName = ""; 
		SEQNumber = true; 
		SEQNumberVersion = false; 
		SEQNumber_M = "73";
		SEQNumber_N = "80";
		csect = false;
		csectValue = "";
		dll = false;
		callBackAny = false;
		exportAll = false;
		longName = true;
		rent = true;
		start = true;
		optimize = false;
		optimizeLevel = "0";
	}

	/**
	 * Uses the same defaults as the name-only constructor and passes the persist file on to the
	 * base class.
	 */
	public RemoteCompileGeneralOptionsObject(String name, ConnectionPath persistFile)
	{
		super(name, persistFile);
		this.outputFileName = "&RX.o";
		includePath = "";
		systemIncludePath = "";
		tempinc = false;
		tempincLocation = "./tempinc";
		defineMacros = ""; 
		pponly = false; 
		pponlyFileName = ""; 
		SEQNumber = true; 
		SEQNumberVersion = false; 
		SEQNumber_M = "73";
		SEQNumber_N = "80";
		csect = false;
		csectValue = "";
		dll = false;
		callBackAny = false;
		exportAll = false;
		longName = true;
		rent = true;
		start = true;
		optimize = false;
		optimizeLevel = "0";
	}

	/**
	 * Copies saved values from the inherited list into the fields. Null entries, unknown tags and
	 * unknown button keys are skipped, so a field with no matching entry keeps the value it
	 * already holds. If a tag or key appears twice, the later one wins, because each match simply
	 * assigns.
	 */
	protected void intializeFromList()
	{
		if(list != null && !list.isEmpty())
		{			
			Iterator iter = list.iterator();			
			while (iter.hasNext())
			{
				Item element = (Item)iter.next();
				if (element != null)
				{
					String tag = element.getName();		
					Object obj = element.getObj();
					if (tag.equals("Compile_Buttons_General"))			
					{							
						// If the value under the button tag is not a ButtonItem array, the whole
						// group is ignored and every switch keeps its current value.
						if (obj instanceof ButtonItem[])			
						{								
							ButtonItem[] buttons = ((ButtonItem[]) obj);								
							ButtonItem button = null;								
							for (int i = 0; i < buttons.length ; i++) 
							{									
								button = buttons[i];																		
								// Each button is matched by its data key, not by its position in
								// the array.
								if (button.getData().equals("Compile_Button_TEMPINC"))				
								{										
									this.tempinc = button.getSelection();				
								}
								else if (button.getData().equals("Compile_Button_SEQNUMBER")) 
								{
									this.SEQNumber = button.getSelection();
								}
								else if (button.getData().equals("Compile_Button_SEQNUMBER_VERSION"))
								{
									this.SEQNumberVersion = button.getSelection();
								}
								else if (button.getData().equals("Compile_Button_EXPORTALL"))
								{
									this.exportAll = button.getSelection();
								}
								else if (button.getData().equals("Compile_Button_LONGNAME"))
								{
									this.longName = button.getSelection();
								}
								else if (button.getData().equals("Compile_Button_RENT"))
								{
									this.rent = button.getSelection();
								}
								else if (button.getData().equals("Compile_Button_START"))
								{
									this.start = button.getSelection();
								}
								else if (button.getData().equals("Compile_Button_CSECT"))
								{
									this.csect = button.getSelection();
								}
								else if (button.getData().equals("Compile_Button_DLL"))
								{
									this.dll = button.getSelection();
								}
								else if (button.getData().equals("Compile_Button_OPTIMIZE"))
								{
									this.optimize = button.getSelection();
								}
								else if (button.getData().equals("Compile_Button_CALLBACKANY"))
								{
									this.callBackAny = button.getSelection();
								}
								else if (button.getData().equals("Compile_Button_PPONLY"))
								{
									this.pponly = button.getSelection();
								}
							}
						}
					}
					else if(tag.equals("Compile_Text_SEQ_M"))
					{
						// The value under each text tag must be a non-null TextItem; otherwise the
						// cast or the getText call throws.
						this.SEQNumber_M = ((TextItem) obj).getText();
					}
					else if(tag.equals("Compile_Text_SEQ_N"))
					{
						this.SEQNumber_N = ((TextItem) obj).getText();
					}
					else if(tag.equals("Compile_Text_CSECT"))
					{
						this.csectValue = ((TextItem) obj).getText();
					}
					else if(tag.equals("Compile_Text_Output_Filename"))
					{
						this.outputFileName = ((TextItem) obj).getText();
					}
					else if(tag.equals("Compile_Text_Include_Path"))
					{
						this.includePath = ((TextItem) obj).getText();
					}					
					else if(tag.equals("Compile_Text_System_Include_Path"))
					{
						this.systemIncludePath = ((TextItem) obj).getText();
					}
					else if(tag.equals("Compile_Text_Location"))
					{
						this.tempincLocation = ((TextItem) obj).getText();
					}
					else if(tag.equals("Compile_Text_Define_Macros"))
					{
						this.defineMacros = ((TextItem) obj).getText();
					}
					else if(tag.equals("Compile_Text_PPONLY_Filename"))
					{
						this.pponlyFileName = ((TextItem) obj).getText();
					}
					else if(tag.equals("Compile_Combo_Level"))
					{
						// The optimization level is saved under a combo tag but as a TextItem, so
						// it reads back as plain text like the other values.
						this.optimizeLevel = ((TextItem) obj).getText();
					}
				}
			}
		}
	}

	/**
	 * Adds entries to the base-class list through addToList. The first is one ButtonItem array
	 * holding all twelve switches, followed by ten text entries, one per string field. Every tag
	 * and key written here is one that intializeFromList looks for.
	 */
	protected void populatePersistenceListWithControlTypes()
	{
		ButtonItem tempincButton = new ButtonItem("Compile_Button_TEMPINC", tempinc);
		ButtonItem SEQNumberButton = new ButtonItem("Compile_Button_SEQNUMBER",SEQNumber);
		ButtonItem SEQNumberVersionButton = new ButtonItem("Compile_Button_SEQNUMBER_VERSION",SEQNumberVersion);
		ButtonItem exportAllButton = new ButtonItem("Compile_Button_EXPORTALL",exportAll);
		ButtonItem longNameButton = new ButtonItem("Compile_Button_LONGNAME",longName);
		ButtonItem rentButton = new ButtonItem("Compile_Button_RENT",rent);
		ButtonItem startButton = new ButtonItem("Compile_Button_START",start);
		ButtonItem csectButton = new ButtonItem("Compile_Button_CSECT",csect);
		ButtonItem dllButton = new ButtonItem("Compile_Button_DLL",dll);
		ButtonItem optimizeButton = new ButtonItem("Compile_Button_OPTIMIZE",optimize);
		ButtonItem callBackAnyButton = new ButtonItem("Compile_Button_CALLBACKANY",callBackAny);
		ButtonItem pponlyButton = new ButtonItem("Compile_Button_PPONLY",pponly);

		// The array order differs from the order in which the buttons are created above. Loading
		// matches buttons by key, so this order has no effect on what is read back.
		ButtonItem genButtons[] = {tempincButton, pponlyButton, SEQNumberButton, SEQNumberVersionButton, csectButton, dllButton, callBackAnyButton,
				  exportAllButton, longNameButton, rentButton, startButton, optimizeButton};

		addToList("Compile_Buttons_General",genButtons);
		addToList("Compile_Text_SEQ_M",new TextItem(SEQNumber_M));
		addToList("Compile_Text_SEQ_N",new TextItem(SEQNumber_N));
		addToList("Compile_Text_CSECT",new TextItem(csectValue));
		addToList("Compile_Text_Output_Filename",new TextItem(outputFileName));
		addToList("Compile_Text_Include_Path",new TextItem(includePath));
		addToList("Compile_Text_System_Include_Path",new TextItem(systemIncludePath));
		addToList("Compile_Text_Location",new TextItem(tempincLocation));
		addToList("Compile_Text_Define_Macros",new TextItem(defineMacros));
		addToList("Compile_Text_PPONLY_Filename",new TextItem(pponlyFileName));
		addToList("Compile_Combo_Level",new TextItem(optimizeLevel));
	}
		
	/**
	 * Saving values and saving control types are the same step for this class, so both hooks write
	 * an identical list.
	 */
	protected void populatePersistenceListWithValues()
	{
		populatePersistenceListWithControlTypes();		
	}

	/**
	 * Joins a fixed general-compile prefix with this object's name through
	 * TargetSystemUtil.concatIDWithName. Two objects of this class with the same name therefore
	 * get the same ID.
	 */
	public String getID() {
		return TargetSystemUtil.concatIDWithName("com.ibm.tpf.target.systems.buildandlinkoptions.compileGeneral", name);
	}

	/**
	 * The accessors below only read or assign a field. A new value reaches the persistence list
	 * only when one of the populate methods runs again.
	 */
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
	 * Returns true when the manager returns non-null build and link options for this name. The
	 * lookup uses only the name, not this object's option type.
	 */
	public boolean exists(TargetSystemsManager tsMgr) {
		if (tsMgr.getBuildAndLinkOptions(getName()) != null)
		{
			return true;
		}
		return false;
	}
}
