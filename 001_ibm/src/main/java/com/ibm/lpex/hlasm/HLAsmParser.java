package com.ibm.lpex.hlasm;

import com.ibm.lpex.core.LpexCommonParser;
import com.ibm.lpex.core.LpexView;

public class HLAsmParser extends LpexCommonParser
{
	public HLAsmParser(LpexView lpexView)
	{
		super(lpexView);
	}
	public void parseAll() {}
	public void parseElement(int e) {}
}
