package com.ibm.tpf.core.builders;

import com.ibm.tpf.core.targetsystems.model.LoadAttributesObject;

/**
 * This parses out the OUTPUT values from the load attributes.
 */
public class TPFOUTPUTParser
	{

	private String sOUTPUT = " :::::::::::"; // OUTPUT values
	private final String sColon = ":";
	private LoadAttributesObject loadOptions;
	private final String STATUS_NEW = "NEW";

	public TPFOUTPUTParser(LoadAttributesObject options)
		{
		loadOptions = options;
		}

	public String parse()
		{
		// Restarting from " :" keeps repeated calls from piling up values. Every field then gets a
		// trailing colon, so ten fields give a string that starts " :" and ends ":".
		sOUTPUT = " :";		// The colon on the front of the output values
		appendOUTPUT(loadOptions.getGdsRECFM());
		appendOUTPUT(loadOptions.getGdsLRECL());
		appendOUTPUT(loadOptions.getGdsBLKSIZE());
		appendOUTPUT(loadOptions.getGdsSPACE_unit());
		appendOUTPUT(loadOptions.getGdsSPACE_primary());
		appendOUTPUT(loadOptions.getGdsSPACE_secondary());
		appendOUTPUT(loadOptions.getGdsUNIT());
		
		// NEW1 is used when an existing GDS is to be deleted
		String status = loadOptions.getGdsDISP_status();
		// A NEW status with delete-existing set is sent as NEW1.
		if (status.equals(STATUS_NEW) && loadOptions.isDelete_existing_GDS())
			{
			status = "NEW1";
			}
		appendOUTPUT(status);
		
		appendOUTPUT(loadOptions.getGdsDISP_normal());
		appendOUTPUT(loadOptions.getGdsDISP_abnormal());
		return sOUTPUT;
		}
	
	private void appendOUTPUT(String incremental)
		{
		sOUTPUT += incremental + sColon;
		}
	}
