/*
 * Servlet filter that logs each request at FINE level and passes it unchanged down the chain. The
 * container calls init first to store the FilterConfig, which doFilter and destroy then
 * dereference, so both rely on init having run.
 */
package com.ibm.trackntrace.utils;

import java.io.IOException;
import java.util.logging.Logger;

import javax.servlet.Filter;
import javax.servlet.FilterChain;
import javax.servlet.FilterConfig;
import javax.servlet.ServletException;
import javax.servlet.ServletRequest;
import javax.servlet.ServletResponse;

/**
 * Pass-through filter that logs login error requests
 */
 public class LoginErrorFilter implements Filter 
 {
    public static final String COPYRIGHT = "Licensed Materials - Property of Acme 5724-Y62 WebSphere Sensor Events (c) Copyright Acme Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Acme Corp.";

  /**
   * Created once in the static initializer under a fixed name, shared by all instances.
   */
  protected static Logger log = null;
  static {
        log = Logger.getLogger("LoginErrorFilter");
  }

  protected FilterConfig filterConfig = null;
  
  public LoginErrorFilter()
  {
  }
  
  @Override
  public void destroy()
  {
      // The returned context is discarded; the call only needs filterConfig to be set.
      filterConfig.getServletContext();
      log.fine(":: LoginErrorFilter - destroy");
      filterConfig = null;
  }


  @Override
  public void doFilter(ServletRequest req, ServletResponse resp, FilterChain chain ) throws ServletException, IOException 
  {
    filterConfig.getServletContext();
       
    log.fine(":: LoginErrorFilter - doFilterreq="+req+"resp="+resp);   

    
    // Every request is forwarded; this filter neither blocks nor alters it.
    chain.doFilter(req,resp);
  
  }
  
  @Override
  public void init( FilterConfig config) throws ServletException
  {
      this.filterConfig = config;      
      log.fine(":: LoginErrorFilter - init - config="+config);
      
  }

 }
