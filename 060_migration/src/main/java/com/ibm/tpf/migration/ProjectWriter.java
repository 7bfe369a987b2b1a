/*
 * Writes the files for every project in the static Projects.projectList, all from within the
 * constructor. For each project it creates a directory under path and writes project.xml, a
 * .project description, and one filter.xml per filter in its own subdirectory. newDoc, root1 and
 * fileOut are reused across files. Each tree is therefore rebuilt by InitXMLTree or
 * CreateDotProjectXMLTree before it is filled, and each writer is closed in a finally block before
 * the next one opens. Existing project.xml and filter.xml files are first renamed to .bak.
 */
package com.ibm.tpf.migration;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.xml.serialize.OutputFormat;
import org.apache.xml.serialize.XMLSerializer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class ProjectWriter {

	public FileWriter fileOut;
	public Document newDoc = null; // new Document
	public Element root1 = null; // new Root

	public ProjectWriter(String path) throws IOException {
		// This format and its doctype are shared by project.xml and every filter.xml. The .project
		// file uses its own format without a doctype.
		OutputFormat format = new OutputFormat();
		format.setIndenting(true);
		format.setDoctype(null, "persistence_manager.dtd");
		Iterator io = Projects.projectList.iterator();
		Projects project = null;
		while (io.hasNext()) {
			project = (Projects) io.next();

			// Path "out" and project "A" give "out/A/project.xml".
			String projectPath = path + "/" + project.projectName;
			String projectname = projectPath + "/" + "project.xml";

			File namedFile = new File(projectname);

			File namedPath = new File(projectPath);
			if (!namedPath.exists()) {
				namedPath.mkdirs();
			} else {
				// Directory already exists, if the file of the same name exists
				// we should rename it
				if (namedFile.exists()) {
					// Deleting the older backup first keeps exactly one .bak per file, so renameTo
					// has a free name.
					File namedFileBak = new File(projectname + ".bak");
					namedFileBak.delete();
					System.out.println(MigrateHelper.getMessageString(
							MigrationMessages.MSG_FILE_BACKUP_FILE, namedFile
									.getAbsoluteFile().toString(), namedFileBak
									.getAbsoluteFile().toString()));
					namedFile.renameTo(namedFileBak);
				}
			}

			fileOut = new FileWriter(namedFile);
			try {

			// A fresh root is needed because the previous project's .project or filter tree left
			// root1 pointing at another document.
			InitXMLTree();
			project.BuildProjectXMLTree(root1);

			new XMLSerializer(fileOut, format).serialize(root1);
			fileOut.flush();
			} finally {
			fileOut.close();
			}

			// Create the .project file
			String dotprojectname = projectPath + "/" + ".project";
			File dotnamedFile = new File(dotprojectname);
			if (namedFile.exists()) {
				dotnamedFile.delete();
			}

			fileOut = new FileWriter(dotnamedFile);
			try {

			// Replaces newDoc and root1 with the projectDescription tree, which is why project.xml
			// had to be serialized first.
			CreateDotProjectXMLTree(project.projectName);

			OutputFormat format1 = new OutputFormat();
			format1.setIndenting(true);
			new XMLSerializer(fileOut, format1).serialize(root1);
			fileOut.flush();
			} finally {
			fileOut.close();
			}
			// Create the other files if there are filters
			int numFilters = project.numberOfFilters();
			// Index i runs from 0 to numberOfFilters()-1 and picks both the directory name and the
			// tree content.
			for (int i = 0; i < numFilters; i++) {

				// For example, path "out", project "A" and filter "F" give "out/A/F/filter.xml".
				String filterPath = projectPath + "/" + project.filterName(i);
				String filtername = filterPath + "/" + "filter.xml";

				namedFile = new File(filtername);
				namedPath = new File(filterPath);
				if (!namedPath.exists()) {
					namedPath.mkdirs();
				} else {
					// Directory already exists, if the file of the same name
					// exists we should rename it
					if (namedFile.exists()) {
						File namedFileBak = new File(filtername + ".bak");
						namedFileBak.delete();
						System.out.println(MigrateHelper.getMessageString(MigrationMessages.MSG_FILE_BACKUP_FILE,namedFile.getAbsoluteFile().toString(),namedFileBak.getAbsoluteFile().toString()));
						namedFile.renameTo(namedFileBak);
					}
				}

				fileOut = new FileWriter(namedFile);
				try {

				InitXMLTree();
				project.BuildFilterXMLTree(root1, i);

				new XMLSerializer(fileOut, format).serialize(root1);
				fileOut.flush();
				} finally {
				fileOut.close();
				}
				// Printed once per filter after its file is closed, naming the project,
				// project.xml and that filter.xml. A project with no filters prints no success
				// line.
				System.out.println(MigrateHelper.getMessageString(MigrationMessages.MSG_FILE_PROJ_SUCCESS,project.projectName,projectname,filtername));
			}

		}

	}

	public void InitXMLTree() {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		newDoc = db.newDocument();
		root1 = newDoc.createElement(MigrateHelper.ROOT_TAG);
	}

	/**
	 * Builds a projectDescription root with children in a fixed order: a name element holding the
	 * project name as text, then empty comment, projects and buildSpec, then natures with one
	 * nature, com.ibm.tpf.core.TPFProjectNature. It replaces newDoc and root1, so the caller must
	 * serialize it before building another tree.
	 */
	public void CreateDotProjectXMLTree(String projectName) {
		DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
		DocumentBuilder db = null;
		try {
			db = dbf.newDocumentBuilder();
		} catch (ParserConfigurationException e) {
			e.printStackTrace();
		}
		newDoc = db.newDocument();
		root1 = newDoc.createElement("projectDescription");

		Element name = MigrateHelper.CreateNewElement(root1, "name");
		name.appendChild(name.getOwnerDocument().createTextNode(projectName));

		
		MigrateHelper.CreateNewElement(root1, "comment");
		MigrateHelper.CreateNewElement(root1, "projects");
		MigrateHelper.CreateNewElement(root1, "buildSpec");

		Element natures = MigrateHelper.CreateNewElement(root1, "natures");
		Element nature  = MigrateHelper.CreateNewElement(natures, "nature");
		nature.appendChild(nature.getOwnerDocument().createTextNode("com.ibm.tpf.core.TPFProjectNature"));
		
	}

}
