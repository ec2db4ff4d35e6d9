/* Stand-in for the ENOVIA platform: hands an object over to a JPO in-process, the very same object. */
package matrix.db;

import java.util.ArrayList;
import java.util.List;

public class JPO {
	private static final List<Object> PACKED = new ArrayList<>();

	public static String[] packArgs(Object object) {
		PACKED.add(object);
		return new String[] {String.valueOf(PACKED.size() - 1)};
	}

	public static Object unpackArgs(String[] args) {
		return PACKED.get(Integer.parseInt(args[0]));
	}
}
