/*
 * Interior node that keeps child folders and files in two lists, whose add and remove methods set
 * the parent link and notify the listener. add and remove take any Model and dispatch through the
 * shared Adder and Remover visitors, so a file lands in files, a folder in folders, and a project
 * model is ignored. Building a folder named Business Events or DFDL Schemas also creates its fixed
 * subfolders from ViewUtil's lists. findFile searches subfolders depth first before this folder's
 * own files.
 */
package com.ibm.tpf.dfdl.core.view;

import java.util.ArrayList;
import java.util.List;

public class TDDTFolderModel extends Model{
	
	protected List<TDDTFolderModel> folders = new ArrayList<TDDTFolderModel>();
	protected List<TDDTFileModel> files = new ArrayList<TDDTFileModel>();
	
	/**
	 * Stateless visitors shared by all folders; the target folder is passed in as the visit
	 * argument.
	 */
	private static IModelVisitor adder = new Adder();
	private static IModelVisitor remover = new Remover();
	
	protected static int cursor = 0;

	public TDDTFolderModel(String title){
		super(title);
		
		// Runs inside the constructor, so the add events for these subfolders go to the default
		// null listener, because no listener can be attached yet.
		createSubFolders();
	}

	@SuppressWarnings("rawtypes")
	private static class Adder implements IModelVisitor
	{
		public void visitTDDTFileModel(TDDTFileModel file, Object argument) {
			((TDDTFolderModel) argument).addFile(file);
		}
		
		public void visitTDDTFolderModel(TDDTFolderModel folder, Object argument)
		{
			((TDDTFolderModel) argument).addFolder(folder);
		}
		
		public void visitTDDTProjectModel(TDDTProjectModel box,
				Object argument) {
			
		}
	}
	
	@SuppressWarnings({ "rawtypes", "unchecked" })
	private static class Remover implements IModelVisitor
	{
		public void visitTDDTFileModel(TDDTFileModel file, Object argument)
		{
			((TDDTFolderModel) argument).removeFile(file);
		}
		
		public void visitTDDTFolderModel(TDDTFolderModel folder, Object argument)
		{
			((TDDTFolderModel) argument).removeFolder(folder);
		}

		public void visitTDDTProjectModel(TDDTProjectModel box, Object argument) {
			
		}
	}
	
	protected void addFolder(TDDTFolderModel f)
	{
		folders.add(f);
		f.parent = this;
		fireAdd(f);
	}

	protected void addFile(TDDTFileModel file)
	{
		String fileName = file.getName();
		int i = 0;
		TDDTFileModel existingFile;
		// Put editor file names in alphabetical order
		for (i = 0; i < files.size(); i++)
		{
			existingFile = files.get(i);
			// The insertion point is the first existing name that is greater or equal, which keeps
			// files sorted; for example, adding b to [a, c] stops at c (index 1) and gives [a, b,
			// c]. A duplicate name goes before its equal.
			if (fileName.compareTo(existingFile.getName()) <= 0)
				break;
		}
		files.add(i, file);
		file.parent = this;

		fireAdd(file);

	}

	protected void removeFolder(TDDTFolderModel folder)
	{
		folders.remove(folder);
		// Detaches the removed child from any listener before the removal event is fired.
		folder.addListener(NullDeltaListener.getSoleInstance());
		fireRemove(folder);
	}
	
	protected void removeFile(TDDTFileModel f)
	{
		files.remove(f);
		f.addListener(NullDeltaListener.getSoleInstance());
		fireRemove(f);
	}
	
	public void removeAllFiles(){
		// Iterates backwards because removeFile shrinks the list; subfolders are then emptied
		// recursively, but the folders themselves are kept.
		for(int i = files.size()-1; i>=0; i--){
			TDDTFileModel f = files.get(i);
			removeFile(f);
		}
		for(TDDTFolderModel fo: folders){
			fo.removeAllFiles();
		}
	}



	@SuppressWarnings("rawtypes")
	public void add(Model toAdd){
		toAdd.accept(adder, this);
	}

	@SuppressWarnings("rawtypes")
	public void remove(Model toRemove){
		toRemove.accept(remover, this);
	}

	protected void createSubFolders(){
		if(this.name.equals("Business Events")){
			for(String be_string: ViewUtil.BE_folderList){
				addFolder(new TDDTFolderModel(be_string));
			}
		}
		else if(this.name.equals("DFDL Schemas")){
			for(String dfdl_string: ViewUtil.DFDL_folderList){
				addFolder(new TDDTFolderModel(dfdl_string));
			}
		}
	}
	
	public List<TDDTFolderModel> getFolders(){
		return folders;
	}

	public List<TDDTFileModel> getFiles(){
		return files;
	}

	@SuppressWarnings("rawtypes")
	public void accept(IModelVisitor visitor, Object toAddTo) {
		visitor.visitTDDTFolderModel(this, toAddTo);
	}

	public int getType(){
		return FOLDER_TYPE;
	}

	public TDDTFileModel findFile(String fileName) {
		TDDTFileModel returnFile = null;
		for(TDDTFolderModel folder: folders){
			// Subfolders are searched first, so a nested match wins over a same-named file here;
			// among this folder's own files, the last match is returned.
			returnFile = folder.findFile(fileName);
			if(returnFile != null)
				break;
		}
		if(returnFile == null){
			for(TDDTFileModel file: files){
				if(file.getName().equals(fileName)){
					returnFile = file;
				}
			}
			return returnFile;
		}
		else{
			return returnFile;
		}
	}
}
