// Stand-in for firebase-database (not served): how values are stored in the in-process tree and
// mapped to and from the app's classes (through Gson, which honours @SerializedName; fields
// marked @Exclude are skipped).
package com.google.firebase.database;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;

import java.lang.reflect.Array;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A stored node is null (absent), a String, Boolean, Long, Double or a TreeMap of children in key
 * order; empty maps are never stored, as in Firebase.
 */
final class Values {

    static final Gson GSON = new GsonBuilder()
            .setExclusionStrategies(new ExclusionStrategy() {
                @Override
                public boolean shouldSkipField(FieldAttributes f) {
                    return f.getAnnotation(Exclude.class) != null;
                }

                @Override
                public boolean shouldSkipClass(Class<?> clazz) {
                    return false;
                }
            })
            .create();

    /** Firebase key order: keys that are 32-bit integers first, by value, then the others. */
    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer ia = asIndex(a, Integer.MIN_VALUE), ib = asIndex(b, Integer.MIN_VALUE);
        if (ia != null && ib != null) return Integer.compare(ia, ib);
        if (ia != null) return -1;
        if (ib != null) return 1;
        return a.compareTo(b);
    };

    private Values() {
    }

    /** The key as an int not below min, or null (no sign but '-', no leading zeros). */
    static Integer asIndex(String key, int min) {
        if (key.isEmpty() || key.length() > 11 || key.equals("-")
                || key.startsWith("0") && key.length() > 1 || key.startsWith("-0")) return null;
        for (int i = 0; i < key.length(); i++) {
            char c = key.charAt(i);
            if (!(c >= '0' && c <= '9' || i == 0 && c == '-')) return null;
        }
        long value = Long.parseLong(key);
        return value >= min && value <= Integer.MAX_VALUE ? (int) value : null;
    }

    /** Turns a value given by the app (model object, map, list, number...) into a stored node. */
    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) return value;
        if (value instanceof Character) return value.toString();
        if (value instanceof Number) return number((Number) value);
        if (value instanceof Map) {
            TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                put(node, String.valueOf(entry.getKey()), toNode(entry.getValue()));
            }
            return node.isEmpty() ? null : node;
        }
        if (value instanceof Collection) return toNode(new ArrayList<>((Collection<?>) value).toArray());
        if (value.getClass().isArray()) {
            TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
            for (int i = 0; i < Array.getLength(value); i++) {
                put(node, Integer.toString(i), toNode(Array.get(value, i)));
            }
            return node.isEmpty() ? null : node;
        }
        return fromJson(GSON.toJsonTree(value));
    }

    private static void put(Map<String, Object> node, String key, Object child) {
        if (child != null) node.put(key, child);
    }

    /** Numbers are kept as Long, or as Double when they have a fraction (as Firebase reads them). */
    private static Object number(Number n) {
        if (n instanceof Long || n instanceof Integer || n instanceof Short || n instanceof Byte) return n.longValue();
        try {
            return Long.parseLong(n.toString());
        } catch (NumberFormatException e) {
            double d = n.doubleValue();
            return d == Math.rint(d) && Math.abs(d) < 9.007199254740992E15 ? (Object) (long) d : (Object) d;
        }
    }

    static Object fromJson(JsonElement json) {
        if (json == null || json.isJsonNull()) return null;
        if (json.isJsonPrimitive()) {
            JsonPrimitive p = json.getAsJsonPrimitive();
            if (p.isBoolean()) return p.getAsBoolean();
            if (p.isNumber()) return number(p.getAsNumber());
            return p.getAsString();
        }
        TreeMap<String, Object> node = new TreeMap<>(KEY_ORDER);
        if (json.isJsonArray()) {
            JsonArray array = json.getAsJsonArray();
            for (int i = 0; i < array.size(); i++) put(node, Integer.toString(i), fromJson(array.get(i)));
        } else {
            for (Map.Entry<String, JsonElement> e : json.getAsJsonObject().entrySet()) {
                put(node, e.getKey(), fromJson(e.getValue()));
            }
        }
        return node.isEmpty() ? null : node;
    }

    /**
     * A node as DataSnapshot.getValue() gives it: a new Map, or a List when the keys are 0..n
     * (as Firebase does: all keys are integers >= 0 and the largest is below twice their count).
     */
    static Object export(Object node) {
        if (!(node instanceof Map)) return node;
        Map<?, ?> map = (Map<?, ?>) node;
        int max = -1;
        boolean allIndexes = true;
        for (Object key : map.keySet()) {
            Integer index = asIndex((String) key, 0);
            if (index == null) {
                allIndexes = false;
                break;
            }
            max = Math.max(max, index);
        }
        if (allIndexes && max < 2 * map.size()) {
            List<Object> list = new ArrayList<>();
            for (int i = 0; i <= max; i++) list.add(null);
            for (Map.Entry<?, ?> e : map.entrySet()) list.set(Integer.parseInt((String) e.getKey()), export(e.getValue()));
            return list;
        }
        Map<String, Object> copy = new LinkedHashMap<>();
        for (Map.Entry<?, ?> e : map.entrySet()) copy.put((String) e.getKey(), export(e.getValue()));
        return copy;
    }

    /** A node mapped to the given class or generic type. */
    @SuppressWarnings("unchecked")
    static <T> T convert(Object node, Type type) {
        Object value = export(node);
        if (value == null) return null;
        if (type == Object.class) return (T) value;
        if (type instanceof Class && ((Class<?>) type).isInstance(value)
                && (value instanceof String || value instanceof Boolean || value instanceof Long
                || value instanceof Double || value instanceof Map || value instanceof List)) {
            return (T) value;
        }
        try {
            return GSON.fromJson(GSON.toJsonTree(value), type);
        } catch (RuntimeException e) {
            throw new DatabaseException("Failed to convert a value of type " + value.getClass().getName()
                    + " to " + type.getTypeName(), e);
        }
    }

    static Object deepCopy(Object node) {
        if (!(node instanceof Map)) return node;
        TreeMap<String, Object> copy = new TreeMap<>(KEY_ORDER);
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) copy.put((String) e.getKey(), deepCopy(e.getValue()));
        return copy;
    }

    static Object get(Object node, List<String> path) {
        for (String key : path) {
            if (!(node instanceof Map)) return null;
            node = ((Map<?, ?>) node).get(key);
        }
        return node;
    }

    /** Returns the root after putting child (a stored node, null to remove) at path under it. */
    @SuppressWarnings("unchecked")
    static Object set(Object root, List<String> path, Object child) {
        if (path.isEmpty()) return child;
        Map<String, Object> map = root instanceof Map ? (Map<String, Object>) root : new TreeMap<>(KEY_ORDER);
        String key = path.get(0);
        Object updated = set(map.get(key), path.subList(1, path.size()), child);
        if (updated == null) map.remove(key);
        else map.put(key, updated);
        return map.isEmpty() ? null : map;
    }
}
