package com.ibm.tpf.core.ui.actions;

import com.ibm.tpf.core.TPFCorePlugin;
import com.ibm.tpf.core.TPFtoolCmd.AbstractCmdLineOption;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionBundle;
import com.ibm.tpf.core.TPFtoolCmd.CmdLineOptionSet;
import com.ibm.tpf.core.TPFtoolCmd.EnumerationOption;
import com.ibm.tpf.core.TPFtoolCmd.StringOption;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdEvent;
import com.ibm.tpf.core.TPFtoolCmd.TPFtoolCmdResources;
import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemsManager;
import com.ibm.tpf.core.validators.TargetEnvironmentNameValidator;
import com.ibm.tpf.util.AbstractTPFPlugin;

import java.util.Vector;

import org.eclipse.jface.action.Action;
import org.eclipse.rse.services.clientserver.messages.SystemMessage;
import org.eclipse.swt.widgets.Event;

/**
 * Queries TPF target environments to find all the following:  <br>
 * All configured target environments <br>
 * The building blocks for a named target environment <br>
 * The building blocks of a given type <br>
 * Results are placed in the Reply object of the TPFtoolCmd event. 
 * The results can be filtered by the "location" command line option.   
 *
 */
public class QueryTargetEnvironments extends Action implements ITPFtoolAction {
  
  /**
   * Indexes into the params array of the command event; they must match the order in which
   * getCmdLineParams adds the option sets to the bundle.
   */
  private static final int POSITION_TARGET_ENV_NAME = 0;
  private static final int POSITION_OPTION_SET_NAME = 1;
  private static final int POSITION_LOCATION = 2;
  
  private static final String S_NEW_LINE_CHARACTER = 
    ActionsResources.getString("QueryTargetEnvironments.NewLineForOutputFormatting");
  
  private static final String S_TPFPROJ_LOCATION = TPFtoolCmdResources.getString(
      "QueryTargetEnvironments.locationOption.tpfproj");
  private static final String S_TPFSHARE_LOCATION = TPFtoolCmdResources.getString(
      "QueryTargetEnvironments.locationOption.tpfshare");
  private static final String S_ALL_LOCATION = TPFtoolCmdResources.getString(
      "QueryTargetEnvironments.locationOption.all");
  
  /**
   * Sentinel meaning "do not filter by persistence level"; the filters accept every item when
   * location equals this value.
   */
  private static final int IGNORE_LOCATION = 888; // not meant to match a true persistence level value
  /**
   * Order matters: after the 1-based command line value is reduced by one, 1 selects all, 2
   * tpfshare and 3 tpfproj.
   */
  private static final String[] S_LOCATION_ENUMERATION = {S_ALL_LOCATION, S_TPFSHARE_LOCATION, S_TPFPROJ_LOCATION};

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#getCmdLineParams()
	 */
	public CmdLineOptionBundle getCmdLineParams() { 
		CmdLineOptionSet targetEnvOption = new CmdLineOptionSet(new StringOption(
		    TARGET_ENV_TAG, 
		    TPFtoolCmdResources.getString("target.env.name"), 
		    TPFtoolCmdResources.getString("QueryTargetEnvironments.TargetEnvironment.TagDescription"), 
		    false, false, "", true), true); 
		CmdLineOptionSet buildingBlockTypeOption = new CmdLineOptionSet(new EnumerationOption(
		    TARGET_ENV_OPTION_SET_TAG, 
		    TPFtoolCmdResources.getString("QueryTargetEnvironments.OptionSet.TagDescription") +
		    TPFtoolCmdResources.getString("OptionSet.EnumerationDescription"),
		    false, OPTION_SET_ENUMERATION, false, -1), true);
		CmdLineOptionSet locationOption = new CmdLineOptionSet(new EnumerationOption(  
		    TPFtoolCmdResources.getString("QueryTargetEnvironments.locationOption.tagName"),
		    TPFtoolCmdResources.getString("QueryTargetEnvironments.locationOption.tagDescription"),
		    false, S_LOCATION_ENUMERATION, false, 1), true);

		// The add order fixes each option's index in the event params, which runWithEvent reads
		// through the POSITION_* constants.
		CmdLineOptionBundle bundle = new CmdLineOptionBundle();
		bundle.add(targetEnvOption);
		bundle.add(buildingBlockTypeOption);
		bundle.add(locationOption);
	  
		return bundle; 
	}

	/* (non-Javadoc)
	 * @see com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction#runWithEvent(org.eclipse.swt.widgets.Event)
	 */
	public void runWithEvent(Event event)
	{ 
		// Events of any other type are ignored and no reply is set.
		if (event instanceof TPFtoolCmdEvent) { 
			TPFtoolCmdEvent commandLineEvent = (TPFtoolCmdEvent)event;
			AbstractCmdLineOption[] commandLineOptions = commandLineEvent.params;
			boolean valid = true;
			
			// Extract the target environment name
			String targetEnvironmentName = null;
			// Each option is optional; the length checks keep a short params array from causing an
			// out-of-bounds read.
			if (commandLineOptions.length > 0) { 
				AbstractCmdLineOption stringOptionObject = commandLineOptions[POSITION_TARGET_ENV_NAME];
				if (stringOptionObject != null && stringOptionObject instanceof StringOption) { 
					Object stringOptionValue = stringOptionObject.getValue();
					if (stringOptionValue != null && stringOptionValue instanceof String) { 
						targetEnvironmentName = (String)stringOptionValue;
					}
				}
			}

			// Extract the building block type
			String optionSetName = null;
			if (commandLineOptions.length > 1) { 
				AbstractCmdLineOption enumerationOptionObject = commandLineOptions[POSITION_OPTION_SET_NAME];
				if (enumerationOptionObject != null && enumerationOptionObject instanceof EnumerationOption) { 
					Object enumerationOptionValue = enumerationOptionObject.getValue();
					if (enumerationOptionValue != null && enumerationOptionValue instanceof Integer) { 
						int intValue = ((Integer)enumerationOptionValue).intValue();
					  // For example, a command line value of 1 gives index 0. A value outside the
					  // range leaves optionSetName null, so the query runs as if no building block
					  // type had been given.
					  intValue--; // Enumerations are numbered from 1, not 0, so adjust the value
					    // extracted from the line to a value we can actually use as an index
					  
						// Translate the value to a string constant 
						if (intValue >=0 && intValue < OPTION_SET_ENUMERATION.length) {
							optionSetName = OPTION_SET_ENUMERATION[intValue];
						}
					}
				}
			}
			
			// Extract the location
			String location = S_ALL_LOCATION; // default setting
			if (commandLineOptions.length > 2) { 
				AbstractCmdLineOption enumerationOptionObject = commandLineOptions[POSITION_LOCATION];
				if (enumerationOptionObject != null && enumerationOptionObject instanceof EnumerationOption) { 
					Object enumerationOptionValue = enumerationOptionObject.getValue();
					if (enumerationOptionValue != null && enumerationOptionValue instanceof Integer) { 
						int intValue = ((Integer)enumerationOptionValue).intValue();
						intValue--; // Enumerations are numbered from 1, not 0, so adjust the value
						// extracted from the line to a value we can actually use as an index
						if (intValue >=0 && intValue < S_LOCATION_ENUMERATION.length) { 
							// An out-of-range value keeps the default "all" location.
							location = S_LOCATION_ENUMERATION[intValue];
						}
					}
				}
			}

			// Validate the user input 
			// Target environment name: 
			if ((targetEnvironmentName != null) 
				) { 
				// The name is validated only when one was supplied; with no name, all target
				// environments are queried.
				SystemMessage errorMsg = TargetEnvironmentNameValidator.validateTargetEnvironmentName(targetEnvironmentName);
				if (errorMsg != null) {
					// Return codes used by this action: -2 bad name, -3 bad type, -99 no result
					// array, 0 results found, 1 empty result.
					commandLineEvent.reply = new Reply(false, AbstractTPFPlugin.extractTextFrom(errorMsg), -2);
					valid = false;
				}
			}
			
			// Building block type: 
			if ((valid) && (optionSetName != null)) { 
				// Runs only if the name passed, so only the first validation error ends up in the
				// reply.
				SystemMessage errorMsg = TargetEnvironmentNameValidator.validateOptionSetType(optionSetName);              
				if (errorMsg != null) { 
					valid = false;
					commandLineEvent.reply = new Reply(false, AbstractTPFPlugin.extractTextFrom(errorMsg), -3);
				}
			}
			
			// Location: NO VALIDATIONS NEEED
      
			// Now perform the query
			if (valid) { 
				String[] results = doQuery(targetEnvironmentName, optionSetName, getLocationConstant(location));
				// Null means the named target environment was not found, or no building block list
				// was obtained for the type. An empty array means the query worked but nothing
				// matched.
				if (results != null) {
				  valid = true; 
				  // Are there any results or is it empty?
				  if (results.length > 0) {
						// The reply already on the event is updated rather than replaced, so it
						// must be non-null on this path.
						SystemMessage resultText = TPFCorePlugin.getDefault().getPluginMessage("TPFC6593");
						commandLineEvent.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(resultText));
						commandLineEvent.reply.setDetailedMsg(getSeparatedResults(results));
						commandLineEvent.reply.setRC(0);
					} else { // EmptyArray
						SystemMessage resultText = TPFCorePlugin.getDefault().getPluginMessage("TPFC6594");
						commandLineEvent.reply.setErrorMsg(AbstractTPFPlugin.extractTextFrom(resultText));
						commandLineEvent.reply.setRC(1);
					}
				} else {
				  valid = false;
				  SystemMessage errorMsg = TPFCorePlugin.getDefault().getPluginMessage("TPFC6592");
					commandLineEvent.reply = new Reply(false, AbstractTPFPlugin.extractTextFrom(errorMsg), -99);
				}
			}
	    
		} //if (event instanceof TPFtoolCmdEvent)
	  
	} //public void runWithEvent(Event event)

	/**
   * Convert a string location to a the int constant to be passed to the model function
   * @param sLocation string constant
   * @return int constant for model function call
   */
  private static int getLocationConstant(String sLocation) {
    // Null, "all" and any unrecognized string map to IGNORE_LOCATION. The values 1 and 0 are
    // compared directly with getPersistenceLevel() of each item.
    int iLocation = IGNORE_LOCATION;
    if (sLocation != null) {
      // Compare against the possible strings 
      if (sLocation.compareTo(S_TPFPROJ_LOCATION) == 0) {
        iLocation = 1; // project persistence level
      } else if (sLocation.compareTo(S_TPFSHARE_LOCATION) == 0) {
        iLocation = 0; // shared persistence level
      }
    }
    return iLocation;
  }
    
  /**
   * Format the query results and return the string
   * @param allResults the query results
   * @return the results formated in a string
   */
  private static String getSeparatedResults(String[] allResults) { 
    // The separator goes only between entries. For example, {"A","B"} gives "A", the separator,
    // then "B". A null or empty array gives "".
    String separatedResults = new String();
    if (allResults != null) {
      for (int i=0; i<allResults.length; i++) {
      	if (i>0) {
      		separatedResults = separatedResults + S_NEW_LINE_CHARACTER;
      	}
        separatedResults = separatedResults + allResults[i];
      }
      
      return separatedResults;
    }
    return separatedResults; // empty string when there are no results
  }
  
  /**
   * To consolidate most of this code, end up with a single call to any of the four
   * required functions.  
   * @param targetEnvName target environment name for those functions that need it 
   * @param optionSetName option set name for those functions that need it
   * @param location location for the functions that need it
   * @return an array of query results from the function(s) called
   */
  private static String[] doQuery(String targetEnvName, String optionSetName, int location) {
    // The call chosen depends only on which of the two names is non-null. Location is always
    // passed on and applied as a filter.
    String[] results = null;
    
    // establish which of the four functions are needed
    if (targetEnvName != null) {
      
      if (optionSetName != null) {
        // have to have target environment name and options set name and location
        results = getBuildingBlocksInTargetEnv(targetEnvName, optionSetName, location);
      } else {
        // have only target environment name and location
        results = getBlockNamesFromTargetEnv(targetEnvName, location);
      }  
    } else {
      // no target environment name
      if (optionSetName != null) {
        // no target env, but have options set name and location
        results = getAllBuildingBlockNames(optionSetName, location);
      } else {
        // no target env name or option set name, but have location
        results = getAllTargetEnvironmentNames(location);
      }
    }
    
    return results;
  }
  
  /** 
   * Returns an array of target system object names with given persistence.
   * @return String[] of target system object names.
   */
  public static String[] getAllTargetEnvironmentNames(int location) {
    // Never returns null. The result is an empty array when the manager has no list or nothing
    // matches, so this query reports "empty" rather than an error.
    String[] names = new String[0]; 
    Vector targetSystems = TargetSystemsManager.getInstance().getTargetSystems(); 
  
    if (targetSystems != null) { 
      for (int i = 0; i < targetSystems.size(); i++) { 
        // Entries that are not TargetSystemObject are skipped without notice.
        if (targetSystems.elementAt(i) instanceof TargetSystemObject) { 
          TargetSystemObject next = (TargetSystemObject)targetSystems.elementAt(i); 
          // place the name in the array if any of the following:
          if ((location == IGNORE_LOCATION) ||
               (location == next.getPersistenceLevel())) {
            names = appendToList(names, next.getName());
          }
        }
      }
      // Return the array of names that we've created
      return names;
    }
    // The Vector of target system names was null
    return names; 
  }

  /**
   * Returns an array of building block names for the specified option set name, such as
   * MENU_OPTIONS, TARGET_ENV_VARS, etc. 
   * @return String[] of building block names of the specified type.
   */
  public static String[] getAllBuildingBlockNames(String buildingBlockType, int location) {
    // Stays null when the type is null, matches no known constant, or the manager returns no list.
    // runWithEvent reports that as an error, which is different from an empty array.
    String[] blockNames = null; 
    
    if (buildingBlockType != null) { 
      // Build a Vector of the applicable type of building blocks from TargetSystemsManager
      Vector buildingBlocks = null;
      if (buildingBlockType.compareTo(OPTION_SET_BUILD_AND_LINK) == 0) { 
        buildingBlocks = TargetSystemsManager.getInstance().getBuildAndLinkOptions();
      } else if (buildingBlockType.compareTo(OPTION_SET_BUILD_MECHANISM) == 0) { 
        buildingBlocks = TargetSystemsManager.getInstance().getBuildMechanisms();
      } else if (buildingBlockType.compareTo(OPTION_SET_EDITOR_OPTIONS) == 0) { 
        buildingBlocks = TargetSystemsManager.getInstance().getEditorOptions();
      } else if (buildingBlockType.compareTo(OPTION_SET_LOAD_OPTIONS) == 0) { 
        buildingBlocks = TargetSystemsManager.getInstance().getLoadOptions();
      } else if (buildingBlockType.compareTo(OPTION_SET_MENU_OPTIONS) == 0) { 
        buildingBlocks = TargetSystemsManager.getInstance().getMenuOptions();
      } else if (buildingBlockType.compareTo(OPTION_SET_SOURCESCAN_OPTIONS) == 0) { 
        buildingBlocks = TargetSystemsManager.getInstance().getSourceScanOptions();
      } else if (buildingBlockType.compareTo(OPTION_SET_TARGET_ENV_VARS) == 0) { 
        buildingBlocks = TargetSystemsManager.getInstance().getTargetSystemVariables();
      } else if (buildingBlockType.compareTo(OPTION_SET_TPF_MAKE_CONFIG) == 0) {  
        buildingBlocks = TargetSystemsManager.getInstance().getMaketpfOptions();
      } // No else block is needed; the call already validated the name of the building block sought
      if (buildingBlocks != null) { 
        blockNames = new String[0]; 
        for (int i = 0; i < buildingBlocks.size(); i++) { 
          if (buildingBlocks.elementAt(i) instanceof  AbstractTargetSystemBuildingBlockObject) { 
            AbstractTargetSystemBuildingBlockObject nextBlock = (AbstractTargetSystemBuildingBlockObject)buildingBlocks.elementAt(i); 
            if ((location == IGNORE_LOCATION) ||
                (location == nextBlock.getPersistenceLevel())) {
              blockNames = appendToList(blockNames, nextBlock.getName());
            }
          }
        }
        // Return the array of names that we've created
        return blockNames;
      }
    } 
    // No else block; the buildingBlockType was null or invalid
    return blockNames;   
  }
  
  
  /** 
   * Returns an array of building block names in the given target system object.
   * @param targetEnvName name of the target TPF environment 
   * @param buildingBlockType type of building block 
   * @param location the location desired for filtering purposes
   * @return String[] of building block names.
   * 
   */
  public static String[] getBuildingBlocksInTargetEnv(String targetEnvName, String buildingBlockType, int location) {
    // buildingBlockType must be non-null because compareTo is called on it; doQuery only calls
    // this method with a non-null type. An unknown environment name gives a null result.
    TargetSystemObject targetEnv = TargetSystemsManager.getInstance().getTargetSystem(targetEnvName); 
    String[] results = null;
  
    if (targetEnv != null) {
      
      Vector matchingBlocks = null; 
      
      if (buildingBlockType.compareTo(OPTION_SET_BUILD_AND_LINK) == 0) { 
        // If this Vector getter returns null, results stays null and the query is reported as an
        // error, not as empty.
        matchingBlocks = targetEnv.getBuildAndLinkBB(); 
      } else if (buildingBlockType.compareTo(OPTION_SET_BUILD_MECHANISM) == 0) { 
        // The single-object kinds are wrapped in a Vector so that one loop handles every type. A
        // missing object gives an empty array, not null.
        matchingBlocks = new Vector<AbstractTargetSystemBuildingBlockObject>(); 
        if (targetEnv.getBuildMechanismBB() != null) { 
          matchingBlocks.addElement(targetEnv.getBuildMechanismBB());
        }
      } else if (buildingBlockType.compareTo(OPTION_SET_EDITOR_OPTIONS) == 0) { 
        matchingBlocks = new Vector<AbstractTargetSystemBuildingBlockObject>(); 
        if (targetEnv.getEditorOptionsBB() != null) {
          matchingBlocks.addElement(targetEnv.getEditorOptionsBB()); 
        }
      } else if (buildingBlockType.compareTo(OPTION_SET_LOAD_OPTIONS) == 0) { 
        matchingBlocks = targetEnv.getLoadOptionsBB(); 
      } else if (buildingBlockType.compareTo(OPTION_SET_MENU_OPTIONS) == 0) {	
        matchingBlocks = new Vector<AbstractTargetSystemBuildingBlockObject>(); 
        if (targetEnv.getMenuOptionsBB() != null) {
        	matchingBlocks.addElement(targetEnv.getMenuOptionsBB()); 
        }
      } else if (buildingBlockType.compareTo(OPTION_SET_SOURCESCAN_OPTIONS) == 0) { 
        matchingBlocks = new Vector<AbstractTargetSystemBuildingBlockObject>(); 
        if (targetEnv.getSourceScanOptionsBB() != null) {
          matchingBlocks.addElement(targetEnv.getSourceScanOptionsBB());
        }
      } else if (buildingBlockType.compareTo(OPTION_SET_TARGET_ENV_VARS) == 0) { 
        matchingBlocks = new Vector<AbstractTargetSystemBuildingBlockObject>(); 
        if (targetEnv.getTargetSystemVarsBB() != null) {
          matchingBlocks.addElement(targetEnv.getTargetSystemVarsBB()); 
        }
      } else if (buildingBlockType.compareTo(OPTION_SET_TPF_MAKE_CONFIG) == 0) {  
        matchingBlocks = targetEnv.getMakeTPFOptionsBB(); 
      } // No else block is needed; the call already validated the name of the building block sought
      
      // Have the Vector, now convert to an array
      if (matchingBlocks != null) {
        // Transfer the names to the String array 
        results = new String[0];
        
        for (int i = 0; i < matchingBlocks.size(); i++) {
          if (matchingBlocks.elementAt(i) instanceof AbstractTargetSystemBuildingBlockObject) {
            // Get a reference to the building block object, get its name attribute, add it to the String array
            AbstractTargetSystemBuildingBlockObject nextBlock = (AbstractTargetSystemBuildingBlockObject)matchingBlocks.elementAt(i);
            // Null elements already fail the instanceof test above, so this check never rejects
            // anything.
            if (nextBlock != null) { 
              // place the name in the array if any of the following:
              if ((location == IGNORE_LOCATION) ||
                  (location == nextBlock.getPersistenceLevel())) {
                results = appendToList(results, nextBlock.getName()); 
              }
            }
          }
        } 
      } 
    }
    
    // Return the array of names we created
    return results; 
    
  }
    
  /** 
   * Returns an array of all building block names corresponding to a target system object.
   * @param targetEnvName name of the target system object.
   * @return String[] of building block names.
   * 
   * @see TargetSystemObject
   */
  public static String[] getBlockNamesFromTargetEnv(String targetEnvName, int location) {
    // Returns null only when the environment is not found. Otherwise it returns an array, possibly
    // empty.
    TargetSystemObject targetEnv = TargetSystemsManager.getInstance().getTargetSystem(targetEnvName); 
    String[] results = null;
  
    if (targetEnv != null) { 
      // The namespace for all building blocks is shared, so we can just look at all of them.    
			Vector allBlocks = new Vector<AbstractTargetSystemBuildingBlockObject>(); 
			 
			// Build-and-link options, a Vector of objects (more than one with name, but we'll put them all in the combined Vector)
			Vector buildAndLinkBlocks = targetEnv.getBuildAndLinkBB(); 
			// Blocks are collected in a fixed order: build-and-link, build mechanism, editor,
			// load, menu, source scan, variables, then TPF make. Output names follow this order.
			if (buildAndLinkBlocks != null) { 
			  for (int i = 0; i < buildAndLinkBlocks.size(); i++) { 
		      if (buildAndLinkBlocks.elementAt(i) instanceof AbstractTargetSystemBuildingBlockObject) { 
		        // Get a reference to the build-and-link object 
		        AbstractTargetSystemBuildingBlockObject nextBlock = (AbstractTargetSystemBuildingBlockObject)buildAndLinkBlocks.elementAt(i); 
		        allBlocks.addElement(nextBlock); 
		      }
		    }
			} 
			
			// Next: build-mechanism, an object (never more than one)
			if (targetEnv.getBuildMechanismBB() != null) { 
			  allBlocks.addElement(targetEnv.getBuildMechanismBB()); 
			}
	
			// Next: Editor options, an object (never more than one) 
			if (targetEnv.getEditorOptionsBB() != null) { 
			  allBlocks.addElement(targetEnv.getEditorOptionsBB()); 
			}
			
			// Next: load options, a Vector (more than one) 
			if (targetEnv.getLoadOptionsBB() != null) { 
			  Vector loadOptions = targetEnv.getLoadOptionsBB(); 
			  for (int i = 0; i < loadOptions.size(); i++) { 
			    if (loadOptions.elementAt(i) instanceof AbstractTargetSystemBuildingBlockObject) { 
			      AbstractTargetSystemBuildingBlockObject nextBlock = (AbstractTargetSystemBuildingBlockObject)loadOptions.elementAt(i); 
				    allBlocks.addElement(nextBlock); 
			    }
			  }
			} 
	
			// Next: menu options, an object (never more than one) 
			if (targetEnv.getMenuOptionsBB() != null) { 
			  allBlocks.addElement(targetEnv.getMenuOptionsBB()); 
			}
	
			// Next: source scan options, an object (never more than one) 
			if (targetEnv.getSourceScanOptionsBB() != null) { 
			  allBlocks.addElement(targetEnv.getSourceScanOptionsBB()); 
		  }
			
			// Next: TPF system variables, an object (never more than one) 
			if (targetEnv.getTargetSystemVarsBB() != null) { 
			  allBlocks.addElement(targetEnv.getTargetSystemVarsBB()); 
			}
			
		  // Next: TPF Make configuration, a Vector (more than one) 
			if (targetEnv.getMakeTPFOptionsBB() != null) { 
			  Vector tpfMakeOptions = targetEnv.getMakeTPFOptionsBB(); 
			  for (int i = 0; i < tpfMakeOptions.size(); i++) { 
				  if (tpfMakeOptions.elementAt(i) instanceof AbstractTargetSystemBuildingBlockObject) { 
				    AbstractTargetSystemBuildingBlockObject nextBlock = (AbstractTargetSystemBuildingBlockObject)tpfMakeOptions.elementAt(i); 
				    allBlocks.addElement(nextBlock); 
			    }
		    }
			}
			
			// Now move the names of all the building blocks to a Vector
			// that contains only the qualifying ones
			Vector allMatchingNames = new Vector();
			// The location filter is applied only after every kind has been gathered, so all kinds
			// are filtered the same way.
			for (int i = 0; i < allBlocks.size(); i++) {
			  if (allBlocks.elementAt(i) instanceof AbstractTargetSystemBuildingBlockObject) {
			  	// Get a reference to the building block object, get its name attribute 
	        AbstractTargetSystemBuildingBlockObject nextBlock = (AbstractTargetSystemBuildingBlockObject)allBlocks.elementAt(i); 
	        // place the name in the array if any of the following:
	        if ((location == IGNORE_LOCATION) ||
	             (location == nextBlock.getPersistenceLevel())) {
	          // Unlike appendToList, a null name is kept here and appears in the result array.
	          String name = nextBlock.getName();
	          allMatchingNames.addElement(name);
	        }
			  }
			}
			
			// Finally, convert the allMatchingNames Vector to a String array and return it
			results = new String[allMatchingNames.size()];
			// The presized array is filled with the names, in the same order as allMatchingNames.
			results = (String[])allMatchingNames.toArray(results);
			
    } //if (targetEnv != null)
  
    // Return the array that we've created
    return results; 
  } //getBlockNamesFromTargetEnv

  
	/**
   * Appends the given string to the current list of strings
   * @param existingList array into which the new string is appended, if it's not null
   * @param newString string to append to the array, if it's not null
   * @return an array of strings with anything in the original array and possibly the new one appended
   */
private static String[] appendToList(String[] existingList, String newString) { 
    // When newString is null, the input array (even a null one) is returned unchanged. Otherwise a
    // new array is always returned, and the input array is never modified.
    String[] result = existingList;

    if (newString == null) { 
    	// do nothing; would just add a null to the list.  Does not extend the length of the existing list, because no item added
    } else if (existingList == null || existingList.length == 0) {
      // If the array is empty, make a new single item array with just that one 
      result = new String[] {newString}; 
    } else { 
    	// otherwise it already has something in it and it's not empty
      // Save the old size of the array 
      int oldSize = existingList.length; 
      
      // Make a new array with the old size + 1
      result = new String[oldSize + 1];
      
      // All the old items to the new array 
      for (int i = 0; i < oldSize; i++) { 
        // Each append copies the whole array, for example {"A","B"} plus "C" gives a new array of
        // length 3. Building a list of n names this way costs on the order of n squared copies.
        result[i] = existingList[i]; 
      }
      
      // Now add the new element 
      result[oldSize] = newString;
    }
    
    // Having done the array operations, return the array
    return result;
  } //private static String[] appendToList(String[] existingList, String newString) { 
} //public class QueryTargetEnvironments extends Action
