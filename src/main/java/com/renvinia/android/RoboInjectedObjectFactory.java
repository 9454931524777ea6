/*
 * Lets OrmLite create objects through their no-argument constructor and then has the injected
 * Guice injector fill their @Inject members.
 */
package com.renvinia.android;

import com.google.inject.Inject;
import com.google.inject.Injector;
import com.j256.ormlite.table.ObjectFactory;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public class RoboInjectedObjectFactory<T> implements ObjectFactory<T>
{
	private static final String LOG = "com.renvinia.android.RoboInjectedObjectFactory";

	@Inject Injector injector;

	@Inject
	public RoboInjectedObjectFactory()
	{
	}

	@Override
	public T createObject(Constructor<T> constructor, Class<T> clazz)
	{
		T object = null;
		try
		{
			object = constructor.newInstance((Object[]) null);
		}
		catch (InvocationTargetException | InstantiationException | IllegalAccessException e)
		{
			e.printStackTrace();
		}

		// Members are injected only after construction, so injected fields are still unset while
		// the constructor runs.
		injector.injectMembers(object);

		return object;
	}
}
