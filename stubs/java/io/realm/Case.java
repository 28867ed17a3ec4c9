// Stand-in for Realm's io.realm.Case (Realm's native library can't run on a desktop JVM).
package io.realm;

/** Whether string conditions tell upper and lower case apart. */
public enum Case {
    SENSITIVE, INSENSITIVE
}
