/*
 * Stand-in for AndroidEventBus's org.simple.eventbus.EventBus (not served by any registry): the app-wide
 * bus that delivers posted events to the @Subscriber methods of registered objects, matched by tag and by
 * event type. Only the members the app calls: getDefault(), register, unregister, post(event) and
 * post(event, tag).
 *
 * As in the library: a method is a receiver when it carries @Subscriber and takes exactly one parameter;
 * the registered object's class and its superclasses (up to the platform's own classes) are searched, and
 * private methods count too. An event reaches a receiver when the tags are equal and the event is an
 * instance of the parameter type (a primitive parameter takes its boxed type, so post(4, tag) reaches
 * an int receiver). post(event) uses the default tag, which is the tag of a @Subscriber without one.
 * Registering an object that is already registered changes nothing. The bus holds registered objects
 * weakly. Receivers run on the main thread: at once when posted there, otherwise through a Handler on
 * the main Looper. An exception thrown by a receiver is logged and does not reach the poster, as in the
 * library.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class EventBus {

    /** The tag of events posted without one and of receivers declared without one. */
    static final String DEFAULT_TAG = "default_tag";

    private static final String LOG_TAG = "EventBus";

    private static volatile EventBus defaultInstance;

    /** Every receiver method of every registered object, in registration order. Guarded by this. */
    private final List<Subscription> subscriptions = new ArrayList<>();

    private Handler mainHandler;

    public static EventBus getDefault() {
        if (defaultInstance == null) {
            synchronized (EventBus.class) {
                if (defaultInstance == null) {
                    defaultInstance = new EventBus();
                }
            }
        }
        return defaultInstance;
    }

    public void register(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (this) {
            removeCleared();
            if (isRegistered(subscriber)) {
                return;
            }
            subscriptions.addAll(findReceivers(subscriber));
        }
    }

    public void unregister(Object subscriber) {
        if (subscriber == null) {
            return;
        }
        synchronized (this) {
            Iterator<Subscription> it = subscriptions.iterator();
            while (it.hasNext()) {
                Object target = it.next().subscriber.get();
                if (target == null || target == subscriber) {
                    it.remove();
                }
            }
        }
    }

    public void post(Object event) {
        post(event, DEFAULT_TAG);
    }

    public void post(final Object event, String tag) {
        if (event == null) {
            Log.e(LOG_TAG, "The event object is null");
            return;
        }
        if (tag == null) {
            tag = DEFAULT_TAG;
        }
        final List<Subscription> targets = new ArrayList<>();
        synchronized (this) {
            for (Subscription subscription : subscriptions) {
                if (subscription.tag.equals(tag) && subscription.eventType.isInstance(event)) {
                    targets.add(subscription);
                }
            }
        }
        if (targets.isEmpty()) {
            return;
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            deliver(targets, event);
        } else {
            mainHandler().post(new Runnable() {
                @Override
                public void run() {
                    deliver(targets, event);
                }
            });
        }
    }

    private synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    private void deliver(List<Subscription> targets, Object event) {
        for (Subscription subscription : targets) {
            Object target = subscription.subscriber.get();
            // A receiver unregistered by an earlier receiver of the same event is skipped.
            if (target == null || !isStillRegistered(subscription)) {
                continue;
            }
            try {
                subscription.method.invoke(target, event);
            } catch (InvocationTargetException e) {
                Log.e(LOG_TAG, "Receiver " + subscription.method + " failed", e.getCause());
            } catch (IllegalAccessException | IllegalArgumentException e) {
                Log.e(LOG_TAG, "Receiver " + subscription.method + " could not be called", e);
            }
        }
    }

    private synchronized boolean isStillRegistered(Subscription subscription) {
        return subscriptions.contains(subscription);
    }

    private boolean isRegistered(Object subscriber) {
        for (Subscription subscription : subscriptions) {
            if (subscription.subscriber.get() == subscriber) {
                return true;
            }
        }
        return false;
    }

    private void removeCleared() {
        Iterator<Subscription> it = subscriptions.iterator();
        while (it.hasNext()) {
            if (it.next().subscriber.get() == null) {
                it.remove();
            }
        }
    }

    private static List<Subscription> findReceivers(Object subscriber) {
        List<Subscription> found = new ArrayList<>();
        // Name and parameter of each non-private receiver already taken from a subclass: the
        // superclass method it overrides is not taken again, or the event would arrive twice.
        Set<String> overridable = new HashSet<>();
        WeakReference<Object> ref = new WeakReference<>(subscriber);
        for (Class<?> type = subscriber.getClass(); type != null && !isPlatformClass(type.getName());
                type = type.getSuperclass()) {
            Method[] methods;
            try {
                methods = type.getDeclaredMethods();
            } catch (LinkageError e) {
                Log.e(LOG_TAG, "Cannot read the methods of " + type.getName(), e);
                continue;
            }
            for (Method method : methods) {
                Subscriber annotation = method.getAnnotation(Subscriber.class);
                Class<?>[] params = method.getParameterTypes();
                if (annotation == null || params.length != 1 || method.isBridge() || method.isSynthetic()) {
                    continue;
                }
                if (!Modifier.isPrivate(method.getModifiers())
                        && !overridable.add(method.getName() + "(" + params[0].getName() + ")")) {
                    continue;
                }
                method.setAccessible(true);
                found.add(new Subscription(ref, method, boxed(params[0]), annotation.tag()));
            }
        }
        return found;
    }

    private static boolean isPlatformClass(String name) {
        return name.startsWith("java.") || name.startsWith("javax.") || name.startsWith("android.")
                || name.startsWith("androidx.") || name.startsWith("kotlin.");
    }

    private static Class<?> boxed(Class<?> type) {
        if (!type.isPrimitive()) {
            return type;
        }
        if (type == int.class) {
            return Integer.class;
        } else if (type == boolean.class) {
            return Boolean.class;
        } else if (type == long.class) {
            return Long.class;
        } else if (type == double.class) {
            return Double.class;
        } else if (type == float.class) {
            return Float.class;
        } else if (type == short.class) {
            return Short.class;
        } else if (type == byte.class) {
            return Byte.class;
        } else if (type == char.class) {
            return Character.class;
        }
        return Void.class;
    }

    /** One receiver method of one registered object. */
    private static final class Subscription {
        final WeakReference<Object> subscriber;
        final Method method;
        final Class<?> eventType;
        final String tag;

        Subscription(WeakReference<Object> subscriber, Method method, Class<?> eventType, String tag) {
            this.subscriber = subscriber;
            this.method = method;
            this.eventType = eventType;
            this.tag = tag;
        }
    }
}
