/*
 * Enumerates the app's text size settings as plain constants with no attached data.
 */
package com.lanrovex.vjh.enumerate;

/***
 *  应用字号
 */
public enum AppTextSize {
    Small,
    Middle,
    Large,
    Nav
}
