/*
 * Stand-in for AndroidEventBus (org.simple.eventbus.EventBus): no registry serves it.
 * post(event, tag) hands the event, on the main thread, to every method of a registered object
 * that is annotated @Subscriber with that tag and whose one parameter takes the event.
 */
package org.simple.eventbus;

import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class EventBus {

	private static final EventBus DEFAULT = new EventBus();

	private final List<Object> subscribers = new CopyOnWriteArrayList<Object>();

	public static EventBus getDefault() {
		return DEFAULT;
	}

	public void register(Object subscriber) {
		if (!subscribers.contains(subscriber)) {
			subscribers.add(subscriber);
		}
	}

	public void unregister(Object subscriber) {
		subscribers.remove(subscriber);
	}

	public void post(final Object event, final String tag) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				for (Object subscriber : subscribers) {
					deliver(subscriber, event, tag);
				}
			}
		});
	}

	private void deliver(Object subscriber, Object event, String tag) {
		for (Method method : subscriber.getClass().getDeclaredMethods()) {
			Subscriber annotation = method.getAnnotation(Subscriber.class);
			Class<?>[] types = method.getParameterTypes();
			if (annotation != null && annotation.tag().equals(tag) && types.length == 1
					&& types[0].isInstance(event)) {
				try {
					method.setAccessible(true);
					method.invoke(subscriber, event);
				} catch (IllegalAccessException e) {
					throw new IllegalStateException(e);
				} catch (InvocationTargetException e) {
					throw new IllegalStateException(e.getCause());
				}
			}
		}
	}
}
