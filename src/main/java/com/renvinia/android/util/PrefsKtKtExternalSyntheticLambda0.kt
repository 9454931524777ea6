package com.renvinia.android.util
