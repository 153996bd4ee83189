// Stands in for Bukkit's PluginManager: the enabled plug-ins' names, and their listeners' event handlers.
package org.bukkit.plugin;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.bukkit.event.Event;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.plugin.java.JavaPlugin;

public class PluginManager {

	private final Set<String> enabled = new HashSet<String>();
	private final List<Object[]> handlers = new ArrayList<Object[]>();

	public boolean isPluginEnabled(String name) {
		return enabled.contains(name);
	}

	public void enablePlugin(String name) {
		enabled.add(name);
	}

	public void disablePlugin(JavaPlugin plugin) {
		enabled.remove(plugin.getDescription().getName());
		for (int i = handlers.size() - 1; i >= 0; i--) {
			if (handlers.get(i)[0] == plugin)
				handlers.remove(i);
		}
	}

	public void registerEvents(Listener listener, JavaPlugin plugin) {
		for (Method method : listener.getClass().getMethods()) {
			if (method.isAnnotationPresent(EventHandler.class)) {
				handlers.add(new Object[] { plugin, listener, method });
			}
		}
	}

	/**
	 * Unlike Bukkit, which logs a handler's exception and goes on, this stub rethrows it, and it
	 * ignores priorities and ignoreCancelled.
	 */
	public void callEvent(Event event) {
		for (Object[] handler : new ArrayList<Object[]>(handlers)) {
			Method method = (Method) handler[2];
			if (method.getParameterTypes()[0].isInstance(event)) {
				try {
					method.invoke(handler[1], event);
				} catch (InvocationTargetException e) {
					throw new RuntimeException(e.getCause());
				} catch (IllegalAccessException e) {
					throw new RuntimeException(e);
				}
			}
		}
	}
}
