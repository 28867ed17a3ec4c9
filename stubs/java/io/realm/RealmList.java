// Stand-in for Realm's io.realm.RealmList (Realm's native library can't run on a desktop JVM): a list field
// of a model; the store keeps it as the list of the linked rows.
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
