/*
 * Builds, compares and prints lists of C and C++ header file names for TPF 4.1, 4.1 SS and z/TPF,
 * mostly as quoted, comma-terminated Java string literals or whole array declarations that can be
 * pasted into source. The static arrays hold the name sets, and each method classifies names by
 * looking them up in other sets with Arrays.binarySearch. Each method that calls binarySearch
 * first sorts the searched array in place. Those arrays are shared static fields, some of them in
 * HeaderFileUtility, so a call leaves them sorted for every later reader. listFileNames reads
 * names from a text file through ConnectionManager, and printTPFHeaderFileDeltas generates four
 * array declarations from the lists in this class.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import com.ibm.tpf.connectionmgr.core.ConnectionManager;
import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.connectionmgr.core.InvalidConnectionInformationException;

import java.util.Arrays;
import java.util.StringTokenizer;

/**
 * This class is used to generate lists of header files needed for other migration rules.
 */
public class HeaderFileListCreationUtility
{

	/**
	 * List of all the TPF header files moved to z/TPF that we can't find on TPF 4.1
	 */
	private static final String[] S_MORE_NOT_MOVED_HEADERS =
			{"ansi.h", "decContext.h", "decDPD.h", "decimal128.h", "decimal32.h", "decimal64.h",
					"decNumber.h", "decNumberLocal.h", "decNumMac.h", "decPacked.h", "extern.h",
					"float.h", "ftp.h", "grp.h", "icmp.h", "namei.h", "nameser.h", "netdb.h",
					"pDecimal.hpp", "poll.h", "pthread.h", "pwd.h", "resolv.h", "signal.h",
					"sqladef.h", "sqlca.h", "sqlda.h", "stddef.h", "syslimit.h", "syslog.h",
					"tftp.h", "udp.h",

					"i0string.hpp", "i0string.inl", "iapp.hpp", "ibase.hpp", "ibhandle.hpp",
					"ibhandle.inl", "ibuffer.hpp", "ibuffer.inl", "ibuffern.inl", "idate.hpp",
					"idate.inl", "idbcsbuf.hpp", "idbcsbuf.inl", "idecfunc.hpp", "idecima2.inl",
					"idecimal.hpp", "idecimal.inl", "ievtdata.hpp", "ievtdata.inl", "iexcbase.hpp",
					"iexcept.hpp", "imprintf.h", "imsgtext.hpp", "inotifev.hpp", "inotifev.inl",
					"inotify.hpp", "iobservr.hpp", "iobslist.hpp", "irefcnt.hpp", "ireslock.hpp",
					"ireslock.inl", "irtllock.h", "istdntfy.hpp", "istparse.hpp", "istrenum.hpp",
					"istring.hpp", "istring.inl", "istrtest.hpp", "istrtest.inl", "isynonym.hpp",
					"ithread.hpp", "ithread.inl", "itime.hpp", "itime.inl", "itmstamp.hpp",
					"itmstamp.inl", "itrace.hpp", "itrace.inl", "ivbase.hpp",

					"list.h", "c_globz.h", "BSDproc.h", "filedesc.h", "file.h", "filio.h",
					"ioccom.h", "ioctl.h", "lock.h", "modes.h", "queue.h", "resource.h",
					"simplelock.h", "socket.h", "sockio.h", "ttycom.h", "ttydefaults.h", "ucred.h",

					"adata.h", "amqcccha.h", "amqcciha.h", "amqccxha.h", "amqrfpha.h",
					"amqrrcha.h", "amqrriha.h", "amqrrxha.h", "amquscrw.h", "amqxdvha.h",
					"amqxecha.h", "amqxeeha.h", "asclocal.h", "bincon.h", "bindas.h", "bindns.h",
					"bldtol.h", "c_acthk.h", "c_am0sg.h", "c_an0nt.h", "cbenum.h", "c_bk0lc.h",
					"c_bk0rp.h", "c_bl0rp.h", "c_blktyp.h", "cbnode.h", "c_brkc.h", "c_brow.h",
					"c_cach.h", "c_cbuf.h", "c_ccw1.h", "c_cdbg.h", "c_cf2e.h", "c_cfaa.h",
					"c_cfcb.h", "c_cfco.h", "c_cfct.h", "c_cfdi.h", "c_cfdl.h", "c_cfeq.h",
					"c_cflp.h", "c_cflr.h", "c_cflt.h", "c_cflv.h", "c_cfsb.h", "c_cfst.h",
					"c_cftt.h", "c_cfvb.h", "c_cinfc.h", "c_cj6kp.h", "c_ck1ke.h", "c_ck2sn.h",
					"c_ck9k.h", "c_cmqcfc.h", "c_cmqxc.h", "c_copy.h", "c_cwr.h", "c_cx0ck.h",
					"c_cy1k.h", "c_cy3d.h", "c_cy7p.h", "c_cyccr.h", "c_czx1.h", "c_czx2.h",
					"c_dadfq.h", "c_dbrm.h", "c_dbsac.h", "c_dbsdc.h", "c_dcdr.h", "c_dctist.h",
					"c_decb.h", "c_deri.h", "c_dmap.h", "c_eb0eb.h", "cenvir.h", "c_fapi.h",
					"cfattr.h", "c_fbd0.h", "c_fbd1.h", "c_fbd2.h", "c_fctb.h", "c_fer0.h",
					"c_fgn0.h", "c_fps0.h", "c_fps1.h", "c_fps2.h", "c_frg0.h", "c_frg1.h",
					"c_fsqu.h", "c_ftd0.h", "c_ftd1.h", "c_ftpc.h", "c_fva0.h", "c_fva1.h",
					"cgo1go.h", "c_help.h", "c_ibmhdr.h", "c_ic0ck.h", "c_iccacb.h", "c_iccb.h",
					"c_icdc.h", "c_ichutl.h", "c_icmn.h", "c_icnv.h", "c_icolr.h", "c_icracb.h",
					"c_icusda.h", "c_idcutl.h", "c_iddmeq.h", "c_iddm.h", "c_idir.h", "c_idirmc.h",
					"c_idsalo.h", "c_idscdr.h", "c_idscrp.h", "c_idseat.h", "c_idsebc.h",
					"c_idsecr.h", "c_idseld.h", "c_idselt.h", "c_idselv.h", "c_idsemr.h",
					"c_idsepd.h", "c_idserd.h", "c_idsfct.h", "c_idsflv.h", "c_idsicd.h",
					"c_idsicr.h", "c_idsihr.h", "c_idsinq.h", "c_idsipl.h", "c_idskpt.h",
					"c_idsldr.h", "c_idsldt.h", "c_idslsd.h", "c_idsmdt.h", "c_idsmxp.h",
					"c_idsold.h", "c_idspat.h", "c_idsprg.h", "c_idssal.h", "c_idsspt.h",
					"c_idsuxt.h", "c_idsxtp.h", "c_iect.h", "c_iedctl.h", "c_ieplt.h", "c_ifc2.h",
					"c_ifc3.h", "c_ifc4.h", "c_ifdo.h", "c_ifdomc.h", "c_ihctcb.h", "c_ilvl.h",
					"c_imer.h", "c_imermc.h", "c_imqt.h", "c_ipbt.h", "c_ipli.h", "c_iptbl.h",
					"c_irc0df.h", "c_irc1df.h", "c_irc2df.h", "c_irdicb.h", "c_isddcb.h",
					"c_ismtcb.h", "c_isql.h", "c_isqlmc.h", "c_isrtbk.h", "c_istpcb.h",
					"c_itpicb.h", "c_ituutl.h", "c_iuft.h", "c_kptpat.h", "cl1047.h", "cl500.h",
					"c_ldcrl.h", "c_lmap.h", "c_lupd.h", "c_mesg.h", "c_mfst.h", "c_mi0mi.h",
					"c_midaw.h", "c_miob.h", "c_mk0ck.h", "cmpswp.h", "c_mqcd.h", "cmqc.h",
					"c_mqcp.h", "c_mqdc.h", "c_mqevt.h", "c_mqmg.h", "c_mqmi.h", "c_mqpc.h",
					"c_mqpr.h", "c_mqrm.h", "c_mqs.h", "c_mqtr.h", "cmqxc.h", "c_ms0at.h",
					"c_ms0ut.h", "c_msct.h", "c_node.h", "cobjlbl.h", "c_offldr.h", "coibm.h",
					"c_oodb.h", "c_pi1dt.h", "c_prml.h", "c_proc.h", "c_prog.h", "c_psfb.h",
					"c_rc0pl.h", "c_recoup.h", "c_rhtb.h", "c_rmxeq.h", "c_rv1vt.h", "c_si3ct.h",
					"c_snmp.h", "c_soap.h", "c_sonf.h", "c_sqlca.h", "c_sqlda.h", "c_srck1p.h",
					"c_srhh1p.h", "c_stcke.h", "c_stck.h", "c_std8.h", "c_stdhd.h", "c_syseq.h",
					"c_systc.h", "c_sysug.h", "c_tar0.h", "c_tdat.h", "c_term.h", "ctest.h",
					"c_tgdt.h", "c_tglb.h", "c_thex.h", "c_thgl.h", "c_tmcr.h", "c_to2b.h",
					"c_to2.h", "c_to2m.h", "c_to2r.h", "c_tpfauth.h", "c_tpldr.h", "c_tpxd.h",
					"c_trmeq.h", "c_types.h", "c_uatbc.h", "c_ucnfeq.h", "c_udgs.h", "c_udlv.h",
					"c_ueqce1.h", "c_uprs.h", "c_vfac.h", "c_wtue.h", "c_xsd.h", "evlib.h",
					"evlibp.h", "generic.h", "globb.h", "i_argv.h", "ibapis.h", "ibhand.h",
					"ibscan.h", "ibtext.h", "i_cach.h", "icconsta.h", "icconst.h", "icd0dt.h",
					"i_cdm0.h", "i_cfch.h", "i_cgl1.h", "i_cmds.h", "icpacf.h", "icryp.h",
					"icstk.h", "icvbv.h", "i_cxap.h", "icxcs.h", "icxpp.h", "i_cy2kt.h",
					"icy7pr.h", "icycpr.h", "idadp.h", "idbac.h", "i_decb.h", "i_dgrp.h",
					"I_Dir.hpp", "i_dlok.h", "i_dmap.h", "i_dpwd.h", "i_dscr.h", "idsevn.h",
					"idsps.h", "i_ecb3.h", "_Ieee754.h", "I_Env.hpp", "iexec.h", "I_File.hpp",
					"i_filt.h", "i_fsct.h", "i_fsqu.h", "i_ftpc.h", "i_glob.h", "i_grp.h",
					"i_hex.h", "i_idcrct.h", "i_idcrlt.h", "i_iehct.h", "i_imfct.h", "i_iphd.h",
					"iiptp.h", "iklptr.h", "i_kptr.h", "ilocale.h", "i_matp.h", "i_mqrt.h",
					"i_mscb.h", "i_netd.h", "i_npdd.h", "i_nsdb.h", "iomdb.h", "ipaclass.hpp",
					"ipacpa0.h", "i_part.h", "ipasyh.h", "i_pgdf.h", "ip.h", "i_poll.h",
					"i_pools.h", "ipptrlg.h", "i_prse.h", "i_psxl.h", "i_pwbl.h", "i_pwgr.h",
					"i_rart.h", "i_rccr.h", "irddmp.h", "i_recp.h", "i_rsct.h", "i_rtpb.h",
					"i_sed.h", "isegver.h", "i_sfct.h", "i_sh00.h", "i_sh01.h", "i_sh02.h",
					"i_sh04.h", "i_sh05.h", "i_sh06.h", "i_sh07.h", "i_sh08.h", "i_sh09.h",
					"i_sh10.h", "i_sh11.h", "i_sh12.h", "i_sh13.h", "i_sh15.h", "i_sh16.h",
					"i_sh17.h", "i_sh18.h", "i_sh19.h", "i_sh20.h", "i_sh22.h", "i_sh23.h",
					"i_sh24.h", "i_sh25.h", "i_shm.h", "i_snmp.h", "isubcr.h", "isuber.h",
					"isubrt.h", "i_tccb.h", "i_tcpc.h", "i_tcpn.h", "i_tenv.h", "i_tftp.h",
					"i_tmcr.h", "itphdr.h", "itrace.h", "i_tr.h", "itrql.h", "i_trth.h",
					"itrwlg.h", "i_tucb.h", "iudbg.h", "iudbkp.hpp", "iudcls.hpp", "iudcv.hpp",
					"iuddef.h", "iuddf.hpp", "iuddi.hpp", "iuddmp.h", "iudelf.hpp", "iudenu.h",
					"iudfun.h", "iudhr.hpp", "iudli.hpp", "iudmal.h", "iudot.h", "iudpo.hpp",
					"iudpr.hpp", "iudstk.hpp", "iudstr.h", "iudsym.hpp", "iudtem.hpp", "iudtr.h",
					"iudtyp.h", "i_udyc.h", "iudyc.h", "i_umac.h", "i_vipa.h", "i_wait.h",
					"izdecb.h", "I_Zdmap.hpp", "i_zero.h", "I_ZF.h", "malloc.h", "matrices.h",
					"mpsipcc.h", "namcom.h", "nldtci.h", "nldtif.h", "piutr.h", "plfapi.h",
					"portaf.h", "portbf.h", "pthdex.h", "pthread.h", "resdbg.h", "reusable.h",
					"sqladef.h", "sqlsystm.h", "stdefs.h", "sysapi.h", "sysdef.h", "telnet.h",
					"tpfapi.h", "tpfarapi.h", "tpfar.h", "tpfeq.h", "tpfglbl.h", "tpfio.h",
					"tpfmaild.h", "tpf_mail.h", "tpfmail.h", "tpfmap.h", "tpfmcsll.h",
					"tpfparft.h", "tpfparse.h", "tpfregs.h", "tpftape.h", "tpftuu.h", "tppc.h",
					"udefsforasm.h", "uheap.h", "uxteq.h", "varargs.h", "variant.h", "wcstr.h",
					"xa.h", "zimageq.h", "zimag.h", "zimagmc.h", "zimagmsg.h", "ztpld.h"};
	
	/**
	 * List of TPF header files that were moved to appropriate System directories in TPF 4.1 SS
	 */
	private static final String[] S_TPF41_SS_SYSTEM_HEADERS =
		{"cdefs.h","errno.h","file.h","filio.h","ioccom.h","ioctl.h","ipc.h","lock.h","mman.h",
		 "modes.h","mount.h","msg.h","param.h","queue.h","resource.h","sem.h","shm.h","signal.h",
		 "socket.h","sockio.h","stat.h","sys_time.h","syslimit.h","syslimits.h","time.h",
		 "ttycom.h","types.h","ucred.h","uio.h","un.h","unistd.h","utime.h","wait.h"};
	
	/**
	 * List of header files on z/TPF that are in system include directories
	 */
	private static final String[] S_SYSTEM_HEADERS_ZTPF = 
		{"BSDproc.h","filedesc.h","file.h","filio.h","ioccom.h","ioctl.h","lock.h","modes.h",
		 "queue.h","resource.h","simplelock.h","socket.h","sockio.h","ttycom.h","ttydefaults.h",
		 "ucred.h","cdefs.h","errno.h","fcntl.h","iconvconfig.h","ipc.h", "mman.h",
		 "msg.h","param.h","ptrace.h","select.h","sem.h","shm.h","stat.h","sysmacros.h","time.h",
		 "times.h","types.h","uio.h","unistd.h","utsname.h","wait.h","conf.h","fifo.h","fscntl.h",
		 "fs_dc.h","i_bufctl.h","ibufio.h","ifattr.h","ifservl.h","iikmlc.h","imount.h","irdev.h",
		 "i_recbuf.h","istrio.h","kernel.h","kmalloc.h","lockf.h","mount.h","namei.h","pipe.h",
		 "specdev.h","sysconf.h","sysdirent.h","sysinode.h","vnode.h","vnode_if.h","zone.h",
		 "ffs_dblk.h","ffs_dinode.h","ffs_diresc.h","ffs_dirl.h","ffs_extern.h","ffs.h",
		 "ffs_inode.h","mfs_dblk.h","mfs_dhdr.h","mfs_dinode.h","mfs_diresc.h","mfs_dirl.h",
		 "mfs_extern.h","mfs.h","mfs_inode.h","pfs_dblk.h","pfs_dinode.h","pfs_diresc.h",
		 "pfs_dirl.h","pfs_extern.h","pfs.h","pfs_inode.h","tfs_extern.h","tfs_iback.h",
		 "tfs_inode.h","tfs_izero.h"};
	
	/**
	 * Prints the names listed in a text file as string literals, with comment lines for
	 * lines starting with '/' and for folder names
	 * @param textFileName text file to list files from
	 * @param convertDollarSign boolean indicating whether to convert $ to _
	 */
	public static void listFileNames(ConnectionPath textFileName, boolean convertDollarSign)
	{
		
		// Reads the whole text file into a single string through ConnectionManager. The second
		// argument is passed as true, and its meaning is defined by that library. Every later step
		// works on this in-memory copy.
		String contents = ConnectionManager.readContentsFromFile(textFileName, true);
		// Only the newline character is a delimiter. A file with carriage-return line endings
		// therefore leaves a trailing carriage return on each token, and that character becomes
		// part of the printed text. StringTokenizer skips runs of delimiters, so blank lines
		// produce no token and print nothing.
		StringTokenizer lines = new StringTokenizer(contents, "\n");
		while (lines.hasMoreTokens())
		{
			String nextLine = lines.nextToken();
			if (nextLine.length() > 0)
			{
				// Lines that begin with a slash are echoed as Java line comments. The original
				// slash is kept after the added pair, so an input line /usr/include prints as
				// ///usr/include.
				if (nextLine.startsWith("/"))
				{
					System.out.println("//" + nextLine);
				}
				else if (nextLine.indexOf(".")>0)
				{
					// This branch is reached only when a dot appears after the first character,
					// because indexOf must be greater than zero. For example, c_types.h qualifies.
					// A name whose only dot is at index 0, such as .profile, goes to the folder
					// branch, and so does a name with no dot at all.
					String fileName = nextLine;
					if (convertDollarSign)
					{
						// With conversion on, every dollar sign becomes an underscore, so an input
						// of c$abc.h prints as c_abc.h. With the flag false, the line is printed
						// exactly as read.
						fileName = nextLine.replace('$', '_');
					}
					// Emits the name inside double quotes followed by a comma, one per line, so a
					// run of these lines can go straight into a Java array initializer, where a
					// trailing comma after the last element is legal.
					System.out.println("\"" + fileName + "\",");
				}
				else
				{
					// Any other non-comment line, one with no dot or with a dot only at the start,
					// is reported inside a comment as a folder name. It stays visible in the
					// output but never becomes an array element.
					System.out.println("// Folder Name: " + nextLine + " (Ignore)");
				}
			}
		}
		
	}
	/**
	 * Sorts and then prints the given array of old header file names
	 * @param originalList original list of header file names, usually unsorted
	 */
	public static void printSortedHeaderFileNames(String[] originalList)
	{
		// Sorts the caller's array in place, so the caller sees the new order afterwards. String
		// ordering compares UTF-16 code units, which puts uppercase letters before the underscore
		// and the underscore before lowercase letters, giving for example I_Dir.hpp, then
		// _Ieee754.h, then adata.h.
		Arrays.sort(originalList);
		for (int i = 0; i < originalList.length; i++)
		{
			// Prints each name in the same quoted, comma-terminated literal form that
			// listFileNames uses, so the two printers produce interchangeable output.
			System.out.println("\"" + originalList[i] + "\",");
		}
			
	}
	
	/**
	 * Compute the following set intersections below and print out the resulting lists.
	 * <br>File is on TPF4.1 but not supported on TPF 4.1 SS, and is not on z/TPF
	 * <br>File is on TPF4.1 but not supported on TPF 4.1 SS, but is on z/TPF
	 * <br>File is on TPF4.1 and supported on TPF 4.1 SS, but is not on z/TPF
	 * <br>File is on TPF4.1, supported on TPF 4.1 SS, and is on z/TPF
	 * <br> 
	 * <br> These will be used to determine what headers to flag
	 * <br> And what headers to document for the customer
	 */
	public static void printTPFHeaderFileDeltas()
	{
		// All four lists are sorted in place before any lookup, because Arrays.binarySearch gives
		// undefined results on unsorted input. The z/TPF list is not in code-point order as
		// declared: cbenum.h sits among the c_ names, and c_globz.h and grep.h are appended at its
		// end. These public arrays stay sorted for every later caller.
		Arrays.sort(TPF_HEADER_FILES_ZTPF);
		// The TPF 4.1 list is only iterated, never searched, in this method. Sorting it fixes the
		// order in which names enter each accumulator, so every generated array comes out
		// alphabetical.
		Arrays.sort(TPF_HEADER_FILES_TPF41);
		Arrays.sort(TPF_HEADER_FILES_TPF41_SS);
		Arrays.sort(TPF_HEADER_FILES_NOT_TPF_ZTPF);

		// Each accumulator starts with a comment line and the opening of a Java array declaration.
		// Entries are appended as quoted lines ending in a comma and newline. The closing brace is
		// added only at print time, so each printed block is a complete declaration.
		String tpf41_tpf41ss_ztpf = "// The following files are on TPF 4.1, TPF 4.1 SS and zTPF:\npublic static final String[] TPF41_TPF41SS_ZTPF = new String[] {\n";
		// The no-SS, no-z/TPF accumulator carries an extra note line that is copied into the
		// output. The filtering that note refers to is the lookup against
		// TPF_HEADER_FILES_NOT_TPF_ZTPF further down.
		String tpf41_NotTPF41ss_noZTPF = "// The following files are TPF4.1 header files but are not SS on 4.1 and are not on z/TPF:\n//Note:  Files that were not moved are removed from this list\npublic static final String[] TPF41_NoTPF41SS_NoZTPF = new String[] {\n";
		String tpf41_tpf41ss_noZTPF = "// The following files are TPF 4.1 and SS on TPF 4.1 but are not on z/TPF:\npublic static final String[] TPF41_TPF41SS_NoZTPF = new String[] {\n";
		String tpf41_noTPF41ss_ZTPF = "// The following files are on TPF 4.1 and z/TPF but don't have 4.1 SS:\npublic static final String[] TPF41_NoTPF41SS_ZTPF = new String[] {\n";
		// Each TPF 4.1 header is sorted into one of four cases by two lookups: whether it has 4.1
		// SS support and whether it is on z/TPF. For example, c_globz.h is in both lists and goes
		// to the first array. assert.h is in neither list and is not excluded, so it goes to the
		// no-SS, no-z/TPF array.
		for (int i = 0; i < TPF_HEADER_FILES_TPF41.length; i++)
		{
			String nextHeader = TPF_HEADER_FILES_TPF41[i]; 			
			int tpf41ssIndex = Arrays.binarySearch(TPF_HEADER_FILES_TPF41_SS, nextHeader);
			// binarySearch returns a non-negative index when the name is found and a negative
			// insertion point otherwise. Only the sign of each result is used by the branches
			// below.
			int ztpfIndex = Arrays.binarySearch(TPF_HEADER_FILES_ZTPF, nextHeader);
			if (tpf41ssIndex >= 0 && ztpfIndex >= 0)
			{
				// Found in both the SS list and the z/TPF list. The entry is appended in the
				// quoted, comma-and-newline format that all four accumulators share.
				tpf41_tpf41ss_ztpf = tpf41_tpf41ss_ztpf + "\"" + nextHeader +  "\",\n";			
			}
			else if (ztpfIndex >= 0)
			{
				// On z/TPF but not in the 4.1 SS list. c_blktyp.h is the one name handled
				// specially in this case. It becomes only a comment line in the no-SS list and is
				// added as a real entry to the SS-and-z/TPF list, so it appears there even though
				// its SS lookup missed.
				if (nextHeader.compareTo("c_blktyp.h") == 0)
				{
					tpf41_noTPF41ss_ZTPF = tpf41_noTPF41ss_ZTPF + "//c_blktyp.h - XYZ - 6651 - APAR PJ31464 handles this.\n";
					tpf41_tpf41ss_ztpf = tpf41_tpf41ss_ztpf + "\"" + nextHeader + "\",\n";
				}
				else
				{
					// Every other header that is on z/TPF but lacks SS support is written as an
					// entry of the no-SS, z/TPF array.
					tpf41_noTPF41ss_ZTPF = tpf41_noTPF41ss_ZTPF + "\"" + nextHeader + "\",\n";
				}
			}
			else if (tpf41ssIndex >= 0)
			{
				// In the 4.1 SS list but not on z/TPF. decimal.h is recorded only as a comment
				// line, so the generated declaration for this case contains no element for it.
				if (nextHeader.compareTo("decimal.h") == 0)
				{
					tpf41_tpf41ss_noZTPF = tpf41_tpf41ss_noZTPF + "//decimal.h - XYZ - 6651 - Don't flag decimal.h, Rule PJ29576d flags it.\n"; 
				}
				else
				{
					// Every other SS header that is absent from z/TPF becomes an element of the
					// SS, no-z/TPF array.
					tpf41_tpf41ss_noZTPF = tpf41_tpf41ss_noZTPF + "\"" + nextHeader + "\",\n";
				}
			}
			else
			{
				// Neither SS nor z/TPF. The name is then looked up in the separate not-on-z/TPF
				// list, which was sorted above. A hit drops the header from all four outputs:
				// ansi.h is on TPF 4.1 and in that list, so it appears in none of the arrays.
				int nonTPFindex = Arrays.binarySearch(TPF_HEADER_FILES_NOT_TPF_ZTPF, nextHeader);
				if (nonTPFindex < 0)
				{
					// collate.h is the only name in this case turned into a comment line rather
					// than an element. equals and the compareTo tests above give the same answer
					// for these non-null names.
					if (nextHeader.equals("collate.h"))
					{
						tpf41_NotTPF41ss_noZTPF +="//collate.h  - XYZ - 6651 - Flagged by rule OTRLCALc\n";
					}
					else
					{
						// Remaining names with no SS support, no z/TPF presence and no entry in
						// the exclusion list, such as assert.h, are written as elements here.
						tpf41_NotTPF41ss_noZTPF = tpf41_NotTPF41ss_noZTPF + "\"" + nextHeader + "\",\n"; 
					}
				}
			}			
		}
		
		// The arrays are printed in a different order from the one in which they are built. Each
		// is closed with a newline and a brace, and since every entry already ends in a newline, a
		// blank line comes before each closing brace. The empty println calls separate the
		// declarations.
		System.out.println(tpf41_NotTPF41ss_noZTPF + "\n};");
		System.out.println();
		System.out.println();
		System.out.println(tpf41_tpf41ss_ztpf + "\n};");
		System.out.println();
		System.out.println();
		System.out.println(tpf41_noTPF41ss_ZTPF + "\n};");
		System.out.println();
		System.out.println();
		System.out.println(tpf41_tpf41ss_noZTPF + "\n};");
		System.out.println();
	}
	
	public static void preparePJ29593aFileLists()
	{
		

	}
	
	/**
	 * Lists the z/TPF system header file names from a text file and then prints the
	 * system file deltas.
	 */
	public static void preparePJ29937aFileLists()
	{
		// Listing the file and printing the deltas are independent. If the path cannot be built,
		// the exception's stack trace is printed and the method still goes on to
		// printSystemFileDeltas.
		try
		{
			String filePath = "\\\\fileserver.example\\home\\testuser\\Testing\\sysheaders_z.txt";
			// Builds a ConnectionPath from a fixed UNC-style path, marked as a file rather than a
			// directory. This is the call that can throw the checked
			// InvalidConnectionInformationException caught below.
			ConnectionPath textFileName = ConnectionManager.createConnectionPathForUNCPath(filePath, ConnectionPath.IS_NOT_DIRECTORY);

			// Dollar signs are left unchanged because conversion is switched off, so the names
			// print exactly as they appear in the file.
			listFileNames(textFileName, /*convertDollarSign*/false);
		} 
		catch (InvalidConnectionInformationException e)
		{
			e.printStackTrace();
		}	
		
		// Print the system files that are different on z/TPF than TPF 4.1
		printSystemFileDeltas();	
	}
	
	/**
	 * Method which generates the list of TPF 4.1 system header files that have moved to 
	 * on or off the system directories on z/TPF
	 */
	public static void printSystemFileDeltas()
	{
		// Print out files that are in the sys directory on z/TPF
		// and are TPF 4.1 header files
		String[] oldMovedSet = TPF_HEADER_FILES_TPF41;
		// oldMovedSet refers to the same array object as TPF_HEADER_FILES_TPF41, so this sort
		// reorders that public field itself. The sort is required because that array is searched
		// with binarySearch just below.
		Arrays.sort(oldMovedSet);
		System.out.println("Moved to sys dir on z/TPF");
		// Walks the z/TPF system headers in their current order. On the first call that is the
		// declared order; on later calls it is sorted order, because the sort further down
		// reorders this same array. Each name also found in the TPF 4.1 list is printed with a
		// cross-check tag.
		for (int i = 0; i < S_SYSTEM_HEADERS_ZTPF.length; i++)
		{
			String nextZTPFHeader = S_SYSTEM_HEADERS_ZTPF[i];
			int index = Arrays.binarySearch(oldMovedSet, nextZTPFHeader);
			if (index >= 0)
			{
				// Cross check with the name pairs of PJ29937aSysgtimeHeaderIncludeRule
				boolean consistentWithRule = false;
				// The name-pairs array is read two slots at a time, visiting indexes 0, 2, 4 and
				// so on, so only the first name of each adjacent pair is compared. The loop does
				// not stop at a match, but no later iteration ever clears the flag once it is set.
				for (int j = 0; j < PJ29937aSysgtimeHeaderIncludeRule.S_CHANGED_NAME_PAIRS.length; j+=2)
				{
					if (nextZTPFHeader.equals(PJ29937aSysgtimeHeaderIncludeRule.S_CHANGED_NAME_PAIRS[j]))
					{
						consistentWithRule = true;
					}
				}
				// CHECK means the bare header name equals a first-of-pair entry; MISMATCH means no
				// entry matched. The name and its tag are printed on one line, separated by two
				// tab characters.
				String crossCheck = consistentWithRule ? "CHECK" : "MISMATCH";
				System.out.println(nextZTPFHeader + "\t\t" + crossCheck);
			}
		}
		
		// The second section works in the opposite direction: it starts from the 4.1 SS
		// system-directory list rather than from the z/TPF system list.
		System.out.println("Moved out of the sys dir on z/TPF");
		// Files that were in the sys directory on TPF 4.1 but are not on z/TPF
		// Print out the pairs that should be in PJ29937aSysgtimeHeaderIncludeRule
		String[] zTPFMovedSet = S_SYSTEM_HEADERS_ZTPF;
		// zTPFMovedSet refers to S_SYSTEM_HEADERS_ZTPF and oldMovedSet now refers to the 4.1 SS
		// system list. Only the z/TPF array is sorted, because it is the one searched. The 4.1 SS
		// list is just iterated in its declared order.
		oldMovedSet = S_TPF41_SS_SYSTEM_HEADERS;
		Arrays.sort(zTPFMovedSet);
		for (int i = 0; i < oldMovedSet.length; i++)
		{
			String nextZTPFHeader = oldMovedSet[i];
			// Looks up each header that was in a system directory on 4.1 SS in the z/TPF system
			// list. For example, sys_time.h, signal.h and syslimit.h are absent from the z/TPF
			// list.
			int index = Arrays.binarySearch(zTPFMovedSet, nextZTPFHeader);
			if (index <= 0)
			{
				// Cross check with the name pairs of PJ29937aSysgtimeHeaderIncludeRule
				boolean consistentWithRule = false;
				for (int j = 0; j < PJ29937aSysgtimeHeaderIncludeRule.S_CHANGED_NAME_PAIRS.length; j+=2)
				{
					// Here the candidate is prefixed with sys/ before comparison. For sys_time.h,
					// the string compared against each first-of-pair entry is sys/sys_time.h,
					// whereas the first section compares bare names.
					if (("sys/" + nextZTPFHeader).equals(PJ29937aSysgtimeHeaderIncludeRule.S_CHANGED_NAME_PAIRS[j]))
					{
						consistentWithRule = true;
					}
				}
				String crossCheck = consistentWithRule ? "CHECK" : "MISMATCH";
				// Uses the same layout as the first section: the name, two tabs, then CHECK or
				// MISMATCH.
				System.out.println(nextZTPFHeader + "\t\t" + crossCheck);
			}
		}
		
	}
	
	/**
	 * List of all the TPF header files from TPF 4.1 that were moved to the new z/TPF sys_include
	 * directory.
	 */
	public static final String[] MOVED_TPF_HEADER_FILES =
		{"I_Dir.hpp","I_Env.hpp","I_File.hpp","I_ZF.h","_Ieee754.h","adata.h","amqcccha.h",
		 "amqcciha.h","amqccxha.h","amqrfpha.h","amqrrcha.h","amqrriha.h","amqrrxha.h",
		 "amquscrw.h","amqxdvha.h","amqxecha.h","amqxeeha.h","asclocal.h","bincon.h","bindas.h",
		 "bindns.h","bldtol.h","c_am0sg.h","c_an0nt.h","c_bk0lc.h","c_bk0rp.h","c_bl0rp.h",
		 "c_brkc.h","c_cach.h","c_cbuf.h","c_ccw1.h","c_cdbg.h","c_cf2e.h","c_cfaa.h",
		 "c_cfcb.h","c_cfco.h","c_cfct.h","c_cfdi.h","c_cfdl.h","c_cfeq.h","c_cflp.h",
		 "c_cflr.h","c_cflt.h","c_cflv.h","c_cfsb.h","c_cfst.h","c_cftt.h","c_cfvb.h",
		 "c_cinfc.h","c_cj6kp.h","c_ck1ke.h","c_ck2sn.h","c_ck9k.h","c_cmqcfc.h","c_cmqxc.h",
		 "c_copy.h","c_cx0ck.h","c_cy1k.h","c_cy3d.h","c_cy7p.h","c_czx1.h","c_czx2.h",
		 "c_dadfq.h","c_dbrm.h","c_dbsac.h","c_dbsdc.h","c_dctist.h","c_ddsm.h","c_decb.h",
		 "c_dmap.h","c_eb0eb.h","c_fapi.h","c_fbd0.h","c_fbd1.h","c_fbd2.h","c_fctb.h",
		 "c_fer0.h","c_fgn0.h","c_fps0.h","c_fps1.h","c_fps2.h","c_frg0.h","c_frg1.h",
		 "c_fsqu.h","c_ftd0.h","c_ftd1.h","c_fva0.h","c_globz.h","c_help.h","c_ibmhdr.h",
		 "c_ic0ck.h","c_iccacb.h","c_iccb.h","c_icdc.h","c_ichutl.h","c_icili.h","c_icmn.h",
		 "c_icnv.h","c_icolr.h","c_icracb.h","c_icusda.h","c_idcutl.h","c_iddm.h","c_iddmeq.h",
		 "c_idir.h","c_idirmc.h","c_idsalo.h","c_idscdr.h","c_idscrp.h","c_idseat.h",
		 "c_idsecr.h","c_idseld.h","c_idselt.h","c_idselv.h","c_idsemr.h","c_idsepd.h",
		 "c_idserd.h","c_idsfrp.h","c_idsicd.h","c_idsicr.h","c_idsihr.h","c_idsinq.h",
		 "c_idsipl.h","c_idskpt.h","c_idsldr.h","c_idsldt.h","c_idslsd.h","c_idslst.h",
		 "c_idsmxp.h","c_idsold.h","c_idspat.h","c_idsprg.h","c_idspvr.h","c_idssal.h",
		 "c_idsuxt.h","c_idsxtp.h","c_iect.h","c_iedctl.h","c_ifc2.h","c_ifc3.h","c_ifc4.h",
		 "c_ifdo.h","c_ifdomc.h","c_ihctcb.h","c_ilvl.h","c_imer.h","c_imermc.h","c_imqt.h",
		 "c_ipbt.h","c_ipli.h","c_iptbl.h","c_irc0df.h","c_irc1df.h","c_irc2df.h","c_irdicb.h",
		 "c_isddcb.h","c_ismtcb.h","c_isql.h","c_isqlmc.h","c_isrtbk.h","c_istpcb.h",
		 "c_itpicb.h","c_ituutl.h","c_kptpat.h","c_lmap.h","c_lupd.h","c_mesg.h","c_mfst.h",
		 "c_mi0mi.h","c_miob.h","c_mk0ck.h","c_mqcd.h","c_mqcp.h","c_mqdc.h","c_mqevt.h",
		 "c_mqmg.h","c_mqmi.h","c_mqpc.h","c_mqpr.h","c_mqrm.h","c_mqs.h","c_mqtr.h","c_ms0at.h",
		 "c_ms0ut.h","c_msct.h","c_node.h","c_pi1dt.h","c_pnl.h","c_prml.h","c_proc.h",
		 "c_prog.h","c_psfb.h","c_rc0pl.h","c_recoup.h","c_rhtb.h","c_rmxeq.h","c_rv1vt.h",
		 "c_si3ct.h","c_snmp.h","c_soap.h","c_sonf.h","c_spif.h","c_sqlca.h","c_sqlda.h",
		 "c_srck1p.h","c_srhh1p.h","c_stck.h","c_std8.h","c_stdhd.h","c_syseq.h","c_systc.h",
		 "c_sysug.h","c_tar0.h","c_tdat.h","c_term.h","c_tgdt.h","c_tglb.h","c_thex.h",
		 "c_thgl.h","c_tmcr.h","c_to2.h","c_to2b.h","c_to2m.h","c_to2r.h","c_tpldr.h",
		 "c_tpxd.h","c_trmeq.h","c_uatbc.h","c_ucnfeq.h","c_udgs.h","c_uprs.h","c_vfac.h",
		 "c_wtue.h","c_xsd.h","cbenum.h","cbnode.h","cenvir.h","cl1047.h","cl500.h","cmpswp.h",
		 "cmqc.h","cmqxc.h","cobolbas.h","codestbh.h","coibm.h","ctest.h","ctool.h","dcemvs.h",
		 "decimal.h","dll.h","evlib.h","evlibp.h","generic.h","globb.h","i_argv.h","i_back.h",
		 "i_cach.h","i_cdm0.h","i_cfch.h","i_cmds.h","i_cxap.h","i_decb.h","i_dgrp.h",
		 "i_dlok.h","i_dpwd.h","i_dscr.h","i_ecb3.h","i_fdes.h","i_filt.h","i_fsct.h",
		 "i_fsdd.h","i_fslk.h","i_fsqu.h","i_grp.h","i_hex.h","i_icsf.h","i_iphd.h","i_kptr.h",
		 "i_link.h","i_lmap.h","i_make.h","i_matp.h","i_mqrt.h","i_mscb.h","i_netd.h",
		 "i_node.h","i_npdd.h","i_nsdb.h","i_opfd.h","i_part.h","i_pgdf.h","i_poll.h",
		 "i_prse.h","i_psxl.h","i_pwbl.h","i_pwgr.h","i_rart.h","i_rccr.h","i_recp.h",
		 "i_rsct.h","i_rtpb.h","i_sed.h","i_sfct.h","i_sh00.h","i_sh01.h","i_sh02.h",
		 "i_sh04.h","i_sh05.h","i_sh06.h","i_sh07.h","i_sh08.h","i_sh09.h","i_sh10.h",
		 "i_sh11.h","i_sh12.h","i_sh13.h","i_sh15.h","i_sh16.h","i_sh17.h","i_sh18.h",
		 "i_sh19.h","i_sh20.h","i_sh22.h","i_sh23.h","i_sh24.h","i_sh25.h","i_shm.h",
		 "i_snmp.h","i_tcpc.h","i_tcpn.h","i_tenv.h","i_tmcr.h","i_tr.h","i_tran.h",
		 "i_treq.h","i_tres.h","i_trth.h","i_umac.h","i_wait.h","i_zero.h","ibapis.h",
		 "ibhand.h","ibscan.h","ibtext.h","icconst.h","icconsta.h","icxcs.h","ip.h",
		 "iudbg.h","iudbkp.hpp","iudcls.hpp","iuddef.h","iuddi.hpp","iudenu.h","iudpo.hpp",
		 "iudpr.hpp","iudstk.hpp","iudstr.h","iudsym.hpp","iudtem.hpp","iudtr.h",
		 "iudtyp.h","iudyc.h","ldrall.h","libih.h","matrices.h","mphdr.h",
		 "mpsipcc.h","namcom.h","nldtci.h","nldtif.h","piutr.h","plfapi.h",
		 "portaf.h","portbf.h","pthdex.h","resdbg.h","reusable.h","rpcxstub.h",
		 "sqlsystm.h","stdefs.h","sysapi.h","sysdef.h","telnet.h","tpf_mail.h",
		 "tpfapi.h","tpfar.h","tpfarapi.h","tpfeq.h","tpfglbl.h","tpfio.h",
		 "tpfmail.h","tpfmaild.h","tpfmap.h","tpfmcsll.h","tpfparft.h","tpfparse.h",
		 "tpfregs.h","tpftape.h","tpftuu.h","tppc.h","uheap.h","varargs.h",
		 "variant.h","vnode.h","wcstr.h","xa.h","zimag.h","zimageq.h",
		 "zimagmc.h","zimagmsg.h","ztpld.h",};	
	
	
	/**
	 * List of header files on z/TPF
	 */
	public static final String[] TPF_HEADER_FILES_ZTPF =
		{"adata.h","amqcccha.h","amqcciha.h","amqccxha.h","amqrfpha.h","amqrrcha.h",
		 "amqrriha.h","amqrrxha.h","amquscrw.h","amqxdvha.h","amqxecha.h","amqxeeha.h",
		 "asclocal.h","bincon.h","bindas.h","bindns.h","bldtol.h","c_acthk.h","c_am0sg.h",
		 "c_an0nt.h","cbenum.h","c_bk0lc.h","c_bk0rp.h","c_bl0rp.h","c_blktyp.h","cbnode.h",
		 "c_brkc.h","c_brow.h","c_cach.h","c_cbuf.h","c_ccw1.h","c_cdbg.h","c_cf2e.h",
		 "c_cfaa.h","c_cfcb.h","c_cfco.h","c_cfct.h","c_cfdi.h","c_cfdl.h","c_cfeq.h",
		 "c_cflp.h","c_cflr.h","c_cflt.h","c_cflv.h","c_cfsb.h","c_cfst.h","c_cftt.h",
		 "c_cfvb.h","c_cinfc.h","c_cj6kp.h","c_ck1ke.h","c_ck2sn.h","c_ck9k.h","c_cmqcfc.h",
		 "c_cmqxc.h","c_copy.h","c_cwr.h","c_cx0ck.h","c_cy1k.h","c_cy3d.h","c_cy7p.h",
		 "c_cyccr.h","c_czx1.h","c_czx2.h","c_dadfq.h","c_dbrm.h","c_dbsac.h","c_dbsdc.h",
		 "c_dcdr.h","c_dctist.h","c_decb.h","c_deri.h","c_dmap.h","c_eb0eb.h","cenvir.h",
		 "c_fapi.h","cfattr.h","c_fbd0.h","c_fbd1.h","c_fbd2.h","c_fctb.h","c_fer0.h",
		 "c_fgn0.h","c_fps0.h","c_fps1.h","c_fps2.h","c_frg0.h","c_frg1.h","c_fsqu.h",
		 "c_ftd0.h","c_ftd1.h","c_ftpc.h","c_fva0.h","c_fva1.h","cgo1go.h","c_help.h",
		 "c_ibmhdr.h","c_ic0ck.h","c_iccacb.h","c_iccb.h","c_icdc.h","c_ichutl.h","c_icmn.h",
		 "c_icnv.h","c_icolr.h","c_icracb.h","c_icusda.h","c_idcutl.h","c_iddmeq.h","c_iddm.h",
		 "c_idir.h","c_idirmc.h","c_idsalo.h","c_idscdr.h","c_idscrp.h","c_idseat.h",
		 "c_idsebc.h","c_idsecr.h","c_idseld.h","c_idselt.h","c_idselv.h","c_idsemr.h",
		 "c_idsepd.h","c_idserd.h","c_idsfct.h","c_idsflv.h","c_idsicd.h","c_idsicr.h",
		 "c_idsihr.h","c_idsinq.h","c_idsipl.h","c_idskpt.h","c_idsldr.h","c_idsldt.h",
		 "c_idslsd.h","c_idsmdt.h","c_idsmxp.h","c_idsold.h","c_idspat.h","c_idsprg.h",
		 "c_idssal.h","c_idsspt.h","c_idsuxt.h","c_idsxtp.h","c_iect.h","c_iedctl.h",
		 "c_ieplt.h","c_ifc2.h","c_ifc3.h","c_ifc4.h","c_ifdo.h","c_ifdomc.h","c_ihctcb.h",
		 "c_ilvl.h","c_imer.h","c_imermc.h","c_imqt.h","c_ipbt.h","c_ipli.h","c_iptbl.h",
		 "c_irc0df.h","c_irc1df.h","c_irc2df.h","c_irdicb.h","c_isddcb.h","c_ismtcb.h",
		 "c_isql.h","c_isqlmc.h","c_isrtbk.h","c_istpcb.h","c_itpicb.h","c_ituutl.h",
		 "c_iuft.h","c_kptpat.h","cl1047.h","cl500.h","c_ldcrl.h","c_lmap.h","c_lupd.h",
		 "c_mesg.h","c_mfst.h","c_mi0mi.h","c_midaw.h","c_miob.h","c_mk0ck.h","cmpswp.h",
		 "c_mqcd.h","cmqc.h","c_mqcp.h","c_mqdc.h","c_mqevt.h","c_mqmg.h","c_mqmi.h",
		 "c_mqpc.h","c_mqpr.h","c_mqrm.h","c_mqs.h","c_mqtr.h","cmqxc.h","c_ms0at.h",
		 "c_ms0ut.h","c_msct.h","c_node.h","cobjlbl.h","c_offldr.h","coibm.h","c_oodb.h",
		 "c_pi1dt.h","c_prml.h","c_proc.h","c_prog.h","c_psfb.h","c_rc0pl.h","c_recoup.h",
		 "c_rhtb.h","c_rmxeq.h","c_rv1vt.h","c_si3ct.h","c_snmp.h","c_soap.h","c_sonf.h",
		 "c_sqlca.h","c_sqlda.h","c_srck1p.h","c_srhh1p.h","c_stcke.h","c_stck.h","c_std8.h",
		 "c_stdhd.h","c_syseq.h","c_systc.h","c_sysug.h","c_tar0.h","c_tdat.h","c_term.h",
		 "ctest.h","c_tgdt.h","c_tglb.h","c_thex.h","c_thgl.h","c_tmcr.h","c_to2b.h",
		 "c_to2.h","c_to2m.h","c_to2r.h","c_tpfauth.h","c_tpldr.h","c_tpxd.h","c_trmeq.h",
		 "c_types.h","c_uatbc.h","c_ucnfeq.h","c_udgs.h","c_udlv.h","c_ueqce1.h","c_uprs.h",
		 "c_vfac.h","c_wtue.h","c_xsd.h","evlib.h","evlibp.h","generic.h","globb.h","i_argv.h",
		 "ibapis.h","ibhand.h","ibscan.h","ibtext.h","i_cach.h","icconsta.h","icconst.h",
		 "icd0dt.h","i_cdm0.h","i_cfch.h","i_cgl1.h","i_cmds.h","icpacf.h","icryp.h",
		 "icstk.h","icvbv.h","i_cxap.h","icxcs.h","icxpp.h","i_cy2kt.h","icy7pr.h",
		 "icycpr.h","idadp.h","idbac.h","i_decb.h","i_dgrp.h","I_Dir.hpp","i_dlok.h",
		 "i_dmap.h","i_dpwd.h","i_dscr.h","idsevn.h","idsps.h","i_ecb3.h","_Ieee754.h",
		 "I_Env.hpp","iexec.h","I_File.hpp","i_filt.h","i_fsct.h","i_fsqu.h","i_ftpc.h",
		 "i_glob.h","i_grp.h","i_hex.h","i_idcrct.h","i_idcrlt.h","i_iehct.h","i_imfct.h",
		 "i_iphd.h","iiptp.h","iklptr.h","i_kptr.h","ilocale.h","i_matp.h","i_mqrt.h","i_mscb.h",
		 "i_netd.h","i_npdd.h","i_nsdb.h","iomdb.h","ipaclass.hpp","ipacpa0.h","i_part.h","ipasyh.h","i_pgdf.h",
		 "ip.h","i_poll.h","i_pools.h","ipptrlg.h","i_prse.h","i_psxl.h","i_pwbl.h","i_pwgr.h",
		 "i_rart.h","i_rccr.h","irddmp.h","i_recp.h","i_rsct.h","i_rtpb.h","i_sed.h","isegver.h",
		 "i_sfct.h","i_sh00.h","i_sh01.h","i_sh02.h","i_sh04.h","i_sh05.h","i_sh06.h","i_sh07.h",
		 "i_sh08.h","i_sh09.h","i_sh10.h","i_sh11.h","i_sh12.h","i_sh13.h","i_sh15.h","i_sh16.h","i_sh17.h",
		 "i_sh18.h","i_sh19.h","i_sh20.h","i_sh22.h","i_sh23.h","i_sh24.h","i_sh25.h",
		 "i_shm.h","i_snmp.h","isubcr.h","isuber.h","isubrt.h","i_tccb.h","i_tcpc.h",
		 "i_tcpn.h","i_tenv.h","i_tftp.h","i_tmcr.h","itphdr.h","itrace.h","i_tr.h",
		 "itrql.h","i_trth.h","itrwlg.h","i_tucb.h","iudbg.h","iudbkp.hpp","iudcls.hpp","iudcv.hpp",
		 "iuddef.h","iuddf.hpp","iuddi.hpp","iuddmp.h","iudelf.hpp",
		 "iudenu.h","iudfun.h","iudhr.hpp","iudli.hpp","iudmal.h","iudot.h","iudpo.hpp",
		 "iudpr.hpp","iudstk.hpp","iudstr.h","iudsym.hpp","iudtem.hpp","iudtr.h",
		 "iudtyp.h","i_udyc.h","iudyc.h","i_umac.h","i_vipa.h","i_wait.h","izdecb.h",
		 "I_Zdmap.hpp","i_zero.h","I_ZF.h","malloc.h","matrices.h","mpsipcc.h","namcom.h",
		 "nldtci.h","nldtif.h","piutr.h","plfapi.h","portaf.h","portbf.h","pthdex.h","pthread.h",
		 "resdbg.h","reusable.h","sqladef.h","sqlsystm.h","stdefs.h","sysapi.h","sysdef.h",
		 "telnet.h","tpfapi.h","tpfarapi.h","tpfar.h","tpfeq.h","tpfglbl.h","tpfio.h","tpfmaild.h",
		 "tpf_mail.h","tpfmail.h","tpfmap.h","tpfmcsll.h","tpfparft.h","tpfparse.h",
		 "tpfregs.h","tpftape.h","tpftuu.h","tppc.h","udefsforasm.h","uheap.h","uxteq.h",
		 "varargs.h","variant.h","wcstr.h","xa.h","zimageq.h","zimag.h","zimagmc.h","zimagmsg.h",
		 "ztpld.h", "c_globz.h", "grep.h", "i_cp1.h", "i_dd1.h", "i_dd2.h", "i_find.h", "i_ls.h", 
		 "i_ps.h", "ivf2ctl.h", "ivfsctl.h"};

	/**
	 * List of header files that are not on z/TPF
	 */
	public static final String[] TPF_HEADER_FILES_NOT_TPF_ZTPF =
		{"ansi.h","decContext.h","decDPD.h","decimal128.h","decimal32.h","decimal64.h",
		 "decNumber.h","decNumberLocal.h","decNumMac.h","decPacked.h","extern.h","float.h",
		 "ftp.h","grp.h","icmp.h","namei.h","nameser.h","netdb.h","pDecimal.hpp","poll.h",
		 "pthread.h","pwd.h","resolv.h","signal.h","sqladef.h","sqlca.h","sqlda.h",
		 "stddef.h","syslimit.h","syslog.h","tftp.h","udp.h",
		"aio.h", "cfvl.h", "c_pwgr.h", "fstab.h", "fts.h", "i_cfvl.h", "i_prot1.h", 
		 "i_prot.h", "i_usrvl.h", "usrvl.h"};

	/**
	 * List of the complete set of header files on TPF 4.1
	 */
	public static final String[] TPF_HEADER_FILES_TPF41 =
		{"I_Dir.hpp","I_Env.hpp","I_File.hpp","I_Msg.hpp","I_ZF.h","_Ieee754.h",
		 "adata.h","amqcccha.h","amqcciha.h","amqccxha.h","amqrfpha.h","amqrrcha.h",
		 "amqrriha.h","amqrrxha.h","amquscrw.h","amqxdvha.h","amqxecha.h","amqxeeha.h",
		 "ansi.h","asclocal.h","assert.h","bincon.h","bindas.h","bindns.h","bitype.h",
		 "bldtol.h","c_am0sg.h","c_an0nt.h","c_bk0lc.h","c_bk0rp.h","c_bl0rp.h","c_brkc.h",
		 "c_cach.h","c_cbuf.h","c_ccw1.h","c_cdbg.h","c_cf2e.h","c_cfaa.h","c_cfcb.h",
		 "c_cfco.h","c_cfct.h","c_cfdi.h","c_cfdl.h","c_cfeq.h","c_cflp.h","c_cflr.h",
		 "c_cflt.h","c_cflv.h","c_cfsb.h","c_cfst.h","c_cftt.h","c_cfvb.h","c_cinfc.h",
		 "c_cj6kp.h","c_ck1ke.h","c_ck2sn.h","c_ck9k.h","c_cmqcfc.h","c_cmqxc.h","c_copy.h",
		 "c_cx0ck.h","c_cy1k.h","c_cy3d.h","c_cy7p.h","c_czx1.h","c_czx2.h","c_dadfq.h",
		 "c_dbrm.h","c_dbsac.h","c_dbsdc.h","c_dctist.h","c_ddsm.h","c_ddtb.h","c_decb.h",
		 "c_dgrp.h","c_dmap.h","c_dpwd.h","c_eb0eb.h","c_fapi.h","c_fbd0.h","c_fbd1.h",
		 "c_fbd2.h","c_fctb.h","c_fer0.h","c_fgn0.h","c_fps0.h","c_fps1.h","c_fps2.h",
		 "c_frg0.h","c_frg1.h","c_fsqu.h","c_ftd0.h","c_ftd1.h","c_fva0.h","c_globz.h",
		 "c_gsut.h","c_help.h","c_ibmhdr.h","c_ic0ck.h","c_icadap.h","c_iccacb.h","c_iccb.h",
		 "c_icdc.h","c_ichutl.h","c_icili.h","c_icmn.h","c_icnv.h","c_icolr.h","c_icpath.h",
		 "c_icracb.h","c_icusda.h","c_idcutl.h","c_iddm.h","c_iddmeq.h","c_idir.h","c_idirmc.h",
		 "c_idsalo.h","c_idscdr.h","c_idscrp.h","c_idseat.h","c_idsecr.h","c_idseld.h",
		 "c_idselt.h","c_idselv.h","c_idsemr.h","c_idsepd.h","c_idserd.h","c_idsfrp.h",
		 "c_idsicd.h","c_idsicr.h","c_idsihr.h","c_idsinq.h","c_idsipl.h","c_idskpt.h",
		 "c_idsldr.h","c_idsldt.h","c_idslsd.h","c_idslst.h","c_idsmxp.h","c_idsold.h",
		 "c_idspat.h","c_idsprg.h","c_idspvr.h","c_idssal.h","c_idsuxt.h","c_idsxtp.h",
		 "c_iect.h","c_iedctl.h","c_ifc2.h","c_ifc3.h","c_ifc4.h","c_ifdo.h","c_ifdomc.h",
		 "c_iflddf.h","c_ihctcb.h","c_ilvl.h","c_imer.h","c_imermc.h","c_imqt.h","c_ipbt.h",
		 "c_ipli.h","c_iptbl.h","c_irc1df.h","c_irc2df.h","c_irdicb.h","c_isccdt.h",
		 "c_iscfdt.h","c_iscipt.h","c_isclnt.h","c_isddcb.h","c_isiucv.h","c_ismtcb.h",
		 "c_isql.h","c_isqlmc.h","c_isrtbk.h","c_istpcb.h","c_itpicb.h","c_itrtbl.h",
		 "c_ituutl.h","c_kptpat.h","c_lmap.h","c_lupd.h","c_mesg.h","c_mfst.h","c_mi0mi.h",
		 "c_miob.h","c_mk0ck.h","c_mqcd.h","c_mqcp.h","c_mqdc.h","c_mqevt.h","c_mqmg.h",
		 "c_mqmi.h","c_mqpc.h","c_mqpr.h","c_mqrm.h","c_mqs.h","c_mqtr.h","c_ms0at.h",
		 "c_ms0ut.h","c_msct.h","c_nrnt.h","c_pi1dt.h","c_pnl.h","c_prml.h","c_proc.h",
		 "c_prog.h","c_psfb.h","c_pwgr.h","c_rc0pl.h","c_recoup.h","c_rhtb.h","c_rmxeq.h",
		 "c_rv1vt.h","c_si3ct.h","c_snmp.h","c_sonf.h","c_spif.h","c_sqlca.h","c_sqlda.h",
		 "c_srck1p.h","c_srhh1p.h","c_stck.h","c_std8.h","c_stdhd.h","c_sthr.h","c_syseq.h",
		 "c_systc.h","c_sysug.h","c_tar0.h","c_tdat.h","c_term.h","c_tgdt.h","c_tglb.h",
		 "c_thex.h","c_thgl.h","c_tmcr.h","c_to2.h","c_to2b.h","c_to2m.h","c_to2r.h",
		 "c_tpldr.h","c_tpxd.h","c_trmeq.h","c_uatbc.h","c_ucnfeq.h","c_udeq.h","c_udgs.h",
		 "c_uprs.h","c_vfac.h","c_wtue.h","c_blktyp.h","c_soap.h","cbenum.h","cbnode.h",
		 "cdefs.h","cenvir.h","cl1047.h","cl500.h","claw.h","cmqc.h","cmqxc.h","cobolbas.h",
		 "codestbh.h","coibm.h","collate.h","ctca.h","ctest.h","ctool.h","ctype.h","ctypel.h",
		 "dcemvs.h","decimal.h","dirent.h","dll.h","epdcbd.h","epdccn.h","epdcpd.h","epdcss.h",
		 "err.h","errno.h","evlib.h","evlibp.h","exlocal.h","extern.h","fcntl.h","features.h",
		 "float.h","fnmatch.h","format.h","fstream.h","ftp.h","fts.h","generic.h",
		 "globb.h","grp.h","i_argv.h","i_back.h","i_breq.h","i_cach.h","i_call.h","i_cdm0.h",
		 "i_cfch.h","i_cmds.h","i_cp1.h","i_ctal.h","i_dd1.h","i_dd2.h","i_decb.h","i_dgrp.h",
		 "i_dlok.h","i_dpwd.h","i_dscr.h","i_ecb3.h","i_fdes.h","i_filt.h","i_find.h",
		 "i_fsct.h","i_fsdd.h","i_fslk.h","i_fsqu.h","i_glue.h","i_grp.h","i_gulp.h",
		 "i_hex.h","i_icsf.h","i_iphd.h","i_kptr.h","i_lerr.h","i_link.h","i_lmap.h",
		 "i_ls.h","i_make.h","i_matp.h","i_mqrt.h","i_mscb.h","i_netd.h","i_node.h",
		 "i_npdd.h","i_nsdb.h","i_opfd.h","i_part.h","i_path.h","i_pgdf.h","i_poll.h",
		 "i_prse.h","i_ps.h","i_psxl.h","i_pwbl.h","i_pwgr.h","i_rart.h","i_rccr.h",
		 "i_recp.h","i_rsct.h","i_rtpb.h","i_sed.h","i_sfct.h","i_sh00.h","i_sh01.h",
		 "i_sh02.h","i_sh04.h","i_sh05.h","i_sh06.h","i_sh07.h","i_sh08.h","i_sh09.h",
		 "i_sh10.h","i_sh11.h","i_sh12.h","i_sh13.h","i_sh15.h","i_sh16.h","i_sh17.h",
		 "i_sh18.h","i_sh19.h","i_sh20.h","i_sh22.h","i_sh23.h","i_sh24.h","i_sh25.h",
		 "i_shm.h","i_snmp.h","i_syml.hpp","i_tcpc.h","i_tcpn.h","i_tdat.h","i_tenv.h",
		 "i_tmcr.h","i_tr.h","i_tran.h","i_treq.h","i_tres.h","i_trth.h","i_tsob.h",
		 "i_tsrc.h","i_udbg.h","i_udcl.hpp","i_udpr.hpp","i_udyc.h","i_umac.h","i_wait.h",
		 "i_zero.h","i0string.hpp","i0string.inl","iapp.hpp","ibapis.h","ibase.hpp",
		 "ibhand.h","ibhandle.hpp","ibhandle.inl","ibscan.h","ibtext.h","ibuffer.hpp",
		 "ibuffer.inl","ibuffern.inl","icconst.h","icconsta.h","icmp.h","iconv.h","icpacf.h",
		 "icryp.h","idate.hpp","idate.inl","idbcsbuf.hpp","idbcsbuf.inl","idecfunc.hpp",
		 "idecima2.inl","idecimal.hpp","idecimal.inl","ievtdata.hpp","ievtdata.inl",
		 "iexcbase.hpp","iexcept.hpp","iexec.h","ifork.h","imprintf.h","imsgtext.hpp",
		 "inotifev.hpp","inotifev.inl","inotify.hpp","iobservr.hpp","iobslist.hpp",
		 "ioctl.h","iomanip.h","iostream.h","ip.h","ipc.h","irefcnt.hpp","ireslock.hpp",
		 "ireslock.inl","irtllock.h","istdntfy.hpp","istparse.hpp","istrenum.hpp",
		 "istring.hpp","istring.inl","istrtest.hpp","istrtest.inl","isynonym.hpp","ithread.hpp",
		 "ithread.inl","itime.hpp","itime.inl","itmstamp.hpp","itmstamp.inl","itrace.hpp",
		 "itrace.inl","iudbg.h","iudbkp.hpp","iudcls.hpp","iudcv.hpp","iuddef.h",
		 "iuddi.hpp","iudenu.h","iudpo.hpp","iudpr.hpp","iudstk.hpp","iudstr.h","iudsym.hpp",
		 "iudtem.hpp","iudtr.h","iudtyp.h","iudux.h","iudyc.h","ivbase.hpp","langinfo.h",
		 "lc_core.h","ldrall.h","libih.h","limits.h","localdef.h","locale.h","math.h",
		 "mman.h","modes.h","monetary.h","mount.h","mphdr.h","mpsipcc.h","namcom.h",
		 "namei.h","nameser.h","netdb.h","new.h","nl_types.h","nldtci.h","nldtif.h",
		 "param.h","piutr.h","plfapi.h","poll.h","portaf.h","portbf.h","pthdex.h","pwd.h",
		 "queue.h","regex.h","regexp.h","resdbg.h","resolv.h","reusable.h","rpcxstub.h",
		 "setjmp.h","shm.h","signal.h","socket.h","stat.h","stdarg.h","stddef.h","stdefs.h",
		 "stdint.h","stdio.h","stdiostream.h","stdlib.h","stream.h","string.h","strings.h",
		 "strstream.h","sysapi.h","sysdef.h","sysgtime.h","syslimit.h","syslog.h","sysmacro.h",
		 "systime.h","tca.h","telnet.h","terminate.h","time.h","timeinc.h","tpf_mail.h",
		 "tpfapi.h","tpfar.h","tpfarapi.h","tpfctype.h","tpfeq.h","tpferrno.h","tpffloat.h",
		 "tpfglbl.h","tpfio.h","tpflimit.h","tpflink.h","tpflocal.h","tpfmail.h",
		 "tpfmaild.h","tpfmap.h","tpfmath.h","tpfmcsll.h","tpfparft.h","tpfparse.h",
		 "tpfregs.h","tpfstarg.h","tpfstdef.h","tpfstdio.h","tpfstdlb.h","tpfstrng.h",
		 "tpftape.h","tpftime.h","tpftuu.h","tppc.h","types.h","ucred.h","udp.h","uheap.h",
		 "uio.h","unistd.h","utime.h","utmp.h","varargs.h","variant.h","vnode.h","wait.h",
		 "wchar.h","wcstr.h","wctype.h","xa.h","zimag.h","zimageq.h","zimagmc.h",
		 "zimagmsg.h","ztpld.h"};

	/**
	 * List of the subset of files from  TPF_HEADER_FILES_TPF41, that were supported on 4.1 SS 
	 */
	public static final String[] TPF_HEADER_FILES_TPF41_SS =
		{"I_Dir.hpp","I_Env.hpp","I_File.hpp","I_ZF.h","_Ieee754.h",
		 "adata.h","amqcccha.h","amqcciha.h","amqccxha.h","amqrfpha.h","amqrrcha.h",
		 "amqrriha.h","amqrrxha.h","amquscrw.h","amqxdvha.h","amqxecha.h","amqxeeha.h",
		 "asclocal.h","bincon.h","bindas.h","bindns.h","bldtol.h","c_am0sg.h","c_an0nt.h",
		 "c_bk0lc.h","c_bk0rp.h","c_bl0rp.h","c_brkc.h","c_cach.h","c_cbuf.h","c_ccw1.h",
		 "c_cdbg.h","c_cf2e.h","c_cfaa.h","c_cfcb.h","c_cfco.h","c_cfct.h","c_cfdi.h",
		 "c_cfdl.h","c_cfeq.h","c_cflp.h","c_cflr.h","c_cflt.h","c_cflv.h","c_cfsb.h",
		 "c_cfst.h","c_cftt.h","c_cfvb.h","c_cinfc.h","c_cj6kp.h","c_ck1ke.h","c_ck2sn.h",
		 "c_ck9k.h","c_cmqcfc.h","c_cmqxc.h","c_copy.h","c_cx0ck.h","c_cy1k.h","c_cy3d.h",
		 "c_cy7p.h","c_czx1.h","c_czx2.h","c_dadfq.h","c_dbrm.h","c_dbsac.h","c_dbsdc.h",
		 "c_dctist.h","c_ddsm.h","c_decb.h","c_dmap.h","c_eb0eb.h","c_fapi.h","c_fbd0.h",
		 "c_fbd1.h","c_fbd2.h","c_fctb.h","c_fer0.h","c_fgn0.h","c_fps0.h","c_fps1.h",
		 "c_fps2.h","c_frg0.h","c_frg1.h","c_fsqu.h","c_ftd0.h","c_ftd1.h","c_fva0.h",
		 "c_globz.h","c_help.h","c_ibmhdr.h","c_ic0ck.h","c_iccacb.h","c_iccb.h","c_icdc.h",
		 "c_ichutl.h","c_icili.h","c_icmn.h","c_icnv.h","c_icolr.h","c_icracb.h","c_icusda.h",
		 "c_idcutl.h","c_iddm.h","c_iddmeq.h","c_idir.h","c_idirmc.h","c_idsalo.h","c_idscdr.h",
		 "c_idscrp.h","c_idseat.h","c_idsecr.h","c_idseld.h","c_idselt.h","c_idselv.h",
		 "c_idsemr.h","c_idsepd.h","c_idserd.h","c_idsfrp.h","c_idsicd.h","c_idsicr.h",
		 "c_idsihr.h","c_idsinq.h","c_idsipl.h","c_idskpt.h","c_idsldr.h","c_idsldt.h",
		 "c_idslsd.h","c_idslst.h","c_idsmxp.h","c_idsold.h","c_idspat.h","c_idsprg.h",
		 "c_idspvr.h","c_idssal.h","c_idsuxt.h","c_idsxtp.h","c_iect.h","c_iedctl.h",
		 "c_ifc2.h","c_ifc3.h","c_ifc4.h","c_ifdo.h","c_ifdomc.h","c_ihctcb.h","c_ilvl.h",
		 "c_imer.h","c_imermc.h","c_imqt.h","c_ipbt.h","c_ipli.h","c_iptbl.h","c_irc0df.h",
		 "c_irc1df.h","c_irc2df.h","c_irdicb.h","c_isddcb.h","c_ismtcb.h","c_isql.h",
		 "c_isqlmc.h","c_isrtbk.h","c_istpcb.h","c_itpicb.h","c_ituutl.h","c_kptpat.h",
		 "c_lmap.h","c_lupd.h","c_mesg.h","c_mfst.h","c_mi0mi.h","c_miob.h","c_mk0ck.h",
		 "c_mqcd.h","c_mqcp.h","c_mqdc.h","c_mqevt.h","c_mqmg.h","c_mqmi.h","c_mqpc.h",
		 "c_mqpr.h","c_mqrm.h","c_mqs.h","c_mqtr.h","c_ms0at.h","c_ms0ut.h","c_msct.h",
		 "c_node.h","c_pi1dt.h","c_pnl.h","c_prml.h","c_proc.h","c_prog.h","c_psfb.h",
		 "c_rc0pl.h","c_recoup.h","c_rhtb.h","c_rmxeq.h","c_rv1vt.h","c_si3ct.h","c_snmp.h",
		 "c_soap.h","c_sonf.h","c_spif.h","c_sqlca.h","c_sqlda.h","c_srck1p.h","c_srhh1p.h",
		 "c_stck.h","c_std8.h","c_stdhd.h","c_syseq.h","c_systc.h","c_sysug.h","c_tar0.h",
		 "c_tdat.h","c_term.h","c_tgdt.h","c_tglb.h","c_thex.h","c_thgl.h","c_tmcr.h",
		 "c_to2.h","c_to2b.h","c_to2m.h","c_to2r.h","c_tpldr.h","c_tpxd.h","c_trmeq.h",
		 "c_uatbc.h","c_ucnfeq.h","c_udgs.h","c_uprs.h","c_vfac.h","c_wtue.h","c_xsd.h",
		 "cbenum.h","cbnode.h","cenvir.h","cl1047.h","cl500.h","cmpswp.h","cmqc.h","cmqxc.h",
		 "cobolbas.h","codestbh.h","coibm.h","ctest.h","ctool.h","dcemvs.h","decimal.h",
		 "dll.h","evlib.h","evlibp.h","generic.h","globb.h","i_argv.h","i_back.h","i_cach.h",
		 "i_cdm0.h","i_cfch.h","i_cmds.h","i_cxap.h","i_decb.h","i_dgrp.h","i_dlok.h",
		 "i_dpwd.h","i_dscr.h","i_ecb3.h","i_fdes.h","i_filt.h","i_fsct.h","i_fsdd.h",
		 "i_fslk.h","i_fsqu.h","i_grp.h","i_hex.h","i_icsf.h","i_iphd.h","i_kptr.h",
		 "i_link.h","i_lmap.h","i_make.h","i_matp.h","i_mqrt.h","i_mscb.h","i_netd.h",
		 "i_node.h","i_npdd.h","i_nsdb.h","i_opfd.h","i_part.h","i_pgdf.h","i_poll.h",
		 "i_prse.h","i_psxl.h","i_pwbl.h","i_pwgr.h","i_rart.h","i_rccr.h","i_recp.h",
		 "i_rsct.h","i_rtpb.h","i_sed.h","i_sfct.h","i_sh00.h","i_sh01.h","i_sh02.h",
		 "i_sh04.h","i_sh05.h","i_sh06.h","i_sh07.h","i_sh08.h","i_sh09.h","i_sh10.h",
		 "i_sh11.h","i_sh12.h","i_sh13.h","i_sh15.h","i_sh16.h","i_sh17.h","i_sh18.h",
		 "i_sh19.h","i_sh20.h","i_sh22.h","i_sh23.h","i_sh24.h","i_sh25.h","i_shm.h",
		 "i_snmp.h","i_tcpc.h","i_tcpn.h","i_tenv.h","i_tmcr.h","i_tr.h","i_tran.h",
		 "i_treq.h","i_tres.h","i_trth.h","i_umac.h","i_wait.h","i_zero.h","ibapis.h",
		 "ibhand.h","ibscan.h","ibtext.h","icconst.h","icconsta.h","icxcs.h","ip.h",
		 "iudbg.h","iudbkp.hpp","iudcls.hpp","iuddef.h","iuddi.hpp","iudenu.h","iudpo.hpp",
		 "iudpr.hpp","iudstk.hpp","iudstr.h","iudsym.hpp","iudtem.hpp","iudtr.h",
		 "iudtyp.h","iudyc.h","ldrall.h","libih.h","matrices.h","mphdr.h","mpsipcc.h",
		 "namcom.h","nldtci.h","nldtif.h","piutr.h","plfapi.h","portaf.h","portbf.h",
		 "pthdex.h","resdbg.h","reusable.h","rpcxstub.h","sqlsystm.h","stdefs.h","sysapi.h",
		 "sysdef.h","telnet.h","tpf_mail.h","tpfapi.h","tpfar.h","tpfarapi.h","tpfeq.h",
		 "tpfglbl.h","tpfio.h","tpfmail.h","tpfmaild.h","tpfmap.h","tpfmcsll.h",
		 "tpfparft.h","tpfparse.h","tpfregs.h","tpftape.h","tpftuu.h","tppc.h","uheap.h",
		 "varargs.h","variant.h","vnode.h","wcstr.h","xa.h","zimag.h","zimageq.h",
		 "zimagmc.h","zimagmsg.h","ztpld.h",};
	
	/**
	 * Prints the sorted entries of the TPF41_TPF41SS_ZTPF array
	 * This is constant used in API Condition PJ29593a
	 */
	public static void printPJ29593aHeadersForDocumentation()
	{
		System.out.println("Header Files Flagged by PJ29593a");	
		// Sorts the array held in HeaderFileUtility in place, so its order changes for every other
		// user of that field. The loop then prints the names alphabetically, each followed by a
		// comma but, unlike the other printers here, without quotation marks.
		Arrays.sort(HeaderFileUtility.TPF41_TPF41SS_ZTPF); 
		for (int i = 0; i < HeaderFileUtility.TPF41_TPF41SS_ZTPF.length; i++)
		{
			System.out.println(HeaderFileUtility.TPF41_TPF41SS_ZTPF[i] + ",");
		}
	}
	
	
	public static void prepareUnmovedTPFHeaderFileList()
	{
		
	}
	
	
	
	/**
	 * Prints the header files that do not exist on z/TPF and are in the list of
	 * system header files.
	 */
	public static void printPJ29593gHeadersForDocumentation()
	{
		System.out.println("The following TPF header files do not exist on z/TPF:");
		// The combined array is sized to the exact sum of the three source lengths. index is one
		// running cursor shared by the three copy loops, so after the last loop it equals the
		// array length and no slot is left null. A name present in more than one source appears
		// more than once.
		String[] obsoleteHeaders = new String[HeaderFileUtility.TPF41_NoTPF41SS_NoZTPF.length 
		                                + HeaderFileUtility.TPF41_TPF41SS_NoZTPF.length 
		                                + HeaderFileUtility.TPF41_NoTPF41SS_ZTPF.length];
		int index = 0;
		for (int i = 0; i < HeaderFileUtility.TPF41_NoTPF41SS_NoZTPF.length; i++)
		{
			obsoleteHeaders[index++] =  HeaderFileUtility.TPF41_NoTPF41SS_NoZTPF[i];
		}
		for (int i = 0; i < HeaderFileUtility.TPF41_TPF41SS_NoZTPF.length; i++)
		{
			obsoleteHeaders[index++] =  HeaderFileUtility.TPF41_TPF41SS_NoZTPF[i];
		}
		for (int i = 0; i < HeaderFileUtility.TPF41_NoTPF41SS_ZTPF.length; i++)
		{
			obsoleteHeaders[index++] =  HeaderFileUtility.TPF41_NoTPF41SS_ZTPF[i];
		}
		// Sorting the combined names makes the filtered output below come out in alphabetical
		// order.
		Arrays.sort(obsoleteHeaders);
		Arrays.sort(S_MORE_NOT_MOVED_HEADERS);
		
		// A fixed set of nine names used as a filter: only combined headers that also appear in
		// this set are printed.
		String[] temp = new String[]{"grep.h", "i_cp1.h", 
				"i_dd1.h", "i_dd2.h","i_find.h",
				"i_ls.h","i_ps.h","ivf2ctl.h","ivfsctl.h"};
		// The set is already in code-point order as written, but it is sorted anyway because
		// binarySearch requires sorted input, and the sort keeps lookups correct if names are
		// added out of order.
		Arrays.sort(temp);
		for (int i = 0; i < obsoleteHeaders.length; i++)
		{
			// A non-negative result means the header is one of the nine filter names. For example,
			// grep.h is printed only if one of the three HeaderFileUtility arrays contains it, and
			// it is printed once for each copy.
			int temp_index = Arrays.binarySearch(temp, obsoleteHeaders[i]);
			if(temp_index >= 0)
				System.out.println(obsoleteHeaders[i]);
		}

	}
	
	
	/**
	 * General utility to determine what is on one list and not on another 
	 * @param list1
	 * @param list2
	 */
	public static void printDifferences(String[] list1, String[] list2, String list1Name, String list2Name)
	{
		// Both arguments are sorted in place, so the caller's arrays are reordered. A null array
		// makes the sort throw before any heading is printed. The two name arguments appear only
		// in the headings.
		Arrays.sort(list1);
		Arrays.sort(list2);
		
		// Print out the files on list 1 and not on list 2	
		System.out.println("The following files are on List: " + list1Name + " but are not on List: " + list2Name);
		// Prints the names in list1 that are missing from list2. A name duplicated in list1 and
		// missing from list2 is printed once per copy. Example: list1 {a.h, b.h} and list2 {b.h,
		// c.h} print a.h here and c.h in the second pass.
		for (int i = 0; i < list1.length; i++)
		{
			int index = Arrays.binarySearch(list2, list1[i]);
			if (index < 0)
			{
				System.out.println(list1[i]);
			}
		}
		
		// Print out the files on list 2 and not on list 1	
		System.out.println("The following files are on List: " + list2Name + " but are not on List: " + list1Name);
		for (int i = 0; i < list2.length; i++)
		{
			// The reverse pass searches list1, which was also sorted above, so both directions
			// depend on the two sorts at the top. A name present in both lists is printed in
			// neither section.
			int index = Arrays.binarySearch(list1, list2[i]);
			if (index < 0)
			{
				System.out.println(list2[i]);
			}
		}

	}
}
