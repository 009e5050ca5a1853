package org.fourthline.cling.model.types;

import java.io.Serializable;

/*
 * Stand-in for Cling's UDN (org.fourthline.cling, not served): the unique device name, written
 * "uuid:<identifier>".
 */
public class UDN implements Serializable {
    private static final String PREFIX = "uuid:";

    private final String identifierString;

    public UDN(String identifierString) {
        this.identifierString = identifierString;
    }

    public String getIdentifierString() {
        return identifierString;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof UDN && identifierString.equals(((UDN) o).identifierString);
    }

    @Override
    public int hashCode() {
        return identifierString.hashCode();
    }

    @Override
    public String toString() {
        return PREFIX + identifierString;
    }
}
