/*
 * Reflection helpers for reading and writing fields by name and for probing whether a class
 * declares a method or field. The private variants search declared fields from the object's
 * runtime class up through its superclasses and force access, while the public variants use
 * getField; the probes swallow all lookup failures and return false.
 */
package ralveren.fpsreducer.util;

import java.lang.reflect.Field;

public class Reflection {
    public static Object getPrivateField(Object targetObj, String fieldName) throws Exception {
        Class cls = targetObj.getClass();
        Field fld = null;

        // The first class declaring fieldName wins, so a subclass field hides a same-named
        // superclass field; walking past Object leaves fld null.
        while (cls != null) {
            try {
                fld = cls.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                cls = cls.getSuperclass();
                continue;
            }
            break;
        }

        if (fld == null) {
            throw new NoSuchFieldException();
        }

        fld.setAccessible(true);
        return fld.get(targetObj);
    }

    public static void setPrivateField(Object targetObj, String fieldName, Object value) throws Exception {
        Class cls = targetObj.getClass();
        Field fld = null;

        while (cls != null) {
            try {
                fld = cls.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e) {
                cls = cls.getSuperclass();
                continue;
            }
            break;
        }

        if (fld == null) {
            throw new NoSuchFieldException();
        }

        fld.setAccessible(true);
        fld.set(targetObj, value);
    }

    public static Object getField(Object targetObj, String fieldName) throws Exception {
        Class cls = targetObj.getClass();
        // getField finds only public fields, inherited ones included, and throws
        // NoSuchFieldException otherwise.
        Field fld = cls.getField(fieldName);
        fld.setAccessible(true);
        return fld.get(targetObj);
    }

    public static void setField(Object targetObj, String fieldName, Object value) throws Exception {
        Class cls = targetObj.getClass();
        Field fld = cls.getField(fieldName);
        fld.setAccessible(true);
        fld.set(targetObj, value);
    }

    public static boolean hasClassMethod(String classPath, String methodName, Class<?>... paramTypes) {
        Class cls;
        try {
            // The one-argument forName also runs the class's static initializer; a class that
            // cannot be found returns false.
            cls = Class.forName(classPath);
        } catch (Exception e) {
            return false;
        }
    
        try {
            // getDeclaredMethod needs the exact parameter types and ignores inherited methods.
            cls.getDeclaredMethod(methodName, paramTypes);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean hasClassField(String classPath, String fieldName) {
        Class cls;
        try {
            cls = Class.forName(classPath);
        } catch (Exception e) {
            return false;
        }
        
        try {
            cls.getDeclaredField(fieldName);
            return true;
        } catch (Exception e) {
            return false;
        }
    }

}
