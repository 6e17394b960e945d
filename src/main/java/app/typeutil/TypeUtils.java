/*
 * Provides helpers over java.lang.reflect types: structural equality, reduction to a raw class,
 * collection element lookup, and construction of parameterized types. getCollectionElementType
 * relies on getGenericSupertype, which checks assignability and then asks TypeResolver to find the
 * generic Collection supertype and resolve it against the context. newParameterizedType builds the
 * TypeResolver implementation whose typeArguments array typeEquals reads directly.
 */
package app.typeutil;

import java.lang.reflect.Array;
import java.lang.reflect.GenericArrayType;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.lang.reflect.WildcardType;
import java.util.Arrays;
import java.util.Collection;

import app.typeresolution.TypeResolver;

public final class TypeUtils {

    /**
     * The element type is the first argument of the resolved Collection supertype. For example,
     * Collection<String> gives String, while a raw Collection gives Object.
     */
    public static Type getCollectionElementType(Type context, Class<?> contextRawType) {
        Type collectionType = getGenericSupertype(context, contextRawType, Collection.class);

        // A wildcard result is first replaced by its first upper bound, so the parameterized check
        // below can still find the argument.
        if (collectionType instanceof WildcardType) {
            collectionType = ((WildcardType) collectionType).getUpperBounds()[0];
        }
        if (collectionType instanceof ParameterizedType) {
            return ((ParameterizedType) collectionType).getActualTypeArguments()[0];
        }
        return Object.class;
    }

    public static boolean typeEquals(Type from, Type to) {
        // This identity check also makes two nulls equal, which the owner-type comparison below
        // relies on.
        if (from == to) return true;
        // A Class and a generic array are compared by component type. For a non-array class the
        // component is null, so the recursion returns false.
        if (from instanceof Class) {
            if (to instanceof GenericArrayType) {
                return typeEquals(((Class<?>) from).getComponentType(),
                        ((GenericArrayType) to).getGenericComponentType());
            }
            return from.equals(to);
        }
        if (from instanceof ParameterizedType) {
            if (!(to instanceof ParameterizedType)) return false;
            ParameterizedType fromParam = (ParameterizedType) from;
            ParameterizedType toParam = (ParameterizedType) to;
            // For TypeResolver's own implementation the argument array is read directly from its
            // field. Other implementations go through getActualTypeArguments.
            Type[] left = (fromParam instanceof TypeResolver.ParameterizedTypeImpl)
                    ? ((TypeResolver.ParameterizedTypeImpl) fromParam).typeArguments
                    : fromParam.getActualTypeArguments();
            Type[] right = (toParam instanceof TypeResolver.ParameterizedTypeImpl)
                    ? ((TypeResolver.ParameterizedTypeImpl) toParam).typeArguments
                    : toParam.getActualTypeArguments();
            // Owner types are compared recursively, raw types with equals, and argument arrays
            // element by element with equals rather than with typeEquals.
            return typeEquals(fromParam.getOwnerType(), toParam.getOwnerType())
                    && fromParam.getRawType().equals(toParam.getRawType())
                    && Arrays.equals(left, right);
        }
        if (from instanceof GenericArrayType) {
            // This mirrors the Class branch with the arguments swapped, so the comparison gives
            // the same answer in either direction.
            if (to instanceof Class) {
                return typeEquals(((Class<?>) to).getComponentType(),
                        ((GenericArrayType) from).getGenericComponentType());
            }
            if (!(to instanceof GenericArrayType)) return false;
            GenericArrayType fromArray = (GenericArrayType) from;
            GenericArrayType toArray = (GenericArrayType) to;
            return typeEquals(fromArray.getGenericComponentType(), toArray.getGenericComponentType());
        }
        if (from instanceof WildcardType) {
            if (!(to instanceof WildcardType)) return false;
            WildcardType fromWild = (WildcardType) from;
            WildcardType toWild = (WildcardType) to;
            // Two wildcards are equal when both their upper-bound arrays and their lower-bound
            // arrays match element by element.
            return Arrays.equals(fromWild.getUpperBounds(), toWild.getUpperBounds())
                    && Arrays.equals(fromWild.getLowerBounds(), toWild.getLowerBounds());
        }
        if (from instanceof TypeVariable) {
            if (!(to instanceof TypeVariable)) return false;
            TypeVariable<?> fromVar = (TypeVariable<?>) from;
            TypeVariable<?> toVar = (TypeVariable<?>) to;
            // Two type variables are equal only when they come from the same declaration object
            // and have the same name.
            return fromVar.getGenericDeclaration() == toVar.getGenericDeclaration()
                    && fromVar.getName().equals(toVar.getName());
        }
        // Any other Type implementation, or a null from paired with a non-null to, is unequal.
        return false;
    }

    /**
     * Reduces any supported Type to its erased class. For example, List<String> gives List, and
     * List<String>[] gives List[].
     */
    public static Class<?> getRawType2(Type type) {
        if (type instanceof Class) {
            return (Class<?>) type;
        } else if (type instanceof ParameterizedType) {
            ParameterizedType parameterizedType = (ParameterizedType) type;
            return (Class<?>) parameterizedType.getRawType();
        } else if (type instanceof GenericArrayType) {
            GenericArrayType genericArrayType = (GenericArrayType) type;
            Type componentType = genericArrayType.getGenericComponentType();
            // A zero-length array of the component's raw class is created only to obtain the array
            // class.
            return Array.newInstance(getRawType2(componentType), 0).getClass();
        } else if (type instanceof TypeVariable<?>) {
            // A type variable becomes Object regardless of its declared bounds.
            return Object.class;
        } else if (type instanceof WildcardType) {
            // A wildcard reduces to its first upper bound, so ? extends Number gives Number, while
            // ? super Integer gives Object.
            return getRawType2(((WildcardType) type).getUpperBounds()[0]);
        } else {
            String className = type == null ? "null" : type.getClass().getName();
            throw new IllegalArgumentException("Expected a Class, ParameterizedType, or "
                    + "GenericArrayType, but <" + type + "> is of type " + className);
        }
    }

    public static Type getGenericSupertype(Type context, Class<?> rawType,
            Class<?> toResolve) {
        // toResolve must be a supertype of rawType. Otherwise an IllegalArgumentException with no
        // message is thrown.
        if (!toResolve.isAssignableFrom(rawType)) throw new IllegalArgumentException();

        // The generic supertype is found first, and its type variables are then resolved against
        // the given context.
        return TypeResolver.resolve(context, rawType,
                TypeResolver.getGenericSupertype(context, rawType, toResolve));
    }

    public static ParameterizedType newParameterizedType(Type rawType, Type... typeArguments) {
        // At least one type argument is required. The resulting type always has a null owner type.
        if (typeArguments.length == 0) {
            throw new IllegalArgumentException("Missing type arguments for " + rawType);
        }
        return new TypeResolver.ParameterizedTypeImpl(null, rawType, typeArguments);
    }
}
