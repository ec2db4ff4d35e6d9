/* Stand-in for the ENOVIA platform: the item that a scope is reported against. */
package com.dassault_systemes.enovia.investigationprocess.pointer.reportedagainst;

import com.dassault_systemes.enovia.investigationprocess.pointer.Pointer;

public class ReportedAgainst extends Pointer {
	public ReportedAgainst(String itemId) {
		super(itemId);
	}
}
