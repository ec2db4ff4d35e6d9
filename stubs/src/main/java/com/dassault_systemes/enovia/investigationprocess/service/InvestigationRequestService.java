/* Stand-in for the ENOVIA platform: the Investigation Request services. */
package com.dassault_systemes.enovia.investigationprocess.service;

import com.dassault_systemes.enovia.investigationprocess.disposition.Disposition;

import java.util.List;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class InvestigationRequestService {
	/** every disposition impacted by the object that a new version came from is impacted by the new version too */
	public void duplicateImpactedByForNewVersion(Context context, List<String> newVersionIds) throws Exception {
		for (String id : newVersionIds) {
			String old = context.find(id).versionOf;
			for (BusinessObject object : context.objects.values()) {
				if (object instanceof Disposition disposition && disposition.impactedBy.contains(old)) {
					disposition.impactedBy.add(id);
				}
			}
		}
	}
}
