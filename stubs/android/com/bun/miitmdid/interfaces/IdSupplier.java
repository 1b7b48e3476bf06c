/*
 * Stand-in for the MSA OAID SDK (com.bun.miitmdid), a device service that cannot be had here:
 * only the members MiitHelper uses.
 */
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();

    String getVAID();

    String getAAID();
}
