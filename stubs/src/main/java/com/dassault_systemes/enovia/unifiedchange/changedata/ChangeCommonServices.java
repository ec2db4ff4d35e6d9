/* Stand-in for the ENOVIA platform: people's roles and notices. */
package com.dassault_systemes.enovia.unifiedchange.changedata;

import java.text.MessageFormat;
import java.util.List;
import java.util.ResourceBundle;

import matrix.db.Context;

public class ChangeCommonServices {
	/** the roles, in the order of the flags */
	private static final List<String> ROLES = List.of("Reader", "Contributor", "Author", "Leader", "Owner");

	/** true when the role that the user holds in the organization and project is one whose flag is set */
	public static boolean isUserLeveragingAtLeastOneMinimumRoleInOrgProject(Context context, String user, String organization, String project, boolean... flags) {
		int role = ROLES.indexOf(context.roles.get(List.of(user, organization, project)));
		return role >= 0 && flags[role];
	}

	/** the text of the key in the bundle, its {0} replaced by the object's name */
	public static String getFormattedNoticeFromChangeObjectId(Context context, String objectId, String bundle, String key) throws Exception {
		return MessageFormat.format(ResourceBundle.getBundle(bundle).getString(key), context.find(objectId).name);
	}
}
