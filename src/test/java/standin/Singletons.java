package standin;

import java.lang.reflect.Field;

/** The SDK's singletons keep the Context of the test that made them; tests clear them first. */
public final class Singletons {

    /** Clears each static field of each class that holds an instance of that class. */
    public static void reset(Class<?>... types) throws IllegalAccessException {
        for (Class<?> type : types) {
            for (Field field : type.getDeclaredFields()) {
                // Exact type match only; such a field must be static, as set(null, …) has no
                // instance.
                if (field.getType() == type) {
                    field.setAccessible(true);
                    field.set(null, null);
                }
            }
        }
    }
}
