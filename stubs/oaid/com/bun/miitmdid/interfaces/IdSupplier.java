// Stand-in for the MSA OAID SDK (com.bun.miitmdid): the identifiers of the device.
package com.bun.miitmdid.interfaces;

public interface IdSupplier {
    String getOAID();
}
