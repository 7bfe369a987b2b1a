/*
 * Builds the text of an LSET build script and saves it to the connection path of the given
 * resource. The constructor that is used sets createFromExistingBSC, which picks where generate()
 * takes its content from. On the loadset path, createNew writes the JCLProj, Type and Data lines.
 * It then writes a separate data file listing each loadset with its inputs, and finally appends
 * the LOADMOD, OBJLIB, system and Adatahfs lines. Both files have variables resolved against the
 * resource before they are saved.
 */
package com.ibm.tpf.core.buildscripts;

import com.ibm.etools.systems.core.ui.messages.SystemMessage;
import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.model.AbstractTPFResource;
import com.ibm.tpf.core.ui.composites.BSCBuildScriptComposite;
import com.ibm.tpf.core.ui.composites.LoadsetComposite;
import com.ibm.tpf.core.ui.composites.LoadsetInputsObject;
import com.ibm.tpf.core.util.GDSInfoObject;
import com.ibm.tpf.core.util.IFileContentGenerator;
import com.ibm.tpf.core.util.Util;
import com.ibm.tpf.core.util.VRDRSystemInfoObject;

import java.util.Iterator;
import java.util.Vector;

public class LSETBuildScriptGenerator
  implements IFileContentGenerator, IBuildScriptConstants
{
	private LoadsetComposite lsetComposite;
	private BSCBuildScriptComposite bscComposite;
	/**
	 * Each constructor sets only its own composite and leaves the other field null, so only the
	 * matching branch of generate() may use its composite.
	 */
	private boolean createFromExistingBSC;

	public LSETBuildScriptGenerator (LoadsetComposite lsetComposite)
	{
		this.lsetComposite = lsetComposite;
		this.createFromExistingBSC = false;
	}

	public LSETBuildScriptGenerator (BSCBuildScriptComposite bscComposite)
	{
		this.bscComposite = bscComposite;
		this.createFromExistingBSC = true;
	}

	public boolean generate(AbstractTPFMenuEditorResource lsetFileResource)
	{
		ConnectionPath lsetFileLoc =
		  ((AbstractTPFResource)lsetFileResource).getBaseRepresentation().getConnectionPath();

		String fileContent = "";
		// The first line of every script is the filter of the target path.
		fileContent += lsetFileLoc.getFilter() + "\n";

		if (createFromExistingBSC)
		{
			// BSC file exists - parse through compose an LSET file from it
			fileContent += parseBSCFile();
		}
		else
		{
			// createNew saves the data file as a side effect before this script itself is saved.
			fileContent += createNew(lsetFileResource);
		}

		// do variable resolution on content 
		fileContent = Util.resolveVariables(lsetFileResource, fileContent);
		// The returned value reports only this save; the outcome of the data file save is not
		// passed back.
		return ConnectionManager.saveContentsToFile(lsetFileLoc, fileContent);
	}

	private String createNew(AbstractTPFMenuEditorResource lsetFileResource)
	{
		String fileContent = "";

		// For example, this yields "JCLProj(t)\nType(x)\nData(unc)\n" before the label lists are
		// appended.
		fileContent += getJCLProj() + "\n";
		fileContent += getType() + "\n";
		fileContent += getDataFile() + "\n";
		generateDataFile(lsetFileResource);

		String concatString = getLOADMOD();
		if (concatString.length() > 0)
			fileContent += concatString;

		concatString = getOBJLIB();
		if (concatString.length() > 0)
			fileContent += concatString;

		concatString = getSYSTEM();
		if (concatString.length() > 0)
			fileContent += concatString;

		// concatList already returns an empty string for an empty vector. This check matters only
		// because of the extra newline, which would otherwise leave a trailing blank line when
		// there are no Adatahfs entries.
		concatString = getHFSADATA();
		if (concatString.length() > 0)
			fileContent += concatString + "\n";

		return fileContent;
	}

	private String getDataFile()
	{
		// The UNC name written here is of the same path that generateDataFile saves the loadset
		// list to.
		return "Data(" + lsetComposite.getDataFileObj().getUNCName() + ")";
	}

	private void generateDataFile(AbstractTPFMenuEditorResource lsetFileResource)
	{
		ConnectionPath dataFile = lsetComposite.getDataFileObj();

		String fileContent = "";

		// Without a data file path, no loadsets are read and the content stays empty.
		if (dataFile != null)
		{
			Vector loadsets = lsetComposite.getLoadsets();
			for(Iterator loadsetIter = loadsets.iterator(); loadsetIter.hasNext();)
			{
				// A loadset L1 with inputs a and b produces "Loadset L1\n\ta\n\tb\n". This is the
				// tag, space and name form that LoadsetDataFileContentObject splits apart, with
				// the trimmed lines that follow read as inputs.
				String loadsetName = (String)loadsetIter.next();
				fileContent += "Loadset";
				fileContent += " ";
				fileContent += loadsetName + "\n";

				LoadsetInputsObject inputObj = lsetComposite.getLoadsetInputs(loadsetName);
				// A loadset with no inputs object still gets its header line.
				if (inputObj != null)
				{
					Vector inputs = inputObj.getInputs();
					for(Iterator inputsIter = inputs.iterator(); inputsIter.hasNext();)
					{
						String input = (String)inputsIter.next();
						fileContent += "\t" + input + "\n";
					}
				}
			}
		}

		// do variable resolution on content 
		fileContent = Util.resolveVariables(lsetFileResource, fileContent);
		ConnectionManager.saveContentsToFile(dataFile, fileContent);
	}

	private String getType()
	{
		return "Type(" + lsetComposite.getLsetTypeLabel() + ")";
	}

	private String getJCLProj()
	{
		return "JCLProj(" + lsetComposite.getJCLTemplate() + ")";
	}

	private String getLOADMOD()
	{
		return concatList(lsetComposite.getLOADMOD(), "LOADMOD");
	}

	private String getSYSTEM()
	{
		String sysInfo = "";

		LSETSystemInfoObject sysInfoObj = lsetComposite.getTargetSystem();

		// The five system lines appear only when a target system is set. The GDS or VRDR lines
		// below are added regardless.
		if (sysInfoObj != null)
		{
			sysInfo = "System(" + sysInfoObj.getSysName() + ")" + "\n";
			sysInfo += "Sysid(" + sysInfoObj.getSysID() + ")" + "\n";
			sysInfo += "Patvers(" + sysInfoObj.getPatvers() + ")" + "\n";
			sysInfo += "Salvers(" + sysInfoObj.getSalvers() + ")" + "\n";
			sysInfo += "Saltbds(" + sysInfoObj.getSALTBDS() + ")" + "\n";
		}

		// get additional info for GDS	
		if (lsetComposite.isGDS() == true)
		{
			GDSInfoObject gdsInfoObj = lsetComposite.getGDS();
			if (gdsInfoObj != null)
			{
				sysInfo += "OutPDS(" + gdsInfoObj.getOutputPDS() + ")" + "\n";		
				sysInfo += "Volume(" + gdsInfoObj.getVolume() + ")" + "\n";
			}
		}
		else
		// get additional info for VRDR		
		if (lsetComposite.isVRDR())
		{
			VRDRSystemInfoObject vrdrInfoObj = lsetComposite.getVRDRSystem();
			if (vrdrInfoObj != null)
			{
				sysInfo += "VRDRSystem(" + vrdrInfoObj.getSystem() + ")" + "\n";
				sysInfo += "VRDRUserid(" + vrdrInfoObj.getUserid() + ")" + "\n";
			}
		}
		return sysInfo;
	}

	private String getOBJLIB()
	{
		return concatList(lsetComposite.getOBJLIB(), "OBJLIB");
	}
	
	private String getHFSADATA()
	{
		return concatList(lsetComposite.getHFSSearchPath(), "Adatahfs");
	}
	
	private String concatList(Vector vector)
	{
		String concatString = "";

		for(Iterator iter = vector.iterator();iter.hasNext();)
		{
			concatString += (String)iter.next() + "\n";
		}

		return concatString;
	}

	/**
	 * For example, the vector ["A","B"] with the label "OBJLIB" gives "OBJLIB(A)\nOBJLIB(B)\n".
	 */
	private String concatList(Vector vector, String label)
	{
		String concatString = "";

		for(Iterator iter = vector.iterator();iter.hasNext();)
		{
			concatString += label + "(" + (String)iter.next() + ")" + "\n";
		}

		return concatString;
	}

	private String parseBSCFile()
	{
		String fileContent = "";

		return fileContent;
	}

	//////////////////////////////////////////////////////////////////////////////////////////////////////////
	// IFileContentGenerator interface methods
	//////////////////////////////////////////////////////////////////////////////////////////////////////////

	/**
	 * @return - always null; the name of the file is not to be altered.
	 */

	public String getOverridingFilename()
	{
		return null;
	}

	/**
	 *  No validation is performed; always returns null.
	 */

	public SystemMessage validate()
	{
		return null;
	}
}
