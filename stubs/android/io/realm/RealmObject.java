// Stand-in for Realm's io.realm.RealmObject: base class of the stored model classes (no fields, so Gson sees none).
package io.realm;

public abstract class RealmObject implements RealmModel {
}
