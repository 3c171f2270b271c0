/*
 * Getter-only contract for a server's address strings and two integer ping values, with no
 * behaviour of its own.
 */
package com.cynelix.core.models;

public interface AddressesConfig {

    String getAddress();

    String getList();

    String getItemsList();

    String getInfo();

    int getPingPlus();

    int getPingMin();

    String getBig();

    String getDownload();

    String getSet_address();

    String getShare_address();
}
