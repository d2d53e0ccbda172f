/*
 * Plain constants for a user's gender, including a value for not known.
 */
package com.lanrovex.vjh.enumerate;

public enum UserGender {
    MALE,
    FEMALE,
    UNKNOWN
}
