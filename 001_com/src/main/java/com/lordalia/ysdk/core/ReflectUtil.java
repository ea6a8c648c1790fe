package com.lordalia.ysdk.core;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * 反射工具
 */
public class ReflectUtil {

    public static Object invoke(Class<?> clazz, Object target, String name, Class[] parameterTypes, Object[] args) throws Exception {
        // getDeclaredMethod searches only clazz, not its superclasses; pass null target for static
        // methods. Lookup and invocation errors propagate.
        Method method = clazz.getDeclaredMethod(name, parameterTypes);
        method.setAccessible(true);
        return method.invoke(target, args);
    }

    public static Object getField(Class<?> clazz, Object target, String name) throws Exception {
        // Same rules: only fields declared on clazz, null target for static fields.
        Field field = clazz.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(target);
    }
}
