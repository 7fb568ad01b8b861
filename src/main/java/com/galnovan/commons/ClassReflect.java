package com.galnovan.commons;

import java.lang.reflect.Constructor;

/**
 * Finds the constructor of a class named at run time (plug-in triggers and route schemas).
 */
public class ClassReflect {
	public static Constructor getConstructor(String className, Class[] parameterTypes)
			throws ClassNotFoundException, NoSuchMethodException {
		Class clazz = Class.forName(className.trim(), true, Thread.currentThread().getContextClassLoader());
		return clazz.getConstructor(parameterTypes);
	}
}
