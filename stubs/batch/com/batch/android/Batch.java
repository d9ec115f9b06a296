// Stand-in for the Batch push and events SDK (a plain stand-in, not the SDK): notification types,
// user tags, tracked events and an installation id are kept in memory, with static getters so
// tests can read what reached the push service.
package com.batch.android;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

public final class Batch {
    private Batch() {
    }

    public static final class Push {
        private static EnumSet<PushNotificationType> notificationsType =
                EnumSet.noneOf(PushNotificationType.class);

        private Push() {
        }

        public static synchronized void setNotificationsType(EnumSet<PushNotificationType> types) {
            notificationsType = EnumSet.copyOf(types);
        }

        public static synchronized EnumSet<PushNotificationType> getNotificationsType() {
            return EnumSet.copyOf(notificationsType);
        }
    }

    public static final class User {
        /**
         * The id is freshly random each time the class loads, so it changes with every process,
         * while Batch keeps one installation id for the life of an install.
         */
        private static final String INSTALLATION_ID = UUID.randomUUID().toString();
        private static final Map<String, Set<String>> tags = new HashMap<>();
        private static final List<TrackedEvent> trackedEvents = new ArrayList<>();

        private User() {
        }

        public static String getInstallationID() {
            return INSTALLATION_ID;
        }

        public static Editor editor() {
            return new Editor();
        }

        public static void trackEvent(String name, String label, BatchEventData data) {
            synchronized (trackedEvents) {
                trackedEvents.add(new TrackedEvent(name, label, data));
            }
        }

        /** The saved tags of a collection (empty if none). */
        public static Set<String> getTags(String collection) {
            synchronized (tags) {
                Set<String> set = tags.get(collection);
                return set == null ? Collections.emptySet() : new HashSet<>(set);
            }
        }

        public static List<TrackedEvent> getTrackedEvents() {
            synchronized (trackedEvents) {
                return new ArrayList<>(trackedEvents);
            }
        }

        /** Tag changes, applied in order on save. */
        public static final class Editor {
            private final List<Runnable> changes = new ArrayList<>();

            public void addTag(String collection, String tag) {
                changes.add(() -> tags.computeIfAbsent(collection, c -> new HashSet<>()).add(tag));
            }

            public void removeTag(String collection, String tag) {
                changes.add(() -> {
                    Set<String> set = tags.get(collection);
                    if (set != null) {
                        set.remove(tag);
                    }
                });
            }

            public void save() {
                synchronized (tags) {
                    for (Runnable change : changes) {
                        change.run();
                    }
                }
                changes.clear();
            }
        }

        /** One trackEvent call. */
        public static final class TrackedEvent {
            public final String name;
            public final String label;
            public final BatchEventData data;

            TrackedEvent(String name, String label, BatchEventData data) {
                this.name = name;
                this.label = label;
                this.data = data;
            }
        }
    }
}
