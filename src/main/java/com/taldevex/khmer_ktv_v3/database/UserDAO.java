/*
 * UserDAO declares no members and adds no database behaviour.
 */
package com.taldevex.khmer_ktv_v3.database;

public class UserDAO {
}
