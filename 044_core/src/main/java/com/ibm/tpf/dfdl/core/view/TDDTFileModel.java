/*
 * Leaf node of the tree for one file, holding its display name and source path.
 * getBaseRepresentation resolves the file to a remote connection item through the owning TDDT
 * project's TPF project and caches the result in baseFile. Both getSubSystem and
 * getBaseRepresentation rely on getParentProject, which walks up through folders.
 */
package com.ibm.tpf.dfdl.core.view;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.ISupportedBaseItem;
import com.ibm.tpf.core.model.TPFProject;
import com.ibm.tpf.dfdl.core.model.TDDTProject;
import com.ibm.tpf.dfdl.core.util.TDDTUtil;

import org.eclipse.rse.subsystems.files.core.subsystems.IRemoteFileSubSystem;

public class TDDTFileModel extends Model {

	protected static int cursor = 0;
	protected String sourcePath;
	
	private ISupportedBaseItem baseFile;

	public TDDTFileModel(String name, String path){
		super(name);
		sourcePath = path;
	}
	
	/**
	 * Returns the file name (not the full path).
	 * 
	 * @return String the display name
	 */
	public String getName(){
		return name;
	}
	
	public String getPath(){
		return sourcePath;
	}
	
	public IRemoteFileSubSystem getSubSystem(){
		TDDTProjectModel projMod = getParentProject();
		return com.ibm.tpf.dfdl.core.util.TDDTUtil.getRemoteFileSubSystem(projMod.getTDDTProject());
	}	
	
	/**
	 * Same walk as Model.getParentProject: it moves up through folders and returns null if no
	 * project model is reached.
	 */
	public TDDTProjectModel getParentProject(){
		Model parent = getParent();
        while (parent != null)
        {
        	if (parent instanceof TDDTProjectModel)
	        {
	        	return (TDDTProjectModel) parent;
	        }
	        else if (parent instanceof TDDTFolderModel)
	        {
	        	parent = parent.getParent();
	        }
        }
        return null;
	}

	public TDDTFolderModel getParentFolder(){
		// Assumes the direct parent is a folder; any other parent type makes the cast throw.
		return (TDDTFolderModel) getParent();
	}

	@SuppressWarnings("rawtypes")
	public void accept(IModelVisitor visitor, Object passAlongArgument){
		visitor.visitTDDTFileModel(this, passAlongArgument);
	}

	public String toString(){
		return name;
	}

	public int getType(){
		return FILE_TYPE;
	}
	
	public ISupportedBaseItem getBaseRepresentation(){
		// The item is cached only once a lookup returns non-null, so a null result makes the next
		// call repeat the lookup.
		if(baseFile!=null)
			return baseFile;
		
		TDDTProject tp = getParentProject().getTDDTProject();
		TPFProject tpp = TDDTUtil.getTPFProjectFromName(tp.getTPFProjectNameFromPersistence());
		// The TPF project's remote working directory is used only to pick the remote subsystem;
		// the item's own path comes from sourcePath and name.
		ConnectionPath tpcp = tpp.getRemoteWorkingDir();
		IRemoteFileSubSystem rfss = ConnectionManager.getRemoteSubSystem(tpcp,true);
		ConnectionPath cp = ConnectionManager.createConnectionPath(sourcePath, name, false, rfss);
		
		baseFile = ConnectionManager.getBaseItemFromConnectionPath(cp,false,true).getResult();
		
		
		return baseFile;
	}
	
}
