/*
 * Stand-in for the application server's naming service (the WebSphere initial context factory that
 * Database.getInitialContext names), which no registry serves. Its context keeps its bindings in
 * memory for the whole JVM and offers only bind and lookup.
 */
package com.ibm.websphere.naming;

import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameAlreadyBoundException;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

public class WsnInitialContextFactory implements InitialContextFactory {
	private static final Map<String, Object> BINDINGS = new ConcurrentHashMap<String, Object>();

	public Context getInitialContext(Hashtable<?, ?> environment) throws NamingException {
		return new InitialContext(true) {
			public void bind(String name, Object object) throws NamingException {
				if (BINDINGS.putIfAbsent(name, object) != null)
					throw new NameAlreadyBoundException(name);
			}

			public Object lookup(String name) throws NamingException {
				Object object = BINDINGS.get(name);
				if (object == null)
					throw new NameNotFoundException(name);
				return object;
			}
		};
	}
}
