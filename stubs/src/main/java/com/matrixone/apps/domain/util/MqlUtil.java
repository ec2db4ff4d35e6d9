/* Stand-in for the ENOVIA platform: the few MQL commands that the JPOs send. */
package com.matrixone.apps.domain.util;

import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import matrix.db.Context;

public class MqlUtil {
	private static final Pattern OWNERSHIP = Pattern.compile("mod bus (\\S+) (add|remove) ownership (\\S+ \\S+ for \\S+ as \\S+)");

	public static String mqlCommand(Context context, String command, String... args) throws Exception {
		return mqlCommand(context, command, false, args);
	}

	/** the flag is kept for the call's form, not acted on */
	public static String mqlCommand(Context context, String command, boolean flag, String... args) throws Exception {
		for (int i = args.length; i > 0; i--) {
			command = command.replace("$" + i, args[i - 1]);
		}
		if (command.startsWith("notice ")) {
			context.notices.add(command.substring("notice ".length()));
			return "";
		}
		Matcher ownership = OWNERSHIP.matcher(command);
		if (!ownership.matches()) {
			throw new Exception("Unknown command: " + command);
		}
		Set<String> entries = context.find(ownership.group(1)).ownership;
		if (ownership.group(2).equals("add")) {
			entries.add(ownership.group(3));
		} else {
			entries.remove(ownership.group(3));
		}
		return "";
	}
}
