/*
 * Static factories for the reusable premises components. Each method fetches the component's EJB
 * home from the ResourceLocator singleton by JNDI name and home interface class, calls create on
 * it and casts the result to the component interface. This class keeps no state, so every call
 * repeats the lookup and create. Any naming, remote or creation failure reaches the caller as the
 * declared Exception.
 */
package com.ibm.trackntrace.usecases.util;

import com.ibm.premises.reusable.aggregation.Aggregation;
import com.ibm.premises.reusable.aggregation.AggregationHome;
import com.ibm.premises.reusable.commissioning.Commissioning;
import com.ibm.premises.reusable.commissioning.CommissioningHome;
import com.ibm.premises.reusable.decommissioning.Decommissioning;
import com.ibm.premises.reusable.decommissioning.DecommissioningHome;
import com.ibm.premises.reusable.disaggregation.Disaggregation;
import com.ibm.premises.reusable.disaggregation.DisaggregationHome;
import com.ibm.premises.reusable.epc.EPC;
import com.ibm.premises.reusable.epc.EPCHome;
import com.ibm.premises.reusable.inference.Inference;
import com.ibm.premises.reusable.inference.InferenceHome;
import com.ibm.premises.reusable.info.Info;
import com.ibm.premises.reusable.info.InfoHome;
import com.ibm.premises.reusable.locating.Locating;
import com.ibm.premises.reusable.locating.LocatingHome;
import com.ibm.premises.reusable.observation.Observation;
import com.ibm.premises.reusable.observation.ObservationHome;
import com.ibm.premises.reusable.printing.Printing;
import com.ibm.premises.reusable.printing.PrintingHome;
import com.ibm.premises.reusable.reporting.Reporting;
import com.ibm.premises.reusable.reporting.ReportingHome;
import com.ibm.premises.reusable.validation.Validation;
import com.ibm.premises.reusable.validation.ValidationHome;

public class RUCLocator
{
	public static final String COPYRIGHT = "Licensed Materials - Property of Example Corp. 5724-Y62 WebSphere Sensor Events (c) Copyright Example Corp. 2009  All rights reserved. US Government Users Restricted Rights - Use, duplication or disclosure restricted by GSA ADP Schedule Contract with Example Corp.";
  
  /**
   * JNDI names follow one pattern: "ejb/", then the home interface's package path with slashes,
   * then the home's simple name, as here for EPCHome.
   */
  public static EPC getEPCRUC() throws Exception {
    EPCHome rucHome = (EPCHome)ResourceLocator.singleton().getEJBHome("ejb/com/ibm/premises/reusable/epc/EPCHome",EPCHome.class);
    return (EPC)rucHome.create();
  }
  
  /**
   * A new component reference is returned on each call, so a caller making several printing
   * requests can keep and reuse it.
   */
  public static Printing getPrintingRUC() throws Exception {
    PrintingHome rucHome = (PrintingHome)ResourceLocator.singleton().getEJBHome("ejb/com/ibm/premises/reusable/printing/PrintingHome",PrintingHome.class);
    return (Printing)rucHome.create();
  }
  
  /**
   * The lookup result is cast to CommissioningHome before create, so a binding of another type
   * fails with a ClassCastException.
   */
  public static Commissioning getCommissioningRUC() throws Exception {
    CommissioningHome rucHome = (CommissioningHome)ResourceLocator.singleton().getEJBHome("ejb/com/ibm/premises/reusable/commissioning/CommissioningHome",CommissioningHome.class);
    return (Commissioning)rucHome.create();
  }
  
  /**
   * Nothing here checks for null or retries; failures pass straight through to the caller.
   */
  public static Decommissioning getDecommissioningRUC() throws Exception {
    DecommissioningHome rucHome = (DecommissioningHome)ResourceLocator.singleton().getEJBHome("ejb/com/ibm/premises/reusable/decommissioning/DecommissioningHome",DecommissioningHome.class);
    return (Decommissioning)rucHome.create();
  }
  
  public static Locating getLocatingRUC() throws Exception {
    LocatingHome rucHome = (LocatingHome)ResourceLocator.singleton().getEJBHome("ejb/com/ibm/premises/reusable/locating/LocatingHome",LocatingHome.class);
    return (Locating)rucHome.create();
  }
  
  public static Reporting getReportingRUC() throws Exception {
    ReportingHome rucHome = (ReportingHome)ResourceLocator.singleton().getEJBHome("ejb/com/ibm/premises/reusable/reporting/ReportingHome",ReportingHome.class);
    return (Reporting)rucHome.create();
  }
  
  /**
   * The home class is passed along with the JNDI name, and the returned home is still cast
   * explicitly here.
   */
  public static Observation getObservationRUC() throws Exception {
    ObservationHome rucHome = (ObservationHome)ResourceLocator.singleton().getEJBHome("ejb/com/ibm/premises/reusable/observation/ObservationHome",ObservationHome.class);
    return (Observation)rucHome.create();
  }
  
  public static Validation getValidationRUC() throws Exception {
    ValidationHome rucHome = (ValidationHome)ResourceLocator.singleton().getEJBHome("ejb/com/ibm/premises/reusable/validation/ValidationHome",ValidationHome.class);
    return (Validation)rucHome.create();
  }
  
  /**
   * The aggregation and disaggregation components are fetched independently, so each call yields
   * its own component reference.
   */
  public static Aggregation getAggregationRUC() throws Exception {
    AggregationHome rucHome = (AggregationHome)ResourceLocator.singleton().getEJBHome("ejb/com/ibm/premises/reusable/aggregation/AggregationHome",AggregationHome.class);
    return (Aggregation)rucHome.create();
  }
  
  public static Disaggregation getDisaggregationRUC() throws Exception {
    DisaggregationHome rucHome = (DisaggregationHome)ResourceLocator.singleton().getEJBHome("ejb/com/ibm/premises/reusable/disaggregation/DisaggregationHome",DisaggregationHome.class);
    return (Disaggregation)rucHome.create();
  }
  
  /**
   * The declared throws Exception covers lookup, cast and create failures alike, so callers cannot
   * tell them apart by type alone.
   */
  public static Inference getInferenceRUC() throws Exception {
    InferenceHome rucHome = (InferenceHome)ResourceLocator.singleton().getEJBHome("ejb/com/ibm/premises/reusable/inference/InferenceHome",InferenceHome.class);
    return (Inference)rucHome.create();
  }
  
  /**
   * A caller that needs both Info and another component makes two separate lookups.
   */
  public static Info getInfoRUC() throws Exception {
    InfoHome rucHome = (InfoHome)ResourceLocator.singleton().getEJBHome("ejb/com/ibm/premises/reusable/info/InfoHome",InfoHome.class);
    return (Info)rucHome.create();
  }
}
