/* Stand-in for the ENOVIA platform: the arguments of a scope's creation. */
package com.dassault_systemes.enovia.investigationprocess.newservices;

import com.dassault_systemes.enovia.investigationprocess.request.InvestigationRequest;
import com.dassault_systemes.enovia.investigationprocess.scope.ScopeAnalysis;

import matrix.db.CreateParameters;

public class ENONewScopeAnalysisImpl {
	public static class ECMScopeCreationArguments {
		public CreateParameters createParams;
		public InvestigationRequest ir;
		/** the id of the item that the scope is reported against, or null */
		public String reportedAgainst;
		public ScopeAnalysis createdScope;
	}
}
