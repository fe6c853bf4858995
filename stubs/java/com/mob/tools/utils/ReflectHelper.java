// Stand-in for MobSDK's ReflectHelper (com.mob.tools.utils): loads classes, calls methods and reads fields by name
// through Java reflection; what the called method throws is thrown on.
package com.mob.tools.utils;

import java.lang.invoke.MethodType;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Arrays;

public class ReflectHelper {

    /** 加载类（不存在时抛出异常），返回之后调用静态方法用的类名 */
    public static String importClass(String className) throws Throwable {
        Class.forName(className);
        return className;
    }

    public static Object invokeStaticMethod(String className, String methodName, Object... args) throws Throwable {
        return invoke(findMethod(Class.forName(className), methodName, args, null), null, args);
    }

    public static Object invokeInstanceMethod(Object receiver, String methodName, Object... args) throws Throwable {
        return invoke(findMethod(receiver.getClass(), methodName, args, null), receiver, args);
    }

    public static Object invokeInstanceMethod(Object receiver, String methodName, Object[] args, Class<?>[] types) throws Throwable {
        return invoke(findMethod(receiver.getClass(), methodName, args, types), receiver, args);
    }

    public static Object getInstanceField(Object receiver, String fieldName) throws Throwable {
        for (Class<?> c = receiver.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field field = c.getDeclaredField(fieldName);
                field.setAccessible(true);
                return field.get(receiver);
            } catch (NoSuchFieldException e) {
                // 到父类中找
            }
        }
        throw new NoSuchFieldException(receiver.getClass().getName() + "." + fieldName);
    }

    // 从类本身往父类找：types 不为空时按参数类型匹配，否则按实参匹配；不能访问的（如 JDK 内部类的方法）继续到父类找
    private static Method findMethod(Class<?> clazz, String methodName, Object[] args, Class<?>[] types) throws NoSuchMethodException {
        for (Class<?> c = clazz; c != null; c = c.getSuperclass()) {
            for (Method method : c.getDeclaredMethods()) {
                if (!method.getName().equals(methodName)) {
                    continue;
                }
                Class<?>[] params = method.getParameterTypes();
                if (types != null ? !Arrays.equals(params, types) : !matches(params, args)) {
                    continue;
                }
                try {
                    method.setAccessible(true);
                    return method;
                } catch (RuntimeException e) {
                    // 不能访问，到父类找同一个方法
                }
            }
        }
        throw new NoSuchMethodException(clazz.getName() + "." + methodName);
    }

    private static boolean matches(Class<?>[] params, Object[] args) {
        if (params.length != args.length) {
            return false;
        }
        for (int i = 0; i < params.length; i++) {
            if (args[i] == null ? params[i].isPrimitive() : !MethodType.methodType(params[i]).wrap().returnType().isInstance(args[i])) {
                return false;
            }
        }
        return true;
    }

    private static Object invoke(Method method, Object receiver, Object[] args) throws Throwable {
        try {
            return method.invoke(receiver, args);
        } catch (InvocationTargetException e) {
            throw e.getCause();
        }
    }
}
