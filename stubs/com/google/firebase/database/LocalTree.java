// Stand-in for firebase-database (not served): the in-process database tree. Setting: the system
// property standin.database names a JSON file that seeds the tree at first use and receives the
// whole tree after every change; without it the tree starts empty and lives in memory.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;

/**
 * Keeps a root node under this object's lock: reads deep-copy it, and writes set nodes, save the
 * file and queue an answer for each listener whose path lies above or below a changed path.
 */
final class LocalTree {

    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";

    /** A value listener on a path; a single-value one goes after its first answer. */
    private static final class Registration {
        final List<String> path;
        final ValueEventListener listener;
        final boolean once;
        boolean active = true;
        boolean answered;
        Object lastValue;

        Registration(List<String> path, ValueEventListener listener, boolean once) {
            this.path = path;
            this.listener = listener;
            this.once = once;
        }
    }

    private final File file;
    private Object root;
    private final List<Registration> registrations = new ArrayList<>();
    private final Random random = new Random();
    private long lastPushTime;
    private final int[] lastRandomChars = new int[12];

    LocalTree(String fileName) {
        file = fileName == null || fileName.isEmpty() ? null : new File(fileName);
        if (file != null && file.isFile()) {
            try (Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8)) {
                root = Values.fromJson(JsonParser.parseReader(reader));
            } catch (IOException e) {
                throw new DatabaseException("Cannot read " + file, e);
            }
        }
    }

    synchronized Object read(List<String> path) {
        return Values.deepCopy(Values.get(root, path));
    }

    /** Writes each stored node at its path, saves the file, then tells the listeners concerned. */
    synchronized void write(Map<List<String>, Object> nodes) {
        for (Map.Entry<List<String>, Object> entry : nodes.entrySet()) {
            root = Values.set(root, entry.getKey(), entry.getValue());
        }
        save();
        for (Registration registration : new ArrayList<>(registrations)) {
            for (List<String> changed : nodes.keySet()) {
                if (isPrefix(registration.path, changed) || isPrefix(changed, registration.path)) {
                    post(() -> answer(registration));
                    break;
                }
            }
        }
    }

    private static boolean isPrefix(List<String> prefix, List<String> path) {
        return prefix.size() <= path.size() && prefix.equals(path.subList(0, prefix.size()));
    }

    private void save() {
        if (file == null) return;
        try (Writer writer = Files.newBufferedWriter(file.toPath(), StandardCharsets.UTF_8)) {
            new GsonBuilder().setPrettyPrinting().create().toJson(root == null ? new JsonObject() : root, writer);
        } catch (IOException e) {
            throw new DatabaseException("Cannot write " + file, e);
        }
    }

    /**
     * Runs the handler on the current value at path and writes what it returns; the handler hears
     * the outcome on the main thread.
     */
    void runTransaction(List<String> path, Transaction.Handler handler) {
        DatabaseError error = null;
        boolean committed = false;
        Object value;
        synchronized (this) {
            try {
                // The handler runs once, on the calling thread while the lock is held, whereas
                // Firebase may call doTransaction several times before it reports through
                // onComplete.
                Transaction.Result result = handler.doTransaction(new MutableData(path, read(path)));
                if (result.isSuccess()) {
                    write(Collections.singletonMap(path, result.node));
                    committed = true;
                }
            } catch (RuntimeException e) {
                error = DatabaseError.fromException(e);
            }
            value = read(path);
        }
        DatabaseError finalError = error;
        boolean finalCommitted = committed;
        DataSnapshot snapshot = error == null ? new DataSnapshot(new DatabaseReference(this, path), value) : null;
        post(() -> handler.onComplete(finalError, finalCommitted, snapshot));
    }

    synchronized void addListener(List<String> path, ValueEventListener listener, boolean once) {
        Registration registration = new Registration(path, listener, once);
        registrations.add(registration);
        post(() -> answer(registration));
    }

    synchronized void removeListener(List<String> path, ValueEventListener listener) {
        for (Registration registration : new ArrayList<>(registrations)) {
            if (registration.listener == listener && registration.path.equals(path)) {
                registration.active = false;
                registrations.remove(registration);
            }
        }
    }

    /** On the main thread: gives the listener the current value, unless it has it already. */
    private void answer(Registration registration) {
        Object value;
        synchronized (this) {
            value = read(registration.path);
            if (!registration.active || (registration.answered && Objects.equals(value, registration.lastValue))) return;
            registration.answered = true;
            registration.lastValue = value;
            if (registration.once) {
                registration.active = false;
                registrations.remove(registration);
            }
        }
        registration.listener.onDataChange(new DataSnapshot(new DatabaseReference(this, registration.path), value));
    }

    /** A push id: 8 characters of time in milliseconds and 12 random ones, always increasing. */
    synchronized String nextPushId() {
        long now = System.currentTimeMillis();
        boolean sameTime = now == lastPushTime;
        lastPushTime = now;
        char[] id = new char[20];
        for (int i = 7; i >= 0; i--) {
            id[i] = PUSH_CHARS.charAt((int) (now % 64));
            now /= 64;
        }
        if (!sameTime) {
            for (int i = 0; i < 12; i++) lastRandomChars[i] = random.nextInt(64);
        } else {
            int i = 11;
            while (i >= 0 && lastRandomChars[i] == 63) lastRandomChars[i--] = 0;
            if (i >= 0) lastRandomChars[i]++;
        }
        for (int i = 0; i < 12; i++) id[8 + i] = PUSH_CHARS.charAt(lastRandomChars[i]);
        return new String(id);
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
