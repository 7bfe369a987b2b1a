/*
 * Lets the user change where the SW00SR core block map file is found, through a one-page
 * preference dialog. run resolves the file before showing the page, and after OK handleOKPressed
 * resolves it again, telling the header rendering only when the new path differs.
 */
package com.ibm.tpf.memoryviews.internal.actions;

import com.ibm.debug.memorymap.MemoryMapPlugin;
import com.ibm.debug.pdt.internal.common.CommonUtils;
import com.ibm.tpf.memoryviews.internal.properties.MemoryViewMessages;
import com.ibm.tpf.memoryviews.internal.properties.SW00SRCoreBlockMapFilePreferencePage;
import com.ibm.tpf.memoryviews.internal.sw00sr.TPFMemorySW00SRCoreBlockHeaderRendering;
import com.ibm.tpf.memoryviews.mapfilelocators.ITPFMapFileConstants;
import com.ibm.tpf.memoryviews.mapfilelocators.TPFMapFileUtil;

import java.io.File;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.preference.IPreferenceNode;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.preference.PreferenceManager;
import org.eclipse.jface.preference.PreferenceNode;
import org.eclipse.swt.custom.BusyIndicator;

public class TPFMemorySW00SRCoreBlockPropertiesAction extends Action
{
	private SW00SRCoreBlockMapFilePreferencePage propertiesPage;

	/**
	 * Starts as the name given to the constructor and is replaced by the resolved file's name
	 * whenever the lookup in run succeeds.
	 */
	private String mapFileName;
	/**
	 * Absolute path found before the dialog opened, or null when none was found; handleOKPressed
	 * compares against it.
	 */
	private String currentFileName;
	private int currentFileType;

	private TPFMemorySW00SRCoreBlockHeaderRendering rendering;

	public TPFMemorySW00SRCoreBlockPropertiesAction(
			TPFMemorySW00SRCoreBlockHeaderRendering rendering, String mapFileName, int fileType)
	{
		this.mapFileName = mapFileName;
		this.rendering = rendering;
		currentFileType = fileType;

		this.setText(MemoryViewMessages.ActionName_MapFileLocation);
	}

	public void run()
	{
	  File mapFile = TPFMapFileUtil.getMapFileInDBGFolder(currentFileType,
	      mapFileName, rendering);
	  if (mapFile != null)
	  {
	    currentFileName = mapFile.getAbsolutePath();
	    mapFileName = mapFile.getName();
	  }
	  else
	  {
	    currentFileName = null;
	  }
	  // file type 23 is the z/TPF SW00SR map file
	  if (currentFileType == ITPFMapFileConstants.TYPE_SW00SR_VIEW_MEMORY_MAP_FILE_LREC_ZTPF)
	  {
	    propertiesPage = new SW00SRCoreBlockMapFilePreferencePage(
	        MemoryViewMessages.Preference_ztpf_page_title, currentFileType,
	        mapFileName);
	  }
	  else
	  {
      propertiesPage = new SW00SRCoreBlockMapFilePreferencePage(
          MemoryViewMessages.Preference_tpf41_page_title, currentFileType,
          mapFileName);
	  }
      
		final IPreferenceNode node = new PreferenceNode(
				"com.ibm.tpf.memoryviews.properties", propertiesPage);
		
		PreferenceManager prefManager = new PreferenceManager();
		prefManager.addToRoot(node);
		
		final PreferenceDialog dialog = new PreferenceDialog(
				CommonUtils.getShell(), prefManager);
		
		// A one-element array lets the anonymous Runnable hand the dialog's return code back,
		// since it cannot assign a local variable.
		final int[] rc = new int[1];

		BusyIndicator.showWhile(MemoryMapPlugin.getInstance().getWorkbench()
				.getDisplay(), new Runnable()
		{
			public void run()
			{
				dialog.create();
				dialog.setMessage(node.getLabelText());
				rc[0] = dialog.open();
			}
		});

		if (rc[0] == org.eclipse.jface.window.Window.OK)
		{
			handleOKPressed();
		}
	}

	private void handleOKPressed()
	{
	  File mapFile = 
	    TPFMapFileUtil.getMapFileInDBGFolder(currentFileType, mapFileName, rendering);
	  // A null snapshot also counts as changed: if no file was found before but one is found now,
	  // the equals test fails and the rendering is told; moving from /a/x.map to /b/x.map likewise
	  // fires.
	  if ((mapFile != null) && !mapFile.getAbsolutePath().equals(currentFileName))
	  {
	    rendering.fireMapFileFolderChanged(mapFile);
	  }
  }
}
