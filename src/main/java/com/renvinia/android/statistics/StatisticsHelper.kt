/*
 * An open base class that only keeps the Database passed to its constructor.
 */
package com.renvinia.android.statistics

import com.renvinia.android.database.Database

open class StatisticsHelper
constructor(val database: Database)
