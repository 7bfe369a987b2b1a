/*
 * Writes one preference file, tpf_pref.xml, into a given directory as a side effect of
 * construction. writePrefFile first backs up any existing file and builds a fresh DOM tree through
 * InitXMLTree. It then adds a fixed build entity plus the sections picked by the three write
 * flags, and serializes the root element with a persistence_manager.dtd doctype. fileWritten
 * becomes true only after the writer has been closed without an exception.
 */
package com.ibm.tpf.migration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PrefWriter {
	
	public FileWriter fileOut;
	public Document newDoc = null; // new Document
	public Element root1 = null;   // new Root
	public TPFPrefStructure settings=null;
	public boolean fileWritten = false;
	private boolean write_bbsprojcfg=true;
	private boolean write_bbssyscfg=true;
	private boolean write_bbsusrtpf=true;
	/**
	 * The flags choose which of the three BuildXMLTree sections go into the file. The other
	 * constructor leaves all three at true.
	 */
	public PrefWriter(String path,TPFPrefStructure s,String mode,boolean write_bbsprojcfg,boolean write_bbssyscfg,boolean write_bbsusrtpf) throws IOException {
		this.write_bbsprojcfg=write_bbsprojcfg;
		this.write_bbssyscfg=write_bbssyscfg;
		this.write_bbsusrtpf=write_bbsusrtpf;
		writePrefFile(path,s,mode);
	}	
	public PrefWriter(String path,TPFPrefStructure s,String mode) throws IOException {
		writePrefFile(path,s,mode);
	}
	
	// Create the Preference FIle
	private void writePrefFile(String path, TPFPrefStructure s,String mode) throws IOException {
		settings = s;
		
		// Directory "out" gives "out/tpf_pref.xml".
		String filename = path+"/"+"tpf_pref.xml";
		File namedFile = new File(filename);
		File namedPath = new File(path);
		// A missing directory is created, since only an existing one can hold an old file to back
		// up.
		if (!namedPath.exists()) {
			namedPath.mkdirs();
		} else {
			// Directory already exists, if the file of the same name exists we should rename it
			if (namedFile.exists()) {
				// Any older backup is deleted first, so only one .bak is kept and renameTo can
				// take its name.
				File namedFileBak = new File(filename + ".bak");
				namedFileBak.delete();
				System.out.println(MigrateHelper.getMessageString(MigrationMessages.MSG_FILE_BACKUP_FILE,namedFile.getAbsoluteFile().toString(),namedFileBak.getAbsoluteFile().toString()));
				namedFile.renameTo(namedFileBak);
			}
		}
		fileOut = new FileWriter(namedFile);	
		try {
		InitXMLTree();
		// Every file starts with a com.ibm.tpf.core.build entity holding a Build_Buttons_Radio
		// item, whose child item is Build_Button_Project_Build.
		Element entityID = MigrateHelper.CreateNewElementEntityID(root1,"com.ibm.tpf.core.build");
		
		Element button = MigrateHelper.CreateNewElementItemName(entityID,"Build_Buttons_Radio");
		MigrateHelper.CreateNewElementItemName(button,"Build_Button_Project_Build");
			
		// Let's build the XML Tree
		if (write_bbsprojcfg){
			settings.bo.BuildXMLTree(root1);
		}
		
		if (write_bbssyscfg){
			settings.si.BuildXMLTree(root1);
		}
		
		if (write_bbsusrtpf){
			settings.ui.BuildXMLTree(root1);
		}
		
		OutputFormat format = new OutputFormat();
		format.setIndenting(true);
		// Only a system ID is given, so the output declares the DTD without a public ID.
		format.setDoctype(null,"persistence_manager.dtd");
		
		// Output
		new XMLSerializer(fileOut, format).serialize(root1);	
		fileOut.flush();
		} finally {
			fileOut.close();
		}
		// Reached only when nothing was thrown; the finally block has already closed the writer by
		// then.
		fileWritten = true;	
		System.out.println(MigrateHelper.getMessageString(MigrationMessages.MSG_FILE_SUCCESS_CREATED_FROM, filename,mode));
	}
	
	/**
	 * Replaces newDoc and root1 with a new document and a root element that is not attached to it.
	 * The serializer writes root1 directly.
	 */
	public void InitXMLTree() {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder        db  = null;
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		newDoc = db.newDocument();
		root1 = newDoc.createElement(MigrateHelper.ROOT_TAG);
	}


}
