/*
 * Reflection lookups that report absence as null instead of throwing. The method and field finders
 * start at the given class and walk up through each superclass until getSuperclass returns null.
 */
package com.vallelia.news.splashlibrary.commUtils;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具: 找不到时返回 null, 不抛异常
 */
public class ReflectionUtils {

    private ReflectionUtils() {
    }

    /**
     * Returns null when the loader cannot find the class.
     */
    public static Class<?> loadClassNoThrow(ClassLoader classLoader, String className) {
        try {
            return classLoader.loadClass(className);
        } catch (ClassNotFoundException e) {
            return null;
        }
    }

    /** 在类及其父类中查找方法 **/
    public static Method findMethodNoThrow(Class<?> clazz, String name, Class<?>... parameterTypes) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                // getDeclaredMethod sees private members but only those declared by c itself,
                // hence the walk. Parameter types must match exactly, interfaces are not searched,
                // and the first class that declares the name wins, so a subclass override shadows
                // its parent's method.
                return c.getDeclaredMethod(name, parameterTypes);
            } catch (NoSuchMethodException ignored) {
                // look in the superclass
            }
        }
        return null;
    }

    /** 在类及其父类中查找字段 **/
    public static Field findFieldNoThrow(Class<?> clazz, String name) {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            try {
                // Same walk as the method finder: a field declared in a subclass hides a parent
                // field with the same name.
                return c.getDeclaredField(name);
            } catch (NoSuchFieldException ignored) {
                // look in the superclass
            }
        }
        return null;
    }
}
