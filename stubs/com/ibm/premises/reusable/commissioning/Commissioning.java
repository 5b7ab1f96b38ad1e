/*
 * Stand-in for the reusable component Commissioning, which no registry serves: its remote type. No job calls
 * it, so nothing implements it or binds it.
 */
package com.ibm.premises.reusable.commissioning;

public interface Commissioning {
}
