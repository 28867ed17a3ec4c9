// Stand-in for Realm's io.realm.FieldAttribute (Realm's native library can't run on a desktop JVM).
package io.realm;

public enum FieldAttribute {
    INDEXED, PRIMARY_KEY
}
