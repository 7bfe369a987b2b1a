/*
 * Holds what a merge editor is opened with: a name, a tooltip, the TPFMerge whose dialog
 * parameters EditorMatchingStrategy compares, and a MergeUI set after creation. Equality rests on
 * the list of local file paths, so two inputs for the same files count as one.
 */
package com.ibm.tpf.merge;

import com.ibm.tpf.merge.core.TPFMerge;
import com.ibm.tpf.merge.ui.MergeUI;

import java.util.Vector;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.IPersistableElement;

public class MEditorInput implements IEditorInput {

	private String  name;
	private String  toolTip;
	private TPFMerge tpfmerge;
    private MergeUI mUI;

    private Vector<String> mergeFileLocalPaths;
    
	/**
	 * Only inputs built here carry a path list; inputs from the other constructor equal nothing
	 * but themselves.
	 */
	public MEditorInput(String name, String toolTip, Vector<String> mergeFileLocalPaths) {
		this.name = name;
		this.toolTip = toolTip;
		this.mergeFileLocalPaths = mergeFileLocalPaths;
	}
	
    public MEditorInput(String name, String toolTip) {
        this.name = name;
        this.toolTip = toolTip;
    }

    public MergeUI getMergeUI()  {
        return mUI;
    }
    
    public void setMergeUI(MergeUI mui)  {
        mUI = mui;
    }

	public void setToolTip(String toolTip) {
		this.toolTip = toolTip;
	}

	public boolean exists() {
		return false;
	}

	public ImageDescriptor getImageDescriptor() {
		return TPFMergePlugin.getDefault().getImageDescriptor(ITPFMergeConstants.ICON_E_ID_TPF_MERGE);
	}

	public String getName() {
		return name;
	}

	public IPersistableElement getPersistable() {
		return null;
	}

	public String getToolTipText() {
		return toolTip;
	}

	public Object getAdapter(Class adapter) {
		return null;
	}

    @Override
    public boolean equals(Object obj)
    {
        // super.equals is identity. Otherwise inputs with paths [a, b] and [a, b] are equal, but
        // [a, b] and [b, a] are not, since Vector compares in order.
        if (super.equals(obj)){
            return true;
        } else if (obj instanceof MEditorInput) {
            if (mergeFileLocalPaths != null && ((MEditorInput) obj).mergeFileLocalPaths != null) {
                return mergeFileLocalPaths.equals(((MEditorInput) obj).mergeFileLocalPaths);
            }
        } 
        return false;
    }

    @Override
    public int hashCode()
    {
        // Hashes the same vector that equals compares, so equal inputs get equal hash codes.
        return mergeFileLocalPaths != null ? mergeFileLocalPaths.hashCode() : super.hashCode();
    }

    public TPFMerge getTPFMerge() {
        return tpfmerge;
    }
    
    public void setTpfmerge(TPFMerge tpfmerge) {
        this.tpfmerge = tpfmerge;
    }
}
