/* Stand-in for the ENOVIA platform: a request for a new version. */
package com.dassault_systemes.enovia.versioning.interfaces;

public interface IRequestAddVersion {
	String getNewVersionId();
}
