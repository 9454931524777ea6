/*
 * Guice module that binds AppThemeProvider to the single instance created with the module; a
 * subclass that overrides configure must call it to keep that binding.
 */
package com.renvinia.android.roboguice;

import android.content.Context;

import com.google.inject.AbstractModule;

public abstract class AndroidInjectionModule extends AbstractModule {
    private static final String LOG = AndroidInjectionModule.class.getName();

    protected AppThemeProvider mAppThemeProvider = new AppThemeProvider();

    public AndroidInjectionModule(Context context) {
        super();
    }

    @Override
    protected void configure() {
        bind(AppThemeProvider.class).toInstance(mAppThemeProvider);
    }
}
