/*
 * Captures a full generic Type, including its type arguments. The type comes either from the type
 * argument of an anonymous subclass or from a Class or Type passed to a factory. Each Type is
 * canonicalized with Gson's internal helpers, and its raw class and hash are stored once. Two
 * captures are equal when Gson's type comparison says their types are the same.
 */
package type.token;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeCapture<T> {
    final Class<? super T> rawType;
    final Type type;
    /**
     * Computed once, since the type never changes after construction.
     */
    final int hash;

    @SuppressWarnings("unchecked")
    protected TypeCapture() {
        // getClass() is the anonymous subclass, so new TypeCapture<List<String>>() {} resolves to
        // List<String>.
        this.type = resolveSuperclassType(getClass());
        this.rawType = (Class) $Gson$Types.getRawType(type);
        this.hash = type.hashCode();
    }

    public static <T> TypeCapture<T> fromClass(Class<T> clazz) {
        return new TypeCapture<>(clazz);
    }

    public static TypeCapture<?> fromType(Type type) {
        return new TypeCapture<>(type);
    }

    static Type resolveSuperclassType(Class<?> clazz) {
        Type superClass = clazz.getGenericSuperclass();
        if (superClass instanceof Class) {
            // A subclass that extends the raw TypeCapture, with no type argument, has a plain
            // Class as its superclass and cannot supply a type.
            throw new RuntimeException("Missing type parameter.");
        }
        ParameterizedType parameterized = (ParameterizedType) superClass;
        return $Gson$Types.canonicalize(parameterized.getActualTypeArguments()[0]);
    }

    /**
     * Used by both factories. A null type fails checkNotNull before anything is stored.
     */
    TypeCapture(Type type) {
        this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
        this.rawType = (Class) $Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    public final Class<? super T> getRawType() {
        return rawType;
    }

    public final Type getType() {
        return type;
    }

    @Override
    public final boolean equals(Object obj) {
        return obj instanceof TypeCapture && $Gson$Types.equals(type, ((TypeCapture) obj).type);
    }

    @Override
    public final int hashCode() {
        return hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(type);
    }
}
