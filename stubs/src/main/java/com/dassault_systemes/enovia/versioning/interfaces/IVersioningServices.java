/* Stand-in for the ENOVIA platform: the versioning services. */
package com.dassault_systemes.enovia.versioning.interfaces;

import com.dassault_systemes.enovia.versioning.util.ENOVersioningOptions;
import com.dassault_systemes.enovia.versioning.util.ENOVersioningSemanticRelationType;

import java.util.Map;

import matrix.db.Context;

public interface IVersioningServices {
	IRequestAddVersion newRequestAddVersion(String revision, Map<String, ENOVersioningSemanticRelationType> semantics);

	/** stores a new version of each object that the requests are keyed by */
	void addVersions(Context context, ENOVersioningOptions options, Map<String, IRequestAddVersion> requests) throws Exception;
}
