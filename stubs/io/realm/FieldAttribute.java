// Stand-in for Realm's FieldAttribute (realm-android; its native library does not load on the JVM):
// the store keys classes on their @PrimaryKey field, so migrations may name it and no more.
package io.realm;

public enum FieldAttribute {
    PRIMARY_KEY
}
