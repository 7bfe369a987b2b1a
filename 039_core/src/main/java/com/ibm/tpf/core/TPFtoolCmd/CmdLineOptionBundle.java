/*
 * Collects groups of option sets and keeps a running total of the options they hold. getParams
 * flattens every group into one list of options. getSortedHelp builds one help package per set of
 * the group at keyIndex, then a final collector, and appends every other group's help into them.
 * Both lists are built on first request and then reused.
 */
package com.ibm.tpf.core.TPFtoolCmd;

import java.util.Vector;

/**
 * CmdLineOptionBundle allows one to construct sets of sets of options (vectors of arrays of option sets),
 * one set or vector per service supported by a daemon.
 */
public class CmdLineOptionBundle implements TPFtoolCmdConstants
{
	Vector bundle;  // Vector of CmdLineOptionSet[]s.
	/**
	 * Sum of getOptionCount over every set added, including the total taken from a merged bundle.
	 */
	int count;
	String serviceDescription;
	/**
	 * Index into bundle of the group whose sets head the help; each add call overwrites it,
	 * defaulting to 0, and merge leaves it unchanged.
	 */
	int keyIndex;

	Vector allParams = null;
	Vector helpSortedByType = null;
	Vector optionHelp = null;

	public CmdLineOptionBundle()
	{
		bundle = new Vector();
		count = 0;
	}

	public void add(CmdLineOptionSet optionSet)
	{
		add(optionSet, /* default */ 0);
	}

	public void add(CmdLineOptionSet optionSet, int keyIndex)
	{
		// A single set is wrapped in a one-element array so every bundle element is a
		// CmdLineOptionSet[].
		bundle.add(new CmdLineOptionSet[] { optionSet });
		count += optionSet.getOptionCount();

		this.keyIndex = keyIndex;
	}

	public void add(CmdLineOptionSet[] optionSets)
	{
		add(optionSets, /* default */ 0);
	}

	public void add(CmdLineOptionSet[] optionSets, int keyIndex)
	{
		this.bundle.add(optionSets);

		for (int i = 0; i < optionSets.length; i += 1)
		{
			count += optionSets[i].getOptionCount();
		}

		this.keyIndex = keyIndex;
	}

	public Vector getBundle()
	{
		return bundle;
	}

	public void merge(CmdLineOptionBundle bundle)
	{
		// Only the groups and count are taken; the other bundle's keyIndex and service description
		// are not.
		this.bundle.addAll(bundle.getBundle());
		count += bundle.getOptionCount();
	}

	public Vector getParams()
	{
		if (allParams == null)
		{
			allParams = new Vector();

			for (int i = 0; i < bundle.size(); i += 1)
			{
				if (bundle.elementAt(i) instanceof CmdLineOptionSet[])
				{
					CmdLineOptionSet[] optionSets = (CmdLineOptionSet[]) bundle.elementAt(i);

					for (int j = 0; j < optionSets.length; j += 1)
					{
						AbstractCmdLineOption[] params = optionSets[j].getParams();
		
						for (int k = 0; k < params.length; k += 1)
						{
							allParams.add(params[k]);
						}
					}
				}
			}
		}

		return allParams;
	}

	public AbstractCmdLineOption[] getParamsArray()
	{
		Vector paramsVector = this.getParams();
		AbstractCmdLineOption[] params = new AbstractCmdLineOption[paramsVector.size()];
		paramsVector.copyInto(params);

		return params;
	}

	public int getOptionCount()
	{
		return count;
	}

	public Vector getSortedHelp()
	{
		if (helpSortedByType == null)
		{
			buildHelpPac();
		}

		return helpSortedByType;
	}

	private void buildHelpPac()
	{
		this.helpSortedByType = new Vector();

		// If keyIndex is past the end, as with an empty bundle and keyIndex 0, the help is only
		// the service description.
		if (keyIndex < bundle.size())
		{
			CmdLineOptionSet[] key = (CmdLineOptionSet[]) bundle.get(keyIndex);

			for (int i = 0; i < key.length; i++)
			{
				// For a key group of two sets with types 1 and 2, this gives three packages: those
				// two and the collector added next.
				helpSortedByType.add(new HelpPac(key[i].type, key[i]));
			}

			// last entry collects the options help
			helpSortedByType.add(new HelpPac(5, null));
	
			for (int i = 0; i < bundle.size(); i += 1)
			{
				if (i != keyIndex)
				{
					buildHelpPac(helpSortedByType, (CmdLineOptionSet[]) bundle.elementAt(i));
				}
			}
		}
		else
		{
			helpSortedByType.add(new HelpPac(this.getServiceDescription()));
		}
	}
	
	/**
	 * Private worker method to be called to add an array of options to the
	 * given vector of syntaxHelp.
	 */
	private void buildHelpPac(Vector syntaxHelp, CmdLineOptionSet[] options)
	{
		if ((options == null) || (options.length == 0))
		{
			return;
		}

		for (int i = 0; i < options.length; i += 1)
		{
			// Stops before the last element, the options collector, so syntax help goes only to
			// the key group's packages.
			for (int j = 0; j < (syntaxHelp.size() - 1); j++)
			{
				Object obj = syntaxHelp.elementAt(j);
				if ((obj == null) || (!(obj instanceof HelpPac)))
				{
					continue;
				}
				((HelpPac) obj).appendSyntaxHelp(options[i]);
			}

			Object obj = syntaxHelp.lastElement();
			if ((obj == null) || (!(obj instanceof HelpPac)))
			{
				continue;
			}
			((HelpPac) obj).appendOptionsHelp(options[i]);
		}
	}
	
    public void setServiceDescription(String serviceDescription)
    {
      this.serviceDescription = serviceDescription;
    }
    
    public String getServiceDescription() { return this.serviceDescription; }
}
