/*
 * Captures a full generic Java type, type arguments included, as a value, using Gson's internal
 * type helpers. An anonymous subclass such as new TypeToken<List<String>>() {} lets the
 * no-argument constructor read List<String> from its own generic superclass, while fromClass and
 * fromType wrap a given type directly. Each path canonicalizes the type, derives its raw class and
 * stores its hash once, and equality compares the canonical types.
 */
package app.util.typeref;

import com.google.gson.internal.$Gson$Preconditions;
import com.google.gson.internal.$Gson$Types;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

public class TypeToken<T> {

    public final Class<? super T> rawType;
    public final Type type;
    public final int hash;

    /**
     * Works only when called through a subclass that names a type argument; a direct instance, or
     * a subclass without one, makes resolveSupertypeArgument throw.
     */
    public TypeToken() {
        this.type = TypeToken.resolveSupertypeArgument(this.getClass());
        // For List<String>, the raw type is List.
        this.rawType = (Class<? super T>)$Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    public static <T> TypeToken<T> fromClass(Class<T> cls) {
        return new TypeToken(cls);
    }

    public static TypeToken<?> fromType(Type type) {
        return new TypeToken(type);
    }

    public TypeToken(Type type) {
        // A null type is rejected by checkNotNull before it is canonicalized.
        this.type = $Gson$Types.canonicalize($Gson$Preconditions.checkNotNull(type));
        this.rawType = (Class<? super T>)$Gson$Types.getRawType(this.type);
        this.hash = this.type.hashCode();
    }

    // Reads the type argument given to the generic superclass of a subclass
    public static Type resolveSupertypeArgument(Class<?> type) {
        Type superclass = type.getGenericSuperclass();
        // A plain Class here means the superclass carries no type argument to read.
        if(superclass instanceof Class) {
            throw new RuntimeException("Missing type parameter.");
        }
        // Takes the first type argument only, which is T for a direct subclass of TypeToken.
        return $Gson$Types.canonicalize(((ParameterizedType)superclass).getActualTypeArguments()[0]);
    }

    public final Class<? super T> getRawType() {
        return this.rawType;
    }

    public final Type getType() {
        return this.type;
    }

    @Override
    public final boolean equals(Object other) {
        // Compares canonical types, so a token from fromType equals one built by subclassing for
        // the same type.
        return other instanceof TypeToken && $Gson$Types.equals(this.type, ((TypeToken)other).type);
    }

    @Override
    public final int hashCode() {
        return this.hash;
    }

    @Override
    public final String toString() {
        return $Gson$Types.typeToString(this.type);
    }
}
