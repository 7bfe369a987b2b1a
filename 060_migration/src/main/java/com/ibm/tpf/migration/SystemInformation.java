/*
 * Gathers loadset system information and writes it as XML tables. Lines added through
 * addLoadsetSystemInfo are normalized to single blanks; BuildLoadsetSystemInformation later parses
 * each into system name, SYSID, SALVERS, PATVERS, output dataset, volume and optional SALTBDS,
 * keeps one row per distinct system in parallel lists and records each distinct dataset and volume
 * pair. VRDR system and user ID pairs are kept apart. All three tables go under one
 * Loadset_Systems_Info element, created only when some table has a row.
 */
package com.ibm.tpf.migration;

import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;

public class SystemInformation
{
	/**
	 * Raw loadset lines; addLoadsetSystemInfo normalizes each one with stripExtraBlanks.
	 */
	private ArrayList			loadsetSystemInfo = new ArrayList(20);
	/**
	 * System names in [0], user IDs at the same index in [1].
	 */
	private ArrayList []		systemsVRDR = {
			new ArrayList(20),
			new ArrayList(20) };
	/**
	 * Dataset names in [0] and volumes in [1], paired by index and kept free of repeated pairs by
	 * addOutputDatasetAndVolume. Field initializers run in order, so loadsetSystemInfo is still
	 * empty here and both lists start with capacity 0 and grow as needed.
	 */
	private ArrayList []		outputDatasetAndVolume = {
			new ArrayList(loadsetSystemInfo.size()),
			new ArrayList(loadsetSystemInfo.size())
	};
	/**
	 * One row per distinct system, matched by index: [0] the joined line, [1] SYSTEM_NAME, [2]
	 * SYSID, [3] SALVERS, [4] PATVERS, [5] SALTBDS or null.
	 */
	private ArrayList [] 		partialLoadsetSystemInfo = {
			new ArrayList(20),
			new ArrayList(20),
			new ArrayList(20),
			new ArrayList(20),
			new ArrayList(20),
			new ArrayList(20)
	};
	
	/**
	 * True once any loadset line or VRDR system has been added.
	 */
	public boolean contentToWriteOut()
	{
		boolean		contentToWriteOut = false;
		
		if ( ( !loadsetSystemInfo.isEmpty() || !systemsVRDR[0].isEmpty() ) )
		{
			contentToWriteOut = true;
		}
		
		return ( contentToWriteOut );
	}
	
	/**
	 * Trims, then collapses each run of spaces to one: for "A   B  C" the first blank is at 1, the
	 * run ends at 4 and the line becomes "A B  C"; the search resumes at 2 and the next run gives
	 * "A B C". The trimmed line has no trailing blank, so the inner scan always stops at a
	 * non-blank before the end. An empty line comes back empty.
	 */
	public String stripExtraBlanks(String line)
	{
		int				blank;
		int				start;
		int				count;
							
		line = line.trim();
							
		blank = line.indexOf(' ');
		
		while ( ( blank > -1 ) )
		{	
			start = blank;
							
			count = 0;
							
			while ( ( line.charAt(++blank) == ' ' ) )
			{
				++count;
			}
			
			if ( ( count > 0 ) )
			{
				line = line.substring(0,start+1) + line.substring(blank);
			}
			
			// Starting at start+1 moves past the one blank kept, whether or not a run was removed.
			blank = line.indexOf(' ',start+1);
		}
		
		return ( line );
	}
	
	public void BuildXMLTree(Element Tree)
	{
		BuildLoadsetSystemInformation(Tree);
	}
	
	/**
	 * Parses every line, records distinct systems and dataset and volume pairs, then writes the
	 * system, GDS and VRDR tables in that order.
	 */
	public void BuildLoadsetSystemInformation(Element Tree)
	{
		String 		line;
		int 		end;
		String []	system;
		
		Element 	LSystemsInfo = null;
	    Element		Loadset_Systems_Info_Table = null;
	    Element		LSystemsInfo_Table = null;
	    
		Iterator<String>			it;
		
		it = loadsetSystemInfo.iterator();

		//
		//	-- Loadset Systems Information
		//
		/*
		   	system[0]=SYSTEM_NAME
		   	system[1]=SYSID
		   	system[2]=SALVERS
		   	system[3]=PATVERS
		   	system[4]=OUTPUT_DATASET
		   	system[5]=VOLUME
		   	system[6]=SALTBDS (optional, rest of the line)
		 */

		while ( ( it.hasNext() ) )
		{
			int				lineLen;
			boolean			valid = false;

			line = it.next();
			
			line = line.trim();
			
			end = line.indexOf(' ');

			lineLen = line.length();

			// A line needs at least six blank-separated fields to be valid, and all text after the
			// sixth becomes SALTBDS: "SYSA 01 V1 P1 DS.A VOL1 X Y" gives system[5] "VOL1" and
			// system[6] "X Y". A five-field line is skipped, adding neither a system row nor a
			// dataset pair.
			system = new String[7];
			
			//	parse the line into a set of fields, where each field is
			//	separated by a blank.

			if ( ( lineLen > 0 ) )
			{
				// With no blank left, the whole rest is the field; each step trims what follows,
				// so extra blanks between fields do no harm.
				end = ( (end==-1) ? lineLen : end );
				
				system[0] = line.substring(0,end).trim();
			
				line =line.substring(end).trim();
			
				lineLen = line.length();
				
				if ( ( lineLen > 0 ) )
				{
					// The assignment inside the test stores the blank position, which is then
					// replaced by the line length when it is -1.
					end = ( (end=line.indexOf(' ')) == -1 ) ? lineLen : end; 
					
					system[1] = line.substring(0,end).trim();
					
					line = line.substring(end).trim();

					lineLen = line.length();
	
					if ( ( lineLen > 0 ) )
					{
						end = ( (end=line.indexOf(' ')) == -1 ) ? lineLen : end;
								
						system[2] = line.substring(0,end).trim();
								
						line = line.substring(end).trim();

						lineLen = line.length();

						if ( ( lineLen > 0 ) )
						{
							end = ( (end=line.indexOf(' ')) == -1 ) ? lineLen : end;
							
							system[3] = line.substring(0,end).trim();
							
							line = line.substring(end).trim();
							
							lineLen = line.length();

							if ( ( lineLen > 0 ) )
							{
								end = ( (end=line.indexOf(' ')) == -1 ) ? lineLen : end;

								system[4] = line.substring(0,end).trim();

								line = line.substring(end).trim();

								lineLen = line.length();
							
								if ( ( lineLen > 0 ) )
								{
									valid = true;
									
									end = ( (end=line.indexOf(' ')) == -1 ) ? lineLen : end;
									
									system[5] = line.substring(0,end).trim();
											
									line = line.substring(end).trim();
									
									lineLen = line.length();
									
									if ( ( lineLen > 0 ) )
									{
										system[6] = line.substring(0,lineLen).trim();
									}
									else
									{
										system[6] = null;
									}
								}
							}
						}
					}
				}
			}

			if ( ( valid ) )
			{
				//	see if a line like this has already been added to
				//	the LOADSET_SYSTEM_INFO_TABLE, so that no table row
				//	is duplicated.
				
				boolean			foundMatch = false;

				// Systems match on name, SYSID, SALVERS, PATVERS and SALTBDS, with a null SALTBDS
				// equal only to null; dataset and volume are not compared, so two lines differing
				// only there give one system row and two dataset pairs.
				for ( int j = 0; j < partialLoadsetSystemInfo[0].size(); ++j )
				{
					String saltbds;

					if ( system[0].equals( (String)partialLoadsetSystemInfo[1].get(j)) ) {
						if (system[1].equals((String) partialLoadsetSystemInfo[2].get(j))) {
							if (system[2].equals((String) partialLoadsetSystemInfo[3].get(j))) {
								if (system[3].equals((String) partialLoadsetSystemInfo[4].get(j))) {
									saltbds = (String) partialLoadsetSystemInfo[5].get(j);
									if ( ( saltbds == null ) ? ( system[6] == null ) : saltbds.equals(system[6]) ) {
										foundMatch=true;
										break;
									}
								}
							}
						}
					}
				}
				
				if ( ( foundMatch == false ) )
				{
					// pp joins the first four fields and any SALTBDS with single blanks; below,
					// only the size of list [0] is read.
					String pp = new String(system[0] + " " + system[1] + " " + system[2] + " " + system[3]);

					if (system[6] != null && system[6].length() > 0) {
						pp = pp + " " + system[6];
						partialLoadsetSystemInfo[5].add(system[6]);
					} else {
						partialLoadsetSystemInfo[5].add(null);
					}

					partialLoadsetSystemInfo[0].add(pp);
					partialLoadsetSystemInfo[1].add(system[0]);
					partialLoadsetSystemInfo[2].add(system[1]);
					partialLoadsetSystemInfo[3].add(system[2]);
					partialLoadsetSystemInfo[4].add(system[3]);
				}

				// The pair is recorded even when the system row already existed.
				addOutputDatasetAndVolume(system[4],system[5]);
			}
		}

		//
		//	-- Loadset Systems Information Table
		//
		//	One table item per distinct system, with the columns
		//	System Name, SYSID, SALVERS, PATVERS and, when present, SALTBDS.

		Iterator<String>	odIt;
		Iterator<String>	volIt;
		Element				table;

	// The element and its table are created on the first row, so nothing is written here without a
	// valid line.
	for ( int j = 0; j < partialLoadsetSystemInfo[0].size(); j++ )
	{
	    	if ( ( LSystemsInfo == null ) )
	    	{
	    		LSystemsInfo = MigrateHelper.CreateNewElementEntityID(Tree, "Loadset_Systems_Info");
	    	}
	    	if ( ( Loadset_Systems_Info_Table == null ) )
	    	{
	    		Loadset_Systems_Info_Table = MigrateHelper.CreateNewElementItemName(LSystemsInfo, "Loadset_Systems_Info_Table");
	    	}
		   LSystemsInfo_Table = MigrateHelper.CreateNewElementTableItem(Loadset_Systems_Info_Table);
		   MigrateHelper.CreateNewElementColumnItemValue(LSystemsInfo_Table, "System Name", (String)partialLoadsetSystemInfo[1].get(j));
		   MigrateHelper.CreateNewElementColumnItemValue(LSystemsInfo_Table, "SYSID", (String)partialLoadsetSystemInfo[2].get(j));
		   MigrateHelper.CreateNewElementColumnItemValue(LSystemsInfo_Table, "SALVERS", (String)partialLoadsetSystemInfo[3].get(j));
		   MigrateHelper.CreateNewElementColumnItemValue(LSystemsInfo_Table, "PATVERS", (String)partialLoadsetSystemInfo[4].get(j));

		   String saltbds = (String) partialLoadsetSystemInfo[5].get(j);
		   if (saltbds != null && saltbds.length() > 0) {
			   MigrateHelper.CreateNewElementColumnItemValue(LSystemsInfo_Table, "SALTBDS", saltbds);
		   }
		}
	    
	    // Resetting to null makes the next loop start its own GDS table under the same element,
	    // creating the element only if the first loop did not.
	    Loadset_Systems_Info_Table = null;
		odIt=outputDatasetAndVolume[0].iterator();
		volIt=outputDatasetAndVolume[1].iterator();
		
		table = null;

		// Names and volumes are read together, and writing stops at the shorter list.
		while ( ( odIt.hasNext() ) && ( volIt.hasNext() ) )
		{
			if ( ( Loadset_Systems_Info_Table == null ) )
			{
				if ( ( LSystemsInfo == null ) )
				{
					LSystemsInfo = MigrateHelper.CreateNewElementEntityID(Tree, "Loadset_Systems_Info");
				}
				Loadset_Systems_Info_Table = MigrateHelper.CreateNewElementItemName(LSystemsInfo, "Loadset_Systems_Info_GDS_Table");
			}
					
			table = MigrateHelper.CreateNewElementTableItem(Loadset_Systems_Info_Table);
			MigrateHelper.CreateNewElementColumnItemValue(table, "Name", odIt.next());
			MigrateHelper.CreateNewElementColumnItemValue(table, "Volume", volIt.next());
		}

		Loadset_Systems_Info_Table = null;
		odIt = systemsVRDR[0].iterator();
		volIt = systemsVRDR[1].iterator();
		
		table = null;

		// Same pattern for the VRDR pairs, written to a separate VRDR table with System and User
		// ID columns.
		while ( ( odIt.hasNext() ) && ( volIt.hasNext() ) )
		{
			if ( ( Loadset_Systems_Info_Table == null ) )
			{
				if ( ( LSystemsInfo == null ) )
				{
					LSystemsInfo = MigrateHelper.CreateNewElementEntityID(Tree, "Loadset_Systems_Info");
				}
				Loadset_Systems_Info_Table = MigrateHelper.CreateNewElementItemName(LSystemsInfo, "Loadset_Systems_Info_VRDR_Table");
			}
					
			table = MigrateHelper.CreateNewElementTableItem(Loadset_Systems_Info_Table);
			MigrateHelper.CreateNewElementColumnItemValue(table, "System", odIt.next());
			MigrateHelper.CreateNewElementColumnItemValue(table, "User ID", volIt.next());
		}
	}
	
	public void addSystemsVRDR(String system, String userid)
	{
		systemsVRDR[0].add(system);
		systemsVRDR[1].add(userid);
	}

	/**
	 * @return the systemsVRDR
	 */
	protected ArrayList [] getSystemsVRDR()
	{
		// Returns the lists themselves, so changes made through them show up in later output.
		return (systemsVRDR);
	}

	/**
	 * @param systemsVRDR the systemsVRDR to set
	 */
	protected void setSystemsVRDR(ArrayList[] systemsVRDR)
	{
		// The array is used as given; later code reads its indexes 0 and 1.
		this.systemsVRDR = systemsVRDR;
	}

	/**
	 * @return the loadsetSystemInfo
	 */
	protected ArrayList getLoadsetSystemInfo()
	{
		return (loadsetSystemInfo);
	}

	/**
	 * @param loadsetSystemInfo the loadsetSystemInfo to set
	 */
	protected void setLoadsetSystemInfo(ArrayList loadsetSystemInfo)
	{
		// A list set here is used as given, without the stripExtraBlanks normalization that
		// addLoadsetSystemInfo applies.
		this.loadsetSystemInfo = loadsetSystemInfo;
	}

	/**
	 * @param loadsetSystemInfo the loadset system information line to add
	 */
	protected void addLoadsetSystemInfo(String loadsetSystemInfo)
	{
		this.loadsetSystemInfo.add(stripExtraBlanks(loadsetSystemInfo));
	}

	/**
	 * @param outputDatasetAndVolume the outputDatasetAndVolume to set
	 */
	protected void setOutputDatasetAndVolume(ArrayList[] outputDatasetAndVolume)
	{
		this.outputDatasetAndVolume = outputDatasetAndVolume;
	}

	/**
	 * @return the outputDatasetAndVolume
	 */
	protected ArrayList [] getOutputDatasetAndVolume()
	{
		return (outputDatasetAndVolume);
	}

	/**
	 * Adds the output dataset and volume pair unless it is already present.
	 */
	protected void addOutputDatasetAndVolume(String dataset, String volume)
	{
		Iterator<String>		odIt;
		Iterator<String>		volIt;
		boolean					matchFound;
		String					od;
		String					vol;

		// Linear, case-sensitive search for the exact pair: adding ("DS.A","V1") twice keeps one
		// row, while ("DS.A","V2") adds a second.
		odIt = outputDatasetAndVolume[0].iterator();
		volIt = outputDatasetAndVolume[1].iterator();
		
		matchFound = false;
		
		while ( ( odIt.hasNext() ) && ( volIt.hasNext() ))
		{
			od = odIt.next();
			vol = volIt.next();
			
			if ( ( od.equals(dataset) ) && ( vol.equals(volume) ) )
			{
				matchFound = true;
				break;
			}
		}
		
		if ( ( !matchFound ) )
		{
			outputDatasetAndVolume[0].add(dataset);
			outputDatasetAndVolume[1].add(volume);
		}
	}
}
