/* Stand-in for the ENOVIA platform: how a new version relates to the others. */
package com.dassault_systemes.enovia.versioning.util;

public enum ENOVersioningSemanticRelationType {
	LAST
}
