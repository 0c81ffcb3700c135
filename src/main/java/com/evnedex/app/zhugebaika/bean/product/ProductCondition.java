/*
 * One recycle term, of which only the name is kept.
 */
package com.evnedex.app.zhugebaika.bean.product;

/**
 * A recycle term shown in the home page's ticker; only its name is shown.
 */
public class ProductCondition {
    private String Name;

    public String getName() {
        return Name;
    }
}
