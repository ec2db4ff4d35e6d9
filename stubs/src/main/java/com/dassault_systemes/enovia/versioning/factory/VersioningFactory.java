/* Stand-in for the ENOVIA platform: the versioning services, in memory. */
package com.dassault_systemes.enovia.versioning.factory;

import com.dassault_systemes.enovia.versioning.interfaces.IRequestAddVersion;
import com.dassault_systemes.enovia.versioning.interfaces.IVersioningServices;
import com.dassault_systemes.enovia.versioning.util.ENOVersioningOptions;
import com.dassault_systemes.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.Map;

import matrix.db.BusinessObject;
import matrix.db.Context;

public class VersioningFactory {
	public static IVersioningServices getVersioningServices() {
		return new VersioningServices();
	}

	/** a request: its revision and semantics are kept, not acted on */
	private static class RequestAddVersion implements IRequestAddVersion {
		private final String revision;
		private final Map<String, ENOVersioningSemanticRelationType> semantics;
		private String newVersionId;

		RequestAddVersion(String revision, Map<String, ENOVersioningSemanticRelationType> semantics) {
			this.revision = revision;
			this.semantics = semantics;
		}

		@Override
		public String getNewVersionId() {
			return newVersionId;
		}
	}

	private static class VersioningServices implements IVersioningServices {
		@Override
		public IRequestAddVersion newRequestAddVersion(String revision, Map<String, ENOVersioningSemanticRelationType> semantics) {
			return new RequestAddVersion(revision, semantics);
		}

		/** each new version copies its object's type, name, policy, owner, organization and project, in the first state */
		@Override
		public void addVersions(Context context, ENOVersioningOptions options, Map<String, IRequestAddVersion> requests) throws Exception {
			for (Map.Entry<String, IRequestAddVersion> request : requests.entrySet()) {
				BusinessObject old = context.find(request.getKey());
				BusinessObject version = context.create(old.type, old.name, old.policy);
				version.owner = old.owner;
				version.organization = old.organization;
				version.project = old.project;
				version.versionOf = old.getObjectId();
				((RequestAddVersion) request.getValue()).newVersionId = version.getObjectId();
			}
		}
	}
}
