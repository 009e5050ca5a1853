package org.seamless.util;

/*
 * Stand-in for seamless' MimeType (org.seamless, not served): a type and subtype, "*" matching any.
 */
public class MimeType {
    public static final String WILDCARD = "*";

    private final String type;
    private final String subtype;

    public MimeType(String type, String subtype) {
        this.type = type == null ? WILDCARD : type;
        this.subtype = subtype == null ? WILDCARD : subtype;
    }

    public static MimeType valueOf(String value) {
        int slash = value.indexOf('/');
        if (slash < 0) {
            return new MimeType(value.trim(), WILDCARD);
        }
        return new MimeType(value.substring(0, slash).trim(), value.substring(slash + 1).trim());
    }

    /** True when both name the same type and subtype, a wildcard on either side matching any. */
    public boolean isCompatible(MimeType other) {
        if (other == null) {
            return false;
        }
        boolean typeMatches = WILDCARD.equals(type) || WILDCARD.equals(other.type) || type.equalsIgnoreCase(other.type);
        boolean subtypeMatches = WILDCARD.equals(subtype) || WILDCARD.equals(other.subtype) || subtype.equalsIgnoreCase(other.subtype);
        return typeMatches && subtypeMatches;
    }

    @Override
    public String toString() {
        return type + "/" + subtype;
    }
}
