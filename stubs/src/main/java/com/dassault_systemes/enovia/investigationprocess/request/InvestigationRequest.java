/* Stand-in for the ENOVIA platform: an Investigation Request, holding Scope Analyses. */
package com.dassault_systemes.enovia.investigationprocess.request;

import com.dassault_systemes.enovia.investigationprocess.InvestigationObject;
import com.dassault_systemes.enovia.investigationprocess.scope.ScopeAnalysis;

import java.util.Set;

import matrix.db.Context;

public class InvestigationRequest extends InvestigationObject {
	public InvestigationRequest(String id) {
		super(id);
	}

	public static InvestigationRequest loadExistingInvestigationRequest(Context context, String id) throws Exception {
		return load(context, id, InvestigationRequest.class);
	}

	/** holders and children know each other in memory at all times: here and in loadScopeAnalysis there is nothing to fetch */
	public void setLoadScopeAnalysisWith(Set<ScopeAnalysis.ScopeLoader> loaders) {
	}

	public void loadScopeAnalysis(Context context) {
	}

	public void addNoCheckScopeAnalysis(Context context, ScopeAnalysis scope) {
		addNoCheckChild(scope);
	}
}
