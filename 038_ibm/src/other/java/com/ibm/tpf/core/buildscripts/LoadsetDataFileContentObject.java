package com.ibm.tpf.core.buildscripts;

import com.ibm.tpf.core.ui.composites.LoadsetInputsObject;

import java.util.StringTokenizer;
import java.util.Vector;

public class LoadsetDataFileContentObject
{
	private String fileContent = "";
	private Vector loadsetInputs = new Vector();

	/**
	 * Constructor
	 */
	public LoadsetDataFileContentObject(String fileContent)
	{
		// Parsing runs at construction. Null content leaves the list empty.
		this.fileContent = fileContent;
		parse();
	}

	/**
	 * Parses the loadset data file content into a list of loadsets and their inputs.
	 */
	private void parse()
	{
		String loadsetTag = "";
		String loadsetName = "";
		LoadsetInputsObject inputsObj = null;

		if (fileContent == null)
			return;

		// Empty lines are skipped by the tokenizer, and trim removes a trailing carriage return.
		StringTokenizer tokenizer = new StringTokenizer(fileContent, "\n");

		while(tokenizer.hasMoreTokens())
		{
			String token = tokenizer.nextToken().trim();

			// The name is everything after the first space, so "Loadset  A" yields " A".
			int spaceIndex = token.indexOf(" ");
			if (spaceIndex >= 0)
			{
				loadsetTag = token.substring(0, spaceIndex);
				loadsetName = token.substring(spaceIndex + 1);
			}
			else
			{
				loadsetTag = "";
				loadsetName = "";
			}

			if (loadsetTag.equalsIgnoreCase("Loadset") && loadsetName.length() > 0)
			{
				inputsObj = new LoadsetInputsObject(loadsetName);
				loadsetInputs.addElement(inputsObj);
			}
			else
			{
				// any other line is an input of the current loadset
				if (inputsObj != null)
					inputsObj.addInput(token);
			}
		}
	}

	/**
	 * @return the parsed loadset inputs
	 */
	public Vector getLoadsetInputs()
	{
		return loadsetInputs;
	}

}
