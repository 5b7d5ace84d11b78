/*
 * Lists three ad products, each pairing a numeric id and display name with a fully qualified class
 * name. valuesOf maps an id back to its constant.
 */
package com.selnovex.ad.sdk;

public enum EAdProduct {
    TOPON(1, "Topon", "com.selnovex.ad.sdk.ToponAdProduct"),
    GROMORE(2, "Gromore", "com.selnovex.ad.sdk.GromoreAdProduct"),
    CSJ(3, "Csj", "com.selnovex.ad.sdk.CsjAdProduct");

    int id;
    String name;
    String clazz;

    EAdProduct(int id, String name, String clazz) {
        this.id = id;
        this.name = name;
        this.clazz = clazz;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /**
     * Package-private, so only code in this package can read the class name.
     */
    String getClassName() {
        return clazz;
    }

    /**
     * Scans values() in declaration order. For example, 2 yields GROMORE, while 0 or 4 matches
     * nothing and yields null.
     */
    public static EAdProduct valuesOf(int id) {
        for (EAdProduct product : EAdProduct.values()) {
            if (product.id == id) {
                return product;
            }
        }
        return null;
    }
}
