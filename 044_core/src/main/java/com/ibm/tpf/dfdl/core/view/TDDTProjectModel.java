package com.ibm.tpf.dfdl.core.view;

import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.model.TDDTProjectRoot;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.swt.widgets.Display;

/**
 * This class represents a TPF Project in the tree view
 * 
 *
 */
public class TDDTProjectModel extends Model {	
	
	/**
	 * Subprojects, added through add() with a project model.
	 */
	protected List<TDDTProjectModel> projects;	//subprojects
	protected List<TDDTFolderModel> folders;	//folders in "this" project
	protected List<TDDTFileModel> files;		//files in "this" project
	
	/**
	 * Shared stateless visitors. add() and remove() pick the list to change through the model's
	 * own accept(), so the caller need not know the model's type.
	 */
	private static IModelVisitor adder = new Adder();
	private static IModelVisitor remover = new Remover();
	
	private TDDTProject baseTDDTProject = null;

	/**
	 * Creates an empty project model without folders
	 */
	public TDDTProjectModel(){
		projects = new ArrayList<TDDTProjectModel>();
		folders = new ArrayList<TDDTFolderModel>();
		files = new ArrayList<TDDTFileModel>();
	}
	
	/**
	 * Creates a project model with the given name and the default folders
	 * @param name
	 */
	public TDDTProjectModel(String name){
		// Must run first, so the lists exist before buildFolderList() adds to them.
		this();
		this.name = name;
		buildFolderList();
	}
	
	/**
	 * Creates a project model backed by the given base project
	 * @param tddtproj
	 */
	public TDDTProjectModel(TDDTProject tddtproj){
		this();
		this.name = tddtproj.getName();
		// Presetting the base project means getTDDTProject() never looks it up by name for this
		// model.
		this.baseTDDTProject = tddtproj;
		buildFolderList();
	}
	
	private static class Adder implements IModelVisitor {
		public void visitTDDTFileModel(TDDTFileModel file,Object argument){
			((TDDTProjectModel)argument).addFile(file);
		}
		
		public void visitTDDTFolderModel(TDDTFolderModel folder,Object argument){
			((TDDTProjectModel)argument).addFolder(folder);
		}
		
		public void visitTDDTProjectModel(TDDTProjectModel project, Object argument){
			((TDDTProjectModel)argument).addTDDTProjectModel(project);
		}	
	}
	
	private static class Remover implements IModelVisitor {
		public void visitTDDTFileModel(TDDTFileModel file,Object argument){
			((TDDTProjectModel)argument).removeFile(file);
		}
		
		public void visitTDDTFolderModel(TDDTFolderModel folder,Object argument){
			((TDDTProjectModel)argument).removeFolder(folder);
		}
		
		public void visitTDDTProjectModel(TDDTProjectModel project, Object argument){
			((TDDTProjectModel)argument).removeTDDTProjectModel(project);
			project.addListener(NullDeltaListener.getSoleInstance());

		}		
	}
	
	protected void addTDDTProjectModel(TDDTProjectModel project) {
		projects.add(project);
		project.parent = this;
		fireAdd(project);
	}
	
	protected void addFolder(TDDTFolderModel folder) {
		folders.add(folder);
		folder.parent = this;
		fireAdd(folder);
	}

	/**
	 * The folder to which this file will be added will depend on it's type.  The following table describes the relationship
	 * 
	 * File Type                 |SubFolder            |ParentFolder
	 * ---------------------------------------------------------------------------------
	 * .tpfdf.dfdl.xsd           |Database             |DFDL Schemas    
	 * .evda.xml                 |Dispatch Adapters    |Business Events
	 * .de.evspec.xml			 |Data Events          |Business Events
	 * .de.dfdl.xsd              |Data Events          |Business Events
	 * .se.evspec.xml            |Signal Events        |Buisness Events
	 * .se.dfdl.xsd              |Signal Events	     |Business Events
	 * .tdbi.xml                 |Data Events          |Business Events
	 * .tpf.dfdl.xsd             |Database             |DFDL Schemas
	 * .dfdl.xsd                 |User				 |DFDL Schemas
	 * .srvc.json		   		 |Services			 |N/A
	 * All other files           |Other                |N/A
	 */
	public void addFile(TDDTFileModel file) {
		// The file goes into a folder, or into a folder's subfolder, never into this model's files
		// list. The order of the suffix tests matters: ".de.dfdl.xsd", ".se.dfdl.xsd",
		// ".tpfdf.dfdl.xsd" and ".tpf.dfdl.xsd" all also end in ".dfdl.xsd". If the generic test
		// came first, "a.de.dfdl.xsd" would land in User instead of Data Events.
		String fileName = file.getName();
		TDDTFolderModel folderToAddTo = null;
		
		if(fileName.endsWith(".evda.xml")){
			for(TDDTFolderModel folder : folders){
				if(folder.getName().equals("Business Events")){
					for(TDDTFolderModel subFolder : folder.getFolders()){
						if(subFolder.getName().equals("Dispatch Adapters")){
							folderToAddTo = subFolder;
							// This break leaves only the subfolder loop. The outer loop keeps
							// scanning, so a later parent with the same name would override the
							// match.
							break;
						}
					}
				}
			}
		} else if (fileName.endsWith(".de.evspec.xml") || fileName.endsWith(".de.dfdl.xsd") || fileName.endsWith(".tdbi.xml")){
			for(TDDTFolderModel folder : folders){
				if(folder.getName().equals("Business Events")){
					for(TDDTFolderModel subFolder : folder.getFolders()){
						if(subFolder.getName().equals("Data Events")){
							folderToAddTo = subFolder;
							break;
						}
					}
				}
			}
		} else if (fileName.endsWith(".se.evspec.xml") || fileName.endsWith(".se.dfdl.xsd")){
			for(TDDTFolderModel folder : folders){
				if(folder.getName().equals("Business Events")){
					for(TDDTFolderModel subFolder : folder.getFolders()){
						if(subFolder.getName().equals("Signal Events")){
							folderToAddTo = subFolder;
							break;
						}
					}
				}
			}
		} else if (fileName.endsWith(".tpfdf.dfdl.xsd") || fileName.endsWith(".tpf.dfdl.xsd")){
			for(TDDTFolderModel folder : folders){
				if(folder.getName().equals("DFDL Schemas")){
					for(TDDTFolderModel subFolder : folder.getFolders()){
						if(subFolder.getName().equals("Database")){
							folderToAddTo = subFolder;
							break;
						}
					}
				}
			}
		} else if (fileName.endsWith(".dfdl.xsd")){
			for(TDDTFolderModel folder : folders){
				if(folder.getName().equals("DFDL Schemas")){
					for(TDDTFolderModel subFolder : folder.getFolders()){
						if(subFolder.getName().equals("User")){
							folderToAddTo = subFolder;
							break;
						}
					}
				}
			}
		} else if (fileName.endsWith(".srvc.json")){
			for(TDDTFolderModel folder : folders){
				if(folder.getName().equals("Services")){
					folderToAddTo = folder;
					break;
				}
			}
		} else {
			for(TDDTFolderModel folder : folders){
				if(folder.getName().equals( "Other")){
					folderToAddTo = folder;
					break;
				}
			}
		}
		// With no matching folder, the file is dropped without an event. For example, a model
		// built with the no-argument constructor has no folders.
		if (folderToAddTo != null) {			
			folderToAddTo.add(file); 
			file.parent = folderToAddTo; 
			fireAdd(file); 
		}
 }

	/**
	 * Use this method to add a single new file to a project
	 * The file will be added to cache
	 * At the end of operation the view will be refreshed
	 * @param file
	 */
	public void addFileAndRefresh(TDDTFileModel file){
		addFile(file);	//first add file to project
		// The cache entry is written even when addFile found no folder for the file.
		getTDDTProject().addTDDTFile(file.getName(), file.getPath());	//then add file to cache
		// Asynchronous, so this returns before the viewers are refreshed.
		refreshView();	//finally, refresh view to show new changes
	}
	
	protected void removeTDDTProjectModel(TDDTProjectModel project) {
		projects.remove(project);
		project.addListener(NullDeltaListener.getSoleInstance());
		fireRemove(project);
	}
	
	protected void removeFolder(TDDTFolderModel folder) {
		folders.remove(folder);
		folder.addListener(NullDeltaListener.getSoleInstance());
		fireRemove(folder);
	}
	
	protected void removeFile(TDDTFileModel file) {
		files.remove(file);
		file.addListener(NullDeltaListener.getSoleInstance());
		fireRemove(file);
	}
	
	/**
	 * Removes all files from the project
	 */
	public void removeAllFiles(){
		for (Object o : files) {
			if (o instanceof TDDTFileModel) {
				files.remove(o);
				((TDDTFileModel) o).addListener(NullDeltaListener.getSoleInstance());		
				fireRemove(o);

			}
		}
		// Files placed by addFile live in folders, so each folder is cleared as well.
		for (TDDTFolderModel o : folders){
			o.removeAllFiles();
		}
	}
	
	public void add(Model toAdd) {
		toAdd.accept(adder, this);
	}
	
	public void remove(Model toRemove) {
		toRemove.accept(remover, this);
	}
	
	/**
	 * The projects contained by 'this' model
	 * @return
	 */
	public List<TDDTProjectModel> getProjects() {
		return projects;
	}
	
	/**
	 * The folders contained by 'this' model
	 * @return the folders
	 */
	public List<TDDTFolderModel> getFolders() {
		return folders;
	}
	
	/**
	 * The files contained by 'this' model
	 * @return the files
	 */
	public List<TDDTFileModel> getFiles() {
		return files;
	}

	public int size() {
		return getFiles().size();
	}
	
	public void accept(IModelVisitor visitor, Object passAlongArgument) {
		visitor.visitTDDTProjectModel(this,passAlongArgument);
	}
	
	/**
	 * Uses a list of folder names from ViewUtil to create folder models
	 * and adds them to this project
	 * @return the folders of this project
	 */
	protected List<TDDTFolderModel> buildFolderList(){
		// Folders are created in ViewUtil.folderList order. addFile finds them by name: "Business
		// Events", "DFDL Schemas", "Services", "Other" and their subfolders.
		for(String folderName : ViewUtil.folderList){
			addFolder(new TDDTFolderModel(folderName));	
		}
		return folders;
	}	
	
	/** It's possible that the file paths given will include files that are already in the project
	 * To avoid duplication, we want to remove all of the files, then add all of the new files
	 *  
	 * @param the filePaths we want to set to this project
	 */
	public void refreshFiles(String[] filePaths){
		// Clearing first means a path that is already shown is not added twice.
		removeAllFiles();	//clear current set of files in model
		Map<String, String> files = new HashMap<String, String> ();
		for(int j=0;j<filePaths.length;j++){				
			String curPath = filePaths[j];
			// Empty paths and paths without "/" are skipped, so they are neither shown nor cached.
			// For example, "/u/p/a.dfdl.xsd" gives name "a.dfdl.xsd" and path "/u/p", and "/a.xsd"
			// gives name "a.xsd" and path "".
			if(curPath.length() > 0){
				int lastIndex = curPath.lastIndexOf("/");
				if(lastIndex >= 0){
					String n = curPath.substring(lastIndex+1);
					String p = curPath.substring(0, lastIndex);
					TDDTFileModel newFile = new TDDTFileModel(n, p);						
					addFile(newFile);
					// The map is keyed by file name. If two paths share a name, both are added to
					// the tree but only the last path reaches the cache.
					files.put(n, p);
				}
			}
		}
		// The cache is updated once, after every file has been added to the model.
		getTDDTProject().addTDDTFiles(files);	//update the cache		
		refreshView();	//finally, refresh view to show new changes

	}
	
	/**
	 * Refreshes project from the cache of its base project
	 */
	public void refreshFromCache() {
		// Existing files are kept. Call this on a model whose folders hold no files yet, as
		// getInitialInput does with each new project model.
		Map<String, String> fileMap = getTDDTProject().getTDDTFiles();
		Set<String> fileSet = fileMap.keySet();
		
		Iterator<String> i = fileSet.iterator();
		while(i.hasNext()){
			String n = i.next();
			String p = fileMap.get(n);
			TDDTFileModel newFile = new TDDTFileModel(n, p);	
			addFile(newFile);
		}
	}
	
	/**
	 * This does the math to find the base project in the internal cache
	 * Note: It does it to do the math once, rather than every time
	 * @return
	 */
	public TDDTProject getTDDTProject() {
		// The lookup result is kept. If the lookup returns null, it is tried again on the next
		// call.
		if(baseTDDTProject == null){
			baseTDDTProject = TDDTUtil.getTDDTProjectFromName(name);		
		}
		return baseTDDTProject;
	}
	
	public int getType(){
		return 1;		
	}
	
	/**
	 * Refreshes all registered viewers on the UI thread
	 */
	public void refreshView(){
		// Runs later on the UI thread, so this can be called from any thread. It returns before
		// the refresh happens.
		Display.getDefault().asyncExec(new Runnable(){
			public void run(){
				TDDTProjectRoot.getInstance().getTDDTProjectViewerManager().refreshAllViewers();
			}			
		});
	}
	
	/**
	 * Searches all folders for file, returns file if found
	 * @param fileName
	 * @return null if file was not found
	 */
	public TDDTFileModel findFile(String fileName){
		TDDTFileModel toReturn = null;
		// The first folder, in folder-list order, that reports the file wins.
		for(TDDTFolderModel folder : folders){
			toReturn = folder.findFile(fileName);
			if(toReturn != null){
				break;
			}
		}
		return toReturn;
	}
}
