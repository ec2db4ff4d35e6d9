/* Stand-in for the ENOVIA platform: the arguments of a disposition's creation. */
package com.dassault_systemes.enovia.investigationprocess.newservices;

import com.dassault_systemes.enovia.investigationprocess.disposition.Disposition;
import com.dassault_systemes.enovia.investigationprocess.scope.ScopeAnalysis;

import matrix.db.CreateParameters;

public class ENONewDispositionImpl {
	public static class ECMDispositionCreationArguments {
		public CreateParameters createParams;
		public ScopeAnalysis scope;
		/** the id of the item that the disposition is impacted by, or null */
		public String impactedBy;
		public Disposition createdDisposition;
	}
}
