/* Stand-in for the ENOVIA platform: what to create. */
package matrix.db;

public class CreateParameters {
	private final String type;
	private final String name;
	private final String policy;

	public CreateParameters(String type, String name, String policy) {
		this.type = type;
		this.name = name;
		this.policy = policy;
	}

	public BusinessObject create(Context context) {
		return context.create(type, name, policy);
	}
}
