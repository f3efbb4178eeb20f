// Small stand-in for the xUtils 2 library (ViewUtils injection) used by this app.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	private interface Finder {
		View find(int id);
	}

	public static void inject(final Activity activity) {
		inject(activity, new Finder() {
			public View find(int id) {
				return activity.findViewById(id);
			}
		});
	}

	public static void inject(Object handler, final View view) {
		inject(handler, new Finder() {
			public View find(int id) {
				return view.findViewById(id);
			}
		});
	}

	private static void inject(final Object handler, Finder finder) {
		for (Class<?> c = handler.getClass(); c != null; c = c.getSuperclass()) {
			String name = c.getName();
			if (name.startsWith("android.") || name.startsWith("java.")) {
				break;
			}
			for (Field f : c.getDeclaredFields()) {
				ViewInject vi = f.getAnnotation(ViewInject.class);
				if (vi == null) {
					continue;
				}
				View v = finder.find(vi.value());
				if (v == null) {
					continue;
				}
				try {
					f.setAccessible(true);
					f.set(handler, v);
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
			for (final Method m : c.getDeclaredMethods()) {
				OnClick oc = m.getAnnotation(OnClick.class);
				if (oc == null) {
					continue;
				}
				m.setAccessible(true);
				for (int id : oc.value()) {
					View v = finder.find(id);
					if (v == null) {
						continue;
					}
					v.setOnClickListener(new View.OnClickListener() {
						public void onClick(View clicked) {
							try {
								m.invoke(handler, clicked);
							} catch (InvocationTargetException e) {
								Throwable cause = e.getCause();
								if (cause instanceof RuntimeException) {
									throw (RuntimeException) cause;
								}
								throw new RuntimeException(cause);
							} catch (IllegalAccessException e) {
								throw new RuntimeException(e);
							}
						}
					});
				}
			}
		}
	}
}
