/* Stand-in for the ENOVIA platform: runs a function with transaction data, which nothing here reads. */
package com.dassault_systemes.enovia.unifiedchange.ecmutils;

import java.util.concurrent.Callable;

import matrix.db.Context;

public class ECMUtils {
	public static Object execFunctionWithTransactionData(Context context, String key, String value, Callable<?> function) throws Exception {
		return function.call();
	}
}
