/*
 * Base accessor whose single impl field holds a different backing object depending on which
 * constructor was used. The concrete *2 methods cast impl to Unsafe and forward to it, so they
 * only work on instances built with the Unsafe constructor. setTracked casts impl to Set, so it
 * needs the no-argument constructor. The remaining float, double, boolean and byte accessors and
 * the two activation hooks are left to subclasses. setTracked calls onActivated when the first
 * object joins an empty set and onDeactivated when the last one leaves.
 */
package animation;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.Set;

import sun.misc.Unsafe;

import t2.h_2;

public abstract class FieldAccessor<T> {
    // Holds a set of tracked objects, a name, an Unsafe or a t2.h_2, depending on the constructor used.
    public Object impl;

    public FieldAccessor() {
        // The set compares by reference, so two equal but distinct objects are tracked as separate
        // entries.
        this.impl = Collections.newSetFromMap(new IdentityHashMap());

    }

    public FieldAccessor(String impl) {
        this.impl = impl;
    }

    public FieldAccessor(h_2 impl) {
        this.impl = impl;
    }

    public FieldAccessor(Unsafe impl) {
        this.impl = impl;
    }


    public abstract float getFloatField(Object obj, long offset);

    public abstract float getFloat(T object);

    public abstract void setFloat(T object, float value);

    public abstract double getDouble(Object obj, long offset);

    public abstract void putFloat(Object obj, long offset, float value);

    public abstract void putDouble(Object obj, long offset, double value);

    public abstract void putBoolean(Object obj, long offset, boolean value);

    public abstract boolean getBoolean(Object obj, long offset);

    /**
     * Like each *2 method below, this throws ClassCastException unless impl holds an Unsafe.
     */
    public int arrayBaseOffset2(Class<?> cls) {
        return ((Unsafe) this.impl).arrayBaseOffset(cls);
    }

    public int arrayIndexScale2(Class<?> cls) {
        return ((Unsafe) this.impl).arrayIndexScale(cls);
    }

    public int getInt2(Object obj, long offset) {
        return ((Unsafe) this.impl).getInt(obj, offset);
    }

    public long getLong2(Object obj, long offset) {
        return ((Unsafe) this.impl).getLong(obj, offset);
    }

    public Object getObject2(Object obj, long offset) {
        return ((Unsafe) this.impl).getObject(obj, offset);
    }

    public void putLong2(Object obj, long offset, long newValue) {
        ((Unsafe) this.impl).putLong(obj, offset, newValue);
    }

    public void putInt2(Object obj, long offset, int newValue) {
        ((Unsafe) this.impl).putInt(obj, offset, newValue);
    }

    public abstract void putByte(Object obj, long offset, byte newValue);

    public long objectFieldOffset2(Field field) {
        return ((Unsafe) this.impl).objectFieldOffset(field);
    }

    public void putObject2(Object obj, long offset, Object newValue) {
        ((Unsafe) this.impl).putObject(obj, offset, newValue);
    }

    public abstract void onActivated();

    public abstract void onDeactivated();

    public void setTracked(T object, boolean track) {
        // The size is captured before the change so that the transitions can be detected. Adding
        // to an empty set (size 0) calls onActivated, while adding an object that is already
        // present to a one-element set calls nothing.
        int size = ((Set) this.impl).size();
        if (track) {
            ((Set) this.impl).add(object);
            if (size == 0) {
                onActivated();
                return;
            }
            return;
        }
        // remove returns false for an object that is not tracked, so only removing a present
        // object from a one-element set calls onDeactivated.
        if (((Set) this.impl).remove(object) && size == 1) {
            onDeactivated();
        }
    }
}
