package com.ibm.tpf.core.TPFtoolCmd;

import com.ibm.tpf.core.TPFtoolMain.ITPFtoolAction;
import com.ibm.tpf.core.TPFtoolMain.Reply;
import com.ibm.tpf.core.TPFtoolMain.TPFtoolServiceMap;
import com.ibm.tpf.util.ExtendedString;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Vector;

/**
 * This class represents a set of command line options. A set of command line options is
 * either optional or mandatory.
 *
 */
public class CmdLineOptionSet implements TPFtoolCmdConstants {

	/**
	 * Holds options and nested sets. Other element types from the Vector constructor are ignored
	 * by the help, list and validation methods.
	 */
	Vector params = new Vector();
	boolean isOptional;
	int type;
	int size;
	
	// User ID and password options found while pre-parsing a set.  They are shared by all
	// sets and must be cleared with clearUserIDInformation before each new pre-parse.
	private static AbstractCmdLineOption userID = null;
	private static AbstractCmdLineOption password = null;

	/**
	 * Constructs a command line option set with a single enclosed option (param) and a boolean
	 * indicator of whether or not the option set is optional.
	 */
	public CmdLineOptionSet(AbstractCmdLineOption param, boolean isOptional)
	{
		this(param, isOptional, 0);
	}

	/**
	 * Constructs a command line option set as above but with a type as an additional parameter.
	 */
	public CmdLineOptionSet(AbstractCmdLineOption param, boolean isOptional, int type)
	{
		// Added even when null. Later walks skip null entries.
		params.add(param);
		if (param != null) size++;
		this.isOptional = isOptional;
		this.type = type;
	}

	/**
	 * Constructs a command line option set with an array of command line options and a boolean
	 * indicating whether or not the whole set is optional.
	 *
	 * @param optionsToAdd An array of AbstractCmdLineOptions.  Null entries are skipped.
	 */
	public CmdLineOptionSet(AbstractCmdLineOption[] optionsToAdd, boolean isOptional)
	{
		this(optionsToAdd, isOptional, 0);
	}

	/**
	 * Constructs a command line option set with an array of command line options, a boolean
	 * indicating whether or not the whole set is optional, and a type.  Null entries are skipped.
	 */
	public CmdLineOptionSet(AbstractCmdLineOption[] optionsToAdd, boolean isOptional, int type)
	{
		for (int i = 0; i < optionsToAdd.length; i++)
		{
			if (optionsToAdd[i] != null)
			{
				params.add(optionsToAdd[i]);
				size++;
			}
		}
		this.isOptional = isOptional;
		this.type = type;
	}

	/**
	 * Creates an option set from a vector of optionsToAdd, which may be a mixture of CmdLineOptionSets and
	 * AbstractCmdLineOptions.  Only those two types are counted.
	 */
	public CmdLineOptionSet(Vector optionsToAdd, boolean isOptional, int type)
	{
		Object option;
		for (int i = 0; i < optionsToAdd.size(); i++)
		{
			if (optionsToAdd.elementAt(i) != null)
			{
				option = optionsToAdd.elementAt(i);
				if (option != null)
				{
					params.add(option);

					if (option instanceof CmdLineOptionSet)
					{
						// Adds the nested set's own count, so size counts leaf options rather than
						// direct children.
						size += ((CmdLineOptionSet) option).getOptionCount();
					}
					else if (option instanceof AbstractCmdLineOption)
					{
						size++;
					}
				}
			}
		}

		this.isOptional = isOptional;
		this.type = type;
	}
	
	/**
	 * Get the options in the set as an array of AbstractCmdLineOptions.
	 * @return an array of AbstractCmdLineOptions, including those of nested sets.
	 */
	public AbstractCmdLineOption[] getParams()
	{
		Vector optionsVector = getOptionList();
		AbstractCmdLineOption[] to_return = new AbstractCmdLineOption[optionsVector.size()];
		optionsVector.copyInto(to_return);
		return to_return;
	}

	public Vector getParamsInVector()
	{
		return this.getOptionList();
	}

	private Vector getOptionList()
	{
		Vector optionsList = new Vector();
		Object object;
		
		Iterator i = params.iterator();
		while (i.hasNext())
		{
			object = i.next();
			if (object != null)
			{
				if (object instanceof CmdLineOptionSet)
				{
					// Flattens nested sets depth-first, keeping declaration order.
					optionsList.addAll(((CmdLineOptionSet) object).getOptionList());
				}
				else if (object instanceof AbstractCmdLineOption)
				{
					optionsList.add(object);
				}
			}
		}		
		return optionsList;
	}
	
	/**
	 * Returns true if this option set is optional.
	 * @return true if this option set is optional.
	 */
	public boolean isOptional()
	{
		return isOptional;
	}

	/**
	 * Returns the count of options contained in this set.
	 * @return the count of options in this set.
	 */
	public int getOptionCount()
	{
		return size;
	}
	
	public String getSyntaxHelp()
	{
		String syntaxHelp = "";
		
		if (isOptional)
		{
			syntaxHelp += "[";			
		}
		
		for (int c = 0; c < params.size(); c++)
		{
			Object param = params.elementAt(c);
			if (param != null)
			{
				if (param instanceof CmdLineOptionSet)
				{
					syntaxHelp += ((CmdLineOptionSet) param).getSyntaxHelp();
				}
				else if (param instanceof AbstractCmdLineOption)
				{
					// Each option is followed by a space. An optional set is trimmed and closed
					// with "] ". Example: options -p file and -v give "[-p file -v] ".
					syntaxHelp += ((AbstractCmdLineOption) params.elementAt(c)).getOptionSyntaxHelp() + " ";
				}
			}			
		}
		
		if (isOptional)
		{
			syntaxHelp = syntaxHelp.trim();
			syntaxHelp += "] ";		
		}
		
		return syntaxHelp;
	}

	public String getOptionsHelp()
	{
		String optionsHelp = "";
		
		for (int i = 0; i < params.size(); i++)
		{
			Object param = params.elementAt(i);
			if (param != null)
			{
				if (param instanceof CmdLineOptionSet)
				{
					optionsHelp += ((CmdLineOptionSet) param).getOptionsHelp();
				}
				else if (param instanceof AbstractCmdLineOption)
				{
					AbstractCmdLineOption option = (AbstractCmdLineOption) params.elementAt(i);
					String optionPrefix = "-" + option.getTag();
					if (option.getValueName() != null)
					{
						optionPrefix += " " + option.getValueName();
					}
					// Pads the prefix to 20 characters so descriptions line up. Example: "-p file"
					// (7) gets 13 spaces. A prefix of 20 or more characters gets no padding and
					// runs straight into the description.
					for (int j = 20 - optionPrefix.length(); j > 0; j--)
					{
						optionPrefix += " ";
					}
					optionsHelp += TPFtoolServiceMap.formatString(optionPrefix + option.getOptionDescription()) + "\n";
				}
			}
		}		
		return optionsHelp;
	}
	

	/**
	 * Validates the values in valuesFromClient, keyed by option tag, against the options of
	 * this set and its nested sets, and stores each valid value in its option.
	 */
	public Reply validateAndStuff(HashMap valuesFromClient, String serviceName, String menuManagerActionName)
	{
		// Stops at the first failure. Options checked earlier have already received their values
		// by then. Returns null when everything passes.
		for (int i = 0; i < params.size(); i++)
		{
			Object param = params.elementAt(i);
			if (param == null)
			{
				continue;
			}

			if (param instanceof CmdLineOptionSet)
			{
				// A null reply from a nested set means it passed.
				Reply reply = ((CmdLineOptionSet) param).validateAndStuff(valuesFromClient, serviceName, menuManagerActionName);
				if ((reply != null) && (!reply.isValid()))
				{
					return reply;
				}
			}
			else if (param instanceof AbstractCmdLineOption)
			{
				AbstractCmdLineOption optionToStuff = (AbstractCmdLineOption) param;

				if (!valuesFromClient.containsKey(optionToStuff.getTag()))
				{
					// croak if the entire option is not optional
					if (isOptional() || optionToStuff.isEntireOptionOptional())
					{
						continue;
					}

					String msg = ExtendedString.substituteVariables("$#", 
						TPFtoolCmdResources.getString("error.missing.option"), new String[] { serviceName
								+ (menuManagerActionName == null ? "" : ":" + menuManagerActionName)});
					return new Reply(true, msg, null);
				}

				Object valueGiven = valuesFromClient.get(optionToStuff.getTag());
				// Map values are cast to String, so a value of another type throws
				// ClassCastException.
				if (!optionToStuff.isValid((String) valueGiven))
				{
					String msg = ExtendedString.substituteVariables("$#", 
						 TPFtoolCmdResources.getString("error.invalid.option"),
						 new String[] {CMD_DELIMITER
										   + optionToStuff.getTag()
										   + (optionToStuff.getValueName() == null ? "" : " " + optionToStuff.getValueName())}) ;
					msg += "\n" + optionToStuff.getErrorMsg() + "\n" ;
					return new Reply(false, msg, null);
				}

				// Stored only after isValid succeeds. BooleanOption.setValue checks validity
				// again, then toggles.
				optionToStuff.setValue((String) valueGiven);
			}
		}
		
		return null;
	}
	
	/**
	 * Attempts to extract userid information from the set.
	 * @param valuesFromClient
	 */
	public void preParseOptionsForUserID (HashMap valuesFromClient)
	{
		// Unlike the other walks, this one also descends into AbstractCmdLineOption[] entries.
		// Null entries fail every instanceof test and are skipped.
		for (int i = 0; i < params.size(); i++)
		{
			Object next = params.elementAt(i);

			if (next instanceof AbstractCmdLineOption) {
				extractUserInformationFromOption((AbstractCmdLineOption) next,valuesFromClient);
			} else {
				if (next instanceof AbstractCmdLineOption[]) {
					AbstractCmdLineOption[] nextOptions = (AbstractCmdLineOption[]) next;
					for (int j = 0; j < nextOptions.length; j++)
					{
						extractUserInformationFromOption(nextOptions[j], valuesFromClient);
					}
				} else {
					if (next instanceof CmdLineOptionSet) 
					{
						((CmdLineOptionSet) next).preParseOptionsForUserID(valuesFromClient);
					}
				}
			}
		}
	}
	
	private void extractUserInformationFromOption (AbstractCmdLineOption nextOption, HashMap valuesFromClient)
	{
		boolean stuff = false;
		// Matched by tag. A later match overwrites the shared static reference, and invalid values
		// are ignored without any message.
		if (nextOption.optionTag.equals(ITPFtoolAction.USERID_TAG_U)) {
			stuff = true;
			userID = nextOption;
		}
		else if (nextOption.optionTag.equals(ITPFtoolAction.PASSWORD_TAG_W)) {
			stuff = true;
			password = nextOption;
		}
		
		if(stuff) {
			if (valuesFromClient.containsKey(nextOption.getTag()))
			{
				Object valueGiven = valuesFromClient.get(nextOption.getTag());
				if (nextOption.isValid((String) valueGiven))
					nextOption.setValue((String) valueGiven);
			}
		}
	}
	
	/**
	 * The references are static and shared by every set. Call this before each pre-parse, or a
	 * match from the previous parse remains.
	 */
	public static void clearUserIDInformation ()
	{
		userID = null;
		password = null;
	}
	
	/**
	 * Returns the user ID option found by the last pre-parse, or null if none was found.
	 */
	public static AbstractCmdLineOption getUserID() {
		return userID;
	}
	
	/**
	 * Returns the password option found by the last pre-parse, or null if none was found.
	 */
	public static AbstractCmdLineOption getPassword() {
		return password;
	}	
}
