package unnamed;

import android.content.Context;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;

import javax.inject.Inject;

/**
 * The app's dependency graph: it hands out one instance of each class it is asked for, made on first
 * request from the class's own factory ({@code getInstance}), its {@code @Inject} constructor or the
 * constructor whose parameters the graph can itself provide. An interface or abstract class is
 * provided by the class of the same name with the suffix {@code Impl}.
 */
public class Injectable {

    private final Map<Class<?>, Object> instances = new HashMap<>();

    public synchronized <T> T get(Class<T> type) {
        Object instance = instances.get(type);
        if (instance == null) {
            instance = create(type);
            instances.put(type, instance);
        }
        return type.cast(instance);
    }

    public synchronized <T> void put(Class<T> type, T instance) {
        instances.put(type, instance);
    }

    private Object create(Class<?> type) {
        // the context the start put into the graph (PushRegistrar.inject with a context), else the app's
        Context context = instances.containsKey(Context.class) ? (Context) instances.get(Context.class) : AppContextHolder.context;
        try {
            if (Context.class.isAssignableFrom(type)) {
                return context;
            }
            if (type.getName().startsWith("android.")) {
                return context.getSystemService(type);
            }
            if (type.isInterface() && type.isAssignableFrom(HashSet.class)) {
                return new HashSet<>(); // a multibound set that nothing contributes to
            }
            if (type.isInterface() || Modifier.isAbstract(type.getModifiers())) {
                return get(Class.forName(type.getName() + "Impl"));
            }
            for (Method method : type.getDeclaredMethods()) {
                if (method.getName().equals("getInstance") && Modifier.isStatic(method.getModifiers())
                        && type.isAssignableFrom(method.getReturnType())) {
                    return method.invoke(null, arguments(method.getParameterTypes()));
                }
            }
            Constructor<?> chosen = null;
            for (Constructor<?> constructor : type.getDeclaredConstructors()) {
                if (constructor.isAnnotationPresent(Inject.class)) {
                    chosen = constructor;
                    break;
                }
                if (chosen == null || constructor.getParameterCount() < chosen.getParameterCount()) {
                    chosen = constructor;
                }
            }
            chosen.setAccessible(true);
            return chosen.newInstance(arguments(chosen.getParameterTypes()));
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot provide " + type.getName(), e);
        }
    }

    private Object[] arguments(Class<?>[] types) {
        Object[] arguments = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            arguments[i] = get(types[i]);
        }
        return arguments;
    }
}
