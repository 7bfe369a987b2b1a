package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceMigrationResolutionInfo;
import com.ibm.tpf.ztpf.migration.results.InlineReplaceResolultion;
import com.ibm.tpf.ztpf.migration.results.ResultsResources;
import com.ibm.tpf.ztpf.migration.util.MarkerInformation;
import com.ibm.tpf.ztpf.migration.util.SourceFileRangeLocation;

/**
 * This is the rule to determine if the customer "misspelled" a TPF header file
 * in their source (#include) statement.
 */		
public class PJ29593aTPFHeaderFilesMovedRule implements ICPPParserIncludeStatementRule 
{
    private static final String S_RULE_ID = "PJ29593a"; //$NON-NLS-1$
    
    private static final String S_MISSING_TPF_MESSAGE = ResultsResources.getString(
    		"PJ29593MigrationRuleResult.missingTPFMessageText"); //$NON-NLS-1$
    
    private static final String S_MISSING_TPF_REPAIR_NAME = ResultsResources.getString(
    		"PJ29593MigrationRuleResult.missingTPFRepairName"); //$NON-NLS-1$
    
    private static final String S_RULE_DESCRIPTION = RulesResources.getString(
    		"PJ29593_TPFHeaderFilesMovedRule.ruleDescription"); //$NON-NLS-1$
 
    /**
     * The file being scanned; every marker this rule creates is reported against it. The b and c
     * rules each build their own instance of this rule from the same path.
     */
    ConnectionPath file;
    
    /**
     * Built by getTPFSpecificHeaderFileNames on first use and then shared by every instance of
     * this rule; nothing resets it.
     */
    private static String[] headerFileNames = null;
    
    /**
     * No check is made on the path; it is only stored and handed to MarkerInformation.
     */
    public PJ29593aTPFHeaderFilesMovedRule(ConnectionPath file)
    {
    	this.file = file;
    }
    
	/**
	 * 
	 * the includeFileName is the name of the include file
	 */
	public MarkerInformation checkIncludeStatement(String includeFileName,
			SourceFileRangeLocation loc) 
	{
		MarkerInformation markerInfo = null;
		
		// A null include name returns null before the name list is ever built.
		if (includeFileName != null)
		{
			// This is the cached array itself, so the loop must not change its elements; the '$'
			// form is kept in a local string.
			String[] existingFileNames = getTPFSpecificHeaderFileNames();
			
			// Compare the include name with each header name, written with
			// '$' in place of '_'. If they match, flag this as a match
			boolean match = false;
			String foundName = "";
			// Only an include that spells '$' where a listed name has '_' can match, e.g.
			// "c$cflr.h" matches "c_cflr.h". The correct spelling "c_cflr.h" does not match and is
			// not flagged. A listed name with no '_', such as "adata.h", is unchanged by the
			// replace, so its plain spelling matches. The comparison is exact and case-sensitive,
			// and an include with a directory part never matches.
			for (int i=0; i<existingFileNames.length; i++)
			{
				String nextName = existingFileNames[i];
				// Every '_' is replaced, not just the first: "_Ieee754.h" becomes "$Ieee754.h".
				nextName = nextName.replace('_', '$');
				if (includeFileName.equals(nextName))
				{
					match = true;
					foundName = nextName;
					// The first listed match wins, and the scan ends there.
					break;
				}
			}
			
			// Without a match the method returns null, and the c rule then treats a '$' in the
			// include as an ordinary misspelling.
			if (match == true)
			{
				// replacement name is the header name in the tpf directory
				String currentHeaderFileName = foundName.replace('$', '_');
				// The fix rewrites the include to the header under the tpf directory: "c$cflr.h"
				// becomes "tpf/c_cflr.h" and "adata.h" becomes "tpf/adata.h".
				currentHeaderFileName = "tpf/" + currentHeaderFileName; //$NON-NLS-1$
				
				InlineReplaceMigrationResolutionInfo resolultionInfo = 
					new InlineReplaceMigrationResolutionInfo(S_MISSING_TPF_REPAIR_NAME,
							currentHeaderFileName, false);
				
				// The marker carries the resolution's persistable string together with the
				// InlineReplaceResolultion class name.
				markerInfo = new MarkerInformation(file, getID(), loc, S_MISSING_TPF_MESSAGE, 
						resolultionInfo.getPersistableString(), InlineReplaceResolultion.class.getName());
			}
			
		}
		
		return markerInfo;
	}

	/**
	 * @return an array that contains strings of all TPF-specific header file names
	 */
	private static String[] getTPFSpecificHeaderFileNames()
	{
		// The list is built once, on the first call; every later call returns the same array.
		if (headerFileNames == null)
		{
			// Entries are compared exactly after '_' becomes '$', so case matters: "I_Dir.hpp"
			// only matches an include written "I$Dir.hpp". The order sets only the scan order and
			// needs no sorting. A new entry must not contain '$', or turning '$' back into '_'
			// when the fix is built would produce a different name.
			String tempHeaderFileNames[] =
			{
				"_Ieee754.h",		//$NON-NLS-1$
				"c_cflr.h",			//$NON-NLS-1$
				"adata.h",			//$NON-NLS-1$
				"c_cflt.h",			//$NON-NLS-1$
				"amqcccha.h",		//$NON-NLS-1$
				"c_cflv.h",			//$NON-NLS-1$
				"amqcciha.h",		//$NON-NLS-1$
				"c_cfsb.h",			//$NON-NLS-1$
				"amqccxha.h",		//$NON-NLS-1$
				"c_cfst.h",			//$NON-NLS-1$
				"amqrfpha.h",		//$NON-NLS-1$
				"c_cftt.h",			//$NON-NLS-1$
				"amqrrcha.h",		//$NON-NLS-1$
				"amqrriha.h",		//$NON-NLS-1$
				"amqrrxha.h",		//$NON-NLS-1$
				"amquscrw.h",		//$NON-NLS-1$
				"amqxdvha.h",		//$NON-NLS-1$
				"amqxecha.h",		//$NON-NLS-1$
				"amqxeeha.h",		//$NON-NLS-1$
				"asclocal.h",		//$NON-NLS-1$
				"bincon.h",			//$NON-NLS-1$
				"bindas.h",			//$NON-NLS-1$
				"bindns.h",			//$NON-NLS-1$
				"bldtol.h",			//$NON-NLS-1$
				"c_acthk.h",		//$NON-NLS-1$
				"c_am0sg.h",		//$NON-NLS-1$
				"c_an0nt.h",		//$NON-NLS-1$
				"c_bk0lc.h",		//$NON-NLS-1$
				"c_bk0rp.h",		//$NON-NLS-1$
				"c_bl0rp.h",		//$NON-NLS-1$
				"c_brkc.h",			//$NON-NLS-1$
				"c_brow.h",			//$NON-NLS-1$
				"c_cach.h",			//$NON-NLS-1$
				"c_cbuf.h",			//$NON-NLS-1$
				"c_ccw1.h",			//$NON-NLS-1$
				"c_cdbg.h",			//$NON-NLS-1$
				"c_cf2e.h",			//$NON-NLS-1$
				"c_cfaa.h",			//$NON-NLS-1$
				"c_cfcb.h",			//$NON-NLS-1$
				"c_cfco.h",			//$NON-NLS-1$
				"c_cfct.h",			//$NON-NLS-1$
				"c_cfdi.h",			//$NON-NLS-1$
				"c_cfdl.h",			//$NON-NLS-1$
				"c_cfeq.h",			//$NON-NLS-1$
				"c_cflp.h",			//$NON-NLS-1$
				"c_cfvb.h",			//$NON-NLS-1$
				"c_cinfc.h",		//$NON-NLS-1$
				"c_cj6kp.h",		//$NON-NLS-1$
				"c_ck1ke.h",		//$NON-NLS-1$
				"c_ck2sn.h",		//$NON-NLS-1$
				"c_ck9k.h",			//$NON-NLS-1$
				"c_cmqcfc.h",		//$NON-NLS-1$
				"c_cmqxc.h",		//$NON-NLS-1$
				"c_copy.h",			//$NON-NLS-1$
				"c_cx0ck.h",		//$NON-NLS-1$
				"c_cy1k.h",			//$NON-NLS-1$
				"c_cy3d.h",			//$NON-NLS-1$
				"c_cy7p.h",			//$NON-NLS-1$
				"c_czx1.h",			//$NON-NLS-1$
				"c_czx2.h",			//$NON-NLS-1$
				"c_dadfq.h",		//$NON-NLS-1$
				"c_dbrm.h",			//$NON-NLS-1$
				"c_dbsac.h",		//$NON-NLS-1$
				"c_dbsdc.h",		//$NON-NLS-1$
				"c_dctist.h",		//$NON-NLS-1$
				"c_decb.h",			//$NON-NLS-1$
				"c_deri.h",			//$NON-NLS-1$
				"c_dmap.h",			//$NON-NLS-1$
				"c_eb0eb.h",		//$NON-NLS-1$
				"c_fapi.h",			//$NON-NLS-1$
				"c_fbd0.h",			//$NON-NLS-1$
				"c_fbd1.h",			//$NON-NLS-1$
				"c_fbd2.h",			//$NON-NLS-1$
				"c_fctb.h",			//$NON-NLS-1$
				"c_fer0.h",			//$NON-NLS-1$
				"c_fgn0.h",			//$NON-NLS-1$
				"c_fps0.h",			//$NON-NLS-1$
				"c_fps1.h",			//$NON-NLS-1$
				"c_fps2.h",			//$NON-NLS-1$
				"c_frg0.h",			//$NON-NLS-1$
				"c_frg1.h",			//$NON-NLS-1$
				"c_fsqu.h",			//$NON-NLS-1$
				"c_ftd0.h",			//$NON-NLS-1$
				"c_ftd1.h",			//$NON-NLS-1$
				"c_fva0.h",			//$NON-NLS-1$
				"c_help.h",			//$NON-NLS-1$
				"c_ibmhdr.h",		//$NON-NLS-1$
				"c_ic0ck.h",		//$NON-NLS-1$
				"c_iccacb.h",		//$NON-NLS-1$
				"c_iccb.h",			//$NON-NLS-1$
				"c_icdc.h",			//$NON-NLS-1$
				"c_ichutl.h",		//$NON-NLS-1$
				"c_icmn.h",			//$NON-NLS-1$
				"c_icnv.h",			//$NON-NLS-1$
				"c_icolr.h",		//$NON-NLS-1$
				"c_icracb.h",		//$NON-NLS-1$
				"c_icusda.h",		//$NON-NLS-1$
				"c_idcutl.h",		//$NON-NLS-1$
				"c_iddm.h",			//$NON-NLS-1$
				"c_iddmeq.h",		//$NON-NLS-1$
				"c_idir.h",			//$NON-NLS-1$
				"c_idirmc.h",		//$NON-NLS-1$
				"c_idsalo.h",		//$NON-NLS-1$
				"c_idscdr.h",		//$NON-NLS-1$
				"c_idscrp.h",		//$NON-NLS-1$
				"c_idseat.h",		//$NON-NLS-1$
				"c_idsecr.h",		//$NON-NLS-1$
				"c_idseld.h",		//$NON-NLS-1$
				"c_idselt.h",		//$NON-NLS-1$
				"c_idselv.h",		//$NON-NLS-1$
				"c_idsemr.h",		//$NON-NLS-1$
				"c_idsepd.h",		//$NON-NLS-1$
				"c_idserd.h",		//$NON-NLS-1$
				"c_idsflv.h",		//$NON-NLS-1$
				"c_idsicd.h",		//$NON-NLS-1$
				"c_idsicr.h",		//$NON-NLS-1$
				"c_idsihr.h",		//$NON-NLS-1$
				"c_idsinq.h",		//$NON-NLS-1$
				"c_idsipl.h",		//$NON-NLS-1$
				"c_idskpt.h",		//$NON-NLS-1$
				"c_idsldr.h",		//$NON-NLS-1$
				"c_idsldt.h",		//$NON-NLS-1$
				"c_idslsd.h",		//$NON-NLS-1$
				"c_idsmxp.h",		//$NON-NLS-1$
				"c_idsold.h",		//$NON-NLS-1$
				"c_idspat.h",		//$NON-NLS-1$
				"c_idsprg.h",		//$NON-NLS-1$
				"c_idssal.h",		//$NON-NLS-1$
				"c_idsuxt.h",		//$NON-NLS-1$
				"c_idsxtp.h",		//$NON-NLS-1$
				"c_iect.h",			//$NON-NLS-1$
				"c_iedctl.h",		//$NON-NLS-1$
				"c_ieplt.h",		//$NON-NLS-1$
				"c_ifc2.h",			//$NON-NLS-1$
				"c_ifc3.h",			//$NON-NLS-1$
				"c_ifc4.h",			//$NON-NLS-1$
				"c_ifdo.h",			//$NON-NLS-1$
				"c_ifdomc.h",		//$NON-NLS-1$
				"c_ihctcb.h",		//$NON-NLS-1$
				"c_ilvl.h",			//$NON-NLS-1$
				"c_imer.h",			//$NON-NLS-1$
				"c_imermc.h",		//$NON-NLS-1$
				"c_imqt.h",			//$NON-NLS-1$
				"c_ipbt.h",			//$NON-NLS-1$
				"c_ipli.h",			//$NON-NLS-1$
				"c_iptbl.h",		//$NON-NLS-1$
				"c_irc1df.h",		//$NON-NLS-1$
				"c_irc2df.h",		//$NON-NLS-1$
				"c_irdicb.h",		//$NON-NLS-1$
				"c_isddcb.h",		//$NON-NLS-1$
				"c_ismtcb.h",		//$NON-NLS-1$
				"c_isql.h",			//$NON-NLS-1$
				"c_isqlmc.h",		//$NON-NLS-1$
				"c_isrtbk.h",		//$NON-NLS-1$
				"c_istpcb.h",		//$NON-NLS-1$
				"c_itpicb.h",		//$NON-NLS-1$
				"c_ituutl.h",		//$NON-NLS-1$
				"c_kptpat.h",		//$NON-NLS-1$
				"c_ldcrl.h",		//$NON-NLS-1$
				"c_lmap.h",			//$NON-NLS-1$
				"c_lupd.h",			//$NON-NLS-1$
				"c_mesg.h",			//$NON-NLS-1$
				"c_mfst.h",			//$NON-NLS-1$
				"c_mi0mi.h",		//$NON-NLS-1$
				"c_midaw.h",		//$NON-NLS-1$
				"c_miob.h",			//$NON-NLS-1$
				"c_mk0ck.h",		//$NON-NLS-1$
				"c_mqcd.h",			//$NON-NLS-1$
				"c_mqcp.h",			//$NON-NLS-1$
				"c_mqdc.h",			//$NON-NLS-1$
				"c_mqevt.h",		//$NON-NLS-1$
				"c_mqmg.h",			//$NON-NLS-1$
				"c_mqmi.h",			//$NON-NLS-1$
				"c_mqpc.h",			//$NON-NLS-1$
				"c_mqpr.h",			//$NON-NLS-1$
				"c_mqrm.h",			//$NON-NLS-1$
				"c_mqs.h",			//$NON-NLS-1$
				"c_mqtr.h",			//$NON-NLS-1$
				"c_ms0at.h",		//$NON-NLS-1$
				"c_ms0ut.h",		//$NON-NLS-1$
				"c_msct.h",			//$NON-NLS-1$
				"c_offldr.h",		//$NON-NLS-1$
				"c_oodb.h",			//$NON-NLS-1$
				"c_pi1dt.h",		//$NON-NLS-1$
				"c_prml.h",			//$NON-NLS-1$
				"c_proc.h",			//$NON-NLS-1$
				"c_prog.h",			//$NON-NLS-1$
				"c_psfb.h",			//$NON-NLS-1$
				"c_rc0pl.h",		//$NON-NLS-1$
				"c_recoup.h",		//$NON-NLS-1$
				"c_rhtb.h",			//$NON-NLS-1$
				"c_rmxeq.h",		//$NON-NLS-1$
				"c_rv1vt.h",		//$NON-NLS-1$
				"c_si3ct.h",		//$NON-NLS-1$
				"c_snmp.h",			//$NON-NLS-1$
				"c_soap.h",			//$NON-NLS-1$
				"c_sonf.h",			//$NON-NLS-1$
				"c_sqlca.h",		//$NON-NLS-1$
				"c_sqlda.h",		//$NON-NLS-1$
				"c_srck1p.h",		//$NON-NLS-1$
				"c_srhh1p.h",		//$NON-NLS-1$
				"c_stck.h",			//$NON-NLS-1$
				"c_stcke.h",		//$NON-NLS-1$
				"c_std8.h",			//$NON-NLS-1$
				"c_stdhd.h",		//$NON-NLS-1$
				"c_syseq.h",		//$NON-NLS-1$
				"c_systc.h",		//$NON-NLS-1$
				"c_sysug.h",		//$NON-NLS-1$
				"c_tar0.h",			//$NON-NLS-1$
				"c_tdat.h",			//$NON-NLS-1$
				"c_term.h",			//$NON-NLS-1$
				"c_tgdt.h",			//$NON-NLS-1$
				"c_tglb.h",			//$NON-NLS-1$
				"c_thex.h",			//$NON-NLS-1$
				"c_thgl.h",			//$NON-NLS-1$
				"c_tmcr.h",			//$NON-NLS-1$
				"c_to2.h",			//$NON-NLS-1$
				"c_to2b.h",			//$NON-NLS-1$
				"c_to2m.h",			//$NON-NLS-1$
				"c_to2r.h",			//$NON-NLS-1$
				"c_tpfauth.h",		//$NON-NLS-1$
				"c_tpldr.h",		//$NON-NLS-1$
				"c_tpxd.h",			//$NON-NLS-1$
				"c_trmeq.h",		//$NON-NLS-1$
				"c_types.h",		//$NON-NLS-1$
				"c_uatbc.h",		//$NON-NLS-1$
				"c_ucnfeq.h",		//$NON-NLS-1$
				"c_udgs.h",			//$NON-NLS-1$
				"c_udlv.h",			//$NON-NLS-1$
				"c_ueqce1.h",		//$NON-NLS-1$
				"c_uprs.h",			//$NON-NLS-1$
				"c_vfac.h",			//$NON-NLS-1$
				"c_wtue.h",			//$NON-NLS-1$
				"cbenum.h",			//$NON-NLS-1$
				"cbnode.h",			//$NON-NLS-1$
				"cenvir.h",			//$NON-NLS-1$
				"cfattr.h",			//$NON-NLS-1$
				"cgo1go.h",			//$NON-NLS-1$
				"cl1047.h",			//$NON-NLS-1$
				"cl500.h",			//$NON-NLS-1$
				"cmpswp.h",			//$NON-NLS-1$
				"cmqc.h",			//$NON-NLS-1$
				"cmqxc.h",			//$NON-NLS-1$
				"cobjlbl.h",		//$NON-NLS-1$
				"cobolbas.h",		//$NON-NLS-1$
				"codestbh.h",		//$NON-NLS-1$
				"coibm.h",			//$NON-NLS-1$
				"ctest.h",			//$NON-NLS-1$
				"dcemvs.h",			//$NON-NLS-1$
				"evlib.h",			//$NON-NLS-1$
				"evlibp.h",			//$NON-NLS-1$
				"generic.h",		//$NON-NLS-1$
				"globb.h",			//$NON-NLS-1$
				"i_argv.h",			//$NON-NLS-1$
				"i_cach.h",			//$NON-NLS-1$
				"i_cdm0.h",			//$NON-NLS-1$
				"i_cfch.h",			//$NON-NLS-1$
				"i_cgl1.h",			//$NON-NLS-1$
				"i_cmds.h",			//$NON-NLS-1$
				"i_decb.h",			//$NON-NLS-1$
				"i_dgrp.h",			//$NON-NLS-1$
				"I_Dir.hpp",		//$NON-NLS-1$
				"i_dlok.h",			//$NON-NLS-1$
				"i_dmap.h",			//$NON-NLS-1$
				"i_dpwd.h",			//$NON-NLS-1$
				"i_dscr.h",			//$NON-NLS-1$
				"i_ecb3.h",			//$NON-NLS-1$
				"I_Env.hpp",		//$NON-NLS-1$
				"I_File.hpp",		//$NON-NLS-1$
				"i_filt.h",			//$NON-NLS-1$
				"i_fsct.h",			//$NON-NLS-1$
				"i_fsqu.h",			//$NON-NLS-1$
				"i_glob.h",			//$NON-NLS-1$
				"i_grp.h",			//$NON-NLS-1$
				"i_hex.h",			//$NON-NLS-1$
				"i_idcrct.h",		//$NON-NLS-1$
				"i_idcrlt.h",		//$NON-NLS-1$
				"i_iehct.h",		//$NON-NLS-1$
				"i_imfct.h",		//$NON-NLS-1$
				"i_iphd.h",			//$NON-NLS-1$
				"i_kptr.h",			//$NON-NLS-1$
				"i_matp.h",			//$NON-NLS-1$
				"i_mqrt.h",			//$NON-NLS-1$
				"i_mscb.h",			//$NON-NLS-1$
				"i_netd.h",			//$NON-NLS-1$
				"i_npdd.h",			//$NON-NLS-1$
				"i_nsdb.h",			//$NON-NLS-1$
				"i_part.h",			//$NON-NLS-1$
				"i_pgdf.h",			//$NON-NLS-1$
				"i_poll.h",			//$NON-NLS-1$
				"i_prse.h",			//$NON-NLS-1$
				"i_psxl.h",			//$NON-NLS-1$
				"i_pwbl.h",			//$NON-NLS-1$
				"i_pwgr.h",			//$NON-NLS-1$
				"i_rart.h",			//$NON-NLS-1$
				"i_rccr.h",			//$NON-NLS-1$
				"i_recp.h",			//$NON-NLS-1$
				"i_rsct.h",			//$NON-NLS-1$
				"i_rtpb.h",			//$NON-NLS-1$
				"i_sed.h",			//$NON-NLS-1$
				"i_sfct.h",			//$NON-NLS-1$
				"i_sh00.h",			//$NON-NLS-1$
				"i_sh01.h",			//$NON-NLS-1$
				"i_sh02.h",			//$NON-NLS-1$
				"i_sh04.h",			//$NON-NLS-1$
				"i_sh05.h",			//$NON-NLS-1$
				"i_sh06.h",			//$NON-NLS-1$
				"i_sh07.h",			//$NON-NLS-1$
				"i_sh08.h",			//$NON-NLS-1$
				"i_sh09.h",			//$NON-NLS-1$
				"i_sh10.h",			//$NON-NLS-1$
				"i_sh11.h",			//$NON-NLS-1$
				"i_sh12.h",			//$NON-NLS-1$
				"i_sh13.h",			//$NON-NLS-1$
				"i_sh15.h",			//$NON-NLS-1$
				"i_sh16.h",			//$NON-NLS-1$
				"i_sh17.h",			//$NON-NLS-1$
				"i_sh18.h",			//$NON-NLS-1$
				"i_sh19.h",			//$NON-NLS-1$
				"i_sh20.h",			//$NON-NLS-1$
				"i_sh22.h",			//$NON-NLS-1$
				"i_sh23.h",			//$NON-NLS-1$
				"i_sh24.h",			//$NON-NLS-1$
				"i_sh25.h",			//$NON-NLS-1$
				"i_shm.h",			//$NON-NLS-1$
				"i_snmp.h",			//$NON-NLS-1$
				"i_tccb.h",			//$NON-NLS-1$
				"i_tcpc.h",			//$NON-NLS-1$
				"i_tcpn.h",			//$NON-NLS-1$
				"i_tenv.h",			//$NON-NLS-1$
				"i_tftp.h",			//$NON-NLS-1$
				"i_tmcr.h",			//$NON-NLS-1$
				"i_tr.h",			//$NON-NLS-1$
				"i_trth.h",			//$NON-NLS-1$
				"i_tucb.h",			//$NON-NLS-1$
				"i_udyc.h",			//$NON-NLS-1$
				"i_umac.h",			//$NON-NLS-1$
				"i_vipa.h",			//$NON-NLS-1$
				"i_wait.h",			//$NON-NLS-1$
				"I_Zdmap.hpp",		//$NON-NLS-1$
				"i_zero.h",			//$NON-NLS-1$
				"I_ZF.h",			//$NON-NLS-1$
				"ibapis.h",			//$NON-NLS-1$
				"ibhand.h",			//$NON-NLS-1$
				"ibscan.h",			//$NON-NLS-1$
				"ibtext.h",			//$NON-NLS-1$
				"icconst.h",		//$NON-NLS-1$
				"icconsta.h",		//$NON-NLS-1$
				"icstk.h",			//$NON-NLS-1$
				"icvbv.h",			//$NON-NLS-1$
				"idadp.h",			//$NON-NLS-1$
				"idbac.h",			//$NON-NLS-1$
				"idsevn.h",			//$NON-NLS-1$
				"iexec.h",			//$NON-NLS-1$
				"iiptp.h",			//$NON-NLS-1$
				"iklptr.h",			//$NON-NLS-1$
				"ilocale.h",		//$NON-NLS-1$
				"ip.h",				//$NON-NLS-1$
				"ipaclass.hpp",		//$NON-NLS-1$
				"ipacpa0.h",		//$NON-NLS-1$
				"ipasyh.h",			//$NON-NLS-1$
				"irddmp.h",			//$NON-NLS-1$
				"itphdr.h",			//$NON-NLS-1$
				"itrace.h",			//$NON-NLS-1$
				"itrql.h",			//$NON-NLS-1$
				"itrwlg.h",			//$NON-NLS-1$
				"iudbg.h",			//$NON-NLS-1$
				"iudbkp.hpp",		//$NON-NLS-1$
				"iudcls.hpp",		//$NON-NLS-1$
				"iudcv.hpp",		//$NON-NLS-1$
				"iuddef.h",			//$NON-NLS-1$
				"iuddf.hpp",		//$NON-NLS-1$
				"iuddi.hpp",		//$NON-NLS-1$
				"iuddmp.h",			//$NON-NLS-1$
				"iudelf.hpp",		//$NON-NLS-1$
				"iudenu.h",			//$NON-NLS-1$
				"iudfun.h",			//$NON-NLS-1$
				"iudhr.hpp",		//$NON-NLS-1$
				"iudli.hpp",		//$NON-NLS-1$
				"iudmal.h",			//$NON-NLS-1$
				"iudot.h",			//$NON-NLS-1$
				"iudpo.hpp",		//$NON-NLS-1$
				"iudpr.hpp",		//$NON-NLS-1$
				"iudstk.hpp",		//$NON-NLS-1$
				"iudstr.h",			//$NON-NLS-1$
				"iudsym.hpp",		//$NON-NLS-1$
				"iudtem.hpp",		//$NON-NLS-1$
				"iudtr.h",			//$NON-NLS-1$
				"iudtyp.h",			//$NON-NLS-1$
				"iudyc.h",			//$NON-NLS-1$
				"izdecb.h",			//$NON-NLS-1$
				"ldrall.h",			//$NON-NLS-1$
				"malloc.h",			//$NON-NLS-1$
				"mpsipcc.h",		//$NON-NLS-1$
				"namcom.h",			//$NON-NLS-1$
				"nldtci.h",			//$NON-NLS-1$
				"nldtif.h",			//$NON-NLS-1$
				"piutr.h",			//$NON-NLS-1$
				"plfapi.h",			//$NON-NLS-1$
				"portaf.h",			//$NON-NLS-1$
				"portbf.h",			//$NON-NLS-1$
				"pthdex.h",			//$NON-NLS-1$
				"pthread.h",		//$NON-NLS-1$
				"resdbg.h",			//$NON-NLS-1$
				"reusable.h",		//$NON-NLS-1$
				"rpcxstub.h",		//$NON-NLS-1$
				"sqladef.h",		//$NON-NLS-1$
				"sqlsystm.h",		//$NON-NLS-1$
				"stdefs.h",			//$NON-NLS-1$
				"sysapi.h",			//$NON-NLS-1$
				"sysdef.h",			//$NON-NLS-1$
				"telnet.h",			//$NON-NLS-1$
				"tpf_mail.h",		//$NON-NLS-1$
				"tpfapi.h",			//$NON-NLS-1$
				"tpfar.h",			//$NON-NLS-1$
				"tpfarapi.h",		//$NON-NLS-1$
				"tpfeq.h",			//$NON-NLS-1$
				"tpfglbl.h",		//$NON-NLS-1$
				"tpfio.h",			//$NON-NLS-1$
				"tpfmail.h",		//$NON-NLS-1$
				"tpfmaild.h",		//$NON-NLS-1$
				"tpfmap.h",			//$NON-NLS-1$
				"tpfmcsll.h",		//$NON-NLS-1$
				"tpfparft.h",		//$NON-NLS-1$
				"tpfparse.h",		//$NON-NLS-1$
				"tpfregs.h",		//$NON-NLS-1$
				"tpftape.h",		//$NON-NLS-1$
				"tpftuu.h",			//$NON-NLS-1$
				"tppc.h",			//$NON-NLS-1$
				"udefsforasm.h",	//$NON-NLS-1$
				"uheap.h",			//$NON-NLS-1$
				"uxteq.h",			//$NON-NLS-1$
				"varargs.h",		//$NON-NLS-1$
				"variant.h",		//$NON-NLS-1$
				"wcstr.h",			//$NON-NLS-1$
				"xa.h",				//$NON-NLS-1$
				"zimag.h",			//$NON-NLS-1$
				"zimageq.h",		//$NON-NLS-1$
				"zimagmc.h",		//$NON-NLS-1$
				"zimagmsg.h",		//$NON-NLS-1$
				"ztpld.h"			//$NON-NLS-1$
			};
			
			// Assigned only after the whole array has been filled.
			headerFileNames = tempHeaderFileNames;
		}
		
		// Callers get the shared array, not a copy.
		return headerFileNames;
	}
	
	public String getID()
	{
		return S_RULE_ID;
	}

	public String getRuleDescription() {
		return S_RULE_DESCRIPTION;
	}

	public String getLanguageType() {
		return "C\\CPP"; //$NON-NLS-1$
	}

	public boolean isFixable() {
		return true;
	}

	public int getErrorType() {
		return 1;
	}
}
