/* Stand-in for the ENOVIA platform: a business object, a handle on a stored one by its id. */
package matrix.db;

import java.util.LinkedHashSet;
import java.util.Set;

public class BusinessObject {
	private final String id;
	public String type;
	public String name;
	public String policy;
	public String current;
	public String owner;
	public String organization;
	public String project;
	/** ownership entries: "ORG PROJECT for COMMENT as ACCESS" */
	public final Set<String> ownership = new LinkedHashSet<>();
	/** the id of the object that this one is a new version of */
	public String versionOf;

	public BusinessObject(String id) {
		this.id = id;
	}

	public String getObjectId() {
		return id;
	}

	public String select(Context context, String selectable) throws Exception {
		if (!selectable.equals("policy")) {
			throw new Exception("Unknown selectable " + selectable);
		}
		return context.find(id).policy;
	}
}
