// Stand-in for Realm's io.realm.internal.RealmObjectProxy, the interface of Realm's generated proxy
// classes. The in-memory store (see io.realm.Realm) makes no proxies, so nothing implements it.
package io.realm.internal;

public interface RealmObjectProxy {
    void realm$injectObjectContext();
}
