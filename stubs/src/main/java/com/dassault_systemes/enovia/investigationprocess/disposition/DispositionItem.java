/* Stand-in for the ENOVIA platform: loads Dispositions. */
package com.dassault_systemes.enovia.investigationprocess.disposition;

import com.dassault_systemes.enovia.investigationprocess.InvestigationObject;
import com.dassault_systemes.enovia.investigationprocess.scope.ScopeAnalysis;

import matrix.db.Context;

public class DispositionItem {
	public static Disposition loadExistingDisposition(Context context, String id) throws Exception {
		return InvestigationObject.load(context, id, Disposition.class);
	}

	/** the holder takes the disposition in itself, with addNoCheckDisposition */
	public static Disposition loadExistingDisposition(Context context, ScopeAnalysis scope, String id) throws Exception {
		return loadExistingDisposition(context, id);
	}
}
