/*
 * Names the three transition directions: STATIC, PUSH and POP.
 */
package com.renvinia.android.activity;

public enum AnimationDirection {
    STATIC, PUSH, POP
}
