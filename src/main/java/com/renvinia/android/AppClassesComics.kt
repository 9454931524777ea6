/*
 * Supplies the comic variant's activity classes, MainComic and PreMaintenanceActivityComics,
 * returning the same class objects on every read.
 */
package com.renvinia.android

import com.renvinia.android.activity.MainComic
import com.renvinia.android.activity.PreMaintenanceActivityComics

class AppClassesComics: AppClasses() {
    override val mainLayoutActivityClass: Class<MainComic> get() { return MainComic::class.java }
    override val preMaintenanceActivity: Class<PreMaintenanceActivityComics> get() { return PreMaintenanceActivityComics::class.java }
}
