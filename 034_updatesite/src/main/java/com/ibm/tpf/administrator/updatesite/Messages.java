/*
 * Holds the user-visible strings for this plug-in as public static fields. Eclipse NLS fills each
 * field from a properties bundle. The key used for each field is the field's own name. Filling
 * happens once, when the class is first initialized, so callers read fields such as
 * Messages.NewTPFToolkitConfigProjectWizard_tkConfigProj directly with no lookup call. Because the
 * binding is by name, renaming a field without renaming its key in the properties file breaks that
 * text. NLS reports a field whose key is absent rather than leaving the problem silent.
 */
package com.ibm.tpf.administrator.updatesite;

import org.eclipse.osgi.util.NLS;

public class Messages extends NLS
{
	/**
	 * This is a bundle base name, not a path. NLS resolves it to messages.properties in this
	 * package, plus any locale-specific variant of that file, through the class's loader.
	 */
	private static final String BUNDLE_NAME = "com.ibm.tpf.administrator.updatesite.messages"; //$NON-NLS-1$
	
	/**
	 * The fields are neither final nor initialized because NLS assigns them by reflection during
	 * the static block. A value written here would be overwritten, and final fields could not be
	 * set.
	 */
	public static String CopyFileToDestinationDialog_0;
	public static String CopyFileToDestinationDialog_1;
	public static String CopyFileToDestinationDialog_2;
	public static String CopyFileToDestinationDialog_3;
	public static String CopyFileToDestinationDialog_4;
	public static String CopyListEditor_1;
	public static String CopyListEditor_enterpriseConfigurations;
	public static String CopyListFilePage_0;
	public static String CopyListFilePage_1;
	public static String CopyListFilePage_10;
	public static String CopyListFilePage_13;
	public static String CopyListFilePage_14;
	public static String CopyListFilePage_15;
	public static String CopyListFilePage_16;
	public static String CopyListFilePage_19;
	public static String CopyListFilePage_2;
	public static String CopyListFilePage_20;
	public static String CopyListFilePage_21;
	public static String CopyListFilePage_22;
	public static String CopyListFilePage_23;
	public static String CopyListFilePage_24;
	public static String CopyListFilePage_25;
	public static String CopyListFilePage_27;
	public static String CopyListFilePage_28;
	public static String CopyListFilePage_29;
	public static String CopyListFilePage_30;
	public static String CopyListFilePage_33;
	public static String CopyListFilePage_34;
	public static String CopyListFilePage_35;
	public static String CopyListFilePage_36;
	public static String CopyListFilePage_4;
	public static String CopyListFilePage_51;
	public static String CopyListFilePage_52;
	public static String CopyListFilePage_53;
	public static String CopyListFilePage_54;
	public static String CopyListFilePage_55;
	public static String CopyListFilePage_56;
	public static String CopyListFilePage_57;
	public static String CopyListFilePage_58;
	public static String CopyListFilePage_59;
	public static String CopyListFilePage_6;
	public static String CopyListFilePage_7;
	public static String CopyListFilePage_8;
	public static String CopyListFilePage_9;
	/**
	 * The field names only need to match keys, so numbered and gapped suffixes such as
	 * CopyListFilePage_4 after _36 are fine. Adding a field requires adding the same key to the
	 * properties file.
	 */
	public static String EnterpriseUpdatesPage_addFeatureBtn;
	public static String EnterpriseUpdatesPage_afterCopyScriptnameSection;
	public static String EnterpriseUpdatesPage_allowUnsupported;
	public static String EnterpriseUpdatesPage_deleteListSection;
	public static String EnterpriseUpdatesPage_entConfigDetails;
	public static String EnterpriseUpdatesPage_enterpriseConfigs;
	public static String EnterpriseUpdatesPage_entVer;
	public static String EnterpriseUpdatesPage_entVer2;
	public static String EnterpriseUpdatesPage_entVersionInvalid;
	public static String EnterpriseUpdatesPage_entWorkstationCopyListSection;
	public static String EnterpriseUpdatesPage_featureDeleteListSection;
	public static String EnterpriseUpdatesPage_featuresMsg;
	public static String EnterpriseUpdatesPage_featuresSection;
	public static String EnterpriseUpdatesPage_forceUpdate;
	public static String EnterpriseUpdatesPage_generalOptions;
	public static String EnterpriseUpdatesPage_hostCopyListSection;
	public static String EnterpriseUpdatesPage_specifyEntVersion;
	public static String EnterpriseUpdatesPage_supportedVer;
	public static String EnterpriseUpdatesPage_supportedVerError;
	public static String EnterpriseUpdatesPage_updateDetails;
	public static String EnterpriseUpdatesPage_validURL;
	public static String EnterpriseUpdatesPage_testURL;
	public static String EnterpriseUpdatesPage_expandAll;
	public static String EnterpriseUpdatesPage_collapseAll;
	/**
	 * These three keys are the ones read by the new-project wizard in this package. One gives the
	 * window title. One is used as both the page title and message. One gives the page
	 * description.
	 */
	public static String NewTPFToolkitConfigProjectWizard_newTKConfigProject;
	public static String NewTPFToolkitConfigProjectWizard_setProjName;
	public static String NewTPFToolkitConfigProjectWizard_tkConfigProj;
	public static String UploadLatestConfigurationsAction_uploadTooltip;
	public static String UploadTPFToolkitConfigurationsDialog_browse;
	public static String UploadTPFToolkitConfigurationsDialog_configLocation;
	public static String UploadTPFToolkitConfigurationsDialog_remoteLoc;
	public static String UploadTPFToolkitConfigurationsDialog_selectRemoteLocation;
	public static String UploadTPFToolkitConfigurationsDialog_specifyDirectory;
	public static String UploadTPFToolkitConfigurationsDialog_upload;
	public static String UploadTPFToolkitConfigurationsDialog_uploadConfigs;
	public static String UploadTPFToolkitConfigurationsDialog_uploadConfigsJob;
	public static String UploadTPFToolkitConfigurationsJob_createSiteZip;
	public static String UploadTPFToolkitConfigurationsJob_createWSZip;
	public static String UploadTPFToolkitConfigurationsJob_creatingLocalFolders;
	public static String UploadTPFToolkitConfigurationsJob_generateUpdateSite;
	public static String UploadTPFToolkitConfigurationsJob_genUpdateSite;
	public static String UploadTPFToolkitConfigurationsJob_removePreviousUpdateSite;
	public static String UploadTPFToolkitConfigurationsJob_uploadingData;
	public static String UploadTPFToolkitConfigurationsJob_uploadDone;
	public static String UploadTPFToolkitConfigurationsJob_uploadFailed;
	public static String UploadTPFToolkitConfigurationsJob_uploadRecommendation;
	
	/**
	 * This runs once, at class initialization. Any read of a field triggers it first, so no field
	 * is seen before the bundle is loaded.
	 */
	static
	{
		// initialize resource bundle
		NLS.initializeMessages(BUNDLE_NAME, Messages.class);
	}
	
	/**
	 * The private constructor blocks instances. All use goes through the static fields.
	 */
	private Messages() {}
}
