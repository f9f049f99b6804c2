/*
 * Makes deep copies by writing an object graph to an in-memory byte array with Java serialization
 * and reading it back. Every object reachable from the input must therefore be Serializable. Both
 * public methods go through copy but handle failure differently: clone logs and returns null,
 * while deepCopy throws IllegalStateException.
 */
package com.ralsadex.tsmart.common.util;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Deep copies through Java serialization.
 */
public class CloneUtils {

    /**
     * A deep copy of obj, or null when it cannot be copied.
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> T clone(T obj) {
        if (obj == null) {
            return null;
        }
        try {
            // readObject yields an object of the same class that was written, so the unchecked
            // cast holds.
            return (T) copy(obj);
        } catch (IOException | ClassNotFoundException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * A new list holding deep copies of the elements of src (empty for null).
     */
    @SuppressWarnings("unchecked")
    public static <T extends Serializable> List<T> deepCopy(List<T> src) {
        if (src == null) {
            return new ArrayList<>();
        }
        try {
            // The elements are wrapped in an ArrayList so the list itself can be serialized
            // whatever type src has, and the result is always an ArrayList.
            return (List<T>) copy(new ArrayList<>(src));
        } catch (IOException | ClassNotFoundException e) {
            throw new IllegalStateException("deep copy failed", e);
        }
    }

    private static Object copy(Serializable obj) throws IOException, ClassNotFoundException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        ObjectOutputStream out = new ObjectOutputStream(bytes);
        out.writeObject(obj);
        // Closing flushes the stream's buffered block data, and without it toByteArray could miss
        // the tail of the object.
        out.close();
        ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray()));
        try {
            return in.readObject();
        } finally {
            // The finally block closes the input stream even when readObject throws.
            in.close();
        }
    }
}
