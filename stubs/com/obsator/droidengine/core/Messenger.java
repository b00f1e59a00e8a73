// Stand-in for the DroidEngine engine (not part of this project): named messages, delivered at once.
package com.obsator.droidengine.core;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;

public final class Messenger {
    private static final HashMap<String, ArrayList<MessengerReceiver>> receivers = new HashMap<>();

    private Messenger() {}

    public static void register(String name, MessengerReceiver r) {
        ArrayList<MessengerReceiver> list = receivers.computeIfAbsent(name, k -> new ArrayList<>());
        if (!list.contains(r)) {
            list.add(r);
        }
    }

    public static void unregister(String name, MessengerReceiver r) {
        ArrayList<MessengerReceiver> list = receivers.get(name);
        if (list != null) {
            list.remove(r);
        }
    }

    static void clear() {
        receivers.clear();
    }

    /** Delivers on the caller's thread to every receiver registered under name. */
    public static void send(String name, Bundle b) {
        ArrayList<MessengerReceiver> list = receivers.get(name);
        if (list == null) {
            return;
        }
        for (MessengerReceiver r : new ArrayList<>(list)) {
            // a receiver unregistered by an earlier one during this delivery is skipped
            if (list.contains(r)) {
                r.receive(name, b);
            }
        }
    }
}
