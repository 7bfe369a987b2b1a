package com.ibm.lpex.hlasm.instructions;

import com.ibm.lpex.hlasm.AsmUtil;
import com.ibm.lpex.hlasm.HLAsmParser;
import com.ibm.lpex.hlasm.macroFiles.IMacroFile;
import com.ibm.lpex.hlasm.macroFiles.MacroFilesMaps;
import com.ibm.lpex.hlasm.macroFiles.ui.GeneralMacroFileItems;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.rse.ui.SystemBasePlugin;

/**
 * The class instructions and settings
 *
 */
public class InstructionsAndHLAsmSettingsMap
{

    /**
     * Holds the instruction map and merged general settings built from the default macro file plus
     * an optional base file, additions and user file.
     */
    private IMacroFile _file;
    private IMacroFile _baseFile;
    private IMacroFile _userFile;
    /**
     * Keyed by instruction name exactly as given by the file. A later entry with an existing name
     * is either chained onto the stored entry through setNextInstrction, replaces it, or removes
     * it, depending on its behaviour.
     */
    private HashMap<String,IInstruction> _instructionMap =
                                                    new HashMap<String,IInstruction>();
    /**
     * Lazily built by getSortedKeys; null means it must be rebuilt. It must be reset whenever the
     * map's keys change, as reloadInstructions does.
     */
    private List<String> _sortedKeys = null;
    /**
     * Stays null until getSortedKeys first runs, so findInstruction calls getSortedKeys before
     * searching.
     */
    private Comparator<String> _comparator = null;
	private GeneralMacroFileItems _general;
    private List<IMacroFile> _additions;
    private int _cicsLevel;
    /**
     * Constructor
     * @param file IMacroFile
     */
    public InstructionsAndHLAsmSettingsMap(IMacroFile file)
    {
    	_file = file;
    	initInstructions(_file.getInstructions());
    	_general =_file.getGeneralSettings();
    }
 
    /**
     * Constructor
     * @param baseFile IMacroFile
     * @param baseFileAdditions List<IMacroFile>
     * @param userFile IMacroFile
     * @param cicsLevel int
     */
    public InstructionsAndHLAsmSettingsMap(IMacroFile baseFile,
    									   List<IMacroFile> baseFileAdditions,
    									   IMacroFile userFile,
    									   int cicsLevel)
    {
    	// The default macro file is applied first, then base, additions and user file in that
    	// order, so later files override earlier ones.
    	this(MacroFilesMaps.getDefaultMacroFile());
    	_baseFile = baseFile;
    	_userFile = userFile;
    	_additions = baseFileAdditions;
    	_cicsLevel = cicsLevel;
        if (baseFile != null)
		{
        	updateInstructionsAndSettings(baseFile);
		}
        if (_additions != null)
        {
        	for (IMacroFile add : _additions)
        	{
        		// Only the additions are filtered by the CICS level; the base and user files get
        		// all their instructions.
        		updateInstructionsAndSettings(add, _cicsLevel);
        	}
        }
        if (userFile != null)
		{
        	updateInstructionsAndSettings(userFile);
		}
    }

    /**
     * Updates the instruction map using the passed macro file and the parameter that specifies
     * the maximum macro file level to be used.
     * We use a hash map with the key = instruction name
     * For instructions these can appear in a file:
     * Once: The instruction is added.
     * Twice: If the same instruction then it gets modified using false or true and logic is applied
     * thrice or more: It is modified again
     */
	private void updateInstructionsAndSettings(IMacroFile file, int cicsLevel) 
	{
    	// update registers and attributes
    	GeneralMacroFileItems general = file.getGeneralSettings();
    	// Non-empty attributes and special characters from the new file replace the current ones.
    	// Registers are replaced when the file sets override; otherwise the new list is placed in
    	// front of the old one, e.g. old {R0,R1} plus new {R12} gives {R12,R0,R1}.
    	if (general != null && _general != null)
    	{
    		// update general settings
    		String attributes = _general.getAttributes();
    		String specials = _general.getSpecialCharacters();
    		String[] registers = _general.getRegisterList();
    		if (general.getAttributes() != null && general.getAttributes().length() > 0)
    		{
    			attributes = general.getAttributes();
    		}
    		if (general.getSpecialCharacters() != null && general.getSpecialCharacters().length() > 0)
    		{
    			specials = general.getSpecialCharacters();
    		}
    		if (general.getOverrideRegisters())
    		{
    			registers = general.getRegisterList();
    		}
    		else
    		{
        		// merge
    			String[] newRegisters = general.getRegisterList();
    			String[] oldRegisters = registers;
    			registers = new String[newRegisters.length + oldRegisters.length];
    			System.arraycopy(newRegisters, 0, registers, 0, newRegisters.length);
    			System.arraycopy(oldRegisters, 0, registers, newRegisters.length, oldRegisters.length);
    		}
    		_general = new GeneralMacroFileItems(specials, attributes, false, registers);
    	}
    	else if (_general == null)
    	{
    		// With no current settings the file's settings are taken as they are, which may also
    		// be null.
    		_general = general;
    	}

    	
    	// Names replaced or removed while applying this one file.
    	HashMap<String,IInstruction> deletedInstructions = new HashMap<String,IInstruction>();
    	List<IInstruction> instructions = file.getInstructions(cicsLevel);
    	// Behaviour 0 chains onto an existing entry of the same name. Behaviour 1 stores a copy in
    	// place of the current entry. Behaviour 2 removes the name, even if it is absent. Anything
    	// else adds or overwrites. Copies are stored, so chaining never changes the file's own
    	// list.
    	for (IInstruction i : instructions) {
        	if ((i.getBehaviour() == IInstruction.ADD_BEHAVIOUR) &&
        		(_instructionMap.containsKey(i.getName())) ) 
        	{
        		IInstruction instruction = _instructionMap.get(i.getName());
        		instruction.setNextInstrction(i.copy());
        	} 
        	else if (i.getBehaviour() == IInstruction.REPLACE_BEHAVIOUR &&
        		(_instructionMap.containsKey(i.getName())) &&
        		(!deletedInstructions.containsKey(i.getName()))) 
        	{
        		deletedInstructions.put(i.getName(), _instructionMap.get(i.getName()));
        		_instructionMap.put(i.getName(), i.copy());
        	} 
        	else if ((i.getBehaviour() == IInstruction.REMOVE_BEHAVIOUR)) 
        	{
        		deletedInstructions.put(i.getName(), _instructionMap.get(i.getName()));
        		_instructionMap.remove(i.getName());        				
        	} 
        	else 
        	{
	        	_instructionMap.put(i.getName(), i.copy());
        	}
    	}
		
	}
	
    
	/**
     * Updates the instruction map using the passed macro file.
     * We use a hash map with the key = instruction name
     * For instructions these can appear in a file:
     * Once: The instruction is added.
     * Twice: If the same instruction then it gets modified using false or true and logic is applied
     * thrice or more: It is modified again
     */
	private void updateInstructionsAndSettings(IMacroFile file) 
	{
    	// update registers and attributes
    	GeneralMacroFileItems general = file.getGeneralSettings();
    	if (general != null && _general != null)
    	{
    		// update general settings
    		String attributes = _general.getAttributes();
    		String specials = _general.getSpecialCharacters();
    		String[] registers = _general.getRegisterList();
    		if (general.getAttributes() != null && general.getAttributes().length() > 0)
    		{
    			attributes = general.getAttributes();
    		}
    		if (general.getSpecialCharacters() != null && general.getSpecialCharacters().length() > 0)
    		{
    			specials = general.getSpecialCharacters();
    		}
    		if (general.getOverrideRegisters())
    		{
    			registers = general.getRegisterList();
    		}
    		else
    		{
        		// merge
    			String[] newRegisters = general.getRegisterList();
    			String[] oldRegisters = registers;
    			registers = new String[newRegisters.length + oldRegisters.length];
    			System.arraycopy(newRegisters, 0, registers, 0, newRegisters.length);
    			System.arraycopy(oldRegisters, 0, registers, newRegisters.length, oldRegisters.length);
    		}
    		_general = new GeneralMacroFileItems(specials, attributes, false, registers);
    	}
    	else if (_general == null)
    	{
    		_general = general;
    	}

    	
    	HashMap<String,IInstruction> deletedInstructions = new HashMap<String,IInstruction>();
    	// Same as the CICS-level overload, except that it takes all of the file's instructions.
    	List<IInstruction> instructions = file.getInstructions();
    	for (IInstruction i : instructions) {
        	if ((i.getBehaviour() == IInstruction.ADD_BEHAVIOUR) &&
        		(_instructionMap.containsKey(i.getName())) ) 
        	{
        		IInstruction instruction = _instructionMap.get(i.getName());
        		instruction.setNextInstrction(i.copy());
        	} 
        	else if (i.getBehaviour() == IInstruction.REPLACE_BEHAVIOUR &&
        		(_instructionMap.containsKey(i.getName())) &&
        		(!deletedInstructions.containsKey(i.getName()))) 
        	{
        		deletedInstructions.put(i.getName(), _instructionMap.get(i.getName()));
        		_instructionMap.put(i.getName(), i.copy());
        	} 
        	else if ((i.getBehaviour() == IInstruction.REMOVE_BEHAVIOUR)) 
        	{
        		deletedInstructions.put(i.getName(), _instructionMap.get(i.getName()));
        		_instructionMap.remove(i.getName());        				
        	} 
        	else 
        	{
	        	_instructionMap.put(i.getName(), i.copy());
        	}
    	}
		
	}
	
	/**
     * Initialises the instruction map using the passed list
     * @param list List<IInstruction>
     */
    private void initInstructions(List<IInstruction> list)
    {
    	// A null list leaves the map empty. A name repeated within the list is chained onto its
    	// first occurrence.
    	if (list != null)
    	{
    		for (IInstruction i : list) 
    		{
    			if (_instructionMap.containsKey(i.getName()))
    			{
    				IInstruction instruction = _instructionMap.get(i.getName());
					instruction.setNextInstrction(i.copy());
    			}
    			else
    			{
    				_instructionMap.put(i.getName(), i.copy());
    			}
    		}
    	}
    }
    
    /**
     * Retrieve an instruction if it exists
     * @return IInstruction
     */
    public IInstruction findInstruction(String instructionName, boolean caseSensitive) 
    {
        if (caseSensitive)
        {
            // A case-sensitive lookup is a direct hash lookup on the exact name.
            return _instructionMap.get(instructionName);
        }
        else
        {
            //use BinarySearch to find a match
        	getSortedKeys();
            
            try
            {
            	//find a matching entry
	            int index = Collections.binarySearch(_sortedKeys, instructionName, _comparator);
	            // binarySearch returns a negative value when no key matches. If two keys differ
	            // only in case, which one it returns is not defined.
	            if (index > -1)
	                return _instructionMap.get(_sortedKeys.get(index));
	            else
	                return null;
            }
            catch (Exception e)
            {
                // Any failure during the search is logged and treated as not found.
                SystemBasePlugin.logError("Error occurred in searching instruction:"+instructionName+" not found.");
                return null;
            }
        }
    }

    /**
     * Returns a iterator for the entry set of the map
     * @return Iterator<Map.Entry<String,IInstruction>>
     */
    public Iterator<Map.Entry<String,IInstruction>> getIterator()
    {
        // The iterator is live over the map; a reload while it is in use makes the HashMap throw
        // ConcurrentModificationException on the next step.
        return _instructionMap.entrySet().iterator();
    }
    

	/**
	 * Reset general settings.
	 */
	public void resetGeneralSettings() 
	{
		// Pushes the merged settings into static fields shared by the parser. The register string
		// is read first and AsmUtil.Registers is assigned after the default-settings call, so this
		// map's value is the one left in that field.
		GeneralMacroFileItems general = _general;
		if (general != null)
		{
			AsmUtil.Attributes = general.getAttributes();
			String registers = general.getRegisterListAsString();
			MacroFilesMaps.getDefaultMacroFileSettings(_cicsLevel);
			AsmUtil.Registers = registers;
			HLAsmParser.Specials = general.getSpecialCharacters();
		}
	}

	public GeneralMacroFileItems getGeneralSettings() 
	{
		return _general;
	}

	/**
	 * @return the base file
	 */
	public IMacroFile getBaseFile() {
		return _baseFile;
	}

	/**
	 * @return the user file.
	 */
	public IMacroFile getUserFile() {
		return _userFile;
	}

	/**
	 * Reload the instruction map from the contributing macro files
	 */
	public boolean reloadInstructions(int iCicsLevel) 
	{
        // Rebuilds everything in constructor order: default file, base, additions, user. The
        // default file is not reloaded, only reread.
        _instructionMap.clear();
        _sortedKeys = null;
        _general =_file.getGeneralSettings();
        // True if any of the contributing files' load calls returned true.
        boolean result = false;
    	initInstructions(_file.getInstructions());
        if (_baseFile != null)
        {
        	// we also need to make sure that files are loaded
        	result |= _baseFile.load(null);
        	updateInstructionsAndSettings(_baseFile);
        }
        if (_additions != null)
        {
            for (IMacroFile add : _additions)
            {
                // Additions without a file are not loaded but are still applied.
                if (add.getFile() != null) 
                {
                	result |= add.load(null);
                }
                updateInstructionsAndSettings(add, iCicsLevel);
            }
        }
        if (_userFile != null)
        {
        	result |= _userFile.load(null);
        	updateInstructionsAndSettings(_userFile);
        }
		return result;
	}

	public List<String> getSortedKeys() 
	{
		// Built only once per reset, so the list does not follow later map changes until
		// _sortedKeys is set back to null.
		if(_sortedKeys == null) {
			_sortedKeys = new ArrayList<String>();
            _sortedKeys.addAll(_instructionMap.keySet());
			 
			this._comparator = new Comparator<String>() {
			  public int compare(String o1, String o2) {
				  // Compares upper-cased forms, so "lay" and "LAY" compare equal.
				  return o1.toUpperCase().compareTo(o2.toUpperCase());
			  }
			};
            Collections.sort(_sortedKeys, _comparator);
		}
		
		return _sortedKeys;
	
	}
}
