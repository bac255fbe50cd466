/*
 * Stores the annotated fields of a subclass in one SharedPreferences file, converting each value
 * by its type. int, boolean, float and long use the matching typed entries, byte and char values
 * are stored through toString, Strings are stored as they are, and other classes are stored as
 * Gson JSON. Single-value access goes through loadFromSP and saveField2SP, which walk the stack to
 * find the subclass method that called them, strip its load or save prefix and look up the field's
 * SPMappingAnnotation.Field keys. Bulk operations walk the declared fields instead: sync2Disk
 * writes current field values, clear writes reset values and clearAll empties the file. The file
 * handle is opened once in the constructor and shared by all of these paths.
 */
package com.teldalia.easydealer.base.cache;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;

import java.lang.reflect.Field;

/**
 * Maps annotated fields of subclasses to SharedPreferences entries.
 * The field is resolved from the name of the calling load/save method.
 */
public abstract class DataCache {

    private static final String TAG = DataCache.class.getName();
    protected Context cx;
    /**
     * The single file every read and write goes to; within this class it is assigned only in the
     * constructor.
     */
    protected SharedPreferences mSharedPreferences;

    /**
     * The file name is chosen in priority order: a non-empty selectSPFile() result, then a
     * non-empty Bean annotation name, then the package name. The mode comes from the annotation or
     * stays 0. SysCache's Bean has no arguments, so it gets the package name and mode 0.
     */
    protected DataCache(Context cx) {
        this.cx = cx;
        SPMappingAnnotation.Bean annotation = this.getClass().getAnnotation(SPMappingAnnotation.Bean.class);
        String spName = cx.getPackageName();
        int mode = 0;
        if (null != annotation) {
            if (!TextUtils.isEmpty(annotation.name())) {
                spName = annotation.name();
            }
            mode = annotation.mode();
        }
        // selectSPFile() runs during super construction, so an override runs before the subclass's
        // field initializers and constructor body have run, and it is called twice.
        mSharedPreferences =
                cx.getSharedPreferences(!TextUtils.isEmpty(selectSPFile()) ? selectSPFile() : spName, mode);
    }

    /**
     * Hook that lets a subclass in this package force a file name; the empty default defers to the
     * annotation name or the package name.
     */
    String selectSPFile() {
        return "";
    }

    /**
     * Writes the in-memory value of every annotated field declared directly on the concrete class
     * to each of its keys, using one editor. Inherited fields are not visited, and a null field
     * removes its keys. Reflection errors propagate, and because apply() comes only at the end, a
     * failure part way through leaves all pending edits unapplied.
     */
    public void sync2Disk() throws Exception {
        Field[] fields = getClass().getDeclaredFields();
        SharedPreferences.Editor e = mSharedPreferences.edit();
        for (Field f : fields) {
            SPMappingAnnotation.Field fa = f.getAnnotation(SPMappingAnnotation.Field.class);
            if (null != fa) {
                String keys[] = fa.key();
                Class<?> type = fa.type();
                // Needed because the annotated fields are private to the subclass.
                f.setAccessible(true);
                Object value = f.get(this);
                for (String k : keys) {
                    // Void is the annotation's default type; it means the field's own declared
                    // type decides the conversion.
                    if (Void.class.getName().equals(type.getName())) {
                        type = f.getType();
                    }
                    syncField2SP(e, k, type, value);
                }
            }
        }

        // apply() writes asynchronously and reports no result, so callers cannot tell whether the
        // disk write succeeded.
        e.apply();
    }

    public void sync2Memory() {

    }

    <T> T loadFromSP() {
        // Index 4 is the subclass's loadXxx method. On a JVM the stack reads getStackTrace,
        // callerFrame, the private loadFromSP, this overload, then the caller. For example,
        // SysCache.loadToken resolves to the field token.
        return loadFromSP(4, null);

    }

    <T> T loadFromSP(T defValue) {
        // Uses the same depth as the no-argument overload because each public overload adds
        // exactly one frame before the private one. Calling the private method from any other
        // depth would resolve the wrong method name.
        return loadFromSP(4, defValue);
    }

    /**
     * Resolves the field from the caller's method name and reads only its first key, even when the
     * annotation lists several keys. Every lookup failure (no file, no field of that name, no
     * annotation) returns defValue instead of throwing.
     */
    private <T> T loadFromSP(int topIndex, T defValue) {
        if (null == mSharedPreferences) {
            return defValue;
        }
        final String methodName = callerFrame(topIndex).getMethodName();
        String fieldName = getFieldName(MethodPrefix.LOAD, methodName);
        if (TextUtils.isEmpty(fieldName)) {
            return defValue;
        }
        Field field = null;
        try {
            // getDeclaredField searches only the concrete class, so the field must be declared on
            // the subclass itself and not on an intermediate parent.
            field = getClass().getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return defValue;
        }
        SPMappingAnnotation.Field fa = field.getAnnotation(SPMappingAnnotation.Field.class);
        if (null == fa) {
            return defValue;
        }
        String[] keys = fa.key();
        Class<?> type = fa.type();
        if (Void.class.getName().equals(type.getName())) {
            type = field.getType();
        }
        // With the default key array this reads the entry named DEFAULT_FIELD.
        return loadFromSP(keys[0], type, defValue);
    }

    /**
     * Must be called directly from the subclass's saveXxx method, because index 3 is one frame
     * shallower than the load path: getStackTrace, callerFrame, this method, then saveXxx. It
     * writes value to every key but leaves the field itself unchanged, so the field and the stored
     * value can differ. It returns false when there is no file, no matching annotated field or a
     * NoSuchMethodException, and true once apply() is reached.
     */
    protected final <T> boolean saveField2SP(T value) {
        if (null == mSharedPreferences) {
            return false;
        }
        final String methodName = callerFrame(3).getMethodName();
        String fieldName = getFieldName(MethodPrefix.SAVE, methodName);
        if (TextUtils.isEmpty(fieldName)) {
            return false;
        }
        Field field = null;
        try {
            field = getClass().getDeclaredField(fieldName);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
            return false;
        }
        SPMappingAnnotation.Field fa = field.getAnnotation(SPMappingAnnotation.Field.class);
        if (null == fa) {
            return false;
        }
        String[] keys = fa.key();
        Class<?> type = fa.type();

        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        try {
            for (String key : keys) {
                if (Void.class.getName().equals(type.getName())) {
                    type = field.getType();
                }
                syncField2SP(mEditor, key, type, value);
            }
            mEditor.apply();
            return true;
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Dispatches on the Class name string, so the primitive and boxed forms share a branch: an int
     * field reports int and an Integer field reports java.lang.Integer. Reading a key that was
     * stored under a different entry type makes SharedPreferences throw ClassCastException.
     */
    private <T> T loadFromSP(String key, Class<?> type, T defValue) {
        if (TextUtils.isEmpty(key)) {
            return defValue;
        }
        switch (type.getName()) {
            // In the int, boolean, float and long branches a missing entry comes back as 0, false,
            // 0f or 0L.
            case TypeName.INT:
            case TypeName.INT_WRAP:
                if (null != defValue && TypeName.INT.equals(defValue.getClass().getName()) &&
                            TypeName.INT_WRAP.equals(defValue.getClass().getName())) {
                    return (T) Integer.valueOf(mSharedPreferences.getInt(key, (Integer) defValue));
                }
                return (T) Integer.valueOf(mSharedPreferences.getInt(key, 0));
            case TypeName.BOOLEAN:
            case TypeName.BOOLEAN_WRAP:
                if (null != defValue && TypeName.BOOLEAN.equals(defValue.getClass().getName()) &&
                            TypeName.BOOLEAN_WRAP.equals(defValue.getClass().getName())) {
                    return (T) Boolean.valueOf(mSharedPreferences.getBoolean(key, (Boolean) defValue));
                }
                return (T) Boolean.valueOf(mSharedPreferences.getBoolean(key, false));
            case TypeName.FLOAT:
            case TypeName.FLOAT_WRAP:
                if (null != defValue && TypeName.FLOAT.equals(defValue.getClass().getName()) &&
                            TypeName.FLOAT_WRAP.equals(defValue.getClass().getName())) {
                    return (T) Float.valueOf(mSharedPreferences.getFloat(key, (Float) defValue));
                }
                return (T) Float.valueOf(mSharedPreferences.getFloat(key, new Float(0f)));
            case TypeName.LONG:
            case TypeName.LONG_WRAP:
                if (null != defValue && TypeName.LONG.equals(defValue.getClass().getName()) &&
                            TypeName.LONG_WRAP.equals(defValue.getClass().getName())) {
                    return (T) Long.valueOf(mSharedPreferences.getLong(key, (Long) defValue));
                }
                return (T) Long.valueOf(mSharedPreferences.getLong(key, new Long(0))
                );
            case TypeName.SHORT:
            case TypeName.SHORT_WRAP:
                if (null != defValue && TypeName.SHORT.equals(defValue.getClass().getName()) &&
                            TypeName.SHORT_WRAP.equals(defValue.getClass().getName())) {
                    return (T) mSharedPreferences.getString(key, (String) defValue);
                }
                return (T) mSharedPreferences.getString(key, "");
            case TypeName.BYTE:
            case TypeName.BYTE_WRAP:
                if (null != defValue && TypeName.BOOLEAN.equals(defValue.getClass().getName()) &&
                            TypeName.BYTE_WRAP.equals(defValue.getClass().getName())) {
                    return (T) mSharedPreferences.getString(key, defValue.toString());
                }
                return (T) mSharedPreferences.getString(key, "");
            case TypeName.CHAR:
            case TypeName.CHAR_WRAP:
                if (null != defValue && TypeName.CHAR.equals(defValue.getClass().getName()) &&
                            TypeName.CHAR_WRAP.equals(defValue.getClass().getName())) {
                    return (T) mSharedPreferences.getString(key, defValue.toString());
                }
                return (T) mSharedPreferences.getString(key, "");
            // A String defValue is used when the key is missing, and anything else gives "". So
            // SysCache.loadBaseUrl, which passes null, gets "" for a missing base_url.
            case TypeName.STRING:
                if (null != defValue && TypeName.STRING.equals(defValue.getClass().getName())) {
                    return (T) mSharedPreferences.getString(key, (String) defValue);
                }
                return (T) mSharedPreferences.getString(key, "");
            default:
                // defValue is turned into JSON first, so that handleNotPrimitiveFromJson can
                // decode it to the same target type when the key is absent.
                String json = new Gson().toJson(defValue);
                return handleNotPrimitiveFromJson(key, type, json);
        }


    }

    /**
     * Returns true only after a completed put. A null value removes the key and returns false. A
     * value whose runtime class does not match the declared type is skipped with false, which
     * leaves any earlier stored value in place. Writes go only to the editor, and the caller must
     * apply it.
     */
    private <T> boolean syncField2SP(SharedPreferences.Editor ed, String key, Class<?> type, T value) throws NoSuchMethodException {
        Log.e(TAG, "syncField2SP type name : " + type.getName());
        if (null == ed) {
            return false;
        }
        if (TextUtils.isEmpty(key)) {
            return false;
        }
        // The null check runs before the type switch, so null removes the key for every type, JSON
        // objects included.
        if (null == value) {
            ed.remove(key);
            return false;
        }
        switch (type.getName()) {
            case TypeName.INT:
            case TypeName.INT_WRAP:
                // value arrives as an object, so its class name is the wrapper form; for example,
                // a saved int reports java.lang.Integer.
                if (!(TypeName.INT.equals(value.getClass().getName()) ||
                              TypeName.INT_WRAP.equals(value.getClass().getName()))) {
                    return false;
                }
                ed.putInt(key, (Integer) value);
                break;
            case TypeName.BOOLEAN:
            case TypeName.BOOLEAN_WRAP:
                if (!(TypeName.BOOLEAN.equals(value.getClass().getName()) ||
                              TypeName.BOOLEAN_WRAP.equals(value.getClass().getName()))) {
                    return false;
                }
                ed.putBoolean(key, (Boolean) value);
                break;
            case TypeName.FLOAT:
            case TypeName.FLOAT_WRAP:
                if (!(TypeName.FLOAT.equals(value.getClass().getName()) ||
                              TypeName.FLOAT_WRAP.equals(value.getClass().getName()))) {
                    return false;
                }
                ed.putFloat(key, (Float) value);
                break;
            case TypeName.LONG:
            case TypeName.LONG_WRAP:
                if (!(TypeName.LONG.equals(value.getClass().getName()) ||
                              TypeName.LONG_WRAP.equals(value.getClass().getName()))) {
                    return false;
                }
                ed.putLong(key, (Long) value);
                break;
            case TypeName.SHORT:
            case TypeName.SHORT_WRAP:
                if (!(TypeName.SHORT.equals(value.getClass().getName()) ||
                              TypeName.SHORT_WRAP.equals(value.getClass().getName()))) {
                    return false;
                }
                ed.putString(key, (String) value);
                break;
            case TypeName.BYTE:
            case TypeName.BYTE_WRAP:
                if (!(TypeName.BYTE.equals(value.getClass().getName()) ||
                              TypeName.BYTE_WRAP.equals(value.getClass().getName()))) {
                    return false;
                }
                // A byte is stored as its decimal text; for example, (byte) 7 is stored as "7".
                ed.putString(key, value.toString());
                break;
            case TypeName.CHAR:
            case TypeName.CHAR_WRAP:
                if (!(TypeName.CHAR.equals(value.getClass().getName()) ||
                              TypeName.CHAR_WRAP.equals(value.getClass().getName()))) {
                    return false;
                }
                ed.putString(key, value.toString());
                break;
            case TypeName.STRING:
                if (!TypeName.STRING.equals(value.getClass().getName())) {
                    return false;
                }
                ed.putString(key, (String) value);
                break;
            default:
                // Every other class, such as LoginData, is stored as Gson JSON text; the result
                // reports whether serialization succeeded.
                return handleNotPrimitive(ed, key, value);
        }
        return true;

    }

    /**
     * Stored JSON takes precedence. When the key is absent, the defValue JSON is decoded instead,
     * and an empty defValue leaves the result null. Gson failures are printed rather than thrown.
     */
    private <T> T handleNotPrimitiveFromJson(String key, Class<?> type, String defValue) {
        T result = null;
        try {
            String json = mSharedPreferences.getString(key, null);
            if (null == json) {
                if (!TextUtils.isEmpty(defValue)) {
                    result = (T) new Gson().fromJson(defValue, type);
                }
            } else {
                result = (T) new Gson().fromJson(json, type);
            }
        } catch (Exception e) {
            e.printStackTrace();
            result = (T) defValue;
        }
        return result;
    }

    /**
     * Returns false only if Gson serialization throws, and that exception is printed, not
     * rethrown.
     */
    private <T> boolean handleNotPrimitive(SharedPreferences.Editor ed, String key, T value) {
        try {
            if (null == value) {
                ed.putString(key, null);
            } else {
                ed.putString(key, new Gson().toJson(value));
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * The frame at index on Android, whose stack starts with VMStack.getThreadStackTrace; a JVM's stack
     * lacks that frame, so the same frame is one higher.
     */
    private static StackTraceElement callerFrame(int index) {
        StackTraceElement[] stack = Thread.currentThread().getStackTrace();
        return stack["getThreadStackTrace".equals(stack[0].getMethodName()) ? index + 1 : index];
    }

    /**
     * Drops as many leading characters as the prefix is long, without checking that they match,
     * then lowercases the first remaining character. For example, loadLoginUser becomes LoginUser
     * and then loginUser. A method that does not start with the expected word produces a wrong
     * name, and the load or save then falls back to its default.
     */
    private String getFieldName(String prefix, String methodName) {
        if (TextUtils.isEmpty(methodName)) {
            return null;
        }
        String str = TextUtils.substring(methodName, prefix.length(), methodName.length());
        return lowerFirst(str);
    }

    private String lowerFirst(String srcStr) {
        char[] ch = srcStr.toCharArray();
        // Adding 32 turns an ASCII capital into its lowercase letter (T is 84, t is 116), so the
        // string must be non-empty and start with an uppercase letter.
        ch[0] += 32;
        return String.valueOf(ch);
    }

    /**
     * Removes every entry in the file, including keys that no field maps. It uses commit(), so the
     * result is a synchronous success flag, and in-memory fields are left untouched.
     */
    public boolean clearAll() {
        return mSharedPreferences.edit().clear().commit();
    }
    /**
     * Overwrites every key of each annotated field with a reset value instead of removing it, then
     * applies asynchronously. Returns false if any reflection or write step throws.
     */
    public boolean clear() {
        try {
            Field[] fields = getClass().getDeclaredFields();
            SharedPreferences.Editor e = mSharedPreferences.edit();
            for (Field f : fields) {
                SPMappingAnnotation.Field fa = f.getAnnotation(SPMappingAnnotation.Field.class);
                if (null != fa) {
                    String keys[] = fa.key();
                    Class<?> type = fa.type();
                    f.setAccessible(true);
                    f.get(this);
                    // pick a reset value from the type declared in the annotation
                    int noUse = -1;
                    // The reflected type name is mapped to a code number, which the next switch
                    // groups into reset values. The Void default and non-listed types such as
                    // LoginData keep the code -1.
                    switch (type.getName()) {
                        case TypeName.STRING:
                            noUse = 0;
                            break;
                        case TypeName.SHORT:
                            noUse = 1;
                            break;
                        case TypeName.SHORT_WRAP:
                            noUse = 2;
                            break;
                        case TypeName.BYTE:
                            noUse = 3;
                            break;
                        case TypeName.BYTE_WRAP:
                            noUse = 4;
                            break;
                        case TypeName.CHAR:
                            noUse = 5;
                            break;
                        case TypeName.CHAR_WRAP:
                            noUse = 6;
                            break;
                        case TypeName.INT:
                            noUse = 7;
                            break;
                        case TypeName.INT_WRAP:
                            noUse = 8;
                            break;
                        case TypeName.BOOLEAN:
                            noUse = 9;
                            break;
                        case TypeName.BOOLEAN_WRAP:
                            noUse = 10;
                            break;
                        case TypeName.FLOAT:
                            noUse = 11;
                            break;
                        case TypeName.FLOAT_WRAP:
                            noUse = 12;
                            break;
                        case TypeName.LONG:
                            noUse =13;
                            break;
                        case TypeName.LONG_WRAP:
                            noUse = 14;
                            break;

                    }
                    Object noUse2 ;
                    // Codes 7 and 8 reset to -1, 9 and 10 to false, 11 to 14 to the Integer 0, and
                    // every other code, -1 included, to "". For SysCache's token field the
                    // annotation type is Void, so the code stays -1 and the value is "", and the
                    // loop below switches to String before writing.
                    switch (noUse) {
                        case 7:
                        case 8:
                            noUse2 = -1;
                            break;
                        case 9:
                        case 10:
                            noUse2 = false;
                            break;
                        case 11:
                        case 12:
                        case 13:
                        case 14:
                            noUse2 = 0;
                            break;
                            default:
                                noUse2 = "";
                    }
                    for (String k : keys) {
                        if (Void.class.getName().equals(type.getName())) {
                            type = f.getType();
                        }
                        syncField2SP(e, k, type, noUse2);
                    }
                }
            }
            e.apply();
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Same effect and result as clearAll.
     */
    public boolean clearDisk() {
        return clearAll();
    }

    /**
     * The constants hold the strings Class.getName() returns, that is bare keywords for primitives
     * and qualified names for the others, so both type switches can match on the reflected name.
     */
    class TypeName {
        private static final String STRING = "java.lang.String";
        private static final String SHORT = "short";
        private static final String SHORT_WRAP = "java.lang.Short";
        private static final String BYTE = "byte";
        private static final String BYTE_WRAP = "java.lang.Byte";
        private static final String CHAR = "char";
        private static final String CHAR_WRAP = "java.lang.Char";
        private static final String INT = "int";
        private static final String INT_WRAP = "java.lang.Integer";
        private static final String BOOLEAN = "boolean";
        private static final String BOOLEAN_WRAP = "java.lang.Boolean";
        private static final String FLOAT = "float";
        private static final String FLOAT_WRAP = "java.lang.Float";
        private static final String LONG = "long";
        private static final String LONG_WRAP = "java.lang.Long";

        public String name;

        TypeName(String typeName) {
            name = typeName;
        }

    }

    /**
     * The lengths of these words are what getFieldName strips, so subclass accessors must begin
     * with exactly load or save for field lookup to work.
     */
    class MethodPrefix {
        private static final String SAVE = "save";
        private static final String LOAD = "load";
    }

}
