/* Stand-in for the ENOVIA platform: a pointer from an investigation object to an item. */
package com.dassault_systemes.enovia.investigationprocess.pointer;

public class Pointer {
	public final String itemId;

	public Pointer(String itemId) {
		this.itemId = itemId;
	}
}
