/* Stand-in for the ENOVIA platform: a person. */
package com.dassault_systemes.enovia.unifiedchange.changedata;

public class ECMPerson {
	private final String name;

	public ECMPerson(String name) {
		this.name = name;
	}

	public String getName() {
		return name;
	}
}
