/* Stand-in for the ENOVIA platform: the item that a disposition is impacted by. */
package com.dassault_systemes.enovia.investigationprocess.pointer.impactedby;

import com.dassault_systemes.enovia.investigationprocess.pointer.Pointer;

public class ImpactedBy extends Pointer {
	public ImpactedBy(String itemId) {
		super(itemId);
	}
}
