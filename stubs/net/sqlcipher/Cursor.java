/*
 * Stand-in for SQLCipher for Android's net.sqlcipher.Cursor. SQLCipher's native library cannot be
 * loaded in Robolectric's JVM, so the net.sqlcipher classes greenDAO 3.3.0's encrypted path uses
 * are written here over Android's own android.database.sqlite. The database is NOT encrypted.
 * greenDAO's EncryptedDatabase.rawQuery hands this type on as an android.database.Cursor.
 */
package net.sqlcipher;

public interface Cursor extends android.database.Cursor {
}
