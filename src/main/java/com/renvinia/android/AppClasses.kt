/*
 * Declares the two activity classes each app variant must supply: its main layout activity and its
 * pre-maintenance activity.
 */
package com.renvinia.android

import com.renvinia.android.activity.MainLayoutActivity
import com.renvinia.android.activity.PreMaintenanceActivity

abstract class AppClasses {
    abstract val mainLayoutActivityClass: Class<out MainLayoutActivity>
    abstract val preMaintenanceActivity: Class<out PreMaintenanceActivity>
}
