// Stands in for the RongCloud SDK: its event bus. Subscribers are found by name, not by annotation:
// every public one-argument method whose name starts with "onEvent". "onEventMainThread..." runs on
// the main thread, "onEventBackgroundThread..." and "onEventAsync..." on a worker thread, the rest on
// the posting thread. (Greenrobot's bus keeps one method cache per class for all its instances, which
// would mix these subscribers with the app's own @Subscribe ones, so it is not used underneath.)
package io.rong.eventbus;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class EventBus
{
    private static final EventBus DEFAULT = new EventBus();

    private final Map<Object, List<Method>> subscribers = new IdentityHashMap<>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();

    public static EventBus getDefault()
    {
        return DEFAULT;
    }

    public synchronized void register(Object subscriber)
    {
        List<Method> methods = new ArrayList<>();
        for (Method method : subscriber.getClass().getMethods()) {
            if (method.getName().startsWith("onEvent") && method.getParameterTypes().length == 1
                    && !Modifier.isStatic(method.getModifiers())) {
                method.setAccessible(true);
                methods.add(method);
            }
        }
        // A second register, or an object without onEvent methods, passes silently; greenrobot's
        // EventBus 2, which this bus copies, throws for both.
        subscribers.put(subscriber, methods);
    }

    public synchronized void unregister(Object subscriber)
    {
        subscribers.remove(subscriber);
    }

    public void post(final Object event)
    {
        List<Object[]> calls = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<Object, List<Method>> entry : subscribers.entrySet()) {
                for (Method method : entry.getValue()) {
                    if (method.getParameterTypes()[0].isInstance(event)) {
                        calls.add(new Object[]{entry.getKey(), method});
                    }
                }
            }
        }
        boolean onMain = Looper.myLooper() == Looper.getMainLooper();
        for (Object[] call : calls) {
            final Object subscriber = call[0];
            final Method method = (Method) call[1];
            Runnable delivery = new Runnable() {
                @Override
                public void run()
                {
                    invoke(subscriber, method, event);
                }
            };
            String name = method.getName();
            if (name.startsWith("onEventMainThread")) {
                if (onMain) {
                    delivery.run();
                }
                else {
                    new Handler(Looper.getMainLooper()).post(delivery);
                }
            }
            else if (name.startsWith("onEventAsync") || (name.startsWith("onEventBackgroundThread") && onMain)) {
                // Async calls share this one thread, not a thread pool as in that bus.
                worker.execute(delivery);
            }
            else {
                delivery.run();
            }
        }
    }

    private void invoke(Object subscriber, Method method, Object event)
    {
        synchronized (this) {
            // A subscriber that unregistered after the event was posted gets no late delivery.
            if (!subscribers.containsKey(subscriber)) {
                return;
            }
        }
        try {
            method.invoke(subscriber, event);
        }
        catch (InvocationTargetException e) {
            Log.e("EventBus", "subscriber " + subscriber.getClass().getName() + " failed", e.getCause());
        }
        catch (IllegalAccessException e) {
            Log.e("EventBus", "cannot call " + method, e);
        }
    }
}
