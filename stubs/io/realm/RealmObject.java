// Stand-in for Realm's io.realm.RealmObject: the base class of the stored model classes (see Realm).
package io.realm;

/**
 * Empty here: no isValid, isManaged or deleteFromRealm as in Realm.
 */
public abstract class RealmObject {
}
