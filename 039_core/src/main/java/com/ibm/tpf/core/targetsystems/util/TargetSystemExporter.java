/*
 * Writes target environment definitions, and optionally their building blocks, to a chosen file as
 * XML through the persistence framework it extends. The constructor records the file, links the
 * default persistence manager and starts a new "root" element from a fresh DOM document. Each
 * object then saves itself into this manager, and the export call writes the collected content out
 * once, after all objects are saved. getResource reports the chosen file to the superclass.
 */
package com.ibm.tpf.core.targetsystems.util;

import com.ibm.tpf.core.persistence.DefaultPersistenceManager;
import com.ibm.tpf.core.persistence.IDObject;
import com.ibm.tpf.core.persistence.PersistenceManager;
import com.ibm.tpf.core.targetsystems.model.AbstractTargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.BuildAndLinkOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.BuildMechanismBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.EditorOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.ITargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.LoadOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MakeTPFOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.MenuOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.SourceScanOptionsBuildingBlockObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemObject;
import com.ibm.tpf.core.targetsystems.model.TargetSystemVariablesBuildingBlockObject;

import java.io.File;
import java.util.Iterator;
import java.util.Vector;

import javax.xml.parsers.DocumentBuilder;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class TargetSystemExporter extends PersistenceManager {
	private File persistFile;
	/**
	 * Linked persistence managers, kept without duplicates; the constructor always adds the
	 * default manager, so isLinked is already true after construction.
	 */
	private Vector links;
	private boolean isLinked;

	public TargetSystemExporter(File file) {
		persistFile = file;
		links = new Vector();
		setLink(DefaultPersistenceManager.getInstance());
		// Gives the inherited root field a new, empty "root" element before any object is saved
		// into it.
		this.initialize();
	}

	protected File getResource() {
		return persistFile;
	}

	protected void migrateToNewVersion() {
	}

	public void setLink(PersistenceManager link) {
		// The duplicate check uses indexOf, so equals decides it; a repeat call with the same
		// manager changes neither the list nor isLinked.
		if (links.indexOf(link) < 0) {
			links.addElement(link);
			isLinked = true;
		}
	}

	public Vector getLinks() {
		return links;
	}

	public boolean isLinked() {
		return isLinked;
	}
	
	private void initialize(){
		DocumentBuilder db = getDocumentBuilder();
		Document newDoc = db.newDocument();
		root = newDoc.createElement("root");
	}
	
	/**
	 * Returns false and writes nothing when v is null or empty. Otherwise every element must be an
	 * ITargetSystemObject, and the file is written only once, after the loop, so three definitions
	 * produce a single write.
	 */
	public boolean exportTargetEnvironmentDefinitions(Vector v, boolean includeBuildingBlocks){
		if (v != null && !v.isEmpty()){
			Iterator iter = v.iterator();
			while(iter.hasNext()){
				ITargetSystemObject tsObj = (ITargetSystemObject) iter.next();
				this.exportTargetEnvironmentDefinition(tsObj, includeBuildingBlocks);
			}
			// within "root" children are tsObj
			saveToFile();
			return true;
		}
		return false;
	}
	
	/**
	 * Each object is cast to AbstractTargetSystemObject so it can save itself. Building blocks are
	 * added only when includeBuildingBlocks is set and the object is a TargetSystemObject, and
	 * they all share the one IDObject created here.
	 */
	private boolean exportTargetEnvironmentDefinition(ITargetSystemObject obj, boolean includeBuildingBlocks){
		// id used for saving bb to the parent object
		// not to be confused with the parent object
		IDObject idObj = new IDObject();
		
		
		((AbstractTargetSystemObject)obj).save(this, idObj, false, true);
		if (obj instanceof TargetSystemObject && includeBuildingBlocks){
			TargetSystemObject tsObj = (TargetSystemObject)obj; 
			// includeBuildingBlocks -> getBB variants -> save(this) 
			
			Vector blOptions = tsObj.getBuildAndLinkBB();
			// List-valued blocks (build-and-link, load and MakeTPF options) are iterated, skipping
			// null entries; single blocks are saved only when non-null.
			if (blOptions != null){
				Iterator iter = blOptions.iterator();
				while (iter.hasNext()){
					BuildAndLinkOptionsBuildingBlockObject blOption = (BuildAndLinkOptionsBuildingBlockObject) iter.next();
					if (blOption != null){
						blOption.save(this, idObj, false, true);
					}
				}
			}
			
			BuildMechanismBuildingBlockObject buildMech = tsObj.getBuildMechanismBB();
			if (buildMech != null){
					buildMech.save(this, idObj, false, true);
			}
			
			EditorOptionsBuildingBlockObject editorOption = tsObj.getEditorOptionsBB();
			if (editorOption != null){
				editorOption.save(this, idObj, false, true);
			}
			
			Vector loadOptions = tsObj.getLoadOptionsBB();
			if (loadOptions != null){
				Iterator iter = loadOptions.iterator();
				while(iter.hasNext()){
					LoadOptionsBuildingBlockObject loadOption = (LoadOptionsBuildingBlockObject) iter.next();
					if (loadOption != null){
						loadOption.save(this, idObj, false, true);
					}
				}
			}
			
			Vector maketpfOptions = tsObj.getMakeTPFOptionsBB();
			if (maketpfOptions != null){
				Iterator iter = maketpfOptions.iterator();
				while (iter.hasNext()){
					MakeTPFOptionsBuildingBlockObject maketpfOption = (MakeTPFOptionsBuildingBlockObject) iter.next();
					if (maketpfOption != null){
						maketpfOption.save(this, idObj, false, true);
					}
				}
			}
			
			MenuOptionsBuildingBlockObject menuOption = tsObj.getMenuOptionsBB();
			if (menuOption != null){
				menuOption.save(this, idObj, false, true);
			}
			
			SourceScanOptionsBuildingBlockObject sourceScanOption = tsObj.getSourceScanOptionsBB();
			if (sourceScanOption != null){
				sourceScanOption.save(this, idObj, false, true);
			}
			
			TargetSystemVariablesBuildingBlockObject vars = tsObj.getTargetSystemVarsBB();
			if (vars != null){
				vars.save(this, idObj, false, true);
			}
		}
		return false;
	}
	
	/**
	 * Public entry that passes the given element and file straight to the superclass's saveToFile.
	 */
	public void saveToFile(Element children, File file){
		super.saveToFile(children, file);
	}
}
