/* Stand-in for the ENOVIA platform: a Disposition, in a Scope Analysis. */
package com.dassault_systemes.enovia.investigationprocess.disposition;

import com.dassault_systemes.enovia.investigationprocess.InvestigationObject;
import com.dassault_systemes.enovia.investigationprocess.pointer.impactedby.ImpactedBy;
import com.dassault_systemes.enovia.investigationprocess.scope.ScopeAnalysis;

import java.util.LinkedHashSet;
import java.util.Set;

import matrix.db.Context;

public class Disposition extends InvestigationObject {
	/** the ids of the items that the disposition is impacted by */
	public final Set<String> impactedBy = new LinkedHashSet<>();

	public Disposition(String id) {
		super(id);
	}

	public ScopeAnalysis getDispositionHolder() {
		return (ScopeAnalysis) holder;
	}

	public void checkImpactedByValid(Context context, ImpactedBy item) throws Exception {
		context.find(item.itemId);
	}

	public void addNoCheckImpactedBy(Context context, ImpactedBy item) {
		impactedBy.add(item.itemId);
	}

	/** the new version gets this one's impacted-by items */
	public void initializeRefinedDisposition(Disposition newDisposition) {
		newDisposition.impactedBy.addAll(impactedBy);
	}
}
