/* Stand-in for the ENOVIA platform: loads Scope Analyses. */
package com.dassault_systemes.enovia.investigationprocess.scope;

import com.dassault_systemes.enovia.investigationprocess.InvestigationObject;
import com.dassault_systemes.enovia.investigationprocess.request.InvestigationRequest;

import matrix.db.Context;

public class ScopeAnalysisItem {
	public static ScopeAnalysis loadExistingScopeAnalysis(Context context, String id) throws Exception {
		return InvestigationObject.load(context, id, ScopeAnalysis.class);
	}

	/** the holder takes the scope in itself, with addNoCheckScopeAnalysis */
	public static ScopeAnalysis loadExistingScopeAnalysis(Context context, InvestigationRequest ir, String id) throws Exception {
		return loadExistingScopeAnalysis(context, id);
	}
}
