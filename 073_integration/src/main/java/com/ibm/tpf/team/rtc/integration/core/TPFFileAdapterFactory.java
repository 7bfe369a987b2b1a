package com.ibm.tpf.team.rtc.integration.core;

import com.ibm.team.internal.filesystem.ui.adapters.AbstractAdaptableRemoteResource;
import com.ibm.team.repository.rcp.ui.internal.utils.EclipseAdapterFactory;
import com.ibm.tpf.core.model.TPFFile;
import com.ibm.tpf.core.model.TPFFolder;

import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.part.FileEditorInput;

/**
 * The factory for the serviceability adapter on a remote file in a DStore.
 * Inherits from EclipseAdapterFactory
 *
 *
 */
public class TPFFileAdapterFactory extends EclipseAdapterFactory {

	/**
	 * Constructor for TPFFileAdapterFactory
	 */
	public TPFFileAdapterFactory() {
		super();
	}

	/**
	 * Adapts TPF files and folders to a remote resource adapter. Called by platform.
	 */
	@SuppressWarnings("rawtypes")
	public Object getAdapter(Object adaptableObject, Class adapterType) {
		Object potentialRemoteFile = adaptableObject;
		// Editor inputs are unwrapped to the file they hold, so an open editor adapts the same way
		// as the file itself.
		if (potentialRemoteFile instanceof FileEditorInput) {
			FileEditorInput input = (FileEditorInput) potentialRemoteFile;
			potentialRemoteFile = input.getFile();
		}
		if (potentialRemoteFile instanceof TPFFile) {
			TPFFile tpfFile = (TPFFile) potentialRemoteFile;
			// Files get an adapter without the team action and folders get one with it. Only the
			// remote-resource and action-filter types are served; everything else, and a file with
			// no remote file (disconnected mode: its base is the local copy), returns null.
			if ((adapterType == AbstractAdaptableRemoteResource.class
					|| adapterType == IActionFilter.class) && tpfFile.getBaseIRemoteFile() != null) {
				return new TPFFileAdapter(tpfFile.getBaseIRemoteFile(), false);
			}
		} else if (potentialRemoteFile instanceof TPFFolder) {
			TPFFolder tpffolder = (TPFFolder) potentialRemoteFile;
			if ((adapterType == AbstractAdaptableRemoteResource.class
					|| adapterType == IActionFilter.class) && tpffolder.getBaseIRemoteFile() != null) {
				return new TPFFileAdapter(tpffolder.getBaseIRemoteFile(), true);
			}
		}
		return null;
	}

}
