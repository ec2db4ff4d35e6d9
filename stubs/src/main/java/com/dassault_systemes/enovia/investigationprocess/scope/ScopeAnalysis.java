/* Stand-in for the ENOVIA platform: a Scope Analysis, in an Investigation Request, holding Dispositions. */
package com.dassault_systemes.enovia.investigationprocess.scope;

import com.dassault_systemes.enovia.investigationprocess.InvestigationObject;
import com.dassault_systemes.enovia.investigationprocess.disposition.Disposition;
import com.dassault_systemes.enovia.investigationprocess.pointer.reportedagainst.ReportedAgainst;
import com.dassault_systemes.enovia.investigationprocess.request.InvestigationRequest;

import java.util.LinkedHashSet;
import java.util.Set;

import matrix.db.Context;

public class ScopeAnalysis extends InvestigationObject {
	public enum ScopeLoader {
		DISPOSITION
	}

	/** the ids of the items that the scope is reported against */
	public final Set<String> reportedAgainst = new LinkedHashSet<>();

	public ScopeAnalysis(String id) {
		super(id);
	}

	public InvestigationRequest getScopeHolder() {
		return (InvestigationRequest) holder;
	}

	/** the dispositions are known in memory: nothing to fetch */
	public void loadDisposition(Context context) {
	}

	public void addNoCheckDisposition(Context context, Disposition disposition) {
		addNoCheckChild(disposition);
	}

	public void checkAddReportedAgainstValid(Context context, ReportedAgainst item) throws Exception {
		context.find(item.itemId);
	}

	public void addNoCheckReportedAgainst(Context context, ReportedAgainst item) {
		reportedAgainst.add(item.itemId);
	}
}
