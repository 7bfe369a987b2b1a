/*
 * Answers membership questions about C and C++ header file names by binary-searching fixed string
 * arrays. Each check returns true only when a non-null name exactly matches a stored entry, with
 * case counted. Each public check is a static method that runs Arrays.binarySearch over one or
 * more arrays and turns a non-negative index into true. The only shared mutable state is a private
 * flag that guards a one-time, in-place sort of the private system list, done on the first
 * non-null lookup. The obsolete-header check chains several arrays: a hit in any of three
 * inclusion lists is then cancelled by either of two exclusion lists.
 */
package com.ibm.tpf.ztpf.migration.rules.cpp;

import java.util.Arrays;

/**
 * Holds only static tables and static predicates and keeps no per-instance state, so callers use
 * the methods directly on the class. No method trims, lowercases or strips directories from its
 * argument. String.compareTo, which binarySearch relies on, is exact and case-sensitive, so
 * "STDIO.H" or "include/stdio.h" never matches the stored "stdio.h". Entries that already carry a
 * directory, such as "sys/time.h" in the system list, match only when the caller passes that same
 * prefixed text. The bare "time.h" is a separate entry with its own answer.
 */
public class HeaderFileUtility 
{
	/**
	 * Starts false and is set to true once, by the first non-null lookup in
	 * isFileNameListedAsSystemHeaderFile, which then sorts SYSTEM_HEADER_FILES. The sort never
	 * runs again, so any later change to that array's order would leave lookups unreliable. A null
	 * argument returns before this flag is read, so calls made only with null leave the array in
	 * its declared order.
	 */
	private static boolean systemFilesListSorted = false;

	// Not final: the array is sorted in place on first use
	private static String[] SYSTEM_HEADER_FILES = new String[]
		{"I$Dir.hpp","I$Env.hpp","I$File.hpp","I$Msg.hpp","I$ZF.h","_Ieee754.h",
		 "adata.h","amqcccha.h","amqcciha.h","amqccxha.h","amqrfpha.h",
		 "amqrrcha.h","amqrriha.h","amqrrxha.h","amquscrw.h","amqxdvha.h",
		 "amqxecha.h","amqxeeha.h","ansi.h","asclocal.h","assert.h","bincon.h",
		 "bindas.h","bindns.h","bitype.h","bldtol.h","c$am0sg.h","c$an0nt.h",
		 "c$bk0lc.h","c$bk0rp.h","c$bl0rp.h","c$brkc.h","c$cach.h","c$cbuf.h",
		 "c$ccw1.h","c$cdbg.h","c$cf2e.h","c$cfaa.h","c$cfcb.h","c$cfco.h",
		 "c$cfct.h","c$cfdi.h","c$cfdl.h","c$cfeq.h","c$cflp.h","c$cflr.h",
		 "c$cflt.h","c$cflv.h","c$cfsb.h","c$cfst.h","c$cftt.h","c$cfvb.h",
		 "c$cinfc.h","c$cj6kp.h","c$ck1ke.h","c$ck2sn.h","c$ck9k.h","c$cmqcfc.h",
		 "c$cmqxc.h","c$copy.h","c$cx0ck.h","c$cy1k.h","c$cy3d.h","c$cy7p.h",
		 "c$czx1.h","c$czx2.h","c$dadfq.h","c$dbrm.h","c$dbsac.h","c$dbsdc.h",
		 "c$dctist.h","c$ddsm.h","c$ddtb.h","c$decb.h","c$dgrp.h","c$dmap.h",
		 "c$dpwd.h","c$eb0eb.h","c$fapi.h","c$fbd0.h","c$fbd1.h","c$fbd2.h",
		 "c$fctb.h","c$fer0.h","c$fgn0.h","c$fps0.h","c$fps1.h","c$fps2.h",
		 "c$frg0.h","c$frg1.h","c$fsqu.h","c$ftd0.h","c$ftd1.h","c$fva0.h",
		 "c$globz.h","c$gsut.h","c$help.h","c$ibmhdr.h","c$ic0ck.h","c$icadap.h",
		 "c$iccacb.h","c$iccb.h","c$icdc.h","c$ichutl.h","c$icili.h","c$icmn.h",
		 "c$icnv.h","c$icolr.h","c$icpath.h","c$icracb.h","c$icusda.h","c$idcutl.h",
		 "c$iddm.h","c$iddmeq.h","c$idir.h","c$idirmc.h","c$idsalo.h",
		 "c$idscdr.h","c$idscrp.h","c$idseat.h","c$idsecr.h","c$idseld.h",
		 "c$idselt.h","c$idselv.h","c$idsemr.h","c$idsepd.h","c$idserd.h",
		 "c$idsfrp.h","c$idsicd.h","c$idsicr.h","c$idsihr.h","c$idsinq.h",
		 "c$idsipl.h","c$idskpt.h","c$idsldr.h","c$idsldt.h","c$idslsd.h",
		 "c$idslst.h","c$idsmxp.h","c$idsold.h","c$idspat.h","c$idsprg.h",
		 "c$idspvr.h","c$idssal.h","c$idsuxt.h","c$idsxtp.h","c$iect.h",
		 "c$iedctl.h","c$ifc2.h","c$ifc3.h","c$ifc4.h","c$ifdo.h","c$ifdomc.h",
		 "c$iflddf.h","c$ihctcb.h","c$ilvl.h","c$imer.h","c$imermc.h","c$imqt.h",
		 "c$ipbt.h","c$ipli.h","c$iptbl.h","c$irc1df.h","c$irc2df.h","c$irdicb.h",
		 "c$isccdt.h","c$iscfdt.h","c$iscipt.h","c$isclnt.h","c$isddcb.h",
		 "c$isiucv.h","c$ismtcb.h","c$isql.h","c$isqlmc.h","c$isrtbk.h",
		 "c$istpcb.h","c$itpicb.h","c$itrtbl.h","c$ituutl.h","c$kptpat.h",
		 "c$lmap.h","c$lupd.h","c$mesg.h","c$mfst.h","c$mi0mi.h","c$miob.h",
		 "c$mk0ck.h","c$mqcd.h","c$mqcp.h","c$mqdc.h","c$mqevt.h","c$mqmg.h",
		 "c$mqmi.h","c$mqpc.h","c$mqpr.h","c$mqrm.h","c$mqs.h","c$mqtr.h",
		 "c$ms0at.h","c$ms0ut.h","c$msct.h","c$nrnt.h","c$pi1dt.h",
		 "c$pnl.h","c$prml.h","c$proc.h","c$prog.h","c$psfb.h","c$pwgr.h",
		 "c$rc0pl.h","c$recoup.h","c$rhtb.h","c$rmxeq.h","c$rv1vt.h",
		 "c$si3ct.h","c$snmp.h","c$sonf.h","c$spif.h","c$sqlca.h","c$sqlda.h",
		 "c$srck1p.h","c$srhh1p.h","c$stck.h","c$std8.h","c$stdhd.h",
		 "c$sthr.h","c$syseq.h","c$systc.h","c$sysug.h","c$tar0.h","c$tdat.h",
		 "c$term.h","c$tgdt.h","c$tglb.h","c$thex.h","c$thgl.h","c$tmcr.h",
		 "c$to2.h","c$to2b.h","c$to2m.h","c$to2r.h","c$tpldr.h","c$tpxd.h",
		 "c$trmeq.h","c$uatbc.h","c$ucnfeq.h","c$udeq.h","c$udgs.h",
		 "c$uprs.h","c$vfac.h","c$wtue.h","c_soap.h","cbenum.h","cbnode.h",
		 "cdefs.h","cenvir.h","cl1047.h","cl500.h","claw.h","cmqc.h",
		 "cmqxc.h","cobolbas.h","codestbh.h","coibm.h","collate.h","ctca.h",
		 "ctest.h","ctool.h","ctype.h","ctypel.h","dcemvs.h","decimal.h",
		 "dirent.h","dll.h","epdcbd.h","epdccn.h","epdcpd.h","epdcss.h",
		 "err.h","errno.h","evlib.h","evlibp.h","exlocal.h","extern.h",
		 "fcntl.h","features.h","float.h","fnmatch.h","format.h","fstream.h",
		 "ftp.h","fts.h","generic.h","globb.h","grp.h","i$argv.h","i$back.h",
		 "i$breq.h","i$cach.h","i$call.h","i$cdm0.h","i$cfch.h","i$cmds.h",
		 "i$cp1.h","i$ctal.h","i$dd1.h","i$dd2.h","i$decb.h","i$dgrp.h",
		 "i$dlok.h","i$dpwd.h","i$dscr.h","i$ecb3.h","i$fdes.h","i$filt.h",
		 "i$find.h","i$fsct.h","i$fsdd.h","i$fslk.h","i$fsqu.h","i$glue.h",
		 "i$grp.h","i$gulp.h","i$hex.h","i$icsf.h","i$iphd.h","i$kptr.h",
		 "i$lerr.h","i$link.h","i$lmap.h","i$ls.h","i$make.h","i$matp.h",
		 "i$mqrt.h","i$mscb.h","i$netd.h","i$node.h","i$npdd.h","i$nsdb.h",
		 "i$opfd.h","i$part.h","i$path.h","i$pgdf.h","i$poll.h","i$prse.h",
		 "i$ps.h","i$psxl.h","i$pwbl.h","i$pwgr.h","i$rart.h","i$rccr.h",
		 "i$recp.h","i$rsct.h","i$rtpb.h","i$sed.h","i$sfct.h","i$sh00.h",
		 "i$sh01.h","i$sh02.h","i$sh04.h","i$sh05.h","i$sh06.h","i$sh07.h",
		 "i$sh08.h","i$sh09.h","i$sh10.h","i$sh11.h","i$sh12.h","i$sh13.h",
		 "i$sh15.h","i$sh16.h","i$sh17.h","i$sh18.h","i$sh19.h","i$sh20.h",
		 "i$sh22.h","i$sh23.h","i$sh24.h","i$sh25.h","i$shm.h","i$snmp.h",
		 "i$syml.hpp","i$tcpc.h","i$tcpn.h","i$tdat.h","i$tenv.h","i$tmcr.h",
		 "i$tr.h","i$tran.h","i$treq.h","i$tres.h","i$trth.h","i$tsob.h",
		 "i$tsrc.h","i$udbg.h","i$udcl.hpp","i$udpr.hpp","i$udyc.h","i$umac.h",
		 "i$wait.h","i$zero.h","i0string.hpp","i0string.inl","iapp.hpp","ibapis.h",
		 "ibase.hpp","ibhand.h","ibhandle.hpp","ibhandle.inl","ibscan.h","ibtext.h",
		 "ibuffer.hpp","ibuffer.inl","ibuffern.inl","icconst.h","icconsta.h","icmp.h",
		 "iconv.h","icpacf.h","icryp.h","idate.hpp","idate.inl","idbcsbuf.hpp",
		 "idbcsbuf.inl","idecfunc.hpp","idecima2.inl","idecimal.hpp","idecimal.inl",
		 "ievtdata.hpp","ievtdata.inl","iexcbase.hpp","iexcept.hpp","iexec.h",
		 "ifork.h","imprintf.h","imsgtext.hpp","inotifev.hpp","inotifev.inl",
		 "inotify.hpp","iobservr.hpp","iobslist.hpp","ioctl.h","iomanip.h",
		 "iostream.h","ip.h","ipc.h","irefcnt.hpp","ireslock.hpp","ireslock.inl",
		 "irtllock.h","istdntfy.hpp","istparse.hpp","istrenum.hpp","istring.hpp",
		 "istring.inl","istrtest.hpp","istrtest.inl","isynonym.hpp","ithread.hpp",
		 "ithread.inl","itime.hpp","itime.inl","itmstamp.hpp","itmstamp.inl",
		 "itrace.hpp","itrace.inl","iudbg.h","iudbkp.hpp","iudcls.hpp","iudcv.hpp",
		 "iuddef.h","iuddi.hpp","iudenu.h","iudpo.hpp","iudpr.hpp","iudstk.hpp","iudstr.h",
		 "iudsym.hpp","iudtem.hpp","iudtr.h","iudtyp.h","iudux.h","iudyc.h","ivbase.hpp",
		 "langinfo.h","lc_core.h","ldrall.h","libih.h","limits.h","localdef.h","locale.h",
		 "math.h","mman.h","modes.h","monetary.h","mount.h","mphdr.h","mpsipcc.h","namcom.h",
		 "namei.h","nameser.h","netdb.h","new.h","nl_types.h","nldtci.h","nldtif.h","param.h",
		 "piutr.h","plfapi.h","poll.h","portaf.h","portbf.h","pthdex.h","pwd.h","queue.h","regex.h",
		 "regexp.h","resdbg.h","resolv.h","reusable.h","rpcxstub.h","setjmp.h","shm.h","signal.h",
		 "socket.h","stat.h","stdarg.h","stddef.h","stdefs.h","stdint.h","stdio.h","stdiostream.h",
		 "stdlib.h","stream.h","string.h","strings.h","strstream.h","sysapi.h","sysdef.h","sysgtime.h",
		 "syslimit.h","syslog.h","sysmacro.h","systime.h","tca.h","telnet.h","terminate.h","time.h",
		 "timeinc.h","tpf_mail.h","tpfapi.h","tpfar.h","tpfarapi.h","tpfctype.h","tpfeq.h","tpferrno.h",
		 "tpffloat.h","tpfglbl.h","tpfio.h","tpflimit.h","tpflink.h","tpflocal.h","tpfmail.h","tpfmaild.h",
		 "tpfmap.h","tpfmath.h","tpfmcsll.h","tpfparft.h","tpfparse.h","tpfregs.h","tpfstarg.h",
		 "tpfstdef.h","tpfstdio.h","tpfstdlb.h","tpfstrng.h","tpftape.h","tpftime.h",
		 "tpftuu.h","tppc.h","types.h","ucred.h","udp.h","uheap.h","uio.h","unistd.h","utime.h",
		 "utmp.h","varargs.h","variant.h","vnode.h","wait.h","wchar.h",
		 "wcstr.h","wctype.h","xa.h","zimag.h","zimageq.h","zimagmc.h",
		 "zimagmsg.h","ztpld.h",
		 "assert.h","codesets.h","cpconver.h",
		 "csmgmt.h","dce.h",
		 "dceerror.h","dcemsg.h","dcemsgmsg.h","dcerpcmsg.h","dcerpcsvc.h",
		 "dcesvc.h","dcesvcmacro.h","dcesvcmsg.h","dlltypes.h","idlbase.h",
		 "idlddefs.h","idles.h","iovector.h","lbase.h","marshall.h",
		 "nbase.h","ncastat.h","ndrold.h","ndrrep.h","ndrtypes.h",
		 "rpc.h","rpcbase.h","rpcexc.h","rpcpvt.h",
		 "rpctypes.h","rpcxdl.h","service.h",
		 "stubbase.h","twr.h","uuid.h","list.h",
		 "abnd.h","abnd.include","alloc.include","alloc24.h",
		 "alloc24.include","amqcfita.h","ansi.include","api370.h",
		 "asastate.h","asastate.include","blogtbl.include",
		 "c$mcfita.h","c$mqccha.h","c$mqciha.h","c$mqcsha.h","c$mqcxha.h",
		 "c$mqdvha.h","c$mqecha.h","c$mqeeha.h","c$mqexta.h","c$mqfita.h",
		 "c$mqfpha.h","c$mqpmha.h","c$mqrcha.h","c$mqriha.h","c$mqrxha.h",
		 "c$mqscd.h","c$mqstha.h","c$mqtrhn.h","c$mqtrhp.h",
		 "c$mqtxhw.h","c$mquuha.h","c$mqxxha.h","c$mrfita.h","c370def.h",
		 "c370fscb.h","c370fst.h","c370list.h","c370lopt.h",
		 "c370opcm.h","c370opt.h","c370optd.h","c370optf.h",
		 "c370optg.h","c370opti.h","c370optp.h","c370runt.h",
		 "c370str.h","catalog.h","cbc370mh.h","cbccomm.h","cbccomm.include",
		 "cbcdlint.h","cbcdlmgr.h","cbcglob.h","cbcnvar.h","cbcnvatc.h",
		 "cbcxdcb.h","cbcxglb.h","cbcxpdsm.h","cbcxtch.h","cbcyvatc.h",
		 "ccb.h","ccb.include","cdtor.h","cdtor.include",
		 "ceemath.include","ceexqll.h","cfidbg.h","cfidbg.include",
		 "chksig.h","chksig.include","cinit.h","cinit.include",
		 "cintstor.h","cintstor.include","clock.include","clockinc.h","cmsproto.h",
		 "cmsproto.include","cn.h","cnasgsm.h","cnassm.h","cnassoc.h","cnbind.h",
		 "cncall.h","cnclsm.h","cncthd.h","cnfbuf.h","cnfprt.h","cnid.h","cnmgmt.h",
		 "cnmlog.h","cnnet.h","cnp.h","cnpkt.h","cnprid.h","cnprobe.h","cnras.h",
		 "cnrcvr.h","cnsm.h","cnxfer.h","collateh.h","collates.h","collates.include",
		 "com.h","comauth.h","comcthd.h","comenv.h","comfprt.h","comftrs.h","comfwd.h",
		 "cominit.h","cominitp.h","comld128.h","commlog.h","commonp.h","commsg.h","comnaf.h",
		 "comnetp.h","comp.h","comprid.h","comprobe.h","comprod.h","comprot.h","comras.h",
		 "comsoc.h","comsocs.h","comtwe.h","comtwf.h","comtwr.h","csmlog.h","csprid.h",
		 "csprobe.h","csras.h","css.h","ctable.h","ctable.include","ctable16.h",
		 "ctcainc.h","ctcalcl.h","cthalr.h","cthasr.h","cthatt.h","cthcfg.h",
		 "cthcma.h","cthctx.h","cthcvd.h","cthcvs.h","cthdbg.h","cthdef.h","cthdfr.h",
		 "cthdsp.h","ctherr.h","cthexc.h","cthhan.h","cthhst.h","cthier.h","cthint.h",
		 "cthkrn.h","cthmsg.h","cthmut.h","cthone.h","cthque.h","cthsem.h","cthseq.h",
		 "cthsig.h","cthsmp.h","cthstk.h","cthtcb.h","cthtcd.h","cththr.h","cthtim.h",
		 "cthutl.h","cthvm.h","ctpdc.h","ctpdcxx.h","ctpdmach.h","ctxeertl.h","ctypel.include",
		 "ctypelin.h","ctypex4.include","cutmsgid.h","cvt.h","cvtpvt.h",
		 "cwc370.h","cxcast.h","cxdemang.h","cxerr.h","cxformat.h","cxglobal.h","cxmangle.h",
		 "cxmemory.h","cxreg.h","cxregfun.h","cxscope.h","cxstack.h","cxtree.h",
		 "cxtypes.h","cxupdate.h","cxutil1.h","cxxalias.h","cxxb370.h","cxxb370d.h",
		 "cxxb370o.h","cxxbcubd.h","cxxbcube.h","cxxbcubo.h","cxxbit.h","cxxbos2.h",
		 "cxxbos2d.h","cxxbos2o.h","cxxbox.h","cxxbrs.h","cxxbsym.h","cxxbsys.h",
		 "cxxbtobe.h","cxxchain.h","cxxcntr.h","cxxcr.h","cxxcrt.h","cxxcurs.h",
		 "cxxdbgv.h","cxxdebug.h","cxxdecl.h","cxxdecl1.h","cxxdefs.h","cxxdyna.h",
		 "cxxdyna1.h","cxxebcdi.h","cxxerr.h","cxxeval.h","cxxevale.h","cxxexcp.h",
		 "cxxexpr.h","cxxexpr1.h","cxxfile.h","cxxgen.h","cxxglob.h","cxxglobs.h",
		 "cxxgsym.h","cxxh370.h","cxxh370d.h","cxxh370o.h","cxxhandl.h","cxxhost.h",
		 "cxxhsys.h","cxxilept.h","cxxiobs.h","cxxisdcl.h","cxxisstm.h","cxxissym.h",
		 "cxxistyp.h","cxxlink.h","cxxlist.h","cxxllist.h","cxxlocn.h","cxxmacio.h",
		 "cxxmacp.h","cxxmap.h","cxxmem.h","cxxmsgid.h","cxxobj.h","cxxod.h","cxxoptn.h",
		 "cxxpars.h","cxxpch.h","cxxset.h","cxxsit.h","cxxsom.h","cxxsrc.h","cxxstmt.h",
		 "cxxswap.h","cxxsymb.h","cxxsys.h","cxxsysf.h","cxxt370.h","cxxt370d.h",
		 "cxxt370o.h","cxxt400.h","cxxt400d.h","cxxt400o.h","cxxtaix.h","cxxtaixd.h",
		 "cxxtaixo.h","cxxtargb.h","cxxtargs.h","cxxtbl.h","cxxtcov.h","cxxtext.h",
		 "cxxtinfo.h","cxxtmac.h","cxxtobed.h","cxxtobeo.h","cxxtok.h","cxxtos2.h",
		 "cxxtos2d.h","cxxtos2o.h","cxxtsys.h","cxxtxtid.h","cxxtype.h","cxxuc64.h",
		 "cxxvtf.h","cxxwcmn.h","cxxwcode.h","cxxwmac.h","cxxxref.h","czmsg370.h",
		 "cztxt370.h","dbcs.h","dbcs.include","dbfmt2.include","dcb.include","dg.h","dgcall.h",
		 "dgcallhp.h","dgccall.h","dgccallt.h","dgcct.h","dgclsn.h","dgexec.h","dgfprt.h",
		 "dgfwd.h","dgglob.h","dghnd.h","dgmlog.h","dgmsg.h","dgpkt.h","dgprid.h","dgprobe.h",
		 "dgras.h","dgrq.h","dgscall.h","dgsct.h","dgslive.h","dgslsn.h","dgsoc.h","dgutl.h",
		 "dgxq.h","dllcb.h","dofmt2.include","dofmto.include","dofmto1.include",
		 "dowidefm.include","dscb.h","dscb.include","edchalt.h","edchlsid.h",
		 "edchmsid.h","edchmssv.h","edcidss.h","edckabor.h","edckabor.include",
		 "edckclih.h","edckclih.include","edckexc.h","edckexc.include","edckeye.h",
		 "edckeye.include","edckio.h","edckio.include","edcklcl.h","edckpb.h",
		 "edckpb.include","edcktb.h","edcktb.include","edcktcic.h","edcktcic.include",
		 "edcktdio.h","edcktdio.include","edcktrp.h","edcktrp.include","edclwaih.h",
		 "edcmsgs.h","edcncus.h","edcnsem.h","edcnstt.h","edcnstt4.h","edcnvar.h",
		 "edcnvatc.h","edcoftm.h","edcoftm.include","edcyapi.h","edcyapi.include",
		 "edcyapi4.h","edcyapie.h","edcyapie.include","edcyasgn.h","edcyblk.h",
		 "edcyblk.include","edcybmr.h","edcybmr.include","edcycbt.h","edcycbt.include",
		 "edcycee.h","edcycee.include","edcycom.h","edcycons.h","edcycsd.h","edcycsd.include",
		 "edcyctd.h","edcyctd.include","edcycus.h","edcycus.include","edcycxvc.h",
		 "edcydasm.include","edcydcl.h","edcydsa.h","edcydsa.include","edcydump.h",
		 "edcyeval.h","edcyexp.h","edcyexsc.h","edcyglob.h","edcyglob.include",
		 "edcylibh.h","edcylibh.include","edcylist.h","edcylvlc.h","edcyppa.h",
		 "edcyppa.include","edcyres.h","edcysem.h","edcystm.h","edcystm.include",
		 "edcysto.h","edcysto.include","edcysym.h","edcysym.include","edcytog.h",
		 "edcytog.include","edcytype.h","edcytype.include","edcyutil.h","edcyvar.h",
		 "edcyvatc.h","edczcib.h","edczcib.include","edczkdbh.h","edczkdbh.include",
		 "emsg.h","emsg.include","epdcbd.include","epdccn.include","epdcpd.include",
		 "epdcss.include","eqacrt.h","eqacrtcd.h","eqacrtd.h","eqacrtdf.h",
		 "eqacrtf.h","eqacrtid.h","eqacrtn.h","eqacrtq.h","eqacrtr.h","eqacrtsd.h",
		 "eqacrtt.h","eqacrttd.h","eqacrtu1.h","eqacrtu2.h","eqacrty.h",
		 "eqacrtz.h","eqaglbl.h","erfprt.h","err.h","err.include",
		 "excepth.h","exlocal.include","exlocalx.h","fcb.h","fcb.include",
		 "fcbchain.h","fcbchain.include","fdlibm.include","fecb.h","fecb.include",
		 "fetch.h","fetch.include","fetch3.h","fileprse.h","fileprse.include",
		 "format.include","formath.h","hcs.h","hcs.include","hfsfpos.h","hfsfpos.include",
		 "hfsfsce.h","hfsfsce.include","hfsio.h","hfsproto.h","hfsproto.include","host.h",
		 "host.include","host_low.h","host_low.include","i$cszs.h","i$rpc.h",
		 "i$rpcm.h","i$rpcn.h","i$rpcs.h","i$tftp.h","i$thrd.h","i754cons.include",
		 "i754cvai.include","i754cvci.include","i932_300.h","i932_300.include",
		 "iabend.h","iabend.include","iconvP.h","iconvlib.include","iconvp.include",
		 "iconvtab.h","iconvtab.include","idcb.h","idlfprt.h","idlmlog.h",
		 "idlmsg.h","idlprid.h","idlprobe.h","idlras.h","idofmto.h","idofmto1.h",
		 "ieantc.h","ieeemd.h","iepdc.h","ilcattr.h","ilcbcrel.h","ilcclinh.h",
		 "ilcclsdt.h","ilccmpun.h","ilccutil.h","ilcdttyp.h","ilcdxprs.h","ilcecinf.h",
		 "ilceverr.h","ilcfcrel.h","ilcfrndf.h","ilcgncls.h","ilcmeth.h","ilcncara.h",
		 "ilcnccla.h","ilcncptr.h","ilcncsca.h","ilcncstr.h","ilcrtcal.h","ilcrtcax.h",
		 "ilcrtpro.h","ilcrtsp.h","ilcrtsrv.h","ilcscope.h","ilcscopl.h","ilcsym.h",
		 "ilctpnod.h","ilcxpevl.h","ilcxpntf.h","ilcxpr.h","ilcxprtp.h","ilcxprvl.h",
		 "ilcxpsr1.h","ilcxpsr2.h","ilcxpsrv.h","ims.h","intercpt.h",
		 "intercpt.include","io.h","iopeg.h","iopeg.include","ioproto.h","ipmlog.h",
		 "ipnaf.h","ipprid.h","ipprobe.h","jfcb.h","jfcb.include","lccattr.h",
		 "lccbcrel.h","lccclinh.h","lccclptr.h","lccclsar.h","lccclsca.h",
		 "lccclscl.h","lccclsdt.h","lccclsif.h","lccclstr.h","lcccmpun.h","lccdatyp.h",
		 "lccdxprr.h","lccecinf.h","lccevglb.h","lccfcrel.h","lccflinc.h","lccfrndf.h",
		 "lccglobs.h","lccgncls.h","lccmeth.h","lccscope.h","lccscopl.h","lccsloc.h",
		 "lccsrcfl.h","lccsym.h","lcctype.h","lccxpevl.h","lccxpint.h","lccxpr.h",
		 "lccxpres.h","lccxprtp.h","lccxsloc.h","le_cwi.include","le_msg_o.include",
		 "leawi.h","leawios.h","leawios.include","lfinfo.h","lfinfo.include","libopts.h",
		 "libopts.include","llmd.h","loctypes.h","loctypes.include","lsysdep.h",
		 "mathlib.h","mathlib.include","mbcs.h","mbcs.include","memory.h",
		 "method.h","method.include","mfcb.h","mgmtp.h","mgtmlog.h","mgtprid.h",
		 "mgtprobe.h","mgtras.h","misc.h","misc.include","month.h",
		 "month.include","msgimpl.h","mvsplat.h","ndrglob.h","ndrmi.h","ndrp.h",
		 "ndrui.h","newsys.h","ocb.h","oldfcb.h","open.h",
		 "open.include","opragma.include","oxfrm.include","patlocal.h",
		 "patlocal.include","pdstream.h","ppa.h","ppa.include","ppamac.h","ppas400.h",
		 "ppassert.h","ppcdir.h","ppcond.h","ppdic.h","ppeconst.h","ppecoord.h",
		 "ppeefunc.h","ppeifunc.h","ppemac.h","ppeoptn.h","ppestrng.h","ppetoken.h",
		 "ppetypes.h","ppexport.h","ppfscan.h","ppglob.h","ppierror.h","ppimacro.h",
		 "ppimport.h","ppio.h","ppitoken.h","ppitypes.h","pplcon.h","pplsrv.h","ppmac.h",
		 "ppmacros.h","ppoptn.h","pppcomp.h","pppretok.h","ppps2.h","pprs6000.h","pps370.h",
		 "ppstats.h","ppstor.h","ppsun.h","ppsysio.h","ppsysv.h","pptkncvt.h","pptknize.h",
		 "pptoken.h","pthread.h","pthread4.h","putc.h","putc.include","quad.h","rdrcmpun.h",
		 "rdrdbsec.h","rdrdbtyp.h","rdrdmang.h","rdrdttbl.h","rdrevglb.h","rdrglobs.h",
		 "rdrintf.h","rdrmod.h","rdrmrdr.h","rdrndcu.h","rdromrdr.h","rdrsym.h","rdrsymnt.h",
		 "rdrtpnty.h","rdrxmrdr.h","regcmp.include","reglocal.h","reglocal.include",
		 "rglobal.h","rlxcobol.h","rlxcvrt.h","rpcclock.h","rpcdbg.h","rpcerr.h",
		 "rpcfork.h","rpclist.h","rpclog.h","rpcmem.h","rpcmlog.h","rpcmsg.h",
		 "rpcmutex.h","rpcpm.h","rpcprid.h","rpcprobe.h","rpcrand.h","rpcras.h",
		 "rpcsvc.h","rpctimer.h","rtcompm.h","rtmlog.h","rtpm.h","rtpmm.h",
		 "rtpmo.h","rtprid.h","rtprobe.h","sig.h","sig.include","statfcb.h",
		 "statfcb.include","stdlibh.h","stdlibh.include","stdlibl.h","stdlibl.include",
		 "svc.h","syscalls.include","sysconf.h","sysdef.include","sysio.h",
		 "sysloc.h","sysloc.include","system.h","system.include",
		 "systime.include","systimeh.h","tcainc.h","tftp.h","timeinc.include",
		 "timeinci.h","timel.h","timel.include","twrmlog.h","twrp.h","twrprid.h",
		 "twrprobe.h","u_ucs_cv.include","uc_conv.include","uc_convp.include",
		 "uconv.include","ucstbl.include","ucstypes.include","uidprid.h",
		 "uidprobe.h","uidras.h","unres.h","utility.h","uuidmvs.h","uuidp.h",
		 "wchar93.include","wcode.h","wcode22.h","wcode370.h","wcval.h",
		 "wcval.include","winfo.h","winfo370.h","xdbg.h","xdbg.include","z.h",
		 "zdump.h",
		 "conv.h","convc.h","csrc.h","dcelibmsg.h","dcepltmsg.h","dcepltsvc.h",
		 "dcerdlmsg.h","dcerpcmac.h","dceutils.h","ep.h","ibmdce.h","mgmt.h",
		 "plttest.h","sysuuid.h","debug.h","mvsdelta.h","mvsevc.h","mvsinc.h",
		 "pragma.h","ctvmsgid.h","ctvmsgsv.h","ctvtxtid.h","ifaedc.h","profiler.h",
		 "csvinfo.h","cu.h","dataspac.h","events.h","function.h","klass.h","module.h",
		 "proffunc.hpp","tfunc.h","thread.h","asmoffs.hpp","function.hpp","misc.hpp",
		 "module.hpp","profint.h","profint.hpp","thread.hpp",
		 "dbgerr.h","iosgtmsg.h","iosinit.h","iostream.h",
		 "irtllock.h","libc.h","osfcn.h","streamdefs.h",
		// OpenSSL
		 "asn1.h","bio.h","blowfish.h","bn.h","buffer.h","cast.h","comp.h",
		 "crypto.h","des.h","dh.h","dsa.h","e_os2.h","evp.h","lhash.h","md2.h",
		 "md4.h","md5.h","mdc2.h","obj_mac.h","objects.h","opensslconf.h",
		 "opensslv.h","pem.h","pem2.h","pkcs7.h","rand.h","rc2.h","rc4.h",
		 "ripemd.h","rsa.h","safestack.h","sha.h","ssl.h","ssl2.h","ssl23.h",
		 "ssl3.h","stack.h","symhacks.h","tls1.h","x509.h","x509_vfy.h",
		 "cdefs.h","errno.h","file.h","filio.h","ioccom.h","ioctl.h","ipc.h","lock.h",
		 "mman.h","modes.h","mount.h","msg.h","param.h","queue.h","resource.h","sem.h",
		 "shm.h","signal.h","socket.h","sockio.h","stat.h","sys_time.h",
		 "syslimit.h","syslimits.h","time.h","ttycom.h","types.h","ucred.h",
		 "uio.h","un.h","unistd.h","utime.h","wait.h",
		 "I_Dir.hpp","I_Env.hpp","I_File.hpp","I_ZF.h","_Ieee754.h","adata.h","amqcccha.h",
		 "amqcciha.h","amqccxha.h","amqrfpha.h","amqrrcha.h","amqrriha.h","amqrrxha.h","amquscrw.h",
		 "amqxdvha.h","amqxecha.h","amqxeeha.h","asclocal.h","bincon.h","bindas.h","bindns.h","bldtol.h",
		 "c_am0sg.h","c_an0nt.h","c_bk0lc.h","c_bk0rp.h","c_bl0rp.h","c_brkc.h","c_cach.h","c_cbuf.h",
		 "c_ccw1.h","c_cdbg.h","c_cf2e.h","c_cfaa.h","c_cfcb.h","c_cfco.h","c_cfct.h","c_cfdi.h",
		 "c_cfdl.h","c_cfeq.h","c_cflp.h","c_cflr.h","c_cflt.h","c_cflv.h","c_cfsb.h","c_cfst.h","c_cftt.h",
		 "c_cfvb.h","c_cinfc.h","c_cj6kp.h","c_ck1ke.h","c_ck2sn.h","c_ck9k.h","c_cmqcfc.h","c_cmqxc.h",
		 "c_copy.h","c_cx0ck.h","c_cy1k.h","c_cy3d.h","c_cy7p.h","c_czx1.h","c_czx2.h","c_dadfq.h","c_dbrm.h",
		 "c_dbsac.h","c_dbsdc.h","c_dctist.h","c_ddsm.h","c_decb.h","c_dmap.h","c_eb0eb.h","c_fapi.h","c_fbd0.h",
		 "c_fbd1.h","c_fbd2.h","c_fctb.h","c_fer0.h","c_fgn0.h","c_fps0.h","c_fps1.h","c_fps2.h","c_frg0.h",
		 "c_frg1.h","c_fsqu.h","c_ftd0.h","c_ftd1.h","c_fva0.h","c_globz.h","c_help.h","c_ibmhdr.h","c_ic0ck.h",
		 "c_iccacb.h","c_iccb.h","c_icdc.h","c_ichutl.h","c_icili.h","c_icmn.h","c_icnv.h","c_icolr.h",
		 "c_icracb.h","c_icusda.h","c_idcutl.h","c_iddm.h","c_iddmeq.h","c_idir.h","c_idirmc.h","c_idsalo.h",
		 "c_idscdr.h","c_idscrp.h","c_idseat.h","c_idsecr.h","c_idseld.h","c_idselt.h","c_idselv.h","c_idsemr.h",
		 "c_idsepd.h","c_idserd.h","c_idsfrp.h","c_idsicd.h","c_idsicr.h","c_idsihr.h","c_idsinq.h","c_idsipl.h",
		 "c_idskpt.h","c_idsldr.h","c_idsldt.h","c_idslsd.h","c_idslst.h","c_idsmxp.h","c_idsold.h","c_idspat.h",
		 "c_idsprg.h","c_idspvr.h","c_idssal.h","c_idsuxt.h","c_idsxtp.h","c_iect.h","c_iedctl.h","c_ifc2.h",
		 "c_ifc3.h","c_ifc4.h","c_ifdo.h","c_ifdomc.h","c_ihctcb.h","c_ilvl.h","c_imer.h","c_imermc.h",
		 "c_imqt.h","c_ipbt.h","c_ipli.h","c_iptbl.h","c_irc0df.h","c_irc1df.h","c_irc2df.h","c_irdicb.h",
		 "c_isddcb.h","c_ismtcb.h","c_isql.h","c_isqlmc.h","c_isrtbk.h","c_istpcb.h","c_itpicb.h","c_ituutl.h",
		 "c_kptpat.h","c_lmap.h","c_lupd.h","c_mesg.h","c_mfst.h","c_mi0mi.h","c_miob.h","c_mk0ck.h","c_mqcd.h",
		 "c_mqcp.h","c_mqdc.h","c_mqevt.h","c_mqmg.h","c_mqmi.h","c_mqpc.h","c_mqpr.h","c_mqrm.h","c_mqs.h",
		 "c_mqtr.h","c_ms0at.h","c_ms0ut.h","c_msct.h","c_node.h","c_pi1dt.h","c_pnl.h","c_prml.h","c_proc.h",
		 "c_prog.h","c_psfb.h","c_rc0pl.h","c_recoup.h","c_rhtb.h","c_rmxeq.h","c_rv1vt.h","c_si3ct.h","c_snmp.h",
		 "c_soap.h","c_sonf.h","c_spif.h","c_sqlca.h","c_sqlda.h","c_srck1p.h","c_srhh1p.h","c_stck.h","c_std8.h",
		 "c_stdhd.h","c_syseq.h","c_systc.h","c_sysug.h","c_tar0.h","c_tdat.h","c_term.h","c_tgdt.h","c_tglb.h",
		 "c_thex.h","c_thgl.h","c_tmcr.h","c_to2.h","c_to2b.h","c_to2m.h","c_to2r.h","c_tpldr.h","c_tpxd.h",
		 "c_trmeq.h","c_uatbc.h","c_ucnfeq.h","c_udgs.h","c_uprs.h","c_vfac.h","c_wtue.h","c_xsd.h","cbenum.h",
		 "cbnode.h","cenvir.h","cl1047.h","cl500.h","cmpswp.h","cmqc.h","cmqxc.h","cobolbas.h","codestbh.h",
		 "coibm.h","ctest.h","ctool.h","dcemvs.h","decimal.h","dll.h","evlib.h","evlibp.h","generic.h","globb.h",
		 "i_argv.h","i_back.h","i_cach.h","i_cdm0.h","i_cfch.h","i_cmds.h","i_cxap.h","i_decb.h","i_dgrp.h",
		 "i_dlok.h","i_dpwd.h","i_dscr.h","i_ecb3.h","i_fdes.h","i_filt.h","i_fsct.h","i_fsdd.h","i_fslk.h",
		 "i_fsqu.h","i_grp.h","i_hex.h","i_icsf.h","i_iphd.h","i_kptr.h","i_link.h","i_lmap.h","i_make.h",
		 "i_matp.h","i_mqrt.h","i_mscb.h","i_netd.h","i_node.h","i_npdd.h","i_nsdb.h","i_opfd.h","i_part.h","i_pgdf.h",
		 "i_poll.h","i_prse.h","i_psxl.h","i_pwbl.h","i_pwgr.h","i_rart.h","i_rccr.h","i_recp.h","i_rsct.h",
		 "i_rtpb.h","i_sed.h","i_sfct.h","i_sh00.h","i_sh01.h","i_sh02.h","i_sh04.h","i_sh05.h","i_sh06.h",
		 "i_sh07.h","i_sh08.h","i_sh09.h","i_sh10.h","i_sh11.h","i_sh12.h","i_sh13.h","i_sh15.h","i_sh16.h",
		 "i_sh17.h","i_sh18.h","i_sh19.h","i_sh20.h","i_sh22.h","i_sh23.h","i_sh24.h","i_sh25.h","i_shm.h",
		 "i_snmp.h","i_tcpc.h","i_tcpn.h","i_tenv.h","i_tmcr.h","i_tr.h","i_tran.h","i_treq.h","i_tres.h","i_trth.h",
		 "i_umac.h","i_wait.h","i_zero.h","ibapis.h","ibhand.h","ibscan.h","ibtext.h","icconst.h","icconsta.h",
		 "icxcs.h","ip.h","iudbg.h","iudbkp.hpp","iudcls.hpp","iuddef.h","iuddi.hpp","iudenu.h","iudpo.hpp",
		 "iudpr.hpp","iudstk.hpp","iudstr.h","iudsym.hpp","iudtem.hpp","iudtr.h","iudtyp.h","iudyc.h",
		 "ldrall.h","libih.h","matrices.h","mphdr.h","mpsipcc.h","namcom.h","nldtci.h","nldtif.h","piutr.h",
		 "plfapi.h","portaf.h","portbf.h","pthdex.h","resdbg.h","reusable.h","rpcxstub.h","sqlsystm.h",
		 "stdefs.h","sysapi.h","sysdef.h","telnet.h","tpf_mail.h","tpfapi.h","tpfar.h","tpfarapi.h","tpfeq.h",
		 "tpfglbl.h","tpfio.h","tpfmail.h","tpfmaild.h","tpfmap.h","tpfmcsll.h","tpfparft.h","tpfparse.h","tpfregs.h",
		 "tpftape.h","tpftuu.h","tppc.h","uheap.h","varargs.h","variant.h","vnode.h","wcstr.h","xa.h","zimag.h",
		 "zimageq.h","zimagmc.h","zimagmsg.h","ztpld.h",
		// XML4C
		 "DOM.hpp","DOMString.hpp","DOM_Attr.hpp","DOM_CDATASection.hpp","DOM_CharacterData.hpp",
		 "DOM_Comment.hpp","DOM_DOMException.hpp","DOM_DOMImplementation.hpp","DOM_Document.hpp",
		 "DOM_DocumentFragment.hpp","DOM_DocumentType.hpp","DOM_Element.hpp","DOM_Entity.hpp",
		 "DOM_EntityReference.hpp","DOM_NamedNodeMap.hpp","DOM_Node.hpp","DOM_NodeFilter.hpp",
		 "DOM_NodeIterator.hpp","DOM_NodeList.hpp","DOM_Notation.hpp","DOM_ProcessingInstruction.hpp",
		 "DOM_Range.hpp","DOM_RangeException.hpp","DOM_Text.hpp","DOM_TreeWalker.hpp","DOM_XMLDecl.hpp",
		 "DomMemDebug.hpp","LocalFileInputSource.hpp","MemBufInputSource.hpp","StdInInputSource.hpp",
		 "URLInputSource.hpp","XMLAttDef.hpp","XMLAttDefList.hpp","XMLAttr.hpp","XMLBuffer.hpp",
		 "XMLBufferMgr.hpp","XMLContentModel.hpp","XMLDocumentHandler.hpp","XMLElementDecl.hpp",
		 "XMLEntityDecl.hpp","XMLEntityHandler.hpp","XMLErrorCodes.hpp","XMLErrorReporter.hpp",
		 "XMLFormatter.hpp","XMLNotationDecl.hpp","XMLPScanToken.hpp","XMLRecognizer.hpp","XMLRefInfo.hpp",
		 "XMLValidator.hpp","XMLValidityCodes.hpp",
		 "IDCasts.hpp","IDChildNode.hpp","IDDeepNodeListPool.c","IDDeepNodeListPool.hpp",
		 "IDNodeIDMap.hpp","IDNodeVector.hpp","IDOM.hpp","IDOM_Attr.hpp","IDOM_CDATASection.hpp","IDOM_CharacterData.hpp",
		 "IDOM_Comment.hpp", "IDOM_DOMException.hpp","IDOM_DOMImplementation.hpp","IDOM_Document.hpp","IDOM_DocumentFragment.hpp",
		 "IDOM_DocumentType.hpp","IDOM_Element.hpp","IDOM_Entity.hpp","IDOM_EntityReference.hpp","IDOM_NamedNodeMap.hpp",
		 "IDOM_Node.hpp","IDOM_NodeFilter.hpp","IDOM_NodeIterator.hpp","IDOM_NodeList.hpp","IDOM_Notation.hpp",
		 "IDOM_ProcessingInstruction.hpp","IDOM_Range.hpp","IDOM_RangeException.hpp","IDOM_Text.hpp","IDOM_TreeWalker.hpp",
		 "IDParentNode.hpp","IDStringPool.hpp",
		 "CharTypeTables.hpp","ElemStack.hpp","EndOfEntityException.hpp","ReaderMgr.hpp","VecAttrListImpl.hpp",
		 "VecAttributesImpl.hpp","XMLReader.hpp","XMLScanner.hpp",
		 "DOMParser.hpp","IDOMParser.hpp","SAX2XMLReaderImpl.hpp","SAXParser.hpp","AttributeList.hpp",
		 "DTDHandler.hpp","DocumentHandler.hpp","EntityResolver.hpp","ErrorHandler.hpp","HandlerBase.hpp",
		 "InputSource.hpp","Locator.hpp","Parser.hpp","SAXException.hpp","SAXParseException.hpp",
		 "Attributes.hpp","ContentHandler.hpp","DefaultHandler.hpp","LexicalHandler.hpp","SAX2XMLReader.hpp",
		 "XMLReaderFactory.hpp",
		 "ArrayIndexOutOfBoundsException.hpp","AutoSense.hpp","Base64.hpp","BinFileInputStream.hpp",
		 "BinInputStream.hpp","BinMemInputStream.hpp","BitOps.hpp","BitSet.hpp","CountedPointer.c","CountedPointer.hpp",
		 "EmptyStackException.hpp","FlagJanitor.c","FlagJanitor.hpp","HashBase.hpp","HashPtr.hpp","HashXMLCh.hpp","HexBin.hpp",
		 "IOException.hpp","IllegalArgumentException.hpp","InvalidCastException.hpp","Janitor.c","Janitor.hpp",
		 "KVStringPair.hpp","KeyValuePair.c","KeyValuePair.hpp","Mutexes.hpp","NameIdPool.c","NameIdPool.hpp",
		 "NoDefTranscoderException.hpp","NoSuchElementException.hpp","NullPointerException.hpp","NumberFormatException.hpp",
		 "ParseException.hpp","PlatformUtils.hpp","QName.hpp","RefArrayOf.c","RefArrayOf.hpp","RefHash2KeysTableOf.c",
		 "RefHash2KeysTableOf.hpp","RefHash3KeysIdPool.c","RefHash3KeysIdPool.hpp","RefHashTableOf.c","RefHashTableOf.hpp",
		 "RefStackOf.c","RefStackOf.hpp","RefVectorOf.c","RefVectorOf.hpp","RuntimeException.hpp","StringPool.hpp",
		 "TextOutputStream.hpp","TransENameMap.c","TransENameMap.hpp","TransService.hpp","TranscodingException.hpp",
		 "UTFDataFormatException.hpp","UnexpectedEOFException.hpp","UnsupportedEncodingException.hpp","ValueArrayOf.c",
		 "ValueArrayOf.hpp","ValueStackOf.c","ValueStackOf.hpp","ValueVectorOf.c","ValueVectorOf.hpp","XML256TableTranscoder.hpp",
		 "XML4CDefs.hpp","XML88591Transcoder.hpp","XMLASCIITranscoder.hpp","XMLBigDecimal.hpp","XMLBigInteger.hpp",
		 "XMLChTranscoder.hpp","XMLDeleterFor.c","XMLDeleterFor.hpp","XMLEBCDICTranscoder.hpp","XMLEnumerator.hpp",
		 "XMLExceptMsgs.hpp","XMLException.hpp","XMLIBM1047Transcoder.hpp","XMLIBM1140Transcoder.hpp",
		 "XMLIBM500Transcoder.hpp","XMLMsgLoader.hpp","XMLNetAccessor.hpp","XMLString.hpp","XMLStringTokenizer.hpp",
		 "XMLUCS4Transcoder.hpp","XMLURL.hpp","XMLUTF16Transcoder.hpp","XMLUTF8Transcoder.hpp","XMLUni.hpp",
		 "XMLUniDefs.hpp","XMLWin1252Transcoder.hpp",
		 "XercesDefs.hpp",  "BorlandCDefs.hpp", "CSetDefs.hpp", "CodeWarriorDefs.hpp", "DECCXXDefs.hpp",
		 "GCCDefs.hpp", "HPCCDefs.hpp", "IBMVAOS2Defs.hpp", "IBMVAW32Defs.hpp", "MIPSproDefs.hpp",
		 "MVSCPPDefs.hpp", "OS400SetDefs.hpp", "PTXCCDefs.hpp", "SCOCCDefs.hpp", "SunCCDefs.hpp",
		 "SunKaiDefs.hpp", "TandemCCDefs.hpp", "VCPPDefs.hpp",
		 "CppErrMsgs_EN_US.hpp", "InMemMsgLoader.hpp",
		 "TPFDefs.hpp", "IconvTPFTransService.hpp", "ASCIIRangeFactory.hpp", "BMPattern.hpp"
		 ,"BlockRangeFactory.hpp", "CharToken.hpp", "ClosureToken.hpp", "ConcatToken.hpp", "ConditionToken.hpp"
		 , "Match.hpp", "ModifierToken.hpp", "Op.hpp", "OpFactory.hpp", "ParenToken.hpp","ParserForXMLSchema.hpp",
		 "RangeFactory.hpp", "RangeToken.hpp", "RangeTokenMap.hpp", "RegularExpression.hpp","RegxDefs.hpp",
		 "RegxParser.hpp","RegxUtil.hpp","StringToken.hpp","Token.hpp","TokenFactory.hpp","TokenInc.hpp","UniCharTable.hpp",
		 "UnicodeRangeFactory.hpp","UnionToken.hpp","XMLRangeFactory.hpp","XMLUniCharacter.hpp", "CMBinaryOp.hpp"
		 ,"CMLeaf.hpp","CMNode.hpp","CMStateSet.hpp","CMUnaryOp.hpp","ContentSpecNode.hpp","DFAContentModel.hpp",
		 "DTDAttDef.hpp","DTDAttDefList.hpp","DTDElementDecl.hpp","DTDEntityDecl.hpp","DTDGrammar.hpp","DTDScanner.hpp",
		 "DTDValidator.hpp","DocTypeHandler.hpp","MixedContentModel.hpp","SimpleContentModel.hpp",
		 "CMAny.hpp", "CMBinaryOp.hpp", "CMLeaf.hpp", "CMNode.hpp", "CMStateSet.hpp", "CMUnaryOp.hpp", "ContentLeafNameTypeVector.hpp",
		 "ContentSpecNode.hpp", "DFAContentModel.hpp", "Grammar.hpp", "GrammarResolver.hpp", "MixedContentModel.hpp",
		 "SimpleContentModel.hpp", "Base64BinaryDatatypeValidator.hpp","BooleanDatatypeValidator.hpp", "DatatypeValidator.hpp",
		 "DatatypeValidatorFactory.hpp", "DecimalDatatypeValidator.hpp", "HexBinaryDatatypeValidator.hpp", 
		 "InvalidDatatypeFacetException.hpp", "InvalidDatatypeValueException.hpp", "StringDatatypeValidator.hpp",
         "ComplexTypeInfo.hpp", "GeneralAttributeCheck.hpp", "NamespaceScope.hpp", "SchemaAttDef.hpp", "SchemaAttDefList.hpp",
         "SchemaElementDecl.hpp", "SchemaGrammar.hpp", "SchemaInfo.hpp", "SchemaSymbols.hpp", "SchemaValidator.hpp",
         "SubstitutionGroupComparator.hpp","TraverseSchema.hpp","XUtil.hpp",
		 "c$feat.h", "c$gtsz.h", "c$idfunc.h", "c$feat.h", "c$gtsz.h", "c$idfunc.h", 
		 "c$feat.h", "c$gtsz.h", "c$idfunc.h", "c$feat.h", "c$gtsz.h", "c$idfunc.h",
		 "c$acpdbe.h", "c$cdfapi.h", "c$cdfeq.h", "c$cdferr.h", "c$cdflnk.h",
		 "c$cdfmac.h", "c$crudef.h", "c$cruise.h", "c$crumac.h", "c$crumrc.h",
		 "c$crupro.h", "c$crustr.h", "c$cruusr.h", "c$dfhd.h", "c$gr0ysr.h",
		 "c$gw01sr.h", "c$ibtcod.h", "c$ibtree.h", "c$idcadf.h", "c$ifl0df.h",
		 "c$iiii.h", "c$ircadf.h", "c$ircbdf.h", "c$irccdf.h", "c$ircddf.h", 
		 "c$ircedf.h", "c$ircfdf.h", "c$ircgdf.h", "c$irchdf.h", "c$ircidf.h",
		 "c$ircjdf.h", "c$irckdf.h", "c$ircmdf.h", "c$irctdf.h", "c$ircxdf.h", 
		 "c$irdk.h", "c$iudfm.h", "c$iwcadf.h", "c$srmp1a.h", "c$sw00sr.h", 
		 "c$sw01sr.h", "c$sw02sr.h", "c$zzzz.h", "c_cdfapi.h", "c_cdfeq.h",
		 "c_cdferr.h", "c_cdflnk.h", "c_cdfmac.h", 
		 "c_sw00sr.h", "c_sw01sr.h", "c_sw02sr.h", "cccccc.h", "cdf.h",
		 "imllc.h", "sys/time.h", "sys/cdefs.h", "sys/ioctl.h", "sys/ipc.h", 
		 "sys/mman.h", "sys/modes.h", "sys/mount.h", "sys/queue.h", "sys/shm.h",
		 "sys/socket.h", "sys/stat.h", "sys/types.h", "sys/ucred.h", "sys/uio.h"
		 };

	/**
	 * Based on a system name, looks up to see if that name is in the list
	 * of Header Files that are shipped with ZTPF.
	 * 
	 * The list is sorted on the first call so that it can be binary searched.
	 * @param name the name
	 * @return whether or not that header file is in the list of ZTPF-provided Header Files
	 */
	public static boolean isFileNameListedAsSystemHeaderFile(String name)
	{
		// Defaults to false so that a null name and a failed search both fall through to the same
		// single return. Only a non-negative search index changes it.
		boolean included = false;
		
		// A null name skips both the sort and the search. Inside Arrays.binarySearch,
		// String.compareTo would be handed a null key and throw NullPointerException, so this
		// guard is what turns null into a plain false answer.
		if (name != null)
		{
			// Arrays.binarySearch needs the array in ascending natural order, but the literal is
			// written in groups that are not in one global order. For example, "asn1.h" is listed
			// after "streamdefs.h", and names starting with upper case letters appear after lower
			// case ones. So the sort must happen before the first search, and this check makes it
			// happen exactly once.
			if (!systemFilesListSorted)
			{
				// Setting the flag here means every later call goes straight to the search. The
				// sort cost is paid only on the first non-null name, and the array stays sorted
				// afterwards because nothing else in the class writes to it.
				systemFilesListSorted = true;
				// Sorts in place by String.compareTo, which orders by UTF-16 code unit. The
				// character '$' (0x24) comes before digits and letters, upper case letters (0x41
				// to 0x5A) come before '_' (0x5F), and '_' comes before lower case letters (0x61
				// to 0x7A). So "I$Dir.hpp" sorts before "I_Dir.hpp", and both sort before
				// "adata.h". Duplicate entries, such as the four copies of "c$feat.h", end up
				// adjacent and are all kept.
				Arrays.sort(SYSTEM_HEADER_FILES);
			}
			
			// Arrays.binarySearch returns the index of an equal element when one exists. Otherwise
			// it returns -(insertion point) - 1, which is always negative. With duplicates, any
			// one of the equal positions may be returned, which is harmless because only the sign
			// is used. For example, "stdio.h" is stored and yields an index of zero or more, while
			// "readme.txt" is not stored and yields a negative value.
			int index = Arrays.binarySearch(SYSTEM_HEADER_FILES, name);
			// Zero is a real match, meaning the first element after sorting, so the test is >= 0
			// rather than > 0. A not-found result of -1 means the name would sort before every
			// entry. Larger negative values place it further along the array.
			if (index >=0)
			{
				// Only the sign of the search result matters; the index is neither stored nor
				// returned. A repeated entry such as "assert.h", which the system list declares
				// twice, still gives a plain true.
				included = true;
			}
		}
		// Gives false for null, for names not stored, and for names that differ from a stored
		// entry only in case or in a directory prefix.
		return included;
	}

	/**
	 * Searched by isObsoleteTPFHeaderFile as its second exclusion list, using Arrays.binarySearch
	 * without sorting. So these six names must stay in ascending order, as they are now. final
	 * fixes only the array reference; writing into an element would change every later lookup.
	 * Each of the six names is also in TPF41_NoTPF41SS_ZTPF, so without this list all six would be
	 * reported as obsolete.
	 */
	public static final String[] MOVED_TPF_SYSTEM_FILES = new String[]
        {"i_cp1.h","i_dd1.h","i_dd2.h","i_find.h",
		"i_ls.h","i_ps.h"
		};

	/**
	 * Reports whether a non-null name appears in TPF41_TPF41SS_ZTPF, using one binary search over
	 * that literal as declared. It sorts nothing and reads no shared flag, so it can be called
	 * before or after the other checks in any order. For example, "tpfapi.h", which that array
	 * lists, returns true, and null returns false without any search.
	 */
	public static boolean isMovedTPFHeaderFile(String name)
	{
		// Holds the answer for null and for a miss; only a successful search can move it to true.
		boolean included = false;
		
		// Keeps a null key away from binarySearch, where String.compareTo would throw
		// NullPointerException. With the guard in place, null simply returns false.
		if (name != null)
		{
			// Unlike the system list, TPF41_TPF41SS_ZTPF is never sorted at run time, so
			// correctness depends on the literal staying in ascending String order. Its declared
			// order already puts "I_Dir.hpp" and the other upper case names first, then
			// "_Ieee754.h", then the lower case names. An entry inserted out of place could make
			// present names unreachable.
			int index = Arrays.binarySearch(TPF41_TPF41SS_ZTPF, name);
			// A negative result means absent. For example, a name that would sort after "ztpld.h",
			// the last element, gives -(array length) - 1, which fails this test.
			if (index >=0)
			{
				// Index zero, the entry "I_Dir.hpp", also lands here, because the test accepts
				// zero.
				included = true;
			}
		}
		// The caller gets false for null and for any name not stored exactly. That includes the
		// '$' spelling "I$Dir.hpp", which this array does not contain even though its '_' twin is
		// present.
		return included;
	}
	
	// Names that are never reported as obsolete TPF header files
	public static final String[] NO_LONGER_TPF_HEADER_FILES = new String[]{
		 "_G_config.h",
		 "algo.h",
		 "algobase.h",
		 "alloc.h",
		 "alloca.h",
		 "allocator.h",
		 "allocator_traits.h",
		 "argz.h",
		 "assert.h",
		 "atomic_word.h",
		 "atomicity.h",
		 "backward_warning.h",
		 "basic_file.h",
		 "basic_ios.h",
		 "basic_ios.tcc",
		 "basic_string.h",
		 "basic_string.tcc",
		 "bitmap_allocator.h",
		 "bvector.h",
		 "byteswap.h",
		 "byteswap.h",
		 "c++allocator.h",
		 "c++config.h",
		 "c++io.h",
		 "c++locale.h",
		 "cdefs.h",
		 "char_traits.h",
		 "cmath.tcc",
		 "cmathcalls.h",
		 "codecvt.h",
		 "codecvt_specializations.h",
		 "complex.h",
		 "complex.h",
		 "concept_check.h",
		 "concurrence.h",
		 "confname.h",
		 "cpp_type_traits.h",
		 "ctype.h",
		 "ctype_base.h",
		 "ctype_inline.h",
		 "ctype_noninline.h",
		 "cxxabi.h",
		 "debug.h",
		 "debug_allocator.h",
		 "defalloc.h",
		 "demangle.h",
		 "deque.h",
		 "deque.tcc",
		 "dirent.h",
		 "dirent.h",
		 "dlfcn.h",
		 "dlfcn.h",
		 "ecbvars.h",
		 "elf.h",
		 "endian.h",
		 "endian.h",
		 "environments.h",
		 "err.h",
		 "errno.h",
		 "errno.h",
		 "errno.h",
		 "errnu.h",
		 "error.h",
		 "exception_defines.h",
		 "fcntl.h",
		 "fcntl.h",
		 "fcntl.h",
		 "features.h",
		 "fenv.h",
		 "fenv.h",
		 "fenvinline.h",
		 "fnmatch.h",
		 "fpu_control.h",
		 "fstream.h",
		 "fstream.tcc",
		 "fts.h",
		 "ftw.h",
		 "functexcept.h",
		 "function.h",
		 "gconv.h",
		 "getopt.h",
		 "glob.h",
		 "gslice.h",
		 "gslice_array.h",
		 "hash_fun.h",
		 "hash_map.h",
		 "hash_set.h",
		 "hashtable.h",
		 "hashtable.h",
		 "heap.h",
		 "huge_val.h",
		 "i0string.hpp",
		 "i0string.inl",
		 "i_udyc.h",
		 "iapp.hpp",
		 "ibase.hpp",
		 "ibhandle.hpp",
		 "ibhandle.inl",
		 "ibuffer.hpp",
		 "ibuffer.inl",
		 "ibuffern.inl",
		 "iconv.h",
		 "iconvconfig.h",
		 "icpacf.h",
		 "icryp.h",
		 "idate.hpp",
		 "idate.inl",
		 "idbcsbuf.hpp",
		 "idbcsbuf.inl",
		 "idecfunc.hpp",
		 "idecima2.inl",
		 "idecimal.hpp",
		 "idecimal.inl",
		 "ieee754.h",
		 "ievtdata.hpp",
		 "ievtdata.inl",
		 "iexcbase.hpp",
		 "iexcept.hpp",
		 "iexec.h",
		 "if.h",
		 "imprintf.h",
		 "imsgtext.hpp",
		 "in.h",
		 "in.h",
		 "indirect_array.h",
		 "inet.h",
		 "inotifev.hpp",
		 "inotifev.inl",
		 "inotify.hpp",
		 "inttypes.h",
		 "iobservr.hpp",
		 "iobslist.hpp",
		 "ioctl-types.h",
		 "ioctl.h",
		 "ioctls.h",
		 "iomanip.h",
		 "ios_base.h",
		 "iostream.h",
		 "ipc.h",
		 "ipc.h",
		 "ipctypes.h",
		 "irefcnt.hpp",
		 "ireslock.hpp",
		 "ireslock.inl",
		 "irtllock.h",
		 "istdntfy.hpp",
		 "istparse.hpp",
		 "istream.h",
		 "istream.tcc",
		 "istrenum.hpp",
		 "istring.hpp",
		 "istring.inl",
		 "istrtest.hpp",
		 "istrtest.inl",
		 "isynonym.hpp",
		 "iterator.h",
		 "ithread.hpp",
		 "ithread.inl",
		 "itime.hpp",
		 "itime.inl",
		 "itmstamp.hpp",
		 "itmstamp.inl",
		 "itrace.hpp",
		 "itrace.inl",
		 "iudcv.hpp",
		 "ivbase.hpp",
		 "langinfo.h",
		 "libc-lock.h",
		 "libc-tsd.h",
		 "libgen.h",
		 "libintl.h",
		 "libio.h",
		 "limits.h",
		 "list.h",
		 "list.tcc",
		 "local_lim.h",
		 "locale.h",
		 "locale.h",
		 "locale_classes.h",
		 "locale_facets.h",
		 "locale_facets.tcc",
		 "localefwd.h",
		 "malloc_allocator.h",
		 "map.h",
		 "mask_array.h",
		 "math.h",
		 "mathcalls.h",
		 "mathdef.h",
		 "mathinline.h",
		 "memory.h",
		 "messages_members.h",
		 "mman.h",
		 "mman.h",
		 "modes.h",
		 "monetary.h",
		 "msg.h",
		 "msq.h",
		 "multimap.h",
		 "multiset.h",
		 "nan.h",
		 "new.h",
		 "new_allocator.h",
		 "nl_types.h",
		 "obstack.h",
		 "os_defines.h",
		 "ostream.h",
		 "ostream.tcc",
		 "pair.h",
		 "param.h",
		 "paths.h",
		 "pod_char_traits.h",
		 "pool_allocator.h",
		 "posix1_lim.h",
		 "posix2_lim.h",
		 "posix_opt.h",
		 "postypes.h",
		 "printf.h",
		 "ptrace.h",
		 "queue.h",
		 "queue.h",
		 "regex.h",
		 "rope.h",
		 "ropeimpl.h",
		 "search.h",
		 "select.h",
		 "select.h",
		 "sem.h",
		 "sem.h",
		 "set.h",
		 "setjmp.h",
		 "setjmp.h",
		 "shm.h",
		 "shm.h",
		 "sigcontext.h",
		 "sigset.h",
		 "sigstack.h",
		 "slice_array.h",
		 "slist.h",
		 "sockaddr.h",
		 "socket.h",
		 "sstream.tcc",
		 "stack.h",
		 "stat.h",
		 "stdarg.h",
		 "stdc++.h",
		 "stdint.h",
	
		 "stdio.h",
		 "stdio_filebuf.h",
		 "stdio_lim.h",
		 "stdlib.h",
		 "stl_algo.h",
		 "stl_algobase.h",
		 "stl_bvector.h",
		 "stl_construct.h",
		 "stl_deque.h",
		 "stl_function.h",
		 "stl_heap.h",
		 "stl_iterator.h",
		 "stl_iterator_base_funcs.h",
		 "stl_iterator_base_types.h",
		 "stl_list.h",
		 "stl_map.h",
		 "stl_multimap.h",
		 "stl_multiset.h",
		 "stl_numeric.h",
		 "stl_pair.h",
		 "stl_queue.h",
		 "stl_raw_storage_iter.h",
		 "stl_relops.h",
		 "stl_set.h",
		 "stl_stack.h",
		 "stl_tempbuf.h",
		 "stl_threads.h",
		 "stl_tree.h",
		 "stl_uninitialized.h",
		 "stl_vector.h",
		 "stream.h",
		 "stream_iterator.h",
		 "streambuf.h",
		 "streambuf.tcc",
		 "streambuf_iterator.h",
		 "string.h",
		 "string2.h",
		 "stringfwd.h",
		 "strings.h",
		 "strstream.h",
		 "sys_errlist.h",
		 "sysmacros.h",
		 "tempbuf.h",
		 "tgmath.h",
		 "thrcvars.h",
		 "thruvars.h",
		 "time.h",
		 "time_members.h",
		 "times.h",
		 "tree.h",
		 "type_traits.h",
		 "types.h",
		 "ucred.h",
		 "uio.h",
		 "uio.h",
		 "unistd.h",
		 "utime.h",
		 "utmp.h",
		 "utsname.h",
		 "utsname.h",
		 "valarray_after.h",
		 "valarray_array.h",
		 "valarray_array.tcc",
		 "valarray_before.h",
		 "values.h",
		 "vector.h",
		 "vector.tcc",
		 "wait.h",
		 "waitflags.h",
		 "waitstatus.h",
		 "wchar.h",
		 "wctype.h",
		 "wordsize.h",
		 "xlocale.h",
		 "xopen_lim.h"};

	/**
	 * First of the three inclusion lists searched by isObsoleteTPFHeaderFile. A hit here is enough
	 * to mark a name obsolete unless an exclusion list cancels it. Many of its names, such as
	 * "stdio.h", "assert.h" and "errno.h", are also in NO_LONGER_TPF_HEADER_FILES, so for those
	 * the final answer is false. The array is searched as declared and must stay in ascending
	 * String order.
	 */
	public static final String[] TPF41_NoTPF41SS_NoZTPF = new String[]
		{"I_Msg.hpp","assert.h","bitype.h","c_ddtb.h","c_dgrp.h",
		 "c_dpwd.h","c_gsut.h","c_icadap.h","c_icpath.h","c_iflddf.h","c_isccdt.h","c_iscfdt.h","c_iscipt.h",
		 "c_isclnt.h","c_isiucv.h","c_itrtbl.h","c_nrnt.h","c_sthr.h","c_udeq.h","cdefs.h","claw.h","ctca.h",
		 "ctype.h","ctypel.h","dirent.h","epdcbd.h","epdccn.h","epdcpd.h","epdcss.h","err.h","errno.h",
		 "exlocal.h","fcntl.h","features.h","fnmatch.h","format.h","fstream.h","i0string.hpp","i0string.inl",
		 "i_breq.h","i_call.h","i_ctal.h","i_glue.h","i_gulp.h","i_lerr.h","i_path.h","i_syml.hpp",
		 "i_tdat.h","i_tsob.h","i_tsrc.h","i_udbg.h","i_udcl.hpp","i_udpr.hpp","iapp.hpp","ibase.hpp",
		 "ibhandle.hpp","ibhandle.inl","ibuffer.hpp","ibuffer.inl","ibuffern.inl","iconv.h","idate.hpp",
		 "idate.inl","idbcsbuf.hpp","idbcsbuf.inl","idecfunc.hpp","idecima2.inl","idecimal.hpp","idecimal.inl",
		 "ievtdata.hpp","ievtdata.inl","iexcbase.hpp","iexcept.hpp","ifork.h","imprintf.h","imsgtext.hpp",
		 "inotifev.hpp","inotifev.inl","inotify.hpp","iobservr.hpp","iobslist.hpp","ioctl.h","iomanip.h",
		 "iostream.h","ipc.h","irefcnt.hpp","ireslock.hpp","ireslock.inl","irtllock.h","istdntfy.hpp",
		 "istparse.hpp","istrenum.hpp","istring.hpp","istring.inl","istrtest.hpp","istrtest.inl",
		 "isynonym.hpp","ithread.hpp","ithread.inl","itime.hpp","itime.inl","itmstamp.hpp","itmstamp.inl",
		 "itrace.hpp","itrace.inl","iudux.h","ivbase.hpp","langinfo.h","lc_core.h","limits.h","localdef.h",
		 "locale.h","math.h","mman.h","modes.h","monetary.h","mount.h","new.h","nl_types.h","param.h",
		 "queue.h","regex.h","regexp.h","setjmp.h","shm.h","socket.h","stat.h","stdarg.h","stdint.h",
		 "stdio.h","stdiostream.h","stdlib.h","stream.h","string.h","strings.h","strstream.h","sysgtime.h",
		 "sysmacro.h","systime.h","tca.h","terminate.h","time.h","timeinc.h","tpfctype.h","tpferrno.h",
		 "tpffloat.h","tpflimit.h","tpflink.h","tpflocal.h","tpfmath.h","tpfstarg.h","tpfstdef.h",
		 "tpfstdio.h","tpfstdlb.h","tpfstrng.h","tpftime.h","types.h","ucred.h","uio.h","unistd.h","utime.h",
		 "utmp.h","wait.h","wchar.h","wctype.h"
		 };

	/**
	 * Read only by isMovedTPFHeaderFile; isObsoleteTPFHeaderFile does not search it. Its names use
	 * '_' where the system list also carries '$' forms, for example "c_cach.h" here and "c$cach.h"
	 * there. A lookup of one spelling never matches the other, so callers must pass the spelling
	 * they want tested.
	 */
	public static final String[] TPF41_TPF41SS_ZTPF = new String[]
		{"I_Dir.hpp","I_Env.hpp","I_File.hpp","I_ZF.h","_Ieee754.h",
		 "adata.h","amqcccha.h","amqcciha.h","amqccxha.h","amqrfpha.h","amqrrcha.h","amqrriha.h","amqrrxha.h",
		 "amquscrw.h","amqxdvha.h","amqxecha.h","amqxeeha.h","asclocal.h","bincon.h","bindas.h","bindns.h",
		 "bldtol.h","c_am0sg.h","c_an0nt.h","c_bk0lc.h","c_bk0rp.h","c_bl0rp.h","c_blktyp.h","c_brkc.h",
		 "c_cach.h","c_cbuf.h","c_ccw1.h","c_cdbg.h","c_cf2e.h","c_cfaa.h","c_cfcb.h","c_cfco.h","c_cfct.h",
		 "c_cfdi.h","c_cfdl.h","c_cfeq.h","c_cflp.h","c_cflr.h","c_cflt.h","c_cflv.h","c_cfsb.h","c_cfst.h",
		 "c_cftt.h","c_cfvb.h","c_cinfc.h","c_cj6kp.h","c_ck1ke.h","c_ck2sn.h","c_ck9k.h","c_cmqcfc.h",
		 "c_cmqxc.h","c_copy.h","c_cx0ck.h","c_cy1k.h","c_cy3d.h","c_cy7p.h","c_czx1.h","c_czx2.h",
		 "c_dadfq.h","c_dbrm.h","c_dbsac.h","c_dbsdc.h","c_dctist.h","c_decb.h","c_dmap.h","c_eb0eb.h",
		 "c_fapi.h","c_fbd0.h","c_fbd1.h","c_fbd2.h","c_fctb.h","c_fer0.h","c_fgn0.h","c_fps0.h","c_fps1.h",
		 "c_fps2.h","c_frg0.h","c_frg1.h","c_fsqu.h","c_ftd0.h","c_ftd1.h","c_fva0.h","c_globz.h","c_help.h",
		 "c_ibmhdr.h","c_ic0ck.h","c_iccacb.h","c_iccb.h","c_icdc.h","c_ichutl.h","c_icmn.h","c_icnv.h",
		 "c_icolr.h","c_icracb.h","c_icusda.h","c_idcutl.h","c_iddm.h","c_iddmeq.h","c_idir.h","c_idirmc.h",
		 "c_idsalo.h","c_idscdr.h","c_idscrp.h","c_idseat.h","c_idsecr.h","c_idseld.h","c_idselt.h",
		 "c_idselv.h","c_idsemr.h","c_idsepd.h","c_idserd.h","c_idsicd.h","c_idsicr.h","c_idsihr.h",
		 "c_idsinq.h","c_idsipl.h","c_idskpt.h","c_idsldr.h","c_idsldt.h","c_idslsd.h","c_idsmxp.h",
		 "c_idsold.h","c_idspat.h","c_idsprg.h","c_idssal.h","c_idsuxt.h","c_idsxtp.h","c_iect.h",
		 "c_iedctl.h","c_ifc2.h","c_ifc3.h","c_ifc4.h","c_ifdo.h","c_ifdomc.h","c_ihctcb.h","c_ilvl.h",
		 "c_imer.h","c_imermc.h","c_imqt.h","c_ipbt.h","c_ipli.h","c_iptbl.h","c_irc0df.h","c_irc1df.h",
		 "c_irc2df.h","c_irdicb.h","c_isddcb.h","c_ismtcb.h","c_isql.h","c_isqlmc.h","c_isrtbk.h",
		 "c_istpcb.h","c_itpicb.h","c_ituutl.h","c_kptpat.h","c_lmap.h","c_lupd.h","c_mesg.h","c_mfst.h",
		 "c_mi0mi.h","c_miob.h","c_mk0ck.h","c_mqcd.h","c_mqcp.h","c_mqdc.h","c_mqevt.h","c_mqmg.h",
		 "c_mqmi.h","c_mqpc.h","c_mqpr.h","c_mqrm.h","c_mqs.h","c_mqtr.h","c_ms0at.h","c_ms0ut.h","c_msct.h",
		 "c_node.h","c_packed.h","c_pi1dt.h","c_prml.h","c_proc.h","c_prog.h","c_psfb.h","c_rc0pl.h",
		 "c_recoup.h","c_rhtb.h","c_rmxeq.h","c_rv1vt.h","c_si3ct.h","c_snmp.h","c_soap.h","c_sonf.h",
		 "c_sqlca.h","c_sqlda.h","c_srck1p.h","c_srhh1p.h","c_stck.h","c_std8.h","c_stdhd.h","c_syseq.h",
		 "c_systc.h","c_sysug.h","c_tar0.h","c_tdat.h","c_term.h","c_tgdt.h","c_tglb.h","c_thex.h",
		 "c_thgl.h","c_tmcr.h","c_to2.h","c_to2b.h","c_to2m.h","c_to2r.h","c_tpldr.h","c_tpxd.h","c_trmeq.h",
		 "c_uatbc.h","c_ucnfeq.h","c_udgs.h","c_uprs.h","c_vfac.h","c_wtue.h","c_xsd.h","cbenum.h",
		 "cbnode.h","cenvir.h","cl1047.h","cl500.h","cmpswp.h","cmqc.h","cmqxc.h","coibm.h","ctest.h",
		 "evlib.h","evlibp.h","generic.h","globb.h","i_argv.h","i_cach.h","i_cdm0.h","i_cfch.h","i_cmds.h",
		 "i_cxap.h","i_decb.h","i_dgrp.h","i_dlok.h","i_dpwd.h","i_dscr.h","i_ecb3.h","i_filt.h","i_fsct.h",
		 "i_fsqu.h","i_grp.h","i_hex.h","i_iphd.h","i_kptr.h","i_matp.h","i_mqrt.h","i_mscb.h","i_netd.h",
		 "i_npdd.h","i_nsdb.h","i_part.h","i_pgdf.h","i_poll.h","i_prse.h","i_psxl.h","i_pwbl.h","i_pwgr.h",
		 "i_rart.h","i_rccr.h","i_recp.h","i_rsct.h","i_rtpb.h","i_sed.h","i_sfct.h","i_sh00.h","i_sh01.h",
		 "i_sh02.h","i_sh04.h","i_sh05.h","i_sh06.h","i_sh07.h","i_sh08.h","i_sh09.h","i_sh10.h","i_sh11.h",
		 "i_sh12.h","i_sh13.h","i_sh15.h","i_sh16.h","i_sh17.h","i_sh18.h","i_sh19.h","i_sh20.h","i_sh22.h",
		 "i_sh23.h","i_sh24.h","i_sh25.h","i_shm.h","i_snmp.h","i_tcpc.h","i_tcpn.h","i_tenv.h","i_tmcr.h",
		 "i_tr.h","i_trth.h","i_umac.h","i_wait.h","i_zero.h","ibapis.h","ibhand.h","ibscan.h","ibtext.h",
		 "icconst.h","icconsta.h","icxcs.h","ip.h","iudbg.h","iudbkp.hpp","iudcls.hpp","iuddef.h",
		 "iuddi.hpp","iudenu.h","iudpo.hpp","iudpr.hpp","iudstk.hpp","iudstr.h","iudsym.hpp","iudtem.hpp",
		 "iudtr.h","iudtyp.h","iudyc.h","mpsipcc.h","namcom.h","nldtci.h","nldtif.h","piutr.h","plfapi.h",
		 "portaf.h","portbf.h","pthdex.h","resdbg.h","reusable.h","sqlsystm.h","stdefs.h","sysapi.h",
		 "sysdef.h","telnet.h","tpf_mail.h","tpfapi.h","tpfar.h","tpfarapi.h","tpfeq.h","tpfglbl.h",
		 "tpfio.h","tpfmail.h","tpfmaild.h","tpfmap.h","tpfmcsll.h","tpfparft.h","tpfparse.h","tpfregs.h",
		 "tpftape.h","tpftuu.h","tppc.h","uheap.h","varargs.h","variant.h","wcstr.h","xa.h","zimag.h",
		 "zimageq.h","zimagmc.h","zimagmsg.h","ztpld.h"
		 };

	/**
	 * Second inclusion list, searched only after the first one misses. Example: "i_back.h" is
	 * absent from the first list, found here, and absent from both exclusion lists, so
	 * isObsoleteTPFHeaderFile returns true for it. Like the other TPF41 arrays, it must keep
	 * ascending order because it is never sorted at run time.
	 */
	public static final String[] TPF41_TPF41SS_NoZTPF = new String[]
		{"c_ddsm.h","c_icili.h","c_idsfrp.h","c_idslst.h",
		 "c_idspvr.h","c_pnl.h","c_spif.h","cobolbas.h","codestbh.h","ctool.h","dcemvs.h","dll.h","i_back.h",
		 "i_fdes.h","i_fsdd.h","i_fslk.h","i_icsf.h","i_link.h","i_lmap.h","i_make.h","i_node.h","i_opfd.h",
		 "i_tran.h","i_treq.h","i_tres.h","ldrall.h","libih.h","mphdr.h","rpcxstub.h","vnode.h"
		 };

	/**
	 * Third inclusion list, searched only after the first two miss. As declared, each of its
	 * eleven names is also in an exclusion list: six are in MOVED_TPF_SYSTEM_FILES, and
	 * "i_udyc.h", "icpacf.h", "icryp.h", "iexec.h" and "iudcv.hpp" are in
	 * NO_LONGER_TPF_HEADER_FILES. So a hit found only here currently ends in false. Adding a name
	 * that is in neither exclusion list would make that name report true.
	 */
	public static final String[] TPF41_NoTPF41SS_ZTPF = new String[]
		{"i_cp1.h","i_dd1.h","i_dd2.h","i_find.h","i_ls.h",
		 "i_ps.h","i_udyc.h","icpacf.h","icryp.h","iexec.h","iudcv.hpp"
		 };
	
	/**
	 * Decides obsolescence in two stages. The inclusion stage stops at the first of three arrays
	 * that contains the name. Only if one matched, the exclusion stage clears the result when the
	 * name is in NO_LONGER_TPF_HEADER_FILES or MOVED_TPF_SYSTEM_FILES. Null returns false with no
	 * search. At most five binary searches run per call, three for inclusion and two for
	 * exclusion, each logarithmic in its array's length.
	 */
	public static boolean isObsoleteTPFHeaderFile(String name)
	{
		// Holds the running verdict: the inclusion stage may set it, the exclusion stage may reset
		// it, and it comes back unchanged as false for null input.
		boolean included = false;
		// Checks the name against every TPF41 list, then against the exclusion lists
		if (name != null)
		{
		    // Every search in this method works on a literal that is never sorted at run time, so
		    // all five arrays involved must keep ascending String order. An out-of-order entry can
		    // make binarySearch miss a name that is present. index is reused by each later search,
		    // so only its latest value means anything.
		    int index = Arrays.binarySearch(TPF41_NoTPF41SS_NoZTPF, name);
			// A hit ends the inclusion stage at once and the other two inclusion arrays are not
			// searched. That is harmless, because any single hit sets the same true value, and a
			// name listed in several inclusion arrays costs just one search here.
			if (index >=0)
			{
				// Example: "stdio.h" is in TPF41_NoTPF41SS_NoZTPF and becomes true here; the
				// exclusion stage below will reconsider it.
				included = true;
			}
			else
			{
				// Reached only when the first array missed; a miss here falls through to the third
				// inclusion array.
				index = Arrays.binarySearch(TPF41_TPF41SS_NoZTPF, name);
				// As with the first array, only a non-negative index counts as a hit.
				if (index >=0)
				{
					// Example: "i_back.h" is absent from the first array but present in
					// TPF41_TPF41SS_NoZTPF, so it is marked here.
					included = true;
				}
				else
				{
					// Last inclusion chance: if this search also misses, included stays false and
					// the exclusion stage below is skipped entirely.
					index = Arrays.binarySearch(TPF41_NoTPF41SS_ZTPF, name);
					// A non-negative index here is the only way a name found in none of the
					// earlier arrays can still reach the exclusion stage.
					if (index >=0)
					{
						// Example: "i_cp1.h" is only in this third array and becomes true here
						// before the exclusion checks.
						included = true;
					}
				}
			}
			// The exclusion stage runs only after a positive inclusion result. A name that matched
			// no inclusion list is already false, so searching the exclusion lists for it would
			// change nothing.
			if (included)
			{
				// the neg list MUST be consulted last
				index = Arrays.binarySearch(NO_LONGER_TPF_HEADER_FILES, name);
				// Trace for "stdio.h": it was found in TPF41_NoTPF41SS_NoZTPF, so included is
				// true; NO_LONGER_TPF_HEADER_FILES also holds "stdio.h", so this search hits and
				// included is reset. That array repeats some names, such as "errno.h" three times,
				// and binarySearch still reports one of the copies.
				if (index >=0)
				{
					// Any hit in NO_LONGER_TPF_HEADER_FILES ends with false and skips the
					// moved-file search. Both exclusion searches can only set false, so swapping
					// their order would change no result.
					included = false;
				}
				else
				{
					// Moved TPF Header Files are NOT OBsolete
					index = Arrays.binarySearch(MOVED_TPF_SYSTEM_FILES, name);
					// Reached only when NO_LONGER_TPF_HEADER_FILES missed. Trace for "i_cp1.h": it
					// is absent from the first two inclusion lists, found in TPF41_NoTPF41SS_ZTPF,
					// and absent from NO_LONGER_TPF_HEADER_FILES. It is then found in
					// MOVED_TPF_SYSTEM_FILES by this search, so the result goes back to false.
					if (index >=0)
					{
						// A moved file ends with false, the same result as a name found in no list
						// at all. Callers cannot tell those two cases apart from this method
						// alone; isMovedTPFHeaderFile is a separate question.
						included = false;
					}
				}
			}
		}
		// True only when the name passed an inclusion list and missed both exclusion lists, as
		// "i_back.h" does. False for null, for names in no inclusion list, and for cancelled
		// names.
		return included;
	}

	// Headers that belong in the ASCL subdirectory on z/TPF
	public static final String[] ZTPF_ASCL_SUBDIR_FILES = new String[]
		{"i0string.hpp","iapp.hpp",
		"ibase.hpp","ibhandle.hpp",
		"ibuffer.hpp","idate.hpp",
		"idbcsbuf.hpp","idecfunc.hpp",
		"idecimal.hpp","ievtdata.hpp",
		"iexcbase.hpp","iexcept.hpp",
		"imprintf.h","imsgtext.hpp",
		"inotifev.hpp","inotify.hpp",
		"iobservr.hpp","iobslist.hpp",
		"irefcnt.hpp","ireslock.hpp",
		"irtllock.h","istdntfy.hpp",
		"istparse.hpp","istrenum.hpp",
		"istring.hpp","istrtest.hpp",
		"isynonym.hpp","ithread.hpp",
		"itime.hpp","itmstamp.hpp",
		"itrace.hpp","ivbase.hpp"
		};

	/**
	 * Returns true for a non-null name found in ZTPF_ASCL_SUBDIR_FILES. That array holds
	 * thirty-two names, all ending in ".hpp" except "imprintf.h" and "irtllock.h", and it has no
	 * ".inl" companions. So "istring.hpp" yields true while "istring.inl" yields false. Like the
	 * other checks, it matches exact, case-sensitive text only.
	 */
	public static boolean isMovedASCLHeaderFile(String name)
	{
		// False is the answer for null and for any name outside the thirty-two stored entries.
		boolean included = false;
		
		// Skips the search for null, so no comparison against a null key is attempted and no
		// NullPointerException can come from binarySearch.
		if (name != null)
		{
			// ZTPF_ASCL_SUBDIR_FILES is searched in its declared order, which is already
			// ascending: "i0string.hpp" is first because '0' sorts before letters, and
			// "ivbase.hpp" is last. Adding a name out of order could break lookups for that name
			// and for its neighbours.
			int index = Arrays.binarySearch(ZTPF_ASCL_SUBDIR_FILES, name);
			// Non-negative means a match; for "i0string.hpp" the index is exactly zero, which this
			// test still accepts.
			if (index >=0)
			{
				// The position itself is discarded; only the fact that a match exists reaches the
				// caller.
				included = true;
			}
		}
		// Returns false for the inline-file spellings and for names with a directory prefix, since
		// only the bare names are stored.
		return included;
	}
	
	// Sorted list of TPF header files checked by isBug11927HeaderFile
	public static final String[] BUG_11927_TPF_HEADER_FILES = new String[]
		{"AIXDefs.hpp", "ASCIIRangeFactory.hpp", "ASCIIRangeFactory.hpp", "ASCIIRangeFactory.hpp"
		, "ArrayIndexOutOfBoundsException.hpp", "ArrayIndexOutOfBoundsException.hpp", "ArrayIndexOutOfBoundsException.hpp"
		, "AttrImpl.hpp", "AttrMapImpl.hpp", "AttrNSImpl.hpp", "AttributeList.hpp", "AttributeList.hpp", "AttributeList.hpp"
		, "Attributes.hpp", "Attributes.hpp", "Attributes.hpp", "AutoSense.hpp", "AutoSense.hpp", "AutoSense.hpp"
		, "BMPattern.hpp", "BMPattern.hpp", "BMPattern.hpp", "Base64.hpp", "Base64.hpp", "Base64.hpp"
		, "Base64BinaryDatatypeValidator.hpp", "Base64BinaryDatatypeValidator.hpp", "Base64BinaryDatatypeValidator.hpp", "BinFileInputStream.hpp"
		, "BinFileInputStream.hpp", "BinFileInputStream.hpp", "BinHTTPURLInputStream.hpp", "BinInputStream.hpp", "BinInputStream.hpp"
		, "BinInputStream.hpp", "BinMemInputStream.hpp", "BinMemInputStream.hpp", "BinMemInputStream.hpp", "BinURLInputStream.hpp"
		, "BindStatusCallback.h", "BitOps.hpp", "BitOps.hpp", "BitOps.hpp", "BitSet.hpp", "BitSet.hpp", "BitSet.hpp"
		, "BlockRangeFactory.hpp", "BlockRangeFactory.hpp", "BlockRangeFactory.hpp"
		, "BooleanDatatypeValidator.hpp", "BooleanDatatypeValidator.hpp", "BooleanDatatypeValidator.hpp", "BorlandCDefs.hpp"
		, "BorlandCDefs.hpp", "BorlandCDefs.hpp", "CDATASectionImpl.hpp", "CMAny.hpp", "CMAny.hpp", "CMAny.hpp"
		, "CMBinaryOp.hpp", "CMBinaryOp.hpp", "CMBinaryOp.hpp", "CMBinaryOp.hpp", "CMLeaf.hpp", "CMLeaf.hpp", "CMLeaf.hpp"
		, "CMLeaf.hpp", "CMNode.hpp", "CMNode.hpp", "CMNode.hpp", "CMNode.hpp", "CMStateSet.hpp", "CMStateSet.hpp"
		, "CMStateSet.hpp", "CMStateSet.hpp", "CMUnaryOp.hpp", "CMUnaryOp.hpp", "CMUnaryOp.hpp", "CMUnaryOp.hpp"
		, "CSetDefs.hpp", "CSetDefs.hpp", "CSetDefs.hpp", "CharToken.hpp", "CharToken.hpp", "CharToken.hpp"
		, "CharTypeTables.hpp", "CharTypeTables.hpp", "CharTypeTables.hpp", "CharacterDataImpl.hpp", "ChildNode.hpp"
		, "ClosureToken.hpp", "ClosureToken.hpp", "ClosureToken.hpp", "CodeWarriorDefs.hpp", "CodeWarriorDefs.hpp"
		, "CodeWarriorDefs.hpp", "CommentImpl.hpp", "ComplexTypeInfo.hpp", "ComplexTypeInfo.hpp", "ComplexTypeInfo.hpp"
		, "ConcatToken.hpp", "ConcatToken.hpp", "ConcatToken.hpp", "ConditionToken.hpp", "ConditionToken.hpp", "ConditionToken.hpp"
		, "ContentHandler.hpp", "ContentHandler.hpp", "ContentHandler.hpp", "ContentLeafNameTypeVector.hpp", "ContentLeafNameTypeVector.hpp"
		, "ContentLeafNameTypeVector.hpp", "ContentSpecNode.hpp", "ContentSpecNode.hpp", "ContentSpecNode.hpp", "ContentSpecNode.hpp"
		, "CoreTests.hpp", "CountedPointer.hpp", "CountedPointer.hpp", "CountedPointer.hpp", "CppErrMsgs_EN_US.hpp", "CppErrMsgs_EN_US.hpp"
		, "CppErrMsgs_EN_US.hpp", "DECCXXDefs.hpp", "DECCXXDefs.hpp", "DECCXXDefs.hpp", "DFAContentModel.hpp", "DFAContentModel.hpp"
		, "DFAContentModel.hpp", "DFAContentModel.hpp", "DOM.hpp", "DOM.hpp", "DOM.hpp", "DOMCount.hpp", "DOMParser.hpp", "DOMParser.hpp"
		, "DOMParser.hpp", "DOMString.hpp", "DOMString.hpp", "DOMString.hpp", "DOMStringImpl.hpp", "DOMTreeErrorReporter.hpp"
		, "DOM_Attr.hpp", "DOM_Attr.hpp", "DOM_Attr.hpp", "DOM_CDATASection.hpp", "DOM_CDATASection.hpp", "DOM_CDATASection.hpp"
		, "DOM_CharacterData.hpp", "DOM_CharacterData.hpp", "DOM_CharacterData.hpp", "DOM_Comment.hpp", "DOM_Comment.hpp"
		, "DOM_Comment.hpp", "DOM_DOMException.hpp", "DOM_DOMException.hpp", "DOM_DOMException.hpp", "DOM_DOMImplementation.hpp"
		, "DOM_DOMImplementation.hpp", "DOM_DOMImplementation.hpp", "DOM_Document.hpp", "DOM_Document.hpp", "DOM_Document.hpp"
		, "DOM_DocumentFragment.hpp", "DOM_DocumentFragment.hpp", "DOM_DocumentFragment.hpp", "DOM_DocumentType.hpp"
		, "DOM_DocumentType.hpp", "DOM_DocumentType.hpp", "DOM_Element.hpp", "DOM_Element.hpp", "DOM_Element.hpp"
		, "DOM_Entity.hpp", "DOM_Entity.hpp", "DOM_Entity.hpp", "DOM_EntityReference.hpp", "DOM_EntityReference.hpp", "DOM_EntityReference.hpp"
		, "DOM_NamedNodeMap.hpp", "DOM_NamedNodeMap.hpp", "DOM_NamedNodeMap.hpp", "DOM_Node.hpp", "DOM_Node.hpp", "DOM_Node.hpp"
		, "DOM_NodeFilter.hpp", "DOM_NodeFilter.hpp", "DOM_NodeFilter.hpp", "DOM_NodeIterator.hpp", "DOM_NodeIterator.hpp", "DOM_NodeIterator.hpp"
		, "DOM_NodeList.hpp", "DOM_NodeList.hpp", "DOM_NodeList.hpp", "DOM_Notation.hpp", "DOM_Notation.hpp", "DOM_Notation.hpp"
		, "DOM_ProcessingInstruction.hpp", "DOM_ProcessingInstruction.hpp", "DOM_ProcessingInstruction.hpp", "DOM_Range.hpp"
		, "DOM_Range.hpp", "DOM_Range.hpp", "DOM_RangeException.hpp", "DOM_RangeException.hpp", "DOM_RangeException.hpp"
		, "DOM_Text.hpp", "DOM_Text.hpp", "DOM_Text.hpp", "DOM_TreeWalker.hpp", "DOM_TreeWalker.hpp", "DOM_TreeWalker.hpp"
		, "DOM_XMLDecl.hpp", "DOM_XMLDecl.hpp", "DOM_XMLDecl.hpp", "DStringPool.hpp", "DTDAttDef.hpp", "DTDAttDef.hpp", "DTDAttDef.hpp"
		, "DTDAttDefList.hpp", "DTDAttDefList.hpp", "DTDAttDefList.hpp", "DTDElementDecl.hpp", "DTDElementDecl.hpp", "DTDElementDecl.hpp"
		, "DTDEntityDecl.hpp", "DTDEntityDecl.hpp", "DTDEntityDecl.hpp", "DTDGrammar.hpp", "DTDGrammar.hpp", "DTDGrammar.hpp"
		, "DTDHandler.hpp", "DTDHandler.hpp", "DTDHandler.hpp", "DTDScanner.hpp", "DTDScanner.hpp", "DTDScanner.hpp"
		, "DTDValidator.hpp", "DTDValidator.hpp", "DTDValidator.hpp", "DTest.h", "DatatypeValidator.hpp", "DatatypeValidator.hpp"
		, "DatatypeValidator.hpp", "DatatypeValidatorFactory.hpp", "DatatypeValidatorFactory.hpp", "DatatypeValidatorFactory.hpp"
		, "DecimalDatatypeValidator.hpp", "DecimalDatatypeValidator.hpp", "DecimalDatatypeValidator.hpp", "DeepNodeListImpl.hpp"
		, "DefaultHandler.hpp", "DefaultHandler.hpp", "DefaultHandler.hpp", "DocTypeHandler.hpp", "DocTypeHandler.hpp", "DocTypeHandler.hpp"
		, "DocumentFragmentImpl.hpp", "DocumentHandler.hpp", "DocumentHandler.hpp", "DocumentHandler.hpp", "DocumentImpl.hpp"
		, "DocumentTypeImpl.hpp", "DomMemDebug.hpp", "DomMemDebug.hpp", "DomMemDebug.hpp", "ElemStack.hpp", "ElemStack.hpp", "ElemStack.hpp"
		, "ElementDefinitionImpl.hpp", "ElementImpl.hpp", "ElementNSImpl.hpp", "EmptyStackException.hpp", "EmptyStackException.hpp"
		, "EmptyStackException.hpp", "EndOfEntityException.hpp", "EndOfEntityException.hpp", "EndOfEntityException.hpp", "EntityImpl.hpp"
		, "EntityReferenceImpl.hpp", "EntityResolver.hpp", "EntityResolver.hpp", "EntityResolver.hpp", "ErrorHandler.hpp", "ErrorHandler.hpp"
		, "ErrorHandler.hpp", "FlagJanitor.hpp", "FlagJanitor.hpp", "FlagJanitor.hpp", "GCCDefs.hpp", "GCCDefs.hpp", "GCCDefs.hpp"
		, "GeneralAttributeCheck.hpp", "GeneralAttributeCheck.hpp", "GeneralAttributeCheck.hpp", "Grammar.hpp", "Grammar.hpp", "Grammar.hpp"
		, "GrammarResolver.hpp", "GrammarResolver.hpp", "GrammarResolver.hpp", "HPCCDefs.hpp", "HPCCDefs.hpp", "HPCCDefs.hpp", "HPUXDefs.hpp"
		, "HandlerBase.hpp", "HandlerBase.hpp", "HandlerBase.hpp", "HashBase.hpp", "HashBase.hpp", "HashBase.hpp", "HashPtr.hpp", "HashPtr.hpp"
		, "HashPtr.hpp", "HashXMLCh.hpp", "HashXMLCh.hpp", "HashXMLCh.hpp", "HexBin.hpp", "HexBin.hpp", "HexBin.hpp"
		, "HexBinaryDatatypeValidator.hpp", "HexBinaryDatatypeValidator.hpp", "HexBinaryDatatypeValidator.hpp", "I$Dir.hpp", "I$Env.hpp"
		, "I$File.hpp", "I$Msg.hpp", "I$ZF.h", "IBMSendMailerLicense.h", "IBMVAOS2Defs.hpp", "IBMVAOS2Defs.hpp", "IBMVAOS2Defs.hpp"
		, "IBMVAW32Defs.hpp", "IBMVAW32Defs.hpp", "IBMVAW32Defs.hpp", "IBMXMLTreeViewer.htm", "IBMgenerate.htm", "ICUMsgLoader.hpp"
		, "ICUTransService.hpp", "IDAttrImpl.hpp", "IDAttrMapImpl.hpp", "IDAttrNSImpl.hpp", "IDCDATASectionImpl.hpp", "IDCasts.hpp"
		, "IDCasts.hpp", "IDCasts.hpp", "IDCharacterDataImpl.hpp", "IDChildNode.hpp", "IDChildNode.hpp", "IDChildNode.hpp"
		, "IDCommentImpl.hpp", "IDDOMImplementation.hpp", "IDDeepNodeListImpl.hpp", "IDDeepNodeListPool.hpp", "IDDeepNodeListPool.hpp"
		, "IDDeepNodeListPool.hpp", "IDDocumentFragmentImpl.hpp", "IDDocumentImpl.hpp", "IDDocumentTypeImpl.hpp", "IDElementImpl.hpp"
		, "IDElementNSImpl.hpp", "IDEntityImpl.hpp", "IDEntityReferenceImpl.hpp", "IDNamedNodeMapImpl.hpp", "IDNodeIDMap.hpp", "IDNodeIDMap.hpp"
		, "IDNodeIDMap.hpp", "IDNodeImpl.hpp", "IDNodeIteratorImpl.hpp", "IDNodeListImpl.hpp", "IDNodeVector.hpp", "IDNodeVector.hpp"
		, "IDNodeVector.hpp", "IDNotationImpl.hpp", "IDOM.hpp", "IDOM.hpp", "IDOM.hpp", "IDOMCount.hpp", "IDOMParser.hpp", "IDOMParser.hpp"
		, "IDOMParser.hpp", "IDOMTreeErrorReporter.hpp", "IDOM_Attr.hpp", "IDOM_Attr.hpp", "IDOM_Attr.hpp", "IDOM_CDATASection.hpp"
		, "IDOM_CDATASection.hpp", "IDOM_CDATASection.hpp", "IDOM_CharacterData.hpp", "IDOM_CharacterData.hpp", "IDOM_CharacterData.hpp"
		, "IDOM_Comment.hpp", "IDOM_Comment.hpp", "IDOM_Comment.hpp", "IDOM_DOMException.hpp", "IDOM_DOMException.hpp", "IDOM_DOMException.hpp"
		, "IDOM_DOMImplementation.hpp", "IDOM_DOMImplementation.hpp", "IDOM_DOMImplementation.hpp", "IDOM_Document.hpp", "IDOM_Document.hpp"
		, "IDOM_Document.hpp", "IDOM_DocumentFragment.hpp", "IDOM_DocumentFragment.hpp", "IDOM_DocumentFragment.hpp", "IDOM_DocumentType.hpp"
		, "IDOM_DocumentType.hpp", "IDOM_DocumentType.hpp", "IDOM_Element.hpp", "IDOM_Element.hpp", "IDOM_Element.hpp", "IDOM_Entity.hpp"
		, "IDOM_Entity.hpp", "IDOM_Entity.hpp", "IDOM_EntityReference.hpp", "IDOM_EntityReference.hpp", "IDOM_EntityReference.hpp"
		, "IDOM_NamedNodeMap.hpp", "IDOM_NamedNodeMap.hpp", "IDOM_NamedNodeMap.hpp", "IDOM_Node.hpp", "IDOM_Node.hpp", "IDOM_Node.hpp"
		, "IDOM_NodeFilter.hpp", "IDOM_NodeFilter.hpp", "IDOM_NodeFilter.hpp", "IDOM_NodeIterator.hpp", "IDOM_NodeIterator.hpp"
		, "IDOM_NodeIterator.hpp", "IDOM_NodeList.hpp", "IDOM_NodeList.hpp", "IDOM_NodeList.hpp", "IDOM_Notation.hpp", "IDOM_Notation.hpp"
		, "IDOM_Notation.hpp", "IDOM_ProcessingInstruction.hpp", "IDOM_ProcessingInstruction.hpp", "IDOM_ProcessingInstruction.hpp"
		, "IDOM_Range.hpp", "IDOM_Range.hpp", "IDOM_Range.hpp", "IDOM_RangeException.hpp", "IDOM_RangeException.hpp", "IDOM_RangeException.hpp"
		, "IDOM_Text.hpp", "IDOM_Text.hpp", "IDOM_Text.hpp", "IDOM_TreeWalker.hpp", "IDOM_TreeWalker.hpp", "IDOM_TreeWalker.hpp"
		, "IDParentNode.hpp", "IDParentNode.hpp", "IDParentNode.hpp", "IDProcessingInstructionImpl.hpp", "IDRangeImpl.hpp", "IDStringPool.hpp"
		, "IDStringPool.hpp", "IDStringPool.hpp", "IDTextImpl.hpp", "IDTreeWalkerImpl.hpp", "IOException.hpp", "IOException.hpp", "IOException.hpp"
		, "IRIXDefs.hpp", "IXMLDOMCharacterDataImpl.h", "IXMLDOMNodeImpl.h", "IXMLDOMTextImpl.h", "I_Dir.hpp", "I_Env.hpp", "I_File.hpp"
		, "I_ZF.h", "Iconv390TransService.hpp", "Iconv400TransService.hpp", "IconvTPFTransService.hpp", "IconvTPFTransService.hpp"
		, "IconvTPFTransService.hpp", "IconvTransService.hpp", "IllegalArgumentException.hpp", "IllegalArgumentException.hpp"
		, "IllegalArgumentException.hpp", "InMemMsgLoader.hpp", "InMemMsgLoader.hpp", "InMemMsgLoader.hpp", "InputSource.hpp"
		, "InputSource.hpp", "InputSource.hpp", "InvalidCastException.hpp", "InvalidCastException.hpp", "InvalidCastException.hpp"
		, "InvalidDatatypeFacetException.hpp", "InvalidDatatypeFacetException.hpp", "InvalidDatatypeFacetException.hpp"
		, "InvalidDatatypeValueException.hpp", "InvalidDatatypeValueException.hpp", "InvalidDatatypeValueException.hpp"
		, "Janitor.hpp", "Janitor.hpp", "Janitor.hpp", "KVStringPair.hpp", "KVStringPair.hpp", "KVStringPair.hpp", "KeyValuePair.hpp"
		, "KeyValuePair.hpp", "KeyValuePair.hpp", "LexicalHandler.hpp", "LexicalHandler.hpp", "LexicalHandler.hpp", "LibWWWNetAccessor.hpp"
		, "LinuxDefs.hpp", "LocalFileInputSource.hpp", "LocalFileInputSource.hpp", "LocalFileInputSource.hpp", "Locator.hpp", "Locator.hpp"
		, "Locator.hpp", "MIPSproDefs.hpp", "MIPSproDefs.hpp", "MIPSproDefs.hpp", "MVSCPPDefs.hpp", "MVSCPPDefs.hpp", "MVSCPPDefs.hpp"
		, "MacOSDefs.hpp", "MacOSPlatformUtils.hpp", "MacOSURLAccess.hpp", "MacOSUnicodeConverter.hpp", "Match.hpp", "Match.hpp", "Match.hpp"
		, "MemBufInputSource.hpp", "MemBufInputSource.hpp", "MemBufInputSource.hpp", "MemDebug.hpp", "MemParse.hpp", "MemParseHandlers.hpp"
		, "MixedContentModel.hpp", "MixedContentModel.hpp", "MixedContentModel.hpp", "MixedContentModel.hpp", "ModifierToken.hpp"
		, "ModifierToken.hpp", "ModifierToken.hpp", "MsgCatalogLoader.hpp", "MsgLoader.hpp", "Mutexes.hpp", "Mutexes.hpp", "Mutexes.hpp"
		, "NameIdPool.hpp", "NameIdPool.hpp", "NameIdPool.hpp", "NameNodeFilter.hpp", "NamedNodeMapImpl.hpp", "NamespaceScope.hpp"
		, "NamespaceScope.hpp", "NamespaceScope.hpp", "NoDefTranscoderException.hpp", "NoDefTranscoderException.hpp", "NoDefTranscoderException.hpp"
		, "NoSuchElementException.hpp", "NoSuchElementException.hpp", "NoSuchElementException.hpp", "NodeContainerImpl.h", "NodeIDMap.hpp"
		, "NodeImpl.hpp", "NodeIteratorImpl.hpp", "NodeListImpl.hpp", "NodeVector.hpp", "NotationImpl.hpp", "NullPointerException.hpp"
		, "NullPointerException.hpp", "NullPointerException.hpp", "NumberFormatException.hpp", "NumberFormatException.hpp", "NumberFormatException.hpp"
		, "OS2Defs.hpp", "OS390Defs.hpp", "OS400Defs.hpp", "OS400PlatformUtils.hpp", "OS400SetDefs.hpp", "OS400SetDefs.hpp", "OS400SetDefs.hpp"
		, "Op.hpp", "Op.hpp", "Op.hpp", "OpFactory.hpp", "OpFactory.hpp", "OpFactory.hpp", "PParse.hpp", "PParseHandlers.hpp", "PTXCCDefs.hpp"
		, "PTXCCDefs.hpp", "PTXCCDefs.hpp", "PTXDefs.hpp", "ParenToken.hpp", "ParenToken.hpp", "ParenToken.hpp", "ParentNode.hpp", "ParseException.hpp"
		, "ParseException.hpp", "ParseException.hpp", "Parser.hpp", "Parser.hpp", "Parser.hpp", "ParserForXMLSchema.hpp", "ParserForXMLSchema.hpp"
		, "ParserForXMLSchema.hpp", "ParserTest.hpp", "ParserTest_Parser.hpp", "PlatformUtils.hpp", "PlatformUtils.hpp", "PlatformUtils.hpp"
		, "ProcessingInstructionImpl.hpp", "QName.hpp", "QName.hpp", "QName.hpp", "RangeFactory.hpp", "RangeFactory.hpp", "RangeFactory.hpp"
		, "RangeImpl.hpp", "RangeToken.hpp", "RangeToken.hpp", "RangeToken.hpp", "RangeTokenMap.hpp", "RangeTokenMap.hpp", "RangeTokenMap.hpp"
		, "ReaderMgr.hpp", "ReaderMgr.hpp", "ReaderMgr.hpp", "Redirect.hpp", "RedirectHandlers.hpp", "RefArrayOf.hpp", "RefArrayOf.hpp"
		, "RefArrayOf.hpp", "RefCountedImpl.hpp", "RefHash2KeysTableOf.hpp", "RefHash2KeysTableOf.hpp", "RefHash2KeysTableOf.hpp"
		, "RefHash3KeysIdPool.hpp", "RefHash3KeysIdPool.hpp", "RefHash3KeysIdPool.hpp", "RefHashTableOf.hpp", "RefHashTableOf.hpp"
		, "RefHashTableOf.hpp", "RefStackOf.hpp", "RefStackOf.hpp", "RefStackOf.hpp", "RefVectorOf.hpp", "RefVectorOf.hpp", "RefVectorOf.hpp"
		, "RegularExpression.hpp", "RegularExpression.hpp", "RegularExpression.hpp", "RegxDefs.hpp", "RegxDefs.hpp", "RegxDefs.hpp"
		, "RegxParser.hpp", "RegxParser.hpp", "RegxParser.hpp", "RegxUtil.hpp", "RegxUtil.hpp", "RegxUtil.hpp"
		, "RuntimeException.hpp", "RuntimeException.hpp", "RuntimeException.hpp", "SAX2Count.hpp", "SAX2CountHandlers.hpp"
		, "SAX2Print.hpp", "SAX2PrintHandlers.hpp", "SAX2XMLReader.hpp", "SAX2XMLReader.hpp", "SAX2XMLReader.hpp"
		, "SAX2XMLReaderImpl.hpp", "SAX2XMLReaderImpl.hpp", "SAX2XMLReaderImpl.hpp", "SAXCount.hpp", "SAXCountHandlers.hpp"
		, "SAXException.hpp", "SAXException.hpp", "SAXException.hpp", "SAXParseException.hpp", "SAXParseException.hpp", "SAXParseException.hpp"
		, "SAXParser.hpp", "SAXParser.hpp", "SAXParser.hpp", "SAXPrint.hpp", "SAXPrintHandlers.hpp", "SCOCCDefs.hpp", "SCOCCDefs.hpp"
		, "SCOCCDefs.hpp", "SchemaAttDef.hpp", "SchemaAttDef.hpp", "SchemaAttDef.hpp", "SchemaAttDefList.hpp", "SchemaAttDefList.hpp"
		, "SchemaAttDefList.hpp", "SchemaElementDecl.hpp", "SchemaElementDecl.hpp", "SchemaElementDecl.hpp", "SchemaGrammar.hpp"
		, "SchemaGrammar.hpp", "SchemaGrammar.hpp", "SchemaInfo.hpp", "SchemaInfo.hpp", "SchemaInfo.hpp", "SchemaSymbols.hpp"
		, "SchemaSymbols.hpp", "SchemaSymbols.hpp", "SchemaValidator.hpp", "SchemaValidator.hpp", "SchemaValidator.hpp"
		, "SimpleContentModel.hpp", "SimpleContentModel.hpp", "SimpleContentModel.hpp", "SimpleContentModel.hpp", "SocketNetAccessor.hpp"
		, "SolarisDefs.hpp", "StdAfx.h", "StdInInputSource.hpp", "StdInInputSource.hpp", "StdInInputSource.hpp", "StdInParse.hpp"
		, "StdInParseHandlers.hpp", "StringDatatypeValidator.hpp", "StringDatatypeValidator.hpp", "StringDatatypeValidator.hpp"
		, "StringPool.hpp", "StringPool.hpp", "StringPool.hpp", "StringToken.hpp", "StringToken.hpp", "StringToken.hpp", "SubstitutionGroupComparator.hpp"
		, "SubstitutionGroupComparator.hpp", "SubstitutionGroupComparator.hpp", "SunCCDefs.hpp", "SunCCDefs.hpp", "SunCCDefs.hpp", "SunKaiDefs.hpp"
		, "SunKaiDefs.hpp", "SunKaiDefs.hpp", "TPFDefs.hpp", "TPFDefs.hpp", "TPFDefs.hpp", "TandemCCDefs.hpp", "TandemCCDefs.hpp", "TandemCCDefs.hpp"
		, "TandemDefs.hpp", "TextImpl.hpp", "TextOutputStream.hpp", "Token.hpp", "Token.hpp", "Token.hpp", "TokenFactory.hpp", "TokenFactory.hpp"
		, "TokenFactory.hpp", "TokenInc.hpp", "TokenInc.hpp", "TokenInc.hpp", "TransENameMap.hpp", "TransENameMap.hpp", "TransENameMap.hpp"
		, "TransService.hpp", "TransService.hpp", "TransService.hpp", "TranscodingException.hpp", "TranscodingException.hpp", "TranscodingException.hpp"
		, "TraverseSchema.hpp", "TraverseSchema.hpp", "TraverseSchema.hpp", "TreeWalkerImpl.hpp", "Tru64Defs.hpp", "URLAccessBinInputStream.hpp"
		, "URLInputSource.hpp", "URLInputSource.hpp", "URLInputSource.hpp", "UTFDataFormatException.hpp", "UTFDataFormatException.hpp"
		, "UTFDataFormatException.hpp", "UnexpectedEOFException.hpp", "UnexpectedEOFException.hpp", "UnexpectedEOFException.hpp", "UniCharTable.hpp"
		, "UniCharTable.hpp", "UniCharTable.hpp", "UnicodeRangeFactory.hpp", "UnicodeRangeFactory.hpp", "UnicodeRangeFactory.hpp", "UnionToken.hpp"
		, "UnionToken.hpp", "UnionToken.hpp", "UnixHTTPURLInputStream.hpp", "UnixWareDefs.hpp", "UnsupportedEncodingException.hpp"
		, "UnsupportedEncodingException.hpp", "UnsupportedEncodingException.hpp", "VCPPDefs.hpp", "VCPPDefs.hpp", "VCPPDefs.hpp", "ValueArrayOf.hpp"
		, "ValueArrayOf.hpp", "ValueArrayOf.hpp", "ValueStackOf.hpp", "ValueStackOf.hpp", "ValueStackOf.hpp", "ValueVectorOf.hpp", "ValueVectorOf.hpp"
		, "ValueVectorOf.hpp", "VecAttrListImpl.hpp", "VecAttrListImpl.hpp", "VecAttrListImpl.hpp", "VecAttributesImpl.hpp", "VecAttributesImpl.hpp"
		, "VecAttributesImpl.hpp", "Win32Defs.hpp", "Win32MsgLoader.hpp", "Win32TransService.hpp", "WinSockNetAccessor.hpp", "XML256TableTranscoder.hpp"
		, "XML256TableTranscoder.hpp", "XML256TableTranscoder.hpp", "XML4CDefs.hpp", "XML88591Transcoder.hpp", "XML88591Transcoder.hpp"
		, "XML88591Transcoder.hpp", "XMLASCIITranscoder.hpp", "XMLASCIITranscoder.hpp", "XMLASCIITranscoder.hpp", "XMLAttDef.hpp", "XMLAttDef.hpp"
		, "XMLAttDef.hpp", "XMLAttDefList.hpp", "XMLAttDefList.hpp", "XMLAttDefList.hpp", "XMLAttr.hpp", "XMLAttr.hpp", "XMLAttr.hpp"
		, "XMLBigDecimal.hpp", "XMLBigDecimal.hpp", "XMLBigDecimal.hpp", "XMLBigInteger.hpp", "XMLBigInteger.hpp", "XMLBigInteger.hpp"
		, "XMLBuffer.hpp", "XMLBuffer.hpp", "XMLBuffer.hpp", "XMLBufferMgr.hpp", "XMLBufferMgr.hpp", "XMLBufferMgr.hpp", "XMLChTranscoder.hpp"
		, "XMLChTranscoder.hpp", "XMLChTranscoder.hpp", "XMLContentModel.hpp", "XMLContentModel.hpp", "XMLContentModel.hpp", "XMLDOMAttribute.h"
		, "XMLDOMCDATASection.h", "XMLDOMComment.h", "XMLDOMDocument.h", "XMLDOMDocumentFragment.h", "XMLDOMDocumentType.h", "XMLDOMElement.h"
		, "XMLDOMEntity.h", "XMLDOMEntityReference.h", "XMLDOMImplementation.h", "XMLDOMNamedNodeMap.h", "XMLDOMNodeList.h", "XMLDOMNotation.h"
		, "XMLDOMParseError.h", "XMLDOMProcessingInstruction.h", "XMLDOMText.h", "XMLDOMUtil.h", "XMLDOMXMLDecl.h", "XMLDeclImpl.hpp"
		, "XMLDeleterFor.hpp", "XMLDeleterFor.hpp", "XMLDeleterFor.hpp", "XMLDocumentHandler.hpp", "XMLDocumentHandler.hpp", "XMLDocumentHandler.hpp"
		, "XMLEBCDICTranscoder.hpp", "XMLEBCDICTranscoder.hpp", "XMLEBCDICTranscoder.hpp", "XMLElementDecl.hpp", "XMLElementDecl.hpp"
		, "XMLElementDecl.hpp", "XMLEntityDecl.hpp", "XMLEntityDecl.hpp", "XMLEntityDecl.hpp", "XMLEntityHandler.hpp", "XMLEntityHandler.hpp"
		, "XMLEntityHandler.hpp", "XMLEnumerator.hpp", "XMLEnumerator.hpp", "XMLEnumerator.hpp", "XMLErrorCodes.hpp", "XMLErrorCodes.hpp"
		, "XMLErrorCodes.hpp", "XMLErrorReporter.hpp", "XMLErrorReporter.hpp", "XMLErrorReporter.hpp", "XMLExceptMsgs.hpp", "XMLExceptMsgs.hpp"
		, "XMLExceptMsgs.hpp", "XMLException.hpp", "XMLException.hpp", "XMLException.hpp", "XMLFormatter.hpp", "XMLFormatter.hpp", "XMLFormatter.hpp"
		, "XMLHttpRequest.h", "XMLIBM1047Transcoder.hpp", "XMLIBM1047Transcoder.hpp", "XMLIBM1047Transcoder.hpp", "XMLIBM1047TranscoderTables.hpp"
		, "XMLIBM1140Transcoder.hpp", "XMLIBM1140Transcoder.hpp", "XMLIBM1140Transcoder.hpp", "XMLIBM500Transcoder.hpp", "XMLIBM500Transcoder.hpp"
		, "XMLIBM500Transcoder.hpp", "XMLIBM500TranscoderTables.hpp", "XMLMessages.h", "XMLMsgCat_Ids.hpp", "XMLMsgLoader.hpp", "XMLMsgLoader.hpp"
		, "XMLMsgLoader.hpp", "XMLNetAccessor.hpp", "XMLNetAccessor.hpp", "XMLNetAccessor.hpp", "XMLNotationDecl.hpp", "XMLNotationDecl.hpp"
		, "XMLNotationDecl.hpp", "XMLPScanToken.hpp", "XMLPScanToken.hpp", "XMLPScanToken.hpp", "XMLRangeFactory.hpp", "XMLRangeFactory.hpp"
		, "XMLRangeFactory.hpp", "XMLReader.hpp", "XMLReader.hpp", "XMLReader.hpp", "XMLReaderFactory.hpp", "XMLReaderFactory.hpp", "XMLReaderFactory.hpp"
		, "XMLRecognizer.hpp", "XMLRecognizer.hpp", "XMLRecognizer.hpp", "XMLRefInfo.hpp", "XMLRefInfo.hpp", "XMLRefInfo.hpp", "XMLScanner.hpp"
		, "XMLScanner.hpp", "XMLScanner.hpp", "XMLString.hpp", "XMLString.hpp", "XMLString.hpp", "XMLStringTokenizer.hpp", "XMLStringTokenizer.hpp"
		, "XMLStringTokenizer.hpp", "XMLTreeViewer.htm", "XMLUCS4Transcoder.hpp", "XMLUCS4Transcoder.hpp", "XMLUCS4Transcoder.hpp", "XMLURL.hpp"
		, "XMLURL.hpp", "XMLURL.hpp", "XMLUTF16Transcoder.hpp", "XMLUTF16Transcoder.hpp", "XMLUTF16Transcoder.hpp", "XMLUTF8Transcoder.hpp"
		, "XMLUTF8Transcoder.hpp", "XMLUTF8Transcoder.hpp", "XMLUni.hpp", "XMLUni.hpp", "XMLUni.hpp", "XMLUniCharacter.hpp", "XMLUniCharacter.hpp"
		, "XMLUniCharacter.hpp", "XMLUniDefs.hpp", "XMLUniDefs.hpp", "XMLUniDefs.hpp", "XMLValidator.hpp", "XMLValidator.hpp", "XMLValidator.hpp"
		, "XMLValidityCodes.hpp", "XMLValidityCodes.hpp", "XMLValidityCodes.hpp", "XMLWin1252Transcoder.hpp", "XMLWin1252Transcoder.hpp"
		, "XMLWin1252Transcoder.hpp", "XUtil.hpp", "XUtil.hpp", "XUtil.hpp", "XercesDefs.hpp", "XercesDefs.hpp", "XercesDefs.hpp"
		, "XercesLibCarbonDbgPrefix.h", "XercesLibCarbonRelPrefix.h", "XercesLibClassicDbgPrefix.h", "XercesLibClassicRelPrefix.h"
		, "XercesLibCommonPrefix.h", "Xlat.hpp", "Xlat_CppSrc.hpp", "Xlat_ErrHandler.hpp", "Xlat_Formatter.hpp", "Xlat_MsgCatalog.hpp"
		, "Xlat_Types.hpp", "Xlat_Win32RC.hpp", "_Ieee754.h", "_Ieee754.h", "decContext.h", "decDPD.h", "decNumMac.h", "decNumber.h"
		, "decNumberLocal.h", "decPacked.h", "pDecPragma.h", "pDecimal.hpp", "xml4comCP.h"};

	/**
	 * Returns true for a non-null name found in BUG_11927_TPF_HEADER_FILES. Many names there
	 * repeat two to four times, for example "CMBinaryOp.hpp" four times. binarySearch still
	 * reports a non-negative index for such names, and the repeats change neither the result nor
	 * the logarithmic bound. The array also holds entries that are not headers, such as
	 * "XMLTreeViewer.htm", and they match like any other string.
	 */
	public static boolean isBug11927HeaderFile(String name)
	{
		// Starts as the answer for null and for any name the search does not find.
		boolean included = false;
		
		// Null skips the search, because binarySearch would otherwise compare stored strings with
		// a null key and throw NullPointerException.
		if (name != null)
		{
			// The array is searched as declared, with no run-time sort, so its ascending order
			// must be kept when entries are added. That order is upper case names first, then '_'
			// names such as "_Ieee754.h", then lower case names such as "decContext.h". New
			// duplicates must sit inside the run of their equal values.
			int index = Arrays.binarySearch(BUG_11927_TPF_HEADER_FILES, name);
			// With duplicates, whichever copy binarySearch lands on gives the same non-negative
			// sign, so the answer for "DOM_Node.hpp" is true no matter which of its three copies
			// is hit.
			if (index >=0)
			{
				// Only existence matters here; the index is not passed back to the caller.
				included = true;
			}
		}
		// Returns false for null, for absent names, and for spellings that differ only in case,
		// such as "dom_node.hpp".
		return included;
	}
}
