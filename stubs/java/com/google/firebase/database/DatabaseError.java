// Stand-in for Firebase's com.google.firebase.database.DatabaseError (never raised by the stand-in database).
package com.google.firebase.database;

public class DatabaseError {
}
