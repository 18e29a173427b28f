package unnamed;

import android.content.Context;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.util.Arrays;

import javax.inject.Inject;

/**
 * Injects the members of an object from the app's dependency graph: each field that is public or
 * marked {@code @Inject}, declared in the app's own classes, of an own or an Android system type and
 * still unset, gets the graph's instance of its type.
 */
public final class PushRegistrar {

    private PushRegistrar() {
    }

    /** Injects before the app's context is set (AppContextHolder): the graph makes its objects with this one. */
    public static void inject(Object target, Context context, Injectable component) {
        component.put(Context.class, context.getApplicationContext());
        inject(target, component);
    }

    public static void inject(Object target, Injectable component) {
        // a screen shown where the app's start stopped early (a rooted device) hands the graph its app's context
        if (target instanceof Context && AppContextHolder.context == null) {
            component.put(Context.class, ((Context) target).getApplicationContext());
        }
        for (Class<?> type = target.getClass(); isOwn(type); type = type.getSuperclass()) {
            for (Field field : type.getDeclaredFields()) {
                Class<?> fieldType = typeOf(field, target.getClass());
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) || Modifier.isFinal(modifiers)
                        || !(Modifier.isPublic(modifiers) || field.isAnnotationPresent(Inject.class))
                        || !(isOwn(fieldType) || fieldType.getName().startsWith("android."))
                        || (fieldType.isInterface() && !hasImplementation(fieldType)) || isScreenPart(fieldType)) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    if (field.get(target) == null) {
                        field.set(target, component.get(fieldType));
                    }
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                } catch (IllegalStateException | ClassCastException e) {
                    // a type the graph can't make (a presentation model with its own arguments, an
                    // adapter of the screen): the object fills it
                }
            }
        }
    }

    /** The class a field typed by a type variable has in the target's class (a screen's view binder). */
    private static Class<?> typeOf(Field field, Class<?> target) {
        Type type = field.getGenericType();
        Class<?> owner = field.getDeclaringClass();
        while (type instanceof TypeVariable && target != owner) {
            Class<?> sub = target;
            while (sub.getSuperclass() != owner) {
                sub = sub.getSuperclass();
            }
            if (!(sub.getGenericSuperclass() instanceof ParameterizedType)) {
                break;
            }
            int index = Arrays.asList(owner.getTypeParameters()).indexOf(type);
            type = ((ParameterizedType) sub.getGenericSuperclass()).getActualTypeArguments()[index];
            owner = sub;
        }
        return type instanceof Class ? (Class<?>) type : field.getType();
    }

    /**
     * A fragment, view, dialog or result receiver of the screen, or a value it keeps (a model, its settings, a
     * selection: serializable or parcelable, null until set), is one the object makes itself, never the graph.
     */
    private static boolean isScreenPart(Class<?> type) {
        return androidx.fragment.app.Fragment.class.isAssignableFrom(type) || android.view.View.class.isAssignableFrom(type)
                || android.app.Dialog.class.isAssignableFrom(type) || android.os.Parcelable.class.isAssignableFrom(type)
                || java.io.Serializable.class.isAssignableFrom(type);
    }

    /** An interface without an implementation in the graph is one the object fills itself, e.g. a listener. */
    private static boolean hasImplementation(Class<?> type) {
        try {
            Class.forName(type.getName() + "Impl", false, type.getClassLoader());
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    private static boolean isOwn(Class<?> type) {
        if (type == null) {
            return false;
        }
        String name = type.getName();
        return !type.isPrimitive() && !type.isArray() && !name.startsWith("android") && !name.startsWith("java")
                && !name.startsWith("kotlin") && !name.startsWith("dagger.") && !name.startsWith("com.google.");
    }
}
