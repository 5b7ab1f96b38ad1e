/*
 * Looks up container resources by JNDI name or bundle name and keeps each result in one shared
 * map, so repeat requests for a name skip the lookup. Callers get the single instance through
 * singleton(), which creates the InitialContext once. Each getter then checks the map, does the
 * lookup or bundle load on a miss, and stores the result.
 */
package com.ibm.trackntrace.usecases.util;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.ResourceBundle;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.naming.InitialContext;
import javax.rmi.PortableRemoteObject;
import javax.sql.DataSource;
import javax.xml.rpc.Service;

public class ResourceLocator {

  public static final String COPYRIGHT = "Licensed Materials - Property of Examplesoft 5724-Y62"
      + " WebSphere Sensor Events (c) Copyright Examplesoft Corp. 2009"
      + "  All rights reserved."
      + " US Government Users Restricted Rights"
      + " - Use, duplication or disclosure restricted"
      + " by GSA ADP Schedule Contract with Examplesoft Corp.";

  private static ResourceLocator mySingleton;
  
  /**
   * Keyed by name alone across all five getters, so a name must mean the same kind of resource for
   * every getter. The cached object is cast to the type of whichever getter asks for it.
   */
  private Map<String,Object> cache;
  private InitialContext initialContext;

  protected ResourceLocator() throws Exception {
    cache = Collections.synchronizedMap(new HashMap<String,Object>());
    initialContext = new InitialContext();
  }
  
  /**
   * Synchronized so two first callers cannot each build an instance. If the constructor throws,
   * the field stays null and the next call tries again.
   */
  public synchronized static ResourceLocator singleton() throws Exception {
    if (mySingleton==null) {
      mySingleton = new ResourceLocator();
    }
    return mySingleton;
  }
  
  public DataSource getDataSource(String name) throws Exception {
    DataSource ds = (DataSource) cache.get(name);
    if (ds == null) {
      ds = (DataSource) initialContext.lookup(name);
      cache.put(name, ds);
    }
    return ds;
  }

  public ResourceBundle getResourceBundle(String name) {
    ResourceBundle rb = (ResourceBundle) cache.get(name);
    if (rb == null) {
      // getBundle uses the default locale at first load. The bundle cached under this name keeps
      // being returned even if the default locale changes later.
      rb = ResourceBundle.getBundle(name);
      cache.put(name,rb);
    }
    return rb;
  }

  public EJBHome getEJBHome(String name, Class homeClass) throws Exception {
    EJBHome home = (EJBHome) cache.get(name);
    if (home == null) {
      Object remoteRef = initialContext.lookup(name);
      // narrow turns the looked-up remote reference into homeClass, as RMI-IIOP stubs need, before
      // the cast to EJBHome.
      home = (EJBHome) PortableRemoteObject.narrow(remoteRef, homeClass);
      cache.put(name, home);
    }
    return home;
  }

  public EJBLocalHome getEJBLocalHome(String name) throws Exception {
    EJBLocalHome home = (EJBLocalHome) cache.get(name);
    if (home == null) {
      home = (EJBLocalHome) initialContext.lookup(name);
      cache.put(name, home);
    }
    return home;
  }

  public Service getService(String name) throws Exception {
    Service svc = (Service) cache.get(name);
    if (svc == null) {
      svc = (Service) initialContext.lookup(name);
      cache.put(name, svc);
    }
    return svc;
  }
}
