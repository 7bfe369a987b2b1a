package com.ibm.tpf.core.targetsystems.model.compiler.c89;

import com.ibm.tpf.connectionmgr.core.ConnectionPath;
import com.ibm.tpf.core.SubstitutionEngine;
import com.ibm.tpf.core.model.AbstractTPFMenuEditorResource;
import com.ibm.tpf.core.model.AbstractTPFRootResource;
import com.ibm.tpf.core.targetsystems.model.RemoteCompileDiagnosticsOptionsObject;
import com.ibm.tpf.core.targetsystems.model.compiler.IRemoteCompileDiagnosticsOptionsObject;
import com.ibm.tpf.core.targetsystems.util.TargetSystemUtil;

/**
 * Diagnostic compile options of the c89 compiler, persisted under the compileDiagnostics ID
 * joined with the building block name. The flags, their defaults and their persistence are
 * those of RemoteCompileDiagnosticsOptionsObject; this class adds the id prefix and the
 * compile options.
 */
class C89RemoteCompileDiagnosticsOptionsObject extends RemoteCompileDiagnosticsOptionsObject
		implements IRemoteCompileDiagnosticsOptionsObject {
	
	/**
	 * Prefix of the key built by getID; replaced only when a constructor receives a non-null id.
	 */
	private String _id = "com.ibm.tpf.target.systems.buildandlinkoptions.compileDiagnostics"; //$NON-NLS-1$

	public C89RemoteCompileDiagnosticsOptionsObject(String name, String id) {
		super(name);
		if (null != id)
		{
			this._id = id;
		}
	}

	/**
	 * persistFile is handed to the superclass, which decides where the list is read from and
	 * written to.
	 */
	public C89RemoteCompileDiagnosticsOptionsObject(String name, ConnectionPath persistFile, String id)
	{
		super(name, persistFile);
		if (null != id)
		{
			this._id = id;
		}
	}
	
	/**
	 * Copies the id prefix and, through the superclass, all the flags of obj.
	 */
	public C89RemoteCompileDiagnosticsOptionsObject(String name, C89RemoteCompileDiagnosticsOptionsObject obj) {
		super(name, obj);
		_id = obj._id;
	}

	/**
	 * The ID is the _id prefix joined with this object's name by
	 * TargetSystemUtil.concatIDWithName, so two objects with the same name share one ID.
	 */
	public String getID() {
		return TargetSystemUtil.concatIDWithName(_id, name);
	}

	public void enableDebugOptions() {
		setTEST(true);
		setINFOALL(true);
		setINFO(true);
	}

	/**
	 * Builds the diagnostic part of the compile command from the values stored under getID():
	 * TEST with its sub-options, then INFO for a file that is not a c file, or CHECKOUT for a c
	 * file.
	 */
	public String getCompileOptions(AbstractTPFMenuEditorResource resource, SubstitutionEngine substitutionEngine) {
		StringBuffer buffer = new StringBuffer();
		buffer.append("-Wc,"); //$NON-NLS-1$
		substitutionEngine.addWithSubOptions(buffer, resource, getID(), "Compile_Buttons_TEST",  //$NON-NLS-1$
				"Compile_Button_TEST", "TEST",  //$NON-NLS-1$  //$NON-NLS-2$
				new String[] { "Compile_Button_HOOK", "Compile_Button_SYM",  //$NON-NLS-1$  //$NON-NLS-2$
				"Compile_Button_BLOCK", "Compile_Button_LINE", "Compile_Button_PATH" },  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
				new String[] { "HOOK,", "SYM,", "BLOCK,", "LINE,", "PATH" });  //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$
		if (resource.getType() == AbstractTPFRootResource.FILE && !resource.getFileExtension().equalsIgnoreCase("c")) { //$NON-NLS-1$
			buffer.append("-Wc,"); //$NON-NLS-1$
			substitutionEngine.addWithSubOptions(buffer, resource, getID(),
					"Compile_Buttons_INFO", "Compile_Button_INFO", "INFO",   //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
					new String[] { "Compile_Button_CLS", "Compile_Button_CMP", //$NON-NLS-1$  //$NON-NLS-2$
							"Compile_Button_CND", "Compile_Button_CNV", "Compile_Button_CNS", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
							"Compile_Button_CPY", "Compile_Button_EFF", "Compile_Button_ENU", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
							"Compile_Button_GNR", "Compile_Button_GEN", "Compile_Button_LAN", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
							"Compile_Button_PAR", "Compile_Button_POR", "Compile_Button_PPC", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
							"Compile_Button_PPT", "Compile_Button_REA", "Compile_Button_RET", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
							"Compile_Button_TRD", "Compile_Button_UND", "Compile_Button_USE", //$NON-NLS-1$  //$NON-NLS-2$  //$NON-NLS-3$
							"Compile_Button_VFT"}, //$NON-NLS-1$
					new String[] { "CLS,", "CMP,", "CND,", "CNV,", "CNS,", "CPY,", "EFF,",   //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
					"ENU,", "GNR,", "GEN,", "LAN,", "PAR,", "POR,", "PPC,", "PPT,", "REA,", "RET,", //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$ //$NON-NLS-8$ //$NON-NLS-9$ //$NON-NLS-10$
					"TRD,", "UND,", "USE,", "VFT" }); //$NON-NLS-1$ //$NON-NLS-2$  //$NON-NLS-3$  //$NON-NLS-4$
		}
		else if (resource.getType() == AbstractTPFRootResource.FILE && resource.getFileExtension().equalsIgnoreCase("c")) { //$NON-NLS-1$
			buffer.append("-Wc,"); //$NON-NLS-1$
			substitutionEngine.addWithSubOptions(buffer, resource, getID(), "Compile_Buttons_CHECKOUT",  //$NON-NLS-1$
					"Compile_Button_CHECKOUT", "CHE",   //$NON-NLS-1$  //$NON-NLS-2$
					new String[] { "Compile_Button_ACCURACY", "Compile_Button_ENUM",  //$NON-NLS-1$ //$NON-NLS-2$
					"Compile_Button_EXTERN", "Compile_Button_GENERAL", "Compile_Button_GOTO", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
					"Compile_Button_INIT", "Compile_Button_PARM", "Compile_Button_PORT",    //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
					"Compile_Button_PPCHECK", "Compile_Button_PPTRACE", "Compile_Button_TRUNC"  //$NON-NLS-1$  //$NON-NLS-2$ //$NON-NLS-3$
					},
					new String[] { "AC,", "EN,", "EX,", "GE,", "GO,", "I,", "PAR,", //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$ //$NON-NLS-7$
					"POR,", "PPC,", "PPT,", "TRU" }); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$  //$NON-NLS-4$
		}
		return buffer.toString();
	}
}
