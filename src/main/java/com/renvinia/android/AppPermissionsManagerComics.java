/*
 * Concrete subclass that adds nothing to the base manager.
 */
package com.renvinia.android;

public class AppPermissionsManagerComics extends AppPermissionsManager {

}
