/* Stand-in for the ENOVIA platform: the order of a policy's states. */
package com.dassault_systemes.enovia.unifiedchange.changedata;

import java.util.List;

import matrix.db.Context;

public class ChangeMaturityServices {
	/** above 0 when to comes after from in the policy's states, below 0 when before, 0 when the same */
	public static int compareState(Context context, String policy, String from, String to) throws Exception {
		List<String> states = Context.states(policy);
		for (String state : List.of(from, to)) {
			if (!states.contains(state)) {
				throw new Exception("Policy " + policy + " has no state " + state);
			}
		}
		return states.indexOf(to) - states.indexOf(from);
	}
}
