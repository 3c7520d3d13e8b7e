/*
 * Writes an object's short class name, then "{", then its identity hash in hex into the builder,
 * or "null" for null.
 */
package com.dranelio.iphonelaunche.applethemer;

public class ObjectDescriber {
    public static void appendIdentity(Object object, StringBuilder builder) {
        if (object == null) {
            builder.append("null");
            return;
        }
        String simpleClassName = object.getClass().getSimpleName();
        // Anonymous classes have an empty simple name, so the name is cut from the full name after
        // its last dot; for example, "a.b.Outer$1" becomes "Outer$1".
        if (simpleClassName == null || simpleClassName.length() <= 0) {
            simpleClassName = object.getClass().getName();
            int lastDot = simpleClassName.lastIndexOf('.');
            if (lastDot > 0) {
                simpleClassName = simpleClassName.substring(lastDot + 1);
            }
        }
        builder.append(simpleClassName);
        builder.append('{');
        builder.append(Integer.toHexString(System.identityHashCode(object)));
    }
}
