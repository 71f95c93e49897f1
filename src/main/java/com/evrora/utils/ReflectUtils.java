/*
 * Reflection helpers that find a method by name and parameter types, optionally climbing
 * superclasses, and invoke methods with no arguments.
 */
package com.evrora.utils;

import java.lang.reflect.Method;

public class ReflectUtils {

    public static final Class<?>[] NO_CLASSES = {};

    public static final Object[] NO_ARGS = {};

    /**
     * Returns null when nothing matches. With declared set, non-public methods are found but
     * interfaces are never searched. Without it, getMethod already includes inherited public
     * methods.
     */
    public static Method findMethod(Class<?> startClass, boolean declared, boolean superclass, String methodName, Class<?>... paramTypes) {
        Method m = null;
        try {
            if (declared) {
                m = startClass.getDeclaredMethod(methodName, paramTypes);
            } else {
                m = startClass.getMethod(methodName, paramTypes);
            }
        } catch (NoSuchMethodException e1) {
            if (superclass) {
                Class<?> superClass = startClass.getSuperclass();
                while (m == null && superClass != null) {
                    try {
                        if (declared) {
                            m = superClass.getDeclaredMethod(methodName, paramTypes);
                        } else {
                            m = superClass.getMethod(methodName, paramTypes);
                        }
                    } catch (NoSuchMethodException e2) {
                        // The search moves up only on a miss. The loop ends at the first hit or
                        // after Object, whose superclass is null.
                        superClass = superClass.getSuperclass();
                    }
                }
            }
        }
        return m;
    }

    /**
     * Defaults to a declared lookup with superclass climbing.
     */
    public static Method findMethod(Class<?> clazz, String name, Class<?>... paramTypes) {
        return findMethod(clazz, true, true, name, paramTypes);
    }

    public static Method findMethod(Class<?> clazz, String name) {
        return findMethod(clazz, name, NO_CLASSES);
    }

    public static Object invokeMethod(Method m, Object target) throws Exception {
        // Exceptions pass through. An exception thrown by the method itself arrives wrapped in
        // InvocationTargetException.
        return m.invoke(target, NO_ARGS);
    }


}
