/*
 * Calls a method on an object by reflection, searching the receiver's runtime class and then each
 * superclass until one matches, and switching off Java access checks before invoking it. One entry
 * point matches the name and exact parameter types and can reach private members; the other
 * matches by name alone among public methods.
 */
package com.calrelix.ui.reflect;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * utils to invoke methods via reflection
 */
public class ReflectUtils {
    /**
     * The receiver must be non-null, since its runtime class starts the search. Exceptions thrown
     * by the called method arrive wrapped in InvocationTargetException.
     */
    public static Object invokeMethod(Object receiver, String methodName, Class[] paramTypes, Object[] parameters) throws IllegalAccessException,
            NoSuchMethodException, InvocationTargetException {
        Class receiverClass = receiver.getClass();
        Method method = findDeclaredMethod(receiverClass, methodName, paramTypes);
        method.setAccessible(true); //disable java access check
        return method.invoke(receiver, parameters);
    }

    /**
     * Ignores parameter types when searching, so with an overloaded name the arguments must suit
     * whichever public method of that name is found.
     */
    public static Object invokeMethod(Object receiver, String methodName, Object[] parameters) throws IllegalAccessException, NoSuchMethodException,
            InvocationTargetException {
        Class receiverClass = receiver.getClass();
        Method method = findMethod(receiverClass, methodName);
        method.setAccessible(true); //disable java access check
        return method.invoke(receiver, parameters);
    }

    private static Method findMethod(Class receiverClass, String methodName) throws NoSuchMethodException {
        if (receiverClass == null) {
            throw new NoSuchMethodException(" No such method ! ");
        }
        Method method = null;
        //getMethods will include all the superclass methods with "public" modifier
        try {
            Method[] methods = receiverClass.getMethods();
            for (Method tmp : methods) {
                if (tmp.getName().equals(methodName)) {
                    method = tmp;
                    method.setAccessible(true);
                    return method;
                }
            }
            // Reached only when no public method, inherited ones included, has the name; the walk
            // ends at a null superclass with NoSuchMethodException.
            return findMethod(receiverClass.getSuperclass(), methodName);

        } catch (NoSuchMethodException e) {
            return findMethod(receiverClass.getSuperclass(), methodName);
        }
    }

    private static Method findDeclaredMethod(Class receiverClass, String methodName, Class[] paramTypes) throws NoSuchMethodException {
        if (receiverClass == null) {
            throw new NoSuchMethodException(" No such method ! ");
        }
        Method method = null;
        //getDeclaredMethod will not include superclass methods
        try {
            // Needs an exact parameter type match; a miss moves up to the superclass, so a private
            // method declared in a parent class can still be found.
            method = receiverClass.getDeclaredMethod(methodName, paramTypes);
            method.setAccessible(true);
            return method;
        } catch (NoSuchMethodException e) {
            return findDeclaredMethod(receiverClass.getSuperclass(), methodName, paramTypes);
        }
    }
}
