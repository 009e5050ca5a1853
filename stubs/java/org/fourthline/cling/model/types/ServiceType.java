package org.fourthline.cling.model.types;

/*
 * Stand-in for Cling's ServiceType (org.fourthline.cling, not served): namespace, type and version
 * of a UPnP service.
 */
public class ServiceType {
    private final String namespace;
    private final String type;
    private final int version;

    public ServiceType(String namespace, String type, int version) {
        this.namespace = namespace;
        this.type = type;
        this.version = version;
    }

    /** A service of this type in the same or a later version can stand for it. */
    public boolean implementsVersion(ServiceType that) {
        return that != null && namespace.equals(that.namespace) && type.equals(that.type) && version >= that.version;
    }
}
