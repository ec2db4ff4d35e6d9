/* Stand-in for the ENOVIA platform: the kernel's session and its in-memory database. */
package matrix.db;

import com.dassault_systemes.enovia.investigationprocess.disposition.Disposition;
import com.dassault_systemes.enovia.investigationprocess.request.InvestigationRequest;
import com.dassault_systemes.enovia.investigationprocess.scope.ScopeAnalysis;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Context {
	/** the schema: the states of each policy, in order */
	private static final List<String> STATES = List.of("Draft", "In Work", "Complete");
	private static final Map<String, List<String>> POLICIES = Map.of("Investigation Request", STATES, "Scope Analysis", STATES, "Disposition", STATES);

	public final String user;
	public final String organization;
	public final String project;
	/** the objects of the database, by id */
	public final Map<String, BusinessObject> objects = new LinkedHashMap<>();
	/** the notices that the user sees */
	public final List<String> notices = new ArrayList<>();
	/** the role that a person holds, by (person, organization, project) */
	public final Map<List<String>, String> roles = new HashMap<>();
	private int lastId;

	public Context(String user, String organization, String project) {
		this.user = user;
		this.organization = organization;
		this.project = project;
	}

	public static List<String> states(String policy) throws Exception {
		List<String> states = POLICIES.get(policy);
		if (states == null) {
			throw new Exception("Unknown policy " + policy);
		}
		return states;
	}

	public BusinessObject find(String id) throws Exception {
		BusinessObject object = objects.get(id);
		if (object == null) {
			throw new Exception("Object " + id + " is not in the database");
		}
		return object;
	}

	/** stores a new object of the class that its type names, in its policy's first state, owned by the user */
	public BusinessObject create(String type, String name, String policy) {
		String id = String.valueOf(++lastId);
		BusinessObject object = switch (type) {
			case "Investigation Request" -> new InvestigationRequest(id);
			case "Scope Analysis" -> new ScopeAnalysis(id);
			case "Disposition" -> new Disposition(id);
			default -> new BusinessObject(id);
		};
		object.type = type;
		object.name = name;
		object.policy = policy;
		object.current = POLICIES.containsKey(policy) ? POLICIES.get(policy).get(0) : null;
		object.owner = user;
		object.organization = organization;
		object.project = project;
		objects.put(id, object);
		return object;
	}
}
