/*
 * Holds the JPush message permission name as a constant.
 */
package com.example.zonghenggongkao;

public final class Manifest {
	public static final class permission {
		public static final String JPUSH_MESSAGE = "com.example.zonghenggongkao.permission.JPUSH_MESSAGE";
	}
}
